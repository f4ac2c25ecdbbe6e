/*
 * Stores a single dated meeting reminder as five integers plus an on/off flag, all changeable
 * through setters. No date checking is done: month, day, hour and minute are held exactly as
 * passed, so an impossible date such as month 13 or day 31 of a 30-day month is kept as given.
 */
package com.melrenia.zhbraceletsdk.bean;

/**
 * 会议提醒 on one day. The year is kept as given (full or two-digit); 17 means none was set.
 */
public class MeetingInfo {
    private int MeetingYear;//年
    private int MeetingMonth;//月
    private int MeetingDay;//日
    private int MeetingHour;//小时
    private int MeetingMin;//分钟
    private boolean MeetingEnable;//开关

    /**
     * Fills the fields through the setters in year, month, day, hour, minute, switch order, so a
     * change to one setter also affects objects built here.
     */
    public MeetingInfo(int meetingYear, int meetingMonth, int meetingDay, int meetingHour, int meetingMin, boolean meetingEnable) {
        setMeetingYear(meetingYear);
        setMeetingMonth(meetingMonth);
        setMeetingDay(meetingDay);
        setMeetingHour(meetingHour);
        setMeetingMin(meetingMin);
        setMeetingEnable(meetingEnable);
    }

    public int getMeetingYear() {
        return MeetingYear;
    }

    public int getMeetingMonth() {
        return MeetingMonth;
    }

    public int getMeetingDay() {
        return MeetingDay;
    }

    public int getMeetingHour() {
        return MeetingHour;
    }

    public int getMeetingMin() {
        return MeetingMin;
    }

    public boolean getMeetingEnable() {
        return MeetingEnable;
    }

    public void setMeetingYear(int meetingYear) {
        MeetingYear = meetingYear;
    }

    public void setMeetingMonth(int meetingMonth) {
        MeetingMonth = meetingMonth;
    }

    public void setMeetingDay(int meetingDay) {
        MeetingDay = meetingDay;
    }

    public void setMeetingHour(int meetingHour) {
        MeetingHour = meetingHour;
    }

    public void setMeetingMin(int meetingMin) {
        MeetingMin = meetingMin;
    }

    public void setMeetingEnable(boolean meetingEnable) {
        MeetingEnable = meetingEnable;
    }
}
