/*
 * Level-progress screen shared by several math games. The "GAME" intent extra indexes
 * settingsNames to choose the preference file that holds that game's level and progress. onCreate
 * loads both, clamps the level to the ten levelTargets slots, shows progress on a bar whose
 * maximum is 1000, and wires the start, reset and exit buttons to listeners that receive this
 * activity. onActivityResult turns results returned with request code 888 into progress, advances
 * levels, opens LevelCompletedActivity, saves through saveProgress and animates the bar. onResume
 * recomputes the ticket count from the coins in the "videoz" preferences and marks the start
 * button when none are left.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ExitClickListener;
import unnamed.ResetClickListener;
import unnamed.SoundPlayer;
import unnamed.StartClickListener;

public class LevelsActivity extends AppCompatActivity {

    public SoundPlayer soundPlayer;
    public HashMap viewCache;

    /**
     * Game activity classes, exposed to other code through getActivityClasses.
     */
    public final Class<? extends AppCompatActivity>[] activityClasses = new Class[]{LongGameActivity.class, LongGameActivity.class, LongGameActivity.class, ConnectActivity.class, PuzzleActivity.class};

    public Class<? extends AppCompatActivity>[] getActivityClasses() {
        return activityClasses;
    }

    // Preference file of each game, indexed by the "GAME" extra
    public final String[] settingsNames = {"LONG_GAME_SETTINGS", "GAME2_SETTINGS", "TRAIN_TIMELESS_SETTING", "CONNECT_GAME_SETTINGS", "PUZZLE_GAME_SETTINGS",
            "SORT_GAME_SETTINGS", "MEMORY_GAME_SETTINGS", "SIGNS_PUZZLE_GAME_SETTINGS"};

    /**
     * Only the length, ten, is read here: it bounds levelIndex to 0..9 and makes index 9 the last
     * level.
     */
    public final Integer[] levelTargets = {20, 30, 40, 50, 60, 70, 80, 90, 100, 100};

    public TextView contentView1;

    public TextView contentView2;

    public TextView contentView3;

    public final Integer[] levelSteps;
    public String title;
    public int levelIndex;
    public int progress;
    /**
     * Progress needed to finish a level; it is set in the constructor, used as the bar's maximum,
     * and onActivityResult clamps progress to it.
     */
    public final int maxProgress;
    public int gameType;
    /**
     * onActivityResult only handles results that come back with this request code.
     */
    public final int requestCode = 888;
    public ObjectAnimator progressAnimator;
    public StartAppAd ad = new StartAppAd(this);
    /**
     * tickets and coinUnits are both recomputed in onResume from the stored coin count.
     */
    public int tickets;
    public int coinUnits;
    /**
     * The "videoz" preference file holds the coin and ticket counts, and prefsEditor is kept for
     * the writes made in onResume.
     */
    public SharedPreferences prefs;
    public String prefsName = "videoz";
    public String ticketKey = "ticket";
    public String coinKey = "coin";
    public SharedPreferences.Editor prefsEditor;
    /**
     * When true, filling the bar still advances the level but does not open
     * LevelCompletedActivity.
     */
    public boolean finished;
    public ImageView startButton;

    @Override
    public void onActivityResult(int receivedRequestCode, int earnedPoints, Intent data) {
        if (receivedRequestCode == this.requestCode) {
            if (earnedPoints != 0) {
                this.progress += earnedPoints * 10;
                if (this.progress >= this.maxProgress) {
                    this.progress = this.maxProgress;
                    if (!finished) {
                        Intent intent = new Intent(this, LevelCompletedActivity.class);
                        intent.putExtra("level", this.levelIndex + 1);
                        this.startActivity(intent);
                    }

                    if (this.levelIndex < this.levelTargets.length - 1) {
                        ++this.levelIndex;
                        TextView levelsText = (TextView) this.findCachedViewById(R.id.levelsText);
                        Intrinsics.checkExpressionValueIsNotNull(levelsText, "levelsText");
                        levelsText.setText("LEVEL " + (this.levelIndex + 1));
                        this.progress = 0;
                    }
                } else if (this.soundPlayer != null) {
                    // This sound plays only when points were added without filling the bar.
                    this.soundPlayer.playSound(3);
                }

                // Saved before animating, so the preference file already holds the value the bar
                // is moving to.
                this.saveProgress();
                // Animates the bar's progress property from its current value to the new progress
                // over 500 ms at a constant rate.
                this.progressAnimator = ObjectAnimator
                        .ofInt((ProgressBar) this.findCachedViewById(R.id.levelsProgressBar), "progress", this.progress);
                if (progressAnimator != null) {
                    progressAnimator.setDuration(500);
                }

                if (progressAnimator != null) {
                    progressAnimator.setInterpolator(new LinearInterpolator());
                }

                if (progressAnimator != null) {
                    progressAnimator.start();
                }
            }

            this.updateTrophyVisibility();
        }

        super.onActivityResult(receivedRequestCode, earnedPoints, data);
    }

    @Override
    public void onBackPressed() {
        this.ad.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        StartAppSDK.init(this, getResources().getString(R.string.startap), true);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        contentView1 = (TextView) findViewById(R.id.tv_content1);
        contentView2 = (TextView) findViewById(R.id.tv_content2);
        contentView3 = (TextView) findViewById(R.id.tv_content3);
        title = getIntent().getStringExtra("title");
        titleText.setText(title);

        // GAME must be 0 to 7, the indices of settingsNames, or the lookup below throws
        // ArrayIndexOutOfBoundsException; games 1, 3 and 4 also get their own instruction text.
        int game = this.getIntent().getIntExtra("GAME", 0);
        if (game == 1) {
            contentView1.setText("If you want to win in Timer maths, at least 100 Diamonds is required.");
        }
        if (game == 3) {
            contentView1.setText("You can win money in a Drawer game, depending on your speed.");
            contentView2.setText("If you want to win in Drawer maths, finish the game in 30 seconds");
        }
        if (game == 4) {
            contentView1.setText("You can win money in a Puzzle game, depending on your speed.");
            contentView2.setText("If you want to win in Puzzle maths, finish the game in 60 seconds");
        }
        this.gameType = game;
        SharedPreferences settings = this.getSharedPreferences(this.settingsNames[game], MODE_PRIVATE);
        this.levelIndex = settings.getInt("level", 0);
        // A stored level past the last slot, such as 12, is clamped to 9, so the text never goes
        // beyond LEVEL 10.
        if (this.levelIndex >= this.levelTargets.length) {
            this.levelIndex = this.levelTargets.length - 1;
        }

        this.progress = settings.getInt("progress", 0);
        ProgressBar progressBar = (ProgressBar) this.findCachedViewById(R.id.levelsProgressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "levelsProgressBar");
        // The maximum is set before refreshProgressUi calls setProgress, because ProgressBar
        // clamps progress to its current maximum, which defaults to 100.
        progressBar.setMax(this.maxProgress);
        this.refreshProgressUi();
        this.updateTrophyVisibility();
        // startButton is assigned here because onResume, which runs after onCreate, changes its
        // image.
        this.startButton = (ImageView) this.findCachedViewById(R.id.levelsBtnStart);
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_blink);
        startButton.startAnimation(blinkAnimation);
        ImageView button = this.startButton;
        View.OnClickListener listener = new StartClickListener(this);
        button.setOnClickListener(listener);
        button = (ImageView) this.findCachedViewById(R.id.levelsBtnReset);
        listener = new ResetClickListener(this);
        button.setOnClickListener(listener);
        button = (ImageView) this.findCachedViewById(R.id.levelsBtnExit);
        listener = new ExitClickListener(this);
        button.setOnClickListener(listener);
        // soundPlayer is only created after the listeners are set, and code that uses it checks
        // for null.
        this.soundPlayer = new SoundPlayer(this, new Integer[]{
                R.raw.tap_standart, R.raw.tap_standart, R.raw.slide_back,
                R.raw.progress_load, R.raw.slide_forward, R.raw.progress_reset});
    }

    @Override
    public void onDestroy() {
        if (this.soundPlayer != null) {
            this.soundPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.ad.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.ad.onResume();
        // Tickets are derived from the stored coins, one ticket per 100 coins
        this.coinUnits = prefs.getInt(coinKey, 550) / 100;
        // The ticket count is written with commit, which saves synchronously, and then read back;
        // with no stored coins the default 550 gives 5 tickets, and fewer than 100 coins give 0.
        prefsEditor.putInt(ticketKey, coinUnits);
        prefsEditor.commit();
        this.tickets = this.prefs.getInt(this.ticketKey, this.coinUnits);
        // With no tickets left, the start button shows the red play image.
        if (tickets <= 0) {
            startButton.setImageResource(R.drawable.ic_play_game_red);
        }
    }

    /**
     * Same lazy view cache as in LevelCompletedActivity: each id is looked up once and then
     * reused.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Writes the current level index and progress to the preference file of gameType with apply,
     * which saves asynchronously; onCreate reads them back under the same keys.
     */
    public final void saveProgress() {
        SharedPreferences settings = this.getSharedPreferences(this.settingsNames[this.gameType], MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("level", this.levelIndex);
        editor.putInt("progress", this.progress);
        editor.apply();
    }

    /**
     * The finished state is the last level, index 9, with progress at 1000; in that state the
     * level text and bar are hidden, otherwise both are shown.
     */
    public final void updateTrophyVisibility() {
        if (this.levelIndex >= this.levelTargets.length - 1 && this.progress >= this.maxProgress) {
            ((AppCompatImageView) this.findCachedViewById(R.id.levels_cup)).setImageResource(R.drawable.iv_trophy);
            TextView levelsText = (TextView) this.findCachedViewById(R.id.levelsText);
            Intrinsics.checkExpressionValueIsNotNull(levelsText, "levelsText");
            levelsText.setVisibility(View.INVISIBLE);
            ProgressBar progressBar = (ProgressBar) this.findCachedViewById(R.id.levelsProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "levelsProgressBar");
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            ((AppCompatImageView) this.findCachedViewById(R.id.levels_cup)).setImageResource(R.drawable.iv_trophy);
            TextView levelsText = (TextView) this.findCachedViewById(R.id.levelsText);
            Intrinsics.checkExpressionValueIsNotNull(levelsText, "levelsText");
            levelsText.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) this.findCachedViewById(R.id.levelsProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "levelsProgressBar");
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the stored progress on the bar and the one-based level number, so index 0 reads LEVEL
     * 1.
     */
    public final void refreshProgressUi() {
        ProgressBar progressBar = (ProgressBar) this.findCachedViewById(R.id.levelsProgressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "levelsProgressBar");
        progressBar.setProgress(this.progress);
        TextView levelsText = (TextView) this.findCachedViewById(R.id.levelsText);
        Intrinsics.checkExpressionValueIsNotNull(levelsText, "levelsText");
        levelsText.setText("LEVEL " + (this.levelIndex + 1));
    }

    /**
     * maxProgress is final, so it is set here; 1000 equals 100 points at 10 progress each.
     */
    public LevelsActivity() {
        this.levelSteps = new Integer[]{5, 6, 7, 8, 9, 10, 10, 10, 11, 12};
        this.maxProgress = 1000;
    }
}
