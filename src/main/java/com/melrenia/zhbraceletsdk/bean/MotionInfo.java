package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

/**
 * 计步数据 of one day: the totals and the steps of each hour (24 Integers). Calorie in kcal, distance
 * in km.
 */
public class MotionInfo {
    private String MotionDate;//日期 yyyy-MM-dd
    private int MotionStep;//步数
    /**
     * parseMotion works out calorie and distance from the stored height and weight; they are not
     * read from the band.
     */
    private float MotionCalorie;//热量
    private float MotionDistance;//距离
    /**
     * This is a raw List. parseMotion fills it with 24 Integers, index 0 for hour 0, each read as
     * an unsigned 16-bit value from 0 to 65535.
     */
    private List MotionData;//每小时步数

    public MotionInfo(String motionDate, int motionStep, float motionCalorie, float motionDistance, List motionData) {
        MotionDate = motionDate;
        MotionStep = motionStep;
        MotionCalorie = motionCalorie;
        MotionDistance = motionDistance;
        MotionData = motionData;
    }

    public String getMotionDate() {
        return MotionDate;
    }

    public int getMotionStep() {
        return MotionStep;
    }

    public float getMotionCalorie() {
        return MotionCalorie;
    }

    public float getMotionDistance() {
        return MotionDistance;
    }

    public List getMotionData() {
        return MotionData;
    }
}
