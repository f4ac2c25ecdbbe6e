/*
 * Defines the two sides of the weather screen: the presenter looks up weather by coordinates or
 * city, and the view receives rows, a city name, an error text or a no-data signal.
 */
package com.dradanor.osportplus.function.weathersetting.Contract;

import data.greendao.bean.LocalWeather;

import java.util.List;

public interface IWeatherContract {

    interface Presenter{
        public void getLocalWeatherForGps(String Latitude,String Longitude);
        public void getLocalWeatherForCity(String city);
    }

    interface ContractView{
        public void DateError(String code);

        public void showLocalDate(List<LocalWeather> localWeathers);

        public void showCityName(String cityName);

        /**
         * Called when nothing is cached for today, so the view can reset itself without data.
         */
        public void notLocalDate();
    }
}
