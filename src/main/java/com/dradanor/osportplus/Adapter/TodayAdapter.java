/*
 * Binds workout summaries for a list of sport records that come from several kinds of wearable
 * device. For each row, convert reads the device type stored on the TodayData item and picks that
 * device's record. It then fills a SportHolder with a mode label and icon, start date, duration,
 * pace or speed, distance, calories and a trajectory. The trajectory comes from one of the
 * startSetData methods, which query greenDAO tables through DBHelper for GPS points; three of them
 * fall back to the phone's last known location. TodayHolder builds a grid of daily-total tiles
 * that open detail screens when tapped.
 */
package com.dradanor.osportplus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.TodayData;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.datadetails.DataDetailsActivity;
import com.dradanor.osportplus.function.hrdatadetails.HRDetailsActivity;
import com.dradanor.osportplus.function.sleepdatadetails.SleepDetailsActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.CoordinateTransformUtil;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;
import com.dradanor.osportplus.view.roundcornerprogressbar.RoundCornerProgressBar;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSportGPS;
import data.greendao.bean.BleGPS;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.SportGPS;
import data.greendao.bean.WdbSport;
import data.greendao.bean.WdbSportGPS;
import data.greendao.dao.AlphaSportGPSDao;
import data.greendao.dao.BleGPSDao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.SportGPSDao;
import data.greendao.dao.WdbSportGPSDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Items are TodayData objects, and the view type of each row is the item's own todayType value.
 */
public class TodayAdapter extends BaseTurboAdapter<TodayData, BaseViewHolder> {
    /**
     * Two-decimal formatter used by convert. It is reassigned at the start of every convert call,
     * so it always holds the '.'-separated instance built for the current bind.
     */
    private DecimalFormat df;

    private static final String TAG = "ActivityAdapter";
    public TodayAdapter(Context context, List<TodayData> data) {
        super(context, data);
    }



    /**
     * Passes the item's todayType through unchanged. onCreateDefViewHolder below ignores viewType,
     * so every type value gets the same row layout.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return getItem(position).getTodayType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every row uses layout_sport_mode_item and a SportHolder, whatever viewType holds.
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }



    /**
     * Fills one sport row by branching on item.getDeviceType(). Each branch reads its own record
     * getter from the item, maps that device's numeric mode codes to a label and icon, formats the
     * numbers and attaches a trajectory. An unmatched device type leaves the row's views as the
     * holder last had them.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, TodayData item) {
        Log.d(TAG, "ActivityAdapter: item.getDate() ="+item.getTodayDate());
        // Without the custom symbols, DecimalFormat uses the default locale's separator. A locale
        // with a decimal comma would then print 5,23 rather than 5.23 next to the km and kcal
        // units.
        df = new DecimalFormat("0.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();//获取当前系统语言环境的默认DecimalFormatSymbols对象
        symbols.setDecimalSeparator('.');// 设置小数点的符号为.
        //使用新建的symbols对象初始化DecimalFormat对象
        df.setDecimalFormatSymbols(symbols);
        // Guards the cast, so a holder of any other class gets nothing bound.
        if (baseViewHolder instanceof SportHolder) {
            SportHolder holder = (SportHolder) baseViewHolder;
            // Rows are recycled and several branches below hide the distance, so it is made
            // visible again first. Other views the branches hide, such as the speed text, speed
            // row and trajectory, are not reset here and keep whatever state the branch for this
            // item leaves.
            holder.tvSportDistance.setVisibility(View.VISIBLE);
            if (item.getDeviceType() == Constants.DEVICE_TYPE_WATCH) {
                Sport sport = item.getSport();
                // A missing watch record returns with only the distance visibility reset.
                if(sport == null) return;
                // 时长
                String time = sport.getTimes()/60 + "min";
                // times is treated as seconds. Below an hour only whole minutes show, e.g. 1500
                // gives 25min. From 3600 up, hours and leftover minutes are used, e.g. 5430 gives
                // 1h 30min, and the remaining seconds are dropped.
                if (sport.getTimes() >= 60 * 60) {
                    String h = sport.getTimes()/3600 + "";
                    String minutes = (sport.getTimes() % 3600)/60 + "";
                    time = h + "h " + minutes + "min";
                }

                // Watch mode codes are 0 walking, 1 running, 2 biking, 3 hiking, 4 indoor run and
                // 5 trail run. Any other code leaves the label and icon from the row's previous
                // binding.
                int mode = sport.getMode();
                switch (mode) {
                    // 步行
                    case 0x0:
                        setTextWalking(holder);
                        break;
                    // 跑步
                    case 0x1:
                        setTextRunning(holder);
                        break;
                    // 室内跑步
                    case 0x4:
                        setTextRunIndoor(holder);
                        break;
                    // 越野跑
                    case 0x5:
                        setTextTrailRun(holder);
                        break;
                    // 登山
                    case 0x3:
                        setTextHiking(holder);
                        break;
                    // 山地车骑行
                    case 0x2:
                        setTextBiking(holder);
                        break;
                    default:
                        break;
                }
                // Walking, running and trail run show avgPace as minutes and seconds, with seconds
                // padded to two digits: 372 gives 6'12" and 305 gives 5'05". Other modes divide
                // the same value by 1000 and show it as km/h, e.g. 12500 gives 12.50km/h.
                if (sport.getMode() == 0x0 || sport.getMode() == 0x1 || sport.getMode() == 0x5) {
                    int pace = sport.getAvgPace();
                    int minutes = pace / 60;
                    int seconds = pace % 60;
                    String paceTime = minutes + "\'";
                    if (seconds < 10) {
                        paceTime += ("0" + seconds + "\"");
                    } else {
                        paceTime += (seconds + "\"");
                    }
                    holder.tvSportSpeed.setText(paceTime);
                } else {
                    double speed = sport.getAvgPace();
                    String speedString = df.format(speed / 1000);
                    String speedPace = speedString + "km/h";
                    holder.tvSportSpeed.setText(speedPace);
                }
                // Example: a distance of 5234 gives 5.23km.
                String distance = df.format((double) sport.getDistance() / 1000);// 获取 distance 的距离 单位m 将其转换成km
                String time2 = time;
                holder.tvSportDate.setText(sport.getDate());
                holder.tvSportTime.setText(time2);
                holder.tvSportDistance.setText(distance + "km");
                holder.tvSportCalorie.setText(sport.getCalories() + "kcal");

                // This reads the app-wide device preference, not the item's device type. A watch
                // row's trajectory is therefore hidden whenever the current device is FUNDO
                // without GPS support.
                if (PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_FUNDO && !PreferencesHelper.getInstance().isBleDeviceSupportGPS()) {
                    //拦截
                    holder.traView.setVisibility(View.INVISIBLE);
                } else {
                    holder.traView.setVisibility(View.VISIBLE);
                    // startSetData runs a database query each time the row is bound.
                    holder.traView.setLocationList(startSetData(sport));
                }
            } else if (item.getDeviceType() == Constants.DEVICE_TYPE_2503) {
                // The 2503 record stores its numbers as strings. Integer.valueOf and
                // Double.valueOf throw NumberFormatException on a non-numeric value, and only the
                // distance parse below catches that.
                Sport2503 sport2503 = item.getSport2503();
                int time = Integer.valueOf(sport2503.getTime());
                int type = Integer.valueOf(sport2503.getSportType());
                int pace = Integer.valueOf(sport2503.getPace());
                double speed = Double.valueOf(sport2503.getSpeed());

                Log.d(TAG, "convert:  配速数组   \n" + sport2503.getPaceArray());
                // 时长
                String timeMin = time / 60 + "min";
                // Same duration rule as the watch branch, with time in seconds: e.g. 4000 gives 1h
                // 6min.
                if (time >= 60 * 60) {
                    String h = time / 3600 + "";
                    String minutes = (time % 3600) / 60 + "";
                    timeMin = h + "h " + minutes + "min";
                }
                // 2503 type codes differ from the watch: 1 walking, 2 running, 3 indoor run, 4
                // hiking, 5 trail run, 11 biking. Other codes keep the previous label and icon.
                switch (type) {
                    // 步行
                    case 0x1:
                        setTextWalking(holder);
                        break;
                    // 跑步
                    case 0x2:
                        setTextRunning(holder);
                        break;
                    // 室内跑步
                    case 0x3:
                        setTextRunIndoor(holder);
                        break;
                    // 登山
                    case 0x4:
                        setTextHiking(holder);
                        break;
                    // 越野跑
                    case 0x5:
                        setTextTrailRun(holder);
                        break;
                    //骑行
                    case 11:
                        setTextBiking(holder);
                        break;
                    default:
                        break;
                }
                // 室内跑步和骑行显示 km/h，其余以分秒配速显示
                if (type == 3 || type == 11) {
                    // Example: a pace field of 9800 shows as 9.80km/h.
                    String speedPace = df.format((double) pace / 1000) + "km/h";
                    holder.tvSportSpeed.setText(speedPace);
                } else {
                    // Same minutes-and-seconds form as the watch branch, e.g. 425 becomes 7'05".
                    int minutes = pace / 60;
                    int seconds = pace % 60;
                    String paceTime = minutes + "\'";
                    if (seconds < 10) {
                        paceTime += ("0" + seconds + "\"");
                    } else {
                        paceTime += (seconds + "\"");
                    }
                    holder.tvSportSpeed.setText(paceTime);
                }

                String distance;
                // If the distance string is not a valid integer, the stack trace is printed and
                // the method returns. The date, duration, distance, calories and trajectory are
                // then left unwritten, although the mode and pace are already set.
                try {
                    distance = df.format((double) Integer.valueOf(sport2503.getDistance()) / 1000);// 获取 distance 的距离 单位m 将其转换成km
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                String time2 = timeMin;
                // The date and the time of day are stored separately and joined with a space.
                holder.tvSportDate.setText(sport2503.getDate() + " " + sport2503.getDatetime());
                holder.tvSportTime.setText(time2);
                holder.tvSportDistance.setText(distance + "km");
                holder.tvSportCalorie.setText(sport2503.getCalorie() + "kcal");

                // The trajectory is always assigned here, with no device-preference check and no
                // visibility change.
                holder.traView.setLocationList(startSetData2503(sport2503));
            } else if (item.getDeviceType() == Constants.DEVICE_TYPE_ALPHA) {
                //alpha
                AlphaSport alphaSport = item.getAlphaSport();
                // Alpha rows never show the speed, so both the text and its row are hidden.
                holder.tvSportSpeed.setVisibility(View.INVISIBLE);
                holder.ll_speed.setVisibility(View.INVISIBLE);

                // Start and end are passed to DateTools as millisecond timestamps in string form.
                // The code treats the returned gap as whole minutes, so 95 gives 1h 35min. The gap
                // is recomputed for each use.
                String timeStart = String.valueOf(alphaSport.getStartTime().getTime());
                String timeEnd = String.valueOf(alphaSport.getEndTime().getTime());
                String time = DateTools.getTwoTimeStampSpace(timeStart, timeEnd) + "min";
                if (DateTools.getTwoTimeStampSpace(timeStart, timeEnd) >= 60) {
                    String h = DateTools.getTwoTimeStampSpace(timeStart, timeEnd) / 60 + "";
                    String minutes = (DateTools.getTwoTimeStampSpace(timeStart, timeEnd) % 60) + "";
                    time = h + "h " + minutes + "min";
                }
                // Alpha mode codes are 1 indoor run, 2 running, 3 walking, 4 swimming, 5 biking
                // and 6 hiking. There is no default, so other codes keep the previous label and
                // icon.
                switch (alphaSport.getMode()) {
                    case 1:
                        setTextRunIndoor(holder);
                        break;
                    case 2:
                        setTextRunning(holder);
                        break;
                    case 3:
                        setTextWalking(holder);
                        break;
                    case 6:
                        setTextHiking(holder);
                        break;
                    case 5:
                        // Biking hides the distance, though its text is still filled in below.
                        holder.tvSportDistance.setVisibility(View.INVISIBLE);
                        setTextBiking(holder);
                        break;
                    case 4:
                        setTextSwimming(holder);
                        break;
                }
                // Calories get two decimals, e.g. 123.4 gives 123.40kcal.
                String content = df.format(alphaSport.getCalories());
                String contentTime = DateTools.formatTime(alphaSport.getStartTime());
                holder.tvSportDate.setText(contentTime);
                holder.tvSportTime.setText(time);
                holder.tvSportCalorie.setText(content + "kcal");
                // 这里设置游泳模式下没有距离
                if (alphaSport.getMode() == 4) {
                    // An empty list replaces any trajectory left from a recycled row. The early
                    // return skips the distance text and the GPS lookup.
                    holder.tvSportDistance.setVisibility(View.INVISIBLE);
                    holder.traView.setLocationList(new ArrayList<LatLng>());
                    return;
                }
                String distance = df.format((double) alphaSport.getDistance() / 1000);// 获取 distance 的距离 单位m 将其转换成km
                holder.tvSportDistance.setText(distance + "km");
                // Unlike the watch branch, the visible path here does not set the trajectory view
                // back to VISIBLE.
                if (PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_FUNDO && !PreferencesHelper.getInstance().isBleDeviceSupportGPS()) {
                    //拦截
                    holder.traView.setVisibility(View.INVISIBLE);
                } else {
                    holder.traView.setLocationList(startSetDataAlpha(alphaSport));
                }
            } else if (item.getDeviceType() == Constants.DEVICE_TYPE_FUNDO) {
                // FUNDO rows also hide the speed.
                holder.tvSportSpeed.setVisibility(View.INVISIBLE);
                holder.ll_speed.setVisibility(View.INVISIBLE);
                // isGpsSport picks between the GPS record and the plain sport record. The swim
                // record is handled on its own, before either.
                boolean isGpsSport = PreferencesHelper.getInstance().isBleDeviceSupportGPS();
                BleSwim swim = item.getBleSwim();
                // The swim record is written first. If the GPS or plain sport record below is also
                // present, its values overwrite these views, and either path resets the trajectory
                // visibility.
                if (swim != null) {
                    setTextSwimming(holder);
                    holder.tvSportDate.setText(swim.getDateTime());
                    holder.tvSportTime.setText(swim.getSwimTime() / 60 + "min");
                    holder.tvSportDistance.setText(swim.getSwimLength() * swim.getSwimNumber() + "m");
                    holder.tvSportCalorie.setText(swim.getSwimCalorie() + "kcal");
                    holder.traView.setVisibility(View.GONE);
                }
                if (isGpsSport) {
                    BleGPSSport gpsSport = item.getBleGPSSport();
                    // A missing GPS record returns here, leaving any swim values in place.
                    if (gpsSport == null) return;

                    // Same seconds-to-duration rule as the watch branch, but with localized unit
                    // strings.
                    String time = gpsSport.getSportTime() / 60 + UIUtils.getString(R.string.str_main_hmin);
                    if (gpsSport.getSportTime() >= 60 * 60) {
                        String h = gpsSport.getSportTime() / 3600 + "";
                        String minutes = (gpsSport.getSportTime() % 3600) / 60 + "";
                        time = h + UIUtils.getString(R.string.str_H) + " " + minutes + UIUtils.getString(R.string.str_main_hmin);
                    }

                    // FUNDO mode codes are 1 walking, 2 running, 3 indoor run, 4 hiking, 5 trail
                    // run, 11 biking and 18 swimming. Biking and swimming hide the distance, and
                    // other codes keep the previous label and icon.
                    int mode = gpsSport.getMode();
                    switch (mode) {
                        case 1:
                            setTextWalking(holder);
                            break;
                        case 2:
                            setTextRunning(holder);
                            break;
                        case 3:
                            setTextRunIndoor(holder);
                            break;
                        // 越野跑
                        case 5:
                            setTextTrailRun(holder);
                            break;
                        // 登山
                        case 4:
                            setTextHiking(holder);
                            break;
                        case 11:
                            holder.tvSportDistance.setVisibility(View.INVISIBLE);
                            setTextBiking(holder);
                            break;
                        // 游泳
                        case 18:
                            holder.tvSportDistance.setVisibility(View.INVISIBLE);
                            setTextSwimming(holder);
                            break;
                        default:
                            break;
                    }
                    // Both distance and calories are divided by 1000 before formatting: 4200 gives
                    // 4.20km and 152000 gives 152.00kcal.
                    String distance = df.format((float) gpsSport.getSportDistance() / 1000);
                    String calor = df.format((float) gpsSport.getSportCalorie() / 1000);

                    holder.tvSportDate.setText(gpsSport.getDateTime());
                    holder.tvSportTime.setText(time);
                    holder.tvSportDistance.setText(distance + "km");
                    holder.tvSportCalorie.setText(calor + "kcal");

                    // isGpsSport was read from this same preference above, so the hidden path is
                    // taken only if the preference now returns a different value.
                    if (PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_FUNDO && !PreferencesHelper.getInstance().isBleDeviceSupportGPS()) {
                        //拦截
                        holder.traView.setVisibility(View.INVISIBLE);

                    } else {
                        holder.traView.setVisibility(View.VISIBLE);
                        holder.traView.setLocationList(startSetDataBle(gpsSport));
                    }
                } else {
                    BleSport sport = item.getBleSport();
                    // A missing plain sport record also returns, leaving any swim values in place.
                    if (sport == null) return;

                    String time = sport.getTimes() / 60 + UIUtils.getString(R.string.str_main_hmin);
                    if (sport.getTimes() >= 60 * 60) {
                        String h = sport.getTimes() / 3600 + "";
                        String minutes = (sport.getTimes() % 3600) / 60 + "";
                        time = h + UIUtils.getString(R.string.str_H) + " " + minutes + UIUtils.getString(R.string.str_main_hmin);
                    }

                    // Same mode codes as the GPS record above.
                    int mode = sport.getMode();
                    switch (mode) {
                        case 1:
                            setTextWalking(holder);
                            break;
                        case 2:
                            setTextRunning(holder);
                            break;
                        case 3:
                            setTextRunIndoor(holder);
                            break;
                        case 5:
                            setTextTrailRun(holder);
                            break;
                        // 登山
                        case 4:
                            setTextHiking(holder);
                            break;
                        case 11:
                            holder.tvSportDistance.setVisibility(View.INVISIBLE);
                            setTextBiking(holder);
                            break;
                        // 游泳
                        case 18:
                            holder.tvSportDistance.setVisibility(View.INVISIBLE);
                            setTextSwimming(holder);
                            break;
                        default:
                            break;
                    }
                    // Unlike the GPS record, distance and calories are formatted as stored with no
                    // division, e.g. 3.456 gives 3.46km.
                    String distance = df.format(sport.getDistance());
                    String calor = df.format(sport.getCalories());

                    holder.tvSportDate.setText(sport.getDateTime());
                    holder.tvSportTime.setText(time);
                    holder.tvSportDistance.setText(distance + "km");
                    holder.tvSportCalorie.setText(calor + "kcal");
                    // Plain sport records get no trajectory, so it and the speed row are hidden.
                    holder.traView.setVisibility(View.INVISIBLE);
                    holder.ll_speed.setVisibility(View.INVISIBLE);
                }
            } else if (item.getDeviceType() == Constants.DEVICE_TYPE_WDB) {

                WdbSport wdbSport = item.getWdbSport();

                // Duration comes from the start and end times, treated as minutes as in the Alpha
                // branch. Here the units are localized and there is no space after the hour unit.
                String timeStart = String.valueOf(wdbSport.getStartTime().getTime());
                String timeEnd = String.valueOf(wdbSport.getEndTime().getTime());
                String time = DateTools.getTwoTimeStampSpace(timeStart, timeEnd) + UIUtils.getString(R.string.minute);
                if (DateTools.getTwoTimeStampSpace(timeStart, timeEnd) >= 60) {
                    String h = DateTools.getTwoTimeStampSpace(timeStart, timeEnd) / 60 + "";
                    String minutes = (DateTools.getTwoTimeStampSpace(timeStart, timeEnd) % 60) + "";
                    time = h + UIUtils.getString(R.string.str_H) + minutes + UIUtils.getString(R.string.minute);
                }
                (holder).tvSportModeType.setText("");
                (holder).imgSportModeIco.setImageDrawable(null);
                // The label and icon are cleared first because modes 4 and 5 and unknown codes set
                // neither, and a recycled row would otherwise keep the previous workout's mode.
                // Mapping: 0 walking, 1 running, 2 biking, 8 hiking, 10 swimming, 18 indoor run.
                // Several icons here differ from the ones the setText helpers use.
                switch (wdbSport.getMode()) {
                    case 0:
                        (holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                        (holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
                        break;
                    case 1:
                        (holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
                        (holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
                        break;
                    case 2:
                        (holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
                        (holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
                        break;
                    case 4:
                        Log.d(TAG, "convert: 打篮球");
                        break;
                    case 5:
                        Log.d(TAG, "convert: 踢足球");
                        break;
                    case 8:
                        Log.d(TAG, "convert: ");
                        (holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
                        (holder).imgSportModeIco.setImageResource(R.mipmap.activity_hiking);
                        break;
                    case 10:
                        (holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
                        (holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_swim);
                        break;
                    case 18:
                        (holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
                        (holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
                        break;
                    default:
                        break;
                }
                String content = df.format(wdbSport.getCalories());
                // The date shown is the end time, not the start, formatted in the default locale.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String contentTime = format.format(wdbSport.getEndTime());
                // getWdbDis is multiplied by 1000 here and divided by 1000 again for display, and
                // the speed below treats this value as metres. The distance text is built from the
                // raw double rather than df, so it prints in Java's default form, such as 3.0.
                double distance = CoordinateTransformUtil.getWdbDis(wdbSport.getStartTime(), wdbSport.getEndTime(), wdbSport.getStep()) * 1000;

                // Duration in seconds comes from the minute gap. Speed is metres per second times
                // 3.6: 3000 over 20 minutes gives 3000 / 1200 * 3.6 = 9.00km/h. A zero duration
                // shows 0.00 instead of dividing by zero.
                long times = DateTools.getTwoTimeStampSpace(timeStart, timeEnd) * 60;
                String speed = df.format(times > 0 ? distance / times * 3.6 : 0) + UIUtils.getString(R.string.str_main_km_h);

                (holder).tvSportDistance.setText(distance / 1000 + UIUtils.getString(R.string.distance_unit));
                (holder).tvSportDate.setText(contentTime);
                (holder).tvSportTime.setText(time);
                (holder).tvSportCalorie.setText(content + UIUtils.getString(R.string.str_main_kcal));
                (holder).tvSportSpeed.setText(speed);
                // The trajectory is assigned before the mode 4 check, so a mode 4 row still gets
                // one and only its distance is hidden.
                holder.traView.setLocationList(startSetDataWdb(wdbSport));
                // For mode 4, the distance is hidden.
                if (wdbSport.getMode().intValue() == 4) {
                    (holder).tvSportDistance.setVisibility(View.INVISIBLE);
                    return;
                }
            } else if (item.getDeviceType() == Constants.DEVICE_TYPE_FITCLOUD) {
                FitCloudSport sport = item.getFitCloudSport();
                // Same seconds-to-duration rule as the watch branch, with localized units.
                String time = sport.getTimes() / 60 + UIUtils.getString(R.string.str_main_hmin);
                if (sport.getTimes() >= 60 * 60) {
                    String h = sport.getTimes() / 3600 + "";
                    String minutes = (sport.getTimes() % 3600) / 60 + "";
                    time = h + UIUtils.getString(R.string.str_H) + " " + minutes + UIUtils.getString(R.string.str_main_hmin);
                }
                int mode = sport.getMode();
                // FitCloud mode codes are 1 biking, 5 running, 9 indoor run, 13 walking, 17 hiking
                // and 25 swimming. Biking and swimming hide the distance, and other codes keep the
                // previous label and icon.
                switch (mode) {
                    case 1:
                        holder.tvSportDistance.setVisibility(View.INVISIBLE);
                        setTextBiking(holder);
                        break;
                    case 5:
                        setTextRunning(holder);
                        break;
                    case 9:
                        setTextRunIndoor(holder);
                        break;
                    case 13:
                        setTextWalking(holder);
                        break;
                    case 17:
                        setTextHiking(holder);
                        break;
                    // 游泳
                    case 25:
                        holder.tvSportDistance.setVisibility(View.INVISIBLE);
                        setTextSwimming(holder);
                        break;
                    default:
                        break;
                }
                // Distance and calories are formatted as stored, with no unit conversion.
                String distance = df.format(sport.getDistance());
                String calor = df.format(sport.getCalories());

                holder.tvSportDate.setText(sport.getDateTime());
                holder.tvSportTime.setText(time);
                holder.tvSportDistance.setText(distance + "km");
                holder.tvSportCalorie.setText(calor + "kcal");
                // FitCloud rows show no trajectory and no speed.
                holder.traView.setVisibility(View.INVISIBLE);
                holder.ll_speed.setVisibility(View.INVISIBLE);
			}
        }
    }

    /**
     * Each setText helper writes the mode label and its icon together.
     */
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

    /**
     * For platform codes 954 and 1005 the label is a fixed English word rather than the localized
     * string, while the icon is the same for every platform. getPlatformCode is called up to twice
     * and must not return null, since equals is called on its result.
     */
    private void setTextHiking(SportHolder holder) {
        if (PreferencesHelper.getInstance().getPlatformCode().equals("954") ||
                PreferencesHelper.getInstance().getPlatformCode().equals("1005")) {
            holder.tvSportModeType.setText("Climbing");
        } else {
            holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
        }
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

    /**
     * Same platform-code rule as setTextHiking, with a different fixed word.
     */
    private void setTextWalking(SportHolder holder) {
        if (PreferencesHelper.getInstance().getPlatformCode().equals("954") ||
                PreferencesHelper.getInstance().getPlatformCode().equals("1005")) {
            holder.tvSportModeType.setText("Walk");
        } else {
            holder.tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
        }
        holder.imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
    }

    /**
     * Collects the Alpha workout's GPS points whose date lies between its start and end times.
     * greenDAO's between is inclusive at both ends, and no ordering is given to the query.
     */
    public List<LatLng> startSetDataAlpha(AlphaSport mSport) {
        final List<LatLng> triangle = new ArrayList<>();
        Date startTime = mSport.getStartTime();
        Date endTime = mSport.getEndTime();
        QueryBuilder<AlphaSportGPS> bleGPSQueryBuilder = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportGPSDao().queryBuilder();
        List<AlphaSportGPS> listSportGPS = bleGPSQueryBuilder.where(AlphaSportGPSDao.Properties.Date.between(startTime, endTime)).build().list();
        // With no stored points, the phone's last known location is requested instead. The
        // listener runs asynchronously, so the list is returned first and gains one point only
        // later, and only if the location is non-null; a failure just logs.
        if (listSportGPS.size() == 0) {
            //获取不到运动轨迹，去定位手机经纬度
            try {
                // Any exception thrown while getting the client or starting the request is logged,
                // and the list is returned empty.
                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
                client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location == null) {
                            return;
                        } else {
                            Double lat = location.getLatitude();
                            Double log = location.getLongitude();
                            triangle.add(new LatLng(lat, log));
                            Log.e(TAG, "onSuccess: ");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure: ");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Slog.e("某些机型不支持该方法  " + e.toString());
            }

        } else {
            for (int i = 0; i < listSportGPS.size(); i++) {
                AlphaSportGPS sportGPS = listSportGPS.get(i);
                double lat = sportGPS.getLat();
                double log = sportGPS.getLon();

                triangle.add(new LatLng(lat, log));
            }
        }
        return triangle;
    }

    /**
     * FUNDO GPS points are matched by a GpsIndex equal to the workout's dateTime string. There is
     * no location fallback, so no match gives an empty list. Float coordinates are widened to
     * double for LatLng.
     */
    public List<LatLng> startSetDataBle(BleGPSSport mSport) {
        final List<LatLng> triangle = new ArrayList<>();
        QueryBuilder<BleGPS> bleGPSQueryBuilder = DBHelper.getInstance(UIUtils.getContext()).getBleGPSDao().queryBuilder();
        List<BleGPS> listSportGPS = bleGPSQueryBuilder.where(BleGPSDao.Properties.GpsIndex.eq(mSport.getDateTime())).build().list();
        if (!listSportGPS.isEmpty()) {
            for (int i = 0; i < listSportGPS.size(); i++) {
                BleGPS sportGPS = listSportGPS.get(i);
                float lat = sportGPS.getLat();
                float log = sportGPS.getLon();
                triangle.add(new LatLng(lat, log));
            }
        }
        return triangle;
    }

    /**
     * Works like startSetDataAlpha, but over the WDB GPS table. The same last-location fallback
     * applies when no row falls between start and end.
     */
    public List<LatLng> startSetDataWdb(WdbSport mSport) {
        Log.d(TAG, "startSetData: 获取经纬度    " );
        final List<LatLng> triangle = new ArrayList<>();
        Date sport_start = mSport.getStartTime();
        Date sport_end = mSport.getEndTime();

        QueryBuilder<WdbSportGPS> sportGPSQueryBuilder = DBHelper.getInstance(UIUtils.getContext()).getwdbGpsSport().queryBuilder();
        List<WdbSportGPS> listSportGPS = sportGPSQueryBuilder.where(WdbSportGPSDao.Properties.Date.between(sport_start, sport_end)).build().list();

        if (listSportGPS.size() != 0) {
            for (int i = 0; i < listSportGPS.size(); i++) {
                WdbSportGPS sportGPS = listSportGPS.get(i);
                // Rows missing either coordinate are skipped, so the list may be shorter than the
                // query result.
                if (sportGPS.getLat() != null && sportGPS.getLon() != null) {
                    Double lat = sportGPS.getLat();
                    Double log = sportGPS.getLon();
                    triangle.add(new LatLng(lat, log));
                }
            }
        } else {
            //获取不到运动轨迹，去定位手机经纬度
            try {
                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
                client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location == null) {
                            return;
                        } else {
                            Double lat = location.getLatitude();
                            Double log = location.getLongitude();
                            triangle.add(new LatLng(lat, log));
                            Log.e(TAG, "onSuccess: " );

                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure: " );
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Slog.e("某些机型不支持该方法  " + e.toString());
            }
        }

        return triangle;
    }




    /**
     * Watch GPS points are matched by the workout's gpsIndex rather than by time. When none are
     * found, the same last-location fallback as startSetDataAlpha applies.
     */
    public List<LatLng> startSetData(Sport mSport) {
        final List<LatLng> triangle = new ArrayList<>();
        QueryBuilder<SportGPS> sportGPSQueryBuilder = DBHelper.getInstance(UIUtils.getContext()).getSportGPSDao().queryBuilder();
        List<SportGPS> listSportGPS = sportGPSQueryBuilder.where(SportGPSDao.Properties.GpsIndex.eq(mSport.getGpsIndex())).build().list();
        if (listSportGPS.size() != 0) {
            for (int i = 0; i < listSportGPS.size(); i++) {
                SportGPS sportGPS = listSportGPS.get(i);
                Double lat = sportGPS.getLatitude();
                Double log = sportGPS.getLongitude();

                triangle.add(new LatLng(lat, log));
            }
        } else {
            //获取不到运动轨迹，去定位手机经纬度
            try {
                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
                client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location == null) {
                            return;
                        } else {
                            Double lat = location.getLatitude();
                            Double log = location.getLongitude();
                            triangle.add(new LatLng(lat, log));
                            Log.e(TAG, "onSuccess: ");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "onFailure: ");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Slog.e("某些机型不支持该方法  " + e.toString());
            }
        }
        return triangle;
    }

    /**
     * Reads the trajectory stored inside the 2503 record itself rather than a separate GPS table.
     * The record is looked up again by mid, sport type, start time and time, and only the first
     * match is used; no match returns an empty list.
     */
    public List<LatLng> startSetData2503(Sport2503 mSport) {
        ArrayList latLngArrayList = new ArrayList<LatLng>();
        List<Sport2503> listSport2503 = DBHelper.getInstance(UIUtils.getContext()).getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.Mid.eq(mSport.getMid()))
                .where(Sport2503Dao.Properties.SportType.eq(mSport.getSportType()))
                .where(Sport2503Dao.Properties.StartTime.eq(mSport.getStartTime()))
                .where(Sport2503Dao.Properties.Time.eq(mSport.getTime()))
                .build()
                .list();
        if (listSport2503 != null && listSport2503.size() > 0) {
            Sport2503 sport2503 = listSport2503.get(0);
            // split takes a regex, so ':' and '|' are wrapped in character classes. A bare '|'
            // would be an alternation of empty patterns and would split between every character.
            // Each ':'-separated entry has the form lat|lon.
            String[] latLogArrray = sport2503.getTragjectoryArray().split("[:]");
            for (String latLog : latLogArrray) {
                String[] latlogData = latLog.split("[|]");
                // Entries with fewer than two parts are skipped, and a non-numeric part throws
                // NumberFormatException out of this method. Example: "22.5|113.9:22.6|1.0:x" gives
                // one point, since the second has longitude 1.0 and the third has one part.
                if (latlogData.length >= 2) {
                    Double lat = Double.valueOf(latlogData[0]);
                    Double log = Double.valueOf(latlogData[1]);
                    // Points whose longitude is exactly 1.0 are dropped.
                    if (log != 1.0) {
                        latLngArrayList.add(new LatLng(lat, log));
                    }
                }
            }
        }
        return latLngArrayList;
    }

    /**
     * Holder for a grid of six daily-total tiles: steps, distance, active time, calories, sleep
     * and heart rate. The view ID, icon and type-name arrays are parallel and indexed together, so
     * their orders must match and typeStrs needs at least six entries.
     */
    class TodayHolder extends BaseViewHolder implements View.OnClickListener {

        int[] viewTodayDataItemID = {
                R.id.view_today_data_steps,
                R.id.view_today_data_distance,
                R.id.view_today_data_time,
                R.id.view_today_data_calorie,
                R.id.view_today_data_sleep,
                R.id.view_today_data_bpm
        };

        int[] drawableTodayDataTypeID = {
                R.mipmap.today_steps,
                R.mipmap.today_distance,
                R.mipmap.today_activity_time,
                R.mipmap.today_calories,
                R.mipmap.today_sleep,
                R.mipmap.today_heartrate
        };

         /**
          * Loaded from resources once per holder.
          */
         String [] typeStrs = UIUtils.getStringArray(R.array.main_today_type);

        /**
         * Filled in tile order, so index i in each list belongs to the tile at
         * viewTodayDataItemID[i].
         */
        ArrayList<TextView> tvArrData = new ArrayList<>();
        ArrayList<TextView> tvArrGoal = new ArrayList<>();
        ArrayList<RoundCornerProgressBar> pbArrData = new ArrayList<>();

        public TodayHolder(View view) {
            super(view);
            View itemView = null;
            for (int i=0; i<viewTodayDataItemID.length; i++) {
                itemView = findViewById(viewTodayDataItemID[i]);
                // The active-time tile, index 2, is hidden on every UI version except 1000.
                if (i == 2 && Utils.getApplicationUIVersion() != 1000) {
                    itemView.setVisibility(View.INVISIBLE);
                }
                // The sleep tile, index 4, is hidden on UI version 1004.
                if (i == 4 && Utils.getApplicationUIVersion() == 1004) {
                    itemView.setVisibility(View.INVISIBLE);
                }
                // Hidden tiles still get the click listener, but Android does not deliver touches
                // to INVISIBLE or GONE views.
                itemView.setOnClickListener(this);
                TextView tvType = itemView.findViewById(R.id.tv_today_data_item_type);
                TextView tvGoal = itemView.findViewById(R.id.tv_today_data_item_goals);
                TextView tvData = itemView.findViewById(R.id.tv_today_data_item_data);
                ImageView imgType = itemView.findViewById(R.id.img_today_data_item_type);
                RoundCornerProgressBar progress = itemView.findViewById(R.id.progress_today_data);
                imgType.setImageResource(drawableTodayDataTypeID[i]);
                tvType.setText(typeStrs[i]);
                tvArrData.add(tvData);
                tvArrGoal.add(tvGoal);
                pbArrData.add(progress);
                // The heart-rate tile, index 5, never shows a progress bar. The whole tile is
                // removed from layout when the UI version is 1001 and the stored device_display
                // value contains 128.
                if (i == 5) {
                    String display = PreferencesUtils.getString(UIUtils.getContext(), "device_display", "");
                    if (Utils.getApplicationUIVersion() == 1001
                            && display.indexOf("128") != -1) {
                        itemView.setVisibility(View.GONE);
                    }
                    progress.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Each tile opens its detail screen with the date of the adapter's first item, not of the
         * row this holder is bound to, so getItem(0) must exist. Steps, distance, time and calorie
         * share DataDetailsActivity and differ only in the data_type extra. Sleep and heart rate
         * open their own activities with the date alone.
         */
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.view_today_data_steps:
                    intent = new Intent(mContext, DataDetailsActivity.class);
                    intent.putExtra("data_type", "steps");
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_distance:
                    intent = new Intent(mContext, DataDetailsActivity.class);
                    intent.putExtra("data_type", "distance");
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_time:
                    intent = new Intent(mContext, DataDetailsActivity.class);
                    intent.putExtra("data_type", "time");
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_calorie:
                    intent = new Intent(mContext, DataDetailsActivity.class);
                    intent.putExtra("data_type", "calorie");
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_sleep:
                    intent = new Intent(mContext, SleepDetailsActivity.class);
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;
                case R.id.view_today_data_bpm:
                    intent = new Intent(mContext, HRDetailsActivity.class);
                    intent.putExtra("date", getItem(0).getTodayDate());
                    mContext.startActivity(intent);
                    break;

            }
        }
    }

    /**
     * Views of one workout row. convert writes all of them, and several branches hide some.
     */
    class SportHolder extends BaseViewHolder {
        ImageView imgSportModeIco;
        TextView tvSportModeType;
        TextView tvSportDate;
        TextView tvSportTime;
        TextView tvSportSpeed;
        TextView tvSportDistance;
        TextView tvSportCalorie;

        LinearLayout ll_speed;
        /**
         * Receives the LatLng list from the startSetData methods, and its visibility is set
         * separately in each device branch.
         */
        private final TrajectoryView traView;

        public SportHolder(View view) {
            super(view);
            imgSportModeIco = view.findViewById(R.id.img_motion_mode_ico);
            tvSportModeType = view.findViewById(R.id.tv_motion_mode_type);
            tvSportDate = view.findViewById(R.id.tv_motion_mode_date);
            tvSportTime = view.findViewById(R.id.tv_motion_mode_time);
            tvSportSpeed = view.findViewById(R.id.tv_motion_mode_speed);
            tvSportDistance = view.findViewById(R.id.tv_motion_mode_distance);
            tvSportCalorie = view.findViewById(R.id.tv_motion_mode_calor);
            traView = view.findViewById(R.id.TraView);
            ll_speed = view.findViewById(R.id.ll_speed);
        }
    }
}
