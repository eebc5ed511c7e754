/*
 * Loads a photo from a file path passed in the launching intent, shows it in a GPU-rendered view,
 * and lets the user apply one GPU image filter at a time by tapping thumbnails grouped under four
 * tab buttons. onCreate runs initBitmap, then initUI, then initClickEvents, and that order
 * matters: initClickEvents reads both the decoded MAIN_BITMAP and the views found by initUI. A
 * thumbnail tap goes through onClick, either via convertToFilter or straight to switchImgFilter,
 * which swaps the filter, rebuilds the FilterAdjuster shared with the seek bar and shows the bar
 * only when the filter is adjustable; changeBorder then highlights the tapped thumbnail. Saving
 * renders the filtered image to the pictures album, and onPictureSaved reloads it and opens the
 * saved-photo screen.
 */
package com.pelbevo.sherwaniphotosuit;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.Constant.BeautyType;
import com.pelbevo.sherwaniphotosuit.util.GPUImageFilterTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageView.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class EffectActivity extends ParentActivity implements OnClickListener, OnPictureSavedListener {

    /**
     * Renders MAIN_BITMAP through the current filter; filter changes, seek-bar re-renders and
     * saving all go through this one view.
     */
    private GPUImageView mGPUImageView;
    /**
     * Filter currently applied, or null before the first pick; switchImgFilter compares its class
     * with each new filter to decide whether to replace it.
     */
    private GPUImageFilter mFilter;
    /**
     * MAIN_BITMAP is first filled by initBitmap from the intent's path and later replaced by the
     * saved result in onPictureSaved; it stays null if the path is empty or decoding fails.
     */
    Bitmap MAIN_BITMAP, myBitmap;
    /**
     * Wraps mFilter so seek-bar progress can change its parameter; rebuilt on every real filter
     * switch and null until the first one.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    /**
     * Filter thumbnails; each one is paired in onClick with the LinearLayout of the same suffix
     * that changeBorder highlights.
     */
    ImageView eb11, eb12, eb13, eb14, eb15, eb16, eb17, eb18;
    ImageView eb21, eb22, eb23, eb24, eb25, eb26, eb27, eb28, eb29, eb210, eb211;
    ImageView eb31, eb32, eb33, eb34, eb35, eb36, eb37, eb38, eb39, eb310, eb311;
    ImageView eb41;
    RelativeLayout mainLyout;

    /**
     * Wrappers around the thumbnails, whose background shows either the normal or the selected
     * border.
     */
    LinearLayout lnr11, lnr12, lnr13, lnr14, lnr15, lnr16, lnr17, lnr18;
    LinearLayout lnr21, lnr22, lnr23, lnr24, lnr25, lnr26, lnr27, lnr28, lnr29, lnr210, lnr211;
    LinearLayout lnr31, lnr32, lnr33, lnr34, lnr35, lnr36, lnr37, lnr38, lnr39, lnr310, lnr311;
    /**
     * borderLayout is the wrapper currently drawn as selected, null until the first thumbnail tap.
     */
    LinearLayout lnr41, borderLayout;

    private ImageView img_more_app;

    /**
     * Tab buttons; each shows one of the four panels hs1–hs4 and hides the other three.
     */
    private LinearLayout btnButy, btnLomo, btnVibe, btnArt;
    Button btnSave;
    /**
     * Drives the active filter through mFilterAdjuster; hidden when the current filter cannot be
     * adjusted.
     */
    SeekBar seekChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_activity);
        // Banner and full-screen ads are requested before any content is prepared.
        displayAdmobBanner(this);
        session.displayFullAds();

        // The bitmap must be decoded before initClickEvents, which sizes the view from it and
        // hands it to the renderer.
        initBitmap();
        initUI();
        initClickEvents();
    }

    @Override
    public void initUI() {
        // Every later method dereferences these fields, so a layout missing any of these ids would
        // fail at the first use.
        mGPUImageView = (GPUImageView) findViewById(R.id.imgMain);

        btnSave = (Button) findViewById(R.id.btnSave);
        img_more_app = (ImageView) findViewById(R.id.img_more_app);
        seekChange = (SeekBar) findViewById(R.id.seekChange);
        mainLyout = (RelativeLayout) findViewById(R.id.mainLayout);

        eb11 = (ImageView) findViewById(R.id.eb11);
        eb12 = (ImageView) findViewById(R.id.eb12);
        eb13 = (ImageView) findViewById(R.id.eb13);
        eb14 = (ImageView) findViewById(R.id.eb14);
        eb15 = (ImageView) findViewById(R.id.eb15);
        eb16 = (ImageView) findViewById(R.id.eb16);
        eb17 = (ImageView) findViewById(R.id.eb17);
        eb18 = (ImageView) findViewById(R.id.eb18);

        eb21 = (ImageView) findViewById(R.id.eb21);
        eb22 = (ImageView) findViewById(R.id.eb22);
        eb23 = (ImageView) findViewById(R.id.eb23);
        eb24 = (ImageView) findViewById(R.id.eb24);
        eb25 = (ImageView) findViewById(R.id.eb25);
        eb26 = (ImageView) findViewById(R.id.eb26);
        eb27 = (ImageView) findViewById(R.id.eb27);
        eb28 = (ImageView) findViewById(R.id.eb28);
        eb29 = (ImageView) findViewById(R.id.eb29);
        eb210 = (ImageView) findViewById(R.id.eb210);
        eb211 = (ImageView) findViewById(R.id.eb211);

        eb31 = (ImageView) findViewById(R.id.eb31);
        eb32 = (ImageView) findViewById(R.id.eb32);
        eb33 = (ImageView) findViewById(R.id.eb33);
        eb34 = (ImageView) findViewById(R.id.eb34);
        eb35 = (ImageView) findViewById(R.id.eb35);
        eb36 = (ImageView) findViewById(R.id.eb36);
        eb37 = (ImageView) findViewById(R.id.eb37);
        eb38 = (ImageView) findViewById(R.id.eb38);
        eb39 = (ImageView) findViewById(R.id.eb39);
        eb310 = (ImageView) findViewById(R.id.eb310);
        eb311 = (ImageView) findViewById(R.id.eb311);
        eb41 = (ImageView) findViewById(R.id.eb41);

        // The wrapper fields are looked up by il ids, while their names use lnr; the suffixes
        // still match the eb thumbnails.
        lnr11 = (LinearLayout) findViewById(R.id.il11);
        lnr12 = (LinearLayout) findViewById(R.id.il12);
        lnr13 = (LinearLayout) findViewById(R.id.il13);
        lnr14 = (LinearLayout) findViewById(R.id.il14);
        lnr15 = (LinearLayout) findViewById(R.id.il15);
        lnr16 = (LinearLayout) findViewById(R.id.il16);
        lnr17 = (LinearLayout) findViewById(R.id.il17);
        lnr18 = (LinearLayout) findViewById(R.id.il18);
        lnr21 = (LinearLayout) findViewById(R.id.il21);
        lnr22 = (LinearLayout) findViewById(R.id.il22);
        lnr23 = (LinearLayout) findViewById(R.id.il23);
        lnr24 = (LinearLayout) findViewById(R.id.il24);
        lnr25 = (LinearLayout) findViewById(R.id.il25);
        lnr26 = (LinearLayout) findViewById(R.id.il26);
        lnr27 = (LinearLayout) findViewById(R.id.il27);
        lnr28 = (LinearLayout) findViewById(R.id.il28);
        lnr29 = (LinearLayout) findViewById(R.id.il29);
        lnr210 = (LinearLayout) findViewById(R.id.il210);
        lnr211 = (LinearLayout) findViewById(R.id.il211);
        lnr31 = (LinearLayout) findViewById(R.id.il31);
        lnr32 = (LinearLayout) findViewById(R.id.il32);
        lnr33 = (LinearLayout) findViewById(R.id.il33);
        lnr34 = (LinearLayout) findViewById(R.id.il34);
        lnr35 = (LinearLayout) findViewById(R.id.il35);
        lnr36 = (LinearLayout) findViewById(R.id.il36);
        lnr37 = (LinearLayout) findViewById(R.id.il37);
        lnr38 = (LinearLayout) findViewById(R.id.il38);
        lnr39 = (LinearLayout) findViewById(R.id.il39);
        lnr310 = (LinearLayout) findViewById(R.id.il310);
        lnr311 = (LinearLayout) findViewById(R.id.il311);
        lnr41 = (LinearLayout) findViewById(R.id.il41);

        btnButy = (LinearLayout) findViewById(R.id.btnButy);
        btnLomo = (LinearLayout) findViewById(R.id.btnLomo);
        btnVibe = (LinearLayout) findViewById(R.id.btnVibe);
        btnArt = (LinearLayout) findViewById(R.id.btnArt);
    }

    @Override
    public void initClickEvents() {
        // Every thumbnail, tab, the save button and the more-apps image all route to this
        // activity's onClick, which dispatches on the view id.
        eb11.setOnClickListener(this);
        eb12.setOnClickListener(this);
        eb13.setOnClickListener(this);
        eb14.setOnClickListener(this);
        eb15.setOnClickListener(this);
        eb16.setOnClickListener(this);
        eb17.setOnClickListener(this);
        eb18.setOnClickListener(this);

        eb21.setOnClickListener(this);
        eb22.setOnClickListener(this);
        eb23.setOnClickListener(this);
        eb24.setOnClickListener(this);
        eb25.setOnClickListener(this);
        eb26.setOnClickListener(this);
        eb27.setOnClickListener(this);
        eb28.setOnClickListener(this);
        eb29.setOnClickListener(this);
        eb210.setOnClickListener(this);
        eb211.setOnClickListener(this);

        eb31.setOnClickListener(this);
        eb32.setOnClickListener(this);
        eb33.setOnClickListener(this);
        eb34.setOnClickListener(this);
        eb35.setOnClickListener(this);
        eb36.setOnClickListener(this);
        eb37.setOnClickListener(this);
        eb38.setOnClickListener(this);
        eb39.setOnClickListener(this);
        eb310.setOnClickListener(this);
        eb311.setOnClickListener(this);
        eb41.setOnClickListener(this);

        btnButy.setOnClickListener(this);
        btnLomo.setOnClickListener(this);
        btnVibe.setOnClickListener(this);
        btnArt.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        img_more_app.setOnClickListener(this);

        // Only runs when a bitmap was decoded; otherwise the view is left without an image and
        // filter picks have nothing to show.
        try {
            if (MAIN_BITMAP != null) {
                int bWidth = MAIN_BITMAP.getWidth();
                int bHeight = MAIN_BITMAP.getHeight();
                // The float cast avoids integer division: a 1200×800 bitmap gives 1.5, whereas int
                // division would give 1 and distort the view.
                float parentRatio = (float) bWidth / bHeight;

                // Setting the ratio before the image lets the view size itself to the photo's
                // proportions.
                mGPUImageView.setRatio(parentRatio);
                mGPUImageView.setImage(MAIN_BITMAP);
                // Progress values therefore run from 0 to 100 and are passed unchanged to the
                // adjuster, which decides how they map onto the filter's own range.
                seekChange.setMax(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        seekChange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Before any filter is chosen the adjuster is null, so moving the bar only
                // re-renders the unchanged image.
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                // The adjuster only changes the filter's parameter; an explicit render request is
                // needed for the view to redraw with it.
                mGPUImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void initBitmap() {
        // With no extras at all, nothing is decoded and no alert is shown; MAIN_BITMAP simply
        // stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A non-empty path is decoded from disk; an empty one shows an alert dialog and leaves
            // MAIN_BITMAP null.
            if (!bundle.getString(Constant.KEY_IMAGE_PATH).equals("")) {
                String mPath = bundle.getString(Constant.KEY_IMAGE_PATH);
                File file = new File(mPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Requests full 32-bit colour with alpha rather than a smaller pixel format.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // try-with-resources closes the stream on both paths; a missing file raises an
                // IOException that is only logged, leaving MAIN_BITMAP null, and decodeStream also
                // returns null for data it cannot decode.
                try (FileInputStream in = new FileInputStream(file)) {
                    MAIN_BITMAP = BitmapFactory.decodeStream(in, null, options);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                appUtility.createAlertDialog(getString(R.string._img_title), getString(R.string._img_title_message), getString(R.string._btn_ok));
            }
        }
    }

    /**
     * Maps a BeautyType to a new filter built with fixed starting parameters and hands it to
     * switchImgFilter; any type without a case falls to default and leaves the current filter
     * unchanged.
     */
    private void convertToFilter(GPUImageView imgView, BeautyType filterType) {
        switch (filterType) {
            case CONTRAST:
                // Each case creates a fresh instance, but switchImgFilter ignores it if a filter
                // of the same class is already applied.
                switchImgFilter(imgView, new GPUImageContrastFilter(2.0f));
                break;
            case SEPIA:
                switchImgFilter(imgView, new GPUImageSepiaFilter());
                break;
            case POSTERIZE:
                switchImgFilter(imgView, new GPUImagePosterizeFilter());
                break;

            case GAMMA:
                switchImgFilter(imgView, new GPUImageGammaFilter(2.0f));
                break;
            case BRIGHTNESS:
                switchImgFilter(imgView, new GPUImageBrightnessFilter(0.5f));
                break;
            case SATURATION:
                switchImgFilter(imgView, new GPUImageSaturationFilter(1.0f));
                break;
            case HIGHLIGHT_SHADOW:
                switchImgFilter(imgView, new GPUImageHighlightShadowFilter(0.0f, 1.0f));
                break;
            case MONOCHROME:
                switchImgFilter(imgView, new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
                break;
            case HUE:
                switchImgFilter(imgView, new GPUImageHueFilter(90.0f));
                break;
            case RGB:
                switchImgFilter(imgView, new GPUImageRGBFilter(1.0f, 1.0f, 1.0f));
                break;
            case EXPOSURE:
                switchImgFilter(imgView, new GPUImageExposureFilter(0.0f));
                break;
            case WHITE_BALANCE:
                switchImgFilter(imgView, new GPUImageWhiteBalanceFilter(5000.0f, 0.0f));
                break;
            case TOON:
                switchImgFilter(imgView, new GPUImageToonFilter());
                break;
            case HAZE:
                switchImgFilter(imgView, new GPUImageHazeFilter());
                break;
            case WEAK_PIXEL_INCLUSION:
                switchImgFilter(imgView, new GPUImageWeakPixelInclusionFilter());
                break;
            case COLOR_BALANCE:
                switchImgFilter(imgView, new GPUImageColorBalanceFilter());
                break;
            // The braces give the local variable its own scope inside the switch.
            case LEVELS_FILTER_MIN: {
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                levelsFilter.setMin(0.0f, 3.0f, 1.0f);
                switchImgFilter(imgView, levelsFilter);
                break;
            }
            case BILATERAL_BLUR:
                switchImgFilter(imgView, new GPUImageBilateralFilter());
                break;
            case VIGNETTE:
                // Centre at (0.5, 0.5) in the library's normalised coordinates, black as the
                // vignette colour, with start 0.3 and end 0.75 as the fade range.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                switchImgFilter(imgView, new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f));
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // A full-screen ad is requested on every click, before the click itself is handled.
        session.displayFullAds();
        switch (v.getId()) {
            case R.id.img_more_app:
                showMoreAPP();
                break;
            case R.id.btnSave:
                // The name comes from the current time in milliseconds, so successive saves get
                // different names.
                String fileName = System.currentTimeMillis() + ".jpg";
                // Saving runs asynchronously through the view, and completion comes back to
                // onPictureSaved because this activity is the listener.
                mGPUImageView.saveToPictures(Constant.APP_PHOTO_ALBUM, fileName, this);
                break;
            // Each tab case shows its own panel, hides the other three, gives itself the accent
            // background and resets the other three tabs to fully transparent.
            case R.id.btnButy:
                findViewById(R.id.hs3).setVisibility(View.GONE);
                findViewById(R.id.hs2).setVisibility(View.GONE);
                findViewById(R.id.hs1).setVisibility(View.VISIBLE);
                findViewById(R.id.hs4).setVisibility(View.GONE);
                btnButy.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
                btnLomo.setBackgroundColor(Color.parseColor("#00000000"));
                btnVibe.setBackgroundColor(Color.parseColor("#00000000"));
                btnArt.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case R.id.btnLomo:
                findViewById(R.id.hs4).setVisibility(View.GONE);
                findViewById(R.id.hs3).setVisibility(View.GONE);
                findViewById(R.id.hs2).setVisibility(View.VISIBLE);
                findViewById(R.id.hs1).setVisibility(View.GONE);
                btnLomo.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
                btnButy.setBackgroundColor(Color.parseColor("#00000000"));
                btnVibe.setBackgroundColor(Color.parseColor("#00000000"));
                btnArt.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case R.id.btnVibe:
                findViewById(R.id.hs4).setVisibility(View.GONE);
                findViewById(R.id.hs3).setVisibility(View.VISIBLE);
                findViewById(R.id.hs2).setVisibility(View.GONE);
                findViewById(R.id.hs1).setVisibility(View.GONE);
                btnVibe.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
                btnLomo.setBackgroundColor(Color.parseColor("#00000000"));
                btnButy.setBackgroundColor(Color.parseColor("#00000000"));
                btnArt.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case R.id.btnArt:
                findViewById(R.id.hs4).setVisibility(View.VISIBLE);
                findViewById(R.id.hs3).setVisibility(View.GONE);
                findViewById(R.id.hs2).setVisibility(View.GONE);
                findViewById(R.id.hs1).setVisibility(View.GONE);
                btnArt.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
                btnLomo.setBackgroundColor(Color.parseColor("#00000000"));
                btnVibe.setBackgroundColor(Color.parseColor("#00000000"));
                btnButy.setBackgroundColor(Color.parseColor("#00000000"));
                break;

            // Thumbnails eb11–eb18 and eb21–eb211 go through convertToFilter with a BeautyType,
            // and each case then moves the selection border to the matching wrapper.
            case R.id.eb11:
                convertToFilter(mGPUImageView, BeautyType.CONTRAST);
                changeBorder(lnr11);
                break;
            case R.id.eb12:
                convertToFilter(mGPUImageView, BeautyType.SEPIA);
                changeBorder(lnr12);
                break;
            case R.id.eb13:
                convertToFilter(mGPUImageView, BeautyType.POSTERIZE);
                changeBorder(lnr13);
                break;
            case R.id.eb14:
                convertToFilter(mGPUImageView, BeautyType.GAMMA);
                changeBorder(lnr14);
                break;
            case R.id.eb15:
                convertToFilter(mGPUImageView, BeautyType.BRIGHTNESS);
                changeBorder(lnr15);
                break;
            case R.id.eb16:
                convertToFilter(mGPUImageView, BeautyType.SATURATION);
                changeBorder(lnr16);
                break;
            case R.id.eb17:
                convertToFilter(mGPUImageView, BeautyType.HIGHLIGHT_SHADOW);
                changeBorder(lnr17);
                break;
            case R.id.eb18:
                convertToFilter(mGPUImageView, BeautyType.MONOCHROME);
                changeBorder(lnr18);
                break;

            case R.id.eb21:
                convertToFilter(mGPUImageView, BeautyType.HUE);
                changeBorder(lnr21);
                break;
            case R.id.eb22:
                convertToFilter(mGPUImageView, BeautyType.RGB);
                changeBorder(lnr22);
                break;
            case R.id.eb23:
                convertToFilter(mGPUImageView, BeautyType.EXPOSURE);
                changeBorder(lnr23);
                break;
            case R.id.eb24:
                convertToFilter(mGPUImageView, BeautyType.WHITE_BALANCE);
                changeBorder(lnr24);
                break;
            case R.id.eb25:
                convertToFilter(mGPUImageView, BeautyType.TOON);
                changeBorder(lnr25);
                break;
            case R.id.eb26:
                convertToFilter(mGPUImageView, BeautyType.HAZE);
                changeBorder(lnr26);
                break;
            case R.id.eb27:
                convertToFilter(mGPUImageView, BeautyType.WEAK_PIXEL_INCLUSION);
                changeBorder(lnr27);
                break;
            case R.id.eb28:
                convertToFilter(mGPUImageView, BeautyType.COLOR_BALANCE);
                changeBorder(lnr28);
                break;
            case R.id.eb29:
                convertToFilter(mGPUImageView, BeautyType.LEVELS_FILTER_MIN);
                changeBorder(lnr29);
                break;
            case R.id.eb210:
                convertToFilter(mGPUImageView, BeautyType.BILATERAL_BLUR);
                changeBorder(lnr210);
                break;
            case R.id.eb211:
                convertToFilter(mGPUImageView, BeautyType.VIGNETTE);
                changeBorder(lnr211);
                break;

            // From here on, thumbnails build their filters directly and pass them to
            // switchImgFilter, bypassing convertToFilter.
            case R.id.eb31:
                switchImgFilter(mGPUImageView, new GPUImagePixelationFilter());
                changeBorder(lnr31);
                break;
            // Braces scope the local filter variable to this case.
            case R.id.eb32: {
                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                // The sharpness value is set before the filter is installed, so the first render
                // already uses 2.0.
                sharpness.setSharpness(2.0f);
                switchImgFilter(mGPUImageView, sharpness);
                changeBorder(lnr32);
                break;
            }
            case R.id.eb33:
                switchImgFilter(mGPUImageView, new GPUImageSobelEdgeDetection());
                changeBorder(lnr33);
                break;
            case R.id.eb34: {
                GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
                // The nine values are the weights for the 3x3 neighbourhood of each pixel; the
                // middle column is all zeros and the outer columns have opposite signs.
                convolution.setConvolutionKernel(new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f});
                switchImgFilter(mGPUImageView, convolution);
                changeBorder(lnr34);
                break;
            }
            case R.id.eb35:
                switchImgFilter(mGPUImageView, new GPUImageEmbossFilter());
                changeBorder(lnr35);
                break;
            case R.id.eb36:
                switchImgFilter(mGPUImageView, new GPUImageSwirlFilter());
                changeBorder(lnr36);
                break;
            case R.id.eb37:
                switchImgFilter(mGPUImageView, new GPUImageSphereRefractionFilter());
                changeBorder(lnr37);
                break;
            case R.id.eb38:
                switchImgFilter(mGPUImageView, new GPUImageNonMaximumSuppressionFilter());
                changeBorder(lnr38);
                break;
            case R.id.eb39:
                switchImgFilter(mGPUImageView, new GPUImageLaplacianFilter());
                changeBorder(lnr39);
                break;
            case R.id.eb310:
                switchImgFilter(mGPUImageView, new GPUImageGlassSphereFilter());
                changeBorder(lnr310);
                break;
            case R.id.eb311:
                switchImgFilter(mGPUImageView, new GPUImageBulgeDistortionFilter());
                changeBorder(lnr311);
                break;
            case R.id.eb41:
                switchImgFilter(mGPUImageView, new GPUImageCrosshatchFilter());
                changeBorder(lnr41);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void changeBorder(LinearLayout lyout) {
        if (borderLayout != null) {
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder));
            borderLayout = lyout;
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder_click));
        } else {
            // On the first tap there is no previous wrapper to reset, so only the new one is
            // highlighted.
            borderLayout = lyout;
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder_click));
        }
    }

    private void switchImgFilter(GPUImageView imgView, GPUImageFilter filter) {

        // A filter is replaced only when none is set yet or the new one has a different class.
        // Tapping the same thumbnail twice therefore keeps the first instance and its adjusted
        // value, and the new instance is discarded. A null filter never replaces an existing one.
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            imgView.setFilter(mFilter);
            // The old adjuster still points at the previous filter, so a new one is built for the
            // seek bar to drive.
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            // The bar is shown only for adjustable filters, and its progress is not reset, so it
            // keeps its old position while the new filter starts from its construction parameters.
            findViewById(R.id.seekChange).setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPictureSaved(Uri uri) {

        try {
            // Reloads the saved image through the content resolver, so MAIN_BITMAP now holds the
            // rendered result rather than the original photo.
            MAIN_BITMAP = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            Intent intent = new Intent(EffectActivity.this, SavedPhotoActivity.class);
            // Passes the saved image's URI string under the same key that this screen read as a
            // file path; the next screen receives a URI, not a path.
            intent.putExtra(Constant.KEY_IMAGE_PATH, uri.toString());
            startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
