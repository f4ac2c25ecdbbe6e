/*
 * Holds one heart-rate record as a mutable bean. It carries identifiers, a date-time string and a
 * date string, an upload marker, date parts from year to hour, a timing flag, a recent value,
 * maximum, minimum and average values for sleep and for day, a string payload and two spare
 * strings. It is filled by the all-argument constructor or the setters and read back unchanged by
 * the getters. No field is derived from another, so the code that creates a record must keep the
 * date fields and summary values consistent.
 */
package data.greendao.bean;

public class ZhEcgHeartRate {

    private Long id;
    private String mid;
    private String bleMac;
    /**
     * dateTime here and date below are separate strings, with no link kept between them or to the
     * numeric date parts.
     */
    private String dateTime;
    private Integer upload;
    private Integer dateYear;
    private Integer dateMonth;
    private Integer dateWeek;
    private Integer dateDay;
    private Integer dateHour;
    /**
     * timing is a boxed Boolean, so null is a third state; unboxing a null into a primitive
     * boolean throws NullPointerException.
     */
    private Boolean timing;
    private String date;
    private Integer recent;
    /**
     * Nothing here enforces sleepMin <= sleepAvg <= sleepMax, or the same order for the day
     * values. For example, sleepMax 58 with sleepMin 62 is stored as given.
     */
    private Integer sleepMax;
    private Integer sleepMin;
    private Integer sleepAvg;
    private Integer dayMax;
    private Integer dayMin;
    private Integer dayAvg;
    /**
     * data is an opaque string here; its layout is set by the code that writes it, and it is
     * neither parsed nor checked.
     */
    private String data;
    private String reserve0;
    private String reserve1;

    public ZhEcgHeartRate() {
    }

    /**
     * upload sits between dateTime and dateYear, and date comes after timing rather than next to
     * dateTime, so positional callers must follow this exact order. The Integer runs from upload
     * to dateHour and from recent to dayAvg compile silently if two arguments are swapped.
     */
    public ZhEcgHeartRate(Long id, String mid, String bleMac, String dateTime, Integer upload, Integer dateYear, Integer dateMonth, Integer dateWeek, Integer dateDay, Integer dateHour, Boolean timing, String date, Integer recent, Integer sleepMax, Integer sleepMin, Integer sleepAvg, Integer dayMax, Integer dayMin, Integer dayAvg, String data, String reserve0, String reserve1) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.dateTime = dateTime;
        this.upload = upload;
        this.dateYear = dateYear;
        this.dateMonth = dateMonth;
        this.dateWeek = dateWeek;
        this.dateDay = dateDay;
        this.dateHour = dateHour;
        this.timing = timing;
        this.date = date;
        this.recent = recent;
        this.sleepMax = sleepMax;
        this.sleepMin = sleepMin;
        this.sleepAvg = sleepAvg;
        this.dayMax = dayMax;
        this.dayMin = dayMin;
        this.dayAvg = dayAvg;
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getUpload() {
        return upload;
    }

    public void setUpload(Integer upload) {
        this.upload = upload;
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

    public Boolean getTiming() {
        return timing;
    }

    public void setTiming(Boolean timing) {
        this.timing = timing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getRecent() {
        return recent;
    }

    public void setRecent(Integer recent) {
        this.recent = recent;
    }

    public Integer getSleepMax() {
        return sleepMax;
    }

    public void setSleepMax(Integer sleepMax) {
        this.sleepMax = sleepMax;
    }

    public Integer getSleepMin() {
        return sleepMin;
    }

    public void setSleepMin(Integer sleepMin) {
        this.sleepMin = sleepMin;
    }

    public Integer getSleepAvg() {
        return sleepAvg;
    }

    public void setSleepAvg(Integer sleepAvg) {
        this.sleepAvg = sleepAvg;
    }

    public Integer getDayMax() {
        return dayMax;
    }

    public void setDayMax(Integer dayMax) {
        this.dayMax = dayMax;
    }

    public Integer getDayMin() {
        return dayMin;
    }

    public void setDayMin(Integer dayMin) {
        this.dayMin = dayMin;
    }

    public Integer getDayAvg() {
        return dayAvg;
    }

    public void setDayAvg(Integer dayAvg) {
        this.dayAvg = dayAvg;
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
