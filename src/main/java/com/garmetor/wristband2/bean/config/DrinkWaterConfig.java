/*
 * Extends the five-byte time window layout with one trailing interval byte. The byte is read
 * unsigned on construction and appended after the parent's bytes in getBytes.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Drink reminder within a time window, every {@code interval} minutes (one more byte).
 */
public class DrinkWaterConfig extends TimeRangeConfig {

    static final int LENGTH = TimeRangeConfig.LENGTH + 1;

    private int interval;

    public DrinkWaterConfig(byte[] bytes) {
        super(bytes);
        interval = bytes[TimeRangeConfig.LENGTH] & 0xff;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = new byte[LENGTH];
        System.arraycopy(super.getBytes(), 0, bytes, 0, TimeRangeConfig.LENGTH);
        // Only the low eight bits are kept, so intervals above 255 do not survive.
        bytes[TimeRangeConfig.LENGTH] = (byte) interval;
        return bytes;
    }
}
