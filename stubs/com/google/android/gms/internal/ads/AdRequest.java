// Stand-in for the Google Mobile Ads SDK (internal): an ad request, built by AdRequestBuilder.
package com.google.android.gms.internal.ads;

import java.util.List;

public class AdRequest {

    public List<String> testDevices;

    public AdRequest(AdRequestBuilder builder) {
        testDevices = builder.testDevices;
    }
}
