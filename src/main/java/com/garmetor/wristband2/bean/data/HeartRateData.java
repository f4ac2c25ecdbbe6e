/*
 * An immutable heart rate sample: the time stamp and rate are set once in the constructor and read
 * through getters.
 */
package com.garmetor.wristband2.bean.data;

public class HeartRateData {

    private final long timeStamp;
    private final int heartRate;

    public HeartRateData(long timeStamp, int heartRate) {
        this.timeStamp = timeStamp;
        this.heartRate = heartRate;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
