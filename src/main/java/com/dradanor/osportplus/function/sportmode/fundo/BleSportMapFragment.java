/*
 * Shows a finished sport session on a Google map together with its summary figures, fed by a
 * SportMapContract presenter. The presenter must be set through setPresenter before the view is
 * created, because onCreateView calls createStart and then adds a map child fragment whose async
 * callback onMapReady calls startSetData. The presenter pushes text through the show methods and
 * the route through showGPSData. showImageView copies a map snapshot into an overlay image, hides
 * it three seconds after the call and, two seconds after the snapshot arrives, dismisses a
 * progress dialog and opens the host activity's share screen. The timer and task fields hold the
 * most recently created pair, which onDestroy cancels.
 */
package com.dradanor.osportplus.function.sportmode.fundo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportMapContract;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BleSportMapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BleSportMapFragment extends Fragment implements OnMapReadyCallback, SportMapContract.View {
    private static final String TAG = "BleSportMapFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    SpotsDialog spotsDialog;
    /**
     * Null until onMapReady; showImageView checks it, but showGPSData uses it directly and so must
     * run only after onMapReady.
     */
    private GoogleMap mMap = null;
    private String mParam1;
    private String mParam2;
    private View sportMapView;
    private TextView tvDiatance;
    private TextView tvDiatanceSuffix;
    private TextView tvTime;
    private TextView tvPace;
    private TextView tvCalorie;
    private TextView tvMaximum;
    private TextView tvMinimum;
    private RelativeLayout mrl_speed;
    private ImageView ivFragmentMap;
    /**
     * Must be set through setPresenter before onCreateView and onResume, which call it without a
     * null check.
     */
    private SportMapContract.Presenter mPersenter;
    /**
     * Hold the most recent timer and task created by showImageView or setImageView; each new pair
     * replaces the last one in these fields.
     */
    private Timer timer;
    private TimerTask task;
    private Marker mMarkerA;
    private Marker mMarkerB;


    public BleSportMapFragment() {
    }

    /**
     * The arguments go into a Bundle so the framework can hand them back when it recreates the
     * fragment.
     */
    public static BleSportMapFragment newInstance(String param1, String param2) {
        BleSportMapFragment fragment = new BleSportMapFragment();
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
        sportMapView = inflater.inflate(R.layout.fragment_sport_map, container, false);
        initView(sportMapView);
        // createStart runs after initView so the presenter's text calls find the views already
        // bound; the map is requested only afterwards.
        mPersenter.createStart();
        setUpMap();
        return sportMapView;
    }

    private void initView(View view) {
        tvDiatance = (TextView) view.findViewById(R.id.tv_sport_map_distance);
        tvDiatanceSuffix = (TextView) view.findViewById(R.id.tv_sport_map_distance_suffix);
        tvTime = (TextView) view.findViewById(R.id.tv_sport_map_time);
        tvPace = (TextView) view.findViewById(R.id.tv_sport_map_pace);
        tvCalorie = (TextView) view.findViewById(R.id.tv_sport_map_calorie);
        tvMaximum = (TextView) view.findViewById(R.id.tv_sport_map_max);
        tvMinimum = (TextView) view.findViewById(R.id.tv_sport_map_min);
        mrl_speed = (RelativeLayout) view.findViewById(R.id.Rl_speed);
        ivFragmentMap = (ImageView) view.findViewById(R.id.iv_fragment_sport_map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are always assigned together, so a non-null timer means the task is set too.
        if (timer != null) {
            timer.cancel();
            task.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPersenter.resumeStart();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        //这行代表取MapFragment对象身上的地图资料。
        mMap = googleMap;
        // Route data is requested only here, once the map object exists.
        mPersenter.startSetData();

    }

    private void setUpMap() {
        SupportMapFragment fragment = SupportMapFragment.newInstance();
        // The map is added through this fragment's child manager inside this layout's container,
        // and reports back asynchronously to onMapReady.
        FragmentUtils.addFragmentToActivity(getChildFragmentManager(), fragment, R.id.fragment_sport_map);
        fragment.getMapAsync(this);//有了这行代码才能去加载map，也就会去回调map准备完毕的回调接口。
    }


    @Override
    public void setPresenter(SportMapContract.Presenter presenter) {
        mPersenter = presenter;
    }

    @Override
    public void showGPSData(final ArrayList<LatLng> triangle) {

        // The camera centers on the first point at zoom 15, so an empty list would make get(0)
        // throw. A single point gets only the camera move, with no line or markers.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(triangle.get(0), 15));
        Log.e(TAG, "showGPSData: triangle = " + triangle.size());
        if (triangle.size() == 1)
            return;

        // The route is drawn as one green polyline of width 8 through all points in list order.
        mMap.addPolyline(new PolylineOptions().addAll(triangle).color(Color.parseColor("#64fb5e"))).setWidth(8);

        // 将起始坐标的标志物放到地图上
        mMarkerA = mMap.addMarker(new MarkerOptions().position(triangle.get(0)).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));

        // 将结束坐标的标志物放到地图上
        mMarkerB = mMap.addMarker(new MarkerOptions().position(triangle.get(triangle.size() - 1)).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));
        mMap.addPolyline(new PolylineOptions().geodesic(true));

    }

    @Override
    public void showTvDiatance(String tvdiatance) {
        tvDiatance.setText(tvdiatance);
    }

    @Override
    public void showTvDiatanceSuffix(String tvdiatanceSuffix) {
        tvDiatanceSuffix.setText(tvdiatanceSuffix);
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

    @Override
    public void showImageView() {

        if (mMap != null) {
            // The snapshot arrives asynchronously; when it is null the overlay is left as it was,
            // but the dialog and the share timer still run.
            mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    if (bitmap != null) {
                        ivFragmentMap.setVisibility(View.VISIBLE);
                        ivFragmentMap.setImageBitmap(bitmap);

                    }

                    // The dialog is created once and reused on later calls.
                    if (spotsDialog == null) {
                        spotsDialog = new SpotsDialog(getActivity());
                    }
                    spotsDialog.show();
                    timer = new Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread; the activity must be a SportModeActivity,
                            // and sharing is posted to the UI thread only while it is attached.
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
                    // Two seconds after the snapshot, the dialog is dismissed and the share screen
                    // opened on the UI thread.
                    timer.schedule(task, 2000);
                }
            });

        }
        // Called right away rather than from the snapshot callback, so the three-second hide timer
        // starts before the snapshot is ready.
        setImageView();
    }

    /**
     * Hides the snapshot overlay three seconds later on the UI thread, skipping the change if the
     * fragment has detached by then.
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
        timer.schedule(task, 3000);

    }

}
