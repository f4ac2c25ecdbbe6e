/*
 * An immutable reading taken at timeStamp, holding two values, sbp and dbp, fixed by the
 * constructor and read through getters.
 */
package com.garmetor.wristband2.bean.data;

public class BloodPressureData {

    private final long timeStamp;
    private final int sbp;
    private final int dbp;

    public BloodPressureData(long timeStamp, int sbp, int dbp) {
        this.timeStamp = timeStamp;
        this.sbp = sbp;
        this.dbp = dbp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getSbp() {
        return sbp;
    }

    public int getDbp() {
        return dbp;
    }
}
