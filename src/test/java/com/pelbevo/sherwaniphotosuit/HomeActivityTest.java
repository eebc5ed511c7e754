/*
 * Covers the launch path from the splash screen to home, the home list of apps fetched over HTTP
 * from a local ContentServer on port 8765, the menu intents, the SharedPrefs cache and back
 * handling. The server starts once per class and serves files from stubs/server/data. One test
 * makes the server unreachable through the system proxy properties, and @After clears them so
 * later tests reach the server again. waitFor connects the real background threads with
 * Robolectric's paused main looper.
 */
package com.pelbevo.sherwaniphotosuit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;

import contentserver.ContentServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(8765, new File("stubs/server/data"));
    }

    @After
    public void serverBack() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /** Lets the real threads (HTTP, Picasso) work, up to about 10 s. */
    static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of a 20 ms park give about 10 s of wall time. Each round also advances
        // the main looper by 50 ms, so callbacks posted by worker threads and delayed posts run.
        // The final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    static void tap(RecyclerView list, int position) {
        // getChildAt indexes the laid-out children, so position must be a row currently on screen.
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN then an UP at the row's centre sends the tap through the list's touch handling
        // rather than calling performClick on the row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void launcherOpensHomeWithServerAppsAndTapOpensStorePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SpleshActivity.class.getName(), launch.getComponent().getClassName());
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class, launch).setup().get();
        // Advancing the paused looper by 2 s lets any delayed work the splash posted run before
        // the test checks what it started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerAds);
        // Waits for both the two rows and the stored templates, because the two requests finish
        // independently.
        waitFor(() -> list.getChildCount() == 2 && !SharedPrefs.getString(a, "template_json").isEmpty());
        assertEquals("Turban Photo Frames", title(list, 1));
        assertTrue(SharedPrefs.getString(a, "ads_jason").contains("Kurta Photo Editor"));
        assertTrue(SharedPrefs.getString(a, "template_json").contains("photoframe_image"));
        tap(list, 1);
        // Row 1 must open the market page for the package of the app it shows.
        assertEquals("market://details?id=com.example.turbanphotoframes", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuSharesRatesMarketThenWebAndOpensPolicy() {
        HomeActivity a = home();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.lnvShareApp).performClick();
        Intent share = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(a.getString(R.string.share_app_text) + a.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.lnvPolicy).performClick();
        assertEquals(Constant.SERVER_NAME + "privacypolicy.html", s.getNextStartedActivity().getDataString());

        // With checkActivities on, startActivity fails for intents that no activity resolves. The
        // rate-us result therefore depends on which URLs handle has registered: with only the web
        // URL it opens the web page, and once the market URL resolves it opens that instead.
        shadowOf(a.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + a.getPackageName();
        String market = "market://details?id=" + a.getPackageName();
        handle(a, web);
        a.findViewById(R.id.lnvRateUs).performClick();
        assertEquals(web, s.getNextStartedActivity().getDataString());
        handle(a, market);
        a.findViewById(R.id.lnvRateUs).performClick();
        assertEquals(market, s.getNextStartedActivity().getDataString());
    }

    private static void handle(Activity a, String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Any ResolveInfo makes the URL resolvable; these package and class names are
        // placeholders.
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void serverDownLeavesHomeEmptyAndRestartReadsCacheWhenStatusTrue() throws Exception {
        // The server down: every request goes through a proxy at a closed port of this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        System.setProperty("http.nonProxyHosts", "");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The count is read before home() because the executor is shared, and tasks finished by
        // earlier tests must not count.
        long done = pool.getCompletedTaskCount() + 2; // the ads and the templates requests
        HomeActivity a = home();
        waitFor(() -> pool.getCompletedTaskCount() >= done);
        // Runs the main-thread callbacks that the finished tasks queued.
        shadowOf(getMainLooper()).idle();
        assertNull(((RecyclerView) a.findViewById(R.id.recyclerAds)).getAdapter());
        assertEquals("", SharedPrefs.getString(a, "ads_jason"));

        String app = "[{\"app_id\":\"9\",\"app_name\":\"Cached App\",\"android_link\":\"p.c\",\"app_logo\":\"logos/9.png\"}]";
        // A fresh home reads this cached JSON while the server is still unreachable. A status of
        // "true" shows the cached app, and "false" below leaves the list without an adapter.
        SharedPrefs.save(a, "ads_jason", "{\"status\":\"true\",\"new_apps\":" + app + "}");
        RecyclerView list = home().findViewById(R.id.recyclerAds);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cached App", title(list, 0));
        SharedPrefs.save(a, "ads_jason", "{\"status\":\"false\",\"new_apps\":" + app + "}");
        assertNull(((RecyclerView) home().findViewById(R.id.recyclerAds)).getAdapter());
    }

    @Test
    public void backOpensExitScreenOnlineAndClosesOffline() {
        HomeActivity a = home();
        // Online by default, back opens AdsActivity for a result. RESULT_CANCELED keeps home open
        // and RESULT_OK finishes it.
        a.onBackPressed();
        ShadowActivity.IntentForResult ads = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AdsActivity.class.getName(), ads.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(ads.intent, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(ads.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());

        HomeActivity b = home();
        // Clears intents left over from setup, so the null check below sees only what back starts.
        shadowOf(b).clearNextStartedActivities();
        // No active network counts as offline, and back then finishes without starting anything.
        shadowOf((ConnectivityManager) b.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        b.onBackPressed();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertTrue(b.isFinishing());
    }
}
