/*
 * Lets the user wipe parts of the session photo in an EraserView that initUI fills from the
 * session. The erased bitmap is written back only when OK is tapped. onCreate sets the layout
 * before initUI looks up views and attaches listeners after it; the banner and a full-screen ad
 * come last. Closing with back leaves the session bitmap as it was, so the caller can use the
 * result code to tell whether the photo changed.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelbevo.sherwaniphotosuit.widget.EraserView;

/**
 * Erases the background of the session's photo with a finger. OK puts the erased bitmap back in
 * the session and returns RESULT_OK; back returns RESULT_CANCELED.
 */
public class EraseActivity extends ParentActivity {
    private ImageView icImgBack, imgOk;
    private EraserView eraserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erase_activity);
        initUI();
        initClickEvents();
        displayAdmobBanner(this);
        session.displayFullAds();
    }

    @Override
    public void initUI() {
        icImgBack = (ImageView) findViewById(R.id.ic_img_back);
        imgOk = (ImageView) findViewById(R.id.img_ok);
        eraserView = (EraserView) findViewById(R.id.eraserView);
        // The cropped photo, already in the session.
        eraserView.setImageBitmap(session.getBitmapMainImage());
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
                // The erased parts are transparent, so the suit shows through them later.
                session.setBitmapMainImage(eraserView.getBitmap());
                // The result is set before finish so that it is the one delivered to the calling
                // activity's onActivityResult.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
