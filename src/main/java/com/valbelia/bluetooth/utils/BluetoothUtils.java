/*
 * Wraps the two bond requests on a BluetoothDevice so that each returns a boolean instead of
 * throwing. Each one returns true at once when the device is already in the wanted state. Neither
 * waits for the bonding or unbonding to complete.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 * Bond helpers. removeBond is hidden API on BluetoothDevice and is reached by reflection.
 */
public final class BluetoothUtils {
    private static final String TAG = "BtUtils";

    private BluetoothUtils() {
    }

    /**
     * Returns true without making a request when the device is already bonded. Otherwise it
     * returns the result of BluetoothDevice.createBond, which only tells whether bonding was
     * started.
     */
    public static boolean createBond(@NonNull BluetoothDevice device) {
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            return true;
        }
        try {
            return device.createBond();
        } catch (SecurityException e) {
            Log.w(TAG, "createBond: " + e);
            return false;
        }
    }

    /**
     * @return true when the device is not bonded (any more).
     */
    public static boolean removeBond(BluetoothDevice device) {
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            return true;
        }
        try {
            Method method = BluetoothDevice.class.getMethod("removeBond");
            Object result = method.invoke(device);
            // A null or non-Boolean return counts as failure, and any lookup or invocation error
            // is logged and yields false.
            return result instanceof Boolean && (Boolean) result;
        } catch (Throwable e) {
            Log.w(TAG, "removeBond: " + e);
            return false;
        }
    }

    public static void unbond(@NonNull BluetoothDevice device) {
        removeBond(device);
    }
}
