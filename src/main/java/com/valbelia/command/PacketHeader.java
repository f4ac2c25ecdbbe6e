package com.valbelia.command;

import com.valbelia.bluetooth.pkt.FunDo;

/**
 * Builds the 8 header bytes of a FunDo frame for a command chunk from PayloadBuilder: magic,
 * flags, chunk length, CRC-16 of the chunk and sequence id (see FunDo for the layout).
 */
public class PacketHeader {

    /** Header of a request that expects a reply. */
    public byte[] build(int sequence, byte[] chunk) {
        return build(0, 0, sequence, chunk);
    }

    /**
     * @param ackType   ack type, flag bits 2-3
     * @param replyType reply type, flag bits 0-1; non-zero for packets that answer the watch
     */
    public byte[] build(int ackType, int replyType, int sequence, byte[] chunk) {
        byte[] header = new byte[FunDo.HEADER_LENGTH];
        header[0] = (byte) FunDo.MAGIC;
        // Ack type goes in bits 2-3 and reply type in bits 0-1, higher bits masked off: ackType 1
        // and replyType 2 give 0x06.
        header[1] = (byte) ((ackType & 0x03) << 2 | (replyType & 0x03));
        // Length, CRC and sequence go high byte first, each keeping only its low 16 bits; a
        // 300-byte chunk gives 0x01 0x2C.
        header[2] = (byte) (chunk.length >> 8);
        header[3] = (byte) chunk.length;
        int crc = FunDo.crc16(chunk, 0, chunk.length);
        header[4] = (byte) (crc >> 8);
        header[5] = (byte) crc;
        header[6] = (byte) (sequence >> 8);
        header[7] = (byte) sequence;
        return header;
    }
}
