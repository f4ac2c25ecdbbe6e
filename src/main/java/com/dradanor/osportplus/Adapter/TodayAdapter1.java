/*
 * Binds a RecyclerView list that mixes one summary row of today's metrics with sport session rows.
 * getDefItemViewType takes the row type from each TodayData, onCreateDefViewHolder turns type 1
 * into a TodayHolder and every other type into a SportHolder, and convert fills the holder by its
 * class. Summary tiles read parallel data and goal arrays by tile index. Sport rows read one of
 * three record kinds picked by device type, each with its own mode codes and units. Tapping a
 * summary tile opens a detail screen for the date held by the first list item.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.TodayData;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.datadetails.DataDetailsActivity;
import com.dradanor.osportplus.function.hrdatadetails.HRDetailsActivity;
import com.dradanor.osportplus.function.sleepdatadetails.SleepDetailsActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.osportplus.view.roundcornerprogressbar.RoundCornerProgressBar;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.Sport;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TodayAdapter1 extends BaseTurboAdapter<TodayData, BaseViewHolder> {

    private static final String TAG = "ActivityAdapter";

    public TodayAdapter1(Context context, List<TodayData> data) {
        super(context, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The item decides its own layout: 1 means the summary row, and any other value means a
        // sport row.
        return getItem(position).getTodayType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 falls to SportHolder, so convert's instanceof test always
        // separates the two layouts.
        return viewType == 1 ? new TodayHolder(inflateItemView(R.layout.layout_today_data_view, parent))
                : new SportHolder(inflateItemView(R.layout.layout_motion_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, TodayData todayData) {
        Log.d(TAG, TAG + ": item.getDate() =" + todayData.getTodayDate());
        // Summary row: index i walks the six tiles in the order TodayHolder built them (steps,
        // distance, active time, calories, sleep, heart rate). getData() and getGoal() are read
        // with the same index, so both arrays need an entry for every tile.
        if (!(holder instanceof SportHolder)) {
            for (int i = 0; i < ((TodayHolder) holder).tvArrData.size(); i++) {
                // Stays a single space when no heart-rate time is known, which keeps the "last
                // time" line from reading "null".
                String lastTime = " ";
                if (i == 0) {
                    Log.e(TAG, "convert: tvArrData = " + ((TodayHolder) holder).tvArrData);
                    Log.e(TAG, "convert: tvArrData = " + ((TodayHolder) holder).tvArrData.get(i));
                    ((TodayHolder) holder).tvArrData.get(i).setText("" + (int) todayData.getData()[i]);
                    ((TodayHolder) holder).tvArrGoal.get(i).setText(UIUtils.getString(R.string.main_today_goal) + " " + (int) todayData.getGoal()[i]);
                    ((TodayHolder) holder).pbArrData.get(i).setProgressColor(UIUtils.getColor(R.color.progress_steps_color));
                } else if (i == 1) {
                    // Distance is shown with two decimals. Goals and values in the other tiles are
                    // cast to int, which truncates them.
                    DecimalFormat df = Utils.getDecimalFormat("0.00");
                    // 1 means imperial units: show the distance in miles
                    int distanceUnit = PreferencesUtils.getInt(UIUtils.getContext(), "USER_HEIGTH_UNIT", 0);
                    // The imperial branch converts both the value and the goal with
                    // Constants.KM_TO_MI and labels them with the mile unit string.
                    if (distanceUnit == 1) {
                        ((TodayHolder) holder).tvArrData.get(i).setText(df.format(todayData.getData()[i] * Constants.KM_TO_MI) + " " + UIUtils.getString(R.string.mile_unit));
                        ((TodayHolder) holder).tvArrGoal.get(i).setText(UIUtils.getString(R.string.main_today_goal) + " " + df.format(todayData.getGoal()[i] * Constants.KM_TO_MI) + " " + UIUtils.getString(R.string.mile_unit));
                    } else {
                        ((TodayHolder) holder).tvArrData.get(i).setText(df.format(todayData.getData()[i]) + " " + "km");
                        ((TodayHolder) holder).tvArrGoal.get(i).setText(UIUtils.getString(R.string.main_today_goal) + " " + todayData.getGoal()[i] + " " + "km");
                    }
                    ((TodayHolder) holder).pbArrData.get(i).setProgressColor(UIUtils.getColor(R.color.progress_distance_color));
                } else if (i == 2) {
                    ((TodayHolder) holder).tvArrData.get(i).setText((int) todayData.getData()[i] + " " + "min");
                    ((TodayHolder) holder).tvArrGoal.get(i).setText(UIUtils.getString(R.string.main_today_goal) + " " + (int) todayData.getGoal()[i] + " " + "min");
                    ((TodayHolder) holder).pbArrData.get(i).setProgressColor(UIUtils.getColor(R.color.progress_minutes_color));
                } else if (i == 3) {
                    ((TodayHolder) holder).tvArrData.get(i).setText((int) todayData.getData()[i] + " " + "kcal");
                    ((TodayHolder) holder).tvArrGoal.get(i).setText(UIUtils.getString(R.string.main_today_goal) + " " + (int) todayData.getGoal()[i] + " " + "kcal");
                    ((TodayHolder) holder).pbArrData.get(i).setProgressColor(UIUtils.getColor(R.color.progress_calories_color));
                } else if (i == 4) {
                    // Sleep arrives in minutes and the goal in hours, so 455 minutes shows "7 h 35
                    // min". A goal of 8 gives a bar maximum of 480, with progress at 455.
                    int sleepMin = (int) todayData.getData()[i];
                    String sleepTime = (sleepMin / 60) + " " + "h" + " " + sleepMin % 60 + " " + "min";
                    ((TodayHolder) holder).tvArrData.get(i).setText(sleepTime);
                    ((TodayHolder) holder).tvArrGoal.get(i).setText(UIUtils.getString(R.string.main_today_goal) + " " + (int) todayData.getGoal()[i] + " " + "h");
                    ((TodayHolder) holder).pbArrData.get(i).setProgressColor(UIUtils.getColor(R.color.progress_sleep_color));
                    ((TodayHolder) holder).pbArrData.get(i).setMax(todayData.getGoal()[i] * 60);
                    ((TodayHolder) holder).pbArrData.get(i).setProgress(sleepMin);
                } else if (i == 5) {
                    ((TodayHolder) holder).tvArrData.get(i).setText((int) todayData.getData()[i] + " " + UIUtils.getString(R.string.heart_rate_unit));
                    // On UI version 1005 the shown time marks when the current reading was first
                    // bound. If the stored value matches, the saved time is reused. Otherwise the
                    // current time is shown and saved together with the new value, so binding this
                    // row writes preferences.
                    if (Utils.getApplicationUIVersion() == 1005) {
                        if (PreferencesHelper.getInstance().getUetHr() == (int) todayData.getData()[i]) {
                            lastTime = PreferencesHelper.getInstance().getHrTime();
                        } else {
                            lastTime = DateTools.getMillon(System.currentTimeMillis());
                            PreferencesHelper.getInstance().setHrTime(DateTools.getMillon(System.currentTimeMillis()));
                            PreferencesHelper.getInstance().setUetHr((int) todayData.getData()[i]);
                        }
                    } else {
                        // the goal slot holds the last measurement time in minutes
                        int allTime = (int) todayData.getGoal()[i];
                        // Zero-pads hours and minutes to two digits, so 545 minutes becomes
                        // "09:05".
                        String hh = (allTime / 60) < 10 ? "0" + (allTime / 60) : (allTime / 60) + "";
                        String mm = (allTime % 60) < 10 ? "0" + (allTime % 60) : (allTime % 60) + "";
                        // A time of 0 means no measurement, and the placeholder space is kept.
                        lastTime = (allTime != 0) ? hh + ":" + mm : lastTime;
                    }
                    ((TodayHolder) holder).tvArrGoal.get(i).setText(UIUtils.getString(R.string.last_time) + "\n" + lastTime);
                }

                // Sleep already set its own minute-based maximum and progress, and the heart-rate
                // slot holds a time rather than a target, so only the other four tiles use goal
                // and data directly.
                if (i != 4 && i != 5) {
                    ((TodayHolder) holder).pbArrData.get(i).setMax(todayData.getGoal()[i]);
                    ((TodayHolder) holder).pbArrData.get(i).setProgress(todayData.getData()[i]);
                }

            }
        } else {
            ((SportHolder) holder).tvSportDistance.setVisibility(View.VISIBLE);
            // Watch records keep duration in seconds: 150 shows "2min", and from 3600 on hours are
            // split out, so 4500 shows "1h 15min".
            if (todayData.getDeviceType() == Constants.DEVICE_TYPE_WATCH) {
                Sport sport = todayData.getSport();
                DecimalFormat df = Utils.getDecimalFormat("0.00");
                String times = (sport.getTimes() / 60) + "min";
                if (sport.getTimes() >= 3600) {
                    times = sport.getTimes() / 3600 + "" + "h " + (sport.getTimes() % 3600) / 60 + "" + "min";
                }
                // Watch mode codes 0 to 5 choose the label and icon. Any other mode sets neither,
                // so the recycled view keeps what it showed before.
                switch (sport.getMode()) {
                    case 0:
                        setTextWalking((SportHolder) holder);
                        break;
                    case 1:
                        setTextRunning((SportHolder) holder);
                        break;
                    case 2:
                        setTextBiking((SportHolder) holder);
                        break;
                    case 3:
                        setTextHiking((SportHolder) holder);
                        break;
                    case 4:
                        setTextRunIndoor((SportHolder) holder);
                        break;
                    case 5:
                        setTextTrailRun((SportHolder) holder);
                        break;
                }

                String speeds;
                // Walking, running and trail run show pace from avgPace in seconds, so 330 shows
                // 5'30". Other modes treat avgPace as a rate divided by 1000 and show km/h, so
                // 15500 shows "15.50km/h".
                if (sport.getMode() == 0 || sport.getMode() == 1 || sport.getMode() == 5) {
                    int offsetTime = sport.getAvgPace();
                    int s = offsetTime % 60;
                    int m = offsetTime / 60;
                    String second = s < 10 ? "0" + s : "" + s;
                    speeds = m + "" + "'" + second + "\"";
                    ((SportHolder) holder).tvSportSpeed.setText(speeds);
                } else {
                    speeds = df.format(sport.getAvgPace() / 1000.00) + "km/h";
                    ((SportHolder) holder).tvSportSpeed.setText(speeds);
                }

                // Distance is stored in metres, so 2500 shows "2.50km".
                String distance = df.format(sport.getDistance() / 1000.00);
                SportHolder holder1 = (SportHolder) holder;
                holder1.tvSportDate.setText(sport.getDate());
                holder1.tvSportTime.setText(times);
                holder1.tvSportDistance.setText(distance + "" + "km");
                holder1.tvSportCalorie.setText(sport.getCalories() + "" + "kcal");
            } else if (todayData.getDeviceType() == Constants.DEVICE_TYPE_ALPHA) {
                // Alpha records show no speed. Duration is the span between the start and end
                // timestamps in minutes, so 95 shows "1h 35min".
                AlphaSport sport = todayData.getAlphaSport();
                SportHolder holder1 = (SportHolder) holder;
                holder1.tvSportSpeed.setVisibility(View.GONE);
                DecimalFormat df = Utils.getDecimalFormat("0.00");
                String startTime = String.valueOf(sport.getStartTime().getTime());
                String endTime = String.valueOf(sport.getEndTime().getTime());
                String time = DateTools.getTwoTimeStampSpace(startTime, endTime) + "min";
                if (DateTools.getTwoTimeStampSpace(startTime, endTime) >= 60) {
                    time = DateTools.getTwoTimeStampSpace(startTime, endTime) / 60 + "" + "h " + DateTools.getTwoTimeStampSpace(startTime, endTime) % 60 + "" + "min";
                }
                // Alpha uses its own codes: 3 walking, 2 running, 5 biking with distance hidden, 1
                // indoor run, 6 hiking, 4 swimming.
                switch (sport.getMode()) {
                    case 3:
                        setTextWalking(holder1);
                        break;
                    case 2:
                        setTextRunning(holder1);
                        break;
                    case 5:
                        holder1.tvSportDistance.setVisibility(View.GONE);
                        setTextBiking(holder1);
                        break;
                    case 1:
                        setTextRunIndoor(holder1);
                        break;
                    case 6:
                        setTextHiking(holder1);
                        break;
                    case 4:
                        setTextSwimming(holder1);
                        break;
                }

                String calories = df.format(sport.getCalories());
                String date = DateTools.formatTime(sport.getStartTime());

                holder1.tvSportDate.setText(date);
                holder1.tvSportTime.setText(time);
                holder1.tvSportCalorie.setText(calories + "" + "kcal");
                // Swimming hides distance and returns before any distance text is set.
                if (sport.getMode().intValue() == 4) {
                    holder1.tvSportDistance.setVisibility(View.GONE);
                    return;
                }
                // Alpha distance is a Number in metres, read as a float before it is scaled to km.
                String distance = df.format(sport.getDistance().floatValue() / 1000.00);
                holder1.tvSportDistance.setText(distance + "" + "km");
            } else if (todayData.getDeviceType() == Constants.DEVICE_TYPE_FUNDO) {
                SportHolder holder1 = (SportHolder) holder;
                holder1.tvSportSpeed.setVisibility(View.GONE);
                DecimalFormat df = Utils.getDecimalFormat("0.00");
                String time, distance, calories;
                // The GPS-support preference decides whether this row reads a BleGPSSport or a
                // BleSport. That record must be present on the TodayData, because its fields are
                // read without a null check.
                if (PreferencesHelper.getInstance().isBleDeviceSupportGPS()) {
                    BleGPSSport sport = todayData.getBleGPSSport();
                    // GPS records keep duration in seconds: 3900 gives 65 minutes, which shows as
                    // "1h 5min".
                    time = (sport.getSportTime() / 60) + "min";
                    if ((sport.getSportTime() / 60) >= 60) {
                        time = (sport.getSportTime() / 3600) + "h " + sport.getSportTime() % 3600 / 60 + "min";
                    }
                    // Fundo GPS codes are 1 walking, 2 running, 3 indoor run, 4 hiking, 5 trail
                    // run, and 11 biking with distance hidden.
                    switch (sport.getMode()) {
                        case 1:
                            setTextWalking(holder1);
                            break;
                        case 2:
                            setTextRunning(holder1);
                            break;
                        case 3:
                            setTextRunIndoor(holder1);
                            break;
                        case 4:
                            setTextHiking(holder1);
                            break;
                        case 5:
                            setTextTrailRun(holder1);
                            break;
                        case 11:
                            holder1.tvSportDistance.setVisibility(View.GONE);
                            setTextBiking(holder1);
                            break;
                    }
                    // GPS distance and calories are both divided by 1000 before formatting, so a
                    // stored calorie value of 250000 shows "250.00kcal".
                    distance = df.format(sport.getSportDistance() / 1000.0f);
                    calories = df.format(sport.getSportCalorie() / 1000.0f);

                    holder1.tvSportDate.setText(sport.getDateTime());
                    holder1.tvSportTime.setText(time);
                    holder1.tvSportDistance.setText(distance + "km");
                    holder1.tvSportCalorie.setText(calories + "kcal");
                } else {
                    // Non-GPS records already hold minutes, so 75 shows "1h 15min". Distance and
                    // calories are formatted as stored, with no scaling. Mode 18 (swimming) also
                    // hides distance.
                    BleSport sport = todayData.getBleSport();
                    time = sport.getTimes() + "min";
                    if (sport.getTimes() >= 60) {
                        time = sport.getTimes() / 60 + "h " + sport.getTimes() % 60 + "min";
                    }
                    switch (sport.getMode()) {
                        case 1:
                            setTextWalking(holder1);
                            break;
                        case 2:
                            setTextRunning(holder1);
                            break;
                        case 3:
                            setTextRunIndoor(holder1);
                            break;
                        case 4:
                            setTextHiking(holder1);
                            break;
                        case 5:
                            setTextTrailRun(holder1);
                            break;
                        case 11:
                            holder1.tvSportDistance.setVisibility(View.GONE);
                            setTextBiking(holder1);
                            break;
                        case 18:
                            holder1.tvSportDistance.setVisibility(View.GONE);
                            setTextSwimming(holder1);
                            break;
                    }
                    distance = df.format(sport.getDistance());
                    calories = df.format(sport.getCalories());
                    holder1.tvSportDate.setText(sport.getDateTime());
                    holder1.tvSportTime.setText(time);
                    holder1.tvSportDistance.setText(distance + "km");
                    holder1.tvSportCalorie.setText(calories + "kcal");

                }
            }

        }
    }

    /**
     * Each setText helper sets a mode's label and icon together, so the three device mappings stay
     * consistent for the same activity.
     */
    private void setTextTrailRun(SportHolder holder1) {
        holder1.tvSportModeType.setText(UIUtils.getString(R.string.activity_trail_run));
        holder1.imgSportModeIco.setImageResource(R.mipmap.activity_model_trail_run);
    }

    private void setTextSwimming(SportHolder holder1) {
        holder1.tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
        holder1.imgSportModeIco.setImageResource(R.mipmap.activity_model_swimming);
    }

    private void setTextRunIndoor(SportHolder holder1) {
        holder1.tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
        holder1.imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
    }

    private void setTextHiking(SportHolder holder1) {
        holder1.tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
        holder1.imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
    }

    private void setTextBiking(SportHolder holder1) {
        holder1.tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
        holder1.imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
    }

    private void setTextRunning(SportHolder holder1) {
        holder1.tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
        holder1.imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
    }

    private void setTextWalking(SportHolder holder1) {
        holder1.tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
        holder1.imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
    }

    /**
     * Holds the six summary tiles. The ID, icon and label arrays and the three view lists are
     * parallel and indexed by the same tile number that convert uses.
     */
    class TodayHolder extends BaseViewHolder implements View.OnClickListener {
        int[] viewTodayDataItemID = new int[]{R.id.view_today_data_steps, R.id.view_today_data_distance,
                R.id.view_today_data_time, R.id.view_today_data_calorie, R.id.view_today_data_sleep, R.id.view_today_data_bpm};
        int[] drawableTodayDataTypeID = new int[]{R.mipmap.today_steps, R.mipmap.today_distance,
                R.mipmap.today_activity_time, R.mipmap.today_calories, R.mipmap.today_sleep, R.mipmap.today_heartrate};
        String[] typeStrs = UIUtils.getStringArray(R.array.main_today_type);
        ArrayList<TextView> tvArrData = new ArrayList<>();
        ArrayList<TextView> tvArrGoal = new ArrayList<>();
        ArrayList<RoundCornerProgressBar> pbArrData = new ArrayList<>();

        public TodayHolder(View itemView) {
            super(itemView);
            // Every tile, including hidden ones, is added to the lists, so list positions always
            // line up with the data and goal arrays.
            for (int i = 0; i < viewTodayDataItemID.length; i++) {
                View view = findViewById(viewTodayDataItemID[i]);
                // The active-time tile is shown only on UI version 1000, and the sleep tile is
                // hidden on 1004.
                if (i == 2) {
                    if (Utils.getApplicationUIVersion() != 1000) {
                        view.setVisibility(View.GONE);
                    }
                }
                if (i == 4) {
                    if (Utils.getApplicationUIVersion() == 1004) {
                        view.setVisibility(View.GONE);
                    }
                }
                view.setOnClickListener(this);
                TextView tvType = view.findViewById(R.id.tv_today_data_item_type);
                TextView tvGoal = view.findViewById(R.id.tv_today_data_item_goals);
                TextView tvData = view.findViewById(R.id.tv_today_data_item_data);
                ImageView imgType = view.findViewById(R.id.img_today_data_item_type);
                RoundCornerProgressBar pgData = view.findViewById(R.id.progress_today_data);
                imgType.setImageResource(drawableTodayDataTypeID[i]);
                tvType.setText(typeStrs[i]);
                tvArrData.add(tvData);
                tvArrGoal.add(tvGoal);
                pbArrData.add(pgData);
                // The heart-rate tile never shows a progress bar, because its goal slot holds a
                // time rather than a target.
                if (i == 5) {
                    // hide the heart rate item on UI version 1001 when the device display is 128 wide
                    String watch_display = PreferencesUtils.getString(UIUtils.getContext(), "device_display", "");
                    if (Utils.getApplicationUIVersion() == 1001 && watch_display.indexOf("128") != -1) {
                        view.setVisibility(View.GONE);
                    }
                    pgData.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Each tile opens its detail screen. Heart rate and sleep have their own activities, and
         * steps, distance, time and calories share DataDetailsActivity with a data_type extra. The
         * date always comes from item 0, so the summary row is expected first in the list.
         */
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.view_today_data_bpm:
                    intent = new Intent(mContext, HRDetailsActivity.class);
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_time:
                    intent = new Intent(mContext, DataDetailsActivity.class);
                    intent.putExtra("data_type", "time");
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_distance:
                    intent = new Intent(mContext, DataDetailsActivity.class);
                    intent.putExtra("data_type", "distance");
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_steps:
                    intent = new Intent(mContext, DataDetailsActivity.class);
                    intent.putExtra("data_type", "steps");
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_sleep:
                    intent = new Intent(mContext, SleepDetailsActivity.class);
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_calorie:
                    intent = new Intent(mContext, DataDetailsActivity.class);
                    intent.putExtra("data_type", "calorie");
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * View fields are looked up in field initializers, which Java runs after super(itemView)
     * returns, so findViewById already has the item view.
     */
    class SportHolder extends BaseViewHolder {
        ImageView imgSportMode;
        ImageView imgSportModeIco = findViewById(R.id.img_motion_mode_ico);
        TextView tvSportModeType = findViewById(R.id.tv_motion_mode_type);
        TextView tvSportDate = findViewById(R.id.tv_motion_mode_date);
        TextView tvSportTime = findViewById(R.id.tv_motion_mode_time);
        TextView tvSportSpeed = findViewById(R.id.tv_motion_mode_speed);
        TextView tvSportDistance = findViewById(R.id.tv_motion_mode_distance);
        TextView tvSportCalorie = findViewById(R.id.tv_motion_mode_calor);

        public SportHolder(View itemView) {
            super(itemView);
        }

    }
}
