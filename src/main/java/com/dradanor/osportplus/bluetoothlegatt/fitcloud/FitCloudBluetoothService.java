/*
 * Keeps one wristband connected over Bluetooth LE as a started, foreground-capable service, pulls
 * its health data and pushes phone events, settings and weather to it. getInstance starts the
 * service, and onCreate wires the shared wristband manager, a presenter, an adapter-state receiver
 * and a notification listener. bindBle opens the connection and watches its state: CONNECTED saves
 * the address and runs syncData and initState, while DISCONNECTED goes to deviceConnectFail, which
 * may call reConnection. reConnection scans for the saved address and hands a match to connBle,
 * which calls bindBle again. The flags isConnecting, isConnection and isHandDisconnect, plus saved
 * preferences, decide when these paths may run.
 */
package com.dradanor.osportplus.bluetoothlegatt.fitcloud;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.badoo.mobile.util.WeakHandler;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.DialBinInfo;
import com.garmetor.wristband2.bean.SyncDataRaw;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.WristbandNotification;
import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.FunctionConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotificationConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.config.TurnWristLightingConfig;
import com.garmetor.wristband2.bean.data.BloodPressureData;
import com.garmetor.wristband2.bean.data.HeartRateData;
import com.garmetor.wristband2.bean.data.OxygenData;
import com.garmetor.wristband2.bean.data.RespiratoryRateData;
import com.garmetor.wristband2.bean.data.SleepData;
import com.garmetor.wristband2.bean.data.SportData;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.bean.data.TodayTotalData;
import com.garmetor.wristband2.bean.weather.WeatherForecast;
import com.garmetor.wristband2.bean.weather.WeatherToday;
import com.garmetor.wristband2.packet.SyncDataParser;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BTStateEvent;
import com.dradanor.osportplus.bean.FitCloudEvent;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.event.MessageEvent;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.CallbackNotificationManager;
import com.dradanor.osportplus.inteface.NotificationListener;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.single.MusicPlaybackControl;
import com.dradanor.osportplus.utils.AudioController;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Service side of FitCloudBTContract. The contract's setPresenter is left empty, so the presenter
 * used throughout is the one onCreate builds. Most wristband calls are RxJava streams subscribed
 * here, with log-only success and error handlers.
 */
public class FitCloudBluetoothService extends BaseService implements FitCloudBTContract.Service {
    private static final String TAG = "FitCloudBluetoothServic";
    /**
     * Process-wide manager reference, filled lazily by getWristbandManager. It is volatile so the
     * double-checked lock publishes it to other threads. disBleConnect sets it back to null, so
     * the next getWristbandManager call fetches a new one from the application.
     */
    private static volatile WristbandManager mWristbandManager = null;
    /**
     * The scan started by reConnection. reConnection, connBle, the scan's own error handler and
     * onDestroy dispose it, so this field tracks at most one running scan.
     */
    private Disposable mScanDisposable;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Connection-state subscription created by bindBle. Its consumer drives the CONNECTED,
     * DISCONNECTED and in-progress handling.
     */
    private Disposable mStateDisposable;
    private BluetoothDevice bluetoothDevice;
    /**
     * Holds the subscription of the most recent setAlarmList upload.
     */
    private Disposable mDisposable;
    /**
     * Subscription to messages sent by the band, such as find-phone, end-call, camera and music
     * keys. observerWristbandMessage replaces it on each connection.
     */
    private Disposable mMessageDisposable;
    /**
     * Config snapshot taken in initState. isSupportTemp, isSupportDisturb, isSupportNotDisturb,
     * queryFirmwareVersion and synchNotifiConfig read it, so they return false or do nothing until
     * a connection has run initState.
     */
    private WristbandConfig mWristbandConfig;
    private Disposable mRequestAlarmListDisposable;
    /**
     * Last forecast passed to setWeather. initState resends it after every new connection,
     * together with temp and codeInt.
     */
    private WeatherFutureEntity weather;
    /**
     * Guard against overlapping bulk syncs: while this subscription is still live, syncData only
     * logs and returns.
     */
    private Disposable mSyncDisposable = null;
    //天气温度
    private double temp;
    //天气code
    private int codeInt;
    /**
     * Source of phone notification, SMS and call events. onCreate registers notificationListener
     * with it and onDestroy unregisters it.
     */
    private CallbackNotificationManager callbackNotificationManager;

    /**
     * Set in onCreate and cleared by stopBleService. getInstance hands it to the rest of the app
     * because onBind refuses binding.
     */
    private static FitCloudBluetoothService serverInstance;

    /**
     * Starts the service when there is no instance and it is not already running, then returns
     * whatever instance exists. On the call that starts the service this is null, because Android
     * runs onCreate later on the main thread, so callers must handle a null result.
     */
    public static FitCloudBluetoothService getInstance() {
        if (serverInstance == null) {
            if (UtilTools.isServiceWork(UIUtils.getContext(), "FitCloudBluetoothService")) {
                Slog.d("服务已经开启服务 ");
            } else {
                FitCloudBluetoothService.startService();
                Slog.d("启动服务 ");
            }
        }
        return serverInstance;
    }

    /**
     * Application context used by the static start and stop helpers and for find-phone, since
     * those run without a service instance.
     */
    private static final Context sContext = UIUtils.getContext();
    /**
     * Cached connection flag. getBleConnectState refreshes it, a CONNECTED state sets it, and
     * deviceConnectFail clears it. disBleConnect reads this cached value instead of asking the
     * manager.
     */
    private boolean isConnection = false;
    private FitCloudBluetoothPresenter presenter;
    /**
     * Holds the same resource id that openForegroundService passes to startForeground as the
     * notification id.
     */
    protected static final int NOTIFICATION_ID = R.string.app_name;
    private static final int RECONNECT_NUMBER = 3;
    private int reconnectCount = 0;
    /**
     * Twenty minutes in milliseconds: 20 × 60 × 1000 = 1,200,000.
     */
    public static int stopSearchTime = 20 * 60 * 1000;


    /**
     * Double-checked locking on WristbandManager.class, so concurrent first calls create only one
     * reference. Every call logs whether a manager already existed before returning it.
     */
    public static WristbandManager getWristbandManager() {
        Slog.d("和唐服务 存活  " + (mWristbandManager != null));
        if (mWristbandManager == null) {
            synchronized (WristbandManager.class) {
                if (mWristbandManager == null) {
                    mWristbandManager = WristbandApplication.getWristbandManager();
                }
            }
        }
        return mWristbandManager;
    }

    /**
     * Order matters here. serverInstance is set first so getInstance callers see the service, then
     * the manager is obtained before the presenter starts. The adapter receiver and notification
     * listener come last, and onDestroy undoes both.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        serverInstance = FitCloudBluetoothService.this;
        getWristbandManager();
        Slog.d("oncreate fit cloud server");
        presenter = new FitCloudBluetoothPresenter();
        presenter.createStart();
        bluetoothStateRegisterReceiver();
        callbackNotificationManager = CallbackNotificationManager.getInstance();
        callbackNotificationManager.registerListener(notificationListener);
    }

    /**
     * 首页每次维持蓝牙连接状态
     */
    public void todayQuery() {
        // When the band is connected, this pulls fresh data. Otherwise checkState may start a
        // reconnection, and the data is synced later from the CONNECTED branch of bindBle.
        if (getBleConnectState()) {
            Slog.d(" 首页请求，开始请求数据 ");
            syncData();
        } else {
            checkState();
        }
    }

    /**
     * Runs three requests: the latest instant readings, the wrist-raise setting, and the bulk
     * history sync. Only the bulk sync is stored in mSyncDisposable, so only that one blocks a
     * second call while it runs.
     */
    private void syncData() {
        if (!(mSyncDisposable != null && !mSyncDisposable.isDisposed())) {
            // Between 04:00 and 12:00 the band is first asked to leave sleep monitoring.
            // onErrorComplete turns a failure into completion, so the rest of the sync still
            // starts.
            if (isInExitSleepMonitorTime()) {
                getWristbandManager().exitSleepMonitor().onErrorComplete().subscribe();
            }
            getWristbandManager().requestLatestHealthy()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Returns without saving anything if no presenter exists.
                        if (presenter == null) return;
                        int heartRate = result.getHeartRate();
                        int oxygen = result.getOxygen();
                        float temperatureBody = result.getTemperatureBody();
                        int diastolicPressure = result.getDiastolicPressure();
                        int systolicPressure = result.getSystolicPressure();
                        Slog.d("同步最后一次数据  " + result.toString());
                        Slog.d("同步最后一次数据 temp " + result.getTemperatureBody());
                        Slog.d("同步最后一次数据 temp  " + result.getTemperatureWrist());
                        // A reading of zero or less is treated as absent and not saved. Blood
                        // pressure is saved only when both systolic and diastolic are positive;
                        // for example 120/0 stores nothing.
                        if (heartRate > 0) {
                            presenter.saveCurrHR(heartRate);
                        }
                        if (oxygen > 0) {
                            presenter.saveCurrBO(oxygen);
                        }
                        if (temperatureBody > 0) {
                            presenter.saveCurrTemp(temperatureBody);
                        }
                        if (systolicPressure > 0 && diastolicPressure > 0) {
                            presenter.saveCurrBP(systolicPressure, diastolicPressure);
                        }

                    });
            // Reads the band's wrist-raise setting and passes only its enabled state to the
            // presenter. Errors are ignored, and the start and end values are only logged.
            mWristbandManager.requestWristbandConfig().observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<WristbandConfig>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(WristbandConfig wristbandConfig) {
                    TurnWristLightingConfig turnWristLightingConfig = wristbandConfig.getTurnWristLightingConfig();
                    Slog.d("获取当前手表的翻腕亮屏信息 Start() " + turnWristLightingConfig.getStart());
                    Slog.d("获取当前手表的翻腕亮屏信息 getEnd()  " + turnWristLightingConfig.getEnd());
                    Slog.d("获取当前手表的翻腕亮屏信息    isEnable  " + turnWristLightingConfig.isEnable());
                    presenter.fitcloudTurnWristState(turnWristLightingConfig.isEnable());
                }

                @Override
                public void onError(Throwable e) {

                }
            });
            // The bulk sync emits one SyncDataRaw per data block. observeOn(io, true) delays
            // errors until the blocks already queued are handled. Each block is routed by
            // getDataType to a parser and the matching presenter save, and unknown types are
            // skipped. Every block maps to Completable.complete, so the whole stream completes
            // after the last block.
            mSyncDisposable = getWristbandManager().syncData()
                    .observeOn(Schedulers.io(), true)
                    .flatMapCompletable((Function<SyncDataRaw, CompletableSource>) syncDataRaw -> {
                        Slog.d("同步当前值 " + syncDataRaw.getDataType());
                        // Type 17 goes to the temperature parser. Unlike the other branches, an
                        // empty result list is still passed to the presenter.
                        if (syncDataRaw.getDataType() == 17) {
                            List parserTemperatureData = SyncDataParser.parserTemperatureData(syncDataRaw.getDatas());
                            Slog.d(" 体温返回 " + parserTemperatureData.size());
                            if (parserTemperatureData != null) {
                                presenter.saveTemp(parserTemperatureData);
                            }
                        } else if (syncDataRaw.getDataType() == 3) {
                            List<HeartRateData> parserHeartRateData = SyncDataParser.parserHeartRateData(syncDataRaw.getDatas());
                            if (parserHeartRateData != null && !parserHeartRateData.isEmpty()) {
                                presenter.saveHeartRate(parserHeartRateData);
                            }
                        } else if (syncDataRaw.getDataType() == 5) {
                            List<BloodPressureData> parserBloodPressureData = SyncDataParser.parserBloodPressureData(syncDataRaw.getDatas());
                            if (parserBloodPressureData != null && !parserBloodPressureData.isEmpty()) {
                                presenter.saveBloodPressure(parserBloodPressureData);
                            }
                        } else if (syncDataRaw.getDataType() == 4) {
                            List<OxygenData> parserOxygenData = SyncDataParser.parserOxygenData(syncDataRaw.getDatas());
                            if (parserOxygenData != null && !parserOxygenData.isEmpty()) {
                                presenter.saveOxygen(parserOxygenData);
                            }
                        } else if (syncDataRaw.getDataType() == 6) {
                            List<RespiratoryRateData> parserRespiratoryRateData = SyncDataParser.parserRespiratoryRateData(syncDataRaw.getDatas());
                            if (parserRespiratoryRateData != null && !parserRespiratoryRateData.isEmpty()) {
                                presenter.saveRespiratoryRate(parserRespiratoryRateData);
                            }
                        } else if (syncDataRaw.getDataType() == 2) {
                            // Sleep parsing uses the manager's current config, while the sport and
                            // step branches below use the config carried inside the raw block.
                            List<SleepData> parserSleepData = SyncDataParser.parserSleepData(syncDataRaw.getDatas(), getWristbandManager().getWristbandConfig());
                            if (parserSleepData != null && !parserSleepData.isEmpty()) {
                                presenter.saveSleep(parserSleepData);
                            }
                        } else if (syncDataRaw.getDataType() == 16) {
                            List<SportData> parserSportData = SyncDataParser.parserSportData(syncDataRaw.getDatas(), syncDataRaw.getConfig());
                            if (parserSportData != null && !parserSportData.isEmpty()) {
                                presenter.saveSport(parserSportData);
                            }
                        } else if (syncDataRaw.getDataType() == 1) {
                            List<StepData> parserStepData = SyncDataParser.parserStepData(syncDataRaw.getDatas(), syncDataRaw.getConfig());
                            if (parserStepData != null && !parserStepData.isEmpty()) {
                                presenter.saveStep(parserStepData);
                            }
                        } else if (syncDataRaw.getDataType() == -1) {
                            // Type -1 yields a single today-totals object rather than a list.
                            TodayTotalData parserTotalData = SyncDataParser.parserTotalData(syncDataRaw.getDatas());
                            if (parserTotalData != null) {
                                presenter.saveTodayTotalData(parserTotalData);
                            }
                        }
                        return Completable.complete();
                    })
                    .doOnComplete(() -> {
                        Slog.d(" 完成时操作 ！！");
                        EventBus.getDefault().post(new FitCloudEvent());
                    })
                    .subscribe(() -> {
                        Slog.d(" Sync Data Success  ");
                        EventBus.getDefault().post(new FitCloudEvent());
                    }, throwable -> {
                        Slog.d("Sync Data Failed  " + throwable.toString());
                        EventBus.getDefault().post(new FitCloudEvent());
                    });
        } else {
            Slog.d("syncData  " + (mSyncDisposable != null) + "  mSyncDisposable.isDisposed()  " + mSyncDisposable.isDisposed());
        }

    }


    /**
     * Listens for adapter on/off changes for the life of the service; onDestroy unregisters it.
     */
    private void bluetoothStateRegisterReceiver() {
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, stateChangeFilter);
    }


    /**
     * STATE_ON schedules reConnection(true) on the shared handler 1000 ms later. STATE_TURNING_OFF
     * falls through into STATE_OFF, so both report a connection failure. Any other state,
     * including the default 0 used when the extra is missing, is ignored.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        //  蓝牙已打开
                        //  蓝牙设配器已完成
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //重新连接
                                reConnection(true);
                                Slog.d("获取到蓝牙状态已经改变   两秒后连接 --- ");
                            }
                        }, 1000);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        //  蓝牙正在关闭，如果此时有需要断开蓝牙连接的操作 应该在此时执行后续操作
                    case BluetoothAdapter.STATE_OFF:
                        //  蓝牙已关闭
                        //  蓝牙设配器的操作都不可用
                        // 此时连接不上断开连接 连接蓝牙也不可以
                        CallbackBleConnect.getInstance().callbackConnectFail();
                        break;
                    default:
                        //  无意义状态
                        break;
                }
            }
        }
    };


    /**
     * Turns phone events into send2DeviceNotification calls. App notifications use type 2 with
     * "title:text" and the package as name. SMS uses type 1 with "number:body" and an empty name.
     * Incoming calls use type 0 with the number as text.
     */
    private NotificationListener notificationListener = new NotificationListener() {
        @Override
        public void notificationReceive(String packageName, String title, String text) {
            String information = title + ":" + text;
            send2DeviceNotification(2, packageName, information);
        }

        @Override
        public void smsReceive(String number, String msgbody) {
            String information = number + ":" + msgbody;
            send2DeviceNotification(1, "", information);
        }

        @Override
        public void callReceive(String phoneNumber) {
            send2DeviceNotification(0, "", phoneNumber);
        }

        @Override
        public void callState(int state, String incomingNumber) {
            // Only states 0 and 2 reach the band: 0 sends a type-3 notification through
            // FitCHongUpPhone, and 2 sends a type-2 one through sendNotificationManager. State 1
            // is only logged.
            switch (state) {
                case 0:
                    Slog.d("callState: 当前状态为挂断 ");
                    FitCHongUpPhone(incomingNumber);
                    break;
                case 1:
                    Slog.d("callState: 当前状态为响铃 ");
                    break;
                case 2:
                    Slog.d("callState: 接听状态 ");
                    sendNotificationManager(incomingNumber);
                    break;
            }
        }
    };


    /**
     * Undoes onCreate's registrations, disposes the sync, state, scan and message subscriptions,
     * and removes the foreground notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        callbackNotificationManager.unregisterListener(notificationListener);
        unregisterReceiver(bluetoothStateReceiver);
        if (mSyncDisposable != null) {
            mSyncDisposable.dispose();
        }
        if (mStateDisposable != null) {
            mStateDisposable.dispose();
        }
        if (mScanDisposable != null) {
            mScanDisposable.dispose();
        }
        if (mMessageDisposable != null) {
            mMessageDisposable.dispose();
        }
        closeForegroundService();
    }

    /**
     * Binding always throws, so other components reach the service through getInstance instead.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * From API 26, a background start must use startForegroundService, and the service must then
     * call startForeground. onStartCommand does that through openForegroundService.
     */
    private static void startService() {
        Slog.d("startService: ");
        Intent intent = new Intent(sContext, FitCloudBluetoothService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sContext.startForegroundService(intent);
            Slog.d("API 版本 大于等于26");
        } else {
            Slog.d("API 版本 小于 26");
            sContext.startService(intent);
        }
    }

    /**
     * Does nothing when no instance is known. serverInstance is cleared at once, so a getInstance
     * call right after starts a new service.
     */
    public static void stopBleService() {
        if (serverInstance != null) {
            Context ctx = FitCloudBluetoothService.sContext;
            ctx.stopService(new Intent(ctx, FitCloudBluetoothService.class));
            serverInstance = null;
        }
    }

    /**
     * Runs on every start request. Each run creates a new AudioController for the music keys and
     * then tries to reconnect through checkState.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            openForegroundService();
        }
        audioController = new AudioController(this);
        checkState();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Reconnects only when all of these hold: the band is not connected, the user has not
     * disconnected by hand, a device address is saved, and no connection attempt is running. An
     * empty saved address means no device is bound, so nothing happens.
     */
    private void checkState() {
        if (!getBleConnectState()) {
            if (!PreferencesHelper.getInstance().isHandDisconnect()) {
                if (!PreferencesHelper.getInstance().getDeviceAddress().equals("")) {
                    Slog.d(" 首页请求，未连接设备 重新连接  " + isConnecting);
                    if (isConnecting) {
                        return;
                    }
                    reConnection(true);
                }
            }

        }
    }

    /**
     * 启动前台服务方法
     */
    @Override
    public void openForegroundService() {

        // Shows the "running" text with an empty title under the notification id
        // R.string.app_name.
        startForeground(R.string.app_name, getNotification("", UIUtils.getString(R.string.notification_running)));
    }

    /**
     * 关闭关闭前台服务方法
     */
    @Override
    public void closeForegroundService() {
        // Any exception from stopForeground is caught and printed, so onDestroy still finishes.
        try {
            //删除通知栏
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a type-3 notification carrying only the phone number. It is used when the call state
     * becomes 0.
     */
    private void FitCHongUpPhone(String incomingNumber) {
        WristbandNotification discall = new WristbandNotification();
        discall.setType((byte) 3);
        discall.setName(incomingNumber);
        getWristbandManager().sendWristbandNotification(discall)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Slog.d("挂断电话 ");
                        Slog.d(" notification send success  other  \n type" + discall.getType() + "   name " + discall.getName() + "  content " + discall.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Slog.d(" notification send error other " + throwable.toString());
                    }
                });
    }

    /**
     * Sends a type-2 notification carrying only the phone number. It is used when the call state
     * becomes 2.
     */
    public void sendNotificationManager(String incomingNumber) {
        WristbandNotification discall = new WristbandNotification();
        discall.setType((byte) 2);
        discall.setName(incomingNumber);
        getWristbandManager().sendWristbandNotification(discall)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Slog.d(" notification send success  other  \n type" + discall.getType() + "   name " + discall.getName() + "  content " + discall.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Slog.d(" notification send error other " + throwable.toString());
                    }
                });
        Slog.d("下发指令  关闭电话状态");
    }

    /**
     * 推送来电、短信和应用通知到设备
     *
     * @param type 0 来电  1 短信  2 应用通知
     */
    public void send2DeviceNotification(int type, String name, String text) {
        // Nothing is queued while disconnected: the message is dropped.
        if (!getBleConnectState()) {
            Slog.d("设备未连接  无法推送消息");
            return;
        }
        Slog.d("进入消息推送方法");
        // Maps the caller's type to a device type: call becomes 1 and SMS becomes 4. An app
        // notification gets the code of the first package substring in the list below that its
        // package contains; for example, a package containing the second substring gets 6. Because
        // the checks use contains and run in order, an earlier entry wins. Unlisted apps and
        // unknown types get -1.
        int messageType;
        if (type == 0) {
            messageType = 1;
        } else if (type == 1) {
            messageType = 4;
        } else if (type == 2) {
            if (name.contains("com.tencent.mobileqq")) {
                messageType = 5;
            } else if (name.contains("com.tencent.mm")) {
                messageType = 6;
            } else if (name.contains("com.skype.raider")) {
                messageType = 16;
            } else if (name.contains("com.whatsapp")) {
                messageType = 12;
            } else if (name.contains("com.facebook.katana")) {
                messageType = 7;
            } else if (name.contains("com.linkedin.android")) {
                messageType = 9;
            } else if (name.contains("com.twitter.android")) {
                messageType = 8;
            } else if (name.contains("com.viber.voip")) {
                messageType = 19;
            } else if (name.contains("jp.naver.line.android")) {
                messageType = 13;
            } else if (name.contains("com.instagram.android")) {
                messageType = 10;
            } else if (name.contains("com.facebook.orca")) {
                messageType = 14;
            } else {
                //其他应用
                messageType = -1;
            }
        } else {
            messageType = -1;
        }
        WristbandNotification notification = new WristbandNotification();
        notification.setType((byte) messageType);
        // Calls carry the number in name and no content. SMS and app notifications carry the
        // sender or package in name and the text in content.
        if (type == 0) {
            notification.setName(text);
        } else {
            notification.setName(name);
            notification.setContent(text);
        }
        Slog.d(" messagetype" + messageType);
        Slog.d("isNitificationOtherState  " + PreferencesHelper.getInstance().isNitificationOtherState());
        // Unlisted apps (type -1) go out only when the "other apps" preference is on. They are
        // dropped if they come from the platform in-call UI package, or if name or content is null
        // or empty.
        if (messageType == -1) {
            if (!PreferencesHelper.getInstance().isNitificationOtherState()) {
                Slog.d("  others app 推送关闭  ");
                return;
            }
            if (name.equals("com.android.incallui")) {
                Slog.d("来电的垃圾消息");
                return;
            }
            if (notification.getContent() == null || notification.getContent().equals("")
                    || notification.getName() == null || notification.getName().equals("")) {
                Slog.d("屏蔽空消息");
                return;
            }
            getWristbandManager().sendWristbandNotification(notification)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Slog.d("2021年3月5日 notification send success  other  \n type" + notification.getType() + "   name " + notification.getName() + "  content " + notification.getContent());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Slog.d(" notification send error other " + throwable.toString());
                        }
                    });
        } else {
            // Known types skip the empty-content check, so a call notification with no content is
            // still sent. Only the in-call UI package is filtered here.
            if (name.equals("com.android.incallui")) {
                Slog.d("来电的垃圾消息");
                return;
            }
            Slog.d("stop other app-1");
            getWristbandManager().sendWristbandNotification(notification)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Slog.d(" notification send success  \n type" + notification.getType() + "   name " + notification.getName() + "  content " + notification.getContent());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Slog.d(" notification send error  " + throwable.toString());
                        }
                    });
        }
    }

    public boolean getBleConnectState() {
        // Asks the manager and also stores the answer in isConnection. disBleConnect relies on
        // that cached value being current.
        return isConnection = getWristbandManager().isConnected();
    }

    public void disBleConnect() {
        // The flag is set before close, so the DISCONNECTED state that close triggers takes the
        // no-reconnect branch in deviceConnectFail. If the manager is already null or the cached
        // flag says disconnected, only this flag changes.
        isHandDisconnect = true;
        if (mWristbandManager == null || !isConnection) {
            return;
        }
        // After close the manager reference is dropped so the next getWristbandManager fetches a
        // new one. The hand-disconnect preference and an empty address then stop checkState and
        // reConnection from reconnecting.
        getWristbandManager().close();
        mWristbandManager = null;
        PreferencesHelper.getInstance().setHandDisconnect(true);
        PreferencesHelper.getInstance().setDeviceAddress("");

    }

    /**
     * True from bindBle until a CONNECTED or DISCONNECTED state arrives, and set again for any
     * in-between state. While true, bindBle and checkState do nothing.
     */
    private boolean isConnecting = false;

    public void bindBle(BluetoothDevice mBluetoothDevice, String mUid
            , boolean isMamule, boolean isMale, int mAge, float mHeight, float mWeight, boolean isHandConnect
    ) {
        // A second call during an attempt is ignored, so at most one connect runs at a time
        // through this method.
        if (isConnecting) {
            return;
        }
        isConnecting = true;
        this.isHandConnect = isHandDisconnect;
        bluetoothDevice = mBluetoothDevice;
        // The connection is started before the state subscription below. The uid and body data are
        // forwarded unchanged except isMamule, which is passed negated.
        getWristbandManager().connect(mBluetoothDevice, mUid, !isMamule, isMale, mAge, mHeight, mWeight);
        Slog.d("1isBind  " + getWristbandManager().isBindOrLogin());
        // Each bindBle call disposes the previous connection-state subscription before adding a
        // new one.
        if (mStateDisposable != null) {
            mStateDisposable.dispose();
        }
        mStateDisposable = getWristbandManager().observerConnectionState()
                .subscribe(new Consumer<ConnectionState>() {
                    @Override
                    public void accept(ConnectionState connectionState) throws Exception {
                        // If the DFU-state preference is set, a DISCONNECTED state skips
                        // deviceConnectFail, so there is no reconnect and no failure callback.
                        // isConnecting is cleared either way.
                        if (connectionState == ConnectionState.DISCONNECTED) {
                            if (!PreferencesHelper.getInstance().isDFUState()) {
                                deviceConnectFail();
                            }
                            isConnecting = false;
                        } else if (connectionState == ConnectionState.CONNECTED) {
                            isConnecting = false;
                            String deviceName = mBluetoothDevice.getName();
                            // A device without a name ends the handler here, so the address save,
                            // sync and initState below do not run for it.
                            if (deviceName == null) {
                                return;
                            }
                            // A name starting with "H" is stored without that letter, for example
                            // "H58" is stored as "58". Other names leave the stored name
                            // unchanged.
                            if (deviceName.substring(0, 1).equals("H")) {
                                PreferencesHelper.getInstance().setDeviceName(deviceName.substring(1, deviceName.length()));
                            }
                            // While the DFU-state preference is set, a connection is only logged
                            // and none of the setup below runs.
                            if (PreferencesHelper.getInstance().isDFUState()) {
                                Slog.d(" 仿苹果进入DFU升级模式  ");
                            } else {
                                Slog.d("ConnectionState.CONNECTED");
                                // Setup order: report success, save the address and clear the
                                // hand-disconnect preference so later checkState calls may
                                // reconnect, update the notification, then load info, run syncData
                                // and push state with initState.
                                CallbackBleConnect.getInstance().callbackConnectSuccess();
                                PreferencesHelper.getInstance().setDeviceAddress(mBluetoothDevice.getAddress());
                                Slog.d("获取固件mac地址：" + PreferencesHelper.getInstance().getDeviceAddress());
                                PreferencesHelper.getInstance().setHandDisconnect(false);
                                isConnection = true;
                                Slog.d("device is " + mBluetoothDevice);
                                openForegroundService(UIUtils.getString(R.string.connect_result_matching_success) + " : " + PreferencesHelper.getInstance().getDeviceName());
                                PreferencesHelper.getInstance().setDeviceType(8);
                                presenter.getBleInfo();
                                syncData();
                                initState();

                                // The app version string is parsed as an integer and divided by
                                // 100. "105" gives 1.05, whose text already has four characters
                                // and is saved as is. "120" gives 1.2, which is padded to "1.20".
                                // "0" gives 0.0, which fails the a > 0 test and is saved as "0.0".
                                // The forced '.' separator keeps "1.20" from becoming "1,20" in
                                // comma locales.
                                Float a = Integer.valueOf(getWristbandManager().getWristbandConfig().getWristbandVersion().getApp()) / 100f;
                                if (a.toString().length() < 4 && a > 0f) {
                                    //不够两位小数 修补
                                    DecimalFormat df = new DecimalFormat("##0.00");
                                    //解决不同地区小数点的问题
                                    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                                    dfs.setDecimalSeparator('.');
                                    df.setDecimalFormatSymbols(dfs);
                                    String d = df.format(a);

                                    PreferencesHelper.getInstance().setBleVersion(d);
                                } else {
                                    PreferencesHelper.getInstance().setBleVersion(String.valueOf(a));
                                }

                                // Asks listeners to run the automatic firmware version check now
                                // that the version is saved.
                                EventBus.getDefault().post(new MessageEvent("FIRMWARE_CHECK_VERSION_AUTO"));
                            }
                        } else {
                            // Any other state counts as in progress. It updates the notification,
                            // keeps isConnecting true, reports connecting and posts
                            // BTStateEvent(3, 8).
                            Slog.d("DEVICE CONNECTIONING...");
                            openForegroundService(UIUtils.getString(R.string.connect_connecting));
                            isConnecting = true;
                            CallbackBleConnect.getInstance().callbackConnecting(false);
                            EventBus.getDefault().post(new BTStateEvent(3, 8));
                        }

                    }
                });
    }

    /**
     * The contract's presenter injection is ignored, because the service keeps the presenter built
     * in onCreate.
     */
    @Override
    public void setPresenter(FitCloudBTContract.Presenter presenter) {

    }

    public int getFitCloudVersion() {
        // Integer.valueOf throws NumberFormatException if the app version string is not a plain
        // integer.
        return Integer.valueOf(getWristbandManager().getWristbandConfig().getWristbandVersion().getApp());
    }

    public String getFitCloudProjctCode() {
        // Strips leading zeros only, keeping the original case: "000A1" becomes "A1", and "000"
        // becomes an empty string. The log shows the lower-cased form, but the return value is not
        // lower-cased.
        String replaceAll = getWristbandManager().getWristbandConfig()
                .getWristbandVersion().getProject().replaceAll("^(0+)", "");
        Slog.d("固件号 " + replaceAll.toLowerCase());
        return replaceAll;
    }

    public void findWristband() {
        // Checks the field directly, so after disBleConnect has nulled the manager this returns
        // silently.
        if (mWristbandManager == null) {
            return;
        }
        getWristbandManager().findWristband().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            Slog.d("查找设备  ");
        }, throwable -> {
            Slog.d("查找设备错误 " + throwable.toString());
        });
    }

    public void setCameraStatus(boolean isOpen) {
        getWristbandManager()
                .setCameraStatus(isOpen).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(() -> {
                    Slog.d("相机开启成功");
                }, throwable -> {
                    Slog.d("相机开启失败");
                });
    }

    public void setExerciseTarget(int stepGoal, int DistanceGoal, int CalorieGoal) {
        // There is no observeOn here, so the log callbacks run on whatever thread the library
        // completes on.
        getWristbandManager().setExerciseTarget(stepGoal, DistanceGoal, CalorieGoal)
                .subscribe(
                        () -> {
                            Slog.d("发送运动目标");
                        }, throwable -> {
                            Slog.d("发送运动目标出错  " + throwable.toString());
                        }
                );
    }

    public void setSedentaryConfig(int startTime, int endTime) {
        // The start and end arguments are whole hours, turned into minutes of the day: 9 becomes
        // 540. The manager's config object is changed in place and sent with do-not-disturb off
        // and the reminder on.
        SedentaryConfig sedentaryConfig = getWristbandManager().getWristbandConfig().getSedentaryConfig();
        sedentaryConfig.setStart(startTime * 60);
        sedentaryConfig.setEnd(endTime * 60);
        sedentaryConfig.setNotDisturbEnable(false);
        sedentaryConfig.setEnable(true);
        getWristbandManager().setSedentaryConfig(sedentaryConfig).
                observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            Slog.d(" 久坐提醒发送成功 ");
        }, throwable -> {
            Slog.d(" 久坐提醒发送失败  \n  " + throwable);
        });
    }

    public void saveRemindDisturb(boolean isOpen) {
        SedentaryConfig sedentaryConfig = getWristbandManager().getWristbandConfig().getSedentaryConfig();

        // Overwrites the window with a fixed 540 to 1357 minutes (09:00 to 22:37) and changes only
        // the do-not-disturb flag, replacing any window set through setSedentaryConfig.
        sedentaryConfig.setStart(9 * 60);
        sedentaryConfig.setEnd(22 * 60 + 37);
        sedentaryConfig.setNotDisturbEnable(isOpen);
        sedentaryConfig.setEnable(true);
        getWristbandManager().setSedentaryConfig(sedentaryConfig).
                observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            Slog.d("勿扰发送 ");
        }, throwable -> {
            Slog.d(" 勿扰发送失败  \n  " + throwable);
        });
    }

    public void setHealthyConfig(int startHour, int startMinuter, int endHour, int endMinuter, boolean isOpen) {
        HealthyConfig healthyConfig = getWristbandManager().getWristbandConfig().getHealthyConfig();
        // Times are sent as minutes of the day: 08:30 becomes 8 × 60 + 30 = 510.
        healthyConfig.setStart(startHour * 60 + startMinuter);
        healthyConfig.setEnd(endHour * 60 + endMinuter);
        healthyConfig.setEnable(isOpen);
        getWristbandManager().setHealthyConfig(healthyConfig).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                Slog.d(" 心率自动检测发送成功 ");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Slog.d(" 心率自动检测发送失败  \n  " + throwable.toString());
            }
        });
    }


    public void setDrinkWaterConfig(int jiange, int startHour, int startMinuter, int endHout, int endMinuter, boolean isOpen) {
        DrinkWaterConfig drinkWaterConfig = getWristbandManager().getWristbandConfig().getDrinkWaterConfig();
        // The interval argument is sent unchanged, while start and end are turned into minutes of
        // the day as in the other setters.
        drinkWaterConfig.setStart(startHour * 60 + startMinuter);
        drinkWaterConfig.setEnd(endHout * 60 + endMinuter);
        drinkWaterConfig.setInterval(jiange);
        drinkWaterConfig.setEnable(isOpen);

        getWristbandManager().setDrinkWaterConfig(drinkWaterConfig).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                Slog.d("喝水提醒发送成功    ");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Slog.d(" 喝水提醒发送失败   " + throwable.toString());
            }
        });
    }

    public void setTurnWristLightingConfig(int startHour, int startMinuter, int endHout, int endMinuter, boolean isOpen) {
        TurnWristLightingConfig turnWristLightingConfig = getWristbandManager().getWristbandConfig().getTurnWristLightingConfig();
        // Same minutes-of-day encoding: 22:15 becomes 22 × 60 + 15 = 1335.
        turnWristLightingConfig.setStart(startHour * 60 + startMinuter);
        turnWristLightingConfig.setEnd(endHout * 60 + endMinuter);
        turnWristLightingConfig.setEnable(isOpen);
        getWristbandManager().setTurnWristLightingConfig(turnWristLightingConfig).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Slog.d("翻腕亮屏发送成功 " + isOpen);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Slog.d(" 翻腕亮屏发送失败  " + throwable.toString());
                    }
                });
    }

    public void resetWristband() {

        getWristbandManager().resetWristband()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Slog.d("重置手环  ");
                        // After a successful reset, a scan for the saved address starts, passing
                        // false through to bindBle's isMamule argument.
                        reConnection(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Slog.d(" 重置手环错误  " + throwable.toString());
                    }
                });
    }


    /**
     * Reconnects by scanning for the saved address and does nothing while the address is empty or
     * the manager is null; the scan ends when connBle disposes it after a match, when a later call
     * replaces it, or when the scan reports an error.
     */
    public void reConnection(boolean isFacs) {
        if (PreferencesHelper.getInstance().getDeviceAddress().isEmpty()) {
            return;
        }
        if (mWristbandManager != null) {
            // An earlier scan is disposed before a new one replaces mScanDisposable.
            if (mScanDisposable != null) {
                mScanDisposable.dispose();
            }
            // Low-latency scan that reports every advertisement. Each result's MAC is compared
            // with the saved address, which is read again for every result, and a match goes to
            // connBle, which disposes this scan. The error handler disposes it as well.
            mScanDisposable = WristbandApplication.getRxBleClient().scanBleDevices(
                    new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                            .build())

                    .subscribe(
                            new Consumer<ScanResult>() {
                                @Override
                                public void accept(ScanResult scanResults) throws Exception {
                                    Slog.d("正在扫描  " + scanResults.getBleDevice().getMacAddress());
                                    if (PreferencesHelper.getInstance().getDeviceAddress().equals(scanResults.getBleDevice().getMacAddress())) {
                                        Slog.d("扫描到需要重连的设备  关闭蓝牙扫描   开始绑定 ");
                                        //设备连接
                                        connBle(scanResults.getBleDevice().getBluetoothDevice(), isFacs);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (mScanDisposable != null) {
                                        mScanDisposable.dispose();
                                    }
                                }
                            });


        }
    }


    /**
     * 重新连接
     *
     * @param device
     */
    public void connBle(BluetoothDevice device, boolean isFacs) {
        // The scan is stopped before connecting so later results cannot start a second bindBle.
        if (mScanDisposable != null) {
            mScanDisposable.dispose();
            Slog.d("关闭扫描");
        }
        // Profile data comes from preferences: uid "1", male, the stored age, and height and
        // weight taken from the text before the first "-" and parsed as integers. "175-cm" gives
        // 175. Text with no number there makes Integer.valueOf throw.
        bindBle(device, "1", isFacs, true, PreferencesHelper.getInstance().getAge(),
                Integer.valueOf(PreferencesHelper.getInstance().getHeightStr().split("-")[0].trim()),
                Integer.valueOf(PreferencesHelper.getInstance().getWeightStr().split("-")[0].trim())
                , false);//绑定设备
    }

    public void setAlarmList(List<WristbandAlarm> mAlarmList) {
        // The alarm list is sent as given.
        mDisposable = getWristbandManager().setAlarmList(mAlarmList).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                Slog.d("闹钟添加完成");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Slog.d("闹钟添加出错   " + throwable.toString());
            }
        });
    }

    MusicPlaybackControl musicPlaybackControl = MusicPlaybackControl.getInstance(UIUtils.getContext());
    /**
     * Created anew in each onStartCommand and used by the music-key handler.
     */
    private AudioController audioController;

    /**
     * 获取蓝牙适配器
     *
     * @return
     */
    private BluetoothAdapter getBluetoothAdapter() {
        // Caches the default adapter on first use.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }


    public void initState() {
        // Order matters: mWristbandConfig is snapshotted before queryFirmwareVersion and
        // synchDeviceState, which read it. Battery and language go first, then firmware info, the
        // message observer, function flags, alarms, device state and finally any stored weather.
        requestBattery();
        initDeviceLanguage();
        mWristbandConfig = getWristbandManager().getWristbandConfig();
        queryFirmwareVersion();
        observerWristbandMessage();
        initConfig();
        requestRemind();
        synchDeviceState();
        // A codeInt other than -1 means the three-argument form stored the weather, so that form
        // resends it. The one-argument form stores -1, so that case resends through the
        // one-argument form.
        if (weather != null && codeInt != -1) {

            SendWeather2Device(weather, temp, codeInt);
        } else {
            if (weather != null) {
                SendWeather2Device(weather);
            }
        }
    }

    private void synchDeviceState() {
        // Copies the band's wrist-raise enabled state into preferences, then pushes the
        // notification flags.
        WristbandConfig wristbandConfig = FitCloudBluetoothService.getWristbandManager().getWristbandConfig();
        TurnWristLightingConfig turnWristLightingConfig = wristbandConfig.getTurnWristLightingConfig();
        PreferencesHelper.getInstance().setBleRaise(turnWristLightingConfig.isEnable());
        synchNotifiConfig();
    }

    private void synchNotifiConfig() {
        // Skipped until initState has taken a config snapshot. Flags 2 to 13, 17 and 31 are always
        // turned on, flag 14 only when one version capability is present, and flags 15 and 16 only
        // when another is. The snapshot's object is changed in place and then sent.
        if (mWristbandConfig != null) {
            NotificationConfig notificationConfig = mWristbandConfig.getNotificationConfig();
            // 通知权限设置
            notificationConfig.setFlagEnable(2, true);
            notificationConfig.setFlagEnable(3, true);

            notificationConfig.setFlagEnable(4, true);
            notificationConfig.setFlagEnable(5, true);

            notificationConfig.setFlagEnable(6, true);
            notificationConfig.setFlagEnable(7, true);
            notificationConfig.setFlagEnable(8, true);
            notificationConfig.setFlagEnable(9, true);
            notificationConfig.setFlagEnable(10, true);
            notificationConfig.setFlagEnable(11, true);
            notificationConfig.setFlagEnable(12, true);
            notificationConfig.setFlagEnable(13, true);
            if (mWristbandConfig.getWristbandVersion().isExtAncsEmail()) {//是否支持邮件
                notificationConfig.setFlagEnable(14, true);
            }
            if (mWristbandConfig.getWristbandVersion().isExtAncsViberTelegram()) {//是否支持Viber + Telegram
                notificationConfig.setFlagEnable(15, true);
                notificationConfig.setFlagEnable(16, true);
            }
            notificationConfig.setFlagEnable(17, true);
            boolean WakeOled = true;
            notificationConfig.setFlagEnable(31, WakeOled);

            getWristbandManager().setNotificationConfig(notificationConfig).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Slog.d("初始化通知设置");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Slog.d("初始化通知设置失败");
                        }
                    });
        }
    }

    public void initConfig() {
        Slog.d("初始化配置");
        // Reads mWristbandManager directly. The unit-system preference must be a valid index into
        // my_weight_unit_arr, or the array lookup throws.
        if (mWristbandManager.isConnected()) {
            FunctionConfig functionConfig = getWristbandManager().getWristbandConfig().getFunctionConfig();
            int mUnitSystem = PreferencesHelper.getInstance().getUnitSystem();
            String units = UIUtils.getStringArray(R.array.my_weight_unit_arr)[mUnitSystem];
            boolean isEn = (PreferencesHelper.getInstance().getUnitSystem() == 1);
            boolean isSy = DateTools.is24Hour();

            // Flag 2 is on when the phone is not in 24-hour mode. Flags 3 and 4 are on only for
            // unit system 1, so unit system 0 turns both off.
            functionConfig.setFlagEnable(0, true);
            functionConfig.setFlagEnable(1, true);
            functionConfig.setFlagEnable(2, !isSy);//12小时制
            functionConfig.setFlagEnable(3, isEn);
            functionConfig.setFlagEnable(4, isEn);
            getWristbandManager().setFunctionConfig(functionConfig).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Slog.d("run ");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Slog.d("  throwable  " + throwable.toString());
                        }
                    });
        }
    }


    public void setIs12Hour(boolean is12Hour) {
        Slog.d("设置时间制式   " + is12Hour);
        // Same flags as initConfig, except flag 2 follows the argument instead of the phone's
        // clock setting.
        if (getWristbandManager().isConnected()) {
            FunctionConfig functionConfig = getWristbandManager().getWristbandConfig().getFunctionConfig();
            int mUnitSystem = PreferencesHelper.getInstance().getUnitSystem();
            String units = UIUtils.getStringArray(R.array.my_weight_unit_arr)[mUnitSystem];
            boolean isEn = (PreferencesHelper.getInstance().getUnitSystem() == 1);
            functionConfig.setFlagEnable(0, true);
            functionConfig.setFlagEnable(1, true);
            functionConfig.setFlagEnable(3, isEn);
            functionConfig.setFlagEnable(4, isEn);
            functionConfig.setFlagEnable(2, is12Hour);//小时制

            getWristbandManager().setFunctionConfig(functionConfig).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Slog.d("run ");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Slog.d("  throwable  " + throwable.toString());
                        }
                    });
        }
    }

    private void requestRemind() {
        // Reads the band's alarms and hands the list to the presenter. Errors are only logged.
        mRequestAlarmListDisposable = getWristbandManager().requestAlarmList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Slog.d(" 查询闹钟 ");
                    }
                })
                .subscribe(new Consumer<List<WristbandAlarm>>() {
                    @Override
                    public void accept(List<WristbandAlarm> mAlarmList) throws Exception {
                        presenter.saveAlarms(mAlarmList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Slog.d(" 查询闹钟出错   ");
                    }
                });
    }

    private void observerWristbandMessage() {
        // The previous observer is disposed first, so repeated connections keep a single
        // subscriber.
        if (mMessageDisposable != null) {
            mMessageDisposable.dispose();
        }
        mMessageDisposable = getWristbandManager().observerWristbandMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer message) throws Exception {
                        // Band messages 1, 2 and 3 ring the phone, end a call and take a remote
                        // photo. Music keys 11, 13 and 12 map to handler messages 1 (play/pause),
                        // 2 (previous) and 3 (next). Each press removes the pending message and
                        // posts it again 300 ms later, so three presses 100 ms apart produce a
                        // single action 300 ms after the last one.
                        switch (message) {
                            case 1:
                                Slog.d("查找手机");
                                FindPhoneAndCall.getInstance(sContext).applyRingAndVib();
                                break;
                            case 2:
                                Slog.d("挂断电话");
                                Utils.endCall(FitCloudBluetoothService.this);
                                break;
                            case 3:
                                remotelyPhotographed();
                                Slog.d("远程拍照");
                                break;
                            case 11:
                                //音乐控制按键延时处理，连续按下只执行最后一次
                                handler.removeMessages(1);
                                handler.sendEmptyMessageDelayed(1, 300);
                                break;
                            case 13:
                                handler.removeMessages(2);
                                handler.sendEmptyMessageDelayed(2, 300);
                                break;
                            case 12:
                                handler.removeMessages(3);
                                handler.sendEmptyMessageDelayed(3, 300);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * Handler message codes. Their values 1 to 3 are the ones the band-message switch posts.
     */
    static final int MUSIC_START = 0x0001;
    static final int MUSIC_UP = 0x0002;
    static final int MUSIC_NEXT = 0x0003;

    /**
     * Runs the debounced music actions and also the delayed reconnect from the adapter receiver.
     * It returns false in every case.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MUSIC_START:
                    //播放暂停

                    Slog.d("音乐控制 " + " 播放 暂停");
                    audioController.musicPlayPause();

                    break;
                case MUSIC_UP:
                    //上一曲
                    audioController.musicPrevious();
                    Slog.d("音乐控制 " + " 上一曲");
                    break;
                case MUSIC_NEXT:
                    //下一曲
                    audioController.musicNext();
                    Slog.d("音乐控制 " + " 下一曲");
                    break;
            }
            return false;
        }
    });

    /**
     * 远程拍照
     */
    boolean isOccupy = false;

    public void remotelyPhotographed() {

        // Ignores a new request while the previous super call is still running; the flag is
        // cleared as soon as that call returns.
        if (isOccupy) return;
        isOccupy = true;
        super.remotelyPhotographed();
        isOccupy = false;
    }


    /**
     * 初始化语言设置  会把 app 的语言与 蓝牙语言统一起来
     */
    private void initDeviceLanguage() {
        // Sends the code from getLanguageCode. It runs on each connection and on every
        // configuration change, and is skipped while the manager reference is null.
        if (mWristbandManager != null) {
            byte languageCode = getLanguageCode();
            getWristbandManager().setLanguage(languageCode).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Slog.d("同步语言代码  " + languageCode);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Slog.d("同步语言代码出错  " + throwable.toString());
                }
            });
        }
    }


    public boolean isSupportTemp() {
        // False until initState has taken a config snapshot.
        if (mWristbandConfig != null) {
            return mWristbandConfig.getWristbandVersion().isTemperatureEnabled();
        }
        return false;

    }

    public boolean isSupportDisturb() {
        if (mWristbandConfig != null) {
            return mWristbandConfig.getWristbandVersion().isExtNotDisturb();
        }
        return false;
    }


    private void queryFirmwareVersion() {
        // Saves the raw version, then asks the band for dial info and stores its tool version and
        // its LCD value as text. Failures are only logged.
        if (mWristbandConfig != null) {
            WristbandVersion wristbandVersion = mWristbandConfig.getWristbandVersion();
            Slog.d("版本信息  wristbandVersion.getHardware()  " + wristbandVersion.getHardware());
            PreferencesHelper.getInstance().setRawVersion(wristbandVersion.getRawVersion());
            Slog.d("RawVersion()" + wristbandVersion.getRawVersion());

            getWristbandManager().requestDialBinInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<DialBinInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(DialBinInfo dialBinInfo) {
                            Slog.d("onsuccess");
                            PreferencesHelper.getInstance().setToolversion(dialBinInfo.getToolVersion());
                            PreferencesHelper.getInstance().setFitcloudLCD(String.valueOf(dialBinInfo.getLcd()));
                        }

                        @Override
                        public void onError(Throwable e) {
                            Slog.d("Error");
                        }
                    });
        }
    }

    public boolean isSupportNotDisturb() {
        // Same result as isSupportDisturb, but also saves the capability to preferences each time
        // it is called.
        if (mWristbandConfig != null) {
            PreferencesHelper.getInstance().setFitCloudSupportDisturb(mWristbandConfig.getWristbandVersion().isExtNotDisturb());
            return mWristbandConfig.getWristbandVersion().isExtNotDisturb();
        }
        return false;
    }

    public void requestBattery() {
        // Stores only the battery percentage. Failures are only logged.
        if (mWristbandManager != null) {
            getWristbandManager().requestBattery().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<BatteryStatus>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Slog.d("onSubscribe  " + d.toString());
                        }

                        @Override
                        public void onSuccess(BatteryStatus batteryStatus) {
                            Slog.d("getBatteryCount  " + batteryStatus.getBatteryCount() + "   getPercentage " + batteryStatus.getPercentage());
                            PreferencesHelper.getInstance().setDeviceBattery(batteryStatus.getPercentage());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Slog.d("onError  " + e.toString());
                        }
                    });
        }
    }

    public void SendWeather2Device(WeatherFutureEntity info, double currTmep, int code) {

        Slog.d("SendWeather2Device 3");
        // The forecast is stored first, so initState can resend it on a later connection even if
        // the band is offline now.
        setWeather(info, currTmep, code);

        List<WeatherFutureEntity.ListBean> list = info.getList();
        if (list == null) {
            return;
        }
        //天气信息只要七天的信息
        if (list.size() > 8)
            list = list.subList(0, 7);
        //获取当前天气最大温度与最小温度
        int maxtemp = (int) Math.rint(list.get(0).getMain().getTemp_max());
        int mintemp = (int) Math.rint(list.get(0).getMain().getTemp_min());

        List<WeatherForecast> weatherForecast = new ArrayList<>();
        // Each entry's high and low are truncated by the cast, so 21.8 becomes 21. Its code comes
        // from its first weather id: sunny group 5, overcast 2, rain 3, snow 4, and 0 when no
        // array holds the id. The arrays are searched in order, so if an id appeared in several,
        // the last group would win.
        for (WeatherFutureEntity.ListBean listBean : list) {

            WeatherFutureEntity.ListBean.MainBean mainBean = listBean.getMain();
            Slog.d("main1 = " + mainBean);
            if (mainBean.getTemp_max() >= maxtemp) {
                maxtemp = (int) mainBean.getTemp_max();
            }
            if (mainBean.getTemp_min() <= mintemp) {
                mintemp = (int) mainBean.getTemp_max();
            }
            final WeatherForecast forecast = new WeatherForecast();
            forecast.setHighTemperature((int) mainBean.getTemp_max()); // 未来 气温最高值
            forecast.setLowTemperature((int) mainBean.getTemp_min());  // 未来 气温最低值
            List<WeatherFutureEntity.ListBean.WeatherBean> weatherBean = listBean.getWeather();
            if (!weatherBean.isEmpty()) {
                int anInt = 0;
                int[][] weatherArrays = {Constants.BLE_WEATHER_SUNNY, Constants.BLE_WEATHER_OVERCAST,
                        Constants.BLE_WEATHER_RAIN, Constants.BLE_WEATHER_SNOW};
                for (int i = 0; i < weatherArrays.length; i++) {
                    int[] array = weatherArrays[i];
                    //取出天气分类
                    for (int j = 0; j < array.length; j++) {
                        if (array[j] == weatherBean.get(0).getId()) {
                            switch (i) {
                                case 0:
                                    anInt = 5;
                                    break;
                                case 1:
                                    anInt = 2;
                                    break;
                                case 2:
                                    anInt = 3;
                                    break;
                                case 3:
                                    anInt = 4;
                                    break;
                            }
                        }
                    }
                }
                forecast.setWeatherCode(anInt);
            }
            //返回获取的天气数据
            weatherForecast.add(forecast);
        }

        // The forecast list is built first, but nothing is sent unless the band is connected and
        // reports weather support. The current temperature is the argument truncated, so 23.7 is
        // sent as 23.
        if (mWristbandManager == null || !getWristbandManager().isConnected()) return;
        WristbandVersion wristbandVersion = getWristbandManager().getWristbandConfig().getWristbandVersion();
        if (wristbandVersion == null || !wristbandVersion.isWeatherEnabled()) {
            return;
        }
        Slog.d("设备  currTmep " + currTmep + " 城市 " + PreferencesHelper.getInstance().getWeatherCity() + " codeInt " + codeInt);
        String cityName = PreferencesHelper.getInstance().getWeatherCity();
        long currentTimeMillis = DateTools.millis();
        WeatherToday weatherToday = new WeatherToday();
        weatherToday.setCurrentTemperature((int) currTmep);
        getWristbandManager()
                .setWeather(cityName, currentTimeMillis, weatherToday, weatherForecast)
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        Slog.d("发送天气");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Slog.d("发送天气失败  " + throwable);
                    }
                });

    }

    public void SendWeather2Device(double maxtmep, double minTemp, double currTmep, int code) {
        Slog.d("仿苹果协议发送天气");
        // Temperatures are scaled by 10 and rounded with rint: 21.46 becomes 215. Sending happens
        // inside the match loop, so a code found in no array sends nothing. This form does not
        // call setWeather, so initState does not resend it.
        int minTempScale = (int) Math.rint(minTemp * 10);
        int maxTempScale = (int) Math.rint(maxtmep * 10);
        int currTmepScale = (int) Math.rint(currTmep * 10);


        int anInt = 0;
        int[][] weatherArrays = {Constants.BLE_WEATHER_SUNNY, Constants.BLE_WEATHER_OVERCAST,
                Constants.BLE_WEATHER_RAIN, Constants.BLE_WEATHER_SNOW};
        for (int i = 0; i < weatherArrays.length; i++) {
            int[] array = weatherArrays[i];
            for (int j = 0; j < array.length; j++) {
                if (array[j] == code) {
                    switch (i) {
                        case 0:

                            anInt = 5;
                            break;
                        case 1:
                            anInt = 2;
                            break;
                        case 2:
                            anInt = 3;
                            break;
                        case 3:
                            anInt = 4;
                            break;
                    }
                    //最大最小温度一样时最低温-1
                    if (minTempScale == maxTempScale) minTempScale -= 1;

                    if (mWristbandManager != null
                            && getWristbandManager().getWristbandConfig().getWristbandVersion().isWeatherEnabled()) {
                        Slog.d("设备  currTmep " + currTmep + " 城市 " + PreferencesHelper.getInstance().getWeatherCity() + " codeInt " + anInt);
                        getWristbandManager()
                                .setWeather((int) currTmep, minTempScale, maxTempScale, anInt, PreferencesHelper.getInstance().getWeatherCity())
                                .subscribe(new Action() {
                                    @Override
                                    public void run() {
                                        Slog.d("发送天气");
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Slog.d("发送天气失败  " + throwable);
                                    }
                                });
                    }
                }
            }
        }

    }


    public void setWeather(WeatherFutureEntity info, double currTmep, int code) {
        // initState reads these three fields to resend weather after a connection.
        weather = info;
        temp = currTmep;
        codeInt = code;
    }

    public void SendWeather2Device(WeatherFutureEntity info) {
        Slog.d("SendWeather2Device 1");
        // Stores the forecast with -1 for temperature and code, which sends initState's resend to
        // this form. It then returns while disconnected, before any work.
        setWeather(info, -1, -1);
        if (!getBleConnectState())
            return;
        List<WeatherFutureEntity.ListBean> list = info.getList();
        if (list == null) {
            return;
        }
        //天气信息只要七天的信息
        if (list.size() > 8)
            list = list.subList(0, 7);
        //获取当前天气最大温度与最小温度
        int maxtemp = (int) Math.rint(list.get(0).getMain().getTemp_max());
        int mintemp = (int) Math.rint(list.get(0).getMain().getTemp_min());

        List<WeatherForecast> weatherForecast = new ArrayList<>();
        for (WeatherFutureEntity.ListBean listBean : list) {

            WeatherFutureEntity.ListBean.MainBean mainBean = listBean.getMain();
            Slog.d("main2 = " + mainBean);
            if (mainBean.getTemp_max() >= maxtemp) {
                maxtemp = (int) mainBean.getTemp_max();
            }
            if (mainBean.getTemp_min() <= mintemp) {
                mintemp = (int) mainBean.getTemp_max();
            }
            final WeatherForecast forecast = new WeatherForecast();
            forecast.setHighTemperature((int) mainBean.getTemp_max()); // 未来 气温最高值
            forecast.setLowTemperature((int) mainBean.getTemp_min());  // 未来 气温最低值
            List<WeatherFutureEntity.ListBean.WeatherBean> weatherBean = listBean.getWeather();
            if (!weatherBean.isEmpty()) {
                int anInt = 0;
                int[][] weatherArrays = {Constants.BLE_WEATHER_SUNNY, Constants.BLE_WEATHER_OVERCAST,
                        Constants.BLE_WEATHER_RAIN, Constants.BLE_WEATHER_SNOW};
                for (int i = 0; i < weatherArrays.length; i++) {
                    int[] array = weatherArrays[i];
                    //取出天气分类
                    for (int j = 0; j < array.length; j++) {
                        if (array[j] == weatherBean.get(0).getId()) {
                            switch (i) {
                                case 0:
                                    anInt = 5;
                                    break;
                                case 1:
                                    anInt = 2;
                                    break;
                                case 2:
                                    anInt = 3;
                                    break;
                                case 3:
                                    anInt = 4;
                                    break;
                            }
                        }
                    }
                }
                forecast.setWeatherCode(anInt);
            }
            //返回获取的天气数据
            weatherForecast.add(forecast);

        }
        //当前天气
        int temp = (int) Math.rint(list.get(0).getMain().getTemp());


        if (getWristbandManager().getWristbandConfig().getWristbandVersion().isWeatherEnabled()) {
            String cityName = PreferencesHelper.getInstance().getWeatherCity();
            long currentTimeMillis = DateTools.millis();
            WeatherToday weatherToday = new WeatherToday();
            weatherToday.setCurrentTemperature(temp);
            getWristbandManager()
                    .setWeather(cityName, currentTimeMillis, weatherToday, weatherForecast)
                    .subscribe(new Action() {
                        @Override
                        public void run() {
                            Slog.d("发送天气");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Slog.d("发送天气失败  " + throwable);
                        }
                    });
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resends the language on any configuration change. getLanguageCode reads the stored
        // application language preference, not newConfig.
        initDeviceLanguage();//切换语言
        Slog.d("切换语言 ");
    }

    /**
     * Same stripping as getFitCloudProjctCode, but lower-cased and also saved.
     */
    public String getsaveFitCloudProjctCode() {
        String replaceAll = getWristbandManager().getWristbandConfig()
                .getWristbandVersion().getProject().replaceAll("^(0+)", "").toLowerCase();
        Slog.d("固件号 " + replaceAll.toLowerCase());
        PreferencesHelper.getInstance().setFitCloudProjctCode(
                replaceAll.toLowerCase());
        return replaceAll;
    }

    private byte getLanguageCode() {
        String Language = PreferencesHelper.getInstance().getApplicationSystemLanguage();
        byte code;
        // Checks run in order and the first substring found wins, so "zh_TW" gives 2 before the
        // plain "zh" test. Some pairs share a code, such as "it" and "iw" both giving 12. Anything
        // unmatched falls back to 3, the same as "en".
        if (Language.contains("TW") || Language.contains("HK")) {
            code = 2;
        } else if (Language.contains("zh")) {
            code = 1;
        } else if (Language.contains("en")) {
            code = 3;
        } else if (Language.contains("ja")) {
            code = 9;
        } else if (Language.contains("ko")) {
            code = 22;
        } else if (Language.contains("de")) {
            code = 4;
        } else if (Language.contains("fr")) {
            code = 8;
        } else if (Language.contains("es")) {
            code = 6;
        } else if (Language.contains("ar")) {
            code = 10;
        } else if (Language.contains("ru")) {
            code = 5;
        } else if (Language.contains("pl")) {
            code = 25;
        } else if (Language.contains("uk")) {
            code = 40;
        } else if (Language.contains("it") || Language.contains("iw")) {
            code = 12;
        } else if (Language.contains("nl")) {
            code = 11;
        } else if (Language.contains("hu")) {
            code = 20;
        } else if (Language.contains("sv") || Language.contains("th")) {
            code = 28;
        } else if (Language.contains("fi")) {
            code = 42;
        } else if (Language.contains("da")) {
            code = 16;
        } else if (Language.contains("no")) {
            code = 36;
        } else if (Language.contains("cs") || Language.contains("cz")) {
            code = 15;
        } else if (Language.contains("bg")) {
            code = 39;
        } else if (Language.contains("ro")) {
            code = 26;
        } else if (Language.contains("sk")) {
            code = 37;
        } else if (Language.contains("lv")) {
            code = 34;
        } else {
            code = 3;
        }
        return code;
    }

    public static boolean isInExitSleepMonitorTime() {
        Calendar calendar = Calendar.getInstance();
        // Minutes since midnight: 07:30 is 450, which is inside. The range 240 to 720 is
        // inclusive, so 12:00 (720) counts but 12:01 (721) does not.
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return time >= 240 && time <= 720;// 4:00 - 12:00
    }


    /**
     * Set by disBleConnect, then read and reset by the next deviceConnectFail.
     */
    private boolean isHandDisconnect = false; //主动断开
    private boolean isHandConnect = false;

    private void deviceConnectFail() {
        Slog.d("蓝牙连接断开  " + isHandDisconnect + "  prefer   " + PreferencesHelper.getInstance().isHandDisconnect());
        // Reconnects only when the disconnect was not requested by hand and a device was bound.
        // bluetoothDevice is then cleared, so a repeated DISCONNECTED without a new bindBle does
        // not reconnect again.
        if (!isHandDisconnect && bluetoothDevice != null) {
            reConnection(true);
        } else {
            openForegroundService(UIUtils.getString(R.string.setting_disconnected));
            Slog.d("仿苹果断开连接");
        }
        bluetoothDevice = null;
        isHandDisconnect = false;
        Slog.d("ConnectionState.DISCONNECTED");
        CallbackBleConnect.getInstance().callbackConnectFail();
        isConnection = false;
    }

    /**
     * 蓝牙运动模式转换为 FitCloud 运动模式
     *
     * @param index
     * @return
     */
    public static int BleSportModelToFitModel(int index) {
        // Maps 11 to 1, 2 to 5, 3 to 9 and 4 to 17. Every other index, such as 7, gives 13.
        switch (index) {
            case 11:
                return 1;
            case 2:
                return 5;
            case 3:
                return 9;
            case 4:
                return 17;
        }

        return 13;
    }


}
