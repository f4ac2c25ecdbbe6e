package com.garmetor.wristband2.bean.config;

import com.garmetor.wristband2.utils.BytesUtil;

/**
 * A switch over a time window: a flags byte (bit 0: enabled) and the start and end as minutes of
 * the day, two bytes each.
 */
abstract class TimeRangeConfig {

    /**
     * One flags byte, then two bytes each for start and end.
     */
    static final int LENGTH = 5;

    /**
     * Package-visible so that subclasses can set their own bits.
     */
    int flags;
    private int start;
    private int end;

    TimeRangeConfig(byte[] bytes) {
        flags = bytes[0] & 0xff;
        // Minutes of the day, so 22:30 is 1350.
        start = BytesUtil.bytes2Int(bytes, 1, 2, true);
        end = BytesUtil.bytes2Int(bytes, 3, 2, true);
    }

    void setFlag(int flag, boolean enable) {
        // Takes a mask, not a bit index; this differs from FlagConfig.setFlagEnable.
        flags = enable ? flags | flag : flags & ~flag;
    }

    public boolean isEnable() {
        return (flags & 1) != 0;
    }

    public void setEnable(boolean enable) {
        setFlag(1, enable);
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[LENGTH];
        // Only the low byte of the flags is written.
        bytes[0] = (byte) flags;
        BytesUtil.putInt(bytes, 1, 2, start);
        BytesUtil.putInt(bytes, 3, 2, end);
        return bytes;
    }
}
