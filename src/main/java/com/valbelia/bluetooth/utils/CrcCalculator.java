package com.valbelia.bluetooth.utils;

import java.util.zip.CRC32;

/**
 * Running CRC-32 over dial and watch face files; the value is compared with and written as the
 * 32-bit field at the start of the file header.
 */
public class CrcCalculator {
    private final CRC32 crc = new CRC32();

    public CrcCalculator() {
    }

    /**
     * Starts the CRC with the given range already included.
     */
    public CrcCalculator(byte[] buf, int off, int len) {
        update(buf, off, len);
    }

    public void update(byte[] buf, int off, int len) {
        crc.update(buf, off, len);
    }

    /**
     * Keeps all 32 bits in an int, so large values are negative. Example: 0xCBF43926 gives
     * -873187034. Compare it with readInt32At, not readUInt32At.
     */
    public int getValue() {
        return (int) crc.getValue();
    }
}
