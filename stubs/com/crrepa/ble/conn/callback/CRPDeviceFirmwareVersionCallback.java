// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: the band's firmware version; with no band never answered.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceFirmwareVersionCallback {
    void onDeviceFirmwareVersion(String version);
}
