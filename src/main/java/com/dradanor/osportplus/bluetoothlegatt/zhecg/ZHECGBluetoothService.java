/*
 * Runs as a started Android service that manages the app's side of a bracelet Bluetooth link
 * through a shared ZhBraceletService, which is fetched lazily from the application. onCreate
 * builds the presenter and registers for phone notifications. About one second later it attaches
 * the connection and data listeners and tries to reconnect if the link is down. Data arriving from
 * the device goes to the presenter, while incoming SMS and calls are turned into remind commands.
 * Settings, alarm, weather and language calls are translated into SDK calls, and each is skipped
 * when no bracelet service is available. The static getInstance starts the service on demand, but
 * it only returns an instance once onCreate has run.
 */
package com.dradanor.osportplus.bluetoothlegatt.zhecg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.CallbackNotificationManager;
import com.dradanor.osportplus.inteface.NotificationListener;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.OffMotionModleInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WeatherInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import data.greendao.bean.BLERemind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ZHECGBluetoothService extends BaseService implements ZHECGBTContract.Service {
    private static final String TAG = "ZHECGBluetoothService";
    /**
     * Receives every data callback from the performer listener. It is created in onCreate and can
     * be replaced through setPresenter.
     */
    private ZHECGBTContract.Presenter presenter;
    /**
     * Cached bracelet service. It stays null, and is looked up again on each getZhService call,
     * until the application returns one.
     */
    private ZhBraceletService mZhservice = null;
    /**
     * Set in onCreate and cleared by stopBleService. getInstance reads it to decide whether the
     * service must be started.
     */
    private static ZHECGBluetoothService serverInstance = null;
    /**
     * Application context captured when the class loads. It is used for the permission checks and
     * for the start and stop intents, so none of them depend on a live service instance.
     */
    private static final Context sContext = UIUtils.getContext();
    /**
     * Last known link state. It is refreshed only inside getBleConnectState when a bracelet
     * service exists, and otherwise keeps its previous value, which starts as false.
     */
    private boolean isConnection = false;
    /**
     * Filled from the device-info response. The weather senders only log when it is false and
     * still go on to send.
     */
    private boolean isSupportWeather = false;

    /**
     * Asks the SDK for the live state and caches it. Without a bracelet service it returns the
     * cached value instead.
     */
    public boolean getBleConnectState() {
        if (getZhService() != null) {
            isConnection = getZhService().getBleConnectState();
        }
        return isConnection;
    }

    /**
     * Lazy lookup. After the first non-null result, later calls reuse the cached reference and do
     * not ask the application again.
     */
    public ZhBraceletService getZhService() {
        if (mZhservice == null) {
            mZhservice = OsportApplication.getZhBraceletService();
        }
        return mZhservice;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance callers see this instance as soon as onCreate runs.
        serverInstance = this;
        OsportApplication.getInstance().openBleService();
        presenter = new ZHECGBluetoothPresenter();
        presenter.createStart();

        callbackNotificationManager=CallbackNotificationManager.getInstance();
        callbackNotificationManager.registerListener(notificationListener);

        // Listener registration and reconnection wait 1000 ms on the main-thread handler.
        // Connection or data callbacks the SDK fires before then do not reach this service's
        // listeners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getZhService() != null) {
                    // Copies the SDK's getTaiWan value into the BleRaise preference, so the app
                    // setting reflects the bracelet service each time this service starts.
                    PreferencesHelper.getInstance().setBleRaise(getZhService().getTaiWan());
                    getZhService().addConnectorListener(mConnectorListener);
                    getZhService().addSimplePerformerListenerLis(mPerformerListener);
                    // A reconnect is attempted only when the SDK reports that the link is down.
                    if (!getZhService().getBleConnectState()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 及以上
                            // The check uses &&, so the method returns without connecting only
                            // when both the connect and the scan permission are denied. If just
                            // one of them is granted, tryConnectDevice still runs.
                            if (ActivityCompat.checkSelfPermission(sContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(sContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            getZhService().tryConnectDevice();
                        } else {
                            getZhService().tryConnectDevice();
                        }
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops receiving SMS and call events. The SDK listeners are removed afterwards, and only
        // when a bracelet service can be reached.
        callbackNotificationManager.unregisterListener(notificationListener);
        if (mConnectorListener != null && getZhService() != null) {
            getZhService().removeConnectorListener(mConnectorListener);
            getZhService().removeSimplePerformerListenerLis(mPerformerListener);
        }
    }

    /**
     * Last device handed to BindBle. onConnect reads it to save the device name and address once
     * the link is actually up.
     */
    private BleDeviceWrapper deviceWrapper;

    /**
     * Saves the address and then binds. A wrapper whose address is the empty string is ignored,
     * and the device name is saved only later, in onConnect.
     */
    public void BindBle(BleDeviceWrapper mBleDeviceDevice) {
        if (getZhService() != null) {
            if (!mBleDeviceDevice.getDeviceAddress().equals("")) {
                PreferencesHelper.getInstance().setDeviceAddress(mBleDeviceDevice.getDeviceAddress());
                deviceWrapper=mBleDeviceDevice;
                getZhService().BindDevice(mBleDeviceDevice);
            }
        }
    }

    public void findDevice() {
        if (getZhService() != null) {
            getZhService().findDevice();
            Slog.d("查找设备 ");
        }
    }

    /**
     * Unbinds through the SDK rather than just dropping the link.
     */
    public void disBleConnect() {
        if (getZhService() != null) {
            getZhService().UnBindDevice();
        }
    }

    //同步时间
    public void syncTime() {
        if (getZhService() != null) {
            // The language is sent before the time sync, so both reach the bracelet in the same
            // step.
            setLanguage();
            getZhService().syncTime();
        }
    }

    public void saveUserInfo(UserInfo mUserInfo) {
        if (getZhService() != null) {
            getZhService().setUserInfo(mUserInfo);
        }
    }

    //恢复出厂设置
    public void restoreFactory() {
        if (getZhService() != null) {
            getZhService().restore_factory();
        }
    }

    /**
     * Starting a service is asynchronous, so the call that triggers the start returns null.
     * Callers receive the instance only after onCreate has set serverInstance.
     */
    public static ZHECGBluetoothService getInstance() {
        if (serverInstance == null) {
            startService();
        }
        return serverInstance;
    }

    private static void startService() {
        Intent intent = new Intent(sContext, ZHECGBluetoothService.class);
        // From Android O the service is started in the foreground. onStartCommand then calls
        // openForegroundService, because the platform requires a service started this way to
        // promote itself to the foreground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sContext.startForegroundService(intent);
        } else {
            sContext.startService(intent);
        }
    }

    // 关闭服务
    public static void stopBleService() {
        // The static reference is cleared right away, so the next getInstance call starts a new
        // service.
        if (serverInstance != null) {
            Intent intent = new Intent(sContext, ZHECGBluetoothService.class);
            sContext.stopService(intent);
            serverInstance = null;
        }
    }

    /**
     * Binding is not supported. The service is only used in started form and reached through
     * getInstance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Pairs with the startForegroundService call in startService on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            openForegroundService();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setPresenter(ZHECGBTContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * On connect, it reports success to CallbackBleConnect, resends the language, runs the SDK
     * initialisation, clears the first-connect flag and saves the bound device's name and address
     * if BindBle supplied one. A failure is only reported, and a disconnect has no effect.
     */
    private ConnectorListener mConnectorListener = new ConnectorListener() {
        @Override
        public void onConnect() {
            //连接成功
            CallbackBleConnect.getInstance().callbackConnectSuccess();
            setLanguage();
            ZHECGInitialization.initZh();
            PreferencesHelper.getInstance().setZhFirst(false);
            if (deviceWrapper!=null){
                PreferencesHelper.getInstance().setDeviceName(deviceWrapper.getDeviceName());
                PreferencesHelper.getInstance().setDeviceAddress(deviceWrapper.getDeviceAddress());
            }
        }

        @Override
        public void onConnectFailed() {
            //连接失败
            CallbackBleConnect.getInstance().callbackConnectFail();
        }

        @Override
        public void onDisconnect() {
            //连接断开
        }
    };
    /**
     * Forwards every device response to the presenter, except three. A photo request triggers
     * remotelyPhotographed, and the offline-motion, find-phone and offline-start events are
     * ignored.
     */
    private SimplePerformerListener mPerformerListener = new SimplePerformerListener() {

        // The weather flag is updated before the presenter sees the device info, so any weather
        // send that the presenter starts already uses the new value.
        @Override
        public void onResponseDeviceInfo(DeviceInfo mDeviceInfo) {
            // 获取设备信息
            isSupportWeather=mDeviceInfo.isSupportWeather();
            Slog.d("onResponseDeviceInfo 是否支持天气 "+isSupportWeather);
            presenter.onResponseDeviceInfo(mDeviceInfo);
        }

        @Override
        public void onResponseMotionInfo(MotionInfo mMotionInfo) {
            presenter.onResponseMotionInfo(mMotionInfo);
        }

        @Override
        public void onResponseSleepInfo(SleepInfo mSleepInfo) {
            presenter.onResponseSleepInfo(mSleepInfo);
        }

        @Override
        public void onResponsePoHeartInfo(PoHeartInfo mPoHeartInfo) {
            presenter.onResponsePoHeartInfo(mPoHeartInfo);
        }

        @Override
        public void onResponseWoHeartInfo(WoHeartInfo mWoHeartInfo) {
            presenter.onResponseWoHeartInfo(mWoHeartInfo);
        }

        @Override
        public void onResponseComplete() {
            presenter.onResponseComplete();
        }

        @Override
        public void onResponsePhoto() {
            remotelyPhotographed();
        }

        @Override
        public void onResponseOffMotionModleInfo(List<OffMotionModleInfo> infos) {
        }

        @Override
        public void onResponseOffLineInfo(OffLineEcgInfo mOffLineEcgInfo) {
            presenter.onResponseOffLineInfo(mOffLineEcgInfo);
        }

        @Override
        public void onResponseOffLineEnd() {
            presenter.onResponseOffLineEnd();
        }

        @Override
        public void onResponseHeartInfo(HeartInfo heartInfo) {
            presenter.onResponseHeartInfo(heartInfo);
        }

        @Override
        public void onResponseEcgInfo(EcgInfo ecgInfo) {
            presenter.onResponseEcgInfo(ecgInfo);
        }

        @Override
        public void onResponsePpgInfo(PpgInfo ppgInfo) {
            presenter.onResponsePpgInfo(ppgInfo);
        }

        @Override
        public void onResponseFindPhone() {

        }
        @Override
        public void onResponseOffLineStart() {

        }
    };

    /**
     * Converts an SDK alarm into the stored reminder. The alarm flags are narrowed to one byte and
     * split into booleans, where index 0 becomes the on/off state and the remaining flags become a
     * string of 1s and 0s. For example, [true, true, false, false, false, false, false, true]
     * gives open = true and repeat = "1000001".
     */
    public BLERemind aData2bData(AlarmInfo alarmInfo) {
        BLERemind bleremind = new BLERemind();
        bleremind.setStartHour(alarmInfo.getAlarmtHour());//设置提醒小时
        bleremind.setStartMinute(alarmInfo.getAlarmtMin());//设置提醒分钟
        bleremind.setId((long) alarmInfo.getAlarmId());
        // Only the low 8 bits of the alarm data survive the byte cast.
        boolean[] bData = getCheckBoolean((byte) alarmInfo.getAlarmtData());
        // A missing or empty flag array yields null instead of a reminder, so callers must handle
        // a null result.
        if (bData == null || 0 == bData.length) {
            return null;
        }
        bleremind.setOpen(bData[0]);
        StringBuilder bdata = new StringBuilder();
        for (int i = 1; i < bData.length; i++) {//设置提醒重复
            if (bData[i]) {
                bdata.append(1);
            } else {
                bdata.append(0);
            }
        }
        bleremind.setRepeat(String.valueOf(bdata));
        return bleremind;
    }

    /**
     * Inverse of aData2bData. Index 0 takes the open flag and index i takes the digit at position
     * i-1 of the repeat string, and the result is packed by getCheckInt. The array has 8 slots, so
     * the repeat string may hold at most 7 characters. Each character must parse as an integer,
     * and any digit other than 1 means off.
     */
    public AlarmInfo bData2aData(BLERemind bleremind) {
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.setAlarmtHour(bleremind.getStartHour());//设置提醒小时
        alarmInfo.setAlarmtMin(bleremind.getStartMinute());//设置提醒分钟
        alarmInfo.setAlarmId(bleremind.getId().intValue());
        String bData = bleremind.getRepeat();
        boolean[] aData = new boolean[8];

        // Runs one step past the string length because slot 0 holds the open flag. For example,
        // "1000001" fills slots 0 to 7, while a shorter string leaves the trailing slots false.
        for (int i = 0; i < bData.length() + 1; i++) {
            if (i == 0) {
                aData[0] = bleremind.getOpen();
            } else {
                aData[i] = Integer.parseInt(bData.substring(i - 1, i)) == 1;
            }
        }
        // Without a bracelet service, getCheckInt returns -1, and that value is stored as the
        // alarm flags.
        alarmInfo.setAlarmtData(getCheckInt(aData));//设置提醒重复
        return alarmInfo;
    }

    //获取闹钟信息 按闹钟id排序
    public ArrayList<AlarmInfo> getAlarmData() {
        ArrayList<AlarmInfo> mAlarmInfo = null;
        if (getZhService() != null) {
            mAlarmInfo = getZhService().getAlarmData();
            if (mAlarmInfo.size() != 0) {
                Collections.sort(mAlarmInfo, new AlarmInfoSortById());
            }
        }
        return mAlarmInfo;
    }


    private NotificationListener notificationListener = new NotificationListener() {
        @Override
        public void smsReceive(String phoneNumber, String message) {
            // SMS content reaches the bracelet as "number:message" and is sent with notification
            // type 1.
            String bdata = phoneNumber + ":" + message;
            sendToDeviceNotification(1, "", bdata);
        }

        @Override
        public void callReceive(String callName) {
            // Incoming calls pass only the caller name, as notification type 0.
            sendToDeviceNotification(0, "", callName);
        }

        @Override
        public void callState(int state, String incomingNumber) {
            // Call-state changes are only logged and send nothing to the bracelet.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    //Idle
                    Log.d(TAG, "callState: 当前状态为挂断 ");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d(TAG, "callState: 当前状态为响铃 ");
                    break;
            }
        }

        @Override
        public void notificationReceive(String packName, String allMessage, String message) {

        }
    };
    private CallbackNotificationManager callbackNotificationManager;


    public static final int[] item_notiface_data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10,11};

    /**
     * Maps a notification to an SDK remind code. Type 0 (call) uses code 1 and type 1 (SMS) uses
     * code 4. Type 2 matches the package name by substring against nine packages in a fixed order,
     * mapping to codes 2, 3 and 5 to 11, and the first match wins. Any other type, or a type-2
     * package with no match, sends nothing.
     */
    public void sendToDeviceNotification(int type, String packageName, String bdata) {
        if (getZhService()==null){
            return;
        }
        //语音来电
        if (type == 0) {
            getZhService().setRemind(bdata, 1);
            return;
        }
        //短信
        if (type == 1) {
                getZhService().setRemind(bdata, 4);
                return;
        }
        if (type == 2) {
            //qq
            if (packageName.contains("com.tencent.mobileqq")) {
                    Slog.d("    text    " + bdata + "    BleConstant.NotifaceMsgQq   2");

                    getZhService().setRemind(bdata, 2);
                    return;
            }
            //微信
            if (packageName.contains("com.tencent.mm")) {
                    getZhService().setRemind(bdata, 3);
                    return;
            }
            //skype
            if (packageName.contains("com.skype.raider")) {
                    getZhService().setRemind(bdata, 5);
                    return;
            }
            //whatsapp
            if (packageName.contains("com.whatsapp")) {
                    getZhService().setRemind(bdata, 6);
                    return;
            }
            //脸书
            if (packageName.contains("com.facebook.katana")) {
                    getZhService().setRemind(bdata, 7);
                    return;
            }
            //linkedin
            if (packageName.contains("com.linkedin.android")) {
                    getZhService().setRemind(bdata, 8);
                    return;
            }
            //twitter
            if (packageName.contains("com.twitter.android")) {
                    getZhService().setRemind(bdata, 9);
                    return;
            }
            //Viber
            if (packageName.contains("com.viber.voip")) {
                    getZhService().setRemind(bdata, 10);
                    return;
            }
            //Line
            if (packageName.contains("jp.naver.line.android")) {
                    getZhService().setRemind(bdata, 11);
                    return;
            }
        }
    }

    public void saveRemindSendentary(SitInfo bean) {
        if (getZhService() != null) {
            getZhService().setSitInfo(bean);
        }
    }


    public void saveRemindDrink(DrinkInfo bean) {
        if (getZhService() != null) {
            getZhService().setDrinkInfo(bean);
        }
    }

    public void saveRemindDisturb(Boolean bean) {
        if (getZhService() != null) {
            getZhService().setNotDisturb(bean);
        }
    }


    public void saveRemindMedication(MedicalInfo bean) {
        if (getZhService() != null) {
            getZhService().setMedicalInfo(bean);
        }
    }

    public void saveTaiWan(boolean checktaiwan) {
        if (getZhService() != null) {
            getZhService().setTaiWan(checktaiwan);
        }
    }

    /**
     * Deletes by position in the freshly fetched, id-sorted alarm list rather than by alarm id.
     * Negative indexes are ignored.
     */
    public void deleteAlarmData(int index) {
        if (getZhService() != null && index >= 0) {
            getZhService().deleteAlarmData(getAlarmData(), index);
        }
    }

    /**
     * Uses the same sorted-list indexing as deleteAlarmData. It returns the SDK's updated list, or
     * null when there is no service, no alarm, or a negative index.
     */
    public ArrayList<AlarmInfo> updateAlarmData(AlarmInfo mAlarmInfo, int index) {
        if (getZhService() != null && mAlarmInfo != null && index >= 0) {
            return getZhService().updateAlarmData(getAlarmData(), mAlarmInfo, index);
        }
        return null;
    }

    public void saveAlarmData(ArrayList<AlarmInfo> mAlarmInfo) {
        if (getZhService() != null && mAlarmInfo != null) {
            getZhService().saveAlarmData(mAlarmInfo);
        }
    }

    public void addAlarmData(ArrayList<AlarmInfo> mAlarmInfo, AlarmInfo mAlarmInfo1) {
        if (getZhService() != null && mAlarmInfo != null && mAlarmInfo1 != null) {
            getZhService().addAlarmData(mAlarmInfo, mAlarmInfo1);
        }
    }

    public void setSportTarget(int target) {
        if (getZhService() != null) {
            getZhService().setSportTarget(target);
        }
    }

    /**
     * Falls back to a target of 1000 when no bracelet service exists.
     */
    public int getSportTarget() {
        if (getZhService() != null) {
            return getZhService().getSportTarget();
        }
        return 1000;
    }


    public SitInfo getSitInfo() {
        if (getZhService() != null) {
            return getZhService().getSitInfo();
        }
        return null;
    }

    public void setMedicalInfo(MedicalInfo mMeicalInfo) {
        if (getZhService() != null) {
            getZhService().setMedicalInfo(mMeicalInfo);
        }
    }

    public MedicalInfo getMedicalInfo() {
        if (getZhService() != null) {
            return getZhService().getMedicalInfo();
        }
        return null;
    }


    public void setMeetingInfo(MeetingInfo mMeetingInfo) {
        if (getZhService() != null) {
            Slog.d("下发会议提醒指令");
            getZhService().setMeetingInfo(mMeetingInfo);
        }
    }

    public MeetingInfo getMeetingInfo() {
        if (getZhService() != null) {
            return getZhService().getMeetingInfo();
        }
        return null;
    }


    public void setNotDisturb(boolean notDisturb) {
        if (getZhService() != null) {
            Slog.d("舟海下发了指令 " + notDisturb);
            getZhService().setNotDisturb(notDisturb);
        }
    }

    /**
     * Reports false when there is no bracelet service.
     */
    public boolean getNotDisturb() {
        if (getZhService() != null) {
            Boolean mNotDisturb = getZhService().getNotDisturb();
            Slog.d("获取当前 勿扰模式 ：" + mNotDisturb);
            return mNotDisturb;
        }
        return false;
    }


    public void setDrinkInfo(DrinkInfo mDrinkInfo) {
        if (getZhService() != null) {
            getZhService().setDrinkInfo(mDrinkInfo);
        }
    }

    public DrinkInfo getDrinkInfo() {
        if (getZhService() != null) {
            return getZhService().getDrinkInfo();
        }
        return null;
    }

    public void setSitInfo(SitInfo mSitInfo) {
        if (getZhService() != null) {
            getZhService().setSitInfo(mSitInfo);
        }
    }

    public boolean getPoHeart() {
        if (getZhService() != null) {
            return getZhService().getPoHeart();
        }
        return false;
    }

    public void setPoHeart(boolean heart) {
        if (getZhService() != null) {
            getZhService().setPoHeart(heart);
        }
    }

    /**
     * Returns null without a bracelet service; aData2bData checks for that before reading it.
     */
    public boolean[] getCheckBoolean(byte my_bootom) {
        if (getZhService() != null) {
            return getZhService().getCheckBoolean(my_bootom);
        }
        return null;
    }

    /**
     * -1 marks the case with no bracelet service. It is not a valid packed flag value from the
     * SDK.
     */
    public int getCheckInt(boolean[] bData) {
        if (getZhService() != null) {
            return getZhService().getCheckInt(bData);
        }
        return -1;
    }

    public void setMeasureInfo(MesureInfo measureInfo) {
        if (getZhService() != null) {
            getZhService().setMeasureInfo(measureInfo);
        }
    }

    public void setUserCalibration(UserCalibration measureInfo) {
        if (getZhService() != null) {
            getZhService().setUserCalibration(measureInfo);
        }
    }

    public void setTaiWan(boolean heartrat) {
        if (getZhService() != null) {
            getZhService().setTaiWan(heartrat);
        }
    }

    public void setPhoto(boolean photo) {
        if (getZhService() != null) {
            getZhService().setPhoto(photo);
        }
    }

    public void openMeasure() {
        if (getZhService() != null) {
            getZhService().openMeasurement();
        }
    }

    public void closeMeasure() {
        if (getZhService() != null) {
            getZhService().closeMeasurement();
        }
    }


    /**
     * Sends an action-only broadcast, with no extras, through the application context.
     */
    private void sendUIUpdateBroadcast(String receiverActionSteps) {

        Intent intent = new Intent();
        intent.setAction(receiverActionSteps);
        UIUtils.getContext().sendBroadcast(intent);
    }

    /**
     * Asks the SDK to put the bracelet into DFU mode, which is used for firmware updates.
     */
    public void EnterDfuMode() {
        if (getZhService() != null) {
            getZhService().enterDfu();
        }
    }


    //发送天气
    public void SendWeather2Device(WeatherFutureEntity weatherEntity) {
        if (!isSupportWeather){
            Slog.d("周海不支持天气的设备");
        }
        if (getZhService() == null) {
            return;
        }
        List<WeatherFutureEntity.ListBean> mListEntities = weatherEntity.getList();
        if (mListEntities == null) {
            return;
        }

        // Lists longer than 8 entries are cut to their first 7, because the end index of subList
        // is exclusive. A list of exactly 8 entries is kept whole.
        if (mListEntities.size() > 8) {
            mListEntities = mListEntities.subList(0, 7);
        }

        //计算获取最高温度 和最低温度
        double max_temperature = (int) Math.rint(mListEntities.get(0).getMain().getTemp_max());
        double min_temperature = (int) Math.rint(mListEntities.get(0).getMain().getTemp_min());

        for (WeatherFutureEntity.ListBean listEntity : mListEntities) {
            WeatherFutureEntity.ListBean.MainBean mMainBean = listEntity.getMain();
            if (mMainBean.getTemp_max() >= max_temperature) {
                max_temperature = mMainBean.getTemp_max();
            }
            if (mMainBean.getTemp_min() <= min_temperature) {
                min_temperature = mMainBean.getTemp_min();
            }

        }
        int max_t = (int) Math.rint(max_temperature);
        int min_t = (int) Math.rint(min_temperature);

        int temperature = (int) Math.rint(mListEntities.get(0).getMain().getTemp());
        List<WeatherFutureEntity.ListBean.WeatherBean> weathers = mListEntities.get(0).getWeather();

        List<WeatherInfo> mWeatherInfo = new ArrayList<>();

        int code_weather = 0;
        // Each condition of the first entry is looked up in four tables. Sunny maps to 0, overcast
        // to 2, rain to 6 and snow to 9, and every matching table entry adds one WeatherInfo. An
        // id found in no table adds nothing.
        for (WeatherFutureEntity.ListBean.WeatherBean mWeatherBean : weathers) {

            int[][] codes = new int[][]{
                    Constants.BLE_WEATHER_SUNNY,
                    Constants.BLE_WEATHER_OVERCAST,
                    Constants.BLE_WEATHER_RAIN,
                    Constants.BLE_WEATHER_SNOW,
            };
            for (int j = 0; j < codes.length; j++) {
                int[] aCode = codes[j];
                for (int k = 0; k < aCode.length; k++) {
                    if (aCode[k] == Integer.valueOf(mWeatherBean.getId())) {
                        switch (j) {
                            case 0:
                                code_weather = 0;
                                break;
                            case 1:
                                code_weather = 2;
                                break;
                            case 2:
                                code_weather = 6;
                                break;
                            case 3:
                                code_weather = 9;
                                break;
                        }
                        // The bracelet always gets a range at least one degree wide. For example,
                        // min 20 and max 20 become 19 and 20. After the first decrement the two
                        // values differ, so this happens at most once.
                        if (min_t == max_t) {
                            min_t--;
                        }

                        WeatherInfo mWeatherInfo1 = new WeatherInfo(DateTools.currentDate(), String.valueOf(code_weather), String.valueOf(temperature), String.valueOf(min_t), String.valueOf(max_t));
                        mWeatherInfo.add(mWeatherInfo1);
                    }
                }
            }
            // This call sits inside the condition loop. The list gathered so far is sent once per
            // condition of the first entry, and nothing is sent when that entry has no conditions.
            getZhService().setWatherInfo(mWeatherInfo);

        }
    }


    /**
     * Same range calculation as the one-argument overload. Here the current temperature and a
     * single condition code come from the arguments, and the list is sent once after the lookup,
     * even when the code matched no table and the list is empty.
     */
    public void SendWeather2Device(WeatherFutureEntity weatherEntity, double mTemper, int mcode) {

        if (!isSupportWeather){
            Slog.d("周海不支持天气的设备");
        }
        if (getZhService() == null) {
            return;
        }
        List<WeatherFutureEntity.ListBean> mListEntities = weatherEntity.getList();
        if (mListEntities == null) {
            return;
        }
        if (mListEntities.size() > 8) {
            mListEntities = mListEntities.subList(0, 7);
        }

        //计算获取最高温度 和最低温度
        double max_temperature = (int) Math.rint(mListEntities.get(0).getMain().getTemp_max());
        double min_temperature = (int) Math.rint(mListEntities.get(0).getMain().getTemp_min());

        for (WeatherFutureEntity.ListBean listEntity : mListEntities) {
            WeatherFutureEntity.ListBean.MainBean mMainBean = listEntity.getMain();
            if (mMainBean.getTemp_max() >= max_temperature) {
                max_temperature = mMainBean.getTemp_max();
            }
            if (mMainBean.getTemp_min() <= min_temperature) {
                min_temperature = mMainBean.getTemp_min();
            }
        }
        int max_t = (int) Math.rint(max_temperature);
        int min_t = (int) Math.rint(min_temperature);

        // Rounded with Math.rint, so 22.5 becomes 22 and 23.5 becomes 24, with ties going to the
        // even integer.
        int temperature = (int) Math.rint(mTemper);

        int[][] codes = new int[][]{
                Constants.BLE_WEATHER_SUNNY,
                Constants.BLE_WEATHER_OVERCAST,
                Constants.BLE_WEATHER_RAIN,
                Constants.BLE_WEATHER_SNOW,
        };
        List<WeatherInfo> mWeatherInfo = new ArrayList<>();
        int code_weather = 0;
        for (int j = 0; j < codes.length; j++) {
            int[] aCode = codes[j];
            for (int k = 0; k < aCode.length; k++) {
                if (aCode[k] == mcode) {
                    switch (j) {
                        case 0:
                            code_weather = 0;
                            break;
                        case 1:
                            code_weather = 2;
                            break;
                        case 2:
                            code_weather = 6;
                            break;
                        case 3:
                            code_weather = 9;
                            break;
                    }
                    if (min_t == max_t) {
                        min_t--;
                    }

                    WeatherInfo mWeatherInfo1 = new WeatherInfo(DateTools.currentDate().trim(), String.valueOf(code_weather), String.valueOf(temperature), String.valueOf(min_t), String.valueOf(max_t));
                    mWeatherInfo.add(mWeatherInfo1);
                }
            }
        }
        getZhService().setWatherInfo(mWeatherInfo);
    }

    /**
     * Uses no forecast list. The range, the current temperature and the condition code all come
     * from the arguments, and they go through the same table mapping and same-value widening
     * before one send.
     */
    public void SendWeather2Device(double max_temperature, double min_temperature,
                                   double mTemper, int mcode) {
        if (!isSupportWeather){
            Slog.d("周海不支持天气的设备");
        }
        if (getZhService() == null) {
            return;
        }

        // The range is rounded here, before the widening step, so 19.6 and 20.4 both become 20 and
        // the range is then widened to 19 to 20.
        int max_t = (int) Math.rint(max_temperature);
        int min_t = (int) Math.rint(min_temperature);

        int temperature = (int) Math.rint(mTemper);

        int[][] codes = new int[][]{
                Constants.BLE_WEATHER_SUNNY,
                Constants.BLE_WEATHER_OVERCAST,
                Constants.BLE_WEATHER_RAIN,
                Constants.BLE_WEATHER_SNOW,
        };
        List<WeatherInfo> mWeatherInfo = new ArrayList<>();
        int code_weather = 0;
        for (int j = 0; j < codes.length; j++) {
            int[] aCode = codes[j];
            for (int k = 0; k < aCode.length; k++) {
                if (aCode[k] == mcode) {
                    switch (j) {
                        case 0:
                            code_weather = 0;
                            break;
                        case 1:
                            code_weather = 2;
                            break;
                        case 2:
                            code_weather = 6;
                            break;
                        case 3:
                            code_weather = 9;
                            break;
                    }
                    if (min_t == max_t) {
                        min_t--;
                    }

                    WeatherInfo mWeatherInfo1 = new WeatherInfo(DateTools.currentDate().trim(), String.valueOf(code_weather), String.valueOf(temperature), String.valueOf(min_t), String.valueOf(max_t));
                    mWeatherInfo.add(mWeatherInfo1);
                }
            }
        }
        getZhService().setWatherInfo(mWeatherInfo);
    }

    /**
     * Maps the stored app language to a bracelet language code by substring matching, in order. TW
     * and HK are checked before zh, so "zh_TW" gives 2 while "zh_CN" gives 1. The pairs it/iw and
     * sv/th share a code, and any unmatched value falls back to 0, the same as en.
     */
    private int getLanguageCode() {
        String applicationSysLanguage = PreferencesHelper.getInstance().getApplicationSystemLanguage();

        int languageCode = 0;
        if (applicationSysLanguage.contains("TW") || applicationSysLanguage.contains("HK")) {
            languageCode = 2;
        } else if (applicationSysLanguage.contains("zh")) {
            languageCode = 1;
        } else if (applicationSysLanguage.contains("en")) {
            languageCode = 0;
        } else if (applicationSysLanguage.contains("ja")) {
            languageCode = 3;
        } else if (applicationSysLanguage.contains("ko")) {
            languageCode = 11;
        } else if (applicationSysLanguage.contains("de")) {
            languageCode = 5;
        } else if (applicationSysLanguage.contains("fr")) {
            languageCode = 4;
        } else if (applicationSysLanguage.contains("es")) {
            languageCode = 7;
        } else if (applicationSysLanguage.contains("pt")) {
            //葡萄牙语
            languageCode = 9;
        } else if (applicationSysLanguage.contains("ru")) {
            //俄语
            languageCode = 8;
        } else if (applicationSysLanguage.contains("pl")) {
            languageCode = 12;
        } else if (applicationSysLanguage.contains("it")|| applicationSysLanguage.contains("iw")) {
            languageCode = 6;
        } else if (applicationSysLanguage.contains("hu")) {
            languageCode = 16;
        } else if (applicationSysLanguage.contains("sv") || applicationSysLanguage.contains("th")) {
            languageCode = 13;
        } else if (applicationSysLanguage.contains("bg")) {
            languageCode = 15;
        } else if (applicationSysLanguage.contains("ro")) {
            languageCode = 14;
        } else {
            languageCode = 0;
        }
        return languageCode;
    }

    /**
     * Called after a connection, before each time sync and on every configuration change, so the
     * bracelet follows the app language without a separate step.
     */
    public void setLanguage() {
        if (getZhService() != null) {
            int languageCode = getLanguageCode();
            Slog.d(" ZHECG 下发语言代码  " + languageCode);
            getZhService().setLanguagen(languageCode);
        }
    }


    /**
     * Resends the language on any configuration change, not only on locale changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLanguage();
        Slog.d("语言切换改变  ");
    }

    /**
     * Orders alarms by ascending alarm id, for getAlarmData.
     */
    class AlarmInfoSortById implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            if (((AlarmInfo) o1).getAlarmId() > ((AlarmInfo) o2).getAlarmId()) {
                return 1;
            }
            return -1;
        }
    }


}
