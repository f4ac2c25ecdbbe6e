/*
 * Reads little-endian integers from a byte array at a given offset, building 32-bit reads from two
 * 16-bit halves. Nothing checks bounds, so an offset too near the end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.valbelia.command;

/**
 * Little-endian readers of record payloads.
 */
public class Codec {

    public static class ByteDecoder {
        public static long readUInt8(byte[] buf, int off) {
            return buf[off] & 0xFF;
        }

        public static int readUInt16(byte[] buf, int off) {
            return (buf[off] & 0xFF) | (buf[off + 1] & 0xFF) << 8;
        }

        public static int readInt16(byte[] buf, int off) {
            // Casting to short sign-extends, so bytes FF FF read as -1.
            return (short) readUInt16(buf, off);
        }

        public static int readInt32(byte[] buf, int off) {
            return readUInt16(buf, off) | readUInt16(buf, off + 2) << 16;
        }

        public static long readUInt32(byte[] buf, int off) {
            // Masking undoes sign extension, so FF FF FF FF reads as 4294967295.
            return readInt32(buf, off) & 0xFFFFFFFFL;
        }
    }

    public static class IntDecoder {
        public static int readInt(byte[] buf, int off) {
            return ByteDecoder.readInt32(buf, off);
        }
    }
}
