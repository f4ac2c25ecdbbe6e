/*
 * Works out the summary figures and the route for one Wdb session record and pushes them into the
 * map view. setWdbSport must be called before createStart, because each step reads the stored
 * record's start and end times. createStart derives distance, duration, average speed, calories
 * and the lowest and highest pace from the record and from the pace rows saved between those
 * times. startSetData, called once the map is ready, turns the GPS rows from the same window into
 * map points, or falls back to the device's last known location. The other record setters and
 * resumeStart do nothing here.
 */
package com.dradanor.osportplus.function.sportmode.Wdb;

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
import com.dradanor.osportplus.utils.CoordinateTransformUtil;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSportGPS;
import data.greendao.bean.WdbSportPace;
import data.greendao.dao.WdbSportGPSDao;
import data.greendao.dao.WdbSportPaceDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WdbSportMapPresenter implements SportMapContract.Presenter {
    private static final String TAG = "SportMapPresenter";

    private WdbSport mWdbSport = null;
    private SportMapContract.View mSportMapView;
    /**
     * Raw GPS rows from the latest startSetData query.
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
     * Points handed to the view. Each startSetData call recreates it, and the last-location
     * callback can also add to it.
     */
    ArrayList<LatLng> triangle = null;


    public WdbSportMapPresenter(SportMapContract.View mSportMapView) {
        this.mSportMapView = mSportMapView;
        // Attaches itself to the view during construction, so the view has its presenter before it
        // is shown.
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

    private void getSportData() {
        DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");

        distance = decimalFormat.format(CoordinateTransformUtil.getWdbDis(mWdbSport.getStartTime(), mWdbSport.getEndTime(),mWdbSport.getStep()));
        distanceSuffix = UIUtils.getString(R.string.distance_unit);

        Date startTime = mWdbSport.getStartTime();
        Date endTime = mWdbSport.getEndTime();
        String strStartTime = String.valueOf(startTime.getTime());
        String strEndTime = String.valueOf(endTime.getTime());
        // Whole seconds between the start and end timestamps, narrowed to int.
        int intTimeS = (int) DateTools.getTwoTimeStampSpaceS(strStartTime, strEndTime);
        Integer intTimeMin = intTimeS/60;
        // Keeps only the minutes beyond whole hours. For 3725 s, 62 minutes becomes 2, the hours
        // are 1 and the seconds are 5, which gives 01:02:05. Hours are never wrapped, so values of
        // 10 or more print unpadded.
        if (intTimeMin >= 60){
            intTimeMin = intTimeMin % 60;
        }
        Integer intTimeH = intTimeS/3600;


        Integer intTimeSOne = intTimeS % 60;
        String strTimeS;
        // Each part is padded to two digits, so 5 seconds shows as 05.
        if (intTimeSOne < 10 ) {
            strTimeS = "0"+intTimeSOne + "";
        } else {
            strTimeS = intTimeSOne + "";
        }

        String strTimeMin;
        if (intTimeMin < 10 ) {
            strTimeMin = "0";
            strTimeMin = strTimeMin + intTimeMin;
        } else {
            strTimeMin = intTimeMin + "";
        }

        String strTimeH;
        if (intTimeH < 10 ) {
            strTimeH = "0";
            strTimeH = strTimeH + intTimeH;
        } else {
            strTimeH = intTimeH + "";
        }


        time = strTimeH+":"+strTimeMin+":"+strTimeS ;
        calorie = decimalFormat.format(mWdbSport.getCalories());

        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // Pace rows recorded inside the session window, sorted by ascending pace so the first is
        // the lowest and the last is the highest.
        List<WdbSportPace> wdbSportPaceList = dbHelper.getWdbSportPaceDao().queryBuilder().where((WdbSportPaceDao.Properties.Date.between(startTime,endTime))).orderAsc(WdbSportPaceDao.Properties.Pace).build().list();

        // The distance converted to metres. For example, 5 km gives 5000, and over 1800 s the
        // speed below is 5000 / 1800 × 3.6 = 10.00.
        double long2 = CoordinateTransformUtil.getWdbDis(mWdbSport.getStartTime(), mWdbSport.getEndTime(),mWdbSport.getStep()) * 1000;
        distance = decimalFormat.format(long2 / 1000);

        // Speed is metres divided by the session's seconds, scaled by 3.6. With no span it is 0.
        String velocityAvg = decimalFormat.format(intTimeS > 0 ? long2 / intTimeS * 3.6 : 0);

        String paceInterval = UIUtils.getString(R.string.sport_report_speed_chart_unit);
        pace = velocityAvg + paceInterval;

        // With no pace rows both values stay 0 and are shown as 0.00.
        double maxPace = 0;
        double minPace = 0;
        if (wdbSportPaceList.size() > 0) {
            WdbSportPace wdbSportPaceLow = wdbSportPaceList.get(0);
            WdbSportPace wdbSportPaceHight = wdbSportPaceList.get(wdbSportPaceList.size() - 1);
            minPace = wdbSportPaceLow.getPace();
            maxPace = wdbSportPaceHight.getPace();
        }
        maximum = UIUtils.getString(R.string.sport_report_maximum) + " " + decimalFormat.format(maxPace) + paceInterval;
        minimum = UIUtils.getString(R.string.sport_report_minimum) + " " + decimalFormat.format(minPace) + paceInterval;

    }

    @Override
    public void resumeStart() {
    }

    @Override
    public void startSetData() {
        // Starts a fresh point list on every call, so an earlier route never carries over.
        triangle = new ArrayList<LatLng>();
        Date startTime = mWdbSport.getStartTime();
        Date endTime = mWdbSport.getEndTime();

        list = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport().queryBuilder().where(WdbSportGPSDao.Properties.Date.between(startTime, endTime)).build().list();

        // A null or empty query result takes the fallback path.
        if (list == null || list.size() == 0){
            // No recorded track: fall back to the device's last known location
            try{
                final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
                // The location arrives asynchronously, usually after the size check at line 430
                // has already seen an empty list. The point is therefore shown from the callback.
                client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A missing last location leaves the map with no points and no camera
                        // move.
                        if(location== null) return;
                        Double tLatitude = location.getLatitude();
                        Double tLongitude = location.getLongitude();
                        triangle.add( new LatLng(tLatitude,tLongitude));
                        mSportMapView.showGPSData(triangle);
                        Log.d(TAG, "onSuccess: ");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "onFailure: ");
                    }
                });
            }catch (Exception e){
                // If the location client cannot be obtained, the error is only printed and the map
                // gets no points.
                e.printStackTrace();
            }


        } else {

            for (int i = 0; i < list.size(); i++) {
                WdbSportGPS wdbSportGPS = (WdbSportGPS) list.get(i);
                // Rows missing either coordinate are skipped, so a window that has only such rows
                // draws nothing.
                if (wdbSportGPS.getLat() != null && wdbSportGPS.getLon() != null) {
                    Double x_Lat = wdbSportGPS.getLat();
                    Double x_Long = wdbSportGPS.getLon();
                    triangle.add(new LatLng(x_Lat, x_Long));
                }
            }
        }

        // Skips the view call on an empty list, because showGPSData reads the first point. On the
        // fallback path the list is normally still empty here, and the point appears later from
        // the callback.
        if (triangle.size() !=0 ){
            mSportMapView.showGPSData(triangle);
        }
    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {
        this.mWdbSport = wdbSport;

    }

    /**
     * This presenter uses only the Wdb record, so the other record types passed in are ignored.
     */
    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setSport2503(Sport2503 sport2503) {

    }

    @Override
    public void setBleSport(BleGPSSport bleGPSSport) {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }


}
