// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: step counts per time slot (never produced here).
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPStepsCategoryInfo {

    private final int dateType;
    private final int timeInterval;
    private final List<Integer> stepsList;

    public CRPStepsCategoryInfo(int dateType, int timeInterval, List<Integer> stepsList) {
        this.dateType = dateType;
        this.timeInterval = timeInterval;
        this.stepsList = stepsList;
    }

    public int getDateType() {
        return dateType;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public List<Integer> getStepsList() {
        return stepsList;
    }
}
