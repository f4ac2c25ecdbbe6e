/*
 * Holds one row of pace data: a type, a kilometre number, a pace value, a count named times, a
 * display string and two progress values. Nothing is computed here; every value is set by the
 * caller and read back as stored.
 */
package com.dradanor.osportplus.bean;

public class Pace {

    private int type;
    private int kilometre; //第几公里
    private int pace; //配速
    private int times;

    /**
     * progress and totalProgress are independent ints; the class does not keep progress within
     * totalProgress.
     */
    private int progress; //项目进度
    private String str;
    private int totalProgress; //项目进度

    /**
     * Starts false and changes only through setBest.
     */
    private boolean best = false; //是否为最佳配速

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKilometre() {
        return kilometre;
    }

    public void setKilometre(int kilometre) {
        this.kilometre = kilometre;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }
}
