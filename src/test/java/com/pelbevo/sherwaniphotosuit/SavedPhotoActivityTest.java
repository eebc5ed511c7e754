/*
 * Robolectric tests of the saved-photo screen, which opens with the photo's path in
 * KEY_IMAGE_PATH. Delete must remove the file, pass it to the media scanner and show a dialog
 * whose OK closes the screen. A missing file must show nothing, and an empty path must alert. Each
 * share button must start its app's intent, or show a toast when the app is absent. Before each
 * test an empty 1.jpg is made in the app's album, and its file uri string is what the screen
 * receives.
 */
package com.pelbevo.sherwaniphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelbevo.sherwaniphotosuit.util.Constant;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedPhotoActivityTest {
    private File photo;
    private String uri;

    @Before
    public void savePhoto() throws Exception {
        // The album lives in the public Pictures folder. mkdirs makes it on first use and does
        // nothing on later calls.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.APP_PHOTO_ALBUM);
        album.mkdirs();
        photo = new File(album, "1.jpg");
        // An empty file is enough, because no test reads its content.
        photo.createNewFile();
        uri = Uri.fromFile(photo).toString();
    }

    private SavedPhotoActivity open(String path) {
        // setup brings the screen up to resumed, so clicks can follow at once.
        return Robolectric.buildActivity(SavedPhotoActivity.class, new Intent().putExtra(Constant.KEY_IMAGE_PATH, path)).setup().get();
    }

    private Intent tap(SavedPhotoActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent target(Intent chooser) {
        // Facebook, More and Feedback go through a chooser, which holds the intent it offers in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void deleteRemovesPhotoThenClosesOnOk() {
        SavedPhotoActivity activity = open(uri);
        activity.findViewById(R.id.img_delete_pic).performClick();
        // The file is gone at once, and its path was handed to the media scanner.
        assertFalse(photo.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is finishing only after the dialog's OK and an idle of the main looper.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDeleteShowsNothingAndEmptyPathAlerts() {
        photo.delete();
        // Deleting a file that is already gone shows no dialog.
        open(uri).findViewById(R.id.img_delete_pic).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SavedPhotoActivity empty = open("");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // An empty path alerts as soon as the screen opens, with the _img_title_message text.
        assertEquals(empty.getString(R.string._img_title_message), shadowOf(alert).getMessage());
        empty.findViewById(R.id.img_delete_pic).performClick();
        // Delete with an empty path shows no new alert, so the latest alert is still the one from
        // opening.
        assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sharesToInstalledAppsFeedbackAndRate() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String pkg : new String[]{"com.facebook.katana", "com.instagram.android", "com.whatsapp"}) {
            ComponentName share = new ComponentName(pkg, pkg + ".Share");
            pm.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            pm.addIntentFilterForActivity(share, filter);
        }
        SavedPhotoActivity activity = open(uri);
        Intent facebook = target(tap(activity, R.id.imgFacebook));
        // Facebook's send is bound to its package and carries the photo's uri.
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(uri, facebook.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Instagram is started directly at its share activity, with no chooser.
        assertEquals("com.instagram.android.Share", tap(activity, R.id.imgInsta).getComponent().getClassName());
        Intent whatsapp = tap(activity, R.id.imgWhatsapp);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // WhatsApp gets text that ends with this app's package name.
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
        assertEquals(uri, target(tap(activity, R.id.imgMore)).getParcelableExtra(Intent.EXTRA_STREAM).toString());
        Uri mail = target(tap(activity, R.id.btnFeedback)).getData();
        // The feedback mail is addressed to the app's email string.
        assertEquals("mailto:" + activity.getString(R.string.email), mail.getScheme() + ":" + mail.getSchemeSpecificPart());
        // Rate opens the store page for this package directly.
        assertEquals("market://details?id=" + activity.getPackageName(), tap(activity, R.id.btnRate).getDataString());
    }

    @Test
    public void sharesWithoutAppsStartNothing() {
        SavedPhotoActivity activity = open(uri);
        assertNull(tap(activity, R.id.imgInsta));
        // No apps are registered here. Instagram and WhatsApp each show a toast and start nothing.
        assertEquals("Instagram App is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(tap(activity, R.id.imgWhatsapp));
        assertEquals(2, ShadowToast.shownToastCount());
        // Facebook also starts nothing; no toast is checked for it.
        assertNull(tap(activity, R.id.imgFacebook));
    }
}
