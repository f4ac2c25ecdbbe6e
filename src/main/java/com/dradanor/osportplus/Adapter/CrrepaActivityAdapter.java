/*
 * Turns stored sport records into list rows. onCreateDefViewHolder inflates the row layout into a
 * SportHolder, which looks up its views once. convert then fills those views for each record with
 * the mode label and icon, the duration, the distance, the calories and a day/month/year date with
 * the record's clock time. getDefItemViewType returns the same type for every position, so one
 * holder type serves the whole list. The speed field is hidden on every row.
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

import data.greendao.bean.CRREPASport;

import java.text.DecimalFormat;
import java.util.List;

/**
 * <p>description： 运动模式对应多条记录  </p>
 *
 */
public class CrrepaActivityAdapter extends BaseTurboAdapter<CRREPASport, BaseViewHolder> {

    private static final String TAG = "ActivityAdapter";

    public CrrepaActivityAdapter(Context context, List<CRREPASport> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every row is built from the same layout, since the view type is fixed.
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, CRREPASport data) {
        // Logs the record date on every bind, so a fast scroll writes one log line per row shown.
        Log.d(TAG, "ActivityAdapter: item.getDate() =" + data.getDate());
        if (holder instanceof SportHolder) {
            SportHolder viewHolder = (SportHolder) holder;
            // Speed is hidden unconditionally, so a recycled holder never shows a speed left from
            // an earlier row.
            viewHolder.tvSportSpeed.setVisibility(View.INVISIBLE);
            //位数
            DecimalFormat mdf = Utils.getDecimalFormat("0.00");
            //time
            String sportTime = data.getTimes() / 60 + UIUtils.getString(R.string.str_main_hmin);
            // Durations are in seconds. At one hour or more the text becomes hours plus the
            // remaining minutes: times = 5400 gives 1 and (5400 % 3600) / 60 = 30. Below an hour
            // the minutes text built above is kept, and seconds are cut off: times = 150 gives 2.
            if (data.getTimes() >= 60 * 60) {// 大于60分钟
                String hour = "" + (data.getTimes() / 3600);
                String min = "" + ((data.getTimes() % 3600) / 60);
                sportTime = hour + UIUtils.getString(R.string.str_H) + " " + min + UIUtils.getString(R.string.str_main_hmin);
            }
            //判断运动类型
            byte mode = data.getMode().byteValue();
            // Rows are recycled, so a holder that last showed mode 2 or 7 would keep its distance
            // hidden unless it is reset here.
            viewHolder.tvSportDistance.setVisibility(View.VISIBLE);
            // Only modes 0, 1, 2, 7 and 8 set a label and icon. Any other mode goes to default,
            // which leaves whatever text and icon the recycled holder or the layout already had.
            switch (mode) {
                case 0:
                    setTextWalking(viewHolder);
                    break;
                case 1:
                    setTextRunning(viewHolder);
                    break;
                case 2:
                    // Biking and swimming hide the distance field; it is made visible again
                    // before the switch for every other mode.
                    viewHolder.tvSportDistance.setVisibility(View.INVISIBLE);
                    setTextBiking(viewHolder);
                    break;

                case 8:
                    setTextHiking(viewHolder);
                    break;
                case 7:
                    viewHolder.tvSportDistance.setVisibility(View.INVISIBLE);
                    setTextSwimming(viewHolder);
                    break;
                default:
                    break;
            }
            //数字
            String distance = mdf.format(data.getDistance());
            String calor = mdf.format(data.getCalories());
            // Takes the text after the first space of the stored date-time. A value with no space
            // makes index 1 out of range and throws ArrayIndexOutOfBoundsException.
            String time = data.getDateTime().split(" ")[1];
            //日期
            String day;
            String montn;

            // Pads the day to two digits: 7 becomes "07", while 12 stays "12".
            if (data.getDateDay() >= 10) {
                day = data.getDateDay() + "";
            } else {
                day = "0" + data.getDateDay();
            }

            // Pads the month the same way, so 3 becomes "03".
            if (data.getDateMonth() >= 10) {
                montn = (data.getDateMonth() + "");
            } else {
                montn = "0" + data.getDateMonth();
            }
            // The year is written as stored, without padding.
            viewHolder.tvSportDate.setText(day + "/" + montn + "/" + data.getDateYear() + " " + time);
            viewHolder.tvSportTime.setText(sportTime);
            // Distance and calories carry two decimals from mdf, and their unit suffixes are fixed
            // strings rather than resources.
            viewHolder.tvSportDistance.setText(distance + "km");
            viewHolder.tvSportCalorie.setText(calor + "kcal");
        }
    }

    /**
     * trail Run
     *
     * @param viewHolder
     */
    private void setTextTrailRun(SportHolder viewHolder) {
        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
    }

    /**
     * Swimming
     *
     * @param viewHolder
     */
    private void setTextSwimming(SportHolder viewHolder) {
        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_swimming);
    }

    /**
     * indoor
     *
     * @param viewHolder
     */
    private void setTextRunIndoor(SportHolder viewHolder) {
        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
    }

    /**
     * Hiking
     *
     * @param viewHolder
     */
    private void setTextHiking(SportHolder viewHolder) {
        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
    }

    /**
     * biking
     *
     * @param viewHolder
     */
    private void setTextBiking(SportHolder viewHolder) {
        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
    }

    /**
     * Running
     *
     * @param viewHolder
     */
    private void setTextRunning(SportHolder viewHolder) {
        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
    }

    /**
     * walking
     *
     * @param viewHolder
     */
    private void setTextWalking(SportHolder viewHolder) {
        viewHolder.tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
        viewHolder.imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
    }


    /**
     * A constant type means RecyclerView never asks for a second holder kind, so each holder
     * passed to convert is a SportHolder.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return 1;
    }

    /**
     * Each row view gets one holder, which finds its child views at creation, so convert only
     * writes into them.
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
