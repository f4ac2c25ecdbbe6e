/*
 * An immutable sample whose fields have no getters; only toString exposes them, as "timeStamp:
 * rate".
 */
package com.garmetor.wristband2.bean.data;

public class RespiratoryRateData {

    private final long timeStamp;
    private final int rate;

    public RespiratoryRateData(long timeStamp, int rate) {
        this.timeStamp = timeStamp;
        this.rate = rate;
    }

    @Override
    public String toString() {
        return timeStamp + ": " + rate;
    }
}
