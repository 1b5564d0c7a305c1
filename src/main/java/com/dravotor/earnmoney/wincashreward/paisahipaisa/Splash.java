/*
 * Shows a full-screen splash with a circular progress bar driven by a ValueAnimator that counts
 * from 0 to 100 over four seconds and reports to ProgressUpdateListener with this activity.
 * onCreate loads the layout, reads the "policy" acceptance flag and shows an offline alert when
 * MyApp reports no connection. onResume starts a fresh animator each time, and onPause cancels it.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.progress.CircleProgressBar;

import unnamed.ProgressUpdateListener;

public class Splash extends AppCompatActivity {
    public CircleProgressBar progressBar;
    public SharedPreferences prefs;
    public boolean policyAccepted;
    public ValueAnimator animator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        AdSettings.setDebugBuild(true);
        AdSettings.isTestMode(this);

        prefs = Splash.this.getSharedPreferences("policy", MODE_PRIVATE);
        policyAccepted = prefs.getBoolean("policy", false);

        progressBar = findViewById(R.id.custom_progress4);

        // Check Offline with alert
        if (MyApp.isOffline()) {
            MyApp.showOfflineAlert(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //Logic to start animation for circle progress bar
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ProgressUpdateListener(this));

        //Start the animations
        animator.setDuration(4000);
        animator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops updates while paused; animator is non-null here because onResume always
        // runs before onPause.
        animator.cancel();
    }
}
