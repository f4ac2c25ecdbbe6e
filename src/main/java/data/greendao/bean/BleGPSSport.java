/*
 * Holds the summary of one sport session for mid and bleMac. It has date and time strings plus
 * split year-to-second fields, a mode code, and total time, distance, calorie and step counts. It
 * also has max, average and min values for heart, frequency and pace, a picture file path and one
 * reserve string. It implements Serializable, and every field type it uses (Long, Integer, String)
 * is itself serializable, so the whole object can be written with Java serialization. All values
 * are boxed and set independently, so nothing keeps max, avg and min ordered or ties the totals to
 * the time fields.
 */
package data.greendao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it, and instances serialized earlier then fail to
 * deserialize with InvalidClassException.
 */
public class BleGPSSport implements Serializable {

    private Long id;
    private String mid;
    private String bleMac;
    /**
     * upload sits right after bleMac here, ahead of the date fields, unlike the other beans, where
     * it follows the split date parts.
     */
    private Integer upload;
    private String date;
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    /**
     * hour, minute and second are unprefixed, as in BleGPS, while the step and sleep beans use
     * dateHour, so code mapping between them must rename these fields.
     */
    private Integer hour;
    private Integer minute;
    private Integer second;
    /**
     * mode is a bare Integer code, and this class defines no values for it.
     */
    private Integer mode;
    /**
     * sportTime, sportDistance, sportCalorie and sportStep are all Integer with no unit fixed
     * here. The caller must scale or round any fractional distance or calorie value before setting
     * it.
     */
    private Integer sportTime;
    private Integer sportDistance;
    private Integer sportCalorie;
    private Integer sportStep;
    /**
     * Each max, avg and min triple is three independent fields. Nothing checks that min <= avg <=
     * max, so a record with avgHeart 0 or null is stored as given.
     */
    private Integer maxHeart;
    private Integer avgHeart;
    private Integer minHeart;
    private Integer maxFrequency;
    private Integer avgFrequency;
    private Integer minFrequency;
    /**
     * maxPace, avgPace and minPace are stored as given, and which end counts as faster is not
     * defined here.
     */
    private Integer maxPace;
    private Integer avgPace;
    private Integer minPace;
    /**
     * pictureFilePath is only a string. The class never opens, creates or checks that file, so the
     * path can point at a file that no longer exists.
     */
    private String pictureFilePath;
    /**
     * reserve0 is the only reserve field here, whereas BLEHeartRate and BLESleep carry both
     * reserve0 and reserve1.
     */
    private String reserve0;

    public BleGPSSport() {
    }

    /**
     * The twenty-eight arguments are assigned in field order, with many adjacent Integers such as
     * maxHeart, avgHeart and minHeart. A swapped pair compiles and silently stores values in the
     * wrong fields.
     */
    public BleGPSSport(Long id, String mid, String bleMac, Integer upload, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateDay, Integer hour, Integer minute, Integer second, Integer mode, Integer sportTime, Integer sportDistance, Integer sportCalorie, Integer sportStep, Integer maxHeart, Integer avgHeart, Integer minHeart, Integer maxFrequency, Integer avgFrequency, Integer minFrequency, Integer maxPace, Integer avgPace, Integer minPace, String pictureFilePath, String reserve0) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.upload = upload;
        this.date = date;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.mode = mode;
        this.sportTime = sportTime;
        this.sportDistance = sportDistance;
        this.sportCalorie = sportCalorie;
        this.sportStep = sportStep;
        this.maxHeart = maxHeart;
        this.avgHeart = avgHeart;
        this.minHeart = minHeart;
        this.maxFrequency = maxFrequency;
        this.avgFrequency = avgFrequency;
        this.minFrequency = minFrequency;
        this.maxPace = maxPace;
        this.avgPace = avgPace;
        this.minPace = minPace;
        this.pictureFilePath = pictureFilePath;
        this.reserve0 = reserve0;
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

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getSecond() {
        return second;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getSportTime() {
        return sportTime;
    }

    public void setSportTime(Integer sportTime) {
        this.sportTime = sportTime;
    }

    public Integer getSportDistance() {
        return sportDistance;
    }

    public void setSportDistance(Integer sportDistance) {
        this.sportDistance = sportDistance;
    }

    public Integer getSportCalorie() {
        return sportCalorie;
    }

    public void setSportCalorie(Integer sportCalorie) {
        this.sportCalorie = sportCalorie;
    }

    public Integer getSportStep() {
        return sportStep;
    }

    public void setSportStep(Integer sportStep) {
        this.sportStep = sportStep;
    }

    public Integer getMaxHeart() {
        return maxHeart;
    }

    public void setMaxHeart(Integer maxHeart) {
        this.maxHeart = maxHeart;
    }

    public Integer getAvgHeart() {
        return avgHeart;
    }

    public void setAvgHeart(Integer avgHeart) {
        this.avgHeart = avgHeart;
    }

    public Integer getMinHeart() {
        return minHeart;
    }

    public void setMinHeart(Integer minHeart) {
        this.minHeart = minHeart;
    }

    public Integer getMaxFrequency() {
        return maxFrequency;
    }

    public void setMaxFrequency(Integer maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    public Integer getAvgFrequency() {
        return avgFrequency;
    }

    public void setAvgFrequency(Integer avgFrequency) {
        this.avgFrequency = avgFrequency;
    }

    public Integer getMinFrequency() {
        return minFrequency;
    }

    public void setMinFrequency(Integer minFrequency) {
        this.minFrequency = minFrequency;
    }

    public Integer getMaxPace() {
        return maxPace;
    }

    public void setMaxPace(Integer maxPace) {
        this.maxPace = maxPace;
    }

    public Integer getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(Integer avgPace) {
        this.avgPace = avgPace;
    }

    public Integer getMinPace() {
        return minPace;
    }

    public void setMinPace(Integer minPace) {
        this.minPace = minPace;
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
}
