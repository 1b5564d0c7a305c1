/*
 * Robolectric tests that drive the earning screens through their views and the main looper, then
 * check stored coins and shown text. Time moves only through idle and explicit looper calls;
 * several tests pause the Choreographer before building an animated screen. Coins are read from
 * the "videoz" preferences under "coin", where an empty store means the 550 default. Each test
 * builds its own activities and covers one flow: the game list, a spin, the scratch cards, an egg
 * round or the coin-to-ticket count.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EarnTest {

    /**
     * Advances the main looper clock by ms in slices of at most 50 ms, running due tasks in each;
     * e.g. idle(120) advances 50, 50, then 20.
     */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
        }
    }

    static SharedPreferences coins() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("videoz", 0);
    }

    /**
     * Reads a TextView's text from a dialog; a missing id or a view of another type makes this
     * throw.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Saves a video address in settings, then picks each of the five items in turn and checks the
     * screen started; only the video pick checks the split extras.
     */
    @Test
    public void earnListOpensEachScreen() {
        String videoUrl = "http://127.0.0.1:9/videos?search=cricket";
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("video_url", videoUrl).commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(600);
        Class<?>[] screens = {VideoList.class, SpinActivity.class, ScratchActivity.class, EggActivity.class, MathGameList.class};
        for (int i = 0; i < screens.length; i++) {
            home.startAppButton.performClick();
            AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
            ListView items = list.getListView();
            assertEquals(5, items.getAdapter().getCount());
            items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            idle(100);
            assertFalse(list.isShowing());
            // getNextStartedActivity removes the intent it returns, so each pass reads its own
            // pick.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) {
                assertEquals("http://127.0.0.1:9/videos?search=", started.getStringExtra("title"));
                assertEquals("cricket&fields=id,thumbnail_480_url,title,views_total", started.getStringExtra("sub_title"));
            }
        }
    }

    /**
     * One spin with three left must credit the prize under the pointer only after the wheel stops
     * and drop the count to two; a screen with zero spins left must refuse, leave the wheel still
     * and keep the coins.
     */
    @Test
    public void spinPaysThePrizeUnderThePointer() {
        ShadowChoreographer.setPaused(true);
        SpinActivity spin = Robolectric.buildActivity(SpinActivity.class).setup().get();
        idle(1100);
        assertEquals("Spin Left : 3", spin.spinLeftButton.getText().toString());
        spin.playButton.performClick();
        idle(1000);
        spin.playButton.performClick();
        assertNotEquals(0f, spin.wheelView.wheel.getRotation(), 0.01f);
        // Right after the second click the wheel has turned but the 550 default is still stored:
        // payment waits for the stop.
        assertEquals(550, coins().getInt("coin", 550));
        idle(3500);
        // Puts the rotation into 0..360 counted the other way; e.g. rotation 725 gives -725 % 360
        // = -5, then (-5 + 360) % 360 = 355.
        float turned = ((-spin.wheelView.wheel.getRotation()) % 360 + 360) % 360;
        // Each prize spans 360 / size degrees; with 8 prizes, 355 / 45 = 7.9, so slot 7.
        int index = (int) (turned / (360f / spin.prizes.size()));
        int prize = Integer.parseInt(spin.wheelView.wheel.prizes.get(index).label.split(" ")[0]);
        assertEquals(550 + prize, coins().getInt("coin", -1));
        assertEquals(2, coins().getInt("spin_left", -1));
        assertEquals("Spin Left : 2", spin.spinLeftButton.getText().toString());
        idle(1100);
        assertEquals(String.valueOf(550 + prize), spin.coinText.getText().toString());

        coins().edit().putInt("spin_left", 0).commit();
        SpinActivity none = Robolectric.buildActivity(SpinActivity.class).setup().get();
        idle(1100);
        assertEquals("Spin Left : 0", none.spinLeftButton.getText().toString());
        float before = none.wheelView.wheel.getRotation();
        none.playButton.performClick();
        idle(5000);
        assertEquals("You don't have chance of Spin", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content));
        assertEquals(before, none.wheelView.wheel.getRotation(), 0f);
        assertEquals(550 + prize, coins().getInt("coin", -1));
    }

    /**
     * Sends down, move and up across the full card width at height y, 10 ms apart, scratching one
     * horizontal strip.
     */
    static void swipe(View card, float y) {
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
    }

    /**
     * Counts shown dialogs that contain tv_win_coin, telling win dialogs apart from others and
     * catching a second showing.
     */
    static int winDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_win_coin) != null) n++;
        }
        return n;
    }

    /**
     * Scratches the four cards in order while no win dialog may show, sums the visible prizes,
     * checks one extra swipe on the last card adds no second dialog, then collecting must credit
     * the sum once.
     */
    @Test
    public void scratchingAllFourCardsPaysTheirSumOnce() {
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        idle(1100);
        ScratchCardLayout[] cards = {scratch.scratchCard1, scratch.scratchCard2, scratch.scratchCard3, scratch.scratchCard4};
        TextView[] prizes = {scratch.coinText1, scratch.coinText2, scratch.coinText3, scratch.coinText4};
        int sum = 0;
        for (int c = 0; c < 4; c++) {
            assertEquals(0, winDialogs());
            // Up to ten strips, each through the middle of one tenth; for a 200 px card they run
            // at y = 10, 30, ..., 190.
            for (int row = 0; row < 10 && !cards[c].revealed; row++) {
                swipe(cards[c], cards[c].getHeight() * (row + 0.5f) / 10);
            }
            assertTrue(cards[c].revealed);
            // Hidden prizes add nothing; a shown text such as "25 Coin" is cut to its number.
            if (prizes[c].getVisibility() == View.VISIBLE) {
                sum += Integer.parseInt(prizes[c].getText().toString().replace(" Coin", ""));
            }
        }
        swipe(cards[3], cards[3].getHeight() / 2f);
        assertEquals(1, winDialogs());
        Dialog win = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(sum), text(win, R.id.tv_win_coin));
        win.findViewById(R.id.btn_collect).performClick();
        idle(1100);
        assertFalse(win.isShowing());
        assertEquals(550 + sum, coins().getInt("coin", -1));
        assertEquals(String.valueOf(550 + sum), scratch.coinCounter.getText().toString());
    }

    /**
     * Opens the scratch hint, waits up to 100 rounds for the hand image to get a drawable, then
     * checks OK closes the dialog; each round sleeps 20 ms of real time and idles 50 ms of looper
     * time.
     */
    @Test
    public void scratchHintShowsTheHandAndCloses() throws InterruptedException {
        ScratchActivity scratch = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        scratch.hintIcon.performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        ImageView hand = hint.findViewById(R.id.scratch_hand_anim);
        for (int i = 0; i < 100 && hand.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(50);
        }
        assertNotNull(hand.getDrawable());
        hint.findViewById(R.id.btn_ok).performClick();
        assertFalse(hint.isShowing());
    }

    /**
     * A full egg round: close the hint, see the countdown show 3, 2, 1 a second apart, tap the egg
     * whenever it shakes, then expect three taps, 553 coins, the summary alert and the shown
     * total.
     */
    @Test
    public void eggRoundCreditsTheBrokenEggs() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        EggActivity egg = Robolectric.buildActivity(EggActivity.class).setup().get();
        idle(100);
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.btn_ok).performClick();
        idle(100);
        Dialog countdown = ShadowDialog.getLatestDialog();
        for (String shown : new String[] {"3", "2", "1"}) {
            assertEquals(shown, text(countdown, R.id.tv_time_start_now));
            idle(1000);
        }
        assertFalse(countdown.isShowing());
        int taps = 0;
        for (int i = 0; i < 500 && egg.hatchedCount < egg.initialEggCount; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Tappable only while clickable and animating, the window that ShakeEndRunnable closes
            // by clearing both.
            boolean shaking = egg.eggImage1.isClickable() && egg.eggImage1.getAnimation() != null;
            if (shaking) {
                egg.eggImage1.performClick();
                taps++;
            }
            // After a tap, 800 ms lets the shake end; otherwise the loop polls every 100 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shaking ? 800 : 100));
        }
        assertEquals(3, taps);
        assertEquals("Eggs Left : 0", egg.eggRemainderText.getText().toString());
        assertEquals(553, coins().getInt("coin", -1));
        assertEquals("You broke 3 eggs : 3 Coin added", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        idle(1100);
        assertEquals("553", egg.coinText.getText().toString());
    }

    /**
     * With 1234 coins, converting shows "??" and disables the button while the count runs; once it
     * ends the coin text is unchanged, 12 tickets show and the button works again.
     */
    @Test
    public void convertShowsTicketsAfterTheCount() {
        ShadowChoreographer.setPaused(true);
        coins().edit().putInt("coin", 1234).commit();
        SpinActivity spin = Robolectric.buildActivity(SpinActivity.class).setup().get();
        idle(1100);
        spin.convertCashButton.performClick();
        idle(500);
        assertEquals("??", spin.ticketText.getText().toString());
        assertFalse(spin.convertCashButton.isEnabled());
        idle(600);
        assertEquals("1234", spin.coinText.getText().toString());
        assertEquals("12", spin.ticketText.getText().toString());
        assertTrue(spin.convertCashButton.isEnabled());
    }
}
