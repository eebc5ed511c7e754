/* Stand-in for AdMob (com.google.android.gms.ads), an ad service that is not rebuilt here: the ad events' listener. */
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the library's listener also has onAdLoaded and others.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
