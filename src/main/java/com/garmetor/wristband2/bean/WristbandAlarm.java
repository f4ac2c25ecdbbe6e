/*
 * Holds one band alarm and converts it to and from its six-byte record. parseList and toBytes
 * apply that layout to a whole list in order. Two static helpers read and change single bits of
 * the repeat mask.
 */
package com.garmetor.wristband2.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One alarm slot, six bytes: id, enabled, hour, minute, repeat mask (bit n for day n) and the day
 * of the month a one-off alarm (repeat 0) rings on.
 */
public class WristbandAlarm {

    private static final int LENGTH = 6;

    private int alarmId;
    private boolean enable;
    private int hour;
    private int minute;
    private int repeat;
    private int day;

    public WristbandAlarm() {
    }

    private WristbandAlarm(byte[] bytes, int offset) {
        // Bytes are read as unsigned, so 0xFF gives 255 rather than -1; any non-zero enable byte
        // means on.
        alarmId = bytes[offset] & 0xff;
        enable = bytes[offset + 1] != 0;
        hour = bytes[offset + 2] & 0xff;
        minute = bytes[offset + 3] & 0xff;
        repeat = bytes[offset + 4] & 0xff;
        day = bytes[offset + 5] & 0xff;
    }

    public static List<WristbandAlarm> parseList(byte[] bytes) {
        List<WristbandAlarm> alarms = new ArrayList<>();
        // Only whole records are read: 14 bytes give two alarms and the last 2 bytes are ignored,
        // and fewer than 6 bytes give an empty list.
        for (int offset = 0; offset + LENGTH <= bytes.length; offset += LENGTH) {
            alarms.add(new WristbandAlarm(bytes, offset));
        }
        return alarms;
    }

    public static byte[] toBytes(List<WristbandAlarm> alarms) {
        byte[] bytes = new byte[alarms.size() * LENGTH];
        for (int i = 0; i < alarms.size(); i++) {
            alarms.get(i).write(bytes, i * LENGTH);
        }
        return bytes;
    }

    /**
     * Each value is cast to a byte, so only its low 8 bits are written; hour 300 would go out as
     * 44.
     */
    private void write(byte[] bytes, int offset) {
        bytes[offset] = (byte) alarmId;
        bytes[offset + 1] = (byte) (enable ? 1 : 0);
        bytes[offset + 2] = (byte) hour;
        bytes[offset + 3] = (byte) minute;
        bytes[offset + 4] = (byte) repeat;
        bytes[offset + 5] = (byte) day;
    }

    public static boolean isRepeatEnableIndex(int repeat, int index) {
        return (repeat & (1 << index)) != 0;
    }

    /**
     * Sets or clears one bit and returns the new mask: repeat 5 (bits 0 and 2) with index 0 and
     * false returns 4.
     */
    public static int setRepeatEnableIndex(int repeat, int index, boolean enable) {
        return enable ? repeat | (1 << index) : repeat & ~(1 << index);
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getDay() {
        return day;
    }
}
