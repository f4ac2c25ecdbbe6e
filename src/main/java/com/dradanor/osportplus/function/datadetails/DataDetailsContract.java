/*
 * Declares the contract between the data details screen and its logic. The View receives formatted
 * strings, colors, icons and chart sizes for the day, week and month views, plus the date labels
 * and the calendar visibility. The Presenter takes the data type, the current date and the chosen
 * date type, and offers stepping between dates. DataDetailsActivity builds the presenter and
 * drives it from its toolbar tabs.
 */
package com.dradanor.osportplus.function.datadetails;

import android.graphics.Bitmap;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

public interface DataDetailsContract {

    interface View extends BaseView<Presenter> {
        /**
         * 重置图表的视口
         */
        void resetViewport(int x, float y);

        /**
         * 显示日图表数据
         */
        void showDayTimeChartData(int chartDataNum, float[] MaxY);

        void showTvDayValue(String value, int colorFrequency);

        void showDayStepsChartData(int chartDataNum, float[] MaxY);

        void showTvDayUnit(String value);

        void showDayCaloriesChartData(int chartDataNum, float[] MaxY);

        void showDayDistanceChartData(int chartDataNum, float[] MaxY);

        /**
         * 显示周图表数据
         */
        void showWeekTimeChartData(int chartDataNum, float[] MaxY);

        void showTvWeekTotal(String value);

        void showTvWeekAverage(String value);


        void showWeekStepsChartData(int chartDataNum, float[] MaxY);

        void showWeekCaloriesChartData(int chartDataNum, float[] MaxY);

        void showWeekDistanceChartData(int chartDataNum, float[] MaxY);

        /**
         * 显示月图表数据
         */
        void showMonthTimeChartData(int chartDataNum, float[] MaxY);

        void showTvDeilyGoalValue(String value, int colorFrequency);

        void showTvDeilyGoalUnit(String value);

        void showMonthStepsChartData(int chartDataNum, float[] MaxY);

        void showMonthCaloriesChartData(int chartDataNum, float[] MaxY);

        void showMonthDistanceChartData(int chartDataNum, float[] MaxY);

        void showTvWeekIncreaseNum(String value);

        void showTvWeekIncreasePercent(String value);

        void showLlDayView();

        void showLlWeekView();

        void showTvWeekPrompt(String value);

        void showTvDayProgress(String value);

        void showTvWeekUnit(String value);

        void showTvWeekColor(int weekCaloriesColor);

        void showTvDateDay(String value);

        void showTvDateWeek(String value);

        void showTvDateMonth(String value);

        void showTvDateYear(String value);

        void showTvDateToday(String value);

        void setCalendarVisibility(int visibility);

        void showImgWeekIco(Bitmap bitmap);

        void showImgDayIco(Bitmap bitmap);

    }

    interface Presenter extends BasePresenter {


        /**
         * The activity passes 0 for day, 1 for week and 2 for month from its toolbar tabs.
         */
        void setDateType(int dayType);

        /**
         * Receives the activity's "date" intent extra, which is null when the caller did not set
         * it.
         */
        void setCurrentDate(String actionDate);

        void setDatePrevious();

        void dateUpdate();

        int getUnitSystem();

        String getCurrentDate();

        /**
         * Receives the "data_type" extra. The activity calls it just before setCurrentDate.
         */
        void setDataType(String dataType);

        void setDateNext();

    }
}
