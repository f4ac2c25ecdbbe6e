// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: whether the sedentary reminder is on; with no band never answered.
package com.crrepa.ble.conn.callback;

public interface CRPDeviceSedentaryReminderCallback {
    void onSedentaryReminder(boolean enable);
}
