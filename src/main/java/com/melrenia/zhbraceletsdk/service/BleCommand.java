/*
 * Builds the frames the phone writes to the band and turns what the band sends back into records;
 * the class itself holds no state. Every outgoing command passes through setting or frame, which
 * lay out the header, copy the value and fold it into the CRC. Each record parser starts with
 * value, which checks and strips the header, then reads big-endian fields with u8 and u16.
 * parseHeart and parseEcg share estimatePressure, and parseEcg and rmssd read rates kept in static
 * fields of PulseDetector, so their results depend on samples fed in by earlier calls. parseMotion
 * and buildPhysiologicalCycle read stored user data from BandAddressStore.
 */
package com.melrenia.zhbraceletsdk.service;

import android.os.Handler;

import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffMotionModleInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.SleepData;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 手环通讯协议. Commands and records on the SYS characteristics travel as frames:
 * <pre>
 * 0      0xAB
 * 2..3   value length + 5
 * 4      CRC-8 (polynomial 0x97) of the value
 * 8      group: 1 setting from the phone, 2 message for the band's screen (PacketBuilder),
 *        3 record or event from the band
 * 10     command
 * 11..12 value length
 * 13..   value
 * </pre>
 * Dates in a value are packed the way BandDataUtils.decodeDate (2 bytes) and decodeDateTime
 * (4 bytes) read them. ECG and PPG samples arrive unframed on their own characteristics, 20 bytes
 * at a time: nine signed 16-bit samples, then a status byte (ECG: bit 0 electrodes off, bit 1
 * guide off). The buildXxx and xxxCommand names are the same commands under the names of the
 * two services.
 */
final class BleCommand {

    /**
     * Framed traffic uses this service: the phone writes frames to SYS_WRITE_UUID and the band's
     * frames arrive on SYS_NOTIFY_UUID.
     */
    static final UUID SYS_SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID SYS_WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID SYS_NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * The ECG and PPG characteristics carry the unframed 20-byte sample packets read by parseEcg
     * and parsePpg, not SYS frames.
     */
    static final UUID ECG_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID ECG_CHARACTERISTIC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID PPG_SERVICE_UUID = UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb");
    static final UUID PPG_CHARACTERISTIC_UUID = UUID.fromString("0000ffd1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; a notify characteristic delivers
     * values only after this descriptor has been written to enable notifications.
     */
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Value of header byte 8 in every frame built in this class, although frame itself accepts any
     * group.
     */
    private static final int GROUP_SETTING = 1;

    // Commands of group 1. A record the band answers with uses the same number in group 3.
    private static final int SYNC_TIME = 0x01;
    private static final int ACK = 0x04;
    private static final int FIND_DEVICE = 0x07;
    private static final int DEVICE_INFO = 0x08;
    private static final int CALIBRATION = 0x09;
    private static final int MEASUREMENT = 0x0B;
    private static final int RESTORE_FACTORY = 0x0C;
    private static final int ENTER_DFU = 0x0E;
    private static final int DEVICE_SETTINGS = 0x10;
    private static final int USER_INFO = 0x11;
    private static final int ALARMS = 0x12;
    private static final int SIT = 0x13;
    private static final int DRINK = 0x14;
    private static final int MEDICAL = 0x15;
    private static final int MEETING = 0x16;
    private static final int NOT_DISTURB = 0x17;
    private static final int TAI_WAN = 0x18;
    private static final int ZHUAN_WAN = 0x19;
    private static final int TIME_FORMAT = 0x1A;
    private static final int UNIT = 0x1B;
    private static final int PO_HEART = 0x1C;
    private static final int WO_HEART = 0x1D;
    private static final int SPORT_TARGET = 0x1E;
    private static final int LANGUAGE = 0x1F;
    private static final int WEATHER = 0x20;
    private static final int PHYSIOLOGICAL_CYCLE = 0x21;
    private static final int MEASURE_INFO = 0x22;

    /**
     * Only static members; the class is never instantiated.
     */
    private BleCommand() {
    }

    /*---------- 帧 ----------*/

    static byte[] frame(int group, int command, byte[] value) {
        // 13 header bytes come before the value, and bytes 1, 5, 6, 7 and 9 stay zero; an empty
        // value gives a bare 13-byte header.
        byte[] frame = new byte[value.length + 13];
        frame[0] = (byte) 0xAB;
        // Bytes 2..3 hold the value length plus 5, big-endian: for a 4-byte value they read 0x00
        // 0x09, while bytes 11..12 read 0x00 0x04.
        frame[2] = (byte) ((value.length + 5) >> 8);
        frame[3] = (byte) (value.length + 5);
        frame[8] = (byte) group;
        frame[10] = (byte) command;
        frame[11] = (byte) (value.length >> 8);
        frame[12] = (byte) value.length;
        // The CRC covers only the value bytes and starts from 0, so a frame with an empty value
        // carries CRC 0.
        byte crc = 0;
        for (int i = 0; i < value.length; i++) {
            frame[13 + i] = value[i];
            crc = crc8(value[i], crc);
        }
        // Written after the loop because the CRC is only known once the last value byte has been
        // folded in.
        frame[4] = crc;
        return frame;
    }

    /**
     * The value of a frame, or null if the bytes are not a whole frame.
     */
    static byte[] value(byte[] frame) {
        // Only the leading byte and the declared length are checked; the CRC in byte 4 and the
        // group and command bytes are not read here.
        if (frame == null || frame.length < 13 || frame[0] != (byte) 0xAB) {
            return null;
        }
        // Undoes the +5 stored in bytes 2..3. A declared length below 5 makes length negative and
        // returns null, and a frame shorter than its declared value fails the second test; extra
        // bytes after the value are ignored.
        int length = (((frame[2] & 0xff) << 8) | (frame[3] & 0xff)) - 5;
        if (length < 0 || 13 + length > frame.length) {
            return null;
        }
        byte[] value = new byte[length];
        System.arraycopy(frame, 13, value, 0, length);
        return value;
    }

    /**
     * MSB-first CRC-8 step with polynomial 0x97 and no final XOR. Example: crc8(0x01, 0) shifts
     * the bit up seven times to 0x80, then the eighth shift drops it and XORs in 0x97, giving
     * 0x97.
     */
    private static byte crc8(byte value, byte crc) {
        crc = (byte) (value ^ crc);
        for (int i = 0; i < 8; i++) {
            // crc is a sign-extended byte here; masking with 0x80 tests bit 7 before the shift
            // pushes it out.
            int highBit = crc & 0x80;
            crc = (byte) (crc << 1);
            if (highBit != 0) {
                crc = (byte) (crc ^ 0x97);
            }
        }
        return crc;
    }

    /**
     * Year modulo 100 goes into bits 15..9, month into 8..5 and day into 4..0, sent high byte
     * first; month is 1-based here, unlike Calendar.MONTH.
     */
    static byte[] packDate(int year, int month, int day) {
        int packed = (year % 100) << 9 | month << 5 | day;
        return new byte[]{(byte) (packed >> 8), (byte) packed};
    }

    static byte[] packDateTime(Calendar time) {
        // Year modulo 100 from bit 26, month (Calendar's 0-based month plus 1) from bit 22, day
        // from 17, hour from 12, minute from 6 and second in bits 5..0; the int goes out
        // big-endian.
        int packed = (time.get(Calendar.YEAR) % 100) << 26 | (time.get(Calendar.MONTH) + 1) << 22
                | time.get(Calendar.DAY_OF_MONTH) << 17 | time.get(Calendar.HOUR_OF_DAY) << 12
                | time.get(Calendar.MINUTE) << 6 | time.get(Calendar.SECOND);
        return new byte[]{(byte) (packed >> 24), (byte) (packed >> 16), (byte) (packed >> 8), (byte) packed};
    }

    /**
     * Each argument becomes one value byte by keeping its low 8 bits, so 300 goes out as 44 and -1
     * as 0xFF; multi-byte fields must be split by the caller, as buildSportTarget and reminder do.
     */
    private static byte[] setting(int command, int... values) {
        byte[] value = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            value[i] = (byte) values[i];
        }
        return frame(GROUP_SETTING, command, value);
    }

    private static int flag(boolean on) {
        return on ? 1 : 0;
    }

    /*---------- 命令 ----------*/

    static byte[] buildSyncTime() {
        // Reads the phone's clock in the default time zone when the frame is built, so a frame
        // kept and sent later carries that earlier time.
        return frame(GROUP_SETTING, SYNC_TIME, packDateTime(Calendar.getInstance()));
    }

    static byte[] buildAck() {
        return setting(ACK);
    }

    static byte[] buildFindDevice() {
        return setting(FIND_DEVICE);
    }

    static byte[] buildGetDeviceInfo() {
        return setting(DEVICE_INFO);
    }

    static byte[] buildRestoreFactory() {
        return setting(RESTORE_FACTORY);
    }

    static byte[] buildEnterDfu() {
        return setting(ENTER_DFU);
    }

    /**
     * Value byte 1 opens the measurement; buildCloseMeasurement sends 0 under the same command.
     */
    static byte[] buildOpenMeasurement() {
        return setting(MEASUREMENT, 1);
    }

    static byte[] buildCloseMeasurement() {
        return setting(MEASUREMENT, 0);
    }

    /**
     * Value bytes are systolic first, then heart rate, each truncated to one byte.
     */
    static byte[] buildCalibration(int sbp, int hr) {
        return setting(CALIBRATION, sbp, hr);
    }

    static byte[] buildMeasureInfo(int hr, int sbp, int dbp) {
        return setting(MEASURE_INFO, hr, sbp, dbp);
    }

    /**
     * Four one-byte fields in the order flag, height, weight, age.
     */
    static byte[] buildUserInfo(int flag, int height, int weight, int age) {
        return setting(USER_INFO, flag, height, weight, age);
    }

    static byte[] buildDeviceSettings(int timeFormat, int unit, int taiWan, int zhuanWan, int poHeart, int notDisturb,
                                      int woHeart) {
        return setting(DEVICE_SETTINGS, timeFormat, unit, taiWan, zhuanWan, poHeart, notDisturb, woHeart);
    }

    static byte[] buildNotDisturb(int open) {
        return setting(NOT_DISTURB, open);
    }

    static byte[] buildTaiWan(int open) {
        return setting(TAI_WAN, open);
    }

    static byte[] buildZhuanWan(int open) {
        return setting(ZHUAN_WAN, open);
    }

    static byte[] buildTimeFormat(int is24Hour) {
        return setting(TIME_FORMAT, is24Hour);
    }

    static byte[] buildUnit(int isMile) {
        return setting(UNIT, isMile);
    }

    static byte[] buildPoHeart(int open) {
        return setting(PO_HEART, open);
    }

    /**
     * The only single-switch builder taking a boolean; the other switch builders pass their int
     * through unchanged.
     */
    static byte[] buildWoHeart(boolean open) {
        return setting(WO_HEART, flag(open));
    }

    static byte[] buildLanguage(int language) {
        return setting(LANGUAGE, language);
    }

    static byte[] buildSportTarget(int steps) {
        // Four bytes, most significant first: 10000 steps (0x2710) go out as 0x00 0x00 0x27 0x10.
        return setting(SPORT_TARGET, steps >> 24, steps >> 16, steps >> 8, steps);
    }

    /**
     * Id, hour, minute and the repeat byte of each alarm (bit 7 on, bits 6..0 the days).
     */
    static byte[] buildAlarms(ArrayList<AlarmInfo> alarms) {
        // Four bytes per alarm with no count byte, so the number of alarms follows only from the
        // value length; an empty list sends an empty value.
        byte[] value = new byte[alarms.size() * 4];
        for (int i = 0; i < alarms.size(); i++) {
            AlarmInfo alarm = alarms.get(i);
            value[i * 4] = (byte) alarm.getAlarmId();
            value[i * 4 + 1] = (byte) alarm.getAlarmtHour();
            value[i * 4 + 2] = (byte) alarm.getAlarmtMin();
            value[i * 4 + 3] = (byte) alarm.getAlarmtData();
        }
        return frame(GROUP_SETTING, ALARMS, value);
    }

    private static byte[] reminder(int command, int startHour, int startMin, int endHour, int endMin, int period,
                                   boolean enable) {
        // Seven bytes: start hour and minute, end hour and minute, the period as two big-endian
        // bytes (90 becomes 0x00 0x5A) and the switch as 1 or 0.
        return setting(command, startHour, startMin, endHour, endMin, period >> 8, period, flag(enable));
    }

    static byte[] buildSitReminder(int startHour, int startMin, int endHour, int endMin, int period, boolean enable) {
        return reminder(SIT, startHour, startMin, endHour, endMin, period, enable);
    }

    static byte[] buildDrinkReminder(int startHour, int startMin, int endHour, int endMin, int period, boolean enable) {
        return reminder(DRINK, startHour, startMin, endHour, endMin, period, enable);
    }

    static byte[] buildMedicalReminder(int startHour, int startMin, int endHour, int endMin, int period,
                                       boolean enable) {
        return reminder(MEDICAL, startHour, startMin, endHour, endMin, period, enable);
    }

    static byte[] buildMeetingReminder(int year, int month, int day, int hour, int min, boolean enable) {
        byte[] date = packDate(year, month, day);
        // Five bytes: the 2-byte packed date, hour, minute and the switch.
        return frame(GROUP_SETTING, MEETING, new byte[]{date[0], date[1], (byte) hour, (byte) min, (byte) flag(enable)});
    }

    /**
     * Per day: weather code, current, lowest and highest temperature (signed bytes); the first day
     * is today.
     */
    static byte[] buildWeather(List<WeatherInfo> weathers) {
        // A leading count byte, then four bytes per day, so three days make a 13-byte value.
        byte[] value = new byte[1 + weathers.size() * 4];
        value[0] = (byte) weathers.size();
        for (int i = 0; i < weathers.size(); i++) {
            WeatherInfo weather = weathers.get(i);
            // Each field is a decimal string parsed here; a null or non-numeric string throws
            // NumberFormatException, and a temperature of -5 goes out as 0xFB in two's complement.
            value[1 + i * 4] = (byte) Integer.parseInt(weather.getWeatherType());
            value[2 + i * 4] = (byte) Integer.parseInt(weather.getWeatherNowTemp());
            value[3 + i * 4] = (byte) Integer.parseInt(weather.getWeatherLowTemp());
            value[4 + i * 4] = (byte) Integer.parseInt(weather.getWeatherHeightTemp());
        }
        return frame(GROUP_SETTING, WEATHER, value);
    }

    /**
     * Switch, the four phase lengths in days and the start date (yyyy-MM-dd, zeros while unset).
     */
    static byte[] buildPhysiologicalCycle(BandAddressStore settings) {
        // Two zero bytes stand for the date while no start date is stored.
        byte[] date = {0, 0};
        String start = settings.getCycleStartTime();
        if (start != null && !start.isEmpty()) {
            // Expects year, month and day parts; fewer than three throw
            // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
            String[] parts = start.trim().split("-");
            date = packDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        return frame(GROUP_SETTING, PHYSIOLOGICAL_CYCLE, new byte[]{(byte) flag(settings.getCycleSwitch()),
                (byte) settings.getMenstrualDays(), (byte) settings.getOvulationDays(),
                (byte) settings.getFollicularDays(), (byte) settings.getLutealDays(), date[0], date[1]});
    }

    /*---------- ZhBraceletService 的命令名 ----------*/

    static byte[] syncTimeCommand() {
        return buildSyncTime();
    }

    static byte[] deviceInfoCommand() {
        return buildGetDeviceInfo();
    }

    static byte[] findDeviceCommand() {
        return buildFindDevice();
    }

    static byte[] restoreFactoryCommand() {
        return buildRestoreFactory();
    }

    static byte[] enterDfuCommand() {
        return buildEnterDfu();
    }

    static byte[] startMeasureCommand() {
        return buildOpenMeasurement();
    }

    static byte[] stopMeasureCommand() {
        return buildCloseMeasurement();
    }

    /**
     * Takes heart rate first but builds systolic first: calibrationCommand(70, 120) gives value
     * bytes 120, 70.
     */
    static byte[] calibrationCommand(int hr, int bp) {
        return buildCalibration(bp, hr);
    }

    static byte[] measureInfoCommand(int hr, int sbp, int dbp) {
        return buildMeasureInfo(hr, sbp, dbp);
    }

    static byte[] userInfoCommand(int flag, int age, int height, int weight) {
        // Argument order differs from buildUserInfo: age comes second here and is moved to the
        // last value byte.
        return buildUserInfo(flag, height, weight, age);
    }

    static byte[] notDisturbCommand(int open) {
        return buildNotDisturb(open);
    }

    static byte[] taiWanCommand(int open) {
        return buildTaiWan(open);
    }

    static byte[] zhuanWanCommand(int open) {
        return buildZhuanWan(open);
    }

    static byte[] timeFormatCommand(int is24Hour) {
        return buildTimeFormat(is24Hour);
    }

    static byte[] unitCommand(int isMile) {
        return buildUnit(isMile);
    }

    static byte[] poHeartCommand(int open) {
        return buildPoHeart(open);
    }

    static byte[] woHeartCommand(boolean open) {
        return buildWoHeart(open);
    }

    static byte[] languageCommand(int language) {
        return buildLanguage(language);
    }

    static byte[] sportTargetCommand(int steps) {
        return buildSportTarget(steps);
    }

    static byte[] alarmCommand(ArrayList<AlarmInfo> alarms) {
        return buildAlarms(alarms);
    }

    static byte[] sitCommand(int startHour, int startMin, int endHour, int endMin, int period, boolean enable) {
        return buildSitReminder(startHour, startMin, endHour, endMin, period, enable);
    }

    static byte[] drinkCommand(int startHour, int startMin, int endHour, int endMin, int period, boolean enable) {
        return buildDrinkReminder(startHour, startMin, endHour, endMin, period, enable);
    }

    static byte[] medicalCommand(int startHour, int startMin, int endHour, int endMin, int period, boolean enable) {
        return buildMedicalReminder(startHour, startMin, endHour, endMin, period, enable);
    }

    static byte[] meetingCommand(int year, int month, int day, int hour, int min, boolean enable) {
        return buildMeetingReminder(year, month, day, hour, min, enable);
    }

    static byte[] weatherCommand(List<WeatherInfo> weathers) {
        return buildWeather(weathers);
    }

    static byte[] physiologicalCycleCommand(BandAddressStore settings) {
        return buildPhysiologicalCycle(settings);
    }

    /*---------- 记录 ----------*/

    private static int u8(byte[] value, int index) {
        // Unsigned view of one byte, 0..255.
        return value[index] & 0xff;
    }

    private static int u16(byte[] value, int index) {
        // Big-endian unsigned 16-bit read starting at index; the caller must keep index + 1 inside
        // the array.
        return (value[index] & 0xff) << 8 | (value[index + 1] & 0xff);
    }

    /**
     * 计步 (0x02): date, total steps (4 bytes), steps of each hour (24 x 2 bytes). Distance and
     * calories follow from the user's height and weight.
     */
    static MotionInfo parseMotion(byte[] data, BraceletBleService service) {
        byte[] value = value(data);
        // 54 bytes = 2 date bytes + 4 total-step bytes + 24 × 2 hourly counts; shorter values and
        // non-frames give null.
        if (value == null || value.length < 54) {
            return null;
        }
        // Two 16-bit halves at value bytes 2..5 are joined into the 32-bit total.
        int steps = u16(value, 2) << 16 | u16(value, 4);
        List<Integer> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(u16(value, 6 + i * 2));
        }
        // Height and weight are read from stored settings at parse time, so distance and calories
        // follow the profile as it is when the record arrives.
        int height = service.settings.getUserHeight();
        int weight = service.settings.getUserWeight();
        // decodeDate is handed the whole frame, not the extracted value.
        return new MotionInfo(BandDataUtils.decodeDate(data), steps,
                BandDataUtils.calcWalkCalories(weight, height, steps), BandDataUtils.calcWalkDistance(height, steps), hours);
    }

    /**
     * 离线运动 (0x18): 16 bytes per session: year (from 2000), month, day, hour, minute, duration
     * (2 bytes), type, ui type, steps, calories, distance (2 bytes each), heart rate.
     */
    static List<OffMotionModleInfo> parseOffMotion(byte[] data) {
        byte[] value = value(data);
        if (value == null) {
            return null;
        }
        List<OffMotionModleInfo> sessions = new ArrayList<>();
        // Only whole 16-byte records are read and a shorter tail is dropped; a value under 16
        // bytes gives an empty list, while a non-frame gives null.
        for (int i = 0; i + 16 <= value.length; i += 16) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            String date = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", 2000 + u8(value, i), u8(value, i + 1),
                    u8(value, i + 2), u8(value, i + 3), u8(value, i + 4));
            sessions.add(new OffMotionModleInfo(date, u16(value, i + 5), u8(value, i + 7), u8(value, i + 8),
                    u16(value, i + 9), u16(value, i + 11), u16(value, i + 13), u8(value, i + 15)));
        }
        return sessions;
    }

    /**
     * 睡眠 (0x03): date, then 3 bytes per segment: type, hour, minute of its start. Each segment
     * lasts until the next one starts; the last one only marks the end.
     */
    static SleepInfo parseSleep(byte[] data) {
        byte[] value = value(data);
        // 8 bytes are the 2-byte date plus at least two segments, so segments.get(0) below always
        // exists and there is at least one span to sum.
        if (value == null || value.length < 8) {
            return null;
        }
        List<SleepData> segments = new ArrayList<>();
        // Segments start after the 2-byte date; a tail of one or two bytes is ignored.
        for (int i = 2; i + 3 <= value.length; i += 3) {
            segments.add(new SleepData(String.valueOf(u8(value, i)),
                    String.format(Locale.US, "%02d:%02d", u8(value, i + 1), u8(value, i + 2))));
        }
        int deep = 0;
        int light = 0;
        int awake = 0;
        int wakings = 0;
        // Stops one short of the end because each span runs from a segment's start to the next
        // one's start.
        for (int i = 0; i < segments.size() - 1; i++) {
            int minutes = BandDataUtils.calcSpanMinutes(segments.get(i).getStartTime(), segments.get(i + 1).getStartTime());
            // Types compare as decimal strings of the byte: 3 is deep, 1 and 2 light, any other
            // value awake. Example: if calcSpanMinutes gives 30, 60, 10 and 140 for segments of
            // type 2, 3, 0, 2, light is 170, deep 60, awake 10 with one waking, and the sleep time
            // passed on is 230.
            switch (segments.get(i).getSleep_type()) {
                case "3":
                    deep += minutes;
                    break;
                case "1":
                case "2":
                    light += minutes;
                    break;
                default:
                    awake += minutes;
                    // An awake first segment adds awake minutes but is not counted as a waking.
                    if (i > 0) {
                        wakings++;
                    }
                    break;
            }
        }
        // Runs from the first start to the end marker, so unlike the deep + light sum it includes
        // awake minutes.
        int total = BandDataUtils.calcSpanMinutes(segments.get(0).getStartTime(),
                segments.get(segments.size() - 1).getStartTime());
        return new SleepInfo(BandDataUtils.decodeDate(data), deep + light, deep, light, awake, wakings, total, segments);
    }

    /**
     * 全天心率 (0x0D): date, then the rate of each hour (24 bytes, 0 for none).
     */
    static WoHeartInfo parseWoHeart(byte[] data) {
        byte[] value = value(data);
        // 26 = 2 date bytes + 24 hourly rates.
        if (value == null || value.length < 26) {
            return null;
        }
        List<Integer> hours = hourlyRates(value, 2);
        int[] stats = heartStats(hours);
        return new WoHeartInfo(BandDataUtils.decodeDate(data), stats[0], stats[1], stats[2], stats[3], stats[4],
                stats[5], hours);
    }

    /**
     * 整点心率 (0x05): date, the latest rate, then the rate of each hour (24 bytes, 0 for none).
     */
    static PoHeartInfo parsePoHeart(byte[] data) {
        byte[] value = value(data);
        // 27 = 2 date bytes + the latest rate at value byte 2 + 24 hourly rates, which therefore
        // start at byte 3.
        if (value == null || value.length < 27) {
            return null;
        }
        List<Integer> hours = hourlyRates(value, 3);
        int[] stats = heartStats(hours);
        return new PoHeartInfo(BandDataUtils.decodeDate(data), stats[0], stats[1], stats[2], stats[3], stats[4],
                stats[5], u8(value, 2), hours);
    }

    /**
     * Reads 24 one-byte rates from offset; each caller has already checked that the value reaches
     * offset + 24.
     */
    private static List<Integer> hourlyRates(byte[] value, int offset) {
        List<Integer> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(u8(value, offset + i));
        }
        return hours;
    }

    /**
     * Max, min and average of the sleep hours (before 8:00), then of the day hours. Hours without
     * a rate are left out; a part without any rate gives zeros.
     */
    private static int[] heartStats(List<Integer> hours) {
        List<Integer> sleep = new ArrayList<>();
        List<Integer> day = new ArrayList<>();
        for (int hour = 0; hour < hours.size(); hour++) {
            // Zero means no reading for that hour and is left out; hours 0..7 go to the sleep part
            // and 8..23 to the day part.
            if (hours.get(hour) > 0) {
                (hour < 8 ? sleep : day).add(hours.get(hour));
            }
        }
        // Results are sleep max, min and average, then day max, min and average; Collections.max
        // and min throw on an empty list, hence the checks.
        return new int[]{sleep.isEmpty() ? 0 : Collections.max(sleep), sleep.isEmpty() ? 0 : Collections.min(sleep),
                BandDataUtils.averageOf(sleep), day.isEmpty() ? 0 : Collections.max(day),
                day.isEmpty() ? 0 : Collections.min(day), BandDataUtils.averageOf(day)};
    }

    /**
     * 实时心率 (0x0B): the rate the band measures while a measurement is open. The pressure comes
     * from the calibration (see estimatePressure).
     */
    static HeartInfo parseHeart(byte[] data, int calibrationHR, int calibrationSBP, int calibrationDBP) {
        byte[] value = value(data);
        if (value == null || value.length < 1) {
            return null;
        }
        // The first value byte, 0..255.
        int hr = u8(value, 0);
        int[] pressure = estimatePressure(hr, calibrationHR, calibrationSBP, calibrationDBP);
        return new HeartInfo(hr, pressure[0], pressure[1]);
    }

    /**
     * {systolic, diastolic} at this heart rate: from the user's calibration point, systolic moves
     * by about 0.54 mmHg and diastolic by about 0.35 mmHg per beat/min. No rate, no pressure.
     */
    private static int[] estimatePressure(int hr, int calibrationHR, int calibrationSBP, int calibrationDBP) {
        // A zero rate leaves both pressures 0 instead of extrapolating from the calibration point.
        if (hr <= 0) {
            return new int[]{0, 0};
        }
        // The systolic helper is given the calibration systolic and its result is used as is; the
        // diastolic helper is given 0 and its result is added to the calibration diastolic.
        return new int[]{BandDataUtils.calcTemperatureDelta(hr, calibrationHR, calibrationSBP),
                calibrationDBP + BandDataUtils.calcAdjustedDelta(hr, calibrationHR, 0)};
    }

    /**
     * Filters the nine samples of an ECG notification into history (which finds the beats), and
     * reads heart rate, pressure and the health indices from the beats found so far.
     */
    static EcgInfo parseEcg(byte[] data, SampleHistory history, Handler handler, boolean isLeftHand, int calibrationHR,
                            int calibrationSBP, int calibrationDBP, int userWeight, int userAge,
                            int smallArmCalibration) {
        List<Double> samples = new ArrayList<>();
        // Packets shorter than 18 bytes add no samples but still report the detector's current
        // rate and scores.
        if (data.length >= 18) {
            for (int sample : BandDataUtils.bytesToIntArray(data)) {
                samples.add(BandDataUtils.processSensorValue(sample, history, handler, isLeftHand));
            }
        }
        // Byte 18 is sign-extended when widened, which does not matter since only bits 0 and 1 are
        // tested; with no byte 18 both flags read false.
        int status = data.length > 18 ? data[18] : 0;
        // Read after this packet's samples went through processSensorValue; it is static state
        // shared by every caller.
        int hr = PulseDetector.smoothedRate;
        int[] pressure = estimatePressure(hr, calibrationHR, calibrationSBP, calibrationDBP);
        int hrv = 0;
        int fatigue = 0;
        int load = 0;
        int body = 0;
        int heart = 0;
        // With no rate all five scores stay 0.
        if (hr > 0) {
            int rmssd = rmssd();
            // The height is not known here: one that puts the weight at the reference BMI of 21
            // leaves the body-mass term out of the scores.
            int height = (int) Math.round(Math.sqrt(userWeight / 21.0) * 100);
            // rmssd is computed once and shared by the three scores that use it.
            hrv = BandDataUtils.calcSleepQuality(rmssd, hr);
            load = BandDataUtils.calcStressScore(rmssd);
            fatigue = BandDataUtils.calcFatigueScore(height, userWeight, rmssd, hr);
            body = BandDataUtils.calcActivityScore(height, userWeight, hr);
            heart = BandDataUtils.calcRecoveryScore(height, userWeight, rmssd, hr);
        }
        return new EcgInfo((status & 0x01) != 0, (status & 0x02) != 0, samples, hr, pressure[0], pressure[1], hrv,
                fatigue, load, body, heart);
    }

    /**
     * Root mean square of successive differences of the beat intervals (ms) behind the last eight
     * rates.
     */
    private static int rmssd() {
        double sum = 0;
        int count = 0;
        double previous = 0;
        for (int i = 0; i < 8; i++) {
            // Visits all eight ring slots starting at ringIndex and wrapping modulo 8.
            double rate = PulseDetector.rateRing[(PulseDetector.ringIndex + i) % 8];
            // Turns a rate in beats/min into an interval in ms, so 75 gives 800 ms; an empty slot
            // (0) gives no interval.
            double interval = rate > 0 ? 60000.0 / rate : 0;
            // A pair counts only when both intervals exist, so one empty slot removes the pairs on
            // both sides of it. Example: rates 60 then 75 give 1000 and 800 ms, a squared
            // difference of 40000 and, as the only pair, an RMSSD of 200.
            if (interval > 0 && previous > 0) {
                sum += (interval - previous) * (interval - previous);
                count++;
            }
            previous = interval;
        }
        // Fewer than two adjacent rates give 0; the root is truncated, not rounded.
        return count == 0 ? 0 : (int) Math.sqrt(sum / count);
    }

    /**
     * Converts the nine samples of a PPG packet through voltageToValue; unlike parseEcg it feeds
     * no history, reads no status byte and returns no rate.
     */
    static PpgInfo parsePpg(byte[] data, boolean isLeftHand) {
        List<Double> samples = new ArrayList<>();
        // Packets under 18 bytes give an empty sample list.
        if (data.length >= 18) {
            for (int sample : BandDataUtils.bytesToValueArray(data)) {
                samples.add(BandDataUtils.voltageToValue(sample, isLeftHand));
            }
        }
        return new PpgInfo(samples);
    }
}
