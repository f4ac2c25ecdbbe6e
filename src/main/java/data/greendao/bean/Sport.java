/*
 * Stores one sport entry: id, mid, an upload value, a date string with year, month and day
 * Integers, mode, goalMode and goal, startTime and endTime as Long, counts for times, step,
 * distance, calories, pace, heart rate and altitude, two Long index fields, a picture file path
 * and a data string. Because it is Serializable, whole instances can be written and read by Java
 * serialization. Otherwise it only stores and returns values, with no checks or derived fields,
 * and unlike the other entries here it has no dateWeek or bleMac field.
 */
package data.greendao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure, and adding, removing or retyping a field changes it, after which older serialized
 * Sport data fails to load with InvalidClassException.
 */
public class Sport implements Serializable {

    private Long id;
    private String mid;
    private Integer upload;
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer mode;
    private Integer goalMode;
    private Integer goal;
    /**
     * These are Long, not long, so both may be null, and a duration taken as endTime minus
     * startTime unboxes them and throws NullPointerException if either is unset; nothing here
     * checks that end is not before start.
     */
    private Long startTime;
    private Long endTime;
    private Integer times;
    private Integer step;
    /**
     * distance, calories and avgPace are Integer here, while Steps keeps distance and calorie as
     * Float, so values moved between the two need conversion.
     */
    private Integer distance;
    private Integer calories;
    private Integer avgPace;
    private Integer avgHeartRate;
    private Integer maxHeartRate;
    private Integer avgAltitude;
    /**
     * deltaIndex and gpsIndex are boxed Longs that are only stored, and nothing in this class
     * resolves them.
     */
    private Long deltaIndex;
    private Long gpsIndex;
    /**
     * Only the path string is kept, and no file is opened or checked for existence.
     */
    private String pictureFilePath;
    private String data;

    public Sport() {
    }

    /**
     * Twenty-four positional arguments: dateYear through goal and times through avgAltitude are
     * runs of Integer parameters, and startTime, endTime and the two index fields are all Long, so
     * misordered calls within a run still compile.
     */
    public Sport(Long id, String mid, Integer upload, String date, Integer dateYear, Integer dateMonth, Integer dateDay, Integer mode, Integer goalMode, Integer goal, Long startTime, Long endTime, Integer times, Integer step, Integer distance, Integer calories, Integer avgPace, Integer avgHeartRate, Integer maxHeartRate, Integer avgAltitude, Long deltaIndex, Long gpsIndex, String pictureFilePath, String data) {
        this.id = id;
        this.mid = mid;
        this.upload = upload;
        this.date = date;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.mode = mode;
        this.goalMode = goalMode;
        this.goal = goal;
        this.startTime = startTime;
        this.endTime = endTime;
        this.times = times;
        this.step = step;
        this.distance = distance;
        this.calories = calories;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.avgAltitude = avgAltitude;
        this.deltaIndex = deltaIndex;
        this.gpsIndex = gpsIndex;
        this.pictureFilePath = pictureFilePath;
        this.data = data;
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

    public Integer getGoalMode() {
        return goalMode;
    }

    public void setGoalMode(Integer goalMode) {
        this.goalMode = goalMode;
    }

    public Integer getGoal() {
        return goal;
    }

    public void setGoal(Integer goal) {
        this.goal = goal;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getTimes() {
        return times;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(Integer avgPace) {
        this.avgPace = avgPace;
    }

    public Integer getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(Integer avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public Integer getAvgAltitude() {
        return avgAltitude;
    }

    public void setAvgAltitude(Integer avgAltitude) {
        this.avgAltitude = avgAltitude;
    }

    public Long getDeltaIndex() {
        return deltaIndex;
    }

    public void setDeltaIndex(Long deltaIndex) {
        this.deltaIndex = deltaIndex;
    }

    public Long getGpsIndex() {
        return gpsIndex;
    }

    public void setGpsIndex(Long gpsIndex) {
        this.gpsIndex = gpsIndex;
    }

    public String getPictureFilePath() {
        return pictureFilePath;
    }

    public void setPictureFilePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
