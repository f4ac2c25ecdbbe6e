/*
 * Runs one scan-and-bind cycle for one watch family. onCreate turns the protocol extra into a
 * device type, starts that family's service, registers the connect listeners and starts a scan
 * that ends after SCAN_PERIOD. All scanners (EventBus events, the ZH and CRREPA callbacks, the MTK
 * wearable listener and the FitCloud Rx stream) reach addDevice on the main thread, which feeds
 * the devices list shown by the adapter. Tapping a row stops the scan, records connectDevice and
 * asks the family's service to connect. The outcome comes back through CallbackBleConnect, the
 * Alpha listener or the wearable listener and is routed to onConnected or onConnectFail, which act
 * only while connectDevice is set.
 */
package com.dradanor.osportplus.function.bleconnect;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;
import com.dradanor.osportplus.Adapter.BluetoothDeviceDecoration;
import com.dradanor.osportplus.Adapter.DeviceConnectAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTK2503BluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.IBleConnectListener;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;
import com.garmetor.wristband2.WristbandApplication;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.linstener.ScannerListener;
import com.melrenia.zhbraceletsdk.scan.ScanDevice;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scans for watches of the protocol chosen in SelectDeviceActivity ("device_protocol"), through
 * that family's service, lists them, binds the one tapped and stores its device type, UI version,
 * address and name; then goes on to the profile screen on a first run, else to the main screen.
 * <p>
 * Protocols and families (device types): 1000-1002 MTK 2502 watch (0), 1003 KCT bracelet (1),
 * 1004 Alpha (2), 1005 UET (3), 1006 WDB (4), 1007 MTK 2503 watch (5), 1008-1009 ZH ECG (6),
 * 1010 CRREPA (7), 1011 FitCloud (8). The UI version is the protocol itself
 * (Constants.UI_VERSION_*).
 */
public class ConnectActivity extends BaseActivity {

    /**
     * Ten seconds, in milliseconds; it is both the CRREPA scan length and the delay after which
     * stopRunnable ends the scan of any family.
     */
    private static final long SCAN_PERIOD = 10 * 1000;

    private ImageView imgToolbarScan;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * An intent without the extra gives 0, which toDeviceType maps to -1. Every family switch then
     * matches nothing, so no family scanner or service is started.
     */
    private int deviceProtocol;
    private int deviceType;
    /**
     * The adapter is built on this same list, so startScan clears it directly and then notifies
     * the adapter.
     */
    private final List<BluetoothDeviceInfo> devices = new ArrayList<>();
    private DeviceConnectAdapter adapter;
    /** The device being bound; null while none is. */
    private BluetoothDeviceInfo connectDevice;
    private SpotsDialog connectDialog;
    /**
     * Created while the activity is constructed on the main thread, so stopRunnable runs on the
     * main looper.
     */
    private final Handler handler = new Handler();

    /**
     * Each of these three is set up only for its own family (6, 7 or 8) and stays null for the
     * others.
     */
    private ScanDevice zhScanDevice;
    private CRPBleClient crpBleClient;
    private Disposable fitCloudScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_connect);
        deviceProtocol = getIntent().getIntExtra("device_protocol", 0);
        deviceType = toDeviceType(deviceProtocol);
        initToolbar();
        initView();
        // prepareService must run before startScan, because the type 6 and 7 branches of startScan
        // use the scanner and client created there.
        prepareService();
        EventBus.getDefault().register(this);
        // Both listeners are registered for every family; the connectDevice checks in onConnected
        // and onConnectFail ignore their callbacks when no bind from this screen is pending.
        CallbackBleConnect.getInstance().registerConnectListener(bleConnectListener);
        WearableManager.getInstance().registerWearableListener(wearableListener);
        // The Alpha service reports connection results through its own listener rather than
        // CallbackBleConnect.
        if (deviceType == 2) {
            AlphaBleService.getInstance().registerConnectListener(alphaConnectListener);
        }
        startScan();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvToolbarTitle = findViewById(R.id.toolbar_main_title);
        tvToolbarTitle.setText(UIUtils.getString(R.string.setting_connect));
    }

    @Override
    public void initView() {
        imgToolbarScan = findViewById(R.id.img_toolbar_connect_scan);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView rvDevice = findViewById(R.id.rv_ble_connect_list);
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceConnectAdapter(this, devices);
        rvDevice.setAdapter(adapter);
        rvDevice.addItemDecoration(new BluetoothDeviceDecoration(1, 2, Color.parseColor("#666666"), 1));
        adapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The position indexes devices, the list the adapter is showing.
                connect(devices.get(position));
            }
        });
        // The reload button and pull-to-refresh both restart the scan from an empty list.
        findViewById(R.id.tv_toolbar_connect_reload).setOnClickListener(v -> startScan());
        swipeRefreshLayout.setOnRefreshListener(this::startScan);
    }

    /**
     * Several protocols share a family: 1001 and 1002 both give type 0, and 1009 gives 6. Any
     * number not listed gives -1.
     */
    private static int toDeviceType(int protocol) {
        switch (protocol) {
            case 1000:
            case 1001:
            case 1002:
                return 0;
            case 1003:
                return 1;
            case 1004:
                return 2;
            case 1005:
                return 3;
            case 1006:
                return 4;
            case 1007:
                return 5;
            case 1008:
            case 1009:
                return 6;
            case 1010:
                return 7;
            case 1011:
                return 8;
            default:
                return -1;
        }
    }

    /**
     * Starts the family's service, as SelectDeviceActivity does before opening this screen (the
     * brand picker CustomizedDeviceActivity does not).
     */
    private void prepareService() {
        switch (deviceType) {
            case 0:
                DataProcessingService.getInstance();
                PreferencesHelper.getInstance().setHandDisconnect(false);
                break;
            case 5:
                PreferencesHelper.getInstance().setHandDisconnect(false);
                break;
            case 6:
                ZHECGBluetoothService.getInstance();
                // The scanner is made once per screen; onDestroy removes this listener again.
                zhScanDevice = new ScanDevice();
                zhScanDevice.addScannerListener(zhScannerListener);
                // ECG watches also need the KCT stack, as in SelectDeviceActivity.
            case 1:
                BLEBluetoothService.getInstance();
                KCTBluetoothManager.getInstance().init(UIUtils.getContext());
                break;
            case 2:
                AlphaBleService.getInstance();
                break;
            case 3:
                UETBleService.getInstance();
                break;
            case 4:
                WDBBleService.getInstance();
                break;
            case 7:
                CRREPABluetoothService.getInstance();
                crpBleClient = CRPBleClient.create(UIUtils.getContext());
                break;
            case 8:
                FitCloudBluetoothService.getInstance();
                break;
        }
    }

    private void startScan() {
        // Cancels the pending timeout and any running scan, so a reload restarts the full period
        // instead of running two scans of one family.
        stopScan();
        devices.clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        imgToolbarScan.setVisibility(View.VISIBLE);
        switch (deviceType) {
            case 0:
            case 5:
                // The scan is started only once the manager is in working mode 0; a manager in any
                // other mode is switched first.
                if (WearableManager.getInstance().getWorkingMode() != 0) {
                    WearableManager.getInstance().switchMode();
                }
                WearableManager.getInstance().scanDevice(true);
                break;
            case 1:
                // Start and stop use the same operation type: the second flag is true here and
                // false in stopScan.
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(true, true));
                break;
            case 2:
                AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, true));
                break;
            case 3:
                // The UET and WDB services exist only once started, which may not have happened yet.
                if (UETBleService.getInstance() != null) {
                    UETBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, true));
                }
                break;
            case 4:
                if (WDBBleService.getInstance() != null) {
                    WDBBleService.getInstance().handSearch(true, true);
                }
                break;
            case 6:
                zhScanDevice.startSCan();
                break;
            case 7:
                // The CRREPA client ends its own scan after SCAN_PERIOD milliseconds; the handler
                // timeout below also cancels it.
                crpBleClient.scanDevice(crpScanCallback, (int) SCAN_PERIOD);
                break;
            case 8:
                // The subscription is kept so that stopScan can dispose it. Each result is
                // delivered on the main thread, and a scan error simply ends the scan.
                fitCloudScan = WristbandApplication.getRxBleClient().scanBleDevices(
                        new ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                .build())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> addDevice(result.getBleDevice().getBluetoothDevice(),
                                result.getRssi(), result.getScanRecord().getBytes()),
                                throwable -> stopScan());
                break;
        }
        // Runs for every family, so every scan ends after ten seconds unless stopScan runs
        // earlier.
        handler.postDelayed(stopRunnable, SCAN_PERIOD);
    }

    private final Runnable stopRunnable = this::stopScan;

    /**
     * Runs at the start of every scan, before each connect and in onDestroy, so it must work when
     * no scan is running; the null checks below cover services or streams that were never started.
     */
    private void stopScan() {
        handler.removeCallbacks(stopRunnable);
        swipeRefreshLayout.setRefreshing(false);
        imgToolbarScan.setVisibility(View.GONE);
        switch (deviceType) {
            case 0:
            case 5:
                WearableManager.getInstance().scanDevice(false);
                break;
            case 1:
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(true, false));
                break;
            case 2:
                AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, false));
                break;
            case 3:
                if (UETBleService.getInstance() != null) {
                    UETBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, false));
                }
                break;
            case 4:
                if (WDBBleService.getInstance() != null) {
                    WDBBleService.getInstance().handSearch(false, true);
                }
                break;
            case 6:
                zhScanDevice.stopSCan();
                break;
            case 7:
                crpBleClient.cancelScan();
                break;
            case 8:
                // Null until the first FitCloud scan starts.
                if (fitCloudScan != null) {
                    fitCloudScan.dispose();
                }
                break;
        }
    }

    /** Lists a found watch once per address. */
    private void addDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Compares by address: a watch reported again, for example with a new RSSI, keeps its
        // first entry and first RSSI.
        for (BluetoothDeviceInfo info : devices) {
            if (info.getDevice().getAddress().equals(device.getAddress())) {
                return;
            }
        }
        // Each entry is tagged with the family type, and the adapter shows it at the end of the
        // list.
        adapter.add(new BluetoothDeviceInfo(deviceType, device, rssi, scanRecord));
    }

    /** Found by the KCT bracelet service (type 1). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleDeviceFound(BluetoothLeDevice device) {
        addDevice(device.getDevice(), device.getRssi(), device.getScanRecord());
    }

    /** Found by the hand search of the Alpha, UET or WDB service (types 2-4). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceFound(BluetoothDevice device) {
        // This event has no RSSI or scan record, so these entries carry 0 and null.
        addDevice(device, 0, null);
    }

    private final ScannerListener zhScannerListener = new ScannerListener() {
        @Override
        public void onScan(BleDeviceWrapper wrapper) {
            // The scanner's callback thread is not assumed; posting to the UI thread keeps every
            // change to devices on the main thread.
            runOnUiThread(() -> addDevice(wrapper.getDevice(), wrapper.getDeviceRssi(), null));
        }
    };

    private final CRPScanCallback crpScanCallback = new CRPScanCallback() {
        @Override
        public void onScanning(CRPScanDevice device) {
            // Only the device is taken from the scan result; the RSSI is stored as 0.
            runOnUiThread(() -> addDevice(device.getDevice(), 0, null));
        }

        @Override
        public void onScanComplete(List<CRPScanDevice> list) {
        }
    };

    /** Hands the tapped watch to its family's service; the result comes through the listeners. */
    private void connect(BluetoothDeviceInfo info) {
        // The scan is stopped before connecting, so scan results no longer change the list while
        // the bind runs.
        stopScan();
        // Set before the service call, so a success or failure reported right away already finds
        // the pending device.
        connectDevice = info;
        // One dialog is created on the first tap and reused for later tries.
        if (connectDialog == null) {
            connectDialog = new SpotsDialog(this);
        }
        connectDialog.show();
        BluetoothDevice device = info.getDevice();
        switch (deviceType) {
            case 0:
            case 5:
                WearableManager.getInstance().setRemoteDevice(device);
                WearableManager.getInstance().connect();
                break;
            case 1:
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(true, device));
                break;
            case 2:
                AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, device));
                break;
            case 3:
            case 4:
                // UETBleService and WDBBleService connect on this event.
                EventBus.getDefault().post(info);
                break;
            case 6:
                // The wrapper is built from the tapped device with an RSSI of 0.
                ZHECGBluetoothService.getInstance().BindBle(new BleDeviceWrapper(device, 0));
                break;
            case 7:
                // CRREPA binds by address string rather than by the device object.
                CRREPABluetoothService.getInstance().BindBle(device.getAddress());
                break;
            case 8:
                FitCloudBluetoothService.getInstance().connBle(device, false);
                break;
        }
    }

    private void onConnected() {
        // Ignores success reports that arrive with no bind from this screen pending, such as a
        // second report after the first has been handled.
        if (connectDevice == null) {
            return;
        }
        connectDialog.dismiss();
        BluetoothDevice device = connectDevice.getDevice();
        // Cleared before the work below, so a repeated success callback returns at the check
        // above.
        connectDevice = null;
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
        preferencesHelper.setDeviceType(deviceType);
        // For example, protocol 1001 is stored as the UI version while the device type is 0.
        Utils.setApplicationUIVersion(deviceProtocol);
        preferencesHelper.setDeviceAddress(device.getAddress());
        String name = device.getName();
        // FitCloud names carry a leading "H" that the app does not show (see DeviceConnectAdapter).
        if (deviceType == 8 && name != null && name.startsWith("H")) {
            // For example, "H12" is stored as "12"; a name without the leading H, or a null name,
            // is stored unchanged.
            name = name.substring(1);
        }
        preferencesHelper.setDeviceName(name);
        // Only the type 1-4 services keep the connected state that the binding is read with
        // (SettingsFragment.deviceConnectClassify); a watch of another family is never bound.
        preferencesHelper.setBindingSuccess(deviceType >= 1 && deviceType <= 4);
        // Runs after the new binding is saved, so only the chosen family's service is left
        // running.
        stopOtherServices();

        Intent intent;
        // A first run goes on to the profile screen; otherwise the main screen restarts in a fresh
        // task, with the back stack cleared.
        if (preferencesHelper.isFirst()) {
            intent = new Intent(this, MyProfileActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    private void onConnectFail() {
        // A failure with no pending bind, such as a service report not caused by this screen, is
        // ignored.
        if (connectDevice == null) {
            return;
        }
        // Clearing the pending device lets the user tap the same or another row again; the list
        // stays as it was.
        connectDevice = null;
        connectDialog.dismiss();
        Toast.makeText(this, R.string.connect_error, Toast.LENGTH_SHORT).show();
    }

    /** Only the bound family's service keeps running, as in BleConnectPresent. */
    private void stopOtherServices() {
        if (deviceType != 0) DataProcessingService.stopDataService();
        // Type 6 keeps BLEBluetoothService as well, because prepareService starts the KCT stack
        // for ZH ECG watches.
        if (deviceType != 1 && deviceType != 6) BLEBluetoothService.stopBleService();
        if (deviceType != 2) AlphaBleService.stopAlphaBleService();
        if (deviceType != 3) UETBleService.stopUETService();
        if (deviceType != 4) WDBBleService.stopWDBBleService();
        if (deviceType != 5) MTK2503BluetoothService.stopBleService();
        if (deviceType != 6) ZHECGBluetoothService.stopBleService();
        if (deviceType != 7) CRREPABluetoothService.stopBleService();
        if (deviceType != 8) FitCloudBluetoothService.stopBleService();
    }

    private final IBleConnectListener bleConnectListener = new IBleConnectListener() {
        @Override
        public void connectSuccess() {
            runOnUiThread(ConnectActivity.this::onConnected);
        }

        @Override
        public void connectFail() {
            runOnUiThread(ConnectActivity.this::onConnectFail);
        }

        @Override
        public void deviceConnecthing(boolean isAutoConnect) {
        }
    };

    private final AlphaBleService.IAlphaConnectListener alphaConnectListener = new AlphaBleService.IAlphaConnectListener() {
        @Override
        public void deviceConnect() {
            runOnUiThread(ConnectActivity.this::onConnected);
        }

        @Override
        public void deviceDisconnect() {
            runOnUiThread(ConnectActivity.this::onConnectFail);
        }
    };

    /** MTK watches (types 0 and 5): state 3 is connected, 4 a failed connection. */
    private final WearableListener wearableListener = new WearableListener() {
        @Override
        public void onConnectChange(int oldState, int newState) {
            // Only a change into state 3 counts, so a repeated report of state 3 does not connect
            // twice.
            if (oldState != 3 && newState == 3) {
                runOnUiThread(ConnectActivity.this::onConnected);
            } else if (newState == 4) {
                runOnUiThread(ConnectActivity.this::onConnectFail);
            }
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {
            runOnUiThread(() -> addDevice(device, 0, null));
        }

        @Override
        public void onModeSwitch(int newMode) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Cleanup of the scan and all listeners is left to onDestroy.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any running scan and cancels the pending timeout before the listeners are removed.
        stopScan();
        EventBus.getDefault().unregister(this);
        CallbackBleConnect.getInstance().unregisterConnectListener(bleConnectListener);
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
        if (deviceType == 2) {
            AlphaBleService.getInstance().unregisterConnectListener(alphaConnectListener);
        }
        // Non-null only for type 6, the one family that created the scanner.
        if (zhScanDevice != null) {
            zhScanDevice.removeScannerListener(zhScannerListener);
        }
        if (connectDialog != null) {
            // The dialog is dismissed so it does not outlive the activity while a bind is still
            // pending.
            connectDialog.dismiss();
        }
    }
}
