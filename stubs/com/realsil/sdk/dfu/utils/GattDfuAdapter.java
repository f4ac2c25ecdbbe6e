// Stand-in for the Realtek OTA SDK (not served by any registry): no device, so connecting fails, there is no device info and no OTA starts.
package com.realsil.sdk.dfu.utils;

import android.content.Context;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;

public class GattDfuAdapter extends DfuAdapter {

    private static GattDfuAdapter instance;

    public static synchronized GattDfuAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new GattDfuAdapter();
        }
        return instance;
    }

    public boolean initialize(DfuHelperCallback callback) {
        return true;
    }

    public boolean connectDevice(ConnectParams params) {
        return false;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return null;
    }

    public void activeImage(boolean active) {
    }

    public boolean startOtaProcedure(DfuConfig config, OtaDeviceInfo info, boolean check) {
        return false;
    }

    /** The default work mode (0): no device has reported others. */
    public OtaModeInfo getPriorityWorkMode(int type) {
        return new OtaModeInfo(0);
    }

    public void abort() {
    }

    public void close() {
    }
}
