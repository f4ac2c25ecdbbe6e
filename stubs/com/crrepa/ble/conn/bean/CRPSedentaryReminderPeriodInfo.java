// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: when and how the band reminds to move.
package com.crrepa.ble.conn.bean;

public class CRPSedentaryReminderPeriodInfo {

    private byte startHour;
    private byte endHour;
    private byte steps;
    private byte period;

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setEndHour(byte endHour) {
        this.endHour = endHour;
    }

    public void setSteps(byte steps) {
        this.steps = steps;
    }

    public void setPeriod(byte period) {
        this.period = period;
    }
}
