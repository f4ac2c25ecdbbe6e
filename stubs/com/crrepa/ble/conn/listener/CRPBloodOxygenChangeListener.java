// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: blood oxygen readings; with no band none arrive.
package com.crrepa.ble.conn.listener;

public interface CRPBloodOxygenChangeListener {
    void onBloodOxygenChange(int bloodOxygen);
}
