/* Stand-in for AdMob (com.google.android.gms.ads), an ad service that is not rebuilt here: a banner's size. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * No width or height here; the library's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
