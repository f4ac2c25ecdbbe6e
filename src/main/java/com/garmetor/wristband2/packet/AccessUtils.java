package com.garmetor.wristband2.packet;

import com.garmetor.wristband2.utils.BytesUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class AccessUtils {

    /**
     * Reads an 8-byte data header: year since 2000 (its high bit a flag, dropped by {@code
     * yearMask}), month, day, hour, minute in the band's local time, the minutes between items and
     * the item count (two bytes).
     *
     * @param timeZone the band's time zone, null for the phone's
     */
    public static SyncDataParser.DataHeader parserHeader(byte[] data, byte yearMask, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        // Clears seconds and milliseconds, which set() below leaves untouched, so the header time
        // falls on a whole minute.
        calendar.clear();
        // The band counts months from 1 and Calendar from 0. Example: byte 3 becomes Calendar
        // month 2.
        calendar.set(2000 + (data[0] & yearMask), (data[1] & 0xff) - 1, data[2] & 0xff, data[3] & 0xff, data[4] & 0xff);
        SyncDataParser.DataHeader header = new SyncDataParser.DataHeader();
        header.time = calendar.getTimeInMillis();
        // Example: 5 gives 300000 ms between items.
        header.interval = (data[5] & 0xff) * 60_000L;
        header.itemCount = BytesUtil.bytes2Int(data, 6, 2, true);
        return header;
    }
}
