/*
 * Keeps process-wide state: onCreate stores the instance in app, which isOffline relies on to
 * reach the connectivity service, so isOffline must not run before the application is created.
 * count is a static tally that the two helpers raise by one or by five.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyApp extends Application {
    public static MyApp app;
    // Level-ups earned in the games; the withdraw request sends it.
    public static int count;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static boolean isOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network yields null, which is treated as offline just like a network that is
        // neither connected nor connecting.
        return netInfo == null || !netInfo.isConnectedOrConnecting();
    }

    public static void showOfflineAlert(Activity activity) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Alert !");
        alert.setMessage("No Internet connectivity ...");
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    public static void incrementCount() {
        count++;
    }

    public static void addFiveToCount() {
        count += 5;
    }
}
