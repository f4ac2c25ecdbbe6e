/*
 * Public entry point for scanning. It creates a package-private BleScanner and delegates every
 * call to it, keeping that class out of the public API. Each instance owns its own scanner and
 * listener list.
 */
package com.melrenia.zhbraceletsdk.scan;

import com.melrenia.zhbraceletsdk.linstener.ScannerListener;

/**
 * 手环设备扫描管理对象
 *
 */
public class ScanDevice {
    private BleScanner mFatherScanDevice;

    public ScanDevice() {
        mFatherScanDevice = new BleScanner();
    }

    public void addScannerListener(ScannerListener scannerListener) {
        mFatherScanDevice.addListener(scannerListener);
    }

    public void removeScannerListener(ScannerListener scannerListener) {
        mFatherScanDevice.removeListener(scannerListener);
    }

    public void startSCan() {
        mFatherScanDevice.startScan();
    }

    public void stopSCan() {
        mFatherScanDevice.stopScan();
    }
}
