/*
 * Checks MyAlbemActivity's grid of saved photos against Robolectric's external storage, whose
 * state each test sets through ShadowEnvironment. The first test sees an empty album, adds two
 * files to Pictures/APP_PHOTO_ALBUM, and expects them after a pause and resume, with a click
 * opening SavedPhotoActivity with a file URI. The second expects no adapter on read-only storage,
 * and an empty list when a plain file occupies the album's path.
 */
package com.pelbevo.sherwaniphotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbevo.sherwaniphotosuit.util.Constant;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAlbemActivityTest {

    @Test
    public void albumMakesFolderListsPhotosOnResumeAndOpensOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MyAlbemActivity> controller = Robolectric.buildActivity(MyAlbemActivity.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.recyclerMyPhoto);
        assertEquals(0, grid.getAdapter().getItemCount());
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.APP_PHOTO_ALBUM);
        String[] uris = new String[2];
        for (int i = 0; i < 2; i++) {
            File photo = new File(album, i + ".jpg");
            // createNewFile throws if the album folder is missing, so this also checks that the
            // activity created it.
            assertTrue(photo.createNewFile());
            uris[i] = Uri.fromFile(photo).toString();
        }
        // The files are added after setup, so they only show up if the list is rebuilt on resume.
        controller.pause().resume();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Without a measure and layout the grid has no child views and getChildAt would return
        // null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(1).findViewById(R.id.imgMyPhoto).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The order of the grid is not asserted, so either of the two URIs is accepted.
        assertTrue(Arrays.asList(uris).contains(next.getStringExtra(Constant.KEY_IMAGE_PATH)));
    }

    @Test
    public void readOnlyStorageShowsNoGridAndAnAlbumThatCantBeMadeAnEmptyOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        RecyclerView grid = Robolectric.buildActivity(MyAlbemActivity.class).setup().get().findViewById(R.id.recyclerMyPhoto);
        assertNull(grid.getAdapter());

        // a file stands where the album's folder goes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Pictures must exist before a file can be created inside it.
        pictures.mkdirs();
        assertTrue(new File(pictures, Constant.APP_PHOTO_ALBUM).createNewFile());
        grid = Robolectric.buildActivity(MyAlbemActivity.class).setup().get().findViewById(R.id.recyclerMyPhoto);
        // Here the adapter is set but holds no items, unlike the read-only case above.
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
