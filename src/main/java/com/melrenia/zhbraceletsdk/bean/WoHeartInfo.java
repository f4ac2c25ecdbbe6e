package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

/**
 * 全天心率: the rate of each hour (24 Integers, 0 for none) with sleep (hours before 8:00) and day
 * statistics over the hours that have a rate.
 */
public class WoHeartInfo {
    private String WoHeartDate;//日期
    /**
     * Hours with a rate of 0 are left out of max, min and average. A part with no rate at all
     * reports max and min 0.
     */
    private int WoHeartSleepMax;//睡眠心率最高
    private int WoHeartSleepMin;//睡眠心率最低
    private int WoHeartSleepAvg;//睡眠心率平均
    private int WoHeartDayMax;//白天心率最高
    private int WoHeartDayMin;//白天心率最低
    private int WoHeartDayAvg;//白天心率平均
    /**
     * A raw List of 24 Integers, each read from one unsigned byte. Indexes 0 to 7 feed the sleep
     * figures and 8 to 23 the day figures.
     */
    private List WoHeartData;//每小时心率

    public WoHeartInfo(String woHeartDate, int woHeartSleepMax, int woHeartSleepMin, int woHeartSleepAvg, int woHeartDayMax, int woHeartDayMin, int woHeartDayAvg, List woHeartData) {
        WoHeartDate = woHeartDate;
        WoHeartSleepMax = woHeartSleepMax;
        WoHeartSleepMin = woHeartSleepMin;
        WoHeartSleepAvg = woHeartSleepAvg;
        WoHeartDayMax = woHeartDayMax;
        WoHeartDayMin = woHeartDayMin;
        WoHeartDayAvg = woHeartDayAvg;
        WoHeartData = woHeartData;
    }

    public String getWoHeartDate() {
        return WoHeartDate;
    }

    public int getWoHeartSleepMax() {
        return WoHeartSleepMax;
    }

    public int getWoHeartSleepMin() {
        return WoHeartSleepMin;
    }

    public int getWoHeartSleepAvg() {
        return WoHeartSleepAvg;
    }

    public int getWoHeartDayMax() {
        return WoHeartDayMax;
    }

    public int getWoHeartDayMin() {
        return WoHeartDayMin;
    }

    public int getWoHeartDayAvg() {
        return WoHeartDayAvg;
    }

    public List getWoHeartData() {
        return WoHeartData;
    }
}
