/*
 * Declares the Retrofit endpoints for a weather HTTP API: current conditions, forecasts and find
 * lookups, each keyed by city name, city id or latitude and longitude. Callers pass the key as
 * APPID, plus units and, on some methods, lang. getCity returns a raw Call whose body the caller
 * must execute and parse itself. Every other method returns an RxJava Observable of a parsed bean,
 * which needs a matching call adapter and converter registered on the Retrofit instance.
 */
package com.dradanor.osportplus.function.weathersetting.Service;

import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService
{
    /**
     * The path carries a fixed callback query, so this request also sends callback along with q,
     * units and APPID.
     */
    @GET("/data/2.5/find?callback=?")
    Call<ResponseBody> getCity(@Query("q")String query  , @Query("units")String units, @Query("APPID")String keyId);

    /**
     * Parameter order differs between methods, so callers must follow each signature; the query
     * names come from the annotations, not from the order.
     */
    @GET("/data/2.5/weather?")
    Observable<WeatherEntity> getWeatherForCity(@Query("q")String name  , @Query("APPID")String keyId, @Query("units")String units, @Query("lang")String lang);

    @GET("/data/2.5/weather?")
    Observable<WeatherEntity> getWeatherForCityId(@Query("id")String cityId, @Query("APPID")String keyId, @Query("units")String units);

    @GET("/data/2.5/weather?")
    Observable<WeatherEntity> getWeatherForGps(@Query("lat")String lat, @Query("lon")String lon,  @Query("APPID")String keyId, @Query("units")String units,  @Query("lang")String lang);

    @GET("/data/2.5/forecast?")
    Observable<WeatherFutureEntity> getFutureWeatherForCity(@Query("q")String name  , @Query("APPID")String keyId, @Query("units")String units, @Query("lang")String lang);

    @GET("/data/2.5/forecast?")
    Observable<WeatherFutureEntity> getFutureWeatherForCityId(@Query("id")String cityId, @Query("APPID")String keyId, @Query("units")String units, @Query("lang")String lang);

    @GET("/data/2.5/forecast?")
    Observable<WeatherFutureEntity> getFutureWeatherForGps(@Query("lat")String lat, @Query("lon")String lon,  @Query("APPID")String keyId, @Query("units")String units, @Query("lang")String lang);

    @GET("/data/2.5/find?")
    Observable<CityEntity> getCityWeatherForId(@Query("id")String id, @Query("APPID")String keyId, @Query("units")String units);

    @GET("/data/2.5/find?")
    Observable<CityEntity> getAroundWeatherForGps(@Query("lat")String lat, @Query("lon")String lon,  @Query("cnt")String cnt, @Query("APPID")String keyId, @Query("units")String units);

}
