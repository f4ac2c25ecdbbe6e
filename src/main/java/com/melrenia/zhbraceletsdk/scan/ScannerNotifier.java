/*
 * Delivers one scan result to every listener synchronously, in list order, on the thread that
 * calls it.
 */
package com.melrenia.zhbraceletsdk.scan;

import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.linstener.ScannerListener;

import java.util.ArrayList;

/**
 * 扫描通知器类
 *
 */
class ScannerNotifier {
    static void notifyScan(ArrayList<ScannerListener> listeners, BleDeviceWrapper wrapper) {
        // An exception thrown by a listener propagates out of this loop, and the listeners after
        // it are not called for that result.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScan(wrapper);
        }
    }
}
