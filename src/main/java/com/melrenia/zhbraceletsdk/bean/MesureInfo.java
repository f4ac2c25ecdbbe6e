package com.melrenia.zhbraceletsdk.bean;

/**
 * 测量结果, sent back to the band for its screen.
 */
public class MesureInfo {
    private int MesureInfoHR;//心率
    private int MesureInfoSBP;//收缩压
    private int MesureInfoDBP;//舒张压

    /**
     * buildMeasureInfo sends HR, SBP and DBP in that order, one byte each, so values above 255
     * keep only their low 8 bits.
     */
    public MesureInfo(int mesureInfoHR, int mesureInfoSBP, int mesureInfoDBP) {
        MesureInfoHR = mesureInfoHR;
        MesureInfoSBP = mesureInfoSBP;
        MesureInfoDBP = mesureInfoDBP;
    }

    public int getMesureInfoHR() {
        return MesureInfoHR;
    }

    public int getMesureInfoSBP() {
        return MesureInfoSBP;
    }

    public int getMesureInfoDBP() {
        return MesureInfoDBP;
    }
}
