// Stand-in for the Facebook Audience Network SDK: the test settings; the stand-in serves test ads only.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {

    public static List<String> testDevices = new ArrayList<>();
    public static boolean debugBuild;

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public static void setDebugBuild(boolean debug) {
        debugBuild = debug;
    }

    public static boolean isTestMode(Context context) {
        // Always true, unlike the SDK.
        return true;
    }
}
