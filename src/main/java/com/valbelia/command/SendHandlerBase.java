package com.valbelia.command;

/**
 * Payload field writers of the command builders; every field is written low byte first.
 */
public class SendHandlerBase {

    public static class ByteDecoder {

        /** 2-byte id at the start of the payload. */
        public static void writeId(byte[] buf, int id) {
            // Overwrites bytes 0 and 1 of buf.
            writeShort(buf, 0, id);
        }

        public static void writeShort(byte[] buf, int off, int value) {
            // Low byte first, keeping the low 16 bits of value: 0x1234 gives 34 12. buf must have
            // room at off.
            buf[off] = (byte) value;
            buf[off + 1] = (byte) (value >> 8);
        }

        public static void writeUInt16(byte[] buf, int off, short value) {
            // The short is sign-extended on the way, which changes only bits writeShort drops;
            // (short) -1 gives FF FF.
            writeShort(buf, off, value);
        }

        /** 3 bytes. */
        public static void writeInt(byte[] buf, int off, int value) {
            // Bits above 24 are dropped: 0x01020304 gives 04 03 02.
            writeShort(buf, off, value);
            buf[off + 2] = (byte) (value >> 16);
        }

        /** 4 bytes. */
        public static void writeLong(byte[] buf, int off, long value) {
            // Only the low 32 bits of value are written: 0x0102030405L gives 05 04 03 02.
            writeInt(buf, off, (int) value);
            buf[off + 3] = (byte) (value >> 24);
        }

        /** 4 bytes. */
        public static void writeWord(byte[] buf, int off, int value) {
            writeLong(buf, off, value);
        }

        /** 4 bytes at the start of the payload. */
        public static void writeUInt32(byte[] buf, int value) {
            writeLong(buf, 0, value);
        }
    }
}
