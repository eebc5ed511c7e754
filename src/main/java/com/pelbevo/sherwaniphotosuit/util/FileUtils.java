/*
 * Turns a picked image's Uri into a File. A content uri is resolved through the content resolver's
 * DATA column, and a file uri through its own path. Null is the answer for every other case.
 */
package com.pelbevo.sherwaniphotosuit.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the file behind a picked image's uri.
 */
public class FileUtils {

    /**
     * A media store content uri gives the file of its DATA column, a file uri its own path. Any
     * other uri, or a row without a path, gives null.
     */
    public static File getFile(Context context, Uri uri) {
        String path = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // The query can return null, for example when no provider matches, and that case falls
            // through to a null result.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                // An empty cursor leaves path null, so the method returns null.
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider
                    // offers no DATA column.
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        // Only the path string is wrapped here; the file is not checked for existence.
        return path != null ? new File(path) : null;
    }
}
