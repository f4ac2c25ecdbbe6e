/*
 * Bridges a Bluetooth wearable service and the local database. It loads profile and binding state
 * from PreferencesHelper and decides on connect whether to bind, sync or drop a device. It runs a
 * time-limited reconnect scan and decodes each notification packet by its first byte into steps,
 * sleep, heart rate, sport sessions and GPS points, saved through DBHelper. Requests go out
 * through the WDBBluetoothManager singleton and their answers come back through receiveBTDada.
 * createStart has to run before the connection and packet methods, because db and
 * preferencesHelper are only set there. Track packets rely on the base coordinates, last point and
 * timestamp left by the start-position packet before them.
 */
package com.dradanor.osportplus.bluetoothlegatt.wdb;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.CoordinateTransformUtil;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.TypeConversion;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.BLESleep;
import data.greendao.bean.WdbHeartRate;
import data.greendao.bean.WdbSleep;
import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSportGPS;
import data.greendao.bean.WdbSportPace;
import data.greendao.bean.WdbSteps;
import data.greendao.dao.WdbSleepDao;
import data.greendao.dao.WdbSportDao;
import data.greendao.dao.WdbSportGPSDao;
import data.greendao.dao.WdbStepsDao;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps connection, binding and GPS-decoding state in plain fields. The service is reached through
 * setPresenter in the constructor and otherwise only through handSearch, handDisconnect and
 * automaticConnect.
 */
public class WDBBleServicePresenter implements WDBBleServiceContract.Presenter {

    private final static String TAG = "WDBBleServicePresenter";

    private WDBBleServiceContract.Service wdbService;
    private WDBBluetoothManager wdbBluetoothManager;


    /**
     * Device from the latest connect call; bindingDevice reads its address and name, so it must be
     * set before binding.
     */
    private BluetoothDevice bluetoothDevice ;
    private int goalSteps = 0 ;
    private int gender = 0;
    /**
     * weight and height hold the leading number of the stored profile strings, parsed in
     * getBleInfo.
     */
    private int weight = 0;
    private int height = 0;
    private String birthday = "";

    /**
     * Key stamped on every saved step, sleep, heart-rate and sport row and used as a filter in
     * every step and sleep query, so it has to be loaded before packets arrive.
     */
    private String mid = "";
    /**
     * Context from UIUtils taken when the field initialises; used for singletons, broadcasts and
     * starting the camera screen.
     */
    private Context context = UIUtils.getContext();
    private DBHelper db = null;

    private PreferencesHelper preferencesHelper = null;
    /**
     * Address of the bound device, compared with each connecting or scanned device and stamped on
     * saved rows; saveHistoryStep reloads it from preferences on every call, choosing the
     * watch-specific key when the device type is the watch.
     */
    private String deviceAddress = "" ;

    /**
     * True when the last disconnect was manual; while set, bleAutoReconnection starts no scan. It
     * stays true until getBleInfo reads the stored value.
     */
    private boolean isHandDisconnect = true;

    /**
     * Set by bindingDevice and cleared by a manual disconnect; connect only syncs a matching
     * address, and reconnect only scans, while it is true.
     */
    private boolean isBindingSuccess = false;


    /**
     * Timer whose single task posts WHAT_STOP_SEARCH; replaced on each reconnect attempt and
     * cancelled on a scan hit, on the stop message and in onDestroy.
     */
    private Timer stopSearchReconnectTimer;

    /**断开后停止搜索设备的时间*/
    private int stopSearchTime = 1200000;

    /**
     * Handler message codes: stop the reconnect scan, or send the sport refresh broadcast.
     */
    private final int WHAT_STOP_SEARCH = 0;

    private final int WHAT_SPORT_RECEIVE = 1;


    /**
     * Registers itself with the service through setPresenter first; database and preference access
     * wait until createStart.
     */
    public WDBBleServicePresenter(WDBBleServiceContract.Service wdbService) {
        this.wdbService = wdbService;
        wdbService.setPresenter(this);
        wdbBluetoothManager = WDBBluetoothManager.getInstance();

    }

    /**
     * No work on resume; setup happens once in createStart.
     */
    @Override
    public void resumeStart() {

    }

    /**
     * Builds the database and preference handles, loads cached profile and binding state, then
     * starts a reconnect scan if that state allows it. The last step prepares the audio that the
     * find-phone packet plays.
     */
    @Override
    public void createStart() {
        if(db == null){
            db = DBHelper.getInstance(UIUtils.getContext());
        }

        preferencesHelper = PreferencesHelper.getInstance();

        // getBleInfo must come before bleAutoReconnection, which reads the deviceAddress,
        // isHandDisconnect and isBindingSuccess values it loads.
        getBleInfo();
        bleAutoReconnection();

        FindPhoneAndCall.getInstance(context).initAudioAsset();
    }

    /**
     * Copies profile and binding state from preferences into fields. Integer.valueOf throws
     * NumberFormatException, uncaught here, when the leading part of the weight or height string
     * is empty or not a number.
     */
    private void getBleInfo() {
        gender = preferencesHelper.getGender();
        String weightStr = preferencesHelper.getWeightStr();
        String heightStr = preferencesHelper.getHeightStr();
        birthday = preferencesHelper.getBirthdayStr();
        // Takes the text before the first '-' and trims it, so a stored "70-x" gives 70 and a
        // plain "70" also gives 70.
        weight = Integer.valueOf(weightStr.split("-")[0].trim());
        height = Integer.valueOf(heightStr.split("-")[0].trim());

        goalSteps = preferencesHelper.getGoalSteps();
        mid = preferencesHelper.getMidStr();

        deviceAddress = preferencesHelper.getDeviceAddress();
        isHandDisconnect = preferencesHelper.isHandDisconnect();
        isBindingSuccess = preferencesHelper.isBindingSuccess();
    }

    /**
     * Releases the find-phone audio and cancels the stop-search timer so its task cannot post
     * after teardown.
     */
    @Override
    public void onDestroy() {
        FindPhoneAndCall.getInstance(context).close();
        if (stopSearchReconnectTimer != null){
            stopSearchReconnectTimer.cancel();
        }
    }

    /**
     * Marks the link as connected and clears the manual-disconnect flag, in memory and in
     * preferences. A bound presenter syncs only when the device address equals the stored one, and
     * drops any other or a null device through handDisconnect. An unbound presenter binds and
     * syncs only when isHand is true, and otherwise does nothing more.
     */
    @Override
    public void connect(boolean isHand,BluetoothDevice device) {
        bluetoothDevice = device;

        isHandDisconnect = false;
        preferencesHelper.setConnect(true);
        preferencesHelper.setHandDisconnect(isHandDisconnect);
        //是否手动连接成功

        if (isBindingSuccess){
            // Exceptions from the address check or the sync commands are logged through Slog and
            // not rethrown.
            try {
                if (device != null && device.getAddress().equals(deviceAddress)){
                    infoSynchronous();
                }else {
                    wdbService.handDisconnect();
                }
            }catch (Exception e){
                e.printStackTrace();
                Slog.d("威冬贝连接回调   "+e.toString());
            }
        }else if(isHand){
            // Binding comes first so deviceAddress and the stored flags point at this device; it
            // reads bluetoothDevice, set at the top of this method.
            bindingDevice();
            infoSynchronous();
        }
    }

    /**
     * A manual disconnect forgets the binding and clears the stored address, name and battery, so
     * no reconnect scan starts until a new manual bind. Any other disconnect, with an adapter
     * present and enabled, stops the current scan, waits 200 ms and starts a reconnect scan; with
     * Bluetooth off nothing is scanned.
     */
    @Override
    public void disconnect(boolean isHand ) {
        isHandDisconnect = isHand;
        preferencesHelper.setConnect(false);
        preferencesHelper.setHandDisconnect(isHandDisconnect);
        Log.e(TAG, "disconnect: isHand = "+isHand );
        if (isHand){
            isBindingSuccess = false;
            preferencesHelper.setBindingSuccess(isBindingSuccess);
            preferencesHelper.setDeviceAddress("");
            preferencesHelper.setDeviceName("");
            preferencesHelper.setDeviceBattery(0);
        }else {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            //打开蓝牙才进行扫描
            if (null != mBluetoothAdapter && mBluetoothAdapter.isEnabled()) {
                // Stops the running scan before bleAutoReconnection starts a new one with
                // handSearch(true,false).
                wdbService.handSearch(false,false);
                try {
                    // Blocks the calling thread for 200 ms between stopping and restarting the
                    // scan; an interrupt skips bleAutoReconnection, so no reconnect scan starts.
                    Thread.sleep(200);
                    bleAutoReconnection();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Dispatches on the first byte and reads fields at fixed offsets, so an empty or short packet
     * throws an index exception. Packets with an unknown first byte are ignored. Most data
     * branches end by re-arming the delayed refresh message; the find-phone, photo and music
     * branches do not.
     */
    @Override
    public void receiveBTDada(byte[] rawData) {


        // Java bytes are signed, so codes of 0x80 and above need the (byte) cast in their case
        // labels to match.
        switch (rawData[0]) {
            case (byte) 0xe3:
                // 电量返回
                saveBatteryData(rawData);
                // Each data branch re-arms the same delayed message, so a burst of packets yields
                // a single "com.dradanor.sport" broadcast about two seconds after the last one.
                handler.removeMessages(WHAT_SPORT_RECEIVE);
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE,2000);
                break;
            case 0x26:
                // 查询当前步数
                String stepStr26 = TypeConversion.bin2HexStr(rawData);
                // Hex string without its first two bytes (four characters) and its last byte (two
                // characters).
                String stepStr = stepStr26.substring(4, stepStr26.length() - 2);
                // The first three payload bytes form a big-endian step count; payload hex
                // "0003e8..." gives 1000.
                int step = Integer.parseInt(stepStr.substring(0, 6), 16);
                String currentDate = DateTools.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                // Read before saveCurrentStep replaces today's total; reading it afterwards would
                // make subStep zero every time.
                int lastStep = getlastStep();
                WdbSteps wdbSteps26 = new WdbSteps();

                wdbSteps26.setDateTime(currentDate);
                wdbSteps26.setSteps(step);
                //current step
                saveCurrentStep(wdbSteps26);
                // Steps since the last stored total; with lastStep 1200 and step 1500 it is 300,
                // saved under the current hour.
                int subStep = step - lastStep;
                Calendar instance = Calendar.getInstance();
                int getHis = instance.get(instance.HOUR_OF_DAY);
                // With no total for today, or a total of zero, the reading only seeds the total,
                // and return leaves receiveBTDada with no history row and no refresh broadcast.
                if (lastStep == 0) {
                    return;
                }
                // Only growth is recorded; a reading below the stored total adds no history row.
                if (subStep > 0) {
                    WdbSteps wdbSteps = new WdbSteps();
                    wdbSteps.setDateTime(currentDate);
                    wdbSteps.setSteps(subStep);
                    wdbSteps.setDateHour(getHis);
                    // DateTime here is precise to the second, so the replace-by-DateTime in
                    // saveHistoryStep only merges packets from the same second.
                    saveHistoryStep(wdbSteps);
                    handler.removeMessages(WHAT_SPORT_RECEIVE);
                    handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE,2000);
                }

                break;
            // One packet covers one hour: a four-byte header of year, month, day and hour, then
            // two-byte slots that each hold either a step count or a sleep code.
            case 0x24:
                // 历史步数与睡眠
                String sportStr = TypeConversion.bin2HexStr(rawData);
                String moduleStr28 = sportStr.substring(4, sportStr.length() - 2);

                // Each header byte is read as hex; the year byte is later prefixed with "20".
                int yearStr = Integer.parseInt(moduleStr28.substring(0, 2), 16);
                int monthStr = Integer.parseInt(moduleStr28.substring(2, 4), 16);
                int dayStr = Integer.parseInt(moduleStr28.substring(4, 6), 16);
                int hourStr = Integer.parseInt(moduleStr28.substring(6, 8), 16);

                ArrayList<WdbSteps> listStep28 = new ArrayList<WdbSteps>();


                HashMap<String, String> sHashMap28 = new HashMap<String, String>();
                int minutesStep = 0;
                // Drops the eight header characters, leaving only the slots.
                moduleStr28 = moduleStr28.substring(8, moduleStr28.length());
                // i counts hex characters, so each slot is four characters and counMin turns i
                // into the minute stored with sleep rows. A trailing part shorter than four
                // characters makes substring throw.
                for (int i = 0; i < moduleStr28.length(); i += 4) {
                    String status = moduleStr28.substring(i, i + 4);
                    String str28Show = TypeConversion.hexStr2BinStr(status);
                    // The first two characters of the slot's binary string choose its kind: "00"
                    // adds the remaining bits to the hour's step total, "01" carries a sleep code,
                    // and any other flag is ignored.
                    String flag28 = str28Show.substring(0, 2);

                    switch (flag28) {

                        case "00": {
                            int lastStep28 = Integer.parseInt(str28Show.substring(2, str28Show.length()), 2);
                            minutesStep += lastStep28;
                        }
                        break;

                        case "01": {
                            // The remaining bits parsed in base 2: 1 is stored as sleep mode 2, 11
                            // as mode 1 and 31 as mode 0, and any other value stores nothing.
                            // saveHistorySleepData counts mode 0 as sober, 1 as light and 2 as
                            // deep.
                            int day28 = Integer.parseInt(str28Show.substring(2, str28Show.length()), 2);

                            if (day28 == 1) {

                                // arrangeDate pads month and day to two digits, so a month byte of
                                // 3 becomes "03" and matches dates written elsewhere.
                                String arrangeDate = arrangeDate("20" + yearStr + "-" + monthStr + "-" + dayStr);
                                // Looks for a row with the same user, date, hour, minute slot,
                                // device and mode; a row with a different mode does not block the
                                // insert.
                                int isData = DBHelper.getInstance(UIUtils.getContext()).getWdbSleepDao().queryBuilder()
                                        .where(WdbSleepDao.Properties.Mid.eq(mid))
                                        .where(WdbSleepDao.Properties.Date.eq(arrangeDate))
                                        .where(WdbSleepDao.Properties.DateHour.eq(hourStr))
                                        .where(WdbSleepDao.Properties.DateMin.eq(counMin(i)))
                                        .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                                        .where(WdbSleepDao.Properties.SleepMode.eq(2)).build().list().size();

                                // An existing row for the same minute skips only this slot, and
                                // the rest of the packet is still processed.
                                if (isData > 0) {
                                    continue;
                                }
                                int week = Utils.getYearToWeek(arrangeDate);
                                WdbSleep bleSleep = new WdbSleep();
                                bleSleep.setBleMac(deviceAddress);
                                bleSleep.setMid(mid);
                                bleSleep.setUpload(0);
                                bleSleep.setSubsection(true);
                                bleSleep.setDate(arrangeDate);
                                bleSleep.setDateYear(Integer.valueOf("20" + yearStr));
                                bleSleep.setDateMonth(monthStr);
                                bleSleep.setDateWeek(week);
                                bleSleep.setDateDay(dayStr);
                                bleSleep.setDateHour(hourStr);
                                // counMin maps slot offsets 0 to 20 to minutes 0 to 50 in steps of
                                // ten.
                                bleSleep.setDateMin(counMin(i));
                                bleSleep.setSleepMode(2);
                                db.saveWdbSleep(bleSleep);


                            } else if (day28 == 11) {

                                // Same as the mode-2 branch above, for code 11 and sleep mode 1.
                                String arrangeDate = arrangeDate("20" + yearStr + "-" + monthStr + "-" + dayStr);
                                int isData = DBHelper.getInstance(UIUtils.getContext()).getWdbSleepDao().queryBuilder()
                                        .where(WdbSleepDao.Properties.Mid.eq(mid))
                                        .where(WdbSleepDao.Properties.Date.eq(arrangeDate))
                                        .where(WdbSleepDao.Properties.DateHour.eq(hourStr))
                                        .where(WdbSleepDao.Properties.DateMin.eq(counMin(i)))
                                        .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                                        .where(WdbSleepDao.Properties.SleepMode.eq(1)).build().list().size();

                                if (isData > 0) {
                                    continue;
                                }

                                int week = Utils.getYearToWeek(arrangeDate);
                                WdbSleep bleSleep = new WdbSleep();

                                bleSleep.setBleMac(deviceAddress);
                                bleSleep.setMid(mid);
                                bleSleep.setUpload(0);
                                bleSleep.setSubsection(true);
                                bleSleep.setDate(arrangeDate);
                                bleSleep.setDateYear(Integer.valueOf("20" + yearStr));
                                bleSleep.setDateMonth(monthStr);
                                bleSleep.setDateWeek(week);
                                bleSleep.setDateDay(dayStr);
                                bleSleep.setDateHour(hourStr);
                                bleSleep.setDateMin(counMin(i));
                                bleSleep.setSleepMode(1);
                                db.saveWdbSleep(bleSleep);


                            } else if (day28 == 31) {

                                // Same again, for code 31 and sleep mode 0.
                                String arrangeDate = arrangeDate("20" + yearStr + "-" + monthStr + "-" + dayStr);
                                int isData = DBHelper.getInstance(UIUtils.getContext()).getWdbSleepDao().queryBuilder()
                                        .where(WdbSleepDao.Properties.Mid.eq(mid))
                                        .where(WdbSleepDao.Properties.Date.eq(arrangeDate))
                                        .where(WdbSleepDao.Properties.DateHour.eq(hourStr))
                                        .where(WdbSleepDao.Properties.DateMin.eq(counMin(i)))
                                        .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                                        .where(WdbSleepDao.Properties.SleepMode.eq(0)).build().list().size();

                                if (isData > 0) {
                                    continue;
                                }

                                int week = Utils.getYearToWeek(arrangeDate);
                                WdbSleep bleSleep = new WdbSleep();
                                bleSleep.setBleMac(deviceAddress);
                                bleSleep.setMid(mid);
                                bleSleep.setUpload(0);
                                bleSleep.setSubsection(true);
                                bleSleep.setDate(arrangeDate);
                                bleSleep.setDateYear(Integer.valueOf("20" + yearStr));
                                bleSleep.setDateMonth(monthStr);
                                bleSleep.setDateWeek(week);
                                bleSleep.setDateDay(dayStr);
                                bleSleep.setDateHour(hourStr);
                                bleSleep.setDateMin(counMin(i));
                                bleSleep.setSleepMode(0);
                                db.saveWdbSleep(bleSleep);


                            }
                        }
                        break;


                    }


                }
                // Hour start built from unpadded fields, so month 3 and hour 7 appear as "-3-" and
                // " 7:00:00"; the parse accepts single digits and date2Str writes them back
                // padded.
                String date28 = "20" + yearStr + "-" + monthStr + "-" + dayStr + " " + hourStr + ":00:00";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String stepDateTime;
                // If parsing fails the row is dated now instead, so the hour's steps land at the
                // current time.
                try {
                    stepDateTime = DateTools.date2Str(simpleDateFormat.parse(date28), "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                    stepDateTime = DateTools.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss");
                }
                // The hour's summed steps become one history row; saveHistoryStep deletes any row
                // with the same DateTime first, so syncing the same hour again replaces it. The
                // day's sleep summary is then rebuilt from all stored sleep slots of that date.
                WdbSteps wdbSteps28 = new WdbSteps();

                wdbSteps28.setDateTime(stepDateTime);
                wdbSteps28.setSteps(minutesStep);
                wdbSteps28.setDateHour(hourStr);
                //history step
                saveHistoryStep(wdbSteps28);

                //history sleep
                saveHistorySleepData(
                        arrangeDate("20" + yearStr + "-" + monthStr + "-" + dayStr), Integer.valueOf("20" + yearStr), monthStr, dayStr);
                handler.removeMessages(WHAT_SPORT_RECEIVE);
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE,2000);
                break;
            // Rings only for a four-byte packet whose last byte is 1; anything else is ignored.
            case (byte) 0xf3:
                // 查找手机
                if (rawData.length == 4 && rawData[3] == 0x01) {
                    FindPhoneAndCall.getInstance(context).applyRingAndVib();
                }
                break;
            case (byte) 0x99:
                //今日心率
                int heartStatus;
                // Bytes 6 and 7 as a big-endian value; zero means no reading and nothing is
                // stored, though the refresh is still scheduled.
                heartStatus = byteArr2int(new byte[] { rawData[6] , rawData[7]});
                if (heartStatus != 0){

                    // Date fields come from the phone clock at receipt, not from the packet.
                    Date date = new Date();

                    WdbHeartRate wdbHeartRate = new WdbHeartRate();

                    String dateStr = DateTools.date2Str(date, "yyyy-MM-dd");
                    int week = Utils.getYearToWeek(dateStr);
                    int year = DateTools.getYear(date);
                    int month = DateTools.getMonth(date);
                    int day = DateTools.getDay(date);
                    int hour = DateTools.getHour(date);

                    wdbHeartRate.setBleMac(deviceAddress);
                    wdbHeartRate.setMid(mid);
                    wdbHeartRate.setUpload(0);
                    wdbHeartRate.setDate(dateStr);
                    wdbHeartRate.setDateYear(year);
                    wdbHeartRate.setDateMonth(month);
                    wdbHeartRate.setDateWeek(week);
                    wdbHeartRate.setDateDay(day);
                    wdbHeartRate.setDateHour(hour);
                    wdbHeartRate.setHeartRate(heartStatus);
                    wdbHeartRate.setTiming(true);
                    wdbHeartRate.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));

                    db.saveWdbHR(wdbHeartRate);
                }

                handler.removeMessages(WHAT_SPORT_RECEIVE);
                // One second here, where the other data branches wait two.
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE,1000);
                break;
            // History heart rate: after three header bytes and before one trailing byte, the body
            // is a run of six-byte records.
            case (byte) 0xb1:
                //历史心率
                String heartStr = TypeConversion.bin2HexStr(rawData);
                String moduleStr9a = heartStr.substring(6, heartStr.length() - 2);
                ArrayList<WdbHeartRate> arrayList = new ArrayList<WdbHeartRate>();
                WdbHeartRate wdbHeartRate = new WdbHeartRate();
                // i advances 12 hex characters per record: a flag byte, four date bytes (year,
                // month, day, hour) and a rate byte.
                for (int i = 0; i < moduleStr9a.length(); ) {
                    int index = i + 12;
                    // A trailing partial record returns from receiveBTDada at once, so records
                    // collected from this packet are not written and no refresh is scheduled. A
                    // body that is an exact multiple of 12 characters ends the loop normally.
                    if (index > moduleStr9a.length()) {
                        return;
                    }
                    String dataStr = moduleStr9a.substring(i, index);
                    int flag9a = Integer.parseInt(dataStr.substring(0, 2), 16);
                    // Only flag 1 records are decoded; any other flag just moves on to the next
                    // record.
                    switch (flag9a) {
                        case 1: {
                            // With the flag removed, the first eight characters are the date and
                            // the last two the rate.
                            dataStr = dataStr.substring(2, dataStr.length());
                            String send9a = dataStr.substring(0, dataStr.length() - 2);

                            int year9a = Integer.parseInt(send9a.substring(0, 2), 16);
                            int month9a = Integer.parseInt(send9a.substring(2, 4), 16);
                            int day9a = Integer.parseInt(send9a.substring(4, 6), 16);
                            int hour9a = Integer.parseInt(send9a.substring(6, 8), 16);
                            int status9a = Integer.parseInt(dataStr.substring(dataStr.length() - 2, dataStr.length()), 16);

                            // Rebuilds the four date bytes for WDBBluetoothManager.bytes2Calendar,
                            // the same decoder the sport packets use.
                            byte[] year1 = new byte[]{(byte) (year9a)};
                            byte[] month1 = new byte[]{(byte) (month9a)};
                            byte[] day1 = new byte[]{(byte) (day9a)};
                            byte[] hour1 = new byte[]{(byte) (hour9a)};
                            byte dateAll[] = new byte[]{year1[0], month1[0], day1[0], hour1[0]};
                            Calendar calendar = WDBBluetoothManager.bytes2Calendar(dateAll);

                            String dateStr9a = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                            // The timestamp goes through DateTools.Local2UTC before storing, and
                            // writeHeartRate derives the date fields from that converted string.
                            String sendSer9a = DateTools.Local2UTC(dateStr9a);
                            // A zero rate is skipped.
                            if (status9a != 0) {
                                WdbHeartRate wdbHeartRate9a = new WdbHeartRate();
                                wdbHeartRate9a.setDateTime(sendSer9a);
                                wdbHeartRate9a.setHeartRate(status9a);
                                wdbHeartRate9a.setTiming(true);
                                arrayList.add(wdbHeartRate9a);
                            }
                        }
                        break;
                    }
                    i = index;
                }
                // writeHeartRate fills date, user and device fields and saves each record; the
                // list is local, so clearing it only empties this packet's batch.
                writeHeartRate(arrayList);
                arrayList.clear();
                handler.removeMessages(WHAT_SPORT_RECEIVE);
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE,2000);
                break;
            case (byte) 0xf5:
                remotelyPhotographed();
                break;
            case (byte) 0xf6:
                Utils.musicControl(rawData,context);
                break;
            // Sport session summary. Byte 1 is a status that sets isGpsStart, bytes 2-5 the start
            // time, 6-7 the duration in minutes, 8 the mode, 9 the frame count, 10 this frame's
            // index and 11-12 the step count.
            case (byte) 0xb5:
                byte dateAll_2a = rawData[1];
                //返回码定义
                switch (dateAll_2a) {
                    case (byte) 0x00:
                        isGpsStart = false;
                        break;
                    case (byte) 0x01:
                        isGpsStart = true;
                        break;
                    case (byte) 0x02:
                        isGpsStart = false;
                        Log.d("Wdb_Sport_Table", "receiveBTDada:   没有运动数据");
                        break;
                    default:
                        Log.d("Wdb_Sport_Table", "receiveBTDada:   没有匹配结果 " + rawData[1]);
                        break;
                }

                Calendar calendar_2a = WDBBluetoothManager.bytes2Calendar(new byte[]{rawData[2], rawData[3], rawData[4], rawData[5]});
                // byteArr2int reads the bytes big-endian and unsigned, so 0x00 0x2d gives 45
                // minutes.
                int totalMinutes_2a = byteArr2int(new byte[]{rawData[6], rawData[7]});
                String sportMode_2a = Integer.toHexString(rawData[8] & 0xff);
                int frameCount_2a = byteArr2int(new byte[]{rawData[9]});
                int curPackIndex_2a = byteArr2int(new byte[]{rawData[10]});
                int totalStep_2a = byteArr2int(new byte[]{rawData[11], rawData[12]});


                WdbSport wdbSport = new WdbSport();

                int sportMode2a = rawData[8];
                wdbSport.setMode(sportMode2a);

                //2016-03-20 00:20:30
                String sendStartTime2a = utcFormater.format(calendar_2a.getTime());
                // Start time is formatted, passed through Local2UTC and parsed back with
                // utcFormater; if parsing fails the session starts at the current time.
                sendStartTime2a = DateTools.Local2UTC(sendStartTime2a);
                Date date2a = new Date();
                try {
                    date2a = utcFormater.parse(sendStartTime2a);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                wdbSport.setStartTime(date2a);

                //2016-03-20 00:20:30
                long calculationTime2a = calendar_2a.getTimeInMillis() + (totalMinutes_2a * 60 * 1000L);
                String sendEndTime2a = utcFormater.format(calculationTime2a);
                sendEndTime2a = DateTools.Local2UTC(sendEndTime2a);
                Date date2a_send = new Date();
                try {
                    date2a_send = utcFormater.parse(sendEndTime2a);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                wdbSport.setEndTime(date2a_send);

                wdbSport.setStep(totalStep_2a);

                // Weight is read again from preferences here, not taken from the cached field; an
                // empty string falls back to 65.
                String strWeight = PreferencesHelper.getInstance().getWeightStr();
                Float weightValue = 0f;
                if (!strWeight.isEmpty()) {
                    weightValue = Float.parseFloat(strWeight.split("[-]")[0]);
                } else {
                    weightValue = 65f;
                }
                int stepCout = totalStep_2a;

                // 0.7 per step, so 1000 steps give 700.0.
                float sportDistance = (float) (stepCout * 0.7);
                wdbSport.setDistance(sportDistance);

                // With weight 65 and 1000 steps: 65 × 70 × 1000 × 1036 / 100,000,000 ≈ 47.14.
                float calorie = weightValue * 70f * stepCout * 1036f / 100000000f;
                wdbSport.setCalories(calorie);

                // Summaries gather in wdbSportList across packets until the frame whose index
                // equals the frame count, which writes the batch and clears the list. Entries of
                // an unfinished batch stay and are written with the next completed one.
                wdbSportList.add(wdbSport);


                if (curPackIndex_2a == frameCount_2a) {
                    writeSport(wdbSportList);
                    wdbSportList.clear();

                }
                handler.removeMessages(WHAT_SPORT_RECEIVE);
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE,2000);
                break;
            case (byte) 0xb7:
                    // Track packets are relative offsets from the last absolute position. They are
                    // skipped when the start packet had no valid coordinates, or when no
                    // coordinate has been set yet.
                    if (!isFF && intLatitude != 0 &&  intLongitude != 0) {

                        // Each track packet carries two nine-byte records, taken from bytes 1-9
                        // and 10-18.
                        List<byte[]> packList_2b = Pack2Part(rawData);
                        for (byte[] element_2b : packList_2b) {
                            // Record layout: byte 0 is seconds since the previous point, bytes 1-2
                            // and 3-4 are signed latitude and longitude offsets, bytes 6-7 steps
                            // and byte 8 heart rate; byte 5 is not read.
                            int timespan_2b = byteArr2int(new byte[]{element_2b[0]});
                            String latData_2b = byteArr2binStr(new byte[]{element_2b[1], element_2b[2]});
                            String lonData_2b = byteArr2binStr(new byte[]{element_2b[3], element_2b[4]});
                            int step_2b = byteArr2int(new byte[]{element_2b[6], element_2b[7]});
                            int heart_2b = byteArr2int(new byte[]{element_2b[8]});
                            // The point time advances before the duplicate check, so a skipped
                            // record still moves the clock on for the next one.
                            datePackA = new Date(datePackA.getTime() + timespan_2b * 1000);

                            // A point already stored with this timestamp is skipped, and
                            // intLatitude and intLongitude then keep their old values for the next
                            // record.
                            List<WdbSportGPS> list = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport().queryBuilder().where(WdbSportGPSDao.Properties.Date.eq(datePackA)).build().list();
                            if (list != null && list.size() > 0) {
                                continue;
                            }
                            // Offsets are millionths of a degree applied to the current base; a
                            // base of 22,345,678 with sign bit 1 and magnitude 10 gives
                            // 22,345,688.
                            int lat = getLatLngOffset(intLatitude, latData_2b);
                            int lng = getLatLngOffset(intLongitude, lonData_2b);

                            double lat_curr = getLatlngFloat(intLatitude);
                            double lng_curr = getLatlngFloat(intLongitude);
                            double lat_cor = getLatlngFloat(lat);
                            double lng_cor = getLatlngFloat(lng);
                            intLatitude = lat;
                            intLongitude = lng;

                            // Distance from the previous base to the new point; when the position
                            // did not change but steps were taken, 0.7 per step is used instead.
                            double distance = CoordinateTransformUtil.getDistance(lat_curr, lng_curr, lat_cor, lng_cor);
                            if (distance<=0 && step_2b>0){
                                distance = step_2b*0.7;
                            }

                            WdbSportGPS wdbSportGPS = new WdbSportGPS();
                            wdbSportGPS.setDate(datePackA);
                            // wgs84togcj02 takes longitude first and returns [longitude,
                            // latitude], hence the swapped indexes.
                            double[] position = CoordinateTransformUtil.wgs84togcj02(lng_curr,lat_curr);
                            wdbSportGPS.setLat(position[1]);
                            wdbSportGPS.setLon(position[0]);
                            wdbSportGPS.setDistance(distance);
                            Log.d(TAG, "receiveBTDada: 保存距离  "+distance+" lat "+position[1]+" lng "+position[0]+"  时间  "+datePackA.toString());
                            wdbSportGPS.setStep(step_2b);
                            wdbSportGPS.setHeartrate(heart_2b);
                            // Kept as the previous point so the next start-position packet can
                            // measure distance from it or reuse its position.
                            wdbSportGPSPrvA = wdbSportGPS;

                            DBHelper.getInstance(UIUtils.getContext()).saveWdbSportGPS(wdbSportGPS);

                            WdbSportPace wdbSportPace = new WdbSportPace();
                            wdbSportPace.setDate(datePackA);

                            // Pace is stored only when both time and distance are positive, which
                            // also avoids dividing by zero; 14 over 10 seconds gives 1.4 × 3.6 =
                            // 5.04.
                            if (timespan_2b > 0 && distance > 0) {
                                double pace = (distance / timespan_2b);
                                if (distance>0){
                                    pace *= 3.6;
                                    wdbSportPace.setPace(pace);
                                    DBHelper.getInstance(UIUtils.getContext()).saveWdbSportPace(wdbSportPace);
                                }
                            }
                        }
                }
                handler.removeMessages(WHAT_SPORT_RECEIVE);
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE,2000);


                break;

            // 请求运动包的位置返回
            case (byte) 0xb6:

                // Start-position packet: bytes 1-4 are the time, and bytes 5-17 are copied out as
                // latitude (0-3), longitude (4-7), height (8-9), steps (10-11) and heart rate
                // (12). A packet under 18 bytes makes arraycopy throw.
                byte[] datelong_2e = new byte[13];
                System.arraycopy(rawData, 5, datelong_2e, 0, 13);

                Calendar calendar_2e = WDBBluetoothManager.bytes2Calendar(new byte[]{rawData[1], rawData[2], rawData[3], rawData[4]});

                // The start time passes through Local2UTC and is parsed into datePackA, the base
                // time that following track records add their seconds to; a parse failure keeps
                // the old datePackA.
                String date_2e = DateTools.Local2UTC(new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(calendar_2e.getTimeInMillis()));


                try {
                    datePackA = utcFormater.parse(date_2e);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A start point already stored for this time returns from receiveBTDada before
                // isFF and the base coordinates change, so later track packets keep using the
                // previous base.
                List<WdbSportGPS> list_2e = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport().queryBuilder().where(WdbSportGPSDao.Properties.Date.eq(datePackA)).build().list();
                if (list_2e != null && list_2e.size()>0){
                    return;
                }

                WdbSportGPS wdbSportGPS = new WdbSportGPS();

                // Height and steps are read as big-endian 16-bit values. Height is then offset
                // by 2000.
                int height_2e = byteArr2int(new byte[]{datelong_2e[8],
                        datelong_2e[9]});
                height_2e = height_2e - 2000;
                int step_2e = byteArr2int(new byte[]{datelong_2e[10],
                        datelong_2e[11]});
                // Unsigned value of the last byte, 0 to 255.
                int heartRate_2e = Integer.parseInt(Integer.toHexString(datelong_2e[12] & 0xff), 16);


                double distance = 0;

                // Any 0xFF byte in latitude or longitude marks the fix as invalid: the point
                // reuses the previous point's position, or none, takes its distance from steps,
                // and isFF blocks the track packets that follow.
                if (datelong_2e[0] == (byte) 0xff || datelong_2e[1] == (byte) 0xff ||
                        datelong_2e[2] == (byte) 0xff || datelong_2e[3] == (byte) 0xff || datelong_2e[4] == (byte) 0xff ||
                        datelong_2e[5] == (byte) 0xff || datelong_2e[6] == (byte) 0xff || datelong_2e[7] == (byte) 0xff) {
                    isFF = true;
                    if (wdbSportGPSPrvA != null) {
                        wdbSportGPS.setLat(wdbSportGPSPrvA.getLat());
                        wdbSportGPS.setLon(wdbSportGPSPrvA.getLon());
                    } else {
                        wdbSportGPS.setLat(null);
                        wdbSportGPS.setLon(null);
                    }
                    distance = step_2e * 0.7;
                }else {
                    isFF = false;
                    // Latitude and longitude are unsigned 32-bit millionths of a degree shifted by
                    // 90,000,000 and 180,000,000; raw 112,345,678 gives 22,345,678, or 22.345678
                    // degrees. These values also become the base for the next track offsets.
                    intLatitude = byteArr2int(new byte[]{datelong_2e[0], datelong_2e[1], datelong_2e[2], datelong_2e[3]});
                    intLatitude = intLatitude - 90000000;
                    intLongitude = byteArr2int(new byte[]{datelong_2e[4], datelong_2e[5], datelong_2e[6], datelong_2e[7]});
                    intLongitude = intLongitude - 180000000;

                    double lon = getLatlngFloat(intLongitude);
                    double lat = getLatlngFloat(intLatitude);

                    double[] position = CoordinateTransformUtil.wgs84togcj02(lon,lat);

                    wdbSportGPS.setLat(position[1]);
                    wdbSportGPS.setLon(position[0]);

                    // Distance from the previous point when it has a position, otherwise 0.7 per
                    // step.
                    if (wdbSportGPSPrvA!=null && wdbSportGPSPrvA.getLat()!=null){
                        distance = CoordinateTransformUtil.getDistance(wdbSportGPSPrvA.getLat(),wdbSportGPSPrvA.getLon(),position[1],position[0]);
                    }else {
                        distance = step_2e * 0.7;
                    }


                }

                wdbSportGPS.setDate(datePackA);
                wdbSportGPS.setHeight(height_2e);
                wdbSportGPS.setDistance(distance);
                wdbSportGPS.setStep(step_2e);
                wdbSportGPS.setHeartrate(heartRate_2e);

                wdbSportGPSPrvA = wdbSportGPS;

                DBHelper.getInstance(UIUtils.getContext()).saveWdbSportGPS(wdbSportGPS);
                handler.removeMessages(WHAT_SPORT_RECEIVE);
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE,2000);
                break;

        }

    }

    /**
     * Called for each scanned device. A match with the stored address while bound stops the scan
     * through the handler, which also cancels the stop timer, and asks the service to connect;
     * other devices are ignored. A null device throws NullPointerException.
     */
    @Override
    public void searchAutoReconnection(BluetoothDevice device) {
        if (deviceAddress.equals(device.getAddress()) && isBindingSuccess){
            Message message = new Message();
            message.what = WHAT_STOP_SEARCH;
            handler.sendMessage(message);
            wdbService.automaticConnect(device);
        }
    }

    /**
     * Runs the same time sync and history request as a successful connect.
     */
    @Override
    public void getHistoryData() {
        infoSynchronous();
    }

    @Override
    public void getSportData() {
        wdbBluetoothManager.COMMAND_a2d_SportGps_pack();
    }

    @Override
    public void getAllSportData() {
        wdbBluetoothManager.COMMAND_a2d_AllSportGps_pack();
    }

    /**
     * Passes 0x17 (23) in the place where infoSynchronous passes the current hour, then sends the
     * reminder broadcast without waiting for the answer.
     */
    @Override
    public void getHisToryStepByDate(Date date) {
        byte getHis2a = 0x17;
        wdbBluetoothManager.COMMAND_a2d_requestHistory_pack(date, getHis2a);
        sendUpdateUIBroadcast("com.dradanor.reminder");
    }

    /**
     * Requests the current step count and then pushes the phone time; the count arrives later as a
     * 0x26 packet.
     */
    @Override
    public void getCurrStep() {
        wdbBluetoothManager.COMMAND_a2d_currentStep_pack();
        wdbBluetoothManager.COMMAND_a2d_setTime_pack();
    }

    /**
     * Opens the sensor before asking for its data; the reading arrives later through
     * receiveBTDada.
     */
    @Override
    public void getTodayHeart() {
        openHeartSensor();
        getHeartRata();
    }

    /**
     * Built with the no-argument Handler constructor during construction, so it runs on the looper
     * of the thread that creates the presenter. The timer thread and receiveBTDada post to it,
     * which moves stop-scan and broadcast work onto that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached from the timer after the search time or from a scan hit; it stops
                // scanning and cancels the timer so no second stop follows.
                case WHAT_STOP_SEARCH:
                    wdbService.handSearch(false,false);
                    if (stopSearchReconnectTimer != null){
                        stopSearchReconnectTimer.cancel();
                    }
                    break;
                case WHAT_SPORT_RECEIVE:
                    //这里需要更新UI
                    sendUpdateUIBroadcast("com.dradanor.sport");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private double Latitude = 0.0;
    private double Longitude = 0.0;
    /**
     * Last GPS point saved by either GPS packet type; start-position packets measure distance from
     * it, or copy its position when their own fix is invalid.
     */
    WdbSportGPS wdbSportGPSPrvA = null;
    /**
     * Current base position in millionths of a degree, set by a valid start packet and advanced by
     * each track record; zero in either one blocks track decoding.
     */
    private int intLatitude = 0;
    private int intLongitude = 0;
    /**
     * Sport summaries waiting for the last frame of their batch.
     */
    ArrayList<WdbSport> wdbSportList = new ArrayList<WdbSport>();
    /**
     * Formats start and end times and parses the output of Local2UTC, using the device's default
     * time zone.
     */
    SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** 起始位置包中的坐标是否无效(含0xFF) */
    boolean isFF = false;
    /**
     * Timestamp of the latest GPS point: set from each start packet and advanced by each track
     * record's seconds.
     */
    Date datePackA = new Date();
    boolean isGpsStart = false; //是否正在运动

    /**
     * Saves each summary unless a row with the same device address and start time exists, filling
     * user, device and date fields first. The sport broadcast is sent here only when the last
     * summary in the list is newly saved.
     */
    public void writeSport(ArrayList<WdbSport> arrSport) {


        for (int i = 0; i < arrSport.size(); i++) {
            WdbSport wdbSport = arrSport.get(i);
            Date arrangeDate = wdbSport.getStartTime();
            // Duplicates are matched on device address and start time only, not on user.
            List<WdbSport> listData = DBHelper.getInstance(UIUtils.getContext()).getWdbSportDao().queryBuilder().where(WdbSportDao.Properties.BleMac.eq(deviceAddress)).where(WdbSportDao.Properties.StartTime.eq(arrangeDate)).build().list();

            if ((listData==null||listData.size() == 0) ) {
                String date = DateTools.date2Str(arrangeDate, "yyyy-MM-dd");
                int dateYear = DateTools.getYear(arrangeDate);
                int dateMonth = DateTools.getMonth(arrangeDate);
                int dateDay = DateTools.getDay(arrangeDate);
                wdbSport.setBleMac(deviceAddress);
                wdbSport.setMid(mid);
                wdbSport.setUpload(0);
                wdbSport.setDate(date);
                wdbSport.setDateYear(dateYear);
                wdbSport.setDateMonth(dateMonth);
                wdbSport.setDateDay(dateDay);

                db.saveWdbSport(wdbSport);
                if (i == arrSport.size() - 1) {
                    sendUpdateUIBroadcast("com.dradanor.sport");
                }
            }

        }
    }


    /**
     * auto connection
     **/
    private void bleAutoReconnection() {

        // Only device type 4 reconnects here; other types return at once.
        int bleType =preferencesHelper.getDeviceType();
        if (bleType != 4){
            return;
        }
        // Needs an automatic disconnect, a stored address and a binding; it then starts the scan
        // and restarts the stop timer, cancelling any earlier one first.
        if (!isHandDisconnect && !deviceAddress.equals("") && isBindingSuccess) {
            wdbService.handSearch(true,false);
            if (stopSearchReconnectTimer != null){
                stopSearchReconnectTimer.cancel();
            }
            stopReconnectTimer();
        }
    }

    /**
     * Creates a fresh Timer on each call, so callers cancel the previous one first. After
     * stopSearchTime, 1,200,000 ms or 20 minutes, its task posts WHAT_STOP_SEARCH to the handler.
     */
    private void stopReconnectTimer(){
        stopSearchReconnectTimer = new Timer();
        stopSearchReconnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "run: 计时器执行");
                Message message = new Message();
                message.what = WHAT_STOP_SEARCH;
                handler.sendMessage(message);
            }
        },stopSearchTime);
    }

    /**
     * Records the connecting device as bound, in memory and in preferences; bluetoothDevice must
     * be non-null.
     */
    private void bindingDevice() {
        isBindingSuccess = true;

        deviceAddress = bluetoothDevice.getAddress();
        preferencesHelper.setDeviceAddress(deviceAddress);
        preferencesHelper.setDeviceName(bluetoothDevice.getName());
        preferencesHelper.setBindingSuccess(isBindingSuccess);
    }

    /**
     * @Param：连接上后同步时间并请求历史数据
     */
    private void infoSynchronous() {
        // Pushes the phone time first, then asks for history of the current hour and records the
        // sync time; the data comes back later as packets.
        wdbBluetoothManager.COMMAND_a2d_setTime_pack();

        // Current hour of day, 0 to 23.
        int hour =Integer.valueOf(new SimpleDateFormat("HH").format(new Date()));
        wdbBluetoothManager.COMMAND_a2d_requestHistory_pack(new Date(),hour);
        updataSynchroDate();

        sendUpdateUIBroadcast("com.dradanor.reminder");
    }

    /**
     * @Param：打开接收心跳包
     **/
    private void openHeartSensor() {
        wdbBluetoothManager.COMMAND_a2d_open_sensor();
    }


    /**
     * @Param：获取接收心跳包原始数据
     **/
    private void getHeartRata() {
        wdbBluetoothManager.COMMAND_a2d_synchro_sensor_data();
    }

    /**
     * @Param：记录最后同步时间
     **/
    private void updataSynchroDate() {
        // The last sync time is stored with minute precision.
        String currentDate = DateTools.getCurDateStr("yyyy-MM-dd HH:mm");
        preferencesHelper.setDeviceLastSynved(currentDate);
    }

    /**
     * 保存电量
     **/
    private void saveBatteryData(byte[] data) {
        // Byte 3 of the packet is the battery value; a settings refresh broadcast follows.
        byte batterData = data[3];
        preferencesHelper.setDeviceBattery(batterData);

        sendUpdateUIBroadcast("com.dradanor.setting");
    }

    /**
     * When the camera screen is on top, a local broadcast asks it to take a picture; otherwise the
     * screen is started. FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity
     * context.
     */
    protected void remotelyPhotographed() {
        Log.d(TAG, "remotelyPhotographed: 拍照");
        if (isCameraActivityTop()) {
            Intent intent = new Intent(CameraActivity.ACTION_TAKE_PICTURES);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            //go open camera pages
            Intent intent = new Intent(context, CameraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 判断cameraActiviy是否是栈顶
     * @return true,是
     */
    private boolean isCameraActivityTop() {
        // getRunningTasks(1) gives at most the top task, and on recent platform levels it lists
        // only the caller's own tasks.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no running task the camera screen cannot be on top.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity.getClassName().equals(CameraActivity.class.getName());
    }


    /**
     * @Param：上传距离与卡路里到 Google Fit
     */
    private void uploadGoogleFit(Date datetime,float distance, float calories) {
        // Sends distance with code 1 and calories with code 0 to GoogleFitHistory for the given
        // time.
        GoogleFitHistory.getInstance().insertOrUpdateData(1,distance,datetime);
        GoogleFitHistory.getInstance().insertOrUpdateData(0,calories,datetime);
    }

    /**
     * Sends a global broadcast that carries only the action, so receivers tell the kind of update
     * from the action string alone.
     */
    private void sendUpdateUIBroadcast(String receiverActionSport) {
        Intent intent = new Intent(); // 发送广播，用于更新UI
        intent.setAction(receiverActionSport); // Action 用于唯一标示该广播
        UIUtils.getContext().sendBroadcast(intent); // 发送广播。
    }

    /**
     * Pads month and day to two digits and leaves the year alone. For a full "yyyy-MM-dd HH:mm:ss"
     * string the third part is "dd HH:mm:ss", longer than one character, so an already padded
     * string comes back unchanged. Fewer than three '-' parts throws
     * ArrayIndexOutOfBoundsException.
     */
    private String arrangeDate(String date) {
        String[] date24 = date.split("-");
        String month = "";
        String day = date24[2];
        if (date24[1].length() == 1) {
            month = "0" + date24[1];
        } else {
            month = date24[1];
        }
        if (day.length() == 1) {
            day = "0" + date24[2];
        }
        date = date24[0] + "-" + month + "-" + day;
        return date;
    }

    /**
     * True only when date equals today's padded "yyyy-MM-dd" string.
     */
    private boolean dateIsToday(String date){
        boolean flag = false;
        String timeDate = DateTools.getCurDateStr("yyyy-MM-dd");
        if(arrangeDate(timeDate).equals(date)){
            flag = true;
        }
        return flag;
    }

    /**
     * Stores one hourly history row: it replaces rows with the same DateTime, computes distance
     * and calories, saves, and pushes the values to Google Fit. For a day other than today the
     * day's total row is then rebuilt from all history rows; today's total is kept by
     * saveCurrentStep instead. A DateTime that fails to parse is logged and nothing is saved.
     */
    private void saveHistoryStep(WdbSteps wdbSteps) {
        try {

            // Reloads deviceAddress for every later query and save, choosing the watch key for the
            // watch device type.
            int deviceType = preferencesHelper.getDeviceType();

            if (deviceType == Constants.DEVICE_TYPE_WATCH) {
                deviceAddress = preferencesHelper.getDeviceAddressMTK();
            }else {
                deviceAddress = preferencesHelper.getDeviceAddress();
            }
            //save history step
            String dateStr = wdbSteps.getDateTime();
            Date date = DateTools.parseDatetime(dateStr);
            String arrangeDate = DateTools.date2Str(date,"yyyy-MM-dd");
            int steps = wdbSteps.getSteps();

            float distance = countDistance(steps);

            // Existing history rows for the same user, device and exact DateTime are deleted so
            // this row replaces them.
            List<WdbSteps> wdbStepsList = DBHelper.getInstance(context).getWdbStepDao().queryBuilder().where(WdbStepsDao.Properties.Mid.eq(mid)).where(WdbStepsDao.Properties.BleMac.eq(deviceAddress)).where(WdbStepsDao.Properties.DateTime.eq(dateStr)).where(WdbStepsDao.Properties.Subsection.eq(true)).build().list();
            if (wdbStepsList.size() > 0) {
                for (WdbSteps wdbSteps1 : wdbStepsList) {
                    db.deleteWdbSteps(wdbSteps1);
                }
            }
            float calorie = countCal(steps);
            wdbSteps.setBleMac(deviceAddress);
            wdbSteps.setMid(mid);
            wdbSteps.setUpload(0);
            wdbSteps.setDate(arrangeDate);
            wdbSteps.setSubsection(true);
            wdbSteps.setDateHour(wdbSteps.getDateHour());
            wdbSteps.setSteps(steps);
            wdbSteps.setCalorie(calorie);
            wdbSteps.setDistance(distance);
            db.saveWdbSteps(wdbSteps);

            uploadGoogleFit(date,distance,calorie);
            if(!dateIsToday(arrangeDate)){
                updataHistoryDaySteps(dateStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Param：update current step
     * @param wdbSteps
     */
    public void saveCurrentStep(WdbSteps wdbSteps) {
        // Keeps at most one total row per user, device and day: an existing row is updated in
        // place, otherwise the passed object becomes it. Distance and calories are recomputed from
        // the count, and Google Fit gets an insert on first use or an update otherwise. Ends with
        // the today refresh broadcast.
        WdbSteps steps = null;
        String dateTime = wdbSteps.getDateTime();
        // The value is already padded, so arrangeDate leaves it as is; if parsing fails, today's
        // date is used.
        String arrangeDate = arrangeDate(dateTime);
        Date date = null;
        try {
            date = DateTools.parseDatetime(arrangeDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        String dateStr = DateTools.date2Str(date,"yyyy-MM-dd");
        int week = Utils.getYearToWeek(dateStr);
        int year = DateTools.getYear(date);
        int month = DateTools.getMonth(date);
        int day = DateTools.getDay(date);

        int currentSteps = wdbSteps.getSteps();
        List<WdbSteps> stepList = DBHelper.getInstance(UIUtils.getContext()).getWdbStepDao().queryBuilder().where(WdbStepsDao.Properties.Mid.eq(mid)).where(WdbStepsDao.Properties.BleMac.eq(deviceAddress)).where(WdbStepsDao.Properties.Date.eq(dateStr)).where(WdbStepsDao.Properties.Subsection.eq(false)).limit(1).build().list();

        if (stepList != null && stepList.size() == 1) {
            steps = stepList.get(0);
        }
        if (steps == null){
            steps = wdbSteps;
        }

        float distance = countDistance(currentSteps);
        float calorie = countCal(currentSteps);
        steps.setBleMac(deviceAddress);
        steps.setMid(mid);
        steps.setUpload(0);
        steps.setDate(dateStr);
        // Total rows carry no DateTime; saveHistoryStep finds history rows by DateTime together
        // with the subsection flag.
        steps.setDateTime(null);
        steps.setSubsection(false);
        steps.setDateYear(year);
        steps.setDateMonth(month);
        steps.setDateWeek(week);
        steps.setDateDay(day);
        steps.setSteps(currentSteps);
        steps.setCalorie(calorie);
        steps.setDistance(distance);

        db.saveWdbSteps(steps);
        if(PreferencesHelper.getInstance().isGoogleFitIsOpen() ){
            if(preferencesHelper.isFirst()){
                GoogleFitHistory.getInstance().insertStepData(currentSteps);
            }else{
                GoogleFitHistory.getInstance().updateStepData(currentSteps,new Date());
            }
        }

        uploadGoogleFit(date,distance,calorie);
        sendUpdateUIBroadcast("com.dradanor.today");
    }

    /**
     * @Param：update history step
     * @param dateTime
     */
    private void updataHistoryDaySteps(String dateTime) {
        // Rebuilds a past day's total from the sum of its history rows and updates or creates the
        // single total row. Rows of 100, 250 and 0 give a total of 350, distance 0.2 and calories
        // about 13.38. Google Fit gets an insert or an update as in saveCurrentStep.
        try {
            Date date = DateTools.parseDatetime(dateTime);
            String dateStr = DateTools.date2Str(date,"yyyy-MM-dd");
            int week = Utils.getYearToWeek(dateStr);
            int year = DateTools.getYear(date);
            int month = DateTools.getMonth(date);
            int day = DateTools.getDay(date);

            List<WdbSteps> wdbStepsList = DBHelper.getInstance(UIUtils.getContext()).getWdbStepDao().queryBuilder()
                    .where(WdbStepsDao.Properties.Mid.eq(mid)).where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                    .where(WdbStepsDao.Properties.Date.eq(dateStr)).where(WdbStepsDao.Properties.Subsection.eq(true))
                    .build().list();

            int allStep = 0;
            if (wdbStepsList != null && !wdbStepsList.isEmpty()) {
                for (int i = 0; i < wdbStepsList.size(); i++) {
                    allStep = allStep + wdbStepsList.get(i).getSteps();
                }
            }

            List<WdbSteps> newStepsList = DBHelper.getInstance(UIUtils.getContext()).getWdbStepDao().queryBuilder()
                    .where(WdbStepsDao.Properties.Mid.eq(mid)).where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                    .where(WdbStepsDao.Properties.Date.eq(dateStr)).where(WdbStepsDao.Properties.Subsection.eq(false))
                    .limit(1).build().list();

            WdbSteps steps = null;
            if (newStepsList != null && !newStepsList.isEmpty()){
                steps = newStepsList.get(0);
            }
            if (steps == null){
                steps = new WdbSteps();
            }
            float distance = countDistance(allStep);
            float calorie = countCal(allStep);
            steps.setBleMac(deviceAddress);
            steps.setMid(mid);
            steps.setUpload(0);
            steps.setDate(dateStr);
            steps.setDateYear(year);
            steps.setDateMonth(month);
            steps.setDateWeek(week);
            steps.setDateDay(day);
            steps.setSubsection(false);
            steps.setSteps(allStep);
            steps.setCalorie(calorie);
            steps.setDistance(distance);

            db.saveWdbSteps(steps);

            if(PreferencesHelper.getInstance().isGoogleFitIsOpen()){
                if(preferencesHelper.isFirst()){
                    GoogleFitHistory.getInstance().insertStepData(allStep);
                }else{
                    GoogleFitHistory.getInstance().updateStepData(allStep,new Date());
                }
            }

            uploadGoogleFit(date,distance,calorie);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps times 70 divided by 100,000, rounded half-up to one decimal: 1000 steps give 0.7, and
     * 2345 give 1.6415, stored as 1.6.
     */
    private float countDistance(int currentSteps) {
        float distance = (float) (70 * currentSteps / 100000.0);

        // new BigDecimal takes the exact binary value of the float, so a result just below a half
        // rounds down.
        BigDecimal b = new BigDecimal(distance);
        distance = (float) b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return distance;
    }

    /**
     * Counts every stored sleep slot of the date by mode, adding 60 to sober, light or deep for
     * modes 0, 1 and 2, and saves a new BLESleep summary with these totals. Rows with any other
     * mode are ignored.
     */
    private void saveHistorySleepData(String date, int year, int month, int day) {
        int week = Utils.getYearToWeek(date);
        int noSleep = 0;
        int light = 0;
        int deep = 0;

        List<WdbSleep> wdbSleepList = DBHelper.getInstance(context).getWdbSleepDao().queryBuilder().
                where(WdbSleepDao.Properties.Mid.eq(mid)).where(WdbSleepDao.Properties.BleMac.eq(deviceAddress)).
                where(WdbSleepDao.Properties.Date.eq(date)).where(WdbSleepDao.Properties.Subsection.eq(true)).build().list();
        for (WdbSleep wdbSleep : wdbSleepList) {
            int sleepMode = wdbSleep.getSleepMode();

            switch (sleepMode) {
                case 0:
                    noSleep = noSleep + 60;
                    break;
                case 1:
                    light = light + 60;
                    break;
                case 2:
                    deep = deep + 60;
                    break;
            }
        }
        BLESleep sleep = new BLESleep();
        sleep.setBleMac(deviceAddress);
        sleep.setMid(mid);
        sleep.setUpload(0);
        sleep.setSubsection(false);
        sleep.setDate(date);
        sleep.setDateYear(year);
        sleep.setDateMonth(month);
        sleep.setDateWeek(week);
        sleep.setDateDay(day);
        sleep.setLight(light);
        sleep.setDeep(deep);
        sleep.setSober(noSleep);

        db.saveBleSleep(sleep);

    }

    /**
     * Today's stored total for this user and device, or 0 when there is none.
     */
    public int getlastStep(){
        int lastStep =0;
        String dateStr = DateTools.getCurDateStr("yyyy-MM-dd");
        List<WdbSteps> wdbStepsList = DBHelper.getInstance(UIUtils.getContext()).getWdbStepDao().queryBuilder()
                .where(WdbStepsDao.Properties.Mid.eq(mid)).where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.Date.eq(dateStr)).where(WdbStepsDao.Properties.Subsection.eq(false))
                .limit(1).build().list();

        if (wdbStepsList != null && wdbStepsList.size() == 1){
            lastStep = wdbStepsList.get(0).getSteps();
        }
        return lastStep;
    }

    /**
     * Maps slot offsets 0, 4, 8, 12, 16 and 20 to minutes 0 to 50 in steps of ten; any other value
     * comes back unchanged, so offset 24 is stored as minute 24.
     */
    private int counMin(int sleepSum) {
        switch (sleepSum) {
            case 0:
                sleepSum = 0;
                break;
            case 4:
                sleepSum = 10;
                break;
            case 8:
                sleepSum = 20;
                break;
            case 12:
                sleepSum = 30;
                break;
            case 16:
                sleepSum = 40;
                break;
            case 20:
                sleepSum = 50;
                break;
        }
        return sleepSum;
    }

    /**
     * Steps × 70 × 70 × 78 / 10,000,000, so 1000 steps give 38.22.
     */
    private float countCal(int currentSteps) {
        return currentSteps * 70.0f * 70.0f * 78.0f / 10000000.0f;
    }

    /**
     * The first character of the bit string is the direction: "0" subtracts the magnitude from
     * latlng and "1" adds it. The rest is the magnitude in base 2, and a magnitude of 255 counts
     * as zero. Any other first character yields 0.
     */
    public static int getLatLngOffset(int latlng, String lon) {
        int content = Integer.valueOf(Integer.parseInt(lon.substring(1, lon.length()), 2));
        int contentDef = 0;
        if (content == 255) {
            contentDef = 0;
        } else {
            contentDef = Integer.valueOf(Integer.parseInt(lon.substring(1, lon.length()), 2));
        }
        int isAdd = 0;
        String addFlag = lon.substring(0, 1);
        switch (addFlag) {
            case "0":
                isAdd = latlng - contentDef;
                break;
            case "1":
                isAdd = latlng + contentDef;
                break;
        }
        Log.d(TAG, "接受参数  修改结果  " + isAdd);
        return isAdd;
    }

    /**
     * Reads the bytes as one big-endian unsigned number through a hex string, so {0x01, 0x2c}
     * gives 300. Null or empty input makes parseInt fail on null, and four bytes above 0x7fffffff
     * throw NumberFormatException.
     */
    public static int byteArr2int(final byte[] pArray) {
        return Integer.parseInt(toHexString(pArray), 16);
    }

    private static final char[] HEX_CHAR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Two lowercase hex digits per byte; negative bytes are shifted by 256 first, so -1 gives
     * "ff".
     */
    public static String bytesToHexFun1(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            int a = (int) b;
            if (a < 0) {
                a += 256;
            }
            buf[index++] = HEX_CHAR[a / 16];
            buf[index++] = HEX_CHAR[a % 16];
        }
        return new String(buf);

    }

    /**
     * Turns pairs of hex digits into bytes and returns null for null or empty input. An
     * even-length string gives half as many bytes; with an odd length the last pair reads past the
     * end and charAt throws.
     */
    public static byte[] toByteArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        str = str.toLowerCase();
        byte[] byteArray = new byte[str.length() >> 1];
        int index = 0;
        for (int i = 0; i < str.length(); i++) {
            if (index > str.length() - 1)
                return byteArray;
            byte highDit = (byte) (Character.digit(str.charAt(index), 16) & 0xFF);
            byte lowDit = (byte) (Character.digit(str.charAt(index + 1), 16) & 0xFF);
            byteArray[i] = (byte) (highDit << 4 | lowDit);
            index += 2;
        }
        return byteArray;
    }

    /**
     * Same hex form as bytesToHexFun1, but returns null for null or empty input; single-digit
     * values get a leading 0.
     */
    public static String toHexString(byte[] bytes) {

        if (bytes == null || bytes.length <= 0)
            return null;
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; ; i++) {
            if (i >= bytes.length)
                return sb.toString().toLowerCase();
            String str = Integer.toHexString(0xFF & bytes[i]);
            if (str.length() < 2)
                sb.append(0);
            sb.append(str);
        }
    }

    /**
     * Binary string for the bytes, built by TypeConversion.hexStr2BinStr from their hex form.
     */
    public static String byteArr2binStr(byte[] bytes) {
        return TypeConversion.hexStr2BinStr(bytesToHexFun1(bytes));
    }

    /**
     * Converts millionths of a degree to degrees rounded to six decimals, so 22,345,678 gives
     * 22.345678. The separator is forced to '.' so that Double.parseDouble reads the formatted
     * text in any locale.
     */
    public static Double getLatlngFloat(int intLatLng) {
        DecimalFormat df = Utils.getDecimalFormat("#.000000");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);

        return Double.parseDouble(df.format(Double.valueOf(intLatLng) / 1000000));
    }

    /**
     * Splits a track packet into two nine-byte records from bytes 1-9 and 10-18; a packet shorter
     * than 19 bytes makes arraycopy throw.
     */
    public static List<byte[]> Pack2Part(byte[] contentA) {

        List<byte[]> list = new ArrayList<byte[]>();
        byte[] partA = new byte[9];
        byte[] partB = new byte[9];
        System.arraycopy(contentA, 1, partA, 0, 9);
        System.arraycopy(contentA, 10, partB, 0, 9);

        list.add(partA);
        list.add(partB);

        return list;
    }

    /**
     * Fills date, user and device fields from each record's DateTime, saves the record and sends
     * its rate to GoogleFitHistory with code 2. A record whose DateTime fails to parse is skipped
     * and the loop goes on.
     */
    public void writeHeartRate(ArrayList<WdbHeartRate> arrHeartRate) {
        for (int i = 0; i < arrHeartRate.size(); i++) {
            try {
                WdbHeartRate wdbHeartRate = arrHeartRate.get(i);
                String dateTime = wdbHeartRate.getDateTime();
                Date date = DateTools.parseDatetime(dateTime);
                String dateStr = DateTools.date2Str(date, "yyyy-MM-dd");
                int week = Utils.getYearToWeek(dateStr);
                int year = DateTools.getYear(date);
                int month = DateTools.getMonth(date);
                int day = DateTools.getDay(date);
                int hour = DateTools.getHour(date);

                wdbHeartRate.setBleMac(deviceAddress);
                wdbHeartRate.setMid(mid);
                wdbHeartRate.setUpload(0);
                wdbHeartRate.setDate(dateStr);
                wdbHeartRate.setDateYear(year);
                wdbHeartRate.setDateMonth(month);
                wdbHeartRate.setDateWeek(week);
                wdbHeartRate.setDateDay(day);
                wdbHeartRate.setDateHour(hour);


                db.saveWdbHR(wdbHeartRate);

                GoogleFitHistory.getInstance().insertOrUpdateData(2, wdbHeartRate.getHeartRate().intValue(), date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


}
