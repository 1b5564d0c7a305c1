/*
 * Runs a spin-the-wheel screen whose coin balance, derived ticket count and remaining spins live
 * in the "videoz" shared preferences. onCreate fills the wheel with eight prize slices, wires the
 * buttons and reads the spin count. A play tap rotates the wheel to a random slice. The wheel's
 * selection callback then parses that slice's coin amount, adds it to the stored balance,
 * decrements the spins and calls refreshCoins to redraw. refreshCoins recomputes tickets as
 * coin/100 and re-enables the convert button only when the coin count animation ends. The activity
 * is also the native banner ad's listener, filling the ad layout in onAdLoaded and hiding it in
 * onError.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;

import unnamed.SpinPrize;
import unnamed.FailDialogDismissListener;
import unnamed.SpinHintOkClickListener;
import unnamed.SpinHintCloseClickListener;

public class SpinActivity extends AppCompatActivity implements NativeAdListener{
    public LuckyWheelView wheelView;
    public SharedPreferences prefs;
    /**
     * One editor is reused for every write, and values only reach storage on commit, which both
     * refreshCoins and the selection callback call after their putInt calls.
     */
    public SharedPreferences.Editor prefsEditor;
    public ImageView playButton, hintButton, convertCashButton;
    public String prefsName = "videoz";
    /**
     * Holds the ticket value read back after refreshCoins stores it; the count animation's end
     * callback displays it.
     */
    public int ticketCount;
    public String ticketKey="ticket", coinKey="coin";
    public TextView ticketText;
    public CountAnimationTextView coinText;
    public Animation blinkAnimation;
    public RelativeLayout bannerAdLayout;
    public InterstitialAd interstitialAd;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout adContainer;
    public LinearLayout adView;
    public FrameLayout adChoicesContainer;
    /**
     * Guards adContainer.addView so adView is attached only once even if onAdLoaded runs again;
     * adding a view that already has a parent throws IllegalStateException.
     */
    public boolean adAdded;
    public Button spinLeftButton;
    /**
     * In-memory copy of the "spin_left" preference; loadSpinLeft reloads it before each change so
     * it follows the stored value.
     */
    public int spinLeft;
    public Animation spinAnimation;

        /**
         * Slice order here is the index order used by rotateTo and by onItemSelected's
         * prizes.get(index).
         */
        public List<SpinPrize> prizes = new ArrayList<>();

    /**
     * canSpin gates the play button and is set false once the spin count reaches zero, either at
     * startup or after the last spin.
     */
    public boolean canSpin = true, spinning = false;
    public Animation zoomAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spin);


        prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        wheelView = findViewById(R.id.luckyWheel);
        playButton = findViewById(R.id.iv_play);
        spinLeftButton = findViewById(R.id.btn_spin_left123);

        hintButton = findViewById(R.id.iv_hint);
        convertCashButton = findViewById(R.id.iv_convert_cash);
        ticketText = findViewById(R.id.tv_ticket);
        coinText = findViewById(R.id.tv_coin);


        // Adding Native banner Ad
        AudienceNetworkAds.initialize(this);
        bannerAdLayout = findViewById(R.id.rel_native_banner_ad);
        adContainer = findViewById(R.id.native_banner_ad_container);

        // Inflated with attachToRoot false, so it joins adContainer only when an ad loads and the
        // container stays empty if loading fails.
        adView = (LinearLayout)  getLayoutInflater().inflate(R.layout.native_banner_ad_unit, adContainer, false);
        adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_Native_Banner));
        nativeBannerAd.setAdListener(this);
        // The result comes back to onAdLoaded or onError of this activity, since it was set as the
        // listener just above.
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_Interstitial_2));
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        // Shows the stored balance before any spin, with 550 used when none has been stored yet.
        refreshCoins();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog(SpinActivity.this);
            }
        });

        convertCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until refreshCoins' count animation ends and re-enables it, so
                // taps during the one-second animation are ignored.
                convertCashButton.setEnabled(false);
                refreshCoins();
            }
        });

        // Spitting prizes mentioned bellow for spin wheel code


            SpinPrize spinPrize = new SpinPrize();
            // onItemSelected parses the first word of each label as the coin amount, so labels
            // must keep the "<number> Coin" form. The values 8, 6, 0, 4, 6, 0, 8, 6 sum to 38.
            // With a uniform index each slice has a 1 in 8 chance, and a spin averages 4.75 coins.
            spinPrize.label = "8 Coin";
            spinPrize.icon = R.drawable.iv_ticket;
            spinPrize.color = 0xFFFDF5E0;
            prizes.add(spinPrize);

            SpinPrize spinPrize1 = new SpinPrize();
            spinPrize1.label = "6 Coin";
            spinPrize1.icon = R.drawable.iv_ticket;
            spinPrize1.color = 0xFFFDF5E0;
            prizes.add(spinPrize1);

            SpinPrize spinPrize10 = new SpinPrize();
            spinPrize10.label = "0 Coin";
            spinPrize10.icon = R.drawable.iv_ticket;
            spinPrize10.color = 0xFFFDF5E0;
            prizes.add(spinPrize10);

            SpinPrize spinPrize11 = new SpinPrize();
            spinPrize11.label = "4 Coin";
            spinPrize11.icon = R.drawable.iv_ticket;
            spinPrize11.color = 0xFFFDF5E0;
            prizes.add(spinPrize11);

            SpinPrize spinPrize12 = new SpinPrize();
            spinPrize12.label = "6 Coin";
            spinPrize12.icon = R.drawable.iv_ticket;
            spinPrize12.color = 0xFFFDF5E0;
            prizes.add(spinPrize12);

            SpinPrize spinPrize13 = new SpinPrize();
            spinPrize13.label = "0 Coin";
            spinPrize13.icon = R.drawable.iv_ticket;
            spinPrize13.color = 0xFFFDF5E0;
            prizes.add(spinPrize13);

            SpinPrize spinPrize14 = new SpinPrize();
            spinPrize14.label = "8 Coin";
            spinPrize14.icon = R.drawable.iv_ticket;
            spinPrize14.color = 0xFFFDF5E0;
            prizes.add(spinPrize14);

            SpinPrize spinPrize15 = new SpinPrize();
            spinPrize15.label = "6 Coin";
            spinPrize15.icon = R.drawable.iv_ticket;
            spinPrize15.color = 0xFFFDF5E0;
            prizes.add(spinPrize15);


        wheelView.setData(prizes);
        wheelView.setRound(5);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canSpin) {
                    // getRandomIndex picks uniformly from 0 to 7 across the eight prizes.
                    int index = SpinActivity.this.getRandomIndex();
                    // (nextInt() * 3) % 2 is -1, 0 or 1. The product can overflow and wrap, and
                    // Java's remainder keeps the sign of the dividend, so for example -7 % 2 is
                    // -1.
                    SpinActivity.this.wheelView.wheel.rotateTo(index, (new Random().nextInt() * 3) % 2, true);
                }
                else{
                    wheelView.startAnimation(AnimationUtils.loadAnimation(SpinActivity.this, R.anim.shake_animation));
                    showFailDialog(SpinActivity.this, "You don't have chance of Spin");
                    }
            }
        });

        wheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // "8 Coin" gives 8.
                int won = Integer.parseInt(prizes.get(index).label.split(" ")[0]);
                // On a fresh install, "6 Coin" gives 550 + 6 = 556. This default of 550 must match
                // the one in refreshCoins.
                prefsEditor.putInt(coinKey, prefs.getInt(coinKey, 550) + won);
                // Reloads spinLeft from storage first, so the decrement starts from the persisted
                // count, which defaults to 3.
                loadSpinLeft();
                spinLeft--;
                prefsEditor.putInt("spin_left", spinLeft);
                // commit writes synchronously and must run before refreshCoins, which reads the
                // coin value back from prefs.
                prefsEditor.commit();
                refreshCoins();
                spinLeftButton.setText("Spin Left : "+spinLeft);
                // After the last spin this disables wheel touch and the play button, stops the
                // play button's pulse and turns the counter red, matching the startup state for
                // zero spins.
                if(spinLeft==0){
                    wheelView.setTouchEnabled(false);
                    canSpin=false;
                    playButton.clearAnimation();
                    spinLeftButton.setBackgroundResource(R.drawable.rounded_gradient_black_red);
                }
            }
        });

        // At startup, a stored count of zero blocks spinning; the default of 3 only applies before
        // the count is first written.
        loadSpinLeft()   ;
        if(spinLeft==0){
            wheelView.setTouchEnabled(false);
            canSpin=false;
        }

        loadSpinLeft()   ;
        spinLeftButton.setText("Spin Left : "+spinLeft);
        // Only a screen that still has spins left gets the pulsing play button.
        if (canSpin) {
            spinAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_low);
            playButton.startAnimation(spinAnimation);
        } else {
            spinLeftButton.setBackgroundResource(R.drawable.rounded_gradient_black_red);
        }
    }

    private int getRandomIndex() {
        Random rand = new Random();
        // Returns a value from 0 to prizes.size() - 1; nextInt throws IllegalArgumentException if
        // the list is empty.
        return rand.nextInt(prizes.size());
    }

    @Override
    public void onDestroy() {
        // unregisterView runs before destroy to detach the ad from adContainer. Nulling the field
        // makes a late onAdLoaded return early at its identity check.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    public final void refreshCoins(){
        // While the coin animation runs, the blinking "??" takes the place of the ticket count.
        ticketText.setText("??");
        blinkAnimation = AnimationUtils.loadAnimation(SpinActivity.this, R.anim.blink_anim);
        ticketText.setAnimation(blinkAnimation);

        int coin = prefs.getInt(coinKey, 550);
        // Integer division truncates, so 556 coins give 5 tickets and 99 coins give 0.
        final int ticket = coin/100;

        coinText.countAnimator.setDuration(1000);
        // Counts the displayed coins up from 0 to the stored value over 1000 ms.
        coinText.animateCount(0, coin);

        prefsEditor.putInt(ticketKey, ticket);
        prefsEditor.commit();

        // Reads back the ticket value that was just committed, so ticketCount equals ticket.
        ticketCount = prefs.getInt(ticketKey, ticket);

        // The listener is assigned after animateCount has started; the ticket text and the
        // re-enabling of the convert button depend on onAnimationEnd running on this listener.
        coinText.countAnimationListener = new CountAnimationTextView.CountAnimationListener() {
            @Override
            public void onAnimationStart(Object animation) {
            }

            @Override
            public void onAnimationEnd(Object animation) {
                ticketText.setText(String.valueOf(ticketCount));
                ticketText.clearAnimation();
                convertCashButton.setEnabled(true);
            }
        };
    }

    public static void showHintDialog(SpinActivity activity) {
        // Theme_Translucent together with a full-display layout makes the hint cover the whole
        // screen on a semi-transparent black background.
        Dialog warningDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        warningDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        // Sizes the window to the display's width and height in pixels, taken from DisplayMetrics.
        warningDialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        warningDialog.setCanceledOnTouchOutside(true);
        warningDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        warningDialog.setContentView(R.layout.dialog_spin_hint);

        final ImageView closeButton = (ImageView) warningDialog.findViewById(R.id.iv_close);
        final Button okButton = (Button) warningDialog.findViewById(R.id.btn_ok);

        // Both listeners receive the activity and the dialog, so either button can close it.
        okButton.setOnClickListener(new SpinHintOkClickListener(activity, warningDialog));
        closeButton.setOnClickListener(new SpinHintCloseClickListener(activity, warningDialog));

        // This comes after setCanceledOnTouchOutside(true), so the back key does not cancel the
        // dialog and closing is left to the two buttons.
        warningDialog.setCancelable(false);
        warningDialog.show();
    }
    /**
     * Shows the message in a dialog with a transparent window background. Its collect button's
     * listener receives the dialog so it can close it. The play button calls this when no spins
     * remain.
     */
    public static void showFailDialog(final SpinActivity activity, final String message) {
        final Dialog dialog = new Dialog(activity);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_fail);
        final TextView messageText = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        final Button collectButton = (Button) dialog.findViewById(R.id.btn_collect);

        messageText.setText(message);
        collectButton.setOnClickListener(new FailDialogDismissListener(activity, dialog));

        dialog.show();
        // Turned off after show, so the back key does not dismiss the dialog.
        dialog.setCancelable(false);
    }
    public final void loadSpinLeft(){
        // The default of 3 only applies while "spin_left" has never been stored, so a new install
        // starts with three spins.
        spinLeft = prefs.getInt("spin_left", 3);
    }
    @Override
    public void onError(Ad ad, AdError adError) {
        // On a load failure the whole banner area is removed from the layout, since GONE takes no
        // space.
        bannerAdLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the current nativeBannerAd, including those
        // arriving after onDestroy has nulled it.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
            return;
        }

        if (!adAdded) {
            adAdded = true;
            adContainer.addView(adView);
        }

        // Clears the earlier registration before the views are registered again below.
        nativeBannerAd.unregisterView();
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
        // Emptied first so that repeated loads don't stack AdOptionsView instances.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space, so the row layout doesn't shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // adContainer is registered as the ad view and nativeAdIconView as the icon, and only the
        // call-to-action button is clickable.
        nativeBannerAd.registerViewForInteraction(adContainer, nativeAdIconView, clickableViews);


        sponsoredLabel.setText("Sponsored");

        nativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                }

                // Returning false leaves the touch unconsumed, so normal click handling still
                // runs.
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

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
    }
