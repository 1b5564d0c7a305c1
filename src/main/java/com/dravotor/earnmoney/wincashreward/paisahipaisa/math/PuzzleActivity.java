/*
 * Runs a timed arithmetic puzzle with five equations whose ten operands are dealt as draggable
 * number tiles, which the player drops into two answer slots per row. A three-second countdown
 * builds the board on its first tick and deals equations on later ticks. Its onFinish then
 * shuffles the tiles and starts the stopwatch runnable, which reposts itself and shows a fail
 * dialog at 59 seconds. Each drop swaps numbers between the dragged tile and the highlighted
 * target, snaps the tile home and rechecks every row. When all rows hold, finishLevel clicks the
 * check button, which stops the clock and picks a points string from the elapsed seconds. Grid
 * fields (cellSize, leftOffset, padding, board size) are shared by layout, drag and hit-testing
 * code, and rewardWin adds points to every stored wallet row inside one write transaction.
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
import android.widget.ImageButton;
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
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.extra.NumberView;

import io.realm.internal.Collection;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import unnamed.BaseDatabase;
import unnamed.CongratsClickListener;
import unnamed.DialogUtils;
import unnamed.FailCollectClickListener;
import unnamed.HintAgreeClickListener;
import unnamed.HintClickListener;
import unnamed.NoHintClickListener;
import unnamed.QueryResults;
import unnamed.RealmManager;
import unnamed.RewardCollectClickListener;
import unnamed.SoundPlayer;
import unnamed.WalletEntry;

public class PuzzleActivity extends AppCompatActivity {
    public RealmManager realmHelper;
    public int savedCoins;
    public int leftOffset;
    public int cellSize;
    public int padding;
    public int boardWidth;
    public int boardHeight;
    /**
     * Stays false until the first countdown tick has created the tile views, so equations are
     * dealt only on later ticks, when setNumberWithText has views to write to.
     */
    public boolean operandsReady = false;
    public boolean solved;
    public boolean timerStopped = false;
    public String plusSymbol;
    public String minusSymbol;
    public String multiplySymbol;
    public String divideSymbol;
    public String title;
    public String currentOperatorSymbol;
    /**
     * Slot currently under the finger during a drag, marked with setState(2); null when the finger
     * is over no slot.
     */
    public NumberView hoverView;
    public int whiteColor;
    public int redColor;
    public int greenColor;
    public int orangeColor;
    /**
     * Tile being dragged; while it is non-null a further ACTION_DOWN is refused, until snapBack
     * clears it.
     */
    public NumberView draggedView;
    public int minutes, seconds, milliseconds;
    /**
     * Stopwatch bookkeeping: resumeTime is the uptime when counting began, sessionElapsed the time
     * since then, accumulatedTime the total banked at each stop, and totalElapsed their sum.
     */
    public long totalElapsed = 0L;
    public long sessionElapsed;
    public long resumeTime;
    public long accumulatedTime;
    public int lhsOperand;
    public int rhsOperand;
    public int resultValue;
    public TextView timerText;
    public Handler handler;
    public CountDownTimer countdownTimer;
    public int countdown;
    public int enabledOperationCount;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String prefsName = "videoz";
    public String coinKey = "coin";
    /**
     * For each operation (0 plus, 1 minus, 2 multiply, 3 divide, by the symbol each branch
     * assigns) holds its position among the enabled operations, or -1 if disabled. Example: with
     * minus unchecked the array is {0, -1, 1, 2} and enabledOperationCount is 3.
     */
    public int[] enabledOperationIndices = new int[4];
    public TextView[] equalsSigns = new TextView[5];
    public TextView[] operatorViews = new TextView[5];
    public int score = 0;
    public ImageButton checkButton;
    /**
     * Pool tiles indexed [row][column], two rows of five, which together hold the ten operands.
     */
    public NumberView[][] numberViews = new NumberView[2][5];
    /**
     * Answer slots indexed [equation][side], where side 0 is the left operand and side 1 the
     * right.
     */
    public NumberView[][] answerViews = new NumberView[5][2];
    public Random random = new Random();
    /**
     * Upper bounds for operand generation: entries 0 and 1 come from the addLevel extra (default
     * 20), entries 2 and 3 from mulLevel (default 9).
     */
    public int[] operandLevels = new int[4];
    public TextView[] resultViews = new TextView[5];
    public boolean started = false;
    public QueryResults<WalletEntry> walletResults;
    public Button hintButton;
    public StartAppAd startAppAd = new StartAppAd(PuzzleActivity.this);
    public SoundPlayer soundHelper;
    public InterstitialAd interstitialAd;
    public MediaPlayer timerEndSound;
    public String expressionLog;
    public Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is recomputed from uptime on every run instead of being summed per run,
            // so uneven scheduling does not drift the clock.
            sessionElapsed = SystemClock.uptimeMillis() - resumeTime;
            totalElapsed = accumulatedTime + sessionElapsed;
            // Example: totalElapsed 59123 gives seconds 59 and milliseconds 123, shown as 59:123;
            // minutes is computed but not part of the shown text.
            seconds = (int) (totalElapsed / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            milliseconds = (int) (totalElapsed % 1000);
            timerText.setText(String.format("%01d", seconds) + ":"
                    + String.format("%03d", milliseconds));
            // Reposting with zero delay makes the runnable run again as soon as the main thread is
            // free, until removeCallbacks stops it.
            handler.postDelayed(this, 0);

            // The seconds are read back from the shown text by dropping its last four characters,
            // the colon and three millisecond digits.
            String text = timerText.getText().toString();
            String time = text.substring(0, text.length() - 4);
            // timerStopped makes this fire once: at 59 seconds the running session is banked,
            // further runs are removed and the fail dialog opens.
            if (!timerStopped && Integer.parseInt(time) >= 59) {
                timerStopped = true;
                accumulatedTime += sessionElapsed;
                handler.removeCallbacks(timerTick);
                final Dialog coinCreditDialog = new Dialog(PuzzleActivity.this);
                TextView tvCoin = (TextView) DialogUtils.inflateDialogView(coinCreditDialog, android.R.color.transparent, R.layout.dialog_fail, R.id.tv_dialog_content);
                Button buttonCollect = coinCreditDialog.findViewById(R.id.btn_collect);

                tvCoin.setText(DialogUtils.stringBuilderOf("You are failed in ").append(title).toString());
                buttonCollect.setOnClickListener(new FailCollectClickListener(PuzzleActivity.this, coinCreditDialog));
                coinCreditDialog.show();
                // Not cancelable, so the player can leave only through the collect button's
                // listener.
                coinCreditDialog.setCancelable(false);
            }
        }
    };
    public Integer[] soundIds = {R.raw.main_theme, R.raw.element_raise, R.raw.element_lower, R.raw.answer_true, R.raw.slide_back, R.raw.tap_standart, R.raw.tap_hint};

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        RealmManager.init(this);
        // realmHelper stays open for the activity's life and is closed in onDestroy.
        realmHelper = RealmManager.getDefaultInstance();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        timerText = (TextView) findViewById(R.id.tv_stop_watch);
        this.soundHelper = new SoundPlayer(this, soundIds);
        timerEndSound = MediaPlayer.create(getApplicationContext(), R.raw.timer_end);
        final Dialog countdownDialog = new Dialog(PuzzleActivity.this);
        // Shown and then decremented on each tick, so successive ticks display 3, 2, 1.
        countdown = 3;
        final TextView tvTimeStart = (TextView) DialogUtils.inflateDialogView(countdownDialog, android.R.color.transparent, R.layout.dialog_time_start_now, R.id.tv_time_start_now);
        final Animation zoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        // Three-second countdown with one-second ticks. The first tick only builds the board
        // because started is false; each later tick, with operandsReady now true, deals a fresh
        // set of equations into the same views, so the last tick's set is the one played.
        countdownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvTimeStart.startAnimation(zoomOut);
                tvTimeStart.setText(String.valueOf(countdown));
                countdown--;
                if (operandsReady) {
                    PuzzleActivity.this.plusSymbol = getString(R.string.plus);
                    PuzzleActivity.this.minusSymbol = getString(R.string.minus);
                    PuzzleActivity.this.multiplySymbol = getString(R.string.multiply);
                    PuzzleActivity.this.divideSymbol = getString(R.string.divide);
                    enabledOperationCount = 0;
                    Intent intent = getIntent();
                    // An operation is enabled unless its operationChecked extra is false; enabled
                    // ones get consecutive indices so nextInt(enabledOperationCount) picks among
                    // them with equal chance.
                    for (int i = 0; i < 4; i++) {
                        if (intent.getBooleanExtra("operationChecked" + i, true)) {
                            enabledOperationIndices[i] = enabledOperationCount;
                            ++enabledOperationCount;
                        } else {
                            enabledOperationIndices[i] = -1;
                        }
                        if (i < 2) {
                            operandLevels[i] = intent.getIntExtra("addLevel", 20);
                        } else {
                            operandLevels[i] = intent.getIntExtra("mulLevel", 9);
                        }
                    }
                    expressionLog = "";
                    // Results already used; the do-while redraws an equation until its result is
                    // new, so the five shown results are all different.
                    final Set<Integer> results = new HashSet<>();
                    for (int i = 0; i < 5; ++i) {
                        int result;
                        int lhs;
                        int rhs;
                        String symbol;
                        do {
                            // op is matched against each operation's stored index; disabled
                            // operations hold -1 and the >= 0 test keeps them from matching.
                            int op = random.nextInt(enabledOperationCount);
                            if (enabledOperationIndices[0] >= 0 && op == enabledOperationIndices[0]) {
                                // addition keeps its values local and leaves the operand fields untouched
                                result = DialogUtils.randomOperand(operandLevels[0], 1, random, 2);
                                lhs = DialogUtils.randomOffsetValue(result, -1, random, 1);
                                // rhs is derived from the result so that lhs + rhs equals result
                                // exactly.
                                rhs = result - lhs;
                                symbol = plusSymbol;
                            } else {
                                if (enabledOperationIndices[1] >= 0 && op == enabledOperationIndices[1]) {
                                    lhsOperand = DialogUtils.randomOperand(operandLevels[1], 1, random, 2);
                                    // rhsOperand is drawn with lhsOperand as its bound, and
                                    // resultValue is their difference.
                                    rhsOperand = DialogUtils.randomOperand(lhsOperand, 1, random, 1);
                                    resultValue = lhsOperand - rhsOperand;
                                    currentOperatorSymbol = minusSymbol;
                                } else if (enabledOperationIndices[2] >= 0 && op == enabledOperationIndices[2]) {
                                    lhsOperand = DialogUtils.randomOperand(operandLevels[2], 1, random, 2);
                                    rhsOperand = DialogUtils.randomOperand(operandLevels[2], 1, random, 2);
                                    resultValue = lhsOperand * rhsOperand;
                                    currentOperatorSymbol = multiplySymbol;
                                } else if (enabledOperationIndices[3] >= 0 && op == enabledOperationIndices[3]) {
                                    // Division is built backwards from the quotient so it is
                                    // always exact; quotient and divisor each fall in 2..level,
                                    // and mulLevel must be at least 2 because nextInt rejects a
                                    // bound below 1. Example with level 9: quotient 4 and divisor
                                    // 7 give lhsOperand 28, dealt as 28 divided by 7 equals 4.
                                    resultValue = random.nextInt(operandLevels[3] - 1) + 2;
                                    rhsOperand = random.nextInt(operandLevels[3] - 1) + 2;
                                    lhsOperand = resultValue * rhsOperand;
                                    currentOperatorSymbol = divideSymbol;
                                } else {
                                    finish();
                                }
                                // Minus, multiply and divide write to the shared operand fields,
                                // and the values are copied into the locals here so every branch
                                // leaves lhs, rhs, symbol and result set.
                                rhs = rhsOperand;
                                lhs = lhsOperand;
                                symbol = currentOperatorSymbol;
                                result = resultValue;
                            }
                        } while (results.contains(result));
                        results.add(result);
                        // Equation i puts its left operand in pool row 0 and its right operand in
                        // row 1, both in column i; shuffleNumberTiles mixes them before play.
                        numberViews[0][i].setNumberWithText(lhs);
                        numberViews[1][i].setNumberWithText(rhs);
                        resultViews[i].setText(String.valueOf(result));
                        operatorViews[i].setText(symbol);
                        // Each line is prepended, so expressionLog lists the equations in reverse
                        // order of generation.
                        expressionLog = (lhs + " " + symbol + " " + rhs + " = " + result + "\n").concat(expressionLog);
                    }
                }
                if (!started) {
                    operandsReady = true;
                    started = true;
                    greenColor = ContextCompat.getColor(PuzzleActivity.this, R.color.green_500);
                    redColor = ContextCompat.getColor(PuzzleActivity.this, R.color.red_light);
                    orangeColor = ContextCompat.getColor(PuzzleActivity.this, R.color.color_orange);
                    whiteColor = ContextCompat.getColor(PuzzleActivity.this, R.color.white);
                    final DisplayMetrics metrics = new DisplayMetrics();
                    PuzzleActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    padding = PuzzleActivity.this.getResources().getDimensionPixelSize(R.dimen._5sdp);
                    // Example: a 1080 by 1920 screen with 10 px padding gives a board of 1060 by
                    // 1900; max_w is 212 and max_h is 211, so cellSize is 211 and leftOffset is
                    // (1060 - 1055) / 2 = 2.
                    boardHeight = metrics.heightPixels - 2 * padding;
                    boardWidth = metrics.widthPixels - 2 * padding;
                    int max_w = boardWidth / 5;
                    int max_h = boardHeight / 9;
                    // The board needs five columns and nine rows, so the cell is the smaller
                    // quotient. leftOffset is set only when height limits the cell, centring the
                    // five columns; otherwise it keeps its default of 0.
                    if (max_w < max_h) {
                        cellSize = max_w;
                    } else {
                        cellSize = max_h;
                        leftOffset = (boardWidth - cellSize * 5) / 2;
                    }
                    // Text is two fifths of the cell, for example 84 px for a 211 px cell.
                    int textSize = 2 * cellSize / 5;
                    final RelativeLayout layout = (RelativeLayout) findViewById(R.id.puzzle_layout);
                    if (layout == null) {
                        return;
                    }
                    for (int row = 0; row < 2; ++row) {
                        for (int j = 0; j < 5; ++j) {
                            // The second constructor argument is the role that snapBack reads: 1
                            // for pool tiles, 2 for answer slots; row and column give the tile's
                            // home cell.
                            numberViews[row][j] = new NumberView(PuzzleActivity.this, 1, row, j);
                            numberViews[row][j].setTextColor(whiteColor);
                            numberViews[row][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            numberViews[row][j].setOnTouchListener(new TileTouchListener());
                            numberViews[row][j].setState(1);
                            numberViews[row][j].setColorState(4);
                            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellSize, cellSize);
                            params.leftMargin = cellSize * j + leftOffset;
                            // Pool tiles sit in rows 1 and 2 counted from the bottom. With
                            // ALIGN_PARENT_BOTTOM the margins are measured from the bottom
                            // edge.
                            params.bottomMargin = cellSize * (row + 1);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layout.addView(numberViews[row][j], params);
                        }
                    }
                    // Each equation row sits at grid row row + 4 from the bottom, holding a slot
                    // in column 0, operator in column 1, slot in column 2, equals sign in column 3
                    // and result in column 4.
                    for (int row = 0; row < 5; ++row) {
                        for (int j = 0; j < 2; ++j) {
                            (answerViews[row][j] = new NumberView(PuzzleActivity.this, 2, row, j)).setTextColor(whiteColor);
                            answerViews[row][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            answerViews[row][j].setState(1);
                            answerViews[row][j].setOnTouchListener(new TileTouchListener());
                            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellSize, cellSize);
                            // Answer slots sit in columns 0 and 2, so side j is placed at column 2
                            // * j.
                            params.leftMargin = cellSize * 2 * j + leftOffset;
                            params.bottomMargin = cellSize * (row + 4);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layout.addView(answerViews[row][j], params);
                        }
                        (operatorViews[row] = new TextView(PuzzleActivity.this)).setTextColor(whiteColor);
                        operatorViews[row].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        // Placeholder text until a later tick writes the real operator symbol.
                        operatorViews[row].setText("×");
                        operatorViews[row].setGravity(Gravity.CENTER);
                        final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(cellSize, cellSize);
                        params2.leftMargin = cellSize + leftOffset;
                        params2.bottomMargin = cellSize * (row + 4);
                        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layout.addView(operatorViews[row], params2);
                        (equalsSigns[row] = new TextView(PuzzleActivity.this)).setTextColor(whiteColor);
                        equalsSigns[row].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        equalsSigns[row].setText("=");
                        equalsSigns[row].setGravity(Gravity.CENTER);
                        final RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(cellSize, cellSize);
                        params3.leftMargin = cellSize * 3 + leftOffset;
                        params3.bottomMargin = cellSize * (row + 4);
                        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layout.addView(equalsSigns[row], params3);
                        (resultViews[row] = new TextView(PuzzleActivity.this)).setTextColor(whiteColor);
                        resultViews[row].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        resultViews[row].setGravity(Gravity.CENTER);
                        final RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(cellSize, cellSize);
                        params4.leftMargin = cellSize * 4 + leftOffset;
                        params4.bottomMargin = cellSize * (row + 4);
                        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layout.addView(resultViews[row], params4);
                    }
                    checkButton = new ImageButton(PuzzleActivity.this);
                    checkButton.setImageResource(R.drawable.ic_check);
                    checkButton.setBackgroundResource(R.drawable.btn_rectangle_transparent);
                    checkButton.setOnClickListener(new CheckClickListener());
                    final RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The check button sits centred at the bottom. It stays hidden until
                    // finishLevel shows it.
                    params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layout.addView(checkButton, params5);
                    checkButton.setVisibility(View.INVISIBLE);
                    hintButton = new Button(PuzzleActivity.this);
                    hintButton.setBackgroundResource(R.drawable.btn_rectangle_transparent);
                    hintButton.setOnClickListener(new HintClickListener(PuzzleActivity.this));
                    hintButton.setText("HINT");
                    hintButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    hintButton.setTextColor(orangeColor);
                    final RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, cellSize);
                    params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layout.addView(hintButton, params6);
                }
            }

            public void onFinish() {
                Toast.makeText(PuzzleActivity.this, "Start now ...", Toast.LENGTH_SHORT).show();
                countdownDialog.dismiss();
                // Shuffling runs after the last tick, so it mixes the operands of the equations
                // actually shown, just before timing starts.
                shuffleNumberTiles();
                handler = new Handler();
                // Timing starts here; timerTick measures every session from resumeTime.
                resumeTime = SystemClock.uptimeMillis();
                handler.postDelayed(timerTick, 0);
            }
        }.start();
        countdownDialog.show();
        countdownDialog.setCancelable(false);
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Every creation of the activity reads the stored coin balance, 550 when none is saved,
        // and writes it back 100 lower; apply commits asynchronously.
        int coin = prefs.getInt(coinKey, 550);
        prefsEditor.putInt(coinKey, coin - 100);
        prefsEditor.apply();
        AudienceNetworkAds.initialize(this);
        // Any earlier interstitial is destroyed before a new one is created and loaded with video
        // caching.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_Interstitial_1));
        EnumSet<CacheFlag> cacheFlags = EnumSet.of(CacheFlag.VIDEO);
        interstitialAd.loadAd(cacheFlags);
        StartAppSDK.init(PuzzleActivity.this, getResources().getString(R.string.startap), true);
    }

    /**
     * Swaps each of the ten tiles' numbers with a randomly picked tile, possibly itself. Only the
     * numbers move, and the same ten values stay on the board; the views keep their places.
     */
    private void shuffleNumberTiles() {
        for (int i = 0; i < 5; ++i) {
            for (int j = 0; j < 2; ++j) {
                final int temp = numberViews[j][i].getNumber();
                final int swapRow = random.nextInt(2);
                final int swapCol = random.nextInt(5);
                numberViews[j][i].setNumberWithText(numberViews[swapRow][swapCol].getNumber());
                numberViews[swapRow][swapCol].setNumberWithText(temp);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        // Cancelling the countdown keeps onTick and onFinish from running after the activity is
        // gone; the stopwatch is removed only if onFinish has created the handler.
        this.countdownTimer.cancel();
        if (handler != null) {
            handler.removeCallbacks(timerTick);
        }
        this.soundHelper.release();
        this.timerEndSound.release();
        this.realmHelper.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
        // Background music is paused and resumed along with the activity's pause and resume.
        this.soundHelper.pauseMusic(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
        this.soundHelper.playMusic(0);
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        // A running clock is stopped and its session banked before leaving; both branches clear
        // hintUsed and finish.
        if (!timerStopped) {
            timerStopped = true;
            accumulatedTime += sessionElapsed;
            handler.removeCallbacks(timerTick);
            // hintUsed is static and so outlives this activity; resetting it here lets the next
            // puzzle show the hint rule dialog again.
            hintUsed = false;
            PuzzleActivity.this.finish();
        } else {
            hintUsed = false;
            PuzzleActivity.this.finish();
        }
    }

    /**
     * Centres the tile under the finger by converting raw screen coordinates into margins from the
     * layout's bottom-left, taking off padding and half a cell.
     */
    public void moveNumberView(final NumberView view, final float eventX, final float eventY) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        final int bottomMargin = this.boardHeight - ((int) eventY - this.padding - this.cellSize / 2);
        final int leftMargin = (int) eventX - this.padding - this.cellSize / 2;
        // The bottom margin is capped so the tile cannot rise above the board's top, and the left
        // margin is kept between 0 and the last full cell.
        params.bottomMargin = Math.min(bottomMargin, this.boardHeight - this.cellSize);
        params.leftMargin = Math.min(Math.max(0, leftMargin), this.boardWidth - this.cellSize);
        view.setLayoutParams(params);
        // Brought to the front so the dragged tile is drawn over the slots it passes.
        view.bringToFront();
    }

    /**
     * Maps a raw touch point to a grid cell and moves the highlight there, restoring the previous
     * target with setState(1).
     */
    public void highlightTarget(final NumberView view, final float eventX, final float eventY) {
        final int bottomMargin = this.boardHeight - (int) eventY;
        final int leftMargin = (int) eventX - this.padding - this.leftOffset;
        // row counted from the bottom: rows 1-2 hold the number tiles, rows 4-8 the answer slots
        int i = (bottomMargin + this.padding + this.cellSize) / this.cellSize;
        if (i >= 9) {
            i = 8;
        }
        // Example with cellSize 211, boardHeight 1900, padding 10 and leftOffset 2: a touch at y
        // 1700, x 450 gives bottomMargin 200, row (200 + 10 + 211) / 211 = 1 and column (450 - 10
        // - 2) / 211 = 2, so numberViews[0][2] becomes the target.
        final int j = leftMargin / this.cellSize;
        // Only columns 0 and 2 of rows 4 to 8 are answer slots, and j / 2 maps them to side 0 or
        // 1; operator, equals and result cells are never targets.
        if (i > 3 && (j == 0 || j == 2)) {
            if (this.hoverView != this.answerViews[i - 4][j / 2]) {
                if (this.hoverView != null) {
                    this.hoverView.setState(1);
                }
                this.hoverView = this.answerViews[i - 4][j / 2];
                // The dragged tile itself is never highlighted, though it may still be recorded as
                // the target.
                if (this.hoverView != view) {
                    this.hoverView.setState(2);
                }
            }
        } else if (i > 0 && i < 3 && j >= 0 && j < 5) {
            if (this.hoverView != this.numberViews[i - 1][j]) {
                if (this.hoverView != null) {
                    this.hoverView.setState(1);
                }
                this.hoverView = this.numberViews[i - 1][j];
                if (this.hoverView != view) {
                    this.hoverView.setState(2);
                }
            }
        } else if (this.hoverView != null) {
            this.hoverView.setState(1);
            this.hoverView = null;
        }
    }

    /**
     * Returns a tile to its home cell using its role, row and column, then clears the highlight
     * and draggedView so a new drag can begin.
     */
    public void snapBack(final NumberView view) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (view.getRole() == 1) {
            params.bottomMargin = this.cellSize * (view.getRow() + 1);
            params.leftMargin = view.getColumn() * this.cellSize + this.leftOffset;
            view.setLayoutParams(params);
        } else {
            params.bottomMargin = this.cellSize * (view.getRow() + 4);
            // Answer slots sit two cells apart, columns 0 and 2, matching their placement in
            // onCreate.
            params.leftMargin = view.getColumn() * this.cellSize * 2 + this.leftOffset;
            view.setLayoutParams(params);
        }
        if (this.hoverView != null) {
            this.hoverView.setState(1);
            this.hoverView = null;
        }
        this.draggedView = null;
    }

    /**
     * Colours the operator, equals sign and result of one row together, showing whether that row
     * is right, wrong or incomplete.
     */
    public void setOperatorColor(final int color, final int row) {
        this.operatorViews[row].setTextColor(color);
        this.equalsSigns[row].setTextColor(color);
        this.resultViews[row].setTextColor(color);
    }

    public void finishLevel() { // hides the tiles and clicks the check button
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 5; ++j) {
                this.numberViews[i][j].setVisibility(View.INVISIBLE);
            }
        }
        this.checkButton.setVisibility(View.VISIBLE);
        // score grows by 5 on each call and is passed to setResult as the result code.
        setResult(this.score += 5);
        hintButton.setVisibility(View.INVISIBLE);
        // performClick runs CheckClickListener.onClick at once, which stops the clock and shows
        // the congrats dialog.
        checkButton.performClick();
    }

    /**
     * Adds points paisa to every WalletEntry inside one write transaction, then shows the win dialog
     * with points as the amount.
     */
    public static void rewardWin(PuzzleActivity activity, final int points) {
        // The first query loads every WalletEntry before the transaction opens and stores the
        // results in walletResults.
        BaseDatabase database = activity.realmHelper;
        database.checkIfValid();
        Table table = database.schema.getSchemaForClass(WalletEntry.class).getTable();
        long nativeWhere = table.nativeWhere(table.nativePtr);
        TableQuery query = new TableQuery(table.context, table, nativeWhere);
        database.checkIfValid();
        Collection collection = new Collection(database.sharedRealm, query, null, null);
        QueryResults<WalletEntry> results = new QueryResults<>(database, collection, WalletEntry.class);
        results.realm.checkIfValid();
        results.collection.load();
        activity.walletResults = results;
        // After the write transaction opens, the query is built and loaded again, and the loop
        // below changes the entries of this second result set.
        activity.realmHelper
                .beginTransaction(false);
        database = activity.realmHelper;
        database.checkIfValid();
        table = database.schema.getSchemaForClass(WalletEntry.class).getTable();
        nativeWhere = table.nativeWhere(table.nativePtr);
        query = new TableQuery(table.context, table, nativeWhere);
        database.checkIfValid();
        collection = new Collection(database.sharedRealm, query, null, null);
        results = new QueryResults<>(database, collection, WalletEntry.class);
        results.realm.checkIfValid();
        results.collection.load();
        activity.walletResults = results;
        // With no WalletEntry rows the loop does nothing, but the transaction is still committed
        // and the win dialog still shown.
        Collection.Iterator iterator = results.new CollectionIterator();
        while (iterator.hasNext()) {
            WalletEntry walletentry = (WalletEntry) iterator.next();
            // savedCoins ends up holding the pre-update balance of the last entry visited.
            activity.savedCoins = walletentry.getPaisa();
            walletentry.setPaisa(activity.savedCoins + points);
        }
        activity.realmHelper.commitTransaction();
        // The end sound plays once the new balances are committed.
        activity.timerEndSound.start();
        final Dialog dialog = new Dialog(activity);
        TextView tvWinCoin = (TextView) DialogUtils.inflateDialogView(dialog, android.R.color.transparent, R.layout.dialog_success_psa, R.id.tv_win_coin);
        Button btn_dialog_collect = dialog.findViewById(R.id.btn_collect);
        final ImageView ivRupee = dialog.findViewById(R.id.iv_rupee);
        ImageView ivChakra = dialog.findViewById(R.id.iv_chakra);
        final Animation flipFast = AnimationUtils.loadAnimation(activity, R.anim.flip_fast);
        // Turns the image half a turn about its own centre, with 3000 ms and Animation.INFINITE
        // passed to DialogUtils.setDurationAndRepeat.
        RotateAnimation rotateanimation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        DialogUtils.setDurationAndRepeat(rotateanimation, 3000L, Animation.INFINITE);
        ivChakra.startAnimation(rotateanimation);
        ivRupee.startAnimation(flipFast);
        tvWinCoin.setText(String.valueOf(points));
        btn_dialog_collect.setOnClickListener(new RewardCollectClickListener(activity, ivChakra, ivRupee, dialog));
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Shows a dialog that cannot be cancelled and whose OK button hands the points string to
     * CongratsClickListener.
     */
    public static void showCongrats(final PuzzleActivity activity, final String points) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Congrats");
        builder.setMessage("LEVEL COMPLETED !");
        builder.setPositiveButton("OK", new CongratsClickListener(activity, points));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Static, so it is shared by every instance and survives one activity ending; onBackPressed
     * clears it.
     */
    public static boolean hintUsed = false;

    /**
     * While hintUsed is false, shows the hint rule with an agree button; otherwise shows an alert
     * that no hint is left.
     */
    public void showHintDialog() {
        if (!hintUsed) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(PuzzleActivity.this);
            builder.setTitle("Rule of Hint");
            builder.setMessage("If you watch Hint, the paisa you win in this game will be Half.");
            builder.setPositiveButton("I Agree", new HintAgreeClickListener(PuzzleActivity.this));
            builder.show();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(PuzzleActivity.this);
            builder.setTitle("Alert !");
            builder.setMessage("You don't have chance of Hint.");
            builder.setPositiveButton("OK", new NoHintClickListener(PuzzleActivity.this));
            builder.show();
        }
    }

    /**
     * Ends the round: stops the clock once, hides it and maps the elapsed seconds to a points
     * string for showCongrats.
     */
    public class CheckClickListener implements View.OnClickListener {
        public void onClick(final View view) {
            soundHelper.playSound(5);
            soundHelper.playSound(4);
            // Once timerStopped is set, later clicks only play the sounds, so the congrats dialog
            // appears at most once.
            if (!timerStopped) {
                timerText.setVisibility(View.INVISIBLE);
                timerStopped = true;
                accumulatedTime += sessionElapsed;
                handler.removeCallbacks(timerTick);
                String time = timerText.getText().toString();
                time = time.substring(0, time.length() - 4);
                // Finishing faster earns more: above 50 seconds gives "1", above 40 gives "2",
                // above 30 gives "3", otherwise "5". Example: 45 seconds gives "2".
                if (Integer.parseInt(time) < 60) {
                    if (Integer.parseInt(time) > 50) {
                        showCongrats(PuzzleActivity.this, "1");
                    } else if (Integer.parseInt(time) > 40) {
                        showCongrats(PuzzleActivity.this, "2");
                    } else if (Integer.parseInt(time) > 30) {
                        showCongrats(PuzzleActivity.this, "3");
                    } else {
                        showCongrats(PuzzleActivity.this, "5");
                    }
                }
            }
        }
    }

    /**
     * Drives dragging for both pool tiles and answer slots, so a number can move pool to slot,
     * slot to slot or slot back to pool.
     */
    public class TileTouchListener implements View.OnTouchListener {
        public boolean onTouch(final View view, final MotionEvent event) {
            final int action = event.getAction();
            final NumberView numberView = (NumberView) view;
            // A number of 0 marks an empty tile, which cannot be dragged. While solved is true
            // every touch is ignored, including after a full solve.
            if (numberView.getNumber() == 0 || solved) {
                return false;
            }
            switch (action) {
                // A drag starts only if no other tile is being dragged,
                // which blocks a second finger.
                case MotionEvent.ACTION_DOWN: {
                    if (PuzzleActivity.this.draggedView != null) {
                        return false;
                    }
                    PuzzleActivity.this.draggedView = numberView;
                    soundHelper.playSound(1);
                    PuzzleActivity.this.moveNumberView(numberView, event.getRawX(), event.getRawY());
                    PuzzleActivity.this.highlightTarget(numberView, event.getRawX(), event.getRawY());
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float eventX = event.getRawX();
                    final float eventY = event.getRawY();
                    PuzzleActivity.this.moveNumberView(numberView, eventX, eventY);
                    PuzzleActivity.this.highlightTarget(numberView, eventX, eventY);
                    return true;
                }
                // The dragged tile swaps numbers with the highlighted
                // target before the tile is snapped back.
                case MotionEvent.ACTION_UP: {
                    // On release the number swap happens whether the target is a pool tile or an
                    // answer slot.
                    soundHelper.playSound(2);
                    if (PuzzleActivity.this.hoverView != null) {
                        // Swapping instead of copying keeps all ten numbers on the board; dropping
                        // onto an empty slot, number 0, moves the number there and leaves the
                        // source empty.
                        final int temp = numberView.getNumber();
                        numberView.setNumberWithText(PuzzleActivity.this.hoverView.getNumber());
                        PuzzleActivity.this.hoverView.setNumberWithText(temp);
                    }
                    PuzzleActivity.this.snapBack(numberView);
                    // solved starts true and is cleared by any wrong or incomplete row, so it
                    // stays true only when all five rows are correct.
                    solved = true;
                    // Every row is rechecked after each drop, so earlier right rows can turn wrong
                    // when one of their numbers is moved away.
                    for (int i = 0; i < 5; i++) {
                        final int first = PuzzleActivity.this.answerViews[i][0].getNumber();
                        final int second = PuzzleActivity.this.answerViews[i][1].getNumber();
                        final int result = Integer.parseInt(PuzzleActivity.this.resultViews[i].getText().toString());
                        // A row is judged only once both slots are filled; a right row gets colour
                        // state 2 and green text, a wrong row state 3 and red text.
                        if (first != 0 && second != 0) {
                            if (((PuzzleActivity.this.operatorViews[i].getText() == PuzzleActivity.this.plusSymbol && first + second == result) || (PuzzleActivity.this.operatorViews[i].getText() == PuzzleActivity.this.minusSymbol && first - second == result) || (PuzzleActivity.this.operatorViews[i].getText() == PuzzleActivity.this.multiplySymbol && first * second == result))
                                    || (PuzzleActivity.this.operatorViews[i].getText() == PuzzleActivity.this.divideSymbol && first / second == result && first % second == 0)) {
                                PuzzleActivity.this.setOperatorColor(PuzzleActivity.this.greenColor, i);
                                PuzzleActivity.this.answerViews[i][0].setColorState(2);
                                PuzzleActivity.this.answerViews[i][1].setColorState(2);
                            } else {
                                PuzzleActivity.this.setOperatorColor(PuzzleActivity.this.redColor, i);
                                PuzzleActivity.this.answerViews[i][0].setColorState(3);
                                PuzzleActivity.this.answerViews[i][1].setColorState(3);
                                solved = false;
                            }
                        } else {
                            PuzzleActivity.this.setOperatorColor(PuzzleActivity.this.whiteColor, i);
                            // In an incomplete row an empty slot gets colour state 1 and a filled
                            // one state 4, with white text.
                            PuzzleActivity.this.answerViews[i][0].setColorState((first == 0) ? 1 : 4);
                            PuzzleActivity.this.answerViews[i][1].setColorState((second == 0) ? 1 : 4);
                            solved = false;
                        }
                    }
                    // A full solve plays the success sound and ends the level; solved then stays
                    // true, so the tiles take no further touches.
                    if (solved) {
                        soundHelper.playSound(3);
                        PuzzleActivity.this.finishLevel();
                    }
                    return true;
                }
                // Cancel and outside both return the tile
                // without swapping.
                case MotionEvent.ACTION_CANCEL: {
                    PuzzleActivity.this.snapBack(numberView);
                    return true;
                }
                case MotionEvent.ACTION_OUTSIDE: {
                    PuzzleActivity.this.snapBack(numberView);
                    return true;
                }
                default: {
                    return true;
                }
            }
        }
    }
}
