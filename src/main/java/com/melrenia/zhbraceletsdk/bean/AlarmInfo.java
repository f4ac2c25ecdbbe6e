/*
 * Plain mutable holder for one alarm: an id, an hour, a minute and an int named AlarmtData, stored
 * as given with no range checks.
 */
package com.melrenia.zhbraceletsdk.bean;

public class AlarmInfo {
    private int AlarmId;
    private int AlarmtHour;
    private int AlarmtMin;
    private int AlarmtData;

    public AlarmInfo() {
    }

    /**
     * Leaves AlarmId at its default 0 for callers that assign it later.
     */
    public AlarmInfo(int alarmtHour, int alarmtMin, int alarmtData) {
        setAlarmtHour(alarmtHour);
        setAlarmtMin(alarmtMin);
        setAlarmtData(alarmtData);
    }

    /**
     * Every value goes through its setter, so a check added there also covers construction.
     */
    public AlarmInfo(int alarmId, int alarmtHour, int alarmtMin, int alarmtData) {
        setAlarmId(alarmId);
        setAlarmtHour(alarmtHour);
        setAlarmtMin(alarmtMin);
        setAlarmtData(alarmtData);
    }

    public int getAlarmId() {
        return this.AlarmId;
    }

    public int getAlarmtData() {
        return this.AlarmtData;
    }

    public int getAlarmtHour() {
        return this.AlarmtHour;
    }

    public int getAlarmtMin() {
        return this.AlarmtMin;
    }

    public void setAlarmId(int alarmId) {
        this.AlarmId = alarmId;
    }

    public void setAlarmtData(int alarmtData) {
        this.AlarmtData = alarmtData;
    }

    public void setAlarmtHour(int alarmtHour) {
        this.AlarmtHour = alarmtHour;
    }

    public void setAlarmtMin(int alarmtMin) {
        this.AlarmtMin = alarmtMin;
    }

    /**
     * Prints all four fields in order; for example id 1, hour 7, minute 30 and data 0 give
     * TestAlarmInfo{AlarmId=1, AlarmtHour=7, AlarmtMin=30, AlarmtData=0}.
     */
    public String toString() {
        return "TestAlarmInfo{AlarmId=" + this.AlarmId + ", AlarmtHour=" + this.AlarmtHour + ", AlarmtMin=" + this.AlarmtMin + ", AlarmtData=" + this.AlarmtData + '}';
    }
}
