/*
 * Stores one profile entry as mutable fields: id, bleMac, a date and a dateTime string, dateWeek,
 * year and month as Integers, and weight, weightGoal and weightUnit as strings. Values go in
 * through the full constructor or the setters and come back unchanged from the getters, and no
 * field is validated, derived or kept in step with another.
 */
package data.greendao.bean;

public class MyProfile {

    private Long id;
    private String bleMac;
    private String date;
    private String dateTime;
    private Integer dateWeek;
    private Integer year;
    private Integer month;
    /**
     * Weight, goal and unit are separate strings that are never parsed here, so callers must parse
     * them, and null or non-numeric text is stored as given.
     */
    private String weight;
    private String weightGoal;
    private String weightUnit;

    public MyProfile() {
    }

    /**
     * Arguments are assigned by position, and the nine parameters after id are all String or
     * Integer, so swapping two of the same type still compiles and fills the wrong fields.
     */
    public MyProfile(Long id, String bleMac, String date, String dateTime, Integer dateWeek, Integer year, Integer month, String weight, String weightGoal, String weightUnit) {
        this.id = id;
        this.bleMac = bleMac;
        this.date = date;
        this.dateTime = dateTime;
        this.dateWeek = dateWeek;
        this.year = year;
        this.month = month;
        this.weight = weight;
        this.weightGoal = weightGoal;
        this.weightUnit = weightUnit;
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

    public Integer getDateWeek() {
        return dateWeek;
    }

    public void setDateWeek(Integer dateWeek) {
        this.dateWeek = dateWeek;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightGoal() {
        return weightGoal;
    }

    public void setWeightGoal(String weightGoal) {
        this.weightGoal = weightGoal;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }
}
