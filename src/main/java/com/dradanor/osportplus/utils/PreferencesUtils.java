/*
 * Wraps the private preferences file: each put opens an editor, sets one key and applies it, and
 * each get reads the key back with a default.
 */
package com.dradanor.osportplus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file. Without a default, a missing key reads as
 * null (String), -1 (numbers) or false.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "osport_preferences";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and the fixed name makes every method share one
        // file.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after a put sees the new value, but nothing reports a failed write.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A stored -1 and a missing key read the same; use the three-argument form with another
        // default where that matters.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * There is no two-argument form for longs, so callers always give the default.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, key, -1);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // As with every getter here, a key stored under another type throws ClassCastException
        // instead of giving the default.
        return prefs(context).getBoolean(key, defaultValue);
    }
}
