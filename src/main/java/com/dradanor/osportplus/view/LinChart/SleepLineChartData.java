package com.dradanor.osportplus.view.LinChart;

import java.util.ArrayList;

/**
 * One day of the week/month sleep chart: its segments, the total to draw and the day's start time
 * ("yyyy-MM-dd HH:mm:ss"). A day without records has null segments, 0 and a null start time.
 */
public class SleepLineChartData {
    private final ArrayList<SleepData> sleepDataList;
    private final float value;
    private final String startTime;

    public SleepLineChartData(ArrayList<SleepData> sleepDataList, float value, String startTime) {
        this.sleepDataList = sleepDataList;
        this.value = value;
        this.startTime = startTime;
    }

    public ArrayList<SleepData> getSleepDataList() {
        return sleepDataList;
    }

    public float getValue() {
        return value;
    }

    public String getStartTime() {
        return startTime;
    }
}
