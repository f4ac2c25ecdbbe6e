/*
 * Mutable holder with no logic: battery, type and version number as ints, a version name String
 * and four boolean flags. The no-argument form leaves the ints at 0, the name null and the flags
 * false.
 */
package com.melrenia.zhbraceletsdk.bean;

public class DeviceInfo {
    private boolean DevcieHeartType;
    private int DeviceBattery;
    private boolean DeviceMeasureType;
    private int DeviceType;
    private String DeviceVersionName;
    private int DeviceVersionNumber;
    private boolean IsSupportPhysiologicalCycle;
    private boolean IsSupportWeather;

    public DeviceInfo() {
    }

    /**
     * Argument order differs from field order: battery, type, version number, version name, then
     * DevcieHeartType, IsSupportPhysiologicalCycle, DeviceMeasureType and IsSupportWeather. The
     * four booleans sit side by side, so a swap among them still compiles.
     */
    public DeviceInfo(int deviceBattery, int deviceType, int deviceVersionNumber, String deviceVersionName, boolean devcieHeartType, boolean isSupportPhysiologicalCycle, boolean deviceMeasureType, boolean isSupportWeather) {
        // Every value goes through its setter, so a check added to one also applies here.
        setDeviceBattery(deviceBattery);
        setDeviceType(deviceType);
        setDeviceVersionNumber(deviceVersionNumber);
        setDeviceVersionName(deviceVersionName);
        setDevcieHeartType(devcieHeartType);
        setSupportPhysiologicalCycle(isSupportPhysiologicalCycle);
        setDeviceMeasureType(deviceMeasureType);
        setSupportWeather(isSupportWeather);
    }

    public int getDeviceBattery() {
        return this.DeviceBattery;
    }

    public int getDeviceType() {
        return this.DeviceType;
    }

    public String getDeviceVersionName() {
        return this.DeviceVersionName;
    }

    public int getDeviceVersionNumber() {
        return this.DeviceVersionNumber;
    }

    /**
     * Boolean getters use the is prefix; for the two support flags, the Is already in the field
     * name is not repeated.
     */
    public boolean isDevcieHeartType() {
        return this.DevcieHeartType;
    }

    public boolean isDeviceMeasureType() {
        return this.DeviceMeasureType;
    }

    public boolean isSupportPhysiologicalCycle() {
        return this.IsSupportPhysiologicalCycle;
    }

    public boolean isSupportWeather() {
        return this.IsSupportWeather;
    }

    public void setDevcieHeartType(boolean devcieHeartType) {
        this.DevcieHeartType = devcieHeartType;
    }

    public void setDeviceBattery(int deviceBattery) {
        this.DeviceBattery = deviceBattery;
    }

    public void setDeviceMeasureType(boolean deviceMeasureType) {
        this.DeviceMeasureType = deviceMeasureType;
    }

    public void setDeviceType(int deviceType) {
        this.DeviceType = deviceType;
    }

    public void setDeviceVersionName(String deviceVersionName) {
        this.DeviceVersionName = deviceVersionName;
    }

    public void setDeviceVersionNumber(int deviceVersionNumber) {
        this.DeviceVersionNumber = deviceVersionNumber;
    }

    /**
     * Sets IsSupportPhysiologicalCycle. The setter name drops the Is prefix and pairs with
     * isSupportPhysiologicalCycle as its getter.
     */
    public void setSupportPhysiologicalCycle(boolean supportPhysiologicalCycle) {
        this.IsSupportPhysiologicalCycle = supportPhysiologicalCycle;
    }

    public void setSupportWeather(boolean supportWeather) {
        this.IsSupportWeather = supportWeather;
    }
}
