// Stand-in for the Realtek OTA SDK (not served by any registry; no device): what a connected device reports; never produced here.
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {

    public int getProtocolType() {
        return 0;
    }
}
