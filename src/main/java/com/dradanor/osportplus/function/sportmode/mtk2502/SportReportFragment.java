/*
 * Renders a sport report screen as the passive view of a presenter. The presenter is handed in
 * through setPresenter, started from onCreateView once the views are bound, and restarted from
 * onResume, and it pushes data back through the show and reset methods. Four hellocharts line
 * charts (cadence, pace, altitude, heart rate) each get a filled single line and computed axis
 * labels from a show call, then a fixed, non-zoomable window from the matching reset call. Summary
 * texts, per-zone heart-rate progress bars, percentages and durations are written to views found
 * in initView, so every show call depends on initView having run first.
 */
package com.dradanor.osportplus.function.sportmode.mtk2502;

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

/**
 * Holds one LineChartView and one LineChartData per metric; each show call builds a new data
 * object from scratch instead of updating the old one.
 */
public class SportReportFragment extends Fragment implements SportReportContract.View {

    private static final String TAG = "SportReportFragment";
    /**
     * Root of the inflated layout, kept after onCreateView returns.
     */
    private View sportRportView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LineChartView chartCadence;
    private LineChartView chartPace;
    private LineChartView chartAltitude;
    private LineChartView chartHR;
    private LineChartData dataCadence;
    private LineChartData dataPace;
    private LineChartData dataAltitude;
    private LineChartData dataHR;
    /**
     * Assigned only through setPresenter, yet onCreateView, onResume and showPaceChartData all
     * dereference it, so it must be set before the fragment's view is created.
     */
    private SportReportContract.Presenter mPresenter;
    private String mParam1;
    private String mParam2;
    private ThemeTextView tvPaceTitle;
    private ThemeTextView tvPaceChartUnit;
    private ThemeTextView tvPaceBest;
    private ThemeTextView tvPaceAverage;
    private ThemeTextView tvAltitudeAverage;
    private ThemeTextView tvAltitudeMaximum;
    private ThemeTextView tvCadenceAverage;
    private ThemeTextView tvCadenceMaximum;
    private ThemeTextView tvHRAverage;
    private ThemeTextView tvHRMaximum;
    private LinearLayout llCadence;
    /**
     * Heart-rate zone widgets are numbered from 5 down to 1; showHRZonePercent and showHRTimes map
     * their arrays onto them in opposite index orders.
     */
    private ProgressBar pbHRPercent5, pbHRPercent4, pbHRPercent3, pbHRPercent2, pbHRPercent1;
    private ThemeTextView tvHRPercent5, tvHRPercent4, tvHRPercent3, tvHRPercent2, tvHRPercent1;
    private ThemeTextView tvHRTimes5, tvHRTimes4, tvHRTimes3, tvHRTimes2, tvHRTimes1;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SportReportFragment.
     */
    public static SportReportFragment newInstance(String param1, String param2) {
        // Parameters travel in the arguments bundle, which the framework keeps across fragment
        // recreation, and onCreate reads them back.
        SportReportFragment fragment = new SportReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SportReportFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, which leaves
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sportRportView = inflater.inflate(R.layout.fragment_sport_report, container, false);
        // Views are bound before createStart so that any show call the presenter makes from
        // createStart finds these fields already set.
        initView(sportRportView);
        mPresenter.createStart();
        return sportRportView;
    }


    private void initView(View view) {
        // Each cast assumes the layout declares the id with exactly this view type; a mismatch
        // throws ClassCastException here, and a missing id leaves the field null until first use.
        chartCadence = (LineChartView) view.findViewById(R.id.chart_sport_report_cadence);
        chartPace = (LineChartView) view.findViewById(R.id.chart_sport_report_pace);
        chartAltitude = (LineChartView) view.findViewById(R.id.chart_sport_report_altitude);
        chartHR = (LineChartView) view.findViewById(R.id.chart_sport_report_hr);
        tvPaceTitle = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_title);
        tvPaceChartUnit = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_chart_unit);
        tvPaceBest = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_best);
        tvPaceAverage = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_average);
        tvAltitudeAverage = (ThemeTextView) view.findViewById(R.id.tv_sport_report_altitude_average);
        tvAltitudeMaximum = (ThemeTextView) view.findViewById(R.id.tv_sport_report_altitude_maximum);
        tvCadenceAverage = (ThemeTextView) view.findViewById(R.id.tv_sport_report_cadence_average);
        tvCadenceMaximum = (ThemeTextView) view.findViewById(R.id.tv_sport_report_cadence_maximum);
        tvHRAverage = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_average);
        tvHRMaximum = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_maximum);
        llCadence = (LinearLayout) view.findViewById(R.id.ll_sport_report_cadence);
        // Each zone row has a duration text, a percentage text and a progress bar.
        tvHRTimes5 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_time5);
        tvHRPercent5 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_percent5);
        pbHRPercent5 = (ProgressBar) view.findViewById(R.id.pb_sport_report_hr_zone5);

        tvHRTimes4 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_time4);
        tvHRPercent4 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_percent4);
        pbHRPercent4 = (ProgressBar) view.findViewById(R.id.pb_sport_report_hr_zone4);

        tvHRTimes3 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_time3);
        tvHRPercent3 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_percent3);
        pbHRPercent3 = (ProgressBar) view.findViewById(R.id.pb_sport_report_hr_zone3);

        tvHRTimes2 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_time2);
        tvHRPercent2 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_percent2);
        pbHRPercent2 = (ProgressBar) view.findViewById(R.id.pb_sport_report_hr_zone2);


        tvHRTimes1 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_time1);
        tvHRPercent1 = (ThemeTextView) view.findViewById(R.id.tv_sport_report_hr_percent1);
        pbHRPercent1 = (ProgressBar) view.findViewById(R.id.pb_sport_report_hr_zone1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after createStart when the fragment is first shown, and again each time it returns
        // to the foreground.
        mPresenter.resumeStart();
    }


    @Override
    public void setPresenter(SportReportContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Plots the first count entries of countdanceArr, each cut to an int, at x = 0 to count - 1,
     * so count must not exceed the array length. The running maximum starts at 0, so a series of
     * only zero or negative values yields no Y labels.
     */
    @Override
    public void showCadenceChartData(int count, float[] countdanceArr) {
        int numberOfPoints = count;
        float[] randomNumbersTab = countdanceArr;
        int maxValue = 0;
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < numberOfPoints; ++i) {
            PointValue pointValue = new PointValue(i, (int) randomNumbersTab[i]);
            // The comparison is done on ints, so a fractional value below 1 never raises the
            // maximum.
            if ((int) randomNumbersTab[i] > maxValue) maxValue = (int) randomNumbersTab[i];
            values.add(pointValue);
        }


        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_steps_color));//步频
        line.setCubic(false);
        // The line is drawn as a filled area with no points or value labels; the point radius and
        // shape only take effect if points are turned on.
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        dataCadence = new LineChartData(lines);

        Axis axisX = new Axis();
        // Only the Y axis draws horizontal grid lines, one at each of its label values.
        Axis axisY = new Axis().setHasLines(true);

        axisX.setTextSize(10);
        axisY.setTextSize(10);

        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();

        // Labels run from 0 up to 30 percent above the peak in about seven steps. A peak of 160
        // gives 160 + 48 = 208, a step of ceil(208 / 7) = 30, and labels 0, 30, ..., 180. A zero
        // peak gives a zero limit, so the loop never runs with its zero step.
        int maxYLabelCount = maxValue + (int) (maxValue * 0.3);
        int intY = (int) Math.ceil(maxYLabelCount / 7f);
        for (int i = 0; i < maxYLabelCount; i = i + intY) {
            AxisValue value = new AxisValue(i);
            value.setLabel("" + Math.abs(i));
            yAxisValues.add(value);
        }

        axisY.setValues(yAxisValues);

        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();

        // X labels depend on the array length, not count, and always number seven, at 0, s, ...,
        // 6s with s = ceil(length / 6); each one shows its position plus one. For 20 entries s =
        // 4, which gives positions 0 to 24 labelled 1, 5, ..., 25. A null or empty array falls
        // back to s = 1.
        int maxXLabelCount = 1;
        if (countdanceArr != null && countdanceArr.length >= 1) {
            maxXLabelCount = (int) Math.ceil(countdanceArr.length / 6f);
        }

        for (int i = 0; i <= maxXLabelCount * 6; i = i + maxXLabelCount) {
            AxisValue value = new AxisValue(i);
            value.setLabel("" + (i + 1));
            xAxisValues.add(value);
        }

        axisX.setValues(xAxisValues);
        axisX.setMaxLabelChars(1);

        // Blank but non-empty names still make the library reserve the axis-name area, which adds
        // margin without any visible text.
        axisX.setName(" ");
        axisY.setName(" ");

        dataCadence.setAxisXBottom(axisX);
        dataCadence.setAxisYLeft(axisY);

        // When the fill is drawn, negative infinity is clamped to the bottom of the visible
        // viewport, so the area always reaches the chart floor, even for negative data such as
        // pace mode values.
        dataCadence.setBaseValue(Float.NEGATIVE_INFINITY);
        // With zoom off, the window set by the matching reset call stays fixed.
        chartCadence.setZoomEnabled(false);
        chartCadence.setLineChartData(dataCadence);
    }

    /**
     * Copies the current maximum viewport and then overwrites all four edges. The right edge sits
     * 0.2 past the last point: count 10 gives right = 9.2, with the last point at x = 9. The
     * maximum is set before the current viewport because the library constrains the current
     * viewport to the maximum one.
     */
    @Override
    public void resetCadenceViewport(int count, int maxY) {
        final Viewport v = new Viewport(chartCadence.getMaximumViewport());

        v.bottom = 0;
        v.top = maxY;
        v.left = 0;
        v.right = count - 0.8f;
        chartCadence.setMaximumViewport(v);
        chartCadence.setCurrentViewport(v);
    }

    /**
     * Built like the cadence chart, but it tracks both the lowest and the highest value, each
     * starting from 0, because the sport type read from the presenter decides which of them drives
     * the Y labels.
     */
    @Override
    public void showPaceChartData(int count, float[] paceArr) {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();

        int maxValue = 0;
        int minValue = 0;

        for (int i = 0; i < count; ++i) {
            PointValue pointValue = new PointValue(i, (int) paceArr[i]);
            if ((int) paceArr[i] < minValue) minValue = (int) paceArr[i];
            if ((int) paceArr[i] > maxValue) maxValue = (int) paceArr[i];
            values.add(pointValue);
        }

        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_minutes_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        dataPace = new LineChartData(lines);

        Axis axisX = new Axis();
        Axis axisY = new Axis().setHasLines(true);

        axisX.setTextSize(10);
        axisY.setTextSize(10);

        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();
        // In pace mode the label positions are negative and their text shows absolute values. A
        // minimum of -420 gives 420 + 126 = 546, a step of ceil(546 / 7) = 78, and labels at -546,
        // -468, ..., -78 reading 546 down to 78; zero itself gets no label.
        if (Utils.isPaceMode(mPresenter.getSportType())) {
            // pace values lie below zero, so the labels cover the negative range
            int maxYLabelCount = Math.abs(minValue) + (int) (Math.abs(minValue) * 0.3);
            int intY = (int) Math.ceil(Math.abs(maxYLabelCount) / 7f);
            for (int i = -maxYLabelCount; i < 0; i = i + intY) {
                AxisValue value = new AxisValue(i);
                value.setLabel("" + Math.abs(i));
                yAxisValues.add(value);
            }
            axisY.setValues(yAxisValues);

        } else {

            // Otherwise the cadence rule applies: labels run from zero up to 30 percent above the
            // largest value.
            int maxYLabelCount = Math.abs(maxValue) + (int) (Math.abs(maxValue) * 0.3);
            int intY = (int) Math.ceil(Math.abs(maxYLabelCount) / 7f);
            for (int i = 0; i < maxYLabelCount; i = i + intY) {
                AxisValue value = new AxisValue(i);
                value.setLabel("" + Math.abs(i));
                yAxisValues.add(value);
            }
            axisY.setValues(yAxisValues);
        }

        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();

        // Uses the same seven-label X axis as the cadence chart, sized from the pace array length.
        int maxXLabelCount = 1;
        if (paceArr != null && paceArr.length >= 1) {
            maxXLabelCount = (int) Math.ceil(paceArr.length / 6f);
        }

        for (int i = 0; i <= maxXLabelCount * 6; i = i + maxXLabelCount) {
            AxisValue value = new AxisValue(i);
            value.setLabel("" + (i + 1));
            xAxisValues.add(value);
        }

        axisX.setValues(xAxisValues);
        axisX.setMaxLabelChars(1);

        axisX.setName(" ");
        axisY.setName(" ");

        dataPace.setAxisXBottom(axisX);
        dataPace.setAxisYLeft(axisY);

        dataPace.setBaseValue(Float.NEGATIVE_INFINITY);
        chartPace.setZoomEnabled(false);
        chartPace.setLineChartData(dataPace);
    }

    /**
     * The presenter supplies the floor, so the window can sit entirely below zero for pace mode;
     * the right edge follows the same count - 0.8 rule as the other charts.
     */
    @Override
    public void resetPaceViewport(int count, int y, int baseline) {
        final Viewport v = new Viewport(chartPace.getMaximumViewport());
        v.bottom = baseline;
        v.top = y;
        v.left = 0;
        v.right = count - 0.8f;
        chartPace.setMaximumViewport(v);
        chartPace.setCurrentViewport(v);
    }

    /**
     * Built the same way as the cadence chart, with the altitude colour. Negative altitudes are
     * still plotted, but the Y labels start at 0 because the maximum starts there.
     */
    @Override
    public void showAltitudeChartData(int count, float[] altitudeArr) {
        int numberOfPoints = count;
        float[] randomNumbersTab = altitudeArr;
        int maxValue = 0;
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < numberOfPoints; ++i) {
            PointValue pointValue = new PointValue(i, (int) randomNumbersTab[i]);
            if ((int) randomNumbersTab[i] > maxValue) maxValue = (int) randomNumbersTab[i];
            values.add(pointValue);
        }


        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_distance_color)); //海拔高度
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        dataAltitude = new LineChartData(lines);

        Axis axisX = new Axis();
        Axis axisY = new Axis().setHasLines(true);

        axisX.setTextSize(10);
        axisY.setTextSize(10);

        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();

        int maxYLabelCount = maxValue + (int) (maxValue * 0.3);
        int intY = (int) Math.ceil(maxYLabelCount / 7f);
        for (int i = 0; i < maxYLabelCount; i = i + intY) {
            AxisValue value = new AxisValue(i);
            value.setLabel("" + Math.abs(i));
            yAxisValues.add(value);
        }

        axisY.setValues(yAxisValues);

        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();

        int maxXLabelCount = 1;
        if (altitudeArr != null && altitudeArr.length >= 1) {
            maxXLabelCount = (int) Math.ceil(altitudeArr.length / 6f);
        }

        for (int i = 0; i <= maxXLabelCount * 6; i = i + maxXLabelCount) {
            AxisValue value = new AxisValue(i);
            value.setLabel("" + (i + 1));
            xAxisValues.add(value);
        }

        axisX.setValues(xAxisValues);
        axisX.setMaxLabelChars(1);

        axisX.setName(" ");
        axisY.setName(" ");

        dataAltitude.setAxisXBottom(axisX);
        dataAltitude.setAxisYLeft(axisY);

        dataAltitude.setBaseValue(Float.NEGATIVE_INFINITY);
        chartAltitude.setZoomEnabled(false);
        chartAltitude.setLineChartData(dataAltitude);
    }

    /**
     * Like the pace window, the floor comes from the presenter rather than being fixed at 0.
     */
    @Override
    public void resetAltitudeViewport(int count, int y, int baseline) {
        final Viewport v = new Viewport(chartAltitude.getMaximumViewport());

        v.bottom = baseline;
        v.top = y;
        v.left = 0;
        v.right = count - 0.8f;
        chartAltitude.setMaximumViewport(v);
        chartAltitude.setCurrentViewport(v);
    }

    /**
     * Unlike the other charts, the Y labels come from the presenter's labelValue array instead of
     * the data range, and two extra axes mark a top threshold. labelValue must be non-empty,
     * because its last entry is read unconditionally.
     */
    @Override
    public void showHRChartData(int count, float[] HRArr, int[] labelValue) {
        int numberOfPoints = count;
        float[] randomNumbersTab = HRArr;
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < numberOfPoints; ++i) {
            // Each value is truncated to a whole number before it is stored as a float.
            float random = (int) randomNumbersTab[i];
            PointValue pointValue = new PointValue(i, random);
            values.add(pointValue);
        }


        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_hr_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        dataHR = new LineChartData(lines);

        Axis axisLeftY = new Axis().setHasLines(true).setTextSize(10);
        axisLeftY.setHasSeparationLine(false);
        List<AxisValue> axisLeftValues = new ArrayList<AxisValue>();
        // Every entry becomes a horizontal grid line on the left axis, but the first two carry
        // empty text, so only the third entry onward shows its number.
        for (int i = 0; i < labelValue.length; i++) {
            float value = labelValue[i];
            AxisValue axisValue = new AxisValue(value);
            axisValue.setLabel(i >= 2 ? "" + labelValue[i] : "");
            axisLeftValues.add(axisValue);
        }


        Axis axisTopX = new Axis().setHasLines(false);

        axisTopX.setTextSize(14);
        axisTopX.setTextColor(UIUtils.getColor(R.color.progress_zone5_color));

        List<AxisValue> axisTopValues = new ArrayList<AxisValue>();
        // A single top-axis label, placed at 80 percent of the point count (40 for 50 points),
        // carries the dangerous-zone text in the zone 5 colour; the top axis draws no grid lines.
        AxisValue value = new AxisValue((int) (numberOfPoints * 0.8));
        value.setLabel(UIUtils.getString(R.string.hr_report_dangerous));
        axisTopValues.add(value);


        // The right axis holds one unlabelled value at the last labelValue entry; with lines on
        // and the zone 5 line colour, it draws a single coloured line across the chart at that
        // threshold.
        Axis axisRightY = new Axis().setTextSize(10);
        axisRightY.setHasLines(true);
        axisRightY.setHasSeparationLine(false);
        axisRightY.setLineColor(UIUtils.getColor(R.color.progress_zone5_color));

        List<AxisValue> axisRightValues = new ArrayList<AxisValue>();
        AxisValue axisRightValue = new AxisValue(labelValue[labelValue.length - 1]);
        axisRightValue.setLabel("");
        axisRightValues.add(axisRightValue);

        Axis axisX = new Axis().setTextSize(10);
        List<AxisValue> xAxisValues = new ArrayList<AxisValue>();

        int maxXLabelCount = 1;
        if (HRArr != null && HRArr.length >= 1) {
            maxXLabelCount = (int) Math.ceil(HRArr.length / 6f);
        }

        for (int i = 0; i <= maxXLabelCount * 6; i = i + maxXLabelCount) {
            AxisValue value2 = new AxisValue(i);
            value2.setLabel("" + (i + 1));
            xAxisValues.add(value2);
        }
        axisX.setMaxLabelChars(1);
        axisLeftY.setValues(axisLeftValues);
        axisX.setValues(xAxisValues);
        axisRightY.setValues(axisRightValues);
        axisTopX.setValues(axisTopValues);
        axisX.setName(" ");
        axisLeftY.setName(" ");
        dataHR.setAxisXBottom(axisX);
        dataHR.setAxisYRight(axisRightY);
        dataHR.setAxisYLeft(axisLeftY);
        dataHR.setAxisXTop(axisTopX);

        dataHR.setBaseValue(Float.NEGATIVE_INFINITY);
        chartHR.setZoomEnabled(false);
        chartHR.setLineChartData(dataHR);
    }

    /**
     * The left edge of -0.2 mirrors the 0.2 margin past the last point, so the first and last
     * points sit equally inset; min and max come straight from the presenter.
     */
    @Override
    public void resetHRViewport(int count, int min, int max) {
        final Viewport v = new Viewport(chartHR.getMaximumViewport());

        v.bottom = min;
        v.top = max;
        v.left = -0.2f;
        v.right = count - 0.8f;
        chartHR.setMaximumViewport(v);
        chartHR.setCurrentViewport(v);
    }

    @Override
    public void showTvPaceTitle(String text, String unit) {
        tvPaceTitle.setText(text);
        tvPaceChartUnit.setText(unit);
    }


    @Override
    public void showTvPaceBest(String text) {
        tvPaceBest.setText(text);
    }

    @Override
    public void showTvPaceAverage(String text) {
        tvPaceAverage.setText(text);
    }

    @Override
    public void showTvAltitudeAverage(String text) {
        tvAltitudeAverage.setText(text);
    }

    @Override
    public void showTvAltitudeMaximum(String text) {
        tvAltitudeMaximum.setText(text);
    }

    @Override
    public void showTvCadenceAverage(String text) {
        tvCadenceAverage.setText(text);
    }

    @Override
    public void showTvCadenceMaximum(String text) {
        tvCadenceMaximum.setText(text);
    }

    @Override
    public void showTvHRAverage(String text) {
        tvHRAverage.setText(text);

    }

    @Override
    public void showTvHRMaximum(String text) {
        tvHRMaximum.setText(text);
    }

    /**
     * Index 0 is zone 1 and index 4 is zone 5, so the array must hold at least five entries. Each
     * value drives both the bar, which clamps it to its own range, and the text, which gets a
     * percent sign.
     */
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

    /**
     * The order is the opposite of showHRZonePercent: index 0 is zone 5 and index 4 is zone 1. At
     * least five strings are needed.
     */
    @Override
    public void showHRTimes(String[] timeArr) {
        tvHRTimes5.setText(timeArr[0]);
        tvHRTimes4.setText(timeArr[1]);
        tvHRTimes3.setText(timeArr[2]);
        tvHRTimes2.setText(timeArr[3]);
        tvHRTimes1.setText(timeArr[4]);
    }

    /**
     * GONE rather than INVISIBLE, so the cadence block takes up no space and the rest of the
     * report closes up.
     */
    @Override
    public void hideCadenceView() {
        llCadence.setVisibility(View.GONE);
    }
}
