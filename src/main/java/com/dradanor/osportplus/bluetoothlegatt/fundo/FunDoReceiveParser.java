package com.dradanor.osportplus.bluetoothlegatt.fundo;

import com.dradanor.osportplus.Exception.Slog;
import com.valbelia.bluetooth.pkt.FunDo;
import com.valbelia.command.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Turns one FunDo frame from the watch into the (action, success, values) that
 * BluetoothServicePresenter.receiveBTDada reads. The action is the frame's key as a signed byte
 * (0xA3 is -93); a bond-auth reply (command 0x04, key 0x56) is 0x01045600 and an end-call request
 * (command 0x0D, key 0x02) is 0x010D0200. Bond-auth replies (also key 0x00) carry one byte, 1 for
 * accepted.
 * <p>
 * Payload layouts; numbers are low byte first, a time is year-2000, month, day, hour, minute,
 * second, and "repeated" parts fill the rest of the payload:
 * <pre>
 * 0x13 firmware info   bracelet type, platform code(2), version text ("V1.2")
 * 0x41 battery         level, charging
 * 0x02 flash start     android mode, gps flag, ext info flag
 * 0x04 flash packet    packet count(2), packet index(2), success
 * 0x06 flash version   version
 * 0x2F settings        the payloads of the setters, in this order: alarms (25), sedentary (8),
 *                      anti-lost (2), alert mode (1), do-not-disturb (5), heart-rate schedule (6),
 *                      auto sleep (3), drink (8), system (5), gesture (3)
 * 0xAC steps now       steps(4), calories in 0.1 kcal(4), distance in m(4)
 * 0xAB heart rate now  rate
 * 0xA3 steps history   year, month, day, repeated: hour, steps so far that day(4)
 * 0xA2 sleep history   year, month, day, repeated: mode, hour, minute
 * 0xA4 heart history   repeated: time(6), rate
 * 0xA5 workouts        repeated: year, month, day, start h m s, end h m s, type, steps(4),
 *                      calories in 0.1 kcal(4)
 * 0xB7 GPS workout     time(6), type, seconds(4), metres(4), kcal(4), steps(4), heart max avg min,
 *                      cadence max avg min(2 each), pace max avg min(2 each), point count(2),
 *                      repeated: time(6), altitude(2, signed), latitude(4), longitude(4) (signed,
 *                      millionths of a degree)
 * 0xB6 swim            type, time(6), seconds(4), kcal(2), pool length(2), laps(2), swolf(2),
 *                      pace max avg min(2 each), main stroke, stroke count, repeated: stroke,
 *                      strokes(2); lap count, repeated: strokes of the lap(2)
 * other keys           a result byte when there is one (0 is a failure)
 * </pre>
 */
final class FunDoReceiveParser {
    private static final String TAG = "FunDoReceiveParser";
    /**
     * Above 0xFF, so these never collide with a key action, which is always a signed byte (-128 to
     * 127).
     */
    static final int ACTION_BOND_AUTH = 0x01045600;
    static final int ACTION_END_CALL = 0x010D0200;

    private final byte[] data;
    private int pos;

    private FunDoReceiveParser(byte[] data) {
        this.data = data;
    }

    static void parse(byte[] frame, BluetoothServiceContract.Presenter presenter) {
        FunDo.FunDoCommand command;
        try {
            // Input that is not a frame is logged and dropped, and the presenter gets nothing.
            command = FunDo.FunDoCommand.FunDoPacketFactory.parse(frame, true);
        } catch (IllegalArgumentException e) {
            Slog.d(TAG + " not a frame: " + e.getMessage());
            return;
        }
        int key = command.getKeyId();
        int commandId = command.getCommandId();
        FunDoReceiveParser p = new FunDoReceiveParser(command.getPayload());
        try {
            // Tested before the key switch. A key-0x00 reply goes out as action 0, and the
            // bond-auth reply as ACTION_BOND_AUTH. Both are true only when the byte is exactly 1.
            if (key == 0x00 || commandId == 0x04 && key == 0x56) {
                presenter.receiveBTDada(key == 0x00 ? 0 : ACTION_BOND_AUTH, true, p.u8() == 1);
                return;
            }
            // Must come before the switch: key 0x02 would otherwise be read as flash start.
            if (commandId == 0x0D && key == 0x02) {
                presenter.receiveBTDada(ACTION_END_CALL, true);
                return;
            }
            // The switch uses the unsigned key while the presenter gets the signed one: 0xA3
            // becomes -93 and 0x13 stays 19.
            int action = (byte) key;
            switch (key) {
                case 0x13: {
                    int braceletType = p.u8();
                    int platformCode = p.u16();
                    // text() takes the rest of the payload, so it has to be read after the two
                    // fixed fields.
                    presenter.receiveBTDada(action, true, p.text(), braceletType, platformCode);
                    break;
                }
                case 0x41:
                    // Several reads inside one call rely on Java evaluating arguments left to
                    // right, which follows the payload order.
                    presenter.receiveBTDada(action, true, p.u8(), p.u8());
                    break;
                case 0x02:
                    presenter.receiveBTDada(action, true, p.u8(), p.u8(), p.u8() != 0);
                    break;
                case 0x04:
                    presenter.receiveBTDada(action, true, p.u16(), p.u16(), p.u8() != 0);
                    break;
                case 0x06:
                    presenter.receiveBTDada(action, true, p.u8());
                    break;
                case 0x2F:
                    presenter.receiveBTDada(action, true, p.settings());
                    break;
                case 0xAC:
                    // Calories arrive in 0.1 kcal and distance in metres: 1234 gives 123.4 kcal,
                    // and 2500 gives 2.5 km.
                    presenter.receiveBTDada(action, true, p.u32(), p.u32() / 10f, p.u32() / 1000f);
                    break;
                case 0xAB:
                    presenter.receiveBTDada(action, true, p.u8());
                    break;
                case 0xA3:
                    presenter.receiveBTDada(action, true, p.steps());
                    break;
                case 0xA2: {
                    int year = 2000 + p.u8();
                    int month = p.u8();
                    int day = p.u8();
                    presenter.receiveBTDada(action, true, year, month, day, p.sleep());
                    break;
                }
                case 0xA4:
                    presenter.receiveBTDada(action, true, p.heartRates());
                    break;
                case 0xA5:
                    presenter.receiveBTDada(action, true, p.sports());
                    break;
                case 0xB7:
                    presenter.receiveBTDada(action, true, p.gpsSport());
                    break;
                case 0xB6:
                    presenter.receiveBTDada(action, true, p.swim());
                    break;
                default:
                    // An empty payload counts as success. The || short-circuit keeps u8 from
                    // reading past it.
                    presenter.receiveBTDada(action, p.data.length == 0 || p.u8() != 0);
                    break;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Slog.d(TAG + " short payload for key " + key);
        }
    }

    private int u8() {
        // Masking makes bytes unsigned: 0xFF gives 255, not -1.
        return data[pos++] & 0xFF;
    }

    private int u16() {
        // Low byte first. The bytes 0x34 0x12 give 0x1234.
        return u8() | u8() << 8;
    }

    private int s16() {
        // Signed 16 bits: 0xFFFF gives -1.
        return (short) u16();
    }

    private int u32() {
        // The result is an int, so values from 0x80000000 up read as negative. The GPS latitude
        // and longitude rely on this for their sign.
        return u16() | u16() << 16;
    }

    private boolean more() {
        // Loops read whole records while bytes remain, so a partial record at the end throws.
        return pos < data.length;
    }

    private String text() {
        // Takes everything left as ASCII; nothing left gives an empty string.
        String text = new String(data, pos, data.length - pos, StandardCharsets.US_ASCII);
        pos = data.length;
        return text;
    }

    private List<HashMap<String, Object>> steps() {
        // The date is sent once. Each 5-byte record after it is an hour plus that day's running
        // step count.
        int year = 2000 + u8();
        int month = u8();
        int day = u8();
        List<HashMap<String, Object>> list = new ArrayList<>();
        while (more()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("year", year);
            map.put("month", month);
            map.put("day", day);
            map.put("hour", u8());
            map.put("step", u32());
            list.add(map);
        }
        return list;
    }

    /**
     * 3-byte records. The caller has already read the date.
     */
    private List<HashMap<String, Object>> sleep() {
        List<HashMap<String, Object>> list = new ArrayList<>();
        while (more()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("sleepMode", u8());
            map.put("sleepHour", u8());
            map.put("sleepMinute", u8());
            list.add(map);
        }
        return list;
    }

    /**
     * Reads 6 bytes and adds 2000 to the year.
     */
    private void time(HashMap<String, Object> map, String year, String month, String day, String hour,
                      String minute, String second) {
        map.put(year, 2000 + u8());
        map.put(month, u8());
        map.put(day, u8());
        map.put(hour, u8());
        map.put(minute, u8());
        map.put(second, u8());
    }

    /**
     * 7-byte records: a time and one rate.
     */
    private List<HashMap<String, Object>> heartRates() {
        List<HashMap<String, Object>> list = new ArrayList<>();
        while (more()) {
            HashMap<String, Object> map = new HashMap<>();
            time(map, "year", "month", "day", "hour", "minute", "second");
            map.put("heart", u8());
            list.add(map);
        }
        return list;
    }

    /**
     * 18-byte records. Calories are divided by 10, as for key 0xAC.
     */
    private List<HashMap<String, Object>> sports() {
        List<HashMap<String, Object>> list = new ArrayList<>();
        while (more()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("year", 2000 + u8());
            map.put("month", u8());
            map.put("day", u8());
            map.put("startHour", u8());
            map.put("startMin", u8());
            map.put("startSec", u8());
            map.put("endHour", u8());
            map.put("endMin", u8());
            map.put("endSec", u8());
            map.put("type", u8());
            map.put("step", u32());
            map.put("calorie", u32() / 10f);
            list.add(map);
        }
        return list;
    }

    /**
     * The header is 40 bytes, then 16 bytes per point. The point count, not the payload length,
     * sets how many points are read.
     */
    private HashMap<String, Object> gpsSport() {
        HashMap<String, Object> map = new HashMap<>();
        time(map, "year", "month", "day", "hour", "minute", "second");
        map.put("type", u8());
        map.put("sportTime", u32());
        map.put("sportDistance", u32());
        map.put("sportCalorie", u32());
        map.put("sportStep", u32());
        map.put("maxHeart", u8());
        map.put("avgHeart", u8());
        map.put("minHeart", u8());
        map.put("maxFrequency", u16());
        map.put("avgFrequency", u16());
        map.put("minFrequency", u16());
        map.put("maxPace", u16());
        map.put("avgPace", u16());
        map.put("minPace", u16());
        int count = u16();
        map.put("gpsNumber", count);
        ArrayList<String> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // year|month|day|hour|minute|second|altitude|latitude|longitude
            points.add(String.format(Locale.US, "%d|%d|%d|%d|%d|%d|%d|%.6f|%.6f", 2000 + u8(), u8(), u8(), u8(),
                    u8(), u8(), s16(), u32() / 1e6, u32() / 1e6));
        }
        map.put("gpsList", points);
        return map;
    }

    private HashMap<String, Object> swim() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("swimType", u8());
        // The year stays as sent (two digits): the presenter and the list prefix "20".
        map.put("swimYear", u8());
        map.put("swimMonth", u8());
        map.put("swimDay", u8());
        map.put("swimHour", u8());
        map.put("swimMinute", u8());
        map.put("swimSecond", u8());
        map.put("swimTime", u32());
        map.put("swimCalorie", u16());
        map.put("swimLength", u16());
        map.put("swimNumber", u16());
        map.put("swimSwolf", u16());
        map.put("swimMaxPace", u16());
        map.put("swimAvgPace", u16());
        map.put("swimMinPace", u16());
        map.put("swimPosture", u8());
        List<HashMap<String, Object>> postures = new ArrayList<>();
        // A count byte, then that many 3-byte stroke entries. The lap list is read the same way
        // with 2-byte entries.
        for (int i = u8(); i > 0; i--) {
            HashMap<String, Object> posture = new HashMap<>();
            posture.put("posture", u8());
            posture.put("paddlingNumber", u16());
            postures.add(posture);
        }
        map.put("swimPostureList", postures);
        List<Integer> laps = new ArrayList<>();
        for (int i = u8(); i > 0; i--) {
            laps.add(u16());
        }
        map.put("swimNumberList", laps);
        return map;
    }

    /** The ten setting blocks, each read as its setter in BLEBluetoothManager writes it. */
    private Object[] settings() {
        List<HashMap<String, Object>> alarms = new ArrayList<>();
        // Five alarms of 5 bytes each, 25 in all.
        for (int i = 0; i < 5; i++) {
            HashMap<String, Object> alarm = new HashMap<>();
            alarm.put("hour", u8());
            alarm.put("minute", u8());
            alarm.put("repeat", Utils.formatBitmask(u8()));
            alarm.put("type", u8());
            alarm.put("enable", u8() != 0);
            alarms.add(alarm);
        }
        HashMap<String, Object> sedentary = new HashMap<>();
        sedentary.put("enable", u8() != 0);
        sedentary.put("start", u8());
        sedentary.put("end", u8());
        sedentary.put("repeat", Utils.formatBitmask(u8()));
        sedentary.put("time", u16());
        sedentary.put("threshold", u16());
        HashMap<String, Object> antiLost = new HashMap<>();
        antiLost.put("mode", u8());
        antiLost.put("times", u8());
        Integer alertMode = u8();
        HashMap<String, Object> disturb = new HashMap<>();
        disturb.put("enable", u8() != 0);
        disturb.put("startHour", u8());
        disturb.put("startMin", u8());
        disturb.put("endHour", u8());
        disturb.put("endMin", u8());
        HashMap<String, Object> heart = new HashMap<>();
        heart.put("enable", u8() != 0);
        heart.put("startHour", u8());
        heart.put("startMin", u8());
        heart.put("endHour", u8());
        heart.put("endMin", u8());
        heart.put("interval", u8());
        HashMap<String, Object> autoSleep = new HashMap<>();
        autoSleep.put("enable", u8() != 0);
        autoSleep.put("startHour", u8());
        autoSleep.put("endHour", u8());
        HashMap<String, Object> drink = new HashMap<>();
        drink.put("enable", u8() != 0);
        drink.put("startHour", u8());
        drink.put("startMin", u8());
        drink.put("endHour", u8());
        drink.put("endMin", u8());
        drink.put("repeat", Utils.formatBitmask(u8()));
        drink.put("interval", u16());
        HashMap<String, Object> system = new HashMap<>();
        system.put("language", u8());
        system.put("is12", u8() != 0);
        system.put("unit", u8());
        system.put("isInch", u8() != 0);
        // The system block is 5 bytes and only four are read. This skip keeps the gesture block
        // aligned.
        pos++;
        HashMap<String, Object> gesture = new HashMap<>();
        gesture.put("type", u8());
        gesture.put("raise", u8() != 0);
        gesture.put("wrist", u8() != 0);
        // 66 bytes in all. The array order matches the settings layout in the class comment.
        return new Object[]{alarms, sedentary, antiLost, alertMode, disturb, heart, autoSleep, drink, system, gesture};
    }
}
