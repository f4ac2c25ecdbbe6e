/*
 * Pairs a Date with an Integer pace and a Long id, all unchecked and nullable. Reading getPace
 * into an int while pace is null throws NullPointerException.
 */
package data.greendao.bean;

import java.util.Date;

public class AlphaSportPace {

    private Long id;
    private Date date;
    private Integer pace;

    public AlphaSportPace() {
    }

    public AlphaSportPace(Long id, Date date, Integer pace) {
        this.id = id;
        this.date = date;
        this.pace = pace;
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

    public Integer getPace() {
        return pace;
    }

    public void setPace(Integer pace) {
        this.pace = pace;
    }
}
