// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: the band's language and the ones it supports; with no band never answered.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceLanguageCallback {
    void onDeviceLanguage(int language, int[] supportLanguages);
}
