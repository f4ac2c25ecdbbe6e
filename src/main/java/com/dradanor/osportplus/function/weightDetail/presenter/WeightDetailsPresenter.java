/*
 * Fills a weight chart for a week, a month or a year, and moves between periods. setDateType picks
 * the period and its date string, shows the title, then loads; setDateTime steps the current
 * period back or forward and refuses dates after today. Each load splits the stored year-month-day
 * string, asks WeightDetailsModel for that period's records, places the weights into a float array
 * sized to the period and hands it to the view. Weights are converted from kg to lb and passed
 * through Arith.round when the profile unit preference is kg and the current unit preference is
 * lb.
 */
package com.dradanor.osportplus.function.weightDetail.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.weightDetail.model.WeightDetailsModel;
import com.dradanor.osportplus.function.weightDetail.view.WeightDetailsView;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.MyProfile;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class WeightDetailsPresenter {

    private static final String TAG = "WeightDetailsPresenter";
    private WeightDetailsView view;
    private WeightDetailsModel model;
    /**
     * Each period keeps its own date, all starting at the current date, so switching period
     * returns to where that period was last left.
     */
    private String weekDate, monthDate, yearDate;
    // 0 for week, 1 for month, 2 for year
    private int timeType = 0;
    /**
     * Chart slot count: 7 for a week, the month's day count, or 12 for a year.
     */
    private int numberOfPoints = 7;

    /**
     * Compared against both unit preferences, where 0 is kg and 1 is lb.
     */
    private final int WEIGTH_KG = 0;
    private final int WEIGTH_LB = 1;
    private float[] weightCollection;

    public WeightDetailsPresenter(WeightDetailsView view) {
        this.view = view;
        model = new WeightDetailsModel();
        weekDate = DateTools.currentDate();
        monthDate = DateTools.currentDate();
        yearDate = DateTools.currentDate();
    }

    public void getWeightWeek(int year, int month, int week) {
        numberOfPoints = 7;
        weightCollection = new float[numberOfPoints];

        List list = model.getWeightWeekData(year, month, week);

        for (int i = 0; i < list.size(); i++) {
            MyProfile myProfile = ((MyProfile) list.get(i));
            try {
                // Only ParseException is caught, so a weight that is not a number stops the loop
                // with a NumberFormatException. Example conversion: 70 kg times 2.2046226218488
                // gives 154.32 before Arith.round(…, 1).
                double weightKg = Double.valueOf(myProfile.getWeight());
                if(PreferencesHelper.getInstance().getPrUnitSystem() == WEIGTH_KG && PreferencesHelper.getInstance().getUnitSystem() == WEIGTH_LB){
                    weightKg = Arith.round(weightKg * 2.2046226218488 , 1);
                }
                // The slot is the value from DateTools.getWeek minus one, so that value must lie
                // in 1 to 7. A later record for the same slot overwrites an earlier one, and slots
                // without a record stay 0.
                int index = DateTools.getWeek(DateTools.parseDate(myProfile.getDate()));
                weightCollection[index - 1] = (float) weightKg;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        view.showDistanceChartData(weightCollection, numberOfPoints);
    }

    public void getWeightMonth(int year, int month) {
        // numberOfPoints follows the month length, so a 30-day month gives 30 slots.
        int days = DateTools.getMonthLastDay(year, month);
        numberOfPoints = days;
        weightCollection = new float[numberOfPoints];
        List list = model.getWeightMonthData(year, month);

        for (int i = 0; i < list.size(); i++) {
            MyProfile myProfile = ((MyProfile) list.get(i));
            double weightKg = Double.valueOf(myProfile.getWeight());
            if(PreferencesHelper.getInstance().getPrUnitSystem() == WEIGTH_KG && PreferencesHelper.getInstance().getUnitSystem() == WEIGTH_LB){
                weightKg = Arith.round(weightKg * 2.2046226218488 , 1);
            }
            // The day part of the date string picks the slot: day 09 parses to 9 and fills slot 8.
            // Unlike the week load, nothing is caught here.
            int index = Integer.valueOf(myProfile.getDate().split("-")[2]);
            weightCollection[index - 1] = (float) weightKg;
        }

        view.showDistanceChartData(weightCollection,numberOfPoints);
    }

    public void getWeightYear(int year) {
        numberOfPoints = 12;
        weightCollection = new float[numberOfPoints];
        List list = model.getWeightYearData(year);

        // Each month slot holds the average of that month's weights, and a month
        // with no records stays 0.
        for (int i = 0; i < weightCollection.length; i++) {
            float totalWeight = 0;
            int count = 0;
            // The whole year's list is rescanned for each of the 12 months. For example, March
            // records of 70 and 72 give slot 2 the value 71.
            for (int j = 0; j < list.size(); j++) {
                MyProfile myProfile = ((MyProfile) list.get(j));
                if ((myProfile.getMonth()) == i + 1) {
                    double weightKg = Double.valueOf(myProfile.getWeight());
                    if(PreferencesHelper.getInstance().getPrUnitSystem() == WEIGTH_KG && PreferencesHelper.getInstance().getUnitSystem() == WEIGTH_LB){
                        weightKg = Arith.round(weightKg * 2.2046226218488 , 1);
                    }
                    totalWeight += weightKg;
                    count++;
                }
            }
            weightCollection[i] = count > 0 ? totalWeight / count : 0;
        }
        view.showDistanceChartData(weightCollection, numberOfPoints);
    }

    /**
     * A type of 0 steps back one period and any other value steps forward; which period is stepped
     * comes from timeType, not from type. Returns true only when moreTime reports the new date as
     * later than today, and in that case the stored date, title and chart stay unchanged.
     */
    public boolean setDateTime(int type) {
        switch (timeType) {
            case 0:
                String weekTime = null;
                if (type == 0) {
                    weekTime = DateTools.getPreviousWeekStr(weekDate);
                } else {
                    weekTime = DateTools.getNextWeekStr(weekDate);
                }
                try {
                    // If parsing throws, the stored date is not updated, but the chart still
                    // reloads for the old date.
                    if (moreTime(DateTools.parseDate(weekTime))) {
                        return true;
                    }
                    weekDate = weekTime;
                    view.showTitleDate(weekTime,0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                setWeightWeekData();
                break;
            case 1:
                String monthTime = null;
                if (type == 0) {
                    monthTime = DateTools.getPreviousMonthStr(monthDate);
                } else {
                    monthTime = DateTools.getNextMonthStr(monthDate);
                }
                try {
                    if (moreTime(DateTools.parseDate(monthTime))) {
                        return true;
                    }
                    monthDate = monthTime;
                    view.showTitleDate(monthTime,1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                setWeightMonthData();
                break;
            case 2:
                String yearTime = null;
                if (type == 0) {
                    yearTime = DateTools.getPreviousYearStr(yearDate);
                } else {
                    yearTime = DateTools.getNextYearStr(yearDate);
                }
                try {
                    if (moreTime(DateTools.parseDate(yearTime))) {
                        return true;
                    }
                    yearDate = yearTime;
                    view.showTitleDate(yearTime,2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                setWeightYearData();
                break;
        }
        return false;
    }

    /**
     * Compares against today at day precision, parsed from the current date in yyyy-MM-dd form,
     * and shows a short toast when the date is later. A parse failure counts as not later.
     */
    private boolean moreTime(Date date) {
        try {
            Date curDate = DateTools.parseDate(DateTools.getCurDateStr("yyyy-MM-dd"));
            if (DateTools.isAfter(date, curDate)) {
                Toast.makeText(UIUtils.getContext(),R.string.activity_sport_details_beyond, Toast.LENGTH_SHORT).show();
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty or null date keeps the period's stored date; a type outside 0 to 2 changes nothing.
     */
    public void setDateType(int type, String date) {
        switch (type) {
            case 0:
                timeType = 0;
                if(!TextUtils.isEmpty(date)){
                    weekDate = date;
                }
                view.showTitleDate(weekDate,0);
                setWeightWeekData();
                break;
            case 1:
                timeType = 1;
                if(!TextUtils.isEmpty(date)){
                    monthDate = date;
                }
                view.showTitleDate(monthDate,1);
                setWeightMonthData();
                break;
            case 2:
                timeType = 2;
                if(!TextUtils.isEmpty(date)){
                    yearDate = date;
                }
                view.showTitleDate(yearDate,2);
                setWeightYearData();
                break;
        }
    }

    private void setWeightYearData() {
        // Only the year part of the stored date is used.
        String[] time = yearDate.split("-");
        getWeightYear(Integer.valueOf(time[0]));
    }

    private void setWeightMonthData() {
        String[] time = monthDate.split("-");
        getWeightMonth(Integer.valueOf(time[0]), Integer.valueOf(time[1]));
    }

    private void setWeightWeekData() {
        String[] time = weekDate.split("-");
        // Year and month come from the date string and the week number from Utils.getYearToWeek,
        // which the model matches against DateWeek.
        int week = Utils.getYearToWeek(weekDate);
        getWeightWeek(Integer.valueOf(time[0]), Integer.valueOf(time[1]), week);
    }

    public String getWeekDate() {
        return weekDate;
    }

    public int getTimeType() {
        return timeType;
    }
}
