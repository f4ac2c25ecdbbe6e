/*
 * Binds Sport records to rows of the same item layout used by FitCActivityAdapter. There is one
 * view type, so every row is built as a SportHolder and filled by convert. Here the mode numbers
 * follow their own mapping, a pace or speed text is written on every bind, and the stored distance
 * is scaled before display. The hour and minute labels are fixed strings, not resources.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.Sport;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 运动记录列表适配器
 */

public class NewActivityAdapter extends BaseTurboAdapter<Sport, BaseViewHolder> {

    private static final String TAG = "NewActivityAdapter";


    public NewActivityAdapter(Context context, List<Sport> data) {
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

    /**
     * getMode() is unboxed from an Integer at each check, so a record with a null mode throws
     * NullPointerException at the first comparison.
     */
    @Override
    protected void convert(BaseViewHolder holder, Sport item) {
        Log.d(TAG, "ActivityAdapter: item.getDate() =" + item.getDate());
        if (holder instanceof SportHolder) {
            DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");
            String hour;
            String min;
            // Duration is read as seconds: 125 gives "2min", and 3725 gives "1h 2min" from
            // 3725/3600 and 3725%3600/60.
            String times = item.getTimes() / 60 + "min";
            if (item.getTimes() >= 60 * 60) {
                hour = item.getTimes() / 3600 + "";
                min = item.getTimes() % 3600 / 60 + "";
                times = hour + "h" + " " + min + "min";
            }

            // Modes map as 0 walking, 1 running, 5 trail run, 3 hiking, 2 biking and 4 indoor run;
            // other values change neither the label nor the icon.
            if (item.getMode().intValue() == 0) {
                ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
            } else if (item.getMode().intValue() == 1) {
                ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
                ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
            } else if (item.getMode().intValue() == 5) {
                ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
                ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
            } else if (item.getMode().intValue() == 3) {
                ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
                ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
            } else if (item.getMode().intValue() == 2) {

                ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
                ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
            } else if (item.getMode().intValue() == 4) {
                ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
                ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
            }




            // Walking, running and trail run show pace as minutes and seconds, with seconds below
            // 10 padded: avgPace 325 gives 5'25", and 302 gives 5'02".
            if (item.getMode().intValue() == 0 || item.getMode().intValue() == 1 || item.getMode().intValue() == 5) {
                int paceTime = item.getAvgPace();
                int minute = paceTime / 60;
                int second = paceTime % 60;
                String speed = minute + "'" + (second < 10 ? "0" : "") + second + "\"";
                ((SportHolder) holder).tvSportSpeed.setText(speed);
            } else {
                // Other modes show avgPace divided by 1000 with two decimals and a km/h suffix, so
                // 18500 gives "18.50km/h".
                String speed = decimalFormat.format((double) item.getAvgPace() / 1000.0) + "km/h";
                ((SportHolder) holder).tvSportSpeed.setText(speed);
            }

            // Stored distance is divided by 1000 before formatting, so 5230 becomes "5.23km";
            // calories below are printed as the raw value.
            String distance = decimalFormat.format((double) item.getDistance() / 1000.0);

            // Time is the second space-separated token of getDate(), and a value with no space
            // throws. Day and month are then padded to two digits, so 3 becomes "03".
            String time = item.getDate().split(" ")[1];
            String day = item.getDateDay() >= 10 ? item.getDateDay() + "" : "0" + item.getDateDay();
            String month = item.getDateMonth() >= 10 ? item.getDateMonth() + "" : "0" + item.getDateMonth();

            ((SportHolder) holder).tvSportDate.setText(day + "/" + month + "/" + item.getDateYear() + " " + time);
            ((SportHolder) holder).tvSportTime.setText(times);
            ((SportHolder) holder).tvSportDistance.setText(distance + "km");
            ((SportHolder) holder).tvSportCalorie.setText(item.getCalories() + "kcal");


        }
    }

    /**
     * View lookups happen once here, per inflated row, and every bind in convert reuses these
     * references.
     */
    class SportHolder extends BaseViewHolder {
        ImageView imgSportModeIco;
        TextView tvSportModeType;
        TextView tvSportDate;
        TextView tvSportTime;
        TextView tvSportSpeed;
        TextView tvSportDistance;
        TextView tvSportCalorie;

        public SportHolder(View itemView) {
            super(itemView);
            imgSportModeIco = (ImageView) findViewById(R.id.img_motion_mode_ico);
            tvSportModeType = (TextView) findViewById(R.id.tv_motion_mode_type);
            tvSportDate = (TextView) findViewById(R.id.tv_motion_mode_date);
            tvSportTime = (TextView) findViewById(R.id.tv_motion_mode_time);
            tvSportSpeed = (TextView) findViewById(R.id.tv_motion_mode_speed);
            tvSportDistance = (TextView) findViewById(R.id.tv_motion_mode_distance);
            tvSportCalorie = (TextView) findViewById(R.id.tv_motion_mode_calor);
        }
    }
}
