package com.dradanor.osportplus.bluetoothlegatt.fundo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BKFirmwareUpdateEvent;
import com.dradanor.osportplus.bean.BTStateEvent;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.CallbackNotificationManager;
import com.dradanor.osportplus.inteface.NotificationListener;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.thread.CachedThreadProxy;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.obvelio.fundo.AppTypes;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.command.BLEBluetoothManager;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Foreground service for KCT/FunDo watches (device type 1). The link itself is KCTBluetoothManager
 * (initialised by whoever starts this service); this service listens to it, hands what the watch
 * sends to BluetoothServicePresenter (through FunDoReceiveParser) and sends the presenter's
 * commands. Watches found by a hand search are posted on the EventBus as BluetoothLeDevice.
 * <p>
 * After the link is up the watch is asked for its firmware info; the presenter answers that with
 * checkBondAuth or initState, and initState finishes the connect (binding and sync).
 */
public class BLEBluetoothService extends BaseService implements BluetoothServiceContract.Service {

    private static final String TAG = "BLEBluetoothService";
    /**
     * Application context taken once at class load; the static start and stop helpers use it, so
     * they work without an Activity or a running service.
     */
    private static final Context sContext = UIUtils.getContext();
    private static BLEBluetoothService serverInstance = null;

    private BluetoothServiceContract.Presenter presenter;
    private KCTBluetoothManager btManager;
    private PreferencesHelper preferencesHelper;
    private BluetoothDevice connectDevice = null;
    private boolean handSearch = false;
    private boolean handConnect = false;
    private boolean isHandDisconnect = false;
    private boolean linkUp = false;
    private final List<String> foundAddresses = new ArrayList<>();

    private static void startService() {
        Intent intent = new Intent(sContext, BLEBluetoothService.class);
        // On API 26+ a service started this way must enter the foreground within a few seconds or
        // the system stops the app; onStartCommand calls openForegroundService on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sContext.startForegroundService(intent);
        } else {
            sContext.startService(intent);
        }
    }

    /**
     * May return null: the first call only asks the service to start, and the instance is set in
     * onCreate.
     */
    public static BLEBluetoothService getInstance() {
        if (serverInstance == null) {
            startService();
        }
        return serverInstance;
    }

    public static void stopBleService() {
        if (serverInstance != null) {
            sContext.stopService(new Intent(sContext, BLEBluetoothService.class));
            // Cleared at once, not in onDestroy, so a getInstance call after this starts a fresh
            // service instead of returning the one being stopped.
            serverInstance = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serverInstance = this;
        preferencesHelper = PreferencesHelper.getInstance();
        btManager = KCTBluetoothManager.getInstance();
        btManager.registerListener(connectListener);
        CallbackNotificationManager.getInstance().registerListener(notificationListener);
        FindPhoneAndCall.getInstance(this).initAudioAsset();
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // presenter is only assigned through setPresenter, so the next line relies on this
        // constructor calling it.
        new BluetoothServicePresenter(this);
        presenter.createStart();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        openForegroundService();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        btManager.unregisterListener(connectListener);
        CallbackNotificationManager.getInstance().unregisterListener(notificationListener);
        unregisterReceiver(bluetoothStateReceiver);
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(BluetoothServiceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the switch to on restarts the presenter. A missing extra reads as 0, which is
            // no adapter state, and is ignored.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                presenter.createStart();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handConnectDevice(BluetoothDeviceInfo event) {
        // Only FunDo devices are handled here; requests for other device types are ignored.
        if (event.getDeviceType() == Constants.DEVICE_TYPE_FUNDO) {
            bluetoothOperation(new BluetoothOperation(true, event.getDevice()));
        }
    }

    private final IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onScanDevice(BluetoothLeDevice device) {
            // Outside a hand search every result, repeats included, goes to the presenter's
            // auto-reconnect check. foundAddresses is cleared only when a new search starts.
            if (handSearch) {
                // Each address is handed on once per scan.
                if (!foundAddresses.contains(device.getDevice().getAddress())) {
                    foundAddresses.add(device.getDevice().getAddress());
                    EventBus.getDefault().post(device);
                }
            } else {
                presenter.searchAutoReconnection(device.getDevice());
            }
        }

        @Override
        public void onConnectDevice(BluetoothDevice device) {
            connectDevice = device;
        }

        @Override
        public void onConnectState(int code, int state) {
            Slog.d(TAG + " onConnectState " + KCTBluetoothManager.getStateName(state) + " code " + code);
            if (state == KCTBluetoothManager.STATE_CONNECTED) {
                // linkUp marks that this link reached CONNECTED, so a later drop is reported even
                // when its state is only NONE.
                linkUp = true;
                // Falls back to the manager's device when onConnectDevice did not come before the
                // state change.
                if (connectDevice == null) {
                    connectDevice = btManager.getConnectDevice();
                }
                // The firmware info reply leads to checkBondAuth or initState.
                preferencesHelper.setCheckBond(true);
                getFirmwareInfo();
            } else if (state == KCTBluetoothManager.STATE_CONNECTING) {
                // The flag is true unless the user started this connect; handConnect is cleared
                // only in initState.
                CallbackBleConnect.getInstance().callbackConnecting(!handConnect);
            } else if (state == KCTBluetoothManager.STATE_NONE || state == KCTBluetoothManager.STATE_CONNECT_FAIL
                    || state == KCTBluetoothManager.STATE_BOND_AUTH_REJECTED) {
                // A NONE with no link before it (idle, or a stopped attempt) is not a failure.
                // FAIL and BOND_AUTH_REJECTED are always reported unless the user disconnected.
                boolean wasUp = linkUp;
                linkUp = false;
                // A hand disconnect was already reported by btHandDisconnect.
                if (!isHandDisconnect && (wasUp || state != KCTBluetoothManager.STATE_NONE)) {
                    presenter.disconnect(false);
                    CallbackBleConnect.getInstance().callbackConnectFail();
                }
                // Reset by the first down state, so a later unexpected drop is reported again.
                isHandDisconnect = false;
                // Posted for every down state, hand disconnects included, with the same 1 that
                // initState posts.
                EventBus.getDefault().post(new BTStateEvent(state, 1));
            }
        }

        @Override
        public void onCommand_d2a(byte[] data) {
            FunDoReceiveParser.parse(data, presenter);
        }
    };

    /**
     * Phone notifications, SMS and calls to the watch, typed as AppTypes does. Notifications of the
     * phone and SMS apps are left out (calls and SMS come as such); those of unlisted apps follow the
     * Other switch.
     */
    private final NotificationListener notificationListener = new NotificationListener() {
        @Override
        public void notificationReceive(String packageName, String title, String content) {
            int type = AppTypes.getAppType(packageName);
            // && binds tighter than ||: call and SMS apps are always dropped, and unlisted apps
            // are dropped only while the Other switch is off.
            if (AppTypes.isCallOrSmsApp(packageName)
                    || type == AppTypes.TYPE_NONE && !preferencesHelper.isNitificationOtherState()) {
                return;
            }
            // Unlisted apps go out as TYPE_OTHER. A title "Mail" and content "Hello" are sent as
            // "Mail:Hello"; a null title becomes "null".
            sendNotification(type == AppTypes.TYPE_NONE ? AppTypes.TYPE_OTHER : type, title + ":" + content);
        }

        @Override
        public void smsReceive(String number, String content) {
            sendNotification(AppTypes.TYPE_SMS, number + ":" + content);
        }

        @Override
        public void callReceive(String number) {
            sendNotification(AppTypes.TYPE_CALL, number);
        }

        @Override
        public void callState(int state, String number) {
        }
    };

    private void sendNotification(int type, String content) {
        btManager.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(type, content));
    }

    /** Type 0 stops the scan and starts a new one when asked to search, 1 connects, 2 sends bytes. */
    @Override
    public void bluetoothOperation(BluetoothOperation operation) {
        switch (operation.getOperationType()) {
            case 0:
                // Every type-0 request stops the running scan first, so a request without search
                // is a plain stop.
                btManager.scanDevice(false);
                // No scan is started while connected. handSearch and the found list change only
                // when a scan really starts.
                if (operation.isSearch() && btManager.getConnectState() != KCTBluetoothManager.STATE_CONNECTED) {
                    handSearch = operation.isHandSearch();
                    foundAddresses.clear();
                    btManager.scanDevice(true);
                }
                break;
            case 1:
                // The scan is stopped before connecting. connectDevice is set before connect so
                // callbacks during the attempt see it.
                btManager.scanDevice(false);
                handConnect = operation.isHandConnect();
                connectDevice = operation.getDevice();
                btManager.connect(connectDevice);
                break;
            case 2:
                btManager.sendCommand_a2d(operation.getBuffer());
                break;
            default:
                break;
        }
    }

    /** Reconnect scan; isHand makes found watches go to the search screen instead. */
    public void reConnectionScan(boolean isHand) {
        bluetoothOperation(new BluetoothOperation(isHand, true));
    }

    /** A disconnect the user asked for: the binding is dropped and no reconnect follows. */
    @Override
    public void btHandDisconnect() {
        // Set before disConnect_a2d so the down state this causes is not reported as a failure,
        // even if the callback comes synchronously.
        isHandDisconnect = true;
        btManager.disConnect_a2d();
        presenter.disconnect(true);
        preferencesHelper.setHandDisconnect(true);
        preferencesHelper.setBindingSuccess(false);
    }

    @Override
    public BluetoothDevice getConnectDevice() {
        return connectDevice;
    }

    /** Battery and history sync when connected; otherwise the presenter starts a reconnect. */
    @Override
    public void getHistoryData() {
        if (btManager.getConnectState() == KCTBluetoothManager.STATE_CONNECTED) {
            btManager.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_getBatteryStatus_pack());
        }
        presenter.synchronizedHistoryData();
    }

    @Override
    public void getAgpsData() {
        // Runs off the calling thread. A failure is only logged, and the presenter then gets no
        // AGPS callback.
        CachedThreadProxy.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    presenter.onAGPSDataReady(btManager.getAGPS_data());
                } catch (Exception e) {
                    Slog.d(TAG + " getAgpsData " + e);
                }
            }
        });
    }

    /** Called once the link is up and, for watches that need it, the bond auth passed. */
    public void initState() {
        // handConnect is read once here and then cleared, so later automatic reconnects count as
        // not by hand.
        presenter.connect(handConnect);
        handConnect = false;
        CallbackBleConnect.getInstance().callbackConnectSuccess();
        EventBus.getDefault().post(new BTStateEvent(KCTBluetoothManager.STATE_CONNECTED, 1));
        FunDoAdvanced.initAdvanced();
        preferencesHelper.setFunDoFirst(false);
    }

    /**
     * Asks the watch to confirm the bond (command 0x04, key 0x55, payload 1); its reply (key 0x56)
     * comes back to the presenter as action 0x01045600.
     */
    public void checkBondAuth() {
        btManager.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendCommandData_pack(0x04, 0x55, new byte[]{1}));
    }

    public void getFirmwareInfo() {
        btManager.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_getFirmwareData_pack());
    }

    /** Time with the stored 12/24-hour format (0 is 12-hour). */
    public void sendTime() {
        sendTime(preferencesHelper.getTimeFormat() == 0);
    }

    /** Time and system settings (language, 12/24-hour). */
    public void sendTime(boolean is12) {
        // Both commands carry the same is12 flag so the clock and the system settings agree.
        btManager.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(is12));
        btManager.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_setSystemData_pack(BLEBluetoothManager.getLanguageMode(), is12));
    }

    /** Metric (0) or imperial (1) units. */
    public void sendUnit2Device() {
        btManager.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_setUnit_pack(0, preferencesHelper.getUnitSystem()));
    }

    public void sendCommandReset() {
        btManager.sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendReset_pack());
    }

    public void findPhoneApplyRing() {
        FindPhoneAndCall.getInstance(this).findPhoneApplyRing();
    }

    /** The watch accepted the firmware update command: the BK update screen connects now. */
    public void startBkFirmware() {
        EventBus.getDefault().post(new BKFirmwareUpdateEvent(true));
    }

    public void registerConnectListener() {
        btManager.registerListener(connectListener);
    }

    /** Stops all callbacks from the link, e.g. while another updater owns the watch. */
    public void unregisterConnectListener() {
        btManager.unregisterListener(connectListener);
    }

    /** Fetches the newest firmware for the platform code from the KCT server and flashes it. */
    public void downloadNewFirmware(final int platformCode, int braceletType) {
        CachedThreadProxy.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    upgrade(btManager.getDFU_data(platformCode));
                } catch (Exception e) {
                    downloadFailed(e);
                }
            }
        });
    }

    /** Downloads the firmware file from url and flashes it. */
    public void downloadNewFirmware(final String url, int braceletType) {
        CachedThreadProxy.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response. A non-2xx status is turned into an
                // IOException so it takes the same failure path as a network error.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    upgrade(response.body().bytes());
                } catch (IOException e) {
                    downloadFailed(e);
                }
            }
        });
    }

    /**
     * A firmware that could not be fetched ends the update as a failed flash does: the DFU
     * listener (the firmware screen's presenter) is told, as the DFU engine tells it.
     */
    private void downloadFailed(Exception e) {
        Slog.d(TAG + " downloadNewFirmware " + e);
        // This is the error broadcast the DFU library sends, so the DFU listener needs no separate
        // path for a failed download. The address is the stored watch address.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(DfuBaseService.BROADCAST_ERROR)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, preferencesHelper.getDeviceAddress())
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_FILE_NOT_FOUND)
                .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_OTHER));
    }

    private void upgrade(byte[] firmware) throws IOException {
        // A fixed name, so each download replaces the previous file. The path is kept in
        // preferences.
        File file = new File(getCacheDir(), "kct_firmware.zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(firmware);
        }
        preferencesHelper.setDFUFilePath(file.getAbsolutePath());
        // Flashes the device of the current or last connect.
        btManager.upgrade_DFU(file, connectDevice);
    }
}
