// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: heart rate values measured by the band (never produced here).
package com.crrepa.ble.conn.bean;

import java.util.List;

public class CRPHeartRateInfo {

    private final List<Integer> measureData;

    public CRPHeartRateInfo(List<Integer> measureData) {
        this.measureData = measureData;
    }

    public List<Integer> getMeasureData() {
        return measureData;
    }
}
