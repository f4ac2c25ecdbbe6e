/*
 * Checks StartActivity. It shows a splash of about two seconds and then opens the permission
 * screen, the series picker or the main screen, depending on first-run flags and the saved version
 * code. It also checks that the Android id and the phone details are kept, that a random id is
 * used when the system has none, that only the Bluetooth service of the stored device type is
 * started, the signature check, and that a database from an older schema version keeps its rows.
 * setUp gives each test a fresh process and a fixed Android id. startAndWait and nextScreen run
 * one start and read the screen it opened.
 */
package com.dradanor.osportplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTK2503BluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.privacyPolicy.PermissionActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import data.greendao.bean.MyProfile;
import data.greendao.dao.MyProfileDao;

/** Job 1: the launcher's splash, its start-up guards and where a first or later start leads. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The system id set before each start, so the saved values can be compared with it.
     */
    private static final String ANDROID_ID = "5c1e0a9d7b3f2e41";

    private Application app;

    @Before
    public void setUp() {
        AppProcess.fresh();
        app = RuntimeEnvironment.getApplication();
        AppProcess.setAndroidId(ANDROID_ID);
    }

    /** Launches StartActivity and lets the splash time run. */
    private static StartActivity startAndWait() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Just short of two seconds, nothing may have been started yet; the further 200 ms lets
        // the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull("opened before the 2 s splash", shadowOf(start).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return start;
    }

    /** The screen StartActivity opens after its splash. */
    private static String nextScreen() {
        // getNextStartedActivity removes the start it returns, so each call to nextScreen reads
        // only the start it made.
        return shadowOf(startAndWait()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void job01_firstStartShowsSplashSavesIdsAndOpensThePermissionScreen() {
        StartActivity start = startAndWait();

        assertEquals(PermissionActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // After opening the next screen, StartActivity finishes itself.
        assertTrue(start.isFinishing());
        assertEquals(ANDROID_ID, PreferencesHelper.getInstance().getANDROID_ID());
        assertEquals(ANDROID_ID, OsportApplication.serverParameter.getAndroidId());
        // The saved phone model is Build.MODEL with its spaces removed.
        assertEquals(Build.MODEL.replace(" ", ""), OsportApplication.serverParameter.getPhoneModel());
        assertEquals("Android" + Build.VERSION.RELEASE, OsportApplication.serverParameter.getPhoneOsVersion());
        // A first start saves no version, so the onboarding is offered again until it is done.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("VERSION", 0));
    }

    @Test
    public void job01_routesByFirstRunFlagsAndSavedVersion() throws Exception {
        // The installed version code, compared below with the value the start saves under
        // "VERSION".
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        PreferencesHelper prefs = PreferencesHelper.getInstance();

        // Permissions asked already: the series picker.
        prefs.setFirstWindows(false);
        // The first-window flag is now off and the first flag is still on, so the start goes to
        // the series picker.
        assertEquals(SelectSeriesActivity.class.getName(), nextScreen());

        // Paired and set up after an update: the main screen, and the new version is saved.
        prefs.setFirst(false);
        // With both flags off, the start goes to the main screen and saves the current version
        // code.
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals(versionCode, PreferenceManager.getDefaultSharedPreferences(app).getInt("VERSION", 0));

        // Same version again: straight to the main screen, even with the first-run flag back on.
        prefs.setFirst(true);
        // The saved version now matches the installed one, so the first flag no longer decides the
        // screen.
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void job01_withoutAnAndroidIdARandomIdIsKept() {
        // An empty system id makes the start generate its own.
        AppProcess.setAndroidId("");

        nextScreen();

        String id = PreferencesHelper.getInstance().getAndroidId();
        // The generated id is 32 lowercase hex digits, and the same value is given to the server
        // parameters.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, OsportApplication.serverParameter.getAndroidId());
        // A second start reuses the kept id rather than generating a new one.
        nextScreen();
        assertEquals(id, OsportApplication.serverParameter.getAndroidId());
    }

    @Test
    public void job01_startCreatesTheServiceOfTheStoredFamilyOnly() {
        // Each stored device type is paired with the service it should start: 1, 5 and 8 in order.
        int[] types = {1, 5, 8};
        Class<?>[] services = {BLEBluetoothService.class, MTK2503BluetoothService.class, FitCloudBluetoothService.class};
        for (int i = 0; i < types.length; i++) {
            PreferencesHelper.getInstance().setDeviceType(types[i]);
            Robolectric.buildActivity(StartActivity.class).setup();
            assertEquals(services[i].getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // A start launches exactly one service, so after it is read the queue is empty.
            assertNull(shadowOf(app).getNextStartedService());
        }
        // Type 9 is not in the list, and no service is started for it.
        PreferencesHelper.getInstance().setDeviceType(9);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void job01_signatureCheckRefusesAnotherCertificate() throws Exception {
        String expected = "94:79:E7:26:83:DB:1F:C3:93:07:4A:79:AB:9A:05:95:CF:86:F6:58";
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The package is reinstalled with a made-up certificate, so its fingerprint cannot match
        // the expected one.
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, (byte) 0x82, 1, 2, 3, 4, 5, 6})};
        shadowOf(app.getPackageManager()).installPackage(info);

        assertFalse(Utils.signChecck(app, expected));
        // This package is let through by name before any certificate is read.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Even with the check failing, the activity does not finish itself on start.
        assertFalse(start.isFinishing());
    }

    @Test
    public void job01_startAfterAnUpdateKeepsTheStoredRowsAndAddsTheNewColumns() {
        // The database of an earlier release: one weight row, in a table without a column of this schema.
        MyProfileDao profiles = OsportApplication.getDaoSession(app).getMyProfileDao();
        // One weight row is inserted under the current schema before the table is altered.
        profiles.insert(new MyProfile(null, AppProcess.WATCH_ADDRESS, "2026-03-02", null, 10, 2026, 3, "72.5", "70", null));
        // Dropping WEIGHT_UNIT and setting SQLite's user_version to 27 make the table look like
        // one from an older schema version.
        profiles.getDatabase().execSQL("ALTER TABLE My_Profile_Table DROP COLUMN WEIGHT_UNIT");
        profiles.getDatabase().execSQL("PRAGMA user_version = 27");
        // The database is opened again under a fresh process, so the schema upgrade runs from
        // version 27.
        AppProcess.fresh();

        List<MyProfile> kept = OsportApplication.getDaoSession(app).getMyProfileDao().loadAll();
        assertEquals(1, kept.size());
        assertEquals("72.5", kept.get(0).getWeight());
        kept.get(0).setWeightUnit("kg");
        OsportApplication.getDaoSession(app).getMyProfileDao().update(kept.get(0));
        // The upgrade added WEIGHT_UNIT back, so a value can be written to the kept row and read
        // again.
        assertEquals("kg", OsportApplication.getDaoSession(app).getMyProfileDao().loadAll().get(0).getWeightUnit());
    }
}
