/*
 * Walks the KCT pairing path in Robolectric. Series and model screens lead to the scan screen and
 * start BLEBluetoothService. scanAndTap makes two devices advertise and taps the only row listed.
 * The watch's answers are then fed through the service's link listener. After that the tests check
 * the stored binding, or the bond states posted on EventBus when the watch must confirm a bond
 * first.
 */
package com.dradanor.osportplus.function.bleconnect;

import static com.dradanor.osportplus.testing.AppProcess.advert;
import static com.dradanor.osportplus.testing.AppProcess.advertise;
import static com.dradanor.osportplus.testing.AppProcess.firmwareInfo;
import static com.dradanor.osportplus.testing.AppProcess.frame;
import static com.dradanor.osportplus.testing.AppProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BondState;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.Utils;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.callback.IConnectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 3: a first-run user picks the series and model, the app scans through the KCT service, the
 * watch's advertisement and answers reach the app where the KCT link hands them on, and the
 * binding is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PairJobsTest {
    private static final String WATCH = AppProcess.WATCH_ADDRESS;

    private Application app;
    private BluetoothDevice watch;

    @Before
    public void setUp() {
        AppProcess.fresh();
        app = RuntimeEnvironment.getApplication();
        watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WATCH);
        // The advertised name and the device name must match, since the row and the stored name
        // are both checked as "SB1016H".
        shadowOf(watch).setName("SB1016H");
        // As the first run leaves it: permissions granted, the permission screen done.
        AppProcess.grantBluetoothPermissions();
        // Skips the permission screen, so the series screen leads straight to models.
        PreferencesHelper.getInstance().setFirstWindows(false);
    }

    /** Taps the row at this position of the list. */
    private static void tapRow(Activity activity, int listId, int position) {
        // laidOut forces a layout so the view holder exists; idling afterwards runs the work the
        // click posted.
        Screens.laidOut(activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppProcess.idle();
    }

    /** The KCT service as the system creates it once the app asked for it. */
    private static BLEBluetoothService kctService() {
        // Built by hand because Robolectric only records startService and does not create the
        // service.
        return Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1).get();
    }

    /** The scan screen for a KCT model: the watch advertises and is tapped. */
    private ConnectActivity scanAndTap(Intent intent) {
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        // 300 ms of looper time lets the scan start before devices advertise.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("5A:11:22:33:44:55");
        advertise(other, advert("Speaker", 0x180F));
        advertise(watch, advert("SB1016H", 0xFEE0));
        RecyclerView list = connect.findViewById(R.id.rv_ble_connect_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Of the two advertisements, only the watch's yields a row.
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(connect, R.id.rv_ble_connect_list, 0);
        return connect;
    }

    @Test
    public void job03_firstRunPairsTheKctBraceletChosenFromSeriesAndModel() {
        SelectSeriesActivity series = Robolectric.buildActivity(SelectSeriesActivity.class).setup().get();
        // Series row 3 is the smart-bracelet series, passed on as its string resource id.
        tapRow(series, R.id.rv_select_series_list, 3);
        Intent toModels = shadowOf(series).getNextStartedActivity();
        assertEquals(R.string.Smart_Bracelet, toModels.getIntExtra("select_series", 0));

        SelectDeviceActivity models = Robolectric.buildActivity(SelectDeviceActivity.class, toModels).setup().get();
        tapRow(models, R.id.rv_select_device_list, 2);
        // SB1016H speaks protocol 1003: the "new app" prompt comes first; Cancel goes on to the scan.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toScan = shadowOf(models).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), toScan.getComponent().getClassName());
        assertEquals(1003, toScan.getIntExtra("device_protocol", 0));
        // Choosing the model already asked for the KCT service.
        assertEquals(BLEBluetoothService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        BLEBluetoothService service = kctService();
        ConnectActivity connect = scanAndTap(toScan);
        RecyclerView list = connect.findViewById(R.id.rv_ble_connect_list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("SB1016H", ((TextView) row.findViewById(R.id.tv_list_connect_name)).getText().toString());
        AppProcess.kctLinkUp(watch);
        // Firmware info with platform code 577 completes the binding; the code is stored as the
        // string "577".
        AppProcess.kctLink(service).onCommand_d2a(firmwareInfo(577));
        shadowOf(Looper.getMainLooper()).idle();

        PreferencesHelper prefs = PreferencesHelper.getInstance();
        // The binding stores device type 1 and UI version 1003.
        assertEquals(1, prefs.getDeviceType());
        assertEquals(1003, (int) Utils.getApplicationUIVersion());
        assertEquals(WATCH, prefs.getDeviceAddress());
        assertEquals("SB1016H", prefs.getDeviceName());
        assertTrue(prefs.isBindingSuccess());
        assertEquals("577", prefs.getPlatformCode());
        assertEquals(MyProfileActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
        assertTrue(connect.isFinishing());
    }

    /** Collects the bond states the KCT presenter posts. */
    public static class BondStates {
        /**
         * Bond states in the order they were posted, so the sequence itself can be compared.
         */
        final List<Integer> states = new ArrayList<>();

        @Subscribe
        public void on(BondState state) {
            states.add(state.getBondState());
        }
    }

    @Test
    public void job03_kctWatchesWithBondAuthConnectOnlyWhenTheWatchConfirms() {
        BondStates bond = new BondStates();
        // Registered before the scan so no state posted during binding is missed.
        EventBus.getDefault().register(bond);
        // Goes straight to the scan screen with protocol 1003, skipping series and model.
        Intent intent = new Intent(app, ConnectActivity.class).putExtra("device_protocol", 1003);
        KCTBluetoothManager.getInstance().init(app);
        BLEBluetoothService service = kctService();
        IConnectListener link = AppProcess.kctLink(service);

        // Platform code 938 must pass the bond auth; the watch refuses it.
        ConnectActivity connect = scanAndTap(intent);
        AppProcess.kctLinkUp(watch);
        link.onCommand_d2a(firmwareInfo(938));
        // Frame 0x04/0x56 carrying 0 is the watch refusing the bond.
        link.onCommand_d2a(frame(0x04, 0x56, new byte[]{0}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BondState.Bindding, BondState.BindFail), bond.states);
        assertEquals(app.getString(R.string.connect_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesHelper.getInstance().isBindingSuccess());
        assertNull(shadowOf(connect).getNextStartedActivity());

        // The watch drops the link; tapped again, and this time the watch confirms.
        AppProcess.kctLinkState(KCTBluetoothManager.STATE_CONNECT_FAIL);
        // Cleared so the second attempt's states are compared on their own.
        bond.states.clear();
        tapRow(connect, R.id.rv_ble_connect_list, 0);
        AppProcess.kctLinkUp(watch);
        link.onCommand_d2a(firmwareInfo(938));
        // The same frame carrying 1 confirms the bond, so binding succeeds and the profile screen
        // opens.
        link.onCommand_d2a(frame(0x04, 0x56, new byte[]{1}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BondState.Bindding, BondState.BindSuccess), bond.states);
        assertTrue(PreferencesHelper.getInstance().isBindingSuccess());
        assertEquals(MyProfileActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
    }
}
