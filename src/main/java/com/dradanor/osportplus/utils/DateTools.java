package com.dradanor.osportplus.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Dates travel as "yyyy-MM-dd" text and date-times as "yyyy-MM-dd HH:mm:ss" text
 * in local time; months are 1-based, weeks start on Sunday and getWeek numbers Sunday 1 to
 * Saturday 7. Parsers give null for text they cannot read.
 */
public class DateTools {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new formatter on every call, because SimpleDateFormat is not thread-safe. Locale.US keeps
     * ASCII digits and English names whatever the phone's language.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * The same patterns, but read and written in UTC instead of the device zone.
     */
    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat sdf = format(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    /** A calendar whose weeks start on Sunday, whatever the locale. */
    static Calendar weekCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Together with the Sunday start, week 1 is the week holding 1 January. getWeekStartStr
        // and getWeekEndStr rely on the Sunday start.
        calendar.setMinimalDaysInFirstWeek(1);
        return calendar;
    }

    private static Calendar calendarOf(Date date) {
        Calendar calendar = weekCalendar();
        calendar.setTime(date);
        return calendar;
    }

    private static String shift(String date, int field, int amount) {
        // The text must parse as "yyyy-MM-dd". Otherwise StringToDate gives null and setTime
        // throws.
        Calendar calendar = calendarOf(StringToDate(date, DATE));
        // Adding months clamps the day: 2024-01-31 plus one month is 2024-02-29.
        calendar.add(field, amount);
        return format(DATE).format(calendar.getTime());
    }

    public static Date now() {
        return new Date();
    }

    public static long millis() {
        return System.currentTimeMillis();
    }

    public static String getCurDateStr(String pattern) {
        return format(pattern).format(new Date());
    }

    public static String currentDate() {
        return getCurDateStr(DATE);
    }

    public static String currentDatetime() {
        return getCurDateStr(DATETIME);
    }

    public static String currentTime() {
        return getCurDateStr("HH:mm:ss");
    }

    public static Date parseDate(String date) throws ParseException {
        return format(DATE).parse(date);
    }

    /** Unlike StringToDate, a text that does not parse throws instead of giving null. */
    public static Date parseDatetime(String datetime) throws ParseException {
        return format(DATETIME).parse(datetime);
    }

    public static Date strToDate(String datetime) {
        return StringToDate(datetime, DATETIME);
    }

    public static Date strToDate(String text, String pattern) {
        return StringToDate(text, pattern);
    }

    public static Date str2Date(String text, String pattern) {
        return StringToDate(text, pattern);
    }

    /**
     * Parsing is lenient, so "2024-13-01" reads as 2025-01-01 rather than null, and text after the
     * pattern is ignored.
     */
    public static Date StringToDate(String text, String pattern) {
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2Str(Date date) {
        return date2Str(date, DATETIME);
    }

    public static String date2Str(Date date, String pattern) {
        return format(pattern).format(date);
    }

    public static String dateToStr(Date date, String pattern) {
        return format(pattern).format(date);
    }

    public static String formatDatetime(Date date) {
        return format(DATETIME).format(date);
    }

    /** Start time of a workout as listed: "yyyy-MM-dd HH:mm". */
    public static String formatTime(Date date) {
        return format("yyyy-MM-dd HH:mm").format(date);
    }

    /** A millisecond timestamp as a local date-time. */
    public static String getMillon(long millis) {
        return format(DATETIME).format(new Date(millis));
    }

    /** A millisecond timestamp (as text) as a local date-time. */
    public static String stampToDate(String millis) {
        return stampToDate(millis, DATETIME);
    }

    public static String stampToDate(String millis, String pattern) {
        // Text that is not a whole number throws NumberFormatException.
        return format(pattern).format(new Date(Long.parseLong(millis)));
    }

    /** A local date-time as a millisecond timestamp (as text). */
    public static String dateToStamp(String datetime) throws ParseException {
        return String.valueOf(format(DATETIME).parse(datetime).getTime());
    }

    /** A millisecond timestamp (as text) as a UTC date-time, for GPX files. */
    public static String conventDate(String millis) {
        return utcFormat(DATETIME).format(new Date(Long.parseLong(millis)));
    }

    /** A 2503 watch time ("yyyy|MM|dd|HH|mm|ss", local) as a UTC date-time, for GPX files. */
    public static String conventDate2503(String time) {
        try {
            // The watch time is read in the device zone and written in UTC. Unreadable text gives
            // "".
            return utcFormat(DATETIME).format(format("yyyy|MM|dd|HH|mm|ss").parse(time));
        } catch (ParseException e) {
            return "";
        }
    }

    /** A local date-time as the same instant in UTC, both "yyyy-MM-dd HH:mm:ss". */
    public static String Local2UTC(String datetime) {
        // Unreadable text makes strToDate null, and formatting that fails.
        return utcFormat(DATETIME).format(strToDate(datetime));
    }

    /** Minutes between two millisecond timestamps given as text. */
    public static int getTwoTimeStampSpace(String start, String end) {
        // Integer division truncates: "0" to "119999" ms gives 1 minute.
        return (int) ((Long.parseLong(end) - Long.parseLong(start)) / (60 * 1000));
    }

    /** Seconds between two millisecond timestamps given as text. */
    public static long getTwoTimeStampSpaceS(String start, String end) {
        return (Long.parseLong(end) - Long.parseLong(start)) / 1000;
    }

    /** Seconds as "HH:mm", hours not wrapped at 24. */
    public static String secToTime(int seconds) {
        // Leftover seconds are dropped: 90061 s gives 1501 minutes, "25:01".
        int minutes = seconds / 60;
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Pads month and day of "yyyy-M-d" to two digits. */
    public static String arrangeDate(String date) {
        // "2024-3-5" gives "2024-03-05". Fewer than three parts, or a part that is not a number,
        // throws.
        String[] parts = date.trim().split("-");
        return String.format(Locale.US, "%s-%02d-%02d", parts[0],
                Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }

    public static int getYear(Date date) {
        return calendarOf(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        // Calendar months start at 0.
        return calendarOf(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendarOf(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return calendarOf(date).get(Calendar.HOUR_OF_DAY);
    }

    /** Day of the week, Sunday 1 to Saturday 7. */
    public static int getWeek(Date date) {
        return calendarOf(date).get(Calendar.DAY_OF_WEEK);
    }

    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = weekCalendar();
        // clear() drops the current time of day, so only year and month decide the result.
        // getMonthLastDay(2024, 2) gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getMonthStartDay(String date) {
        Calendar calendar = calendarOf(StringToDate(date, DATE));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(DATE).format(calendar.getTime());
    }

    /** The Sunday of the week holding the date. */
    public static String getWeekStartStr(String date) {
        Calendar calendar = calendarOf(StringToDate(date, DATE));
        // Stays inside the Sunday-first week: Wednesday 2024-01-03 gives 2023-12-31, and
        // getWeekEndStr gives 2024-01-06.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return format(DATE).format(calendar.getTime());
    }

    /** The Saturday of the week holding the date. */
    public static String getWeekEndStr(String date) {
        Calendar calendar = calendarOf(StringToDate(date, DATE));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        return format(DATE).format(calendar.getTime());
    }

    public static String getNextWeekStr(String date) {
        return shift(date, Calendar.WEEK_OF_YEAR, 1);
    }

    public static String getPreviousWeekStr(String date) {
        return shift(date, Calendar.WEEK_OF_YEAR, -1);
    }

    public static String getNextMonthStr(String date) {
        return shift(date, Calendar.MONTH, 1);
    }

    public static String getPreviousMonthStr(String date) {
        return shift(date, Calendar.MONTH, -1);
    }

    public static String getNextYearStr(String date) {
        return shift(date, Calendar.YEAR, 1);
    }

    public static String getPreviousYearStr(String date) {
        return shift(date, Calendar.YEAR, -1);
    }

    /** The day after year-month-day (month 1-based), as "yyyy-MM-dd". */
    public static String getNextDay(int year, int month, int day) {
        // The month is 1-based here because it is written into text, not set as a Calendar field.
        // getNextDay(2024, 2, 29) gives "2024-03-01".
        return shift(String.format(Locale.US, "%04d-%02d-%02d", year, month, day), Calendar.DAY_OF_MONTH, 1);
    }

    /** The day before year-month-day (month 1-based), as "yyyy-MM-dd". */
    public static String getPreDay(int year, int month, int day) {
        return shift(String.format(Locale.US, "%04d-%02d-%02d", year, month, day), Calendar.DAY_OF_MONTH, -1);
    }

    public static boolean isAfter(Date date, Date other) {
        return date.after(other);
    }

    /** Whether two times fall in the same second. */
    public static boolean isSameDate(Date date, Date other) {
        // Milliseconds are cut off, so 12:00:00.100 and 12:00:00.900 count as the same.
        return date.getTime() / 1000 == other.getTime() / 1000;
    }

    /** Whether the phone shows time in 24-hour form. */
    public static boolean is24Hour() {
        return DateFormat.is24HourFormat(UIUtils.getContext());
    }
}
