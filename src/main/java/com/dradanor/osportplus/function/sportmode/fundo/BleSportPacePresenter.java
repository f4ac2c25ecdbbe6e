/*
 * Splits one recorded band workout into per-kilometre pace rows for a list view and computes the
 * best and average pace. createStart runs its steps in a fixed order. analysisSport reads the
 * workout's dateTime, which the GPS query needs. getIncrementData walks the points and fills
 * arrayList and the pace fields. setArrayListData then uses the final slowest and best values to
 * size bars and mark rows. showTvView formats the two summary figures. The fields carry state
 * between these steps, and setBleSport must run first.
 */
package com.dradanor.osportplus.function.sportmode.fundo;

import android.text.SpannableStringBuilder;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.Pace;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.sportmode.common.SportPaceContract;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.dao.BleGPSDao;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BleSportPacePresenter implements SportPaceContract.Presenter {

    private SportPaceContract.View sportPaceView;
    private static final String TAG = "BleSportPacePresenter";

    private BleGPSSport mSport = null;
    private String dateTime = "";
    private List list = null;

    private ArrayList<Pace> arrayList = null;
    private String averagePace = "0'00\"";
    private String bestPace = "0'00\"";
    /**
     * Seconds of the slowest whole kilometre. setArrayListData uses it as the full length of each
     * bar.
     */
    private int iMaxPace = 0;
    /**
     * Seconds of the fastest whole kilometre.
     */
    private int iBestPace = 0;
    /**
     * Running total of seconds over all completed kilometres. It is never reset at the
     * five-kilometre rows.
     */
    private int paceTotalTime5KM = 0;
    /**
     * Epoch milliseconds where the current kilometre started.
     */
    private long startTimeStamp = 0;
    /**
     * Metres gathered since the last kilometre boundary. Any overshoot past 1000 is carried
     * forward.
     */
    private int eachKMdDistance = 0;
    /**
     * Count of completed kilometres.
     */
    private int currentDistance = 0;

    public BleSportPacePresenter(SportPaceContract.View sportPaceFragment) {
        sportPaceView = sportPaceFragment;
        sportPaceView.setPresenter(this);
    }

    @Override
    public void createStart() {

        analysisSport();
        getIncrementData();
        setArrayListData();
        showTvView();
        sportPaceView.showRecyclerView(arrayList);

    }

    @Override
    public void resumeStart() {

    }

    private void initVariable() {
        arrayList = null;
        averagePace = "0'00\"";
        bestPace = "0'00\"";
        iMaxPace = 0;
        iBestPace = 0;
        paceTotalTime5KM = 0;
        startTimeStamp = 0;
        eachKMdDistance = 0;
        currentDistance = 0;
    }

    private void getIncrementData() {
        //当面运动的列表
        QueryBuilder<BleGPS> qb = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder();
        qb.where(BleGPSDao.Properties.GpsIndex.eq(dateTime));
        list = qb.build().list();
        // With no points, arrayList stays as it was and the pace strings keep their defaults.
        if (list == null || list.size() == 0) return;

        // Clears earlier results so that a repeated run does not add onto old totals.
        initVariable();
        arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BleGPS bleGPS = ((BleGPS) list.get(i));

            int gpsdis = bleGPS.getDistance();
            eachKMdDistance += gpsdis;

            if (i == 0) {
                startTimeStamp = dateString2stamp(bleGPS.getDateTime());
            }

            if (eachKMdDistance >= 1000) {
                currentDistance++;

                long endTimeStamp = dateString2stamp(bleGPS.getDateTime());

                // Scales the elapsed milliseconds down to exactly 1000 m. With 1250 m gathered
                // over 300000 ms, the result is 0.8 × 300000 / 1000 = 240 s.
                int iBaoxiu = (int) (((double) 1000 / eachKMdDistance) * ((int) (endTimeStamp - startTimeStamp)) / 1000);

                if (currentDistance == 1) {
                    iMaxPace = iBaoxiu;
                    iBestPace = iBaoxiu;
                } else {
                    iMaxPace = iBaoxiu > iMaxPace ? iBaoxiu : iMaxPace;
                    iBestPace = iBaoxiu < iBestPace ? iBaoxiu : iBestPace;
                }

                // Moves the start forward only by the time spent on the whole kilometre. The time
                // for the 250 m overshoot then counts toward the next kilometre.
                startTimeStamp += ((long) (1000 * iBaoxiu));

                paceTotalTime5KM += iBaoxiu;

                Pace _pace = new Pace();
                _pace.setType(0);
                _pace.setKilometre(currentDistance);
                _pace.setPace(iBaoxiu);
                _pace.setProgress(iBaoxiu);
                arrayList.add(_pace);

                // Only one kilometre row is produced per point. If a single point pushes the total
                // past 2000, the extra stays in the accumulator.
                eachKMdDistance -= 1000;


                // Adds a summary row after every fifth kilometre and at the last point. It shows
                // the running total time in h:m:ss, with the minutes not zero-padded.
                if ((currentDistance % 5 == 0 || i == list.size() - 1)) {
                    int sec = paceTotalTime5KM;
                    int hour = sec / 3600;
                    int minute = (sec % 3600) / 60;
                    int second = (sec % 60);
                    String second1 = second < 10 ? "0" + second : "" + second;
                    String time = hour + ":" + minute + ":" + second1;
                    String inStr = currentDistance + UIUtils.getString(R.string.sport_pace_annotation1) + " " + time;
                    Pace _fiveKilPace = new Pace();
                    _fiveKilPace.setType(1);
                    _fiveKilPace.setStr(inStr);
                    arrayList.add(_fiveKilPace);
                }

            } else {
                // When the last point ends inside a kilometre, this row shows the time since the
                // last boundary.
                if (i == list.size() - 1) {//写个最后的"不足1公里，总用时是3'17"";
                    long endTimeStamp = dateString2stamp(bleGPS.getDateTime());
                    int lastTime = ((int) (endTimeStamp - startTimeStamp)) / 1000;
                    int hour = lastTime / 3600;
                    int minute = (lastTime % 3600) / 60;
                    int second = (lastTime % 60);
                    String second1 = second < 10 ? "0" + second : "" + second;
                    String time = hour + ":" + minute + ":" + second1;
                    String inStr = UIUtils.getString(R.string.sport_pace_annotation2) + " " + time;
                    Pace _lastPace = new Pace();
                    _lastPace.setType(1);
                    _lastPace.setStr(inStr);
                    arrayList.add(_lastPace);
                }
            }

        }
    }

    // Sets each kilometre's total progress to the slowest pace and marks the best kilometre
    private void setArrayListData() {

        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                Pace pace = arrayList.get(i);
                int type = pace.getType();

                if (type == 0) {
                    //所有元素的完成度比如【-----------】和 【---------】进展总长度，是差一个int的总值（比如iMaxPace)
                    pace.setTotalProgress(iMaxPace);
                    // Every kilometre whose pace equals the best one is marked, so ties give
                    // several best rows.
                    if (iBestPace == pace.getPace()) {
                        pace.setBest(true);
                    }
                }
            }
        }

    }

    private void showTvView() {
        // With no whole kilometre, both figures stay "0'00"".
        if (currentDistance != 0) {
            int sec = iBestPace;
            int minute = sec / 60;
            int second = (sec % 60);
            String second1 = second < 10 ? "0" + second : "" + second;
            bestPace = minute + "'" + second1 + "\"";

            // Integer average over completed kilometres. For 3 km totalling 900 s, this gives 300,
            // shown as 5'00".
            int averagePaceInt = paceTotalTime5KM / currentDistance;
            int mAverage = averagePaceInt;
            int mSecond = mAverage % 60;
            int mMinute = mAverage / 60;

            String mSecond1 = mSecond < 10 ? ("0" + mSecond) : ("" + mSecond);
            averagePace = mMinute + "'" + mSecond1 + "\"";
        }

        String bestPaceStr = bestPace;
        SpannableStringBuilder spannableStr = UIUtils.changeTextColor(bestPaceStr, UIUtils.getColor(R.color.progress_bg1_pace_color), 0, bestPaceStr.length());
        String averagePaceStr = averagePace;
        SpannableStringBuilder spannableStr2 = UIUtils.changeTextColor(averagePaceStr, UIUtils.getColor(R.color.progress_bg1_pace_color), 0, averagePaceStr.length());
        sportPaceView.showTvAveragePace(spannableStr2);
        sportPaceView.showTvMaxPace(spannableStr);

    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {
        mSport = bleSport;
    }

    @Override
    public void setSport2503(Sport2503 mSport2503) {

    }

    private void analysisSport() {

        dateTime = mSport.getDateTime();
    }

    /**
     * Turns a stored date string into epoch milliseconds. If parsing fails, it returns 0.
     */
    private long dateString2stamp(String time) {
        long timeStamp = 0;
        try {
            timeStamp = Long.valueOf(DateTools.dateToStamp(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

}
