/*
 * Static helpers shared by the command layer: byte and bit-string conversions, a one-byte
 * checksum, hex coding, Java-serialized objects kept in SharedPreferences, time arithmetic against
 * a seconds-since-2000 epoch, Location builders, and lenient number, date and time-of-day parsing.
 * The only shared state is the static version and capability fields. Package-private setters write
 * them and getters read them, with -1 or an empty name meaning not yet set. The hex, bitmask and
 * integer helpers come in matched encode/decode pairs, and the parse*OrDefault family turns any
 * parse failure into the caller's default.
 */
package com.valbelia.command;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /**
     * Names stay empty until the matching setter gets a value other than -1; sdkVersion itself
     * starts at 0, not -1.
     */
    private static String sdkVersionName = "";
    private static int sdkVersion;
    private static int buildNumber = -1;
    private static int patchNumber = -1;
    private static String protocolVersionName = "";
    private static long protocolVersion = -1;
    private static int capability1 = -1;
    private static int capability2 = -1;
    private static int capability3 = -1;
    private static int capability4 = -1;
    /**
     * Unix seconds at the start of 2000 UTC; every since-2000 conversion here adds or subtracts
     * it.
     */
    private static final long EPOCH_2000 = 946684800L;

    public static String getSdkVersionName() {
        return sdkVersionName;
    }

    public static int getSdkVersion() {
        return sdkVersion;
    }

    public static int getBuildNumber() {
        return buildNumber;
    }

    public static int getPatchNumber() {
        return patchNumber;
    }

    public static String getProtocolVersionName() {
        return protocolVersionName;
    }

    public static long getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Capabilities are raw ints with no decoding here; -1 means the setter has not run yet.
     */
    static int getCapability1() {
        return capability1;
    }

    static int getCapability2() {
        return capability2;
    }

    static int getCapability3() {
        return capability3;
    }

    static int getCapability4() {
        return capability4;
    }

    static void setCapability1(int capability1) {
        Utils.capability1 = capability1;
    }

    static void setCapability2(int capability2) {
        Utils.capability2 = capability2;
    }

    static void setCapability3(int capability3) {
        Utils.capability3 = capability3;
    }

    static void setCapability4(int capability4) {
        Utils.capability4 = capability4;
    }

    /**
     * sdkVersion packs major, minor and patch into its three low bytes, so 0x010203 becomes
     * "v1.2.3". With -1 the name keeps its earlier value, while buildNumber and patchNumber are
     * still overwritten.
     */
    static void setSdkVersion(int sdkVersion, int buildNumber, int patchNumber) {
        Utils.sdkVersion = sdkVersion;
        if (sdkVersion != -1) {
            sdkVersionName = "v" + ((sdkVersion >> 16) & 0xFF) + "." + ((sdkVersion >> 8) & 0xFF) + "." + (sdkVersion & 0xFF);
        }
        Utils.buildNumber = buildNumber;
        Utils.patchNumber = patchNumber;
    }

    /**
     * The name is assembled from the four bytes of protocolVersion, highest first, and is
     * refreshed only when the value is not -1.
     */
    static void setProtocolVersion(long protocolVersion) {
        Utils.protocolVersion = protocolVersion;
        if (protocolVersion != -1) {
            protocolVersionName = "v" + ((protocolVersion >> 24) & 0xFF) + "." + ((protocolVersion >> 16) & 0xFF) + "." + ((protocolVersion >> 8) & 0xFF) + (protocolVersion & 0xFF);
        }
    }

    /**
     * Either argument may be null and counts as empty. When both are empty the result is null
     * rather than a zero-length array; {1} and null give a new {1}.
     */
    public static byte[] concatBytes(byte[] a, byte[] b) {
        int aLen = a != null ? a.length : 0;
        int bLen = b != null ? b.length : 0;
        int len = aLen + bLen;
        byte[] res = len > 0 ? new byte[len] : null;
        if (aLen > 0) System.arraycopy(a, 0, res, 0, aLen);
        if (bLen > 0) System.arraycopy(b, 0, res, aLen, bLen);
        return res;
    }

    /**
     * Bitwise CRC-8 run least-significant bit first: start at 0xFF and XOR in each unsigned byte,
     * then for eight rounds shift right and XOR 0xB8 whenever the dropped bit was 1. There is no
     * final XOR, so the result is 0 to 255 and an empty array returns 0xFF; a null array throws.
     */
    public static int computeCrc(byte[] bytes) {
        int crc = 0xFF;
        for (byte data : bytes) {
            crc = crc ^ (data & 0xFF);
            for (int i = 0; i < 8; i++) {
                int crcbit = crc & 0x01;
                if (crcbit != 0) {
                    crc = crc >> 1;
                    crc = crc ^ 0xB8;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        return crc;
    }

    /**
     * Each round clears the lowest bit with a shift pair and compares to see whether that bit was
     * set, prepends it, then shifts right. Round i sees original bit i, so the built string runs
     * from bit 7 to bit 0 and the reversal returns bit 0 first; 0x05 gives "10100000".
     */
    public static String toBitString(byte number) {
        String binary = "";
        for (int i = 0; i < 8; i++) {
            byte preNumber = number;
            number = (byte) (number >> 1);
            number = (byte) (number << 1);
            if (number == preNumber) {
                binary = "0" + binary;
            } else {
                binary = "1" + binary;
            }
            number = (byte) (number >> 1);
        }
        return reverseString(binary);
    }

    /**
     * Adding 0x100 forces a nine-digit binary string with a leading 1, and substring(2) keeps the
     * last seven digits, bit 6 down to bit 0; 0x05 gives "0000101".
     */
    public static String toBinaryString(byte data) {
        return Integer.toBinaryString((data & 0xFF) + 0x100).substring(2);
    }

    public static String reverseString(String s) {
        StringBuffer sb = new StringBuffer(s);
        return sb.reverse().toString();
    }

    /**
     * Each shifted byte is masked to its own lane, because Java bytes are signed and would
     * otherwise sign-extend over the higher bytes; {0x00, 0x00, 0x01, 0x02} gives 258. Four bytes
     * must exist from start, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static int readBigEndianInt(byte[] bytes, int start) {
        return (bytes[start + 0] << 24) & 0xFF000000
                | (bytes[start + 1] << 16) & 0x00FF0000
                | (bytes[start + 2] << 8) & 0x0000FF00
                | (bytes[start + 3] & 0x000000FF);
    }

    public static int readBigEndianIntAtStart(byte[] bytes) {
        return readBigEndianInt(bytes, 0);
    }

    public static float readFloat(byte[] bytes, int start) {
        int intbits = readBigEndianInt(bytes, start);
        return Float.intBitsToFloat(intbits);
    }

    /**
     * Uses the same masking as readBigEndianInt with the byte order reversed, so the first byte
     * supplies the lowest eight bits of the float's IEEE 754 pattern.
     */
    public static float readFloatLittleEndian(byte[] bytes, int start) {
        return Float.intBitsToFloat(
                (bytes[start + 3] << 24) & 0xFF000000
                        | (bytes[start + 2] << 16) & 0x00FF0000
                        | (bytes[start + 1] << 8) & 0x0000FF00
                        | (bytes[start + 0] & 0x000000FF));
    }

    /**
     * Bytes fill the buffer from its start, and flip limits reading to what was written. getLong
     * therefore succeeds only with exactly eight input bytes: fewer underflow on the read, and
     * more overflow the eight-byte allocation.
     */
    public static long readLongFromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes, 0, bytes.length);
        ((Buffer) buffer).flip();
        return buffer.getLong();
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getCountry2() {
        return getDefaultCountry();
    }

    public static String toHalfWidth(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, which is replaced by an ordinary space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // U+FF01 to U+FF5E are the full-width forms of ASCII 33 to 126, and subtracting 65248
            // (0xFEE0) maps each onto its ASCII twin; 65313 becomes 65, 'A'. Other characters pass
            // through unchanged.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Uses the raw offset, so daylight saving is ignored. The two false flags give only the signed
     * hour, with no GMT prefix and no minutes: +5:30 yields "5" and -3:00 yields "-3".
     */
    public static String getCurrentTimeZone() {
        return formatTimeZone(false, false, TimeZone.getDefault().getRawOffset());
    }

    /**
     * The offset is truncated to whole minutes, and the sign is written separately so that hours
     * and minutes are formatted from the absolute value; with both flags set, -3:30 becomes
     * "GMT-3:30".
     */
    private static String formatTimeZone(boolean useGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        String sign;
        if (offsetMinutes < 0) {
            offsetMinutes = -offsetMinutes;
            sign = "-";
        } else {
            sign = "";
        }

        StringBuilder builder = new StringBuilder(9);
        if (useGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        formatTimeZoneNumber(builder, 0, offsetMinutes / 60);
        // minutes are only written together with the separator
        if (includeMinuteSeparator) {
            builder.append(':');
            formatTimeZoneNumber(builder, 2, offsetMinutes % 60);
        }

        return builder.toString();
    }

    /**
     * Left-pads with zeros up to desiredDigits, where 0 means no padding; values already that long
     * are never cut, and (2, 5) appends "05".
     */
    private static void formatTimeZoneNumber(StringBuilder builder, int desiredDigits, int value) {
        String digits = Integer.toString(value);
        for (int j = 0; j < desiredDigits - digits.length(); j++) {
            builder.append('0');
        }
        builder.append(digits);
    }

    /**
     * Writes bits 6 down to 0, most significant first, always seven characters long; higher bits
     * are dropped, so 5 gives "0000101".
     */
    public static String toBitFlags(int number) {
        String binary = "";
        for (int i = 6; i >= 0; i--) {
            binary += (number >>> i) & 1;
        }
        return binary;
    }

    /**
     * Any character other than 0 or 1 makes the whole string decimal, and otherwise it is read as
     * binary, so "10" is 2 and "12" is 12. A sign makes the string decimal, and an empty string or
     * bad digits throw NumberFormatException.
     */
    public static int parseBinaryOrDecimal(String s) {
        boolean isDec = false;
        int dec = 0;
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] != '0' && c[i] != '1') {
                isDec = true;
                dec = Integer.parseInt(s);
                break;
            }
        }
        if (!isDec) dec = Integer.parseInt(s, 2);
        return dec;
    }

    /**
     * Reads at most the first seven characters, with character i setting bit i, which is the
     * reverse order of toBitFlags: "1010000" gives 5. Unknown characters count as 0 unless strict
     * is set, in which case the first one throws.
     */
    private static int parseBitString(String s, boolean strict) throws Exception {
        int flags = 0;
        int len = Math.min(s.length(), 7);
        for (int i = 0; i < len; i++) {
            switch (s.charAt(i)) {
                case '0':
                    break;
                case '1':
                    flags |= 1 << i;
                    break;
                default:
                    if (strict) {
                        throw new Exception("invalid data");
                    }
            }
        }
        return flags;
    }

    /**
     * Non-strict parsing never rejects characters, so the catch only turns a null string into 0.
     */
    public static int parseBitStringSafe(String s) {
        int flags = 0;
        try {
            flags = parseBitString(s, false);
        } catch (Exception ignored) {
        }
        return flags;
    }

    public static int parseBitStringStrict(String s) throws Exception {
        return parseBitString(s, true);
    }

    /**
     * Inverse of parseBitString and parseBitmask: character i shows bit i for bits 0 to 6, so 5
     * gives "1010000".
     */
    public static String formatBitmask(int flags) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            s.append((flags & 1 << i) == 0 ? "0" : "1");
        }
        return s.toString();
    }

    /**
     * Uses the same bit order as parseBitString but has no length cap and no validation. Only a
     * '1' in the first seven positions adds its power of two, everything else is ignored, and the
     * sum is at most 127, so it fits in a byte.
     */
    public static byte parseBitmask(String bitmaskString) {
        int bit = 0;
        char[] bitmaskChars = bitmaskString.toCharArray();
        for (int i = 0; i < bitmaskChars.length; i++) {
            if (bitmaskChars[i] == '1') {
                if (i == 0) bit += 1;
                if (i == 1) bit += 2;
                if (i == 2) bit += 4;
                if (i == 3) bit += 8;
                if (i == 4) bit += 16;
                if (i == 5) bit += 32;
                if (i == 6) bit += 64;
            }
        }
        return (byte) bit;
    }

    /**
     * Every saved object shares this one preferences file, keyed by objName.
     */
    private static final String PREFERENCE_NAME = "sdk_info";

    /**
     * Java-serializes the object and stores it as an upper-case hex string. A non-Serializable
     * object makes writeObject throw an IOException, which is logged, and nothing is written.
     */
    public static void saveObject(Context context, String objName, Object object) {
        try {
            SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String objectStr = bytesToHex(baos.toByteArray());
            editor.putString(objName, objectStr);
            // commit writes synchronously before returning.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("Util", "save obj fail");
        }
    }

    /**
     * Reverses saveObject by reading the hex string, decoding it and deserializing the result. An
     * absent or empty key gives null, and so does a stream error or a missing class; the caller
     * must cast the result.
     */
    public static Object loadObject(Context context, String objName) {
        try {
            SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (preference.contains(objName)) {
                String objectStr = preference.getString(objName, "");
                if (TextUtils.isEmpty(objectStr)) {
                    return null;
                }
                byte[] objectByte = hexToBytes(objectStr);
                ByteArrayInputStream bais = new ByteArrayInputStream(objectByte);
                ObjectInputStream ois = new ObjectInputStream(bais);
                Object object = ois.readObject();

                return object;
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null gives null and an empty array gives an empty string; otherwise each byte becomes two
     * zero-padded upper-case hex digits, so {0x0A, (byte) 0xFF} becomes "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        } else {
            StringBuffer strBufHex = new StringBuffer(bytes.length);

            for(int i = 0; i < bytes.length; ++i) {
                String hexString = Integer.toHexString(bytes[i] & 255);
                if (hexString.length() < 2) {
                    strBufHex.append(0);
                }

                strBufHex.append(hexString.toUpperCase());
            }

            return strBufHex.toString();
        }
    }

    /**
     * Accepts either case, after upper-casing and trimming; an odd length or any non-hex character
     * returns null.
     */
    public static byte[] hexToBytes(String str) {
        String s = str.toUpperCase().trim();
        if (s.length() % 2 != 0) {
            return null;
        }
        byte[] buffer = new byte[s.length() / 2];
        for (int i = 0; i < s.length(); i++) {
            int h;
            int l;
            if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                h = s.charAt(i) - '0';
            } else if (s.charAt(i) >= 'A' && s.charAt(i) <= 'F') {
                h = s.charAt(i) - 'A' + 10;
            } else {
                return null;
            }
            // i moves to the low digit here, so i / 2 below is the index of the pair; for "0AFF"
            // the second byte is stored when i is 3.
            i++;
            h = h << 4;

            if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                l = s.charAt(i) - '0';
            } else if (s.charAt(i) >= 'A' && s.charAt(i) <= 'F') {
                l = s.charAt(i) - 'A' + 10;
            } else {
                return null;
            }

            // h + l ranges from 0 to 255, and the byte cast stores values above 127 as negatives;
            // "FF" becomes -1.
            byte v = (byte) (h + l);
            buffer[i / 2] = v;
        }
        return buffer;
    }

    // V1.3.1.0&v1.3.2.0
    public static boolean isOlderVersion(String currentVersion, String newVersion) {
        // Returns true only when currentVersion is below newVersion. Both must start with V or v,
        // and then the dot-separated parts are compared as integers from left to right, with a
        // missing part counting as 0. "v1.3" and "v1.3.0" compare equal and give false; a
        // non-numeric part throws NumberFormatException.
        boolean isOlderVersion = false;
        if (currentVersion == null || newVersion == null || currentVersion.equals("") || newVersion.equals("")) {
            return false;
        }
        if ((currentVersion.substring(0, 1).equals("V") || currentVersion.substring(0, 1).equals("v"))
                && (newVersion.substring(0, 1).equals("V") || newVersion.substring(0, 1).equals("v"))) {
            String currentVer = currentVersion.substring(1, currentVersion.length());
            String newVer = newVersion.substring(1, newVersion.length());
            String currentVers[] = currentVer.split("\\.");
            String newVers[] = newVer.split("\\.");
            int len = Math.max(currentVers.length, newVers.length);
            for (int i = 0; i < len; i++) {
                int cur = i < currentVers.length ? Integer.parseInt(currentVers[i]) : 0;
                int nw = i < newVers.length ? Integer.parseInt(newVers[i]) : 0;
                if (cur != nw) {
                    isOlderVersion = cur < nw;
                    break;
                }
            }
        } else {
            isOlderVersion = false;
        }

        return isOlderVersion;
    }

    /**
     * Null or empty input gives an empty array. The text is first narrowed by toHalfWidth, so 'Ａ'
     * and 'A' both encode as {0x41, 0x00}.
     */
    public static byte[] stringToUtf16Bytes(String param) {
        if (TextUtils.isEmpty(param)) {
            return new byte[0];
        }
        param = toHalfWidth(param);
        byte[] values = null;

        // fall back to older charset names where UTF-16LE is not supported
        try {
            values = param.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            try {
                values = param.getBytes("UnicodeLittle");
            } catch (UnsupportedEncodingException e1) {
                try {
                    values = param.getBytes("Unicode");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (values == null) {
            values = new byte[0];
        }
        // A leading FF FE byte-order mark is removed so that only character bytes remain; a result
        // of exactly two bytes keeps it, since the check needs more than two.
        if (values.length > 2 && (values[0] & 0xff) == 255 && (values[1] & 0xff) == 254) {
            byte[] temp = new byte[values.length - 2];
            System.arraycopy(values, 2, temp, 0, temp.length);
            values = temp;
        }
        return values;
    }

    /**
     * The current instant as whole seconds since 2000 UTC; the time zone plays no part.
     */
    public static long getSecondsSince2000Now() {
        Calendar now = Calendar.getInstance();
        return (now.getTimeInMillis() / 1000) - EPOCH_2000;
    }

    /**
     * Treats the seconds as local wall-clock time. After the epoch is added back, the raw zone
     * offset is subtracted so that the Calendar's local fields show the same values. At a raw
     * offset of +1 h, 0 becomes the instant one hour before 2000 UTC, which displays locally as
     * midnight. Daylight saving is not included.
     */
    public static Calendar calendarFromSince2000(long secsSince2000) {
        Calendar value = Calendar.getInstance();
        long seconds = secsSince2000 + EPOCH_2000;
        seconds = seconds * 1000 - value.getTimeZone().getRawOffset();
        value.setTimeInMillis(seconds);
        return value;
    }

    /**
     * month is 1-based here and is converted to Calendar's 0-based field. The Calendar uses the
     * default zone and is lenient, so out-of-range values roll over rather than throw.
     */
    public static Calendar createCalendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar t = Calendar.getInstance();
        t.set(Calendar.YEAR, year);
        t.set(Calendar.MONTH, month - 1);
        t.set(Calendar.DAY_OF_MONTH, day);
        t.set(Calendar.HOUR_OF_DAY, hour);
        t.set(Calendar.MINUTE, minute);
        t.set(Calendar.SECOND, second);
        t.set(Calendar.MILLISECOND, 0);
        return t;
    }

    public static Calendar decodeCalendar(byte[] bytes) {
        return decodeCalendarAt(bytes, 0);
    }

    /**
     * Uses every byte from offset onward as a field; bytes past the sixth are ignored.
     */
    public static Calendar decodeCalendarAt(byte[] bytes, int offset) {
        return decodeCalendarFields(bytes, offset, bytes.length - offset);
    }

    /**
     * The first byte is an unsigned year offset from 2000, and the next five are month (1-based),
     * day, hour, minute and second. Fields beyond numFields default to month 1, day 1 and zero
     * time, so a three-byte array gives midnight; numFields must be at least 1.
     */
    public static Calendar decodeCalendarFields(byte[] bytes, int offset, int numFields) {
        return createCalendar(
                (bytes[offset] & 0xFF) + 2000,
                (numFields > 1) ? bytes[offset + 1] & 0xFF : 1,
                (numFields > 2) ? bytes[offset + 2] & 0xFF : 1,
                (numFields > 3) ? bytes[offset + 3] & 0xFF : 0,
                (numFields > 4) ? bytes[offset + 4] & 0xFF : 0,
                (numFields > 5) ? bytes[offset + 5] & 0xFF : 0);
    }

    /**
     * Builds a Location for the "dummyprovider" provider with only its two coordinates set; every
     * other field keeps the Location default.
     */
    public static Location createLocation(double longitude, double latitude) {
        Location locDummy = new Location("dummyprovider");
        locDummy.setLatitude(longitude);
        locDummy.setLongitude(latitude);
        return locDummy;
    }

    /**
     * A null timestamp leaves the Location's time unset; otherwise the Calendar's millisecond
     * instant is applied.
     */
    public static Location createLocationWithTime(Calendar timestamp, double longitude, double latitude) {
        Location locDummy = createLocation(longitude, latitude);
        if (timestamp != null) {
            locDummy.setTime(timestamp.getTimeInMillis());
        }
        return locDummy;
    }

    public static Location createLocationWithAltitude(Calendar timestamp,
                                                      double longitude, double latitude,
                                                      double altitude) {
        Location locDummy = createLocationWithTime(timestamp, longitude, latitude);
        locDummy.setAltitude(altitude);
        return locDummy;
    }

    /**
     * Works like the Calendar variants but takes a millisecond Long; each null argument leaves
     * that field unset.
     */
    public static Location createLocationFull(Long timestamp, double longitude, double latitude,
                                              Double altitude) {
        Location locDummy = createLocation(longitude, latitude);
        if (timestamp != null) {
            locDummy.setTime(timestamp);
        }
        if (altitude != null) {
            locDummy.setAltitude(altitude);
        }
        return locDummy;
    }

    /**
     * Reads the Date in the default time zone before counting.
     */
    public static int daysSinceDate(Date date) {
        Calendar fromDate = Calendar.getInstance();
        fromDate.setTime(date);
        return daysSinceCalendar(fromDate);
    }

    /**
     * Counts whole years, not days, between fromDate and today: the year difference, minus one
     * when today's month and day come before fromDate's. With fromDate on month 6, day 20, and
     * today on month 6, day 19 of a year 30 later, the result is 29.
     */
    public static int daysSinceCalendar(Calendar fromDate) {
        Calendar now = Calendar.getInstance();
        int y1 = now.get(Calendar.YEAR);
        int m1 = now.get(Calendar.MONTH);
        int d1 = now.get(Calendar.DAY_OF_MONTH);
        int y2 = fromDate.get(Calendar.YEAR);
        int m2 = fromDate.get(Calendar.MONTH);
        int d2 = fromDate.get(Calendar.DAY_OF_MONTH);
        int days = y1 - y2;
        if (m1 < m2 || (m1 == m2 && d1 < d2)) {
            days--;
        }
        return days;
    }

    /**
     * The per-step factor grows linearly with weight: 70 gives 0.005895 + 0.000693 × 55 = 0.04401,
     * so 10000 steps estimate 440.1. Weights below about 6.5 make the factor negative.
     */
    public static double estimateEnergy(int steps, int weightInKg) {
        double stridelen = 0.005895 + 0.000693 * (weightInKg - 15);
        return steps * stridelen;
    }

    /**
     * The stride is 0.415 × height, and dividing by 100000 turns centimetres into kilometres: 170
     * and 10000 steps give 70.55 × 10000 / 100000 = 7.055.
     */
    public static double estimateDistance(int steps, int heightInCm) {
        double stridelenm = 0.415 * heightInCm;
        return steps * stridelenm / 100000.0;
    }

    /**
     * Catching Throwable makes null, malformed or out-of-range text fall back to defaultValue; the
     * OrNull variants pass null as that default.
     */
    public static Long parseLongOrDefault(String s, Long defaultValue) {
        Long v;
        try {
            v = Long.parseLong(s);
        } catch (Throwable th) {
            v = defaultValue;
        }
        return v;
    }

    public static Long parseLongOrNull(String s) {
        return parseLongOrDefault(s, null);
    }

    public static Integer parseIntegerOrDefault(String s, Integer defaultValue) {
        Integer v;
        try {
            v = Integer.parseInt(s);
        } catch (Throwable e) {
            v = defaultValue;
        }
        return v;
    }

    public static Integer parseIntegerOrNull(String s) {
        return parseIntegerOrDefault(s, null);
    }

    /**
     * Primitive version; parseIntOrZero maps every failure to 0, so a parsed 0 and a failure look
     * alike.
     */
    public static int parseIntOrDefault(String s, int defaultValue) {
        int v;
        try {
            v = Integer.parseInt(s);
        } catch (Throwable e) {
            v = defaultValue;
        }
        return v;
    }

    public static int parseIntOrZero(String s) {
        return parseIntOrDefault(s, 0);
    }

    public static Double parseDoubleOrDefault(String s, Double defaultValue) {
        Double v;
        try {
            v = Double.parseDouble(s);
        } catch (Throwable th) {
            v = defaultValue;
        }
        return v;
    }

    public static Double parseDoubleOrNull(String s) {
        return parseDoubleOrDefault(s, null);
    }

    public static Float parseFloatOrDefault(String s, Float defaultValue) {
        Float v;
        try {
            v = Float.parseFloat(s);
        } catch (Throwable th) {
            v = defaultValue;
        }
        return v;
    }

    public static Float parseFloatOrNull(String s) {
        return parseFloatOrDefault(s, null);
    }

    /**
     * Any failure, including null text or a null format, returns defaultValue.
     * SimpleDateFormat.parse may stop before the end of str, so trailing text is accepted.
     */
    public static Date parseDateOrDefault(String str, SimpleDateFormat format, Date defaultValue) {
        Date date;
        try {
            date = format.parse(str);
        } catch (Throwable th) {
            date = defaultValue;
        }
        return date;
    }

    public static Date parseDate(String str, SimpleDateFormat format) {
        return parseDateOrDefault(str, format, null);
    }

    /**
     * Converts "H:M" to seconds since midnight; "7:30" gives (7 × 60 + 30) × 60 = 27000. Only the
     * first colon splits, so "7:30:00" fails on its minute part and returns defaultValue. Ranges
     * are not checked, and a null timestr throws NullPointerException.
     */
    public static Long parseTimeOfDay(String timestr, Long defaultValue) {
        int i = timestr.indexOf(':');
        if (i < 0) {
            return defaultValue;
        }
        String parthour = timestr.substring(0, i);
        Long hour = parseLongOrDefault(parthour, null);
        if (hour == null) {
            return defaultValue;
        }
        String partmin = timestr.substring(i + 1);
        Integer minute = parseIntegerOrDefault(partmin, null);
        if (minute == null) {
            return defaultValue;
        }
        return (hour * 60 + minute) * 60;
    }

    /**
     * The fixed English locale keeps digits and separators the same whatever the device locale is.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Subtracts EPOCH_2000 from its argument, so 946684800 gives 0.
     */
    public static long toUnixTime(long secondsSince2000) {
        return secondsSince2000 - EPOCH_2000;
    }

    /**
     * Big-endian and the inverse of readBigEndianInt: 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int i) {
        byte[] byteArr = new byte[4];
        byteArr[0] = (byte) ((i >> 24) & 0xff);
        byteArr[1] = (byte) ((i >> 16) & 0xff);
        byteArr[2] = (byte) ((i >> 8) & 0xff);
        byteArr[3] = (byte) (i & 0xff);
        return byteArr;
    }

    /**
     * Keeps only the low 16 bits, high byte first: 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] shortToBytes(int i) {
        byte[] byteArr = new byte[2];
        byteArr[0] = (byte) ((i >> 8) & 0xff);
        byteArr[1] = (byte) (i & 0xff);
        return byteArr;
    }
}
