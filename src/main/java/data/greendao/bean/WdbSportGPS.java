/*
 * Holds one track sample as a mutable bean: a timestamp, latitude and longitude, height, distance,
 * step count and heart rate. All fields are boxed, so any may be null. Plain getters and setters
 * store and return values with no validation or conversion between fields.
 */
package data.greendao.bean;

import java.util.Date;

public class WdbSportGPS {

    private Long id;
    /**
     * The Date is kept by reference, so changing the object passed in, or the one returned later,
     * changes this sample.
     */
    private Date date;
    private Double lat;
    private Double lon;
    private Integer height;
    private Double distance;
    private Integer step;
    private Integer heartrate;

    public WdbSportGPS() {
    }

    /**
     * lat and lon are adjacent Double parameters, so passing them in the wrong order compiles
     * silently and swaps the coordinates.
     */
    public WdbSportGPS(Long id, Date date, Double lat, Double lon, Integer height, Double distance, Integer step, Integer heartrate) {
        this.id = id;
        this.date = date;
        this.lat = lat;
        this.lon = lon;
        this.height = height;
        this.distance = distance;
        this.step = step;
        this.heartrate = heartrate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(Integer heartrate) {
        this.heartrate = heartrate;
    }
}
