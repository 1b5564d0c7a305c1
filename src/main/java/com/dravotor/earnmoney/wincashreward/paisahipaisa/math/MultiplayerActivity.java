/*
 * Runs a two-player arithmetic race on one screen, with the top player's buttons, question line,
 * score bar and icon rotated 180 degrees so both players sit facing each other. onCreate builds
 * every view in code, reads the enabled operations and operand ranges from the intent, creates the
 * sound player and asks the first question. generateQuestion writes the same question and the same
 * four values into both button sets. AnswerClickListener checks a tap against the shared answer
 * and calls updateScore, which animates that player's bar and posts the next question or the
 * game-over step on the shared Handler. The replay listener clears scores and views and starts a
 * new game.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;

import java.util.ArrayList;
import java.util.Random;

import unnamed.DialogUtils;
import unnamed.SoundPlayer;

/*
    Multiplayer Activity contains 2 question, each for one user
 */
public class MultiplayerActivity extends AppCompatActivity {

    /**
     * Drives every random choice: which operation, the operands, which button holds the correct
     * value and which wrong candidates fill the rest.
     */
    public Random random = new Random();

    // answer buttons for both players, score bars and winner icons
    public Button[] topOptions = new Button[4];
    /**
     * topOptions belong to player 0 and bottomOptions to player 1, as their listeners are built
     * with those indexes; index i holds the same value in both arrays each round.
     */
    public Button[] bottomOptions = new Button[4];
    /**
     * The text of each score view is the score itself, parsed back by updateScore, while its width
     * is the progress bar.
     */
    public TextView[] scoreViews = new TextView[2];
    public ImageView[] diamondIcons = new ImageView[2];
    /**
     * Set for a player after a wrong tap so further taps by that player are ignored until
     * generateQuestion clears both flags.
     */
    public boolean[] wrongAnswered = new boolean[2];
    /**
     * Every delayed step is posted here, so onDestroy can drop all of them in one call.
     */
    public Handler handler = new Handler();

    public SoundPlayer soundPlayer;
    /**
     * The playSound and playMusic calls in this class pass indexes 0 to 4, so this order must stay
     * in step with those calls.
     */
    public Integer[] soundIds = {R.raw.main_theme, R.raw.tap_standart, R.raw.answer_true, R.raw.answer_false, R.raw.stage_passed};

    public int[] levels = new int[4];// levels save the range of the random values of the two arguments of an operation in an expression
    /**
     * The slot value is the operation's position among the enabled ones, matched against
     * random.nextInt(operationCount); order is add, subtract, multiply, divide, so with
     * subtraction off the slots are {0, -1, 1, 2}.
     */
    public int[] operationSlots = new int[4]; // the index of the operation Slot. -1 means operation is not allowed for this game

    @Override
    public void onPause() {
        super.onPause();
        soundPlayer.pauseMusic(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        soundPlayer.playMusic(0);
    }

    @Override
    public void onDestroy() {
        // Pending runnables are removed before the sound player is released, so a queued next
        // question or game-over step cannot call into a released player.
        handler.removeCallbacksAndMessages(null);
        soundPlayer.release();
        super.onDestroy();
    }

    /**
     * Number of enabled operations and the bound passed to nextInt, so at least one operation must
     * be enabled or the draw throws.
     */
    public int operationCount;
    /**
     * Bar width at a score of 10, the screen width less the padding on both sides.
     */
    public int boardWidth;
    /**
     * Solved form of the current question, shown after the round ends and used as the key in
     * recentQuestions.
     */
    public String expression;
    public TextView[] questionViews = new TextView[2];
    /**
     * True from a correct tap until the next generateQuestion, blocking both players during the
     * 1500 ms pause.
     */
    public boolean answerLocked;
    /**
     * Sliding window of the last expressions, trimmed to 10, used to avoid repeats.
     */
    public ArrayList<String> recentQuestions = new ArrayList<>();
    public int correctColor, wrongColor, defaultColor, scoreTextColor; // colors for correct wrong and default (while waiting)
    public ImageButton replayButton;// Button that appears when a user gets 10 points.
    public int answer; // the answer for the current question
    /**
     * Written by updateScore before gameOverRunnable is posted, which reads it to pick the
     * diamond.
     */
    public int winnerIndex;

    /**
     * One instance per button, bound to the player who owns that button set.
     */
    public class AnswerClickListener implements View.OnClickListener {
        public int playerIndex;

        public AnswerClickListener(int playerIndex) {
            this.playerIndex = playerIndex;
        }

        @Override
        public void onClick(View view) {
            Button btn = (Button) view;
            if (!answerLocked && !wrongAnswered[playerIndex]) {
                // Button text always holds an integer here, since generateQuestion fills every
                // button with String.valueOf of an int.
                int selectedAnswer = Integer.parseInt(btn.getText().toString());
                if (selectedAnswer == answer) {
                    soundPlayer.playSound(2);
                    btn.setBackgroundResource(R.drawable.rectangle_green);
                    if (playerIndex == 0) {
                        // The winner's line turns green, and both lines show the solved expression
                        // so the other player sees the result too.
                        questionViews[0].setTextColor(correctColor);
                        questionViews[0].setText(expression);
                        questionViews[1].setText(expression);

                    } else {
                        questionViews[1].setTextColor(correctColor);
                        questionViews[1].setText(expression);
                        questionViews[0].setText(expression);
                    }

                    // Locked before updateScore so a tap by the other player during the delay
                    // before the next question does nothing.
                    answerLocked = true;
                    updateScore(playerIndex, true);
                } else {
                    soundPlayer.playSound(3);
                    btn.setBackgroundResource(R.drawable.rectangle_red);
                    // A wrong tap lowers that player's score but leaves the round open for the
                    // other player.
                    questionViews[playerIndex].setTextColor(wrongColor);
                    updateScore(playerIndex, false);
                    wrongAnswered[playerIndex] = true;
                    // Only when both players have missed does the round end without a winner: the
                    // answer is shown and a new question follows after 1500 ms.
                    if (wrongAnswered[0] && wrongAnswered[1]) {
                        questionViews[0].setText(expression);
                        questionViews[1].setText(expression);

                        handler.postDelayed(nextQuestionRunnable, 1500);
                    }
                }

            }
        }
    }

    // View Click Listeners
    public View.OnClickListener replayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The new question is built first; the loop then undoes what gameOverRunnable hid.
            soundPlayer.playSound(1);
            generateQuestion();
            for (int i = 0; i < 4; i++) {
                topOptions[i].setVisibility(View.VISIBLE);
                bottomOptions[i].setVisibility(View.VISIBLE);
                questionViews[0].setVisibility(View.VISIBLE);
                questionViews[1].setVisibility(View.VISIBLE);
            }
            // The score text must return to "0" because updateScore reads the score from it; width
            // 0 collapses the bar at once, without animation.
            scoreViews[0].setText("0");

            scoreViews[0].getLayoutParams().width = 0;
            scoreViews[0].requestLayout();

            scoreViews[1].setText("0");

            scoreViews[1].getLayoutParams().width = 0;
            scoreViews[1].requestLayout();

            // Hides both diamonds and the replay button, leaving the screen as it is during play.
            diamondIcons[0].setVisibility(View.INVISIBLE);
            diamondIcons[1].setVisibility(View.INVISIBLE);
            replayButton.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Posted after a correct answer below 10 points or after both players miss.
     */
    public Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            generateQuestion();
        }
    };
    // Game ends when it is called (when one user gets 10 points)
    public Runnable gameOverRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the theme, plays the victory sound, hides the whole answer area and shows the
            // winner's diamond and the replay button.
            soundPlayer.pauseMusic(0);
            soundPlayer.playSound(4); // Victory sound
            for (int i = 0; i < 4; i++) {
                topOptions[i].setVisibility(View.INVISIBLE);
                bottomOptions[i].setVisibility(View.INVISIBLE);
                questionViews[0].setVisibility(View.INVISIBLE);
                questionViews[1].setVisibility(View.INVISIBLE);
            }

            diamondIcons[winnerIndex].setVisibility(View.VISIBLE);
            replayButton.setVisibility(View.VISIBLE);
        }
    };

    // Method called when game starts and when there is one more question to answer
    public void generateQuestion() {
        // Clears the lock, colours and button backgrounds left by the previous round before a new
        // question is drawn.
        answerLocked = false;
        questionViews[0].setTextColor(defaultColor);
        questionViews[1].setTextColor(defaultColor);
        for (int i = 0; i < 4; i++) {
            topOptions[i].setBackgroundResource(R.drawable.rectangle_option_ans);
            bottomOptions[i].setBackgroundResource(R.drawable.rectangle_option_ans);
        }
        // check if a question is already asked
        ArrayList<Integer> answers;
        // Draws again until the expression is not among the last 10 asked.
        do {
          // pick one of the enabled operations
          int operationType = random.nextInt(operationCount);
          // Fresh pool of wrong candidates on each attempt, so a rejected question leaves nothing
          // behind.
          answers = new ArrayList<>();
          // A branch runs when the drawn index equals its slot; disabled operations hold -1, which
          // nextInt never returns.
          if (operationSlots[0] >= 0 && operationType == operationSlots[0]) {
              // addition
              answer = DialogUtils.randomOperand(levels[0], 1, random, 2);
              // The sum is drawn first and split into two parts: if answer is 15 and left is 6,
              // right is 9 and the question reads "6 + 9 = ?".
              int left = DialogUtils.randomOperand(answer, 1, random, 1);
              int right = answer - left;
              // display setup
              questionViews[0].setText(left + " + " + right + " = ?");
              questionViews[1].setText(left + " + " + right + " = ?");
              expression = left + " + " + right + " = " + answer;
              // wrong options close to the answer
              if (answer > 2) DialogUtils.addWithOffset(answer, -2, answers);
              DialogUtils.addOptionBelow(answer, 1, answers);
              DialogUtils.addWithOffset(answer, 1, answers);
              DialogUtils.addWithOffset(answer, 2, answers);
              // Above 20 the farther candidates move by 10 instead of 3, so 25 also asks for 35
              // and 15.
              if (answer > 20) {
                  // greater than 20
                  DialogUtils.addWithOffset(answer, 10, answers);
                  DialogUtils.addWithOffset(answer, -10, answers);
              } else {
                  // up to 20
                  if (answer > 3) DialogUtils.addWithOffset(answer, -3, answers);
                  DialogUtils.addWithOffset(answer, 3, answers);
              }

          } else if (operationSlots[1] >= 0 && operationType == operationSlots[1]) {
               //subtracting
              int left = DialogUtils.randomOperand(levels[1], 1, random, 2);
              // right is offset from left so that the answer stays non-negative, assuming
              // DialogUtils keeps the offset below left.
              int right = DialogUtils.randomOffsetValue(left, -1, random, 1);
              // The answer is the difference of the drawn operand and its offset.
              answer = left - right;
              // display the exercise
              questionViews[0].setText(left + " \u2212 " + right + " = ?");
              questionViews[1].setText(left + " \u2212 " + right + " = ?");
              expression = left + " \u2212 " + right + " = " + answer;
              // wrong options close to the answer
              if (answer > 2) DialogUtils.addWithOffset(answer, -2, answers);
              if (answer > 1) DialogUtils.addWithOffset(answer, -1, answers);
              DialogUtils.addWithOffset(answer, 1, answers);
              DialogUtils.addWithOffset(answer, 2, answers);
              if (answer > 20) {
                  // greater than 20
                  DialogUtils.addWithOffset(answer, 10, answers);
                  DialogUtils.addWithOffset(answer, -10, answers);
              } else {
                  // up to 20
                  if (answer > 3) DialogUtils.addWithOffset(answer, -3, answers);
                  DialogUtils.addWithOffset(answer, 3, answers);
              }


          } else if (operationSlots[2] >= 0 && operationType == operationSlots[2]) {
              // multiplication
              int left = DialogUtils.randomOperand(levels[2], 1, random, 2);
              // Both factors come from the same range, levels[2].
              int right = DialogUtils.randomOperand(levels[2], 1, random, 2);
              // display the exercise
              questionViews[0].setText(left + " \u00d7 " + right + " = ?");
              questionViews[1].setText(left + " \u00d7 " + right + " = ?");
              answer = left * right;
              expression = left + " \u00d7 " + right + " = " + answer;
              // wrong options from neighbouring products
              answers.add((left - 1) * (right - 1));
              answers.add(left * (right -1));
              // When right is exactly left plus one, (left+1)*(right-1) equals left*right, so it
              // would duplicate the answer: 3 × 4 gives 4×3=12.
              if (right - left != 1) answers.add((left + 1) * (right - 1));
              answers.add((left + 1) * right);
              answers.add((right + 1) * (left + 1));

          } else if (operationSlots[3] >= 0 && operationType == operationSlots[3]) {
              // division
              answer = DialogUtils.randomOperand(levels[3], 1, random, 2);
              int right = DialogUtils.randomOperand(levels[3], 1, random, 2);
              // The dividend is built as answer times divisor, so the division is always exact:
              // answer 7 with divisor 6 asks "42 ÷ 6".
              int left = answer * right;
              // setup the exercise
              questionViews[0].setText(left + " " + getString(R.string.divide) + " " + right + " = ?");
              questionViews[1].setText(left + " " + getString(R.string.divide) + " " + right + " = ?");
              expression = left + " " + getString(R.string.divide) + " " + right + " = " + answer;
              // wrong options close to the answer
              DialogUtils.addOptionBelow(answer, 1, answers);
              DialogUtils.addWithOffset(answer, 1, answers);
              if (answer > 2) DialogUtils.addWithOffset(answer, -2, answers);
              DialogUtils.addWithOffset(answer, 2, answers);
          } else {
              finish();
          }
      } while( recentQuestions.contains(expression));
        // The window keeps the 10 most recent expressions, dropping the oldest first.
        recentQuestions.add(expression);
        if (recentQuestions.size() > 10) recentQuestions.remove(0);

        // One random position holds the correct value, shared by both button sets.
        int correctAnswerIndex = random.nextInt(4);

        int x;
        topOptions[correctAnswerIndex].setText(String.valueOf(answer));
        bottomOptions[correctAnswerIndex].setText(String.valueOf(answer));
        for (int i = 0; i < 4; i++) {
            if (i == correctAnswerIndex) continue;
            // Each wrong option is removed from the pool so no value is used twice. This needs at
            // least 3 entries in answers, or nextInt(0) throws. The pool is not checked against
            // the correct answer, so a neighbouring value can only match it if DialogUtils
            // filters it.
            x = answers.remove(random.nextInt(answers.size()));
            topOptions[i].setText(String.valueOf(x));
            bottomOptions[i].setText(String.valueOf(x));
        }

        // Wrong-answer flags clear only after every button has its new value.
        wrongAnswered[0] = wrongAnswered[1] = false;
        // Restarts the theme, which gameOverRunnable paused before a replay.
        soundPlayer.playMusic(0);
    }

    /**
     * Reads the score from the view's text, adds one for a correct answer and schedules the next
     * step, or subtracts one, not below 0, scheduling nothing. The bar then animates from
     * currentScore to newScore tenths of boardWidth over one second: with boardWidth 1000, going
     * from 3 to 4 animates 300 to 400 px. A wrong tap at 0 animates 0 to 0.
     */
    public void updateScore(int index, boolean answeredCorrectly) {
        int currentScore = Integer.parseInt(scoreViews[index].getText().toString());
        int newScore = currentScore;

        if (answeredCorrectly) {
            scoreViews[index].setText(String.valueOf(++newScore));
            // Reaching 10 ends the game after 1500 ms instead of asking another question.
            if (newScore >= 10) {
                winnerIndex = index;
                handler.postDelayed(gameOverRunnable, 1500);
            } else {
                handler.postDelayed(nextQuestionRunnable, 1500);
            }
        } else {
            if (newScore > 0) {
                scoreViews[index].setText(String.valueOf(--newScore));
            }
        }

        ValueAnimator animator;
        animator = ValueAnimator.ofInt(
                boardWidth * currentScore / 10,
                boardWidth * newScore / 10
        );
        animator.addUpdateListener(new WidthUpdateListener(scoreViews[index]));
        animator.setDuration(1000);
        animator.start();
    }


    // animates the width of a player's score bar
    public static class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Each frame writes the animated value into the view's width; requestLayout is needed
         * because changing LayoutParams in place does not remeasure the view.
         */
        public TextView view;

        public WidthUpdateListener(TextView v) {
            view = v;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The value is an Integer because the animator is created with ofInt.
            view.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
            view.requestLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplayer);
        correctColor = ContextCompat.getColor(this, R.color.green_500);
        wrongColor = ContextCompat.getColor(this, R.color.deep_orange_A400);
        defaultColor = ContextCompat.getColor(this, R.color.white);
        scoreTextColor = ContextCompat.getColor(this, R.color.white);

        // The screen is split into 8 rows and 2 columns after subtracting padding on both sides;
        // with a usable height of 1600 px each row is 200 px tall and text is 100 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int padding = getResources().getDimensionPixelSize(R.dimen._5sdp) * 2;
        int h = dm.heightPixels - padding;
        boardWidth = dm.widthPixels - padding;
        int rowHeight = h / 8, buttonWidth = boardWidth / 2;
        RelativeLayout mainNoPadding = findViewById(R.id.multiplayer_layout);
        for (int i = 0; i < 4; i++) {
            topOptions[i] = new Button(this);
            topOptions[i].setSoundEffectsEnabled(false);
            topOptions[i].setOnClickListener(new AnswerClickListener(0));
            topOptions[i].setTextColor(ContextCompat.getColor(this, R.color.white));
            topOptions[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight / 2);
            // The top set is rotated so it reads upright for the player on the far side.
            topOptions[i].setRotation(180);
            topOptions[i].setPadding(0, 0, 0, 0);

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(buttonWidth, rowHeight);
            // Indexes 0 and 1 sit in the second row and 2 and 3 in the top row, with even indexes
            // on the right; after rotation, player 0 sees the same upper-left to lower-right order
            // as player 1.
            params.topMargin = rowHeight * (1 - i / 2);
            params.leftMargin = buttonWidth * (1 - i % 2);
            mainNoPadding.addView(topOptions[i], params);
        }

        for (int i = 0; i < 4; i++) {
            bottomOptions[i] = new Button(this);
            bottomOptions[i].setSoundEffectsEnabled(false);
            bottomOptions[i].setOnClickListener(new AnswerClickListener(1));
            bottomOptions[i].setTextColor(ContextCompat.getColor(this, R.color.white));
            bottomOptions[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight / 2);
            bottomOptions[i].setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(buttonWidth, rowHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Indexes 0 and 1 take the upper of the two bottom rows and even indexes sit on the
            // left, matching the top set's order as seen by each player.
            params.bottomMargin = rowHeight * (1 - i / 2);
            params.leftMargin = buttonWidth * (i % 2);
            mainNoPadding.addView(bottomOptions[i], params);
        }

        questionViews[0] = new TextView(this);
        questionViews[0].setTextColor(defaultColor);
        questionViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight / 2);
        questionViews[0].setRotation(180);
        questionViews[0].setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
        // The top question sits in the third row from the top, mirroring the bottom question in
        // the third row from the bottom.
        questionParams.topMargin = 2 * rowHeight;
        questionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainNoPadding.addView(questionViews[0], questionParams);

        questionViews[1] = new TextView(this);
        questionViews[1].setTextColor(defaultColor);
        questionViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight / 2);
        questionViews[1].setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
        questionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        questionParams.bottomMargin = rowHeight * 2;
        questionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainNoPadding.addView(questionViews[1], questionParams);

        // User scores
        int scoreHeight = rowHeight / 2 * 2 / 3,
            scorePadding = getResources().getDimensionPixelSize(R.dimen._5sdp);
        // Score text is two thirds of the half-row bar height: a 200 px row gives a 100 px bar and
        // 66 px text.
        scoreViews[0] = new TextView(this);
        scoreViews[0].setText("0");
        scoreViews[0].setTextColor(scoreTextColor);
        scoreViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreHeight);
        scoreViews[0].setRotation(180);
        scoreViews[0].setGravity(Gravity.CENTER_VERTICAL);
        scoreViews[0].setBackgroundResource(R.drawable.rectangle_green);
        scoreViews[0].setPadding(scorePadding, 0, 0, 0);

        // Player 0's bar starts at width 0, anchored to the right edge just above the screen's
        // middle, so it grows leftward; rotation keeps its text readable from the far side.
        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(0, rowHeight / 2);
        scoreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scoreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scoreParams.bottomMargin = h / 2;
        mainNoPadding.addView(scoreViews[0], scoreParams);

        scoreViews[1] = new TextView(this);
        scoreViews[1].setText("0");
        scoreViews[1].setTextColor(scoreTextColor);
        scoreViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreHeight);
        scoreViews[1].setGravity(Gravity.CENTER_VERTICAL);
        scoreViews[1].setBackgroundResource(R.drawable.rectangle_green);
        scoreViews[1].setPadding(scorePadding, 0, 0, 0);
        scoreParams = new RelativeLayout.LayoutParams(0, rowHeight / 2);
        // Player 1's bar hangs just below the middle from the left edge and grows rightward.
        scoreParams.topMargin = h / 2;
        mainNoPadding.addView(scoreViews[1], scoreParams);
        // refresh a game can be done by clicking on the ImageButton, here is the set up
        replayButton = new ImageButton(this);
        replayButton.setImageResource(R.drawable.ic_replay_24dp_small);
        replayButton.setBackgroundResource(R.drawable.btn_rectangle_transparent);
        // Stays hidden until gameOverRunnable shows it.
        replayButton.setOnClickListener(replayClickListener);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainNoPadding.addView(replayButton, lParams);
        replayButton.setVisibility(View.INVISIBLE);
        // diamond icons shown for the winner
        diamondIcons[0] = new ImageView(this);
        diamondIcons[0].setImageResource(R.drawable.iv_dimond_small);
        diamondIcons[0].setRotation(180);
        diamondIcons[0].setVisibility(View.INVISIBLE);
        lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Each diamond sits in the same row as its player's question line, which is hidden when
        // the diamond appears.
        lParams.topMargin = rowHeight * 2;
        mainNoPadding.addView(diamondIcons[0], lParams);


        diamondIcons[1] = new ImageView(this);
        diamondIcons[1].setImageResource(R.drawable.iv_dimond_small);
        diamondIcons[1].setVisibility(View.INVISIBLE);
        lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lParams.bottomMargin = rowHeight * 2;
        mainNoPadding.addView(diamondIcons[1], lParams);

        // the enabled operations and levels are read from the intent
        // all operations are enabled by default
        operationCount = 0;
        int i = 0;
        Intent intent = getIntent();
        for (; i < 4; i++) {
          // Every operation is on unless its flag is false; enabled ones take consecutive slot
          // numbers.
          if (intent.getBooleanExtra("operationChecked" + i, true))
              operationSlots[i] = operationCount++;
          else operationSlots[i] = -1;

          // Addition and subtraction share "addLevel" (default 100); multiplication and division
          // share "mulLevel" (default 9).
          if (i < 2) levels[i] = intent.getIntExtra("addLevel", 100);
          else levels[i] = intent.getIntExtra("mulLevel", 9);
        }

        // sound
        soundPlayer = new SoundPlayer(this, soundIds);
        // Called after the sound player exists, because generateQuestion calls playMusic.
        generateQuestion();
    }

}
