// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: whether timed heart rate measuring is on; with no band never answered.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceTimingMeasureHeartRateCallback {
    void onTimingMeasure(boolean enable);
}
