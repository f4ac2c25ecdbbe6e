/*
 * Binds BleGPSSport records to rows in the shared sport-item layout, including a trajectory drawn
 * from stored BleGPS points. convert formats the duration from seconds, scales distance and
 * calories down by 1000, and writes a date with year followed by the time on its own line.
 * startSetData matches GPS rows to the workout by its date-time string and runs on every bind.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.dao.BleGPSDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses one view type and a SportHolder that also caches the trajectory view and
 * left_icon.
 */
public class BLEGPSActivityAdapter extends BaseTurboAdapter<BleGPSSport, BaseViewHolder> {
    private static final String TAG = "ActivityAdapter";

    public BLEGPSActivityAdapter(Context context, List<BleGPSSport> data) {
        super(context, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, BleGPSSport item) {
        Log.d(TAG, "BLEGPSActivityAdapter: item.getDate() =" + item.getDate());
        if (holder instanceof SportHolder) {
            ((SportHolder) holder).left_icon.setVisibility(View.INVISIBLE);
            ((SportHolder) holder).tvSportSpeed.setVisibility(View.INVISIBLE);
            // The pattern "0.00" is used for both distance and calories.
            DecimalFormat df = Utils.getDecimalFormat("0.00");
            // getSportTime is treated as seconds, so 300 gives "5" followed by str_main_hmin.
            String runTime = item.getSportTime() / 60 + UIUtils.getString(R.string.str_main_hmin);
            // Dividing by 60 and comparing with 60 is the same as 3600 seconds or more, so 5400
            // gives "1", str_H, a space, then "30" and str_main_hmin.
            if (item.getSportTime() / 60 >= 60) {
                String h = "" + item.getSportTime() / 3600;
                String min = "" + item.getSportTime() % 3600 / 60;
                runTime = h + UIUtils.getString(R.string.str_H) + " " + min + UIUtils.getString(R.string.str_main_hmin);
            }

            // The default case sets nothing, so unknown modes keep whatever label and icon the
            // recycled row last showed; the distance field is made visible here and then hidden
            // again for 11 and 18.
            ((SportHolder) holder).tvSportDistance.setVisibility(View.VISIBLE);
            // Here 1 is walking, 2 running, 3 indoor run, 4 hiking, 5 trail run, 11 biking and 18
            // swimming.
            switch (item.getMode()) {
                case 1:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
                    break;
                case 2:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
                    break;
                case 3:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
                    break;
                case 4:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
                    break;
                case 11:
                    ((SportHolder) holder).tvSportDistance.setVisibility(View.INVISIBLE);
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
                    break;
                case 18:
                    ((SportHolder) holder).tvSportDistance.setVisibility(View.INVISIBLE);
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_swimming);
                    break;
                case 5:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
                    break;
                default:
                    break;
            }
            // The stored distance is divided by 1000 and followed by the distance_unit string, so
            // 4250 shows as "4.25".
            String distance = df.format(item.getSportDistance()/1000f);
            // Calories are also divided by 1000, so a stored 123450 shows as "123.45" followed by
            // calories_unit.
            String calorie = df.format(item.getSportCalorie()/1000f);
            // The time is the second space-separated token of getDateTime.
            String time = item.getDateTime().split(" ")[1];
            // Day and month are zero-padded to two digits, so the date reads like "07/03/2021"
            // with the time on the next line.
            String dateDay = item.getDateDay() >= 10 ? item.getDateDay() + "" : "0" + item.getDateDay();
            String dateMonth = item.getDateMonth() >= 10 ? item.getDateMonth() + "" : "0" + item.getDateMonth();
            ((SportHolder) holder).tvSportDate.setText(dateDay + "/" + dateMonth + "/" + item.getDateYear() + "\n" + time);
            ((SportHolder) holder).tvSportTime.setText(runTime);
            ((SportHolder) holder).tvSportDistance.setText(distance + UIUtils.getString(R.string.distance_unit));
            ((SportHolder) holder).tvSportCalorie.setText(calorie + UIUtils.getString(R.string.calories_unit));
            ((SportHolder) holder).traView.setLocationList(startSetData(item));
        }
    }

    /**
     * SportHolder caches every view of the row once, including the trajectory view and left_icon,
     * which convert hides.
     */
    class SportHolder extends BaseViewHolder {
        ImageView imgSportModeIco;
        ImageView left_icon;
        TextView tvSportModeType;
        TextView tvSportDate;
        TextView tvSportTime;
        TextView tvSportSpeed;
        TextView tvSportDistance;
        TextView tvSportCalorie;
        private final TrajectoryView traView;

        public SportHolder(View view) {
            super(view);
            imgSportModeIco = (ImageView) findViewById(R.id.img_motion_mode_ico);
            left_icon = (ImageView) findViewById(R.id.left_icon);
            tvSportModeType = (TextView) findViewById(R.id.tv_motion_mode_type);
            tvSportDate = (TextView) findViewById(R.id.tv_motion_mode_date);
            tvSportTime = (TextView) findViewById(R.id.tv_motion_mode_time);
            tvSportSpeed = (TextView) findViewById(R.id.tv_motion_mode_speed);
            tvSportDistance = (TextView) findViewById(R.id.tv_motion_mode_distance);
            tvSportCalorie = (TextView) findViewById(R.id.tv_motion_mode_calor);
            traView = (TrajectoryView) findViewById(R.id.TraView);

        }

    }

    /**
     * Builds the trajectory for one workout from the BleGPS rows whose GpsIndex equals the
     * workout's getDateTime value, keeping the query order. The query runs on the binding thread
     * each time a row is bound.
     */
    public List<LatLng> startSetData(BleGPSSport mSport) {
        List<LatLng> list = new ArrayList<>();
        List<BleGPS> bleGPSList;
        //查询gps
        bleGPSList = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder().
                where(BleGPSDao.Properties.GpsIndex.eq(mSport.getDateTime())).build().list();
        // The guard covers both a null and an empty result, so a workout with no matching rows
        // returns an empty list.
        if (bleGPSList != null && !bleGPSList.isEmpty()) {
            for (int i = 0; i < bleGPSList.size(); i++) {
                BleGPS sport = bleGPSList.get(i);
                // The stored float coordinates are widened to double for LatLng.
                float latitude = sport.getLat();
                float longitude = sport.getLon();
                list.add(new LatLng(latitude, longitude));
            }
        }
        // The trajectory view receives this list directly; it is empty when no GPS rows matched.
        return list;
    }
}
