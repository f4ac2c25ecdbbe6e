/*
 * Turns decoded replies from a Bluetooth wearable SDK into stored records and device commands.
 * receiveBTDada dispatches each action code to a handler that parses the payload. The handlers
 * save steps, sleep, heart rate, sport, GPS tracks, swim sessions, reminders and settings through
 * DBHelper and PreferencesHelper, then send broadcasts so screens can reload. The presenter also
 * runs the link lifecycle: createStart loads the profile and starts a reconnect search bounded by
 * a 20-minute timer, connect binds or resyncs, and disconnect forgets the device or searches
 * again. A-GPS data is downloaded, split into 100-byte packets and sent one packet per device
 * acknowledgement. createStart has to run first, since it creates preferencesHelper, db and
 * hrList.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.badoo.mobile.util.WeakHandler;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.AgpsStateEvent;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bean.BondState;
import com.dradanor.osportplus.bean.ForthwithHREvent;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.event.MessageEvent;
import com.dradanor.osportplus.function.firmware.ota.bean.OTAVersion;
import com.dradanor.osportplus.function.firmware.ota.service.OTAService;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.IFirmwareInfoListener;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.thread.CachedThreadProxy;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.BLEHeartRate;
import data.greendao.bean.BLERemind;
import data.greendao.bean.BLESleep;
import data.greendao.bean.BLESteps;
import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.BLERemindDao;
import data.greendao.dao.BLESleepDao;
import data.greendao.dao.BLEStepsDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.BleSwimDao;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BluetoothServicePresenter implements BluetoothServiceContract.Presenter {

    private static final String TAG = "BluetoothServiceP";

    // 步数历史数据 未同步
    private static ArrayList<String> arrHistory;
    /**
     * Both lists are rebuilt by setHistoryUnsynchronizedDate, each entry a day written as
     * "yyyy-MM-dd-00-00-00". arrHistory holds the days, among today and the six before it, that
     * lack intact hourly step rows. arrSleepHistory holds the days that have no sleep row at all.
     * They are static, so every presenter instance shares them, and synchronizedHistoryData sends
     * one request per entry.
     */
    private static ArrayList<String> arrSleepHistory;

    /**
     * Single static slot filled by registerFirmwareListener; firmwareInfoReturn hands it the raw
     * firmware payload, and a null slot is skipped.
     */
    private static IFirmwareInfoListener iFirmwareInfoListener;
    /**
     * Delay before the reconnect search is stopped: 1000 × 60 × 20 = 1,200,000 ms. It is public,
     * static and not final, so a change applies to the next timer that stopReconnectTimer creates.
     */
    public static int stopSearchTime = 1000 * 60 * 20; // 超时时间 20分钟
    private BluetoothServiceContract.Service btService;
    /**
     * Set from firmware info. Only the value 4 lets action 0x11 start the firmware step, so that
     * path stays closed while the field is still 0 before any firmware info has arrived.
     */
    private int braceletType;
    /**
     * Firmware version with its first character dropped, as stored by firmwareInfoReturn;
     * checkLastVersion puts a "V" back in front for the server request.
     */
    private String version;
    /**
     * Created once in createStart; the write helpers call db directly, so they need createStart to
     * have run before any reply arrives.
     */
    private DBHelper db = null;
    private PreferencesHelper preferencesHelper;
    /**
     * goalSteps, gender, weight and height are loaded by getBleInfo and sent to the device by
     * settingInfo_a2d; gender also picks the step-length factor in both distance formulas.
     */
    private int goalSteps = 0;
    private int gender = 0;
    private int weight = 0;
    private int height = 0;
    /**
     * Profile id used as a filter in the step, sleep and heart-rate queries, so rows saved under
     * another mid are not seen as existing.
     */
    private String mid = "";
    /**
     * Address of the bound device: the key most saved rows carry and most duplicate checks filter
     * on. bindingReturn replaces it and getBleInfo reads it back from preferences.
     */
    private String deviceAddress = "";
    /**
     * Starts true so bleAutoReconnection does not search before getBleInfo has read the stored
     * value.
     */
    private boolean isHandDisconnect = true;
    /**
     * Tracks the live link: connect sets it and disconnect clears it, and both write the same
     * value to preferences.
     */
    private boolean isConnect = false;
    /**
     * In-memory copy of the stored binding flag. searchAutoReconnection reconnects only while it
     * is true, and disconnect(true) clears this copy without touching the stored flag.
     */
    private boolean isBindingSuccess = false;
    /**
     * Timer that ends the reconnect search after stopSearchTime. Each new search cancels the
     * previous one before stopReconnectTimer replaces it, and onDestroy cancels it.
     */
    private Timer stopSearchReconnectTimer;
    /**
     * Shared by the stop-search timer, searchAutoReconnection and the live heart-rate averaging;
     * its callback reads btService and hrList only when a message arrives.
     */
    private WeakHandler handler;
    /**
     * Handler message codes: WHAT_STOP_SEARCH ends the reconnect search, CURR_FORTHWITH_HR
     * averages and saves the collected heart readings.
     */
    private final int WHAT_STOP_SEARCH = 0;      //  搜索蓝牙超时
    private final int CURR_FORTHWITH_HR = 1;      //  即时心率结果
    /**
     * A-GPS transfer state set by getFlash_data: pack_Sum is the count of full 100-byte packets,
     * pack_remainder the bytes after them, and pack_index the first packet to send. Later packets
     * take their count and index from the device acknowledgement instead, while sendFlash_data
     * keeps reading pack_remainder from here.
     */
    private int pack_Sum = 0;
    private int pack_remainder = 0;
    private int pack_index = 0;

    /**
     * Live heart readings waiting to be averaged. createStart creates it, receiveBTDada fills it
     * and the handler empties it after each average.
     */
    private ArrayList<Integer> hrList;
    /**
     * 适配号
     */
    private int platformCode = 0;

    /**
     * Builds the handler first, then stores btService and registers the presenter through
     * setPresenter, so the service can call back as soon as the constructor returns. The callback
     * uses btService and hrList only when a message is handled, by which time the constructor and
     * createStart have set them.
     */
    public BluetoothServicePresenter(BluetoothServiceContract.Service moduleManageFragment) {
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_STOP_SEARCH:
                        // Runs for both the 20-minute timeout and a found device. The timer is
                        // cancelled so it cannot fire a second stop after a device was found.
                        btService.bluetoothOperation(new BluetoothOperation(false, false));
                        if (stopSearchReconnectTimer != null) {
                            stopSearchReconnectTimer.cancel();
                        }
                        break;
                    case CURR_FORTHWITH_HR:
                        // Average of the last burst in integer arithmetic: 72, 75 and 77 sum to
                        // 224, and 224 / 3 gives 74 with the fraction dropped. The message is only
                        // posted right after a reading is added, which keeps the divisor above
                        // zero.
                        Integer sum = 0;
                        for(Integer num : hrList){
                            sum += num;
                        }
                        Integer avg = sum/hrList.size();
                        forthwithHRDataReturn(avg);
                        Slog.d("心率检测完成 本次数值   " + avg);
                        // Emptied so the next burst of readings is averaged on its own.
                        hrList.clear();
                        break;
                }
                return false;
            }
        });
        this.btService = moduleManageFragment;
        moduleManageFragment.setPresenter(this);
    }

    private int flash_pack_size = 100 + 69;

    /**
     * Order matters here. preferencesHelper must exist before getBleInfo, which does nothing while
     * it is null. The profile and stored state must be loaded before bleAutoReconnection checks
     * them. hrList is created last, so any live heart reading that arrives before it is dropped by
     * the null check in receiveBTDada.
     */
    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        // The database helper is fetched only once, so a second createStart keeps the same db.
        if (null == db) db = DBHelper.getInstance(UIUtils.getContext());
        // 获取蓝牙需要的信息
        getBleInfo();

        // 自动重连设备
        bleAutoReconnection();

        // Until this line the heart-rate branch of receiveBTDada skips every reading, including
        // the event it would post.
        hrList = new ArrayList<>();
    }

    /**
     * Loads profile and link state from preferences into fields. Weight and height are stored as
     * text: the part before the first "-" is parsed, so "70-kg" gives 70. Apostrophes are removed
     * from height, so "5'10" becomes 510. A part that is not a number throws NumberFormatException
     * out of createStart.
     */
    private void getBleInfo() {
        if (preferencesHelper != null) {
            gender = preferencesHelper.getGender();
            String weightStr = preferencesHelper.getWeightStr();
            String heightStr = preferencesHelper.getHeightStr();
            weight = Integer.valueOf(weightStr.split("-")[0].trim());
            height = Integer.valueOf(heightStr.split("-")[0].replace("'", "").trim());
            goalSteps = preferencesHelper.getGoalSteps();
            mid = preferencesHelper.getMidStr();
            isHandDisconnect = preferencesHelper.isHandDisconnect();
            deviceAddress = preferencesHelper.getDeviceAddress();
            isBindingSuccess = preferencesHelper.isBindingSuccess();
            // The stored DFU state is cleared on every start.
            preferencesHelper.setDFUState(false);
        }
    }

    /**
     * Cancels the reconnect timer so its task cannot post a stop message after the presenter is
     * torn down.
     */
    @Override
    public void onDestroy() {
        if (stopSearchReconnectTimer != null) {
            stopSearchReconnectTimer.cancel();
        }
    }

    /**
     * SDK返回
     *
     * @param action
     * @param status
     * @param object
     */
    @Override
    public void receiveBTDada(int action, boolean status, Object... object) {

        // Entry point for SDK replies: each action code is compared in turn and routed to one
        // handler, and a code that matches no branch is ignored. The hex parse reads the decimal
        // digits of action as hexadecimal. That parse is zero only when action is 0, so this first
        // branch takes action 0 and 17061376.
        if (0 == Integer.parseInt(String.valueOf(action), 16)
                || 17061376 == action) {
            // 授权命令
            receivingBondauth(status, object);
        } else if (0x02 == action) {
            // 发送AGPS数据开始命令返回
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            // As in most payload branches below (all but the auth and packet-ack ones), the guard
            // above returns when the SDK puts an empty string in object[0], so the handler only
            // receives payloads it can cast.
            Slog.d("发送Flash数据开始命令返回");
            // Mode 0 in this reply starts the A-GPS download; other modes leave it.
            receivingFlashDataResponseReturn(status, object);

        } else if (0x13 == action) {
            // 固件信息返回
            Slog.d("固件信息返回  ");
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            // Firmware info fills version, braceletType and platformCode, which the auth check,
            // the 0x11 branch and the no-GPS distance formula depend on.
            firmwareInfoReturn(status, object);
        } else if (-84 == action) {
            // 即时计步
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            // Live totals replace today's summary row rather than adding to it.
            forthwithStepReturn(status, object);
        } else if (-85 == action) {
            // 即时心率
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            // The cast needs an Integer payload and zero readings are dropped. Each reading is
            // posted to subscribers at once and also joins the batch that will be averaged and
            // saved.
            if (status) {
                int hr = (int) object[0];
                if ( hr == 0) return;
                if (hrList != null && handler != null) {
                    EventBus.getDefault().post(new ForthwithHREvent(hr, DateTools.getCurDateStr("HH:mm")));
                    Slog.d("接收手表心率：    " + hr);
                    // 多个数据取平均值
                    handler.removeMessages(CURR_FORTHWITH_HR);
                    hrList.add(hr);
                    handler.sendEmptyMessageDelayed(CURR_FORTHWITH_HR, 3000);
                }
            }

        } else if (0x45 == action) {
            // 绑定设备
            bindingReturn(status);
        } else if (0x20 == action) {
            // 设置同步时间
            timeSettingReturn(status);
        } else if (0x23 == action) {
            // 设置用户信息
            userInfoSettingReturn(status);
        } else if (0x27 == action) {
            // 通用设置
            systemSettingReturn(status);
        } else if (0x2F == action) {
            // 设备设置信息
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            braceletSettingReturn(status, object);
        } else if (0x41 == action) {
            // 设备返回电量信息
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            braceletElecReturn(status, object);
        } else if (-93 == action) {
            // 历史 计步
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            historyStepsDataReturn(status, object);
        } else if (-94 == action) {
            // 历史 睡眠
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            historySleepDataReturn(status, object);

        } else if (-92 == action) {
            // 历史 心率
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            historyHRDataReturn(status, object);

        } else if (-91 == action || -73 == action) {
            // 历史 运动
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            // The payload's runtime type chooses the table: a single HashMap is one GPS session, a
            // List holds plain sessions, and anything else is ignored.
            if (object[0] instanceof HashMap) {
                historyGPSSportDataReturn(status, object);
            } else if (object[0] instanceof List) {
                historySportDataReturn(status, object);
            }
        } else if (-74 == action) {
            // 游泳数据
            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            swimmingDataReturn(status, object);
        } else if (0x25 == action || 0x28 == action || 0x64 == action || -110 == action || 0x21 == action) {

        } else if (0x51 == action) {
            // 手环查找手机
            BLEBluetoothService.getInstance().findPhoneApplyRing();
        } else if (17629696 == action) {
            // 关闭拨打电话
            FindPhoneAndCall.getInstance(UIUtils.getContext()).setEndCall();
        } else if (0x11 == action) {
            // Only braceletType 4 reacts; the field is 0 until firmware info has been received.
            if (braceletType == 4) {
                BLEBluetoothService.getInstance().startBkFirmware();
            }
        } else if (0x01 == action) {

        } else if (0x46 == action || 0x47 == action) {
            /**
             *  遥控拍照
             */
            if (!PreferencesHelper.getInstance().getPhoneRequireExit()) {
                // A set phone-exit flag swallows one camera action: the flag is cleared instead of
                // a photo being taken or the camera being opened.
                Slog.d("    remotelyPhotographed");
                remotelyPhotographed();
            } else {
                PreferencesHelper.getInstance().setPhoneRequireExit(false);
                Slog.d("    PreferencesHelper.getInstance().setPhoneRequireExit(false);  ");
            }
        } else if (0x48 == action) {
            //  手环关闭相机
            PreferencesHelper.getInstance().setDeviceRequireExit(true);
            // Unlike the photo branch, this path reads no payload; the device-exit flag is stored
            // first, then a local broadcast asks the camera screen to close.
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(
                    new Intent(CameraActivity.ACTION_FINISH));
        } else if (0x06 == action) {
            //  flash数据 版本号返回

            if (object[0] instanceof String
                    && UtilTools.isNullOrEmpty(object[0])) return;
            receivingFlashDataVersion(status, object);
        } else if (0x04 == action) {
            //  FLASH数据包 接收返回
            if (object != null && object.length >= 3) {
                // Packet acknowledgement holding [packet count, index, success]. The count passed
                // on is the device's value, not pack_Sum.
                int pack_sum = (int) object[0];
                int pack_index = (int) object[1];
                boolean success = (boolean) object[2];
                Slog.d("agps  数据接收返回   pack_sum  " + pack_sum);
                Slog.d("agps  数据接收返回   pack_index  " + pack_index);
                Slog.d("agps  数据接收返回   success  " + success);
                // A success moves to the next packet and a failure resends the same one: (30, 4,
                // true) sends packet 5, while (30, 4, false) sends packet 4 again.
                sendFlash_data(pack_sum, success ? pack_index + 1 : pack_index);

            }
        }
    }

    /**
     * A missing payload and a false flag are both failures: BondState(2) is posted and a failed
     * connect reported. True posts BondState(1) and starts the device's init sequence;
     * firmwareInfoReturn posts BondState(0) when it asks for this check.
     */
    private void receivingBondauth(boolean status, Object[] object) {
        // 授权命令
        Slog.d("授权返回  ");
        if (object == null || object[0] == null) {
            Slog.d("授权返回数据错误");
            EventBus.getDefault().post(new BondState(2));
            CallbackBleConnect.getInstance().callbackConnectFail();
            return;
        }
        // Needs a Boolean in the first slot; any other type throws ClassCastException.
        boolean isSuccess = (boolean) object[0];
        Slog.d("授权是否成功  " + isSuccess);
        if (isSuccess) {
            //   启动主动读取
            BLEBluetoothService.getInstance().initState();
            EventBus.getDefault().post(new BondState(1));
        } else {
            Slog.d("授权失败  " + isSuccess);
            EventBus.getDefault().post(new BondState(2));
            CallbackBleConnect.getInstance().callbackConnectFail();
        }
    }

    /**
     * Marks the link as up in both fields and preferences, then resyncs a bound device or binds a
     * new one. A bound phone accepts only the device whose address equals the stored
     * deviceAddress; a missing or different device is dropped. An unbound phone binds only when
     * handconnected is true, and sends nothing otherwise.
     */
    @Override
    public void connect(boolean handconnected) {
        // 连接设备后 绑定
        isConnect = true;
        isHandDisconnect = false;

        preferencesHelper.setConnect(true);
        preferencesHelper.setHandDisconnect(false);
        // 是否绑定
        isBindingSuccess = preferencesHelper.isBindingSuccess();
        Slog.d("isBindingSuccess  " + isBindingSuccess);
        // 判断是否绑定
        if (isBindingSuccess) {
            // 绑定成功 直接同步蓝牙信息
            if (btService.getConnectDevice() == null
                    || !btService.getConnectDevice().getAddress().equals(deviceAddress)) {
                btService.btHandDisconnect();
            } else {
                Slog.d("同步信息到手环 ");
                // Address matches: time, system settings and profile are pushed, then history is
                // requested.
                settingInfo_a2d();
            }

        } else {
            // 手机设置连接绑定
            if (handconnected) {
                // bindingReturn runs first so the address and name are saved before the bind
                // command is queued. It needs getConnectDevice to return the linked device.
                bindingReturn(true);
                BLEBluetoothManager.getInstance();
                byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_setBindDevice_pack();
                btService.bluetoothOperation(new BluetoothOperation(data));
            }
        }
    }

    /**
     * A user disconnect forgets the device: address and name are cleared and the in-memory binding
     * flag dropped. With an empty stored address bleAutoReconnection will not search again. Any
     * other drop, with the adapter on, stops the current search and waits 200 ms on the calling
     * thread. It then starts a fresh reconnect search with a new 20-minute timer.
     */
    @Override
    public void disconnect(boolean handDisconnect) {
        isConnect = false;
        isHandDisconnect = handDisconnect;
        preferencesHelper.setConnect(false);
        preferencesHelper.setHandDisconnect(handDisconnect);
        if (handDisconnect) {
            isBindingSuccess = false;
            preferencesHelper.setDeviceAddress("");
            preferencesHelper.setDeviceName("");

        } else {
            // Without an adapter, or with it off, the link stays down and no search starts.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    if (!isConnect) {
                        btService.bluetoothOperation(new BluetoothOperation(false, false));
                        try {
                            Thread.sleep(200);
                            bleAutoReconnection();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // 搜索到设备时 重新连接
    @Override
    public void searchAutoReconnection(BluetoothDevice device) {
        // Scan results matter only for the bound address while isBindingSuccess is true. The stop
        // message is posted to the handler, so the search stop and timer cancel may run after the
        // connect request below is issued.
        if (deviceAddress.equals(device.getAddress()) && isBindingSuccess) {
            Message message = new Message();
            message.what = WHAT_STOP_SEARCH;
            handler.sendMessage(message);
            Slog.d("搜索到指定的设备   ");
            btService.bluetoothOperation(new BluetoothOperation(false,device));
        }
    }

    /**
     * 自动重连
     */
    private void bleAutoReconnection() {
        // Starts a reconnect search only when the adapter exists and is on, the user did not
        // disconnect by hand, an address is stored and the stored binding flag is set. Otherwise
        // nothing happens, timer included. The old timer is cancelled before a new one is made, so
        // one stop is pending per search.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                if (!isHandDisconnect
                        && !PreferencesHelper.getInstance().getDeviceAddress().equals("")
                        && PreferencesHelper.getInstance().isBindingSuccess()) {
                    if (null != btService) {
                        Slog.d("自动重连   PreferencesHelper.getInstance().isBindingSuccess()  " + PreferencesHelper.getInstance().isBindingSuccess());
                        Slog.d("PreferencesHelper.getInstance().getDeviceAddress()  " + PreferencesHelper.getInstance().getDeviceAddress());
                        // This only starts scanning; searchAutoReconnection connects once the
                        // bound address shows up in the results.
                        btService.bluetoothOperation(new BluetoothOperation(false, true));
                    }
                    if (stopSearchReconnectTimer != null) {
                        stopSearchReconnectTimer.cancel();
                    }
                    // 开启停止搜索的定时器
                    stopReconnectTimer();
                }
            }
        }
    }

    /**
     * The TimerTask runs on the Timer's own thread and only posts WHAT_STOP_SEARCH, so the stop
     * itself runs on the handler's thread. Each call makes a new Timer and relies on the caller to
     * cancel the old one.
     */
    private void stopReconnectTimer() {
        stopSearchReconnectTimer = new Timer();
        stopSearchReconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = WHAT_STOP_SEARCH;
                handler.sendMessage(message);
            }
        }, stopSearchTime);
    }

    @Override
    public void resumeStart() {
    }

    /**
     * Sends the device time, then language and time-format flag (true when the stored format is
     * 0), then the profile map, and finally requests history. The sex, weight, height and goal
     * values are the ones getBleInfo loaded, not read again here.
     */
    @Override
    public void settingInfo_a2d() {
        Slog.d("连接后用户信息同步到手环");
        Utils.setApplicationUIVersion(-70);
        HashMap<String, Object> data = new HashMap<>();
        data.put("sex", gender);
        data.put("weight", weight);
        data.put("height", height);
        data.put("goal", goalSteps);
        // 同步时间
        BLEBluetoothService.getInstance().sendTime();
        // 同步系统 语言 + 时间制
        byte[] sendCommand_data = BLEBluetoothManager.BLE_COMMAND_a2d_setSystemData_pack(
                BLEBluetoothManager.getLanguageMode(),
                PreferencesHelper.getInstance().getTimeFormat() == 0);
        Slog.d("同步语言 语言代码 +  " + BLEBluetoothManager.getLanguageMode() + "  时间制 " + PreferencesHelper.getInstance().getTimeFormat());
        // The system packet goes straight to the SDK manager, while the profile packet below goes
        // through btService.
        KCTBluetoothManager.getInstance().sendCommand_a2d(sendCommand_data, false);
        BLEBluetoothManager.getInstance();
        byte[] data_pack = BLEBluetoothManager.BLE_COMMAND_a2d_setInformation_pack(
                UIUtils.getContext(), data);
        btService.bluetoothOperation(new BluetoothOperation(data_pack));
        // 同步历史数据
        synchronizedHistoryData();
    }

    private void userInfoSettingReturn(boolean status) {

    }


    private void systemSettingReturn(boolean status) {

    }

    private void timeSettingReturn(boolean status) {

    }


    /**
     * On success the linked device's address, name and the binding flag are stored in fields and
     * preferences. On Android 12 and later the method returns first when BLUETOOTH_CONNECT is not
     * granted, since reading the device name needs it; nothing is stored then and the phone stays
     * unbound. Failure drops the link.
     */
    private void bindingReturn(boolean status) {
        // 绑定命令返回处理
        if (status) {
            Slog.d("  绑定命令返回处理  bindingReturn   " + status);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            isBindingSuccess = true;
            // Its address becomes the key for all later rows and duplicate checks.
            deviceAddress = btService.getConnectDevice().getAddress();
            preferencesHelper.setDeviceAddress(deviceAddress);
            preferencesHelper.setDeviceName(btService.getConnectDevice().getName());
            preferencesHelper.setBindingSuccess(isBindingSuccess);
        } else {
            btService.btHandDisconnect();
        }

    }

    /**
     * Saves the current time as "yyyy-MM-dd HH:mm" for the last sync; synchronizedHistoryData
     * calls it only when the link state is connected.
     */
    private void updataSynchroDate() {
        Slog.d("更新同步时间");
        String time = DateTools.getCurDateStr("yyyy-MM-dd HH:mm");
        // 更新到文件中
        preferencesHelper.setDeviceLastSynved(time);
    }

    /**
     * Positional payload: slot 0 is the alarm list and slot 3 the alert mode. Slot 1 goes to
     * writeSedentaryData, 4 to writeDisturbData, 5 to writeHeaartData, 7 to writeDrinkData and 9
     * to writeGesture. Slots 2, 6 and 8 are not read, and each cast throws ClassCastException if a
     * slot has another type.
     */
    private void braceletSettingReturn(boolean status, Object... object) {
        if (status) {
            Slog.d("设备设置信息返回 braceletSettingReturn ");
            List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) object[0];
            HashMap<String, Object> selected = (HashMap<String, Object>) object[1];

            int alertMode = (Integer) object[3];
            HashMap<String, Object> disturb = (HashMap<String, Object>) object[4];
            HashMap<String, Object> heart = (HashMap<String, Object>) object[5];
            HashMap<String, Object> drink = (HashMap<String, Object>) object[7];

            HashMap<String, Object> gesture = (HashMap<String, Object>) object[9];

            // 数据 新线程 写入数据库
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Slog.d("开启子线程核对");
                    // Alarm reconciliation reads and writes the database on its own thread, off
                    // the caller's.
                    writeBleRemindData(list);
                }
            }).start();
            // These writes run on the calling thread while the alarm thread may still be running.
            // They only touch rows with Remind true, and the alarm reconciliation only rows with
            // Remind false, so the two sets do not overlap.
            writeSedentaryData(selected);
            writeDisturbData(disturb);
            writeHeaartData(heart);
            writeDrinkData(drink);
            writeGesture(gesture);

            preferencesHelper.setBleAlertMode(alertMode);
        }

    }


    /**
     * The first slot is stored as the battery level, and the settings screen is then told to
     * refresh through a broadcast.
     */
    private void braceletElecReturn(boolean status, Object... object) {
        if (status) {
            int str_bracelet_elec = (int) object[0];
            int int_is_charging = (int) object[1];
            preferencesHelper.setDeviceBattery(str_bracelet_elec);
            //  通知设置页刷新电量
            sendUIUpdateBroadcast("com.dradanor.setting");
        }
    }

    /**
     * Stores the two gesture flags exactly as the device reported them.
     */
    private void writeGesture(HashMap<String, Object> gesture) {
        Boolean raise = (Boolean) gesture.get("raise");
        Boolean wrist = (Boolean) gesture.get("wrist");

        preferencesHelper.setBleRaise(raise);
        preferencesHelper.setBleWrist(wrist);
    }

    /**
     * Looks for a stored alarm equal to bleRemind in address, start hour, minute and repeat. A
     * match is removed from list and saved again with the device's open flag. Since matching
     * already needs equal hour, minute and repeat, the open flag is the only value that really
     * changes. The removal is the signal: writeBleRemindData compares the list size before and
     * after the call.
     */
    public void updateRemind(List<BLERemind> list, BLERemind bleRemind) {
        if (null == list || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            BLERemind db_bleRemind = list.get(i);

            if (db_bleRemind.getBleMac().equals(bleRemind.getBleMac()) &&
                    db_bleRemind.getStartHour().equals(bleRemind.getStartHour()) &&
                    db_bleRemind.getStartMinute().equals(bleRemind.getStartMinute())
                    && db_bleRemind.getRepeat().equals(bleRemind.getRepeat())) {
                list.remove(db_bleRemind);
                db_bleRemind.setOpen(bleRemind.getOpen());
                db_bleRemind.setStartHour(bleRemind.getStartHour());
                db_bleRemind.setStartMinute(bleRemind.getStartMinute());
                db_bleRemind.setRepeat(bleRemind.getRepeat());
                Slog.d("核对完成  存储数据 开关以手环为准  " + db_bleRemind.toString());
                DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(db_bleRemind);
            }

        }
    }

    /**
     * Reconciles the device's alarms with this device's stored alarms, the rows with Remind false.
     * An empty device list changes nothing. A list made only of placeholder slots pushes the
     * stored alarms to the device. Otherwise the device's valid alarms replace the stored ones.
     */
    private void writeBleRemindData(List<HashMap<String, Object>> list) {

        Slog.d("writeBleRemindData  保存ble闹钟");
        List<BLERemind> dbList = DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(this.deviceAddress))
                .where(BLERemindDao.Properties.Remind.eq(false))
                .build()
                .list();

        // Placeholder slots only decide whether the device has real alarms; they are never saved.
        List<BLERemind> invalidList = new ArrayList<BLERemind>();       //    无效数据
        List<BLERemind> effectiveList = new ArrayList<BLERemind>();     //    有效数据

        if (null == list || list.isEmpty()) {
            Slog.d("list 手环返回为空");
        } else {

            Slog.d("list  sizae " + list.size());
            Slog.d("dbList  sizae " + dbList.size());

            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> data = list.get(i);
                String repeat = (String) data.get("repeat");
                // Device and app keep the seven repeat characters in different order: the last one
                // moves to the front, so "abcdefg" is stored as "gabcdef". The string needs at
                // least seven characters.
                repeat = repeat.substring(6, 7) + repeat.substring(0, 6);
                boolean open = (boolean) data.get("enable");
                int hour = (int) data.get("hour");
                int minute = (int) data.get("minute");
                int type = (int) data.get("type");
                BLERemind bleRemind = new BLERemind();
                bleRemind.setRemind(false);
                bleRemind.setBleMac(this.deviceAddress);
                bleRemind.setDeviceType(PreferencesHelper.getInstance().getDeviceType());
                bleRemind.setOpen(open);
                bleRemind.setStartHour(hour);
                bleRemind.setStartMinute(minute);
                bleRemind.setRepeat(repeat);
                bleRemind.setType(type);

                Slog.d("获取闹钟数据内容   " + bleRemind.toString());
                // Two slot shapes count as empty: off, type 0, 00:00 with repeat "0000000", or
                // hour and minute both 0xFF (255). Every other slot is kept as a valid alarm.
                if (bleRemind.getOpen() == false && bleRemind.getType() == 0 && bleRemind.getStartHour() == 0
                        && bleRemind.getStartMinute() == 0 && bleRemind.getRepeat().equals("0000000")) {
                    Slog.d(" 存在无效数据  " + bleRemind.toString());
                    invalidList.add(bleRemind);
                } else if (bleRemind.getStartHour() == 0xFF && bleRemind.getStartMinute() == 0xFF) {
                    Slog.d(" 存在无效数据  " + bleRemind.toString());
                    invalidList.add(bleRemind);
                } else {
                    effectiveList.add(bleRemind);
                }

            }
            Slog.d("invalidList  " + invalidList.size() + "  list.size()  " + list.size());
            // Only placeholder slots came back, so the app's copy is pushed instead. Repeat
            // strings are rotated back ("gabcdef" becomes "abcdefg"), every entry gets type 1, and
            // the stored rows stay as they are. With no stored alarms, an empty list is sent.
            if (invalidList.size() >= list.size()) {
                //  全部是无效数据 重新设置手表闹钟

                List<HashMap<String, Object>> list_max = new ArrayList<>();

                if (dbList != null) {
                    for (int j = 0; j < dbList.size(); j++) {
                        BLERemind db_BLERemind = dbList.get(j);
                        String Str_repeat = db_BLERemind.getRepeat();
                        Str_repeat = Str_repeat.substring(1) + Str_repeat.substring(0, 1);
                        HashMap<String, Object> data_max = new HashMap<>();
                        Boolean isOpen = db_BLERemind.getOpen();
                        Integer int_hour = db_BLERemind.getStartHour();
                        Integer int_minute = db_BLERemind.getStartMinute();
                        int int_type = 1;
                        data_max.put("enable", isOpen);
                        data_max.put("hour", int_hour);
                        data_max.put("minute", int_minute);
                        data_max.put("repeat", Str_repeat);
                        data_max.put("type", int_type);
                        list_max.add(data_max);
                        Slog.d("发送闹钟  ");
                    }
                    // All stored alarms go out as one command through the service singleton rather
                    // than btService.
                    byte[] data_pack_remind = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(list_max);
                    BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(data_pack_remind));
                }

                return;
            }


            // 这种 手表有数据  app没有 保存
            if (dbList.size() <= 0) {
                // The phone has no alarms for this device, so every valid alarm from the device is
                // saved.
                Slog.d("手机没有闹钟 保存有效闹钟 start");

                Iterator<BLERemind> bleReminds = effectiveList.iterator();
                while (bleReminds.hasNext()) {
                    BLERemind bleRemind = bleReminds.next();
                    Slog.d("手机没有闹钟 " + bleRemind.toString());
                    DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
                }
                Slog.d("手环没有闹钟 保存有效闹钟  end");
            } else {
                // 这种 手表有数据  app有 检测 保存
                Slog.d("app有闹钟  effectiveList.size()  " + effectiveList.size());
                Slog.d("app有闹钟  dbList.size()  " + dbList.size());
                // Different counts: the device's list wins outright, the stored alarms are deleted
                // and the valid ones saved.
                if (effectiveList.size() != dbList.size()) {
                    Slog.d("如果手环闹钟与app闹钟数量不一致 ");
                    delAllRemind();
                    Iterator<BLERemind> bleReminds = effectiveList.iterator();
                    while (bleReminds.hasNext()) {
                        BLERemind bleRemind = bleReminds.next();
                        Slog.d("保存手环闹钟 " + bleRemind.toString());
                        DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
                    }
                } else {
                    // Equal counts: the stored rows are deleted, then each device alarm is matched
                    // against the in-memory dbList. A match saves the old row object again with
                    // the device's open flag; no match saves the device alarm as new. Stored
                    // [07:00, 08:00] against device [07:00 off, 09:00] keeps 07:00 switched off,
                    // adds 09:00 and loses 08:00.
                    Slog.d("如果手环闹钟与app闹钟数量一致   升级闹钟 ");

                    delAllRemind();
                    Slog.d("有效闹钟合集  effectiveList " + effectiveList.size());
                    Iterator<BLERemind> bleReminds = effectiveList.iterator();
                    while (bleReminds.hasNext()) {
                        BLERemind bleRemind = bleReminds.next();
                        int dbSizeBefore = dbList.size();
                        updateRemind(dbList, bleRemind);
                        if (dbList.size() == dbSizeBefore) {
                            DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
                        }
                    }

                }
            }
        }
    }

    /**
     * Deletes every alarm row (Remind false) for the address held in preferences, the same address
     * bindingReturn writes to the field.
     */
    private void delAllRemind() {
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress()))
                .where(BLERemindDao.Properties.Remind.eq(false))
                .build()
                .list();
        for (BLERemind bleRemind : list) {
            DBHelper.getInstance(UIUtils.getContext()).deleteBleRemind(bleRemind);
        }
    }

    /**
     * Replaces the single type 0 remind row: delRemind removes the old one and the device values
     * are saved. Start and end are stored as hours only, "time" becomes the interval, and the
     * repeat string is rotated like the alarms ("abcdefg" to "gabcdef").
     */
    private void writeSedentaryData(HashMap<String, Object> selected) {
        delRemind(0);
        boolean isOpen = (boolean) selected.get("enable");
        int int_start = (int) selected.get("start");
        int int_end = (int) selected.get("end");
        String Str_repeat = (String) selected.get("repeat");
        int int_time = (int) selected.get("time");
        int int_threshold = (int) selected.get("threshold");
        Str_repeat = Str_repeat.substring(6, 7) + Str_repeat.substring(0, 6);

        BLERemind bleRemind = new BLERemind();
        bleRemind.setBleMac(this.deviceAddress);
        bleRemind.setRemind(true);
        bleRemind.setType(0);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(int_start);
        bleRemind.setEndHour(int_end);
        bleRemind.setRepeat(Str_repeat);
        bleRemind.setInterval(int_time);
        bleRemind.setThreshold(int_threshold);
        db.saveBleRemind(bleRemind);
    }

    /**
     * Deletes the remind rows (Remind true) of one type for this device; each write method calls
     * it first, so a type keeps one row per address. Types used here: 0 by writeSedentaryData, 1
     * by writeHeaartData, 2 by writeDrinkData and 3 by writeDisturbData.
     */
    public void delRemind(int type) {
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext())
                .getBleRemindDao()
                .queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(this.deviceAddress.trim()))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(type))
                .build()
                .list();
        if (null == list || list.isEmpty()) {

        } else {
            for (int i = 0; i < list.size(); i++) {
                BLERemind bleRemind = list.get(i);
                DBHelper.getInstance(UIUtils.getContext()).deleteBleRemind(bleRemind);
            }
        }
    }

    /**
     * Type 3 row: start and end carry hours and minutes, with no repeat or interval.
     */
    private void writeDisturbData(HashMap<String, Object> selected) {
        delRemind(3);
        boolean isOpen = (boolean) selected.get("enable");
        int int_start_hour = (int) selected.get("startHour");
        int int_start_minute = (int) selected.get("startMin");
        int int_end_hour = (int) selected.get("endHour");
        int int_end_minute = (int) selected.get("endMin");

        BLERemind bleRemind = new BLERemind();
        bleRemind.setBleMac(this.deviceAddress);
        bleRemind.setRemind(true);
        bleRemind.setType(3);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(int_start_hour);
        bleRemind.setStartMinute(int_start_minute);
        bleRemind.setEndHour(int_end_hour);
        bleRemind.setEndMinute(int_end_minute);
        db.saveBleRemind(bleRemind);
    }

    /**
     * Type 1 row: start, end and an interval, with no repeat.
     */
    private void writeHeaartData(HashMap<String, Object> selected) {
        delRemind(1);
        boolean isOpen = (boolean) selected.get("enable");
        int int_start_hour = (int) selected.get("startHour");
        int int_start_minute = (int) selected.get("startMin");
        int int_end_hour = (int) selected.get("endHour");
        int int_end_minute = (int) selected.get("endMin");
        int int_interval = (int) selected.get("interval");
        BLERemind bleRemind = new BLERemind();
        bleRemind.setBleMac(this.deviceAddress);
        bleRemind.setRemind(true);
        bleRemind.setType(1);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(int_start_hour);
        bleRemind.setStartMinute(int_start_minute);
        bleRemind.setEndHour(int_end_hour);
        bleRemind.setEndMinute(int_end_minute);
        bleRemind.setInterval(int_interval);
        db.saveBleRemind(bleRemind);
    }

    /**
     * Type 2 row: start, end, an interval and a repeat string rotated the same way as the alarms.
     */
    private void writeDrinkData(HashMap<String, Object> selected) {
        delRemind(2);
        boolean isOpen = (boolean) selected.get("enable");
        int int_start_hour = (int) selected.get("startHour");
        int int_start_minute = (int) selected.get("startMin");
        int int_end_hour = (int) selected.get("endHour");
        int int_end_minute = (int) selected.get("endMin");
        String Str_repeat = (String) selected.get("repeat");
        int int_interval = (int) selected.get("interval");
        Str_repeat = Str_repeat.substring(6, 7) + Str_repeat.substring(0, 6);
        BLERemind bleRemind = new BLERemind();
        bleRemind.setBleMac(this.deviceAddress);
        bleRemind.setRemind(true);
        bleRemind.setType(2);
        bleRemind.setOpen(isOpen);
        bleRemind.setStartHour(int_start_hour);
        bleRemind.setStartMinute(int_start_minute);
        bleRemind.setEndHour(int_end_hour);
        bleRemind.setEndMinute(int_end_minute);
        bleRemind.setRepeat(Str_repeat);
        bleRemind.setInterval(int_interval);
        db.saveBleRemind(bleRemind);
    }


    /**
     * Live totals for today: object holds [steps as Integer, calorie as Float, distance as Float],
     * and a Double in any slot throws ClassCastException. The values replace today's summary row
     * (History false) for this profile and device, which is created on first use. The same totals
     * go to Google Fit when it is enabled.
     */
    private void forthwithStepReturn(boolean status, Object... object) {

        if (status) {

            // arrangeDate pads month and day, so this key matches the dates the history handlers
            // write.
            String Str_date = arrangeDate(DateTools.getCurDateStr("yyyy-MM-dd"));
            // The "yyyy-MM-dd-HH" string splits into four parts, read in order as year, month, day
            // and hour.
            String date = DateTools.getCurDateStr("yyyy-MM-dd-HH");
            String[] datestr = date.split("-");
            int int_dateYear = Integer.valueOf(datestr[0].trim());
            int int_dateMonth = Integer.valueOf(datestr[1].trim());
            int int_dateDay = Integer.valueOf(datestr[2].trim());
            int int_dateHour = Integer.valueOf(datestr[3].trim());
            int int_dateWeek = Utils.getYearToWeek(Str_date);

            List<BLESteps> dbList = DBHelper.getInstance(UIUtils.getContext())
                    .getBleStepsDao()
                    .queryBuilder()
                    .where(BLEStepsDao.Properties.Mid.eq(mid))
                    .where(BLEStepsDao.Properties.BleMac.eq(this.deviceAddress))
                    .where(BLEStepsDao.Properties.Date.eq(Str_date))
                    .where(BLEStepsDao.Properties.History.eq(false))
                    .limit(1).build().list();
            BLESteps bleSteps;
            if (null == dbList || dbList.isEmpty()) {
                // With no summary row yet one is created; otherwise the existing row is updated in
                // place, which keeps one row per day.
                bleSteps = new BLESteps();
            } else {
                bleSteps = dbList.get(0);
            }

            int int_steps = (int) object[0];
            float float_calorie = (float) object[1];
            float float_distance = (float) object[2];

            bleSteps.setBleMac(this.deviceAddress);
            bleSteps.setMid(mid);
            bleSteps.setUpload(0);
            bleSteps.setDate(Str_date);
            bleSteps.setHistory(false);

            bleSteps.setDateYear(int_dateYear);
            bleSteps.setDateMonth(int_dateMonth);
            bleSteps.setDateWeek(int_dateWeek);
            bleSteps.setDateDay(int_dateDay);
            bleSteps.setSteps(int_steps);
            bleSteps.setCalorie(float_calorie);
            bleSteps.setDistance(float_distance);

            db.saveBleSteps(bleSteps);
            Slog.d("保存当前计步  " + bleSteps.toString());
            sendUIUpdateBroadcast("com.dradanor.today");

            // Fit receives the running totals stamped with the current time.
            if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
                GoogleFitHistory.getInstance().updateStepData(int_steps, new Date());
                GoogleFitHistory.getInstance().insertOrUpdateData(0, float_calorie, new Date());
                GoogleFitHistory.getInstance().insertOrUpdateData(1, float_distance, new Date());
            }

            sendUIUpdateBroadcast("com.dradanor.today");
        }

    }

    /**
     * Saves one day of hourly steps as history rows, upserted per hour, and for a past day also
     * its summary row. Entries carry the day's running total, so each hourly value is the
     * difference from the previous entry. The method is synchronized on the presenter, so two
     * replies cannot interleave their check-then-save steps.
     */
    private synchronized void historyStepsDataReturn(boolean status, Object... object) {
        if (status) {

            int int_steps_pro = 0;
            String Str_date = "";
            // An empty list skips the delete below.
            List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) object[0];
            // Each call holds one day; only today's replaces today's hourly rows, so the days
            // that come after it in a sync keep them.
            if (!list.isEmpty() && dateIsToday(arrangeDate(list.get(0).get("year") + "-"
                    + list.get(0).get("month") + "-" + list.get(0).get("day")))) {
                deleteTodayStepData();
            }
            int int_year = 0;
            int int_month = 0;
            int int_week = 0;
            int int_day = 0;
            int int_steps = 0;
            float float_calorie = 0;
            float float_distance = 0;

            for (int i = 0; i < list.size(); i++) {

                float_calorie = 0;
                float_distance = 0;

                HashMap<String, Object> data = list.get(i);

                int_year = (int) data.get("year");
                int_month = (int) data.get("month");
                int_day = (int) data.get("day");

                int int_hour = (int) data.get("hour");

                // Running totals 120, 450, 450, 900 give hourly 120, 330, 0, 450. A zero entry
                // gives 0, and since the previous total then becomes 0 too, the next entry counts
                // from zero.
                int_steps = (int) data.get("step");
                // 每小时的计步数据 = 累计步数差值
                if (int_steps == 0) {
                    int_steps = 0;
                } else {
                    int_steps = int_steps - int_steps_pro;
                }

                // Distance and calories are recomputed from the hourly steps with the profile's
                // height and weight; the device sends none for these.
                float_distance = countDistance(int_steps);
                float_calorie = countCal(int_steps);
                Str_date = int_year + "-" + int_month + "-" + int_day;
                Str_date = arrangeDate(Str_date);
                int_week = Utils.getYearToWeek(Str_date);

                // A day answered twice (two syncs in flight) keeps one row of the hour.
                List<BLESteps> hourList = DBHelper.getInstance(UIUtils.getContext())
                        .getBleStepsDao()
                        .queryBuilder()
                        .where(BLEStepsDao.Properties.Mid.eq(mid))
                        .where(BLEStepsDao.Properties.BleMac.eq(this.deviceAddress))
                        .where(BLEStepsDao.Properties.Date.eq(Str_date))
                        .where(BLEStepsDao.Properties.DateHour.eq(int_hour))
                        .where(BLEStepsDao.Properties.History.eq(true))
                        .limit(1).build().list();
                // Reuses the row for this hour if there is one, so a repeated reply overwrites
                // instead of adding.
                BLESteps bleSteps = hourList.isEmpty() ? new BLESteps() : hourList.get(0);
                bleSteps.setBleMac(this.deviceAddress);
                bleSteps.setMid(mid);
                bleSteps.setUpload(0);
                bleSteps.setDate(Str_date);
                bleSteps.setHistory(true);
                // Today's rows stay not intact, which makes them deletable by deleteTodayStepData
                // and keeps today in the list of days requested again.
                bleSteps.setHistoryIntact(!dateIsToday(Str_date));
                bleSteps.setDateYear(int_year);
                bleSteps.setDateMonth(int_month);
                bleSteps.setDateWeek(int_week);
                bleSteps.setDateDay(int_day);
                bleSteps.setDateHour(int_hour);

                bleSteps.setSteps(int_steps);
                bleSteps.setCalorie(float_calorie);
                bleSteps.setDistance(float_distance);

                db.saveBleSteps(bleSteps);

                if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
                    String dateAll = "";
                    if (int_hour > 10) {
                        dateAll = Str_date + " " + int_hour + ":00:00";
                    } else {
                        dateAll = Str_date + " " + "0" + int_hour + ":00:00";
                    }

                    GoogleFitHistory.getInstance().updateStepData(int_steps, DateTools.strToDate(dateAll));
                    GoogleFitHistory.getInstance().insertOrUpdateData(1, float_distance, DateTools.strToDate(dateAll));
                    GoogleFitHistory.getInstance().insertOrUpdateData(0, float_calorie, DateTools.strToDate(dateAll));

                }

                // The raw running total, not the hourly difference, is kept for the next entry.
                int_steps_pro = (int) data.get("step");
            }

            // For a finished day the last running total becomes the summary row; today's summary
            // is left to the live step handler. Str_date and the year, month and day fields come
            // from the last entry.
            if (!dateIsToday(Str_date)) {
                float_distance = countDistance(int_steps_pro);
                float_calorie = countCal(int_steps_pro);

                List<BLESteps> dbList = DBHelper.getInstance(UIUtils.getContext())
                        .getBleStepsDao()
                        .queryBuilder()
                        .where(BLEStepsDao.Properties.Mid.eq(mid))
                        .where(BLEStepsDao.Properties.BleMac.eq(this.deviceAddress))
                        .where(BLEStepsDao.Properties.Date.eq(Str_date))
                        .where(BLEStepsDao.Properties.History.eq(false))
                        .limit(1).build().list();
                BLESteps bleSteps;
                if (null == dbList || dbList.isEmpty()) {
                    bleSteps = new BLESteps();
                } else {
                    bleSteps = dbList.get(0);
                }
                bleSteps.setBleMac(this.deviceAddress);
                bleSteps.setMid(mid);
                bleSteps.setUpload(0);
                bleSteps.setDate(Str_date);
                bleSteps.setHistory(false);

                bleSteps.setDateYear(int_year);
                bleSteps.setDateMonth(int_month);
                bleSteps.setDateWeek(int_week);
                bleSteps.setDateDay(int_day);
                bleSteps.setSteps(int_steps_pro);
                bleSteps.setCalorie(float_calorie);
                bleSteps.setDistance(float_distance);

                db.saveBleSteps(bleSteps);

            }
            sendUIUpdateBroadcast("com.dradanor.today");
        }

    }

    /**
     * object holds [year, month, day, list of mode changes]. A day that already has any sleep row
     * for this profile and device is skipped whole, so the first reply for a day stands. Each
     * entry is saved as a subsection row, and one summary row adds up the light, deep and sober
     * minutes.
     */
    private void historySleepDataReturn(boolean status, Object... object) {

        if (status) {
            int year = (int) object[0];
            int month = (int) object[1];
            int day = (int) object[2];
            String str_date = year + "-" + month + "-" + day;
            str_date = arrangeDate(str_date);

            List<BLESleep> dbList = DBHelper.getInstance(UIUtils.getContext())
                    .getBleSleepDao()
                    .queryBuilder()
                    .where(BLESleepDao.Properties.Mid.eq(mid))
                    .where(BLESleepDao.Properties.Date.eq(str_date))
                    .where(BLESleepDao.Properties.BleMac.eq(this.deviceAddress))
                    .build()
                    .list();
            if (null == dbList || dbList.isEmpty()) {

            } else {
                return;
            }

            int int_week = Utils.getYearToWeek(str_date);

            int light = 0;
            int deep = 0;
            int sober = 0;

            int sleeptime = 0;
            int sleepMode = 0;
            // The mode list is the fourth slot of the payload.
            List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) object[3];


            for (int i = 0; i < list.size(); i++) {

                HashMap<String, Object> data = list.get(i);
                int int_mode = (int) data.get("sleepMode");

                int int_hour = (int) data.get("sleepHour");
                int int_minute = (int) data.get("sleepMinute");

                // Each entry marks when a mode starts; a time earlier than the previous one
                // crossed midnight and gains 1440. 23:30, 01:00, 03:15 become 1410, 1500 and 1635
                // minutes. Once shifted, later raw times stay below the running value and are
                // shifted too.
                int consume = int_hour * 60 + int_minute;
                if (consume < sleeptime) {
                    // 过12点 + 24
                    consume += 24 * 60;
                }

                // The first entry only sets the start. Each later entry credits the minutes since
                // the previous entry to that entry's mode: 1 light, 2 deep, 0 sober, others not
                // counted. With 23:30 light, 01:00 deep and 03:15 sober, light gets 90 and deep
                // 135, and the last entry's mode gets nothing.
                if (i != 0) {
                    if (sleepMode == 1) {
                        light = light + (consume - sleeptime);
                    } else if (sleepMode == 2) {
                        deep = deep + (consume - sleeptime);
                    } else if (sleepMode == 0) {
                        sober = sober + (consume - sleeptime);
                    }
                }

                // Each mode change is also saved on its own with its clock time and mode.
                BLESleep bleSleep = new BLESleep();
                bleSleep.setBleMac(this.deviceAddress);
                bleSleep.setMid(mid);
                bleSleep.setUpload(0);
                bleSleep.setSubsection(true);
                bleSleep.setDate(str_date);
                bleSleep.setDateYear(year);
                bleSleep.setDateMonth(month);
                bleSleep.setDateWeek(int_week);
                bleSleep.setDateDay(day);
                bleSleep.setDateHour(int_hour);
                bleSleep.setDateMin(int_minute);
                bleSleep.setSleepMode(int_mode);
                db.saveBleSleep(bleSleep);
                sleeptime = consume;
                sleepMode = int_mode;

            }


            // Summary row: Subsection false marks the totals for the day.
            BLESleep bleSleep = new BLESleep();
            bleSleep.setBleMac(this.deviceAddress);
            bleSleep.setMid(mid);
            bleSleep.setUpload(0);
            bleSleep.setSubsection(false);
            bleSleep.setDate(str_date);
            bleSleep.setDateYear(year);
            bleSleep.setDateMonth(month);
            bleSleep.setDateWeek(int_week);
            bleSleep.setDateDay(day);
            bleSleep.setLight(light);
            bleSleep.setDeep(deep);
            bleSleep.setSober(sober);
            db.saveBleSleep(bleSleep);

        }

    }

    /**
     * Saves one averaged live reading with the current date and time, marked as history; no hour
     * or intact flag is set, unlike the history rows. The value also goes to Google Fit.
     */
    private void forthwithHRDataReturn(int int_hr) {
        if (int_hr == 0) {
            return;
        }
        String date = DateTools.currentDatetime();
        // currentDatetime is split at the space; only the date half is padded, and the time half
        // is stored as it came.
        String[] datetime = date.split(" ");
        String date_ = arrangeDate(datetime[0]);
        datetime[0] = date_;

        String[] nums = date_.split("-");

        int int_dateYear = Integer.valueOf(nums[0].trim());
        int int_dateMonth = Integer.valueOf(nums[1].trim());
        int int_dateDay = Integer.valueOf(nums[2].trim());
        int int_dateWeek = Utils.getYearToWeek(date_);
        BLEHeartRate bleHeartRate = new BLEHeartRate();
        bleHeartRate.setBleMac(this.deviceAddress);
        bleHeartRate.setMid(mid);
        bleHeartRate.setUpload(0);
        bleHeartRate.setDate(datetime[0]);
        bleHeartRate.setDateTime(date);
        bleHeartRate.setHistory(true);

        bleHeartRate.setDateYear(int_dateYear);
        bleHeartRate.setDateMonth(int_dateMonth);
        bleHeartRate.setDateWeek(int_dateWeek);
        bleHeartRate.setDateDay(int_dateDay);
        bleHeartRate.setHeartRate(int_hr);

        db.saveBleHeartRate(bleHeartRate);

        /**
         * Google Fit 心率数据传入
         */

        sendUIUpdateBroadcast("com.dradanor.today");
        GoogleFitHistory.getInstance().insertOrUpdateData(2, bleHeartRate.getHeartRate(), new Date());
    }

    /**
     * Saves the device's stored heart readings, skipping zero values and any reading whose time
     * and value already exist. The time key is not padded: hour 9 and minute 5 give "<date> 9:5".
     * The duplicate check filters only on time and value, not on profile or device. Each saved
     * reading also goes to Google Fit with its seconds appended.
     */
    private void historyHRDataReturn(boolean status, Object... object) {

        if (status) {

            List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) object[0];
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> data = list.get(i);

                int int_year = (int) data.get("year");
                int int_month = (int) data.get("month");
                int int_day = (int) data.get("day");
                int int_hour = (int) data.get("hour");
                int int_minute = (int) data.get("minute");
                int int_second = (int) data.get("second");
                int int_hr = (int) data.get("heart");


                // A zero reading is skipped without touching the database.
                if (int_hr == 0) continue;

                String date = int_year + "-" + int_month + "-" + int_day;
                date = arrangeDate(date);
                String dateTime = date + " " + int_hour + ":" + int_minute;

                QueryBuilder<BLEHeartRate> bleHeartRateTable = DBHelper.getInstance(UIUtils.getContext()).getBleHeartRateDao().queryBuilder()
                        .where(BLEHeartRateDao.Properties.DateTime.eq(dateTime)).where(BLEHeartRateDao.Properties.HeartRate.eq(int_hr));

                if (null == bleHeartRateTable.list() || bleHeartRateTable.list().isEmpty()) {

                } else {
                    continue;
                }

                int int_dateWeek = Utils.getYearToWeek(date);

                BLEHeartRate bleHeartRate = new BLEHeartRate();
                bleHeartRate.setBleMac(this.deviceAddress);
                bleHeartRate.setMid(mid);
                bleHeartRate.setUpload(0);
                bleHeartRate.setDate(date);
                bleHeartRate.setDateTime(dateTime);
                bleHeartRate.setHistory(true);
                // Readings for today stay not intact, following the same rule as the hourly step
                // rows.
                bleHeartRate.setHistoryIntact(!dateIsToday(date));
                bleHeartRate.setDateYear(int_year);
                bleHeartRate.setDateMonth(int_month);
                bleHeartRate.setDateWeek(int_dateWeek);
                bleHeartRate.setDateDay(int_day);
                bleHeartRate.setDateHour(int_hour);
                bleHeartRate.setHeartRate(int_hr);
                db.saveBleHeartRate(bleHeartRate);

                GoogleFitHistory.getInstance().insertOrUpdateData(2, bleHeartRate.getHeartRate(), DateTools.strToDate(dateTime + ":" + int_second));

            }
        }

    }

    /**
     * Saves plain (non-GPS) sessions and marks the device as without GPS. A session already stored
     * for this device with the same date and start and end hour and minute is skipped. A missing
     * start or end second counts as 0.
     */
    private void historySportDataReturn(boolean status, Object... object) {
        if (status) {

            // 不支持GPS运动
            preferencesHelper.setBleDeviceSupportGPS(false);
            int gender = preferencesHelper.getGender();
            String heightString = preferencesHelper.getHeightStr();
            String[] split = heightString.split("-");
            int height = Integer.valueOf(split[0].replace("'", "").trim());

            List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) object[0];
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> data = list.get(i);
                int int_year = (int) data.get("year");
                int int_month = (int) data.get("month");
                int int_day = (int) data.get("day");
                int int_startHour = (int) data.get("startHour");
                int int_startMinute = (int) data.get("startMin");
                int int_endHour = (int) data.get("endHour");
                int int_endMinute = (int) data.get("endMin");
                int int_type = (int) data.get("type");
                int int_step = (int) data.get("step");
                float float_calorie = (float) data.get("calorie");

                int int_endSecond;
                if (data.get("endSec") == null) {
                    int_endSecond = 0;
                } else {
                    int_endSecond = (int) data.get("endSec");
                }
                int int_startSecond;
                if (data.get("startSec") == null) {
                    int_startSecond = 0;
                } else {
                    int_startSecond = (int) data.get("startSec");
                }

                List<BleSport> dbList = DBHelper.getInstance(UIUtils.getContext())
                        .getBleSportDao()
                        .queryBuilder()
                        .where(BleSportDao.Properties.BleMac.eq(this.deviceAddress))
                        .where(BleSportDao.Properties.DateYear.eq(int_year))
                        .where(BleSportDao.Properties.DateMonth.eq(int_month))
                        .where(BleSportDao.Properties.DateDay.eq(int_day))
                        .where(BleSportDao.Properties.StartHour.eq(int_startHour))
                        .where(BleSportDao.Properties.StartMin.eq(int_startMinute))
                        .where(BleSportDao.Properties.EndHour.eq(int_endHour))
                        .where(BleSportDao.Properties.EndMin.eq(int_endMinute))
                        .limit(1).build().list();
                if (null == dbList || dbList.isEmpty()) {

                } else {
                    continue;
                }


                String date = int_year + "-" + int_month + "-" + int_day;

                date = arrangeDate(date);

                String str_startHour = "";
                if (int_startHour < 10) {
                    str_startHour = "0" + int_startHour;
                } else {
                    str_startHour = "" + int_startHour;
                }

                String str_startMinute = "";
                if (int_startMinute < 10) {
                    str_startMinute = "0" + int_startMinute;
                } else {
                    str_startMinute = "" + int_startMinute;
                }
                // dateTime pads hour and minute to two digits, unlike the heart-rate keys.
                String dateTime = date + " " + str_startHour + ":" + str_startMinute;

                // Length in seconds from the clock times: 08:10:00 to 08:45:30 gives 30330 − 29400
                // = 2130.
                int int_timers = int_endHour * 60 * 60 + int_endMinute * 60 + int_endSecond - (int_startHour * 60 * 60 + int_startMinute * 60 + int_startSecond);

                BleSport bleSport = new BleSport();
                bleSport.setMid(mid);
                bleSport.setBleMac(this.deviceAddress);
                bleSport.setUpload(0);
                bleSport.setDate(date);
                bleSport.setDateTime(dateTime);
                bleSport.setDateYear(int_year);
                bleSport.setDateMonth(int_month);
                bleSport.setDateDay(int_day);
                // Type 0 is saved as mode 1.
                if (int_type == 0) {
                    int_type = 1;
                }
                bleSport.setMode(int_type);
                bleSport.setStartHour(int_startHour);
                bleSport.setStartMin(int_startMinute);
                bleSport.setEndHour(int_endHour);
                bleSport.setEndMin(int_endMinute);
                bleSport.setTimes(int_timers);
                bleSport.setStep(int_step);
                bleSport.setCalories(float_calorie);
                // A month above 12 ends the whole method, so later sessions in the same reply are
                // not saved either.
                if (int_month > 12) {
                    return;
                }
                Slog.d("本次运动数据为：/n" + bleSport);

                // Distance comes from the step count and the profile height, not from the device.
                float distance = countNoGpsDistance(int_step);

                bleSport.setDistance(distance);

                db.saveBleSport(bleSport);

                // The sport screen is told to refresh only when the final entry reaches this
                // point.
                if (i == list.size() - 1) {
                    sendUIUpdateBroadcast("com.dradanor.sport");
                }
            }
        }

    }


    //无GPS运动距离计算
    private float countNoGpsDistance(int steps) {
        // Distance in km for plain sessions. Per step it uses height in cm × 0.4 for gender 1 and
        // × 0.35 otherwise, divided by 100000 to turn cm into km; heights under 120 count as 175.
        // The listed platform codes add 0.05 km unrounded, and any other code rounds down to two
        // decimals. With 5000 steps at 175 cm, gender 1 gives 3.5 (3.55 on the listed codes);
        // otherwise 3.0625, rounded down to 3.06.
        float stepDistance;
        int height = Integer.valueOf(preferencesHelper.getHeightStr().split("-")[0].replace("'", "").trim());
        if (height < 120) {
            height = 175;
        }
        // platformCode comes from firmware info and stays 0 before it, which takes the rounding
        // path.
        if (platformCode == 569
                || platformCode == 600
                || platformCode == 642
                || platformCode == 699
                || platformCode == 756
                || platformCode == 796
                || platformCode == 817
                || platformCode == 830
                || platformCode == 631
                || platformCode == 632
                || platformCode == 781
                || platformCode == 782
                || platformCode == 691
                || platformCode == 692
                || platformCode == 693
                || platformCode == 694
        ) {
            if (gender == 1) {
                stepDistance = (float) (steps * (height * 0.4) / 100000.0);
            } else {
                stepDistance = (float) (steps * (height * 0.35) / 100000.0);

            }

            stepDistance += 0.05f;
        } else {
            if (gender == 1) {
                stepDistance = (float) (steps * (height * 0.4) / 100000.0);
            } else {
                stepDistance = (float) (steps * (height * 0.35) / 100000.0);
            }
            // 保留两位小数 向下取整 小数点固定为'.'
            DecimalFormat format = new DecimalFormat("#0.##");
            // Fixing the separator to '.' keeps Float.parseFloat working in locales that write a
            // decimal comma.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            format.setDecimalFormatSymbols(symbols);
            format.setRoundingMode(RoundingMode.FLOOR);
            stepDistance = Float.parseFloat(format.format(stepDistance));
        }


        return stepDistance;
    }

    /**
     * Saves one swim session from a map. A session for this device starting in the same year,
     * month, day, hour and minute is skipped. The two per-session lists are flattened into strings
     * before saving.
     */
    private void swimmingDataReturn(boolean status, Object... object) {
        if (status) {
            HashMap<String, Object> data = (HashMap<String, Object>) object[0];
            int int_swimType = (int) data.get("swimType");
            int int_swimYear = (int) data.get("swimYear");
            int int_swimMonth = (int) data.get("swimMonth");
            int int_swimDay = (int) data.get("swimDay");
            int int_swimHour = (int) data.get("swimHour");
            int int_swimMinute = (int) data.get("swimMinute");
            int int_swimSecond = (int) data.get("swimSecond");
            int int_swimTime = (int) data.get("swimTime");
            int int_swimCalorie = (int) data.get("swimCalorie");
            int int_swimLength = (int) data.get("swimLength");
            int int_swimNumber = (int) data.get("swimNumber");
            int int_swimSwolf = (int) data.get("swimSwolf");
            // 配速
            int int_swimMaxPace = (int) data.get("swimMaxPace");
            int int_swimAvgPace = (int) data.get("swimAvgPace");
            int int_swimMinPace = (int) data.get("swimMinPace");
            int int_swimPosture = (int) data.get("swimPosture");
            // 存储游泳信息

            if (this.deviceAddress == null) {
                deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();
            }

            List<BleSwim> dbList = DBHelper.getInstance(UIUtils.getContext())
                    .getBleSwimDao()
                    .queryBuilder()
                    .where(BleSwimDao.Properties.BleMac.eq(this.deviceAddress))
                    .where(BleSwimDao.Properties.SwimYear.eq(int_swimYear))
                    .where(BleSwimDao.Properties.SwimMonth.eq(int_swimMonth))
                    .where(BleSwimDao.Properties.SwimDay.eq(int_swimDay))
                    .where(BleSwimDao.Properties.SwimHour.eq(int_swimHour))
                    .where(BleSwimDao.Properties.SwimMinute.eq(int_swimMinute))
                    .build().list();
            if (null == dbList || dbList.isEmpty()) {

            } else {
                return;
            }

            String str_date = "";
            String str_dateTime = "";
            String str_month = "";
            String str_day = "";
            if (int_swimMonth >= 10) {
                str_month = "";
            } else {
                str_month = "0";
            }
            if (int_swimDay >= 10) {
                str_day = "";
            } else {
                str_day = "0";
            }

            // The year is read as two digits after "20". Month and day are zero padded, but hour,
            // minute and second in the time part are not.
            str_date = "20" + int_swimYear + "-" + str_month + int_swimMonth + "-" + str_day + int_swimDay;
            str_dateTime = str_date + " " + int_swimHour + ":" + int_swimMinute + ":" + int_swimSecond;

            BleSwim bleSwim = new BleSwim();
            bleSwim.setBleMac(this.deviceAddress);
            bleSwim.setDate(str_date);
            bleSwim.setDateTime(str_dateTime);
            bleSwim.setSwimType(int_swimType);
            bleSwim.setSwimYear(int_swimYear);
            bleSwim.setSwimMonth(int_swimMonth);
            bleSwim.setSwimDay(int_swimDay);
            bleSwim.setSwimHour(int_swimHour);
            bleSwim.setSwimMinute(int_swimMinute);
            bleSwim.setSwimSecond(int_swimSecond);
            bleSwim.setSwimTime(int_swimTime);
            bleSwim.setSwimCalorie(int_swimCalorie);
            bleSwim.setSwimLength(int_swimLength);
            bleSwim.setSwimNumber(int_swimNumber);
            bleSwim.setSwimSwolf(int_swimSwolf);

            bleSwim.setSwimMaxPace(int_swimMaxPace);
            bleSwim.setSwimAvgPace(int_swimAvgPace);
            bleSwim.setSwimMinPace(int_swimMinPace);
            bleSwim.setSwimPosture(int_swimPosture);

            Slog.d("游泳数据：" + bleSwim.toString());

            List<HashMap<String, Object>> swimPostureList = (List<HashMap<String, Object>>) data.get("swimPostureList");
            List<Integer> swimNumberList = (List<Integer>) data.get("swimNumberList");

            // Postures flatten to "posture:count|" per entry and counts to "n|": [{1, 20}, {2,
            // 15}] gives "1:20|2:15|", and [3, 4] gives "3|4|". Both lists must be present in the
            // map.
            StringBuilder swimPostureBuilder = new StringBuilder();
            for (HashMap<String, Object> d : swimPostureList) {
                swimPostureBuilder.append(d.get("posture"));
                swimPostureBuilder.append(":").append(d.get("paddlingNumber")).append("|");
            }

            StringBuilder swimNumberBuilder = new StringBuilder();
            for (Integer d : swimNumberList) {
                swimNumberBuilder.append(d).append("|");
            }
            bleSwim.setSwimNumberList(swimNumberBuilder.toString());
            bleSwim.setSwimPostureList(swimPostureBuilder.toString());
            db.saveBleSwim(bleSwim);
        }

    }

    //gps
    private void historyGPSSportDataReturn(boolean status, Object... object) {
        // Saves one GPS session and its track and marks the device as GPS capable. A session
        // already stored for this device at the same second is skipped. The padded start time
        // "yyyy-MM-dd HH:mm:ss" becomes the key for the session's track points.
        if (status) {
            //    支持GPS运动
            preferencesHelper.setBleDeviceSupportGPS(true);

            HashMap<String, Object> data = (HashMap<String, Object>) object[0];
            int int_year = (int) data.get("year");
            int int_month = (int) data.get("month");
            int int_day = (int) data.get("day");
            int int_hour = (int) data.get("hour");
            int int_minute = (int) data.get("minute");
            int int_second = (int) data.get("second");
            int int_type = (int) data.get("type");
            int int_sportTime = (int) data.get("sportTime");
            int int_sportDistance = (int) data.get("sportDistance");
            int int_sportCalorie = (int) data.get("sportCalorie");
            int int_sportStep = (int) data.get("sportStep");
            int int_maxHeart = (int) data.get("maxHeart");
            int int_avgHeart = (int) data.get("avgHeart");
            int int_minHeart = (int) data.get("minHeart");
            int int_maxFrequency = (int) data.get("maxFrequency");
            int int_avgFrequency = (int) data.get("avgFrequency");
            int int_minFrequency = (int) data.get("minFrequency");
            int int_maxPace = (int) data.get("maxPace");
            int int_avgPace = (int) data.get("avgPace");
            int int_minPace = (int) data.get("minPace");
            int gpsPackNum = (int) data.get("gpsNumber");
            ArrayList<String> gpsList = (ArrayList<String>) data.get("gpsList");

            List<BleGPSSport> dbList = DBHelper.getInstance(UIUtils.getContext())
                    .getBleGPSSportDao()
                    .queryBuilder()
                    .where(BleGPSSportDao.Properties.BleMac.eq(this.deviceAddress))
                    .where(BleGPSSportDao.Properties.DateYear.eq(int_year))
                    .where(BleGPSSportDao.Properties.DateMonth.eq(int_month))
                    .where(BleGPSSportDao.Properties.DateDay.eq(int_day))
                    .where(BleGPSSportDao.Properties.Hour.eq(int_hour))
                    .where(BleGPSSportDao.Properties.Minute.eq(int_minute))
                    .where(BleGPSSportDao.Properties.Second.eq(int_second))
                    .limit(1).build().list();
            if (null == dbList || dbList.isEmpty()) {

            } else {
                return;
            }

            String date = int_year + "-" + int_month + "-" + int_day;

            date = arrangeDate(date);

            String str_startHour = "";
            if (int_hour < 10) {
                str_startHour = "0" + int_hour;
            } else {
                str_startHour = "" + int_hour;
            }

            String str_startMinute = "";
            if (int_minute < 10) {
                str_startMinute = "0" + int_minute;
            } else {
                str_startMinute = "" + int_minute;
            }

            String str_startSecond = "";
            if (int_second < 10) {
                str_startSecond = "0" + int_second;
            } else {
                str_startSecond = "" + int_second;
            }

            String dateTime = date + " " + str_startHour + ":" + str_startMinute + ":" + str_startSecond;

            BleGPSSport bleGPSSport = new BleGPSSport();
            bleGPSSport.setMid(mid);
            bleGPSSport.setBleMac(this.deviceAddress);
            bleGPSSport.setUpload(0);
            bleGPSSport.setDate(date);
            bleGPSSport.setDateTime(dateTime);
            bleGPSSport.setDateYear(int_year);
            bleGPSSport.setDateMonth(int_month);
            bleGPSSport.setDateDay(int_day);
            bleGPSSport.setHour(int_hour);
            bleGPSSport.setMinute(int_minute);
            bleGPSSport.setSecond(int_second);
            bleGPSSport.setMode(int_type);
            bleGPSSport.setSportTime(int_sportTime);
            bleGPSSport.setSportDistance(int_sportDistance);
            bleGPSSport.setSportCalorie(int_sportCalorie);
            bleGPSSport.setSportStep(int_sportStep);
            bleGPSSport.setMaxHeart(int_maxHeart);
            bleGPSSport.setAvgHeart(int_avgHeart);
            bleGPSSport.setMinHeart(int_minHeart);
            bleGPSSport.setMaxFrequency(int_maxFrequency);
            bleGPSSport.setAvgFrequency(int_avgFrequency);
            bleGPSSport.setMinFrequency(int_minFrequency);
            bleGPSSport.setMaxPace(int_maxPace);
            bleGPSSport.setAvgPace(int_avgPace);
            bleGPSSport.setMinPace(int_minPace);
            // A month above 12 stops before anything is saved, so neither the session nor its
            // track is stored.
            if (int_month > 12) {
                return;
            }
            Slog.d("存储GPS运动类型 " + bleGPSSport.toString());

            db.saveBleGPSSport(bleGPSSport);

            // The track is saved after the session row, keyed by its start time, and both screens
            // are told to refresh afterwards.
            saveBleGPSData(gpsList, dateTime, int_type);

            sendUIUpdateBroadcast("com.dradanor.sport");
            sendUIUpdateBroadcast("com.dradanor.today");
        }

    }

    /**
     * 保存GPS轨迹点 并计算相邻点间的距离与配速
     */
    private void saveBleGPSData(ArrayList<String> gpsList, String gpsIndex, int type) {
        // Each point is "year|month|day|hour|minute|second|height|lat|lon". For every point after
        // the first, gps2m gives the metres to the previous point, then a pace or a speed is
        // computed from it. An empty point, a date past the current month or a parse error stops
        // the loop, and points already saved stay.
        if (null == gpsList || gpsList.isEmpty()) {
            return;
        }

        String currGPS = "";
        long timersPro = 0;
        int int_pace = 0;

        float gpsPro_lat = 0;
        float gpsPro_lon = 0;
        try {
            // 系统时间使用
            String str_date = DateTools.formatDatetime(new Date());
            // The phone's current date is the upper bound for the point dates below.
            String[] split_date = str_date.split(" ");
            String[] split_date_ = split_date[0].split("[-]");
            int year = Integer.valueOf(split_date_[0]);
            int month = Integer.valueOf(split_date_[1]);
            int day = Integer.valueOf(split_date_[2]);
            for (int i = 0; i < gpsList.size(); i++) {
                currGPS = gpsList.get(i);
                if (UtilTools.isNullOrEmpty(currGPS)) return;
                String[] gps = currGPS.split("\\|");
                int int_year = Integer.valueOf(gps[0].trim());
                int int_month = Integer.valueOf(gps[1].trim());
                int int_day = Integer.valueOf(gps[2].trim());
                int int_hour = Integer.valueOf(gps[3].trim());
                int int_minute = Integer.valueOf(gps[4].trim());
                int int_second = Integer.valueOf(gps[5].trim());
                int int_height = Integer.valueOf(gps[6].trim());
                float float_latitude = Float.valueOf(gps[7].trim());
                float float_longitude = Float.valueOf(gps[8].trim());
                // 与系统时间不匹配 数据不存储
                if (int_year > year) {
                    // A point dated after the current year, or in it with a later month, is
                    // treated as bad data and the rest of the track is dropped.
                    Slog.d("数据异常 year " + int_year);
                    return;
                }
                if (int_year == year) {
                    if (int_month > month) {
                        Slog.d("数据异常 month " + int_month);
                        return;
                    }
                }
                String date = arrangeDate(int_year + "-" + int_month + "-" + int_day);
                String str_startHour = "";
                if (int_hour < 10) {
                    str_startHour = "0" + int_hour;
                } else {
                    str_startHour = "" + int_hour;
                }
                String str_startMinute = "";
                if (int_minute < 10) {
                    str_startMinute = "0" + int_minute;
                } else {
                    str_startMinute = "" + int_minute;
                }
                String str_startSecond = "";
                if (int_second < 10) {
                    str_startSecond = "0" + int_second;
                } else {
                    str_startSecond = "" + int_second;
                }
                String dateTime = date + " " + str_startHour + ":" + str_startMinute + ":" + str_startSecond;
                // The stamps are divided by 1000 below, so they are in milliseconds.
                String timersString = DateTools.dateToStamp(dateTime);
                long timers = Long.valueOf(timersString);

                int_pace = 0;
                float distance = 0;
                // The first point has no predecessor, so its distance and pace stay 0.
                if (timersPro != 0) {
                    // 计算配速
                    if (Utils.isPaceModeBle(type)) {
                        // Pace types use whole seconds and metres between the two points;
                        // Utils.distance2pace turns them into the stored pace.
                        int times = (int) ((timers - timersPro) / (1000));
                        distance = (float) Utils.gps2m(gpsPro_lat, gpsPro_lon, float_latitude, float_longitude);
                        // A point with no time or no distance from the previous one is not saved,
                        // and the previous timestamp and position stay as they were.
                        if (times == 0 || distance == 0) {
                            float_latitude = gpsPro_lat;
                            continue;
                        }

                        int_pace = (int) Utils.distance2pace(distance, times);

                    } else {
                        float times = (float) ((timers - timersPro) / (1000));
                        distance = (float) Utils.gps2m(gpsPro_lat, gpsPro_lon, float_latitude, float_longitude);
                        // Other types store speed in km/h: metres ÷ seconds × 3.6, rounded, so 50
                        // m in 10 s gives 18.
                        int_pace = Math.round((distance / times) * 3.6f);
                    }
                }
                timersPro = Long.valueOf(timersString);
                BleGPS gps_ = new BleGPS();
                gps_.setGpsIndex(gpsIndex);
                gps_.setDateTime(dateTime);
                gps_.setDateYear(int_year);
                gps_.setDateMonth(int_month);
                gps_.setDateDay(int_day);
                gps_.setHour(int_hour);
                gps_.setMinute(int_minute);
                gps_.setSecond(int_second);
                // 高度
                gps_.setHeight(int_height);
                // 纬度
                gps_.setLat(float_latitude);
                // 经度
                gps_.setLon(float_longitude);

                gps_.setDistance((int) (distance));

                // 配速
                gps_.setPace(int_pace);

                db.saveBleGPS(gps_);

                // Each segment's distance is sent to Google Fit at the point's own time.
                GoogleFitHistory.getInstance().insertOrUpdateData(1, distance, DateTools.strToDate(dateTime));

                gpsPro_lat = float_latitude;
                gpsPro_lon = float_longitude;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Walks back from today over seven days. A step day is listed unless it already has intact
     * hourly history; today's hourly rows are never saved as intact, so today is always the first
     * entry. A sleep day is listed when it has no sleep row at all.
     */
    @Override
    public void setHistoryUnsynchronizedDate() {
        arrHistory = new ArrayList<String>();
        String date = DateTools.getCurDateStr("yyyy-MM-dd");
        date = arrangeDate(date);
        for (int i = 0; i < 7; i++) {
            List<BLESteps> dbList = DBHelper.getInstance(UIUtils.getContext())
                    .getBleStepsDao()
                    .queryBuilder()
                    .where(BLEStepsDao.Properties.Mid.eq(mid))
                    .where(BLEStepsDao.Properties.BleMac.eq(this.deviceAddress))
                    .where(BLEStepsDao.Properties.Date.eq(date))
                    .where(BLEStepsDao.Properties.History.eq(true))
                    .where(BLEStepsDao.Properties.HistoryIntact.eq(true))
                    .build().list();
            if (dbList == null || dbList.isEmpty()) {
                // The same string is later handed to the sync command packer.
                arrHistory.add(date + "-00-00-00");
            }
            date = Utils.getSubtractDay(date);
        }

        /**
         * 睡眠
         */
        arrSleepHistory = new ArrayList<String>();
        String sleepDate = DateTools.getCurDateStr("yyyy-MM-dd");
        sleepDate = arrangeDate(sleepDate);
        for (int i = 0; i < 7; i++) {
            List<BLESleep> dblist = DBHelper.getInstance(UIUtils.getContext())
                    .getBleSleepDao()
                    .queryBuilder()
                    .where(BLESleepDao.Properties.Mid.eq(mid))
                    .where(BLESleepDao.Properties.BleMac.eq(this.deviceAddress))
                    .where(BLESleepDao.Properties.Date.eq(sleepDate))
                    .build()
                    .list();
            if (null == dblist || dblist.isEmpty()) {
                arrSleepHistory.add(sleepDate + "-00-00-00");
            }
            sleepDate = Utils.getSubtractDay(sleepDate);
        }
    }

    @Override
    public void synchronizedCurrDate() {
    }

    /**
     * Requests history only when the SDK reports connect state 3; otherwise it starts a reconnect
     * search and stops. It then marks the sync time and rebuilds the day lists. Code 1 is queued
     * for each missing sleep day, codes 3 and 2 for each missing step day, plus code 4 once for
     * the first day.
     */
    @Override
    public void synchronizedHistoryData() {
        // 判断连接状态 3 为已连接
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            // 状态已连接
            Slog.d("同步历史数据");
            updataSynchroDate();
        } else {
            bleAutoReconnection();
            return;
        }
        // 赋值处理历史数据 结尾不全日期
        setHistoryUnsynchronizedDate();

        /**
         * 历史睡眠
         */
        for (int i = 0; i < arrSleepHistory.size(); i++) {
            String str_time = arrSleepHistory.get(i);
            BLEBluetoothManager.getInstance();

            // One sleep request per missing sleep day, in the order setHistoryUnsynchronizedDate
            // listed them.
            byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(
                    1, str_time);
            btService.bluetoothOperation(new BluetoothOperation(data));
        }

        /**
         * 步数 心率
         */
        for (int i = 0; i < arrHistory.size(); i++) {
            String str_time = arrHistory.get(i).toString();
            BLEBluetoothManager.getInstance();
            byte[] data_hr = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(
                    3, str_time);
            btService.bluetoothOperation(new BluetoothOperation(data_hr));

            BLEBluetoothManager.getInstance();
            byte[] data_steps = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(
                    2, str_time);
            btService.bluetoothOperation(new BluetoothOperation(data_steps));

            /**
             * 仅对第一天（今天）额外请求
             */
            if (i == 0) {
                BLEBluetoothManager.getInstance();
                byte[] data_now = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(
                        4, str_time);
                btService.bluetoothOperation(new BluetoothOperation(data_now));
            }

        }
    }

    /**
     * Pads month and day to two digits and keeps the year as given: month 5 and day 7 become "05"
     * and "07". Only the first three dash-separated parts are kept, so anything after the day is
     * dropped, and fewer than three parts throws.
     */
    private String arrangeDate(String date) {
        String[] split = date.split("-");
        String videoCode = split[0];
        String videoMonth = split[1];
        String videoDay = split[2];

        String monthStr = "";
        if (videoMonth.length() == 1) {
            monthStr = "0" + videoMonth;
        } else {
            monthStr = videoMonth;
        }
        String dayStr = "";
        if (videoDay.length() == 1) {
            dayStr = "0" + videoDay;
        } else {
            dayStr = videoDay;
        }
        String strings = videoCode + "-" + monthStr + "-" + dayStr;
        return strings;
    }

    /**
     * Compares against today's padded date, so callers have to pass a padded date too.
     */
    private boolean dateIsToday(String date) {
        String today = arrangeDate(DateTools.getCurDateStr("yyyy-MM-dd"));
        return today.equals(date);
    }

    // 按身高估算步行距离（公里）
    private float countDistance(int steps) {
        // Hourly step distance in km: the step length is height × 0.413 cm for gender 0 and ×
        // 0.415 otherwise, with heights under 120 taken as 175. 1000 steps at 170 cm and gender 0
        // give 1000 × 70.21 / 100000 = 0.7021 km.
        int height = Integer.valueOf(preferencesHelper.getHeightStr().split("-")[0].replace("'", "").trim());
        if (height < 120) {
            height = 175;
        }
        double stepLength;
        if (gender == 0) {
            stepLength = height * 0.413;
        } else {
            stepLength = height * 0.415;
        }
        return (float) (steps * stepLength / 100000.0);
    }

    // 按体重估算消耗卡路里
    private float countCal(int steps) {
        // Calories from steps: the weight is turned into kg when the unit system is 1, reduced by
        // 15, and steps × (w × 0.000693 + 0.005895) is returned. For 1000 steps at 70 kg: w = 55,
        // factor 0.04401, result 44.01.
        int weight = Integer.valueOf(preferencesHelper.getWeightStr().split("-")[0].trim());
        if (PreferencesHelper.getInstance().getUnitSystem() == 1) {
            // 磅转公斤
            weight = (int) (weight * Constants.POUND_TO_KILOGRAM);
        }
        weight -= 15;
        return (float) (steps * (weight * 0.000693 + 0.005895));
    }

    /**
     * Sends a system-wide broadcast carrying only the action; the receivers decide what to reload.
     */
    private void sendUIUpdateBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        UIUtils.getContext().sendBroadcast(intent);
    }

    /**
     * 历史心率覆盖
     */
    private void deleteTodayHeartRateData() {
        // Deletes every heart history row for this profile and device that is not intact, whatever
        // its date.
        List<BLEHeartRate> bleHeartRateList = DBHelper.getInstance(UIUtils.getContext())
                .getBleHeartRateDao()
                .queryBuilder()
                .where(BLEHeartRateDao.Properties.Mid.eq(mid))
                .where(BLEHeartRateDao.Properties.BleMac.eq(this.deviceAddress))
                .where(BLEHeartRateDao.Properties.History.eq(true))
                .where(BLEHeartRateDao.Properties.HistoryIntact.eq(false))
                .build().list();
        if (null != bleHeartRateList && !bleHeartRateList.isEmpty()) {
            for (int i = 0; i < bleHeartRateList.size(); i++) {
                BLEHeartRate bleHeartRate = bleHeartRateList.get(i);
                db.deleteBleHeartRate(bleHeartRate);
            }
        }
    }

    /**
     * 历史计步覆盖
     */
    private void deleteTodayStepData() {
        // Deletes every hourly step row for this profile and device that is not intact, whatever
        // its date. Only today's hourly rows are saved that way, and a later sync of a past day
        // rewrites its hours as intact.
        List<BLESteps> dbList = DBHelper.getInstance(UIUtils.getContext())
                .getBleStepsDao()
                .queryBuilder()
                .where(BLEStepsDao.Properties.Mid.eq(mid))
                .where(BLEStepsDao.Properties.BleMac.eq(this.deviceAddress))
                .where(BLEStepsDao.Properties.History.eq(true))
                .where(BLEStepsDao.Properties.HistoryIntact.eq(false))
                .build().list();
        if (null != dbList && !dbList.isEmpty()) {
            for (int i = 0; i < dbList.size(); i++) {
                BLESteps bleSteps = dbList.get(i);
                db.deleteBleSteps(bleSteps);
            }
        }
    }

    /**
     * 固件信息返回
     *
     * @param status
     * @param object
     */
    private void firmwareInfoReturn(boolean status, Object... object) {
        // object holds [version text, bracelet type, platform code], and the version's first
        // character is dropped, so "V1.2" becomes "1.2". The values are stored, a version-check
        // event is posted and the listener gets the raw array. With bond checking off nothing more
        // happens; with it on, auth or init starts and then the firmware version is checked.
        if (status) {
            version = ((String) object[0]).substring(1);

            braceletType = (int) object[1];
            platformCode = (int) object[2];
            PreferencesHelper.getInstance().setPlatformCode(String.valueOf(platformCode));
            PreferencesHelper.getInstance().setBleVersion(version);
            EventBus.getDefault().post(new MessageEvent("FIRMWARE_CHECK_VERSION_AUTO"));
            PreferencesHelper.getInstance().setBraceletType(String.valueOf(braceletType));

            if (iFirmwareInfoListener != null) {
                iFirmwareInfoListener.onReceive(object);
            }

            Slog.d("braceletType   " + braceletType);
            Slog.d("适配号         " + platformCode);
            Slog.d("version        " + version);
            /**
             * 不需要检测绑定时 直接返回
             */
            if (!PreferencesHelper.getInstance().isCheckBond()) {
                return;
            }

            // 这些适配号需要先校验授权
            if ((platformCode == 938) || (platformCode == 1000) || (platformCode == 1030) || (platformCode == 10016)) {
                BLEBluetoothService.getInstance().checkBondAuth();
                EventBus.getDefault().post(new BondState(0));
            } else {
                BLEBluetoothService.getInstance().initState();
            }

            checkLastVersion(version, braceletType, platformCode);
        }

    }

    /**
     * 检查固件是否有新版本
     *
     * @param fireversion
     * @param braceletType_
     * @param platformCode_
     */

    private void checkLastVersion(final String fireversion, int braceletType_, int platformCode_) {

        // Sets the stored is-last-version flag by one of two paths. With the OTA setting on, the
        // server is asked with "V" plus the version field, and the reply's needUpdate decides; a
        // failed request leaves the flag as it was. Otherwise a pooled thread asks the SDK for the
        // newest version and compares numbers. No answer or any error counts as up to date.
        if(PreferencesHelper.getInstance().isOplayerOta()){
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            OTAService otaService = retrofit.create(OTAService.class);
            // Sends the version field rather than the fireversion parameter; firmwareInfoReturn
            // passes the same value for both.
            otaService.checkVersion("V"+version,"1","0",String.valueOf(platformCode_))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<OTAVersion>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Slog.d("订阅成功");

                        }

                        @Override
                        public void onNext(OTAVersion otaVersion) {
                            //有更新
                            if(otaVersion!=null
                                    && otaVersion.getData()!=null
                                    &&otaVersion.getData().isNeedUpdate()){
                                Slog.d("checkLastVersion   BluetoothServicePresenter 检测到新版本");
                                PreferencesHelper.getInstance().setIsLastVersion(false);

                            }
                            else{
                                Slog.d("没有新版本 ");
                                PreferencesHelper.getInstance().setIsLastVersion(true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Slog.d("请求失败");

                        }

                        @Override
                        public void onComplete() {
                            Slog.d("请求结束");

                        }
                    });


        }

        else{
            CachedThreadProxy.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    Slog.d("固件检测   fireversion  " + fireversion);
                    if (UtilTools.isNullOrEmpty(fireversion)) {
                        PreferencesHelper.getInstance().setIsLastVersion(true);
                        return;
                    }
                    String version1 = "";
                    try {
                        Slog.d("KCT 检测固件升级");
                        version1 = KCTBluetoothManager.getInstance().checkDFU_upgrade(platformCode_);
                    } catch (Exception e) {
                        Slog.d("固件检测出错   e  " + e.toString());
                        PreferencesHelper.getInstance().setIsLastVersion(true);
                        version1 = "";
                    }
                    if (UtilTools.isNullOrEmpty(version1)) {
                        Slog.d("checkNewVersion: newVersion = " + version1);
                        PreferencesHelper.getInstance().setIsLastVersion(true);
                        return;
                    }
                    // The first character is cut off and dots are removed on both sides before
                    // comparing: "V1.25" against "1.20" gives 125 > 120, so an update is flagged.
                    try {
                        version1 = version1.substring(1);//    V22  返回版本号是 22
                        version1.replaceAll("V", "");
                        String replace = version1.replaceAll("\\.", "");
                        int v1 = Integer.valueOf(replace.trim());
                        Slog.d("checkNewVersion: v1 = " + v1);
                        String replaceAll = fireversion.replaceAll("\\.", "");
                        int v2 = Integer.valueOf(replaceAll.trim());
                        if (v1 > v2) {
                            Slog.d("BluetoothServicePresenter  checkLastVersion 分动OTA 检测到新版本 ");
                            PreferencesHelper.getInstance().setIsLastVersion(false);
                        } else {
                            Slog.d("run:    没有新版本！");
                            PreferencesHelper.getInstance().setIsLastVersion(true);
                        }
                    } catch (Exception e) {
                        PreferencesHelper.getInstance().setIsLastVersion(true);
                        Slog.d("run:    获取服务器版本异常！ e " + e.toString());
                    }
                }
            });
        }

    }

    //拍照方法
    protected void remotelyPhotographed() {
        // If the camera screen is already in front, a local broadcast asks it to take a picture;
        // otherwise the camera is started in a new task.
        if (isCameraActivityTop()) {
            Slog.d("开始拍照");
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(
                    new Intent(CameraActivity.ACTION_TAKE_PICTURES));
        } else {
            Slog.d("启动相机");
            Intent intent = new Intent(UIUtils.getContext(), CameraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UIUtils.getContext().startActivity(intent);
        }
    }

    /**
     * Reads the top activity of the first running task; an empty task list counts as not on top.
     */
    private boolean isCameraActivityTop() {
        ActivityManager am = (ActivityManager) UIUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity.getClassName().equals(CameraActivity.class.getName());
    }


    /**
     * 注册固件信息监听
     */
    public static void registerFirmwareListener(IFirmwareInfoListener iFirmwareListener) {
        // One listener is held for all presenters; each call replaces the previous one.
        iFirmwareInfoListener = iFirmwareListener;
    }

    /**
     * object holds [mode, GPS flag, extra flag], and only mode 0 starts the download.
     */
    private void receivingFlashDataResponseReturn(boolean status, final Object... object) {
        if (status) {
            int androidMode = (int) object[0];
            int gpsFlag = (int) object[1];
            boolean extInfoFlag = (boolean) object[2];
            if (androidMode == 0) {
                //    下载数据
                getFlash_data();
            }
        }
    }

    /**
     * A reported flash data version of 0 sends the flash command with arguments 0 and 1; any other
     * version sends nothing.
     */
    private void receivingFlashDataVersion(boolean status, final Object... object) {
        if (status) {
            // The version is parsed from the slot's text, so a non-numeric value throws
            // NumberFormatException.
            int version = Integer.valueOf(object[0].toString());
            if (version == 0) {
                //    发送flash命令
                byte[] sendCmdData = BLEBluetoothManager.BLE_COMMAND_a2d_setFlashCommand_pack(0, 1);
                KCTBluetoothManager.getInstance().sendCommand_a2d(sendCmdData);
                Log.d(TAG, " KCTBluetoothManager.getInstance().sendCommand_a2d: " + Arrays.toString(sendCmdData));
            }
        }
    }

    /**
     * Downloaded A-GPS bytes kept while packets go out. They are set back to null after the last
     * packet, which makes later acknowledgements return early.
     */
    private byte[] flash_data = null;

    /**
     * Downloads the A-GPS file on an io thread with a 15-second connect timeout and handles the
     * reply on the main thread. The base URL comes from a system property with a built-in default.
     * The method always returns null; the data arrives later in onNext.
     */
    private byte[] getFlash_data() {
        Slog.d("-----getFlash_data  ");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("kct.agps.baseUrl", "http://203.0.113.10:8080/"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        ApiService service = retrofit.create(ApiService.class);

        io.reactivex.Observable<ResponseBody> observable = service.downLoadUbx();

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            byte[] data = responseBody.bytes();
                            if (data != null && data.length > 0) {
                                flash_data = data;

                                // 2550 bytes give 25 full packets and a remainder of 50.
                                pack_Sum = (flash_data.length) / 100;
                                pack_remainder = (flash_data.length) % 100;

                                pack_index = 0;

                                Slog.d("agps数据大小  " + flash_data.length);

                                // Only packet 0 is sent here; each later packet waits for the
                                // device's 0x04 acknowledgement.
                                sendFlash_data(pack_Sum, pack_index);

                            } else {
                                // An empty answer has nothing to send: it fails as a failed download does.
                                onError(new IOException("empty A-GPS answer"));
                            }
                        } catch (IOException e) {
                            // A failure reading the body is only logged, with no toast, unlike a
                            // failed request.
                            e.printStackTrace();
                            Slog.d("下载失败  " + e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Slog.d("下载超时 ");
                        Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.settings_agps_service_faile), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return null;
    }

    /**
     * Writes bytes to Constants.SD_PATH, deleting any old file first. The buffered stream is
     * flushed inside the try, so closing the file stream before it loses nothing once the write
     * succeeded.
     */
    private void createFileWithByte(byte[] bytes) {
        File file = new File(Constants.SD_PATH, "");
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one packet per call. While pack_index is below pack_sum, the 100-byte slice at
     * pack_index × 100 goes out and a progress event is posted. At pack_index equal to pack_sum
     * the remainder, if any, is sent; the sync time in seconds and the device address are stored
     * and the data released. With 2550 bytes, packets 0 to 24 carry bytes 0 to 2499 and index 25
     * sends the last 50.
     */
    private void sendFlash_data(int pack_sum, int pack_index) {
        if (flash_data == null) {
            return;
        }
        if (pack_sum > pack_index) {
            byte[] sub = new byte[100];
            // pack_sum, now taken from each acknowledgement, has to stay the count of full packets
            // computed in getFlash_data, or the slice would pass the end of the data.
            System.arraycopy(flash_data, pack_index * 100, sub, 0, 100);
            byte[] sendCmdData = BLEBluetoothManager.BLE_COMMAND_a2d_sendFlashData_pack(pack_sum, pack_index, sub);

            KCTBluetoothManager.getInstance().sendCommand_a2d(sendCmdData);
            Slog.d("sendFlash_data: 发送AGPS数据  " + pack_index + "/" + pack_sum);

            EventBus.getDefault().post(new AgpsStateEvent(pack_index, pack_sum));

        } else {
            // pack_remainder is read from the field set by the current download; an exact multiple
            // of 100 sends no extra packet but still counts as synced.
            if (pack_remainder > 0) {
                byte[] sub = new byte[pack_remainder];
                System.arraycopy(flash_data, pack_index * 100, sub, 0, pack_remainder);
                byte[] sendCmdData = BLEBluetoothManager.BLE_COMMAND_a2d_sendFlashData_pack(pack_sum, pack_index, sub);

                KCTBluetoothManager.getInstance().sendCommand_a2d(sendCmdData);
            }
            // The last packet is out, with or without a remainder: the data is synced.
            PreferencesHelper.getInstance().setAgpsSyncTime(System.currentTimeMillis() / 1000);
            PreferencesHelper.getInstance().setAgpsAddress(PreferencesHelper.getInstance().getDeviceAddress());
            flash_data = null;
        }
    }

    @Override
    public void onAGPSDataReady(final byte[] mDataBuff) {

    }

}
