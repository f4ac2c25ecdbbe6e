/*
 * Checks the blood oxygen readings of a FitCloud watch on the main screen's panel and on the
 * detail screen: the day's maximum and minimum, and a bar chart with one bar per reading. Readings
 * are saved through the presenter before the main screen is built. A date picked in
 * CalendarActivity is handed back as an activity result to switch the detail screen to that day.
 */
package com.dradanor.osportplus.function.bloodoxygen;

import static com.dradanor.osportplus.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothPresenter;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.garmetor.wristband2.bean.data.OxygenData;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BloodOxygenJobsTest {

    /**
     * Today at the given hour and minute, as epoch milliseconds for OxygenData.
     */
    private static long todayAt(int hour, int minute) {
        return Dashboard.todayAt(hour, minute).getTimeInMillis();
    }

    @Test
    public void job12_daysOxygenReadingsWithRangeAndChart() {
        AppProcess.fresh();
        FitCloudBluetoothPresenter watch = Dashboard.fitCloudWatch("C2:11:7A:90:3B:5D");
        // Three readings today and one on another day; only today's three count until the calendar
        // switches days.
        watch.saveOxygen(Arrays.asList(new OxygenData(todayAt(2, 0), 88), new OxygenData(todayAt(8, 30), 97),
                new OxygenData(todayAt(14, 10), 95), new OxygenData(Dashboard.day(2020, 3, 9).getTimeInMillis(), 85)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String panel = texts(main.findViewById(R.id.pv_BO));
        // The panel shows the 14:10 reading, the last of the day, not the highest one of 97 %.
        assertTrue(panel, panel.contains("95 %") && panel.contains("14:10:00"));
        BloodOxygenActivity oxygen = Screens.open(main, R.id.pv_BO, BloodOxygenActivity.class);

        assertEquals("97 %", ((TextView) oxygen.findViewById(R.id.ttv_bo_max)).getText().toString());
        assertEquals("88 %", ((TextView) oxygen.findViewById(R.id.ttv_bo_min)).getText().toString());
        // Data set 0 holds the day's bars.
        IBarDataSet bars = ((BarChart) oxygen.findViewById(R.id.chart_data_details)).getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        // Ten-minute slots, bars hanging from 100 %: 14:10 is slot 85 at -5.
        assertEquals(85f, bars.getEntryForIndex(0).getX(), 0.01);
        assertEquals(-5f, bars.getEntryForIndex(0).getY(), 0.01);
        // Below 90 % the bar takes the alert colour.
        assertEquals(oxygen.getColor(R.color.detail_color1), bars.getColor(2));
        assertEquals(oxygen.getColor(R.color.ecg_line_clolor), bars.getColor(0));

        // A day picked in the calendar: its one reading, below 90 %, in the alert colour.
        oxygen.findViewById(R.id.img_date_calendar).performClick();
        Bundle picked = new Bundle();
        picked.putInt(CalendarActivity.RESULT_CALENDAR_YEAR, 2020);
        picked.putInt(CalendarActivity.RESULT_CALENDAR_MONTH, 3);
        picked.putInt(CalendarActivity.RESULT_CALENDAR_DAY, 9);
        shadowOf(oxygen).receiveResult(shadowOf(oxygen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(CalendarActivity.RESULT_CALENDAR, picked));
        // The day label is zero-padded to two digits.
        assertEquals("09", ((TextView) oxygen.findViewById(R.id.tv_date_switch_day)).getText().toString());
        // With one reading, 85 % is both the maximum and the single bar, drawn in the alert
        // colour.
        assertEquals("85 %", ((TextView) oxygen.findViewById(R.id.ttv_bo_max)).getText().toString());
        bars = ((BarChart) oxygen.findViewById(R.id.chart_data_details)).getData().getDataSetByIndex(0);
        assertEquals(1, bars.getEntryCount());
        assertEquals(oxygen.getColor(R.color.detail_color1), bars.getColor(0));
    }
}
