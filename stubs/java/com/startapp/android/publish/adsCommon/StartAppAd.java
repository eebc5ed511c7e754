/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: the splash ad shows nothing. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    /**
     * Empty body; the library shows a full-screen splash ad.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
