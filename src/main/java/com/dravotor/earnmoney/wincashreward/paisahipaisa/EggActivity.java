/*
 * Runs an egg-tapping screen: six egg images each get a tap handler that counts the tap, calls
 * explode on the ExField helper, disables that egg and 400 ms later restores the scale and alpha
 * of the egg and its children. On creation it loads a native banner and an interstitial ad, reads
 * the stored coin total to derive and save a ticket count, and shows a full-screen dialog whose
 * Start button hands control to StartButtonClickListener. The static helpers take the activity as
 * an argument and store what they create in its public fields (countdownTimer, timerThread,
 * shakeAnimation). Those same fields are what onDestroy later cancels or interrupts, after it has
 * released both ads.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.local.CountAnimationTextView;

import eggz.breakerz.ExField;

import java.util.ArrayList;
import java.util.EnumSet;

import unnamed.StartButtonClickListener;
import unnamed.StartCountdownTimer;
import unnamed.EggAnimationThread;
import unnamed.DialogUtils;
import unnamed.EggHintOkClickListener;
import unnamed.EggHintCloseClickListener;
import unnamed.ShakeEndRunnable;

/**
 * Implementing NativeAdListener routes the banner's load, error, click, impression and media
 * callbacks to this activity; onAdLoaded ignores any ad object other than nativeBannerAd.
 */
public class EggActivity extends AppCompatActivity implements NativeAdListener {

    /**
     * All six eggs get the same tap handling in onCreate, but shakeEgg re-enables and animates
     * only eggImage1.
     */
    public ImageView eggImage1, eggImage2, eggImage3, eggImage4, eggImage5, eggImage6;
    public CountAnimationTextView coinText;
    public ExField eggHelper;

    /**
     * The stored coin total is read from this file with a default of 550, and the ticket value
     * written back is that total divided by 100.
     */
    public String prefsName = "videoz";
    public String ticketKey = "ticket", coinKey = "coin";
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public int hatchedCount = 0;
    /**
     * Increases by one on every egg tap, on any of the six eggs.
     */
    public int clickCount = 0;

    /**
     * Holds the ticket value read back in updateTicketCount and is shown once the coin count
     * animation ends.
     */
    public int ticketCount;
    public ImageView convertCashButton, hintButton;
    public TextView ticketText;
    public TextView eggRemainderText;
    public Animation shakeAnimation;
    /**
     * Both stay null until startEggTimer or showStartCountdown assigns them, which is why
     * onDestroy checks each for null.
     */
    public Thread timerThread;
    public StartCountdownTimer countdownTimer;
    public Animation blinkAnimation;
    public int initialEggCount = 3;
    public InterstitialAd interstitialAd;
    public boolean adReady = false;

    // Facebook Native Banner
    public RelativeLayout nativeBannerLayout;
    public LinearLayout nativeAdUnitView;
    public FrameLayout adChoicesContainer;
    public NativeAdLayout nativeAdContainer;
    public NativeBannerAd nativeBannerAd;
    /**
     * Keeps the inflated ad unit from being added to its container more than once if onAdLoaded
     * runs again.
     */
    public boolean adViewAdded;

    public Animation hintAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg);

        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // This single editor is reused for every commit made by updateTicketCount.
        prefsEditor = prefs.edit();

        hintButton = findViewById(R.id.iv_hint);
        convertCashButton = findViewById(R.id.iv_convert_cash);
        ticketText = findViewById(R.id.tv_ticket);
        coinText = findViewById(R.id.tv_coin);

        eggImage1 = findViewById(R.id.iv_egg1);
        eggImage2 = findViewById(R.id.iv_egg2);
        eggImage3 = findViewById(R.id.iv_egg3);
        eggImage4 = findViewById(R.id.iv_egg4);
        eggImage5 = findViewById(R.id.iv_egg5);
        eggImage6 = findViewById(R.id.iv_egg6);

        eggRemainderText = findViewById(R.id.tv_egg_remainder);

        // Facebook Native Banner setup
        AudienceNetworkAds.initialize(this);
        nativeBannerLayout = findViewById(R.id.rel_native_banner_ad);
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        // Inflated against the container with attachToRoot false, so it gets the container's
        // layout params but is only attached when an ad actually loads.
        nativeAdUnitView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
        adChoicesContainer = nativeAdUnitView.findViewById(R.id.ad_choices_container);
        nativeBannerAd = new NativeBannerAd(EggActivity.this, getResources().getString(R.string.fb_Native_Banner));
        nativeBannerAd.setAdListener(this);
        // Loading is asynchronous; the result arrives later in onAdLoaded or onError on this
        // activity.
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        // Facebook Interstitial Ad setup
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(EggActivity.this, getResources().getString(R.string.fb_Interstitial_2));
        // The interstitial loads with video caching; it is destroyed in onDestroy.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        eggHelper = ExField.create(EggActivity.this);

        // The tap handler disables the egg so a second tap cannot fire it again. After 400 ms,
        // resetViewScale sets its scale and alpha back to 1. The Handler is created on the main
        // thread, so the delayed reset runs there too.
        eggImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                eggHelper.explode(view);
                eggImage1.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetViewScale(eggImage1);
                    }
                }, 400);
            }
        });
        // Eggs 2 to 6 repeat the egg 1 handler, each acting on its own view.
        eggImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                eggHelper.explode(view);
                eggImage2.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetViewScale(eggImage2);
                    }
                }, 400);
            }
        });
        eggImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                eggHelper.explode(view);
                eggImage3.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetViewScale(eggImage3);
                    }
                }, 400);
            }
        });
        eggImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                eggHelper.explode(view);
                eggImage4.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetViewScale(eggImage4);
                    }
                }, 400);
            }
        });
        eggImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                eggHelper.explode(view);
                eggImage5.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetViewScale(eggImage5);
                    }
                }, 400);
            }
        });
        eggImage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount++;
                eggHelper.explode(view);
                eggImage6.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetViewScale(eggImage6);
                    }
                }, 400);
            }
        });

        // updateTicketCount later reassigns blinkAnimation, but eggRemainderText keeps the
        // instance set here until onDestroy clears it.
        blinkAnimation = AnimationUtils.loadAnimation(EggActivity.this, R.anim.blink_anim);
        eggRemainderText.setAnimation(blinkAnimation);

        // Fills the coin and ticket displays from the stored coins before any dialog is shown.
        updateTicketCount();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEggHint(EggActivity.this);
            }
        });
        convertCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until the count animation's end callback re-enables
                // it, so a new count cannot start while one is running.
                convertCashButton.setEnabled(false);
                updateTicketCount();
            }
        });

        // --- Hint dialog ---
        final Dialog dialogHint = new Dialog(EggActivity.this, android.R.style.Theme_Translucent);
        dialogHint.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metricsHint = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metricsHint);
        dialogHint.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        // Sizing the window to the display's pixel size, together with the translucent theme and
        // the black_trans background, gives a dimmed overlay that covers the whole screen.
        dialogHint.getWindow().setLayout(metricsHint.widthPixels, metricsHint.heightPixels);
        dialogHint.setCanceledOnTouchOutside(true);
        dialogHint.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        dialogHint.setContentView(R.layout.dialog_egg_hint);
        ImageView closeButton = dialogHint.findViewById(R.id.iv_close);
        Button ok = dialogHint.findViewById(R.id.btn_ok);
        closeButton.setVisibility(View.INVISIBLE);
        ok.setText(getResources().getString(R.string.start));
        ok.setOnClickListener(new StartButtonClickListener(EggActivity.this, dialogHint));
        dialogHint.setCancelable(false);
        dialogHint.show();
        // --- End of hint dialog ---
    }

    // --- Shows the Start Now dialog ---
    public static void showStartCountdown(EggActivity activity) {
        final Dialog dialogStart = new Dialog(activity);
        // The view returned by DialogUtils is cast to TextView and handed to the timer, which
        // updates it.
        TextView startText = (TextView) DialogUtils.inflateDialogView(dialogStart, android.R.color.transparent, R.layout.dialog_time_start_now, R.id.tv_time_start_now);
        Animation zoomOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.zoom_out);
        // Given 3000 and 1000 plus the zoom-out animation; the timer is stored on the activity so
        // onDestroy can cancel it.
        activity.countdownTimer = new StartCountdownTimer(activity, 3000, 1000, startText, zoomOutAnim, dialogStart);
        activity.countdownTimer.start();
        dialogStart.show();
        // Called after show, but it still stops Back from dismissing the dialog.
        dialogStart.setCancelable(false);
    }

    // --- Shows the hint dialog ---
    public static void showEggHint(EggActivity activity) {
        final Dialog dialogHint = new Dialog(activity, android.R.style.Theme_Translucent);
        dialogHint.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialogHint.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialogHint.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        dialogHint.setCanceledOnTouchOutside(true);
        dialogHint.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        dialogHint.setContentView(R.layout.dialog_egg_hint);
        ImageView closeButton = dialogHint.findViewById(R.id.iv_close);
        Button ok = dialogHint.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new EggHintOkClickListener(activity, dialogHint));
        closeButton.setOnClickListener(new EggHintCloseClickListener(activity, dialogHint));
        dialogHint.setCancelable(false);
        dialogHint.show();
    }

    // --- Starts the background egg thread ---
    public static void startEggTimer(EggActivity activity) {
        // Each call starts a new EggAnimationThread and overwrites timerThread; onDestroy
        // interrupts only the thread held in this field.
        activity.timerThread = new EggAnimationThread(activity);
        activity.timerThread.start();
    }

    // --- Egg Shake animation ---


    public static void shakeEgg(EggActivity activity) {
        activity.eggImage1.setClickable(true);
        activity.shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake_animation_egg);
        activity.eggImage1.startAnimation(activity.shakeAnimation);
        new Handler().postDelayed(new ShakeEndRunnable(activity), 750);
    }

    @Override
    public void onDestroy() {
        // The banner is unregistered from its views, destroyed and set to null, so a late
        // onAdLoaded call returns early at its null check.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
        // The isInterrupted check skips a thread that is already flagged, and the null checks
        // cover the case where the helpers never ran.
        if (countdownTimer != null) countdownTimer.cancel();
        if (timerThread != null && !timerThread.isInterrupted()) timerThread.interrupt();
        eggRemainderText.clearAnimation();
    }

    /**
     * Shows "??" with a blink while the count runs. The stored coin total, default 550, is
     * animated from 0 over 1000 ms. Tickets come from integer division, so 550 gives 5, 199 gives
     * 1 and 99 gives 0. The value is saved with a synchronous commit.
     */
    public final void updateTicketCount() {
        ticketText.setText("??");
        blinkAnimation = AnimationUtils.loadAnimation(EggActivity.this, R.anim.blink_anim);
        ticketText.setAnimation(blinkAnimation);
        int coin = prefs.getInt(coinKey, 550);
        int tickets = coin / 100;
        coinText.countAnimator.setDuration(1000L);
        coinText.animateCount(0, coin);
        prefsEditor.putInt(ticketKey, tickets);
        prefsEditor.commit();
        // This reads back the value just committed, so it equals tickets unless the commit
        // failed and an older stored value remains.
        ticketCount = prefs.getInt(ticketKey, tickets);
        // The listener is assigned after animateCount has already begun. The end callback therefore
        // relies on the one-second count still running when this line executes.
        coinText.countAnimationListener = new CountAnimationTextView.CountAnimationListener() {
            @Override
            public void onAnimationStart(Object animation) {
            }

            @Override
            public void onAnimationEnd(Object animation) {
                // Replaces "??" with the ticket number, stops the blink and re-enables the convert
                // button.
                ticketText.setText(String.valueOf(ticketCount));
                ticketText.clearAnimation();
                convertCashButton.setEnabled(true);
            }
        };
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Any banner load error hides the whole banner area.
        nativeBannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for other ad objects, and also any that arrive after onDestroy has set
        // nativeBannerAd to null.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
            return;
        }
        if (!adViewAdded) {
            adViewAdded = true;
            nativeAdContainer.addView(nativeAdUnitView);
        }
        // Clears any earlier view registration before registering again below, so a repeat load
        // does not leave stale tracking.
        nativeBannerAd.unregisterView();

        // The choices container is emptied before the new options view goes in, so repeated loads
        // do not stack them.
        AdOptionsView adOptionsView = new AdOptionsView(EggActivity.this, nativeBannerAd, nativeAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        View nativeAdView = nativeAdUnitView;

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView adIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        // Only the call-to-action button is registered as clickable; the icon is passed separately
        // as the MediaView.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Ties the ad's impression and click tracking to the container, the icon view and the
        // clickable list.
        nativeBannerAd.registerViewForInteraction(
                nativeAdContainer,
                adIconView,
                clickableViews);

        sponsoredLabel.setText("Sponsored");

        // Returning false leaves every touch to the layout's normal handling.
        nativeBannerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * For a ViewGroup it only recurses into the children and does not reset the group itself. A
     * leaf view gets scale 1 on both axes and alpha 1, which is the case for the egg ImageViews
     * passed in here.
     */
    public final void resetViewScale(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                resetViewScale(viewGroup.getChildAt(i));
            }
        } else {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setAlpha(1.0f);
        }
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
