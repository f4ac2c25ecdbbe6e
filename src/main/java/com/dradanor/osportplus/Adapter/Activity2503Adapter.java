/*
 * Binds Sport2503 records into list rows. Each row shows an activity label and icon, a duration,
 * an average pace or speed, a distance, the date, calories and a drawn track. The record's numeric
 * fields arrive as strings and are parsed inside convert, which stops binding when the time is
 * empty or when any parse fails. The track comes from startSetData2503, which queries the database
 * again for the matching stored record and turns its packed coordinate string into LatLng points
 * for the row's TrajectoryView.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.Sport2503;
import data.greendao.dao.Sport2503Dao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Activity2503Adapter extends BaseTurboAdapter<Sport2503, BaseViewHolder> {
    private static final String TAG = "ActivityAdapter";

    public Activity2503Adapter(Context context, List<Sport2503> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, and SportHolder looks up its views once here so that
        // convert can set them directly.
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, Sport2503 item) {

        Log.d(TAG, "ActivityAdapter: item.getStartTime() =" + item.getStartTime());
        // Only SportHolder rows are bound; any other holder is left untouched.
        if (holder instanceof SportHolder) {
            DecimalFormat decimalFormat = Utils.getDecimalFormat("0.00");
            String sportTime = "";
            int distance, avgPace, sportType;
            String sportTimes = item.getTime();
            // An empty time string ends binding before any view is set, so no text, icon or track
            // of the row is updated.
            if (sportTimes.equals("")) return;
            try {
                // Despite its name, distance holds the parsed time value, which the code below
                // treats as seconds. A parse failure in the time, type or pace logs the error and
                // leaves the row unbound.
                distance = Integer.valueOf(sportTimes);
                sportType = Integer.valueOf(item.getSportType());
                avgPace = Integer.valueOf(item.getPace());

            } catch (Exception e) {
                e.printStackTrace();
                Slog.e("2503 数据格式错误 $e");
                return;
            }
            item.getPaceArray();


            // Under an hour only whole minutes show, e.g. 1500 gives "25min". From 3600 on it
            // shows hours plus leftover minutes, e.g. 3725 gives h = 1 and m = 125 / 60 = 2, so
            // "1h 2min". Leftover seconds are dropped.
            int m = distance / 60;
            sportTime = m + "min";
            if (distance >= 60 * 60) {
                int h = distance / 3600;
                m = (distance % 3600) / 60;
                sportTime = h + "" + "h " + m + "min";
            }


            // Types 2, 1, 11, 3, 4 and 5 each set a label and an icon; any other value leaves both
            // views as they were.
            switch (sportType) {
                case 2:
                    setTextRunning((SportHolder) holder);
                    break;
                case 1:
                    setTextWalking((SportHolder) holder);
                    break;
                case 11:
                    setTextBiking((SportHolder) holder);
                    break;
                case 3:
                    setTextRunIndoor((SportHolder) holder);
                    break;
                case 4:
                    setTextHiking((SportHolder) holder);
                    break;
                case 5:
                    setTextTrailRun((SportHolder) holder);
                    break;
            }


            String sportSpeed;
            // Types 11 and 3 show avgPace divided by 1000 as a speed with two decimals, e.g. 12500
            // gives "12.50km/h". Every other type shows it as minutes and seconds.
            if (sportType == 11 || sportType == 3) {
                double v = ((double) avgPace) / 1000;
                sportSpeed = (decimalFormat.format(v)) + "km/h";
                ((SportHolder) holder).tvSportSpeed.setText(sportSpeed);
            } else {
                //配速   4'10秒
                m = avgPace / 60;
                int s = avgPace % 60;
                // Seconds under 10 get a leading zero, e.g. 250 gives m = 4 and s = 10, so 4'10",
                // while 245 gives 4'05".
                sportSpeed = m + "'" + (s < 10 ? "0" + s : s + "") + "\"";
                ((SportHolder) holder).tvSportSpeed.setText(sportSpeed);
            }

            // The avgPace variable is reused here to hold the distance in metres, for example 5230
            // gives "5.23km". A non-numeric distance is logged and the row is then left without the
            // remaining text.
            try {
                avgPace = Integer.valueOf(item.getDistance());
            } catch (Exception e) {
                e.printStackTrace();
                Slog.e("2503 数据格式错误 $e");
                return;
            }
            double v = ((double) avgPace) / 1000;
            String sportDistance = decimalFormat.format(v);
            SportHolder h = (SportHolder) holder;
            // Date and datetime are joined with one space exactly as stored, with no reformatting.
            h.tvSportDate.setText(item.getDate() + " " + item.getDatetime());
            h.tvSportTime.setText(sportTime);
            h.tvSportDistance.setText(sportDistance + "km");
            h.tvSportCalorie.setText(item.getCalorie() + "kcal");
            // The track is rebuilt from a database query on every bind.
            h.traView.setLocationList(startSetData2503(item));
        }


    }


    private void setTextTrailRun(SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
    }

    private void setTextSwimming(SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_swimming);
    }

    private void setTextRunIndoor(SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
    }

    private void setTextHiking(SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
    }

    private void setTextBiking(SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
    }

    private void setTextRunning(SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
    }


    private void setTextWalking(SportHolder holder) {
        holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
    }

    /*
     *采用数据库之前已存在的经纬度加载轨迹图*/
    public List<LatLng> startSetData2503(Sport2503 mSport) {

        // Looks up rows that share this record's mid, sport type, start time and time. It returns
        // an empty list when none match, and reads only the first match's trajectory string.
        List<LatLng> triangle = new ArrayList<>();
        List<Sport2503> resultList = DBHelper.getInstance(UIUtils.getContext()).getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.Mid.eq(mSport.getMid()))
                .where(Sport2503Dao.Properties.SportType.eq(mSport.getSportType()))
                .where(Sport2503Dao.Properties.StartTime.eq(mSport.getStartTime()))
                .where(Sport2503Dao.Properties.Time.eq(mSport.getTime()))
                .build()
                .list();
        if (resultList == null) return triangle;
        if (resultList.size() <= 0) return triangle;
        // Points are separated by ':' and each point's latitude and longitude by '|', e.g.
        // "22.5|114.1:22.6|114.2" gives two points. Entries with fewer than two parts are skipped,
        // and a part that Double.valueOf cannot parse throws NumberFormatException out of this
        // method.
        String[] array = resultList.get(0).getTragjectoryArray().split("[:]");
        for (String item : array) {
            String[] latLng = item.split("[|]");
            if (latLng.length < 2) continue;
            Double latitude = Double.valueOf(latLng[0]);
            Double longitude = Double.valueOf(latLng[1]);
            // A point is dropped when the last kept point's longitude or latitude exceeds it by
            // more than 10. An increase of any size is kept, and the first parsed point is always
            // kept.
            if (triangle.size() > 0) {
                LatLng chake = triangle.get(triangle.size() - 1);
                if ((chake.longitude - longitude) > 10)
                    continue;
                if ((chake.latitude - latitude) > 10)
                    continue;
            }
            triangle.add(new LatLng(latitude, longitude));
        }
        return triangle;
    }


    @Override
    protected int getDefItemViewType(int position) {
        // Every position reports the same view type, so one holder kind serves all rows.
        return 1;
    }

    class SportHolder extends BaseViewHolder {

        /**
         * Java runs these field initializers after super(itemView) returns, so each lookup happens
         * after the base holder has received the item view.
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
