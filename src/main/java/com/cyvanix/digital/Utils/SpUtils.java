/*
 * Reads and writes typed values in one private SharedPreferences file, opened afresh on each call
 * through sp(context). Each write uses apply(), which updates the in-memory values at once and
 * saves to disk in the background, so a read right after a put sees the new value. Getters called
 * without a default fall back to "", 0, false or 0f.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，所有键都在同一个文件里。
 */
public class SpUtils {
    /**
     * Changing this name points every method at a different file, and values saved under the old
     * name are no longer read.
     */
    private static final String SP_NAME = "digital_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key is missing.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // If the key holds a different type, such as an int written by putInt, SharedPreferences
        // throws ClassCastException instead of returning the default.
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        // Unlike the other getters there is no overload that takes a default, so a missing key
        // always yields 0f.
        return sp(context).getFloat(key, 0f);
    }

    /**
     * Removes the key whatever type it was stored as, so later getters return their defaults.
     */
    public static void removeObject(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
