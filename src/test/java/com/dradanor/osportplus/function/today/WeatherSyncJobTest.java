/*
 * Checks that the weather of the city chosen in the preferences is fetched from a local
 * WeatherServer, stored as LocalWeather rows and sent to the watch. Each test points
 * weather.baseUrl at the server and supplies its key through the remote-config defaults before
 * MainActivity starts. The test then waits until the payload reaches the band and compares it byte
 * by byte with one rebuilt from the stored row. The first test also closes the server and checks
 * that a resend uses the stored weather.
 */
package com.dradanor.osportplus.function.today;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.valbelia.bluetooth.FakeKctWatch;

import data.greendao.bean.LocalWeather;
import data.greendao.dao.LocalWeatherDao;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import localservers.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherSyncJobTest {

    /**
     * The same key is given to the server and to the remote-config "weather_keys" default, so the
     * app's requests carry the key the server expects.
     */
    static final String KEY = "watch-key";
    private WeatherServer server;

    @Before
    public void weatherServer() throws Exception {
        server = new WeatherServer(KEY);
        // The base URL is set before any test starts MainActivity.
        System.setProperty("weather.baseUrl", server.baseUrl());
    }

    @After
    public void stop() {
        server.close();
    }

    /** The FitCloud weather payload: current °C, low and high in 0.1 °C, sky, city. */
    static byte[] expected(LocalWeather weather, int sky) {
        byte[] city = weather.getCityName().getBytes(StandardCharsets.UTF_8);
        int low = (int) Math.rint(weather.getMinTemp() * 10);
        int high = (int) Math.rint(weather.getMaxTemp() * 10);
        int current = (int) (double) weather.getCurrTemp();
        byte[] bytes = {(byte) (current >> 8), (byte) current, (byte) (low >> 8), (byte) low,
                (byte) (high >> 8), (byte) high, (byte) sky};
        byte[] all = Arrays.copyOf(bytes, bytes.length + city.length);
        System.arraycopy(city, 0, all, bytes.length, city.length);
        return all;
    }

    /** Band sky of an OpenWeatherMap code as the stand-in gives them: 5 clear, 2 clouds, 3 rain, 4 snow. */
    static int sky(int code) {
        // Every code other than 800, 500 and 600 maps to 2.
        return code == 800 ? 5 : code == 500 ? 3 : code == 600 ? 4 : 2;
    }

    @Test
    public void job32_weatherOfTheChosenCityIsFetchedStoredAndSentToTheWatch() {
        SimulatedBand band = SimulatedBand.fresh();
        OsportApplication.getRemoteConfig().setDefaultsAsync(Map.of("weather_keys", KEY));
        PreferencesHelper.getInstance().setWeatherCityId("2988507");
        band.pair();

        Robolectric.buildActivity(MainActivity.class).setup();
        // The main looper is advanced three seconds so that start-up work posted to it runs. The
        // wait below then covers work done off the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LocalWeatherDao dao = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getLocalWeatherDao();
        // The current weather and the 5-day forecast, 3-hourly, are stored.
        AppProcess.waitFor(() -> band.received(2, 0x16) != null && dao.count() == 41);
        band.settle();

        List<LocalWeather> today = dao.queryBuilder().where(LocalWeatherDao.Properties.CityId.eq(2988507))
                .where(LocalWeatherDao.Properties.Date.eq(com.dradanor.osportplus.utils.DateTools.currentDate())).list();
        assertEquals(1, today.size());
        LocalWeather paris = today.get(0);
        assertEquals("Paris", paris.getCityName());
        assertArrayEquals(expected(paris, sky(paris.getWeatherCode())), band.received(2, 0x16));

        // Within the 2-hour shielding time the stored weather is sent again without asking the server.
        server.close();
        int sent = band.count(2, 0x16);
        // A new presenter sends the stored weather on its own, without the activity. With the
        // server closed, a payload can only come from the database.
        new TodayPresenter(new TodayFragment()).synchWeather();
        band.settle();
        assertEquals(sent + 1, band.count(2, 0x16));
        assertArrayEquals(expected(paris, sky(paris.getWeatherCode())), band.received(2, 0x16));
    }

    @Test
    public void job32_kctWatchGetsTheWeatherOfItsCity() throws Exception {
        FakeKctWatch watch = FakeKctWatch.reconnected();
        OsportApplication.getRemoteConfig().setDefaultsAsync(Map.of("weather_keys", KEY));
        PreferencesHelper.getInstance().setWeatherCityId("1850147");

        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppProcess.waitFor(() -> !watch.sent(3, 0x37).isEmpty());

        LocalWeather tokyo = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getLocalWeatherDao().queryBuilder()
                .where(LocalWeatherDao.Properties.CityId.eq(1850147))
                .where(LocalWeatherDao.Properties.Date.eq(com.dradanor.osportplus.utils.DateTools.currentDate())).unique();
        // Date and hour, the city in UTF-16LE, then low, high, KCT weather code (0 clear, 1 overcast, 2 rain, 3 snow), current.
        byte[] payload = watch.sent(3, 0x37).get(0);
        // "Tokyo" in UTF-16LE is 10 bytes, so payload[4] must be 10, the name takes bytes 5 to 14,
        // and the remaining four bytes make the payload exactly 19 bytes long.
        byte[] city = "Tokyo".getBytes(StandardCharsets.UTF_16LE);
        int code = tokyo.getWeatherCode() == 800 ? 0 : tokyo.getWeatherCode() == 500 ? 2 : tokyo.getWeatherCode() == 600 ? 3 : 1;
        // Each value is cast to byte, which truncates toward zero and keeps the low 8 bits, for
        // example 9.8 becomes 9.
        byte[] day = {(byte) (double) tokyo.getMinTemp(), (byte) (double) tokyo.getMaxTemp(), (byte) code, (byte) (double) tokyo.getCurrTemp()};
        assertEquals(city.length, payload[4]);
        assertArrayEquals(city, Arrays.copyOfRange(payload, 5, 5 + city.length));
        assertArrayEquals(day, Arrays.copyOfRange(payload, 5 + city.length, payload.length));
    }
}
