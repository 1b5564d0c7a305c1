/*
 * Checks with the main looper's frames paused that the splash screen starts Home only after its
 * four-second wait, finishes itself, and that Home built from that intent shows 0.50 in its
 * toolbar.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashStartsHomeAfterFourSeconds() {
        // Frames come only as the clock moves, so the splash's animation takes its four seconds.
        ShadowChoreographer.setPaused(true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Four half-second steps move the clock two seconds, short of the four the splash waits,
        // so no activity may have started yet.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Six more steps bring the clock to five seconds, past the four-second mark, so the Home
        // intent must be queued by now.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the exact intent Splash sent; 0.50 is the toolbar's rupee form of the
        // starting wallet, as 1234 paisa shows as 12.34 elsewhere.
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        assertEquals("0.50", home.toolbarTitle.getText().toString());
    }
}
