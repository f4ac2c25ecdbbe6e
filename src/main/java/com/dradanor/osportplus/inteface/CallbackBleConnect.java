/*
 * Keeps one shared list of BLE connection listeners and passes connecting, success and failure
 * events to each of them. Events are delivered in registration order, on the caller's thread.
 * Callers get the single instance through getInstance and register with it, and the connection
 * code calls the callback methods.
 */
package com.dradanor.osportplus.inteface;

import com.dradanor.osportplus.Exception.Slog;

import java.util.ArrayList;

public class CallbackBleConnect {
    private static CallbackBleConnect callbackBleConnect = null;
    /**
     * Java runs the field initializer that sets the list to null before this body, so this check
     * always passes. The list is therefore non-null from here on; clearCallback only empties it.
     */
    private CallbackBleConnect() {
        if (arrConnectListener == null) {
            arrConnectListener = new ArrayList<>();
        }
    }

    public static CallbackBleConnect getInstance() {
        if (callbackBleConnect == null) {
            callbackBleConnect = new CallbackBleConnect();
        }
        return callbackBleConnect;
    }


    private ArrayList<IBleConnectListener> arrConnectListener = null;

    public void clearCallback() {
        if (arrConnectListener != null) {
            arrConnectListener.clear();
            Slog.d("清除回调状态");
        }
    }

    public void registerConnectListener(IBleConnectListener observer) {
        // Null listeners are ignored, and contains() compares with equals. Registering the same
        // listener twice therefore still delivers each event to it once.
        if (observer != null && !arrConnectListener.contains(observer)) {
            arrConnectListener.add(observer);
        }
    }

    public void unregisterConnectListener(IBleConnectListener observer) {
        if (arrConnectListener != null) {
            arrConnectListener.remove(observer);
        }
    }

    public void callbackConnecting(boolean isAutoConnect) {
        // With no listeners registered, the event is dropped rather than queued.
        if (arrConnectListener != null && !arrConnectListener.isEmpty()) {
            for (IBleConnectListener connectListener : arrConnectListener) {
                connectListener.deviceConnecthing(isAutoConnect);
            }
        }
    }

    public void callbackConnectSuccess() {
        if (arrConnectListener != null && !arrConnectListener.isEmpty()) {
            for (IBleConnectListener connectListener : arrConnectListener) {
                connectListener.connectSuccess();
            }
        }
    }

    public void callbackConnectFail() {
        if (arrConnectListener != null && !arrConnectListener.isEmpty()) {
            for (IBleConnectListener connectListener : arrConnectListener) {
                connectListener.connectFail();
            }
        }
    }
}
