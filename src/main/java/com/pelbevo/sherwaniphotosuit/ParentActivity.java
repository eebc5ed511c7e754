/*
 * Shared base of the app's screens. onCreate stores the context, the ApplicationManager
 * application object as session, an ApiActivity and an AppUtility, so subclasses must call
 * super.onCreate before using any of them. Subclasses call initUI and initClickEvents themselves;
 * the base never calls them. The banner and the back dialog are helpers any subclass can use.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelbevo.sherwaniphotosuit.util.ApiActivity;
import com.pelbevo.sherwaniphotosuit.util.AppUtility;

/**
 * Base of every screen: the session, the HTTP helper, the screen helpers, the banner and the
 * common navigation.
 */
public abstract class ParentActivity extends Activity {
    public ApplicationManager session;
    public ApiActivity aPiActivity;
    public AppUtility appUtility;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // getApplication returns the one application object, so every screen sees the same session
        // and the bitmaps passed through it.
        session = (ApplicationManager) getApplication();
        aPiActivity = new ApiActivity();
        appUtility = new AppUtility(this);
    }

    public abstract void initUI();

    public abstract void initClickEvents();

    /**
     * Puts an AdMob banner at the bottom of the activity's screen.
     */
    public void displayAdmobBanner(Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.app_banner));
        // addContentView adds the banner next to the layout already set, not inside it. The bottom
        // gravity pins the banner to the bottom of the window content, where it can cover the
        // lowest part of that layout.
        activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    public void goBack() {
        finish();
    }

    /**
     * Opens the promoted apps.
     */
    public void showMoreAPP() {
        startActivity(new Intent(this, AdsActivity.class));
    }

    /**
     * Asks before leaving the screen.
     */
    public void displayDialogBack(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so only Yes or Cancel closes the dialog; back and outside taps do
        // nothing.
        builder.setCancelable(false);
        builder.setTitle("Go Back?");
        builder.setMessage("Do you want to go back?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // goBack is public, so a subclass can override what Yes does.
                goBack();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
}
