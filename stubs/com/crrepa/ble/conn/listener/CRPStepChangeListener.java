// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: step counts; with no band none arrive.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPStepInfo;

public interface CRPStepChangeListener {
    void onStepChange(CRPStepInfo info);

    void onPastStepChange(int dayAgo, CRPStepInfo info);
}
