/*
 * Stores one reminder entry: id, time and days strings, ring, alertType and type as Integers, and
 * a Boolean flag, all set through the full constructor or setters and read back exactly as stored.
 */
package data.greendao.bean;

public class Reminders {

    private Long id;
    private String time;
    /**
     * days is a single String whose format is not checked or split here.
     */
    private String days;
    private Integer ring;
    private Integer alertType;
    /**
     * Boxed Boolean, so it can be null as well as true or false, and unboxing a null from getFlag
     * in a condition or a boolean assignment throws NullPointerException.
     */
    private Boolean flag;
    private Integer type;

    public Reminders() {
    }

    public Reminders(Long id, String time, String days, Integer ring, Integer alertType, Boolean flag, Integer type) {
        this.id = id;
        this.time = time;
        this.days = days;
        this.ring = ring;
        this.alertType = alertType;
        this.flag = flag;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public Integer getRing() {
        return ring;
    }

    public void setRing(Integer ring) {
        this.ring = ring;
    }

    public Integer getAlertType() {
        return alertType;
    }

    public void setAlertType(Integer alertType) {
        this.alertType = alertType;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
