/*
 * Carries one heart-rate summary: a date string, the most recent reading, maximum, minimum and
 * average for the sleep and daytime periods, and a raw list of detailed samples. Values come in
 * through the nine-argument constructor or the individual setters. Nothing is derived or checked,
 * so a maximum below its minimum is kept as given.
 */
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

/**
 * 心率数据对象
 *
 */
public class PoHeartInfo {
    private String PoHeartDate;//日期
    private int PoHeartRecent;//最近
    private int PoHeartSleepMax;//睡眠心率最高
    private int PoHeartSleepMin;//睡眠心率最低
    private int PoHeartSleepAvg;//睡眠心率平均
    private int PoHeartDayMax;//白天心率最高
    private int PoHeartDayMin;//白天心率最低
    private int PoHeartDayAvg;//白天心率平均
    /**
     * Raw, untyped list, so the element type is whatever the producer stored. Callers must cast
     * each element, and a wrong guess fails only at cast time with a ClassCastException.
     */
    private List PoHeartData;//心率详细数据

    public PoHeartInfo() {

    }

    /**
     * Argument order differs from field order: recent comes after the six max/min/avg values and
     * just before the list. Since all of these are int, passing them in field-declaration order
     * compiles but silently shifts every value.
     */
    public PoHeartInfo(String poHeartDate, int poHeartSleepMax, int poHeartSleepMin, int poHeartSleepAvg, int poHeartDayMax, int poHeartDayMin, int poHeartDayAvg, int poHeartRecent, List poHeartData) {
        setPoHeartDate(poHeartDate);
        setPoHeartSleepMax(poHeartSleepMax);
        setPoHeartSleepMin(poHeartSleepMin);
        setPoHeartSleepAvg(poHeartSleepAvg);
        setPoHeartDayMax(poHeartDayMax);
        setPoHeartDayMin(poHeartDayMin);
        setPoHeartDayAvg(poHeartDayAvg);
        setPoHeartRecent(poHeartRecent);
        setPoHeartData(poHeartData);
    }

    /**
     * Returns the stored reference itself, so a caller that edits the list changes this object's
     * data too.
     */
    public List getPoHeartData() {
        return PoHeartData;
    }

    public String getPoHeartDate() {
        return PoHeartDate;
    }

    public int getPoHeartDayAvg() {
        return PoHeartDayAvg;
    }

    public int getPoHeartDayMax() {
        return PoHeartDayMax;
    }

    public int getPoHeartDayMin() {
        return PoHeartDayMin;
    }

    public int getPoHeartRecent() {
        return PoHeartRecent;
    }

    public int getPoHeartSleepAvg() {
        return PoHeartSleepAvg;
    }

    public int getPoHeartSleepMax() {
        return PoHeartSleepMax;
    }

    public int getPoHeartSleepMin() {
        return PoHeartSleepMin;
    }

    public void setPoHeartData(List poHeartData) {
        PoHeartData = poHeartData;
    }

    public void setPoHeartDate(String poHeartDate) {
        PoHeartDate = poHeartDate;
    }

    public void setPoHeartDayAvg(int poHeartDayAvg) {
        PoHeartDayAvg = poHeartDayAvg;
    }

    public void setPoHeartDayMax(int poHeartDayMax) {
        PoHeartDayMax = poHeartDayMax;
    }

    public void setPoHeartDayMin(int poHeartDayMin) {
        PoHeartDayMin = poHeartDayMin;
    }

    public void setPoHeartRecent(int poHeartRecent) {
        PoHeartRecent = poHeartRecent;
    }

    public void setPoHeartSleepAvg(int poHeartSleepAvg) {
        PoHeartSleepAvg = poHeartSleepAvg;
    }

    public void setPoHeartSleepMax(int poHeartSleepMax) {
        PoHeartSleepMax = poHeartSleepMax;
    }

    public void setPoHeartSleepMin(int poHeartSleepMin) {
        PoHeartSleepMin = poHeartSleepMin;
    }
}
