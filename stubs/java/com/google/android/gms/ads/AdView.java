/* Stand-in for AdMob (com.google.android.gms.ads), an ad service that is not rebuilt here: a banner view that loads nothing and shows nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
        // Always hidden; the library's banner shows loaded ads.
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
