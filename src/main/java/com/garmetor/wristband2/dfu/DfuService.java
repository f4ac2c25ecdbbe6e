package com.garmetor.wristband2.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Runs the DFU transfer; DfuManager starts it without a notification.
 */
public class DfuService extends DfuBaseService {

    /**
     * There is no notification target, since DfuManager disables the DFU notification.
     */
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return null;
    }
}
