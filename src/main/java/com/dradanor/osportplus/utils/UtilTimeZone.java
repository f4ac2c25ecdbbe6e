package com.dradanor.osportplus.utils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time-zone facts sent to the watches.
 */
public class UtilTimeZone {

    public static boolean isDaylightTime(TimeZone timeZone) {
        // Checked for the present moment only, so the answer can change when the zone switches to
        // or from summer time.
        return timeZone.inDaylightTime(new Date());
    }

    /**
     * The zone's present offset from GMT, e.g. "GMT+08:00"; without includeGmt "+08:00", without
     * includeMinuteSeparator "+0800".
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, TimeZone timeZone) {
        // The offset at the present instant includes daylight saving, in whole minutes: 19800000
        // ms gives 330.
        int offsetMinutes = timeZone.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        // The sign is taken first so that hours and minutes both come from a positive value; -210
        // minutes gives "-03:30", not "-3:-30".
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "%s%c%02d%s%02d", includeGmt ? "GMT" : "", sign,
                offsetMinutes / 60, includeMinuteSeparator ? ":" : "", offsetMinutes % 60);
    }

    /** "HH:mm" as a number of minutes: "08:30" gives 510. */
    public static int getTimeDifference2_Minute(String hoursMinutes) {
        // Only the first two parts are read; text without ":" or with non-digits throws rather
        // than returning 0.
        String[] parts = hoursMinutes.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
