/*
 * A single-method callback that receives one log message string per call.
 */
package com.valbelia.bluetooth.callback;

public interface DebugLogCallback {
    void onLog(String msg);
}
