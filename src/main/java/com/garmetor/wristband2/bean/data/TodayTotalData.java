/*
 * An immutable set of whole-number day totals, set in the constructor and read through getters or
 * printed by toString.
 */
package com.garmetor.wristband2.bean.data;

/**
 * Today's totals: steps, distance in metres, calories in cal and the last heart rate.
 */
public class TodayTotalData {

    private final int step;
    private final int distance;
    private final int calorie;
    private final int heartRate;

    public TodayTotalData(int step, int distance, int calorie, int heartRate) {
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.heartRate = heartRate;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getHeartRate() {
        return heartRate;
    }

    @Override
    public String toString() {
        // For 1200 steps, 850, 42000 and 72 this gives "step: 1200, distance: 850, calorie: 42000,
        // heartRate: 72".
        return "step: " + step + ", distance: " + distance + ", calorie: " + calorie + ", heartRate: " + heartRate;
    }
}
