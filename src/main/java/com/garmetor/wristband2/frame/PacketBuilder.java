package com.garmetor.wristband2.frame;

import com.garmetor.wristband2.utils.BytesUtil;

/**
 * Frame layout: an 8-byte header (0xAB, flags, payload length, CRC-16 of the payload, sequence id;
 * the numbers big-endian) and then the payload, which may arrive spread over several chunks. An
 * ack is a bare header with the ack flag set, the error flag asking for a resend.
 */
public class PacketBuilder {

    /**
     * Header bytes: 0 magic, 1 flags, 2-3 length, 4-5 CRC, 6-7 sequence.
     */
    static final int HEADER_SIZE = 8;
    private static final byte MAGIC = (byte) 0xAB;
    private static final int FLAG_ACK = 0x10;
    private static final int FLAG_ERROR = 0x20;

    /**
     * Non-null only while a frame is partly received.
     */
    private byte[] pending;
    private int received;
    private int crc;
    private int sequence;
    private byte[] payload;

    public static byte[] buildFrame(byte[] payload, int sequence) {
        // A 3-byte payload gives an 11-byte frame with a length field of 3.
        byte[] frame = header(0, payload.length, crc16(payload), sequence);
        byte[] buff = new byte[HEADER_SIZE + payload.length];
        System.arraycopy(frame, 0, buff, 0, HEADER_SIZE);
        System.arraycopy(payload, 0, buff, HEADER_SIZE, payload.length);
        return buff;
    }

    public static byte[] buildPacket(boolean error, int sequence) {
        // An ack carries a length of 0 and a CRC of 0; its flags are 0x10, or 0x30 when asking for
        // a resend.
        return header(FLAG_ACK | (error ? FLAG_ERROR : 0), 0, 0, sequence);
    }

    public static byte[] buildResponse(boolean resend, int sequence) {
        return buildPacket(resend, sequence);
    }

    public static AckFrame parseAck(byte[] chunk) {
        // Anything other than exactly a bare header with the ack flag set is not an ack, including
        // a data frame with an empty payload.
        if (chunk.length != HEADER_SIZE || chunk[0] != MAGIC || (chunk[1] & FLAG_ACK) == 0) {
            return null;
        }
        return new AckFrame((chunk[1] & FLAG_ERROR) != 0, BytesUtil.bytes2Int(chunk, 6, 2, true));
    }

    private static byte[] header(int flags, int length, int crc, int sequence) {
        byte[] header = new byte[HEADER_SIZE];
        header[0] = MAGIC;
        header[1] = (byte) flags;
        BytesUtil.putInt(header, 2, 2, length);
        BytesUtil.putInt(header, 4, 2, crc);
        BytesUtil.putInt(header, 6, 2, sequence);
        return header;
    }

    /**
     * CRC-16/CCITT-FALSE.
     */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                // Bits shifted past bit 15 never come back down, so one mask at the end suffices;
                // "123456789" gives 0x29B1.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * Adds a received chunk.
     *
     * @return 1 when a whole frame is in and its payload can be taken, 2 when the frame is broken
     * and the peer must resend it, 0 otherwise (more chunks expected, or a stray chunk dropped)
     */
    public int classify(byte[] chunk) {
        int offset = 0;
        if (pending == null) {
            // With no frame in progress, a chunk without a full header and the magic byte is
            // dropped.
            if (chunk.length < HEADER_SIZE || chunk[0] != MAGIC) {
                return 0;
            }
            // A header whose length is 0 completes the frame at once.
            pending = new byte[BytesUtil.bytes2Int(chunk, 2, 2, true)];
            crc = BytesUtil.bytes2Int(chunk, 4, 2, true);
            // Kept after the frame ends, so the caller knows which sequence to ack or to ask to
            // resend.
            sequence = BytesUtil.bytes2Int(chunk, 6, 2, true);
            received = 0;
            offset = HEADER_SIZE;
        }
        int count = chunk.length - offset;
        // More bytes than the header promised mean the frame is broken, and the partial frame is
        // dropped.
        if (received + count > pending.length) {
            reset();
            return 2;
        }
        // Continuation chunks are appended whole, with no header check.
        System.arraycopy(chunk, offset, pending, received, count);
        received += count;
        if (received < pending.length) {
            return 0;
        }
        byte[] frame = pending;
        // Cleared before the CRC check, so the next chunk starts a new frame either way.
        reset();
        // An empty payload needs a CRC of 0xFFFF, so an ack header passed here yields 2.
        if (crc16(frame) != crc) {
            return 2;
        }
        payload = frame;
        return 1;
    }

    public byte[] takePayload() {
        byte[] result = payload;
        // Each payload is handed out only once.
        payload = null;
        return result;
    }

    public boolean hasPending() {
        return pending != null;
    }

    public int getSequence() {
        return sequence;
    }

    public void reset() {
        pending = null;
    }

    public static class AckFrame {

        private final boolean error;
        private final int sequenceId;

        AckFrame(boolean error, int sequenceId) {
            this.error = error;
            this.sequenceId = sequenceId;
        }

        public boolean isError() {
            return error;
        }

        public int getSequenceId() {
            return sequenceId;
        }
    }
}
