// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a newer firmware offered for the band (never produced here).
package com.crrepa.ble.conn.bean;

public class CRPFirmwareVersionInfo {

    private final String version;
    private final String changeNotes;
    private final String changeNotesEn;
    private final int type;
    private final int mcu;

    public CRPFirmwareVersionInfo(String version, String changeNotes, String changeNotesEn, int type, int mcu) {
        this.version = version;
        this.changeNotes = changeNotes;
        this.changeNotesEn = changeNotesEn;
        this.type = type;
        this.mcu = mcu;
    }

    public String getVersion() {
        return version;
    }

    public String getChangeNotes() {
        return changeNotes;
    }

    public String getChangeNotesEn() {
        return changeNotesEn;
    }

    public int getType() {
        return type;
    }

    public int getMcu() {
        return mcu;
    }
}
