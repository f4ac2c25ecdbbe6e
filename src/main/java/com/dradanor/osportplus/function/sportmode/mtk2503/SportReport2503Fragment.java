/*
 * Shows a finished workout's report as four line charts (cadence, pace, altitude, heart rate),
 * plus text summaries and five heart-rate zone bars, acting as the passive view of
 * SportReportContract. A presenter must be injected through setPresenter before the view is
 * created. onCreateView binds every widget in initView and then calls createStart, and onResume
 * calls resumeStart. The presenter then pushes data back through the show and reset methods. Each
 * chart is built in two calls: a show*ChartData call turns a float series into a filled line with
 * hand-made axis ticks, and a reset*Viewport call then fixes the visible bounds. Every update
 * writes to fields filled in initView, so none of them can run before onCreateView.
 */
package com.dradanor.osportplus.function.sportmode.mtk2503;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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

public class SportReport2503Fragment extends Fragment implements SportReportContract.View {
    private static final String TAG = "SportReportFragment";
    // 标记携带的参数
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Copied from the arguments bundle in onCreate; stays null when the fragment was created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Injected by setPresenter; onCreateView and onResume dereference it, so it must be set before
     * the fragment reaches either callback.
     */
    private SportReportContract.Presenter mPresenter;
    private View sportRportView;
    //图表
    private LineChartView chartCadence, chartPace, chartAltitude, chartHR;

    /**
     * Last data model handed to each chart; every show call builds a new one from scratch rather
     * than updating it in place.
     */
    private LineChartData dataCadence, dataPace, dataAltitude, dataHR;

    //标题
    private ThemeTextView tvPaceTitle;
    private ThemeTextView tvPaceChartUnit;
    //Pace
    private ThemeTextView tvPaceBest;
    private ThemeTextView tvPaceAverage;

    //Altitude
    private ThemeTextView tvAltitudeAverage;
    private ThemeTextView tvAltitudeMaximum;

    //Cadence
    private ThemeTextView tvCadenceAverage;
    private ThemeTextView tvCadenceMaximum;

    //HR
    private ThemeTextView tvHRAverage;
    private ThemeTextView tvHRMaximum;
    /**
     * Each of the five zones has a time label, a percent label and a bar. The index each show
     * method uses for a given zone differs; see showHRZonePercent and showHRTimes.
     */
    private ThemeTextView tvHRTimes5;
    private ThemeTextView tvHRPercent5;
    private ProgressBar pbHRPercent5;
    private ThemeTextView tvHRTimes4;
    private ThemeTextView tvHRPercent4;
    private ProgressBar pbHRPercent4;
    private ThemeTextView tvHRTimes3;
    private ThemeTextView tvHRPercent3;
    private ProgressBar pbHRPercent3;
    private ThemeTextView tvHRTimes2;
    private ThemeTextView tvHRPercent2;
    private ProgressBar pbHRPercent2;
    private ThemeTextView tvHRTimes1;
    private ThemeTextView tvHRPercent1;
    private ProgressBar pbHRPercent1;
    /**
     * Container of the whole cadence section, hidden by hideCadenceView.
     */
    private LinearLayout llCadence;

    public SportReport2503Fragment() {
    }

    /**
     * Stores both strings in the arguments bundle instead of in fields, because Android restores a
     * fragment's arguments when it recreates the fragment, while plain fields would be lost.
     */
    public static SportReport2503Fragment newInstance(String param1, String param2) {
        SportReport2503Fragment fragment = new SportReport2503Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the no-argument constructor
        // directly; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        sportRportView = inflater.inflate(R.layout.fragment_sport_report, container, false);
        initView(sportRportView);
        // Called after initView so that any show call the presenter makes here finds the widgets
        // already bound.
        mPresenter.createStart();
        return sportRportView;
    }

    /**
     * Binds every widget the show methods write to; a field left unbound here would fail only
     * later, when the presenter pushes its value.
     */
    private void initView(View v) {
        chartCadence = (LineChartView) v.findViewById(R.id.chart_sport_report_cadence);
        chartPace = (LineChartView) v.findViewById(R.id.chart_sport_report_pace);
        chartAltitude = (LineChartView) v.findViewById(R.id.chart_sport_report_altitude);
        chartHR = (LineChartView) v.findViewById(R.id.chart_sport_report_hr);

        tvPaceTitle = (ThemeTextView) v.findViewById(R.id.tv_sport_report_pace_title);
        tvPaceChartUnit = (ThemeTextView) v.findViewById(R.id.tv_sport_report_pace_chart_unit);
        tvPaceBest = (ThemeTextView) v.findViewById(R.id.tv_sport_report_pace_best);
        tvPaceAverage = (ThemeTextView) v.findViewById(R.id.tv_sport_report_pace_average);
        tvAltitudeAverage = (ThemeTextView) v.findViewById(R.id.tv_sport_report_altitude_average);
        tvAltitudeMaximum = (ThemeTextView) v.findViewById(R.id.tv_sport_report_altitude_maximum);
        tvCadenceAverage = (ThemeTextView) v.findViewById(R.id.tv_sport_report_cadence_average);
        tvCadenceMaximum = (ThemeTextView) v.findViewById(R.id.tv_sport_report_cadence_maximum);
        tvHRAverage = (ThemeTextView) v.findViewById(R.id.tv_sport_report_hr_average);
        tvHRMaximum = (ThemeTextView) v.findViewById(R.id.tv_sport_report_hr_maximum);

        llCadence = (LinearLayout) v.findViewById(R.id.ll_sport_report_cadence);

        //hr
        tvHRTimes5 = (ThemeTextView) v.findViewById(R.id.tv_sport_report_hr_time5);
        tvHRPercent5 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_percent5);
        pbHRPercent5 = (ProgressBar) v.
                findViewById(R.id.pb_sport_report_hr_zone5);
        tvHRTimes4 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_time4);
        tvHRPercent4 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_percent4);
        pbHRPercent4 = (ProgressBar) v.
                findViewById(R.id.pb_sport_report_hr_zone4);
        tvHRTimes3 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_time3);
        tvHRPercent3 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_percent3);
        pbHRPercent3 = (ProgressBar) v.
                findViewById(R.id.pb_sport_report_hr_zone3);
        tvHRTimes2 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_time2);
        tvHRPercent2 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_percent2);
        pbHRPercent2 = (ProgressBar) v.
                findViewById(R.id.pb_sport_report_hr_zone2);
        tvHRTimes1 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_time1);
        tvHRPercent1 = (ThemeTextView) v.
                findViewById(R.id.tv_sport_report_hr_percent1);
        pbHRPercent1 = (ProgressBar) v.
                findViewById(R.id.pb_sport_report_hr_zone1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so unlike createStart it can run many times for the same view.
        mPresenter.resumeStart();
    }

    @Override
    public void setPresenter(SportReportContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Reads the first numValues entries of randomNumbersTab, so numValues must not exceed its
     * length. Each value is cast to int, so 87.9 becomes 87, and becomes the y of a point whose x
     * is its index.
     */
    @Override
    public void showCadenceChartData(int numValues, float[] randomNumbersTab) {

        int xvalue;

        List<Line> linesCadence = new ArrayList<>();
        List<PointValue> valuesCadence = new ArrayList<>();
        // Starts at 0, so a series of only zero or negative values leaves it at 0, and the y axis
        // then gets no ticks.
        int maxCadence = 0;
        for (int i = 0; i < numValues; ++i) {
            PointValue value = new PointValue(i, (int) randomNumbersTab[i]);
            if ((int) randomNumbersTab[i] > maxCadence) {
                maxCadence = (int) randomNumbersTab[i];
            }
            valuesCadence.add(value);

        }
        Line lineCadence = new Line(valuesCadence);
        lineCadence.setColor(UIUtils.getColor(R.color.progress_steps_color));
        // Straight, filled line without point markers or value labels: only the series outline and
        // the area under it are drawn.
        lineCadence.setCubic(false);
        lineCadence.setFilled(true);
        lineCadence.setHasGradientToTransparent(false);
        lineCadence.setHasLabels(false);
        lineCadence.setHasPoints(false);
        lineCadence.setShape(ValueShape.CIRCLE);
        lineCadence.setHasLabelsOnlyForSelected(false);
        lineCadence.setHasLines(true);
        lineCadence.setPointRadius(2);
        lineCadence.setStrokeWidth(2);

        linesCadence.add(lineCadence);

        dataCadence = new LineChartData(linesCadence);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();

        // Adds 30 percent headroom and splits it into about seven ticks. maxCadence 100 gives
        // range 130, steps ceil(130/7) = 19, ticks 0, 19, ..., 114. A positive range always gives
        // steps of at least 1, so the loop ends; range 0 adds no tick at all.
        int range = maxCadence + (int) (maxCadence * 0.3);
        int steps = (int) Math.ceil(range / 7F);

        AxisValue value1;
        for (int i = 0; i < range; i += steps) {
            value1 = new AxisValue(i);

            value1.setLabel(i + "");

            yValues.add(value1);
        }
        axisY.setValues(yValues);
        List<AxisValue> xValue1s = new ArrayList<>();

        // Seven x ticks spaced so that six gaps cover the array. Length 20 gives xvalue ceil(20/6)
        // = 4 and ticks at 0, 4, ..., 24, labelled 1, 5, ..., 25, since each label is the
        // one-based sample number. A null or empty array falls back to spacing 1, with ticks 0 to
        // 6.
        if (randomNumbersTab == null || randomNumbersTab.length < 1) {
            xvalue = 1;
        } else {
            xvalue = (int) Math.ceil((randomNumbersTab.length / 6F));
        }
        for (int i = 0; i <= xvalue * 6; i += xvalue) {
            AxisValue value = new AxisValue(i);
            value.setLabel((i + 1) + "");
            xValue1s.add(value);
        }
        axisX.setValues(xValue1s);
        axisX.setMaxLabelChars(1);
        // A single-space name is not empty, so the library still reserves room for an axis name,
        // which pads the axis without showing any text.
        axisX.setName(" ");
        axisY.setName(" ");


        dataCadence.setAxisXBottom(axisX);
        dataCadence.setAxisYLeft(axisY);
        // The library clamps the base value to the visible viewport, so negative infinity makes
        // the fill run down to the chart's lower edge instead of stopping at y = 0.
        dataCadence.setBaseValue(Float.NEGATIVE_INFINITY);

        // With zoom off, the bounds set by the reset methods stay the whole visible range.
        chartCadence.setZoomEnabled(false);
        chartCadence.setLineChartData(dataCadence);
    }

    @Override
    public void resetCadenceViewport(int numValues, int maxCadence) {
        Viewport v = new Viewport(chartCadence.getMaximumViewport());
        v.bottom = 0;
        v.top = maxCadence;
        v.left = 0;
        // Points sit at x = 0 to numValues - 1, so numValues - 0.8 leaves a 0.2 margin after the
        // last point: numValues 50 gives right = 49.2.
        v.right = numValues - 0.8f;
        // Maximum is set before current because the library keeps the current viewport inside the
        // maximum one.
        chartCadence.setMaximumViewport(v);
        chartCadence.setCurrentViewport(v);
    }

    @Override
    public void showPaceChartData(int numValues, float[] randomNumbersTab) {

        int xvalue;

        List<Line> linesPace = new ArrayList<>();
        List<PointValue> valuesPace = new ArrayList<>();
        // Both start at 0, so minPace only moves for negative values and maxPace only for positive
        // ones. An all-negative series keeps maxPace at 0.
        int minPace = 0;
        int maxPace = 0;
        for (int i = 0; i < numValues; ++i) {
            // Same truncation to int as the cadence series; the pace sign is kept, which the
            // pace-mode axis below relies on.
            PointValue value = new PointValue(i, (int) randomNumbersTab[i]);
            if ((int) randomNumbersTab[i] < minPace) {
                minPace = (int) randomNumbersTab[i];
            }
            if ((int) randomNumbersTab[i] > maxPace) {
                maxPace = (int) randomNumbersTab[i];
            }
            valuesPace.add(value);

        }
        Line linePace = new Line(valuesPace);
        linePace.setColor(UIUtils.getColor(R.color.progress_minutes_color));
        linePace.setCubic(false);
        linePace.setFilled(true);
        linePace.setHasGradientToTransparent(false);
        linePace.setHasLabels(false);
        linePace.setHasPoints(false);
        linePace.setShape(ValueShape.CIRCLE);
        linePace.setHasLabelsOnlyForSelected(false);
        linePace.setHasLines(true);
        linePace.setPointRadius(2);
        linePace.setStrokeWidth(2);

        linesPace.add(linePace);

        dataPace = new LineChartData(linesPace);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yValues = new ArrayList<>();

        // pace values are negative, so the axis runs from -range up to 0
        if (Utils.isPaceMode(mPresenter.getSportType())) {
            // Worked case: minPace -360 gives range 360 + 108 = 468, steps ceil(468/7) = 67, ticks
            // at -468, -401, ..., -66, labelled 468, 401, ..., 66. The loop stops before 0, so 0
            // gets no tick.
            int range = Math.abs(minPace) + (int) (Math.abs(minPace) * 0.3);
            int steps = (int) Math.ceil(Math.abs(range) / 7F);
            AxisValue value1;
            for (int i = -range; i < 0; i += steps) {
                value1 = new AxisValue(i);

                value1.setLabel(Math.abs(i) + "");

                yValues.add(value1);
            }
            axisY.setValues(yValues);
        } else {
            // Other sport types scale from maxPace exactly like the cadence chart; Math.abs
            // changes nothing for the non-negative ticks this loop produces.
            int range = Math.abs(maxPace) + (int) (Math.abs(maxPace) * 0.3);
            int steps = (int) Math.ceil(Math.abs(range) / 7F);
            AxisValue value1;
            for (int i = 0; i < range; i += steps) {
                value1 = new AxisValue(i);

                value1.setLabel(Math.abs(i) + "");

                yValues.add(value1);
            }
            axisY.setValues(yValues);

        }

        List<AxisValue> xValue1s = new ArrayList<>();

        if (randomNumbersTab == null || randomNumbersTab.length < 1) {
            xvalue = 1;
        } else {
            // Same x tick spacing as the cadence chart: six gaps of ceil(length / 6) samples.
            xvalue = (int) Math.ceil((randomNumbersTab.length / 6F));
        }
        for (int i = 0; i <= xvalue * 6; i += xvalue) {
            AxisValue value = new AxisValue(i);
            value.setLabel((i + 1) + "");
            xValue1s.add(value);
        }

        axisX.setValues(xValue1s);
        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisY.setName(" ");


        dataPace.setAxisXBottom(axisX);
        dataPace.setAxisYLeft(axisY);
        dataPace.setBaseValue(Float.NEGATIVE_INFINITY);

        chartPace.setZoomEnabled(false);
        chartPace.setLineChartData(dataPace);
    }

    @Override
    public void resetPaceViewport(int numValues, int maxPace, int minPace) {
        Viewport v = new Viewport(chartPace.getMaximumViewport());
        // Bounds come straight from the presenter and are not checked against the series; in pace
        // mode the bottom has to be the negative end, or the below-zero line falls outside the
        // view.
        v.bottom = minPace;
        v.top = maxPace;
        v.left = 0;
        v.right = numValues - 0.8f;
        chartPace.setMaximumViewport(v);
        chartPace.setCurrentViewport(v);
    }

    @Override
    public void showAltitudeChartData(int numValues, float[] randomNumbersTab) {

        int xvalue;

        List<Line> linesAltitude = new ArrayList<>();
        List<PointValue> valuesAltitude = new ArrayList<>();
        // Floors at 0 like the cadence maximum. A route that stays below zero altitude gets range
        // 0 and no y ticks, though resetAltitudeViewport can still show the negative span.
        int maxAltitude = 0;
        for (int i = 0; i < numValues; ++i) {
            PointValue value = new PointValue(i, (int) randomNumbersTab[i]);
            if ((int) randomNumbersTab[i] > maxAltitude) {
                maxAltitude = (int) randomNumbersTab[i];
            }
            valuesAltitude.add(value);

        }
        Line lineAltitude = new Line(valuesAltitude);
        lineAltitude.setColor(UIUtils.getColor(R.color.progress_distance_color));
        lineAltitude.setCubic(false);
        lineAltitude.setFilled(true);
        lineAltitude.setHasGradientToTransparent(false);
        lineAltitude.setHasLabels(false);
        lineAltitude.setHasPoints(false);
        lineAltitude.setShape(ValueShape.CIRCLE);
        lineAltitude.setHasLabelsOnlyForSelected(false);
        lineAltitude.setHasLines(true);
        lineAltitude.setPointRadius(2);
        lineAltitude.setStrokeWidth(2);

        linesAltitude.add(lineAltitude);

        dataAltitude = new LineChartData(linesAltitude);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        // Same 30 percent headroom: maxAltitude 250 gives range 250 + 75 = 325, steps ceil(325/7)
        // = 47, ticks 0, 47, ..., 282.
        int range = maxAltitude + (int) (maxAltitude * 0.3);

        int steps = (int) Math.ceil((range) / 7F);

        List<AxisValue> yValues = new ArrayList<>();

        AxisValue value1;
        for (int i = 0; i < range; i += steps) {
            value1 = new AxisValue(i);

            value1.setLabel(i + "");

            yValues.add(value1);
        }


        axisY.setValues(yValues);

        List<AxisValue> xValue1s = new ArrayList<>();

        if (randomNumbersTab == null || randomNumbersTab.length < 1) {
            xvalue = 1;
        } else {
            xvalue = (int) Math.ceil(randomNumbersTab.length / 6F);
        }
        for (int i = 0; i <= xvalue * 6; i += xvalue) {
            AxisValue value = new AxisValue(i);
            value.setLabel((i + 1) + "");
            xValue1s.add(value);
        }
        axisX.setValues(xValue1s);
        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisY.setName(" ");


        dataAltitude.setAxisXBottom(axisX);
        dataAltitude.setAxisYLeft(axisY);
        dataAltitude.setBaseValue(Float.NEGATIVE_INFINITY);

        chartAltitude.setZoomEnabled(false);
        chartAltitude.setLineChartData(dataAltitude);
    }

    @Override
    public void resetAltitudeViewport(int numValues, int maxAltitude, int minAltitude) {
        Viewport v = new Viewport(chartAltitude.getMaximumViewport());
        // Bottom is minAltitude rather than 0, so negative altitudes stay in view even though the
        // y ticks start at 0.
        v.bottom = minAltitude;
        v.top = maxAltitude;
        v.left = 0;
        v.right = numValues - 0.8f;
        chartAltitude.setMaximumViewport(v);
        chartAltitude.setCurrentViewport(v);
    }

    @Override
    public void showHRChartData(int numValues, float[] randomNumbersTab, int[] zoneHR) {

        int xvalue;

        List<Line> linesHR = new ArrayList<>();
        List<PointValue> valuesHR = new ArrayList<>();
        for (int i = 0; i < numValues; ++i) {
            // Values are truncated to int like the other series, and neither a minimum nor a
            // maximum is tracked here.
            PointValue value = new PointValue(i, (int) randomNumbersTab[i]);
            valuesHR.add(value);
        }
        Line lineHR = new Line(valuesHR);
        lineHR.setColor(UIUtils.getColor(R.color.progress_hr_color));
        lineHR.setCubic(false);
        lineHR.setFilled(true);
        lineHR.setHasGradientToTransparent(false);
        lineHR.setHasLabels(false);
        lineHR.setHasPoints(false);
        lineHR.setShape(ValueShape.CIRCLE);
        lineHR.setHasLabelsOnlyForSelected(false);
        lineHR.setHasLines(true);
        lineHR.setPointRadius(2);
        lineHR.setStrokeWidth(2);

        linesHR.add(lineHR);

        dataHR = new LineChartData(linesHR);

        //双y轴
        Axis axisY1 = new Axis().setHasLines(true).setTextSize(10);
        // No separation line on the left axis, so only the horizontal zone grid lines mark it.
        axisY1.setHasSeparationLine(false);

        List<AxisValue> yValues1 = new ArrayList<>();

        // zone boundaries; the first two get no label
        AxisValue value1;
        for (int i = 0; i < zoneHR.length; i++) {
            value1 = new AxisValue(zoneHR[i]);
            value1.setLabel((i >= 2 ? "" + zoneHR[i] : ""));
            yValues1.add(value1);
        }

        // Later set as the top x axis, so its value is an x position: one tick at (int)(numValues
        // * 0.8), e.g. 40 for 50 samples. It carries the warning string in the zone-5 colour and
        // draws no grid line.
        Axis axisY2 = new Axis().setHasLines(false);
        axisY2.setTextSize(14);
        axisY2.setTextColor(UIUtils.getColor(R.color.progress_zone5_color));

        List<AxisValue> yValues2 = new ArrayList<>();

        AxisValue value2;

        value2 = new AxisValue((int) (numValues * 0.8));
        value2.setLabel(UIUtils.getString(R.string.hr_report_dangerous));
        yValues2.add(value2);

        // Right axis holding only the last zone boundary, unlabelled. With lines on and the zone-5
        // line colour, it draws one coloured horizontal line at that threshold across the chart.
        Axis axisEndY = new Axis().setTextSize(10);
        axisEndY.setHasLines(true);
        axisEndY.setHasSeparationLine(false);
        axisEndY.setLineColor(UIUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> yValuesEnd = new ArrayList<>();
        AxisValue endY = new AxisValue(zoneHR[zoneHR.length - 1]);

        endY.setLabel("");
        yValuesEnd.add(endY);

        Axis axisX = new Axis().setTextSize(10);
        List<AxisValue> xValue1s = new ArrayList<>();

        if (randomNumbersTab == null || randomNumbersTab.length < 1) {
            xvalue = 1;
        } else {
            xvalue = (int) Math.ceil((randomNumbersTab.length / 6F));
        }
        AxisValue value;
        for (int i = 0; i <= xvalue * 6; i += xvalue) {
            value = new AxisValue(i);
            value.setLabel((i + 1) + "");
            xValue1s.add(value);
        }
        axisX.setMaxLabelChars(1);

        axisY1.setValues(yValues1);
        axisX.setValues(xValue1s);
        axisEndY.setValues(yValuesEnd);
        axisY2.setValues(yValues2);
        axisX.setName(" ");
        axisY1.setName(" ");

        // Four axes in total: sample numbers at the bottom, zone boundaries on the left, the
        // top-threshold line on the right, and the warning label on top.
        dataHR.setAxisXBottom(axisX);
        dataHR.setAxisYRight(axisEndY);
        dataHR.setAxisYLeft(axisY1);
        dataHR.setAxisXTop(axisY2);
        dataHR.setBaseValue(Float.NEGATIVE_INFINITY);

        chartHR.setZoomEnabled(false);
        chartHR.setLineChartData(dataHR);
    }

    @Override
    public void resetHRViewport(int numValues, int minHR, int maxHR) {
        Viewport v = new Viewport(chartHR.getMaximumViewport());
        v.bottom = minHR;
        v.top = maxHR;
        // Left starts at -0.2 instead of 0, adding a small margin before the first point on this
        // chart only.
        v.left = -0.2f;
        v.right = numValues - 0.8f;
        chartHR.setMaximumViewport(v);
        chartHR.setCurrentViewport(v);
    }

    @Override
    public void showTvPaceTitle(String paceTitle, String paceUnit) {
        tvPaceTitle.setText(paceTitle);
        tvPaceChartUnit.setText(paceUnit);
    }

    @Override
    public void showTvPaceBest(String paceBest) {
        tvPaceBest.setText(paceBest);
    }

    @Override
    public void showTvPaceAverage(String paceAverage) {
        tvPaceAverage.setText(paceAverage);
    }

    @Override
    public void showTvAltitudeAverage(String mAltitudeAverage) {
        tvAltitudeAverage.setText(mAltitudeAverage);
    }

    @Override
    public void showTvAltitudeMaximum(String mAltitudeMaximum) {
        tvAltitudeMaximum.setText(mAltitudeMaximum);
    }

    @Override
    public void showTvCadenceAverage(String mCadenceAverage) {
        tvCadenceAverage.setText(mCadenceAverage);
    }

    @Override
    public void showTvCadenceMaximum(String mCadenceMaximum) {
        tvCadenceMaximum.setText(mCadenceMaximum);
    }

    @Override
    public void showTvHRAverage(String mHRAverage) {
        tvHRAverage.setText(mHRAverage);
    }

    @Override
    public void showTvHRMaximum(String mHRMaximum) {
        tvHRMaximum.setText(mHRMaximum);
    }

    @Override
    public void showHRZonePercent(int[] HRZonePercent) {
        pbHRPercent5.setProgress(HRZonePercent[4]);
        pbHRPercent4.setProgress(HRZonePercent[3]);
        pbHRPercent3.setProgress(HRZonePercent[2]);
        pbHRPercent2.setProgress(HRZonePercent[1]);
        pbHRPercent1.setProgress(HRZonePercent[0]);

        tvHRPercent5.setText(HRZonePercent[4] + "%");
        tvHRPercent4.setText(HRZonePercent[3] + "%");
        tvHRPercent3.setText(HRZonePercent[2] + "%");
        tvHRPercent2.setText(HRZonePercent[1] + "%");
        tvHRPercent1.setText(HRZonePercent[0] + "%");

    }

    @Override
    public void showHRTimes(String[] HRZoneTimes) {
        tvHRTimes5.setText(HRZoneTimes[0]);
        tvHRTimes4.setText(HRZoneTimes[1]);
        tvHRTimes3.setText(HRZoneTimes[2]);
        tvHRTimes2.setText(HRZoneTimes[3]);
        tvHRTimes1.setText(HRZoneTimes[4]);

    }

    @Override
    public void hideCadenceView() {
        // GONE rather than INVISIBLE, so the cadence section also stops taking layout space.
        llCadence.setVisibility(View.GONE);
    }

}
