/*
 * Drives the weather-city search end to end against a local weather server and a simulated band.
 * The app is pointed at the server and the band is paired. The user goes from the settings tab
 * through advanced settings to the city search, searches a name and taps the first result. The
 * test then checks the stored city id and name, the frame the band received, and that the search
 * screen closed.
 */
package com.dradanor.osportplus.function.weathersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.advanced.AdvancedSettingActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;

import java.util.Map;

import localservers.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherSelectJobTest {

    @Test
    public void cityFoundByNameIsSentToTheWatchAndKeptForTheNextSync() throws Exception {
        // Try-with-resources closes the local server when the test ends, pass or fail. The server
        // and the remote-config default for weather_keys are given the same key string.
        try (WeatherServer server = new WeatherServer("watch-key")) {
            System.setProperty("weather.baseUrl", server.baseUrl());
            SimulatedBand band = SimulatedBand.fresh();
            OsportApplication.getRemoteConfig().setDefaultsAsync(Map.of("weather_keys", "watch-key"));
            band.pair();

            Activity main = Screens.settingsTab();
            band.settle();
            Activity settings = Screens.open(main, R.id.ll_settings_advanced, AdvancedSettingActivity.class);
            WeatherSelectActivity select = Screens.open(settings, R.id.ll_advanced_weather, WeatherSelectActivity.class);

            ((EditText) select.findViewById(R.id.ed_weather)).setText("Berlin");
            select.findViewById(R.id.bt_weather_select_ok).performClick();
            RecyclerView cities = select.findViewById(R.id.rv_weather);
            // Results arrive off the main thread, so the main looper is run until the list has at
            // least one row; AppProcess.waitFor fails after about 10 s.
            AppProcess.waitFor(() -> cities.getAdapter().getItemCount() > 0);
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
            // list is laid out before row 0 is read.
            Screens.laidOut(cities);
            assertTrue(((TextView) cities.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tv_list_city_name)).getText().toString().contains("Berlin"));
            cities.findViewHolderForAdapterPosition(0).itemView.performClick();
            band.settle();

            assertEquals("2950159", PreferencesHelper.getInstance().getWeatherCityId());
            assertEquals("Berlin", PreferencesHelper.getInstance().getWeatherCity());
            // The city name is the frame's bytes from offset 7 to the end, decoded as UTF-8.
            byte[] sent = band.received(2, 0x16);
            assertEquals("Berlin", new String(sent, 7, sent.length - 7, "UTF-8"));
            assertTrue(select.isFinishing());
        }
    }
}
