// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: the ECG measuring method.
package com.crrepa.ble.conn.type;

public enum CRPEcgMeasureType {
    TYHX
}
