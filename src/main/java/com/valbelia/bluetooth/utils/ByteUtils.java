/*
 * Fixed-width integer encoding on byte arrays. Every reader and writer works in place at an
 * offset, so off plus the field width must fit in buf, or an ArrayIndexOutOfBoundsException is
 * thrown. The wider readers and writers are built from the narrower ones (16, then 24, then 32
 * bits), so little-endian order is defined once, in readUInt16 and writeUInt16At. Writers keep
 * only the low bits of value that fit the field.
 */
package com.valbelia.bluetooth.utils;

/**
 * Little-endian readers and writers for the device protocol and the dial file formats (the
 * protocol sends multi-byte fields low byte first). The nested classes are the same operations
 * grouped the way their callers use them; BigEndian is the one exception.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static int readUInt16(byte[] buf) {
        return readUInt16(buf, 0);
    }

    public static int readUInt16(byte[] buf, int off) {
        // Masking each byte with 0xFF stops sign extension. For example, {0x34, 0x12} gives
        // 0x1234, and {0xFF, 0xFF} gives 65535 rather than -1.
        return (buf[off] & 0xFF) | (buf[off + 1] & 0xFF) << 8;
    }

    public static int readUInt16At(byte[] buf, int off) {
        return readUInt16(buf, off);
    }

    public static int readUInt24(byte[] buf, int off) {
        return readUInt16(buf, off) | (buf[off + 2] & 0xFF) << 16;
    }

    public static int readInt32(byte[] buf) {
        return readInt32At(buf, 0);
    }

    public static int readInt32At(byte[] buf, int off) {
        // The top byte shifted by 24 lands in the int sign bit, so {0xFF, 0xFF, 0xFF, 0xFF} reads
        // as -1. readUInt32At masks that same value into 4294967295.
        return readUInt24(buf, off) | (buf[off + 3] & 0xFF) << 24;
    }

    public static long readUInt32At(byte[] buf, int off) {
        return readInt32At(buf, off) & 0xFFFFFFFFL;
    }

    public static void writeUInt16At(byte[] buf, int off, int value) {
        // The (byte) cast keeps the low eight bits only. Writing 0x12345 stores 0x45 then 0x23 and
        // drops the 0x1.
        buf[off] = (byte) value;
        buf[off + 1] = (byte) (value >> 8);
    }

    public static void writeUInt16Le(byte[] buf, int off, int value) {
        writeUInt16At(buf, off, value);
    }

    public static void writeUInt24(byte[] buf, int off, int value) {
        writeUInt16At(buf, off, value);
        buf[off + 2] = (byte) (value >> 16);
    }

    public static void writeUInt32At(byte[] buf, int off, int value) {
        writeUInt24(buf, off, value);
        buf[off + 3] = (byte) (value >> 24);
    }

    public static void writeUInt32Le(byte[] buf, int off, int value) {
        writeUInt32At(buf, off, value);
    }

    /** Writes the value into the first four bytes. */
    public static void writeUInt32(byte[] buf, int value) {
        writeUInt32At(buf, 0, value);
    }

    public static void writeUInt32Head(byte[] buf, int value) {
        writeUInt32At(buf, 0, value);
    }

    public static final class ByteReader {
        private ByteReader() {
        }

        /**
         * The short cast restores the sign. For example, {0xFF, 0xFF} yields -1 here and through
         * readInt16, but 65535 from readUInt16.
         */
        public static short readShort(byte[] buf, int off) {
            return (short) ByteUtils.readUInt16(buf, off);
        }

        public static int readInt16(byte[] buf, int off) {
            return readShort(buf, off);
        }

        public static int readUInt16(byte[] buf, int off) {
            return ByteUtils.readUInt16(buf, off);
        }

        public static int getUInt16(byte[] buf, int off) {
            return ByteUtils.readUInt16(buf, off);
        }

        public static int readInt32(byte[] buf, int off) {
            return readInt32At(buf, off);
        }

        public static long readUInt32(byte[] buf, int off) {
            return readUInt32At(buf, off);
        }

        /** One unsigned byte. */
        public static long readUnsigned(byte[] buf, int off) {
            // The result is always in the range 0 to 255; a stored 0x80 gives 128, not -128.
            return buf[off] & 0xFF;
        }
    }

    public static final class FloatBits {
        private FloatBits() {
        }

        /** The raw bits of a little-endian IEEE float, for Float.intBitsToFloat. */
        public static int readIntBits(byte[] buf, int off) {
            // For example, the bytes {0x00, 0x00, 0x80, 0x3F} give 0x3F800000, which
            // Float.intBitsToFloat turns into 1.0f.
            return readInt32At(buf, off);
        }
    }

    public static final class Codec {
        private Codec() {
        }

        public static int readUInt16(byte[] buf) {
            return ByteUtils.readUInt16(buf);
        }

        public static int readUInt16At(byte[] buf, int off) {
            return ByteUtils.readUInt16At(buf, off);
        }

        public static int readInt32(byte[] buf) {
            return ByteUtils.readInt32(buf);
        }

        public static int readInt32At(byte[] buf, int off) {
            return ByteUtils.readInt32At(buf, off);
        }

        public static long readUInt32At(byte[] buf, int off) {
            return ByteUtils.readUInt32At(buf, off);
        }

        public static void writeUInt32(byte[] buf, int value) {
            ByteUtils.writeUInt32(buf, value);
        }
    }

    public static final class IntWriter {
        private IntWriter() {
        }

        public static void writeUInt32(byte[] buf, int off, int value) {
            writeUInt32At(buf, off, value);
        }
    }

    public static final class IntCodec {
        private IntCodec() {
        }

        public static int readUInt24(byte[] buf, int off) {
            return ByteUtils.readUInt24(buf, off);
        }

        public static void writeUInt24(byte[] buf, int off, int value) {
            ByteUtils.writeUInt24(buf, off, value);
        }
    }

    public static final class LittleEndian {
        private LittleEndian() {
        }

        public static void putUInt16(byte[] buf, int off, int value) {
            writeUInt16At(buf, off, value);
        }
    }

    public static final class BigEndian {
        private BigEndian() {
        }

        /**
         * The high byte comes first: 0x1234 is stored as {0x12, 0x34}, the reverse of
         * LittleEndian.putUInt16.
         */
        public static void putUInt16(byte[] buf, int off, int value) {
            buf[off] = (byte) (value >> 8);
            buf[off + 1] = (byte) value;
        }

        public static void putUInt32(byte[] buf, int off, int value) {
            // Writes the upper half and then the lower half, each big-endian, so 0x11223344
            // becomes {0x11, 0x22, 0x33, 0x44}.
            putUInt16(buf, off, value >> 16);
            putUInt16(buf, off + 2, value);
        }
    }
}
