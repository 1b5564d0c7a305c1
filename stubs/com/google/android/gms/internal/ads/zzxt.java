// Stand-in for the Google Mobile Ads SDK (internal): an ad request, built by zzxs.
package com.google.android.gms.internal.ads;

import java.util.List;

public class zzxt {

    public List<String> testDevices;

    public zzxt(zzxs builder) {
        testDevices = builder.testDevices;
    }
}
