/*
 * Pairs a view and presenter for the daily blood pressure screen: the presenter takes date
 * navigation calls and pushes readings, the day's extreme readings and the date labels back
 * through the view.
 */
package com.dradanor.osportplus.function.bloodPressure;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.ZHECGOffLineEcg;

import java.util.List;

public interface BloodPressureContract {
    interface View extends BaseView<Presenter> {
        void showData(List<ZHECGOffLineEcg> data);

        /**
         * Values arrive as ready-made text, with "--/--" and "--:--:--" placeholders when the day
         * has no readings.
         */
        void showMaxAndMinBp(String maxBp,String maxBpTime,String minBp,String minBpTime);
        void showTvDateYear( String date);

        void showTvDateMonth( String date);

        void showTvDateDay( String date);

        void showTvDateToday( String date);

        void showTvDateWeek( String date);

    }

    interface Presenter extends BasePresenter {
        void getEcgData(String date);

        void setDatePrevious();

        void setDateNext();

        void setDate(String date);

        void dateUpdate();
    }

}
