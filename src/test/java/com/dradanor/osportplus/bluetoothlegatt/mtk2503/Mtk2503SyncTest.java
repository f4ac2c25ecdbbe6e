/*
 * Tests a full sync with a paired MTK2503 watch. The Excd shadow collects every command the app
 * sends as text, and the tests answer by passing framed watch text to
 * MTKBluetoothPresenter.receiveBTDada. The first test checks the order of requests, the
 * acknowledgements and the rows stored for steps, hourly steps, sleep, heart rate and one workout.
 * It then checks what the dashboard, the workout list and the workout report show. The second
 * stores three days of weather and checks what synchWeather sends, and the third checks that
 * broken answers store nothing and get no reply.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

import static com.dradanor.osportplus.testing.AppProcess.runFor;
import static com.dradanor.osportplus.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.function.today.TodayFragment;
import com.dradanor.osportplus.function.today.TodayPresenter;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.ConnectedMtkWatch;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.DateTools;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mtk.app.thirdparty.EXCDController;

import data.greendao.bean.HR2503;
import data.greendao.bean.LocalWeather;
import data.greendao.bean.Sport2503;
import data.greendao.bean.Steps2503;
import data.greendao.dao.Sleep2503Dao;
import data.greendao.dao.Steps2503Dao;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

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

/**
 * A paired MTK2503 watch (device type 5, UI 1007) in reach. Commands to it are what the app hands
 * the EXCD controller; its text answers go in where the SDK hands them on, at
 * MTKBluetoothPresenter.receiveBTDada.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ConnectedMtkWatch.class, Mtk2503SyncTest.Excd.class},
        instrumentedPackages = {"com.mediatek.wearable", "com.mtk.app.thirdparty"})
public class Mtk2503SyncTest {

    /** Records what the app sends the watch, as the text the watch receives. */
    @Implements(EXCDController.class)
    public static class Excd {
        /**
         * Static, so the shadow instance Robolectric creates and the test read the same list; the
         * setup clears it, or it would still hold the previous test's commands.
         */
        static final List<String> sent = new ArrayList<>();

        @Implementation
        public void send(String cmd, byte[] data, boolean response, boolean progress, int priority) {
            // The command and its payload joined give the same text framed() builds, so asserts
            // compare whole messages such as "KCT_PEDOMETER kct_pedometer 0 0 5 GET,0".
            sent.add(cmd + new String(data));
        }
    }

    // Read once when the class loads, as yyyy-MM-dd; it builds the watch's answers and is compared
    // with the stored dates.
    private static final String TODAY = DateTools.getCurDateStr("yyyy-MM-dd");

    private Application app;
    private DBHelper db;

    @Before
    public void pairedMtk2503Watch() {
        AppProcess.fresh();
        app = RuntimeEnvironment.getApplication();
        db = DBHelper.getInstance(app);
        Excd.sent.clear();
        // Device type 5 with UI 1007 is the MTK2503 pairing named in the class comment, at the
        // address of the ConnectedMtkWatch shadow.
        AppProcess.storePairedWatch(5, 1007, ConnectedMtkWatch.ADDRESS, "KW18");
    }

    // Wraps an answer the way the pedometer channel carries it: the header, the content's length
    // in characters, then the content, so "GET,0" becomes "KCT_PEDOMETER kct_pedometer 0 0 5
    // GET,0".
    private static String framed(String content) {
        return "KCT_PEDOMETER kct_pedometer 0 0 " + content.length() + " " + content;
    }

    // Each answer is framed and handed over as a separate reception, in the order given.
    private static void watchAnswers(MTKBluetoothPresenter presenter, String... answers) {
        for (String answer : answers) {
            presenter.receiveBTDada(framed(answer));
        }
    }

    @Test
    public void job07_mtk2503SyncStoresStepsSleepAndHeartRate() {
        ActivityController<MainActivity> dashboard = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the main screen's start-up work run for two seconds before the pull.
        runFor(Duration.ofSeconds(2));
        // The user pulls the dashboard down: the app asks the watch for its configuration.
        ((TwinklingRefreshLayout) dashboard.get().findViewById(R.id.refresh_today)).startRefresh();
        runFor(Duration.ofSeconds(2));
        // The pull must make the app request the configuration; on failure the message prints
        // everything sent.
        assertTrue(Excd.sent.toString(), Excd.sent.contains(framed("GET,0")));
        // The answers go straight to a new presenter, and the results are read from the database
        // and from Excd.sent.
        MTKBluetoothPresenter presenter = new MTKBluetoothPresenter();
        // Cleared so that index 0 below is the first command triggered by the configuration
        // answer.
        Excd.sent.clear();

        // Configuration: protocol 2.02, unsynced steps, sleep and heart rates, goal 8000, battery 85.
        watchAnswers(presenter, "GET,0,MT2503,2.02,240x240,1,1,1,0,8000,1,175,70,0,0,1,85");
        // After the configuration the first six commands are the data requests GET,10 to GET,14,
        // then GET,17.
        assertEquals(Arrays.asList(framed("GET,10"), framed("GET,11"), framed("GET,12"), framed("GET,13"),
                framed("GET,14"), framed("GET,17")), Excd.sent.subList(0, 6));
        // The workout's start date uses '|' between its parts, so 2024-03-07 becomes 2024|03|07.
        String today = TODAY.replace('-', '|');
        String workout = "1," + today + "|07|00|00,1800,5000,320,360,10,160|170,4200,30,130,0,0,90,70,"
                + "120|130,160|170,10|11,360|350,30|31,22.5|114.1:22.6|114.2";
        // The workout record is cut at character 38 into the two parts "GET,18,3,1,2," and
        // "GET,18,3,2,2,". With a ten-character date the cut falls inside the 360 that follows
        // 320, so the stored workout checked below shows that both parts were joined before
        // parsing.
        watchAnswers(presenter,
                "GET,10," + TODAY + "|8421|56000|3210|3600",
                "GET,11,1,1," + TODAY + "|8:00|0|3000|20000|1200|1800",
                "GET,12," + TODAY + "|120|220",
                // The night began the evening before, awake in bed from 23:40.
                "GET,13,1,1," + LocalDate.parse(TODAY).minusDays(1) + "|0|23:40," + TODAY + "|1|0:30," + TODAY + "|2|2:00," + TODAY + "|1|4:00," + TODAY + "|0|6:10",
                "GET,14," + TODAY + " 09:15:00|72",
                "GET,17,3",
                "GET,18,3,1,2," + workout.substring(0, 38),
                "GET,18,3,2,2," + workout.substring(38));
        // Gives the app 200 ms to store the data and send its replies.
        runFor(Duration.ofMillis(200));
        // The app must acknowledge each data answer with RET plus its request line. The answer
        // "GET,17,3" leads to the workout request GET,18,3, and each of its two parts is
        // acknowledged.
        assertTrue(Excd.sent.toString(), Excd.sent.containsAll(Arrays.asList(framed("RET,GET,10"),
                framed("RET,GET,11,1,1"), framed("RET,GET,12"), framed("RET,GET,13,1,1"), framed("RET,GET,14"),
                framed("GET,18,3"), framed("RET,GET,18,3,1,2"), framed("RET,GET,18,3,2,2"))));

        // The day total is the only row with History false. Its asserts show the conversions:
        // 56000 becomes 5.6, 3210 becomes 321 kcal and 3600 s of active time becomes 60.
        Steps2503 total = db.get2503StepsDao().queryBuilder().where(Steps2503Dao.Properties.History.eq(false)).unique();
        assertEquals(8421, (int) total.getSteps());
        assertEquals(5.6f, total.getDistance(), 1e-4f);
        assertEquals(321f, total.getCalorie(), 1e-4f);
        assertEquals(60, (int) total.getTime());
        // The one hourly row, from the GET,11 answer: hour 8 with 3000 steps.
        Steps2503 hour = db.get2503StepsDao().queryBuilder().where(Steps2503Dao.Properties.History.eq(true)).unique();
        assertEquals(8, (int) hour.getDateHour());
        assertEquals(3000, (int) hour.getSteps());
        // One subsection row for each of the five entries in the GET,13 answer.
        assertEquals(5, db.get2503SleepDao().queryBuilder().where(Sleep2503Dao.Properties.Subsection.eq(true)).count());
        HR2503 heart = db.get2503HrDao().loadAll().get(0);
        assertEquals(72, (int) heart.getHeartRate());
        // The next sync hands the same heart rate again: it stays one reading, at the watch's time.
        watchAnswers(presenter, "GET,14," + TODAY + " 09:15:00|72");
        runFor(Duration.ofMillis(200));
        // Still one row after the same reading arrives again, so a repeated reading adds no second
        // row.
        assertEquals(1, db.get2503HrDao().count());
        assertEquals(TODAY + " 09:15:00", heart.getDateTime());
        // The joined workout keeps the date of its start field, its distance as the text "5000"
        // and its track, which is the record's last field.
        Sport2503 sport = db.getSport2503Dao().loadAll().get(0);
        assertEquals(TODAY, sport.getDate());
        assertEquals("5000", sport.getDistance());
        assertEquals("22.5|114.1:22.6|114.2", sport.getTragjectoryArray());

        // Back on the dashboard.
        dashboard.pause().resume();
        // Pausing and resuming the dashboard makes it show the rows the sync stored.
        runFor(Duration.ofSeconds(1));
        MainActivity main = dashboard.get();
        assertTrue(texts(main.findViewById(R.id.av_step)), texts(main.findViewById(R.id.av_step)).contains("8421"));
        String sleep = texts(main.findViewById(R.id.pv_Sleep));
        // The night runs from 23:40 to 6:10, which is 6 h 30.
        assertTrue(sleep, sleep.contains("6 h 30"));
        // Deep, light and awake time of the night.
        String phases = Dashboard.drawn(main.findViewById(R.id.pv_Sleep));
        // Traced from GET,13, where each entry starts a phase. State 2 from 2:00 to 4:00 gives
        // 2h0min deep. State 1 from 0:30 to 2:00 and from 4:00 to 6:10 gives 1h30 + 2h10 = 3h40min
        // light. State 0 from 23:40 to 0:30 gives 0h50min awake.
        assertTrue(phases, phases.startsWith("2h0min | 3h40min | 0h50min"));
        String heartPanel = texts(main.findViewById(R.id.pv_Hert));
        assertTrue(heartPanel, heartPanel.contains("72"));
        RecyclerView list = Screens.laidOut(main.findViewById(R.id.rv_today));
        String workouts = texts(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // One workout row, showing the start time 07:00:00 and the record's 5000 as 5.00km.
        assertTrue(workouts, workouts.contains(TODAY + " 07:00:00") && workouts.contains("5.00km"));

        // The user taps the workout and opens its report: the average pace is the watch's 360 s a km.
        list.getLayoutManager().findViewByPosition(0).performClick();
        // The workout screen is built from the intent that the click started.
        SportModeActivity workoutScreen = Robolectric.buildActivity(SportModeActivity.class, Screens.nextStarted(main)).setup().get();
        View root = workoutScreen.getWindow().getDecorView();
        root.findViewById(R.id.bt_sport_mode_report).performClick();
        // 360 s per km shows as 6 minutes 0 seconds.
        assertEquals("6'00\"", Screens.text(root, R.id.tv_sport_report_pace_average));
    }

    @Test
    public void job32_mtk2503WatchGetsTodaysTemperatureAndTheWeekdaysOfThreeDays() {
        // The weather of today and the next two days, fetched within the shielding time.
        double[] current = {21.7, 18.2, 15.4};
        // The dates and weekdays of today and the next two days, kept to check each forecast
        // entry.
        String[] dates = new String[3];
        int[] weekdays = new int[3];
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            dates[i] = DateTools.date2Str(day.getTime(), "yyyy-MM-dd");
            // Calendar counts Sunday as 1, so subtracting one gives the 0 to 6 numbering the
            // forecast uses.
            weekdays[i] = day.get(Calendar.DAY_OF_WEEK) - 1;
            LocalWeather weather = new LocalWeather();
            weather.setCityId(2988507);
            weather.setCityName("Paris");
            weather.setDate(dates[i]);
            weather.setCurrTemp(current[i]);
            weather.setMaxTemp(current[i] + 3);
            weather.setMinTemp(current[i] - 5);
            weather.setWeatherCode(800);
            // One stored row per day, all for Paris, each with a maximum 3 above and a minimum 5
            // below the current temperature.
            db.getLocalWeatherDao().insert(weather);
            day.add(Calendar.DATE, 1);
        }
        long now = System.currentTimeMillis() / 1000;
        // Both weather sync times are set to now, so the stored rows count as fetched within the
        // shielding time.
        PreferencesHelper.getInstance().setWeatherSyncTime(now);
        PreferencesHelper.getInstance().setWeatherSyncTimeHis(now);

        // The presenter gets a new fragment that is never attached; only what it sends is checked.
        new TodayPresenter(new TodayFragment()).synchWeather();
        runFor(Duration.ofMillis(200));
        // Today's current temperature, then each day led by its weekday (0 Sunday to 6 Saturday).
        assertTrue(Excd.sent.toString(), Excd.sent.contains(framed("SET,18,0|0|0|21|||0")));
        String forecast = null;
        // Keeps the text from "WEATHER;" onwards, taken from the last command that contains it.
        for (String sent : Excd.sent) {
            if (sent.contains("WEATHER;")) {
                forecast = sent.substring(sent.indexOf("WEATHER;"));
            }
        }
        assertTrue(Excd.sent.toString(), forecast != null && forecast.startsWith("WEATHER;Paris;"));
        // After the city, the days are separated by '|', one for each of the three stored rows.
        String[] days = forecast.substring("WEATHER;Paris;".length()).split("\\|");
        assertEquals(forecast, 3, days.length);
        for (int i = 0; i < 3; i++) {
            assertTrue(forecast, days[i].startsWith(weekdays[i] + "," + dates[i] + ","));
        }
    }

    @Test
    public void malformedOrTruncatedAnswersAreRefusedAndStoreNothing() {
        // No dashboard and no pull; the answers go straight to a new presenter.
        MTKBluetoothPresenter presenter = new MTKBluetoothPresenter();
        // Each answer lacks fields, holds a bad number ("7x") or is not protocol text at all.
        watchAnswers(presenter,
                "GET,0,MT2503,2.02",
                "GET,10," + TODAY + "|8421|56000",
                "GET,11,1",
                "GET,13,1,1," + TODAY + "|1",
                "GET,14," + TODAY + " 09:15:00|7x",
                "GET,18,3,1,1,1," + TODAY.replace('-', '|') + "|07|00|00,1800",
                "not an answer");
        runFor(Duration.ofMillis(200));
        // The row counts of all four tables added together.
        assertEquals(0, db.get2503StepsDao().count() + db.get2503SleepDao().count() + db.get2503HrDao().count()
                + db.getSport2503Dao().count());
        // Nothing is sent either, not even a RET acknowledgement.
        assertEquals(Excd.sent.toString(), 0, Excd.sent.size());
    }
}
