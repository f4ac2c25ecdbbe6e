package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

import java.util.List;

/**
 * Scan results already converted to BluetoothLeDevice; devices that are not watches are dropped.
 */
public abstract class ScanCallback {
    /**
     * Empty defaults, so subclasses override only the events they need.
     */
    public void onScanResult(int callbackType, BluetoothLeDevice device) {
    }

    public void onBatchScanResults(List<BluetoothLeDevice> devices) {
    }

    public void onScanFailed(int errorCode) {
    }
}
