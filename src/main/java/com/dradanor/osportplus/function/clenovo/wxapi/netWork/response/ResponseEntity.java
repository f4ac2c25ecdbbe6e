package com.dradanor.osportplus.function.clenovo.wxapi.netWork.response;

/**
 * Parsed by fastjson from the server's answer; the field names stateCode, msg and data must match
 * the JSON keys. data holds the event's own JSON (e.g. ResponseQRC).
 */
public class ResponseEntity {

    /**
     * A key missing from the JSON leaves stateCode at 0 and leaves msg and data null.
     */
    private int stateCode;
    private String msg;
    private String data;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
