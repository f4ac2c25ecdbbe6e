/*
 * Builds a sport report for one Sport2503 record and sends it to a SportReportContract.View,
 * switching between pace mode and speed mode by the sport type. setSport2503 must run before
 * createStart. createStart first reads summary strings from the record. It then scans the
 * per-sample SportDelta entries for chart series, extremes and heart-rate zone counts, and finally
 * shows texts, charts and axis ranges in that order. The steps pass results through the instance
 * fields, and setYMaxHeight changes the stored maxima in place, so the sequence assumes a single
 * pass.
 */
package com.dradanor.osportplus.function.sportmode.mtk2503;

import android.util.Log;

import com.dradanor.osportplus.R;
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

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class SportReport2503Presenter implements SportReportContract.Presenter {

    private static final String TAG = "SportReportPresenter";

    /**
     * View that receives every text, chart and viewport call; the constructor also registers this
     * presenter on it.
     */
    private SportReportContract.View mSportReportView;

    private Sport2503 mSport = null;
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
     * (at least 0.9 of the maximum rate) and hrZone5 the lowest (0.5 up to 0.6).
     */
    private int hrZone5 = 0;
    private int hrZone4 = 0;
    private int hrZone3 = 0;
    private int hrZone2 = 0;
    private int hrZone1 = 0;
    private int paceBes = 0;//最佳配速
    private int altitudeMaximu = 0;//最大海拔值
    private int cadenceMaximu = 0;//最大步频数
    private int hrMaximu = 0;//最大心率值
    private int altitudeMinimu = 0;//最小海拔值
    private int paceMinimu = 0;//最小配速
    private int paceMaximu = 0;//最大配速
    /**
     * The four series share one index per sample and are sized to numberOfPoints in
     * getIncrementData; they stay null if no samples are read.
     */
    private float[] paceValue;//配速
    private float[] altitudeValue;//海拔
    private float[] cadenceValue;//步频
    private float[] hrValue;//心率
    /**
     * Ten heart-rate axis labels from getHeartRateSectionLabel; labelMin and labelMax copy the
     * first and last entry.
     */
    private int[] labelValue;
    private int labelMax;//心率坐标轴最大值
    private int labelMin;//心率坐标轴最小值
    /**
     * Raw list whose entries are cast to SportDelta one by one; a null or empty list leaves
     * series, extremes and zone counts at their reset values.
     */
    private List list = null;

    /**
     * Set by setSport2503; getSportType unboxes it, so calling that before a sport is set throws a
     * NullPointerException.
     */
    private Integer sportModel;
    private int numberOfPoints = 0;

    private PreferencesHelper preferencesHelper;

    public SportReport2503Presenter(SportReportContract.View sportReportView) {
        mSportReportView = sportReportView;
        sportReportView.setPresenter(this);
    }

    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        getHeartRateSectionLabel();
        analysisSport();
        getIncrementData();
        showTextViewData();
        showChart();
        setYMaxHeight();
        if (!Utils.isPaceMode(sportModel)){
            mSportReportView.hideCadenceView();
        }
    }

    private void getHeartRateSectionLabel() {
        // Maximum heart rate uses the 220 minus age rule, with age taken from the birthday stored
        // as yyyy-MM-dd.
        int maxHeartRate = 220 - UtilAlphaCode.getAgeByBirthday(DateTools.str2Date(preferencesHelper.getBirthdayStr(), "yyyy-MM-dd"));
        labelValue = new int[10];
        for (int i = 0; i < labelValue.length; i++) {
            // Each label is maxHeartRate scaled through Arith.div(i + 1, 10.0, 1) and truncated to
            // int, giving ten rising steps that end at index 9.
            labelValue[i] = (int) (maxHeartRate * Arith.div(i + 1, 10.0, 1));
            if (i == 0) {
                labelMin = labelValue[i];
            } else if (i == labelValue.length - 1) {
                labelMax = labelValue[i];
            }
        }
    }

    private void initHRZone() {
        // Zone counts are zeroed before each scan so a repeated call does not add to earlier
        // counts.
        hrZone5 = 0;
        hrZone4 = 0;
        hrZone3 = 0;
        hrZone2 = 0;
        hrZone1 = 0;
    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {
    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {
    }

    @Override
    public void setSport(Sport sport) {
    }

    @Override
    public void setSport2503(Sport2503 sport) {
        // Both mSport and sportModel must be set here before createStart runs.
        this.mSport = sport;
        this.sportModel = Integer.valueOf(sport.getSportType());
    }

    @Override
    public int getSportType() {
        return this.sportModel;
    }

    @Override
    public void resumeStart() {

    }

    private void getIncrementData() {
        initHRZone();

        mSport.getHeartArray();
        mSport.getPaceArray();
        mSport.getAltitudeArray();

        Log.d(TAG, "getIncrementData:      mSport.getHeartArray()  " + mSport.getHeartArray());
        Log.d(TAG, "getIncrementData:       mSport.getPaceArray()  " + mSport.getPaceArray());
        Log.d(TAG, "getIncrementData:      mSport.getAltitudeArray()  " + mSport.getAltitudeArray());


        // With no samples the method returns before numberOfPoints, the series and the best and
        // maximum texts are set, so those keep their defaults.
        if (list == null || list.size() == 0) {
            return;
        }
        int dataSize = list.size();//数据条目数
        numberOfPoints = dataSize;
        paceValue = new float[dataSize];
        altitudeValue = new float[dataSize];
        cadenceValue = new float[dataSize];
        hrValue = new float[dataSize];
        for (int i = 0; i < list.size(); i++) {


            SportDelta delta = (SportDelta) list.get(i);
            int altitude = delta.getAltitude();
            int deltaStep = delta.getDeltaStep();
            int deltaPace = delta.getDeltaPace();
            int heartRate = delta.getHeartRate();
            // Each sample is binned into a heart-rate zone before the extremes are updated.
            hrZoneTimesDispose(heartRate);

            // The first sample seeds every running extreme so comparisons start from real data,
            // not the zero defaults.
            if (i == 0) {//起始点赋值
                paceBes = deltaPace;
                altitudeMaximu = altitude;
                altitudeMinimu = altitude;
                cadenceMaximu = deltaStep;
                if (Utils.isPaceMode(sportModel)) {//配速模式
                    // A pace of 0 or above 5000 seconds is treated as the slowest allowed pace,
                    // 5000.
                    if (deltaPace == 0 || deltaPace > 5 * 1000) {
                        deltaPace = 5 * 1000;//无效或过慢的配速按最慢值处理
                    }
                    paceBes = deltaPace;
                    paceMinimu = (int) -((deltaPace) / 60F);//起始值
                } else {
                    paceMaximu = (int) (deltaPace / 1000F);
                }
            }
            altitudeValue[i] = altitude;
            cadenceValue[i] = deltaStep;
            hrValue[i] = heartRate;

            AddMaxAndMin:
            {
                altitudeMaximu = altitude > altitudeMaximu ? altitude : altitudeMaximu;
                altitudeMinimu = altitude < altitudeMinimu ? altitude : altitudeMinimu;
                cadenceMaximu = deltaStep > cadenceMaximu ? deltaStep : cadenceMaximu;
            }
            if (Utils.isPaceMode(sportModel)) {//配速模式
                if (deltaPace == 0 || deltaPace > 5 * 1000) {
                    deltaPace = 5 * 1000;//无效或过慢的配速按最慢值处理
                }
                // Example: a pace of 330 s gives -5.5, so faster paces plot higher; paceMinimu
                // keeps the most negative value, truncated to int, which is the slowest pace.
                paceValue[i] = -((deltaPace) / 60F);//转换为负值，图表以正值处理y轴坐标
                paceMinimu = paceMinimu < paceValue[i] ? paceMinimu : (int) paceValue[i];
                paceBes = deltaPace < paceBes ? deltaPace : paceBes;//deltaPace越小，pace越快
            } else {
                // Speed mode divides by 1000, e.g. 12500 gives 12.5; paceMaximu keeps the highest
                // value truncated to int, and paceBes keeps the highest raw value.
                paceValue[i] = (deltaPace / 1000F);
                paceMaximu = paceMaximu > paceValue[i] ? paceMaximu : (int) paceValue[i];
                paceBes = deltaPace > paceBes ? deltaPace : paceBes;
            }

        }

        DecimalFormat df2 = Utils.getDecimalFormat("0.00");
        if (Utils.isPaceMode(sportModel)) {//配速模式
            // Prints minutes and zero-padded seconds, e.g. paceBes 330 shows as 5'30".
            paceBest = paceBes / 60 + "'" + (paceBes % 60 < 10 ? "0" + (paceBes % 60) : "" + (paceBes % 60)) + "\"";
        } else {
            // e.g. 12500 shows as 12.50km/h.
            paceBest = df2.format((double) paceBes / 1000) + "km/h";
        }

        cadenceMaximum = "" + cadenceMaximu;
        // Only the maximum texts are built here; the average texts come from analysisSport.
        altitudeMaximum = altitudeMaximu + " " + UIUtils.getString(R.string.sport_report_altitude_unit);
    }

    private void analysisSport() {
        //求配速
        DecimalFormat df2 = Utils.getDecimalFormat("0.00");//格式化小数，不足的补0，
        // The speed string is scaled by 1000 and truncated, then divided back and shown with two
        // decimals. In pace mode the stored pace, in seconds, is printed as minutes'seconds" instead.
        int sportPace = (int) (Float.valueOf(mSport.getSpeed()) * 1000);//配速（平均配速）
        if (Utils.isPaceMode(sportModel)) {
            sportPace = Integer.valueOf(mSport.getPace());
            paceTitle = UIUtils.getString(R.string.sport_pace);
            paceChartUnit = UIUtils.getString(R.string.sport_report_pace_chart_unit);
            // Seconds below 10 are padded, e.g. 305 shows as 5'05".
            String astro = (sportPace / 60) + "'" + (sportPace % 60 < 10 ? "0" + (sportPace % 60) : "" + (sportPace % 60)) + "\"";
            paceAverage = astro;
        } else {
            paceTitle = UIUtils.getString(R.string.sport_report_speed);
            paceChartUnit = UIUtils.getString(R.string.sport_report_speed_chart_unit);
            paceAverage = df2.format((double) sportPace / 1000) + "km/h";
        }
        //求时间运动时间(分钟)
        int sportDuration = Integer.valueOf(mSport.getTime()).intValue() / 60;

        // Cadence and altitude averages are the record's own values, with the altitude unit
        // appended.
        cadenceAverage = mSport.getFrequency();

        altitudeAverage = mSport.getAltitude() + " " + UIUtils.getString(R.string.sport_report_altitude_unit);

        hrAverage = mSport.getHeart() + " " + UIUtils.getString(R.string.heart_rate_unit);
        // The average and maximum heart-rate texts both come from getHeart(); hrMaximu also gets
        // 30% headroom in setYMaxHeight, though the HR viewport uses labelMin and labelMax.
        hrMaximu = Integer.valueOf(mSport.getHeart());
        hrMaximum = hrMaximu + " " + UIUtils.getString(R.string.heart_rate_unit);

    }

    /**
     * 显示相关数据
     */
    private void showTextViewData() {
        mSportReportView.showTvPaceTitle(paceTitle, paceChartUnit);
        mSportReportView.showTvPaceBest(paceBest);
        mSportReportView.showTvPaceAverage(paceAverage);

        mSportReportView.showTvCadenceAverage(cadenceAverage);
        mSportReportView.showTvCadenceMaximum(cadenceMaximum);

        mSportReportView.showTvAltitudeAverage(altitudeAverage);
        mSportReportView.showTvAltitudeMaximum(altitudeMaximum);

        mSportReportView.showTvHRAverage(hrAverage);
        mSportReportView.showTvHRMaximum(hrMaximum);

        // Zone percentages need numberOfPoints and the counts from getIncrementData, so this call
        // must follow it.
        hrZoneProgressDispose();
    }

    /**
     * 显示图表数据
     */
    private void showChart() {
        mSportReportView.showAltitudeChartData(numberOfPoints, altitudeValue);
        mSportReportView.showPaceChartData(numberOfPoints, paceValue);
        mSportReportView.showCadenceChartData(numberOfPoints, cadenceValue);
        // The heart-rate chart also receives the ten axis labels.
        mSportReportView.showHRChartData(numberOfPoints, hrValue, labelValue);
    }

    /**
     * 设置Y轴最大最小值
     */
    private void setYMaxHeight() {
        // Adds 30% headroom, e.g. a maximum of 120 becomes 156; the minimum is clamped so the axis
        // always includes 0.
        altitudeMaximu += (int) (altitudeMaximu * 0.3);
        altitudeMinimu = altitudeMinimu < 0 ? altitudeMinimu : 0;
        mSportReportView.resetAltitudeViewport(numberOfPoints, altitudeMaximu, altitudeMinimu);

        // e.g. a cadence maximum of 170 becomes 221.
        cadenceMaximu += (int) (cadenceMaximu * 0.3);
        mSportReportView.resetCadenceViewport(numberOfPoints, cadenceMaximu);

        hrMaximu += (int) (hrMaximu * 0.3);
        mSportReportView.resetHRViewport(numberOfPoints, labelMin, labelMax);

        if (Utils.isPaceMode(sportModel)) {//配速模式
            // The pace axis runs from 2 down to the slowest pace plus 30%, e.g. -8 becomes -8 +
            // (int) -2.4 = -10.
            paceMinimu = -Math.abs(paceMinimu) + (int) -(Math.abs(paceMinimu) * 0.3);
            mSportReportView.resetPaceViewport(numberOfPoints, 2, paceMinimu);
        } else {
            // The speed axis runs from 0 up to the maximum plus 30%, e.g. 12 becomes 15.
            paceMaximu += (int) (paceMaximu * 0.3);
            mSportReportView.resetPaceViewport(numberOfPoints, paceMaximu, 0);
        }
    }

    /**
     * 心率 0.5--0.59 代表 0.5*（220-年龄）
     * 以此类推  ，每段相差0.1
     *
     * @param hr 心率
     */
    private void hrZoneTimesDispose(int hr) {
        int age;
        // Age here uses a separately stored birthday string: the field before the first "-" is
        // taken as the year and subtracted from the current year, so months and days are ignored.
        String user_birthday = PreferencesUtils.getString(UIUtils.getContext(), "USER_BIRTHDAY");
        String[] split = user_birthday.split("-");// TODO 防空判断

        // TODO 可以再次抽成一个计算age的工具
        Date date = new Date();//系统现在的时间
        age = DateTools.getYear(date) - Integer.valueOf(split[0].trim());
        // The sample's share of 220 minus age, e.g. age 30 and hr 160 give 0.84 and count in
        // hrZone2; samples below 0.5 are not counted.
        double hrZone = (float) hr / (220 - age);
        if (hrZone >= 0.9) {
            hrZone1++;
        } else if (hrZone >= 0.8) {
            hrZone2++;
        } else if (hrZone >= 0.7) {
            hrZone3++;
        } else if (hrZone >= 0.6) {
            hrZone4++;
        } else if (hrZone >= 0.5) {
            hrZone5++;
        }
    }

    /**
     * 心率  5个区间时间及百分比
     */
    private void hrZoneProgressDispose() {
        // Times run from the lowest band (hrZone5) to the highest (hrZone1), each the raw sample
        // count as text.
        String[] heartRateTime = new String[5];
        heartRateTime[0] = hrZone5 + "";
        heartRateTime[1] = hrZone4 + "";
        heartRateTime[2] = hrZone3 + "";
        heartRateTime[3] = hrZone2 + "";
        heartRateTime[4] = hrZone1 + "";

        int[] progress = new int[5];
        if (numberOfPoints != 0) {
            // Each percentage is rounded up, e.g. 7 of 30 samples gives 23.3 and shows 24, so
            // totals can exceed 100; with no samples all stay 0.
            progress[0] = hrZone5 == 0 ? 0 : (int) Math.ceil((float) hrZone5 / (float) numberOfPoints * 100);
            progress[1] = hrZone4 == 0 ? 0 : (int) Math.ceil((float) hrZone4 / (float) numberOfPoints * 100);
            progress[2] = hrZone3 == 0 ? 0 : (int) Math.ceil((float) hrZone3 / (float) numberOfPoints * 100);
            progress[3] = hrZone2 == 0 ? 0 : (int) Math.ceil((float) hrZone2 / (float) numberOfPoints * 100);
            progress[4] = hrZone1 == 0 ? 0 : (int) Math.ceil((float) hrZone1 / (float) numberOfPoints * 100);
        }
        mSportReportView.showHRTimes(heartRateTime);
        mSportReportView.showHRZonePercent(progress);
    }


}
