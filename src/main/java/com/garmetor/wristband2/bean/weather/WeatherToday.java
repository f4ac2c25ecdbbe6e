/*
 * A mutable holder for the current temperature, an int that stays 0 until its setter is called.
 */
package com.garmetor.wristband2.bean.weather;

public class WeatherToday {

    private int currentTemperature;

    public int getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }
}
