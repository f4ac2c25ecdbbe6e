package com.dradanor.osportplus.view.LinChart;

/**
 * One sleep segment of a day: its sleep type (as the device reports it) and its length in minutes.
 */
public class SleepData {
    /**
     * The type is stored as the device reports it, with no range check.
     */
    private int sleepType;
    private int sleepTypeTime;

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public void setSleepTypeTime(int sleepTypeTime) {
        this.sleepTypeTime = sleepTypeTime;
    }
}
