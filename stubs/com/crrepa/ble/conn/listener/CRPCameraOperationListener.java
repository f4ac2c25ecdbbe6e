// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: the band's shutter button; with no band it is never pressed.
package com.crrepa.ble.conn.listener;

public interface CRPCameraOperationListener {
    void onTakePhoto();
}
