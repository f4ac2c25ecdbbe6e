package com.melrenia.zhbraceletsdk.bean;

/**
 * 心率与血压: the band's live heart rate with the blood pressure worked out from the user's
 * calibration.
 */
public class HeartInfo {
    private int HeartInfoHR;//心率
    private int HeartInfoSBP;//收缩压
    private int HeartInfoDBP;//舒张压

    /**
     * parseHeart sets SBP and DBP to 0 when HR is 0 or less. Otherwise it estimates them from the
     * stored calibration.
     */
    public HeartInfo(int heartInfoHR, int heartInfoSBP, int heartInfoDBP) {
        HeartInfoHR = heartInfoHR;
        HeartInfoSBP = heartInfoSBP;
        HeartInfoDBP = heartInfoDBP;
    }

    public int getHeartInfoHR() {
        return HeartInfoHR;
    }

    public int getHeartInfoSBP() {
        return HeartInfoSBP;
    }

    public int getHeartInfoDBP() {
        return HeartInfoDBP;
    }
}
