// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: music/call buttons on the band; with no band none are pressed.
package com.crrepa.ble.conn.listener;

public interface CRPPhoneOperationListener {
    void onOperationChange(int type);
}
