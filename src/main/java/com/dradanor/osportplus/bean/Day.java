package com.dradanor.osportplus.bean;

import java.util.Date;

/**
 * One day cell of the month calendar.
 */
public class Day {

    private final Date date;

    /**
     * Built with the deprecated Date(year, month, day) on the full year (e.g. 2024), so
     * date.getYear() gives that year back, as CalendarActivity reads it; month is 0-based.
     */
    @SuppressWarnings("deprecation")
    public Day(int year, int month, int day) {
        // For 2024, 0, 31 the Date lies in year 3924, but getYear() gives 2024, getMonth() 0 and
        // getDate() 31.
        this.date = new Date(year, month, day);
    }

    public Date getDate() {
        return date;
    }
}
