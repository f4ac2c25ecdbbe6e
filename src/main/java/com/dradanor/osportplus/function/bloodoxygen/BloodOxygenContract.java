/*
 * Pairs a view and presenter for the daily blood oxygen screen: the presenter takes date
 * navigation calls and pushes the day's FitCloud readings, their highest and lowest values and the
 * date labels to the view.
 */
package com.dradanor.osportplus.function.bloodoxygen;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.FitCloudBO;

import java.util.List;

public interface BloodOxygenContract {
    interface View extends BaseView<BloodOxygenContract.Presenter> {

        void showData(List<FitCloudBO> list);

        /**
         * Both are 0 when the day has no readings.
         */
        void showMaxAndMinBO(int maxBO,int minBO);
        void showTvDateYear( String date);

        void showTvDateMonth( String date);

        void showTvDateDay( String date);

        void showTvDateToday( String date);

        void showTvDateWeek( String date);

    }

    interface Presenter extends BasePresenter {

        void getBOData(String date);

        void setDatePrevious();

        void setDateNext();

        void setDate(String date);
        void dateUpdate();
    }
}
