/*
 * Holds one sport session record as a plain mutable bean. It carries identifiers, an upload
 * marker, a date kept both as one string and as separate year, month and day numbers, a mode,
 * start and end times, per-session totals and a picture path. Values enter through the
 * all-argument constructor or the setters and leave unchanged through the getters. Nothing is
 * checked or derived, and every field is a boxed type that may be null. Because the class is
 * Serializable, an instance can be written whole through Java serialization.
 */
package data.greendao.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and bytes serialized from the earlier shape then fail to
 * deserialize.
 */
public class WdbSport implements Serializable {

    private Long id;
    private String mid;
    private String bleMac;
    private Integer upload;
    /**
     * The date string and the three numeric parts below are set independently, and nothing keeps
     * them in step. A caller that changes one must change the others itself.
     */
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer mode;
    /**
     * startTime and endTime are stored by reference, so mutating a Date that was passed in, or one
     * returned by a getter, changes this record. No ordering between the two times is enforced.
     */
    private Date startTime;
    private Date endTime;
    /**
     * step, distance and calories are independent values; none is computed from another or from
     * the start and end times.
     */
    private Integer step;
    private Float distance;
    private Float calories;
    private Integer swingArm;
    private Integer poolLength;
    private Integer lapRecording;
    private String pictureFilePath;

    public WdbSport() {
    }

    /**
     * Arguments are positional, and several neighbours share the type Integer, such as dateYear,
     * dateMonth, dateDay and mode. Swapping two of them still compiles, so the order here must
     * match the field list exactly.
     */
    public WdbSport(Long id, String mid, String bleMac, Integer upload, String date, Integer dateYear, Integer dateMonth, Integer dateDay, Integer mode, Date startTime, Date endTime, Integer step, Float distance, Float calories, Integer swingArm, Integer poolLength, Integer lapRecording, String pictureFilePath) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.upload = upload;
        this.date = date;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.swingArm = swingArm;
        this.poolLength = poolLength;
        this.lapRecording = lapRecording;
        this.pictureFilePath = pictureFilePath;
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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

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

    public Integer getSwingArm() {
        return swingArm;
    }

    public void setSwingArm(Integer swingArm) {
        this.swingArm = swingArm;
    }

    public Integer getPoolLength() {
        return poolLength;
    }

    public void setPoolLength(Integer poolLength) {
        this.poolLength = poolLength;
    }

    public Integer getLapRecording() {
        return lapRecording;
    }

    public void setLapRecording(Integer lapRecording) {
        this.lapRecording = lapRecording;
    }

    public String getPictureFilePath() {
        return pictureFilePath;
    }

    /**
     * The path is stored exactly as given; no existence or format check happens here.
     */
    public void setPictureFilePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }
}
