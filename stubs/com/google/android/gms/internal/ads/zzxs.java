// Stand-in for the Google Mobile Ads SDK (internal): the ad request builder.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class zzxs {

    public List<String> testDevices = new ArrayList<>();

    // Adds a test device.
    public zzxs zzci(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }
}
