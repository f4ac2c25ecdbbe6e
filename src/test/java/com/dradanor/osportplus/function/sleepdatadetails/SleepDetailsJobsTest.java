/*
 * Tests the sleep details screen with nights from four kinds of band, and the rows a CRREPA band's
 * night leaves in the database. Each test builds its own band data: phases sent by a ZH band, days
 * recorded by SimulatedBand, WDB history frames delivered through the GATT callback, or a
 * CRPSleepInfo given to the CRREPA presenter. Each then opens the details from the dashboard's
 * sleep panel. The checks cover bed and wake times, phase lengths, week and month totals, and the
 * day on which a night that crosses midnight is counted.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

import static com.dradanor.osportplus.function.today.Dashboard.day;
import static com.dradanor.osportplus.testing.Screens.text;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothPresenter;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.Utils;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;

import data.greendao.bean.CRREPASleep;
import data.greendao.dao.CRREPASleepDao;

import java.util.Arrays;
import java.util.UUID;

import lecho.lib.hellocharts.view.ColumnChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SleepDetailsJobsTest {

    @Test
    public void job09_sleepPhasesOfTheNightAndTheWeek() {
        AppProcess.fresh();
        FakeZhBand band = Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        // Each phase is {state, hour, minute} and lasts until the next one starts; 1 is light, 3
        // deep and 0 awake. The night of the 5th is light 23:30–1:00, deep to 3:00 and light to
        // 6:00, which is 6 h 30 in all.
        band.sendSleep(day(2024, 3, 5), new int[]{1, 23, 30}, new int[]{3, 1, 0}, new int[]{1, 3, 0}, new int[]{0, 6, 0});
        band.sendSleep(day(2024, 3, 7), new int[]{1, 23, 0}, new int[]{3, 0, 30}, new int[]{1, 2, 0},
                new int[]{0, 6, 30}, new int[]{1, 6, 40}, new int[]{0, 7, 0});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dashboard.pickDate(main, 2024, 3, 7);

        SleepDetailsActivity sleep = Screens.open(main, R.id.pv_Sleep, SleepDetailsActivity.class);
        // The night that ends on the 7th: light 23:00-00:30, deep to 2:00, light to 6:30, awake
        // 10 min, light to 7:00.
        assertEquals("7h50", text(sleep, R.id.tv_sleep_details_day_time));
        // 7h50 is 470 minutes, shown as a percentage of the sleep goal.
        assertEquals("97% Goal", text(sleep, R.id.tv_sleep_details_day_progress));
        assertEquals("23 h 00", text(sleep, R.id.tv_sleep_details_bed_time));
        assertEquals("07 h 00", text(sleep, R.id.tv_sleep_details_wake_time));
        assertEquals("1h30", text(sleep, R.id.tv_sleep_details_deep));
        assertEquals("6h20", text(sleep, R.id.tv_sleep_details_light));
        assertEquals("0h10", text(sleep, R.id.tv_sleep_details_awake));
        sleep.findViewById(R.id.bt_toolbar_data_details_week).performClick();
        // Both nights fall in the week: 7h50 + 6h30 = 14 h 20.
        assertEquals("14 h 20 min", text(sleep, R.id.tv_sleep_details_week_total));
    }

    @Test
    public void job09_restlessNightOfManyPhases() {
        AppProcess.fresh();
        FakeZhBand band = Dashboard.zhWatch(RuntimeEnvironment.getApplication(), "D1:5A:20:3C:44:7E");
        // From 22:00 light and deep sleep take turns every 10 min, up at 04:50: 42 phases, a record
        // the band sends in 8 notifications.
        int[][] phases = new int[42][];
        // Phases 0 to 40 start 10 min apart from 22:00, with even phases light (1) and odd phases
        // deep (3). The last, i = 40, starts at 22:00 + 400 min = 4:40.
        for (int i = 0; i < 41; i++) {
            int minute = 22 * 60 + 10 * i;
            // minute / 60 % 24 wraps past midnight; for example, i = 12 gives 1440 minutes, which
            // is 0:00.
            phases[i] = new int[]{i % 2 == 0 ? 1 : 3, minute / 60 % 24, minute % 60};
        }
        // The awake phase at 4:50 ends the night.
        phases[41] = new int[]{0, 4, 50};
        band.sendSleep(day(2024, 3, 7), phases);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dashboard.pickDate(main, 2024, 3, 7);

        SleepDetailsActivity sleep = Screens.open(main, R.id.pv_Sleep, SleepDetailsActivity.class);
        // 41 phases of 10 min: 21 light phases make 3h30 and 20 deep phases make 3h20, so 6h50 in
        // all.
        assertEquals("6h50", text(sleep, R.id.tv_sleep_details_day_time));
        assertEquals("3h20", text(sleep, R.id.tv_sleep_details_deep));
        assertEquals("3h30", text(sleep, R.id.tv_sleep_details_light));
    }

    @Test
    public void job09_fitCloudNightWithItsWakeUpAndInTheMonth() {
        // And nights across two weeks, Saturday 9 March to Sunday the 10th, and two months, 31 March
        // to 1 April, each 23:10 to 06:45.
        SimulatedBand.fresh().recordDay(day(2024, 3, 7)).recordDay(day(2024, 3, 10)).recordDay(day(2024, 4, 1))
                .pair();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dashboard.pickDate(main, 2024, 3, 7);

        SleepDetailsActivity sleep = Screens.open(main, R.id.pv_Sleep, SleepDetailsActivity.class);
        // The night 23:10-06:45: light 4 h 30, deep 2 h 45, awake 04:00-04:20.
        assertEquals("23h10", text(sleep, R.id.tv_sleep_details_bed_time));
        assertEquals("06h45", text(sleep, R.id.tv_sleep_details_wake_time));
        // The single awake spell, 04:00–04:20.
        assertEquals("00h20", text(sleep, R.id.tv_sleep_details_awake));
        sleep.findViewById(R.id.bt_toolbar_data_details_week).performClick();
        // Each night counts whole on the day it began, the 6th and the week's Saturday.
        ColumnChartView chart = sleep.findViewById(R.id.chart_sleep_details_week);
        // 23:10 to 6:45, less 20 min awake, is 7 h 15, which is 7.25 h. Column 6 of the week is
        // Saturday, where the night of the 9th is counted.
        assertEquals(7.25f, chart.getColumnChartData().getColumns().get(6).getValues().get(0).getValue(), 0.01f);
        // Two nights, the 6th and the 9th: 2 × 7 h 15.
        assertEquals("14 h 30 min", text(sleep, R.id.tv_sleep_details_week_total));
        sleep.findViewById(R.id.bt_toolbar_data_details_month).performClick();
        // As in the week, each night counts whole on the day it began, the 6th, the 9th and the 31st.
        assertEquals(7.25f, chart.getColumnChartData().getColumns().get(5).getValues().get(0).getValue(), 0.01f);
        // Columns count from the 1st at 0, so column 5 is the 6th and column 30 is the 31st.
        assertEquals(7.25f, chart.getColumnChartData().getColumns().get(30).getValues().get(0).getValue(), 0.01f);
        // All three March nights are 7 h 15 long, so their average is 7 h 15 too.
        assertEquals("7 h 15 min average", text(sleep, R.id.tv_sleep_details_week_average));
    }

    @Test
    public void job09_wdbBandNightsEachCountOnceInTheWeek() {
        AppProcess.fresh();
        AppProcess.storePairedWatch(4, 1006, AppProcess.WATCH_ADDRESS, "W2");
        Robolectric.buildService(WDBBleService.class).create();
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppProcess.WATCH_ADDRESS);
        // The advert lets the service find the band; the first GATT opened on that device is used
        // below.
        AppProcess.advertise(band, AppProcess.advert("W2", 0xCCDB));
        AppProcess.idle();
        // The band's history: an hour of light sleep from 23:00 on the 5th, an hour of deep sleep
        // from 01:00 on the 7th, six 10-minute slots each.
        BluetoothGatt gatt = Shadows.shadowOf(band).getBluetoothGatts().get(0);
        // One frame of light sleep (11) for 23:00 on 5 March and one of deep sleep (1) for 01:00
        // on 7 March; 24 stands for 2024.
        for (byte[] frame : new byte[][]{wdbSleepHour(24, 3, 5, 23, 11), wdbSleepHour(24, 3, 7, 1, 1)}) {
            // Each frame arrives as a change of this characteristic, through the callback of the
            // band's GATT.
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000ccdd-0000-1000-8000-00805f9b34fb"), 0, 0);
            notify.setValue(frame);
            Shadows.shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        }
        AppProcess.idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dashboard.pickDate(main, 2024, 3, 7);

        SleepDetailsActivity sleep = Screens.open(main, R.id.pv_Sleep, SleepDetailsActivity.class);
        sleep.findViewById(R.id.bt_toolbar_data_details_week).performClick();
        // One hour from each frame makes 2 h, with each night counted once.
        assertEquals("2 h 0 min", text(sleep, R.id.tv_sleep_details_week_total));
        sleep.findViewById(R.id.bt_toolbar_data_details_month).performClick();
        // Both hours fall in March as well, so the month shows the same total.
        assertEquals("2 h 0 min", text(sleep, R.id.tv_sleep_details_week_total));
    }

    @Test
    public void crrepaNightKeepsEachPhaseAtItsStart() {
        AppProcess.fresh();
        AppProcess.storePairedWatch(7, 1010, AppProcess.WATCH_ADDRESS, "C16");
        Robolectric.buildService(CRREPABluetoothService.class).create();
        CRREPABluetoothPresenter watch = new CRREPABluetoothPresenter();
        watch.createStart();
        // The night the band syncs this morning, each phase starting so many minutes after
        // midnight: light from 23:10, deep from 01:00, awake 04:00-04:20, light to 06:45.
        watch.onSleepChange(new CRPSleepInfo(455, 290, 145, 20, Arrays.asList(new CRPSleepInfo.DetailBean(23 * 60 + 10, 110, 1),
                new CRPSleepInfo.DetailBean(60, 180, 2), new CRPSleepInfo.DetailBean(240, 20, 0),
                new CRPSleepInfo.DetailBean(260, 145, 1), new CRPSleepInfo.DetailBean(6 * 60 + 45, 0, 0))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        SleepDetailsActivity sleep = Screens.open(main, R.id.pv_Sleep, SleepDetailsActivity.class);
        assertEquals("23h10", text(sleep, R.id.tv_sleep_details_bed_time));
        assertEquals("06h45", text(sleep, R.id.tv_sleep_details_wake_time));
        assertEquals("0h20", text(sleep, R.id.tv_sleep_details_awake));
        // The phase before midnight is filed under yesterday, in yesterday's day and week.
        String yesterday = Utils.getSubtractDay(DateTools.getCurDateStr("yyyy-MM-dd"));
        CRREPASleep evening = DBHelper.getInstance(main).getCRREPASleepDao().queryBuilder()
                .where(CRREPASleepDao.Properties.Date.eq(yesterday)).unique();
        // The row for the 23:10 phase carries hour 23 and yesterday's date.
        assertEquals(23, (int) evening.getDateHour());
        // The day of the month is read from the date's last two characters, which start at index 8
        // of yyyy-MM-dd.
        assertEquals(Integer.parseInt(yesterday.substring(8)), (int) evening.getDateDay());
        assertEquals(Utils.getYearToWeek(yesterday), (int) evening.getDateWeek());
    }

    /** A WDB history frame (0x24) of one hour: six sleep slots of this state (1 deep, 11 light, 31 awake). */
    private static byte[] wdbSleepHour(int year, int month, int day, int hour, int state) {
        // Six header bytes, twelve bytes for six two-byte slots, and one more byte left at 0.
        byte[] frame = new byte[6 + 12 + 1];
        frame[0] = 0x24;
        frame[1] = 16;
        // The year is stored as its last two digits, so 24 stands for 2024.
        frame[2] = (byte) year;
        frame[3] = (byte) month;
        frame[4] = (byte) day;
        frame[5] = (byte) hour;
        for (int slot = 0; slot < 6; slot++) {
            // Each slot is 0x40 followed by the sleep state.
            frame[6 + 2 * slot] = 0x40;
            frame[7 + 2 * slot] = (byte) state;
        }
        return frame;
    }
}
