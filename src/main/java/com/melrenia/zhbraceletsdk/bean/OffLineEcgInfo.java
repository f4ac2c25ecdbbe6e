/*
 * Mutable holder with no logic: a date String, eight ints (HR, SBP, DBP and five health indexes)
 * and a raw List, each with a plain getter and setter. It mirrors EcgInfo's ints and list under
 * OffLine names and adds the date, but has no fall-off or guide-off flags. The no-argument form
 * leaves the ints at 0 and the date and list null.
 */
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class OffLineEcgInfo {
    private int OffLineEcgDBP;
    /**
     * Kept as the String given; nothing here parses it or checks its format.
     */
    private String OffLineEcgDate;
    private int OffLineEcgHR;
    private int OffLineEcgSBP;
    private int OffLineHealtHeartIndex;
    private int OffLineHealthBodyIndex;
    private int OffLineHealthFatigueIndex;
    private int OffLineHealthHrvIndex;
    private int OffLineHealthLoadIndex;
    /**
     * Raw List with no element type, stored by reference with no copy.
     */
    private List OffLineEcgData;

    public OffLineEcgInfo() {
    }

    /**
     * Order is date, data, HR, SBP, DBP, then the Hrv, Fatigue, Load, Body and HealtHeart indexes.
     * This is the same int order as EcgInfo's constructor, so values move between the two position
     * by position.
     */
    public OffLineEcgInfo(String offLineEcgDate, List offLineEcgData, int offLineEcgHR, int offLineEcgSBP, int offLineEcgDBP, int offLineHealthHrvIndex, int offLineHealthFatigueIndex, int offLineHealthLoadIndex, int offLineHealthBodyIndex, int offLineHealtHeartIndex) {
        // Each value goes through its setter, so a check added to one applies here too.
        setOffLineEcgDate(offLineEcgDate);
        setOffLineEcgData(offLineEcgData);
        setOffLineEcgHR(offLineEcgHR);
        setOffLineEcgSBP(offLineEcgSBP);
        setOffLineEcgDBP(offLineEcgDBP);
        setOffLineHealthHrvIndex(offLineHealthHrvIndex);
        setOffLineHealthFatigueIndex(offLineHealthFatigueIndex);
        setOffLineHealthLoadIndex(offLineHealthLoadIndex);
        setOffLineHealthBodyIndex(offLineHealthBodyIndex);
        setOffLineHealtHeartIndex(offLineHealtHeartIndex);
    }

    public int getOffLineEcgDBP() {
        return this.OffLineEcgDBP;
    }

    /**
     * Returns the stored instance itself, or null if none was set.
     */
    public List getOffLineEcgData() {
        return this.OffLineEcgData;
    }

    public String getOffLineEcgDate() {
        return this.OffLineEcgDate;
    }

    public int getOffLineEcgHR() {
        return this.OffLineEcgHR;
    }

    public int getOffLineEcgSBP() {
        return this.OffLineEcgSBP;
    }

    public int getOffLineHealtHeartIndex() {
        return this.OffLineHealtHeartIndex;
    }

    public int getOffLineHealthBodyIndex() {
        return this.OffLineHealthBodyIndex;
    }

    public int getOffLineHealthFatigueIndex() {
        return this.OffLineHealthFatigueIndex;
    }

    public int getOffLineHealthHrvIndex() {
        return this.OffLineHealthHrvIndex;
    }

    public int getOffLineHealthLoadIndex() {
        return this.OffLineHealthLoadIndex;
    }

    public void setOffLineEcgDBP(int offLineEcgDBP) {
        this.OffLineEcgDBP = offLineEcgDBP;
    }

    public void setOffLineEcgData(List offLineEcgData) {
        this.OffLineEcgData = offLineEcgData;
    }

    /**
     * Accepts null; no check is made.
     */
    public void setOffLineEcgDate(String offLineEcgDate) {
        this.OffLineEcgDate = offLineEcgDate;
    }

    public void setOffLineEcgHR(int offLineEcgHR) {
        this.OffLineEcgHR = offLineEcgHR;
    }

    public void setOffLineEcgSBP(int offLineEcgSBP) {
        this.OffLineEcgSBP = offLineEcgSBP;
    }

    public void setOffLineHealtHeartIndex(int offLineHealtHeartIndex) {
        this.OffLineHealtHeartIndex = offLineHealtHeartIndex;
    }

    public void setOffLineHealthBodyIndex(int offLineHealthBodyIndex) {
        this.OffLineHealthBodyIndex = offLineHealthBodyIndex;
    }

    public void setOffLineHealthFatigueIndex(int offLineHealthFatigueIndex) {
        this.OffLineHealthFatigueIndex = offLineHealthFatigueIndex;
    }

    public void setOffLineHealthHrvIndex(int offLineHealthHrvIndex) {
        this.OffLineHealthHrvIndex = offLineHealthHrvIndex;
    }

    public void setOffLineHealthLoadIndex(int offLineHealthLoadIndex) {
        this.OffLineHealthLoadIndex = offLineHealthLoadIndex;
    }
}
