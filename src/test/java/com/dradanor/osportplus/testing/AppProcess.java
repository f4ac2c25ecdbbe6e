package com.dradanor.osportplus.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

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
import com.dradanor.osportplus.inteface.CallbackNotificationManager;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.Utils;
import com.garmetor.wristband2.WristbandApplication;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.fitness.HistoryClient;
import com.valbelia.bluetooth.BluetoothHelper;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;

import butterknife.internal.DebouncingOnClickListener;

import data.greendao.dao.DaoSession;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The app as a test starts it: a fresh process, the preferences a paired watch leaves, the KCT
 * link and BLE advertisements the watch's answers come in by, and the main looper run while the
 * app's worker threads and the local servers hand their results on.
 */
public final class AppProcess {
    /** The paired watch's address, whichever its family. */
    public static final String WATCH_ADDRESS = "C4:7C:8D:6A:3E:21";
    /** The KCT bracelet paired in the tests of that family (device type 1, protocol 1003). */
    public static final String KCT_WATCH_NAME = "SB1016H";

    private AppProcess() {
    }

    /**
     * Robolectric keeps one class loader for many tests: the app's process-wide singletons (the
     * database session, the preferences cache, the family services and device managers, EventBus,
     * listeners) are dropped, as a new process starts without them, and Bluetooth is on.
     */
    public static void fresh() {
        // The old database is closed before its session is dropped, so the helper rebuilt below
        // opens a new connection.
        DaoSession session = (DaoSession) getStatic(OsportApplication.class, "daoSession");
        if (session != null) {
            session.getDatabase().close();
        }
        setStatic(OsportApplication.class, "daoSession", null);
        setStatic(OsportApplication.class, "zhBraceletService", null);
        setStatic(DBHelper.class, "instance", null);
        setStatic(PreferencesHelper.class, "instance", null);
        setStatic(CallbackBleConnect.class, "callbackBleConnect", null);
        setStatic(CallbackNotificationManager.class, "callbackNotification", null);
        setStatic(FindPhoneAndCall.class, "instance", null);
        setStatic(KCTBluetoothManager.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DataProcessingService.class, "dataServerInstance", null);
        // Each family service keeps its running instance in a static field named serverInstance.
        for (Class<?> service : new Class<?>[]{BLEBluetoothService.class, AlphaBleService.class, UETBleService.class,
                WDBBleService.class, MTK2503BluetoothService.class, ZHECGBluetoothService.class,
                CRREPABluetoothService.class, FitCloudBluetoothService.class}) {
            setStatic(service, "serverInstance", null);
        }
        setStatic(FitCloudBluetoothService.class, "mWristbandManager", null);
        setStatic(WristbandApplication.class, "rxBleClient", null);
        setStatic(WristbandApplication.class, "wristbandManager", null);
        // ButterKnife re-enables clicks from the main looper, whose queue the last test dropped.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // A directory inside this test application's files; the value always ends in "/".
        setStatic(Constants.class, "SDPATH", RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/");
        OsportApplication.serverParameter = new CommonServerParameter();
        // The theme the app reads at start from its preferences, which a test starts without.
        OsportApplication.osportTheme = Constants.APP_THEME_WHITE;
        // Google sign-in's store of the signed-in account (play-services-auth's obfuscated singletons) and Google Fit's history.
        setStatic(Storage.class, "zab", null);
        setStatic(zbn.class, "zbd", null);
        setStatic(HistoryClient.class, "histories", new HashMap<>());
        // Bluetooth is switched on, as fresh() promises.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // As at the app's start, the database helper is built on the main thread before any worker uses it.
        DBHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Only static fields can be set, since the receiver is null. A wrong name or type, or a static
     * final field, fails the test and names the field.
     */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(type.getName() + "." + name, e);
        }
    }

    /**
     * Reads a static field with the same rule; a wrong name fails the test and names the field.
     */
    private static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(type.getName() + "." + name, e);
        }
    }

    /** The preferences ConnectActivity (and the first-run screens) leave after pairing a watch of this family and protocol. */
    public static void storePairedWatch(int deviceType, int uiVersion, String address, String name) {
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setFirstWindows(false);
        prefs.setFirst(false);
        prefs.setDeviceType(deviceType);
        Utils.setApplicationUIVersion(uiVersion);
        prefs.setDeviceAddress(address);
        prefs.setDeviceName(name);
        // Binding success is only recorded for device types 1 to 4.
        prefs.setBindingSuccess(deviceType >= 1 && deviceType <= 4);
    }

    public static void storePairedKctWatch() {
        storePairedWatch(1, 1003, WATCH_ADDRESS, KCT_WATCH_NAME);
    }

    /** The profile the user entered: male, born 1990-03-07, 70.5 kg, 175 cm, "Alex". */
    public static void storeUserProfile() {
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setGender(1);
        prefs.setBirthdayStr("1990-03-07");
        // Weight and height use the "whole-.tenth" form, so 70.5 kg is "70-.5".
        prefs.setWeightStr("70-.5");
        prefs.setHeightStr("175-.0");
        prefs.setName("Alex");
    }

    /** As the first run leaves them: the Bluetooth and location permissions granted. */
    public static void grantBluetoothPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * The device's ANDROID_ID. A device also answers it through Settings.System (it moved to the
     * secure table), as getImei reads it; Robolectric's Settings keep the two apart.
     */
    public static void setAndroidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** The listener the KCT service registered on the KCT link: what the link hands on reaches it. */
    public static IConnectListener kctLink(BLEBluetoothService service) {
        try {
            Field field = BLEBluetoothService.class.getDeclaredField("connectListener");
            field.setAccessible(true);
            // The service's own listener, which receives what the link hands on, as from the
            // watch.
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
        // Runs the listener callbacks that were posted to the main looper.
        idle();
    }

    /**
     * The link to the watch comes up: once the KCT connection has opened its GATT to the watch
     * (and reported "connecting", which its worker thread does some 300 ms after the request), the
     * link reports "connected".
     */
    public static void kctLinkUp(BluetoothDevice watch) {
        waitFor(() -> !shadowOf(watch).getBluetoothGatts().isEmpty());
        // The link waits a further 600 ms of real time after the GATT opens. This covers the
        // roughly 300 ms before "connecting" is reported, so "connected" never comes first.
        long settled = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > settled);
        kctLinkState(KCTBluetoothManager.STATE_CONNECTED);
    }

    /** A FunDo frame from the watch. */
    public static byte[] frame(int command, int key, byte[] payload) {
        return FunDoCommand.newBuilder().setCommandId(command).setKeyId(key).setSequenceId(3)
                .setPayload(payload).build().toBytes();
    }

    /** The watch's answer to the firmware info request: bracelet type, platform code, version V1.08. */
    public static byte[] firmwareInfo(int platformCode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The platform code is written low byte first: 577 = 0x0241 gives 0x41, 0x02.
        out.writeBytes(new byte[]{2, (byte) platformCode, (byte) (platformCode >> 8)});
        out.writeBytes("V1.08".getBytes(StandardCharsets.US_ASCII));
        return frame(0x01, 0x13, out.toByteArray());
    }

    /**
     * The bound KCT watch as the KCT service finds it again: its service is created as
     * StartActivity.initService creates it, the watch advertises, the link comes up and the watch
     * answers the firmware request (platform code 577). Returns the service.
     */
    public static BLEBluetoothService reconnectedKctWatch() {
        KCTBluetoothManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Starts the service with flags 0 and start id 1, as when it is started once.
        BLEBluetoothService service = Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1).get();
        // Gives the service time to start its scan before the watch advertises.
        runFor(Duration.ofMillis(300));
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WATCH_ADDRESS);
        shadowOf(watch).setName(KCT_WATCH_NAME);
        advertise(watch, advert(KCT_WATCH_NAME, 0xFEE0));
        kctLinkUp(watch);
        kctLink(service).onCommand_d2a(firmwareInfo(577));
        idle();
        return service;
    }

    /** A BLE advertisement: flags, the 16-bit service UUID and the complete local name. */
    public static byte[] advert(String name, int serviceUuid16) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each part is length, type, then data. The flags part is type 0x01, and the 16-bit UUID
        // list is type 0x03 with the UUID low byte first, so 0xFEE0 gives E0 FE.
        out.writeBytes(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) serviceUuid16, (byte) (serviceUuid16 >> 8)});
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        // The length byte counts the type byte too, so "SB1016H" (7 bytes) gives 8. A name must be
        // ASCII and under 255 bytes, because other characters become '?' and a longer name does
        // not fit the length byte.
        out.write(text.length + 1);
        out.write(0x09);
        out.writeBytes(text);
        return out.toByteArray();
    }

    /** The watch's advertisement, received by every scan the app has running on the phone's scanner. */
    public static void advertise(BluetoothDevice device, byte[] record) {
        ScanRecord scanRecord;
        try {
            // parseFromBytes is hidden API, so it is reached by reflection.
            scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A fixed signal strength of -58 dBm.
        ScanResult result = new ScanResult(device, scanRecord, -58, SystemClock.elapsedRealtimeNanos());
        // Every registered callback gets the result directly, so scan filters are never applied.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Runs what is due on the main looper, its clock standing still. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock on by this time at once. */
    public static void runFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Lets background work (HTTP to the local servers, Rx on io threads) finish while the main looper's clock runs on. */
    public static void settle(long millis) {
        // Wall time bounds the loop. Each round moves the looper clock 100 ms and sleeps 20 ms, so
        // the looper clock can run up to five times faster than real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            runFor(Duration.ofMillis(100));
            pause(20);
        }
    }

    /** Runs the main looper, its clock standing still, while this much real time passes (java.util.Timer work). */
    public static void runInRealTime(long millis) {
        // Goes in steps of 50 ms, so a time that is not a multiple of 50 is rounded up: 120 gives
        // three pauses, 150 ms.
        for (long waited = 0; waited < millis; waited += 50) {
            pause(50);
            idle();
        }
    }

    /** Runs the main looper while the app's worker threads hand their results on, until done holds (at most 10 s). */
    public static void waitFor(BooleanSupplier done) {
        // 500 rounds of at least 20 ms each take at least 10 s of real time, while the looper
        // clock moves up to 25 s. The condition is checked before each step.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                // When the condition holds, whatever became due with it is run once before
                // returning.
                idle();
                return;
            }
            runFor(Duration.ofMillis(50));
            pause(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * An interrupt fails the test rather than cutting the wait short.
     */
    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
