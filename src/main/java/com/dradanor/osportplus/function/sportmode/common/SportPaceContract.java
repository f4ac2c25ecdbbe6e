package com.dradanor.osportplus.function.sportmode.common;

import android.text.SpannableStringBuilder;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.Pace;

import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;

import java.util.ArrayList;

/**
 * Contract of the pace tab: one row per kilometre, with the best and average pace.
 */
public interface SportPaceContract {

    interface View extends BaseView<Presenter> {
        void showRecyclerView(ArrayList<Pace> paces);

        void showTvAveragePace(SpannableStringBuilder averagePace);

        void showTvMaxPace(SpannableStringBuilder bestPace);
    }

    interface Presenter extends BasePresenter {
        void setSport(Sport sport);

        void setBleSport(BleGPSSport sport);

        void setSport2503(Sport2503 sport);
    }
}
