/*
 * Stores one sleep entry laid out differently from Sleep: id, mid, an upload value, bleMac, a
 * subsection flag, a dateTime and a date string, year, month, week and day Integers, time, shock
 * and quality Integers, and a data string. The class only holds values: the full constructor and
 * setters assign them unchanged, and the getters return them with nulls included.
 */
package data.greendao.bean;

public class SleepC {

    private Long id;
    private String mid;
    private Integer upload;
    private String bleMac;
    private Boolean subsection;
    /**
     * dateTime and date are separate strings, and nothing enforces a link between them or with the
     * numeric date parts.
     */
    private String dateTime;
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    /**
     * time, shock and quality are Integer, so each can be null, and unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer time;
    private Integer shock;
    private Integer quality;
    private String data;

    public SleepC() {
    }

    /**
     * The parameter order differs from Sleep, with upload third and subsection fifth, and dateYear
     * through quality are seven consecutive Integer parameters that can be swapped without a
     * compile error.
     */
    public SleepC(Long id, String mid, Integer upload, String bleMac, Boolean subsection, String dateTime, String date, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer time, Integer shock, Integer quality, String data) {
        this.id = id;
        this.mid = mid;
        this.upload = upload;
        this.bleMac = bleMac;
        this.subsection = subsection;
        this.dateTime = dateTime;
        this.date = date;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.time = time;
        this.shock = shock;
        this.quality = quality;
        this.data = data;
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

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    /**
     * Returns the boxed Boolean as stored, which is null when it was never set.
     */
    public Boolean getSubsection() {
        return subsection;
    }

    public void setSubsection(Boolean subsection) {
        this.subsection = subsection;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public Integer getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(Integer dateWeek) {
        this.dateWeek = dateWeek;
    }

    public Integer getDateDay() {
        return dateDay;
    }

    public void setDateDay(Integer dateDay) {
        this.dateDay = dateDay;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getShock() {
        return shock;
    }

    public void setShock(Integer shock) {
        this.shock = shock;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
