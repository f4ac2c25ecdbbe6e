package com.dradanor.osportplus.view.LinChart;

import java.util.ArrayList;

/**
 * One day of the week/month sleep chart: the total to draw and the day's start time
 * ("yyyy-MM-dd HH:mm:ss"); a day without records has 0 and a null start time.
 */
public class SleepLineChartData {
    /**
     * The values are fixed once the day is built.
     */
    private final float value;
    /**
     * Null for a day without records, so callers must check before parsing it.
     */
    private final String startTime;

    public SleepLineChartData(ArrayList<SleepData> sleepDataList, float value, String startTime) {
        this.value = value;
        this.startTime = startTime;
    }

    public float getValue() {
        return value;
    }

    public String getStartTime() {
        return startTime;
    }
}
