/*
 * Checks that the KCT service keeps its watch linked. Each test first resets the app, grants
 * Bluetooth permissions and stores a paired KCT watch. The tests then check three things: the
 * foreground notification and the reconnect; that no LE scan starts after a manual disconnect or
 * without a binding; and that screen and boot broadcasts start the service that matches the stored
 * device type.
 */
package com.dradanor.osportplus.bluetoothlegatt.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.StartActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.valbelia.bluetooth.KCTBluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 6: the family service stays in the foreground, comes back on screen/boot events and reconnects. */
@RunWith(RobolectricTestRunner.class)
public class KeepLinkJobsTest {
    private Application app;

    @Before
    public void setUp() {
        AppProcess.fresh();
        app = RuntimeEnvironment.getApplication();
        AppProcess.grantBluetoothPermissions();
        AppProcess.storePairedKctWatch();
    }

    @Test
    public void job06_serviceRunsInTheForegroundAndReconnectsTheBoundWatch() {
        // AppProcess.reconnectedKctWatch returns the service after the stored watch has linked
        // again.
        BLEBluetoothService service = AppProcess.reconnectedKctWatch();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_running), shadowOf(notification).getContentTitle().toString());
        // Tapping the foreground notification leads to StartActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(AppProcess.WATCH_ADDRESS, KCTBluetoothManager.getInstance().getConnectDevice().getAddress());
        assertTrue(PreferencesHelper.getInstance().isConnect());
        assertTrue(PreferencesHelper.getInstance().isBindingSuccess());
    }

    @Test
    public void job06_noReconnectScanAfterAManualDisconnectOrWithoutABinding() {
        KCTBluetoothManager.getInstance().init(app);
        // Marks the last disconnect as manual; the service must then not scan for the watch.
        PreferencesHelper.getInstance().setHandDisconnect(true);
        Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1);
        // One second of looper time lets any delayed scan start before the scanner is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        // Second case: reset again so only the missing binding differs.
        AppProcess.fresh();
        KCTBluetoothManager.getInstance().init(app);
        PreferencesHelper.getInstance().setBindingSuccess(false);
        Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void job06_screenUnlockAndBootEventsRecreateTheStoredFamilysService() {
        for (String action : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT,
                Intent.ACTION_BOOT_COMPLETED}) {
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            // The action is the assertion message, so a failure names the broadcast that started
            // the wrong service or none.
            assertEquals(action, BLEBluetoothService.class.getName(), started == null ? null : started.getComponent().getClassName());
        }
        // Device type 8 maps the same broadcasts to the FitCloud service.
        PreferencesHelper.getInstance().setDeviceType(8);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FitCloudBluetoothService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // A time tick is not among the broadcasts that start a service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
