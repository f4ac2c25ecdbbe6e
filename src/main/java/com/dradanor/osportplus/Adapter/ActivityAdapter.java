/*
 * Binds Sport records into list rows. Each row shows an activity label and icon, a duration, an
 * average pace or speed, a distance, the day and month with a time of day, calories and a drawn
 * track. Durations, paces and distances arrive as numbers here, so convert formats them without
 * parsing. The track is built by startSetData from SportGPS rows that share the record's GPS
 * index, with a fallback to the device's last known location when there are none. It is hidden for
 * one device type that reports no GPS support.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.Sport;
import data.greendao.bean.SportGPS;
import data.greendao.dao.SportGPSDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseTurboAdapter<Sport, BaseViewHolder> {
    private static final String TAG = "ActivityAdapter";

    public ActivityAdapter(Context context, List<Sport> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout and are SportHolder instances.
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, Sport item) {


        if (holder instanceof SportHolder) {
            DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");
            String sportTime = "";


            // getTimes is treated as seconds: 1500 gives "25min", and 3725 gives h = 1 and m = 2,
            // so "1h 2min". Leftover seconds are dropped.
            int m = item.getTimes() / 60;
            sportTime = m + "min";
            if (item.getTimes() >= 60 * 60) {
                int h = item.getTimes() / 3600;
                m = (item.getTimes() % 3600) / 60;
                sportTime = h + "" + "h " + m + "min";
            }
            int modeId = item.getMode();
            // Mode 0 is walking, 1 running, 2 biking, 3 hiking, 4 indoor run and 5 trail run, a
            // numbering that differs from the sport types in Activity2503Adapter. Any other mode
            // leaves the label and icon unchanged.
            switch (modeId) {
                case 0:
                    SportHolder sportHolder = (SportHolder) holder;
                    sportHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                    sportHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
                    break;
                case 1:
                    SportHolder sportHolder1 = (SportHolder) holder;
                    sportHolder1.tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
                    sportHolder1.imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
                    break;
                case 2:
                    SportHolder sportHolder2 = (SportHolder) holder;
                    sportHolder2.tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
                    sportHolder2.imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
                    break;
                case 4:
                    SportHolder sportHolder3 = (SportHolder) holder;
                    sportHolder3.tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
                    sportHolder3.imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
                    break;
                case 3:
                    SportHolder sportHolder4 = (SportHolder) holder;
                    sportHolder4.tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
                    sportHolder4.imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
                    break;
                case 5:
                    SportHolder sportHolder5 = (SportHolder) holder;
                    sportHolder5.tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
                    sportHolder5.imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
                    break;
            }

            String sportSpeed;
            // Modes 1, 0 and 5 show minutes and seconds with the seconds zero-padded, e.g. avgPace
            // 245 gives 4'05". Every other mode divides by 1000 for a speed, e.g. 12500 gives
            // "12.50km/h".
            if (item.getMode() == 1 || item.getMode() == 0 || item.getMode() == 5) {
                //配速   4'10秒
                m = item.getAvgPace() / 60;
                int s = item.getAvgPace() % 60;
                sportSpeed = m + "'" + (s < 10 ? "0" + s : s + "") + "\"";
                ((SportHolder) holder).tvSportSpeed.setText(sportSpeed);
            } else {
                double v = (double) item.getAvgPace() / 1000;
                sportSpeed = (decimalFormat.format(v)) + "km/h";
                ((SportHolder) holder).tvSportSpeed.setText(sportSpeed);
            }

            // Distance is divided by 1000 and formatted with the "0.00" pattern, e.g. 800 gives
            // "0.80".
            double v = (double) item.getDistance() / 1000;
            String sportDistance = decimalFormat.format(v);



            // getDate must contain a space: the text after the first space is shown as the time,
            // and a value without one throws ArrayIndexOutOfBoundsException.
            String sportYearAndTime[] = item.getDate().split(" ");
            String sportTimeValue = sportYearAndTime[1];

            // Day and month are zero-padded here, but the next check strips the day's padding
            // again, so days show without a leading zero. Day 5 becomes "05" and then "5", 10
            // becomes "010" and then "10", and 12 stays "12". Months below 10 keep their zero,
            // e.g. 3 gives "03".
            String dateDay = item.getDateDay() > 10 ? item.getDateDay() + "" : "0" + item.getDateDay();
            String dateMonth = item.getDateMonth() >= 10 ? item.getDateMonth() + "" : "0" + item.getDateMonth();

            if (Integer.valueOf(dateDay) <= 10) {
                dateDay = dateDay.substring(1, dateDay.length());
            }

            SportHolder h = (SportHolder) holder;
            h.tvSportDate.setText(dateDay + "." + dateMonth + " " + sportTimeValue);
            h.tvSportTime.setText(sportTime);
            h.tvSportDistance.setText(sportDistance + "km");
            h.tvSportCalorie.setText(item.getCalories() + "kcal");
            //没有GPS设备就不显示轨迹图
            if ((PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_FUNDO) && !PreferencesHelper.getInstance().isBleDeviceSupportGPS()) {
                h.traView.setVisibility(View.GONE);
            } else {
                h.traView.setLocationList(startSetData(item));
            }
        }


    }


    /*
     *采用数据库之前已存在的经纬度加载轨迹图*/
    public List<LatLng> startSetData(Sport mSport) {
        List<LatLng> triangle = new ArrayList<>();
        // Every SportGPS row with this record's GPS index becomes one point, in the order the
        // query returns them.
        List<SportGPS> resultList = DBHelper.getInstance(UIUtils.getContext()).getSportGPSDao().queryBuilder()
                .where(SportGPSDao.Properties.GpsIndex.eq(mSport.getGpsIndex()))
                .build()
                .list();

        if (resultList.size() != 0) {
            for (int i = 0; i < resultList.size(); i++) {
                SportGPS mSportGPS = resultList.get(i);
                Double latitude = mSportGPS.getLatitude();
                Double longitude = mSportGPS.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                triangle.add(latLng);
            }
        } else {
            // No stored track: fall back to the device's last known location
            try {
                // getLastLocation completes asynchronously, so the list is returned empty first.
                // The success listener adds the single point to that same list object later; a
                // null location or a failure adds nothing.
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
                Task<Location> locationTask = fusedLocationClient.getLastLocation();
                locationTask.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location == null) return;
                        Double Latitude = location.getLatitude();
                        Double Longitude = location.getLongitude();
                        LatLng latLng = new LatLng(Latitude, Longitude);
                        triangle.add(latLng);
                        Log.e(TAG, "onSuccess: ");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure: ");
                    }
                });
            } catch (Exception e) {
                // An exception while obtaining the client or registering the listeners is only
                // printed, and the empty list is still returned.
                e.printStackTrace();
            }

        }
        return triangle;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every position reports the same view type.
        return 1;
    }

    class SportHolder extends BaseViewHolder {

        /**
         * These field initializers run after super(itemView) returns, so each lookup happens after
         * the base holder has received the item view.
         */
        ImageView imgSportModeIco = findViewById(R.id.img_motion_mode_ico);
        TextView tvSportModeType = findViewById(R.id.tv_motion_mode_type);
        TextView tvSportDate = findViewById(R.id.tv_motion_mode_date);
        TextView tvSportTime = findViewById(R.id.tv_motion_mode_time);
        TextView tvSportSpeed = findViewById(R.id.tv_motion_mode_speed);
        TextView tvSportDistance = findViewById(R.id.tv_motion_mode_distance);
        TextView tvSportCalorie = findViewById(R.id.tv_motion_mode_calor);

        private final TrajectoryView traView = findViewById(R.id.TraView);

        public SportHolder(View itemView) {
            super(itemView);
        }
    }
}
