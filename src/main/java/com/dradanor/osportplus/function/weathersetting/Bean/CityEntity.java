/*
 * Models a city search result as nested beans. The top list holds one ListBean per matching city,
 * and each carries the city's id, name, coordinates, current temperatures, country and a list of
 * weather conditions. Every member is a private field with only a getter, so these objects are
 * filled by reflection-based parsing and are only read afterwards.
 */
package com.dradanor.osportplus.function.weathersetting.Bean;

import java.util.List;

/**
 * OpenWeatherMap answer of /data/2.5/find (cities matching a name, with their current weather),
 * parsed by Gson: field names are the JSON keys.
 */
public class CityEntity {
    /**
     * Gson leaves this null when the JSON has no list key; an empty array gives an empty list
     * instead, so callers should check for both.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private CoordBean coord;
        private MainBean main;
        private SysBean sys;
        /**
         * A JSON array, so one city can carry more than one condition entry; if the key is absent
         * the field stays null.
         */
        private List<WeatherBean> weather;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public CoordBean getCoord() {
            return coord;
        }

        public MainBean getMain() {
            return main;
        }

        public SysBean getSys() {
            return sys;
        }

        public List<WeatherBean> getWeather() {
            return weather;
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

        public static class MainBean {
            private double temp;
            /**
             * The underscored names must match the JSON keys temp_min and temp_max exactly;
             * renaming these fields stops them from being filled unless a serialized name is
             * added.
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

        public static class SysBean {
            private String country;

            public String getCountry() {
                return country;
            }
        }

        public static class WeatherBean {
            /**
             * Condition code, separate from the city id held in ListBean.
             */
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
