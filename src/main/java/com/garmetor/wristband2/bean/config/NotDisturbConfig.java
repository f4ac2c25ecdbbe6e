package com.garmetor.wristband2.bean.config;

/**
 * Do not disturb within a time window.
 */
public class NotDisturbConfig extends TimeRangeConfig {

    /**
     * Uses the five-byte time-window layout and adds no fields.
     */
    public NotDisturbConfig(byte[] bytes) {
        super(bytes);
    }
}
