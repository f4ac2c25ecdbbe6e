/*
 * Tests the first-run permission screen and the later permission check on the main screen under
 * Robolectric. Each test resets the app, and denyAll answers whatever the activity last asked for
 * by refusing every permission, then runs queued main-thread work. The tests then check where a
 * refusal leads: on to the series picker on the first run, or to a dialog that opens the app's
 * page in the system settings.
 */
package com.dradanor.osportplus.function.privacyPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Looper;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.utils.Constants;
import com.valbelia.bluetooth.KCTBluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Job 2: the runtime permissions asked on the first run, and what a refusal leads to. */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {
    /**
     * Set in setUp after AppProcess.fresh(), so each test holds the current application.
     */
    private Application app;

    @Before
    public void setUp() {
        AppProcess.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** The user answers the system's permission dialog with "deny" for all. */
    private static String[] denyAll(Activity activity) {
        // Reads the shadow's record of the last requestPermissions call; if nothing was asked it
        // is null and the next line fails.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Calls the activity's callback directly, as the system would, with one denied result for
        // each permission asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the work the callback posted to the main thread before the caller checks the
        // outcome, then hands back the names asked for comparison.
        shadowOf(Looper.getMainLooper()).idle();
        return request.requestedPermissions;
    }

    @Test
    public void job02_firstRunAsksTheListedPermissionsThenGoesOnToThePicker() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        // The two are compared as sets, so order and repeats don't matter, but the request must
        // cover both lists exactly.
        Set<String> asked = new HashSet<>(Arrays.asList(denyAll(screen)));
        Set<String> listed = new HashSet<>(Arrays.asList(Constants.PERMISSIONS_LIST));
        listed.addAll(Arrays.asList(Constants.PERMISSIONS_LIST12));
        assertEquals(listed, asked);
        // Even with every permission refused, the first-run flag is cleared, the series picker
        // starts and this screen finishes.
        assertFalse(PreferencesHelper.getInstance().isFirstWindows());
        assertEquals(SelectSeriesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Everything granted already: nothing is asked.
        shadowOf(app).grantPermissions(listed.toArray(new String[0]));
        // Built after the grant, so it must go on to the picker without making any request.
        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(SelectSeriesActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job02_refusedBluetoothPermissionsLeadToTheAppSettings() {
        // The system's permission groups, whose labels the permission dialogs show.
        for (String group : new String[]{"android.permission-group.LOCATION", "android.permission-group.NEARBY_DEVICES"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = group;
            info.packageName = "android";
            info.labelRes = android.R.string.unknownName;
            shadowOf(app.getPackageManager()).addPermissionGroupInfo(info);
        }
        // The paired KCT watch, the initialised KCTBluetoothManager and the created BLE service
        // are all set up before the main screen opens, whose refresh then asks for permissions.
        AppProcess.storePairedKctWatch();
        KCTBluetoothManager.getInstance().init(app);
        Robolectric.buildService(BLEBluetoothService.class).create();
        // Opening the dashboard pulls to refresh, which checks the Bluetooth and location permissions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the refresh posted on opening run, so a request exists by the time denyAll reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        // BLUETOOTH_SCAN must be among the refused permissions.
        assertTrue(Arrays.asList(denyAll(main)).contains("android.permission.BLUETOOTH_SCAN"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.reminder), shadowOf(dialog).getTitle().toString());
        // The neutral button leads out of the app to its system details page, whose data URI names
        // this package.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
