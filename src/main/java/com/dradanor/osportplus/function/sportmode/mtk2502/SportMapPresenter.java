/*
 * Supplies the map page with a session's formatted summary and its GPS route. setSport must be
 * called before createStart and startSetData, because both read mSport; the other set* methods and
 * resumeStart do nothing. createStart formats distance, duration, average pace and the per-delta
 * extremes, then pushes each string to the view. startSetData loads the stored GPS points for the
 * session. When none exist, it asks the fused location provider for the device's last known
 * location, and that location is delivered later through the view.
 */
package com.dradanor.osportplus.function.sportmode.mtk2502;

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
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.SportDelta;
import data.greendao.bean.SportGPS;
import data.greendao.bean.WdbSport;
import data.greendao.dao.SportDeltaDao;
import data.greendao.dao.SportGPSDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportMapPresenter implements SportMapContract.Presenter {
    private static final String TAG = "SportMapPresenter";
    private SportMapContract.View mSportMapView;
    /**
     * Raw rows of SportGPS from the latest startSetData query.
     */
    private List list=null;
    //记录运动详情生成的Map的数据
    private String distance="";//距离、圈数
    private String distanceSuffix="";//距离、圈数 单位
    private String time="";//时间
    private String pace="";//配速
    private String calorie="";//卡路里
    private String maximum="";//最快
    private String minimum="";//最慢

    /**
     * Points sent to the view; the asynchronous location listener appends to this same list.
     */
    ArrayList<LatLng> triangle = null;
    private Sport mSport;

    /**
     * Registers itself with the view, which satisfies the fragment's need for a presenter before
     * its view is created.
     */
    public SportMapPresenter(SportMapContract.View mSportMapView) {
        this.mSportMapView = mSportMapView;
        this.mSportMapView.setPresenter(this);
    }

    @Override
    public void createStart() {
        // Must run first, since every field shown below starts out empty.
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
     * The set* methods other than setSport store nothing, so this presenter works only from a
     * Sport.
     */
    @Override
    public void setBleSport(BleGPSSport bleSport) {

    }

    @Override
    public void setAlphaSport(AlphaSport alphaSport) {

    }

    @Override
    public void setSport(Sport sport) {
        mSport=sport;
    }

    @Override
    public void setWdbSport(WdbSport wdbSport) {

    }

    @Override
    public void setSport2503(Sport2503 sport) {

    }

    //从数据库中获取数据
    private void getSportData() {
        //距离
        DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");//1.00
        // Metres to kilometres with two decimals; for example 5234 becomes "5.23".
        distance = decimalFormat.format(mSport.getDistance()/1000.0)+"";
        distanceSuffix =  UIUtils.getString(R.string.distance_unit);

        //时间
        long totalSecond = mSport.getTimes();
        // Worked example: 3725 s gives second 5, minute 62 (shown as 62 % 60 = 2) and hour 1, so
        // the text is "01:02:05"; hours are not wrapped.
        int second = (int)(totalSecond % 60);
        int minute = (int)(totalSecond / 60);
        int hour = (int)(totalSecond/3600);
        String strSecond = second < 10 ? "0" + second : "" + second;
        String strminute = minute%60 < 10 ? "0" + minute%60 : "" + minute%60;
        String strHour = hour < 10 ? "0" + hour : "" + hour;
        time = strHour + ":" + strminute + ":" + strSecond;

        //配速    图表
        Integer avgPace = mSport.getAvgPace();
        calorie = mSport.getCalories() + "";

        // The delta samples of this session, matched by its delta index.
        List<SportDelta> sportDeltaList = DBHelper.getInstance(UIUtils.getContext())
                .getSportDeltaDao().queryBuilder().where(SportDeltaDao.Properties.DeltaIndex.eq(mSport.getDeltaIndex())).build().list();
        // Max and min of deltaPace over all samples; an empty list leaves both at 0.
        int max=0,min=0;
        for(int i=0;i<sportDeltaList.size();i++)
        {
            SportDelta delta=sportDeltaList.get(i);
            if(i==0) {
                max=delta.getDeltaPace();
                min=max;
            }else {
                if(max<=delta.getDeltaPace()){
                    max=delta.getDeltaPace();
                }
                if(min>=delta.getDeltaPace()){
                    min=delta.getDeltaPace();
                }
            }
        }
        // In pace mode the values are seconds per unit; for example an avgPace of 330 becomes
        // 5'30".
        if(Utils.isPaceMode(mSport.getMode()))
        {
            //平均
            second = avgPace % 60;
            minute = avgPace / 60;
            strSecond = second < 10 ? "0" + second : "" + second;
            pace = minute + "'" + strSecond + "\"";
            //最快
            max=max==0? min: max;
            second = max % 60;
            minute = max / 60;
            strSecond = second < 10 ? "0" + second : "" + second;
            maximum = UIUtils.getString(R.string.sport_report_minimum)+" "+minute + "'" + strSecond + "\"";
            //最慢
            second = min % 60;
            minute = min / 60;
            strSecond = second < 10 ? "0" + second : "" + second;
            minimum =  UIUtils.getString(R.string.sport_report_maximum)+" "+minute + "'" + strSecond + "\"";
        }else {
            //配速
            double paceFloat=avgPace;
            double maxFloat=max;
            double minFloat=min;
            String vs = UIUtils.getString(R.string.sport_report_speed_chart_unit);
            pace = decimalFormat.format(paceFloat/1000.0) + vs;
            //最快
            maximum = UIUtils.getString(R.string.sport_report_maximum)+" "+ decimalFormat.format(maxFloat/1000.0) + vs;
            //最慢
            minimum =  UIUtils.getString(R.string.sport_report_minimum)+" "+ decimalFormat.format(minFloat/1000.0) + vs;
        }
    }

    @Override
    public void startSetData() {
        // A fresh list on each call, so repeated calls do not accumulate old points.
        triangle = new ArrayList<>();
        list= DBHelper.getInstance(UIUtils.getContext())
                .getSportGPSDao().queryBuilder().where(SportGPSDao.Properties.GpsIndex.eq(mSport.getGpsIndex())).build().list();
        if(list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                SportGPS sportGPS=(SportGPS) list.get(i);
                Double mLatitude = sportGPS.getLatitude();
                Double mLongitude = sportGPS.getLongitude();
                triangle.add(new LatLng(mLatitude, mLongitude));
            }
        } else {
            // Failures here, whether thrown or reported to the failure listener, are only logged,
            // and the map then receives no points.
            FusedLocationProviderClient fusedLocationProvider = null;
            try {
                fusedLocationProvider = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
                 // This listener runs asynchronously, after the size check below, so it shows
                 // the point it adds itself.
                 fusedLocationProvider.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Without a last known location, nothing is drawn.
                        if (location == null) {
                            return;
                        }
                        Double mLatitude = location.getLatitude();
                        Double mLongitude = location.getLongitude();
                        triangle.add(new LatLng(mLatitude, mLongitude));
                        mSportMapView.showGPSData(triangle);
                        Log.e(TAG, "onSuccess: " );
                    }
                }).addOnFailureListener(new OnFailureListener() {
                     @Override
                     public void onFailure(Exception e) {
                         Log.e(TAG, "onFailure: " );
                     }
                 });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Points found in the database are shown here; an empty list is never passed on, which
        // showGPSData requires.
        if(triangle.size()!=0){
            mSportMapView.showGPSData(triangle);
        }
    }
}
