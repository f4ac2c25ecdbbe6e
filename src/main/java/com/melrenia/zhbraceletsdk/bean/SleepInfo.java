/*
 * Holds one night's sleep summary and its segment list; it is read-only through getters because
 * there are no setters. The list is kept as the very reference the caller passed, and getSleepData
 * hands back that same reference, so changes made to it from either side show up in this object.
 */
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

/**
 * 睡眠数据 of one night, times in minutes. totalTime runs from the first to the last segment;
 * sleepTotalTime is deep plus light.
 */
public class SleepInfo {
    private String SleepDate;//日期
    private int SleepTotalTime;//睡眠时长
    private int SleepDeepTime;//深睡
    private int SleepLightTime;//浅睡
    private int SleepStayupTime;//清醒
    private int SleepWakingNumber;//醒来次数
    private int TotalTime;//总时长
    private List<SleepData> SleepDataList;//分段

    /**
     * Takes the figures as already computed. For example, deep 120 and light 240 give a
     * sleepTotalTime of 360 only if the caller passes 360, because nothing here adds them up or
     * checks them against the segments.
     */
    public SleepInfo(String sleepDate, int sleepTotalTime, int sleepDeepTime, int sleepLightTime, int sleepStayupTime, int sleepWakingNumber, int totalTime, List<SleepData> sleepDataList) {
        SleepDate = sleepDate;
        SleepTotalTime = sleepTotalTime;
        SleepDeepTime = sleepDeepTime;
        SleepLightTime = sleepLightTime;
        SleepStayupTime = sleepStayupTime;
        SleepWakingNumber = sleepWakingNumber;
        TotalTime = totalTime;
        SleepDataList = sleepDataList;
    }

    public String getSleepDate() {
        return SleepDate;
    }

    public int getSleepTotalTime() {
        return SleepTotalTime;
    }

    public int getSleepDeepTime() {
        return SleepDeepTime;
    }

    public int getSleepLightTime() {
        return SleepLightTime;
    }

    public int getSleepStayupTime() {
        return SleepStayupTime;
    }

    public int getSleepWakingNumber() {
        return SleepWakingNumber;
    }

    public int getTotalTime() {
        return TotalTime;
    }

    public List<SleepData> getSleepData() {
        return SleepDataList;
    }
}
