/*
 * Describes one Bluetooth request as a search, a connect or a data send. The constructor chosen
 * decides operationType, and only the fields that constructor sets are meaningful; the rest stay
 * null or false.
 */
package com.dradanor.osportplus.bean;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙操作
 */
public class BluetoothOperation {
    private boolean handConnect; //是否手动连接
    private boolean handSearch; //是否手动搜索
    private BluetoothDevice device; //目标设备
    private byte[] buffer;
    public static final int BLE_ACTION_SEARCH = 0; //搜索
    public static final int BLE_ACTION_CONNECT = 1; //连接
    public static final int BLE_ACTION_DATA = 2;  //发送数据
    /**
     * Every constructor overwrites this -1, so it never survives construction.
     */
    private int operationType = -1; //默认为-1
    private boolean search; //是否在搜索中

    /**
     * 创建连接操作
     *
     * @param handConnect 是否手动连接
     * @param device 目标设备
     */
    public BluetoothOperation(boolean handConnect, BluetoothDevice device) {
        this.handConnect = handConnect;
        // The literal 1 matches BLE_ACTION_CONNECT, and the 0 and 2 in the other constructors
        // match BLE_ACTION_SEARCH and BLE_ACTION_DATA.
        operationType = 1;
        this.device = device;
    }

    /**
     * 创建带数据的连接操作
     *
     * @param handConnect 是否手动连接
     * @param device 目标设备
     */
    public BluetoothOperation(boolean handConnect, BluetoothDevice device, byte[] buffer) {
        this.handConnect = handConnect;
        operationType = 1;
        this.device = device;
        this.buffer = buffer;
    }


    /**
     * Search operations carry no device or buffer, so getDevice and getBuffer return null for
     * them.
     */
    public BluetoothOperation(boolean handSearch, boolean search) {
        operationType = 0;
        this.handSearch = handSearch;
        this.search = search;
    }


    public BluetoothOperation(byte[] buffer) {
        operationType = 2;
        this.buffer = buffer;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Returns the array passed to the constructor, not a copy, so any later change the caller
     * makes to it shows here.
     */
    public byte[] getBuffer() {
        return buffer;
    }

    public int getOperationType() {
        return operationType;
    }

    public boolean isHandConnect() {
        return handConnect;
    }

    public boolean isSearch() {
        return search;
    }

    public boolean isHandSearch() {
        return handSearch;
    }
}
