// Stand-in for the Realtek OTA SDK (not served by any registry; no device): the settings of one OTA run.
package com.realsil.sdk.dfu.model;

public class DfuConfig {

    private int channelType;
    private String address;
    private String filePath;
    private int protocolType;
    private int otaWorkMode;

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }
}
