// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a day's step count (never produced here).
package com.crrepa.ble.conn.bean;

public class CRPStepInfo {

    private final int steps;
    private final int calories;
    private final int distance;

    public CRPStepInfo(int steps, int calories, int distance) {
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }
}
