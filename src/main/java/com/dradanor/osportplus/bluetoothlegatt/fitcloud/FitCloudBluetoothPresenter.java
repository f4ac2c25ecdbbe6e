/*
 * Turns wristband data passed in through the contract's callbacks into database rows and tells the
 * app's screens to refresh. Each save method builds one entity per reading and stamps it with the
 * member id and device address from preferences. Date parts come from the reading's timestamp or
 * from the phone clock, and the row is stored through DBHelper. History batches of blood pressure,
 * oxygen, temperature and steps are checked against rows already stored, while current readings
 * are compared only with the newest stored current reading. createStart has to run before the save
 * methods, since it sets the preferences helper, the db field and the profile values used for step
 * distance and calories. After storing, several methods send an action-only broadcast, and step,
 * calorie, distance and heart rate values are also handed to GoogleFitHistory.
 */
package com.dradanor.osportplus.bluetoothlegatt.fitcloud;

import android.content.Intent;

import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.garmetor.wristband2.bean.config.HealthyConfig;
import com.garmetor.wristband2.bean.config.NotDisturbConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.data.BloodPressureData;
import com.garmetor.wristband2.bean.data.EcgData;
import com.garmetor.wristband2.bean.data.HeartRateData;
import com.garmetor.wristband2.bean.data.OxygenData;
import com.garmetor.wristband2.bean.data.RespiratoryRateData;
import com.garmetor.wristband2.bean.data.SleepData;
import com.garmetor.wristband2.bean.data.SleepItemData;
import com.garmetor.wristband2.bean.data.SportData;
import com.garmetor.wristband2.bean.data.SportItem;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.bean.data.TemperatureData;
import com.garmetor.wristband2.bean.data.TodayTotalData;
import com.garmetor.wristband2.packet.SleepCalculateHelper;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.BLERemind;
import data.greendao.bean.BleTemp;
import data.greendao.bean.FitCloudBO;
import data.greendao.bean.FitCloudBP;
import data.greendao.bean.FitCloudHR;
import data.greendao.bean.FitCloudRemind;
import data.greendao.bean.FitCloudSleep;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.FitCloudSteps;
import data.greendao.dao.BLERemindDao;
import data.greendao.dao.BleTempDao;
import data.greendao.dao.FitCloudBODao;
import data.greendao.dao.FitCloudBPDao;
import data.greendao.dao.FitCloudRemindDao;
import data.greendao.dao.FitCloudStepsDao;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FitCloudBluetoothPresenter implements FitCloudBTContract.Presenter {
    /**
     * Set in createStart; getBleInfo and saveTodayStep read through this field, so both need
     * createStart to have run first.
     */
    private PreferencesHelper preferencesHelper;
    /**
     * Only 0 versus any other value matters: 0 picks the stride factor 0.413 and anything else
     * 0.415 in countCal and countDistance.
     */
    private int gender;
    /**
     * Parsed in getBleInfo from the leading number of the stored profile strings; countCal uses
     * both, countDistance uses height.
     */
    private Integer weight, height;
    private int goalSteps;
    /**
     * Member id written into every stored row and used in most duplicate queries; loaded in
     * getBleInfo, so a change in preferences is seen only after getBleInfo runs again.
     */
    private String mid;
    /**
     * Only createStart assigns this, and the sleep, sport, step, heart rate, temperature and
     * current oxygen savers write through it; the blood pressure, history oxygen, alarm and remind
     * code fetches DBHelper.getInstance on each call instead.
     */
    private DBHelper db;
    /**
     * Holds the remind row found by fitcloudTurnWristState so that ChangeSavaData can change and
     * save it; ChangeSavaData relies on that lookup having just run.
     */
    private FitCloudRemind fitCloudRemind;
    /**
     * Loaded in getBleInfo; saveSleep reloads it from preferences when null, and the temperature,
     * current oxygen and current blood pressure savers reload it when empty. Step, sport and heart
     * rate rows take the address straight from preferences instead.
     */
    private String deviceAddress;

    /**
     * Fetches the preferences singleton and creates the database helper only on the first call,
     * then loads the profile values; a second call refreshes the profile and keeps the same db.
     */
    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();//获取配置文件
        if (db == null) {
            db = DBHelper.getInstance(UIUtils.getContext());
        }
        getBleInfo();
    }


    /**
     * Sends an Intent carrying only the given action and no extras through the application
     * context, so receivers registered for that action only learn that new data was stored.
     */
    private void sendUIUpdateBroadcast(String receiverActionSteps) {
        Intent updateStepUI = new Intent();
        updateStepUI.setAction(receiverActionSteps);
        UIUtils.getContext().sendBroadcast(updateStepUI);
    }

    /**
     * Copies profile values from preferences into the fields; if createStart has not run the
     * helper is null and the fields keep their defaults. Weight and height keep only the text
     * before the first dash, trimmed, and height also loses apostrophes, so "172-x" gives 172;
     * text that is not a whole number there throws NumberFormatException.
     */
    public void getBleInfo() {
        if (preferencesHelper != null) {
            gender = preferencesHelper.getGender();//性别
            String weightStr = preferencesHelper.getWeightStr();//体重
            String heightStr = preferencesHelper.getHeightStr(); //身高
            weight = Integer.valueOf(weightStr.split("-")[0].trim());
            height = Integer.valueOf(heightStr.split("-")[0].replace("'", "").trim());
            goalSteps = preferencesHelper.getGoalSteps();//目标步数
            mid = preferencesHelper.getMidStr();
            deviceAddress= preferencesHelper.getDeviceAddress();
        }
    }

    /**
     * Stores each history blood pressure sample unless a row with the same member, device and
     * millisecond timestamp text already exists, so a resent batch adds nothing. The refresh
     * broadcast goes out whenever the input list is non-empty, even when every sample was a
     * duplicate.
     */
    @Override
    public void saveBloodPressure(List<BloodPressureData> bloodPressureData) {
        for (BloodPressureData data : bloodPressureData) {
            Date date = new Date(data.getTimeStamp());
            // The duplicate query matches on this millisecond text, so two samples inside the same
            // second but at different milliseconds are both kept.
            String dateTime = DateTools.dateToStr(date, "yyyy-MM-dd HH:mm:ss:SSS");
            String time = DateTools.dateToStr(date, "HH:mm:ss");
            String dataDate = DateTools.dateToStr(date, "yyyy-MM-dd");
            int ecgSBP = data.getSbp();
            int ecgDBP = data.getDbp();

            // One lookup per sample, made before that sample is inserted, so two equal samples
            // inside one batch are also caught.
            List<FitCloudBP> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudBPDao().queryBuilder()
                    .where(FitCloudBPDao.Properties.Mid.eq(mid))
                    .where(FitCloudBPDao.Properties.BleMac.eq(deviceAddress))
                    .where(FitCloudBPDao.Properties.DateTime.eq(dateTime))
                    .build().list();
            if (list.size() > 0) {
                continue;
            }
            FitCloudBP fitCloudBP = new FitCloudBP();
            fitCloudBP.setBleMac(deviceAddress);
            fitCloudBP.setMid(mid);
            fitCloudBP.setDate(dataDate);
            fitCloudBP.setDateTime(dateTime);
            fitCloudBP.setTime(time);
            fitCloudBP.setHistory(true);
            fitCloudBP.setEcgDBP(ecgDBP);
            fitCloudBP.setEcgSBP(ecgSBP);

            Slog.d("  saveBloodPressure 保存血压 \n " + fitCloudBP.toString());

            DBHelper.getInstance(UIUtils.getContext()).saveFitCloudBP(fitCloudBP);
        }
        if (bloodPressureData.size() > 0) {
            sendUIUpdateBroadcast("com.dradanor.today");
        }
    }


    /**
     * Same flow as saveBloodPressure, but the duplicate check also requires History true, so
     * current readings stored by saveTodayCurrBO with History false never block a history sample.
     */
    @Override
    public void saveOxygen(List<OxygenData> oxygenData) {
        Slog.d("saveOxygen: " + oxygenData.toString());
        for (OxygenData data : oxygenData) {
            Date date = new Date(data.getTimeStamp());
            String dateTime = DateTools.dateToStr(date, "yyyy-MM-dd HH:mm:ss:SSS");
            String time = DateTools.dateToStr(date, "HH:mm:ss");
            String dataDate = DateTools.dateToStr(date, "yyyy-MM-dd");
            int ecgOxygen = data.getOxygen();
            List<FitCloudBO> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudBODao().queryBuilder()
                    .where(FitCloudBODao.Properties.Mid.eq(mid))
                    .where(FitCloudBODao.Properties.BleMac.eq(deviceAddress))
                    .where(FitCloudBODao.Properties.DateTime.eq(dateTime))
                    .where(FitCloudBODao.Properties.History.eq(true))
                    .build().list();
            if (list.size() > 0) {
                continue;
            }
            FitCloudBO fitCloudBO = new FitCloudBO();
            fitCloudBO.setBleMac(deviceAddress);
            fitCloudBO.setMid(mid);
            fitCloudBO.setDate(dataDate);
            fitCloudBO.setDateTime(dateTime);
            fitCloudBO.setBloodOxygen(ecgOxygen);
            fitCloudBO.setHistory(true);
            Slog.d("  saveOxygen 保存血氧 \n " + fitCloudBO.toString());

            DBHelper.getInstance(UIUtils.getContext()).saveFitCloudBO(fitCloudBO);
        }
        if (oxygenData.size() > 0) {
            sendUIUpdateBroadcast("com.dradanor.today");
        }
    }

    /**
     * Only logs the samples; nothing is stored and no broadcast is sent.
     */
    @Override
    public void saveRespiratoryRate(List<RespiratoryRateData> respiratoryRateData) {
        Slog.d("saveRespiratoryRate: " + respiratoryRateData.toString());
    }

    /**
     * For each sleep record it writes one row per segment with Subsection true, then one summary
     * row with Subsection false holding the totals. No existing rows are checked, so a record
     * received twice is stored twice, and no broadcast is sent.
     */
    @Override
    public void saveSleep(List<SleepData> sleepData) {
        Slog.d("sleep 数据 " + sleepData.size());
        if (deviceAddress==null) {
            deviceAddress=PreferencesHelper.getInstance().getDeviceAddress();
        }
        for (SleepData data : sleepData) {

            final List<SleepItemData> listItems = data.getItems();
            int debp, ligt, sbcp;

            // Entries 0, 1 and 2 of the helper's result become the deep, light and sober totals of
            // the summary row.
            int[] durations = SleepCalculateHelper.calculateDuration(listItems);
            debp = durations[0];
            ligt = durations[1];
            sbcp = durations[2];

            // The record date is the text before the first space of the formatted timestamp, then
            // split on dashes into year, month and day.
            String dataDate = DateTools.getMillon(data.getTimeStamp()).split(" ")[0];
            String[] valueSPl = dataDate.split("[-]");

            int dateYear = Integer.valueOf(valueSPl[0]);
            int dateMouth = Integer.valueOf(valueSPl[1]);
            int dateDay = Integer.valueOf(valueSPl[2]);

            // arrangeDate pads month and day to two characters; only the summary row stores this
            // form, while segment rows store dataDate as produced.
            String date = arrangeDate(dateYear + "-" + dateMouth + "-" + dateDay);

            int dateWeek = Utils.getYearToWeek(dataDate);
            Slog.d("手环数据发送  deepTime " + debp + " lightTime " + ligt + "  soberTime " + sbcp);

            for (SleepItemData items : listItems) {
                FitCloudSleep fitCloudSleep = new FitCloudSleep();
                fitCloudSleep.setBleMac(deviceAddress);
                fitCloudSleep.setMid(mid);
                fitCloudSleep.setUpload(0);
                fitCloudSleep.setSubsection(true);


                String startTime = DateTools.getMillon(items.getStartTime());
                Slog.d("存储睡眠的时间  ： " + startTime);
                String[] time = startTime.split(" ")[1].split("[:]");
                Slog.d("睡眠数据  存储  ：  " + time[0]);

                // Segments whose start hour is above 12 are filed under the day before the
                // record's date: a start hour of 23 or 13 moves back one day, while 12 or 02 keeps
                // the record's date.
                if (Integer.valueOf(time[0]) > 12) {
                    String yesterdayDate = Utils.getSubtractDay(dataDate);
                    String[] valueSPlyeadTerday = yesterdayDate.split("-");
                    int dateYearY = Integer.valueOf(valueSPlyeadTerday[0].trim());
                    int dateMouthY = Integer.valueOf(valueSPlyeadTerday[1].trim());
                    int dateDayY = Integer.valueOf(valueSPlyeadTerday[2].trim());
                    int dateWeekY = Utils.getYearToWeek(yesterdayDate);

                    fitCloudSleep.setDate(yesterdayDate);//日期
                    fitCloudSleep.setDateYear(dateYearY);//年
                    fitCloudSleep.setDateMonth(dateMouthY);//月
                    fitCloudSleep.setDateWeek(dateWeekY);//周
                    fitCloudSleep.setDateDay(dateDayY);//天
                } else {
                    fitCloudSleep.setDate(dataDate);//日期
                    fitCloudSleep.setDateYear(dateYear);//年
                    fitCloudSleep.setDateMonth(dateMouth);//月
                    fitCloudSleep.setDateWeek(dateWeek);//周
                    fitCloudSleep.setDateDay(dateDay);//天
                }
                Slog.d("==================================================");

                // Hour and minute always come from the segment start, even when the date was moved
                // back a day.
                fitCloudSleep.setDateHour(Integer.valueOf(time[0]));
                fitCloudSleep.setDateMin(Integer.valueOf(time[1]));

                Slog.d("fitCloudSleep1:* DateHour  " + fitCloudSleep.getDateHour() + "setDateMin    " + fitCloudSleep.getDateMin());
                Slog.d("=================================================");

                int sleepMode = items.getStatus();
                fitCloudSleep.setSleepMode(sleepMode);//分段睡眠类型：1 深睡, 2 浅睡, 3 清醒

                Slog.d("---------------------开始存储睡眠时长-----------------------------");

                // The value is the millisecond span divided by 1000, so it counts whole seconds: a
                // span of 1 800 000 ms stores 1800.
                int itemMinute = (int) getSubsectionDuration(items.getStartTime(), items.getEndTime());
                // A status other than 1, 2 or 3 stores the segment with none of the three duration
                // fields set.
                switch (sleepMode) {
                    case 1:
                        fitCloudSleep.setDeep(itemMinute);//深睡
                        break;
                    case 2:
                        fitCloudSleep.setLight(itemMinute);//浅睡
                        break;
                    case 3:
                        fitCloudSleep.setSober(itemMinute);//清醒
                        break;
                }

                db.saveFitCloudSleep(fitCloudSleep);
            }

            // The summary row always uses the record's own date, with no shift for late start
            // hours.
            FitCloudSleep fitCloudSleep = new FitCloudSleep();
            fitCloudSleep.setBleMac(deviceAddress);
            fitCloudSleep.setMid(mid);

            fitCloudSleep.setUpload(0);
            fitCloudSleep.setSubsection(false);

            fitCloudSleep.setDate(date);//日期
            fitCloudSleep.setDateYear(dateYear);//年
            fitCloudSleep.setDateMonth(dateMouth);//月
            fitCloudSleep.setDateWeek(dateWeek);//周
            fitCloudSleep.setDateDay(dateDay);//天

            fitCloudSleep.setLight(ligt);//浅睡
            fitCloudSleep.setDeep(debp);//深睡
            fitCloudSleep.setSober(sbcp);//清醒
            Slog.d("存储总睡眠  \n" + fitCloudSleep.toString());

            db.saveFitCloudSleep(fitCloudSleep);

        }
    }

    /**
     * Returns whole seconds between two millisecond timestamps, truncated toward zero; an end
     * before the start gives a negative result.
     */
    private long getSubsectionDuration(long startTime, long endTime) {
        long itemMinute = (endTime - startTime) / 1000;
        Slog.d("本次分段睡眠时长    " + itemMinute);

        return itemMinute;
    }

    /**
     * Collapses each sport record's items into one row, summing steps, calories and distance and
     * averaging heart rate. Records from the five listed project codes are kept only if long and
     * large enough, all others are stored as received, and there is no duplicate check. The sport
     * broadcast is sent after the loop even when nothing was stored.
     */
    @Override
    public void saveSport(List<SportData> sportData) {
        // Read once per batch from the service singleton and compared as text below.
        String projectCode = FitCloudBluetoothService.getInstance().getFitCloudProjctCode();
        for (SportData data : sportData) {
            String dataTime1234 = DateTools.getMillon(data.getTimeStamp());
            int mode = data.getSportType();
            int times = data.getDuration();
            Slog.d("运动时长    " + times);
            int step = 0;
            // Sum of the item heart rates, divided by the item count when the row is filled.
            int num = 0;
            float calorie = 0;
            float distance = 0;
            List<SportItem> Items = data.getItems();
            // An empty item list leaves steps, calories and distance at zero.
            for (SportItem item : Items) {
                step += item.getSteps();//步数
                calorie += item.getCalories();//卡路里
                distance += item.getDistance();//距离
                num += item.getHeartRate();//心率
            }
            String[] strTime = dataTime1234.split(" ");
            String dataTime = strTime[0];
            String[] valueSPl = dataTime.split("[-]");

            int dateYear = Integer.valueOf(valueSPl[0]);
            int dateMouth = Integer.valueOf(valueSPl[1]);
            int dateDay = Integer.valueOf(valueSPl[2]);

            FitCloudSport fitCloudSport = new FitCloudSport();
            fitCloudSport.setMid(mid);
            fitCloudSport.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
            fitCloudSport.setUpload(0);
            fitCloudSport.setDate(dataTime);
            fitCloudSport.setDateTime(dataTime1234);
            fitCloudSport.setDateYear(dateYear);//年
            fitCloudSport.setDateMonth(dateMouth);//月
            fitCloudSport.setDateDay(dateDay);//天
            fitCloudSport.setMode(mode);//模式
            fitCloudSport.setTimes(times);//时长
            fitCloudSport.setStep(step);//步数
            // Integer average, for example 240 over 3 items gives 80. An empty item list gives 0.
            fitCloudSport.setHeartRate(Items.isEmpty() ? 0 : num / Items.size());//心率
            fitCloudSport.setCalories(calorie);//卡路里
            fitCloudSport.setDistance(distance);//距离
            boolean sportFlag = false;
            // For these codes a record needs a duration of at least 299 and either distance of at
            // least 0.1 or calories of at least 5; the other halves only ask for non-negative
            // values. Duration 300, distance 0.05 and calories 6 is kept, while duration 298 is
            // dropped whatever the rest.
            if (projectCode.equals("399") || projectCode.equals("363") || projectCode.equals("388") || projectCode.equals("323") || projectCode.equals("378")) {
                if (fitCloudSport.getTimes() >= 299
                        && ((fitCloudSport.getDistance() >= 0.1 && fitCloudSport.getCalories() >= 0)
                        || (fitCloudSport.getDistance() >= 0 && fitCloudSport.getCalories() >= 5))) {
                    sportFlag = true;
                } else {
                    sportFlag = false;
                }
            } else {
                sportFlag = true;
            }
            if (!sportFlag) {
                continue;
            } else {
                Slog.d("保存运动数据  " + fitCloudSport.toString());

                db.saveFitCloudSport(fitCloudSport);
            }

        }
        sendUIUpdateBroadcast("com.dradanor.sport");

    }

    /**
     * Stores each hourly step sample as a history row; distance and calories are derived from the
     * profile, not taken from the band.
     */
    @Override
    public void saveStep(List<StepData> stepData) {
        Slog.d("现在有多少条运动数据  " + stepData.size());

        // One Calendar in the default time zone is reused for every sample and reset to that
        // sample's timestamp each time.
        Calendar calendar = Calendar.getInstance();

        for (StepData data : stepData) {
            Date date = new Date(data.getTimeStamp());
             calendar.setTimeInMillis(data.getTimeStamp());
            String dataDate = DateTools.dateToStr(date, "yyyy-MM-dd");
            Slog.d("运动数据的日期" + dataDate);

            Slog.d("data.getTimeStamp() " + data.getTimeStamp());
            int dateYear =calendar.get(Calendar.YEAR);
            int dateMouth = calendar.get(Calendar.MONTH) + 1;
            int dateDay = calendar.get(Calendar.DAY_OF_MONTH);
            int dateHour = Integer.valueOf(DateTools.dateToStr(date, "HH"));//计步表时间 hour
            int dateWeek = Utils.getYearToWeek(dataDate);

            List<FitCloudSteps> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudStepsDao().queryBuilder()
                    .where(FitCloudStepsDao.Properties.Mid.eq(mid))
                    .where(FitCloudStepsDao.Properties.BleMac.eq(deviceAddress))
                    .where(FitCloudStepsDao.Properties.Date.eq(dataDate))
                    .where(FitCloudStepsDao.Properties.DateHour.eq(dateHour))
                    .where(FitCloudStepsDao.Properties.History.eq(true))
                    .build().list();
            // A sample is skipped only when more than 12 history rows already exist for this
            // member, device, day and hour; with 12 or fewer a new row is added, so one hour can
            // hold up to 13 rows.
            if (list.size() > 12) {
                Slog.d("数据重复 不保存");

                continue;
            }
            FitCloudSteps fitCloudSteps = new FitCloudSteps();
            fitCloudSteps.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
            fitCloudSteps.setMid(mid);
            fitCloudSteps.setUpload(0);
            fitCloudSteps.setDate(dataDate);//日期
            fitCloudSteps.setHistory(true);//是否是历史数据

            fitCloudSteps.setDateYear(dateYear);//年
            fitCloudSteps.setDateMonth(dateMouth);//月
            fitCloudSteps.setDateWeek(dateWeek);//周
            fitCloudSteps.setDateHour(dateHour);//时
            fitCloudSteps.setDateDay(dateDay);//天
            int step = data.getStep();
            fitCloudSteps.setSteps(step);//步数

            // Both values come from the profile helpers; see countCal and countDistance for a
            // worked example.
            fitCloudSteps.setDistance(countDistance(step));  //距离
            fitCloudSteps.setCalorie(countCal(step));//卡路里

            Slog.d("saveStep:  保存历史计步  " + fitCloudSteps);
            db.saveFitCloudSteps(fitCloudSteps);
        }

    }

    @Override
    public void saveEcg(EcgData ecgData) {
        Slog.d("saveEcg: " + ecgData.toString());
    }

    /**
     * Handles the band's running totals for today: the step row is rewritten first, then the heart
     * rate from the same totals is stored as a current reading, which saveCurrHR drops when zero.
     */
    @Override
    public void saveTodayTotalData(TodayTotalData todayTotalData) {
        Slog.d("saveTodayTotalData:  \n " + todayTotalData.toString());
        saveTodayStep(todayTotalData);
        saveCurrHR(todayTotalData.getHeartRate());
        //存储心率
    }

    /**
     * Stores a temperature record of the band's history at its own time, once: a record already
     * stored for this device at that time is skipped. 0 means no reading.
     */
    private void saveTodayTemp(float todayTemp, Date date) {
        if (todayTemp == 0) {
            Slog.d(" 无效数据   " + todayTemp);
            return;
        }
        if (deviceAddress.equals("")) {
            deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();
        }
        List<BleTemp> list = DBHelper.getInstance(UIUtils.getContext()).getBleTempDao().queryBuilder()
                .where(BleTempDao.Properties.BleMac.eq(deviceAddress))
                .where(BleTempDao.Properties.History.eq(true))
                .where(BleTempDao.Properties.Time.eq(String.valueOf(date.getTime())))
                .build().list();
        if (list.size() > 0) {
            return;
        }
        saveTempRow(todayTemp, date, true);
    }

    /**
     * Stores one history heart rate sample with no duplicate check, then broadcasts and passes the
     * value with the sample's own time to GoogleFitHistory, so each sample of a batch triggers its
     * own broadcast and Google Fit call. Zero means no reading and returns before anything is
     * stored.
     */
    private void saveTodayHR(int todayHR, Date date1) {
        Slog.d(" saveTodayHR   " + todayHR + "  date1 " + date1.toString());
        if (todayHR == 0) {
            Slog.d(" 无效数据   " + todayHR);
            return;
        }
        String dataTime = DateTools.formatDatetime(date1);
        String[] strTime = dataTime.split(" ");
        // The date is padded by arrangeDate before it is split and stored, so the stored month and
        // day are always two characters.
        String dataDate = arrangeDate(strTime[0]);
        String[] valueSPl = dataDate.split("-");
        int dateYear = Integer.valueOf(valueSPl[0].trim());
        int dateMouth = Integer.valueOf(valueSPl[1].trim());
        int dateDay = Integer.valueOf(valueSPl[2].trim());
        int dateWeek = Utils.getYearToWeek(dataDate);
        FitCloudHR fitCloudHR = new FitCloudHR();
        fitCloudHR.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        fitCloudHR.setMid(mid);
        fitCloudHR.setUpload(0);
        fitCloudHR.setDate(dataDate);
        fitCloudHR.setDateTime(dataTime);
        fitCloudHR.setDateYear(dateYear);//年
        fitCloudHR.setDateMonth(dateMouth);//月
        fitCloudHR.setDateWeek(dateWeek);//周
        fitCloudHR.setHistory(true);
        fitCloudHR.setDateDay(dateDay);//天
        fitCloudHR.setHeartRate(todayHR);//心率
        db.saveFitCloudHR(fitCloudHR);
        Slog.d("仿苹果保存历史心率  :  \n " + fitCloudHR.toString());

        sendUIUpdateBroadcast("com.dradanor.today");
        GoogleFitHistory.getInstance().insertOrUpdateData(2, fitCloudHR.getHeartRate(), date1);

    }

    /**
     * Keeps a single current-day step row: the newest non-history row for this member, device and
     * today's date is reused and overwritten, otherwise a new row is built. Date and hour come
     * from the phone clock, not from the band.
     */
    private void saveTodayStep(TodayTotalData todayTotalData) {
        String dataDate = DateTools.getCurDateStr("yyyy-MM-dd");//日期
        dataDate = arrangeDate(dataDate);
        // The pattern yyyy-MM-dd-HH splits into four parts, the fourth being the current hour.
        String[] valueSPl = DateTools.getCurDateStr("yyyy-MM-dd-HH").split("-");
        int dateYear = Integer.valueOf(valueSPl[0].trim());
        int dateMouth = Integer.valueOf(valueSPl[1].trim());
        int dateDay = Integer.valueOf(valueSPl[2].trim());
        int dateHour = Integer.valueOf(valueSPl[3].trim());
        int dateWeek = Utils.getYearToWeek(dataDate);
        int step = todayTotalData.getStep();//步数
        int calorie = todayTotalData.getCalorie();//卡路里
        int distance = todayTotalData.getDistance();//公里
        List<FitCloudSteps> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudStepsDao().queryBuilder()
                .where(FitCloudStepsDao.Properties.Mid.eq(mid))
                .where(FitCloudStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudStepsDao.Properties.Date.eq(dataDate))
                .where(FitCloudStepsDao.Properties.History.eq(false))
                .orderDesc(FitCloudStepsDao.Properties.Id)
                .build().list();
        Slog.d(" 存储数据  size  " + list.size());

        FitCloudSteps fitCloudSteps = null;
        if (!list.isEmpty()) {
            fitCloudSteps = list.get(0);
        } else {
            fitCloudSteps = new FitCloudSteps();
        }
        fitCloudSteps.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        fitCloudSteps.setMid(mid);
        fitCloudSteps.setUpload(0);
        fitCloudSteps.setDate(dataDate);//日期
        fitCloudSteps.setHistory(false);//是否是历史数据
        fitCloudSteps.setDateYear(dateYear);//年
        fitCloudSteps.setDateMonth(dateMouth);//月
        fitCloudSteps.setDateWeek(dateWeek);//周
        fitCloudSteps.setDateHour(dateHour);//时
        fitCloudSteps.setDateDay(dateDay);//天
        fitCloudSteps.setSteps(step);//步数

        // The band values are divided by 1000 before storing, for example 2500 becomes 2.5. Google
        // Fit below gets the calories in kcal and the distance in metres.
        fitCloudSteps.setCalorie((float) (calorie) / 1000);//卡路里
        fitCloudSteps.setDistance((float) (distance) / 1000);//公里

        Slog.d(" 保存数据 \n   " + fitCloudSteps.toString());
        db.saveFitCloudSteps(fitCloudSteps);

        sendUIUpdateBroadcast("com.dradanor.today");

        // Only the step value is guarded by the Google Fit setting; isFirst, read through the
        // field helper, chooses insertStepData over updateStepData.
        if (PreferencesHelper.getInstance().isGoogleFitIsOpen()) {
            if (preferencesHelper.isFirst()) {
                GoogleFitHistory.getInstance().insertStepData(step);
            } else {
                GoogleFitHistory.getInstance().updateStepData(step, new Date());
            }
        }

        GoogleFitHistory.getInstance().insertOrUpdateData(0, (float) (calorie) / 1000, new Date());
        GoogleFitHistory.getInstance().insertOrUpdateData(1, distance, new Date());
    }

    /**
     * Forwards each sample to saveTodayHR with its own timestamp; an empty list stores and
     * broadcasts nothing.
     */
    @Override
    public void saveHeartRate(List<HeartRateData> heartRateData) {
        Slog.d("保存心率 " + heartRateData.size());
        for (HeartRateData heartRate : heartRateData) {
            Slog.d("保存心率值  " + heartRate.getHeartRate());

            saveTodayHR(heartRate.getHeartRate(), new Date(heartRate.getTimeStamp()));
        }
    }


    /**
     * Does nothing with the value; a current heart rate is stored through saveCurrHR, which
     * saveTodayTotalData calls.
     */
    @Override
    public void saveCurrHeartRate(int heartRate) {

    }

    /**
     * Delegates to saveTodayCurrTemp, which drops zero readings and repeats of the newest stored
     * current temperature.
     */
    @Override
    public void saveCurrTemp(float todayTemp) {
        saveTodayCurrTemp(todayTemp);
    }

    /**
     * Stores only the body temperature of each sample; the wrist value is logged and dropped. Each
     * goes through saveTodayTemp at the sample's own time, so duplicates are matched by the exact
     * millisecond.
     */
    @Override
    public void saveTemp(List<TemperatureData> temperatureData) {

        for (TemperatureData temperatureData1 : temperatureData) {
            Slog.d("getBody  " + temperatureData1.getBody());
            Slog.d("getWrist  " + temperatureData1.getWrist());

            saveTodayTemp(temperatureData1.getBody(), new Date(temperatureData1.getTimeStamp()));
        }

    }

    @Override
    public void saveCurrBO(int bo) {
        saveTodayCurrBO(bo);
    }


    /**
     * Same steps as saveTodayHR, but stamped with the phone's current time and History false,
     * which keeps these rows apart from band history in queries that filter on History.
     */
    public void saveCurrHR(int rate) {
        Date date1 = new Date();
        Slog.d(" saveTodayHR   " + rate + "  date1 " + date1.toString());
        if (rate == 0) {
            Slog.d(" 无效数据   " + rate);
            return;
        }
        String dataTime = DateTools.formatDatetime(date1);
        String[] strTime = dataTime.split(" ");
        String dataDate = arrangeDate(strTime[0]);
        String[] valueSPl = dataDate.split("-");
        int dateYear = Integer.valueOf(valueSPl[0].trim());
        int dateMouth = Integer.valueOf(valueSPl[1].trim());
        int dateDay = Integer.valueOf(valueSPl[2].trim());
        int dateWeek = Utils.getYearToWeek(dataDate);
        FitCloudHR fitCloudHR = new FitCloudHR();
        fitCloudHR.setBleMac(PreferencesHelper.getInstance().getDeviceAddress());
        fitCloudHR.setMid(mid);
        fitCloudHR.setUpload(0);
        fitCloudHR.setDate(dataDate);
        fitCloudHR.setDateTime(dataTime);
        fitCloudHR.setDateYear(dateYear);//年
        fitCloudHR.setDateMonth(dateMouth);//月
        fitCloudHR.setDateWeek(dateWeek);//周
        fitCloudHR.setHistory(false);
        fitCloudHR.setDateDay(dateDay);//天
        fitCloudHR.setHeartRate(rate);//心率
        db.saveFitCloudHR(fitCloudHR);
        Slog.d("仿苹果保存历史心率  :  \n " + fitCloudHR.toString());

        sendUIUpdateBroadcast("com.dradanor.today");
        GoogleFitHistory.getInstance().insertOrUpdateData(2, fitCloudHR.getHeartRate(), new Date());

    }


    /**
     * Stores a current oxygen reading unless it is zero or equals the newest current reading
     * stored for this device. That comparison ignores member and date, so after a stored 98
     * another 98 is dropped even hours later, while 97 is stored. No broadcast is sent.
     */
    public void saveTodayCurrBO(int bo) {
        if (bo == 0) {
            Slog.d(" 无效数据   " + bo);
            return;
        }

        Date date = new Date();
        String dataTime = DateTools.formatDatetime(date);

        String[] strTime = dataTime.split(" ");
        String time = DateTools.dateToStr(date, "HH:mm:ss");
        String dataDate = arrangeDate(strTime[0]);
        String date123 = DateTools.dateToStr(date, "yyyy-MM-dd");
        // An empty address is replaced by the one in preferences before the query and the new row
        // use it.
        if (deviceAddress.equals("")) {
            deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();

        }

        // The query covers any member and any date for this device, sorted by newest id first, so
        // only the first element is compared.
        List<FitCloudBO> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudBODao().queryBuilder()
                .where(FitCloudBODao.Properties.BleMac.eq(deviceAddress))

                .where(FitCloudBODao.Properties.History.eq(false))
                .orderDesc(FitCloudBODao.Properties.Id)
                .build().list();

        // 与最新一条记录比较，避免重复
        if (list.size() > 0) {
            FitCloudBO fitCloudBO = list.get(0);
            if (fitCloudBO.getBloodOxygen() == bo) {
                Slog.d("当前血氧重复数据");

                return;
            }
        }


        FitCloudBO fitCloudBO = new FitCloudBO();
        fitCloudBO.setBleMac(deviceAddress);
        fitCloudBO.setMid(mid);
        fitCloudBO.setDate(date123);
        fitCloudBO.setDateTime(dataTime);
        fitCloudBO.setBloodOxygen(bo);
        fitCloudBO.setHistory(false);//是否是历史数据
        Slog.d("当前血氧检测  " + fitCloudBO.toString());

        db.saveFitCloudBO(fitCloudBO);
    }

    /**
     * Same pattern as saveTodayCurrBO, for temperature: zero is dropped, and so is a value exactly
     * equal, as a float, to the newest current row for this device, with rows ordered by Time.
     */
    private void saveTodayCurrTemp(float todayTemp) {
        if (todayTemp == 0) {
            Slog.d(" 无效数据   " + todayTemp);
            return;
        }
        Date date = new Date();
        if (deviceAddress.equals("")) {
            deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();

        }
        List<BleTemp> list = DBHelper.getInstance(UIUtils.getContext()).getBleTempDao().queryBuilder()
                .where(BleTempDao.Properties.BleMac.eq(deviceAddress))
                .where(BleTempDao.Properties.History.eq(false))
                .orderDesc(BleTempDao.Properties.Time)
                .build().list();
        // 与最新一条记录比较，避免重复
        if (list.size() > 0) {
            BleTemp bleTemp = list.get(0);
            if (bleTemp.getTemp() == todayTemp) {
                Slog.d("当前体温重复数据");

                return;
            }
        }
        saveTempRow(todayTemp, date, false);
    }

    /** Stores a temperature taken at this time, as a record of the band's history or as its current reading. */
    private void saveTempRow(float todayTemp, Date date, boolean history) {
        String dataTime = DateTools.formatDatetime(date);
        String[] strTime = dataTime.split(" ");

        // arrangeDate pads month and day, so the stored date always has two-character month and
        // day parts.
        String dataDate = arrangeDate(strTime[0]);
        BleTemp fitCloudTemp = new BleTemp();
        fitCloudTemp.setBleMac(deviceAddress);
        fitCloudTemp.setMid(mid);
        fitCloudTemp.setDate(dataDate);
        // Time stores epoch milliseconds as text, and this is the field the duplicate queries sort
        // and match by.
        fitCloudTemp.setTime(String.valueOf(date.getTime()));
        fitCloudTemp.setDateTime(dataTime);
        fitCloudTemp.setHistory(history);//是否是历史数据
        fitCloudTemp.setTemp(todayTemp);
        Slog.d("历史体温检测  " + fitCloudTemp.toString());
        db.saveBleTempDao(fitCloudTemp);
        Slog.d("仿苹果保存历史体温  :  \n " + fitCloudTemp.toString());


    }

    /**
     * Stores a current blood pressure pair. A zero in either value drops the reading, and so does
     * a pair equal in both values to the newest current row for this device; a change in only one
     * value, such as 120/80 after 120/78, is stored.
     */
    @Override
    public void saveCurrBP(int ecgSBP, int ecgDBP) {
        if (ecgSBP == 0 || ecgDBP == 0) {
            Slog.d(" 无效数据   ");
            return;
        }

        Date date = new Date();
        String dateTime = DateTools.formatDatetime(date);
        String[] strTime = dateTime.split(" ");
        String dataDate = arrangeDate(strTime[0]);
        String time = DateTools.dateToStr(date, "HH:mm:ss");
        String date123 = DateTools.dateToStr(date, "yyyy-MM-dd");
        if (deviceAddress.equals("")) {
            deviceAddress = PreferencesHelper.getInstance().getDeviceAddress();

        }
        List<FitCloudBP> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudBPDao().queryBuilder()
                .where(FitCloudBPDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudBPDao.Properties.History.eq(false))
                .orderDesc(FitCloudBPDao.Properties.Id)
                .build().list();
        // 与最新一条记录比较，避免重复
        if (list.size() > 0) {
            FitCloudBP bp = list.get(0);
            if (bp.getEcgSBP() == ecgSBP && bp.getEcgDBP() == ecgDBP) {
                Slog.d("当前血压重复数据");

                return;
            }
        }
        FitCloudBP fitCloudBP = new FitCloudBP();
        fitCloudBP.setBleMac(deviceAddress);
        fitCloudBP.setMid(mid);
        fitCloudBP.setDate(date123);
        fitCloudBP.setDateTime(dateTime);
        fitCloudBP.setTime(time);
        fitCloudBP.setHistory(false);
        fitCloudBP.setEcgDBP(ecgDBP);
        fitCloudBP.setEcgSBP(ecgSBP);

        Slog.d("  saveBloodPressure 保存当前血压 \n " + fitCloudBP.toString());
        DBHelper.getInstance(UIUtils.getContext()).saveFitCloudBP(fitCloudBP);

    }

    /**
     * Replaces this device's alarm rows with the band's list: every row with Remind false for the
     * address is deleted first, then one row per alarm is saved, so an empty list leaves no such
     * rows. Rows with Remind true are left as they are.
     */
    @Override
    public void saveAlarms(List<WristbandAlarm> wristbandAlarm) {
        Slog.d("设备闹钟数量  " + wristbandAlarm.size());
        List<BLERemind> list = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(deviceAddress))
                .where(BLERemindDao.Properties.Remind.eq(false)
                ).build().list();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                BLERemind remind = list.get(i);
                DBHelper.getInstance(UIUtils.getContext()).deleteBleRemind(remind);
            }
        }
        for (WristbandAlarm alarm : wristbandAlarm) {
            Slog.d("遍历闹钟   \n   alarm.isEnable    " + alarm.isEnable()
                    + " \n   alarm.getHour     " + alarm.getHour()
                    + " \n   alarm.getMinute   " + alarm.getMinute()
                    + " \n   alarm.getRepeat   " + alarm.getRepeat()
                    + " \n   alarm.getAlarmId  " + alarm.getAlarmId()

                    + " \n   alarm.getDay      " + alarm.getDay());

            BLERemind remind = new BLERemind();
            remind.setRemind(false);
            remind.setBleMac(deviceAddress);
            remind.setOpen(alarm.isEnable());
            remind.setStartHour(alarm.getHour());
            remind.setStartMinute(alarm.getMinute());
            boolean is0 = WristbandAlarm.isRepeatEnableIndex(alarm.getRepeat(), 0);
            boolean is1 = WristbandAlarm.isRepeatEnableIndex(alarm.getRepeat(), 1);
            boolean is2 = WristbandAlarm.isRepeatEnableIndex(alarm.getRepeat(), 2);
            boolean is3 = WristbandAlarm.isRepeatEnableIndex(alarm.getRepeat(), 3);
            boolean is4 = WristbandAlarm.isRepeatEnableIndex(alarm.getRepeat(), 4);
            boolean is5 = WristbandAlarm.isRepeatEnableIndex(alarm.getRepeat(), 5);
            boolean is6 = WristbandAlarm.isRepeatEnableIndex(alarm.getRepeat(), 6);
            // Builds a seven-character repeat mask with index 6 first, then indices 0 to 5 in
            // order: an alarm repeating on indices 0 and 6 only gives "1100000", and one with no
            // repeat gives "0000000".
            String hor = (is6 ? "1" : "0") + (is0 ? "1" : "0") + (is1 ? "1" : "0") + (is2 ? "1" : "0") + (is3 ? "1" : "0") + (is4 ? "1" : "0") + (is5 ? "1" : "0");

            remind.setRepeat(hor);
            remind.setType(0);
            DBHelper.getInstance(UIUtils.getContext()).saveBleRemind(remind);
        }

    }

    /**
     * Syncs the open flag of the first remind row of type 7 for the current device with the band's
     * state, and saves only when the two differ; with no such row nothing happens.
     */
    @Override
    public void fitcloudTurnWristState(Boolean isEnable) {
        // The address here is read from preferences, not from the deviceAddress field.
        List<FitCloudRemind> list = DBHelper.getInstance(UIUtils.getContext()).getFitCloudRemindDao().queryBuilder()
                .where(FitCloudRemindDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress()))
                .where(FitCloudRemindDao.Properties.Type.eq(7)).build().list();
        Slog.d("当前查询的数据条数" + list.size());
        if (list.size() > 0 && list != null) {
            fitCloudRemind = list.get(0);

            // Equal values mean the stored flag is already right and no write happens.
            boolean isOpenStatus = fitCloudRemind.getOpen() != isEnable ? true : false;

            if (isOpenStatus) {
                ChangeSavaData(isEnable);

            }
        }
    }


    private void ChangeSavaData(boolean isEnable) {

        fitCloudRemind.setOpen(isEnable);

        DBHelper.getInstance(UIUtils.getContext()).saveFitCloudRemind(fitCloudRemind);

    }

    /**
     * Pads month and day to two characters by adding one leading zero and leaves the year and
     * longer parts alone, so a month "3" and day "5" come back as "03" and "05". Input with fewer
     * than three dash-separated parts throws ArrayIndexOutOfBoundsException.
     */
    private String arrangeDate(String strDate) {
        String strResult;
        String[] strDateSet;
        String Year, Month, Day;
        strDateSet = strDate.split("-");
        Year = strDateSet[0];
        Month = strDateSet[1];
        Day = strDateSet[2];
        if (Month.length() == 1) {
            Month = "0" + Month;
        }
        if (Day.length() == 1) {
            Day = "0" + Day;
        }
        strResult = Year + "-" + Month + "-" + Day;
        return strResult;

    }

    /**
     * Walked length is steps times height times the stride factor over 100; calories are weight
     * times 0.78 times that length, divided by 1000. With gender 0, height 170 and weight 60,
     * 10000 steps give a length of 7021, then 60 × 0.78 × 7021 = 328582.8, returned as about
     * 328.58.
     */
    private float countCal(int step) {
        float cal = 0.00f;
        float length = 0.00f;
        Float stride = gender == 0 ? (float) 0.413 : (float) 0.415;
        length = step * (height * stride / 100);
        cal = weight * (float) 0.78 * length;//cal
        return (cal / 1000);
    }


    /**
     * Uses the same length as countCal and divides it by 1000: with gender 0 and height 170, 10000
     * steps give 7021 and return 7.021, and zero steps return 0.
     */
    private float countDistance(int step) {
        float distance = 0.00f;
        Float stride = gender == 0 ? (float) 0.413 : (float) 0.415;

        float length = step * (height * stride / 100);

        distance = length / 1000;
        return distance;

    }

    /**
     * These config callbacks and resumeStart have empty bodies, so band settings received through
     * them are not stored here.
     */
    @Override
    public void fitcloudDisturbConfig(NotDisturbConfig notDisturbConfig) {
    }

    @Override
    public void fitcloudDrinkWaterConfig(DrinkWaterConfig drinkWaterConfig) {
    }

    @Override
    public void fitcloudHeartRateConfig(HealthyConfig healthyConfig) {
    }

    @Override
    public void fitcoudSedentaryConfig(SedentaryConfig sedentaryConfig) {
    }

    @Override
    public void resumeStart() {
    }

}
