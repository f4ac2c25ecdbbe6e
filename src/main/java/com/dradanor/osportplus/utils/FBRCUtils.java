package com.dradanor.osportplus.utils;

import com.dradanor.osportplus.main.OsportApplication;

/**
 * Values read from Firebase Remote Config.
 */
public class FBRCUtils {

    /** Base URL of the OTA server. */
    public static String getBaseUrl() {
        // A key that Remote Config does not hold reads as "". The boolean key below then reads as
        // false.
        return OsportApplication.getRemoteConfig().getString("otav2_url");
    }

    /** Seed appended before the CRC of OTA requests. */
    public static String getCrcSeed() {
        return OsportApplication.getRemoteConfig().getString("crc_seed");
    }

    /** Whether the Google Fit entry is offered. */
    public static boolean getGoogleFitSupportStatus() {
        return OsportApplication.getRemoteConfig().getBoolean("google_fit_support");
    }
}
