/*
 * Shows one activity metric (steps, distance, calories or active time) for a day, a week or a
 * month. It reads stored records through greenDAO and pushes formatted header text, chart arrays
 * and summary figures to the view. createStart loads goals, units and device identity from
 * PreferencesHelper and picks the starting period; setDateType, setDatePrevious and setDateNext
 * move currentDate and then call getDataTypeAndData. That dispatcher zeroes the totals, sizes
 * randomNumbersTab to 24 hours, 7 days or the days of the month, and calls one loader chosen by
 * deviceType and, as the last test, by firmware version. It then hands the array to the view and
 * finishes with setDayView or setWeekView. The loaders share mid, deviceAddress, currentDate,
 * currentDateWeek, currentDateMonth and currentDateYear as query keys and write into
 * randomNumbersTab and the current totals, so those fields must be set before any loader runs.
 */
package com.dradanor.osportplus.function.datadetails;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSteps;
import data.greendao.bean.BLESteps;
import data.greendao.bean.CRREPASteps;
import data.greendao.bean.FitCloudSteps;
import data.greendao.bean.Steps;
import data.greendao.bean.Steps2503;
import data.greendao.bean.StepsC;
import data.greendao.bean.WdbSteps;
import data.greendao.bean.ZHECGSteps;
import data.greendao.dao.AlphaStepsDao;
import data.greendao.dao.BLEStepsDao;
import data.greendao.dao.CRREPAStepsDao;
import data.greendao.dao.FitCloudStepsDao;
import data.greendao.dao.Steps2503Dao;
import data.greendao.dao.StepsCDao;
import data.greendao.dao.StepsDao;
import data.greendao.dao.WdbStepsDao;
import data.greendao.dao.ZHECGStepsDao;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 数据详情Presenter
 */

public class DataDetailsPresenter implements DataDetailsContract.Presenter {

    private final String TAG = DataDetailsPresenter.class.getSimpleName();

    /**
     * Values stored in currentDateType. getDataTypeAndData switches on them to choose 24 hourly
     * slots, 7 daily slots or one slot per day of the month, and setWeekView uses them to pick the
     * week or month prompt text.
     */
    public static final int DAY_DATA_DETAILS = 0;       //日数据详情
    public static final int WEEK_DATA_DETAILS = 1;      //周数据详情
    public static final int MONTH_DATA_DETAILS = 2;     //月数据详情

    /**
     * Metric keys matched with equals against currentDataType in every dispatch branch. A key
     * other than these four matches no branch, so no loader runs and no chart or summary text is
     * pushed for it.
     */
    public static final String STEPS_TYPE = "steps";            //步数
    public static final String DISTANCE_TYPE = "distance";      //距离
    public static final String CALORIE_TYPE = "calorie";        //消耗热量
    public static final String TIME_TYPE = "time";              //活动时间

    private final int TODAY_TYPE_STEP = 0;
    private final int TODAY_TYPE_DISTANCE = 1;
    private final int TODAY_TYPE_CALORIE = 2;

    /**
     * 当前设备信息
     */
    private Context context = UIUtils.getContext();
    /**
     * Assigned in createStart, and getGoal reads everything through it, so createStart must run
     * before any method that relies on the goal, unit or device fields.
     */
    private PreferencesHelper preferencesHelper;
    /**
     * Read by getGoal. Every query in this class filters on mid together with deviceAddress, so
     * both must be set before a loader runs.
     */
    private String mid = "";
    /**
     * Firmware version read by getGoal. When no device branch matches and the version is below
     * 1.10, the dispatcher uses the StepsC readers. The previous-period readers add active time
     * only at 2.01 or above.
     */
    private float version = 0;
    /**
     * Formatter built with the pattern 0.0, so values show one decimal digit; 3.14159 becomes 3.1.
     * Several callers replace a comma with a dot afterwards so the text looks the same in locales
     * that use a comma as decimal mark.
     */
    private DecimalFormat df = Utils.getDecimalFormat("0.0");
    /**
     * Start of the shown period as yyyy-MM-dd: the day itself in day mode, the first day of the
     * week in week mode, and the first day of the month in month mode. Week loaders walk forward
     * from it one day per slot.
     */
    private String currentDate = "";
    /**
     * Day the user picked. Switching mode recomputes currentDate from it, so the week or month
     * shown always contains this day, and going back to day mode returns to it.
     */
    private String selectDate = "";
    /**
     * Year, week number and month number taken from currentDate. Week and month queries filter on
     * these numbers rather than on date strings, so they must be updated every time currentDate
     * moves in those modes.
     */
    private int currentDateYear = 0;
    private int currentDateWeek = 0;
    private int currentDateMonth = 0;
    /**
     * Length of randomNumbersTab. getDataTypeAndData resets it to 24, 7 or the month's day count
     * before any loader runs, and each loader loops exactly this many times.
     */
    private int numberOfPoints = 12;
    /**
     * Empty until setDataType is called. While it is empty none of the metric branches match, so
     * no loader runs and no chart is pushed.
     */
    private String currentDataType = "";
    /**
     * Starts at 0, which is DAY_DATA_DETAILS, so a presenter that never gets setDateType behaves
     * as the day view.
     */
    private int currentDateType = 0;
    /**
     * Read by getGoal. Each branch in getDataTypeAndData tests it before the firmware version, so
     * it decides which table family is read.
     */
    private int deviceType = 0;
    /**
     * Address used as the BleMac filter of every query. getGoal picks the preference key it comes
     * from according to deviceType.
     */
    private String deviceAddress = "";
    private UETBleService uetBleService;
    /**
     * When this is 1, distance is shown in miles and, for devices other than type 8, calories in
     * kJ; any other value keeps kilometres and the plain calorie unit.
     */
    private int unitSystem = 0;
    /**
     * True when the application UI version read in createStart equals 1010. It only changes the
     * opening mode in createStart.
     */
    private boolean isCRREPADevice = false;


    /**
     * 当前日总数据
     */
    private double currentSteps;
    /**
     * Active minutes for the shown period. Only the time loaders and the Steps and Steps2503
     * day-summary readers write it, so for other metrics it keeps the 0 set by
     * initCurrentDataValue.
     */
    private double currentActiityMinutes;
    /**
     * Like currentSteps and currentDistancce, this total is written by the loaders and read by
     * setDayView or setWeekView. Most day loaders end by copying it from one summary record, while
     * week and month loaders add each slot into it.
     */
    private double currentCalories;
    private double currentDistancce;

    /**
     * 上期总数据
     */
    private double lastSteps;
    /**
     * Totals for the period just before the shown one. They are filled only in week and month
     * modes, by getCaloriesLastWeekData or getCaloriesLastMonthData, and setWeekView compares them
     * with the current totals.
     */
    private double lastActiityMinutes;
    private double lastCalories;
    private double lastDistancce;


    /**
     * Daily goals read from preferences by getGoal. setDayView divides the current total by the
     * goal to get the percentage, and setDeilyGoal shows them as stored, with no unit conversion.
     */
    private int goalSteps;
    private float goalDistancce;
    private int goalActiityMinutes;
    private int goalCalories;
    private int goalSleep;


    /**
     * 图表数据
     */
    private float[] randomNumbersTab;

    private DataDetailsContract.View mDataDetailsView;

    /**
     * Registers itself with the view at construction, so the view holds this presenter from then
     * on; the view must not be null.
     */
    public DataDetailsPresenter(DataDetailsContract.View dataDetailsView) {
        this.mDataDetailsView = dataDetailsView;
        mDataDetailsView.setPresenter(this);
    }


    @Override
    public void createStart() {

        // Must come first because getGoal and every query key read below depend on this helper.
        preferencesHelper = PreferencesHelper.getInstance();

        //是否为CRREPA设备
        int applicationUiVersion = preferencesHelper.getApplicationUiVersion();
        // A UI version of 1010 marks the CRREPA variant. In createStart it only decides whether
        // the screen opens on the week view.
        isCRREPADevice = applicationUiVersion == 1010;

        // Sets mid, version, units, goals, deviceType and deviceAddress. Every loader reached
        // through setDateType or getDataTypeAndData below uses these as query keys.
        getGoal();  //设定目标信息

        // For the CRREPA variant the day mode (0) is replaced by the week mode; a week or month
        // mode set earlier through setDateType is kept.
        if (isCRREPADevice) {
            //CRREPA 设备默认周
            if (currentDateType == 0){
                currentDateType = 1;
            }
            // setDateType derives the week or month start from selectDate, so both dates are set
            // to today first. setDateType also loads data once, and getDataTypeAndData below loads
            // the same period again.
            currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
            selectDate = currentDate;
            setDateType(currentDateType);
            showWeekDate();
        } else {
            // showDayDate parses currentDate, so currentDate should already be set, normally
            // through setCurrentDate. With the initial empty string the split has no month field;
            // the exception is caught inside showDayDate and the header is left unchanged.
            showDayDate();
        }

        Log.d(TAG, "createStart:  currentDateType  " + currentDateType);
        // Loads the chart and summary for the mode and metric now in place.
        getDataTypeAndData();
        // Shows the goal text for the metric set before createStart; none of the other public
        // methods call it.
        setDeilyGoal();
    }

    /**
     * 设置目标数据
     */
    private void getGoal() {
        // Reads everything the queries and displays need. It is called only from createStart, so
        // preference changes made later are not seen until createStart runs again.
        mid = preferencesHelper.getMidStr();
        version = preferencesHelper.getDeviceVersionMTK();

        unitSystem = preferencesHelper.getUnitSystem();

        goalSteps = preferencesHelper.getGoalSteps();
        goalDistancce = preferencesHelper.getGoalDistancce();
        goalActiityMinutes = preferencesHelper.getGoalActiityMinutes();
        goalCalories = preferencesHelper.getGoalCalories();
        goalSleep = preferencesHelper.getGoalSleep();

        deviceType = preferencesHelper.getDeviceType();
        // Types 0 and 5 read their address from the MTK preference key. Type 3 also obtains the
        // UET service singleton. Every other type uses the plain address key.
        if (deviceType == 0 || deviceType == 5) {
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        } else if (deviceType == 3) {
            uetBleService = UETBleService.getInstance();
            deviceAddress = preferencesHelper.getDeviceAddress();
        } else {
            deviceAddress = preferencesHelper.getDeviceAddress();
        }
    }

    /**
     * 根据日期类型获取时间字符串
     *
     * @param date
     */
    @Override
    public void setCurrentDate(String date) {
        // Null or empty input falls back to today as yyyy-MM-dd; otherwise DateTools.arrangeDate
        // normalises the text. Only currentDate and selectDate change here; the week and month
        // numbers are derived later by setDateType or the move methods.
        if (UtilTools.isNullOrEmpty(date)) {
            currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
        } else {
            currentDate = DateTools.arrangeDate(date);
        }
        // Copies the new day into selectDate so that a later mode switch builds its week or month
        // around it.
        selectDate = currentDate;
    }

    @Override
    public void setDataType(String dataType) {
        // A null or empty key is ignored and the previous metric is kept. Nothing is reloaded
        // here; the next date or mode call picks up the new metric.
        if (UtilTools.isNullOrEmpty(dataType)) return;
        currentDataType = dataType;
    }

    @Override
    public void setDateType(int dateType) {

        // Stored before the switch so that getDataTypeAndData at the end reads the new mode. An
        // int outside 0 to 2 matches no case and leaves currentDate as it was.
        this.currentDateType = dateType;

        switch (dateType) {
            case DAY_DATA_DETAILS:
                // Day mode returns to the day the user last picked, not to the start of the week
                // or month shown before.
                currentDate = selectDate;
                showDayDate();
                break;

            case WEEK_DATA_DETAILS:
                // Week mode snaps to the start of the week that contains selectDate. The year
                // comes from that start date, so a week that begins in the previous year queries
                // that year together with its week number.
                currentDate = DateTools.getWeekStartStr(selectDate);
                currentDateWeek = Utils.getYearToWeek(currentDate);
                // The first field of yyyy-MM-dd is the year; trim guards against spaces before
                // Integer.valueOf, which throws NumberFormatException on any other non-digit text.
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                showWeekDate();
                break;

            case MONTH_DATA_DETAILS:

                // Month mode snaps to the first day of the month. The middle field parses with its
                // leading zero dropped, so "03" gives 3, the number compared with the DateMonth
                // column.
                currentDate = DateTools.getMonthStartDay(selectDate);
                currentDateMonth = Integer.valueOf(currentDate.split("-")[1].trim());
                currentDateYear = Integer.valueOf(currentDate.split("-")[0].trim());
                showMonthDate();
                break;
        }

        // The calendar widget is visible only in day mode and hidden for week and month.
        if (dateType == DAY_DATA_DETAILS) {
            mDataDetailsView.setCalendarVisibility(View.VISIBLE);
        } else {
            mDataDetailsView.setCalendarVisibility(View.GONE);
        }
        // Reloads for the new mode; the header has already been redrawn by the show method above.
        getDataTypeAndData();
    }


    @Override
    public void dateUpdate() {
        // Reloads the current period and metric without moving any date field or redrawing the
        // header.
        getDataTypeAndData();
    }

    @Override
    public void setDatePrevious() {

        // Steps back one day, week or month. There is no lower limit, unlike setDateNext, which
        // stops at the present.
        switch (currentDateType) {
            case DAY_DATA_DETAILS:
                // Day mode moves both currentDate and selectDate, so a later switch to week or
                // month is built around the new day.
                currentDate = Utils.getSubtractDay(currentDate);
                selectDate = currentDate;
                showDayDate();
                break;

            case WEEK_DATA_DETAILS:
                // Week and month moves change only currentDate and its derived numbers. selectDate
                // keeps the last picked day, so switching to day mode afterwards jumps back to
                // that day.
                currentDate = DateTools.getPreviousWeekStr(currentDate);
                currentDateWeek = Utils.getYearToWeek(currentDate);
                currentDateYear = Integer.valueOf((currentDate.split("-")[0].trim()));
                showWeekDate();
                break;

            case MONTH_DATA_DETAILS:
                currentDate = DateTools.getPreviousMonthStr(currentDate);
                currentDateMonth = Integer.valueOf((currentDate.split("-")[1].trim()));
                currentDateYear = Integer.valueOf((currentDate.split("-")[0].trim()));
                showMonthDate();
                break;
        }

        getDataTypeAndData();
    }


    @Override
    public void setDateNext() {

        switch (currentDateType) {
            case DAY_DATA_DETAILS:
                // Day mode stops at today: when currentDate already equals today's string a toast
                // is shown and the method returns before reloading.
                if (currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"))) {
                    Toast.makeText(UIUtils.getContext(), R.string.date_switch_day_prompt, Toast.LENGTH_SHORT).show();
                    return;
                }
                currentDate = Utils.getAddDay(currentDate);
                selectDate = currentDate;
                showDayDate();
                break;

            case WEEK_DATA_DETAILS:

                try {

                    // Computes the next week's start and refuses when it falls after today. The
                    // current week's start is never after today, so the week that contains today
                    // stays reachable.
                    if (DateTools.isAfter(DateTools.parseDate(DateTools.getNextWeekStr(currentDate)), DateTools.parseDate(DateTools.getCurDateStr("yyyy-MM-dd")))) {
                        Toast.makeText(UIUtils.getContext(), R.string.date_switch_week_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The next week start is computed a second time here, after the check passed,
                    // and becomes the new currentDate.
                    currentDate = DateTools.getNextWeekStr(currentDate);
                    currentDateWeek = Utils.getYearToWeek(currentDate);
                    currentDateYear = Integer.valueOf((currentDate.split("-")[0].trim()));
                    showWeekDate();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;

            case MONTH_DATA_DETAILS:

                try {

                    // Both values are parsed with yyyy-MM, which reads only the leading year and
                    // month of the text, so the comparison is at month precision. The next month
                    // is refused only when it lies after the current calendar month.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                    Date date = format.parse(DateTools.getCurDateStr("yyyy-MM"));

                    Date nextMonth = format.parse(DateTools.getNextMonthStr(currentDate));

                    if (nextMonth.after(date)) {
                        Toast.makeText(UIUtils.getContext(), R.string.date_switch_month_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Reached only when the next month is not after the current one; the month and
                    // year numbers are refreshed from the new first day.
                    currentDate = DateTools.getNextMonthStr(currentDate);
                    currentDateMonth = Integer.valueOf((currentDate.split("-")[1].trim()));
                    currentDateYear = Integer.valueOf((currentDate.split("-")[0].trim()));
                    showMonthDate();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
        }

        // Runs after a successful move and also after a caught parse failure in week or month
        // mode, so the same period may reload unchanged.
        getDataTypeAndData();
    }


    @Override
    public int getUnitSystem() {
        // Lets the view choose units; the value is the one read by getGoal in createStart.
        return unitSystem;
    }


    /**
     * 设置当前日期显示   年月日
     *
     */
    private void showDayDate() {

        // Builds the day header from currentDate. Month 3 selects element 2 of the month-name
        // array, and the weekday number from DateTools.getWeek selects from the week array with
        // the same minus-one shift. Any parse or index error is caught below, so the header keeps
        // its previous text.
        try {
            String[] splitDate = currentDate.split("-");
            String year = splitDate[0];
            int monthInt = Integer.valueOf(splitDate[1].trim());
            String[] month_arr = UIUtils.getResources().getStringArray(R.array.my_birthday_month);
            String month = month_arr[monthInt - 1];
            String day = splitDate[2];

            int week = DateTools.getWeek(DateTools.parseDate(currentDate));
            String[] weekArr = UIUtils.getResources().getStringArray(R.array.main_date_week_arr);
            // getWeek must give 1 to 7 here; any other value throws an index error that ends up in
            // the catch.
            String weekStr = weekArr[week - 1];

            mDataDetailsView.showTvDateYear(year);
            mDataDetailsView.showTvDateMonth(month);
            mDataDetailsView.showTvDateDay(day);

            // For today the top label reads the today text and the weekday goes in the second
            // slot. For any other day the weekday moves to the top label and the second slot is
            // cleared.
            if (currentDate.equals(DateTools.getCurDateStr("yyyy-MM-dd"))) {
                mDataDetailsView.showTvDateToday(UIUtils.getString(R.string.main_tab_today));
                mDataDetailsView.showTvDateWeek(weekStr);

            } else {
                mDataDetailsView.showTvDateToday(weekStr);
                mDataDetailsView.showTvDateWeek("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前日期显示 周
     */
    private void showWeekDate() {

        // Header for week mode: year, the month name of the week's first day, and a day span built
        // from the start and end day fields. Unlike showDayDate there is no catch, so a malformed
        // currentDate throws to the caller.
        String[] splitDate = currentDate.split("-");
        String year = splitDate[0];
        int monthInt = Integer.valueOf(splitDate[1].trim());
        String[] month_arr = UIUtils.getResources().getStringArray(R.array.my_birthday_month);
        String month = month_arr[monthInt - 1];
        String day = splitDate[2];
        // Only the day field of the week's end date is kept. A week that crosses into the next
        // month therefore shows a span such as 29-04 under the start month's name.
        String endDay = DateTools.getWeekEndStr(currentDate).split("-")[2];

        mDataDetailsView.showTvDateYear(year);
        mDataDetailsView.showTvDateMonth(month);
        // The span is start day, a dash, then end day, for example "11-17".
        mDataDetailsView.showTvDateDay(day + "-" + endDay);
        mDataDetailsView.showTvDateToday(UIUtils.getString(R.string.data_details_week));
        mDataDetailsView.showTvDateWeek("");
    }

    /**
     * 设置当前日期显示 月
     */
    private void showMonthDate() {
        // Month header shows the year and month name only; the day and second label are cleared,
        // and like showWeekDate there is no catch around the parsing.
        String[] splitDate = currentDate.split("-");
        String year = splitDate[0];
        int monthInt = Integer.valueOf(splitDate[1].trim());
        String[] month_arr = UIUtils.getResources().getStringArray(R.array.my_birthday_month);
        String month = month_arr[monthInt - 1];

        mDataDetailsView.showTvDateYear(year);
        mDataDetailsView.showTvDateMonth(month);
        mDataDetailsView.showTvDateDay("");
        mDataDetailsView.showTvDateToday(UIUtils.getString(R.string.data_details_month));
        mDataDetailsView.showTvDateWeek("");
    }

    /**
     * 设置日信息
     */
    private void setDayView() {
        // Day summary for the chosen metric: the current total with its colour, unit and icon, and
        // the share of the daily goal truncated to an int. For example 7500 steps against a goal
        // of 10000 gives 75%.
        mDataDetailsView.showLlDayView();

        if (currentDataType.equals(STEPS_TYPE)) {

            // The division is done in double. A goal of 0 yields Infinity, which the int cast
            // turns into Integer.MAX_VALUE, or NaN when the total is also 0, which casts to 0.
            double progress = (currentSteps / (double)goalSteps) * 100;

            mDataDetailsView.showTvDayValue((int) currentSteps + "", UIUtils.getColor(R.color.progress_steps_color));
            mDataDetailsView.showTvDayUnit(UIUtils.getString(R.string.steps_unit));
            mDataDetailsView.showTvDayProgress((int)progress + "%");
            mDataDetailsView.showImgDayIco(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.today_steps));

        } else if (currentDataType.equals(DISTANCE_TYPE)) {


            // The percentage uses the stored distance before any mile conversion, so switching
            // units leaves it unchanged.
            double progress = (currentDistancce / (double)goalDistancce) * 100;

            if (unitSystem == 1) {
                // Multiplies by 0.6213712 for miles: 5.0 shows as 3.1 after the one-decimal
                // formatter.
                double distance = currentDistancce * 0.6213712;
                mDataDetailsView.showTvDayValue(df.format(distance), UIUtils.getColor(R.color.progress_distance_color));
                mDataDetailsView.showTvDayUnit(UIUtils.getString(R.string.mile_unit));
            } else {
                // Kilometre text goes through the comma-to-dot replacement so it reads "5.0" in
                // every locale.
                mDataDetailsView.showTvDayValue(df.format(currentDistancce).replace(",", "."), UIUtils.getColor(R.color.progress_distance_color));
                mDataDetailsView.showTvDayUnit(UIUtils.getString(R.string.distance_unit));
            }

            mDataDetailsView.showTvDayProgress((int)progress + "%");
            mDataDetailsView.showImgDayIco(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.today_distance));

        } else if (currentDataType.equals(TIME_TYPE)) {

            // Active minutes come from currentActiityMinutes, which only the time readers and the
            // Steps and Steps2503 day summaries fill; for other device paths it stays 0.
            double progress = (currentActiityMinutes / (double)goalActiityMinutes) * 100;

            mDataDetailsView.showTvDayValue((int) currentActiityMinutes + "", UIUtils.getColor(R.color.progress_minutes_color));
            mDataDetailsView.showTvDayUnit(UIUtils.getString(R.string.time_unit));
            mDataDetailsView.showTvDayProgress((int)progress + "%");
            mDataDetailsView.showImgDayIco(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.today_activity_time));

        } else if (currentDataType.equals(CALORIE_TYPE)) {

            double progress = (currentCalories / (double)goalCalories) * 100;

            // Type 8 always shows calories in the plain unit. Other types switch to kJ when
            // unitSystem is 1, multiplying by 4.1858518, so 100 shows as 418.6.
            if (PreferencesHelper.getInstance().getDeviceType() != 8) {
                if (unitSystem == 1) {
                    double calories = currentCalories * 4.1858518;
                    mDataDetailsView.showTvDayValue(df.format(calories).replace(",", "."), UIUtils.getColor(R.color.progress_calories_color));
                    mDataDetailsView.showTvDayUnit(UIUtils.getString(R.string.calories_unit_kj));
                } else {
                    mDataDetailsView.showTvDayValue(df.format(currentCalories).replace(",", "."), UIUtils.getColor(R.color.progress_calories_color));
                    mDataDetailsView.showTvDayUnit(UIUtils.getString(R.string.calories_unit));
                }
            } else {
                mDataDetailsView.showTvDayValue(df.format(currentCalories).replace(",", "."), UIUtils.getColor(R.color.progress_calories_color));
                mDataDetailsView.showTvDayUnit(UIUtils.getString(R.string.calories_unit));
            }

            // The percentage compares the unconverted calorie total with goalCalories, so it does
            // not change with the kJ display.
            mDataDetailsView.showTvDayProgress((int)progress + "%");
            mDataDetailsView.showImgDayIco(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.today_calories));

        }
    }


    /**
     * 设置周|月信息
     */
    private void setWeekView() {
        // Week and month summary: total, average per active slot, change against the previous
        // period, and a prompt matching the mode. It reads randomNumbersTab and the current and
        // last totals, so it must run after the loaders and the previous-period reader.
        mDataDetailsView.showLlWeekView();

        List<Float> pointsList = new ArrayList<>();

        // Only slots above zero count as active. With none, the divisor stays 1, so the average
        // equals the total and nothing is divided by zero. For slots 3000, 0 and 6000 the divisor
        // is 2, and the average is 9000 / 2 = 4500.
        for (float i : randomNumbersTab) {
            if (i > 0) {
                pointsList.add(i);
            }
        }

        int divide = 1;
        if (pointsList.size() > 0) {
            divide = pointsList.size();
        }

        int average;
        if (currentDataType.equals(STEPS_TYPE)) {
            mDataDetailsView.showImgWeekIco(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.today_steps));

            // The int cast applies to currentSteps before the division, so this is integer
            // division that drops the fraction: 9001 / 2 gives 4500.
            average = (int) currentSteps / divide;
            mDataDetailsView.showTvWeekTotal((int) currentSteps + "");
            mDataDetailsView.showTvWeekAverage(average + "");
            mDataDetailsView.showTvWeekUnit("");

            // The change is shown only when both periods are above zero, as "+" for a gain and "-"
            // for a drop, with the absolute difference.
            if (lastSteps > 0 && currentSteps > 0) {
                mDataDetailsView.showTvWeekIncreaseNum((currentSteps < lastSteps ? "- " : "+ ") + (int) Math.abs(currentSteps - lastSteps));
                // The percentage is the absolute difference over the previous total, truncated.
                // 5000 against 4000 gives "+ 1000" and "+ 25%"; 3000 against 4000 gives "- 1000"
                // and "- 25%".
                mDataDetailsView.showTvWeekIncreasePercent((currentSteps < lastSteps ? "- " : "+ ") + (int) (Math.abs(currentSteps - lastSteps) / lastSteps * 100) + "%");
            } else {
                mDataDetailsView.showTvWeekIncreaseNum("+ 0");
                mDataDetailsView.showTvWeekIncreasePercent("+ 0%");
            }

            mDataDetailsView.showTvWeekColor(UIUtils.getColor(R.color.progress_steps_color));

            // The prompt is set only for week and month modes; in any other mode the earlier text
            // stays.
            if (currentDateType == WEEK_DATA_DETAILS) {
                mDataDetailsView.showTvWeekPrompt(UIUtils.getString(R.string.data_details_prompt_week));
            } else if (currentDateType == MONTH_DATA_DETAILS) {
                mDataDetailsView.showTvWeekPrompt(UIUtils.getString(R.string.data_details_prompt_month));
            }

        } else if (currentDataType.equals(DISTANCE_TYPE)) {
            mDataDetailsView.showImgWeekIco(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.today_distance));


            String sum, avg;

            if (unitSystem == 1) {
                // Total and average are both converted to miles before formatting. The average
                // divides the converted total by the active-slot count: 14.0 km over 2 active days
                // gives 8.7 total and 4.3 average.
                double distance = currentDistancce * 0.6213712;
                sum = df.format(distance);
                avg = df.format(distance / (float) divide);
                mDataDetailsView.showTvWeekTotal(sum.replace(",", "."));
                mDataDetailsView.showTvWeekAverage(avg);
                mDataDetailsView.showTvWeekUnit(UIUtils.getString(R.string.mile_unit));
            } else {
                // The kilometre total and average come from the same currentDistancce; the average
                // uses the active-slot divisor computed above.
                sum = df.format(currentDistancce);
                avg = df.format(currentDistancce / divide);
                mDataDetailsView.showTvWeekTotal(sum.replace(",", "."));
                mDataDetailsView.showTvWeekAverage(avg);
                mDataDetailsView.showTvWeekUnit(UIUtils.getString(R.string.distance_unit));
            }


            mDataDetailsView.showTvWeekColor(UIUtils.getColor(R.color.progress_distance_color));

            // The change uses the unconverted distances and an int cast, so a gain of 2.7 shows as
            // "+ 2" even when the total is shown in miles.
            if (lastDistancce > 0 && currentDistancce > 0) {
                mDataDetailsView.showTvWeekIncreaseNum((currentDistancce < lastDistancce ? "- " : "+ ") + (int) Math.abs(currentDistancce - lastDistancce));
                mDataDetailsView.showTvWeekIncreasePercent((currentDistancce < lastDistancce ? "- " : "+ ") + (int) (Math.abs(currentDistancce - lastDistancce) / lastDistancce * 100) + "%");
            } else {
                mDataDetailsView.showTvWeekIncreaseNum("+ 0");
                mDataDetailsView.showTvWeekIncreasePercent("+ 0%");
            }

            if (currentDateType == WEEK_DATA_DETAILS) {
                mDataDetailsView.showTvWeekPrompt(UIUtils.getString(R.string.data_details_prompt_week));
            } else if (currentDateType == MONTH_DATA_DETAILS) {
                mDataDetailsView.showTvWeekPrompt(UIUtils.getString(R.string.data_details_prompt_month));
            }

        } else if (currentDataType.equals(TIME_TYPE)) {
            mDataDetailsView.showImgWeekIco(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.today_activity_time));

            // Active time divides by numberOfPoints, the full slot count (7, or the length of the
            // month), rather than by active slots: 210 minutes over a week gives 30.
            average = (int) currentActiityMinutes / numberOfPoints;
            mDataDetailsView.showTvWeekTotal((int) currentActiityMinutes + "");
            mDataDetailsView.showTvWeekAverage(average + "");
            mDataDetailsView.showTvWeekUnit(UIUtils.getString(R.string.time_unit));

            // Same sign and percentage rule as for steps: 90 minutes against 60 gives "+ 30" and
            // "+ 50%".
            if (lastActiityMinutes > 0 && currentActiityMinutes > 0) {
                mDataDetailsView.showTvWeekIncreaseNum((currentActiityMinutes < lastActiityMinutes ? "- " : "+ ") + (int) Math.abs(currentActiityMinutes - lastActiityMinutes));
                mDataDetailsView.showTvWeekIncreasePercent((currentActiityMinutes < lastActiityMinutes ? "- " : "+ ") + (int) (Math.abs(currentActiityMinutes - lastActiityMinutes) / lastActiityMinutes * 100) + "%");
            } else {
                mDataDetailsView.showTvWeekIncreaseNum("+ 0");
                mDataDetailsView.showTvWeekIncreasePercent("+ 0%");
            }

            mDataDetailsView.showTvWeekColor(UIUtils.getColor(R.color.progress_minutes_color));

            if (currentDateType == WEEK_DATA_DETAILS) {
                mDataDetailsView.showTvWeekPrompt(UIUtils.getString(R.string.data_details_prompt_week));
            } else if (currentDateType == MONTH_DATA_DETAILS) {
                mDataDetailsView.showTvWeekPrompt(UIUtils.getString(R.string.data_details_prompt_month));
            }

        } else if (currentDataType.equals(CALORIE_TYPE)) {
            mDataDetailsView.showImgWeekIco(BitmapFactory.decodeResource(UIUtils.getResources(), R.mipmap.today_calories));


            // Starts from the calorie unit; only devices other than type 8 with unitSystem 1
            // switch to kJ.
            String unit = UIUtils.getString(R.string.calories_unit);

            // This local double shadows the unitSystem field and is read fresh from preferences,
            // so a unit change made since createStart is seen here.
            double unitSystem = PreferencesHelper.getInstance().getUnitSystem();
            if (PreferencesHelper.getInstance().getDeviceType() != 8) {
                if (unitSystem == 1){
                    unit = UIUtils.getString(R.string.calories_unit_kj);
                    // This overwrites the currentCalories field with the kJ value rounded to one
                    // decimal. lastCalories is converted the same way, so the comparison below
                    // uses kJ on both sides.
                    currentCalories = (float) Arith.round(currentCalories * 4.1858518, 1);
                    lastCalories = (float) Arith.round(lastCalories * 4.1858518, 1);
                }
            }

            // The average is taken from the total after any kJ conversion, with the int cast
            // applied before dividing.
            average = (int) currentCalories / divide;

            // The total is shown with one decimal and a dot; with kJ it has already been rounded
            // to one decimal above.
            mDataDetailsView.showTvWeekTotal(df.format(currentCalories).replace(",", "."));
            mDataDetailsView.showTvWeekAverage(average + "");
            mDataDetailsView.showTvWeekUnit(unit);

            // Same sign and percentage rule as the other metrics, applied to calories or kJ on
            // both sides.
            if (lastCalories > 0 && currentCalories > 0) {
                mDataDetailsView.showTvWeekIncreaseNum((currentCalories < lastCalories ? "- " : "+ ") + (int) Math.abs(currentCalories - lastCalories));
                mDataDetailsView.showTvWeekIncreasePercent((currentCalories < lastCalories ? "- " : "+ ") + (int) (Math.abs(currentCalories - lastCalories) / lastCalories * 100) + "%");
            } else {
                mDataDetailsView.showTvWeekIncreaseNum("+ 0");
                mDataDetailsView.showTvWeekIncreasePercent("+ 0%");
            }

            mDataDetailsView.showTvWeekColor(UIUtils.getColor(R.color.progress_calories_color));

            if (currentDateType == WEEK_DATA_DETAILS) {
                mDataDetailsView.showTvWeekPrompt(UIUtils.getString(R.string.data_details_prompt_week));
            } else if (currentDateType == MONTH_DATA_DETAILS) {
                mDataDetailsView.showTvWeekPrompt(UIUtils.getString(R.string.data_details_prompt_month));
            }

        }
    }

    /**
     * Has nothing to do on resume; data reloads only through the date and mode methods.
     */
    @Override
    public void resumeStart() {

    }


    /**
     * 设置每日目标
     */
    private void setDeilyGoal() {

        // Shows the goal value as stored. For distance only the unit label follows unitSystem, and
        // calories always use the plain calorie unit, so no number is converted here.
        if (currentDataType.equals(STEPS_TYPE)) {
            mDataDetailsView.showTvDeilyGoalValue(goalSteps + "", UIUtils.getColor(R.color.progress_steps_color));
            mDataDetailsView.showTvDeilyGoalUnit(UIUtils.getString(R.string.steps_unit));
        } else if (currentDataType.equals(DISTANCE_TYPE)) {
            mDataDetailsView.showTvDeilyGoalValue(goalDistancce + "", UIUtils.getColor(R.color.progress_distance_color));
            if (unitSystem == 1){
                mDataDetailsView.showTvDeilyGoalUnit(UIUtils.getString(R.string.mile_unit));
            }else {
                mDataDetailsView.showTvDeilyGoalUnit(UIUtils.getString(R.string.distance_unit));
            }
        } else if (currentDataType.equals(TIME_TYPE)) {
            mDataDetailsView.showTvDeilyGoalValue(goalActiityMinutes + "", UIUtils.getColor(R.color.progress_minutes_color));
            mDataDetailsView.showTvDeilyGoalUnit(UIUtils.getString(R.string.time_unit));
        } else if (currentDataType.equals(CALORIE_TYPE)) {
            mDataDetailsView.showTvDeilyGoalValue(goalCalories + "", UIUtils.getColor(R.color.progress_calories_color));
            mDataDetailsView.showTvDeilyGoalUnit(UIUtils.getString(R.string.calories_unit));
        }
    }



    /**
     * 获取数据类型和数据
     */
    private void getDataTypeAndData() {

        // The totals must be zeroed first because week and month loaders add into them with +=;
        // without this a reload would add to the previous period's figures.
        initCurrentDataValue();  //清空数据

        switch (currentDateType) {

            case DAY_DATA_DETAILS:     //日数据详情  24个数据  0-23点

                // A new 24-slot array is made on every load, so a loader that writes nothing, as
                // the UET day readers do, leaves a flat chart of zeros.
                numberOfPoints = 24;    //24个数据
                randomNumbersTab = new float[numberOfPoints];

                if (currentDataType.equals(STEPS_TYPE)) {       //步数类型

                    // Device types are tested in this order, and the firmware check comes last.
                    // Any type not listed, such as 0 or 7 in day mode, reads the StepsC tables
                    // below version 1.10 and the Steps tables at 1.10 or above.
                    if (deviceType == 8) { //FitCloud
                        getStepsDayDataFitC(0);
                    } else if (deviceType == 6) {    //ECG
                        getStepsDayDataECG(0);
                    } else if (deviceType == 4) {    //Wdb
                        getStepsDayDataWdb();
                    } else if (deviceType == 1) {    //BLE
                        getStepsDayDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getStepsDayDataAlpha();
                    } else if (deviceType == 3) { //UET
                        getStepsDayDataUET();
                    } else if (deviceType == 5) {
                        getStepsDayData2503();
                    } else if (version < 1.10) {   //C本
                        getStepsDayDataC();
                    } else {
                        getStepsDayData();
                    }
                    // The chart is pushed after the loader has filled the array; the loader has
                    // also set the totals that setDayView reads below.
                    mDataDetailsView.showDayStepsChartData(numberOfPoints, randomNumbersTab);
                } else if (currentDataType.equals(DISTANCE_TYPE)) {

                    // Distance uses the same branch order as steps. FitCloud and ECG reuse their
                    // shared readers with metric code 1.
                    if (deviceType == 8) {  //FitCloud
                        getStepsDayDataFitC(1);
                    } else if (deviceType == 6) {
                        getStepsDayDataECG(1);
                    } else if (deviceType == 1) {    //BLE
                        getDistanceDayDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getDistanceDayDataAlpha();
                    } else if (deviceType == 4) {    //Wdb
                        getDistanceDayDataWdb();
                    } else if (deviceType == 3) { //UET
                        getDistanceDayDataUET();
                    } else if (deviceType == 5) {
                        getDistanceDayData2503();
                    } else if (version < 1.10) { //C本
                        getDistanceDayDataC();
                    } else {
                        getDistanceDayData();
                    }
                    // Distance values are pushed as the loader left them; for StepsC and Steps
                    // tables the readers have already divided them by 1000.
                    mDataDetailsView.showDayDistanceChartData(numberOfPoints, randomNumbersTab);

                } else if (currentDataType.equals(TIME_TYPE)) {

                    // Active time has its own readers: type 5 reads the Steps2503 table and every
                    // other type reads the Steps table, whatever the firmware version.
                    if (deviceType == 5) {
                        get2503TimeDayData();
                    } else {
                        getTimeDayData();
                    }

                    mDataDetailsView.showDayTimeChartData(numberOfPoints, randomNumbersTab);

                } else if (currentDataType.equals(CALORIE_TYPE)) {

                    // Calories use the same branch order as steps, with metric code 2 for the
                    // shared FitCloud and ECG readers.
                    if (deviceType == 8) {  //FitCloud
                        getStepsDayDataFitC(2);
                    } else if (deviceType == 6) {
                        getStepsDayDataECG(2);
                    } else if (deviceType == 1) {    //BLE
                        getCaloriesDayDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getCaloriesDayDataAlpha();
                    } else if (deviceType == 4) { //Wdb
                        getCaloriesDayDataWdb();
                    } else if (deviceType == 3) { //UET
                        getCaloriesDayDataUET();
                    } else if (deviceType == 5) {
                        getCaloriesDayData2503();
                    } else if (version < 1.10) { //C本
                        getCaloriesDayDataC();
                    } else {
                        getCaloriesDayData();
                    }
                    // With unitSystem 1 on devices other than type 8, each nonzero hourly value is
                    // rounded to one decimal. The chart stays in calories; only setDayView
                    // converts the total to kJ.
                    double unitSystem = PreferencesHelper.getInstance().getUnitSystem();
                    if (PreferencesHelper.getInstance().getDeviceType() != 8) {
                        if (unitSystem == 1){
                            for (int i = 0; i < randomNumbersTab.length; i++) {
                                if (randomNumbersTab[i] != 0) {
                                    randomNumbersTab[i] = (float) Arith.round(randomNumbersTab[i] , 1);
                                }
                            }
                        }
                    }

                    mDataDetailsView.showDayCaloriesChartData(numberOfPoints, randomNumbersTab);
                }
                // Runs after the loader, because the day summary reads the current totals the
                // loader has just written.
                setDayView();
                break;


            case WEEK_DATA_DETAILS:     //周数据详情    7个数据  周一至周日

                Log.d(TAG, "getDataTypeAndData:  WEEK_DATA_DETAILS ");

                // Week mode always uses 7 slots, one per day from currentDate, the week's first
                // day.
                numberOfPoints = 7;     //7个数据
                randomNumbersTab = new float[numberOfPoints];

                if (currentDataType.equals(STEPS_TYPE)) {   //步数类型

                    if (deviceType == 8) {      //FitCloud
                        getStepsWeekDataFitC(0);
                    } else if (deviceType == 6) {
                        getStepsWeekDataECG(0);
                    } else if (deviceType == 7) {
                        Log.d(TAG, "getDataTypeAndData:  DEVICE_TYPE_CRREPA ");
                        getStepsWeekDataCRREPA(0);
                    } else if (deviceType == 1) {    //BLE
                        getStepsWeekDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getStepsWeekDataAlpha();
                    } else if (deviceType == 4) { //Wdb
                        getStepsWeekDataWdb();
                    } else if (deviceType == 3) { //UET
                        getStepsWeekDataUET();
                    } else if (deviceType == 5) {
                        getStepsWeekData2503();
                    } else if (version < 1.10) {   //C本
                        getStepsWeekDataC();
                    } else {
                        getStepsWeekData();
                    }
                    // Pushes the 7 daily values; the loader has also added them into the total for
                    // the chosen metric.
                    mDataDetailsView.showWeekStepsChartData(numberOfPoints, randomNumbersTab);

                } else if (currentDataType.equals(DISTANCE_TYPE)) {

                    if (deviceType == 8) {      //FitCloud
                        getStepsWeekDataFitC(1);
                    } else if (deviceType == 6) {
                        getStepsWeekDataECG(1);
                    } else if (deviceType == 7) {
                        getStepsWeekDataCRREPA(1);
                    } else if (deviceType == 1) {    //BLE
                        getDistanceWeekDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getDistanceWeekDataAlpha();
                    } else if (deviceType == 4) { //Wdb
                        getDistanceWeekDataWdb();
                    } else if (deviceType == 3) { //UET
                        getDistanceWeekDataUET();
                    } else if (deviceType == 5) {
                        getDistanceWeekData2503();
                    } else if (version < 1.10) {   //C本
                        getDistanceWeekDataC();
                    } else {
                        getDistanceWeekData();
                    }
                    mDataDetailsView.showWeekDistanceChartData(numberOfPoints, randomNumbersTab);

                } else if (currentDataType.equals(TIME_TYPE)) {

                    // Active time again splits on type 5 only; every other device reads the Steps
                    // table.
                    if (deviceType == 5) {
                        get2503TimeWeekData();
                    } else {
                        getTimeWeekData();
                    }

                    mDataDetailsView.showWeekTimeChartData(numberOfPoints, randomNumbersTab);
                } else if (currentDataType.equals(CALORIE_TYPE)) {

                    if (deviceType == 8) {      //FitCloud
                        getStepsWeekDataFitC(2);
                    } else if (deviceType == 6) {
                        getStepsWeekDataECG(2);
                    } else if (deviceType == 7) {
                        getStepsWeekDataCRREPA(2);
                    } else if (deviceType == 1) {    //BLE
                        getCaloriesWeekDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getCaloriesWeekDataAlpha();
                    } else if (deviceType == 4) { //Wdb
                        getCaloriesWeekDataWdb();
                    } else if (deviceType == 3) { //UET
                        getCaloriesWeekDataUET();
                    } else if (deviceType == 5) {
                        getCaloriesWeekData2503();
                    } else if (version < 1.10) {   //C本
                        getCaloriesWeekDataC();
                    } else {
                        getCaloriesWeekData();
                    }

                    mDataDetailsView.showWeekCaloriesChartData(numberOfPoints, randomNumbersTab);
                }

                // Loads the previous week's totals after the current ones; initCurrentDataValue
                // zeroed them at the start of this call, so they hold only that week.
                getCaloriesLastWeekData();

                // The week summary needs both the current and the previous totals, so it must come
                // after the two calls above.
                setWeekView();

                break;


            case MONTH_DATA_DETAILS:    //月数据详情    X个数据  X日


                // One slot per day of the month taken from currentDate, for example 29 for
                // February in a leap year. Month readers place day N in slot N - 1.
                numberOfPoints = DateTools.getMonthLastDay(Integer.valueOf(currentDate.split("-")[0]), Integer.valueOf(currentDate.split("-")[1]));
                randomNumbersTab = new float[numberOfPoints];

                if (currentDataType.equals(STEPS_TYPE)) {
                    if (deviceType == 8) {      //FitCloud
                        getStepsMonthDataFitC(0);
                    } else if (deviceType == 6) {
                        getStepsMonthDataECG(0);
                    } else if (deviceType == 7) {
                        getStepsMonthDataCRREPA(0);
                    } else if (deviceType == 1) {    //BLE
                        getStepsMonthDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getStepsMonthDataAlpha();
                    } else if (deviceType == 4) { //Wdb
                        getStepsMonthDataWdb();
                    } else if (deviceType == 3) { //UET
                        getStepsMonthDataUET();
                    } else if (deviceType == 5) {
                        getStepsMonthData2503();
                    } else if (version < 1.10) {   //C本
                        getStepsMonthDataC();
                    } else {
                        getStepsMonthData();
                    }
                    // Pushes one value per day of the month; the loader has added them into the
                    // matching total.
                    mDataDetailsView.showMonthStepsChartData(numberOfPoints, randomNumbersTab);

                } else if (currentDataType.equals(DISTANCE_TYPE)) {
                    if (deviceType == 8) {      //FitCloud
                        getStepsMonthDataFitC(1);
                    } else if (deviceType == 6) {
                        getStepsMonthDataECG(1);
                    } else if (deviceType == 7) {
                        getStepsMonthDataCRREPA(1);
                    } else if (deviceType == 1) {    //BLE
                        getDistanceMonthDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getDistanceMonthDataAlpha();
                    } else if (deviceType == 4) { //Wdb
                        getDistanceMonthDataWdb();
                    } else if (deviceType == 3) { //UET
                        getDistanceMonthDataUET();
                    } else if (deviceType == 5) {
                        getDistanceMonthData2503();
                    } else if (version < 1.10) {   //C本
                        getDistanceMonthDataC();
                    } else {
                        getDistanceMonthData();
                    }

                    mDataDetailsView.showMonthDistanceChartData(numberOfPoints, randomNumbersTab);

                } else if (currentDataType.equals(TIME_TYPE)) {
                    if (deviceType == 5) {
                        get2503TimeMonthData();
                    } else {
                        getTimeMonthData();
                    }
                    mDataDetailsView.showMonthTimeChartData(numberOfPoints, randomNumbersTab);
                } else if (currentDataType.equals(CALORIE_TYPE)) {

                    if (deviceType == 8) {      //FitCloud
                        getStepsMonthDataFitC(2);
                    } else if (deviceType == 6) {
                        getStepsMonthDataECG(2);
                    } else if (deviceType == 7) {
                        getStepsMonthDataCRREPA(2);
                    } else if (deviceType == 1) {    //BLE
                        getCaloriesMonthDataBLE();
                    } else if (deviceType == 2) { //ALPHA
                        getCaloriesMonthDataAlpha();
                    } else if (deviceType == 4) { //Wdb
                        getCaloriesMonthDataWdb();
                    } else if (deviceType == 3) { //UET
                        getCaloriesMonthDataUET();
                    } else if (deviceType == 5) {
                        getCaloriesMonthData2503();
                    } else if (version < 1.10) {   //C本
                        getCaloriesMonthDataC();
                    } else {
                        getCaloriesMonthData();
                    }
                    mDataDetailsView.showMonthCaloriesChartData(numberOfPoints, randomNumbersTab);
                }

                // Previous-month totals are loaded before the summary, so setWeekView can show the
                // change against the last month.
                getCaloriesLastMonthData();

                setWeekView();

                break;
        }
    }

    /**
     * ------------------------------  FitCloud    --------------------------------------
     */

    /**
     * 获取FitCloud  日  步数 数据
     *
     * @param sportTye 类型 0 步数 1.距离 2.卡路里
     */
    private void getStepsDayDataFitC(int sportTye) {

        //查询今日步数
        QueryBuilder<FitCloudSteps> fitCloudStepsQueryBuilder = DBHelper.getInstance(context).getFitCloudStepsDao().queryBuilder();
        // Hourly chart for FitCloud. Rows with History true for this mid, address and date are
        // bucketed by getDateHour, and sportTye picks steps, distance or calories. The day totals
        // come separately from getFitCDayTotalStep, so the chart and the headline value come from
        // different rows.
        Query<FitCloudSteps> build = fitCloudStepsQueryBuilder.where(FitCloudStepsDao.Properties.Mid.eq(mid))
                .where(FitCloudStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudStepsDao.Properties.Date.eq(currentDate))
                .where(FitCloudStepsDao.Properties.History.eq(true))
                .build();
        List<FitCloudSteps> list = build.list();
        Slog.d(" 查询今日步数  " + list.size()+"   currentDate   "+currentDate+" deviceAddress  "+deviceAddress);

        // An empty result still zeroes every slot, and the totals query below runs either way.
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    FitCloudSteps fitCloudSteps = list.get(j);
                    Slog.d(" 数据显示  " + fitCloudSteps.toString());
                    // Rows in the same hour add up, so two rows of 300 and 200 steps at hour 9
                    // give 500 in slot 9. A row whose hour is outside 0 to 23 matches no slot.
                    if (fitCloudSteps.getDateHour() == i) {

                        float value = 0;
                        // A sportTye other than 0, 1 or 2 adds 0, leaving every slot at 0.
                        switch (sportTye) {
                            case 0:
                                value = fitCloudSteps.getSteps();
                                break;
                            case 1:
                                value = fitCloudSteps.getDistance();
                                break;
                            case 2:
                                value = fitCloudSteps.getCalorie();
                                break;
                        }

                        d += value;
                    }
                }
                randomNumbersTab[i] = d;
            }
        }

        // Sets the three day totals that setDayView shows; active minutes are not touched.
        getFitCDayTotalStep();

    }

    /**
     * 查询当天总的步数
     */
    private void getFitCDayTotalStep() {
        QueryBuilder<FitCloudSteps> fitCloudStepsQueryBuilder = DBHelper.getInstance(context).getFitCloudStepsDao().queryBuilder();
        // Takes the single History false row for the day with the highest step count, using
        // descending order and limit 1. Its steps, distance and calories become the day totals;
        // with no such row all three are 0.
        Query<FitCloudSteps> build = fitCloudStepsQueryBuilder.where(FitCloudStepsDao.Properties.Mid.eq(mid))
                .where(FitCloudStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudStepsDao.Properties.Date.eq(currentDate))
                .where(FitCloudStepsDao.Properties.History.eq(false))
                .orderDesc(FitCloudStepsDao.Properties.Steps)
                .limit(1)
                .build();
        List list = build.list();
        if (list != null && list.size() == 1) {
            FitCloudSteps fitCloudSteps = (FitCloudSteps) list.get(0);
            currentSteps = fitCloudSteps.getSteps();
            currentDistancce = (float) fitCloudSteps.getDistance();
            currentCalories = (float) fitCloudSteps.getCalorie();
        } else {
            currentSteps = 0;
            currentDistancce = 0;
            currentCalories = 0;
        }
    }

    /**
     * 获取FitCloud  周步数 距离  消耗热量
     *
     * @param sportTye 0 步数  1 距离  2 消耗热量
     */
    private void getStepsWeekDataFitC(int sportTye) {

        QueryBuilder<FitCloudSteps> builder = DBHelper.getInstance(context).getFitCloudStepsDao().queryBuilder();
        // Week chart for FitCloud. Rows with History false for this week number and year are
        // matched by date string, starting at the week's first day and moving one day per slot, so
        // slot 0 is the start day and slot 6 is six days later.
        Query<FitCloudSteps> build = builder
                .where(FitCloudStepsDao.Properties.Mid.eq(mid))
                .where(FitCloudStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(FitCloudStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(FitCloudStepsDao.Properties.History.eq(false))
                .build();
        String tempDate = currentDate;
        List<FitCloudSteps> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    FitCloudSteps fitCloudSteps = list.get(j);
                    // All rows that carry the slot's date are summed, so duplicates for a day add
                    // up.
                    if (fitCloudSteps.getDate().equals(tempDate)) {

                        float value = 0;
                        switch (sportTye) {
                            case 0:
                                value = fitCloudSteps.getSteps();
                                break;
                            case 1:
                                value = fitCloudSteps.getDistance();
                                break;
                            case 2:
                                value = fitCloudSteps.getCalorie();
                                break;
                        }

                        d += value;
                    }
                }
                // The date is moved on after matching, so the next slot compares against the
                // following day.
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = d;

                // Only the total for the chosen metric grows; the other two stay at the 0 set by
                // initCurrentDataValue.
                switch (sportTye) {
                    case 0:
                        currentSteps += d;
                        break;
                    case 1:
                        currentDistancce += d;
                        break;
                    case 2:
                        currentCalories += d;
                        break;
                }

            }
        }
    }

    /**
     * 获取FitCloud  月总步数 消耗热量 距离
     *
     * @param sportTye  类型 0 步数  1 距离  2 消耗热量
     */
    private void getStepsMonthDataFitC(int sportTye) {

        QueryBuilder<FitCloudSteps> builder = DBHelper.getInstance(context).getFitCloudStepsDao().queryBuilder();
        // Month chart for FitCloud. Rows with History false for this month and year are placed by
        // getDateDay, day 1 into slot 0, with duplicates summed; a day number above the month
        // length has no slot.
        Query<FitCloudSteps> build = builder
                .where(FitCloudStepsDao.Properties.Mid.eq(mid))
                .where(FitCloudStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(FitCloudStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(FitCloudStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(FitCloudStepsDao.Properties.History.eq(false))
                .build();
        List<FitCloudSteps> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    FitCloudSteps fitCloudSteps = list.get(j);
                    if (fitCloudSteps.getDateDay() == (i + 1)) {

                        float value = 0;
                        switch (sportTye) {
                            case 0:
                                value = fitCloudSteps.getSteps();
                                break;
                            case 1:
                                value = fitCloudSteps.getDistance();
                                break;
                            case 2:
                                value = fitCloudSteps.getCalorie();
                                break;
                        }

                        d += value;
                    }
                }
                randomNumbersTab[i] = d;
                // Each day's sum is added into the chosen total, so the month total equals the sum
                // of all slots.
                switch (sportTye) {
                    case 0:
                        currentSteps += d;
                        break;
                    case 1:
                        currentDistancce += d;
                        break;
                    case 2:
                        currentCalories += d;
                        break;
                }
            }
        }
    }


    /**
     * -----------------------  ECG  -----------------------------
     */

    /**
     * 获取ECG  日  步数|距离|卡路里
     *
     * @param type 0:步数|1:距离|2:卡路里
     */
    private void getStepsDayDataECG(int type) {
        QueryBuilder<ZHECGSteps> zhecgStepsQueryBuilder = DBHelper.getInstance(context).getZHECGStepsDao().queryBuilder();
        // Hourly chart for ECG, the same pattern as the FitCloud day reader: History true rows for
        // the date, summed per getDateHour, with type picking the metric.
        Query<ZHECGSteps> build = zhecgStepsQueryBuilder
                .where(ZHECGStepsDao.Properties.Mid.eq(mid))
                .where(ZHECGStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGStepsDao.Properties.Date.eq(currentDate))
                .where(ZHECGStepsDao.Properties.History.eq(true))
                .build();
        List<ZHECGSteps> list = build.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    ZHECGSteps zhecgSteps = list.get(j);
                    // Several rows in one hour are summed; hours outside 0 to 23 are not placed.
                    if (zhecgSteps.getDateHour() == i) {

                        float value = 0;
                        switch (type) {
                            case 0:
                                value = zhecgSteps.getSteps();
                                break;
                            case 1:
                                value = zhecgSteps.getDistance();
                                break;
                            case 2:
                                value = zhecgSteps.getCalorie();
                                break;
                        }
                        d += value;
                    }
                }
                randomNumbersTab[i] = d;
            }
        }

        // The day totals come from a separate summary row, not from the hourly sum above.
        getECGDayTotalStep();
    }

    /**
     * 查询当前一条的数据
     */
    private void getECGDayTotalStep() {
        QueryBuilder<ZHECGSteps> zhecgStepsQueryBuilder = DBHelper.getInstance(context).getZHECGStepsDao().queryBuilder();
        // Takes the first History false row for the day as the query returns it, with no ordering,
        // unlike the FitCloud summary, which orders by steps.
        Query<ZHECGSteps> build = zhecgStepsQueryBuilder
                .where(ZHECGStepsDao.Properties.Mid.eq(mid))
                .where(ZHECGStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGStepsDao.Properties.Date.eq(currentDate))
                .where(ZHECGStepsDao.Properties.History.eq(false))
                .limit(1)
                .build();
        List<ZHECGSteps> list = build.list();
        if (list != null && list.size() == 1) {
            ZHECGSteps zhecgSteps = list.get(0);
            currentSteps = zhecgSteps.getSteps();
            currentDistancce = (float) zhecgSteps.getDistance();
            currentCalories = (float) zhecgSteps.getCalorie();
        } else {
            currentSteps = 0;
            currentDistancce = 0;
            currentCalories = 0;
        }
    }

    /**
     * 获取ECG  周  步数|距离|卡路里
     *
     * @param type 0:步数|1:距离|2:卡路里
     */
    private void getStepsWeekDataECG(int type) {
        QueryBuilder<ZHECGSteps> zhecgStepsQueryBuilder = DBHelper.getInstance(context).getZHECGStepsDao().queryBuilder();

        // Week chart for ECG, the same date walk as FitCloud: slot i matches rows dated i days
        // after the week's first day, and rows sharing a date are summed.
        Query<ZHECGSteps> build = zhecgStepsQueryBuilder
                .where(ZHECGStepsDao.Properties.Mid.eq(mid))
                .where(ZHECGStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(ZHECGStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(ZHECGStepsDao.Properties.History.eq(false))
                .build();
        String tempDate = currentDate;
        List<ZHECGSteps> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    ZHECGSteps zhecgSteps = list.get(j);
                    if (zhecgSteps.getDate().equals(tempDate)) {

                        float value = 0;
                        switch (type) {
                            case 0:
                                value = zhecgSteps.getSteps();
                                break;
                            case 1:
                                value = zhecgSteps.getDistance();
                                break;
                            case 2:
                                value = zhecgSteps.getCalorie();
                                break;
                        }

                        d += value;
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = d;

                // Adds the day's value into the total for the chosen type only.
                switch (type) {
                    case 0:
                        currentSteps += d;
                        break;
                    case 1:
                        currentDistancce += d;
                        break;
                    case 2:
                        currentCalories += d;
                        break;
                }
            }
        }
    }

    /**
     * 获取ECG  月  步数|距离|卡路里
     *
     * @param type 0:步数|1:距离|2:卡路里
     */
    private void getStepsMonthDataECG(int type) {
        QueryBuilder<ZHECGSteps> zhecgStepsQueryBuilder = DBHelper.getInstance(context).getZHECGStepsDao().queryBuilder();

        // Month chart for ECG: rows for this month and year are placed by day of month and summed
        // per day.
        Query<ZHECGSteps> build = zhecgStepsQueryBuilder
                .where(ZHECGStepsDao.Properties.Mid.eq(mid))
                .where(ZHECGStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(ZHECGStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(ZHECGStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(ZHECGStepsDao.Properties.History.eq(false))
                .build();
        List<ZHECGSteps> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    ZHECGSteps zhecgSteps = list.get(j);
                    // The explicit float casts make steps, distance and calories add into the same
                    // float accumulator.
                    if (zhecgSteps.getDateDay() == (i + 1)) {

                        float value = 0;
                        switch (type) {
                            case 0:
                                value = ((float) zhecgSteps.getSteps());
                                break;
                            case 1:
                                value = ((float) zhecgSteps.getDistance());
                                break;
                            case 2:
                                value = ((float) zhecgSteps.getCalorie());
                                break;
                        }

                        d += value;
                    }
                }
                randomNumbersTab[i] = d;
                switch (type) {
                    case 0:
                        currentSteps += d;
                        break;
                    case 1:
                        currentDistancce += d;
                        break;
                    case 2:
                        currentCalories += d;
                        break;
                }
            }
        }
    }


    /**
     * -----------------------------  CRREPA -------------------------------
     */

    /**
     * 获取CRREPA 周步数|距离|卡路里 数据
     *
     * @param type 0 步数  1 距离  2 卡路里
     */
    private void getStepsWeekDataCRREPA(int type) {
        QueryBuilder<CRREPASteps> builder = DBHelper.getInstance(context).getCRREPAStepsDao().queryBuilder();
        // Week chart for CRREPA, walking one date per slot from the week's first day. Unlike
        // FitCloud and ECG, a matching row replaces d instead of adding to it, so with two rows on
        // one date the later one in the list is shown.
        Query<CRREPASteps> build = builder
                .where(CRREPAStepsDao.Properties.Mid.eq(mid))
                .where(CRREPAStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPAStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(CRREPAStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(CRREPAStepsDao.Properties.History.eq(false))
                .build();
        String tempDate = currentDate;
        List<CRREPASteps> list = build.list();

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    CRREPASteps crrepaSteps = list.get(j);
                    Log.d(TAG, "getStepsWeekDataCRREPA:  steps  " + crrepaSteps.toString());
                    if (crrepaSteps.getDate().equals(tempDate)) {

                        switch (type) {
                            case 0:
                                d = crrepaSteps.getSteps();
                                break;
                            case 1:
                                d = crrepaSteps.getDistance();
                                break;
                            case 2:
                                d = crrepaSteps.getCalorie();
                                break;
                        }
                    }
                }
                // The date advances after each slot, so slot 6 covers the sixth day after the
                // start.
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = d;

                // The slot value is added into the chosen total, so the week total is the sum of
                // the seven shown values.
                switch (type) {
                    case 0:
                        currentSteps += d;
                        break;
                    case 1:
                        currentDistancce += d;
                        break;
                    case 2:
                        currentCalories += d;
                        break;
                }

            }
        }
    }

    /**
     * 获取CRREPA  月 步数|距离|卡路里 数据
     *
     * @param type 0 步数  1 距离  2 卡路里
     */
    private void getStepsMonthDataCRREPA(int type) {
        QueryBuilder<CRREPASteps> builder = DBHelper.getInstance(context).getCRREPAStepsDao().queryBuilder();
        // Month chart for CRREPA. Here rows for the same day are summed with +=, unlike the week
        // reader, which keeps the last row for a date.
        Query<CRREPASteps> build = builder
                .where(CRREPAStepsDao.Properties.Mid.eq(mid))
                .where(CRREPAStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(CRREPAStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(CRREPAStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(CRREPAStepsDao.Properties.History.eq(false))
                .build();
        List<CRREPASteps> list = build.list();
        Log.d(TAG, "getStepsMonthDataCRREPA:  list size  " + list.size());
        Log.d(TAG, "getStepsMonthDataCRREPA:  currentDateMonth  " + currentDateMonth);
        Log.d(TAG, "getStepsMonthDataCRREPA:  currentDateYear " + currentDateYear);


        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            Log.d(TAG, "getStepsMonthDataCRREPA:  numberOfPoints  " + numberOfPoints);
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    CRREPASteps crrepaSteps = list.get(j);
                    Log.d(TAG, "getStepsMonthDataCRREPA:  list.size()  " + list.size());
                    // Day 1 goes into slot 0; a day beyond numberOfPoints has no slot.
                    if (crrepaSteps.getDateDay() == (i + 1)) {

                        switch (type) {
                            case 0:
                                d += crrepaSteps.getSteps();
                                Log.d(TAG, "getStepsMonthDataCRREPA: todayData " + d);
                                break;
                            case 1:
                                d += crrepaSteps.getDistance();
                                break;
                            case 2:
                                d += crrepaSteps.getCalorie();
                                break;
                        }
                    }
                }
                randomNumbersTab[i] = d;
                switch (type) {
                    case 0:
                        currentSteps += d;
                        Log.d(TAG, "getStepsMonthDataCRREPA: currentSteps " + currentSteps);
                        break;
                    case 1:
                        currentDistancce += d;
                        break;
                    case 2:
                        currentCalories += d;
                        break;
                }
            }

        }
    }


    /**
     * ------------------------------  BLE -------------------------------
     */


    /**
     * 获取BLE 今日总步数
     */
    private void getBleDayTotalStep() {
        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        // Day totals for BLE from the first History false row for the date. Steps, distance and
        // calories are copied as stored, with no scaling and no active minutes.
        Query<BLESteps> b = builder.where(BLEStepsDao.Properties.Mid.eq(mid)).where(BLEStepsDao.Properties.BleMac.eq(deviceAddress)).where(BLEStepsDao.Properties.Date.eq(currentDate)).where(BLEStepsDao.Properties.History.eq(false)).limit(1).build();
        List<BLESteps> list = b.list();
        if (list != null && list.size() == 1) {
            BLESteps steps = list.get(0);
            currentSteps = steps.getSteps();
            currentDistancce = steps.getDistance();
            currentCalories = steps.getCalorie();
        } else {
            currentSteps = 0;
            currentDistancce = 0;
            currentCalories = 0;
        }
    }

    /**
     * 获取BLE 日步数
     */
    private void getStepsDayDataBLE() {
        QueryBuilder<BLESteps> queryBuilder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        // Hourly steps for BLE. A matching row overwrites its hour's slot, so when several rows
        // share an hour the last one in list order is shown; the BLE distance and calorie day
        // readers add instead.
        Query<BLESteps> b = queryBuilder.where(BLEStepsDao.Properties.Mid.eq(mid)).where(BLEStepsDao.Properties.BleMac.eq(deviceAddress)).where(BLEStepsDao.Properties.Date.eq(currentDate)).where(BLEStepsDao.Properties.History.eq(true)).build();
        List<BLESteps> queryList = b.list();
        Log.e(TAG, "list.size() = " + queryList.size());
        if (queryList == null || queryList.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                for (int j = 0; j < queryList.size(); j++) {
                    BLESteps steps = queryList.get(j);
                    if (steps.getDateHour() == i) {
                        randomNumbersTab[i] = steps.getSteps();
                    }
                }
            }
        }

        // Totals come from the summary row, so they need not equal the sum of the hourly slots.
        getBleDayTotalStep();
    }

    /**
     * 获取BLE 日距离
     */
    private void getDistanceDayDataBLE() {
        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        // Hourly distance for BLE: History true rows for the date are summed per getDateHour.
        Query<BLESteps> b = builder.where(BLEStepsDao.Properties.Mid.eq(mid)).where(BLEStepsDao.Properties.BleMac.eq(deviceAddress)).where(BLEStepsDao.Properties.Date.eq(currentDate)).where(BLEStepsDao.Properties.History.eq(true)).build();
        List<BLESteps> list = b.list();

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float distance = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESteps steps = list.get(j);
                    if (steps.getDateHour() == i) {
                        distance += steps.getDistance();
                    }
                }

                randomNumbersTab[i] = distance;
            }
        }

        getBleDayTotalStep();
    }

    /**
     * 获取BLE 日卡路里
     */
    private void getCaloriesDayDataBLE() {
        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        Query<BLESteps> b = builder.where(BLEStepsDao.Properties.Mid.eq(mid)).where(BLEStepsDao.Properties.BleMac.eq(deviceAddress)).where(BLEStepsDao.Properties.Date.eq(currentDate)).where(BLEStepsDao.Properties.History.eq(true)).build();
        List<BLESteps> list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float calories = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESteps steps = list.get(j);
                    if (steps.getDateHour() == i) {
                        calories += steps.getCalorie();
                    }
                }

                // The int cast truncates each hour's calorie sum, so 12.8 becomes 12 in the chart.
                randomNumbersTab[i] = (int) calories;
            }
        }

        getBleDayTotalStep();

    }

    /**
     * 获取BLE 周步数
     */
    private void getStepsWeekDataBLE() {
        // Week steps for BLE. Slot i takes the last History false row dated i days after the
        // week's first day, and its steps are added into currentSteps.
        String tempDate = currentDate;

        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        Query<BLESteps> b = builder
                .where(BLEStepsDao.Properties.Mid.eq(mid))
                .where(BLEStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(BLEStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(BLEStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(BLEStepsDao.Properties.History.eq(false))
                .build();
        List<BLESteps> bleStrepsList = b.list();
        Log.e(TAG, "list.size() = " + bleStrepsList.size());


        if (bleStrepsList == null || bleStrepsList.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                int steps = 0;
                for (int j = 0; j < bleStrepsList.size(); j++) {
                    BLESteps bleSteps = bleStrepsList.get(j);
                    // A later row with the same date replaces the earlier one rather than adding
                    // to it.
                    if (bleSteps.getDate().equals(tempDate)) {
                        steps = bleSteps.getSteps();
                    }

                }

                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = steps;
                currentSteps += steps;
            }
        }
    }

    /**
     * 获取BLE 周距离
     */
    private void getDistanceWeekDataBLE() {
        // Week distance for BLE, the same walk as the steps reader: the last row per date, added
        // into currentDistancce as stored, with no division by 1000.
        String tempDate = currentDate;

        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        Query<BLESteps> b = builder
                .where(BLEStepsDao.Properties.Mid.eq(mid))
                .where(BLEStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(BLEStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(BLEStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(BLEStepsDao.Properties.History.eq(false))
                .build();
        List<BLESteps> list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float distance = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESteps bleSteps = list.get(j);
                    if (bleSteps.getDate().equals(tempDate)) {
                        distance = bleSteps.getDistance();
                    }

                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = distance;
                currentDistancce += distance;
            }
        }
    }

    /**
     * 获取BLE 周卡路里
     */
    private void getCaloriesWeekDataBLE() {
        // Week calories for BLE, using the same last-row-per-date walk; each slot is added into
        // currentCalories.
        String tempDate = currentDate;

        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        Query<BLESteps> b = builder
                .where(BLEStepsDao.Properties.Mid.eq(mid))
                .where(BLEStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(BLEStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(BLEStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(BLEStepsDao.Properties.History.eq(false))
                .build();
        List<BLESteps> list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float calories = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESteps bleSteps = list.get(j);
                    if (bleSteps.getDate().equals(tempDate)) {
                        calories = bleSteps.getCalorie();
                    }

                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = calories;
                currentCalories += calories;
            }
        }
    }

    /**
     * 获取BLE 月步数
     */
    private void getStepsMonthDataBLE() {
        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        // Month steps for BLE. Each slot takes the last row whose day of month is slot + 1; the
        // chart gets the value cast to int and currentSteps gets the float.
        Query<BLESteps> b = builder.where(BLEStepsDao.Properties.Mid.eq(mid)).where(BLEStepsDao.Properties.BleMac.eq(deviceAddress)).where(BLEStepsDao.Properties.DateMonth.eq(currentDateMonth)).where(BLEStepsDao.Properties.DateYear.eq(currentDateYear)).where(BLEStepsDao.Properties.History.eq(false)).build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESteps bleSteps = (BLESteps) list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        d = bleSteps.getSteps();
                    }
                }
                randomNumbersTab[i] = (int) d;
                currentSteps += d;
            }
        }
    }

    /**
     * 获取BLE 月距离
     */
    private void getDistanceMonthDataBLE() {
        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        // Month distance for BLE, the last row per day of month, with the value used as stored.
        Query<BLESteps> b = builder.where(BLEStepsDao.Properties.Mid.eq(mid)).where(BLEStepsDao.Properties.BleMac.eq(deviceAddress)).where(BLEStepsDao.Properties.DateMonth.eq(currentDateMonth)).where(BLEStepsDao.Properties.DateYear.eq(currentDateYear)).where(BLEStepsDao.Properties.History.eq(false)).build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESteps bleSteps = (BLESteps) list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        d = bleSteps.getDistance();
                    }
                }
                randomNumbersTab[i] = d;
                currentDistancce += d;
            }
        }
    }

    /**
     * 获取BLE 月卡路里
     */
    private void getCaloriesMonthDataBLE() {
        QueryBuilder<BLESteps> builder = DBHelper.getInstance(context).getBleStepsDao().queryBuilder();
        // Month calories for BLE, the last row per day of month, added into currentCalories.
        Query<BLESteps> b = builder.where(BLEStepsDao.Properties.Mid.eq(mid)).where(BLEStepsDao.Properties.BleMac.eq(deviceAddress)).where(BLEStepsDao.Properties.DateMonth.eq(currentDateMonth)).where(BLEStepsDao.Properties.DateYear.eq(currentDateYear)).where(BLEStepsDao.Properties.History.eq(false)).build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float c = 0;
                for (int j = 0; j < list.size(); j++) {
                    BLESteps bleSteps = (BLESteps) list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        c = bleSteps.getCalorie();
                    }
                }
                randomNumbersTab[i] = c;
                currentCalories += c;
            }
        }
    }



    /**
     * ------------------------------  Alpha -------------------------------
     */

    /**
     * 获取Alpha 日步数
     */
    private void getStepsDayDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Hourly steps for Alpha. Rows with Subsection true for the date are summed per
        // getDateHour and cast to int; the day totals come from the Subsection false row read by
        // getAlphaDayTotalStep.
        Query<AlphaSteps> b = queryBuilder.where(AlphaStepsDao.Properties.Mid.eq(mid)).where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress)).where(AlphaStepsDao.Properties.Date.eq(currentDate)).where(AlphaStepsDao.Properties.Subsection.eq(true)).build();
        List list = b.list();
        Log.d(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float stepsSum = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps = (AlphaSteps) list.get(j);
                    if (alphaSteps.getDateHour() == i) {
                        stepsSum += alphaSteps.getSteps();
                    }
                }
                randomNumbersTab[i] = (int) stepsSum;
            }
        }

        getAlphaDayTotalStep();
    }

    /**
     * 获取Alpha 日距离
     */
    private void getDistanceDayDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Hourly distance for Alpha: Subsection true rows for the date are summed per hour,
        // without truncation.
        Query<AlphaSteps> b = queryBuilder.where(AlphaStepsDao.Properties.Mid.eq(mid)).where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress)).where(AlphaStepsDao.Properties.Date.eq(currentDate)).where(AlphaStepsDao.Properties.Subsection.eq(true)).build();
        List<AlphaSteps> list = b.list();

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float distance = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps = list.get(j);
                    if (alphaSteps.getDateHour() == i) {
                        distance += alphaSteps.getDistance();
                    }
                }

                randomNumbersTab[i] = distance;
            }
        }

        getAlphaDayTotalStep();
    }

    /**
     * 获取Alpha 日卡路里
     */
    private void getCaloriesDayDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Hourly calories for Alpha; the int cast drops each hour's fraction, so 4.9 becomes 4.
        Query<AlphaSteps> b = queryBuilder.where(AlphaStepsDao.Properties.Mid.eq(mid)).where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress)).where(AlphaStepsDao.Properties.Date.eq(currentDate)).where(AlphaStepsDao.Properties.Subsection.eq(true)).build();
        List list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float caloriesSum = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps = (AlphaSteps) list.get(j);
                    if (alphaSteps.getDateHour() == i) {
                        caloriesSum += alphaSteps.getCalorie();
                    }
                }
                randomNumbersTab[i] = (int) caloriesSum;
            }
        }

        getAlphaDayTotalStep();
    }

    /**
     * 获取Alpha 当日总步数
     */
    private void getAlphaDayTotalStep() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Day totals for Alpha from the first Subsection false row for the date; with none, all
        // three totals are 0.
        Query<AlphaSteps> b = queryBuilder.where(AlphaStepsDao.Properties.Mid.eq(mid)).where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress)).where(AlphaStepsDao.Properties.Date.eq(currentDate)).where(AlphaStepsDao.Properties.Subsection.eq(false)).limit(1).build();
        List list = b.list();
        if (list != null && list.size() == 1) {
            AlphaSteps alphaSteps = (AlphaSteps) list.get(0);
            currentSteps = alphaSteps.getSteps();
            currentDistancce = alphaSteps.getDistance();
            currentCalories = alphaSteps.getCalorie();
        } else {
            currentSteps = 0;
            currentDistancce = 0;
            currentCalories = 0;
        }
    }

    /**
     * 获取Alpha 周总步数
     */
    private void getStepsWeekDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Week steps for Alpha. Subsection false rows for this week and year are matched to slots
        // by date from the week's first day; the last row per date wins and is added into
        // currentSteps.
        Query<AlphaSteps> alphaStepsWeek = queryBuilder
                .where(AlphaStepsDao.Properties.Mid.eq(mid))
                .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(AlphaStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(AlphaStepsDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List list = alphaStepsWeek.list();
        Log.d(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float stepsWeekSum = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps = (AlphaSteps) list.get(j);
                    if (alphaSteps.getDate().equals(tempDate)) {
                        stepsWeekSum = alphaSteps.getSteps();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = (int) stepsWeekSum;
                currentSteps += stepsWeekSum;
            }
        }
    }

    /**
     * 获取Alpha 周总距离
     */
    private void getDistanceWeekDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Week distance for Alpha, the same date walk, with values used as stored.
        Query<AlphaSteps> alphaSteps = queryBuilder
                .where(AlphaStepsDao.Properties.Mid.eq(mid))
                .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(AlphaStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(AlphaStepsDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List list = alphaSteps.list();
        Log.d(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float stepsWeekSum = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps1 = (AlphaSteps) list.get(j);
                    if (alphaSteps1.getDate().equals(tempDate)) {
                        stepsWeekSum = alphaSteps1.getDistance();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = stepsWeekSum;
                currentDistancce += stepsWeekSum;
            }
        }
    }

    /**
     * 获取Alpha 周总卡路里
     */
    private void getCaloriesWeekDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Week calories for Alpha, the same date walk, with each day's value added into
        // currentCalories.
        Query<AlphaSteps> alphaSteps = queryBuilder
                .where(AlphaStepsDao.Properties.Mid.eq(mid))
                .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(AlphaStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(AlphaStepsDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List list = alphaSteps.list();
        Log.d(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float stepsWeekSum = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps1 = (AlphaSteps) list.get(j);
                    if (alphaSteps1.getDate().equals(tempDate)) {
                        stepsWeekSum = alphaSteps1.getCalorie();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = stepsWeekSum;
                currentCalories += stepsWeekSum;
            }
        }
    }

    /**
     * 获取Alpha 月总步数
     */
    private void getStepsMonthDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Month steps for Alpha: the last row per day of month goes into slot day - 1 as an int
        // and into currentSteps as a float.
        Query<AlphaSteps> alphaSteps = queryBuilder
                .where(AlphaStepsDao.Properties.Mid.eq(mid))
                .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(AlphaStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(AlphaStepsDao.Properties.Subsection.eq(false))
                .build();
        List list = alphaSteps.list();
        Log.d(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float f = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps1 = (AlphaSteps) list.get(j);
                    if (alphaSteps1.getDateDay() == (i + 1)) {
                        f = alphaSteps1.getSteps();
                    }
                }
                randomNumbersTab[i] = (int) f;
                currentSteps += f;
            }
        }

    }

    /**
     * 获取Alpha 月总距离
     */
    private void getDistanceMonthDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Month distance for Alpha: the last row per day of month, added into currentDistancce as
        // stored.
        Query<AlphaSteps> alphaSteps = queryBuilder
                .where(AlphaStepsDao.Properties.Mid.eq(mid))
                .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(AlphaStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(AlphaStepsDao.Properties.Subsection.eq(false))
                .build();
        List list = alphaSteps.list();
        Log.d(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float f = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps1 = (AlphaSteps) list.get(j);
                    if (alphaSteps1.getDateDay() == (i + 1)) {
                        f = alphaSteps1.getDistance();
                    }
                }
                randomNumbersTab[i] = f;
                currentDistancce += f;
            }
        }

    }

    /**
     * 获取Alpha 月总卡路里
     */
    private void getCaloriesMonthDataAlpha() {
        QueryBuilder<AlphaSteps> queryBuilder = DBHelper.getInstance(context).getAlphaStepsDao().queryBuilder();
        // Month calories for Alpha: the last row per day of month, added into currentCalories.
        Query<AlphaSteps> alphaSteps = queryBuilder
                .where(AlphaStepsDao.Properties.Mid.eq(mid))
                .where(AlphaStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(AlphaStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(AlphaStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(AlphaStepsDao.Properties.Subsection.eq(false))
                .build();
        List list = alphaSteps.list();
        Log.d(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float f = 0;
                for (int j = 0; j < list.size(); j++) {
                    AlphaSteps alphaSteps1 = (AlphaSteps) list.get(j);
                    if (alphaSteps1.getDateDay() == (i + 1)) {
                        f = alphaSteps1.getCalorie();
                    }
                }
                randomNumbersTab[i] = f;
                currentCalories += f;
            }
        }
    }


    /**
     * --------------------------------  Wdb -------------------------------
     */
    /**
     * 获取Wdb 日步数
     */
    private void getStepsDayDataWdb() {
        QueryBuilder<WdbSteps> queryBuilder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Hourly steps for Wdb. Subsection true rows for the date are summed per getDateHour and
        // cast to int; the totals then come from getWdbDayTotalStep.
        Query<WdbSteps> b = queryBuilder
                .where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.Date.eq(currentDate))
                .where(WdbStepsDao.Properties.Subsection.eq(true))
                .build();
        List<WdbSteps> bleStrepsList = b.list();
        if (bleStrepsList == null || bleStrepsList.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                Log.d(TAG, "查询今日步数 数据集合  : " + bleStrepsList.size());
                float f = 0;
                for (int j = 0; j < bleStrepsList.size(); j++) {
                    WdbSteps bleSteps = bleStrepsList.get(j);
                    Log.d(TAG, "查询今日步数 计步类  : " + bleSteps.toString());
                    // Rows whose hour matches the slot are summed, so 120 and 80 at hour 7 give
                    // 200.
                    if (bleSteps.getDateHour() == i) {
                        f += bleSteps.getSteps();
                    }
                }
                randomNumbersTab[i] = (int) f;
                Log.d(TAG, "查询今日步数  : " + f);
            }
        }

        getWdbDayTotalStep();

    }

    /**
     * 获取Wdb 日距离
     */
    private void getDistanceDayDataWdb() {
        QueryBuilder<WdbSteps> queryBuilder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Hourly distance for Wdb, summed per hour without truncation.
        Query<WdbSteps> b = queryBuilder
                .where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.Date.eq(currentDate))
                .where(WdbStepsDao.Properties.Subsection.eq(true))
                .build();
        List<WdbSteps> list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float distance = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSteps bleSteps = list.get(j);
                    if (bleSteps.getDateHour() == i) {
                        distance += bleSteps.getDistance();
                    }
                }
                randomNumbersTab[i] = distance;
            }
        }

        getWdbDayTotalStep();

    }

    /**
     * 获取Wdb 日卡路里
     */
    private void getCaloriesDayDataWdb() {
        QueryBuilder<WdbSteps> queryBuilder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        Query<WdbSteps> query = queryBuilder
                .where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.Date.eq(currentDate))
                .where(WdbStepsDao.Properties.Subsection.eq(true))
                .build();
        List<WdbSteps> list = query.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float calories = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSteps bleSteps = list.get(j);
                    if (bleSteps.getDateHour() == i) {
                        calories += bleSteps.getCalorie();
                    }
                }
                // The int cast truncates each hour's calorie sum before it reaches the chart.
                randomNumbersTab[i] = (int) calories;
            }
        }

        getWdbDayTotalStep();

    }

    /**
     * 获取Wdb 今日总步数
     */
    private void getWdbDayTotalStep() {
        QueryBuilder<WdbSteps> builder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Day totals for Wdb from the first Subsection false row for the date, as stored; with
        // none, all three are 0.
        Query<WdbSteps> query = builder
                .where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.Date.eq(currentDate))
                .where(WdbStepsDao.Properties.Subsection.eq(false))
                .limit(1)
                .build();
        List<WdbSteps> list = query.list();
        if (list != null && list.size() == 1) {
            WdbSteps bleSteps = list.get(0);
            currentSteps = bleSteps.getSteps();
            currentDistancce = bleSteps.getDistance();
            currentCalories = bleSteps.getCalorie();
        } else {
            currentSteps = 0;
            currentDistancce = 0;
            currentCalories = 0;
        }
    }

    /**
     * 获取Wdb 周步数
     */
    private void getStepsWeekDataWdb() {
        QueryBuilder<WdbSteps> builder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Week steps for Wdb. Subsection false rows for this week and year are matched by date
        // from the week's first day, keeping the last row per date.
        Query<WdbSteps> query = builder.where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(WdbStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(WdbStepsDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List<WdbSteps> list = query.list();
        Log.d(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSteps bleSteps = list.get(j);
                    if (bleSteps.getDate().equals(tempDate)) {
                        steps = bleSteps.getSteps();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = (int) steps;
                currentSteps += steps;
            }
        }
    }

    /**
     * 获取Wdb 周距离
     */
    private void getDistanceWeekDataWdb() {
        QueryBuilder<WdbSteps> builder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Week distance for Wdb, the same date walk, with values used as stored.
        Query<WdbSteps> query = builder.where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(WdbStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(WdbStepsDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List<WdbSteps> list = query.list();
        Log.d(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSteps bleSteps = list.get(j);
                    if (bleSteps.getDate().equals(tempDate)) {
                        steps = bleSteps.getDistance();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = steps;
                currentDistancce += steps;
            }
        }
    }

    /**
     * 获取Wdb 周卡路里
     */
    private void getCaloriesWeekDataWdb() {
        QueryBuilder<WdbSteps> builder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Week calories for Wdb, the same date walk; each day's value is added into
        // currentCalories.
        Query<WdbSteps> query = builder.where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(WdbStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(WdbStepsDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List<WdbSteps> list = query.list();
        Log.d(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSteps bleSteps = list.get(j);
                    if (bleSteps.getDate().equals(tempDate)) {
                        steps = bleSteps.getCalorie();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = steps;
                currentCalories += steps;
            }
        }
    }

    /**
     * 获取Wdb 月步数
     */
    private void getStepsMonthDataWdb() {
        QueryBuilder<WdbSteps> builder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Month steps for Wdb: the last row per day of month, int in the chart and float in the
        // total.
        Query<WdbSteps> query = builder.where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(WdbStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(WdbStepsDao.Properties.Subsection.eq(false))
                .build();
        List<WdbSteps> list = query.list();
        Log.d(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSteps bleSteps = list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        steps = bleSteps.getSteps();
                    }
                }
                randomNumbersTab[i] = (int) steps;
                currentSteps += steps;
            }
        }
    }

    /**
     * 获取Wdb 月距离
     */
    private void getDistanceMonthDataWdb() {
        QueryBuilder<WdbSteps> builder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Month distance for Wdb: the last row per day of month, added as stored.
        Query<WdbSteps> query = builder.where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(WdbStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(WdbStepsDao.Properties.Subsection.eq(false))
                .build();
        List<WdbSteps> list = query.list();
        Log.d(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSteps bleSteps = list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        steps = bleSteps.getDistance();
                    }
                }
                randomNumbersTab[i] = steps;
                currentDistancce += steps;
            }
        }
    }

    /**
     * 获取Wdb 月卡路里
     */
    private void getCaloriesMonthDataWdb() {
        QueryBuilder<WdbSteps> builder = DBHelper.getInstance(context).getWdbStepDao().queryBuilder();
        // Month calories for Wdb: the last row per day of month, added into currentCalories.
        Query<WdbSteps> query = builder.where(WdbStepsDao.Properties.Mid.eq(mid))
                .where(WdbStepsDao.Properties.BleMac.eq(deviceAddress))
                .where(WdbStepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(WdbStepsDao.Properties.DateYear.eq(currentDateYear))
                .where(WdbStepsDao.Properties.Subsection.eq(false))
                .build();
        List<WdbSteps> list = query.list();
        Log.d(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    WdbSteps bleSteps = list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        steps = bleSteps.getCalorie();
                    }
                }
                randomNumbersTab[i] = steps;
                currentCalories += steps;
            }
        }
    }



    /**
     * ------------------------------------   UET -----------------------------------
     */


    /**
     * 获取UET  月卡路里
     */
    private void getCaloriesMonthDataUET() {
        // The month view reuses the week reader for the same metric.
        getCaloriesWeekDataUET();
    }


    /**
     * 获取UET  月距离
     */
    private void getDistanceMonthDataUET() {
        // The month view reuses the week distance reader.
        getDistanceWeekDataUET();
    }

    /**
     * 获取UET  月步数
     */
    private void getStepsMonthDataUET() {
        // The month view reuses the week steps reader.
        getStepsWeekDataUET();
    }


    /**
     * 获取UET  周卡路里
     */
    private void getCaloriesWeekDataUET() {
    }


    /**
     * 获取UET  周距离
     */
    private void getDistanceWeekDataUET() {

    }

    /**
     * 获取UET 周步数
     */
    private void getStepsWeekDataUET() {

    }



    /**
     * 获取UET  日卡路里
     */
    private void getCaloriesDayDataUET() {

    }

    /**
     * 获取UET  日距离
     */
    private void getDistanceDayDataUET() {
    }

    /**
     * 获取UET  日步数
     */
    private void getStepsDayDataUET() {
    }

    /**
     * 获取UET  当天总步数
     */
    private void getUETDayTotalStep() {

    }


    /**
     * -------------------------------------- C本 -----------------------------------------------
     */

    /**
     * 日步数
     */
    private void getStepsDayDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        // Hourly steps for the StepsC table, used when no device branch matched and the firmware
        // version is below 1.10. Subsection true rows are summed per hour and cast to int.
        Query<StepsC> b = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid)).where(StepsCDao.Properties.BleMac.eq(deviceAddress)).where(StepsCDao.Properties.Date.eq(currentDate)).where(StepsCDao.Properties.Subsection.eq(true)).build();
        List<StepsC> list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = list.get(j);
                    if (stepsC.getDateHour() == i) {
                        d += stepsC.getStep();
                    }
                }
                randomNumbersTab[i] = (int) d;
            }
        }

        // The day totals come from the Subsection false summary row read by getCDayTotalStep.
        getCDayTotalStep();

    }

    /**
     * 日距离
     */
    private void getDistanceDayDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        Query<StepsC> query = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid)).where(StepsCDao.Properties.BleMac.eq(deviceAddress)).where(StepsCDao.Properties.Date.eq(currentDate)).where(StepsCDao.Properties.Subsection.eq(true)).build();
        List<StepsC> list = query.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float distance = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = list.get(j);
                    if (stepsC.getDateHour() == i) {
                        distance += stepsC.getDistance();
                    }
                }
                // Each hour's distance sum is divided by 1000, so 2500 shows as 2.5, the same
                // scale getCDayTotalStep applies to the total.
                randomNumbersTab[i] = distance / 1000;
            }
        }

        getCDayTotalStep();

    }

    /**
     * 日卡路里
     */
    private void getCaloriesDayDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        Query<StepsC> query = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid)).where(StepsCDao.Properties.BleMac.eq(deviceAddress)).where(StepsCDao.Properties.Date.eq(currentDate)).where(StepsCDao.Properties.Subsection.eq(true)).build();
        List<StepsC> list = query.list();

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float calories = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = list.get(j);
                    if (stepsC.getDateHour() == i) {
                        calories += stepsC.getCalories();
                    }
                }
                // The int cast drops each hour's calorie fraction before charting.
                randomNumbersTab[i] = (int) calories;
            }
        }

        getCDayTotalStep();

    }

    /**
     * C本 获取当前一个的数据
     */
    private void getCDayTotalStep() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        // Day totals for StepsC from the first Subsection false row for the date. Distance is
        // divided by 1000.0F to match the chart scale, so 3200 becomes 3.2.
        Query<StepsC> b = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid))
                .where(StepsCDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsCDao.Properties.Date.eq(currentDate))
                .where(StepsCDao.Properties.Subsection.eq(false))
                .limit(1)
                .build();
        List<StepsC> list = b.list();
        if (list != null && list.size() == 1) {
            StepsC stepsC = list.get(0);
            currentSteps = stepsC.getStep();
            currentDistancce = stepsC.getDistance() / 1000.0F;
            currentCalories = stepsC.getCalories();
        } else {
            currentSteps = 0;
            currentDistancce = 0;
            currentCalories = 0;
        }
    }

    /**
     * C本获取 周步数数据
     */
    private void getStepsWeekDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        // Week steps for StepsC. Subsection false rows for this week and year are matched by date
        // from the week's first day, keeping the last row per date.
        Query<StepsC> build = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid))
                .where(StepsCDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsCDao.Properties.DateWeek.eq(currentDateWeek))
                .where(StepsCDao.Properties.DateYear.eq(currentDateYear))
                .where(StepsCDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List<StepsC> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = list.get(j);
                    if (stepsC.getDate().equals(tempDate)) {
                        steps = stepsC.getStep();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = (int) steps;
                currentSteps += steps;
            }
        }
    }

    /**
     * C本获取 周距离数据
     */
    private void getDistanceWeekDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        // Week distance for StepsC: the last row per date, divided by 1000 both in the chart and
        // in the total, so 4000 adds 4.0.
        Query<StepsC> build = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid))
                .where(StepsCDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsCDao.Properties.DateWeek.eq(currentDateWeek))
                .where(StepsCDao.Properties.DateYear.eq(currentDateYear))
                .where(StepsCDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List<StepsC> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float distance = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = list.get(j);
                    if (stepsC.getDate().equals(tempDate)) {
                        distance = stepsC.getDistance();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = distance / 1000;
                currentDistancce += distance / 1000;
            }
        }
    }

    /**
     * C本获取 周卡路里数据
     */
    private void getCaloriesWeekDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        // Week calories for StepsC, the same date walk, used as stored.
        Query<StepsC> build = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid))
                .where(StepsCDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsCDao.Properties.DateWeek.eq(currentDateWeek))
                .where(StepsCDao.Properties.DateYear.eq(currentDateYear))
                .where(StepsCDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List<StepsC> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float calories = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = list.get(j);
                    if (stepsC.getDate().equals(tempDate)) {
                        calories = stepsC.getCalories();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = calories;
                currentCalories += calories;
            }
        }
    }

    /**
     * C本获取 月步数数据
     */
    private void getStepsMonthDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        // Month steps for StepsC: the last row per day of month, int in the chart and float in
        // currentSteps.
        Query<StepsC> b = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid))
                .where(StepsCDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsCDao.Properties.DateMonth.eq(currentDateMonth))
                .where(StepsCDao.Properties.DateYear.eq(currentDateYear))
                .where(StepsCDao.Properties.Subsection.eq(false))
                .build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = (StepsC) list.get(j);
                    if (stepsC.getDateDay() == (i + 1)) {
                        d = stepsC.getStep();
                    }
                }
                randomNumbersTab[i] = (int) d;
                currentSteps += d;
            }
        }
    }

    /**
     * C本获取 月距离数据
     */
    private void getDistanceMonthDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        // Month distance for StepsC: the last row per day of month, divided by 1000 for both the
        // slot and the total.
        Query<StepsC> b = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid))
                .where(StepsCDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsCDao.Properties.DateMonth.eq(currentDateMonth))
                .where(StepsCDao.Properties.DateYear.eq(currentDateYear))
                .where(StepsCDao.Properties.Subsection.eq(false))
                .build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = (StepsC) list.get(j);
                    if (stepsC.getDateDay() == (i + 1)) {
                        d = stepsC.getDistance();
                    }
                }
                randomNumbersTab[i] = (d / 1000);
                currentDistancce += d / 1000;
            }
        }
    }

    /**
     * C本获取 月卡路里数据
     */
    private void getCaloriesMonthDataC() {
        QueryBuilder<StepsC> queryBuilder = DBHelper.getInstance(context).getStepsCDao().queryBuilder();
        // Month calories for StepsC: the last row per day of month, used as stored.
        Query<StepsC> b = queryBuilder.where(StepsCDao.Properties.Mid.eq(mid))
                .where(StepsCDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsCDao.Properties.DateMonth.eq(currentDateMonth))
                .where(StepsCDao.Properties.DateYear.eq(currentDateYear))
                .where(StepsCDao.Properties.Subsection.eq(false))
                .build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    StepsC stepsC = (StepsC) list.get(j);
                    if (stepsC.getDateDay() == (i + 1)) {
                        d = stepsC.getCalories();
                    }
                }
                randomNumbersTab[i] = d;
                currentCalories += d;
            }
        }
    }

    /**
     * ------------------------------------时分秒手环  -----------------------------------------------
     */


    /**
     * 获取时间 日的数据
     */
    private void getTimeDayData() {
        QueryBuilder<Steps> queryBuilder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Hourly active time from the Steps table: Subsection true rows for the date are summed
        // per getDateHour.
        Query<Steps> b = queryBuilder
                .where(StepsDao.Properties.Mid.eq(mid))
                .where(StepsDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsDao.Properties.Date.eq(currentDate))
                .where(StepsDao.Properties.Subsection.eq(true))
                .build();
        List<Steps> list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps stepsC = list.get(j);
                    if (stepsC.getDateHour() == i) {
                        d += stepsC.getTime();
                    }
                }
                // The cast happens before the division, so this is integer division: a sum of 150
                // gives 2 in the chart.
                randomNumbersTab[i] = (int) d / 60;
            }
        }

        // Also sets currentActiityMinutes from the summary row, which setDayView shows for the
        // time metric.
        getDayTotalStep();

    }

    /**
     * 获取时间 周数据
     */
    private void getTimeWeekData() {
        QueryBuilder<Steps> queryBuilder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Weekly active time from the Steps table: the last Subsection false row per date, walking
        // from the week's first day.
        Query<Steps> build = queryBuilder
                .where(StepsDao.Properties.Mid.eq(mid))
                .where(StepsDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsDao.Properties.DateWeek.eq(currentDateWeek))
                .where(StepsDao.Properties.DateYear.eq(currentDateYear))
                .where(StepsDao.Properties.Subsection.eq(false))
                .build();
        String tempDate = currentDate;
        List<Steps> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps stepsC = list.get(j);
                    if (stepsC.getDate().equals(tempDate)) {
                        steps = stepsC.getTime();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                // The chart gets the integer quotient while the total adds the float quotient, so
                // 150 shows as 2 in the slot but adds 2.5 to currentActiityMinutes.
                randomNumbersTab[i] = (int) steps / 60;
                currentActiityMinutes = currentActiityMinutes + (steps / 60);
            }
        }
    }

    /**
     * 获取时间 月数据
     */
    private void getTimeMonthData() {
        QueryBuilder<Steps> queryBuilder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Monthly active time from the Steps table: the last Subsection false row per day of
        // month.
        Query<Steps> b = queryBuilder
                .where(StepsDao.Properties.Mid.eq(mid))
                .where(StepsDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsDao.Properties.DateMonth.eq(currentDateMonth))
                .where(StepsDao.Properties.DateYear.eq(currentDateYear))
                .where(StepsDao.Properties.Subsection.eq(false))
                .build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps stepsC = (Steps) list.get(j);
                    if (stepsC.getDateDay() == (i + 1)) {
                        d = stepsC.getTime();
                    }
                }
                randomNumbersTab[i] = (int) d / 60;
                // Unlike the week reader, the total here also uses integer division, so 150 adds 2
                // to currentActiityMinutes.
                currentActiityMinutes = currentActiityMinutes + ((int) d / 60);
            }
        }
    }



    /**
     * -------------------------------------- 2503时间--------------------------------------------------------
     */


    /**
     * 时间月
     */
    private void get2503TimeMonthData() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Monthly active time for type 5 from Steps2503: the last History false row per day of
        // month. Its time is used without dividing by 60, unlike the day reader.
        Query<Steps2503> b = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.DateMonth.eq(currentDateMonth))
                .where(Steps2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Steps2503Dao.Properties.History.eq(false))
                .build();

        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = (Steps2503) list.get(j);
                    if (stepsC.getDateDay() == (i + 1)) {
                        d = stepsC.getTime();
                    }
                }
                // The slot gets the time cast to int, and the total adds the uncast float.
                randomNumbersTab[i] = (int) d ;
                currentActiityMinutes = currentActiityMinutes + d;
            }
        }
    }

    /**
     * 时间周
     */
    private void get2503TimeWeekData() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Weekly active time for type 5: the last History false row per date from the week's first
        // day, used as stored.
        Query<Steps2503> build = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.DateWeek.eq(currentDateWeek))
                .where(Steps2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Steps2503Dao.Properties.History.eq(false))
                .build();
        String tempDate = currentDate;
        List<Steps2503> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = list.get(j);
                    if (stepsC.getDate().equals(tempDate)) {
                        steps = stepsC.getTime();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = (int) steps ;
                currentActiityMinutes = currentActiityMinutes + steps ;
            }
        }
    }

    /**
     * 时间日  详情
     */
    private void get2503TimeDayData() {

        Log.d(TAG, "get2503TimeDayData: 查询日时间  mid" + mid);
        Log.d(TAG, "get2503TimeDayData: 查询日时间  deviceAddress" + deviceAddress);
        Log.d(TAG, "get2503TimeDayData: 查询日时间  currentDate" + currentDate);


        // Hourly active time for type 5: History true rows for the date, summed per hour.
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(UIUtils.getContext()).get2503StepsDao().queryBuilder();
        Query<Steps2503> b = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.Date.eq(currentDate))
                .where(Steps2503Dao.Properties.History.eq(true))
                .build();

        List<Steps2503> list = b.list();


        for (Steps2503 steps : list) {
            Log.d(TAG, "get2503TimeDayData: 查询日时间   " + steps.toString());
        }


        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = list.get(j);
                    if (stepsC.getDateHour() == i) {
                        d += stepsC.getTime();
                    }
                }
                // Each hour's sum is cast and then divided by 60 in integer arithmetic, so 150
                // gives 2; the week and month Steps2503 readers do not divide.
                randomNumbersTab[i] = (int) d / 60;
            }
        }

        // Also fills the day totals, including active minutes, from the summary row.
        get2503DayTotalStep();
    }


    /**
     * 获取时间 日的总数据
     */
    private void get2503DayTotalStep() {
        QueryBuilder<Steps2503> builder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Day totals for type 5 from the first History false row for the date. Time is copied as
        // stored into currentActiityMinutes. With no row the other three totals are set to 0, and
        // minutes keep the 0 from initCurrentDataValue.
        Query<Steps2503> q = builder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.Date.eq(currentDate))
                .where(Steps2503Dao.Properties.History.eq(false))
                .limit(1)
                .build();
        List<Steps2503> list = q.list();
        if (list != null && list.size() == 1) {
            Steps2503 bleSteps = list.get(0);
            currentSteps = bleSteps.getSteps();
            currentDistancce = bleSteps.getDistance();
            currentCalories = bleSteps.getCalorie();
            currentActiityMinutes = bleSteps.getTime();

        } else {
            currentSteps = 0;
            currentDistancce = 0;
            currentCalories = 0;
        }
    }


    /**
     * 获取2503 日的数据 --步数
     */
    private void getStepsDayData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Hourly steps for type 5: History true rows for the date, summed per hour and cast to
        // int.
        Query<Steps2503> b = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.Date.eq(currentDate))
                .where(Steps2503Dao.Properties.History.eq(true))
                .build();
        List<Steps2503> list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = list.get(j);
                    if (stepsC.getDateHour() == i) {
                        d += stepsC.getSteps();
                    }
                }
                randomNumbersTab[i] = (int) d;
            }
        }

        get2503DayTotalStep();


    }


    /**
     * 获取2503 日的数据 --距离
     */
    private void getDistanceDayData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Hourly distance for type 5: History true rows summed per hour, with no scaling.
        Query<Steps2503> b = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.Date.eq(currentDate))
                .where(Steps2503Dao.Properties.History.eq(true))
                .build();
        List<Steps2503> list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = list.get(j);
                    if (stepsC.getDateHour() == i) {
                        d += stepsC.getDistance();
                    }
                }
                randomNumbersTab[i] = d;
            }
        }

        get2503DayTotalStep();


    }


    /**
     * 获取2503 日的数据 --卡路里
     */
    private void getCaloriesDayData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Hourly calories for type 5, summed per hour; the int cast drops the fraction.
        Query<Steps2503> b = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.Date.eq(currentDate))
                .where(Steps2503Dao.Properties.History.eq(true))
                .build();
        List<Steps2503> list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = list.get(j);
                    if (stepsC.getDateHour() == i) {
                        d += stepsC.getCalorie();
                    }
                }
                randomNumbersTab[i] = (int) d;
            }
        }

        get2503DayTotalStep();
    }


    /**
     * 获取2503 周的数据 --步数
     */
    private void getStepsWeekData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Week steps for type 5: the last History false row per date from the week's first day,
        // added into currentSteps.
        Query<Steps2503> build = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.DateWeek.eq(currentDateWeek))
                .where(Steps2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Steps2503Dao.Properties.History.eq(false))
                .build();
        String tempDate = currentDate;
        List<Steps2503> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = list.get(j);
                    if (stepsC.getDate().equals(tempDate)) {
                        steps = stepsC.getSteps();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = (int)steps;
                currentSteps = currentSteps + steps;
            }
        }
    }


    /**
     * 获取2503 周的数据 --距离
     */
    private void getDistanceWeekData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Week distance for type 5, the same date walk, with values used as stored.
        Query<Steps2503> build = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.DateWeek.eq(currentDateWeek))
                .where(Steps2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Steps2503Dao.Properties.History.eq(false))
                .build();
        String tempDate = currentDate;
        List<Steps2503> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float distance = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = list.get(j);
                    if (stepsC.getDate().equals(tempDate)) {
                        distance = stepsC.getDistance();

                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = distance;
                currentDistancce = currentDistancce + distance;
            }
        }
    }


    /**
     * 获取2503 周的数据 --卡路里
     */
    private void getCaloriesWeekData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Week calories for type 5, the same date walk, with each value added into
        // currentCalories.
        Query<Steps2503> build = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.DateWeek.eq(currentDateWeek))
                .where(Steps2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Steps2503Dao.Properties.History.eq(false))
                .build();
        String tempDate = currentDate;
        List<Steps2503> list = build.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float calories = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = list.get(j);
                    if (stepsC.getDate().equals(tempDate)) {
                        calories = stepsC.getCalorie();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = calories;
                currentCalories = currentCalories + calories;
            }
        }
    }


    /**
     * 获取2503 月的数据 --步数
     */
    private void getStepsMonthData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Month steps for type 5: the last History false row per day of month, int in the chart
        // and float in the total.
        Query<Steps2503> b = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.DateMonth.eq(currentDateMonth))
                .where(Steps2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Steps2503Dao.Properties.History.eq(false))
                .build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = (Steps2503) list.get(j);
                    if (stepsC.getDateDay() == (i + 1)) {
                        d = stepsC.getSteps();
                    }
                }
                randomNumbersTab[i] = (int) d;
                currentSteps += d;
            }
        }

    }

    /**
     * 获取2503 月的数据 --距离
     */
    private void getDistanceMonthData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Month distance for type 5: the last row per day of month, added as stored.
        Query<Steps2503> b = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.DateMonth.eq(currentDateMonth))
                .where(Steps2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Steps2503Dao.Properties.History.eq(false))
                .build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = (Steps2503) list.get(j);
                    if (stepsC.getDateDay() == (i + 1)) {
                        d = stepsC.getDistance();
                    }
                }
                randomNumbersTab[i] = d;
                currentDistancce = currentDistancce + d;
            }
        }

    }


    /**
     * 获取2503 月的数据 --卡路里
     */
    private void getCaloriesMonthData2503() {
        QueryBuilder<Steps2503> queryBuilder = DBHelper.getInstance(context).get2503StepsDao().queryBuilder();
        // Month calories for type 5: the last row per day of month, added into currentCalories.
        Query<Steps2503> b = queryBuilder
                .where(Steps2503Dao.Properties.Mid.eq(mid))
                .where(Steps2503Dao.Properties.BleMac.eq(deviceAddress))
                .where(Steps2503Dao.Properties.DateMonth.eq(currentDateMonth))
                .where(Steps2503Dao.Properties.DateYear.eq(currentDateYear))
                .where(Steps2503Dao.Properties.History.eq(false))
                .build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps2503 stepsC = (Steps2503) list.get(j);
                    if (stepsC.getDateDay() == (i + 1)) {
                        d = stepsC.getCalorie();
                    }
                }
                randomNumbersTab[i] = d;
                currentCalories += d;
            }
        }
    }


    /**
     * 清零当前及上期数据
     */
    private void initCurrentDataValue() {
        // Zeroes the four current and four previous totals. The chart array, numberOfPoints and
        // the date fields are left alone, so each load must build a new array as the dispatcher
        // does.
        currentSteps = 0;
        currentActiityMinutes = 0;
        currentCalories = 0;
        currentDistancce = 0;
        lastSteps = 0;
        lastActiityMinutes = 0;
        lastCalories = 0;
        lastDistancce = 0;
    }

    /**
     * 月  卡路里
     */
    private void getCaloriesMonthData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Month calories from the Steps table, used when no device branch matched and the firmware
        // version is 1.10 or above: the last Subsection false row per day of month.
        Query<Steps> b = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.DateMonth.eq(currentDateMonth)).where(StepsDao.Properties.DateYear.eq(currentDateYear)).where(StepsDao.Properties.Subsection.eq(false)).build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float f = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps bleSteps = (Steps) list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        f = bleSteps.getCalorie();
                    }
                }
                randomNumbersTab[i] = f;
                currentCalories += f;
            }
        }
    }


    /**
     * 月  距离
     */
    private void getDistanceMonthData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Month distance from the Steps table: the last row per day of month, divided by 1000 for
        // both the slot and the total.
        Query<Steps> b = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.DateMonth.eq(currentDateMonth)).where(StepsDao.Properties.DateYear.eq(currentDateYear)).where(StepsDao.Properties.Subsection.eq(false)).build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float f = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps bleSteps = (Steps) list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        f = bleSteps.getDistance();
                    }
                }
                randomNumbersTab[i] = f / 1000;
                currentDistancce += f / 1000;
            }
        }

    }

    /**
     * 月  步数
     */
    private void getStepsMonthData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Month steps from the Steps table: the last row per day of month, int in the chart and
        // float in currentSteps.
        Query<Steps> b = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.DateMonth.eq(currentDateMonth)).where(StepsDao.Properties.DateYear.eq(currentDateYear)).where(StepsDao.Properties.Subsection.eq(false)).build();
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());

        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float f = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps bleSteps = (Steps) list.get(j);
                    if (bleSteps.getDateDay() == (i + 1)) {
                        f = bleSteps.getSteps();
                    }
                }
                randomNumbersTab[i] = (int) f;
                currentSteps += f;
            }
        }
    }

    /**
     * 周  卡路里
     */
    private void getCaloriesWeekData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Week calories from the Steps table: the last Subsection false row per date, walking from
        // the week's first day.
        Query<Steps> b = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.DateWeek.eq(currentDateWeek)).where(StepsDao.Properties.DateYear.eq(currentDateYear)).where(StepsDao.Properties.Subsection.eq(false)).build();
        String tempDate = currentDate;
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float calories = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps bleSteps = (Steps) list.get(j);
                    if (bleSteps.getDate().equals(tempDate)) {
                        calories = bleSteps.getCalorie();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = calories;
                currentCalories += calories;
            }
        }
    }

    /**
     * 周  距离
     */
    private void getDistanceWeekData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Week distance from the Steps table, the same date walk, divided by 1000 for the slot and
        // the total, so 6000 adds 6.0.
        Query<Steps> b = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.DateWeek.eq(currentDateWeek)).where(StepsDao.Properties.DateYear.eq(currentDateYear)).where(StepsDao.Properties.Subsection.eq(false)).build();
        String tempDate = currentDate;
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float distance = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps bleSteps = (Steps) list.get(j);
                    if (bleSteps.getDate().equals(tempDate)) {
                        distance = bleSteps.getDistance();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = distance / 1000;
                currentDistancce += distance / 1000;
            }
        }
    }

    /**
     * 周  步数
     */
    private void getStepsWeekData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Week steps from the Steps table, the same date walk, int in the chart and float in the
        // total.
        Query<Steps> b = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.DateWeek.eq(currentDateWeek)).where(StepsDao.Properties.DateYear.eq(currentDateYear)).where(StepsDao.Properties.Subsection.eq(false)).build();
        String tempDate = currentDate;
        List list = b.list();
        Log.e(TAG, "list.size() = " + list.size());
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {
            for (int i = 0; i < numberOfPoints; i++) {
                float steps = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps bleSteps = (Steps) list.get(j);
                    if (bleSteps.getDate().equals(tempDate)) {
                        steps = bleSteps.getSteps();
                    }
                }
                tempDate = Utils.getAddDay(tempDate);
                randomNumbersTab[i] = (int) steps;
                currentSteps += steps;
            }
        }
    }

    /**
     * 日千卡
     */
    private void getCaloriesDayData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Hourly calories from the Steps table: Subsection true rows summed per hour and cast to
        // int.
        Query<Steps> q = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.Date.eq(currentDate)).where(StepsDao.Properties.Subsection.eq(true)).build();
        List list = q.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float c = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps steps = (Steps) list.get(j);
                    if (steps.getDateHour() == i) {
                        c += steps.getCalorie();
                    }
                }
                randomNumbersTab[i] = (int) c;
            }
        }

        getDayTotalStep();

    }

    /**
     * 日米
     */
    private void getDistanceDayData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Hourly distance from the Steps table: summed per hour, then divided by 1000 in float, so
        // 1250 gives 1.25.
        Query<Steps> b = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.Date.eq(currentDate)).where(StepsDao.Properties.Subsection.eq(true)).build();
        List list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps steps = (Steps) list.get(j);
                    if (steps.getDateHour() == i) {
                        d += steps.getDistance();
                    }
                }

                randomNumbersTab[i] = d / 1000;
            }
        }

        getDayTotalStep();
    }

    /**
     * 日步伐
     */
    private void getStepsDayData() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Hourly steps from the Steps table: Subsection true rows summed per hour and cast to int.
        Query<Steps> b = builder.where(StepsDao.Properties.Mid.eq(mid)).where(StepsDao.Properties.BleMac.eq(deviceAddress)).where(StepsDao.Properties.Date.eq(currentDate)).where(StepsDao.Properties.Subsection.eq(true)).build();
        List list = b.list();
        if (list == null || list.size() < 1) {
            for (int i = 0; i < numberOfPoints; i++) {
                randomNumbersTab[i] = 0;
            }
        } else {

            for (int i = 0; i < numberOfPoints; i++) {
                float d = 0;
                for (int j = 0; j < list.size(); j++) {
                    Steps steps = (Steps) list.get(j);
                    if (steps.getDateHour() == i) {
                        d += steps.getSteps();
                    }
                }

                randomNumbersTab[i] = (int) d;
            }
        }

        getDayTotalStep();
    }

    /**
     * 日当天的总数
     */
    private void getDayTotalStep() {
        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Day totals from the first Subsection false Steps row for the date. Distance is divided
        // by 1000 and time by 60; if reading or dividing the time throws, minutes are set to 0 and
        // the other totals are still filled. With no row all four totals are 0.
        Query<Steps> q = builder.where(StepsDao.Properties.Mid.eq(mid))
                .where(StepsDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsDao.Properties.Date.eq(currentDate))
                .where(StepsDao.Properties.Subsection.eq(false))
                .limit(1)
                .build();
        List list = q.list();
        if (list != null && list.size() == 1) {
            Steps bleSteps = (Steps) list.get(0);
            currentSteps = bleSteps.getSteps();
            currentDistancce = bleSteps.getDistance() / 1000;
            try {
                currentActiityMinutes = bleSteps.getTime() / 60;    //活动时间
            } catch (Exception e) {
                e.printStackTrace();
                currentActiityMinutes = 0;
            }

            currentCalories = bleSteps.getCalorie();
        } else {
            currentSteps = 0;
            currentDistancce = 0;
            currentActiityMinutes = 0;
            currentCalories = 0;
        }
    }


    @Override
    public String getCurrentDate() {
        // Returns the start of the shown period, which in week or month mode differs from the day
        // the user picked.
        return currentDate;
    }


    /**
     * 获取之前一个月的数据,并记录为上个月的数据
     */
    private void getCaloriesLastMonthData() {
        // Takes the month before currentDate and, for each of its days, keeps the last matching
        // row. Its calories, steps, distance / 1000 and, at firmware 2.01 or above, time / 60 are
        // added into the last totals. With no rows nothing is added, so the totals stay 0 and
        // setWeekView shows "+ 0".
        String previousMonthStr = DateTools.getPreviousMonthStr(currentDate);
        int year = Integer.valueOf(previousMonthStr.split("-")[0].trim());
        int month = Integer.valueOf(previousMonthStr.split("-")[1].trim());

        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Like the current-period queries, this keeps to this device's address. It always reads
        // the Steps table, whatever the device type.
        Query<Steps> build = builder.where(StepsDao.Properties.Mid.eq(mid))
                .where(StepsDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsDao.Properties.DateMonth.eq(month))
                .where(StepsDao.Properties.DateYear.eq(year))
                .where(StepsDao.Properties.Subsection.eq(false))
                .build();
        List<Steps> bleStrepsList = build.list();

        if (bleStrepsList != null && bleStrepsList.size() >= 1) {

            // The loop runs over the previous month's own length, not numberOfPoints, so a 31-day
            // month after a 30-day one is fully covered.
            for (int i = 0; i < DateTools.getMonthLastDay(year, month); i++) {
                double c = 0;
                double steps = 0;
                double distance = 0;
                double time = 0;
                for (int j = 0; j < bleStrepsList.size(); j++) {
                    Steps bleSteps = bleStrepsList.get(j);
                    // Rows for other days are skipped; for the matching day a later row replaces
                    // an earlier one.
                    if (bleSteps.getDateDay() != (i + 1)) continue;
                    c = bleSteps.getCalorie();
                    steps = bleSteps.getSteps();
                    distance = bleSteps.getDistance();

                    if (version >= 2.01f) {
                        time = bleSteps.getTime();
                    }
                }

                lastCalories += c;
                lastSteps += steps;
                // Distance is divided by 1000 in double, so 2500 adds 2.5 to lastDistancce, the
                // same scale the Steps readers use for the current total.
                lastDistancce += distance / 1000;
                if (version >= 2.01f) {
                    lastActiityMinutes += time / 60;
                }

            }

        }
    }


    /**
     * 获取之前一个星期的数据,并记录为上个星期的数据
     */
    private void getCaloriesLastWeekData() {
        // The previous week's first day is used both for the week number and year and as the first
        // date to match, and the loop walks numberOfPoints days from it.
        String previousWeekStr = DateTools.getPreviousWeekStr(currentDate);
        int year = Integer.valueOf(previousWeekStr.split("-")[0].trim());
        int weekIndex = Utils.getYearToWeek(previousWeekStr);

        QueryBuilder<Steps> builder = DBHelper.getInstance(context).getStepsDao().queryBuilder();
        // Like the current-period queries, this keeps to this device's address. It always reads
        // the Steps table, whatever the device type.
        Query<Steps> build = builder.where(StepsDao.Properties.Mid.eq(mid))
                .where(StepsDao.Properties.BleMac.eq(deviceAddress))
                .where(StepsDao.Properties.DateWeek.eq(weekIndex))
                .where(StepsDao.Properties.DateYear.eq(year))
                .where(StepsDao.Properties.Subsection.eq(false))
                .build();
        List<Steps> bleStrepsList = build.list();

        if (bleStrepsList != null && bleStrepsList.size() >= 1) {

            String tempDate = previousWeekStr;
            for (int i = 0; i < numberOfPoints; i++) {
                double c = 0;
                double steps = 0;
                double distance = 0;
                double time = 0;
                for (int j = 0; j < bleStrepsList.size(); j++) {
                    Steps bleSteps = bleStrepsList.get(j);
                    // Rows dated otherwise are skipped; for the matching date a later row replaces
                    // an earlier one.
                    if (!bleSteps.getDate().equals(tempDate)) continue;
                    c = bleSteps.getCalorie();
                    steps = bleSteps.getSteps();
                    distance = bleSteps.getDistance();

                    if (version >= 2.01f) {
                        time = bleSteps.getTime();
                    }
                }
                // The date is moved on after each slot, so the seven slots cover the seven days
                // after the previous week's start.
                tempDate = Utils.getAddDay(tempDate);

                lastCalories += c;
                lastSteps += steps;
                lastDistancce += distance / 1000;
                if (version >= 2.01f) {
                    // Time is converted from the stored value by dividing by 60 in double, so 150
                    // adds 2.5; below firmware 2.01 lastActiityMinutes stays 0 and the active-time
                    // change shows "+ 0".
                    lastActiityMinutes += time / 60;
                }
            }

        }
    }


}
