/*
 * An immutable oxygen sample whose time stamp and value are set once in the constructor and read
 * through getters.
 */
package com.garmetor.wristband2.bean.data;

public class OxygenData {

    private final long timeStamp;
    private final int oxygen;

    public OxygenData(long timeStamp, int oxygen) {
        this.timeStamp = timeStamp;
        this.oxygen = oxygen;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getOxygen() {
        return oxygen;
    }
}
