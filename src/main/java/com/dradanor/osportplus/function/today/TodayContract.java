package com.dradanor.osportplus.function.today;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.bean.TodayData;

import data.greendao.bean.ZHECGOffLineEcg;

import java.text.ParseException;
import java.util.List;

/**
 * Contract between the today screen and its presenter. Times handed to the view as int are
 * minutes of the day.
 */
public interface TodayContract {

    interface Presenter extends BasePresenter {

        /** The selected day as "yyyy-MM-dd". */
        String getCurrentDate();

        /**
         * Takes the same "yyyy-MM-dd" form that getCurrentDate returns.
         */
        void setDate(String date);

        /**
         * setDatePrevious and setDateNext move the selected day by one.
         */
        void setDatePrevious();

        void setDateNext();

        void dateUpdate();

        void onPullDownToRefresh();

        boolean isConnection();

        int getDeviceType();

        void viewStop();

        void checkNewVersion();
    }

    interface View extends BaseView<Presenter> {

        /** strData is the label shown, data the raw "yyyy-MM-dd" date. */
        void showTvDateToday(String strData, String data);

        void showTvDateWeek(String strDate);

        void showTvDateDay(String strDate);

        void showTvDateMonth(String strDate);

        void showTvDateYear(String strDate);

        void showListViewValue(List<TodayData> todayDataList);

        void showSleepDate(int goalSleep, String lightTimes, String deepTimes, String totalTimes, String awakeTimeStr, List<SleepChart> list);

        /**
         * hrBMP, todayHrv and the pressures are plain values, while lastTime is minutes of the
         * day.
         */
        void showECGDate(int hrBMP, int lastTime, int todayHrv, int todayDBP, int todaySBP, ZHECGOffLineEcg zhecgOffLineEcg);

        void showBPate(int lastBPTime, int todayDBP, int todaySBP);

        /**
         * Unlike the int times above, lastTime here arrives already formatted as a String.
         */
        void showTempDate(float tempReal, String lastTime);

        void showBODate(int bo, String lastTime);

        /** lastdate must be "yyyy-MM-dd HH:mm:ss". */
        void showWeightDate(float WeightGoal, float WeightNum, float height, String lastdate, String weight) throws ParseException;

        /**
         * platformCode tells the dialog which firmware source the update is for.
         */
        void showUpdateDialog(int platformCode);

        /**
         * hideAGPSProgress ends what this shows.
         */
        void showAGPSProgress(int progress);

        void hideAGPSProgress();
    }
}
