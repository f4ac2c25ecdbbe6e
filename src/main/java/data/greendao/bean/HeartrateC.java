/*
 * Holds one record with an integer bmp and a data string, tagged with id, mid, upload, bleMac, an
 * integer protocolVersion, dateTime and date strings, and year, month, week, day and hour
 * integers. Its field order differs from the other heart-rate beans: upload and protocolVersion
 * come right after mid, before bleMac, and dateTime comes before date, and the constructor follows
 * this order. No field is derived or checked, and all fourteen start null under the no-argument
 * constructor.
 */
package data.greendao.bean;

public class HeartrateC {

    private Long id;
    private String mid;
    private Integer upload;
    private String bleMac;
    /**
     * protocolVersion is stored as given; nothing in this class branches on it or reads data
     * according to it.
     */
    private Integer protocolVersion;
    private String dateTime;
    private String date;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    /**
     * bmp is the only numeric reading here; getBmp returns null, not 0, until it is set.
     */
    private Integer bmp;
    private String data;

    public HeartrateC() {
    }

    /**
     * The third parameter is the Integer upload, not bleMac as in FitCloudHR, so an argument list
     * copied from there fails to compile; but dateTime and date are both Strings in swapped order
     * relative to FitCloudHR, so that mix-up compiles silently.
     */
    public HeartrateC(Long id, String mid, Integer upload, String bleMac, Integer protocolVersion, String dateTime, String date, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Integer bmp, String data) {
        this.id = id;
        this.mid = mid;
        this.upload = upload;
        this.bleMac = bleMac;
        this.protocolVersion = protocolVersion;
        this.dateTime = dateTime;
        this.date = date;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.bmp = bmp;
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

    public Integer getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(Integer protocolVersion) {
        this.protocolVersion = protocolVersion;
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

    public Integer getDateHour() {
        return dateHour;
    }

    public void setDateHour(Integer dateHour) {
        this.dateHour = dateHour;
    }

    public Integer getBmp() {
        return bmp;
    }

    public void setBmp(Integer bmp) {
        this.bmp = bmp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
