package com.dradanor.osportplus.bean;

/**
 * One point of the day heart-rate chart: minute of the day and beats per minute. Points sort by
 * minute.
 */
public class HeartRateChartDay implements Comparable<HeartRateChartDay> {

    private final int time;
    private final int hr;

    public HeartRateChartDay(int time, int hr) {
        this.time = time;
        this.hr = hr;
    }

    public int getTime() {
        return time;
    }

    /**
     * Widened to float; the stored value is a whole number of beats.
     */
    public float getHr() {
        return hr;
    }

    @Override
    public int compareTo(HeartRateChartDay other) {
        // Equal minutes compare as equal whatever the rate, so a stable sort keeps their order.
        return Integer.compare(time, other.time);
    }

    @Override
    public String toString() {
        return "HeartRateChartDay{time=" + time + ", hr=" + hr + "}";
    }
}
