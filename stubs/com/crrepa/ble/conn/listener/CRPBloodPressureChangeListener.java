// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: blood pressure readings; with no band none arrive.
package com.crrepa.ble.conn.listener;

public interface CRPBloodPressureChangeListener {
    void onBloodPressureChange(int sbp, int dbp);
}
