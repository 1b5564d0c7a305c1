/*
 * Runs the app's start path inside Robolectric with native graphics on a 360 by 640 dp screen and
 * reports the result on standard output. Both local servers start first and their URLs go into the
 * "settings" preferences under withdraw_url and video_url. Splash is then given its four seconds,
 * and Home is built from the intent it queued. Home's whole decor view is drawn into a bitmap
 * saved as a PNG under target/screens, and both servers stop at the end.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.VideoServer;
import unnamed.WithdrawServer;

/**
 * The start example (not a test): starts the stand-in servers, points the settings at them,
 * launches Splash as Android would, lands on Home, prints what Home shows and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        WithdrawServer withdrawServer = WithdrawServer.start();
        VideoServer videoServer = VideoServer.start();
        // commit() writes synchronously, so the URLs are stored before Splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("withdraw_url", withdrawServer.url)
                .putString("video_url", videoServer.url)
                .commit();

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Four seconds of main-looper time covers the splash delay, so getNextStartedActivity then
        // holds the intent Splash sent, extras included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        // One more second runs whatever Home posted to the main looper before its text is printed
        // and its view drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Splash finished: " + splash.isFinishing() + ", started " + next.getComponent().getShortClassName());
        System.out.println("Home shows the wallet balance: " + home.toolbarTitle.getText());

        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero, so this relies on setup() having laid the window out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screens = new File("target/screens");
        // mkdirs creates target/screens under the working directory when missing; its result is
        // not checked, so a folder that cannot be made shows up as a failure to open the stream.
        screens.mkdirs();
        File file = new File(screens, "home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG the quality argument has no effect, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());

        // Both servers stop only after the screenshot has been written.
        withdrawServer.stop();
        videoServer.stop();
    }
}
