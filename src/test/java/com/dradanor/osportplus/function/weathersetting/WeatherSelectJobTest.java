package com.dradanor.osportplus.function.weathersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.advanced.AdvancedSettingActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.twatch.SimulatedBand;

import java.util.Map;

import localservers.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherSelectJobTest {

    @Test
    public void cityFoundByNameIsSentToTheWatchAndKeptForTheNextSync() throws Exception {
        try (WeatherServer server = new WeatherServer("watch-key")) {
            System.setProperty("weather.baseUrl", server.baseUrl());
            SimulatedBand band = SimulatedBand.fresh();
            OsportApplication.getRemoteConfig().setDefaultsAsync(Map.of("weather_keys", "watch-key"));
            band.pair();

            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tv_main_tab_settings).performClick();
            band.settle();
            main.findViewById(R.id.ll_settings_advanced).performClick();
            Intent advanced = shadowOf(main).getNextStartedActivity();
            Activity settings = Robolectric.buildActivity(AdvancedSettingActivity.class, advanced).setup().get();
            settings.findViewById(R.id.ll_advanced_weather).performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            WeatherSelectActivity select = Robolectric.buildActivity(WeatherSelectActivity.class, intent).setup().get();

            ((EditText) select.findViewById(R.id.ed_weather)).setText("Berlin");
            select.findViewById(R.id.bt_weather_select_ok).performClick();
            RecyclerView cities = select.findViewById(R.id.rv_weather);
            band.await(() -> cities.getAdapter().getItemCount() > 0);
            cities.measure(0, 0);
            cities.layout(0, 0, 1080, 1920);
            assertTrue(((TextView) cities.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tv_list_city_name)).getText().toString().contains("Berlin"));
            cities.findViewHolderForAdapterPosition(0).itemView.performClick();
            band.settle();

            assertEquals("2950159", PreferencesHelper.getInstance().getWeatherCityId());
            assertEquals("Berlin", PreferencesHelper.getInstance().getWeatherCity());
            byte[] sent = band.received(2, 0x16);
            assertEquals("Berlin", new String(sent, 7, sent.length - 7, "UTF-8"));
            assertTrue(select.isFinishing());
        }
    }
}
