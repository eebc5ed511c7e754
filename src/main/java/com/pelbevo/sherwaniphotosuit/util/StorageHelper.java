package com.pelbevo.sherwaniphotosuit.util;
import android.content.Context;
/* SKELETON: to be replaced */
public class StorageHelper {
    public boolean isExternalStorageAvailable() { return true; }
    public boolean isExternalStorageAvailableAndWriteable() { return true; }
    public boolean deleteImage(String uri) { return false; }
    public void refreshGallary(Context context) { }
}
