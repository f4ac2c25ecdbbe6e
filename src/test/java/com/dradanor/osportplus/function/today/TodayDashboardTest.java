/*
 * Drives the today dashboard of MainActivity from several simulated watches and checks what its
 * panels, lists and database hold. FakeZhBand tests go through Dashboard.zhWatch, which pairs and
 * connects the band. They then push steps, sleep, heart rates and ECG recordings, let time run
 * with runFor, and read the DAO rows next to the panel texts. Other tests use a FakeKctWatch, a
 * SimulatedBand or a presenter of a paired watch. Several tests also switch the shown day with
 * pickDate or the previous and next buttons, and check units, toasts and what is sent to the
 * watch.
 */
package com.dradanor.osportplus.function.today;

import static com.dradanor.osportplus.testing.AppProcess.runFor;
import static com.dradanor.osportplus.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothPresenter;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.garmetor.wristband2.bean.data.BloodPressureData;
import com.garmetor.wristband2.bean.data.HeartRateData;
import com.melrenia.zhbraceletsdk.service.FakeZhBand;
import com.valbelia.bluetooth.FakeKctWatch;

import data.greendao.bean.ZHECGOffLineEcg;
import data.greendao.bean.ZHECGSteps;
import data.greendao.dao.ZHECGStepsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TodayDashboardTest {
    private static final String ADDRESS = "D1:5A:20:3C:44:7E";

    private Application app;

    /**
     * Runs before each test, so every test starts from a reset app process. The application is
     * fetched after the reset.
     */
    @Before
    public void setUp() {
        AppProcess.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void job07_syncedZhRecordsShowOnTheDashboard() {
        FakeZhBand band = Dashboard.zhWatch(app, ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Connecting and opening the dashboard already send time syncs. The count is taken only
        // after those have settled, so the next check sees just the request made by the refresh.
        runFor(Duration.ofSeconds(3));
        int syncs = band.received(FakeZhBand.SYNC_TIME).size();

        // Pulling the dashboard down asks the band for its records.
        Dashboard.pullToRefresh(main);
        assertEquals(syncs + 1, band.received(FakeZhBand.SYNC_TIME).size());
        Calendar today = Calendar.getInstance();
        int[] hourly = new int[24];
        // The two hourly values add up to the 8421 steps sent as the day total: 3000 + 5421 =
        // 8421.
        hourly[8] = 3000;
        hourly[12] = 5421;
        band.sendSteps(today, 8421, hourly);
        band.sendSleep(today, new int[]{1, 0, 30}, new int[]{3, 1, 30}, new int[]{1, 3, 0}, new int[]{0, 6, 40}, new int[]{0, 7, 0});
        int[] rates = new int[24];
        rates[9] = 72;
        band.sendHourlyHeartRates(today, rates);
        band.sendEcg(Dashboard.todayAt(10, 5), 75, 30);
        band.sendComplete();
        // The sync is closed by sendComplete, and two seconds of run time let the records reach
        // the database and the dashboard before anything is read.
        runFor(Duration.ofSeconds(2));

        ZHECGSteps total = DBHelper.getInstance(app).getZHECGStepsDao().queryBuilder()
                .where(ZHECGStepsDao.Properties.History.eq(false)).unique();
        assertEquals(8421, (int) total.getSteps());
        ZHECGOffLineEcg ecg = DBHelper.getInstance(app).getZHEcgOffLineDao().loadAll().get(0);
        // The stored heart rate is allowed to differ from the 75 passed to sendEcg by at most 5
        // bpm.
        assertTrue("heart rate of the recording: " + ecg.getEcgHR(), Math.abs(ecg.getEcgHR() - 75) <= 5);
        String steps = texts(main.findViewById(R.id.av_step));
        String distance = texts(main.findViewById(R.id.av_dis));
        String calories = texts(main.findViewById(R.id.av_kcal));
        assertTrue(steps, steps.contains("8421"));
        assertTrue(distance, distance.contains(String.valueOf(total.getDistance())));
        // Calories are formatted with Locale.US and one decimal, for example 312.46 becomes
        // "312.5", so the check does not depend on the machine's decimal separator.
        assertTrue(calories, calories.contains(String.format(Locale.US, "%.1f", total.getCalorie())));
        String sleep = texts(main.findViewById(R.id.pv_Sleep));
        assertTrue(sleep, sleep.contains("6 h 10 min"));
        String phases = Dashboard.drawn(main.findViewById(R.id.pv_Sleep));
        // Dashboard.drawn joins the texts drawn on the canvas with " | ", so these are the first
        // three texts the sleep panel draws.
        assertTrue(phases, phases.startsWith("1h30min | 4h40min | 0h20min"));
        // The newest ECG recording of the day gives the heart-rate, pressure and HRV panels.
        String heart = texts(main.findViewById(R.id.pv_Hert));
        assertTrue(heart, heart.contains("10:05") && heart.contains(ecg.getEcgHR() + " bpm"));
        String pressure = texts(main.findViewById(R.id.pv_BP));
        // The pressure panel writes the DBP value first and the SBP value second.
        assertTrue(pressure, pressure.contains(ecg.getEcgDBP() + "/" + ecg.getEcgSBP() + " mmHg"));
        String hrv = texts(main.findViewById(R.id.pv_HRV));
        assertTrue(hrv, hrv.contains(String.valueOf(ecg.getHealthHrvIndex())));
        View trace = main.findViewById(R.id.pv_ecg);
        assertEquals(View.VISIBLE, trace.getVisibility());
        // The trace counts as drawn only when it shows the recording's time and at least one path
        // is painted.
        assertTrue(texts(trace), texts(trace).contains("10:05") && strokes(trace) > 0);

        // A day without an ECG recording or sleep shows no pressure, no HRV, no ECG trace and no sleep phases.
        Dashboard.pickDate(main, 2020, 3, 9);
        pressure = texts(main.findViewById(R.id.pv_BP));
        assertTrue(pressure, pressure.contains(" 0/0 mmHg"));
        hrv = texts(main.findViewById(R.id.pv_HRV));
        assertTrue(hrv, hrv.endsWith(" | 0"));
        assertTrue(texts(trace), !texts(trace).contains("10:05") && strokes(trace) == 0);
        phases = Dashboard.drawn(main.findViewById(R.id.pv_Sleep));
        assertTrue(phases, phases.startsWith("0h0min | 0h0min | 0h0min"));
    }

    @Test
    public void job07_fitCloudWorkoutOfAnotherDayShowsItsDistance() {
        // Today a ride (its row shows no distance), yesterday a 2.62 km run.
        Calendar run = Dashboard.todayAt(7, 15);
        run.add(Calendar.DAY_OF_MONTH, -1);
        com.dradanor.osportplus.testing.SimulatedBand.fresh().record(16, Dashboard.todayAt(6, 0), 1, 1800, 1, 0, 9000, 2400, 110)
                .record(16, run, 5, 600, 1, 1400, 2620, 1175, 120).pair();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_today);
        View ride = Screens.laidOut(list).getLayoutManager().findViewByPosition(0);
        assertEquals(app.getString(R.string.activity_biking), Screens.text(ride, R.id.tv_motion_mode_type));

        // Calendar.MONTH counts from 0 while pickDate takes months from 1, hence the + 1.
        Dashboard.pickDate(main, run.get(Calendar.YEAR), run.get(Calendar.MONTH) + 1, run.get(Calendar.DAY_OF_MONTH));
        View row = Screens.laidOut(list).getLayoutManager().findViewByPosition(0);
        assertEquals(app.getString(R.string.activity_running), Screens.text(row, R.id.tv_motion_mode_type));
        // Only after the day switch does the first row become yesterday's run, and its text must
        // include the distance "2.62km".
        assertTrue(texts(row), texts(row).contains("2.62km"));
    }

    /** The lines a panel draws on the screen. */
    private static int strokes(View panel) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 300, Bitmap.Config.ARGB_8888));
        panel.draw(canvas);
        return shadowOf(canvas).getPathPaintHistoryCount();
    }

    @Test
    public void job07_kctBraceletIsSyncedWhenTheTabOpensAndWhatItSendsShows() throws Exception {
        FakeKctWatch watch = FakeKctWatch.reconnected();
        // This baseline is taken before MainActivity exists, so the check below counts only the
        // request made when the tab opens.
        int asked = watch.sent(0x04, 0x40).size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(Duration.ofSeconds(2));

        // Opening the tab asks the bracelet for its records (battery, then history); no MTK request goes out.
        assertEquals(asked + 1, watch.sent(0x04, 0x40).size());
        // No broadcast with the MTK send-command action may go out while this bracelet is the one
        // in use.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .noneMatch(sent -> "com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD".equals(sent.getAction())));
        // It answers with today's steps, and a walk right after.
        watch.sendStepsNow(8421, 320, 5600);
        // Idling between the two messages lets the steps be handled before the walk arrives.
        AppProcess.idle();
        watch.sendWalk(Dashboard.todayAt(7, 0), Dashboard.todayAt(7, 30), 3000, 120);
        runFor(Duration.ofSeconds(1));

        assertTrue(texts(main.findViewById(R.id.av_step)).contains("8421"));
        String workouts = texts(Screens.laidOut(main.findViewById(R.id.rv_today)));
        // The walk's row shows today's date with its 07:00 start.
        assertTrue(workouts, workouts.contains(DateTools.getCurDateStr("yyyy-MM-dd") + " 07:00"));
    }

    @Test
    public void job07_fitCloudBloodPressureShowsWithItsOwnTime() {
        FitCloudBluetoothPresenter watch = Dashboard.fitCloudWatch(ADDRESS);
        watch.saveBloodPressure(Collections.singletonList(new BloodPressureData(Dashboard.todayAt(20, 5).getTimeInMillis(), 124, 80)));
        // The heart-rate reading is later than the pressure reading, so the 20:05 asserted below
        // must be the pressure's own time and not the time of the newest reading of any kind.
        watch.saveHeartRate(Collections.singletonList(new HeartRateData(Dashboard.todayAt(23, 17).getTimeInMillis(), 68)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String pressure = texts(main.findViewById(R.id.pv_BP));
        assertTrue(pressure, pressure.contains("20:05") && pressure.contains(" 80/124 mmHg"));
        // A day without a reading shows none.
        Dashboard.pickDate(main, 2020, 3, 9);
        pressure = texts(main.findViewById(R.id.pv_BP));
        // On the empty day the panel must show zero values and must not keep the earlier reading's
        // time.
        assertTrue(pressure, pressure.contains(" 0/0 mmHg") && !pressure.contains("20:05"));
    }

    @Test
    public void imperialUnitsAndDayNavigation() throws InterruptedException {
        FakeZhBand band = Dashboard.zhWatch(app, ADDRESS);
        // Unit system 1 switches the dashboard to miles and kJ.
        PreferencesHelper.getInstance().setUnitSystem(1);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        band.sendSteps(today, 8421, new int[24]);
        band.sendSteps(yesterday, 1234, new int[24]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ZHECGSteps total = DBHelper.getInstance(app).getZHECGStepsDao().queryBuilder()
                .where(ZHECGStepsDao.Properties.Date.eq(DateTools.getCurDateStr("yyyy-MM-dd"))).unique();
        String distance = texts(main.findViewById(R.id.av_dis));
        String calories = texts(main.findViewById(R.id.av_kcal));
        // Kilometres are divided by 1.609344, for example 7.1 km becomes about 4.4 mi.
        assertTrue(distance, distance.contains(String.format(Locale.US, "%.1f | mi", total.getDistance() / 1.609344)));
        // Calories are shown to a tenth of a kcal, then in kJ.
        assertTrue(calories, calories.contains(String.format(Locale.US, "%.1f | kJ", Math.round(total.getCalorie() * 10) / 10.0 * 4.1858518)));
        // The dashboard reloads at most every 500 ms of wall time, so the taps are that far apart.
        Thread.sleep(600);
        main.findViewById(com.thinkrace.oplay_watch.R.id.img_date_previous).performClick();
        assertTrue(texts(main.findViewById(R.id.av_step)).contains("1234"));
        Thread.sleep(600);
        main.findViewById(com.thinkrace.oplay_watch.R.id.img_date_next).performClick();
        main.findViewById(com.thinkrace.oplay_watch.R.id.img_date_next).performClick();
        // A second "next" from today cannot go past today: it shows this toast, and the steps stay
        // at today's 8421.
        assertEquals(app.getString(R.string.date_switch_day_prompt), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(main.findViewById(R.id.av_step)).contains("8421"));
    }

    @Test
    public void resentRecordsUpdateInsteadOfAdding() {
        FakeZhBand band = Dashboard.zhWatch(app, ADDRESS);
        Calendar today = Calendar.getInstance();
        band.sendSteps(today, 5000, new int[24]);
        // The same day is sent twice. The later total must replace the first one rather than add a
        // second row.
        band.sendSteps(today, 8421, new int[24]);
        Calendar start = (Calendar) today.clone();
        start.set(Calendar.HOUR_OF_DAY, 6);
        band.sendEcg(start, 60, 3);
        runFor(Duration.ofSeconds(2));
        // The same ECG start time is sent again after the first has been stored, and it must not
        // create a second recording.
        band.sendEcg(start, 60, 3);
        runFor(Duration.ofSeconds(2));

        List<ZHECGSteps> totals = DBHelper.getInstance(app).getZHECGStepsDao().queryBuilder()
                .where(ZHECGStepsDao.Properties.History.eq(false)).list();
        assertEquals(1, totals.size());
        assertEquals(8421, (int) totals.get(0).getSteps());
        assertEquals(1, DBHelper.getInstance(app).getZHEcgOffLineDao().loadAll().size());
    }

    @Test
    public void refreshWithBluetoothOffAsksToSwitchItOnAndSendsNothing() {
        FakeZhBand band = Dashboard.zhWatch(app, ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFor(Duration.ofSeconds(3));
        int syncs = band.received(FakeZhBand.SYNC_TIME).size();
        // Bluetooth is switched off only after the sync baseline is taken, so any request the
        // refresh made would show up in the count.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        Dashboard.pullToRefresh(main);
        assertEquals(app.getString(R.string.pls_switch_bt_on), ShadowToast.getTextOfLatestToast());
        // An unchanged SYNC_TIME count shows that the refresh sent nothing to the band.
        assertEquals(syncs, band.received(FakeZhBand.SYNC_TIME).size());
    }

    @Test
    public void job07_syncedFitCloudTotalsShowInKcalAndKmWithTheNight() {
        com.dradanor.osportplus.testing.SimulatedBand.fresh().recordDay(Calendar.getInstance()).pair();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String distance = texts(main.findViewById(R.id.av_dis));
        String calories = texts(main.findViewById(R.id.av_kcal));
        assertTrue(distance, distance.contains("7.1 | km"));
        assertTrue(calories, calories.contains("412.0 | kcal"));
        String phases = Dashboard.drawn(main.findViewById(R.id.pv_Sleep));
        // The night's phases are drawn with two-digit hours, unlike the ZH band's "1h30min" in the
        // first test.
        assertTrue(phases, phases.startsWith("02h45min | 04h30min | 00h20min"));
    }
}
