/*
 * Runs an Android started service that keeps one process-wide instance managing a Bluetooth LE
 * device link. It passes scan and connect requests to a presenter and reports connection changes.
 * Requests arrive as EventBus BluetoothDeviceInfo events or as direct bluetoothOperation calls.
 * Scan results are deduplicated by address and go either to the UI bus or to the presenter's
 * auto-reconnection path, depending on who started the search. The connection state, the
 * hand-connect and hand-disconnect flags and the retry counter are shared by the success and
 * failure paths, which notify listeners, the CallbackBleConnect singleton and the presenter. It
 * also plays an alarm tone with vibration that follows audio-focus changes.
 */
package com.dradanor.osportplus.bluetoothlegatt.uet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UETBleService extends BaseService implements UETBleContract.Service {

    /**
     * Gates the debug logging in mHandler's message cases.
     */
    private static final boolean DBG = true;
    /**
     * Number of failures of a user-started connection that deviceConnectFail absorbs before it
     * reports the disconnect.
     */
    private static final int RECONNECT_NUMBER = 3;
    private static final String TAG = "UETBleService";
    /**
     * Application context taken once when the class loads, so the static start and stop helpers
     * work before any instance exists.
     */
    private static final Context sContext = UIUtils.getContext();
    /**
     * Set in onCreate and cleared in stopUETService, so it is non-null only while a created
     * instance is live.
     */
    private static UETBleService serverInstance = null;
    /**
     * Devices found in the current scan; addBleDevice checks it by address, and a new scan clears
     * it.
     */
    private List<BluetoothDevice> deviceList;

    private PreferencesHelper preferencesHelper;
    private CallbackBleConnect callbackBleConnect;

    /**
     * From Android O on, a background app must use startForegroundService; onStartCommand then
     * calls openForegroundService on every start.
     */
    private static void startService() {
        Intent intent = new Intent(sContext, UETBleService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sContext.startForegroundService(intent);
        } else {
            sContext.startService(intent);
        }
    }

    /**
     * Clearing the reference lets the next getInstance call start a fresh service.
     */
    public static void stopUETService() {
        if (serverInstance != null) {
            Intent intent = new Intent(sContext, UETBleService.class);
            sContext.stopService(intent);
            serverInstance = null;
        }
    }

    /**
     * Context.startService is asynchronous and onCreate assigns serverInstance later, so the call
     * that triggers a start still returns null and callers must allow for that.
     */
    public static UETBleService getInstance() {
        if (serverInstance == null) {
            startService();
        }
        return serverInstance;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is reached through getInstance rather than binding, so any bind attempt
        // throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishing the instance first lets getInstance return it as soon as creation is under
        // way.
        serverInstance = this;
        deviceList = new ArrayList<>();
        preferencesHelper = PreferencesHelper.getInstance();
        callbackBleConnect = CallbackBleConnect.getInstance();
        // Registered before the first createStart so that a later Bluetooth switch-on runs the
        // start sequence again.
        bluetoothStateRegisterReceiver();
        registerEventBus(this);
        AssetManager am = getAssets();
        try {
            // The asset descriptor is opened once for the service lifetime, reused by every
            // applyRingAndVib call and closed in onDestroy.
            mRingtoneDescriptor = am.openFd(RINGTONE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The presenter field is assigned only in setPresenter, so the createStart call on the
        // next line depends on that having happened during this constructor.
        new UETBlePresenter(this);
        presenter.createStart();
    }

    private boolean mReceiverRegistered = false;

    private void mRegisterReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();

        registerReceiver(mReceiver, myIntentFilter);
        mReceiverRegistered = true;

    }

    //广播接受者
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    /**
     * 监听蓝牙开关
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // 监听蓝牙的状态
                // 获取蓝牙的状态的变化
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_ON) {
                    // Only a switch to on is handled; it reruns the same presenter entry point
                    // that onCreate uses.
                    presenter.createStart();
                }
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        openForegroundService();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Deduplicates by MAC address. For example, two results for the same address in one scan add
     * the device once, and the second is dropped before any event or presenter call.
     */
    private void addBleDevice(BluetoothDevice device, int rssi) {
        boolean deviceFound = false;

        for (BluetoothDevice listDev : deviceList) {
            if (listDev.getAddress().equals(device.getAddress())) {
                deviceFound = true;
                break;
            }
        }

        if (deviceFound) {
            return;
        }

        addDevice(device);

    }

    private void addDevice(BluetoothDevice device) {
        deviceList.add(device);
        // handSearch comes from the last scan request. A user-started search posts each new device
        // on EventBus for the UI, while a background search hands it to the presenter's
        // reconnection matching.
        if (handSearch) {
            EventBus.getDefault().post(device);
        } else {
            presenter.searchAutoReconnection(device);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mReceiver is unregistered only if mRegisterReceiver registered it.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        if (mReceiverRegistered) {
            unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        // This receiver is registered unconditionally in onCreate, so it is unregistered
        // unconditionally here.
        unregisterReceiver(bluetoothStateReceiver);
        unregisterEventBus(this);
        try {
            mRingtoneDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread. Only devices of the DEVICE_TYPE_UET type are acted on; others
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handConnectDevice(BluetoothDeviceInfo event) {
        int deviceType = event.getDeviceType();
        if (deviceType == Constants.DEVICE_TYPE_UET) {
            BluetoothDevice device = event.getDevice();
            // Routes through bluetoothOperation so that the operation-type switch decides between
            // scanning and connecting.
            bluetoothOperation(new BluetoothOperation(true, device));
        }
    }

    @Override
    public void bluetoothOperation(BluetoothOperation event) {
        switch (event.getOperationType()) {
            case 0:
                // Any running scan is stopped first, so a repeated request restarts the scan
                // rather than stacking another one.
                scanLeDevice(false);
                // A new search starts only while not connected; otherwise the request just stops
                // scanning.
                if (event.isSearch() && mConnectionState != CONNECTED) {
                    handSearch = event.isHandSearch();
                    // Clearing the list keeps the address check in addBleDevice from hiding
                    // devices that were seen in an earlier scan.
                    deviceList.clear();
                    scanLeDevice(true);
                }
                break;
            case 1:
                scanLeDevice(false);
                // handConnect is read later by deviceConnectFail for retry counting and by
                // deviceConnectSuccess, which resets it.
                handConnect = event.isHandConnect();
                connectDevice = event.getDevice();//获取设备以直接连接
                callbackBleConnect.callbackConnecting(handConnect);
                break;
            default:
                break;
        }
    }

    @Override
    public BluetoothDevice getConnectDevice() {
        return connectDevice;
    }

    /**
     * Returns one of CONNECTED (1), CONNECTING (2) or DISCONNECTED (3).
     */
    public int getConnectState() {
        return mConnectionState;
    }

    /**
     * Created lazily by the first registerConnectListener call, so it stays null until a listener
     * is registered.
     */
    private ArrayList<IBleConnectListener> arrConnectListener = null;
    private AudioManager.OnAudioFocusChangeListener mAudioListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange:" + focusChange);
            // GAIN resumes the tone and vibration, GAIN_TRANSIENT and NONE stop and release them,
            // and both losses pause them. Any other value, such as the ducking loss, leaves
            // playback as it is.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    replayRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_NONE:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    stopRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    pauseRingAndVib();
                    break;
            }
        }
    };

    /**
     * When the link is down, this asks the presenter to reconnect instead of querying the device.
     */
    @Override
    public void getHistoryData() {
        if (mConnectionState != CONNECTED) {
            presenter.bleAutoReconnection();
        } else {
            sendCmd2DeviceBattery();
        }
    }

    /**
     * Callbacks are fired in registration order by callDeviceConnect and callDeviceDisconnect.
     */
    public interface IBleConnectListener {
        public void deviceConnect();

        public void deviceDisconnect();
    }

    private final int UPDATE_STEP_UI_MSG = 0;
    private final int UPDATE_SLEEP_UI_MSG = 1;
    private final int NEW_DAY_MSG = 3;
    private final int DISCONNECT_MSG = 18;
    private final int CONNECTED_MSG = 19;
    private final int UPDATA_REAL_RATE_MSG = 20;
    private final int RATE_SYNC_FINISH_MSG = 21;
    private final int OPEN_CHANNEL_OK_MSG = 22;//通道全开
    private final int CLOSE_CHANNEL_OK_MSG = 23;
    private final int TEST_CHANNEL_OK_MSG = 24;
    private final int OFFLINE_SWIM_SYNC_OK_MSG = 25;
    private final int UPDATA_REAL_BLOOD_PRESSURE_MSG = 29;
    private final int OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG = 30;
    private final int SERVER_CALL_BACK_OK_MSG = 31;
    private final int OFFLINE_SKIP_SYNC_OK_MSG = 32;
    private final int test_mag1 = 35;
    private final int test_mag2 = 36;
    private final int OFFLINE_STEP_SYNC_OK_MSG = 37;
    private final int UPDATE_SPORTS_TIME_DETAILS_MSG = 38;
    private final int UNIVERSAL_INTERFACE_SDK_TO_BLE_SUCCESS_MSG = 39;
    private final int UNIVERSAL_INTERFACE_SDK_TO_BLE_FAIL_MSG = 40;
    private final int UNIVERSAL_INTERFACE_BLE_TO_SDK_SUCCESS_MSG = 41;
    private final int UNIVERSAL_INTERFACE_BLE_TO_SDK_FAIL_MSG = 42;

    private final int CONNECTED = 1;
    private final int CONNECTING = 2;
    private final int DISCONNECTED = 3;
    /**
     * Starts disconnected; it changes only in deviceConnectSuccess, deviceConnectFail and
     * btHandDisconnect.
     */
    private int mConnectionState = DISCONNECTED;

    private int realBpm;
    private int heartReatStatus;
    private int bloodPressureStatus;
    /**
     * True from a user-started connect until the next success, and it selects the retry behaviour
     * in deviceConnectFail.
     */
    private boolean handConnect = false;
    private boolean handSearch = false;
    /**
     * Set by btHandDisconnect and reset after the next failure or success report, so only the drop
     * that follows a user disconnect counts as deliberate.
     */
    private boolean isHandDisconnect = false;
    private int reconnectCount = 0;
    private BluetoothDevice connectDevice = null;

    public int getRealBpm() {
        return realBpm;
    }

    /**
     * Null is ignored but duplicates are not. A listener added twice is called twice, and
     * ArrayList.remove in unregister removes just one of the copies.
     */
    public void registerConnectListener(IBleConnectListener lsn) {
        if (lsn != null) {
            if (arrConnectListener == null) {
                arrConnectListener = new ArrayList<IBleConnectListener>();
            }

            arrConnectListener.add(lsn);
        }
    }

    public void unregisterConnectListener(IBleConnectListener lsn) {
        if (arrConnectListener != null) {
            arrConnectListener.remove(lsn);
        }
    }

    private void deviceConnectFail() {
        Log.d(TAG, "OnResult: 蓝牙已断开---");
        // Retries are absorbed only for a pending user-started connect that was not ended by the
        // user. With RECONNECT_NUMBER at 3, failures one to three return early, and the fourth
        // resets the count to 0 and is reported.
        if (handConnect && !isHandDisconnect && connectDevice != null) {
            reconnectCount++;
            if (reconnectCount <= RECONNECT_NUMBER) {
                return;
            }
            reconnectCount = 0;
        }
        mConnectionState = DISCONNECTED;
        // Tells the presenter whether the drop was user-initiated before the flag is reset a few
        // steps below.
        presenter.disconnect(isHandDisconnect);
        callDeviceDisconnect();
        callbackBleConnect.callbackConnectFail();
        isHandDisconnect = false;
        mHandler.sendEmptyMessage(DISCONNECT_MSG);
    }

    private void callDeviceDisconnect() {
        if (arrConnectListener != null && arrConnectListener.size() >= 1) {
            // size() is read on each pass, so the loop sees any change a callback makes to the
            // list.
            for (int i = 0; i < arrConnectListener.size(); i++) {
                arrConnectListener.get(i).deviceDisconnect();
            }
        }
    }

    private void callDeviceConnect() {
        if (arrConnectListener != null && arrConnectListener.size() >= 1) {
            for (int i = 0; i < arrConnectListener.size(); i++) {
                arrConnectListener.get(i).deviceConnect();
            }
        }
    }

    private void bluetoothStateRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, intentFilter);
    }

    @Override
    public void setPresenter(UETBleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Persisting the flag and clearing the bind state mark the device as deliberately released. A
     * following deviceConnectFail then skips the retries and passes true to the presenter.
     */
    @Override
    public void btHandDisconnect() {
        isHandDisconnect = true;
        mConnectionState = DISCONNECTED;
        presenter.disconnect(true);
        preferencesHelper.setHandDisconnect(isHandDisconnect);
        preferencesHelper.setBindingSuccess(false);
    }

    private void deviceConnectSuccess() {
        // The state is set before any notification, so listeners and callbacks that query
        // getConnectState already see CONNECTED.
        mConnectionState = CONNECTED;
        isHandDisconnect = false;
        presenter.connect(handConnect);
        callDeviceConnect();
        callbackBleConnect.callbackConnectSuccess();
        // After a successful user connect, handConnect becomes false, so a later drop is reported
        // on the first failure without retries.
        if (handConnect) {
            reconnectCount = 0;
            handConnect = false;
        }
        mHandler.sendEmptyMessage(CONNECTED_MSG);
        sendUpdateUIBroadcast("com.dradanor.reminder");
    }

    /**
     * Sends an implicit broadcast that carries only the action and no extras.
     */
    private void sendUpdateUIBroadcast(String receiverActionSport) {
        Intent intent = new Intent();
        intent.setAction(receiverActionSport);
        UIUtils.getContext().sendBroadcast(intent);
    }

    public int queryStepDate(String date) {
        Utils.dateStringConvertFormat(date);
        return 0;
    }

    public boolean getBindState() {
        return presenter.getIsBindSuccess();
    }

    private UETBleContract.Presenter presenter;
    /**
     * Bound to the looper of the thread that constructs the service, which for an Android Service
     * is the main thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case UPDATE_SLEEP_UI_MSG:
                    //领取到睡眠数据
                    if (DBG)
                        Log.d(TAG, "UPDATE_SLEEP_UI_MSG");
                    break;
                case OFFLINE_BLOOD_PRESSURE_SYNC_OK_MSG:
                    if (DBG)
                        Log.d(TAG, "handleMessage: 血压同步完成");
                    break;
                case OFFLINE_SKIP_SYNC_OK_MSG:
                    if (DBG)
                        Log.d(TAG, "handleMessage: 跳绳数据同步完成");

                    break;
            }
        }
    };

    private MediaPlayer mMediaPlayer = null;
    private Vibrator mVibrator = null;
    private static final String RINGTONE_NAME = "music/Alarm_Beep_03.ogg";
    /**
     * Used with repeat index 0, this waits 500 ms, vibrates 500 ms and loops from the start until
     * cancel is called.
     */
    private static final long VIBRATE_PATTERN[] = {500, 500};
    /**
     * An absolute volume index applied to the whole alarm stream, not a fraction of its maximum.
     */
    private static final int RING_TONE_VOLUMN = 10;
    private AssetFileDescriptor mRingtoneDescriptor = null;

    /**
     * Abandons focus before releasing the player. A second call finds both fields null and does
     * nothing.
     */
    private void stopRingAndVib() {
        Log.d(TAG, "stopRingAndVib");
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(mAudioListener);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    /**
     * The player is kept so that a focus gain can resume it, while the vibrator is cancelled and
     * re-obtained on resume.
     */
    private void pauseRingAndVib() {
        Log.d(TAG, "pauseRingAndVib");
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    private void replayRingAndVib() {
        Log.d(TAG, "replayRingAndVib");
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration restarts from the beginning of the pattern rather than where it stopped.
        mVibrator.vibrate(VIBRATE_PATTERN, 0);
    }

    public void applyRingAndVib() {
        // Stopping first ensures only one player and one vibration loop exist at a time.
        stopRingAndVib();
        boolean ringToneEnabler = true;
        boolean vibEnabler = true;
        Log.d(TAG, "applyRingAndVib: ringToneEnabler:" + ringToneEnabler + ", vibEnabler:" + vibEnabler);
        if (ringToneEnabler) {
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(mRingtoneDescriptor.getFileDescriptor(),
                        mRingtoneDescriptor.getStartOffset(), mRingtoneDescriptor.getLength());
                mMediaPlayer.setLooping(false);
                // The tone does not loop, so completion also stops the vibration, which lasts as
                // long as one play of the tone.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopRingAndVib();
                    }
                });
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, RING_TONE_VOLUMN, 0);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.d(TAG, "Media Player onError:" + what);
                        stopRingAndVib();
                        // Returning false makes MediaPlayer call the completion listener as well,
                        // which calls stopRingAndVib again and finds nothing left to stop.
                        return false;
                    }
                });
                // Prepared synchronously, and focus is requested only once prepare succeeds; an
                // IOException here skips both focus and start.
                mMediaPlayer.prepare();
                // Transient focus on the alarm stream means mAudioListener can pause or stop this
                // tone when another app takes focus.
                audioManager.requestAudioFocus(mAudioListener, AudioManager.STREAM_ALARM,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                mMediaPlayer.start();
            } catch (IllegalStateException e) {
                Log.e(TAG, "Media Player IllegalStateException");
                e.printStackTrace();
            } catch (IOException e) {
                Log.e(TAG, "Media Player IOException");
                e.printStackTrace();
            }
        }
        if (vibEnabler) {
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            mVibrator.vibrate(VIBRATE_PATTERN, 0);
        }
    }

    // ble control

    private void scanLeDevice(final boolean enable) {}

    public void sendCmd2DeviceInfo(int height, int weight, int offScreenTime, int stepTask,
                                   boolean isRraisHandbrightScreenSwitchOpen, boolean isHighestRateOpen, int highestRate,
                                   boolean isMale, int age, boolean bandLostOpen) {}

    public void sendCmd2DeviceReset() {}

    public void sendCmd2DeviceTime() {}

    public void sendCmd2DeviceUnit() {}

    public void sendCmd2DeviceRemind(int whichClock, byte weekPeroid, int hour, int minute, boolean isOpen) {}

    public void sendCmd2DeviceShake(boolean isOpen) {}

    public void sendCmd2DeviceNotifi(int type, String name, String notifi) {}

    public void sendCmd2DeviceBattery() {}

    public void sendCmd2DeviceStep() {}

    public void sendCmd2DeviceSleep() {}

    /**
     * 请求实时心率
     */
    public void sendCmd2DeviceRate() {}

    public void SendWeather2Device(String weather) {}

    public void SendWeather2Device(WeatherFutureEntity weatherEntity) {}

    public void sendCmd2DeviceLookup() {}

    public void sendCmd2DeviceScreenDirection(boolean type) {}

    /**
     * 设置免打扰模式
     *
     * @param open
     * @param startHour
     * @param startMinute
     * @param endHour
     * @param endMinute
     */
    public void sendCmd2DeviceDisturbRemindCommand(boolean open, int startHour, int startMinute, int endHour, int endMinute) {}

    /**
     * 设置久坐提醒命令
     *
     * @param startOrEnd
     * @param period
     */
    public void sendCmd2DeviceSedentaryRemindCommand(boolean startOrEnd, int period) {}
}
