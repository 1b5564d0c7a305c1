// Stand-in for the Google Mobile Ads SDK (internal): the SDK initialiser; there is nothing to fetch.
package com.google.android.gms.internal.ads;

import android.content.Context;

import unnamed.InitializationListener;

public class zzxw {

    public static zzxw instance = new zzxw();

    public boolean initialized;

    // Gives the initialiser.
    public static zzxw zzqq() {
        return instance;
    }

    // Initialises the SDK for the app id.
    public void zza(Context context, String appId, InitializationListener listener) {
        initialized = true;
    }
}
