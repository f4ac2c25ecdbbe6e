/*
 * Runs a background service that reconnects to the single watch whose address is saved in
 * preferences. On each start command, on creation for the 2503 device type and on configuration
 * changes, checkState looks at the wearable link. If the link is down and the user has not
 * disconnected by hand, it starts a low-latency BLE scan filtered to one service UUID, or the
 * unfiltered legacy LE scan before Lollipop. A result with the saved address stops the scan and is
 * handed to WearableManager to connect. An adapter-state receiver stops scanning when Bluetooth
 * goes off and rescans when it comes back, or stops the whole service when the saved device type
 * is not the 2503 type.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.widget.Toast;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.leprofiles.tip.TimeProfileServer;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import java.util.ArrayList;
import java.util.List;

public class MTK2503BluetoothService extends BaseService {

    private static final String TAG = "MTK2503BluetoothService";
    private KCTBluetoothManager btManager;
    private BluetoothManager bluetoothManager;
    /**
     * Application context captured once at class load, so the static start, stop and getInstance
     * helpers can build intents without a service instance.
     */
    private static final Context sContext = UIUtils.getContext();
    private BluetoothAdapter mBtAdapter;
    /**
     * Started in onCreate and stopped in onDestroy, so it lives exactly as long as the service.
     */
    private TimeProfileServer timeProfileServer;
    /**
     * Set only by startScan on Lollipop and later; stopScan uses a non-null value to choose the
     * newer stop call with the same mScanCallback.
     */
    private BluetoothLeScanner mBLEScanner;
    // 回连次数
   private int reconnectCount=0;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The instance is published first so getInstance sees it. The adapter-state receiver and the
     * time profile server are set up before the adapter check, so both exist even when no adapter
     * is found. Only then, for the 2503 device type, does a scan check run.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        serverInstance = this;
        bluetoothStateRegisterReceiver();
        timeProfileServer = new TimeProfileServer(this);
        timeProfileServer.start();
        bluetoothManager = (BluetoothManager) UIUtils.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            Slog.d("onCreate:    mBtAdapter == null ");
            return;
        }
        if(PreferencesHelper.getInstance().getDeviceType()==Constants.DEVICE_TYPE_2503){
            checkState();
        }
    }
    /**
     * 检查连接状态，未连接且非手动断开时开始搜索
     */
    public void checkState() {
        Slog.d("WearableManager.getInstance().isAvailable()   " + WearableManager.getInstance().isAvailable());
        Slog.d("PreferencesHelper.getInstance().isHandDisconnect()  " + PreferencesHelper.getInstance().isHandDisconnect());
        if (!WearableManager.getInstance().isAvailable() && !PreferencesHelper.getInstance().isHandDisconnect()) {
            Slog.d("设备未连接");
            // Scan errors are logged and swallowed, so a failure here never escapes onCreate,
            // onStartCommand or onConfigurationChanged.
            try {
                startScan();
            } catch (Exception e) {
                e.printStackTrace();
                Slog.d("2503开始搜索失败  " + e.toString());
            }
        } else {
            Slog.d("设备已连接");
        }
    }

    /**
     * 开始搜索
     */
    public void startScan() {
        // The adapter is fetched again because onCreate may have found none. If it is still null
        // or switched off, the user gets a toast instead of a scan.
        if (mBtAdapter == null) {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBtAdapter != null && mBtAdapter.isEnabled()) {
            Slog.d("startScan: 开始搜索");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBLEScanner = mBtAdapter.getBluetoothLeScanner();
                // Low-latency mode favours fast discovery. On Marshmallow and later, every
                // matching advertisement is reported and matching is aggressive, so sparse or weak
                // advertisements still produce callbacks.
                ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                    scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                }
                // A report delay of 0 asks for results one by one, so they arrive in onScanResult
                // rather than onBatchScanResults.
                if (mBtAdapter.isOffloadedScanBatchingSupported()) {
                    scanSettingsBuilder.setReportDelay(0L);
                }
                ScanSettings scanSettings = scanSettingsBuilder.build();
                // Only advertisements carrying this service UUID reach mScanCallback, which then
                // compares the device address with the saved one.
                ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("00002503-0000-1000-8000-00805f9b34fb")).build();
                List<ScanFilter> filters = new ArrayList<ScanFilter>();
                filters.add(filter);
                Slog.d("开始扫描");
                mBLEScanner.startScan(filters, scanSettings, mScanCallback);
                CallbackBleConnect.getInstance().callbackConnecting(false);
            } else {
                Slog.d("android 4.4 以下搜索方法");
                if (mBtAdapter == null) {
                    return;
                }
                // The legacy scan has no filter, so every nearby LE device reaches mLeScanCallback
                // and reConnect does the address check.
                mBtAdapter.startLeScan(mLeScanCallback);
                CallbackBleConnect.getInstance().callbackConnecting(false);
            }
        }else{
            Slog.d("未开启蓝牙");
            Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.pls_switch_bt_on),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止搜索
     */
    public void stopScan() {
        Slog.d("startScan: 停止搜索");
        if (mBtAdapter == null) {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // The newer stop call is used only after startScan obtained a scanner; otherwise the
        // legacy scan is stopped. Neither is called while the adapter is off.
        if (mBtAdapter.isEnabled() && mBLEScanner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slog.d("停止搜索");
            mBLEScanner.stopScan(mScanCallback);
        } else {
            if (mBtAdapter.isEnabled()){
                mBtAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }
    /**
     * For any saved device type other than 2503, both off and on stop the whole service. For the
     * 2503 type, off stops scanning and on schedules a new scan. Turning states are ignored.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // When the extra is missing the default of 0 matches none of the cases, so nothing
                // happens.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        Slog.d("2503 蓝牙关闭");
                        if(PreferencesHelper.getInstance().getDeviceType()!=Constants.DEVICE_TYPE_2503){
                            stopBleService(); //关闭2503 蓝牙服务
                        }else{
                            stopScan();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if(PreferencesHelper.getInstance().getDeviceType()!=Constants.DEVICE_TYPE_2503){
                            stopBleService(); //蓝牙开启 停止服务
                        }else{
                            // Scanning begins 2000 ms after STATE_ON instead of at once. The
                            // no-argument Handler binds to the thread running onReceive, which for
                            // a receiver registered this way is the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Slog.d("2503 蓝牙开启" );
                                    startScan();
                                }
                            }, 2000);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    };

    /**
     * Registered once in onCreate and unregistered in onDestroy; unregisterReceiver throws for a
     * receiver that is not registered, so the two must stay paired.
     */
    private void bluetoothStateRegisterReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, filter);
    }

    /**
     * Clearing serverInstance makes the next getInstance call start a fresh service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bluetoothStateReceiver);
        timeProfileServer.stop();
        serverInstance = null;
    }

    // 扫描结果
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // A result with the saved address stops the scan and connects one second later, so the
            // scan is no longer running during the connect. Any other device stops the scan at
            // once for non-2503 types; for the 2503 type it stops the scan only when the wearable
            // link is already available, so scanning continues while disconnected.
            if (PreferencesHelper.getInstance().getDeviceAddressMTK().equals(result.getDevice().getAddress())) {
                Slog.d("扫描到指定设备");
                stopScan();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reConnect(result.getDevice());
                    }
                }, 1000);
            } else {
                Slog.d("未扫描到指定设备 2503service ");
                if(PreferencesHelper.getInstance().getDeviceType()==Constants.DEVICE_TYPE_2503){
                    if(WearableManager.getInstance().isAvailable()){
                        stopScan();
                    }
                }else {
                    stopScan();
                }
            }
        }
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Slog.d("扫描太频繁会返回ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED，表示app无法注册，无法开始扫描。");
        }
    };
    // android 4 扫描结果
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Every legacy result goes straight to reConnect, which does the address check and the
        // stop decision. The lock on this callback object runs overlapping callbacks one at a
        // time.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            synchronized (this) {
                Slog.d("BLE蓝牙设备搜索回调 onLeScan: ");
                reConnect(device);
            }
        }
    };

    /**
     * 启动服务
     */
    private static void startService() {
        Intent mIntent = new Intent(sContext, MTK2503BluetoothService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            sContext.startForegroundService(mIntent);
        } else {
            sContext.startService(mIntent);
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance can return null until the service
     * has been created.
     */
    private static MTK2503BluetoothService serverInstance = null;
    /**
     * 关闭服务
     */
    public static void stopBleService() {
        // The instance is cleared at once rather than in onDestroy, so a getInstance call made
        // right after this starts the service again.
        if(serverInstance!=null){
            Intent mIntent = new Intent(sContext, MTK2503BluetoothService.class);
            sContext.stopService(mIntent);
            serverInstance=null;
        }
    }

    /**
     * The call that triggers the start returns null because onCreate runs later; the instance is
     * only available on a later call.
     */
    public static MTK2503BluetoothService getInstance() {
        if (serverInstance == null) {
            startService();
        }
        return serverInstance;
    }

    /**
     * 是否回连
     */
    public boolean isReConnect() {
        String mac = PreferencesHelper.getInstance().getDeviceAddressMTK();
        boolean ishandDisconnec = PreferencesHelper.getInstance().isHandDisconnect();
        if (!ishandDisconnec && !mac.isEmpty()) {
            Slog.d("isReConnect:  需要重连。");
            return true;
        } else {
            Slog.d("isReConnect:  不重连  isHandDisconnect  " + ishandDisconnec+"\n  mac  "+mac);
            return false;
        }
    }

    /**
     * 语言切换 监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String language  = PreferencesHelper.getInstance().getApplicationSystemLanguage();
        String langNew;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            // Joins the language and country of the first locale, e.g. language en and country US
            // give en_US.
            langNew = newConfig.getLocales().get(0).getLanguage() + "_" + newConfig.getLocales().get(0).getCountry();
        }else{
            langNew = newConfig.locale.getLanguage() + "_" + newConfig.locale.getCountry();
        }
        if(!UtilTools.isNullOrEmpty(langNew)){
            // When the new value differs from the stored application language, the language pack
            // command is sent through KCTBluetoothManager.
            if(!language.equals(langNew)){
                KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKLanguage_pack());
                Slog.d("同步语言代码  ");
            }
        }
        // Every configuration change also rechecks the link and may start a scan.
        checkState();
    }

    /**
     * 回连指定设备
     *
     * @param device
     */
    public void reConnect(BluetoothDevice device) {
        if (isReConnect()) {
            String address = PreferencesHelper.getInstance().getDeviceAddressMTK();
            // Only the saved address connects, and the device is set as WearableManager's remote
            // before connect is called. Other devices follow the same stop rule as mScanCallback.
            if (device.getAddress().equals(address)) {
                WearableManager.getInstance().setRemoteDevice(device);
                WearableManager.getInstance().connect();
                Slog.d("reConnect: 搜索到指定设备 " + device.getName() + "   " + device.getAddress());
            } else {
                if(PreferencesHelper.getInstance().getDeviceType()==Constants.DEVICE_TYPE_2503){
                    if(WearableManager.getInstance().isAvailable()){
                        stopScan();
                    }
                }else {
                    stopScan();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Slog.d("onStartCommand()");
        // On Oreo and later the foreground notification is opened before checkState, matching
        // startForegroundService in startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            openForegroundService();
        }
        checkState();
        return super.onStartCommand(intent, flags, startId);
    }
}
