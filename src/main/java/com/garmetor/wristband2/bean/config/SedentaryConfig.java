package com.garmetor.wristband2.bean.config;

/**
 * Sedentary reminder within a time window; flag bit 1 silences it in the do-not-disturb hours.
 */
public class SedentaryConfig extends TimeRangeConfig {

    public SedentaryConfig(byte[] bytes) {
        super(bytes);
    }

    /**
     * setFlag takes a mask, so 2 is bit 1, next to enable.
     */
    public void setNotDisturbEnable(boolean enable) {
        setFlag(2, enable);
    }
}
