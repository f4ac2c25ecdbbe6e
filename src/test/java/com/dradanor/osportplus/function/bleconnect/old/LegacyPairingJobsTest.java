/*
 * Drives the legacy pairing screens under Robolectric from a fresh app state: the device picker
 * hands the bracelet choice to the BLE search screen, and the old scan screen sorts advertising
 * watches into families and connects the tapped one. Each test feeds scan results by hand, through
 * AppProcess helpers or the shadow adapter's LE scan callbacks, and moves time on the main looper.
 * It then plays the watch side of the link and checks what PreferencesHelper stored and which
 * screen came next. Services are built explicitly with Robolectric, because a started service is
 * only recorded there, not created.
 */
package com.dradanor.osportplus.function.bleconnect.old;

import static com.dradanor.osportplus.testing.AppProcess.advert;
import static com.dradanor.osportplus.testing.AppProcess.advertise;
import static com.dradanor.osportplus.testing.AppProcess.firmwareInfo;
import static com.dradanor.osportplus.testing.AppProcess.waitFor;
import static com.dradanor.osportplus.testing.Screens.laidOut;
import static com.dradanor.osportplus.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.Adapter.DeviceConnectAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.blesearch.BLESearchActivity;
import com.dradanor.osportplus.function.blesearch.BleConnectSuccessFragment;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.DeviceSelectActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.utils.Utils;
import com.valbelia.bluetooth.KCTBluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4: the legacy pickers (DeviceSelectActivity with the BLE search, the old scan screen). */
@RunWith(RobolectricTestRunner.class)
public class LegacyPairingJobsTest {
    /**
     * Address of the default paired watch shared with the AppProcess helpers; the third test
     * checks that it is the address stored after the CRREPA connection.
     */
    private static final String WATCH = AppProcess.WATCH_ADDRESS;

    private Application app;

    /**
     * Every test starts from a reset process with Bluetooth permissions granted, and
     * setFirstWindows(false) is set before any screen is built so it is already in effect at the
     * first onCreate.
     */
    @Before
    public void setUp() {
        AppProcess.fresh();
        app = RuntimeEnvironment.getApplication();
        AppProcess.grantBluetoothPermissions();
        PreferencesHelper.getInstance().setFirstWindows(false);
    }

    /**
     * Builds a shadow-backed remote device for an address and sets its name through the shadow;
     * the second test passes null here to get a watch without a name.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void job04_braceletButtonSearchesFiveSecondsThenConnectsTheChosenWatch() {
        // setup() runs the picker through create, start and resume so its buttons respond to
        // clicks.
        DeviceSelectActivity picker = Robolectric.buildActivity(DeviceSelectActivity.class).setup().get();
        picker.findViewById(R.id.bt_device_select_bracelet).performClick();
        // The bracelet choice is stored before leaving: device type 1 and UI version 1003 are the
        // values this test expects for it.
        assertEquals(1, PreferencesHelper.getInstance().getDeviceType());
        assertEquals(1003, Utils.getApplicationUIVersion());
        Intent toSearch = shadowOf(picker).getNextStartedActivity();
        assertEquals(BLESearchActivity.class.getName(), toSearch.getComponent().getClassName());
        assertTrue(picker.isFinishing());

        // The KCT manager is initialised and the service created and started by hand, since the
        // search screen connects through them and Robolectric does not create services on its own.
        KCTBluetoothManager.getInstance().init(app);
        BLEBluetoothService service = Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1).get();
        // The search screen is built from the intent the picker started, so it receives the same
        // extras.
        BLESearchActivity search = Robolectric.buildActivity(BLESearchActivity.class, toSearch).setup().get();
        // 300 ms lets work the search screen posted during setup run before any advertising
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // One watch advertises during the search and on while the list is shown, another only then.
        BluetoothDevice watch = device(WATCH, "SB1016H");
        BluetoothDevice other = device("C4:7C:8D:6A:3E:22", "SB1016H");
        advertise(watch, advert("SB1016H", 0xFEE0));
        // The first report alone must give one list entry before the clock moves on.
        waitFor(() -> search.getArrayListDevices().size() == 1);
        // Idling five seconds ends the search window named in the test; the reports after it
        // arrive while the list is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Each address advertises twice; the list must keep one entry per address, so four reports
        // give two rows.
        for (BluetoothDevice found : new BluetoothDevice[]{watch, other, watch, other}) {
            advertise(found, advert("SB1016H", 0xFEE0));
        }
        waitFor(() -> search.getArrayListDevices().size() >= 2);
        // A short real-time run lets work done off the main looper post back before the list is
        // laid out.
        AppProcess.runInRealTime(300);

        RecyclerView list = laidOut(search.findViewById(R.id.rv_ble_connect_device));
        assertEquals(2, list.getAdapter().getItemCount());
        // A row's label is the advertised name, a space and the address, checked here for the
        // second device listed.
        assertEquals("SB1016H " + other.getAddress(), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_list_device_name));
        // Try again searches anew: the watches in reach are listed again, once each.
        search.findViewById(R.id.bt_ble_connect_try_again).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, search.getArrayListDevices().size());
        for (BluetoothDevice found : new BluetoothDevice[]{watch, other, watch, other}) {
            advertise(found, advert("SB1016H", 0xFEE0));
        }
        waitFor(() -> search.getArrayListDevices().size() >= 2);
        // The five-second window and 300 ms of real time let the refreshed list settle; again four
        // reports must give two rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppProcess.runInRealTime(300);
        list = laidOut(search.findViewById(R.id.rv_ble_connect_device));
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second device, so the address checked at the end must be other's, not the
        // first watch's.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        search.findViewById(R.id.bt_ble_connect_next).performClick();
        // The link comes up on the chosen device and the watch then answers with firmware info;
        // the success fragment is only checked after both.
        AppProcess.kctLinkUp(other);
        AppProcess.kctLink(service).onCommand_d2a(firmwareInfo(577));
        shadowOf(Looper.getMainLooper()).idle();

        // Passing the fragment into the failure message shows which fragment was shown instead.
        Fragment shown = search.getSupportFragmentManager().findFragmentById(R.id.fragment_ble_srarch);
        assertTrue(String.valueOf(shown), shown instanceof BleConnectSuccessFragment);
        assertTrue(PreferencesHelper.getInstance().isBindingSuccess());
        assertEquals(other.getAddress(), PreferencesHelper.getInstance().getDeviceAddress());
    }

    @Test
    public void job04_oldScanScreenTellsFamiliesByServiceUuidAndResumesAnUnfinishedUpdate() {
        KCTBluetoothManager.getInstance().init(app);
        BLEBluetoothService service = Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1).get();
        // The DFU address is stored before the screen opens, so a scanned watch at that address is
        // treated as half-updated.
        PreferencesHelper.getInstance().setDFUDeviceAddress("D0:00:00:00:00:09");
        BleConnectActivity screen = Robolectric.buildActivity(BleConnectActivity.class).setup().get();
        // The shadow adapter holds the callbacks of running LE scans; exactly one means the screen
        // started a single scan, which the test then calls directly.
        List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
        assertEquals(1, scans.size());
        int[] uuids = {0xBBA0, 0xFEA0, 0x5554, 0xCCDB, 0xF0EF, 0x180F};
        BluetoothDevice[] watches = new BluetoothDevice[uuids.length];
        // Addresses ending 00 to 05 and names W0 to W5 give each service UUID its own watch,
        // reported in array order.
        for (int i = 0; i < uuids.length; i++) {
            watches[i] = device("D0:00:00:00:00:0" + i, "W" + i);
            scans.get(0).onLeScan(watches[i], -60, advert("W" + i, uuids[i]));
        }
        // KCT's F0EF gives way to a known UUID listed after it; a watch without a name is dropped.
        // (The phone hands on the raw 62-byte advertising and scan response buffer, zero-padded.)
        byte[] both = Arrays.copyOf(new byte[]{2, 0x01, 0x06, 5, 0x03, (byte) 0xEF, (byte) 0xF0, (byte) 0xA0, (byte) 0xFE}, 62);
        scans.get(0).onLeScan(device("D0:00:00:00:00:07", "W7"), -60, both);
        // No device name and an empty advertised name: this report gets no row.
        scans.get(0).onLeScan(device("D0:00:00:00:00:08", null), -60, advert("", 0xFEA0));
        // A watch left half-updated (its address kept as the DFU address) reopens the update.
        scans.get(0).onLeScan(device("D0:00:00:00:00:09", "DfuTarg"), -60, advert("DfuTarg", 0xFEA0));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = laidOut(screen.findViewById(R.id.rv_ble_connect_list));
        List<Integer> types = new ArrayList<>();
        for (BluetoothDeviceInfo info : ((DeviceConnectAdapter) list.getAdapter()).getData()) {
            types.add(info.getDeviceType());
        }
        // Nine reports go in and seven rows come out; the list pins both which reports are kept
        // and the family number each one is given, so besides the nameless watch one more report
        // gives no row.
        assertEquals(List.of(2, 1, 3, 4, 7, 1, 1), types);
        // The DfuTarg report at the stored DFU address opens the firmware update with IsUnfinished
        // set.
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("IsUnfinished", false));

        // The FEA0 watch is tapped: the KCT service connects it, and on success the family is stored.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppProcess.kctLinkUp(watches[1]);
        AppProcess.kctLink(service).onCommand_d2a(firmwareInfo(577));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the watch has answered with firmware info, the same family values as the picker's
        // bracelet choice are stored.
        assertEquals(1, PreferencesHelper.getInstance().getDeviceType());
        assertEquals(1003, Utils.getApplicationUIVersion());
        assertEquals(MyProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job04_oldScanScreenConnectsATappedCrrepaBandThroughItsService() {
        // Building the screen only records its service starts; none of those services exists yet.
        BleConnectActivity screen = Robolectric.buildActivity(BleConnectActivity.class).setup().get();
        // The screen asked for the CRREPA service (and the other families' ones), which the system creates.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> CRREPABluetoothService.class.getName().equals(i.getComponent().getClassName())));
        // The CRREPA service is created and started by hand and the KCT one only created, so both
        // exist when the screen connects and stops services.
        Robolectric.buildService(CRREPABluetoothService.class).create().startCommand(0, 1);
        Robolectric.buildService(BLEBluetoothService.class).create();
        BluetoothDevice band = device(WATCH, "C16");
        // The callbacks are held in a collection; the first one is taken as the screen's only
        // scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().iterator().next()
                .onLeScan(band, -60, advert("C16", 0xF0EF));
        shadowOf(Looper.getMainLooper()).idle();

        // Row 0 is the only entry, the band advertising F0EF.
        laidOut(screen.findViewById(R.id.rv_ble_connect_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping opens exactly one GATT connection to the band; a second would mean the tap was
        // handled twice.
        assertEquals(1, shadowOf(band).getBluetoothGatts().size());
        // Reporting the GATT link as connected is what makes the screen store family 7 and the
        // address and move on.
        shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, PreferencesHelper.getInstance().getDeviceType());
        assertEquals(WATCH, PreferencesHelper.getInstance().getDeviceAddress());
        assertEquals(MyProfileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The other families' services are stopped (here the KCT one).
        assertEquals(BLEBluetoothService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Settings shows the CRREPA rows (UI 1010), not those of the MTK watch.
        MainActivity main = Screens.settingsTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_advanced).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_dfu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_settings_music).getVisibility());
    }
}
