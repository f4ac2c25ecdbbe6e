/*
 * Runs a started Android service that holds the phone's link to a paired BLE wearable through the
 * BLE client library, and hands it to other code through a static instance instead of binding.
 * BindBle opens a connection whose state listener, on connect, saves the device name and address,
 * installs the service's device listeners and sends a round of setup queries. On a drop, or when
 * Bluetooth comes back on, autoReconnect scans for the saved address and binds again unless the
 * user disconnected by hand. Steps, sleep, heart rate, blood pressure and oxygen go to the
 * presenter, while find-phone, camera, battery and media-control events are handled here. In the
 * other direction it pushes phone notifications, weather, alarms, reminders and user settings to
 * the device, with the saved address and hand-disconnect flag in PreferencesHelper as the shared
 * state that gates reconnection.
 */
package com.dradanor.osportplus.bluetoothlegatt.crrepa;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMessageInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo;
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPStepsCategoryInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.callback.CRPDeviceAlarmClockCallback;
import com.crrepa.ble.conn.callback.CRPDeviceFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPDeviceOtherMessageCallback;
import com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback;
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderCallback;
import com.crrepa.ble.conn.callback.CRPDeviceTimingMeasureHeartRateCallback;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPBleECGChangeListener;
import com.crrepa.ble.conn.listener.CRPBloodOxygenChangeListener;
import com.crrepa.ble.conn.listener.CRPBloodPressureChangeListener;
import com.crrepa.ble.conn.listener.CRPCameraOperationListener;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.crrepa.ble.conn.listener.CRPFindPhoneListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPPhoneOperationListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepsCategoryChangeListener;
import com.crrepa.ble.conn.type.CRPEcgMeasureType;
import com.crrepa.ble.scan.bean.CRPScanDevice;
import com.crrepa.ble.scan.callback.CRPScanCallback;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.CameraEvent;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.CallbackNotificationManager;
import com.dradanor.osportplus.inteface.NotificationListener;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.BLERemind;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CRREPABluetoothService extends BaseService implements CRREPABTContract.Service  {


    private static final String TAG = "CRREPABluetoothService";
    /**
     * Set in onCreate and cleared by stopBleService or onDestroy; callers reach the service
     * through getInstance, since onBind refuses binding.
     */
    private static CRREPABluetoothService serverInstance = null;

    /**
     * Created once in onCreate from the application context; it runs every scan and supplies the
     * device handles that BindBle connects.
     */
    private CRPBleClient crpBleClient;
    /**
     * Replaced on every BindBle call and null until the first one, which is why nearly every
     * sender checks it before use.
     */
    private CRPBleConnection mBleConnection;
    /**
     * Last device handle looked up by BindBle; disBleConnect, onDestroy and the Bluetooth-off
     * branch all disconnect through it.
     */
    private CRPBleDevice mBleDevice;
    //搜索持续时间 20分钟
    public static int stopSearchTime = 1200000;

    // 天气
    WeatherFutureEntity weather = null;
    /**
     * Cached current temperature for the three-argument weather push; written together with
     * weather and codeInt by setWeather.
     */
    double tmep = -1;
    /**
     * A value of -1 means no weather code was cached, so initDeviceState falls back to the
     * overload that reads codes from the forecast itself.
     */
    int codeInt = -1;

    /**
     * Returns the running instance or starts the service; on the call that starts it the result is
     * still null, because startService only queues the start and onCreate sets serverInstance
     * later on the main thread, so callers must handle null.
     */
    public static CRREPABluetoothService getInstance() {
        if (serverInstance == null)
            startService();

        return serverInstance;
    }




    /**
     * Application context taken once at class load; the static start and stop methods need it
     * because they run before any instance exists.
     */
    private static final Context sContext = UIUtils.getContext();

    /**
     * Receives the parsed device data from every listener below; created in onCreate and
     * replaceable through setPresenter.
     */
    private CRREPABTContract.Presenter presenter;

    private static void startService() {
        Log.d(TAG, "startService: ");
        Intent gattServiceIntent = new Intent(sContext, CRREPABluetoothService.class);
        // From API 26 a background app must start the service with startForegroundService, and the
        // service is then expected to go foreground, which onStartCommand does through the base
        // class.
        if (Build.VERSION.SDK_INT >= 26) {
            sContext.startForegroundService(gattServiceIntent);
        } else {
            sContext.startService(gattServiceIntent);

        }
    }


    public static void stopBleService() {
        if (serverInstance != null) {
            Intent gattServiceIntent = new Intent(sContext, CRREPABluetoothService.class);
            sContext.stopService(gattServiceIntent);
            // Cleared right away so the next getInstance starts a fresh service instead of
            // returning the one being stopped.
            serverInstance = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground open and close pair runs only on API 26 and above, matching the
        // startForegroundService branch in startService.
        if (Build.VERSION.SDK_INT >= 26) {
            openForegroundService();
            closeForegroundService();
        }
        // Runs on every start command, so each repeated startService call also retries the
        // reconnect when it is allowed.
        checkState();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * The saved address is empty both before any device has connected and after disBleConnect
     * clears it, so a hand disconnect blocks this path twice over.
     */
    private void checkState() {
            //非主动断开，且地址不为空	   执行自动重连
            if (!getBleConnectState() && !PreferencesHelper.getInstance().isHandDisconnect() && !PreferencesHelper.getInstance().getDeviceAddress().equals("")) {
                autoReconnect();
            }
    }
    @Override
    public IBinder onBind(Intent intent) {

        // Any bindService call gets this exception, so other code must use the static instance.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    /**
     * Source of call, text and app notification events; notificationListener is registered with it
     * in onCreate and unregistered in onDestroy.
     */
    private CallbackNotificationManager callbackNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Published first so getInstance callers and the receivers registered below already see
        // this instance.
        serverInstance = this;

        // The client must exist before the Bluetooth receiver is registered, because a STATE_ON
        // broadcast calls autoReconnect, which scans through it.
        crpBleClient = CRPBleClient.create(sContext);

        // A default presenter is created and started here; setPresenter may replace it later.
        presenter = new CRREPABluetoothPresenter();
        presenter.createStart();
        bluetoothStateRegisterReceiver();
        callbackNotificationManager = CallbackNotificationManager.getInstance();
        // From here on, incoming calls, texts and app notifications reach notificationListener and
        // are forwarded to the device.
        callbackNotificationManager.registerListener(notificationListener);
    }


    /**
     * Replaces the presenter created in onCreate; every later listener callback goes to the new
     * one.
     */
    @Override
    public void setPresenter(CRREPABTContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Last known link state; getBleConnectState refreshes it from the connection and returns the
     * stored value while no connection exists, which is false before any bind.
     */
    private boolean isConnection;

    /**
     * Looks up the device by MAC address, opens a connection and installs the state listener that
     * drives setup and reconnection; if the client returns no device for the address, nothing
     * happens and no callback will arrive.
     */
    public void BindBle(String macAddress) {

        Log.d(TAG, "BindBle: ");

        mBleDevice = crpBleClient.getBleDevice(macAddress);
        if (mBleDevice != null) {
            //发起连接
            mBleConnection = mBleDevice.connect();

            mBleConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {
                @Override
                public void onConnectionStateChange(int i) {

                    Log.d(TAG, "onConnectionStateChange: " + i);

                    switch (i) {
                        //已连接
                        case 2:
                            Log.d(TAG, "onConnectionStateChange:    CONNECTION ");
                            CallbackBleConnect.getInstance().callbackConnectSuccess();
                            // Name and address are saved only after a successful connect, so
                            // autoReconnect and checkState look for the last device that actually
                            // connected.
                            PreferencesHelper.getInstance().setDeviceName(mBleDevice.getName());
                            PreferencesHelper.getInstance().setDeviceAddress(mBleDevice.getMacAddress());

                            // Clearing the hand-disconnect flag re-enables automatic reconnection
                            // for the next drop.
                            PreferencesHelper.getInstance().setHandDisconnect(false);
                            // Listeners go in before initDeviceState sends its queries, so replies
                            // delivered through those listeners have somewhere to land.
                            initListener();
                            initDeviceState();
                            break;
                        //连接中
                        case 1:
                            Log.d(TAG, "onConnectionStateChange:    CONNECTING ");
                            CallbackBleConnect.getInstance().callbackConnecting(false);
                            break;
                        //已断开
                        case 0:
                            Log.d(TAG, "onConnectionStateChange:    DISCONNECTED ");
                            // Connect listeners hear the failure first; a later reconnect reports
                            // connecting and connected through the same callbacks.
                            CallbackBleConnect.getInstance().callbackConnectFail();
                            // The disconnect made by onDestroy starts no scan.
                            if (serverInstance == CRREPABluetoothService.this) {
                                // autoReconnect ignores every scan result while the
                                // hand-disconnect flag is set, so a drop caused by disBleConnect
                                // does not rebind.
                                autoReconnect();
                            }

                            break;
                    }
                }
            });
        }


    }

    /**
     * Runs once per successful connect: reads firmware version, language, battery, message switch,
     * past steps, alarms, reminders and heart-rate timing, then replays any weather cached by
     * setWeather, since a weather push made while disconnected returns without sending.
     */
    private void initDeviceState() {
        queryFirmwareVersion();
        initDeviceLanguage();
        queryBattery();
        initOtherMessage();
        queryHistoryStep();
        queryAlarm();
        queryReminder();
        queryTimingMeasurHR();
        //连接后发送已缓存的天气
        if (weather != null) {
            // A cached code other than -1 selects the overload that uses the given temperature and
            // code; otherwise code and temperature come from the first forecast entry.
            if (codeInt != -1) {
                SendWeather2Device(weather, tmep, codeInt);
            } else {
                SendWeather2Device(weather);
            }
        }


    }


    private void queryFirmwareVersion() {
        if (mBleConnection != null)
            mBleConnection.queryFrimwareVersion(new CRPDeviceFirmwareVersionCallback() {
                @Override
                public void onDeviceFirmwareVersion(String s) {
                    Log.d(TAG, "onDeviceFirmwareVersion:  当前版本 s " + s);
                    // Only the version string is stored; nothing here compares or acts on it.
                    PreferencesHelper.getInstance().setBleVersion(s);
                }
            });
    }

    /**
     * Sends the sedentary switch state to the presenter and the do-not-disturb period only to the
     * log; the period result type i picks which field is logged, and other values log nothing.
     */
    private void queryReminder() {

        if (mBleConnection != null) {
            mBleConnection.querySedentaryReminder(new CRPDeviceSedentaryReminderCallback() {
                @Override
                public void onSedentaryReminder(boolean b) {
                    Log.d(TAG, "onSedentaryReminder: b " + b);
                    presenter.setSedentaryReminder(b);
                }
            });

            mBleConnection.queryDoNotDistrubTime(new CRPDevicePeriodTimeCallback() {
                @Override
                public void onPeriodTime(int i, CRPPeriodTimeInfo crpPeriodTimeInfo) {
                    Log.d(TAG, "onPeriodTime:   i  " + i);
                    switch (i) {
                        case 1:

                            Log.d(TAG, "onPeriodTime:   " + crpPeriodTimeInfo.getStartMinute());
                            break;
                        case 2:
                            Log.d(TAG, "onPeriodTime:   " + crpPeriodTimeInfo.getEndHour());
                            break;
                    }

                }
            });
        }


    }



    //历史步数查询
    private void queryHistoryStep() {
        // Both calls return nothing here; the device answers through the step and steps-category
        // listeners that initListener installed.
        if (mBleConnection != null) {
            Log.d(TAG, "queryHistoryStep:  ");

            mBleConnection.syncPastStep((byte) 1);
            mBleConnection.queryStepsCategory(0);
        }
    }

    //查询定时测量心率
    private void queryTimingMeasurHR() {


        // The device's timed heart-rate setting is read only for the log; nothing is stored or
        // forwarded.
        if (mBleConnection != null) {
            mBleConnection.queryTimingMeasureHeartRate(new CRPDeviceTimingMeasureHeartRateCallback() {
                @Override
                public void onTimingMeasure(boolean b) {
                    Log.d(TAG, "onTimingMeasure 自动检测:  b " + b);
                }
            });
        }
    }



    /**
     * Reads every alarm from the device and converts each into a BLERemind for the saved device
     * address, keeping the alarm id in the threshold field and the repeat bitmask as a
     * seven-character string.
     */
    private void queryAlarm() {
        if (mBleConnection != null) {
            mBleConnection.queryAllAlarmClock(new CRPDeviceAlarmClockCallback() {
                @Override
                public void onAlarmClock(List<CRPAlarmClockInfo> alarmClockInfos) {
                    List<BLERemind> list = new ArrayList<>();
                    for (CRPAlarmClockInfo crpAlarmClockInfo : alarmClockInfos) {
                        BLERemind bleRemind = new BLERemind();
                        bleRemind.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
                        bleRemind.setOpen(crpAlarmClockInfo.isEnable());
                        bleRemind.setRemind(false);
                        // Threshold carries the device alarm id; sendAlarmClock reads it back as
                        // the id when writing an alarm.
                        bleRemind.setThreshold(crpAlarmClockInfo.getId());
                        bleRemind.setStartHour(crpAlarmClockInfo.getHour());
                        bleRemind.setStartMinute(crpAlarmClockInfo.getMinute());
                        bleRemind.setRepeat(reRepeatMode(crpAlarmClockInfo.getRepeatMode()));
                    }

                }
            });
        }
    }

    //解析闹钟重复值
    private static String reRepeatMode(int repeat) {
        //七个默认重复
        int[] init = {0, 0, 0, 0, 0, 0, 0};

        // Turns the repeat bitmask into seven digits where position k is 1 when the bit worth 2 to
        // the power k is set, by subtracting the largest remaining power of two each pass.
        // Example: 65 loses 64 on the first pass, setting position 6, then 1 on the second,
        // setting position 0, giving 1000001.
        int code = repeat;
        int i = 0;

        while (code != 0) {


            // Anything at or above 64 is taken 64 at a time into the last position, so 128 yields
            // 0000001 after two passes.
            if (code >= 64) {
                code -= 64;
                init[6] = 1;

            } else if (code >= 32) {
                code -= 32;
                init[5] = 1;
            } else if (code >= 16) {
                code -= 16;
                init[4] = 1;
            } else if (code >= 8) {
                code -= 8;
                init[3] = 1;
            } else if (code >= 4) {
                code -= 4;
                init[2] = 1;
            } else if (code >= 2) {
                code -= 2;
                init[1] = 1;
            } else if (code >= 1) {
                code -= 1;
                init[0] = 1;

            }


            // The pass counter caps the loop: 127 needs exactly seven passes and ends normally,
            // while 600 still has 88 left after eight passes and is logged, returning only the
            // digits set so far. A negative input matches no branch, spins to the cap and returns
            // 0000000.
            i++;
            //解析错误
            if (i > 7) {
                Log.e(TAG, "reRepeatMode: 解析错误    code  " + code);
                break;
            }
        }

        StringBuilder repeatMode = new StringBuilder();
        for (int j = 0; j < 7; j++) {
            repeatMode.append(init[j]);
        }

        return repeatMode.toString();
    }

    //初始化设备语言
    private void initDeviceLanguage() {
        // Asks the device for its language and writes the app's code back only when they differ,
        // so a device that already matches gets no extra write.
        if (mBleConnection != null) {
            mBleConnection.queryDeviceLanguage((language, supportLanguages) -> {
                byte languageCode = getLanguageCode();
                if (language != languageCode) {
                    mBleConnection.sendDeviceLanguage(languageCode);
                }
            });
        }

    }

    /**
     * Maps the app language setting to a device language code by substring tests in a fixed order;
     * the first test that matches wins and no match keeps 0. TW or HK is tested before zh, so
     * zh_TW gives 9 while zh_CN gives 1, and de_DE passes the earlier tests to reach de and gives
     * 4.
     */
    private byte getLanguageCode() {

        int code = 0;
        String applicationSystemLanguage = PreferencesHelper.getInstance().getApplicationSystemLanguage();

        // Tests use contains, not equals, so a letter pair anywhere in the string matches; order
        // therefore decides ties, and a string holding both zh and en stops at zh.
        if (applicationSystemLanguage.contains("TW") || applicationSystemLanguage.contains("HK"))
            code = 9;
        else if (applicationSystemLanguage.contains("zh")) {
            code = 1;
        } else if (applicationSystemLanguage.contains("en")) {
            code = 0;
        } else if (applicationSystemLanguage.contains("ja")) {
            code = 2;
        } else if (applicationSystemLanguage.contains("ko")) {
            code = 3;
        } else if (applicationSystemLanguage.contains("de")) {
            code = 4;
        } else if (applicationSystemLanguage.contains("fr")) {
            code = 5;
        } else if (applicationSystemLanguage.contains("es")) {
            code = 6;
        } else if (applicationSystemLanguage.contains("ar")) {
            code = 7;
        } else if (applicationSystemLanguage.contains("ru")) {
            code = 8;
        } else if (applicationSystemLanguage.contains("pl")) {
            code = 14;
        } else if (applicationSystemLanguage.contains("uk")) {
            code = 10;
        } else if (applicationSystemLanguage.contains("it") || applicationSystemLanguage.contains("iw")) {
            code = 11;
        } else if (applicationSystemLanguage.contains("nl")) {
            code = 13;
        } else if (applicationSystemLanguage.contains("hu")) {
            code = 19;
        } else if (applicationSystemLanguage.contains("sv") || applicationSystemLanguage.contains("th")) {
            code = 15;
        } else if (applicationSystemLanguage.contains("fi")) {
            code = 16;
        } else if (applicationSystemLanguage.contains("da")) {
            code = 17;
        } else if (applicationSystemLanguage.contains("no")) {
            code = 18;
        } else if (applicationSystemLanguage.contains("cs") || applicationSystemLanguage.contains("cz")) {
            code = 20;
        } else if (applicationSystemLanguage.contains("bg")) {
            code = 21;
        } else if (applicationSystemLanguage.contains("ro")) {
            code = 22;
        } else if (applicationSystemLanguage.contains("sk")) {
            code = 23;
        } else if (applicationSystemLanguage.contains("lv")) {
            code = 24;
        }

        Log.d(TAG, "getLanguageCode:  current Language is  " + applicationSystemLanguage + "  return code is  " + code);
        // The int code is narrowed to a byte; every code listed above fits in that range.
        return (byte) code;
    }

    /**
     * If the device reports its other-message switch as off, this turns it on; an already enabled
     * switch is left as it is.
     */
    private void initOtherMessage() {
        if (mBleConnection != null) {

            mBleConnection.queryOtherMessageState(new CRPDeviceOtherMessageCallback() {
                @Override
                public void onOtherMessage(boolean b) {
                    Log.d(TAG, "onOtherMessage:   b " + b);
                    if (!b)
                        mBleConnection.sendOtherMessageState(true);
                }
            });


        }
    }

    /**
     * Installs the service's listener fields on the current connection; it runs on every connect
     * because BindBle creates a new connection each time. ECG data is requested with the TYHX
     * measure type.
     */
    private void initListener() {

        if (mBleConnection != null) {
            mBleConnection.setStepChangeListener(mStepChangeListener);
            mBleConnection.setSleepChangeListener(mSleepChangeListener);
            mBleConnection.setHeartRateChangeListener(mHeartRateChangListener);
            mBleConnection.setBloodPressureChangeListener(mBloodPressureChangeListener);
            mBleConnection.setBloodOxygenChangeListener(mBloodOxygenChangeListener);
            mBleConnection.setFindPhoneListener(mFindPhoneListener);
            mBleConnection.setECGChangeListener(mECGChangeListener, CRPEcgMeasureType.TYHX);
            mBleConnection.setStepsCategoryListener(mStepsCategoryChangeListener);
            mBleConnection.setCameraOperationListener(crpCameraOperationListener);
            mBleConnection.setPhoneOperationListener(crpPhoneOperationListener);
            mBleConnection.setDeviceBatteryListener(crpDeviceBatteryListener);
        }
    }

    /**
     * Starts a scan lasting up to stopSearchTime milliseconds and binds the first found device
     * whose address equals the saved one; the scan is cancelled before BindBle so it does not keep
     * running through the connect.
     */
    private void autoReconnect() {

        if (getBleConnectState() && PreferencesHelper.getInstance().isHandDisconnect())
            return;

        Log.d(TAG, "autoReconnect:  scan ");
        crpBleClient.scanDevice(new CRPScanCallback() {
            @Override
            public void onScanning(CRPScanDevice crpScanDevice) {
                //扫描正在发现新的设备，扫描结果里会回调
                if (PreferencesHelper.getInstance().isHandDisconnect())
                    return;
                // Addresses are compared as exact strings, so the format must match how the
                // connected device's address was saved; an empty saved address matches no result
                // and the scan runs to its timeout.
                if (crpScanDevice.getDevice().getAddress().equals(PreferencesHelper.getInstance().getDeviceAddress())) {
                    crpBleClient.cancelScan();
                    BindBle(crpScanDevice.getDevice().getAddress());
                    Log.d(TAG, "onScanning:  搜索到指定设备   " + crpScanDevice.getDevice().getAddress());
                }
            }

            // A scan that times out without a match simply ends; a new one starts only on the next
            // disconnect, Bluetooth-on broadcast, start command or unlinked todayQuery.
            @Override
            public void onScanComplete(List<CRPScanDevice> list) {
            }
        }, stopSearchTime);
    }

    //向蓝牙设备请求数据
    public void todayQuery() {

        // When linked it asks for battery, clock sync, current steps, steps category 2, sleep,
        // movement heart rate and past sleep category 4, each answered through the listeners; when
        // not linked it starts a reconnect scan instead.
        if (getBleConnectState()) {

            Log.d(TAG, "todayQuery:  下拉请求 ");
            queryBattery();
            syncTime();
            syncCurrStep();
            syncCategoryStep(2);
            syncSleeep();
            syncSport();
            syncPastSleep((byte) 4);
        } else {
            autoReconnect();
            Log.d(TAG, "todayQuery:  device not connection  ");
        }
    }

    public void syncSport() {
        if (mBleConnection != null)
            mBleConnection.queryMovementHeartRate();
    }

    private void syncSleeep() {
        if (mBleConnection != null)
            mBleConnection.syncSleep();
    }

    private void syncPastSleep(byte category) {
        if (mBleConnection != null)
            mBleConnection.syncPastSleep(category);
    }



    /**
     * Refreshes the cached state from the live connection when one exists and returns it; with no
     * connection the cached value is returned unchanged.
     */
    public boolean getBleConnectState() {
        if (mBleConnection != null) {
            isConnection = mBleConnection.isConnected();
        }
        return isConnection;
    }

    public void queryBattery() {
        // This call does not check mBleConnection, so it relies on running only after a connection
        // exists, as in initDeviceState and the linked branch of todayQuery.
        mBleConnection.queryDeviceBattery();
    }

    public void resetDevice() {

    }

    public void syncTime() {
        if (mBleConnection != null)
            mBleConnection.syncTime();
    }

    public void sendGoalStep(int goal) {
        if (mBleConnection != null)
            mBleConnection.sendGoalSteps(goal);
    }

    public void syncCurrStep() {
        if (mBleConnection != null) {
            mBleConnection.syncStep();
        }
    }

    /**
     * Passes type straight to the device query; the reply arrives in mStepsCategoryChangeListener.
     */
    public void syncCategoryStep(int type) {
        if (mBleConnection != null)
            mBleConnection.queryStepsCategory(type);
    }

    public void findDevice() {
        if (mBleConnection != null)
            mBleConnection.findDevice();
    }

    //快速查看/翻腕亮屏
    public void sendQuickView(boolean isOpen) {
        if (mBleConnection != null) {
            Log.d(TAG, "sendQuickView:  翻腕亮屏 isopen  " + isOpen);
            mBleConnection.sendQuickView(isOpen);
        }
    }

    //设置久坐提醒时段
    public void sendRemindersToMovePeriod(CRPSedentaryReminderPeriodInfo info) {
        // Both writes go out on every call in this order, switch then period, even when the switch
        // was already on.
        if (mBleConnection != null) {
            //先开启久坐提醒
            sendSedentaryReminder(true);
            mBleConnection.sendSedentaryReminderPeriod(info);
        }
    }

    public void sendSedentaryReminder(boolean b) {
        if (mBleConnection != null)
            mBleConnection.sendSedentaryReminder(b);
    }

    public void sendDoNotDistrubTime(CRPPeriodTimeInfo info) {
        if (mBleConnection != null)
            mBleConnection.sendDoNotDistrubTime(info);
    }

    //自动测量心率
    public void openAutoHR(boolean isOpen, int interval) {
        // Enables timed measurement with interval passed to the device unchanged, or disables it;
        // interval is ignored when isOpen is false.
        if (mBleConnection != null) {
            if (isOpen) {
                mBleConnection.enableTimingMeasureHeartRate(interval);
                Log.d(TAG, "openAutoHR:interval  " + interval);

            } else
                mBleConnection.disableTimingMeasureHeartRate();
        }
    }



    /**
     * Returns the current connection, or null before the first bind.
     */
    public CRPBleConnection getmBleConnection() {

        if (mBleConnection != null) {
            return mBleConnection;
        }

        return null;
    }

    public void openCamera() {
        if (mBleConnection != null) {
            mBleConnection.switchCameraView();
        }
    }


    /**
     * A hand disconnect: the flag is set and the saved address cleared before disconnecting, so
     * the disconnected callback's reconnect scan ignores every result and checkState finds no
     * address. Nothing changes if no device was ever bound.
     */
    public void disBleConnect() {
        if (mBleDevice != null) {
            PreferencesHelper.getInstance().setHandDisconnect(true);
            PreferencesHelper.getInstance().setDeviceAddress("");
            mBleDevice.disconnect();
            // Also stops any scan already in progress, such as one started earlier by
            // autoReconnect.
            crpBleClient.cancelScan();
        }
    }

    /**
     * Builds the device alarm from a BLERemind, using the threshold field as alarm id and turning
     * the repeat string into a bitmask with getRepeatMode; nothing is sent while no connection
     * exists.
     */
    public void sendAlarmClock(BLERemind bleRemind) {
        if (mBleConnection != null) {

            CRPAlarmClockInfo crpAlarmClockInfo = new CRPAlarmClockInfo();
            crpAlarmClockInfo.setId(bleRemind.getThreshold());
            crpAlarmClockInfo.setHour(bleRemind.getStartHour());
            crpAlarmClockInfo.setMinute(bleRemind.getStartMinute());
            crpAlarmClockInfo.setRepeatMode(getRepeatMode(bleRemind.getRepeat()));
            // The date is always the current time, not a value taken from the BLERemind.
            crpAlarmClockInfo.setDate(new Date());
            crpAlarmClockInfo.setEnable(bleRemind.getOpen());

            Log.d(TAG, "sendAlarmClock:  id  " + crpAlarmClockInfo.getId());
            Log.d(TAG, "sendAlarmClock:  hour  " + crpAlarmClockInfo.getHour());
            Log.d(TAG, "sendAlarmClock:  minute  " + crpAlarmClockInfo.getMinute());
            Log.d(TAG, "sendAlarmClock:  date  " + crpAlarmClockInfo.getDate());
            Log.d(TAG, "sendAlarmClock:  enable  " + crpAlarmClockInfo.isEnable());

            mBleConnection.sendAlarmClock(crpAlarmClockInfo);
        }
    }

    /**
     * Inverse of reRepeatMode: each character 1 at index i adds getCREPAMode(i) and every other
     * character adds nothing. Example: 1000001 gives 1 + 64 = 65, and 0110000 gives 2 + 4 = 6.
     */
    private int getRepeatMode(String repeat) {

        int repeatCode = 0;
        // A null repeat string throws on length(); characters past index 6 add 0 through the
        // default branch.
        for (int i = 0; i < repeat.length(); i++) {
            String s = repeat.substring(i, i + 1);
            if (s.equals("1")) {
                repeatCode = repeatCode + getCREPAMode(i);
            } else {
                repeatCode = repeatCode + 0;
            }
        }

        Log.d(TAG, "getRepeatMode:  repeat  " + repeat);
        Log.d(TAG, "getRepeatMode:  repeatCode  " + repeatCode);

        return repeatCode;
    }


    /**
     * Returns 2 to the power i for positions 0 to 6, the same bit weights reRepeatMode subtracts;
     * any other index gives 0.
     */
    private int getCREPAMode(int i) {

        switch (i) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
            case 4:

                return 16;
            case 5:
                return 32;
            case 6:
                return 64;
            default:
                return 0;
        }
    }


    /**
     * Values go into CRPUserInfo unchanged, in the order weight, height, gender, age.
     */
    public void sendUserInfo(int weight, int height, int gender, int age) {
        if (mBleConnection != null)
            mBleConnection.sendUserInfo(new CRPUserInfo(weight, height, gender, age));
    }



    /**
     * Registered on the service context and unregistered in onDestroy; while registered, the
     * receiver drives reconnects when Bluetooth comes back on.
     */
    private void bluetoothStateRegisterReceiver() {

        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, intentFilter);

    }


    /**
     * Scanning is cancelled and the notification and Bluetooth hooks removed first, so nothing
     * starts a new scan or send while the link and ringtone are torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        crpBleClient.cancelScan();
        callbackNotificationManager.unregisterListener(notificationListener);
        unregisterReceiver(bluetoothStateReceiver);
        if (mBleDevice != null) {
            mBleDevice.disconnect();
        }
        stopRingAndVib();
        // The ringtone descriptor is opened once and reused by every applyRingAndVib, so it is
        // closed only here, after stopRingAndVib has released the player reading from it.
        if (mRingtoneDescriptor != null) {
            try {
                mRingtoneDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRingtoneDescriptor = null;
        }
        // Clears the static only while it still refers to this instance, so it is never cleared on
        // behalf of another one.
        if (serverInstance == this) {
            serverInstance = null;
        }
    }


    /**
     * Pushes today's weather from a given current temperature and weather code; it returns at once
     * unless linked and the forecast list is non-null. The code is looked up in four constant
     * groups, and a match in group 0, 1, 2 or 3 becomes device type 5, 2, 3 or 4.
     */
    public void SendWeather2Device(WeatherFutureEntity weather, double tmep, int codeInt) {

        if (mBleConnection != null && getBleConnectState()) {
            List<WeatherFutureEntity.ListBean> list = weather.getList();
            if (list == null)
                return;
            //这里只取当天的
            if (list.size() > 8) {
                list = list.subList(0, 7);
            }


            double maxTemp = (int) Math.rint(list.get(0).getMain().getTemp_max());
            double minTemp = (int) Math.rint(list.get(0).getMain().getTemp_min());
            for (WeatherFutureEntity.ListBean bean : list) {
                WeatherFutureEntity.ListBean.MainBean mainBean = bean.getMain();
                if (mainBean.getTemp_max() >= maxTemp) {
                    maxTemp = mainBean.getTemp_max();
                }
                if (mainBean.getTemp_min() <= minTemp) {
                    minTemp = mainBean.getTemp_max();
                }
            }

            int max = (int) Math.rint(maxTemp * 10);
            int min = (int) Math.rint((minTemp * 10));
            int tempInt = (int) Math.rint((tmep * 10));

            // Each match sends one message right away, so a code listed in several groups, or
            // twice in one, is sent once per listing, and a code found in no group sends nothing.
            int[][] weatherId = {Constants.BLE_WEATHER_SUNNY, Constants.BLE_WEATHER_OVERCAST, Constants.BLE_WEATHER_RAIN,
                    Constants.BLE_WEATHER_SNOW
            };
            int weatherType = 0;
            for (int i = 0; i < 4; i++) {
                int[] cloudy = weatherId[i];
                for (int j = 0; j < cloudy.length; j++) {
                    if (cloudy[j] == codeInt) {
                        switch (i) {
                            case 0:
                                weatherType = 5;
                                break;
                            case 1:
                                weatherType = 2;

                                break;
                            case 2:

                                weatherType = 3;

                                break;
                            case 3:

                                weatherType = 4;

                                break;
                        }

                        if (min == max) {
                            min--;
                        }
                        // The temperature is cast, which truncates toward zero: 23.7 sends 23 and
                        // -1.5 sends -1. The city comes from the saved weather city and the other
                        // text fields are empty.
                        mBleConnection.sendTodayWeather(new CRPTodayWeatherInfo(PreferencesHelper.getInstance().getWeatherCity(), "", "", 0, (int) tmep, weatherType));
                        Slog.d("------   CRREPA cityName   " + PreferencesHelper.getInstance().getWeatherCity());
                        Slog.d("CRREPA currTmep   " + tmep);
                        Slog.d("CRREPA codeInt   " + weatherType);
                    }
                }

            }

        }

    }

    /**
     * Same group lookup and send as the forecast overload but from plain values, with no list and
     * no caching; only currTmep and codeInt reach the device.
     */
    public void SendWeather2Device(double maxTemp, double minTemp, double currTmep, int codeInt) {
        if (mBleConnection != null && getBleConnectState()) {
            int max = (int) Math.rint(maxTemp * 10);
            int min = (int) Math.rint((minTemp * 10));
            int tempInt = (int) Math.rint((currTmep * 10));
            int[][] weatherId = {Constants.BLE_WEATHER_SUNNY, Constants.BLE_WEATHER_OVERCAST, Constants.BLE_WEATHER_RAIN,
                    Constants.BLE_WEATHER_SNOW
            };
            int weatherType = 0;
            for (int i = 0; i < 4; i++) {
                int[] cloudy = weatherId[i];
                for (int j = 0; j < cloudy.length; j++) {
                    if (cloudy[j] == codeInt) {
                        switch (i) {
                            case 0:
                                weatherType = 5;
                                break;
                            case 1:
                                weatherType = 2;

                                break;
                            case 2:

                                weatherType = 3;

                                break;
                            case 3:

                                weatherType = 4;

                                break;
                        }

                        if (min == max) {
                            min--;
                        }
                        // Truncating cast here too, so 18.9 is sent as 18.
                        mBleConnection.sendTodayWeather(new CRPTodayWeatherInfo(PreferencesHelper.getInstance().getWeatherCity(), "", "", 0, (int) currTmep, weatherType));
                        Slog.d("------   CRREPA cityName   " + PreferencesHelper.getInstance().getWeatherCity());
                        Slog.d("CRREPA currTmep   " + currTmep);
                        Slog.d("CRREPA codeInt   " + weatherType);
                    }
                }

            }

        }


    }


    //缓存天气，连接成功后发送
    public void setWeather(WeatherFutureEntity weather, double tmep, int codeInt) {
        // Stores the weather for initDeviceState to send after the next connect; nothing is sent
        // now, and a later call overwrites the cache.
        this.weather = weather;
        this.tmep = tmep;
        this.codeInt = codeInt;
    }

    /**
     * Pushes today's weather from the first forecast entry: its temperature rounded to the nearest
     * integer, and each weather id in that entry run through the same group lookup as the other
     * overloads, with every send delayed by two seconds.
     */
    public void SendWeather2Device(WeatherFutureEntity weather) {
        if (mBleConnection == null || !getBleConnectState())
            return;
        List<WeatherFutureEntity.ListBean> list = weather.getList();
        if (list == null)
            return;
        //这里只取当天的
        if (list.size() > 8) {
            list = list.subList(0, 7);
        }


        double maxTemp = (int) Math.rint(list.get(0).getMain().getTemp_max());
        double minTemp = (int) Math.rint(list.get(0).getMain().getTemp_min());
        for (WeatherFutureEntity.ListBean bean : list) {
            WeatherFutureEntity.ListBean.MainBean mainBean = bean.getMain();
            if (mainBean.getTemp_max() >= maxTemp) {
                maxTemp = mainBean.getTemp_max();
            }
            if (mainBean.getTemp_min() <= minTemp) {
                minTemp = mainBean.getTemp_max();
            }
        }


        int max = (int) Math.rint(maxTemp);
        int min = (int) Math.rint((minTemp));
        // Math.rint rounds to the nearest integer and sends halves to the even one: 22.5 gives 22,
        // 23.5 gives 24, 23.6 gives 24.
        int tempInt = (int) Math.rint((list.get(0).getMain().getTemp()));

        List<WeatherFutureEntity.ListBean.WeatherBean> weatherBeans = list.get(0).getWeather();
        for (WeatherFutureEntity.ListBean.WeatherBean weatherBean : weatherBeans) {
            Log.d(TAG, "SendWeather2Device:  类型  " + weatherBean.getId());
            int codeInt = Integer.valueOf(weatherBean.getId());
            int[][] weatherId = {Constants.BLE_WEATHER_SUNNY, Constants.BLE_WEATHER_OVERCAST, Constants.BLE_WEATHER_RAIN,
                    Constants.BLE_WEATHER_SNOW
            };
            int weatherType = 0;
            for (int i = 0; i < 4; i++) {
                int[] cloudy = weatherId[i];
                for (int j = 0; j < cloudy.length; j++) {
                    if (cloudy[j] == codeInt) {
                        switch (i) {
                            case 0:
                                weatherType = 5;
                                break;
                            case 1:
                                weatherType = 2;

                                break;
                            case 2:

                                weatherType = 3;

                                break;
                            case 3:

                                weatherType = 4;

                                break;
                        }

                        if (min == max) {
                            min--;
                        }

                        // weatherType is reassigned inside the switch, so it is copied into an
                        // effectively final local before the Runnable captures it; tempInt is
                        // copied alongside.
                        int finalTempInt = tempInt;
                        int finalCodeInt = weatherType;
                        // new Handler() binds to the calling thread's Looper, so this overload
                        // must be called on a thread that has one; the Runnable reads
                        // mBleConnection when it runs, two seconds later, not when it is posted.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBleConnection.sendTodayWeather(new CRPTodayWeatherInfo(PreferencesHelper.getInstance().getWeatherCity(), "", "", 0, finalTempInt, finalCodeInt));

                            }
                        }, 2000);

                        Log.d(TAG, "SendWeather2Device: -------------------------------------");
                        Log.d(TAG, "SendWeather2Device: cityName   " + PreferencesHelper.getInstance().getWeatherCity());
                        Log.d(TAG, "SendWeather2Device: tempInt   " + tempInt);
                        Log.d(TAG, "SendWeather2Device: codeInt   " + weatherType);
                    }
                }

            }

        }


    }


    //消息推送
    public void send2DeviceNotification(int type, String packageName, String message) {
        // Type 0 is an incoming call, 1 a text and 2 an app notification, as sent by
        // notificationListener; for type 2 the package name picks the device message type, and any
        // type outside 0 to 2 keeps 128.
        if (mBleConnection == null || !getBleConnectState())
        {
            Log.e(TAG, "send2DeviceNotification: 消息推送 设备未连接 ");
            return;
        }

        int msgType = 128;
        switch (type) {
            case 0:
                msgType = 0;
                break;
            case 1:
                msgType = 1;
                break;
            case 2:
                // Package names are tested with contains in this order and the first hit decides
                // the code; names matching none of them, and two of the listed ones, give 128.
                if (packageName.contains("com.tencent.mobileqq")) {
                    msgType = 3;
                } else if (packageName.contains("com.tencent.mm")) {
                    msgType = 2;
                } else if (packageName.contains("com.skype.raider")) {
                    msgType = 7;
                } else if (packageName.contains("com.whatsapp")) {
                    msgType = 4;
                } else if (packageName.contains("com.facebook.katana")) {
                    msgType = 34;
                } else if (packageName.contains("com.linkedin.android")) {
                    msgType = 128;
                } else if (packageName.contains("com.twitter.android")) {
                    msgType = 35;
                } else if (packageName.contains("com.viber.voip")) {
                    msgType = 128;
                } else if (packageName.contains("jp.naver.line.android")) {
                    msgType = 9;
                } else {
                    //其他消息类型
                    msgType = 128;

                }


                break;

        }
        // Built the same way for every type; only the message text and type vary between calls.
        CRPMessageInfo crpMessageInfo = new CRPMessageInfo();
        crpMessageInfo.setHs(false);
        crpMessageInfo.setSmallScreen(false);
        crpMessageInfo.setMessage(message);

        crpMessageInfo.setType(msgType);
        crpMessageInfo.setVersionCode(177);
        //其他消息类型需开启对应开关才推送
        if (msgType == 128)
        {
            // Codes other than 128 are sent without checking this setting, and that includes every
            // call and text.
            if (PreferencesHelper.getInstance().isNitificationOtherState())
                mBleConnection.sendMessage(crpMessageInfo);
        } else
            mBleConnection.sendMessage(crpMessageInfo);

    }

    /**
     * Player for the find-phone alarm; it exists only while ringing and is released and nulled by
     * stopRingAndVib.
     */
    private MediaPlayer mMediaPlayer = null;
    private Vibrator mVibrator = null;
    /**
     * Opened lazily on the first ring and kept until onDestroy, so later rings reuse the same
     * asset descriptor.
     */
    private AssetFileDescriptor mRingtoneDescriptor = null;
    /**
     * Losing focus pauses the ring, regaining full focus resumes it, and a transient gain or a
     * value of 0 stops it outright.
     */
    AudioManager.OnAudioFocusChangeListener mAudioListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://失去短暂
                case AudioManager.AUDIOFOCUS_LOSS://失去
                    pauseRingAndVib();
                    break;
                case 0:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT://短暂获得
                    stopRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN://获得
                    replayRingAndVib();
                    break;
            }
        }
    };

    /**
     * With repeat index 0 the vibrator loops this pattern from its start: wait 500 ms, vibrate 500
     * ms, again until cancelled.
     */
    private static final long[] VIBRATE_PATTERN = {500, 500};
    /**
     * Asset path opened through the AssetManager by applyRingAndVib.
     */
    private static final String RINGTONE_NAME = "music/Alarm_Beep_03.ogg";

    /**
     * Formats phone events for send2DeviceNotification: app notifications become title:content, so
     * a title Build and content done become Build:done, texts become number:content, and calls
     * send the number alone.
     */
    private NotificationListener notificationListener=new NotificationListener() {
        @Override
        public void notificationReceive(String packageName, String title, String content) {
            content = title + ":" + content;
            send2DeviceNotification(2, packageName, content);
        }

        @Override
        public void smsReceive(String number, String content) {
            content = number + ":" + content;
            send2DeviceNotification(1, "", content);
        }

        @Override
        public void callReceive(String number) {
            send2DeviceNotification(0, "", number);
        }

        // Only the answered state, 2, sends an off-hook signal to the device; ringing and hung-up
        // are only logged and any other value is ignored.
        @Override
        public void callState(int phoneStatus, String number) {
            switch (phoneStatus) {
                //电话响铃
                case 1:
                    Log.d(TAG, "callState: 当前状态为响铃 ");
                    break;
                //电话挂断
                case 0:
                    Log.d(TAG, "callState: 当前状态为挂断 ");
                    break;
                //电话接通
                case 2:

                    if (mBleConnection!=null) {
                        Log.d(TAG, "callState:   ");
                        mBleConnection.sendCall0ffHook();
                    }

                    break;
            }
        }
    };
    /**
     * Follows the adapter state: STATE_ON starts a reconnect scan, while turning off or off drops
     * the link, cancels scanning and reports a failure.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra gives 0, which matches none of the cases, so such a broadcast is
                // ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;

                    case BluetoothAdapter.STATE_ON:

                        try {
                            // Waits one second on the thread that delivers the broadcast, the main
                            // thread for a receiver registered this way, before scanning; an
                            // interrupt only logs and the scan still starts.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        autoReconnect();
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:
                    case BluetoothAdapter.STATE_OFF:
                        // When Bluetooth goes off the connection is dropped but the saved address
                        // is kept, so the scan on STATE_ON can rebind the watch.
                        if (mBleDevice != null) {
                            mBleDevice.disconnect();
                        }
                        crpBleClient.cancelScan();
                        // Connect listeners get the failure here directly, without waiting for the
                        // connection's own state callback.
                        CallbackBleConnect.getInstance().callbackConnectFail();
                        break;
                }
            }
        }
    };

    /**
     * The device starts and ends a find-phone request; the ring and vibration loop until
     * onFindPhoneComplete arrives or an audio focus change stops them.
     */
    CRPFindPhoneListener mFindPhoneListener = new CRPFindPhoneListener() {

        @Override
        public void onFindPhone() {
            applyRingAndVib();
        }

        @Override
        public void onFindPhoneComplete() {
            stopRingAndVib();
        }
    };

    /**
     * Current and past step data go straight to the presenter; offset is passed on unchanged.
     */
    CRPStepChangeListener mStepChangeListener = new CRPStepChangeListener() {
        @Override
        public void onStepChange(CRPStepInfo crpStepInfo) {

            presenter.onStepChange(crpStepInfo);
            Log.d(TAG, "onStepChange: " + crpStepInfo.getSteps());

        }

        @Override
        public void onPastStepChange(int offset, CRPStepInfo crpStepInfo) {
            presenter.onPastStepChange(offset, crpStepInfo);
        }
    };

    /**
     * Sleep data without details is dropped before reaching the presenter; past sleep data is
     * forwarded without that check.
     */
    CRPSleepChangeListener mSleepChangeListener = new CRPSleepChangeListener() {
        @Override
        public void onSleepChange(CRPSleepInfo crpSleepInfo) {

            if (crpSleepInfo.getDetails() == null) {
                return;
            }

            Log.d(TAG, "soberTime: " + crpSleepInfo.getSoberTime());
            //设置原始数据


            presenter.onSleepChange(crpSleepInfo);
        }

        @Override
        public void onPastSleepChange(int offset, CRPSleepInfo crpSleepInfo) {
            presenter.onPastSleepChange(offset, crpSleepInfo);
        }
    };
    /**
     * Forwards live readings, single results, full measurement data, the 24-hour series and
     * movement results to the presenter.
     */
    CRPHeartRateChangeListener mHeartRateChangListener = new CRPHeartRateChangeListener() {
        @Override
        public void onMeasuring(int heartRate) {
            Log.d(TAG, "onMeasuring: " + heartRate);
            presenter.onHeartMeasuring(heartRate);
        }

        @Override
        public void onOnceMeasureComplete(int heartRate) {
            Log.d(TAG, "onOnceMeasureComplete: " + heartRate);
            presenter.onOnceMeasureComplete(heartRate);
        }

        @Override
        public void onMeasureComplete(CRPHeartRateInfo crpHeartRateInfo) {

            // The complete result is passed on only when it and its data list are non-null;
            // otherwise the event is ignored.
            if (crpHeartRateInfo != null && crpHeartRateInfo.getMeasureData() != null) {
                presenter.onMeasureComplete(crpHeartRateInfo);
                List<Integer> list = crpHeartRateInfo.getMeasureData();
                Iterator<Integer> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Integer x = iterator.next();
                    Log.d(TAG, "onMeasureComplete: " + x);
                }
            }
        }

        @Override
        public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {
            List<Integer> list = crpHeartRateInfo.getMeasureData();
            presenter.on24HourMeasureResult(crpHeartRateInfo);
            Log.d(TAG, "on24HourMeasureResult: " + list.size());
        }

        @Override
        public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {
            presenter.onMovementMeasureResult(list);
        }



    };

    //血压
    CRPBloodPressureChangeListener mBloodPressureChangeListener = new CRPBloodPressureChangeListener() {
        // Systolic and diastolic values are forwarded in that order, unchanged.
        @Override
        public void onBloodPressureChange(int sbp, int dbp) {
            presenter.onBloodPressureChange(sbp, dbp);
            Log.d(TAG, "sbp: " + sbp + ",dbp: " + dbp);
        }
    };

    //血氧
    CRPBloodOxygenChangeListener mBloodOxygenChangeListener = new CRPBloodOxygenChangeListener() {
        @Override
        public void onBloodOxygenChange(int bloodOxygen) {
            presenter.onBloodOxygenChange(bloodOxygen);
            Log.d(TAG, "onBloodOxygenChange:  bloodOxygen  " + bloodOxygen);
        }
    };

    //腕带 ECG 监听
    CRPBleECGChangeListener mECGChangeListener=new CRPBleECGChangeListener() {
        // ECG samples and status events are only logged; nothing is stored or forwarded.
        @Override
        public void onECGChange(int[] ints) {
            for (int i = 0; i < ints.length; i++) {
                Log.d(TAG, "ecg: " + ints[i]);
            }
        }

        @Override
        public void onMeasureComplete() {
            Log.d(TAG, "onMeasureComplete");
        }

        @Override
        public void onTransCpmplete(Date date) {
            Log.d(TAG, "onTransCpmplete");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
        }
    };


    //分类步数
    CRPStepsCategoryChangeListener mStepsCategoryChangeListener=new CRPStepsCategoryChangeListener() {
        // Each category result is forwarded to the presenter unchanged.
        @Override
        public void onStepsCategoryChange(CRPStepsCategoryInfo crpStepsCategoryInfo) {
            Log.d(TAG, "onStepsCategoryChange:   \u90e8\u5206\u2f3f\u73af\u2f40\u6301\u6700\u8fd1\u4e24\u5929\u6b65\u6570\u534a\u2f29\u65f6\u5206\u7c7b\u7edf\u8ba1\u3002");
            presenter.onStepsCategoryChange(crpStepsCategoryInfo);
        }
    };
    //拍照监听
    CRPCameraOperationListener crpCameraOperationListener=new CRPCameraOperationListener() {
        // A shutter press on the device becomes a CameraEvent posted on the default EventBus for
        // whatever subscriber is registered.
        @Override
        public void onTakePhoto() {
            Log.d(TAG, "onTakePhoto:   ");
            EventBus.getDefault().post(new CameraEvent(2, 7));
        }
    };

    //电量
    CRPDeviceBatteryListener crpDeviceBatteryListener=new CRPDeviceBatteryListener() {
        @Override
        public void onDeviceBattery(int i) {
            // The level is only stored in preferences; no screen is notified from here.
            PreferencesHelper.getInstance().setDeviceBattery(i);
        }
    };

    //音乐控制
    CRPPhoneOperationListener crpPhoneOperationListener=new CRPPhoneOperationListener() {
        // Device codes 0, 1 and 2 become musicControl arguments 1, 2 and 3, and code 3 ends the
        // current call; other codes are ignored.
        @Override
        public void onOperationChange(int i) {
            switch (i){
                case 1:
                    Utils.musicControl(2,UIUtils.getContext());
                    Log.d(TAG, "onOperationChange:  播放上一曲 ");
                    break;
                case 2:

                    Utils.musicControl(3,UIUtils.getContext());
                    Log.d(TAG, "onOperationChange:  播放下一曲 ");
                    break;
                case 0:
                    Utils.musicControl(1,UIUtils.getContext());
                    Log.d(TAG, "onOperationChange:  播放开始/暂停");
                    break;
                //挂断电话
                case 3:
                    Log.d(TAG, "onOperationChange:   ");
                    FindPhoneAndCall.getInstance(UIUtils.getContext()).setEndCall();
                    break;
            }
        }
    };


    //响铃中则停止，否则响铃5秒
    public void findPhoneApplyRing() {
        // Toggles the alarm: a ring in progress is stopped, otherwise a new ring starts and a
        // Handler stops it after 5000 ms if it is still playing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            stopRingAndVib();
        } else {
            applyRingAndVib();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed check reads the player field when it runs, so it acts on
                    // whatever ring is playing at that moment.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        stopRingAndVib();
                    }
                }
            }, 5000);
        }
    }


    /**
     * Stops any earlier ring first so only one player and one vibration run, then plays the asset
     * in a loop on the alarm stream at a fixed volume and starts looping vibration.
     */
    public void applyRingAndVib() {
        stopRingAndVib();

        mMediaPlayer = new MediaPlayer();

        try {
            if (mRingtoneDescriptor == null) {
                mRingtoneDescriptor = getAssets().openFd(RINGTONE_NAME);
            }
            mMediaPlayer .setDataSource(mRingtoneDescriptor.getFileDescriptor(),
                    mRingtoneDescriptor.getStartOffset(), mRingtoneDescriptor.getLength());
            // With looping on, playback does not complete by itself, so the ring lasts until
            // stopRingAndVib runs.
            mMediaPlayer.setLooping(true);

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopRingAndVib();
                }
            });
            // Sets the alarm stream to RING_TONE_VOLUMN with no flags, so no volume panel or click
            // appears.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            //设置音量
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, RING_TONE_VOLUMN,
                    0);

            // The stream type is set before prepare, as MediaPlayer requires.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

            // A playback error stops and releases the player and vibration through stopRingAndVib.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopRingAndVib();
                    return false;
                }
            });

            // prepare runs synchronously and must finish before start; transient focus on the
            // alarm stream is requested just before playback begins.
            mMediaPlayer.prepare();
            audioManager.requestAudioFocus(mAudioListener,
                    AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mMediaPlayer.start();

        } catch (IllegalStateException e) {
            Log.e(TAG, "Media Player IllegalStateException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "Media Player IOException");
            e.printStackTrace();
        }
        //开启震动
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration starts even when the player failed to set up, since both catch blocks only
        // log.
        mVibrator.vibrate(VIBRATE_PATTERN, 0);
    }

    /**
     * Abandons audio focus before releasing the player and cancels vibration; each part is skipped
     * when already null, so repeated calls do nothing more.
     */
    private void stopRingAndVib(){
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(mAudioListener);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    /**
     * Pause keeps the player for replayRingAndVib, but the vibrator is cancelled and dropped, so
     * resuming creates it again.
     */
    private void pauseRingAndVib() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    /**
     * Resumes a paused player if one exists and always starts a new looping vibration, even when
     * no player is left.
     */
    private void replayRingAndVib() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(VIBRATE_PATTERN, 0);
    }


    /**
     * Absolute alarm-stream volume index used by applyRingAndVib; the valid range depends on the
     * device's maximum for that stream.
     */
    private static final int RING_TONE_VOLUMN = 10;
    //获取Crrepa健身类型
    public static int BleSportModelToCrrpeaModel(int i){
        // Maps the app's sport model numbers to the device's: 2 gives 1, 4 gives 8, 11 gives 2,
        // and any other value gives 0.
        int res = 0;
        switch (i){
            case 2:
                res = 1;
                break;
            case 4:
                res = 8;
                break;
            case 11:
                res = 2;
                break;
        } return res;
    }
}
