/*
 * Turns data reported by a CRREPA watch into greenDAO records (steps, sleep, heart rate, workouts,
 * reminder state) tied to the current user id and device MAC. createStart must run first: it sets
 * db, mid and deviceAddress, which every save and query reads. Step and once-measured heart-rate
 * callbacks also send a "com.dradanor.today" broadcast so screens refresh, and forward values to
 * GoogleFitHistory. Blood pressure, blood oxygen, 24-hour and step-category callbacks are only
 * logged, and several other callbacks have empty bodies.
 */
package com.dradanor.osportplus.bluetoothlegatt.crrepa;

import android.content.Intent;

import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPStepsCategoryInfo;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.BLERemind;
import data.greendao.bean.CRREPAHeartRate;
import data.greendao.bean.CRREPASleep;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.CRREPASteps;
import data.greendao.dao.BLERemindDao;
import data.greendao.dao.CRREPASleepDao;
import data.greendao.dao.CRREPASportDao;
import data.greendao.dao.CRREPAStepsDao;

import java.util.Date;
import java.util.List;

public class CRREPABluetoothPresenter implements CRREPABTContract.Presenter {

    private int gender;
    private Integer weight;
    private Integer height;
    private int goalSteps;
    private PreferencesHelper preferencesHelper;
    private DBHelper db;
    /**
     * User id and watch MAC loaded in getBleInfo; together they scope each query and record below.
     */
    private String mid;
    private String deviceAddress;

    /**
     * Leaves every field unset; createStart fills them.
     */
    public CRREPABluetoothPresenter() {

    }

    @Override
    public void onFindPhone() {

    }

    /**
     * Keeps one real-time (non-history) row per user, device and day, and overwrites it with the
     * watch's latest totals.
     */
    @Override
    public void onStepChange(CRPStepInfo stepInfo) {

        // arrangeDate pads month and day to two digits so this string matches the Date values
        // stored by other callbacks.
        String date = CRREPABluetoothPresenter.this.arrangeDate(DateTools.getCurDateStr("yyyy-MM-dd"));//调整日期格式
        String[] splitD = DateTools.getCurDateStr("yyyy-MM-dd-HH").split("-");
        int dateYear = Integer.valueOf(splitD[0].trim());
        int dateMonth = Integer.valueOf(splitD[1].trim());
        int dateDay = Integer.valueOf(splitD[2].trim());
        int dateHour = Integer.valueOf(splitD[3].trim());
        // The hour field of the second date string gives the row its last-update hour.
        int dateWeek = Utils.getYearToWeek(date);
        int step = stepInfo.getSteps();
        int calories = stepInfo.getCalories();
        int distance = stepInfo.getDistance();
        Boolean isHis = false;//实时的
        // All rows for today with history false; more than one can exist, so the loop below
        // reduces them to one.
        List<CRREPASteps> steps = DBHelper.getInstance(UIUtils.getContext()).getCRREPAStepsDao().queryBuilder()
                .where(CRREPAStepsDao.Properties.Mid.eq(mid))
                .where(CRREPAStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPAStepsDao.Properties.Date.eq(date))
                .where(CRREPAStepsDao.Properties.History.eq(isHis))
                .orderDesc(CRREPAStepsDao.Properties.Date)
                .build().list();
        CRREPASteps s = null;
        // The first row is reused and the rest are deleted, so repeated callbacks update one
        // record instead of adding rows.
        if (steps != null && !steps.isEmpty()) {
            s = steps.get(0);
            for (int i = 1; i < steps.size(); i++) {
                db.delCRREPASteps(steps.get(i));
            }
        } else {
            s = new CRREPASteps();
        }
        // The MAC comes from preferences here, while the query above used the deviceAddress field.
        s.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        s.setMid(mid);
        // Upload is reset to 0 on each update, so the changed totals are marked again.
        s.setUpload(0);
        s.setDate(date);
        s.setHistory(isHis);

        s.setDateYear(dateYear);
        s.setDateMonth(dateMonth);
        s.setDateWeek(dateWeek);
        s.setDateHour(dateHour);
        s.setDateDay(dateDay);
        s.setSteps(step);
        s.setCalorie((float) calories);
        // The watch value is divided by 1000 before storing; for example 2500 becomes 2.5.
        s.setDistance((float) distance / 1000);
        Slog.d("保存魔样运动 " + s.toString());
        db.saveCRREPASteps(s);
        sendUIUpdateBroadcast("com.dradanor.today");
        //google fit
        if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
            // When isFirst is true the step count is inserted into Google Fit; otherwise today's
            // entry is updated with the new total.
            if (preferencesHelper.isFirst()) {
                GoogleFitHistory.getInstance().insertStepData(step);
            } else {
                GoogleFitHistory.getInstance().updateStepData(step, new Date());
            }
        }
        // Distance goes in undivided.
        GoogleFitHistory.getInstance().insertOrUpdateData(0, (float) calories, new Date());
        GoogleFitHistory.getInstance().insertOrUpdateData(1, (float) distance, new Date());

    }

    private void sendUIUpdateBroadcast(String receiverActionSteps) {
        Intent blueIntent = new Intent();
        //发送广播intent
        blueIntent.setAction(receiverActionSteps);
        UIUtils.getContext().sendBroadcast(blueIntent);
    }

    /**
     * Expects a "-" separated year-month-day string with at least three fields; a single-digit
     * month "3" becomes "03", and two-digit parts pass through unchanged.
     */
    private String arrangeDate(String date) {
        String[] ymd = date.split("-");
        String year = ymd[0];
        String month = ymd[1];
        String day = ymd[2];
        month = month.length() == 1 ? "0" + month : month;
        day = day.length() == 1 ? "0" + day : day;
        String mDate = year + "-" + month + "-" + day;
        return mDate;
    }

    @Override
    public void onSleepChange(CRPSleepInfo sleepInfo) {
        // Reloads the MAC from preferences when the field is empty, so the query and records below
        // are not keyed on an empty address.
        if (deviceAddress.equals("")) {
            deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();
        }
        String date = CRREPABluetoothPresenter.this.arrangeDate(DateTools.getCurDateStr("yyyy-MM-dd"));//调整日期格式
        String[] splitD = DateTools.getCurDateStr("yyyy-MM-dd-HH").split("-");
        int dateYear = Integer.valueOf(splitD[0].trim());
        int dateMonth = Integer.valueOf(splitD[1].trim());
        int dateDay = Integer.valueOf(splitD[2].trim());
        int dateWeek = Utils.getYearToWeek(date);
        // Any existing sleep record for this user, date and device stops the whole save.
        List<CRREPASleep> data = DBHelper.getInstance(UIUtils.getContext()).getCRREPASleepDao().queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))//对应软件端用户
                .where(CRREPASleepDao.Properties.Date.eq(date))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .build().list();
        // Because of this early return, the first sleep callback of a day is stored and later ones
        // are dropped, including their segment details.
        if (data != null && data.isEmpty() == false) {
            return;
        }
        // Summary row (subsection false) holding total, light, deep and sober times for today.
        CRREPASleep sleep = new CRREPASleep();
        sleep.setBleMac(deviceAddress);
        sleep.setMid(mid);
        sleep.setUpload(0);
        sleep.setSubsection(false);
        sleep.setDate(date);
        sleep.setDateYear(dateYear);
        sleep.setDateMonth(dateMonth);
        sleep.setDateWeek(dateWeek);
        sleep.setDateDay(dateDay);
        sleep.setTotalSleepTime(sleepInfo.getTotalTime());//总睡眠
        sleep.setLight(sleepInfo.getLightTime());
        sleep.setDeep(sleepInfo.getRestfulTime());
        sleep.setSober(sleepInfo.getSoberTime());
        db.saveCRREPASleep(sleep);
        // Each detail becomes its own row with subsection true, keeping its type, duration and
        // start hour and minute.
        for (CRPSleepInfo.DetailBean bean : sleepInfo.getDetails()
        ) {
            CRREPASleep s = new CRREPASleep();
            s.setBleMac(deviceAddress);
            s.setMid(mid);
            s.setUpload(0);
            s.setSubsection(true);
            Slog.d("时间类型改变  " + bean.getStartTime());
            // The segment starts this many minutes after midnight; one after 12 o'clock belongs to
            // the evening before.
            String[] tHM = DateTools.secToTime(bean.getStartTime() * 60).split("[:]");
            // For example, a segment starting at hour 23 gets the date from Utils.getSubtractDay
            // and that date's year, month, day and week, while one at hour 2 keeps today's.
            if (Integer.parseInt(tHM[0]) > 12) {//跨天
                String newDDate = Utils.getSubtractDay(date);
                String[] spDDate = newDDate.split("-");
                int newYear = Integer.parseInt(spDDate[0].trim());
                int newMxm = Integer.parseInt(spDDate[1].trim());
                int newDay = Integer.parseInt(spDDate[2].trim());
                int week = Utils.getYearToWeek(newDDate);
                s.setDate(newDDate);
                s.setDateYear(newYear);
                s.setDateMonth(newMxm);
                s.setDateWeek(week);
                s.setDateDay(newDay);
            } else {
                s.setDate(date);
                s.setDateYear(dateYear);
                s.setDateMonth(dateMonth);
                s.setDateWeek(dateWeek);
                s.setDateDay(dateDay);
            }

            s.setTotalSleepTime(bean.getTotalTime());
            s.setDateHour(Integer.valueOf(tHM[0]));
            s.setDateMin(Integer.valueOf(tHM[1]));
            s.setSleepModel(bean.getType());
            db.saveCRREPASleep(s);
        }
    }

    @Override
    public void onHeartMeasuring(int hrValue) {
        Slog.d("onHeartMeasuring: ");

    }

    /**
     * Stores each single heart-rate reading as a new row stamped with the current date-time; there
     * is no duplicate check, so every callback adds a row.
     */
    @Override
    public void onOnceMeasureComplete(int hrValue) {
        String dateTime = DateTools.currentDatetime();
        // The part before the space is the date, padded by arrangeDate before year, month and day
        // are parsed from it.
        String date = dateTime.split(" ")[0];
        date = CRREPABluetoothPresenter.this.arrangeDate(date);//调整日期格式
        int dateYear = Integer.parseInt(date.split("-")[0].trim());
        int dateMonth = Integer.parseInt(date.split("-")[1].trim());
        int dateDay = Integer.parseInt(date.split("-")[2].trim());
        int dateWeek = Utils.getYearToWeek(date);
        CRREPAHeartRate czr669HeartRate = new CRREPAHeartRate();
        czr669HeartRate.setBleMac(deviceAddress);
        czr669HeartRate.setMid(mid);
        czr669HeartRate.setUpload(0);
        czr669HeartRate.setDate(date);
        czr669HeartRate.setDateTime(dateTime);
        czr669HeartRate.setDateYear(dateYear);
        czr669HeartRate.setDateMonth(dateMonth);
        czr669HeartRate.setDateWeek(dateWeek);
        czr669HeartRate.setDateDay(dateDay);
        czr669HeartRate.setHeartRate(hrValue);
        Slog.d("onOnceMeasureComplete:  save CREPA heart rate  " + czr669HeartRate.toString());
        db.saveCRREPAHeartRate(czr669HeartRate);
        sendUIUpdateBroadcast("com.dradanor.today");
        // The reading is also sent to Google Fit with code 2, next to the 0 and 1 used for
        // calories and distance in onStepChange.
        GoogleFitHistory.getInstance().insertOrUpdateData(2, czr669HeartRate.getHeartRate().intValue(), new Date());
    }

    @Override
    public void onMeasureComplete(CRPHeartRateInfo heartRateInfo) {
        Slog.d("onMeasureComplete: ");
    }

    @Override
    public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {
        Slog.d("on24HourMeasureResult:  ");

    }

    /**
     * Saves each workout in the list as a CRREPASport row, skipping any already stored.
     */
    @Override
    public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> crpMovementHeartRateInfos) {
        if (deviceAddress.equals("")) {
            deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();
        }
        for (CRPMovementHeartRateInfo info : crpMovementHeartRateInfos) {
            int type = info.getType();
            long startTime = info.getStartTime();
            long endTime = info.getEndTime();
            int soirtTime = info.getValidTime();
            int step = info.getSteps();
            int distance = info.getDistance();
            int calories = info.getCalories();
            Slog.d("result: type  "+type);
            Slog.d("result: startTime  "+startTime);
            Slog.d("result: endTime  "+endTime);
            Slog.d("result: soirtTime  "+soirtTime);
            Slog.d("result: step  "+step);
            Slog.d("result: calories  "+calories);
            Slog.d("result: distance  "+distance);
            // The entry's start time is formatted into a date-time string whose date part, before
            // the space, supplies the year, month and day fields.
            String dateTime = DateTools.getMillon(startTime);
            Slog.d("result: dateTime  "+dateTime);
            String date =dateTime.split(" ")[0];
            String[] splitD = date.split("[-]");
            int dateYear = Integer.valueOf(splitD[0]);
            int dateMonth = Integer.valueOf(splitD[1]);
            int dateDay = Integer.valueOf(splitD[2]);
            // Device, start date-time and mode together identify a workout, so an entry received
            // again with the same values is not stored twice.
            List<CRREPASport> sports = DBHelper.getInstance(UIUtils.getContext()).getCRREPASportDao().queryBuilder()
                    .where(CRREPASportDao.Properties.BleMac.eq(deviceAddress))
                    .where(CRREPASportDao.Properties.DateTime.eq(dateTime))
                    .where(CRREPASportDao.Properties.Mode.eq(type))
                    .build().list();
            // An entry that is already stored is skipped, and the remaining entries are still
            // saved.
            if (sports != null && sports.isEmpty() == false) {
                continue;
            }
            CRREPASport sport = new CRREPASport();
            sport.setMid(mid);
            sport.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
            sport.setUpload(0);
            sport.setDate(date);
            sport.setDateTime(dateTime);
            sport.setDateYear(dateYear);
            sport.setDateMonth(dateMonth);
            sport.setDateDay(dateDay);
            sport.setMode(type);
            sport.setTimes(soirtTime);
            sport.setStep(step);
            // Both calories and distance are stored divided by 1000; for example 3200 becomes 3.2.
            sport.setCalories((float) calories/1000);
            sport.setDistance((float) distance/1000);
            db.saveCRREPASport(sport);
            Slog.d("onMovementMeasureResult: "+sport.toString());
        }
    }

    @Override
    public void onBloodPressureChange(int sbp, int dbp) {
        Slog.d("onBloodPressureChange:   sbp "+sbp+"  dbp "+dbp);

    }

    @Override
    public void onBloodOxygenChange(int bloodOxygen) {
        Slog.d("onBloodOxygenChange:   bloodOxygen "+bloodOxygen);
    }

    @Override
    public void onPastStepChange(int dayAgo, CRPStepInfo stepInfo) {

    }

    @Override
    public void onPastSleepChange(int dayAgo, CRPSleepInfo sleepInfo) {

    }

    /**
     * Mirrors the watch's sedentary switch into the first stored reminder for this device with
     * Remind true and Type 0; nothing happens when no such reminder exists.
     */
    @Override
    public void setSedentaryReminder(boolean open) {
        List<BLERemind> reminds = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(deviceAddress))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(0))
                .limit(1)
                .build().list();
        if (null != reminds && reminds.size() > 0) {
            BLERemind bleRemind = reminds.get(0);
            // Writes only when the stored open flag differs from the watch's, avoiding a database
            // save for an unchanged value.
            if (bleRemind.getOpen()!=open){
                Slog.d("setSedentaryReminder:  手表久坐开关  "+open);
                bleRemind.setOpen(open);
                DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(bleRemind);
            }
        }

    }

    /**
     * Logs the category's data type, interval and each step value without storing them.
     */
    @Override
    public void onStepsCategoryChange(CRPStepsCategoryInfo info) {
        Slog.d("onStepsCategoryChange:   info  dataType "+info.getDateType());
        Slog.d("onStepsCategoryChange:   info  time interval "+info.getTimeInterval());
        List<Integer> stepsList = info.getStepsList();
        for (int i=0;i<stepsList.size();i++){
            Slog.d("onStepsCategoryChange: "+stepsList.get(i));
        }
    }

    /**
     * Must run before any data callback, since they read db, mid and deviceAddress set here.
     */
    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        // An existing DBHelper is kept, so calling createStart again does not replace it.
        if (db == null) {
            db = DBHelper.getInstance(UIUtils.getContext());
        }
        getBleInfo();
    }

    @Override
    public void resumeStart() {

    }

    /**
     * 获取id信息
     */
    private void getBleInfo() {
        // Without preferences the profile fields stay unset, and mid and deviceAddress stay null.
        if (preferencesHelper != null) {
            gender = preferencesHelper.getGender();
            String w = preferencesHelper.getWeightStr();
            String h = preferencesHelper.getHeightStr();
            // Only the text before the first "-" is parsed, so a value like "70-x" gives 70; for
            // height any apostrophes are removed before parsing.
            weight = Integer.valueOf(w.split("-")[0].trim());
            height = Integer.valueOf(h.split("-")[0].replace("'", "").trim());
            goalSteps = preferencesHelper.getGoalSteps();
            mid = preferencesHelper.getMidStr();
            deviceAddress = preferencesHelper.getDeviceAddress();
            Slog.d("getBleInfo  init info : deviceaddress   " + deviceAddress);
        }

    }
}
