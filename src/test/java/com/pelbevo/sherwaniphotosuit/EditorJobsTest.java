/*
 * Exercises the editor, add-text and more-suits screens under Robolectric with native graphics, so
 * pixel colours and bitmap identities can be checked directly. The application object's bitmap
 * setters and the shared preferences stand in for what earlier screens would have left. The JSON
 * they need comes from the local content server. Helpers build multi-pointer touches, pick a
 * colour from the picker dialog, and search a bitmap for an exact ARGB value. Image loads and
 * server fetches are asynchronous, so tests either wait for a condition or idle the main looper
 * before they assert.
 */
package com.pelbevo.sherwaniphotosuit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;
import com.squareup.picasso.Picasso;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.locks.LockSupport;

/** Jobs 7 to 9: the editor, add text, more suits. Real pixels, so native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {
    private static final int GREEN = 0xFF00FF00; // the fifth of 12 swatches: hue 120

    /** Before each test: a server that another build started may have ended since. */
    @Before
    public void startServer() throws Exception {
        // Port 8765 matches the default Constant.SERVER_NAME, so the screens' urls reach this
        // server.
        ContentServer.start(8765, new File("stubs/server/data"));
    }

    private static ApplicationManager app() {
        // The application object holds the shared bitmaps the screens read and write: photo, suit,
        // overlay and text sticker.
        return (ApplicationManager) RuntimeEnvironment.getApplication();
    }

    private static String get(String url) throws Exception {
        // Reads the whole body as UTF-8 text, as a screen's own fetch would have cached it.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static Bitmap decode(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Bitmap shown(View image) {
        // A cast failure here means the view shows something other than a plain bitmap, and the
        // test fails.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private static void touch(View v, int action, float... xy) {
        // xy holds one x,y pair per pointer. An odd trailing value is dropped by the integer
        // division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments are meta state 0, button
        // state 0, precision 1 on both axes, and device, edge flags, source and flags all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps the fifth swatch of the colour picker the view opens, then its ok. */
    private static void pickGreen(View opener) {
        opener.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((android.view.ViewGroup) ((android.view.ViewGroup) shadowOf(picker).getView()).getChildAt(1)).getChildAt(4).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the ok click posted, so the colour has been applied before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static boolean holds(Bitmap picture, int color) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        for (int pixel : pixels) {
            // The match is an exact ARGB int, so the alpha must agree as well.
            if (pixel == color) return true;
        }
        return false;
    }

    /** As after the suit screen: a red photo, and the sherwani suit (marked blue top-left) as suit and, a copy, as overlay. */
    private EditorActivity openEditor() throws Exception {
        // Caches the sticker JSON for APPID under "template_json" before the screen starts, as the
        // suit screen would.
        SharedPrefs.save(app(), "template_json", get(Constant.STICKER_URL + Constant.APPID));
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Bitmap suit = decode("stubs/server/data/suits/sherwani/frame_1.png").copy(Bitmap.Config.ARGB_8888, true);
        // The blue marker at (0,0) lets the flip test see which way the suit has been mirrored.
        suit.setPixel(0, 0, Color.BLUE);
        app().setBitmapMainImage(photo);
        app().setTemplateBitmap(suit);
        // The overlay is a separate copy, so assertNotSame below can tell the two images apart.
        app().setTemplateOverlayBitmap(suit.copy(Bitmap.Config.ARGB_8888, true));
        return Robolectric.buildActivity(EditorActivity.class, new Intent(app(), EditorActivity.class)).setup().get();
    }

    @Test
    public void editorShowsPhotoInSuitAndChangesSuitWallpaperColourAndFlip() throws Exception {
        EditorActivity editor = openEditor();
        Bitmap suit = app().getTemplateBitmap();
        assertSame(app().getBitmapMainImage(), shown(editor.findViewById(R.id.imgPhoto)));
        assertSame(suit, shown(editor.imgPhotoSuit));
        assertSame(app().getTemplateOverlayBitmap(), shown(editor.imgPhotoSuitOverlay));
        assertNotSame(suit, app().getTemplateOverlayBitmap());

        editor.findViewById(R.id.imgFlip).performClick();
        // After one flip the type is 2 and the marker has moved from (0,0) to (119,0), a
        // left-right mirror. A second flip returns the type to 1 with the marker at (0,0).
        assertEquals(2, editor.curruntFlipType);
        assertEquals(Color.BLUE, editor.currantBitmap.getPixel(119, 0));
        // The flipped overlay is also the bitmap the overlay view shows.
        assertSame(editor.currantBitmapOverlay, shown(editor.imgPhotoSuitOverlay));
        editor.findViewById(R.id.imgFlip).performClick();
        assertEquals(1, editor.curruntFlipType);
        assertEquals(Color.BLUE, shown(editor.imgPhotoSuit).getPixel(0, 0));

        RecyclerView suits = editor.findViewById(R.id.recyclerSuit);
        RecyclerView wallpapers = editor.findViewById(R.id.recyclerWallpaper);
        // Three suits and two wallpapers come from the cached sticker JSON.
        assertEquals(3, suits.getAdapter().getItemCount());
        assertEquals(2, wallpapers.getAdapter().getItemCount());
        // Set to 2 first, so the check at 965 shows that choosing a suit resets the flip to 1.
        editor.curruntFlipType = 2;
        View second = suits.getChildAt(1).findViewById(R.id.thumbnail);
        Bitmap flipped = editor.currantBitmap, flippedOverlay = editor.currantBitmapOverlay;
        // Drops Picasso's cached copy, so the tap loads the image again and yields new bitmap
        // objects.
        Picasso.with(app()).invalidate(editor.mSuitList.get(1).get("photoframe_image"));
        second.performClick();
        System.gc(); // Picasso holds the taps' targets only weakly
        // Both the suit and its overlay must be replaced before the checks.
        HomeActivityTest.waitFor(() -> editor.currantBitmap != flipped && editor.currantBitmapOverlay != flippedOverlay);
        assertSame(editor.currantBitmap, shown(editor.imgPhotoSuit));
        assertEquals(1, editor.curruntFlipType);
        // the third suit, then the second again before the third's overlay loads: the second stays
        Bitmap secondSuit = editor.currantBitmap, secondOverlay = editor.currantBitmapOverlay;
        suits.getChildAt(2).findViewById(R.id.thumbnail).performClick();
        second.performClick();
        // About a second in total, 20 waits of 50 ms, with the main looper idled after each, so
        // any late load from the third suit would have landed.
        for (int i = 0; i < 20; i++) {
            LockSupport.parkNanos(50_000_000);
            shadowOf(getMainLooper()).idle();
        }
        // The later tap on the second suit wins, and the third suit's late results do not replace
        // it.
        assertSame(secondSuit, editor.currantBitmap);
        assertSame(secondOverlay, shown(editor.imgPhotoSuitOverlay));

        // Forces a fresh load of the first wallpaper, so the wait below sees it arrive.
        Picasso.with(app()).invalidate(editor.mWallpaperList.get(0));
        wallpapers.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        System.gc();
        // A wallpaper being shown hides the plain colour background.
        HomeActivityTest.waitFor(() -> editor.viewBackgroundColor.getVisibility() == View.GONE);
        assertNotNull(editor.imgBackground.getDrawable());
        // Choosing a colour brings the colour view back, filled with green, over the wallpaper.
        pickGreen(editor.findViewById(R.id.imgBackgroundColor));
        assertEquals(View.VISIBLE, editor.viewBackgroundColor.getVisibility());
        assertEquals(GREEN, ((ColorDrawable) editor.viewBackgroundColor.getBackground()).getColor());
    }

    @Test
    public void photoMovesAndZoomsUnderTheSuitAndNextSavesThePictureWithText() throws Exception {
        EditorActivity editor = openEditor();
        // Touches go to the frame, while the photo view's image matrix shows the result.
        View picture = editor.findViewById(R.id.frmEditor);
        ImageView photo = editor.findViewById(R.id.imgPhoto);
        float[] fitted = new float[9], moved = new float[9];
        photo.getImageMatrix().getValues(fitted);
        touch(picture, MotionEvent.ACTION_DOWN, 50, 50);
        // A drag from (50,50) to (80,70) must move the photo by 30 across and 20 down.
        touch(picture, MotionEvent.ACTION_MOVE, 80, 70);
        touch(picture, MotionEvent.ACTION_UP, 80, 70);
        photo.getImageMatrix().getValues(moved);
        assertEquals(fitted[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(fitted[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01);
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // A second finger goes down at pointer index 1, packed into the action's index bits.
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        // The fingers move from 40 pixels apart to 80, so the scale doubles.
        touch(picture, MotionEvent.ACTION_MOVE, 100, 100, 180, 100);
        photo.getImageMatrix().getValues(moved);
        assertEquals(2 * fitted[Matrix.MSCALE_X], moved[Matrix.MSCALE_X], 0.01);

        editor.findViewById(R.id.imgAddText).performClick();
        Intent addText = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AddTextActivity.class.getName(), addText.getComponent().getClassName());
        Bitmap sticker = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(GREEN);
        // The sticker is placed in the application before the result arrives, as AddTextActivity
        // would leave it.
        app().setBitmapTextSticker(sticker);
        shadowOf(editor).receiveResult(addText, Activity.RESULT_OK, new Intent().putExtra("text", "Ali"));
        ImageView text = editor.findViewById(R.id.imgTextSticker);
        assertSame(sticker, shown(text));
        float x = text.getX(), y = text.getY();
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        // Touch points are relative to the sticker view. Moving from (5,5) to (25,-15) shifts the
        // view by 20 right and 20 up.
        touch(text, MotionEvent.ACTION_MOVE, 25, -15);
        assertEquals(x + 20, text.getX(), 0.01);
        assertEquals(y - 20, text.getY(), 0.01);
        // Lets any posted work from the drag finish before saving.
        shadowOf(getMainLooper()).idle();

        // Ok saves the framed picture to a file and passes its path to EffectActivity.
        editor.findViewById(R.id.img_ok).performClick();
        Intent effect = shadowOf(editor).getNextStartedActivity();
        assertEquals(EffectActivity.class.getName(), effect.getComponent().getClassName());
        Bitmap saved = decode(effect.getStringExtra(Constant.KEY_IMAGE_PATH));
        // The saved picture is as wide as the editor frame.
        assertEquals(picture.getWidth(), saved.getWidth());
        // The saved file must hold the red photo, the suit's colour at (60,150), and the green
        // text.
        assertTrue(holds(saved, Color.RED));
        assertTrue(holds(saved, app().getTemplateBitmap().getPixel(60, 150)));
        assertTrue(holds(saved, GREEN));
    }

    @Test
    public void moreSuitsFillTheStripOnlyOnOkAndBackAsks() throws Exception {
        EditorActivity editor = openEditor();
        RecyclerView suits = editor.findViewById(R.id.recyclerSuit);
        // Suits for app 2 are cached under "suit_temp_json", where the more-suits screen leaves
        // them.
        SharedPrefs.save(app(), "suit_temp_json", get(Constant.STICKER_URL + 2));
        editor.findViewById(R.id.imgMoreSuit).performClick();
        Intent more = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MoreSuitActivity.class.getName(), more.getComponent().getClassName());
        // A cancelled result keeps the three suits. RESULT_OK replaces them with app 2's two
        // suits.
        shadowOf(editor).receiveResult(more, Activity.RESULT_CANCELED, null);
        assertEquals(3, suits.getAdapter().getItemCount());
        shadowOf(editor).receiveResult(more, Activity.RESULT_OK, null);
        assertEquals(2, suits.getAdapter().getItemCount());

        editor.onBackPressed();
        // Back asks through a dialog and does not finish the editor.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void addTextReturnsStyledStickerAndColourReplacesGradient() {
        AddTextActivity add = Robolectric.buildActivity(AddTextActivity.class, new Intent(app(), AddTextActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.edtText)).setText("Ali");
        ((RecyclerView) add.findViewById(R.id.recyclerTextStyle)).getChildAt(2).performClick();
        assertSame(add.mTextStyle.get(2), add.txtName.getTypeface());
        add.findViewById(R.id.imgBold).performClick();
        // Bold applies Typeface.BOLD on top of the chosen style.
        assertSame(Typeface.create(add.mTextStyle.get(2), Typeface.BOLD), add.txtName.getTypeface());
        add.findViewById(R.id.imgColorEffect).performClick();
        // Colour effect puts a gradient shader on the text paint, and picking a plain colour
        // removes it again.
        assertNotNull(add.txtName.getPaint().getShader());
        pickGreen(add.findViewById(R.id.imgPickColor));
        assertNull(add.txtName.getPaint().getShader());
        assertEquals(GREEN, add.txtName.getCurrentTextColor());
        ((SeekBar) add.findViewById(R.id.seekBarOpacity)).setProgress(40);
        // Progress 40 gives alpha 40 / 100 = 0.4.
        assertEquals(0.4f, add.txtName.getAlpha(), 0.001);

        add.findViewById(R.id.img_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Ali", shadowOf(add).getResultIntent().getStringExtra("text"));
        assertTrue(add.isFinishing());
        // 0x66 is 102, which is 40 percent of 255.
        assertTrue(holds(app().getBitmapTextSticker(), 0x6600FF00)); // green at opacity 40
    }

    @Test
    public void emptyTextGetsRedHintAndBackAsks() {
        AddTextActivity add = Robolectric.buildActivity(AddTextActivity.class, new Intent(app(), AddTextActivity.class)).setup().get();
        add.findViewById(R.id.img_ok).performClick();
        // An empty text only turns the hint red and leaves the screen open.
        assertEquals(Color.RED, ((EditText) add.findViewById(R.id.edtText)).getCurrentHintTextColor());
        assertFalse(add.isFinishing());
        add.onBackPressed();
        // Back asks through a dialog here too, instead of finishing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(add.isFinishing());
    }

    /** Caches the ads feed, opens the screen and taps its first row. */
    private MoreSuitActivity tapFirstApp(String adsJson, String name) {
        // Caches the given feed and clears the suits key to "", so a value read afterwards can
        // only come from the tap.
        SharedPrefs.save(app(), "ads_jason", adsJson);
        SharedPrefs.save(app(), "suit_temp_json", "");
        MoreSuitActivity more = Robolectric.buildActivity(MoreSuitActivity.class, new Intent(app(), MoreSuitActivity.class)).setup().get();
        RecyclerView list = more.findViewById(R.id.recyclerMoreSuit);
        // Exactly one row is listed. In the failing feed, the app with an empty folder_name is
        // left out.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(name, ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // A real down and up on the list, at the centre of the row, to produce the tap.
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        // The tap's suit fetch is asynchronous, and the screen finishes once it ends.
        HomeActivityTest.waitFor(more::isFinishing);
        return more;
    }

    @Test
    public void moreSuitsListsAppsWithSuitsAndATapFetchesTheirSuits() throws Exception {
        MoreSuitActivity more = tapFirstApp(get(Constant.ADS_URL + app().getPackageName()), "Men Suit Photo");
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        // A successful fetch stores the app's suits, which include "mensuit", and finishes with
        // RESULT_OK.
        assertTrue(SharedPrefs.getString(app(), "suit_temp_json").contains("mensuit"));
    }

    @Test
    public void failedSuitFetchCancels() {
        // The second app's suit fetch fails, so the screen finishes with RESULT_CANCELED and the
        // suits key stays "".
        MoreSuitActivity more = tapFirstApp("{\"status\":\"true\",\"cross_image_apps\":["
                + "{\"app_id\":\"3\",\"app_name\":\"No suits\",\"app_logo\":\"logos/3.png\",\"folder_name\":\"\"},"
                + "{\"app_id\":\"99\",\"app_name\":\"Gone\",\"app_logo\":\"logos/9.png\",\"folder_name\":\"gone\"}]}", "Gone");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(more).getResultCode());
        assertEquals("", SharedPrefs.getString(app(), "suit_temp_json"));
    }
}
