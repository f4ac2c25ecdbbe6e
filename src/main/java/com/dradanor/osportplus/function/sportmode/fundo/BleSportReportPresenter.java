/*
 * Loads one device sport session and its GPS samples from the greenDAO database and turns them
 * into display strings, chart arrays and axis bounds for a report view. The constructor registers
 * itself with the view, setBleSport must supply the session, and createStart then runs the steps
 * in a fixed order. analysisSport sets dateTime, which the sample query needs. getIncrementData
 * fills the arrays and extremes. setYMaxHeight comes last because it pads those extreme fields in
 * place. Pace mode negates minutes per sample so faster paces plot higher, while the other mode
 * passes raw values as speed.
 */
package com.dradanor.osportplus.function.sportmode.fundo;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.sportmode.common.SportReportContract;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.dao.BleGPSDao;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BleSportReportPresenter implements SportReportContract.Presenter {
    private static final String TAG = "BleSportReportPresenter";
    private BleGPSSport mSport= null;
    private SportReportContract.View mSportReportView;
    private String dateTime = "";
    private String paceTitle = "",paceChartUnit = "",paceBest = ""
            ,paceAverage = "",altitudeAverage = "",altitudeMaximum = "";
    private int paceBes = 0,altitudeMaximu = 0,altitudeMinimu=0,paceMinimu = 0,paceMaximu=0;
    private float[] paceValue,altitudeValue;
    private int numberOfPoints = 0;
    private List list = null;

    public BleSportReportPresenter(SportReportContract.View sportReportView){
        mSportReportView = sportReportView;
        mSportReportView.setPresenter(this);
    }

    /**
     * Every step reads mSport, so calling this before setBleSport throws a NullPointerException.
     */
    @Override
    public void createStart() {
        analysisSport();
        getIncrementData();
        showTextViewData();
        showChart();
        setYMaxHeight();
        if (!Utils.isPaceModeBle(mSport.getMode())) {
            mSportReportView.hideCadenceView();
        }
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {
        mSport=bleSport;
    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setSport2503(Sport2503 sport) {

    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public int getSportType() {
        return mSport.getMode();
    }

    private void getIncrementData(){
        QueryBuilder<BleGPS> queryBuilder = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder();
        // Samples belong to the session whose GpsIndex equals the session's dateTime string. No
        // rows leaves numberOfPoints at 0, both arrays null and every text value empty.
        WhereCondition whereCondition = BleGPSDao.Properties.GpsIndex.eq(dateTime);
        list = queryBuilder.where(whereCondition).build().list();
        if(list!=null&&list.size()!=0) {
            numberOfPoints = list.size();
            paceValue = new float[numberOfPoints];
            altitudeValue = new float[numberOfPoints];
            int min = 0;
            for (int i = 0; i < list.size(); i++) {
                BleGPS bleGPS=(BleGPS) list.get(i);
                int altitude = bleGPS.getHeight();//海拔
                int pace = bleGPS.getPace();//配速
                // Despite its name, min accumulates the sum of all altitudes and is used for the
                // average below.
                min += altitude;
                if(i==0){
                    altitudeMaximu=altitude;
                    altitudeMinimu=altitude;
                }else if(i==1){
                    paceBes = pace;
                    if(Utils.isPaceModeBle(mSport.getMode())){
                        pace = pace == 0 || pace > 5000 ? 5000 : pace;
                        paceMinimu = (int) -(pace / 60f);
                    }else {
                        paceMaximu = pace;
                    }
                }
                altitudeValue[i] = altitude;
                altitudeMaximu = altitudeMaximu > altitude ? altitudeMaximu : altitude;
                altitudeMinimu = altitudeMinimu < altitude ? altitudeMinimu : altitude;

                if(Utils.isPaceModeBle(mSport.getMode())){
                    // A pace of 0 or above 5000 seconds is replaced by 5000. It is then turned
                    // into negative minutes, so 330 s becomes −5.5 and the clamp value becomes
                    // about −83.3.
                    pace = pace == 0 || pace > 5000 ? 5000 : pace;
                    paceValue[i] = -(pace/60f);
                    // Keeps the most negative value, meaning the slowest pace, truncated to int.
                    // setYMaxHeight uses it as the chart bottom.
                    paceMinimu = paceMinimu < paceValue[i] ? paceMinimu : (int)paceValue[i];
                    paceBes = pace < paceBes ? pace : paceBes;
                }else {
                    paceValue[i] = pace;
                    paceMaximu=paceMaximu>paceValue[i]?paceMaximu:(int)paceValue[i];
                    paceBes = pace > paceBes ? pace : paceBes;
                }
            }
            DecimalFormat dformat = Utils.getDecimalFormat("0.00");
            if(Utils.isPaceModeBle(mSport.getMode())){
                // The best pace comes from a separate query for the smallest nonzero pace and is
                // formatted as m'ss". For example, 355 s gives 5'55", and no nonzero pace gives
                // 0'00".
                int bestPace = getMaxPace();
                int best_second = bestPace % 60;
                int best_minute = bestPace / 60;
                paceBest = best_minute + "'" + (best_second < 10 ? "0" + best_second : best_second) + "\"";
            }else {
                // Speed mode converts the session's minimum pace with 3600 / value. For example,
                // 300 gives 12.00km/h.
                paceBest =   dformat.format(3600d/(double)(mSport.getMinPace().intValue()))+"km/h";
            }
            if(min == 0){
                altitudeAverage = min+" "+UIUtils.getString(R.string.sport_report_altitude_unit);
            }else {
                // Integer division truncates the mean. For example, altitudes 10, 11 and 12 sum to
                // 33 and give 11.
                altitudeAverage = min/ list.size()+" "+UIUtils.getString(R.string.sport_report_altitude_unit);
            }
            altitudeMaximum = altitudeMaximu+" "+UIUtils.getString(R.string.sport_report_altitude_unit);
        }
    }

    private void analysisSport(){
        DecimalFormat dformat = Utils.getDecimalFormat("0.00");
        dateTime=mSport.getDateTime();
        int avgPace = mSport.getAvgPace();
        if(Utils.isPaceModeBle(mSport.getMode())){
            paceTitle = UIUtils.getString(R.string.sport_pace);
            paceChartUnit = UIUtils.getString(R.string.sport_report_pace_chart_unit);
            // The average pace in seconds becomes m'ss" with a zero-padded second. For example,
            // 425 gives 7'05".
            int paceSec = avgPace;
            int min = paceSec / 60;
            int sec = paceSec % 60;
            paceAverage = min + "'" + (sec < 10 ? "0" + sec : sec) + "\"";
        }else {
            paceTitle = UIUtils.getString(R.string.sport_report_speed);
            paceChartUnit = UIUtils.getString(R.string.sport_report_speed_chart_unit);
            paceAverage = dformat.format(3600d/(double)avgPace)+"km/h";
        }
    }

    private void showTextViewData(){
        mSportReportView.showTvPaceTitle(paceTitle,paceChartUnit);
        mSportReportView.showTvPaceBest(paceBest);
        mSportReportView.showTvPaceAverage(paceAverage);
        mSportReportView.showTvAltitudeAverage(altitudeAverage);
        mSportReportView.showTvAltitudeMaximum(altitudeMaximum);

    }

    private void showChart(){
        mSportReportView.showAltitudeChartData(numberOfPoints,altitudeValue);
        mSportReportView.showPaceChartData(numberOfPoints,paceValue);
    }

    private void setYMaxHeight(){
        //      根据最大值设置当前最大和最小值
        altitudeMaximu = altitudeMaximu + (int) (altitudeMaximu * 0.3);
        altitudeMinimu = altitudeMinimu > 0 ? 0 : altitudeMinimu;
//      设置altitude 的坐标轴显示范围
        mSportReportView.resetAltitudeViewport(numberOfPoints,altitudeMaximu,altitudeMinimu);
//      根据速度和配速的值设置最大最小值
        if (Utils.isPaceModeBle(mSport.getMode())) {
            // Extends the slowest pace a further 30% downward and fixes the top at 2, just above
            // the zero line. For example, −10 becomes −10 + −3 = −13.
            paceMinimu = -Math.abs(paceMinimu) + (int) -(Math.abs(paceMinimu) * 0.3);
            mSportReportView.resetPaceViewport(numberOfPoints , 2 ,paceMinimu);
        }else {
            // Speed mode pads the top by 30% and keeps the bottom at 0. For example, 20 becomes
            // 26.
            paceMaximu = paceMaximu + (int) (paceMaximu * 0.3);
            mSportReportView.resetPaceViewport(numberOfPoints, paceMaximu,0);
        }
    }

    private int getMaxPace(){
        QueryBuilder<BleGPS> queryBuilder = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder();
        WhereCondition whereCondition = BleGPSDao.Properties.GpsIndex.eq(mSport.getDateTime());
        List<BleGPS> gpsList = queryBuilder.where(whereCondition).build().list();
        // Zero paces are skipped, so the result stays 0 only when every sample has pace 0 or the
        // list is empty.
        int bestPace = 0;
        if(!gpsList.isEmpty()){
            for(int i = 0;i<gpsList.size();i++){
                BleGPS gps = gpsList.get(i);
                int pace = gps.getPace();
                // Skips zero paces; keeps the smallest nonzero value.
                if(pace!=0&&(bestPace==0||pace<bestPace)){
                    bestPace = pace;
                }
            }
        }
        return bestPace;
    }
}
