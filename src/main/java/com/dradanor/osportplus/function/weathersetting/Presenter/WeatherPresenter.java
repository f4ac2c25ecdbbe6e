/*
 * Fetches current weather and forecasts from a remote API, stores one LocalWeather row per
 * returned entry stamped with a date, and reports to an IWeatherContract.ContractView.
 * getLocalWeatherForCity decides on each call whether today's stored current reading and forecast
 * are still fresh, using sync timestamps and shielding hours from PreferencesHelper. Stale or
 * missing data triggers getCity, which uses a Retrofit callback, and getFutureDate, which uses
 * RxJava, and both write rows that later date and city queries find. getLocalWeatherForGps only
 * reads today's stored rows and never calls the network.
 */
package com.dradanor.osportplus.function.weathersetting.Presenter;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weathersetting.Bean.CityEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.function.weathersetting.Contract.IWeatherContract;
import com.dradanor.osportplus.function.weathersetting.Service.WeatherService;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.LocalWeather;
import data.greendao.dao.LocalWeatherDao;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WeatherPresenter implements IWeatherContract.Presenter {
    private static final String TAG = "WeatherPresenter";
    /**
     * Base address of the weather service; the weather.baseUrl system property replaces the
     * default when it is set.
     */
    String BaseUrl = System.getProperty("weather.baseUrl", "https://api.openweathermap.org");
    /**
     * Receives results and errors; it is set once in the constructor.
     */
    IWeatherContract.ContractView mView;
    /**
     * Holds the raw and then the trimmed body of the last current-weather reply; only getCity
     * writes it.
     */
    String jsonCity = "";
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new WeatherInterceptor())
            .build();

    public WeatherPresenter(IWeatherContract.ContractView contractView) {
        mView = contractView;
    }

    /**
     * Asks the service for current weather matching the city text, saves every returned entry, and
     * shows them all, or reports a failure to the view.
     */
    public void getCity(String city) {
        Retrofit retorfit = Utils.getRetorfit(true, BaseUrl);
        Slog.d("根据城市查询天气   " + city);
        // Requests metric units with the application's weather key and takes the reply as a raw
        // body so it can be trimmed before Gson sees it.
        retorfit.create(WeatherService.class).getCity(city, "metric", OsportApplication.getWeatherKey())
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A reply without a body, such as one with an error status, makes body() null,
                    // so this line throws and the catch below reports the error.
                    jsonCity = response.body().string();
                    // Removes the first two characters and the last one before parsing, so the
                    // body must be wrapped in exactly that many extra characters or Gson will
                    // fail; parse errors are logged and reported to the view.
                    jsonCity = jsonCity.substring(2, jsonCity.length() - 1);
                    Slog.d("getCity: dierge  接收到数据   " + jsonCity);
                    CityEntity cityEntity = new Gson().fromJson(jsonCity, CityEntity.class);
                    // An empty or null JSON value parses to null, and then the view gets no call
                    // at all from this request.
                    if (cityEntity != null) {
                        Slog.d("getCity:  接收到数据   " + cityEntity.toString());
                        List<LocalWeather> localWeathers = saveCityEntity(cityEntity);
                        mView.showLocalDate(localWeathers);
                        OsportApplication.logEvent("find", true, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Slog.d("onResponse: 解析异常  " + e.toString());
                    mView.DateError(UIUtils.getString(R.string.city_search_error));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no network end here and show the same error text as a
                // parse failure.
                mView.DateError(UIUtils.getString(R.string.city_search_error));
                Slog.d("onFailure   call " + call.toString());
                Slog.d("onFailure   t " + t.toString());
                OsportApplication.logEvent("find", false, false);
            }
        });
    }

    /**
     * Turns each entry of the reply into a LocalWeather row, stores it, and returns the rows in
     * reply order for display.
     */
    private List<LocalWeather> saveCityEntity(CityEntity cityEntity) {
        List<LocalWeather> list = new ArrayList<>();
        for (CityEntity.ListBean bean : cityEntity.getList()) {
            CityEntity.ListBean.MainBean main = bean.getMain();
            List<CityEntity.ListBean.WeatherBean> weather = bean.getWeather();
            LocalWeather localWeather = new LocalWeather();
            localWeather.setCurrTemp(main.getTemp());
            localWeather.setMaxTemp(main.getTemp_max());
            localWeather.setMinTemp(main.getTemp_min());
            localWeather.setCityName(bean.getName());
            localWeather.setCountryName(bean.getSys().getCountry());
            localWeather.setCityId(bean.getId());
            localWeather.setLatitude(bean.getCoord().getLat());
            localWeather.setLongitude(bean.getCoord().getLon());
            // Only the first condition entry is kept; with none, the code, name and description
            // stay unset.
            if (weather.size() > 0) {
                localWeather.setWeatherCode(weather.get(0).getId());
                localWeather.setWeatherName(weather.get(0).getMain());
                localWeather.setWeatherDescribe(weather.get(0).getDescription());
            }
            // Today's date is what the cache queries in this class filter on, so these rows count
            // as fresh for the rest of the day.
            localWeather.setDate(DateTools.currentDate());
            // Each row is written as soon as it is built, so an exception on a later entry leaves
            // the earlier rows stored.
            DBHelper.getInstance(UIUtils.getContext()).saveLocalWeatherDao(localWeather);
            list.add(localWeather);
        }
        return list;
    }

    /**
     * Fetches the forecast for a city in metric units with Chinese text and stores each forecast
     * entry as a row marked as future; the view only hears about errors.
     */
    public void getFutureDate(String city) {
        Observable<WeatherFutureEntity> futureWeatherForCity = Utils.getRetorfit(true, BaseUrl).create(WeatherService.class)
                .getFutureWeatherForCity(city, OsportApplication.getWeatherKey(), "metric", "zh_cn");

        // The network work runs on the IO scheduler, and the results are handled on the main
        // thread.
        futureWeatherForCity.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherFutureEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WeatherFutureEntity weatherFutureEntity) {
                        // Forecast rows take the name, id, country and coordinates from the single
                        // city block of the reply, not from each entry as current rows do.
                        WeatherFutureEntity.CityBean cityBean = weatherFutureEntity.getCity();
                        List<WeatherFutureEntity.ListBean> listBean = weatherFutureEntity.getList();
                        for (WeatherFutureEntity.ListBean bean : listBean) {
                            WeatherFutureEntity.ListBean.MainBean main = bean.getMain();
                            List<WeatherFutureEntity.ListBean.WeatherBean> weather = bean.getWeather();
                            LocalWeather localWeather = new LocalWeather();
                            localWeather.setCurrTemp(main.getTemp());
                            localWeather.setMaxTemp(main.getTemp_max());
                            localWeather.setMinTemp(main.getTemp_min());
                            localWeather.setCountryName(cityBean.getCountry());
                            localWeather.setCityName(cityBean.getName());
                            localWeather.setCityId(cityBean.getId());
                            // The same city id is written again for every entry; the last write
                            // wins, and all of them are equal.
                            PreferencesHelper.getInstance().setWeatherCityId(String.valueOf(cityBean.getId()));
                            // Marks the row as a forecast so getLocalWeatherForCity can tell it
                            // apart from current readings.
                            localWeather.setIsfuture(true);
                            localWeather.setLatitude(cityBean.getCoord().getLat());
                            localWeather.setLongitude(cityBean.getCoord().getLon());
                            if (weather.size() > 0) {
                                localWeather.setWeatherCode(weather.get(0).getId());
                                localWeather.setWeatherName(weather.get(0).getMain());
                                localWeather.setWeatherDescribe(weather.get(0).getDescription());
                            }
                            String date = "";
                            try {
                                // Keeps the text before the first space of the entry's timestamp,
                                // which is its date part; if the timestamp is missing, the date
                                // stays empty and the row never matches a date query.
                                date = bean.getDt_txt().split(" ")[0];
                            } catch (Exception e) {
                                Slog.e("weather date formart error  " + e.toString());
                            }
                            localWeather.setDate(date);
                            DBHelper.getInstance(UIUtils.getContext()).saveLocalWeatherDao(localWeather);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        OsportApplication.logEvent("forecast", false, false);
                        mView.DateError(UIUtils.getString(R.string.city_search_error));
                        Slog.d("onFailure   call " + e.toString());
                        Slog.d("onFailure   t " + e.toString());
                    }

                    // Success is only logged; stored forecast rows are read later by the cache
                    // check and by the city screen.
                    @Override
                    public void onComplete() {
                        OsportApplication.logEvent("forecast", true, false);
                    }
                });
    }

    @Override
    public void getLocalWeatherForGps(String Latitude, String Longitude) {
        List<LocalWeather> list = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                .orderDesc(LocalWeatherDao.Properties.Id)
                .build()
                .list();
        if (list.size() > 0) {
            // Rows are sorted by descending Id, so the first row is the one inserted last.
            List<LocalWeather> localWeathers = list.subList(0, 1);
            mView.showLocalDate(localWeathers);
            LocalWeather localWeather = localWeathers.get(0);
            mView.showCityName(localWeather.getCityName());
            Slog.d("使用本地存储天气 ");
        } else {
            mView.notLocalDate();
        }
    }

    @Override
    public void getLocalWeatherForCity(String city) {
        List<LocalWeather> list = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                .where(LocalWeatherDao.Properties.CityName.eq(city))
                .where(LocalWeatherDao.Properties.Isfuture.eq(false))
                .orderDesc(LocalWeatherDao.Properties.Id)
                .build()
                .list();
        Slog.d("查询最近天气  " + list.size());
        long sysTem = PreferencesHelper.getInstance().getWeatherSyncTime();
        Float weatherTime = PreferencesHelper.getInstance().getWeatherShieldingTime();
        // Epoch seconds, the same unit as the stored sync timestamps.
        long now = System.currentTimeMillis() / 1000;
        long sysTimeFuture = PreferencesHelper.getInstance().getWeatherSyncTimeHis();
        Float weatherTimeFuture = PreferencesHelper.getInstance().getWeatherShieldingTimeHistory();
        // Shielding is in hours and is converted to seconds: with 2.0 hours the window is 7200 s,
        // so a sync at 1000 and now at 8000 gives 7000 < 7200 and the cached row is used; with no
        // cached row, getCity runs whatever the time.
        if (list.size() > 0 && (now - sysTem) < weatherTime * 60 * 60) {
            List<LocalWeather> localWeathers = list.subList(0, 1);
            mView.showLocalDate(localWeathers);
        } else {
            getCity(city);
        }

        List<LocalWeather> future = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                .where(LocalWeatherDao.Properties.CityName.eq(city))
                .where(LocalWeatherDao.Properties.Isfuture.eq(true))
                .build()
                .list();
        // Inclusive bound, unlike the check above; the empty branch means fresh forecast rows need
        // no request.
        if (future.size() > 0 && (now - sysTimeFuture) <= weatherTimeFuture * 60 * 60) {

        } else {
            Slog.d("请求未来天气 ");
            // Saved before the request, so the window starts even if the request fails; it only
            // holds off a refetch while forecast rows for today exist.
            PreferencesHelper.getInstance().setWeatherSyncTimeHis(System.currentTimeMillis() / 1000);
            getFutureDate(city);
        }
    }

    /**
     * Logs the outgoing request headers and URL and every line of the response body, after the
     * request has completed.
     */
    public class WeatherInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);
            // toMultimap is rebuilt for each key, and each value prints as a list, such as
            // [text/plain].
            Set<String> headerSet = request.headers().toMultimap().keySet();
            for (String key : headerSet) {
                String value = String.valueOf(request.headers().toMultimap().get(key));
                Log.e(TAG, "header: {" + key + " : " + value + "}");
            }
            Log.e(TAG, "url: " + request.url().uri().toString());
            ResponseBody body = response.body();
            if (HttpHeaders.hasBody(response) && body != null) {
                // The body is read into memory here, and a fresh copy of it is passed on to the
                // caller.
                byte[] bytes = body.bytes();
                // Decodes the bytes as UTF-8 whatever charset the response declares, for logging
                // only; the bytes passed on are unchanged.
                BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), "utf-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.e(TAG, "response: " + line);
                }
                response = response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), bytes))
                        .build();

            }
            // Returns a copy of the possibly rebuilt response with nothing else changed.
            return response.newBuilder()
                    .build();
        }
    }

}
