/*
 * Mutable holder for one record under OffMotion names: a date String and seven ints, with getters,
 * setters and a toString that prints them. Nothing is computed or validated, so units and ranges
 * depend on whoever fills it.
 */
package com.melrenia.zhbraceletsdk.bean;

public class OffMotionModleInfo {
    private int OffMotionCalorie;
    /**
     * May be null; toString still works.
     */
    private String OffMotionDate;
    private int OffMotionDiscance;
    private int OffMotionDuration;
    private int OffMotionHeart;
    private int OffMotionStep;
    /**
     * OffMotionType and OffMotionUiType are separate ints; nothing here ties one to the other.
     */
    private int OffMotionType;
    private int OffMotionUiType;

    public OffMotionModleInfo() {
    }

    /**
     * Argument order is date, duration, type, UI type, step, calorie, OffMotionDiscance, heart.
     * This is the same order toString prints, not the alphabetical field order.
     */
    public OffMotionModleInfo(String offMotionDate, int offMotionDuration, int offMotionType, int offMotionUiType, int offMotionStep, int offMotionCalorie, int offMotionDiscance, int offMotionHeart) {
        // Each value goes through its setter, so a check added to one applies here too.
        setOffMotionDate(offMotionDate);
        setOffMotionDuration(offMotionDuration);
        setOffMotionType(offMotionType);
        setOffMotionUiType(offMotionUiType);
        setOffMotionStep(offMotionStep);
        setOffMotionCalorie(offMotionCalorie);
        setOffMotionDiscance(offMotionDiscance);
        setOffMotionHeart(offMotionHeart);
    }

    public int getOffMotionCalorie() {
        return this.OffMotionCalorie;
    }

    public String getOffMotionDate() {
        return this.OffMotionDate;
    }

    public int getOffMotionDiscance() {
        return this.OffMotionDiscance;
    }

    public int getOffMotionDuration() {
        return this.OffMotionDuration;
    }

    public int getOffMotionHeart() {
        return this.OffMotionHeart;
    }

    public int getOffMotionStep() {
        return this.OffMotionStep;
    }

    public int getOffMotionType() {
        return this.OffMotionType;
    }

    public int getOffMotionUiType() {
        return this.OffMotionUiType;
    }

    public void setOffMotionCalorie(int offMotionCalorie) {
        this.OffMotionCalorie = offMotionCalorie;
    }

    public void setOffMotionDate(String offMotionDate) {
        this.OffMotionDate = offMotionDate;
    }

    public void setOffMotionDiscance(int offMotionDiscance) {
        this.OffMotionDiscance = offMotionDiscance;
    }

    public void setOffMotionDuration(int offMotionDuration) {
        this.OffMotionDuration = offMotionDuration;
    }

    public void setOffMotionHeart(int offMotionHeart) {
        this.OffMotionHeart = offMotionHeart;
    }

    public void setOffMotionStep(int offMotionStep) {
        this.OffMotionStep = offMotionStep;
    }

    public void setOffMotionType(int offMotionType) {
        this.OffMotionType = offMotionType;
    }

    public void setOffMotionUiType(int offMotionUiType) {
        this.OffMotionUiType = offMotionUiType;
    }

    /**
     * Only the date is quoted, and a null date prints as OffMotionDate='null'. For example,
     * duration 30, type 1 and step 1200 appear as OffMotionDuration=30, OffMotionType=1 and
     * OffMotionStep=1200 among the other fields.
     */
    public String toString() {
        return "OffMotionModleInfo{OffMotionDate='" + this.OffMotionDate + '\'' + ", OffMotionDuration=" + this.OffMotionDuration + ", OffMotionType=" + this.OffMotionType + ", OffMotionUiType=" + this.OffMotionUiType + ", OffMotionStep=" + this.OffMotionStep + ", OffMotionCalorie=" + this.OffMotionCalorie + ", OffMotionDiscance=" + this.OffMotionDiscance + ", OffMotionHeart=" + this.OffMotionHeart + '}';
    }
}
