/*
 * Holds the device MAC and manufacturer code that NetWorkManager hands to DesayNetWork for a QR
 * code request; the fields are public and also have plain getters and setters.
 */
package com.dradanor.osportplus.function.clenovo.wxapi.netWork.request;

public class DeviceInfo {

    public String deviceMac;
    public  long manufCode;

    public DeviceInfo(String deviceMac, long manufCode) {
        this.deviceMac = deviceMac;
        this.manufCode = manufCode;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public long getManufCode() {
        return manufCode;
    }

    public void setManufCode(long manufCode) {
        this.manufCode = manufCode;
    }
}
