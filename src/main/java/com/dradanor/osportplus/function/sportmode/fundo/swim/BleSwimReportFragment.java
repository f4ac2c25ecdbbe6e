/*
 * Shows a swim report as three line charts with best, maximum and average values, using a layout
 * whose sections are named for pace, altitude and cadence. initView relabels the altitude section
 * as stroke and the cadence section as SWOLF. ButterKnife binds the widgets in onCreateView and
 * releases them in onDestroyView. The presenter, given through setPresenter, must be set before
 * the view is created, because onCreateView calls its createStart right after binding. The three
 * chart methods build the same kind of chart and differ only in colour, point shape, curve
 * smoothing and labels.
 */
package com.dradanor.osportplus.function.sportmode.fundo.swim;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

public class BleSwimReportFragment extends Fragment implements  SwimDetailsContract.View {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.tv_unit)
    ThemeTextView tvUnit;
    @BindView(R.id.tv_cadence_unit)
    ThemeTextView tvCadenceUnit;
    @BindView(R.id.ll_maxnum)
    LinearLayout llMaxnum;
    /**
     * Must be set through setPresenter before onCreateView and onResume, which both call it.
     */
    private SwimDetailsContract.Presenter mPresenter;
    @BindView(R.id.img_sport_report_pace_ico)
    ImageView imgSportReportPaceIco;
    @BindView(R.id.tv_sport_report_pace_chart_unit)
    ThemeTextView tvSportReportPaceChartUnit;
    @BindView(R.id.tv_sport_report_pace_title)
    ThemeTextView tvSportReportPaceTitle;
    @BindView(R.id.tv_sport_report_pace_best)
    ThemeTextView tvSportReportPaceBest;
    @BindView(R.id.tv_sport_report_pace_average)
    ThemeTextView tvSportReportPaceAverage;
    @BindView(R.id.chart_sport_report_pace)
    LineChartView chartSportReportPace;
    @BindView(R.id.ll_sport_report_pace_average)
    LinearLayout llSportReportPaceAverage;
    @BindView(R.id.img_sport_report_altitude_ico)
    ImageView imgSportReportAltitudeIco;
    @BindView(R.id.tv_altitude)
    ThemeTextView tvAltitude;
    @BindView(R.id.tv_sport_report_altitude_maximum)
    ThemeTextView tvSportReportAltitudeMaximum;
    @BindView(R.id.tv_sport_report_altitude_average)
    ThemeTextView tvSportReportAltitudeAverage;
    @BindView(R.id.chart_sport_report_altitude)
    LineChartView chartSportReportAltitude;
    @BindView(R.id.ll_sport_report_altitude_average)
    LinearLayout llSportReportAltitudeAverage;
    @BindView(R.id.img_sport_report_cadence_ico)
    ImageView imgSportReportCadenceIco;
    @BindView(R.id.tv_cadence)
    ThemeTextView tvCadence;
    @BindView(R.id.tv_sport_report_cadence_maximum)
    ThemeTextView tvSportReportCadenceMaximum;
    @BindView(R.id.tv_sport_report_cadence_average)
    ThemeTextView tvSportReportCadenceAverage;
    @BindView(R.id.chart_sport_report_cadence)
    LineChartView chartSportReportCadence;
    @BindView(R.id.ll_sport_report_cadence_average)
    LinearLayout llSportReportCadenceAverage;
    /**
     * Holds the ButterKnife binding made in onCreateView; unbind in onDestroyView clears the bound
     * widget fields.
     */
    Unbinder unbinder;


    public BleSwimReportFragment() {
        // Required empty public constructor
    }
    public static BleSwimReportFragment newInstance(String param1, String param2) {
        BleSwimReportFragment fragment = new BleSwimReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_swim, container, false);
        // initView writes to the bound widgets, so binding has to come before it.
        unbinder = ButterKnife.bind(this, view);

        mPresenter.createStart();
        initView();

        return view;
    }
    /**
     * Turns the altitude and cadence sections into stroke and SWOLF sections by swapping their
     * icons and titles. It also hides both unit labels and the ll_maxnum row.
     */
    private void initView() {
        imgSportReportPaceIco.setImageResource(R.mipmap.report_pace);
        imgSportReportAltitudeIco.setImageResource(R.mipmap.sport_details_stroketimes);
        imgSportReportCadenceIco.setImageResource(R.mipmap.sport_details_swolf);
        tvSportReportPaceChartUnit.setText(UIUtils.getString(R.string.sport_swim_pace_unit));
        tvAltitude.setText(UIUtils.getString(R.string.sport_swim_stroke));
        tvCadence.setText(UIUtils.getString(R.string.sport_swim_swolf));
        tvUnit.setVisibility(View.GONE);
        tvCadenceUnit.setVisibility(View.GONE);
        llMaxnum.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards every resume to the presenter.
        mPresenter.resumeStart();
    }
    @Override
    public void showChartSwimPace(int numberOfPoints,float[] randomNumbersTab,String [] lable) {

        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        int MinValue = 0;
        int MaxValue = 0;
        for (int i = 0; i < numberOfPoints; i++) {
            // The int cast drops fractions, so a value of 2.9 is plotted as 2.
            PointValue pointValue = new PointValue(i, (int)randomNumbersTab[i]);

            if ((int)randomNumbersTab[i]<MinValue)MinValue =(int)randomNumbersTab[i];
            // MaxValue starts at 0, so negative values never raise it, and it alone sets the Y
            // axis height below.
            if((int)randomNumbersTab[i]>MaxValue) {
                MaxValue =(int)randomNumbersTab[i];
            }
            values.add(pointValue);
        }
        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_steps_color));
        // The pace line is smoothed and set to show value labels only for the selected point,
        // unlike the straight stroke and SWOLF lines.
        line.setCubic(true);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(true);
        line.setHasPoints(true);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis();
        Axis axisYUs = new Axis();

        axisX.setTextSize(10);
        axisYUs.setHasLines(true).setTextSize(10);
        List<AxisValue> axisYUsValues = new ArrayList<>();
        AxisValue axisYUsValue;
        // The Y axis reaches 30% above the largest value with about seven labels. With a maximum
        // of 40, topPadding is 12, viewportHeight is 52 and step is ceil(52/7) = 8, giving labels
        // 0, 8, … 48. If no value is above 0, viewportHeight is 0 and the loop adds no labels, so
        // a step of 0 cannot loop forever.
        int topPadding = Math.abs((int)(Math.abs(MaxValue)*0.3));
        int stepSize = 7;
        int viewportHeight = Math.abs(MaxValue ) + topPadding;
        int step = (int) Math.ceil((Math.abs( viewportHeight)/(float)stepSize));


        for (int i = 0; i < viewportHeight; i += step) {
            axisYUsValue = new AxisValue(i);
            String name =String.valueOf(Math.abs(i));
            axisYUsValue.setLabel( ""+name);
            axisYUsValues.add(axisYUsValue);
        }

        axisYUs.setValues(axisYUsValues);

        List<AxisValue> axisXValues = new ArrayList<>();
        AxisValue axisXValue;
        int step_step = 6;
        if (randomNumbersTab != null && randomNumbersTab.length >= 1) {
            step_step = (int) Math.ceil(randomNumbersTab.length / (float)step_step);
        }


        // X labels follow randomNumbersTab.length rather than numberOfPoints, so lable needs at
        // least that many entries.
        for (int i = 0; i < randomNumbersTab.length; i ++) {
            axisXValue = new AxisValue(i);
            axisXValue.setLabel(lable[i]);
            axisXValues.add(axisXValue);
        }

        axisX.setValues(axisXValues);
        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisYUs.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisYUs);
        // A base value of negative infinity makes the filled area under the line reach the bottom
        // edge of the chart instead of stopping at a fixed y value.
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        // Zoom is turned off so the user cannot zoom the chart.
        chartSportReportPace.setZoomEnabled(false);
        chartSportReportPace.setLineChartData(data);

    }


    @Override
    public void showChartSwimAltitude(int numberOfPoints,float[] randomNumbersTab,String [] lable) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        int MinValue = 0;
        int MaxValue = 0;
        for (int i = 0; i < numberOfPoints; i++) {
            PointValue pointValue = new PointValue(i, (int)randomNumbersTab[i]);

            if ((int)randomNumbersTab[i]<MinValue)MinValue =(int)randomNumbersTab[i];
            if((int)randomNumbersTab[i]>MaxValue) {
                MaxValue =(int)randomNumbersTab[i];
            }
            values.add(pointValue);
        }
        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_distance_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(true);
        line.setShape(ValueShape.DIAMOND);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis();
        Axis axisYUs = new Axis();

        axisX.setTextSize(10);
        axisYUs.setHasLines(true).setTextSize(10);
        List<AxisValue> axisYUsValues = new ArrayList<>();
        AxisValue axisYUsValue;
        int topPadding = Math.abs((int)(Math.abs(MaxValue)*0.3));
        int stepSize = 7;
        int viewportHeight = Math.abs(MaxValue ) + topPadding;
        int step = (int) Math.ceil((Math.abs( viewportHeight)/(float)stepSize));


        for (int i = 0; i < viewportHeight; i += step) {
            axisYUsValue = new AxisValue(i);
            String name =String.valueOf(Math.abs(i));
            axisYUsValue.setLabel( ""+name);
            axisYUsValues.add(axisYUsValue);
        }

        axisYUs.setValues(axisYUsValues);

        List<AxisValue> axisXValues = new ArrayList<>();
        AxisValue axisXValue;
        int step_step = 6;
        if (randomNumbersTab != null && randomNumbersTab.length >= 1) {
            step_step = (int) Math.ceil(randomNumbersTab.length / (float)step_step);
        }


        for (int i = 0; i < randomNumbersTab.length; i ++) {
            axisXValue = new AxisValue(i);
            axisXValue.setLabel(lable[i]);
            axisXValues.add(axisXValue);
        }

        axisX.setValues(axisXValues);
        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisYUs.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisYUs);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartSportReportAltitude.setZoomEnabled(false);
        chartSportReportAltitude.setLineChartData(data);
    }

    @Override
    public void showChartSwimCadence(int numberOfPoints,float[] randomNumbersTab,String [] lable) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        int MinValue = 0;
        int MaxValue = 0;
        for (int i = 0; i < numberOfPoints; i++) {
            PointValue pointValue = new PointValue(i, (int)randomNumbersTab[i]);

            if ((int)randomNumbersTab[i]<MinValue)MinValue =(int)randomNumbersTab[i];
            if((int)randomNumbersTab[i]>MaxValue) {
                MaxValue =(int)randomNumbersTab[i];
            }
            values.add(pointValue);
        }
        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_minutes_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(true);
        line.setShape(ValueShape.DIAMOND);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        Axis axisX = new Axis();
        Axis axisYUs = new Axis();

        axisX.setTextSize(10);
        axisYUs.setHasLines(true).setTextSize(10);
        List<AxisValue> axisYUsValues = new ArrayList<>();
        AxisValue axisYUsValue;
        int topPadding = Math.abs((int)(Math.abs(MaxValue)*0.3));
        int stepSize = 7;
        int viewportHeight = Math.abs(MaxValue ) + topPadding;
        int step = (int) Math.ceil((Math.abs( viewportHeight)/(float)stepSize));


        for (int i = 0; i < viewportHeight; i += step) {
            axisYUsValue = new AxisValue(i);
            String name =String.valueOf(Math.abs(i));
            axisYUsValue.setLabel( ""+name);
            axisYUsValues.add(axisYUsValue);
        }

        axisYUs.setValues(axisYUsValues);

        List<AxisValue> axisXValues = new ArrayList<>();
        AxisValue axisXValue;
        int step_step = 6;
        if (randomNumbersTab != null && randomNumbersTab.length >= 1) {
            step_step = (int) Math.ceil(randomNumbersTab.length / (float)step_step);
        }


        for (int i = 0; i < randomNumbersTab.length; i ++) {
            axisXValue = new AxisValue(i);
            axisXValue.setLabel(lable[i]);
            axisXValues.add(axisXValue);
        }

        axisX.setValues(axisXValues);
        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisYUs.setName(" ");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisYUs);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartSportReportCadence.setZoomEnabled(false);
        chartSportReportCadence.setLineChartData(data);
    }

    @Override
    public void showSwimPace(String max, String avg) {
        tvSportReportPaceBest.setText(max );
        tvSportReportPaceAverage.setText(avg );
    }
    @Override
    public void showSwimStroke(String max, String avg) {
        tvSportReportAltitudeAverage.setText(avg);
        tvSportReportAltitudeMaximum.setText(max );
    }

    @Override
    public void showSwimSwolf(String avg) {
        tvSportReportCadenceAverage.setText(avg );
    }

    @Override
    public void setActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void setPresenter(SwimDetailsContract.Presenter presenter) {
        mPresenter = presenter;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
