/*
 * Models the sedentary reminder window with the same shape as the other interval reminders: start
 * time, end time, interval in minutes and an enable flag, each with its own getter and setter. The
 * fields are plain ints with no validation, so an end before the start, such as 22:00 to 08:00, is
 * stored as given, and the reader decides what that means.
 */
package com.melrenia.zhbraceletsdk.bean;

/**
 * 久坐提醒: active from start to end, repeating every period minutes.
 */
public class SitInfo {
    private int SitStartHour;//开始小时
    private int SitStartMin;//开始分钟
    private int SitEndHour;//结束小时
    private int SitEndMin;//结束分钟
    private int SitPeriod;//间隔分钟
    private boolean SitEnable;//开关

    /**
     * Uses the setters instead of direct assignment, keeping one write path per field.
     */
    public SitInfo(int sitStartHour, int sitStartMin, int sitEndHour, int sitEndMin, int sitPeriod, boolean sitEnable) {
        setSitStartHour(sitStartHour);
        setSitStartMin(sitStartMin);
        setSitEndHour(sitEndHour);
        setSitEndMin(sitEndMin);
        setSitPeriod(sitPeriod);
        setSitEnable(sitEnable);
    }

    public int getSitStartHour() {
        return SitStartHour;
    }

    public int getSitStartMin() {
        return SitStartMin;
    }

    public int getSitEndHour() {
        return SitEndHour;
    }

    public int getSitEndMin() {
        return SitEndMin;
    }

    public int getSitPeriod() {
        return SitPeriod;
    }

    public boolean getSitEnable() {
        return SitEnable;
    }

    public void setSitStartHour(int sitStartHour) {
        SitStartHour = sitStartHour;
    }

    public void setSitStartMin(int sitStartMin) {
        SitStartMin = sitStartMin;
    }

    public void setSitEndHour(int sitEndHour) {
        SitEndHour = sitEndHour;
    }

    public void setSitEndMin(int sitEndMin) {
        SitEndMin = sitEndMin;
    }

    public void setSitPeriod(int sitPeriod) {
        SitPeriod = sitPeriod;
    }

    public void setSitEnable(boolean sitEnable) {
        SitEnable = sitEnable;
    }
}
