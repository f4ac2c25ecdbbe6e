/*
 * Wraps an Android BluetoothDevice together with a display name, signal strength, advertised scan
 * data, a packed device-type word and a pair-before-GATT preference, and makes the bundle
 * Parcelable. The many constructors each fill in missing pieces and then pass everything on to the
 * seven-argument constructor. Along the way a name is resolved from scan data before falling back
 * to the platform name, RSSI falls back to -127, and raw byte arrays are parsed into ScanRecord
 * objects. That final constructor consults BluetoothLeDeviceUtils only when the type or pairing
 * preference is missing and scan data exists. Equality and hashing rest on the wrapped device
 * alone, and writeToParcel and CREATOR must keep the same field order.
 */
package com.valbelia.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvelio.fundo.BluetoothLeDeviceUtils;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import java.util.Locale;

public class BluetoothLeDevice implements Parcelable
{
    /*
     * device category
     */
    /** 类别掩码 */
    public static final int CATEGORY_MASK = 0xFFFF;
    /**
     * Category codes live in the low 16 bits of deviceType and are compared after masking with
     * CATEGORY_MASK, so a packed value such as 0x20001 still reads as this category.
     */
    public static final int CATEGORY_KCT_LE = 0x01;
    public static final int CATEGORY_MTK = 0x02;
    /** 效果同 CATEGORY_KCT_LE */
    public static final int CATEGORY_KCT_LE_ALT = 0x03;

    /*
     * bluetooth low energy mode
     */
    /** 模式掩码 */
    public static final int MODE_MASK = 0x30000;
    /** 默认（通用） */
    public static final int MODE_NORMAL = 0x00000;
    /** 低功耗 */
    public static final int MODE_LOW_POWER = 0x20000;
    /** 全功能 */
    public static final int MODE_FULL = 0x30000;

    /*
     * device type
     */
    public static final int TYPE_UNKNOWN = 0x00;
    public static final int TYPE_A = 0x01;
    public static final int TYPE_B = 0x02;
    public static final int TYPE_C = 0x03;

    /** 低功耗（备用） */
    public static final int CATEGORY_LE_MODE_ALT = CATEGORY_MTK | MODE_LOW_POWER;

    /**
     * Fallback signal strength in dBm used whenever a constructor has no RSSI;
     * getRssiOrDefault(null) returns it.
     */
    private static final int DEFAULT_RSSI = -127;

    /** bluetooth device object */
    private final BluetoothDevice device;
    /**
     * device type
     * <br/>低 16 位为设备类别 ({@link #CATEGORY_MASK}), 第 16..17 位为广播模式 ({@link #MODE_MASK})
     */
    private final int deviceType;

    /**
     * device name
     */
    private String name;

    /**
     * Mutable through setRssi and, like name, left out of equals and hashCode, so updating it does
     * not change set or map membership.
     */
    private int rssi;

    /**
     * Held separately from scanResult: setScanRecord and setScanResult each replace only their own
     * field, and resolveName reads them only during construction.
     */
    private ScanRecord scanRecord;

    private ScanResult scanResult;

    /** If needs pair before connect GATT */
    private Boolean pairBeforeConnectGatt;

    /**
     * visibility control flag
     * <P>For control device visibility in list.
     * <br/><code>true for visible in list.</code>
     * <br/>default value is true.
     */
    private boolean flagVisible = true;

    /**
     * control flag
     * <P>For control device to be supported.
     * <br/><code>true for supported(able to use) device.</code>
     * <br/>default value is true.
     */
    private boolean flagSupported = true;


    public BluetoothLeDevice(@NonNull BluetoothDevice device)
    {
        // The cast selects the (BluetoothDevice, Integer) overload; a bare null would be ambiguous
        // among the two-argument constructors taking String, byte[], ScanRecord and Integer.
        this(device, (Integer) null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable Integer deviceType)
    {
        this(device, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        // With no scan result, getRssiOrDefault(null) supplies -127, and the next constructor
        // takes the name from device.getName().
        this(device, getRssiOrDefault(null), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable Integer deviceType)
    {
        this(device, rssi, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        // No scan data travels down this chain, so the final constructor never consults
        // BluetoothLeDeviceUtils and a null deviceType becomes 0.
        this(device, device.getName(), rssi, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name)
    {
        // Resolves to the (device, String, int, Integer) overload, leaving deviceType and the
        // pairing preference null; with no scan data the type ends up 0.
        this(device, name, getRssiOrDefault(null), null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable Integer deviceType)
    {
        this(device, name, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, name, getRssiOrDefault(null), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi)
    {
        this(device, name, rssi, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable Integer deviceType)
    {
        this(device, name, rssi, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        // Both scan fields are null here, so the final constructor skips parsing and a null
        // pairing preference stays null.
        this(device, name, rssi, null, null, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull ScanResult scanResult)
    {
        this(scanResult, null);
    }

    public BluetoothLeDevice(@NonNull ScanResult scanResult, @Nullable Integer deviceType)
    {
        // The name comes from the scan result's own record, then the platform name; the separate
        // record argument is null because the result already carries one.
        this(scanResult,
                resolveName(scanResult.getDevice(), scanResult, null),
                deviceType);
    }

    public BluetoothLeDevice(@NonNull ScanResult scanResult, @Nullable String name, @Nullable Integer deviceType)
    {
        // RSSI is taken from the scan result rather than the -127 default.
        this(scanResult, name, scanResult.getRssi(), deviceType);
    }

    public BluetoothLeDevice(@NonNull ScanResult scanResult, @Nullable String name, int rssi, @Nullable Integer deviceType)
    {
        // Splits the result into its device, itself and its record, which then pass through the
        // overload chain to the final constructor with a null pairing preference.
        this(scanResult.getDevice(), name, rssi, scanResult, scanResult.getScanRecord(), deviceType);
    }

    /** 将 byte[] 转换为 {@link ScanRecord} 以构造新对象 */
    public BluetoothLeDevice(@NonNull BluetoothDevice device, byte[] scanRecord)
    {
        // The raw advertisement bytes are turned into a ScanRecord before delegation, so every
        // later step works on the parsed object.
        this(device, BluetoothLeDeviceUtils.parseScanRecord(scanRecord));
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord)
    {
        this(device, getRssiOrDefault(null), scanRecord);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, byte[] scanRecord)
    {
        this(device, rssi, BluetoothLeDeviceUtils.parseScanRecord(scanRecord));
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanRecord scanRecord)
    {
        this(device, rssi, scanRecord, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord, @Nullable Integer deviceType)
    {
        this(device, BluetoothLeDeviceUtils.parseScanRecord(scanRecord), deviceType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable byte[] scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, BluetoothLeDeviceUtils.parseScanRecord(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType)
    {
        this(device, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, getRssiOrDefault(null), scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable byte[] scanRecord, @Nullable Integer deviceType)
    {
        this(device, rssi, BluetoothLeDeviceUtils.parseScanRecord(scanRecord), deviceType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable byte[] scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, rssi, BluetoothLeDeviceUtils.parseScanRecord(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType)
    {
        this(device, rssi, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        // A name from the advertisement record is preferred over device.getName(); scanResult is
        // null on this path.
        this(device, resolveName(device, null, scanRecord),
                rssi,
                scanRecord,
                deviceType,
                pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable byte[] scanRecord, @Nullable Integer deviceType)
    {
        this(device, name, BluetoothLeDeviceUtils.parseScanRecord(scanRecord), deviceType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable byte[] scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, name, BluetoothLeDeviceUtils.parseScanRecord(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType)
    {
        // Goes through the (device, String, int, ScanRecord, Integer) overload, which passes a
        // null ScanResult onward.
        this(device, name, getRssiOrDefault(null), scanRecord, deviceType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, name, getRssiOrDefault(null), scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable byte[] scanRecord, @Nullable Integer deviceType)
    {
        this(device, name, rssi, BluetoothLeDeviceUtils.parseScanRecord(scanRecord), deviceType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable byte[] scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, name, rssi, BluetoothLeDeviceUtils.parseScanRecord(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType)
    {
        this(device, name, rssi, null, scanRecord, deviceType);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, name, rssi, null, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord)
    {
        // RSSI is read from scanResult when present, otherwise -127, before the name is resolved
        // further down the chain.
        this(device, getRssiOrDefault(scanResult), scanResult, scanRecord);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord)
    {
        this(device, rssi, scanResult, scanRecord, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType)
    {
        this(device, scanResult, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        // Name resolution checks scanRecord first, then scanResult's record, then the platform
        // name; the next step takes RSSI from scanResult.
        this(device, resolveName(device, scanResult, scanRecord), scanResult, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType)
    {
        this(device, rssi, scanResult, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        this(device, resolveName(device, scanResult, scanRecord), rssi, scanResult, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord)
    {
        this(device, name, scanResult, scanRecord, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType)
    {
        this(device, name, scanResult, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType, @Nullable Boolean pairBeforeConnectGatt)
    {
        // Passes scanResult's RSSI, or -127 when scanResult is null.
        this(device, name, getRssiOrDefault(scanResult), scanResult, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord)
    {
        // Both trailing nulls route to the final constructor, which may then fill the type and
        // pairing preference from scan data.
        this(device, name, rssi, scanResult, scanRecord, null, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device, @Nullable String name, int rssi, @Nullable ScanResult scanResult, @Nullable ScanRecord scanRecord, @Nullable Integer deviceType)
    {
        this(device, name, rssi, scanResult, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(@NonNull BluetoothDevice device,
                      @Nullable String name,
                      int rssi,
                      @Nullable ScanResult scanResult,
                      @Nullable Integer deviceType,
                      @Nullable Boolean pairBeforeConnectGatt) {
        // The record is taken from scanResult so both fields describe the same advertisement; a
        // null scanResult makes both null and no parsing happens.
        this(device, name, rssi, scanResult, scanResult != null ? scanResult.getScanRecord() : null, deviceType, pairBeforeConnectGatt);
    }

    /**
     * Every other constructor ends here. A null deviceType or pairing preference is filled from
     * the object returned by BluetoothLeDeviceUtils.a only when a scan result or record is
     * present; explicitly passed values always win.
     */
    public BluetoothLeDevice(@NonNull BluetoothDevice device,
                      @Nullable String name,
                      int rssi,
                      @Nullable ScanResult scanResult,
                      @Nullable ScanRecord scanRecord,
                      @Nullable Integer deviceType,
                      @Nullable Boolean pairBeforeConnectGatt)
    {
        this.device = device;

        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.scanResult = scanResult;

        BluetoothLeDevice parsedDevice = null;
        // Parsing is skipped when both values were supplied or there is no scan data to inspect.
        if ((deviceType == null || pairBeforeConnectGatt == null) && (scanResult != null || scanRecord != null)) {
            parsedDevice = BluetoothLeDeviceUtils.a(device, scanResult, scanRecord);
        }

        if (deviceType == null) {
            // Without a parsed device the type defaults to 0, which masks to category 0 and
            // MODE_NORMAL, so isBasicMode() is true and both category checks are false.
            deviceType = parsedDevice != null ? parsedDevice.deviceType : 0;
        }
        this.deviceType = deviceType;
        // The preference can stay null; shouldPairBeforeConnectGatt then reports false while
        // getPairBeforeConnectGatt returns null.
        if (pairBeforeConnectGatt == null && parsedDevice != null) {
            pairBeforeConnectGatt = parsedDevice.pairBeforeConnectGatt;
        }
        this.pairBeforeConnectGatt = pairBeforeConnectGatt;
    }

    /**
     * Picks a display name in priority order: the explicit record, the record inside scanResult,
     * then device.getName(); the result is null only when all three give none.
     */
    private static String resolveName(@NonNull BluetoothDevice device,
                                      @Nullable ScanResult scanResult,
                                      @Nullable ScanRecord scanRecord) {
        String name = null;

        if (scanRecord != null) {
            name = scanRecord.getDeviceName();
        }
        if (name == null
                && scanResult != null && scanResult.getScanRecord() != null) {
            // fall back to the record carried by the scan result
            name = scanResult.getScanRecord().getDeviceName();
        }
        if (name == null) {
            name = device.getName();
        }

        return name;
    }

    /**
     * Example: a result reporting -58 yields -58; a null result yields DEFAULT_RSSI, -127.
     */
    private static int getRssiOrDefault(@Nullable ScanResult scanResult) {
        return scanResult != null ? scanResult.getRssi() : DEFAULT_RSSI;
    }

    @NonNull
    public BluetoothDevice getDevice()
    {
        return device;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public int getDeviceCategory()
    {
        // Example: deviceType 0x20002, the value of CATEGORY_LE_MODE_ALT, masks to 0x0002, which
        // is CATEGORY_MTK.
        return deviceType & CATEGORY_MASK;
    }

    /**
     * 是否 {@link #CATEGORY_KCT_LE} 类别手表
     */
    public boolean isKctLeCategory()
    {
        // Codes 0x01 and 0x03 both count as this category.
        return getDeviceCategory() == CATEGORY_KCT_LE
                || getDeviceCategory() == CATEGORY_KCT_LE_ALT;
    }

    /**
     * 是否 MTK 类别手表
     */
    public boolean isMtkCategory()
    {
        return getDeviceCategory() == CATEGORY_MTK;
    }

    public int getDeviceMode()
    {
        // Only bits 16 and 17 survive the mask: 0x20002 gives 0x20000, MODE_LOW_POWER. The value
        // 0x10000 matches none of the three mode checks below.
        return deviceType & MODE_MASK;
    }

    /**
     * 基础通用模式
     */
    public boolean isBasicMode()
    {
        return getDeviceMode() == MODE_NORMAL;
    }

    public boolean isLowPowerMode()
    {
        return getDeviceMode() == MODE_LOW_POWER;
    }

    public boolean isFullMode()
    {
        // MODE_FULL equals MODE_MASK, so both mode bits must be set.
        return getDeviceMode() == MODE_FULL;
    }

    @NonNull
    public String getAddress()
    {
        return device.getAddress();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Nullable
    public String getName()
    {
        return name;
    }

    @NonNull
    public String getNameOrEmpty()
    {
        // Lets callers such as isDfuMode use string methods without a null check.
        return name == null ? "" : name;
    }

    public int  getRssi(){
        return rssi;
    }

    public void setRssi(int rssi){
        this.rssi = rssi;
    }

    @Nullable
    public byte[] getScanRecord()
    {
        // Returns the parsed record's bytes rather than a separately stored array; null when no
        // record is held.
        return scanRecord != null ? scanRecord.getBytes() : null;
    }

    @Nullable
    public ScanRecord getScanRecordObject()
    {
        return scanRecord;
    }

    public void setScanRecord(@Nullable ScanRecord scanRecord)
    {
        // Replaces only the record; scanResult and the name resolved at construction keep their
        // values.
        this.scanRecord = scanRecord;
    }

    @Nullable
    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(@Nullable ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public boolean shouldPairBeforeConnectGatt()
    {
        // A null preference, meaning neither supplied nor derived, counts as false.
        return pairBeforeConnectGatt != null && pairBeforeConnectGatt;
    }

    @Nullable
    public Boolean getPairBeforeConnectGatt()
    {
        return pairBeforeConnectGatt;
    }

    public void setPairBeforeConnectGatt(@Nullable Boolean pairBeforeConnectGatt)
    {
        this.pairBeforeConnectGatt = pairBeforeConnectGatt;
    }

    public void setFlagVisible(boolean flagVisible) {
        this.flagVisible = flagVisible;
    }

    public boolean isFlagVisible() {
        return flagVisible;
    }

    public void setFlagSupported(boolean flagSupported) {
        this.flagSupported = flagSupported;
    }

    public boolean isFlagSupported() {
        return flagSupported;
    }

    public static final String DFU_NAME_TAG = "DfuTarg";
    public boolean isDfuMode()
    {
        // Substring match, so any name containing DfuTarg counts; a null name reads as empty and
        // gives false.
        return getNameOrEmpty().contains(DFU_NAME_TAG);
    }

    @Override
    public String toString()
    {
        // The format pads RSSI to four characters with a leading space for non-negative values:
        // -60 prints as " -60", 5 as "   5"; a null name or preference prints as null.
        return device.getAddress() + " " + String.format(Locale.ENGLISH, "% 4d", rssi) + " " + name + " " + deviceType + " " + pairBeforeConnectGatt;
    }

    @Override
    public boolean equals(@Nullable Object o)
    {
        if ( this == o )
        {
            return true;
        }
        if ( o instanceof BluetoothLeDevice )
        {
            // Identity rests on the wrapped BluetoothDevice alone; name, RSSI, type, scan data and
            // flags are ignored, so an updated copy of the same device equals the old one.
            return device.equals(((BluetoothLeDevice) o).device);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals because only the device is hashed.
        return device.hashCode();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written in a fixed order that createFromParcel reads back one for one; adding
        // or reordering a field here needs the same change there.
        device.writeToParcel(dest, flags);
        dest.writeInt(deviceType);
        dest.writeString(name);
        dest.writeInt(rssi);
        // A marker int of 1 or 0 tells the reader whether a full ScanResult or only the record's
        // bytes follow; when the result is written, its record travels inside it.
        if (scanResult != null) {
            dest.writeInt(1);
            scanResult.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
            dest.writeByteArray(scanRecord != null ? scanRecord.getBytes() : null);
        }
        if (pairBeforeConnectGatt != null) {
            // The high bit marks a present value and the low bit holds it: true writes 0x80000001,
            // false writes 0x80000000 and null writes 0, so false and null stay distinct.
            dest.writeInt(0x80000000 // flag pairBeforeConnectGatt != null
                    | (pairBeforeConnectGatt ? 1 : 0));
        } else {
            dest.writeInt(0x00000000);
        }
        // Bit 0 holds flagVisible and bit 1 holds flagSupported; both true writes 3, visible only
        // writes 1.
        int flag = 0;
        int fb = 0x1; // flagVisible
        if (flagVisible) {
            flag |= fb;
        }
        fb <<= 1;
        if (flagSupported) {
            flag |= fb;
        }
        dest.writeInt(flag);
    }

    public static final Parcelable.Creator<BluetoothLeDevice> CREATOR =
            new Parcelable.Creator<BluetoothLeDevice>()
            {
                @Override
                public BluetoothLeDevice createFromParcel(Parcel in)
                {
                    // Reads in exactly the order writeToParcel wrote: device, type, name, RSSI,
                    // scan marker and data, pairing word, flags.
                    BluetoothDevice device = BluetoothDevice.CREATOR.createFromParcel(in);
                    int deviceType = in.readInt();
                    String name = in.readString();
                    int rssi = in.readInt();
                    ScanResult scanResult = null;
                    ScanRecord scanRecord = null;
                    // A non-zero marker means a full ScanResult follows, and its embedded record
                    // becomes scanRecord.
                    if (in.readInt() != 0) {
                        scanResult = ScanResult.CREATOR.createFromParcel(in);
                        scanRecord = scanResult.getScanRecord();
                    } else {
                        scanRecord = BluetoothLeDeviceUtils.parseScanRecord(in.createByteArray());
                    }
                    // deviceType is passed on as a non-null int, so the rebuilt object keeps the
                    // written type; only a null preference with scan data present sends the
                    // constructor back to BluetoothLeDeviceUtils.a.
                    Boolean pairBeforeConnectGatt = null;
                    int pairBeforeConnectGattFlag = in.readInt();
                    if (pairBeforeConnectGattFlag != 0) {
                        // The high bit is masked off and the low bits decide, so 0x80000001 gives
                        // true and 0x80000000 gives false, while 0 leaves null.
                        pairBeforeConnectGatt = (pairBeforeConnectGattFlag & 0x7FFFFFFF) != 0;
                    }
                    // Without a scanResult the parcel carries the record's own bytes.
                    BluetoothLeDevice bluetoothLeDevice = new BluetoothLeDevice(device, name, rssi, scanResult, scanRecord, deviceType, pairBeforeConnectGatt);
                    {
                        // Flags are applied after construction because no constructor takes them;
                        // the bits match those written by writeToParcel.
                        int flag = in.readInt();
                        int fb = 0x1; // flagVisible
                        if ((flag & fb) != 0) {
                            bluetoothLeDevice.flagVisible = true;
                        } else {
                            bluetoothLeDevice.flagVisible = false;
                        }
                        fb <<= 1;
                        if ((flag & fb) != 0) {
                            bluetoothLeDevice.flagSupported = true;
                        } else {
                            bluetoothLeDevice.flagSupported = false;
                        }
                    }
                    return bluetoothLeDevice;
                }

                @Override
                public BluetoothLeDevice[] newArray(int size)
                {
                    return new BluetoothLeDevice[size];
                }
            };
}
