package com.garmetor.wristband2.bean.config;

/**
 * Automatic health measurement within a time window.
 */
public class HealthyConfig extends TimeRangeConfig {

    /**
     * Uses the five-byte time-window layout and adds no fields.
     */
    public HealthyConfig(byte[] bytes) {
        super(bytes);
    }
}
