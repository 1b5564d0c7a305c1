/*
 * Shows a vertical list of five maths games together with the player's paisa balance, its rupee
 * value and a ticket count, and hosts a native banner, an interstitial and StartApp ads around it.
 * onCreate sets the shared static preferences, then init builds the views, list and click handlers
 * and starts the ad loads. Each onResume simulates a tap on the refresh icon, which runs
 * refreshData. refreshData recomputes tickets from the stored coin count, reads wallet entries
 * from Realm, animates the balance and restyles the ticket badge. The Realm instance opened there
 * is kept in a field and closed in onDestroy.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.local.CountAnimationTextView;

import io.realm.internal.Collection;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import unnamed.DialogUtils;
import unnamed.GameItemClickListener;
import unnamed.GameListAdapter;
import unnamed.NoTicketCollectClickListener;
import unnamed.RealmManager;
import unnamed.WalletEntry;
import unnamed.GameItem;
import unnamed.QueryResults;
import unnamed.RupeeCountEndListener;

public class MathGameList extends AppCompatActivity implements NativeAdListener {
    public RecyclerView gameList;
    public List<GameItem> gameItems;
    public GameListAdapter adapter;
    public RelativeLayout bannerAdLayout;
    public LinearLayout nativeAdView;
    public FrameLayout adChoicesContainer;
    public NativeAdLayout nativeAdContainer;
    public NativeBannerAd nativeBannerAd;
    public boolean adViewAttached;
    /**
     * Static so the static helpers refreshData and showNoTicketDialog can reach them; both are
     * null until onCreate runs, so those helpers depend on onCreate having run first.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public CountAnimationTextView paisaText;
    public TextView ticketText, rupeeText;
    public StartAppAd startAppAd = new StartAppAd(MathGameList.this);
    /**
     * Static, so it keeps the value from the most recent refreshData call.
     */
    public static int ticketCount;
    public ImageView refreshIcon, convertIcon;
    public LinearLayout ticketTotalBorder, ticketContent;
    public double rupees;
    public ObjectAnimator rotateAnimator;
    public Animation blinkAnimation;
    /**
     * Opened in refreshData on each refresh; onDestroy closes it.
     */
    public RealmManager realm;
    public QueryResults<WalletEntry> earnings;
    /**
     * Paisa balance from the last wallet entry the query returns; it stays 0 until an entry is
     * read.
     */
    public int paisaTotal;
    public InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_game_list);
        // Must be set before init, because the click handlers and onResume reach refreshData,
        // which reads and writes these preferences.
        prefs = getSharedPreferences("videoz", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        init();


        // we are using start io ad
        StartAppSDK.init(MathGameList.this, getResources().getString(R.string.startap), true);


    }

    private void init() {
        paisaText = (CountAnimationTextView) findViewById(R.id.tv_paisa);
        ticketText = (TextView) findViewById(R.id.tv_ticket_total);
        rupeeText = (TextView) findViewById(R.id.tv_rupee);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        convertIcon = (ImageView) findViewById(R.id.iv_convert_cash);
        ticketTotalBorder = (LinearLayout) findViewById(R.id.linear_ticket_total_border);
        ticketContent = (LinearLayout) findViewById(R.id.linear_tv_ticket_content);

        /*Facebook Banner Ad*/
        AudienceNetworkAds.initialize(this);
        bannerAdLayout = (RelativeLayout) findViewById(R.id.rel_native_banner_ad);
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);
        // Inflated without attaching; onAdLoaded adds it to the container the first time an ad
        // arrives, so a failed load leaves the container empty.
        nativeAdView = (LinearLayout) getLayoutInflater().inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
        adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        nativeBannerAd = new NativeBannerAd(MathGameList.this, getResources().getString(R.string.fb_Native_Banner));
        nativeBannerAd.setAdListener(this);
        // The load is asynchronous; this activity is the listener, so onAdLoaded or onError is
        // called later.
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        /// Facebook Interstitial Ad Load
        if (interstitialAd != null) {
            // Releases an interstitial left from an earlier call before the reference is replaced.
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(MathGameList.this, getResources().getString(R.string.fb_Interstitial_1));
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        // RecyclerView
        gameList = (RecyclerView) findViewById(R.id.recyclerView);
        gameList.setHasFixedSize(true);
        gameList.setLayoutManager(new LinearLayoutManager(MathGameList.this, RecyclerView.VERTICAL, false));

        gameItems = new ArrayList<>();
        // Entries appear in the adapter in the order they are added here.
        gameItems.add(new GameItem(R.drawable.ic_idea, "Quiz Maths", "Give Maths Quiz test and get paisa(RS) any time", 20));
        gameItems.add(new GameItem(R.drawable.ic_interface, "Timer Maths", "Give Timer Maths test and get paisa(RS) any time", 25));
        gameItems.add(new GameItem(R.drawable.ic_connector, "Drawer Maths", "Give Drawable Maths exam and get paisa(RS) any time", 25));
        gameItems.add(new GameItem(R.drawable.ic_puzzle, "Puzzle Maths", "Mind puzzle Maths exam and get paisa(RS) any time", 15));
        gameItems.add(new GameItem(R.drawable.ic_multiplayer, "Multi Player Maths", "Two player Maths exam and get paisa(RS) any time", 0));

        adapter = new GameListAdapter(MathGameList.this, gameItems);
        gameList.setAdapter(adapter);
        // The listener is given this activity so item taps can act on it.
        adapter.clickListener = new GameItemClickListener(MathGameList.this);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before refreshing so further taps are ignored while the refresh runs.
                refreshIcon.setEnabled(false);
                refreshData(MathGameList.this);
            }
        });

        convertIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The convert icon only triggers the same refresh as the refresh icon.
                convertIcon.setEnabled(false);
                refreshData(MathGameList.this);
            }
        });

    }

    /**
     * Static, with the activity passed in, so every UI change goes through list. Order matters:
     * tickets are recomputed and committed before they are read back, and the Realm loop sets
     * paisaTotal and rupees before the count animation uses them.
     */
    public static void refreshData(MathGameList list) {
        // Tickets are the stored coin count divided by 100 using integer division, with a default
        // of 550 coins. For example, 550 gives 5 tickets and 99 gives 0. Any earlier ticket value
        // is overwritten on every refresh.
        prefsEditor.putInt("ticket", prefs.getInt("coin", 550) / 100);
        prefsEditor.commit();

        // Placeholder text that blinks while the balance counts up.
        list.rupeeText.setText("??.??");
        list.blinkAnimation = AnimationUtils.loadAnimation(list, R.anim.blink_anim);
        list.rupeeText.setAnimation(list.blinkAnimation);

        RealmManager.init(list);
        RealmManager realm = RealmManager.getDefaultInstance();
        list.realm = realm;

        // Query all wallet entries
        realm.checkIfValid();
        // Builds an unfiltered query on the WalletEntry table through Realm's internal Table and
        // TableQuery classes, so it matches every row.
        Table table = realm.schema.getSchemaForClass(WalletEntry.class).getTable();
        long nativeWhere = table.nativeWhere(table.nativePtr);
        TableQuery query = new TableQuery(table.context, table, nativeWhere);
        realm.checkIfValid();
        Collection collection = new Collection(realm.sharedRealm, query, null, null);
        QueryResults<WalletEntry> walletEntries = new QueryResults<>(realm, collection, WalletEntry.class);
        walletEntries.realm.checkIfValid();
        // Runs the query so the iterator below sees the rows.
        walletEntries.collection.load();
        list.earnings = walletEntries;


        Collection.Iterator iterator = walletEntries.new CollectionIterator();
        while (iterator.hasNext()) {
            WalletEntry next = (WalletEntry) iterator.next();

            // Each pass overwrites the totals, so the last entry returned sets paisaTotal; if
            // there are no entries the previous values stay. Dividing as a double keeps fractions: 250
            // paisa gives 2.5 rupees, not 2.
            list.paisaTotal = next.getPaisa();
            double paisa = list.paisaTotal;
            list.rupees = paisa / 100;
        }

        // The balance counts up from 0 to paisaTotal over 2000 ms; with no entries it animates
        // from 0 to the previous or default total.
        list.paisaText.countAnimator.setDuration(2000l);
        list.paisaText.animateCount(0, list.paisaTotal);
        list.paisaText.countAnimationListener = new RupeeCountEndListener(list);

        // Reads back the value committed above, so the fallback default is only reached if that
        // write did not take effect.
        ticketCount = prefs.getInt("ticket", prefs.getInt("coin", 550) / 100);
        list.ticketText.setText(String.valueOf(ticketCount));
        // Zero or negative tickets turn the badge red and make it blink. Any positive count makes
        // it yellow and clears a blink left from an earlier refresh.
        if (ticketCount <= 0) {
            list.ticketTotalBorder.setBackgroundResource(R.drawable.circle_ractangal_red);
            Animation ticketBlinkAnimation = AnimationUtils.loadAnimation(list, R.anim.blink_anims);
            list.ticketContent.setAnimation(ticketBlinkAnimation);
        } else {
            list.ticketTotalBorder.setBackgroundResource(R.drawable.circle_ractangal_yellow);
            list.ticketContent.clearAnimation();
        }

        // Rebinds every game row after the counts change.
        list.adapter.notifyDataSetChanged();

        // Spins the refresh icon a full turn. setRepeatCount(1) plays it twice, so it makes two
        // turns over 2000 ms in total.
        list.rotateAnimator = ObjectAnimator.ofFloat(list.refreshIcon, "rotation", 0f, 360f);
        list.rotateAnimator.setDuration(1000);
        list.rotateAnimator.setRepeatCount(1);
        list.rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        list.rotateAnimator.start();
    }

    public static void showNoTicketDialog(MathGameList list) {
        ImageView sadIcon;
        Button collect;
        TextView msg;

        // Builds a failure dialog from dialog_fail with a transparent background; the collect
        // button's handler receives both the activity and the dialog.
        final Dialog dialog = new Dialog(list);
        msg = (TextView) DialogUtils.inflateDialogView(dialog, android.R.color.transparent, R.layout.dialog_fail,
                R.id.tv_dialog_content);
        sadIcon = dialog.findViewById(R.id.iv_sad);
        collect = dialog.findViewById(R.id.btn_collect);

        Animation bounce = AnimationUtils.loadAnimation(list, R.anim.bounce);
        sadIcon.setAnimation(bounce);

        msg.setText("You don't have Ticket of Game");

        collect.setOnClickListener(new NoTicketCollectClickListener(list, dialog));

        dialog.show();
        // Made non-cancelable, so back presses and outside taps do not dismiss it.
        dialog.setCancelable(false);
    }


    @Override
    public void onBackPressed() {
        // Lets StartApp handle the back press before the activity finishes.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            // Unregisters the ad from its views before destroying it. The field is then nulled so
            // a late onAdLoaded returns early.
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // Closes the Realm instance most recently opened by refreshData.
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the current banner, including those arriving
        // after onDestroy has nulled it.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
            return;
        }

        // Add the Ad view into the ad container.
        if (!adViewAttached) {
            // The flag keeps the inflated view from being added twice when another ad loads.
            adViewAttached = true;
            nativeAdContainer.addView(nativeAdView);
        }

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the AdOptionsView
        AdOptionsView adOptionsView = new AdOptionsView(MathGameList.this, nativeBannerAd, nativeAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
        // Cleared first so only one options view remains after repeated loads.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable; the container and icon are
        // passed as the ad's view and media view.
        nativeBannerAd.registerViewForInteraction(nativeAdContainer, nativeAdIcon, clickableViews);

        //sponsor
        sponsoredLabel.setText("Sponsored");


        nativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches unconsumed, so normal click handling continues.
                return false;
            }
        });
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Hides the whole banner area when the ad fails to load.
        bannerAdLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
        // Refreshes on every resume, including the first one after onCreate, through the same
        // handler as a manual tap.
        refreshIcon.performClick();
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
