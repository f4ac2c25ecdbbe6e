/*
 * Holds one position record: a String gpsIndex, a dateTime string with separate year, month, day,
 * hour, minute and second fields, Float lon and lat, and Integer height, distance and pace. Unlike
 * the other beans here it has no Long id, mid or bleMac, so nothing in it ties a point to a
 * device, and gpsIndex is the only key-like field.
 */
package data.greendao.bean;

public class BleGPS {

    /**
     * gpsIndex is a String, so values compare as text: in a string sort "10" orders before "9".
     */
    private String gpsIndex;
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateDay;
    private Integer hour;
    private Integer minute;
    private Integer second;
    /**
     * lon and lat are Float, which holds about seven significant digits, while AlphaSportGPS uses
     * Double. Copying a Double coordinate in needs an explicit cast that drops precision.
     */
    private Float lon;
    private Float lat;
    private Integer height;
    /**
     * distance and pace are Integers, so fractional values must be scaled or rounded before they
     * are set.
     */
    private Integer distance;
    private Integer pace;

    public BleGPS() {
    }

    /**
     * The thirteen arguments follow field order with lon before lat. AlphaSportGPS takes lat
     * first, so arguments copied between the two swap the coordinates.
     */
    public BleGPS(String gpsIndex, String dateTime, Integer dateYear, Integer dateMonth, Integer dateDay, Integer hour, Integer minute, Integer second, Float lon, Float lat, Integer height, Integer distance, Integer pace) {
        this.gpsIndex = gpsIndex;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateDay = dateDay;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.lon = lon;
        this.lat = lat;
        this.height = height;
        this.distance = distance;
        this.pace = pace;
    }

    public String getGpsIndex() {
        return gpsIndex;
    }

    public void setGpsIndex(String gpsIndex) {
        this.gpsIndex = gpsIndex;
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

    public Float getLon() {
        return lon;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getPace() {
        return pace;
    }

    public void setPace(Integer pace) {
        this.pace = pace;
    }
}
