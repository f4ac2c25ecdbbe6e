// Stand-in for the CRP BLE SDK (device type 7), not served by any registry: a message to show on the band.
package com.crrepa.ble.conn.bean;

public class CRPMessageInfo {

    private boolean hs;
    private boolean smallScreen;
    private String message;
    private int type;
    private int versionCode;

    public void setHs(boolean hs) {
        this.hs = hs;
    }

    public void setSmallScreen(boolean smallScreen) {
        this.smallScreen = smallScreen;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
