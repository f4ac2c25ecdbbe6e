// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: whether the band shows other apps' messages; with no band never answered.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceOtherMessageCallback {
    void onOtherMessage(boolean enable);
}
