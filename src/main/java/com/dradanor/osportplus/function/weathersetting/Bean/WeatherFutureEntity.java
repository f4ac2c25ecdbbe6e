/*
 * Models a forecast answer: a status code, the city it is for, and a list of timed entries, each
 * carrying temperatures, weather conditions and its timestamp text. The nested classes mirror the
 * JSON nesting. They are distinct types from the same-named classes in the other weather beans, so
 * one cannot be passed where the other is expected.
 */
package com.dradanor.osportplus.function.weathersetting.Bean;

import java.util.List;

/**
 * OpenWeatherMap answer of /data/2.5/forecast (3-hour steps), parsed by Gson: field names are the
 * JSON keys. cod is a string in this answer ("200", "429").
 */
public class WeatherFutureEntity {
    /**
     * Compare it as a string, for example "200".equals(getCod()); an int comparison like the one
     * the current-weather bean allows does not compile here.
     */
    private String cod;
    private CityBean city;
    /**
     * Entries come in 3-hour steps, so one calendar day spans up to eight entries (24 / 3).
     */
    private List<ListBean> list;

    public String getCod() {
        return cod;
    }

    public CityBean getCity() {
        return city;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class CityBean {
        private int id;
        private String name;
        private String country;
        private CoordBean coord;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCountry() {
            return country;
        }

        public CoordBean getCoord() {
            return coord;
        }

        public static class CoordBean {
            private double lat;
            private double lon;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }
    }

    public static class ListBean {
        private MainBean main;
        private List<WeatherBean> weather;
        /** "yyyy-MM-dd HH:mm:ss" (UTC). */
        private String dt_txt;

        public MainBean getMain() {
            return main;
        }

        public List<WeatherBean> getWeather() {
            return weather;
        }

        public String getDt_txt() {
            return dt_txt;
        }

        public static class MainBean {
            private double temp;
            /**
             * The minimum and maximum belong to this one 3-hour entry; a daily range needs the
             * lowest and highest values across all of that day's entries.
             */
            private double temp_min;
            private double temp_max;

            public double getTemp() {
                return temp;
            }

            public double getTemp_min() {
                return temp_min;
            }

            public double getTemp_max() {
                return temp_max;
            }
        }

        public static class WeatherBean {
            private int id;
            private String main;
            private String description;

            public int getId() {
                return id;
            }

            public String getMain() {
                return main;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
