package com.pelbevo.sherwaniphotosuit.util;
import android.graphics.Bitmap;
/* SKELETON: to be replaced */
public class BitmapManager {
    public static Bitmap resizeBitmap(Bitmap bitmap) { return bitmap; }
}
