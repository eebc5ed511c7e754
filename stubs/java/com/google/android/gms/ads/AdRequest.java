/* Stand-in for AdMob (com.google.android.gms.ads), an ad service that is not rebuilt here: a request carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Ignores the device id; the library registers it for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
