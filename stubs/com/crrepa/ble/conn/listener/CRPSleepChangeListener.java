// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: sleep records; with no band none arrive.
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPSleepInfo;

public interface CRPSleepChangeListener {
    void onSleepChange(CRPSleepInfo info);

    void onPastSleepChange(int dayAgo, CRPSleepInfo info);
}
