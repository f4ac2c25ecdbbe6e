/*
 * Drives a heart-rate details screen. It keeps the selected day, week or month, loads the matching
 * heart-rate rows for the current user and device from greenDAO tables, and turns them into chart
 * points plus average, maximum and minimum text for the view. The view hands itself to the
 * constructor and gets this presenter back through setPresenter, then createStart reads settings
 * and loads the first data set. setDateType, setDatePrevious and setDateNext move currentDate,
 * refresh the date header, then call getDataTypeAndData. That method resets the statistics, runs
 * the day, week or month loader, and pushes chart and report to the view. The loaders choose a
 * table by deviceType and share the maximum, minimum, average and randomNumbersTab fields.
 */
package com.dradanor.osportplus.function.hrdatadetails;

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
import com.dradanor.osportplus.bean.HeartRateChartDay;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilAlphaCode;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaHeartRate;
import data.greendao.bean.BLEHeartRate;
import data.greendao.bean.CRREPAHeartRate;
import data.greendao.bean.FitCloudHR;
import data.greendao.bean.HR2503;
import data.greendao.bean.HeartrateC;
import data.greendao.bean.WdbHeartRate;
import data.greendao.bean.ZhEcgHeartRate;
import data.greendao.dao.AlphaHeartRateDao;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.CRREPAHeartRateDao;
import data.greendao.dao.FitCloudHRDao;
import data.greendao.dao.HR2503Dao;
import data.greendao.dao.HeartrateCDao;
import data.greendao.dao.WdbHeartRateDao;
import data.greendao.dao.ZhEcgHeartRateDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the contract's presenter. One instance serves the one view given to its constructor.
 */
public class HRDetailsPresenter implements HRDerailsContract.Presenter{

    private static final String TAG = "HRDetailsPresenter";

    //当前日期详情,周详情,月详情
    public static final int DAY_DATA_DETAILS = 0 ;
    /**
     * Values of currentDateType. setDateType switches on its argument with these, and its calendar
     * check uses the literal 0 for DAY_DATA_DETAILS.
     */
    public static final int WEEK_DATA_DETAILS = 1 ;
    public static final int MONTH_DATA_DETAILS = 2 ;

    //视图
    private HRDerailsContract.View hrDerailsView;
    /**
     * Assigned only in createStart, and getHeartRateSectionLabel reads the birthday through it.
     * createStart must therefore run before anything that needs labelValue or the device address.
     */
    private PreferencesHelper preferencesHelper;
    private Context context = UIUtils.getContext();
    /**
     * Read once when the presenter is built, so a USER_ID stored later is not seen by this
     * instance. Every loader query filters on it.
     */
    private String mid = PreferencesUtils.getString(UIUtils.getContext(), "USER_ID",  "110");

    /**
     * Ten chart label values, each a tenth step of dangerousValue, built by
     * getHeartRateSectionLabel and passed with every chart update.
     */
    private int[] labelValue; //标签值
    /**
     * 220 minus the user's age, which is also the last and largest label value.
     */
    private int dangerousValue; //危险值

    /**
     * Year used with currentDateWeek or currentDateMonth in the week and month queries. It is
     * parsed from the year part of the week or month start date, not from the picked day.
     */
    private int currentDateYear = 0; //当前详情的年
    /**
     * Week number from Utils.getYearToWeek of the week's first day, matched against each row's
     * DateWeek column.
     */
    private int currentDateWeek = 0; //当前详情的周
    /**
     * Month number parsed from the month part of the month start date, matched against DateMonth.
     */
    private int currentDateMonth = 0; //当前详情的月

    /**
     * Chart point count, set per mode in getDataTypeAndData: 1440 for a day, 7 for a week, and the
     * month's day count for a month. The week and month loaders also use it as their outer loop
     * bound, so the initial 12 is replaced before any loader reads it.
     */
    private int numberOfPoints = 12 ; //需要显示多少个点

    /**
     * Period anchor, always yyyy-MM-dd so the split("-") parsing elsewhere works. It holds the
     * shown day in day mode, the start from DateTools.getWeekStartStr in week mode, and the
     * month's first day in month mode.
     */
    private String currentDate = ""; // 当前日期yyyy-MM-dd格式
    /**
     * Day picked in day mode. Week and month navigation leave it untouched, so
     * setDateType(DAY_DATA_DETAILS) returns to it, and week and month starts are derived from it.
     */
    private String selectDate = ""; //选择的日期

    /**
     * Decides both the step used by previous/next and which loader getDataTypeAndData runs.
     */
    private int currentDateType = 0; // 当前显示是哪个界面,0为日详情,1为周详情,2为月详情

    /**
     * Read from the device_type preference in createStart and used to choose the table in every
     * loader. Values 1, 2, 4, 5, 6, 7 and 8 each have their own table, 3 skips loading, and any
     * other value uses the HeartrateC table.
     */
    private int deviceType = 0; //当前账户连接的设备
    /**
     * Matched against each row's BleMac, so only readings from this one device address are shown.
     */
    private String deviceAddress = ""; //设备地址

    /**
     * 0 stands for "not set yet" in the running max/min updates, so initCurrentDataValue must zero
     * these before each load.
     */
    private int maximum = 0 ; //最大值
    private int minimum = 0 ; //最小值
    private int average = 0 ; //平均值

    /**
     * Formatted by setDataDisplay. An empty string makes hrCustomString return unstyled text, and
     * the report shows that whenever no loader formats them.
     */
    private String maximumStr = "" ; //最大值字符串
    private String minimumStr = "" ; //最小值字符串
    private String averageStr = "" ; //平均值字符串

    /**
     * Per-day average heart rate for the week and month charts, one slot per point, reallocated on
     * every load. A day with no readings stays 0.
     */
    private float[] randomNumbersTab; //随机点图集

    /**
     * Day-chart points as (minute of day, heart rate), rebuilt by getHRDayData.
     */
    private ArrayList<HeartRateChartDay> chartArrayList; //图表

    /**
     * Binds presenter and view both ways. No data is read until createStart.
     */
    public HRDetailsPresenter(HRDerailsContract.View hrDerailsView){
        this.hrDerailsView = hrDerailsView;
        hrDerailsView.setPresenter(this);
    }

    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        getHeartRateSectionLabel();
        // device_type 0 and 5 take the MTK address setting; every other value takes the general
        // stored address.
        if (PreferencesUtils.getInt(UIUtils.getContext(), "device_type")==0||PreferencesUtils.getInt(UIUtils.getContext(),"device_type")==5){
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        }else {
            deviceAddress = preferencesHelper.getDeviceAddress();
        }
        deviceType = PreferencesUtils.getInt(UIUtils.getContext(),"device_type");
        // Under application UI version 1010 the header shows the current week range, otherwise the
        // day. Either way the data loads for whatever currentDateType holds, which is
        // DAY_DATA_DETAILS until setDateType changes it.
        if (PreferencesHelper.getInstance().getApplicationUiVersion()==1010){
            getDataTypeAndData();
            showWeekDate();
        }else {
            getDataTypeAndData();
            showDayDate();
        }

    }

    @Override
    public void resumeStart() {

    }

    /**
     * 根据生日日期得到心率有效范围
     */
    private void getHeartRateSectionLabel(){
        String birthdayStr = preferencesHelper.getBirthdayStr();
        Date birthday = DateTools.str2Date(birthdayStr, "yyyy-MM-dd");
        int age = UtilAlphaCode.getAgeByBirthday(birthday);
        int[] rateTab = new int[10];
        dangerousValue = 220 - age;
        for (int i = 0; i < rateTab.length; i++) {
            // The product is cast to int, so fractions are dropped: a ceiling of 185 gives 18.5
            // for the first label, stored as 18.
            rateTab[i] = (int) (dangerousValue * (Arith.div((i + 1), 10, 1)));
        }
        this.labelValue = rateTab;
    }

    @Override
    public void setCurrentDate(String dayStr) {
        if (UtilTools.isNullOrEmpty(dayStr)){
            currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
        }else {
            currentDate = arrangeDate(dayStr);
        }
        selectDate = currentDate;
    }

    @Override
    public void setDateType(int type) {
        // Stored before the switch so the getDataTypeAndData call at the end loads the new mode.
        currentDateType = type;
        switch (type){
            case DAY_DATA_DETAILS:
                currentDate = selectDate;
                hrDerailsView.showDayView();
                showDayDate();
                break;
            case WEEK_DATA_DETAILS:
                // Week mode starts from the week containing the selected day. The year comes from
                // that start date, so a week that begins in the previous year is queried under
                // that year.
                currentDate = DateTools.getWeekStartStr(selectDate);
                currentDateWeek = Utils.getYearToWeek(currentDate);
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                hrDerailsView.showWeekView();
                showWeekDate();
                break;
            case MONTH_DATA_DETAILS:
                // Month mode anchors on the first day of the selected day's month, and month and
                // year numbers are parsed from it.
                currentDate = DateTools.getMonthStartDay(selectDate);
                currentDateMonth = Integer.valueOf(currentDate.split("-")[1].trim());
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                hrDerailsView.showMonthView();
                showMonthDate();
                break;
            default:
                break;
        }
        // The calendar is shown only in day mode and hidden for week and month.
        if (type==0){
            hrDerailsView.setCalendarVisibility(View.VISIBLE);
        }else {
            hrDerailsView.setCalendarVisibility(View.GONE);
        }

        // Runs after the header update above, so header and data always describe the same period.
        getDataTypeAndData();
    }

    @Override
    public void setDatePrevious() {
        switch (currentDateType){
            case DAY_DATA_DETAILS:
                // selectDate follows the day so a later switch to week or month uses the week or
                // month containing this day.
                currentDate = Utils.getSubtractDay(currentDate);
                selectDate = currentDate;
                showDayDate();
                break;
            case WEEK_DATA_DETAILS:
                currentDate = DateTools.getPreviousWeekStr(currentDate);
                currentDateWeek = Utils.getYearToWeek(currentDate);
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                showWeekDate();
                break;
            case MONTH_DATA_DETAILS:
                currentDate = DateTools.getPreviousMonthStr(currentDate);
                currentDateMonth = Integer.valueOf(currentDate.split("-")[1].trim());
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                showMonthDate();
                break;
            default:
                break;
        }
        getDataTypeAndData();
    }

    @Override
    public void setDateNext() {
        switch (currentDateType){
            case DAY_DATA_DETAILS:
                // Plain string comparison, which relies on currentDate having the same yyyy-MM-dd
                // form as getCurDateStr.
                if (!currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"))){
                    currentDate = Utils.getAddDay(currentDate);
                    selectDate = currentDate;
                    showDayDate();
                }else {
                    Toast.makeText(UIUtils.getContext(), R.string.date_switch_day_prompt, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case WEEK_DATA_DETAILS:
                try {
                    // Blocks the step only when the next week's first day lies after today. A next
                    // week that starts today is still allowed.
                    if (DateTools.isAfter(DateTools.parseDate(DateTools.getNextWeekStr(currentDate)),DateTools.parseDate(DateTools.getCurDateStr("yyyy-MM-dd")))){
                        Toast.makeText(UIUtils.getContext(), R.string.date_switch_week_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        currentDate = DateTools.getNextWeekStr(currentDate);
                        currentDateWeek = Utils.getYearToWeek(currentDate);
                        currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                        showWeekDate();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case MONTH_DATA_DETAILS:
                try {
                    // Both sides are reduced to yyyy-MM so only year and month are compared.
                    // Stepping into the current month is allowed, but not beyond it.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    Date curDate = sdf.parse(DateTools.getCurDateStr("yyyy-MM"));
                    Date toCalendartime = sdf.parse(DateTools.getNextMonthStr(currentDate));
                    if (toCalendartime.after(curDate)){
                        Toast.makeText(UIUtils.getContext(), R.string.date_switch_month_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        currentDate = DateTools.getNextMonthStr(currentDate);
                        currentDateMonth = Integer.valueOf(currentDate.split("-")[1].trim());
                        currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                        showMonthDate();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:

                break;
        }
        getDataTypeAndData();
    }

    /**
     * 获得数据类型并得到数据显示图表和集合
     */
    private void getDataTypeAndData(){
        initCurrentDataValue();
        switch (currentDateType){
            case DAY_DATA_DETAILS:
                // One slot per minute of the day, 24 × 60 = 1440. The day chart itself receives
                // chartArrayList.
                numberOfPoints  = 24 * 60;
                randomNumbersTab = new float[numberOfPoints]; //随机点图集
                getHRDayData();
                hrDerailsView.showDayHRChartData(numberOfPoints,chartArrayList,labelValue);
                break;
            case WEEK_DATA_DETAILS:
                numberOfPoints = 7; //需要显示几个点
                randomNumbersTab = new float[numberOfPoints]; //随机点图集
                getHRWeekData();
                hrDerailsView.showWeekHRChartData(numberOfPoints,randomNumbersTab,labelValue);
                break;
            case MONTH_DATA_DETAILS:
                int year = Integer.valueOf(currentDate.split("-")[0]);
                int month = Integer.valueOf(currentDate.split("-")[1]);
                // Point count is the month's day count from DateTools.getMonthLastDay, e.g. 30 for
                // a thirty-day month, so the month loader bins readings for days 1 to 30.
                numberOfPoints = DateTools.getMonthLastDay(year,month); //需要显示几个点
                randomNumbersTab = new float[numberOfPoints]; //随机点图集
                getHRMonthData();
                hrDerailsView.showMonthHRChartData(numberOfPoints,randomNumbersTab,labelValue);
                break;
            default:
                break;
        }

        setReportView();
    }

    /**
     * 设置报告视图
     */
    private void setReportView(){
        // Each value string passes through hrCustomString for its colour and number size.
        hrDerailsView.showTvAverage(hrCustomString(averageStr));
        hrDerailsView.showTvMaximum(hrCustomString(maximumStr));
        hrDerailsView.showTvMinimum(hrCustomString(minimumStr));
    }

    /**
     * Clears numbers and strings. A load that finds no rows then reports 0, and a skipped load
     * reports empty text, instead of showing the previous period's values.
     */
    private void initCurrentDataValue(){
        maximum = 0; //最大值
        minimum = 0; //最小值
        average = 0; //平均值

        maximumStr = ""; //最大值字符串
        minimumStr = ""; //最小值字符串
        averageStr = ""; //平均值字符串

    }
    /**
     * 获得当日显示图表数据
     */
    private void getHRDayData() {
        if (deviceType!=3){
            List list;
            // Only the deviceType 1 and 8 queries add History = true; the other tables filter on
            // user, address and date alone.
            if (deviceType == 1) {
                list = DBHelper.getInstance(context).getBleHeartRateDao().queryBuilder()
                        .where(BLEHeartRateDao.Properties.Mid.eq(mid))
                        .where(BLEHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(BLEHeartRateDao.Properties.Date.eq(currentDate))
                        .where(BLEHeartRateDao.Properties.History.eq(true))
                        .orderAsc(BLEHeartRateDao.Properties.Id)
                        .build().list();
            } else if (deviceType == 2) {
                list = DBHelper.getInstance(context).getAlphaHeartRateDao().queryBuilder()
                        .where(AlphaHeartRateDao.Properties.Mid.eq(mid))
                        .where(AlphaHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(AlphaHeartRateDao.Properties.Date.eq(currentDate))
                        .orderAsc(AlphaHeartRateDao.Properties.DateTime)
                        .build().list();
            } else if (deviceType == 4) {
                list = DBHelper.getInstance(context).getWdbHRDao().queryBuilder()
                        .where(WdbHeartRateDao.Properties.Mid.eq(mid))
                        .where(WdbHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(WdbHeartRateDao.Properties.Date.eq(currentDate))
                        .orderAsc(WdbHeartRateDao.Properties.DateTime)
                        .build().list();
            } else if (deviceType == 5) {
                list = DBHelper.getInstance(context).get2503HrDao().queryBuilder()
                        .where(HR2503Dao.Properties.Mid.eq(mid))
                        .where(HR2503Dao.Properties.BleMac.eq(deviceAddress))
                        .where(HR2503Dao.Properties.Date.eq(currentDate))
                        .orderAsc(HR2503Dao.Properties.DateTime)
                        .build().list();
            } else if (deviceType == 6) {
                list = DBHelper.getInstance(context).getZhEcgHeartRateDao().queryBuilder()
                        .where(ZhEcgHeartRateDao.Properties.Mid.eq(mid))
                        .where(ZhEcgHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(ZhEcgHeartRateDao.Properties.Date.eq(currentDate))
                        .orderAsc(ZhEcgHeartRateDao.Properties.DateHour)
                        .build().list();
            } else if (deviceType == 7) {
                list = DBHelper.getInstance(context).getCRREPAHeartRateDao().queryBuilder()
                        .where(CRREPAHeartRateDao.Properties.Mid.eq(mid))
                        .where(CRREPAHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(CRREPAHeartRateDao.Properties.Date.eq(currentDate))
                        .orderAsc(CRREPAHeartRateDao.Properties.DateTime)
                        .build().list();
            } else if (deviceType == 8) {
                list = DBHelper.getInstance(context).getFitCloudHRDao().queryBuilder()
                        .where(FitCloudHRDao.Properties.Mid.eq(mid))
                        .where(FitCloudHRDao.Properties.BleMac.eq(deviceAddress))
                        .where(FitCloudHRDao.Properties.Date.eq(currentDate))
                        .where(FitCloudHRDao.Properties.History.eq(true))
                        .orderAsc(FitCloudHRDao.Properties.DateTime)
                        .build().list();
            } else {
                list = DBHelper.getInstance(context).getHeartrateCDao().queryBuilder()
                        .where(HeartrateCDao.Properties.Mid.eq(mid))
                        .where(HeartrateCDao.Properties.BleMac.eq(deviceAddress))
                        .where(HeartrateCDao.Properties.Date.eq(currentDate))
                        .orderAsc(HeartrateCDao.Properties.DateHour)
                        .build().list();
            }

            Slog.d("查询心率   " + list.size());
            // A new list on every load, so points never carry over from another day.
            chartArrayList = new ArrayList<HeartRateChartDay>();
            if (list != null && list.size() != 0) {
                int time = 0;
                int bmp = 0;
                int totalHR = 0;
                int allCount = list.size();
                for (int i = 0; i < list.size(); i++) {
                    if (deviceType == 1) {
                        BLEHeartRate heartRate = (BLEHeartRate) list.get(i);
                        Slog.d("查询心率  " + heartRate.toString());
                        try {
                            // Minute of day comes from the time part after the space: 08:30 gives
                            // 8 × 60 + 30 = 510. A DateTime without a space or colon throws
                            // IndexOutOfBoundsException, and the row is skipped.
                            time = Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[0])
                                    * 60 + Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[1]);
                            bmp = heartRate.getHeartRate();

                        } catch (IndexOutOfBoundsException e) {
                            continue;
                        }
                    } else if (deviceType == 2) {
                        AlphaHeartRate heartRate = (AlphaHeartRate) list.get(i);
                        try {
                            time = Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[0]) * 60
                                    + Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[1]);
                            bmp = heartRate.getHeartRate();
                        } catch (IndexOutOfBoundsException e) {
                            continue;
                        }
                    } else if (deviceType == 4) {
                        WdbHeartRate heartRate = (WdbHeartRate) list.get(i);
                        try {

                            time = Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[0]) * 60
                                    + Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[1]);
                            bmp = heartRate.getHeartRate();
                        } catch (IndexOutOfBoundsException e) {
                            continue;
                        }
                    } else if (deviceType == 5) {
                        HR2503 hr2503 = (HR2503) list.get(i);
                        try {
                            time = Integer.valueOf(hr2503.getDateTime().split(" ")[1].split(":")[0]) * 60
                                    + Integer.valueOf(hr2503.getDateTime().split(" ")[1].split(":")[1]);
                            bmp = hr2503.getHeartRate();
                        } catch (IndexOutOfBoundsException e) {
                            Log.d(TAG,"getHRDayData:   e  "+e.getMessage().toString());
                            continue;
                        }
                    } else if (deviceType == 6) {
                        ZhEcgHeartRate zhEcgHeartRate = (ZhEcgHeartRate) list.get(i);
                        try {
                            // ZhEcg rows carry no parsed time. Under UI version 1008, DateHour is
                            // scaled by 60; under 1009, by 5. For example, DateHour 6 gives 360 or
                            // 30. Any other version puts a 0 reading at minute 0.
                            if (Utils.getApplicationUIVersion()==1008) {
                                time = zhEcgHeartRate.getDateHour() * 60 + 0;
                                bmp = zhEcgHeartRate.getRecent();
                            }else if (Utils.getApplicationUIVersion()==1009){
                                time = zhEcgHeartRate.getDateHour() * 5 + 0;
                                bmp = zhEcgHeartRate.getRecent();
                            }else {
                                time = 0;
                                bmp = 0;
                            }
                        } catch (IndexOutOfBoundsException e) {
                            Log.d(TAG,"getHRDayData:   e  "+e.getMessage().toString());
                            continue;
                        }
                    } else if (deviceType == 7) {
                        CRREPAHeartRate heartRate = (CRREPAHeartRate) list.get(i);
                        try {

                            time = Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[0]) * 60
                                    + Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[1]);
                            bmp = heartRate.getHeartRate();
                        } catch (IndexOutOfBoundsException e) {
                            continue;
                        }
                    } else if(deviceType == 8){
                        FitCloudHR fitCloudHR = (FitCloudHR) list.get(i);
                        try {

                            time = Integer.valueOf(fitCloudHR.getDateTime().split(" ")[1].split(":")[0]) * 60
                                    + Integer.valueOf(fitCloudHR.getDateTime().split(" ")[1].split(":")[1]);
                            bmp = fitCloudHR.getHeartRate();
                        } catch (IndexOutOfBoundsException e) {
                            continue;
                        }
                    } else {
                        HeartrateC heartRate = (HeartrateC) list.get(i);
                        try {

                            time = Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[0]) * 60
                                    + Integer.valueOf(heartRate.getDateTime().split(" ")[1].split(":")[1]);
                            bmp = heartRate.getBmp();
                        } catch (IndexOutOfBoundsException e) {
                            continue;
                        }
                    }

                    int prvtime = 0;
                    Slog.d("心率图表  time " + time + "   prvtime " + prvtime + " bmp " + bmp);
                    chartArrayList.add(new HeartRateChartDay(time, bmp));
                    totalHR += bmp;
                    // 0 表示尚未取值
                    this.maximum = (this.maximum == 0 || bmp >= this.maximum) ? bmp : this.maximum;
                    // The minimum takes the reading while unset (0) or when the reading is not
                    // larger: 72, 65, 80 give 72, 65, 65.
                    this.minimum = (this.minimum != 0 && bmp > this.minimum) ? this.minimum : bmp;
                }
                // Integer division over the rows the query returned: 72 + 65 + 80 = 217 over 3
                // rows gives 72.
                average = totalHR / (allCount <= 1 ? 1 : allCount);
                average = average < this.minimum ? average - 1 : average;
                // Sorted with HeartRateChartDay's own ordering before the view receives the list,
                // whatever order the query used.
                Collections.sort(chartArrayList);

                for (HeartRateChartDay heartRateChartDay : chartArrayList) {
                    Slog.d("心率图表   "+heartRateChartDay.toString());
                }
            }

            // Also runs when no rows came back, so an empty day reports 0 for each value.
            setDataDisplay();
        }

    }

    /**
     * 生成平均值、最大值、最小值的显示字符串
     */
    private void setDataDisplay() {
        averageStr = average + " " + UIUtils.getString(R.string.heart_rate_unit);
        maximumStr = maximum + " " + UIUtils.getString(R.string.heart_rate_unit);
        minimumStr = minimum + " " + UIUtils.getString(R.string.heart_rate_unit);
    }

    /**
     * 获得周平均心率
     */
    private void getHRWeekData() {
        if (deviceType==3){
            setUETRateDataDisplay();
        }else {
            List list;
            if (deviceType == 1) {
                list = DBHelper.getInstance(context).getBleHeartRateDao().queryBuilder()
                        .where(BLEHeartRateDao.Properties.Mid.eq(mid))
                        .where(BLEHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(BLEHeartRateDao.Properties.DateWeek.eq(currentDateWeek))
                        .where(BLEHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .where(BLEHeartRateDao.Properties.History.eq(true))
                        .orderDesc(BLEHeartRateDao.Properties.DateTime)
                        .build().list();
            } else if (deviceType == 2) {
                list = DBHelper.getInstance(context).getAlphaHeartRateDao().queryBuilder()
                        .where(AlphaHeartRateDao.Properties.Mid.eq(mid))
                        .where(AlphaHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(AlphaHeartRateDao.Properties.DateWeek.eq(currentDateWeek))
                        .where(AlphaHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            } else if (deviceType == 4) {
                list = DBHelper.getInstance(context).getWdbHRDao().queryBuilder()
                        .where(WdbHeartRateDao.Properties.Mid.eq(mid))
                        .where(WdbHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(WdbHeartRateDao.Properties.DateWeek.eq(currentDateWeek))
                        .where(WdbHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            } else if (deviceType == 5) {
                list = DBHelper.getInstance(context).get2503HrDao().queryBuilder()
                        .where(HR2503Dao.Properties.Mid.eq(mid))
                        .where(HR2503Dao.Properties.BleMac.eq(deviceAddress))
                        .where(HR2503Dao.Properties.DateWeek.eq(currentDateWeek))
                        .where(HR2503Dao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            } else if (deviceType == 6) {
                list = DBHelper.getInstance(context).getZhEcgHeartRateDao().queryBuilder()
                        .where(ZhEcgHeartRateDao.Properties.Mid.eq(mid))
                        .where(ZhEcgHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(ZhEcgHeartRateDao.Properties.DateWeek.eq(currentDateWeek))
                        .where(ZhEcgHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            } else if (deviceType == 7) {
                list = DBHelper.getInstance(context).getCRREPAHeartRateDao().queryBuilder()
                        .where(CRREPAHeartRateDao.Properties.Mid.eq(mid))
                        .where(CRREPAHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(CRREPAHeartRateDao.Properties.DateWeek.eq(currentDateWeek))
                        .where(CRREPAHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            }else if (deviceType==8){
                list = DBHelper.getInstance(context).getFitCloudHRDao().queryBuilder()
                        .where(FitCloudHRDao.Properties.Mid.eq(mid))
                        .where(FitCloudHRDao.Properties.BleMac.eq(deviceAddress))
                        .where(FitCloudHRDao.Properties.DateWeek.eq(currentDateWeek))
                        .where(FitCloudHRDao.Properties.DateYear.eq(currentDateYear))
                        .where(FitCloudHRDao.Properties.History.eq(true))
                        .build().list();
            } else {
                list = DBHelper.getInstance(context).getHeartrateCDao().queryBuilder()
                        .where(HeartrateCDao.Properties.Mid.eq(mid))
                        .where(HeartrateCDao.Properties.BleMac.eq(deviceAddress))
                        .where(HeartrateCDao.Properties.DateWeek.eq(currentDateWeek))
                        .where(HeartrateCDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            }

            // With no rows, the array stays all 0 and setDataDisplay reports 0 for each value.
            if (list != null && list.size() != 0) {
                int totalWeekHR = 0 ; //本周总和
                int sumHR = 0;
                int heartbeat = 0;
                // 每天显示平均心率
                String compareDate = currentDate;
                // Seven passes over the full list, each one summing the rows whose Date equals
                // compareDate. Max and min are re-evaluated over all rows on every pass, which
                // gives the same result each time.
                for (int i = 0; i < numberOfPoints; i++) {
                    sumHR = 0; // 再次清0
                    heartbeat = 0; //再次清0
                    for (int j = 0; j < list.size(); j++) {
                        String date = "";
                        int heartRate = 0;
                        if (deviceType == 1) {
                            BLEHeartRate heartRateBand = (BLEHeartRate) list.get(j);
                            date = heartRateBand.getDate();
                            heartRate = heartRateBand.getHeartRate();
                        } else if (deviceType == 2) {
                            AlphaHeartRate alphaHeartRate = (AlphaHeartRate) list.get(j);
                            date = alphaHeartRate.getDate();
                            heartRate = alphaHeartRate.getHeartRate();
                        } else if (deviceType == 4) {
                            WdbHeartRate wdbHeartRate = (WdbHeartRate) list.get(j);
                            date = wdbHeartRate.getDate();
                            heartRate = wdbHeartRate.getHeartRate();
                        } else if (deviceType == 5) {
                            HR2503 hr2503 = (HR2503) list.get(j);
                            date = hr2503.getDate();
                            heartRate = hr2503.getHeartRate();
                        } else if (deviceType == 6) {
                            ZhEcgHeartRate zhEcgHeartRate = (ZhEcgHeartRate) list.get(j);
                            date = zhEcgHeartRate.getDate();
                            heartRate = zhEcgHeartRate.getRecent();
                        } else if (deviceType == 7) {
                            CRREPAHeartRate heartRateBand = (CRREPAHeartRate) list.get(j);
                            date = heartRateBand.getDate();
                            heartRate = heartRateBand.getHeartRate();
                        }else if (deviceType == 8) {
                            FitCloudHR fitCloudHR = (FitCloudHR) list.get(j);
                            date = fitCloudHR.getDate();
                            heartRate = fitCloudHR.getHeartRate();
                        }else {
                            HeartrateC heartRateBand = (HeartrateC) list.get(j);
                            date = heartRateBand.getDate();
                            heartRate = heartRateBand.getBmp();
                        }

                        // Exact string match, so rows must store Date in the same yyyy-MM-dd form
                        // as currentDate.
                        if (compareDate.equals(date)) {
                            sumHR += heartRate;
                            heartbeat++;
                        }

                        this.maximum = (this.maximum == 0 || heartRate >= this.maximum) ? heartRate : this.maximum;
                        this.minimum = (this.minimum != 0 && heartRate > this.minimum) ? this.minimum : heartRate;
                    }
                    totalWeekHR += sumHR;
                    // Integer division happens before the float store: readings 70 and 81 give 151
                    // / 2 = 75.
                    randomNumbersTab[i] = heartbeat == 0 ? 0f : sumHR / heartbeat;
                    compareDate = Utils.getAddDay(compareDate);
                }
                int avgWeek = 0;
                int count = 0;
                // Days without readings (0) are left out: day averages 75, 0, 81 give (75 + 81) /
                // 2 = 78. The += onto an int truncates each float value.
                for (float i : randomNumbersTab){
                    if (i > 0){
                        count++;
                        avgWeek += i;
                        Slog.d("显示周平均心率  v  "+i);
                    }
                }
                // Whenever count is 0, avgWeek is also 0, so this check avoids a division by zero.
                average = avgWeek == 0 ? 0 : avgWeek / count;
                Slog.d("显示周平均心率  totalWeekHR  "+totalWeekHR);
                Slog.d("显示周平均心率  list.size()  "+list.size());
                Slog.d("显示周平均心率  avg  "+average);
            }

            setDataDisplay();
        }


    }

    /**
     * 得到月平均心率
     */
    private void getHRMonthData() {
        if (deviceType==3){
            setUETRateDataDisplay();
        }else {

            List list;
            if (deviceType == 1) {
                list = DBHelper.getInstance(context).getBleHeartRateDao().queryBuilder()
                        .where(BLEHeartRateDao.Properties.Mid.eq(mid))
                        .where(BLEHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(BLEHeartRateDao.Properties.DateMonth.eq(currentDateMonth))
                        .where(BLEHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .where(BLEHeartRateDao.Properties.History.eq(true))
                        .build().list();
            } else if (deviceType == 2) {
                list = DBHelper.getInstance(context).getAlphaHeartRateDao().queryBuilder()
                        .where(AlphaHeartRateDao.Properties.Mid.eq(mid))
                        .where(AlphaHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(AlphaHeartRateDao.Properties.DateMonth.eq(currentDateMonth))
                        .where(AlphaHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            } else if (deviceType == 4) {
                list = DBHelper.getInstance(context).getWdbHRDao().queryBuilder()
                        .where(WdbHeartRateDao.Properties.Mid.eq(mid))
                        .where(WdbHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(WdbHeartRateDao.Properties.DateMonth.eq(currentDateMonth))
                        .where(WdbHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            } else if (deviceType == 5) {
                list = DBHelper.getInstance(context).get2503HrDao().queryBuilder()
                        .where(HR2503Dao.Properties.Mid.eq(mid))
                        .where(HR2503Dao.Properties.BleMac.eq(deviceAddress))
                        .where(HR2503Dao.Properties.DateMonth.eq(currentDateMonth))
                        .where(HR2503Dao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            } else if (deviceType == 6) {
                list = DBHelper.getInstance(context).getZhEcgHeartRateDao().queryBuilder()
                        .where(ZhEcgHeartRateDao.Properties.Mid.eq(mid))
                        .where(ZhEcgHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(ZhEcgHeartRateDao.Properties.DateMonth.eq(currentDateMonth))
                        .where(ZhEcgHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            } else if (deviceType == 7) {
                list = DBHelper.getInstance(context).getCRREPAHeartRateDao().queryBuilder()
                        .where(CRREPAHeartRateDao.Properties.Mid.eq(mid))
                        .where(CRREPAHeartRateDao.Properties.BleMac.eq(deviceAddress))
                        .where(CRREPAHeartRateDao.Properties.DateMonth.eq(currentDateMonth))
                        .where(CRREPAHeartRateDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            }else if (deviceType==8){
                list = DBHelper.getInstance(context).getFitCloudHRDao().queryBuilder()
                        .where(FitCloudHRDao.Properties.Mid.eq(mid))
                        .where(FitCloudHRDao.Properties.BleMac.eq(deviceAddress))
                        .where(FitCloudHRDao.Properties.DateMonth.eq(currentDateMonth))
                        .where(FitCloudHRDao.Properties.DateYear.eq(currentDateYear))
                        .where(FitCloudHRDao.Properties.History.eq(true))
                        .build().list();
            } else {
                list = DBHelper.getInstance(context).getHeartrateCDao().queryBuilder()
                        .where(HeartrateCDao.Properties.Mid.eq(mid))
                        .where(HeartrateCDao.Properties.BleMac.eq(deviceAddress))
                        .where(HeartrateCDao.Properties.DateMonth.eq(currentDateMonth))
                        .where(HeartrateCDao.Properties.DateYear.eq(currentDateYear))
                        .build().list();
            }

            if (list != null && list.size() != 0) {
                int sumHR = 0;
                int heartbeat = 0;
                int totalMonthHR = 0;
                // One pass over the whole list per day of the month. Max and min are recomputed
                // over all rows on each pass.
                for (int i = 0; i < numberOfPoints; i++) {
                    sumHR =0;
                    heartbeat = 0;
                    for (int j = 0; j < list.size(); j++) {
                        int day = 0;
                        int bmp = 0;
                        if (deviceType == 1) {
                            BLEHeartRate heartRate = (BLEHeartRate) list.get(j);
                            day = heartRate.getDateDay();
                            bmp = heartRate.getHeartRate();
                        } else if (deviceType == 2) {
                            AlphaHeartRate heartRate = (AlphaHeartRate) list.get(j);
                            day = heartRate.getDateDay();
                            bmp = heartRate.getHeartRate();
                        } else if (deviceType == 4) {
                            WdbHeartRate heartRate = (WdbHeartRate) list.get(j);
                            day = heartRate.getDateDay();
                            bmp = heartRate.getHeartRate();
                        } else if (deviceType == 5) {
                            HR2503 hr2503 = (HR2503) list.get(j);
                            day = hr2503.getDateDay();
                            bmp = hr2503.getHeartRate();
                        } else if (deviceType == 6) {
                            ZhEcgHeartRate zhEcgHeartRate = (ZhEcgHeartRate) list.get(j);
                            day = zhEcgHeartRate.getDateDay();
                            bmp = zhEcgHeartRate.getRecent();
                        } else if (deviceType == 7) {
                            CRREPAHeartRate heartRate = (CRREPAHeartRate) list.get(j);
                            day = heartRate.getDateDay();
                            bmp = heartRate.getHeartRate();
                        }else if (deviceType == 8) {
                            FitCloudHR heartRate = (FitCloudHR) list.get(j);
                            day = heartRate.getDateDay();
                            bmp = heartRate.getHeartRate();
                        } else {
                            HeartrateC heartRate = (HeartrateC) list.get(j);
                            day = heartRate.getDateDay();
                            bmp = heartRate.getBmp();
                        }

                        // DateDay is 1-based while slots are 0-based, hence i + 1. A row whose day
                        // exceeds numberOfPoints matches no slot.
                        if (day == i+1) {
                            sumHR += bmp;
                            heartbeat++;
                        }

                        this.maximum = (this.maximum == 0 || bmp >= this.maximum) ? bmp : this.maximum;
                        this.minimum = (this.minimum != 0 && bmp > this.minimum) ? this.minimum : bmp;

                    }
                    totalMonthHR += sumHR;
                    // Integer average for the day, or 0 when the day has no readings.
                    randomNumbersTab[i] = heartbeat == 0 ? 0 : sumHR / heartbeat;
                }
                // Sum of the binned readings divided by every row returned: 60 and 70 on day 1
                // plus 80 on day 2 give 210 / 3 = 70.
                average = totalMonthHR / list.size();
            }
            setDataDisplay();
        }

    }

    /**
     * 显示日详情的日期
     */
    private void showDayDate() {
        String dateYear = "";
        String dateMonth = "";
        String dateDay = "";
        String dateWeek = "";
        try {
            dateYear = currentDate.split("-")[0];
            dateMonth = currentDate.split("-")[1].trim();
            dateMonth = UIUtils.getResources().getStringArray(R.array.my_birthday_month)[Integer.valueOf(dateMonth) - 1];
            dateDay = currentDate.split("-")[2];
            Date date = DateTools.parseDate(currentDate);
            int week = DateTools.getWeek(date);
            dateWeek = UIUtils.getResources().getStringArray(R.array.main_date_week_arr)[week - 1];

            hrDerailsView.showTvDateYear(dateYear);
            hrDerailsView.showTvDateMonth(dateMonth);
            hrDerailsView.showTvDateDay(dateDay);

            if (currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"))) {
                hrDerailsView.showTvDateToday(UIUtils.getString(R.string.main_tab_today));
                hrDerailsView.showTvDateWeek(dateWeek);
            } else {
                hrDerailsView.showTvDateToday(dateWeek);
                hrDerailsView.showTvDateWeek("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Slog.d("日期显示  e  "+e.toString());
        }
    }

    /**
     * 显示周详情的日期
     */
    private void showWeekDate() {
        String curWeekDate = currentDate;
        String dateYear = curWeekDate.split("-")[0];
        String dateMonth = curWeekDate.split("-")[1].trim();
        dateMonth = UIUtils.getResources().getStringArray(R.array.my_birthday_month)[Integer.valueOf(dateMonth) - 1];
        String dateStartDay = curWeekDate.split("-")[2];
        curWeekDate = DateTools.getWeekEndStr(currentDate);
        String dateEndDay = curWeekDate.split("-")[2];
        hrDerailsView.showTvDateYear(dateYear);
        hrDerailsView.showTvDateMonth(dateMonth);
        hrDerailsView.showTvDateDay(dateStartDay + "-" + dateEndDay);
        hrDerailsView.showTvDateToday(UIUtils.getString(R.string.data_details_week));
        hrDerailsView.showTvDateWeek("");
    }

    /**
     * 显示月详情的日期
     */
    private void showMonthDate() {
        String curMonthDate = currentDate;
        String dateYear = curMonthDate.split("-")[0];
        String dateMonth = curMonthDate.split("-")[1].trim();
        dateMonth = UIUtils.getResources().getStringArray(R.array.my_birthday_month)[Integer.valueOf(dateMonth) - 1];

        hrDerailsView.showTvDateYear(dateYear);
        hrDerailsView.showTvDateMonth(dateMonth);
        hrDerailsView.showTvDateDay("");
        hrDerailsView.showTvDateToday(UIUtils.getString(R.string.data_details_month));
        hrDerailsView.showTvDateWeek("");
    }

    /**
     * 设置心率数值的颜色和字号
     */
    private SpannableString hrCustomString(String data) {
        int startIndex = data.indexOf(" ");

        SpannableString stepSpan = new SpannableString(data);
        if (startIndex == -1) {
            return stepSpan;
        }
        stepSpan.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.progress_hr_color)), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stepSpan.setSpan(new AbsoluteSizeSpan(22, true), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stepSpan;
    }

    /**
     * 指定日期格式为yyyy-MM-dd
     */
    private String arrangeDate(String date){
        String tempYear = date.split("-")[0];
        String tempMonth = date.split("-")[1];
        String tempDay = date.split("-")[2];
        tempMonth = tempMonth.length() == 1 ? "0" + tempMonth : tempMonth;
        tempDay = tempDay.length() == 1 ? "0" + tempDay : tempDay;
        return tempYear + "-" + tempMonth + "-" + tempDay;
    }

    @Override
    public String getCurrentDate() {
        return currentDate;
    }

    /**
     * Called by the week and month loaders in place of their queries when deviceType is 3.
     */
    private void setUETRateDataDisplay(){

    }
}
