/*
 * Loads one day's activity, heart, blood pressure, temperature, oxygen, sleep and weight figures
 * for the paired wearable from the local database, hands them to the today view, asks the wearable
 * for fresh data and syncs weather to it. createStart and resumeStart fix the date, member id,
 * device type and address. getDeviceData then picks readers by application UI version; these fill
 * shared fields and append cards to todayList, and at the end getTodaySleep picks a sleep reader
 * by device type, which fills the sleep strings and the chart segment lists. showData pushes the
 * collected state to the view, and date navigation goes through dateUpdate, which reruns the same
 * chain at most once per 500 ms. Pull-to-refresh posts the device type to a handler that sends
 * that family's sync or reconnect request one second later, while weather is either replayed from
 * stored rows or fetched through Retrofit and RxJava, saved as LocalWeather rows and sent to the
 * device.
 */
package com.dradanor.osportplus.function.today;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.badoo.mobile.util.WeakHandler;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.bean.TodayData;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTKBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MTKBluetoothPresenter;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherEntity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.function.weathersetting.Service.WeatherService;
import com.dradanor.osportplus.function.weightDetail.model.WeightDetailsModel;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaHeartRate;
import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSteps;
import data.greendao.bean.BLEHeartRate;
import data.greendao.bean.BLESleep;
import data.greendao.bean.BLESteps;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.BleTemp;
import data.greendao.bean.CRREPAHeartRate;
import data.greendao.bean.CRREPASleep;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.CRREPASteps;
import data.greendao.bean.FitCloudBO;
import data.greendao.bean.FitCloudBP;
import data.greendao.bean.FitCloudHR;
import data.greendao.bean.FitCloudSleep;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.FitCloudSteps;
import data.greendao.bean.HR2503;
import data.greendao.bean.HeartrateC;
import data.greendao.bean.LocalWeather;
import data.greendao.bean.MyProfile;
import data.greendao.bean.Sleep;
import data.greendao.bean.Sleep2503;
import data.greendao.bean.SleepC;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.Steps;
import data.greendao.bean.Steps2503;
import data.greendao.bean.StepsC;
import data.greendao.bean.WdbHeartRate;
import data.greendao.bean.WdbSleep;
import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSteps;
import data.greendao.bean.ZHECGOffLineEcg;
import data.greendao.bean.ZHECGSleep;
import data.greendao.bean.ZHECGSteps;
import data.greendao.bean.ZhEcgHeartRate;
import data.greendao.dao.AlphaHeartRateDao;
import data.greendao.dao.AlphaSportDao;
import data.greendao.dao.AlphaStepsDao;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.BLESleepDao;
import data.greendao.dao.BLEStepsDao;
import data.greendao.dao.BleGPSSportDao;
import data.greendao.dao.BleSportDao;
import data.greendao.dao.BleSwimDao;
import data.greendao.dao.BleTempDao;
import data.greendao.dao.CRREPAHeartRateDao;
import data.greendao.dao.CRREPASleepDao;
import data.greendao.dao.CRREPASportDao;
import data.greendao.dao.CRREPAStepsDao;
import data.greendao.dao.FitCloudBODao;
import data.greendao.dao.FitCloudBPDao;
import data.greendao.dao.FitCloudHRDao;
import data.greendao.dao.FitCloudSleepDao;
import data.greendao.dao.FitCloudSportDao;
import data.greendao.dao.FitCloudStepsDao;
import data.greendao.dao.HR2503Dao;
import data.greendao.dao.HeartrateCDao;
import data.greendao.dao.LocalWeatherDao;
import data.greendao.dao.Sleep2503Dao;
import data.greendao.dao.SleepCDao;
import data.greendao.dao.SleepDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportDao;
import data.greendao.dao.Steps2503Dao;
import data.greendao.dao.StepsCDao;
import data.greendao.dao.StepsDao;
import data.greendao.dao.WdbHeartRateDao;
import data.greendao.dao.WdbSleepDao;
import data.greendao.dao.WdbSportDao;
import data.greendao.dao.WdbStepsDao;
import data.greendao.dao.ZHECGOffLineEcgDao;
import data.greendao.dao.ZHECGSleepDao;
import data.greendao.dao.ZHECGStepsDao;
import data.greendao.dao.ZhEcgHeartRateDao;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Retrofit;

/**
 * All working state lives in instance fields that the readers overwrite in turn, so the order of
 * reader calls in getDeviceData decides which value wins when two readers set the same field. Rx
 * results and posted refreshes are delivered on the main looper.
 */
public class TodayPresenter implements TodayContract.Presenter {

    private final String TAG = "TodayPresenter";

    private static final int HANDLER_REFRESH = -1;
    /**
     * Receives every result; the constructor registers this presenter with it, so it is set for
     * the presenter's whole life.
     */
    private TodayContract.View mTodayView;

    private PreferencesHelper preferencesHelper;

    /**
     * Application context fetched once at construction; used for DAO access, toasts and the
     * broadcast that case 0 of the handler sends.
     */
    private Context context = UIUtils.getContext();
    /**
     * Day being shown, in yyyy-MM-dd form, because every DAO query compares the stored Date column
     * with this exact string and several methods split it on '-'. setDate pads user input through
     * arrangeDate to keep this form.
     */
    private String currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
    /**
     * Member id used as the Mid filter in most queries; createStart replaces it with the stored
     * member id, and until then queries filter on this literal.
     */
    private String mid = "110";

    /**
     * Firmware version read from preferences at construction and again on every resume.
     * getTodayData reads activity minutes only when it is at least 2.01, and getTodaySleep uses an
     * exact match on 2.02 and a threshold of 1.1 to choose among the 2503, C and D sleep readers.
     */
    private float version = PreferencesUtils.getFloat(UIUtils.getContext(), "device_version");

    /**
     * Device family read from preferences in resumeStart. It is the message code the handler
     * switches on, the key for getConnectionStatus and the selector in getTodaySleep; codes 0 to 8
     * are handled, and any other code gives no request and a status of 0.
     */
    private int deviceType = 0;
    /**
     * Address that the getDeviceData readers filter on. resumeStart takes the MTK address for
     * families 0 and 5 and the general address otherwise; if the general address is missing this
     * keeps its earlier value because resumeStart returns first.
     */
    private String bleAddress = "";
    /**
     * Filled by getTodaySleep and by getTodayDataWDB, and used by the sleep readers and the 2503
     * summary row. Family 5 takes the MTK address in getTodaySleep, but getTodayDataWDB uses the
     * MTK address only for family 0.
     */
    private String deviceAddress;//查询数据使用的设备蓝牙地址（mac地址）

    private MTKBluetoothPresenter mtkBluetoothPresenter;//MTK蓝牙重连

    /**
     * Localized hour separator placed between the hour and minute parts of every duration string,
     * so 125 minutes becomes "2" + str_h + "5"; only totalTimes wraps it in spaces.
     */
    private String str_h = UIUtils.getString(R.string.str_H);
    /**
     * Cards for the list view. getDeviceData replaces it with a new list on each run, sport
     * readers append entries of type 0 (type 7 for CRREPA), and one summary entry of type 1 is
     * appended last.
     */
    private List<TodayData> todayList = new ArrayList<>();

    //今日
    private int goalSteps;
    private float goalDistancce;
    private int goalActiityMinutes;
    private int goalCalories;
    private int goalSleep;

    /**
     * Today's totals, set by the step readers of the chosen UI version. A reader that leaves a
     * field untouched keeps the value of the previous refresh: getTodayDataZHECG never writes
     * todayActiityMinutes, and only getTodayData, getTodayDataC and getBLETodayData write
     * todaySleep.
     */
    private float todaySteps;
    private float todayDistancce;
    private float todayActiityMinutes;
    private float todayCalories;
    private float todaySleep;

    /**
     * Latest heart rate in bpm; the summary card carries it in slot 5 of the current values,
     * paired with hrLastTime in slot 5 of the goals.
     */
    private int hrBMP;//心率数值
    /**
     * Time of that reading as minutes after midnight, produced by resolveSleepTimes; a reading at
     * 14:05 gives 845, and a day without a reading gives 0.
     */
    private int hrLastTime;//心率测量时间

    /**
     * Minutes after midnight of the latest blood pressure row; only getTodayBP writes it and only
     * UI version 1011 shows it.
     */
    private int bpLastTime;//血压测量时间
    private int todaySBP;//收缩压SBP（单位：mmHg）
    private int todayDBP;//	舒张压DBP（单位：mmHg）
    /**
     * Only getTodayOffLineECG sets it; it reaches the view together with the pressures for UI
     * versions 1008 and 1009.
     */
    private int todayHrv;//常规心率变异指数
    //zh_ecg 离线ＥＣＧ数据
    private ZHECGOffLineEcg zhecgOffLineEcg;

    /**
     * Latest FitCloud blood pressure row of the day; it keeps an earlier refresh's row when today
     * has none, because getTodayBP only assigns it on a hit.
     */
    private FitCloudBP fitCloudBP;

    //sleep
    private int currentLightTimes;//当前总浅睡
    private int currentDeepTimes;//当前总深睡
    /**
     * Sleep total that the chart builders subtract from DAY_TOTAL_MIN to size the slice for time
     * without data, so each reader sets it before calling its chart builder; the C reader sets it
     * to the sum of all quality values divided by 60.
     */
    private int currentTotalTimes;//当前总时间
    private int currentAwakeTime;//当前总清醒
    /**
     * Display strings handed to showSleepDate; each reader resets the ones it owns to these zero
     * forms when it finds no rows.
     */
    private String lightTimes = "0" + str_h + "0";
    private String deepTimes = "0" + str_h + "0";
    private String totalTimes = "0 " + str_h + " 0 ";
    private String bedTiem = "0" + str_h + "0";
    private String wakeUpTime = "0" + str_h + "0";
    private String awakeTimeStr = "0" + str_h + "0";
    /**
     * Shared state of the awake-gap loops: firstTime is -1 when no awake record is waiting to be
     * closed, otherwise the minute of day at which the last awake record started; lastTime and
     * awakeTime hold the closing minute and the running sum.
     */
    private int firstTime = -1;
    private int lastTime = 0;
    private int awakeTime = 0;

    // 定义一天的总分钟数 1440
    private final int DAY_TOTAL_MIN = 24 * 60;

    /**
     * Pie-slice list that the chart builders append to, ending with a slice for the time without
     * data. It is only created in createStart, so the sleep readers depend on createStart having
     * run first.
     */
    private ArrayList<SleepChart> arrSleepCharts;
    /**
     * Chart segments passed to showSleepDate. showData clears it after handing it over and
     * get2503SleepData clears it before filling, so each refresh starts from an empty list.
     */
    private List<SleepChart> mainList = new ArrayList<>();

    /**
     * Created anew on every getWeightWeek call.
     */
    private WeightDetailsModel model;

    /**
     * Weather service root, overridable through a JVM system property; read once, when the
     * retrofit field is built during construction.
     */
    private String BaseUrl = System.getProperty("weather.baseUrl", "http://api.openweathermap.org");
    /**
     * Wall-clock time of the last run of pendingRefresh, used by dateUpdate's 500 ms window; 0
     * lets the first request run at once.
     */
    private long lastRefreshTime = 0;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");//小数点保留两位
    private final int WEIGTH_KG = 0x00;//公斤
    private final int WEIGTH_LB = 0x01;//磅

    private boolean isupdateShowing = false;
    private int platformCode = 0;
    private String fireversion = "";


    /**
     * Registers itself with the view so the view can forward user actions; no data is loaded until
     * createStart or resumeStart runs.
     */
    public TodayPresenter(TodayContract.View todayView) {
        mTodayView = todayView;
        mTodayView.setPresenter(this);
    }


    @Override
    public void createStart() {
        // Resets to today and loads the stored member id; the chart list has to exist before any
        // sleep reader adds to it.
        currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
        mid = PreferencesHelper.getInstance().getMidStr();
        arrSleepCharts = new ArrayList<>();
        showDate();

        // A Handler built with no looper binds to the calling thread's looper. Weather runs three
        // seconds later and only when the device is connected, because every weather path ends by
        // sending the data to the device.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isConnection()) {
                    synchWeather();
                }
            }
        }, 3000L);

    }

    @Override
    public void resumeStart() {
        Slog.d("resumeStart  ");
        // Preferences are re-read on each resume, so a device paired or changed elsewhere takes
        // effect here.
        preferencesHelper = PreferencesHelper.getInstance();
        deviceType = preferencesHelper.getDeviceType();
        // The device request is queued after the stored type is read, so the 1 s message asks the
        // paired watch's family; it is queued before the address check below can return.
        onPullDownToRefresh();//尝试连接
        version = PreferencesUtils.getFloat(UIUtils.getContext(), "device_version");
        // Families 0 and 5 keep their address in a separate MTK slot. For the others a missing
        // address ends the resume early: no data reload, no display and no step broadcast, so the
        // view keeps what it showed before.
        if (deviceType == 0 || deviceType == 5) {
            bleAddress = preferencesHelper.getDeviceAddressMTK();
        } else {
            if (preferencesHelper.getDeviceAddress() == null) {
                return;
            }
            bleAddress = preferencesHelper.getDeviceAddress();
        }
        // Goals are loaded before getDeviceData, which copies them into the summary card, and
        // showData follows so the view gets the fields just filled.
        getTodayGoal();
        getDeviceData();
        showData();
        // Turns on immediate step updates for family 0 under UI 1000 or 1001; viewStop sends the
        // matching OFF action under the same condition.
        if (deviceType == 0 && (Utils.getApplicationUIVersion() == 1000 || Utils.getApplicationUIVersion() == 1001)) {
            Intent intent = new Intent();
            intent.setAction("com.dradanor.kct2502.ACTION_STEP_FORTHWITH_ON");
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void viewStop() {
        // Same condition as in resumeStart, so each ON broadcast gets its OFF; deviceType is
        // whatever the last resume read.
        if (deviceType == 0 && (Utils.getApplicationUIVersion() == 1000 || Utils.getApplicationUIVersion() == 1001)) {
            Intent intent = new Intent();
            intent.setAction("com.dradanor.kct2502.ACTION_STEP_FORTHWITH_OFF");
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        }
    }

    /*
     * 获取数据
     * 按应用UI版本读取数据库中当天的数据
     */
    private void getDeviceData() {
        Slog.d("getDeviceData   " + Utils.getApplicationUIVersion());
        // A fresh list on each call drops the cards of the previous date; the readers for the
        // chosen UI version then append to it.
        todayList = new ArrayList<>();
        // The UI version picks the tables for today's figures here; getTodaySleep picks the sleep
        // tables by deviceType instead.
        if (Utils.getApplicationUIVersion() == 1003) {
            getBLETodayData();
            getBleTodayHR();
            // getBleAllSportData clears todayList itself; the two readers before it add no cards,
            // so nothing is lost.
            getBleAllSportData();
            getBleTodayTemp();
            getTodayBO();
        } else if (Utils.getApplicationUIVersion() == 1004) {
            getAlphaTodayData();
            getAlphaTodayHR();
            getAlphaAllSportData();
        } else if (Utils.getApplicationUIVersion() == 1002) {
            getTodayDataC();
            getTodayHR();
        } else if (Utils.getApplicationUIVersion() == 1000 || Utils.getApplicationUIVersion() == 1001) {
            getTodayData();
            getTodayHR();
            getAllSportData();
        } else if (Utils.getApplicationUIVersion() == 1005) {//UET
            getUETTodayData();
        } else if (Utils.getApplicationUIVersion() == 1006) {//WDB
            getTodayDataWDB();
            getTodayHRWDB();
            getWdbAllSportData();

        } else if (Utils.getApplicationUIVersion() == 1007) {//2503
            getTodayData2503();
            getTodayHR2503();
            get2503AllSportData();
            //  获取睡眠数据在 getDeviceData 结束之后初始化
        } else if (Utils.getApplicationUIVersion() == 1008 || Utils.getApplicationUIVersion() == 1009) {
            getTodayDataZHECG();
            getTodayHRZHECG();
            // Runs after getTodayHRZHECG so that, when an offline record exists, its heart rate
            // and time replace the hourly value.
            getTodayOffLineECG();
            // The ECG view gets whatever values the three readers above left. A day without
            // offline ECG shows no HRV and pressure values.
            mTodayView.showECGDate(hrBMP, hrLastTime, todayHrv, todayDBP, todaySBP, zhecgOffLineEcg);
        } else if (Utils.getApplicationUIVersion() == 1010) {
            getTodayDataCRREPA();
            getTodayHRCRREPA();
        } else if (Utils.getApplicationUIVersion() == 1011) {
            // Temperature and oxygen are pushed to the view at once by their readers; blood
            // pressure waits for showBPate, after getTodayBP has filled its fields.
            getBleTodayTemp();
            getTodayDataFitC();
            getTodayBO();
            getTodayBP();
            getTodayHRFitC();
            getFitCAllSportData();
            mTodayView.showBPate(bpLastTime, todayDBP, todaySBP);
        }

        // Slots line up between the two arrays: 0 steps, 1 distance, 2 activity minutes, 3
        // calories, 4 sleep. Slot 5 breaks the pattern, carrying hrLastTime as the goal and hrBMP
        // as the current value, so a reading of 72 bpm at 14:05 gives goal 845 and current 72.
        float[] goals = {goalSteps, goalDistancce, goalActiityMinutes, goalCalories, goalSleep, hrLastTime};
        float[] currents = {todaySteps, todayDistancce, todayActiityMinutes, todayCalories, todaySleep, hrBMP};

        // The summary card is type 1 and lands after any sport cards the readers added.
        TodayData todayData = new TodayData();
        todayData.setTodayType(1);
        todayData.setTodayDate(currentDate);
        todayData.setData(currents);
        todayData.setGoal(goals);
        todayList.add(todayData);
        // Sleep comes last so its strings and segment lists are ready when showData runs; its
        // results do not feed todaySleep, which only the step readers set.
        getTodaySleep();
    }

    private void getTodayBO() {
        // Latest oxygen row of the day by Id for the current address; unlike the heart rate
        // readers it does not filter on member id.
        List<FitCloudBO> list = DBHelper.getInstance(context).getFitCloudBODao().queryBuilder()
                .where(FitCloudBODao.Properties.BleMac.eq(bleAddress))
                .where(FitCloudBODao.Properties.Date.eq(currentDate))
                .orderDesc(FitCloudBODao.Properties.Id)
                .limit(1)
                .build().list();
        // The log prints whether the list is null, not whether it has rows.
        Slog.d("查询血氧  " + bleAddress + "  date  " + currentDate + "是否有数据 " + (list == null));

        // Placeholder time shown when the day has no reading; the value then goes out as 0, and
        // the view is called either way so an older reading is replaced.
        String DateTime = "--:--:--";
        int bloodOxygen = 0;
        if (list != null && list.size() > 0) {
            FitCloudBO fitCloudBO = list.get(0);
            Slog.d("查询血氧  " + fitCloudBO.toString());
            bloodOxygen = fitCloudBO.getBloodOxygen();
            // DateTime is expected as "date time"; the part after the first space is shown, so a
            // value without a space throws ArrayIndexOutOfBoundsException.
            DateTime = fitCloudBO.getDateTime().split(" ")[1];
        }
        mTodayView.showBODate(bloodOxygen, DateTime);
    }

    private void getBleTodayTemp() {
        // Latest temperature row by its Time column rather than by Id; same placeholder and view
        // call pattern as getTodayBO.
        List<BleTemp> list = DBHelper.getInstance(context).getBleTempDao().queryBuilder()
                .where(BleTempDao.Properties.BleMac.eq(bleAddress))
                .where(BleTempDao.Properties.Date.eq(currentDate))
                .orderDesc(BleTempDao.Properties.Time)
                .limit(1)
                .build().list();
        Slog.d("查询体温  " + bleAddress + "  date  " + currentDate);
        String DateTime = "--:--:--";
        float temp = 0;
        if (list != null && list.size() > 0) {
            BleTemp fitCloudBO = list.get(0);
            Slog.d("查询体温  " + fitCloudBO.toString());
            temp = fitCloudBO.getTemp();
            DateTime = fitCloudBO.getDateTime().split(" ")[1];
        }
        mTodayView.showTempDate(temp, DateTime);
    }

    private void getTodayBP() {
        // Newest blood pressure row by Id for this member, address and day.
        List<FitCloudBP> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudBPDao().queryBuilder()
                .where(FitCloudBPDao.Properties.Mid.eq(mid))
                .where(FitCloudBPDao.Properties.BleMac.eq(bleAddress))
                .where(FitCloudBPDao.Properties.Date.eq(currentDate))
                .orderDesc(FitCloudBPDao.Properties.Id)
                .limit(1).build().list();
        // With no row for the day, the blood pressure values and time are cleared.
        if (list.size() > 0) {
            fitCloudBP = list.get(0);
            String timestr = fitCloudBP.getTime();
            // A time string such as "08:30" becomes minutes after midnight, 510 here.
            bpLastTime = resolveSleepTimes(timestr);
            todayDBP = fitCloudBP.getEcgDBP();
            todaySBP = fitCloudBP.getEcgSBP();
        } else {
            bpLastTime = 0;
            todayDBP = 0;
            todaySBP = 0;
        }
    }

    private void getFitCAllSportData() {
        // Every sport row of the day with non-negative time, distance and calories becomes one
        // type 0 card, newest first by Id.
        List<FitCloudSport> list = DBHelper.getInstance(context).getFitCloudSportDao()
                .queryBuilder()
                .where(FitCloudSportDao.Properties.BleMac.eq(bleAddress))
                .where(FitCloudSportDao.Properties.Date.eq(currentDate))
                .where(FitCloudSportDao.Properties.Times.ge(0))
                .where(FitCloudSportDao.Properties.Distance.ge(0))
                .where(FitCloudSportDao.Properties.Calories.ge(0))
                .orderDesc(FitCloudSportDao.Properties.Id)
                .build().list();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                TodayData todayData = new TodayData();
                todayData.setTodayType(0);
                todayData.setDeviceType(deviceType);
                todayData.setFitCloudSport(list.get(i));
                todayData.setTodayDate(currentDate);
                todayList.add(todayData);
            }
        }
    }

    private void getTodayHRFitC() {
        // Newest heart rate row by Id; limit 1 makes size() == 1 the hit test. The time part of
        // DateTime, such as 14:05:30, becomes 845 through resolveSleepTimes, which ignores the
        // seconds.
        List<FitCloudHR> list = DBHelper.getInstance(context).getFitCloudHRDao().queryBuilder()
                .where(FitCloudHRDao.Properties.Mid.eq(mid))
                .where(FitCloudHRDao.Properties.BleMac.eq(bleAddress))
                .where(FitCloudHRDao.Properties.Date.eq(currentDate))
                .orderDesc(FitCloudHRDao.Properties.Id)
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            FitCloudHR fitCloudHR = list.get(0);
            hrBMP = fitCloudHR.getHeartRate();
            String time = fitCloudHR.getDateTime().split(" ")[1];
            hrLastTime = resolveSleepTimes(time);
        } else {
            hrLastTime = 0;
            hrBMP = 0;
        }

    }


    private void getTodayDataFitC() {
        // Among today's non-history rows the one with the most steps wins. Activity minutes are
        // always 0 for this family.
        List<FitCloudSteps> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudStepsDao().queryBuilder()
                .where(FitCloudStepsDao.Properties.Mid.eq(mid))
                .where(FitCloudStepsDao.Properties.BleMac.eq(bleAddress))
                .where(FitCloudStepsDao.Properties.Date.eq(currentDate))
                .where(FitCloudStepsDao.Properties.History.eq(false))
                .orderDesc(FitCloudStepsDao.Properties.Steps)
                .limit(1).build().list();
        if (list != null && list.size() > 0) {
            FitCloudSteps fitCloudSteps = list.get(0);
            Slog.d(" 查询今日数据   " + fitCloudSteps.toString());

            todaySteps = fitCloudSteps.getSteps();

            todayDistancce = fitCloudSteps.getDistance();
            todayCalories = fitCloudSteps.getCalorie();
            todayActiityMinutes = 0;
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
            todayActiityMinutes = 0;
        }

    }

    private void getTodayHRCRREPA() {
        // Same pattern as the other heart rate readers: newest row by Id, and zeros when the day
        // has none.
        List<CRREPAHeartRate> list = DBHelper.getInstance(context).getCRREPAHeartRateDao().queryBuilder()
                .where(CRREPAHeartRateDao.Properties.Mid.eq(mid))
                .where(CRREPAHeartRateDao.Properties.BleMac.eq(bleAddress))
                .where(CRREPAHeartRateDao.Properties.Date.eq(currentDate))
                .orderDesc(CRREPAHeartRateDao.Properties.Id)
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            CRREPAHeartRate heartRate = list.get(0);
            hrBMP = heartRate.getHeartRate();
            String time = heartRate.getDateTime().split(" ")[1];
            hrLastTime = resolveSleepTimes(time);
        } else {
            hrLastTime = 0;
            hrBMP = 0;
        }
    }

    private void getCRREPAAllSportData() {
        // Sport rows here carry numeric year, month and day columns instead of a date string, so
        // currentDate is split into its three numbers; each matching row becomes a type 7 card.
        int dateYear = Integer.valueOf(currentDate.split("-")[0].trim());
        int dateMonth = Integer.valueOf(currentDate.split("-")[1].trim());
        int dateDay = Integer.valueOf(currentDate.split("-")[2].trim());
        List<CRREPASport> list = DBHelper.getInstance(context).getCRREPASportDao().queryBuilder()
                .where(CRREPASportDao.Properties.Mid.eq(mid))
                .where(CRREPASportDao.Properties.BleMac.eq(bleAddress))
                .where(CRREPASportDao.Properties.DateYear.eq(dateYear))
                .where(CRREPASportDao.Properties.DateMonth.eq(dateMonth))
                .where(CRREPASportDao.Properties.DateDay.eq(dateDay))
                .build().list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TodayData todayData = new TodayData();
                todayData.setTodayType(7);
                todayData.setDeviceType(deviceType);
                todayData.setCRREPASport(list.get(i));
                todayData.setTodayDate(currentDate);
                todayList.add(todayData);
            }
        }

    }

    private void getTodayDataCRREPA() {
        Log.d(TAG, "getTodayDataCRREPA: bleAddress " + bleAddress + "  currentDate " + currentDate);
        // limit(1) without an order returns whichever non-history row the database yields first;
        // with no row all four totals drop to 0.
        List<CRREPASteps> list = DBHelper.getInstance(UIUtils.getContext()).getCRREPAStepsDao().queryBuilder()
                .where(CRREPAStepsDao.Properties.Mid.eq(mid))
                .where(CRREPAStepsDao.Properties.BleMac.eq(bleAddress))
                .where(CRREPAStepsDao.Properties.Date.eq(currentDate))
                .where(CRREPAStepsDao.Properties.History.eq(false))
                .limit(1).build().list();
        if (list != null && list.size() == 1) {
            CRREPASteps crrepaSteps = list.get(0);
            Log.d(TAG, "getTodayDataCRREPA:  query today  crrepaSteps " + crrepaSteps);
            todaySteps = crrepaSteps.getSteps();
            todayDistancce = crrepaSteps.getDistance();
            todayCalories = crrepaSteps.getCalorie();
            todayActiityMinutes = 0;
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
            todayActiityMinutes = 0;
        }

    }


    //zh_ecg 离线ＥＣＧ数据  这里只获取最后一个 心跳保存为离线数据
    private void getTodayOffLineECG() {


        List<ZHECGOffLineEcg> list = DBHelper.getInstance(UIUtils.getContext()).getZHEcgOffLineDao().queryBuilder()
                .where(ZHECGOffLineEcgDao.Properties.Mid.eq(mid))
                .where(ZHECGOffLineEcgDao.Properties.BleMac.eq(bleAddress))
                .where(ZHECGOffLineEcgDao.Properties.Date.eq(currentDate))
                .orderDesc(ZHECGOffLineEcgDao.Properties.Id)
                .limit(1)
                .build()
                .list();
        // A hit overwrites the hrLastTime and hrBMP that getTodayHRZHECG set just before; without
        // one those two keep the hourly values while HRV and both pressures are zeroed.
        if (list.size() > 0) {
            zhecgOffLineEcg = list.get(0);
            String time = zhecgOffLineEcg.getTime();
            hrLastTime = resolveSleepTimes(time);
            hrBMP = zhecgOffLineEcg.getEcgHR();
            todayHrv = zhecgOffLineEcg.getHealthHrvIndex();
            todayDBP = zhecgOffLineEcg.getEcgDBP();
            todaySBP = zhecgOffLineEcg.getEcgSBP();
        } else {
            zhecgOffLineEcg = null;
            todayHrv = 0;
            todayDBP = 0;
            todaySBP = 0;
        }
    }

    private void getTodayHRZHECG() {

        // All of today's hourly rows in ascending DateHour; the last one is taken as the latest.
        List<ZhEcgHeartRate> list = DBHelper.getInstance(context).getZhEcgHeartRateDao().queryBuilder()
                .where(ZhEcgHeartRateDao.Properties.Mid.eq(mid))
                .where(ZhEcgHeartRateDao.Properties.BleMac.eq(bleAddress))
                .where(ZhEcgHeartRateDao.Properties.Date.eq(currentDate))
                .orderAsc(ZhEcgHeartRateDao.Properties.DateHour)
                .build()
                .list();
        if (list != null && list.size() != 0) {
            ZhEcgHeartRate zhEcgHeartRate = list.get(list.size() - 1);
            // DateHour becomes minutes differently per UI version: times 60 under 1008 and times 5
            // under 1009, so a DateHour of 14 gives 840 or 70. Any other version leaves hrLastTime
            // unchanged.
            if (Utils.getApplicationUIVersion() == 1008) {
                hrLastTime = zhEcgHeartRate.getDateHour() * 60;
            } else if (Utils.getApplicationUIVersion() == 1009) {
                hrLastTime = zhEcgHeartRate.getDateHour() * 5;
            }
            hrBMP = zhEcgHeartRate.getRecent();
        } else {
            hrLastTime = 0;
            hrBMP = 0;
        }
    }

    private void getTodayDataZHECG() {
        // Writes steps, distance and calories only; activity minutes keep whatever value they had.
        List<ZHECGSteps> list = DBHelper.getInstance(UIUtils.getContext()).getZHECGStepsDao().queryBuilder()
                .where(ZHECGStepsDao.Properties.Mid.eq(mid))
                .where(ZHECGStepsDao.Properties.BleMac.eq(bleAddress))
                .where(ZHECGStepsDao.Properties.Date.eq(currentDate))
                .where(ZHECGStepsDao.Properties.History.eq(false))
                .limit(1).build().list();
        if (list != null && list.size() > 0) {
            ZHECGSteps zhecgSteps = list.get(0);
            todaySteps = zhecgSteps.getSteps();
            todayDistancce = zhecgSteps.getDistance();
            todayCalories = zhecgSteps.getCalorie();
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
        }
    }

    private void getTodayData2503() {


        // Unlike most step readers, activity minutes come straight from the row's time value
        // without division.
        List<Steps2503> list = DBHelper.getInstance(UIUtils.getContext()).get2503StepsDao().queryBuilder()
                .where(Steps2503Dao.Properties.Mid.eq(mid))

                .where(Steps2503Dao.Properties.BleMac.eq(bleAddress))
                .where(Steps2503Dao.Properties.Date.eq(currentDate))
                .where(Steps2503Dao.Properties.History.eq(false))
                .limit(1).build().list();
        if (list != null && list.size() > 0) {
            Steps2503 steps2503 = list.get(0);
            todaySteps = steps2503.getSteps();
            todayDistancce = steps2503.getDistance();
            todayCalories = steps2503.getCalorie();
            todayActiityMinutes = steps2503.getTime();
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
            todayActiityMinutes = 0;
        }

    }

    private void get2503AllSportData() {
        // Each sport row of the day for the address becomes a type 0 card; this query does not
        // filter on member id.
        List<Sport2503> list = DBHelper.getInstance(context).getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.BleMac.eq(bleAddress))
                .where(Sport2503Dao.Properties.Date.eq(currentDate))
                .orderDesc(Sport2503Dao.Properties.Dateyear)
                .orderDesc(Sport2503Dao.Properties.Datemonth)
                .orderDesc(Sport2503Dao.Properties.Dateday)
                .build().list();

        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                Sport2503 sport2503 = list.get(i);
                TodayData todayData = new TodayData();
                todayData.setTodayType(0);
                todayData.setDeviceType(deviceType);
                todayData.setSport2503(list.get(i));
                todayData.setTodayDate(currentDate);
                todayList.add(todayData);
            }
        }


    }

    private void getTodayHR2503() {
        // Newest heart rate row ordered by the DateTime string rather than by Id.
        List<HR2503> list = DBHelper.getInstance(context).get2503HrDao().queryBuilder()
                .where(HR2503Dao.Properties.Mid.eq(mid))
                .where(HR2503Dao.Properties.BleMac.eq(bleAddress))
                .where(HR2503Dao.Properties.Date.eq(currentDate))
                .orderDesc(HR2503Dao.Properties.DateTime)
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            HR2503 hr2503 = list.get(0);
            hrBMP = hr2503.getHeartRate();
            String time = hr2503.getDateTime().split("[ ]")[1];
            hrLastTime = resolveSleepTimes(time);
        } else {
            hrLastTime = 0;
            hrBMP = 0;
        }
    }

    private void get2503SleepData() {
        Log.d(TAG, "get2503SleepData:  获取2503睡眠 ");
        // currentDate is split into numbers for the previous-day lookup and for the summary row
        // saved below; yearToWeek gives the week stored with it.
        String[] strcurDate = currentDate.split("[-]");
        int Dateyear = Integer.valueOf(strcurDate[0]);
        int Datemonth = Integer.valueOf(strcurDate[1]);
        int Dateday = Integer.valueOf(strcurDate[2]);
        int yearToWeek = Utils.getYearToWeek(currentDate);

        // Previous calendar day in the same yyyy-MM-dd form, used for the evening half of the
        // night.
        String currentDateYestoday = DateTools.arrangeDate(DateTools.getPreDay(Dateyear, Datemonth, Dateday));

        //前一天晚上21点以后的睡眠数据
        List<Sleep2503> list = DBHelper.getInstance(context).get2503SleepDao().queryBuilder()
                .where(Sleep2503Dao.Properties.Mid.eq(mid))
                .where(Sleep2503Dao.Properties.BleMac.eq(bleAddress))
                .where(Sleep2503Dao.Properties.Date.eq(currentDateYestoday))
                .where(Sleep2503Dao.Properties.DateHour.ge(21))
                .build().list();

        // Today's records up to hour 9 complete the night.
        List<Sleep2503> listdevsync = DBHelper.getInstance(context).get2503SleepDao().queryBuilder()
                .where(Sleep2503Dao.Properties.Mid.eq(mid))
                .where(Sleep2503Dao.Properties.BleMac.eq(bleAddress))
                .where(Sleep2503Dao.Properties.Date.eq(currentDate))
                .where(Sleep2503Dao.Properties.DateHour.le(9))
                .build().list();


        List<Sleep2503> listSleeps = new ArrayList<>();

        // The previous evening's records from 21:xx are added before today's records up to 09:xx.
        // The midnight wrap below depends on this list order.
        if (!list.isEmpty()) {
            listSleeps.addAll(list);
        }

        if (!listdevsync.isEmpty()) {
            listSleeps.addAll(listdevsync);
        }
        // Empty night: the display strings fall back to zero forms, while wakeUpTime and mainList
        // stay as they were.
        if (listSleeps.size() <= 0 && listSleeps.isEmpty()) {
            lightTimes = "0" + str_h + "0";
            deepTimes = "0" + str_h + "0";
            totalTimes = "0 " + str_h + " 0 ";
            bedTiem = "0" + str_h + "0";
            awakeTimeStr = "0" + str_h + "0";
        } else {
            // Segments are rebuilt from scratch so a second refresh does not double the chart.
            mainList.clear();
            int deepSumTimes = 0;
            int lightSumTimes = 0;
            int lastTime = 0;
            int lastMode = 0;
            int awakeTime = 0;
            // Each record closes the segment opened by the record before it, and that earlier
            // record's mode decides which sum gets the minutes. Example: 22:30 light(1), 23:10
            // deep(2), 00:40 awake(0): the first sets the start 1350 and adds 0 awake, the second
            // adds 40 to light, the third is 40 < 1390, becomes 1480 and adds 90 to deep.
            for (int i = 0; i < listSleeps.size(); i++) {
                Sleep2503 sleep = listSleeps.get(i);
                int sleepMode = sleep.getSleepMode();
                int currentTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                if (lastTime == 0) {// 第一条数据作为起始时间
                    lastTime = currentTime;
                }
                // A time earlier than the previous one has passed midnight, so a whole day is
                // added to keep the differences positive.
                if (currentTime < lastTime) {
                    currentTime = currentTime + DAY_TOTAL_MIN;
                }
                SleepChart sleepchart = new SleepChart();
                sleepchart.setSleepTimes(currentTime);
                // 把浅睡 深睡 清醒值保存进行统计
                if (lastMode == 1) {
                    lightSumTimes += currentTime - lastTime;
                    sleepchart.setSleepStateColor(R.color.piechart_light_color);
                } else if (lastMode == 2) {
                    deepSumTimes += currentTime - lastTime;
                    sleepchart.setSleepStateColor(R.color.piechart_deep_color);
                } else if (lastMode == 0) {
                    awakeTime += currentTime - lastTime;
                    sleepchart.setSleepStateColor(R.color.piechart_sober_color);
                }


                mainList.add(sleepchart);

                lastTime = currentTime;
                lastMode = sleepMode;
            }
            // 设置视图 浅睡 深睡 时间
            if (lightSumTimes > 0) {
                // Minutes are split into hours and remainder, so 125 gives "2" + str_h + "5"; deep
                // and awake use the same format.
                lightTimes = (lightSumTimes / 60) + str_h + (lightSumTimes % 60);
            } else {
                lightTimes = "0" + str_h + "0";
            }
            if (deepSumTimes > 0) {
                deepTimes = (deepSumTimes / 60) + str_h + (deepSumTimes % 60);
            } else {
                deepTimes = "0" + str_h + "0";
            }
            if (awakeTime > 0) {
                awakeTimeStr = (awakeTime / 60) + str_h + (awakeTime % 60);
            } else {
                awakeTimeStr = "0" + str_h + "0";
            }

            // Unlike most readers, the total here includes awake minutes.
            currentTotalTimes = lightSumTimes + deepSumTimes + awakeTime;
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " ";


            // Bed time is taken from the first record in list order and the wake time from the
            // last.
            Sleep2503 firstS = listSleeps.get(0);
            Sleep2503 lastS = listSleeps.get(listSleeps.size() - 1);
            bedTiem = firstS.getDateHour() + str_h + firstS.getDateMin();
            wakeUpTime = lastS.getDateHour() + str_h + lastS.getDateMin();
            // A summary row for today is saved on every run with the computed light, deep and
            // awake minutes, tagged with deviceAddress and an upload flag of 0.
            Sleep2503 sleep2503v = new Sleep2503();
            sleep2503v.setBleMac(deviceAddress);
            sleep2503v.setMid(mid);
            sleep2503v.setUpload(0);
            sleep2503v.setSubsection(false);
            sleep2503v.setDate(currentDate);
            sleep2503v.setDateYear(Dateyear);
            sleep2503v.setDateMonth(Datemonth);
            sleep2503v.setDateWeek(yearToWeek);
            sleep2503v.setDateDay(Dateday);
            sleep2503v.setLight(lightSumTimes);
            sleep2503v.setDeep(deepSumTimes);
            sleep2503v.setSober(awakeTime);
            Log.d(TAG, "get2503SleepData:  汇总数据   " + sleep2503v.toString());
            DBHelper.getInstance(UIUtils.getContext()).save2503SleepData(sleep2503v);

        }


    }

    private void getAllSportData() {
        // Matches rows only on numeric year, month and day, with no member or address filter, so
        // sport rows of any device for that date become cards.
        int dataYear = Integer.valueOf(currentDate.split("-")[0].trim());
        int dataMonth = Integer.valueOf(currentDate.split("-")[1].trim());
        int dataDay = Integer.valueOf(currentDate.split("-")[2].trim());
        List<Sport> myList = DBHelper.getInstance(context).getSportDao().queryBuilder()
                .where(SportDao.Properties.DateYear.eq(dataYear))
                .where(SportDao.Properties.DateMonth.eq(dataMonth))
                .where(SportDao.Properties.DateDay.eq(dataDay))
                .build().list();

        if (myList != null && myList.size() != 0) {
            for (int i = 0; i < myList.size(); i++) {
                TodayData todayData = new TodayData();
                todayData.setTodayType(0);
                todayData.setDeviceType(deviceType);
                todayData.setSport(myList.get(i));
                todayData.setTodayDate(currentDate);
                todayList.add(todayData);
            }
        }
    }

    private void getBleAllSportData() {
        // Starts the card list over before adding sport and swim cards.
        todayList.clear();
        // The GPS flag chooses the sport table; rows with negative time, distance, calories or
        // steps are left out.
        if (preferencesHelper.isBleDeviceSupportGPS()) {//支持GPS
            List<BleGPSSport> myList = DBHelper.getInstance(context).getBleGPSSportDao().queryBuilder()
                    .where(BleGPSSportDao.Properties.BleMac.eq(bleAddress))
                    .where(BleGPSSportDao.Properties.Date.eq(currentDate))
                    .where(BleGPSSportDao.Properties.SportTime.ge(0))
                    .where(BleGPSSportDao.Properties.SportDistance.ge(0))
                    .where(BleGPSSportDao.Properties.SportCalorie.ge(0))
                    .where(BleGPSSportDao.Properties.SportStep.ge(0))
                    .orderDesc(BleGPSSportDao.Properties.Id)
                    .build().list();
            if (myList != null && myList.size() != 0) {
                for (int i = 0; i < myList.size(); i++) {
                    TodayData todayData = new TodayData();
                    todayData.setTodayType(0);
                    todayData.setDeviceType(deviceType);
                    todayData.setBleGPSSport(myList.get(i));
                    todayData.setTodayDate(currentDate);
                    todayList.add(todayData);
                }
            }
        } else {
            List<BleSport> myList = DBHelper.getInstance(context).getBleSportDao().queryBuilder()
                    .where(BleSportDao.Properties.BleMac.eq(bleAddress))
                    .where(BleSportDao.Properties.Date.eq(currentDate))
                    .where(BleSportDao.Properties.Times.ge(0))
                    .where(BleSportDao.Properties.Distance.ge(0))
                    .where(BleSportDao.Properties.Calories.ge(0))
                    .orderDesc(BleSportDao.Properties.Id)
                    .build().list();

            if (myList != null && myList.size() != 0) {
                for (int i = 0; i < myList.size(); i++) {
                    TodayData todayData = new TodayData();
                    todayData.setTodayType(0);
                    todayData.setDeviceType(deviceType);
                    todayData.setBleSport(myList.get(i));
                    todayData.setTodayDate(currentDate);
                    todayList.add(todayData);
                }
            }
        }

        // Swim rows of the day are added after the sport rows in either case.
        List<BleSwim> myListSwim = DBHelper.getInstance(context).getBleSwimDao().queryBuilder()
                .where(BleSwimDao.Properties.BleMac.eq(bleAddress))
                .where(BleSwimDao.Properties.Date.eq(currentDate))
                .build().list();

        if (myListSwim != null && myListSwim.size() != 0) {
            for (int i = 0; i < myListSwim.size(); i++) {
                TodayData todayData = new TodayData();
                todayData.setTodayType(0);
                todayData.setDeviceType(deviceType);
                todayData.setBleSwim(myListSwim.get(i));
                todayData.setTodayDate(currentDate);
                todayList.add(todayData);
            }
        }
    }

    private void getAlphaAllSportData() {
        // Every sport row of the day for the address becomes a type 0 card, newest first.
        List<AlphaSport> list = DBHelper.getInstance(context).getAlphaSportDao().queryBuilder()
                .where(AlphaSportDao.Properties.BleMac.eq(bleAddress))
                .where(AlphaSportDao.Properties.Date.eq(currentDate))
                .orderDesc(AlphaSportDao.Properties.Id)
                .build().list();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                TodayData todayData = new TodayData();
                todayData.setTodayType(0);
                todayData.setDeviceType(deviceType);
                todayData.setAlphaSport(list.get(i));
                todayData.setTodayDate(currentDate);
                todayList.add(todayData);
            }
        }

    }

    private void getTodayDataWDB() {
        // Sets deviceAddress here because this query filters on it rather than on bleAddress. With
        // no stored address it returns before the query, leaving the totals unchanged.
        if (deviceType == 0) {
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        } else {
            if (preferencesHelper.getDeviceAddress() != null) {
                deviceAddress = preferencesHelper.getDeviceAddress();
            } else {
                return;
            }
        }
        List<WdbSteps> list = DBHelper.getInstance(UIUtils.getContext()).getWdbStepDao().queryBuilder()
                .where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.Date.eq(currentDate))
                .where(WdbStepsDao.Properties.Subsection.eq(false))
                .limit(1).build().list();
        // A miss also zeroes activity minutes; a hit leaves them as they were.
        if (list != null && list.size() == 1) {
            WdbSteps wdbSteps = list.get(0);
            todaySteps = wdbSteps.getSteps();
            todayDistancce = wdbSteps.getDistance();
            todayCalories = wdbSteps.getCalorie();
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
            todayActiityMinutes = 0;
        }

    }

    private void getTodayHRWDB() {
        // Filters on bleAddress, unlike the WDB step reader above.
        List<WdbHeartRate> list = DBHelper.getInstance(context).getWdbHRDao().queryBuilder()
                .where(WdbHeartRateDao.Properties.Mid.eq(mid))
                .where(WdbHeartRateDao.Properties.BleMac.eq(bleAddress))
                .where(WdbHeartRateDao.Properties.Date.eq(currentDate))
                .orderDesc(WdbHeartRateDao.Properties.Id)
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            WdbHeartRate wdbHeartRate = list.get(0);
            hrBMP = wdbHeartRate.getHeartRate();
            String time = wdbHeartRate.getDateTime().split(" ")[1];
            hrLastTime = resolveSleepTimes(time);
        } else {
            hrLastTime = 0;
            hrBMP = 0;
        }
    }

    private void getSleepDayDataWDB() {
        List<WdbSleep> wdbSleepList = new ArrayList<>();
        // Night window: the previous day's subsection rows from hour 22 to 24 followed by today's
        // from 0 to 21, each sorted by hour, so the combined list runs in time order across
        // midnight.
        List<WdbSleep> wdb_list2 = DBHelper.getInstance(context).getWdbSleepDao().queryBuilder()
                .where(WdbSleepDao.Properties.Mid.eq(mid))
                .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(WdbSleepDao.Properties.DateHour.between(22, 24))
                .where(WdbSleepDao.Properties.Subsection.eq(true))
                .orderAsc(WdbSleepDao.Properties.DateHour)
                .build().list();
        wdbSleepList.addAll(wdb_list2);

        List<WdbSleep> wdb_list1 = DBHelper.getInstance(context).getWdbSleepDao().queryBuilder()
                .where(WdbSleepDao.Properties.Mid.eq(mid))
                .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSleepDao.Properties.Date.eq(currentDate))
                .where(WdbSleepDao.Properties.DateHour.between(0, 21))
                .where(WdbSleepDao.Properties.Subsection.eq(true))
                .orderAsc(WdbSleepDao.Properties.DateHour)
                .build().list();

        wdbSleepList.addAll(wdb_list1);
        // Chart segments are built from the same list before the sums below are taken.
        setSleepChartDataWDB(wdbSleepList);
        int deepSum = 0;
        int lightSum = 0;
        int sleepModel;
        // Each light or deep record counts as ten minutes; awake and unknown modes add nothing.
        // Example: 18 light and 6 deep records give 180 and 60, shown as "3" + str_h + "0" and "1"
        // + str_h + "0".
        for (WdbSleep sleep : wdbSleepList) {
            sleepModel = sleep.getSleepMode();
            switch (sleepModel) {
                case 0:
                    break;
                case 1:
                    lightSum += 10;
                    break;
                case 2:
                    deepSum += 10;
                    break;
            }
        }

        if (lightSum > 0) {
            lightTimes = (lightSum / 60) + str_h + (lightSum % 60);
        } else {
            lightTimes = "0" + str_h + "0";
        }
        if (deepSum > 0) {
            deepTimes = (deepSum / 60) + str_h + (deepSum % 60);
        } else {
            deepTimes = "0" + str_h + "0";
        }
        // The total is light plus deep; no awake time is computed for this family.
        currentTotalTimes = lightSum + deepSum;
        totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " ";

    }

    private void setSleepChartDataWDB(List<WdbSleep> chartDatum) {
        // Each record opens a segment that ends at the next record's time, so n records give n-1
        // segments and the last record's mode is never drawn. Example: 23:50 then 00:20 gives 1430
        // and 20; 20 is raised to 1460 and the segment lasts 30 minutes.
        for (int i = 0; i < chartDatum.size(); i++) {
            WdbSleep sleep = chartDatum.get(i);
            int startTime = sleep.getDateHour() * 60 + sleep.getDateMin();
            if (i != chartDatum.size() - 1) {
                WdbSleep nextSleep = chartDatum.get(i + 1);
                int endTime = nextSleep.getDateHour() * 60 + nextSleep.getDateMin();
                if (startTime > endTime) {
                    endTime = endTime + DAY_TOTAL_MIN;
                }
                int total = endTime - startTime;
                SleepChart sleepchart = new SleepChart();
                sleepchart.setSleepTimes(total);
                int modeType = sleep.getSleepMode();
                switch (modeType) {
                    case 0:
                        sleepchart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepchart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepchart.setSleepStateColor(R.color.piechart_deep_color);
                        break;
                }
                mainList.add(sleepchart);
                arrSleepCharts.add(sleepchart);
            }
        }

        //增加 睡眠数据空缺部分为无数据时的数据
        SleepChart nullSleepChart = new SleepChart();
        // The rest of the day becomes a no-data slice of 1440 minus currentTotalTimes; with 420
        // minutes of sleep it is 1020.
        nullSleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        nullSleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(nullSleepChart);
    }

    private void getTodayGoal() {
        // dateUpdate can reach here before any resume has set the helper, hence the lazy fetch.
        if (preferencesHelper == null) {
            preferencesHelper = PreferencesHelper.getInstance();
        }
        goalSteps = preferencesHelper.getGoalSteps();
        goalDistancce = preferencesHelper.getGoalDistancce();
        goalActiityMinutes = preferencesHelper.getGoalActiityMinutes();
        goalCalories = preferencesHelper.getGoalCalories();
        goalSleep = preferencesHelper.getGoalSleep();
    }

    private void getTodayData() {
        // One non-subsection row of the day holds today's totals.
        List<Steps> list = DBHelper.getInstance(context).getStepsDao().queryBuilder()
                .where(StepsDao.Properties.Mid.eq(mid))
                .where(StepsDao.Properties.BleMac.eq(bleAddress))
                .where(StepsDao.Properties.Date.eq(currentDate))
                .where(StepsDao.Properties.Subsection.eq(false))
                .limit(1).build().list();
        if (list != null && list.size() == 1) {
            Steps steps = list.get(0);
            todaySteps = steps.getSteps();
            // Stored distance is divided by 1000, so 2350 becomes 2.35.
            todayDistancce = steps.getDistance() / 1000f;
            todayCalories = steps.getCalorie();
            // Activity minutes are read from firmware 2.01 on; the stored time is divided by 60
            // with integer division, so 1830 gives 30.
            if (version >= 2.01f) {
                todayActiityMinutes = steps.getTime() / 60;
            } else {
                todayActiityMinutes = 0;
            }
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
            todayActiityMinutes = 0;
            todaySleep = 0;
        }
        Slog.d("首页数据  todaySteps  ： " + todaySteps);
        Slog.d("首页数据  todayDistancce ： " + todayDistancce);
        Slog.d("首页数据  todayCalories ： " + todayCalories);

        // The sleep total comes from the day's summary row, whose light and deep are "H:M"
        // strings; "3:20" and "1:45" give 200 + 105 = 305 minutes.
        List<Sleep> sleepList = DBHelper.getInstance(context).getSleepDao().queryBuilder()
                .where(SleepDao.Properties.Mid.eq(mid))
                .where(SleepDao.Properties.BleMac.eq(bleAddress))
                .where(SleepDao.Properties.Date.eq(currentDate))
                .where(SleepDao.Properties.Subsection.eq(false))
                .limit(1).build().list();
        if (sleepList != null && sleepList.size() == 1) {
            Sleep sleep = sleepList.get(0);
            String light = sleep.getLight();
            String deep = sleep.getDeep();
            todaySleep = resolveSleepTimes(light) + resolveSleepTimes(deep);
        } else {
            todaySleep = 0;
        }
        Slog.d("首页数据  睡眠数据 ： " + todaySleep);
    }

    private void getTodayDataC() {
        // Same shape as getTodayData but for the C tables; distance is also divided by 1000.
        List<StepsC> list = DBHelper.getInstance(context).getStepsCDao().queryBuilder()
                .where(StepsCDao.Properties.Mid.eq(mid))
                .where(StepsCDao.Properties.BleMac.eq(bleAddress))
                .where(StepsCDao.Properties.Date.eq(currentDate))
                .where(StepsCDao.Properties.Subsection.eq(false))
                .limit(1).build().list();
        if (list != null && list.size() == 1) {
            StepsC stepsC = list.get(0);
            todaySteps = stepsC.getStep();
            todayDistancce = stepsC.getDistance() / 1000f;
            todayCalories = stepsC.getCalories();
            todayActiityMinutes = 0;
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
            todayActiityMinutes = 0;
        }

        List<SleepC> sleepList = DBHelper.getInstance(context).getSleepCDao().queryBuilder()
                .where(SleepCDao.Properties.Mid.eq(mid))
                .where(SleepCDao.Properties.BleMac.eq(bleAddress))
                .where(SleepCDao.Properties.Date.eq(currentDate))
                .where(SleepCDao.Properties.Subsection.eq(false))
                .build().list();
        // All summary sleep rows of the day are summed and divided by 60 with integer division, so
        // 27000 gives 450.
        if (sleepList != null && sleepList.size() != 0) {
            int sleepSum = 0;
            for (int i = 0; i < sleepList.size(); i++) {
                sleepSum += sleepList.get(i).getTime();
            }
            todaySleep = sleepSum / 60;
        } else {
            todaySleep = 0;
        }
    }

    private void getBLETodayData() {
        // The oldest non-history steps row by Id is taken.
        List<BLESteps> list = DBHelper.getInstance(UIUtils.getContext()).getBleStepsDao().queryBuilder()
                .where(BLEStepsDao.Properties.Mid.eq(mid))
                .where(BLEStepsDao.Properties.BleMac.eq(bleAddress))
                .where(BLEStepsDao.Properties.Date.eq(currentDate))
                .where(BLEStepsDao.Properties.History.eq(false))
                .orderAsc(BLEStepsDao.Properties.Id)
                .limit(1).build().list();
        if (list != null && list.size() == 1) {
            Slog.d("获取当前天的计步数据共有多少条  " + list.size());
            BLESteps bleSteps = list.get(0);
            Slog.d("bleSteps " + bleSteps.toString());
            todaySteps = bleSteps.getSteps();
            todayDistancce = bleSteps.getDistance();
            todayCalories = bleSteps.getCalorie();
            todayActiityMinutes = 0;
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
            todayActiityMinutes = 0;
        }

        // Sleep is read from the previous day's summary row, so the night recorded under yesterday
        // counts toward today's sleep figure as light plus deep.
        List<BLESleep> sleepList = DBHelper.getInstance(UIUtils.getContext()).getBleSleepDao().queryBuilder()
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(bleAddress))
                .where(BLESleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(BLESleepDao.Properties.Subsection.eq(false))
                .limit(1).build().list();
        if (sleepList != null && sleepList.size() == 1) {
            BLESleep bleSleep = sleepList.get(0);
            todaySleep = bleSleep.getLight() + bleSleep.getDeep();
        } else {
            todaySleep = 0;
        }
    }

    private void getAlphaTodayData() {
        // Newest non-subsection row by Id; the position of limit in the builder chain does not
        // change the query.
        List<AlphaSteps> list = DBHelper.getInstance(UIUtils.getContext()).getAlphaStepsDao().queryBuilder()
                .where(AlphaStepsDao.Properties.Mid.eq(mid))
                .where(AlphaStepsDao.Properties.BleMac.eq(bleAddress))
                .where(AlphaStepsDao.Properties.Date.eq(currentDate))
                .where(AlphaStepsDao.Properties.Subsection.eq(false))
                .limit(1)
                .orderDesc(AlphaStepsDao.Properties.Id)
                .build().list();
        if (list != null && list.size() == 1) {
            AlphaSteps alphaSteps = list.get(0);
            todaySteps = alphaSteps.getSteps();
            todayDistancce = alphaSteps.getDistance();
            todayCalories = alphaSteps.getCalorie();
            todayActiityMinutes = 0;
        } else {
            todaySteps = 0;
            todayDistancce = 0;
            todayCalories = 0;
            todayActiityMinutes = 0;
        }
    }

    private void getTodayHR() {
        // Heart rate for UI 1000 to 1002 comes from the C table, newest by Id; the time part of
        // DateTime becomes minutes after midnight.
        List<HeartrateC> list = DBHelper.getInstance(context).getHeartrateCDao().queryBuilder()
                .where(HeartrateCDao.Properties.Mid.eq(mid))
                .where(HeartrateCDao.Properties.BleMac.eq(bleAddress))
                .where(HeartrateCDao.Properties.Date.eq(currentDate))
                .orderDesc(HeartrateCDao.Properties.Id)
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            HeartrateC heartrateC = list.get(0);
            hrBMP = heartrateC.getBmp();
            String time = heartrateC.getDateTime().split(" ")[1];
            hrLastTime = resolveSleepTimes(time);
        } else {
            hrLastTime = 0;
            hrBMP = 0;
        }
    }

    private void getAlphaTodayHR() {
        // Same newest-row pattern, on the Alpha table.
        List<AlphaHeartRate> list = DBHelper.getInstance(context).getAlphaHeartRateDao().queryBuilder()
                .where(AlphaHeartRateDao.Properties.Mid.eq(mid))
                .where(AlphaHeartRateDao.Properties.BleMac.eq(bleAddress))
                .where(AlphaHeartRateDao.Properties.Date.eq(currentDate))
                .orderDesc(AlphaHeartRateDao.Properties.Id)
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            AlphaHeartRate heartRate = list.get(0);
            hrBMP = heartRate.getHeartRate();
            String time = heartRate.getDateTime().split(" ")[1];
            hrLastTime = resolveSleepTimes(time);
        } else {
            hrLastTime = 0;
            hrBMP = 0;
        }
    }

    private void getBleTodayHR() {
        // Same newest-row pattern, on the BLE table.
        List<BLEHeartRate> list = DBHelper.getInstance(context).getBleHeartRateDao().queryBuilder()
                .where(BLEHeartRateDao.Properties.Mid.eq(mid))
                .where(BLEHeartRateDao.Properties.BleMac.eq(bleAddress))
                .where(BLEHeartRateDao.Properties.Date.eq(currentDate))
                .orderDesc(BLEHeartRateDao.Properties.Id)
                .limit(1)
                .build().list();
        if (list != null && list.size() == 1) {
            BLEHeartRate heartRate = list.get(0);
            hrBMP = heartRate.getHeartRate();
            String time = heartRate.getDateTime().split(" ")[1];
            hrLastTime = resolveSleepTimes(time);
        } else {
            hrLastTime = 0;
            hrBMP = 0;
        }
    }


    /**
     * 设置今天数据图标
     */
    private void showData() {
        // Sleep is shown on every call, before the card check, so the sleep panel updates even
        // when the card list is empty.
        mTodayView.showSleepDate(goalSleep, lightTimes, deepTimes, totalTimes, awakeTimeStr, mainList);
        // With no cards the list and the weight panel are left as they are.
        if (todayList == null || todayList.isEmpty()) return;
        mTodayView.showListViewValue(todayList);
        // The segment list is cleared after the view received it, so the next sleep reader starts
        // empty.
        mainList.clear();
        setWeightWeekData();
    }

    private void setWeightWeekData() {
        // Uses today's real date, not currentDate, so the weight panel shows the current calendar
        // week whatever day is being browsed.
        String currentDate = DateTools.currentDate();
        String[] split = currentDate.split("-");

        String currentYear = split[0];
        String currentMonth = split[1];

        getWeightWeek(Integer.valueOf(currentYear), Integer.valueOf(currentMonth), Utils.getYearToWeek(DateTools.currentDate()));
        Log.d(TAG, "setWeightWeekData: ");
    }

    public void getWeightWeek(int Dateyear, int Datemonth, int Dateweek) {

        model = new WeightDetailsModel();
        List<MyProfile> listSleeps = new ArrayList<>();

        // The model's list is reversed and its first element, the last in the model's order,
        // supplies the shown values.
        List<MyProfile> list = model.getWeightWeekData(Dateyear, Datemonth, Dateweek);
        try {
            if (list != null) {
                Collections.reverse(list);
                if (list.size() > 0) {
                    MyProfile myProfile = list.get(0);
                    Slog.d("身高  " + preferencesHelper.getHeightStr());
                    // Every '-' is removed from the stored height before parsing.
                    String height = deleteCharInString(preferencesHelper.getHeightStr(), '-');
                    Float GoalweightValue = 0f;
                    float heightValue2;

                    myProfile.getWeightUnit();
                    // Empty goal, height or weight strings fall back to 60, 170 and 45; a
                    // non-empty value that is not a number throws NumberFormatException, which the
                    // ParseException catch below does not handle.
                    GoalweightValue = myProfile.getWeightGoal().isEmpty() ? 60f : Float.parseFloat(myProfile.getWeightGoal());
                    heightValue2 = height.isEmpty() ? 170f : Float.parseFloat(height);
                    float weightValue2 = myProfile.getWeight().isEmpty() ? 45f : Float.parseFloat(myProfile.getWeight());
                    int unitSystem = PreferencesHelper.getInstance().getUnitSystem();
                    String[] my_weight_unit_arr = UIUtils.getStringArray(R.array.my_weight_unit_arr);
                    // Unit label picked by the display unit index from the weight unit array.
                    String unit = my_weight_unit_arr[unitSystem];
                    //显示单位为英制时，公斤转磅
                    if (PreferencesHelper.getInstance().getPrUnitSystem() == 0 && unitSystem == 1) {
                        // Rounded to one decimal, so 70 kg becomes 154.3.
                        weightValue2 = (float) (Arith.round(weightValue2 * 2.2046226218488, 1));
                        GoalweightValue = (float) (Arith.round(GoalweightValue * 2.2046226218488, 1));
                    }
                    mTodayView.showWeightDate(GoalweightValue, weightValue2, heightValue2, myProfile.getDateTime(), unit);
                } else {
                    Log.d(TAG, "weightWeekData.size() : " + list.size());
                }


            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(TAG, "getWeightWeek:    出错   " + e.toString());
        }
    }

    /**
     * 设置日期
     */
    private void showDate() {
        try {
            // The month name comes from a zero-based array, so month "08" reads index 7; the day
            // is shown as stored, leading zero included.
            String[] str = currentDate.split("-");
            String dateYear = str[0];
            int dataMonth = Integer.valueOf(str[1].trim());
            String[] strs = UIUtils.getResources().getStringArray(R.array.my_birthday_month);
            String month = strs[dataMonth - 1];
            String day = str[2];
            String dateWeek = "";

            // getWeek's result indexes the weekday array one-based.
            int week = DateTools.getWeek(DateTools.parseDate(currentDate));
            String[] weekarr = UIUtils.getStringArray(R.array.main_date_week_arr);
            dateWeek = weekarr[week - 1];


            mTodayView.showTvDateYear(dateYear);
            mTodayView.showTvDateMonth(month);
            mTodayView.showTvDateDay(day);
            // Today shows the today label plus the weekday; any other date shows its weekday in
            // the today slot and leaves the week slot empty.
            if (currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"))) {//当前日期
                mTodayView.showTvDateToday(UIUtils.getString(R.string.main_tab_today), currentDate);
                mTodayView.showTvDateWeek(dateWeek);
            } else {
                mTodayView.showTvDateToday(dateWeek, currentDate);
                mTodayView.showTvDateWeek("");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCurrentDate() {
        return currentDate;
    }

    /*
     * 设置日期
     */
    @Override
    public void setDate(String date) {
        // Input like "2016-8-8" is padded to "2016-08-08" so it matches the stored Date strings.
        currentDate = arrangeDate(date);
        showDate();
        dateUpdate();
    }

    /*
     * 前一天
     */
    @Override
    public void setDatePrevious() {

        // No lower bound: the user can step back any number of days.
        currentDate = Utils.getSubtractDay(currentDate);
        Slog.d("当前天 " + currentDate);
        showDate();
        dateUpdate();

    }

    /*
     * 后一天
     */
    @Override
    public void setDateNext() {
        // Moving past today only shows a prompt; the test compares the formatted date strings.
        if (currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"))) {
            Toast.makeText(UIUtils.getContext(), R.string.date_switch_day_prompt, Toast.LENGTH_SHORT).show();
        } else {
            currentDate = Utils.getAddDay(currentDate);
            showDate();
            dateUpdate();
        }
    }

    @Override
    public void dateUpdate() {//时间变化刷新数据，500ms内不重复刷新
        // Refreshes asked for within 500 ms of the previous one collapse into a single refresh run
        // once the 500 ms have passed, so the last records of a sync still reach the screen.
        refreshHandler.removeCallbacks(pendingRefresh);
        // Example: a refresh 200 ms ago posts this one for 300 ms from now; removeCallbacks above
        // drops any earlier pending post, so a burst yields one run.
        long sinceLast = System.currentTimeMillis() - lastRefreshTime;
        if (sinceLast > 500L) {
            pendingRefresh.run();
        } else {
            refreshHandler.postDelayed(pendingRefresh, 500L - sinceLast);
        }
    }

    /**
     * Bound to the main looper, so posted refreshes run on the UI thread.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable pendingRefresh = new Runnable() {
        @Override
        public void run() {
            // Stamped before the work, so the 500 ms window counts from the start of this run.
            lastRefreshTime = System.currentTimeMillis();
            getTodayGoal();
            getDeviceData();
            showData();
        }
    };

    @Override
    public void onPullDownToRefresh() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off or absent only a toast is shown and no request is queued.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {//蓝牙未开启
            Slog.d("未开启蓝牙");
            Toast.makeText(context, UIUtils.getString(R.string.pls_switch_bt_on), Toast.LENGTH_SHORT).show();
            return;
        }

        // Removing pending messages of the same code first means several pulls within one second
        // send one request.
        handler.removeMessages(deviceType);
        Message msg = new Message();
        msg.what = deviceType;
        handler.sendMessageDelayed(msg, 1000L);//1s后执行
    }

    @Override
    public boolean isConnection() {
        return getConnectionStatus(deviceType) == 1;
    }

    @Override
    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public void checkNewVersion() {
        Slog.d("固件升级检测新版本  checkNewVersion  ");
        PreferencesHelper.getInstance().setCheckBond(false);
        BLEBluetoothService.getInstance().getFirmwareInfo();
    }

    /**
     * msg.what carries the device type current at posting time. Each case asks one device family
     * to sync or reconnect; the readers pick up whatever the sync stores on the next refresh.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops any duplicate still queued for the current type.
            handler.removeMessages(deviceType);
            switch (msg.what) {
                case 0:
                    // Family 0 is reached through a system broadcast carrying a fixed byte command
                    // buffer in EXTRA_DATA.
                    Intent bandIntent = new Intent();
                    bandIntent.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    byte[] txBuffer1 = {'K', 'C', 'T', '_', 'P', 'E', 'D', 'O', 'M', 'E', 'T', 'E', 'R', ' ', 'k', 'c', 't', '_', 'p', 'e', 'd', 'o', 'm', 'e', 't', 'e', 'r', ' ', '0', ' ', '0', ' ', '5', ' ', 'G', 'E', 'T', ',', '0'};
                    bandIntent.putExtra("EXTRA_DATA", txBuffer1);
                    context.sendBroadcast(bandIntent);
                    break;
                case 1:
                    // When connected, the time, the unit setting and a history request are sent in
                    // that order.
                    if (isConnection()) {//设备已经连接
                        Slog.d("主页请求数据");
                        if (BLEBluetoothService.getInstance() != null) {
                            BLEBluetoothService.getInstance().sendTime();
                            BLEBluetoothService.getInstance().sendUnit2Device();
                            BLEBluetoothService.getInstance().getHistoryData();
                        }
                    } else {
                        Slog.d("设备未连接");
                        // No reconnect after a manual disconnect or before binding has succeeded.
                        if (preferencesHelper.isHandDisconnect() || !preferencesHelper.isBindingSuccess()) {//如果是手动断开连接
                            Slog.d("手动断开连接  isHandDisconnect  " + preferencesHelper.isHandDisconnect() + "  isbind  " + preferencesHelper.isBindingSuccess());
                        } else {
                            Slog.d("重新连接");
                            if (BLEBluetoothService.getInstance() != null) {
                                // API 21 and above reconnect through the service's scan; older
                                // versions scan through the KCT manager.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    BLEBluetoothService.getInstance().reConnectionScan(false);
                                } else {
                                    KCTBluetoothManager.getInstance().scanDevice(true);
                                }

                            }
                        }
                        Slog.d("标记重连需要数据刷新");
                        // Marked in either disconnected case, so data is refreshed once a
                        // connection returns.
                        PreferencesHelper.getInstance().setIsNeedRefresh(true);
                    }
                    break;
                case 2:
                    // Only obtains the Alpha service instance; no request is sent.
                    AlphaBleService.getInstance();
                    break;
                case 3://uet
                    UETBleService.getInstance().getHistoryData();
                    break;
                case 4://wdb
                    WDBBleService.getInstance().getTodayDate();
                    break;
                case 5:
                    if (isConnection()) {//设备已经连接
                        // Two commands in order: the MTK configuration pack, then the app state
                        // pack with value 0x01.
                        byte[] commandBuffer = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKConfig_pack();
                        MTKBluetoothManager.getInstance().sendCommand(commandBuffer);
                        byte[] contentBuffer = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKAPKState_pack(0x01);
                        MTKBluetoothManager.getInstance().sendCommand(contentBuffer);
                    } else {
                        // The reconnect presenter is created on first need and then kept for later
                        // messages; a manual disconnect suppresses the reconnect.
                        if (mtkBluetoothPresenter == null) {
                            mtkBluetoothPresenter = new MTKBluetoothPresenter();

                        }

                        if (!PreferencesHelper.getInstance().isHandDisconnect()) {
                            Slog.d("重新连接");
                            mtkBluetoothPresenter.reConnectionScan();
                        }
                    }
                    break;
                case 6:
                    ZHECGBluetoothService.getInstance().syncTime();
                    break;
                case 7:
                    Log.d(TAG, "todayQuery:  下拉请求 ");
                    CRREPABluetoothService.getInstance().todayQuery();
                    break;
                case 8:
                    FitCloudBluetoothService.getInstance().todayQuery();
                    break;
            }
            // Returning false lets the handler's own handleMessage run as well, per the
            // Handler.Callback contract.
            return false;
        }
    });

    /**
     * 检测设备连接状态
     *
     * @return 1：连接    0:断开
     */
    int getConnectionStatus(int device) {
        // Each family reports a connected state with its own code: 3 for the KCT manager, 2 for
        // Alpha and WDB, 1 for UET; families 0, 5 and 6 to 8 report a boolean. A UET exception
        // counts as disconnected, and unknown types give 0.
        int status = 0;
        switch (device) {
            case 0:
                status = WearableManager.getInstance().isAvailable() == true ? 1 : 0;
                return status;
            case 1:
                if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                    status = 1;
                }
                break;
            case 2:
                if (AlphaBleService.getInstance().getConnectState() == 2) {
                    status = 1;
                }
                break;
            case 3:
                try {
                    if (UETBleService.getInstance().getConnectState() == 1) {
                        status = 1;
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;
            case 4:
                if (WDBBluetoothManager.getInstance().getConnectState() == 2) {
                    status = 1;
                }
                break;
            case 5:
                status = WearableManager.getInstance().isAvailable() == true ? 1 : 0;
                return status;
            case 6:
                status = ZHECGBluetoothService.getInstance().getBleConnectState() == true ? 1 : 0;
                break;
            case 7:
                status = CRREPABluetoothService.getInstance().getBleConnectState() == true ? 1 : 0;
                break;
            case 8:
                status = FitCloudBluetoothService.getInstance().getBleConnectState() == true ? 1 : 0;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * 从字符串中删除指定的字符
     *
     * @param str
     * @param ch
     * @return
     */
    String deleteCharInString(String str, char ch) {
        // Removes every occurrence of ch, so "1-7-0" with '-' becomes "170"; an empty string gives
        // an empty string and null throws.
        String outputStr = "";
        int i, len = str.length();
        char elemCh;
        for (i = 0; i < len; i++) {
            elemCh = str.charAt(i);
            if (elemCh != ch) {
                outputStr += str.charAt(i);
            }
        }

        return outputStr;
    }

    /**
     * 解析睡眠时间
     *
     * @param time 11:10  转分钟   670
     * @return 时间（单位：分钟）
     */
    private int resolveSleepTimes(String time) {
        try {
            // Only the first two ':' fields are used, so "14:05:30" also gives 845; spaces around
            // each part are trimmed.
            String[] timearr = time.split(":");
            String hour = timearr[0].trim();
            String min = timearr[1].trim();
            return Integer.valueOf(hour) * 60 + Integer.valueOf(min);

        } catch (NumberFormatException e) {
            // Non-numeric parts are rethrown as IllegalArgumentException without a message; a
            // string without ':' throws ArrayIndexOutOfBoundsException instead.
            throw new IllegalArgumentException();
        }
    }

    /**
     * 校对日期格式，若日期逢个位，前面加0
     *
     * @param date
     * @return 2016-8-08  -->2016-08-08
     */
    private String arrangeDate(String date) {
        // Needs at least three '-' separated parts; the year is kept as written and only one-digit
        // month and day gain a leading zero.
        String[] str = date.split("-");
        String dataYear = str[0];

        String dataMonth = str[1];
        String day = str[2];

        if (dataMonth.length() == 1) {
            dataMonth = "0" + dataMonth;
        }

        if (day.length() == 1) {
            day = "0" + day;
        }

        return dataYear + "-" + dataMonth + "-" + day;
    }

    public void getTodaySleep() {
        // Address choice mirrors resumeStart; with no stored address for the other families the
        // method returns and the sleep fields keep their previous values.
        if (deviceType == 0 || deviceType == 5) {
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        } else {
            if (preferencesHelper.getDeviceAddress() != null) {
                deviceAddress = preferencesHelper.getDeviceAddress();
            } else {
                return;
            }
        }

        // Device type decides first; families 0, 2, 5 and any unlisted type fall through to the
        // firmware version, where exactly 2.02 picks the 2503 reader, below 1.1 the C reader and
        // anything else the D reader.
        if (deviceType == 8) {
            getFitcSleepData();
        } else if (deviceType == 1) {
            getSleepDayDataBLE();
        } else if (deviceType == 6) {
            getZHECGSleepData();
            //zh_ecg
        } else if (deviceType == 7) {
            getCRREPASleepData();
        } else if (deviceType == 3) {
            getSleepDayDataUET();
        } else if (deviceType == 4) {
            getSleepDayDataWDB();
        } else if (version == 2.02f) {
            get2503SleepData();
        } else if (version < 1.1f) {// 根据设备版本号使用不同数据库操作
            getSleepDayDataC();
        } else {
            getSleepDayDataD();
        }
    }

    private void getFitcSleepData() {
        // Summary rows of the day are summed; their values go through secToTime and so are taken
        // as seconds, and the sober sum goes into wakeUpTime until segment rows replace it below.
        List<FitCloudSleep> list = DBHelper.getInstance(context).getFitCloudSleepDao().queryBuilder()
                .where(FitCloudSleepDao.Properties.Mid.eq(mid))
                .where(FitCloudSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSleepDao.Properties.Date.eq(currentDate))
                .where(FitCloudSleepDao.Properties.Subsection.eq(false))
                .build()
                .list();
        Slog.d("查询总睡眠数据  list " + list.size() + " deviceAddress  " + deviceAddress + "  currentDate " + currentDate + "  mid " + mid);
        if (list != null && list.size() > 0) {
            int deepSum = 0;
            int lightSum = 0;
            int soberSum = 0;
            for (int i = 0; i < list.size(); i++) {
                FitCloudSleep fitCloudSleep = list.get(i);
                deepSum += fitCloudSleep.getDeep();
                lightSum += fitCloudSleep.getLight();
                soberSum += fitCloudSleep.getSober();
            }
            currentTotalTimes = deepSum + lightSum;
            lightTimes = DateTools.secToTime(lightSum).replace(":", str_h);
            deepTimes = DateTools.secToTime(deepSum).replace(":", str_h);
            wakeUpTime = DateTools.secToTime(soberSum).replace(":", str_h);
            totalTimes = DateTools.secToTime(currentTotalTimes).replace(":", str_h);
        } else {
            lightTimes = "0" + str_h + "0";
            deepTimes = "0" + str_h + "0";
            totalTimes = "0 " + str_h + " 0 ";
            wakeUpTime = "0" + str_h + "0";
        }

        // Segment rows: the previous day's hours 20 to 24, then today's hours 0 to 9; bed time
        // comes from the first and wake time from the last.
        List<FitCloudSleep> list2 = new ArrayList<>();
        list2.addAll(DBHelper.getInstance(context).getFitCloudSleepDao().queryBuilder()
                .where(FitCloudSleepDao.Properties.Mid.eq(mid))
                .where(FitCloudSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(FitCloudSleepDao.Properties.DateHour.between(20, 24))
                .where(FitCloudSleepDao.Properties.Subsection.eq(true))
                .build()
                .list());

        List<FitCloudSleep> wakelist = DBHelper.getInstance(context).getFitCloudSleepDao().queryBuilder()
                .where(FitCloudSleepDao.Properties.Mid.eq(mid))
                .where(FitCloudSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSleepDao.Properties.Date.eq(currentDate))
                .where(FitCloudSleepDao.Properties.DateHour.between(0, 9))
                .where(FitCloudSleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        list2.addAll(wakelist);
        Slog.d("查询分段睡眠数据  wakelist " + wakelist.size());
        if (list2.size() > 0) {
            FitCloudSleep firstFitCloudSleep = list2.get(0);
            FitCloudSleep lastFitCloudSleep = list2.get(list2.size() - 1);
            String bedTimeH = "";
            String bedTimeM = "";
            String wakeTimeH = "";
            String wakeTimeM = "";
            if (firstFitCloudSleep.getDateHour() > 10) {
                bedTimeH = bedTimeH + firstFitCloudSleep.getDateHour();
            } else {
                bedTimeH = "0" + firstFitCloudSleep.getDateHour();
            }

            if (firstFitCloudSleep.getDateMin() > 10) {
                bedTimeM = bedTimeM + firstFitCloudSleep.getDateMin();
            } else {
                bedTimeM = "0" + firstFitCloudSleep.getDateMin();
            }

            if (lastFitCloudSleep.getDateHour() > 10) {
                wakeTimeH = wakeTimeH + lastFitCloudSleep.getDateHour();
            } else {
                wakeTimeH = "0" + lastFitCloudSleep.getDateHour();
            }

            if (lastFitCloudSleep.getDateMin() > 10) {
                wakeTimeM = wakeTimeM + lastFitCloudSleep.getDateMin();
            } else {
                wakeTimeM = "0" + lastFitCloudSleep.getDateMin();
            }

            bedTiem = bedTimeH + str_h + bedTimeM;
            wakeUpTime = wakeTimeH + str_h + wakeTimeM;
            awakeTime = 0;
            firstTime = -1;
            // Mode 3 records open an awake gap that the next record of another mode closes.
            // Example: 02:10 mode 3 then 02:35 mode 2 adds 155 - 130 = 25 minutes; a closing time
            // not later than the opening one adds nothing, so gaps across midnight are not
            // counted.
            for (int i = 0; i < list2.size(); i++) {
                FitCloudSleep sleep = list2.get(i);
                if (sleep.getSleepMode() == 3) {
                    firstTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                } else {
                    lastTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                    if (firstTime != -1) {
                        if (lastTime > firstTime) {
                            awakeTime += (lastTime - firstTime);
                        }
                        firstTime = -1;
                    }
                }
            }
            // awakeTime holds minutes; secToTime takes seconds.
            awakeTimeStr = DateTools.secToTime(awakeTime * 60).replace(":", str_h);
            setSleepChartDataFitC(list2);
        } else {
            bedTiem = "0" + str_h + "0";
            wakeUpTime = "0" + str_h + "0";
            awakeTimeStr = "0" + str_h + "0";
        }
    }

    private void getCRREPASleepData() {
        // The day's summary row gives light and deep minutes, whose sum is the total the chart
        // uses.
        List<CRREPASleep> list1 = DBHelper.getInstance(context).getCRREPASleepDao()
                .queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASleepDao.Properties.Date.eq(currentDate))
                .where(CRREPASleepDao.Properties.Subsection.eq(false))
                .limit(1).build().list();

        if (list1 != null && list1.size() == 1) {
            CRREPASleep crrepaSleep = list1.get(0);
            int lightSum = crrepaSleep.getLight();
            int deepSum = crrepaSleep.getDeep();
            currentTotalTimes = deepSum + lightSum;
            lightTimes = (lightSum / 60) + str_h + (lightSum % 60);
            deepTimes = (deepSum / 60) + str_h + (deepSum % 60);
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " ";
        } else {
            lightTimes = "0" + str_h + "0";
            deepTimes = "0" + str_h + "0";
            totalTimes = "0 " + str_h + " 0 ";
        }

        // Same night window as the FitCloud reader: the previous day's hours 20 to 24, then
        // today's 0 to 9.
        List<CRREPASleep> list2 = new ArrayList<>();
        list2.addAll(DBHelper.getInstance(context).getCRREPASleepDao().queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(CRREPASleepDao.Properties.DateHour.between(20, 24))
                .where(CRREPASleepDao.Properties.Subsection.eq(true))
                .build().list());

        list2.addAll(DBHelper.getInstance(context).getCRREPASleepDao().queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASleepDao.Properties.Date.eq(currentDate))
                .where(CRREPASleepDao.Properties.DateHour.between(0, 9))
                .where(CRREPASleepDao.Properties.Subsection.eq(true))
                .build().list());
        if (list2.size() > 0) {
            CRREPASleep firstCRREPASleep = list2.get(0);
            CRREPASleep lastCRREPASleep = list2.get(list2.size() - 1);
            String bedTimeH = "";
            String bedTimeM = "";
            String wakeTimeH = "";
            String wakeTimeM = "";
            if (firstCRREPASleep.getDateHour() > 10) {
                bedTimeH = bedTimeH + firstCRREPASleep.getDateHour();
            } else {
                bedTimeH = "0" + firstCRREPASleep.getDateHour();
            }

            if (firstCRREPASleep.getDateMin() > 10) {
                bedTimeM = bedTimeM + firstCRREPASleep.getDateMin();
            } else {
                bedTimeM = "0" + firstCRREPASleep.getDateMin();
            }

            if (lastCRREPASleep.getDateHour() > 10) {
                wakeTimeH = wakeTimeH + lastCRREPASleep.getDateHour();
            } else {
                wakeTimeH = "0" + lastCRREPASleep.getDateHour();
            }

            if (lastCRREPASleep.getDateMin() > 10) {
                wakeTimeM = wakeTimeM + lastCRREPASleep.getDateMin();
            } else {
                wakeTimeM = "0" + lastCRREPASleep.getDateMin();
            }

            bedTiem = bedTimeH + str_h + bedTimeM;
            wakeUpTime = wakeTimeH + str_h + wakeTimeM;
            awakeTime = 0;
            firstTime = -1;
            // Here mode 0 opens an awake gap; the rest of the loop matches the FitCloud version.
            for (int i = 0; i < list2.size(); i++) {
                CRREPASleep sleep = list2.get(i);
                if (sleep.getSleepModel() == 0) {
                    firstTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                } else {
                    lastTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                    if (firstTime != -1) {
                        if (lastTime > firstTime) {
                            awakeTime += (lastTime - firstTime);
                        }
                        firstTime = -1;
                    }
                }
            }
            awakeTimeStr = (awakeTime / 60) + str_h + (awakeTime % 60);
            setSleepChartDataCRREPA(list2);
        } else {
            bedTiem = "0" + str_h + "0";
            wakeUpTime = "0" + str_h + "0";
            awakeTimeStr = "0" + str_h + "0";
        }
    }

    private void getZHECGSleepData() {
        // Only the first summary row is used; the total comes from the row's own total field, not
        // from light plus deep.
        List<ZHECGSleep> list = DBHelper.getInstance(context).getZHECGSleepDao().queryBuilder()
                .where(ZHECGSleepDao.Properties.Mid.eq(mid))
                .where(ZHECGSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGSleepDao.Properties.Date.eq(currentDate))
                .where(ZHECGSleepDao.Properties.Subsection.eq(false))
                .build().list();
        if (list != null && list.size() > 0) {
            ZHECGSleep zhecgSleep = list.get(0);
            currentTotalTimes = zhecgSleep.getTotalSleepTime();
            int lightSum = zhecgSleep.getLight();
            int deepSum = zhecgSleep.getDeep();
            int soberSum = zhecgSleep.getSober();
            lightTimes = (lightSum / 60) + str_h + (lightSum % 60);
            deepTimes = (deepSum / 60) + str_h + (deepSum % 60);
            awakeTimeStr = (soberSum / 60) + str_h + (soberSum % 60);
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " ";
            setSleepChartDataZHECG(zhecgSleep);
        } else {
            lightTimes = "0" + str_h + "0";
            deepTimes = "0" + str_h + "0";
            awakeTimeStr = "0" + str_h + "0";
            totalTimes = "0 " + str_h + " 0 ";
        }
    }

    private void setSleepChartDataZHECG(ZHECGSleep zhecgSleep) {
        String sleepList = zhecgSleep.getSleepList();
        // The segment string is split on '|' into entries of the form mode@H:M. Modes "1" and "2"
        // both count as light, "3" as deep and anything else as awake. Example:
        // "1@23:10|3@23:50|0@06:30" gives 40 light minutes and, after 390 is raised to 1830, 400
        // deep minutes; the last entry only ends the one before it.
        String[] list = sleepList.split("[|]");
        List<BLESleep> listSleeps = new ArrayList<>();
        BLESleep bleSleep;
        int sleepMode;
        String[] mode_time;
        for (String mode : list) {
            bleSleep = new BLESleep();
            mode_time = mode.split("[@]");
            String mode_str = mode_time[0];
            switch (mode_str) {
                case "1":
                    sleepMode = 1;
                    break;
                case "2":
                    sleepMode = 1;
                    break;
                case "3":
                    sleepMode = 2;
                    break;
                default:
                    sleepMode = 0;
                    break;
            }
            // An entry without '@' or ':' throws ArrayIndexOutOfBoundsException, and a non-numeric
            // time throws NumberFormatException.
            String[] time = mode_time[1].split("[:]");
            bleSleep.setDateHour(Integer.valueOf(time[0]));
            bleSleep.setDateMin(Integer.valueOf(time[1]));
            bleSleep.setSleepMode(sleepMode);
            listSleeps.add(bleSleep);
        }

        for (int i = 0; i < listSleeps.size(); i++) {
            BLESleep sleep = listSleeps.get(i);
            int startTime = sleep.getDateHour() * 60 + sleep.getDateMin();
            if (i != listSleeps.size() - 1) {
                BLESleep nextSleep = listSleeps.get(i + 1);
                int endTime = nextSleep.getDateHour() * 60 + nextSleep.getDateMin();
                if (startTime > endTime) {
                    endTime = endTime + DAY_TOTAL_MIN;
                }
                int total = endTime - startTime;
                SleepChart sleepchart = new SleepChart();
                sleepchart.setSleepTimes(total);
                int modeType = sleep.getSleepMode();
                switch (modeType) {
                    case 0:
                        sleepchart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepchart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepchart.setSleepStateColor(R.color.piechart_deep_color);
                        break;
                }
                mainList.add(sleepchart);
                arrSleepCharts.add(sleepchart);
            }
        }
        //增加 睡眠数据空缺部分为无数据时的数据
        SleepChart nullSleepChart = new SleepChart();
        nullSleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        nullSleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(nullSleepChart);
    }


    private void getSleepDayDataBLE() {
        // Both queries use the previous day's date, so today's screen shows the night recorded
        // under yesterday.
        List<BLESleep> list = DBHelper.getInstance(context).getBleSleepDao().queryBuilder()
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(deviceAddress))
                .where(BLESleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(BLESleepDao.Properties.Subsection.eq(false))
                .limit(1).build().list();
        if (list != null && list.size() == 1) {
            BLESleep bleSleep = list.get(0);
            int lightSum = bleSleep.getLight();
            int deepSum = bleSleep.getDeep();
            currentTotalTimes = deepSum + lightSum;
            lightTimes = (lightSum / 60) + str_h + (lightSum % 60);
            deepTimes = (deepSum / 60) + str_h + (deepSum % 60);
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " ";
        } else {
            lightTimes = "0" + str_h + "0";
            deepTimes = "0" + str_h + "0";
            totalTimes = "0 " + str_h + " 0 ";
        }
        List<BLESleep> list2 = DBHelper.getInstance(context).getBleSleepDao().queryBuilder()
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(deviceAddress))
                .where(BLESleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(BLESleepDao.Properties.Subsection.eq(true))
                .build().list();
        if (list2 != null && list2.size() > 0) {
            BLESleep firstBleSleep = list2.get(0);
            BLESleep lastBleSleep = list2.get(list2.size() - 1);
            String bedTimeH = "";
            String bedTimeM = "";
            String wakeTimeH = "";
            String wakeTimeM = "";
            if (firstBleSleep.getDateHour() > 10) {
                bedTimeH = bedTimeH + firstBleSleep.getDateHour();
            } else {
                bedTimeH = "0" + firstBleSleep.getDateHour();
            }

            if (firstBleSleep.getDateMin() > 10) {
                bedTimeM = bedTimeM + firstBleSleep.getDateMin();
            } else {
                bedTimeM = "0" + firstBleSleep.getDateMin();
            }

            if (lastBleSleep.getDateHour() > 10) {
                wakeTimeH = wakeTimeH + lastBleSleep.getDateHour();
            } else {
                wakeTimeH = "0" + lastBleSleep.getDateHour();
            }

            if (lastBleSleep.getDateMin() > 10) {
                wakeTimeM = wakeTimeM + lastBleSleep.getDateMin();
            } else {
                wakeTimeM = "0" + lastBleSleep.getDateMin();
            }

            bedTiem = bedTimeH + str_h + bedTimeM;
            wakeUpTime = wakeTimeH + str_h + wakeTimeM;
            awakeTime = 0;
            firstTime = -1;
            for (int i = 0; i < list2.size(); i++) {
                BLESleep sleep = list2.get(i);
                // Mode 0 opens an awake gap, as in the CRREPA reader.
                if (sleep.getSleepMode() == 0) {
                    firstTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                } else {
                    lastTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                    if (firstTime != -1) {
                        if (lastTime > firstTime) {
                            awakeTime += (lastTime - firstTime);
                        }
                        firstTime = -1;
                    }
                }
            }
            awakeTimeStr = (awakeTime / 60) + str_h + (awakeTime % 60);
            if (list2 != null) {
                setSleepChartDataBLE(list2);
            } else {
                bedTiem = "0" + str_h + "0";
                wakeUpTime = "0" + str_h + "0";
                awakeTimeStr = "0" + str_h + "0";
            }
        } else {
            bedTiem = "0" + str_h + "0";
            wakeUpTime = "0" + str_h + "0";
            awakeTimeStr = "0" + str_h + "0";
        }
    }


    private void getSleepDayDataD() {
        // The D tables store light and deep as "H:M" strings, which are turned into minutes before
        // formatting.
        List<Sleep> list = DBHelper.getInstance(context).getSleepDao().queryBuilder()
                .where(SleepDao.Properties.Mid.eq(mid))
                .where(SleepDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepDao.Properties.Date.eq(currentDate))
                .where(SleepDao.Properties.Subsection.eq(false))
                .limit(1).build().list();
        if (list != null && list.size() == 1) {
            Sleep sleep = list.get(0);
            String light = sleep.getLight();
            String deep = sleep.getDeep();
            int lightTime = resolveSleepTimes(light);
            int deepTime = resolveSleepTimes(deep);
            currentTotalTimes = deepTime + lightTime;
            lightTimes = (lightTime / 60) + str_h + (lightTime % 60);
            deepTimes = (deepTime / 60) + str_h + (deepTime % 60);
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " ";
        } else {
            lightTimes = "0" + str_h + "0";
            deepTimes = "0" + str_h + "0";
            totalTimes = "0 " + str_h + " 0 ";
        }

        // Segment rows of today only, in database order.
        List<Sleep> list2 = DBHelper.getInstance(context).getSleepDao().queryBuilder()
                .where(SleepDao.Properties.Mid.eq(mid))
                .where(SleepDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepDao.Properties.Date.eq(currentDate))
                .where(SleepDao.Properties.Subsection.eq(true))
                .build().list();
        if (list2 != null && list2.size() > 0) {
            awakeTime = 0;
            firstTime = -1;
            for (int i = 0; i < list2.size(); i++) {
                Sleep sleep = list2.get(i);
                int mode = sleep.getMode();
                if (mode != 0) {
                    if (UtilTools.isNullOrEmpty(bedTiem)) {
                        String bedTimeH = "" + sleep.getDateHour();
                        String bedTimeM = "";
                        if (sleep.getDateMin() > 10) {
                            bedTimeM = bedTimeM + sleep.getDateMin();
                        } else {
                            bedTimeM = "0" + sleep.getDateMin();
                        }
                        bedTiem = bedTimeH + str_h + bedTimeM;
                    }
                }
                // Wake time comes from the last segment row; only the minutes get padding.
                if (i == list2.size() - 1) {
                    String wakeTimeH = "" + sleep.getDateHour();
                    String wakeTimeM = "";
                    if (sleep.getDateMin() > 10) {
                        wakeTimeM = wakeTimeM + sleep.getDateMin();
                    } else {
                        wakeTimeM = "0" + sleep.getDateMin();
                    }
                    wakeUpTime = wakeTimeH + str_h + wakeTimeM;
                }
                // Mode 0 opens an awake gap and the next non-zero record closes it, adding the
                // difference between the two minutes of day.
                if (mode == 0) {
                    firstTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                } else {
                    lastTime = sleep.getDateHour() * 60 + sleep.getDateMin();
                    if (firstTime != -1) {
                        awakeTime += (lastTime - firstTime);
                        firstTime = -1;
                    }
                }
            }
            awakeTimeStr = (awakeTime / 60) + str_h + (awakeTime % 60);
            setSleepChartDataD(list2);
        } else {
            bedTiem = "0" + str_h + "0";
            wakeUpTime = "0" + str_h + "0";
            awakeTimeStr = "0" + str_h + "0";
        }

    }

    /**
     * Builds segments like setSleepChartDataD but fills only mainList, adds no no-data slice and
     * applies no midnight adjustment.
     */
    private void setmainSleep2502D(List<Sleep> listSleeps) {
        for (int i = 0; i < listSleeps.size(); i++) {
            Sleep sleep = listSleeps.get(i);
            int startTime = sleep.getDateHour() * 60 + sleep.getDateMin();
            if (i != listSleeps.size() - 1) {
                Sleep nextSleep = listSleeps.get(i + 1);
                int endTime = nextSleep.getDateHour() * 60 + nextSleep.getDateMin();

                int total = endTime - startTime;
                SleepChart sleepchart = new SleepChart();
                sleepchart.setSleepTimes(total);
                int modeType = sleep.getMode();
                switch (modeType) {
                    case 0:
                        sleepchart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepchart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepchart.setSleepStateColor(R.color.piechart_deep_color);
                        break;
                }
                mainList.add(sleepchart);
            }
        }
    }

    private void getSleepDayDataC() {
        List<SleepC> list = DBHelper.getInstance(context).getSleepCDao().queryBuilder()
                .where(SleepCDao.Properties.Mid.eq(mid))
                .where(SleepCDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepCDao.Properties.Date.eq(currentDate))
                .where(SleepCDao.Properties.Subsection.eq(false))
                .build().list();
        if (list != null && list.size() != 0) {
            int lightSum = 0;
            int deepSum = 0;
            int totalSum = 0;
            int soberSum = 0;
            for (int i = 0; i < list.size(); i++) {
                SleepC sc = list.get(i);
                int time = sc.getTime();
                int q = sc.getQuality();
                // Quality 1 is light, 2 deep and 0 awake, while the total also counts any other
                // quality. Each sum is divided by 60 before formatting, so a light sum of 5400
                // gives 90 and shows as "1" + str_h + "30".
                switch (q) {
                    case 1:
                        lightSum += time;
                        break;
                    case 2:
                        deepSum += time;
                        break;
                    case 0:
                        soberSum += time;
                        break;
                }
                totalSum += time;
            }
            currentLightTimes = lightSum / 60;
            currentDeepTimes = deepSum / 60;
            currentTotalTimes = totalSum / 60;
            currentAwakeTime = soberSum / 60;
            setSleepChartDataC(currentLightTimes, currentDeepTimes);


            lightTimes = (currentLightTimes / 60) + str_h + (currentLightTimes % 60);
            deepTimes = (currentDeepTimes / 60) + str_h + (currentDeepTimes % 60);
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " ";
            awakeTimeStr = (currentAwakeTime / 60) + str_h + (currentAwakeTime % 60);
        } else {
            currentLightTimes = 0;
            currentDeepTimes = 0;
            currentTotalTimes = 0;
            lightTimes = "0" + str_h + "0";
            deepTimes = "0" + str_h + "0";
            totalTimes = "0 " + str_h + " 0 ";
            awakeTimeStr = "0" + str_h + "0";
        }
    }


    private void setSleepChartDataC(int lightTime, int deepTime) {
        // Two slices, light then deep, with no slice for the rest of the day.
        SleepChart sleepchartLight = new SleepChart();
        SleepChart sleepchartDeep = new SleepChart();
        sleepchartLight.setSleepTimes(lightTime);
        sleepchartLight.setSleepStateColor(R.color.piechart_light_color);
        sleepchartDeep.setSleepTimes(deepTime);
        sleepchartDeep.setSleepStateColor(R.color.piechart_deep_color);
        mainList.add(sleepchartLight);
        mainList.add(sleepchartDeep);
        arrSleepCharts.add(sleepchartLight);
        arrSleepCharts.add(sleepchartDeep);
    }

    private void setSleepChartDataD(List<Sleep> listSleeps) {
        // Segments between consecutive records with the midnight adjustment, colored by each
        // record's mode, followed by a no-data slice.
        for (int i = 0; i < listSleeps.size(); i++) {
            Sleep sleep = listSleeps.get(i);
            int startTime = sleep.getDateHour() * 60 + sleep.getDateMin();
            if (i != listSleeps.size() - 1) {
                Sleep nextSleep = listSleeps.get(i + 1);
                int endTime = nextSleep.getDateHour() * 60 + nextSleep.getDateMin();
                if (startTime > endTime) {
                    endTime = endTime + DAY_TOTAL_MIN;
                }
                int total = endTime - startTime;
                SleepChart sleepchart = new SleepChart();
                sleepchart.setSleepTimes(total);
                int modeType = sleep.getMode();
                switch (modeType) {
                    case 0:
                        sleepchart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepchart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepchart.setSleepStateColor(R.color.piechart_deep_color);
                        break;
                }
                mainList.add(sleepchart);
                arrSleepCharts.add(sleepchart);
            }
        }

        //增加 睡眠数据空缺部分为无数据时的数据
        SleepChart nullSleepChart = new SleepChart();
        nullSleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        nullSleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(nullSleepChart);
    }

    private void setSleepChartDataBLE(List<BLESleep> listSleeps) {
        for (int i = 0; i < listSleeps.size(); i++) {
            BLESleep sleep = listSleeps.get(i);
            int startTime = sleep.getDateHour() * 60 + sleep.getDateMin();
            if (i != listSleeps.size() - 1) {
                BLESleep nextSleep = listSleeps.get(i + 1);
                int endTime = nextSleep.getDateHour() * 60 + nextSleep.getDateMin();
                if (startTime > endTime) {
                    endTime = endTime + DAY_TOTAL_MIN;
                }
                int total = endTime - startTime;
                SleepChart sleepchart = new SleepChart();
                sleepchart.setSleepTimes(total);
                int modeType = sleep.getSleepMode();
                switch (modeType) {
                    case 0:
                        sleepchart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepchart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepchart.setSleepStateColor(R.color.piechart_deep_color);
                        break;
                }

                // The null check sits inside the loop, so a missing list ends the method before
                // the no-data slice is added.
                if (mainList == null || arrSleepCharts == null) {
                    return;
                }
                mainList.add(sleepchart);
                arrSleepCharts.add(sleepchart);
            }
        }

        //增加 睡眠数据空缺部分为无数据时的数据
        SleepChart nullSleepChart = new SleepChart();
        nullSleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        nullSleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(nullSleepChart);
    }

    private void setSleepChartDataCRREPA(List<CRREPASleep> listSleeps) {
        // Same segment scheme as the BLE builder, keyed on getSleepModel.
        for (int i = 0; i < listSleeps.size(); i++) {
            CRREPASleep sleep = listSleeps.get(i);
            int startTime = sleep.getDateHour() * 60 + sleep.getDateMin();
            if (i != listSleeps.size() - 1) {
                CRREPASleep nextSleep = listSleeps.get(i + 1);
                int endTime = nextSleep.getDateHour() * 60 + nextSleep.getDateMin();
                if (startTime > endTime) {
                    endTime = endTime + DAY_TOTAL_MIN;
                }
                int total = endTime - startTime;
                SleepChart sleepchart = new SleepChart();
                sleepchart.setSleepTimes(total);
                int modeType = sleep.getSleepModel();
                switch (modeType) {
                    case 0:
                        sleepchart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepchart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepchart.setSleepStateColor(R.color.piechart_deep_color);
                        break;
                }
                mainList.add(sleepchart);
                arrSleepCharts.add(sleepchart);
            }
        }

        //增加 睡眠数据空缺部分为无数据时的数据
        SleepChart nullSleepChart = new SleepChart();
        nullSleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        nullSleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(nullSleepChart);
    }

    private void setSleepChartDataFitC(List<FitCloudSleep> chartDatum) {
        for (int i = 0; i < chartDatum.size(); i++) {
            FitCloudSleep sleep = chartDatum.get(i);
            int startTime = sleep.getDateHour() * 60 + sleep.getDateMin();
            if (i != chartDatum.size() - 1) {
                FitCloudSleep nextSleep = chartDatum.get(i + 1);
                int endTime = nextSleep.getDateHour() * 60 + nextSleep.getDateMin();
                if (startTime > endTime) {
                    endTime = endTime + DAY_TOTAL_MIN;
                }
                int total = endTime - startTime;
                SleepChart sleepchart = new SleepChart();
                sleepchart.setSleepTimes(total);
                // The color codes differ from the other builders: 1 is deep and 2 is light. Mode 3
                // skips the segment through continue, so awake spans are not drawn, and any other
                // mode adds a segment with no color set.
                int modeType = sleep.getSleepMode();
                switch (modeType) {
                    case 1:
                        sleepchart.setSleepStateColor(R.color.piechart_deep_color);
                        break;
                    case 2:
                        sleepchart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 3:
                        continue;
                }
                mainList.add(sleepchart);
                arrSleepCharts.add(sleepchart);
            }
        }

        //增加 睡眠数据空缺部分为无数据时的数据
        SleepChart nullSleepChart = new SleepChart();
        nullSleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        nullSleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(nullSleepChart);
    }


    //  根据wdb类型手环数据 更新 手环页面
    public void getWdbAllSportData() {
        // Each WDB sport row of the day for bleAddress becomes a type 0 card, newest first.
        Log.d(TAG, "dateUpdate:  刷新运动数据   getWdbAllSportData");
        List<WdbSport> myList = DBHelper.getInstance(context).getWdbSportDao().queryBuilder()
                .where(WdbSportDao.Properties.BleMac.eq(bleAddress))
                .where(WdbSportDao.Properties.Date.eq(currentDate))
                .orderDesc(WdbSportDao.Properties.Id)
                .build().list();

        if (myList != null && myList.size() != 0) {
            for (int i = 0; i < myList.size(); i++) {
                TodayData todayData = new TodayData();
                todayData.setTodayType(0);
                todayData.setDeviceType(deviceType);
                todayData.setWdbSport(myList.get(i));
                todayData.setTodayDate(currentDate);
                todayList.add(todayData);
            }
        }
    }


    //-----------------------天气同步-----------------
    public void synchWeather() {
        Slog.d("同步天气数据");
        // Location is stored as "lat,lon"; split on ',' it feeds the by-location requests when
        // both parts are non-empty.
        String latlongStr = PreferencesHelper.getInstance().getLocation();

        String cityId = PreferencesHelper.getInstance().getWeatherCityId();
        String[] latlong = latlongStr.split("[,]");

        //上次请求时间（秒）
        long reCurrentTime = PreferencesHelper.getInstance().getWeatherSyncTime();
        long reTodayTimeHis = PreferencesHelper.getInstance().getWeatherSyncTimeHis();

        //天气数据请求屏蔽时间（小时）
        Float shieldingtime = PreferencesHelper.getInstance().getWeatherShieldingTime();
        Float shieldingtimeis = PreferencesHelper.getInstance().getWeatherShieldingTimeHistory();

        // Stored sync times are in seconds, so now is converted too. Example: a 2-hour interval is
        // 7200 s, and a sync 3000 s ago replays cached data instead of requesting.
        long nowtimedb = System.currentTimeMillis() / 1000;
        //现在时间减去请求时间，要小于设置的时间。
        if (nowtimedb - reCurrentTime < shieldingtime * 60 * 60) {//当前天气屏蔽
            //屏蔽请求天气数据
            Slog.d("不请求数据下发天气");
            List<LocalWeather> localWeatherList = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                    .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                    .orderDesc(LocalWeatherDao.Properties.Id)
                    .build()
                    .list();
            // On the cached path the newest of today's rows gives the city, current temperature
            // and code, while max and min are taken over every row of today, whatever its city or
            // forecast flag; nothing is sent if today has no row.
            if (localWeatherList != null && localWeatherList.size() > 0) {
                LocalWeather localWeather = localWeatherList.get(0);
                double maxTemp = localWeather.getMaxTemp();
                double minTemp = localWeather.getMinTemp();
                for (LocalWeather localWeathertemp : localWeatherList) {
                    if (localWeathertemp.getMaxTemp() >= maxTemp) {
                        maxTemp = localWeathertemp.getMaxTemp();
                    }
                    if (localWeathertemp.getMinTemp() <= minTemp){
                        minTemp =localWeathertemp.getMinTemp();
                    }
                }
                Utils.SendWeather2Device(localWeather.getCityName(), localWeather.getCurrTemp(), maxTemp, minTemp, localWeather.getWeatherCode());
            }
        } else {
            Slog.d("请求数据下发天气");
            requestWeatherData(cityId, latlong);
        }


        // The forecast has its own timestamp and interval.
        if (nowtimedb - reTodayTimeHis > shieldingtimeis * 60 * 60) {
            Slog.d("请求未来天气 ");
            requestWeatherDataHis(cityId, latlong);
        }
    }

    /**
     * One counter is shared by all four weather requests. It limits the 429 retries and is reset
     * on every error and on every answer that is not a 429.
     */
    int count = 0;
    /**
     * Built once per presenter from BaseUrl as it stood at construction; all four requests below
     * share the service.
     */
    final Retrofit retrofit = Utils.getRetorfit(true, BaseUrl);

    final WeatherService weatherService = retrofit.create(WeatherService.class);

    private void requestWeatherDataHis(String cityId, String[] latlong) {

        // Coordinates win when both parts are non-empty; otherwise the stored city id is used.
        if (latlong.length > 1 && (!latlong[0].equals("") && !latlong[1].equals(""))) {//纬度经度不为空,根据经纬度获取天气
            requestWeatherHisByLocation(weatherService, latlong[0], latlong[1]);
        } else {//根据城市ID查询天气
            requestWeatherHisById(weatherService, cityId);
        }

    }

    private void requestWeatherData(String cityId, String[] latlong) {
        if (latlong.length > 1 && (!latlong[0].equals("") && !latlong[1].equals(""))) {//纬度经度不为空,根据经纬度获取天气
            requestWeatherByLocation(weatherService, latlong[0], latlong[1]);
        } else {//根据城市ID查询天气
            requestWeatherById(weatherService, cityId);
        }
    }

    //根据经纬度请求天气数据
    private void requestWeatherByLocation(WeatherService weatherService, String lat, String lon) {
        // Current weather in metric units; Rx runs the call on the io scheduler and delivers
        // results on the main thread.
        weatherService.getWeatherForGps(lat, lon, OsportApplication.getWeatherKey(), "metric", "zh_cn")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherEntity>() {
                    @Override
                    public void onNext(WeatherEntity weatherEntity) {
                        count++;

                        if (weatherEntity.getCod() == 429) {//retry 说明apiKey 失效了。
                            OsportApplication.setWeatherKey();
                            if (count < 3) {
                                synchWeather();
                            } else {
                                onError(new Throwable("Key blocked, invalid retry !! "));
                            }
                            return;
                        }
                        count = 0;
                        int weatherCode = weatherEntity.getWeather().get(0).getId();

                        double currTemp = weatherEntity.getMain().getTemp();
                        double maxTemp = weatherEntity.getMain().getTemp_max();
                        double minTemp = weatherEntity.getMain().getTemp_min();
                        List<WeatherEntity.WeatherBean> weathers = weatherEntity.getWeather();
                        WeatherEntity.CoordBean location = weatherEntity.getCoord();

                        LocalWeather localWeather = new LocalWeather();
                        localWeather.setCurrTemp(currTemp);
                        localWeather.setMaxTemp(maxTemp);
                        localWeather.setMinTemp(minTemp);
                        localWeather.setCityName(weatherEntity.getName());
                        localWeather.setCityId(weatherEntity.getId());
                        localWeather.setCountryName(weatherEntity.getSys().getCountry());
                        localWeather.setLatitude(location.getLat());
                        localWeather.setLongitude(location.getLon());
                        // Stored with the future flag false and today's date.
                        localWeather.setIsfuture(false);
                        localWeather.setWeatherCode(weatherCode);
                        if (weathers.size() > 0) {
                            localWeather.setWeatherName(weathers.get(0).getMain());
                            localWeather.setWeatherDescribe(weathers.get(0).getDescription());
                        }
                        localWeather.setDate(DateTools.currentDate());
                        Slog.d("当前天气请求返回  " + localWeather.toString());
                        DBHelper.getInstance(UIUtils.getContext()).saveLocalWeatherDao(localWeather);
                        //保存当前时间
                        PreferencesHelper.getInstance().setWeatherSyncTime(System.currentTimeMillis() / 1000);
                        //当天该城市的最大最小值
                        List<LocalWeather> localWeatherList = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                                .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                                .where(LocalWeatherDao.Properties.CityName.eq(localWeather.getCityName()))
                                .where(LocalWeatherDao.Properties.CityId.eq(localWeather.getCityId()))
                                .orderDesc(LocalWeatherDao.Properties.Id)
                                .build()
                                .list();
                        // Max and min are taken over all of today's rows for this city name and
                        // id, including the one just saved, before sending to the device.
                        if (localWeatherList != null && localWeatherList.size() > 0) {
                            LocalWeather localWeathertt = localWeatherList.get(0);
                            double maxtemp = localWeathertt.getMaxTemp();
                            double mintemp = localWeathertt.getMinTemp();
                            for (LocalWeather localWeathers : localWeatherList) {
                                if (localWeathers.getMaxTemp() >= maxtemp) {
                                    maxtemp = localWeathers.getMaxTemp();
                                }
                                if(localWeathers.getMinTemp()<=mintemp){
                                    mintemp=localWeathers.getMinTemp();
                                }
                            }
                            Utils.SendWeather2Device(localWeather.getCityName(), localWeather.getCurrTemp(), maxtemp, mintemp, localWeather.getWeatherCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        count = 0;
                        Log.d(TAG, "onError:  请求城市天气错误   " + e.toString());
                        OsportApplication.logEvent("weather", false, true);


                    }

                    @Override
                    public void onComplete() {
                        OsportApplication.logEvent("weather", true, true);

                        Slog.d("requestWeatherByLocation  请求天气 根据位置");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void requestWeatherHisByLocation(WeatherService weatherService, String lat, String lon) {
        Slog.d("根据经纬度请求天气");
        // Forecast by coordinates; each forecast entry becomes its own LocalWeather row.
        weatherService.getFutureWeatherForGps(lat, lon, OsportApplication.getWeatherKey(), "metric", "zh_cn")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherFutureEntity>() {
                    @Override
                    public void onNext(WeatherFutureEntity weatherEntity) {
                        count++;
                        // The forecast's cod is a string, so the 429 test compares text here.
                        if (weatherEntity.getCod().equals("429")) {//retry
                            OsportApplication.setWeatherKey();
                            if (count < 3) {
                                synchWeather();
                            } else {
                                onError(new Throwable("Key blocked, invalid retry !! "));
                            }
                            return;
                        }
                        count = 0;
                        WeatherFutureEntity.CityBean city = weatherEntity.getCity();
                        List<WeatherFutureEntity.ListBean> weatherList = weatherEntity.getList();
                        for (WeatherFutureEntity.ListBean forecast : weatherList) {
                            WeatherFutureEntity.ListBean.MainBean main = forecast.getMain();
                            List<WeatherFutureEntity.ListBean.WeatherBean> weatherBeanList = forecast.getWeather();
                            LocalWeather localWeather = new LocalWeather();
                            localWeather.setCurrTemp(main.getTemp());
                            localWeather.setMaxTemp(main.getTemp_max());
                            localWeather.setMinTemp(main.getTemp_min());
                            localWeather.setCountryName(city.getCountry());
                            localWeather.setCityName(city.getName());
                            localWeather.setCityId(city.getId());
                            // The city id from the answer is written to preferences for every
                            // entry, so later by-id requests use it.
                            PreferencesHelper.getInstance().setWeatherCityId(String.valueOf(city.getId()));
                            localWeather.setIsfuture(true);
                            localWeather.setLatitude(city.getCoord().getLat());
                            localWeather.setLongitude(city.getCoord().getLon());
                            //天气code
                            if (weatherBeanList.size() > 0) {
                                localWeather.setWeatherCode(weatherBeanList.get(0).getId());
                                localWeather.setWeatherName(weatherBeanList.get(0).getMain());
                                localWeather.setWeatherDescribe(weatherBeanList.get(0).getDescription());
                            }

                            String[] stringArray;
                            String subtractDay = "";
                            try {
                                // Only the date part of dt_txt is kept; if it cannot be split the
                                // row is saved with an empty date.
                                stringArray = forecast.getDt_txt().split(" ");
                                subtractDay = stringArray[0];
                            } catch (Exception e) {
                                Slog.e("weather date formart error  " + e.toString());
                            }

                            localWeather.setDate(subtractDay);
                            DBHelper.getInstance(UIUtils.getContext()).saveLocalWeatherDao(localWeather);
                        }
                        //未来数据 屏蔽时间
                        PreferencesHelper.getInstance().setWeatherSyncTimeHis(System.currentTimeMillis() / 1000);

                    }

                    @Override
                    public void onError(Throwable e) {
                        OsportApplication.logEvent("forecast", false, true);
                        count = 0;
                        Log.d(TAG, "onError:  请求城市天气错误   " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        OsportApplication.logEvent("forecast", true, true);
                        Slog.d("requestWeatherHisByLocation  请求天气 根据位置");


                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void requestWeatherById(WeatherService weatherService, String cityid) {
        // The by-id current weather request passes no language; the answer is handled as in the
        // by-location version except that the row is flagged future.
        weatherService.getWeatherForCityId(cityid, OsportApplication.getWeatherKey(), "metric")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherEntity>() {
                    @Override
                    public void onNext(WeatherEntity weatherEntity) {
                        count++;

                        if (weatherEntity.getCod() == 429) {//retry 说明apiKey 失效了。
                            OsportApplication.setWeatherKey();
                            if (count < 3) {
                                synchWeather();
                            } else {
                                onError(new Throwable("Key blocked, invalid retry !! "));
                            }
                            return;
                        }
                        count = 0;
                        int weatherCode = weatherEntity.getWeather().get(0).getId();

                        double currTemp = weatherEntity.getMain().getTemp();
                        double maxTemp = weatherEntity.getMain().getTemp_max();
                        double minTemp = weatherEntity.getMain().getTemp_min();
                        List<WeatherEntity.WeatherBean> weathers = weatherEntity.getWeather();
                        WeatherEntity.CoordBean location = weatherEntity.getCoord();
                        LocalWeather localWeather = new LocalWeather();
                        localWeather.setCurrTemp(currTemp);
                        localWeather.setIsfuture(true);
                        localWeather.setMaxTemp(maxTemp);
                        localWeather.setMinTemp(minTemp);
                        localWeather.setCityName(weatherEntity.getName());
                        localWeather.setCityId(weatherEntity.getId());
                        localWeather.setCountryName(weatherEntity.getSys().getCountry());
                        localWeather.setLatitude(location.getLat());
                        localWeather.setLongitude(location.getLon());
                        localWeather.setWeatherCode(weatherCode);
                        if (weathers.size() > 0) {
                            localWeather.setWeatherName(weathers.get(0).getMain());
                            localWeather.setWeatherDescribe(weathers.get(0).getDescription());
                        }
                        localWeather.setDate(DateTools.currentDate());
                        DBHelper.getInstance(UIUtils.getContext()).saveLocalWeatherDao(localWeather);
                        //保存当前时间
                        PreferencesHelper.getInstance().setWeatherSyncTime(System.currentTimeMillis() / 1000);

                        List<LocalWeather> localWeatherList = DBHelper.getInstance(UIUtils.getContext()).getLocalWeatherDao().queryBuilder()
                                .where(LocalWeatherDao.Properties.Date.eq(DateTools.currentDate()))
                                .where(LocalWeatherDao.Properties.CityName.eq(localWeather.getCityName()))
                                .where(LocalWeatherDao.Properties.CityId.eq(localWeather.getCityId()))
                                .orderDesc(LocalWeatherDao.Properties.Id)
                                .build()
                                .list();
                        if (localWeatherList != null && localWeatherList.size() > 0) {
                            LocalWeather localWeathertt = localWeatherList.get(0);
                            double maxtemp = localWeathertt.getMaxTemp();
                            double mintemp = localWeathertt.getMinTemp();
                            for (LocalWeather localWeathers : localWeatherList) {
                                if (localWeathers.getMaxTemp() >= maxtemp) {
                                    maxtemp = localWeathers.getMaxTemp();
                                }
                                if(localWeathers.getMinTemp()<=mintemp){
                                    mintemp=localWeathers.getMinTemp();
                                }
                            }
                            Utils.SendWeather2Device(localWeather.getCityName(), localWeather.getCurrTemp(), maxtemp, mintemp, localWeather.getWeatherCode());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        count = 0;
                        Log.d(TAG, "onError:  请求城市天气错误   " + e.toString());
                        OsportApplication.logEvent("weather", false, true);
                    }

                    @Override
                    public void onComplete() {
                        OsportApplication.logEvent("weather", true, true);

                        Slog.d("requestWeatherByLocation  请求天气 根据位置");

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void requestWeatherHisById(WeatherService weatherService, String cityid) {
        Slog.d("根据城市 ID 请求 天气 ");
        // Forecast by city id; rows are flagged not future and keep the whole dt_txt string as
        // their date, so their Date differs from a plain yyyy-MM-dd value.
        weatherService.getFutureWeatherForCityId(cityid, OsportApplication.getWeatherKey(), "metric", "zh_cn")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherFutureEntity>() {
                    @Override
                    public void onNext(WeatherFutureEntity weatherEntity) {
                        count++;
                        if (weatherEntity.getCod().equals("429")) {//retry
                            OsportApplication.setWeatherKey();
                            if (count < 3) {
                                synchWeather();
                            } else {
                                onError(new Throwable("Key blocked, invalid retry !! "));
                            }
                            return;
                        }
                        count = 0;
                        WeatherFutureEntity.CityBean city = weatherEntity.getCity();
                        List<WeatherFutureEntity.ListBean> weatherList = weatherEntity.getList();
                        for (WeatherFutureEntity.ListBean forecast : weatherList) {
                            WeatherFutureEntity.ListBean.MainBean main = forecast.getMain();
                            List<WeatherFutureEntity.ListBean.WeatherBean> weatherBeanList = forecast.getWeather();
                            LocalWeather localWeather = new LocalWeather();
                            localWeather.setCurrTemp(main.getTemp());
                            localWeather.setMaxTemp(main.getTemp_max());
                            localWeather.setMinTemp(main.getTemp_min());
                            localWeather.setCountryName(city.getCountry());
                            localWeather.setCityName(city.getName());
                            localWeather.setCityId(city.getId());
                            localWeather.setIsfuture(false);

                            localWeather.setLatitude(city.getCoord().getLat());
                            localWeather.setLongitude(city.getCoord().getLon());
                            //天气code
                            if (weatherBeanList.size() > 0) {
                                localWeather.setWeatherCode(weatherBeanList.get(0).getId());
                                localWeather.setWeatherName(weatherBeanList.get(0).getMain());
                                localWeather.setWeatherDescribe(weatherBeanList.get(0).getDescription());
                            }
                            localWeather.setDate(forecast.getDt_txt());
                            DBHelper.getInstance(UIUtils.getContext()).saveLocalWeatherDao(localWeather);
                        }
                        //未来数据 屏蔽时间
                        PreferencesHelper.getInstance().setWeatherSyncTimeHis(System.currentTimeMillis() / 1000);


                    }

                    @Override
                    public void onError(Throwable e) {
                        count = 0;
                        OsportApplication.logEvent("forecast", false, true);
                        Log.d(TAG, "onError:  请求城市天气错误   " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Slog.d("requestWeatherHisByLocation  请求天气 根据位置");
                        OsportApplication.logEvent("forecast", true, true);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void getSleepDayDataUET() {

    }

    private void getUETTodayData() {

    }

    private void set2503SleepChart() {

    }

    public List<Integer> todayPv_isshow() {
        return null;
    }
}
