/*
 * Shows the summary of one finished alpha workout: a map with the recorded route and a panel of
 * text fields for distance, time, pace, calories and the fastest and slowest pace. The presenter
 * passed to setPresenter drives it. onCreateView binds the text views and asks the presenter to
 * fill them, then embeds a map whose ready callback asks the presenter for the route, which comes
 * back through showGPSData. showImageView freezes the map into a bitmap and shows a progress
 * dialog, then uses background timers to open the host activity's share screen and later hide the
 * bitmap. The presenter must be set before the view is created, and the host must be a
 * SportModeActivity for the share step.
 */
package com.dradanor.osportplus.function.sportmode.alpha;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

public class AlphaSportMapFragment extends Fragment implements OnMapReadyCallback, SportMapContract.View {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Null until onMapReady fires; showImageView checks it, while showGPSData relies on being
     * reached only through the presenter's startSetData, which onMapReady starts.
     */
    private GoogleMap mMap = null;
    private Marker mMarkerA;
    private Marker mMarkerB;
    private View sportMapView;
    private TextView tvDiatance,tvDiatanceSuffix,tvTime,tvPace,tvCalorie,tvMaximum,tvMinimum;
    /**
     * Must be injected by setPresenter before onCreateView and onResume run, since both call it
     * without a null check.
     */
    private SportMapContract.Presenter mPersenter;
    private ImageView ivFragmentMap;
    private SpotsDialog spotsDialog;
    /**
     * Both delayed jobs, in showImageView and setImageView, store their Timer and task here; each
     * new one replaces the reference to the previous one.
     */
    private Timer timer;
    private TimerTask task;

    private static final String TAG = "SportMapFragment";

    public AlphaSportMapFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the argument bundle so they survive re-creation; onCreate reads
     * them back.
     */
    public static AlphaSportMapFragment newInstance(String param1, String param2) {
        AlphaSportMapFragment fragment = new AlphaSportMapFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container.
        sportMapView = inflater.inflate(R.layout.fragment_sport_map, container, false);
        // Views are bound first because createStart immediately pushes its formatted strings into
        // these TextViews.
        initView(sportMapView);
        mPersenter.createStart();
        // The map is added last, and its route is drawn only later, when onMapReady fires.
        setUpMap();
        return sportMapView;
    }

    private void initView(View sportMapView) {
        tvDiatance = sportMapView.findViewById(R.id.tv_sport_map_distance);
        tvDiatanceSuffix = sportMapView.findViewById(R.id.tv_sport_map_distance_suffix);
        tvTime = sportMapView.findViewById(R.id.tv_sport_map_time);
        tvPace = sportMapView.findViewById(R.id.tv_sport_map_pace);
        tvCalorie = sportMapView.findViewById(R.id.tv_sport_map_calorie);
        tvMaximum = sportMapView.findViewById(R.id.tv_sport_map_max);
        tvMinimum = sportMapView.findViewById(R.id.tv_sport_map_min);
        ivFragmentMap = sportMapView.findViewById(R.id.iv_fragment_sport_map);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards to the presenter on every resume, not just the first.
        mPersenter.resumeStart();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before asking for data, because showGPSData draws on this map.
        this.mMap = googleMap;
        mPersenter.startSetData();

    }

    private void setUpMap() {
        // 构造一个SupportMapFragment的地图
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // Hosted in the child fragment manager, so the map lives inside this fragment's own
        // container view.
        FragmentUtils.addFragmentToActivity(getChildFragmentManager(), mapFragment, R.id.fragment_sport_map);
        // 添加异步事件监听函数
        mapFragment.getMapAsync(this);

    }

    private void startSetData() {
        ArrayList<LatLng> triangle = new ArrayList<>();
        triangle.add(new LatLng(22.552207, 113.918410));
        triangle.add(new LatLng(22.552365, 113.918415));
        triangle.add(new LatLng(22.552447, 113.918372));
        triangle.add(new LatLng(22.552648, 113.918405));
        triangle.add(new LatLng(22.552958, 113.918437));
        triangle.add(new LatLng(22.553352, 113.918445));
        triangle.add(new LatLng(22.553638, 113.918462));
        Polyline polylineOne = mMap.addPolyline(new PolylineOptions().addAll(triangle).color(Color.BLUE));
        polylineOne.setWidth(5);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.552207, 113.918410), 15));
        Log.e(TAG, "startSetData: mMap "+mMap );
        mMarkerA = mMap.addMarker(new MarkerOptions().position(new LatLng(22.552207, 113.918410)).draggable(false));
        mMarkerB = mMap.addMarker(new MarkerOptions().position(new LatLng(22.553638, 113.918462)).draggable(false));
        Polyline polyline1 = mMap.addPolyline(new PolylineOptions().geodesic(true));
    }


    @Override
    public void setPresenter(SportMapContract.Presenter mSportMapP) {
        // Called from the presenter's constructor, which is how the presenter and this view are
        // wired together.
        this.mPersenter = mSportMapP;
    }

    @Override
    public void showGPSData(ArrayList<LatLng> triangle) {
        // The camera centres on the first point at zoom 15 in every case; a single point, such as
        // the last known location, gets no line or markers.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(triangle.get(0), 15));
        if (triangle.size() ==1){
            return;
        }
        // Two or more points get the route drawn 8 px wide, with the start icon on the first point
        // and the end icon on the last.
        Polyline polylineOne = mMap.addPolyline(new PolylineOptions().addAll(triangle).color(Color.parseColor("#64fb5e")));
        polylineOne.setWidth(8);
        mMarkerA = mMap.addMarker(new MarkerOptions().position(triangle.get(0)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
        mMarkerB = mMap.addMarker(new MarkerOptions().position(triangle.get(triangle.size()-1)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));
        Polyline polyline1 = mMap.addPolyline(new PolylineOptions().geodesic(true));

    }

    /**
     * The show* setters write the presenter's preformatted strings as they are; they need initView
     * to have run first.
     */
    @Override
    public void showTvDiatance(String distance) {
        tvDiatance.setText(distance);
    }

    @Override
    public void showTvDiatanceSuffix(String distanceSuffix) {
        tvDiatanceSuffix.setText(distanceSuffix);
    }

    @Override
    public void showTvTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTvPace(String Pace) {
        tvPace.setText(Pace);
    }

    @Override
    public void showTvCalorie(String Calorie) {
        tvCalorie.setText(Calorie);
    }

    @Override
    public void showTvMaximum(String Maximum) {
        tvMaximum.setText(Maximum);

    }

    @Override
    public void showTvMinimum(String Minimum) {
        tvMinimum.setText(Minimum);

    }


    @Override
    public void showImageView() {

        // Without a ready map there is no snapshot, dialog or share step, but the hide timer below
        // is still started.
        if (mMap != null){
            mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // A null bitmap skips the preview but still shows the dialog and goes on to
                    // sharing.
                    if (bitmap != null) {
                        ivFragmentMap.setVisibility(View.VISIBLE);
                        ivFragmentMap.setImageBitmap(bitmap);
                    }
                    // The dialog is created once and reused on later calls.
                    if (spotsDialog == null) {
                        spotsDialog = new SpotsDialog(getActivity());
                    }
                    spotsDialog.show();
                    // Timer runs its task on its own background thread, so UI work is posted back
                    // with runOnUiThread.
                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // The host is cast to SportModeActivity to reach showShare; a null
                            // activity means the fragment was detached during the wait, so nothing
                            // is done.
                            final SportModeActivity activity = (SportModeActivity) getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    spotsDialog.dismiss();
                                    activity.showShare();
                                }
                            });
                        }
                    };
                    // 2000 ms after the snapshot arrives, the dialog closes and the share screen
                    // opens.
                    timer.schedule(task, 2000);
                }
            });
        }
        // Runs at once rather than from the snapshot callback, so the 3000 ms countdown starts
        // when showImageView is called.
        setImageView();
    }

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
                        // Hides the snapshot preview once the 3000 ms delay has passed, if the
                        // fragment is still attached.
                        ivFragmentMap.setVisibility(View.GONE);
                    }
                });
            }
        };
        timer.schedule(task, 3000);
    }

}
