/*
 * Holds one cycle setting as a plain mutable bean: an on/off flag, a start time kept as an
 * unparsed string, and two integer lengths. No setter checks its value, so negative lengths or a
 * null start time are stored as given.
 */
package com.melrenia.zhbraceletsdk.bean;

/**
 * 生理周期数据对象
 *
 */

public class PhysiologicalCycleInfo {
    private boolean CycleSwitch;
    private String StartTime;
    private int MenstrualLength;
    private int CycleLength;

    public PhysiologicalCycleInfo() {

    }

    /**
     * Every value passes through its setter, so any check later added to a setter also applies to
     * objects built here.
     */
    public PhysiologicalCycleInfo(boolean cycleSwitch, String startTime, int menstrualLength, int cycleLength) {
        setCycleSwitch(cycleSwitch);
        setStartTime(startTime);
        setMenstrualLength(menstrualLength);
        setCycleLength(cycleLength);
    }


    public int getCycleLength() {
        return CycleLength;
    }

    public boolean getCycleSwitch() {
        return CycleSwitch;
    }

    public int getMenstrualLength() {
        return MenstrualLength;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setCycleLength(int cycleLength) {
        CycleLength = cycleLength;
    }

    public void setCycleSwitch(boolean cycleSwitch) {
        CycleSwitch = cycleSwitch;
    }

    public void setMenstrualLength(int menstrualLength) {
        MenstrualLength = menstrualLength;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
}
