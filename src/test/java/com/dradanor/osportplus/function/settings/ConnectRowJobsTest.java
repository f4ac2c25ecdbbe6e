/*
 * Tests what tapping the Settings Connect row does in each connection state: Bluetooth off, a
 * bound but unconnected KCT watch, a connected KCT watch, and a FitCloud band paired through the
 * connect screen. Each test starts from a fresh app with Bluetooth permissions and a stored KCT
 * pairing. tapConnectRow clears the dialog records, taps the row and returns the dialog that tap
 * opened, or null. confirm presses the positive button and lets a second of app time pass, after
 * which the tests check the preferences, the manager state, the labels and the next started
 * activity.
 */
package com.dradanor.osportplus.function.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bleconnect.ConnectActivity;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.valbelia.bluetooth.KCTBluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 5: the Settings "Connect" row disconnects, unbinds or switches the watch (KCT, type 1; FitCloud, type 8). */
@RunWith(RobolectricTestRunner.class)
public class ConnectRowJobsTest {
    private Application app;
    /**
     * The preferences singleton, fetched after AppProcess.fresh() and the stored pairing.
     */
    private PreferencesHelper prefs;

    @Before
    public void setUp() {
        AppProcess.fresh();
        app = RuntimeEnvironment.getApplication();
        AppProcess.grantBluetoothPermissions();
        AppProcess.storePairedKctWatch();
        prefs = PreferencesHelper.getInstance();
    }

    /**
     * Clearing ShadowDialog first means a null result proves that this tap opened no dialog,
     * rather than that none was ever shown.
     */
    private static Dialog tapConnectRow(MainActivity main) {
        ShadowDialog.reset();
        main.findViewById(R.id.ll_settings_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the standard message view in which an AlertDialog lays out its text.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The positive button is the confirming one; idling the main looper for a second lets work the
     * click posts, with up to that delay, run.
     */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void job05_disconnectingTheConnectedWatchDropsTheBindingAndResetsSyncTimes() {
        // Brings the stored KCT watch to a connected state, which the first assert checks.
        AppProcess.reconnectedKctWatch();
        assertTrue(prefs.isConnect());
        // Sets nonzero sync times, so their reset to 0 after disconnecting can be seen.
        prefs.setFirmRequestTime(1_700_000_000_000L);
        prefs.setWeatherSyncTime(1_700_000_000_000L);
        MainActivity main = Screens.settingsTab();

        Dialog dialog = tapConnectRow(main);
        assertEquals(app.getString(R.string.disconnect_dialog_message), message(dialog));
        confirm(dialog);

        assertEquals(0L, prefs.getFirmRequestTime());
        assertEquals(0L, prefs.getWeatherSyncTime());
        // Disconnecting also marks a hand disconnect, clears the binding and the address, and
        // leaves the KCT manager in its connect-fail state.
        assertTrue(prefs.isHandDisconnect());
        assertFalse(prefs.isBindingSuccess());
        assertEquals("", prefs.getDeviceAddress());
        assertEquals(KCTBluetoothManager.STATE_CONNECT_FAIL, KCTBluetoothManager.getInstance().getConnectState());
        assertEquals(app.getString(R.string.setting_disconnected),
                ((TextView) main.findViewById(R.id.tv_settings_connection_status)).getText().toString());
    }

    @Test
    public void job05_connectRowUnbindsABoundWatchAndOtherwiseOpensThePicker() {
        MainActivity main = Screens.settingsTab();

        // Bluetooth off: a hint and nothing else.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // While Bluetooth is off, the tap opens no dialog and only shows the toast.
        assertNull(tapConnectRow(main));
        assertEquals(app.getString(R.string.pls_switch_bt_on), ShadowToast.getTextOfLatestToast());
        // Bluetooth must be back on for the later steps.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // Bound but not connected: the unbind prompt clears the binding.
        Dialog unbind = tapConnectRow(main);
        assertEquals(app.getString(R.string.device_unbind_message), message(unbind));
        confirm(unbind);
        // Unbinding clears the binding, the address and the name, and starts no activity.
        assertFalse(prefs.isBindingSuccess());
        assertEquals("", prefs.getDeviceAddress());
        assertEquals("", prefs.getDeviceName());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Nothing bound, nothing connected: the series picker opens.
        assertNull(tapConnectRow(main));
        // With the binding gone, the third tap shows no dialog and opens the series picker.
        assertEquals(SelectSeriesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job05_aFitCloudBandPairedInTheAppIsDisconnectedThenThePickerOpens() {
        // The band is set up before the FitCloud service starts and the connect screen begins
        // scanning.
        SimulatedBand band = SimulatedBand.fresh();
        Robolectric.buildService(FitCloudBluetoothService.class).create().startCommand(0, 1);
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class,
                new Intent(app, ConnectActivity.class).putExtra("device_protocol", 1011)).setup().get();
        // Waits until the screen's scan callback is registered, so the advert below has a callback
        // to reach.
        AppProcess.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedBand.ADDRESS);
        // The device gets an "H" prefix both in its Bluetooth name and in its advert, which is
        // built with 0xFEE7; the list must then show exactly that one device.
        shadowOf(device).setName("H" + SimulatedBand.NAME);
        AppProcess.advertise(device, AppProcess.advert("H" + SimulatedBand.NAME, 0xFEE7));
        RecyclerView list = Screens.laidOut(connect.findViewById(R.id.rv_ble_connect_list));
        AppProcess.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Tapping the row connects, and the wait ends only once the band reports the connection.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppProcess.waitFor(band::isConnected);
        band.settle();
        // The Settings tab opens only after the band settles, so the row sees a connected band.
        MainActivity main = Screens.settingsTab();

        // Connected: the disconnect prompt; then nothing is bound, so the picker opens.
        Dialog dialog = tapConnectRow(main);
        assertEquals(app.getString(R.string.disconnect_dialog_message), message(dialog));
        confirm(dialog);
        // After the confirm, the band is no longer connected.
        assertFalse(band.isConnected());
        assertNull(tapConnectRow(main));
        assertEquals(SelectSeriesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
