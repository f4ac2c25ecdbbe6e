/*
 * Describes a device kind by a display name, an icon id and a protocol number. All three are
 * stored as given with no checks, and the name may be null because the constructor accepts any
 * String.
 */
package com.dradanor.osportplus.bean;

public class DeviceType {
    private String deviceTypeName;
    private int iconId;
    private int protocol;

    public DeviceType(String deviceTypeName, int iconId, int protocol) {
        this.deviceTypeName = deviceTypeName;
        this.iconId = iconId;
        this.protocol = protocol;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
