package com.garmetor.wristband2.packet;

import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.data.BloodPressureData;
import com.garmetor.wristband2.bean.data.HeartRateData;
import com.garmetor.wristband2.bean.data.OxygenData;
import com.garmetor.wristband2.bean.data.RespiratoryRateData;
import com.garmetor.wristband2.bean.data.SleepData;
import com.garmetor.wristband2.bean.data.SleepItemData;
import com.garmetor.wristband2.bean.data.SportData;
import com.garmetor.wristband2.bean.data.SportItem;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.bean.data.TemperatureData;
import com.garmetor.wristband2.bean.data.TodayTotalData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.garmetor.wristband2.utils.BytesUtil.bytes2Int;

/**
 * Turns the chunks of a sync answer into data beans. The chunks are joined and read as records;
 * times are seconds since 1970 (4 bytes), numbers big-endian. A trailing part record is dropped.
 */
public final class SyncDataParser {

    private SyncDataParser() {
    }

    /**
     * Chunks are joined first because a record may cross a chunk boundary.
     */
    private static byte[] join(List<byte[]> datas) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] data : datas) {
            out.write(data, 0, data.length);
        }
        return out.toByteArray();
    }

    private static long time(byte[] bytes, int offset) {
        // Masked to unsigned before scaling, so a time past 2^31 seconds stays positive. The
        // multiplication is done in long.
        return (bytes2Int(bytes, offset, 4, true) & 0xFFFFFFFFL) * 1000;
    }

    /**
     * Records of 6 bytes: time, steps (2).
     */
    public static List<StepData> parserStepData(List<byte[]> datas, WristbandConfig config) {
        byte[] bytes = join(datas);
        List<StepData> list = new ArrayList<>();
        for (int i = 0; i + 6 <= bytes.length; i += 6) {
            list.add(new StepData(time(bytes, i), bytes2Int(bytes, i + 4, 2, true)));
        }
        return list;
    }

    /**
     * Records of 9 bytes: start, end, status (1). Stretches are grouped into nights; a night ends on
     * the day the stretch ends on, or on the next day when it ends after 18:00. A night that does not
     * end awake gets the wake-up, an awake item of no length at its end.
     */
    public static List<SleepData> parserSleepData(List<byte[]> datas, WristbandConfig config) {
        byte[] bytes = join(datas);
        List<SleepData> list = new ArrayList<>();
        SleepData night = null;
        // Uses the phone's default time zone, so nights are split on local midnight.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i + 9 <= bytes.length; i += 9) {
            SleepItemData item = new SleepItemData(time(bytes, i), time(bytes, i + 4), bytes[i + 8]);
            // The end is shifted six hours before truncating to midnight, which moves ends after
            // 18:00 to the next day. Example: an end at 19:00 becomes 01:00 of the next day and is
            // keyed to that midnight.
            calendar.setTimeInMillis(item.getEndTime() + 6 * 3600_000L);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Only the current night is compared. A record for an earlier night that follows a
            // later one starts a new night.
            if (night == null || night.getTimeStamp() != calendar.getTimeInMillis()) {
                // Closes the previous night before opening the next one. It is null on the first
                // record.
                wakeUp(night);
                night = new SleepData(calendar.getTimeInMillis());
                list.add(night);
            }
            night.getItems().add(item);
        }
        // Closes the last night. With no records the list stays empty and nothing is added.
        wakeUp(night);
        return list;
    }

    private static void wakeUp(SleepData night) {
        if (night != null) {
            // A night always holds at least one item, since it is only created together with its
            // first item.
            SleepItemData last = night.getItems().get(night.getItems().size() - 1);
            if (last.getStatus() != 3) {
                // The wake-up starts and ends at the last item's end.
                night.getItems().add(new SleepItemData(last.getEndTime(), last.getEndTime(), 3));
            }
        }
    }

    /**
     * Records of 5 bytes: time, heart rate (1).
     */
    public static List<HeartRateData> parserHeartRateData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        List<HeartRateData> list = new ArrayList<>();
        for (int i = 0; i + 5 <= bytes.length; i += 5) {
            list.add(new HeartRateData(time(bytes, i), bytes[i + 4] & 0xff));
        }
        return list;
    }

    /**
     * Records of 5 bytes: time, SpO2 in percent (1).
     */
    public static List<OxygenData> parserOxygenData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        List<OxygenData> list = new ArrayList<>();
        for (int i = 0; i + 5 <= bytes.length; i += 5) {
            list.add(new OxygenData(time(bytes, i), bytes[i + 4] & 0xff));
        }
        return list;
    }

    /**
     * Records of 6 bytes: time, systolic (1), diastolic (1).
     */
    public static List<BloodPressureData> parserBloodPressureData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        List<BloodPressureData> list = new ArrayList<>();
        for (int i = 0; i + 6 <= bytes.length; i += 6) {
            list.add(new BloodPressureData(time(bytes, i), bytes[i + 4] & 0xff, bytes[i + 5] & 0xff));
        }
        return list;
    }

    /**
     * Records of 5 bytes: time, breaths per minute (1).
     */
    public static List<RespiratoryRateData> parserRespiratoryRateData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        List<RespiratoryRateData> list = new ArrayList<>();
        for (int i = 0; i + 5 <= bytes.length; i += 5) {
            list.add(new RespiratoryRateData(time(bytes, i), bytes[i + 4] & 0xff));
        }
        return list;
    }

    /**
     * Records of 8 bytes: time, body and wrist temperature in 0.1 °C (2 each).
     */
    public static List<TemperatureData> parserTemperatureData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        List<TemperatureData> list = new ArrayList<>();
        for (int i = 0; i + 8 <= bytes.length; i += 8) {
            // Example: 365 gives 36.5.
            list.add(new TemperatureData(time(bytes, i), bytes2Int(bytes, i + 4, 2, true) / 10f,
                    bytes2Int(bytes, i + 6, 2, true) / 10f));
        }
        return list;
    }

    /**
     * Workouts: start, sport type (1), duration in seconds (2), item count (2), then per minute
     * steps (2), distance in metres (2), calories in 0.1 kcal (2) and heart rate (1).
     */
    public static List<SportData> parserSportData(List<byte[]> datas, WristbandConfig config) {
        byte[] bytes = join(datas);
        List<SportData> list = new ArrayList<>();
        int i = 0;
        // A workout header needs 9 bytes, so fewer remaining bytes end the parse.
        while (i + 9 <= bytes.length) {
            SportData sport = new SportData(time(bytes, i), bytes[i + 4] & 0xff, bytes2Int(bytes, i + 5, 2, true));
            int count = bytes2Int(bytes, i + 7, 2, true);
            i += 9;
            // A workout whose items run past the data is dropped, along with everything after it.
            if (i + count * 7 > bytes.length) {
                break;
            }
            for (int n = 0; n < count; n++, i += 7) {
                // Distance is divided by 1000 and calories by 10. Example: 1500 gives 1.5 and 235
                // gives 23.5.
                sport.getItems().add(new SportItem(bytes2Int(bytes, i, 2, true), bytes2Int(bytes, i + 2, 2, true) / 1000f,
                        bytes2Int(bytes, i + 4, 2, true) / 10f, bytes[i + 6] & 0xff));
            }
            list.add(sport);
        }
        return list;
    }

    /**
     * Steps (4), distance in metres (4), calories in kcal (2), heart rate (1), handed over with the
     * calories in cal; null when the band sent nothing.
     */
    public static TodayTotalData parserTotalData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        // A record needs 11 bytes, so a shorter answer counts as nothing sent.
        if (bytes.length < 11) {
            return null;
        }
        return new TodayTotalData(bytes2Int(bytes, 0, 4, true), bytes2Int(bytes, 4, 4, true),
                bytes2Int(bytes, 8, 2, true) * 1000, bytes[10] & 0xff);
    }

    public static class DataHeader {

        /**
         * These fields are package-private and set by AccessUtils.parserHeader.
         */
        long time;
        long interval;
        public int itemCount;
        /**
         * itemIndex 0 is the first item, whose time is the header time.
         */
        public int itemIndex;

        /**
         * @return the time of the item at {@code itemIndex}
         */
        public long getIndexTime() {
            // Example: time T, interval 300000 ms and itemIndex 3 give T + 900000. The product is
            // computed in long.
            return time + itemIndex * interval;
        }
    }

    public static class DataItem {

        public long timeStamp;
        public int value;
    }
}
