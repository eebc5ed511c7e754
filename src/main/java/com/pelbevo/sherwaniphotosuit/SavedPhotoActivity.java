/*
 * Shows a saved photo and offers ways to share, delete or promote it. displayImage takes the image
 * path from the launching intent's extras into mPath, which every share button and the delete
 * action read afterwards; until it is set, mPath stays the empty string. onCreate must run initUI
 * before initClickEvents, since the listeners attach to views looked up there. The share buttons
 * and the delete action first call session.displayFullAds. The share buttons then build an
 * ACTION_SEND intent carrying mPath as EXTRA_STREAM, aimed at Facebook, Instagram, WhatsApp or a
 * general chooser.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.StorageHelper;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SavedPhotoActivity extends ParentActivity {

    private ImageView imgPhtoPreview, imgFacebook, imgInsta, imgWhatsapp, imgMore;
    private Button btnFeedback, btnMoreApp;
    private Button btnRate;
    ImageView img_more_app, img_delete_pic;
    StorageHelper storageHelper;
    /**
     * Content or file URI string of the shown image; set only by displayImage when the extra is
     * non-empty.
     */
    String mPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_photo_activity);
        initUI();
        initClickEvents();
        displayImage();

        displayAdmobBanner(this);
        // Besides the banner, displayFinalFullAds is called once each time the activity is
        // created.
        session.displayFinalFullAds();
    }

    @Override
    public void initUI() {
        img_more_app = (ImageView) findViewById(R.id.img_more_app);
        img_delete_pic = (ImageView) findViewById(R.id.img_delete_pic);
        imgPhtoPreview = (ImageView) findViewById(R.id.imgPhtoPreview);
        imgFacebook = (ImageView) findViewById(R.id.imgFacebook);
        imgInsta = (ImageView) findViewById(R.id.imgInsta);
        imgWhatsapp = (ImageView) findViewById(R.id.imgWhatsapp);
        imgMore = (ImageView) findViewById(R.id.imgMore);
        btnFeedback = (Button) findViewById(R.id.btnFeedback);
        btnMoreApp = (Button) findViewById(R.id.btnMoreApp);
        btnRate = (Button) findViewById(R.id.btnRate);
        // StorageHelper is created here and later used by deletePhoto to remove the file and
        // refresh the gallery.
        storageHelper = new StorageHelper();

        final Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(500); // duration - half a second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        // The animation is started here and never stopped in this class, so the rate button keeps
        // pulsing: 500 ms out, 500 ms back in.
        btnRate.startAnimation(animation);
    }

    @Override
    public void initClickEvents() {

        // The top more-apps icon and btnMoreApp both open showMoreAPP.
        img_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreAPP();
            }
        });
        img_delete_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoto();

            }
        });
        imgFacebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                session.displayFullAds();
                try {
                    // GET LIST OF ALL APPS THAT CAN SHARE PHOTO/TEXT
                    List<Intent> targetedShareIntents = new ArrayList<Intent>();
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    // Every activity that accepts a JPEG ACTION_SEND is listed; when none exists,
                    // nothing happens and no message is shown.
                    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

                    // LOOP THROUGH LIST AND ADD ONLY FACEBOOK TO LIST.
                    if (!resInfo.isEmpty()) {
                        for (ResolveInfo info : resInfo) {
                            // Each match gets its own intent, bound with setPackage to that app,
                            // with a fixed subject and text besides the image.
                            Intent targetedShare = new Intent(Intent.ACTION_SEND);
                            targetedShare.setType("image/jpeg"); // put here your mime type

                            // A target matches when either its package or its activity name
                            // contains "facebook" in any case, so several activities can be added,
                            // each as its own explicit intent.
                            if (info.activityInfo.packageName.toLowerCase().contains("facebook") ||
                                    info.activityInfo.name.toLowerCase().contains("facebook")) {

                                targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
                                targetedShare.putExtra(Intent.EXTRA_TEXT, "This photo is created by App Name");
                                targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.parse(mPath));
                                targetedShare.setPackage(info.activityInfo.packageName);
                                targetedShareIntents.add(targetedShare);
                            }
                        }
                        // THEN SHOW SHARE DIALOG WITH ONLY FACEBOOK IN DIALOG
                        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                        // The first match became the chooser's main intent and was removed from
                        // the list; the rest are offered as extra choices. With no match,
                        // remove(0) throws IndexOutOfBoundsException, which is caught below and
                        // only logged.
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                        startActivity(chooserIntent);
                    }
                } catch (Exception e) {
                    Log.v("VM", "Exception while sending image onfacebook " + e.getMessage());
                }
            }
        });
        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.displayFullAds();
                Intent instagramIntent = new Intent(Intent.ACTION_SEND);
                instagramIntent.setType("image/*");
                instagramIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(mPath));
                // setPackage limits the query to Instagram, so the loop only has to confirm that
                // an activity exists; the first one found is made the explicit target.
                instagramIntent.setPackage("com.instagram.android");
                boolean resolved = false;
                List<ResolveInfo> resolvedInfoList = getPackageManager()
                        .queryIntentActivities(instagramIntent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resolvedInfoList) {
                    if (resolveInfo.activityInfo.packageName
                            .startsWith("com.instagram.android")) {
                        instagramIntent.setClassName(
                                resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name);
                        resolved = true;
                        break;
                    }
                }
                if (resolved) {
                    startActivity(instagramIntent);
                } else {
                    Toast.makeText(SavedPhotoActivity.this, "Instagram App is not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.displayFullAds();
                // The Play Store link for this app goes along as text with the image.
                String appURL = "http://play.google.com/store/apps/details?id=" + getPackageName();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_TEXT, appURL);
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(mPath));
                // When WhatsApp is missing, isPackageInstalled shows its own toast and no share
                // starts.
                if (isPackageInstalled("com.whatsapp")) {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                }
            }
        });

        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.displayFullAds();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                Uri screenshotUri = Uri.parse(mPath);

                try {
                    // The stream is opened and closed unused. A failure is only logged, and the
                    // chooser still opens.
                    getContentResolver().openInputStream(screenshotUri).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sharingIntent.setType("image/jpeg");
                // No package is set, so the system chooser lists every app that takes a JPEG
                // share.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
            }
        });

        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the address
                // and subject come from string resources and the body starts empty.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getString(R.string.email), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });


        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String appPackageName = getPackageName();
                try {
                    // The market scheme opens a store app; if no activity handles it,
                    // ActivityNotFoundException is caught and the same details page opens over
                    // http instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        btnMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreAPP();
            }
        });
    }

    public void displayImage()
    {
        // With no extras at all, nothing is loaded and mPath stays empty. With an empty path, an
        // alert is shown instead of a picture.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            if(!bundle.getString(Constant.KEY_IMAGE_PATH).equals("")){
                mPath = bundle.getString(Constant.KEY_IMAGE_PATH);
                // Picasso loads the URI into the preview off the main thread and sets it when
                // ready.
                Picasso.with(this).load(Uri.parse(mPath)).into(imgPhtoPreview);
            }
            else{

                appUtility.createAlertDialog(getString(R.string._img_title), getString(R.string._img_title_message), getString(R.string._btn_ok));
            }
        }
    }
    /**
     * Looks the package up by name: getPackageInfo throws NameNotFoundException for a package that
     * isn't installed, which yields false and also shows the exception's message in a toast.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Deletes the file at mPath through StorageHelper. Only on success does it refresh the gallery
     * and show a dialog that back or outside taps can't dismiss, whose OK button closes this
     * activity. On failure nothing is shown.
     */
    public void deletePhoto() {
        session.displayFullAds();
        if (storageHelper.deleteImage(mPath)) {
            storageHelper.refreshGallary(SavedPhotoActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Your image has been deleted!").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SavedPhotoActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
