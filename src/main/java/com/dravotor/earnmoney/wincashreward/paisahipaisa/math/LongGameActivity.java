/*
 * Runs a timed arithmetic quiz that ends at the first wrong answer or when the countdown reaches
 * zero. onCreate reads from the intent which of four operations are enabled and their ranges. It
 * builds the question text and a 2x2 grid of option buttons, and deducts 100 coins from stored
 * preferences. onResume then calls nextQuestion, which draws a question, places the answer among
 * three distractors and starts both the progress animation and the one-second timerTick loop. A
 * click either scores and schedules the next question or schedules finishGame, which stores the
 * best score, shows an interstitial and then opens GameScoreActivity with the last question and
 * answers.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.MyApp;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Random;

import unnamed.DialogUtils;
import unnamed.LongGameStartRunnable;
import unnamed.SoundPlayer;

public class LongGameActivity extends AppCompatActivity {

    public String title;
    /**
     * Count of enabled operations; nextQuestion draws a random compact index below it.
     */
    public int operationCount;
    /**
     * The correct result of the current question; for addition it is the sum, not either shown
     * operand.
     */
    public int answer;
    /**
     * Question text ending in "?"; the click handler swaps that last character for the chosen
     * number, and the string also goes to the score screen.
     */
    public String answerString;
    public TextView questionView;
    public Button[] optionButtons = new Button[4];

    public ProgressBar progressBar;
    public TextView timerView;
    public ObjectAnimator progressAnimator;
    public Animation shakeAnimation;
    public SoundPlayer soundPlayer;

    public Handler handler = new Handler();

    public int score;
    /**
     * Consecutive correct answers; it is only ever incremented, because a wrong answer or a
     * timeout ends the game instead of resetting it.
     */
    public int streak;
    public int correctCount = 0;
    /**
     * Set by saveBestScore so onStop does not store the score a second time.
     */
    public boolean scoreSaved;
    public TextView scoreView;
    public TextView bonusView;

    /**
     * Range per operation, indexed 0 addition, 1 subtraction, 2 multiplication, 3 division,
     * matching the branches in nextQuestion.
     */
    public int[] levels = new int[4];
    /**
     * Maps each operation to its position among the enabled ones, or -1 when it is disabled.
     */
    public int[] operationIndexes = new int[4];

    public int answerIndex;
    /**
     * Blocks further taps once an option is chosen, until nextQuestion clears it.
     */
    public boolean answered;

    public int correctColor;
    public int wrongColor;
    public int whiteColor;

    /**
     * The last ten question strings, kept so a question is not repeated soon.
     */
    public ArrayList<String> recentAnswers = new ArrayList<String>();
    public Random random = new Random();

    // Seconds allowed per question; shrinks as the streak grows
    public int timerSeconds = 10;

    public InterstitialAd interstitialAd;

    /**
     * Coin balance store, shared by name and key with whatever else reads the "videoz"
     * preferences.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String prefsName = "videoz";
    public String coinKey = "coin";

    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * The wrong option the player picked; it stays 0 when the game ends by timeout.
     */
    public int inputAnswer;

    @Override
    public void onBackPressed() {
        // Lets the StartApp ad handle the back press before the normal back navigation runs.
        startAppAd.onBackPressed();
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_game);
        title = getIntent().getStringExtra("title");
        operationCount = 0;
        Intent i = getIntent();
        // Gives each checked operation the next compact index. For example, with only subtraction
        // and division checked, operationIndexes becomes {-1, 0, -1, 1} and operationCount becomes
        // 2. An operation counts as enabled when its extra is absent.
        for (int t = 0; t < 4; t++) {
            if (i.getBooleanExtra("operationChecked" + t, true)) {
                operationIndexes[t] = operationCount++;
            } else {
                operationIndexes[t] = -1;
            }
            // Addition and subtraction share "addLevel" (default 20); multiplication and division
            // share "mulLevel" (default 9).
            if (t < 2) {
                levels[t] = i.getIntExtra("addLevel", 20);
            } else {
                levels[t] = i.getIntExtra("mulLevel", 9);
            }
        }
        correctColor = ContextCompat.getColor(this, R.color.green_500);
        wrongColor = ContextCompat.getColor(this, R.color.deep_orange_A400);
        whiteColor = ContextCompat.getColor(this,R.color.white);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Twice the margin dimension is taken off both screen sides before sizing the views.
        int padding = getResources().getDimensionPixelSize(R.dimen._5sdp) * 2;
        int w = displaymetrics.widthPixels - padding;
        int h = displaymetrics.heightPixels - padding;
        RelativeLayout layout = findViewById(R.id.game_layout);
        if (layout != null) {
            // Sizes derive from the usable width. With w = 1000 px, the buttons are 500 by 250, the
            // option text is 125 px and the question text is 125 px.
            int buttonWidth = w / 2, buttonHeight = w / 4, optionTextSize = buttonHeight / 2, questionTextSize = w / 8;
            questionView = new TextView(this);
            questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, questionTextSize);
            questionView.setText("9 × 9 = ??");
            questionView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Places the question a button height above the vertical middle; with h = 1800 and
            // buttonHeight = 250 the top margin is 650.
            rlp.topMargin = h / 2 - buttonHeight;
            layout.addView(questionView, rlp);

            for (int t = 0; t < 4; t++) {
                optionButtons[t] = new Button(this);
                optionButtons[t].setSoundEffectsEnabled(false);
                optionButtons[t].setOnClickListener(optionClickListener);
                optionButtons[t].setText(String.valueOf(t));
                optionButtons[t].setTextColor(whiteColor);
                optionButtons[t].setTextSize(TypedValue.COMPLEX_UNIT_PX, optionTextSize);
                rlp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // This lays the four buttons out in a 2x2 grid along the bottom. Buttons 0 and 1
                // sit one row up (bottom margin buttonHeight), buttons 2 and 3 sit on the bottom
                // edge, and odd indexes are shifted right by half the width.
                rlp.bottomMargin = (1 - t / 2) * buttonHeight;
                rlp.leftMargin = (t % 2) * buttonWidth;
                layout.addView(optionButtons[t], rlp);
            }
            timerView = findViewById(R.id.textTimer);
            scoreView = findViewById(R.id.scoreText);
            bonusView = findViewById(R.id.addText);
            bonusView.setVisibility(View.INVISIBLE);
            progressBar = findViewById(R.id.long_game_progressBar);
            if (progressBar != null) {
                progressBar.setMax(1000);
                // The start runnable is posted so it runs on the UI thread after the progress bar
                // is attached; without a progress bar the game cannot time questions, so the
                // activity finishes.
                progressBar.post(new LongGameStartRunnable(this));
            } else {
                finish();
            }
        }
        // Later calls pass numbers that match positions in this list, for example 1 after a
        // correct answer matches answer_true and 6 at timeout matches timer_end.
        soundPlayer = new SoundPlayer(this, new Integer[]{
                R.raw.main_theme,
                R.raw.answer_true,
                R.raw.answer_false,
                R.raw.timer_count,
                R.raw.slide_back,
                R.raw.timer_ends,
                R.raw.timer_end
        });

        //saving the coin reduced by 100
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // With no stored value the default 550 applies, so a first game leaves 450. Each onCreate
        // deducts another 100.
        prefsEditor.putInt(coinKey, prefs.getInt(coinKey, 550) - 100);
        prefsEditor.apply();

        //facebook interstitial ad
        AudienceNetworkAds.initialize(this);
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Loaded now so that finishGame can show it at once if loading has finished by then.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_Interstitial_1));
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));

        //startapp initialization
        StartAppSDK.init(this, getResources().getString(R.string.startap), true);
    }

    @Override
    public void onDestroy() {
        // Drops every pending tick, next-question and game-over runnable so none of them touches
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        soundPlayer.release();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
        // Stops the countdown and the bar while paused. progressAnimator is already set here
        // because onResume has called nextQuestion.
        handler.removeCallbacks(timerTick);
        progressAnimator.cancel();
        soundPlayer.pauseMusic(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
        // Every resume starts a fresh question with a full timer, so leaving and returning cannot
        // be used to freeze a question.
        nextQuestion();
        soundPlayer.playMusic(0);
    }

    @Override
    public void onStop() {
        // Stores the best score when the player leaves without the game ending normally.
        if (!scoreSaved) {
            saveBestScore();
        }
        super.onStop();
    }

    /**
     * Counts down using the number shown in timerView as the state. With 10 seconds, ticks at 1 s
     * to 10 s show 9 down to 0, turning red from 2. The tick at about 11 s finds 0 and ends the
     * game, while the bar empties in 10 s.
     */
    public Runnable timerTick = new Runnable() {
        public void run() {
            int t = Integer.parseInt(timerView.getText().toString());
            if (t > 0) {
                --t;
                if (t < 3) {
                    timerView.setTextColor(wrongColor);
                    soundPlayer.playSound(5);
                } else {
                    soundPlayer.playSound(3);
                }
                timerView.setText(String.valueOf(t));
                handler.postDelayed(timerTick, 1000);
            } else {
                finishGame();
                soundPlayer.playSound(6);
            }
        }
    };

    /**
     * The one-second delay keeps the shake and red highlight visible before the game-over flow
     * starts.
     */
    public Runnable wrongAnswerDelay = new Runnable() {
        public void run() {
            finishGame();
        }
    };

    public Runnable nextQuestionDelay = new Runnable() {
        public void run() {
            nextQuestion();
        }
    };

    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!answered) {
                Button b = (Button) v;
                // Button texts are always integers set by nextQuestion, or "0" to "3" before the
                // first question, so the parse does not fail.
                int selectedResult = Integer.parseInt(b.getText().toString());
                progressAnimator.cancel();
                // Shows the chosen value in place of the "?": picking 54 for "7 × 8 = ?" displays
                // "7 × 8 = 54".
                questionView.setText(answerString.substring(0, answerString.length() - 1) + selectedResult);
                if (selectedResult == answer) {
                    b.setBackgroundResource(R.drawable.rectangle_green);
                    questionView.setTextColor(correctColor);
                    streak++;
                    // Points and next-question time follow the streak. The 5th straight correct
                    // answer gives 15 points and 8 seconds; from the 25th it is 35 points and 1
                    // second. The new time applies from the next nextQuestion call.
                    int addScore = 10;
                    if (streak >= 25) {
                        addScore = 35;
                        timerSeconds = 1;
                    } else if (streak >= 20) {
                        addScore = 30;
                        timerSeconds = 2;
                    } else if (streak >= 15) {
                        addScore = 25;
                        timerSeconds = 4;
                    } else if (streak >= 10) {
                        addScore = 20;
                        timerSeconds = 6;
                    } else if (streak >= 5) {
                        addScore = 15;
                        timerSeconds = 8;
                    } else {
                        timerSeconds = 10;
                    }
                    score += addScore;
                    scoreView.setText(String.valueOf(score));
                    // The bonus label appears only for streak bonuses above the base 10 points.
                    if (addScore > 10) {
                        bonusView.setVisibility(View.VISIBLE);
                        bonusView.setText(getString(R.string.plus) + addScore);
                    }
                    // Stops the countdown so a tick cannot end the game during the half-second
                    // pause before the next question.
                    handler.removeCallbacks(timerTick);
                    handler.postDelayed(nextQuestionDelay, 500);
                    correctCount++;
                    soundPlayer.playSound(1);
                    // The activity result code tracks the number of correct answers so far.
                    setResult(correctCount);
                } else {
                    // Shake the wrong option
                    shakeAnimation = AnimationUtils.loadAnimation(LongGameActivity.this,R.anim.shake_animation_egg_fast);
                    b.startAnimation(shakeAnimation);
                    b.setBackgroundResource(R.drawable.rectangle_red);
                    questionView.setTextColor(wrongColor);
                    handler.removeCallbacks(timerTick);
                    // Kept for the score screen so it can show what was chosen against the correct
                    // answer.
                    inputAnswer = selectedResult;
                    soundPlayer.playSound(2);
                    handler.postDelayed(wrongAnswerDelay, 1000);
                }
                answered = true;
            }
        }
    };

    /**
     * Clears both game-ending runnables so a timeout and a wrong-answer delay cannot both start
     * the flow. It saves the score before any ad so the best score is ready for the intent extras.
     */
    public void finishGame() {
        handler.removeCallbacks(timerTick);
        handler.removeCallbacks(wrongAnswerDelay);
        final int bestScore = saveBestScore();
        // The Facebook interstitial is used only if it has finished loading; otherwise the
        // StartApp ad is tried.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The ad is destroyed and cleared on dismissal, so onDestroy skips it later.
                    interstitialAd.destroy();
                    interstitialAd = null;
                    MyApp.addFiveToCount();
                    Intent i = new Intent(LongGameActivity.this, GameScoreActivity.class);
                    i.putExtra("title", title);
                    i.putExtra("score", score);
                    i.putExtra("bestScore", bestScore);
                    i.putExtra("answerString", answerString);
                    i.putExtra("answer", answer);
                    i.putExtra("inputAnswer", inputAnswer);
                    soundPlayer.playSound(4);
                    startActivity(i);
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {
            //if fb not loaded then start app ad
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    // After the StartApp ad closes, the same score screen opens with the same
                    // extras as the Facebook path.
                    MyApp.incrementCount();
                    Intent i = new Intent(LongGameActivity.this, GameScoreActivity.class);
                    i.putExtra("title", title);
                    i.putExtra("score", score);
                    i.putExtra("bestScore", bestScore);
                    i.putExtra("answerString", answerString);
                    i.putExtra("answer", answer);
                    i.putExtra("inputAnswer", inputAnswer);
                    soundPlayer.playSound(4);
                    startActivity(i);
                    finish();
                }

                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                }

                // If the StartApp ad cannot be shown, the score screen still opens, so the game
                // always leaves this activity.
                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    Intent i = new Intent(LongGameActivity.this, GameScoreActivity.class);
                    i.putExtra("title", title);
                    i.putExtra("score", score);
                    i.putExtra("bestScore", bestScore);
                    i.putExtra("answerString", answerString);
                    i.putExtra("answer", answer);
                    i.putExtra("inputAnswer", inputAnswer);
                    soundPlayer.playSound(4);
                    startActivity(i);
                    finish();
                }
            });
        }
    }

    /**
     * Resets colours and option backgrounds, then builds a question not among the last ten. It
     * fills the four buttons and restarts both timers; it must finish by clearing answered so taps
     * count again.
     */
    public void nextQuestion() {
        questionView.setTextColor(whiteColor);
        timerView.setTextColor(whiteColor);
        for (int t = 0; t < 4; t++) {
            optionButtons[t].setBackgroundResource(R.drawable.rectangle_option_ans);
        }
        ArrayList<Integer> other;
        // The loop repeats, with a fresh distractor list each time, until the question string is
        // new. At least one operation must be enabled, as nextInt needs a positive bound.
        do {
            // mt is a compact index; each branch below checks that its operation is enabled and
            // owns that index.
            int mt = random.nextInt(operationCount);
            other = new ArrayList<Integer>();
            if (operationIndexes[0] >= 0 && mt == operationIndexes[0]) {
                // The question shows y and x - y, then answer gets y added back, so the expected
                // sum is x.
                int x = DialogUtils.randomOffsetValue(levels[0], -1, random, 2);
                int y = DialogUtils.randomOffsetValue(x, -1, random, 1);
                answer = x - y;
                answerString = y + " + " + answer + " = ?";
                questionView.setText(answerString);
                answer += y;
                // Lower offsets are added only when the result stays positive; for answer 2, -2
                // would give 0, so it is skipped.
                if (answer > 2) {
                    DialogUtils.addWithOffset(answer, -2, other);
                }
                DialogUtils.addWithOffset(answer, -1, other);
                DialogUtils.addWithOffset(answer, 1, other);
                DialogUtils.addWithOffset(answer, 2, other);
                // Large results get distractors ten away, which look closer to the answer than ±3
                // at that size.
                if (answer > 20) {
                    DialogUtils.addWithOffset(answer, 10, other);
                    DialogUtils.addWithOffset(answer, -10, other);
                } else {
                    if (answer > 3) {
                        DialogUtils.addWithOffset(answer, -3, other);
                    }
                    DialogUtils.addWithOffset(answer, 3, other);
                }
            } else if (operationIndexes[1] >= 0 && mt == operationIndexes[1]) {
                // Shown as x − y with y drawn relative to x, and the difference is the answer.
                int x = DialogUtils.randomOperand(levels[1], 1, random, 2);
                int y = DialogUtils.randomOffsetValue(x, -1, random, 1);
                answer = x - y;
                answerString = x + " − " + y + " = ?";
                questionView.setText(answerString);
                if (answer > 2) {
                    DialogUtils.addWithOffset(answer, -2, other);
                }
                // Keeps each subtracted distractor above zero, as in the addition branch.
                if (answer > 1) {
                    DialogUtils.addWithOffset(answer, -1, other);
                }
                DialogUtils.addWithOffset(answer, 1, other);
                DialogUtils.addWithOffset(answer, 2, other);
                if (answer > 20) {
                    DialogUtils.addWithOffset(answer, 10, other);
                    DialogUtils.addWithOffset(answer, -10, other);
                } else {
                    if (answer > 3) {
                        DialogUtils.addWithOffset(answer, -3, other);
                    }
                    DialogUtils.addWithOffset(answer, 3, other);
                }
            } else if (operationIndexes[2] >= 0 && mt == operationIndexes[2]) {
                // Distractors are nearby products with each factor shifted by one.
                int x = DialogUtils.randomOperand(levels[2], 1, random, 2);
                int y = DialogUtils.randomOperand(levels[2], 1, random, 2);
                answerString = x + " × " + y + " = ?";
                questionView.setText(answerString);
                answer = x * y;
                other.add((x - 1) * (y - 1));
                other.add(x * (y - 1));
                // When y = x + 1, (x + 1)(y - 1) equals x·y, so it would duplicate the answer; for
                // x = 3, y = 4 it gives 12.
                if (y - x != 1) {
                    other.add((x + 1) * (y - 1));
                }
                other.add((x + 1) * y);
                other.add((x + 1) * (y + 1));
            } else if (operationIndexes[3] >= 0 && mt == operationIndexes[3]) {
                // The dividend is built as answer × y so the division is exact. With answer 6 and
                // y 4 the question reads 24, the divide sign, 4.
                answer = DialogUtils.randomOffsetValue(levels[3], -1, random, 2);
                int y = DialogUtils.randomOffsetValue(levels[3], -1, random, 2);
                int x = answer * y;
                answerString = x + " " + getString(R.string.divide) + " " + y + " = ?";
                questionView.setText(answerString);
                DialogUtils.addWithOffset(answer, -1, other);
                DialogUtils.addWithOffset(answer, 1, other);
                if (answer > 2) {
                    DialogUtils.addWithOffset(answer, -2, other);
                }
                DialogUtils.addWithOffset(answer, 2, other);
            } else {
                // Reached only when mt matches no enabled operation; the activity then finishes.
                finish();
            }
        } while (recentAnswers.contains(answerString));
        recentAnswers.add(answerString);

        // Caps the history at ten by dropping the oldest entry.
        if (recentAnswers.size() > 10) {
            recentAnswers.remove(0);
        }

        // The answer goes on a random button, and each other button removes a random distractor
        // from the list, so no distractor is shown twice.
        answerIndex = random.nextInt(4);
        optionButtons[answerIndex].setText(String.valueOf(answer));
        for (int t = 0; t < 4; t++) {
            if (t != answerIndex) {
                optionButtons[t].setText(String.valueOf(other.remove(random.nextInt(other.size()))));
            }
        }

        // The bar starts full at 1000 and falls linearly to 0 over timerSeconds; the first tick is
        // due one second later.
        progressBar.setProgress(1000);
        timerView.setText(String.valueOf(timerSeconds));
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0);
        progressAnimator.setDuration(timerSeconds * 1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
        // Any tick still queued from the previous question is removed so only one countdown runs
        // at a time.
        handler.removeCallbacks(timerTick);
        handler.postDelayed(timerTick, 1000);

        answered = false;
    }


    /**
     * Keeps the highest score in its own preferences file and returns the larger of the stored
     * value and the current score. For example, with 120 stored and a score of 90, it returns 120
     * and writes nothing.
     */
    public int saveBestScore() {
        SharedPreferences prefs = getSharedPreferences("PREFERENCES_LONG_GAME", MODE_PRIVATE);
        int bestScore = prefs.getInt("bestScore", 0);
        if (score > bestScore) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("bestScore", score);
            prefsEditor.apply();
            bestScore = score;
        }
        scoreSaved = true;
        return bestScore;
    }
}
