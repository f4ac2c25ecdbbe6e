// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: today's weather for the band; the two texts and the number after the city are sent empty/0 by the app.
package com.crrepa.ble.conn.bean;

public class CRPTodayWeatherInfo {

    private final String city;
    private final String text1;
    private final String text2;
    private final int value;
    private final int temp;
    private final int weatherId;

    public CRPTodayWeatherInfo(String city, String text1, String text2, int value, int temp, int weatherId) {
        this.city = city;
        this.text1 = text1;
        this.text2 = text2;
        this.value = value;
        this.temp = temp;
        this.weatherId = weatherId;
    }
}
