/*
 * Stores a remind entry for the device named by bleMac. It has remind and open flags, Integer
 * deviceType, serial and type codes, a start and end time held as separate hour and minute fields,
 * a repeat string, an interval and a threshold. Values are stored as given with no range checks,
 * so hours outside 0-23 or minutes outside 0-59 pass through unchanged.
 */
package data.greendao.bean;

public class BLERemind {

    private Long id;
    private String bleMac;
    /**
     * remind and open are two independent Boolean flags that nothing here links, and either may be
     * null.
     */
    private Boolean remind;
    /**
     * deviceType, serial and type are bare Integer codes. This class defines no constants for them
     * and accepts any value.
     */
    private Integer deviceType;
    private Integer serial;
    private Integer type;
    private Boolean open;
    /**
     * The window is split into four Integer fields rather than one time value. Nothing checks that
     * start comes before end, so a span such as 22:00 to 06:00 is stored as startHour 22 and
     * endHour 6, and the reader must interpret it.
     */
    private Integer startHour;
    private Integer startMinute;
    private Integer endHour;
    private Integer endMinute;
    /**
     * repeat is a String rather than a set or bitmask, so its format is whatever the caller
     * writes.
     */
    private String repeat;
    /**
     * interval and threshold carry no unit here and may be zero, negative or null.
     */
    private Integer interval;
    private Integer threshold;
    private String reserve0;
    private String reserve1;

    public BLERemind() {
    }

    public BLERemind(Long id, String bleMac, Boolean remind, Integer deviceType, Integer serial, Integer type, Boolean open, Integer startHour, Integer startMinute, Integer endHour, Integer endMinute, String repeat, Integer interval, Integer threshold, String reserve0, String reserve1) {
        this.id = id;
        this.bleMac = bleMac;
        this.remind = remind;
        this.deviceType = deviceType;
        this.serial = serial;
        this.type = type;
        this.open = open;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.repeat = repeat;
        this.interval = interval;
        this.threshold = threshold;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public Boolean getRemind() {
        return remind;
    }

    public void setRemind(Boolean remind) {
        this.remind = remind;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getSerial() {
        return serial;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public Integer getStartHour() {
        return startHour;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public Integer getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(Integer startMinute) {
        this.startMinute = startMinute;
    }

    public Integer getEndHour() {
        return endHour;
    }

    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    public Integer getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(Integer endMinute) {
        this.endMinute = endMinute;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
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
