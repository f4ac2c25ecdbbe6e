/*
 * Binds a list of activity records to rows that all use one item layout and one holder type. Each
 * BleSportSwimBean can carry a swim record, a GPS sport record and a plain sport record. convert
 * checks them in that order and renders only the first non-null one, filling in the type label,
 * icon, date, duration, distance and calories. Only GPS sport rows show the trajectory view, and
 * startSetData loads its points from the database by matching each GPS point's index to the
 * sport's date-time string. Each branch sets the visibility of the views it uses, so a reused
 * holder does not keep visibility left over from a different kind of record.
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
import com.dradanor.osportplus.bean.BleSportSwimBean;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.dao.BleGPSDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BLEGPSSwimActivityAdapter extends BaseTurboAdapter<BleSportSwimBean, BaseViewHolder> {
    private static final String TAG = "ActivityAdapter";

    public BLEGPSSwimActivityAdapter(Context context, List<BleSportSwimBean> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every position returns the same type, so every row of this adapter is built by
        // onCreateDefViewHolder as a SportHolder.
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, BleSportSwimBean bleSportSwimBean) {
        if (holder instanceof SportHolder) {
            BleSportSwimBean bleAllBean = bleSportSwimBean;
            BleSwim swim = bleAllBean.getBleSwim();
            BleSport bleSport = bleAllBean.getBleSport();
            BleGPSSport bleGPSSport = bleAllBean.getBleGPSSport();
            // Swim data wins over GPS and plain sport data in the same bean; the other two records
            // are ignored when a swim is present.
            if (swim != null) {
                //游泳
                String time = swim.getSwimTime() / 60 + UIUtils.getString(R.string.str_main_hmin);
                // This is the same threshold as swimTime >= 3600, e.g. 3725 s gives 62 minutes, so
                // the text switches to 1 h and (125 / 60) = 2 min.
                if (swim.getSwimTime() / 60 >= 60) {
                    String h = swim.getSwimTime() / 3600 + "";
                    String min = (swim.getSwimTime() % 3600) / 60 + "";
                    time = h + UIUtils.getString(R.string.str_H) + " " + min + UIUtils.getString(R.string.str_main_hmin);
                }

                // Day and month are zero-padded to two digits, e.g. 7 becomes 07.
                String day = swim.getSwimDay() >= 10 ? swim.getSwimDay() + "" : "0" + swim.getSwimDay();
                String month = swim.getSwimMonth() >= 10 ? swim.getSwimMonth() + "" : "0" + swim.getSwimMonth();
                // The text after the first space of the date-time string is used as the time of
                // day; the string must contain a space or reading element 1 throws.
                String hours = swim.getDateTime().split(" ")[1];

                SportHolder viewHolder = (SportHolder) holder;
                viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
                viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_swimming);
                // The stored year is prefixed with "20", so it is expected as a two-digit value;
                // the time of day goes on a second line.
                viewHolder.tvSportDate.setText(day + "/" + month + "/" + "20" + swim.getSwimYear() + "\n" + hours);
                viewHolder.tvSportTime.setText(time);
                // Distance is swim length times swim number, e.g. 25 × 40 = 1000, followed by the
                // unit string sport_report_altitude_unit.
                viewHolder.tvSportDistance.setText((swim.getSwimLength() * swim.getSwimNumber()) + UIUtils.getString(R.string.sport_report_altitude_unit));
                viewHolder.tvSportCalorie.setText(swim.getSwimCalorie() + UIUtils.getString(R.string.calories_unit));
                // Speed and trajectory are hidden for swim rows, and distance is forced back to
                // visible because a reused holder may have had it hidden by a biking or swimming
                // row.
                viewHolder.tvSportSpeed.setVisibility(View.INVISIBLE);
                viewHolder.traView.setVisibility(View.INVISIBLE);
                viewHolder.tvSportDistance.setVisibility(View.VISIBLE);
            } else if (bleGPSSport != null) {
                SportHolder viewHolder = (SportHolder) holder;
                // The left icon is hidden only in this branch.
                viewHolder.left_icon.setVisibility(View.INVISIBLE);
                viewHolder.tvSportSpeed.setVisibility(View.INVISIBLE);
                viewHolder.traView.setVisibility(View.VISIBLE);
                viewHolder.tvSportDistance.setVisibility(View.VISIBLE);
                DecimalFormat df = Utils.getDecimalFormat("0.00");
                String time = bleGPSSport.getSportTime() / 60 + UIUtils.getString(R.string.str_main_hmin);
                // Unlike the swim branch, this compares the seconds directly; the result is the
                // same, e.g. 4000 s gives 4000 / 3600 = 1 h and 400 / 60 = 6 min.
                if (bleGPSSport.getSportTime() >= 3600) {
                    String h = bleGPSSport.getSportTime() / 3600 + "";
                    String min = (bleGPSSport.getSportTime() % 3600) / 60 + "";
                    time = h + UIUtils.getString(R.string.str_H) + " " + min + UIUtils.getString(R.string.str_main_hmin);
                }

                int mode = bleGPSSport.getMode();
                // Modes are compared as int values; the leading-zero literals 01 to 05 are octal
                // but equal 1 to 5.
                switch (mode) {
                    case 01:
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
                        break;
                    case 02:
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
                        break;
                    case 03:
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
                        break;
                    case 04:
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
                        break;
                    case 05:
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
                        break;
                    case 11:
                        // Biking and swimming hide the distance; it is set back to visible at the
                        // start of each branch.
                        viewHolder.tvSportDistance.setVisibility(View.INVISIBLE);
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
                        break;
                    case 18:
                        viewHolder.tvSportDistance.setVisibility(View.INVISIBLE);
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_swimming);
                        break;
                }

                // Distance and calories are both divided by 1000 before being formatted with the
                // 0.00 pattern, e.g. a stored distance of 5234 becomes 5.234 and then two
                // decimals.
                String distance = df.format((bleGPSSport.getSportDistance() / 1000f));
                String calor = df.format((bleGPSSport.getSportCalorie() / 1000f));

                String hours = bleGPSSport.getDateTime().split(" ")[1];
                String day = bleGPSSport.getDateDay() >= 10 ? bleGPSSport.getDateDay() + "" : "0" + bleGPSSport.getDateDay();
                String month = bleGPSSport.getDateMonth() >= 10 ? bleGPSSport.getDateMonth() + "" : "0" + bleGPSSport.getDateMonth();
                // Unlike the swim branch, the year is used as stored, with no "20" prefix.
                viewHolder.tvSportDate.setText(day + "/" + month + "/" + bleGPSSport.getDateYear() + "\n" + hours);
                viewHolder.tvSportTime.setText(time);
                viewHolder.tvSportDistance.setText(distance + UIUtils.getString(R.string.distance_unit));
                viewHolder.tvSportCalorie.setText(calor + UIUtils.getString(R.string.calories_unit));
                // The trajectory points are read from the database synchronously each time this
                // row is bound.
                viewHolder.traView.setLocationList(startSetData(bleGPSSport));
            } else if (bleSport != null) {
                Log.d(TAG, "convert:  bleSport 不为空 ");
                SportHolder viewHolder = (SportHolder) holder;
                //先隐藏
                viewHolder.tvSportSpeed.setVisibility(View.INVISIBLE);
                viewHolder.traView.setVisibility(View.INVISIBLE);
                viewHolder.tvSportDistance.setVisibility(View.VISIBLE);

                DecimalFormat df = Utils.getDecimalFormat("0.00");
                String time = bleSport.getTimes() / 60 + UIUtils.getString(R.string.str_main_hmin);
                if (bleSport.getTimes() >= 3600) {
                    String h = bleSport.getTimes() / 3600 + "";
                    String min = (bleSport.getTimes() % 3600) / 60 + "";
                    time = h + UIUtils.getString(R.string.str_H) + " " + min + UIUtils.getString(R.string.str_main_hmin);
                }

                // This mapping differs from the GPS branch: mode 1 has no case, so it and every
                // unlisted mode fall to the default, which shows walking.
                int mode = bleSport.getMode();
                switch (mode) {
                    case 02:
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
                        break;
                    case 03:
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
                        break;
                    case 04:
                        // For platform codes 954 and 1005, mode 4 is labelled as climbing instead
                        // of hiking, but it keeps the hiking icon.
                        if (PreferencesHelper.getInstance().getPlatformCode().equals("954")
                                || PreferencesHelper.getInstance().getPlatformCode().equals("1005"))
                            viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_climbing));
                        else
                            viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
                        break;
                    case 05:
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
                        break;
                    case 11:
                        viewHolder.tvSportDistance.setVisibility(View.INVISIBLE);
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
                        break;
                    case 18:
                        viewHolder.tvSportDistance.setVisibility(View.INVISIBLE);
                        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_swimming);
                        break;
                    default:
                        // For those same two platform codes, the default label is the fixed
                        // English text Walk rather than the localized string.
                        if (PreferencesHelper.getInstance().getPlatformCode().equals("954")
                                || PreferencesHelper.getInstance().getPlatformCode().equals("1005"))
                            viewHolder.tvSportModeType.setText("Walk");
                        else
                            viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
                        break;
                }

                // Here distance and calories are formatted as stored, with no division by 1000,
                // and the units km and kcal are fixed literals rather than string resources.
                String distance = df.format(bleSport.getDistance());
                String calor = df.format(bleSport.getCalories());

                String hours = bleSport.getDateTime().split(" ")[1];
                String day = bleSport.getDateDay() >= 10 ? bleSport.getDateDay() + "" : "0" + bleSport.getDateDay();
                String month = bleSport.getDateMonth() >= 10 ? bleSport.getDateMonth() + "" : "0" + bleSport.getDateMonth();
                // Date and time are separated by a space here, not a line break as in the other
                // two branches.
                viewHolder.tvSportDate.setText(day + "/" + month + "/" + bleSport.getDateYear() + " " + hours);

                viewHolder.tvSportTime.setText(time);
                viewHolder.tvSportDistance.setText(distance + "km");
                viewHolder.tvSportCalorie.setText(calor + "kcal");
            }
        }
    }

    /**
     * Builds the trajectory for one GPS sport: each BleGPS row whose GpsIndex equals the sport's
     * date-time string becomes one point, converted from float latitude and longitude to LatLng.
     * The query sets no order, so points keep whatever order the database returns. A new list is
     * always returned, and it is empty when no rows match.
     */
    public List<LatLng> startSetData(BleGPSSport mSport) {
        List<LatLng> list = new ArrayList<>();

        QueryBuilder<BleGPS> qb = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder();
        String gpsIndex = mSport.getDateTime();
        List<BleGPS> gpsPointList = qb.where(BleGPSDao.Properties.GpsIndex.eq(gpsIndex)).build().list();
        if (gpsPointList != null && !gpsPointList.isEmpty()) {
            for (int i = 0; i < gpsPointList.size(); i++) {
                BleGPS gpsPoint = gpsPointList.get(i);
                float latitude = gpsPoint.getLat();
                float longitude = gpsPoint.getLon();
                list.add(new LatLng(latitude, longitude));
            }
        }
        return list;
    }

    /**
     * Holds the views of layout_sport_mode_item, looked up once in the constructor so that convert
     * can fill them for any of the three record kinds.
     */
    class SportHolder extends BaseViewHolder {
        ImageView imgSportModeIco;//图标
        /**
         * Only the GPS sport branch of convert changes this icon.
         */
        ImageView left_icon;
        TextView tvSportModeType; //活动类型
        TextView tvSportDate;//日期
        TextView tvSportTime;//运动时间
        TextView tvSportSpeed;//gps 配速
        TextView tvSportDistance;//距离
        TextView tvSportCalorie;//消耗的卡路里
        private final TrajectoryView traView; //轨迹

        public SportHolder(View v) {
            super(v);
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
}
