/*
 * Holds one dated position record: a Date, Double lat and lon, Integer height and speed, and a
 * Long id. Every field is boxed and set on its own, so any of them may be null and no range is
 * checked.
 */
package data.greendao.bean;

import java.util.Date;

public class AlphaSportGPS {

    private Long id;
    /**
     * getDate and setDate pass this same Date object along, so changing the returned Date also
     * changes the record.
     */
    private Date date;
    private Double lat;
    private Double lon;
    private Integer height;
    private Integer speed;

    public AlphaSportGPS() {
    }

    public AlphaSportGPS(Long id, Date date, Double lat, Double lon, Integer height, Integer speed) {
        this.id = id;
        this.date = date;
        this.lat = lat;
        this.lon = lon;
        this.height = height;
        this.speed = speed;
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

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }
}
