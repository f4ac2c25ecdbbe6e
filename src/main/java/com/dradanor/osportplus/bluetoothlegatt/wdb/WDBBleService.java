/*
 * Runs the WDB band's foreground service as a static singleton that links three parts: a BLE scan
 * filtered on the band's service UUID, the shared WDBBluetoothManager link, and
 * WDBBleServicePresenter. onCreate has to run first. It publishes the instance, registers as the
 * manager's listener and builds the presenter, which assigns itself through setPresenter. Each
 * scan reports each address once, sending it either to the EventBus (user search) or to the
 * presenter (automatic reconnect). Connect results come back through the Listener callbacks and
 * are forwarded to the presenter, CallbackBleConnect and the EventBus.
 */
package com.dradanor.osportplus.bluetoothlegatt.wdb;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BTStateEvent;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Foreground service for WDB bands (device type 4): scans for them, keeps the link through
 * WDBBluetoothManager and hands what the band sends to WDBBleServicePresenter. Bands found by a
 * hand search are posted on the EventBus as BluetoothDevice; a hand connect comes as a
 * BluetoothDeviceInfo event of type 4.
 */
@SuppressLint("MissingPermission")
public class WDBBleService extends BaseService implements WDBBleServiceContract.Service, WDBBluetoothManager.Listener {

    private static final String TAG = "WDBBleService";
    private static final Context sContext = UIUtils.getContext();
    /**
     * Set in onCreate and cleared in stopWDBBleService; getInstance returns whatever it holds at
     * the moment of the call.
     */
    private static WDBBleService serverInstance = null;

    private WDBBleServiceContract.Presenter presenter;
    private WDBBluetoothManager bluetoothManager;
    private BluetoothLeScanner scanner;
    private boolean scanning = false;
    /**
     * Set from isHand when a scan starts, and read for every result of that scan.
     */
    private boolean handSearch = false;
    /**
     * Addresses already reported during the current scan; emptied each time a scan starts.
     */
    private final List<String> foundAddresses = new ArrayList<>();

    /**
     * From Android O on, a service started from the background has to be started as a foreground
     * service; older versions use plain startService.
     */
    private static void startService() {
        Intent intent = new Intent(sContext, WDBBleService.class);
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
    public static WDBBleService getInstance() {
        if (serverInstance == null) {
            startService();
        }
        return serverInstance;
    }

    /**
     * Clears the static reference at once, so the next getInstance starts a fresh service rather
     * than returning the stopping one.
     */
    public static void stopWDBBleService() {
        if (serverInstance != null) {
            sContext.stopService(new Intent(sContext, WDBBleService.class));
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
        bluetoothManager = WDBBluetoothManager.getInstance();
        bluetoothManager.setListener(this);
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // The presenter is not kept here; the field is filled only by setPresenter, so createStart
        // on the next line relies on this constructor having called it.
        new WDBBleServicePresenter(this);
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
        // Stops a running scan before the receiver and listener are removed; if the adapter is
        // already off, handSearch returns without stopping it.
        handSearch(false, false);
        unregisterReceiver(bluetoothStateReceiver);
        bluetoothManager.setListener(null);
        presenter.onDestroy();
    }

    @Override
    public void setPresenter(WDBBleServiceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only STATE_ON matters: turning Bluetooth back on reruns createStart, the same
            // start-up step onCreate performs, and every other state is ignored.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                presenter.createStart();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handConnectDevice(BluetoothDeviceInfo event) {
        // Events for other device types are ignored; for a WDB band any scan is stopped, the
        // connect is queued as a hand connect and the UI is told it is connecting.
        if (event.getDeviceType() == Constants.DEVICE_TYPE_WDB) {
            handSearch(false, true);
            bluetoothManager.connect(event.getDevice(), true);
            CallbackBleConnect.getInstance().callbackConnecting(true);
        }
    }

    @Override
    public void handSearch(boolean search, boolean isHand) {
        // With no adapter, or with Bluetooth off, nothing happens: no scan is started and none is
        // stopped.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        // Any running scan is stopped first, so a start request restarts the scan and clears its
        // list of seen addresses.
        if (scanning && scanner != null) {
            scanner.stopScan(scanCallback);
            scanning = false;
        }
        // A scan starts only when one is asked for and the manager is not connected; for example
        // handSearch(true, false) while connected just stops the old scan.
        if (search && bluetoothManager.getConnectState() != BluetoothProfile.STATE_CONNECTED) {
            handSearch = isHand;
            foundAddresses.clear();
            scanner = adapter.getBluetoothLeScanner();
            // Filtering on the band's advertised service UUID limits results to WDB bands;
            // low-latency mode trades battery for faster discovery.
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(WDBBluetoothManager.SERVICE_UUID)).build();
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
            scanning = true;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Each address is handed on once per scan.
            if (foundAddresses.contains(device.getAddress())) {
                return;
            }
            foundAddresses.add(device.getAddress());
            // The mode set at scan start decides the route: a hand search posts the raw
            // BluetoothDevice to the EventBus, otherwise the presenter decides whether to
            // reconnect.
            if (handSearch) {
                EventBus.getDefault().post(device);
            } else {
                presenter.searchAutoReconnection(device);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.d(TAG, "onScanFailed: " + errorCode);
            // Cleared so that the next handSearch does not try to stop a scan that is not running.
            scanning = false;
        }
    };

    @Override
    public void automaticConnect(BluetoothDevice device) {
        // Queued as an automatic connect, so onConnected later reports handConnect as false.
        bluetoothManager.connect(device, false);
    }

    @Override
    public void handDisconnect() {
        // Queued with the hand flag, so onDisconnected later passes true to the presenter.
        bluetoothManager.disconnectDevice();
    }

    /** Pull-to-refresh of the activity list: asks the band for every workout. */
    public void getAllSportData() {
        presenter.getAllSportData();
    }

    /**
     * Refresh of the today screen: today's steps, time and heart rate when connected; otherwise a
     * reconnect scan for the bound band, unless the user disconnected it.
     */
    public void getTodayDate() {
        if (bluetoothManager.getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            presenter.getCurrStep();
            presenter.getTodayHeart();
        } else if (!PreferencesHelper.getInstance().isHandDisconnect() && PreferencesHelper.getInstance().isBindingSuccess()) {
            handSearch(true, false);
        }
    }

    @Override
    public void onConnected(BluetoothDevice device, boolean handConnect) {
        presenter.connect(handConnect, device);
        CallbackBleConnect.getInstance().callbackConnectSuccess();
        // The 4 in both events is the WDB device type.
        EventBus.getDefault().post(new BTStateEvent(BluetoothProfile.STATE_CONNECTED, 4));
    }

    @Override
    public void onDisconnected(boolean handDisconnect) {
        presenter.disconnect(handDisconnect);
        CallbackBleConnect.getInstance().callbackConnectFail();
        EventBus.getDefault().post(new BTStateEvent(BluetoothProfile.STATE_DISCONNECTED, 4));
    }

    @Override
    public void onReceive(byte[] data) {
        presenter.receiveBTDada(data);
    }
}
