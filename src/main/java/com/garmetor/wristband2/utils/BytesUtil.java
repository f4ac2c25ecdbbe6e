package com.garmetor.wristband2.utils;

public final class BytesUtil {

    private BytesUtil() {
    }

    /**
     * Reads {@code length} bytes (at most 4) from {@code offset} as an unsigned number.
     */
    public static int bytes2Int(byte[] bytes, int offset, int length, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            // Little-endian reads the bytes from the last to the first. Example: {0x01, 0x02}
            // gives 258 big-endian and 513 little-endian.
            int b = bytes[bigEndian ? offset + i : offset + length - 1 - i] & 0xff;
            // With length 4, the top bit of the highest byte becomes the sign.
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * Writes the low {@code length} bytes of {@code value} big-endian at {@code offset}.
     */
    public static void putInt(byte[] bytes, int offset, int length, int value) {
        for (int i = 0; i < length; i++) {
            // Always big-endian. Bytes of value above length are dropped.
            bytes[offset + i] = (byte) (value >> (8 * (length - 1 - i)));
        }
    }
}
