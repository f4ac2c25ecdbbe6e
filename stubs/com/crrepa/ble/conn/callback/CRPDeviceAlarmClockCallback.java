// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: the band's alarms; with no band never answered.
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import java.util.List;

public interface CRPDeviceAlarmClockCallback {
    void onAlarmClock(List<CRPAlarmClockInfo> alarms);
}
