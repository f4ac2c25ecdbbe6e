// Stand-in for the MediaTek SmartDevice SDK (not served by any registry): no watch, so scans find nothing, connects never succeed and the link is never available.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

/** Keeps only the phone-side state: the chosen device and the working mode. No event is ever sent. */
public class WearableManager {

    private static final WearableManager INSTANCE = new WearableManager();

    private BluetoothDevice remoteDevice;
    private int workingMode;

    public static WearableManager getInstance() {
        return INSTANCE;
    }

    public void registerWearableListener(WearableListener listener) {
    }

    public void unregisterWearableListener(WearableListener listener) {
    }

    public BluetoothDevice getRemoteDevice() {
        return remoteDevice;
    }

    public void setRemoteDevice(BluetoothDevice device) {
        remoteDevice = device;
    }

    public int getWorkingMode() {
        return workingMode;
    }

    /** Toggles between working modes 0 and 1. */
    public void switchMode() {
        workingMode = workingMode == 0 ? 1 : 0;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    /** 0: not connected. */
    public int getConnectState() {
        return 0;
    }

    /** 0: no device has reported a version. */
    public int getRemoteDeviceVersion() {
        return 0;
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void scanDevice(boolean enable) {
    }
}
