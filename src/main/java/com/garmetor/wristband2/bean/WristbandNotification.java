package com.garmetor.wristband2.bean;

/**
 * A message shown on the band. Type: 1 incoming call, 2 call answered, 3 call ended, 4 SMS, then
 * one per app; -1 for any other app.
 */
public class WristbandNotification {

    /**
     * Zero until set, which matches none of the listed types.
     */
    private byte type;
    private String name;
    private String content;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Name and content stay null until their setters run.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
