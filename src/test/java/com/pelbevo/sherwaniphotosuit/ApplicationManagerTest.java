/*
 * Checks ApplicationManager's full-screen ad clock and its connectivity check on the Robolectric
 * application object. It sets the pastTime field directly to stand for elapsed time. It then shows
 * that ads become due after 40 seconds and that the clock restarts on each shown ad.
 * displayFullAds resets the clock and displayFinalFullAds leaves it alone. isConnectingToInternet
 * follows the mobile and wifi connection states.
 */
package com.pelbevo.sherwaniphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {
    @Test
    public void fullScreenAdsAtMostOncePer40SecondsAndFinalAdsSkipTheClock() {
        ApplicationManager s = (ApplicationManager) RuntimeEnvironment.getApplication();
        assertFalse(s.isTimeToShowAds()); // the first call only starts the clock
        assertNotNull(s.pastTime);
        assertFalse(s.isTimeToShowAds());
        // 39 seconds is not enough. At exactly 40 seconds the ad is due.
        s.pastTime = System.currentTimeMillis() - 39_000;
        assertFalse(s.isTimeToShowAds());
        s.pastTime = System.currentTimeMillis() - 40_000;
        assertTrue(s.isTimeToShowAds());
        assertFalse(s.isTimeToShowAds()); // a shown ad restarts the clock

        s.pastTime = 1L;
        s.displayFullAds();
        // displayFullAds moves pastTime forward, which restarts the 40-second wait.
        assertTrue(s.pastTime > 1L);
        s.pastTime = 1L;
        s.displayFinalFullAds();
        // The final ad leaves pastTime unchanged.
        assertEquals(1L, (long) s.pastTime);

        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE"); // Robolectric leaves the names unset
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        assertTrue(s.isConnectingToInternet());
        // Once mobile is disconnected the check turns false. That shows wifi starts out not
        // connected here, and the first true came from mobile.
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertFalse(s.isConnectingToInternet());
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
        assertTrue(s.isConnectingToInternet());
    }
}
