/*
 * Drives the blood pressure screen and keeps the selected day as a "yyyy-MM-dd" string. Each
 * navigation call updates that day, refreshes the date labels, then reloads readings through
 * BloodPressureModel. The stored device type picks the source of readings, and the list is reduced
 * to the highest-systolic and lowest-diastolic entries. createStart must run before the navigation
 * methods, since it sets the starting day.
 */
package com.dradanor.osportplus.function.bloodPressure;

import android.util.Log;
import android.widget.Toast;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.FitCloudBP;
import data.greendao.bean.ZHECGOffLineEcg;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

public class BloodPressurePresenter implements BloodPressureContract.Presenter{
    private static final String TAG = "BloodPressurePresenter";
    BloodPressureContract.View mView;
    BloodPressureModel mModel;
    /**
     * Empty until createStart; setDatePrevious and setDateNext start from it.
     */
    private String currentDate = "";
    public BloodPressurePresenter(BloodPressureContract.View view) {
        mView = view;
        mModel = new BloodPressureModel();
    }

    @Override
    public void createStart() {
        currentDate = DateTools.getCurDateStr("yyyy-MM-dd");
        setDate(currentDate);
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void dateUpdate() {

    }

    /**
     * Returns an empty map for an empty list. Ties keep the earlier entry, because only a strictly
     * greater or smaller value replaces it. Example: readings 120/70 and 135/85
     * (systolic/diastolic) give maxBp 135/85 and minBp 120/70.
     */
    public HashMap getMaxOrMin(List<ZHECGOffLineEcg> data) {
        HashMap<String, ZHECGOffLineEcg> maxOrMinMap = new HashMap<>();
        ZHECGOffLineEcg maxBp;
        ZHECGOffLineEcg minBp;
        if(data.size()>0) {
            minBp = maxBp = data.get(0);
            for (ZHECGOffLineEcg dataItem : data) {
                // 找出最小值
                if (dataItem.getEcgDBP() < minBp.getEcgDBP()) {
                    minBp = dataItem;
                }
                // 找出最大值
                if (dataItem.getEcgSBP() > maxBp.getEcgSBP()) {
                    maxBp = dataItem;
                }
            }
            maxOrMinMap.put("maxBp", maxBp);
            maxOrMinMap.put("minBp", minBp);
        }
        return maxOrMinMap;
    }

    /**
     * Same scan over FitCloudBP rows, but here maxBp is the highest diastolic and minBp the lowest
     * systolic.
     */
    public HashMap getFitCMaxOrMin(List<FitCloudBP> data) {
        HashMap<String, FitCloudBP> maxOrMinMap = new HashMap<>();
        FitCloudBP maxBp;
        FitCloudBP minBp;
        if(data.size()>0) {
            minBp = maxBp = data.get(0);
            for (FitCloudBP dataItem : data) {
                // 找出最大值
                if (dataItem.getEcgDBP() > maxBp.getEcgDBP()) {
                    maxBp = dataItem;
                }
                // 找出最小值
                if (dataItem.getEcgSBP() < minBp.getEcgSBP()) {
                    minBp = dataItem;
                }
            }
            maxOrMinMap.put("maxBp", maxBp);
            maxOrMinMap.put("minBp", minBp);
        }
        return maxOrMinMap;
    }

    @Override
    public void getEcgData(String date) {
        List<ZHECGOffLineEcg> ecgData = null;
        // Type 6 reads the offline ECG table and type 8 the converted FitCloud rows. Any other
        // type leaves the list null, which is still passed to showData and then falls through to
        // the placeholders.
        if (PreferencesHelper.getInstance().getDeviceType() == 6) {
            ecgData = mModel.getEcgOffLineDataAsc(date);
        } else if (PreferencesHelper.getInstance().getDeviceType() == 8) {
            ecgData = mModel.getFitCBPDataAsc(date);
        }
        mView.showData(ecgData);
        if (ecgData != null && ecgData.size() > 0) {
            HashMap maxAndMinItem = getMaxOrMin(ecgData);
            ZHECGOffLineEcg maxItem = (ZHECGOffLineEcg) maxAndMinItem.get("maxBp");
            ZHECGOffLineEcg minItem = (ZHECGOffLineEcg) maxAndMinItem.get("minBp");
            // Each value is shown diastolic first, so the 135/85 reading above appears as
            // "85/135".
            mView.showMaxAndMinBp(maxItem.getEcgDBP()+"/"+maxItem.getEcgSBP(), maxItem.getTime(), minItem.getEcgDBP()+"/"+minItem.getEcgSBP(), minItem.getTime());
        } else {
            mView.showMaxAndMinBp("--/--", "--:--:--", "--/--", "--:--:--");
        }
    }

    @Override
    public void setDatePrevious() {
        // No lower bound is checked here.
        currentDate = Utils.getSubtractDay(currentDate);
        showDate();
        getEcgData(currentDate);
    }

    @Override
    public void setDateNext() {
        String today = DateTools.getCurDateStr("yyyy-MM-dd");
        // A plain string comparison with today's date in the same format stops forward navigation
        // past today and shows a prompt instead.
        if (currentDate.equals(today)) {
            Toast.makeText(UIUtils.getContext(), R.string.date_switch_day_prompt,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        currentDate = Utils.getAddDay(currentDate);
        showDate();
        getEcgData(currentDate);
    }

    @Override
    public void setDate(String date) {
        currentDate = date;
        showDate();
        getEcgData(currentDate);
    }

    /**
     * Splits the day into year, localized month name and day, and picks the weekday label. For
     * today the upper label reads "today" with the weekday below; otherwise the weekday moves up
     * and the lower label is cleared.
     */
    private void showDate() {
        try {
            String[] split = currentDate.split("-");
            String year = split[0];
            int month = Integer.valueOf(split[1]
                    .trim());
            // A month part of "03" gives index 2, the third entry of the month array.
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
            Log.e(TAG, "showDate:   e  "+e.toString() );
        }
    }

}
