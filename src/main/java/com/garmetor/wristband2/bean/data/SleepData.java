package com.garmetor.wristband2.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One night, stamped with midnight of the day it ends on.
 */
public class SleepData {

    private final long timeStamp;
    /**
     * Starts empty and is returned live, so callers add stretches to it directly.
     */
    private final List<SleepItemData> items = new ArrayList<>();

    public SleepData(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<SleepItemData> getItems() {
        return items;
    }
}
