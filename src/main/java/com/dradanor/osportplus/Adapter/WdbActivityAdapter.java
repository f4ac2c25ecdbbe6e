/*
 * Binds each recorded workout to a list row showing its mode label and icon, end date, duration,
 * calories, estimated distance, average speed and a drawn route. convert turns the item's start
 * and end times into millisecond strings and uses their minute gap for both the duration text and
 * the speed. CoordinateTransformUtil estimates the distance from those times and the step count.
 * startSetData supplies the route: it queries stored GPS rows inside the workout's time window
 * through DBHelper and, when there are none, falls back to the device's last known location. All
 * rows share one view type and one holder class.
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
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.utils.CoordinateTransformUtil;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSportGPS;
import data.greendao.dao.WdbSportGPSDao;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WdbActivityAdapter extends BaseTurboAdapter<WdbSport, BaseViewHolder> {
    private static final String TAG = "WdbActivityAdapter";


    public WdbActivityAdapter(Context context, List<WdbSport> data) {
        super(context, data);
    }


    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same item layout, which matches the single view type returned by
        // getDefItemViewType.
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }


    @Override
    protected void convert(BaseViewHolder holder, WdbSport item) {
        Log.d(TAG, "ActivityAdapter: item.getDate() =" + item.getDate());
        // Only SportHolder rows are filled; any other holder type is left as it is.
        if (holder instanceof SportHolder) {
            DecimalFormat df = Utils.getDecimalFormat("0.00");
            // DateTools receives the start and end as epoch-millisecond strings, and the same pair
            // is reused below for the speed calculation.
            String startTime1 = String.valueOf(item.getStartTime().getTime());
            String endTime1 = String.valueOf(item.getEndTime().getTime());
            String time = DateTools.getTwoTimeStampSpace(startTime1, endTime1) + UIUtils.getString(R.string.minute);
            // A gap of an hour or more switches to an hours-and-minutes form; e.g. 135 minutes
            // gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes, while 45 minutes stays a plain
            // minute count.
            if (DateTools.getTwoTimeStampSpace(startTime1, endTime1) >= 60) {
                String str_h = DateTools.getTwoTimeStampSpace(startTime1, endTime1) / 60 + "";
                String str_m = DateTools.getTwoTimeStampSpace(startTime1, endTime1) % 60 + "";
                time = str_h + UIUtils.getString(R.string.str_H) + str_m + UIUtils.getString(R.string.minute);
            }
            String date;
            // The mode label and icon are cleared first; modes 4 and 5 only log, so they and any
            // other unlisted value show an empty label and no icon.
            ((SportHolder) holder).tvSportModeType.setText("");
            ((SportHolder) holder).imgSportModeIco.setImageDrawable(null);
            switch (item.getMode()) {
                case 0:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
                    break;
                case 1:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
                    break;
                case 2:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
                    break;
                case 5:
                    Log.d(TAG, "convert: 踢足球");
                    break;
                case 18:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
                    break;
                case 8:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_hiking);
                    break;
                case 4:
                    Log.d(TAG, "convert: 打篮球");
                    break;
                case 10:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_swim);
                    break;

            }
            // Calories use the two-decimal pattern, so a value of 150 shows as 150.00 before the
            // kcal unit is appended.
            String calorie = df.format(item.getCalories());


            // The date shown is the workout's end time in day/month/year form with seconds,
            // formatted in the device's default locale and time zone.
            date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(item.getEndTime());

            ((SportHolder) holder).tvSportDate.setText(date);
            ((SportHolder) holder).tvSportTime.setText(time);
            ((SportHolder) holder).tvSportCalorie.setText(calorie + UIUtils.getString(R.string.str_main_kcal));
            // Mode 4 hides the distance view and clears speed and trajectory; other modes make the
            // distance view visible again.
            if (item.getMode().intValue()==4) {
                ((SportHolder) holder).tvSportDistance.setVisibility(View.INVISIBLE);
                ((SportHolder) holder).tvSportSpeed.setText("");
                ((SportHolder) holder).traView.setLocationList(new ArrayList<LatLng>());
            } else {
                ((SportHolder) holder).tvSportDistance.setVisibility(View.VISIBLE);
                ((SportHolder) holder).tvSportDistance.setText(CoordinateTransformUtil.getWdbDis(item.getStartTime(), item.getEndTime(), item.getStep()) + UIUtils.getString(R.string.distance_unit));

                //获取速度
                double wdbDis = CoordinateTransformUtil.getWdbDis(item.getStartTime(), item.getEndTime(), item.getStep());
                // Converts the minute count to seconds, so (km * 1000 m) / seconds * 3.6 gives
                // km/h; e.g. 2.5 km over 30 minutes is 2500 / 1800 * 3.6 = 5.00 km/h. A
                // zero-minute session shows a speed of zero.
                double timeH = DateTools.getTwoTimeStampSpace(startTime1, endTime1) * 60L;
                String beforeKmH = df.format(timeH > 0 ? (wdbDis * 1000) / timeH * 3.6 : 0);
                // The unit string is appended after formatting, so the number keeps exactly two
                // decimals.
                String afterKmH = beforeKmH + UIUtils.getString(R.string.str_main_km_h);
                ((SportHolder) holder).tvSportSpeed.setText(afterKmH);
                ((SportHolder) holder).traView.setLocationList(startSetData(item));
            }
        }
    }

    /**
     * Builds the route points for one workout from GPS rows whose Date falls between its start and
     * end; the caller hands the returned list straight to the row's TrajectoryView.
     */
    public List<LatLng> startSetData(WdbSport mSport) {
        Log.d(TAG, "startSetData: 获取经纬度    ");
        List<LatLng> triangle = new ArrayList<>();
        Date startTime = mSport.getStartTime();
        Date endTime = mSport.getEndTime();
        // The greenDAO between condition maps to SQL BETWEEN, so rows stamped exactly at the start
        // or end time are included.
        List<WdbSportGPS> oSportGPSList = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport().queryBuilder().where(WdbSportGPSDao.Properties.Date.between(startTime, endTime)).build().list();
        // Only an empty query result triggers the location fallback; if rows exist but all lack
        // coordinates, the route stays empty and no location is requested.
        if (oSportGPSList.size() != 0) {
            Double latitude;
            Double longitude;
            for (int i = 0; i < oSportGPSList.size(); i++) {
                WdbSportGPS oSportGPS = oSportGPSList.get(i);
                // Rows missing either coordinate are skipped, so the route can hold fewer points
                // than the query returned.
                if (oSportGPS.getLat() != null && oSportGPS.getLon() != null) {
                    latitude = oSportGPS.getLat();
                    longitude = oSportGPS.getLon();
                    triangle.add(new LatLng(latitude, longitude));
                }
            }
        } else {
            // With no stored rows, the device's last known location is requested from the fused
            // provider, which needs location permission to be granted.
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
            fusedLocationClient.getLastLocation().
                    addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            Double latitude;
                            Double longitude;
                            // A null location adds no point, leaving the route empty.
                            if (location == null) {
                                return;
                            } else {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                // The point is appended to the same list object this method has
                                // already returned to its caller.
                                triangle.add(new LatLng(latitude, longitude));
                                Log.e(TAG, "onSuccess: ");
                            }
                        }
                    }).
                    addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failed lookup is only logged and adds nothing to the route.
                            Log.e(TAG, "onFailure: ");
                        }
                    });
        }
        return triangle;
    }

    /**
     * 选择布局类型
     */
    @Override
    protected int getDefItemViewType(int position) {
        // Every position reports the same type, so all rows share one layout and one holder class.
        return 1;

    }


    /**
     * Looks up the row's views once per inflated layout so that convert can fill them without
     * repeated searches; traView draws the route list produced by startSetData.
     */
    class SportHolder extends BaseViewHolder {
        ImageView imgSportModeIco;
        TextView tvSportModeType;
        TextView tvSportDate;
        TextView tvSportTime;
        TextView tvSportSpeed;
        TextView tvSportDistance;
        TextView tvSportCalorie;


        ImageView imgSportMode;
        private final TrajectoryView traView;

        public SportHolder(View itemView) {
            super(itemView);
            imgSportModeIco = (ImageView) findViewById(R.id.img_motion_mode_ico);
            tvSportModeType = (TextView) findViewById(R.id.tv_motion_mode_type);
            tvSportDate = (TextView) findViewById(R.id.tv_motion_mode_date);
            tvSportTime = (TextView) findViewById(R.id.tv_motion_mode_time);
            tvSportSpeed = (TextView) findViewById(R.id.tv_motion_mode_speed);
            tvSportDistance = (TextView) findViewById(R.id.tv_motion_mode_distance);
            tvSportCalorie = (TextView) findViewById(R.id.tv_motion_mode_calor);
            traView = (TrajectoryView) findViewById(R.id.TraView);
        }
    }


}
