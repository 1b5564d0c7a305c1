/*
 * A timed matching game: eight rows pair a left cell holding an arithmetic expression with a right
 * cell holding a result, and the player drags a line from one to its match. onCreate starts a
 * three-second countdown. Its first tick builds the cell layout, and later ticks fill the rows
 * with expressions that each have a different result. When the countdown finishes, startGame
 * shuffles the right column and starts a self-reposting stopwatch. Touch handling picks a first
 * cell, draws the drag path and picks a cell on the other side; releaseSelection judges the pair
 * and posts a runnable that either hides the pair or resets it. The game ends in a fail dialog at
 * 30 seconds, or in a congrats dialog whose reward tier depends on how fast every row was cleared.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.extra.ConnectView;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.extra.DrawingView;

import io.realm.internal.Collection;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Random;

import unnamed.DialogUtils;
import unnamed.RealmManager;
import unnamed.SoundPlayer;
import unnamed.WalletEntry;
import unnamed.RewardClickListener;
import unnamed.FailClickListener;
import unnamed.CongratsClickListener;
import unnamed.QueryResults;
import unnamed.BaseDatabase;

public class ConnectActivity extends AppCompatActivity {
    /**
     * Set by showSuccessDialog to the loaded WalletEntry results it iterates.
     */
    public QueryResults<WalletEntry> realmResults;
    public RealmManager realmInstance;
    /**
     * Both flags start false. The first countdown tick builds the layout and sets both to true, so
     * any later tick sees operationsReady and fills the cells that now exist.
     */
    public boolean layoutBuilt;
    public boolean operationsReady;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Preference file name and key of the coin count that onCreate lowers by 100 on every launch.
     */
    public String coinKey;
    public String prefsName;
    public StartAppAd startAppAd = new StartAppAd(this);
    public InterstitialAd interstitialAd;
    /**
     * Set once, by back press, by the 30-second timeout or by clearing every row. Both the fail
     * path and the congrats path check it first, so only one of them can run.
     */
    public boolean gameFinished;
    /**
     * sessionStartTime comes from uptimeMillis in startGame. sessionElapsed is the time since
     * then. When the game ends, accumulatedTime takes sessionElapsed, and totalElapsed is their
     * sum as shown on the stopwatch.
     */
    public long sessionStartTime;
    public long sessionElapsed;
    public long accumulatedTime;
    public long totalElapsed;
    public Handler timerHandler;
    public Handler delayHandler;
    public TextView stopWatchView;
    /**
     * Filled by timerRunnable from totalElapsed. Only seconds (wrapped at 60) and milliseconds are
     * displayed.
     */
    public int elapsedMinutes;
    public int elapsedSeconds;
    public int elapsedMillis;
    public MediaPlayer timerEndPlayer;

    /**
     * Indexes 0 and 1 take the intent's addLevel (default 20), and indexes 2 and 3 take mulLevel
     * (default 9).
     */
    public int[] operationLevels;        //store specific operation levels
    /**
     * Each enabled operation gets the next dense index and a disabled one gets -1, so
     * nextInt(operationCount) picks exactly one enabled operation. Example: only 0 and 2 enabled
     * gives [0, -1, 1, -1] with a count of 2.
     */
    public int[] operationIndexes;        //store random operation number relational to their corresponding operation button
    /**
     * Zero if the intent disables every operation; random.nextInt(0) then throws during
     * generation.
     */
    public int operationCount;                    //number of selected operation
    public int firstOperand;        //left operand for generate expression
    public int secondOperand;        //right operand for generate expression
    public int operationResult;        //result for generate expression
    public String operatorSymbol;

    /**
     * Both arrays have gridSize - 1 = 8 slots. Left cells are built with type 1 and two cells
     * wide, right cells with type 2 and one cell wide.
     */
    public ConnectView[] leftViews;
    public ConnectView[] rightViews;
    /**
     * The first is chosen on ACTION_DOWN and the second while moving over the opposite column. The
     * answer runnables clear both to null after the one-second feedback delay.
     */
    public ConnectView firstSelectedView;
    public ConnectView secondSelectedView;

    public Animation shakeAnimation;

    /**
     * Goes up by one per correct match and down by one per wrong match, never below zero. Each
     * change is passed to setResult as the activity's result code.
     */
    public int score = 0;
    /**
     * Written by showSuccessDialog with the coin value read before the reward was added.
     */
    public int previousPaisa;

    public DrawingView drawingView;

    public int correctColor;
    public int wrongColor;
    public int defaultTextColor;
    /**
     * Distance from a row's top to its cell's top, so the cell sits vertically centred in the row.
     * The touch hit tests use it too.
     */
    public int topOffset;

    /**
     * Only gridSize - 1 = 8 rows are ever used. Every loop and array bound subtracts one.
     */
    public int gridSize = 9;
    public int gridWidth;
    public int gridPadding;
    public int rowHeight;
    public int cellSize;

    /**
     * 1 means the left column and 2 the right, the same codes given to the ConnectView
     * constructors.
     */
    public char touchSide;    //remember which side is selected as first ConnectView

    /**
     * True during the one-second feedback after a pair is judged. onTouchEvent ignores every event
     * until a runnable clears it.
     */
    public boolean inputLocked;

    public SoundPlayer soundPlayer;

    public Random random;

    /**
     * Handed to SoundPlayer in onCreate. playMusic and playSound later refer to sounds by small
     * integer indexes.
     */
    public Integer[] soundIds = {
            R.raw.main_theme,
            R.raw.tap_route_1,
            R.raw.tap_route_2,
            R.raw.answer_true,
            R.raw.answer_false,
            R.raw.slide_back,
            R.raw.tap_hint,
            R.raw.blocks_merge
    };

    public String title;
    /**
     * Shown in the countdown dialog and then decremented, so the ticks display 3, 2, and so on.
     */
    public int countdown = 3;
    public CountDownTimer countdownTimer;

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        if (!this.gameFinished) {
            this.gameFinished = true;
            this.accumulatedTime += this.sessionElapsed;
            this.timerHandler.removeCallbacks(this.timerRunnable);
            finish();
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        // Realm has to be initialised before the default instance is fetched. That instance is
        // closed in onDestroy.
        RealmManager.init(this);
        this.realmInstance = RealmManager.getDefaultInstance();
        this.random = new Random();
        this.inputLocked = false;
        this.layoutBuilt = false;
        this.operationsReady = false;
        this.gameFinished = false;
        this.sessionElapsed = 0;
        this.accumulatedTime = 0;
        this.totalElapsed = 0;
        this.delayHandler = new Handler();
        this.operationLevels = new int[4];
        this.operationIndexes = new int[4];
        this.score = 0;
        this.title = getIntent().getStringExtra("title");
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation_egg_fast);
        this.correctColor = ContextCompat.getColor(this, R.color.green_500);
        this.wrongColor = ContextCompat.getColor(this, R.color.red_light);
        this.defaultTextColor = ContextCompat.getColor(this, R.color.white);
        // Allocated empty here. buildLayout fills them on the first countdown tick, before any
        // tick writes expressions into them.
        this.leftViews = new ConnectView[(this.gridSize - 1)];
        this.rightViews = new ConnectView[(this.gridSize - 1)];
        this.soundPlayer = new SoundPlayer(this, this.soundIds);
        this.timerEndPlayer = MediaPlayer.create(getApplicationContext(), R.raw.timer_end);
        this.stopWatchView = (TextView) findViewById(R.id.tv_stop_watch);
        final Dialog dialog = new Dialog(this);
        // The dialog shows the countdown digits. It is made non-cancelable below, so the player
        // can't skip the countdown.
        final TextView tvTimeStart = (TextView) DialogUtils.inflateDialogView(dialog, android.R.color.transparent, R.layout.dialog_time_start_now, R.id.tv_time_start_now);
        final Animation animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        // Runs for 3000 ms and ticks every 1000 ms. onFinish dismisses the dialog and calls
        // startGame, so the cells hold expressions before play starts.
        this.countdownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimeStart.startAnimation(animZoomOut);
                tvTimeStart.setText(String.valueOf(ConnectActivity.this.countdown));
                ConnectActivity.this.countdown--;
                // False on the first tick, so that tick only builds the layout. Each later tick
                // regenerates all eight rows from scratch.
                if (ConnectActivity.this.operationsReady) {
                    ConnectActivity.this.operationCount = 0;
                    Intent intent = ConnectActivity.this.getIntent();
                    // The operationChecked0 to operationChecked3 extras default to true. With no
                    // extras all four operations are enabled, giving indexes [0, 1, 2, 3] and a
                    // count of 4.
                    for (int i = 0; i < 4; i++) {
                        if (intent.getBooleanExtra("operationChecked" + i, true)) {
                            ConnectActivity.this.operationIndexes[i] = ConnectActivity.this.operationCount;
                            ConnectActivity.this.operationCount = ConnectActivity.this.operationCount + 1;
                        } else {
                            ConnectActivity.this.operationIndexes[i] = -1;
                        }
                        if (i < 2) {
                            ConnectActivity.this.operationLevels[i] = intent.getIntExtra("addLevel", 20);
                        } else {
                            ConnectActivity.this.operationLevels[i] = intent.getIntExtra("mulLevel", 9);
                        }
                    }
                    // Holds the results used so far in this pass. Because the do-while redraws
                    // until it finds a new result, each left cell has exactly one right cell with
                    // the same number.
                    HashSet<Integer> existedResult = new HashSet<>();
                    for (int row = 0; row < ConnectActivity.this.gridSize - 1; row++) {
                        int result;
                        int firstOperand;
                        int secondOperand;
                        String operatorSymbol;
                        do {
                            // Picks a dense index, and the if-chain maps it back to whichever
                            // operation holds that index.
                            int operation = ConnectActivity.this.random.nextInt(ConnectActivity.this.operationCount);
                            if (ConnectActivity.this.operationIndexes[0] >= 0 && operation == ConnectActivity.this.operationIndexes[0]) {
                                // addition picks the sum first and splits it into two operands
                                result = DialogUtils.randomOperand(ConnectActivity.this.operationLevels[0], 1, ConnectActivity.this.random, 2);
                                firstOperand = DialogUtils.randomOffsetValue(result, -1, ConnectActivity.this.random, 1);
                                secondOperand = result - firstOperand;
                                operatorSymbol = ConnectActivity.this.getString(R.string.plus);
                            } else {
                                if (ConnectActivity.this.operationIndexes[1] >= 0 && operation == ConnectActivity.this.operationIndexes[1]) {
                                    // Subtraction draws the minuend within the add level, then
                                    // draws the subtrahend with the minuend passed as its level.
                                    ConnectActivity.this.firstOperand = DialogUtils.randomOperand(ConnectActivity.this.operationLevels[1], 1, ConnectActivity.this.random, 2);
                                    ConnectActivity.this.secondOperand = DialogUtils.randomOperand(ConnectActivity.this.firstOperand, 1, ConnectActivity.this.random, 1);
                                    ConnectActivity.this.operationResult = ConnectActivity.this.firstOperand - ConnectActivity.this.secondOperand;
                                    ConnectActivity.this.operatorSymbol = ConnectActivity.this.getString(R.string.minus);
                                } else if (ConnectActivity.this.operationIndexes[2] >= 0 && operation == ConnectActivity.this.operationIndexes[2]) {
                                    // Both factors are drawn within the multiplication level, and
                                    // the result is their product.
                                    ConnectActivity.this.firstOperand = DialogUtils.randomOperand(ConnectActivity.this.operationLevels[2], 1, ConnectActivity.this.random, 2);
                                    ConnectActivity.this.secondOperand = DialogUtils.randomOperand(ConnectActivity.this.operationLevels[2], 1, ConnectActivity.this.random, 2);
                                    ConnectActivity.this.operationResult = ConnectActivity.this.firstOperand * ConnectActivity.this.secondOperand;
                                    ConnectActivity.this.operatorSymbol = ConnectActivity.this.getString(R.string.multiply);
                                } else if (ConnectActivity.this.operationIndexes[3] >= 0 && operation == ConnectActivity.this.operationIndexes[3]) {
                                    // Division is built backwards. Quotient and divisor each come
                                    // from nextInt(level - 1) + 2, which is 2..level, and the
                                    // dividend is their product, so it always divides exactly.
                                    // Example with level 9: quotient 4 and divisor 7 give 28 ÷ 7
                                    // with answer 4.
                                    ConnectActivity.this.operationResult = ConnectActivity.this.random.nextInt(ConnectActivity.this.operationLevels[3] - 1) + 2;
                                    ConnectActivity.this.secondOperand = ConnectActivity.this.random.nextInt(ConnectActivity.this.operationLevels[3] - 1) + 2;
                                    ConnectActivity.this.firstOperand = ConnectActivity.this.operationResult * ConnectActivity.this.secondOperand;
                                    ConnectActivity.this.operatorSymbol = ConnectActivity.this.getString(R.string.divide);
                                } else {
                                    ConnectActivity.this.finish();
                                }
                                // Subtraction, multiplication and division store their expression in the
                                // activity fields. It is copied back into the locals here so that
                                // every branch feeds the same uniqueness check below.
                                secondOperand = ConnectActivity.this.secondOperand;
                                firstOperand = ConnectActivity.this.firstOperand;
                                operatorSymbol = ConnectActivity.this.operatorSymbol;
                                result = ConnectActivity.this.operationResult;
                            }
                        } while (existedResult.contains(result));
                        existedResult.add(result);
                        // The left cell shows the expression and the right cell shows the result,
                        // and both carry the result as their number. Matching compares only those
                        // numbers.
                        ConnectActivity.this.leftViews[row].setText(firstOperand + " " + operatorSymbol + " " + secondOperand);
                        ConnectActivity.this.leftViews[row].setNumber(result);
                        ConnectActivity.this.rightViews[row].setText(String.valueOf(result));
                        ConnectActivity.this.rightViews[row].setNumber(result);
                    }
                }
                // Runs only on the first tick. It flips operationsReady after this tick's
                // generation check, so generation first happens on the next tick.
                if (!ConnectActivity.this.layoutBuilt) {
                    ConnectActivity.this.operationsReady = true;
                    ConnectActivity.this.layoutBuilt = true;
                    ConnectActivity.this.buildLayout();
                }
            }

            @Override
            public void onFinish() {
                Toast.makeText(ConnectActivity.this, "Start now ...", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                ConnectActivity.this.startGame();
            }
        }.start();
        dialog.show();
        dialog.setCancelable(false);
        // Lowers the stored coin count by 100 on each launch, taking 550 when none is stored, so a
        // first launch stores 450. apply writes in the background.
        this.prefsName = "videoz";
        this.coinKey = "coin";
        this.prefs = getSharedPreferences(this.prefsName, MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.prefsEditor.putInt(this.coinKey, this.prefs.getInt(this.coinKey, 550) - 100);
        this.prefsEditor.apply();
        AudienceNetworkAds.initialize(this);
        // Any earlier interstitial is destroyed before a new one is made. It is destroyed again in
        // onDestroy.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_Interstitial_1));
        // The interstitial is loaded with video caching. The second ad SDK is started with its own
        // id on the next line.
        this.interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        StartAppSDK.init(this, getResources().getString(R.string.startap), true);
    }

    @Override
    public void onDestroy() {
        // Tears down everything that could still fire or hold resources: the ad, the countdown
        // (whose ticks touch the views), the stopwatch and the pending answer runnables.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        this.countdownTimer.cancel();
        if (this.timerHandler != null) {
            this.timerHandler.removeCallbacks(this.timerRunnable);
        }
        // A null token removes every pending callback and message on this handler, including a
        // queued correct or wrong runnable.
        this.delayHandler.removeCallbacksAndMessages(null);
        this.timerEndPlayer.release();
        this.soundPlayer.release();
        this.realmInstance.close();
        super.onDestroy();
        this.soundPlayer.release();
    }

    @Override
    public void onPause() {
        // Music index 0 is paused here and resumed in onResume. onResume also runs after onCreate,
        // which starts the music at launch.
        super.onPause();
        this.startAppAd.onPause();
        this.soundPlayer.pauseMusic(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startAppAd.onResume();
        this.soundPlayer.playMusic(0);
    }

    private void buildLayout() {
        // Screen size in pixels drives all the geometry. Example: 1080 by 1920 with a 15 px
        // padding gives cellSize (1080 - 30) / 6 = 175, rowHeight (1920 - 30) / 8 = 236 and
        // gridWidth 1050.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.gridPadding = getResources().getDimensionPixelSize(R.dimen._5sdp);
        this.cellSize = (dm.widthPixels - (this.gridPadding * 2)) / 6;
        this.rowHeight = (dm.heightPixels - (this.gridPadding * 2)) / (this.gridSize - 1);
        this.gridWidth = dm.widthPixels - (this.gridPadding * 2);
        // The right side is integer-divided before it becomes a float. With cellSize 175 this
        // gives 700 / 9 = 77 px.
        float textSizePx = (this.cellSize * 4) / 9;
        RelativeLayout gridLayout = (RelativeLayout) findViewById(R.id.activity_connect);
        this.drawingView = new DrawingView(this);
        // The drawing overlay fills the parent. It is added before the cells
        // so the cells are drawn over the line.
        gridLayout.addView(this.drawingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // With the numbers above, 236 / 2 - 175 / 2 = 118 - 87 = 31 px from each row's top to its
        // cell.
        this.topOffset = (this.rowHeight / 2) - (this.cellSize / 2);
        int i = 0;
        while (i < this.gridSize - 1) {
            // A left cell spans two cell widths and sits at the parent's left edge, which matches
            // the x < 2 * cellSize test in onTouchEvent.
            this.leftViews[i] = new ConnectView(this, 1, this.cellSize * 2);
            this.leftViews[i].setTextColor(this.defaultTextColor);
            this.leftViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            this.leftViews[i].setBackgroundResource(R.drawable.rectangle_white_small);
            this.leftViews[i].setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams leftViewParams = new RelativeLayout.LayoutParams(this.cellSize * 2, this.cellSize);
            // Row i's cell top is rowHeight * i + topOffset, the same formula the touch hit tests
            // use.
            leftViewParams.topMargin = (this.rowHeight * i) + this.topOffset;
            gridLayout.addView(this.leftViews[i], leftViewParams);
            // Right cells are one cell wide and carry type 1's opposite, type 2.
            this.rightViews[i] = new ConnectView(this, 2, this.cellSize);
            this.rightViews[i].setTextColor(this.defaultTextColor);
            this.rightViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            this.rightViews[i].setBackgroundResource(R.drawable.rectangle_white_small);
            this.rightViews[i].setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams rightViewParams = new RelativeLayout.LayoutParams(this.cellSize, this.cellSize);
            rightViewParams.topMargin = (this.rowHeight * i) + this.topOffset;
            // onTouchEvent assumes the right cells end at
            // gridWidth.
            rightViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            gridLayout.addView(this.rightViews[i], rightViewParams);
            i++;
        }
    }

    private void startGame() {
        // Shuffles only the right column's text and numbers, in two passes of random swaps. The
        // views themselves stay in place, so the row hit tests still hold while answers no longer
        // line up with their expressions.
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < this.gridSize - 1; i++) {
                CharSequence temp = this.rightViews[i].getText();
                int temp2 = this.rightViews[i].getNumber();
                int nextInt = this.random.nextInt(this.gridSize - 1);
                // A self-swap is skipped. A number only ever moves together with its text, so
                // every cell stays consistent.
                if (i != nextInt) {
                    this.rightViews[i].setText(this.rightViews[nextInt].getText());
                    this.rightViews[i].setNumber(this.rightViews[nextInt].getNumber());
                    this.rightViews[nextInt].setText(temp);
                    this.rightViews[nextInt].setNumber(temp2);
                }
            }
        }
        // The stopwatch starts here, after the countdown, so countdown time is never counted.
        this.timerHandler = new Handler();
        this.sessionStartTime = SystemClock.uptimeMillis();
        this.timerHandler.postDelayed(this.timerRunnable, 0);
    }

    /**
     * Updates the stopwatch and re-queues itself with no delay, so it runs on every pass of the
     * main loop until removed. It also enforces the 30-second limit.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Total time is the earlier accumulated time plus the time since sessionStartTime.
            ConnectActivity.this.sessionElapsed = SystemClock.uptimeMillis() - ConnectActivity.this.sessionStartTime;
            ConnectActivity.this.totalElapsed = ConnectActivity.this.accumulatedTime + ConnectActivity.this.sessionElapsed;
            ConnectActivity.this.elapsedSeconds = (int) (ConnectActivity.this.totalElapsed / 1000);
            ConnectActivity.this.elapsedMinutes = ConnectActivity.this.elapsedSeconds / 60;
            ConnectActivity.this.elapsedSeconds %= 60;
            ConnectActivity.this.elapsedMillis = (int) (ConnectActivity.this.totalElapsed % 1000);
            // Shows seconds:milliseconds, for example 12345 ms as "12:345". Minutes are computed
            // but not shown.
            ConnectActivity.this.stopWatchView.setText(String.format("%01d", ConnectActivity.this.elapsedSeconds) + ":" + String.format("%03d", ConnectActivity.this.elapsedMillis));
            // Re-queued before the limit check. The check removes this callback again when the
            // game ends.
            ConnectActivity.this.timerHandler.postDelayed(this, 0);
            String elapsedTime = ConnectActivity.this.stopWatchView.getText().toString();
            // Drops the last four characters (the colon and three millisecond digits) and parses
            // the seconds. Example: "30:250" gives 30, which ends the game.
            int time = Integer.parseInt(elapsedTime.substring(0, elapsedTime.length() - 4));
            // The gameFinished guard keeps this from firing after the player has cleared all rows
            // or pressed back.
            if (!ConnectActivity.this.gameFinished && time >= 30) {
                ConnectActivity.this.gameFinished = true;
                ConnectActivity.this.accumulatedTime += ConnectActivity.this.sessionElapsed;
                ConnectActivity.this.timerHandler.removeCallbacks(ConnectActivity.this.timerRunnable);
                ConnectActivity.this.showFailDialog();
            }
        }
    };

    private void showFailDialog() {
        // Shows a non-cancelable dialog naming the intent's title. Its button is handled by
        // FailClickListener.
        final Dialog dialogFail = new Dialog(this);
        TextView tvFailContent = (TextView) DialogUtils.inflateDialogView(dialogFail, android.R.color.transparent, R.layout.dialog_fail, R.id.tv_dialog_content);
        Button btnOk = (Button) dialogFail.findViewById(R.id.btn_collect);
        tvFailContent.setText("You are failed in " + this.title);
        btnOk.setOnClickListener(new FailClickListener(this, dialogFail));
        dialogFail.show();
        dialogFail.setCancelable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While a pair is being shown as right or wrong, touches neither select nor draw.
        if (this.inputLocked) {
            return false;
        }
        // Shifts touch coordinates by the padding, so the hit tests work in the same space as
        // cellSize, rowHeight and gridWidth.
        float touchX = motionEvent.getX() - this.gridPadding;
        float touchY = motionEvent.getY() - this.gridPadding;
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int downX = (int) touchX;
                int downY = (int) touchY;
                if (this.firstSelectedView == null) {
                    // The left column spans x below 2 cells, and the right column is the last cell
                    // before gridWidth. A touch in the middle gap picks nothing.
                    if (downX < this.cellSize * 2) {
                        this.touchSide = 1;
                    } else if (this.gridWidth - downX < this.cellSize) {
                        this.touchSide = 2;
                    } else {
                        break;
                    }
                    // The row comes from integer division, and the touch must then fall strictly
                    // inside that row's cell. Example with rowHeight 236, topOffset 31 and
                    // cellSize 175: y = 500 is row 2 with a cell top of 503, so it misses; y = 600
                    // hits.
                    int row = downY / this.rowHeight;
                    if (row >= 0 && row < this.gridSize - 1) {
                        int rowTop = (this.rowHeight * row) + this.topOffset;
                        if (downY > rowTop && downY < this.cellSize + rowTop) {
                            if (this.touchSide == 1) {
                                this.firstSelectedView = this.leftViews[row];
                            } else {
                                this.firstSelectedView = this.rightViews[row];
                            }
                            // An INVISIBLE cell was already matched
                            // and can't be picked again.
                            if (this.firstSelectedView.getVisibility() == View.INVISIBLE) {
                                this.firstSelectedView = null;
                            } else {
                                this.firstSelectedView.setBackgroundResource(R.drawable.rectangle_white_selected_small);
                                this.soundPlayer.playSound(1);
                            }
                        }
                    }
                }
                // The drag path starts at the touch point in the default colour, but only once a
                // cell is actually selected.
                if (this.firstSelectedView != null) {
                    this.drawingView.paint.setColor(this.drawingView.defaultColor);
                    this.drawingView.path.reset();
                    this.drawingView.path.moveTo(touchX, touchY);
                    this.drawingView.lastX = touchX;
                    this.drawingView.lastY = touchY;
                    this.drawingView.invalidate();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                releaseSelection();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.firstSelectedView == null) {
                    break;
                } else {
                    DrawingView drawingView2 = this.drawingView;
                    // Only movements of at least 4 px on either axis extend the path. quadTo
                    // curves toward the midpoint of the last and current points, which smooths the
                    // drawn line.
                    float dx = Math.abs(touchX - drawingView2.lastX);
                    float dy = Math.abs(touchY - drawingView2.lastY);
                    if (dx >= 4.0f || dy >= 4.0f) {
                        drawingView2.path.quadTo(drawingView2.lastX, drawingView2.lastY, (touchX + drawingView2.lastX) / 2.0f, (touchY + drawingView2.lastY) / 2.0f);
                        drawingView2.lastX = touchX;
                        drawingView2.lastY = touchY;
                    }
                    this.drawingView.invalidate();
                    int moveX = (int) touchX;
                    int moveY = (int) touchY;
                    if (this.firstSelectedView == null) {
                        break;
                    } else {
                        int touchedSide;
                        // Finds the column under the finger, using the same bounds as ACTION_DOWN.
                        // In the middle gap any tentative second cell is released.
                        if (moveX < this.cellSize * 2) {
                            touchedSide = 1;
                        } else if (this.gridWidth - moveX < this.cellSize) {
                            touchedSide = 2;
                        } else {
                            if (this.secondSelectedView != null) {
                                this.secondSelectedView.setBackgroundResource(R.drawable.rectangle_white_small);
                                this.secondSelectedView = null;
                            }
                            return false;
                        }
                        // A cell in the same column as the first can never be its partner, so the
                        // move is ignored.
                        if (this.firstSelectedView.getType() == touchedSide) {
                            break;
                        } else {
                            // Same row and cell-span test as ACTION_DOWN. rowSecond <= gridSize -
                            // 2 is the same bound as < gridSize - 1.
                            int rowSecond = moveY / this.rowHeight;
                            if (rowSecond >= 0 && rowSecond <= this.gridSize - 2) {
                                int rowTop2 = (this.rowHeight * rowSecond) + this.topOffset;
                                if (moveY > rowTop2 && moveY < this.cellSize + rowTop2) {
                                    ConnectView selectedView = touchedSide == 1 ? this.leftViews[rowSecond] : this.rightViews[rowSecond];
                                    // The highlight changes only when the finger reaches a
                                    // different cell. The old candidate gets its plain background
                                    // back, and the tap sound plays once per new cell.
                                    if (selectedView != this.secondSelectedView) {
                                        if (this.secondSelectedView != null) {
                                            this.secondSelectedView.setBackgroundResource(R.drawable.rectangle_white_small);
                                        }
                                        this.secondSelectedView = selectedView;
                                        // A cell already matched stays INVISIBLE and can't become
                                        // the second cell.
                                        if (this.secondSelectedView.getVisibility() == View.INVISIBLE) {
                                            this.secondSelectedView = null;
                                        } else {
                                            this.secondSelectedView.setBackgroundResource(R.drawable.rectangle_white_selected_small);
                                            this.soundPlayer.playSound(2);
                                        }
                                    }
                                    break;
                                } else {
                                    // Between cells within a column, the candidate is dropped, so
                                    // lifting the finger there counts as no answer.
                                    if (this.secondSelectedView != null) {
                                        this.secondSelectedView.setBackgroundResource(R.drawable.rectangle_white_small);
                                        this.secondSelectedView = null;
                                    }
                                    break;
                                }
                            } else {
                                // Above the first row or below the last, any candidate is dropped
                                // as well.
                                if (this.secondSelectedView != null) {
                                    this.secondSelectedView.setBackgroundResource(R.drawable.rectangle_white_small);
                                    this.secondSelectedView = null;
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }

    public void releaseSelection() {
        // Three cases. With no first cell, it only clears the line. With a first cell but no
        // second, it deselects and clears. With both, it judges the pair.
        if (this.firstSelectedView == null || this.secondSelectedView != null) {
            if (this.firstSelectedView != null) {
                // Input stays locked until the posted runnable resets the selection a second
                // later.
                this.inputLocked = true;
                // A match means both cells carry the same result, for example "3 + 4" and a right
                // cell showing 7.
                if (this.secondSelectedView.getNumber() == this.firstSelectedView.getNumber()) {
                    this.firstSelectedView.setBackgroundResource(R.drawable.rectangle_white_selected_green_small);
                    this.firstSelectedView.setTextColor(this.correctColor);
                    this.secondSelectedView.setBackgroundResource(R.drawable.rectangle_white_selected_green_small);
                    this.secondSelectedView.setTextColor(this.correctColor);
                    this.drawingView.setColor(this.correctColor);
                    this.drawingView.finishLine();
                    this.drawingView.invalidate();
                    // After the delay the pair is hidden by correctAnswerRunnable, which also
                    // checks whether the board is clear.
                    this.delayHandler.postDelayed(this.correctAnswerRunnable, 1000);
                    this.score++;
                    setResult(this.score);
                    this.soundPlayer.playSound(3);
                } else {
                    // On a mismatch both cells shake and turn red. wrongAnswerRunnable restores
                    // them after one second.
                    this.firstSelectedView.startAnimation(this.shakeAnimation);
                    this.secondSelectedView.startAnimation(this.shakeAnimation);
                    this.firstSelectedView.setBackgroundResource(R.drawable.rectangle_white_selected_red_small);
                    this.firstSelectedView.setTextColor(this.wrongColor);
                    this.secondSelectedView.setBackgroundResource(R.drawable.rectangle_white_selected_red_small);
                    this.secondSelectedView.setTextColor(this.wrongColor);
                    this.drawingView.setColor(this.wrongColor);
                    this.drawingView.finishLine();
                    this.drawingView.invalidate();
                    this.delayHandler.postDelayed(this.wrongAnswerRunnable, 1000);
                    this.soundPlayer.playSound(4);
                    // The score never goes below zero, so a wrong answer at zero leaves it
                    // unchanged.
                    if (this.score > 0) {
                        this.score--;
                        setResult(this.score);
                    }
                }
            } else {
                // Both branches below end the line first and then clear the overlay.
                this.drawingView.finishLine();
                this.drawingView.clear();
            }
        } else {
            this.firstSelectedView.setBackgroundResource(R.drawable.rectangle_white_small);
            this.drawingView.finishLine();
            this.drawingView.clear();
            this.firstSelectedView = null;
        }
    }

    public Runnable wrongAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            // Puts both cells back to their unselected look, clears the line and unlocks input, so
            // both cells can be picked again.
            ConnectActivity.this.firstSelectedView.setBackgroundResource(R.drawable.rectangle_white_small);
            ConnectActivity.this.firstSelectedView.setTextColor(ConnectActivity.this.defaultTextColor);
            ConnectActivity.this.secondSelectedView.setBackgroundResource(R.drawable.rectangle_white_small);
            ConnectActivity.this.secondSelectedView.setTextColor(ConnectActivity.this.defaultTextColor);
            ConnectActivity.this.drawingView.clear();
            ConnectActivity.this.firstSelectedView = null;
            ConnectActivity.this.secondSelectedView = null;
            ConnectActivity.this.inputLocked = false;
        }
    };

    public Runnable correctAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            // INVISIBLE keeps each cell's space in the layout, so the other cells don't move and
            // the row hit tests stay valid. The touch code uses the same state to reject matched
            // cells.
            ConnectActivity.this.firstSelectedView.setVisibility(View.INVISIBLE);
            ConnectActivity.this.secondSelectedView.setVisibility(View.INVISIBLE);
            ConnectActivity.this.drawingView.clear();
            ConnectActivity.this.firstSelectedView = null;
            ConnectActivity.this.secondSelectedView = null;
            ConnectActivity.this.inputLocked = false;
            ConnectActivity.this.soundPlayer.playSound(7);
            // Scans the left column for any VISIBLE cell. Left and right cells are only ever
            // hidden in pairs, so checking one side is enough.
            boolean remainAnswer = false;
            int i = 0;
            // The game is over once no left cell is VISIBLE.
            while (true) {
                if (i >= ConnectActivity.this.gridSize - 1) {
                    break;
                } else if (ConnectActivity.this.leftViews[i].getVisibility() == View.VISIBLE) {
                    remainAnswer = true;
                    break;
                } else {
                    i++;
                }
            }
            // The stopwatch stops here, and the seconds are read back from its text the same way
            // timerRunnable reads them.
            if (!remainAnswer && !ConnectActivity.this.gameFinished) {
                ConnectActivity.this.gameFinished = true;
                ConnectActivity.this.soundPlayer.playSound(5);
                ConnectActivity.this.accumulatedTime += ConnectActivity.this.sessionElapsed;
                ConnectActivity.this.timerHandler.removeCallbacks(ConnectActivity.this.timerRunnable);
                String elapsedTime = ConnectActivity.this.stopWatchView.getText().toString();
                int time = Integer.parseInt(elapsedTime.substring(0, elapsedTime.length() - 4));
                // Reward tiers by seconds: 26 to 29 gives "1", 21 to 25 gives "2", 16 to 20 gives
                // "3", and 15 or less gives "5". Example: 18 s gives "3". At 30 s or more no
                // dialog appears.
                if (time < 30) {
                    if (time > 25) {
                        ConnectActivity.showCongratsDialog(ConnectActivity.this, "1");
                    } else if (time > 20) {
                        ConnectActivity.showCongratsDialog(ConnectActivity.this, "2");
                    } else if (time > 15) {
                        ConnectActivity.showCongratsDialog(ConnectActivity.this, "3");
                    } else {
                        ConnectActivity.showCongratsDialog(ConnectActivity.this, "5");
                    }
                }
            }
        }
    };

    /**
     * A non-cancelable alert whose OK button hands the chosen amount to CongratsClickListener.
     */
    public static void showCongratsDialog(final ConnectActivity activity, final String coinAmount) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Congrats");
        alertDialog.setMessage("LEVEL COMPLETED !");
        // The amount stays a string all the way to showSuccessDialog, which parses it with
        // Integer.parseInt.
        alertDialog.setPositiveButton("OK", new CongratsClickListener(activity, coinAmount));
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public static void showSuccessDialog(final ConnectActivity activity, String coinAmount) {
        // Builds an unfiltered query over the WalletEntry table through Realm's internal Table,
        // TableQuery and Collection classes. It loads the results right away and then begins a
        // write transaction.
        BaseDatabase database = activity.realmInstance;
        database.checkIfValid();
        Table table = database.schema.getSchemaForClass(WalletEntry.class).getTable();
        long nativeWhere = table.nativeWhere(table.nativePtr);
        TableQuery query = new TableQuery(table.context, table, nativeWhere);
        database.checkIfValid();
        Collection collection = new Collection(database.sharedRealm, query, null, null);
        QueryResults<WalletEntry> results = new QueryResults<>(database, collection, WalletEntry.class);
        results.realm.checkIfValid();
        results.collection.load();
        activity.realmResults = results;
        // Every change to entries must happen between this call and commitTransaction below.
        activity.realmInstance.beginTransaction(false);

        // The same unfiltered query is built again inside the transaction, and these are the
        // results the loop iterates.
        BaseDatabase database2 = activity.realmInstance;
        database2.checkIfValid();
        Table table2 = database2.schema.getSchemaForClass(WalletEntry.class).getTable();
        long nativeWhere2 = table2.nativeWhere(table2.nativePtr);
        TableQuery query2 = new TableQuery(table2.context, table2, nativeWhere2);
        database2.checkIfValid();
        Collection collection2 = new Collection(database2.sharedRealm, query2, null, null);
        QueryResults<WalletEntry> results2 = new QueryResults<>(database2, collection2, WalletEntry.class);
        results2.realm.checkIfValid();
        results2.collection.load();
        activity.realmResults = results2;
        // The reward is added to the coin of every WalletEntry row in the results. previousPaisa
        // holds the value read from the last row, before the addition.
        Collection.Iterator resultIterator = results2.new CollectionIterator();
        while (resultIterator.hasNext()) {
            final WalletEntry entry = (WalletEntry) resultIterator.next();
            activity.previousPaisa = entry.getPaisa();
            // coinAmount has to be a decimal integer string, or parseInt throws while the
            // transaction is still open.
            entry.setPaisa(Integer.parseInt(coinAmount) + activity.previousPaisa);
        }
        activity.realmInstance.commitTransaction();
        // Plays the timer-end sound as the reward dialog opens.
        activity.timerEndPlayer.start();

        final Dialog dialogWinCoin = new Dialog(activity);
        // The dialog's text shows the awarded amount, and it is non-cancelable, so it is closed
        // only through its collect button.
        final TextView tvWinCoin = (TextView) DialogUtils.inflateDialogView(dialogWinCoin, android.R.color.transparent, R.layout.dialog_success_psa, R.id.tv_win_coin);
        Button btnCollect = (Button) dialogWinCoin.findViewById(R.id.btn_collect);
        final ImageView rupeeImage = (ImageView) dialogWinCoin.findViewById(R.id.iv_rupee);
        final ImageView chakraImage = (ImageView) dialogWinCoin.findViewById(R.id.iv_chakra);

        Animation flipAnim = AnimationUtils.loadAnimation(activity, R.anim.flip_fast);
        // The image turns about its own centre, 180 degrees
        // every 3000 ms, forever.
        RotateAnimation anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        DialogUtils.setDurationAndRepeat(anim, 3000, Animation.INFINITE);
        chakraImage.startAnimation(anim);
        rupeeImage.startAnimation(flipAnim);

        tvWinCoin.setText(coinAmount);
        // RewardClickListener gets both animated images and the dialog, so it can act on them when
        // the collect button is pressed.
        btnCollect.setOnClickListener(new RewardClickListener(activity, chakraImage, rupeeImage, dialogWinCoin));
        dialogWinCoin.show();
        dialogWinCoin.setCancelable(false);
    }
}
