package com.valbelia.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

public interface IConnectListener {
    /** A device found by scanDevice(true). */
    void onScanDevice(BluetoothLeDevice device);

    /**
     * Gets the platform BluetoothDevice, not the scanned BluetoothLeDevice.
     */
    void onConnectDevice(BluetoothDevice device);

    /**
     * @param code  reason or error code of the change
     * @param state one of the KCTBluetoothManager.STATE_* values
     */
    void onConnectState(int code, int state);

    /** One packet received from the device, as its raw bytes. */
    void onCommand_d2a(byte[] data);
}
