/*
 * Shows the list of recorded sports for the device type saved in preferences, choosing an adapter
 * once in setupRecyclerView. The presenter is created in onCreateView and started there and on
 * each resume. It pushes data back through the show...ListViewValue callbacks, each of which
 * copies the list into the field that its adapter and click listener read. A "com.dradanor.sport"
 * broadcast, registered while the view exists, asks the presenter to reload the current type, and
 * pull-to-refresh asks it to refresh. Tapping a row opens SportModeActivity with the device type
 * and the tapped record.
 */
package com.dradanor.osportplus.function.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.dradanor.osportplus.Adapter.Activity2503Adapter;
import com.dradanor.osportplus.Adapter.ActivityAdapter;
import com.dradanor.osportplus.Adapter.AlphaActivityAdapter;
import com.dradanor.osportplus.Adapter.BLEActivityAdapter;
import com.dradanor.osportplus.Adapter.BLEGPSActivityAdapter;
import com.dradanor.osportplus.Adapter.BLEGPSSwimActivityAdapter;
import com.dradanor.osportplus.Adapter.CrrepaActivityAdapter;
import com.dradanor.osportplus.Adapter.FitCActivityAdapter;
import com.dradanor.osportplus.Adapter.WdbActivityAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BleSportSwimBean;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;

import data.greendao.bean.AlphaSport;
import data.greendao.bean.BleGPSSport;
import data.greendao.bean.BleSport;
import data.greendao.bean.BleSwim;
import data.greendao.bean.CRREPASport;
import data.greendao.bean.FitCloudSport;
import data.greendao.bean.Sport;
import data.greendao.bean.Sport2503;
import data.greendao.bean.WdbSport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ActivityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ActivityFragment extends Fragment implements ActivityContract.View {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "ActivityFragment";

    private String mParam1;
    private String mParam2;
    private View activityView;
    private RecyclerView rvSportMode;
    private ActivityAdapter activityAdapter;
    /**
     * Each list field below holds the copy that the matching click listener indexes by row
     * position. It stays null when its device type is not the one chosen in setupRecyclerView.
     */
    private List<Sport> list;
    private BLEActivityAdapter bleActivityAdapter;
    private BLEGPSActivityAdapter bleGPSActivityAdapter;
    private BLEGPSSwimActivityAdapter blegpsSwimActivityAdapter;
    private List<BleSport> bleList;
    private List<BleGPSSport> bleGPSList;
    private AlphaActivityAdapter alphaActivityAdapter;
    private List<AlphaSport> alphaList;
    private List<WdbSport> wdbList;
    private WdbActivityAdapter wdbActivityAdapter;

    private List<Sport2503> sport2503List;
    private Activity2503Adapter activity2503Adapter;

    private List<BleSportSwimBean> bleSportSwimBeans;

    private FitCActivityAdapter fitCActivityAdapter;
    private List<FitCloudSport> fitCloudSports;

    private CrrepaActivityAdapter crrepaActivityAdapter;
    private List<CRREPASport> CrrepaSports;

    /**
     * Read once from preferences in setupRecyclerView. It selects both the adapter and the
     * presenter call made in ActivityBroadcastReceiver, so a change in preferences takes effect
     * only when the view is recreated.
     */
    private int deviceType;
    /**
     * Re-read on every broadcast for device type 1. At that point it decides whether the GPS
     * adapter or the plain BLE adapter replaces the initial swim adapter.
     */
    private boolean isSupportGPS;

    /**
     * Created in onCreateView and unregistered in onDestroyView. The two calls must stay paired,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private ActivityBroadcastReceiver activityBroadcast = null;

    private TwinklingRefreshLayout refreshLayout;
    private RefreshListenerAdapter refreshLayoutListener = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            // Delegates the actual refresh to the presenter. The list itself changes only when a
            // show...ListViewValue callback runs.
            mPresenter.onPullDownToRefresh();

            setLastUpdateTime();

            // The no-argument Handler binds to the calling thread's Looper, so the check below
            // runs on the UI thread one second later and reads the presenter's state at that
            // moment, not at pull time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For type 4 on a live connection the spinner is left running; the
                    // "com.dradanor.sport" broadcast stops it once data arrives.
                    if (!mPresenter.isConnection() || (mPresenter.getDeviceType() != 4)) {
                        refreshLayout.finishRefreshing();
                    }
                }
            }, 1000);
        }
    };
    /**
     * Uses the default locale and time zone, with month-day and a 24-hour clock, for example
     * "07-14 09:05".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Assigned only through setPresenter; every later call in this class assumes it is non-null.
     */
    private ActivityContract.Presenter mPresenter;
    public ActivityFragment() {
        // Required empty public constructor
    }

    /**
     * Because the values travel in the arguments Bundle, the framework restores them when it
     * recreates the fragment.
     */
    public static ActivityFragment newInstance(String param1, String param2) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments created with the empty constructor have no arguments, so both fields then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // setupRecyclerView must run after inflation, since it looks up the RecyclerView and
        // refresh layout inside activityView.
        activityView = inflater.inflate(R.layout.fragment_activity, container, false);
        setupRecyclerView();

        // The presenter is built only once per fragment instance, so recreating the view reuses
        // the existing one. createStart on the next line relies on mPresenter having been set
        // through setPresenter by this point.
        if (mPresenter == null) {
            new ActivityPresenter(this);
        }
        mPresenter.createStart();

        //注册广播
        activityBroadcast = new ActivityBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradanor.sport");
        // Registered on the host activity, so the receiver keeps firing only while the view
        // exists; onDestroyView removes it.
        getActivity().registerReceiver(activityBroadcast, intentFilter);
        return activityView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one that follows onCreateView, so the
        // presenter is started twice on first display.
        mPresenter.resumeStart();
    }

    private void setupRecyclerView() {
        rvSportMode = activityView.findViewById(R.id.rv_activity_sport);
        rvSportMode.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Device types 0, 1, 2, 4, 5, 7 and 8 each get their own adapter and click listener below.
        // Any other value leaves the RecyclerView without an adapter and every list field null,
        // while the broadcast receiver still calls finishRefreshing.
        deviceType = PreferencesHelper.getInstance().getDeviceType();
        isSupportGPS = PreferencesHelper.getInstance().isBleDeviceSupportGPS();
      /*为  recyclerview 设置 adapter 列表数据 设置 点击事件*/
        if (deviceType == 0) {
          /*实例化 list 集合*/
            list = new ArrayList<>();
          /*实例化 adapter*/
            activityAdapter = new ActivityAdapter(getActivity(), list);
          /*实例化 监听 设置监听*/
            activityAdapter.addOnItemClickListener(new RecyclerViewWatchItemListener());
            rvSportMode.setAdapter(activityAdapter);
        } else if (deviceType == 2) {
            alphaList = new ArrayList<>();
            alphaActivityAdapter = new AlphaActivityAdapter(getActivity(), alphaList);
            alphaActivityAdapter.addOnItemClickListener(new RecyclerViewAlphaItemListener());
            rvSportMode.setAdapter(alphaActivityAdapter);
        } else if (deviceType == 1) {
            // For type 1 the combined swim adapter is installed first. The broadcast receiver may
            // later swap in the GPS or plain BLE adapter, and showBleGPSSwimListViewValue switches
            // back.
            bleSportSwimBeans = new ArrayList<>();
            blegpsSwimActivityAdapter = new BLEGPSSwimActivityAdapter(getActivity(), bleSportSwimBeans);
            blegpsSwimActivityAdapter.addOnItemClickListener(new RecyclerViewBleGPSSwimItemListener());
            rvSportMode.setAdapter(blegpsSwimActivityAdapter);
        } else if (deviceType == 4) {
            wdbList = new ArrayList<>();
            wdbActivityAdapter = new WdbActivityAdapter(getActivity(), wdbList);
            wdbActivityAdapter.addOnItemClickListener(new RecyclerViewWdbItemListener());
            rvSportMode.setAdapter(wdbActivityAdapter);
        } else if (deviceType == 5) {
            sport2503List = new ArrayList<>();
            activity2503Adapter = new Activity2503Adapter(getActivity(), sport2503List);
            activity2503Adapter.addOnItemClickListener(new RecyclerView2503ItemListener());
            rvSportMode.setAdapter(activity2503Adapter);
        } else if (deviceType == 8) {
            fitCloudSports = new ArrayList<>();
            fitCActivityAdapter = new FitCActivityAdapter(getActivity(), fitCloudSports);
            fitCActivityAdapter.addOnItemClickListener(new RecyclerViewFitCItemListener());
            rvSportMode.setAdapter(fitCActivityAdapter);

        } else if (deviceType == 7) {
            CrrepaSports = new ArrayList<>();
            crrepaActivityAdapter = new CrrepaActivityAdapter(getActivity(), CrrepaSports);
            crrepaActivityAdapter.addOnItemClickListener(new RecyclerViewCrrepaItemListener());
            rvSportMode.setAdapter(crrepaActivityAdapter);
        }

        refreshLayout = activityView.findViewById(R.id.refresh_activity_sport);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        // Only themes 0 and 1 set a header text color; any other theme value keeps
        // SinaRefreshView's default.
        if (OsportApplication.osportTheme == 0) {
            headerView.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text_color));
        } else if (1 == OsportApplication.osportTheme) {
            headerView.setTextColor(ContextCompat.getColor(getContext(),R.color.white_text_color));
        }
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setMaxHeadHeight(140);
        refreshLayout.setOverScrollBottomShow(false);
        // Only pull-down refresh is enabled; load-more and bottom overscroll are both turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshLayoutListener);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver that onCreateView registered; see activityBroadcast.
        super.onDestroyView();
        //取消注册广播
        getActivity().unregisterReceiver(activityBroadcast);
    }

    @Override
    public void setPresenter(ActivityContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void sportModeDataUpdata() {
        // Same presenter call the broadcast receiver makes for device type 0.
        mPresenter.setSportMode();
    }

    @Override
    public void showListViewValue(List<Sport> listSport) {
        // Copies the incoming list, so later changes the caller makes to it do not reach the
        // adapter or the click listener. The copy is made even when the adapter is null, which
        // happens whenever deviceType is not 0.
        list = new ArrayList<>();
        list.addAll(listSport);
        if (activityAdapter != null)
            activityAdapter.setNewData(list);
    }

    @Override
    public void showBleListViewValue(List<BleSport> list) {
        bleList = new ArrayList<>();
        bleList.addAll(list);
        // bleActivityAdapter exists only after a broadcast for type 1 without GPS support has
        // created it.
        bleActivityAdapter.setNewData(bleList);
    }

    @Override
    public void showBleSwimListViewValue(List<BleSwim> list) {

    }

    @Override
    public void showBleGPSListViewValue(List<BleGPSSport> list) {
        bleGPSList = new ArrayList<>();
        bleGPSList.addAll(list);
        // bleGPSActivityAdapter exists only after a broadcast for type 1 with GPS support has
        // created it.
        bleGPSActivityAdapter.setNewData(bleGPSList);
    }

    @Override
    public void showBleGPSSwimListViewValue(List<BleSportSwimBean> list) {
        // The adapter and the click listener share this copy, so row positions map directly onto
        // it.
        bleSportSwimBeans = new ArrayList<>();
        bleSportSwimBeans.addAll(list);
        blegpsSwimActivityAdapter.setNewData(bleSportSwimBeans);
        // Re-attaching this adapter replaces any GPS or plain BLE adapter that the broadcast
        // receiver installed, so for type 1 the last display call decides which adapter is
        // visible.
        rvSportMode.setAdapter(blegpsSwimActivityAdapter);
    }

    @Override
    public void showAlphaListViewValue(List<AlphaSport> alphasport) {
        alphaList = new ArrayList<>();
        alphaList.addAll(alphasport);
        alphaActivityAdapter.setNewData(alphaList);
    }

    @Override
    public void showWdbListViewValue(List<WdbSport> list) {
        wdbList = new ArrayList<>();
        wdbList.addAll(list);
        wdbActivityAdapter.setNewData(wdbList);
    }

    @Override
    public void show2503ListViewValue(List<Sport2503> list) {
        // sport2503List is non-null only when setupRecyclerView picked device type 5, so this
        // return also keeps activity2503Adapter from being touched for other types.
        if (sport2503List == null)
            return;
        sport2503List = new ArrayList<>();
        sport2503List.addAll(list);
        // The adapter receives the caller's list while the click listener reads the copy. At the
        // time of the call both hold the same elements in the same order. The same applies to the
        // FitCloud and CRREPA methods below.
        activity2503Adapter.setNewData(list);
    }

    @Override
    public void showFitCListViewValue(List<FitCloudSport> list) {
        fitCloudSports = new ArrayList<>();
        fitCloudSports.addAll(list);
        fitCActivityAdapter.setNewData(list);
    }

    @Override
    public void showCrrepaListViewValue(List<CRREPASport> list) {
        CrrepaSports = new ArrayList<>();
        CrrepaSports.addAll(list);
        crrepaActivityAdapter.setNewData(list);
    }

    /**
     * Reloads the list for the stored device type whenever a "com.dradanor.sport" broadcast
     * arrives, then ends any refresh in progress.
     */
    class ActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch asks the presenter for the data of one device type. The reply comes back
            // through the matching show...ListViewValue callback.
            if (deviceType == 0) {
                mPresenter.setSportMode();
            } else if (deviceType == 2) {
                mPresenter.updataAlphaSport();
            } else if (deviceType == 1) {
                // Reads the flag again here instead of using the value from setupRecyclerView, so
                // a GPS capability saved after the view was built is honoured.
                isSupportGPS = PreferencesHelper.getInstance().isBleDeviceSupportGPS();
                if (isSupportGPS) {
                    // The null check creates the adapter and its list only on the first broadcast,
                    // then swaps it into the RecyclerView. Later broadcasts just reload the data.
                    if (bleGPSList == null) {
                        bleGPSList = new ArrayList<>();
                        bleGPSActivityAdapter = new BLEGPSActivityAdapter(getActivity(), bleGPSList);
                        bleGPSActivityAdapter.addOnItemClickListener(new RecyclerViewBleGPSItemListener());
                        rvSportMode.setAdapter(bleGPSActivityAdapter);
                    }
                    mPresenter.updataBleGPSSport();
                } else {
                    if (bleList == null) {
                        bleList = new ArrayList<>();
                        bleActivityAdapter = new BLEActivityAdapter(getActivity(), bleList);
                        bleActivityAdapter.addOnItemClickListener(new RecyclerViewBleItemListener());
                        rvSportMode.setAdapter(bleActivityAdapter);
                    }
                    mPresenter.updataBleSport();
                }

            } else if (deviceType == 4) {
                mPresenter.updataWdbSport();
            } else if (deviceType == 8) {
                mPresenter.updataFitCloudSport();
            } else if (deviceType == 5) {
                mPresenter.updata2503Sport();
            } else if (deviceType == 7) {
                mPresenter.updataCrrepaSport();
            }
            // Runs for every device type, which also stops the spinner that the refresh listener
            // leaves running for device type 4.
            refreshLayout.finishRefreshing();
        }
    }

    class RecyclerViewCrrepaItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
            // The number matches the deviceType branch that installed this listener;
            // SportModeActivity receives it under the "deviceType" key alongside the record under
            // "sport".
            bundle.putInt("deviceType", 7);
          /*bundle data*/
            bundle.putSerializable("sport", CrrepaSports.get(position));
            intent.putExtras(bundle);
          /*starting跳转*/
            startActivity(intent);
        }
    }

    class RecyclerViewFitCItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
            // The number matches the deviceType branch that installed this listener. The record is
            // taken from the copy that showFitCListViewValue keeps.
            bundle.putInt("deviceType", 8);
          /*bundle data*/
            bundle.putSerializable("sport", fitCloudSports.get(position));
            intent.putExtras(bundle);
          /*starting跳转*/
            startActivity(intent);
        }
    }

    class RecyclerViewBleItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
            // Used by the plain BLE adapter that the broadcast receiver installs for type 1
            // without GPS support.
            bundle.putInt("deviceType", 1);
          /*bundle data*/
            bundle.putSerializable("sport", bleList.get(position));
            intent.putExtras(bundle);
          /*starting跳转*/
            startActivity(intent);
        }
    }
    class RecyclerViewBleGPSSwimItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            // Each row bean may carry any mix of the three record kinds; the checks below pick one
            // of them.
            BleSport bleSport = bleSportSwimBeans.get(position).getBleSport();
            BleGPSSport bleGPSSport = bleSportSwimBeans.get(position).getBleGPSSport();
            BleSwim bleSwim = bleSportSwimBeans.get(position).getBleSwim();
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
          /*bundle data*/
            bundle.putInt("deviceType", 1);
            // The checks run in order and each later match overwrites both keys. For example, a
            // bean with both a GPS record and a swim record sends the swim record with isSwim
            // true. If all three are null, only deviceType is sent.
            if (bleSport!=null){
                bundle.putBoolean("isSwim",false);
                bundle.putSerializable("sport",bleSport);
            }
            if (bleGPSSport!=null){
                bundle.putBoolean("isSwim",false);
                bundle.putSerializable("sport",bleGPSSport);
            }
            if (bleSwim!=null){
                bundle.putBoolean("isSwim",true);
                bundle.putSerializable("sport", bleSwim);
            }
          /*starting跳转*/
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    class RecyclerViewBleGPSItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
            // Used by the GPS adapter that the broadcast receiver installs for type 1 when GPS is
            // supported.
            bundle.putInt("deviceType", 1);
          /*bundle data*/
            bundle.putSerializable("sport", bleGPSList.get(position));
            intent.putExtras(bundle);
          /*starting跳转*/
            startActivity(intent);
        }
    }

    class RecyclerView2503ItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
            // Reads the fragment's copy, which show2503ListViewValue fills in the same order as
            // the list it hands to the adapter.
            bundle.putInt("deviceType", 5);
          /*bundle data*/
            bundle.putSerializable("sport", sport2503List.get(position));
            intent.putExtras(bundle);
          /*starting跳转*/
            startActivity(intent);
        }
    }

    class RecyclerViewWdbItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
            // Type 4 is also the type for which the refresh listener leaves the spinner for the
            // broadcast to stop.
            bundle.putInt("deviceType", 4);
          /*bundle data*/
            bundle.putSerializable("sport", wdbList.get(position));
            intent.putExtras(bundle);
          /*starting跳转*/
            startActivity(intent);
        }
    }

    class RecyclerViewAlphaItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
            // Reads alphaList, which is replaced on every showAlphaListViewValue call before the
            // adapter sees it.
            bundle.putInt("deviceType", 2);
          /*bundle data*/
            bundle.putSerializable("sport", alphaList.get(position));
            intent.putExtras(bundle);
          /*starting跳转*/
            startActivity(intent);
        }
    }

    class RecyclerViewWatchItemListener extends OnItemClickListener {

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
          /*实例化 intent*/
            Intent intent = new Intent();
          /*设置 跳转*/
            intent.setClass(getActivity(), SportModeActivity.class);
          /*实例化 bundle*/
            Bundle bundle = new Bundle();
            // Installed only when deviceType is 0. It indexes list, the same copy that
            // showListViewValue passes to activityAdapter.
            bundle.putInt("deviceType", 0);
          /*bundle data*/
            bundle.putSerializable("sport", list.get(position));
            intent.putExtras(bundle);
          /*starting跳转*/
            startActivity(intent);
        }
    }

    private void setLastUpdateTime() {
        formatDateTime(System.currentTimeMillis());
    }

    private String formatDateTime(long time) {
        // A zero timestamp yields an empty string instead of a formatted date; any other value
        // goes through mDateFormat.
        if (0 == time) {
            return "";
        }

        // For example, a timestamp taken at 9:05 in the morning on the 14th of July formats as
        // "07-14 09:05" in the device's time zone.
        return mDateFormat.format(new Date(time));
    }
}
