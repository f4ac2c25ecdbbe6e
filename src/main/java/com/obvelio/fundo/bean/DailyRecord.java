/*
 * Holds one timestamped record and its list of typed ranges, each RecordItem giving a type, start
 * and length.
 */
package com.obvelio.fundo.bean;

import java.util.List;

public class DailyRecord {

    public final long timestamp;
    /**
     * Left null until assigned.
     */
    public List<RecordItem> items;

    public DailyRecord(long timestamp) {
        this.timestamp = timestamp;
    }

    public class RecordItem {
        public final int type;
        public final int start;
        public final int length;

        public RecordItem(int type, int start, int length) {
            this.type = type;
            this.start = start;
            this.length = length;
        }
    }

}
