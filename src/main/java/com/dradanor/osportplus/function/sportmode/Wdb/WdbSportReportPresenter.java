/*
 * Loads one stored workout's pace and heart-rate samples from the greenDAO database. It turns them
 * into display strings, chart arrays and axis ranges, then pushes these into the report view. The
 * constructor registers itself with the view, and setWdbSport must supply the workout before the
 * view calls createStart. createStart resets state and computes heart-rate zone boundaries from
 * the stored birthday. It then queries samples between the workout's start and end times and fills
 * text, charts and viewports. These steps pass results to one another only through instance
 * fields.
 */
package com.dradanor.osportplus.function.sportmode.Wdb;

import android.util.Log;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.common.SportReportContract;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilAlphaCode;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSportGPS;
import data.greendao.bean.WdbSportPace;
import data.greendao.dao.WdbSportGPSDao;
import data.greendao.dao.WdbSportPaceDao;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Presenter
 */
public class WdbSportReportPresenter implements SportReportContract.Presenter {
    private static final String TAG = "SportReportPresenter";
    private SportReportContract.View mSportReportView;
    private WdbSport mWdbSport = null;
    private PreferencesHelper preferencesHelper;
    private String paceBest = "";
    private String paceAverage = "";
    private String hrAverage = "";
    private String hrMaximum = "";
    /**
     * Lowest pace seen. It keeps this default of 20 when there are no pace rows, and the pace
     * viewport then gets bottom 20 and top 0.
     */
    private double paceMinimu = 20;
    private double paceBes = 0;
    private int hrMaximu = 0;
    private float[] paceValue;
    private float[] hrValue;
    private int[] labelValue;
    private int labelMin;
    private int labelMax;
    /**
     * Cleared for workout modes 1 and 4, which skips filling the pace chart array and resetting
     * its viewport.
     */
    private boolean isExistPace = true;

    private int numberOfPointsPace = 0;
    private int numberOfPointsHR = 0;

    public WdbSportReportPresenter(SportReportContract.View sportReportView) {
        mSportReportView = sportReportView;
        // Registers this presenter on the view, so constructing the presenter is enough to wire
        // the two together.
        mSportReportView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Must be set before getHeartRateSectionLabel, which reads the birthday from it.
        preferencesHelper = PreferencesHelper.getInstance();
        // Runs first so a repeated createStart does not carry over results from the previous run.
        initValue();
        getHeartRateSectionLabel();
        getIncrementData();
        showTextViewData();
        showChart();
        // Viewports are applied last because loading chart data makes the chart recompute its own
        // viewport.
        setYMaxHeight();
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public int getSportType() {
    return 0;
    }

    @Override
    public void setSport(Sport sport) {
    }

    @Override
    public void setSport2503(Sport2503 sport) {
    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {
    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {

    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {
        // Must be called before createStart; getIncrementData dereferences this workout without a
        // null check.
        mWdbSport = wdbSport;
    }

    private void getHeartRateSectionLabel() {

        // 最大心率 220 - 年龄，按10%到100%分成10段
        int age = UtilAlphaCode.getAgeByBirthday(
                DateTools.str2Date(preferencesHelper.getBirthdayStr(), "yyyy-MM-dd"));
        // Example: an age of 30 gives a maximum of 190, and the ten zone boundaries are fractions
        // of it.
        int avgRate = 220 - age;
        labelValue = new int[10];
        for(int j = 0; j < labelValue.length; j++) {
            // labelMin takes the first boundary and labelMax the last; these become the bottom and
            // top of the heart-rate viewport.
            labelValue[j] = (int) (avgRate * Arith.div(j+1, 10, 1));
            if(j == 0){
                labelMin = labelValue[j];
            } else if(j == labelValue.length - 1) {
                labelMax = labelValue[j];
            }
        }
    }


    private void initValue() {
        paceBest = "";
        paceAverage = "";
        hrAverage = "";
        hrMaximum = "";
        paceBes = 0;
        hrMaximu = 0;
        paceMinimu = 20;
        isExistPace = true;
        numberOfPointsPace = 0;
        numberOfPointsHR = 0;
    }
    private void getIncrementData() {
        // For these two modes the pace array stays all zeros, but the row count, best and average
        // pace are still computed and shown.
        if(mWdbSport.getMode() == 4 || mWdbSport.getMode() == 1) {
            isExistPace = false;
        }
        Date startTime = mWdbSport.getStartTime();
        Date endTime = mWdbSport.getEndTime();
        WdbSportPaceDao wdbSportPaceDao = DBHelper.getInstance(UIUtils.getContext()).getWdbSportPaceDao();
        // Pace samples are matched by timestamp between the workout's start and end.
        List<WdbSportPace> mPaceList = wdbSportPaceDao.queryBuilder()
                .where(WdbSportPaceDao.Properties.Date.between(startTime, endTime))
                .build().list();
        //配速
        double sumPace = 0;
        numberOfPointsPace = mPaceList.size();
        paceValue = new float[numberOfPointsPace];
        DecimalFormat df = Utils.getDecimalFormat("0.00");
        if(mPaceList != null && mPaceList.size() !=0){
            for(int p = 0; p < mPaceList.size();p++) {
                double pace = mPaceList.get(p).getPace();
                if(isExistPace) {
                    paceValue[p] = (float)(pace);
                    Log.d(TAG, "getIncrementData:  pace  " + pace);
                }
                sumPace += pace;
            }
        }
        // A second query on the same range sorted by pace ascending, so the first row holds the
        // smallest pace and the last the largest.
        List<WdbSportPace> mPaceList1 = wdbSportPaceDao.queryBuilder()
                .where(WdbSportPaceDao.Properties.Date.between(startTime, endTime))
                .orderAsc(WdbSportPaceDao.Properties.Pace)
                .build().list();

        if(mPaceList1.size() > 0) {
            WdbSportPace minWdbSportPace = mPaceList1.get(0);
            WdbSportPace maxWdbSportPace = mPaceList1.get(mPaceList.size() - 1);
            paceMinimu = minWdbSportPace.getPace();
            // The largest pace value is the one reported as best and used as the pace viewport's
            // top.
            paceBes = maxWdbSportPace.getPace();
            paceBest = df.format(paceBes);
            // Example: paces 5, 6 and 7 sum to 18, giving an average of 6.00.
            double avg = sumPace / mPaceList1.size();

            paceAverage = df.format(avg);
        }
        //心率///////////////////////////////////////////////////////////////////
        int sunRate = 0;
        int countRate = 0;
        WdbSportGPSDao wdbSportGPSDao = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport();
        List<WdbSportGPS> mGPS = wdbSportGPSDao.queryBuilder()
                .where(WdbSportGPSDao.Properties.Date.between(startTime, endTime))
                .build().list();
        numberOfPointsHR = mGPS.size();
        hrValue = new float[numberOfPointsHR];
        if(mGPS != null && mGPS.size() !=0) {
            for(int i = 0; i < mGPS.size();i++){
                WdbSportGPS wdbSportGPS = mGPS.get(i);
                int rate = wdbSportGPS.getHeartrate();//心率
                // Non-positive rates leave their slot at 0.0, so such samples still plot as zero
                // points on the chart.
                if (rate > 0) {
                    if(i == 0) {
                        hrMaximu = rate;
                    }
                    hrValue[i] = rate;
                    hrMaximu = rate > hrMaximu ? rate : hrMaximu;
                    sunRate = sunRate + rate;
                    countRate++;
                }
            }
            // Zero readings are left out of both the sum and the divisor. Example: rates 100, 0,
            // 110 give 210 / 2 = 105.
            int hr = countRate > 0 ? sunRate / countRate : 0;
            // With no GPS rows this block is skipped and both heart-rate strings stay empty.
            hrMaximum = hrMaximu + " " + UIUtils.getString(R.string.heart_rate_unit);
            hrAverage = hr + " " + UIUtils.getString(R.string.heart_rate_unit);
        }
    }

    private void showTextViewData() {
        mSportReportView.showTvPaceBest(paceBest);
        mSportReportView.showTvPaceAverage(paceAverage);
        mSportReportView.showTvHRAverage(hrAverage);
        mSportReportView.showTvHRMaximum(hrMaximum);
    }

    private void showChart() {
        //配速
        mSportReportView.showPaceChartData(numberOfPointsPace, paceValue);
        //心率
        mSportReportView.showHRChartData(numberOfPointsHR, hrValue, labelValue);
    }
    private void setYMaxHeight() {
        hrMaximu = hrMaximu + (int) (hrMaximu * 0.3);
        // Heart-rate range comes from the zone boundaries, and the pace range runs from the
        // smallest pace at the bottom to the largest at the top.
        mSportReportView.resetHRViewport(numberOfPointsHR, labelMin, labelMax);
        if(isExistPace)
            mSportReportView.resetPaceViewport(numberOfPointsPace, (int) paceBes, (int) paceMinimu);

    }

}
