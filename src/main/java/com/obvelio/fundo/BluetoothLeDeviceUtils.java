/*
 * Decides whether a scanned advertiser is a watch and wraps it as a BluetoothLeDevice. Overloads
 * take raw bytes, scanner-library records and results, or platform ones. Each is converted to a
 * scanner-library ScanRecord, with raw bytes parsed by reflection, and ends in a() to build the
 * device and deviceType to classify it. accept then returns null for non-watches or when the
 * feature flags exclude BLE. The class holds no state.
 */
package com.obvelio.fundo;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * Tells watches from other advertisers. A FunDo watch advertises one of the FunDoProfile services;
 * a watch in firmware update mode advertises under the DfuTarg name. Both are of category
 * KCT_LE, which the scan includes when bit 0 of the feature flags (INIT_MODE_SCAN_CONTAIN_BLE) is
 * set.
 */
public final class BluetoothLeDeviceUtils {
    /**
     * Flag bit 0. It is also the flags value used by the overloads that take no flags, so those
     * accept any watch.
     */
    private static final long SCAN_CONTAIN_BLE = 1L;

    /**
     * Static methods only, so no instances.
     */
    private BluetoothLeDeviceUtils() {
    }

    /** No platform filter: every advertisement is checked by convBluetoothLeDeviceFrom. */
    public static List<ScanFilter> getScanFilters(long featureFlags) {
        return new ArrayList<>();
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, byte[] scanRecord) {
        return convBluetoothLeDeviceFrom(device, scanRecord, SCAN_CONTAIN_BLE);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, byte[] scanRecord, long featureFlags) {
        // Null bytes give a null record, so classification then rests on the device name alone.
        return convBluetoothLeDeviceFrom(device, parse(scanRecord), featureFlags);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, ScanRecord scanRecord) {
        return convBluetoothLeDeviceFrom(device, scanRecord, SCAN_CONTAIN_BLE);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, ScanRecord scanRecord, long featureFlags) {
        // No ScanResult, so the device gets RSSI -127.
        return accept(a(device, null, scanRecord), featureFlags);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, android.bluetooth.le.ScanRecord scanRecord) {
        return convBluetoothLeDeviceFrom(device, scanRecord, SCAN_CONTAIN_BLE);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, android.bluetooth.le.ScanRecord scanRecord, long featureFlags) {
        // The platform record is reduced to its raw bytes and reparsed into the scanner library's
        // type.
        return convBluetoothLeDeviceFrom(device, scanRecord == null ? null : scanRecord.getBytes(), featureFlags);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(ScanResult scanResult) {
        return convBluetoothLeDeviceFrom(scanResult, SCAN_CONTAIN_BLE);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(ScanResult scanResult, long featureFlags) {
        // Keeps the result, so the RSSI it carries reaches the device.
        return accept(a(scanResult.getDevice(), scanResult, scanResult.getScanRecord()), featureFlags);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(android.bluetooth.le.ScanResult scanResult) {
        return convBluetoothLeDeviceFrom(scanResult, SCAN_CONTAIN_BLE);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(android.bluetooth.le.ScanResult scanResult, long featureFlags) {
        android.bluetooth.le.ScanRecord record = scanResult.getScanRecord();
        // Rebuilds a scanner-library ScanResult from the platform one, with the record parsed and
        // the RSSI and timestamp kept, then reuses that path.
        ScanResult result = new ScanResult(scanResult.getDevice(), parse(record == null ? null : record.getBytes()),
                scanResult.getRssi(), scanResult.getTimestampNanos());
        return convBluetoothLeDeviceFrom(result, featureFlags);
    }

    public static int pickDeviceTypeFrom(BluetoothDevice device, byte[] scanRecord) {
        // The pickDeviceTypeFrom overloads return the raw type without the feature-flag check. 0
        // means not a watch.
        return pickDeviceTypeFrom(device, parse(scanRecord));
    }

    public static int pickDeviceTypeFrom(BluetoothDevice device, ScanRecord scanRecord) {
        return deviceType(device, scanRecord);
    }

    public static int pickDeviceTypeFrom(BluetoothDevice device, android.bluetooth.le.ScanRecord scanRecord) {
        return pickDeviceTypeFrom(device, scanRecord == null ? null : scanRecord.getBytes());
    }

    public static int pickDeviceTypeFrom(ScanResult scanResult) {
        return deviceType(scanResult.getDevice(), scanResult.getScanRecord());
    }

    public static int pickDeviceTypeFrom(android.bluetooth.le.ScanResult scanResult) {
        android.bluetooth.le.ScanRecord record = scanResult.getScanRecord();
        return pickDeviceTypeFrom(scanResult.getDevice(), record == null ? null : record.getBytes());
    }

    /** FunDo watches connect GATT without pairing first; none of them asks for it. */
    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, byte[] scanRecord) {
        return false;
    }

    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, ScanRecord scanRecord) {
        return false;
    }

    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, android.bluetooth.le.ScanRecord scanRecord) {
        return false;
    }

    public static boolean shouldPairBeforeConnectGatt(ScanResult scanResult) {
        return false;
    }

    public static boolean shouldPairBeforeConnectGatt(android.bluetooth.le.ScanResult scanResult) {
        return false;
    }

    /** Reads type and pairing need from the scan data; the name comes from the record if any. */
    public static BluetoothLeDevice a(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord) {
        // A name in the advertisement takes precedence over device.getName(), which is used only
        // when the record has none.
        String name = scanRecord != null && scanRecord.getDeviceName() != null ? scanRecord.getDeviceName() : device.getName();
        // -127 marks a missing RSSI when only a record is known.
        int rssi = scanResult != null ? scanResult.getRssi() : -127;
        return new BluetoothLeDevice(device, name, rssi, scanResult, scanRecord, deviceType(device, scanRecord), false);
    }

    private static BluetoothLeDevice accept(BluetoothLeDevice device, long featureFlags) {
        // Both rejections give null, so callers must check for null before using the device.
        if (device.getDeviceType() == 0 || (featureFlags & SCAN_CONTAIN_BLE) == 0) {
            return null;
        }
        return device;
    }

    private static int deviceType(BluetoothDevice device, @Nullable ScanRecord scanRecord) {
        // Same name rule as in a().
        String name = scanRecord != null && scanRecord.getDeviceName() != null ? scanRecord.getDeviceName() : device.getName();
        // The name check runs first, so a device named with DFU_NAME_TAG gets CATEGORY_KCT_LE
        // without MODE_NORMAL, even if it also advertises a FunDoProfile service.
        if (name != null && name.contains(BluetoothLeDevice.DFU_NAME_TAG)) {
            return BluetoothLeDevice.CATEGORY_KCT_LE;
        }
        // Without a record there are no UUIDs to check, and only the name can match.
        List<ParcelUuid> uuids = scanRecord == null ? null : scanRecord.getServiceUuids();
        if (uuids != null) {
            for (ParcelUuid uuid : uuids) {
                // The first UUID FunDoProfile accepts decides the result, and the rest are not
                // checked.
                if (FunDoProfile.isService(uuid.getUuid())) {
                    return BluetoothLeDevice.CATEGORY_KCT_LE | BluetoothLeDevice.MODE_NORMAL;
                }
            }
        }
        return 0;
    }

    /**
     * The scanner library builds ScanRecords only in its package-private parseFromBytes, which is
     * reached by reflection.
     */
    @Nullable
    public static ScanRecord parseScanRecord(@Nullable byte[] bytes) {
        // Null input returns null before any reflection is attempted.
        if (bytes == null) return null;
        try {
            // The method is looked up again on each call.
            Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            // parseFromBytes is not public, so access must be opened before invoke.
            parse.setAccessible(true);
            return (ScanRecord) parse.invoke(null, (Object) bytes);
        } catch (ReflectiveOperationException e) {
            // Any ReflectiveOperationException lands here, including the wrapper around an
            // exception thrown by parseFromBytes itself.
            throw new IllegalStateException("scanner library without ScanRecord.parseFromBytes", e);
        }
    }

    @Nullable
    private static ScanRecord parse(@Nullable byte[] bytes) {
        return parseScanRecord(bytes);
    }
}
