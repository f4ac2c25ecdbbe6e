/*
 * Holds one ECG measurement record as a mutable, Serializable bean. It carries identifiers, date,
 * time and date-time strings, blood-pressure and heart-rate values, five index values, and the ECG
 * and PPG sample data, each held as a single string. Instances come from one of three constructors
 * and are then read or changed through the getters and setters, with nothing validated or derived.
 * The eight-argument constructor fills only the first eight fields and leaves the heart rate, the
 * indexes and the sample strings null until they are set.
 */
package data.greendao.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Any field change
 * alters it, and previously serialized instances then fail to deserialize.
 */
public class ZHECGOffLineEcg implements Serializable {

    private Long id;
    private String mid;
    private String bleMac;
    private String date;
    /**
     * date, time and dateTime are three independent strings. Nothing here keeps dateTime equal to
     * a combination of the other two.
     */
    private String time;
    private String dateTime;
    private Integer ecgSBP;
    private Integer ecgDBP;
    private Integer ecgHR;
    /**
     * The five index fields are plain Integers with no range check; each returns exactly what was
     * last set, or null.
     */
    private Integer healthHrvIndex;
    private Integer healthFatigueIndex;
    private Integer healthLoadIndex;
    private Integer healthBodyIndex;
    /**
     * The field is spelled healtHeartIndex, and its accessors use the same spelling. Any code that
     * looks up fields or accessors by name must use it as it stands.
     */
    private Integer healtHeartIndex;
    /**
     * The sample arrays are held as strings, so their element format is fixed by whatever code
     * writes them. This class neither parses nor checks that format.
     */
    private String ecgDataArr;
    private String ppgDataArr;

    public ZHECGOffLineEcg() {
    }

    /**
     * Leaves ecgHR, the five index fields and both data strings null. Code that reads them after
     * this constructor must handle null.
     */
    public ZHECGOffLineEcg(Long id, String mid, String bleMac, String date, String time, String dateTime, Integer ecgSBP, Integer ecgDBP) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.time = time;
        this.dateTime = dateTime;
        this.ecgSBP = ecgSBP;
        this.ecgDBP = ecgDBP;
    }

    /**
     * The Integer parameters from ecgSBP through healtHeartIndex share one type, so the argument
     * order must match exactly or values land in the wrong fields.
     */
    public ZHECGOffLineEcg(Long id, String mid, String bleMac, String date, String time, String dateTime, Integer ecgSBP, Integer ecgDBP, Integer ecgHR, Integer healthHrvIndex, Integer healthFatigueIndex, Integer healthLoadIndex, Integer healthBodyIndex, Integer healtHeartIndex, String ecgDataArr, String ppgDataArr) {
        this.id = id;
        this.mid = mid;
        this.bleMac = bleMac;
        this.date = date;
        this.time = time;
        this.dateTime = dateTime;
        this.ecgSBP = ecgSBP;
        this.ecgDBP = ecgDBP;
        this.ecgHR = ecgHR;
        this.healthHrvIndex = healthHrvIndex;
        this.healthFatigueIndex = healthFatigueIndex;
        this.healthLoadIndex = healthLoadIndex;
        this.healthBodyIndex = healthBodyIndex;
        this.healtHeartIndex = healtHeartIndex;
        this.ecgDataArr = ecgDataArr;
        this.ppgDataArr = ppgDataArr;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Integer getEcgSBP() {
        return ecgSBP;
    }

    public void setEcgSBP(Integer ecgSBP) {
        this.ecgSBP = ecgSBP;
    }

    public Integer getEcgDBP() {
        return ecgDBP;
    }

    public void setEcgDBP(Integer ecgDBP) {
        this.ecgDBP = ecgDBP;
    }

    public Integer getEcgHR() {
        return ecgHR;
    }

    public void setEcgHR(Integer ecgHR) {
        this.ecgHR = ecgHR;
    }

    public Integer getHealthHrvIndex() {
        return healthHrvIndex;
    }

    public void setHealthHrvIndex(Integer healthHrvIndex) {
        this.healthHrvIndex = healthHrvIndex;
    }

    public Integer getHealthFatigueIndex() {
        return healthFatigueIndex;
    }

    public void setHealthFatigueIndex(Integer healthFatigueIndex) {
        this.healthFatigueIndex = healthFatigueIndex;
    }

    public Integer getHealthLoadIndex() {
        return healthLoadIndex;
    }

    public void setHealthLoadIndex(Integer healthLoadIndex) {
        this.healthLoadIndex = healthLoadIndex;
    }

    public Integer getHealthBodyIndex() {
        return healthBodyIndex;
    }

    public void setHealthBodyIndex(Integer healthBodyIndex) {
        this.healthBodyIndex = healthBodyIndex;
    }

    public Integer getHealtHeartIndex() {
        return healtHeartIndex;
    }

    public void setHealtHeartIndex(Integer healtHeartIndex) {
        this.healtHeartIndex = healtHeartIndex;
    }

    public String getEcgDataArr() {
        return ecgDataArr;
    }

    public void setEcgDataArr(String ecgDataArr) {
        this.ecgDataArr = ecgDataArr;
    }

    public String getPpgDataArr() {
        return ppgDataArr;
    }

    public void setPpgDataArr(String ppgDataArr) {
        this.ppgDataArr = ppgDataArr;
    }
}
