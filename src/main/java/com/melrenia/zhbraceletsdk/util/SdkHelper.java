package com.melrenia.zhbraceletsdk.util;

/**
 * Logging hook used across the SDK. The body is empty, so calls have no effect.
 */
public class SdkHelper {

    // Logging is a no-op.
    public static void log(String str, String str2) {
    }
}
