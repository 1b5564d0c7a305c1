/*
 * Runs the home screen: it shows a native Audience Network ad and sets up an AdMob interstitial.
 * It also wires six image buttons to click listeners and shows a wallet balance, read from a Realm
 * database, in the toolbar title. onCreate builds the views, the ads and the RealmManager. On
 * first launch onStart seeds one WalletEntry, guarded by a SharedPreferences flag. onRestart and
 * onResume read every WalletEntry and print its paisa amount as rupees with two decimals. The ad
 * load is asynchronous, so onAdLoaded fills the ad layout later, or onError swaps the loader text
 * for a banner. onDestroy releases the ad views and closes the Realm.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.internal.ads.AdRequest;
import com.google.android.gms.internal.ads.AdRequestBuilder;
import com.google.android.gms.internal.ads.MobileAds;

import io.realm.internal.Collection;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BaseDatabase;
import unnamed.InitializationListener;
import unnamed.InterstitialHelper;
import unnamed.MediaViewListener;
import unnamed.MoreClickListener;
import unnamed.PayClickListener;
import unnamed.QueryResults;
import unnamed.RealmCollection;
import unnamed.RealmManager;
import unnamed.ShareClickListener;
import unnamed.StarClickListener;
import unnamed.StartAppClickListener;
import unnamed.WalletClickListener;
import unnamed.WalletEntry;

/**
 * The activity is its own NativeAdListener, so load results for nativeAd arrive in onAdLoaded and
 * onError below.
 */
public class Home extends AppCompatActivity implements NativeAdListener {


    public RelativeLayout adsContainer;
    public LinearLayout adsLoadingLayout;
    public ImageView bannerImage;
    public TextView loaderText;
    public static String dataTag = "php";
    public ImageView startAppButton;
    public ImageView starButton;
    public ImageView shareButton;
    public ImageView moreButton;
    public ImageView payButton;
    public ImageView walletButton;
    public Animation starBlink;
    public Animation shareBlink;
    public Animation zoomIn;
    public RealmManager realmManager;
    /**
     * Mirrors the stored flag read in onStart; false means the starter wallet entry has not been
     * written yet.
     */
    public boolean databaseCreated;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public TextView toolbarTitle;
    public Animation vibrate;
    public LinearLayout adChoicesContainer;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;
    public AdOptionsView adOptionsView;
    public MediaView mediaView;
    public InterstitialHelper interstitialHelper;


    /**
     * Requests a new interstitial only when none is loading and none is already loaded, so
     * repeated calls do not stack requests. It needs interstitialHelper and its ad unit id, both
     * set in onCreate.
     */
    public static void requestInterstitial(Home home) {
        if (!home.interstitialHelper.interstitialAd.isLoading() && !home.interstitialHelper.isLoaded()) {
            AdRequestBuilder requestBuilder = new AdRequestBuilder();
            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            AdRequest request = new AdRequest(requestBuilder);
            home.interstitialHelper.interstitialAd.loadAd(request);
        }
    }
    @Override
    public void onAdLoaded(Ad ad) {
        NativeAdBase base = nativeAd;
        // Ignores callbacks for any ad object other than the current nativeAd.
        if (base == null || base != ad) {
            return;
        }
        if (nativeAdLayout == null) {
            return;
        }

        // Unregister last ad
        base.unregisterView();
        // The ad area becomes visible, and the loading layout is hidden, only inside this branch,
        // so without an AdChoices container the ad stays hidden.
        if (adChoicesContainer != null) {
            adsLoadingLayout.setVisibility(View.GONE);
            adsContainer.setVisibility(View.VISIBLE);
            adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }
        NativeAd loadedAd = nativeAd;
        View adView = nativeAdLayout;
        MediaView iconView = (MediaView) adView.findViewById(R.id.native_ad_icon);
        TextView titleView = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView bodyView = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredView = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        TextView socialContextView = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button button = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        // Kept in a field so onDestroy can destroy it.
        mediaView = (MediaView) adView.findViewById(R.id.native_ad_media);
        mediaView.setListener(new MediaViewListener());

        socialContextView.setText(loadedAd.getAdSocialContext());
        button.setText(loadedAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        button.setVisibility(loadedAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(loadedAd.getAdvertiserName());
        bodyView.setText(loadedAd.getAdBodyText());
        sponsoredView.setText("Sponsored");

        // Only the icon, the media view and the button are registered as clickable; the title and
        // body text are not.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconView);
        clickableViews.add(mediaView);
        clickableViews.add(button);
        // Binds the loaded ad to the layout; it follows the unregisterView call above, which
        // clears any earlier binding.
        loadedAd.registerViewForInteraction(nativeAdLayout, mediaView, iconView, clickableViews);

        NativeAdBase.NativeComponentTag.tagView(iconView, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(titleView, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(bodyView, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(socialContextView, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(button, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        // The listener returns false, so it never consumes touch events.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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
     * On a failed load the loader text is replaced by the static banner image, and the ad
     * container keeps its current visibility.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        loaderText.setVisibility(View.GONE);
        bannerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }







    /**
     * Closes the activity directly with finish().
     */
    @Override
    public void onBackPressed() {

        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Marks the device and the build as test and debug for Audience Network.
        AdSettings.addTestDevice("8d4cb8c3-bfce-416e-ac2b-283c1dd116a2");

        AdSettings.setDebugBuild(true);

        AdSettings.isTestMode(this);

        InitializationListener listener = new InitializationListener() {};
        MobileAds.getInstance().initialize(this, null, listener);

        // Every later use of the interstitial, including requestInterstitial, depends on this
        // helper existing and on the ad unit id set next.
        interstitialHelper = new InterstitialHelper(this);
        String string = getResources().getString(R.string.admob_interstitial);
        interstitialHelper.interstitialAd.setAdUnitId(string);

        startAppButton = (ImageView) findViewById(R.id.iv_startapp);
        starButton = (ImageView) findViewById(R.id.iv_starr);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        moreButton = (ImageView) findViewById(R.id.iv_morez);
        payButton = (ImageView) findViewById(R.id.iv_pey);
        walletButton = (ImageView) findViewById(R.id.iv_wallet);

        starBlink = AnimationUtils.loadAnimation(this, R.anim.blink_anims);
        shareBlink = AnimationUtils.loadAnimation(this, R.anim.blink_anim);
        zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        // The star and share buttons get their blink animations through setAnimation, while the
        // more button's zoom is started explicitly.
        starButton.setAnimation(starBlink);
        shareButton.setAnimation(shareBlink);
        moreButton.startAnimation(zoomIn);

        // click handlers

        startAppButton.setOnClickListener(new StartAppClickListener(this));
        // Each listener receives the activity, so it can reach its public fields.
        payButton.setOnClickListener(new PayClickListener(this));
        moreButton.setOnClickListener(new MoreClickListener(this));
        starButton.setOnClickListener(new StarClickListener(this));
        walletButton.setOnClickListener(new WalletClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));


        AudienceNetworkAds.initialize(this);

        adsContainer = (RelativeLayout) findViewById(R.id.relative_ads);
        adsLoadingLayout = (LinearLayout) findViewById(R.id.linear_ads_load_text);
        bannerImage = (ImageView) findViewById(R.id.iv_banner);
        loaderText = (TextView) findViewById(R.id.tv_loader);

        if (getApplicationContext() != null) {
            // Locks the screen orientation so rotation sensors are ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        // The placement id comes from a string resource. loadAd returns at once, and the result
        // comes back later through this listener.
        nativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.fb_Native));
        nativeAd.setAdListener(this);
        nativeAd.loadAd();


        // init must run before getDefaultInstance. onStart and onResume both use realmManager, and they
        // always run after onCreate.
        RealmManager.init(this);
        realmManager = RealmManager.getDefaultInstance();
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);


        vibrate = AnimationUtils.loadAnimation(this, R.anim.anim_vibrate);
        toolbarTitle.startAnimation(vibrate);

        // Switches the action bar to show only its custom view.
        if (getSupportActionBar() != null) {


            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }


        // A non-cancelable progress dialog with a transparent background stays for 500 ms. Then
        // the posted runnable dismisses it.
        final Dialog dialog = new Dialog(Home.this);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        // mediaView stays null if no ad ever loaded, which is why it is checked.
        MediaView view = mediaView;
        if (view != null) {
            view.destroy();
        }
        NativeAdBase nativeAdBase = nativeAd;
        if (nativeAdBase != null) {
            nativeAdBase.unregisterView();
            nativeAd.destroy();
        }
        // Closed before super.onDestroy; realmManager cannot be queried after this.
        realmManager.close();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Query all wallet entries and show the balance in the toolbar
        BaseDatabase database = realmManager;
        // The Realm is checked before the schema lookup and again before the collection is built.
        database.checkIfValid();
        Table table = database.schema.getSchemaForClass(WalletEntry.class).getTable();
        // nativeWhere with no conditions added gives a query that matches every WalletEntry row.
        long nativeWhere = table.nativeWhere(table.nativePtr);
        TableQuery query = new TableQuery(table.context, table, nativeWhere);
        database.checkIfValid();
        // The two null arguments mean no sort or distinct settings are applied.
        Collection collection = new Collection(database.sharedRealm, query, null, null);
        RealmCollection results = new QueryResults<>(database, collection, WalletEntry.class);
        results.realm.checkIfValid();
        // Runs the query so the iterator walks loaded results.
        results.collection.load();
        Collection.Iterator it = results.new CollectionIterator();

        // The title is overwritten for each entry, so it ends up showing the last entry's amount.
        // With no entries the title is left unchanged.
        while (it.hasNext()) {
            double amount = ((WalletEntry) it.next()).getPaisa();
            // Paisa are divided by 100 for rupees: 50 becomes 0.5, formatted as "0.50". The
            // default locale decides the decimal separator.
            String format = String.format("%.2f", amount / 100.0);

            toolbarTitle.setText(format);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows an offline alert before the balance is read, and the balance is still refreshed
        // afterwards.
        if (MyApp.isOffline()) {
            MyApp.showOfflineAlert(this);
        }
        // Query all wallet entries and show the balance in the toolbar
        BaseDatabase database = realmManager;
        database.checkIfValid();
        Table table = database.schema.getSchemaForClass(WalletEntry.class).getTable();
        long nativeWhere = table.nativeWhere(table.nativePtr);
        TableQuery query = new TableQuery(table.context, table, nativeWhere);
        database.checkIfValid();
        Collection collection = new Collection(database.sharedRealm, query, null, null);
        RealmCollection results = new QueryResults<>(database, collection, WalletEntry.class);
        results.realm.checkIfValid();
        results.collection.load();
        Collection.Iterator it = results.new CollectionIterator();

        while (it.hasNext()) {
            double amount = ((WalletEntry) it.next()).getPaisa();
            String format = String.format("%.2f", amount / 100.0);

            toolbarTitle.setText(format);


        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The preferences file and the boolean key share the name "database_create".
        this.preferences = getSharedPreferences("database_create", MODE_PRIVATE);
        this.databaseCreated = this.preferences.getBoolean("database_create", false);
        if (!this.databaseCreated) {
            // The flag is stored with apply() before the Realm transaction runs, and apply()
            // writes it to disk asynchronously.
            this.editor = this.preferences.edit();
            this.editor.putBoolean("database_create", true);
            this.editor.apply();
            // The entry is created and its fields are set inside one transaction, which the commit
            // on the last line of this block ends.
            this.realmManager.beginTransaction(false);
            RealmManager manager = this.realmManager;
            manager.checkIfValid();
            WalletEntry walletEntry = manager.createObject(WalletEntry.class, true, Collections.emptyList());
            walletEntry.setStatus(1);
            // This seed of 50 paisa appears as "0.50", because onResume runs after onStart on
            // first launch.
            walletEntry.setPaisa(50);
            this.realmManager.commitTransaction();
        }

    }

}
