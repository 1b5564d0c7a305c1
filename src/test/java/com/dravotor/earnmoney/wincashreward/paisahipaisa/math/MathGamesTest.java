/*
 * Drives the math games on Robolectric: MathGameList opens games through LevelsActivity, which
 * starts the quiz, connect or puzzle screen for a result, while the two-player game opens
 * directly. Entry costs come out of the "coin" key of the "videoz" preferences, and winnings go
 * into the Realm wallet that wallet() reads and writes. Timed games run by moving the paused
 * main-looper clock to exact times after each activity's own start field and then running its
 * timer step by hand. This checks limits like 30 and 59 seconds to a tenth of a second. Before
 * each test, every media source reports an hour-long clip so the games' sounds can be set up.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.MathGameList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.R;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.extra.NumberView;

import java.time.Duration;
import java.util.Collections;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.RealmManager;
import unnamed.WalletEntry;

@RunWith(RobolectricTestRunner.class)
public class MathGamesTest {

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void sounds() {
        // MediaInfo gives a one-hour duration and no preparation delay for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /**
     * idle(0) runs only the tasks that are already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * One ticket costs 100 coins, so 550 coins show 5 tickets and 50 show 0.
     */
    static SharedPreferences coins() {
        return ctx().getSharedPreferences("videoz", 0);
    }

    /**
     * With a negative set it only reads; otherwise it sets every entry to set, creating one first
     * if none exists. It returns the last entry's paisa, or -1 when there is no entry, and calls
     * RealmManager.init on every call.
     */
    static int wallet(int set) {
        RealmManager.init(ctx());
        RealmManager realm = RealmManager.getDefaultInstance();
        realm.beginTransaction(false);
        if (set >= 0 && !realm.where(WalletEntry.class).findAll().iterator().hasNext()) {
            realm.createObject(WalletEntry.class, true, Collections.emptyList());
        }
        int paisa = -1;
        for (WalletEntry entry : realm.where(WalletEntry.class).findAll()) {
            if (set >= 0) entry.setPaisa(set);
            paisa = entry.getPaisa();
        }
        realm.commitTransaction();
        realm.close();
        return paisa;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * RecyclerView binds view holders only once measured and laid out; a fixed 1000 by 2000 pixel
     * pass gives the rows the test taps their holders.
     */
    static void layout(MathGameList list) {
        list.gameList.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.gameList.layout(0, 0, 1000, 2000);
    }

    @Test
    public void listOpensEachGameThroughItsLevelsAndEachGameCostsHundredCoins() {
        wallet(250);
        MathGameList list = Robolectric.buildActivity(MathGameList.class).setup().get();
        // After 2.5 s of start-up, 250 paisa shows as 2.50, and with no coins saved the ticket
        // count is 5.
        idle(2500);
        assertEquals("2.50", list.rupeeText.getText().toString());
        assertEquals("5", list.ticketText.getText().toString());
        layout(list);
        Intent[] opened = new Intent[5];
        for (int i = 0; i < 5; i++) {
            list.gameList.findViewHolderForAdapterPosition(i).itemView.performClick();
            opened[i] = shadowOf(list).getNextStartedActivity();
            // Each tap must queue one intent carrying that row's title.
            assertEquals(list.gameItems.get(i).title, opened[i].getStringExtra("title"));
        }
        // Row 4, the two-player game, opens without LevelsActivity.
        assertEquals(MultiplayerActivity.class.getName(), opened[4].getComponent().getClassName());

        // Frames now come only as the clock moves, so animations on the level and game screens do
        // not run ahead.
        ShadowChoreographer.setPaused(true);
        // Rows 0 to 3 carry GAME 0, 1, 3 and 4, each paired with the class at the same index: the
        // quiz screen twice, then connect and then puzzle.
        int[] games = {0, 1, 3, 4};
        Class<?>[] classes = {LongGameActivity.class, LongGameActivity.class, ConnectActivity.class, PuzzleActivity.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(LevelsActivity.class.getName(), opened[i].getComponent().getClassName());
            assertEquals(games[i], opened[i].getIntExtra("GAME", -1));
            LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, opened[i]).setup().get();
            levels.findViewById(R.id.levelsBtnStart).performClick();
            IntentForResult game = shadowOf(levels).getNextStartedActivityForResult();
            // Games are started for a result with request code 888, which LevelsActivity later
            // receives back.
            assertEquals(888, game.requestCode);
            assertEquals(classes[i].getName(), game.intent.getComponent().getClassName());
            // Coins go back to 550 before each game, so the drop to 450 shows a charge of exactly
            // 100 per start.
            coins().edit().putInt("coin", 550).commit();
            Robolectric.buildActivity(classes[i].asSubclass(android.app.Activity.class), game.intent).setup();
            assertEquals(450, coins().getInt("coin", -1));
        }
        // Coins are still 450 after the two-player game starts, so it takes no ticket.
        Robolectric.buildActivity(MultiplayerActivity.class, opened[4]).setup();
        assertEquals(450, coins().getInt("coin", -1));

        while (shadowOf(list).getNextStartedActivity() != null) ;
        // The loop above empties the queued intents so the null check later sees only the next
        // tap; 50 coins is less than one ticket, and refresh re-reads the count.
        coins().edit().putInt("coin", 50).commit();
        list.refreshIcon.performClick();
        layout(list);
        assertEquals("0", list.ticketText.getText().toString());
        // With no ticket the tap starts nothing and shows the no-ticket dialog, which its button
        // closes.
        list.gameList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog noTicket = ShadowDialog.getLatestDialog();
        assertEquals("You don't have Ticket of Game", text(noTicket, R.id.tv_dialog_content));
        noTicket.findViewById(R.id.btn_collect).performClick();
        assertFalse(noTicket.isShowing());
    }

    @Test
    public void quizScoresRightAnswersAndAWrongOneEndsOnTheScoreScreen() {
        // With frames paused, answer timing depends only on the idle calls.
        ShadowChoreographer.setPaused(true);
        Intent start = new Intent(ctx(), LongGameActivity.class).putExtra("title", "Quiz Maths");
        LongGameActivity quiz = Robolectric.buildActivity(LongGameActivity.class, start).setup().get();
        // answerIndex is the button holding the right answer; a right answer adds 10 points and
        // sets the result code to the count of right answers, here 1.
        quiz.optionButtons[quiz.answerIndex].performClick();
        assertEquals("10", quiz.scoreView.getText().toString());
        assertEquals(1, shadowOf(quiz).getResultCode());
        // 500 ms lets the next question come up before it is read.
        idle(500);
        String question = quiz.questionView.getText().toString();
        int answer = quiz.answer;
        // (answerIndex + 1) % 4 picks another of the four buttons, e.g. index 3 gives 0.
        Button wrong = quiz.optionButtons[(quiz.answerIndex + 1) % 4];
        wrong.performClick();
        // The score screen starts between 900 and 1100 ms after a wrong answer: nothing is queued
        // at 900, and the intent is there by 1100.
        idle(900);
        assertNull(shadowOf(quiz).getNextStartedActivity());
        idle(200);
        Intent score = shadowOf(quiz).getNextStartedActivity();
        assertEquals(GameScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(10, score.getIntExtra("score", -1));
        // The score screen gets the missed question, its answer and the wrong number chosen, plus
        // the 10 points earned before.
        assertEquals(question, score.getStringExtra("answerString"));
        assertEquals(answer, score.getIntExtra("answer", -1));
        assertEquals(Integer.parseInt(wrong.getText().toString()), score.getIntExtra("inputAnswer", -1));
        assertEquals("Quiz Maths", score.getStringExtra("title"));
        assertTrue(quiz.isFinishing());

        // Left right after a wrong answer: the pending end does not run on the closed screen.
        ActivityController<LongGameActivity> left = Robolectric.buildActivity(LongGameActivity.class, start).setup();
        left.get().optionButtons[(left.get().answerIndex + 1) % 4].performClick();
        left.pause().stop().destroy();
        // 1.5 s is past the 1.1 s by which the score screen would have started.
        idle(1500);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    /**
     * Builds connect, waits out the 2.5 s countdown and runs the next two main-looper tasks to
     * start the round. It then removes the repeating timer, so later ticks happen only through
     * connectTick.
     */
    static ConnectActivity startConnect() {
        Intent start = new Intent(ctx(), ConnectActivity.class).putExtra("title", "Drawer Maths");
        ConnectActivity c = Robolectric.buildActivity(ConnectActivity.class, start).setup().get();
        idle(2500);
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        c.timerHandler.removeCallbacks(c.timerRunnable);
        return c;
    }

    /**
     * Moves the clock until exactly elapsed ms have passed since sessionStartTime, runs one timer
     * step and drops its repost. Calls must use rising elapsed values, since the idle amount is
     * the remainder, e.g. 21500 minus the time already gone.
     */
    static void connectTick(ConnectActivity c, long elapsed) {
        idle(c.sessionStartTime + elapsed - SystemClock.uptimeMillis());
        c.timerRunnable.run();
        c.timerHandler.removeCallbacks(c.timerRunnable);
    }

    /**
     * Drags from the left cell of row to the right column's cell in rightRow: x1 is one cell in
     * from the padding, x2 half a cell before the grid's right edge, and each y is the middle of
     * its row below topOffset. The 1.1 s idle lets the delayed match check run.
     */
    static void drag(ConnectActivity c, int row, int rightRow) {
        float x1 = c.gridPadding + c.cellSize, x2 = c.gridPadding + c.gridWidth - c.cellSize / 2f;
        float y1 = c.gridPadding + c.rowHeight * row + c.topOffset + c.cellSize / 2f;
        float y2 = c.gridPadding + c.rowHeight * rightRow + c.topOffset + c.cellSize / 2f;
        c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x2, y2, 0));
        c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, y2, 0));
        idle(1100);
    }

    @Test
    public void connectPaysByItsTimeAndFailsAtThirtySeconds() {
        wallet(50);
        ConnectActivity c = startConnect();
        for (int row = 0; row < 8; row++) {
            int k = 0;
            while (c.rightViews[k].getNumber() != c.leftViews[row].getNumber() || c.rightViews[k].getVisibility() != View.VISIBLE) k++;
            // The clock is set to 21.5 s before the last match, so the payout of 2 below is the
            // one for that finishing time.
            if (row == 7) connectTick(c, 21500);
            drag(c, row, k);
            assertEquals(row + 1, c.score);
        }
        // Eight matches give result code 8 for the levels screen.
        assertEquals(8, shadowOf(c).getResultCode());
        AlertDialog congrats = ShadowAlertDialog.getLatestAlertDialog();
        // Back must not close the congratulation alert; only its positive button goes on to the
        // win dialog.
        congrats.onBackPressed();
        assertTrue(congrats.isShowing());
        congrats.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Dialog win = ShadowDialog.getLatestDialog();
        assertEquals("2", text(win, R.id.tv_win_coin));
        // The 2 paid lands in the wallet: 50 + 2 = 52 paisa.
        assertEquals(52, wallet(-1));
        win.findViewById(R.id.btn_collect).performClick();
        assertTrue(c.isFinishing());

        // A second round is left unplayed: at 29.9 s the countdown dialog is still the latest, at
        // 30 s the fail dialog replaces it, and the wallet stays at 52.
        ConnectActivity late = startConnect();
        Dialog countdown = ShadowDialog.getLatestDialog();
        connectTick(late, 29900);
        assertEquals(countdown, ShadowDialog.getLatestDialog());
        connectTick(late, 30000);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals("You are failed in Drawer Maths", text(fail, R.id.tv_dialog_content));
        fail.findViewById(R.id.btn_collect).performClick();
        assertTrue(late.isFinishing());
        assertEquals(52, wallet(-1));
    }

    @Test
    public void connectAndPuzzleLeaveNoClockRunningWhenClosed() {
        // Each game is closed during its countdown; the countdown text must not change afterwards,
        // showing that its tick stopped with the screen.
        Class<?>[] games = {ConnectActivity.class, PuzzleActivity.class};
        for (Class<?> game : games) {
            Intent start = new Intent(ctx(), game).putExtra("title", "Maths");
            ActivityController<?> early = Robolectric.buildActivity(game.asSubclass(android.app.Activity.class), start).setup();
            Dialog countdown = ShadowDialog.getLatestDialog();
            String shown = text(countdown, R.id.tv_time_start_now);
            idle(500);
            early.pause().stop().destroy();
            idle(1000);
            assertEquals(shown, text(countdown, R.id.tv_time_start_now));
        }

        Intent start = new Intent(ctx(), ConnectActivity.class).putExtra("title", "Drawer Maths");
        ActivityController<ConnectActivity> connect = Robolectric.buildActivity(ConnectActivity.class, start).setup();
        idle(2500);
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        ConnectActivity c = connect.get();
        // A drag along the first row is made and the screen destroyed at once, which must cancel
        // the timer and any pending right or wrong answer callback.
        float y = c.gridPadding + c.topOffset + c.cellSize / 2f, x2 = c.gridPadding + c.gridWidth - c.cellSize / 2f;
        c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c.gridPadding + c.cellSize, y, 0));
        c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x2, y, 0));
        c.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, y, 0));
        connect.pause().stop().destroy();
        assertFalse(c.timerHandler.hasCallbacks(c.timerRunnable));
        assertFalse(c.delayHandler.hasCallbacks(c.correctAnswerRunnable) || c.delayHandler.hasCallbacks(c.wrongAnswerRunnable));

        Intent puzzleStart = new Intent(ctx(), PuzzleActivity.class).putExtra("title", "Puzzle Maths");
        ActivityController<PuzzleActivity> puzzle = Robolectric.buildActivity(PuzzleActivity.class, puzzleStart).setup();
        idle(2500);
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        puzzle.pause().stop().destroy();
        assertFalse(puzzle.get().handler.hasCallbacks(puzzle.get().timerTick));
    }

    /**
     * Like startConnect, except that the Random is replaced after setup and before the countdown
     * ends.
     */
    static PuzzleActivity startPuzzle(long seed) {
        Intent start = new Intent(ctx(), PuzzleActivity.class).putExtra("title", "Puzzle Maths");
        PuzzleActivity p = Robolectric.buildActivity(PuzzleActivity.class, start).setup().get();
        // Seeded, so each run plays the same board.
        p.random = new Random(seed);
        idle(2500);
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        p.handler.removeCallbacks(p.timerTick);
        return p;
    }

    /**
     * Same as connectTick, but measured from resumeTime.
     */
    static void puzzleTick(PuzzleActivity p, long elapsed) {
        idle(p.resumeTime + elapsed - SystemClock.uptimeMillis());
        p.timerTick.run();
        p.handler.removeCallbacks(p.timerTick);
    }

    static String solve(PuzzleActivity p) {
        String[] lines = p.expressionLog.split("\n");
        for (int r = 0; r < 5; r++) {
            String[] parts = lines[4 - r].split(" ");
            for (int slot = 0; slot < 2; slot++) {
                int want = Integer.parseInt(parts[2 * slot]);
                NumberView tile = null;
                for (NumberView[] pool : p.numberViews) {
                    for (NumberView v : pool) if (tile == null && v.getNumber() == want) tile = v;
                }
                p.hoverView = p.answerViews[r][slot];
                tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            }
        }
        AlertDialog congrats = ShadowAlertDialog.getLatestAlertDialog();
        congrats.onBackPressed();
        assertTrue(congrats.isShowing());
        congrats.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Dialog win = ShadowDialog.getLatestDialog();
        String paid = text(win, R.id.tv_win_coin);
        win.findViewById(R.id.btn_collect).performClick();
        assertTrue(p.isFinishing());
        return paid;
    }

    @Test
    public void puzzlePaysItsPointsHalfAfterAHintAndFailsAt59Seconds() {
        wallet(50);
        PuzzleActivity p = startPuzzle(1);
        // Solved at 35.5 s, the puzzle pays 3, its five rows give result code 5, and the wallet
        // goes from 50 to 53.
        puzzleTick(p, 35500);
        assertEquals("3", solve(p));
        assertEquals(5, shadowOf(p).getResultCode());
        assertEquals(53, wallet(-1));

        PuzzleActivity hinted = startPuzzle(2);
        // The hint alert's positive button opens the help screen, whose hint stays hidden until
        // tapped and then shows expressionLog; this solve pays 2, taking the wallet to 55.
        hinted.hintButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent help = shadowOf(hinted).getNextStartedActivity();
        PuzzleHelpActivity helpScreen = Robolectric.buildActivity(PuzzleHelpActivity.class, help).setup().get();
        TextView hint = helpScreen.findViewById(R.id.puzzleHelpHint);
        assertNotEquals(View.VISIBLE, hint.getVisibility());
        helpScreen.findViewById(R.id.puzzleHelpHintBtn).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(hinted.expressionLog, hint.getText().toString());
        assertEquals("2", solve(hinted));
        assertEquals(55, wallet(-1));

        // Left unsolved: at 58.9 s the countdown dialog is still the latest, at 59 s the fail
        // dialog shows, and nothing is paid.
        PuzzleActivity late = startPuzzle(3);
        Dialog countdown = ShadowDialog.getLatestDialog();
        puzzleTick(late, 58900);
        assertEquals(countdown, ShadowDialog.getLatestDialog());
        puzzleTick(late, 59000);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals("You are failed in Puzzle Maths", text(fail, R.id.tv_dialog_content));
        fail.findViewById(R.id.btn_collect).performClick();
        assertTrue(late.isFinishing());
        assertEquals(55, wallet(-1));
    }

    /**
     * Taps the option whose text equals m.answer, tapping nothing if none matches; 1.6 s then lets
     * the next question come up.
     */
    static void answer(MultiplayerActivity m, Button[] options) {
        for (Button b : options) {
            if (b.getText().toString().equals(String.valueOf(m.answer))) {
                b.performClick();
                break;
            }
        }
        idle(1600);
    }

    @Test
    public void twoPlayersFirstToTenWinsAndReplayRestarts() {
        MultiplayerActivity m = Robolectric.buildActivity(MultiplayerActivity.class).setup().get();
        // One bottom answer gives scoreViews[1] a point; ten top answers then win for
        // scoreViews[0], which shows its diamond and the replay button and hides the options.
        answer(m, m.bottomOptions);
        for (int i = 0; i < 10; i++) {
            assertEquals(View.VISIBLE, m.topOptions[0].getVisibility());
            answer(m, m.topOptions);
        }
        assertEquals("10", m.scoreViews[0].getText().toString());
        assertEquals("1", m.scoreViews[1].getText().toString());
        assertEquals(View.VISIBLE, m.diamondIcons[0].getVisibility());
        assertEquals(View.INVISIBLE, m.diamondIcons[1].getVisibility());
        assertEquals(View.INVISIBLE, m.topOptions[0].getVisibility());
        assertEquals(View.VISIBLE, m.replayButton.getVisibility());

        // Replay zeroes both scores, hides the diamond and replay button, and shows the options
        // again, so a bottom answer scores 1 at once.
        m.replayButton.performClick();
        assertEquals("0", m.scoreViews[0].getText().toString());
        assertEquals("0", m.scoreViews[1].getText().toString());
        assertEquals(View.INVISIBLE, m.diamondIcons[0].getVisibility());
        assertEquals(View.INVISIBLE, m.replayButton.getVisibility());
        assertEquals(View.VISIBLE, m.bottomOptions[0].getVisibility());
        answer(m, m.bottomOptions);
        assertEquals("1", m.scoreViews[1].getText().toString());
    }

    static void barAnimation() {
        // The bar's animator takes its start time from its first frame, so the clock moves twice.
        idle(100);
        idle(500);
    }

    @Test
    public void levelBarRisesWithGameResultsAndResets() {
        ShadowChoreographer.setPaused(true);
        SharedPreferences saved = ctx().getSharedPreferences("GAME2_SETTINGS", 0);
        // With 970 saved, each right answer adds 10 to the bar, so a result of 2 raises it to 990.
        saved.edit().putInt("progress", 970).commit();
        Intent start = new Intent(ctx(), LevelsActivity.class).putExtra("GAME", 1).putExtra("title", "Timer Maths");
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, start).setup().get();
        ProgressBar bar = levels.findViewById(R.id.levelsProgressBar);
        TextView levelText = levels.findViewById(R.id.levelsText);
        assertEquals(970, bar.getProgress());
        levels.findViewById(R.id.levelsBtnStart).performClick();
        Intent game = shadowOf(levels).getNextStartedActivity();
        LongGameActivity quiz = Robolectric.buildActivity(LongGameActivity.class, game).setup().get();
        for (int i = 0; i < 2; i++) {
            quiz.optionButtons[quiz.answerIndex].performClick();
            idle(500);
        }
        int result = shadowOf(quiz).getResultCode();
        assertEquals(2, result);

        // receiveResult hands the quiz's result code back as if the quiz had returned.
        shadowOf(levels).receiveResult(game, result, null);
        barAnimation();
        assertEquals(990, bar.getProgress());
        assertEquals(990, saved.getInt("progress", -1));
        assertNull(shadowOf(levels).getNextStartedActivity());

        // 990 + 20 reaches 1000, so the level becomes 1, shown as LEVEL 2; the bar restarts at 0
        // with the extra 10 dropped, and the completed screen opens.
        shadowOf(levels).receiveResult(game, result, null);
        barAnimation();
        Intent done = shadowOf(levels).getNextStartedActivity();
        assertEquals(LevelCompletedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(1, done.getIntExtra("level", -1));
        assertEquals("LEVEL 2", levelText.getText().toString());
        assertEquals(0, bar.getProgress());
        assertEquals(1, saved.getInt("level", -1));

        // From 0 one more result gives 20; reset then puts level and progress back to 0 in the
        // bar, the text and the saved preferences.
        shadowOf(levels).receiveResult(game, result, null);
        barAnimation();
        assertEquals(20, bar.getProgress());
        levels.findViewById(R.id.levelsBtnReset).performClick();
        assertEquals("LEVEL 1", levelText.getText().toString());
        assertEquals(0, bar.getProgress());
        assertEquals(0, saved.getInt("level", -1));
        assertEquals(0, saved.getInt("progress", -1));
    }
}
