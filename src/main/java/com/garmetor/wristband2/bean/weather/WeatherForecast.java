/*
 * A mutable forecast day filled through setters. A new instance has all three values at 0, so a
 * weather code never set reads as unknown. Temperatures are plain ints with no range check.
 */
package com.garmetor.wristband2.bean.weather;

/**
 * One day of the forecast. Weather code: 2 overcast, 3 rain, 4 snow, 5 sunny, 0 unknown.
 */
public class WeatherForecast {

    private int lowTemperature;
    private int highTemperature;
    private int weatherCode;

    public int getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(int lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public int getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(int highTemperature) {
        this.highTemperature = highTemperature;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
