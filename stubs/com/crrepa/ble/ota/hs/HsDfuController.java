// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: firmware upgrade of a band in DFU mode; no band, so calls are accepted and dropped.
package com.crrepa.ble.ota.hs;

import com.crrepa.ble.conn.listener.CRPBleFirmwareUpgradeListener;

public class HsDfuController {

    private static final HsDfuController INSTANCE = new HsDfuController();

    public static HsDfuController getInstance() {
        return INSTANCE;
    }

    public void setAddress(String address) {
    }

    public void setUpgradeListener(CRPBleFirmwareUpgradeListener listener) {
    }

    public void resume() {
    }

    public void abort() {
    }
}
