// Stand-in for the Realtek OTA SDK (not served by any registry; no device): an OTA work mode.
package com.realsil.sdk.dfu.model;

public class OtaModeInfo {

    private final int workmode;

    public OtaModeInfo(int workmode) {
        this.workmode = workmode;
    }

    public int getWorkmode() {
        return workmode;
    }
}
