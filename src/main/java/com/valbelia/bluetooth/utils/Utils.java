/*
 * Acts as a static facade: each conversion, device-type and pairing overload passes its arguments
 * unchanged to the BluetoothLeDeviceUtils method of the same name and returns that result.
 * Overloads exist for raw scan bytes, the no.nordicsemi support-library ScanRecord and ScanResult,
 * and the platform android.bluetooth.le equivalents. Each conversion overload also has a variant
 * taking ancsAuthTime. Two self-contained helpers follow: a resource id lookup by name and a
 * one-line description of an exception and its causes.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.obvelio.fundo.BluetoothLeDeviceUtils;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class Utils {

    /**
     * Takes the raw scanned bytes. The result and its handling of null arguments are whatever the
     * delegate gives.
     */
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, byte[] scannedBytes) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(device, scannedBytes);
    }

    /**
     * ancsAuthTime is passed through untouched, and no value is checked here.
     */
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, byte[] scannedBytes, long ancsAuthTime) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(device, scannedBytes, ancsAuthTime);
    }

    /**
     * The unqualified ScanRecord and ScanResult are the support-library scanner types, while the
     * fully qualified ones further down are the platform's android.bluetooth.le types, so both
     * scan paths share one entry point.
     */
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, ScanRecord scanRecord) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(device, scanRecord);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, ScanRecord scanRecord, long ancsAuthTime) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(device, scanRecord, ancsAuthTime);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, android.bluetooth.le.ScanRecord scanRecord) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(device, scanRecord);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, android.bluetooth.le.ScanRecord scanRecord, long ancsAuthTime) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(device, scanRecord, ancsAuthTime);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(ScanResult scanResult) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(scanResult);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(ScanResult scanResult, long ancsAuthTime) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(scanResult, ancsAuthTime);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(android.bluetooth.le.ScanResult scanResult) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(scanResult);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(android.bluetooth.le.ScanResult scanResult, long ancsAuthTime) {
        return BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(scanResult, ancsAuthTime);
    }

    /**
     * Returns the delegate's int device type unchanged, for the same five input forms as the
     * conversions but without ancsAuthTime.
     */
    public static int pickDeviceTypeFrom(BluetoothDevice device, byte[] scannedBytes) {
        return BluetoothLeDeviceUtils.pickDeviceTypeFrom(device, scannedBytes);
    }
    public static int pickDeviceTypeFrom(BluetoothDevice device, ScanRecord scanRecord) {
        return BluetoothLeDeviceUtils.pickDeviceTypeFrom(device, scanRecord);
    }
    public static int pickDeviceTypeFrom(BluetoothDevice device, android.bluetooth.le.ScanRecord scanRecord) {
        return BluetoothLeDeviceUtils.pickDeviceTypeFrom(device, scanRecord);
    }
    public static int pickDeviceTypeFrom(ScanResult scanResult) {
        return BluetoothLeDeviceUtils.pickDeviceTypeFrom(scanResult);
    }
    public static int pickDeviceTypeFrom(android.bluetooth.le.ScanResult scanResult) {
        return BluetoothLeDeviceUtils.pickDeviceTypeFrom(scanResult);
    }

    /**
     * Passes the delegate's pairing decision through for the same five input forms.
     */
    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, byte[] scannedBytes) {
        return BluetoothLeDeviceUtils.shouldPairBeforeConnectGatt(device, scannedBytes);
    }
    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, ScanRecord scanRecord) {
        return BluetoothLeDeviceUtils.shouldPairBeforeConnectGatt(device, scanRecord);
    }
    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, android.bluetooth.le.ScanRecord scanRecord) {
        return BluetoothLeDeviceUtils.shouldPairBeforeConnectGatt(device, scanRecord);
    }
    public static boolean shouldPairBeforeConnectGatt(ScanResult scanResult) {
        return BluetoothLeDeviceUtils.shouldPairBeforeConnectGatt(scanResult);
    }
    public static boolean shouldPairBeforeConnectGatt(android.bluetooth.le.ScanResult scanResult) {
        return BluetoothLeDeviceUtils.shouldPairBeforeConnectGatt(scanResult);
    }

    public static int getResourceId(Context context, String resType, String resName) {
        // Returns 0 when the context, type or name is missing. getIdentifier also returns 0 for
        // not found, so callers test a single value.
        if(context == null || TextUtils.isEmpty(resType) || TextUtils.isEmpty(resName)) return 0;

        String pkgName = context.getPackageName();
        if(TextUtils.isEmpty(pkgName)) return 0;

        int resId = context.getResources().getIdentifier(resName, resType, pkgName);
        // A failed lookup is retried with the name lowercased, so "Ic_Logo" can still resolve to a
        // resource named ic_logo. A name that is already lowercase is looked up twice.
        if(resId <= 0) {
            resId = context.getResources().getIdentifier(resName.toLowerCase(), resType, pkgName);
        }
        return resId;
    }

    /**
     * Returns an empty string for null rather than null.
     */
    public static String describeThrowable(Throwable tr) {
        if(tr == null) return "";

        StringBuilder ds = new StringBuilder();
        ds.append(tr.toString());

        // Follows getCause to the end of the chain and joins each toString with " Caused by: ",
        // for example "java.io.IOException: read failed Caused by: java.net.SocketException:
        // reset".
        Throwable cause = tr.getCause();
        while(cause != null) {
            ds.append(" Caused by: ").append(cause.toString());
            cause = cause.getCause();
        }
        return ds.toString();
    }

}
