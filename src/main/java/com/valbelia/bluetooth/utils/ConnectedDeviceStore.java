/*
 * Keeps a single address in private SharedPreferences. save overwrites it, and getSavedAddress
 * returns it, or null if nothing was saved.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Remembers the address of the last device that passed the connection handshake.
 */
public final class ConnectedDeviceStore {
    private static final String PREFS = "kct_connected_device";
    private static final String KEY_ADDRESS = "address";

    private ConnectedDeviceStore() {
    }

    public static void save(Context context, BluetoothDevice device) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ADDRESS, device == null ? null : device.getAddress()).apply();
    }

    public static String getSavedAddress(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ADDRESS, null);
    }
}
