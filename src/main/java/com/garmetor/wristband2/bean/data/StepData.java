/*
 * An immutable step count sample whose time stamp and count are set in the constructor and read
 * through getters.
 */
package com.garmetor.wristband2.bean.data;

public class StepData {

    private final long timeStamp;
    private final int step;

    public StepData(long timeStamp, int step) {
        this.timeStamp = timeStamp;
        this.step = step;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getStep() {
        return step;
    }
}
