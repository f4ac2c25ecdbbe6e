/*
 * Parcelable snapshot of a scanned Bluetooth device. Its name and address are copied out and kept
 * beside the device object and its signal strength, so the whole can travel in an Intent or
 * Bundle.
 */
package com.melrenia.zhbraceletsdk.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDeviceWrapper implements Parcelable {

    private String DeviceName;
    private String DeviceAddress;
    private int DeviceRssi;
    private BluetoothDevice Device;

    public BleDeviceWrapper() {
    }

    /**
     * device must be non-null; getName can return null when the remote name is unknown, which
     * leaves DeviceName null.
     */
    public BleDeviceWrapper(BluetoothDevice device, int rssi) {
        setDeviceName(device.getName());
        setDeviceAddress(device.getAddress());
        setDeviceRssi(rssi);
        setDevice(device);
    }

    /**
     * Reads in the order writeToParcel writes: name, address, rssi, then device. Reordering either
     * side shifts every later field.
     */
    protected BleDeviceWrapper(Parcel in) {
        DeviceName = in.readString();
        DeviceAddress = in.readString();
        DeviceRssi = in.readInt();
        // The class loader lets the nested BluetoothDevice be recreated.
        Device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    /**
     * The Parcelable contract needs this public static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<BleDeviceWrapper> CREATOR = new Creator<BleDeviceWrapper>() {
        @Override
        public BleDeviceWrapper createFromParcel(Parcel in) {
            return new BleDeviceWrapper(in);
        }

        @Override
        public BleDeviceWrapper[] newArray(int size) {
            return new BleDeviceWrapper[size];
        }
    };

    public BluetoothDevice getDevice() {
        return this.Device;
    }

    public String getDeviceAddress() {
        return this.DeviceAddress;
    }

    public String getDeviceName() {
        return this.DeviceName;
    }

    public int getDeviceRssi() {
        return this.DeviceRssi;
    }

    public void setDevice(BluetoothDevice device) {
        this.Device = device;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.DeviceAddress = deviceAddress;
    }

    public void setDeviceName(String deviceName) {
        this.DeviceName = deviceName;
    }

    public void setDeviceRssi(int deviceRssi) {
        this.DeviceRssi = deviceRssi;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DeviceName);
        dest.writeString(DeviceAddress);
        dest.writeInt(DeviceRssi);
        // flags pass straight through to the nested device.
        dest.writeParcelable(Device, flags);
    }
}
