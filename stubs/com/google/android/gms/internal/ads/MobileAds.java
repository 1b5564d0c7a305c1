// Stand-in for the Google Mobile Ads SDK (internal): the SDK initialiser; there is nothing to fetch.
package com.google.android.gms.internal.ads;

import android.content.Context;

import unnamed.InitializationListener;

public class MobileAds {

    public static MobileAds instance = new MobileAds();

    public boolean initialized;

    public static MobileAds getInstance() {
        return instance;
    }

    // Initialises the SDK for the app id.
    public void initialize(Context context, String appId, InitializationListener listener) {
        initialized = true;
    }
}
