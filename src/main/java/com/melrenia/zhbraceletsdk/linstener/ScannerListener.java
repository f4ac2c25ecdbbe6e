/*
 * Receives each device the scanner reports, wrapped together with its signal strength.
 */
package com.melrenia.zhbraceletsdk.linstener;

import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;

/**
 * 扫描监听
 *
 */
public interface ScannerListener {
    void onScan(BleDeviceWrapper wrapper);
}
