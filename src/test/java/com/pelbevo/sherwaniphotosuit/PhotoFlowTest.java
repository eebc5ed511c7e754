/*
 * Robolectric tests that walk the photo flow one screen at a time: home → source dialog → gallery
 * or camera → crop → erase → suit grid → editor. Each screen is built from the intent home
 * started. The user's taps are played on it, and its result code and intent go back to home, whose
 * next start is the next step. The screens share state through the application's session
 * (ApplicationManager), which holds the photo and suit bitmaps, and through the template_json
 * preference. A local ContentServer supplies the suit data that the grid tests fetch.
 */
package com.pelbevo.sherwaniphotosuit;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.pelbevo.sherwaniphotosuit.util.Constant;
import com.pelbevo.sherwaniphotosuit.util.SharedPrefs;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {

    /** A small media store: rows of _id and _data (the file's path). */
    public static class Media extends ContentProvider {
        /**
         * In-memory database (a null path). A new one is made each time setupContentProvider
         * builds the provider, so no rows carry over between tests.
         */
        SQLiteDatabase db;
        public boolean onCreate() { db = SQLiteDatabase.create(null); db.execSQL("create table m(_id integer primary key, _data text)"); return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("m", p, "_id=?", new String[]{u.getLastPathSegment()}, null, null, null); }
        /**
         * Appends the new row id to the uri, so the uri that insert returns is one that query can
         * resolve. In an empty table the first row gets id 1.
         */
        public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, db.insert("m", null, v)); }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, before any test, on port 8765 with stubs/server/data as
        // its files. The suit tests fetch their list from it.
        ContentServer.start(8765, new File("stubs/server/data"));
    }

    @Test
    public void galleryPicksOfAFileAndAMediaStoreRowReachCrop() throws Exception {
        HomeActivity home = home();
        // Taps Start and then the gallery icon; the result is the chooser that home started for
        // its pick request.
        IntentForResult chooser = openSource(home, R.id.imgGallary);
        assertEquals(Constant.PICK_IMAGE_REQUEST, chooser.requestCode);
        // The chooser carries the actual pick intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // a file uri: a small photo stays as it is
        File small = png(new File(home.getCacheDir(), "small.png"), 40, 30);
        // A 40 by 30 photo keeps its own size.
        assertCrop(home, chooser, Uri.fromFile(small), 40, 30);

        // a media store row: a big photo is scaled down, its aspect kept
        Robolectric.setupContentProvider(Media.class, "media");
        // The provider is registered under the authority "media", so EXTERNAL_CONTENT_URI resolves
        // to it and home can read the row's _data path to the big file.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, png(new File(home.getCacheDir(), "big.png"), 2000, 1000).getPath());
        Uri uri = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // 2000 by 1000 comes back as 1024 by 512. The longer side is brought to 1024 and the other
        // side by the same factor: 1000 × 1024 / 2000 = 512.
        assertCrop(home, chooser, uri, 1024, 512);

        // a uri the media store has no row for: the flow stops there
        shadowOf(home).receiveResult(chooser.intent, RESULT_OK, new Intent().setData(ContentUris.withAppendedId(uri, 99)));
        // Row 99 does not exist, so the query is empty and home starts no crop. The same chooser
        // intent is replayed because receiveResult matches on the intent home started.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void cameraShotIsReadBackThroughTheFileProviderAfterHomeIsMadeAgain() throws Exception {
        // setup runs create, start and resume, so home is live before the camera is opened.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        IntentForResult camera = openSource(controller.get(), R.id.imgCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(Constant.CAMERA_REQUEST, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content uri under the app's FileProvider authority, not a file uri.
        assertEquals("com.pelbevo.sherwaniphotosuit.provider", output.getAuthority());
        // as when the home screen is made again while the camera is in front
        HomeActivity home = controller.recreate().get();

        // Writes a 60 by 80 shot into the file that the recreated home makes for the camera, as
        // the camera app would.
        png(home.createImageForCamera(), 60, 80);
        // the camera's uri gives back the shot (Robolectric's MediaStore getBitmap never reads it)
        assertEquals(80, BitmapFactory.decodeStream(home.getContentResolver().openInputStream(output)).getHeight());
        // There is no data intent, so home must find the shot by itself and then start crop.
        shadowOf(home).receiveResult(camera.intent, RESULT_OK, null);
        assertStarted(shadowOf(home).getNextStartedActivityForResult(), CropActivity.class, Constant.PICK_IMAGE_CROP);
        assertNotNull(home.session.getBitmapMainImage());
    }

    @Test
    public void cropOkKeepsTheSmallerWindowAndEraseOpens() throws Exception {
        HomeActivity home = home();
        // pickFile gives a 200 by 100 photo. run plays crop's result back to home and returns the
        // erase start.
        IntentForResult erase = run(home, pickFile(home, 200, 100), CropActivity.class, crop -> {
            // drag the crop window's top left corner inwards
            float x = Edge.LEFT.getCoordinate(), y = Edge.TOP.getCoordinate();
            // A single move drags the top left corner half the window's width to the right and 10
            // pixels down.
            drag(crop.findViewById(com.edmodo.cropper.R.id.CropOverlayView), x, y, x + Edge.getWidth() / 2, y + 10);
            crop.findViewById(R.id.img_ok).performClick();
            assertEquals(RESULT_OK, shadowOf(crop).getResultCode());
            assertTrue(crop.isFinishing());
        });
        Bitmap cropped = home.session.getBitmapMainImage();
        // The window lost half its width and some height, so the crop must be narrower than 100
        // and shorter than 80 pixels.
        assertTrue(cropped.getWidth() < 200 / 2 && cropped.getHeight() < 100 * 0.8);
        assertStarted(erase, EraseActivity.class, Constant.PICK_IMAGE_ERASE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eraseStrokeMakesThosePixelsTransparent() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Fully opaque red, so any alpha below 0xFF can only come from erasing.
        photo.eraseColor(0xFFFF0000);
        ApplicationManager session = (ApplicationManager) RuntimeEnvironment.getApplication();
        session.setBitmapMainImage(photo);
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class).setup().get();
        // Runs posted work so the eraser view is laid out and has a size before its height is
        // used.
        shadowOf(getMainLooper()).idle();
        // across the middle of the view, where the photo's middle row is shown
        View eraser = erase.findViewById(R.id.eraserView);
        drag(eraser, 0, eraser.getHeight() / 2f, eraser.getWidth(), eraser.getHeight() / 2f);
        ok(erase);

        Bitmap erased = session.getBitmapMainImage();
        // >>> 24 keeps only the alpha byte. A value of 0 at both x 5 and x 95 shows the stroke
        // covered the row from end to end.
        assertEquals(0, erased.getPixel(5, 50) >>> 24);
        assertEquals(0, erased.getPixel(95, 50) >>> 24);
        // Ten rows above stays opaque red, so the stroke does not reach that far.
        assertEquals(0xFFFF0000, erased.getPixel(50, 40));
        // The bitmap first put in the session is unchanged, so erasing works on a new bitmap that
        // OK then stores in the session.
        assertEquals(0xFFFF0000, photo.getPixel(50, 50));
        assertEquals(RESULT_OK, shadowOf(erase).getResultCode());
    }

    @Test
    public void suitGridIsFetchedAndATapHandsTheSuitOnToTheEditor() throws Exception {
        HomeActivity home = home();
        // home's own refresh of the suits lands first, then is cleared
        HomeActivityTest.waitFor(() -> !SharedPrefs.getString(home, "template_json").isEmpty());
        SharedPrefs.save(home, "template_json", "");
        // A 50 by 50 photo is taken through crop and then erase by tapping OK on each; suits
        // becomes the suit screen's start.
        IntentForResult suits = run(home, pickFile(home, 50, 50), CropActivity.class, this::ok);
        suits = run(home, suits, EraseActivity.class, this::ok);
        IntentForResult editor = run(home, suits, SuitTemplateActivity.class, screen -> {
            HomeActivityTest.waitFor(() -> screen.photoFrameTemplateAdapter != null);
            // The served list holds three complete suits.
            assertEquals(3, screen.photoFrameTemplateAdapter.getItemCount());
            // Lets the RecyclerView lay out its children so that a third child exists to tap.
            shadowOf(getMainLooper()).idle();
            screen.recyclerObjectTemplate.getChildAt(2).findViewById(R.id.thumbnail).performClick();
            // Finishing may come after the click returns, so it is polled.
            HomeActivityTest.waitFor(screen::isFinishing);
            assertEquals(RESULT_OK, shadowOf(screen).getResultCode());
        });
        // The saved list now holds the third suit's frame.
        assertTrue(SharedPrefs.getString(home, "template_json").contains("frame_3.png"));
        assertNotNull(home.session.getTemplateBitmap());
        // -1 is the request code Robolectric records for a plain startActivity, so the editor is
        // started without asking for a result.
        assertStarted(editor, EditorActivity.class, -1);
    }

    @Test
    public void cachedTemplateJsonIsListedWithoutFetchAndSkipsIncompleteSuitsOrIsFetchedAgainWithoutSuits() {
        // Two cached suits, and only the first has an overlay image, so the grid lists just one.
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "template_json", "{\"photoframe\":[{\"photoframe_image\":\"a\",\"photoframe_overlay_image\":\"b\"},{\"photoframe_image\":\"c\"}]}");
        SuitTemplateActivity suits = Robolectric.buildActivity(SuitTemplateActivity.class).setup().get();
        // The cache is listed during setup with no fetch, so no waiting is needed.
        assertEquals(1, suits.photoFrameTemplateAdapter.getItemCount());

        SharedPrefs.save(suits, "template_json", "{\"status\":\"false\"}");
        // A cache holding "status":"false" is not listed, so there is no adapter right after
        // setup.
        assertNull(Robolectric.buildActivity(SuitTemplateActivity.class).setup().get().photoFrameTemplateAdapter);
        SuitTemplateActivity again = Robolectric.buildActivity(SuitTemplateActivity.class).setup().get();
        HomeActivityTest.waitFor(() -> again.photoFrameTemplateAdapter != null);
        // A fresh screen fetches and lists the three served suits.
        assertEquals(3, again.photoFrameTemplateAdapter.getItemCount());
    }

    @Test
    public void closingTheDialogOrBackFromCropCallsTheAd() throws Exception {
        HomeActivity home = home();
        // Closing the source dialog must dismiss it and record pastTime in the session.
        home.findViewById(R.id.lnvStart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imbClose).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(home.session.pastTime);

        IntentForResult next = run(home, pickFile(home, 50, 50), CropActivity.class, crop -> {
            crop.findViewById(R.id.ic_img_back).performClick();
            assertEquals(RESULT_CANCELED, shadowOf(crop).getResultCode());
            assertTrue(crop.isFinishing());
            // Clears pastTime so the check below shows that home set it again after the cancelled
            // crop.
            crop.session.pastTime = null;
        });
        // After a cancelled crop, home starts nothing.
        assertNull(next);
        assertNotNull(home.session.pastTime);
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private IntentForResult openSource(HomeActivity home, int source) {
        // Gives what home started for a result after the source tap, or null if it started
        // nothing.
        home.findViewById(R.id.lnvStart).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** Picks a photo file in the gallery; gives the crop screen home starts. */
    private IntentForResult pickFile(HomeActivity home, int width, int height) throws Exception {
        // Every call overwrites the same photo.png in the cache directory.
        File file = png(new File(home.getCacheDir(), "photo.png"), width, height);
        // A fresh source dialog is opened each time, and the gallery result is a file uri.
        shadowOf(home).receiveResult(openSource(home, R.id.imgGallary).intent, RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private void assertCrop(HomeActivity home, IntentForResult source, Uri picked, int width, int height) {
        shadowOf(home).receiveResult(source.intent, RESULT_OK, new Intent().setData(picked));
        assertStarted(shadowOf(home).getNextStartedActivityForResult(), CropActivity.class, Constant.PICK_IMAGE_CROP);
        Bitmap photo = home.session.getBitmapMainImage();
        // Compared as one "WxH" string so that a failure shows both sizes at once.
        assertEquals(width + "x" + height, photo.getWidth() + "x" + photo.getHeight());
    }

    private static void assertStarted(IntentForResult started, Class<?> screen, int requestCode) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }

    /** Opens the screen home started, lets the user act, plays its result back; gives home's next start. */
    private static <T extends Activity> IntentForResult run(HomeActivity home, IntentForResult started, Class<T> screen, Consumer<T> user) {
        // Built with home's own intent so the screen reads the extras home put in.
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        // Runs the work the screen posted during setup before the user acts.
        shadowOf(getMainLooper()).idle();
        user.accept(activity);
        // A screen that set no result reports RESULT_CANCELED with a null intent, and home
        // receives that as a cancel.
        shadowOf(home).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private void ok(Activity screen) {
        screen.findViewById(R.id.img_ok).performClick();
    }

    private static File png(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank, fully transparent bitmap of the given size. PNG is lossless, so the file
            // decodes to the same width and height.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Down, one move and up at event times 0, 1 and 2 ms. The view sees a jump straight to the
        // end point with no steps in between.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
