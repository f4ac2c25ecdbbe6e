/*
 * Carries one day's activity summary: a date string, two float arrays of measured values and
 * goals, two int type fields, and one field for each device-specific sport record type. Both type
 * fields start at -1 until a constructor or setter assigns them. The full constructor fills every
 * field, while the shorter one leaves fitCloudSport and crrepaSport null. All other members are
 * plain get/set access with no copying or validation.
 */
package com.dradanor.osportplus.bean;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

import java.util.Arrays;

public class TodayData {
    /**
     * -1 stays only when the no-arg constructor is used, because both other constructors overwrite
     * it.
     */
    private int todayType = -1;
    private int deviceType = -1;
    private Sport sport;
    private BleSport bleSport;
    private BleGPSSport bleGPSSport;
    private BleSwim bleSwim;
    private AlphaSport alphaSport;
    private WdbSport wdbSport;
    private Sport2503 sport2503;
    private FitCloudSport fitCloudSport;
    private CRREPASport crrepaSport;
    private String todayDate;
    /**
     * Held by reference: the constructors, getData and setData share the caller's array, so an
     * edit made on either side shows up on the other.
     */
    private float[] data;
    /**
     * Follows the same sharing rule as data, and nothing here ties its length to the length of
     * data.
     */
    private float[] goal;

    /**
     * Leaves every record, the date and both arrays null and both type fields at -1, so callers
     * must use the setters before reading any of them.
     */
    public TodayData() {

    }

    /**
     * Fills every field, including fitCloudSport and crrepaSport.
     */
    public TodayData(int todayType, int deviceType, Sport sport, BleSport bleSport, BleGPSSport bleGPSSport, BleSwim bleSwim, AlphaSport alphaSport, WdbSport wdbSport, Sport2503 sport2503,  FitCloudSport fitCloudSport, CRREPASport crrepaSport, String todayDate, float[] data, float[] goal) {
        this.todayType = todayType;
        this.deviceType = deviceType;
        this.sport = sport;
        this.bleSport = bleSport;
        this.bleGPSSport = bleGPSSport;
        this.bleSwim = bleSwim;
        this.alphaSport = alphaSport;
        this.wdbSport = wdbSport;
        this.sport2503 = sport2503;
        this.fitCloudSport = fitCloudSport;
        this.crrepaSport = crrepaSport;
        this.todayDate = todayDate;
        this.data = data;
        this.goal = goal;
    }

    /**
     * Works like the full constructor but without fitCloudSport and crrepaSport, so those stay
     * null unless their setters are called later.
     */
    public TodayData(int todayType, int deviceType, Sport sport, BleSport bleSport, BleGPSSport bleGPSSport, BleSwim bleSwim, AlphaSport alphaSport, WdbSport wdbSport, Sport2503 sport2503, String todayDate, float[] data, float[] goal) {
        this.todayType = todayType;
        this.deviceType = deviceType;
        this.sport = sport;
        this.bleSport = bleSport;
        this.bleGPSSport = bleGPSSport;
        this.bleSwim = bleSwim;
        this.alphaSport = alphaSport;
        this.wdbSport = wdbSport;
        this.sport2503 = sport2503;
        this.todayDate = todayDate;
        this.data = data;
        this.goal = goal;
    }

    /**
     * Prints only the type fields, the date and the arrays, and leaves out every device record.
     * Arrays.toString writes a null array as "null", so an empty instance still prints, for
     * example "data=null, goal=null".
     */
    @Override
    public String toString() {
        return "TodayData{" +
                "todayType=" + todayType +
                ", deviceType=" + deviceType +
                ", todayDate='" + todayDate + '\'' +
                ", data=" + Arrays.toString(data) +
                ", goal=" + Arrays.toString(goal) +
                '}';
    }

    public FitCloudSport getFitCloudSport() {
        return fitCloudSport;
    }

    public void setFitCloudSport(FitCloudSport fitCloudSport) {
        this.fitCloudSport = fitCloudSport;
    }

    public WdbSport getWdbSport() {
        return wdbSport;
    }

    public void setWdbSport(WdbSport wdbSport) {
        this.wdbSport = wdbSport;
    }

    public Sport2503 getSport2503() {
        return sport2503;
    }

    public void setSport2503(Sport2503 sport2503) {
        this.sport2503 = sport2503;
    }

    /**
     * The setter name is in capitals while the matching getter is getCrrepaSport, but both read
     * and write the same field.
     */
    public void setCRREPASport(CRREPASport crrepaSport) {
        this.crrepaSport = crrepaSport;
    }

    public CRREPASport getCrrepaSport() {
        return crrepaSport;
    }

    public float[] getData() {
        return data;
    }

    public void setData(float[] data) {
        this.data = data;
    }

    public float[] getGoal() {
        return goal;
    }

    public void setGoal(float[] goal) {
        this.goal = goal;
    }

    public int getTodayType() {
        return todayType;
    }

    public void setTodayType(int todayType) {
        this.todayType = todayType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public Sport getSport() {
        return sport;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public BleSport getBleSport() {
        return bleSport;
    }

    public void setBleSport(BleSport bleSport) {
        this.bleSport = bleSport;
    }

    public BleGPSSport getBleGPSSport() {
        return bleGPSSport;
    }

    public void setBleGPSSport(BleGPSSport bleGPSSport) {
        this.bleGPSSport = bleGPSSport;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public AlphaSport getAlphaSport() {
        return alphaSport;
    }

    public void setAlphaSport(AlphaSport alphaSport) {
        this.alphaSport = alphaSport;
    }

    public BleSwim getBleSwim() {
        return bleSwim;
    }

    public void setBleSwim(BleSwim bleSwim) {
        this.bleSwim = bleSwim;
    }
}
