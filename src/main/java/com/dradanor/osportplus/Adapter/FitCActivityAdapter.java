/*
 * Binds a list of FitCloudSport records to rows of one shared item layout. Every position reports
 * view type 1, so onCreateDefViewHolder always builds a SportHolder, which looks up the row's
 * views once. convert then fills that holder for each record. The mode number picks a label and
 * icon through the private setText helpers, and duration, distance, calories and date are
 * formatted from the record's fields on every bind.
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

import data.greendao.bean.FitCloudSport;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 运动记录列表适配器
 */

public class FitCActivityAdapter extends BaseTurboAdapter<FitCloudSport, BaseViewHolder> {

    private static final String TAG = "ActivityAdapter";


    public FitCActivityAdapter(Context context, List<FitCloudSport> data) {
        super(context, data);
    }

    /**
     * Returns the same type for every position, so the list uses one holder kind and the
     * instanceof check in convert passes for every row built here.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    /**
     * Fills one row from a record, but only when the holder is a SportHolder, which is what
     * onCreateDefViewHolder returns for every row.
     */
    @Override
    protected void convert(BaseViewHolder holder, FitCloudSport item) {
        Log.d(TAG, "ActivityAdapter: item.getDate() =" + item.getDate());
        // Holders are reused, so visibility is set on every row: speed is hidden, and distance is
        // shown except for modes 1 and 25, which hide it below.
        if (holder instanceof SportHolder) {
            ((SportHolder) holder).tvSportSpeed.setVisibility(View.INVISIBLE);
            ((SportHolder) holder).tvSportDistance.setVisibility(View.VISIBLE);
            // Two-decimal pattern shared by distance and calories, so 3.5 becomes "3.50".
            DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");
            String hour;
            String min;
            // getTimes() is treated as seconds and cut to whole minutes: 125 gives "2" plus the
            // minutes label, and anything under 60 gives "0".
            String times = item.getTimes() / 60 + UIUtils.getString(R.string.str_main_hmin);
            // From one hour up, the text switches to hours and leftover minutes: 3725 gives
            // 3725/3600 = 1 hour and 3725%3600/60 = 2 minutes, so it reads "1" + hour label + " 2"
            // + minutes label.
            if (item.getTimes() >= 60 * 60) {
                hour = item.getTimes() / 3600 + "";
                min = item.getTimes() % 3600 / 60 + "";
                times = hour + UIUtils.getString(R.string.str_H) + " " + min +UIUtils.getString(R.string.str_main_hmin);
            }

            // Mode numbers map to labels as 13 walking, 5 running, 1 biking, 9 indoor run, 25
            // swimming and 17 hiking; any other value sets neither the label nor the icon.
            switch (item.getMode()){
                case 13:
                    setTextWalking((SportHolder) holder);
                    break;
                case 5:
                    setTextRunning((SportHolder) holder);
                    break;
                case 1://骑行
                    ((SportHolder) holder).tvSportDistance.setVisibility(View.INVISIBLE);
                    setTextBiking((SportHolder) holder);

                    break;
                case 9:

                    setTextRunIndoor((SportHolder) holder);
                    break;
                case 25:
                    ((SportHolder) holder).tvSportDistance.setVisibility(View.INVISIBLE);
                    setTextSwimming((SportHolder) holder);
                    break;
                case 17:
                    setTextHiking((SportHolder) holder);
                    break;
            }

            // Distance is formatted as stored, with no unit conversion, before the "km" suffix is
            // added; calories get "kcal" the same way.
            String distance = decimalFormat.format(item.getDistance());
            String calora = decimalFormat.format(item.getCalories());

            // Takes the token after the first space of getDateTime(); a value with no space has no
            // index 1, and the split throws.
            String time = item.getDateTime().split(" ")[1];
            // Day and month are zero-padded to two digits, so 7 becomes "07", and the row shows
            // day/month/year followed by that time.
            String day = item.getDateDay() >= 10 ? item.getDateDay() + "" : "0" + item.getDateDay();
            String month = item.getDateMonth() >= 10 ? item.getDateMonth() + "" : "0" + item.getDateMonth();

            ((SportHolder) holder).tvSportDate.setText(day + "/" + month + "/" + item.getDateYear() + " " + time);
            ((SportHolder) holder).tvSportTime.setText(times);
            ((SportHolder) holder).tvSportDistance.setText(distance + "km");
            ((SportHolder) holder).tvSportCalorie.setText(calora + "kcal");


        }
    }

    private void setTextTrailRun(FitCActivityAdapter.SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
    }

    /**
     * Each setText helper writes only the mode label and icon, and convert sets every other field
     * of the holder.
     */
    private void setTextSwimming(FitCActivityAdapter.SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_swimming);
    }

    private void setTextRunIndoor(FitCActivityAdapter.SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
    }

    private void setTextHiking(FitCActivityAdapter.SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
    }

    private void setTextBiking(FitCActivityAdapter.SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
    }

    private void setTextRunning(FitCActivityAdapter.SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
    }

    private void setTextWalking(FitCActivityAdapter.SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
    }

    /**
     * Caches the row's child views, looked up once per inflated layout, so convert can write to
     * them on each rebind without searching again.
     */
    class SportHolder extends BaseViewHolder {
        ImageView imgSportMode;
        ImageView imgSportModeIco;
        TextView tvSportModeType;
        TextView tvSportDate;
        TextView tvSportTime;
        TextView tvSportSpeed;
        TextView tvSportDistance;
        TextView tvSportCalorie;

        public SportHolder(View itemView) {
            super(itemView);
            imgSportModeIco = (ImageView) itemView.findViewById(R.id.img_motion_mode_ico);
            tvSportModeType = (TextView) itemView.findViewById(R.id.tv_motion_mode_type);
            tvSportDate = (TextView) itemView.findViewById(R.id.tv_motion_mode_date);
            tvSportTime = (TextView) itemView.findViewById(R.id.tv_motion_mode_time);
            tvSportSpeed = (TextView) itemView.findViewById(R.id.tv_motion_mode_speed);
            tvSportDistance = (TextView) itemView.findViewById(R.id.tv_motion_mode_distance);
            tvSportCalorie = (TextView) itemView.findViewById(R.id.tv_motion_mode_calor);
        }
    }
}
