// Stand-in for the Google Mobile Ads SDK (internal): the interstitial; a request loads a plain test ad later on the main thread.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdMobInterstitialAd {

    public String adUnitId;
    public boolean loading;
    public boolean loaded;

    public AdMobInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
        });
    }
}
