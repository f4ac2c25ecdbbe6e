/*
 * Holds one sport record as a flat, mutable set of 33 fields, built empty, with only the id, or
 * with every field at once, then read and changed through paired getters and setters. Twenty-eight
 * fields are Strings, including distance, pace, speed, heart and every field ending in Array, so
 * any arithmetic falls to callers, who must parse the text first. Only dateyear, datemonth,
 * dateday and Upload are Integers, and id is a Long. No setter validates or converts its input,
 * and toString renders every field as one line of text.
 */
package data.greendao.bean;

import java.io.Serializable;

/**
 * Serializable lets a whole record travel as one object through Java serialization, and every
 * field type used here (String, Integer, Long) is itself serializable, so no field needs special
 * handling.
 */
public class Sport2503 implements Serializable {
    /**
     * A Long rather than a long, so a record built with the no-argument constructor has a null id,
     * which stays distinct from an id of 0.
     */
    private Long id;
    private String mid;
    private String bleMac;
    private String sportType;
    /**
     * The accessors keep the underscore as getSport_index and setSport_index, so any code that
     * looks properties up by name must use that exact spelling.
     */
    private String sport_index;
    private String startTime;
    private String date;
    /**
     * The three date parts are Integers, so a part that was never set is null, and unboxing it, as
     * in int y = getDateyear(), throws NullPointerException.
     */
    private Integer dateyear;
    private Integer datemonth;
    private Integer dateday;
    private String datetime;
    private String time;
    /**
     * Stored as text like the other measurements, so a caller must parse before adding; joining
     * two values with + concatenates them, so "1.5" + "2" gives "1.52" rather than 3.5.
     */
    private String distance;
    private String calorie;
    private String pace;
    private String speed;
    private String frequency;
    private String step;
    private String altitude;
    private String heart;
    private String pauseTime;
    private String pauseNumber;
    private String maxStride;
    private String minStride;
    /**
     * Each Array field holds a whole series in one String, and this class never splits or checks
     * that text, so its layout depends entirely on whatever writes it and reads it back.
     */
    private String heartArray;
    private String frenquencyArray;
    private String speedArray;
    private String paceArray;
    private String altitudeArray;
    private String tragjectoryArray;
    private String pictureFilePath;
    private String reserve0;
    /**
     * The capital U appears in the constructor and setter parameters too, where this.Upload is
     * what separates the field from the parameter of the same name.
     */
    private Integer Upload;

    /**
     * Leaves all 33 fields null, so callers fill the record through the setters.
     */
    public Sport2503() {
    }

    /**
     * Sets only id and leaves the other 32 fields null.
     */
    public Sport2503(Long id) {
        this.id = id;
    }

    /**
     * Takes all 33 values in declaration order, id first and Upload last, and assigns each one
     * directly with no checks. Most neighbouring parameters are Strings, so passing pace and speed
     * in swapped positions still compiles and stores each value in the other's field. Any field
     * added or removed must be matched here in the same position.
     */
    public Sport2503(Long id, String mid, String bleMac, String sportType, String sport_index, String startTime, String date, Integer dateyear, Integer datemonth, Integer dateday, String datetime, String time, String distance, String calorie, String pace, String speed, String frequency, String step, String altitude, String heart, String pauseTime, String pauseNumber, String maxStride, String minStride, String heartArray, String frenquencyArray, String speedArray, String paceArray, String altitudeArray, String tragjectoryArray, String pictureFilePath, String reserve0, Integer Upload) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.sportType = sportType;
        this.sport_index = sport_index;
        this.startTime = startTime;
        this.date = date;
        this.dateyear = dateyear;
        this.datemonth = datemonth;
        this.dateday = dateday;
        this.datetime = datetime;
        this.time = time;
        this.distance = distance;
        this.calorie = calorie;
        this.pace = pace;
        this.speed = speed;
        this.frequency = frequency;
        this.step = step;
        this.altitude = altitude;
        this.heart = heart;
        this.pauseTime = pauseTime;
        this.pauseNumber = pauseNumber;
        this.maxStride = maxStride;
        this.minStride = minStride;
        this.heartArray = heartArray;
        this.frenquencyArray = frenquencyArray;
        this.speedArray = speedArray;
        this.paceArray = paceArray;
        this.altitudeArray = altitudeArray;
        this.tragjectoryArray = tragjectoryArray;
        this.pictureFilePath = pictureFilePath;
        this.reserve0 = reserve0;
        this.Upload = Upload;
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

    public String getSportType() {
        return sportType;
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public String getSport_index() {
        return sport_index;
    }

    public void setSport_index(String sport_index) {
        this.sport_index = sport_index;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getDateyear() {
        return dateyear;
    }

    public void setDateyear(Integer dateyear) {
        this.dateyear = dateyear;
    }

    public Integer getDatemonth() {
        return datemonth;
    }

    public void setDatemonth(Integer datemonth) {
        this.datemonth = datemonth;
    }

    public Integer getDateday() {
        return dateday;
    }

    public void setDateday(Integer dateday) {
        this.dateday = dateday;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getPauseNumber() {
        return pauseNumber;
    }

    public void setPauseNumber(String pauseNumber) {
        this.pauseNumber = pauseNumber;
    }

    public String getMaxStride() {
        return maxStride;
    }

    public void setMaxStride(String maxStride) {
        this.maxStride = maxStride;
    }

    public String getMinStride() {
        return minStride;
    }

    public void setMinStride(String minStride) {
        this.minStride = minStride;
    }

    public String getHeartArray() {
        return heartArray;
    }

    public void setHeartArray(String heartArray) {
        this.heartArray = heartArray;
    }

    public String getFrenquencyArray() {
        return frenquencyArray;
    }

    public void setFrenquencyArray(String frenquencyArray) {
        this.frenquencyArray = frenquencyArray;
    }

    public String getSpeedArray() {
        return speedArray;
    }

    public void setSpeedArray(String speedArray) {
        this.speedArray = speedArray;
    }

    public String getPaceArray() {
        return paceArray;
    }

    public void setPaceArray(String paceArray) {
        this.paceArray = paceArray;
    }

    public String getAltitudeArray() {
        return altitudeArray;
    }

    public void setAltitudeArray(String altitudeArray) {
        this.altitudeArray = altitudeArray;
    }

    public String getTragjectoryArray() {
        return tragjectoryArray;
    }

    public void setTragjectoryArray(String tragjectoryArray) {
        this.tragjectoryArray = tragjectoryArray;
    }

    public String getPictureFilePath() {
        return pictureFilePath;
    }

    public void setPictureFilePath(String pictureFilePath) {
        this.pictureFilePath = pictureFilePath;
    }

    public String getReserve0() {
        return reserve0;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    /**
     * Returns the boxed value, which is null if it was never set; compare it with equals, or unbox
     * it only after a null check.
     */
    public Integer getUpload() {
        return Upload;
    }

    public void setUpload(Integer Upload) {
        this.Upload = Upload;
    }

    @Override
    public String toString() {
        // Builds one line that names every field. String fields are wrapped in single quotes and
        // number fields are not, so a null mid prints as mid='null' while a null id prints as
        // id=null. A String field holding the literal text null therefore looks the same as a
        // missing one. A new field shows up here only if it is added to this chain.
        return "Sport2503{" +
                "id=" + id +
                ", mid='" + mid + '\'' +
                ", bleMac='" + bleMac + '\'' +
                ", sportType='" + sportType + '\'' +
                ", sport_index='" + sport_index + '\'' +
                ", startTime='" + startTime + '\'' +
                ", date='" + date + '\'' +
                ", dateyear=" + dateyear +
                ", datemonth=" + datemonth +
                ", dateday=" + dateday +
                ", datetime='" + datetime + '\'' +
                ", time='" + time + '\'' +
                ", distance='" + distance + '\'' +
                ", calorie='" + calorie + '\'' +
                ", pace='" + pace + '\'' +
                ", speed='" + speed + '\'' +
                ", frequency='" + frequency + '\'' +
                ", step='" + step + '\'' +
                ", altitude='" + altitude + '\'' +
                ", heart='" + heart + '\'' +
                ", pauseTime='" + pauseTime + '\'' +
                ", pauseNumber='" + pauseNumber + '\'' +
                ", maxStride='" + maxStride + '\'' +
                ", minStride='" + minStride + '\'' +
                ", heartArray='" + heartArray + '\'' +
                ", frenquencyArray='" + frenquencyArray + '\'' +
                ", speedArray='" + speedArray + '\'' +
                ", paceArray='" + paceArray + '\'' +
                ", altitudeArray='" + altitudeArray + '\'' +
                ", tragjectoryArray='" + tragjectoryArray + '\'' +
                ", pictureFilePath='" + pictureFilePath + '\'' +
                ", reserve0='" + reserve0 + '\'' +
                ", Upload=" + Upload +
                '}';
    }
}
