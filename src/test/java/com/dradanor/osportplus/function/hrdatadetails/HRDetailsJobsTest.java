/*
 * Tests the heart-rate detail screen for the day, week and month. The first test has a ZH band
 * send hourly rates for 5, 6 and 7 March 2024 and picks 7 March. It expects the day's maximum,
 * minimum and average from that day's non-zero hours only. After a recreate, the week view covers
 * all three days. The second test records a day on a FitCloud band and syncs twice. It expects the
 * same figures for day, week and month, so the current readings sent at each sync do not count as
 * history.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import static com.dradanor.osportplus.function.today.Dashboard.day;
import static com.dradanor.osportplus.testing.Screens.text;
import static org.junit.Assert.assertEquals;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HRDetailsJobsTest {

    @Test
    public void job10_heartRateRangeOfTheDayAndWeek() {
        AppProcess.fresh();
        FakeZhBand band = Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        // Hours left at 0 hold no reading. The expected average, (52 + 96 + 71) / 3 = 73, shows
        // that they are skipped rather than averaged in.
        int[] rates = new int[24];
        rates[3] = 52;
        rates[10] = 96;
        rates[15] = 71;
        band.sendHourlyHeartRates(day(2024, 3, 7), rates);
        int[] earlier = new int[24];
        earlier[3] = 48;
        earlier[10] = 110;
        // 5 March falls in the same week as 7 March, so its readings should reach the week view
        // but not the day view.
        band.sendHourlyHeartRates(day(2024, 3, 5), earlier);
        int[] hourly = new int[24];
        hourly[1] = 45;
        hourly[12] = 120;
        // 6 March carries both a latest reading of 120 and hourly values, including 45 at 1:00 and
        // 120 at 12:00.
        band.sendLatestHeartRates(day(2024, 3, 6), 120, hourly);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The date is picked before the detail screen opens, so the screen shows 7 March rather
        // than today.
        Dashboard.pickDate(main, 2024, 3, 7);

        HRDetailsActivity hr = Screens.open(main, R.id.pv_Hert, HRDetailsActivity.class);
        assertEquals("96 bpm", text(hr, R.id.tv_hr_report_max));
        assertEquals("52 bpm", text(hr, R.id.tv_hr_report_min));
        assertEquals("73 bpm", text(hr, R.id.tv_hr_report_average));
        // The phone is turned: the screen is made again from its saved state.
        hr = Robolectric.buildActivity(HRDetailsActivity.class, hr.getIntent()).setup().recreate().get();
        hr.findViewById(R.id.bt_toolbar_data_details_week).performClick();
        // The week's range comes from 6 March: 120 beats 110 from 5 March, and 45 is below 48.
        assertEquals("120 bpm", text(hr, R.id.tv_hr_report_max));
        assertEquals("45 bpm", text(hr, R.id.tv_hr_report_min));
    }

    @Test
    public void job10_fitCloudHeartRatesOfTheDay() {
        // Pairing after the recorded day makes the first sync hand that history to the app.
        SimulatedBand band = SimulatedBand.fresh().recordDay(Calendar.getInstance()).pair();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second sync: the totals' heart rate (68) is the band's current reading, not history.
        Dashboard.pullToRefresh(main);
        // Lets the second sync finish before the screen reads its data.
        band.settle();

        HRDetailsActivity hr = Screens.open(main, R.id.pv_Hert, HRDetailsActivity.class);
        assertEquals("101 bpm", text(hr, R.id.tv_hr_report_max));
        assertEquals("62 bpm", text(hr, R.id.tv_hr_report_min));
        assertEquals("78 bpm", text(hr, R.id.tv_hr_report_average));
        // The week and month read the history too, not the current readings of each sync.
        for (int tab : new int[]{R.id.bt_toolbar_data_details_week, R.id.bt_toolbar_data_details_month}) {
            hr.findViewById(tab).performClick();
            assertEquals("101 bpm", text(hr, R.id.tv_hr_report_max));
            assertEquals("62 bpm", text(hr, R.id.tv_hr_report_min));
            assertEquals("78 bpm", text(hr, R.id.tv_hr_report_average));
        }
    }
}
