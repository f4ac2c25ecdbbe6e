/*
 * Holds one step-count record as a plain mutable bean. It carries owner and device identifiers, a
 * date string and a date-time string, separate year, month, week, day and hour numbers, an upload
 * marker, a subsection flag, step, distance and calorie totals, and two spare string fields. Data
 * enters through the all-argument constructor or the setters and comes back out unchanged through
 * the getters. No field is derived from another, and none is validated.
 */
package data.greendao.bean;

public class WdbSteps {

    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    /**
     * date and dateTime are separate strings, and the numeric parts below are not computed from
     * them. The code that fills the record must keep all of these consistent.
     */
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    private Integer upload;
    /**
     * A boxed Boolean has three states; unboxing a null subsection into a primitive boolean throws
     * NullPointerException.
     */
    private Boolean subsection;
    /**
     * steps, distance and calorie are independent; distance and calorie are not derived from steps
     * in this class.
     */
    private Integer steps;
    private Float distance;
    private Float calorie;
    /**
     * reserve0 and reserve1 carry no typed meaning here; whatever string is set is returned
     * unchanged.
     */
    private String reserve0;
    private String reserve1;

    public WdbSteps() {
    }

    /**
     * dateYear through upload are six consecutive Integer parameters. A transposed argument
     * compiles and silently stores the value in the wrong field.
     */
    public WdbSteps(Long id, String mid, String bleMac, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer upload, Boolean subsection, Integer steps, Float distance, Float calorie, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.dateTime = dateTime;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.upload = upload;
        this.subsection = subsection;
        this.steps = steps;
        this.distance = distance;
        this.calorie = calorie;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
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

    public Integer getDateHour() {
        return dateHour;
    }

    public void setDateHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
    }

    public Boolean getSubsection() {
        return subsection;
    }

    public void setSubsection(Boolean subsection) {
        this.subsection = subsection;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Float getCalorie() {
        return calorie;
    }

    public void setCalorie(Float calorie) {
        this.calorie = calorie;
    }

    public String getReserve0() {
        return reserve0;
    }

    public void setReserve0(String reserve0) {
        this.reserve0 = reserve0;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }
}
