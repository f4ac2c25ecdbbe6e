/*
 * Builds FunDoCommand packets for firmware info, flash transfer and custom dials, and pairs each
 * with a Parser inside a Request. A public method builds its packet through command, dialQuery or
 * dialSet, and request() attaches a ReplyNotifier. When the task finishes, dispatch uses
 * Parser.find to pick the reply by command, key and, for dial replies, the echoed type, then
 * passes Parser.parse's result on. A reply key is always the request key plus 1. One
 * RequestBuilder, tied to the owner, is shared by every Request an instance makes.
 */
package com.obvelio.fundo;

import com.obvelio.fundo.bean.DialInfo;
import com.obvelio.fundo.bean.FirmwareInfo;
import com.obvelio.fundo.bean.TransferMessages;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.LeDeviceConnection;
import com.valbelia.bluetooth.conn.PacketSendTask;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

/**
 * Requests the SDK sends on its own: firmware info, custom dial management and flash data
 * negotiation. Each method returns a Request that is aimed at a connection, sent, and whose reply is
 * parsed into the request's data type. A reply that is there but cannot be read gives null data; no
 * reply of the expected kind gives onReplies (unsupported).
 *
 * <p>Custom dial commands are command 0x16: queries are key 0x01 (reply 0x02) with payload
 * [0, query type], settings are key 0x03 (reply 0x04) with payload [0, setting type, ...]; a reply
 * starts with the same two bytes. Ids and sizes in dial payloads are sent high byte first.
 */
public class DeviceCommands {
    /**
     * Replies come back on key + 1: 0x13 for firmware info, 0x02 for flash, 0x02 for dial queries
     * and 0x04 for dial settings.
     */
    static final int CMD_INFO = 0x01;
    static final int KEY_FIRMWARE_INFO = 0x12;
    static final int CMD_FLASH = 0x14;
    static final int KEY_REQUIRE_WRITE = 0x01;
    static final int CMD_DIAL = 0x16;
    static final int KEY_DIAL_QUERY = 0x01;
    static final int KEY_DIAL_SET = 0x03;

    /**
     * Query types go in payload byte 1 of key 0x01 and are echoed in byte 1 of the reply.
     */
    static final int QUERY_STATUS = 0;
    static final int QUERY_ID_LIST = 1;
    static final int QUERY_COMPAT = 2;
    static final int QUERY_BACKGROUND_COMPAT = 3;
    /**
     * Setting types go in payload byte 1 of key 0x03 and are echoed in the reply.
     */
    static final int SET_SWITCH = 0;
    static final int SET_DELETE = 1;
    static final int SET_BACKGROUND = 2;
    static final int SET_PUSH_DIAL = 3;
    static final int SET_DELETE_BACKGROUND = 4;
    static final int SET_CANCEL_PUSH = 5;

    /**
     * Shared by every Request and ReplyNotifier this instance creates.
     */
    private final RequestBuilder builder;

    private DeviceCommands(Object owner) {
        builder = new RequestBuilder(owner);
    }

    /** Replies are delivered only while owner is alive. */
    public static DeviceCommands of(Object owner) {
        return new DeviceCommands(owner);
    }

    /**
     * Same as of.
     */
    public static DeviceCommands newRequest(Object owner) {
        return new DeviceCommands(owner);
    }

    public Request<FirmwareInfo> queryCompatInfo() {
        // subType -1 skips the echo check, since this reply does not start with [0, type].
        return request(command(CMD_INFO, KEY_FIRMWARE_INFO, null), new Parser<FirmwareInfo>(CMD_INFO, KEY_FIRMWARE_INFO + 1, -1) {
            @Override
            FirmwareInfo parse(byte[] data) {
                // The version is three bytes at 0-2, low byte first, then a byte at 3, then the
                // platform code at 4-6.
                if (data.length < 7) return null;
                // Bytes 05 02 00 give 0x000205 = 517.
                int versionCode = (data[0] & 0xFF) | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16;
                int platformCode = (data[4] & 0xFF) | (data[5] & 0xFF) << 8 | (data[6] & 0xFF) << 16;
                // The protocol is read only from a 9-byte reply. Bytes 1 and 2 give "1.2". A
                // shorter reply gives "".
                String protocol = data.length >= 9 ? (data[7] & 0xFF) + "." + (data[8] & 0xFF) : "";
                return new FirmwareInfo(versionCode, data[3] & 0xFF, platformCode, protocol);
            }
        });
    }

    public Request<DialInfo.DialSupport> getStatus() {
        return dialQuery(QUERY_STATUS, new Parser<DialInfo.DialSupport>(CMD_DIAL, KEY_DIAL_QUERY + 1, QUERY_STATUS) {
            @Override
            DialInfo.DialSupport parse(byte[] data) {
                // Seven bytes are needed: two echoed bytes, the flags byte at 2 and a big-endian
                // int at 3-6.
                if (data.length < 7) return null;
                int flags = data[2] & 0xFF;
                // Flag bits 0, 1 and 2 become the three booleans in that order.
                return new DialInfo.DialSupport((flags & 1) != 0, (flags & 2) != 0, (flags & 4) != 0, readInt32Be(data, 3));
            }
        });
    }

    /**
     * This alias and the ones that follow build the same request as the method they call.
     */
    public Request<DialInfo.DialSupport> customClockDialGetStatus() {
        return getStatus();
    }

    public Request<DialInfo.DialSupport> firmwareStatus() {
        return getStatus();
    }

    public Request<DialInfo.DialSupport> queryDialStatus() {
        return getStatus();
    }

    /** Reply: [0, 1, preset count, preset ids (4 each), custom count, custom ids (4 each)]. */
    public Request<DialInfo.DialPresets> getDialIdList() {
        return dialQuery(QUERY_ID_LIST, new Parser<DialInfo.DialPresets>(CMD_DIAL, KEY_DIAL_QUERY + 1, QUERY_ID_LIST) {
            @Override
            DialInfo.DialPresets parse(byte[] data) {
                // The preset count is at byte 2, and the preset ids start at byte 3.
                if (data.length < 3) return null;
                int presetCount = data[2] & 0xFF;
                // The custom count follows the preset ids. Two presets put it at byte 3 + 8 = 11.
                int customAt = 3 + presetCount * 4;
                // Each length check runs before the matching ids are read, so a short reply gives
                // null data, not an index error.
                if (data.length < customAt + 1) return null;
                int customCount = data[customAt] & 0xFF;
                // With customAt 11 and three custom ids, at least 24 bytes are required.
                if (data.length < customAt + 1 + customCount * 4) return null;
                int[] presets = new int[presetCount];
                for (int i = 0; i < presetCount; i++) presets[i] = readInt32Be(data, 3 + i * 4);
                int[] customs = new int[customCount];
                for (int i = 0; i < customCount; i++) customs[i] = readInt32Be(data, customAt + 1 + i * 4);
                return new DialInfo.DialPresets(presets, customs);
            }
        });
    }

    public Request<DialInfo.DialPresets> customClockDialGetDialIdList() {
        return getDialIdList();
    }

    public Request<DialInfo.DialPresets> queryDialIdList() {
        return getDialIdList();
    }

    /**
     * Reply: [0, 2, magic (4), support version, width (2), height (2), color mode, free space (4),
     * compat data...].
     */
    public Request<DialInfo.DialHeader> getCompatInfo() {
        return dialQuery(QUERY_COMPAT, new Parser<DialInfo.DialHeader>(CMD_DIAL, KEY_DIAL_QUERY + 1, QUERY_COMPAT) {
            @Override
            DialInfo.DialHeader parse(byte[] data) {
                // The fixed header is 16 bytes, and anything after it is copied to extra, which
                // may be empty.
                if (data.length < 16) return null;
                byte[] extra = new byte[data.length - 16];
                System.arraycopy(data, 16, extra, 0, extra.length);
                // Masking reads free space as unsigned: FF FF FF FF gives 4294967295, not -1.
                return new DialInfo.DialHeader(readInt32Be(data, 2), data[6] & 0xFF, readUInt16Be(data, 7), readUInt16Be(data, 9),
                        data[11] & 0xFF, readInt32Be(data, 12) & 0xFFFFFFFFL, extra);
            }
        });
    }

    public Request<DialInfo.DialHeader> customClockDialGetCompatInfo() {
        return getCompatInfo();
    }

    public Request<DialInfo.DialHeader> compatInfo() {
        return getCompatInfo();
    }

    /** Reply: [0, 3, support version, width (2), height (2), color mode, max size (4)]. */
    public Request<DialInfo.ImageInfo> getBackgroundCompatInfo() {
        return dialQuery(QUERY_BACKGROUND_COMPAT, new Parser<DialInfo.ImageInfo>(CMD_DIAL, KEY_DIAL_QUERY + 1, QUERY_BACKGROUND_COMPAT) {
            @Override
            DialInfo.ImageInfo parse(byte[] data) {
                // The header is 12 bytes, and max size at 8-11 is read unsigned.
                if (data.length < 12) return null;
                return new DialInfo.ImageInfo(data[2] & 0xFF, readUInt16Be(data, 3), readUInt16Be(data, 5), data[7] & 0xFF,
                        readInt32Be(data, 8) & 0xFFFFFFFFL);
            }
        });
    }

    public Request<DialInfo.ImageInfo> customClockDialGetBackgroundCompatInfo() {
        return getBackgroundCompatInfo();
    }

    public Request<DialInfo.ImageInfo> backgroundCompatInfo() {
        return getBackgroundCompatInfo();
    }

    public Request<Integer> switchTo(int dialId) {
        // The id is sent high byte first: 0x01020304 gives the payload [0, 0, 01, 02, 03, 04].
        return dialSet(SET_SWITCH, int32Be(dialId));
    }

    public Request<Integer> customClockDialSwitchTo(int dialId) {
        return switchTo(dialId);
    }

    public Request<Integer> switchDial(int dialId) {
        return switchTo(dialId);
    }

    public Request<Integer> deleteDial(int dialId) {
        return dialSet(SET_DELETE, int32Be(dialId));
    }

    public Request<Integer> customClockDialDeleteDial(int dialId) {
        return deleteDial(dialId);
    }

    public Request<Integer> deleteBackground() {
        // Empty args leave the payload as just [0, 4].
        return dialSet(SET_DELETE_BACKGROUND, new byte[0]);
    }

    public Request<Integer> customClockDialDeleteBackground() {
        return deleteBackground();
    }

    public Request<Integer> deleteDialBackground() {
        return deleteBackground();
    }

    /** Payload after [0, 3]: room index, dial size (4), feature count, features. */
    public Request<Integer> requirePushDial(int room, long size, byte[] features) {
        // Null features are sent as a count of 0.
        int count = features == null ? 0 : features.length;
        byte[] args = new byte[6 + count];
        args[0] = (byte) room;
        // Only the low 32 bits of size are sent.
        System.arraycopy(int32Be((int) size), 0, args, 1, 4);
        // The feature count occupies one byte.
        args[5] = (byte) count;
        if (count > 0) System.arraycopy(features, 0, args, 6, count);
        return dialSet(SET_PUSH_DIAL, args);
    }

    public Request<Integer> customClockDialRequirePushDial(int room, long size, byte[] features) {
        return requirePushDial(room, size, features);
    }

    /** Payload after [0, 2]: data size (4), width (2), height (2). */
    public Request<Integer> requirePushBackground(long size, int width, int height) {
        byte[] args = new byte[8];
        System.arraycopy(int32Be((int) size), 0, args, 0, 4);
        // Width and height are sent as 16-bit values, high byte first: 240 gives 00 F0.
        args[4] = (byte) (width >> 8);
        args[5] = (byte) width;
        args[6] = (byte) (height >> 8);
        args[7] = (byte) height;
        return dialSet(SET_BACKGROUND, args);
    }

    public Request<Integer> customClockDialRequirePushBackground(long size, int width, int height) {
        return requirePushBackground(size, width, height);
    }

    public Request<Integer> cancelPush() {
        return dialSet(SET_CANCEL_PUSH, new byte[0]);
    }

    public Request<Integer> customClockDialAbort() {
        return cancelPush();
    }

    /**
     * Asks the watch to take flash data (command 0x14, key 0x01). Payload, low byte first:
     * category, version, presence bits (1 offset, 2 compress mode and block size, 4 size,
     * 8 checksum), offset (4), compress mode, compress block size (2), size (4), checksum (4).
     * Reply (key 0x02): category, version, success, presence bits (1 compress mode and block size,
     * 2 window size), offset (4), compress mode, compress block size (2), window size.
     */
    public Request<TransferMessages.TransferResult> requireWriteFlashData(int category, int version, Long offset, Integer compressMode,
                                                                          Integer compressBlockSize, Long size, Long checksum) {
        // The payload is a fixed 18 bytes. Fields not given stay zero, and the presence bits tell
        // the watch which to read.
        byte[] payload = new byte[18];
        payload[0] = (byte) category;
        payload[1] = (byte) version;
        int present = 0;
        if (offset != null) {
            present |= 1;
            // The offset fills bytes 3-6, low byte first.
            putInt32Le(payload, 3, offset.intValue());
        }
        if (compressMode != null) {
            present |= 2;
            payload[7] = compressMode.byteValue();
            // The block size is sent only with a compress mode and defaults to 0 when missing.
            int blockSize = compressBlockSize == null ? 0 : compressBlockSize;
            payload[8] = (byte) blockSize;
            payload[9] = (byte) (blockSize >> 8);
        }
        if (size != null) {
            present |= 4;
            putInt32Le(payload, 10, size.intValue());
        }
        if (checksum != null) {
            present |= 8;
            putInt32Le(payload, 14, checksum.intValue());
        }
        // Written after every field is known. Offset and size given make 1 | 4 = 5.
        payload[2] = (byte) present;
        return request(command(CMD_FLASH, KEY_REQUIRE_WRITE, payload),
                new Parser<TransferMessages.TransferResult>(CMD_FLASH, KEY_REQUIRE_WRITE + 1, -1) {
                    @Override
                    TransferMessages.TransferResult parse(byte[] data) {
                        // Twelve bytes are required whatever the flags say.
                        if (data.length < 12) return null;
                        int flags = data[3] & 0xFF;
                        // The offset is read unsigned, as with the dial sizes.
                        long replyOffset = readInt32Le(data, 4) & 0xFFFFFFFFL;
                        // Mode and block size are null unless bit 0 is set. The window is null
                        // unless bit 1 is set.
                        Integer mode = (flags & 1) != 0 ? data[8] & 0xFF : null;
                        Integer blockSize = (flags & 1) != 0 ? (data[9] & 0xFF) | (data[10] & 0xFF) << 8 : null;
                        Integer window = (flags & 2) != 0 ? data[11] & 0xFF : null;
                        // Success only when byte 2 is exactly 1.
                        return new TransferMessages.TransferResult(data[0] & 0xFF, data[1] & 0xFF, data[2] == 1, replyOffset,
                                mode, blockSize, window);
                    }
                });
    }

    private <T> Request<T> dialQuery(int type, Parser<T> parser) {
        // The leading 0 is what Parser.find expects in byte 0 of the echoed reply.
        return request(command(CMD_DIAL, KEY_DIAL_QUERY, new byte[]{0, (byte) type}), parser);
    }

    private Request<Integer> dialSet(final int type, byte[] args) {
        // payload[0] stays 0 from array initialisation, as find requires of the reply.
        byte[] payload = new byte[2 + args.length];
        payload[1] = (byte) type;
        System.arraycopy(args, 0, payload, 2, args.length);
        return request(command(CMD_DIAL, KEY_DIAL_SET, payload), new Parser<Integer>(CMD_DIAL, KEY_DIAL_SET + 1, type) {
            @Override
            Integer parse(byte[] data) {
                // The status byte at 2 becomes the data. A shorter reply gives null.
                return data.length < 3 ? null : data[2] & 0xFF;
            }
        });
    }

    private static FunDoCommand command(int commandId, int keyId, byte[] payload) {
        return FunDoCommand.newBuilder().setCommandId(commandId).setKeyId(keyId).setPayload(payload).build();
    }

    private <T> Request<T> request(FunDoCommand command, Parser<T> parser) {
        // Each request gets its own notifier and parser.
        return new Request<>(builder, command, new ReplyNotifier<>(builder, parser));
    }

    /**
     * Can be negative when the top bit is set, so callers mask with 0xFFFFFFFFL where they need an
     * unsigned value.
     */
    static int readInt32Be(byte[] data, int off) {
        return (data[off] & 0xFF) << 24 | (data[off + 1] & 0xFF) << 16 | (data[off + 2] & 0xFF) << 8 | (data[off + 3] & 0xFF);
    }

    static int readUInt16Be(byte[] data, int off) {
        return (data[off] & 0xFF) << 8 | (data[off + 1] & 0xFF);
    }

    static int readInt32Le(byte[] data, int off) {
        return (data[off] & 0xFF) | (data[off + 1] & 0xFF) << 8 | (data[off + 2] & 0xFF) << 16 | (data[off + 3] & 0xFF) << 24;
    }

    /**
     * Low byte first: 0x12345678 is written as 78 56 34 12.
     */
    static void putInt32Le(byte[] data, int off, int value) {
        data[off] = (byte) value;
        data[off + 1] = (byte) (value >> 8);
        data[off + 2] = (byte) (value >> 16);
        data[off + 3] = (byte) (value >> 24);
    }

    static byte[] int32Be(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Finds the reply among the packets of a finished request and reads its payload. */
    abstract static class Parser<T> {
        private final int commandId;
        private final int keyId;
        private final int subType;

        /** @param subType the echoed second payload byte of dial replies, or -1 */
        Parser(int commandId, int keyId, int subType) {
            this.commandId = commandId;
            this.keyId = keyId;
            this.subType = subType;
        }

        /**
         * Packets that are not FunDoCommand are skipped, and the first match is returned.
         */
        FunDoCommand find(List<Packet> packets) {
            for (Packet packet : packets) {
                if (packet instanceof FunDoCommand) {
                    FunDoCommand command = (FunDoCommand) packet;
                    byte[] payload = command.getPayload();
                    if (command.getCommandId() == commandId && command.getKeyId() == keyId
                            && (subType < 0 || (payload.length >= 2 && payload[0] == 0 && (payload[1] & 0xFF) == subType))) {
                        return command;
                    }
                }
            }
            // Null makes dispatch report the responses without data.
            return null;
        }

        abstract T parse(byte[] payload);
    }

    private static final class ReplyNotifier<T> extends ResponseNotifier<T> {
        private final Parser<T> parser;

        ReplyNotifier(RequestBuilder builder, Parser<T> parser) {
            super(builder);
            this.parser = parser;
        }

        @Override
        void dispatch(ResponseCallback<T> callback, BluetoothLeDevice device, LeDeviceConnection connection, PacketSendTask task,
                      List<Packet> responses, Packet end) {
            FunDoCommand reply = parser.find(responses);
            if (reply == null) {
                // No matching reply, so the callback gets the responses without parsed data.
                notifyResponses(callback, device, connection, task, responses);
            } else {
                // The parsed value may be null when the payload is too short.
                notifyResponsesWithData(callback, device, connection, task, responses, parser.parse(reply.getPayload()));
            }
        }
    }

    /**
     * A request ready to be aimed and sent. The several names for each step are those used by
     * the SDK's callers; they do the same.
     */
    public static class Request<T> extends RequestSender<T> {

        Request(RequestBuilder builder, FunDoCommand command, ResponseNotifier<T> notifier) {
            super(builder, command, null, notifier);
            // Requests wait for the reply by default, which the parsers need.
            setWaitResponse(true);
        }

        @Override
        public Request<T> setConnection(LeDeviceConnection connection) {
            super.setConnection(connection);
            return this;
        }

        public Request<T> target(LeDeviceConnection connection) {
            return setConnection(connection);
        }

        public Request<T> on(LeDeviceConnection connection) {
            return setConnection(connection);
        }

        public Request<T> forDevice(LeDeviceConnection connection) {
            return setConnection(connection);
        }

        public Request<T> connection(LeDeviceConnection connection) {
            return setConnection(connection);
        }

        /** Whether the task waits for the watch's reply (the default) or ends once written. */
        public Request<T> waitResponse(boolean wait) {
            setWaitResponse(wait);
            return this;
        }

        public Request<T> retry(boolean retry) {
            // true allows one retry, false none.
            setRetryCount(retry ? 1 : 0);
            return this;
        }

        /** Callbacks on the main thread when true, else on the connection's thread. */
        public Request<T> setExtraFlag(Boolean onMain) {
            setCallbackOnMain(onMain);
            return this;
        }

        public Request<T> silent(boolean onMain) {
            return setExtraFlag(onMain);
        }

        public Request<T> setSilent(boolean onMain) {
            return setExtraFlag(onMain);
        }

        /** RequestSender queues every request in normal order, whatever the flag. */
        public Request<T> highPriority(boolean high) {
            // The flag is ignored.
            return this;
        }

        public Request<T> urgent(boolean urgent) {
            return highPriority(urgent);
        }

        public PacketSendTask enqueue(ResponseCallback<T> callback) {
            return sendWithCallback(callback);
        }

        public PacketSendTask callback(ResponseCallback<T> callback) {
            return sendWithCallback(callback);
        }

        public PacketSendTask submit(ResponseCallback<T> callback) {
            return sendWithCallback(callback);
        }

        public PacketSendTask execute(ResponseCallback<T> callback) {
            return sendWithCallback(callback);
        }

        /**
         * Sends without a callback, so no parsed data is delivered.
         */
        public PacketSendTask execute() {
            return send();
        }

        public PacketSendTask send(ResponseCallback<T> callback) {
            return sendWithCallback(callback);
        }
    }
}
