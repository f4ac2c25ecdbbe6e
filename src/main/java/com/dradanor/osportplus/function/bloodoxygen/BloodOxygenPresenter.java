/*
 * Drives the blood oxygen screen by querying FitCloud readings straight from the database for the
 * selected day. createStart reads the user id and device address from preferences and sets today.
 * Each navigation call then moves currentDate, refreshes the date labels, reloads the readings and
 * reports their maximum and minimum. No other method sets those fields, so createStart must come
 * first.
 */
package com.dradanor.osportplus.function.bloodoxygen;

import android.widget.Toast;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.FitCloudBO;
import data.greendao.dao.FitCloudBODao;

import java.text.ParseException;
import java.util.List;

class BloodOxygenPresenter implements BloodOxygenContract.Presenter {
    BloodOxygenContract.View mView;
    /**
     * Null until createStart, so calling setDateNext before then throws on the equals call.
     */
    private String currentDate;
    private PreferencesHelper preferencesHelper;
    private String deviceAddress;
    private  String mid;
    public BloodOxygenPresenter(BloodOxygenContract.View view) {
        mView = view;
    }

    @Override
    public void getBOData(String date) {
        queryBODate(date);
    }

    private void queryBODate(String date) {
        // Only history rows for this user, device and date, newest first.
        List<FitCloudBO> boListDb = DBHelper.getInstance(UIUtils.getContext()).getFitCloudBODao().queryBuilder().where(FitCloudBODao.Properties.Mid.eq(mid)).where(FitCloudBODao.Properties.BleMac.eq(deviceAddress)).where(FitCloudBODao.Properties.Date.eq(date)).where(FitCloudBODao.Properties.History.eq(true)).orderDesc(FitCloudBODao.Properties.Id).build().list();
        Slog.d("queryBODate  "+date+"  list "+boListDb.size()+" deviceAddress  "+deviceAddress+" date "+date+" mid "+mid);
        if (boListDb != null && boListDb.size() > 0) {
            // Both bounds start from the first reading, so the scan needs no sentinel value; for
            // readings 97, 95 and 99 the result is 99 and 95.
            int tempMaxBO =(boListDb.get(0)).getBloodOxygen();
            int tempMinBO = tempMaxBO;
            for (FitCloudBO bo : boListDb) {
                tempMaxBO = Math.max(bo.getBloodOxygen(), tempMaxBO);
                tempMinBO = Math.min(bo.getBloodOxygen(), tempMinBO);
            }
            mView.showMaxAndMinBO(tempMaxBO, tempMinBO);
            mView.showData(boListDb);
        }else{
            // An empty day reports 0 for both bounds and still passes the empty list to showData.
            mView.showMaxAndMinBO(0,0);
            mView.showData(boListDb);
        }

    }

    @Override
    public void setDatePrevious() {
        currentDate = Utils.getSubtractDay(currentDate);
        showDate();
        getBOData(currentDate);
    }

    @Override
    public void setDateNext() {
        String today = DateTools.getCurDateStr("yyyy-MM-dd");
        // Forward navigation stops at today: from today's date it shows a prompt and leaves the
        // day unchanged.
        if (currentDate.equals(today)) {
            Toast.makeText(UIUtils.getContext(), R.string.date_switch_day_prompt,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        currentDate = Utils.getAddDay(currentDate);
        showDate();
        getBOData(currentDate);
    }

    @Override
    public void setDate(String date) {
        currentDate = date;
        showDate();
        getBOData(currentDate);
    }
    /**
     * Uses the same label logic as the blood pressure presenter: the localized month comes from
     * the 1-based month number and the weekday from DateTools.getWeek. The "today" label appears
     * only when the day matches the current date. Only a parse failure is caught, and here it is
     * just printed.
     */
    private void showDate() {
        try {
            String[] split = currentDate.split("-");
            String year = split[0];
            int month = Integer.valueOf(split[1]
                    .trim());
            String monthStr = UIUtils.getResources().getStringArray(R.array.my_birthday_month)[month - 1];
            String day = split[2];
            int week = DateTools.getWeek(DateTools.parseDate(currentDate));
            String weekStr = UIUtils.getStringArray(R.array.main_date_week_arr)[week - 1];

            mView.showTvDateYear(year);
            mView.showTvDateMonth(monthStr);
            mView.showTvDateDay(day);

            String today = DateTools.getCurDateStr("yyyy-MM-dd");
            if (currentDate.equals(today)) {
                mView.showTvDateToday(UIUtils.getString(R.string.main_tab_today));
                mView.showTvDateWeek(weekStr);
            } else {
                mView.showTvDateToday(weekStr);
                mView.showTvDateWeek("");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void createStart() {
        preferencesHelper =PreferencesHelper.getInstance();
        mid = preferencesHelper.getMidStr();
        // Always uses the general device address key, with no device type check.
        deviceAddress = preferencesHelper.getDeviceAddress();
        currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
        setDate(currentDate);
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void dateUpdate() {

    }

}
