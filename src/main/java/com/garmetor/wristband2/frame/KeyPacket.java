/*
 * Reads and writes one key record: a key id byte, a two-byte length and that many payload bytes.
 * Only the lowest bit of the second byte counts toward the length, in both parse and encode, so a
 * length runs from 0 to 511.
 */
package com.garmetor.wristband2.frame;

public class KeyPacket {

    private static final String TAG = "KeyPacket";
    private static final boolean DEBUG = false;

    public static final int HEADER_LENGTH = 3; // 1 + 2: (1:keyId, 2:payloadLength)

    private byte keyId;
    private int payloadLength;
    private byte[] payload;

    private KeyPacket() {

    }

    /**
     * Returns null when the three header bytes are missing or when fewer bytes follow than the
     * length declares. Extra bytes after the payload are ignored here, and CommandPacket.parse
     * uses the length to step to the next record.
     */
    public static KeyPacket parse(byte[] raw) {
        if (raw.length < HEADER_LENGTH) {
            return null;
        }

        KeyPacket packet = new KeyPacket();
        packet.keyId = raw[0];
        // Example: bytes 0x01, 0x2C give 256 + 44 = 300.
        packet.payloadLength = (raw[1] << 8) & 0x100 |
                (raw[2] & 0xFF);
        if (raw.length < HEADER_LENGTH + packet.payloadLength) {
            return null;
        }

        packet.payload = new byte[packet.payloadLength];
        System.arraycopy(raw, HEADER_LENGTH, packet.payload, 0, packet.payloadLength);
        return packet;
    }

    public static byte[] encode(byte keyId, byte[] payload) {
        byte[] buff;
        // A null payload encodes as a header with length zero, the same bytes an empty array
        // gives.
        if (payload != null) {
            buff = new byte[HEADER_LENGTH + payload.length];
            System.arraycopy(payload, 0, buff, HEADER_LENGTH, payload.length);
            buff[0] = keyId;
            buff[1] = (byte) ((payload.length >> 8) & 0x1);
            buff[2] = (byte) (payload.length & 0xFF);
        } else {
            buff = new byte[HEADER_LENGTH];
            buff[0] = keyId;
            buff[1] = 0;
            buff[2] = 0;
        }

        return buff;
    }

    public byte getKeyId() {
        return keyId;
    }

    public void setKeyId(byte keyId) {
        this.keyId = keyId;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    @Override
    public String toString() {
        return "key: " + keyId + ", " +
                "payloadLength: " + payloadLength;
    }
}
