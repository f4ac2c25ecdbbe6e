// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a period of the day, e.g. do-not-disturb.
package com.crrepa.ble.conn.bean;

public class CRPPeriodTimeInfo {

    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }
}
