/*
 * Carries one medication reminder schedule as six mutable values: start hour and minute, end hour
 * and minute, the interval and the on/off switch. Each setter overwrites one field and each getter
 * hands it back with no conversion, so a value read out is exactly what was last written.
 */
package com.melrenia.zhbraceletsdk.bean;

/**
 * 用药提醒: active from start to end, repeating every period minutes.
 */
public class MedicalInfo {
    private int MedicalStartHour;//开始小时
    private int MedicalStartMin;//开始分钟
    private int MedicalEndHour;//结束小时
    private int MedicalEndMin;//结束分钟
    private int MedicalPeriod;//间隔分钟
    private boolean MedicalEnable;//开关

    /**
     * Every argument goes through its setter, so construction and later updates share one write
     * path per field. The parameter order is start hour, start minute, end hour, end minute,
     * interval, switch.
     */
    public MedicalInfo(int medicalStartHour, int medicalStartMin, int medicalEndHour, int medicalEndMin, int medicalPeriod, boolean medicalEnable) {
        setMedicalStartHour(medicalStartHour);
        setMedicalStartMin(medicalStartMin);
        setMedicalEndHour(medicalEndHour);
        setMedicalEndMin(medicalEndMin);
        setMedicalPeriod(medicalPeriod);
        setMedicalEnable(medicalEnable);
    }

    public int getMedicalStartHour() {
        return MedicalStartHour;
    }

    public int getMedicalStartMin() {
        return MedicalStartMin;
    }

    public int getMedicalEndHour() {
        return MedicalEndHour;
    }

    public int getMedicalEndMin() {
        return MedicalEndMin;
    }

    public int getMedicalPeriod() {
        return MedicalPeriod;
    }

    public boolean getMedicalEnable() {
        return MedicalEnable;
    }

    public void setMedicalStartHour(int medicalStartHour) {
        MedicalStartHour = medicalStartHour;
    }

    public void setMedicalStartMin(int medicalStartMin) {
        MedicalStartMin = medicalStartMin;
    }

    public void setMedicalEndHour(int medicalEndHour) {
        MedicalEndHour = medicalEndHour;
    }

    public void setMedicalEndMin(int medicalEndMin) {
        MedicalEndMin = medicalEndMin;
    }

    public void setMedicalPeriod(int medicalPeriod) {
        MedicalPeriod = medicalPeriod;
    }

    public void setMedicalEnable(boolean medicalEnable) {
        MedicalEnable = medicalEnable;
    }
}
