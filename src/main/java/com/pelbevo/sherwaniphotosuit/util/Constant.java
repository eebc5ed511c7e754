/*
 * Holds the app-wide constants. The content server's base url can be set through a system
 * property, and the sticker, ads and image urls are built from it once, when the class loads. The
 * file also holds the activity request codes, the extras key for an image path, the album name and
 * the list of beauty adjustments.
 */
package com.pelbevo.sherwaniphotosuit.util;

/**
 * App-wide constants: the content server's urls, request codes and extras keys.
 */
public class Constant {
    /**
     * The content server. A setting: the system property "server.name" points it elsewhere, and
     * its default is the server of stubs/ on this machine.
     */
    public static final String SERVER_NAME = System.getProperty("server.name", "http://127.0.0.1:8765/");
    /**
     * These urls are formed by appending a path to SERVER_NAME, so any value given through
     * "server.name" must end with "/".
     */
    public static final String STICKER_URL = SERVER_NAME + "stickers/";
    public static final String ADS_URL = SERVER_NAME + "ads/";
    public static final String ADS_IMAGE_URL = SERVER_NAME + "images/";
    /** This app's id on the content server. */
    public static final int APPID = 1;

    /**
     * Each screen result is told apart in onActivityResult by these codes, so they must stay
     * distinct.
     */
    public static final int CAMERA_REQUEST = 1001;
    public static final int PICK_IMAGE_REQUEST = 1002;
    public static final int PICK_IMAGE_CROP = 1003;
    public static final int PICK_IMAGE_ERASE = 1004;
    public static final int PICK_IMAGE_FRAME = 1005;

    /**
     * The extras key under which a saved picture's file path is passed on; the editor test reads
     * it from the intent that starts EffectActivity.
     */
    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String APP_PHOTO_ALBUM = "Sherwani Photo Suit";

    public enum BeautyType {
        CONTRAST, BRIGHTNESS, SATURATION, EXPOSURE, HUE, GAMMA, SEPIA, MONOCHROME, VIGNETTE, TOON,
        HAZE, HIGHLIGHT_SHADOW, LEVELS_FILTER_MIN, RGB, WHITE_BALANCE, COLOR_BALANCE, POSTERIZE,
        BILATERAL_BLUR, WEAK_PIXEL_INCLUSION
    }
}
