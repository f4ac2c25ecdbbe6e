/*
 * A workout whose header values are fixed at construction, while its SportItem entries are added
 * later through the list that getItems returns.
 */
package com.garmetor.wristband2.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A workout: start time, sport type, duration in seconds and its items.
 */
public class SportData {

    private final long timeStamp;
    private final int sportType;
    private final int duration;
    private final List<SportItem> items = new ArrayList<>();

    public SportData(long timeStamp, int sportType, int duration) {
        this.timeStamp = timeStamp;
        this.sportType = sportType;
        this.duration = duration;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getSportType() {
        return sportType;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Hands out the live list, not a copy, so callers add items here; it starts empty.
     */
    public List<SportItem> getItems() {
        return items;
    }
}
