package com.valbelia.bluetooth.pkt;

import java.util.Arrays;

/**
 * One unit written to or read from the watch. FunDo.FunDoCommand is the framed kind; bytes that
 * are not a FunDo frame (for example raw custom file blocks) travel as they are.
 */
public abstract class Packet {

    /** The encoded bytes, a fresh copy on every call. */
    public abstract byte[] toBytes();

    /**
     * Same bytes as toBytes(), so a fresh copy on every call.
     */
    public byte[] getBytes() {
        return toBytes();
    }

    /** True while more packets of the same reply are still to come. */
    public boolean isAck() {
        // The defaults here describe a packet that gets no reply. Framed kinds override what they
        // need.
        return false;
    }

    /** Whether the watch answers this packet with a reply of its own. */
    public boolean expectsResponse() {
        return false;
    }

    /** Reply timeout wanted by this packet, or null for the sender's default. */
    public Long getResponseTimeout() {
        return null;
    }

    /** Whether other is a reply to this packet. */
    public boolean matches(Packet other) {
        return false;
    }

    /** Frames that may be split into several FunDo parts when longer than one app packet. */
    public boolean isLongPacket() {
        return false;
    }

    /**
     * Parses incoming bytes. It never fails: anything that is not a complete FunDo frame becomes a
     * RawPacket.
     */
    public static class PacketBuilder {

        /** A FunDo frame when the bytes hold a complete valid one, else the raw bytes. */
        public static Packet parse(byte[] data) {
            return fromBytes(data, false);
        }

        /**
         * The longPacket flag is set only on a parsed frame. Raw bytes drop it.
         */
        public static Packet fromBytes(byte[] data, boolean longPacket) {
            FunDo.FunDoCommand command = FunDo.FunDoCommand.FunDoPacketFactory.parseOrNull(data);
            if (command == null) {
                return new RawPacket(data);
            }
            command.longPacket = longPacket;
            return command;
        }
    }

    /**
     * The bytes are copied on the way in and on the way out. Changing the caller's array later, or
     * the array returned by toBytes, never changes this packet.
     */
    private static final class RawPacket extends Packet {
        private final byte[] data;

        RawPacket(byte[] data) {
            this.data = data.clone();
        }

        @Override
        public byte[] toBytes() {
            return data.clone();
        }

        @Override
        public String toString() {
            return "RawPacket" + Arrays.toString(data);
        }
    }
}
