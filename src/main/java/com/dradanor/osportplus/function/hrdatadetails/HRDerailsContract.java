/*
 * Defines the two halves of the heart-rate details screen's view/presenter pair. The view receives
 * chart data for a day, week or month together with summary figures, date labels and styled
 * average/minimum/maximum text, and switches between three layouts. The presenter is told which
 * period to show, steps the date back or forward, and holds the current date string.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import android.text.SpannableString;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.HeartRateChartDay;

import java.util.ArrayList;

public interface HRDerailsContract {

    interface View extends BaseView<Presenter> {

        void showDayHRChartData(int type,ArrayList<HeartRateChartDay> dayEntities, int[] minimunAverageMaximum);
        void showWeekHRChartData(int type,float[] weekValues, int[] minimunAverageMaximum);
        void showMonthHRChartData(int type,float[] monthValues, int[] minimunAverageMaximum);

        void showTvDateToday(String string);
        void showTvDateDay(String string);
        void showTvDateWeek(String string);
        void showTvDateMonth(String string);
        void showTvDateYear(String string);

        void showTvAverage(SpannableString stringBuilder);
        void showTvMinimum(SpannableString stringBuilder);
        void showTvMaximum(SpannableString stringBuilder);

        void showDayView();
        void showWeekView();
        void showMonthView();

        void setCalendarVisibility(int visibility);
    }

    interface Presenter extends BasePresenter {
        /**
         * The activity passes 0, 1 or 2 here when the day, week or month tab is tapped.
         */
        void setDateType(int variable);
        void setDatePrevious();
        void setDateNext();
        void setCurrentDate(String string);
        String getCurrentDate();
    }
}
