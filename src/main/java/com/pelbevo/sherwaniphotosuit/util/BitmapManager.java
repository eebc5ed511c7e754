/*
 * Limits a bitmap's longer side to 1024 pixels by scaling it down with filtering, keeping its
 * aspect ratio. Bitmaps that already fit are returned as the same object.
 */
package com.pelbevo.sherwaniphotosuit.util;

import android.graphics.Bitmap;

/**
 * Keeps picked photos at a size the editor can hold.
 */
public class BitmapManager {
    /** The longest side a picked photo keeps, in pixels. */
    private static final int MAX_SIZE = 1024;

    /**
     * Scales the bitmap down so that its longer side is MAX_SIZE, keeping its aspect. A bitmap
     * that already fits is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= MAX_SIZE && height <= MAX_SIZE) {
            return bitmap;
        }
        // For a 4000 x 3000 photo the scale is 1024 / 4000 = 0.256, which gives 1024 x 768.
        float scale = (float) MAX_SIZE / Math.max(width, height);
        // The floor of 1 keeps very thin bitmaps valid. For 5000 x 2, the height rounds 0.41 down
        // to 0 and is raised to 1.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
