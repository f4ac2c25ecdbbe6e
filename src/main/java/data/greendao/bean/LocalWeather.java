/*
 * Holds one weather entry for a city: cityId and names, Double latitude and longitude, current,
 * maximum and minimum temperatures, an integer weatherCode with name and description strings, an
 * isfuture flag and a date string. Values are stored exactly as given: the class converts no
 * units, does not check that minTemp is at most currTemp and maxTemp, and does not tie weatherName
 * or weatherDescribe to weatherCode. Unlike the device beans it has no mid, bleMac or upload
 * field.
 */
package data.greendao.bean;

public class LocalWeather {

    private Long id;
    private Integer cityId;
    private String cityName;
    private String countryName;
    /**
     * latitude and longitude are Doubles with no range check, and both stay null until set.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Constructor order is currTemp, maxTemp, minTemp; passing 18.0, 25.0, 12.0 gives current 18,
     * max 25, min 12, and passing the min before the max compiles and stores them swapped.
     */
    private Double currTemp;
    private Double maxTemp;
    private Double minTemp;
    private Integer weatherCode;
    private String weatherName;
    private String weatherDescribe;
    /**
     * The accessors are getIsfuture and setIsfuture, matching this lower-case field name exactly.
     */
    private Boolean isfuture;
    private String date;

    public LocalWeather() {
    }

    /**
     * latitude through minTemp are five adjacent Double parameters, and weatherName and
     * weatherDescribe two adjacent Strings, so positions within those runs can be swapped without
     * a compile error.
     */
    public LocalWeather(Long id, Integer cityId, String cityName, String countryName, Double latitude, Double longitude, Double currTemp, Double maxTemp, Double minTemp, Integer weatherCode, String weatherName, String weatherDescribe, Boolean isfuture, String date) {
        this.id = id;
        this.cityId = cityId;
        this.cityName = cityName;
        this.countryName = countryName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.currTemp = currTemp;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.weatherCode = weatherCode;
        this.weatherName = weatherName;
        this.weatherDescribe = weatherDescribe;
        this.isfuture = isfuture;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getCurrTemp() {
        return currTemp;
    }

    public void setCurrTemp(Double currTemp) {
        this.currTemp = currTemp;
    }

    public Double getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(Double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public Double getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(Double minTemp) {
        this.minTemp = minTemp;
    }

    public Integer getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(Integer weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }

    public String getWeatherDescribe() {
        return weatherDescribe;
    }

    public void setWeatherDescribe(String weatherDescribe) {
        this.weatherDescribe = weatherDescribe;
    }

    /**
     * Returns null until set; unboxing it in a condition throws NullPointerException.
     */
    public Boolean getIsfuture() {
        return isfuture;
    }

    public void setIsfuture(Boolean isfuture) {
        this.isfuture = isfuture;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
