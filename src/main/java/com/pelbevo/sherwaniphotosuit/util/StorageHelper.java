/*
 * Wraps external storage for the album. It checks whether storage is mounted, deletes a saved
 * photo given as a file uri or a path, and then asks the media scanner to rescan that path so the
 * gallery forgets the photo. deleteImage records what it removed and refreshGallary uses that
 * record, so refreshGallary must come after a successful deleteImage.
 */
package com.pelbevo.sherwaniphotosuit.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * External storage helpers of the album: the storage state, deleting a saved photo and telling
 * the media store about it.
 */
public class StorageHelper {

    /**
     * The photo the last deleteImage removed. The media store is told about it by refreshGallary.
     */
    private File deletedFile;

    /**
     * True when external storage is mounted, even read only.
     */
    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED_READ_ONLY also counts here, so a true answer does not mean writes will
        // work.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * True only when external storage is mounted for reading and writing.
     */
    public boolean isExternalStorageAvailableAndWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Deletes the photo named by a file:// uri string, as the album hands it on, or by a plain
     * path. True when the file was there and is now gone.
     */
    public boolean deleteImage(String uri) {
        // Uri.parse also decodes the %20 that Uri.fromFile puts for the spaces of the album name.
        File file = new File(Uri.parse(uri).getPath());
        // File.delete returns false when the file is missing or cannot be removed; then nothing is
        // recorded and false is returned.
        if (file.delete()) {
            deletedFile = file;
            return true;
        }
        return false;
    }

    /**
     * Asks the media scanner to look at the deleted photo's path again: finding no file there, it
     * drops the photo from the media store, so the gallery no longer shows it.
     */
    public void refreshGallary(Context context) {
        // Before any successful deleteImage there is nothing to scan, and the call does nothing.
        if (deletedFile != null) {
            // The null MIME types let the scanner work out the type itself. The null callback
            // means the caller gets no notice when the scan ends.
            MediaScannerConnection.scanFile(context, new String[]{deletedFile.getPath()}, null, null);
        }
    }
}
