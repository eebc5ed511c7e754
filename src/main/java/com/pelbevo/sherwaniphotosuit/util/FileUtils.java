package com.pelbevo.sherwaniphotosuit.util;
import android.content.Context;
import android.net.Uri;
import java.io.File;
/* SKELETON: to be replaced */
public class FileUtils {
    public static File getFile(Context context, Uri uri) { return new File(uri.getPath()); }
}
