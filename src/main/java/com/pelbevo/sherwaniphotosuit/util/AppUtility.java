/*
 * Collects helpers that screens create per Context: a network check, a one-button alert, and a
 * progress dialog that is built once and then shown and hidden again. It also has static
 * generators of random figures (size, downloads, rating) that draw on one shared Random. The
 * dialogs need a Context that can show windows, usually an Activity.
 */
package com.pelbevo.sherwaniphotosuit.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

/**
 * Screen helpers: network state, the alert, the progress dialog, and the figures that the
 * promoted app lists show.
 */
public class AppUtility {
    /**
     * One static Random serves every instance and all three generators.
     */
    private static final Random RANDOM = new Random();
    private Context mContext;
    /**
     * Created on the first showProgressDialog and reused afterwards, so the message and the cancel
     * setting are applied only once.
     */
    private ProgressDialog progressDialog;

    public AppUtility(Context context) {
        this.mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as when offline, counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void createAlertDialog(String title, String message, String button) {
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please wait...");
            // The dialog cannot be dismissed with the back key, so every showProgressDialog needs
            // a matching hideProgressDialog.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** A size in MB, from 2 to 19. */
    public static int getAppRandomSize() {
        return 2 + RANDOM.nextInt(18);
    }

    /** A download count in thousands, from 10 to 999. */
    public static int getAppRandomDownload() {
        return 10 + RANDOM.nextInt(990);
    }

    /** A rating from 3.5 to 5.0, one decimal. */
    public static float getAppRandomRating() {
        // nextInt(16) gives 0 to 15, so the tenths run from 35 to 50. For example, 7 gives 42 /
        // 10f = 4.2.
        return (35 + RANDOM.nextInt(16)) / 10f;
    }
}
