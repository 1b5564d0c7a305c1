/*
 * Shows a two-column grid of videos fetched from a JSON endpoint, with a coin-to-ticket converter,
 * a native banner ad and an interstitial ad. onCreate wires the views and listeners, starts the
 * native banner load, picks a random search word, then runs LoadVideosTask. That task shows a
 * blocking progress dialog, fetches and parses the list off the main thread, and refills the list
 * given to the adapter; onPostExecute then shuffles the list and attaches the adapter. Coins and
 * tickets live in the "videoz" SharedPreferences file, and each onResume replaces the interstitial
 * and clicks the convert button itself, so tickets are recomputed from stored coins whenever the
 * screen returns.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TicketCountEndListener;
import unnamed.DismissDialogListener;
import unnamed.CloseDialogListener;
import unnamed.ShowJsonErrorRunnable;
import unnamed.ShowNetworkErrorRunnable;
import unnamed.DialogUtils;
import unnamed.VideoAdapter;
import unnamed.HttpResponseReader;
import unnamed.VideoItem;

public class VideoList extends AppCompatActivity implements NativeAdListener {
    /**
     * Tickets from the most recent conversion, read back from preferences right after they are
     * written.
     */
    public int ticketCount;
    /**
     * Name of the SharedPreferences file; ticketKey and coinKey are the keys used inside it.
     */
    public String prefsName = "videoz";
    public String ticketKey = "ticket";
    public String coinKey = "coin";
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * The request URL joins title, searchWord and subTitle in that order; title and subTitle come
     * from intent extras, and searchWord is a random pick made in onCreate.
     */
    public String title, subTitle, searchWord;

    public InterstitialAd interstitialAd;

    public TextView ticketText;
    public ImageView convertCashButton, hintImage;
    public CountAnimationTextView coinText;
    public Animation blinkAnimation;

    /**
     * Item being filled during parsing; after a load it still points at the last parsed item.
     */
    public VideoItem currentVideo;
    /**
     * Handed to videoAdapter in onCreate; LoadVideosTask clears and refills this same instance
     * rather than replacing it.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();
    public RecyclerView videoRecyclerView;
    public StaggeredGridLayoutManager gridLayoutManager;
    public Dialog progressDialog;
    public VideoAdapter videoAdapter;
    public StartAppAd startAppAd = new StartAppAd(this);

    public NativeBannerAd nativeBannerAd;
    public LinearLayout nativeAdUnitView;
    public RelativeLayout nativeBannerLayout;
    public FrameLayout adChoicesContainer;
    public NativeAdLayout adContainer;
    /**
     * Keeps nativeAdUnitView from being added to adContainer twice if onAdLoaded fires more than
     * once.
     */
    public boolean adViewAdded;

    @Override
    public void onBackPressed() {
        // StartApp gets the back press first, then the list closes.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        title = getIntent().getStringExtra("title");
        subTitle = getIntent().getStringExtra("sub_title");

        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // A single editor is taken here and reused by every conversion.
        prefsEditor = prefs.edit();

        hintImage = findViewById(R.id.iv_hint);
        convertCashButton = findViewById(R.id.iv_convert_cash);
        ticketText = findViewById(R.id.tv_ticket);
        coinText = findViewById(R.id.tv_coin);

        StartAppSDK.init(this, getResources().getString(R.string.startap), true);

        AudienceNetworkAds.initialize(this);
        nativeBannerLayout = findViewById(R.id.rel_native_banner_ad);
        adContainer = findViewById(R.id.native_banner_ad_container);
        // Inflated with attachToRoot false, so it enters adContainer only once an ad loads; on a
        // load error the whole banner layout is hidden instead.
        nativeAdUnitView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.native_banner_ad_unit, adContainer, false);
        // Container for the ad options view
        adChoicesContainer = nativeAdUnitView.findViewById(R.id.ad_choices_container);
        // Create native banner ad.
        nativeBannerAd = new NativeBannerAd(this,
                getResources().getString(R.string.fb_Native_Banner));
        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeBannerAd.setAdListener(this);
        // Initiate a request to load an ad.
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // hint
        hintImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHintDialog(VideoList.this);
            }
        });

        // convert coin to ticket
        convertCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertCashButton.setEnabled(false);

                // The ticket field shows a blinking "??" while the coin count animates.
                ticketText.setText("??");
                blinkAnimation = AnimationUtils.loadAnimation(VideoList.this, R.anim.blink_anim);
                ticketText.setAnimation(blinkAnimation);

                // With no stored coins the default is 550; integer division drops the remainder,
                // so 550 coins gives 5 tickets and 99 coins gives 0.
                int coin = prefs.getInt(coinKey, 550);
                int ticket = coin / 100;

                coinText.countAnimator.setDuration(1000L);
                // Counts the coin display up from 0 to the stored total over one second.
                coinText.animateCount(0, coin);

                // The stored ticket value is overwritten, not added to; commit writes
                // synchronously, so the read that follows sees the new value.
                prefsEditor.putInt(ticketKey, ticket);
                prefsEditor.commit();
                ticketCount = prefs.getInt(ticketKey, ticket);

                coinText.countAnimationListener = new TicketCountEndListener(VideoList.this);
            }
        });

        // video recycler view
        videoRecyclerView = findViewById(R.id.recycler_views);

        // click event for videoAdapter
        videoAdapter = new VideoAdapter(this, videos);
        videoAdapter.itemClickListener = new VideoAdapter.ItemClickListener() {
        };

        // random search word
        String[] searchWords = getResources().getStringArray(R.array.thumb);
        // Picks one entry of the thumb array at random; an empty array would make nextInt throw
        // IllegalArgumentException.
        searchWord = searchWords[new Random().nextInt(searchWords.length)];

        // async task
        new LoadVideosTask().execute();
    }

    @Override
    public void onResume() {
        // Destroys the interstitial from the previous resume before creating a new one, so only
        // one instance is held at a time; the new one preloads video media.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.fb_Interstitial_1));
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        super.onResume();

        startAppAd.onResume();

        // Runs the convert handler on every resume, so returning here recomputes tickets from the
        // stored coin count and replays the count animation.
        convertCashButton.performClick();

        if (MyApp.isOffline())
            MyApp.showOfflineAlert(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters the views before destroying the banner, then nulls it so a late onAdLoaded
        // fails its null check and returns.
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

    @Override
    public void onError(Ad ad, AdError adError) {
        // Hides the whole banner area when the native ad fails, so no empty container is left on
        // screen.
        nativeBannerLayout.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any ad other than the current banner, including any that arrive
        // after onDestroy has nulled it.
        if (nativeBannerAd == null || nativeBannerAd != ad) {
            return;
        }
        // Inflate Native Banner Ad into Container
        if (!adViewAdded) {
            adViewAdded = true;
            adContainer.addView(nativeAdUnitView);
        }
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the AdChoices icon
        LinearLayout adChoicesView = new AdOptionsView(this, nativeBannerAd, adContainer,
                AdOptionsView.Orientation.HORIZONTAL, 20);
        // Clears the previous AdOptionsView so repeated loads do not stack icons.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon;
        TextView nativeAdTitle;
        TextView nativeAdSocialContext;
        TextView sponsoredLabel;
        Button nativeAdCallToAction;

        // Set the Text.
        nativeAdTitle = nativeAdUnitView.findViewById(R.id.native_ad_title);
        nativeAdSocialContext = nativeAdUnitView.findViewById(R.id.native_ad_social_context);
        sponsoredLabel = nativeAdUnitView.findViewById(R.id.native_ad_sponsored_label);
        nativeAdIcon = nativeAdUnitView.findViewById(R.id.native_icon_view);
        nativeAdCallToAction = nativeAdUnitView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, not GONE, so the button keeps its space in the layout even without a call to
        // action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText("Sponsored");

        // Create a list of clickable views
        ArrayList<View> clickableViews = new ArrayList<>();
        // Only the call-to-action button is registered as clickable; the title and social-context
        // text are not.
        clickableViews.add(nativeAdCallToAction);

        // Register the CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adContainer,
                nativeAdIcon,
                clickableViews);

        // Returns false, so it consumes no touch and normal event handling continues.
        nativeBannerAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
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

    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it, which
            // happens whether the fetch succeeded or failed.
            progressDialog = new Dialog(VideoList.this);
            progressDialog.setContentView(R.layout.dialog_progress);
            //noinspection ConstantConditions
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            HttpResponseReader reader = new HttpResponseReader();
            // The URL is title, then searchWord, then subTitle, then a 20-item limit, joined
            // with no separators added here.
            String requestURL = DialogUtils.appendAll(new StringBuilder()
                            .append(title).append(searchWord), subTitle,
                    "&limit=20");

            // begin HttpURLConnection
            HttpURLConnection httpConnection;
            InputStream inputStream;
            // Stays null if connecting or reading fails, which sends control to the network-error
            // branch below.
            String buffer = null;

            // Any Exception is caught and dropped here; a null buffer is the only sign of failure.
            try {
                URL url = new URL(requestURL);
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestMethod("GET");
                inputStream = new BufferedInputStream(httpConnection.getInputStream());

                buffer = reader.readStream(inputStream);
            } catch (MalformedURLException e) {
            } catch (ProtocolException e) {
            } catch (IOException e) {
            } catch (Exception e) {
            }
            // end HttpURLConnection

            // begin Json parsing
            if (buffer != null) {
                try {
                    JSONObject obj = new JSONObject(buffer);
                    // Cleared only after the body parses as a JSON object, so a non-JSON response
                    // leaves the earlier items in place.
                    VideoList.this.videos.clear();

                    // A missing "list" array throws JSONException, which is handled below by
                    // showing the JSON error.
                    JSONArray array = obj.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject videoObj = array.getJSONObject(i);

                        VideoList.this.currentVideo = new VideoItem();
                        // optString returns an empty string for an absent field, so an item with
                        // missing fields is still added.
                        currentVideo.id = videoObj.optString("id");
                        currentVideo.thumbnailUrl = videoObj.optString("thumbnail_480_url");
                        currentVideo.title = videoObj.optString("title");
                        currentVideo.viewsTotal = videoObj.optString("views_total");

                        VideoList.this.videos.add(currentVideo);
                    }
                } catch (JSONException e) {
                    // Error UI is posted to the main thread because doInBackground runs off it and
                    // cannot touch views.
                    VideoList.this.runOnUiThread(new ShowJsonErrorRunnable(VideoList.this, e));
                }
            } else {
                VideoList.this.runOnUiThread(new ShowNetworkErrorRunnable(VideoList.this));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            videoRecyclerView.setVisibility(View.VISIBLE);
            // Shuffled on each load, so the display order changes; after a failed fetch this
            // shuffles whatever the list already held.
            Collections.shuffle(VideoList.this.videos);
            videoRecyclerView.setAdapter(videoAdapter);
            // Two columns laid out vertically, with items of differing heights.
            gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            videoRecyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    public static void showHintDialog(VideoList list) {
        // Static helper that needs the activity only for its context and window metrics.
        Dialog dialog = new Dialog(list, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics metrics = new DisplayMetrics();
        list.getWindowManager().getDefaultDisplay().getMetrics(metrics);


        dialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        // Dialog size
        dialog.getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
        // Dismiss dialog if touch outside of it
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation1;
        dialog.setContentView(R.layout.dialog_watchvid_hint);

        ImageView imageView = dialog.findViewById(R.id.iv_close);
        Button button = dialog.findViewById(R.id.btn_ok);

        button.setOnClickListener(new DismissDialogListener(list, dialog));
        imageView.setOnClickListener(new CloseDialogListener(list, dialog));

        // Set after setCanceledOnTouchOutside; once the dialog is non-cancelable, neither the back
        // key nor an outside touch dismisses it, leaving the OK and close buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
