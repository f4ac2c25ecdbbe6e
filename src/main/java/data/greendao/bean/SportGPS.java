/*
 * Holds one indexed, timestamped GPS point, with latitude and longitude as Double, plus date text,
 * two reserve strings and a data string. It is built empty, by id only, or with all ten fields. No
 * setter checks coordinate ranges, so any Double, including null, is accepted.
 */
package data.greendao.bean;

public class SportGPS {
    private Long id;
    private Long gpsIndex;                  //GPS记录索引
    private Integer gpsMode;               //GPS模式

    private Long gpsTimestamp;               //GPS记录时间戳

    private String date;                    //日期
    /**
     * A Double rather than a double, so a point can lack a coordinate; code that plots points or
     * computes distances must check both latitude and longitude for null before unboxing.
     */
    private Double latitude;              //纬度
    private Double longitude;          //经度


        private String reserve0;           //预留
        private String reserve1;           //预留
        private String data;                        //数据


    /**
     * Takes the ten values in field order, with latitude before longitude. Both are Double, so
     * swapping them still compiles and silently moves the point.
     */
    public SportGPS(Long id, Long gpsIndex, Integer gpsMode, Long gpsTimestamp,
            String date, Double latitude, Double longitude, String reserve0,
            String reserve1, String data) {
        this.id = id;
        this.gpsIndex = gpsIndex;
        this.gpsMode = gpsMode;
        this.gpsTimestamp = gpsTimestamp;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.reserve0 = reserve0;
        this.reserve1 = reserve1;
        this.data = data;
    }


    public SportGPS() {
    }


    /**
     * Sets only id and leaves the other nine fields null.
     */
    public SportGPS(Long id) {
        this.id = id;
    }


    public Long getGpsIndex() {
        return gpsIndex;
    }


    public void setGpsIndex(Long gpsIndex) {
        this.gpsIndex = gpsIndex;
    }


    public Integer getGpsMode() {
        return gpsMode;
    }


    public void setGpsMode(Integer gpsMode) {
        this.gpsMode = gpsMode;
    }


    public Long getGpsTimestamp() {
        return gpsTimestamp;
    }


    public void setGpsTimestamp(Long gpsTimestamp) {
        this.gpsTimestamp = gpsTimestamp;
    }


    public String getDate() {
        return date;
    }


    public void setDate(String date) {
        this.date = date;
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
