/*
 * Parses the band's fixed-width ASCII version string once, in the constructor. Each query then
 * either slices that string or tests one bit of the feature number read from its last eight
 * characters.
 */
package com.garmetor.wristband2.bean;

import java.nio.charset.StandardCharsets;

/**
 * The band's version string: project (6 characters), hardware (6), firmware app version (4 digits,
 * e.g. "0150" for 1.50) and the feature flags (8 hex digits).
 */
public class WristbandVersion {

    /**
     * The constructor reads exactly this many bytes. A shorter array makes it throw, and any bytes
     * after these are ignored.
     */
    public static final int LENGTH = 24;

    private static final int FEATURE_WEATHER = 1;
    private static final int FEATURE_TEMPERATURE = 1 << 1;
    private static final int FEATURE_EXT_ANCS_EMAIL = 1 << 2;
    private static final int FEATURE_EXT_ANCS_VIBER_TELEGRAM = 1 << 3;
    private static final int FEATURE_EXT_NOT_DISTURB = 1 << 4;
    private static final int FEATURE_UPGRADE_FIRMWARE_SILENT = 1 << 5;

    private final String rawVersion;
    private final long features;

    public WristbandVersion(byte[] bytes) {
        rawVersion = new String(bytes, 0, LENGTH, StandardCharsets.US_ASCII);
        // Characters 16 to 23 are read as hex into a long, since eight hex digits can exceed an
        // int. For example, "0000002A" gives 42, which sets bits 1, 3 and 5, so temperature,
        // Viber/Telegram and silent upgrade report true.
        features = Long.parseLong(rawVersion.substring(16, 24), 16);
    }

    public String getRawVersion() {
        return rawVersion;
    }

    public String getProject() {
        return rawVersion.substring(0, 6);
    }

    public String getHardware() {
        return rawVersion.substring(6, 12);
    }

    public String getApp() {
        return rawVersion.substring(12, 16);
    }

    public boolean isWeatherEnabled() {
        return (features & FEATURE_WEATHER) != 0;
    }

    public boolean isTemperatureEnabled() {
        return (features & FEATURE_TEMPERATURE) != 0;
    }

    public boolean isExtAncsEmail() {
        return (features & FEATURE_EXT_ANCS_EMAIL) != 0;
    }

    public boolean isExtAncsViberTelegram() {
        return (features & FEATURE_EXT_ANCS_VIBER_TELEGRAM) != 0;
    }

    public boolean isExtNotDisturb() {
        return (features & FEATURE_EXT_NOT_DISTURB) != 0;
    }

    public boolean isUpgradeFirmwareSilent() {
        return (features & FEATURE_UPGRADE_FIRMWARE_SILENT) != 0;
    }
}
