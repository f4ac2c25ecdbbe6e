/*
 * Shows a finished device-recorded workout as two filled line charts, pace or speed and altitude,
 * plus best, average and maximum text values. It is the passive side of a presenter pairing: the
 * presenter registers itself through setPresenter, and onCreateView then calls its createStart,
 * which pushes titles, text values, chart series and viewport bounds back through the show and
 * reset methods. Pace mode receives negative minute values and relabels the Y axis with their
 * absolute values, so faster paces plot higher. Heart-rate and cadence callbacks of the shared
 * contract are accepted and ignored because this layout has no such views.
 */
package com.dradanor.osportplus.function.sportmode.fundo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportReportContract;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.ThemeTextView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BleSportReportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BleSportReportFragment extends Fragment implements SportReportContract.View{
    private static final String TAG = "SportReportFragment";

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View sportRportView;

    private String mParam1;
    private String mParam2;

    /**
     * Must be assigned before onCreateView runs, because that method and the pace chart's Y-axis
     * choice both call into it without a null check.
     */
    private SportReportContract.Presenter mPresenter;
    private TextView tvPaceTitle,tvPaceChartUnit,tvPaceBest,tvPaceAverage,tvAltitudeAverage,tvAltitudeMaximum;
    private LineChartView chartPace,chartAltitude;
    private LineChartData dataPace, dataAltitude;

    public BleSportReportFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BleSportReportFragment.
     */
    public static BleSportReportFragment newInstance(String param1, String param2) {
        BleSportReportFragment fragment = new BleSportReportFragment();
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
        sportRportView = inflater.inflate(R.layout.fragment_sport_report_ble, container, false);
        initView(sportRportView);
        // Runs after initView so the text views and charts exist when the presenter starts calling
        // the show and reset methods synchronously.
        mPresenter.createStart();
        return sportRportView;
    }

    private void initView(View view) {
        chartPace = (LineChartView) view.findViewById(R.id.chart_sport_report_pace);
        chartAltitude = (LineChartView) view.findViewById(R.id.chart_sport_report_altitude);
        //“Pace/Min” “Pace/Min” title
        tvPaceTitle = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_title);
        //km/'
        tvPaceChartUnit = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_chart_unit);
        //05'55''
        tvPaceBest = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_best);
        //05'55''
        tvPaceAverage = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_average);
        //4445m
        tvAltitudeAverage = (ThemeTextView) view.findViewById(R.id.tv_sport_report_altitude_average);
        //6456m
        tvAltitudeMaximum = (ThemeTextView) view.findViewById(R.id.tv_sport_report_altitude_maximum);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resumeStart();
    }

    //-------------------------------------mypresenter----------------------------------------------------------------------------//
    @Override
    public void setPresenter(SportReportContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Plots the first numberOfPoints values truncated to int, then builds Y ticks from the most
     * negative value in pace mode or from the largest value otherwise. When the presenter found no
     * points, the count is 0 and the array is null, so no values are read. Only the X-axis code
     * below checks the array for null.
     */
    @Override
    public void showPaceChartData(int numberOfPoints, float[] randomNumbersTab) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        // Both extremes start at 0, so the minimum never rises above 0 and the maximum never falls
        // below it. For all-positive speed data the minimum therefore stays 0, and for
        // all-negative pace data the maximum stays 0.
        int paceMinimu = 0,paceMaximu = 0;
        for (int i = 0; i < numberOfPoints; ++i) {
            PointValue pointValue = new PointValue(i, (int) randomNumbersTab[i]);
            if ((int) randomNumbersTab[i] < paceMinimu) {
                paceMinimu = (int) randomNumbersTab[i];
            }
            if ((int) randomNumbersTab[i] > paceMaximu) {
                paceMaximu = (int) randomNumbersTab[i];
            }
            values.add(pointValue);
        }
        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_minutes_color));
        line.setCubic(false);
        line.setFilled(true);// 是否填充曲线的面积
        line.setHasGradientToTransparent(false);// 依然是填充曲线的面积，这次不是单一颜色了
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);

        lines.add(line);
        dataPace = new LineChartData(lines);

        // 得到x轴或y轴对象
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> axisYValues =new ArrayList<>();
        List<AxisValue> axisXValues =new ArrayList<>();
        if(Utils.isPaceModeBle(mPresenter.getSportType())){
            // Pads the slowest pace by 30% and spreads about seven ticks below zero. For example,
            // a minimum of -10 gives max = 10 + 3 = 13 and skip = ceil(13/7) = 2, so ticks fall at
            // -13, -11, …, -1 and are labelled 13, 11, …, 1. If the minimum is 0, max is 0 and no
            // ticks are added.
            int max=Math.abs(paceMinimu) + (int)(Math.abs(paceMinimu) * 0.3);
            int skip=(int) Math.ceil(Math.abs(max)/7f);
            for (int i = -max; i <0; i+=skip) {
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel(""+Math.abs(i));
                axisYValues.add(axisValue);
            }
            axisY.setValues(axisYValues);

        }else{
            // In speed mode the ticks run upward from 0. For example, a maximum of 20 gives max =
            // 26 and skip = 4, so ticks fall at 0, 4, …, 24.
            int max=Math.abs(paceMaximu) + (int)(Math.abs(paceMaximu) * 0.3);
            int skip=(int) Math.ceil(Math.abs(max)/7f);
            for (int i = 0; i <max; i+=skip) {
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel(""+Math.abs(i));
                axisYValues.add(axisValue);
            }
            axisY.setValues(axisYValues);

        }

        //设置x轴
        int skip = 1;
        if (randomNumbersTab == null || randomNumbersTab.length < 1) {
            skip = 1;
        } else {
            // Spreads seven X ticks, at 0, skip, …, 6·skip, so they cover at least every sample
            // index. For example, 20 samples give skip = 4 and ticks at 0 through 24.
            skip = (int)Math.ceil(randomNumbersTab.length / 6.0f);
        }
        for (int i = 0; i <= skip*6; i+=skip) {
            // Only the first tick and the last two, where i + skip is not below 6·skip, receive a
            // 1-based label. With 20 samples the labels read 1, 21 and 25, and the middle ticks
            // stay blank.
            if(i!=0&&(i+skip<skip*6)){
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel("");
                axisXValues.add(axisValue);
            }else{
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel(""+(i+1));
                axisXValues.add(axisValue);
            }
        }
        axisX.setValues(axisXValues);
        //设置字符数目
        axisX.setMaxLabelChars(1);
        // Customize y axis
        axisX.setName(" ");
        axisY.setName(" ");

        dataPace.setAxisXBottom(axisX);
        dataPace.setAxisYLeft(axisY);
        // A base value of negative infinity makes the filled area reach the bottom of the viewport
        // rather than zero. Pace values sit below zero, so filling to zero would shade the wrong
        // side of the line.
        dataPace.setBaseValue(Float.NEGATIVE_INFINITY);
        chartPace.setZoomEnabled(false);
        chartPace.setLineChartData(dataPace);
    }

    @Override
    public void resetPaceViewport(int numberOfPoints, int maxValue, int bottom) {
        // Starts from the chart's current maximum viewport and overrides all four edges. Setting
        // both the maximum and the current viewport makes the whole range visible at once, since
        // zoom is turned off.
        final Viewport v = new Viewport(chartPace.getMaximumViewport());
        //minY 可以用pace 的最小值*-1做底线
        v.bottom = bottom;
        v.top = maxValue;
        v.left = 0;
        // The last sample sits at x = numberOfPoints − 1, so this leaves a 0.2 margin past it. For
        // example, 20 points give right = 19.2.
        v.right = numberOfPoints-0.8f;
        chartPace.setMaximumViewport(v);
        chartPace.setCurrentViewport(v);
    }

    /**
     * Works like the pace chart, except that only the largest altitude matters and every X tick is
     * labelled. Because Y ticks start at 0, altitudes below zero are plotted without any tick
     * values.
     */
    @Override
    public void showAltitudeChartData(int numberOfPoints, float[] randomNumbersTab) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        int altitudeMaximu = 0;
        for (int i = 0; i < numberOfPoints; ++i) {
            PointValue pointValue = new PointValue(i, (int) randomNumbersTab[i]);
            if ((int) randomNumbersTab[i]>altitudeMaximu) {
                altitudeMaximu = (int)randomNumbersTab[i];
            }
            values.add(pointValue);
        }
        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_distance_color));
        line.setCubic(false);
        line.setFilled(true);// 是否填充曲线的面积
        line.setHasGradientToTransparent(false);// 依然是填充曲线的面积，这次不是单一颜色了
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);

        lines.add(line);
        dataAltitude = new LineChartData(lines);

        // 得到x轴或y轴对象
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> axisYValues =new ArrayList<>();
        List<AxisValue> axisXValues =new ArrayList<>();
        // Uses the same 30% padding as the presenter's viewport top, so the ticks span the visible
        // range. For example, a maximum of 100 gives max = 130 and skip = ceil(130/7) = 19, so
        // ticks fall at 0, 19, …, 114.
        int max=altitudeMaximu + (int)(altitudeMaximu * 0.3);
        int skip=(int) Math.ceil(max/7f);
        for (int i = 0; i <max; i+=skip) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(""+Math.abs(i));
            axisYValues.add(axisValue);
        }
        axisY.setValues(axisYValues);
        //设置x轴
        skip = 1;
        if (randomNumbersTab == null || randomNumbersTab.length < 1) {
            skip = 1;
        } else {
            skip = (int)Math.ceil(randomNumbersTab.length / 6.0f);
        }
        for (int i = 0; i <= skip*6; i+=skip) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(""+(i+1));
            axisXValues.add(axisValue);
        }
        axisX.setValues(axisXValues);
        //设置字符数目
        axisX.setMaxLabelChars(1);
        // Customize y axis
        axisX.setName(" ");
        axisY.setName(" ");

        dataAltitude.setAxisXBottom(axisX);
        dataAltitude.setAxisYLeft(axisY);
        dataAltitude.setBaseValue(Float.NEGATIVE_INFINITY);
        chartAltitude.setZoomEnabled(false);
        chartAltitude.setLineChartData(dataAltitude);
    }

    @Override
    public void resetAltitudeViewport(int numberOfPoints,int maxValue, int bottom) {
        // Receives the padded maximum as the top and a bottom that is 0 or a negative altitude,
        // both computed by the presenter.
        final Viewport v = new Viewport(chartAltitude.getMaximumViewport());
        v.bottom = bottom;
        v.top = maxValue;
        v.left = 0;
        v.right = numberOfPoints-0.8f;
        chartAltitude.setMaximumViewport(v);
        chartAltitude.setCurrentViewport(v);
    }

    @Override
    public void showTvPaceTitle(String title, String unit) {
        tvPaceTitle.setText(title);
        tvPaceChartUnit.setText(unit);

    }

    @Override
    public void showTvPaceBest(String best) {
        tvPaceBest.setText(best);

    }

    @Override
    public void showTvPaceAverage(String average) {
        tvPaceAverage.setText(average);

    }

    @Override
    public void showTvAltitudeAverage(String average) {
        tvAltitudeAverage.setText(average);

    }

    @Override
    public void showTvAltitudeMaximum(String maximum) {
        tvAltitudeMaximum.setText(maximum);
    }

    /**
     * This and the remaining contract callbacks have empty bodies, so presenter calls such as
     * hideCadenceView have no effect on this screen.
     */
    @Override
    public void showHRZonePercent(int[] values) {
        // do nothing
    }

    @Override
    public void showTvHRAverage(String hrAverage) {
        // do nothing
    }

    @Override
    public void showTvHRMaximum(String hrMaximum) {
        // do nothing
    }

    @Override
    public void showTvCadenceAverage(String cadenceAverage) {
        // do nothing
    }

    @Override
    public void showTvCadenceMaximum(String cadenceMaximum) {
        // do nothing
    }

    @Override
    public void showHRTimes(String[] times) {
        // do nothing
    }

    @Override
    public void showHRChartData(int numberOfPoints, float[] hearRateTab, int[] value) {
        // do nothing
    }

    @Override
    public void resetHRViewport(int numberOfPoints,int hrMinimu, int hrMaximu) {
        // do nothing
    }

    @Override
    public void showCadenceChartData(int numberOfPoints, float[] cadenceTab) {
        // do nothing
    }

    @Override
    public void resetCadenceViewport(int numberOfPoints, int cadenceMaximu) {
        // do nothing
    }

    @Override
    public void hideCadenceView() {
        // do nothing
    }
}
