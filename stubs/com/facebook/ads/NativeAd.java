// Stand-in for the Facebook Audience Network SDK: a native ad (media, icon, texts) filled with a plain test ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Fixed text, unlike the SDK's loaded ad body.
     */
    public String getAdBodyText() {
        return "This is a test ad.";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        iconView.setBackgroundColor(Color.LTGRAY);
        registerViews(adView, mediaView, clickableViews);
    }
}
