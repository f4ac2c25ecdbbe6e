/*
 * Builds the per-kilometre pace list and the best and average pace for one session from its stored
 * delta samples. setSport must come first; createStart then runs four steps in a fixed order over
 * shared fields: read the delta index, walk the samples into Pace rows, mark progress totals and
 * best kilometres, and format the headline paces. Type 0 rows carry one kilometre's pace in
 * seconds. Type 1 rows are text summaries, added after every fifth kilometre and at the last
 * sample.
 */
package com.dradanor.osportplus.function.sportmode.mtk2502;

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

/**
 * 运动数据详情 配速数据
 */

public class SportPacePresenter implements SportPaceContract.Presenter{
    private static final String TAG = "SportPacePresenter";
    private SportPaceContract.View sportPaceView;
    private Sport mSport=null;
    /**
     * Delta index of the session, copied from mSport by analysisSport.
     */
    private long index=0;
    private List list=null;
    private ArrayList<Pace> arrayList=null;
    /**
     * Shown as-is when no full kilometre was completed.
     */
    private String averagePace="0'00\"";
    private String bestPace="0'00\"";
    private int iMaxPace=0;//速度最慢（把数据变成int类型了）
    private int iBestPace=0;//最佳配速
    /**
     * Despite the name, this is the sum of every completed kilometre's pace, in seconds.
     */
    private int paceTotalTime5KM = 0;//每公里的配速时间之和
    private long startTimeStamp=0;//运动时的开始时间戳
    private int eachKMdDistance=0;//记录每公里配速是否达到1000米
    private int currentDistance=0;//最新公里数已经所有运动里程

    public SportPacePresenter(SportPaceContract.View sportPaceFragment) {
        sportPaceView=sportPaceFragment;
        sportPaceView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Order matters: the index is needed for the query, and the marking and formatting steps
        // read the values that getIncrementData computes.
        analysisSport();
        getIncrementData();
        setArrayListData();

        showTvView();
        sportPaceView.showRecyclerView(arrayList);
    }

    /**
     * Resets state so a repeated createStart starts from zero; it runs only when delta rows exist.
     */
    private void initVariable(){
        arrayList=null;
        averagePace="0'00\"";
        bestPace="0'00\"";
        iMaxPace=0;
        iBestPace=0;
        paceTotalTime5KM = 0;
        startTimeStamp=0;
        eachKMdDistance=0;
        currentDistance=0;
    }

    //获取增量数据
    private void getIncrementData() {
        list = DBHelper.getInstance(UIUtils.getContext())
                .getSportDeltaDao().queryBuilder().where(SportDeltaDao.Properties.DeltaIndex.eq(index)).build().list();
        // With no rows, arrayList stays null and that null is what showRecyclerView receives.
        if(list!=null&&list.size()!=0) {
            initVariable();
            arrayList=new ArrayList<>();
            //计算配速数据
            for(int i=0;i<list.size();i++) {
                SportDelta sportDelta = (SportDelta) list.get(i);
                int deltaDistance=sportDelta.getDeltaDistance();
                eachKMdDistance += deltaDistance;
                // The clock for the first kilometre starts at the first sample's timestamp, which
                // is in milliseconds.
                if(i==0)
                    startTimeStamp=sportDelta.getDeltaTimestamp();

                // When the running distance passes 1000 m, the overshoot is kept for the next
                // kilometre. The elapsed time is then scaled by 1000/(1000+overshoot): for
                // example, 1200 m after 360000 ms leaves 200 m and gives a pace of 300 s.
                if(eachKMdDistance>=1000)
                {
                    eachKMdDistance=eachKMdDistance%1000;
                    currentDistance++;
                    //计算配速 至少是秒(倒推)
                    int pace = (int)((1000.0 / (1000 + eachKMdDistance)) * (int)(sportDelta.getDeltaTimestamp()-startTimeStamp) / 1000.0);
                    // The first kilometre seeds both extremes; after it, iMaxPace holds the
                    // largest (slowest) pace in seconds and iBestPace the smallest.
                    if(currentDistance==1){
                        iMaxPace=pace;
                        iBestPace=pace;
                    }else{
                        iMaxPace = pace > iMaxPace ? pace : iMaxPace;
                        iBestPace = pace < iBestPace ? pace : iBestPace;
                    }
                    // Moves the clock forward only by this kilometre's share, so in the example
                    // the 60 s spent on the 200 m overshoot counts toward the next kilometre.
                    startTimeStamp+=pace*1000;
                    paceTotalTime5KM+=pace;
                    Pace pace2=new Pace();
                    pace2.setType(0);
                    pace2.setKilometre(currentDistance);
                    pace2.setPace(pace);
                    pace2.setProgress(pace);
                    arrayList.add(pace2);

                    // Prints the cumulative pace time as h:m:ss with only seconds padded; 1530 s
                    // becomes "0:25:30".
                    if (currentDistance % 5 == 0||i==list.size()-1) {
                        //计算配速总时间
                        int s=paceTotalTime5KM;
                        int h=s/3600;int m=s%3600/60;s=s%60;
                        String ss=s<10? "0"+s:""+s;
                        String sportTime=h+":"+m+":"+ss;
                        String str=currentDistance+ UIUtils.getString(R.string.sport_pace_annotation1)+" "+sportTime;
                        Pace pace3=new Pace();
                        pace3.setType(1);
                        pace3.setStr(str);
                        arrayList.add(pace3);
                    }
                }else {
                    // On a last sample that completes no kilometre, reports the time since the
                    // last kilometre boundary; 95000 ms becomes "0:1:35".
                    if(i==list.size()-1) {
                        int mmm = (int) (sportDelta.getDeltaTimestamp() - startTimeStamp);
                        int mm = mmm / 1000;
                        int h = mm / 3600;
                        int m = mm % 3600 / 60;
                        int s = mm % 60;
                        String ss = s < 10 ? "0" + s : "" + s;
                        String sportTime = h + ":" + m + ":" + ss;
                        String str = UIUtils.getString(R.string.sport_pace_annotation2) + " " + sportTime;
                        Pace pace3 = new Pace();
                        pace3.setType(1);
                        pace3.setStr(str);
                        arrayList.add(pace3);
                    }
                }
            }
        }
    }

    private void showTvView() {
        //用配速总时间/已完成的公里数 = 平均配速
        if(currentDistance!=0) {
            int min = iBestPace / 60;
            int sed = iBestPace % 60;
            String sss = sed < 10 ? "0" + sed : "" +sed;
            bestPace = min + "'" + sss + "\"";

            int mmm = paceTotalTime5KM / currentDistance;
            min = mmm / 60;
            sed = mmm % 60;
            sss = sed < 10 ? "0" + sed : "" +sed;
            averagePace = min + "'" + sss + "\"";
        }
        // Both strings are coloured over their full length.
        SpannableStringBuilder spannableStringBuilder1=UIUtils.changeTextColor(bestPace, UIUtils.getColor(R.color.progress_bg1_pace_color),0,bestPace.length());
        SpannableStringBuilder spannableStringBuilder2=UIUtils.changeTextColor(averagePace,UIUtils.getColor(R.color.progress_bg1_pace_color),0,averagePace.length());

        sportPaceView.showTvAveragePace(spannableStringBuilder2);
        sportPaceView.showTvMaxPace(spannableStringBuilder1);
    }

    private void setArrayListData() {
        if(arrayList!=null&&arrayList.size()>0) {
            for(int j=0;j<arrayList.size();j++){
                Pace pace3=arrayList.get(j);//配速
                if(pace3.getType()==0) {
                    // Each kilometre's bar is measured against the slowest pace, so the slowest
                    // kilometre fills its bar.
                    pace3.setTotalProgress(iMaxPace);//共用一个iMaxPace来获取进度百分比
                    // Every kilometre that ties the best pace is flagged, not just the first.
                    if(iBestPace==pace3.getPace()){
                        pace3.setBest(true);
                    }
                }
            }
        }
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {

    }

    @Override
    public void setSport(Sport sport) {
        mSport=sport;
    }

    @Override
    public void setSport2503(Sport2503 sport) {

    }

    private void analysisSport() {
        // Copies the delta index that the sample query matches on.
        index = mSport.getDeltaIndex();
    }
}
