/*
 * Pairs a timestamp with a pace value in a mutable bean whose getters and setters store and return
 * values unchanged. Both fields may be null, and the Date is shared by reference.
 */
package data.greendao.bean;

import java.util.Date;

public class WdbSportPace {

    private Long id;
    private Date date;
    private Double pace;

    public WdbSportPace() {
    }

    public WdbSportPace(Long id, Date date, Double pace) {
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

    public Double getPace() {
        return pace;
    }

    public void setPace(Double pace) {
        this.pace = pace;
    }
}
