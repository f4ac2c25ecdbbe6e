/*
 * Shows one finished Wdb session on a Google map, with its summary figures, as the view half of a
 * presenter pair. When its view is built it binds the text fields and asks the presenter to fill
 * them. It then nests a map fragment, and that fragment's ready callback stores the map and asks
 * the presenter for the route. The presenter must be attached through setPresenter before the view
 * is created, because onCreateView calls it at once. showImageView snapshots the map into an
 * overlay image, shows a progress dialog and hands off to the activity's share step after two
 * seconds, while a separate three-second timer hides the overlay again.
 */
package com.dradanor.osportplus.function.sportmode.Wdb;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportMapContract;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WdbSportMapFragment extends Fragment implements OnMapReadyCallback, SportMapContract.View {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "SportMapFragment";

    private String mParam1;
    private String mParam2;
    private SportMapContract.Presenter mPersenter;
    /**
     * Stays null until onMapReady runs. showImageView checks for that, while showGPSData relies on
     * the presenter calling it only from the map-ready path or later.
     */
    private GoogleMap mMap = null;
    /**
     * Start and end markers, set only when the route has two or more points.
     */
    private Marker mMarkerA;
    private Marker mMarkerB;

    private View sportMapView;
    private TextView tvDiatance;
    private TextView tvDiatanceSuffix;
    private TextView tvTime;
    private TextView tvPace;
    private TextView tvCalorie;
    private TextView tvMaximum;
    private TextView tvMinimum;
    private ImageView ivFragmentMap;

    /**
     * Shared by both delayed jobs, so each scheduling replaces the reference to the previous timer
     * and task.
     */
    private Timer timer;
    private TimerTask task;
    private SpotsDialog spotsDialog;

    public WdbSportMapFragment() {
        // Required empty public constructor
    }
    /**
     * Stores the two strings as arguments; onCreate reads them back when they are present.
     */
    public static WdbSportMapFragment newInstance(String param1, String param2) {
        WdbSportMapFragment fragment = new WdbSportMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        sportMapView = inflater.inflate(R.layout.fragment_sport_map, container, false);

        initView(sportMapView);
        // Fills the summary fields before any map exists, so the presenter must already hold its
        // session record when this runs.
        mPersenter.createStart();
        // The map loads asynchronously, so route drawing waits for onMapReady rather than
        // happening here.
        setUpMap();
        return sportMapView;
    }

    private void initView(View v) {
        tvDiatance = (TextView) v.findViewById(R.id.tv_sport_map_distance);
        tvDiatanceSuffix = (TextView) v.findViewById(R.id.tv_sport_map_distance_suffix);
        tvTime = (TextView) v.findViewById(R.id.tv_sport_map_time);
        tvPace = (TextView) v.findViewById(R.id.tv_sport_map_pace);
        tvCalorie = (TextView) v.findViewById(R.id.tv_sport_map_calorie);
        tvMaximum = (TextView) v.findViewById(R.id.tv_sport_map_max);
        tvMinimum = (TextView) v.findViewById(R.id.tv_sport_map_min);

        ivFragmentMap = (ImageView) v.findViewById(R.id.iv_fragment_sport_map);

    }

    @Override
    public void onResume() {
        super.onResume();

        mPersenter.resumeStart();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The route request starts here because drawing it needs mMap to be set.
        mPersenter.startSetData();
    }

    private void setUpMap() {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The map fragment goes into this fragment's child manager, nested in this fragment's
        // layout.
        FragmentUtils.addFragmentToActivity(getChildFragmentManager(),mapFragment,R.id.fragment_sport_map);
        // Registers this fragment as the callback, so onMapReady runs once the map is usable.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void setPresenter(SportMapContract.Presenter presenter) {
        this.mPersenter = presenter;

    }

    @Override
    public void showGPSData(ArrayList<LatLng> points) {
        // Needs at least one point, since the camera centres on the first one at zoom 15. A single
        // point, such as the last-known-location fallback, only moves the camera.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0),15));

        if (points.size()!=1){
            // Two or more points get a green line of width 8 through all of them, a start marker
            // on the first point and an end marker on the last.
            Polyline polyline = mMap.addPolyline(new PolylineOptions().addAll(points).color(Color.parseColor("#64fb5e")));
            polyline.setWidth(8);

            mMarkerA = mMap.addMarker(new MarkerOptions().position(points.get(0))
                    .draggable(false)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.map_start)));
            mMarkerB = mMap.addMarker(new MarkerOptions().position(points.get(points.size()-1))
                    .draggable(false)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.map_end)));
            mMap.addPolyline(new PolylineOptions()
                    .geodesic(true)
            );
        }
    }

    @Override
    public void showTvDiatance(String diatance) {
        tvDiatance.setText(diatance);

    }

    @Override
    public void showTvDiatanceSuffix(String diatanceSuffix) {
        tvDiatanceSuffix.setText(diatanceSuffix);
    }

    @Override
    public void showTvTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTvPace(String pace) {
        tvPace.setText(pace);
    }

    @Override
    public void showTvCalorie(String calorie) {
        tvCalorie.setText(calorie);
    }

    @Override
    public void showTvMaximum(String maximum) {
        this.tvMaximum.setText(maximum);
    }

    @Override
    public void showTvMinimum(String minimum) {
        this.tvMinimum.setText(minimum);
    }

    @Override
    public void showImageView() {
        if (mMap != null){
            // The snapshot is delivered asynchronously, and everything inside runs only when it
            // arrives and only if the map was ready.
            mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // A null bitmap leaves the overlay as it was, but the dialog and the share
                    // step still follow.
                    if (bitmap != null) {
                        ivFragmentMap.setVisibility(View.VISIBLE);
                        ivFragmentMap.setImageBitmap(bitmap);
                    }

                    // Created once and then reused, so later calls show the same dialog.
                    if(spotsDialog == null)
                        spotsDialog = new SpotsDialog(getActivity());

                    spotsDialog.show();
                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // The job runs on the timer thread and may fire after the fragment has
                            // left its activity, so a null activity ends it. The cast requires the
                            // host to be a SportModeActivity.
                            final SportModeActivity activity = (SportModeActivity) getActivity();
                            if (activity == null) {
                                return;
                            }
                            // The dialog and the share screen have to be handled on the main
                            // thread, not on the timer's thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    spotsDialog.dismiss();
                                    activity.showShare();
                                }
                            });
                        }
                    };
                    // Two seconds after the snapshot, the dialog closes and sharing begins.
                    timer.schedule(task, 2000);


                }
            });
        }
        // Runs at once, not from the snapshot callback, so the three-second hide countdown starts
        // before the snapshot arrives.
        setImageView();
    }

    /**
     * Hides the snapshot overlay after three seconds, posting back to the main thread and doing
     * nothing if the fragment has no activity by then.
     */
    private void setImageView() {

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivFragmentMap.setVisibility(View.GONE);
                    }
                });

            }
        };
        timer.schedule(task,3000);

    }


}
