// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: told of connection state changes (0 disconnected, 1 connecting, 2 connected), as the band's GATT link changes.
package com.crrepa.ble.conn.listener;

public interface CRPBleConnectionStateListener {
    void onConnectionStateChange(int state);
}
