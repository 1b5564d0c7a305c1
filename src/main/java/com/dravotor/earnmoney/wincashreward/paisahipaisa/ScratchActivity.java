/*
 * Runs a four-card scratch game screen with a native banner ad and an interstitial ad. onCreate
 * binds the views, starts both ad loads, draws one random prize string per card and sets up each
 * card's hidden result before it is scratched. A coin balance read from private SharedPreferences
 * drives an animated coin counter and a ticket count of coins / 100, which refreshCoins writes
 * back and shows once the count animation ends. showWinDialog sums the four prizes into a one-time
 * reward dialog, and only when all four card flags are true. The native banner callbacks fill the
 * inflated banner layout on load, or hide the banner area on error.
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
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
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

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Random;

import unnamed.DialogUtils;
import unnamed.ScratchHintCloseClickListener;
import unnamed.ScratchHintOkClickListener;
import unnamed.ScratchCard1Listener;
import unnamed.ScratchCard2Listener;
import unnamed.ScratchCard3Listener;
import unnamed.ScratchCard4Listener;
import unnamed.WinCollectClickListener;

public class ScratchActivity extends AppCompatActivity implements NativeAdListener {

    /**
     * The four scratch surfaces. Each gets the same setup in onCreate and its own numbered
     * listener, which is handed this activity.
     */
    public ScratchCardLayout scratchCard1,scratchCard2, scratchCard3,scratchCard4 ;

    public ImageView convertCashIcon, hintIcon, rupeeIcon1, rupeeIcon2, rupeeIcon3, rupeeIcon4, winLossIcon1, winLossIcon2, winLossIcon3, winLossIcon4 ;
    public TextView ticketText , winLossText1 , winLossText2, winLossText3, winLossText4;
    public CountAnimationTextView  coinCounter;
    public LinearLayout nativeAdView , giftLayout1, giftLayout2, giftLayout3, giftLayout4;

    public FrameLayout adChoicesContainer;
    public RelativeLayout nativeBannerLayout, tipsLayout;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Preferences file name, used in MODE_PRIVATE in onCreate. The coin and ticket keys below are
     * looked up in it.
     */
    public String prefsName = "videoz";
    public String ticketKey = "ticket";
    public String coinKey = "coin";
    /**
     * Ticket count read back from preferences in refreshCoins. It is shown only when the coin
     * count animation finishes.
     */
    public int ticketCount;
    /**
     * Set the first time the reward dialog is built, so later calls to showWinDialog show nothing.
     */
    public boolean winShown = false;
    /**
     * Per-card scratched flags. showWinDialog does nothing until all four are true.
     */
    public boolean card1Scratched=false;
    public boolean card2Scratched=false;
    public boolean card3Scratched=false;
    public boolean card4Scratched=false;
    /**
     * Prize strings drawn from R.array.draw. showWinDialog passes them to Integer.parseInt, so
     * every entry must be an integer string.
     */
    public String prizeValue1, prizeValue2, prizeValue3, prizeValue4;
    public TextView coinText1,coinText2,coinText3,coinText4, loseCoinText1,loseCoinText2, loseCoinText3, loseCoinText4;
    public Animation blinkAnimation;

    public NativeAdLayout nativeAdContainer;
    public NativeBannerAd nativeBannerAd;
    public InterstitialAd interstitialAd;
    /**
     * Records that nativeAdView has been added to nativeAdContainer. A second addView of the same
     * view would throw, because it already has a parent.
     */
    public boolean nativeAdAttached;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // One editor is created here and reused by every refreshCoins call.
        prefsEditor = prefs.edit();

        convertCashIcon = findViewById(R.id.iv_convert_cash);
        ticketText = (TextView) findViewById(R.id.tv_ticket);
        coinCounter = findViewById(R.id.tv_coin);
        hintIcon = findViewById(R.id.iv_hint);
        scratchCard1 = findViewById(R.id.scratchCard1);
        scratchCard2 = findViewById(R.id.scratchCard2);
        scratchCard3 = findViewById(R.id.scratchCard3);
        scratchCard4 = findViewById(R.id.scratchCard4);
        tipsLayout = findViewById(R.id.rel_tips);
        giftLayout1 = findViewById(R.id.linear_gift1);
        giftLayout2 = findViewById(R.id.linear_gift2);
        giftLayout3 = findViewById(R.id.linear_gift3);
        giftLayout4 = findViewById(R.id.linear_gift4);
        rupeeIcon1 = findViewById(R.id.iv_rupee_icon1);
        rupeeIcon2 = findViewById(R.id.iv_rupee_icon2);
        rupeeIcon3 = findViewById(R.id.iv_rupee_icon3);
        rupeeIcon4 = findViewById(R.id.iv_rupee_icon4);
        winLossIcon1 = findViewById(R.id.iv_win_loss1);
        winLossIcon2 = findViewById(R.id.iv_win_loss2);
        winLossIcon3 = findViewById(R.id.iv_win_loss3);
        winLossIcon4 = findViewById(R.id.iv_win_loss4);
        winLossText1 = findViewById(R.id.tv_win_loss1);
        winLossText2 = findViewById(R.id.tv_win_loss2);
        winLossText3 = findViewById(R.id.tv_win_loss3);
        winLossText4 = findViewById(R.id.tv_win_loss4);
        coinText1 = findViewById(R.id.tv_coin1);
        coinText2 = findViewById(R.id.tv_coin2);
        coinText3 = findViewById(R.id.tv_coin3);
        coinText4 = findViewById(R.id.tv_coin4);
        loseCoinText1 = findViewById(R.id.tv_lose_coin1);
        loseCoinText2 = findViewById(R.id.tv_lose_coin2);
        loseCoinText3 = findViewById(R.id.tv_lose_coin3);
        loseCoinText4 = findViewById(R.id.tv_lose_coin4);
        // The ad SDK is initialized before the banner and interstitial objects below are created
        // and loaded.
        AudienceNetworkAds.initialize(this);

        nativeBannerLayout = findViewById(R.id.rel_native_banner_ad);
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        // Inflated without attaching (false). onAdLoaded adds it to the container only after an ad
        // arrives, so an empty banner is never shown.
        nativeAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
        adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_Native_Banner));
        // Only the banner gets this activity as listener, so onAdLoaded and onError react to the
        // banner alone.
        nativeBannerAd.setAdListener(this);
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_Interstitial_2));
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        // Must run after prefs and the counter and ticket views are bound, because refreshCoins
        // reads and writes both.
        refreshCoins();

        scratchCard1.setScratchDrawable(getResources().getDrawable(R.drawable.iv_scratch_thumb));
        scratchCard1.setScratchListener(new ScratchCard1Listener(ScratchActivity.this));
        // Width is 40 multiplied by the screen density. For example, a density of 2.0 gives 80.
        scratchCard1.setScratchWidthDip(40 * getResources().getDisplayMetrics().density);
        // Once 40 percent of the card is scratched, the library reveals the whole card.
        scratchCard1.setRevealFullAtPercent(40);
        scratchCard1.setScratchEnabled(true);
        scratchCard1.resetScratch();

        scratchCard2.setScratchDrawable(getResources().getDrawable(R.drawable.iv_scratch_thumb));
        scratchCard2.setScratchListener(new ScratchCard2Listener(ScratchActivity.this));
        scratchCard2.setScratchWidthDip(40 * getResources().getDisplayMetrics().density);
        scratchCard2.setRevealFullAtPercent(40);
        scratchCard2.setScratchEnabled(true);
        scratchCard2.resetScratch();

        scratchCard3.setScratchDrawable(getResources().getDrawable(R.drawable.iv_scratch_thumb));
        scratchCard3.setScratchListener(new ScratchCard3Listener(ScratchActivity.this));
        scratchCard3.setScratchWidthDip(40 * getResources().getDisplayMetrics().density);
        scratchCard3.setRevealFullAtPercent(40);
        scratchCard3.setScratchEnabled(true);
        scratchCard3.resetScratch();

        scratchCard4.setScratchDrawable(getResources().getDrawable(R.drawable.iv_scratch_thumb));
        scratchCard4.setScratchListener(new ScratchCard4Listener(ScratchActivity.this));
        scratchCard4.setScratchWidthDip(40 * getResources().getDisplayMetrics().density);
        scratchCard4.setRevealFullAtPercent(40);
        scratchCard4.setScratchEnabled(true);
        scratchCard4.resetScratch();

        // Each card gets a random prize; "0" means a losing card
        String[] draw = getResources().getStringArray(R.array.draw);
        // Each call picks an index from 0 to length-1 with a fresh Random. Cards can repeat the
        // same prize, and an empty array would throw.
        prizeValue1 = draw[new Random().nextInt(draw.length)];
        prizeValue2 = draw[new Random().nextInt(draw.length)];
        prizeValue3 = draw[new Random().nextInt(draw.length)];
        prizeValue4 = draw[new Random().nextInt(draw.length)];

        // Only the exact string "0" counts as a loss. In that case the loser icon and "oops" text
        // replace the defaults, and the lose label replaces the coin label.
        if(prizeValue1.equals("0")) {
            winLossIcon1.setImageResource(R.drawable.iv_scratch_looser);
            winLossText1.setText(getResources().getString(R.string.oops));
            coinText1.setVisibility(View.GONE);
            loseCoinText1.setVisibility(View.VISIBLE);
        }else {
        // A winning card keeps its layout's default icon and text and only gets a label. For
        // example, a prize of "50" shows "50 Coin".
        coinText1.setText(prizeValue1 + " Coin");
        }

        if(prizeValue2.equals("0")) {
            winLossIcon2.setImageResource(R.drawable.iv_scratch_looser);
            winLossText2.setText(getResources().getString(R.string.oops));
            coinText2.setVisibility(View.GONE);
            loseCoinText2.setVisibility(View.VISIBLE);
        }else {
            coinText2.setText(prizeValue2 + " Coin");
        }

        if(prizeValue3.equals("0")) {
            winLossIcon3.setImageResource(R.drawable.iv_scratch_looser);
            winLossText3.setText(getResources().getString(R.string.oops));
            coinText3.setVisibility(View.GONE);
            loseCoinText3.setVisibility(View.VISIBLE);
        }else {
            coinText3.setText(prizeValue3 + " Coin");
        }

        if(prizeValue4.equals("0")) {
            winLossIcon4.setImageResource(R.drawable.iv_scratch_looser);
            winLossText4.setText(getResources().getString(R.string.oops));
            coinText4.setVisibility(View.GONE);
            loseCoinText4.setVisibility(View.VISIBLE);
        }else {
            coinText4.setText(prizeValue4 + " Coin");
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        blinkAnimation = AnimationUtils.loadAnimation(ScratchActivity.this, R.anim.blink_anim);
        // The tips blink keeps running until showWinDialog clears it, after all cards are
        // scratched.
        tipsLayout.startAnimation(blinkAnimation);

        hintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showHintDialog(ScratchActivity.this);
            }
        });

        convertCashIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled until the count animation's end callback in refreshCoins enables it
                // again. This stops taps from restarting the animation mid-run.
                convertCashIcon.setEnabled(false);
                refreshCoins();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            // The registered views are released before the ad is destroyed. Nulling the field
            // makes any later onAdLoaded return early at its identity check.
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any other ad object, and any that arrive after onDestroy has
        // nulled the field.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
            return;
        }
        if (!nativeAdAttached) {
            nativeAdAttached = true;
            nativeAdContainer.addView(nativeAdView);
        }

        // Clears any earlier registration before the views are registered again below.
        nativeBannerAd.unregisterView();

        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
        // Emptied first so repeated loads leave only one options view in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        NativeBannerAd ad2 = nativeBannerAd;
        View nativeBannerAdView = this.nativeAdView;

        TextView nativeAdTitle = nativeBannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeBannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(ad2.getAdCallToAction());
        // INVISIBLE, rather than GONE, keeps the button's space so the banner layout does not
        // shift.
        nativeAdCallToAction.setVisibility(ad2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad2.getAdvertiserName());
        nativeAdSocialContext.setText(ad2.getAdSocialContext());
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // The whole container is passed as the ad view, but only the call-to-action button is
        // listed as clickable.
        ad2.registerViewForInteraction(
                nativeAdContainer, nativeAdIconView, clickableViews);
        sponsoredLabel.setText("Sponsored");

        nativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves every touch unconsumed, so normal click handling still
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
    public void onError(Ad ad, AdError adError) {

        // Any banner error hides the whole banner area, so no empty slot is left on screen.
        nativeBannerLayout.setVisibility(View.GONE);
    }
    /**
     * Static and given the activity explicitly. The dialog uses a translucent full-screen theme
     * and is sized to the display's pixel width and height.
     */
    public static void showHintDialog(final ScratchActivity context) {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        dialog.getWindow().setLayout(displaymetrics.widthPixels, displaymetrics.heightPixels);
        dialog.setCanceledOnTouchOutside(true);
        // The window animation style is set before show, so it applies to the entry animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        dialog.setContentView(R.layout.dialog_scratch_hint);
        ImageView close = dialog.findViewById(R.id.iv_close);
        Button ok = dialog.findViewById(R.id.btn_ok);
        ImageView scratchHand = (ImageView) dialog.findViewById(R.id.scratch_hand_anim);

        // Load the animated scratch hand image into the hint dialog
        Glide.with(context).load(R.drawable.scratch_hand_anim).into(scratchHand);

        // Both handlers receive the dialog and the activity.
        ok.setOnClickListener(new ScratchHintOkClickListener(context, dialog));
        close.setOnClickListener(new ScratchHintCloseClickListener(context, dialog));
        // This runs after setCanceledOnTouchOutside(true) and turns cancelation off. Neither the
        // back key nor an outside touch cancels the dialog, so only the two buttons' handlers are
        // left to act.
        dialog.setCancelable(false);
        dialog.show();
    }

    // Shows the reward dialog once, after all four cards have been scratched
    public static void showWinDialog(final ScratchActivity context) {

        // Each call before the fourth card is scratched returns without doing anything.
        if(context.card1Scratched && context.card2Scratched && context.card3Scratched && context.card4Scratched) {

            context.tipsLayout.clearAnimation();
            // parseInt throws NumberFormatException for any prize string that is not an integer.
            int value1 = Integer.parseInt(context.prizeValue1);
            int value2 = Integer.parseInt(context.prizeValue2);
            int value3 = Integer.parseInt(context.prizeValue3);
            int value4 = Integer.parseInt(context.prizeValue4);

            // For example, prizes "10", "0", "25" and "5" give a total of 40. Losing cards add
            // nothing.
            int totalValue = value1 + value2 + value3 + value4;

            // The tips animation above is cleared on every qualifying call. The dialog itself is
            // built only once.
            if (!context.winShown) {
                context.winShown = true;
                String value = String.valueOf(totalValue);

                Dialog dialog = new Dialog(context);
                TextView coinText = (TextView) DialogUtils.inflateDialogView(dialog, android.R.color.transparent, R.layout.dialog_success, R.id.tv_win_coin);
                Button collectButton = dialog.findViewById(R.id.btn_collect);
                ImageView rupeeImage = (ImageView) dialog.findViewById(R.id.iv_rupee);
                ImageView chakraImage = (ImageView) dialog.findViewById(R.id.iv_chakra);

                Animation spinAnimation = AnimationUtils.loadAnimation(context, R.anim.flip_fast);
                // Swings from 0 to 180 degrees around the image's centre, with a 3000 ms duration
                // and infinite repeat, on the chakra image.
                RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                DialogUtils.setDurationAndRepeat(rotate, 3000L, Animation.INFINITE);
                chakraImage.startAnimation(rotate);
                rupeeImage.startAnimation(spinAnimation);
                coinText.setText(value);
                // The collect handler gets both animated images and the dialog.
                collectButton.setOnClickListener(new WinCollectClickListener(context, chakraImage, rupeeImage, dialog));
                dialog.show();
                // Called after show, but it still takes effect, so the back key cannot cancel the
                // reward dialog.
                dialog.setCancelable(false);
            }
        }
    }

    public final void refreshCoins() {

        // "??" blinks as a placeholder until the count animation ends and the real ticket count
        // replaces it.
        ticketText.setText("??");
        blinkAnimation = AnimationUtils.loadAnimation(ScratchActivity.this, R.anim.blink_anim);
        ticketText.setAnimation(blinkAnimation);

        // One ticket for every 100 coins
        int coins = prefs.getInt(coinKey, 550);
        // Integer division drops the remainder. For example, the default of 550 coins gives 5
        // tickets, and 99 coins gives 0.
        int tickets = coins / 100;
        coinCounter.countAnimator.setDuration(1000L);
        // Counts up from 0 to the stored balance over the 1000 ms set above.
        coinCounter.animateCount(0, coins);
        prefsEditor.putInt(ticketKey, tickets);
        // commit writes synchronously, so the read on the next line returns the tickets just
        // stored.
        prefsEditor.commit();
        ticketCount = prefs.getInt(ticketKey, tickets);
        coinCounter.countAnimationListener = new CountAnimationTextView.CountAnimationListener() {
            @Override
            public void onAnimationStart(Object animation) {
            }

            @Override
            public void onAnimationEnd(Object animation) {

                // Runs when the count finishes. It shows the real ticket count, stops the blink,
                // and enables the convert icon that its click handler disabled.
                ticketText.setText(String.valueOf(ticketCount));
                ticketText.clearAnimation();
                convertCashIcon.setEnabled(true);
            }
        };
    }
}
