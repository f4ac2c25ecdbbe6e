/*
 * Decodes a firmware report into a dotted version string and a platform name, keeping the raw
 * codes and protocol version alongside for toString.
 */
package com.obvelio.fundo.bean;

public class FirmwareInfo {
    public final int versionCode;
    public final int typeCode;
    public final String braceletTypeName;
    public final int platformCode;
    public final String version;
    public final String protocolVersion;

    public FirmwareInfo(int versionCode, int typeCode, int platformCode, String protocolVersion) {
        this.versionCode = versionCode;
        this.typeCode = typeCode;
        this.platformCode = platformCode;
        this.protocolVersion = protocolVersion;
        // Each of the low three bytes of versionCode becomes one part, high to low: 0x010203 gives
        // '1.2.3', and bits above 23 are ignored.
        this.version = ((versionCode >> 16) & 0xff) + "." + ((versionCode >> 8) & 0xff) + "." + (versionCode & 0xff);
        String typeName;
        // Codes 0 to 8 map to fixed names; any other code, including negatives, yields 'unknown'.
        switch (typeCode) {
            case 0: typeName = "Nordic"; break;
            case 1: typeName = "Dialog"; break;
            case 2: typeName = "MTK"; break;
            case 3: typeName = "Android"; break;
            case 4: typeName = "Beken"; break;
            case 5: typeName = "Pixart"; break;
            case 6: typeName = "Realtek"; break;
            case 7: typeName = "OnMicro"; break;
            case 8: typeName = "Goodix"; break;
            default: typeName = "unknown";
        }
        this.braceletTypeName = typeName;
    }

    @Override
    public String toString() {
        // The raw versionCode and typeCode are left out; only their decoded forms are shown.
        return "FirmwareInfo{" +
                "braceletTypeName='" + braceletTypeName + '\'' +
                ", platformCode=" + platformCode +
                ", version='" + version + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                '}';
    }
}
