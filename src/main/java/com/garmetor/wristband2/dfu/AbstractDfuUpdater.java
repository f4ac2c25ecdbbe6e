/*
 * Base for firmware updaters tied to an Android Context. Subclasses implement start, startUpdate
 * (given a Bluetooth device and file path) and stop. They report success, numeric error codes and
 * percent progress through the listener passed to setListener.
 */
package com.garmetor.wristband2.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public abstract class AbstractDfuUpdater {

    protected Context context;
    protected DfuListener listener;

    public AbstractDfuUpdater(Context context) {
        this.context = context;
    }

    public abstract void start();

    public abstract void startUpdate(BluetoothDevice device, String filePath, boolean isBleDebug);

    public void setListener(DfuListener listener) {
        this.listener = listener;
    }

    public abstract void stop();

    public static interface DfuListener {

        void onSuccess();

        void onError(int error);

        void onProgressChanged(int percent);
    }

}
