/*
 * Drives EffectActivity under Robolectric: each test writes a small PNG into the cache dir, starts
 * the activity with that file's path in the intent, then clicks views and reads back the filter on
 * the GPUImageView and the state of the seek bar. The @Before hook reports OpenGL ES 2.0 support
 * to the ActivityManager before any activity is built. The @After hook tears down the controller
 * that open created, so every test must call open first.
 */
package com.pelbevo.sherwaniphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import com.pelbevo.sherwaniphotosuit.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {
    private ActivityController<EffectActivity> controller;
    private EffectActivity activity;

    @Before
    public void reportGles2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits and the minor version in the
        // low 16 bits, so this value reports ES 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    @After
    public void destroy() {
        // Relies on open having set controller; a test that never calls open would fail here with
        // a NullPointerException.
        controller.pause().stop().destroy();
    }

    private void open(boolean picture) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edited.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The bitmap is a blank 30×20 image; only a decodable file at the path matters, not
            // its pixels.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With picture false the path extra is an empty string, which is the case
        // emptyPathShowsAlert checks.
        Intent intent = new Intent().putExtra(Constant.KEY_IMAGE_PATH, picture ? png.getPath() : "");
        controller = Robolectric.buildActivity(EffectActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Clicks a view, then returns whatever filter is now on imgMain, so callers can check which
     * filter the click installed.
     */
    private GPUImageFilter tap(int id) {
        activity.findViewById(id).performClick();
        return ((GPUImageView) activity.findViewById(R.id.imgMain)).getFilter();
    }

    private int seekVisibility() {
        return activity.findViewById(R.id.seekChange).getVisibility();
    }

    @Test
    public void picksFilterAndSavesIntoAlbum() throws Exception {
        open(true);
        assertNotNull(activity.MAIN_BITMAP);
        assertTrue(tap(R.id.eb11) instanceof GPUImageContrastFilter);
        List<Runnable> saves = new ArrayList<>();
        // The overridden executor only collects the runnables and never runs them, so the save
        // work is queued but not done; the test checks only that exactly one background task was
        // submitted.
        ShadowPausedAsyncTask.overrideExecutor(saves::add);
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(1, saves.size());
    }

    @Test
    public void eachTabShowsOnlyItsStrip() throws Exception {
        open(true);
        int[] tabs = {R.id.btnButy, R.id.btnLomo, R.id.btnVibe, R.id.btnArt};
        int[] strips = {R.id.hs1, R.id.hs2, R.id.hs3, R.id.hs4};
        // After every tab click exactly one strip must be VISIBLE and the other three GONE, so a
        // strip left visible by an earlier tab would fail the assertion.
        for (int t = 3; t >= 0; t--) {
            activity.findViewById(tabs[t]).performClick();
            for (int s = 0; s < 4; s++) {
                assertEquals(s == t ? View.VISIBLE : View.GONE, activity.findViewById(strips[s]).getVisibility());
            }
        }
    }

    @Test
    public void seekBarTunesOnlyTunableFiltersAndKeepsValue() throws Exception {
        open(true);
        SeekBar seek = activity.findViewById(R.id.seekChange);
        GPUImageFilter contrast = tap(R.id.eb11);
        seek.setProgress(10);
        // The expected values imply contrast = progress × 0.04: progress 10 gives 0.4 here, and 25
        // gives 1.0 below.
        assertEquals(0.4f, (float) ReflectionHelpers.getField(contrast, "mContrast"), 0.001f);
        assertTrue(tap(R.id.eb12) instanceof GPUImageSepiaFilter);
        // Sepia keeps the seek bar shown.
        assertEquals(View.VISIBLE, seekVisibility());
        GPUImageFilter pixelation = tap(R.id.eb31);
        seek.setProgress(100);
        // Pixelation maps progress 100 to 50, i.e. half the progress.
        assertEquals(50f, (float) ReflectionHelpers.getField(pixelation, "mPixel"), 0.001f);
        assertTrue(tap(R.id.eb39) instanceof GPUImageLaplacianFilter);
        // The Laplacian filter hides the seek bar, and picking contrast again must show it again.
        assertEquals(View.GONE, seekVisibility());
        contrast = tap(R.id.eb11);
        assertEquals(View.VISIBLE, seekVisibility());
        seek.setProgress(25);
        // Tapping the same effect again must return the same filter instance, so the value set
        // through the seek bar is kept and not reset.
        assertSame(contrast, tap(R.id.eb11));
        assertEquals(1.0f, (float) ReflectionHelpers.getField(contrast, "mContrast"), 0.001f);
    }

    @Test
    public void emptyPathShowsAlert() throws Exception {
        open(false);
        // An empty path loads no bitmap and shows an alert with the _img_title_message text.
        assertNull(activity.MAIN_BITMAP);
        assertEquals(activity.getString(R.string._img_title_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
