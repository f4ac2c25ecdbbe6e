/*
 * Pairs a Date with an Integer heartRate and a Long id. The no-argument constructor leaves all
 * three null, and getDate returns the stored Date object itself, so edits to that object reach
 * this record.
 */
package data.greendao.bean;

import java.util.Date;

public class AlphaSportHR {

    private Long id;
    private Date date;
    private Integer heartRate;

    public AlphaSportHR() {
    }

    public AlphaSportHR(Long id, Date date, Integer heartRate) {
        this.id = id;
        this.date = date;
        this.heartRate = heartRate;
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

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }
}
