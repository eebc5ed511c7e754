/*
 * Stores and reads String values under one private shared-preferences file. Both methods look the
 * file up through the Context each time. save writes with apply, and getString returns "" when a
 * key is absent.
 */
package com.pelbevo.sherwaniphotosuit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's shared preferences.
 */
public class SharedPrefs {
    /**
     * Every key of the app shares this one preferences file, so key names must not collide.
     */
    private static final String PREFS_NAME = "sherwani_photo_suit";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /** The saved value, or "" when none is saved. */
    public static String getString(Context context, String key) {
        // A key saved as "" reads the same as a missing key; the tests clear a cached value this
        // way.
        return get(context).getString(key, "");
    }
}
