/*
 * Holds one queued Bluetooth LE request as a mutable bean: an action code from the BLE_ACTION
 * constants, the target device, a byte payload, and the hand and notify flags, all set and read
 * through plain accessors without checks.
 */
package com.dradanor.osportplus.bluetoothlegatt.wdb;

import android.bluetooth.BluetoothDevice;

public class WDBBluetoothOperation {
    /**
     * The action codes are package-private, so only classes in this package can name them, and
     * they are not numbered in action order: disconnect is 2 and data is 3.
     */
    static final int BLE_ACTION_CONNECT = 1;
    static final int BLE_ACTION_DATA = 3;
    static final int BLE_ACTION_DISCONNECT = 2;
    static final int BLE_ACTION_ENABLE_NOTIFY = 4;

    private boolean handConnect;
    private boolean handDisconnect;
    private BluetoothDevice device;
    private byte[] buffer;
    /**
     * Starts at 0, which matches no action code, so an operation whose type was never set can be
     * told apart from every defined action.
     */
    private int operationType = 0;
    private boolean enableNotify;

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public boolean isHandConnect() {
        return handConnect;
    }

    public void setHandConnect(boolean handConnect) {
        this.handConnect = handConnect;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean isHandDisconnect() {
        return handDisconnect;
    }

    public void setHandDisconnect(boolean handDisconnect) {
        this.handDisconnect = handDisconnect;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        // Keeps the caller's array itself, so later changes to that array show up in this
        // operation.
        this.buffer = buffer;
    }

    public boolean isEnableNotify() {
        return enableNotify;
    }

    public void setEnableNotify(boolean enableNotify) {
        this.enableNotify = enableNotify;
    }
}
