/*
 * Builds the summary of one stored alpha workout for the map view: formatted totals for the text
 * panel and a list of route points for the map. setAlphaSport must be called first, because
 * createStart and startSetData both read the workout's start and end times. createStart computes
 * every string in getSportData and pushes them to the view. startSetData loads the GPS rows whose
 * date lies between start and end and passes them to showGPSData, or falls back to the device's
 * last known location. Both queries go through greenDAO DAOs from the DBHelper singleton, and
 * resumeStart and the other sport setters do nothing here.
 */
package com.dradanor.osportplus.function.sportmode.alpha;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.sportmode.common.SportMapContract;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSportGPS;
import data.greendao.bean.AlphaSportPace;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.dao.AlphaSportGPSDao;
import data.greendao.dao.AlphaSportPaceDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AlphaSportMapPresenter implements SportMapContract.Presenter   {

    private AlphaSport mAlphaSport = null;
    /**
     * Raw list of the AlphaSportGPS rows from the latest startSetData query.
     */
    private List list = null;
    private SportMapContract.View mSportMapView;
    /**
     * These output strings stay empty until getSportData fills them.
     */
    private String distance = "";
    private String distanceSuffix = "";
    private String time = "";
    private String Pace = "";
    private String Calorie = "";
    private String Maximum = "";
    private String Minimum = "";
    private static final String TAG = "SportMapPresenter";

    /**
     * Route points for the map; recreated on each startSetData call and possibly filled later by
     * the location callback.
     */
    ArrayList<LatLng> triangle = null;

    public AlphaSportMapPresenter(SportMapContract.View sportMapView) {
        this.mSportMapView = sportMapView;
        // Registers itself with the view, so constructing the presenter is enough to wire both
        // sides.
        mSportMapView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Values are computed before any setter runs, so each show* call gets a finished string.
        getSportData();
        mSportMapView.showTvDiatance(distance);
        mSportMapView.showTvDiatanceSuffix(distanceSuffix);
        mSportMapView.showTvTime(time);
        mSportMapView.showTvPace(Pace);
        mSportMapView.showTvCalorie(Calorie);
        mSportMapView.showTvMaximum(Maximum);
        mSportMapView.showTvMinimum(Minimum);
    }

    private void getSportData() {
        DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");
        // Distance divided by 1000 with two decimals; for example, 5234 gives 5.23.
        distance = decimalFormat.format(mAlphaSport.getDistance() / 1000.0);
        distanceSuffix = UIUtils.getString(R.string.distance_unit);
        Date startTime = mAlphaSport.getStartTime();
        Date endTime = mAlphaSport.getEndTime();
        // Elapsed seconds between start and end, obtained from DateTools using the two millisecond
        // timestamps as strings.
        int timeStampSpaceS = (int) DateTools.getTwoTimeStampSpaceS(String.valueOf(startTime.getTime()), String.valueOf(endTime.getTime()));

        // Splits the seconds into hours, minutes within the hour and seconds; the minute count is
        // wrapped with % 60 once it reaches a full hour.
        int minute = timeStampSpaceS / 60;
        if (minute >= 60) {
            minute = minute % 60;
        }
        int hours = timeStampSpaceS / 3600;
        int second = timeStampSpaceS % 60;
        String minuteStr = null;
        if (second < 10) {
            minuteStr = "0" + second;
        } else {
            minuteStr = second + "";
        }
        String secondStr = null;
        if (minute < 10) {
            secondStr = "0" + minute;
        } else {
            secondStr = minute + "";
        }

        String hourStr = null;
        if (hours < 10) {
            hourStr = "0" + hours;
        } else {
            hourStr = hours + "";
        }

        // Produces hours:minutes:seconds with each part padded to two digits, with minuteStr
        // holding the seconds part and secondStr the minutes part; for example, 3725 s gives hours
        // 1, minutes 62 % 60 = 2 and seconds 5, so 01:02:05.
        time = hourStr + ":" + secondStr + ":" + minuteStr;
        Calorie = mAlphaSport.getCalories() + "";
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        AlphaSportPaceDao alphaSportPaceDao = dbHelper.getAlphaSportPaceDao();
        QueryBuilder<AlphaSportPace> alphaSportPaceQueryBuilder = alphaSportPaceDao.queryBuilder();
        // Pace rows recorded within the workout's time span; the between condition includes both
        // ends.
        alphaSportPaceQueryBuilder.where(AlphaSportPaceDao.Properties.Date.between(startTime, endTime));
        List<AlphaSportPace> list = alphaSportPaceQueryBuilder.build().list();
        // A null or empty result leaves both values at 0, so both labels show 0'00".
        int max = 0, min = 0;
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                int curPace = list.get(i).getPace();

                // The first pace seeds both extremes, and later ones only widen them.
                if (i == 0) {
                    min = max = curPace;
                } else {
                    if (max <= curPace) {
                        max = curPace;
                    }
                    if (min >= curPace) {
                        min = curPace;
                    }
                }
            }
        }

        // Average pace in seconds per kilometre: elapsed seconds divided by distance / 1000
        // through Arith.div, then truncated to int. For example, 1800 s over 5 km gives 360, shown
        // as 6'00".
        int pace = (int) Arith.div(timeStampSpaceS, mAlphaSport.getDistance() / 1000);
        int paceSecond = pace % 60;
        int paceMinute = pace / 60;
        String paceSecondStr = null;
        if (paceSecond < 10) {
            paceSecondStr = "0" + paceSecond;
        } else {
            paceSecondStr = paceSecond + "";
        }

        Pace = paceMinute + "'" + paceSecondStr + "\"";
        // The two extremes are seconds split into minutes and padded seconds in the same m'ss"
        // form, each prefixed with a localized label; for example, 305 gives 5'05".
        int maxSecond = max % 60;
        int maxMinute = max / 60;
        String maxSecondStr = null;
        if (maxSecond < 10) {
            maxSecondStr = "0" + maxSecond;
        } else {
            maxSecondStr = maxSecond + "";
        }

        Maximum = UIUtils.getString(R.string.sport_report_minimum) + " " + maxMinute + "'" + maxSecondStr + "\"";
        int minSecond = min % 60;
        int minMinute = min / 60;
        String minSecondStr = null;
        if (minSecond < 10) {
            minSecondStr = "0" + minSecond;
        } else {
            minSecondStr = minSecond + "";
        }
        Minimum = UIUtils.getString(R.string.sport_report_maximum) + " " + minMinute + "'" + minSecondStr + "\"";
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void startSetData() {
        // A fresh list on each call, so points from an earlier call are not drawn again.
        triangle = new ArrayList<>();
        Date startTime = mAlphaSport.getStartTime();
        Date endTime = mAlphaSport.getEndTime();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        AlphaSportGPSDao gpsDao = dbHelper.getAlphaSportGPSDao();
        QueryBuilder<AlphaSportGPS> queryBuilder = gpsDao.queryBuilder();
        // GPS rows are selected by the same inclusive start/end window as the pace rows.
        queryBuilder.where(AlphaSportGPSDao.Properties.Date.between(startTime, endTime));
        list = queryBuilder.build().list();
        // With no stored GPS points, the device's last known location is requested instead. That
        // callback runs later, after the size check below, so it shows the point itself.
        if (list==null || list.size()==0){
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location == null) {
                                return;
                            }
                            Double lat = location.getLatitude();
                            Double lon = location.getLongitude();
                            triangle.add(new LatLng(lat, lon));
                            mSportMapView.showGPSData(triangle);
                            Log.d(TAG, "onSuccess: ");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d(TAG, "onFailure: ");
                        }
                    });
        }else {
            for (int i = 0; i < list.size(); i++) {
                AlphaSportGPS alphaSportGPGS = (AlphaSportGPS) list.get(i);
                // Stored coordinates are converted with Double.valueOf and added in the order the
                // query returns them, which becomes the order of the drawn path.
                Double lat = Double.valueOf(alphaSportGPGS.getLat());
                Double lon = Double.valueOf(alphaSportGPGS.getLon());
                triangle.add(new LatLng(lat, lon));
            }
        }

        // Skipped when the list is still empty, as it is right after the fallback request; a
        // single stored point is still passed on, and the view only centres on it.
        if (triangle.size() != 0) {
            mSportMapView.showGPSData(triangle);
        }

    }

    @Override
    public void setSport(Sport mSport) {

    }

    @Override
    public void setWdbSport(WdbSport mWdbSport) {

    }

    @Override
    public void setSport2503(Sport2503 mSport) {

    }

    @Override
    public void setAlphaSport(AlphaSport mAlphaSport) {
        // Must be set before createStart or startSetData, which use it without a null check.
        this.mAlphaSport = mAlphaSport;
    }

    @Override
    public void setBleSport(BleGPSSport bleGPSSport) {

    }
}
