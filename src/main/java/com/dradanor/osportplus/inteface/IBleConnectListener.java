/*
 * Receives connection progress, success and failure events for a BLE device.
 */
package com.dradanor.osportplus.inteface;

public interface IBleConnectListener {

    void connectSuccess();
    void connectFail();
    void deviceConnecthing(boolean isAutoConnect);
}
