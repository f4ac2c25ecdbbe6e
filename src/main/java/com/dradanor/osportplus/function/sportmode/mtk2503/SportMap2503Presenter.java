/*
 * Turns one stored Sport2503 workout into display texts and track points for the map view. It
 * wires itself to the view in the constructor, and setSport2503 supplies the record. createStart
 * formats distance, duration, pace or speed, calories and the max and min lines, then pushes each
 * text to the view. startSetData, called once the map is ready, looks up the matching database
 * rows and parses the first row's trajectory string into coordinates. It drops points that jump
 * too far and hands any remaining points to showGPSData. The setters for the other sport types are
 * empty.
 */
package com.dradanor.osportplus.function.sportmode.mtk2503;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.function.sportmode.common.SportMapContract;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;
import data.greendao.dao.Sport2503Dao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportMap2503Presenter implements SportMapContract.Presenter {
    private static final String TAG = "SportMapPresenter";
    private SportMapContract.View mSportMapView;
    /**
     * Must be set through setSport2503 before createStart or startSetData, because both read from
     * it without a null check.
     */
    private Sport2503 mSport;
    private List pointList = null;
    private String distance = "";
    private String distanceSuffix = "";
    private String time = "";
    private String pace = "";
    private String calorie = "";
    private String maximum = "";
    private String minimum = "";
    ArrayList<LatLng> trackPoints  = null;

    public SportMap2503Presenter(SportMapContract.View sportMapView) {
        // Registering with the view here means creating the presenter is enough to connect both
        // sides.
        this.mSportMapView = sportMapView;
        sportMapView.setPresenter(this);
    }

    @Override
    public void setBleSport(BleGPSSport bleSport) {

    }

    @Override
    public void setSport(Sport sport) {

    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setSport2503(Sport2503 mSport) {
        this.mSport = mSport;
    }


    @Override
    public void createStart() {
        // Fills every text field first, so each show call below receives freshly formatted values.
        getSportData();
        mSportMapView.showTvDiatance(distance);
        mSportMapView.showTvDiatanceSuffix(distanceSuffix);
        mSportMapView.showTvTime(time);
        mSportMapView.showTvPace(pace);
        mSportMapView.showTvCalorie(calorie);
        mSportMapView.showTvMaximum(maximum);
        mSportMapView.showTvMinimum(minimum);
    }

    /**
     * Builds the summary texts from the current sport record.
     */
    private void getSportData() {

        DecimalFormat df = Utils.getDecimalFormat("0.00");
        // distance in km
        double km = Double.valueOf(mSport.getDistance()) / 1000.0;
        distance = df.format(km);
        distanceSuffix = UIUtils.getString(R.string.distance_unit);
        // duration as hh:mm:ss
        int sportTime = Integer.valueOf(mSport.getTime());

        // For example, 3725 s gives 01:02:05; hours are not wrapped, so 36000 s gives 10:00:00.
        String second = sportTime % 60 < 10 ? "0" + sportTime % 60 + "" : sportTime % 60 + "";
        String minute = sportTime / 60 % 60 < 10 ? "0" + sportTime / 60 % 60 + "" : sportTime / 60 % 60 + "";
        String hour = sportTime / 3600 < 10 ? "0" + sportTime / 3600 + "" : sportTime / 3600 + "";

        time = hour + ":" + minute + ":" + second;

        // Pace is read in seconds; for example, 365 becomes 6'05" in the pace branch.
        int pospace = Integer.valueOf(mSport.getPace());
        calorie = mSport.getCalorie() ;

        // The sport type decides whether the main figure is shown as pace or as speed.
        if (Utils.isPaceMode(Integer.valueOf(mSport.getSportType()))) {
            String pSecond = pospace % 60 < 10 ? "0" + pospace % 60 + "" : pospace % 60 + "";

            // pace as m'ss"
            pace = pospace / 60 + "'" + pSecond + "\"";
            // In pace mode both extreme lines always show 0'00" after their label, whatever the
            // record holds.
            String mSecond = 0 % 60 < 10 ? "0" + 0 + "" : 0 + "";
            maximum = UIUtils.getString(R.string.sport_report_minimum) + " " + 0 + "'" + mSecond + "\"";
            String zSecond = 0 % 60 < 10 ? "0" + 0 + "" : 0 + "";
            minimum = UIUtils.getString(R.string.sport_report_maximum) + " " + 0 + "'" + zSecond + "\"";
        } else {
            // In speed mode the record's speed is shown with two decimals plus the unit text, and
            // both extreme lines show 0.00.
            double mSecond = Double.valueOf(mSport.getSpeed());
            double speed = 0 / 1000.0;
            String speedSuffix = UIUtils.getString(R.string.sport_report_speed_chart_unit);
            pace = df.format(mSecond) + speedSuffix;
            maximum = UIUtils.getString(R.string.sport_report_maximum) + " " + df.format(speed) + speedSuffix;
            minimum = UIUtils.getString(R.string.sport_report_minimum) + " " + df.format(speed) + speedSuffix;
        }
    }

    @Override
    public void resumeStart() {

    }

    @Override
    public void startSetData() {
        Slog.d("2503 \u83b7\u53d6\u7ecf\u7eac\u5ea6 ");
        ArrayList<LatLng> listPoint = new ArrayList<>();
        DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
        // The rows must match the record on all four fields: mid, sport type, start time and
        // duration.
        List<Sport2503> sport2503sList = dbHelper.getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.Mid.eq(mSport.getMid()))
                .where(Sport2503Dao.Properties.SportType.eq(mSport.getSportType()))
                .where(Sport2503Dao.Properties.StartTime.eq(mSport.getStartTime()))
                .where(Sport2503Dao.Properties.Time.eq(mSport.getTime()))
                .build().list();
        double lat = 0.0;
        double lng = 0.0;
        // With no matching rows the list stays empty and the view is never called.
        if (sport2503sList != null&& sport2503sList.size()>0) {

            for(Sport2503 sport:sport2503sList){

                Slog.d("2503 \u8bbe\u5907\u83b7\u53d6\u7ecf\u7eac\u5ea6"+sport.toString());
            }
            // track stored as "lat|lng:lat|lng:..."
            String list= sport2503sList.get(0).getTragjectoryArray() ;
            String[] arr = list.split("[:]");
            for (String str : arr) {
                String str2[] = str.split("[|]");
                // Pieces with fewer than two parts, such as an empty piece after a trailing colon,
                // are skipped.
                if(str2.length>=2){
                    lat = Double.valueOf(str2[0]);
                    Slog.d("\u83b7\u53d6\u7ecf\u7eac\u5ea6 2503 lat "+ lat);
                    lng = Double.valueOf(str2[1]);
                    Slog.d("\u83b7\u53d6\u7ecf\u7eac\u5ea6 2503 lng "+ lng);
                    if(listPoint.size()>0){
                        LatLng  prvLatlng = listPoint.get(listPoint.size()-1);
                        Slog.d("\u5faa\u73af\u6570\u636e  prvLatlng.longitude  "+prvLatlng.longitude);
                        Slog.d("\u5faa\u73af\u6570\u636e  prvLatlng.latitude   "+prvLatlng.latitude );
                        Slog.d("\u5faa\u73af\u6570\u636e lng  \u7ecf\u5ea6 "+lng);
                        Slog.d("\u5faa\u73af\u6570\u636e  lat \u7eac\u5ea6   "+lat);

                        // Each point is compared with the last kept point, not the last parsed
                        // one. For example, a previous lat of 22.5 and a new lat of 10.0 differ by
                        // 12.5, so the new point is dropped, while a new lat of 35.0 gives -12.5
                        // and is kept.
                        if( prvLatlng.longitude-lng>10||prvLatlng.latitude-lat>10){
                            // skip points that jump too far from the previous one
                        }else{
                            listPoint.add(new LatLng(lat, lng));

                        }
                    }else{
                        listPoint.add(new LatLng(lat, lng));

                    }

                }

            }
        }
        Slog.d("\u83b7\u53d6\u7ecf\u7eac\u5ea6 \u96c6\u5408\u5927\u5c0f\uff1a  "+listPoint.size() );
        // The view is only called with at least one point, which showGPSData needs for its get(0).
        if(listPoint.size()>0){
            Slog.d("\u4f20\u5165\u7684\u7eac\u5ea6\u7ecf\u5ea6  \n"+listPoint.toString());
            mSportMapView.showGPSData(listPoint);
        }

    }
}
