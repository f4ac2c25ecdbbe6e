package com.dradanor.osportplus.utils;

/**
 * Text forms of raw packets.
 */
public class TypeConversion {

    /** Bytes as upper-case hex, two digits each. */
    public static String bin2HexStr(byte[] bytes) {
        return Utils.bytesToHex(bytes);
    }

    /** Hex text as binary digits, four per hex digit: "A1" gives "10100001". */
    public static String hexStr2BinStr(String hex) {
        StringBuilder sb = new StringBuilder(hex.length() * 4);
        for (char c : hex.toCharArray()) {
            // A non-hex character gives -1, which prints as 32 ones.
            String bits = Integer.toBinaryString(Character.digit(c, 16));
            // Pads each digit to four bits: 1 becomes "0001".
            for (int i = bits.length(); i < 4; i++) {
                sb.append('0');
            }
            sb.append(bits);
        }
        return sb.toString();
    }
}
