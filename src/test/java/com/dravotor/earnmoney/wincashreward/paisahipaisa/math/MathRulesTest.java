/*
 * Checks the math games' arithmetic rules under Robolectric by building each activity and reading
 * its views and fields. The quiz and two-player tests read each shown question through check,
 * which parses it, bounds its operands by operator and confirms the options are positive, distinct
 * and include the answer. The score test feeds fixed scores to the score screen and follows the
 * wallet balance across cases, so the order of the cases matters. The puzzle and connect tests
 * work out each generated row again and require division to appear at least once.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.extra.ConnectView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MathRulesTest {

    @Before
    public void sounds() {
        // Every media source is reported as a one-hour clip (3,600,000 ms) with no preparation
        // delay, so media players the activities create can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /**
     * Both bounds are inclusive, and the failure message names the question and the value that
     * fell outside them.
     */
    static void inRange(String question, int value, int low, int high) {
        assertTrue(question + ": " + value, value >= low && value <= high);
    }

    /** Checks a shown question and its four options; returns the right answer. */
    static int check(String question, Button[] options, int addLevel) {
        // A question is read as three space-separated tokens: operand, sign, operand. For example,
        // "7 − 3" gives a=7, the sign U+2212 and b=3.
        String[] p = question.split(" ");
        int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[2]), answer;
        switch (p[1]) {
            case "+":
                answer = a + b;
                // For sums the result, not the operands, is capped by addLevel, and b ranging from
                // 1 to answer−1 keeps a at least 1. For example, 12 + 5 with addLevel 20 passes
                // because 17 ≤ 20 and 5 ≤ 16.
                inRange(question, answer, 2, addLevel);
                inRange(question, b, 1, answer - 1);
                break;
            // Subtraction is matched by U+2212, not the ASCII hyphen. Here a is capped by addLevel
            // and b below a keeps the answer at least 1; for example, 7 − 3 passes because 7 ≤ 20
            // and 3 ≤ 6, giving 4.
            case "\u2212":
                answer = a - b;
                inRange(question, a, 2, addLevel);
                inRange(question, b, 1, a - 1);
                break;
            // Multiplication uses U+00D7 with both factors in 2..9, so answers run from 4 to 81.
            case "\u00d7":
                answer = a * b;
                inRange(question, a, 2, 9);
                inRange(question, b, 2, 9);
                break;
            default:
                // Any other sign must be U+00F7. Integer division is checked for exactness by
                // multiplying back: 56 ÷ 8 gives 7 and 7×8 = 56, while 57 ÷ 8 also gives 7 and
                // fails.
                assertEquals("\u00f7", p[1]);
                answer = a / b;
                assertEquals(question, a, answer * b);
                inRange(question, answer, 2, 9);
                inRange(question, b, 2, 9);
        }
        // Set.add returns false on a repeat, so a duplicate option fails the same assertion as a
        // non-positive one.
        Set<Integer> shown = new HashSet<>();
        for (Button option : options) {
            int value = Integer.parseInt(option.getText().toString());
            assertTrue(question + " option " + value, value > 0 && shown.add(value));
        }
        // The number of options is not checked here, only that the answer is among them.
        assertTrue(question, shown.contains(answer));
        return answer;
    }

    @Test
    public void quizQuestionsStayInRangeWithFourDistinctPositiveOptions() {
        // With the choreographer paused, frame callbacks wait for the looper clock, which idleFor
        // moves forward each round.
        ShadowChoreographer.setPaused(true);
        LongGameActivity quiz = Robolectric.buildActivity(LongGameActivity.class).setup().get();
        Set<String> operators = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            String question = quiz.questionView.getText().toString();
            operators.add(question.split(" ")[1]);
            // Quiz sums and minuends are capped at 20.
            int answer = check(question, quiz.optionButtons, 20);
            for (Button option : quiz.optionButtons) {
                // Options are distinct, so exactly one button is clicked and correctCount must
                // rise by one each round.
                if (option.getText().toString().equals(String.valueOf(answer))) option.performClick();
            }
            assertEquals(i + 1, quiz.correctCount);
            // Half a second of main-looper time runs what the click posted before the next
            // question is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // All four signs must appear across the 200 questions.
        assertEquals(4, operators.size());
    }

    @Test
    public void twoPlayerQuestionsStayInRangeWithTheSameDistinctOptionsOnBothSides() {
        MultiplayerActivity game = Robolectric.buildActivity(MultiplayerActivity.class).setup().get();
        Set<String> operators = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // The question is generated directly rather than through a round's flow, and
            // two-player sums and minuends may reach 100.
            game.generateQuestion();
            String question = game.questionViews[1].getText().toString();
            // Both question views must show the same text.
            assertEquals(question, game.questionViews[0].getText().toString());
            operators.add(question.split(" ")[1]);
            // The answer check parses from the text must equal the activity's own answer field.
            assertEquals(game.answer, check(question, game.bottomOptions, 100));
            for (int k = 0; k < 4; k++) {
                // Options must match position by position, not just as a set.
                assertEquals(game.bottomOptions[k].getText(), game.topOptions[k].getText());
            }
        }
        assertEquals(4, operators.size());
    }

    @Test
    public void scoreScreenPaysOnePaisaPerHundredUpToFiveAndFailsBelowHundred() {
        // The expected balances start from 50 and accumulate across cases: a score of 99 pays 0
        // (50), 100 pays 1 (51), 599 pays 5 (56), and 1250 is capped at 5 (61).
        MathGamesTest.wallet(50);
        int[][] cases = {{99, 50, 0}, {100, 51, 1}, {599, 56, 5}, {1250, 61, 5}};
        for (int[] c : cases) {
            Intent result = new Intent(RuntimeEnvironment.getApplication(), GameScoreActivity.class)
                    .putExtra("score", c[0]).putExtra("title", "Quiz Maths");
            GameScoreActivity screen = Robolectric.buildActivity(GameScoreActivity.class, result).setup().get();
            assertEquals(String.valueOf(c[0]), ((TextView) screen.findViewById(R.id.game_scoreText)).getText().toString());
            assertEquals(c[1], MathGamesTest.wallet(-1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Below 100 the dialog reports failure and its collect button finishes the screen.
            // Otherwise the dialog shows the paisa won and collecting only dismisses it.
            if (c[0] < 100) {
                assertEquals("You are failed in Quiz Maths", MathGamesTest.text(dialog, R.id.tv_dialog_content));
                dialog.findViewById(R.id.btn_collect).performClick();
                assertTrue(screen.isFinishing());
            } else {
                assertEquals(String.valueOf(c[2]), MathGamesTest.text(dialog, R.id.tv_win_coin));
                dialog.findViewById(R.id.btn_collect).performClick();
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void puzzleRowsAllHoldWithPositiveOperandsDivisionIncluded() {
        boolean division = false;
        for (int seed = 0; seed < 30; seed++) {
            // Each row's result is read from its fifth token, and seeds 0 to 29 give 30 puzzles.
            for (String row : MathGamesTest.startPuzzle(seed).expressionLog.split("\n")) {
                String[] p = row.split(" ");
                int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[2]), c = Integer.parseInt(p[4]);
                assertTrue(row, a > 0 && b > 0);
                // Only the operands must be positive. Subtraction here is the ASCII hyphen, unlike
                // the quiz's U+2212.
                switch (p[1]) {
                    case "+": assertEquals(row, c, a + b); break;
                    case "-": assertEquals(row, c, a - b); break;
                    case "\u00d7": assertEquals(row, c, a * b); break;
                    default:
                        assertEquals(row, "\u00f7", p[1]);
                        // Division is checked by multiplying back, so only exact quotients pass,
                        // for example 42 ÷ 6 = 7.
                        assertEquals(row, a, c * b);
                        division = true;
                }
            }
        }
        // At least one of the 30 puzzles must contain a division row.
        assertTrue(division);
    }

    @Test
    public void connectRowsAllHoldDivisionIncluded() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class)
                .putExtra("operationChecked1", false).putExtra("operationChecked2", false);
        ConnectActivity c = Robolectric.buildActivity(ConnectActivity.class, start).setup().get();
        // Random is replaced after setup and the looper then runs for 2.5 s, so rows built in that
        // time draw from the seeded generator.
        c.random = new Random(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        boolean division = false;
        for (ConnectView left : c.leftViews) {
            String row = left.getText().toString();
            String[] p = row.split(" ");
            int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[2]);
            if (p[1].equals("+")) {
                // getNumber must be the row's result: the sum, or for division the quotient that
                // multiplies back to a exactly.
                assertEquals(row, a + b, left.getNumber());
            } else {
                assertEquals(row, "\u00f7", p[1]);
                assertEquals(row, a, left.getNumber() * b);
                division = true;
            }
        }
        assertTrue(division);
    }
}
