/*
 * Declares the two sides of the device scan-and-connect screen: the presenter receives raw scan
 * results and connect requests, and the view gets each accepted device and the outcome of a
 * connection attempt.
 */
package com.dradanor.osportplus.function.bleconnect.old;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;

public interface BleConnectContract {
    interface View extends BaseView<Presenter> {
        void showAddDevice(BluetoothDeviceInfo bluetoothDeviceInfo);
        void connectSuccess();
        void connectFail();
    }

    interface Presenter extends BasePresenter {

        void scanDevice();
        void connectDevice(BluetoothDeviceInfo bluetoothDeviceInfo);
        /**
         * scanRecord carries the raw advertisement bytes from which the presenter reads service
         * UUIDs to decide whether and how to show the device.
         */
        void addBleDevice(BluetoothDevice device, int rssi, byte[] scanRecord);
        void closeConnectListener();


    }

}
