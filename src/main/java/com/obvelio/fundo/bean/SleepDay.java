/*
 * Holds one day of sleep as a date and a list of typed segments, each with a start, end and report
 * time.
 */
package com.obvelio.fundo.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepDay extends BaseBean {
    public Date date;
    public List<SleepSegment> segments = new ArrayList<>();

    public SleepDay() {
    }

    public SleepDay(Date date) {
        this.date = date;
    }

    public class SleepSegment {
        public int type;
        /** 区间起始时间 */
        public Date start;
        /** 区间结束时间 */
        public Date end;
        /** 上报时间 */
        public Date date;

        /**
         * All three times begin as the given date, so a new segment is a zero-length interval
         * until setEnd moves its end; setDate writes start, not date.
         */
        public SleepSegment(int type, Date date) {
            this.type = type;
            this.date = date;
            this.setDate(date);
            this.setEnd(date);
        }

        public void setDate(Date date) {
            this.start = date;
        }

        public void setEnd(Date date) {
            this.end = date;
        }
    }
}
