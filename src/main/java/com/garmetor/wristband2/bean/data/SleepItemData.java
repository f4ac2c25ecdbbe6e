/*
 * An immutable sleep stretch from startTime to endTime with its status code. SleepData gathers
 * such stretches in its items list, and nothing here checks that the end follows the start.
 */
package com.garmetor.wristband2.bean.data;

/**
 * A stretch of sleep; status 1 deep, 2 light, 3 awake.
 */
public class SleepItemData {

    private final long startTime;
    private final long endTime;
    private final int status;

    public SleepItemData(long startTime, long endTime, int status) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
