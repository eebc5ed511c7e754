/*
 * Drives AdsActivity under Robolectric against the local content server on port 8765, which is the
 * port Constant.SERVER_NAME defaults to. The first test waits for the three app lists to load from
 * the feed, then checks their counts, the feed cached in preferences, how the last list sits
 * against the screen edge, and that tapping a row opens a market link. The second test walks the
 * exit sheet's buttons: No, Rate us, Home and Yes. It checks which of them finish the activity and
 * which result code each leaves.
 */
package com.pelbevo.sherwaniphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;

import contentserver.ContentServer;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class. The data folder is the one the tests' feed counts and names
        // come from.
        ContentServer.start(8765, new File("stubs/server/data"));
    }

    private static AdsActivity ads() {
        // setup runs create, start and resume, so the lists' requests are already under way when
        // this returns.
        return Robolectric.buildActivity(AdsActivity.class).setup().get();
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void exitScreenListsThreeFeedsPastTheScreenTopCutToThreeAndTapOpensStorePage() throws Exception {
        AdsActivity a = ads();
        RecyclerView top = a.findViewById(R.id.gridTopApp), fresh = a.findViewById(R.id.gridNewApp),
                trending = a.findViewById(R.id.gridTradingApp);
        // The lists fill asynchronously, so the test waits until the last one holds its two items.
        HomeActivityTest.waitFor(() -> trending.getAdapter() != null && trending.getAdapter().getItemCount() == 2);
        int[] at = new int[2];
        trending.getLocationInWindow(at);
        int screen = a.getResources().getDisplayMetrics().heightPixels;
        // The list's top edge is above the screen's bottom edge and its bottom edge is below it.
        assertTrue(at[1] < screen && at[1] + trending.getHeight() > screen);
        assertEquals(2, trending.getChildCount());
        assertEquals(3, top.getAdapter().getItemCount());
        assertEquals(2, fresh.getAdapter().getItemCount());
        assertEquals(2, trending.getAdapter().getItemCount());
        // The raw feed is kept under the key "ads_jason", spelled as the screen reads it.
        assertTrue(SharedPrefs.getString(a, "ads_jason").contains("Garden Photo Frames"));
        // Tapping row 1, the second trending app, must start a market intent for that app's
        // package.
        HomeActivityTest.tap(trending, 1);
        assertEquals("market://details?id=com.example.gardenphotoframes", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitSheetNoStaysRateOpensOwnPageHomeCancelsYesConfirms() {
        AdsActivity a = ads();
        a.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.imbNo).performClick();
        // No only closes the sheet and leaves the activity running.
        assertFalse(sheet.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        sheet.findViewById(R.id.lnvRateUs).performClick();
        // Rate us opens the store page for this app's own package name.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        sheet.findViewById(R.id.imbHome).performClick();
        assertTrue(a.isFinishing());
        // Home finishes with RESULT_CANCELED, while Yes, on a fresh activity, finishes with
        // RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // A new activity is needed because a is already finishing.
        AdsActivity b = ads();
        b.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.imbYes).performClick();
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }
}
