/*
 * Holds one sleep record: identity (id, mid, bleMac), the date as text plus year, month, week,
 * day, hour and minute parts, an upload value, a sleepMode code, and the light, deep and sober
 * amounts. All 19 fields are wrapper types; the no-argument constructor leaves them null, and they
 * are set one by one or all at once. Nothing here sums light, deep and sober or checks them
 * against sleepMode, so those relations hold only if the code that fills the record keeps them.
 */
package data.greendao.bean;

public class WdbSleep {

    /** 唯一值 */
    private Long id;
    /** 云端唯一 映射 */
    private String mid;
    /** 手表mac地址 */
    private String bleMac;
    /** 日期 */
    private String date;
    /** 数据是否分段 */
    private Boolean subsection;
    /** 日期年 */
    private Integer dateYear;
    /** 日期月 */
    private Integer dateMonth;
    /** 日期周 */
    private Integer dateWeek;
    /** 日期日 */
    private Integer dateDay;
    /** 上传状态 */
    private Integer upload;
    /** 日期小时 */
    private Integer dateHour;
    /** 日期分钟 */
    private Integer dateMin;
    /** 睡眠状态 */
    private Integer sleepMode;
    /**
     * 浅睡 */
    private Integer light;
    /**
     * 深睡 */
    private Integer deep;
    /**
     * 清醒 */
    private Integer sober;
    /** 备注/预留数据 */
    private String data;
    /** 备用字段 */
    private String reserve0;
    /** 备用字段 */
    private String reserve1;


    /**
     * Takes all 19 values in field order, with data placed before reserve0 and reserve1, whereas
     * StepsC takes data last. Eleven Integer parameters run without a break from dateYear to
     * sober, upload among them, so any two swapped in a call still compile and end up in each
     * other's fields.
     */
    public WdbSleep(Long id, String mid, String bleMac, String date,
            Boolean subsection, Integer dateYear, Integer dateMonth,
            Integer dateWeek, Integer dateDay, Integer upload, Integer dateHour,
            Integer dateMin, Integer sleepMode, Integer light, Integer deep,
            Integer sober, String data, String reserve0, String reserve1) {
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
        this.sleepMode = sleepMode;
        this.light = light;
        this.deep = deep;
        this.sober = sober;
        this.data = data;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }


    public WdbSleep() {
    }


    /**
     * Sets only id and leaves the other 18 fields null.
     */
    public WdbSleep(Long id) {
        this.id = id;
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


    /**
     * Compare upload values with equals rather than ==, because == checks object identity and
     * matches reliably only for cached Integers from -128 to 127.
     */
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


    /**
     * Returns the code as stored, and this class defines no constants for it. A switch needs a
     * null check first, because switching on a null Integer throws NullPointerException.
     */
    public Integer getSleepMode() {
        return sleepMode;
    }


    public void setSleepMode(Integer sleepMode) {
        this.sleepMode = sleepMode;
    }


    /**
     * light, deep and sober are separate Integers, so light + deep + sober unboxes each one and
     * throws NullPointerException if any is null; check or default each value first.
     */
    public Integer getLight() {
        return light;
    }


    public void setLight(Integer light) {
        this.light = light;
    }


    public Integer getDeep() {
        return deep;
    }


    public void setDeep(Integer deep) {
        this.deep = deep;
    }


    public Integer getSober() {
        return sober;
    }


    public void setSober(Integer sober) {
        this.sober = sober;
    }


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
