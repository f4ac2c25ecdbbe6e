/*
 * Bean that fastjson fills from the QR code reply, taking the device MAC and WeChat URL from the
 * mac and wxurl properties.
 */
package com.dradanor.osportplus.function.clenovo.wxapi.netWork.response;

public class ResponseQRC {

    private String mac;
    private String wxurl;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWxurl() {
        return wxurl;
    }

    public void setWxurl(String wxurl) {
        this.wxurl = wxurl;
    }
}
