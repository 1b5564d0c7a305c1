// Stand-in for the Facebook Audience Network SDK: what an interstitial caches before it is shown.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
