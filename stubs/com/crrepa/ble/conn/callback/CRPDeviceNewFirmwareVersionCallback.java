// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: the answer to a firmware update check; with no band never answered.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;

public interface CRPDeviceNewFirmwareVersionCallback {
    void onNewFirmwareVersion(CRPFirmwareVersionInfo info);

    void onLatestVersion();
}
