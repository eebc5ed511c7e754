/* Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: the splash ad's settings, kept and unused. */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {
    public enum Theme {BLAZE}

    public enum Orientation {PORTRAIT}

    /**
     * Ignores its value, unlike the library, which stores it.
     */
    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
