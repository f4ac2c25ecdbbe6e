/*
 * Holds one day of heart-rate data as a date plus a list of hourly records, each record anchoring
 * its time to the enclosing day's date at a given hour.
 */
package com.obvelio.fundo.bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeartRateDay extends BaseBean {
    public Date date;

    public List<HourlyRecord> hours = new ArrayList<>();

    public HeartRateDay() {}

    /**
     * month is 1-based and converted to Calendar's 0-based field, so month 3 sets MONTH 2;
     * minutes, seconds and milliseconds are zeroed so the date lands exactly on the hour in the
     * default time zone.
     */
    public HeartRateDay(int year, int month, int day, int hour) {

        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        this.date = calendar.getTime();
    }

    public HeartRateDay(Date date) {
        this.date = date;
    }

    public class HourlyRecord {

        public Date time;
        public long timestamp;
        public Long count;
        public Double minimum;
        public Double maximum;

        public HourlyRecord(Date time) {
            this.time = time;
        }

        public HourlyRecord(int hour, long timestamp) {
            this(hour, timestamp, null, null, null);
        }

        /**
         * Copies the outer day's date and replaces only the hour, so the outer date must be set
         * first; count, minimum and maximum stay null when the shorter constructor is used.
         */
        public HourlyRecord(int hour, long timestamp, Long count, Double minimum, Double maximum) {

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(HeartRateDay.this.date);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            this.time = calendar.getTime();
            this.timestamp = timestamp;
            this.count = count;
            this.minimum = minimum;
            this.maximum = maximum;
        }
    }
}
