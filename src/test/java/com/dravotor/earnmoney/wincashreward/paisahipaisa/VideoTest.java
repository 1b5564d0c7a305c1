/*
 * Exercises the video screens against a local VideoServer started before each test, with its URL
 * written to the "settings" preferences, and stopped after it. openList walks from Home's menu to
 * VideoList and waits for its loading dialog to close. matching filters the server's catalogue by
 * the list's search word, so each grid row can be checked against its entry. Player tests build
 * FullAct directly with a video id, advance the main-looper clock to drive its PlayerWebView, and
 * read the earned coins from the "videoz" preferences.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.kotlin.FullAct;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.VideoServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class VideoTest {
    VideoServer server;

    @Before
    public void startServer() throws Exception {
        server = VideoServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("video_url", server.url).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Moves the main looper's clock by whole seconds, running every task that falls due on the
     * way.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Polls up to 100 times with real 50 ms sleeps, about five seconds in all, draining the main
     * looper each time so results posted from network threads get handled; the final assertTrue
     * fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // Home's "Watch Videos" choice starts the list; the list waits for its videos.
    VideoList openList() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.iv_startapp).performClick();
        // clickOnItem(0) picks the first entry of the choice dialog the tap opened; that entry's
        // intent is what VideoList is built from.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        VideoList list = Robolectric.buildActivity(VideoList.class, intent).setup().get();
        // The dialog closes whether the fetch succeeded or failed, so this returns after an error
        // too, which the error test relies on.
        waitFor(() -> !list.progressDialog.isShowing());
        return list;
    }

    /**
     * Keeps catalogue entries whose title, lower-cased with the root locale, contains word, keyed
     * by the exact title; a word with upper-case letters never matches, and entries sharing a
     * title collapse into the last one.
     */
    Map<String, JSONObject> matching(String word) throws Exception {
        Map<String, JSONObject> byTitle = new HashMap<>();
        for (int i = 0; i < server.catalogue.length(); i++) {
            JSONObject entry = server.catalogue.getJSONObject(i);
            if (entry.getString("title").toLowerCase(Locale.ROOT).contains(word)) {
                byTitle.put(entry.getString("title"), entry);
            }
        }
        return byTitle;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the player the way a tap in the list does, with the video id in the "id" extra, and
     * runs it through setup() so the clip starts.
     */
    static FullAct play(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullAct.class).putExtra("id", id);
        return Robolectric.buildActivity(FullAct.class, intent).setup().get();
    }

    /**
     * 550 is the coin count assumed when nothing has been saved yet, which the payout test counts
     * from.
     */
    static int coins() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("videoz", 0).getInt("coin", 550);
    }

    @Test
    public void listShowsMatchingVideosInTwoColumnsWithThumbnails() throws Exception {
        VideoList list = openList();
        Map<String, JSONObject> expected = matching(list.searchWord);
        RecyclerView grid = list.findViewById(R.id.recycler_views);
        // A span count of 2 makes the staggered grid two columns wide.
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Every matching entry must be bound as a child, which holds only while all of them fit on
        // the 640 dp screen.
        assertEquals(expected.size(), grid.getChildCount());
        // Thumbnails arrive asynchronously; a row counts as loaded once its ImageView holds a
        // BitmapDrawable.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Drawable thumb = ((ImageView) grid.getChildAt(i).findViewById(R.id.iv_thumb)).getDrawable();
                if (!(thumb instanceof BitmapDrawable)) return false;
            }
            return true;
        });
        Set<Integer> columns = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Removing by title finds the expected entry and also catches a repeated row: a second
            // row with the same title gets null and throws on getInt.
            JSONObject entry = expected.remove(text(item, R.id.tv_title));
            assertEquals(entry.getInt("views_total") + " views", text(item, R.id.tv_views));
            BitmapDrawable thumb = (BitmapDrawable) ((ImageView) item.findViewById(R.id.iv_thumb)).getDrawable();
            // Pixel (5, 5) must equal the entry's colour, which needs NATIVE graphics mode so the
            // decoded bitmap holds real pixels.
            assertEquals(Color.parseColor(entry.getString("color")), thumb.getBitmap().getPixel(5, 5));
            // Rows in different columns have different left edges, so two distinct values means
            // both columns are used.
            columns.add(item.getLeft());
        }
        assertTrue(expected.isEmpty());
        assertEquals(2, columns.size());
    }

    @Test
    public void listShowsNetworkAndJsonErrors() throws Exception {
        // With broken set, the reply cannot be parsed and the JSON error toast shows; once the
        // server is stopped, the connection itself fails and the network message shows.
        server.broken = true;
        openList();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error"));
        server.stop();
        openList();
        assertEquals("Couldn't get the videos from the server. Check your internet connection.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnVideoOpensPlayerWithItsId() throws Exception {
        VideoList list = openList();
        RecyclerView grid = list.findViewById(R.id.recycler_views);
        // Child 1 is used rather than the first row, so the id checked must come from the row that
        // was tapped.
        View item = grid.getChildAt(1);
        String id = matching(list.searchWord).get(text(item, R.id.tv_title)).getString("id");
        item.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FullAct.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        FullAct full = Robolectric.buildActivity(FullAct.class, next).setup().get();
        // The player view's videoId shows that FullAct passed the extra on to the player.
        assertEquals(id, ((PlayerWebView) full.findViewById(R.id.playerWebview)).videoId);
    }

    @Test
    public void aLoadErrorClosesThePlayersLoadingDialog() {
        // Created only, so the clip has not started: the error comes first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullAct.class).putExtra("id", "x7c03");
        // create() alone leaves the loading dialog up; the error is then fed straight to the
        // listener the player view holds, with -2 and a host-lookup message.
        FullAct full = Robolectric.buildActivity(FullAct.class, intent).create().get();
        assertTrue(full.progressDialog.isShowing());
        PlayerWebView player = full.findViewById(R.id.playerWebview);
        player.webViewErrorListener.onReceivedError(player, -2, "net::ERR_NAME_NOT_RESOLVED", "about:blank");
        assertFalse(full.progressDialog.isShowing());
    }

    @Test
    public void playerPaysTheSecondsWatchedAtTheEndOrOnBack() {
        FullAct full = play("x7c01");
        PlayerWebView player = full.findViewById(R.id.playerWebview);
        // After three seconds the position is at least 3 and the timer text shows it rounded with
        // a plus sign, e.g. 3.4 becomes "+3".
        idleFor(3);
        assertTrue(player.getPosition() >= 3);
        assertEquals("+" + Math.round(player.getPosition()), text(full.getWindow().getDecorView(), R.id.tv_vid_timer));
        // Ten more seconds run clip x7c01 to its end, adding 10 coins to the default 550 and
        // showing 10 in the win dialog.
        idleFor(10);
        assertEquals(550 + 10, coins());
        Dialog won = ShadowDialog.getLatestDialog();
        assertEquals("10", text(won.getWindow().getDecorView(), R.id.tv_win_coin));
        won.findViewById(R.id.btn_collect).performClick();
        assertTrue(full.isFinishing());

        // The second clip is left early: back pays the rounded seconds watched so far, strictly
        // between 0 and 10, on top of the 560 left by the first clip.
        full = play("x7c02");
        player = full.findViewById(R.id.playerWebview);
        idleFor(3);
        long watched = Math.round(player.getPosition());
        assertTrue(watched > 0 && watched < 10);
        full.onBackPressed();
        assertEquals(560 + watched, coins());
        won = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(watched), text(won.getWindow().getDecorView(), R.id.tv_win_coin));
        // Twenty more seconds with the win dialog up must not pay again, so each playback pays
        // once.
        idleFor(20);
        assertEquals(560 + watched, coins());
        won.findViewById(R.id.btn_collect).performClick();
        assertTrue(full.isFinishing());
    }
}
