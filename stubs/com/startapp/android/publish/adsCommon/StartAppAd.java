// Stand-in for the StartApp SDK: an interstitial that, shown, reports a plain test ad displayed then hidden.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    // The stand-in shows ads only through showAd: resume, pause and back show nothing.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }

    public void showAd(AdDisplayListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.adDisplayed(this));
        handler.post(() -> listener.adHidden(this));
    }
}
