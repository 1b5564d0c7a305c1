// Stand-in for the Google Mobile Ads SDK (internal): the interstitial; a request loads a plain test ad later on the main thread.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class zzxz {

    public String adUnitId;
    public boolean loading;
    public boolean loaded;

    public zzxz(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    // Loads an ad for the request.
    public void zza(zzxt request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
        });
    }
}
