package com.dradanor.osportplus.function.sportmode.common;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

/**
 * MVP contract of the workout screen: SportModeActivity is the view, SportModePresenter the
 * presenter. The set*Sport call matching the device family must come before createStart.
 */
public interface SportModeContract {

    interface View extends BaseView<Presenter> {
        void showTvTitle(String title);

        /** May be called from a worker thread. */
        void toastMessage(int stringId);
    }

    interface Presenter extends BasePresenter {
        void setSport(Sport sport);

        void setAlphaSport(AlphaSport sport);

        void setBleGPSSport(BleGPSSport sport);

        void setBleSwim(BleSwim sport);

        void setBleSport(BleSport sport);

        void setWdbSport(WdbSport sport);

        void set2503Sport(Sport2503 sport);

        void setFitCloudSport(FitCloudSport sport);

        void setCrrepaSport(CRREPASport crrepaSport);

        /** True when the workout has GPS points to draw. */
        boolean getMapState();

        /** Exchanges a Strava authorisation code for a token, on its own thread. */
        void getStravaToken(String code);

        /** Writes the workout's GPX file. */
        void createXMLByDOM();

        /** Uploads the GPX file written by createXMLByDOM; blocks on the network. */
        void uploadGPX();
    }
}
