/*
 * Holds one indexed, timestamped record of sport values: steps, distance, calories, pace, heart
 * rate and altitude, all boxed so any of them can be null. The time is stored twice, once as
 * deltaTimestamp and once as date with dateHour and dateMin. Nothing in the class keeps these in
 * step, so whoever sets one must set the others. Unlike Sport2503, the values are numbers rather
 * than text, and the class is not Serializable.
 */
package data.greendao.bean;

public class SportDelta {
    public SportDelta() {

    }

    /**
     * Sets only id and leaves the other 15 fields null.
     */
    public SportDelta(Long id) {
        this.id = id;
    }

    /**
     * The fields are declared after two of the constructors, but in the same order the full
     * constructor takes them.
     */
    private Long id;
    private Long deltaIndex;               //记录索引
    private Integer deltaMode;

    /**
     * A Long, so values beyond Integer.MAX_VALUE (2147483647) fit without overflow; the class does
     * not say which unit it counts.
     */
    private Long deltaTimestamp;               //记录时间戳

    private String date;                    //日期
    private Integer dateHour;               //日期小时
    private Integer dateMin;                //日期分钟
    private Integer deltaStep;              //运动步数
    private Integer deltaDistance;          //运动距离
    private Integer deltaCalorie;  //运动卡路里
    private Integer deltaPace;              //运动配速

    private Integer heartRate;          //心率
    private Integer altitude;           //海拔
    private String reserve0;           //预留
    private String reserve1;           //预留
    private String data;                        //数据

    /**
     * Takes all 16 values in field order, id first and data last. Eight Integer parameters run
     * without a break from dateHour to altitude, so two swapped arguments compile and are stored
     * silently in the wrong fields.
     */
    public SportDelta(Long id, Long deltaIndex, Integer deltaMode,
            Long deltaTimestamp, String date, Integer dateHour,
            Integer dateMin, Integer deltaStep, Integer deltaDistance,
            Integer deltaCalorie, Integer deltaPace, Integer heartRate,
            Integer altitude, String reserve0, String reserve1, String data) {
        this.id = id;
        this.deltaIndex = deltaIndex;
        this.deltaMode = deltaMode;
        this.deltaTimestamp = deltaTimestamp;
        this.date = date;
        this.dateHour = dateHour;
        this.dateMin = dateMin;
        this.deltaStep = deltaStep;
        this.deltaDistance = deltaDistance;
        this.deltaCalorie = deltaCalorie;
        this.deltaPace = deltaPace;
        this.heartRate = heartRate;
        this.altitude = altitude;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
        this.data = data;
    }

    public Long getDeltaIndex() {
        return deltaIndex;
    }

    public void setDeltaIndex(Long deltaIndex) {
        this.deltaIndex = deltaIndex;
    }

    public Integer getDeltaMode() {
        return deltaMode;
    }

    public void setDeltaMode(Integer deltaMode) {
        this.deltaMode = deltaMode;
    }

    public Long getDeltaTimestamp() {
        return deltaTimestamp;
    }

    public void setDeltaTimestamp(Long deltaTimestamp) {
        this.deltaTimestamp = deltaTimestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public Integer getDeltaStep() {
        return deltaStep;
    }

    public void setDeltaStep(Integer deltaStep) {
        this.deltaStep = deltaStep;
    }

    public Integer getDeltaDistance() {
        return deltaDistance;
    }

    public void setDeltaDistance(Integer deltaDistance) {
        this.deltaDistance = deltaDistance;
    }

    public Integer getDeltaCalorie() {
        return deltaCalorie;
    }

    public void setDeltaCalorie(Integer deltaCalorie) {
        this.deltaCalorie = deltaCalorie;
    }

    public Integer getDeltaPace() {
        return deltaPace;
    }

    public void setDeltaPace(Integer deltaPace) {
        this.deltaPace = deltaPace;
    }

    /**
     * Boxed like every value here, so a missing reading is null, and unboxing it to an int without
     * a check throws NullPointerException.
     */
    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getAltitude() {
        return altitude;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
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
