package com.valbelia.bluetooth.pkt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The FunDo frame as it goes over the link; frame fields are high byte first (payload fields are
 * low byte first):
 * <pre>
 *  0  magic 0xBA
 *  1  flags: 0x40 more packets of this message follow, 0x20 last part of a split message,
 *            bits 2-3 ack type, bits 0-1 reply type (0 = request that expects a reply)
 *  2  length of the command chunk (2)
 *  4  CRC-16 of the command chunk (2)
 *  6  sequence id (2)
 *  8  command id (category)        } command chunk, built by
 *  9  version                      } com.valbelia.command.PayloadBuilder
 * 10  key id                       }
 * 11  payload length (2)           }
 * 13  payload
 * </pre>
 * The CRC does not cover the header, so flags can be changed without re-encoding.
 */
public final class FunDo {
    public static final int MAGIC = 0xBA;
    public static final int HEADER_LENGTH = 8;
    public static final int CHUNK_HEADER_LENGTH = 5;
    /**
     * 13 bytes come before the payload; a frame with an empty payload is exactly this long.
     */
    public static final int FRAME_HEADER_LENGTH = HEADER_LENGTH + CHUNK_HEADER_LENGTH;
    static final int FLAG_MORE = 0x40;
    static final int FLAG_LAST = 0x20;

    static final int CMD_INFO = 0x01;
    static final int CMD_NOTIFICATION = 0x06;
    static final int CMD_FLASH = 0x14;
    static final int CMD_REQUEST = 0xFD;
    static final int CMD_SET_KEY = 0xFF;
    static final int KEY_SESSION_REQUEST = 0x55;
    static final int KEY_SESSION_RESPONSE = 0x56;
    static final int KEY_WRITE_FLASH = 0x03;

    /**
     * Shared by all builders. Only the low 16 bits are sent, so ids repeat after 65536 frames, and
     * int overflow does not matter.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private FunDo() {
    }

    /** CRC-16/ARC (reflected polynomial 0xA001, initial value 0). */
    public static int crc16(byte[] buf, int off, int len) {
        // For the ASCII bytes 123456789 this gives 0xBB3D. off + len must lie within buf.
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= buf[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                // Shift right, and fold in the reflected polynomial when a 1 bit drops out.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /**
     * The key id only matters for command 0x01. Unknown commands get a plain FunDoCommand.
     */
    static FunDoCommand create(int commandId, int keyId) {
        switch (commandId) {
            case CMD_INFO:
                return keyId == KEY_SESSION_REQUEST || keyId == KEY_SESSION_RESPONSE
                        ? new FunDoSessionPacket() : new FunDoInfoPacket();
            case CMD_NOTIFICATION:
                return new FunDoNotificationPacket();
            case CMD_REQUEST:
                return new FunDoRequestPacket();
            case CMD_SET_KEY:
                return new FunDoSetKeyPacket();
            default:
                return new FunDoCommand();
        }
    }

    public static class FunDoCommand extends Packet {
        int flags;
        int sequenceId;
        int commandId;
        int version;
        int keyId;
        /**
         * Never null. While a frame is incomplete it holds only the bytes received so far.
         */
        byte[] payload = new byte[0];
        int payloadLength;
        boolean longPacket;
        private List<byte[]> fragments;

        FunDoCommand() {
        }

        public static FunDoCommandHolder newBuilder() {
            return new FunDoCommandHolder();
        }

        public int getCommandId() {
            return commandId;
        }

        /**
         * getCategory and getPacketType are aliases of getCommandId.
         */
        public int getCategory() {
            return commandId;
        }

        public int getPacketType() {
            return commandId;
        }

        public int getKeyId() {
            return keyId;
        }

        /**
         * getKey and getItem are aliases of getKeyId.
         */
        public int getKey() {
            return keyId;
        }

        public int getItem() {
            return keyId;
        }

        public int getSequenceId() {
            return sequenceId;
        }

        /**
         * getSeq and getSerial are aliases of getSequenceId.
         */
        public int getSeq() {
            return sequenceId;
        }

        public int getSerial() {
            return sequenceId;
        }

        public int getVersion() {
            return version;
        }

        public int getAckType() {
            // Bits 2-3 of flags. For example, flags 0x4D give ack type 3, reply type 1, with the
            // more flag set.
            return (flags >> 2) & 0x03;
        }

        public int getReplyType() {
            return flags & 0x03;
        }

        public boolean hasMoreFragments() {
            return (flags & FLAG_MORE) != 0;
        }

        /** The payload received so far. */
        public byte[] getPayload() {
            return payload;
        }

        public byte[] getData() {
            return payload;
        }

        /** The payload length the frame header announces. */
        public int getPayloadLength() {
            return payloadLength;
        }

        public void appendPayload(byte[] data) {
            // Builds a new array on each call, and the result is not checked against
            // payloadLength.
            byte[] joined = Arrays.copyOf(payload, payload.length + data.length);
            System.arraycopy(data, 0, joined, payload.length, data.length);
            payload = joined;
        }

        /** The raw pieces of a frame that never completed; getPacket then returns them joined. */
        public void setFragments(List<byte[]> fragments) {
            // The list is copied, but the byte arrays in it are shared.
            this.fragments = new ArrayList<>(fragments);
        }

        public byte[] getPacket() {
            return toBytes();
        }

        @Override
        public byte[] toBytes() {
            // Set fragments take precedence over the fields, so the received bytes come back
            // exactly as they arrived.
            if (fragments != null && !fragments.isEmpty()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (byte[] fragment : fragments) {
                    out.write(fragment, 0, fragment.length);
                }
                return out.toByteArray();
            }
            // For example, a 2-byte payload gives a 15-byte frame with chunk length 7.
            byte[] frame = new byte[FRAME_HEADER_LENGTH + payload.length];
            int chunkLength = CHUNK_HEADER_LENGTH + payload.length;
            frame[HEADER_LENGTH] = (byte) commandId;
            frame[HEADER_LENGTH + 1] = (byte) version;
            frame[HEADER_LENGTH + 2] = (byte) keyId;
            // Only the low 16 bits of the length are stored.
            putUInt16(frame, HEADER_LENGTH + 3, payload.length);
            System.arraycopy(payload, 0, frame, FRAME_HEADER_LENGTH, payload.length);
            // The header is filled after the chunk because the CRC at offset 4 is computed over
            // bytes 8 onward, which must be written first.
            frame[0] = (byte) MAGIC;
            frame[1] = (byte) flags;
            putUInt16(frame, 2, chunkLength);
            putUInt16(frame, 4, crc16(frame, HEADER_LENGTH, chunkLength));
            putUInt16(frame, 6, sequenceId);
            return frame;
        }

        @Override
        public boolean isAck() {
            return hasMoreFragments();
        }

        @Override
        public boolean expectsResponse() {
            // Reply type 0 marks a request that waits for a reply.
            return getReplyType() == 0;
        }

        @Override
        public boolean matches(Packet other) {
            // Compares the command id only; key id and sequence id are ignored.
            return other instanceof FunDoCommand && ((FunDoCommand) other).commandId == commandId;
        }

        @Override
        public boolean isLongPacket() {
            return longPacket;
        }

        /** Whether response answers this request: same command id. */
        public boolean matchesResponse(FunDoCommand response) {
            return response != null && response.commandId == commandId;
        }

        @Override
        public String toString() {
            return String.format("%s{0x%02X 0x%02X seq=0x%04X flags=0x%02X len=%d/%d}", getClass().getSimpleName(),
                    commandId, keyId, sequenceId, flags, payload.length, payloadLength);
        }

        /**
         * Builder returned by newBuilder() of FunDoCommand and its subclasses; the subclass built
         * follows from the command and key id, as when parsing.
         */
        public static class FunDoCommandHolder {
            private int flags;
            /**
             * Null means unset, so that build takes the next shared SEQUENCE value; an explicit 0
             * is kept.
             */
            private Integer sequenceId;
            private int commandId;
            private int version;
            private int keyId;
            private byte[] payload = new byte[0];

            FunDoCommandHolder() {
            }

            FunDoCommandHolder(int commandId) {
                this.commandId = commandId;
            }

            public FunDoCommandHolder setCommandId(int commandId) {
                this.commandId = commandId;
                return this;
            }

            public FunDoCommandHolder setKeyId(int keyId) {
                this.keyId = keyId;
                return this;
            }

            /**
             * Sets the key id, not the command id.
             */
            public FunDoCommandHolder setCommand(int keyId) {
                return setKeyId(keyId);
            }

            public FunDoCommandHolder setSequenceId(int sequenceId) {
                this.sequenceId = sequenceId;
                return this;
            }

            public FunDoCommandHolder setVersion(int version) {
                this.version = version;
                return this;
            }

            public FunDoCommandHolder setHasMoreFragments(boolean more) {
                flags = more ? flags | FLAG_MORE : flags & ~FLAG_MORE;
                return this;
            }

            public FunDoCommandHolder setLastFragment(boolean last) {
                flags = last ? flags | FLAG_LAST : flags & ~FLAG_LAST;
                return this;
            }

            public FunDoCommandHolder setAckType(int ackType) {
                // Keeps the other flag bits and uses only the low two bits of ackType, so 5 acts
                // as 1.
                flags = (flags & ~0x0C) | (ackType & 0x03) << 2;
                return this;
            }

            public FunDoCommandHolder setReplyType(int replyType) {
                flags = (flags & ~0x03) | (replyType & 0x03);
                return this;
            }

            /** A null payload sends none. */
            public FunDoCommandHolder setPayload(byte[] payload) {
                // Copied, so later changes to the caller's array do not reach the frame.
                this.payload = payload == null ? new byte[0] : payload.clone();
                return this;
            }

            public FunDoCommand build() {
                // Ids are masked to a byte before the subclass is chosen, so 0x101 builds the same
                // as 0x01.
                FunDoCommand command = create(commandId & 0xFF, keyId & 0xFF);
                command.flags = flags;
                // Each build without an explicit id takes a new sequence number, including each
                // call of getCommand.
                command.sequenceId = (sequenceId != null ? sequenceId : SEQUENCE.getAndIncrement()) & 0xFFFF;
                command.commandId = commandId & 0xFF;
                command.version = version & 0xFF;
                command.keyId = keyId & 0xFF;
                // Copied again so that several builds from one holder never share an array.
                command.payload = payload.clone();
                command.payloadLength = payload.length;
                return command;
            }

            public FunDoCommand getCommand() {
                return build();
            }
        }

        public static class FunDoPacketFactory {

            /**
             * Parses a frame whose payload may still be incomplete (the rest arrives later through
             * appendPayload). The CRC is checked when the whole chunk is present.
             *
             * @throws IllegalArgumentException not a FunDo frame, or a bad CRC
             */
            public static FunDoCommand parse(byte[] data) {
                return parse(data, false);
            }

            /**
             * @param complete true to refuse a frame whose payload is not all there
             * @throws IllegalArgumentException not a (complete) FunDo frame, or a bad CRC
             */
            public static FunDoCommand parse(byte[] data, boolean complete) {
                // Null or anything shorter than 13 bytes is rejected.
                if (data == null || data.length < FRAME_HEADER_LENGTH) {
                    throw new IllegalArgumentException("short packet");
                }
                if ((data[0] & 0xFF) != MAGIC) {
                    throw new IllegalArgumentException("no FunDo magic");
                }
                int chunkLength = getUInt16(data, 2);
                int payloadLength = getUInt16(data, HEADER_LENGTH + 3);
                // The chunk length must equal 5 plus the payload length; for example, a 10-byte
                // payload needs 15.
                if (chunkLength != CHUNK_HEADER_LENGTH + payloadLength) {
                    throw new IllegalArgumentException("inconsistent length");
                }
                // Bytes past the end of the frame are ignored.
                int available = Math.min(data.length, HEADER_LENGTH + chunkLength);
                // The CRC is only checked when the whole chunk is present; a partial frame passes
                // unchecked.
                if (available == HEADER_LENGTH + chunkLength) {
                    if (crc16(data, HEADER_LENGTH, chunkLength) != getUInt16(data, 4)) {
                        throw new IllegalArgumentException("bad CRC");
                    }
                } else if (complete) {
                    throw new IllegalArgumentException("short packet");
                }
                FunDoCommand command = create(data[HEADER_LENGTH] & 0xFF, data[HEADER_LENGTH + 2] & 0xFF);
                command.flags = data[1] & 0xFF;
                command.sequenceId = getUInt16(data, 6);
                command.commandId = data[HEADER_LENGTH] & 0xFF;
                command.version = data[HEADER_LENGTH + 1] & 0xFF;
                command.keyId = data[HEADER_LENGTH + 2] & 0xFF;
                command.payloadLength = payloadLength;
                // payload holds only what arrived, while payloadLength keeps the announced total.
                command.payload = Arrays.copyOfRange(data, FRAME_HEADER_LENGTH, available);
                return command;
            }

            /**
             * Requires a complete frame; any rejection becomes null.
             */
            static FunDoCommand parseOrNull(byte[] data) {
                try {
                    return parse(data, true);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }

        /**
         * Cuts the notification stream into frames. Received pieces are buffered until the frame
         * they start is complete; bytes that do not start a frame are handed back raw.
         */
        public static class Reassembler {
            private final LinkedList<byte[]> buffered = new LinkedList<>();
            private FunDoCommand pending;

            /**
             * @param data a received piece, or null to go on with what is buffered
             * @return the next frame or raw piece, or null when the buffered bytes do not hold a
             * complete frame yet (see getPendingCommand)
             */
            public ParseResult parse(byte[] data) {
                // Null and empty pieces add nothing, but the buffer is still processed.
                if (data != null && data.length > 0) {
                    buffered.add(data);
                }
                // Cleared on every call; it is set again only when a frame is waiting for its
                // remaining bytes.
                pending = null;
                if (buffered.isEmpty()) {
                    return null;
                }
                // Only the first byte of the first piece is checked. A piece that does not start
                // with the magic byte is handed back whole, even if a frame begins later inside
                // it.
                if ((buffered.getFirst()[0] & 0xFF) != MAGIC) {
                    ParseResult result = new ParseResult();
                    result.rawBytes = buffered.removeFirst();
                    return result;
                }
                byte[] joined = join();
                // Fewer than 13 bytes: wait for more, with no pending command yet.
                if (joined.length < FRAME_HEADER_LENGTH) {
                    return null;
                }
                // For example, a chunk length of 7 gives a 15-byte frame.
                int frameLength = HEADER_LENGTH + getUInt16(joined, 2);
                if (joined.length < frameLength) {
                    try {
                        // Parsed early to expose the header fields. An invalid header hands the
                        // first piece back raw.
                        pending = FunDoPacketFactory.parse(joined);
                    } catch (IllegalArgumentException e) {
                        return raw();
                    }
                    return null;
                }
                byte[] frame = Arrays.copyOf(joined, frameLength);
                // Counted before clearing; this decides between packet and reassembled.
                int pieces = buffered.size();
                buffered.clear();
                if (joined.length > frameLength) {
                    // Bytes after the frame stay buffered as one piece; parse(null) returns them.
                    buffered.add(Arrays.copyOfRange(joined, frameLength, joined.length));
                }
                ParseResult result = new ParseResult();
                try {
                    FunDoCommand command = FunDoPacketFactory.parse(frame, true);
                    if (pieces > 1) {
                        result.reassembled = command;
                    } else {
                        result.packet = command;
                    }
                } catch (IllegalArgumentException e) {
                    // A frame of full length with a bad CRC or inconsistent lengths comes back
                    // raw. The buffer is already past it.
                    result.rawBytes = frame;
                }
                return result;
            }

            private ParseResult raw() {
                ParseResult result = new ParseResult();
                // Removes the whole first piece, even when later pieces continue it.
                result.rawBytes = buffered.removeFirst();
                return result;
            }

            private byte[] join() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (byte[] piece : buffered) {
                    out.write(piece, 0, piece.length);
                }
                return out.toByteArray();
            }

            /** The frame whose start is buffered while the rest is still missing. */
            public FunDoCommand getPendingCommand() {
                return pending;
            }

            public int getBufferedCount() {
                return buffered.size();
            }

            /** Removes and returns the oldest buffered piece. */
            public byte[] pollBuffered() {
                // Cleared because the buffer no longer holds the bytes it was parsed from.
                pending = null;
                return buffered.poll();
            }

            public void reset() {
                buffered.clear();
                pending = null;
            }

            public static class ParseResult {
                /** A frame that came in one piece. */
                public FunDoCommand packet;
                /** A frame joined from several pieces. */
                public FunDoCommand reassembled;
                /** Bytes that are not a (valid) frame. */
                public byte[] rawBytes;
            }
        }
    }

    /** Device information requests and replies (command 0x01). */
    public static class FunDoInfoPacket extends FunDoCommand {
        /**
         * Built with command 0x01. Keys 0x55 and 0x56 still yield a FunDoSessionPacket.
         */
        public static FunDoCommandHolder newBuilder() {
            return new FunDoCommandHolder(CMD_INFO);
        }

        /**
         * Returns the key id.
         */
        public int getCommand() {
            return keyId;
        }
    }

    /** Bond authorisation exchange (command 0x01, keys 0x55 and 0x56). */
    public static class FunDoSessionPacket extends FunDoCommand {
        /**
         * Only yields a FunDoSessionPacket when key 0x55 or 0x56 is set; other keys build a
         * FunDoInfoPacket.
         */
        public static FunDoCommandHolder newBuilder() {
            return new FunDoCommandHolder(CMD_INFO);
        }

        public int getCommand() {
            return keyId;
        }
    }

    /** Phone notifications pushed to the watch (command 0x06). */
    public static class FunDoNotificationPacket extends FunDoCommand {
        public static FunDoCommandHolder newBuilder() {
            return new FunDoCommandHolder(CMD_NOTIFICATION);
        }
    }

    /** Link requests of the watch and their answers (command 0xFD). */
    public static class FunDoRequestPacket extends FunDoCommand {
        public static FunDoCommandHolder newBuilder() {
            return new FunDoCommandHolder(CMD_REQUEST);
        }
    }

    /** Session key handshake (command 0xFF). */
    public static class FunDoSetKeyPacket extends FunDoCommand {
        public static FunDoCommandHolder newBuilder() {
            return new FunDoCommandHolder(CMD_SET_KEY);
        }
    }

    /** One pack of a flash data transfer (command 0x14, key 0x03). */
    public static class WriteFlashPacketBuilder {
        /** Payload: pack total (2), pack index (2), low byte first, then the data. */
        public static FunDoCommand create(int packTotal, int packIndex, byte[] data, int off, int len) {
            // For example, packTotal 300 and packIndex 1 start the payload with 2C 01 01 00. Only
            // the low 16 bits of each are kept.
            byte[] payload = new byte[4 + len];
            payload[0] = (byte) packTotal;
            payload[1] = (byte) (packTotal >> 8);
            payload[2] = (byte) packIndex;
            payload[3] = (byte) (packIndex >> 8);
            // off + len must lie within data.
            System.arraycopy(data, off, payload, 4, len);
            // Flags stay 0, so the pack expects a reply, and its sequence id comes from the shared
            // counter.
            return new FunDoCommand.FunDoCommandHolder(CMD_FLASH).setKeyId(KEY_WRITE_FLASH).setPayload(payload).build();
        }
    }

    static int getUInt16(byte[] buf, int off) {
        // High byte first; for example, 0x01 0x2C gives 300.
        return (buf[off] & 0xFF) << 8 | (buf[off + 1] & 0xFF);
    }

    static void putUInt16(byte[] buf, int off, int value) {
        // Only the low 16 bits of value are stored.
        buf[off] = (byte) (value >> 8);
        buf[off + 1] = (byte) value;
    }
}
