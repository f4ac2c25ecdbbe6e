/*
 * Packs commands for a Bluetooth LE wearable into byte arrays and leaves sending them to callers.
 * Most methods fill a fixed-layout payload and wrap it with PayloadBuilder under a group byte and
 * a command id. They then build a header from the next value of the shared sequence counter and
 * that chunk, and return the header followed by the chunk. A second family builds ASCII text
 * commands through frameText, which adds a fixed prefix and the content length and never touches
 * the counter. The default Locale is mapped to a numeric language id through three lookup tables
 * filled once in the static initializer. The user-info packers also update the static weight and
 * height fields and persist values through Utils.saveObject.
 */
package com.valbelia.command;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every member is static, and the singleton returned by getInstance carries no instance fields, so
 * calling through it behaves the same as calling the static methods directly.
 */
public class BLEBluetoothManager {
    /**
     * Log tag used by the text alarm packer when it cannot read a field of an entry.
     */
    private static final String TAG = "BLEBluetoothManager";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static BLEBluetoothManager instance;

    /**
     * Shared by every binary packer. Each call takes one value with getAndIncrement, starting at
     * 0, so two packets built back to back get consecutive numbers even when they are built on
     * different threads. After Integer.MAX_VALUE the next value wraps to Integer.MIN_VALUE.
     * BLE_COMMAND_a2d_sendCustomFileData_pack and the text commands never use it.
     */
    private static AtomicInteger sequence = new AtomicInteger();

    public static BLEBluetoothManager getInstance() {
        // Locking on the class object makes concurrent first calls agree on one instance. Later
        // calls still take the lock.
        synchronized (BLEBluetoothManager.class) {
            if (instance == null) {
                instance = new BLEBluetoothManager();
            }
            return instance;
        }
    }

    // =========================================================================
    // 2. SYSTEM TIME
    // =========================================================================

    public static byte[] BLE_COMMAND_a2d_settime_pack() {
        // Uses the current moment in the default time zone and the 6-byte layout, which has no
        // hour-mode byte.
        return BLE_COMMAND_a2d_settime_pack(Calendar.getInstance());
    }

    /**
     * Command ID: 0x20
     * Payload: year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)
     *
     * @param date date and time
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Date date) {
        // Calendar.getInstance uses the default time zone, so the fields read later are local
        // wall-clock values for that instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return BLE_COMMAND_a2d_settime_pack(calendar);
    }

    /**
     * Command ID: 0x20
     * Payload: year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)
     * year is two digits (0-99), month is 1-12
     *
     * @param calendar date and time
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Calendar calendar) {
        // HOUR_OF_DAY is always 0-23, whatever the 12/24-hour display setting; only the 7-byte
        // variant tells the device which display mode to use.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;  // 0-based, so +1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // One byte per field, in the order the layout above gives. For 14:07:09 on day 5 of month
        // 3 in 2024 the payload is 24, 3, 5, 14, 7, 9.
        byte[] payload = new byte[6];
        payload[0] = (byte) (year % 100);  // Only two digits
        payload[1] = (byte) month;
        payload[2] = (byte) day;
        payload[3] = (byte) hour;
        payload[4] = (byte) minute;
        payload[5] = (byte) second;

        // Group byte 0x2 with command id 0x20. The chunk must be complete first, because the
        // header is built from it.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x20, payload);
        // Takes one sequence number even if the returned packet is never sent.
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        // The result is the header bytes immediately followed by the command chunk. The same
        // three-step ending appears in every binary packer below.
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Check whether the system uses 12-hour time.
     */
    public static boolean TIME_12_24_is12(Context context) {
        // Reads the Android system setting "time_12_24". When the setting is unset, the call
        // yields null.
        String sets = Settings.System.getString(context.getContentResolver(), "time_12_24");
        // Only the exact value "12" means 12-hour. Null, an empty string or "24" all give false,
        // so the device is told 24-hour by default.
        return !TextUtils.isEmpty(sets) && sets.equals("12");
    }

    /**
     * @param context Context
     * @return `byte[]`
     */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Context context) {
        // Chooses the 7-byte variant, using the current time and the hour mode from the system
        // setting.
        return BLE_COMMAND_a2d_settime_pack(TIME_12_24_is12(context));
    }

    /**
     * @param context Context
     * @param date time
     * @return `byte[]`
     */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Context context, Date date) {
        // The Date, boolean overload converts the date in the default time zone.
        return BLE_COMMAND_a2d_settime_pack(date, TIME_12_24_is12(context));
    }

    /**
     * @param context Context
     * @param calendar time
     * @return `byte[]`
     */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Context context, Calendar calendar) {
        // Only the hour mode comes from the context; every time field comes from the given
        // calendar.
        return BLE_COMMAND_a2d_settime_pack(calendar, TIME_12_24_is12(context));
    }

    /**
     * Command ID: 0x20
     * Payload: year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)+hour_mode(1)
     * year is two digits (0-99), month is 1-12, hour_mode: 0=24h, 1=12h
     *
     * @param is12 whether to use 12-hour mode
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_settime_pack(boolean is12) {
        // Packs the current moment in the default time zone.
        return BLE_COMMAND_a2d_settime_pack(Calendar.getInstance(), is12);
    }

    /**
     * Command ID: 0x20
     * Payload: year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)+hour_mode(1)
     * year is two digits (0-99), month is 1-12, hour_mode: 0=24h, 1=12h
     *
     * @param date date and time
     * @param is12 whether to use 12-hour mode
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Date date, boolean is12) {
        // A Date is an instant; the calendar turns it into local fields before packing.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return BLE_COMMAND_a2d_settime_pack(calendar, is12);
    }

    /**
     * Command ID: 0x20
     * Payload: year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)+hour_mode(1)
     * year is two digits (0-99), month is 1-12, hour_mode: 0=24h, 1=12h
     *
     * @param calendar date and time
     * @param is12 whether to use 12-hour mode
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Calendar calendar, boolean is12) {
        // The hour stays 0-23 even in 12-hour mode. The 12-hour display is requested through the
        // last byte, not by converting the hour.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;  // 0-based, so +1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // The first six bytes match the 6-byte variant, followed by the mode byte. For 21:30:00 on
        // day 5 of month 3 in 2024 in 12-hour mode the payload is 24, 3, 5, 21, 30, 0, 1.
        byte[] payload = new byte[7];
        payload[0] = (byte) (year % 100);  // Only two digits
        payload[1] = (byte) month;
        payload[2] = (byte) day;
        payload[3] = (byte) hour;
        payload[4] = (byte) minute;
        payload[5] = (byte) second;
        payload[6] = (byte) (is12 ? 1 : 0);  // 0=24h, 1=12h

        // Uses command id 0x20 like the 6-byte variant; the two differ only in payload length.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x20, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x31
     * Payload: start_hour(1)+start_min(1)+start_sec(1)+end_hour(1)+end_min(1)+end_sec(1)
     *
     * @param fromHour hour part of start time
     * @param fromMinute minute part of start time
     * @param fromSec second part of start time
     * @param toHour hour part of end time
     * @param toMinute minute part of end time
     * @param toSec second part of end time
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setsleeptime_pack(int fromHour, int fromMinute, int fromSec,
                                                              int toHour, int toMinute, int toSec) {
        // Values are cast without range checks, so only the low 8 bits survive: 22 becomes 0x16
        // and 300 becomes 44.
        byte[] payload = new byte[6];
        payload[0] = (byte) fromHour;
        payload[1] = (byte) fromMinute;
        payload[2] = (byte) fromSec;
        payload[3] = (byte) toHour;
        payload[4] = (byte) toMinute;
        payload[5] = (byte) toSec;

        // Group 0x2, command id 0x31.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x31, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 3. FIRMWARE AND CUSTOM FILES (0x01)
    // =========================================================================

    /**
     * Command ID: 0x12
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_getFirmwareData_pack() {
        // Empty payload
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x1, (byte) 0x12, null);
        // The empty payload is passed to PayloadBuilder as null, here and in the other query
        // commands. The header is still built and a sequence number is still taken.
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x10
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendFirmwareUpdate_pack() {
        // Empty payload
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x1, (byte) 0x10, null);
        // Same empty-payload pattern as the firmware query, under command id 0x10.
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Tells the watch that custom file transfer is about to start.
     *
     * Command ID: 0x18
     * Payload: [fileType:1][blockSize:2][totalLength:4]
     *
     * @param fileType custom file type
     * @param lengthOfFile total file length
     * @param blockSize single transfer block size
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendCustomFileStart_pack(int fileType, long lengthOfFile, int blockSize) {
        // Seven bytes: the type at offset 0, the block size at offsets 1-2 and the total length at
        // offsets 3-6.
        byte[] payload = new byte[1 + 2 + 4];
        // Masking keeps only the low byte, so a type of 0x101 is sent as 0x01.
        payload[0] = (byte) (fileType & 0xFF);

        // The block size starts right after the one-byte type; ByteDecoder decides the byte order.
        SendHandlerBase.ByteDecoder.writeShort(payload, 0 + 1, blockSize);
        // Offset 3 leaves exactly four bytes for the length, as the declared layout requires.
        SendHandlerBase.ByteDecoder.writeLong(payload, 0 + 1 + 2, lengthOfFile);

        // Group 0x1, command id 0x18. The raw blocks themselves are built by
        // BLE_COMMAND_a2d_sendCustomFileData_pack.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x1, (byte) 0x18, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Raw data block of a custom file; sent without header.
     *
     * @param packetIndex packet index (0~255)
     * @param packetData block data
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendCustomFileData_pack(int packetIndex, byte[] packetData) {
        // 0xAB marker(1) + index(1), then the block data
        byte[] dataPayload = new byte[2 + packetData.length];
        // packetData must not be null, because its length sizes the array. An empty block gives a
        // 2-byte result holding only the marker and the index.
        dataPayload[0] = (byte) 0xAB;
        // The index is masked to one byte, so index 256 is sent as 0 and index 257 as 1.
        dataPayload[1] = (byte) (packetIndex & 0xFF);
        // Skips the copy for an empty block.
        if (packetData.length > 0) {
            System.arraycopy(packetData, 0, dataPayload, 2, packetData.length);
        }
        // Unlike the other packers, this returns bare bytes: no PayloadBuilder chunk, no header,
        // and no sequence number taken.
        return dataPayload;
    }

    /**
     * Sends the checksum of a group of blocks.
     *
     * Command ID: 0x1A
     * Payload: checksum(4)
     *
     * @param crc checksum value
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendCustomFileGroupChecksum_pack(int crc) {
        byte[] payload = new byte[4];
        // writeUInt32 fills all four bytes from offset 0; ByteDecoder sets the byte order.
        SendHandlerBase.ByteDecoder.writeUInt32(payload, crc);

        // Group 0x1, command id 0x1A, for the checksum of one group of blocks.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x1, (byte) 0x1A, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Sends the checksum of the whole file.
     *
     * Command ID: 0x1C
     * Payload: checksum(4)
     *
     * @param crc checksum value
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendCustomFileChecksum_pack(int crc) {
        // Same 4-byte layout as the group checksum; only the command id differs.
        byte[] payload = new byte[4];
        SendHandlerBase.ByteDecoder.writeUInt32(payload, crc);

        // Command id 0x1C carries the checksum of the whole file.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x1, (byte) 0x1C, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 4. BATTERY AND CAMERA (0x04)
    // =========================================================================

    /**
     * Command ID: 0x40
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_getBatteryStatus_pack() {
        // Group 0x4, command id 0x40, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x40, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x46
     * Payload: [take_photo:1]
     *
     * @param takePhoto take-photo state
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setTakePhoto_pack(int takePhoto) {
        byte[] payload = new byte[1];
        // The int is narrowed to its low byte without any range check.
        payload[0] = (byte) takePhoto;

        // Group 0x4, command id 0x46.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x46, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 5. GOAL (0x02)
    // =========================================================================

    /**
     * Command ID: 0x22
     * Payload: goal_value(3) + goal_type(1)
     *
     * @param goalType value of the last byte
     * @param stepGoal daily step goal
     * @return byte[]
     */
    private static byte[] encodeGoal(int goalType, int stepGoal) {
        // Three goal bytes, low byte first, then the type byte. A goal of 10000 (0x002710) becomes
        // 0x10, 0x27, 0x00. Goals of 16777216 or more lose their top bits.
        byte[] payload = new byte[4];
        payload[0] = (byte) (stepGoal & 0xFF);
        payload[1] = (byte) ((stepGoal >> 8) & 0xFF);
        payload[2] = (byte) ((stepGoal >> 16) & 0xFF);
        // Only the low byte of goalType is kept.
        payload[3] = (byte) (goalType & 0xFF);

        // Group 0x2, command id 0x22. BLE_COMMAND_a2d_synMotionSetting_pack uses the same pair
        // with a 12-byte payload instead of 4 bytes.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x22, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x22
     * Payload: goal_value(3) + 0(1)
     *
     * @param stepGoal daily step goal
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setGoal_pack(int stepGoal) {
        // Goal type 0 is the only value any caller in this class passes to encodeGoal.
        return encodeGoal(0, stepGoal);
    }

    // =========================================================================
    // 6. DEVICE FIND (0x05)
    // =========================================================================

    /**
     * Command ID: 0x50
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_findDevice_pack() {
        // Group 0x5, command id 0x50, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x5, (byte) 0x50, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 7. HISTORY (0x15)
    // =========================================================================

    public static byte[] encodeRecord(int startHour, int startMin, int endHour, int endMin,
                                       int mode, int interval, int steps, int distance, int calories) {
        // Sixteen bytes: four time bytes, mode, interval, then steps (4 bytes), distance (4 bytes)
        // and calories (2 bytes).
        byte[] payload = new byte[4 + 4 + 4 + 2 + 2];
        // Each time, mode and interval value is narrowed to one byte without range checks.
        payload[0] = (byte) startHour;
        payload[1] = (byte) startMin;
        payload[2] = (byte) endHour;
        payload[3] = (byte) endMin;
        payload[4] = (byte) mode;
        payload[5] = (byte) interval;
        // Copies all four bytes of Utils.intToBytes in the order that helper returns them, so the
        // byte order on the wire is the helper's order.
        byte[] stepsArray = Utils.intToBytes(steps);
        payload[6] = stepsArray[0];
        payload[7] = stepsArray[1];
        payload[8] = stepsArray[2];
        payload[9] = stepsArray[3];
        byte[] distanceArray = Utils.intToBytes(distance);
        payload[10] = distanceArray[0];
        payload[11] = distanceArray[1];
        payload[12] = distanceArray[2];
        payload[13] = distanceArray[3];
        // Calories use only the two bytes that Utils.shortToBytes returns, so larger values keep
        // only what that helper keeps.
        byte[] caloriesArray = Utils.shortToBytes(calories);
        payload[14] = caloriesArray[0];
        payload[15] = caloriesArray[1];

        // Here 0x15 is the group and 0x2 the command id, matching the history section rather than
        // the 0x2 settings group.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x15, (byte) 0x2, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }
    /**
     * Builds the mode byte as a set of bits: sleep 0x01, heart rate 0x02, blood oxygen 0x04. Sleep
     * plus blood oxygen gives 0x05, all three give 0x07, and none gives 0.
     */
    public static byte[] encodeRecordFlags(int startHour, int startMin, int endHour, int endMin, boolean isSleep, boolean isHeartRate,boolean isBloodOxygen, int interval, int steps, int distance, int calories) {
        int mode = 0;
        if(isSleep){
            mode |= 0x01;
        }
        if(isHeartRate){
            mode |= 0x02;
        }
        if(isBloodOxygen){
            mode |= 0x04;
        }
        // Every other argument passes through unchanged, so this is encodeRecord with a computed
        // mode.
        return encodeRecord(startHour,startMin,endHour,endMin,mode,interval,steps,distance,calories);
    }

    // =========================================================================
    // 8. ALARM CLOCKS (0x02)
    // =========================================================================

    /**
     * Command ID: 0x21
     * Payload: alarm1(5 bytes)+alarm2(5 bytes)+alarm3(5 bytes)+alarm4(5 bytes)+alarm5(5 bytes)
     * Each alarm: [hour:1][min:1][repeat:1][type:1][enable:1]
     *
     * @param alarms alarm list; supports up to 5 entries
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setAlarmClock_pack(List<HashMap<String, Object>> alarms) {
        // Each slot is five bytes: hour, minute, repeat, type, enable.
        final int ALARM_SIZE = 5;
        // The payload is always 25 bytes. Unused slots stay all zero, which reads as 00:00, no
        // repeat, type 0, disabled.
        byte[] payload = new byte[ALARM_SIZE * 5];

        // Entries after the fifth are ignored. The alarms list itself must not be null.
        int maxAlarms = alarms.size() < 5 ? alarms.size() : 5;
        for (int i = 0; i < maxAlarms; i++) {
            // Each entry that is read must be non-null, because its keys are read directly.
            HashMap<String, Object> alarm = alarms.get(i);
            // Defaults used when a key is missing or has the wrong type: disabled, 09:00, no
            // repeat, type 0.
            boolean enable = false;
            int hour = 9;
            int minute = 0;
            int repeat = 0;
            int type = 0;

            Object enableObj = alarm.get("enable");
            // Only a real Boolean counts. A String "true" or an Integer 1 leaves the alarm
            // disabled.
            if (enableObj instanceof Boolean) {
                enable = (Boolean) enableObj;
            }
            
            Object hourObj = alarm.get("hour");
            // Only an Integer is accepted; a Long or String hour keeps the default 9.
            if (hourObj instanceof Integer) {
                hour = (Integer) hourObj;
            }
            
            Object minuteObj = alarm.get("minute");
            if (minuteObj instanceof Integer) {
                minute = (Integer) minuteObj;
            }
            
            Object repeatObj = alarm.get("repeat");
            // An Integer is used as the repeat mask directly; a String goes through
            // Utils.parseBitmask instead.
            if (repeatObj instanceof Integer) {
                repeat = (Integer) repeatObj;
            } else if (repeatObj instanceof String) {
                // Repeat may also be given as a bit string
                repeat = (int) Utils.parseBitmask((String) repeatObj);
            }
            
            Object typeObj = alarm.get("type");
            if (typeObj instanceof Integer) {
                type = (Integer) typeObj;
            }
            
            // Slot i starts at byte i * 5, so the third alarm (i = 2) fills bytes 10 to 14.
            payload[i * 5 + 0] = (byte) hour;
            payload[i * 5 + 1] = (byte) minute;
            // Only the low 8 bits of the mask are sent.
            payload[i * 5 + 2] = (byte) repeat;
            payload[i * 5 + 3] = (byte) type;
            payload[i * 5 + 4] = (byte) (enable ? 1 : 0);
        }

        // Group 0x2, command id 0x21.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x21, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 9. USER INFORMATION (0x02)
    // =========================================================================

    public static int weight = 170;
    /**
     * Holds the last height passed to BLE_COMMAND_a2d_setInformation_pack or to the text user-info
     * packer; both also overwrite weight. Until one of them runs, this field holds 60 and weight
     * holds 170.
     */
    public static int height = 60;
    
    /**
     * Command ID: 0x23
     * Payload: sex(1)+age(1)+height(1)+weight(1)+step_goal(3)+0(1)
     *
     * @param userInfo user information map containing fields such as sex, age, birthday, height, weight and goal
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setInformation_pack(Context context, Map<String, Object> userInfo) {
        // A null map returns null without building anything or taking a sequence number.
        if (userInfo != null) {
            // Defaults for any missing or non-Integer key: height 170, weight 60, sex 1, age 18,
            // goal 10000.
            int height = 170;
            int weight = 60;
            int sex = 1;
            int age = 18;
            int stepGoal = 10000;
            // Each key is read only as an Integer; a Long or String value leaves the default in
            // place.
            Object sexObj = userInfo.get("sex");
            if (sexObj instanceof Integer) {
                sex = (Integer) sexObj;
            }
            Object weightObj = userInfo.get("weight");
            if (weightObj instanceof Integer) {
                weight = (Integer) weightObj;
            }
            Object heightObj = userInfo.get("height");
            if (heightObj instanceof Integer) {
                height = (Integer) heightObj;
            }
            Object ageObj = userInfo.get("age");
            if (ageObj instanceof Integer) {
                age = (Integer) ageObj;
            }
            // When a birthday is present, its result from Utils.daysSinceDate or daysSinceCalendar
            // replaces any value given under "age".
            Object birthdayObj = userInfo.get("birthday");
            // The birthday may be a Date, a Calendar, a Long of epoch milliseconds, or a
            // "yyyy-MM-dd" String. Any other type leaves age unchanged.
            if (birthdayObj != null) {
                if (birthdayObj instanceof Date) {
                    age = Utils.daysSinceDate((Date) birthdayObj);
                } else if (birthdayObj instanceof Calendar) {
                    age = Utils.daysSinceCalendar((Calendar) birthdayObj);
                } else if (birthdayObj instanceof Long) {
                    // new Date(long) reads the Long as milliseconds since the epoch.
                    long val = (Long) birthdayObj;
                    age = Utils.daysSinceDate(new Date(val));
                } else if (birthdayObj instanceof String) {
                    // A string that fails to parse is silently ignored, so age keeps the "age"
                    // value or the default 18.
                    try {
                        String str = (String) birthdayObj;
                        // SimpleDateFormat is lenient by default, so "1990-13-01" parses as the
                        // first day of 1991 instead of failing.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        age = Utils.daysSinceDate(sdf.parse(str));
                    } catch (Exception e) {
                    }
                }
            }
            Object goalObj = userInfo.get("goal");
            if (goalObj instanceof Integer) {
                stepGoal = (Integer) goalObj;
            }

            // Eight bytes: sex, age, height, weight, a 3-byte goal with the low byte first, and a
            // trailing zero.
            byte[] payload = new byte[8];
            payload[0] = (byte) sex;
            // Age, height and weight are single bytes, so a value of 300 would be sent as 44.
            payload[1] = (byte) age;
            payload[2] = (byte) height;
            payload[3] = (byte) weight;
            // The goal is split low byte first, so 8000 (0x1F40) gives 0x40, 0x1F, 0x00.
            payload[4] = (byte) (stepGoal & 0xFF);
            payload[5] = (byte) (stepGoal >> 8 & 0xFF);
            payload[6] = (byte) (stepGoal >> 16 & 0xFF);
            payload[7] = (byte) 0;

            // The static fields change before the packet is returned, even if the caller never
            // sends it.
            BLEBluetoothManager.weight = weight;
            BLEBluetoothManager.height = height;

            // Persists the values actually packed, including any age derived from a birthday.
            Utils.saveObject(context, "height", height);
            Utils.saveObject(context, "weight", weight);
            Utils.saveObject(context, "age", age);
            Utils.saveObject(context, "sex", sex);
            Utils.saveObject(context, "goal", stepGoal);

            // Group 0x2, command id 0x23.
            byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x23, payload);
            byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
            return Utils.concatBytes(headerWithSeq, commandChunk);
        }
        return null;
    }

    /**
     * Command ID: 0x2E
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_getBraceletSet_pack() {
        // Group 0x2, command id 0x2E, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x2E, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Same as {@link #BLE_COMMAND_a2d_setPranayama_pack(int)}.
     *
     * Command ID: 0x30
     * Payload: type(1)
     *
     * @param type meditation type
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setMeditation_pack(int type) {
        // Returns exactly the bytes the pranayama packer builds and takes one sequence number.
        return BLE_COMMAND_a2d_setPranayama_pack(type);
    }

    /**
     * Command ID: 0x30
     * Payload: type(1)
     *
     * @param type meditation type
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setPranayama_pack(int type) {
        byte[] payload = new byte[1];
        // The type is narrowed to its low byte.
        payload[0] = (byte) type;

        // Group 0x2, command id 0x30.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x30, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x24
     * Payload: alarm_mode(1) + times(1)
     *
     * @param alarmMode alarm mode
     * @param times reminder count setting
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setAntiLost_pack(int alarmMode, int times) {
        byte[] payload = new byte[2];
        // Both values are narrowed to one byte each.
        payload[0] = (byte) alarmMode;
        payload[1] = (byte) times;

        // Group 0x2, command id 0x24.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x24, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x25
     * Payload: enable(1) + start(1) + end(1) + repeat(1) + time(2) + threshold(2)
     *
     * @param configMap configuration map containing enable, start, end, repeat, time and threshold
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setSedentary_pack(Map<String, Object> configMap) {
        // A null map returns null without taking a sequence number.
        if (configMap != null) {
            // Every field defaults to zero or disabled when its key is missing or has the wrong
            // type.
            boolean enable = false;
            int startTime = 0;
            int endTime = 0;
            int repeat = 0;
            int threshold = 0;
            int times = 0;

            Object enableObj = configMap.get("enable");
            if (enableObj instanceof Boolean) {
                enable = (Boolean) enableObj;
            }
            Object startTimeObj = configMap.get("start");
            if (startTimeObj instanceof Integer) {
                startTime = (Integer) startTimeObj;
            }
            Object endTimeObj = configMap.get("end");
            if (endTimeObj instanceof Integer) {
                endTime = (Integer) endTimeObj;
            }
            // Repeat accepts an Integer mask or a bit string parsed by Utils.parseBitmask.
            Object repeatObj = configMap.get("repeat");
            if (repeatObj instanceof Integer) {
                repeat = (Integer) repeatObj;
            } else if (repeatObj instanceof String) {
                // Repeat may also be given as a bit string
                repeat = (int) Utils.parseBitmask((String) repeatObj);
            }
            Object thresholdObj = configMap.get("threshold");
            if (thresholdObj instanceof Integer) {
                threshold = (Integer) thresholdObj;
            }
            // The 2-byte count is read from the key "time".
            Object timesObj = configMap.get("time");
            if (timesObj instanceof Integer) {
                times = (Integer) timesObj;
            }

            // Eight bytes; the last two fields are 16-bit values, low byte first, with time before
            // threshold.
            byte[] payload = new byte[8];
            payload[0] = (byte) (enable ? 1 : 0);
            payload[1] = (byte) startTime;
            payload[2] = (byte) endTime;
            payload[3] = (byte) repeat;
            payload[4] = (byte) (times & 0xFF);
            // The cast to byte keeps the low 8 bits, so no mask is needed: times 300 (0x012C)
            // gives 0x2C then 0x01.
            payload[5] = (byte) (times >> 8);
            payload[6] = (byte) (threshold & 0xFF);
            payload[7] = (byte) (threshold >> 8);

            // Group 0x2, command id 0x25.
            byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x25, payload);
            byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
            return Utils.concatBytes(headerWithSeq, commandChunk);
        }
        return null;
    }

    /**
     * Command ID: 0x26
     *
     * @param fromhour start hour (0-23)
     * @param tohour end hour (0-23)
     * @param enable whether to enable this feature
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setAutoSleepTime_pack(int fromhour, int tohour, boolean enable) {
        byte[] payload = new byte[3];
        // Enable comes first, then the two hours, each narrowed to one byte.
        payload[0] = (byte) (enable ? 1 : 0);
        payload[1] = (byte) fromhour;
        payload[2] = (byte) tohour;
        // Group 0x2, command id 0x26.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x26, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Water reminder settings.
     *
     * Command ID: 0x28
     * Payload: enable(1) + startHour(1) + startMin(1) + endHour(1) + endMin(1) + repeat(1) + interval(2)
     *
     * @param configMap configuration map containing enable, startHour, startMin, endHour, endMin, repeat and interval
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setDrink_pack(Map<String, Object> configMap) {
        // A null map returns null without taking a sequence number.
        if (configMap != null) {
            boolean enable = false;
            int startHour = 0;
            int startMin = 0;
            int endHour = 0;
            int endMin = 0;
            int repeat = 0;
            int interval = 0;

            // Keys are read as in the sedentary packer: a Boolean for enable, Integers for the
            // times, and an Integer or bit string for repeat.
            Object enableObj = configMap.get("enable");
            if (enableObj instanceof Boolean) {
                enable = (Boolean) enableObj;
            }
            Object startHourObj = configMap.get("startHour");
            if (startHourObj instanceof Integer) {
                startHour = (Integer) startHourObj;
            }
            Object startMinObj = configMap.get("startMin");
            if (startMinObj instanceof Integer) {
                startMin = (Integer) startMinObj;
            }
            Object endHourObj = configMap.get("endHour");
            if (endHourObj instanceof Integer) {
                endHour = (Integer) endHourObj;
            }
            Object endMinObj = configMap.get("endMin");
            if (endMinObj instanceof Integer) {
                endMin = (Integer) endMinObj;
            }
            Object repeatObj = configMap.get("repeat");
            if (repeatObj instanceof Integer) {
                repeat = (Integer) repeatObj;
            } else if (repeatObj instanceof String) {
                // Repeat may also be given as a bit string
                repeat = (int) Utils.parseBitmask((String) repeatObj);
            }
            Object intervalObj = configMap.get("interval");
            if (intervalObj instanceof Integer) {
                interval = (Integer) intervalObj;
            }

            // Eight bytes. The interval is the only 16-bit field, low byte first, so 90 gives
            // 0x5A, 0x00 and 300 gives 0x2C, 0x01.
            byte[] payload = new byte[8];
            payload[0] = (byte) (enable ? 1 : 0);
            payload[1] = (byte) startHour;
            payload[2] = (byte) startMin;
            payload[3] = (byte) endHour;
            payload[4] = (byte) endMin;
            payload[5] = (byte) repeat;
            payload[6] = (byte) (interval & 0xFF);
            payload[7] = (byte) (interval >> 8);

            // Group 0x2, command id 0x28.
            byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x28, payload);
            byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
            return Utils.concatBytes(headerWithSeq, commandChunk);
        }
        return null;
    }

    /**
     * Command ID: 0x32
     * Payload: systolic(1) + diastolic(1) + hasOne(1)
     *
     * @param shrink systolic correction value
     * @param diastolic diastolic correction value
     * @param hasOne third flag byte
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setBloodPressureCorrection_pack(int shrink, int diastolic, boolean hasOne) {
        // The two correction values are narrowed to one byte each; the flag is 1 or 0.
        byte[] payload = new byte[3];
        payload[0] = (byte) shrink;
        payload[1] = (byte) diastolic;
        payload[2] = (byte) (hasOne ? 1 : 0);

        // Group 0x2, command id 0x32.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x32, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Do-not-disturb time.
     *
     * Command ID: 0x64
     * Payload: enable + start hour + start minute + end hour + end minute
     *
     * @param configMap configuration map containing enable, startHour, startMin, endHour and endMin
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setDisturb_pack(Map<String, Object> configMap) {
        // A null map returns null without taking a sequence number.
        if (configMap != null) {
            boolean enable = false;
            int startHour = 0;
            int startMin = 0;
            int endHour = 0;
            int endMin = 0;

            Object enableObj = configMap.get("enable");
            if (enableObj instanceof Boolean) {
                enable = (Boolean) enableObj;
            }
            Object startHourObj = configMap.get("startHour");
            if (startHourObj instanceof Integer) {
                startHour = (Integer) startHourObj;
            }
            Object startMinObj = configMap.get("startMin");
            if (startMinObj instanceof Integer) {
                startMin = (Integer) startMinObj;
            }
            Object endHourObj = configMap.get("endHour");
            if (endHourObj instanceof Integer) {
                endHour = (Integer) endHourObj;
            }
            Object endMinObj = configMap.get("endMin");
            if (endMinObj instanceof Integer) {
                endMin = (Integer) endMinObj;
            }

            // Five bytes: enable, start hour, start minute, end hour, end minute.
            byte[] payload = new byte[5];
            payload[0] = (byte) (enable ? 1 : 0);
            payload[1] = (byte) startHour;
            payload[2] = (byte) startMin;
            payload[3] = (byte) endHour;
            payload[4] = (byte) endMin;

            // Sent under group 0x6 with command id 0x64, not under the 0x2 settings group.
            byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x6, (byte) 0x64, payload);
            byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
            return Utils.concatBytes(headerWithSeq, commandChunk);
        }
        return null;
    }

    /**
     * Command ID: 0x65
     * Payload: alert_mode(1)
     *
     * @param mode alert mode
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setAlertMode_pack(int mode) {
        byte[] payload = new byte[1];
        // The mode is narrowed to its low byte.
        payload[0] = (byte) mode;

        // Group 0x6, command id 0x65.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x6, (byte) 0x65, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 11. SLEEP DATA (0x08)
    // =========================================================================

    /**
     * Command ID: 0x80
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_getSleepData_pack() {
        // Group 0x8, command id 0x80, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x8, (byte) 0x80, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 12. DATA SYNC (0x0A)
    // =========================================================================

    /**
     * Command ID: 0xA0
     * Payload: type(1)+year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)
     *
     * @param type data type
     * @param date date and time
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_synData_pack(int type, Date date) {
        // Converts the instant to local fields in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return BLE_COMMAND_a2d_synData_pack(type,calendar);
    }

    /**
     * Command ID: 0xA0
     * Payload: type(1)+year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)
     *
     * @param type data type
     * @param timeStr time string, format "yyyy-MM-dd-HH-mm-ss"
     * @return byte[], or null if the string contains no '-'
     */
    public static byte[] BLE_COMMAND_a2d_synData_pack(int type, String timeStr) {
        // timeStr must not be null. A string with no '-' returns null without taking a sequence
        // number.
        if (timeStr.contains("-")) {
            // The fields are year, month, day, hour, minute and second. Missing trailing fields
            // stay 0, so "2024-03-05" means midnight of that day. A non-numeric field throws
            // NumberFormatException.
            String[] timeArray = timeStr.split("-");
            int year = 0;
            int month = 0;
            int day = 0;
            int hour = 0;
            int minute = 0;
            int second = 0;
            if (timeArray.length >= 1) year = Integer.parseInt(timeArray[0]);
            if (timeArray.length >= 2) month = Integer.parseInt(timeArray[1]);
            if (timeArray.length >= 3) day = Integer.parseInt(timeArray[2]);
            if (timeArray.length >= 4) hour = Integer.parseInt(timeArray[3]);
            if (timeArray.length >= 5) minute = Integer.parseInt(timeArray[4]);
            if (timeArray.length >= 6) second = Integer.parseInt(timeArray[5]);
            // The calendar starts at the current moment. set() replaces every field that gets
            // packed, and the leftover milliseconds are never sent.
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, hence month - 1. The default lenient calendar rolls
            // overflow forward, so month 13 of 2024 becomes January 2025.
            calendar.set(year, month - 1, day, hour, minute, second);
            return BLE_COMMAND_a2d_synData_pack(type,calendar);
        }
        return null;
    }

    /**
     * Command ID: 0xA0
     * Payload: type(1)+year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)
     * year is counted from 2000
     *
     * @param type data type
     * @param calendar date and time used for synchronization
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_synData_pack(int type, Calendar calendar) {
        // The year is counted from 2000 here rather than taken modulo 100: 2024 gives 24, while
        // 1999 gives -1, which is sent as 0xFF.
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        byte[] payload = new byte[7];
        // The data type comes first, followed by six time bytes.
        payload[0] = (byte) type;
        payload[1] = (byte) year;
        payload[2] = (byte) month;
        payload[3] = (byte) day;
        payload[4] = (byte) hour;
        payload[5] = (byte) minute;
        payload[6] = (byte) second;
        // Group 0xA, command id 0xA0.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0xA, (byte) 0xA0, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Starts real-time measurement.
     *
     * Command ID: 0xA6
     * Payload: type(1)
     *
     * @param type data type, only 2 or 3 are accepted
     * @return byte[], or null for any other type
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_synRealData_pack(int type) {
        // Any type other than 2 or 3 returns null without taking a sequence number.
        if (type != 2 && type != 3) {
            return null;
        }
        byte[] payload = new byte[1];
        payload[0] = (byte) type;
        // Group 0xA, command id 0xA6.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0xA, (byte) 0xA6, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0xE1
     * Payload: weather type(1) + max temperature(2) + min temperature(2)
     *
     * @param type_of_weather weather type
     * @param max_tmp maximum temperature
     * @param min_tmp minimum temperature
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_synMeteorological_pack(int type_of_weather, int max_tmp, int min_tmp) {
        // Five bytes. Each temperature is a 16-bit two's-complement value, low byte first.
        byte[] payload = new byte[5];
        payload[0] = (byte) type_of_weather;
        payload[1] = (byte) (max_tmp & 0xFF);
        // The arithmetic shift keeps the sign, so -5 gives 0xFB then 0xFF, and 30 gives 0x1E then
        // 0x00.
        payload[2] = (byte) (max_tmp >> 8);
        payload[3] = (byte) (min_tmp & 0xFF);
        payload[4] = (byte) (min_tmp >> 8);

        // Group 0xE, command id 0xE1.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0xE, (byte) 0xE1, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * @param type_of_weather weather type
     * @param max_tmp maximum temperature
     * @param min_tmp minimum temperature
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setMeteorological_pack(int type_of_weather, int max_tmp, int min_tmp) {
        // Alias that returns the same bytes and takes one sequence number.
        return BLE_COMMAND_a2d_synMeteorological_pack(type_of_weather, max_tmp, min_tmp);
    }
    /**
     * Picks the weather format from the keys present in the maps.
     *
     * @param weatherMaps weather parameter map, supports three data formats
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_synWeatherData_pack(Map<String, Object>... weatherMaps) {
        // Returns null when there are no maps.
        if (weatherMaps == null || weatherMaps.length <= 0) {
            return null;
        }
        // Any map with a "city" key selects the city format for the whole array, even if other
        // maps carry "curTem". A null element reached by this loop throws.
        for (Map<String, Object> map : weatherMaps) {
            if (map.containsKey("city")) {
                // City format
                return packWeatherWithCity(weatherMaps);
            }
        }

        // Checked only when no map had "city". A single "curTem" key in any map selects the format
        // with four bytes per day.
        for (Map<String, Object> map : weatherMaps) {
            if (map.containsKey("curTem")) {
                // Current-temperature format
                return packWeatherWithCurrent(weatherMaps);
            }
        }
        // Triplet format
        return packWeatherTriplets(weatherMaps);
    }

    /**
     * Picks the weather format from the device capability and protocol version.
     *
     * @param weatherMaps weather parameter map, supports three data formats
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_synWeatherData2_pack(Map<String, Object>... weatherMaps) {
        // Returns null when there are no maps.
        if (weatherMaps == null || weatherMaps.length <= 0) {
            return null;
        }
        // A capability of -1 skips this check. A capability of 0 returns null, so no weather
        // packet is built. A capability of 2 forces the city format. Any other value falls through
        // to the version check.
        int capability = Utils.getCapability3();
        if (capability != -1) {
            if (capability == 0){
                return null;

            }else if(capability == 2){

                return packWeatherWithCity(weatherMaps);
            }
        }
        // With no version (-1), or a version at or below 16844288, the 3-byte format is used;
        // above that value the current-temperature format is used. Only the capability can select
        // the city format.
        long flagVersion = Utils.getProtocolVersion();
        if (flagVersion != -1 ) {
            if ( flagVersion > 16844288) {
               return packWeatherWithCurrent(weatherMaps);
            }else{
                return packWeatherTriplets(weatherMaps);
            }
        } else{
            return packWeatherTriplets(weatherMaps);
        }
    }



    /**
     * Three bytes per day: low, high, code.
     *
     * @param weatherMaps weather parameter map
     * @return byte[]
     */
    private static byte[] packWeatherTriplets(Map<String, Object>... weatherMaps) {
        if (weatherMaps == null || weatherMaps.length <= 0) {
            return null;
        }
        // Three bytes per array slot, null slots included.
        int size = weatherMaps.length ;
        int countBytes = 3 * size;
        byte[] payload = new byte[countBytes];
        for (int i = 0; i < weatherMaps.length; i++) {
            // A null slot leaves its three bytes at zero, so with three maps and a null second
            // one, bytes 3 to 5 stay 0.
            if(weatherMaps[i] != null){
                Map<String, Object> map = weatherMaps[i];
                int lowTem = 0;
                int highTem = 0;
                int code = 0;
                // Missing or non-Integer values become 0.
                Object lowTemObj = map.get("lowTem");
                if (lowTemObj instanceof Integer) {
                    lowTem = (Integer) lowTemObj;
                }
                Object highTemObj = map.get("highTem");
                if (highTemObj instanceof Integer) {
                    highTem = (Integer) highTemObj;
                }
                Object codeObj = map.get("code");
                if (codeObj instanceof Integer) {
                    code = (Integer) codeObj;
                }
                // Temperatures are single signed bytes: -3 is sent as 0xFD, and values outside
                // -128..127 wrap.
                payload[i * 3] = (byte) lowTem;
                payload[i * 3 + 1] = (byte) highTem;
                payload[i * 3 + 2] = (byte) code;
            }

        }

        // Group 0x3, command id 0x30, the same pair as the current-temperature format; the two
        // formats differ only in bytes per day.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x3, (byte) 0x30, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Four bytes per day: low, high, code, current temperature.
     *
     * @param weatherMaps weather parameter map
     * @return byte[]
     */
    private static byte[] packWeatherWithCurrent(Map<String, Object>... weatherMaps) {
        if (weatherMaps == null || weatherMaps.length <= 0) {
            return null;
        }
        // Four bytes per array slot, null slots included.
        int size = weatherMaps.length ;
        int countBytes = 4 * size;
        byte[] payload = new byte[countBytes];
        // Holds the last current temperature seen, or null until one appears.
        Integer preCurTem = null;
        for (int i = 0; i < weatherMaps.length; i++) {
            if(weatherMaps[i] != null){
                Map<String, Object> map = weatherMaps[i];
                int lowTem = 0;
                int highTem = 0;
                int code = 0;
                int curTem = 0;
                Object lowTemObj = map.get("lowTem");
                if (lowTemObj instanceof Integer) {
                    lowTem = (Integer) lowTemObj;
                }
                Object highTemObj = map.get("highTem");
                if (highTemObj instanceof Integer) {
                    highTem = (Integer) highTemObj;
                }
                Object codeObj = map.get("code");
                if (codeObj instanceof Integer) {
                    code = (Integer) codeObj;
                }
                Object curTemObj = map.get("curTem");
                if (curTemObj instanceof Integer) {
                    curTem = (Integer) curTemObj;
                    // When the first current temperature appears on a later day, the earlier days
                    // take it too. If only day 2 carries 20, days 0 and 1 also get 20 in their
                    // fourth byte, null slots included.
                    if(preCurTem == null && i != 0){
                        // First current temperature found: back-fill the earlier days
                        for(int j = 0;j < i;j ++){
                            // Writes only the fourth byte of each earlier day; their other three
                            // bytes were already set when those days were visited.
                            payload[j * 4+ 3] = (byte) curTem;
                        }
                    }
                    // Remembered for the days that follow.
                    preCurTem = curTem;
                }else{
                    // A day without its own value repeats the last one seen. Before any value is
                    // seen, the byte stays 0 until it is back-filled.
                    if(preCurTem != null){
                        curTem = preCurTem;
                    }

                }
                // Low, high, code and current temperature for each day, each narrowed to a signed
                // byte.
                payload[i * 4] = (byte) lowTem;
                payload[i * 4 + 1] = (byte) highTem;
                payload[i * 4 + 2] = (byte) code;
                payload[i * 4 + 3] = (byte) curTem;
            }

        }

        // Group 0x3, command id 0x30.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x3, (byte) 0x30, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * City format: date, city name and up to 7 days of weather.
     *
     * @param weatherMaps weather parameter map
     * @return byte[]
     */
    private static byte[] packWeatherWithCity(Map<String, Object>... weatherMaps) {
        if (weatherMaps == null || weatherMaps.length <= 0) {
            return null;
        }

        // Only the first seven maps are read, so an eighth map's city or time is never used.
        int n = weatherMaps.length;
        if(n > 7){
            // At most 7 days
            n = 7;
        }
        int countBytes = 4 * n;
        // Four bytes per day (low, high, code, current temperature), filled as in
        // packWeatherWithCurrent.
        byte[] payload = new byte[countBytes];
        Integer preCurTem = null;
        // Stays empty until some map supplies a non-empty city.
        String city = "";
        // Stays null until some map supplies a Long or Integer under "timeMillis".
        Long timeMillis  = null;

        for (int i = 0; i < n; i++) {

            if(weatherMaps[i] != null){
                Map<String, Object> map = weatherMaps[i];
                int lowTem = 0;
                int highTem = 0;
                int code = 0;
                int curTem = 0;
                Object lowTemObj = map.get("lowTem");
                if (lowTemObj instanceof Integer) {
                    lowTem = (Integer) lowTemObj;
                }
                Object highTemObj = map.get("highTem");
                if (highTemObj instanceof Integer) {
                    highTem = (Integer) highTemObj;
                }
                Object codeObj = map.get("code");
                if (codeObj instanceof Integer) {
                    code = (Integer) codeObj;
                }
                Object curTemObj = map.get("curTem");
                if (curTemObj instanceof Integer) {
                    curTem = (Integer) curTemObj;
                    // Same back-fill of earlier days as in packWeatherWithCurrent.
                    if(preCurTem == null && i != 0){
                        // First current temperature found: back-fill the earlier days
                        for(int j = 0;j < i;j ++){
                            payload[j * 4+ 3] = (byte) curTem;
                        }
                    }
                    preCurTem = curTem;
                }else{
                    if(preCurTem != null){
                        curTem = preCurTem;
                    }
                }

                // Keeps checking maps until one yields a non-empty city, so an empty string in day
                // 0 lets day 1's city win.
                if(TextUtils.isEmpty(city)){
                    // Take the first city name found
                    Object cityObj = map.get("city");
                    if (cityObj instanceof String) {
                        city = (String) cityObj;
                    }
                }
                // The first map with a usable time wins.
                if(timeMillis == null){
                    Object timeObj = map.get("timeMillis");

                    if (timeObj instanceof Long) {
                        timeMillis = (Long) timeObj;
                    }else  if (timeObj instanceof Integer) {
                        // Widening keeps the value, so an Integer 1000 becomes 1000L milliseconds.
                        timeMillis = (long)((Integer) timeObj);
                    }
                }

                payload[i * 4] = (byte) lowTem;
                payload[i * 4 + 1] = (byte) highTem;
                payload[i * 4 + 2] = (byte) code;
                payload[i * 4 + 3] = (byte) curTem;
            }

        }
        // The city bytes come from Utils.stringToUtf16Bytes, so their count depends on that
        // helper's encoding.
        byte[] cityData = Utils.stringToUtf16Bytes(city);
        int cityLength = cityData.length;
        // Only the first 144 city bytes are copied, and the length byte then holds 144.
        if(cityData.length >  144){
            // City name is cut to 144 bytes
            cityLength = 144;
        }
        // date(4) + city length(1) + city + weather
        int realLen =  5 +  cityLength + payload.length;
        // For a city of 10 bytes and 3 days the array is 5 + 10 + 12 = 27 bytes.
        byte[] data = new byte[realLen];

        // When no map carries a time, the current moment is used.
        Calendar calendar = Calendar.getInstance();
        if(timeMillis != null){
            calendar.setTimeInMillis(timeMillis);
        }
        // Only year, month, day and hour are sent; minutes and seconds are dropped.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;  // 0-based, so +1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // The year is taken modulo 100, so 2024 gives 24.
        data[0] = (byte) (year % 100);
        data[1] = (byte) month;
        data[2] = (byte) day;
        data[3] = (byte) hour;
        // The length fits one byte because it is capped at 144; 144 itself is stored as 0x90.
        data[4] = (byte) cityLength;

        // City bytes fill offsets 5 to 5 + cityLength - 1, and the day records follow directly
        // after them.
        System.arraycopy(cityData,0, data, 5,cityLength);
        System.arraycopy(payload,0, data, 5+cityLength,payload.length);

        // Group 0x3, command id 0x37.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x3, (byte) 0x37, data);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }



    /**
     * Command ID: 0x92
     * Payload: enable(1) + startHour(1) + startMin(1) + endHour(1) + endMin(1) + interval(1)
     *
     * @param active map containing enable, startHour, startMin, endHour, endMin and interval
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(Map<String, Object> active) {
        // A null map returns null without taking a sequence number.
        if (active != null) {
            boolean enable = false;
            int startHour = 0;
            int endHour = 0;
            int startMin = 0;
            int endMin = 0;
            int interval = 0;  
            // Enable is read only as a Boolean; the times and interval only as Integers,
            // defaulting to 0.
            Object enableObj = active.get("enable");
            if (enableObj instanceof Boolean) {
                enable = (Boolean) enableObj;
            }
            Object startHourObj = active.get("startHour");
            if (startHourObj instanceof Integer) {
                startHour = (Integer) startHourObj;
            }
            Object startMinObj = active.get("startMin");
            if (startMinObj instanceof Integer) {
                startMin = (Integer) startMinObj;
            }
            Object endHourObj = active.get("endHour");
            if (endHourObj instanceof Integer) {
                endHour = (Integer) endHourObj;
            }
            Object endMinObj = active.get("endMin");
            if (endMinObj instanceof Integer) {
                endMin = (Integer) endMinObj;
            }
            Object intervalObj = active.get("interval");
            if (intervalObj instanceof Integer) {
                interval = (Integer) intervalObj;
            }
            // Delegates to the int overload that builds the bytes.
            return BLE_COMMAND_a2d_setAutoHeartData_pack(enable, startHour, startMin, endHour, endMin, interval);
        }
        return null;
    }

    public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(boolean open, Date startTime, Date endTime,int interval) {


        // Both dates are converted in the default time zone; only their hour and minute are used
        // later.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTime(startTime);
        endCalendar.setTime(endTime);

        return BLE_COMMAND_a2d_setAutoHeartData_pack(open, startCalendar,endCalendar,interval);
    }

    public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(boolean open, Calendar startTime, Calendar endTime,int interval) {


        // Seconds and the date part are dropped, so 08:30:45 on any day gives 8 and 30.
        int startHour = startTime.get(Calendar.HOUR_OF_DAY);
        int startMinute = startTime.get(Calendar.MINUTE);

        int endHour = endTime.get(Calendar.HOUR_OF_DAY);
        int endMinute = endTime.get(Calendar.MINUTE);
        return BLE_COMMAND_a2d_setAutoHeartData_pack(open,startHour,startMinute,endHour,endMinute,interval);
    }

    /**
     * @param enable whether to enable this feature
     * @param startHour start-time hour
     * @param startMin start-time minute
     * @param endHour end-time hour
     * @param endMin end-time minute
     * @param interval sampling interval
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(boolean enable, int startHour, int startMin, int endHour, int endMin,int interval) {


        // Six single bytes; an interval above 255 wraps, so 300 is sent as 44.
        byte[] payload = new byte[6];
        payload[0] = (byte) (enable ? 1 : 0);    // enable
        payload[1] = (byte) startHour;
        payload[2] = (byte) startMin;
        payload[3] = (byte) endHour;
        payload[4] = (byte) endMin;
        payload[5] = (byte) interval;

        // Group 0x9, command id 0x92.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x9, (byte) 0x92, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 14. OTHER COMMANDS
    // =========================================================================

    public static byte[] BLE_COMMAND_a2d_setUnit_pack(int type, int unit) {
        byte[] payload = new byte[2];
        // Both values are narrowed to one byte.
        payload[0] = (byte) type;
        payload[1] = (byte) unit;

        // Group 0x2, command id 0x1.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x1, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Same as {@link #BLE_COMMAND_a2d_setGesture_pack(int, boolean, boolean)}.
     *
     * @param type gesture off-screen type
     * @param left whether left gesture is enabled
     * @param rignt whether right gesture is enabled
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setGestureData_pack(int type, boolean left, boolean rignt) {
        // Alias that returns the same bytes and takes one sequence number.
        return BLE_COMMAND_a2d_setGesture_pack(type, left, rignt);
    }

    /**
     * Command ID: 0x4A
     * Payload: type(1) + left switch(1) + right switch(1)
     *
     * @param darkType gesture off-screen type
     * @param left whether left gesture is enabled
     * @param rignt whether right gesture is enabled
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setGesture_pack(int darkType, boolean left, boolean rignt) {
        // The type byte, then 1 or 0 for each side.
        byte[] payload = new byte[3];
        payload[0] = (byte) darkType;
        payload[1] = (byte) (left ? 1 : 0);
        payload[2] = (byte) (rignt ? 1 : 0);

        // Group 0x4, command id 0x4A.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x4A, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * System settings using the current locale's language and the system 12/24-hour setting.
     *
     * @param context Context
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(Context context) {
        // -1 is the fallback language; when the locale matches nothing it ends up sent as the byte
        // 0xFF.
        return BLE_COMMAND_a2d_setSystemData_pack(context, -1);
    }
    /**
     * System settings using the current locale's language and the system 12/24-hour setting.
     *
     * @param context Context
     * @param lang language id used when the locale matches no language
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(Context context, int lang) {
        // The 12-hour flag comes from the system setting.
        boolean is12 = TIME_12_24_is12(context);
        Integer langObj = currentLanguage();
        // The locale's id wins; the given lang is used only when currentLanguage returns null.
        lang = langObj == null ? lang : langObj;
        return BLE_COMMAND_a2d_setSystemData_pack(lang, is12);
    }

    /**
     * @return language id of the current locale, or -1 if it matches no language
     */
    public static int getLanguageMode() {
        // Same lookup as currentLanguage, with null turned into -1.
        Integer langObj = currentLanguage();
        return langObj == null ? -1 : langObj;
    }

    // Language code -> language id; a nested map picks the id by country
    private static final Map<String, Object> languageMap = new HashMap<>();
    // "language_country" and "language#script" keys
    private static final Map<String, Integer> localeIdMap = new HashMap<>();
    // ISO 639-2 language keys, alone or with ISO 3166 alpha-3 country or script
    private static final Map<String, Integer> isoLocaleMap = new HashMap<>();
    static {
        // Built as an anonymous HashMap subclass, which still passes the instanceof HashMap test
        // in matchLanguage. The "default" key is the fallback when the country matches no other
        // key: CN gives 0, while TW, HK and MO give 14.
        Map<String, Integer> cn = new HashMap<String, Integer>(){
            {
                put("default", 0);
                put("CN", 0);
                put("TW", 14);
                put("HK", 14);
                put("MO", 14);
            }
        };
        // "zh" maps to the nested map rather than to an Integer, which makes matchLanguage look at
        // the country.
        languageMap.put("zh", cn);
        languageMap.put("en", 1);
        languageMap.put("ru", 2);
        languageMap.put("es", 3);
        languageMap.put("de", 4);
        languageMap.put("it", 5);
        languageMap.put("fr", 6);
        // Portuguese also depends on the country: BR gives 36, and anything else falls back to 7
        // through "default".
        Map<String, Integer> pt = new HashMap<String, Integer>(){
            {
                put("default", 7);
                put("BR", 36);
            }
        };
        languageMap.put("pt", pt);
        languageMap.put("pl", 8);
        languageMap.put("nl", 9);
        languageMap.put("el", 10);
        languageMap.put("tr", 11);
        languageMap.put("ro", 12);
        languageMap.put("ja", 13);
        // Keyed by the legacy code "iw", which older Java and Android runtimes return from
        // Locale.getLanguage for Hebrew.
        languageMap.put("iw", 15);
        languageMap.put("da", 16);
        languageMap.put("sr", 17);
        languageMap.put("sv", 18);
        languageMap.put("cs", 19);
        languageMap.put("sk", 20);
        languageMap.put("hu", 21);
        languageMap.put("ar", 22);
        languageMap.put("bg", 23);
        languageMap.put("th", 24);
        languageMap.put("uk", 25);
        languageMap.put("fi", 26);
        languageMap.put("nb", 27);
        languageMap.put("ko", 28);
        // Likewise, "in" is the legacy code such runtimes return for Indonesian.
        languageMap.put("in", 29);
        languageMap.put("lv", 30);
        languageMap.put("lt", 31);
        languageMap.put("et", 32);
        languageMap.put("my", 33);
        languageMap.put("vi", 34);
        languageMap.put("hr", 35);
        languageMap.put("ka", 37);
        languageMap.put("kk", 38);
        languageMap.put("ms", 39);
        languageMap.put("fa", 40);


        // Only Chinese script and region variants and Brazilian Portuguese need these two-letter
        // composite keys; other languages resolve through languageMap.
        localeIdMap.put("zh#Hans", 0);
        localeIdMap.put("zh#Hant", 14);
        localeIdMap.put("zh_CN", 0);
        localeIdMap.put("zh_TW", 14);
        localeIdMap.put("zh_HK", 14);
        localeIdMap.put("zh_MO", 14);
        localeIdMap.put("pt_BR", 36);

        // Three-letter keys. Both ISO 639-2 forms, such as "chi" and "zho", are listed so either
        // spelling matches.
        isoLocaleMap.put("chi#Hans", 0);
        isoLocaleMap.put("chi#Hant", 14);
        isoLocaleMap.put("chi_CHN", 0);
        isoLocaleMap.put("chi_TWN", 14);
        isoLocaleMap.put("chi_HKG", 14);
        isoLocaleMap.put("chi_MAC", 14);

        isoLocaleMap.put("zho#Hans", 0);
        isoLocaleMap.put("zho#Hant", 14);
        isoLocaleMap.put("zho_CHN", 0);
        isoLocaleMap.put("zho_TWN", 14);
        isoLocaleMap.put("zho_HKG", 14);
        isoLocaleMap.put("zho_MAC", 14);


        // Plain three-letter entries serve the language-only step in matchLanguage, which runs
        // after the nested-map country check.
        isoLocaleMap.put("eng", 1);

        isoLocaleMap.put("rus", 2);

        isoLocaleMap.put("spa", 3);

        isoLocaleMap.put("deu", 4);//德文de
        isoLocaleMap.put("ger", 4);//德文de

        isoLocaleMap.put("ita", 5);
        isoLocaleMap.put("fra", 6);
        isoLocaleMap.put("fre", 6);


        isoLocaleMap.put("por", 7);
        // Matched in the step that combines the ISO3 language with the ISO3 country, so a
        // Brazilian locale gets 36 before any two-letter lookup.
        isoLocaleMap.put("por_BRA", 36);

        isoLocaleMap.put("pol", 8);
        isoLocaleMap.put("dut", 9);
        isoLocaleMap.put("nld", 9);

        isoLocaleMap.put("ell", 10);
        isoLocaleMap.put("gre", 10);

        isoLocaleMap.put("tur", 11);

        isoLocaleMap.put("ron", 12);
        isoLocaleMap.put("rum", 12);

        isoLocaleMap.put("jpn", 13);
        isoLocaleMap.put("heb", 15);
        isoLocaleMap.put("dan", 16);
        isoLocaleMap.put("srp", 17);
        isoLocaleMap.put("scc", 17);
        isoLocaleMap.put("swe", 18);
        isoLocaleMap.put("ces", 19);
        isoLocaleMap.put("cze", 19);
        isoLocaleMap.put("slo", 20);
        isoLocaleMap.put("slk", 20);
        isoLocaleMap.put("hun", 21);
        isoLocaleMap.put("ara", 22);
        isoLocaleMap.put("bul", 23);    // 保加利亚文
        isoLocaleMap.put("tha", 24);
        isoLocaleMap.put("ukr", 25);
        isoLocaleMap.put("fin", 26);

        // All three Norwegian codes map to the same id, 27.
        isoLocaleMap.put("nob", 27);
        isoLocaleMap.put("nno", 27);
        isoLocaleMap.put("nor", 27);
        isoLocaleMap.put("kor", 28);


        isoLocaleMap.put("ind", 29);

        isoLocaleMap.put("lav", 30);

        isoLocaleMap.put("lit", 31);

        isoLocaleMap.put("est", 32);

        isoLocaleMap.put("mya", 33);
        isoLocaleMap.put("bur", 33);

        isoLocaleMap.put("vie", 34);

        isoLocaleMap.put("hrv", 35);

        isoLocaleMap.put("geo", 37);
        isoLocaleMap.put("kat", 37);

        isoLocaleMap.put("kaz", 38);

        isoLocaleMap.put("msa", 39);
        isoLocaleMap.put("may", 39);

        isoLocaleMap.put("fas", 40);

        isoLocaleMap.put("per", 40);


    }
    /**
     * Tries progressively looser keys and returns the first hit. The order is: ISO3 language with
     * script, ISO3 language with ISO3 country, two-letter language with script, two-letter
     * language with country, then languageMap (with a country lookup for nested maps), then ISO3
     * language alone, then the nested map's "default", then a plain languageMap Integer. Returns
     * null when every step misses.
     */
    @SuppressWarnings("unchecked")
    public static Integer matchLanguage(Locale locale,String ISO3Language,String ISO3Country,String language,String country,String variant,String script){
        Integer langId = null;
        // Step 1: for example, "zho" with script "Hant" builds "zho#Hant" and returns 14.
        if(!TextUtils.isEmpty(ISO3Language) && !TextUtils.isEmpty(script)) {
            langId = isoLocaleMap.get(ISO3Language + "#" + script);
            if (langId != null) {
                return langId;
            }
        }
        // Step 2: for example, "por" with "BRA" builds "por_BRA" and returns 36.
        if(!TextUtils.isEmpty(ISO3Language) && !TextUtils.isEmpty(ISO3Country)) {
            langId = isoLocaleMap.get(ISO3Language + "_" + ISO3Country);
            if (langId != null) {
                return langId;
            }
        }
        // Step 3 uses the two-letter code: for example, "zh#Hans" returns 0.
        if(!TextUtils.isEmpty(language) && !TextUtils.isEmpty(script)) {
            langId = localeIdMap.get(language + "#" + script);
            if (langId != null) {
                return langId;
            }
        }
        // Step 4: for example, "zh_HK" returns 14.
        if(!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            langId = localeIdMap.get(language + "_" + country);
            if (langId != null) {
                return langId;
            }
        }
        //ISO_639_1_Name
        Map<String, Integer> lanHashMap = null;
        // Keeps the raw languageMap value so the later steps can fall back to it.
        Object langIdObj = null;
        if(!TextUtils.isEmpty(language)){
            // Tries an exact two-letter lookup first.
            langIdObj = languageMap.get(language);
            if(langIdObj == null){
                // No exact key: look for a key contained in the language
                for (Map.Entry<String, Object> entry : languageMap.entrySet()) {
                    // Fallback: the first key found inside the language string wins. HashMap
                    // iteration order is unspecified, so when several keys are contained, which
                    // one is picked is not fixed.
                    if(language.contains(entry.getKey())){
                        langIdObj = entry.getValue();
                        // Every stored value is non-null, so the first contained key ends the
                        // search.
                        if(langIdObj !=null){
                            break;
                        }
                    }
                }
            }
            // Only the nested maps for zh and pt reach this country lookup.
            if(langIdObj instanceof HashMap){
                lanHashMap = (Map<String, Integer>) langIdObj;
                //ISO_3166_1_Names
                Integer countryLangId = lanHashMap.get(country);
                if(countryLangId == null){
                    // No exact key: look for a key contained in the country
                    for (Map.Entry<String, Integer> entry : lanHashMap.entrySet()) {
                        // Same contained-key fallback for the country. An empty country contains
                        // no key, so it falls through to the later steps.
                        if(country.contains(entry.getKey())){
                            countryLangId = entry.getValue();
                            if(countryLangId !=null){
                                break;
                            }
                        }
                    }
                }
                // A country hit returns at once; otherwise the nested map is kept for the
                // "default" step.
                if(countryLangId !=null){
                    return countryLangId;
                }
            }
        }
        //language match
        if(!TextUtils.isEmpty(ISO3Language)){
            // Step 6: for example, "eng" returns 1. Plain "zho" is not a key, so a Chinese locale
            // with region SG and no script reaches the "default" step and gets 0.
            langId = isoLocaleMap.get(ISO3Language);
            if(langId != null){
                return langId;
            }
        }
        // The nested map's fallback: 0 for Chinese, 7 for Portuguese.
        if(lanHashMap != null){
            return lanHashMap.get("default");
        }
        // Reached for a plain id when the ISO3 step missed, for example when getISO3Language
        // failed and left ISO3Language null.
        if(langIdObj instanceof Integer){
            langId = (Integer)langIdObj;
            return langId;
        }
        // Nothing matched; callers turn this into -1 or into a fallback they supply.
        return null;
    }
    /**
     * @return language id of the current locale, or null if it matches no language
     */
    public static Integer currentLanguage() {
        // Uses the process-wide default locale, so the result follows the device setting at the
        // time of the call.
        Locale locale = Locale.getDefault();

        String language = null;
        String script = null;
        String variant = null;
        String country = null;
        String ISO3Language = null;
        String ISO3Country = null;

        // Each getter sits in its own try, so one failure leaves only that field null.
        // getISO3Language and getISO3Country throw MissingResourceException when no three-letter
        // code exists.
        try {
            ISO3Language = locale.getISO3Language();
        } catch (Throwable ignore) {

        }

        try {
            language = locale.getLanguage();
        } catch (Throwable ignore) {

        }

        try {
            ISO3Country = locale.getISO3Country();
        } catch (Throwable ignore) {

        }

        try {
            country = locale.getCountry();
        } catch (Throwable ignore) {

        }

        try {
            variant = locale.getVariant();
        } catch (Throwable ignore) {

        }

        try {
            // getScript returns an empty string when the locale has no script, and the lookup
            // skips empty values.
            script = locale.getScript();
        } catch (Throwable ignore) {

        }
        // Feeds only the log line below; the lookup does not use it.
        String desc = "Language=" + ISO3Language + "(" + language + ")" + " Script=" + script +" Variant=" + variant + " Region=" + ISO3Country + "(" + country + ")";
        // toLanguageTag needs API level 21.
        if (Build.VERSION.SDK_INT >= 21) {
            desc = desc + " LanguageTag=" + locale.toLanguageTag();
        }
        Integer langId = null;
        langId = matchLanguage(locale,ISO3Language,ISO3Country,language,country,variant,script);
        // Logs the locale, its parts and the resulting id, including null.
        SdkLogBridge.i("Locale", "Locale=" + locale + "    " + desc + " -> " + langId);
        return langId;
    }
    /**
     * Command ID: 0x27
     *
     * @param language language id
     * @param is12 whether to use 12-hour mode
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(int language, boolean is12) {
        // The other overloads set the third byte to 60 and the fourth to 0.
        return BLE_COMMAND_a2d_setSystemData_pack(language, is12,60);
    }
    /**
     * Command ID: 0x27
     *
     * @param is12 whether to use 12-hour mode
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(boolean is12) {
        // -1 when the locale matches nothing.
        Integer langObj = currentLanguage();
        int langId = langObj == null ? -1 : langObj ;
        return BLE_COMMAND_a2d_setSystemData_pack(langId, is12);
    }

    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(boolean is12,int langId) {
        // The locale's id wins; langId is used only as the fallback.
        Integer langObj = currentLanguage();
        langId = langObj == null ? langId : langObj ;
        return BLE_COMMAND_a2d_setSystemData_pack(langId, is12);
    }

    /**
     * Command ID: 0x27
     *
     * @param language language id
     * @param is12h whether to use 12-hour mode
     * @param unit third payload byte
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(int language, boolean is12h, int unit) {
        // isInch defaults to false.
        return BLE_COMMAND_a2d_setSystemData_pack(language, is12h, unit,false);
    }


    /**
     * Command ID: 0x27
     * Payload: language(1) + is12h(1) + unit(1) + isInch(1) + 1(1)
     *
     * @param language language id
     * @param is12h whether to use 12-hour mode
     * @param unit third payload byte
     * @param isInch fourth payload byte
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(int language, boolean is12h, int unit,boolean isInch) {
        // Five bytes. A language of -1 is sent as 0xFF, and the last byte is always 1.
        byte[] payload = new byte[5];
        payload[0] = (byte) language;
        payload[1] =  (byte) (is12h ? 1 : 0);
        payload[2] = (byte) unit;
        payload[3] = (byte) (isInch ? 1 : 0);
        payload[4] = (byte) 1;

        // Group 0x2, command id 0x27.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x27, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }


    /**
     * Command ID: 0x2C
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_getConf_pack() {
        // Group 0x2, command id 0x2C, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x2C, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Binds with no app id and no device address.
     *
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_setBindDevice_pack() {
        // The String cast selects the String overload. With both values null, the payload is
        // twelve zeros followed by 1.
        return BLE_COMMAND_a2d_setBindDevice_pack(null, (String) null);
    }
    /**
     * @param id app id, up to 6 bytes are used
     * @param bdAddress device whose address is sent
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setBindDevice_pack(byte[] id, BluetoothDevice bdAddress) {
        // bdAddress must not be null; the String overload parses its address string.
        return BLE_COMMAND_a2d_setBindDevice_pack(id, bdAddress.getAddress());
    }

    /**
     * Command ID: 0x44
     * Payload: 6-byte app id + 6-byte device MAC + 1
     *
     * @param id app id, up to 6 bytes are used
     * @param address device MAC address, "XX:XX:XX:XX:XX:XX"
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setBindDevice_pack(byte[] id, String address) {
        // Thirteen bytes: the id at offsets 0-5, the MAC at 6-11, and a fixed 1 at 12.
        byte[] payload = new byte[13];

        // Copy up to six bytes of the app id; the rest stay zero.
        if (id != null) {
            // An id shorter than six bytes leaves the rest at zero; a longer one is cut to six
            // bytes.
            System.arraycopy(id, 0, payload, 0, Math.min(id.length, 6));
        }

        // The MAC address goes into the next six bytes.
        if (address != null) {
            // Each colon-separated part is read as hex, so "A4" becomes 164 and is stored as the
            // byte 0xA4. A six-part address fills offsets 6 to 11 in order.
            String[] macArray = address.split(":");
            for (int i = 0; i < macArray.length; i++) {
                payload[i + 6] = Integer.decode("0x" + macArray[i]).byteValue();
            }
        }
        // Written after the address, so the last byte is always 1.
        payload[12] = 1;
        // Group 0x4, command id 0x44.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x44, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x4E
     * Payload: type(1)
     *
     * @param type clock dial type
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_switchClockDial_pack(int type) {
        byte[] payload = new byte[1];
        // The type is narrowed to its low byte.
        payload[0] = (byte) type;

        // Group 0x4, command id 0x4E.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x4E, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x4F
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_getClockDialIndexList_pack() {
        // Group 0x4, command id 0x4F, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x4F, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x15
     * Payload: UTF-8 text; each given number is prefixed with a letter starting at 'A'
     *
     * @param phoneNumber1 emergency contact phone number 1
     * @param phoneNumber2 emergency contact phone number 2
     * @param phoneNumber3 emergency contact phone number 3
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setEmergencyNumber_pack(String phoneNumber1, String phoneNumber2, String phoneNumber3) {
        String numberHeader;
        // Letters go only to non-empty numbers, in order, so ("", "123", "456") gives "A123B456",
        // and three numbers get A, B and C.
        int keyValue = 'A';
        if(!TextUtils.isEmpty(phoneNumber1)) {
            numberHeader = "" + (char) (keyValue++) + phoneNumber1;
        }else{
            numberHeader = "";
        }
        if(!TextUtils.isEmpty(phoneNumber2)) {
            // Adding a char to a String concatenates, so the letter and the number are appended
            // together.
            numberHeader += (char) (keyValue++) + phoneNumber2;
        }
        if(!TextUtils.isEmpty(phoneNumber3)) {
            numberHeader += (char) (keyValue++) + phoneNumber3;
        }
        // Stays null when all three numbers are empty, which gives an empty payload.
        byte[] payload = null;
        if(!TextUtils.isEmpty(numberHeader)) {
            try {
                // Every Java platform must support UTF-8, so the catch below is not reached in
                // practice.
                payload = numberHeader.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Group 0x4, command id 0x15.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x15, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 15. Sends notifications (0x06)
    // =========================================================================

    /**
     * Command ID: 0x60
     * Payload: type(1) + encoded text
     *
     * @param type notification type
     * @param content notification content
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendNotificationData_pack(int type, String content) {
        // The text bytes come from Utils.stringToUtf16Bytes; how a null content is handled is up
        // to that helper.
        byte[] textPayload = Utils.stringToUtf16Bytes(content);
        // One type byte, followed by the encoded text copied in after it.
        byte[] payload = new byte[1 + textPayload.length];
        payload[0] = (byte) type;
        System.arraycopy(textPayload, 0, payload, 1, textPayload.length);

        // Group 0x6, command id 0x60.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x6, (byte) 0x60, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 16. Resets, factory reset and raw commands (0x0C)
    // =========================================================================

    /**
     * Command ID: 0xC7
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendReset_pack() {
        // Group 0xC, command id 0xC7, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0xC, (byte) 0xC7, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0xCC
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendFactoryReset_pack() {
        // Group 0xC, command id 0xCC, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0xC, (byte) 0xCC, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Packs an arbitrary command.
     *
     * @param type_hi command type
     * @param type_low command id
     * @param command_data command payload
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendCommandData_pack(int type_hi, int type_low, byte[] command_data) {
        // Both ids are narrowed to a byte, so 0x1A0 becomes 0xA0. command_data goes to
        // PayloadBuilder as given, including null, just as the query commands pass null.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) type_hi, (byte) type_low, command_data);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 17. motion data (0x0A)
    // =========================================================================

    /**
     * Command ID: 0xB3
     *
     * @param statusType movement status
     * @param exerciseType exercise type
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_synMotionStateToDevice_pack(int statusType, int exerciseType) {
        byte[] payload = new byte[2];
        // Both values are narrowed to one byte each.
        payload[0] = (byte) statusType;
        payload[1] = (byte) exerciseType;

        // Group 0xA, command id 0xB3.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0xA, (byte) 0xB3, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0xB4
     * Payload: movement status(1) + exercise type(1)
     *
     * @param statusType movement status
     * @param exerciseType exercise type
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_synMotionStateToApp_pack(int statusType, int exerciseType) {
        byte[] payload = new byte[2];
        payload[0] = (byte) statusType;
        payload[1] = (byte) exerciseType;

        // Group 0xA, command id 0xB4; the layout matches the 0xB3 packer.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0xA, (byte) 0xB4, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x22
     * Payload: total steps (3) + sport total score (1) + total calories (4) + total distance (4)
     *
     * @param total_steps total steps
     * @param sport_total_score total sports score
     * @param total_calories total calories
     * @param total_distance total distance
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_synMotionSetting_pack(int total_steps, int sport_total_score,
                                                                  int total_calories, int total_distance) {
        // Twelve bytes, with every multi-byte field low byte first.
        byte[] payload = new byte[12];

        // 3-byte steps, low byte first
        payload[0] = (byte) (total_steps & 0xFF);
        // Steps above 16777215 lose their top byte. 12345 (0x3039) gives 0x39, 0x30, 0x00.
        payload[1] = (byte) ((total_steps >> 8) & 0xFF);
        payload[2] = (byte) ((total_steps >> 16) & 0xFF);

        // 1-byte sports score
        payload[3] = (byte) sport_total_score;

        // 4-byte calories, low byte first
        payload[4] = (byte) (total_calories & 0xFF);
        payload[5] = (byte) ((total_calories >> 8) & 0xFF);
        payload[6] = (byte) ((total_calories >> 16) & 0xFF);
        payload[7] = (byte) ((total_calories >> 24) & 0xFF);

        // 4-byte distance, low byte first
        payload[8] = (byte) (total_distance & 0xFF);
        payload[9] = (byte) ((total_distance >> 8) & 0xFF);
        payload[10] = (byte) ((total_distance >> 16) & 0xFF);
        payload[11] = (byte) ((total_distance >> 24) & 0xFF);

        // Group 0x2, command id 0x22, the same pair as encodeGoal, but with 12 bytes instead of 4.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x22, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 18. UNBIND DEVICE (0x04)
    // =========================================================================

    /**
     * Command ID: 0x42
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setUnBindDevice_pack() {
        // Group 0x4, command id 0x42, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x42, null);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 19. FLASH UPGRADE (0x14)
    // =========================================================================

    /**
     * @param commandType command type
     * @param newAddress flash address
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_setFlashCommand_pack(int commandType, int newAddress) {
        // With every optional value null, the shortest payload (5 bytes) is chosen.
        return BLE_COMMAND_a2d_setFlashCommand_pack(commandType, newAddress, null, null, null, null);
    }

    /**
     * @param commandType command type
     * @param newAddress flash address
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_setFlashCommand_pack(int commandType, int newAddress, long nextAddress, int codeType, int subType, long vidType) {

        // Boxing makes codeType, subType and vidType non-null, so this overload always produces
        // the 17-byte payload.
        return BLE_COMMAND_a2d_setFlashCommand_pack(commandType,newAddress,
                Long.valueOf(nextAddress),
                Integer.valueOf(codeType),
                Integer.valueOf(subType),
                Long.valueOf(vidType));
    }

    /**
     * Command ID: 0x01
     * Payload: command type(1) + flash address(4), then optionally file start address(4),
     * then optionally codeType(1) + subType(3) + vidType(4)
     *
     * @param commandType command type
     * @param newAddress flash address
     * @param nextAddress file start address
     * @param codeType upgrade type
     * @param subType sub-upgrade type
     * @param vidType version type
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_setFlashCommand_pack(int commandType, int newAddress,
                                                              Long nextAddress, Integer codeType, Integer subType, Long vidType) {
        byte[] payload;

        // If any of codeType, subType or vidType is set, the payload is 17 bytes. Otherwise it is
        // 9 bytes with a file start address, or 5 bytes without one.
        if (codeType == null && subType == null && vidType == null) {
            if (nextAddress != null) {
                payload = new byte[9];
            } else {
                payload = new byte[5];
            }
        } else {
            payload = new byte[17];
        }

        // Case 17 has no break and falls through into case 9, so the file start address is written
        // for both long forms. The 5-byte form matches no case.
        switch (payload.length) {
            case 17:
                // Offsets follow the layout: vidType at 13 to 16, subType at 10 to 12, and
                // codeType at 9. A null among them is written as 0.
                SendHandlerBase.ByteDecoder.writeLong(payload, 13, vidType == null ? 0 : vidType);
                SendHandlerBase.ByteDecoder.writeInt(payload, 10, subType == null ? 0 : subType);
                // Unboxes codeType and keeps its low byte.
                payload[9] = (byte) (codeType == null ? 0 : (int) codeType);
            case 9:
                // File start address
                SendHandlerBase.ByteDecoder.writeLong(payload, 5, nextAddress == null ? 0 : nextAddress);
        }

        // Flash address
        SendHandlerBase.ByteDecoder.writeWord(payload, 1, newAddress);
        // Command type
        payload[0] = (byte) commandType;

        // Group 0x14, command id 0x1.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x14, (byte) 0x1, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x03
     *
     * @param byteAddress byte address
     * @param packetIndex packet index
     * @param packetData flash data
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_sendFlashData_pack(int byteAddress, int packetIndex, byte[] packetData) {
        // byte_address(2) + packet_index(2) + packet_length(2) + packet_crc(2) + packet_data
        byte[] dataPayload = new byte[8 + packetData.length];

        // The CRC covers packetData only, and its low 16 bits are sent high byte first. The
        // address, index and length are also sent high byte first, so an address of 0x1234 gives
        // 0x12 then 0x34. packetData must not be null.
        int packetCrc = Utils.computeCrc(packetData);

        // byte address, 2 bytes, high byte first
        dataPayload[0] = (byte) (byteAddress >> 8 & 0xFF);
        dataPayload[1] = (byte) (byteAddress & 0xFF);
        // Packet index, 2 bytes, high byte first
        dataPayload[2] = (byte) (packetIndex >> 8 & 0xFF);
        dataPayload[3] = (byte) (packetIndex & 0xFF);
        // Packet length 2 bytes, high byte first
        dataPayload[4] = (byte) (packetData.length >> 8 & 0xFF);
        // A 300-byte block gives 0x01 then 0x2C; lengths above 65535 lose their top bits.
        dataPayload[5] = (byte) (packetData.length & 0xFF);
        // Packet CRC, 2 bytes, high byte first
        dataPayload[6] = (byte) (packetCrc >> 8 & 0xFF);
        dataPayload[7] = (byte) (packetCrc & 0xFF);
        // Packet data, variable length
        System.arraycopy(packetData, 0, dataPayload, 8, packetData.length);


        // Group 0x14, command id 0x3. The 8-byte prefix and the data go into a single chunk.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x14, (byte) 0x3, dataPayload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x05
     * Payload: version_type(1)
     *
     * @param version_type version type
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_inquireFlashCommand_pack(int version_type) {
        byte[] payload = new byte[1];
        // The version type is narrowed to its low byte.
        payload[0] = (byte) version_type;

        // Group 0x14, command id 0x5.
        byte[] commandChunk = (new PayloadBuilder()).build((byte)0x14, (byte)0x5, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);


        return Utils.concatBytes(headerWithSeq, commandChunk);
    }
    // =========================================================================
    // 20. CUSTOM CLOCK DIAL (0x16)
    // =========================================================================

    /**
     * Custom clock dial query.
     *
     * TYPE: 0x16
     * Command ID: 0x01
     * Payload: 0(1) + cmd_type(1)
     *
     * @param cmdType query type
     * @return byte[]
     */
    @Deprecated
    private static byte[] customClockDialCommand(byte cmdType) {
        // A zero byte, then the query type.
        byte[] payload = new byte[2];
        payload[0] = 0;
        payload[1] = cmdType;

        // Group 0x16, command id 0x1.
        byte[] commandChunk = (new PayloadBuilder()).build((byte)0x16, (byte)0x1, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);


        return Utils.concatBytes(headerWithSeq, commandChunk);
    }



    /**
     * Custom clock dial: query the current status (query type 0).
     *
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_customClockDialInquireCurrentStatus() {
        return customClockDialCommand((byte) 0);
    }

    /**
     * Custom clock dial: query the list (query type 1).
     *
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_customClockDialInquireCurrentList() {
        return customClockDialCommand((byte) 1);
    }

    /**
     * Custom clock dial: query compatibility information (query type 2).
     *
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_customClockDialInquireCompatInfo() {
        return customClockDialCommand((byte) 2);
    }

    /**
     * Custom clock dial: query background compatibility information (query type 3).
     *
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_customClockDialInquireBackgroundCompatInfo() {
        return customClockDialCommand((byte) 3);
    }


    /**
     * Custom clock dial: switch to the given dial.
     *
     * TYPE: 0x16
     * Command ID: 0x03
     * Payload: 0(1) + 0(1) + custom ID(4, high byte first)
     *
     * @param customId custom watch face ID
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_customClockDialSwitchTo(int customId) {
        // The ID is big-endian after the two leading bytes, so 0x01020304 gives 01 02 03 04.
        // Because of the masking, >>> and >> give the same bytes.
        byte[] payload = new byte[6];
        payload[0] = 0;
        payload[1] = 0;
        payload[2] = (byte) (customId >>> 24 & 0xFF);
        payload[3] = (byte) (customId >>> 16 & 0xFF);
        payload[4] = (byte) (customId >>> 8 & 0xFF);
        payload[5] = (byte) (customId & 0xFF);

        // Group 0x16, command id 0x3. The second payload byte selects the action: 0 switch, 1
        // delete, 2 background, 3 push.
        byte[] commandChunk = (new PayloadBuilder()).build((byte)0x16, (byte)0x3, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);


        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Custom clock dial: delete the given dial.
     *
     * TYPE: 0x16
     * Command ID: 0x03
     * Payload: 0(1) + 1(1) + custom ID(4, high byte first)
     *
     * @param customId custom watch face ID
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_customClockDialDelete(int customId) {
        byte[] payload = new byte[6];
        payload[0] = 0;
        // The value 1 selects delete under the same command id as switch.
        payload[1] = 1;
        payload[2] = (byte) (customId >>> 24 & 0xFF);
        payload[3] = (byte) (customId >>> 16 & 0xFF);
        payload[4] = (byte) (customId >>> 8 & 0xFF);
        payload[5] = (byte) (customId & 0xFF);

        byte[] commandChunk = (new PayloadBuilder()).build((byte)0x16, (byte)0x3, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);


        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Custom clock dial: set the background.
     *
     * TYPE: 0x16
     * Command ID: 0x03
     * Payload: 0(1) + 2(1) + custom ID(4) + four 2-byte values, all high byte first
     *
     * @param customId          custom watch face ID
     * @param width             image width
     * @param height            image height
     * @param maxNumberOfColors third 2-byte value
     * @param maxSizeOfGIF      fourth 2-byte value
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_customClockDialRequireSetBackground(long customId, int width, int height, int maxNumberOfColors, int maxSizeOfGIF) {
        // Fourteen bytes: 0, 2, the low 32 bits of customId, then width, height and the two limits
        // as 16-bit big-endian values.
        byte[] payload = new byte[14];
        payload[0] = 0;
        payload[1] = 2;

        // A long ID keeps only its low 32 bits.
        payload[2] = (byte) (customId >>> 24 & 0xFF);
        payload[3] = (byte) (customId >>> 16 & 0xFF);
        payload[4] = (byte) (customId >>> 8 & 0xFF);
        payload[5] = (byte) (customId & 0xFF);

        // A width of 240 gives 0x00 then 0xF0.
        payload[6] = (byte) (width >>> 8 & 0xFF);
        payload[7] = (byte) (width & 0xFF);
        payload[8] = (byte) (height >>> 8 & 0xFF);
        payload[9] = (byte) (height & 0xFF);

        payload[10] = (byte) (maxNumberOfColors >>> 8 & 0xFF);
        payload[11] = (byte) (maxNumberOfColors & 0xFF);
        payload[12] = (byte) (maxSizeOfGIF >>> 8 & 0xFF);
        payload[13] = (byte) (maxSizeOfGIF & 0xFF);

        byte[] commandChunk = (new PayloadBuilder()).build((byte)0x16, (byte)0x3, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Custom clock dial: push a dial.
     *
     * @param n        third payload byte
     * @param customId custom watch face ID
     * @return byte[]
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_customClockDialRequirePushDial(int n, long customId) {

        // Eight bytes; the last byte is never written and stays 0.
        byte[] payload = new byte[8];
        payload[0] = 0;
        payload[1] = 3;

        // n sits between the action byte and the ID.
        payload[2] = (byte) n;

        payload[3] = (byte) (customId >>> 24 & 0xFF);
        payload[4] = (byte) (customId >>> 16 & 0xFF);
        payload[5] = (byte) (customId >>> 8 & 0xFF);
        payload[6] = (byte) (customId & 0xFF);

        // Group 0x16, command id 0x3, action byte 3.
        byte[] commandChunk = (new PayloadBuilder()).build((byte)0x16, (byte)0x3, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }


    public static byte[] BLE_COMMAND_a2d_sendEraseFlashBeforeFirmwareUpgradeForBK_pack() {
        byte[] payload = new byte[1];
        payload[0] = 0x00;// erase command

        // Group 0xFE, command id 0xF1.
        byte[] commandChunk = (new PayloadBuilder()).build((byte)0xFE, (byte)0xF1, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }


    // =========================================================================
    // 21. NIGHT MODE (0x02)
    // =========================================================================

    /**
     * Command ID: 0x33
     * Payload: enable + start hour + start minute + end hour + end minute
     *
     * @param configMap configuration map containing enable, startHour, startMin, endHour and endMin
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendNightMode_pack(Map<String, Object> configMap) {
        // configMap must not be null, because this method has no null check.
        boolean enable = false;
        int startHour = 0;
        int startMin = 0;
        int endHour = 0;
        int endMin = 0;

        // Same key types as the do-not-disturb packer: a Boolean for enable, Integers for the
        // times, defaulting to 0.
        Object enableObj = configMap.get("enable");
        if (enableObj instanceof Boolean) {
            enable = (Boolean) enableObj;
        }
        Object startHourObj = configMap.get("startHour");
        if (startHourObj instanceof Integer) {
            startHour = (Integer) startHourObj;
        }
        Object startMinObj = configMap.get("startMin");
        if (startMinObj instanceof Integer) {
            startMin = (Integer) startMinObj;
        }
        Object endHourObj = configMap.get("endHour");
        if (endHourObj instanceof Integer) {
            endHour = (Integer) endHourObj;
        }
        Object endMinObj = configMap.get("endMin");
        if (endMinObj instanceof Integer) {
            endMin = (Integer) endMinObj;
        }

        // Adjust parameters to stay within valid ranges
        if (startHour < 0) startHour = 0;
        // Start values are clamped, so a startHour of 25 becomes 23 and a startMin of -4 becomes
        // 0.
        if (startHour > 23) startHour = 23;
        if (startMin < 0) startMin = 0;
        if (startMin > 59) startMin = 59;
        if (endHour < 0) endHour = 0;
        if (endMin < 0) {
            endHour = 0;
        } else if (endHour > 23) {
            endHour = 23;
        }
        // An endMin above 59 becomes 59.
        if (endMin > 59) endMin = 59;

        // Five bytes, in the same order as the do-not-disturb packer.
        byte[] payload = new byte[5];
        payload[0] = (byte) (enable ? 1 : 0);  // enable
        payload[1] = (byte) startHour;          // start hour
        payload[2] = (byte) startMin;           // start minute
        payload[3] = (byte) endHour;            // end hour
        payload[4] = (byte) endMin;             // end minute

        // Group 0x2, command id 0x33.
        byte[] commandChunk = new PayloadBuilder().build((byte) 0x2, (byte) 0x33, payload);
        byte[] headerWithSeq = new PacketHeader().build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 22. ECG
    // =========================================================================

    /**
     * TYPE: 0x11
     * Command ID: 0x01
     * Payload: ecgState(1)
     *
     * @param ecgState app ECG state
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendAppEcgState_pack(int ecgState) {
        byte[] payload = new byte[1];
        payload[0] = (byte) (ecgState & 0xFF);

        // Group 0x11, command id 0x01.
        byte[] commandChunk = new PayloadBuilder().build((byte) 0x11, (byte) 0x01, payload);
        byte[] headerWithSeq = new PacketHeader().build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }
    /**
     * TYPE: 0x0A
     * Command ID: 0xB6
     *
     * @param statusType request type
     * @param replayCode response status
     * @param descType description type
     * @param descCode description value
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_sendEcgDataAnswer_pack(int statusType, int replayCode, int descType, int descCode) {
        // Four bytes, each masked to its low 8 bits.
        byte[] payload = new byte[4];
        payload[0] = (byte) (statusType & 0xFF);
        payload[1] = (byte) (replayCode & 0xFF);
        payload[2] = (byte) (descType  & 0xFF);
        payload[3] = (byte) (descCode  & 0xFF);

        // Group 0xA, command id 0xB6.
        byte[] commandChunk = new PayloadBuilder().build((byte) 0xA, (byte) 0xB6, payload);
        byte[] headerWithSeq = new PacketHeader().build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    // =========================================================================
    // 23. GPS INTERCONNECTION (0x19)
    // =========================================================================
    /**
     * Command ID: 0x02
     * Payload: id(2) + type(1)
     *
     * @param id request id
     * @param type answer value
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_GPSInterconnAnswerRequire_pack(int id, int type) {
        // Three bytes: the 2-byte id written by writeId, then the answer byte.
        byte[] payload = new byte[3];
        SendHandlerBase.ByteDecoder.writeId(payload, id);
        payload[2] = (byte) (type & 0xFF);

        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x19, (byte) 0x02, payload);
        // This header call takes two extra leading arguments, 1 and 1, unlike the two-argument
        // form most packers use. The sport-info packer uses the same form.
        byte[] headerWithSeq = (new PacketHeader()).build(1, 1,sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x03
     * Payload: id(2) + timestamp(4) + latitude(4) + longitude(4) + altitude(2)
     * timestamp in seconds, latitude and longitude in 0.000001 degree, altitude in 0.1 meter;
     * speed, bearing and accuracy values are not sent
     *
     * @param id location id
     * @param time time in milliseconds
     * @param latitude latitude
     * @param longitude longitude
     * @param altitude altitude
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int id, long time, double latitude, double longitude, 
                                                                        double altitude,
                                                                       float speed,
                                                                       float bearing,
                                                                       float accuracy,
                                                                       float verticalAccuracy,
                                                                       float speedAccuracy,
                                                                       float bearingAccuracy) {
        // Sixteen bytes: id, timestamp, latitude, longitude, altitude.
        byte[] payload = new byte[16];

        // The id fills offsets 0 and 1; the seconds value from Utils.toUnixTime then fills offsets
        // 2 to 5.
        SendHandlerBase.ByteDecoder.writeShort(payload, 0, id);
        // Timestamp in seconds
        SendHandlerBase.ByteDecoder.writeLong(payload, 2, Utils.toUnixTime(time / 1000L));
        // Degrees times one million, truncated toward zero, so 22.5 gives 22500000 and -22.5 gives
        // -22500000.
        SendHandlerBase.ByteDecoder.writeLong(payload, 6, (long) (latitude * 1e6));
        // Longitude uses the same scale, at offsets 10 to 13.
        SendHandlerBase.ByteDecoder.writeLong(payload, 10, (long) (longitude * 1e6));

        // Altitude in 0.1 m
        SendHandlerBase.ByteDecoder.writeShort(payload, 14, (int) (altitude * 10));

        // Group 0x19, command id 0x03, with the usual two-argument header.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x19, (byte) 0x03, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int id, Date time, double latitude, double longitude, double altitude
    ) {
        // Converts the Date to milliseconds and passes zeros for the six float values.
        return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(id,time.getTime(),latitude,longitude,altitude,0,0,0,0,0,0);
    }

    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int id, double latitude, double longitude, double altitude
    ) {
        // Uses the current moment as the location time.
        return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(id,Calendar.getInstance().getTime(),latitude,longitude,altitude);
    }

    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int id, long time, Location location) {
        // The vertical, speed and bearing accuracy getters need API level 26, so older systems
        // pass zeros for them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(id,time, location.getLatitude(),location.getLongitude(),location.getAltitude(),location.getSpeed(),location.getBearing(),location.getAccuracy(),location.getVerticalAccuracyMeters(),location.getSpeedAccuracyMetersPerSecond(),location.getBearingAccuracyDegrees());
        } else {
            return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(id,time, location.getLatitude(),location.getLongitude(),location.getAltitude(),location.getSpeed(),location.getBearing(),location.getAccuracy(),0,0,0);
        }
    }

    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int id, Date time, Location location) {
        // time must not be null.
        return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(id,time.getTime(),location);
    }
    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(int id, Location location) {
        // Uses the fix time stored in the Location, in milliseconds.
        return BLE_COMMAND_a2d_GPSInterconnTellLocation_pack(id,location.getTime(),location);
    }

    /**
     * @param time start time
     * @param type sport type
     * @param goal goal value
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(Date time,int type,int goal
    ) {
        Calendar calendar = Calendar.getInstance();
        // Converts to local fields in the default time zone.
        calendar.setTime(time);
        return BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(calendar,type,goal);
    }

    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(Calendar calendar,int type,int goal
    ) {
        // Full year and 1-based month; the int overload turns them into the wire form.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        return BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack( year, month,day,hour,
         minute, second,type,goal);
    }


    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(long time,int type,int goal
    ) {
        Calendar calendar = Calendar.getInstance();
        // Converts epoch milliseconds to local fields.
        calendar.setTimeInMillis(time);
        return BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(calendar,type,goal);
    }

    /**
     * Command ID: 0x06
     * Payload: year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1)+type(4)+goal(2)
     * year is sent as year - 2000
     *
     * @param year full year
     * @param month month, 1-12
     * @param day day
     * @param hour hour
     * @param minute minute
     * @param second second
     * @param type sport type
     * @param goal goal value
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_GPSInterconnTellSportInfo_pack(int year, int month, int day,
                                                                           int hour, int minute, int second,
                                                                           int type,int goal
    ) {
        // Twelve bytes: six time bytes, a 4-byte type and a 2-byte goal. Year 2024, month 6, day 1
        // at 07:05:00 gives 24, 6, 1, 7, 5, 0.
        byte[] payload = new byte[12];

        // Date and time: year - 2000, month, day, hour, minute, second
        payload[0] = (byte) ((year - 2000) & 0xFF);
        payload[1] = (byte) (month & 0xFF);
        payload[2] = (byte) (day & 0xFF);
        payload[3] = (byte) (hour & 0xFF);
        payload[4] = (byte) (minute & 0xFF);
        payload[5] = (byte) (second & 0xFF);

        // 4-byte type
        SendHandlerBase.ByteDecoder.writeLong(payload, 6, type);
        // 2-byte goal value
        SendHandlerBase.ByteDecoder.writeShort(payload, 10, goal);

        // Group 0x19, command id 0x06.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x19, (byte) 0x06, payload);
        // Same two extra header arguments as the GPS answer packer.
        byte[] headerWithSeq = (new PacketHeader()).build(1, 1,sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }



    /**
     * Modifies the device name.
     *
     * Command ID: 0xCE
     * Payload: UTF-8 name, cut to at most 177 bytes
     *
     * @param name device name
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_renameDevice_pack(String name) {
        byte[] payload;
        // Drops the last char and re-encodes until the UTF-8 form fits in 177 bytes. Sixty
        // three-byte characters make 180 bytes, so one is dropped, leaving 177. name must not be
        // null.
        while (true) {
            payload = name.getBytes(Charset.forName("UTF-8"));
            if (payload.length <= 177) {
                break;
            }
            name = name.substring(0, name.length() - 1);
        }

        // Group 0xC, command id 0xCE.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0xC, (byte) 0xCE, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Command ID: 0x37
     * Payload: type(1) + UTF-8 content, cut to at most 176 bytes
     *
     * @param type content type
     * @param content text content
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setAdditionalText_pack(int type, String content) {
        byte[] payload;
        // Same trimming loop with a 176-byte limit, so the type byte plus the text never exceeds
        // 177 bytes.
        while (true) {
            payload = content.getBytes(Charset.forName("UTF-8"));
            if (payload.length <= 176) {
                break;
            }
            content = content.substring(0, content.length() - 1);
        }
        // The type byte goes at offset 0 and the text from offset 1.
        byte[] data = new byte[payload.length + 1];
        data[0] = (byte) type;
        System.arraycopy(payload,0,data,1,payload.length);

        // Group 0x2, command id 0x37.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x2, (byte) 0x37, data);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }
    /**
     * Command ID: 0x51
     * Payload: empty
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_getDeviceSN_pack() {
        // Group 0x4, command id 0x51, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x4, (byte) 0x51, null);

        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }
    // =========================================================================
    // 24. TEMPERATURE MEASUREMENT COMMANDS (0x12)
    // =========================================================================

    /**
     * Command ID: 0x01
     * Payload: year(1)+month(1)+day(1)+hour(1)+min(1)+sec(1) of the current time
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack() {
        // Uses the current moment in the default time zone.
        return BLE_COMMAND_a2d_synBodyTemperature_pack(Calendar.getInstance());
    }
    public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack(String timeStr) {
        // Same dash-separated parsing as the data-sync packer: missing trailing fields are 0, a
        // string with no '-' returns null, and a non-numeric field throws.
        if(timeStr.contains("-")) {
            String[] timeArray = timeStr.split("-");
            int year = 0;
            int month = 0;
            int day = 0;
            int hour = 0;
            int minute = 0;
            int second = 0;
            if (timeArray.length >= 1) year = Integer.parseInt(timeArray[0]);
            if (timeArray.length >= 2) month = Integer.parseInt(timeArray[1]);
            if (timeArray.length >= 3) day = Integer.parseInt(timeArray[2]);
            if (timeArray.length >= 4) hour = Integer.parseInt(timeArray[3]);
            if (timeArray.length >= 5) minute = Integer.parseInt(timeArray[4]);
            if (timeArray.length >= 6) second = Integer.parseInt(timeArray[5]);
            Calendar calendar = Calendar.getInstance();
            // Month minus one, because Calendar months are 0-based.
            calendar.set(year, month - 1, day, hour, minute, second);
            return BLE_COMMAND_a2d_synBodyTemperature_pack(calendar);
        }
        return null;
    }

    public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return BLE_COMMAND_a2d_synBodyTemperature_pack(calendar);
    }

    public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack(Calendar calendar) {

        // The year is counted from 2000, so 2024 gives 24.
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Six bytes, one per time field.
        byte[] payload = new byte[6];
        payload[0] = (byte) year;
        payload[1] = (byte) month;
        payload[2] = (byte) day;
        payload[3] = (byte) hour;
        payload[4] = (byte) minute;
        payload[5] = (byte) second;
        // Group 0x12, command id 0x01.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x12, (byte) 0x01, payload);

        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Body-temperature monitoring configuration.
     *
     * Command ID: 0x06
     * Payload: enable + start hour + start minute + end hour + end minute + interval
     *
     * @param configMap map containing enable, startHour, startMin, endHour, endMin and interval
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(Map<String, Object> configMap) {
        // configMap must not be null. Missing or wrongly typed keys default to 0 or disabled.
        boolean enable = false;
        int startHour = 0;
        int startMin = 0;
        int endHour = 0 ;
        int endMin = 0;
        int interval = 0;
        Object enableObj = configMap.get("enable");
        if (enableObj instanceof Boolean) {
            enable = (Boolean) enableObj;
        }
        Object startHourObj = configMap.get("startHour");
        if (startHourObj instanceof Integer) {
            startHour = (Integer) startHourObj;
        }
        Object startMinObj = configMap.get("startMin");
        if (startMinObj instanceof Integer) {
            startMin = (Integer) startMinObj;
        }
        Object endHourObj = configMap.get("endHour");
        if (endHourObj instanceof Integer) {
            endHour = (Integer) endHourObj;
        }
        Object endMinObj = configMap.get("endMin");
        if (endMinObj instanceof Integer) {
            endMin = (Integer) endMinObj;
        }
        Object intervalObj = configMap.get("interval");
        if (intervalObj instanceof Integer) {
            interval = (Integer) intervalObj;
        }
        // Delegates to the int overload that builds the bytes.
        return BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(enable, startHour, startMin,endHour,endMin,interval);
    }


    public static byte[]
    BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(boolean enable, Date startTime, Date endTime, int interval) {


        // Only the hour and minute of the two dates are used, in the default time zone.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTime(startTime);
        endCalendar.setTime(endTime);

        return BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(enable, startCalendar,endCalendar,interval);
    }

    public static byte[]
    BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(boolean enable, Calendar startTime, Calendar endTime, int interval) {



        int startHours = startTime.get(Calendar.HOUR_OF_DAY);
        int startMinutes = startTime.get(Calendar.MINUTE);

        int endHours = endTime.get(Calendar.HOUR_OF_DAY);
        int endMinutes = endTime.get(Calendar.MINUTE);

        return BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(enable,startHours,startMinutes,endHours,endMinutes,interval);
    }


    public static byte[] BLE_COMMAND_a2d_setBodyTemperatureMonitoringConf_pack(boolean enable, int startHours,int startMinutes ,int
            endHours, int endMinutes, int interval){
        // Six single bytes; an interval above 255 wraps.
        byte[] payload = new byte[6];
        payload[0] = (byte) (enable ? 1 : 0);//是否启用（1-启用  0 -禁用）
        payload[1] = (byte) startHours;
        payload[2] = (byte) startMinutes;
        payload[3] = (byte) endHours;
        payload[4] = (byte) endMinutes;
        payload[5] = (byte) interval;


        // Group 0x12, command id 0x06.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x12, (byte) 0x06, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }


    public static byte[] BLE_COMMAND_a2d_getBodyTemperatureMonitoringConf_pack() {
        // Group 0x12, command id 0x08, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x12, (byte) 0x08, null);

        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }

    /**
     * Sends menstrual cycle data.
     *
     * Command ID: 0x3B
     * @param start_date start date
     * @param bleeding_days number of menstrual days
     * @param cycle_days menstrual cycle
     * @param warning_days warn ahead
     * @param reminder reminder switch
     * @param shuot 2-byte value at the end of the payload
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_setMenstrualCycle(Date start_date,
                                                           int bleeding_days,
                                                           int cycle_days,
                                                           int warning_days,
                                                           boolean reminder,
                                                           int shuot) {
        // Twelve bytes: six time bytes from the start date, four single-byte settings, then the
        // trailing 2-byte value.
        byte[] payload = new byte[12];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start_date);

        // The year is counted from 2000 and the month is made 1-based.
        payload[0] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        payload[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
        payload[2] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        payload[3] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        payload[4] = (byte) calendar.get(Calendar.MINUTE);
        payload[5] = (byte) calendar.get(Calendar.SECOND);
        payload[6] = (byte) bleeding_days;
        payload[7] = (byte) cycle_days;
        payload[8] = (byte) warning_days;
        payload[9] = (byte) (reminder ? 1 : 0);

        // The cast to short keeps the low 16 bits, so 70000 is written as 4464.
        SendHandlerBase.ByteDecoder.writeUInt16(payload, 10, (short)shuot);

        // Group 0x02, command id 0x3B.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x02, (byte) 0x3B, payload);
        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }


    /**
     * SOS CANCEL COMMAND
     *
     * TYPE: 0x0D
     * Command ID: 0x0b
     *
     * @return byte[]
     */
    public static byte[] BLE_COMMAND_a2d_cancelSOS() {
        // Group 0x0D, command id 0x0B, empty payload.
        byte[] commandChunk = (new PayloadBuilder()).build((byte) 0x0d, (byte) 0x0b, null);

        byte[] headerWithSeq = (new PacketHeader()).build(sequence.getAndIncrement(), commandChunk);
        return Utils.concatBytes(headerWithSeq, commandChunk);
    }


    //================ MTK text commands ========================

    // Common prefix of the text commands
    private static final String commandPrefix = "KCT_PEDOMETER kct_pedometer 0 0 ";

    /**
     * Frames a text command as prefix + content length + " " + content.
     */
    public static byte[] frameText(String content) {
        // The length is content.length(), a count of chars, so "GET,1" produces the prefix
        // followed by "5 GET,1". For non-ASCII text the char count can differ from the encoded
        // byte count.
        int contentLength = content.length();
        String contentAll = commandPrefix + contentLength + " " +content;
        // getBytes() uses the platform default charset.
        return contentAll.getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKConfig_pack() {
        // Produces the same bytes as frameText("GET,0"), with the 5 written out by hand.
        return (commandPrefix + (5) + " " + "GET,0").getBytes();
    }


    /**
     * Gets step and distance data.
     *
     * Command: GET,1
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSyncData_pack() {
        // Produces the prefix followed by "5 GET,1".
        return frameText("GET,1");
    }

    public static byte[] BLE_COMMAND_a2d_retMTKSyncData_pack() {
        return frameText("RET,1");
    }

    /**
     * Gets step details.
     *
     * Command: GET,2
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSyncStepsChunkData_pack() {
        return frameText("GET,2");
    }


    public static byte[] BLE_COMMAND_a2d_retMTKSyncStepsChunkData_pack() {
        return frameText("RET,2");
    }

    /**
     * Gets sleep details.
     *
     * Command: GET,3
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSyncSleepChunkData_pack() {
        return frameText("GET,3");
    }

    public static byte[] BLE_COMMAND_a2d_retMTKSyncSleepChunkData_pack() {
        return frameText("RET,3");
    }

    /**
     * Gets the total current movement.
     *
     * Command: GET,10
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack() {
        // 6 is the length of "GET,10", so this frame equals frameText("GET,10").
        return (commandPrefix + (6) + " " + "GET,10").getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKCurrentAllRun_pack() {
        // 10 is the length of "RET,GET,10".
        return (commandPrefix + (10) + " " + "RET,GET,10").getBytes();
    }

    /**
     * Gets the movement data.
     *
     * Command: GET,11
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKBurstRun_pack() {
        // The hand-written 6 matches the length of "GET,11".
        return (commandPrefix + (6) + " " + "GET,11").getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKBurstRun_pack() {
        return frameText("RET,GET,11");
    }

    public static byte[] BLE_COMMAND_a2d_retMTKBurstRun_pack(int offset, int total) {
        // The length is computed, so offset 3 and total 10 give the content "RET,GET,11,3,10", of
        // length 15.
        String content = "RET,GET,11,"+offset+","+total;
        return (commandPrefix +( content.length()) + " " +content).getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKCurrentBurstRun_pack() {
        return frameText("RET,SEND,11");
    }

    /**
     * Gets the total current sleep.
     *
     * Command: GET,12
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKCurrentAllSleep_pack() {
        // The hand-written 6 matches the length of "GET,12".
        return (commandPrefix + (6) + " " + "GET,12").getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKCurrentAllSleep_pack() {
        // The hand-written 10 matches the length of "RET,GET,12".
        return (commandPrefix + (10) + " " + "RET,GET,12").getBytes();
    }

    /**
     * Gets sleep data.
     *
     * Command: GET,13
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKBurstSleep_pack() {
        // The hand-written 6 matches the length of "GET,13".
        return (commandPrefix + (6) + " " + "GET,13").getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKBurstSleep_pack() {
        return frameText("RET,GET,13");
    }

    public static byte[] BLE_COMMAND_a2d_retMTKBurstSleep_pack(int offset, int total) {
        // Same shape as the burst-run reply, under command 13.
        String content = "RET,GET,13,"+offset+","+total;
        return (commandPrefix + ( content.length()) + " " + content).getBytes();
    }

    /**
     * Gets heart-rate data.
     *
     * Command: GET,14
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKHeart_pack() {
        // The hand-written 6 matches the length of "GET,14".
        return (commandPrefix + (6) + " " + "GET,14").getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKHeart_pack() {
        // The hand-written 10 matches the length of "RET,GET,14".
        return (commandPrefix + (10) + " " + "RET,GET,14").getBytes();
    }


    /**
     * Gets alarm-clock data.
     *
     * Command: GET,15
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKGetAlarmClocks_pack() {
        return frameText("GET,15");
    }

    public static byte[] BLE_COMMAND_a2d_retMTKGetAlarmClocks_pack() {
        return frameText("RET,GET,15");
    }

    /**
     * Sets alarm clocks; entries with an invalid time are skipped.
     *
     * Command: SET,13,count,time|repeat|ring|alertMode|enable[|category],...
     *
     * @param alarms alarm list; up to 5 entries are used
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack(List<HashMap<String, Object>> alarms) {

        // Pattern HH:mm in the English locale. A parsed Date falls on 1970-01-01 in the default
        // time zone, and only its hour and minute are formatted back.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        int arrayLength = 5;
        // At most five list entries are examined.
        arrayLength = alarms.size() < arrayLength ? alarms.size() : arrayLength;
        // Counts only entries whose time was accepted, so the count in the frame matches the
        // number of entries appended.
        int listLength = 0;
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < arrayLength; i++) {
            Map<String, Object> map = alarms.get(i);

            Object timeObj = map.get("time");
            // Every branch that does not skip the entry overwrites this value.
            Date time = new Date();
            // A time string that fails to parse is logged, and the whole entry is skipped before
            // anything is appended. Lenient parsing accepts "25:00" as 01:00 on the next day,
            // which formats as "01:00".
            if (timeObj instanceof String) {
                try {
                    time = sdf.parse((String) timeObj);
                } catch (Throwable e) {
                    SdkLogBridge.e(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] time=" + timeObj + " invalid format");
                    continue;
                }
            } else if (timeObj instanceof Date) {
                time = (Date) timeObj;
            } else if (timeObj instanceof Calendar) {
                time = ((Calendar) timeObj).getTime();
            } else {
                // Any other type, including null, is logged and the entry is skipped.
                SdkLogBridge.e(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] time=" + timeObj + " invalid format");
                continue;
            }

            // Each accepted entry starts with a comma, so the list follows the count directly.
            listLength++;
            value.append(",");
            value.append(sdf.format(time));

            Object repeatObj = map.get("repeat");
            int repeat = 0;
            // An Integer mask is used as given. A String goes through Utils.parseBitStringStrict,
            // and if that fails, repeat stays 0 after logging.
            if (repeatObj instanceof Integer) {
                repeat = (Integer) repeatObj;
            } else if (repeatObj instanceof String) {
                try {
                    repeat = Utils.parseBitStringStrict((String) repeatObj);
                } catch (Exception e) {
                    SdkLogBridge.e(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] time=" + repeatObj + " invalid format");
                }
            } else {
                SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] repeat=" + repeatObj + " invalid format");
            }
            value.append("|");
            // Utils.formatBitmask turns the mask back into text.
            value.append(Utils.formatBitmask(repeat));

            Object ringObj = map.get("ring");
            // Ring defaults to 1; a non-numeric string is logged and the value stays 1.
            int ring = 1;
            if (ringObj instanceof Integer) {
                ring = (Integer) ringObj;
            } else if (ringObj instanceof String) {
                try {
                    ring = Integer.parseInt((String) ringObj);
                } catch (Throwable e) {
                    SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] ring=" + ringObj + " invalid format");
                }
            } else {
                SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] ring=" + ringObj + " invalid format");
            }
            value.append("|");
            value.append(ring);

            Object alertModeObj = map.get("alertMode");
            // Alert mode defaults to 0, with the same handling for Integers and numeric Strings.
            int alertMode = 0;
            if (alertModeObj instanceof Integer) {
                alertMode = (Integer) alertModeObj;
            } else if (alertModeObj instanceof String) {
                try {
                    alertMode = Integer.parseInt((String) alertModeObj);
                } catch (Throwable e) {
                    SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] alertMode=" + alertModeObj + " invalid format");
                }
            } else {
                SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] alertMode=" + alertModeObj + " invalid format");
            }
            value.append("|");
            value.append(alertMode);

            Object enableObj = map.get("enable");
            // Enable defaults to true, unlike in the binary alarm packer. An Integer or numeric
            // String counts as true when it is non-zero.
            boolean enable = true;
            if (enableObj instanceof Boolean) {
                enable = (Boolean) enableObj;
            } else if (enableObj instanceof Integer) {
                enable = ((Integer) enableObj) != 0;
            } else if (enableObj instanceof String) {
                try {
                    enable = Integer.parseInt((String) enableObj) != 0;
                } catch (Throwable e) {
                    SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] enable=" + enableObj + " invalid format");
                }
            } else {
                SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] enable=" + enableObj + " invalid format");
            }
            value.append("|");
            value.append(enable ? '1' : '0');

            Object categoryObj = map.get("category");
            // A missing category is silent; only a present but unusable value is logged.
            int category = 0;
            if (categoryObj instanceof Integer) {
                category = (Integer) categoryObj;
            } else if (categoryObj instanceof String) {
                try {
                    category = Integer.parseInt((String) categoryObj);
                } catch (Throwable e) {
                    SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] category=" + categoryObj + " invalid format");
                }
            } else if (categoryObj != null) {
                SdkLogBridge.w(TAG, "BLE_COMMAND_a2d_sendMTKSetAlarmClocks_pack: list[" + i + "] category=" + categoryObj + " invalid format");
            }
            // The category field is added only when getProtocolVersion reports at least 2.0, so
            // lower versions get five fields per entry.
            if (KCTBluetoothCommand.getInstance().getProtocolVersion() >= 2.) {
                value.append("|");
                value.append(category);
            }
        }

        // The count comes right after "SET,13,". One accepted alarm at 07:30 with ring 1, mode 0
        // and enabled gives "SET,13,1,07:30|" followed by the repeat text and "|1|0|1".
        String content = "SET,13," + listLength + value;
        return frameText(content);
    }


    public static byte[] BLE_COMMAND_a2d_retMTKSetAlarmClocks_pack(boolean success) {
        // Success becomes "1" and failure "0".
        String content = "RET,SET,13," + (success ? "1" : "0");
        return frameText(content);
    }


    public static byte[] BLE_COMMAND_a2d_sendMTKCamera_pack(int enable) {
        // The length is computed from the text, so enable 1 gives "SET,14,1", of length 8.
        String text = "SET,14," + enable;
        return (commandPrefix + (text.length()) + " " + text).getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKCamera_pack(boolean ret) {
        String text = "RET,SET,14," + (ret ? "1" : "0");
        return (commandPrefix + (text.length()) + " " + text).getBytes();
    }


    public static byte[] BLE_COMMAND_a2d_retMTKCamera_pack() {
        // Sends the success form.
        return BLE_COMMAND_a2d_retMTKCamera_pack(true);
    }
    /**
     * App state.
     *
     * Command: SET,6,[status] below protocol 1.1, else SET,15,[status]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKAPKState_pack(int status) {
        // Below protocol version 1.1 the status is sent under command 6, otherwise under command
        // 15; status 1 gives "SET,15,1" on newer versions.
        if(KCTBluetoothCommand.getInstance().getProtocolVersion() < 1.1){
            //<1.1
            String content = "SET,6," + status;
            return  frameText(content);
        }else{
            //>=1.1
            String content = "SET,15," + status;
            return  frameText(content);
        }
    }

    @Deprecated
    public static byte[] BLE_COMMAND_a2d_retMTKAPKState_pack() {
        // The hand-written 10 matches the length of "RET,SET,15".
        return (commandPrefix + (10) + " " + "RET,SET,15").getBytes();
    }

    /**
     * Gets the sport-data index.
     *
     * Command: GET,17
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSportIndex_pack() {
        // The hand-written 6 matches the length of "GET,17".
        return (commandPrefix + (6) + " " + "GET,17").getBytes();
    }

    /**
     * Gets sport data.
     *
     * Command: GET,18,[index]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSportData_pack(int index) {
        // Index 7 gives "GET,18,7", of length 8.
        String content = "GET,18," + index;
        return (commandPrefix + (content.length()) + " " + content).getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKSportData_pack(String index) {
        // The String goes into the frame unchanged, so any text after "GET,18," is sent as given.
        String content = "GET,18," + index;
        return  frameText(content);
    }

    public static byte[] BLE_COMMAND_a2d_retMTKSportData_pack(int index) {
        String content = "RET,GET,18," + index;
        return  frameText(content);
    }
    public static byte[] BLE_COMMAND_a2d_retMTKSportData_pack(String index) {
        String content = "RET,GET,18," + index;
        return  frameText(content);
    }

    public static byte[] BLE_COMMAND_a2d_retMTKSportData_pack(int index,int type,int total) {
        // Index 2, type 5 and total 100 give "RET,GET,18,2,5,100".
        String content = "RET,GET,18," + index + "," + type+ "," + total;
        return  frameText(content);
    }

    public static byte[] BLE_COMMAND_a2d_retMTKSportData_pack(String index,String typeName,String startTime) {
        // Fields are joined by commas in the given order.
        String content = "RET,GET,18," + index + "," + typeName+ "," + startTime;
        return  frameText(content);
    }
    /**
     * Gets pressure data.
     *
     * Command: GET,51
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKPressure_pack() {
        // The hand-written 6 matches the length of "GET,51".
        return (commandPrefix + (6) + " " + "GET,51").getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKPressure_pack() {
        // The hand-written 10 matches the length of "RET,GET,51".
        return (commandPrefix + (10) + " " + "RET,GET,51").getBytes();
    }

    /**
     * Gets blood-oxygen data.
     *
     * Command: GET,52
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKOxyen_pack() {
        // The hand-written 6 matches the length of "GET,52".
        return (commandPrefix + (6) + " " + "GET,52").getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKOxyen_pack() {
        // The hand-written 10 matches the length of "RET,GET,52".
        return (commandPrefix + (10) + " " + "RET,GET,52").getBytes();
    }

    /**
     * Syncs user info.
     *
     * Command: PS,SET,[goal]|[height]|[weight] below protocol 1.1,
     * else SET,10,[goal]|[gender]|[height]|[weight]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSynUserInfo_pack(Context context, int goal, int gender, int height, int weight) {

        // The static fields and stored values change before the frame is built, whichever protocol
        // form is chosen. Age is not stored here.
        BLEBluetoothManager.height = height;
        BLEBluetoothManager.weight = weight;

        Utils.saveObject(context, "height", height);
        Utils.saveObject(context, "weight", weight);
        Utils.saveObject(context, "sex", gender);
        Utils.saveObject(context, "goal", goal);

        // Below version 1.1 the older "PS,SET" form leaves out gender: goal 8000, height 175 and
        // weight 70 give "PS,SET,8000|175|70". Newer versions get "SET,10,8000|" followed by
        // gender, height and weight.
        if(KCTBluetoothCommand.getInstance().getProtocolVersion() < 1.1){
            //<1.1
            String content = "PS,SET," + goal + "|" + height + "|" + weight;
            return frameText(content);
        }else{
            //>=1.1
            String content = "SET,10," + goal + "|" + gender + "|" + height + "|" + weight;
            return frameText(content);
        }
    }


    public static byte[] BLE_COMMAND_a2d_sendMTKGetUserInfoFromDevice_pack() {
        // Asks for the user info stored on the device.
        return  frameText("PS,GET");
    }


    public static byte[] BLE_COMMAND_a2d_retMTKSynUserInfo_pack() {
        // The hand-written 8 matches the length of "SET,10,1".
        return (commandPrefix + (8) + " " + "SET,10,1").getBytes();
    }

    /**
     * Finds the device.
     *
     * Command: SET,40,[status]; any non-zero status is sent as 1
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKFindDevice_pack(int status) {
        // Any non-zero status, negative ones included, is sent as 1.
        String content = "SET,40," + (status == 0 ? 0 : 1);
        return  frameText(content);
    }

    public static byte[] BLE_COMMAND_a2d_retMTKFindDevice_pack() {
        // 12 is the length of "RET,SET,40,1".
        return (commandPrefix + (12) + " " + "RET,SET,40,1").getBytes();
    }

    /**
     * Sets unit system.
     *
     * Command: SET,35,[distanceUnit],[temperatureUnit]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKUnit_pack(int distanceUnit, int temperatureUnit) {
        String content = "SET,35," + distanceUnit + "," + temperatureUnit;
        // The length is computed from the text, so units 1 and 0 give "SET,35,1,0", of length 10.
        return (commandPrefix + (content.length()) + " " + content).getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKUnit_pack() {
        // 12 is the length of "RET,SET,35,1".
        return (commandPrefix + (12) + " " + "RET,SET,35,1").getBytes();
    }

    /**
     * Sets language from the current locale.
     *
     * Command: SET,44,[languageCode]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKLanguage_pack() {
        // Reads the process default locale at the time of the call.
        Locale locale = Locale.getDefault();
        String ISO3Language = null;
        String ISO3Country = null;
        // The ISO3 values feed only the log line. getISO3Language and getISO3Country can throw
        // MissingResourceException, so each is wrapped.
        try {
            ISO3Language = locale.getISO3Language();
        } catch (Throwable ignore) {

        }
        // The two-letter language and country drive the mapping below.
        String language = locale.getLanguage();
        try {
            ISO3Country = locale.getISO3Country();
        } catch (Throwable ignore) {

        }
        String country = locale.getCountry();
        String desc = "Language=" + ISO3Language + "(" + language + ")" + " Country=" + ISO3Country + "(" + country + ")";
        if (Build.VERSION.SDK_INT >= 21) {
            desc += " LanguageTag=" + locale.toLanguageTag();
        }

        String languageContent = "";
        // Chinese needs a known region. CN, TW and HK are mapped, while zh with MO or with no
        // country keeps "", which makes the String overload return null.
        if (language.equals("zh")) {//Chinese
            if (country.equals("CN")){
                languageContent = "zh_CN";
            } else if (country.equals("TW")){
                languageContent = "zh_TW";
            } else if (country.equals("HK")){
                languageContent = "zh_HK";
            }
        } else if (language.equals("en")) {
            // English always becomes en_US, whatever the country.
            languageContent = "en_US";
        }else if (language.equals("es")){//Spanish
            languageContent = "es_SA";
        }else if (language.equals("fr")){//French
            languageContent = "fr_FR";
        }else if (language.equals("pt")){
            // Portuguese is pt_BR for Brazil and pt_PT for any other country.
            if (country.equals("BR")){
                languageContent = "pt_BR";
            }else{
                languageContent = "pt_PT";
            }
        } else if (language.equals("ko")) {
            languageContent = "ko";
        } else if (language.equals("ja")) {
            languageContent = "ja_JP";
        }else if (language.equals("ru")) {
            languageContent = "ru_RU";
        } else if (language.equals("ro")) {
           languageContent = "ro_RO";
        } else if (language.equals("it")) {
            languageContent = "it_IT";//Italian
        } else if (language.equals("el")) {
            languageContent = "el_GR";//Greek
        }else {
            // Every other language becomes language_country, so German in Germany gives "de_DE"
            // and a locale with no country gives "de_".
            languageContent = language+"_"+country;
        }

        // Logs the locale parts and the chosen code.
        SdkLogBridge.d("Locale", desc + " -> " + languageContent);

        return BLE_COMMAND_a2d_sendMTKLanguage_pack(languageContent);
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKLanguage_pack(String language) {
        // Null or empty text returns null and builds no frame.
        if(TextUtils.isEmpty(language)){
            return null;
        }

        // Text containing a comma or a space is rejected with null, because the frame uses both as
        // separators.
        if(language.contains(",") || language.contains(" ")){
            return null;
        }
        // For example, "en_US" gives "SET,44,en_US".
        return frameText("SET,44," + language);
    }


    /**
     * Sets the time and time zone.
     *
     * Command: SET,45,[24H]|[Zone]|[seconds]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKTime_pack(Context context) {
        // Seconds since the epoch; the integer division drops the milliseconds.
        long time = System.currentTimeMillis()/1000l;
        // The zone text comes from Utils.getCurrentTimeZone.
        String zone = Utils.getCurrentTimeZone();
        return BLE_COMMAND_a2d_sendMTKTime_pack(time, TIME_12_24_is12(context), zone);

    }

    /**
     * In 24-hour mode with time 1000 the content is "SET,45,1|" followed by the zone and "|1000".
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKTime_pack(long time, boolean is12, String timeZone) {
        // 1 = 24-hour, 0 = 12-hour
        String content = "SET,45,"+ (!is12 ? 1 : 0) +"|"+ timeZone +"|"+ time;
        return frameText(content);
    }

    /**
     * Sedentary reminder.
     *
     * Command: SET,12,[startTime]|[enable]|[beginHHmm]|[endHHmm]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKLongSit_pack(int startTime, boolean enable, String beginHHmm, String endHHmm) {
        // Fields are joined by "|": startTime 60, enabled, "09:00" and "18:00" give
        // "60|1|09:00|18:00".
        String content = startTime + "|" + (enable ? 1 : 0) + "|" + beginHHmm + "|" + endHHmm;
        // The length counts "SET,12," plus the fields, the same value frameText would compute.
        return (commandPrefix + ("SET,12," + content).length() + " " + "SET,12," + content).getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKLongSit_pack() {
        // 12 is the length of "RET,SET,12,1".
        return (commandPrefix + (12) + " " + "RET,SET,12,1").getBytes();
    }


    /**
     * Water reminder settings.
     *
     * Command: SET,21,[startTime]|[enable]|[beginHHmm]|[endHHmm]
     *
     * @param startTime first value
     * @param enable whether to enable this feature
     * @param beginHHmm start time
     * @param endHHmm end time
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKDrink_pack(int startTime, boolean enable, String beginHHmm, String endHHmm) {
        // Same field order and framing as the sedentary packer, under command 21.
        String content = startTime + "|"+ (enable ? 1 : 0) +"|" + beginHHmm + "|" + endHHmm;
        return (commandPrefix + ("SET,21," + content).length() + " " + "SET,21," + content).getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKDrink_pack() {
        // 12 is the length of "RET,SET,21,1".
        return (commandPrefix + (12) + " " + "RET,SET,21,1").getBytes();
    }

    /**
     * Syncs weather data.
     *
     * Command: SET,18,[lowTemp]|[highTemp]|[weatherType]|[uvStrap]|[pmvalue]|[aqi]|[pmIndex]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKMeteorological_pack(int weatherType, int lowTemp, int highTemp,  int uvStrap,String pmvalue,String aqi,int pmIndex) {
        // The text order differs from the parameter order: low, high, then type. Type 1, low -2,
        // high 8, uv 3, "35", "50" and index 2 give "-2|8|1|3|35|50|2". A null string appears as
        // "null".
        String content = lowTemp + "|" + highTemp + "|" + weatherType+"|"+uvStrap + "|" + pmvalue+ "|" + aqi+ "|" + pmIndex ;
        return frameText("SET,18," + content);
    }

    /**
     * Auto heart rate.
     *
     * Command: SET,19,[enable]|[beginHour]|[beginMinute]|[endHour]|[endMinute]|[interval]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKAutoHeart_pack(boolean enable, int beginHour, int beginMinute, int endHour, int endMinute, int interval) {
        // Enable false, 8:00 to 20:00 and interval 30 give "0|8|0|20|0|30".
        String content = (enable ? 1 : 0) + "|" + beginHour + "|" + beginMinute + "|" + endHour + "|" + endMinute + "|" + interval;
        // The length is computed over "SET,19," plus the fields.
        return (commandPrefix + ("SET,19," + content).length() + " " + "SET,19," + content).getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKAutoHeart_pack() {
        // 12 is the length of "RET,SET,19,1".
        return (commandPrefix + (12) + " " + "RET,SET,19,1").getBytes();
    }


    /**
     * Switches features.
     *
     * Command: SET,46,[supportNotify]|[supportSOS]|[supportLongSit]|[supportAlarm]|[supportMusic]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKFunction_pack(boolean supportNotify, boolean supportSOS, boolean supportLongSit, boolean supportAlarm, boolean supportMusic) {
        // Each flag becomes 1 or 0. Multiplying by 1 leaves it unchanged, and the first "|" turns
        // the expression into text. Everything on except music gives "1|1|1|1|0".
        String content = (supportNotify ? 1 : 0) * 1 + "|" + (supportSOS ? 1 : 0) * 1 + "|" + (supportLongSit ? 1 : 0) * 1 + "|" + (supportAlarm ? 1 : 0) * 1 + "|" + (supportMusic ? 1 : 0) * 1;
        return (commandPrefix + ("SET,46," + content).length() + " " + "SET,46," + content).getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKFunction_pack() {
        // 12 is the length of "RET,SET,46,1".
        return (commandPrefix + (12) + " " + "RET,SET,46,1").getBytes();
    }

    public static byte[] BLE_COMMAND_a2d_retMTKMusicOpen_pack() {
        // 12 is the length of "RET,SET,43,1".
        return (commandPrefix + (12) + " " + "RET,SET,43,1").getBytes();
    }


    /**
     * SOS setting.
     *
     * Command: SET,23,[per],[number]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSOS_pack(int per, String number) {

        // A null or empty number leaves a trailing comma, so per 3 gives "SET,23,3,".
        String content = (per + ",") + (TextUtils.isEmpty(number) ? "" : number);
        return (commandPrefix + ("SET,23," + content).length() + " " + "SET,23," + content).getBytes();
    }

    /**
     * Sends a weather forecast.
     *
     * Command: WEATHER;[city];[week],[date],[lowTem],[highTem],[code]|...
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKWeatherData_pack(String cityName, Map<String, Object>... map) {

        // String concatenation writes a null cityName as the text "null".
        String content = "WEATHER;" + cityName + ";";
        // Returns null when there are no maps.
        if (map != null && map.length >0) {
            for (int i = 0; i < map.length; i++) {
                // Null entries are skipped.
                if (map[i] != null) {
                    int week = 0;
                    String date = "";
                    int lowTem = 0;
                    int highTem = 0;
                    int code = 0;
                    // Missing values default to week 0, an empty date, zero temperatures and code
                    // 0.
                    Object weekObj = map[i].get("week");
                    if (weekObj instanceof Integer) {
                        week = (Integer) weekObj;
                    }
                    Object dateObj = map[i].get("date");
                    if (dateObj instanceof String) {
                        date = (String) dateObj;
                    }
                    Object lowTemObj = map[i].get("lowTem");
                    if (lowTemObj instanceof Integer) {
                        lowTem = (Integer) lowTemObj;
                    }
                    Object highTemObj = map[i].get("highTem");
                    if (highTemObj instanceof Integer) {
                        highTem = (Integer) highTemObj;
                    }
                    Object codeObj = map[i].get("code");
                    if (codeObj instanceof Integer) {
                        code = (Integer) codeObj;
                    }
                    StringBuilder dailyWeatherBuilder = new StringBuilder();
                    // One day is written as week,date,low,high,code, so 1, "06-01", 18, 27 and 3
                    // give "1,06-01,18,27,3".
                    dailyWeatherBuilder.append(week).append(',').append(date).append(',')
                            .append(lowTem).append(',').append(highTem).append(',')
                            .append(code);
                    // The first day is appended as is; each later day is preceded by "|".
                    if (i == 0) {
                        content += dailyWeatherBuilder.toString();
                    } else {
                        content += "|" + dailyWeatherBuilder.toString();
                    }
                }
            }
            // The frame is built even when every entry was null, leaving just "WEATHER;" plus the
            // city and ";".
            return frameText(content);
        }
        return null;
    }


    /**
     * Blood pressure correction.
     *
     * Command: SET,47,[sbp]|[dbp]|[correct]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKBloodPressureCorrection_pack(int sbp, int dbp, boolean correct) {
        // 120, 80 and true give "120|80|1".
        String content = sbp + "|" + dbp + "|" + (correct ? 1 : 0);
        return frameText("SET,47," + content);
    }

    /**
     * Syncs user info: birthday.
     *
     * Command: SET,48,[yyyy-M-d]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(Context context,Date date) {
        // Month and day have no padding, so the fifth of March 1990 gives "1990-3-5".
        String value = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH).format(date);

        // The Date itself is stored under "birthday" before the frame is built.
        Utils.saveObject(context,"birthday",date);

        String content = "SET,48," + value;
        return frameText(content);
    }

    /**
     * Syncs user info: birthday.
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(Context context,Calendar date) {
        // Converts the calendar to its Date.
        return BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(context,date.getTime());
    }


    private static byte[] syncBirthdayFromText(Context context, String dateStr) throws ParseException {
        // Parses "yyyy-MM-dd" in the default locale and throws ParseException for text it cannot
        // read.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = sdf.parse(dateStr);
        return BLE_COMMAND_a2d_sendMTKSynUserInfoBirthday_pack(context,date);
    }


    /**
     * Bonding command.
     *
     * Command: SET,52,[status]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKBondAuth_pack(boolean status) {
        // true gives "SET,52,1".
        return frameText("SET,52," + (status ? 1 : 0));
    }

    /**
     * Sets ECG status.
     *
     * Command: SET,16,[status]
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKAppECGState_pack(int status) {
        // Status 1 gives "SET,16,1".
        return frameText("SET,16," + status);
    }

    /**
     * Gets ECG data.
     *
     * Command: GET,20
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKGetECGData_pack() {
        return frameText("GET,20");
    }

    /**
     * Command: RET,GET,20,[status],[shutdownTime]
     */
    public static byte[] BLE_COMMAND_a2d_retMTKGetECGData_pack(int status, int shutdownTime) {
        // Status 1 and shutdownTime 30 give "RET,GET,20,1,30".
        return frameText("RET,GET,20," + status + "," + shutdownTime);
    }


    /**
     * Always returns null, so callers must handle a null result.
     */
    @Deprecated
    public static byte[] BLE_COMMAND_a2d_bondAuth_pack() {
        return null;
    }


}
