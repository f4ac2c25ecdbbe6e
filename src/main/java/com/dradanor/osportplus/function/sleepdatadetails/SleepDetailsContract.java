package com.dradanor.osportplus.function.sleepdatadetails;

import android.text.SpannableString;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.view.LinChart.SleepLineChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the sleep details screen and its presenter. Date types are 0 day, 1 week,
 * 2 month.
 */
public interface SleepDetailsContract {

    interface Presenter extends BasePresenter {

        /** A null or empty date means today. */
        void setCurrentDate(String date);

        /**
         * dateType is 0 for day, 1 for week, 2 for month.
         */
        void setDateType(int dateType);

        void setDatePrevious();

        void setDateNext();
    }

    /**
     * Texts come ready-formatted from the presenter; the view only places them.
     */
    interface View extends BaseView<Presenter> {

        void showTvDateToday(String date);

        void showTvDateWeek(String date);

        void showTvDateDay(String date);

        void showTvDateMonth(String date);

        void showTvDateYear(String date);

        /**
         * visibility is a View visibility constant such as View.VISIBLE or View.GONE.
         */
        void setCalendarVisibility(int visibility);

        /** visibility of the bed time and wake-up time row. */
        void hideSleepTimeView(int visibility);

        void showTvSleepGoal(String goalHours);

        /**
         * startPosition is the pie rotation in degrees; each segment's sleepStateColor is a colour
         * resource id and its sleepTimes are minutes.
         */
        void showDaySleepChartData(int startPosition, ArrayList<SleepChart> sleepCharts);

        /** values are hours per day. */
        void showWeekSleepChartData(int numberOfPoints, float[] values);

        /**
         * values are hours per day, one entry for each day of the month.
         */
        void showMonthSleepChartData(int numberOfPoints, float[] values);

        /**
         * Call this after the week or month chart data, since the viewport top comes from the last
         * values drawn.
         */
        void resetViewport(int numberOfPoints);

        /** Per-day segments and start times of the period shown next; type 0 week, 1 month. */
        void showWeekAndMonthSleepData(List<SleepLineChartData> chartDataList, int type);

        /**
         * This shows the day layout and hides the week/month one; showWeekView does the opposite.
         */
        void showDayView();

        void showWeekView();

        void showTvBedTime(String bedTime);

        void showTvWakeUpTime(String wakeUpTime);

        void showTvLight(String lightTimes);

        void showTvDeep(String deepTimes);

        /** Receives the awake time of the day. */
        void showTvTotal(String awakeTimes);

        void showTvDayTime(SpannableString totalTime);

        void showTvDayProgress(SpannableString progress);

        /**
         * total and average are the week or month totals, already formatted with spans.
         */
        void showTvWeekTotal(SpannableString total);

        void showTvWeekAverage(SpannableString average);
    }
}
