/*
 * Builds a workout report for one Sport record. Summary strings come from the Sport itself.
 * Per-sample pace, altitude, cadence and heart-rate series come from the SportDelta rows whose
 * DeltaIndex equals the sport's delta index. createStart runs a fixed sequence that fills shared
 * fields (labels, averages, sample arrays, extremes, zone counters) and then pushes them to the
 * view as text, charts, heart-rate zones and axis ranges. setSport must be called before
 * createStart, since every step reads mSport.
 */
package com.dradanor.osportplus.function.sportmode.mtk2502;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.common.SportReportContract;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilAlphaCode;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.SportDelta;
import data.greendao.bean.WdbSport;
import data.greendao.dao.SportDeltaDao;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportReportPresenter implements SportReportContract.Presenter {
    private static final String TAG = "SportReportPresenter";

    private Sport mSport = null;
    private SportReportContract.View mSportReportView;
    private PreferencesHelper preferencesHelper;
    /**
     * Delta index copied from the Sport in analysisSport; getIncrementData selects the SportDelta
     * rows carrying this value.
     */
    private long index = 0;

    private String paceTitle = "";
    private String paceChartUnit = "";
    private String paceBest = "";
    private String paceAverage = "";

    private String altitudeAverage = "";
    private String altitudeMaximum = "";

    private String cadenceAverage = "";
    private String cadenceMaximum = "";

    private String hrAverage = "";
    private String hrMaximum = "";
    /**
     * Sample counts per heart-rate band, filled by hrZoneTimesDispose; hrZone1 is the highest band
     * (at least 90% of the computed maximum) and hrZone5 the lowest (50% to 60%).
     */
    private int hrZone5 = 0;
    private int hrZone4 = 0;
    private int hrZone3 = 0;
    private int hrZone2 = 0;
    private int hrZone1 = 0;

    /**
     * Extremes gathered from the samples; setYMaxHeight later widens several of them in place for
     * the chart axes, so after that they no longer hold the recorded values.
     */
    private int paceBes = 0;
    private int altitudeMaximu = 0;
    private int cadenceMaximu = 0;
    private int hrMaximu = 0;
    private int altitudeMinimu = 0;
    private int paceMinimu = 0;
    private int paceMaximu = 0;
    private int labelMin;
    private int labelMax;

    private List list = null;

    /**
     * Count of SportDelta rows found; stays 0 when none match, and the value arrays are then not
     * created.
     */
    private int numberOfPoints = 0;

    private float[] paceValue;
    private float[] altitudeValue;
    private float[] cadenceValue;
    private float[] hrValue;
    /**
     * Ten heart-rate guide values from getHeartRateSectionLabel, passed along with the heart-rate
     * chart data.
     */
    private int[] labelValue;

    public SportReportPresenter(SportReportContract.View sportReportView) {
        mSportReportView = sportReportView;
        mSportReportView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Must be obtained before getHeartRateSectionLabel, which reads the birthday from it.
        preferencesHelper = PreferencesHelper.getInstance();
        getHeartRateSectionLabel();
        // analysisSport has to run before getIncrementData because it sets index, the key for the
        // sample query.
        analysisSport();

        getIncrementData();

        showTextViewData();

        showChart();

        // Runs after the text is shown because it enlarges the extreme fields in place; the
        // maximum strings were built from the unscaled values.
        setYMaxHeight();

        // The cadence view is kept only for pace-mode sports.
        if(!Utils.isPaceMode(mSport.getMode()))
        {
            mSportReportView.hideCadenceView();
        }
    }

    private void getHeartRateSectionLabel()
    {
        int age = UtilAlphaCode.getAgeByBirthday(DateTools.str2Date(
                preferencesHelper.getBirthdayStr(), "yyyy-MM-dd"));
        // Estimated maximum heart rate as 220 minus age; for age 30 this is 190.
        int heartBeat = 220-age;
        labelValue = new int[10];
        for (int i = 0; i < labelValue.length; i++)
        {
            // Each label is that maximum times the Arith.div quotient of i+1 and 10, cast to int;
            // with 190 and quotients 0.1 through 1.0 the labels run 19, 38 … 190, and the first
            // and last become labelMin and labelMax.
            labelValue[i] = (int) ( heartBeat * Arith.div(i+1, 10.0, 1));
            if (i == 0)
            {
                labelMin = labelValue[i];
            } else if (i == labelValue.length-1)
            {
                labelMax = labelValue[i];
            }
        }
    }

    private void initHRZone()
    {
        hrZone5 = 0;
        hrZone4 = 0;
        hrZone3 = 0;
        hrZone2 = 0;
        hrZone1 = 0;
    }

    @Override
    public void setSport(Sport sport) {
        this.mSport = sport;
    }

    /**
     * Ignored, like the other typed setters below; only the Sport from setSport feeds the report.
     */
    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public void setSport2503(Sport2503 sport) {

    }

    @Override
    public void setBleSport(BleGPSSport sport) {

    }

    /**
     * Nothing is refreshed on resume; the report is built once in createStart.
     */
    @Override
    public void resumeStart() {

    }

    @Override
    public int getSportType()
    {
        return mSport.getMode();
    }

    private void getIncrementData()
    {
        // Counters are reset first because hrZoneTimesDispose only ever increments them.
        initHRZone();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        QueryBuilder<SportDelta> qb = dbHelper.getSportDeltaDao().queryBuilder();
        qb.where(SportDeltaDao.Properties.DeltaIndex.eq(index));
        list  = qb.build().list();
        // With no rows, the best-pace, cadence-maximum and altitude-maximum strings remain empty.
        if (null != list && list.size() != 0)
        {
            numberOfPoints = list.size();
            paceValue =  new float[numberOfPoints];
            altitudeValue = new float[numberOfPoints];
            cadenceValue = new float[numberOfPoints];
            hrValue = new float[numberOfPoints];
            for (int i = 0; i < list.size(); i++)
            {
                SportDelta sportDelta = (SportDelta) list.get(i);
                int altiude = sportDelta.getAltitude();
                int cadence = sportDelta.getDeltaStep();
                int pace = sportDelta.getDeltaPace();
                int hr = sportDelta.getHeartRate();
                int paceTime = 0;
                hrZoneTimesDispose(hr);
                // The first sample seeds the running extremes so later comparisons have a starting
                // value.
                if (i ==0)
                {
                    paceBes = pace;
                    altitudeMaximu = altiude;
                    altitudeMinimu = altiude;
                    cadenceMaximu = cadence;
                    if (Utils.isPaceMode(mSport.getMode()))
                    {
                        // In pace mode a pace of 0 or above 5000 is replaced by 5000, here and for
                        // every sample below, so a missing reading plots as the slowest value.
                        if (pace == 0 || pace > 5000) {
                            pace = 5000;
                        }
                        paceBes = pace;
                        paceMinimu = (int) -((float)pace / 60.0f);
                    } else
                    {
                        paceMaximu = (int) ((float)pace / 1000.0f);
                    }
                }
                altitudeValue[i] = altiude;
                cadenceValue[i] = cadence;
                hrValue[i] = hr;

                if (altiude > altitudeMaximu)
                {
                    altitudeMaximu = altiude;
                }

                if (altiude < altitudeMinimu)
                {
                    altitudeMinimu = altiude;
                }

                if (cadence > cadenceMaximu)
                {
                    cadenceMaximu = cadence;
                }

                if (Utils.isPaceMode(mSport.getMode()))
                {
                    if (pace == 0 || pace > 5000) {
                        paceTime = 5000;
                    } else {
                        paceTime = pace;
                    }
                    // Pace is plotted as negative minutes, so faster paces sit higher; 330 becomes
                    // -5.5. The int cast truncates toward zero, so paceMinimu stores -5.
                    paceValue[i] = -((float)paceTime / 60.0f);

                    if (paceMinimu >= paceValue[i])
                    {
                        paceMinimu = (int) paceValue[i];
                    }

                    // In pace mode the best value is the smallest time.
                    if (paceTime < paceBes)
                    {
                        paceBes = paceTime;
                    }
                } else {
                    // Other modes divide the raw value by 1000 for the speed chart, and the best
                    // value is the largest one.
                    paceValue[i] = (float)pace / 1000.0f;

                    if (paceMaximu <= paceValue[i])
                    {
                        paceMaximu = (int) paceValue[i];
                    }

                    if (pace > paceBes)
                    {
                        paceBes = pace;
                    }
                }

            }
            DecimalFormat mDecimalFormat = Utils.getDecimalFormat("0.00");
            if (Utils.isPaceMode(mSport.getMode())) {
                // Formats seconds as minutes'seconds" and pads seconds below 10, so 245 becomes
                // 4'05".
                int second = (paceBes % 60);
                String string = second < 10 ? "0" : "";
                paceBest = "" + (paceBes / 60) + "'" + string + second + "\"";
            } else {
                double pace = (double) paceBes / 1000.0;
                paceBest = mDecimalFormat.format(pace) + "km/h";
            }
            cadenceMaximum = "" + cadenceMaximu;
            altitudeMaximum =  altitudeMaximu + " " + UIUtils.getString(R.string.sport_report_altitude_unit);
        }
    }

    private void analysisSport() {
        DecimalFormat mDecimalFormat = Utils.getDecimalFormat("0.00");
        index = mSport.getDeltaIndex();

        //pace speed
        int pace = mSport.getAvgPace();

        if (Utils.isPaceMode(mSport.getMode()))
        {
            paceTitle = UIUtils.getString(R.string.sport_pace);
            paceChartUnit = UIUtils.getString(R.string.sport_report_pace_chart_unit);
            // Average pace uses the same minutes'seconds format; speed modes show the raw value
            // divided by 1000 with two decimals, so 12340 gives 12.34km/h.
            int second = (pace % 60);
            String string = second < 10 ? "0" : "";
            paceAverage = "" + (pace / 60) + "'" + string + second + "\"";
        }else {
            paceTitle = UIUtils.getString(R.string.sport_report_speed);
            paceChartUnit = UIUtils.getString(R.string.sport_report_speed_chart_unit);
            paceAverage = mDecimalFormat.format((double) pace / 1000.0) + "km/h";
        }

        //cadence
        int cadence = mSport.getStep();
        // Whole minutes from getTimes divided by 60; the cadence average is steps per minute with
        // integer division, so 3000 steps over 1230 gives 20 and then 150. Below 60, m is 0 and
        // the total step count is shown instead.
        int m = mSport.getTimes().intValue() / 60;
        cadenceAverage = m == 0 ? "" + cadence : "" + (cadence / m);

        //altitude
        altitudeAverage = mSport.getAvgAltitude() + " " + UIUtils.getString(R.string.sport_report_altitude_unit);

        //heart rate
        hrAverage = mSport.getAvgHeartRate() + " " + UIUtils.getString(R.string.heart_rate_unit);
        hrMaximu = mSport.getMaxHeartRate();
        hrMaximum = hrMaximu + " " + UIUtils.getString(R.string.heart_rate_unit);
    }

    private void showTextViewData()
    {
        mSportReportView.showTvPaceTitle(paceTitle, paceChartUnit);
        mSportReportView.showTvPaceBest(paceBest);
        mSportReportView.showTvPaceAverage(paceAverage);
        mSportReportView.showTvCadenceAverage(cadenceAverage);
        mSportReportView.showTvCadenceMaximum(cadenceMaximum);
        mSportReportView.showTvAltitudeAverage(altitudeAverage);
        mSportReportView.showTvAltitudeMaximum(altitudeMaximum);
        mSportReportView.showTvHRAverage(hrAverage);
        mSportReportView.showTvHRMaximum(hrMaximum);

        // Zone text is sent with the other text, after getIncrementData has filled the counters.
        hrZoneProgressDispose();
    }

    private void showChart()
    {
        // The arrays are only created when samples exist; numberOfPoints is 0 otherwise.
        mSportReportView.showAltitudeChartData(numberOfPoints, altitudeValue);
        mSportReportView.showPaceChartData(numberOfPoints, paceValue);
        mSportReportView.showCadenceChartData(numberOfPoints, cadenceValue);
        mSportReportView.showHRChartData(numberOfPoints, hrValue, labelValue);
    }

    private void setYMaxHeight()
    {
        // Adds 30% headroom, truncated, so a maximum of 100 becomes 130. The minimum is kept only
        // if it is negative; otherwise the axis starts at 0.
        altitudeMaximu += (int)(altitudeMaximu*0.3);
        altitudeMinimu = altitudeMinimu < 0 ? altitudeMinimu : 0;
        mSportReportView.resetAltitudeViewport(numberOfPoints, altitudeMaximu, altitudeMinimu);
        cadenceMaximu += (int)(cadenceMaximu*0.3);
        mSportReportView.resetCadenceViewport(numberOfPoints, cadenceMaximu);
        hrMaximu += (int)(hrMaximu*0.3);
        // The heart-rate axis uses the age-based label range rather than the recorded maximum.
        mSportReportView.resetHRViewport(numberOfPoints, labelMin, labelMax);
        if (Utils.isPaceMode(mSport.getMode())){
            // The pace axis extends 30% past the slowest value and tops out at 2, so a paceMinimu
            // of -10 becomes -13.
            paceMinimu = -Math.abs(paceMinimu) + (int) -(Math.abs(paceMinimu) * 0.3);
            mSportReportView.resetPaceViewport(numberOfPoints, 2, paceMinimu);
        } else
        {
            // The speed axis gets 30% headroom over the truncated top speed and starts at 0.
            paceMaximu += (int)(paceMaximu*0.3);
            mSportReportView.resetPaceViewport(numberOfPoints, paceMaximu, 0);
        }
    }

    private void hrZoneTimesDispose(int hr)
    {
        // Holds 220 minus the difference between the current year and the year part of the
        // USER_BIRTHDAY preference string; it is recomputed for every sample. A 30-year difference
        // gives 190.
        int age = 220-(DateTools.getYear(new Date())
                - Integer.valueOf(PreferencesUtils.getString(UIUtils.getContext(), "USER_BIRTHDAY").split("-")[0].trim()));
        // Bands are chosen by share of that value: 171 of 190 is 0.9 and counts in hrZone1, while
        // anything below 0.5 counts in no zone.
        float percentage = (float) hr / (float) age;
        if (percentage >= 0.9)
        {
            hrZone1 ++;
        } else if (percentage >= 0.8)
        {
            hrZone2 ++;
        } else if (percentage >= 0.7)
        {
            hrZone3 ++;
        } else if (percentage >= 0.6)
        {
            hrZone4 ++;
        } else if (percentage >= 0.5)
        {
            hrZone5 ++;
        }
    }

    private void hrZoneProgressDispose()
    {
        // Both arrays run from the lowest band (hrZone5) to the highest (hrZone1).
        String[] times = new String[5];
        times[0] = "" + hrZone5;
        times[1] = "" + hrZone4;
        times[2] = "" + hrZone3;
        times[3] = "" + hrZone2;
        times[4] = "" + hrZone1;
        int[] zonePercentage = new int[5];
        if (numberOfPoints != 0) {
            // Share of samples per band, rounded up, so 3 of 7 samples (42.86) shows as 43. Every
            // entry stays 0 when there are no samples.
            zonePercentage[0] = hrZone5 == 0 ? 0 : (int) Math.ceil(hrZone5 / (float) numberOfPoints * 100);
            zonePercentage[1] = hrZone4 == 0 ? 0 : (int) Math.ceil(hrZone4 / (float) numberOfPoints * 100);
            zonePercentage[2] = hrZone3 == 0 ? 0 : (int) Math.ceil(hrZone3 / (float) numberOfPoints * 100);
            zonePercentage[3] = hrZone2 == 0 ? 0 : (int) Math.ceil(hrZone2 / (float) numberOfPoints * 100);
            zonePercentage[4] = hrZone1 == 0 ? 0 : (int) Math.ceil(hrZone1 / (float) numberOfPoints * 100);
        }
        mSportReportView.showHRTimes(times);
        mSportReportView.showHRZonePercent(zonePercentage);
    }

}
