/*
 * An immutable temperature sample holding, for one time stamp, a body value and a wrist value as
 * floats, both set in the constructor and read through getters.
 */
package com.garmetor.wristband2.bean.data;

public class TemperatureData {

    private final long timeStamp;
    private final float body;
    private final float wrist;

    public TemperatureData(long timeStamp, float body, float wrist) {
        this.timeStamp = timeStamp;
        this.body = body;
        this.wrist = wrist;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public float getBody() {
        return body;
    }

    public float getWrist() {
        return wrist;
    }
}
