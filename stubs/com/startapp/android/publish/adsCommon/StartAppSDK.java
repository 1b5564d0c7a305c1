// Stand-in for the StartApp SDK: its start-up; there is nothing to fetch.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static String appId;

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }
}
