/*
 * Loads one day's blood pressure readings for the current user and device from the greenDAO
 * database. The user and device come from preferences once, in the constructor. Each query filters
 * on user id, device address and a date string. FitCloud rows are copied into the ZHECGOffLineEcg
 * shape so callers handle one record type.
 */
package com.dradanor.osportplus.function.bloodPressure;

import android.content.Context;

import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.FitCloudBP;
import data.greendao.bean.ZHECGOffLineEcg;
import data.greendao.dao.FitCloudBPDao;
import data.greendao.dao.ZHECGOffLineEcgDao;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureModel {
    private static final String TAG = "BloodPressureModel";
    /**
     * Read once at construction, so a device change made in preferences later is only seen by a
     * new instance.
     */
    private String deviceAddress = "";
    private String mid = "";
    private final Context mContext;
    private final PreferencesHelper preferencesHelper;
    private final int deviceType;

    public BloodPressureModel() {
        mContext = UIUtils.getContext();
        preferencesHelper = PreferencesHelper.getInstance();
        deviceType = preferencesHelper.getDeviceType();
        mid = preferencesHelper.getMidStr();
        // Device types 0 and 5 keep their address under the MTK preference key; every other type
        // uses the general one.
        if (deviceType == 0 || deviceType == 5) {
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        } else {
            deviceAddress = preferencesHelper.getDeviceAddress();
        }
    }

    /**
     * Same filter as getEcgOffLineDataAsc but newest first by Id; an empty list comes back when
     * nothing matches.
     */
    public List<ZHECGOffLineEcg> getEcgOffLineData(String date) {
        List<ZHECGOffLineEcg> ECGOffLineEcgs = DBHelper.getInstance(UIUtils.getContext()).getZHEcgOffLineDao().queryBuilder().where(ZHECGOffLineEcgDao.Properties.Mid.eq(mid)).where(ZHECGOffLineEcgDao.Properties.BleMac.eq(deviceAddress)).where(ZHECGOffLineEcgDao.Properties.Date.eq(date)).orderDesc(ZHECGOffLineEcgDao.Properties.Id).build().list();
        return ECGOffLineEcgs;
    }

    public List<ZHECGOffLineEcg> getEcgOffLineDataAsc(String date) {
        List<ZHECGOffLineEcg> ECGOffLineEcgs = DBHelper.getInstance(UIUtils.getContext()).getZHEcgOffLineDao().queryBuilder().where(ZHECGOffLineEcgDao.Properties.Mid.eq(mid)).where(ZHECGOffLineEcgDao.Properties.BleMac.eq(deviceAddress)).where(ZHECGOffLineEcgDao.Properties.Date.eq(date)).orderAsc(ZHECGOffLineEcgDao.Properties.Id).build().list();
        return ECGOffLineEcgs;
    }

    public List<ZHECGOffLineEcg> getFitCBPDataAsc(String date) {
        List<ZHECGOffLineEcg> ecgList = new ArrayList<>();
        // Only rows with History set to true are taken, in ascending Id order.
        List<FitCloudBP> fitBpList = DBHelper.getInstance(UIUtils.getContext()).getFitCloudBPDao().queryBuilder().where(FitCloudBPDao.Properties.Mid.eq(mid)).where(FitCloudBPDao.Properties.BleMac.eq(deviceAddress)).where(FitCloudBPDao.Properties.Date.eq(date)).where(FitCloudBPDao.Properties.History.eq(true)).orderAsc(FitCloudBPDao.Properties.Id).build().list();
        for (FitCloudBP fitCloudBP : fitBpList) {
            // Arguments are passed as id, mid, device, date, time, date-time, systolic, then
            // diastolic; an empty query yields an empty list.
            ecgList.add(new ZHECGOffLineEcg(fitCloudBP.getId(),
                    fitCloudBP.getMid(),
                    fitCloudBP.getBleMac(),
                    fitCloudBP.getDate(),
                    fitCloudBP.getTime(),
                    fitCloudBP.getDateTime(),
                    fitCloudBP.getEcgSBP(),
                    fitCloudBP.getEcgDBP()));
        }
        return ecgList;
    }

}
