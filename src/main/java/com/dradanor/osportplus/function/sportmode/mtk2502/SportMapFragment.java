/*
 * Shows one sport session's route on a Google map with its summary figures, driven by a
 * SportMapContract presenter. A presenter must be registered through setPresenter before
 * onCreateView runs, because that method calls createStart at once and the presenter fills the
 * text views through the showTv* methods. The map comes from a child SupportMapFragment: when it
 * reports ready, the map is stored and the presenter's startSetData loads route points and hands
 * them back through showGPSData. For sharing, showImageView copies a map snapshot into an image
 * view and shows a progress dialog. After two seconds it dismisses the dialog and calls the host
 * activity's showShare, and a separate timer hides the image after three seconds.
 */
package com.dradanor.osportplus.function.sportmode.mtk2502;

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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图表：运动数据详情 地图模块
 */

public class SportMapFragment extends Fragment implements OnMapReadyCallback, SportMapContract.View{
    private static final String TAG = "SportMapFragment";

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments bundle in onCreate when one is present.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Non-null is required before onCreateView, which calls createStart on it.
     */
    private SportMapContract.Presenter mPersenter;
    /**
     * Stays null until onMapReady; showImageView checks it, while showGPSData relies on being
     * called only after the map is ready.
     */
    private GoogleMap mMap=null;
    private View sportMapView;
    /**
     * Shows the map snapshot during sharing and is hidden again by setImageView.
     */
    private ImageView ivFragmentMap;

    private TextView tvDiatance;
    private TextView tvDiatanceSuffix;
    private TextView tvTime;
    private TextView tvPace;
    private TextView tvCalorie;
    private TextView tvMaximum;
    private TextView tvMinimum;

    /**
     * Task and timer hold the job most recently scheduled; both the snapshot callback and
     * setImageView reassign them.
     */
    private TimerTask task;
    /**
     * Start and end markers of the drawn route, replaced on each showGPSData call.
     */
    private Marker mMarkerA;
    private Marker mMarkerB;
    /**
     * Created on the first snapshot and reused on later shares.
     */
    private SpotsDialog spotsDialog;
    private Timer timer;

    public SportMapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SportMapFragment.
     */
    public static SportMapFragment newInstance(String param1, String param2) {
        // The strings travel in the arguments bundle, so they are still available when the system
        // re-creates the fragment through the empty constructor.
        SportMapFragment fragment = new SportMapFragment();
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
        // Views are bound before createStart because the presenter immediately pushes text into
        // them.
        initView(sportMapView);
        mPersenter.createStart();
        // Map setup comes last; its ready callback triggers the route drawing.
        setUpMap();
        return sportMapView;
    }

    private void initView(View view) {
        tvDiatance = view.findViewById(R.id.tv_sport_map_distance);
        tvDiatanceSuffix = view.findViewById(R.id.tv_sport_map_distance_suffix);
        tvTime = view.findViewById(R.id.tv_sport_map_time);
        tvPace = view.findViewById(R.id.tv_sport_map_pace);
        tvCalorie = view.findViewById(R.id.tv_sport_map_calorie);
        tvMaximum = view.findViewById(R.id.tv_sport_map_max);
        tvMinimum = view.findViewById(R.id.tv_sport_map_min);

        ivFragmentMap = view.findViewById(R.id.iv_fragment_sport_map);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPersenter.resumeStart();
    }

    //回调，表示运动Map初始化完成时
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mPersenter.startSetData();
    }

    private void setUpMap() {
        // The map fragment is added once as a child and reused when the view is recreated; this
        // fragment registers itself for the ready callback.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_sport_map);
        // Null on first creation only; a re-created view finds the existing child again.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentUtils.addFragmentToActivity(getChildFragmentManager(),
                    mapFragment, R.id.fragment_sport_map);
        }
        // The callback may arrive after this method returns, so drawing happens in onMapReady and
        // not here.
        mapFragment.getMapAsync(this);
    }

    // 测试数据
    private void startSetData(){
        List<LatLng> polyLine = new ArrayList<>();
        polyLine.add(new LatLng( 22.552207,113.918410));
        polyLine.add(new LatLng( 22.552365,113.918415));
        polyLine.add(new LatLng( 22.552447,113.918372));
        polyLine.add(new LatLng( 22.552648,113.918405));
        polyLine.add(new LatLng( 22.552958,113.918437));
        polyLine.add(new LatLng( 22.553352,113.918445));
        polyLine.add(new LatLng( 22.553638,113.918462));
        // 运动轨迹线
        Polyline mPolyLine = mMap.addPolyline(new PolylineOptions().addAll(polyLine).color(Color.BLUE));
        mPolyLine.setWidth(5);
        // 以输入的运动轨迹的第一个点作为中心点
        LatLng ll = new LatLng( 22.552207,113.918410);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 15f));

        // 起点
        ll = new LatLng( 22.552207,113.918410);
        MarkerOptions markerA = new MarkerOptions().position(ll).draggable(false);
        Log.e(TAG, "startSetData: mMap "+mMap );
        mMarkerA = mMap.addMarker(markerA);

        ll = new LatLng( 22.553638,113.918462);
        markerA = new MarkerOptions().position(ll).draggable(false);
        mMarkerB = mMap.addMarker(markerA);

        mMap.addPolyline((new PolylineOptions()).geodesic(true));
    }

    @Override
    public void setPresenter(SportMapContract.Presenter presenter) {
        mPersenter=presenter;
    }

    @Override
    public void showGPSData(ArrayList<LatLng> GPSData) {
        // Requires a non-empty list, since the first point is read unconditionally; the presenter
        // only calls this with at least one point.
        ArrayList<LatLng> triangle=new ArrayList<>();
        //中心点
        LatLng ll = GPSData.get(0);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 15f));
        // A single point only centres the camera, at zoom 15, with no line or markers; two or more
        // draw the full route.
        if(GPSData.size()==1)
            return;
        triangle.addAll(GPSData);
        //画线
        Polyline mPolyLine = mMap.addPolyline(new PolylineOptions().addAll(triangle).color(Color.parseColor("#64fb5e")));
        mPolyLine.setWidth(8);
        // 设置开始点和结束点
        MarkerOptions markerA = new MarkerOptions().position(GPSData.get(0)).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start));
        mMarkerA = mMap.addMarker(markerA);
        MarkerOptions markerB = new MarkerOptions().position(GPSData.get(GPSData.size()-1)).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end));
        mMarkerB = mMap.addMarker(markerB);
        mMap.addPolyline((new PolylineOptions()).geodesic(true));
    }

    /**
     * The showTv* setters write strings exactly as formatted by the presenter, with no further
     * formatting here.
     */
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
        tvMaximum.setText(maximum);
    }

    @Override
    public void showTvMinimum(String minimum) {
        tvMinimum.setText(minimum);
    }

    //分享时获取Map的图
    @Override
    public void showImageView() {
        // With no map yet, no snapshot is taken and no share is started, but the hide timer below
        // is still scheduled.
        if(mMap!=null) {
            mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    // A null snapshot leaves the image view untouched; the dialog and the share
                    // still proceed.
                    if (snapshot != null) {
                        ivFragmentMap.setVisibility(View.VISIBLE);
                        ivFragmentMap.setImageBitmap(snapshot);
                    }
                    if (spotsDialog == null) {
                        spotsDialog = new SpotsDialog(getActivity());
                    }
                    spotsDialog.show();
                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread, so the work is posted to the UI thread.
                            // showShare is called through a cast to SportModeActivity, so the
                            // host must be that activity.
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
                    // Gives the dialog two seconds on screen before it is dismissed and the share
                    // sheet is opened.
                    timer.schedule(task, 2000);
                }
            });
        }
        // Scheduled right away, independently of when the snapshot arrives, so the three-second
        // hide counts from this call.
        setImageView();
    }

    /**
     * Hides the snapshot image three seconds after being called; the hiding is posted to the UI
     * thread because TimerTask runs on the timer's own thread.
     */
    private void setImageView(){
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                android.app.Activity activity = getActivity();
                // A detached fragment has no activity, and in that case the hide is simply
                // skipped.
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
        timer.schedule(task, 3000);
    }
}
