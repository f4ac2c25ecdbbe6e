/*
 * Tests the step details screen with step data from three kinds of watch. ZH watch days in March
 * 2024 check the day value and percentage, the chart's left axis, and the week and month totals
 * and averages. MTK2502 days sent through DataProcessingService check the comparison with the week
 * and month before, counting only rows stored under the paired watch's address. A KCT bracelet's
 * hourly history checks the hourly chart columns, and a day answered twice is checked to be stored
 * and requested only once. setUp calls AppProcess.fresh() before each test.
 */
package com.dradanor.osportplus.function.datadetails;

import static com.dradanor.osportplus.function.today.Dashboard.day;
import static com.dradanor.osportplus.testing.Screens.text;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.ConnectedMtkWatch;
import com.dradanor.osportplus.testing.Screens;
import com.mediatek.wearable.WearableManager;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;
import com.valbelia.bluetooth.FakeKctWatch;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class DataDetailsJobsTest {
    /**
     * Set by each test once it builds the main screen.
     */
    private MainActivity main;
    /** History requests the watch has seen so far. */
    private int asked;

    @Before
    public void setUp() {
        AppProcess.fresh();
    }

    /** A ZH watch with steps on 5, 7 and 20 March 2024, and the dashboard on 7 March. */
    private void zhStepsInMarch2024() {
        FakeZhBand band = Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        // One hours array is reused for all three sends. 5 March gets 4000 at 9 h. 7 March keeps
        // that and adds 2500 at 17 h, which gives its 6500. 20 March is sent with an empty array.
        int[] hours = new int[24];
        hours[9] = 4000;
        band.sendSteps(day(2024, 3, 5), 4000, hours);
        hours[17] = 2500;
        band.sendSteps(day(2024, 3, 7), 6500, hours);
        band.sendSteps(day(2024, 3, 20), 3000, new int[24]);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard is set to 7 March, so the details open on that day.
        Dashboard.pickDate(main, 2024, 3, 7);
    }

    @Test
    public void job08_stepsOfTheDayWeekAndMonth() {
        zhStepsInMarch2024();
        DataDetailsActivity details = Screens.open(main, R.id.av_step, DataDetailsActivity.class);

        // 7 March's 6500 steps, and that total as a percentage of the step goal.
        assertEquals("6500", text(details, R.id.tv_data_details_day_value));
        assertEquals("92%", text(details, R.id.tv_data_details_day_progress));
        // The busiest hour (4000) gives steps of 600 up to 4200 on the left axis.
        List<AxisValue> ticks = ((ColumnChartView) details.findViewById(R.id.chart_data_details))
                .getColumnChartData().getAxisYLeft().getValues();
        // With 4000 as the busiest hour, ticks of 600 run 0, 600 … 4200, which is seven intervals
        // and eight ticks.
        assertEquals(8, ticks.size());
        assertEquals(600, ticks.get(1).getValue(), 0);
        details.findViewById(R.id.bt_toolbar_data_details_week).performClick();
        // 5 and 7 March share the week, so 4000 + 6500 = 10500. The average 5250 divides by the
        // two days that have steps, not by seven.
        assertEquals("10500", text(details, R.id.tv_data_details_week_total));
        assertEquals("5250", text(details, R.id.tv_data_details_week_average));
        details.findViewById(R.id.bt_toolbar_data_details_month).performClick();
        // The month adds 20 March's 3000 to give 13500, and 13500 / 3 days with steps = 4500.
        assertEquals("13500", text(details, R.id.tv_data_details_week_total));
        assertEquals("4500", text(details, R.id.tv_data_details_week_average));
    }

    /** The MTK link to the MTK2502 watch paired now, so a sync stores its rows under that watch's address. */
    @Implements(WearableManager.class)
    public static class PairedMtkWatch extends ConnectedMtkWatch {
        @Implementation
        public BluetoothDevice getRemoteDevice() {
            // The device reported is whatever MTK address the preferences hold at that moment, so
            // changing that preference changes the watch a sync is stored under.
            return ShadowBluetoothDevice.newInstance(PreferencesHelper.getInstance().getDeviceAddressMTK());
        }
    }

    @Test
    @Config(shadows = PairedMtkWatch.class, instrumentedPackages = "com.mediatek.wearable")
    public void job08_weekAndMonthAreComparedWithTheOnesBefore() {
        ConnectedMtkWatch.storePairedWatch(2.05f);
        // Creates and starts the service whose receiveData takes the framed watch text.
        DataProcessingService watch = Robolectric.buildService(DataProcessingService.class).create().startCommand(0, 1).get();
        // Each day: date | steps | distance | kcal | active seconds. An earlier watch of this user
        // synced 28 February before this one was paired.
        PreferencesHelper.getInstance().setDeviceAddressMTK("0C:CF:89:44:55:66");
        // The dates have no zero padding, as in "2024-2-28"; the fields follow the order given
        // above.
        String earlier = "SEND,10,2024-2-28|9000|0|0|0";
        watch.receiveData("KCT_PEDOMETER kct_pedometer 0 0 " + earlier.length() + " " + earlier);
        // Pairing again restores this watch's address before its own days arrive.
        ConnectedMtkWatch.storePairedWatch(2.05f);
        // Five days in one answer, separated by commas: 10 January, 27 and 29 February, 5 and 7
        // March.
        String days = "SEND,10,2024-1-10|20000|0|0|0,2024-2-27|3000|0|0|0,2024-2-29|5000|0|0|0,2024-3-5|4000|0|0|0,2024-3-7|6500|0|0|0";
        watch.receiveData("KCT_PEDOMETER kct_pedometer 0 0 " + days.length() + " " + days);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dashboard.pickDate(main, 2024, 3, 7);
        DataDetailsActivity details = Screens.open(main, R.id.av_step, DataDetailsActivity.class);

        // This watch's 3000 + 5000 in the week before and in February, not the earlier watch's 9000,
        // against 4000 + 6500.
        for (int tab : new int[]{R.id.bt_toolbar_data_details_week, R.id.bt_toolbar_data_details_month}) {
            details.findViewById(tab).performClick();
            assertEquals("10500", text(details, R.id.tv_data_details_week_total));
            assertEquals("+ 2500", text(details, R.id.tv_data_details_week_increase_num));
            // The week and the month give the same figures. 10500 against the 8000 before is +
            // 2500, and 2500 / 8000 = 31.25 %, shown as 31%.
            assertEquals("+ 31%", text(details, R.id.tv_data_details_week_increase_percent));
        }
        // February's 8000 against January's 20000 is a drop.
        details.findViewById(R.id.img_date_previous).performClick();
        // 3000 + 5000 − 20000 = −12000, and 12000 / 20000 = 60 %.
        assertEquals("- 12000", text(details, R.id.tv_data_details_week_increase_num));
        assertEquals("- 60%", text(details, R.id.tv_data_details_week_increase_percent));
    }

    @Test
    public void job08_kctHourlyStepsOfTodayAfterASyncOfSeveralDays() throws Exception {
        FakeKctWatch watch = FakeKctWatch.reconnected();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The bracelet answers the history request newest day first.
        watch.sendStepHistory(Calendar.getInstance(), 9, 4000, 17, 6500);
        watch.sendStepHistory(yesterday, 10, 3000);
        // Lets the app store both answers before the main screen reads them.
        AppProcess.idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DataDetailsActivity details = Screens.open(main, R.id.av_step, DataDetailsActivity.class);

        List<Column> hours = ((ColumnChartView) details.findViewById(R.id.chart_data_details)).getColumnChartData().getColumns();
        // Each day's values are running totals. Hour 9 shows 4000, and hour 17 shows the rise from
        // 4000 to 6500, which is 2500.
        assertEquals(4000, hours.get(9).getValues().get(0).getValue(), 0);
        assertEquals(2500, hours.get(17).getValues().get(0).getValue(), 0);
    }

    @Test
    public void job08_kctDayAnsweredTwiceIsStoredOnceAndNotAskedForAgain() throws Exception {
        FakeKctWatch watch = FakeKctWatch.reconnected();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The sync on connecting and the Today tab's both ask for yesterday before the watch answers;
        // the tab opened again asks no more.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Two requests for yesterday reach the watch before it answers, and each one is answered.
        assertEquals(2, answerYesterdaysSteps(watch, yesterday));
        app.pause().resume();
        // After the resume there is no new request for yesterday, because its stored day is not
        // asked for again.
        assertEquals(0, answerYesterdaysSteps(watch, yesterday));
        main = app.get();
        Dashboard.pickDate(main, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1,
                yesterday.get(Calendar.DAY_OF_MONTH));
        // Opens the kcal details for yesterday's date.
        DataDetailsActivity details = Screens.open(main, R.id.av_kcal, DataDetailsActivity.class);

        List<Column> hours = ((ColumnChartView) details.findViewById(R.id.chart_data_details)).getColumnChartData().getColumns();
        // The kcal columns for 10 h and 11 h, whose steps are 2000 and the rise from 2000 to 4500.
        // The figures show the day's rows are stored once, even though both answers arrived.
        assertEquals(74, hours.get(10).getValues().get(0).getValue(), 0);
        assertEquals(92, hours.get(11).getValues().get(0).getValue(), 0);
    }

    /** The watch answers each request for yesterday's steps (2000 at 10 h, 2500 at 11 h) sent since the last call; returns how many. */
    private int answerYesterdaysSteps(FakeKctWatch watch, Calendar yesterday) {
        // Gives the app two seconds to send its requests before they are read.
        AppProcess.runFor(Duration.ofSeconds(2));
        // Every request the watch has received with this command since the test began.
        List<byte[]> requests = watch.sent(0x0A, 0xA0);
        int answered = 0;
        // Only requests after the `asked` already handled are examined, so across calls each
        // request is answered once.
        for (byte[] request : requests.subList(asked, requests.size())) {
            // A request counts as one for yesterday when its first byte is 2 and its fourth byte
            // is yesterday's day of the month.
            if (request[0] == 2 && request[3] == yesterday.get(Calendar.DAY_OF_MONTH)) {
                // Running totals: 2000 by 10 h and 4500 by 11 h.
                watch.sendStepHistory(yesterday, 10, 2000, 11, 4500);
                AppProcess.idle();
                answered++;
            }
        }
        // Records how far the list has been handled, for the next call.
        asked = requests.size();
        return answered;
    }
}
