/*
 * Shows a workout report with two hellocharts line charts, one for pace and one for heart rate,
 * plus text fields for best and average pace and for average and maximum heart rate. The fragment
 * is a passive view for a SportReportContract presenter. The presenter must be attached through
 * setPresenter before onCreateView runs, because view creation calls createStart, and createStart
 * pushes text and chart data back in through the show and reset methods. Each show method builds a
 * chart's lines and axes. The matching reset method is then called to fix the visible range.
 */
package com.dradanor.osportplus.function.sportmode.Wdb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportReportContract;
import com.dradanor.osportplus.utils.UIUtils;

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
 *
 * 运动数据报告
 */
public class WdbSportReportFragment extends Fragment implements SportReportContract.View {
    private static final String TAG = "SportReportFragment";
    /**
     * Set only by setPresenter and dereferenced in onCreateView and onResume, so it must be
     * non-null before the fragment's view is created.
     */
    private SportReportContract.Presenter mPresenter;

    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View sportRportView;

    private LineChartView chartPace;
    private LineChartView chartHR;
    private LineChartData dataPace;
    private LineChartData dataHR;
    private TextView tv_sport_report_pace_chart_unit;

    private TextView tvPaceBest;
    private TextView tvPaceAverage;
    private TextView tvHRAverage;
    private TextView tvHRMaximum;
    private LinearLayout llHRZone;

    /**
     * Passes the two strings through the arguments Bundle rather than constructor fields, so the
     * values survive the fragment being re-created by the framework.
     */
    public static WdbSportReportFragment newInstance(String param1, String param2) {
        WdbSportReportFragment fragment = new WdbSportReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public WdbSportReportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance; the two params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, since the fragment framework
        // adds the returned view itself.
        sportRportView = inflater.inflate(R.layout.fragment_sport_report_wdb, container, false);

        initView(sportRportView);
        // Must follow initView, because the presenter's createStart immediately calls
        // showTvPaceBest, showPaceChartData and the other setters that write into the views found
        // there.
        mPresenter.createStart();

        return sportRportView;
    }

    private void initView(View view) {
        chartPace = (LineChartView)view.findViewById(R.id.chart_sport_report_pace);
        chartHR = (LineChartView)view.findViewById(R.id.chart_sport_report_hr);
        tvPaceBest = (TextView)view.findViewById(R.id.tv_sport_report_pace_best);
        tvPaceAverage = (TextView)view.findViewById(R.id.tv_sport_report_pace_average);
        tvHRAverage = (TextView)view.findViewById(R.id.tv_sport_report_hr_average);
        tvHRMaximum = (TextView)view.findViewById(R.id.tv_sport_report_hr_maximum);
        llHRZone = (LinearLayout)view.findViewById(R.id.ll_sport_report_hr_zone);
        tv_sport_report_pace_chart_unit = (TextView)view.findViewById(R.id.tv_sport_report_pace_chart_unit);
        // The pace chart's unit label is filled with the speed-chart unit string at view creation.
        tv_sport_report_pace_chart_unit.setText(UIUtils.getString(R.string.sport_report_speed_chart_unit));
        // The heart-rate zone panel is hidden, so nothing in this layout displays zone data.
        llHRZone.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resumeStart();
    }

    @Override
    public void setPresenter(SportReportContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showPaceChartData(int numberOfPoints, float[] randomNumbersTab) {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();

        // Both extremes start at 0, so maxy is never negative; an all-negative series gives maxy 0
        // and no Y ticks.
        int maxy = 0;
        int miny = 0;
        for (int i = 0; i < numberOfPoints; ++i) {
            // Values are truncated to int before plotting, so 5.9 becomes 5 on the chart.
            PointValue value = new PointValue(i, (int)randomNumbersTab[i]);
            if((int)randomNumbersTab[i] < miny) {
                miny = (int)randomNumbersTab[i];
            }
            if((int)randomNumbersTab[i] > maxy) {
                maxy = (int)randomNumbersTab[i];
            }
            values.add(value);
        }
        Line line = new Line(values);//为该折线导入数据
        line.setColor(UIUtils.getColor(R.color.progress_minutes_color));
        line.setCubic(false);//设置是否为平滑曲线
        line.setFilled(true);//设置曲线下是否填充区域
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);//设置折线上是否显示数字
        line.setHasPoints(false);//是否显示节点（圆点）
        line.setShape(ValueShape.CIRCLE);//设置节点的形状
        line.setHasLabelsOnlyForSelected(false);//是否将折线上数字全部隐藏，指定显示选中的数字
        line.setHasLines(true);//是否显示线条
        line.setPointRadius(2);//设置节点（圆点）的半径
        line.setStrokeWidth(2);//设置线的粗细
        lines.add(line);//将折线添加到集合
        dataPace = new LineChartData(lines);//带入所有设置好属性的数据

        Axis axisX = new Axis();   //设置X轴
        axisX.setTextSize(10);        //设置X轴坐标大小

        Axis axisY = new Axis();   //设置Y轴
        axisY.setHasLines(true);    //Y轴的分割线
        axisY.setTextSize(10);     //设置Y轴坐标大小
        List<AxisValue> astisYValues = new ArrayList<>();

        // Y轴高度为最大值再加30%，大约分成7个刻度
        int min = Math.abs(maxy);
        // Example: maxy 12 gives 12 + (int)3.6 = 15.
        int maxheigh = min + (int)(Math.abs(maxy) * 0.3);
        // Tick step so that about 7 ticks fit below maxheigh; with maxheigh 15 the step is
        // ceil(15/7.0) = 3.
        int yy = (int) Math.ceil(Math.abs(maxheigh)/7.0f);
        int y = 0;
        // Ticks stop below maxheigh, so 15 with step 3 yields 0, 3, 6, 9, 12; when maxheigh is 0
        // the loop never runs, which also keeps a zero step from looping forever.
        while (y < maxheigh) {
            AxisValue axisValue = new AxisValue(y);
            axisValue.setLabel(Math.abs(y) + "");
            astisYValues.add(axisValue);
            y += yy;
        }
        axisY.setValues(astisYValues);

        // X轴共7个刻度，每个刻度间隔 xx * 12 个点
        List<AxisValue> yValues= new ArrayList<>();
        int xx =1;

        if(randomNumbersTab != null && randomNumbersTab.length >= 1) {
            // Step multiplier from the array length, not numberOfPoints. Example: 100 entries give
            // ceil(100/12) = 9, then ceil(9/6.0) = 2. An empty or null array keeps xx at 1.
            xx = (int) Math.ceil((int) Math.ceil(randomNumbersTab.length / 12.0f) / 6.0f);
        }
        int x = 0;
        // Starting at 0 and stepping xx*12 up to xx*72 inclusive always produces exactly 7 ticks;
        // with xx 2 they sit at 0, 24, 48, 72, 96, 120, 144.
        while (x <= xx * 12 * 6) {
            AxisValue v = new AxisValue(x);
            int time = x + 1;
            // Each label is ceil((x+1)/12); x 0 gives "1" and x 24 gives ceil(25/12) = 3.
            int mm = (int) Math.ceil(time / 12.0f);
            v.setLabel("" + mm);
            yValues.add(v);
            x += xx * 12;
        }
        axisX.setValues(yValues);

        axisX.setMaxLabelChars(1); // X轴标签的最大字符数

        axisY.setName(" ");
        axisX.setName(" ");
        dataPace.setAxisXBottom(axisX); //x 轴在底部
        dataPace.setAxisYLeft(axisY);  //Y轴设置在左边

        // With a base of negative infinity the filled area under the line reaches the bottom of
        // the chart instead of stopping at the value 0.
        dataPace.setBaseValue(Float.NEGATIVE_INFINITY);

        chartPace.setZoomEnabled(false);
        // Setting new data makes the chart recompute its viewport, so resetPaceViewport has to be
        // called after this to impose the intended range.
        chartPace.setLineChartData(dataPace);
    }

    @Override
    public void resetPaceViewport(int numberOfPoints, int maxValue, int bottom) {

        // Starts from a copy of the current maximum viewport and then overrides all four edges.
        Viewport v = new Viewport(chartPace.getMaximumViewport());

        v.bottom = bottom;
        v.top = maxValue;
        v.left = 0;
        // Right edge is 0.2 past the last index numberOfPoints-1, leaving a small margin after the
        // last point.
        v.right= numberOfPoints-0.8f;
        chartPace.setMaximumViewport(v);
        // Setting both maximum and current viewport to the same rectangle shows the whole range at
        // once with no scrolling.
        chartPace.setCurrentViewport(v);
    }

    @Override
    public void showCadenceChartData(int numberOfPoints, float[] randomNumbersTab) {

    }

    @Override
    public void hideCadenceView() {

    }

    @Override
    public void resetCadenceViewport(int numberOfPoints, int maxValue) {

    }

    @Override
    public void showAltitudeChartData(int numberOfPoints, float[] randomNumbersTab) {

    }

    @Override
    public void resetAltitudeViewport(int numberOfPoints, int maxValue, int bottom) {

    }

    @Override
    public void showHRChartData(int numberOfPoints, float[] randomNumbersTab, int[] labelValue) {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();

        int maxy = 0;
        for (int i = 0; i < numberOfPoints; ++i) {
            PointValue value = new PointValue(i, (int)randomNumbersTab[i]);
            if((int)randomNumbersTab[i] > maxy) {
                maxy = (int)randomNumbersTab[i];
            }
            values.add(value);
        }
        Line line = new Line(values);//为该折线导入数据
        line.setColor(UIUtils.getColor(R.color.progress_hr_color));
        line.setCubic(false);//设置是否为平滑曲线
        line.setFilled(true);//设置曲线下是否填充区域
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);//设置折线上是否显示数字
        line.setHasPoints(false);//是否显示节点（圆点）
        line.setShape(ValueShape.CIRCLE);//设置节点的形状
        line.setHasLabelsOnlyForSelected(false);//是否将折线上数字全部隐藏，指定显示选中的数字
        line.setHasLines(true);//是否显示线条
        line.setPointRadius(2);//设置节点（圆点）的半径
        line.setStrokeWidth(2);//设置线的粗细
        lines.add(line);//将折线添加到集合
        dataHR = new LineChartData(lines);//带入所有设置好属性的数据

        Axis axisY = new Axis().setHasLines(true);   //设置Y轴
        axisY.setTextSize(10);     //设置Y轴坐标大小

        // The axis separation line is turned off on this chart's left and right axes.
        axisY.setHasSeparationLine(false);
        // 心率分段线，前两段不显示标签
        List<AxisValue> yValues= new ArrayList<>();
        for(int i = 0; i < labelValue.length; i++) {
            float dd = labelValue[i];
            AxisValue v = new AxisValue(dd);

            // Example: with ten boundaries the first two get empty labels and the remaining eight
            // show their numbers.
            v.setLabel(i >= 2 ? labelValue[i]+"" : "");
            yValues.add(v);
        }

        Axis axisXTop =new Axis().setHasLines(false); //x 轴在顶部
        axisXTop.setTextSize(14);        //设置X轴坐标大小
        axisXTop.setTextColor(UIUtils.getColor(R.color.progress_zone5_color));

        List<AxisValue> topyValues = new ArrayList<>();
        // The warning text is placed at 80% of the point count along the top axis; 50 points put
        // it at x = 40.
        AxisValue topv = new AxisValue((int)(numberOfPoints * 0.8));
        topv.setLabel(UIUtils.getString(R.string.hr_report_dangerous));
        topyValues.add(topv);

        Axis axisYRight = new Axis().setTextSize(10);   //设置Y轴
        axisYRight.setHasLines(true);    //Y轴的分割线

        axisYRight.setHasSeparationLine(false);

        axisYRight.setLineColor(UIUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> rightyValues = new ArrayList<>();
        // Index length-1 throws when labelValue is empty; with ten boundaries this takes the top
        // one.
        int num = labelValue.length - 1;
        float dd = labelValue[num];
        AxisValue rightv = new AxisValue(dd);

        // The right-axis value keeps a blank label and serves only to draw a colored line at the
        // highest boundary.
        rightv.setLabel("");
        rightyValues.add(rightv);

        Axis axisX = new Axis(); //X轴
        axisX.setTextSize(10);        //设置X轴坐标大小

        // X轴共7个刻度，每个刻度间隔 xx * 12 个点
        List<AxisValue> yValues1= new ArrayList<>();
        int xx =1;

        if(randomNumbersTab != null && randomNumbersTab.length >= 1) {
            xx = (int) Math.ceil((int) Math.ceil(randomNumbersTab.length / 12.0f) / 6.0f);
        }
        int x = 0;
        // Same 7-tick scheme as the pace chart, so index 5 always exists for the label filter
        // below.
        while (x <= xx * 12 * 6) {
            AxisValue v = new AxisValue(x);
            int time = x + 1;
            int mm = (int) Math.ceil(time / 12.0f);
            v.setLabel("" + mm);
            yValues1.add(v);
            x += xx * 12;
        }
        // 只保留第0个和第5个刻度的标签
        for(int ii = 0; ii < yValues1.size(); ii++) {
            // Example with xx 2: index 0 keeps "1" and index 5 (x = 120) keeps ceil(121/12) = 11;
            // the rest are blanked.
            if(ii != 0 && ii != 5) {
                yValues1.get(ii).setLabel("");
            }
        }
        axisX.setMaxLabelChars(1); // X轴标签的最大字符数

        axisY.setValues(yValues);
        axisX.setValues(yValues1);
        axisYRight.setValues(rightyValues);
        axisXTop.setValues(topyValues);
        axisX.setName(" ");
        axisY.setName(" ");
        dataHR.setAxisXBottom(axisX); //x 轴在底部
        dataHR.setAxisYRight(axisYRight);
        dataHR.setAxisYLeft(axisY);  //Y轴设置在左边
        dataHR.setAxisXTop(axisXTop);

        dataHR.setBaseValue(Float.NEGATIVE_INFINITY);

        chartHR.setZoomEnabled(false);
        chartHR.setLineChartData(dataHR);
    }

    @Override
    public void resetHRViewport(int numberOfPoints, int min, int max) {
        // The presenter passes the lowest and highest zone boundaries as min and max, so the
        // visible Y range follows the zone scale rather than the recorded rates.
        Viewport v = new Viewport(chartHR.getMaximumViewport());

        v.bottom = min;
        v.top = max;
        // The left edge is pulled 0.2 before index 0 to match the 0.2 margin on the right.
        v.left=-0.2f;
        v.right= numberOfPoints-0.8f;
        chartHR.setMaximumViewport(v);
        chartHR.setCurrentViewport(v);
    }

    @Override
    public void showTvPaceTitle(String title, String unit) {

    }

    @Override
    public void showTvPaceBest(String pace) {
        tvPaceBest.setText(pace);
    }

    @Override
    public void showTvPaceAverage(String pace) {
        tvPaceAverage.setText(pace);
    }

    @Override
    public void showTvCadenceAverage(String pace) {

    }

    @Override
    public void showTvCadenceMaximum(String pace) {

    }

    @Override
    public void showTvAltitudeAverage(String pace) {

    }

    @Override
    public void showTvAltitudeMaximum(String pace) {

    }

    @Override
    public void showTvHRAverage(String hr) {
        tvHRAverage.setText(hr);
    }

    @Override
    public void showTvHRMaximum(String hr) {
        tvHRMaximum.setText(hr);
    }

    @Override
    public void showHRZonePercent(int[] hrPercent) {

    }

    @Override
    public void showHRTimes(String[] times) {

    }
}
