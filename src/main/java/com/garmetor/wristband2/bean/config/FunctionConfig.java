package com.garmetor.wristband2.bean.config;

/**
 * Display switches; the app uses flag 2 for the 12-hour clock and 3 and 4 for imperial units.
 */
public class FunctionConfig extends FlagConfig {

    /**
     * Four flag bytes, where each flag is given as a bit index.
     */
    public FunctionConfig(byte[] bytes) {
        super(bytes);
    }
}
