/*
 * Splits a received byte array into a command header and its key packets, and builds that header
 * for sending. Byte 0 is the command id and the high nibble of byte 1 is the version. The
 * remaining bytes go to KeyPacket.parse over and over, and each record uses up three header bytes
 * plus its payload.
 */
package com.garmetor.wristband2.frame;

import java.util.ArrayList;
import java.util.List;

public class CommandPacket {

    private static final String TAG = "CmdPacket";
    private static final boolean DEBUG = false;

    private static final int DEFAULT_VERSION = 0;

    private static final int HEADER_SIZE = 2; // 1 + 1 (cmdId + version)

    private byte cmdId;
    private int version;
    private List<KeyPacket> keyPackets;

    private CommandPacket() {

    }

    /**
     * Returns null for input under two bytes. Example: {5, 0, 1, 0, 2, A, B} gives cmdId 5,
     * version 0 and key 1 with a two-byte payload; the five bytes left minus five ends the loop.
     */
    public static CommandPacket parse(byte[] raw) {
        if (raw.length < HEADER_SIZE) {
            return null;
        }

        CommandPacket packet = new CommandPacket();
        packet.cmdId = raw[0];
        packet.version = ((raw[1] >> 4) & 0x0F);
        packet.keyPackets = new ArrayList<>();

        int leftLength = raw.length - HEADER_SIZE;

        // Runs once even when no bytes follow the header, and the list then stays empty. Leftover
        // bytes that are too short to parse end the loop and are dropped.
        do {
            byte[] keyPacketRaw = new byte[leftLength];
            System.arraycopy(raw, raw.length - leftLength, keyPacketRaw, 0, keyPacketRaw.length);
            KeyPacket keyPacket = KeyPacket.parse(keyPacketRaw);
            if (keyPacket == null) {
                break;
            } else {
                packet.keyPackets.add(keyPacket);
                leftLength -= keyPacket.getPayloadLength() + KeyPacket.HEADER_LENGTH;
            }
        } while (leftLength > 0);

        return packet;
    }

    public static byte[] encode(byte cmdId, byte[] payload) {
        byte[] buff = new byte[HEADER_SIZE + payload.length];
        buff[0] = cmdId;
        buff[1] = (byte) ((defaultVersion() << 4) & 0xFF);
        System.arraycopy(payload, 0, buff, HEADER_SIZE, payload.length);
        return buff;
    }

    public static int defaultVersion() {
        return DEFAULT_VERSION;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setKeyPackets(List<KeyPacket> keyPackets) {
        this.keyPackets = keyPackets;
    }

    public List<KeyPacket> getKeyPackets() {
        return keyPackets;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "cmdId: " + cmdId + ", " +
                "version: " + version;
    }
}
