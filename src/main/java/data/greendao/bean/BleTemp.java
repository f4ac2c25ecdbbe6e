/*
 * Holds one temperature reading as nullable boxed values, filled field by field through setters or
 * all at once through the eight-argument constructor, with no validation on either path. Unlike
 * the sport and swim beans, it does not implement Serializable.
 */
package data.greendao.bean;

public class BleTemp {

    private Long id;
    private String mid;
    private String bleMac;
    /**
     * A Boolean object, so it has three states. Testing it directly in an if throws
     * NullPointerException while it is still null.
     */
    private Boolean history;
    private String date;
    private String dateTime;
    /**
     * The time string is kept beside date and dateTime and is not derived from either.
     */
    private String time;
    /**
     * Null until set; unboxing to a float before that throws NullPointerException.
     */
    private Float temp;

    public BleTemp() {
    }

    public BleTemp(Long id, String mid, String bleMac, Boolean history, String date, String dateTime, String time, Float temp) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.history = history;
        this.date = date;
        this.dateTime = dateTime;
        this.time = time;
        this.temp = temp;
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

    public Boolean getHistory() {
        return history;
    }

    public void setHistory(Boolean history) {
        this.history = history;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Float getTemp() {
        return temp;
    }

    public void setTemp(Float temp) {
        this.temp = temp;
    }
}
