/* Stand-in for AdMob (com.google.android.gms.ads), an ad service that is not rebuilt here: a full-screen ad that loads nothing and so never shows. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, unlike the library once an ad loads.
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
