package com.dradanor.osportplus.function.sportmode.common;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.google.android.gms.maps.model.LatLng;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

import java.util.ArrayList;

/**
 * Contract of the route map tab. createStart fills the texts; startSetData, called once the map
 * is ready, sends the track.
 */
public interface SportMapContract {

    /**
     * The texts are filled by createStart; the route arrives separately once the map is ready.
     */
    interface View extends BaseView<Presenter> {
        /**
         * Points arrive in the order in which the route is drawn.
         */
        void showGPSData(ArrayList<LatLng> points);

        void showTvDiatance(String distance);

        void showTvDiatanceSuffix(String distanceSuffix);

        void showTvTime(String time);

        void showTvPace(String pace);

        void showTvCalorie(String calorie);

        void showTvMaximum(String maximum);

        void showTvMinimum(String minimum);

        /** Puts a snapshot of the map over it, then shares the screen through SportModeActivity. */
        void showImageView();
    }

    /**
     * A presenter keeps the record of its own type and ignores the other setters.
     */
    interface Presenter extends BasePresenter {
        /**
         * The record must be set before createStart and startSetData read it.
         */
        void setSport(Sport sport);

        void setBleSport(BleGPSSport sport);

        void setAlphaSport(AlphaSport sport);

        void setWdbSport(WdbSport sport);

        void setSport2503(Sport2503 sport);

        /**
         * Call only once the map is ready, because this sends the route to showGPSData.
         */
        void startSetData();
    }
}
