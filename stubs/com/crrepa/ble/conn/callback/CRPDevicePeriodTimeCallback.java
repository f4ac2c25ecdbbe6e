// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a do-not-disturb period; with no band never answered.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;

public interface CRPDevicePeriodTimeCallback {
    void onPeriodTime(int type, CRPPeriodTimeInfo info);
}
