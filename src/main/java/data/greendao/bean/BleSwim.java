/*
 * Holds one swim record as boxed values. Unlike the other beans here that begin with a Long id, it
 * has no identifier field of its own. The empty constructor leaves every field null. The
 * all-arguments constructor takes twenty-three values in declaration order and assigns each
 * unchanged, and each accessor reads or writes one field with no validation. Every field is a
 * String or Integer, so the Serializable instance can be written whole with Java serialization.
 * The start moment is split into year through second parts that sit beside the date and dateTime
 * strings without being computed from them.
 */
package data.greendao.bean;

import java.io.Serializable;

public class BleSwim implements Serializable {

    /**
     * With no id field, two records can be told apart only by their values. This class does not
     * override equals or hashCode, so collections and comparisons fall back to object identity.
     */
    private String bleMac;
    private String date;
    private String dateTime;
    /**
     * swimType is an unchecked Integer: any value, or null, is accepted and kept as is.
     */
    private Integer swimType;
    private Integer swimYear;
    private Integer swimMonth;
    private Integer swimDay;
    /**
     * Hour, minute and second have no bounds check. A value such as 75 in swimMinute is accepted
     * and must be handled by whoever reads it.
     */
    private Integer swimHour;
    private Integer swimMinute;
    private Integer swimSecond;
    private Integer swimTime;
    /**
     * Calorie and the other counts are Integers, so only whole numbers fit. This differs from the
     * Float calories used by the sport beans, and a value copied across must be rounded or cast.
     */
    private Integer swimCalorie;
    private Integer swimLength;
    private Integer swimNumber;
    private Integer swimSwolf;
    /**
     * The three pace values are stored as given. Nothing here ensures that min is at most avg and
     * avg at most max.
     */
    private Integer swimMaxPace;
    private Integer swimAvgPace;
    private Integer swimMinPace;
    private Integer swimPosture;
    /**
     * Both list fields hold a whole series as one string. This class never splits or parses them,
     * so their format is set entirely by the code that writes them.
     */
    private String swimPostureList;
    private String swimNumberList;
    private String reserve0;
    private String reserve1;

    public BleSwim() {
    }

    /**
     * Many arguments share the type Integer. Passing swimHour and swimMinute in swapped order
     * compiles and stores each in the other's field without error.
     */
    public BleSwim(String bleMac, String date, String dateTime, Integer swimType, Integer swimYear, Integer swimMonth, Integer swimDay, Integer swimHour, Integer swimMinute, Integer swimSecond, Integer swimTime, Integer swimCalorie, Integer swimLength, Integer swimNumber, Integer swimSwolf, Integer swimMaxPace, Integer swimAvgPace, Integer swimMinPace, Integer swimPosture, String swimPostureList, String swimNumberList, String reserve0, String reserve1) {
        this.bleMac = bleMac;
        this.date = date;
        this.dateTime = dateTime;
        this.swimType = swimType;
        this.swimYear = swimYear;
        this.swimMonth = swimMonth;
        this.swimDay = swimDay;
        this.swimHour = swimHour;
        this.swimMinute = swimMinute;
        this.swimSecond = swimSecond;
        this.swimTime = swimTime;
        this.swimCalorie = swimCalorie;
        this.swimLength = swimLength;
        this.swimNumber = swimNumber;
        this.swimSwolf = swimSwolf;
        this.swimMaxPace = swimMaxPace;
        this.swimAvgPace = swimAvgPace;
        this.swimMinPace = swimMinPace;
        this.swimPosture = swimPosture;
        this.swimPostureList = swimPostureList;
        this.swimNumberList = swimNumberList;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getSwimType() {
        return swimType;
    }

    public void setSwimType(Integer swimType) {
        this.swimType = swimType;
    }

    public Integer getSwimYear() {
        return swimYear;
    }

    public void setSwimYear(Integer swimYear) {
        this.swimYear = swimYear;
    }

    public Integer getSwimMonth() {
        return swimMonth;
    }

    public void setSwimMonth(Integer swimMonth) {
        this.swimMonth = swimMonth;
    }

    public Integer getSwimDay() {
        return swimDay;
    }

    public void setSwimDay(Integer swimDay) {
        this.swimDay = swimDay;
    }

    public Integer getSwimHour() {
        return swimHour;
    }

    public void setSwimHour(Integer swimHour) {
        this.swimHour = swimHour;
    }

    public Integer getSwimMinute() {
        return swimMinute;
    }

    public void setSwimMinute(Integer swimMinute) {
        this.swimMinute = swimMinute;
    }

    public Integer getSwimSecond() {
        return swimSecond;
    }

    public void setSwimSecond(Integer swimSecond) {
        this.swimSecond = swimSecond;
    }

    public Integer getSwimTime() {
        return swimTime;
    }

    public void setSwimTime(Integer swimTime) {
        this.swimTime = swimTime;
    }

    public Integer getSwimCalorie() {
        return swimCalorie;
    }

    public void setSwimCalorie(Integer swimCalorie) {
        this.swimCalorie = swimCalorie;
    }

    public Integer getSwimLength() {
        return swimLength;
    }

    public void setSwimLength(Integer swimLength) {
        this.swimLength = swimLength;
    }

    public Integer getSwimNumber() {
        return swimNumber;
    }

    public void setSwimNumber(Integer swimNumber) {
        this.swimNumber = swimNumber;
    }

    public Integer getSwimSwolf() {
        return swimSwolf;
    }

    public void setSwimSwolf(Integer swimSwolf) {
        this.swimSwolf = swimSwolf;
    }

    public Integer getSwimMaxPace() {
        return swimMaxPace;
    }

    public void setSwimMaxPace(Integer swimMaxPace) {
        this.swimMaxPace = swimMaxPace;
    }

    public Integer getSwimAvgPace() {
        return swimAvgPace;
    }

    public void setSwimAvgPace(Integer swimAvgPace) {
        this.swimAvgPace = swimAvgPace;
    }

    public Integer getSwimMinPace() {
        return swimMinPace;
    }

    public void setSwimMinPace(Integer swimMinPace) {
        this.swimMinPace = swimMinPace;
    }

    public Integer getSwimPosture() {
        return swimPosture;
    }

    public void setSwimPosture(Integer swimPosture) {
        this.swimPosture = swimPosture;
    }

    public String getSwimPostureList() {
        return swimPostureList;
    }

    public void setSwimPostureList(String swimPostureList) {
        this.swimPostureList = swimPostureList;
    }

    public String getSwimNumberList() {
        return swimNumberList;
    }

    public void setSwimNumberList(String swimNumberList) {
        this.swimNumberList = swimNumberList;
    }

    public String getReserve0() {
        return reserve0;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }
}
