/*
 * Points the DFU progress notification at the activity that the package manager lists as this
 * app's launcher.
 */
package com.valbelia.bluetooth;

import android.app.Activity;
import android.content.Intent;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic DFU service for KCT watches; its progress notification opens the app's launcher activity.
 */
public class KCTDFUService extends DfuBaseService {
    @Override
    @SuppressWarnings("unchecked")
    protected Class<? extends Activity> getNotificationTarget() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // With no launch intent or no component, null is returned and no notification target is
        // set.
        if (launch == null || launch.getComponent() == null) return null;
        try {
            // This is an unchecked cast: the loaded class is not verified to be an Activity.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
