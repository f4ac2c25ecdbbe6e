package com.dradanor.osportplus.main;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.os.SystemClock;

import com.dradanor.osportplus.bean.CommonServerParameter;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTK2503BluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.utils.Utils;
import com.valbelia.bluetooth.BluetoothHelper;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Set-up shared by the start, pairing and link tests (jobs 1-6). */
public final class AppProcess {
    private AppProcess() {
    }

    /**
     * Robolectric keeps one class loader for many tests: the app's process-wide singletons are
     * dropped, as a new process starts without them, and Bluetooth is on.
     */
    public static void fresh() {
        setStatic(OsportApplication.class, "daoSession", null);
        setStatic(DBHelper.class, "instance", null);
        setStatic(PreferencesHelper.class, "instance", null);
        setStatic(CallbackBleConnect.class, "callbackBleConnect", null);
        setStatic(KCTBluetoothManager.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DataProcessingService.class, "dataServerInstance", null);
        for (Class<?> service : new Class<?>[]{BLEBluetoothService.class, AlphaBleService.class, UETBleService.class,
                WDBBleService.class, MTK2503BluetoothService.class, ZHECGBluetoothService.class,
                CRREPABluetoothService.class, FitCloudBluetoothService.class}) {
            setStatic(service, "serverInstance", null);
        }
        OsportApplication.serverParameter = new CommonServerParameter();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The preferences ConnectActivity leaves after pairing a watch of this family and protocol. */
    public static void pair(int deviceType, int uiVersion, String address, String name) {
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setFirstWindows(false);
        prefs.setDeviceType(deviceType);
        Utils.setApplicationUIVersion(uiVersion);
        prefs.setDeviceAddress(address);
        prefs.setDeviceName(name);
        prefs.setBindingSuccess(true);
        prefs.setFirst(false);
    }

    /** The listener the KCT service registered on the KCT link: what the link hands on reaches it. */
    public static IConnectListener kctLink(BLEBluetoothService service) {
        try {
            Field field = BLEBluetoothService.class.getDeclaredField("connectListener");
            field.setAccessible(true);
            return (IConnectListener) field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The KCT link's state as its connection reports it (KCTBluetoothManager.STATE_*): every
     * listener on the link is told, as by a real connection.
     */
    public static void kctLinkState(int state) {
        try {
            Field core = KCTBluetoothManager.class.getDeclaredField("core");
            core.setAccessible(true);
            ((BluetoothHelper) core.get(KCTBluetoothManager.getInstance())).setConnectState(0, state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The link to the watch comes up: once the KCT connection has opened its GATT to the watch
     * (and reported "connecting", which its worker thread does some 300 ms after the request), the
     * link reports "connected".
     */
    public static void kctLinkUp(BluetoothDevice watch) {
        waitFor(() -> !shadowOf(watch).getBluetoothGatts().isEmpty());
        long settled = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > settled);
        kctLinkState(KCTBluetoothManager.STATE_CONNECTED);
    }

    /** A FunDo frame from the watch. */
    public static byte[] frame(int command, int key, byte[] payload) {
        return FunDoCommand.newBuilder().setCommandId(command).setKeyId(key).setSequenceId(3)
                .setPayload(payload).build().toBytes();
    }

    /** The watch's answer to the firmware info request: bracelet type, platform code, version text. */
    public static byte[] firmwareInfo(int platformCode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{2, (byte) platformCode, (byte) (platformCode >> 8)});
        out.writeBytes("V1.08".getBytes(StandardCharsets.US_ASCII));
        return frame(0x01, 0x13, out.toByteArray());
    }

    /**
     * The bound KCT watch (type 1) as the KCT service finds it again: its service is created as
     * StartActivity.initService creates it, the watch advertises, the link comes up and the watch
     * answers the firmware request. Returns the service.
     */
    public static BLEBluetoothService reconnectedKctWatch(String address, String name) {
        KCTBluetoothManager.getInstance().init(RuntimeEnvironment.getApplication());
        BLEBluetoothService service = Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(watch).setName(name);
        advertise(watch, advert(name, 0xFEE0));
        kctLinkUp(watch);
        kctLink(service).onCommand_d2a(firmwareInfo(577));
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** A BLE advertisement: flags, the 16-bit service UUID and the complete local name. */
    public static byte[] advert(String name, int serviceUuid16) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) serviceUuid16, (byte) (serviceUuid16 >> 8)});
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        out.write(text.length + 1);
        out.write(0x09);
        out.writeBytes(text);
        return out.toByteArray();
    }

    /** The watch's advertisement, received by every scan the app has running on the phone's scanner. */
    public static void advertise(BluetoothDevice device, byte[] record) {
        ScanRecord scanRecord;
        try {
            scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ScanResult result = new ScanResult(device, scanRecord, -58, SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Runs the main looper while the BLE layers' worker threads hand their results on. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(type.getName() + "." + name, e);
        }
    }
}
