/*
 * Shows one day's, week's or month's sleep. The presenter decides what to load and calls back the
 * show, hide and viewport methods. The tabs and the previous, next and calendar controls only
 * change the presenter's date or date type, after which the presenter pushes texts and chart data.
 * The day view fills a pie chart. Week and month share one column chart through showColumns, which
 * uses optional start times stored by showWeekAndMonthSleepData and sets the axis height that
 * resetViewport later reads back.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.view.LinChart.SleepLineChartData;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Sleep details with day, week and month tabs (presenter date types 0, 1, 2). The day shows the
 * night as a pie over 24 hours; week and month show hours per day as columns. Opened with the
 * "date" extra ("yyyy-MM-dd", today when absent).
 */
public class SleepDetailsActivity extends BaseActivity implements SleepDetailsContract.View, View.OnClickListener {

    private static final int REQUEST_CALENDAR = 1000;

    private SleepDetailsContract.Presenter mPresenter;
    /**
     * Index 0 is day, 1 week and 2 month; these match both the tab backgrounds in selectTab and
     * the presenter's date types.
     */
    private Button[] tabs;
    private TextView tvDateToday, tvDateWeek, tvDateDay, tvDateMonth, tvDateYear;
    private ImageView imgDateCalendar;
    private View llDayView, llWeekView, llSleepTime;
    private TextView tvDayTime, tvDayProgress, tvBedTime, tvWakeUpTime, tvLight, tvDeep, tvAwake, tvGoal;
    private TextView tvWeekTotal, tvWeekAverage;
    private PieChartView chartDay;
    private ColumnChartView chartWeek;
    /**
     * Set by showColumns and read by resetViewport, so a viewport reset uses the height of the
     * chart drawn last.
     */
    private float viewportTop;
    /** Start times ("yyyy-MM-dd HH:mm:ss") for the columns about to be drawn, or null. */
    private String[] columnStartTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_details);
        // Views are bound before the presenter exists, since createStart calls back into the show
        // methods that use them.
        initView();
        new SleepDetailsPresenter(this);
        // The date is set before createStart so the first load uses it; a missing extra gives
        // null, which the presenter treats as today.
        mPresenter.setCurrentDate(getIntent().getStringExtra("date"));
        mPresenter.createStart();
        // Marks the day tab; unlike a tab click, this does not call setDateType.
        selectTab(0);
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_data_details);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tabs = new Button[]{findViewById(R.id.bt_toolbar_data_details_day),
                findViewById(R.id.bt_toolbar_data_details_week),
                findViewById(R.id.bt_toolbar_data_details_month)};
        for (Button tab : tabs) {
            tab.setOnClickListener(this);
        }
        tvDateToday = findViewById(R.id.tv_date_switch_today);
        tvDateWeek = findViewById(R.id.tv_date_switch_week);
        tvDateDay = findViewById(R.id.tv_date_switch_day);
        tvDateMonth = findViewById(R.id.tv_date_switch_month);
        tvDateYear = findViewById(R.id.tv_date_switch_year);
        imgDateCalendar = findViewById(R.id.img_date_calendar);
        findViewById(R.id.img_date_previous).setOnClickListener(this);
        findViewById(R.id.img_date_next).setOnClickListener(this);
        imgDateCalendar.setOnClickListener(this);

        llDayView = findViewById(R.id.ll_sleep_details_day_view);
        llWeekView = findViewById(R.id.ll_sleep_details_week_view);
        llSleepTime = findViewById(R.id.ll_sleep_details_sleep_time);
        chartDay = findViewById(R.id.chart_sleep_details_day);
        chartWeek = findViewById(R.id.chart_sleep_details_week);
        tvDayTime = findViewById(R.id.tv_sleep_details_day_time);
        tvDayProgress = findViewById(R.id.tv_sleep_details_day_progress);
        tvBedTime = findViewById(R.id.tv_sleep_details_bed_time);
        tvWakeUpTime = findViewById(R.id.tv_sleep_details_wake_time);
        tvLight = findViewById(R.id.tv_sleep_details_light);
        tvDeep = findViewById(R.id.tv_sleep_details_deep);
        tvAwake = findViewById(R.id.tv_sleep_details_awake);
        tvGoal = findViewById(R.id.tv_sleep_details_goal);
        tvWeekTotal = findViewById(R.id.tv_sleep_details_week_total);
        tvWeekAverage = findViewById(R.id.tv_sleep_details_week_average);
        chartWeek.setZoomEnabled(false);
        chartWeek.setValueSelectionEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.resumeStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_toolbar_data_details_day:
                // Each tab repaints the tab row, then passes its own index to the presenter as the
                // date type.
                selectTab(0);
                mPresenter.setDateType(0);
                break;
            case R.id.bt_toolbar_data_details_week:
                selectTab(1);
                mPresenter.setDateType(1);
                break;
            case R.id.bt_toolbar_data_details_month:
                selectTab(2);
                mPresenter.setDateType(2);
                break;
            case R.id.img_date_previous:
                // The step size is not chosen here; the presenter gets only the direction.
                mPresenter.setDatePrevious();
                break;
            case R.id.img_date_next:
                mPresenter.setDateNext();
                break;
            case R.id.img_date_calendar:
                // The calendar's answer arrives in onActivityResult under REQUEST_CALENDAR.
                startActivityForResult(new Intent(this, CalendarActivity.class), REQUEST_CALENDAR);
                break;
        }
    }

    private void selectTab(int index) {
        int[] selected = {R.mipmap.tab_left_select, R.mipmap.tab_center_select, R.mipmap.tab_right_select};
        int[] unselected = {R.mipmap.tab_left_default, R.mipmap.tab_center_default, R.mipmap.tab_right_default};
        for (int i = 0; i < tabs.length; i++) {
            // The tabs use left, center and right images, so both arrays run parallel to tabs, and
            // only the chosen index gets its selected image.
            tabs[i].setBackgroundResource(i == index ? selected[i] : unselected[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CALENDAR && data != null) {
            Bundle bundle = data.getBundleExtra(CalendarActivity.RESULT_CALENDAR);
            // The date is rebuilt from the calendar's year, month and day ints without zero
            // padding, so month 3 and day 5 end the string in "-3-5". createStart then reloads
            // from that date.
            mPresenter.setCurrentDate(bundle.getInt(CalendarActivity.RESULT_CALENDAR_YEAR) + "-"
                    + bundle.getInt(CalendarActivity.RESULT_CALENDAR_MONTH) + "-"
                    + bundle.getInt(CalendarActivity.RESULT_CALENDAR_DAY));
            mPresenter.createStart();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(SleepDetailsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTvDateToday(String date) {
        tvDateToday.setText(date);
    }

    @Override
    public void showTvDateWeek(String date) {
        showOrHide(tvDateWeek, date);
    }

    @Override
    public void showTvDateDay(String date) {
        showOrHide(tvDateDay, date);
    }

    @Override
    public void showTvDateMonth(String date) {
        tvDateMonth.setText(date);
    }

    @Override
    public void showTvDateYear(String date) {
        tvDateYear.setText(date);
    }

    private static void showOrHide(TextView tv, String text) {
        // Null or empty text sets the label to GONE so it takes no space in the date row; the text
        // is still set either way.
        tv.setVisibility(UtilTools.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
        tv.setText(text);
    }

    @Override
    public void setCalendarVisibility(int visibility) {
        imgDateCalendar.setVisibility(visibility);
    }

    @Override
    public void hideSleepTimeView(int visibility) {
        llSleepTime.setVisibility(visibility);
    }

    @Override
    public void showTvSleepGoal(String goalHours) {
        // Joins the goal label, a space, the hours, a space and the hour unit; goalHours "8" puts
        // " 8 " between the two strings.
        tvGoal.setText(UIUtils.getString(R.string.str_main_goal) + " " + goalHours + " " + UIUtils.getString(R.string.str_main_hour));
    }

    @Override
    public void showDaySleepChartData(int startPosition, ArrayList<SleepChart> sleepCharts) {
        // Each SleepChart becomes one slice, sized by its minutes and coloured by its state's
        // colour resource. The pie gives each slice its share of the total, in list order.
        List<SliceValue> slices = new ArrayList<>();
        for (SleepChart sleepChart : sleepCharts) {
            slices.add(new SliceValue(sleepChart.getSleepTimes(), UIUtils.getColor(sleepChart.getSleepStateColor())));
        }
        PieChartData data = new PieChartData(slices);
        data.setHasCenterCircle(true);
        chartDay.setPieChartData(data);
        // Rotates the pie by startPosition degrees without animation, so the first slice begins at
        // the angle the presenter chose.
        chartDay.setChartRotation(startPosition, false);
    }

    @Override
    public void showWeekAndMonthSleepData(List<SleepLineChartData> chartDataList, int type) {
        // Only the start times are kept. They label the next showColumns call, which clears them,
        // so this call must come before the week or month data it belongs to. type is not read.
        columnStartTimes = new String[chartDataList.size()];
        for (int i = 0; i < chartDataList.size(); i++) {
            columnStartTimes[i] = chartDataList.get(i).getStartTime();
        }
    }

    @Override
    public void showWeekSleepChartData(int numberOfPoints, float[] values) {
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        String[] labels = new String[numberOfPoints];
        // With 7 points, i from 0 to 6 picks entries 1 to 7, Sunday to Saturday; an eighth point
        // would wrap back to Sunday.
        for (int i = 0; i < numberOfPoints; i++) {
            // The week runs Sunday to Saturday; getShortWeekdays() is indexed from 1 = Sunday.
            labels[i] = weekdays[i % 7 + 1];
        }
        showColumns(values, labels);
    }

    @Override
    public void showMonthSleepChartData(int numberOfPoints, float[] values) {
        String[] labels = new String[numberOfPoints];
        for (int i = 0; i < numberOfPoints; i++) {
            // Day labels start at 1, so point 0 is the first day of the month.
            labels[i] = String.valueOf(i + 1);
        }
        showColumns(values, labels);
    }

    /**
     * One column per day in hours. When the presenter sent start times for these days, selecting a
     * column shows that day's bed time.
     */
    private void showColumns(float[] values, String[] labels) {
        List<Column> columns = new ArrayList<>();
        List<AxisValue> xValues = new ArrayList<>();
        float max = 0;
        for (int i = 0; i < values.length; i++) {
            max = Math.max(max, values[i]);
            SubcolumnValue value = new SubcolumnValue(values[i], UIUtils.getColor(R.color.progress_sleep_color));
            // A start time is used only when the stored array matches the column count and has an
            // entry for this day. Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are the HH:mm part,
            // for example "23:40".
            if (columnStartTimes != null && columnStartTimes.length == values.length && columnStartTimes[i] != null) {
                value.setLabel(columnStartTimes[i].substring(11, 16));
            }
            List<SubcolumnValue> subcolumns = new ArrayList<>();
            subcolumns.add(value);
            Column column = new Column(subcolumns);
            // The bed time shows only on the column the user selects, which relies on the value
            // selection enabled in initView.
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
            xValues.add(new AxisValue(i).setLabel(labels[i]));
        }
        // Cleared so that start times for one period never label a later chart.
        columnStartTimes = null;
        List<AxisValue> yValues = new ArrayList<>();
        // The axis always reaches at least 12 hours. A longest day of 13.2 hours gives ceil 14,
        // labels 0, 2 … 14 and a viewport top of 14.5. A longest day of 13.0 gives a top of 13 but
        // labels only up to 12.
        int top = Math.max(12, (int) Math.ceil(max));
        for (int h = 0; h <= top; h += 2) {
            yValues.add(new AxisValue(h).setLabel(h + UIUtils.getString(R.string.str_main_hour)));
        }
        viewportTop = top + 0.5f;
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(xValues).setTextSize(10));
        data.setAxisYLeft(new Axis(yValues).setHasLines(true).setTextSize(10));
        chartWeek.setColumnChartData(data);
    }

    @Override
    public void resetViewport(int numberOfPoints) {
        // Must follow showColumns, whose viewportTop it uses. With 7 points the x range is -0.7 to
        // 6.5, leaving room around the columns at 0 to 6. Setting both the maximum and the current
        // viewport shows the whole range.
        Viewport v = new Viewport(chartWeek.getMaximumViewport());
        v.bottom = 0;
        v.top = viewportTop;
        v.left = -0.7f;
        v.right = numberOfPoints - 0.5f;
        chartWeek.setMaximumViewport(v);
        chartWeek.setCurrentViewport(v);
    }

    @Override
    public void showDayView() {
        // Only one of the day pie and the week/month column view is visible at a time.
        llDayView.setVisibility(View.VISIBLE);
        llWeekView.setVisibility(View.GONE);
    }

    @Override
    public void showWeekView() {
        llDayView.setVisibility(View.GONE);
        llWeekView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTvBedTime(String bedTime) {
        tvBedTime.setText(bedTime);
    }

    @Override
    public void showTvWakeUpTime(String wakeUpTime) {
        tvWakeUpTime.setText(wakeUpTime);
    }

    @Override
    public void showTvLight(String lightTimes) {
        tvLight.setText(lightTimes);
    }

    @Override
    public void showTvDeep(String deepTimes) {
        tvDeep.setText(deepTimes);
    }

    @Override
    public void showTvTotal(String awakeTimes) {
        tvAwake.setText(awakeTimes);
    }

    @Override
    public void showTvDayTime(SpannableString totalTime) {
        tvDayTime.setText(totalTime);
    }

    @Override
    public void showTvDayProgress(SpannableString progress) {
        tvDayProgress.setText(progress);
    }

    @Override
    public void showTvWeekTotal(SpannableString total) {
        tvWeekTotal.setText(total);
    }

    @Override
    public void showTvWeekAverage(SpannableString average) {
        tvWeekAverage.setText(average);
    }
}
