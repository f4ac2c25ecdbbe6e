/*
 * Declares one display callback for each of eight sport record types; each takes a list of that
 * type's records, so a caller can pass a whole result list to the view.
 */
package com.dradanor.osportplus.function.sportdetails.View;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

import java.util.List;

public interface SportDetailsView {

    void show2503Sport(List<Sport2503> mSport2503);
    void showWatchSport(List<Sport> mSport);
    void showFitCSport(List<FitCloudSport> mSport);
    void showBleSport(List<BleSport> mSport);
    void showAlphaSport(List<AlphaSport> mSport);
    void showBleGPSSport(List<BleGPSSport> mSport);
    void showWdbSport(List<WdbSport> mSport);
    void showCrrepaSport(List<CRREPASport> mSport);
}
