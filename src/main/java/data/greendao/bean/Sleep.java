/*
 * Stores one sleep entry: id, mid and bleMac strings, a date string with the same date also held
 * as year, month, week, day, hour and minute Integers, an upload value, a subsection flag, a mode
 * code, and light, deep and data strings. Every field is boxed or a String and stays null after
 * the no-argument constructor. The full constructor and the setters store values unchanged, and
 * nothing keeps the date string and its numeric parts in agreement.
 */
package data.greendao.bean;

public class Sleep {

    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private Boolean subsection;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    /**
     * upload sits between dateDay and dateHour instead of with the other counters, and the
     * positional constructor follows this order.
     */
    private Integer upload;
    private Integer dateHour;
    private Integer dateMin;
    private Integer mode;
    /**
     * light and deep are text here but Integers with the same names in Sleep2503, so moving values
     * between the two classes needs explicit parsing or formatting.
     */
    private String light;
    private String deep;
    private String data;

    public Sleep() {
    }

    /**
     * Sixteen arguments are taken in field order, and dateYear through mode are eight consecutive
     * Integer parameters, so a misordered call compiles and stores values in the wrong fields.
     */
    public Sleep(Long id, String mid, String bleMac, String date, Boolean subsection, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer upload, Integer dateHour, Integer dateMin, Integer mode, String light, String deep, String data) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.subsection = subsection;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.upload = upload;
        this.dateHour = dateHour;
        this.dateMin = dateMin;
        this.mode = mode;
        this.light = light;
        this.deep = deep;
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

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the boxed value, which is null if never set, and testing it directly as a boolean
     * then throws NullPointerException.
     */
    public Boolean getSubsection() {
        return subsection;
    }

    public void setSubsection(Boolean subsection) {
        this.subsection = subsection;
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

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public Integer getDateHour() {
        return dateHour;
    }

    public void setDateHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    public Integer getDateMin() {
        return dateMin;
    }

    public void setDateMin(Integer dateMin) {
        this.dateMin = dateMin;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public String getDeep() {
        return deep;
    }

    public void setDeep(String deep) {
        this.deep = deep;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
