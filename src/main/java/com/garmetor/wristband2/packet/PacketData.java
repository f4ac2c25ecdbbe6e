package com.garmetor.wristband2.packet;

/**
 * One key of a command: what is sent to the band and what each received key packet becomes.
 */
public class PacketData {

    /**
     * cmdId and keyId select the command and key. keyData is the payload and stays null when the
     * two-argument constructor is used.
     */
    private byte cmdId;
    private byte keyId;
    private byte[] keyData;

    public PacketData() {
    }

    public PacketData(byte cmdId, byte keyId) {
        this.cmdId = cmdId;
        this.keyId = keyId;
    }

    public PacketData(byte cmdId, byte keyId, byte[] keyData) {
        this(cmdId, keyId);
        this.keyData = keyData;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    public byte getKeyId() {
        return keyId;
    }

    public void setKeyId(byte keyId) {
        this.keyId = keyId;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public byte[] getKeyData() {
        return keyData;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }
}
