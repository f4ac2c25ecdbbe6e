package com.dradanor.osportplus.bean;

import android.bluetooth.BluetoothDevice;

/**
 * One device found by the scan: its family (the stored device type), the device, signal strength
 * and raw advertisement. Also posted on the EventBus to ask the family's service to connect.
 */
public class BluetoothDeviceInfo {

    private final int deviceType;
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public BluetoothDeviceInfo(int deviceType, BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.deviceType = deviceType;
        this.device = device;
        this.rssi = rssi;
        // The array is kept as given, not copied.
        this.scanRecord = scanRecord;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Returns the stored array itself; a change made through it shows in every holder.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }
}
