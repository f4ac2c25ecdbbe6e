/*
 * Shows a details screen of activity figures as the view half of a presenter contract: a daily
 * goal value, either a day panel or a week panel, and one hellocharts column chart for steps,
 * distance, time or calories over a day, a week or a month. onCreateView binds the widgets,
 * creates a DataDetailsPresenter if none is set, and calls createStart. onResume calls
 * resumeStart. The presenter then fills the screen through the show* callbacks and reads back
 * nothing except what it asks the fragment for. The fragment in turn calls the presenter for
 * getUnitSystem and getCurrentDate. The navigation arrows and a calendar pick call the presenter's
 * date setters, and every chart method ends in resetViewport.
 */
package com.dradanor.osportplus.function.datadetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Use the {@link DataDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DataDetailsFragment extends Fragment implements DataDetailsContract.View,View.OnClickListener {
    /**
     * Bundle keys that tie newInstance to onCreate; changing one side alone makes onCreate read
     * null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate. Both stay null when the fragment was built with the
     * plain constructor and no arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Bound once in initView. Every show* method that touches these views needs onCreateView to
     * have run first, or it hits a null field.
     */
    private TextView tvDateToday,tvDateWeek,tvDateDay,tvDateMonth,tvDateYear,tvDeilyGoalValue,tvDeilyGoalUnit
                    ,tvWeekAverage,tvWeekAverageUnit,tvWeekTotal,tvWeekTotalUnit,tvWeekIncreaseNum,tvWeekIncreaseNumUnit
                    ,tvWeekIncreasePercent,tvDayProgress,tvDayUnit,tvDayValue,tvWeekPrompt0,tvWeekPrompt1;
    private ImageView imgDateNext,imgDatePrevious,imgDateCalendar,imgWeekIco,imgDayIco;
    /**
     * showLlDayView and showLlWeekView each make one of rlDayView and llWeekView VISIBLE and the
     * other GONE.
     */
    private RelativeLayout rlDayView;
    private LinearLayout llWeekView;
    /**
     * Shared by all twelve chart methods. Each call replaces both its data and its viewport, so
     * only the most recent chart stays on screen.
     */
    private ColumnChartView chartDataDetails;
    /**
     * Overwritten by every show*ChartData call before it is handed to chartDataDetails.
     */
    private ColumnChartData data;
    /**
     * Assigned only through setPresenter. onCreateView, onResume, onClick, onActivityResult and
     * the distance and week chart methods all dereference it.
     */
    private DataDetailsContract.Presenter mPresenter;
    private static final String TAG = DataDetailsFragment.class.getSimpleName();

    /**
     * The framework recreates fragments through this no-argument constructor, so any inputs have
     * to travel in the arguments bundle.
     */
    public DataDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DataDetailsFragment.
     */
    public static DataDetailsFragment newInstance(String param1, String param2) {
        // Stores both strings as arguments rather than fields, so they survive recreation and are
        // read back in onCreate.
        DataDetailsFragment fragment = new DataDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no bundle was set, for example after the plain constructor.
        // The fields are then left null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_data_details, container, false);
        // Widgets must be bound before createStart, because the presenter's show* callbacks write
        // straight into them.
        initView(view);
        // The new presenter is not stored here. mPresenter is only set by setPresenter, so the
        // createStart call below works only if that call has already happened by then.
        if(mPresenter == null){
            new DataDetailsPresenter(this);
        }
        // Runs every time the view is created. A presenter kept from an earlier view is reused
        // rather than rebuilt.
        mPresenter.createStart();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after onCreateView, so both createStart and resumeStart
        // happen. Returning to a fragment whose view still exists runs only resumeStart.
        mPresenter.resumeStart();
    }

    /**
     * The three navigation images share this fragment as their click listener. onClick tells them
     * apart by view id.
     */
    private void initView(View view) {
        tvDateToday=(TextView)view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_today);
        tvDateWeek=(TextView)view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_week);
        tvDateDay=(TextView)view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_day);
        tvDateMonth=(TextView)view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_month);
        tvDateYear=(TextView)view.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_year);

        imgDateNext=(ImageView)view.findViewById(com.thinkrace.oplay_watch.R.id.img_date_next);
        imgDatePrevious=(ImageView)view.findViewById(com.thinkrace.oplay_watch.R.id.img_date_previous);
        imgDateCalendar=(ImageView)view.findViewById(com.thinkrace.oplay_watch.R.id.img_date_calendar);
        // Without these registrations the next, previous and calendar buttons would do nothing,
        // since onClick is reached only through them.
        imgDateNext.setOnClickListener(this);
        imgDatePrevious.setOnClickListener(this);
        imgDateCalendar.setOnClickListener(this);

        tvDeilyGoalValue=(TextView)view.findViewById(R.id.tv_data_details_deily_goal_value);
        tvDeilyGoalUnit=(TextView)view.findViewById(R.id.tv_data_details_deily_goal_unit);

        rlDayView=(RelativeLayout) view.findViewById(R.id.rl_data_details_day_view);
        tvDayProgress=(TextView)view.findViewById(R.id.tv_data_details_day_progress);
        tvDayUnit=(TextView)view.findViewById(R.id.tv_data_details_day_unit);
        tvDayValue=(TextView)view.findViewById(R.id.tv_data_details_day_value);
        imgDayIco=(ImageView)view.findViewById(R.id.img_data_details_day_ico);

        llWeekView=(LinearLayout) view.findViewById(R.id.ll_data_details_week_views);
        imgWeekIco=(ImageView)view.findViewById(R.id.img_data_details_week_ico);
        tvWeekAverage=(TextView)view.findViewById(R.id.tv_data_details_week_average);
        tvWeekAverageUnit=(TextView)view.findViewById(R.id.tv_data_details_week_average_unit);
        tvWeekTotal=(TextView)view.findViewById(R.id.tv_data_details_week_total);
        tvWeekTotalUnit=(TextView)view.findViewById(R.id.tv_data_details_week_total_unit);
        tvWeekIncreaseNum=(TextView)view.findViewById(R.id.tv_data_details_week_increase_num);
        tvWeekIncreaseNumUnit=(TextView)view.findViewById(R.id.tv_data_details_week_increase_unit);
        tvWeekIncreasePercent=(TextView)view.findViewById(R.id.tv_data_details_week_increase_percent);
        tvWeekPrompt0=(TextView)view.findViewById(R.id.tv_data_details_week_prompt0);
        tvWeekPrompt1=(TextView)view.findViewById(R.id.tv_data_details_week_prompt1);

        // The single chart view that every show*ChartData method and resetViewport work on.
        chartDataDetails=(ColumnChartView) view.findViewById(com.thinkrace.oplay_watch.R.id.chart_data_details);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code that onClick passes with the calendar Intent. resultCode is not
        // checked, so any result that carries an Intent is applied, and a null Intent is ignored.
        if(requestCode == 1002 && data != null){
            Bundle calendarBundle = data.getBundleExtra("calendar_result");
            int year = calendarBundle.getInt("calendar_year");
            int month = calendarBundle.getInt("calendar_month");
            int day = calendarBundle.getInt("calendar_day");
            // The date is joined without zero padding: month 3 and day 7 give "<year>-3-7".
            // createStart then rebuilds the screen for that date instead of just moving one step.
            mPresenter.setCurrentDate(year + "-" +month +"-"+day);
            mPresenter.createStart();
        }
    }

    @Override
    public void setPresenter(DataDetailsContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. Ids not listed fall through and do nothing.
        switch (v.getId()){
            case com.thinkrace.oplay_watch.R.id.img_date_next://下一组
                mPresenter.setDateNext();
                break;
            case com.thinkrace.oplay_watch.R.id.img_date_previous://上一组
                mPresenter.setDatePrevious();
                break;
            case com.thinkrace.oplay_watch.R.id.img_date_calendar://日历
                // The answer comes back through onActivityResult under request code 1002.
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                startActivityForResult(intent,1002);
                break;
        }
    }
    @Override
    public void showTvDateToday(String date) {
        // Shown as given, with no empty check, unlike the week and day labels.
        tvDateToday.setText(date);
    }

    @Override
    public void showTvDateWeek(String date) {
        // A null or empty label is removed with GONE rather than left blank, so the neighbouring
        // date views close the gap. A later non-empty value makes it VISIBLE again.
        if(UtilTools.isNullOrEmpty(date)){
            tvDateWeek.setVisibility(View.GONE);
        }else {
            tvDateWeek.setVisibility(View.VISIBLE);
            tvDateWeek.setText(date);
        }
    }

    @Override
    public void showTvDateDay(String date) {
        // Same rule as the week label: GONE for null or empty, otherwise VISIBLE with the text.
        if(UtilTools.isNullOrEmpty(date)){
            tvDateDay.setVisibility(View.GONE);
        }else {
            tvDateDay.setVisibility(View.VISIBLE);
            tvDateDay.setText(date);
        }
    }

    @Override
    public void showTvDateMonth(String date) {
        // Set unconditionally, so a null or empty month leaves an empty but still visible label.
        tvDateMonth.setText(date);
    }
    @Override
    public void showTvDateYear(String date) {
        // The year label is guarded against a missing view, so the layout may omit it without this
        // call failing.
        if(tvDateYear!=null){
            tvDateYear.setText(date);
        }
    }

    @Override
    public void setCalendarVisibility(int visibility) {
        // Expects one of View.VISIBLE, View.INVISIBLE or View.GONE and passes it straight through.
        imgDateCalendar.setVisibility(visibility);
    }
    @Override
    public void showTvDeilyGoalValue(String deilyGoalValue,int tvdeilyGoalValueColor) {
        // The colour argument is a resolved ARGB int, not a resource id, because setTextColor(int)
        // treats its argument as the colour itself.
        tvDeilyGoalValue.setText(deilyGoalValue);
        tvDeilyGoalValue.setTextColor(tvdeilyGoalValueColor);
    }

    @Override
    public void showTvDeilyGoalUnit(String deilyGoalUnit) {
        // Only the text changes. The unit keeps its layout colour even when the goal value is
        // recoloured.
        tvDeilyGoalUnit.setText(deilyGoalUnit);
    }

    @Override
    public void showLlWeekView() {
        // Hiding the day panel with GONE frees its space for the week panel.
        rlDayView.setVisibility(View.GONE);
        llWeekView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImgWeekIco(Bitmap weekIcoValue) {
        // Replaces the week icon with the bitmap given; the fragment keeps no reference to it.
        imgWeekIco.setImageBitmap(weekIcoValue);
    }

    @Override
    public void showTvWeekAverage(String weekAverage) {
        // Values arrive already formatted; unit text and colour are set separately by
        // showTvWeekUnit and showTvWeekColor.
        tvWeekAverage.setText(weekAverage);
    }

    @Override
    public void showTvWeekTotal(String weekTotal) {
        tvWeekTotal.setText(weekTotal);
    }

    @Override
    public void showTvWeekIncreaseNum(String increaseNum) {
        tvWeekIncreaseNum.setText(increaseNum);
    }

    @Override
    public void showTvWeekIncreasePercent(String increasePercent) {
        tvWeekIncreasePercent.setText(increasePercent);
    }

    @Override
    public void showTvWeekPrompt(String prompt) {
        // Both prompt views get the same text.
        tvWeekPrompt0.setText(prompt);
        tvWeekPrompt1.setText(prompt);
    }

    @Override
    public void showTvWeekUnit(String unit) {
        // One unit string applies to the average, the total and the increase. The percentage view
        // has no unit label and is left alone.
        tvWeekAverageUnit.setText(unit);
        tvWeekTotalUnit.setText(unit);
        tvWeekIncreaseNumUnit.setText(unit);
    }

    @Override
    public void showTvWeekColor(int color) {
        // Only the four value views are recoloured; their unit labels keep the layout colour.
        tvWeekAverage.setTextColor(color);
        tvWeekTotal.setTextColor(color);
        tvWeekIncreaseNum.setTextColor(color);
        tvWeekIncreasePercent.setTextColor(color);
    }

    @Override
    public void showLlDayView() {
        // The mirror image of showLlWeekView: the day panel is VISIBLE and the week panel GONE.
        rlDayView.setVisibility(View.VISIBLE);
        llWeekView.setVisibility(View.GONE);
    }

    @Override
    public void showImgDayIco(Bitmap dayIcoValue) {
        imgDayIco.setImageBitmap(dayIcoValue);
    }

    @Override
    public void showTvDayProgress(String progress) {
        // Progress arrives as a ready string; nothing is computed here.
        tvDayProgress.setText(progress);
    }

    @Override
    public void showTvDayUnit(String unit) {
        tvDayUnit.setText(unit);
    }

    @Override
    public void showTvDayValue(String value,int tvdayValueColor) {
        tvDayValue.setText(value);
        // As with the goal value, the colour is an ARGB int applied together with the text.
        tvDayValue.setTextColor(tvdayValueColor);
    }

    @Override
    public void showDayStepsChartData(int size, float[] dataTab) {
        // Builds one column per dataTab entry, each holding a single subcolumn, for the indices 0
        // to size-1. size must not exceed dataTab.length. With size 0 the chart ends up with no
        // columns and the fixed axis.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        int max = 0;
        for (int j = 0; j < size; ++j) {
            // The maximum is compared after int truncation, so 1399.9 counts as 1399 and still
            // gets the fixed scale.
            if(max < (int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_steps_color));
            // The animation target equals the value, so an animation leaves the bar where it is.
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            // No labels are drawn until a column is tapped; selection is switched on further down.
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        int maxViewportNum = 0 ;
        // Below 1400 the axis is fixed: ticks 0, 200, …, 1400 (eight ticks) and a viewport top of
        // 1500, whatever the data.
        if(max<1400) {
            maxViewportNum = 1500;
            for (int i = 0; i <=1400; i+=200) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // The tick step is max/200 spread over seven steps, rounded up to a multiple of 200.
            // For max 3000: 3000/200 = 15, 15/7 ≈ 2.14, ceiling 3, so the step is 600.
            int aliquant = (int)(Math.ceil(((float)max/200.0f)/7.0f)*200);
            // The top is max rounded up to a multiple of the step, plus 5% headroom, truncated.
            // For max 3000 and step 600: the top is 3000, and the viewport top is 3000 + 150 =
            // 3150, so the ticks are 0, 600, …, 3000.
            int top = (int)(Math.ceil((float)max/(float)aliquant))*aliquant;
            maxViewportNum = top+(int)(0.05*top);
            for (int i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        // X ticks sit at every fourth index from 0 through size inclusive. For size 24 the labels
        // are 0, 4, …, 24: seven labels, the last one past the final column index 23.
        for(int k=0;k<=size;k++){
            if(k%4==0){
                axisValue = new AxisValue(k);
                axisValue.setLabel(k+"");
                xValues.add(axisValue);
            }
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        // Zoom is off while touch and selection are on, so a tap selects a column and shows its
        // value label.
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        // setColumnChartData recalculates the chart's viewport from the data, so resetViewport
        // must come after it for the custom height to stick.
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showDayDistanceChartData(int size, float[] dataTab) {
        // Distance variant: entries are multiplied by 1000 and truncated to an int before use. 2.5
        // becomes 2500 and 0.0019 becomes 1; the axis labels divide by 1000 again.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        float max = 0;
        DecimalFormat df;
        float distance;
        df=Utils.getDecimalFormat("0.00");
        for (int j = 0; j < size; ++j) {
            distance = (int)(dataTab[j]*1000);
            // The maximum is taken before the unit-system scaling below. With unit system 1, a
            // 2000 entry draws as 1242.74 while the axis is still sized from 2000.
            if(max<distance){
                max = distance;
            }
            // getUnitSystem is asked once per column, not once per chart.
            if(mPresenter.getUnitSystem() == 1) {
                // With unit system 1 the value is multiplied by 0.6213712. That value is used for
                // the bar, the target and the label.
                distance = distance * 0.6213712f;
                subvalues = new ArrayList<>();

                value=new SubcolumnValue(distance, UIUtils.getColor(R.color.progress_distance_color));
                value.setTarget(distance);
                // The label uses two decimals of distance/1000: 1242.74 shows as "1.24" and 2500
                // as "2.50".
                value.setLabel(df.format(distance/1000f));
                subvalues.add(value);
                Column column=new Column(subvalues);
                column.setHasLabels(false);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }else {
                // The other unit systems keep the scaled integer value unchanged; the column is
                // otherwise built the same way.
                subvalues = new ArrayList<>();
                value=new SubcolumnValue(distance, UIUtils.getColor(R.color.progress_distance_color));
                value.setTarget(distance);
                value.setLabel(df.format(distance/1000f));
                subvalues.add(value);
                Column column=new Column(subvalues);
                column.setHasLabels(false);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }

        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        int aliquant=0;
        // Below 1400 the axis is fixed with ticks every 200 and a viewport top of 1500. Labels
        // show i/1000 as float strings: "0.0", "0.2", …, "1.4".
        if(max<1400f) {
            maxViewportNum = 1500f;
            for (int i = 0; i <=1400; i+=200) {
                axisValue = new AxisValue(i);
                axisValue.setLabel((float)i/1000f+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 2500 the step is ceil((2500/1000)/7) = ceil(0.357) = 1, times 1000, so 1000.
            // The rounded top is ceil(2500/1000)·1000 = 3000 and the viewport top is 3150. The
            // ticks are labelled "0.0", "1.0", "2.0", "3.0".
            aliquant = (int)(Math.ceil((max/1000f)/7.0f)*1000);
            float maxValue=(int)(Math.ceil(max/aliquant))*aliquant;
            maxViewportNum = maxValue+(int)(0.05*maxValue);
            for (int i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel((float)i/1000f+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        for(int k=0;k<=size;k++){
            if(k%4==0){
                axisValue = new AxisValue(k);
                axisValue.setLabel(k+"");
                xValues.add(axisValue);
            }
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showDayTimeChartData(int size, float[] dataTab) {
        // Time variant: values are plotted unscaled and the maximum is truncated to an int before
        // comparison.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        float max = 0;
        for (int j = 0; j < size; ++j) {
            if(max < (int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_minutes_color));
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        int i=0;
        // Below 35 the axis is fixed: ticks 0, 5, …, 35 and a viewport top of 37.
        if(max<35f) {
            maxViewportNum = 37f;
            for (i = 0; i <= 35; i+=5) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // The step is max/10 over seven steps, rounded up to a multiple of 10. For max 90: 9/7
            // ≈ 1.29, ceiling 2, step 20. The top is ceil(90/20)·20 = 100, the viewport top is
            // 105, and the ticks are 0 to 100 in steps of 20.
            int aliquant = (int)(Math.ceil((max/10.0f)/7.0f)*10.0f);
            int j=(int)(Math.ceil(max/aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        // X labelling is the same as the day steps chart: every fourth index from 0 through size.
        for(int k=0;k<=size;k++){
            if(k%4==0){
                axisValue = new AxisValue(k);
                axisValue.setLabel(k+"");
                xValues.add(axisValue);
            }
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showDayCaloriesChartData(int size, float[] dataTab) {
        // Calories variant for a day. When the conversion below applies, the value is written back
        // into dataTab, so the caller's array holds converted values afterwards.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        float max = 0;
        for (int j = 0; j < size; ++j) {
            // The conversion is read from PreferencesHelper rather than from the presenter. It
            // applies when the device type is not 8 and the unit system is 1.
            if(PreferencesHelper.getInstance().getDeviceType() != 8
                    && PreferencesHelper.getInstance().getUnitSystem() == 1){
                // The value is multiplied by 4.1858518 and passed to Arith.round with scale 1.
                dataTab[j] = (float) Arith.round(dataTab[j]*4.1858518,1);
            }
            if(max<(int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_calories_color));
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        int maxViewportNum = 0 ;
        int i=0;
        // Below 140 the axis is fixed: ticks 0, 20, …, 140 and a viewport top of 150.
        if(max<140) {
            maxViewportNum = 150;
            for (i = 0; i <=140; i+=20) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 300: 300/20 = 15, 15/7 ≈ 2.14, ceiling 3, so the step is 60. The top is
            // ceil(300/60)·60 = 300, the viewport top is 315, and the ticks are 0, 60, …, 300.
            int aliquant = (int)(Math.ceil((max/20.0f)/7.0f)*20);
            int j=(int)(Math.ceil(max/(float)aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        for(int k=0;k<=size;k++){
            if(k%4==0){
                axisValue = new AxisValue(k);
                axisValue.setLabel(k+"");
                xValues.add(axisValue);
            }
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showWeekStepsChartData(int size, float[] dataTab) {
        // Week steps: columns are built as in the day chart, but the X axis carries a date label
        // for every column instead of a tick every fourth index.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        float max = 0;
        for (int j = 0; j < size; ++j) {
            if(max < (int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_steps_color));
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        int i=0;
        // Below 7000 the axis is fixed: ticks every 1000 up to 7000 and a viewport top of 7200.
        if(max<7000f) {
            maxViewportNum = 7200f;
            for (i = 0; i <= 7000; i+=1000) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 12000: 12/7 ≈ 1.71, ceiling 2, so the step is 2000. The top is
            // ceil(12000/2000)·2000 = 12000, the viewport top is 12600, and the ticks are 0 to
            // 12000 in steps of 2000.
            int aliquant = (int)(Math.ceil((max/1000.0f)/7.0f)*1000.0f);
            int j=(int)(Math.ceil(max/aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        int j=1;
        // Both date strings are split on "-", with index 1 read as the month and index 2 as the
        // day. A string without three dash-separated numeric parts throws here.
        String currentDateStr = mPresenter.getCurrentDate();
        String weekEndStr = DateTools.getWeekEndStr(currentDateStr);
        int weekEndDay = Integer.valueOf(weekEndStr.split("-")[2]);
        int weekEndMonth = Integer.valueOf(weekEndStr.split("-")[1]);
        int currentDateMonth = Integer.valueOf(currentDateStr.split("-")[1]);
        // When the week runs into the next month, days past the boundary restart from 1
        for(int k=0;k<size;k++){
            axisValue = new AxisValue(k);
            // Labels count forward from the current date's day. When the week-end day is 7 or
            // less, the first 7-weekEndDay columns keep the current month and the rest restart at
            // 1 in weekEndMonth. Current day 28 with weekEndDay 3 gives 28, 29, 30, 31 in the
            // current month, then 1, 2, 3 in weekEndMonth. With weekEndDay 7 all columns fall into
            // the second branch and read 1 to 7 of weekEndMonth.
            if(weekEndDay-7<=0 && k<7-weekEndDay) {
                // Integer.valueOf(...) + k is evaluated as numeric addition before the string
                // concatenation, so day 28 with k 2 gives "30/…", not "282/…".
                axisValue.setLabel(Integer.valueOf(currentDateStr.split("-")[2]) + k + "/" + currentDateMonth);
            }else if(weekEndDay-7<=0 && k>=7-weekEndDay) {
                axisValue.setLabel(j + "/" + weekEndMonth);
                j++;
            }else{
                axisValue.setLabel(Integer.valueOf(currentDateStr.split("-")[2]) + k + "/" + currentDateMonth);
            }

            xValues.add(axisValue);
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showWeekDistanceChartData(int size, float[] dataTab) {
        // Week distance: the values are scaled by 1000 and optionally by the unit-system factor,
        // as in the day distance chart. The maximum is again taken before that scaling.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        DecimalFormat df;
        float max = 0;
        float distance;
        df=Utils.getDecimalFormat("0.00");
        for (int j = 0; j < size; ++j) {
            distance = (int)(dataTab[j]*1000);
            if(max<distance){
                max = distance;
            }
            if(mPresenter.getUnitSystem() == 1) {
                distance = distance * 0.6213712f;
                subvalues = new ArrayList<>();
                value=new SubcolumnValue(distance, UIUtils.getColor(R.color.progress_distance_color));
                value.setTarget(distance);
                value.setLabel(df.format(distance/1000f));
                subvalues.add(value);
                Column column=new Column(subvalues);
                column.setHasLabels(false);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }else {
                subvalues = new ArrayList<>();
                value = new SubcolumnValue(distance, UIUtils.getColor(R.color.progress_distance_color));
                value.setTarget(distance);
                value.setLabel(df.format(distance / 1000f));
                subvalues.add(value);
                Column column = new Column(subvalues);
                column.setHasLabels(false);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        float i=0f;
        // Below 3000 the axis is fixed: ticks every 500 up to 3000, labelled "0.0", "0.5", …,
        // "3.0", with a viewport top of 3200.
        if(max<3000f) {
            maxViewportNum = 3200f;
            for (i = 0f; i <= 3000f; i+=500f) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i/1000.0f+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 5000: 5000/500 = 10, 10/7 ≈ 1.43, ceiling 2, so the step is 1000. The top is
            // 5000 and the viewport top is 5250.
            int aliquant = (int)(Math.ceil((max/500f)/7.0f)*500f);
            float j=(int)(Math.ceil(max/aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            // The loop counter is a float, so the AxisValue positions and the i/1000 labels are
            // computed in float.
            for (i = 0f; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i/1000.0f+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        int j=1;
        String currentDateStr = mPresenter.getCurrentDate();
        String weekEndStr = DateTools.getWeekEndStr(currentDateStr);
        int weekEndDay = Integer.valueOf(weekEndStr.split("-")[2]);
        int weekEndMonth = Integer.valueOf(weekEndStr.split("-")[1]);
        int currentDateMonth = Integer.valueOf(currentDateStr.split("-")[1]);
        // Same per-column date labelling as the week steps chart, including the restart at 1 when
        // the week-end day is 7 or less.
        for(int k=0;k<size;k++){
            axisValue = new AxisValue(k);
            if(weekEndDay-7<=0 && k<7-weekEndDay) {
                axisValue.setLabel(Integer.valueOf(currentDateStr.split("-")[2]) + k + "/" + currentDateMonth);
            }else if(weekEndDay-7<=0 && k>=7-weekEndDay) {
                axisValue.setLabel(j + "/" + weekEndMonth);
                j++;
            }else{
                axisValue.setLabel(Integer.valueOf(currentDateStr.split("-")[2]) + k + "/" + currentDateMonth);
            }
            xValues.add(axisValue);
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showWeekTimeChartData(int size, float[] dataTab) {
        // Week time uses the same thresholds as the day time chart (35 and 37, step 5) and only
        // differs in its date-labelled X axis.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        float max = 0;
        for (int j = 0; j < size; ++j) {
            if(max < (int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_minutes_color));
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        int i=0;
        if(max<35f) {
            maxViewportNum = 37f;
            for (i = 0; i <= 35; i+=5) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // The scaled branch matches the day time chart: max 90 gives step 20 and a viewport
            // top of 105.
            int aliquant = (int)(Math.ceil((max/10.0f)/7.0f)*10.0f);
            int j=(int)(Math.ceil(max/aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        int j=1;
        String currentDateStr = mPresenter.getCurrentDate();
        String weekEndStr = DateTools.getWeekEndStr(currentDateStr);
        int weekEndDay = Integer.valueOf(weekEndStr.split("-")[2]);
        int weekEndMonth = Integer.valueOf(weekEndStr.split("-")[1]);
        int currentDateMonth = Integer.valueOf(currentDateStr.split("-")[1]);
        // The columns are labelled with dates as in the other week charts.
        for(int k=0;k<size;k++){
            axisValue = new AxisValue(k);
            if(weekEndDay-7<=0 && k<7-weekEndDay) {
                axisValue.setLabel(Integer.valueOf(currentDateStr.split("-")[2]) + k + "/" + currentDateMonth);
            }else if(weekEndDay-7<=0 && k>=7-weekEndDay) {
                axisValue.setLabel(j + "/" + weekEndMonth);
                j++;
            }else{
                axisValue.setLabel(Integer.valueOf(currentDateStr.split("-")[2]) + k + "/" + currentDateMonth);
            }

            xValues.add(axisValue);
        }

        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showWeekCaloriesChartData(int size, float[] dataTab) {
        // Week calories: the values are plotted as given, with no conversion and no write-back to
        // dataTab, unlike the day calories chart.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        float max = 0;
        for (int j = 0; j < size; ++j) {
            if(max < (int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_calories_color));
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        int i=0;
        // Below 140 the axis is fixed: ticks 0 to 140 in steps of 20 and a viewport top of 150.
        if(max<140f) {
            maxViewportNum = 150f;
            for (i = 0; i <= 140; i+=20) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 300 the step is 60 and the viewport top is 315, as in the day calories
            // example.
            int aliquant = (int)(Math.ceil((max/20.0f)/7.0f)*20.0f);
            int j=(int)(Math.ceil(max/(float)aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        int j=1;
        String currentDateStr = mPresenter.getCurrentDate();
        String weekEndStr = DateTools.getWeekEndStr(currentDateStr);
        int weekEndDay = Integer.valueOf(weekEndStr.split("-")[2]);
        int weekEndMonth = Integer.valueOf(weekEndStr.split("-")[1]);
        int currentDateMonth = Integer.valueOf(currentDateStr.split("-")[1]);
        // The columns are labelled with dates as in the other week charts.
        for(int k=0;k<size;k++){
            axisValue = new AxisValue(k);
            if(weekEndDay-7<=0 && k<7-weekEndDay) {
                axisValue.setLabel(Integer.valueOf(currentDateStr.split("-")[2]) + k + "/" + currentDateMonth);
            }else if(weekEndDay-7<=0 && k>=7-weekEndDay) {
                axisValue.setLabel(j + "/" + weekEndMonth);
                j++;
            }else{
                axisValue.setLabel(Integer.valueOf(currentDateStr.split("-")[2]) + k + "/" + currentDateMonth);
            }
            xValues.add(axisValue);
        }

        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showMonthStepsChartData(int size, float[] dataTab) {
        // Month steps: the maximum is tracked as an int, and the axis rules match the week steps
        // chart (7000 and 7200 fixed, otherwise a step of a multiple of 1000).
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        int max = 0;
        for (int j = 0; j < size; ++j) {
            if(max < (int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_steps_color));
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        int maxViewportNum = 0 ;
        int i=0;
        if(max<7000) {
            maxViewportNum = 7200;
            for (i = 0; i <= 7000; i+=1000) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 12000 the step is 2000, the rounded top is 12000 and the viewport top is
            // 12600.
            int aliquant = (int)(Math.ceil((max/1000.0f)/7.0f)*1000.0f);
            int j=(int)(Math.ceil(max/(float)aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        // Every column gets a label, counting from 1: column 0 reads "1", and size 30 gives labels
        // 1 to 30.
        for(int k=0;k<size;k++){
            axisValue = new AxisValue(k);
            axisValue.setLabel((k+1)+"");
            xValues.add(axisValue);
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showMonthDistanceChartData(int size, float[] dataTab) {
        // Month distance: the value is scaled by 1000, converted under unit system 1, and labelled
        // with two decimals, the same as the other distance charts.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        DecimalFormat df;
        AxisValue axisValue;
        float max = 0;
        float distance;
        df=Utils.getDecimalFormat("0.00");
        for (int j = 0; j < size; ++j) {
            distance = (int)(dataTab[j]*1000);
            if(max<distance){
                max = distance;
            }
            if(mPresenter.getUnitSystem() == 1) {
                distance = distance * 0.6213712f;
                subvalues = new ArrayList<>();

                value=new SubcolumnValue(distance, UIUtils.getColor(R.color.progress_distance_color));
                value.setTarget(distance);
                value.setLabel(df.format(distance/1000f));
                subvalues.add(value);
                Column column=new Column(subvalues);
                column.setHasLabels(false);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }else {
                subvalues = new ArrayList<>();
                value = new SubcolumnValue(distance, UIUtils.getColor(R.color.progress_distance_color));
                value.setTarget(distance);
                value.setLabel(df.format(distance/1000f));
                subvalues.add(value);
                Column column = new Column(subvalues);
                column.setHasLabels(false);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        float i=0;
        // Below 3000 the axis is fixed: ticks every 500 labelled in thousandths, with a viewport
        // top of 3200.
        if(max<3000f) {
            maxViewportNum = 3200f;
            for (i = 0f; i <= 3000f; i+=500f) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i/1000.0f+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 5000 the step is 1000 and the viewport top is 5250, as in the week distance
            // example.
            int aliquant = (int)(Math.ceil((max/500f)/7.0f)*500f);
           float j=(int)(Math.ceil(max/(float)aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0f; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i/1000.0f+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        // The columns are numbered from 1, the same as the month steps chart.
        for(int k=0;k<size;k++){
            axisValue = new AxisValue(k);
            axisValue.setLabel((k+1)+"");
            xValues.add(axisValue);
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showMonthTimeChartData(int size, float[] dataTab) {
        // Month time uses the same Y-axis rules as the day and week time charts, with one X label
        // per column numbered from 1.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        float max = 0;
        for (int j = 0; j < size; ++j) {
            if(max < (int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_minutes_color));
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        int i=0;
        if(max<35f) {
            maxViewportNum = 37f;
            for (i = 0; i <= 35; i+=5) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 90 the step is 20 and the viewport top is 105.
            int aliquant = (int)(Math.ceil((max/10.0f)/7.0f)*10.0f);
            int j=(int)(Math.ceil(max/aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        // Column k is labelled k+1.
        for(int k=0;k<size;k++){
            axisValue = new AxisValue(k);
            axisValue.setLabel((k+1)+"");
            xValues.add(axisValue);
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void showMonthCaloriesChartData(int size, float[] dataTab) {
        // Month calories: the values are plotted as given, with no conversion.
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> subvalues;
        SubcolumnValue value;
        AxisValue axisValue;
        float max = 0;
        for (int j = 0; j < size; ++j) {
            if(max < (int)dataTab[j]){
                max = (int)dataTab[j];
            }
            subvalues = new ArrayList<>();
            value=new SubcolumnValue(dataTab[j], UIUtils.getColor(R.color.progress_calories_color));
            value.setTarget(dataTab[j]);
            subvalues.add(value);
            Column column=new Column(subvalues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        data=new ColumnChartData(columns);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();
        float maxViewportNum = 0f ;
        int i=0;
        // This fixed scale is lower than the day and week calories charts: below 120 the ticks run
        // 0 to 120 in steps of 20 and the viewport top is 122.
        if(max<120f) {
            maxViewportNum = 122f;
            for (i = 0; i <= 120; i+=20) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }else{
            // For max 300 the step is 60 and the viewport top is 315.
            int aliquant = (int)(Math.ceil((max/20.0f)/7.0f)*20.0f);
            int j=(int)(Math.ceil(max/(float)aliquant))*aliquant;
            maxViewportNum = j+(int)(0.05*j);
            for (i = 0; i <= maxViewportNum; i+=aliquant) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i+"");
                yValues.add(axisValue);
            }
        }
        List<AxisValue> xValues = new ArrayList<>();
        // Column k is labelled k+1.
        for(int k=0;k<size;k++){
            axisValue = new AxisValue(k);
            axisValue.setLabel((k+1)+"");
            xValues.add(axisValue);
        }
        axisY.setValues(yValues);
        axisX.setValues(xValues);
        axisX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chartDataDetails.setZoomEnabled(false);
        chartDataDetails.setValueTouchEnabled(true);
        chartDataDetails.setValueSelectionEnabled(true);
        chartDataDetails.setColumnChartData(data);
        resetViewport(size,maxViewportNum);
    }

    @Override
    public void resetViewport(int viewTemp, float maxViewportNum) {
        // Fit the viewport height to (0, maxViewportNum) and the width to all columns
        final Viewport v = new Viewport(chartDataDetails.getMaximumViewport());
        // The copy starts from the current maximum viewport, but all four edges are overwritten,
        // so none of its values survive.
        v.bottom = 0;
        v.top = maxViewportNum;
        // Columns sit at x 0 to size-1, so the margins leave room on both sides. For size 7 the
        // visible range is -0.7 to 7.5.
        v.left = -0.7f;
        v.right = viewTemp+0.5f;
        // Setting both the maximum and the current viewport makes the whole range visible at once
        // and keeps the user from moving past it.
        chartDataDetails.setMaximumViewport(v);
        chartDataDetails.setCurrentViewport(v);
    }

}
