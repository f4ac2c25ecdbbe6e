package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.valbelia.command.IReceiveListener;
import com.valbelia.command.KCTBluetoothCommand;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.bean.BTStateEvent;
import com.dradanor.osportplus.bean.CameraEvent;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTimeZone;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.HR2503;
import data.greendao.bean.LocalWeather;
import data.greendao.bean.Sleep2503;
import data.greendao.bean.Sport2503;
import data.greendao.bean.Steps2503;
import data.greendao.dao.HR2503Dao;
import data.greendao.dao.LocalWeatherDao;
import data.greendao.dao.Sleep2503Dao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.Steps2503Dao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class MTKBluetoothPresenter {
    private final static String TAG = "MTKBluetoothPresenter";

    /**
     * Default adapter, looked up in the constructor only to log when it is missing; scanning and
     * stopping use mBluetoothAdapter instead.
     */
    private BluetoothAdapter mBtAdapter = null;
    /**
     * True while a reconnection scan runs; connDevice stops the scan when it is set, and it is
     * cleared on a successful connection (state 3) and in refreshBtState.
     */
    private boolean isScanning = false;
    /**
     * Upper bound on direct reconnect attempts counted in reconnectCount; the attempt after the
     * limit resets the count to 0 instead of connecting.
     */
    private static final int RECONNECT_NUMBER = 3;//重连几次
    /**
     * Shared by connDevice and deviceConnectFail, so attempts made on both paths add up; with a
     * limit of 3, the fourth call on either path resets it to 0 and falls back to a scan or to
     * reporting failure.
     */
    private int reconnectCount = 0;//重连第几次
    /**
     * Scanner for API 21 and above; reConnectionScan fetches it, and stopReScan needs the same
     * instance to stop mScanCallback.
     */
    private BluetoothLeScanner mBLEScanner; //API 21,以上
    private PreferencesHelper preferencesHelper;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Application context taken once when the presenter is created; used for the find-phone helper
     * and the time packet.
     */
    private Context sContext = UIUtils.getContext();
    /**
     * Database helper used for the save calls; the duplicate lookups fetch DBHelper.getInstance
     * again rather than using this field.
     */
    private DBHelper db = null; //数据库
    /**
     * Device address read from preferences in the constructor and written into every saved row and
     * duplicate query; a later change to the stored address is not seen by this instance.
     */
    private String devicesAddress;
    /**
     * User id captured in the constructor; together with devicesAddress it forms the owner key of
     * every saved record and duplicate lookup.
     */
    private String mid; //mid
    /**
     * Device for direct reconnects; set when the state reaches 2 (connecting), by setCurrentDevice
     * or by a scan match, and cleared by refreshBtState. While it is null, deviceConnectFail scans
     * instead of reconnecting.
     */
    private  BluetoothDevice connectDevice = null;

    /**
     * Adapter from the system BluetoothManager; it is null on hardware without Bluetooth, and the
     * constructor then returns before looking up mBtAdapter.
     */
    private final BluetoothAdapter mBluetoothAdapter;




    /**
     * Stops the data service from the mtk2502 package first, then refreshes the stored device
     * address from the Wearable manager's current remote device when there is one, before the
     * address and mid are copied into fields.
     */
    public MTKBluetoothPresenter(){
        //停止2502数据服务
        DataProcessingService.stopDataService();
        preferencesHelper = PreferencesHelper.getInstance();
        // Local variable, separate from the connectDevice field; it only updates the stored
        // address, so the read of getDeviceAddressMTK below picks up the currently set remote
        // device.
        BluetoothDevice connectDevice = WearableManager.getInstance().getRemoteDevice();
        if (connectDevice != null) {
            preferencesHelper.setDeviceAddressMTK(connectDevice.getAddress());
        }
        Utils.setApplicationUIVersion(1007f);
        // Read after the possible update above, so the order of these two steps matters for which
        // address later records carry.
        devicesAddress = preferencesHelper.getDeviceAddressMTK();
        mid = PreferencesHelper.getInstance().getMidStr();
        if (db == null) {
            db = DBHelper.getInstance(UIUtils.getContext());
        }
        final BluetoothManager mBluetoothManager = (BluetoothManager) UIUtils.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        //获取BlueAdapter，没有返回null
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Slog.d("onCreate:  检查设备是否支持蓝牙 ");
            return;
        }
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            Slog.d("onCreate:    mBtAdapter == null ");
        }
    }



    /**
     * Receives parsed replies from KCTBluetoothCommand.d2a_MTK_command, called in receiveBTDada;
     * type selects the reply kind and objects holds either strings or a List of HashMap records,
     * depending on the type and on whether the packet is a header or data.
     */
    private IReceiveListener iReceiveListener = new IReceiveListener() {
        @Override
        public void onReceive(int type, boolean isSuccess, Object... objects) {
            Slog.d("MTK  设备返回 type " + type);


            // Failed responses end here, so every case below runs only with isSuccess true.
            if (!isSuccess) {
                Log.e(TAG, "onReceive: Response failure" );
                return;
            }


            switch (type) {
                case 0:
                    // An empty string in the first slot marks an empty reply and ends handling
                    // before the config map is cast; the same guard opens most cases below.
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                    //处理配置信息
                    ruturnConfig(objects);
                    // The time packet and then the language packet are sent after ruturnConfig has
                    // already sent its data requests, so they go out behind them.
                    byte[] time_pack = BLE_COMMAND_a2d_sendMTKTime_pack_XLS(sContext);
                    MTKBluetoothManager.getInstance().sendCommand(time_pack);
                    Slog.d("同步语言代码  ");
                    //发送同步语言指令
                    MTKBluetoothManager.getInstance().sendCommand(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKLanguage_pack());
                    break;

                case 30:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                    if (isSuccess) {
                        Slog.d("onReceive: 天气设置成功");
                    }
                    break;
                // The watch asks the phone to ring; this case has no empty-reply guard and needs
                // no reply packet.
                case 40:
                    Slog.d("MTK 设备返回 查找手机返回");
                    FindPhoneAndCall.getInstance(sContext).findPhoneApplyRing();
                    break;

                case 11:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                       Slog.d("onReceive:   2.32 MTK时间段步数返回   " + objects[0]);
                    if (isSuccess) {
                        // Two string objects are a packet header whose two numbers are echoed back
                        // in an acknowledgement packet; otherwise objects[0] is the list of
                        // sectional-step records.
                        if (objects.length == 2) {
                            Slog.d("objects.length == 2 ");
                            //应答时间段运动数据
                            byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKBurstRun_pack(Integer.valueOf((String) objects[0]), Integer.valueOf((String) objects[1]));
                            MTKBluetoothManager.getInstance().sendCommand(data);
                        } else {
                            // The cast relies on the parser sending a List of HashMap here; each
                            // map becomes one hourly history row through save2503SectionalStep.
                            List<HashMap> packetList = (List<HashMap>) objects[0];
                            for (HashMap map : packetList) {
                                save2503SectionalStep(map);
                            }
                        }
                    }

                    break;
                case 17:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                    if (isSuccess) {
                        // Each string is a comma-separated list of workout indices. For "3,7,9",
                        // indexArr becomes [3,7,9], sportIndex 3 and currIndex 0, and the request
                        // for index 3 goes out; case 18 then asks for 7 and 9 after each saved
                        // record.
                        int size = objects.length;
                        for (int j = 0; j < size; j++) {
                            String indexStr = (String) objects[j];
                            // 遍历自动拆解 解析出指定格式数据返回
                            indexArr = indexStr.split("[,]");
                            //侦听index 下标
                            sportIndex = indexArr.length;
                            //MTK同步运动记录数据
                            currIndex = 0;
                            // With no indices nothing is requested, and case 18 then has no next
                            // index to advance to.
                            if (sportIndex > 0) {
                                byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportData_pack(Integer.valueOf(indexArr[currIndex]));
                                MTKBluetoothManager.getInstance().sendCommand(data);
                            }
                        }
                    }
                    break;

                case 10:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                    if (isSuccess) {
                        // Every daily total record is saved first, and only then is the totals
                        // acknowledgement sent.
                        List<HashMap> packetList = (List<HashMap>) objects[0];
                        for (HashMap map : packetList) {
                            save2503AllStep(map);
                        }
                        byte[] bytes = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCurrentAllRun_pack();
                        MTKBluetoothManager.getInstance().sendCommand(bytes);
                    }
                    break;

                case 12:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;

                    // The sleep-total reply is only acknowledged; nothing from it is stored here,
                    // the per-sample data arrives under case 13.
                    byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCurrentAllSleep_pack();
                    MTKBluetoothManager.getInstance().sendCommand(data);
                    break;

                case 13:
                        if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                        if (isSuccess) {
                            try {
                                // The try wraps the whole loop, so a failure in one sleep record
                                // skips the remaining records of this packet; the exception is
                                // logged rather than reaching the parser.
                                List<HashMap> packetList = (List<HashMap>) objects[0];
                                for (HashMap map : packetList) {
                                    save2503SleepData(map);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Slog.e("2503分段睡眠接收异常  ",e);
                            }
                        }
                    break;

                case 14:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                    if (isSuccess) {
                        // Each map carries "date" and "heart" as text; the heart value is parsed
                        // to int, and the acknowledgement goes out after all records are handled.
                        List<HashMap> packetList = (List<HashMap>) objects[0];
                        for (HashMap map : packetList) {
                            save2503HR(String.valueOf(map.get("date")), Integer.valueOf(String.valueOf(map.get("heart"))));
                        }
                        byte[] sport_data = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKHeart_pack();
                        MTKBluetoothManager.getInstance().sendCommand(sport_data);
                    }
                    break;

                case 18:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                    if (isSuccess) {
                        // Three strings are a packet header for a workout record, acknowledged 100
                        // ms later; new Handler() binds to the calling thread's Looper, so this
                        // branch needs a thread that has one.
                        if (objects.length == 3) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] data1 = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKSportData_pack(Integer.valueOf((String) objects[0]),
                                            Integer.valueOf((String) objects[1]), Integer.valueOf((String) objects[2]));
                                    MTKBluetoothManager.getInstance().sendCommand(data1);
                                }
                            }, 100);

                        } else {
                            //单条运动记录数据
                            HashMap<String, Object> map = (HashMap<String, Object>) objects[0];
                            // save2503Sport sends its own acknowledgement when the map carries
                            // packet fields, before its duplicate check.
                            save2503Sport(map);
                            if (sportIndex > 0 && indexArr.length > 0) {
                                //当前获取次数 == 记录次数的时候 停止指令发送
                                currIndex++;
                                // currIndex counts records handled; in the "3,7,9" example it
                                // reaches 3 after the third record, equals sportIndex, and no
                                // further request is sent.
                                if (currIndex < sportIndex) {
                                    byte[] sport_data = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportData_pack(Integer.valueOf(indexArr[currIndex]));
                                    MTKBluetoothManager.getInstance().sendCommand(sport_data);
                                }
                            }
                        }
                    }
                    break;

                case 23:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                    // Current-day total from a live update; save2503CurrStep repeats the
                    // empty-string check itself.
                    save2503CurrStep(objects);
                    break;

                // Reply to setting user info; each object is only logged and nothing is stored.
                case 21:
                    //设置用户信息返回
                    for (Object reponse : objects) {
                        Slog.d("设置用户信息返回  " + reponse.toString());
                    }
                    break;

                case 24:
                    if(objects[0] instanceof String  && UtilTools.isNullOrEmpty(objects[0])) return;
                    if (isSuccess) {
                        // A live heart reading: objects[1] holds the rate, stored with the current
                        // time, so save2503HR's duplicate check uses that timestamp.
                        save2503HR(DateTools.currentDatetime(), Integer.valueOf(String.valueOf(objects[1])));
                    }
                    break;

                case 22:
                    //收到2503返回录像和拍照指令
                    if (objects.length > 0) {
                        // Camera commands arrive as strings: "REQ" with a sub-code from the watch,
                        // "RSP" as the watch's answer, or a bare "0", "1" or "2".
                        if (objects[0] instanceof String) {
                            Slog.d("MTK拍照指令返回   " + objects[0]);

                            switch (objects[0].toString()) {
                                case "REQ":
                                    //2503方面请求
                                    Slog.d("objects[0]  REQ");
                                    if (objects.length > 1) {
                                        switch ((String) objects[1]) {
                                            // Every REQ sub-code is answered with the same camera
                                            // reply packet, sent through KCTBluetoothManager
                                            // rather than MTKBluetoothManager; sub-codes 1 and 2
                                            // also post a CameraEvent carrying that code.
                                            case "0":
                                                //直接返回确认信息
                                                byte[] camera_exit = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false);
                                                KCTBluetoothManager.getInstance().sendCommand_a2d(camera_exit);

                                                break;
                                            case "1":
                                                //进入拍照模式
                                                Slog.d("objects[0]  open");

                                                EventBus.getDefault().post(new CameraEvent(1, 5));
                                                byte[] camera = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false);
                                                KCTBluetoothManager.getInstance().sendCommand_a2d(camera);

                                                break;
                                            case "2":
                                                //拍照
                                                Slog.d("objects[0]  take photograph");
                                                EventBus.getDefault().post(new CameraEvent(2, 5));
                                                byte[] tack_photograph = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false);
                                                KCTBluetoothManager.getInstance().sendCommand_a2d(tack_photograph);

                                                break;
                                            default:
                                                //兜底处理
                                                byte[] default_camera = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false);
                                                KCTBluetoothManager.getInstance().sendCommand_a2d(default_camera);
                                        }
                                    }
                                    break;

                                case "RSP":
                                    //手表方面应答拍照, 不做处理
                                    if (objects.length > 1) {
                                        // RSP answers need no reply from the phone, so each
                                        // sub-code is ignored.
                                        switch ((String) objects[1]) {
                                            case "0":
                                                break;
                                            case "1":
                                                break;
                                            case "2":
                                                break;
                                        }
                                    }
                                    break;

                                case "":
                                    Slog.d("objects[0]  为空");
                                    break;
                                // A bare code becomes the CameraEvent code directly, without any
                                // reply packet.
                                case "0":
                                case "1":
                                case "2":
                                    EventBus.getDefault().post(new CameraEvent(Integer.valueOf(objects[0].toString()), 5));

                                    break;
                            }

                        }

                    }

                    break;

            }

        }
    };


    /**
     * Entry point for raw text from the watch. Find-phone and camera commands are matched by
     * substring before the parser sees them, so any message containing, for example, "SET,14,1" is
     * handled as the open-camera command and never reaches iReceiveListener.
     */
    public void receiveBTDada(String dada) {
        Slog.d("2503接收  " + dada);
        if (dada.contains("SET,40,1")) {
            Slog.d("查找手表  " + dada);
            FindPhoneAndCall.getInstance(sContext).findPhoneApplyRing();
        } else if (dada.contains("SET,14,1")) {
            EventBus.getDefault().post(new CameraEvent(1, 5));
            byte[] camera = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false);
            KCTBluetoothManager.getInstance().sendCommand_a2d(camera);
        } else if (dada.contains("SET,14,2")) {
            EventBus.getDefault().post(new CameraEvent(2, 5));
            byte[] tack_photograph = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false);
            KCTBluetoothManager.getInstance().sendCommand_a2d(tack_photograph);
        } else if (dada.contains("SET,14,0")) {
            // Code 0 posts CameraEvent 0 and still sends the same reply packet as the other camera
            // codes.
            EventBus.getDefault().post(new CameraEvent(0, 5));
            byte[] default_camera = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKCamera_pack(false);
            KCTBluetoothManager.getInstance().sendCommand_a2d(default_camera);
        } else {
            // Everything else goes to the command parser as bytes in the default charset, and the
            // parsed result comes back through iReceiveListener.onReceive.
            KCTBluetoothCommand.getInstance().d2a_MTK_command(dada.getBytes(), iReceiveListener);
        }

    }


    /**
     * Workout-sync cursor shared by cases 17 and 18 of iReceiveListener: indexArr holds the
     * indices from the watch, sportIndex their count and currIndex the position of the next
     * request.
     */
    private String[] indexArr;
    //当前记录的数量
    private int currIndex;
    //后台调取index  一共记录数
    private int sportIndex;

    /**
     * 连接回调
     *
     * @param stateCode 0 未连接 2 连接中 3 已连接 4 连接失败 5 连接断开
     */
    public void receiveBTState(int stateCode) {
        // States are handled only when the stored device type equals Constants.DEVICE_TYPE_2503;
        // otherwise no event is posted and no reconnect starts.
        if(PreferencesHelper.getInstance().getDeviceType() != Constants.DEVICE_TYPE_2503){
            return;
        }
        // The event is posted for every state that passes the type check, including states with no
        // case below.
        EventBus.getDefault().post(new BTStateEvent(stateCode,5));
        switch (stateCode) {
            // No break: a failure falls into the disconnect handling, so both reconnect unless the
            // user disconnected by hand, and both report failure to CallbackBleConnect.
            case 4: //连接失败
                Slog.d("receiveBTState: 连接失败");

            case 5: //连接断开

                Slog.d("receiveBTState: 连接断开");
                //是否手动连接
                if (!PreferencesHelper.getInstance().isHandDisconnect()) {
                    //重连
                    deviceConnectFail();
                } else {
                    Slog.d("receiveBTState: 不需要重联  " + PreferencesHelper.getInstance().isHandDisconnect());
                }
                CallbackBleConnect.getInstance().callbackConnectFail();
                break;

            case 2: //连接中
                Slog.d("receiveBTState: 连接中");
                // Remembers the device being connected so deviceConnectFail can reconnect to it
                // without scanning.
                connectDevice = WearableManager.getInstance().getRemoteDevice();
                break;

            case 3:     //已连接
                Slog.d("receiveBTState: 已连接");
                // A successful connection ends the scan state and clears the hand-disconnect flag,
                // so a later unexpected drop triggers automatic reconnection again.
                isScanning = false;
                preferencesHelper.setHandDisconnect(false);
                CallbackBleConnect.getInstance().callbackConnectSuccess();
                MTK2503BluetoothService.getInstance();
                break;

            case 0:          //未连接
                Slog.d("receiveBTState: 未连接");
                break;
            case 1:
                Slog.d("receiveBTState: 数值 1");
                break;
            default:
                break;
        }
    }
    /**
     * 重连设备
     */
    private void connDevice(BluetoothDevice device) {
        // Reached from a scan match, so a running scan is stopped before connecting.
        if (isScanning) {
            //停止搜索设备
            stopReScan();
        }
        //是否手动连接
        if (PreferencesHelper.getInstance().isHandDisconnect()) {
            Slog.d("手动断开 刷新状态");
            //手动断开  不进行重连  刷新UI
            refreshBtState();
            return;
        }
        // reconnectCount is shared with deviceConnectFail; each attempt here adds one, and once it
        // passes 3 the count resets to 0 and failure is reported instead of connecting.
        reconnectCount++;
        if (reconnectCount <= RECONNECT_NUMBER) {
            Slog.d("绑定 重连设备");
            // Errors from setting the device or connecting are only logged; the count already
            // includes this attempt.
            try {
                WearableManager.getInstance().setRemoteDevice(device);
                WearableManager.getInstance().connect();
                CallbackBleConnect.getInstance().callbackConnecting(false);
                Slog.d("重新连接");
            } catch (Exception e) {
                e.printStackTrace();
                Slog.d(" 重新连接失败  e " + e.toString());
            }

        } else {
            reconnectCount = 0;
            refreshBtState();
            Slog.d("彻底连接失败");
        }
    }

    /**
     * 重连
     */
    private void deviceConnectFail() {
        //是否手动连接
        Slog.d("是否手动连接 handConnect  " + PreferencesHelper.getInstance().isHandDisconnect());
        if (!PreferencesHelper.getInstance().isHandDisconnect()) {
            reconnectCount++;
            // Failures 1 to 3 reconnect straight to the remembered device; the fourth resets the
            // count and scans for the stored address. A null connectDevice goes to the scan at
            // once.
            if (reconnectCount <= RECONNECT_NUMBER && connectDevice != null) {
                Slog.d("deviceConnectFail 不搜索  重连设备");
                WearableManager.getInstance().setRemoteDevice(connectDevice);
                WearableManager.getInstance().connect();
            } else {
                reconnectCount = 0;
                Slog.d("receiveBTState: 开始重连扫描");
                //2503 重连模块
                reConnectionScan();
            }
        } else {
            Slog.d("手动断开蓝牙设备");
            //手动断开  不进行重连  刷新UI
            refreshBtState();
        }
    }

    /**
     * 刷新UI
     */
    private void refreshBtState() {
        // Reports failure to the UI and clears the reconnect state; clearing the hand-disconnect
        // flag means the next unexpected drop will try to reconnect again.
        Slog.d("refreshBtState 传送连接失败状态");
        CallbackBleConnect.getInstance().callbackConnectFail();
        isScanning = false;
        connectDevice = null;
        PreferencesHelper.getInstance().setHandDisconnect(false);
    }

    /**
     * 设置连接对象
     *
     * @param device
     */
    public void setCurrentDevice(BluetoothDevice device) {
        // Sets the device deviceConnectFail reconnects to directly, skipping the scan.
        connectDevice = device;
    }

    /**
     * Looks for the stored device address by scanning; the callbacks stop the scan and connect on
     * a match.
     */
    public void reConnectionScan() {
        Slog.d("reConnectionScan（）");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isScanning = true;
            mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
            // Low-latency scanning; on API 23 and above every matching advertisement is reported
            // and sticky matching is used. A report delay of 0 where batching is supported makes
            // results arrive one by one through onScanResult.
            ScanSettings.Builder settingsBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            }
            if (mBluetoothAdapter.isOffloadedScanBatchingSupported()) {
                settingsBuilder.setReportDelay(0L);
            }
            ScanSettings settings = settingsBuilder.build();
            // Only advertisements listing this service UUID reach mScanCallback; the address is
            // still compared in the callback.
            ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("00002503-0000-1000-8000-00805f9b34fb")).build();
            List<ScanFilter> mScanFilterList = new ArrayList<>();
            mScanFilterList.add(scanFilter);
            Slog.d("开始扫描");
            // On API 31 and above without BLUETOOTH_CONNECT permission, the method returns without
            // scanning and without notifying the UI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mBLEScanner.startScan(mScanFilterList, settings, mScanCallback);
            // The UI is told a connection attempt is in progress as soon as the scan starts.
            CallbackBleConnect.getInstance().callbackConnecting(false);
        } else {
            // The pre-21 path uses the adapter's own LE scan without a filter, so mLeScanCallback
            // sees every advertising device and compares addresses itself.
            Slog.d("android 4.4 以下搜索方法");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * 重新连接扫描设备
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Locks on the callback object so overlapping results are handled one at a time.
            synchronized (this) {
                Log.d(TAG, "BLE蓝牙设备搜索回调 onLeScan: ");
                // A match stops the scan, keeps the device and connects after a 1 s delay, posted
                // on a Handler of the calling thread's Looper.
                if (PreferencesHelper.getInstance().getDeviceAddressMTK().equals(device.getAddress())) {
                    Slog.d("扫描到指定设备");
                    stopReScan();
                    connectDevice = device;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connDevice(connectDevice);
                        }
                    }, 1000);

                } else {
                    Slog.d("未扫描到指定设备 2503");
                    // A non-matching device stops the scan only when the device type is 2503 and
                    // WearableManager reports available; otherwise scanning continues.
                    if(PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_2503 && WearableManager.getInstance().isAvailable()){
                        stopReScan();
                    }

                }
            }
        }
    };


    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Unlike the legacy callback, a match connects at once with no delay; connDevice stops
            // the scan because isScanning is still set.
            if (PreferencesHelper.getInstance().getDeviceAddressMTK().equals(result.getDevice().getAddress())) {
                Slog.d("扫描到指定设备");
                connectDevice =  result.getDevice();
                connDevice(connectDevice);
            }else {
                Slog.d("未扫描到指定设备  2503");
                if(PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_2503 && WearableManager.getInstance().isAvailable()){
                    stopReScan();
                }

            }

        }

        // Only forwards to the superclass; with a report delay of 0, results come through
        // onScanResult instead.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        // Failures are logged only; no retry is started and the UI is not told.
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            /**
             * 扫描太频繁会返回ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED，表示app无法注册，无法开始扫描。
             */
            Slog.d("扫描太频繁会返回ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED，表示app无法注册，无法开始扫描。");
        }
    };

    /**
     * 停止搜索设备
     */
    private void stopReScan() {
        // The scanner path is used whenever a scanner was created; otherwise the legacy callback
        // is stopped, which covers scans started before API 21.
        if (mBLEScanner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slog.d("停止搜索");
            mBLEScanner.stopScan(mScanCallback);
        } else {
            if (mBluetoothAdapter != null)
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }





    /**
     * Builds the time sync packet as text. The payload is the 24-hour flag, the time zone from the
     * command library and the Unix time in seconds, joined by "|"; in daylight time 3600 s are
     * added, so 1700000000 is sent as 1700003600.
     */
    public static byte[] BLE_COMMAND_a2d_sendMTKTime_pack_XLS(Context context) {


        String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        TextUtils.isEmpty(strTimeFormat);
        // Only the exact setting "24" counts as 24-hour; null or any other value sends 0.
        boolean is24Hours = "24".equals(strTimeFormat);
        long secondOfDay =  System.currentTimeMillis() / 1000;
        boolean daylightTime = UtilTimeZone.isDaylightTime(TimeZone.getDefault());
        String data = (is24Hours ? "1" : "0") +
                "|" + com.valbelia.command.Utils.getCurrentTimeZone() + "|" + (daylightTime ? secondOfDay + 60 * 60 : secondOfDay);


        String sendData = "SET,45," + data;
        // The header carries the payload length in characters; for a 21-character payload such as
        // "SET,45,1|8|1700000000" the packet starts with "KCT_PEDOMETER kct_pedometer 0 0 21 ".
        sendData = "KCT_PEDOMETER kct_pedometer 0 0 " + sendData.length() + " " +

                sendData;
        return sendData.getBytes();
    }


    /**
     * 单次运动数据2503
     *
     * @param map
     */
    private void save2503Sport(HashMap<String, Object> map) {
        // Stores one workout record; a missing sportType drops the map, and all other fields are
        // kept as the strings the parser produced.
        Slog.d("save2503Sport  "+map.toString());
        String packet_sum = (String) map.get("packet_sum");
        String packet_index = (String) map.get("packet_index");
        String sportType = (String) map.get("sportType");
        String sport_index = (String) map.get("sport_index");

        String startTime = (String) map.get("startTime");
        String time = (String) map.get("time");
        String distance = (String) map.get("distance");
        String calorie = (String) map.get("calorie");
        String pace = (String) map.get("pace");

        String speed = (String) map.get("speed");
        String frequency = (String) map.get("frequency");
        String steps = (String) map.get("steps");
        String altitude = (String) map.get("altitude");
        String heart = (String) map.get("heart");

        String pauseTime = (String) map.get("pauseTime");
        String pauseNumber = (String) map.get("pauseNumber");
        String maxStride = (String) map.get("maxStride");
        String minStride = (String) map.get("minStride");
        String heartArray = (String) map.get("heartArray");

        String frenquencyArray = (String) map.get("frenquencyArray");
        String speedArray = (String) map.get("speedArray");
        String paceArray = (String) map.get("paceArray");
        String altitudeArray = (String) map.get("altitudeArray");
        String trajectoryArray = (String) map.get("trajectoryArray");

        if(sportType == null){
            return;
        }

        // The acknowledgement is sent before the time parse and duplicate check, so the watch is
        // answered even for a record that is then skipped.
        if (packet_sum != null && packet_index != null && sport_index != null) {
            byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKSportData_pack(Integer.valueOf(sport_index), Integer.valueOf(packet_sum), Integer.valueOf(packet_index));
            MTKBluetoothManager.getInstance().sendCommand(data);
        }

        /**设置时间*/
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy|MM|dd|HH|mm|ss");
        Date date_date = new Date();
        try {
            // startTime must match "yyyy|MM|dd|HH|mm|ss"; text that fails to parse ends the method
            // with nothing saved, and on success it yields the "yyyy-MM-dd" date and "HH:mm:ss"
            // time fields below.
            date_date = sdf.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            Slog.d("时间异常  e" + e.toString());
            return;
        }

        //查找一下 是否有相同的数据
        List<Sport2503> list = DBHelper.getInstance(UIUtils.getContext()).getSport2503Dao().queryBuilder().where(Sport2503Dao.Properties.Mid.eq(mid))
                .where(Sport2503Dao.Properties.BleMac.eq(devicesAddress))
                .where(Sport2503Dao.Properties.StartTime.eq(startTime))
                .build().list();
        // A workout already stored with the same mid, device address and raw startTime text is not
        // saved again.
        if (list.size() > 0) {
            return;
        }

        Sport2503 sport2503 = new Sport2503();
        String curDate = new SimpleDateFormat("yyyy-MM-dd").format(date_date);
        String curTime = new SimpleDateFormat("HH:mm:ss").format(date_date);
        String[] strings = curDate.split("-");
        //设备地址
        sport2503.setBleMac(devicesAddress);
        //mid
        sport2503.setMid(mid);
        //上传
        sport2503.setUpload(0);

        //运动类型
        sport2503.setSportType(sportType);
        //开始时间
        sport2503.setStartTime(startTime);
        //运动时间
        sport2503.setTime(time);
        //date
        sport2503.setDate(curDate);
        //年
        sport2503.setDateyear(Integer.valueOf(strings[0]));
        //月
        sport2503.setDatemonth(Integer.valueOf(strings[1]));
        //日
        sport2503.setDateday(Integer.valueOf(strings[2]));
        //时间
        sport2503.setDatetime(curTime);

        //距离
        sport2503.setDistance(distance);
        //卡路里
        sport2503.setCalorie(calorie);
        //配速
        sport2503.setPace(pace);
        //速度
        sport2503.setSpeed(speed);
        //步频
        String[] frequencyStr = frequency.split("[|]");
        // Only the part before the first "|" is stored, so "95|120" is saved as "95".
        sport2503.setFrequency(frequencyStr[0]);

        //步数
        sport2503.setStep(steps);
        //海拔
        sport2503.setAltitude(altitude);
        //平均心率
        sport2503.setHeart(heart);

        //暂停时长
        sport2503.setPauseTime(pauseTime);
        //暂停次数
        sport2503.setPauseNumber(pauseNumber);

        //最大步幅[CM]
        sport2503.setMaxStride(maxStride);
        //最小步幅[CM]
        sport2503.setMinStride(minStride);
        //心率数据
        sport2503.setHeartArray(heartArray);
        //步频数据
        sport2503.setFrenquencyArray(frenquencyArray);
        //速度数据
        sport2503.setSpeedArray(speedArray);
        //配速数据
        sport2503.setPaceArray(paceArray);
        //海拔数据
        sport2503.setAltitudeArray(altitudeArray);
        //运动轨迹
        sport2503.setTragjectoryArray(trajectoryArray);
        Slog.d("保存2503 数据     "+sport2503.toString());
        //保存数据
        db.save2503SportData(sport2503);
    }


    /**
     * 分段计步数据存入数据库
     *
     * @param map
     */
    private void save2503SectionalStep(HashMap<String, Object> map) {

        // Stores one hourly step section as history. The date is parsed and formatted again; if
        // parsing fails, today's date is used instead.
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        Date data_date = new Date();
        try {
            data_date = sdf_date.parse((String) map.get("date"));
        } catch (ParseException e) {
            e.printStackTrace();
            Slog.d("时间格式化错误  e " + e.toString());
        }
        // Formatting the parsed Date pads the parts, so a month written as 1 becomes 01, and
        // splitting on "-" then gives year, month and day.
        String curDate = sdf_date.format(data_date);
        String[] strings = curDate.split("-");
        int year = Integer.valueOf(strings[0].trim());
        int month = Integer.valueOf(strings[1].trim());
        int day = Integer.valueOf(strings[2].trim());
        int dateweek = Utils.getYearToWeek(curDate);

        String time = (String) map.get("time");

        // hour is the part before ":" in a time such as "8:30", giving 8; a missing or malformed
        // time leaves 0.
        int hour = 0;//时间格式: 8:30
        try {
            String[] split = time.split(":");
            hour =  Integer.valueOf(split[0]);
        }catch (Exception e){
            e.getStackTrace();
            Slog.d("格式异常 time = "+time);
        }

        //步数
        int step;
        // A missing or non-numeric step count is stored as 0 rather than dropping the record.
        try {
            step = Integer.valueOf((String) map.get("step"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            step = 0;
            Slog.d("  NumberFormatException 步数为空 ");
        }

        String deltaTimeStr = null;
        int deltaTime = 0;

        float calorie = 0;
        float distance = 0;
        try {
            deltaTimeStr = (String) map.get("delta_time");
            // Raw values are scaled: distance 12345 becomes 1.2345 and calorie 563 becomes 56.3.
            // One try covers all three, so a bad distance also leaves calorie and deltaTime at 0.
            distance = Float.parseFloat((String) map.get("distance")) / 10000;
            calorie = Float.parseFloat((String) map.get("calorie")) / 10f;

            deltaTime =   Integer.valueOf(deltaTimeStr);

        } catch (Exception e) {
            Log.e(TAG,"2503 delta_time conevert error  " + deltaTimeStr);
        }

        //先查找一下 是否有相同的数据
        List<Steps2503> list = DBHelper.getInstance(UIUtils.getContext()).get2503StepsDao().queryBuilder().where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(devicesAddress))
                .where(Steps2503Dao.Properties.Date.eq(curDate))
                .where(Steps2503Dao.Properties.DateHour.eq(hour))
                .where(Steps2503Dao.Properties.History.eq(true))
                .where(Steps2503Dao.Properties.Time.eq(deltaTime))
                .build().list();
        // The duplicate key is mid, device address, date, hour, history true and the delta time,
        // so two sections in the same hour with different durations are both kept.
        if (list.size() > 0) {
            Slog.d("历史计步重复数据 ");
            return;
        }

        /**
         * 设置步数
         */
        Steps2503 localSteps = new Steps2503();
        //设备地址
        localSteps.setBleMac(devicesAddress);
        //mid
        localSteps.setMid(mid);
        //上传
        localSteps.setUpload(0);
        //当前日期
        localSteps.setDate(curDate);
        //年
        localSteps.setDateYear(year);
        //月
        localSteps.setDateMonth(month);
        //周
        localSteps.setDateWeek(dateweek);
        //日
        localSteps.setDateDay(day);
        //步数
        localSteps.setSteps(step);
        //卡路里
        localSteps.setCalorie(calorie);
        //持续时间
        localSteps.setTime(deltaTime);
        //小时
        localSteps.setDateHour(hour);
        //距离
        localSteps.setDistance(distance);
        //是否为历史数据
        localSteps.setHistory(true);

        Slog.d("存储分段计步   "+localSteps.toString());
        //保存分段计步到数据库
        db.save2503Steps(localSteps);
        // Google Fit gets the steps, then type 1 with the distance and type 0 with the calories,
        // all at the section's start time.
        if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
            // The date, the time and ":00" form the timestamp passed to DateTools.strToDate, for
            // example "2024-01-05 8:30:00".
            String dateTime = curDate + " " + time + ":00";
            GoogleFitHistory.getInstance().updateStepData(step, DateTools.strToDate(dateTime));
            GoogleFitHistory.getInstance().insertOrUpdateData(1, distance, DateTools.strToDate(dateTime));
            GoogleFitHistory.getInstance().insertOrUpdateData(0, calorie, DateTools.strToDate(dateTime));
        }
    }

    /**
     * 总计步数据 转换保存
     *
     * @param map
     */
    private void save2503AllStep(HashMap<String, Object> map) {
        // Keeps one daily total per date: the existing non-history row is updated in place,
        // otherwise a new row is created, and every field is overwritten by this record.
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        Date data_date = new Date();
        try {
            data_date = sdf_date.parse((String) map.get("date"));
        } catch (ParseException e) {
            e.printStackTrace();
            Slog.d(" 时间转换时间  e  " + e.toString());
        }
        String curDate = sdf_date.format(data_date);
        String[] strings = curDate.split("-");
        int year = Integer.valueOf(strings[0].trim());
        int month = Integer.valueOf(strings[1].trim());
        int day = Integer.valueOf(strings[2].trim());
        int dateweek = Utils.getYearToWeek(curDate);

        Steps2503 localSteps = null;

        // This matches only the history=false row for the date, so hourly rows are left alone.
        // It saves as history=false.
        List<Steps2503> list = DBHelper.getInstance(UIUtils.getContext()).get2503StepsDao()
                .queryBuilder()
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(devicesAddress))
                .where(Steps2503Dao.Properties.Date.eq(curDate))
                .where(Steps2503Dao.Properties.History.eq(false))
                .limit(1)
                .build().list();
        if (list != null && !list.isEmpty()) {
            localSteps = list.get(0);

        } else {
            localSteps = new Steps2503();
        }

        int step = 0;
        float calorie = 0;
        float distance = 0;
        int time = 0;
        try {
            // Calorie is divided by 10, distance by 10000, and time by 60 into whole minutes with
            // integer division, so 3725 is stored as 62.
            step =  Integer.valueOf(Objects.requireNonNull((String) map.get("step")));
            calorie = Float.parseFloat(Objects.requireNonNull((String) map.get("calorie"))) / 10;//格式要求转换*10 小数位取整
            distance = Float.parseFloat(Objects.requireNonNull ((String) map.get("distance"))) / 10000;//格式要求转换*10000
            time =         Integer.valueOf(Objects.requireNonNull((String) map.get("time")))/60;// 除以60分钟
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Slog.e("运动保存时数据转换错误",e);
        }



        //设置步数
        //设备地址
        localSteps.setBleMac(devicesAddress);
        //mid
        localSteps.setMid(mid);
        //上传
        localSteps.setUpload(0);
        //当前日期
        localSteps.setDate(curDate);
        //年
        localSteps.setDateYear(year);
        //月
        localSteps.setDateMonth(month);
        //周
        localSteps.setDateWeek(dateweek);
        //日
        localSteps.setDateDay(day);
        //步数
        localSteps.setSteps(step);
        //卡路里
        localSteps.setCalorie(calorie);
        //持续时间[Min]
        localSteps.setTime(time);
        //距离
        localSteps.setDistance(distance);
        //是否为历史数据，true为历史,false为今日总计
        localSteps.setHistory(false);
        //保存总计步到数据库
        db.save2503Steps(localSteps);
        // Tells screens listening for this action that today's totals changed.
        sendUIUpdateBroadcast("com.dradanor.today");
    }


    //睡眠数据存入数据库
    private void save2503SleepData(HashMap<String, Object> map) {
        // Stores one sleep-state sample. date is normalised by DateTools.arrangeDate before being
        // split on "-", and time is split on ":" into hour and minute.
        String curDate = (String) map.get("date");
        curDate = DateTools.arrangeDate(curDate);
        String time = (String) map.get("time");
        String[] strings = curDate.split("[-]");
        String[] timeArr = time.split("[:]");

        int year = Integer.valueOf(strings[0]);
        int month = Integer.valueOf(strings[1]);
        int day = Integer.valueOf(strings[2]);
        int dateweek =  Utils.getYearToWeek(curDate);
        // A non-numeric mode throws out of this method, and in case 13 that skips the rest of the
        // packet.
        int sleepMode = Integer.valueOf((String) map.get("mode"));
        int hour = Integer.valueOf(timeArr[0]);
        int min = Integer.valueOf(timeArr[1]);

        // Multi-packet sleep data is acknowledged with the packet sum and index before the
        // duplicate check, so the watch is answered even when the sample is already stored.
        String pock_index = (String) map.get("pack_index");
        String pock_sum = (String) map.get("pack_sum");
        if (pock_index != null && pock_sum != null) {
            byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_retMTKBurstSleep_pack(Integer.valueOf
                    (pock_sum), Integer.valueOf(pock_index));
            MTKBluetoothManager.getInstance().sendCommand(data);
        }


        //先查找一下 是否有相同的数据
        List<Sleep2503> list = DBHelper.getInstance(UIUtils.getContext()).get2503SleepDao().queryBuilder().where(Sleep2503Dao.Properties.Mid.eq(mid))
                .where(Sleep2503Dao.Properties.Date.eq(curDate))
                .where(Sleep2503Dao.Properties.DateHour.eq(hour))
                .where(Sleep2503Dao.Properties.DateMin.eq(min))
                .where(Sleep2503Dao.Properties.BleMac.eq(devicesAddress))
                .build().list();
        // A sample with the same mid, date, hour, minute and device address is not stored twice.
        if (list != null && !list.isEmpty()) {
            return;
        }


        // Marked as subsection data; the sleep mode integer is stored as received.
        Sleep2503 localSleep = new Sleep2503();
        //设备地址
        localSleep.setBleMac(devicesAddress);
        //mid
        localSleep.setMid(mid);
        //上传为0
        localSleep.setUpload(0);
        //是否为分段数据
        localSleep.setSubsection(true);
        //时间日期
        localSleep.setDate(curDate);
        //年
        localSleep.setDateYear(year);
        //月
        localSleep.setDateMonth(month);
        //周
        localSleep.setDateWeek(dateweek);
        //日
        localSleep.setDateDay(day);

        //小时
        localSleep.setDateHour(hour);
        //分钟
        localSleep.setDateMin(min);
        //睡眠状态
        localSleep.setSleepMode(sleepMode);
        //写入数据库
        db.save2503SleepData(localSleep);
    }

    /**
     * Turns cumulative hourly step counts into per-hour steps and saves each hour; map values must
     * already be boxed Integer and Float, since they are cast directly.
     */
    private void save2503RturnStep(boolean isSuccess, Object[] recordArr) {
        if (!isSuccess) {
            return;
        }
        List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) recordArr[0];
        int previous_step = 0;
        for (int i = 0; i < list.size(); i++) {
            HashMap map = list.get(i);
            int y = (int) map.get("year");
            int m = (int) map.get("month");
            int d = (int) map.get("day");
            int h = (int) map.get("hour");
            int totalStep = (int) map.get("step");
            //累计步数转换为本时段步数
            int st;
            // Each total minus the previous one gives the hour's steps, and a total of 0 resets
            // the baseline: totals 100, 250, 0, 40 give 100, 150, 0, 40.
            if (totalStep == 0) {
                st = 0;
            } else {
                st = totalStep - previous_step;
            }
            previous_step = totalStep;
            float dis = (float) map.get("distance");
            float cal = (float) map.get("calorie");
            String currDate = y + "-" + m + "-" + d;
            currDate = DateTools.arrangeDate(currDate);
            int week = Utils.getYearToWeek(currDate);

            // The history flag stored on this row ends up true for any day other than today and
            // false for today's rows.
            Steps2503 localSteps = new Steps2503();
            //设备地址
            localSteps.setBleMac(devicesAddress);
            //mid
            localSteps.setMid(mid);
            //上传
            localSteps.setUpload(0);
            //当前日期
            localSteps.setDate(currDate);
            //是否为历史数据
            localSteps.setHistory(true);
            //是否为今天
            localSteps.setHistory(!dateIsToday(currDate));
            //年
            localSteps.setDateYear(y);
            //月
            localSteps.setDateMonth(m);
            //周
            localSteps.setDateWeek(week);
            //日
            localSteps.setDateDay(d);
            //小时
            localSteps.setDateHour(h);
            //步数
            localSteps.setSteps(st);
            //卡路里
            localSteps.setCalorie(cal);
            //距离
            localSteps.setDistance(dis);
            //保存步数到数据库
            db.save2503Steps(localSteps);

            if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
                String hourTime;
                // Hours below 10 get a leading zero, so hour 7 becomes "07:00:00" after the date
                // for DateTools.strToDate.
                if (h >= 10)
                    hourTime = currDate + " " + h + ":00:00";
                else
                    hourTime = currDate + " 0" + h + ":00:00";
                GoogleFitHistory.getInstance().updateStepData(st, DateTools.strToDate(hourTime));
                GoogleFitHistory.getInstance().insertOrUpdateData(1, dis, DateTools.strToDate(hourTime));
                GoogleFitHistory.getInstance().insertOrUpdateData(0, cal, DateTools.strToDate(hourTime));
            }
        }

    }

    /**
     * 保存心率数据
     */
    private void save2503HR(String date, int threadHr) {
        // A rate of 0 is not stored.
        if (threadHr == 0) return;

        //先查找一下 是否有相同的数据
        List<HR2503> list = DBHelper.getInstance(UIUtils.getContext()).get2503HrDao().queryBuilder().where(HR2503Dao.Properties.Mid.eq(mid))
                .where(HR2503Dao.Properties.BleMac.eq(devicesAddress))
                .where(HR2503Dao.Properties.DateTime.eq(date))
                .build().list();
        // The full date-time text, with mid and device address, is the duplicate key.
        if (list.size() > 0) {
            return;
        }

        // The stored date and DateTime come from the date argument, as do year, month and day,
        // and the duplicate check also uses that argument.
        String now_date = date;


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date data_date = new Date();
        // date should match "yyyy-MM-dd HH:mm:ss"; if it does not, year, month and day come from
        // the current time while the text itself is still stored.
        try {
            data_date = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data_date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, hence the added 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The date column is the part before the first space, so "yyyy-MM-dd HH:mm:ss" yields its
        // date part, and the week number is computed from it.
        String[] dateArr = now_date.split("[ ]");

        int week = Utils.getYearToWeek(dateArr[0]);
        /**设置时间*/
        HR2503 hr2503 = new HR2503();
        //设备地址
        hr2503.setBleMac(devicesAddress);
        //mid
        hr2503.setMid(mid);
        //上传
        hr2503.setUpload(0);
        //当前日期
        hr2503.setDate(dateArr[0]);
        //当前时间
        hr2503.setDateTime(now_date);
        //是否为历史数据
        hr2503.setHistory(true);
        //年
        hr2503.setDateYear(year);
        //月
        hr2503.setDateMonth(month);
        //日
        hr2503.setDateDay(day);
        //周
        hr2503.setDateWeek(week);
        //心率
        hr2503.setHeartRate(threadHr);
        //写入数据库
        db.save2503HeartRate(hr2503);
        //广播通知ui发生改变
        sendUIUpdateBroadcast("com.dradanor.today");
        // Type 2 is passed with the heart rate, stamped with the current time rather than the
        // reading's time.
        GoogleFitHistory.getInstance().insertOrUpdateData(2, hr2503.getHeartRate(), new Date());
    }

    /**
     * 判断日期是否为今天
     *
     * @param date
     * @return
     */
    private boolean dateIsToday(String date) {
        // Today's date goes through the same arrangeDate normalisation as the dates it is compared
        // with, so equal days produce equal text.
        String curDate = DateTools.getCurDateStr("yyyy-MM-dd");
        curDate = DateTools.arrangeDate(curDate);
        if (curDate.equals(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the current-day total from a live update in the same non-history row the daily totals
     * use; an empty-string reply is only logged.
     */
    private void save2503CurrStep(Object[] objects) {
        if (objects[0] instanceof String  && objects[0].equals("")) {
            //返回数据为空
            Slog.d(" save2503CurrStep data null  ");
        } else {
            HashMap<String, Object> map = (HashMap<String, Object>) objects[0];

            //当前时间
            SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
            Date data_date = new Date();
            try {
                data_date = sdf_date.parse((String) map.get("date"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String curDate = sdf_date.format(data_date);


            String[] strings = curDate.split("-");

            int year = Integer.valueOf(strings[0].trim());
            int month = Integer.valueOf(strings[1].trim());
            int day = Integer.valueOf(strings[2].trim());
            int dateweek = Utils.getYearToWeek(curDate);

            Steps2503 localSteps = null;

            // false selects the today-total row, not the hourly history rows.
            boolean history = false;

            // If several rows match, the oldest one (lowest Id) is reused.
            List<Steps2503> list = DBHelper.getInstance(UIUtils.getContext()).get2503StepsDao()
                    .queryBuilder()
                    .where(Steps2503Dao.Properties.Mid.eq(mid))
                    .where(Steps2503Dao.Properties.BleMac.eq(devicesAddress))
                    .where(Steps2503Dao.Properties.Date.eq(curDate))
                    .where(Steps2503Dao.Properties.History.eq(history))
                    .orderAsc(Steps2503Dao.Properties.Id)
                    .limit(1)
                    .build().list();
            if (list != null && !list.isEmpty()) {
                localSteps = list.get(0);
            } else {
                localSteps = new Steps2503();
            }


            int step = 0;
            float calorie = 0;
            float distance = 0;
            int time = 0;
            // Same scaling as the daily totals; a parse failure leaves that field and the later
            // ones at 0, but the row is still saved.
            try {
                step = Integer.valueOf((String) map.get("step"));
                calorie = Float.parseFloat((String) map.get("calorie")) / 10f;
                distance = Float.parseFloat((String) map.get("distance")) / 10000f;
                time = Integer.valueOf((String) map.get("time")) / 60;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            //设置步数
            //设备地址
            localSteps.setBleMac(devicesAddress);
            //mid
            localSteps.setMid(mid);
            //上传
            localSteps.setUpload(0);
            //当前日期
            localSteps.setDate(curDate);
            //年
            localSteps.setDateYear(year);
            //月
            localSteps.setDateMonth(month);

            //周
            localSteps.setDateWeek(dateweek);
            //日
            localSteps.setDateDay(day);

            //步数
            localSteps.setSteps(step);
            //卡路里
            localSteps.setCalorie(calorie);
            //持续时间[Min]
            localSteps.setTime(time);
            //距离
            localSteps.setDistance(distance);
            //是否为历史数据
            localSteps.setHistory(history);
            //保存总计步到数据库
            db.save2503Steps(localSteps);
            //广播通知ui发生改变
            sendUIUpdateBroadcast("com.dradanor.today");
            //保存步数
            if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
                // With Google Fit on, the first run inserts the step total and later runs update
                // it at the current time.
                if (preferencesHelper.isFirst()) {
                    GoogleFitHistory.getInstance().insertStepData(step);
                } else {
                    GoogleFitHistory.getInstance().updateStepData(step, new Date());
                }
            }

            // Calories (type 0) and distance (type 1) are pushed with the current time.
            GoogleFitHistory.getInstance().insertOrUpdateData(0, calorie, new Date());
            GoogleFitHistory.getInstance().insertOrUpdateData(1, distance, new Date());
        }
    }

    /**
     * 通用广播通知个个界面UI发生改变且需要更新
     */
    private void sendUIUpdateBroadcast(String recvAction) {
        // Implicit broadcast carrying only the action; receivers decide what to refresh.
        Intent intentStep = new Intent();
        intentStep.setAction(recvAction);
        UIUtils.getContext().sendBroadcast(intentStep);
    }


    /**
     * 处理配置信息
     *
     * @param objects
     */
    private void ruturnConfig(Object... objects){
        // The config reply is a map of strings; every value stays text until it is parsed below.
        HashMap<String, Object> map = (HashMap<String, Object>) objects[0];
        /**平台名称*/
        String name = (String) map.get("name");
        /**协议版本*/
        String version = (String) map.get("version");
        /**分辩率*/
        String display = (String) map.get("display");
        /**未同步的计步条数*/
        String pedometer = (String) map.get("pedometer");
        /**未同步的睡眠条数*/
        String sleep = (String) map.get("sleep");
        /**未同步的心率条数*/
        String heart = (String) map.get("heart");
        /**久坐数量*/
        String sit = (String) map.get("sit");
        /**目标步数*/
        String goal = (String) map.get("goal");
        /** 性别*/
        String sex = (String) map.get("sex");
        /** 身高*/
        String height = (String) map.get("height");
        /** 体重*/
        String weight = (String) map.get("weight");
        /** 生日*/
        String birth = (String) map.get("birth");
        /** 闹钟个数*/
        String alarm = (String) map.get("alarm");
        /** 提醒方式*/
        String alart_type = (String) map.get("alart_type");
        /** 电量值*/
        String battery = (String) map.get("battery");

            Slog.d("ruturnConfig: 平台名称" + name);
            Slog.d("ruturnConfig: 协议版本" + version);
            Slog.d("ruturnConfig: 分辨率" + display);
            Slog.d("ruturnConfig: 未同步的计步条数" + pedometer);
            Slog.d("ruturnConfig: 未同步的睡眠条数" + sleep);
            Slog.d("ruturnConfig: 未同步的心率条数" + heart);
            Slog.d("ruturnConfig: 久坐条数" + sit);
            Slog.d("ruturnConfig: 目标步数" + goal);
            Slog.d("ruturnConfig: 性别" + sex);
            Slog.d("ruturnConfig: 身高" + height);
            Slog.d("ruturnConfig: 体重" + weight);
            Slog.d("ruturnConfig: 生日" + birth);
            Slog.d("ruturnConfig: 闹钟个数" + alarm);
            Slog.d("ruturnConfig: 提醒方式" + alart_type);
            Slog.d("ruturnConfig: 电量值" + battery);

        // All settings share one try, so the first unparsable value skips the rest; battery is
        // written first and birthday last.
        try {

            //电量值

            preferencesHelper.setDeviceBattery(Integer.valueOf(battery));
            // The version text is stored as a float, so "1.5" becomes 1.5f.
            preferencesHelper.setDeviceVersionMTK(Float.valueOf(version));

            preferencesHelper.setDeviceDisplayMTK(display);

            // For one specific package name, the watch's step goal is not copied into the app.
            if(!UIUtils.getContext().getPackageName().equals("com.motusxd.motussport")){
                // A goal of 0 keeps the app's current goal.
                preferencesHelper.setGoalSteps(Integer.valueOf(goal) == 0 ? preferencesHelper.getGoalSteps() : Integer.valueOf(goal));
            }

            preferencesHelper.setAlertType(Integer.valueOf(alart_type));

            /** 性别*/
            int gender = Integer.valueOf(sex.trim());
            preferencesHelper.setGender(gender);
            /** 身高*/
            String heightStr = height + "-.0";
            /** 体重*/

            String weightStr = weight + "-.0";
            // Height and weight are stored with "-.0" appended, so "170" becomes "170-.0".
            preferencesHelper.setWeightStr(weightStr);

            preferencesHelper.setHeightStr(heightStr);

            /** 生日*/
            if (!birth.equals("0")) {
                try {
                    // birth is in seconds and multiplied by 1000 into milliseconds before
                    // formatting as "yyyy-MM-dd"; "0" means no birthday and is skipped.
                    long time = Long.parseLong(birth) * 1000;
                    String birthday = DateTools.stampToDate(String.valueOf(time), "yyyy-MM-dd");
                    Slog.d("birthday  " + birthday + "  birth   " + birth);
                    preferencesHelper.setBirthdayStr(birthday);
                } catch (Exception e) {
                    Slog.d("时间转换错误  e  " + e.toString());
                }

            }
        }catch (NumberFormatException e){
            Log.e(TAG,"ruturnConfig: 设备信息异常");
        }


        //MTK发送总计运动数据
        byte[] bytes1_send4 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack();
        // Sync requests follow: daily totals unconditionally, sectional steps, sleep and heart
        // rate only when their pending counts exceed 0, and the workout index unconditionally,
        // then the sync time is recorded.
        MTKBluetoothManager.getInstance().sendCommand(bytes1_send4);

        // These counts are parsed outside the try, so a non-numeric count throws before the
        // remaining requests are sent and before the sync time is stored.
        if (Integer.valueOf(pedometer) > 0) {
            //MTK发送时间段运动数据
            byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKBurstRun_pack();
            MTKBluetoothManager.getInstance().sendCommand(data);

        }

        if (Integer.valueOf(sleep) > 0) {
            //MTK发送总计睡眠数据
            byte[] bytes1_SLEEP_4 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllSleep_pack();
            MTKBluetoothManager.getInstance().sendCommand(bytes1_SLEEP_4);

            //	MTK发送分段睡眠数据
            byte[] bytes1_SLEEP = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKBurstSleep_pack();
            MTKBluetoothManager.getInstance().sendCommand(bytes1_SLEEP);
        }

        if (Integer.valueOf(heart) > 0) {
            //MTK发送心率数据
            byte[] bytes1_heart = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKHeart_pack();
            MTKBluetoothManager.getInstance().sendCommand(bytes1_heart);

        }
        //检查运动数据
        byte[] bytes1_index = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack();
        MTKBluetoothManager.getInstance().sendCommand(bytes1_index);


        //更新记录同步状态
        updataSynchroDate();
    }


    /**
     * 同步数据
     */
    public void updataSynchroData() {
        //MTK发送总计运动数据
        byte[] bytes1_send4 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack();
        // Manual sync: sends the same requests as ruturnConfig in the same order but without
        // checking pending counts, then records the sync time.
        MTKBluetoothManager.getInstance().sendCommand(bytes1_send4);


        //MTK发送时间段运动数据
        byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKBurstRun_pack();
        MTKBluetoothManager.getInstance().sendCommand(data);

        //MTK发送总计睡眠数据
        byte[] bytes1_SLEEP_4 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllSleep_pack();
        MTKBluetoothManager.getInstance().sendCommand(bytes1_SLEEP_4);

        //	MTK发送分段睡眠数据
        byte[] bytes1_SLEEP = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKBurstSleep_pack();
        MTKBluetoothManager.getInstance().sendCommand(bytes1_SLEEP);

        //MTK发送心率数据
        byte[] bytes1_heart = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKHeart_pack();
        MTKBluetoothManager.getInstance().sendCommand(bytes1_heart);

        //检查运动数据
        byte[] bytes1_index = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack();
        MTKBluetoothManager.getInstance().sendCommand(bytes1_index);


        //更新记录同步状态
        updataSynchroDate();
    }


    /**
     * 更新记录同步状态
     */
    private void updataSynchroDate() {
        // Stored as "yyyy-MM-dd HH:mm", to the minute.
        String curDate = DateTools.getCurDateStr("yyyy-MM-dd HH:mm");
        preferencesHelper.setDeviceLastSynved(curDate);
    }

    /**
     * 天气数据发送
     *
     * @param city
     * @param tempCurr
     * @param tempMax
     * @param tempMin
     * @param code
     */
    public static void SendWeather2Device(String city, double tempCurr, double tempMax, double tempMin, int code) {
        /**设置时间 返回只有年月日*/
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        // Sends a three-day forecast. The code is looked up in the four Constants weather groups;
        // the first match sets the device code, and a code in none of them sends nothing.
        Date data_date = new Date();
        Utils.getYearToWeek(DateTools.getCurDateStr("yyyy-MM-dd"));
        sdf_date.format(data_date);
        PreferencesHelper.getInstance().getWeatherCity();

        int[][] iconArr = new int[][]{Constants.BLE_WEATHER_SUNNY, Constants.BLE_WEATHER_OVERCAST, Constants.BLE_WEATHER_RAIN, Constants.BLE_WEATHER_SNOW};
        for (int j = 0; j < iconArr.length; j++) {
            int[] arr = iconArr[j];
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == code) {
                    /**
                     * 0 晴 31
                     * 1 阴天 19
                     * 2 雨 5
                     * 3 雪 16
                     */
                    switch (j) {
                        // j is reused for the device code; the method returns at the end of this
                        // block, so the loops never continue with the changed j.
                        case 0:
                            j = 31;
                            break;
                        case 1:
                            j = 19;
                            break;
                        case 2:
                            j = 5;
                            break;
                        case 3:
                            j = 16;
                            break;
                    }

                    HashMap<String, Object> map0 = new HashMap<>();
                    HashMap<String, Object> map1 = new HashMap<>();
                    HashMap<String, Object> map2 = new HashMap<>();

                    //设备联动处理
                    if (tempMin == tempMax) {
                        // Equal low and high are spread by one degree, so 20 and 20 become 19 and
                        // 20.
                        tempMin -= 1;
                    }


                    Calendar c = Calendar.getInstance();
                    // The weekday, 0 for Sunday to 6 for Saturday.
                    int todayWeekdate = c.get(Calendar.DAY_OF_WEEK) - 1;

                    String dateString = sdf_date.format(c.getTime());
                    /**温度信息*/
                    map0.put("week", todayWeekdate);
                    map0.put("date", dateString);
                    // Casts truncate toward zero: 21.7 becomes 21 and -3.7 becomes -3.
                    map0.put("lowTem", (int) tempMin);
                    map0.put("highTem", (int) tempMax);
                    map0.put("curTem", (int) tempCurr);
                    // Today's current temperature, kept for the meteorological packet because
                    // tempCurr is replaced by the later days' values.
                    int currTemperature = (int) tempCurr;
                    /**摄氏度*/
                    map0.put("code", j);

                    /**设置时间 返回只有年月日*/
                    Calendar calendar = Calendar.getInstance();
                    // data_date starts at today and is moved one day forward here for tomorrow,
                    // and again below for the day after.
                    calendar.setTime(data_date);
                    calendar.add(Calendar.DATE, 1);
                    data_date = calendar.getTime();

                    int tommi = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    String tom_date = sdf_date.format(data_date);
                    // Cached rows for the city and date, newest first; tomorrow's current
                    // temperature and weather code come from the newest row, while high and low
                    // are the widest across all rows.
                    List<LocalWeather> localWeathers = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                            .where(LocalWeatherDao.Properties.Date.eq(tom_date))
                            .where(LocalWeatherDao.Properties.CityName.eq(city))
                            .orderDesc(LocalWeatherDao.Properties.Id).build().list();
                    Slog.d("query1  " + localWeathers.size());
                    // Without cached rows, tomorrow reuses today's values, including the adjusted
                    // low and today's device code.
                    if (localWeathers != null && localWeathers.size() > 0) {
                        tempCurr = localWeathers.get(0).getCurrTemp();
                        tempMax = localWeathers.get(0).getMaxTemp();
                        tempMin = localWeathers.get(0).getMinTemp();

                        // Rows with highs 25 and 27 and lows 15 and 13 give a high of 27 and a low
                        // of 13.
                        for (int i2 = 0; i2 < localWeathers.size(); i2++) {
                            LocalWeather localWeather1 = localWeathers.get(i2);
                            Slog.d("query1  " + localWeather1.toString());

                            if (localWeather1.getMaxTemp() >= tempMax) {
                                tempMax = localWeather1.getMaxTemp();
                            }

                            if (localWeather1.getMinTemp() <= tempMin) {
                                tempMin = localWeather1.getMinTemp();
                            }

                            // The newest row's code is mapped 0 to 3 like the groups above; any
                            // other value is sent unchanged, and the mapping repeats on each pass
                            // with that same row.
                            j = localWeathers.get(0).getWeatherCode();
                            switch (j) {
                                case 0:
                                    j = 31;
                                    break;
                                case 1:
                                    j = 19;
                                    break;
                                case 2:
                                    j = 5;
                                    break;
                                case 3:
                                    j = 16;
                                    break;
                            }
                        }
                    }


                    map1.put("week", tommi);
                    map1.put("date", tom_date);

                    map1.put("lowTem", (int) tempMin);
                    map1.put("highTem", (int) tempMax);
                    // Tomorrow's current temperature is sent one lower than the source value, so
                    // 21.7 becomes 20.
                    int aa = (int) tempCurr - 1;
                    map1.put("curTem", aa);


                    /**摄氏度*/
                    map1.put("code", j);

                    /**设置时间 返回只有年月日 第三天*/
                    calendar.setTime(data_date);
                    // The third day starts from tomorrow's date, and without cached rows it
                    // repeats tomorrow's high, low, source temperature and code.
                    calendar.add(Calendar.DATE, 1);
                    data_date = calendar.getTime();

                    int atommi = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    String atom_date = sdf_date.format(data_date);


                    List<LocalWeather> localWeathers1 = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                            .where(LocalWeatherDao.Properties.Date.eq(atom_date))
                            .where(LocalWeatherDao.Properties.CityName.eq(city))
                            .orderDesc(LocalWeatherDao.Properties.Id).build().list();


                    Slog.d("query2  " + localWeathers1.size());
                    if (localWeathers1 != null && localWeathers1.size() > 0) {
                        tempMax = localWeathers1.get(0).getMaxTemp();
                        tempMin = localWeathers1.get(0).getMinTemp();
                        tempCurr = localWeathers1.get(0).getCurrTemp();
                        for (int i2 = 0; i2 < localWeathers1.size(); i2++) {
                            LocalWeather localWeather1 = localWeathers1.get(i2);

                            if (localWeather1.getMaxTemp() >= tempMax) {
                                tempMax = localWeather1.getMaxTemp();
                            }

                            if (localWeather1.getMinTemp() <= tempMin) {
                                tempMin = localWeather1.getMinTemp();
                            }
                            j = localWeathers1.get(0).getWeatherCode();
                            switch (j) {
                                case 0:
                                    j = 31;
                                    break;
                                case 1:
                                    j = 19;
                                    break;
                                case 2:
                                    j = 5;
                                    break;
                                case 3:
                                    j = 16;
                                    break;
                            }
                        }
                    }


                    map2.put("week", atommi);
                    map2.put("date", atom_date);

                    map2.put("lowTem", (int) tempMin);
                    map2.put("highTem", (int) tempMax);
                    int temperature = (int) tempCurr;
                    // The third day is sent as current minus two, so 21.7 becomes 19. The
                    // meteorological packet uses today's current temperature.
                    int bb = temperature - 2;
                    map2.put("curTem", bb);

                    /**摄氏度*/
                    map2.put("code", j);


                    // The meteorological packet carries today's current temperature, with zeros or
                    // empty text in its other fields.
                    byte[] mete = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKMeteorological_pack(0, 0, 0, currTemperature, "", "", 0);
                    byte[] bytes1 = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKWeatherData_pack(city, map0, map1, map2);
                    Slog.d("SendWeather2Device:  cityName   " + city);
                    Slog.d("SendWeather2Device:  map   " + map0.toString());
                    Slog.d("SendWeather2Device:  tommap   " + map1.toString());
                    Slog.d("SendWeather2Device:  atommap   " + map2.toString());

                    // The meteorological packet is sent before the forecast packet.
                    MTKBluetoothManager.getInstance().sendCommand(mete);
                    MTKBluetoothManager.getInstance().sendCommand(bytes1);

                    // Only the first matching code sends packets; the loops end here.
                    return;
                }
            }
        }
    }
}
