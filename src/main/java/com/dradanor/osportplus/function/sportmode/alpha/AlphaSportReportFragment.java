/*
 * Renders one workout's report as two fixed, non-zoomable hellocharts line charts, one for pace
 * and one for heart rate, plus four summary text fields, acting as the passive view of
 * SportReportContract. The presenter must be attached through setPresenter before the view is
 * created, because onCreateView calls createStart on it as soon as the widgets are looked up. The
 * presenter then pushes the texts, the chart data and finally the viewports back through the show
 * and reset callbacks. Callbacks for cadence, altitude, heart-rate zones and zone times have empty
 * bodies, and the zone layout is hidden.
 */
package com.dradanor.osportplus.function.sportmode.alpha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportReportContract;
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
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 展示一次运动的运动详情（图表）
 */

public class AlphaSportReportFragment extends Fragment implements SportReportContract.View{
    private static final String TAG = "SportReportFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final int AXIS_TEXT_SIZE = 10;
    /**
     * Samples per x-axis label unit: a tick at sample index x is labelled ceil((x + 1) / 12).
     */
    private static final int UNIT_COUNT = 12;

    private SportReportContract.Presenter mPresenter;

    private View sportRportView;

    private LineChartView chartPace;
    private LineChartView chartHR;
    private LinearLayout llHRZone;
    private LineChartData dataPace;
    private LineChartData dataHR;

    private ThemeTextView tvPaceBest;
    private ThemeTextView tvPaceAverage;

    private ThemeTextView tvHRAverage;
    private ThemeTextView tvHRMaximum;

    private String mParam1;
    private String mParam2;

    public AlphaSportReportFragment() {
    }

    /**
     * Passing the values through setArguments lets them survive the framework re-creating the
     * fragment through the empty constructor.
     */
    public static AlphaSportReportFragment newInstance(String param1, String param2) {
        AlphaSportReportFragment fragment = new AlphaSportReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor rather than
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sportRportView = inflater.inflate(R.layout.fragment_sport_report_alpha, container, false);
        // initView must run before createStart, because the presenter immediately writes into
        // these widgets and charts.
        initView(sportRportView);
        mPresenter.createStart();
        return sportRportView;
    }

    private void initView(View view){
        chartPace = (LineChartView) view.findViewById(R.id.chart_sport_report_pace);
        chartHR = (LineChartView) view.findViewById(R.id.chart_sport_report_hr);
        tvPaceBest = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_best);
        tvPaceAverage = (ThemeTextView) view.findViewById(R.id.tv_sport_report_pace_average);
        tvHRAverage = (ThemeTextView)view.findViewById(R.id.tv_sport_report_hr_average);
        tvHRMaximum = (ThemeTextView)view.findViewById(R.id.tv_sport_report_hr_maximum);

        llHRZone = (LinearLayout)view.findViewById(R.id.ll_sport_report_hr_zone);
        // Hidden because showHRZonePercent and showHRTimes do nothing in this view.
        llHRZone.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resumeStart();
    }

    @Override
    public void setPresenter(SportReportContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Expects negative values, whole-minute pace magnitudes as supplied by the presenter, and
     * reads the first numberOfPoints entries, so numberOfPoints must not exceed the array length.
     */
    @Override
    public void showPaceChartData(int numberOfPoints, float[] randomNumbersTab){
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();

        // Starts at -20, so the y-axis always reaches at least 20 minutes even when every sample
        // is faster.
        int minutesMin = -20;
        for (int i = 0; i < numberOfPoints; ++i) {
            // Values are truncated to whole numbers before plotting, e.g. -5.5 becomes -5.
            PointValue pv = new PointValue(i, (int)randomNumbersTab[i]);

            if((int)randomNumbersTab[i]<minutesMin) {
                minutesMin = (int) randomNumbersTab[i];
            }
            values.add(pv);
        }
        Line line = new Line(values);
        line.setColor(UIUtils.getColor(R.color.progress_minutes_color));
        line.setCubic(false);
        // Drawn as a filled area with no point markers or value labels.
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

        //分别为X轴和Y轴添加显示标签名称。
        Axis axisX = new Axis();
        Axis axisY = new Axis().setHasLines(true);
        //设置坐标轴标签的大小
        axisX.setTextSize(AXIS_TEXT_SIZE);
        axisY.setTextSize(AXIS_TEXT_SIZE);

        List<AxisValue> axisValuesY = new ArrayList<>();
        int step, y, a;
        // Adds 30% headroom below the lowest value and spreads about seven ticks over it. For
        // example, minutesMin -20 gives a = 26 and step = 4, so the ticks fall at -26, -22 … -2.
        // Because a is at least 26, step is never 0.
        a=Math.abs(minutesMin);
        a+=(int) (0.3*(Math.abs(minutesMin)));
        step=((int)Math.ceil((Math.abs(a)/(float)7)));
        for (y = -(a); y <0; y += step) {
            AxisValue item = new AxisValue(y);
            // Ticks sit at negative values, but the labels show the positive magnitude.
            item.setLabel(String.valueOf(Math.abs(y)));//label表示y坐标上的刻度
            axisValuesY.add(item);
        }
        axisY.setValues(axisValuesY);
        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
        int start=1;
        int number=1;
        if(randomNumbersTab!=null&&randomNumbersTab.length>=1){
            // Widens the tick spacing so that about seven x ticks cover the data. For example, 100
            // samples give ceil(100/12) = 9, then ceil(9/6) = 2, so the ticks are spaced 24 apart.
            // An empty array keeps both values at 1.
            int data=(int)Math.ceil((int)Math.ceil(randomNumbersTab.length/(float)UNIT_COUNT)/6.0f);
            number=data;
            start=data;
        }
        // Always produces seven ticks, from 0 to 72 × start. With a spacing of 24, the ticks at 0,
        // 24 … 144 are labelled 1, 3, 5 … 13.
        for (int x = 0; x <= UNIT_COUNT*start*6; x += UNIT_COUNT*number) {
            AxisValue item = new AxisValue(x);
            item.setLabel((int)Math.ceil((x+1)/(float)UNIT_COUNT)+"");
            axisValuesX.add(item);
        }
        axisX.setValues(axisValuesX);
        axisX.setMaxLabelChars(1);

        axisX.setName(" ");//设置x轴名字
        axisY.setName(" ");//设置y轴名字
        dataPace.setAxisXBottom(axisX);//设置X轴可用
        dataPace.setAxisYLeft(axisY);//设置Y轴可用
        // A base of negative infinity makes the fill run down to the chart's lower edge instead of
        // to zero.
        dataPace.setBaseValue(Float.NEGATIVE_INFINITY);

        /*固定视图*/
        chartPace.setZoomEnabled(false);//禁止缩放
        // Setting new data makes hellocharts recompute the viewport, so resetPaceViewport has to
        // be called afterwards.
        chartPace.setLineChartData(dataPace);
    }

    /**
     * maxValue becomes the top edge and bottom the lower edge. The presenter passes 2 as the top
     * and a negative value as the bottom.
     */
    @Override
    public void resetPaceViewport(int numberOfPoints, int maxValue, int bottom){
        //将最大位移界限，进行保存
        final Viewport v = new Viewport(chartPace.getMaximumViewport());
        v.bottom = bottom;
        v.top = maxValue;
        v.left = 0;
        // Trims 0.8 off the last index so the line ends just inside the right edge.
        v.right = numberOfPoints - 0.8f;//有效的X坐标
        // Using the same rectangle for the maximum and current viewports leaves nothing to scroll
        // to.
        chartPace.setMaximumViewport(v);//设置最大最小位移界限，即无法继续调整
        chartPace.setCurrentViewport(v);//显示图表的区域，即默认显示的区域
    }

    /**
     * labelValue supplies the left-axis tick values, its last entry is read without a length
     * check, and it must therefore hold at least one element.
     */
    @Override
    public void showHRChartData(int numberOfPoints, float[] randomNumbersTab,int[] labelValue){

        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();

        PointValue pv;
        int HrMax=0;
        for (int i = 0; i < numberOfPoints; ++i) {
            pv= new PointValue(i, (int)randomNumbersTab[i]);

            if((int)randomNumbersTab[i]>HrMax){
                HrMax=(int)randomNumbersTab[i];
            }
            values.add(pv);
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
        Axis axisBottom = new Axis();
        Axis axisRight = new Axis();
        Axis axisLeft = new Axis().setHasLines(true);
        Axis axisTop = new Axis().setHasLines(false);
        axisLeft.setTextSize(AXIS_TEXT_SIZE);//设置字体大小
        axisLeft.setHasSeparationLine(false);

        List<AxisValue> axisValuesY = new ArrayList<>();
        AxisValue axisValue;
        for (int i = 0; i < labelValue.length; i++) {
            axisValue=new AxisValue(labelValue[i]);
            // The two lowest heart-rate ticks keep their grid lines but show no text.
            if(i>=2){
                axisValue.setLabel(labelValue[i]+"");
            }else{
                axisValue.setLabel("");
            }
            axisValuesY.add(axisValue);
        }

        axisTop.setTextSize(AXIS_TEXT_SIZE+4);
        axisTop.setTextColor(UIUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> topList = new ArrayList<>();
        // A single warning label on the top axis, placed at 80% of the sample range; for example,
        // 50 points puts it at x = 40.
        AxisValue topAxisValue=new AxisValue((int)(0.8*numberOfPoints));
        topAxisValue.setLabel(UIUtils.getString(R.string.hr_report_dangerous));
        topList.add(topAxisValue);

        axisRight.setTextSize(AXIS_TEXT_SIZE);
        axisRight.setHasLines(true);
        axisRight.setHasSeparationLine(false);
        axisRight.setLineColor(UIUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> rightList = new ArrayList<>();
        // One unlabelled tick at the highest heart-rate value, with the axis lines drawn in the
        // zone-5 colour, marks the top band across the chart.
        AxisValue rightAxisValue=new AxisValue(labelValue[labelValue.length-1]);
        rightAxisValue.setLabel("");
        rightList.add(rightAxisValue);

        axisBottom.setTextSize(AXIS_TEXT_SIZE);//设置字体大小
        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();


        int start=1;
        int number=1;
        if(randomNumbersTab!=null&&randomNumbersTab.length>=1){
            // Uses the same x-tick spacing rule as the pace chart, so both charts share their tick
            // positions.
            int data=(int)Math.ceil((int)Math.ceil(randomNumbersTab.length/(float)UNIT_COUNT)/6.0f);
            number=data;
            start=data;
        }
        for (int i = 0; i <= UNIT_COUNT*start*6; i += UNIT_COUNT*number) {
            axisValue = new AxisValue(i);
            axisValue.setLabel((int)Math.ceil((i+1)/(float)UNIT_COUNT)+"");
            axisValuesX.add(axisValue);
        }
        // Of the seven x ticks, only the first and the sixth keep their text.
        for (int i = 0; i < axisValuesX.size(); i++) {
            if(i!=0&&i!=5){
                axisValuesX.get(i).setLabel("");
            }
        }
        axisBottom.setMaxLabelChars(1);
        axisLeft.setValues(axisValuesY);
        axisBottom.setValues(axisValuesX);
        axisRight.setValues(rightList);
        axisTop.setValues(topList);

        axisBottom.setName(" ");
        axisLeft.setName(" ");//设置y轴名字
        dataHR.setAxisXBottom(axisBottom);//设置X轴可用
        dataHR.setAxisYRight(axisRight);
        dataHR.setAxisYLeft(axisLeft);//设置Y轴可用
        dataHR.setAxisXTop(axisTop);
        dataHR.setBaseValue(Float.NEGATIVE_INFINITY);

        /*固定视图*/
        chartHR.setZoomEnabled(false);
        // As with the pace chart, resetHRViewport has to follow this call, or the recomputed
        // viewport replaces it.
        chartHR.setLineChartData(dataHR);
    }

    @Override
    public void resetHRViewport(int numberOfPoints, int min, int max){
        //将最大位移界限，进行保存
        final Viewport v = new Viewport(chartHR.getMaximumViewport());
        v.bottom = min;
        v.top = max;
        // A slightly negative left edge keeps the first sample off the axis line.
        v.left = (float) -0.2;
        v.right = numberOfPoints - 0.8f;//有效的X坐标
        chartHR.setMaximumViewport(v);
        chartHR.setCurrentViewport(v);
    }

    @Override
    public void showTvPaceBest(String bestPace) {
        // These four setters only forward presenter-formatted strings; empty strings leave the
        // fields blank.
        tvPaceBest.setText(bestPace);
    }

    @Override
    public void showTvPaceAverage(String averagePace) {
        tvPaceAverage.setText(averagePace);
    }

    @Override
    public void showTvHRAverage(String averageHR) {
        tvHRAverage.setText(averageHR);
    }

    @Override
    public void showTvHRMaximum(String maxHR) {
        tvHRMaximum.setText(maxHR);
    }

    /**
     * This report has no cadence or altitude views, so these callbacks leave the screen unchanged.
     */
    @Override
    public void showTvPaceTitle(String paceTitle, String minuteName){}
    @Override
    public void showTvAltitudeAverage(String averageAltitude){}
    @Override
    public void showTvAltitudeMaximum(String maxAltitude){}
    @Override
    public void showTvCadenceAverage(String averageCadence){}
    @Override
    public void showTvCadenceMaximum(String maxCadence){}
    @Override
    public void showCadenceChartData(int numberOfPoints, float[] randomNumbersTab){}
    @Override
    public void showAltitudeChartData(int numberOfPoints, float[] randomNumbersTab){}
    @Override
    public void resetCadenceViewport(int numberOfPoints, int maxValue){}
    @Override
    public void resetAltitudeViewport(int numberOfPoints, int maxValue, int bottom){}

    @Override
    public void showHRZonePercent(int[] HRZonePercent){}
    @Override
    public void showHRTimes(String[] HRTimes){}
    @Override
    public void hideCadenceView() {}

}
