// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: battery level reports; with no band none arrive.
package com.crrepa.ble.conn.listener;

public interface CRPDeviceBatteryListener {
    void onDeviceBattery(int battery);
}
