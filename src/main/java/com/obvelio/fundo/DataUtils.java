/*
 * Static helpers that convert between device-side encodings and Java/Android types: MAC strings,
 * seconds counted from 2000, dates packed one field per byte, Location objects, UTF-16LE text with
 * full-width characters folded, tolerant number and date parsing, and cause-chain text for
 * exceptions. The only shared state is the three public SimpleDateFormat instances; otherwise the
 * methods are independent. Several of them build on one another, such as calendarFromBytes →
 * calendarFromBytesAt → calendarFromBytesRange → buildCalendar.
 */
package com.obvelio.fundo;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static Charset charsetUtf8;
    static {
        // StandardCharsets exists only from API 19 (KITKAT), so older devices look the charset up
        // by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            charsetUtf8 = StandardCharsets.UTF_8;
        } else {
            charsetUtf8 = Charset.forName("UTF-8");
        }
    }

    /**
     * SimpleDateFormat keeps parse state in the instance, so these shared formats must not be used
     * by several threads at once, for example through parseDate.
     */
    public static final SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);


    /**
     * Unix seconds at 2000-01-01 00:00:00 UTC; subtracting it moves Unix time onto the
     * seconds-since-2000 scale used here.
     */
    private final static long epoch2000 = 946684800L;

    /**
     * Needs at least six bytes and reads only the first six; %02X prints a negative byte as its
     * unsigned value, so (byte)0xAB gives "AB".
     */
    public static String formatMacAddress(byte[] mac) {
        return String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X",
                mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]
        );
    }
    /**
     * Each colon-separated part is read as hex, so "AB:01:..." gives -85 and 1 as signed bytes.
     * Fewer than six parts leave trailing zeros, more than six run past the array, and a non-hex
     * part throws NumberFormatException.
     */
    public static byte[] parseMacAddress(String mac) {
        String[] splits = mac.split(":");
        byte[] result = new byte[6];
        for (int i=0; i < splits.length; ++i) {
            result[i] = (byte)Integer.parseInt(splits[i], 16);
        }
        return result;
    }

    public static long currentSince2000() {
        // Counts from UTC: milliseconds since the Unix epoch are cut to whole seconds, then
        // shifted by epoch2000.
        return Calendar.getInstance().getTimeInMillis()/1000L - epoch2000;
    }
    public static Calendar calendarFromSince2000(long since2000) {
        Calendar c = Calendar.getInstance();
        // Subtracting the zone's raw offset treats since2000 as local wall-clock seconds, so in a
        // UTC+8 zone 0 yields 2000-01-01 00:00 local; the raw offset leaves daylight saving out.
        c.setTimeInMillis(((since2000+epoch2000)*1000L) - c.getTimeZone().getRawOffset());
        return c;
    }

    /**
     * month is 1-12 and is converted to Calendar's zero-based month. Calendar is lenient by
     * default, so out-of-range fields roll over (month 13 becomes January of the next year) rather
     * than throwing. It starts from now, but every field down to milliseconds is overwritten.
     */
    public static Calendar buildCalendar(int year, int month, int date, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month-1);
        c.set(Calendar.DATE, date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
    public static Calendar calendarFromBytes(byte[] bytes) {
        return calendarFromBytesAt(bytes, 0);
    }
    public static Calendar calendarFromBytesAt(byte[] bytes, int offset) {
        // byteCount is what remains after offset, so reads stay within the array.
        return calendarFromBytesRange(bytes, offset, bytes.length - offset);
    }
    /**
     * Byte 0 is the year after 2000 and the next bytes are month, day, hour, minute and second,
     * each read unsigned. Fields past byteCount default to month 1, day 1 and zero time, so {24,
     * 3} gives 2024-03-01 00:00:00. The year byte is read even when byteCount is 0.
     */
    public static Calendar calendarFromBytesRange(byte[] bytes, int offset, int byteCount) {
        return buildCalendar(
                2000+(bytes[offset] & 0xFF), //year 00=2000,...
                byteCount > 1 ? (bytes[offset+1] & 0xFF) : 1, //1-12
                byteCount > 2 ? (bytes[offset+2] & 0xFF) : 1, //1-31
                byteCount > 3 ? (bytes[offset+3] & 0xFF) : 0, //0-23
                byteCount > 4 ? (bytes[offset+4] & 0xFF) : 0, //0-59
                byteCount > 5 ? (bytes[offset+5] & 0xFF) : 0 //0-59
        );
    }

    public static Location createLocation(double latitude, double longitude) {
        // Location needs a provider name; this fixed one only labels points built by hand.
        Location location = new Location("dummyprovider");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public static Location createLocationAtTime(Calendar time, double latitude, double longitude) {
        Location location = createLocation(latitude, longitude);
        // A null time leaves the Location's default time in place.
        if (time != null) {
            location.setTime(time.getTimeInMillis());
        }
        return location;
    }
    public static Location createLocationWithAltitude(Calendar time, double latitude, double longitude, double altitude) {
        Location location = createLocationAtTime(time, latitude, longitude);
        location.setAltitude(altitude);
        return location;
    }

    /**
     * Boxed time and altitude let callers skip either field by passing null, unlike
     * createLocationWithAltitude, which always sets altitude.
     */
    public static Location createLocationFull(Long time, double latitude, double longitude, Double altitude) {
        Location location = createLocation(latitude, longitude);
        if (time != null)
            location.setTime(time);
        if (altitude != null)
            location.setAltitude(altitude);
        return location;
    }

    public static String toHalfWidth(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            // U+3000 (ideographic space) becomes an ASCII space, and full-width forms U+FF01 to
            // U+FF5E move down by 0xFEE0 to ASCII 0x21-0x7E, so full-width A at U+FF21 becomes
            // 'A'. Other characters are left alone.
            if (chars[i] == 0x3000) {
                chars[i] = ' ';
            } else if (chars[i] > 0xFF00 && chars[i] < 0xFF5F) {
                chars[i] -= 0xFEE0;
            }
        }
        return new String(chars);
    }

    public static byte[] toUtf16LeBytes(String str) {
        // Null or empty input returns an empty array.
        if (TextUtils.isEmpty(str)) return new byte[0];

        str = toHalfWidth(str);
        byte[] utf16bytes = null;

        // Each charset name is tried in turn until one is supported; if none is, the result is an
        // empty array rather than null.
        try {
            utf16bytes = str.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e1) {
            try {
                utf16bytes = str.getBytes("UnicodeLittle");
            } catch (UnsupportedEncodingException e2) {
                try {
                    utf16bytes = str.getBytes("Unicode");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (utf16bytes == null)
            utf16bytes = new byte[0];

        // remove prefix 0xff 0xfe
        if (utf16bytes.length > 2) {
            if ((utf16bytes[0]&0xFF) == 0xFF && (utf16bytes[1]&0xFF) == 0xFE) {
                byte[] tmp = new byte[utf16bytes.length-2];
                System.arraycopy(utf16bytes, 2, tmp, 0, tmp.length);
                utf16bytes = tmp;
            }
        }

        return utf16bytes;
    }

    /**
     * Catching Throwable makes null, blank or out-of-range input return defaultValue instead of
     * throwing; the same holds for every parse helper below.
     */
    public static Long parseLongOr(String str, Long defaultValue) {
        try {
            return Long.parseLong(str);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
    public static Long parseLong(String str) {
        return parseLongOr(str, null);
    }

    public static Integer parseIntegerOr(String str, Integer defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
    public static Integer parseInteger(String str) {
        return parseIntegerOr(str, null);
    }
    public static int parseIntOr(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
    /**
     * Returns 0 on failure, so a bad string can't be told apart from "0".
     */
    public static int parseInt(String str) {
        return parseIntOr(str, 0);
    }

    public static Double parseDoubleOr(String str, Double defaultValue) {
        try {
            return Double.parseDouble(str);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static Double parseDouble(String str) {
        return parseDoubleOr(str, null);
    }

    public static Float parseFloatOr(String str, Float defaultValue) {
        try {
            return Float.parseFloat(str);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
    public static Float parseFloat(String str) {
        return parseFloatOr(str, null);
    }

    public static Date parseDateOr(String str, SimpleDateFormat dateFormat, Date defaultValue) {
        try {
            return dateFormat.parse(str);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
    public static Date parseDate(String str, SimpleDateFormat dateFormat) {
        return parseDateOr(str, dateFormat, null);
    }

    /**
     * Returns seconds: "08:30" gives (8*60+30)*60 = 30600. str must be non-null. A missing colon
     * or a non-numeric part returns defaultValue. Minutes are not range-checked, so "1:75" gives
     * 8100.
     */
    public static Long parseHourMinuteOr(String str, Long defaultValue) {
        // return seconds
        int p = str.indexOf(':');
        if (p < 0) return defaultValue;
        Long hour = parseLongOr(str.substring(0, p), null);
        if (hour == null) return defaultValue;
        Integer minute = parseIntegerOr(str.substring(p+1), null);
        if (minute == null) return defaultValue;
        return (hour * 60 + minute) * 60;
    }

    /**
     * Joins the throwable and each cause in its chain, outermost first; null gives an empty
     * string.
     */
    public static String describeThrowable(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringBuilder ret = new StringBuilder(throwable.toString());
        while ((throwable = throwable.getCause()) != null) {
            ret.append(" Caused by: ");
            ret.append(throwable.toString());
        }
        return ret.toString();
    }

    /**
     * Same shift as epoch2000, applied to a Unix-seconds value passed in.
     */
    public static long unixToSince2000(long v) {
        return v - 946684800L; // 30year seconds
    }

}
