/*
 * Loads one recorded band workout and hands its summary figures and GPS track to a map screen.
 * setBleSport must supply the BleGPSSport before createStart or startSetData run, since both read
 * it without a null check. createStart turns the stored totals into display strings, then pushes
 * each one to the view. The slowest and fastest pace and the map points all come from BleGPS rows
 * whose GpsIndex equals the workout's dateTime. The query helpers share the list field, and each
 * call overwrites it.
 */
package com.dradanor.osportplus.function.sportmode.fundo;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.sportmode.common.SportMapContract;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.dao.BleGPSDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BleSportMapPresenter implements SportMapContract.Presenter {

    private static final String TAG = "BleSportMapPresenter";
    private SportMapContract.View mSportMapView;
    private BleGPSSport mSport;

    /**
     * Last BleGPS query result. getMaxPace, getMinPace and startSetData each replace it.
     */
    private List list = null;
    private String distance = "";
    private String distanceSuffix = "";
    private String time = "";
    private String pace = "";
    private String calorie = "";
    private String maximum = "";
    private String minimum = "";
    /**
     * Track points in query order, rebuilt from scratch on every startSetData call.
     */
    ArrayList<LatLng> triangle = null;


    public BleSportMapPresenter(SportMapContract.View sportMapView) {
        mSportMapView = sportMapView;
        mSportMapView.setPresenter(this);
    }

    @Override
    public void createStart() {
        getSportData();
        mSportMapView.showTvDiatance(distance);
        mSportMapView.showTvDiatanceSuffix(distanceSuffix);
        mSportMapView.showTvTime(time);
        mSportMapView.showTvPace(pace);
        mSportMapView.showTvCalorie(calorie);
        mSportMapView.showTvMaximum(maximum);
        mSportMapView.showTvMinimum(minimum);
    }

    @Override
    public void resumeStart() {

    }

    /**
     * Fills the string fields read by createStart. Distance in metres is shown in kilometres with
     * two decimals, so 12345 becomes 12.35. Calorie is also divided by 1000.
     */
    private void getSportData() {

        DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");
        distance = decimalFormat.format(((float) mSport.getSportDistance()) / 1000);
        distanceSuffix = UIUtils.getString(R.string.distance_unit);

        int totalSecond = mSport.getSportTime();
        int second = totalSecond % 60;
        int minute = totalSecond / 60;
        // Hours are not wrapped at 24. For 3725 s the result is 01:02:05.
        int hour = totalSecond / 3600;
        String second1 = second < 10 ? "0" + second : "" + second;
        String minute1 = (minute % 60) < 10 ? "0" + (minute % 60) : "" + (minute % 60);
        String hour1 = hour < 10 ? "0" + hour : "" + hour;
        time = hour1 +
                ":" + minute1 +
                ":" + second1;

        int aveSecond = mSport.getAvgPace();
        calorie = decimalFormat.format(((float) mSport.getSportCalorie()) / 1000);

        // Both helpers run the same query again, so the track is read twice here.
        int maxProgressTotal = getMaxPace();
        int minProgressTotal = getMinPace();

        // Pace mode shows minutes and seconds per unit, for example 330 s as 5'30". The other
        // branch converts each seconds value into a speed.
        if (Utils.isPaceModeBle(mSport.getMode())) {
            int averageSecond = aveSecond % 60;
            int averageMinute = aveSecond / 60;

            String averageSecond1 = averageSecond < 10 ? "0" + averageSecond : "" + averageSecond;
            pace = averageMinute + "'" + averageSecond1 + "\"";


            int spendTime5KM = maxProgressTotal;
            int mSecond = spendTime5KM % 60;
            int mMinute = spendTime5KM / 60;

            String mSecond1 = mSecond < 10 ? "0" + mSecond : "" + mSecond;
            maximum = UIUtils.getString(R.string.sport_report_maximum) + " " + (mMinute) + "'" + mSecond1 + "\"";

            int secondmMin = minProgressTotal;
            int secondmSecond = secondmMin % 60;
            int secondmMinute = secondmMin / 60;

            String secondmSecond1 = secondmSecond < 10 ? "0" + secondmSecond : "" + secondmSecond;
            minimum = UIUtils.getString(R.string.sport_report_minimum) + " " + (secondmMinute) + "'" + secondmSecond1 + "\"";
        } else {
            int dif = 3600;
            double averageSpeed = aveSecond;
            double avSSpeesTotal = maxProgressTotal;
            double minProgressSpeed = minProgressTotal;
            String average5s = UIUtils.getString(R.string.sport_report_speed_chart_unit);
            // Speed is 3600 divided by the seconds value, so 300 s gives 12.00 with the speed
            // unit.
            pace = decimalFormat.format(dif / (averageSpeed)) + average5s;
            // The largest seconds value gives the lowest speed, so it goes in maximum but carries
            // the minimum label. The smallest value gets the maximum label.
            maximum = UIUtils.getString(R.string.sport_report_minimum) + " " + decimalFormat.format(dif / (avSSpeesTotal)) + average5s;
            minimum = UIUtils.getString(R.string.sport_report_maximum) + " " + decimalFormat.format(dif / (minProgressSpeed)) + average5s;
        }
    }

    /**
     * Returns the largest nonzero pace among the workout's points, or 0 when there are no rows or
     * every pace is 0.
     */
    private int getMaxPace() {
        QueryBuilder<BleGPS> qb = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder();
        WhereCondition condition = BleGPSDao.Properties.GpsIndex.eq(mSport.getDateTime());
        qb.where(condition);
        list = qb.build().list();

        int maxProgressTotal = 0;
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                int pace = ((BleGPS) list.get(i)).getPace();
                if ((pace != 0 && maxProgressTotal <= pace)) {
                    maxProgressTotal = pace;
                }
            }
        }

        return maxProgressTotal;
    }

    /**
     * Returns the smallest nonzero pace. A value of 0 in mini means nothing has been found yet, so
     * the first nonzero pace always replaces it. Zero paces are skipped.
     */
    private int getMinPace() {
        int mini = 0;
        QueryBuilder<BleGPS> qb = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder();
        WhereCondition condition = BleGPSDao.Properties.GpsIndex.eq(mSport.getDateTime());
        qb.where(condition);
        list = qb.build().list();

        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                int pace = ((BleGPS) list.get(i)).getPace();
                if ((pace != 0 && (mini == 0 || mini > pace)))
                    mini = pace;
            }
        }

        return mini;
    }

    /**
     * Builds the LatLng track from the stored float coordinates. The view is called only when at
     * least one point exists, so an empty workout leaves the map untouched.
     */
    @Override
    public void startSetData() {

        triangle = new ArrayList<LatLng>();

        QueryBuilder<BleGPS> qb = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder();
        WhereCondition condition = BleGPSDao.Properties.GpsIndex.eq(mSport.getDateTime());
        qb.where(condition);
        list = qb.build().list();

        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                BleGPS bleGPS = ((BleGPS) list.get(i));
                float lat = bleGPS.getLat();
                float lon = bleGPS.getLon();
                triangle.add(new LatLng(lat, lon));
            }
        }

        if (!triangle.isEmpty()) {
            mSportMapView.showGPSData(triangle);
        }
    }

    @Override
    public void setSport(Sport sport) {

    }

    /**
     * Must be called before createStart and startSetData.
     */
    @Override
    public void setBleSport(BleGPSSport bleSport) {
        mSport = bleSport;
    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public void setSport2503(Sport2503 mSport2503) {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }
}
