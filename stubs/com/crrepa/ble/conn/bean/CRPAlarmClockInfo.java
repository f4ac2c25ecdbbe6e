// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: one alarm of the band.
package com.crrepa.ble.conn.bean;

import java.util.Date;

public class CRPAlarmClockInfo {

    private int id;
    private int hour;
    private int minute;
    private int repeatMode;
    private Date date;
    private boolean enable;

    public void setId(int id) {
        this.id = id;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public Date getDate() {
        return date;
    }

    public boolean isEnable() {
        return enable;
    }
}
