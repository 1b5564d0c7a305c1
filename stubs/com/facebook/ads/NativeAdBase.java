// Stand-in for the Facebook Audience Network SDK: a native ad filled with a plain test ad, bound to the app's views.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Unlike the Audience Network SDK, this stub ignores the context and placement id, fetches no ad
 * and returns fixed test text from every getter.
 */
public abstract class NativeAdBase implements Ad {

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            view.setTag(tag);
        }
    }

    public enum MediaCacheFlag {
        ALL
    }

    public NativeAdListener listener;
    public View adView;
    public List<View> clickableViews;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(MediaCacheFlag.ALL);
    }

    /**
     * Ignores the cache flag and always posts onAdLoaded; onError, onLoggingImpression and
     * onMediaDownloaded never fire here.
     */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public String getAdvertiserName() {
        return "Test Ad";
    }

    public String getAdSocialContext() {
        return "Plain test ad";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public boolean hasCallToAction() {
        return true;
    }

    // The media shows as a plain grey area; a tap on a clickable view reports onAdClicked.
    protected void registerViews(View adView, MediaView mediaView, List<View> clickableViews) {
        this.adView = adView;
        this.clickableViews = clickableViews;
        mediaView.setBackgroundColor(Color.LTGRAY);
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        if (adView != null) {
            adView.setOnTouchListener(touchListener);
        }
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
        }
        if (adView != null) {
            adView.setOnTouchListener(null);
        }
        adView = null;
        clickableViews = null;
    }

    public void destroy() {
        unregisterView();
        listener = null;
    }
}
