/*
 * Stores the running Application in a static field. Under the class lock, it lazily creates one
 * shared BLE client and one WristbandManager built on that client.
 */
package com.garmetor.wristband2;

import android.app.Application;

import com.polidea.rxandroidble2.RxBleClient;

/**
 * Base of the app's Application: holds the BLE client and the one WristbandManager.
 */
public class WristbandApplication extends Application {

    private static Application application;
    private static RxBleClient rxBleClient;
    private static WristbandManager wristbandManager;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static synchronized RxBleClient getRxBleClient() {
        if (rxBleClient == null) {
            // onCreate must have run first, because the client is created from the stored
            // application.
            rxBleClient = RxBleClient.create(application);
        }
        return rxBleClient;
    }

    public static synchronized WristbandManager getWristbandManager() {
        if (wristbandManager == null) {
            wristbandManager = new WristbandManager(getRxBleClient());
        }
        return wristbandManager;
    }
}
