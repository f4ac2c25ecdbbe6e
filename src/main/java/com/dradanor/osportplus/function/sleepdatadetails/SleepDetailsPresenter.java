/*
 * Reads the paired device's sleep records from greenDAO tables, folds them into a day, week or
 * month summary, and pushes text, pie slices and bar or line chart data to the view. createStart
 * and the date setters move currentDate and the week, month and year keys, then call
 * getDataTypeAndData. That method clears the shared totals through initCurrentDataValue and
 * dispatches on currentDateType and deviceType to one loader per device family. Each loader writes
 * shared fields (currentTotalTimes, the formatted strings, randomNumbersTab, arrSleepCharts,
 * chartDataList) that setDayView or setWeekView read right after, so a loader must finish before
 * the view is updated. Every query is narrowed to the user id read at construction and the device
 * address read in createStart; until createStart runs, deviceType is 0 and the address is empty.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.LinChart.SleepData;
import com.dradanor.osportplus.view.LinChart.SleepLineChartData;

import data.greendao.bean.BLESleep;
import data.greendao.bean.CRREPASleep;
import data.greendao.bean.FitCloudSleep;
import data.greendao.bean.Sleep;
import data.greendao.bean.Sleep2503;
import data.greendao.bean.SleepC;
import data.greendao.bean.WdbSleep;
import data.greendao.bean.ZHECGSleep;
import data.greendao.dao.BLESleepDao;
import data.greendao.dao.CRREPASleepDao;
import data.greendao.dao.FitCloudSleepDao;
import data.greendao.dao.Sleep2503Dao;
import data.greendao.dao.SleepCDao;
import data.greendao.dao.SleepDao;
import data.greendao.dao.WdbSleepDao;
import data.greendao.dao.ZHECGSleepDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SleepDetailsPresenter implements SleepDetailsContract.Presenter {

    private static final String TAG = "SleepDetailsPresenter";
    /**
     * Receives every result this presenter produces; it is set once in the constructor, which also
     * registers this presenter with it.
     */
    private SleepDetailsContract.View sleepDetailsView;
    /**
     * Application context taken from UIUtils at construction; every query hands it to
     * DBHelper.getInstance.
     */
    private Context context = UIUtils.getContext();
    /**
     * Assigned only in createStart, where the device type and address are read from it once and
     * not again.
     */
    private PreferencesHelper preferencesHelper;
    //设备类型
    private int deviceType = 0;
    //蓝牙设备的地址
    private String deviceAddress = "";
    //获取当前日期的年份（用于查询周、月数据）
    private int currentDateYear = 0;
    //获取当前日期的周数（用于查询周数据、判断天把小于传过来的周，大于传过来的周时周查询手表数据）
    private int currentDateWeek = 0;
    //获取当前日期的月份（用于查询月数据）
    private int currentDateMonth = 0;
    //目标睡眠数据(默认目标睡眠8小时)
    private int goalSleep = 0;

    //时间单位
    private String str_h = UIUtils.getString(R.string.h);
    /**
     * str_h and str_m are the localized hour and minute labels. Besides joining the numbers in
     * every duration string, they are the markers that totalCustomString and averageCustomString
     * search for, so a duration string built without them ends up with fewer spans.
     */
    private String str_m = UIUtils.getString(R.string.min);

    //图标显示的数据
    private float[] randomNumbersTab;
    //要显示的点的个数
    private int numberOfPoints = 7;

    //周、月查询数据项目个数
    private int getNumberEffective = 0;

    //一天的总分钟数
    private final int DAY_TOTAL_MIN = 24 * 60;
    //程序进入睡眠详情页面时默认显示的位置
    private final int CHART_INIT_POSITION = 270;
    //日饼图开始位置
    private int chartStartPosition = 0;

    //日、周、月睡眠显示详情集合(线性图添加的线数据集合)
    private List<SleepLineChartData> chartDataList;

    //当前日期（yyyy-MM-dd）
    private String currentDate = "";
    //选择的(日、周、月)日期
    private String selectDate = "";
    // 0,日  1,周  2,月
    private int currentDateType = 0;
    //分段数据集合
    private ArrayList<SleepChart> arrSleepCharts;
    //各种数据类型数据
    private int currentTotalTimes = 0;
    /**
     * Average minutes per day in week and month mode: currentTotalTimes divided by seven, by the
     * month's day count, or by the days that have data, depending on the loader.
     */
    private int currentAverageTimes = 0;
    /**
     * currentLightTimes and currentDeepTimes, in minutes, are filled only by the C day loader;
     * every other loader leaves them at the zero that initCurrentDataValue sets.
     */
    private int currentLightTimes = 0;
    private int currentDeepTimes = 0;
    /**
     * bedTiem through averageTimes hold ready-to-show text. initCurrentDataValue empties them
     * before each load, and a loader that finds no rows may leave some of them empty, in which
     * case the view shows empty text.
     */
    private String bedTiem = "";
    private String wakeUpTime = "";
    private String lightTimes = "";
    private String deepTimes = "";
    private String totalTimes = "";
    private String averageTimes = "";
    private String toalTimes ="";
    /**
     * Minutes awake in the current night, summed from each awake record to the next non-awake
     * record by the awake scans in the day loaders.
     */
    private long awakeTime = 0;
    /**
     * Minute of day at which an open awake span began; -1 means no span is open, and the awake
     * scans close a span only when this is not -1.
     */
    private long firstTime = -1;
    /**
     * Minute of day of the latest non-awake record seen by an awake scan; the scan subtracts
     * firstTime from it to get the span length.
     */
    private long lastTime = 0;
    private String awakeTimeStr = "";
    /**
     * Awake minutes from the C day loader only; the other loaders build awakeTimeStr directly from
     * their own local sums.
     */
    private int currentAwakeTime = 0 ;
    //fitcloud的睡眠
    private int Fitcloudsober =0 ;
    /**
     * User id read from preferences once, with 110 when none is stored; every query filters its
     * Mid column by this value.
     */
    private String mid;
    /**
     * Device version read once at construction. For device types that have no case of their own, a
     * value below 1.1 selects the SleepC tables and anything else the Sleep tables.
     */
    private float version;

    //日、周、月睡眠类型显示
    public static final int DAY_DATA_DETAILS = 0;
    /**
     * WEEK_DATA_DETAILS is also passed to showWeekAndMonthSleepData: the month loaders pass it as
     * is (1), while every week loader passes WEEK_DATA_DETAILS - 1, which is 0.
     */
    public static final int WEEK_DATA_DETAILS = 1;
    public static final int MONTH_DATA_DETAILS = 2;


    /**
     * Reads the user id and device version once, so a later change in preferences takes effect
     * only with a new presenter. chartDataList is created here and afterwards only cleared, so the
     * same list instance goes to the view on every load.
     */
    public SleepDetailsPresenter(SleepDetailsContract.View view) {
        mid = PreferencesUtils.getString(UIUtils.getContext(),"USER_ID","110");
        version = PreferencesUtils.getFloat(UIUtils.getContext(),"device_version");
        sleepDetailsView = view;
        // From here the view can call createStart and the date setters. currentDate stays empty
        // until setCurrentDate runs, and showDayDate and every query read it.
        sleepDetailsView.setPresenter(this);
        chartDataList = new ArrayList<>();
    }

    /**
     * Sets up the screen in a fixed order: the device type and address first, because every loader
     * filters by them, then the date header and sleep goal, and then the first load for
     * currentDateType, which is day mode (0) unless setDateType ran earlier.
     */
    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        //设备类型：1.BLE 3.UET 4.WDB 5.MTK 6:ZHECG 7:CRREPA 8:FitCloud
        deviceType = preferencesHelper.getDeviceType();
        // Types 0 and 5 keep their address in the MTK preference. Type 0 has no loader case of its
        // own, so it falls to the default SleepC or Sleep loaders chosen by the device version.
        if (deviceType == 0 || deviceType == 5) {
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        } else {
            deviceAddress = preferencesHelper.getDeviceAddress();
        }

        //登记当前日期信息
        showDayDate();
        //登记目标睡眠数据
        setDeilyGoal();

        getDataTypeAndData();
    }

    /**
     * Chooses visibility by the application UI version. For 1002 and 1005 the sleep time view is
     * INVISIBLE, which still keeps its layout space unlike GONE; any other value shows it.
     */
    @Override
    public void resumeStart() {
        if ((Utils.getApplicationUIVersion() == 1002)||(Utils.getApplicationUIVersion() == 1005)) {
            sleepDetailsView.hideSleepTimeView(View.INVISIBLE);
        } else {
            sleepDetailsView.hideSleepTimeView(View.VISIBLE);
        }
    }

    @Override
    public void setCurrentDate(String date) {
        // A null or empty date selects today as yyyy-MM-dd; any other value is passed through
        // DateTools.arrangeDate first, so the string comparisons and queries below see one form.
        if (UtilTools.isNullOrEmpty(date)) {
            currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
        } else {
            currentDate = DateTools.arrangeDate(date);
        }
        //设置当前天为选择的(日、周、月)日期
        selectDate = currentDate;
    }

    /**
     * 睡眠目标
     */
    private void setDeilyGoal() {
        // The goal is in hours, 8 when none is stored; showProgressCustomString turns it into
        // minutes with goalSleep * 60.
        goalSleep = PreferencesUtils.getInt(UIUtils.getContext(), "GOAL_SLEEP", 8);
        sleepDetailsView.showTvSleepGoal(goalSleep + "");
    }

    /**
     * 日、周、月类型设置
     *
     * @param dateType 类型  日：0 周：1 月：2
     */
    @Override
    public void setDateType(int dateType) {
        // Switches mode and re-anchors the date. A value other than 0, 1 or 2 matches no case,
        // hides the calendar and then loads with a currentDateType that matches no branch in
        // getDataTypeAndData, so only the reset runs.
        currentDateType = dateType;

        switch (dateType) {
            case DAY_DATA_DETAILS:
                getNumberEffective = 0;
                // Day mode goes back to selectDate, the last day picked, so switching from week to
                // day does not land on the week's first day.
                currentDate = selectDate;
                showDayDate();
                break;
            case WEEK_DATA_DETAILS:
                getNumberEffective = 0;
                // Week mode snaps selectDate to the start of its week. The week number and the
                // year taken from that start date become the query keys for the week loaders.
                currentDate = DateTools.getWeekStartStr(selectDate);
                currentDateWeek = Utils.getYearToWeek(currentDate);
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                showWeekDate();
                break;
            case MONTH_DATA_DETAILS:
                getNumberEffective = 0;
                // Month mode snaps to the first of the month. getDataTypeAndData later reads year
                // and month from this string again to size the month's bars.
                currentDate = DateTools.getMonthStartDay(selectDate);
                currentDateMonth = Integer.valueOf(currentDate.split("-")[1].trim());
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                showMonthDate();
                break;
        }

        // The calendar picker is shown only in day mode; week and month hide it with GONE.
        if (dateType == 0) {
            sleepDetailsView.setCalendarVisibility(View.VISIBLE);
        } else {
            sleepDetailsView.setCalendarVisibility(View.GONE);
        }
        // Reloads after every mode change, even when the new mode is the same as the old one.
        getDataTypeAndData();
    }

    /**
     * Steps back one unit with no lower bound. In day mode selectDate moves too, so a later switch
     * to week or month starts from the new day; in week and month mode selectDate stays, so
     * returning to day mode shows the day picked earlier.
     */
    @Override
    public void setDatePrevious() {
        switch (currentDateType) {
            case 0:
                getNumberEffective = 0;
                selectDate = currentDate = Utils.getSubtractDay(currentDate);
                showDayDate();
                break;
            case 1:
                getNumberEffective = 0;
                // The week number and year are both recomputed from the new week start, so
                // crossing a year boundary changes the two keys together.
                currentDate = DateTools.getPreviousWeekStr(currentDate);
                currentDateWeek = Utils.getYearToWeek(currentDate);
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                showWeekDate();
                break;
            case 2:
                getNumberEffective = 0;
                // Month and year are both re-read from the new first-of-month string, so stepping
                // back from January gives December of the previous year as the query keys.
                currentDate = DateTools.getPreviousMonthStr(currentDate);
                currentDateMonth = Integer.valueOf(currentDate.split("-")[1].trim());
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                showMonthDate();
                break;
        }

        // Always reloads, since every branch above moves the date.
        getDataTypeAndData();
    }

    /**
     * Steps forward one unit but refuses to pass today. Each check toasts a prompt and returns
     * before the reload, leaving the date and the shown data as they were.
     */
    @Override
    public void setDateNext() {

        switch (currentDateType) {
            case 0:
                getNumberEffective = 0;
                // In day mode today is the last reachable day. The test compares yyyy-MM-dd
                // strings, so currentDate must already be in that form, which setCurrentDate sees
                // to.
                if (currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"))) {
                    Toast.makeText(UIUtils.getContext(), R.string.date_switch_day_prompt, Toast.LENGTH_SHORT).show();
                    return;
                }
                selectDate = currentDate = Utils.getAddDay(currentDate);
                showDayDate();
                break;
            case 1:
                try {
                    getNumberEffective = 0;

                    Date nextWeekDate = DateTools.parseDate(DateTools.getNextWeekStr(currentDate));
                    Date curDate = DateTools.parseDate(DateTools.getCurDateStr("yyyy-MM-dd"));

                    // The next week is blocked when its first day is after today, so the week that
                    // contains today can still be reached, but nothing later.
                    if (DateTools.isAfter(nextWeekDate, curDate)) {
                        Toast.makeText(UIUtils.getContext(), R.string.date_switch_week_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currentDate = DateTools.getNextWeekStr(currentDate);
                    currentDateWeek = Utils.getYearToWeek(currentDate);
                    currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                    Slog.d("周+currentDate   "+currentDate);
                    Slog.d("周+currentDateWeek    "+currentDate);
                    Slog.d("周+currentDateYear    "+currentDateYear);

                    showWeekDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.e(TAG, "setDateNext:   ParseException " + e.toString());
                }

                break;
            case 2:
                try {
                    getNumberEffective = 0;
                    // Both dates are parsed at month precision, so any day of the current month
                    // compares equal to it: the current month is reachable and the next one is
                    // blocked.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    Date curDate = sdf.parse(DateTools.getCurDateStr("yyyy-MM"));
                    Date nextMonthDate = sdf.parse(DateTools.getNextMonthStr(currentDate));

                    if (nextMonthDate.after(curDate)) {
                        Toast.makeText(UIUtils.getContext(), R.string.date_switch_month_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currentDate = DateTools.getNextMonthStr(currentDate);
                    currentDateMonth = Integer.valueOf(currentDate.split("-")[1].trim());
                    currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());

                    showMonthDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }

        getDataTypeAndData();
    }

    /**
     * 获取日、周、月数据
     */
    private void getDataTypeAndData() {
        // Must come first: loaders add to currentTotalTimes and awakeTime and append to
        // chartDataList, so without the reset the previous load's numbers would carry into this
        // one.
        initCurrentDataValue();
        //根据设备类型查询，1.BLE 3.UET 4.WDB 5.MTK 6:ZHECG 7:CRREPA 8:FitCloud
        switch (currentDateType) {
            case 0:
                // 日数据
                arrSleepCharts = new ArrayList<>();
                switch (deviceType) {
                    case 1:
                        getSleepDayDataBLE();
                        break;
                    case 3:
                        getSleepDayDataUET();
                        break;
                    case 4:
                        getSleepDayDataWDB();
                        break;
                    case 5:
                        getSleepDayData2503();
                        break;
                    case 6:
                        getZHECGSleepData();
                        break;
                    case 7:
                        getCRREPASleepData();
                        break;
                    case 8:
                        getFitCSleepData();
                        break;
                    default:
                        // For unlisted device types the device version picks the table: below 1.1
                        // the SleepC rows, otherwise the Sleep rows.
                        if (version<1.1f){
                            getSleepDayDataC();
                        }else {
                            getSleepDayDataD();
                        }
                        break;
                }
                // The pie is shown after the loader so it gets the slices and start angle the
                // loader just set; setDayView then fills the text fields from the same load.
                sleepDetailsView.showDaySleepChartData(chartStartPosition, arrSleepCharts);
                setDayView();
                break;
            case 1:
                // 点击周
                numberOfPoints = 7;
                // A fresh array, so every bar starts at zero and a loader that finds no rows
                // leaves seven zero bars.
                randomNumbersTab = new float[numberOfPoints];

                switch (deviceType) {
                    case 1:
                        getSleepWeekDataBLE();
                        break;
                    case 3:
                        getSleepWeekDataUET();
                        break;
                    case 4:
                        getSleepWeekDataWDB();
                        break;
                    case 5:
                        getSleepWeekData2503();
                        break;
                    case 6:
                        getZHECGWeekSleepData();
                        break;
                    case 7:
                        getCRREPAWeekSleepData();
                        break;
                    case 8:
                        getfITcWeekSleepData();
                        break;
                    default:
                        if (version<1.1f){
                            getSleepWeekDataC();
                        }else {
                            getSleepWeekDataD();
                        }
                        break;
                }

                sleepDetailsView.showWeekSleepChartData(numberOfPoints, randomNumbersTab);
                sleepDetailsView.resetViewport(numberOfPoints);
                setWeekView();
                break;
            case 2:
                // 点击月，点数为当月天数
                int year = Integer.valueOf(currentDate.split("-")[0]);
                int month = Integer.valueOf(currentDate.split("-")[1]);
                // One bar per day of the month: index i stands for day i + 1, which the month
                // loaders either match against getDateDay or reach by walking a date string
                // forward from currentDate.
                numberOfPoints = DateTools.getMonthLastDay(year, month);
                randomNumbersTab = new float[numberOfPoints];
                switch (deviceType) {
                    case 1:
                        getSleepMonthDataBLE();
                        break;
                    case 3:
                        getSleepMonthDataUET();
                        break;
                    case 4:
                        getSleepMonthDataWDB();
                        break;
                    case 5:
                        getSleepMonthData2503();
                        break;
                    case 6:
                        getZHECGMonthSleepData();
                        break;
                    case 7:
                        getCRREPAMonthSleepData();
                        break;
                    case 8:
                        getFitCMonthSleepData();
                        break;
                    default:
                        if (version<1.1f){
                            getSleepMonthDataC();
                        }else {
                            getSleepMonthDataD();
                        }
                        break;
                }
                sleepDetailsView.showMonthSleepChartData(numberOfPoints, randomNumbersTab);
                sleepDetailsView.resetViewport(numberOfPoints);
                // Month mode shares the week layout, so setWeekView serves both and shows the
                // total and the average.
                setWeekView();
                break;
        }
    }
    /**
     * Loads FitCloud month data from segment records only, read through the next month's 1st so
     * that the month's last night is whole. The deep and light second fields are summed per night,
     * counted as in the week on the day the night began.
     */
    private void getFitCMonthSleepData(){
        // The Date range uses SQL BETWEEN, inclusive at both ends, on yyyy-MM-dd strings, which
        // sort the same way as the dates; so the rows run from the month's first day through the
        // next month's first day.
        List<FitCloudSleep> list_Monthsleep1 = DBHelper.getInstance(context)
                .getFitCloudSleepDao()
                .queryBuilder()
                .where(FitCloudSleepDao.Properties.Mid.eq(mid))
                .where(FitCloudSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSleepDao.Properties.Date.between(currentDate, DateTools.getNextMonthStr(currentDate)))
                .where(FitCloudSleepDao.Properties.Subsection.eq(true))
                .build()
                .list();

        // With no rows every bar is zero and the totals stay at the zero set by
        // initCurrentDataValue, so the texts below read 0 h 0 min.
        if (list_Monthsleep1 != null && list_Monthsleep1.size() >= 1) {

            // Every record is scanned once for each day of the month, so the work grows with the
            // number of days times the number of records.
            for (int i = 0; i < numberOfPoints; i++) {
                int total_todaysleep = 0;
                int today_deep = 0;
                int today_light = 0;
                for (int j = 0; j < list_Monthsleep1.size(); j++) {
                    FitCloudSleep fitCloudSleep = list_Monthsleep1.get(j);
                    // Records are matched to a point by the night they belong to: a record after 12
                    // o'clock to its own day of month, an earlier one to the day before. Index i is
                    // day i + 1. The next month's 1st counts after the month's last day, so its
                    // morning ends the last night and its evening matches no point.
                    int nightDay = fitCloudSleep.getDateHour() > 12 ? fitCloudSleep.getDateDay() : fitCloudSleep.getDateDay() - 1;
                    // Example for a 30-day month: a record on the 4th at 05:00 gives nightDay 3,
                    // index 2, as does one on the 3rd at 23:00; a record at exactly 12:00 on the
                    // 4th also gives 3. A record on the next month's 1st at 06:00 gives 0 + 30 =
                    // 30, index 29.
                    if (fitCloudSleep.getDateMonth() != currentDateMonth) {
                        nightDay += numberOfPoints;
                    }
                    if (nightDay == (i + 1)) {
                        // Mode 1 adds the record's deep seconds and mode 2 its light seconds;
                        // awake records and any other mode add nothing to the bar.
                        switch (fitCloudSleep.getSleepMode()) {
                            case 1:
                                today_deep += fitCloudSleep.getDeep().intValue();
                                break;
                            case 2:
                                today_light += fitCloudSleep.getLight().intValue();
                                break;
                            default:
                                break;
                        }
                        // Recomputed after every match, so after the inner loop it holds the
                        // night's whole deep plus light seconds.
                        total_todaysleep = today_deep + today_light;

                    }
                }
                // The bar is the night's deep plus light seconds in hours, as in the week.
                randomNumbersTab[i] = total_todaysleep / 3600f;
                // Nights with any sleep are counted so that the average below divides by them
                // rather than by the month's length.
                if (total_todaysleep != 0) {
                    getNumberEffective++;
                }
                Slog.d("");
                // Seconds are cut to whole minutes per night before summing: 27030 s adds 450
                // minutes and drops the last 30 s.
                currentTotalTimes += total_todaysleep / 60;

            }
        }else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }
        Slog.d("月总睡眠" + currentTotalTimes);
        // When no night has sleep the total is also zero, so the average is zero too and no
        // division by zero happens.
        if (getNumberEffective == 0) {
            currentAverageTimes = currentTotalTimes;
        } else {
            currentAverageTimes = currentTotalTimes / getNumberEffective;
        }
        Slog.d("月睡眠有效天数" + (getNumberEffective));
        // Minutes become text, e.g. 450 gives 7, the hour label, 30, the minute label, with spaces
        // between.
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

            // The line chart groups records by calendar date, not by night, walking dayStr forward
            // one day at a time from the month's first day.
            if (list_Monthsleep1 != null && list_Monthsleep1.size() > 0) {
                String dayStr = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list_Monthsleep1.size(); j++) {
                        FitCloudSleep fitCloudSleep = list_Monthsleep1.get(j);
                        if (dayStr.equals(fitCloudSleep.getDate())) {
                            // The first record of each date fixes that day's start time string,
                            // built from the date, the zero-padded hour and minute, and :00
                            // seconds.
                            if (startTime[i] == null) {
                                startTime[i] = fitCloudSleep.getDate() + " " + setTime(fitCloudSleep.getDateHour()) + ":" + setTime(fitCloudSleep.getDateMin()) + ":00";
                            }
                            int startSleep = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
                            // A record's segment runs to the next record of the whole list, so the
                            // list's last record only closes the segment before it and gets none
                            // of its own.
                            if (j != list_Monthsleep1.size() - 1) {
                                FitCloudSleep nextfitCloudSleep = list_Monthsleep1.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                // A next record earlier on the clock means midnight was crossed:
                                // 23:50 to 00:20 gives 20 + 1440 - 1430 = 30 minutes.
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(fitCloudSleep.getSleepMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                // Awake segments (type 3) keep their type but get a length of 0,
                                // so they take no room on the line.
                                if (sinSleepData.getSleepType() == 3) {
                                    sinSleepData.setSleepType(fitCloudSleep.getSleepMode());
                                    sinSleepData.setSleepTypeTime(0);
                                }
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr = Utils.getAddDay(dayStr);
                    // The day's bar in hours times 60 gives the minutes passed along with that
                    // day's segments.
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }
            // Reset here after use; the date setters also reset it before each load, since it is a
            // field shared across loads.
            getNumberEffective =0;
            // Passes 1, the same value the month loaders pass.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS);
    }
    /**
     * Builds the FitCloud day view from two sources: summary rows for the date give light, deep
     * and awake durations in seconds, and segment rows from the previous evening plus this morning
     * give bed time, wake time, awake minutes and the pie.
     */
    private void getFitCSleepData() {
        List<FitCloudSleep> list = DBHelper.getInstance(context).getFitCloudSleepDao().queryBuilder()
                .where(FitCloudSleepDao.Properties.Mid.eq(mid))
                .where(FitCloudSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSleepDao.Properties.Date.eq(currentDate))
                .where(FitCloudSleepDao.Properties.Subsection.eq(false))
                .build()
                .list();
        // Null fields count as zero. The three sums are seconds, which is what secToTime expects
        // below.
        if (list != null && list.size() > 0) {
            int light = 0;
            int deep = 0;
            int sober =0;
            for (int i = 0; i < list.size(); i++) {
                FitCloudSleep fitCloudSleep = list.get(i);
                light += fitCloudSleep.getLight() == null ? 0 : fitCloudSleep.getLight().intValue();
                deep += fitCloudSleep.getDeep() == null ? 0 : fitCloudSleep.getDeep().intValue();
                sober += fitCloudSleep.getSober() == null ? 0 : fitCloudSleep.getSober().intValue();
            }
            // Only light and deep count toward the total, in whole minutes: 20000 s of light and
            // 7000 s of deep give 450.
            currentTotalTimes = (light + deep) / 60;
            // Each colon in secToTime's text is replaced by the hour label.
            lightTimes = DateTools.secToTime(light).replace(":",str_h);
            deepTimes = DateTools.secToTime(deep).replace(":",str_h);
            // wakeUpTime first holds the summed awake duration; it is overwritten with a clock
            // time below when the segment rows contain a non-awake record.
            wakeUpTime =DateTools.secToTime(sober).replace(":",str_h);
            totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        } else {
            lightTimes = 0 + str_h + 0;
            deepTimes = 0 + str_h + 0;
            totalTimes = "0 " + str_h + " 0 ";
            wakeUpTime =0 + str_h + 0;
        }

        // list1 joins the two segment queries in order, previous evening first (hours 20 to 24)
        // and this morning second (hours 0 to 9), so the scan below sees the night from its start;
        // BETWEEN includes both hour bounds.
        List<FitCloudSleep> list1 = new ArrayList<>();
        List<FitCloudSleep> list2 = DBHelper.getInstance(context).getFitCloudSleepDao().queryBuilder()
                .where(FitCloudSleepDao.Properties.Mid.eq(mid))
                .where(FitCloudSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(FitCloudSleepDao.Properties.DateHour.between(20, 24))
                .where(FitCloudSleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        list1.addAll(list2);
        List<FitCloudSleep> list3 = DBHelper.getInstance(context).getFitCloudSleepDao().queryBuilder()
                .where(FitCloudSleepDao.Properties.Mid.eq(mid))
                .where(FitCloudSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSleepDao.Properties.Date.eq(currentDate))
                .where(FitCloudSleepDao.Properties.DateHour.between(0, 9))
                .where(FitCloudSleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        list1.addAll(list3);
        if (list1.size() > 0) {
            // Reset here as well as in initCurrentDataValue, so one call never adds to the awake
            // minutes of an earlier night.
            awakeTime = 0 ;
            firstTime = -1 ;
            boolean first = false ;
            FitCloudSleep fitCloudSleep1 =null;

            for (int i = 0; i < list1.size(); i++) {
                FitCloudSleep fitCloudSleep = list1.get(i);
                Slog.d("getFitCSleepData  "+fitCloudSleep.toString());
                //先查找出醒来的开始时间
                if (fitCloudSleep.getSleepMode() == 3){
                    // An awake record (mode 3) opens a span at its minute of day; the next
                    // non-awake record closes it.
                    firstTime = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
                }else {
                    // The first non-awake record marks bed time, so awake records at the start of
                    // the night are passed over for it.
                    if (!first){
                        first = true ;
                        fitCloudSleep1 = fitCloudSleep;
                    }
                    lastTime = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
                    if (firstTime != -1 ){
                        // Only forward spans are added: awake at 02:10 then light at 02:40 adds
                        // 30, while awake at 23:50 then light at 00:10 gives 10, which is below
                        // 1430, and adds nothing.
                        if (lastTime> firstTime) {
                            awakeTime += lastTime - firstTime;
                        }
                        firstTime = -1 ;
                    }
                }
            }
            //只有醒来的记录时不更新显示
            if (first) {
                FitCloudSleep fitCloudSleep = fitCloudSleep1;
                // Wake time is the last record of the joined list, whatever its mode.
                FitCloudSleep fitCloudSleep2 = list1.get(list1.size() - 1);
                // Hours and minutes are zero-padded to two digits, e.g. 7 becomes 07.
                String st_hour = fitCloudSleep.getDateHour() > 9 ? "" + fitCloudSleep.getDateHour() : "0" + fitCloudSleep.getDateHour();
                String st_min = fitCloudSleep.getDateMin() > 9 ? "" + fitCloudSleep.getDateMin() : "0" + fitCloudSleep.getDateMin();
                String st_hour_end = fitCloudSleep2.getDateHour() > 9 ? "" + fitCloudSleep2.getDateHour() : "0" + fitCloudSleep2.getDateHour();
                String st_min_end = fitCloudSleep2.getDateMin() > 9 ? "" + fitCloudSleep2.getDateMin() : "0" + fitCloudSleep2.getDateMin();

                bedTiem = st_hour + str_h + st_min;
                wakeUpTime = st_hour_end + str_h + st_min_end;

                // awakeTime holds minutes; secToTime takes seconds.
                awakeTimeStr = DateTools.secToTime((int) awakeTime * 60).replace(":", str_h);
                // setSleepChartDataFitC also rebuilds currentTotalTimes from the segment rows, so
                // the goal progress shown later uses that sum while totalTimes keeps the summary
                // figure.
                setSleepChartDataFitC(list1);
            }
        } else {
            // With no segment rows at all, bed time, wake time and awake time become zero text.
            bedTiem = 0 + str_h + 0;
            wakeUpTime = 0 + str_h + 0;
            awakeTimeStr = 0 + str_h + 0;
        }
    }
    /**
     * CRREPA month bars come from segment rows only, matched by day of month; each record counts
     * as 10 minutes in the counter of its model.
     */
    private void getCRREPAMonthSleepData(){
        List<CRREPASleep> list_Monthsleep = DBHelper.getInstance(context)
                .getCRREPASleepDao()
                .queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASleepDao.Properties.DateMonth.eq(currentDateMonth))
                .where(CRREPASleepDao.Properties.DateYear.eq(currentDateYear))
                .where(CRREPASleepDao.Properties.Subsection.eq(true))
                .build()
                .list();

        if (list_Monthsleep != null && list_Monthsleep.size() >= 1) {
            // The counters are reset for each day, so each day's value holds only that day.
            // currentTotalTimes then sums these daily values.
            int sober = 0;
            int light = 0;
            int deep = 0;

            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                sober = 0; light = 0; deep = 0;

                for (int j = 0; j < list_Monthsleep.size(); j++) {
                    CRREPASleep crrepaSleep = list_Monthsleep.get(j);

                    if (crrepaSleep.getDateDay() == (i + 1)) {
                        // Model 0 counts as awake, 1 as light and 2 as deep; any other model adds
                        // nothing.
                        switch (crrepaSleep.getSleepModel()) {
                            case 0:
                                sober += 10;
                                break;
                            case 1:
                                light += 10;
                                break;
                            case 2:
                                deep += 10;
                                break;
                        }
                        // Awake time is included in the bar here: 42 light, 6 deep and 3 awake
                        // records give 510 minutes, a bar of 8.5 hours.
                        todaySleep = sober + light + deep;
                    }

                }
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }

        // The average divides by every day of the month, including days without data: 3000 minutes
        // in a 30-day month gives 100.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

            // The line chart reuses the same rows, grouped by their date string as dayStr walks
            // forward from the first of the month.
            if (list_Monthsleep != null && list_Monthsleep.size() > 0) {
                String dayStr = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list_Monthsleep.size(); j++) {
                        CRREPASleep crrepaSleep = list_Monthsleep.get(j);
                        if (dayStr.equals(crrepaSleep.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = crrepaSleep.getDate() + " " + setTime(crrepaSleep.getDateHour()) + ":" + setTime(crrepaSleep.getDateMin()) + ":00";
                            }
                            int startSleep = crrepaSleep.getDateHour() * 60 + crrepaSleep.getDateMin();
                            // Each segment runs to the next row of the list, adding 1440 when
                            // midnight is crossed; the list's final row adds no segment.
                            if (j != list_Monthsleep.size() - 1) {
                                CRREPASleep nextfitCloudSleep = list_Monthsleep.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(crrepaSleep.getSleepModel());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr = Utils.getAddDay(dayStr);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }

            // Passes 1, as the other month loaders do.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS);

    }
    private void getCRREPAWeekSleepData(){
        // Built once and run twice, for the bars and for the line chart; each list() call runs the
        // query again.
        Query<CRREPASleep> query = DBHelper.getInstance(context).getCRREPASleepDao().queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASleepDao.Properties.DateWeek.eq(currentDateWeek))
                .where(CRREPASleepDao.Properties.DateYear.eq(currentDateYear))
                .where(CRREPASleepDao.Properties.Subsection.eq(true))
                .build();

        String dayStr = currentDate;
        List<CRREPASleep> list = query.list();
        if (list != null && list.size() >= 1) {
            int sober = 0;
            int light = 0;
            int deep = 0 ;
            // Seven days from the week's first date: each day's string is matched against getDate,
            // then dayStr moves one day on.
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                sober = 0; light = 0; deep = 0;

                for (int j = 0; j < list.size(); j++) {
                    CRREPASleep crrepaSleep = list.get(j);
                    if (crrepaSleep.getDate().equals(dayStr)) {
                        switch (crrepaSleep.getSleepModel()) {
                            case 0:
                                sober += 10;
                                break;
                            case 1:
                                light += 10;
                                break;
                            case 2:
                                deep +=10;
                                break;
                        }
                        // Awake records count too; the counters restart every day, so the bar is
                        // that day's record count times 10 minutes.
                        todaySleep = sober +light + deep;

                    }

                }
                dayStr = Utils.getAddDay(dayStr);
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }

        // The average divides by all seven days, with or without data.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

        List<CRREPASleep> list_weeksleep = query.list();
            if (list_weeksleep != null && list_weeksleep.size() > 0) {
                String dayStr1 = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list_weeksleep.size(); j++) {
                        CRREPASleep crrepaSleep = list_weeksleep.get(j);
                        if (dayStr1.equals(crrepaSleep.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = crrepaSleep.getDate() + " " + setTime(crrepaSleep.getDateHour()) + ":" + setTime(crrepaSleep.getDateMin()) + ":00";
                            }
                            int startSleep = crrepaSleep.getDateHour() * 60 + crrepaSleep.getDateMin();
                            if (j != list_weeksleep.size() - 1) {
                                CRREPASleep nextfitCloudSleep = list_weeksleep.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(crrepaSleep.getSleepModel());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr1 = Utils.getAddDay(dayStr1);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }
            // Passes 0 (WEEK_DATA_DETAILS - 1), the value every week loader passes.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS-1);
    }
    /**
     * CRREPA day view: one summary row for the date gives light and deep minutes, and segment rows
     * from the previous evening and this morning give bed, wake and awake time and the pie.
     */
    private void getCRREPASleepData() {
        Log.d(TAG, "getCRREPASleepData: ");
        List<CRREPASleep> crrepaSleepList = DBHelper.getInstance(context)
                .getCRREPASleepDao()
                .queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASleepDao.Properties.Date.eq(currentDate))
                .where(CRREPASleepDao.Properties.Subsection.eq(false))
                .limit(1)
                .build()
                .list();

        if (crrepaSleepList!=null&&crrepaSleepList.size()==1){
            CRREPASleep crrepaSleep = crrepaSleepList.get(0);
            int light = crrepaSleep.getLight();
            int deep = crrepaSleep.getDeep();
            // The total counts light and deep only, in minutes: 300 light and 120 deep give 420.
            currentTotalTimes = light + deep;
            lightTimes = (light / 60) + str_h +(light % 60);
            deepTimes = (deep / 60) + str_h + (deep % 60);
            // This total ends without a minute label, so totalCustomString finds no minute index
            // and keeps only the color span.
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " ";
        }else {
            lightTimes = 0 + str_h + 0;
            deepTimes = 0 + str_h + 0;
            totalTimes = "0 " + str_h + " 0 ";
        }

        // The previous evening's rows (hours 20 to 24) go before this morning's (hours 0 to 9), so
        // the first entry gives bed time and the last gives wake time.
        List<CRREPASleep> list = new ArrayList<>();
        List<CRREPASleep> list2 = DBHelper.getInstance(context).getCRREPASleepDao().queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(CRREPASleepDao.Properties.DateHour.between(20, 24))
                .where(CRREPASleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        list.addAll(list2);
        List<CRREPASleep> list3 = DBHelper.getInstance(context).getCRREPASleepDao().queryBuilder()
                .where(CRREPASleepDao.Properties.Mid.eq(mid))
                .where(CRREPASleepDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPASleepDao.Properties.Date.eq(currentDate))
                .where(CRREPASleepDao.Properties.DateHour.between(0, 9))
                .where(CRREPASleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        list.addAll(list3);
        if (list.size() > 0) {
            CRREPASleep crrepaSleep = list.get(0);
            CRREPASleep crrepaSleep1 = list.get(list.size() - 1);

            String st_hour = crrepaSleep.getDateHour() > 9 ? "" + crrepaSleep.getDateHour() : "0" + crrepaSleep.getDateHour();
            String st_min = crrepaSleep.getDateMin() > 9 ? "" + crrepaSleep.getDateMin() : "0" + crrepaSleep.getDateMin();
            String st_hour_end = crrepaSleep1.getDateHour() > 9 ? "" + crrepaSleep1.getDateHour() : "0" + crrepaSleep1.getDateHour();
            String st_min_end = crrepaSleep1.getDateMin() > 9 ? "" + crrepaSleep1.getDateMin() : "0" + crrepaSleep1.getDateMin();

            bedTiem = st_hour + str_h + st_min;
            wakeUpTime = st_hour_end + str_h + st_min_end;


            awakeTime = 0;
            firstTime = -1;
            // Model 0 opens an awake span and the next record of another model closes it; a span
            // that crosses midnight gives lastTime below firstTime and is not counted.
            for (int i = 0; i < list.size(); i++) {
                CRREPASleep fitCloudSleep = list.get(i);
                //先查找出醒来的开始时间
                if (fitCloudSleep.getSleepModel() == 0) {
                    firstTime = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
                } else {
                    lastTime = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
                    if (firstTime != -1) {
                        if (lastTime > firstTime) {
                            awakeTime += lastTime - firstTime;
                        }
                        firstTime = -1;
                    }
                }
            }
            // Awake minutes as hours and minutes without a minute label, e.g. 75 gives 1, the hour
            // label, then 15.
            awakeTimeStr = awakeTime / 60 + str_h + awakeTime % 60;

            // The pie uses the same joined list, so its first slice starts at bed time.
            setSleepChartDataCRREPA(list);
        } else {
            bedTiem = 0 + str_h + 0;
            wakeUpTime = 0 + str_h + 0;
            awakeTimeStr = 0 + str_h + 0;
        }
    }
    /**
     * Turns consecutive segment records into pie slices: each record's slice lasts until the next
     * record's time and is colored by its model, and one last slice fills the rest of the day.
     */
    private void setSleepChartDataCRREPA(List list) {
        for (int i = 0; i < list.size(); i++) {
            CRREPASleep fitCloudSleep = (CRREPASleep) list.get(i);
            int startSleep = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
            // The start angle maps the first record's minute of day onto 360 degrees and adds the
            // 270 offset: 22:30 is 1350 minutes, 1350 / 1440 * 360 = 337.5, cut to 337, plus 270
            // gives 607.
            if (i == 0) {
                //设置饼图开始显示位置(默认270度)
                chartStartPosition = (int) ((float) startSleep / DAY_TOTAL_MIN * 360) + CHART_INIT_POSITION;
            }

            if (i != list.size() - 1) {
                CRREPASleep nextfitCloudSleep = (CRREPASleep) list.get(i + 1);
                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                // A next record earlier than this one means midnight was crossed; adding 1440
                // keeps the slice length positive.
                if (startSleep > endSleep) {
                    endSleep += DAY_TOTAL_MIN;
                }

                int sleepTime = endSleep - startSleep;

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(sleepTime);

                // Models outside 0 to 2 get no color set here.
                switch (fitCloudSleep.getSleepModel()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                        break;

                }
                arrSleepCharts.add(sleepChart);
            }
        }

        // The remainder slice is 1440 minus currentTotalTimes as the day loader left it, which for
        // CRREPA is the summary light plus deep, not the sum of the slices above.
        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(sleepChart);
    }
    /**
     * 2503 month bars come from summary rows (Subsection false) matched by day of month; the line
     * chart then runs a second query for the segment rows of the same month.
     */
    private void getSleepMonthData2503() {
        Log.d(TAG, "getSleepMonthData2503:  查询2503月睡眠 ");


        List<Sleep2503> list = DBHelper.getInstance(context)
                .get2503SleepDao()
                .queryBuilder()
                .where(Sleep2503Dao.Properties.Mid.eq(mid))
                .where(Sleep2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Sleep2503Dao.Properties.DateMonth.eq(currentDateMonth))
                .where(Sleep2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Sleep2503Dao.Properties.Subsection.eq(false))
                .build()
                .list();
        if (list != null && list.size() >= 1) {
            //初始化月对比睡眠数据(首先都为0,没有数据为0)
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;

                for (int j = 0; j < list.size(); j++) {
                    Sleep2503 gdFitSleep = list.get(j);

                    // If several summary rows share a day, the last one in list order replaces the
                    // others rather than adding to them.
                    if (gdFitSleep.getDateDay() == (i+1)) {
                        // The bar counts light, deep and awake minutes, with a missing awake value
                        // taken as 0: 300 + 120 + 20 gives 440, a bar of about 7.33 hours.
                        todaySleep = gdFitSleep.getLight() + gdFitSleep.getDeep() +(gdFitSleep.getSober()==null ? 0:gdFitSleep.getSober());
                    }

                }
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }

        // The average divides by all days of the month, with or without data.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

        List<Sleep2503> list_2503Monthsleep = DBHelper.getInstance(context).get2503SleepDao().queryBuilder()
                .where(Sleep2503Dao.Properties.Mid.eq(mid))
                .where(Sleep2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Sleep2503Dao.Properties.DateMonth.eq(currentDateMonth))
                .where(Sleep2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Sleep2503Dao.Properties.Subsection.eq(true))
                .build()
                .list();
        // Segment rows are grouped by date string, one entry per day, walking forward from the
        // month's first day.
        if (list_2503Monthsleep != null && list_2503Monthsleep.size() > 0) {
                String dayStr = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list_2503Monthsleep.size(); j++) {
                        Sleep2503 sleep = list_2503Monthsleep.get(j);
                        if (dayStr.equals(sleep.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = sleep.getDate() + " " + setTime(sleep.getDateHour()) + ":" + setTime(sleep.getDateMin()) + ":00";
                            }
                            int startSleep = sleep.getDateHour() * 60 + sleep.getDateMin();
                            // Segments end at the next row of the whole month list; the list's
                            // last row only closes the one before it.
                            if (j != list_2503Monthsleep.size() - 1) {
                                Sleep2503 nextfitCloudSleep = list_2503Monthsleep.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(sleep.getSleepMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr = Utils.getAddDay(dayStr);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }
            // Passes 1, as the other month loaders do.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS);
    }

    /**
     * 2503 周数据查询
     */
    private void getSleepWeekData2503() {

        // Summary rows for the week, keyed by week number and year; the query is kept so its list
        // can be read here.
        Query<Sleep2503> query = DBHelper.getInstance(context).get2503SleepDao().queryBuilder()
                .where(Sleep2503Dao.Properties.Mid.eq(mid))
                .where(Sleep2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Sleep2503Dao.Properties.DateWeek.eq(currentDateWeek))
                .where(Sleep2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Sleep2503Dao.Properties.Subsection.eq(false))
                .build();

        String dayStr = currentDate;
        List<Sleep2503> sleep2503List = query.list();
        if (sleep2503List != null && sleep2503List.size() >= 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;

                for (int j = 0; j < sleep2503List.size(); j++) {
                    Sleep2503 sleep = sleep2503List.get(j);
                    // A day's bar is the last matching summary row: light plus deep plus awake
                    // minutes, a missing awake value counting as 0.
                    if (sleep.getDate().equals(dayStr)) {
                        todaySleep = sleep.getLight() + sleep.getDeep() + (sleep.getSober() == null ? 0 : sleep.getSober());
                    }
                }
                dayStr = Utils.getAddDay(dayStr);
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }

        // The average divides by all seven days.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;



            // Segment rows of the same week feed the line chart, grouped by date string.
            List<Sleep2503> list_weeksleep = DBHelper.getInstance(context).get2503SleepDao().queryBuilder()
                    .where(Sleep2503Dao.Properties.Mid.eq(mid))
                    .where(Sleep2503Dao.Properties.BleMac.eq(deviceAddress))
                    .where(Sleep2503Dao.Properties.DateWeek.eq(currentDateWeek))
                    .where(Sleep2503Dao.Properties.DateYear.eq(currentDateYear))
                    .where(Sleep2503Dao.Properties.Subsection.eq(true))
                    .build()
                    .list();
            if (list_weeksleep != null && list_weeksleep.size() > 0) {
                String dayStr1 = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list_weeksleep.size(); j++) {
                        Sleep2503 sleep = list_weeksleep.get(j);
                        if (dayStr1.equals(sleep.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = sleep.getDate() + " " + setTime(sleep.getDateHour()) + ":" + setTime(sleep.getDateMin()) + ":00";
                            }
                            int startSleep = sleep.getDateHour() * 60 + sleep.getDateMin();
                            if (j != list_weeksleep.size() - 1) {
                                Sleep2503 nextfitCloudSleep = list_weeksleep.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(sleep.getSleepMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr1 = Utils.getAddDay(dayStr1);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }
            // Passes 0, as the other week loaders do.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS-1);
    }

    /**
     * 2503 天数据查询
     */
    private void getSleepDayData2503() {
        String date = currentDate;
        String[] datebuf = date.split("[-]");
        int year = Integer.valueOf(datebuf[0]);
        int month = Integer.valueOf(datebuf[1]);
        int day = Integer.valueOf(datebuf[2]);
        Utils.getYearToWeek(currentDate);

        // The previous day is derived from the split year, month and day and normalized by
        // arrangeDate so that it compares with the stored yyyy-MM-dd strings.
        String preDate = DateTools.getPreDay(year,month,day);
        preDate = DateTools.arrangeDate(preDate);

        // Rows of the previous date from 21:00 on, then rows of this date up to hour 9; unlike the
        // week and month queries for 2503, neither of these filters on Subsection.
        List<Sleep2503> pre_day_list = DBHelper.getInstance(context)
                .get2503SleepDao()
                .queryBuilder()
                .where(Sleep2503Dao.Properties.Mid.eq(mid))
                .where(Sleep2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Sleep2503Dao.Properties.Date.eq(preDate))
                .where(Sleep2503Dao.Properties.DateHour.ge(21))
                .build()
                .list();

        List<Sleep2503> current_day_list = DBHelper.getInstance(context)
                .get2503SleepDao()
                .queryBuilder()
                .where(Sleep2503Dao.Properties.Mid.eq(mid))
                .where(Sleep2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Sleep2503Dao.Properties.Date.eq(currentDate))
                .where(Sleep2503Dao.Properties.DateHour.le(9))
                .build()
                .list();

        List<Sleep2503> Sleeplist = new ArrayList<>();

        //添加前一天 21:00 以后的记录
        Sleeplist.addAll(pre_day_list);

        //添加当前天 9 点及以前的记录
        Sleeplist.addAll(current_day_list);


        // With no rows nothing is set, so the day view shows the empty strings left by
        // initCurrentDataValue.
        if (Sleeplist.size() > 0) {
            int m_ligthSleep = 0;
            int m_deepSleep = 0;
            int m_soberSleep = 0;
            int lltime = 0;
            int last_mode = 0;

            // Each gap between two records is charged to the mode of the earlier record; the last
            // record's mode is never charged.
            for (int i = 0; i < Sleeplist.size(); i++) {
                Sleep2503 fitCloudSleep = Sleeplist.get(i);
                int mode = fitCloudSleep.getSleepMode();

                int startTime  = fitCloudSleep.getDateHour().intValue()*60+fitCloudSleep.getDateMin().intValue();

                // lltime starts at the first record's minute of day, so the first gap is 0. A
                // first record at 00:00 leaves lltime at 0, so the next record is taken as the
                // start again.
                if (lltime == 0){
                    lltime = startTime ;
                }

                // Past midnight, times are lifted by 1440 and lltime keeps the lifted value, so
                // later morning records are lifted too and the gaps stay positive.
                if (startTime<lltime){
                    startTime = startTime + DAY_TOTAL_MIN;
                }

                //tip : 某一时段的睡眠时长 是根据该时段 的后面那个点计算
                if (last_mode == 1){
                    m_ligthSleep +=  startTime -lltime;
                }else if (last_mode == 2){
                    m_deepSleep += startTime -lltime;
                }else if (last_mode == 0){
                    m_soberSleep +=  startTime -lltime;
                }

                // Example: light 22:00, deep 23:30, awake 01:00, light 01:20 gives light 90, deep
                // 90 (1410 to 1500) and awake 20.
                last_mode = mode;
                lltime = startTime ;
            }

            if (m_ligthSleep > 0) {
                lightTimes = m_ligthSleep/60 + str_h + m_ligthSleep%60 + str_m;
            } else {
                lightTimes = 0 + str_h + 0;
            }

            if (m_deepSleep > 0) {
                deepTimes = m_deepSleep /60 + str_h + m_deepSleep %60 + str_m;
            } else {
                deepTimes = 0 + str_h + 0;
            }

            if (m_soberSleep > 0) {
                awakeTimeStr = m_soberSleep / 60 + str_h + m_soberSleep % 60 + str_m;
            } else {
                awakeTimeStr = 0 + str_h + 0 + str_m;
            }
            //睡眠的总数据
            currentTotalTimes = m_ligthSleep  + m_deepSleep + m_soberSleep;
            // This total includes awake minutes, 200 in the example above, and is written without
            // spaces around the labels.
            totalTimes = currentTotalTimes / 60 + str_h + currentTotalTimes % 60 + str_m;

            Sleep2503 fitCloudSleep = Sleeplist.get(0);
            Sleep2503 fitCloudSleep1 = Sleeplist.get(Sleeplist.size() - 1);

            // Bed and wake times are not zero-padded, so 22:05 shows as 22, the hour label, then
            // 5.
            bedTiem = fitCloudSleep.getDateHour() + str_h + fitCloudSleep.getDateMin();
            wakeUpTime = fitCloudSleep1.getDateHour() + str_h + fitCloudSleep1.getDateMin();

            setSleepChartData2503(Sleeplist);

        }
    }

    /**
     * Same slice building as the other day loaders, for 2503 records. Its remainder uses the total
     * set above, which already includes awake minutes, so in the 200 minute example the remainder
     * is 1240 and the slices sum to 1440.
     */
    private void setSleepChartData2503(List list) {
        for (int i = 0; i < list.size(); i++) {
            Sleep2503 fitCloudSleep = (Sleep2503) list.get(i);
            int startTime  = fitCloudSleep.getDateHour().intValue()*60+fitCloudSleep.getDateMin().intValue();

            if (i == 0) {
                //设置饼图开始显示位置(默认270度)
                chartStartPosition = (int) ((float) startTime / DAY_TOTAL_MIN * 360) + CHART_INIT_POSITION;
            }

            if (i != list.size() - 1) {
                Sleep2503 nextfitCloudSleep = (Sleep2503) list.get(i + 1);
                int endTime = nextfitCloudSleep.getDateHour().intValue()*60+nextfitCloudSleep.getDateMin().intValue();

                if (startTime>endTime){
                    endTime += DAY_TOTAL_MIN ;
                }

                int sleepTime = endTime - startTime ;

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(sleepTime);

                switch (fitCloudSleep.getSleepMode()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                        break;

                }

                arrSleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);


        arrSleepCharts.add(sleepChart);
    }


    /**
     * ---------------------------------------------call initCurrentDataValue ： 初始化数据值---------------------------------------------------
     **/
    private void initCurrentDataValue() {
        // Clears the totals, strings and awake-scan state. arrSleepCharts, randomNumbersTab,
        // chartStartPosition and getNumberEffective are not touched; getDataTypeAndData and the
        // date setters handle those.
        currentTotalTimes = 0;
        currentAverageTimes = 0;
        currentLightTimes = 0;
        currentDeepTimes = 0;
        bedTiem = "";
        wakeUpTime = "";
        lightTimes = "";
        deepTimes = "";
        totalTimes = "";
        averageTimes = "";
        awakeTimeStr = "";
        firstTime = -1 ;
        lastTime =0 ;
        awakeTime = 0 ;
        currentAwakeTime = 0 ;
        // Cleared in place, so the same list object is reused for every load.
        if (chartDataList != null) {
            chartDataList.clear();
        }
    }

    /**
     * ---------------------------------------------call setDayView：设置日详情数据---------------------------------------------------
     **/
    private void setDayView() {
        // Pushes the day values in one pass; it runs only after the day loader, so the strings
        // come from this load.
        sleepDetailsView.showDayView();
        sleepDetailsView.showTvBedTime(bedTiem);
        sleepDetailsView.showTvWakeUpTime(wakeUpTime);
        sleepDetailsView.showTvLight(lightTimes);
        sleepDetailsView.showTvDeep(deepTimes);
        // showTvTotal receives the awake-time string; the total sleep reaches the view through
        // showTvDayTime with totalCustomString's spans.
        sleepDetailsView.showTvTotal(awakeTimeStr);

        SpannableString spannableString = totalCustomString();
        sleepDetailsView.showTvDayTime(spannableString);

        // Progress uses currentTotalTimes, which most day loaders set from summary rows and
        // setSleepChartDataFitC rebuilds from segment rows.
        showProgressCustomString();
    }

    /**
     * ---------------------------------------------call setWeekView：设置周详情数据---------------------------------------------------
     **/
    private void setWeekView() {
        // Week and month share this view: the total and the average are shown as spanned text
        // built from the strings the loader formatted.
        sleepDetailsView.showWeekView();
        SpannableString spannableString = totalCustomString();
        sleepDetailsView.showTvWeekTotal(spannableString);

        SpannableString spannableStringAverage = averageCustomString();
        sleepDetailsView.showTvWeekAverage(spannableStringAverage);
    }

    /**
     * These three loaders have empty bodies: type 3 keeps the reset values, so the day view gets
     * empty strings and the week and month views get zero bars, with no call to
     * showWeekAndMonthSleepData.
     */
    private void getSleepDayDataUET() {
    }

    private void getSleepWeekDataUET() {
    }

    private void getSleepMonthDataUET() {
    }


    /**
     * ---------------------------------------------call 解析C设备数据---------------------------------------------------
     **/
    private void getSleepDayDataC() {
        // C day view from summary rows for the date; each row carries a duration in seconds and a
        // quality.
        List<SleepC> sleepCList = DBHelper.getInstance(context).getSleepCDao().queryBuilder()
                .where(SleepCDao.Properties.Mid.eq(mid))
                .where(SleepCDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepCDao.Properties.Date.eq(currentDate))
                .where(SleepCDao.Properties.Subsection.eq(false))
                .build()
                .list();

        if (sleepCList != null && sleepCList.size() != 0) {
            //循环数据拼装(包括深睡、浅睡)
            int lightSecond = 0;
            int deepSecond = 0;
            int totalSecond = 0;
            int sober = 0;

            for (int i = 0; i < sleepCList.size(); i++) {
                SleepC sleepC = sleepCList.get(i);
                int sleepSecond = sleepC.getTime();
                // Quality 0 counts as awake, 1 as light and 2 as deep; every row, whatever its
                // quality, also adds to the total.
                switch (sleepC.getQuality()) {
                    case 0:
                        sober += sleepSecond;
                        break;
                    case 1:
                        lightSecond += sleepSecond;
                        break;
                    case 2:
                        deepSecond += sleepSecond;
                        break;
                    default:
                        break;
                }
                totalSecond += sleepSecond;
            }

            //换算为分钟
            int averageLightMinute = currentLightTimes = lightSecond / 60;
            int averageDeepMinute = currentDeepTimes = deepSecond / 60;
            currentTotalTimes = totalSecond / 60;
            currentAwakeTime = sober / 60;

            // Only light and deep slices are added for C: there is no remainder slice, and bed and
            // wake time stay empty.
            setSleepChartDataC(averageLightMinute, averageDeepMinute);

            lightTimes = currentLightTimes / 60 + " " + str_h + " " + currentLightTimes % 60 + " " + str_m;
            deepTimes = currentDeepTimes / 60 + " " + str_h + " " + currentDeepTimes % 60 + " " + str_m;
            totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
            awakeTimeStr = currentAwakeTime / 60 + " " + str_h + " " + currentAwakeTime % 60 + " " + str_m;
        } else {
            //没有睡眠量的默认数据
            currentLightTimes = 0;
            currentDeepTimes = 0;
            currentTotalTimes = 0;
            lightTimes = "0 " + str_h + " 0 " + str_m;
            deepTimes = "0 " + str_h + " 0 " + str_m;
            totalTimes = "0 " + str_h + " 0 " + str_m;
            awakeTimeStr = "0 " + str_h + " 0 " + str_m;
        }
    }

    /**
     * ---------------------------------------------call 解析C设备周数据---------------------------------------------------
     **/
    private void getSleepWeekDataC() {
        // C week view from summary rows. Unlike the other week loaders, each day's rows are added
        // up rather than the last one kept, and the line chart is built in the same pass.
        List<SleepC> sleepCList = DBHelper.getInstance(context).getSleepCDao().queryBuilder()
                .where(SleepCDao.Properties.Mid.eq(mid))
                .where(SleepCDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepCDao.Properties.DateWeek.eq(currentDateWeek))
                .where(SleepCDao.Properties.DateYear.eq(currentDateYear))
                .where(SleepCDao.Properties.Subsection.eq(false))
                .build()
                .list();
        String dayStr = currentDate;
        if (sleepCList != null && sleepCList.size() >= 1) {
            String[] startTime = new String[numberOfPoints];
            int totalSecond = 0;
            for (int i = 0; i < numberOfPoints; i++) {
                ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                int todaySecond = 0;
                for (int j = 0; j < sleepCList.size(); j++) {
                    SleepC sleepC = sleepCList.get(j);
                    if (sleepC.getDate().equals(dayStr)) {
                        todaySecond += sleepC.getTime().intValue();
                        if (startTime[i] == null) {
                            startTime[i] = sleepC.getDateTime();
                        }
                        // getTime is a duration in seconds, so each line chart segment takes the
                        // record's own length in minutes.
                        int startSleep = sleepC.getTime();
                        // The final row of the whole week list still adds to the bar but gets no
                        // line segment.
                        if (j != sleepCList.size() - 1) {
                            int sleepTime = startSleep / 60;

                            SleepData sinSleepData = new SleepData();
                            sinSleepData.setSleepType(sleepC.getQuality());
                            sinSleepData.setSleepTypeTime(sleepTime);
                            sinSleepDataList.add(sinSleepData);
                        }
                    }
                }
                dayStr = Utils.getAddDay(dayStr);
                // Seconds go to whole minutes first, then to hours: 23400 s gives 390 minutes and
                // a bar of 6.5.
                randomNumbersTab[i] = todaySecond / 60 / 60.0f;
                totalSecond += todaySecond;
                chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
            }
            // The week total converts the summed seconds once, so the cut to whole minutes happens
            // on the week, not on each day.
            currentTotalTimes = totalSecond / 60;
        } else {
            // With no rows, the zero bars and the empty line entries are both produced here, one
            // per day.
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
                chartDataList.add(new SleepLineChartData(null, 0, null));
            }
        }

        // The average divides by all seven days.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;
        // Passes 0, as the other week loaders do.
        sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS-1);
    }

    /**
     * ---------------------------------------------call 解析C设备月数据---------------------------------------------------
     **/
    private void getSleepMonthDataC() {
        // Same as the C week loader, but days are matched by day of month and there are as many
        // bars as days in the month.
        List<SleepC> sleepCList = DBHelper.getInstance(context).getSleepCDao().queryBuilder()
                .where(SleepCDao.Properties.Mid.eq(mid))
                .where(SleepCDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepCDao.Properties.DateMonth.eq(currentDateMonth))
                .where(SleepCDao.Properties.DateYear.eq(currentDateYear))
                .where(SleepCDao.Properties.Subsection.eq(false))
                .build()
                .list();
        if (sleepCList != null && sleepCList.size() >= 1) {
            String[] startTime = new String[numberOfPoints];
            int totalSecond = 0;
            for (int i = 0; i < numberOfPoints; i++) {
                ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                int todaySecond = 0;
                for (int j = 0; j < sleepCList.size(); j++) {
                    SleepC sleepC = sleepCList.get(j);
                    if (sleepC.getDateDay() == (i + 1)) {
                        todaySecond += sleepC.getTime().intValue();
                        if (startTime[i] == null) {
                            startTime[i] = sleepC.getDateTime();
                        }
                        // getTime is a duration in seconds, so each segment takes the record's own
                        // length in minutes.
                        int startSleep = sleepC.getTime();
                        if (j != sleepCList.size() - 1) {
                            int sleepTime = startSleep / 60;

                            SleepData sinSleepData = new SleepData();
                            sinSleepData.setSleepType(sleepC.getQuality());
                            sinSleepData.setSleepTypeTime(sleepTime);
                            sinSleepDataList.add(sinSleepData);
                        }
                    }
                }
                randomNumbersTab[i] = todaySecond / 60 / 60.0f;
                totalSecond += todaySecond;
                chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
            }
            currentTotalTimes = totalSecond / 60;
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
                chartDataList.add(new SleepLineChartData(null, 0, null));
            }
        }

        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;
        // Passes 1, as the other month loaders do.
        sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS);
    }


    /**
     * ---------------------------------------------call 解析整天睡眠数据(C)---------------------------------------------------
     **/
    private void setSleepChartDataC(int average_light, int average_deep) {
        // Builds a two-slice pie from the light and deep minutes only, with no timed slices and no
        // remainder.
        SleepChart sleepChart = new SleepChart();
        SleepChart sleepChart2 = new SleepChart();

        sleepChart.setSleepTimes(average_light);
        sleepChart.setSleepStateColor(R.color.piechart_light_color);

        sleepChart2.setSleepTimes(average_deep);
        sleepChart2.setSleepStateColor(R.color.piechart_deep_color);

        arrSleepCharts.add(sleepChart);
        arrSleepCharts.add(sleepChart2);

        //设置饼图开始显示位置(默认270度)
        chartStartPosition = 270;
    }

    /**
     * ---------------------------------------------call 解析D设备数据---------------------------------------------------
     **/
    private void getSleepDayDataD() {
        // D day view: one summary row whose light and deep fields are H:MM strings, then segment
        // rows of the same date for bed, wake and awake time and the pie.
        List<Sleep> sleepList = DBHelper.getInstance(context).getSleepDao().queryBuilder()
                .where(SleepDao.Properties.Mid.eq(mid))
                .where(SleepDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepDao.Properties.Date.eq(currentDate))
                .where(SleepDao.Properties.Subsection.eq(false))
                .limit(1)
                .build()
                .list();
        if (sleepList!=null&&sleepList.size()==1){
            Sleep gdFitSleep = sleepList.get(0);
            String strLight = gdFitSleep.getLight();
            String strDeep = gdFitSleep.getDeep();

            // resolveSleepTimes turns 7:30 into 450; a field without a colon or with non-numeric
            // parts makes it throw.
            int light = resolveSleepTimes(strLight);
            int deep = resolveSleepTimes(strDeep);

            // The total is light plus deep minutes.
            currentTotalTimes = light + deep;
            lightTimes = (light / 60) + " " + str_h + " " +(light % 60) + " " +str_m;
            deepTimes = (deep / 60) + " " + str_h + " " + (deep % 60) + " " +str_m;
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " " +str_m;
        }else {
            lightTimes = "0 " + str_h + " 0 " + str_m;
            deepTimes = "0 " + str_h + " 0 " + str_m;
            totalTimes = "0 " + str_h + " 0 " + str_m;
        }

        // Unlike most day loaders, only rows dated on the day itself are read, with no
        // previous-evening query.
        List<Sleep> sleepInterList = DBHelper.getInstance(context).getSleepDao().queryBuilder()
                .where(SleepDao.Properties.Mid.eq(mid))
                .where(SleepDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepDao.Properties.Date.eq(currentDate))
                .where(SleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        if (sleepInterList != null && sleepInterList.size() > 0) {
            for (int i = 0; i < sleepInterList.size(); i++) {
                Sleep gdFitSleep = sleepInterList.get(i);
                int mode = gdFitSleep.getMode();
                // Bed time is the first record whose mode is not 0; bedTiem being empty after the
                // reset is what lets only that first record set it.
                if (mode != 0) {
                    if (UtilTools.isNullOrEmpty(bedTiem)) {
                        String str_hour = "" + gdFitSleep.getDateHour();
                        // Only the minute is zero-padded; the hour is shown as stored.
                        String str_min = gdFitSleep.getDateMin() > 9 ? "" + gdFitSleep.getDateMin() : "0" + gdFitSleep.getDateMin();
                        bedTiem = str_hour + " " + str_h + " " + str_min;
                    }
                }

                // 判断起床时间
                if (i == sleepInterList.size() - 1) {
                    String str_hour = "" + gdFitSleep.getDateHour();
                    String str_min = gdFitSleep.getDateMin() > 9 ? "" + gdFitSleep.getDateMin() : "0" + gdFitSleep.getDateMin();
                    wakeUpTime = str_hour + " " + str_h + " " + str_min;
                }

                // Mode 0 opens an awake span at its minute of day; the next non-zero record adds
                // the difference and closes it, e.g. 03:05 to 03:25 adds 20.
                if (mode == 0) {
                    firstTime = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();
                } else {
                    lastTime = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();
                    if (firstTime != -1) {
                        awakeTime += lastTime - firstTime;
                        firstTime = -1;
                    }
                }
            }

            awakeTimeStr = awakeTime / 60 + " " + str_h + " " + awakeTime % 60 + " " + str_m;

            setSleepChartDataD(sleepInterList);
        } else {
            // Without segment rows, bed, wake and awake time show zero text.
            bedTiem = "0 " + str_h + " 0";
            wakeUpTime = "0 " + str_h + " 0";
            awakeTimeStr = "0 " + str_h + " 0 "+str_m;
        }
    }

    /**
     * ---------------------------------------------call 解析D设备周数据---------------------------------------------------
     **/
    private void getSleepWeekDataD() {
        // D week bars from summary rows, one per day, the last matching row winning; light and
        // deep strings are parsed to minutes and awake time is not included.
        Query<Sleep> query = DBHelper.getInstance(context).getSleepDao().queryBuilder()
                .where(SleepDao.Properties.Mid.eq(mid))
                .where(SleepDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepDao.Properties.DateWeek.eq(currentDateWeek))
                .where(SleepDao.Properties.DateYear.eq(currentDateYear))
                .where(SleepDao.Properties.Subsection.eq(false))
                .build();
        String dayStr = currentDate;
        List<Sleep> list = query.list();
        if (list != null && list.size() >= 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                for (int j = 0; j < list.size(); j++) {
                    Sleep gdFitSleep = list.get(j);

                    if (gdFitSleep.getDate().equals(dayStr)) {
                        String strLight = gdFitSleep.getLight();
                        String strDeep = gdFitSleep.getDeep();

                        int light = resolveSleepTimes(strLight);
                        int deep = resolveSleepTimes(strDeep);

                        todaySleep = light + deep;
                    }

                }
                dayStr = Utils.getAddDay(dayStr);
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }

        // The average divides by all seven days.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;


            // Segment rows of the week feed the line chart, with types from getMode.
            List<Sleep> list_weeksleep = DBHelper.getInstance(context).getSleepDao().queryBuilder()
                    .where(SleepDao.Properties.Mid.eq(mid))
                    .where(SleepDao.Properties.BleMac.eq(deviceAddress))
                    .where(SleepDao.Properties.DateWeek.eq(currentDateWeek))
                    .where(SleepDao.Properties.DateYear.eq(currentDateYear))
                    .where(SleepDao.Properties.Subsection.eq(true))
                    .build()
                    .list();
            if (list_weeksleep != null&&list_weeksleep.size()>0) {
                String dayStr1 = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list_weeksleep.size(); j++) {
                        Sleep gdFitSleep = list_weeksleep.get(j);
                        if (dayStr1.equals(gdFitSleep.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = gdFitSleep.getDate() + " " + setTime(gdFitSleep.getDateHour()) + ":" + setTime(gdFitSleep.getDateMin()) + ":00";
                            }
                            int startSleep = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();
                            if (j != list_weeksleep.size() - 1) {
                                Sleep nextfitCloudSleep = list_weeksleep.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(gdFitSleep.getMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr1 = Utils.getAddDay(dayStr1);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }
            // Passes 0, as the other week loaders do.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS-1);
    }

    /**
     * D month bars from summary rows matched by day of month; a separate query reads the segment
     * rows for the line chart.
     */
    private void getSleepMonthDataD() {
        QueryBuilder<Sleep> queryBuilder = DBHelper.getInstance(context).getSleepDao().queryBuilder();
        List<Sleep> sleepList = queryBuilder
                .where(SleepDao.Properties.Mid.eq(mid))
                .where(SleepDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepDao.Properties.DateMonth.eq(currentDateMonth))
                .where(SleepDao.Properties.DateYear.eq(currentDateYear))
                .where(SleepDao.Properties.Subsection.eq(false))
                .build()
                .list();
        if (sleepList != null && sleepList.size() >= 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                for (int j = 0; j < sleepList.size(); j++) {
                    Sleep gdFitSleep = sleepList.get(j);
                    if (gdFitSleep.getDateDay() == (i+1)) {
                        String strLight = gdFitSleep.getLight();
                        String strDeep = gdFitSleep.getDeep();

                        int light = resolveSleepTimes(strLight);
                        int deep = resolveSleepTimes(strDeep);

                        todaySleep = light + deep;
                    }

                }
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }
        // The average divides by all days of the month.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

        List<Sleep> sleepMonthDataList = DBHelper.getInstance(context).getSleepDao().queryBuilder()
                .where(SleepDao.Properties.Mid.eq(mid))
                .where(SleepDao.Properties.BleMac.eq(deviceAddress))
                .where(SleepDao.Properties.DateMonth.eq(currentDateMonth))
                .where(SleepDao.Properties.DateYear.eq(currentDateYear))
                .where(SleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
            if (sleepMonthDataList != null && sleepMonthDataList.size() > 0) {
                String dayStr = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < sleepMonthDataList.size(); j++) {
                        Sleep gdFitSleep = sleepMonthDataList.get(j);
                        if (dayStr.equals(gdFitSleep.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = gdFitSleep.getDate() + " " + setTime(gdFitSleep.getDateHour()) + ":" + setTime(gdFitSleep.getDateMin()) + ":00";
                            }
                            int startSleep = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();
                            if (j != sleepMonthDataList.size() - 1) {
                                Sleep nextfitCloudSleep = sleepMonthDataList.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(gdFitSleep.getMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr = Utils.getAddDay(dayStr);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }

            // Passes 1, as the other month loaders do.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS);

    }


    /**
     * ---------------------------------------------call 解析BLE设备日数据（显示前一天）---------------------------------------------------
     **/
    private void getSleepDayDataBLE() {
        // BLE day data is read for the day before currentDate, both summary and segment rows;
        // showDayDate shows that same earlier date in the header.
        String subtractDay = Utils.getSubtractDay(currentDate);
        List<BLESleep> bleSleepList = DBHelper.getInstance(context).getBleSleepDao().queryBuilder()
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(deviceAddress))
                .where(BLESleepDao.Properties.Date.eq(subtractDay))
                .where(BLESleepDao.Properties.Subsection.eq(false))
                .limit(1)
                .build()
                .list();
        // limit(1) with the size check means only the first summary row is used.
        if (bleSleepList != null && bleSleepList.size() == 1) {
            BLESleep bleSleep = bleSleepList.get(0);
            int light = bleSleep.getLight();
            int deep = bleSleep.getDeep();
            // The total is light plus deep minutes; e.g. 320 and 100 give 7, the hour label, 0,
            // the minute label.
            currentTotalTimes = light + deep;
            lightTimes = (light / 60) + " " + str_h + " " + (light % 60) + " " + str_m;
            deepTimes = (deep / 60) + " " + str_h + " " + (deep % 60) + " " + str_m;
            totalTimes = (currentTotalTimes / 60) + " " + str_h + " " + (currentTotalTimes % 60) + " " + str_m;
        } else {
            lightTimes = "0 " + str_h + " 0 " + str_m;
            deepTimes = "0 " + str_h + " 0 " + str_m;
            totalTimes = "0 " + str_h + " 0 " + str_m;
        }

        List<BLESleep> bleSleepInterList = DBHelper.getInstance(context).getBleSleepDao().queryBuilder()
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(deviceAddress))
                .where(BLESleepDao.Properties.Date.eq(subtractDay))
                .where(BLESleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        if (bleSleepInterList != null && bleSleepInterList.size() > 0) {
            // Bed time is the first segment row and wake time the last, both zero-padded.
            BLESleep bleSleep = bleSleepInterList.get(0);
            BLESleep bleSleep1 = bleSleepInterList.get(bleSleepInterList.size() - 1);

            String st_hour = bleSleep.getDateHour() > 9 ? "" + bleSleep.getDateHour() : "0" + bleSleep.getDateHour();
            String st_min = bleSleep.getDateMin() > 9 ? "" + bleSleep.getDateMin() : "0" + bleSleep.getDateMin();
            String st_hour_end = bleSleep1.getDateHour() > 9 ? "" + bleSleep1.getDateHour() : "0" + bleSleep1.getDateHour();
            String st_min_end = bleSleep1.getDateMin() > 9 ? "" + bleSleep1.getDateMin() : "0" + bleSleep1.getDateMin();

            bedTiem = st_hour + " " + str_h + " " + st_min;
            wakeUpTime = st_hour_end + " " + str_h + " " + st_min_end;

            for (int i = 0; i < bleSleepInterList.size(); i++) {
                BLESleep gdFitSleep = bleSleepInterList.get(i);
                Log.d(TAG, "getSleepDayDataBLE:  睡眠类型     " + gdFitSleep.getSleepMode() + "   时间"
                        + gdFitSleep.getDateHour() + "  " + gdFitSleep.getDateMin() + "  日期" + gdFitSleep.getDate());
                //先查找出醒来的开始时间
                if (gdFitSleep.getSleepMode() == 0) {
                    firstTime = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();
                } else {
                    lastTime = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();
                    // A span adds lastTime - firstTime in minutes of day, both taken from rows of
                    // the same date.
                    if (firstTime != -1) {
                        awakeTime += lastTime - firstTime;
                        firstTime = -1;
                    }
                }
            }

            awakeTimeStr = awakeTime / 60 + " " + str_h + " " + awakeTime % 60 + " " + str_m;

            // The pie uses the segment rows; its remainder is 1440 minus the summary total.
            setSleepChartDataBLE(bleSleepInterList);
        } else {
            bedTiem = "0 " + str_h + " 0";
            wakeUpTime = "0 " + str_h + " 0";
            awakeTimeStr = "0 " + str_h + " 0 " + str_m;
        }
    }

    /**
     * ---------------------------------------------call 解析BLE设备周数据---------------------------------------------------
     **/
    private void getSleepWeekDataBLE() {
        // BLE week bars from summary rows, one per day as dayStr walks from the week's first date.
        Query<BLESleep> query = DBHelper.getInstance(context).getBleSleepDao().queryBuilder()
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(deviceAddress))
                .where(BLESleepDao.Properties.DateWeek.eq(currentDateWeek))
                .where(BLESleepDao.Properties.DateYear.eq(currentDateYear))
                .where(BLESleepDao.Properties.Subsection.eq(false))
                .build();
        String dayStr = currentDate;
        List<BLESleep> list = query.list();
        if (list != null && list.size() >= 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESleep bleSleep = list.get(j);
                    // If a day has more than one summary row, the last in list order sets the bar.
                    if (bleSleep.getDate().equals(dayStr)) {
                        todaySleep = bleSleep.getLight() + bleSleep.getDeep();
                    }
                }
                dayStr = Utils.getAddDay(dayStr);
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }

        //按有数据的天数求平均
        List<Float> sleepSize = new ArrayList<>();
        for (float tab : randomNumbersTab) {
            if (tab > 0) {
                sleepSize.add(tab);
            }
        }
        // Days with a positive bar are counted, with 1 as the floor so an empty week divides by 1:
        // 1200 minutes over 3 nights averages 400.
        int days = sleepSize.size() > 0 ? sleepSize.size() : 1;
        currentAverageTimes = currentTotalTimes / days;
        Slog.d("currentAverageTimes " + currentAverageTimes);
        Slog.d("sleepSize.size() " + sleepSize.size());
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

        // Segment rows of the week feed the line chart, grouped by date string.
        List<BLESleep> list_weeksleep = DBHelper.getInstance(context).getBleSleepDao().queryBuilder()
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(deviceAddress))
                .where(BLESleepDao.Properties.DateWeek.eq(currentDateWeek))
                .where(BLESleepDao.Properties.DateYear.eq(currentDateYear))
                .where(BLESleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        if (list_weeksleep != null && list_weeksleep.size() > 0) {
            String dayStr1 = currentDate;
            String[] startTime = new String[numberOfPoints];
            for (int i = 0; i < numberOfPoints; i++) {
                ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                for (int j = 0; j < list_weeksleep.size(); j++) {
                    BLESleep bleSleep = list_weeksleep.get(j);
                    if (dayStr1.equals(bleSleep.getDate())) {
                        if (startTime[i] == null) {
                            startTime[i] = bleSleep.getDate() + " " + setTime(bleSleep.getDateHour()) + ":" + setTime(bleSleep.getDateMin()) + ":00";
                        }
                        int startSleep = bleSleep.getDateHour() * 60 + bleSleep.getDateMin();
                        if (j != list_weeksleep.size() - 1) {
                            BLESleep nextBleSleep = list_weeksleep.get(j + 1);
                            int endSleep = nextBleSleep.getDateHour() * 60 + nextBleSleep.getDateMin();
                            if (startSleep > endSleep) {
                                endSleep += DAY_TOTAL_MIN;
                            }
                            int sleepTime = endSleep - startSleep;

                            SleepData sinSleepData = new SleepData();
                            sinSleepData.setSleepType(bleSleep.getSleepMode());
                            sinSleepData.setSleepTypeTime(sleepTime);
                            sinSleepDataList.add(sinSleepData);
                        }
                    }
                }
                dayStr1 = Utils.getAddDay(dayStr1);
                chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                chartDataList.add(new SleepLineChartData(null, 0, null));
            }
        }
        // Passes 0, as the other week loaders do.
        sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS-1);
    }

    /**
     * ---------------------------------------------call 解析BLE设备月数据---------------------------------------------------
     **/
    private void getSleepMonthDataBLE() {
        // BLE month bars from summary rows matched by day of month, then segment rows for the line
        // chart.
        QueryBuilder<BLESleep> queryBuilder = DBHelper.getInstance(context).getBleSleepDao().queryBuilder();
        List<BLESleep> list = queryBuilder
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(deviceAddress))
                .where(BLESleepDao.Properties.DateMonth.eq(currentDateMonth))
                .where(BLESleepDao.Properties.DateYear.eq(currentDateYear))
                .where(BLESleepDao.Properties.Subsection.eq(false))
                .build()
                .list();
        if (list != null && list.size() >= 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESleep bleSleep = list.get(j);
                    if (bleSleep.getDateDay() == (i + 1)) {
                        todaySleep = bleSleep.getLight() + bleSleep.getDeep();
                    }
                }
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }

        //按有数据的天数求平均
        List<Float> sleepSize = new ArrayList<>();
        for (float tab : randomNumbersTab) {
            if (tab > 0) {
                sleepSize.add(tab);
            }
        }
        // Same day-count rule as the BLE week: only days with a positive bar, at least 1.
        int days = sleepSize.size() > 0 ? sleepSize.size() : 1;
        currentAverageTimes = currentTotalTimes / days;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

        List<BLESleep> list_monthsleep = DBHelper.getInstance(context).getBleSleepDao().queryBuilder()
                .where(BLESleepDao.Properties.Mid.eq(mid))
                .where(BLESleepDao.Properties.BleMac.eq(deviceAddress))
                .where(BLESleepDao.Properties.DateMonth.eq(currentDateMonth))
                .where(BLESleepDao.Properties.DateYear.eq(currentDateYear))
                .where(BLESleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        if (list_monthsleep != null && list_monthsleep.size() > 0) {
            String dayStr = currentDate;
            String[] startTime = new String[numberOfPoints];
            for (int i = 0; i < numberOfPoints; i++) {
                ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                for (int j = 0; j < list_monthsleep.size(); j++) {
                    BLESleep bleSleep = list_monthsleep.get(j);
                    if (dayStr.equals(bleSleep.getDate())) {
                        if (startTime[i] == null) {
                            startTime[i] = bleSleep.getDate() + " " + setTime(bleSleep.getDateHour()) + ":" + setTime(bleSleep.getDateMin()) + ":00";
                        }
                        int startSleep = bleSleep.getDateHour() * 60 + bleSleep.getDateMin();
                        if (j != list_monthsleep.size() - 1) {
                            BLESleep nextBleSleep = list_monthsleep.get(j + 1);
                            int endSleep = nextBleSleep.getDateHour() * 60 + nextBleSleep.getDateMin();
                            if (startSleep > endSleep) {
                                endSleep += DAY_TOTAL_MIN;
                            }
                            int sleepTime = endSleep - startSleep;

                            SleepData sinSleepData = new SleepData();
                            sinSleepData.setSleepType(bleSleep.getSleepMode());
                            sinSleepData.setSleepTypeTime(sleepTime);
                            sinSleepDataList.add(sinSleepData);
                        }
                    }
                }
                dayStr = Utils.getAddDay(dayStr);
                chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                chartDataList.add(new SleepLineChartData(null, 0, null));
            }
        }
        // Passes 1, as the other month loaders do.
        sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS);
    }


    /**
     * ---------------------------------------------call 日详情显示（包括日期）---------------------------------------------------
     **/
    private void showDayDate() {
        // Fills the date header with the day before currentDate. Month names and weekdays come
        // from resource arrays, indexed by month minus 1 and by getWeek's result minus 1.
        try {
            String dateStr = Utils.getSubtractDay(currentDate);
            String[] currentDateBuf = dateStr.split("-");
            String year = currentDateBuf[0];
            int month = Integer.valueOf(currentDateBuf[1].trim());
            String monthStr = UIUtils.getResources().getStringArray(R.array.my_birthday_month)[month - 1];
            String day = currentDateBuf[2];
            int weekNum = DateTools.getWeek(DateTools.parseDate(Utils.getSubtractDay(currentDate)));
            String week = UIUtils.getResources().getStringArray(R.array.main_date_week_arr)[weekNum - 1];

            sleepDetailsView.showTvDateYear(year);
            sleepDetailsView.showTvDateMonth(monthStr);
            sleepDetailsView.showTvDateDay(day);
            sleepDetailsView.showTvDateToday(week);
            sleepDetailsView.showTvDateWeek("");
        } catch (ParseException e) {
            e.printStackTrace();
            Slog.d("showDayDate "+e.toString());

        }
    }

    /**
     * ---------------------------------------------call 日详情显示（包括日期）---------------------------------------------------
     **/
    private void showDayDate(String date) {
        try {
            String[] currentDateBuf = date.split("-");
            String year = currentDateBuf[0];
            int month = Integer.valueOf(currentDateBuf[1].trim());
            String monthStr = UIUtils.getResources().getStringArray(R.array.my_birthday_month)[month - 1];
            String day = currentDateBuf[2];

            int weekNum = DateTools.getWeek(DateTools.parseDate(date));
            String week = UIUtils.getResources().getStringArray(R.array.main_date_week_arr)[weekNum - 1];

            sleepDetailsView.showTvDateYear(year);
            sleepDetailsView.showTvDateMonth(monthStr);
            sleepDetailsView.showTvDateDay(day);
            if (date.equals(DateTools.getCurDateStr("yyyy-MM-dd"))) {
                sleepDetailsView.showTvDateToday(UIUtils.getString(R.string.main_tab_today));
                sleepDetailsView.showTvDateWeek(week);
            } else {
                sleepDetailsView.showTvDateToday(week);
                sleepDetailsView.showTvDateWeek("");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * ---------------------------------------------call 周详情显示（包括日期）---------------------------------------------------
     **/
    private void showWeekDate() {

        // Week header: the start day's year and month name, and a day range such as 28-03 when the
        // week spans two months, since only the day part of the end date is taken.
        String[] currentDateBuf = currentDate.split("-");
        String year = currentDateBuf[0];
        int month = Integer.valueOf(currentDateBuf[1].trim());
        String monthStr = UIUtils.getResources().getStringArray(R.array.my_birthday_month)[month - 1];
        String day = currentDateBuf[2];

        String weekEndStr = DateTools.getWeekEndStr(currentDate);
        String[] buf = weekEndStr.split("-");
        String dayEndEnd = buf[2];

        sleepDetailsView.showTvDateYear(year);
        sleepDetailsView.showTvDateMonth(monthStr);
        sleepDetailsView.showTvDateDay(day + "-" + dayEndEnd);
        sleepDetailsView.showTvDateToday(UIUtils.getString(R.string.data_details_week));
        sleepDetailsView.showTvDateWeek("");

    }

    /**
     * ---------------------------------------------call 月详情显示（包括日期）---------------------------------------------------
     **/
    private void showMonthDate() {
        // Month header with year and month name only; the day field is cleared.
        String[] currentDateBuf = currentDate.split("-");
        String year = currentDateBuf[0];
        int month = Integer.valueOf(currentDateBuf[1].trim());
        String monthStr = UIUtils.getResources().getStringArray(R.array.my_birthday_month)[month - 1];

        sleepDetailsView.showTvDateYear(year);
        sleepDetailsView.showTvDateMonth(monthStr);
        sleepDetailsView.showTvDateDay("");
        sleepDetailsView.showTvDateToday(UIUtils.getString(R.string.data_details_month));
        sleepDetailsView.showTvDateWeek("");
    }

    /**
     * ---------------------------------------------call 总睡眠时长自定义显示---------------------------------------------------
     **/
    private SpannableString totalCustomString() {
        // Finds the hour and minute labels in totalTimes so the numbers can be enlarged: with
        // labels h and min, the text 7 h 30 min has the hour label at 2 and the minute label at 7.
        int index = totalTimes.indexOf(""+str_h);
        int index2 = totalTimes.indexOf(""+str_m);

        SpannableString spannableString = new SpannableString(totalTimes);
        // Without an hour label the text is returned with no spans.
        if (index == -1) {
            return spannableString;
        }
        // 整体前景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.progress_sleep_color));
        spannableString.setSpan(colorSpan, 0, totalTimes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 修改部分字体
        //AbsoluteSizeSpan 字体
        //ForegroundColorSpan 颜色
        //StyleSpan 样式(粗体等)
        //UnderlineSpan 下划线
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        // Size 22 with dip true is in density-independent pixels; two span objects are used
        // because one span object can cover only one range at a time.
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(22, true);

        // If the minute label is missing (index2 is -1) or does not come after the hour label,
        // only the color span is kept.
        if (index+1 > index2) {
            return spannableString;
        }

        // In the example the spans cover 0 to 2, the hour figure, and 3 to 7, the minute figure
        // with its spaces; index + 1 skips one character at the hour label.
        spannableString.setSpan(absoluteSizeSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan2, index + 1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * ---------------------------------------------call 平均睡眠时长自定义显示---------------------------------------------------
     **/
    private SpannableString averageCustomString() {
        // Same styling as the total, applied to averageTimes; week and month modes append the
        // average label after it and use the average color.
        int index = averageTimes.indexOf(""+str_h);
        int index2 = averageTimes.indexOf(""+str_m);

        Slog.d("查询周睡眠时长 index   "+index);
        Slog.d("查询周睡眠时长 index1   "+index2);
        Slog.d("当前选择的查询 currentDateType  "+currentDateType);

        Slog.d("睡眠数据字符串:    "+averageTimes);


        SpannableString spannableString;

        ForegroundColorSpan colorSpan;
        if (currentDateType != 0) {
            spannableString = new SpannableString((averageTimes + " " + UIUtils.getString(R.string.data_details_average)));
            Slog.d("显示出来的睡眠时长   "+spannableString);

            colorSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.sleep_details_avg));
        } else {
            spannableString = new SpannableString(averageTimes);
            colorSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.progress_sleep_color));

        }

        // If either label is missing, the text is returned with no spans, not even the color.
        if ((index == -1) || (index2 == -1)) {
            return spannableString;
        }

        // 整体前景色
        spannableString.setSpan(colorSpan, 0, averageTimes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 修改部分字体
        //AbsoluteSizeSpan 字体
        //ForegroundColorSpan 颜色
        //StyleSpan 样式(粗体等)
        //UnderlineSpan 下划线
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        // The color span covers only the averageTimes part, so the appended average label keeps
        // the default color.
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(22, true);

        spannableString.setSpan(absoluteSizeSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan2, index + 1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Slog.d("返回的 spanString  "+spannableString);

        return spannableString;
    }

    /**
     * ----------------------------------------- call 目标进度显示 ------------------------------------------------
     **/
    private void showProgressCustomString() {
        // Percent of the goal, cut to an int: 390 minutes against an 8 hour goal gives 390 / 480 *
        // 100 = 81.25, shown as 81. A goal of 0 makes the float division give infinity, which the
        // cast turns into Integer.MAX_VALUE, or NaN and then 0 when the total is also 0.
        int progress = (int) (currentTotalTimes / (goalSleep * 60f) * 100);
        String progressStr = progress + "% " + UIUtils.getString(R.string.main_today_goal);
        //开始位置
        int index = progressStr.indexOf(" ");

        // The first space follows the percent sign, so the color and size spans cover exactly the
        // figure and its % sign.
        SpannableString spannableString = new SpannableString(progressStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.report_goal_color));

        spannableString.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 修改部分字体
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(22, true);
        spannableString.setSpan(absoluteSizeSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sleepDetailsView.showTvDayProgress(spannableString);
    }

    /**
     * Pie slices for D segment rows, using the same rules as the other slice builders; the
     * remainder uses the summary light plus deep total.
     */
    private void setSleepChartDataD(List list) {
        for (int j = 0; j < list.size(); j++) {
            Sleep gdFitSleep = (Sleep) list.get(j);
            int startSleep = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();

            if (j == 0) {
                //设置饼图开始显示位置(默认270度)
                chartStartPosition = (int) ((float) startSleep / DAY_TOTAL_MIN * 360) + CHART_INIT_POSITION;
            }

            if (j != list.size() - 1) {
                Sleep nextfitCloudSleep = (Sleep) list.get(j + 1);
                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                if (startSleep > endSleep) {
                    endSleep += DAY_TOTAL_MIN;
                }
                int sleepTime = endSleep - startSleep;

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(sleepTime);

                switch (gdFitSleep.getMode()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                        break;

                }
                arrSleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(sleepChart);
    }

    /**
     * Pie slices for BLE segment rows: bedtime sets the start angle and the remainder slice is
     * 1440 minus the summary total.
     */
    private void setSleepChartDataBLE(List list) {
        for (int j = 0; j < list.size(); j++) {
            BLESleep gdFitSleep = (BLESleep) list.get(j);
            int startSleep = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();

            if (j == 0) {
                //设置饼图开始显示位置(默认270度)
                chartStartPosition = (int) ((float) startSleep / DAY_TOTAL_MIN * 360) + CHART_INIT_POSITION;
            }

            if (j != list.size() - 1) {
                BLESleep nextfitCloudSleep = (BLESleep) list.get(j + 1);
                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                if (startSleep > endSleep) {
                    endSleep += DAY_TOTAL_MIN;
                }
                int sleepTime = endSleep - startSleep;

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(sleepTime);

                switch (gdFitSleep.getSleepMode()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                        break;

                }
                arrSleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(sleepChart);
    }

    /**
     * Parses an H:MM duration into minutes, e.g. 7:30 gives 420 + 30 = 450. Non-numeric parts
     * become an IllegalArgumentException; a null string, or one without a colon, throws from split
     * or from the array index instead.
     */
    private int resolveSleepTimes(String time) {
        int hour = 0;
        int min = 0;
        try {
            String[] spTime = time.split(":");
            hour = Integer.valueOf(spTime[0].trim()) * 60;
            min = Integer.valueOf(spTime[1].trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException();
        }

        return hour + min;
    }

    /**
     * Zero-pads 0 to 9 to two digits for the line chart start time strings.
     */
    private String setTime(int time) {
        return time > 9 ? time + "" : "0" + time;
    }



    /**
     * ---------------------------------------------call 解析日睡眠数据(WDB)---------------------------------------------------
     **/
    private void getSleepDayDataWDB() {
        // WDB day data from segment rows only: each row counts as 10 minutes for its mode, and the
        // night is the previous date's hours 22 to 24 followed by this date's hours 0 to 21.
        int m_ligthSleep = 0;
        int m_deepSleep = 0;
        int m_soberSleep = 0 ;
        List<WdbSleep> sleeplist = new ArrayList<>();

        //查询前一天晚上睡眠
        List<WdbSleep> sleeplist1 = DBHelper.getInstance(context).getWdbSleepDao().queryBuilder()
                .where(WdbSleepDao.Properties.Mid.eq(mid))
                .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSleepDao.Properties.Date.eq(Utils.getSubtractDay(currentDate)))
                .where(WdbSleepDao.Properties.DateHour.between(22, 24))
                .where(WdbSleepDao.Properties.Subsection.eq(true))
                .orderAsc(WdbSleepDao.Properties.DateHour)
                .build()
                .list();
        sleeplist.addAll(sleeplist1);

        // Both queries sort by hour only, so rows within the same hour keep whatever order the
        // database returns.
        List<WdbSleep> wakelist1 = DBHelper.getInstance(context).getWdbSleepDao().queryBuilder()
                .where(WdbSleepDao.Properties.Mid.eq(mid))
                .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSleepDao.Properties.Date.eq(currentDate))
                .where(WdbSleepDao.Properties.DateHour.between(0, 21))
                .where(WdbSleepDao.Properties.Subsection.eq(true))
                .orderAsc(WdbSleepDao.Properties.DateHour)
                .build()
                .list();
        sleeplist.addAll(wakelist1);
            // Example: 18 light, 12 deep and 3 awake rows give 3 h 0 min light, 2 h 0 min deep and
            // 0 h 30 min awake.
            for (WdbSleep wdbSleep : sleeplist){
                int mode = wdbSleep.getSleepMode();

                switch (mode){
                    case 0:
                        m_soberSleep+=10;
                        break;

                    case 1:
                        m_ligthSleep+=10;
                        break;

                    case 2:
                        m_deepSleep+=10;
                        break;
                }
            }

            if (m_soberSleep>0) {
                awakeTimeStr = m_soberSleep / 60 + " " + str_h + " " + m_soberSleep % 60 + " " + str_m;
            } else {
                awakeTimeStr = "0 " + str_h + " 0 " + str_m;
            }
            if (m_ligthSleep> 0) {
                lightTimes = m_ligthSleep / 60 + " " + str_h + " " + m_ligthSleep % 60 + " " + str_m;
            } else {
                lightTimes = "0 " + str_h + " 0 " + str_m;
            }
            if (m_deepSleep > 0) {
                deepTimes = m_deepSleep/ 60 + " " + str_h + " " + m_deepSleep % 60 + " " + str_m;
            } else {
                deepTimes = "0 " + str_h + " 0 " + str_m;
            }

            //睡眠的总数据
            currentTotalTimes = m_ligthSleep + m_deepSleep;

            // The total excludes awake rows: 300 minutes in the example.
            Log.d(TAG, "getSleepDayDataWDB:  睡眠总长 "+currentTotalTimes);

            if (currentTotalTimes > 0) {
                totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
            } else {
                totalTimes = "0 " + str_h + " 0 " + str_m;
            }

            if (sleeplist.size() > 0) {
                Log.d(TAG, "getSleepDayDataWDB:    sleeplist  "+sleeplist1.size());
                Log.d(TAG, "getSleepDayDataWDB:    wakelist  "+wakelist1.size());
                int size ;
                // Bed time comes from the first evening row when there is one, otherwise from the
                // first morning row; minutes are not padded.
                if (sleeplist1.size()>0){

                    WdbSleep wdbSleep = sleeplist1.get(0);
                    bedTiem = wdbSleep.getDateHour() + " " + str_h + " " + wdbSleep.getDateMin();
                    Log.d(TAG, "getSleepDayDataWDB:    sleeplist  " + bedTiem);
                }else {
                    size = wakelist1.size();
                    if (size > 0) {
                        WdbSleep wdbSleep = wakelist1.get(0);
                        bedTiem = wdbSleep.getDateHour() + " " + str_h + " " + wdbSleep.getDateMin();
                        WdbSleep wdbSleep1 = wakelist1.get(size-1);
                        wakeUpTime = wdbSleep1.getDateHour() + " " + str_h + " " + wdbSleep1.getDateMin();
                        Log.d(TAG, "getSleepDayDataWDB:    wakelist  " + wakeUpTime);
                    }

                }

                // Wake time is the last morning row in either case, so it is set twice when the
                // evening list is empty, both times to the same value.
                size = wakelist1.size();
                if(size > 0){
                    WdbSleep wdbSleep1 = wakelist1.get(size-1);
                    wakeUpTime = wdbSleep1.getDateHour() + " " + str_h + " " + wdbSleep1.getDateMin();
                    Log.d(TAG, "getSleepDayDataWDB:    wakelist  "+wakeUpTime);
                }


            } else {
                bedTiem = "0 " + str_h + " 0";
                wakeUpTime = "0 " + str_h + " 0";
            }
        // Called even without rows; then it adds only the remainder slice of 1440 minutes and
        // leaves chartStartPosition as it was.
        setSleepChartDataWDB(sleeplist);

    }

    /**
     * ---------------------------------------------call 解析周睡眠数据(WDB)---------------------------------------------------
     **/
    private void getSleepWeekDataWDB() {
        // WDB week bars from segment rows, each row counting 10 minutes for its mode.
        Query<WdbSleep> query = DBHelper.getInstance(context).getWdbSleepDao().queryBuilder()
                .where(WdbSleepDao.Properties.Mid.eq(mid))
                .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSleepDao.Properties.DateWeek.eq(currentDateWeek))
                .where(WdbSleepDao.Properties.DateYear.eq(currentDateYear))
                .where(WdbSleepDao.Properties.Subsection.eq(true))
                .build();
        String dayStr = currentDate;

        List<WdbSleep> list = query.list();
        if (list != null && list.size() >= 1) {
            // The counters are reset for each day, so each bar holds only that day.
            int light = 0;
            int deep = 0;
            int sober = 0;
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                light = 0; deep = 0; sober = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSleep wdbSleep = list.get(j);
                    if (wdbSleep.getDate().equals(dayStr)) {
                        int mode = wdbSleep.getSleepMode();
                        switch (mode){
                            case 0:
                                sober+=10;
                                break;

                            case 1:
                                light+=10;
                                break;

                            case 2:
                                deep+=10;
                                break;
                        }
                        // Awake rows are included in the bar.
                        todaySleep = light+deep+sober;
                    }
                }
                dayStr = Utils.getAddDay(dayStr);
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }

        // The average divides by all seven days.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

            // The query runs again for the line chart.
            List<WdbSleep> list_weeksleep = query.list();
            if (list_weeksleep != null && list_weeksleep.size() > 0) {
                String dayStr1 = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list_weeksleep.size(); j++) {
                        WdbSleep wdbSleep1 = list_weeksleep.get(j);
                        if (dayStr1.equals(wdbSleep1.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = wdbSleep1.getDate() + " " + setTime(wdbSleep1.getDateHour()) + ":" + setTime(wdbSleep1.getDateMin()) + ":00";
                            }
                            int startSleep = wdbSleep1.getDateHour() * 60 + wdbSleep1.getDateMin();
                            if (j != list_weeksleep.size() - 1) {
                                WdbSleep wdbSleep2 = list_weeksleep.get(j + 1);
                                int endSleep = wdbSleep2.getDateHour() * 60 + wdbSleep2.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(wdbSleep1.getSleepMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr1 = Utils.getAddDay(dayStr1);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }
            // Passes 0, as the other week loaders do.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS-1);
    }

    /**
     * ---------------------------------------------call 解析月睡眠数据(WDB)---------------------------------------------------
     **/
    private void getSleepMonthDataWDB() {

        // WDB month: segment rows by day of month for the bars, then the same list grouped by date
        // string for the line chart.
        QueryBuilder<WdbSleep> queryBuilder = DBHelper.getInstance(context).getWdbSleepDao().queryBuilder();
        List<WdbSleep> list = queryBuilder
                .where(WdbSleepDao.Properties.Mid.eq(mid))
                .where(WdbSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbSleepDao.Properties.DateMonth.eq(currentDateMonth))
                .where(WdbSleepDao.Properties.DateYear.eq(currentDateYear))
                .where(WdbSleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        if (list != null && list.size() >= 1) {
            int sober = 0;
            int light = 0;
            int deep = 0;
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                sober = 0; light = 0; deep = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSleep wdbSleep = list.get(j);
                    if (wdbSleep.getDateDay() == (i + 1)) {
                        int mode = wdbSleep.getSleepMode();
                        switch (mode) {
                            case 0:
                                sober += 10;
                                break;

                            case 1:
                                light += 10;
                                break;

                            case 2:
                                deep += 10;
                                break;
                        }
                        todaySleep = sober + light + deep;
                    }
                }
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }
        // The average divides by all days of the month.
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

        if (list != null && list.size() > 0) {
                String dayStr = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        WdbSleep wdbSleep = list.get(j);
                        if (dayStr.equals(wdbSleep.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = wdbSleep.getDate() + " " + setTime(wdbSleep.getDateHour()) + ":" + setTime(wdbSleep.getDateMin()) + ":00";
                            }
                            int startSleep = wdbSleep.getDateHour() * 60 + wdbSleep.getDateMin();
                            if (j != list.size() - 1) {
                                WdbSleep nextfitCloudSleep = list.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(wdbSleep.getSleepMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr = Utils.getAddDay(dayStr);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));

                }
            } else {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            }

            // Passes 1, as the other month loaders do.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS);
    }

    /**
     * Pie slices for WDB rows. The remainder is 1440 minus light plus deep, 1140 in the day
     * example, while the slices themselves also cover awake gaps.
     */
    private void setSleepChartDataWDB(List list) {
        Log.d(TAG, "设置饼状图   "+list.size());

        for (int j = 0; j < list.size(); j++) {
            WdbSleep gdFitSleep = (WdbSleep) list.get(j);
            int startSleep = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();

            if (j == 0) {
                //设置饼图开始显示位置(默认270度)
                chartStartPosition = (int) ((float) startSleep / DAY_TOTAL_MIN * 360) + CHART_INIT_POSITION;
            }

            if (j != list.size() - 1) {
                WdbSleep nextfitCloudSleep = (WdbSleep) list.get(j + 1);
                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                if (startSleep > endSleep) {
                    endSleep += DAY_TOTAL_MIN;
                }
                int sleepTime = endSleep - startSleep;

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(sleepTime);

                switch (gdFitSleep.getSleepMode()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                        break;

                }
                arrSleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(sleepChart);
    }

    /**
     * ---------------------------------------------call 解析ZHECG设备天数据---------------------------------------------------
     **/
    private void getZHECGSleepData() {
        // ZHECG day view from the first summary row; the total is the row's own total sleep field
        // rather than light plus deep.
        List<ZHECGSleep> list = DBHelper.getInstance(context).getZHECGSleepDao().queryBuilder()
                .where(ZHECGSleepDao.Properties.Mid.eq(mid))
                .where(ZHECGSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGSleepDao.Properties.Date.eq(currentDate))
                .where(ZHECGSleepDao.Properties.Subsection.eq(false))
                .build()
                .list();

        if (list!=null&&list.size()>0){
            ZHECGSleep zhecgSleep = list.get(0);
            currentTotalTimes = zhecgSleep.getTotalSleepTime();
            int light = zhecgSleep.getLight();
            int deep = zhecgSleep.getDeep();
            int sober = zhecgSleep.getSober();
            // Durations are shown without a minute label and without spaces.
            lightTimes = (light / 60) + str_h +(light % 60) ;
            deepTimes = (deep / 60) + str_h + (deep % 60);
            awakeTimeStr = (sober / 60 + str_h + (sober % 60));
            totalTimes = (currentTotalTimes / 60) + str_h + (currentTotalTimes % 60) ;
            // The pie builder also sets bed and wake time from the row's sleep list.
            setSleepChartDataZHECG(zhecgSleep);

        }else{
            // Without a summary row, bed, wake and awake time stay empty and no slice is added.
            lightTimes = 0 + str_h + 0;
            deepTimes = 0 + str_h + 0;
            totalTimes = 0 + str_h + 0;

        }

    }

    /**
     * Parses the sleep list into BLESleep holders and then builds pie slices like the other
     * loaders. Entries are split by | and each entry into a code and a clock time by @; the
     * character class [|] keeps the bar from acting as regex alternation.
     */
    private void setSleepChartDataZHECG(ZHECGSleep zhecgSleep){
        String sleep_list = zhecgSleep.getSleepList();
        String[] startTime = sleep_list.split("[|]");
        int startSleep;
        int endSleep;
        List<BLESleep> bleSleeps = new ArrayList<>();
        if (startTime.length>0){
            // Bed time is the first entry's clock text and wake time the last one's, with the
            // colon replaced by the hour label; an entry without @ would make the [1] index throw.
            bedTiem = startTime[0].split("[@]")[1].replace(":"," "+str_h+" ");
            wakeUpTime =  startTime[startTime.length-1].split("[@]")[1].replace(":"," "+str_h+" ");
        }
        for (String time:startTime){
            int mode = 2;
            BLESleep wdbSleep = new  BLESleep();
            String[] sletime = time.split("[@]");
            // Codes 1 and 2 become light (1), 3 becomes deep (2), and 0, 4, 5 or any other code
            // becomes awake (0).
            switch (sletime[0]){
                case "1":
                case "2":
                    mode = 1 ;
                    break;
                case "3":
                    mode = 2 ;
                    break;
                case "0":
                case "4":
                case "5":
                default:
                    mode = 0 ;
                    break;
            }
            // Each entry must hold hour and minute as integers around a colon, or Integer.valueOf
            // throws.
            String[] hour = sletime[1].split("[:]");
            wdbSleep.setDateHour(Integer.valueOf(hour[0]));
            wdbSleep.setDateMin(Integer.valueOf(hour[1]));
            wdbSleep.setSleepMode(mode);

            bleSleeps.add(wdbSleep);


        }

        // Example: 1@23:10|3@23:40|0@06:30 gives a 30 minute light slice, then 23:40 to 06:30, 390
        // + 1440 - 1420 = 410 minutes of deep; the last entry only ends that slice.
        for (int j = 0; j < bleSleeps.size(); j++) {
            BLESleep gdFitSleep = bleSleeps.get(j);
            startSleep = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();

            if (j == 0) {
                //设置饼图开始显示位置(默认270度)
                chartStartPosition = (int) ((float) startSleep / DAY_TOTAL_MIN * 360) + CHART_INIT_POSITION;
            }

            if (j != bleSleeps.size() - 1) {
                BLESleep nextfitCloudSleep = bleSleeps.get(j + 1);
                endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                if (startSleep > endSleep) {
                    endSleep += DAY_TOTAL_MIN;
                }
                int sleepTime = endSleep - startSleep;

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(sleepTime);

                switch (gdFitSleep.getSleepMode()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                        break;

                }
                arrSleepCharts.add(sleepChart);
            }
        }

        // The remainder uses the summary total sleep field.
        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(sleepChart);

    }

    /**
     * ---------------------------------------------call 解析ZHECG设备周数据---------------------------------------------------
     **/
    private void getZHECGWeekSleepData() {
        // ZHECG week bars from summary rows, light plus deep, the last matching row per day
        // winning.
        Query<ZHECGSleep> query = DBHelper.getInstance(context).getZHECGSleepDao().queryBuilder()
                .where(ZHECGSleepDao.Properties.Mid.eq(mid))
                .where(ZHECGSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGSleepDao.Properties.DateWeek.eq(currentDateWeek))
                .where(ZHECGSleepDao.Properties.DateYear.eq(currentDateYear))
                .where(ZHECGSleepDao.Properties.Subsection.eq(false))
                .build();
        String dayStr = currentDate;
        List<ZHECGSleep> list = query.list();
        if (list != null && list.size() >= 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;

                for (int j = 0; j < list.size(); j++) {
                    ZHECGSleep gdFitSleep = list.get(j);
                    if (gdFitSleep.getDate().equals(dayStr)) {
                        int light = gdFitSleep.getLight();
                        int deep = gdFitSleep.getDeep();
                        todaySleep = light + deep;
                    }
                }
                dayStr = Utils.getAddDay(dayStr);
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

        // Segment rows of the week feed the line chart, with types from getSleepModel.
        List<ZHECGSleep> list_weeksleep = DBHelper.getInstance(context).getZHECGSleepDao().queryBuilder()
                .where(ZHECGSleepDao.Properties.Mid.eq(mid))
                .where(ZHECGSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGSleepDao.Properties.DateWeek.eq(currentDateWeek))
                .where(ZHECGSleepDao.Properties.DateYear.eq(currentDateYear))
                .where(ZHECGSleepDao.Properties.Subsection.eq(true))
                .build()
                .list();
        if (list_weeksleep != null&& list_weeksleep.size()>0) {
            String dayStr1 = currentDate;
            String[] startTime = new String[numberOfPoints];
            for (int i = 0; i < numberOfPoints; i++) {
                ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                for (int j = 0; j < list_weeksleep.size(); j++) {
                    ZHECGSleep gdFitSleep = list_weeksleep.get(j);
                    if (dayStr1.equals(gdFitSleep.getDate())) {
                        if (startTime[i] == null) {
                            startTime[i] = gdFitSleep.getDate() + " " + setTime(gdFitSleep.getDateHour()) + ":" + setTime(gdFitSleep.getDateMin()) + ":00";
                        }
                        int startSleep = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();
                        if (j != list_weeksleep.size() - 1) {
                            ZHECGSleep nextfitCloudSleep = list_weeksleep.get(j + 1);
                            int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                            if (startSleep > endSleep) {
                                endSleep += DAY_TOTAL_MIN;
                            }
                            int sleepTime = endSleep - startSleep;

                            SleepData sinSleepData = new SleepData();
                            sinSleepData.setSleepType(gdFitSleep.getSleepModel());
                            sinSleepData.setSleepTypeTime(sleepTime);
                            sinSleepDataList.add(sinSleepData);
                        }
                    }
                }
                dayStr1 = Utils.getAddDay(dayStr1);
                chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));

            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                chartDataList.add(new SleepLineChartData(null, 0, null));
            }
        }
        // Passes 0, as the other week loaders do.
        sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS-1);
    }

    /**
     * ---------------------------------------------call 解析ZHECG设备月数据---------------------------------------------------
     **/
    private void getZHECGMonthSleepData() {

        // ZHECG month bars from summary rows matched by day of month, then segment rows for the
        // line chart.
        QueryBuilder<ZHECGSleep> queryBuilder = DBHelper.getInstance(context).getZHECGSleepDao().queryBuilder();
        List<ZHECGSleep> list = queryBuilder
                .where(ZHECGSleepDao.Properties.Mid.eq(mid))
                .where(ZHECGSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGSleepDao.Properties.DateMonth.eq(currentDateMonth))
                .where(ZHECGSleepDao.Properties.DateYear.eq(currentDateYear))
                .where(ZHECGSleepDao.Properties.Subsection.eq(false))
                .build()
                .list();
        if (list != null && list.size() >= 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                for (int j = 0; j < list.size(); j++) {
                    ZHECGSleep gdFitSleep = list.get(j);
                    if (gdFitSleep.getDateDay() == (i + 1)) {
                        int light = gdFitSleep.getLight();
                        int deep = gdFitSleep.getDeep();
                        todaySleep = light + deep;
                    }

                }
                randomNumbersTab[i] = todaySleep / 60;
                currentTotalTimes += todaySleep;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }
        currentAverageTimes = currentTotalTimes / numberOfPoints;
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;

        List<ZHECGSleep> list_monthlysleep = DBHelper.getInstance(context).getZHECGSleepDao().queryBuilder()
                .where(ZHECGSleepDao.Properties.Mid.eq(mid))
                .where(ZHECGSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGSleepDao.Properties.DateMonth.eq(currentDateMonth))
                .where(ZHECGSleepDao.Properties.DateYear.eq(currentDateYear))
                .where(ZHECGSleepDao.Properties.Subsection.eq(true))
                .build()
                .list();

        // Empty or missing segment rows give one empty line entry per day.
        if (list_monthlysleep == null || list_monthlysleep.size() <= 0) {
                for (int i = 0; i < numberOfPoints; i++) {
                    chartDataList.add(new SleepLineChartData(null, 0, null));
                }
            } else {
                String dayStr = currentDate;
                String[] startTime = new String[numberOfPoints];
                for (int i = 0; i < numberOfPoints; i++) {
                    ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                    for (int j = 0; j < list_monthlysleep.size(); j++) {
                        ZHECGSleep gdFitSleep = list_monthlysleep.get(j);
                        if (dayStr.equals(gdFitSleep.getDate())) {
                            if (startTime[i] == null) {
                                startTime[i] = gdFitSleep.getDate() + " " + setTime(gdFitSleep.getDateHour()) + ":" + setTime(gdFitSleep.getDateMin()) + ":00";
                            }
                            int startSleep = gdFitSleep.getDateHour() * 60 + gdFitSleep.getDateMin();
                            if (j != list_monthlysleep.size() - 1) {
                                ZHECGSleep nextfitCloudSleep = list_monthlysleep.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(gdFitSleep.getSleepModel());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    dayStr = Utils.getAddDay(dayStr);
                    chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
                }
            }
            // Passes 1, as the other month loaders do.
            sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS);
    }

    /**
     * ---------------------------------------------call 解析FitCloud设备日饼图数据---------------------------------------------------
     **/
    private void setSleepChartDataFitC(List list) {
        // Unlike the other slice builders, each FitCloud slice takes its record's own duration
        // field in seconds, cut to minutes, rather than the gap to the next record, and
        // currentTotalTimes is rebuilt from these records.
        currentTotalTimes = 0;
        Fitcloudsober = 0;
        for (int i = 0; i < list.size(); i++) {
            FitCloudSleep fitCloudSleep = (FitCloudSleep) list.get(i);
            int startSleep = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
            Slog.d("显示 sleep " + fitCloudSleep.toString());

            if (i == 0) {
                //设置饼图开始显示位置(默认270度)
                chartStartPosition = (int) ((float) startSleep / DAY_TOTAL_MIN * 360) + CHART_INIT_POSITION;
            }

            SleepChart sleepChart = new SleepChart();
            // Mode 1 adds deep and mode 2 adds light to the total; awake (3) gets a slice in the
            // remainder color but adds nothing, and any other mode adds a slice with no time or
            // color set.
            switch (fitCloudSleep.getSleepMode()) {
                case 1:
                    sleepChart.setSleepTimes(fitCloudSleep.getDeep().intValue() / 60);
                    sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                    Slog.d("绘制深睡");
                    currentTotalTimes += fitCloudSleep.getDeep().intValue();
                    break;
                case 2:
                    sleepChart.setSleepTimes(fitCloudSleep.getLight().intValue() / 60);
                    sleepChart.setSleepStateColor(R.color.piechart_light_color);
                    currentTotalTimes += fitCloudSleep.getLight().intValue();
                    Slog.d("绘制潜睡");
                    break;
                case 3:
                    sleepChart.setSleepTimes(fitCloudSleep.getSober().intValue() / 60);
                    sleepChart.setSleepStateColor(R.color.piechart_without_color);
                    Slog.d("绘制醒来");
                    break;
            }
            arrSleepCharts.add(sleepChart);
        }

        //秒换算为分钟
        currentTotalTimes /= 60;
        // Example: 3600 s deep, 7200 s light and 600 s awake give slices of 60, 120 and 10
        // minutes, a total of 180 and a remainder slice of 1260.
        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(DAY_TOTAL_MIN - currentTotalTimes);
        Slog.d("总时长 " + currentTotalTimes);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        arrSleepCharts.add(sleepChart);
    }

    /**
     * ---------------------------------------------call 解析FitCloud设备周数据---------------------------------------------------
     **/
    private void getfITcWeekSleepData() {
        // FitCloud week chart. A day's night is taken as that date after 21:00 plus the next date
        // up to 12:00. The rows are read through the next week's Sunday, whose morning ends the
        // Saturday night.
        Query<FitCloudSleep> query = DBHelper.getInstance(context).getFitCloudSleepDao().queryBuilder()
                .where(FitCloudSleepDao.Properties.Mid.eq(mid))
                .where(FitCloudSleepDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudSleepDao.Properties.Date.between(currentDate, DateTools.getNextWeekStr(currentDate)))
                .where(FitCloudSleepDao.Properties.Subsection.eq(true))
                .build();
        // dayStr walks the seven days from the week's first date; for each day the rows of that
        // date and of the next date are examined.
        String dayStr = currentDate;
        List<FitCloudSleep> list = query.list();
        if (list != null && list.size() >= 1) {
            int light = 0;
            int deep = 0;
            int sober = 0;
            for (int i = 0; i < numberOfPoints; i++) {
                float todaySleep = 0;
                // today_deep and today_light restart for each day and hold seconds; they alone
                // decide the bar.
                int total_todaysleep = 0;
                int today_deep = 0;
                int today_light = 0;
                for (int j = 0; j < list.size(); j++) {
                    FitCloudSleep fitCloudSleep = list.get(j);
                    String nextDayStr = Utils.getAddDay(dayStr);
                    //当天 21 点以后的记录
                    if (fitCloudSleep.getDate().equals(dayStr)) {
                        Slog.d("图标统计数 1 ");
                        // A row of that day with no sleep mode ends the whole method at once: no
                        // totals, average or line chart are built, and getDataTypeAndData then
                        // shows whatever bars were filled so far.
                        if (fitCloudSleep.getSleepMode() == null) {
                            return;
                        }
                        // Evening rows must be after hour 21, so 22:00 onward counts while 21:xx
                        // does not.
                        if (fitCloudSleep.getDateHour() > 21) {
                            switch (fitCloudSleep.getSleepMode()) {
                                case 1:
                                    deep += 10;
                                    today_deep += fitCloudSleep.getDeep().intValue();
                                    break;
                                case 2:
                                    light += 10;
                                    today_light += fitCloudSleep.getLight().intValue();
                                    break;
                                case 3:
                                    sober += 10;
                                    fitCloudSleep.getSober().intValue();
                                    break;
                            }
                        }
                    }
                    //次日 12 点及以前的记录
                    if (fitCloudSleep.getDate().equals(nextDayStr)) {
                        Slog.d("图标统计数 2 ");
                        if (fitCloudSleep.getSleepMode() == null) {
                            return;
                        }
                        // Morning rows count up to and including hour 12.
                        if (fitCloudSleep.getDateHour() <= 12) {
                            switch (fitCloudSleep.getSleepMode()) {
                                case 1:
                                    deep += 10;
                                    today_deep += fitCloudSleep.getDeep().intValue();
                                    break;
                                case 2:
                                    light += 10;
                                    today_light += fitCloudSleep.getLight().intValue();
                                    break;
                                case 3:
                                    sober += 10;
                                    fitCloudSleep.getSober().intValue();
                                    break;
                            }
                        }
                    }
                    todaySleep = light + deep;
                    total_todaysleep = today_deep + today_light;
                }
                Slog.d("本周睡眠时长  \ntodaySleep " + todaySleep + "  light " + light + " deep " + deep
                        + " sober; " + sober);
                dayStr = Utils.getAddDay(dayStr);
                // Seconds to hours: 27000 s gives a bar of 7.5.
                float hours = total_todaysleep / 3600f;
                Slog.d("当前randomNumbersTab: [j]  " + hours);
                randomNumbersTab[i] = hours;
                if (total_todaysleep != 0) {
                    getNumberEffective++;
                    Slog.d("合计 有效数据天数  " + getNumberEffective);
                }
                Slog.d("total_todaysleep 当前睡眠  " + total_todaysleep);
                // Minutes are cut per day before summing, as in the FitCloud month loader.
                currentTotalTimes += total_todaysleep / 60;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        }
        Slog.d("getNumberEffective  有效数据天数" + getNumberEffective);
        // The average divides by the days with sleep, e.g. 1350 minutes over 3 days gives 450;
        // with none, it equals the total, which is then 0.
        if (getNumberEffective == 0) {
            currentAverageTimes = currentTotalTimes;
        } else {
            currentAverageTimes = currentTotalTimes / getNumberEffective;
            Slog.d("currentTotalTimes 当前时间  " + currentTotalTimes);
        }
        totalTimes = currentTotalTimes / 60 + " " + str_h + " " + currentTotalTimes % 60 + " " + str_m;
        averageTimes = currentAverageTimes / 60 + " " + str_h + " " + currentAverageTimes % 60 + " " + str_m;
        Slog.d("本周 currentAverageTimes " + currentAverageTimes + " currentTotalTimes :" + currentTotalTimes
                + " numberOfPoints :" + numberOfPoints);
        Slog.d("总睡眠 totalTimes  " + totalTimes + " 平均睡眠 averageTimes    " + averageTimes);

        // The line chart runs the query again and applies the same evening and morning split.
        List<FitCloudSleep> list_weeksleep = query.list();
        if (list_weeksleep != null && list_weeksleep.size() > 0) {
            String dayStr1 = currentDate;
            String[] startTime = new String[numberOfPoints];
            for (int i = 0; i < numberOfPoints; i++) {
                ArrayList<SleepData> sinSleepDataList = new ArrayList<>();
                for (int j = 0; j < list_weeksleep.size(); j++) {
                    String nextDayStr = Utils.getAddDay(dayStr1);
                    FitCloudSleep fitCloudSleep = list_weeksleep.get(j);
                    if (dayStr1.equals(fitCloudSleep.getDate())) {
                        // The start time comes from the first row of the calendar day, taken
                        // before the hour check, so a morning row can set it even though only rows
                        // after hour 21 add that day's evening segments.
                        if (startTime[i] == null) {
                            startTime[i] = fitCloudSleep.getDate() + " " + setTime(fitCloudSleep.getDateHour()) + ":" + setTime(fitCloudSleep.getDateMin()) + ":00";
                        }
                        Slog.d("当天的睡眠 1 " + fitCloudSleep.getDateHour());
                        if (fitCloudSleep.getDateHour() > 21) {
                            Slog.d("昨天的数据");
                            int startSleep = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
                            // Segments end at the next row of the whole list; the list's last row
                            // adds none.
                            if (j != list_weeksleep.size() - 1) {
                                FitCloudSleep nextfitCloudSleep = list_weeksleep.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(fitCloudSleep.getSleepMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                    if (nextDayStr.equals(fitCloudSleep.getDate())) {
                        Slog.d("当天的睡眠 2 " + fitCloudSleep.getDateHour());
                        if (fitCloudSleep.getDateHour() <= 12) {
                            int startSleep = fitCloudSleep.getDateHour() * 60 + fitCloudSleep.getDateMin();
                            if (j != list_weeksleep.size() - 1) {
                                FitCloudSleep nextfitCloudSleep = list_weeksleep.get(j + 1);
                                int endSleep = nextfitCloudSleep.getDateHour() * 60 + nextfitCloudSleep.getDateMin();
                                if (startSleep > endSleep) {
                                    endSleep += DAY_TOTAL_MIN;
                                }
                                int sleepTime = endSleep - startSleep;

                                SleepData sinSleepData = new SleepData();
                                sinSleepData.setSleepType(fitCloudSleep.getSleepMode());
                                sinSleepData.setSleepTypeTime(sleepTime);
                                sinSleepDataList.add(sinSleepData);
                            }
                        }
                    }
                }
                dayStr1 = Utils.getAddDay(dayStr1);
                chartDataList.add(new SleepLineChartData(sinSleepDataList, randomNumbersTab[i] * 60, startTime[i]));
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                chartDataList.add(new SleepLineChartData(null, 0, null));
            }
        }
        // Passes 0, as the other week loaders do.
        sleepDetailsView.showWeekAndMonthSleepData(chartDataList, WEEK_DATA_DETAILS-1);
    }

}
