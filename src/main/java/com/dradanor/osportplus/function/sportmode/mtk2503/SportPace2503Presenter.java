/*
 * Turns the stored SportDelta samples of one sport into a per-kilometre pace list for the view,
 * plus best and average pace texts. createStart drives it: getIncrementData fills arrayList and
 * the shared counters, setArrayListData then reads iMaxPace and iBestPace to set the progress
 * maximum and flag kilometre rows, and showTvView formats the summary from the same counters. Rows
 * of type 0 are kilometres; rows of type 1 are text summaries placed between them.
 */
package com.dradanor.osportplus.function.sportmode.mtk2503;

import android.text.SpannableStringBuilder;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.Pace;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.sportmode.common.SportPaceContract;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.SportDelta;
import data.greendao.dao.SportDeltaDao;

import java.util.ArrayList;
import java.util.List;

public class SportPace2503Presenter implements SportPaceContract.Presenter {

    private static final String TAG = "SportPacePresenter";

    private SportPaceContract.View sportPaceView;

    private Sport2503 mSport = null;
    //index 根据 SportDelta 的index找到对应的 列表
    private long index = 0;
    /**
     * Raw rows from the last query, cast to SportDelta when read.
     */
    private List list = null;

    /**
     * Rows handed to the view; it stays null until a query returns rows.
     */
    private ArrayList<Pace> arrayList = null;
    private String averagePace = "0'00\"";//平均配速
    private String bestPace = "0'00\"";
    /**
     * Slowest and fastest whole-kilometre times, in seconds.
     */
    private int iMaxPace = 0;
    private int iBestPace = 0;

    private int paceTotalTime5KM = 0;//  累计已满公里的秒数
    /**
     * In milliseconds, like the delta timestamps it is subtracted from; it moves forward by each
     * finished kilometre's time.
     */
    private long startTimeStamp = 0;//  起始时间采样
    private int eachKMdDistance = 0;//  当前公里内累计的距离
    private int currentDistance = 0;//  已满的公里数

    /**
     * Registers itself with the view, so the view holds this presenter from construction on.
     */
    public SportPace2503Presenter(SportPaceContract.View sportPaceFragment) {
        sportPaceView = sportPaceFragment;
        sportPaceFragment.setPresenter(this);
    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setSport2503(Sport2503 sport) {
        mSport = sport;
    }

    @Override
    public void setBleSport(BleGPSSport sport) {

    }

    /**
     * setArrayListData and showTvView read the counters that getIncrementData fills, so they must
     * run after it.
     */
    @Override
    public void createStart() {
        analysisSport();
        getIncrementData();
        //设置每公里进度及最快标记
        setArrayListData();
        showTvView();
        //刷新RecyclerView
        sportPaceView.showRecyclerView(arrayList);
    }

    @Override
    public void resumeStart() {

    }

    private void analysisSport() {

    }

    /**
     * Resets the counters so a repeat call does not add to the previous run's totals.
     */
    private void initVariable(){
        iMaxPace = 0;
        iBestPace = 0;
        paceTotalTime5KM = 0;
        startTimeStamp = 0;
        eachKMdDistance = 0;
        currentDistance = 0;
    }

    private void getIncrementData(){
        // Loads only deltas whose DeltaIndex equals index; the pace maths takes them in the
        // returned order, with the first row as the start time.
        list = DBHelper.getInstance(UIUtils.getContext()).getSportDeltaDao().queryBuilder()
                .where(SportDeltaDao.Properties.DeltaIndex.eq(index)).build().list();
        // With no rows, all earlier state is kept, so on a first call the view receives a null
        // list and the default "0'00\"" texts.
        if (list == null || list.size() == 0) {
            return;
        }
        arrayList = null;
        averagePace = "0'00\"";  //平均配速
        bestPace = "0'00\"";
        initVariable();  //iMaxPace、iBestPace、paceTotalTime5KM、startTimeStamp、eachKMdDistance、currentDistance

        arrayList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            SportDelta sportDelta = (SportDelta) list.get(i);
            int distance = sportDelta.getDeltaDistance();
            // Distances are summed in metres toward the next whole kilometre.
            eachKMdDistance += distance;

            if(i == 0){ //初始化起始采样时间
                startTimeStamp = sportDelta.getDeltaTimestamp();
            }

            if(eachKMdDistance >= 1000){  //满一公里
                // Keeps the overshoot so it counts toward the next kilometre.
                eachKMdDistance = eachKMdDistance % 1000;  //只保留超出一公里的部分
                currentDistance ++;//公里数量

                long deltaTimestamp = sportDelta.getDeltaTimestamp(); //获取这公里运动结束时的时间采样
                // Prorates the elapsed time to exactly 1000 m. For example, a summed distance of
                // 1200 with 360000 ms since startTimeStamp: eachKMdDistance becomes 200, and
                // 1000/1200 * 360000 / 1000 gives 300 s. startTimeStamp then advances by 300000
                // ms, so the time for the leftover 200 m counts toward the next kilometre.
                int localCurrentPace = (int) (1000d / (1000 + eachKMdDistance) *  (int)(deltaTimestamp - startTimeStamp) / 1000);  //按比例扣除超出一公里的部分，计算运动该公里的秒数
                if(currentDistance == 1){  //第一公里时候：
                    iMaxPace = localCurrentPace;  //最慢秒数
                    iBestPace = localCurrentPace;  //最快秒数
                }else{
                    iMaxPace = localCurrentPace > iMaxPace ? localCurrentPace : iMaxPace;
                    iBestPace = localCurrentPace < iBestPace ? localCurrentPace : iBestPace;
                }

                //paceTotalTime5KM 累计已满公里的秒数，用于分段显示和平均配速计算
                startTimeStamp += localCurrentPace * 1000;
                // Sum of whole-kilometre seconds, used for the segment totals and the average.
                paceTotalTime5KM += localCurrentPace;

                Pace pace = new Pace();
                //公里相关
                pace.setType(0);
                pace.setKilometre(currentDistance);
                pace.setPace(localCurrentPace);
                // Progress is the kilometre's seconds; setArrayListData later sets its maximum.
                pace.setProgress(localCurrentPace);
                arrayList.add(pace);


                //每满5公里或最后一条数据时添加分段
                if (currentDistance % 5 == 0 || i == list.size() - 1) {
                    // A summary follows every fifth kilometre, and it follows the last kilometre
                    // only when the final sample itself completed one. Only seconds are
                    // zero-padded, so 3725 s gives "1:2:05".
                    int hours = paceTotalTime5KM / 3600;
                    int minutes = paceTotalTime5KM % 3600 / 60;
                    int seconds = paceTotalTime5KM % 60;
                    String time = hours + ":" + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
                    String timeStr = currentDistance + UIUtils.getString(R.string.sport_pace_annotation1) + " " + time;

                    //分段相关
                    Pace pace1 = new Pace();
                    pace1.setType(1);
                    pace1.setStr(timeStr);
                    arrayList.add(pace1);

                }

            }else{ //到不了一公里：
                // If the final sample does not complete a kilometre, a summary of the time since
                // the last kilometre boundary is added instead, with no kilometre number.
                if(i == list.size() - 1){
                    int runTime = (int)((sportDelta.getDeltaTimestamp() - startTimeStamp)) / 1000;   //（结束时间 - 开初时间）/ 1000  ： 秒

                    int hours = runTime / 3600;
                    int minutes = runTime % 3600 / 60;
                    int seconds = runTime % 60;
                    String time = hours + ":" + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
                    String timeStr = UIUtils.getString(R.string.sport_pace_annotation2) + " " + time;

                    Pace pace = new Pace();
                    pace.setType(1);
                    pace.setStr(timeStr);
                    arrayList.add(pace);
                }
            }



        }

    }

    private void showTvView() {
        // With no whole kilometre, the texts keep their "0'00\"" defaults, which also avoids
        // dividing by zero below.
        if (currentDistance != 0) {
            int minutes = iBestPace / 60;
            int seconds = iBestPace % 60;
            bestPace = minutes + "'" + (seconds < 10 ? "0" + seconds : "" + seconds) + "\"";

            // Integer average over whole kilometres only; 900 s over 3 km gives 300 s, shown as
            // 5'00".
            int average = paceTotalTime5KM / currentDistance;
            int m = average / 60;
            int s = average % 60;
            averagePace = m + "'" + (s < 10 ? "0" + s : "" + s) + "\"";
        }
        //改bestPace averagePace的TextColor
        SpannableStringBuilder bestSp = UIUtils.changeTextColor(bestPace, UIUtils.getColor(R.color.progress_bg1_pace_color), 0, bestPace.length());
        // Both texts are coloured over their full length.
        SpannableStringBuilder averageSp = UIUtils.changeTextColor(averagePace, UIUtils.getColor(R.color.progress_bg1_pace_color), 0, averagePace.length());

        sportPaceView.showTvAveragePace(averageSp);   //平均配速  averagePace
        sportPaceView.showTvMaxPace(bestSp);      //最快配速 bestPace 秒数

    }

    private void setArrayListData(){
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                Pace pace = arrayList.get(i);
                if (pace.getType() == 0) {
                    // The slowest kilometre sets every row's progress maximum, so it shows full
                    // and faster kilometres show less.
                    pace.setTotalProgress(iMaxPace);   //最慢秒数
                    // Every kilometre tied with the fastest time is marked.
                    if (iBestPace == pace.getPace()) {  // 最快秒数
                        pace.setBest(true);  //最快时间用颜色标出
                    }
                }
            }
        }
    }

}
