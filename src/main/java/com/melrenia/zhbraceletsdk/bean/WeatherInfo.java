/*
 * Holds one weather entry with every value, temperatures included, stored as a string. No unit or
 * number format is enforced here, so callers parse temperatures themselves. toString prints all
 * five fields in declaration order for logging.
 */
package com.melrenia.zhbraceletsdk.bean;

/**
 * 天气信息对象
 *
 */
public class WeatherInfo {
    private String WeatherDate;//日期
    private String WeatherType;//类型
    private String WeatherNowTemp;//当前气温
    private String WeatherHeightTemp;//最高气温
    private String WeatherLowTemp;//最低气温

    public WeatherInfo() {

    }

    /**
     * Parameter order is now, low, then high temperature, which differs from field order (now,
     * high, low). Because all three are strings, swapping low and high compiles without error. The
     * setters run in yet another order, which has no effect because each writes a separate field.
     */
    public WeatherInfo(String weatherDate, String weatherType, String weatherNowTemp, String weatherLowTemp, String weatherHeightTemp) {
        setWeatherDate(weatherDate);
        setWeatherType(weatherType);
        setWeatherLowTemp(weatherLowTemp);
        setWeatherNowTemp(weatherNowTemp);
        setWeatherHeightTemp(weatherHeightTemp);
    }

    public String getWeatherDate() {
        return WeatherDate;
    }

    public String getWeatherHeightTemp() {
        return WeatherHeightTemp;
    }

    public String getWeatherLowTemp() {
        return WeatherLowTemp;
    }

    public String getWeatherNowTemp() {
        return WeatherNowTemp;
    }

    public String getWeatherType() {
        return WeatherType;
    }

    public void setWeatherDate(String weatherDate) {
        WeatherDate = weatherDate;
    }

    public void setWeatherHeightTemp(String weatherHeightTemp) {
        WeatherHeightTemp = weatherHeightTemp;
    }

    public void setWeatherLowTemp(String weatherLowTemp) {
        WeatherLowTemp = weatherLowTemp;
    }

    public void setWeatherNowTemp(String weatherNowTemp) {
        WeatherNowTemp = weatherNowTemp;
    }

    public void setWeatherType(String weatherType) {
        WeatherType = weatherType;
    }

    @Override
    public String toString() {
        // Concatenation turns a null field into the text null inside the quotes. An unset value
        // therefore prints exactly like the literal string "null".
        return "WeatherInfo{" +
                "WeatherDate='" + WeatherDate + '\'' +
                ", WeatherType='" + WeatherType + '\'' +
                ", WeatherNowTemp='" + WeatherNowTemp + '\'' +
                ", WeatherHeightTemp='" + WeatherHeightTemp + '\'' +
                ", WeatherLowTemp='" + WeatherLowTemp + '\'' +
                '}';
    }
}
