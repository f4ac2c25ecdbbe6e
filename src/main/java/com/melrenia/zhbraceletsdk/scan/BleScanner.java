/*
 * Runs a legacy BLE scan on the default adapter and forwards devices whose names pass a suffix
 * check to registered listeners. startScan and stopScan both route through setScanning, which
 * toggles the adapter scan together with a flag. The callback drops results while the flag is
 * false. Listeners live in a plain list without duplicates, and each match goes to
 * ScannerNotifier, which calls them in registration order.
 */
package com.melrenia.zhbraceletsdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.linstener.ScannerListener;

import java.util.ArrayList;

/**
 * 设备扫描器类
 *
 */
class BleScanner {
    ArrayList<ScannerListener> listeners;
    private boolean scanning = false;
    private BluetoothAdapter bluetoothAdapter = null;
    @SuppressWarnings("deprecation")
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results delivered after stopScan cleared the flag are ignored here.
            if (scanning) {
                // getName can return null; isTargetDevice treats that as not a target.
                if (isTargetDevice(device.getName())) {
                    BleDeviceWrapper wrapper = new BleDeviceWrapper(device, rssi);
                    ScannerNotifier.notifyScan(listeners, wrapper);
                }
            }

        }
    };

    public BleScanner() {
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.listeners = new ArrayList<ScannerListener>();
    }

    // 名称倒数第五个字符为 "_" 的设备才算目标设备
    private boolean isTargetDevice(String name) {
        // A name under five characters would give a negative substring index, so it is rejected
        // first. The empty-string test is already covered by the length check.
        if (name == null || name.equals("") || name.length() < 5) {
            return false;
        } else {
            // Picks the single character at index length-5. For "AB_1234" (length 7) that is index
            // 2, "_", a match; for "AB1234" it is index 1, "B", no match.
            if (name.substring(name.length() - 5, name.length() - 4).equals("_")) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void startScan() {
        setScanning(true);
    }

    /**
     * A duplicate registration is ignored, so a listener added twice still receives each result
     * only once.
     */
    public void addListener(ScannerListener l) {
        if (!listeners.contains(l)) {
            this.listeners.add(l);
        }
    }

    @SuppressWarnings("deprecation")
    void setScanning(boolean scanning) {
        if (scanning) {
            // Turns the adapter on if it is off; startLeScan follows immediately within the same
            // call.
            if ( !bluetoothAdapter.isEnabled() )
                bluetoothAdapter.enable();

            // The flag is set before startLeScan so the first results are not discarded by the
            // check in onLeScan.
            this.scanning = true;
            this.bluetoothAdapter.startLeScan(this.leScanCallback);
        } else {
            // The flag is cleared only after stopLeScan, so results arriving before this returns
            // are still delivered.
            this.bluetoothAdapter.stopLeScan(this.leScanCallback);
            this.scanning = false;
        }
    }

    public void stopScan() {
        setScanning(false);
    }

    /**
     * The list never holds duplicates, so at most one entry is removed.
     */
    public void removeListener(ScannerListener l) {
        if (listeners.contains(l)) {
            this.listeners.remove(l);
        }
    }
}
