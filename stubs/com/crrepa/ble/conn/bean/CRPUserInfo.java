// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: the user's body data for the band.
package com.crrepa.ble.conn.bean;

public class CRPUserInfo {

    private final int weight;
    private final int height;
    private final int gender;
    private final int age;

    public CRPUserInfo(int weight, int height, int gender, int age) {
        this.weight = weight;
        this.height = height;
        this.gender = gender;
        this.age = age;
    }
}
