/*
 * Loads one AlphaSport workout's pace and heart-rate samples from the greenDAO tables, turns them
 * into chart arrays and formatted summary strings, and pushes them to the SportReportContract
 * view. The workout must be supplied through setAlphaSport before createStart runs. createStart
 * runs the whole pipeline in a fixed order: reset the fields, build heart-rate labels from the
 * stored birthday, query and reduce the samples, show the texts, show the charts, and set the
 * viewports last so they are applied after the chart data exists. The setters for the other record
 * types and resumeStart do nothing.
 */
package com.dradanor.osportplus.function.sportmode.alpha;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.common.SportReportContract;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilAlphaCode;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSportHR;
import data.greendao.bean.AlphaSportPace;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.dao.AlphaSportHRDao;
import data.greendao.dao.AlphaSportPaceDao;

import java.util.Date;
import java.util.List;

/**
 * 运动详情功能的实现
 */
public class AlphaSportReportPresenter implements SportReportContract.Presenter{
    private static final String TAG = "SportReportPresenter";

    /**
     * The top of the heart-rate axis is this constant minus the user's age.
     */
    private static final int UNIT_HR_MAX_VALUE = 220;
    /**
     * Pace cap in seconds; zero or larger paces are plotted as 5000 s, about 83 minutes.
     */
    private static final int UNIT_MAX_PACE = 5000;

    private AlphaSport mAlphaSport = null;

    private SportReportContract.View mSportReportView;

    /*配置文件*/
    private PreferencesHelper preferencesHelper;

    private String paceBest = "";
    private String paceAverage = "";
    private String hrAverage = "";
    private String hrMaximum = "";
    /**
     * Best pace in seconds, maximum heart rate, and lowest plotted pace in whole minutes (a
     * negative value). The seed of 20 is above every negated pace, so the first sample always
     * replaces it.
     */
    private int paceBes = 0;
    private int hrMaximu = 0;
    private int paceMinimu = 20;

    private boolean isExistPace = true;

    /*增量数据范围*/
    private int numberOfPointsPace = 0;
    private int numberOfPointsHR = 0;

    /*增量数据*/
    private float[] paceValue;
    private float[] hrValue;

    private int[] labelValue;
    private int labelMin;
    private int labelMax;

    /**
     * Registering here means the view already holds its presenter when its onCreateView calls
     * createStart.
     */
    public AlphaSportReportPresenter(SportReportContract.View mSportReportView) {
        this.mSportReportView = mSportReportView;
        mSportReportView.setPresenter(this);
    }

    @Override
    public void createStart() {
        preferencesHelper = PreferencesHelper.getInstance();
        // Resetting first keeps a repeated createStart from mixing in the maxima and strings of an
        // earlier run.
        initValue();
        getHeartRateSectionLabel();
        getIncrementData();
        showTextViewData();
        showChart();
        setYMaxHeight();
    }

    private void getHeartRateSectionLabel(){
        Date birthday = DateTools.str2Date(preferencesHelper.getBirthdayStr(), "yyyy-MM-dd");
        int age = UtilAlphaCode.getAgeByBirthday(birthday);
        // For example, age 30 gives a top label of 190. The ten labels climb in tenths towards it,
        // and the last one is the full value.
        int topLabel = UNIT_HR_MAX_VALUE - age;
        int hrSectionLength = 10;//10等份
        labelValue = new int[hrSectionLength];
        for (int i = 0; i < labelValue.length; i++) {
            labelValue[i] = (int) (topLabel * Arith.div(i + 1, 10.0, 1));
            // The first and last labels become the bottom and top of the heart-rate viewport.
            if(i==0){
                labelMin=labelValue[i];
            }else if(i==labelValue.length-1){
                labelMax=labelValue[i];
            }
        }
    }

    private void initValue(){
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

    @Override
    public void resumeStart() {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {
        mAlphaSport = alphaSport;
    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {

    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setSport2503(Sport2503 sport) {

    }


    @Override
    public int getSportType() {
        return 0;
    }

    private void getIncrementData(){
        // these modes carry no pace data
        if(mAlphaSport.getMode()==4||
                mAlphaSport.getMode()==1){
            isExistPace=false;
        }

        // Samples are matched to the workout only by timestamp falling between its start and end.
        Date startTime = mAlphaSport.getStartTime();
        Date endTime = mAlphaSport.getEndTime();

        /*获取配速数据*/
        List<AlphaSportPace> listPace = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportPaceDao().queryBuilder().where(
                AlphaSportPaceDao.Properties.Date.between(startTime,endTime)).build().list();

        // The array length always equals the row count. When isExistPace is false, its entries
        // stay 0.
        paceValue=new float[numberOfPointsPace=listPace.size()];
        if(listPace!=null&&listPace.size()!=0){
            int paceSumData=0;
            int paceCount=0;
            for (int i = 0; i < listPace.size(); i++) {
                int pace = listPace.get(i).getPace();
                if(i==0){
                    // Seeding with the cap means any real pace below 5000 replaces it.
                    paceBes=UNIT_MAX_PACE;
                }
                if(isExistPace){
                    if(pace==0||pace>UNIT_MAX_PACE){
                        pace=UNIT_MAX_PACE;
                    }
                    // Negating puts faster paces higher on the chart: 330 s becomes -5.5.
                    paceValue[i]=-(pace/60f);
                    if(paceMinimu>=paceValue[i]){
                        paceMinimu=(int)paceValue[i];
                    }
                    if(pace<paceBes){
                        paceBes=pace;
                    }
                }
                // Rows whose raw pace is 0 are left out of the average, but an oversized pace adds
                // the clamped 5000.
                if(listPace.get(i).getPace()!=0){
                    paceSumData+=pace;
                    paceCount++;
                }
            }
            int paceAverageData=paceCount==0?0:paceSumData/paceCount;

            if(isExistPace){
                int paceMin = paceBes / 60;
                int paceS = paceBes % 60;
                // Formats seconds as minutes'seconds": 330 gives 5'30", and 305 gives 5'05"
                // through the zero padding.
                paceBest = paceMin + "'" + (paceS < 10 ? ("0" + paceS) : ("" + paceS)) + "\"";
                paceMin=paceAverageData/60;
                paceS=paceAverageData%60;
                paceAverage = paceMin+"'"+(paceS<10?("0"+paceS):(""+paceS))+"\"";

            }
        }

        /*获取心率数据*/
        List<AlphaSportHR> listHR = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportHRDao().queryBuilder().where(
                AlphaSportHRDao.Properties.Date.between(startTime,endTime)).build().list();

        hrValue=new float[numberOfPointsHR=listHR.size()];
        if(listHR!=null&&listHR.size()!=0){
            int hrSumData=0;
            for (int i = 0; i < listHR.size(); i++) {
                int heartRate = listHR.get(i).getHeartRate();
                if(i==0){
                    // The first sample seeds the maximum, so a workout whose values are all low
                    // still reports its real peak.
                    hrMaximu= heartRate;
                }
                hrValue[i]=(heartRate);
                if(heartRate>hrMaximu){
                    hrMaximu=heartRate;
                }

                hrSumData+=heartRate;
            }
            // Integer division truncates; for example, a sum of 301 over 2 samples gives 150.
            int hrAverageData= hrSumData/listHR.size();

            hrMaximum =hrMaximu+" "+ UIUtils.getString(R.string.heart_rate_unit);
            hrAverage = hrAverageData+" "+UIUtils.getString(R.string.heart_rate_unit);
        }
    }

    private void showTextViewData(){
        mSportReportView.showTvPaceBest(paceBest);
        mSportReportView.showTvPaceAverage(paceAverage);
        mSportReportView.showTvHRAverage(hrAverage);
        mSportReportView.showTvHRMaximum(hrMaximum);
    }

    private void showChart(){
        mSportReportView.showPaceChartData(numberOfPointsPace,paceValue);
        mSportReportView.showHRChartData(numberOfPointsHR,hrValue,labelValue);
    }

    private void setYMaxHeight(){
        //设置X,Y轴的高度范围
        hrMaximu=hrMaximu+(int)(0.3*(hrMaximu));
        // The heart-rate y range runs from the 10% label to the full age-based maximum, not from
        // the recorded data.
        mSportReportView.resetHRViewport(numberOfPointsHR,labelMin,labelMax);

        if(isExistPace){
            // Extends the lowest value by 30%, truncated: -5 becomes -5 - 1 = -6. With no pace
            // rows, paceMinimu is still 20 and becomes -26.
            paceMinimu=-Math.abs(paceMinimu)+(int)-(0.3*(Math.abs(paceMinimu)));
            // Fixes the top at 2, just above the zero line, so the area between the fastest paces
            // and zero stays in view.
            mSportReportView.resetPaceViewport(numberOfPointsPace,2,paceMinimu);
        }
    }


}
