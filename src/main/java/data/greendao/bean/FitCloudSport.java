/*
 * Holds one record with an integer mode, a start and end time split into hour and minute, integer
 * times, heartRate and step, Float distance and calories, plus id, mid, bleMac, upload, date and
 * dateTime strings, year, month and day integers and two reserve strings. Unlike the beans beside
 * it, it implements Serializable, so an instance can be written with Java object serialization;
 * every field is a String or a boxed number, which are themselves serializable. No value is
 * derived: start and end times are not checked against each other, and times is not computed from
 * them.
 */
package data.greendao.bean;

import java.io.Serializable;

/**
 * Because of Serializable, the field names and types form part of the serialized shape, so
 * renaming or retyping a field can stop instances written earlier from being read back.
 */
public class FitCloudSport implements Serializable {

    private Long id;
    private String mid;
    private String bleMac;
    private Integer upload;
    private String date;
    private String dateTime;
    /**
     * Only year, month and day are split out here; this bean has no dateWeek or dateHour field,
     * unlike the step and heart-rate beans.
     */
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer mode;
    /**
     * Start and end are four independent Integers; a session from 23:50 to 00:20 is stored as 23,
     * 50, 0, 20, and nothing here computes its length or notices that the end is numerically
     * earlier.
     */
    private Integer startHour;
    private Integer startMin;
    private Integer endHour;
    private Integer endMin;
    /**
     * times is set on its own and is not derived from the start and end fields or from step.
     */
    private Integer times;
    private Integer heartRate;
    private Integer step;
    /**
     * distance and calories are Float, so fractional values pass through the constructor and
     * setters intact; this class fixes no unit for them.
     */
    private Float distance;
    private Float calories;
    private String reserve0;
    private String reserve1;

    public FitCloudSport() {
    }

    /**
     * Twenty-one positional parameters, including a run of eleven Integers from dateYear to step
     * and two adjacent Floats, distance and calories, so a value shifted by one position inside
     * either run compiles and lands in the wrong field.
     */
    public FitCloudSport(Long id, String mid, String bleMac, Integer upload, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateDay, Integer mode, Integer startHour, Integer startMin, Integer endHour, Integer endMin, Integer times, Integer heartRate, Integer step, Float distance, Float calories, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.upload = upload;
        this.date = date;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.mode = mode;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        this.times = times;
        this.heartRate = heartRate;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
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

    public Integer getDateYear() {
        return dateYear;
    }

    public void setDateYear(Integer dateYear) {
        this.dateYear = dateYear;
    }

    public Integer getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(Integer dateMonth) {
        this.dateMonth = dateMonth;
    }

    public Integer getDateDay() {
        return dateDay;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getStartHour() {
        return startHour;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public Integer getStartMin() {
        return startMin;
    }

    public void setStartMin(Integer startMin) {
        this.startMin = startMin;
    }

    public Integer getEndHour() {
        return endHour;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public Integer getEndMin() {
        return endMin;
    }

    public void setEndMin(Integer endMin) {
        this.endMin = endMin;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * Returns null, not 0, until a step count has been set.
     */
    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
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
