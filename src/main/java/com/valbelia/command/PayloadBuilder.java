package com.valbelia.command;

import com.valbelia.bluetooth.pkt.FunDo;

/**
 * Builds the command chunk of a FunDo frame: command id, version 0, key id, payload length (2,
 * high byte first) and the payload. PacketHeader supplies the 8 header bytes that go before it.
 */
public class PayloadBuilder {

    public byte[] build(byte command, byte key, byte[] value) {
        // A null value and an empty one both give a bare chunk of CHUNK_HEADER_LENGTH bytes.
        int length = value == null ? 0 : value.length;
        byte[] chunk = new byte[FunDo.CHUNK_HEADER_LENGTH + length];
        chunk[0] = command;
        chunk[1] = 0;
        chunk[2] = key;
        // High byte first, low 16 bits only: a 300-byte value gives 0x01 0x2C.
        chunk[3] = (byte) (length >> 8);
        chunk[4] = (byte) length;
        if (length > 0) {
            System.arraycopy(value, 0, chunk, FunDo.CHUNK_HEADER_LENGTH, length);
        }
        return chunk;
    }
}
