/*
 * Holds the OTA settings and the firmware image in one eagerly created singleton shared through
 * getInstance. Setters store the delays, device name, target, payload size and the short service
 * and characteristic UUIDs. BleStateHandler reads the UUIDs, expanded to 128 bits through
 * Util.getUUID, to find the OTA characteristic. The image passed to setSourceFile feeds the size
 * and checksum getters.
 */
package com.dradanor.osportplus.function.firmware.pxiota;

import android.util.Log;

import java.util.UUID;

public class PxiBleOTAhelper {

    private final String TAG = "PxiBleOTAhelper";
    private static final PxiBleOTAhelper ourInstance = new PxiBleOTAhelper();
    private String otaDeviceName;
    private int writeDelay;
    private boolean isEnableFilterDev;
    private int writeCheckDelay;
    private String otaServiceUUID;
    private int otaTarget;
    private String otaChracteristicUUID;
    private boolean isEnableVersion;
    private String otaFileVersion;
    private int payloadSize;
    private byte[] sourceFile;

    private PxiBleOTAhelper() {
    }

    public static PxiBleOTAhelper getInstance() {
        return ourInstance;
    }

    public void setWriteDelay(int writeDelay) {
        this.writeDelay = writeDelay;
    }

    public int getWriteDelay() {
        return writeDelay;
    }

    public boolean isEnableFilterDev() {
        return isEnableFilterDev;
    }

    public void setEnableFilterDev(boolean enableFilterDev) {
        isEnableFilterDev = enableFilterDev;
    }

    public void setOtaDeviceName(String otaDeviceName) {
        this.otaDeviceName = otaDeviceName;
    }

    public String getOtaDeviceName() {
        return otaDeviceName;
    }

    public void setWriteCheckDelay(int delay) {
        this.writeCheckDelay = delay;
    }

    public int getWriteCheckDelay() {
        return writeCheckDelay;
    }

    public void setOtaServiceUUID(String otaServiceUUID) {
        this.otaServiceUUID = otaServiceUUID;
    }

    public void setOtaTarget(int target) {
        this.otaTarget = target;
    }

    public int getOtaTarget() {
        return this.otaTarget;
    }

    public boolean isEnableVersionCheck() {
        return isEnableVersion;
    }

    public void setEnableVersionCheck(boolean version) {
        this.isEnableVersion = version;
    }

    public void setOtaFileVersion(String otaFileVersion) {
        this.otaFileVersion = otaFileVersion;
    }

    public String getOtaFileVersion() {

        // A null version becomes "A.N.D", and a version longer than 10 characters is cut to its
        // first 9, so an 11-character string becomes 9 characters while one of exactly 10 is kept.
        // The field itself is overwritten, so later calls return the adjusted value.
        if (otaFileVersion == null) {
            otaFileVersion = "A.N.D";
        } else if (otaFileVersion.length() > 10) {
            otaFileVersion = otaFileVersion.substring(0, 9);
        }

        return otaFileVersion;
    }

    public void setOtaChracteristicUUID(String otaChracteristicUUID) {
        this.otaChracteristicUUID = otaChracteristicUUID;
    }

    public void setPayloadSize(int payloadSize) {
        this.payloadSize = payloadSize;
    }

    public int getPayloadSize() {
        return payloadSize;
    }

    /**
     * Both UUID getters need the short UUID to be set first; with null, the expanded text is not a
     * valid UUID and UUID.fromString throws IllegalArgumentException.
     */
    public UUID getOTA128bitchracteristicUUID() {
        return UUID.fromString(Util.getUUID(this.otaChracteristicUUID));
    }

    public UUID getOTA128bitServiceUUID() {
        return UUID.fromString(Util.getUUID(this.otaServiceUUID));
    }

    public void setSourceFile(byte[] bytes) {
        this.sourceFile = bytes;
    }

    public byte[] getSourceFile() {
        return this.sourceFile;
    }

    /**
     * Requires setSourceFile to have been called. When the image came from Util.readSoureFileBin,
     * the size includes its zero padding.
     */
    public int getSourceFileSize() {
        return this.sourceFile.length;
    }

    public int getSourceFileCRC() {
        // The checksum is the sum of all bytes read as unsigned values from 0 to 255, masked to 16
        // bits after each addition, so it equals the total modulo 65536. For example, bytes 0xFF
        // and 0x02 give 257. Zero padding does not change the result.
        int source_crc = 0;
        for (int index = 0; index < sourceFile.length; index++) {
            source_crc += Util.getUint8(sourceFile[index]);
            source_crc = source_crc & 0xFFFF; //Let it be 16bit
        }
        Log.d(TAG, "CRC ==>"+ source_crc);
        return source_crc;
    }

}
