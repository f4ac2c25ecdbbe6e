package com.garmetor.wristband2.bean.config;

/**
 * Screen on when the wrist is turned, within a time window.
 */
public class TurnWristLightingConfig extends TimeRangeConfig {

    /**
     * Uses the five-byte time-window layout and adds no fields.
     */
    public TurnWristLightingConfig(byte[] bytes) {
        super(bytes);
    }
}
