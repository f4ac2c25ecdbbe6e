/*
 * Binds stored AlphaSport workout records to rows in a RecyclerView. Each row shows a mode label
 * and icon, the start date and time, the duration, the calories and, for every mode except
 * swimming, the distance and a drawn trajectory. convert fills the views that SportHolder caches.
 * It calls startSetData, which reads the workout's GPS points from the greenDAO database. When no
 * points exist, it asks the fused location provider for the last known location instead. Every row
 * uses one view type and the shared layout_sport_mode_item layout.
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
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.TraView.TrajectoryView;
import com.dradanor.osportplus.view.recyclerview.BaseTurboAdapter;
import com.dradanor.osportplus.view.recyclerview.BaseViewHolder;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSportGPS;
import data.greendao.dao.AlphaSportGPSDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The row data comes from the List<AlphaSport> given to the constructor, and BaseTurboAdapter
 * calls convert for each item it binds.
 */
public class AlphaActivityAdapter extends BaseTurboAdapter<AlphaSport, BaseViewHolder> {
    private static final String TAG = "ActivityAdapter";

    public AlphaActivityAdapter(Context context, List<AlphaSport> data) {
        super(context, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every row has the same view type, so onCreateDefViewHolder always builds a SportHolder.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new SportHolder(inflateItemView(R.layout.layout_sport_mode_item, parent));
    }

    @Override
    protected void convert(BaseViewHolder holder, AlphaSport item) {
        Log.d(TAG, "ActivityAdapter: item.getDate() =" + item.getDate());
        if (holder instanceof SportHolder) {
            ((SportHolder) holder).tvSportSpeed.setVisibility(View.INVISIBLE);

            // The pattern "0.00" gives two decimal places for both calories and distance.
            DecimalFormat df = Utils.getDecimalFormat("0.00");
            // The start and end times go to DateTools as millisecond timestamp strings. Its result
            // is shown with a "min" suffix, so a 45 gives "45min".
            final String startTimeStamp = String.valueOf(item.getStartTime().getTime());
            final String endTimeStamp = String.valueOf(item.getEndTime().getTime());
            String runTime = DateTools.getTwoTimeStampSpace(startTimeStamp, endTimeStamp) + "min";
            // From 60 upward the value is split into hours and remaining minutes, so 135 gives "2h
            // 15min".
            if (DateTools.getTwoTimeStampSpace(startTimeStamp, endTimeStamp) >= 60) {
                String h = "" + DateTools.getTwoTimeStampSpace(startTimeStamp, endTimeStamp) / 60;
                String min = "" + DateTools.getTwoTimeStampSpace(startTimeStamp, endTimeStamp) % 60;
                runTime = h + "h " + min + "min";
            }
            // Mode codes 1 to 6 map to indoor run, running, walking, swimming, biking and hiking.
            // There is no default case, so any other code leaves the label and icon that the
            // recycled row last showed.
            switch (item.getMode()) {
                case 3:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_walking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_walk);
                    break;
                case 6:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_hiking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_hiking);
                    break;
                case 1:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_run_indoor));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_indoor);
                    break;
                case 2:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_running));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_run);
                    break;
                case 5:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_biking));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_biking);
                    break;
                case 4:
                    ((SportHolder) holder).tvSportModeType.setText(UIUtils.getString(R.string.activity_swimming));
                    ((SportHolder) holder).imgSportModeIco.setImageResource(R.mipmap.activity_model_swim);
                    break;

            }
            // Calories are formatted with the shared DecimalFormat, so 312.456 shows as "312.46".
            String calorie = df.format(item.getCalories());

            // This takes the second space-separated token of the formatted start time, so date2Str
            // must return a date and a time separated by a space.
            String time = DateTools.date2Str(item.getStartTime()).split(" ")[1];
            // Day and month are zero-padded to two digits, so day 7, month 3, year 2021 shows as
            // "07/03/2021" followed by the time.
            String dateDay = item.getDateDay() >= 10 ? item.getDateDay() + "" : "0" + item.getDateDay();
            String dateMonth = item.getDateMonth() >= 10 ? item.getDateMonth() + "" : "0" + item.getDateMonth();
            ((SportHolder) holder).tvSportDate.setText(dateDay + "/" + dateMonth + "/" + item.getDateYear() + " " + time);
            ((SportHolder) holder).tvSportTime.setText(runTime);
            ((SportHolder) holder).tvSportCalorie.setText(calorie + "kcal");

            // swimming has no distance to show
            if (item.getMode() == 4) {
                ((SportHolder) holder).tvSportDistance.setVisibility(View.INVISIBLE);
                ((SportHolder) holder).traView.setLocationList(new ArrayList<LatLng>());
                // Swimming rows return here with the distance hidden and an empty trajectory, so
                // they skip the distance text and the GPS query.
                return;
            }
            // The stored distance is divided by 1000 and labelled km, so a stored 2500 shows as
            // "2.50km".
            String distance = df.format(item.getDistance() / 1000.0);
            ((SportHolder) holder).tvSportDistance.setVisibility(View.VISIBLE);
            ((SportHolder) holder).tvSportDistance.setText(distance + "km");

            // When the device type is DEVICE_TYPE_FUNDO and it has no GPS support, the trajectory
            // view is hidden and startSetData is never called for the row.
            if (PreferencesHelper.getInstance().getDeviceType() == Constants.DEVICE_TYPE_FUNDO && !PreferencesHelper.getInstance().isBleDeviceSupportGPS()) {
                ((SportHolder) holder).traView.setVisibility(View.INVISIBLE);
            } else {
                ((SportHolder) holder).traView.setLocationList(startSetData(item));
            }

        }
    }


    /**
     * SportHolder looks up the row's views once when the holder is created, so convert can set
     * them on every rebind without searching again.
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
        private final TrajectoryView traView;

        public SportHolder(View view) {
            super(view);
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

    /**
     * Builds the trajectory for one workout. Stored GPS rows that fall between the workout's start
     * and end times become LatLng points in query order. If there are no such rows, it falls back
     * to a single last-known device location that is added to the list asynchronously.
     */
    public List<LatLng> startSetData(AlphaSport mSport) {
        final List<LatLng> locations = new ArrayList<>();
        List<AlphaSportGPS> list;

        //查询gps
        Date startDate = mSport.getStartTime();
        Date endDate = mSport.getEndTime();
        // The query runs on whatever thread binds the row, and it covers every AlphaSportGPS row
        // whose Date lies between the start and end time, with both ends included.
        list = DBHelper.getInstance(UIUtils.getContext()).getAlphaSportGPSDao()
                .queryBuilder().where(AlphaSportGPSDao.Properties.Date.between(startDate, endDate))
                .build().list();

        // The fallback applies only when the query finds no GPS rows for the workout's time span.
        if (list.size() == 0) {
            try {
                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(UIUtils.getContext());
                // getLastLocation returns a Task, and its listeners run when the task completes.
                // That can happen after this method has returned, so the point is added to the
                // same list object that was already passed to the view.
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location == null) {
                                    // A null location adds nothing, so the list stays empty.
                                    return;
                                }
                                Double mylat = location.getLatitude();
                                Double mylng = location.getLongitude();
                                locations.add(new LatLng(mylat, mylng));
                                Log.e(TAG, "onSuccess: ");
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        Log.e(TAG, "onFailure: ");
                    }
                });
            } catch (Exception e) {
                // Any exception thrown while setting up the location request is printed, and the
                // method still returns the list.
                e.printStackTrace();
            }
            // At this point the list holds only what the success listener has added so far.
            return locations;
        } else {
            // Each stored row's latitude and longitude become one LatLng, in the order the query
            // returned them.
            for (int i = 0; i < list.size(); i++) {
                AlphaSportGPS sport = list.get(i);
                double lat = sport.getLat();
                double lon = sport.getLon();
                locations.add(new LatLng(lat, lon));
            }
        }
        return locations;
    }
}
