/*
 * A Fragment that shows heart-rate reports for a day, week or month as the passive view of a
 * presenter it reaches through mPresenter. onCreateView binds the widgets, makes a presenter if
 * none was injected, then calls createStart; onResume calls resumeStart, and the arrow taps and
 * the calendar result also route date changes to the presenter. The presenter answers through the
 * show* callbacks: date labels, a switch between the line chart (day) and the column chart (week,
 * month), the max/min/average texts, and the chart data itself. All three chart builders share one
 * axis layout driven by the valueRange array, whose first and last entries become the viewport's
 * bottom and top.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.HeartRateChartDay;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class HRDetailsFragment extends Fragment implements HRDerailsContract.View, View.OnClickListener {

    private static final String TAG = "HRDetailsFragment";

    private ImageView imgDatePrevious;
    private ImageView imgDateNext;
    private ImageView imgDateCalendar;
    private TextView tvDateToday;
    private TextView tvDateWeek;
    private TextView tvDateDay;
    private TextView tvDateMonth;
    private TextView tvDateYear;

    private LineChartView chartLineHrReport;
    private ColumnChartView chartColumnHrReport;
    /**
     * Replaced with a new object on every showDayHRChartData call; chartColumnData below is
     * likewise rebuilt by each week or month call rather than updated in place.
     */
    private LineChartData chartLineData;
    private ColumnChartData chartColumnData;

    private TextView tvMaximum;
    private TextView tvMinimum;
    private TextView tvAverage;

    private TextView tvMaxStr;
    private TextView tvMiniStr;

    /**
     * Set either through setPresenter before the view is created or lazily in onCreateView;
     * onResume, onClick, onActivityResult and showWeekHRChartData all dereference it, so it must
     * exist by the time any of them runs.
     */
    private HRDerailsContract.Presenter mPresenter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;

    public HRDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HRDetailsFragment.
     */
    public static HRDetailsFragment newInstance(String param1, String param2) {
        HRDetailsFragment fragment = new HRDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hrdetails, container, false);
        // Views must be bound before createStart, because the presenter's callbacks write straight
        // into these fields.
        initView(view);
        // A presenter injected earlier through setPresenter is kept; otherwise a new one is built
        // around this view.
        if (mPresenter == null) {
            mPresenter = new HRDetailsPresenter(this);
        }
        mPresenter.createStart();
        return view;
    }

    private void initView(View view) {
        // The date-switch widget ids come from a different package's R class than the report
        // widgets bound further down.
        tvDateToday = view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_today);
        tvDateWeek = view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_week);
        tvDateDay = view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_day);
        tvDateMonth = view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_month);
        tvDateYear = view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_year);

        imgDateNext = view.findViewById(com.thinkrace.oplay_watch.R.id.img_date_next);
        imgDatePrevious = view.findViewById(com.thinkrace.oplay_watch.R.id.img_date_previous);
        imgDateCalendar = view.findViewById(com.thinkrace.oplay_watch.R.id.img_date_calendar);

        imgDateNext.setOnClickListener(this);
        imgDatePrevious.setOnClickListener(this);
        // The calendar icon is hidden and gets no click listener, so onClick only has to handle
        // the two arrow images.
        imgDateCalendar.setVisibility(View.GONE);


        tvMaxStr = view.findViewById(R.id.tv_hr_report_max_str);
        tvMiniStr = view.findViewById(R.id.tv_hr_report_mini_str);
        tvMaximum = view.findViewById(R.id.tv_hr_report_max);
        tvMinimum = view.findViewById(R.id.tv_hr_report_min);
        tvAverage = view.findViewById(R.id.tv_hr_report_average);
        chartLineHrReport = view.findViewById(R.id.chart_hr_report_line);
        chartColumnHrReport = view.findViewById(R.id.chart_hr_report_column);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onCreateView having already assigned mPresenter, which the Fragment lifecycle
        // guarantees by the time onResume runs.
        mPresenter.resumeStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1002 that carry an Intent are handled; the day, month and
        // year are read from the nested "calendar_result" bundle.
        if (requestCode == 1002 && data != null) {
            Bundle bundle = data.getBundleExtra("calendar_result");
            int year = bundle.getInt("calendar_year");
            int month = bundle.getInt("calendar_month");
            int day = bundle.getInt("calendar_day");
            // Builds a year-month-day string with no zero padding, so month 3 and day 7 end in
            // "-3-7", then rebuilds the whole report through createStart for that date.
            mPresenter.setCurrentDate(year + "-" + month + "-" + day);
            mPresenter.createStart();
        }
    }

    @Override
    public void onClick(View v) {
            // Clicks from any other view match no case and are ignored.
            switch (v.getId()) {
                case com.thinkrace.oplay_watch.R.id.img_date_next:
                    mPresenter.setDateNext();
                    break;
                case com.thinkrace.oplay_watch.R.id.img_date_previous:
                    mPresenter.setDatePrevious();
                    break;
        }
    }

    @Override
    public void setPresenter(HRDerailsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showTvDateToday(String today) {
        tvDateToday.setText(today);
    }

    @Override
    public void showTvDateWeek(String week) {
        // A null or empty week text hides the label entirely instead of showing a blank;
        // showTvDateDay follows the same rule.
        if (UtilTools.isNullOrEmpty(week)){
            tvDateWeek.setVisibility(View.GONE);
        }else{
            tvDateWeek.setVisibility(View.VISIBLE);
            tvDateWeek.setText(week);
        }
    }

    @Override
    public void showTvDateDay(String day) {
        if (UtilTools.isNullOrEmpty(day)){
            tvDateDay.setVisibility(View.GONE);
        }else{
            tvDateDay.setVisibility(View.VISIBLE);
            tvDateDay.setText(day);
        }
    }

    @Override
    public void showTvDateMonth(String month) {
        tvDateMonth.setText(month);
    }

    @Override
    public void showTvDateYear(String year) {
        tvDateYear.setText(year);
    }

    @Override
    public void setCalendarVisibility(int visibility) {
    }

    /**
     * The day report uses the line chart and the generic maximum/minimum captions; the week and
     * month views below swap in the column chart and their own period captions.
     */
    @Override
    public void showDayView() {
        chartColumnHrReport.setVisibility(View.GONE);
        chartLineHrReport.setVisibility(View.VISIBLE);
        tvMaxStr.setText(UIUtils.getString(R.string.sport_report_maximum));
        tvMiniStr.setText(UIUtils.getString(R.string.sport_report_minimum));
    }

    @Override
    public void showWeekView() {
        chartColumnHrReport.setVisibility(View.VISIBLE);
        chartLineHrReport.setVisibility(View.GONE);
        tvMaxStr.setText(UIUtils.getString(R.string.sleep_report_max_week));
        tvMiniStr.setText(UIUtils.getString(R.string.sleep_report_min_week));
    }


    @Override
    public void showMonthView() {
        chartColumnHrReport.setVisibility(View.VISIBLE);
        chartLineHrReport.setVisibility(View.GONE);
        tvMaxStr.setText(UIUtils.getString(R.string.sleep_report_max_mon));
        tvMiniStr.setText(UIUtils.getString(R.string.sleep_report_min_mon));
    }

    @Override
    public void showTvMaximum(SpannableString max) {
        tvMaximum.setText(max);
    }

    @Override
    public void showTvMinimum(SpannableString min) {
        tvMinimum.setText(min);
    }

    @Override
    public void showTvAverage(SpannableString average) {
        tvAverage.setText(average);
    }

    @Override
    public void showDayHRChartData(int length, ArrayList<HeartRateChartDay> lineChartList, int[] valueRange) {
        // Builds a single filled cubic line from the day's samples, where x is getTime() and y is
        // the heart rate, plus four axes, and fits the viewport to x 0..length and y
        // valueRange[0]..valueRange[last].
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();

        // A null or empty list still produces a line, just with no points, so the axes and
        // viewport are drawn anyway.
        if (lineChartList != null && !lineChartList.isEmpty()) {
            int size = lineChartList.size();
            for (int i=0;i<size;i++){
                HeartRateChartDay chartDay = lineChartList.get(i);
                int min = chartDay.getTime();
                // Samples whose time lies beyond length are dropped, so no point falls outside the
                // right edge of the viewport.
                if (min <= length){
                    float hr = chartDay.getHr();
                    values.add(new PointValue(min, hr));
                }
            }
        }

        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_hr_color));
        line.setCubic(true);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(true);
        line.setShape(ValueShape.CIRCLE);
        // Value labels stay hidden until a point is selected, which works with
        // setValueSelectionEnabled on the chart further down.
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(1);
        lines.add(line);

        chartLineData = new LineChartData(lines);
        Axis axisXBottom = new Axis().setTextSize(10);
        // Hour
        List<AxisValue> mAxisValuesHour = new ArrayList<>();
        // The bottom axis gets a tick every 360 x units, labelled x/60 as whole hours; with length
        // 1440 that gives ticks at 0, 360, 720, 1080 and 1440 labelled 0:00, 6:00, 12:00, 18:00
        // and 24:00.
        for (int i=0;i<=length;i+=360){
            if (i % 360 == 0){
                AxisValue axisValueHour = new AxisValue(i);
                axisValueHour.setLabel((int)Arith.div(i,60.0)+":00");
                mAxisValuesHour.add(axisValueHour);
            }
        }
        Axis axisYLeft = new Axis().setHasLines(true).setTextSize(10);
        axisYLeft.setHasSeparationLine(false);
        List<AxisValue> lineYLeftAxisValues = new ArrayList<>();
        // The left axis places one grid line at each valueRange entry but leaves the first two
        // unlabelled; for example {40, 60, 100, 140} draws lines at all four and shows only "100"
        // and "140".
        for(int i = 0; i < valueRange.length; i++){
            AxisValue value = new AxisValue(valueRange[i]);
            value.setLabel(i<2? "": valueRange[i] + "");
            lineYLeftAxisValues.add(value);
        }

        // The top axis carries no grid line, only one label, the hr_report_dangerous string in the
        // zone-5 colour.
        Axis axisXTop = new Axis().setHasLines(false);
        axisXTop.setTextSize(14);
        axisXTop.setTextColor(UIUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> lineXTopAxisValues = new ArrayList<>();
        double lengthD = length;
        // The label sits at 80% of the x length, truncated to int, for example 1152 when length is
        // 1440.
        AxisValue axisValue = new AxisValue((int)(lengthD * 0.8));
        axisValue.setLabel(UIUtils.getString(R.string.hr_report_dangerous));
        lineXTopAxisValues.add(axisValue);

        // The right axis has one unlabelled value at the top of valueRange; with its lines on and
        // coloured in zone-5, it draws a coloured horizontal line along the chart's upper edge.
        Axis axisYRight = new Axis().setTextSize(10);
        axisYRight.setHasLines(true);
        axisYRight.setHasSeparationLine(false);
        axisYRight.setLineColor(UIUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> lineYRightAxisValues = new ArrayList<>();
        // Indexing the last element means valueRange must hold at least one entry, and the
        // left-axis labels above expect three or more to show any numbers.
        AxisValue value = new AxisValue(valueRange[valueRange.length-1]);
        value.setLabel("");
        lineYRightAxisValues.add(value);

        axisYLeft.setValues(lineYLeftAxisValues);
        axisXBottom.setValues(mAxisValuesHour);
        axisYRight.setValues(lineYRightAxisValues);
        axisXTop.setValues(lineXTopAxisValues);
        axisXBottom.setName(" ");
        axisYLeft.setName(" ");
        chartLineData.setAxisXBottom(axisXBottom);
        chartLineData.setAxisYRight(axisYRight);
        chartLineData.setAxisYLeft(axisYLeft);
        chartLineData.setAxisXTop(axisXTop);
        // With a base value of negative infinity, the filled area under the curve reaches down to
        // the bottom of the viewport rather than stopping at zero.
        chartLineData.setBaseValue(Float.NEGATIVE_INFINITY);
        chartLineHrReport.setZoomEnabled(true);
        chartLineHrReport.setValueSelectionEnabled(true);
        chartLineHrReport.setLineChartData(chartLineData);
        // The viewport is reset after the data is set, so the chart does not keep bounds computed
        // from the data points alone.
        resetViewportLine(length, valueRange[0], valueRange[valueRange.length-1]);
    }

    /**
     * 展示周数据
     * @param length
     * @param yAxisValues
     * @param valueRange
     */
    @Override
    public void showWeekHRChartData(int length, float[] yAxisValues, int[] valueRange) {
        // One single-subcolumn bar per day for the first length entries of yAxisValues, so that
        // array must hold at least length values; the axis set mirrors the day chart except for
        // the bottom labels.
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;

        for (int i = 0; i < length; ++i) {
            values = new ArrayList<SubcolumnValue>();
            int color = UIUtils.getColor(R.color.progress_hr_color);
            SubcolumnValue subcolumnValue = new SubcolumnValue(yAxisValues[i], color);
            // Each bar's target equals its value, and labels appear only when the column is
            // selected.
            subcolumnValue.setTarget(yAxisValues[i]);
            values.add(subcolumnValue);
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        chartColumnData = new ColumnChartData(columns);
        // The left, top and right axes are built exactly as in showDayHRChartData, though here the
        // top label and right line use the heart-rate colour instead of zone-5.
        Axis axisYLeft = new Axis().setHasLines(true).setTextSize(10);
        axisYLeft.setHasSeparationLine(false);
        List<AxisValue> lineYLeftAxisValues = new ArrayList<>();
        for(int i = 0; i < valueRange.length; i++){
            AxisValue value = new AxisValue(valueRange[i]);
            value.setLabel(i<2? "": valueRange[i] + "");
            lineYLeftAxisValues.add(value);
        }

        Axis axisXTop = new Axis().setHasLines(false);
        axisXTop.setTextSize(14);
        axisXTop.setTextColor(UIUtils.getColor(R.color.progress_hr_color));
        List<AxisValue> lineXTopAxisValues = new ArrayList<>();
        double lengthD = length;
        AxisValue axisValue = new AxisValue((int)(lengthD * 0.8));
        axisValue.setLabel(UIUtils.getString(R.string.hr_report_dangerous));
        lineXTopAxisValues.add(axisValue);

        Axis axisYRight = new Axis().setTextSize(10);
        axisYRight.setHasLines(true);
        axisYRight.setHasSeparationLine(false);
        axisYRight.setLineColor(UIUtils.getColor(R.color.progress_hr_color));
        List<AxisValue> lineYRightAxisValues = new ArrayList<>();
        AxisValue value = new AxisValue(valueRange[valueRange.length-1]);
        value.setLabel("");
        lineYRightAxisValues.add(value);

        // Bottom labels are "day/month" strings, one per column, derived from the presenter's
        // current date and the end of its week.
        Axis axisXBottom = new Axis().setTextSize(10);
        List<AxisValue> mAxisValuesWeek = new ArrayList<>();

        // Day labels of the week; the week may run into the next month
        String currentDate = mPresenter.getCurrentDate();
        String weekEndStr = DateTools.getWeekEndStr(currentDate);

        // Both dates are taken to be hyphen-separated as year-month-day; index 2 is the day and
        // index 1 the month.
        int currentWeekEndDay = Integer.valueOf(weekEndStr.split("-")[2]);
        int currentWeekEndMonth = Integer.valueOf(weekEndStr.split("-")[1]);
        int currentDateMonth = Integer.valueOf(currentDate.split("-")[1]);
        int firstDay = 1;
        for (int i=0; i < length;i++){
            AxisValue axisValueWeek = new AxisValue(i);
            String weekDays = null;
            // When the week-end day is 7 or less, the week crosses into the end month. With an end
            // day of 3 and length 7, columns 0 to 3 count up from the current date's day in the
            // current month, and columns 4 to 6 are labelled 1, 2 and 3 in the end month.
            if (currentWeekEndDay - 7 <= 0){ // week ends within the first days of the next month
                if (i >= 7 - currentWeekEndDay){
                    weekDays = (firstDay) +"/"+ currentWeekEndMonth;
                    firstDay ++;
                }else{
                    // Otherwise the label is just the current date's day plus the column index, in
                    // the current date's month.
                    weekDays = (Integer.valueOf(currentDate.split("-")[2]) + i) +"/"+ currentDateMonth;
                }
            }else{
                weekDays = (Integer.valueOf(currentDate.split("-")[2]) + i) +"/"+ currentDateMonth;
            }
            axisValueWeek.setLabel(weekDays);
            mAxisValuesWeek.add(axisValueWeek);
        }
        axisYLeft.setValues(lineYLeftAxisValues);
        axisXBottom.setValues(mAxisValuesWeek);
        axisYRight.setValues(lineYRightAxisValues);
        axisXTop.setValues(lineXTopAxisValues);
        axisXBottom.setName(" ");
        axisYLeft.setName(" ");
        chartColumnData.setAxisXBottom(axisXBottom);
        chartColumnData.setAxisYRight(axisYRight);
        chartColumnData.setAxisYLeft(axisYLeft);
        chartColumnData.setAxisXTop(axisXTop);
        // Column charts disable zoom but allow touch selection, so a tapped bar shows its label.
        chartColumnHrReport.setZoomEnabled(false);
        chartColumnHrReport.setValueTouchEnabled(true);
        chartColumnHrReport.setValueSelectionEnabled(true);
        chartColumnHrReport.setColumnChartData(chartColumnData);
        resetViewportColumn(length, valueRange[0], valueRange[valueRange.length-1]);
    }

    @Override
    public void showMonthHRChartData(int length, float[] yAxisValues, int[] valueRange) {
        // Draws one bar per day of the month from the first length entries of yAxisValues, with
        // the same left, top and right axes as the day chart, zone-5 colours included.
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        float hrMaxValue = 0;
        for (int i = 0; i < length; ++i) {
            if (hrMaxValue < (int)yAxisValues[i]){
                hrMaxValue = (int)yAxisValues[i];
            }
            values = new ArrayList<SubcolumnValue>();
            int color = UIUtils.getColor(R.color.progress_hr_color);
            SubcolumnValue subcolumnValue = new SubcolumnValue(yAxisValues[i], color);
            subcolumnValue.setTarget(yAxisValues[i]);
            values.add(subcolumnValue);
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        chartColumnData = new ColumnChartData(columns);
        Axis axisYLeft = new Axis().setHasLines(true).setTextSize(10);
        axisYLeft.setHasSeparationLine(false);
        List<AxisValue> lineYLeftAxisValues = new ArrayList<>();
        for(int i = 0; i < valueRange.length; i++){
            AxisValue value = new AxisValue(valueRange[i]);
            value.setLabel(i<2? "": valueRange[i] + "");
            lineYLeftAxisValues.add(value);
        }
        Axis axisXTop = new Axis().setHasLines(false);
        axisXTop.setTextSize(14);
        axisXTop.setTextColor(UIUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> lineXTopAxisValues = new ArrayList<>();
        // danger label placed at 80% of the x range
        double lengthD = length;
        AxisValue axisValue = new AxisValue((int)(lengthD * 0.8));
        axisValue.setLabel(UIUtils.getString(R.string.hr_report_dangerous));
        lineXTopAxisValues.add(axisValue);
        Axis axisYRight = new Axis().setTextSize(10);
        axisYRight.setHasLines(true);
        axisYRight.setHasSeparationLine(false);
        axisYRight.setLineColor(UIUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> lineYRightAxisValues = new ArrayList<>();
        AxisValue value = new AxisValue(valueRange[valueRange.length-1]);
        value.setLabel("");
        lineYRightAxisValues.add(value);
        Axis axisXBottom = new Axis().setTextSize(10);
        List<AxisValue> mAxisValuesMonth = new ArrayList<>();
        // Bottom labels are simply 1-based day numbers, so column 0 reads "1" and column length-1
        // reads the last day.
        for (int i=0; i < length;i++){
            AxisValue axisValueWeek = new AxisValue(i);
            axisValueWeek.setLabel((i+1)+"");
            mAxisValuesMonth.add(axisValueWeek);
        }
        axisYLeft.setValues(lineYLeftAxisValues);
        axisXBottom.setValues(mAxisValuesMonth);
        axisYRight.setValues(lineYRightAxisValues);
        axisXTop.setValues(lineXTopAxisValues);
        axisXBottom.setName(" ");
        axisYLeft.setName(" ");
        chartColumnData.setAxisXBottom(axisXBottom);
        chartColumnData.setAxisYRight(axisYRight);
        chartColumnData.setAxisYLeft(axisYLeft);
        chartColumnData.setAxisXTop(axisXTop);
        chartColumnHrReport.setZoomEnabled(false);
        chartColumnHrReport.setValueTouchEnabled(true);
        chartColumnHrReport.setValueSelectionEnabled(true);
        chartColumnHrReport.setColumnChartData(chartColumnData);
        resetViewportColumn(length, valueRange[0], valueRange[valueRange.length-1]);
    }

    /**
     * Sets both the maximum and the current viewport to the same box, so zooming on the day chart
     * can never pan beyond 0..length horizontally or valueRange's ends vertically.
     */
    private void resetViewportLine(int length, int minValue, int maxValue) {
        // Reset viewport height range to (minValue, maxValue)
        final Viewport v = new Viewport(chartLineHrReport.getMaximumViewport());
        v.bottom = minValue;
        v.top = maxValue;
        // A small negative left edge keeps points at x 0 from being clipped at the axis.
        v.left = -0.2f;
        v.right = length;
        chartLineHrReport.setMaximumViewport(v);
        chartLineHrReport.setCurrentViewport(v);
    }

    /**
     * Same as resetViewportLine but sized for columns centred on integer x positions 0..length-1.
     */
    private void resetViewportColumn(int length, int minValue, int maxValue) {
        // Reset viewport height range to (minValue, maxValue)
        final Viewport v = new Viewport(chartColumnHrReport.getMaximumViewport());
        v.bottom = minValue;
        v.top = maxValue;
        // Half a column of margin on the left, and length-0.8 on the right; with 7 columns the
        // view runs from -0.5 to 6.2.
        v.left = -0.5f;
        v.right = length-0.8f;
        chartColumnHrReport.setMaximumViewport(v);
        chartColumnHrReport.setCurrentViewport(v);
    }

}
