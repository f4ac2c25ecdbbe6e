/*
 * Holds the same seventeen fields as FitCloudHR, with the same names, types and constructor order,
 * but as a separate type, so an instance of one cannot be passed where the other is expected and
 * moving a record between them needs each field copied by hand. Each record keeps an integer
 * HeartRate, a data string and a moment stored both as date and dateTime strings and as year,
 * month, week, day and hour integers, with no link kept between them. All fields are boxed and
 * start null under the no-argument constructor.
 */
package data.greendao.bean;

public class HR2503 {

    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    private String dateTime;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    /**
     * upload is an Integer, not a Boolean, so any int value can be stored; no set of allowed
     * values is enforced here.
     */
    private Integer upload;
    private Boolean history;
    /**
     * historyIntact is independent of history; setting one leaves the other unchanged, so a record
     * can carry any combination, including null.
     */
    private Boolean historyIntact;
    /**
     * Capitalised field name, reached from outside only through getHeartRate and setHeartRate
     * because it is private.
     */
    private Integer HeartRate;
    private String data;
    private String reserve0;
    private String reserve1;

    public HR2503() {
    }

    /**
     * Positional constructor; dateYear through upload are six consecutive Integers, so passing
     * dateHour before dateDay, for example, compiles and stores each value in the other field.
     */
    public HR2503(Long id, String mid, String bleMac, String date, String dateTime, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer upload, Boolean history, Boolean historyIntact, Integer HeartRate, String data, String reserve0, String reserve1) {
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
        this.history = history;
        this.historyIntact = historyIntact;
        this.HeartRate = HeartRate;
        this.data = data;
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

    public Boolean getHistory() {
        return history;
    }

    public void setHistory(Boolean history) {
        this.history = history;
    }

    /**
     * Returns null until set; a caller that unboxes it without checking gets a
     * NullPointerException.
     */
    public Boolean getHistoryIntact() {
        return historyIntact;
    }

    public void setHistoryIntact(Boolean historyIntact) {
        this.historyIntact = historyIntact;
    }

    public Integer getHeartRate() {
        return HeartRate;
    }

    public void setHeartRate(Integer HeartRate) {
        this.HeartRate = HeartRate;
    }

    /**
     * The data string is stored and returned unchanged; nothing here parses it or checks it
     * against HeartRate.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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
