/*
 * Static getters for the build's brand, model and Android release string, and for the default
 * locale's language code, each read on every call.
 */
package com.dradanor.osportplus.function.feedback;

import android.os.Build;

import java.util.Locale;

/**
 * Phone details written into the feedback e-mail.
 */
public class ReadPhoneStateUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
