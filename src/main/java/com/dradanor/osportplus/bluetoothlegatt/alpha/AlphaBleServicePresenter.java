/*
 * Receives connection events and decoded band data from the Alpha BLE service, saves them through
 * DBHelper, sends distance, calorie and heart-rate values to GoogleFitHistory, and broadcasts
 * intents so screens refresh. createStart must run first: it creates db and preferencesHelper and
 * loads the profile and binding state that the write methods and countDistance/countCal read. The
 * connection state (isConnect, isHandDisconnect, isBindingSuccess, deviceAddress) is kept both in
 * fields and in preferences. It decides whether a dropped link starts a reconnect search. That
 * search is bounded by a Timer that posts WHAT_STOP_SEARCH to the handler after stopSearchTime.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaHeartRate;
import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSteps;
import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.AlphaStepsDao;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * describe：数据接收处理器
 */
public class AlphaBleServicePresenter implements AlphaBleServiceContract.Presenter{
    private static final String TAG = "AlphaBleServicePresenter";
    /**
     * Counterpart that supplies the connected BluetoothDevice and can drop the link; it is wired
     * both ways in the constructor.
     */
    private AlphaBleServiceContract.Service btService;
    private int goalSteps = 0;// 目标步数
    private int gender = 0;//性别（man0 ， woman1）
    private int weight = 0;// 体重（kg）
    private int height = 0;// 身高 (cm)
    private String birthday = "";// 生日( yyyy-MM-dd)
    /**
     * Stamped onto every saved row and used as a query filter, together with deviceAddress, so
     * records of different phones and bands stay apart.
     */
    private String mid = "";//手机id
    private DBHelper db = null;
    private PreferencesHelper preferencesHelper = null;
    /**
     * MAC of the bound band; empty means nothing is bound, which blocks bleAutoReconnection.
     */
    private String deviceAddress = "";
    private boolean isHandDisconnect = true;  //手动断连flag
    private boolean isConnect = false;  //是否已连接
    private boolean isBindingSuccess = false; //是否绑定成功
    /**
     * A cancelled java.util.Timer cannot be rescheduled, so stopReconnectTimer builds a new one
     * each time.
     */
    private Timer stopSearchReconnectTimer; //停止重连计时器
    /**
     * Milliseconds, as Timer.schedule expects.
     */
    private int stopSearchTime = 1200000;  //二十分钟后停止重连
    private final int WHAT_STOP_SEARCH = 0;  //停止搜索消息
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_STOP_SEARCH){
                // Runs the same BluetoothOperation(false,false) that disconnect issues before
                // restarting the search, then drops the pending timeout so it cannot fire again.
                AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(false,false));
                if (stopSearchReconnectTimer != null) {
                    stopSearchReconnectTimer.cancel();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Registers itself with the service, so the service can call back into this presenter from
     * then on.
     */
    public AlphaBleServicePresenter(AlphaBleServiceContract.Service service){
        btService = service;
        btService.setPresenter(this);
    }

    @Override
    public void createStart() {
        // db is created only once; later calls keep the existing instance. preferencesHelper is
        // fetched again on every call.
        if (db == null) {
            db = DBHelper.getInstance(UIUtils.getContext());
        }
        preferencesHelper = PreferencesHelper.getInstance();
        getBleInfo();
        // Runs after getBleInfo because the reconnect decision reads the binding fields it loads.
        bleAutoReconnection();
    }

    //获取ble相关信息
    private void getBleInfo(){
        gender = preferencesHelper.getGender();
        String weightStr = preferencesHelper.getWeightStr();
        String heightStr = preferencesHelper.getHeightStr();
        birthday = preferencesHelper.getBirthdayStr();

        // Only the text before the first '-' is parsed, so "X-Y" yields X. A non-numeric leading
        // part throws NumberFormatException and aborts createStart.
        weight = Integer.valueOf(weightStr.split("-")[0].trim());
        height = Integer.valueOf(heightStr.split("-")[0].trim());
        goalSteps = preferencesHelper.getGoalSteps();
        mid = preferencesHelper.getMidStr();
        deviceAddress = preferencesHelper.getDeviceAddress();
        isHandDisconnect = preferencesHelper.isHandDisconnect();
        isBindingSuccess = preferencesHelper.isBindingSuccess();
    }


    @Override
    public void resumeStart() {

    }

    @Override
    public void onDestroy() {
        if (stopSearchReconnectTimer != null)
            stopSearchReconnectTimer.cancel();
    }

    @Override
    public void connect(boolean isHand) {
        // Connected state is written to preferences before any branch runs, so it is stored even
        // when the device is then rejected.
        isConnect = true;
        isHandDisconnect = false;
        preferencesHelper.setConnect(isConnect);
        preferencesHelper.setHandDisconnect(isHandDisconnect);
        Log.e(TAG, "connect: isBindingSuccess = "+isBindingSuccess );
        Log.e(TAG, "connect: isHand = "+isHand );
        if (isBindingSuccess){ //已经绑定过
            BluetoothDevice connectDevice = btService.getConnectDevice();
            // A bound presenter only accepts the band whose MAC was saved at binding; any other
            // device is disconnected right away.
            if (connectDevice.getAddress().equals(deviceAddress)) { //连接的设备是已绑定的设备
                infoSynchronous();
            } else {
                btService.btDisconnect();
            }
        }else { //还未绑定
            // An unbound automatic connection does nothing further: binding only happens on a
            // manual connect.
            if (isHand) { //手动操作，直接绑定
                // Binding must come first so that deviceAddress holds the new MAC before sync and
                // later writes use it.
                bindingDevice();
                infoSynchronous();
            }
        }
    }


    @Override
    public void disconnect(boolean isHand) {
        isConnect = false;
        isHandDisconnect = isHand;
        preferencesHelper.setConnect(isConnect);
        preferencesHelper.setHandDisconnect(isHandDisconnect);
        // Battery is reset to 0 so that no stale level stays stored while disconnected.
        preferencesHelper.setDeviceBattery(0);
        Log.e(TAG, "disconnect: isHand = "+isHand );
        // A manual disconnect unbinds the band: the address and name are cleared, and
        // bleAutoReconnection will then never restart the search.
        if (isHand) { //手动断连,重置绑定状态
            isBindingSuccess = false;
            preferencesHelper.setBindingSuccess(isBindingSuccess);
            preferencesHelper.setDeviceAddress("");
            preferencesHelper.setDeviceName("");
        }else {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null&&mBluetoothAdapter.isEnabled()) {
                if (!isConnect) {
                    // On an unexpected drop with Bluetooth enabled, this operation runs, the
                    // calling thread is blocked for 200 ms, and then the reconnect search with its
                    // timeout is started again.
                    AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(false,false));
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


    @Override
    public void searchAutoReconnection(BluetoothDevice device) {
        // Only the bound band triggers anything. The message cancels the timeout and issues the
        // stop operation on the handler thread, and the operation with the device asks the service
        // to connect to it.
        if (deviceAddress.equals(device.getAddress()) && isBindingSuccess) {
            Message message = new Message();
            message.what = WHAT_STOP_SEARCH;
            handler.sendMessage(message);
            //停止搜索并重连
            AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(false,device));
        }
    }


    @Override
    public void writeForthwithStep(AlphaSteps alphaSteps) {
        try {
            //解析数据
            String dateTime = arrangeDate(alphaSteps.getDateTime());
            Date parseDate = DateTools.parseDatetime(dateTime);
            String date = DateTools.date2Str(parseDate,"yyyy-MM-dd");
            int week = Utils.getYearToWeek(date);
            int year = DateTools.getYear(parseDate);
            int month = DateTools.getMonth(parseDate);
            int day = DateTools.getDay(parseDate);
            int steps = alphaSteps.getSteps();
            AlphaStepsDao alphaStepsDao = DBHelper.getInstance(UIUtils.getContext()).getAlphaStepsDao();
            //查询数据库，若当天已有总计记录则覆盖该记录；否则存入传入的数据
            AlphaSteps queryAlphaSteps = null;
            // Looks for the day-total row (subsection false) for this phone, band and date. If one
            // exists it is overwritten, otherwise the incoming object becomes that row.
            List<AlphaSteps> list = alphaStepsDao.queryBuilder().where(AlphaStepsDao.Properties.Mid.eq(mid))
                    .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                    .where(AlphaStepsDao.Properties.Date.eq(date))
                    .where(AlphaStepsDao.Properties.Subsection.eq(false))
                    .limit(1)
                    .build()
                    .list();
            if (list != null && list.size() == 1){
                queryAlphaSteps = list.get(0);
            }else {
                queryAlphaSteps = alphaSteps;
            }

            //计算公里和卡路里
            float distance = countDistance(steps);
            float calorie = countCal(steps);

            queryAlphaSteps.setBleMac(deviceAddress);
            queryAlphaSteps.setMid(mid);
            queryAlphaSteps.setUpload(0);
            queryAlphaSteps.setDate(date);
            // Day totals carry only the date, so the time part is cleared. The steps value
            // replaces the stored total; it is not added to it.
            queryAlphaSteps.setDateTime(null);
            queryAlphaSteps.setSubsection(false);
            queryAlphaSteps.setDateYear(year);
            queryAlphaSteps.setDateMonth(month);
            queryAlphaSteps.setDateWeek(week);
            queryAlphaSteps.setDateDay(day);
            queryAlphaSteps.setSteps(steps);
            queryAlphaSteps.setCalorie(calorie);
            queryAlphaSteps.setDistance(distance);

            //更新数据库
            db.saveAlphaSteps(queryAlphaSteps);

            //上传googleFit数据
            uploadGoogleFit(parseDate, distance, calorie);

            //发广播刷新界面
            sendUpdateUIBroadcast("com.dradanor.today");
        } catch (ParseException e) {
            // A date that does not parse leaves the database, Google Fit and the UI untouched.
            e.printStackTrace();
        }
    }


    @Override
    public void writeHistorySteps(AlphaSteps history) {
        try {
            //解析数据
            String dateTime = history.getDateTime();
            Date parseDate = DateTools.parseDatetime(dateTime);
            String date = DateTools.date2Str(parseDate,"yyyy-MM-dd");
            int hour = DateTools.getHour(parseDate);
            int steps = history.getSteps();
            //计算公里和卡路里
            float distance = countDistance(steps);
            float calorie = countCal(steps);

            history.setBleMac(deviceAddress);
            history.setMid(mid);
            history.setUpload(0);
            history.setDate(date);
            history.setSubsection(true);
            history.setDateHour(hour);
            history.setSteps(steps);
            history.setCalorie(calorie);
            history.setDistance(distance);

            //更新数据库
            db.saveAlphaSteps(history);
            //上传googleFit数据
            uploadGoogleFit(parseDate, distance, calorie);
            //更新当天数据总计
            if (!dateIsToday(date)) {
                // Days other than today get their total rebuilt from all stored hourly slices.
                // Today's total is left to writeForthwithStep.
                updataHistoryDaySteps(dateTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //更新历史某天总计
    private void updataHistoryDaySteps(String dateTime){
        try {
            Date parseDate = DateTools.parseDatetime(dateTime);
            String date = DateTools.date2Str(parseDate,"yyyy-MM-dd");
            int week = Utils.getYearToWeek(date);
            int year = DateTools.getYear(parseDate);
            int month = DateTools.getMonth(parseDate);
            int day = DateTools.getDay(parseDate);

            int daySteps = 0;
            // Sums every hourly slice of that date. For example, slices of 300 and 500 steps give
            // daySteps 800, and distance and calories come from 800. With no slices the total
            // becomes 0.
            List<AlphaSteps> allSubs = DBHelper.getInstance(UIUtils.getContext()).getAlphaStepsDao().queryBuilder()
                    .where(AlphaStepsDao.Properties.Mid.eq(mid))
                    .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                    .where(AlphaStepsDao.Properties.Date.eq(date))
                    .where(AlphaStepsDao.Properties.Subsection.eq(true))
                    .build()
                    .list();
            if (allSubs != null && !allSubs.isEmpty()){
                for (int n = 0;n<allSubs.size();n++){
                    daySteps += allSubs.get(n).getSteps();
                }
            }

            AlphaSteps alphaSteps = null;
            List<AlphaSteps> list = DBHelper.getInstance(UIUtils.getContext()).getAlphaStepsDao().queryBuilder()
                    .where(AlphaStepsDao.Properties.Mid.eq(mid))
                    .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                    .where(AlphaStepsDao.Properties.Date.eq(date))
                    .where(AlphaStepsDao.Properties.Subsection.eq(false))
                    .limit(1)
                    .build()
                    .list();
            if (list != null && !list.isEmpty()){
                alphaSteps = list.get(0);
            }else {
                // No day-total row yet, so a fresh one is created and filled in below.
                alphaSteps = new AlphaSteps();
            }

            float distance = countDistance(daySteps);
            float calorie = countCal(daySteps);

            alphaSteps.setBleMac(deviceAddress);
            alphaSteps.setMid(mid);
            alphaSteps.setUpload(0);
            alphaSteps.setDate(date);
            alphaSteps.setDateYear(year);
            alphaSteps.setDateMonth(month);
            alphaSteps.setDateWeek(week);
            alphaSteps.setDateDay(day);
            alphaSteps.setSubsection(false);
            alphaSteps.setSteps(daySteps);
            alphaSteps.setCalorie(calorie);
            alphaSteps.setDistance(distance);

            db.saveAlphaSteps(alphaSteps);
            uploadGoogleFit(parseDate, distance, calorie);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //上传googleFit数据（1：距离，0：卡路里）
    private void uploadGoogleFit(Date startDate,float distance,float cal){
        GoogleFitHistory.getInstance().insertOrUpdateData(1, distance, startDate);
        GoogleFitHistory.getInstance().insertOrUpdateData(0, cal, startDate);
    }


    @Override
    public void writeHeartRate(ArrayList<AlphaHeartRate> arrHeartRate) {
            for (int i = 0; i<arrHeartRate.size();i++){
                // Each reading is handled on its own: a date that does not parse skips only that
                // reading and the loop goes on.
                try {
                    AlphaHeartRate heartRate = arrHeartRate.get(i);
                    //解析数据
                    String dateTime = heartRate.getDateTime();
                    Date parseDate = DateTools.parseDatetime(dateTime);
                    String date = DateTools.date2Str(parseDate,"yyyy-MM-dd");
                    int week = Utils.getYearToWeek(date);
                    int year = DateTools.getYear(parseDate);
                    int month = DateTools.getMonth(parseDate);
                    int day = DateTools.getDay(parseDate);
                    int hour = DateTools.getHour(parseDate);

                    //存入数据库
                    heartRate.setBleMac(deviceAddress);
                    heartRate.setMid(mid);
                    heartRate.setUpload(0);
                    heartRate.setDate(date);
                    heartRate.setDateYear(year);
                    heartRate.setDateMonth(month);
                    heartRate.setDateWeek(week);
                    heartRate.setDateDay(day);
                    heartRate.setDateHour(hour);
                    db.saveAlphaHeartRate(heartRate);

                    //上传googleFit心率数据（2：心率）
                    GoogleFitHistory.getInstance().insertOrUpdateData(2, heartRate.getHeartRate().intValue(), parseDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
    }



    @Override
    public void writeSport(ArrayList<AlphaSport> history) {
        for (int i = 0; i<history.size();i++){
                AlphaSport sport = history.get(i);
                Date startTime = sport.getStartTime();
                // A session counts as a duplicate when a row with the same band MAC and start time
                // already exists; duplicates are skipped entirely.
                List<AlphaSport> list = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportDao().queryBuilder()
                        .where(AlphaSportDao.Properties.BleMac.eq(deviceAddress))
                        .where(AlphaSportDao.Properties.StartTime.eq(startTime))
                        .build()
                        .list();
                if (list == null || list.size() == 0) {
                    String date = DateTools.date2Str(startTime, "yyyy-MM-dd");
                    int year = DateTools.getYear(startTime);
                    int month = DateTools.getMonth(startTime);
                    int day = DateTools.getDay(startTime);
                    sport.setBleMac(deviceAddress);
                    sport.setMid(mid);
                    sport.setUpload(0);
                    sport.setDate(date);
                    sport.setDateYear(year);
                    sport.setDateMonth(month);
                    sport.setDateDay(day);

                    db.saveAlphaSport(sport);

                    //刷新界面
                    if (i == history.size() - 1) {
                        sendUpdateUIBroadcast("com.dradanor.sport");
                    }
                }
        }
    }


    //发送广播 表示更新界面
    private void sendUpdateUIBroadcast(String action){
        Intent in = new Intent();
        in.setAction(action);
        UIUtils.getContext().sendBroadcast(in);
    }

    //计算定时器
    private void stopReconnectTimer(){
        // The scheduled task only posts WHAT_STOP_SEARCH, so the stop operation itself runs on the
        // handler's thread after stopSearchTime.
        stopSearchReconnectTimer = new Timer();
        stopSearchReconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "run: 计时器执行" );
                Message message = new Message();
                message.what = WHAT_STOP_SEARCH;
                handler.sendMessage(message);
            }
        }, stopSearchTime);
    }
    //蓝牙断开后自动连接
    private void bleAutoReconnection(){
        Log.e(TAG, "bleAutoReconnection: isHandDisconnect = "+isHandDisconnect );
        Log.e(TAG, "bleAutoReconnection: isBindingSuccess = "+isBindingSuccess );
        /* 只有在isHandDisconnect（app自动断连）状态为false（非主动断连）;ble绑定过;该设备绑定成功时才会去
        * 搜索设备并自动重连*/
        int deviceType = preferencesHelper.getDeviceType();
        // Only runs when the stored device type is the Alpha type; other device types never
        // trigger this search.
        if (deviceType == Constants.DEVICE_TYPE_ALPHA){
            if (!isHandDisconnect && !deviceAddress.equals("") && isBindingSuccess) {
                AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(false,true));
                // Any pending timeout is cancelled before a new one is scheduled, so a restarted
                // search gets a full stopSearchTime and only one timeout stays pending.
                if (stopSearchReconnectTimer != null)
                    stopSearchReconnectTimer.cancel();
                stopReconnectTimer();
            }
        }
    }
    //更新ble绑定状态信息
    private void bindingDevice(){
        isBindingSuccess = true;
        // The connected device is fetched twice, once for its address and once for its name; both
        // values and the binding flag go into preferences.
        BluetoothDevice connectDevice = btService.getConnectDevice();
        deviceAddress = connectDevice.getAddress();
        preferencesHelper.setDeviceAddress(deviceAddress);
        preferencesHelper.setDeviceName(btService.getConnectDevice().getName());
        preferencesHelper.setBindingSuccess(isBindingSuccess);
    }
    //信息同步
    private void infoSynchronous() {
        // Reads the battery, then writes date and time, the profile values loaded by getBleInfo,
        // and units to the band. The last sync time is then stored and listeners are told to
        // refresh.
        AlphaBleService.getInstance().readBatteryCharacteristic();
        AlphaBleService.getInstance().setDateTimeWriteRequst();
        AlphaBleService.getInstance().setPersonInfoWriteRequst(birthday, gender, height, weight);
        AlphaBleService.getInstance().setUnitRequst();
        updataSynchroDate();
        sendUpdateUIBroadcast("com.dradanor.reminder");
    }
    //更新最后一次同步的时间
    private void updataSynchroDate(){
        String date = DateTools.getCurDateStr("yyyy-MM-dd HH:mm");
        preferencesHelper.setDeviceLastSynved(date);
    }

    //调整日期样式
    private String arrangeDate(String dateTime){
        // Needs at least three '-'-separated parts, otherwise it throws
        // ArrayIndexOutOfBoundsException. A part is padded only when it is one character long, so
        // "yyyy-3-5" becomes "yyyy-03-05". A day part that still holds a time stays as it is.
        String[] split = dateTime.split("-");
        String year = split[0];
        String month = split[1];
        String day = split[2];
        month = month.length() == 1 ? "0" + month : month;
        day = day.length() == 1 ? "0" + day : day;
        String date = year + "-" + month + "-" + day;
        return date;
    }
    //判断是否为今天
    private boolean dateIsToday(String selectDate){
        String curTime = DateTools.getCurDateStr("yyyy-MM-dd");
        // The current date is padded the same way as incoming dates, so the string compare matches
        // them.
        curTime = arrangeDate(curTime);
        if (curTime.equals(selectDate))
            return true;
        return false;
    }

    //计算距离（女性：身高(cm) * 0.415 / 100000 * step）,（男：身高(cm) * 0.413 / 100000 * step）
    private float countDistance(int step){
        // Height is read from preferences again, not from the height field, and the text before
        // '-' is parsed without trimming.
        int h = Integer.valueOf(preferencesHelper.getHeightStr().split("-")[0]);
        // Heights under 120 cm fall back to 175. For example, a male with 170 cm and 10000 steps
        // gives 170*0.413*10000/100000 = 7.021.
        h = h < 120 ? 175 : h;
        double distance;
        // Gender 0 uses the 0.413 factor; any other value uses 0.415.
        if (gender == 0){
            distance = h*0.413*step;
        }else {
            distance = h*0.415*step;
        }
        distance /= 100000;
        return (float) distance;
    }

    //计算卡路里（0.005895+(w(kg)-15)×0.000693）* step
    private float countCal(int step){
        // For example, weight 60 and 10000 steps give (0.005895+45*0.000693)*10000 = 370.8.
        // Weights below 15 make the per-step factor smaller and, low enough, negative.
        int w = Integer.valueOf(preferencesHelper.getWeightStr().split("-")[0]);
        double calorie = (0.005895+(w-15)*0.000693)*step;
        return (float) calorie;
    }



}
