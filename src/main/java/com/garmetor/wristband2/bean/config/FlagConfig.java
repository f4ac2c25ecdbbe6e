/*
 * Holds all switches as one int, loaded from and written back to four bytes through BytesUtil.
 */
package com.garmetor.wristband2.bean.config;

import com.garmetor.wristband2.utils.BytesUtil;

/**
 * Up to 32 on/off switches in four bytes, flag 0 the lowest bit.
 */
abstract class FlagConfig {

    static final int LENGTH = 4;

    private int flags;

    FlagConfig(byte[] bytes) {
        flags = BytesUtil.bytes2Int(bytes, 0, LENGTH, true);
    }

    public void setFlagEnable(int flag, boolean enable) {
        // Sets or clears bit number flag: enabling flag 2 on 0 gives 4. Java's int shift takes
        // flag modulo 32.
        flags = enable ? flags | (1 << flag) : flags & ~(1 << flag);
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[LENGTH];
        BytesUtil.putInt(bytes, 0, LENGTH, flags);
        return bytes;
    }
}
