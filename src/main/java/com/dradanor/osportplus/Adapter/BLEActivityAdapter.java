/*
 * Binds BleSport records synced from a BLE device to rows in the shared sport-item layout. convert
 * builds a duration from a seconds count, maps the device's mode codes to a label and icon, and
 * formats distance, calories and a day.month date with time. Unlike the GPS-based adapters, it
 * draws no trajectory and reads no database.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.BleSport;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The rows come from the List<BleSport> given to the constructor. Every row uses one view type and
 * the SportHolder below.
 */
public class BLEActivityAdapter extends BaseTurboAdapter<BleSport, BaseViewHolder> {
    private static final String TAG = "ActivityAdapter";

    public BLEActivityAdapter(Context context, List<BleSport> data) {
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
    protected void convert(BaseViewHolder holder, BleSport item) {
        Log.d(TAG, "ActivityAdapter: item.getDate() =" + item.getDate());
        if (holder instanceof SportHolder) {
            ((SportHolder) holder).tvSportSpeed.setVisibility(View.INVISIBLE);
            ((SportHolder) holder).tvSportDistance.setVisibility(View.VISIBLE);
            DecimalFormat df = Utils.getDecimalFormat("0.00");
            // getTimes is treated as seconds and shown in whole minutes, so 125 seconds gives "2"
            // followed by the str_main_hmin string.
            String runTime = item.getTimes() / 60 + UIUtils.getString(R.string.str_main_hmin);
            // From one hour up, the value is split into hours and leftover minutes, so 3725
            // seconds gives "1", the str_H string, a space, then "2" and str_main_hmin.
            if (item.getTimes() >= 3600) {
                String h = "" + item.getTimes() / 3600;
                String min = "" + item.getTimes() % 3600 / 60;

                runTime = h + UIUtils.getString(R.string.str_H) + " " + min + UIUtils.getString(R.string.str_main_hmin);
            }

            // These mode codes differ from AlphaActivityAdapter: 2 is running, 3 indoor run, 4
            // hiking, 5 trail run, 11 biking and 18 swimming.
            switch (item.getMode()) {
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
                // Biking (11) and swimming (18) hide the distance field; it is made visible again
                // before this switch, so a recycled row shows it for the other modes.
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
                    // any other mode is shown as walking
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
                    break;
            }
            // Distance is formatted without scaling, so a stored 3.456 shows as "3.46km".
            String distance = df.format(item.getDistance());
            String calorie = df.format(item.getCalories());
            // The time shown is the second space-separated token of getDateTime, so that string
            // must contain a space.
            String time = item.getDateTime().split(" ")[1];
            // Day padding uses > 10, so day 7 becomes "07", day 10 becomes "010" and day 15 stays
            // "15". The date text then drops the first character unless the number exceeds 10,
            // which gives "7", "10" and "15".
            String dateDay = item.getDateDay()> 10 ? item.getDateDay() + "" : "0" + item.getDateDay();
            // Months below 10 are zero-padded, so month 3 shows as "03" in the day.month date, for
            // example "7.03 08:30:00".
            String dateMonth = item.getDateMonth()>=10 ? item.getDateMonth() +"" : "0"+item.getDateMonth();
            Slog.d("显示日期  time " +time);
            Slog.d("显示日期  dateDay " +dateDay);
            Slog.d("显示日期  dateMonth " +dateMonth);

            ((SportHolder) holder).tvSportDate.setText((Integer.valueOf(dateDay)>10?dateDay:dateDay.substring(1,dateDay.length()) )+ "." + dateMonth + " " + time);
            ((SportHolder) holder).tvSportTime.setText(runTime);
            ((SportHolder) holder).tvSportDistance.setText(distance + "km");
            ((SportHolder) holder).tvSportCalorie.setText(calorie + "kcal");
        }
    }


    /**
     * SportHolder finds its views through the row view passed to its constructor, and it has no
     * trajectory view.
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

        public SportHolder(View view) {
            super(view);
            imgSportModeIco = (ImageView) view.findViewById(R.id.img_motion_mode_ico);
            tvSportModeType = (TextView) view.findViewById(R.id.tv_motion_mode_type);
            tvSportDate = (TextView) view.findViewById(R.id.tv_motion_mode_date);
            tvSportTime = (TextView) view.findViewById(R.id.tv_motion_mode_time);
            tvSportSpeed = (TextView) view.findViewById(R.id.tv_motion_mode_speed);
            tvSportDistance = (TextView) view.findViewById(R.id.tv_motion_mode_distance);
            tvSportCalorie = (TextView) view.findViewById(R.id.tv_motion_mode_calor);

        }

    }
}
