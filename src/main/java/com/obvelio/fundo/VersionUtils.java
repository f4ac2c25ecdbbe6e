/*
 * Converts between version strings and an int that packs one byte per component, and orders dotted
 * version strings. packVersion walks a string by taking its next run of digits through
 * parseLeadingNumber, which also reports where that run ended. formatVersion reads the low three
 * bytes back. Both use -1 to mean no version. compareVersions works on the strings directly and
 * does not use the packed form.
 */
package com.obvelio.fundo;

import android.text.TextUtils;

public class VersionUtils {

    public static String formatVersion(int code) {
        if (code == -1) {
            return "";
        }
        // Shows only the low three bytes: 0x010203 (66051) gives "v1.2.3"; higher bits are
        // dropped.
        return "v" + ((code>>16)&0xFF) + "." + ((code>>8)&0xFF) + "." + (code&0xFF);
    }

    public static int parseVersionCode(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return -1;
        }
        return packVersion(versionName);
    }

    /**
     * Any non-digit text separates numbers, so "v1.2.3" builds 1, then 0x102, then 0x10203. The
     * first number is not masked, so a value above 255 spills into higher bytes, and each
     * component after the third pushes the earliest bytes further up until they shift out of the
     * int.
     */
    public static int packVersion(String version) {
        Integer code = null;
        int[] region = new int[2];
        for (; ; ) {
            Integer num = parseLeadingNumber(version, region);
            if (num == null) {
                break;
            }
            if (code == null) {
                code = num;
            } else {
                code <<= 8;
                code |= num&0xFF;
            }
            // region[1] is the end of the digit run just read, so the next pass starts right after
            // it.
            version = version.substring(region[1]);
        }
        if (code == null) {
            return -1;
        }
        return code;
    }

    /**
     * region receives the start and exclusive end of the first digit run. With no digits, both are
     * set to the length of str and null is returned. A run too long for int wraps without error.
     */
    private static Integer parseLeadingNumber(String str, int[] region) {
        region[0] = region[1] = -1;
        if (str == null || str.isEmpty()) {
            return null;
        }
        int n = 0;
        char c;
        for (int i = 0; i < str.length(); ++i) {
            c = str.charAt(i);
            if (Character.isDigit(c)) {
                if (region[0] == -1) {
                    region[0] = i;
                }
                n *= 10;
                n += Character.digit(c, 10);
            } else {
                if (region[0] != -1) {
                    region[1] = i;
                    break;
                }
            }
        }
        if (region[0] == -1) {
            //未找到数字
            region[0] = str.length();
            region[1] = region[0];
        } else if (region[1] < region[0]) {
            region[1] = str.length();
        }
        if (region[1] == region[0]) {
            //没有数字
            return null;
        }
        return n;
    }

    public static int compareVersions(String ver1, String ver2) {
        if (ver1 == null && ver2 == null) {
            return 0; //相等
        }
        if (ver1 == null) {
            return -1; //null < 有效值
        }
        if (ver2 == null) {
            return 1; //有效值 > null
        }
        if (ver1.isEmpty() && ver2.isEmpty()) {
            return 0; //"" == ""
        }
        if (ver1.isEmpty()) {
            return -1; //"" < 有效值
        }
        if (ver2.isEmpty()) {
            return 1; //有效值 > ""
        }
        // Trimming can empty a string made only of spaces, and stripping "v" can empty it again,
        // hence the repeated empty checks.
        ver1 = ver1.trim().toLowerCase();
        ver2 = ver2.trim().toLowerCase();
        if (ver1.isEmpty() && ver2.isEmpty()) {
            return 0;
        }
        if (ver1.isEmpty()) {
            return -1;
        }
        if (ver2.isEmpty()) {
            return 1;
        }
        if (ver1.startsWith("v")) {
            ver1 = ver1.substring(1);
        }
        if (ver2.startsWith("v")) {
            ver2 = ver2.substring(1);
        }
        if (ver1.isEmpty() && ver2.isEmpty()) {
            return 0; //"v" == "v"
        }
        if (ver1.isEmpty()) {
            return -1; //""
        }
        if (ver2.isEmpty()) {
            return 1; //""
        }
        // The -1 limit keeps trailing empty segments, so "1.2." has three parts and the empty one
        // compares as 0.
        String[] seg1 = ver1.split("\\.", -1), seg2 = ver2.split("\\.", -1);
        int minLen = Math.min(seg1.length, seg2.length);
        for (int i = 0; i < minLen; ++i) {
            int res;
            if (seg1[i].isEmpty()) {
                seg1[i] = "0";
            }
            if (seg2[i].isEmpty()) {
                seg2[i] = "0";
            }
            try {
                // Numeric segments compare by value, and the result is the clamped difference, not
                // just -1/0/1: "1.10" vs "1.2" returns 8. A segment that isn't a plain number
                // falls back to String.compareTo.
                long diff = Long.parseLong(seg1[i]) - Long.parseLong(seg2[i]);
                if (diff < Integer.MIN_VALUE) {
                    res = Integer.MIN_VALUE;
                } else if (diff > Integer.MAX_VALUE) {
                    res = Integer.MAX_VALUE;
                } else {
                    res = (int) diff;
                }
            } catch (Throwable th) {
                res = seg1[i].compareTo(seg2[i]);
            }
            if (res != 0) {
                return res;
            }
        }
        // When the common segments are equal, the longer list is greater, so "1.0" ranks above
        // "1".
        if (seg1.length < seg2.length) {
            return -1;
        }
        if (seg1.length > seg2.length) {
            return 1;
        }
        return 0; //相等
    }

}
