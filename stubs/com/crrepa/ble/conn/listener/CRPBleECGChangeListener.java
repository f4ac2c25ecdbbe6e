// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: ECG measurement events; with no band none arrive.
package com.crrepa.ble.conn.listener;

import java.util.Date;

public interface CRPBleECGChangeListener {
    void onECGChange(int[] ecg);

    void onMeasureComplete();

    void onTransCpmplete(Date date);

    void onCancel();

    void onFail();
}
