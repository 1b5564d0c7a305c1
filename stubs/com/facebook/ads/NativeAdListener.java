// Stand-in for the Facebook Audience Network SDK: what a native or native banner ad reports.
package com.facebook.ads;

public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onError(Ad ad, AdError adError);

    void onMediaDownloaded(Ad ad);
}
