/*
 * Reads stored MyProfile weight records from the greenDAO database for one paired device, filtered
 * by year and optionally by month and week. The constructor reads the device address from
 * preferences once, and every query matches BleMac against it, so a device change after
 * construction is not seen. The week query returns an empty list when the query throws, while the
 * month and year queries let errors reach the caller.
 */
package com.dradanor.osportplus.function.weightDetail.model;

import android.content.Context;

import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.MyProfile;
import data.greendao.dao.MyProfileDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class WeightDetailsModel {

    public String deviceAddress;
    public Context mContext;
    public int deviceType;
    public PreferencesHelper preferencesHelper;

    public WeightDetailsModel() {
        deviceAddress = "";
        mContext = UIUtils.getContext();
        preferencesHelper = PreferencesHelper.getInstance();
        deviceType = preferencesHelper.getDeviceType();
        // Device types 0 and 5 take the MTK address; every other type takes the regular device
        // address.
        if (deviceType != 0 && deviceType != 5) {
            deviceAddress = preferencesHelper.getDeviceAddress();
        } else {
            deviceAddress = preferencesHelper.getDeviceAddressMTK();
        }
    }

    /**
     * Returns rows for the week number in the given year, across the month and its two neighbours;
     * the list is raw and holds MyProfile objects.
     */
    public List getWeightWeekData(int year, int month, int week) {

        QueryBuilder<MyProfile> qb = DBHelper.getInstance(mContext).getMyProfileDao().queryBuilder()
                .where(MyProfileDao.Properties.BleMac.eq(deviceAddress))
                .where(MyProfileDao.Properties.Year.eq(year))
                // A week can reach into the month before or after. Week 1 of the year also holds the
                // year's last December days, which the month keeps apart from January's.
                .where(MyProfileDao.Properties.Month.in(month - 1, month, month + 1))
                .where(MyProfileDao.Properties.DateWeek.eq(week));
        Query<MyProfile> query = qb.build();
        List<MyProfile> list = new ArrayList<>();
        // On any exception the empty list made above is returned, so the chart shows no points
        // rather than failing.
        try {
            list = query.list();
        } catch (Exception e) {

        }
        return list;
    }

    public List getWeightMonthData(int year, int month) {

        QueryBuilder<MyProfile> qb = DBHelper.getInstance(mContext).getMyProfileDao().queryBuilder()
                .where(MyProfileDao.Properties.BleMac.eq(deviceAddress))
                .where(MyProfileDao.Properties.Year.eq(year))
                .where(MyProfileDao.Properties.Month.eq(month));
        Query<MyProfile> query = qb.build();
        // There is no try here, unlike the week query, so a database error propagates to the
        // presenter.
        List<MyProfile> list = query.list();

        return list;
    }

    public List getWeightYearData(int year) {

        QueryBuilder<MyProfile> qb = DBHelper.getInstance(mContext).getMyProfileDao().queryBuilder()
                .where(MyProfileDao.Properties.BleMac.eq(deviceAddress))
                .where(MyProfileDao.Properties.Year.eq(year));
        Query<MyProfile> query = qb.build();
        List<MyProfile> list = query.list();

        return list;
    }
}
