/*
 * Holds one sleep chart segment as a duration and a color int.
 */
package com.dradanor.osportplus.bean;

public class SleepChart {

    private float sleepTimes;
    private int sleepStateColor;

    public float getSleepTimes() {
        return sleepTimes;
    }

    /**
     * Accepts an int and widens it to the float field, so only whole values can be stored through
     * this setter.
     */
    public void setSleepTimes(int sleepTimes) {
        this.sleepTimes = sleepTimes;
    }

    public int getSleepStateColor() {
        return sleepStateColor;
    }

    public void setSleepStateColor(int sleepStateColor) {
        this.sleepStateColor = sleepStateColor;
    }

    @Override
    public String toString() {
        // Prints the float form, so a value set as 30 shows as 30.0.
        return "SleepChart{" +
                "sleepTimes=" + sleepTimes +
                ", sleepStateColor=" + sleepStateColor +
                '}';
    }
}
