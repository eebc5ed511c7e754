/*
 * Lets the user choose a region of the photo held in the shared session: initUI reads the bitmap
 * into the CropImageView, and the crop is written back only when OK is tapped. onCreate sets the
 * layout before initUI looks up views, and the listeners are attached after that so the views they
 * use already exist. The banner and a full-screen ad come last. Closing with back leaves the
 * session bitmap as it was, so the caller can use the result code to tell whether the picture
 * changed.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;

/**
 * Crops the session's photo. OK puts the cropped bitmap back in the session and returns
 * RESULT_OK; back returns RESULT_CANCELED.
 */
public class CropActivity extends ParentActivity {
    private ImageView icImgBack, imgOk;
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);
        initUI();
        initClickEvents();
        displayAdmobBanner(this);
        session.displayFullAds();
    }

    @Override
    public void initUI() {
        icImgBack = (ImageView) findViewById(R.id.ic_img_back);
        imgOk = (ImageView) findViewById(R.id.img_ok);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The photo picked on the home screen, already in the session.
        cropImageView.setImageBitmap(session.getBitmapMainImage());
    }

    @Override
    public void initClickEvents() {
        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the part inside the crop window is kept for the next screens.
                session.setBitmapMainImage(cropImageView.getCroppedImage());
                // The result is set before finish so that it is the one delivered to the calling
                // activity's onActivityResult.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
