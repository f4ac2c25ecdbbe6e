/*
 * Runs as an Android service that talks to a wearable over a comma- and pipe-separated text
 * protocol. receiveData reads the protocol version saved in preferences and routes each message to
 * either the 2502D path or the 2502C path. Each path parses the records, saves them through
 * DBHelper or PreferencesHelper, and broadcasts "com.dradanor.today" or "com.dradanor.sport" so
 * screens can refresh. Every reply and outbound command goes out as a
 * "com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD" broadcast whose EXTRA_DATA is "KCT_PEDOMETER
 * kct_pedometer 0 0 <payload length> <payload>". Multi-packet transfers (segmented steps and
 * sleep, sport sessions, watch faces, assisted GPS) keep their progress in instance fields between
 * messages, so they rely on the device acknowledging one packet at a time. A "GET,0" handshake
 * sets the version, sends the clock, and then issues the data requests that drive the other
 * handlers.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2502;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mediatek.leprofiles.tip.TimeProfileServer;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.watchface.WatchFaceActivity;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTimeZone;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.HeartrateC;
import data.greendao.bean.Reminders;
import data.greendao.bean.Sleep;
import data.greendao.bean.SleepC;
import data.greendao.bean.Sport;
import data.greendao.bean.SportDelta;
import data.greendao.bean.SportGPS;
import data.greendao.bean.Steps;
import data.greendao.bean.StepsC;
import data.greendao.dao.SleepCDao;
import data.greendao.dao.StepsCDao;
import data.greendao.dao.StepsDao;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.greendao.query.Query;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 2502设置和接收数据单独处理
 * 本类为设备数据的操作类(设置及接收)
 */
public class DataProcessingService extends BaseService {

    private final String TAG = "DataProcessingService";
    /**
     * Captured once when the class loads and used for every broadcast, stopService call and
     * activity start in this class, so none of those depend on the service instance's own context.
     */
    private static final Context sContext = UIUtils.getContext();
    /**
     * Set in onCreate and cleared only by stopDataService, so it is non-null only after the system
     * has actually created the service.
     */
    private static DataProcessingService dataServerInstance = null;


    /**
     * Holds the concatenated payloads of the GET,18 packets for the sport index being read.
     * getSportModeData recreates it only when a reply's total-packet field is "1", and
     * writeSportData receives its text once the last packet arrives.
     */
    private StringBuilder sportSB; //运动总数据
    /**
     * Recreated empty each time a handshake reports segmented step data (sendGetDataCommand or
     * sendGetDataCommandC), then filled by the GET,11 branch of sendReceiveDataCommand.
     */
    private StringBuilder runSB;  //分段计步数据
    /**
     * Local offset from GMT in milliseconds, set by calculationTimeDifference. writeSportData
     * subtracts it from device timestamps after turning their seconds into milliseconds.
     */
    private long timestampDeviation = 0; //与格林尼治相差的时间戳
    /**
     * Position in indexs of the sport session being transferred. Reset to 0 when a new GET,17
     * index list arrives and advanced after each session is fully received.
     */
    private int sportDataIndexPosition = 0;
    /**
     * Session indexes listed by the last GET,17 reply, read in order one GET,18 request at a time.
     */
    private ArrayList<String> indexs;  //运动序列
    /**
     * Obtained in onCreate. The write methods use it without a null check, so they rely on
     * onCreate having run first.
     */
    private DBHelper db = null;

    /**
     * Device identifier read once from preferences in onCreate and stamped on the steps, sleep,
     * heart-rate and sport rows written here.
     */
    private String mid = "";
    /**
     * Device protocol version. receiveData overwrites it from each GET,0 handshake and reloads it
     * from preferences for every other message, and many parsers compare it with the
     * Constants.PROTOCOL_VERSION_* thresholds to decide which fields exist.
     */
    private float version = 0;
    private PreferencesHelper preferencesHelper;
    /**
     * Started in onCreate and stopped in onDestroy, so it lives exactly as long as the service.
     */
    private TimeProfileServer timeProfileServer;

    public DataProcessingService() {
    }


    /**
     * Returns the running instance. If none exists it asks Android to start the service, but
     * onCreate runs later on the main thread, so the call that triggers the start still returns
     * null and callers must expect that.
     */
    public static DataProcessingService getInstance() {
        if (dataServerInstance == null) {
            startService();
        }
        return dataServerInstance;
    }

    /**
     * Stops the service and clears the static reference at once, so a following getInstance starts
     * a fresh instance. Receiver and time-server cleanup happen in onDestroy.
     */
    public static void stopDataService() {
        if (dataServerInstance != null) {
            sContext.stopService(new Intent(sContext, DataProcessingService.class));
            dataServerInstance = null;
        }
    }

    /**
     * On Android O and above a background start must use startForegroundService, which obliges the
     * service to enter the foreground shortly afterward; onStartCommand does that through
     * openForegroundService on the same versions.
     */
    private static void startService() {
        Intent intent = new Intent(UIUtils.getContext(), DataProcessingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sContext.startForegroundService(intent);
        } else {
            sContext.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound, so binding is rejected.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The order matters: the static instance is published first so getInstance works, then
     * preferences supply mid and version, then the database, the local receiver and the
     * time-profile server are set up. The time offset is computed last, before any sport data can
     * arrive.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        dataServerInstance = this;
        preferencesHelper = PreferencesHelper.getInstance();
        mid = preferencesHelper.getMidStr();
        version = preferencesHelper.getDeviceVersionMTK();

        if (db == null) {
            db = DBHelper.getInstance(sContext);
        }

        //注册时间时区广播
        broadcastReceiver = new InteractiveBroadcastReceiver();
        // Registered with LocalBroadcastManager, so only in-app local broadcasts of the three
        // actions from makeGattUpdateIntentFilter reach it; onDestroy unregisters it the same way.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, makeGattUpdateIntentFilter());
        timeProfileServer = new TimeProfileServer(this);
        timeProfileServer.start();

        // 初始化时区
        calculationTimeDifference();
    }


    /**
     * [计算时区的时间差]
     */
    private void calculationTimeDifference() {
        //获取时区
        TimeZone timeZone = TimeZone.getDefault();
        // For an offset string such as "GMT+08:00", substring(4) drops "GMT+" and passes "08:00"
        // to the helper. The result is multiplied by 60 to give seconds, so a helper result of 480
        // gives 28800.
        try {
            String gmt = UtilTimeZone.createGmtOffsetString(true, true, timeZone);
            Log.e(TAG, "onOptionsItemSelected: gmt = " + gmt);
            if (gmt.contains("GMT")) {
                timestampDeviation = UtilTimeZone.getTimeDifference2_Minute(gmt.substring(4)) * 60;
                Log.e(TAG, "onOptionsItemSelected: diff = " + timestampDeviation);
                // The sign is taken from whether a minus appears anywhere in the string, so
                // "GMT-05:00" yields a negative deviation.
                if (gmt.contains("-")) {
                    timestampDeviation = -timestampDeviation;
                }
            }
        } catch (Exception e) {
            // If the offset string cannot be parsed, no correction is applied and sport timestamps
            // are stored exactly as the device sent them.
            timestampDeviation = 0;
        }

        // Converts seconds to milliseconds to match the sport timestamps, which are built by
        // appending "000" to device seconds; for example 28800 becomes 28800000.
        timestampDeviation = timestampDeviation * 1000;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground promotion here pairs with startForegroundService in startService; without
        // it the system would stop a service started that way on O and above.
        Log.d(TAG, "onStartCommand()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            openForegroundService();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver and stops the time-profile server started in onCreate. The
        // static instance is cleared only by stopDataService.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        timeProfileServer.stop();
    }


    /**
     * 接收数据处理1
     */
    public void receiveData(String readmessage) {
        // Split once for the handshake fields: index 3 carries the device version. The other
        // fields are read by the version-specific handlers, which split the message again.
        String[] data = readmessage.split("\\,");
        if (readmessage.indexOf("GET,0") != -1) {
            // Remembers the address of the device currently connected through WearableManager,
            // taken from the handshake.
            preferencesHelper.setDeviceAddressMTK(WearableManager.getInstance().getRemoteDevice().getAddress());
            //版本是否一样
            if (Float.valueOf(data[3].trim()).floatValue() != version) {
                //切换版本时，把之前版本的数据都清除
                DBHelper.getInstance(sContext).getStepsDao().deleteAll();
            }
            //版本号
            version = Float.valueOf(data[3].trim()).floatValue();
            // The new version is persisted before dispatch so that later non-handshake messages,
            // which reload it from preferences, take the same protocol branch.
            preferencesHelper.setDeviceVersionMTK(version);
            Utils.setApplicationUIVersion(version);

            //更新同步时间
            updataSynchroDate();
            // Versions at or above PROTOCOL_VERSION_D use the 2502D parser; anything lower uses
            // the 2502C parser, whose handshake fields sit at different indexes.
            if (version >= Constants.PROTOCOL_VERSION_D) {
                receiveData2502D(readmessage);
                Log.d(TAG, "receiveData: receiveData2502D 接收数据");
            } else {
                Log.d(TAG, "receiveData: receiveData2502C 接收数据");
                receiveData2502C(readmessage);
            }
        } else {
            //获取最新版本
            version = preferencesHelper.getDeviceVersionMTK();
            if (version >= Constants.PROTOCOL_VERSION_D) {
                receiveData2502D(readmessage);
            } else {
                //获取数据
                receiveData2502C(readmessage);
            }
        }
    }


    /**
     * 2502D 接收数据处理
     */
    private void receiveData2502D(String readmessage) {
        // On a handshake the getters read fixed positions of the split message: index 10 battery,
        // index 5 goals, index 13 alert type, index 4 display. sendGetDataCommand runs last and
        // requests the data the flags announce. Any other message is passed to every handler below
        // in turn; each handler checks for its own marker, so one message can be handled by more
        // than one of them.
        String[] data = readmessage.split("\\,");

        if (readmessage.indexOf("GET,0") != -1) {
            getBattery(data);
            getGoalAndInfo(data);
            getAlertType(data);
            getDisplay(data);
            sendGetDataCommand(data);
        } else {
            sendReceiveDataCommand(readmessage);
            //MTK 拍照
            cameraInstruct(readmessage);
            //表盘操作指令
            receiveColockCommand(readmessage);
            //设置gps 值
            assistedGps(readmessage);
            // Restart and sport-mode handling exist only from PROTOCOL_VERSION_E on; older devices
            // never receive them.
            if (version >= Constants.PROTOCOL_VERSION_E) {
                //重启协议
                receiveRestartCommand(readmessage);
                //运动模式数据
                getSportModeData(readmessage);
            }
        }
    }


    /**
     * 2502C 接收数据处理
     */
    private void receiveData2502C(String readmessage) {
        // The 2502C handshake only requests data; unlike the D path it reads no battery, goal or
        // display fields.
        String[] data = readmessage.split("\\,");

        if (readmessage.indexOf("GET,0") != -1) {
            sendGetDataCommandC(data);
        } else {
            sendReceiveDataCommandC(readmessage);
            //表盘
            receiveColockCommand(readmessage);
        }
    }

    /**
     * 切换到摄像头
     */
    public void cameraInstruct(String command) {
        // Exact float equality picks the single firmware version 1.21, which uses the in-app
        // camera screen: SET,14,1 or 2 opens it and SET,14,0 asks CameraActivity to close through
        // a local broadcast. Every other version only reacts to SET,14,1 by opening the system
        // camera.
        if (preferencesHelper.getDeviceVersionMTK() == 1.21f) {
            //SET,14,1或2 进入拍照界面，SET,14,0 关闭拍照界面
            if (command.indexOf("SET,14,1") != -1 || command.indexOf("SET,14,2") != -1) {
                //run camera
                remotelyPhotographed();
            } else if (command.indexOf("SET,14,0") != -1) {
                // 退出拍照界面
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(CameraActivity.ACTION_FINISH));
            }
        } else {
            if (command.indexOf("SET,14,1") != -1) {

                //run camera, 启动系统相机
                Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sContext.startActivity(intent);
            }
        }
    }


    /**
     * The alert type is present only in PROTOCOL_VERSION_E handshakes, at index 13; a non-numeric
     * value throws a NumberFormatException that reaches receiveData.
     */
    private void getAlertType(String[] data) {
        if (version >= Constants.PROTOCOL_VERSION_E) {
            int alertType = Integer.valueOf(data[13].trim()).intValue();
            preferencesHelper.setAlertType(alertType);
        }
    }

    /**
     * Stores the display field of the handshake unparsed, for D-protocol devices and newer.
     */
    private void getDisplay(String[] data) {
        if (version >= Constants.PROTOCOL_VERSION_D) {
            preferencesHelper.setDeviceDisplayMTK(data[4]);
        }
    }

    /**
     * Index 5 of the handshake is a pipe list. Its first two entries are the summary and segment
     * step flags read by sendGetDataCommand; from entry 2 on it holds goals and profile data.
     * Height and weight are stored with "-.0" appended, so "170" is saved as "170-.0".
     */
    private void getGoalAndInfo(String[] data) {
        //目标
        String[] goals = data[5].split("\\|");
        int steps = 7000;
        // A malformed step goal falls back to 7000 instead of aborting the handshake; the gender
        // and later fields have no such fallback.
        try {
            steps = Integer.valueOf(goals[2].trim()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            Slog.d(" ");
        }
        int gender = Integer.valueOf(goals[3].trim()).intValue();
        String height = goals[4].trim() + "-.0";
        String weight = goals[5].trim() + "-.0";

        preferencesHelper.setGoalSteps(steps);
        preferencesHelper.setGender(gender);
        preferencesHelper.setWeightStr(weight);
        preferencesHelper.setHeightStr(height);

        // E-protocol handshakes add more goals: a distance in metres divided by 1000 (5000 gives
        // 5.0), calories, activity seconds divided by 60 with integer division (1800 gives 30),
        // and a birthday whose month and day are zero-padded by arrangeDate.
        if (version >= Constants.PROTOCOL_VERSION_E) {
            float km = Float.valueOf(goals[6].trim()).floatValue() / 1000;
            int calory = Integer.valueOf(goals[7].trim()).intValue();
            int time = Integer.valueOf(goals[8].trim()).intValue() / 60;
            String birthday = arrangeDate(goals[9]);

            preferencesHelper.setGoalDistancce(km);
            preferencesHelper.setGoalCalories(calory);
            preferencesHelper.setGoalActiityMinutes(time);
            preferencesHelper.setBirthdayStr(birthday);
        }

    }

    /**
     * Battery level is read from index 10 of the handshake; a non-numeric value throws a
     * NumberFormatException.
     */
    private void getBattery(String[] data) {
        int battery = Integer.valueOf(data[10].trim()).intValue();
        preferencesHelper.setDeviceBattery(battery);
    }

    /**
     * 更新手表同步时间
     */
    private void updataSynchroDate() {
        // Called on every handshake before the data requests, so the saved last-sync time and the
        // clock pushed to the watch reflect the moment of connection.
        String lastSynch = DateTools.getCurDateStr("yyyy-MM-dd HH:mm");
        preferencesHelper.setDeviceLastSynved(lastSynch);
        //发送时间戳
        sendTimestampCommand();
    }

    /**
     * 接收重启指令
     *
     * @param readmessage
     */
    private void receiveRestartCommand(String readmessage) {
        // Only the status field is parsed; a non-numeric value throws a NumberFormatException that
        // propagates out of receiveData.
        if (readmessage.indexOf("SET,17") != -1) {
            String m[] = readmessage.split("\\,");
            //状态值目前只做解析，不做处理
            Integer.valueOf(m[2].trim()).intValue();
        }
    }

    //接收运动模式数据
    private void getSportModeData(String readmessage) {
        // Reads recorded sport sessions in two steps. A GET,17 reply lists session indexes from
        // field 2 on. Each GET,18 reply carries the index, the packet number and the packet total
        // in fields 2 to 4, followed by the payload. Every packet is acknowledged; when the packet
        // number equals the total, the assembled text goes to writeSportData and the next index is
        // requested.
        String[] str = readmessage.split("\\,");
        //读取所有index
        if (readmessage.indexOf("GET,17") != -1) {
            // An index list with no entries after "GET,17," leaves the previous list and cursor
            // untouched.
            if (str.length > 2) {
                sportDataIndexPosition = 0;
                indexs = new ArrayList<>();
                for (int i = 2; i < str.length; i++) {
                    indexs.add(str[i].trim());
                }
                //读取index = 0
                String command = "GET,18," + indexs.get(sportDataIndexPosition).trim();
                // The header length counts the payload characters, for example "GET,18,5" gives
                // "KCT_PEDOMETER kct_pedometer 0 0 8 GET,18,5".
                command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
                Intent intent = new Intent();
                intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                intent.putExtra("EXTRA_DATA", command.getBytes());
                sContext.sendBroadcast(intent);
            }
        }
        if (readmessage.indexOf("GET,18") != -1) {
            Log.d(TAG, "getSportModeData: readmessage = " + readmessage);
            //刷后面的运动数据
            String pkgIndex = readmessage.split("\\,")[3];
            String sumPkg = readmessage.split("\\,")[4];
            if (sumPkg.equals("1")) {
                sportSB = new StringBuilder();
            }
            // The expected prefix is built from the locally tracked index rather than the one in
            // the message. If the reply belongs to another index, or carries nothing after the
            // prefix, split returns a single element and the packet is dropped without an
            // acknowledgement. Digits and commas have no special meaning in a regex, so split
            // treats the prefix literally.
            String s = "GET,18," + indexs.get(sportDataIndexPosition) + "," + pkgIndex + "," + sumPkg + ",";

            Log.d(TAG, "getSportModeData: s = " + s);

            String[] datas = readmessage.split(s);
            if (datas.length == 1) {
                return;
            }

            sportSB.append(readmessage.split(s)[1]);

            // The acknowledgement echoes index, packet number and total, for example
            // "RET,GET,18,5,2,3" with length 16.
            String re = "RET,GET,18," + indexs.get(sportDataIndexPosition) + "," + pkgIndex + "," + sumPkg;
            re = "KCT_PEDOMETER kct_pedometer 0 0 " + re.length() + " " + re;
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", re.getBytes());
            sContext.sendBroadcast(intent);
            // Compared as integers so that padded numbers such as "02" and "2" still match.
            if (Integer.parseInt(pkgIndex) == Integer.parseInt(sumPkg)) {
                //接收完指定索引的运动数据后将其存入数据库
                String d = sportSB + "";
                writeSportData(d);
                //刷新下一个运动数据
                sportDataIndexPosition++;
                // After the last index has been read nothing more is requested and the cursor
                // stays past the end until the next GET,17 reply.
                if (sportDataIndexPosition < indexs.size()) {
                    String command = "GET,18," + indexs.get(sportDataIndexPosition);
                    command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
                    Intent intent2 = new Intent();
                    intent2.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent2.putExtra("EXTRA_DATA", command.getBytes());
                    sContext.sendBroadcast(intent2);
                }
            }
        }
    }


    /**
     * 发送获取数据指令
     *
     * @param data
     */
    private void sendGetDataCommand(String[] data) {
        // Index 5 of the handshake is split again here: its first two entries are the summary-step
        // and segment-step flags. Index 6 holds the summary-sleep and segment-sleep flags, and
        // indexes 8 and 9 are the heart-rate and reminder flags. Each entry other than "0"
        // triggers one request, and the header length 6 is the length of "GET,1x".
        String[] total = data[5].split("\\|");
        String[] subsection = data[6].split("\\|");

        if (!"0".equals(total[0])) {
            //发送读取总计步数据指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,10".getBytes());
            sContext.sendBroadcast(intent);
        }
        if (!"0".equals(total[1])) {
            // The segment buffer is cleared before requesting GET,11 so that packets from an
            // earlier sync are not mixed into this one.
            runSB = new StringBuilder();
            //发送读取分段计步数据指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,11".getBytes());
            sContext.sendBroadcast(intent);
        }
        if (!"0".equals(subsection[0])) {
            //发送读取睡眠数据指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,12".getBytes());
            sContext.sendBroadcast(intent);
        }
        if (!"0".equals(subsection[1])) {
            // Cleared here for the same reason before GET,13 packets arrive.
            sleepSB = new StringBuilder();
            //发送读取分段睡眠数据指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,13".getBytes());
            sContext.sendBroadcast(intent);
        }
        if (!"0".equals(data[8])) {
            //发送读取心率数据指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,14".getBytes());
            sContext.sendBroadcast(intent);
        }
        if (!"0".equals(data[9])) {
            //发送读取闹钟及提醒指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,15".getBytes());
            sContext.sendBroadcast(intent);
        } else {
            // When the watch reports no reminders, local reminders are deleted so both sides list
            // the same set.
            db.deleteAllNoteReminder();//清空闹钟提醒
        }
    }


    /**
     * Collects GET,13 segmented sleep packets until the last one arrives. The GET,13 branch
     * creates it if it is still null.
     */
    private StringBuilder sleepSB;  //分段睡眠数据

    /**
     * 发送接收数据指令
     */
    private void sendReceiveDataCommand(String readmessage) {
        // The else-if order matters because the checks are substring matches: the first marker
        // found decides the branch. The SEND block afterward is independent and runs for any
        // message containing "SEND". Each data branch acknowledges with RET and the same command,
        // whose fixed header length equals the acknowledgement's character count, 10 for
        // "RET,GET,10".
        if (readmessage.indexOf("GET,10") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,10".getBytes());
            sContext.sendBroadcast(intent);

            //获取数据并保存到数据库
            writeStepsData(readmessage);
        } else if (readmessage.indexOf("GET,11") != -1) {
            // Gapless devices send each segment message whole and unnumbered. Other versions
            // number their packets in fields 2 and 3 and need reassembly plus an acknowledgement
            // that echoes both numbers.
            String command = null;
            if (version != Constants.PROTOCOL_VERSION_D_GAPLESS) {
                Log.d(TAG, "sendReceiveDataCommand:*************readmessage********* " + readmessage.toString());
                String[] str = readmessage.split("\\,");
                // Messages without both packet fields are ignored without an acknowledgement.
                if (str == null || str.length < 4) return;
                String pkg = str[2];
                String pkgSum = str[3];//数据包总数
                // For a multi-packet transfer only the text after "GET,11,<pkg>,<sum>," is
                // appended. A single-packet reply is appended whole, keeping the GET,11 header
                // that writeStepsSubsectionData expects.
                if (Integer.parseInt(pkgSum) != 1) {
                    String datas[] = readmessage.split("GET,11," + pkg + "," + pkgSum + ",");
                    Log.d(TAG, "sendReceiveDataCommand: datas = " + datas.toString());
                    Log.d(TAG, "sendReceiveDataCommand: datas = " + datas[0]);
                    if (datas.length > 1) runSB.append(datas[1]);
                } else {
                    // A single-packet reply is taken only into the empty buffer prepared by the
                    // handshake; otherwise it returns without writing or acknowledging.
                    if (runSB == null || runSB.length() != 0) return;
                    runSB.append(readmessage);
                    if (version == Constants.PROTOCOL_VERSION_D_GAPLESS) {
                        String data2 = runSB + "";
                        //把分段写入分段数据
                        writeStepsSubsectionData(data2);
                    }
                }
                // Fires on the last packet; for a single-packet reply pkg and sum are both 1, so
                // the buffer is written immediately.
                if (Integer.parseInt(pkg) == Integer.parseInt(pkgSum)) {
                    //把分段写入分段数据
                    String data2 = runSB + "";
                    writeStepsSubsectionData(data2);
                }
                // The acknowledgement echoes the packet numbers, for example "RET,GET,11,2,3",
                // which is 14 characters.
                command = "RET,GET,11," + pkg + "," + pkgSum;
                command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
            } else {
                // Gapless messages are parsed directly and acknowledged without packet numbers.
                writeStepsSubsectionData(readmessage);
                command = "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,11";
            }
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", command.getBytes());
            sContext.sendBroadcast(intent);
        } else if (readmessage.indexOf("GET,12") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,12".getBytes());
            sContext.sendBroadcast(intent);

            // Summary sleep arrives in one message and is written after the acknowledgement.
            writeSleepData(readmessage);
        } else if (readmessage.indexOf("GET,13") != -1) {
            String command = null;
            // Same split as for GET,11: gapless messages are written at once, while other versions
            // assemble numbered packets in sleepSB and write them when the packet number reaches
            // the total.
            if (version == Constants.PROTOCOL_VERSION_D_GAPLESS) {
                String data2 = readmessage;
                //把分段写入分段数据
                writeSleepSubsectionData(data2);
                command = "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,13";
            } else {
                // Unlike the GET,11 branch there is no field-count guard, so a message with fewer
                // than four fields throws ArrayIndexOutOfBoundsException.
                String pkg = readmessage.split("\\,")[2];
                String pkgSum = readmessage.split("\\,")[3];//数据包总数
                if (null == sleepSB) sleepSB = new StringBuilder();
                if (Integer.parseInt(pkgSum) != 1) {
                    String datas[] = readmessage.split("GET,13," + pkg + "," + pkgSum + ",");
                    sleepSB.append(datas[1]);
                } else {
                    // A single-packet reply keeps its full header, which writeSleepSubsectionData
                    // skips by starting at field 2 or 4.
                    sleepSB.append(readmessage);
                }
                if (Integer.parseInt(pkg) == Integer.parseInt(pkgSum)) {
                    //把分段写入分段数据
                    String data2 = sleepSB + "";
                    writeSleepSubsectionData(data2);
                }
                command = "RET,GET,13," + pkg + "," + pkgSum;
                command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
            }
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", command.getBytes());
            sContext.sendBroadcast(intent);
        } else if (readmessage.indexOf("GET,14") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,14".getBytes());
            sContext.sendBroadcast(intent);

            // Heart-rate records are saved after the acknowledgement; the parser checks the GET,14
            // marker itself.
            writeHeartRateData(readmessage);
        } else if (readmessage.indexOf("GET,15") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 10 RET,GET,15".getBytes());
            sContext.sendBroadcast(intent);

            // Reminder lists are replaced wholesale by writeReminderData.
            writeReminderData(readmessage);
        } else if (readmessage.indexOf("SET,13") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            // SET,13 is the watch pushing its reminder list; the reply confirms with status 1 (12
            // characters), and a message containing RET,SET,13 only triggers a refresh broadcast
            // in writeReminderData.
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 12 RET,SET,13,1".getBytes());
            sContext.sendBroadcast(intent);

            writeReminderData(readmessage);
        } else if (readmessage.indexOf("SET,10") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            // SET,10 is the watch pushing profile and goals; writeInfoDataD ignores the RET,SET,10
            // echo.
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 12 RET,SET,10,1".getBytes());
            sContext.sendBroadcast(intent);

            writeInfoDataD(readmessage);
        } else if (readmessage.indexOf("SET,40") != -1) {
            // A find-phone request makes the phone ring and vibrate through FindPhoneAndCall.
            FindPhoneAndCall.getInstance(sContext).applyRingAndVib();
        }
        // Device-initiated pushes: SEND,11 segments are acknowledged and saved, while SEND,10
        // summaries are saved with no acknowledgement sent.
        if (readmessage.indexOf("SEND") != -1) {
            if (readmessage.indexOf("SEND,11") != -1) {
                //发送指令反馈
                Intent intent = new Intent();
                intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 11 RET,SEND,11".getBytes());
                sContext.sendBroadcast(intent);

                writeStepsSubsectionData(readmessage);
            } else if (readmessage.indexOf("SEND,10") != -1) {
                writeStepsData(readmessage);
            }
        }
    }


    /**
     * 发送查找设备的广播（2502C）
     */
    public void sendFindDeviceDataCommandC() {
        //发送发送查找设备
        Intent intent = new Intent();
        // Asks a 2502C watch to signal itself; the header length 8 is the length of "SET,40,1".
        intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 8 SET,40,1".getBytes());
        sContext.sendBroadcast(intent);
    }

    /**
     * 发送获取数据命令指令（2502C）
     *
     * @param data
     */
    private void sendGetDataCommandC(String[] data) {
        // 2502C handshake positions: a non-"0" value at index 4, 5 or 7 requests the GET,1
        // summary, index 8 requests GET,2 segments after clearing runSB, and index 9 requests
        // GET,3 sleep segments.
        if (!"0".equals(data[4]) || !"0".equals(data[5]) || !"0".equals(data[7])) {
            //发送读取数据指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 GET,1".getBytes());
            sContext.sendBroadcast(intent);
        }
        if (!"0".equals(data[8])) {
            runSB = new StringBuilder();
            //发送读取分段计步数据指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 GET,2".getBytes());
            sContext.sendBroadcast(intent);
        }
        if (!"0".equals(data[9])) {
            //发送读取睡眠数据指令
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 GET,3".getBytes());
            sContext.sendBroadcast(intent);
        }
    }

    /**
     * 发送接收数据指令（2502C）
     */
    private void sendReceiveDataCommandC(String readmessage) {
        // Substring order matters: "GET,1" also occurs inside messages containing GET,10 to
        // GET,19, so it is matched first. GET,3 is acknowledged but its records are not written in
        // this branch. "PS,SET" carries profile data and "PS,RET" confirms an earlier save.
        if (readmessage.indexOf("GET,1") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 RET,1".getBytes());
            sContext.sendBroadcast(intent);

            //写入数据到数据库
            writeStepDataC(readmessage);
        } else if (readmessage.indexOf("GET,2") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 RET,2".getBytes());
            sContext.sendBroadcast(intent);

            //写入数据到数据库
            writeStepsSubsectionDataC(readmessage);
        } else if (readmessage.indexOf("GET,3") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 5 RET,3".getBytes());
            sContext.sendBroadcast(intent);
        } else if (readmessage.indexOf("PS,SET") != -1) {
            //发送指令反馈
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 PS,RET".getBytes());
            sContext.sendBroadcast(intent);

            writeInfoDataC(readmessage);
        } else if (readmessage.indexOf("PS,RET") != -1) {
            // Shows the success toast when the watch confirms a profile save.
            Toast.makeText(UIUtils.getContext(), UIUtils.getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 发送时间戳
     */
    private void sendTimestampCommand() {
        // Builds "SET,45,<24h flag>|<hours>.<minutes>|<epoch seconds>". The offset is in minutes
        // and includes daylight saving when active, so UTC+05:30 gives "5.30" and UTC-03:30 gives
        // "-3.30". Minutes are not zero-padded, so UTC+08:00 gives "8.0".
        String currentTime = System.currentTimeMillis() / 1000L + "";//秒
        String timeStyle = DateFormat.is24HourFormat(sContext) ? "1" : "0";
        //获取时区
        TimeZone timeZone = TimeZone.getDefault();
        int offset = 0;
        if (UtilTimeZone.isDaylightTime(timeZone)) {
            offset = (timeZone.getRawOffset() + timeZone.getDSTSavings()) / 60000;
        } else {
            offset = timeZone.getRawOffset() / 60000;
        }

        StringBuilder timeData0 = new StringBuilder();
        timeData0.append("SET,45,");
        timeData0.append(timeStyle + "|");

        // The sign is written separately and the magnitude split, because integer division and %
        // on a negative offset would give a negative minute part.
        if (offset < 0) {
            offset = -offset;
            timeData0.append("-" + offset / 60 + ".");//时
        } else {
            timeData0.append(offset / 60 + ".");//时
        }
        timeData0.append((offset % 60) + "|");//分
        timeData0.append(currentTime);

        String command = "KCT_PEDOMETER kct_pedometer 0 0 " + timeData0.length() + " " + timeData0;
        Log.d(TAG, "sendTimestampCommand: command = " + command);
        Intent intent = new Intent();
        intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", command.getBytes());
        sContext.sendBroadcast(intent);
    }


    /**
     * 把个人信息和目标数据存入数据库（2502C）
     */
    private void writeInfoDataC(String readmessage) {
        // The 2502C profile is "PS,SET,<goal>|<height>|<weight>". Height and weight get the same
        // "-.0" suffix as in the handshake, so 60 becomes "60-.0".
        String[] str = readmessage.split("\\,")[2].split("\\|");//个人信息和目标

        int goal = Integer.valueOf(str[0].trim()).intValue();//步数目标
        int height = Integer.valueOf(str[1].trim()).intValue();//身高
        int weight = Integer.valueOf(str[2].trim()).intValue();//体重

        String height2 = height + "-.0";
        String weight2 = weight + "-.0";
        preferencesHelper.setWeightStr(weight2);//体重
        preferencesHelper.setHeightStr(height2);//身高
        preferencesHelper.setGoalSteps(goal);//设置运动目标
    }

    /**
     * 把个人信息数据存入数据库（2502D）
     */
    private void writeInfoDataD(String readmessage) {
        // The echoed acknowledgement contains "SET,10" too, so it is filtered out here before
        // field parsing.
        if (readmessage.indexOf("RET,SET,10") != -1)
            return;

        // Field order is goal|gender|height|weight, plus E-protocol distance in metres, calories,
        // activity seconds and birthday. The birthday is stored as received, without arrangeDate
        // padding.
        String[] str = readmessage.split("\\,")[2].split("\\|");//个人信息和目标

        int goal = Integer.valueOf(str[0].trim()).intValue();//步数目标
        int gender = Integer.valueOf(str[1].trim()).intValue();//性别
        int height = Integer.valueOf(str[2].trim()).intValue();//身高
        int weight = Integer.valueOf(str[3].trim()).intValue();//体重

        String height2 = height + "-.0";
        String weight2 = weight + "-.0";
        preferencesHelper.setWeightStr(weight2);//体重
        preferencesHelper.setHeightStr(height2);//身高
        preferencesHelper.setGoalSteps(goal);//设置运动目标
        preferencesHelper.setGender(gender);//设置性别

        if (version >= Constants.PROTOCOL_VERSION_E) {
            float km = Float.valueOf(str[4].trim()).floatValue() / 1000;
            int calory = Integer.valueOf(str[5].trim()).intValue();
            int time = Integer.valueOf(str[6].trim()).intValue() / 60;
            String birthday = str[7];

            preferencesHelper.setGoalDistancce(km);
            preferencesHelper.setGoalCalories(calory);
            preferencesHelper.setGoalActiityMinutes(time);
            preferencesHelper.setBirthdayStr(birthday);
        }
    }

    /**
     * 把Steps数据存入数据库
     *
     * @param readmessage
     */
    private void writeStepsData(String readmessage) {
        // Handles GET,10 and SEND,10 summary messages. Each record from field 2 on is
        // "date|steps|distance|calorie" with an extra time field from PROTOCOL_VERSION_E. Distance
        // and calorie arrive in tenths, so 1234 becomes 123.4. Existing summary rows for the same
        // device and date are deleted first, and a new row is saved only when steps exceed 0, so a
        // zero-step record leaves that date without a row.
        if (readmessage.indexOf("GET") != -1 || readmessage.indexOf("SEND") != -1) {
            String type = "";
            String[] str = readmessage.split("\\,");
            //布尔值，标记是summary包还是subsection包
            type = str[1];
            boolean isSubsection = false;

            // Only type "10" is handled; field 1 is "10" for both the GET,10 and SEND,10 forms
            // because the check relies on the message starting with the command word.
            if ("10".equals(type)) {
                isSubsection = false;
                for (int i = 2; i < str.length; i++) {
                    String[] fields = null;
                    int steps = 0;
                    float calorie = 0, distance = 0;
                    int year, month, day;
                    int subSectionHour = -1;
                    String date = "";

                    fields = str[i].split("\\|");

                    //日期
                    date = fields[0];

                    //如果存在相同数据就删除
                    List<Steps> list = db.getStepsDao()
                            .queryBuilder()
                            .where(StepsDao.Properties.Mid.eq(mid))
                            .where(StepsDao.Properties.Subsection.eq(isSubsection))
                            .where(StepsDao.Properties.Date.eq(arrangeDate(date)))
                            .build()
                            .list();
                    for (int j = 0; j < list.size(); j++) {
                        db.deleteSteps(list.get(j));
                    }

                    //卡路里
                    calorie = Float.parseFloat(fields[3]) / 10;
                    //距离
                    distance = Float.parseFloat(fields[2]) / 10;

                    //年、月、日
                    year = Integer.valueOf(date.split("-")[0].trim()).intValue();
                    month = Integer.valueOf(date.split("-")[1].trim()).intValue();
                    day = Integer.valueOf(date.split("-")[2].trim()).intValue();

                    //2、把Steps数据存入数据库
                    Steps stepsBean = new Steps();
                    // The MAC comes from the currently connected WearableManager device, so a
                    // record is tagged with whichever device is connected when it is parsed.
                    stepsBean.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                    stepsBean.setMid(mid);
                    stepsBean.setUpload(0);
                    // Mode -1 and hour -1 mark a daily summary row, unlike segment rows, which
                    // carry a real mode and hour.
                    stepsBean.setMode(-1);
                    stepsBean.setDate(arrangeDate(date));
                    stepsBean.setSubsection(isSubsection);
                    stepsBean.setDateYear(year);
                    stepsBean.setDateMonth(month);
                    stepsBean.setDateWeek(Utils.getYearToWeek(arrangeDate(date)));
                    stepsBean.setDateDay(day);
                    stepsBean.setDateHour(subSectionHour);
                    //步数
                    steps = Integer.valueOf(fields[1].trim()).intValue();
                    stepsBean.setSteps(steps);
                    stepsBean.setCalorie(calorie);
                    stepsBean.setDistance(distance);
                    ///运动模式数据
                    stepsBean.setData(str[i]);

                    //实时刷新数据
                    if (preferencesHelper.isFirst()) {
                        insertStep(steps);
                    } else {
                        updateStep(steps, new Date());
                    }
                    updateData(1, distance, new Date()); //距离
                    updateData(0, calorie, new Date());//卡路里

                    if (version >= Constants.PROTOCOL_VERSION_E) {
                        int time = Integer.valueOf(fields[4].trim()).intValue();
                        stepsBean.setTime(time);
                    }
                    if (Integer.parseInt(fields[1]) > 0)
                        db.saveSteps(stepsBean);
                }
                //收到运动数据后给主界面发广播
                Intent intent = new Intent();
                intent.setAction("com.dradanor.today");
                sContext.sendBroadcast(intent);
            }
        }
    }


    /**
     * Handles GET,11 and SEND,11 segment data, one hourly record per field:
     * "date|HH:mm|mode|steps|distance|calorie" plus a time field from PROTOCOL_VERSION_E. Any
     * exception is caught and logged, so a malformed record stops the remaining records of that
     * message without reaching the caller.
     */
    private void writeStepsSubsectionData(String readmessage) {
        try {
            if (readmessage.indexOf("GET") != -1 || readmessage.indexOf("SEND") != -1) {
                Log.d(TAG, "writeStepsSubsectionData: readmessage = " + readmessage);
                String type = "";
                String[] str = readmessage.split("\\,");
                //布尔值，标记是summary包还是subsection包
                type = str[1];
                boolean isSubsection = true;
                if ("11".equals(type)) {
                    int pos = 2;
                    for (int i = pos; i < str.length; i++) {
                        // On versions newer than gapless, GET messages carry packet number and
                        // total in fields 2 and 3, so parsing jumps to field 4; a message with no
                        // field beyond them is ignored.
                        if (i == pos && version > Constants.PROTOCOL_VERSION_D_GAPLESS && readmessage.indexOf("GET") != -1) {
                            if (str.length <= 4) return;
                            i = 4;
                        }
                        String[] fields = null;
                        int step = 0, mode = 0;
                        float calorie = 0, distance = 0;
                        int subSectionHour = -1, year, month, day;
                        //分段时间戳
                        String date;

                        fields = str[i].split("\\|");

                        //步数
                        step = Integer.valueOf(fields[3].trim()).intValue();

                        //日期
                        date = arrangeDate(fields[0]);

                        //如果存在相同数据就删除
                        List<Steps> list = db.getStepsDao()
                                .queryBuilder()
                                .where(StepsDao.Properties.Mid.eq(mid))
                                .where(StepsDao.Properties.Subsection.eq(isSubsection))
                                .where(StepsDao.Properties.Steps.eq(step))
                                .where(StepsDao.Properties.Date.eq(date))
                                .build()
                                .list();
                        for (int j = 0; j < list.size(); j++) {
                            db.deleteSteps(list.get(j));
                        }

                        //卡路里
                        calorie = Float.parseFloat(fields[5].trim()) / 10;
                        //距离
                        distance = Float.parseFloat(fields[4].trim()) / 10;

                        //时
                        subSectionHour = Integer.valueOf(fields[1].split(":")[0].trim()).intValue();

                        //分段时间：年、月、日
                        year = Integer.valueOf(fields[0].split("-")[0].trim()).intValue();
                        month = Integer.valueOf(fields[0].split("-")[1].trim()).intValue();
                        day = Integer.valueOf(fields[0].split("-")[2].trim()).intValue();

                        //周
                        Utils.getYearToWeek(date);

                        //模式
                        mode = Integer.valueOf(fields[2].trim()).intValue();

                        //2、把Steps数据存入数据库
                        Steps stepsBean = new Steps();
                        stepsBean.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                        stepsBean.setMid(mid);
                        stepsBean.setUpload(0);
                        stepsBean.setMode(mode);
                        stepsBean.setDate(date);
                        stepsBean.setSubsection(isSubsection);
                        // Segment rows store -1 for year, month, week and day, keeping only the
                        // padded date string and the hour; the parsed date parts are used only to
                        // build the live-update time below.
                        stepsBean.setDateYear(-1);
                        stepsBean.setDateMonth(-1);
                        stepsBean.setDateWeek(-1);
                        stepsBean.setDateDay(-1);
                        stepsBean.setDateHour(subSectionHour);
                        stepsBean.setSteps(step);
                        stepsBean.setCalorie(calorie);
                        stepsBean.setDistance(distance);
                        //运动模式数据
                        stepsBean.setData(str[i]);

                        //实现实时刷新
                        String time = "";
                        // Builds "Y-M-D HH:00:00" for the live update: hour 9 becomes "09:00:00",
                        // hour 14 stays "14:00:00".
                        if (subSectionHour > 10) {
                            time = year + "-" + month + "-" + day + " " + subSectionHour + ":00:00";
                        } else {
                            time = year + "-" + month + "-" + day + " " + "0" + subSectionHour + ":00:00";
                        }
                        updateStep(step, DateTools.strToDate(time));
                        updateData(1, distance, DateTools.strToDate(time)); //距离
                        updateData(0, calorie, DateTools.strToDate(time));//卡路里

                        if (version >= Constants.PROTOCOL_VERSION_E) {
                            int time2 = Integer.valueOf(fields[6].trim()).intValue();
                            stepsBean.setTime(time2);
                        }
                        // As with summaries, only records with positive steps are saved, but their
                        // duplicates were already deleted above.
                        if (Integer.parseInt(fields[3]) > 0)
                            db.saveSteps(stepsBean);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "writeStepsSubsectionData:  " + e.toString());
        }
    }


    /**
     * 把Sleep数据存入数据库
     *
     * @param readmessage
     */
    private void writeSleepData(String readmessage) {
        // Each record from field 2 on is "date|deep|light". The row keeps the record's own padded
        // date while its year, month, day and week come from the following day, so a night
        // recorded on the 5th is counted under the 6th. No existing rows are deleted first.
        Log.d(TAG, "writeSleepData: 2502D 睡眠数据处理");
        //包含多组睡眠数据
        String[] strs = readmessage.split("\\,");
        for (int i = 2; i < strs.length; i++) {
            String[] s = strs[i].split("\\|");
            //以次日作为入库的年月日
            SimpleDateFormat formatter;
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            // If the date cannot be parsed, the current date stays in place, so the row's day
            // fields fall back to tomorrow.
            try {
                date = formatter.parse(arrangeDate(s[0]));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            String time = DateTools.getNextDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            //年、月、日
            int year = Integer.valueOf(time.split("-")[0].trim()).intValue();
            int month = Integer.valueOf(time.split("-")[1].trim()).intValue();
            int day = Integer.valueOf(time.split("-")[2].trim()).intValue();
            //周
            int week = Utils.getYearToWeek(time);
            //入库
            Sleep sleep = new Sleep();
            sleep.setMid(mid);
            sleep.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
            sleep.setUpload(0);
            sleep.setSubsection(false);
            sleep.setDate(arrangeDate(s[0]));
            sleep.setLight(s[2]);
            sleep.setDeep(s[1]);
            sleep.setDateYear(year);
            sleep.setDateMonth(month);
            sleep.setDateWeek(week);
            sleep.setDateDay(day);
            sleep.setData(strs[i]);
            db.saveSleep(sleep);
        }
        //收到睡眠数据后给主界面发广播
        Intent intent = new Intent();
        intent.setAction("com.dradanor.today");
        sContext.sendBroadcast(intent);

    }


    /**
     * 把分段Sleep数据存入数据库
     *
     * @param readmessage
     */
    private void writeSleepSubsectionData(String readmessage) {
        // Each record is "date|mode|HH:mm". As with step segments, versions newer than gapless
        // skip the packet fields 2 and 3, and messages with no record after them are ignored. Any
        // exception ends the loop silently.
        try {
            String[] strs = readmessage.split("\\,");
            for (int i = 2; i < strs.length; i++) {
                if (i == 2 && version > Constants.PROTOCOL_VERSION_D_GAPLESS) {
                    if (strs.length <= 4) return;
                    else i = 4;
                }

                String[] fields = null;
                int year = 0, month = 0, day = 0;
                int subSectionHour = 0;
                int subSectionMin = 0;
                int subSectionTime = 0;
                //分段时间戳
                String date = "";
                //日期
                int week = 0;

                fields = strs[i].split("\\|");
                //日期
                date = fields[0];
                //年、月、日
                year = Integer.valueOf(date.split("-")[0].trim()).intValue();
                month = Integer.valueOf(date.split("-")[1].trim()).intValue();
                day = Integer.valueOf(date.split("-")[2].trim()).intValue();
                //周
                week = Utils.getYearToWeek(arrangeDate(date));

                //时
                subSectionHour = Integer.valueOf(fields[2].split(":")[0].trim()).intValue();
                //分
                subSectionMin = Integer.valueOf(fields[2].split(":")[1].trim()).intValue();
                //状态
                subSectionTime = Integer.valueOf(fields[1].trim()).intValue();
                //2、把Sleep数据存入数据库
                Sleep sleepBean = new Sleep();
                sleepBean.setMid(mid);
                sleepBean.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                sleepBean.setUpload(0);
                sleepBean.setSubsection(true);
                sleepBean.setDate(arrangeDate(date));
                //年、月、日
                sleepBean.setDateYear(year);
                sleepBean.setDateMonth(month);
                sleepBean.setDateWeek(week);
                sleepBean.setDateDay(day);
                //时 分
                sleepBean.setDateHour(subSectionHour);
                sleepBean.setDateMin(subSectionMin);
                sleepBean.setMode(subSectionTime);
                sleepBean.setData(strs[i]);
                db.saveSleep(sleepBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 写入心率数据
     */
    private void writeHeartRateData(String readmessage) {
        // Each record from field 2 on is "date HH:mm...|bpm". The date part is zero-padded for the
        // date fields, while the full original date-time text is kept in DateTime. Protocol
        // version 0 marks D-protocol rows; writeStepDataC stores 1 for 2502C heart-rate rows.
        if (readmessage.indexOf("GET,14") != -1) {
            String[] s = readmessage.split("\\,");
            for (int i = 2; i < s.length; i++) {
                //日期
                String[] date = s[i].split("\\|");

                String arrangeDate = arrangeDate(date[0].split(" ")[0]);

                //年、月、日
                int year = Integer.valueOf(arrangeDate.split("-")[0].trim()).intValue();
                int month = Integer.valueOf(arrangeDate.split("-")[1].trim()).intValue();
                int day = Integer.valueOf(arrangeDate.split("-")[2].trim()).intValue();
                //周
                int week = Utils.getYearToWeek(arrangeDate(arrangeDate));
                //时间
                int hour = Integer.valueOf(date[0].split(" ")[1].split(":")[0].trim()).intValue();

                HeartrateC item = new HeartrateC();
                item.setMid(mid);
                item.setUpload(0);
                item.setProtocolVersion(0);
                item.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                item.setDateTime(date[0]);
                item.setDate(arrangeDate);
                item.setDateYear(year);
                item.setDateMonth(month);
                item.setDateDay(day);
                item.setDateWeek(week);
                item.setDateHour(hour);
                item.setBmp(Integer.valueOf(date[1]).intValue());
                item.setData(s[i]);
                db.saveHeartrateC(item);

                //实时刷新心率的数据
                updateData(2, Integer.valueOf(date[1]).intValue(), DateTools.strToDate(date[0]));
            }

            Intent intent = new Intent();
            intent.setAction("com.dradanor.today");
            sContext.sendBroadcast(intent);
        }
    }


    /**
     * 把Sport数据存入数据库
     *
     * @param sportData
     */
    private void writeSportData(String sportData) {
        // Splits the assembled session text into comma fields and sorts each by its number of pipe
        // fields: 13 means a session summary, 8 a delta sample and 4 a GPS point. The summary's
        // start time becomes the link key for the delta and GPS rows that follow it, so samples
        // that appear before any summary are skipped.
        String[] sportDatas = sportData.split("\\,");
        //起始时间
        long sportStartTime = 0;
        //GPS索引
        long gpsIndex = 0;
        //分段数据索引
        long deltaIndex = 0;

        for (int j = 0; j < sportDatas.length; j++) {
            String[] sportDatasStrs = sportDatas[j].split("\\|");
            if (sportDatasStrs.length == 13) {

                Sport sportBean = new Sport();

                // Device times are epoch seconds; appending "000" turns them into milliseconds
                // before the local offset is subtracted. For a field of 100, the result is 100000
                // minus timestampDeviation.
                sportStartTime = Long.valueOf(sportDatasStrs[3].trim() + "000").longValue() - timestampDeviation;
                gpsIndex = sportStartTime;
                deltaIndex = sportStartTime;

                sportStartTime = Long.valueOf(sportDatasStrs[3].trim() + "000").longValue() - timestampDeviation;
                long sportEndTime = Long.valueOf(sportDatasStrs[4].trim() + "000").longValue() - timestampDeviation;
                String date = DateTools.stampToDate(sportStartTime + "");
                String year2 = date.split(" ")[0].split("-")[0];
                String month2 = date.split(" ")[0].split("-")[1];
                String day2 = date.split(" ")[0].split("-")[2];

                //设置基本数据
                sportBean.setMid(mid);
                sportBean.setUpload(0);//0：未上传  1：已上传
                sportBean.setDate(date);
                sportBean.setDateYear(Integer.valueOf(year2.trim()).intValue());
                sportBean.setDateMonth(Integer.valueOf(month2.trim()).intValue());
                sportBean.setDateDay(Integer.valueOf(day2.trim()).intValue());

                //运动模式、目标模式、目标
                sportBean.setMode(Integer.valueOf(sportDatasStrs[0].trim()).intValue());
                sportBean.setGoalMode(Integer.valueOf(sportDatasStrs[1].trim()).intValue());
                sportBean.setGoal(Integer.valueOf(sportDatasStrs[2].trim()).intValue());
                //运动的开始和结束时间
                sportBean.setStartTime(sportStartTime);
                sportBean.setEndTime(sportEndTime);
                //运动时间
                sportBean.setTimes(Integer.valueOf(sportDatasStrs[5].trim()).intValue());
                //运动步数
                sportBean.setStep(Integer.valueOf(sportDatasStrs[6].trim()).intValue());
                //运动距离
                sportBean.setDistance(Integer.valueOf(sportDatasStrs[7].trim()).intValue());
                //运动消耗卡路里
                sportBean.setCalories(Integer.valueOf(sportDatasStrs[8].trim()).intValue());
                //平均步频
                sportBean.setAvgPace(Integer.valueOf(sportDatasStrs[9].trim()).intValue());
                //平均心率
                sportBean.setAvgHeartRate(Integer.valueOf(sportDatasStrs[10].trim()).intValue());
                //最大心率
                sportBean.setMaxHeartRate(Integer.valueOf(sportDatasStrs[11].trim()).intValue());
                // 平均海平面高度
                sportBean.setAvgAltitude(Integer.valueOf(sportDatasStrs[12].trim()).intValue());
                //索引
                sportBean.setDeltaIndex(deltaIndex);
                sportBean.setGpsIndex(gpsIndex);
                sportBean.setData(sportDatas[j]);

                db.saveSport(sportBean);
            }
            // Delta samples reuse the latest summary's start time as their key and take their hour
            // and minute from the shifted sample time.
            if (sportDatasStrs.length == 8 && deltaIndex != 0) {

                SportDelta deltaBean = new SportDelta();
                long mark;
                mark = Long.valueOf(sportDatasStrs[1].trim() + "000").longValue() - timestampDeviation;
                String date = DateTools.stampToDate(mark + "");
                String hour = date.split(" ")[1].split(":")[0];
                String min = date.split(" ")[1].split(":")[1];
                deltaBean.setDeltaIndex(deltaIndex);
                deltaBean.setDeltaMode(Integer.valueOf(sportDatasStrs[0]).intValue());
                deltaBean.setDeltaTimestamp(mark);
                deltaBean.setDate(date);
                deltaBean.setDateHour(Integer.valueOf(hour).intValue());
                deltaBean.setDateMin(Integer.valueOf(min).intValue());
                deltaBean.setDeltaStep(Integer.valueOf(sportDatasStrs[2]).intValue());
                deltaBean.setDeltaDistance(Integer.valueOf(sportDatasStrs[3]).intValue());
                deltaBean.setDeltaCalorie(Integer.valueOf(sportDatasStrs[4]).intValue());
                deltaBean.setDeltaPace(Integer.valueOf(sportDatasStrs[5]).intValue());
                deltaBean.setHeartRate(Integer.valueOf(sportDatasStrs[6]).intValue());
                deltaBean.setAltitude(Integer.valueOf(sportDatasStrs[7]).intValue());
                deltaBean.setData(sportDatas[j]);

                db.saveSportDelta(deltaBean);
            }
            // GPS points are keyed the same way; latitude and longitude are parsed as doubles
            // exactly as sent.
            if (sportDatasStrs.length == 4 && gpsIndex != 0) {

                SportGPS GPSBean = new SportGPS();

                long mark;

                mark = Long.valueOf(sportDatasStrs[1].trim() + "000").longValue() - timestampDeviation;
                String date = DateTools.stampToDate(mark + "");
                GPSBean.setGpsIndex(gpsIndex);
                GPSBean.setGpsMode(Integer.valueOf(sportDatasStrs[0]).intValue());
                GPSBean.setGpsTimestamp(mark);
                GPSBean.setDate(date);
                GPSBean.setLatitude(Double.valueOf(sportDatasStrs[2]).doubleValue());
                GPSBean.setLongitude(Double.valueOf(sportDatasStrs[3]).doubleValue());
                GPSBean.setData(sportDatas[j]);

                db.saveSportGPS(GPSBean);
            }
        }

        // A single broadcast is sent once per session, after all its records are saved.
        Intent intent = new Intent();
        intent.setAction("com.dradanor.sport");
        sContext.sendBroadcast(intent);
    }

    /**
     * 写闹钟和久坐提醒
     */
    private void writeReminderData(String readmessage) {

        // A message containing RET,SET,13 only confirms an upload, so it just triggers a refresh.
        // GET,15 or SET,13 replaces the local list: all reminders are deleted, then records from
        // field 3 on are saved. Field 2 is the count written by sendReminderDataToDevice.
        if (readmessage.indexOf("RET,SET,13") != -1) {
            Intent intent = new Intent();
            intent.setAction("com.dradanor.reminder");
            sContext.sendBroadcast(intent);
        } else if (readmessage.indexOf("GET,15") != -1 || readmessage.indexOf("SET,13") != -1) {
            db.deleteAllNoteReminder();
            String[] strs = readmessage.split("\\,");
            for (int j = 3; j < strs.length; j++) {
                String[] strs1 = strs[j].split("\\|");

                Reminders reminder = new Reminders();
                reminder.setTime(strs1[0]);
                reminder.setDays(strs1[1]);
                reminder.setRing(Integer.valueOf(strs1[2].trim()).intValue());
                reminder.setFlag(strs1[4].equals("1"));

                // The record layout depends on the version, mirroring sendReminderDataToDevice:
                // before E it is time|days|ring|type|flag, from E it is
                // time|days|ring|alertType|flag|type. The flag is at index 4 in both.
                if (version >= Constants.PROTOCOL_VERSION_E) {
                    reminder.setAlertType(Integer.valueOf(strs1[3].trim()).intValue());
                    reminder.setType(Integer.valueOf(strs1[5].trim()).intValue());
                } else {
                    reminder.setType(Integer.valueOf(strs1[3].trim()).intValue());
                }

                db.saveReminder(reminder);
            }
            //RET OK
            Intent intent = new Intent();
            intent.setAction("com.dradanor.reminder");
            sContext.sendBroadcast(intent);
        }
    }

    /**
     * 写入闹钟和久坐提醒数据
     */
    public void writeReminderData(Reminders reminders) {
        // Saves locally first, then pushes the whole stored list, so the watch always receives the
        // complete set rather than a single change.
        db.saveReminder(reminders);
        sendReminderDataToDevice();
    }

    /**
     * 删除提醒数据，并发送到设备
     */
    public void deleteReminderData(Reminders reminders) {
        // A null argument clears every local reminder without notifying the watch; deleting one
        // reminder pushes the remaining list.
        if (reminders == null) {
            db.deleteAllNoteReminder();
        } else {
            db.deleteReminder(reminders);
            sendReminderDataToDevice();
        }
    }


    /**
     * 读取久坐提醒和闹钟数据
     */
    public List readReminderData() {
        // Returns an empty list when the database is not yet available, so callers can iterate
        // without a null check.
        List lists = new ArrayList();
        if (null != db) {
            Query<Reminders> query = db.getRemindersDao().queryBuilder().build();
            if (null != query) {
                lists = query.list();
                return lists;
            }
        }
        return lists;
    }

    /**
     * 修改数据后发送到设备
     */
    private void sendReminderDataToDevice() {
        // Builds "SET,13,<count>" followed by ",time|days|ring|..." for each reminder, in the
        // field order of the current version. An empty list gives "SET,13,0,". The header length
        // counts every character of the payload.
        StringBuilder reminderDatas = new StringBuilder();
        List<Reminders> result = readReminderData();
        if (result != null) {
            reminderDatas.append("SET,13,");
            reminderDatas.append(result.size());
            if (!UtilTools.isNullOrEmpty(result)) {
                for (int j = 0; j < result.size(); j++) {
                    Reminders item = result.get(j);
                    int type = item.getType();
                    String time = item.getTime();
                    String days = item.getDays();
                    int ring = item.getRing();
                    boolean isOpen = item.getFlag();
                    String flag = isOpen ? "1" : "0";
                    //时间|星期|闹铃|
                    reminderDatas.append("," + time);
                    reminderDatas.append("|" + days);
                    reminderDatas.append("|" + ring);
                    if (version >= Constants.PROTOCOL_VERSION_E) {
                        reminderDatas.append("|" + item.getAlertType().intValue());
                        reminderDatas.append("|" + flag);
                        reminderDatas.append("|" + type);
                    } else {
                        reminderDatas.append("|" + type);
                        reminderDatas.append("|" + flag);
                    }
                }
            } else {
                reminderDatas.append(",");
            }
            String command = "KCT_PEDOMETER kct_pedometer 0 0 " + reminderDatas.length() + " " + reminderDatas;
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", command.getBytes());
            sContext.sendBroadcast(intent);
        }
    }


    /**
     * 把StepsSummary数据存入数据库（2502C）
     *
     * @param readmessage
     */
    private void writeStepDataC(String readmessage) {
        // 2502C GET,1 replies mix record types, selected by each record's first pipe field: 0 is a
        // step summary "0|date|steps|distance|calorie", 1 is sleep "1|date
        // time|time|shock|quality", 3 is heart rate "3|date time|bpm". Other types are ignored.
        // Distance and calorie are in tenths, as on the D path.
        String[] message = readmessage.split("\\,");

        int num = 2;
        for (int i = num; i < message.length; i++) {
            //包含多组数据
            String[] data = message[i].split("\\|");
            //Summary包
            if ("0".equals(data[0])) {
                String date = arrangeDate(data[1]);
                // Old summary rows are matched by date and summary flag only, not by device id.
                List<StepsC> list_delete = db.getStepsCDao()
                        .queryBuilder()
                        .where(StepsCDao.Properties.Date.eq(date))
                        .where(StepsCDao.Properties.Subsection.eq(false))
                        .build()
                        .list();
                for (int k = 0; k < list_delete.size(); k++) {
                    StepsC c = list_delete.get(k);
                    db.deleteStepsC(c);
                }

                float calorie = 0, distance = 0;
                int year, month, day;
                //卡路里
                calorie = Float.parseFloat(data[4].trim()) / 10;
                //距离
                distance = Float.parseFloat(data[3].trim()) / 10;
                //日期年月日
                year = Integer.valueOf(data[1].split("-")[0].trim()).intValue();
                month = Integer.valueOf(data[1].split("-")[1].trim()).intValue();
                day = Integer.valueOf(data[1].split("-")[2].trim()).intValue();
                //周
                int week = Utils.getYearToWeek(arrangeDate(data[1]));

                StepsC item = new StepsC();
                item.setMid(mid);
                item.setUpload(0);
                item.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                item.setSubsection(false);
                item.setDate(date);//2015-12-23  ***格式***
                item.setDateYear(year);
                item.setDateMonth(month);
                item.setDateDay(day);
                item.setDateWeek(week);
                item.setStep(Integer.valueOf(data[2]).intValue());
                item.setDistance(distance);
                item.setCalories(calorie);
                item.setData(message[i]);
                db.saveStepsC(item);

            } else if ("1".equals(data[0])) {//Sleep包
                Log.d(TAG, "writeSleepData: 2502C 睡眠数据处理");
                int year = 0, month = 0, day = 0;
                //获取时间
                SimpleDateFormat formatter;
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                try {
                    date = formatter.parse(arrangeDate(data[1].split(" ")[0]));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // As on the D path, sleep is filed under the next day: the time-of-day from the
                // record is appended to that next date, and the result is the key used to remove
                // an earlier copy of the same record.
                String time = DateTools.getNextDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                time += (" " + data[1].split(" ")[1]);
                //删掉同一条数据
                List<SleepC> list_delete = DBHelper.getInstance(sContext).getSleepCDao()
                        .queryBuilder()
                        .where(SleepCDao.Properties.Mid.eq(mid))
                        .where(SleepCDao.Properties.DateTime.eq(time))
                        .where(SleepCDao.Properties.Subsection.eq(false))
                        .build()
                        .list();
                for (int k = 0; k < list_delete.size(); k++) {
                    SleepC s = list_delete.get(k);
                    db.deleteSleepC(s);
                }
                //某年某月某日某时
                String time2 = arrangeDate(time.split(" ")[0]);
                //年、月、日
                year = Integer.valueOf(time2.split("-")[0].trim()).intValue();
                month = Integer.valueOf(time2.split("-")[1].trim()).intValue();
                day = Integer.valueOf(time2.split("-")[2].trim()).intValue();
                //周
                int week = Utils.getYearToWeek(arrangeDate(time2));

                SleepC item = new SleepC();
                item.setMid(mid);
                item.setUpload(0);
                item.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                item.setSubsection(false);
                item.setDateTime(time);
                item.setDate(time2);
                item.setDateYear(year);
                item.setDateMonth(month);
                item.setDateDay(day);
                item.setDateWeek(week);
                item.setTime(Integer.valueOf(data[2].trim()).intValue());
                item.setShock(Integer.valueOf(data[3].trim()).intValue());
                item.setQuality(Integer.valueOf(data[4].trim()).intValue());
                item.setData(message[i]);
                db.saveSleepC(item);
            } else if ("3".equals(data[0])) {//心率包
                String arrangeDate = arrangeDate(data[1].split(" ")[0]);
                //年、月、日
                int year = Integer.valueOf(arrangeDate.split("-")[0].trim()).intValue();
                int month = Integer.valueOf(arrangeDate.split("-")[1].trim()).intValue();
                int day = Integer.valueOf(arrangeDate.split("-")[2].trim()).intValue();
                //周
                int week = Utils.getYearToWeek(arrangeDate(arrangeDate));
                //时间
                int hour = Integer.valueOf(data[1].split(" ")[1].split(":")[0].trim()).intValue();

                HeartrateC item = new HeartrateC();
                item.setMid(mid);
                item.setUpload(0);
                // Protocol version 1 distinguishes these 2502C heart-rate rows from the D-protocol
                // rows written by writeHeartRateData.
                item.setProtocolVersion(1);
                item.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                item.setDateTime(data[1]);
                item.setDate(arrangeDate);
                item.setDateYear(year);
                item.setDateMonth(month);
                item.setDateDay(day);
                item.setDateWeek(week);
                item.setDateHour(hour);
                item.setBmp(Integer.valueOf(data[2]).intValue());
                item.setData(message[i]);
                db.saveHeartrateC(item);
            }
        }

        Intent intent = new Intent();
        intent.setAction("com.dradanor.today");
        sContext.sendBroadcast(intent);
    }


    /**
     * 把分段计步数据存入数据库（2502C）
     *
     * @param readmessage
     */
    private void writeStepsSubsectionDataC(String readmessage) {
        // 2502C segment records "date time|steps|distance|calorie" carry running day totals, which
        // are turned into per-hour amounts. The first record subtracts the day totals of the
        // newest stored segment row for its date; each later record subtracts the record before
        // it. For example, a stored total of 1000 followed by 1500 and 1800 gives 500 and 300.
        // Only positive step differences are saved.
        String[] message = readmessage.split("\\,");
        float sumDistance2 = 0;
        float sumCalorie2 = 0;
        int sumStep2 = 0;

        for (int i = 2; i < message.length; i++) {
            //包含多组数据
            String[] data = message[i].split("\\|");
            String arrangeDate = arrangeDate(data[0].split(" ")[0]);
            int sumStep = Integer.valueOf(data[1].trim()).intValue();
            float sumDistance = Float.valueOf(data[2].trim()).floatValue() / 10;
            float sumCalorie = Float.valueOf(data[3].trim()).floatValue() / 10;

            //如果第一组数据
            if (i == 2) {
                List<StepsC> list = db.getStepsCDao()
                        .queryBuilder()
                        .where(StepsCDao.Properties.Date.eq(arrangeDate))
                        .where(StepsCDao.Properties.Subsection.eq(true))
                        .orderDesc(StepsCDao.Properties.Id)
                        .limit(1)
                        .build()
                        .list();
                if (null != list && list.size() != 0) {
                    sumStep -= list.get(0).getDayStep().intValue();
                    sumDistance -= list.get(0).getDayDistance();
                    sumCalorie -= list.get(0).getDayCalories();
                }
            } else {
                sumStep -= sumStep2;
                sumDistance -= sumDistance2;
                sumCalorie -= sumCalorie2;
            }
            //记录当天累计值，供下一组计算差值
            {
                // The raw totals are kept both for the next record's subtraction and as the saved
                // row's day totals, which the next sync's first record reads back.
                sumStep2 = Integer.valueOf(data[1].trim()).intValue();
                sumDistance2 = Float.valueOf(data[2].trim()).floatValue() / 10;
                sumCalorie2 = Float.valueOf(data[3].trim()).floatValue() / 10;
                if (sumStep > 0) {
                    int sumHour = Integer.valueOf(data[0].split(" ")[1].split(":")[0]).intValue();
                    StepsC item = new StepsC();
                    item.setMid(mid);
                    item.setUpload(0);
                    item.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
                    item.setSubsection(true);
                    //2015-12-23  ***格式***
                    item.setDate(arrangeDate);
                    item.setDateHour(sumHour);
                    item.setStep(sumStep);
                    item.setDistance(sumDistance);
                    item.setCalories(sumCalorie);
                    item.setDayStep(sumStep2);
                    item.setDayDistance(sumDistance2);
                    item.setDayCalories(sumCalorie2);
                    item.setData(message[i]);
                    db.saveStepsC(item);
                }
            }
        }
    }


    /**
     * 把StepsSleep数据存入数据库（2502C）
     *
     * @param readmessage
     */
    private void writeSleepSubsectionDataC(String readmessage) {
        // Stores 2502C sleep segments "date time|time|quality" with date parts from the padded
        // date; the second field is saved both as DateTime text and as the integer time.
        String[] message = readmessage.split("\\,");

        for (int i = 2; i < message.length; i++) {
            //包含多组数据
            String[] data = message[i].split("\\|");
            String arrangeDate = arrangeDate(data[0].split(" ")[0]);
            int year = Integer.valueOf(arrangeDate.split("-")[0].trim()).intValue();
            int month = Integer.valueOf(arrangeDate.split("-")[1].trim()).intValue();
            int day = Integer.valueOf(arrangeDate.split("-")[2].trim()).intValue();
            int week = Utils.getYearToWeek(arrangeDate(arrangeDate));

            SleepC item = new SleepC();
            item.setMid(mid);
            item.setUpload(0);
            item.setBleMac(WearableManager.getInstance().getRemoteDevice().getAddress());
            item.setSubsection(true);
            item.setDateTime(data[1]);
            item.setDate(arrangeDate);
            item.setDateYear(year);
            item.setDateMonth(month);
            item.setDateDay(day);
            item.setDateWeek(week);
            item.setTime(Integer.valueOf(data[1].trim()).intValue());
            item.setQuality(Integer.valueOf(data[2].trim()).intValue());
            item.setData(message[i]);
            db.saveSleepC(item);
        }
    }


//===========================================================================================================================================

    private byte[] clockData;

    /**
     * Eighteen entries per part array; entry 17 reuses entry 11's files. sendClock's range check
     * uses this array's length, and the other four arrays are indexed with the same clock number.
     */
    private final String[] CLOCK_RENDERING = {"watchface/clockrendering0.png", "watchface/clockrendering1.png", "watchface/clockrendering2.png", "watchface/clockrendering3.png",
            "watchface/clockrendering4.png", "watchface/clockrendering5.png", "watchface/clockrendering6.png", "watchface/clockrendering7.png",
            "watchface/clockrendering8.png", "watchface/clockrendering9.png", "watchface/clockrendering10.png", "watchface/clockrendering11.png",
            "watchface/clockrendering12.png", "watchface/clockrendering13.png", "watchface/clockrendering14.png", "watchface/clockrendering15.png",
            "watchface/clockrendering16.png", "watchface/clockrendering11.png"};
    private final String[] CLOCK_BG = {"watchface/colockbackground0.png", "watchface/colockbackground1.png", "watchface/colockbackground2.png", "watchface/colockbackground3.png",
            "watchface/colockbackground4.png", "watchface/colockbackground5.png", "watchface/colockbackground6.png", "watchface/colockbackground7.png",
            "watchface/colockbackground8.png", "watchface/colockbackground9.png", "watchface/colockbackground10.png", "watchface/colockbackground11.png",
            "watchface/colockbackground12.png", "watchface/colockbackground13.png", "watchface/colockbackground14.png", "watchface/colockbackground15.png",
            "watchface/colockbackground16.png", "watchface/colockbackground11.png"};
    private final String[] CLOCK_HOUR = {"watchface/colockhour0.png", "watchface/colockhour1.png", "watchface/colockhour2.png", "watchface/colockhour3.png",
            "watchface/colockhour4.png", "watchface/colockhour5.png", "watchface/colockhour6.png", "watchface/colockhour7.png",
            "watchface/colockhour8.png", "watchface/colockhour9.png", "watchface/colockhour10.png", "watchface/colockhour11.png",
            "watchface/colockhour12.png", "watchface/colockhour13.png", "watchface/colockhour14.png", "watchface/colockhour15.png",
            "watchface/colockhour16.png", "watchface/colockhour11.png"};
    private final String[] CLOCK_MIN = {"watchface/colockminute0.png", "watchface/colockminute1.png", "watchface/colockminute2.png", "watchface/colockminute3.png",
            "watchface/colockminute4.png", "watchface/colockminute5.png", "watchface/colockminute6.png", "watchface/colockminute7.png",
            "watchface/colockminute8.png", "watchface/colockminute9.png", "watchface/colockminute10.png", "watchface/colockminute11.png",
            "watchface/colockminute12.png", "watchface/colockminute13.png", "watchface/colockminute14.png", "watchface/colockminute15.png",
            "watchface/colockminute16.png", "watchface/colockminute11.png"};
    private final String[] CLOCK_SECOND = {"watchface/colocksecond0.png", "watchface/colocksecond1.png", "watchface/colocksecond2.png", "watchface/colocksecond3.png",
            "watchface/colocksecond4.png", "watchface/colocksecond5.png", "watchface/colocksecond6.png", "watchface/colocksecond7.png",
            "watchface/colocksecond8.png", "watchface/colocksecond9.png", "watchface/colocksecond10.png", "watchface/colocksecond11.png",
            "watchface/colocksecond12.png", "watchface/colocksecond13.png", "watchface/colocksecond14.png", "watchface/colocksecond15.png",
            "watchface/colocksecond16.png", "watchface/colocksecond11.png"};

    /**
     * Asset paths of the chosen watch face, saved by sendClock for the later stages driven by
     * receiveColockCommand.
     */
    private String clockRendering = "";
    private String clockBg = "";
    private String clockHour = "";
    private String clockMin = "";
    private String clockSecond = "";


    /**
     * Transfer state shared by the watch-face and GPS uploads: the packet total for the current
     * file, the number of the last packet sent (1-based after pre-increment), and the byte count
     * of the last chunk, which disposeDataLimit sets for both uploads.
     */
    private int sendClockPacketSum = 0;
    private int sendClockPacketIndex = 0; //发送Data文件的指针
    private int sendClockFileIndex = 0;
    private int sendClockDataLength = 0;

    /**
     * Starts a watch-face upload with stage 1, the rendering image. Each file is sent in 2000-byte
     * chunks as "SET,31,1,<stage>,<total>,<packet>,<bytes>,<decimal bytes>". A 4500-byte file
     * gives ceil(2.25) = 3 packets of 2000, 2000 and 500 bytes; receiveColockCommand sends the
     * rest as acknowledgements arrive.
     */
    public void sendClock(int clock) {
        Log.d(TAG, "sendClock: 发送表盘  " + clock);
        if (clock < 0 || clock >= CLOCK_RENDERING.length) return;

        clockRendering = CLOCK_RENDERING[clock];
        clockBg = CLOCK_BG[clock];
        clockHour = CLOCK_HOUR[clock];
        clockMin = CLOCK_MIN[clock];
        clockSecond = CLOCK_SECOND[clock];

        clockData = readClockFile(clockRendering);
        sendClockPacketIndex = 0;
        sendClockPacketSum = (int) Math.ceil(clockData.length / 2000.0f);
        String datas = disposeDataLimit(clockData);
        String command = "SET,31,1,1," + sendClockPacketSum + "," + (++sendClockPacketIndex) + "," + sendClockDataLength + "," + datas;
        command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
        Intent intent = new Intent();
        intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", command.getBytes());
        sContext.sendBroadcast(intent);
    }

    /**
     * 打开表盘文件
     *
     * @param fileName
     * @return
     */
    private byte[] readClockFile(String fileName) {
        // Reads a whole asset in one call, sizing the buffer from available(). Returns null when
        // the asset cannot be opened or read.
        byte[] buffer = null;
        try {
            InputStream fin = sContext.getAssets().open(fileName);
            int length = fin.available();
            buffer = new byte[length];
            fin.read(buffer);
            fin.close();
        } catch (IOException e) {
            buffer = null;
        }
        return buffer;
    }

    /**
     * 处理表盘的数据（最大2000）
     *
     * @param data
     * @return
     */
    private String disposeDataLimit(byte[] data) {
        // Removes up to 2000 bytes from the front of data and returns them as unsigned decimal
        // numbers joined by commas, so byte 0xFF becomes "255". Either branch overwrites
        // clockData, with the remaining bytes or with null once the last chunk is taken, which is
        // why sendAssistGps saves and restores it.
        byte[] mData;//发送的数据
        if (data.length <= 2000) {
            sendClockDataLength = data.length;
            mData = new byte[data.length];
            System.arraycopy(data, 0, mData, 0, data.length);
            clockData = null;
        } else {
            sendClockDataLength = 2000;
            mData = new byte[2000];
            System.arraycopy(data, 0, mData, 0, 2000);

            byte[] clockData2 = new byte[data.length - 2000];
            System.arraycopy(data, 2000, clockData2, 0, data.length - 2000);
            clockData = new byte[clockData2.length];
            clockData = clockData2;
        }
        StringBuilder datas = new StringBuilder();
        for (int k = 0; k < mData.length; k++) {
            int sex = mData[k] & 0xFF;
            if (k == mData.length - 1) datas.append("" + sex);
            else datas.append(sex + ",");
        }
        return datas + "";
    }


    //接收表盘数据
    private void receiveColockCommand(String readmessage) {
        // Watch-face acknowledgements carry the stage in field 4 and the packet total in field 5;
        // an acknowledgement whose total differs from the current file's is ignored. While packets
        // remain, the next chunk of the same stage is sent. After the last one, the next file
        // starts at packet 1: rendering, background, hour, minute, then second hand. After stage 5
        // the watch-face screen is told to finish and a success toast is shown.
        String[] messages = readmessage.split("\\,");
        if (readmessage.indexOf("RET,SET,31") != -1 && messages[5].equals(sendClockPacketSum + "")) {
            Log.d(TAG, "receiveColockCommand: 接收表盘");
            if (sendClockPacketSum == sendClockPacketIndex) {
                clockData = null;
                sendClockPacketIndex = 0;
                if (messages[4].equals("1")) {
                    //渲染数据传送完毕,传输背景图片数据
                    clockData = readClockFile(clockBg);
                    sendClockPacketSum = (int) Math.ceil(clockData.length / 2000.0f);
                    String datas = disposeDataLimit(clockData);
                    String command = "SET,31,1,2," + sendClockPacketSum + "," + (++sendClockPacketIndex) + "," + sendClockDataLength + "," + datas;
                    command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
                    Intent intent = new Intent();
                    intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    sContext.sendBroadcast(intent);
                } else if (messages[4].equals("2")) {
                    //背景图片数据传输完毕,传输时
                    clockData = readClockFile(clockHour);
                    sendClockPacketSum = (int) Math.ceil(clockData.length / 2000.0f);
                    String datas = disposeDataLimit(clockData);
                    String command = "SET,31,1,3," + sendClockPacketSum + "," + (++sendClockPacketIndex) + "," + sendClockDataLength + "," + datas;
                    command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
                    Intent intent = new Intent();
                    intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    sContext.sendBroadcast(intent);
                } else if (messages[4].equals("3")) {
                    //时数据传输完毕,传输分数据
                    clockData = readClockFile(clockMin);
                    sendClockPacketSum = (int) Math.ceil(clockData.length / 2000.0f);
                    String datas = disposeDataLimit(clockData);
                    String command = "SET,31,1,4," + sendClockPacketSum + "," + (++sendClockPacketIndex) + "," + sendClockDataLength + "," + datas;
                    command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
                    Intent intent = new Intent();
                    intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    sContext.sendBroadcast(intent);
                } else if (messages[4].equals("4")) {
                    //分数据传输完毕,传输秒数据
                    clockData = readClockFile(clockSecond);
                    sendClockPacketSum = (int) Math.ceil(clockData.length / 2000.0f);
                    String datas = disposeDataLimit(clockData);
                    String command = "SET,31,1,5," + sendClockPacketSum + "," + (++sendClockPacketIndex) + "," + sendClockDataLength + "," + datas;
                    command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
                    Intent intent = new Intent();
                    intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    intent.putExtra("EXTRA_DATA", command.getBytes());
                    sContext.sendBroadcast(intent);
                } else if (messages[4].equals("5")) {
                    //秒数据传输完毕
                    Intent intent = new Intent();
                    intent.setAction(WatchFaceActivity.ACTION_WATCH_FACE_FINISH);
                    sContext.sendBroadcast(intent);
                    Toast.makeText(sContext, R.string.save_successfully, Toast.LENGTH_LONG).show();
                }
            } else {
                String datas = disposeDataLimit(clockData);
                String command = "SET,31,1," + messages[4] + "," + sendClockPacketSum + "," + (++sendClockPacketIndex) + "," + sendClockDataLength + "," + datas;
                command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
                Intent intent = new Intent();
                intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                intent.putExtra("EXTRA_DATA", command.getBytes());
                sContext.sendBroadcast(intent);
                Log.e(TAG, "sendClock: command = " + command);
            }
        }
    }


    /**
     * 读取实时步数
     */
    public void receiveActualStep(String command) {
        // Sends the given command verbatim, so callers must pass the full "KCT_PEDOMETER..."
        // header with the correct length, as the receiver below does.
        Intent intent = new Intent();
        intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", command.getBytes());
        sContext.sendBroadcast(intent);
    }

    /**
     * 该方法的作用：如果月和日是一位数，在前面补“0”
     *
     * @param date
     * @return
     */
    private String arrangeDate(String date) {
        // Expects "Y-M-D" with at least three dash-separated parts, otherwise
        // ArrayIndexOutOfBoundsException is thrown. Single-digit month and day are zero-padded, so
        // "Y-3-7" becomes "Y-03-07"; two-digit parts are left as they are.
        String[] split = date.split("-");
        String year = split[0];
        String month = split[1];
        String day = split[2];
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        return year + "-" + month + "-" + day;
    }


//辅助GPS协议=====================================================================================================================================================

    private int gpsMaxLength; //汇总包的个数（2000个字节 一包 ）
    private int sendAssistedGpsIndex = 0;
    /**
     * Bytes of the assisted-GPS file still to send; each sendAssistGps call shortens it by one
     * chunk.
     */
    private byte[] gpsByte;

    /**
     * 下载文件
     */
    public void dowableAssistGps() {
        // The download and file read run on a new thread. A non-zero result from downloadFile
        // aborts, and a null read sends nothing; otherwise the first packet is sent from that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (0 != Utils.downloadFile("http://epodownload.mediatek.com/EPO_07.DAT")) {
                    return;
                }
                gpsByte = Utils.File2byte(Constants.GPS_DATA_PATH);
                if (gpsByte != null) {
                    gpsMaxLength = (int) Math.ceil(gpsByte.length / 2000.0f);
                    sendAssistGps();
                }
            }
        }).start();
    }

    /**
     * 发送GPS数据
     */
    public void sendAssistGps() {
        // disposeDataLimit always writes the leftover bytes into clockData, so the watch-face
        // state is saved first, the GPS remainder is moved into gpsByte, and clockData is
        // restored. The command is "SET,20,<total>,<packet>,<bytes>,<data>".
        byte[] clockDataTemp = clockData;
        String datas = disposeDataLimit(gpsByte);
        gpsByte = clockData;
        clockData = clockDataTemp;
        String command = "SET,20," + gpsMaxLength + "," + (++sendAssistedGpsIndex) + "," + sendClockDataLength + "," + datas;
        command = "KCT_PEDOMETER kct_pedometer 0 0 " + command.length() + " " + command;
        Intent intent = new Intent();
        intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", command.getBytes());
        UIUtils.getContext().sendBroadcast(intent);
    }


    /**
     * gps 处理
     *
     * @param readmessage
     */
    private void assistedGps(String readmessage) {
        // The next GPS chunk is sent only when the acknowledgement's sixth comma field is "1" and
        // fewer packets than the total have been sent.
        if (readmessage.indexOf("RET,SET,20") != -1) {
            String[] messages = readmessage.split("\\,");
            if (messages[5].equals("1")) {
                if (sendAssistedGpsIndex != gpsMaxLength)
                    sendAssistGps();
            }
        }
    }


//天气=====================================================================================================================================================

    /**
     * 解析天气数据
     *
     * @param jsonData
     */
    private void resolveWeatherData(String jsonData) {
        // Parses the JSON under query.results.channel and builds five days of weather from the
        // first five forecast entries; fewer entries throw JSONException and nothing is sent.
        // Temperatures are converted from Fahrenheit with (F - 32) / 1.8 and truncated, so 86
        // gives 30. Day 0 is "WEATHER;city;weekday,date,min,max,code,current,pressure", and each
        // later day appends "|weekday,date,min,max,code,0,0".
        try {
            StringBuilder dataSb = new StringBuilder();
            String todayDate = DateTools.getCurDateStr("yyyy-MM-dd");

            //解析JSON数据

            JSONObject root = new JSONObject(jsonData);
            JSONObject query = root.getJSONObject("query");
            JSONObject results = query.getJSONObject("results");
            JSONObject channel = results.getJSONObject("channel");
            JSONObject location = channel.getJSONObject("location");
            JSONObject item = channel.getJSONObject("item");
            JSONObject atmosphere = channel.getJSONObject("atmosphere");
            JSONObject condition = item.getJSONObject("condition");

            //获取所需要的数据
            String city = location.getString("city");
            String pressure = atmosphere.getString("pressure");
            String weatherCode = condition.getString("code");
            String currentTemp = condition.getString("temp");

            JSONArray forecast = item.getJSONArray("forecast");
            for (int i = 0; i < 5; i++) {
                JSONObject fore = forecast.getJSONObject(i);
                String weatherCode2 = fore.getString("code");
                String maxTemp = fore.getString("high");
                String minTemp = fore.getString("low");

                int maxF = Integer.parseInt(maxTemp);
                maxTemp = (int) ((maxF - 32) / 1.8) + "";

                int minF = Integer.parseInt(minTemp);
                minTemp = (int) ((minF - 32) / 1.8) + "";

                // The weekday comes from DateTools.getWeek minus one, evaluated for todayDate,
                // which moves forward one day at the end of each loop iteration.
                int weekday = DateTools.getWeek(DateTools.parseDate(todayDate)) - 1;

                if (i != 0) {
                    dataSb.append("|");
                    dataSb.append(weekday + ",");
                    dataSb.append(todayDate + ",");
                    dataSb.append(minTemp + ",");
                    dataSb.append(maxTemp + ",");
                    dataSb.append(weatherCode2 + ",");
                    dataSb.append("0,");
                    dataSb.append("0");
                } else {
                    // Same conversion for the current temperature in two steps: 77 becomes 45,
                    // then 45 / 1.8 truncates to 25.
                    currentTemp = Integer.parseInt(currentTemp) - 32 + "";
                    currentTemp = (int) (Integer.parseInt(currentTemp) / 1.8) + "";

                    dataSb.append("WEATHER;" + city + ";");
                    dataSb.append(weekday + ",");
                    dataSb.append(todayDate + ",");
                    dataSb.append(minTemp + ",");
                    dataSb.append(maxTemp + ",");
                    dataSb.append(weatherCode + ",");
                    dataSb.append(currentTemp + ",");
                    dataSb.append((int) Double.parseDouble(pressure.trim()));
                }
                todayDate = Utils.getAddDay(todayDate);
            }

            //发送指令

            String data = dataSb + "";
            data = "KCT_PEDOMETER kct_pedometer 0 0 " + data.length() + " " + data;
            Intent intent = new Intent();
            intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            intent.putExtra("EXTRA_DATA", data.getBytes());
            sContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送天气到设备
     */
    public void SendWeather2Device(String cityName, double currTemp, double maxTemp, double minTemp, int intcode) {
        // Maps condition code groups to the watch's icon numbers; codes not listed keep "0". The
        // payload "WEATHER;<city>;0,<today>,<min>,<max>,<icon>,<current>," uses Java's double
        // formatting, so 20 prints as "20.0", and the final empty append leaves the trailing comma
        // as the last character.
        StringBuilder dataSb = new StringBuilder();

        String pics = "0";
        switch (intcode) {
            case 200: //雷阵雨
            case 201:
            case 202:
            case 210:
            case 230:
            case 231:
            case 232:
                pics = "45";
                break;
            case 211: //雷雨
            case 221:
                pics = "4";
                break;
            case 212: //雷暴
                pics = "3";
                break;
            case 300: //毛毛雨、小雨
            case 301:
            case 302:
            case 310:
            case 311:
            case 312:
            case 321:
            case 500:
            case 521:
                pics = "9";
                break;
            case 313: //阵雨、中到大雨
            case 501:
            case 502:
            case 503:
            case 504:
            case 520:
            case 522:
            case 531:
                pics = "11";
                break;
            case 314: //暴雨
                pics = "12";
                break;
            case 511: //冻雨
                pics = "10";
                break;
            case 600: //雪    小雪
            case 601:
                pics = "16";
                break;
            case 602: //大雪
                pics = "41";
                break;
            case 611: //雨夹雪
                pics = "20";
                break;
            case 612: //雨雪
            case 615:
            case 616:
            case 620:
            case 621:
            case 622:
                pics = "5";
                break;
            case 701: //雾
            case 721:
                pics = "21";
                break;
            case 711: //烟
                pics = "22";
                break;
            case 731: //沙尘
            case 751: //沙
            case 761: //灰尘
            case 762:
                pics = "19";
                break;
            case 771: //狂风
                pics = "2";
                break;
            case 800: //晴
                pics = "31 ";
                break;
            case 801: //少云
            case 802:
            case 803:
                pics = "26";
                break;
            case 804: //阴
                pics = "44";
                break;
            default:
                break;
        }
        dataSb.append("WEATHER;" + cityName + ";");
        dataSb.append("0,");
        dataSb.append(DateTools.getCurDateStr("yyyy-MM-dd") + ",");
        dataSb.append(minTemp + ",");
        dataSb.append(maxTemp + ",");
        dataSb.append(pics + ",");
        dataSb.append(currTemp + ",");
        dataSb.append("" + "");

        String datas = dataSb + "";
        datas = "KCT_PEDOMETER kct_pedometer 0 0 " + datas.length() + " " + datas;
        Intent intent = new Intent();
        intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", datas.getBytes());
        sContext.sendBroadcast(intent);
    }


    /**
     * Sends the weather string unchanged, so the caller must already include the KCT_PEDOMETER
     * header and length.
     */
    public void SendWeather2Device(String weather) {
        Intent intent = new Intent();
        intent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intent.putExtra("EXTRA_DATA", weather.getBytes());
        sContext.sendBroadcast(intent);
    }


    /**
     * 注册时区和实时步数广播
     */
    private InteractiveBroadcastReceiver broadcastReceiver;

    /**
     * Listens for the app's own time-zone action and the two live-step switches.
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradanor.ACTION_TIMEZONE_CHANGED");
        //实时步数
        intentFilter.addAction(ACTION_STEP_FORTHWITH_ON);
        intentFilter.addAction(ACTION_STEP_FORTHWITH_OFF);
        return intentFilter;
    }

    /**
     * Both actions are local broadcasts; sending either one makes the receiver forward the
     * matching SET,15 command to the watch.
     */
    public static final String ACTION_STEP_FORTHWITH_ON = "com.dradanor.kct2502.ACTION_STEP_FORTHWITH_ON";

    public static final String ACTION_STEP_FORTHWITH_OFF = "com.dradanor.kct2502.ACTION_STEP_FORTHWITH_OFF";


    /**
     * 用于广播接收时区变化及实时步数开关
     */
    class InteractiveBroadcastReceiver extends BroadcastReceiver {

        /**
         * A time-zone change recomputes the offset used for sport timestamps. The step switches
         * send SET,15,1 or SET,15,0 with header length 8, the length of either command.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (action.equals("com.dradanor.ACTION_TIMEZONE_CHANGED")) {
                calculationTimeDifference();

            } else if (action.equals(ACTION_STEP_FORTHWITH_ON)) {
                receiveActualStep("KCT_PEDOMETER kct_pedometer 0 0 8 SET,15,1"); //开启
            } else if (action.equals(ACTION_STEP_FORTHWITH_OFF)) {
                receiveActualStep("KCT_PEDOMETER kct_pedometer 0 0 8 SET,15,0");
            }

        }
    }


}
