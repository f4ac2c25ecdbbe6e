package com.garmetor.wristband2.bean.data;

/**
 * One minute of a workout: steps, distance in km, calories in kcal and heart rate.
 */
public class SportItem {

    private final int steps;
    /**
     * These are float km and kcal, while TodayTotalData holds whole metres and cal, so 1.5 here is
     * 1500 there.
     */
    private final float distance;
    private final float calories;
    private final int heartRate;

    public SportItem(int steps, float distance, float calories, int heartRate) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.heartRate = heartRate;
    }

    public int getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
