/*
 * Builds raw 9-byte sleep records in local March 2024 times and checks how parserSleepData groups
 * them into nights and what durations SleepCalculateHelper derives.
 */
package com.garmetor.wristband2.packet;

import com.garmetor.wristband2.bean.data.SleepData;
import com.garmetor.wristband2.utils.BytesUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SyncDataParserTest {

    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Record n fills bytes n*9 to n*9+8: start seconds, end seconds, 4 bytes each, then the status
     * byte.
     */
    private static void put(byte[] bytes, int record, long start, long end, int status) {
        BytesUtil.putInt(bytes, record * 9, 4, (int) (start / 1000));
        BytesUtil.putInt(bytes, record * 9 + 4, 4, (int) (end / 1000));
        bytes[record * 9 + 8] = (byte) status;
    }

    @Test
    public void sleepStretchesAreGroupedIntoNights() {
        byte[] bytes = new byte[3 * 9];
        put(bytes, 0, at(1, 22), at(1, 23), 2);
        put(bytes, 1, at(1, 23), at(2, 6), 1);
        put(bytes, 2, at(2, 20), at(2, 21), 3); // ends after 18:00: the next night

        List<SleepData> nights = SyncDataParser.parserSleepData(Collections.singletonList(bytes), null);

        assertEquals(2, nights.size());
        // A night is stamped with midnight of the day it ends on, 2 March.
        assertEquals(at(2, 0), nights.get(0).getTimeStamp());
        // The wake-up, an awake item of no length, ends the first night; the second ends awake.
        assertEquals(3, nights.get(0).getItems().size());
        assertEquals(at(2, 6), nights.get(0).getItems().get(2).getStartTime());
        // Durations come out deep, light, awake: the status 1 stretch 23:00 to 06:00 is 7 h, the
        // status 2 stretch 22:00 to 23:00 is 1 h, the wake-up 0.
        assertArrayEquals(new int[]{7 * 3600, 3600, 0}, SleepCalculateHelper.calculateDuration(nights.get(0).getItems()));
        assertEquals(at(3, 0), nights.get(1).getTimeStamp());
        assertEquals(1, nights.get(1).getItems().size());
    }
}
