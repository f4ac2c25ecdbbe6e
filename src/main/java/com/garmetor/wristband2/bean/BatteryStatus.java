package com.garmetor.wristband2.bean;

/**
 * Two bytes: charge in percent and the number of charge cycles.
 */
public class BatteryStatus {

    private final int percentage;
    private final int batteryCount;

    public BatteryStatus(byte[] bytes) {
        // & 0xff reads the byte unsigned, so -56 becomes 200.
        percentage = bytes[0] & 0xff;
        batteryCount = bytes[1] & 0xff;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getBatteryCount() {
        return batteryCount;
    }
}
