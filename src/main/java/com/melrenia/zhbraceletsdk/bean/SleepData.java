package com.melrenia.zhbraceletsdk.bean;

/**
 * 睡眠分段: the state that starts at startTime (HH:mm) and lasts until the next segment. Types: 0
 * awake, 1 and 2 light sleep, 3 deep sleep, any other awake.
 */
public class SleepData {
    /**
     * Holds the decimal text of an unsigned byte, e.g. "3". StartTime is zero-padded, e.g.
     * "07:05".
     */
    private String Sleep_type;//类型
    private String StartTime;//开始时间

    public SleepData(String sleep_type, String startTime) {
        Sleep_type = sleep_type;
        StartTime = startTime;
    }

    public String getSleep_type() {
        return Sleep_type;
    }

    public String getStartTime() {
        return StartTime;
    }
}
