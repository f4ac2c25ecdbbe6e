/*
 * Turns one BleSwim record into three charts and their summary values for a
 * SwimDetailsContract.View. The constructor registers it with the view. setBleSwim stores the
 * record, and createStart then builds the pace, stroke and Swolf displays in that order, each
 * reading only the stored record and calling back into the view. setBleSwim must receive a
 * non-null record before createStart, because each chart method dereferences it.
 */
package com.dradanor.osportplus.function.sportmode.fundo.swim;

import android.net.Uri;
import android.util.Log;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BleSwimReportPresenter implements SwimDetailsContract.Presenter {

    private static final String TAG = "BleSportDetailsPresente";

    private SwimDetailsContract.View mSwimDetailsView;

    private String distance = "";
    private String time = "";
    private String calorie = "";
    private String pace = "";
    private String step = "";
    private String heartrate = "";
    private String cadence = "";

    private BleSwim mBleSwim;
    private File file;
    private String paceSuffix = "";

    /**
     * Calling setPresenter here hands the view this presenter as soon as it is constructed, with
     * no separate wiring step.
     */
    public BleSwimReportPresenter(SwimDetailsContract.View swimDetailsView) {
        mSwimDetailsView = swimDetailsView;
        swimDetailsView.setPresenter(this);
    }

    /**
     * The setters for other record types satisfy the shared contract but keep nothing, so passing
     * those records has no effect on the report.
     */
    @Override
    public void setBleSport(BleSport bleSport) {

    }

    @Override
    public void setBleSport(BleGPSSport bleGPSSport) {

    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setSport2503(Sport2503 sport2503) {

    }

    @Override
    public void setBleSwim(BleSwim bleSwim) {
        this.mBleSwim = bleSwim;
    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setCustomPortraitView(String path) {
    }


    /**
     * A null mBleSwim here throws NullPointerException in initChartPace before any chart is shown.
     */
    @Override
    public void createStart() {
        initChartPace(mBleSwim);
        initChartStroke(mBleSwim);
        initChartSwolf(mBleSwim);
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public Uri takePicture() {
      return   null;
    }

    @Override
    public String startPhotoZoom(Uri uri, int size) {
        return null;
    }

    /**
     * Integer division by 60 drops the remainder: a max of 150 becomes 2, and 119 becomes 1. The
     * chart receives the values in min, average, max order.
     */
    private void initChartPace(BleSwim bleSwim) {
        int chartPaceSum_max = bleSwim.getSwimMaxPace().intValue() / 60;
        int chartPaceSum_min = bleSwim.getSwimMinPace().intValue() / 60;
        int chartPaceSum_pace = bleSwim.getSwimAvgPace().intValue() / 60;
        Log.d(TAG, "initChartPace:  配速  \n   maxPace" + chartPaceSum_max + "\t minPace" + chartPaceSum_min + "\t avgPace" + chartPaceSum_pace);
        float[] pace = {
                chartPaceSum_min,
                chartPaceSum_pace, chartPaceSum_max};
        // If the date string cannot be parsed, the exception is printed and dateTime stays 0, so
        // the labels below are computed from the epoch instead.
        Long dateTime = 0L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
        try {
            Date parse = format.parse(bleSwim.getDateTime());
            dateTime = parse.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // three evenly spaced time labels from the swim start to its end
        String[] xList = new String[3];
        // The stored date-time is treated as the end, and start is that moment in seconds minus
        // the swim time. With 900 s, add is 300 and the labels fall at end-900, end-600 and
        // end-300.
        Long start = (dateTime / 1000) - bleSwim.getSwimTime().intValue();
        Long add = Long.valueOf(bleSwim.getSwimTime().intValue() / 3);
        for (int i = 0; i < 3; i++) {
            xList[i] = format1.format(start * 1000);
            start = start + add;
        }
        mSwimDetailsView.showChartSwimPace(3, pace, xList);
        // Only the max and average pace are shown as text; the min appears only in the chart.
        mSwimDetailsView.showSwimPace(String.valueOf(chartPaceSum_max), String.valueOf(chartPaceSum_pace));
    }

    private void initChartStroke(BleSwim bleSwim) {
        Log.d(TAG, "initChartStroke:  \n   游泳姿势数组 " + bleSwim.getSwimPostureList());

        // Each entry looks like name:count, split on "|"; an empty list gives one empty entry,
        // counted as 0. Any other entry with no ':' throws ArrayIndexOutOfBoundsException.
        String[] posture = bleSwim.getSwimPostureList().split("[|]");
        // Example: "a:10|b:20" splits into two entries and gives [10, 20]; a skipped empty entry
        // stays 0 in the array.
        float[] strokeData = new float[posture.length];
        for (int i = 0; i < posture.length; i++) {
            if (posture[i].isEmpty()) continue;
            strokeData[i] = Float.parseFloat(posture[i].split("[:]")[1]);
        }
        // Max starts at 0, so it stays 0 when every count is 0. With [10, 20] the max is 20 and
        // the sum 30.
        float strokeCount_max = 0;
        float strokeCount_sum = 0;
        for (int i = 0; i < strokeData.length; i++) {
            float value = strokeData[i];
            if (value > strokeCount_max) {
                strokeCount_max = value;
            }
            strokeCount_sum += value;
        }
        String x1Label = UIUtils.getString(R.string.swimming_backstroke);
        String x2Label = UIUtils.getString(R.string.swimming_breaststroke);
        String x3Label = UIUtils.getString(R.string.swimming_butterfly_stroke);
        String x4Label = UIUtils.getString(R.string.swimming_freestyle);
        String x5Label = UIUtils.getString(R.string.swimming_medley_stroke);
        // The five labels are fixed in this order and passed whatever the entry count; the chart
        // gets posture.length as its count. The stroke data goes out through the view's altitude
        // chart method.
        String[] strokeLabels = new String[]{x1Label, x2Label, x3Label, x4Label, x5Label};
        mSwimDetailsView.showChartSwimAltitude(posture.length, strokeData, strokeLabels);
        // The average divides by every entry, empty ones included: [10, 20] gives 15.0.
        // String.valueOf prints floats with a decimal point, as in 20.0.
        mSwimDetailsView.showSwimStroke(String.valueOf(strokeCount_max), String.valueOf(strokeCount_sum / strokeData.length));
    }

    private void initChartSwolf(BleSwim bleSwim) {
        String swimNumberList = bleSwim.getSwimNumberList();
        // With no number list, or an empty one (no laps), the Swolf chart and value are left unset.
        if (swimNumberList != null && !swimNumberList.isEmpty()) {
            // Each entry must be a plain number, since Float.parseFloat throws
            // NumberFormatException otherwise.
            String[] strokeCount = swimNumberList.split("[|]");
            float[] strokeCountData = new float[strokeCount.length];
            // Swolf is a lap's strokes plus its time in seconds; each lap gets the average lap
            // time, 1200 s over 40 laps gives 30.
            int lapTime = bleSwim.getSwimNumber() == 0 ? 0 : bleSwim.getSwimTime() / bleSwim.getSwimNumber();
            Log.d(TAG, "initChartSwolf:  " + " " + bleSwim.getDateTime());
            Long dateTime = 0L;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
            try {
                Date parse = format.parse(bleSwim.getDateTime());
                dateTime = parse.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] xList = new String[strokeCount.length];
            Long start = (dateTime / 1000) - bleSwim.getSwimTime().intValue();
            // Label spacing is swim time divided by the lap count, in integer division: 900 s over
            // 4 laps gives 225 s steps, one label per lap start.
            Long add = Long.valueOf(bleSwim.getSwimTime().intValue() / strokeCount.length);
            for (int i = 0; i < strokeCount.length; i++) {
                // Example: a lap entry of 18 with a lapTime of 30 plots 48.
                strokeCountData[i] = Float.parseFloat(strokeCount[i]) + lapTime;
                xList[i] = format1.format(start * 1000);
                start = start + add;
            }
            mSwimDetailsView.showChartSwimCadence(strokeCount.length, strokeCountData, xList);
            // The text value comes from the stored Swolf field, not from the plotted per-lap
            // values.
            mSwimDetailsView.showSwimSwolf(String.valueOf(bleSwim.getSwimSwolf()));
        }
    }
}
