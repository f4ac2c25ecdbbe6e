/*
 * Updater contract started with a MAC, file path and delay time; its listener receives the found
 * Bluetooth device and integer progress.
 */
package com.garmetor.wristband2.dfu;

import android.bluetooth.BluetoothDevice;

public interface DfuUpdater {

    interface UpdateListener {

        void onDeviceFound(BluetoothDevice device);

        void onProgress(int progress);
    }

    void start();

    void setListener(UpdateListener listener);

    void startUpdate(String mac, String path, int delayTime);

    void cancel();
}
