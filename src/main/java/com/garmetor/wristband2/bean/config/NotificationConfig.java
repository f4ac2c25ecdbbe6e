package com.garmetor.wristband2.bean.config;

/**
 * Which message types the band shows, one flag per type.
 */
public class NotificationConfig extends FlagConfig {

    /**
     * Four flag bytes, where each flag is given as a bit index.
     */
    public NotificationConfig(byte[] bytes) {
        super(bytes);
    }
}
