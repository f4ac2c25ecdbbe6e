/*
 * Reports a heart rate together with the time it was last read, kept as text. The fields are
 * public and can also be reached through the accessors.
 */
package com.dradanor.osportplus.bean;

public class ForthwithHREvent  {

    public int heartRate;
    public String lastTime;

    public ForthwithHREvent() {
    }

    public ForthwithHREvent(int heartRate, String lastTime) {
        this.heartRate = heartRate;
        this.lastTime = lastTime;
    }
    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public String toString() {
        // The label is a fixed Chinese string. lastTime is printed in single quotes, so a null
        // shows as 'null'.
        return "刷新实时心率{" +
                "   heartRate=" + heartRate +
                ", lastTime='" + lastTime + '\'' +
                '}';
    }
}
