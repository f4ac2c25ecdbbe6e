/*
 * Adds up the time spent in each sleep state across a night's items and returns the totals in
 * seconds.
 */
package com.garmetor.wristband2.packet;

import com.garmetor.wristband2.bean.data.SleepItemData;

import java.util.List;

public final class SleepCalculateHelper {

    private SleepCalculateHelper() {
    }

    /**
     * @return the seconds of deep, light and awake sleep, in that order
     */
    public static int[] calculateDuration(List<SleepItemData> items) {
        int[] durations = new int[3];
        for (SleepItemData item : items) {
            // Statuses 1 to 3 map to indexes 0 to 2, and any other status is skipped. For example,
            // status 2 from 22:00 to 22:30 adds 1800 to index 1. The zero-length wake-up items
            // from SyncDataParser add 0.
            if (item.getStatus() >= 1 && item.getStatus() <= 3) {
                durations[item.getStatus() - 1] += (int) ((item.getEndTime() - item.getStartTime()) / 1000);
            }
        }
        return durations;
    }
}
