/*
 * Holds app-wide state in the Application subclass: four bitmaps passed around through plain
 * getters and setters, a timestamp that throttles full-screen ads, and one interstitial ad. Both
 * display methods create the ad on first use, and creating it also requests a load. displayFullAds
 * shows only when the 40-second timer allows, while displayFinalFullAds ignores the timer. If an
 * ad is not loaded yet, a load is requested and nothing is shown. Closing a shown ad loads the
 * next one.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ApplicationManager extends Application {



    /**
     * Plain references with no copying; each setter replaces the held bitmap.
     */
    Bitmap bitmapMainImage , bitmapTextSticker , templateBitmap, templateOverlayBitmap;
    public Bitmap getBitmapMainImage() {
        return bitmapMainImage;
    }

    public void setBitmapMainImage(Bitmap bitmapMainImage) {
        this.bitmapMainImage = bitmapMainImage;
    }

    public Bitmap getBitmapTextSticker() {
        return bitmapTextSticker;
    }

    public void setBitmapTextSticker(Bitmap bitmapTextSticker) {
        this.bitmapTextSticker = bitmapTextSticker;
    }

    public void setTemplateBitmap(Bitmap templateBitmap) {
        this.templateBitmap = templateBitmap;
    }

    public Bitmap getTemplateBitmap() {
        return templateBitmap;
    }

    public void setTemplateOverlayBitmap(Bitmap templateOverlayBitmap) {
        this.templateOverlayBitmap = templateOverlayBitmap;
    }

    public Bitmap getTemplateOverlayBitmap() {
        return templateOverlayBitmap;
    }


    /**
     * Null until the first isTimeToShowAds call. After that it holds the millisecond time of that
     * first check or of the last allowed display.
     */
    Long pastTime;


    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        // Returns true if any network reported as WIFI or MOBILE is connected; other network types
        // are ignored.
        NetworkInfo[] netInfo = connectivity.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }


    /**
     * function to check if time to show ads or not
     */
    public boolean isTimeToShowAds()
    {
        boolean response = false;
        // The first call only records the time and returns false, so the earliest true comes 40
        // seconds after the first check.
        if( pastTime != null && pastTime >= 1 )
        {
            Long tsDiffrence = System.currentTimeMillis() - pastTime;

            // Whole seconds by integer division. With pastTime 100000 and now 141500, the gap is
            // 41500 ms, giving 41, so the result is true. At now 139999 it gives 39, so the result
            // is false and pastTime stays as it was.
            Long diff = tsDiffrence / 1000;
            if( diff >= 40 )
            {
                response = true;
                // The timer resets only on a true result, so the next window counts from the last
                // allowed display.
                pastTime = System.currentTimeMillis();
            }
        }
        else
        {
            pastTime = System.currentTimeMillis();
        }
        return response;
    }


    /*  .................................................FULL SCREEN ADS CODE ..................................................*/
    InterstitialAd mInterstitialAd;

    /**
     * Function to setup intrestial Ads.
     */
    public void setIntrestialAds()
    {
        // Assigned before loading, so the null check in loadIntrestialAds passes and does not call
        // back here.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_intrestial));
        loadIntrestialAds();
    }

    public void loadIntrestialAds()
    {
        if( mInterstitialAd == null )
        {
            setIntrestialAds();
        }
        /**
         * create request
         */
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void displayFullAds()
    {

        if( mInterstitialAd == null )
        {
            setIntrestialAds();
        }

        // A true result already resets the timer, so if the ad turns out not to be loaded, the
        // next chance comes 40 seconds later.
        boolean displayStatus = isTimeToShowAds();
        if( displayStatus == false )
        {
            return;
        }

        if( mInterstitialAd.isLoaded() )
        {
            mInterstitialAd.show();
            // The listener is attached after show; when the ad closes it requests the next one.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next intrestial.
                    loadIntrestialAds();
                }
            });
        }
        else
        {
            loadIntrestialAds();
        }
    }

    /**
     * Call Ads directly without checking time
     */
    public void displayFinalFullAds()
    {

        if( mInterstitialAd == null )
        {
            setIntrestialAds();
        }

        // The timer is neither checked nor reset here.
        if( mInterstitialAd.isLoaded() )
        {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next intrestial.
                    loadIntrestialAds();
                }
            });
        }
        else
        {
            loadIntrestialAds();
        }
    }

    /*  .................................................FULL SCREEN ADS CODE ENDS..........................................*/




}
