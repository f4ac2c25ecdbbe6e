// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: find-phone requests from the band; with no band none arrive.
package com.crrepa.ble.conn.listener;

public interface CRPFindPhoneListener {
    void onFindPhone();

    void onFindPhoneComplete();
}
