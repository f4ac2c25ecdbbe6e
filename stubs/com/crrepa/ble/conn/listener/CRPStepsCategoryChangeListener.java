// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: step counts per time slot; with no band none arrive.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPStepsCategoryInfo;

public interface CRPStepsCategoryChangeListener {
    void onStepsCategoryChange(CRPStepsCategoryInfo info);
}
