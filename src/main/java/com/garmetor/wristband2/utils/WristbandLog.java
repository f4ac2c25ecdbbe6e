/*
 * Writes warnings to the Android log under one fixed tag, with or without a throwable's stack
 * trace.
 */
package com.garmetor.wristband2.utils;

import android.util.Log;

public final class WristbandLog {

    private static final String TAG = "Wristband";

    private WristbandLog() {
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(Throwable throwable, String msg) {
        Log.w(TAG, msg, throwable);
    }
}
