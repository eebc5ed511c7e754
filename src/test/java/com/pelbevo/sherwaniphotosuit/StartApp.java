/*
 * Runs the app from its launch intent and checks nothing beyond what throws. The launcher screen
 * gets three seconds of main-looper time, and whatever it starts next is built as home. The test
 * then waits for the promoted-apps list before it prints texts and draws the screen.
 */
package com.pelbevo.sherwaniphotosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: serves stubs/server/data on this machine, then starts the app from its launcher as
 * Android does, prints what the home screen shows and saves a picture of it as target/home.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer.start(8765, new File("stubs/server/data"));
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is looked up from the manifest, so a change of launcher needs no
        // edit here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advances the main looper three seconds so work posted by the splash within that time
        // runs. The test expects that work to start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if the splash started nothing, and the next statement then throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView promoted = home.findViewById(R.id.recyclerAds);
        // Runs at least 20 rounds and at most 300, stopping once the list has an adapter after
        // round 20. Each round sleeps 20 ms of real time for other threads and moves the looper 50
        // ms, so the wait lasts about 0.4 to 6 seconds.
        for (int i = 0; i < 300 && (promoted.getAdapter() == null || i < 20); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View screen = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        StringBuilder menu = new StringBuilder();
        for (int id : new int[] {R.id.lnvStart, R.id.lnvMyCreativity, R.id.lnvShareApp, R.id.lnvRateUs, R.id.lnvPolicy}) {
            menu.append(texts(home.findViewById(id)));
        }
        System.out.println("Menu: " + menu);
        System.out.println("Promoted apps: " + texts(promoted));
        // The decor view must have a nonzero size, or createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    private static String texts(Object view) {
        // Depth first. A TextView gives its text and " | ", and a ViewGroup gives its children's
        // texts in order. Anything else, null included, gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
