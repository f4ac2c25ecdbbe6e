/*
 * Shows a finished workout on a screen with text fields for the summary and an embedded Google Map
 * for the track. When the view is created, the injected presenter fills the text fields at once
 * through createStart. The map is then added as a child fragment, and once it is ready the
 * presenter loads the track and calls showGPSData. showImageView copies the map into an image view
 * and shows a progress dialog. Two seconds after the copy arrives it dismisses the dialog and asks
 * the hosting SportModeActivity to share, while a separate three-second timer hides the image
 * again.
 */
package com.dradanor.osportplus.function.sportmode.mtk2503;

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
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.function.sportmode.common.SportMapContract;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SportMap2503Fragment extends Fragment implements OnMapReadyCallback, SportMapContract.View{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Set through setPresenter; it must be non-null before onCreateView and onResume, because both
     * call it directly.
     */
    private SportMapContract.Presenter mPersenter;
    private View sportMapView;
    /**
     * Null until onMapReady. showImageView checks for this, but showGPSData does not, so it must
     * only be reached after the map is ready.
     */
    private GoogleMap mMap = null;
    private RelativeLayout Rl_speed;
    private ImageView ivFragmentMap;
    private TextView tvDiatance;
    private TextView tvDiatanceSuffix;
    private TextView tvTime;
    private TextView tvPace;
    private TextView tvCalorie;
    private TextView tvMaximum;
    private TextView tvMinimum;
    /**
     * showImageView and setImageView both use these two fields, and each call replaces them with a
     * new Timer and task.
     */
    private Timer timer;
    private TimerTask task;
    private SpotsDialog spotsDialog;
    /**
     * Replaced each time markers are drawn, so they hold only the most recent start and end
     * markers.
     */
    private Marker mMarkerA;
    private Marker mMarkerB;
    private static final String TAG = "SportMapFragment";

    public SportMap2503Fragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments Bundle so they survive re-creation; onCreate reads
     * them back into mParam1 and mParam2.
     */
    public static SportMap2503Fragment newInstance(String param1, String param2) {
        SportMap2503Fragment fragment = new SportMap2503Fragment();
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
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        sportMapView = inflater.inflate(R.layout.fragment_sport_map, container, false);
        initView(sportMapView);
        // Must come after initView, because the presenter writes to the text views straight away
        // and they would still be null before it.
        mPersenter.createStart();
        setUpMap();

        return sportMapView;
    }

    private void initView(View view) {
        tvDiatance = (TextView)view.findViewById(R.id.tv_sport_map_distance);
        tvDiatanceSuffix = (TextView)view.findViewById(R.id.tv_sport_map_distance_suffix);
        tvTime = (TextView)view.findViewById(R.id.tv_sport_map_time);
        tvPace = (TextView)view.findViewById(R.id.tv_sport_map_pace);
        tvCalorie = (TextView)view.findViewById(R.id.tv_sport_map_calorie);
        tvMaximum = (TextView)view.findViewById(R.id.tv_sport_map_max);
        tvMinimum = (TextView)view.findViewById(R.id.tv_sport_map_min);
        Rl_speed=view.findViewById(R.id.Rl_speed);
        // The speed row starts hidden, and nothing in this class makes it visible again.
        Rl_speed.setVisibility(View.INVISIBLE);
        ivFragmentMap = (ImageView)view.findViewById(R.id.iv_fragment_sport_map);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPersenter.resumeStart();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the presenter is asked for data, because showGPSData draws on
        // mMap.
        mMap = googleMap;
        mPersenter.startSetData();
    }

    private void setUpMap() {


        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();


        // The map is added through this fragment's child manager into the
        // fragment_sport_map container; drawing waits for onMapReady, so mMap stays null until
        // then.
        FragmentUtils.addFragmentToActivity(getChildFragmentManager(), supportMapFragment, R.id.fragment_sport_map);
        supportMapFragment.getMapAsync(this);


    }

    /**
     * Draws a fixed seven-point blue track with default markers at its two ends and centres the
     * camera on the first point at zoom 15. It uses mMap without a null check, so it is only valid
     * after onMapReady.
     */
    private void startSetData() {
        ArrayList<LatLng> points = new ArrayList<LatLng>();

        points.add(new LatLng( 22.552207  , 113.918410));
        points.add(new LatLng(22.552365, 113.918415));
        points.add(new LatLng(22.552447, 113.918372));
        points.add(new LatLng(22.552648, 113.918405));
        points.add(new LatLng(22.552958, 113.918437));
        points.add(new LatLng(22.553352, 113.918445));
        points.add(new LatLng(22.553638, 113.918462));
        // setWidth is applied to the Polyline that addPolyline returns.
        mMap.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE)).setWidth(5);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng( 22.552207  , 113.918410), 15));
        Log.e(TAG, "startSetData: mMap " + mMap);
        mMarkerA  = mMap.addMarker(new MarkerOptions().position(new LatLng( 22.552207  , 113.918410)).draggable(false));
        mMarkerB = mMap.addMarker(new MarkerOptions().position(new LatLng( 22.553638  , 113.918462)).draggable(false));

        mMap.addPolyline(new PolylineOptions()
                .geodesic(true)
        );
    }

    @Override
    public void setPresenter(SportMapContract.Presenter presenter) {
        this.mPersenter = presenter;
    }

    /* Draws the GPS track with start and end markers. */
    @Override
    public void showGPSData(ArrayList<LatLng> points) {

        // The camera centres on the first point at zoom 15, so the list must hold at least one
        // point. The presenter only calls this with a non-empty list.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
        // a single point only centers the camera
        if(points.size()==1){
            return;
        }

        Slog.d("\u5f00\u59cb\u7ed8\u5236 \u8fd0\u52a8\u8f68\u8ff9");
        mMap.addPolyline(new PolylineOptions().addAll(points).color(Color.parseColor("#64fb5e"))).setWidth(8);

        // start marker
        mMarkerA = mMap.addMarker(new MarkerOptions().position(points.get(0)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_start  )));
        Slog.d("\u5f00\u59cb\u7684 \u4f4d\u7f6e\u70b9 "+String.valueOf(points.get(0)));
        // end marker
        mMarkerB = mMap.addMarker(new MarkerOptions().position(points.get(points.size()-1)).draggable(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_end)));
        Slog.d("\u7ed3\u675f\u7684 \u4f4d\u7f6e\u70b9 "+String.valueOf(points.get(points.size()-1)));

        mMap.addPolyline(new PolylineOptions()
                .geodesic(true)
        );
    }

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
        // Without a ready map no snapshot is taken, and only the three-second hide timer below
        // runs.
        if (mMap != null) {
            mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // A null bitmap leaves the image view as it was, but the dialog and the
                    // delayed share still go ahead.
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
                            // Runs on the timer thread two seconds after the snapshot, so the
                            // work is posted to the UI thread; nothing is done once the fragment
                            // is detached.
                            final SportModeActivity activity = (SportModeActivity)getActivity();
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
                    // The share step runs 2000 ms after the snapshot arrives, not after this call.
                    timer.schedule(task, 2000);
                }
            });
        }
        // This runs right after the snapshot is requested, so the hide timer starts first. For
        // example, if the snapshot arrives 0.5 s later, the dialog closes at 2.5 s and the image
        // is hidden at 3 s.
        setImageView();
    }

    private void setImageView() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // View changes must run on the UI thread; nothing is done once the fragment is
                // gone.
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
        // The image is hidden 3000 ms after showImageView was called.
        timer.schedule(task, 3000);
    }
}
