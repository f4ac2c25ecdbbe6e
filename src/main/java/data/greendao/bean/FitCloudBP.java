/*
 * Holds one record of two integer readings, ecgSBP and ecgDBP, tagged with an id, mid, bleMac, a
 * history flag and three date and time strings. Callers either use the no-argument constructor and
 * fill fields through setters, or pass all nine values in order to the full constructor. Nothing
 * is validated or derived, so each field is exactly what the caller last set.
 */
package data.greendao.bean;

public class FitCloudBP {

    /**
     * Boxed Long, so a record can exist before it has an id; it stays null until the full
     * constructor or setId supplies one.
     */
    private Long id;
    private String mid;
    private String bleMac;
    private Boolean history;
    private String date;
    private String dateTime;
    private String time;
    /**
     * ecgSBP and ecgDBP are both Integer and sit next to each other in the constructor, so
     * swapping them at a call site compiles without warning.
     */
    private Integer ecgSBP;
    private Integer ecgDBP;

    public FitCloudBP() {
    }

    public FitCloudBP(Long id, String mid, String bleMac, Boolean history, String date, String dateTime, String time, Integer ecgSBP, Integer ecgDBP) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.history = history;
        this.date = date;
        this.dateTime = dateTime;
        this.time = time;
        this.ecgSBP = ecgSBP;
        this.ecgDBP = ecgDBP;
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

    /**
     * Returns null on a record built with the no-argument constructor; using the result directly
     * in a condition unboxes it and throws NullPointerException.
     */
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

    public Integer getEcgSBP() {
        return ecgSBP;
    }

    public void setEcgSBP(Integer ecgSBP) {
        this.ecgSBP = ecgSBP;
    }

    public Integer getEcgDBP() {
        return ecgDBP;
    }

    public void setEcgDBP(Integer ecgDBP) {
        this.ecgDBP = ecgDBP;
    }
}
