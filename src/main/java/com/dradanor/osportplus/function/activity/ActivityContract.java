/*
 * Defines the two halves of the activity list screen's presenter/view pair. The presenter exposes
 * one reload call per device family, plus queries for the device type and the connection state.
 * The view exposes one display callback per record type, and each callback takes the full list to
 * show. Because View extends BaseView<Presenter>, the view receives its presenter through
 * setPresenter.
 */
package com.dradanor.osportplus.function.activity;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.BleSportSwimBean;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

import java.util.List;

public interface ActivityContract {

    interface Presenter extends BasePresenter {

        void setSportMode();

        void updata2503Sport();

        void updataCrrepaSport();

        void updataWdbSport();

        void updataBleSport();

        /**
         * The fragment checks this result against 4, together with isConnection, to decide whether
         * it stops the refresh spinner itself after its one-second delay.
         */
        int getDeviceType();

        void updataBleGPSSport();

        void updataAlphaSport();

        void updataFitCloudSport();

        boolean isConnection();

        void onPullDownToRefresh();
    }

    interface View extends BaseView<Presenter> {

        void sportModeDataUpdata();

        void showListViewValue(List<Sport> list);

        void showBleListViewValue(List<BleSport> list);

        void showBleSwimListViewValue(List<BleSwim> list);

        void showBleGPSListViewValue(List<BleGPSSport> list);

        void showBleGPSSwimListViewValue(List<BleSportSwimBean> list);

        void showAlphaListViewValue(List<AlphaSport> alphasport);

        void showWdbListViewValue(List<WdbSport> list);

        void show2503ListViewValue(List<Sport2503> list);

        void showFitCListViewValue(List<FitCloudSport> list);

        void showCrrepaListViewValue(List<CRREPASport> list);
    }
}
