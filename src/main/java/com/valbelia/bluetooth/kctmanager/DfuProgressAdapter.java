/*
 * Bridges the DFU library's DfuProgressListener to IDFUProgressCallback. Each listener method
 * calls the callback method of the same name with identical arguments, adding no filtering,
 * threading or state. An instance can be registered wherever a DfuProgressListener is expected, so
 * app code only implements IDFUProgressCallback.
 */
package com.valbelia.bluetooth.kctmanager;

import com.valbelia.bluetooth.callback.IDFUProgressCallback;

import no.nordicsemi.android.dfu.DfuProgressListener;

public class DfuProgressAdapter implements DfuProgressListener {
    /**
     * Must not be null, or the first event throws NullPointerException.
     */
    private final IDFUProgressCallback callback;

    public DfuProgressAdapter(IDFUProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Each override is a one-line forward, so the callback runs on whatever thread the DFU library
     * calls the listener on.
     */
    @Override
    public void onDeviceConnecting(String deviceAddress) {
        callback.onDeviceConnecting(deviceAddress);
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        callback.onDeviceConnected(deviceAddress);
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        callback.onDfuProcessStarting(deviceAddress);
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        callback.onDfuProcessStarted(deviceAddress);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        callback.onEnablingDfuMode(deviceAddress);
    }

    /**
     * All six values pass through unmodified, with no rounding or clamping of percent or speeds.
     */
    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        callback.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        callback.onFirmwareValidating(deviceAddress);
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        callback.onDeviceDisconnecting(deviceAddress);
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        callback.onDeviceDisconnected(deviceAddress);
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        callback.onDfuCompleted(deviceAddress);
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        callback.onDfuAborted(deviceAddress);
    }

    /**
     * Error codes and message are forwarded as received, without translation.
     */
    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        callback.onError(deviceAddress, error, errorType, message);
    }
}
