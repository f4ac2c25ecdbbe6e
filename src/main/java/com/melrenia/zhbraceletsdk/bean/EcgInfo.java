/*
 * Mutable holder with no logic: two boolean flags, eight ints (HR, SBP, DBP and five health
 * indexes) and a raw List named EcgData. It is filled either by the eleven-argument constructor or
 * field by field through setters.
 */
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class EcgInfo {
    /**
     * The ints carry no units or ranges here; whatever is passed is stored as is.
     */
    private int EcgDBP;
    private boolean EcgFallOff;
    private boolean EcgGuideOff;
    private int EcgHR;
    private int EcgSBP;
    private int HealtHeartIndex;
    private int HealthBodyIndex;
    private int HealthFatigueIndex;
    private int HealthHrvIndex;
    private int HealthLoadIndex;
    /**
     * Raw List with no element type, stored and returned by reference, so a caller that changes
     * the list changes what every reader of this object sees.
     */
    private List EcgData;

    public EcgInfo() {
    }

    /**
     * Argument order is fall-off flag, guide-off flag, data, HR, SBP, DBP, then the Hrv, Fatigue,
     * Load, Body and HealtHeart indexes. This follows neither field order nor setter order, so
     * match positions with care.
     */
    public EcgInfo(boolean ecgFallOff, boolean ecgGuideOff, List ecgData, int ecgHR, int ecgSBP, int ecgDBP, int healthHrvIndex, int healthFatigueIndex, int healthLoadIndex, int healthBodyIndex, int healtHeartIndex) {
        setEcgFallOff(ecgFallOff);
        setGuideOff(ecgGuideOff);
        setEcgData(ecgData);
        setEcgHR(ecgHR);
        setEcgSBP(ecgSBP);
        setEcgDBP(ecgDBP);
        setHealthHrvIndex(healthHrvIndex);
        setHealthFatigueIndex(healthFatigueIndex);
        setHealthLoadIndex(healthLoadIndex);
        setHealthBodyIndex(healthBodyIndex);
        setHealtHeartIndex(healtHeartIndex);
    }

    public int getEcgDBP() {
        return this.EcgDBP;
    }

    public List getEcgData() {
        return this.EcgData;
    }

    /**
     * Boolean getters here use a get prefix rather than is.
     */
    public boolean getEcgFallOff() {
        return this.EcgFallOff;
    }

    public int getEcgHR() {
        return this.EcgHR;
    }

    public int getEcgSBP() {
        return this.EcgSBP;
    }

    /**
     * The guide flag's accessors drop the Ecg prefix: getGuideOff and setGuideOff read and write
     * EcgGuideOff.
     */
    public boolean getGuideOff() {
        return this.EcgGuideOff;
    }

    public int getHealtHeartIndex() {
        return this.HealtHeartIndex;
    }

    public int getHealthBodyIndex() {
        return this.HealthBodyIndex;
    }

    public int getHealthFatigueIndex() {
        return this.HealthFatigueIndex;
    }

    public int getHealthHrvIndex() {
        return this.HealthHrvIndex;
    }

    public int getHealthLoadIndex() {
        return this.HealthLoadIndex;
    }

    public void setEcgDBP(int ecgDBP) {
        this.EcgDBP = ecgDBP;
    }

    public void setEcgData(List ecgData) {
        this.EcgData = ecgData;
    }

    public void setEcgFallOff(boolean ecgFallOff) {
        this.EcgFallOff = ecgFallOff;
    }

    public void setEcgHR(int ecgHR) {
        this.EcgHR = ecgHR;
    }

    public void setEcgSBP(int ecgSBP) {
        this.EcgSBP = ecgSBP;
    }

    public void setGuideOff(boolean guideOff) {
        this.EcgGuideOff = guideOff;
    }

    public void setHealtHeartIndex(int healtHeartIndex) {
        this.HealtHeartIndex = healtHeartIndex;
    }

    public void setHealthBodyIndex(int healthBodyIndex) {
        this.HealthBodyIndex = healthBodyIndex;
    }

    public void setHealthFatigueIndex(int healthFatigueIndex) {
        this.HealthFatigueIndex = healthFatigueIndex;
    }

    public void setHealthHrvIndex(int healthHrvIndex) {
        this.HealthHrvIndex = healthHrvIndex;
    }

    public void setHealthLoadIndex(int healthLoadIndex) {
        this.HealthLoadIndex = healthLoadIndex;
    }
}
