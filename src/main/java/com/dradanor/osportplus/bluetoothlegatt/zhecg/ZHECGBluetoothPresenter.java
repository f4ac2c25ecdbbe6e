/*
 * Takes parsed packets from a wristband SDK through the presenter callbacks and turns them into
 * greenDAO rows: daily and hourly steps, a sleep summary with its segments, hourly heart-rate
 * readings and offline ECG records, all keyed by the member id and the Bluetooth address.
 * createStart must run first, because it sets the preferences and database helpers that later
 * callbacks read through the fields. Most writes first look up rows under the same keys and skip
 * data already stored, so a resent packet adds no duplicates. After a write the home screen is
 * told to reload, either at once by broadcast or through a one-second debounced handler message.
 * Live ECG and PPG samples are only posted on EventBus.
 */
package com.dradanor.osportplus.bluetoothlegatt.zhecg;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.EcgInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.PpgInfo;
import com.melrenia.zhbraceletsdk.bean.SleepData;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;

import data.greendao.bean.ZHECGOffLineEcg;
import data.greendao.bean.ZHECGSleep;
import data.greendao.bean.ZHECGSteps;
import data.greendao.bean.ZhEcgHeartRate;
import data.greendao.dao.ZHECGOffLineEcgDao;
import data.greendao.dao.ZHECGSleepDao;
import data.greendao.dao.ZHECGStepsDao;
import data.greendao.dao.ZhEcgHeartRateDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZHECGBluetoothPresenter implements ZHECGBTContract.Presenter {
    private static final String TAG = "ZHECGBluetoothPresenter";

    /**
     * Set by createStart. The step and Po heart callbacks save through this field, so they rely on
     * createStart having run.
     */
    private DBHelper db = null;//处理数据库

    /**
     * Profile defaults that stay in effect until getBleInfo reads the stored values. Height and
     * weight feed the per-hour calorie and distance estimates in onResponseMotionInfo.
     */
    private int goalSteps = 8000;
    private int gender = 0;
    private int weight = 65;
    private int height = 175;

    private PreferencesHelper preferencesHelper;
    /**
     * Member id that, together with the Bluetooth address, scopes every lookup and is written on
     * every saved row. It stays empty until getBleInfo runs.
     */
    private String mid = "";

    /**
     * Cached address. onResponseMotionInfo refreshes it from preferences on each packet, and the
     * heart callbacks refill it through getBleInfo only when it is null or empty.
     */
    private String deviceAddress;//蓝牙地址
    /**
     * Message code for the delayed home-screen refresh. Pending copies are removed before a new
     * one is queued, so a burst of writes ends in a single broadcast one second after the last.
     */
    private final int WHAT_SPORT_RECEIVE = 1;

    @Override
    public void connect() {
    }

    @Override
    public void resumeStart() {
    }

    @Override
    public void createStart() {
        // The helper must be set before getBleInfo, which does nothing while it is null.
        preferencesHelper = PreferencesHelper.getInstance();
        // Only the first call creates the database helper, and later calls keep it.
        if (db == null) {
            db = DBHelper.getInstance(UIUtils.getContext());
        }
        getBleInfo();
    }

    /**
     * 获取性别、身高、体重、目标步数
     */
    private void getBleInfo() {
        if (preferencesHelper != null) {
            gender = preferencesHelper.getGender();
            String mWeightStr = preferencesHelper.getWeightStr();
            String mHeightStr = preferencesHelper.getHeightStr();
            // Only the text before the first '-' is parsed, and for height any apostrophe is
            // removed too. For example "70-x" gives 70. A first part that is not a plain integer
            // makes Integer.valueOf throw.
            weight = Integer.valueOf(mWeightStr.split("-")[0].trim());
            height = Integer.valueOf(mHeightStr.split("-")[0].replace("'", "").trim());

            goalSteps = preferencesHelper.getGoalSteps();

            mid = preferencesHelper.getMidStr();
            deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();

            // The DFU flag in preferences is cleared every time the profile is loaded, including
            // reloads from the heart callbacks.
            preferencesHelper.setDFUState(false);
        }
    }

    @Override
    public void onResponseFindPhone() {

    }

    @Override
    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {
        // Only the battery level is kept from the device info, and it goes to preferences rather
        // than to the database.
        PreferencesHelper.getInstance().setDeviceBattery(deviceInfo.getDeviceBattery());
    }

    @Override
    public void onResponsePhoto() {

    }

    @Override
    public void onResponseMotionInfo(MotionInfo motionInfo) {
        // The date is expected as year, month and day joined by '-'. Fewer than three parts, or a
        // part that is not a number, makes this throw. The raw string is also the Date key, so
        // later lookups only match text in exactly the same form.
        String date = motionInfo.getMotionDate();
        String[] split = motionInfo.getMotionDate().split("-");
        int dateYear = Integer.valueOf(split[0].trim());//今日的"year"
        int dateMouth = Integer.valueOf(split[1].trim());//今日的"month"
        int dateDay = Integer.valueOf(split[2].trim());//今日的"day"
        int dateWeek = Utils.getYearToWeek(date);//今日所在周

        int mSteps = motionInfo.getMotionStep();
        float caloriesFloat = motionInfo.getMotionCalorie();
        float distanceFloat = motionInfo.getMotionDistance();
        deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();

        // The daily total is the single row with History false for this member, device and date.
        // Hourly rows live in the same table with History true.
        List<ZHECGSteps> zhDayDb = DBHelper.getInstance(UIUtils.getContext()).getZHECGStepsDao().queryBuilder().
                where(ZHECGStepsDao.Properties.Mid.eq(mid)).
                where(ZHECGStepsDao.Properties.BleMac.eq(deviceAddress)).
                where(ZHECGStepsDao.Properties.Date.eq(date)).
                where(ZHECGStepsDao.Properties.History.eq(false)).
                limit(1).build().list();//首先查询当天数据,不是历史数据
        ZHECGSteps zhDaySteps;
        if (zhDayDb != null && !zhDayDb.isEmpty()) {
            //DB中有当天数据，直接修改
            zhDaySteps = zhDayDb.get(0);
        } else {
            //DB中无当天数据，新建
            zhDaySteps = new ZHECGSteps();
        }
        zhDaySteps.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        zhDaySteps.setMid(mid);
        // An existing daily row is updated in place and gets Upload 0 again, the same as a new
        // row.
        zhDaySteps.setUpload(0);
        zhDaySteps.setDate(date);
        zhDaySteps.setHistory(false);
        zhDaySteps.setDateYear(dateYear);
        zhDaySteps.setDateMonth(dateMouth);
        zhDaySteps.setDateWeek(dateWeek);
        zhDaySteps.setDateDay(dateDay);

        zhDaySteps.setSteps(mSteps);
        zhDaySteps.setCalorie(caloriesFloat);
        // Distance is rounded to two decimals by formatting and parsing it back, e.g. 1.2345
        // becomes 1.23. This rounded value is also what is sent to Google Fit.
        distanceFloat = Float.parseFloat(Utils.DecimalAllFormat("0.00", distanceFloat));
        zhDaySteps.setDistance(distanceFloat);
        // The daily row is saved before the broadcast, so the home screen reads the new totals.
        db.saveZHECGStepsData(zhDaySteps);

        sendUIUpdateBroadcast("com.dradanor.today");//更新首页UI

        // Each list index is stored as DateHour and each element is that hour's step count, so an
        // hour with zero steps gets no row. Hourly calories and distance are estimated from
        // height, weight and steps rather than read from the device.
        List motionDataList = motionInfo.getMotionData();
        for (int position = 0; position < motionDataList.size(); position++) {
            if ((int) motionDataList.get(position) != 0) {
                int steps = (int) motionDataList.get(position);
                float calories = Utils.getCalory(height, weight, steps);
                float distance = Utils.getDistance(height, steps);
                // Looks up the history row for this date and hour.
                List<ZHECGSteps> hourZHECGList = DBHelper.getInstance(UIUtils.getContext()).getZHECGStepsDao().queryBuilder().
                        where(ZHECGStepsDao.Properties.Mid.eq(mid)).
                        where(ZHECGStepsDao.Properties.BleMac.eq(deviceAddress)).
                        where(ZHECGStepsDao.Properties.Date.eq(date)).
                        where(ZHECGStepsDao.Properties.DateHour.eq(position)).
                        where(ZHECGStepsDao.Properties.History.eq(true)).limit(1).
                        build().list();//查询该小时的历史数据
                if (hourZHECGList.size() > 0) {
                    // An hourly slot that already has a history row is skipped. Later hours and
                    // the Google Fit calls below still run for this packet.
                    continue;
                }

                ZHECGSteps hourZHECGSteps = new ZHECGSteps();
                hourZHECGSteps.setMid(mid);
                hourZHECGSteps.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
                hourZHECGSteps.setUpload(0);
                hourZHECGSteps.setDate(date);
                hourZHECGSteps.setHistory(true);
                hourZHECGSteps.setDateYear(dateYear);
                hourZHECGSteps.setDateMonth(dateMouth);
                hourZHECGSteps.setDateWeek(dateWeek);
                hourZHECGSteps.setDateHour(position);
                hourZHECGSteps.setDateDay(dateDay);
                hourZHECGSteps.setSteps(steps);
                hourZHECGSteps.setCalorie(calories);
                hourZHECGSteps.setDistance(distance);
                db.saveZHECGStepsData(hourZHECGSteps);
            }
        }

        // On first use the step count is inserted into Google Fit, and after that it is updated.
        if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
            if (preferencesHelper.isFirst()) {
                GoogleFitHistory.getInstance().insertStepData(mSteps); //把计步数据插入到google fit
            } else {
                GoogleFitHistory.getInstance().updateStepData(mSteps, new Date()); //更新计步数据到google fit
            }
        }
        // These two calls sit outside the isGoogleFitIsOpen check, so they run on every motion
        // packet. Type 0 carries the calories and type 1 carries the rounded distance.
        GoogleFitHistory.getInstance().insertOrUpdateData(0, caloriesFloat, new Date());
        GoogleFitHistory.getInstance().insertOrUpdateData(1, distanceFloat, new Date());
    }

    @Override
    public void onResponseSleepInfo(SleepInfo sleepInfo) {
        // Builds "type@start|" for each segment. For example, two segments give
        // "1@23:10|3@01:40|". The string is stored on the summary row and parsed again below.
        StringBuilder sb = new StringBuilder();
        for (SleepData sleepData : sleepInfo.getSleepData()) {
            sb.append(sleepData.getSleep_type());
            sb.append("@");
            sb.append(sleepData.getStartTime());
            sb.append("|");
        }

        String SleepDate = sleepInfo.getSleepDate();
        int sumSleep = sleepInfo.getSleepTotalTime();
        int mDeepSleep = sleepInfo.getSleepDeepTime();
        int mLightSleep = sleepInfo.getSleepLightTime();
        int mStartSleep = sleepInfo.getSleepStayupTime();
        int mSleeWakeupNumber = sleepInfo.getSleepWakingNumber();
        int mSleeINCsleep = sleepInfo.getTotalTime();

        List<ZHECGSleep> sleepDao = DBHelper.getInstance(UIUtils.getContext()).getZHECGSleepDao().queryBuilder().
                where(ZHECGSleepDao.Properties.Mid.eq(mid)).
                where(ZHECGSleepDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress())).
                where(ZHECGSleepDao.Properties.Date.eq(SleepDate)).build().list();//首先查询当天数据
        // The lookup does not filter on Subsection, so any existing row for this member, device
        // and date, summary or segment, counts as stored, and the whole packet is dropped.
        if (sleepDao.size() > 0) {
            return;
        }

        // The date is trimmed and split on '-' into year, month and day, which fill the date
        // columns of the summary row and of every segment row.
        String[] days = SleepDate.trim().split("[-]");
        int year = Integer.valueOf(days[0]);
        int month = Integer.valueOf(days[1]);
        int day = Integer.valueOf(days[2]);

        ZHECGSleep zhecgSleep = new ZHECGSleep();
        zhecgSleep.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        zhecgSleep.setMid(mid);
        zhecgSleep.setUpload(0);
        zhecgSleep.setDate(SleepDate);
        zhecgSleep.setDateYear(year);
        zhecgSleep.setDateMonth(month);
        zhecgSleep.setDateDay(day);
        zhecgSleep.setDateWeek(Utils.getYearToWeek(SleepDate));
        zhecgSleep.setTotalSleepTime(sumSleep);
        zhecgSleep.setDeep(mDeepSleep);
        zhecgSleep.setLight(mLightSleep);
        zhecgSleep.setSober(mStartSleep);
        zhecgSleep.setWakeUpNumber(mSleeWakeupNumber);
        zhecgSleep.setTotalTime(mSleeINCsleep);
        // The summary row has Subsection false, and the segment rows written below share its date
        // columns with Subsection true.
        zhecgSleep.setSubsection(false);
        zhecgSleep.setSleepList(sb.toString());
        DBHelper.getInstance(UIUtils.getContext()).saveZHECGSleepData(zhecgSleep);

        // The string built above is parsed again into one segment row per entry. Each entry is
        // "type@HH:mm" and the entries are separated by "|". If the device sends no sleep data the
        // string is empty, split gives one empty entry, and that entry is skipped.
        String[] sleepValue = sb.toString().split("[|]");
        for (int i = 0; i < sleepValue.length; i++) {
            if (sleepValue[i].isEmpty()) {
                continue;
            }
            ZHECGSleep subsectionSleep = new ZHECGSleep();
            String[] sleepData = sleepValue[i].split("[@]");
            // Device types map to SleepModel as follows: 0 stays 0, 1 and 2 both become 1, and 3
            // becomes 2. Type 4, type 5 and any other value leave the default of 0.
            int sleep_type = 0;
            switch (sleepData[0]) {
                case "0":
                    sleep_type = 0;
                    break;
                case "1":
                case "2":
                    sleep_type = 1;
                    break;
                case "3":
                    sleep_type = 2;
                    break;
                case "4":
                    break;
                case "5":
                    break;
            }

            // The start time is split on ':' into hour and minute, e.g. "23:10" gives DateHour 23
            // and DateMin 10. An entry without '@' or ':' throws here.
            String[] time = sleepData[1].split("[:]");
            subsectionSleep.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
            subsectionSleep.setMid(mid);
            subsectionSleep.setUpload(0);
            subsectionSleep.setDate(SleepDate);
            subsectionSleep.setDateYear(year);
            subsectionSleep.setDateMonth(month);
            subsectionSleep.setDateDay(day);
            subsectionSleep.setDateWeek(Utils.getYearToWeek(SleepDate));
            subsectionSleep.setSubsection(true);
            subsectionSleep.setDateHour(Integer.valueOf(time[0]));
            subsectionSleep.setDateMin(Integer.valueOf(time[1]));
            subsectionSleep.setSleepModel(sleep_type);
            DBHelper.getInstance(UIUtils.getContext()).saveZHECGSleepData(subsectionSleep);
        }
    }

    @Override
    public void onResponseHeartInfo(HeartInfo heartInfo) {
    }

    @Override
    public void onResponsePoHeartInfo(PoHeartInfo poHeartInfo) {
        if (poHeartInfo != null) {
            ZhEcgHeartRate mZHECGHeartRate = new ZhEcgHeartRate();
            // Reloads the profile when no address is cached yet, e.g. when this packet arrives
            // before any motion packet.
            if (deviceAddress == null || deviceAddress.equals("")) {
                getBleInfo();
            }
            mZHECGHeartRate.setBleMac(deviceAddress);
            mZHECGHeartRate.setMid(mid);
            mZHECGHeartRate.setUpload(0);

            String date = poHeartInfo.getPoHeartDate();
            mZHECGHeartRate.setDate(date);

            String[] split1 = date.split("-");

            int dateYear = Integer.parseInt(split1[0]);
            int dateMouth = Integer.parseInt(split1[1]);
            int dateDay = Integer.parseInt(split1[2]);

            mZHECGHeartRate.setDateYear(dateYear);
            mZHECGHeartRate.setDateMonth(dateMouth);
            mZHECGHeartRate.setDateDay(dateDay);

            // The day and sleep max, min and average from the packet are copied onto every hourly
            // row written from it.
            mZHECGHeartRate.setSleepMax(poHeartInfo.getPoHeartSleepMax());
            mZHECGHeartRate.setSleepMin(poHeartInfo.getPoHeartSleepMin());
            mZHECGHeartRate.setSleepAvg(poHeartInfo.getPoHeartSleepAvg());
            mZHECGHeartRate.setDayMax(poHeartInfo.getPoHeartDayMax());
            mZHECGHeartRate.setDayMin(poHeartInfo.getPoHeartDayMin());
            mZHECGHeartRate.setDayAvg(poHeartInfo.getPoHeartDayAvg());
            mZHECGHeartRate.setDateWeek(Utils.getYearToWeek(poHeartInfo.getPoHeartDate()));

            mZHECGHeartRate.setTiming(true);
            List mPoHeartData = poHeartInfo.getPoHeartData();
            boolean isUpdateDB = false;
            // The index is the hour and each element is the reading for that hour. A zero means no
            // reading, so nothing is written for it.
            for (int position = 0; position < mPoHeartData.size(); position++) {
                int heartRate = (int) mPoHeartData.get(position);
                if (heartRate != 0) {
                    // The same entity instance is reused for every non-zero hour, with only hour
                    // and value changed. Its id is cleared before each save, so every hour is
                    // written as its own row.
                    mZHECGHeartRate.setDateHour(position);
                    mZHECGHeartRate.setRecent(heartRate);
                    // A reading counts as stored only when member, device, date, hour and the
                    // exact value all match. A different value for the same hour therefore adds a
                    // second row instead of replacing the first.
                    List<ZhEcgHeartRate> heart = DBHelper.getInstance(UIUtils.getContext()).getZhEcgHeartRateDao().queryBuilder().
                            where(ZhEcgHeartRateDao.Properties.Mid.eq(mid)).
                            where(ZhEcgHeartRateDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress())).
                            where(ZhEcgHeartRateDao.Properties.Date.eq(date)).
                            where(ZhEcgHeartRateDao.Properties.DateHour.eq(position)).
                            where(ZhEcgHeartRateDao.Properties.Recent.eq(heartRate)).build().list();

                    if (heart.size() <= 0) {
                        mZHECGHeartRate.setId(null);
                        db.saveZHECGHeartRateDao(mZHECGHeartRate);
                        DBHelper.getInstance(UIUtils.getContext()).getZhEcgHeartRateDao().detach(mZHECGHeartRate);
                        isUpdateDB = true;
                    }
                }
            }
            // The delayed refresh is queued only when at least one row was saved. Removing pending
            // messages first keeps a run of packets to one broadcast.
            if (isUpdateDB) {
                handler.removeMessages(WHAT_SPORT_RECEIVE);
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE, 1000);
            }
        }
    }

    @Override
    public synchronized void onResponseWoHeartInfo(WoHeartInfo woHeartInfo) {
        if (woHeartInfo != null) {
            ZhEcgHeartRate mZHECGHeartRate = new ZhEcgHeartRate();
            if (deviceAddress == null || deviceAddress.equals("")) {
                getBleInfo();
            }
            mZHECGHeartRate.setBleMac(deviceAddress);
            mZHECGHeartRate.setMid(mid);
            mZHECGHeartRate.setUpload(0);

            String date = woHeartInfo.getWoHeartDate();
            mZHECGHeartRate.setDate(date);

            String[] split1 = date.split("-");

            int dateYear = Integer.parseInt(split1[0]);
            int dateMouth = Integer.parseInt(split1[1]);
            int dateDay = Integer.parseInt(split1[2]);

            mZHECGHeartRate.setDateYear(dateYear);
            mZHECGHeartRate.setDateMonth(dateMouth);
            mZHECGHeartRate.setDateDay(dateDay);

            mZHECGHeartRate.setSleepMax(woHeartInfo.getWoHeartSleepMax());
            mZHECGHeartRate.setSleepMin(woHeartInfo.getWoHeartSleepMin());
            mZHECGHeartRate.setSleepAvg(woHeartInfo.getWoHeartSleepAvg());
            mZHECGHeartRate.setDayMax(woHeartInfo.getWoHeartDayMax());
            mZHECGHeartRate.setDayMin(woHeartInfo.getWoHeartDayMin());
            mZHECGHeartRate.setDayAvg(woHeartInfo.getWoHeartDayAvg());
            mZHECGHeartRate.setDateWeek(Utils.getYearToWeek(woHeartInfo.getWoHeartDate()));

            mZHECGHeartRate.setTiming(true);
            // DateTime is taken from the phone clock when the packet is handled, not from the
            // device's date. It is set once, so every hourly row from this packet carries the same
            // value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mZHECGHeartRate.setDateTime(sdf.format(new Date()));
            List WoHeartData = woHeartInfo.getWoHeartData();
            boolean isUpdateDB = false;
            for (int position = 0; position < WoHeartData.size(); position++) {
                int heartRate = (int) WoHeartData.get(position);
                if (heartRate != 0) {
                    mZHECGHeartRate.setDateHour(position);
                    mZHECGHeartRate.setRecent(heartRate);
                    List<ZhEcgHeartRate> heart = DBHelper.getInstance(UIUtils.getContext()).getZhEcgHeartRateDao().queryBuilder().
                            where(ZhEcgHeartRateDao.Properties.Mid.eq(mid)).
                            where(ZhEcgHeartRateDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress())).
                            where(ZhEcgHeartRateDao.Properties.Date.eq(date)).
                            where(ZhEcgHeartRateDao.Properties.DateHour.eq(position)).
                            where(ZhEcgHeartRateDao.Properties.Recent.eq(heartRate)).build().list();

                    if (heart.size() <= 0) {
                        // A new row for each reading, so another day's reading of the same hour
                        // does not replace this one; detached after saving, so the session's cache
                        // does not hand this reused object back for the earlier rows.
                        mZHECGHeartRate.setId(null);
                        DBHelper.getInstance(UIUtils.getContext()).saveZHECGHeartRateDao(mZHECGHeartRate);
                        DBHelper.getInstance(UIUtils.getContext()).getZhEcgHeartRateDao().detach(mZHECGHeartRate);
                        isUpdateDB = true;
                    }
                }
            }
            if (isUpdateDB) {
                handler.removeMessages(WHAT_SPORT_RECEIVE);
                handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE, 1000);
            }
        }
    }

    @Override
    public void onResponseComplete() {
        // Sent at once, without the one-second delay that the heart and offline paths use.
        sendUIUpdateBroadcast("com.dradanor.today");//更新首页UI
    }

    @Override
    public void onResponseEcgInfo(EcgInfo ecgInfo) {
        // Live ECG samples are not stored here. EventBus subscribers receive the SDK object as it
        // is.
        EventBus.getDefault().post(ecgInfo);
    }

    @Override
    public void onResponsePpgInfo(PpgInfo ppgInfo) {
        EventBus.getDefault().post(ppgInfo);
    }

    @Override
    public void onResponseOffLineInfo(OffLineEcgInfo offLineEcgInfo) {
        // The value is split on a space into a date part and a time part. A value with no space
        // makes sb[1] throw. The full string is kept as DateTime, which is the key for the
        // duplicate check.
        String offlineTime = offLineEcgInfo.getOffLineEcgDate();
        String[] sb = offlineTime.split("[ ]");
        String dateTime = offLineEcgInfo.getOffLineEcgDate();
        String time = sb[1];
        String date = sb[0];
        // Samples are joined with a trailing comma, e.g. 1, 2 and 3 become "1,2,3,". An empty list
        // gives an empty string.
        StringBuilder offlineEcg = new StringBuilder();
        for (Object s : offLineEcgInfo.getOffLineEcgData()) {
            offlineEcg.append(s);
            offlineEcg.append(",");
        }
        int heartrate = offLineEcgInfo.getOffLineEcgHR();
        int healtSbp = offLineEcgInfo.getOffLineEcgSBP();
        int healtDbp = offLineEcgInfo.getOffLineEcgDBP();
        int healthHrv = offLineEcgInfo.getOffLineHealthHrvIndex();
        int fatigue = offLineEcgInfo.getOffLineHealthFatigueIndex();
        int load = offLineEcgInfo.getOffLineHealthLoadIndex();
        int body = offLineEcgInfo.getOffLineHealthBodyIndex();
        int heart = offLineEcgInfo.getOffLineHealtHeartIndex();

        List<ZHECGOffLineEcg> ecgOffLineList = DBHelper.getInstance(UIUtils.getContext()).getZHEcgOffLineDao().queryBuilder().
                where(ZHECGOffLineEcgDao.Properties.Mid.eq(mid)).
                where(ZHECGOffLineEcgDao.Properties.BleMac.eq(deviceAddress)).
                where(ZHECGOffLineEcgDao.Properties.DateTime.eq(dateTime)).build().list();
        // A record with the same member, device and DateTime is ignored, even if its samples
        // differ.
        if (ecgOffLineList.size() > 0) {
            return;
        }
        ZHECGOffLineEcg zhecgOffLineEcg = new ZHECGOffLineEcg();
        zhecgOffLineEcg.setBleMac(deviceAddress);
        zhecgOffLineEcg.setMid(mid);
        zhecgOffLineEcg.setDate(date);
        zhecgOffLineEcg.setDateTime(dateTime);
        zhecgOffLineEcg.setTime(time);
        zhecgOffLineEcg.setEcgDataArr(offlineEcg.toString());
        zhecgOffLineEcg.setEcgDBP(healtDbp);
        zhecgOffLineEcg.setEcgSBP(healtSbp);
        zhecgOffLineEcg.setEcgHR(heartrate);
        zhecgOffLineEcg.setHealthHrvIndex(healthHrv);
        zhecgOffLineEcg.setHealthFatigueIndex(fatigue);
        zhecgOffLineEcg.setHealthLoadIndex(load);
        zhecgOffLineEcg.setHealthBodyIndex(body);
        zhecgOffLineEcg.setHealtHeartIndex(heart);
        DBHelper.getInstance(UIUtils.getContext()).saveZHEcgOffLineDao(zhecgOffLineEcg);
    }

    @Override
    public void onResponseOffLineStart() {

    }

    @Override
    public void onResponseOffLineEnd() {
        // The end of an offline transfer queues the same delayed refresh, so the screen reloads
        // once after the last record.
        handler.removeMessages(WHAT_SPORT_RECEIVE);
        handler.sendEmptyMessageDelayed(WHAT_SPORT_RECEIVE, 1000);//更新首页UI
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the presenter, so
     * handleMessage and its broadcast run on that thread. Every delayed refresh above goes through
     * this one instance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_SPORT_RECEIVE) {
                sendUpdateUIBroadcast("com.dradanor.today");
            }
        }
    };

    /**
     * Sends a broadcast with only the given action and no extras, so receivers learn only that
     * they should reload.
     */
    private void sendUpdateUIBroadcast(String todayUi) {
        Intent intent = new Intent();
        intent.setAction(todayUi);
        UIUtils.getContext().sendBroadcast(intent);
    }


    /**
     * Same behavior as sendUpdateUIBroadcast. The immediate, non-delayed refreshes use this one.
     */
    private void sendUIUpdateBroadcast(String action) {
        Intent mUpData = new Intent();
        mUpData.setAction(action);
        UIUtils.getContext().sendBroadcast(mUpData);
    }


    /**
     * 2019-1-1处理为2019-01-01
     */

    private String arrangeDate(String dateTime) {
        // Pads a one-digit month or day with a leading zero, e.g. month 3 and day 7 become 03 and
        // 07. The year part is kept as it is, and input with fewer than three '-' parts throws.
        String[] split = dateTime.split("-");
        String mouth = split[1];
        String days = split[2];

        if (mouth.length() == 1) {
            mouth = "0" + mouth;
        }
        if (days.length() == 1) {
            days = "0" + days;
        }
        return split[0] + "-" + mouth + "-" + days;
    }

    /**
     * Today's date is formatted, passed through arrangeDate and compared exactly with the
     * argument, so the argument has to be zero-padded already to match.
     */
    private boolean dateIsToday(String motionDate) {
        String dateTime = DateTools.getCurDateStr("yyyy-MM-dd");
        String newToday = arrangeDate(dateTime);
        if (newToday.equals(motionDate)) {
            return true;
        }
        return false;
    }
}
