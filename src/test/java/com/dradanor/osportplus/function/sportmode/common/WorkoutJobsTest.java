/*
 * Robolectric tests that follow watch workouts from the data link to the screens. Byte builders
 * assemble a GPS workout, a swim and a lap-less swim, and watchSends feeds them to a freshly
 * created BLEBluetoothService's link listener. The tests then read the Activity tab list, the
 * SportModeActivity summary and report, and the Strava requests recorded by a local StravaServer.
 * Before each test, AppProcess.fresh runs, a KCT watch is stored as paired and the app's Strava
 * client is registered. Two tests bring data from a FitCloud SimulatedBand or an Alpha band over
 * GATT instead.
 */
package com.dradanor.osportplus.function.sportmode.common;

import static com.dradanor.osportplus.testing.Screens.string;
import static com.dradanor.osportplus.testing.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.function.today.Dashboard;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.dradanor.osportplus.utils.Constants;
import com.valbelia.bluetooth.KCTBluetoothManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import data.greendao.bean.BleGPSSport;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import localservers.StravaServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;

/**
 * Workouts of a paired KCT GPS watch (type 1, UI 1003): the watch's GPS workout (key 0xB7) and swim
 * (key 0xB6) records are handed to the listener the service registered on the KCT link; the app
 * stores them, lists them on the Activity tab, opens them in SportModeActivity and uploads the
 * route's GPX to the local Strava stand-in. A FitCloud band's workouts come with its data sync.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutJobsTest {
    /**
     * Started once before the class and closed after it, so its upload list grows across tests;
     * tests compare against a count taken at their start.
     */
    private static StravaServer strava;

    @BeforeClass
    public static void startStrava() throws IOException {
        strava = new StravaServer();
        // Points the Strava client at the local server before any test makes a request.
        System.setProperty("stravazpot.base_url", strava.baseUrl());
    }

    @AfterClass
    public static void stopStrava() {
        strava.close();
    }

    @Before
    public void pairedWatch() {
        AppProcess.fresh();
        AppProcess.storePairedKctWatch();
        // Id and key come from the app's own string resources, so the server accepts exactly the
        // credentials the app sends.
        strava.register(Integer.parseInt(string(R.string.strava_client_id)), string(R.string.strava_client_key));
    }

    /**
     * 2024-03-09 07:30:00, running, 30 min, 5000 m, 352000 cal, 5400 steps, avg pace 6'00", 3 points 10 s apart
     * at 12, 18 and 15 m, the second stretch twice as long as the first.
     */
    private static byte[] gpsWorkout() {
        // Six date and time bytes (year 24, month 3, day 9, 07:30:00), then 2, the mode the list
        // shows as running.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{24, 3, 9, 7, 30, 0, 2});
        // Four little-endian 4-byte totals: 1800 s is the 30 minutes, 5000 m shows as 5.00 km,
        // 352000 cal as 352.00, and 5400 steps.
        for (int value : new int[]{1800, 5000, 352000, 5400}) {
            le(out, value, 4);
        }
        // Of these three single bytes, 142 is the value the summary shows as heart rate.
        out.writeBytes(new byte[]{(byte) 165, (byte) 142, 98});
        // Seven 2-byte values; 180 is what the summary shows as cadence, and 360 s matches the
        // 6'00" average pace.
        for (int value : new int[]{190, 180, 150, 300, 360, 420, 3}) {
            le(out, value, 2);
        }
        int[] altitudes = {12, 18, 15};
        int[] offsets = {0, 300, 900};
        // Each point has its time (seconds 0, 10, 20), its altitude, then two 4-byte coordinates.
        // The offsets 0, 300 and 900 make the second step 600 units, twice the first step's 300.
        for (int i = 0; i < 3; i++) {
            out.writeBytes(new byte[]{24, 3, 9, 7, 30, (byte) (i * 10)});
            le(out, altitudes[i], 2);
            le(out, 22_543_100 + offsets[i], 4);
            le(out, 114_057_800 + offsets[i], 4);
        }
        // Wraps the payload under key 0xB7, the GPS workout record.
        return AppProcess.frame(5, 0xB7, out.toByteArray());
    }

    /** 2024-03-10 18:05:00 (year as two digits), 20 min, 250 kcal, 40 laps of 25 m, mostly freestyle. */
    private static byte[] swim() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The swim record starts with a 0 byte before its six date bytes, here 2024-03-10
        // 18:05:00.
        out.writeBytes(new byte[]{0, 24, 3, 10, 18, 5, 0});
        // 1200 s is the 20 minutes shown as 00:20:00.
        le(out, 1200, 4);
        // 250 kcal, a 25 m pool and 40 laps; 40 × 25 gives the 1000 m shown, 45 is shown as Swolf
        // and 30 as strokes.
        for (int value : new int[]{250, 25, 40, 45, 40, 30, 20}) {
            le(out, value, 2);
        }
        out.writeBytes(new byte[]{3, 2, 3});
        le(out, 600, 2);
        out.write(1);
        le(out, 120, 2);
        out.write(2);
        // The two final values, 15 and 16, are the per-lap stroke counts the report's Swolf chart
        // uses.
        le(out, 15, 2);
        le(out, 16, 2);
        return AppProcess.frame(5, 0xB6, out.toByteArray());
    }

    /** 2024-03-11 07:00:00, stopped after 60 s before a first lap: no strokes, no laps. */
    private static byte[] swimWithoutLaps() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0, 24, 3, 11, 7, 0, 0});
        // 60 s shows as 00:01:00; with 0 laps of 25 m the shown distance is 0.
        le(out, 60, 4);
        for (int value : new int[]{5, 25, 0, 0, 0, 0, 0}) {
            le(out, value, 2);
        }
        // No per-lap data follows these three bytes, the short case the summary must still open.
        out.writeBytes(new byte[]{3, 0, 0});
        return AppProcess.frame(5, 0xB6, out.toByteArray());
    }

    private static void le(ByteArrayOutputStream out, int value, int size) {
        // Writes the low byte first; write(int) keeps only the low 8 bits, so 1800 (0x0708)
        // becomes 08 07 00 00.
        for (int i = 0; i < size; i++) {
            out.write(value >> (8 * i));
        }
    }

    /** The KCT service as StartActivity.initService creates it, and the watch's bytes on its link listener. */
    private static void watchSends(byte[]... frames) {
        // The service registers its listener on the KCT link when created, so the manager is
        // initialised before the service is built.
        KCTBluetoothManager.getInstance().init(RuntimeEnvironment.getApplication());
        BLEBluetoothService service = Robolectric.buildService(BLEBluetoothService.class).create().get();
        for (byte[] frame : frames) {
            AppProcess.kctLink(service).onCommand_d2a(frame);
        }
        // Idling runs the work the frames posted, so records are stored before callers read the
        // list or the database.
        AppProcess.idle();
    }

    private static RecyclerView activityTab(MainActivity main) {
        // Idling after the tab click lets the list bind before laidOut measures it, so rows can be
        // found by position.
        main.findViewById(R.id.tv_main_tab_activity).performClick();
        AppProcess.idle();
        return Screens.laidOut(main.findViewById(R.id.rv_activity_sport));
    }

    /** The watch sends its workout while the app is open, the user opens the Activity tab and taps the row. */
    private Intent workoutTappedInTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        watchSends(gpsWorkout());
        RecyclerView list = activityTab(main);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's date reads day/month/year, a newline, then the time: 09/03/2024 and 07:30:00.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals(string(R.string.activity_running), text(row, R.id.tv_motion_mode_type));
        assertEquals("09/03/2024\n07:30:00", text(row, R.id.tv_motion_mode_date));
        assertEquals("30" + string(R.string.str_main_hmin), text(row, R.id.tv_motion_mode_time));
        assertEquals("5.00" + string(R.string.distance_unit), text(row, R.id.tv_motion_mode_distance));
        assertEquals("352.00" + string(R.string.calories_unit), text(row, R.id.tv_motion_mode_calor));
        row.performClick();
        // The started intent is returned so tests can build the detail screen from exactly what
        // the row sent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void job17_workoutFromTheWatchIsListedOnTheActivityTab() throws Exception {
        Intent intent = workoutTappedInTheList();

        assertEquals(SportModeActivity.class.getName(), intent.getComponent().getClassName());
        // deviceType 1 matches the KCT watch stored as paired before the test.
        assertEquals(1, intent.getIntExtra("deviceType", -1));
        assertFalse(intent.getBooleanExtra("isSwim", true));
        BleGPSSport sport = (BleGPSSport) intent.getSerializableExtra("sport");
        assertEquals(AppProcess.WATCH_ADDRESS, sport.getBleMac());
        assertEquals("2024-03-09 07:30:00", sport.getDateTime());
        // Three stored GPS rows, as many as the workout's route points.
        assertEquals(3, DBHelper.getInstance(RuntimeEnvironment.getApplication()).getBleGPSDao().loadAll().size());
    }

    /** On the Activity tab's toolbar, the mode choice, then this mode in its list. */
    private static void chooseMode(MainActivity main, int mode) {
        main.findViewById(R.id.tv_main_sport_mode).performClick();
        // The dialog item index picks the mode: 2 gives running and 0 lists every mode again, as
        // the counts below show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mode);
        AppProcess.idle();
    }

    @Test
    public void job17_firstGpsSyncWithTheTabOpenListsEveryWorkoutAndModeFilters() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        RecyclerView list = activityTab(main);
        // The watch's first GPS workout: the app learns only now that the watch has GPS.
        watchSends(gpsWorkout(), swim());
        // The list was laid out before the data came, so laidOut runs again to reflect the two new
        // records.
        assertEquals(2, Screens.laidOut(list).getAdapter().getItemCount());

        chooseMode(main, 2);
        assertEquals(string(R.string.activity_running), text(main, R.id.tv_main_sport_mode));
        assertEquals(1, Screens.laidOut(list).getAdapter().getItemCount());
        assertEquals(string(R.string.activity_running), text(list.getLayoutManager().findViewByPosition(0), R.id.tv_motion_mode_type));
        // The user leaves the app and comes back: the list still follows the chosen mode.
        app.pause().stop().restart().start().resume();
        AppProcess.idle();
        assertEquals(1, Screens.laidOut(list).getAdapter().getItemCount());
        chooseMode(main, 0);
        assertEquals(2, Screens.laidOut(list).getAdapter().getItemCount());
    }

    @Test
    public void job17_fitCloudRunShowsItsDistanceWhenRunningIsChosen() {
        // Two days ago a 10-minute run of 2.62 km, yesterday a ride (listed first, without distance).
        Calendar run = Dashboard.todayAt(7, 15);
        run.add(Calendar.DAY_OF_MONTH, -2);
        Calendar ride = Dashboard.todayAt(18, 0);
        ride.add(Calendar.DAY_OF_MONTH, -1);
        SimulatedBand.fresh().record(16, run, 5, 600, 1, 1400, 2620, 1175, 120)
                .record(16, ride, 1, 1800, 1, 0, 9000, 2400, 110).pair();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activityTab(main);
        // Both records are listed; with running chosen only the run remains, at position 0.
        assertEquals(2, list.getAdapter().getItemCount());

        chooseMode(main, 2);
        View row = Screens.laidOut(list).getLayoutManager().findViewByPosition(0);
        assertEquals(string(R.string.activity_running), text(row, R.id.tv_motion_mode_type));
        // The run's 2620 m appears on its row as 2.62km.
        assertTrue(Screens.texts(row), Screens.texts(row).contains("2.62km"));
    }

    @Test
    public void job18_workoutDetailShowsSummaryAndRouteTabs() throws Exception {
        // Built through a controller from the intent the list row started, so the screen can be
        // recreated later.
        ActivityController<SportModeActivity> screen = Robolectric.buildActivity(SportModeActivity.class, workoutTappedInTheList()).setup();
        SportModeActivity detail = screen.get();
        View root = detail.getWindow().getDecorView();

        assertEquals(string(R.string.activity_running), text(root, R.id.tv_sport_mode_title));
        assertEquals("5.00", text(root, R.id.tv_sport_details_distance));
        // 1800 s is formatted as 00:30:00.
        assertEquals("00:30:00", text(root, R.id.tv_sport_details_time));
        assertEquals("352.00", text(root, R.id.tv_sport_details_calorie));
        assertEquals("6'00\"", text(root, R.id.tv_sport_details_pace));
        assertEquals("5400", text(root, R.id.tv_sport_details_steps));
        assertEquals("142", text(root, R.id.tv_sport_details_hr));
        assertEquals("180", text(root, R.id.tv_sport_details_cadence));
        // The route has points, so the map tab and the Strava action are offered.
        assertEquals(View.VISIBLE, root.findViewById(R.id.bt_sport_mode_map).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.bt_sport_mode_pace).getVisibility());
        assertNotNull(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_sport_mode_strava));

        // The report tab: the fastest stretch of the route and its highest point.
        root.findViewById(R.id.bt_sport_mode_report).performClick();
        // The best pace comes from the fastest stretch between points; the maximum altitude is 18,
        // the highest of 12, 18 and 15.
        assertEquals("1'49\"", text(root, R.id.tv_sport_report_pace_best));
        assertEquals("18 " + string(R.string.sport_report_altitude_unit), text(root, R.id.tv_sport_report_altitude_maximum));

        // The phone is turned: the screen is built again and shows the same workout.
        screen.recreate();
        AppProcess.idle();
        root = screen.get().getWindow().getDecorView();
        assertEquals("5.00", text(root, R.id.tv_sport_details_distance));
        assertEquals("6'00\"", text(root, R.id.tv_sport_details_pace));
        assertEquals(View.VISIBLE, root.findViewById(R.id.bt_sport_mode_map).getVisibility());
    }

    @Test
    public void job19_stravaLoginThenGpxUploadOfTheRoute() throws Exception {
        SportModeActivity detail = Robolectric.buildActivity(SportModeActivity.class, workoutTappedInTheList()).setup().get();
        // The shared server may hold uploads from earlier tests, so the count is taken first and
        // compared later.
        int uploads = strava.uploads().size();

        // No token yet: Strava's login page opens; the athlete approves and Strava redirects with a code.
        shadowOf(detail).clickMenuItem(R.id.menu_sport_mode_strava);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        WebView page = (WebView) shadowOf(login).getView();
        // The login WebView's last URL is Strava's authorize URL; its query string is replayed
        // against the local server.
        String authorize = shadowOf(page).getLastLoadedUrl();
        HttpURLConnection approve = (HttpURLConnection) new URL(strava.baseUrl() + "oauth/authorize?"
                + authorize.substring(authorize.indexOf('?') + 1)).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be handed to the
        // WebView client as a navigation.
        approve.setInstanceFollowRedirects(false);
        assertEquals(302, approve.getResponseCode());
        // The client returns true when it takes the redirect itself; waitFor then polls until the
        // token exchange stores a token.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, approve.getHeaderField("Location")));
        AppProcess.waitFor(() -> !TextUtils.isEmpty(PreferencesHelper.getInstance().getStravaToken()));
        assertFalse(login.isShowing());

        // With a token stored the same item uploads instead of opening login; waitFor ends on
        // either toast, so a failure also ends the wait.
        shadowOf(detail).clickMenuItem(R.id.menu_sport_mode_strava);
        AppProcess.waitFor(() -> ShadowToast.showedToast(string(R.string.sport_strava_share_succeed))
                || ShadowToast.showedToast(string(R.string.sport_strava_share_fail)));

        assertTrue(ShadowToast.showedToast(string(R.string.sport_strava_share_succeed)));
        assertEquals(uploads + 1, strava.uploads().size());
        StravaServer.Upload upload = strava.uploads().get(uploads);
        assertNull(upload.error());
        assertEquals("gpx", upload.fields().get("data_type"));
        assertEquals("run", upload.fields().get("activity_type"));
        // The upload is named after the workout start in ISO form, date and time joined by T.
        assertEquals("2024-03-09T07:30:00", upload.fields().get("name"));
        // The GPX file is kept under Constants.SDPATH, named by the workout's date and time.
        File gpx = new File(Constants.SDPATH, "2024-03-09 07:30:00.gpx");
        assertTrue(gpx.isFile());
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(gpx);
        assertEquals(3, doc.getElementsByTagName("trkpt").getLength());
        // Time element index 3 is the fourth in the file and holds 07:30:20, the last point's time
        // (seconds 0, 10, 20).
        assertEquals("2024-03-09T07:30:20Z", doc.getElementsByTagName("time").item(3).getTextContent());
        // The uploaded bytes must equal the saved file byte for byte.
        assertArrayEquals(Files.readAllBytes(gpx.toPath()), upload.file());
    }

    @Test
    public void job18_swimFromTheWatchOpensTheSwimSummaryWithoutRoute() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The watch sends its records again at each sync; each is stored once.
        watchSends(gpsWorkout(), swim(), gpsWorkout(), swim());
        RecyclerView list = activityTab(main);
        // Four frames give two rows: a record sent again is not stored again.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals(string(R.string.activity_swimming), text(row, R.id.tv_motion_mode_type));
        assertEquals("10/03/2024", text(row, R.id.tv_motion_mode_date).split("\n")[0]);
        // 40 laps of 25 m give 1000, followed by the sport_report_altitude_unit string.
        assertEquals("1000" + string(R.string.sport_report_altitude_unit), text(row, R.id.tv_motion_mode_distance));
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isSwim", false));

        SportModeActivity detail = Robolectric.buildActivity(SportModeActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals(string(R.string.activity_swimming), text(root, R.id.tv_sport_mode_title));
        assertEquals(string(R.string.swimming_freestyle), text(root, R.id.tv_swim_style));
        assertEquals("00:20:00", text(root, R.id.tv_sport_details_swimming_time));
        assertEquals("1000", text(root, R.id.tv_swim_distance));
        assertEquals("30", text(root, R.id.tv_swim_stroke));
        assertEquals("45", text(root, R.id.tv_swim_swolf));
        // A swim has no route: the map tab is gone, the report stays and the Strava item is
        // absent.
        assertEquals(View.GONE, root.findViewById(R.id.bt_sport_mode_map).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.bt_sport_mode_report).getVisibility());
        assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_sport_mode_strava));
        // The report's Swolf chart: each lap's strokes (15, 16) plus the lap time, 30 s.
        root.findViewById(R.id.bt_sport_mode_report).performClick();
        List<PointValue> swolf = ((LineChartView) root.findViewById(R.id.chart_sport_report_cadence))
                .getLineChartData().getLines().get(0).getValues();
        assertEquals(45f, swolf.get(0).getY(), 0f);
        assertEquals(46f, swolf.get(1).getY(), 0f);
    }

    @Test
    public void job18_swimStoppedBeforeAFirstLapOpensItsSummary() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        watchSends(gpsWorkout(), swimWithoutLaps());
        RecyclerView list = activityTab(main);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getLayoutManager().findViewByPosition(1).performClick();

        SportModeActivity detail = Robolectric.buildActivity(SportModeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("00:01:00", text(root, R.id.tv_sport_details_swimming_time));
        // 0 laps × 25 m gives 0, and with no strokes the stroke count is 0 too.
        assertEquals("0", text(root, R.id.tv_swim_distance));
        assertEquals("0", text(root, R.id.tv_swim_stroke));
    }

    @Test
    public void job19_codeRefusedByStravaStoresNoTokenAndLoginIsAskedAgain() throws Exception {
        SportModeActivity detail = Robolectric.buildActivity(SportModeActivity.class, workoutTappedInTheList()).setup().get();
        int uploads = strava.uploads().size();
        shadowOf(detail).clickMenuItem(R.id.menu_sport_mode_strava);
        WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The app must not crash on the refusal: an exception no thread catches would end it.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // The previous handler is saved and restored in finally, so later tests get it back even
        // if the call throws.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // The redirect carries the code "expired", which the local server refuses.
            page.getWebViewClient().shouldOverrideUrlLoading(page, string(R.string.strava_redirect_uri) + "?state=&code=expired");
            // The sleep gives a background token exchange time to fail before the checks; any
            // exception left uncaught on a thread lands in uncaught.
            Thread.sleep(500);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        assertTrue(uncaught.toString(), uncaught.isEmpty());
        assertTrue(TextUtils.isEmpty(PreferencesHelper.getInstance().getStravaToken()));
        // With no token stored, the item must open login again, and no upload is made.
        shadowOf(detail).clickMenuItem(R.id.menu_sport_mode_strava);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(uploads, strava.uploads().size());
    }

    @Test
    public void job18_alphaBandRunsOfAnHourAndMoreShowTheirTimeAndCadence() {
        // Device type 2, UI version 1004 and name A1, stored at the same watch address.
        AppProcess.storePairedWatch(2, 1004, AppProcess.WATCH_ADDRESS, "A1");
        Robolectric.buildService(AlphaBleService.class).create();
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppProcess.WATCH_ADDRESS);
        // After the band advertises, the test reads the GATT connection from the band's list via
        // get(0) below.
        AppProcess.advertise(band, AppProcess.advert("A1", 0xBBA0));
        AppProcess.idle();
        // The band's sport history (0x84): a run of exactly an hour with 9000 steps on 9 March,
        // then a run of 1 h 15 min with 11250 steps on the 10th.
        ByteArrayOutputStream sports = new ByteArrayOutputStream();
        // 42 equals the two 21-byte records that follow: 7 date bytes, three 4-byte values and 2
        // closing bytes.
        sports.writeBytes(new byte[]{(byte) 0x84, 42});
        for (int[] run : new int[][]{{9, 3600, 9000}, {10, 4500, 11250}}) {
            sports.writeBytes(new byte[]{2, 24, 3, (byte) run[0], 7, 30, 0});
            for (int value : new int[]{run[1], run[2], 10000}) {
                // Unlike the KCT records, these values are written high byte first.
                sports.writeBytes(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
            }
            sports.writeBytes(new byte[]{1, (byte) 0xF4});
        }
        BluetoothGatt gatt = shadowOf(band).getBluetoothGatts().get(0);
        // The payload is delivered as a change of characteristic bba2 through the connection's own
        // GATT callback.
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000bba2-0000-1000-8000-00805f9b34fb"), 0, 0);
        notify.setValue(sports.toByteArray());
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        AppProcess.idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activityTab(main);
        // The later run, 4500 s, is row 0, so the expected times run 01:15:00 then 01:00:00.
        assertEquals(2, list.getAdapter().getItemCount());

        String[] times = {"01:15:00", "01:00:00"};
        for (int row = 0; row < 2; row++) {
            Screens.laidOut(list).getLayoutManager().findViewByPosition(row).performClick();
            SportModeActivity detail = Robolectric.buildActivity(SportModeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            View root = detail.getWindow().getDecorView();
            assertEquals(times[row], text(root, R.id.tv_sport_details_time));
            // Both rows show 150 cadence: 9000 steps over 60 min and 11250 over 75 min each give
            // 150 per minute.
            assertEquals("150", text(root, R.id.tv_sport_details_cadence));
        }
    }
}
