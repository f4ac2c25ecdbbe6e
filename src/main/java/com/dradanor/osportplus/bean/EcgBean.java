/*
 * Holds one ECG measurement snapshot: a heart rate, two blood pressure values, one sample value,
 * two flags and five health index values. It can be filled field by field, through an 11-argument
 * constructor, or from the SDK's EcgInfo plus a separate sample value. toString lists all fields
 * for logging.
 */
package com.dradanor.osportplus.bean;

import com.melrenia.zhbraceletsdk.bean.EcgInfo;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so adding, removing or retyping
 * fields changes the computed id, and older serialized instances then no longer deserialize.
 */
public class EcgBean implements Serializable {
    private int EcgBeanHR;
    private int EcgBeanDBP;
    private int EcgBeanSBP;
    /**
     * The only double field; in the mapping constructor it is the sample value supplied apart from
     * EcgInfo.
     */
    private double EcgBeanData;
    private boolean EcgBeanOff;
    private boolean EcgBeanGuide;
    private int HealthHrvIndex;
    private int HealthFatigueIndex;
    private int HealthLoadIndex;
    private int HealthBodyIndex;
    /**
     * The spelling HealtHeartIndex runs through its getter, its setter, the constructor argument
     * and the EcgInfo getter it maps from.
     */
    private int HealtHeartIndex;

    public EcgBean() {
    }

    /**
     * The parameter order puts DBP before SBP, so swapping these two int arguments compiles
     * silently and mixes up the pressures.
     */
    public EcgBean(int ecgBeanHR, int ecgBeanDBP, int ecgBeanSBP, double ecgBeanData, boolean ecgBeanOff, boolean ecgBeanGuide, int healthHrvIndex, int healthFatigueIndex, int healthLoadIndex, int healthBodyIndex, int healtHeartIndex) {
        EcgBeanHR = ecgBeanHR;
        EcgBeanDBP = ecgBeanDBP;
        EcgBeanSBP = ecgBeanSBP;
        EcgBeanData = ecgBeanData;
        EcgBeanOff = ecgBeanOff;
        EcgBeanGuide = ecgBeanGuide;
        HealthHrvIndex = healthHrvIndex;
        HealthFatigueIndex = healthFatigueIndex;
        HealthLoadIndex = healthLoadIndex;
        HealthBodyIndex = healthBodyIndex;
        HealtHeartIndex = healtHeartIndex;
    }

    public int getEcgBeanHR() {
        return EcgBeanHR;
    }

    public void setEcgBeanHR(int ecgBeanHR) {
        EcgBeanHR = ecgBeanHR;
    }

    public int getEcgBeanDBP() {
        return EcgBeanDBP;
    }

    public void setEcgBeanDBP(int ecgBeanDBP) {
        EcgBeanDBP = ecgBeanDBP;
    }

    public int getEcgBeanSBP() {
        return EcgBeanSBP;
    }

    public void setEcgBeanSBP(int ecgBeanSBP) {
        EcgBeanSBP = ecgBeanSBP;
    }

    public double getEcgBeanData() {
        return EcgBeanData;
    }

    public void setEcgBeanData(double ecgBeanData) {
        EcgBeanData = ecgBeanData;
    }

    /**
     * The boolean accessors use a get prefix rather than is; code that looks them up by name must
     * use getEcgBeanOff and getEcgBeanGuide.
     */
    public boolean getEcgBeanOff() {
        return EcgBeanOff;
    }

    public void setEcgBeanOff(boolean ecgBeanOff) {
        EcgBeanOff = ecgBeanOff;
    }

    public boolean getEcgBeanGuide() {
        return EcgBeanGuide;
    }

    public void setEcgBeanGuide(boolean ecgBeanGuide) {
        EcgBeanGuide = ecgBeanGuide;
    }

    public int getHealthHrvIndex() {
        return HealthHrvIndex;
    }

    public void setHealthHrvIndex(int healthHrvIndex) {
        HealthHrvIndex = healthHrvIndex;
    }

    public int getHealthFatigueIndex() {
        return HealthFatigueIndex;
    }

    public void setHealthFatigueIndex(int healthFatigueIndex) {
        HealthFatigueIndex = healthFatigueIndex;
    }

    public int getHealthLoadIndex() {
        return HealthLoadIndex;
    }

    public void setHealthLoadIndex(int healthLoadIndex) {
        HealthLoadIndex = healthLoadIndex;
    }

    public int getHealthBodyIndex() {
        return HealthBodyIndex;
    }

    public void setHealthBodyIndex(int healthBodyIndex) {
        HealthBodyIndex = healthBodyIndex;
    }

    public int getHealtHeartIndex() {
        return HealtHeartIndex;
    }

    public void setHealtHeartIndex(int healtHeartIndex) {
        HealtHeartIndex = healtHeartIndex;
    }

    /**
     * Copies each value from the SDK object through the setters. Off comes from getEcgFallOff,
     * guide comes from getGuideOff, and data comes from the second argument, not from mEcgInfo. A
     * null mEcgInfo throws NullPointerException on the first call.
     */
    public EcgBean(EcgInfo mEcgInfo, double data) {
        setEcgBeanHR(mEcgInfo.getEcgHR());
        setEcgBeanSBP(mEcgInfo.getEcgSBP());
        setEcgBeanDBP(mEcgInfo.getEcgDBP());
        setEcgBeanOff(mEcgInfo.getEcgFallOff());
        setEcgBeanGuide(mEcgInfo.getGuideOff());
        setEcgBeanData(data);
        setHealthHrvIndex(mEcgInfo.getHealthHrvIndex());
        setHealthFatigueIndex(mEcgInfo.getHealthFatigueIndex());
        setHealthLoadIndex(mEcgInfo.getHealthLoadIndex());
        setHealthBodyIndex(mEcgInfo.getHealthBodyIndex());
        setHealtHeartIndex(mEcgInfo.getHealtHeartIndex());

    }

    @Override
    public String toString() {
        return "EcgBean{" +
                "EcgBeanHR=" + EcgBeanHR +
                ", EcgBeanDBP=" + EcgBeanDBP +
                ", EcgBeanSBP=" + EcgBeanSBP +
                ", EcgBeanData=" + EcgBeanData +
                ", EcgBeanOff=" + EcgBeanOff +
                ", EcgBeanGuide=" + EcgBeanGuide +
                ", HealthHrvIndex=" + HealthHrvIndex +
                ", HealthFatigueIndex=" + HealthFatigueIndex +
                ", HealthLoadIndex=" + HealthLoadIndex +
                ", HealthBodyIndex=" + HealthBodyIndex +
                ", HealtHeartIndex=" + HealtHeartIndex +
                '}';
    }
}
