/*
 * Pairs a device connection state with a device type, both plain ints passed through unchanged.
 */
package com.dradanor.osportplus.bean;

public class BTStateEvent {
    /**
     * Both fields are package-private, so classes in this package can read them without the
     * getters.
     */
    int DeviceConnState;
    int DeviceType;


    @Override
    public String toString() {
        return "BTStateEvent{" +
                "DeviceConnState=" + DeviceConnState +
                ", DeviceType=" + DeviceType +
                '}';
    }

    /**
     * The no-arg constructor leaves both values at 0.
     */
    public BTStateEvent() {
    }

    public BTStateEvent(int deviceConnState, int deviceType) {
        DeviceConnState = deviceConnState;
        DeviceType = deviceType;
    }

    public int getDeviceConnState() {
        return DeviceConnState;
    }

    public void setDeviceConnState(int deviceConnState) {
        DeviceConnState = deviceConnState;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }
}
