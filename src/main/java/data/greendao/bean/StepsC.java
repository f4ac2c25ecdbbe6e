/*
 * Holds one step record with 21 fields: identity (id, mid, bleMac), an upload value, a subsection
 * Boolean, the time as text plus year, month, week, day and hour parts, and paired current and
 * whole-day values for steps, distance and calories. Every field is a wrapper type, so any of them
 * may be null. The class fills nothing in itself; it is created empty, by id, or with every value,
 * then read and changed through getters and setters. No field is derived from another, so dayStep
 * is not summed from step here, and callers must keep the pairs and the date parts consistent.
 */
package data.greendao.bean;

public class StepsC {
    /** 唯一值 */
    private Long id;
    /** 云端唯一 映射 */
    private String mid;
    /** 上传状态 */
    private Integer upload;
    /** 手表mac地址 */
    private String bleMac;
    /** 数据是否分段 */
    private Boolean subsection;
    /** 时间 */
    private String dateTime;
    /** 日期 */
    private String date;
    /** 日期年 */
    private Integer dateYear;
    /** 日期月 */
    private Integer dateMonth;
    /** 日期周 */
    private Integer dateWeek;
    /** 日期日 */
    private Integer dateDay;
    /** 日期小时 */
    private Integer dateHour;
    /** 当前运动步数 */
    private Integer step;
    /** 当天运动步数 */
    private Integer dayStep;
    /** 当前运动距离 */
    private Float distance;
    /** 当天运动距离 */
    private Float dayDistance;
    /** 当前运动卡路里 */
    private Float calories;
    /** 当天运动卡路里 */
    private Float dayCalories;

    /**数据预留0*/
    private String reserve0;
    /**数据预留1*/
    private String reserve1;
    /**备注*/
    private String data;


    /**
     * Takes all 21 values in field order, which puts upload third, unlike Sport2503 where Upload
     * comes last. step and dayStep are adjacent Integers, and the four Floats follow as distance,
     * dayDistance, calories, dayCalories, so swapping a current value with its day value compiles
     * without error.
     */
    public StepsC(Long id, String mid, Integer upload, String bleMac,
            Boolean subsection, String dateTime, String date, Integer dateYear,
            Integer dateMonth, Integer dateWeek, Integer dateDay,
            Integer dateHour, Integer step, Integer dayStep, Float distance,
            Float dayDistance, Float calories, Float dayCalories, String reserve0,
            String reserve1, String data) {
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
        this.dateHour = dateHour;
        this.step = step;
        this.dayStep = dayStep;
        this.distance = distance;
        this.dayDistance = dayDistance;
        this.calories = calories;
        this.dayCalories = dayCalories;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
        this.data = data;
    }


    public StepsC() {
    }


    /**
     * Sets only id and leaves the other 20 fields null.
     */
    public StepsC(Long id) {
        this.id = id;
    }


    public Integer getUpload() {
        return upload;
    }


    public void setUpload(Integer upload) {
        this.upload = upload;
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
     * Returns a Boolean that is null until it is set, so writing if (getSubsection()) throws
     * NullPointerException on such a record, while Boolean.TRUE.equals(getSubsection()) treats
     * null as false.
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


    /**
     * Stored as given, and nothing here computes it from the year, month and day, so it can
     * disagree with them if they are set separately.
     */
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


    public Integer getStep() {
        return step;
    }


    public void setStep(Integer step) {
        this.step = step;
    }


    public Integer getDayStep() {
        return dayStep;
    }


    public void setDayStep(Integer dayStep) {
        this.dayStep = dayStep;
    }


    /**
     * A Float keeps about seven significant decimal digits, so a value such as 1234567.8 cannot be
     * held exactly; compare distances with a tolerance rather than with ==.
     */
    public Float getDistance() {
        return distance;
    }


    public void setDistance(Float distance) {
        this.distance = distance;
    }


    public Float getDayDistance() {
        return dayDistance;
    }


    public void setDayDistance(Float dayDistance) {
        this.dayDistance = dayDistance;
    }


    public Float getCalories() {
        return calories;
    }


    public void setCalories(Float calories) {
        this.calories = calories;
    }


    public Float getDayCalories() {
        return dayCalories;
    }


    public void setDayCalories(Float dayCalories) {
        this.dayCalories = dayCalories;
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


    public String getData() {
        return data;
    }


    public void setData(String data) {
        this.data = data;
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }
}
