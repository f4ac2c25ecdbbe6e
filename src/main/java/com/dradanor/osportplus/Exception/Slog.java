/*
 * Static logging helper that sends Object messages to Android's Log under one fixed tag. It calls
 * toString on the argument, so a null message throws. The overloads taking a tag and text, and
 * writeToFile, have empty bodies and produce no output. logPath stays null until init sets it to a
 * Logs folder under the app's external files directory.
 */
package com.dradanor.osportplus.Exception;

import android.content.Context;
import android.util.Log;

import com.dradanor.osportplus.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志记录类
 *
 */
public class Slog {
    public static final boolean DEBUG_FLAG = false;

    private static final char VERBOSE = 'v';
    private static final char ERROR = 'e';
    private static final char INFO = 'i';
    private static final char WARN = 'w';
    public static final char DEBUG = 'd';
    private static String TAG = "Slog_Tag";

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static Date date = new Date();
    private static String logPath;

    public static final boolean ISSHOW = true;
    public static final boolean ISTOFILE = false;


    public static void init(Context context) {
        logPath = getFilePath(context) + "/Logs";
    }

    /**
     * Passing null to getExternalFilesDir selects the app-specific external files root rather than
     * a typed subfolder.
     */
    private static String getFilePath(Context context) {
        // 获取外部存储路径
        String dir = context.getExternalFilesDir(null).getPath();

        return dir;
    }

    public static void i(Object o) {
        Log.i(TAG, "i:   " + o.toString());
    }

    public static void d(Object o) {
        // The debug form adds the app's package name from UIUtils' context as a prefix, so that
        // context must already be set when d is called.
        Log.d(TAG, UIUtils.getContext().getPackageName() + "\t\t   " + o.toString() + "\n");
    }

    public static void e(Object o) {
        Log.e(TAG, "Error Message " + "\n" + ":   " + o.toString());
    }

    public static void e(Object o, Throwable tr) {
        Log.e(TAG, "Error Message " + o.toString() + "\n  ", tr);
    }

    public static void i(String tag, String text) {
    }

    public static void d(String tag, String text) {
    }


    public static void e(String tag, String text) {
    }

    public static void v(String tag, String text) {
    }

    public static void w(String tag, String text) {
    }

    public static void writeToFile(char type, String tag, String text) {

    }


}
