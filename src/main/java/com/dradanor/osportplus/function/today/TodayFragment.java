/*
 * Shows one day's fitness summary: a date header, arc gauges for steps, distance, active time and
 * calories, progress cards for weight, sleep, heart rate, temperature, blood oxygen, blood
 * pressure, HRV and ECG, and a list of that day's workouts. A TodayPresenter is created in
 * onCreateView and is expected to register itself through setPresenter; it then pushes data back
 * through the show* callbacks, which hand each value to a private setPv_* helper that configures
 * one ProMainView. Pull-to-refresh asks the presenter to resync, re-requests Bluetooth and
 * location permissions, and can schedule firmware-update and AGPS prompts. The refresh spinner is
 * closed by a timer, by the "com.dradanor.sport" broadcast or by a FitCloudEvent. Stored device
 * type, UI version, platform code and package name decide which cards are visible.
 */
package com.dradanor.osportplus.function.today;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.dradanor.osportplus.Adapter.TodayAdapter;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.FitCloudEvent;
import com.dradanor.osportplus.bean.ForthwithHREvent;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.bean.TodayData;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureActivity;
import com.dradanor.osportplus.function.bloodoxygen.BloodOxygenActivity;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.function.datadetails.DataDetailsActivity;
import com.dradanor.osportplus.function.ecg.play.EcgPlayActivity;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.function.hrdatadetails.HRDetailsActivity;
import com.dradanor.osportplus.function.hrv.HRVActivity;
import com.dradanor.osportplus.function.sleepdatadetails.SleepDetailsActivity;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.function.syncAgps.SyncAgpsActivity;
import com.dradanor.osportplus.function.temp.TempActivity;
import com.dradanor.osportplus.function.weathersetting.Presenter.WeatherPresenter;
import com.dradanor.osportplus.function.weightDetail.view.WeightDetailsActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.utils.Arith;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.UtilTools;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.MainArc.ArcMainView;
import com.dradanor.osportplus.view.MainArc.ArcView;
import com.dradanor.osportplus.view.ProgressView.ProMainView;
import com.dradanor.osportplus.view.ecg.ProMainEcgView;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.roundcornerprogressbar.RoundCornerProgressBar;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import data.greendao.bean.BleSwim;
import data.greendao.bean.ZHECGOffLineEcg;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayFragment extends Fragment implements TodayContract.View, View.OnClickListener {
    private static final String TAG = "TodayFragment";
    /**
     * Holds only the animator most recently started by animText, so that onDestroyView can cancel
     * it; earlier animators are no longer reachable from here.
     */
    ValueAnimator anim;
    /**
     * Assigned only through setPresenter. onCreateView calls mPresenter.createStart() right after
     * constructing TodayPresenter, so that constructor must call setPresenter or this stays null.
     */
    private TodayContract.Presenter mPresenter;

    //复用控件
    private TextView tvDateToday;
    private TextView tvDateWeek;
    private TextView tvDateDay;
    private TextView tvDateMonth;
    private TextView tvDateYear;
    private ImageView imgDateNext;
    private ImageView imgDatePrevious;
    private ImageView imgDateCalendar;
    private TwinklingRefreshLayout refreshLayout;


    //四个圆弧控件
    private ArcMainView av_step;
    private ArcView av_kcal, av_time, av_dis;
    private ProMainView pv_Weight, pv_Sleep, pv_Hert, pv_Tmep, pv_BO, pv_BP, pv_HRV;
    private View line_temp, line_bo,pv_BP_line, pv_HRV_line, pv_ecg_line;
    private ProMainEcgView pv_ecg;

    private View todayView;
    private MainActivity mainActivity;
    private TodayAdapter todayAdapter;
    private RecyclerView rvToday;
    /**
     * Backing list shared with TodayAdapter. showListViewValue refills it in place rather than
     * replacing it, and MyRecyclerViewItemListener indexes it by adapter position, so its order
     * must match what the adapter shows.
     */
    private List<TodayData> list;
    /**
     * Entries whose todayType is anything other than 1; these become the workout rows of the
     * RecyclerView.
     */
    private List<TodayData> listType_0;
    /**
     * Entries whose todayType is 1; their data and goal arrays drive the step, distance, time,
     * calorie and heart-rate displays instead of list rows.
     */
    private List<TodayData> listType_1;
    private WDBBluetoothManager wdbBluetoothManager;
    private WeatherPresenter mainPresenter;
    // 广播
    private TodayBroadcastReceiver todayBroadcast = null;

    // 使用int数组初始化组件id
    private int[] viewTodayDataItemID = {R.id.view_today_data_steps, R.id.view_today_data_distance,
            R.id.view_today_data_time, R.id.view_today_data_calorie,
            R.id.view_today_data_sleep, R.id.view_today_data_bpm
    };

    // 图片资源
    private int[] drawableTodayDataTypeID = {R.mipmap.today_steps, R.mipmap.today_distance,
            R.mipmap.today_activity_time, R.mipmap.today_calories,
            R.mipmap.today_sleep, R.mipmap.today_heartrate};

    private ArrayList<TextView> tvArrData;
    private ArrayList<TextView> tvArrGoal;
    private ArrayList<RoundCornerProgressBar> pbArrData;
    /**
     * Captured in onCreateView and read later by the settings-dialog button in checkPermission2 to
     * build the package URI.
     */
    private Context context;

    /**
     * 重量单位值，默认：公斤
     */
    private final int WEIGTH_KG = 0;

    /**
     * 重量单位值：磅
     */
    private final int WEIGTH_LB = 1;

    // 日期
    private String currDate;


    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the fragment arguments in onCreate; they stay null when the fragment was built
     * with the plain constructor.
     */
    private String mParam1;
    private String mParam2;
    private AlertDialog dialog;
    /**
     * Last ECG record passed to showECGDate. The HRV and ECG card clicks forward it as an intent
     * extra, so those screens get null until showECGDate has run or on a day with no record.
     */
    private ZHECGOffLineEcg zhecgOffLineEcg = null;
    //避免固件升级弹框展示太频繁
    private long checkLastTime = 0;
    /**
     * 7200 seconds; onRefresh only schedules the update and AGPS prompts when more than this has
     * passed since checkLastTime.
     */
    private long twoHourSec = 2 * 60 * 60;//两个小时
    /**
     * 604800 seconds; the AGPS prompt is shown once at least this long has passed since the stored
     * last AGPS time.
     */
    private long weekDaySec = 60 * 60 * 24 * 7;//7天
    /**
     * Set to true whenever onRefresh closes the spinner itself, either after the 2 second delay or
     * at once for a disconnected type 4 device.
     */
    public boolean ishandSync = false;

    public TodayFragment() {
        // Required empty public constructor
    }

    /**
     * Counts the text up from 0 to num over 300 ms with no repeats, rewriting the TextView on
     * every animation frame. A new call replaces the anim field, so the previous animator can no
     * longer be cancelled from onDestroyView.
     */
    private void animText(final TextView textView, float num) {
        anim = ValueAnimator.ofFloat( 0f, num);
        anim.setDuration(300);
        anim.setRepeatCount(0);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int valC = (int) animation.getAnimatedValue();
                textView.setText(valC+"");
            }
        });
        anim.start();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TodayFragment.
     */
    public static TodayFragment newInstance(String param1, String param2) {
        TodayFragment fragment = new TodayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments Bundle is kept by the fragment manager across re-creation, which is why
        // onCreate reads the parameters back from it instead of relying on fields.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created with the empty constructor, so both
        // parameters stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here, unregistered in onDestroyView. onResume re-registers only when needed,
        // because EventBus throws when the same subscriber is registered twice.
        EventBus.getDefault().register(this);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        todayView = inflater.inflate(R.layout.fragment_today, container, false);
        // The cast requires the host activity to be MainActivity; any other host fails with
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        // Widgets are looked up before the presenter starts, so show* callbacks fired from
        // createStart find non-null views.
        initView(todayView);
        // The new presenter is not stored here; the field is filled only when it calls back
        // setPresenter. A presenter kept from an earlier view is reused.
        if (mPresenter == null) {
            new TodayPresenter(this);
        }
        context = getContext();
        // Runs after initView and after the presenter exists; it is the call that first fills the
        // screen for the current date.
        mPresenter.createStart();
        // 注册广播
        todayBroadcast = new TodayBroadcastReceiver();
        // Both actions go to TodayBroadcastReceiver. It is registered on the activity once per
        // onCreateView and unregistered in onDestroyView, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dradanor.today");
        filter.addAction("com.dradanor.sport");
        getActivity().registerReceiver(todayBroadcast, filter);

        // Singleton lookup kept for the lifetime of the view.
        wdbBluetoothManager = WDBBluetoothManager.getInstance();
        return todayView;
    }

    /**
     * 初始化view
     *
     * @param toodayView
     */
    private void initView(final View toodayView) {
        // The date-header ids come from a separate R class referenced by its full name, so these
        // ids must exist in that resource set and in R.layout.fragment_today.
        tvDateToday = toodayView.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_today);
        tvDateWeek = toodayView.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_week);
        tvDateDay = toodayView.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_day);
        tvDateMonth = toodayView.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_month);
        tvDateYear = toodayView.findViewById(com.thinkrace.oplay_watch.R.id.tv_date_switch_year);
        imgDateNext = toodayView.findViewById(com.thinkrace.oplay_watch.R.id.img_date_next);
        imgDatePrevious = toodayView.findViewById(com.thinkrace.oplay_watch.R.id.img_date_previous);
        imgDateCalendar = toodayView.findViewById(com.thinkrace.oplay_watch.R.id.img_date_calendar);

        av_step = toodayView.findViewById(R.id.av_step);
        av_kcal = toodayView.findViewById(R.id.av_kcal);
        av_time = toodayView.findViewById(R.id.av_time);
        av_dis = toodayView.findViewById(R.id.av_dis);
        pv_Weight = toodayView.findViewById(R.id.pv_Weight);
        pv_Sleep = toodayView.findViewById(R.id.pv_Sleep);
        pv_Hert = toodayView.findViewById(R.id.pv_Hert);
        pv_Tmep = toodayView.findViewById(R.id.pv_Tmep);
        line_temp = toodayView.findViewById(R.id.line_temp);
        line_bo = toodayView.findViewById(R.id.line_bo);
        pv_BO = toodayView.findViewById(R.id.pv_BO);
        pv_BP_line = toodayView.findViewById(R.id.pv_BP_line);
        pv_HRV_line = toodayView.findViewById(R.id.pv_HRV_line);
        pv_ecg_line = toodayView.findViewById(R.id.pv_ecg_line);

        pv_BP = toodayView.findViewById(R.id.pv_BP);
        pv_HRV = toodayView.findViewById(R.id.pv_HRV);
        pv_ecg = toodayView.findViewById(R.id.pv_ecg);
        pv_ecg.setOnClickListener(this);
        pv_BP.setOnClickListener(this);
        pv_HRV.setOnClickListener(this);
        pv_Tmep.setOnClickListener(this);
        pv_BO.setOnClickListener(this);
        // Only device type 6 keeps the blood-pressure, HRV and ECG cards and their separator
        // lines; every other type hides all six views.
        int deviceType = PreferencesHelper.getInstance().getDeviceType();
        //显示不同概要表盘
        if (deviceType != 6) {
            pv_BP.setVisibility(View.GONE);
            pv_BP_line.setVisibility(View.GONE);
            pv_HRV.setVisibility(View.GONE);
            pv_HRV_line.setVisibility(View.GONE);
            pv_ecg.setVisibility(View.GONE);
            pv_ecg_line.setVisibility(View.GONE);
        }
        //显示不同概要表盘
        if (Utils.getApplicationUIVersion() == 1009) {
            pv_ecg.setVisibility(View.GONE);
            pv_BP.setVisibility(View.GONE);
            pv_HRV.setVisibility(View.GONE);
        }
        // The empty branch leaves the active-time gauge visible for UI versions 1000 and 1007 and
        // hides it for every other version. The 1007 check below then hides it too, so in effect
        // it stays visible only for 1000.
        if (Utils.getApplicationUIVersion() == 1000 || Utils.getApplicationUIVersion() == 1007) {

        } else {
            av_time.setVisibility(View.GONE);
        }
        // UI version 1004 drops the sleep card; every other card keeps the visibility set above.
        if (Utils.getApplicationUIVersion() == 1004) {
            pv_Sleep.setVisibility(View.GONE);
        }
        if (Utils.getApplicationUIVersion() == 1007) {
            av_time.setVisibility(View.GONE);//1007去除了时间
        }
        //图标控件，注册点击事件
        imgDateNext.setOnClickListener(this);
        imgDatePrevious.setOnClickListener(this);
        imgDateCalendar.setOnClickListener(this);
        av_step.setOnClickListener(this);
        av_kcal.setOnClickListener(this);
        av_time.setOnClickListener(this);
        av_dis.setOnClickListener(this);
        pv_Weight.setOnClickListener(this);
        pv_Sleep.setOnClickListener(this);
        pv_Hert.setOnClickListener(this);

        // Created empty here; showListViewValue also recreates them if they are null, so either
        // order works.
        listType_0 = new ArrayList<>();
        listType_1 = new ArrayList<>();

        rvToday = (RecyclerView) toodayView.findViewById(R.id.rv_today);
        rvToday.setLayoutManager(new LinearLayoutManager(getActivity()));
        list = new ArrayList<>();
        // The adapter receives the same list instance that showListViewValue later clears and
        // refills.
        todayAdapter = new TodayAdapter(getActivity(), list);
        todayAdapter.addOnItemClickListener(new MyRecyclerViewItemListener());
        rvToday.setAdapter(todayAdapter);

        refreshLayout = (TwinklingRefreshLayout) toodayView.findViewById(R.id.refresh_today);
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        // Themes 0 and 7 get dark header text and theme 1 gets light text; any other theme keeps
        // the header's default color.
        if (OsportApplication.osportTheme == 0) {
            headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text_color));
        } else if (1 == OsportApplication.osportTheme) {
            headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text_color));
        } else if (7 == OsportApplication.osportTheme) {
            headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text_color));
        }
        refreshLayout.setHeaderView(headerView);
        // Pull height limited to 140 and load-more disabled, so only the pull-down refresh gesture
        // is active.
        refreshLayout.setMaxHeadHeight(140);
        refreshLayout.setOverScrollBottomShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshLayoutListener);
        // Puts the layout straight into its refreshing state as soon as the view is built.
        refreshLayout.startRefresh();

                // For device type 8 the temperature card depends on the FitCloud service: it is
                // shown only if a service instance exists and reports temperature support, and a
                // missing instance counts as unsupported.
                if (PreferencesHelper.getInstance().getDeviceType() == 8) {
                    Boolean isSupportTemp = false;
                    if (FitCloudBluetoothService.getInstance() != null) {
                        isSupportTemp = FitCloudBluetoothService.getInstance().isSupportTemp();
                    }
                    if (isSupportTemp) {
                        pv_Tmep.setVisibility(View.VISIBLE);
                    } else {
                        pv_Tmep.setVisibility(View.GONE);
                    }

                }

        Slog.d("当前手表的适配号 " + PreferencesHelper.getInstance().getPlatformCode());
        // The switch below needs a non-null code, since switching on a null String throws
        // NullPointerException.
        String platformCode = PreferencesHelper.getInstance().getPlatformCode();
        // Each listed platform code hides the heart-rate card; any code not listed shows it.
        switch (platformCode) {
            case "2":
            case "4":
            case "5":
            case "41":
            case "51":
            case "52":
            case "411":
            case "412":
            case "413":
            case "254":
            case "896":
            case "979":
            case "1015":
            case "1074":
                pv_Hert.setVisibility(View.GONE);
                break;
            default:
                pv_Hert.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the platform-code switch, so for this one package name the heart-rate card is
        // shown and the BP card hidden whatever was decided above.
        if (UIUtils.getContext().getPackageName().equals("com.tesmed.tesfit")) {
            pv_Hert.setVisibility(View.VISIBLE);
            pv_BP.setVisibility(View.GONE);
        }


    }


    /**
     * Declared as a field so it already exists when initView passes it to setOnRefreshListener;
     * field initializers run when the fragment is constructed, before onCreateView.
     */
    private RefreshListenerAdapter refreshLayoutListener = new RefreshListenerAdapter() {
        @Override
        public void onFinishRefresh() {
            super.onFinishRefresh();
            if (mainActivity != null) {
                mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }

        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            // Asks the presenter to resync first, before the permission check and the prompt
            // scheduling below.
            mPresenter.onPullDownToRefresh();
            Slog.d("输出onRefresh");
            // Re-requests the Bluetooth and location permissions on every pull; the method builds
            // its own permission list.
            checkPermission2(null);
            // For every device type except 4 the spinner is closed after a fixed 2 seconds; for
            // type 4 it is closed at once only when disconnected, otherwise it stays open until a
            // "com.dradanor.sport" broadcast or a FitCloudEvent finishes it.
            if (mPresenter.getDeviceType() != 4) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefreshing();
                        ishandSync = true;
                    }
                }, 2000);
            } else {
                if (!mPresenter.isConnection()) {
                    refreshLayout.finishRefreshing();
                    ishandSync = true;
                }
            }
            // Worked case: if the update dialog was cancelled at time T, a pull at T+1h lands in
            // the else branch and moves checkLastTime to T+1h; a pull at T+3.5h then gives 2.5h,
            // which is more than two hours, and reaches the prompts. Outside the Cancel button,
            // only the else branch changes checkLastTime.
            if (System.currentTimeMillis() / 1000 - checkLastTime > twoHourSec) {
                // Once the firmware is marked as the latest version, both the update prompt and
                // the AGPS prompt are skipped.
                if (PreferencesHelper.getInstance().isLastVersion()) {
                    return;
                }
                    // Both prompts are scheduled only for device type 1 whose KCT connection state
                    // is 3; any other type or state returns here.
                    if (PreferencesHelper.getInstance().getDeviceType() != 1
                            || KCTBluetoothManager.getInstance().getConnectState() != 3) return;

                    // Runs 5 seconds after the pull, one second after the update dialog is
                    // scheduled, so that dialog is raised first.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (PreferencesHelper.getInstance().getAgpslastTime().longValue() == 0) {

                            }
                            try {
                                // Shown when no AGPS time is stored (0) or when at least
                                // weekDaySec has passed. Example: stored 1,000,000 and now
                                // 1,604,800 gives 604,800, equal to weekDaySec, so the dialog is
                                // shown.
                                if ((System.currentTimeMillis() / 1000
                                        - PreferencesHelper.getInstance().getAgpslastTime()) >= weekDaySec || PreferencesHelper.getInstance().getAgpslastTime().longValue() == 0) {
                                    // 一周弹一次提示框
                                    showAgpsDialog();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 5000);

                    // The try only guards posting the runnable; Integer.valueOf runs later inside
                    // run, where the stored platform code has to be a decimal integer.
                    try {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                showUpdateDialog(Integer.valueOf(PreferencesHelper.getInstance().getPlatformCode()));
                            }
                        }, 4000);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Slog.d("升级弹框失败   " + e.toString());
                    }

            } else {
                // Within the two-hour window each pull moves the window start to now, so prompts
                // come back only after two hours pass from the last pull that landed here.
                checkLastTime = System.currentTimeMillis() / 1000;
            }

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resumeStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Tells the presenter the view is no longer visible; no listener or receiver is released
        // here.
        super.onStop();
        mPresenter.viewStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(todayBroadcast);
        EventBus.getDefault().unregister(this);
        if (anim != null)
            anim.cancel();
    }

    @Override
    public void setPresenter(TodayContract.Presenter presenter) {
        // Called by the presenter, including from its constructor in onCreateView; the latest call
        // wins.
        mPresenter = presenter;
    }

    @Override
    public void showTvDateToday(String strData, String data) {
        currDate = data;
        tvDateToday.setText(strData);
    }

    @Override
    public void showTvDateWeek(String strDate) {
        if (UtilTools.isNullOrEmpty(strDate)) {
            tvDateWeek.setVisibility(View.GONE);
        } else {
            tvDateWeek.setVisibility(View.VISIBLE);
            tvDateWeek.setText(strDate);
        }
    }

    @Override
    public void showTvDateDay(String strDate) {
        tvDateDay.setText(strDate);
    }

    @Override
    public void showTvDateMonth(String strDate) {
        tvDateMonth.setText(strDate);
    }

    @Override
    public void showTvDateYear(String strDate) {
        tvDateYear.setText(strDate);
    }

    @Override
    public void showListViewValue(List<TodayData> todayDataList) {
        if (listType_0 != null) {
            listType_0.clear();
        } else {
            listType_0 = new ArrayList<>();
        }
        if (listType_1 != null) {
            listType_1.clear();
        } else {
            listType_1 = new ArrayList<>();
        }
        for (TodayData todayData : todayDataList) {
            if (todayData.getTodayType() == 1) {
                listType_1.add(todayData);
            } else {
                listType_0.add(todayData);
            }
        }

        // The index within goals picks the display: 0 steps, 1 distance, 2 active time, 3
        // calories, 5 heart rate. Indexes 4, 6, 7 and 8 are skipped without error, and anything
        // above 8 is only logged.
        for (TodayData todayData : listType_1) {
            float[] datas = todayData.getData();
            float[] goals = todayData.getGoal();
            for (int i = 0; i < goals.length; i++) {
                switch (i) {
                    case 0://设置步数
                        if (av_step != null)
                            av_step.refresh(goals[i], datas[i]);
                        break;
                    case 1://设置距离
                        if (av_dis != null) {
                            double distance = datas[i];

                            // Every device type except 6 rounds the distance half-up to one
                            // decimal first; for example 2.36 becomes 2.4.
                            if (PreferencesHelper.getInstance().getDeviceType() != 6) {
                                distance = (new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP)).doubleValue();
                            }
                            String distanceUnit = "";
                            if (PreferencesHelper.getInstance().getUnitSystem() == 1) {
                                distanceUnit = UIUtils.getString(R.string.mile_unit);
                            } else {
                                distanceUnit = UIUtils.getString(R.string.distance_unit);
                            }
                            // For the mile unit the value is taken as kilometres and converted,
                            // rounding to tenths: 5.0 km gives 3.106856, times 10 is 31.07,
                            // rounded to 31, so 3.1 miles.
                            if (distanceUnit.equals(UIUtils.getString(R.string.mile_unit))) {
                                distance = (Math.round(distance * 0.6213712 * 10)) / 10.0;
                            }
                            av_dis.refresh(goals[i], (float) distance, distanceUnit);
                        }
                        break;
                    case 2://设置时间
                        if (av_time != null)
                            av_time.refresh(goals[i], datas[i], UIUtils.getString(R.string.time_unit));
                        break;
                    case 3://设置卡路里
                        if (av_kcal != null) {
                            // The value is formatted with the "0.0" pattern and parsed back, which
                            // rounds it to one decimal; if parsing fails, currentDistance stays
                            // 0.0 and the gauge shows zero.
                            String formatDistance = Utils.DecimalAllFormat("0.0", datas[i]);
                            Float currentDistance = 0.0f;
                            try {
                                currentDistance = Float.parseFloat(formatDistance);
                            } catch (Exception e) {
                                Log.d(TAG, "showListViewValue:  转换错误 ！！  " + e.toString());
                            }
                            float goal = goals[i];
                            float current = currentDistance;
                            String units = UIUtils.getString(R.string.calories_unit);
                            // Devices of type 8 always show kcal. Other types in unit system 1
                            // switch to kJ, rounding goal and value to one decimal: 100 kcal gives
                            // 418.6.
                            if (PreferencesHelper.getInstance().getDeviceType() != 8) {
                                if (PreferencesHelper.getInstance().getUnitSystem() == 1) {
                                    units = UIUtils.getString(R.string.calories_unit_kj);
                                    goal = (float) Arith.round(goals[i] * 4.1858518, 1);
                                    current = (float) Arith.round(currentDistance * 4.1858518, 1);
                                }
                            }
                            av_kcal.refresh(goal, current, units);
                        }
                        break;
                    case 4:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    case 5://心率
                        String timeStr = "";
                        // For UI version 1005 the time shown is when the heart-rate value last
                        // changed. Example: stored 72 and new 75 gives the current time and stores
                        // 75; a later call with 75 reuses the stored time.
                        if (Utils.getApplicationUIVersion() == 1005) {
                            //与保存的心率值作对比,若不同则时间更新为现在
                            if (PreferencesHelper.getInstance().getUetHr() != (int) datas[i]) {
                                timeStr = DateTools.getMillon(System.currentTimeMillis());
                                PreferencesHelper.getInstance().setHrTime(DateTools.getMillon(System.currentTimeMillis()));
                                PreferencesHelper.getInstance().setUetHr((int) datas[i]);
                            } else {
                                timeStr = PreferencesHelper.getInstance().getHrTime();
                            }
                        } else {
                                // For other UI versions goals[5] is treated as a count of minutes
                                // and shown as HH:mm: 545 gives hour 9 and minute 5, so "09:05". A
                                // value of 0 shows a single space instead.
                                int hour = (int) goals[i] / 60;
                                String strHour = "";
                                if (hour < 10) {
                                    strHour = "0" + hour;
                                } else {
                                    strHour = hour + "";
                                }
                                int minute = (int) goals[i] % 60;
                                String strMinute = "";
                                if (minute < 10) {
                                    strMinute = "0" + minute;
                                } else {
                                    strMinute = minute + "";
                                }
                                timeStr = (int) goals[i] == 0 ? " " : strHour + ":" + strMinute;
                        }
                        setPv_Hert((int) datas[i], timeStr);
                        break;
                    default:
                        Log.d(TAG, "goal length error " + i);
                }
            }
        }
        // Refilled in place, so the adapter and the click listener keep using the same list
        // instance.
        list.clear();
        list.addAll(listType_0);
        if (list != null && todayAdapter != null) {
            todayAdapter.setNewData(list);
        }
    }

    @Override
    public void showSleepDate(int goalSleep, String lightTimes, String deepTimes, String totalTimes, String awakeTimeStr, List<SleepChart> list) {
        setPv_Sleep(goalSleep, lightTimes, deepTimes, totalTimes, awakeTimeStr, list);
    }

    @Override
    public void showECGDate(int hrBMP, int lastTime, int todayHrv, int todayDBP, int todaySBP, ZHECGOffLineEcg zhecgOffLineEcg) {

        int hour = lastTime / 60;
        String strHour = "";
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = hour + "";
        }
        int minute = lastTime % 60;
        String strMinute = "";
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = minute + "";
        }
        String strTime = lastTime == 0 ? " " : strHour + ":" + strMinute;
        setPv_Hert(hrBMP, strTime);
        // Built as "DBP/SBP"; setPv_BP splits this string back into its two numbers, so the slash
        // format must stay.
        setPv_BP(todayDBP + "/" + todaySBP, strTime);//血压
        setPv_HRV(todayHrv, strTime);
        // Saved before drawing so the HRV and ECG card clicks forward this record.
        this.zhecgOffLineEcg = zhecgOffLineEcg;
        setPv_ECG(strTime, zhecgOffLineEcg);

    }

    @Override
    public void showTempDate(float tempReal, String lastTime) {

        setPv_Temp(tempReal, lastTime);
    }

    @Override
    public void showBODate(int bo, String lastTime) {

        setPv_BO(bo, lastTime);
    }

    private void setPv_ECG(String time, ZHECGOffLineEcg zhecgOffLineEcg) {
        // A null record (a day without an ECG recording) shows an empty chart and no time.
        if (pv_ecg == null) return;
        pv_ecg.setTv_right_title(15, zhecgOffLineEcg == null ? " " : time);
        pv_ecg.setData(zhecgOffLineEcg == null ? null : zhecgOffLineEcg.getEcgDataArr());
    }

    /**
     * 体重
     *
     * @param WeightGoal 目标
     * @param WeightNum  当前值
     * @param height     身高
     * @param weight     单位
     */
    @Override
    public void showWeightDate(float WeightGoal, float WeightNum, float height, String lastdate, String weight) throws ParseException {

        // lastdate must follow "yyyy-MM-dd HH:mm:ss"; otherwise the ParseException propagates to
        // the caller, as the method declares.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(lastdate);

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM.dd HH:mm");
        String dateStr = simpleDateFormat1.format(date);
        //BODY_MMAT = WEIGHT / HEIGHT / HEIGHT
        float BMI = (height / 100) * (height / 100);
        float body_mass = WeightNum / BMI;
        // In unit system 1 the weight is in pounds and is converted to kilograms rounded to one
        // decimal before dividing: 143.3 lb gives 65.0 kg.
        if (PreferencesHelper.getInstance().getUnitSystem() == 1) {//如果是磅
            body_mass = (float) Arith.round(WeightNum / 2.2046226218488, 1) / BMI;
        }

        // BMI bands pick the level: under 18.5 is 25, 18.5 to 24 is 50, 24 to 28 is 75, 28 and
        // over is 100. Example 22.5 gives level 50 and (22.5-18.5)/5.5, about 0.73. Zero height
        // with zero weight gives NaN, which matches no band, so the card is left unchanged.
        if (body_mass < 18.5) {
            setPv_Weight(WeightGoal, WeightNum, 25, (float) (body_mass / 18.5), dateStr, weight);
        } else if (body_mass >= 18.5 && body_mass < 24) {
            setPv_Weight(WeightGoal, WeightNum, 50, (float) ((body_mass - 18.5) / (24.0 - 18.5)), dateStr, weight);
        } else if (body_mass >= 24 && body_mass < 28) {
            setPv_Weight(WeightGoal, WeightNum, 75, (body_mass - 24) / (28 - 24), dateStr, weight);
        } else if (body_mass >= 28) {
            setPv_Weight(WeightGoal, WeightNum, 100, 28 / body_mass, dateStr, weight);
        }

    }


    @Override
    public void showUpdateDialog(final int platformCode) {
        // Only logged; the decision to prompt was already made in onRefresh.
        String islast = PreferencesHelper.getInstance().isLastVersion() ? "true" : "false";
        Slog.d("弹出升级提示弹框  islast  " + islast);
            if (PreferencesHelper.getInstance().getDeviceBattery() < 50) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(UIUtils.getString(R.string.setting_update))
                .setMessage(UIUtils.getString(R.string.firmware_new))
                .setNegativeButton(UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkLastTime = System.currentTimeMillis() / 1000;
                        PreferencesHelper.getInstance().setIsLastVersion(true);
                    }
                })
                .setPositiveButton(UIUtils.getString(R.string.firmware_upgrade), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesHelper.getInstance().setIsLastVersion(true);//点了升级辨别为最新版本 再次同步时不提醒
                        Intent zdyIntent = new Intent(getActivity(), FirmwareUpdateActivity.class);
                        // OTA devices get the stored update-file path; others get the platform
                        // code, which picks the update flow in FirmwareUpdateActivity.
                        if (PreferencesHelper.getInstance().isOplayerOta()) {
                            zdyIntent.putExtra("filePath", PreferencesHelper.getInstance().getDFUFilePath());
                        } else {
                            zdyIntent.putExtra("startCode", platformCode);//启动哪个升级流程
                        }
                        startActivity(zdyIntent);
                    }
                });
        // The dialog is shown from a Handler runnable; a looper is prepared only if the current
        // thread lacks one, and only then does Looper.loop() block this call until that looper quits.
        boolean preparedLooper = Looper.myLooper() == null;
        if (preparedLooper) Looper.prepare();
        AlertDialog dialog = builder.create();
        if (!dialog.isShowing())
            dialog.show();
        if (preparedLooper) Looper.loop();
    }


    /**
     * The AGPS time is stored before the platform code is checked, so an unlisted code also
     * restarts the seven-day wait without any dialog. Only the listed codes show the prompt, and
     * OK opens SyncAgpsActivity.
     */
    public void showAgpsDialog() {
        PreferencesHelper.getInstance().setAgpslastTime(System.currentTimeMillis() / 1000);
        String platformCode = PreferencesHelper.getInstance().getPlatformCode();

        switch (platformCode) {
            case "577":
            case "720":
            case "786":
            case "787":
            case "823":
            case "825":
            case "874":
            case "885":
            case "886":
            case "887":
            case "916":
            case "1028":
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(UIUtils.getString(R.string.settings_agps))
                        .setMessage(UIUtils.getString(R.string.agpsSync_tip))
                        .setNegativeButton(UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton(UIUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 跳转到 AGPS 更新页面
                                startActivity(new Intent(getActivity(), SyncAgpsActivity.class));
                            }
                        });
                boolean preparedLooper = Looper.myLooper() == null;
                if (preparedLooper) Looper.prepare();
                AlertDialog dialog = builder.create();
                if (!dialog.isShowing())
                    dialog.show();
                if (preparedLooper) Looper.loop();
                break;
        }
    }


    @Override
    public void showBPate(int lastBPTime, int todayDBP, int todaySBP) {

        int hour = lastBPTime / 60;
        String strHour = "";
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = hour + "";
        }
        int minute = lastBPTime % 60;
        String strMinute = "";
        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = minute + "";
        }
        String strTime = lastBPTime == 0 ? " " : strHour + ":" + strMinute;
        setPv_BP(todayDBP + "/" + todaySBP, strTime);//血压
    }

    /**
     * 处理各控件的点击事件。
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case com.thinkrace.oplay_watch.R.id.img_date_previous://日期上
                mPresenter.setDatePrevious();
                break;
            case com.thinkrace.oplay_watch.R.id.img_date_next://日期下
                mPresenter.setDateNext();
                break;
            case com.thinkrace.oplay_watch.R.id.img_date_calendar://日历
                startActivityForResult(new Intent(getActivity(), CalendarActivity.class), 1000);
                break;
            case R.id.av_step://跳转到步数详情
                intent = new Intent(getActivity(), DataDetailsActivity.class);
                intent.putExtra("data_type", "steps");
                intent.putExtra("date", mPresenter.getCurrentDate());
                startActivity(intent);
                break;
            case R.id.av_kcal://跳转到卡路里详情
                intent = new Intent(getActivity(), DataDetailsActivity.class);
                intent.putExtra("data_type", "calorie");
                intent.putExtra("date", mPresenter.getCurrentDate());
                startActivity(intent);
                break;
            case R.id.av_dis://跳转到距离详情
                intent = new Intent(getActivity(), DataDetailsActivity.class);
                intent.putExtra("data_type", "distance");
                intent.putExtra("date", mPresenter.getCurrentDate());
                startActivity(intent);
                break;
            case R.id.av_time://跳转到时间详情
                intent = new Intent(getActivity(), DataDetailsActivity.class);
                intent.putExtra("data_type", "time");
                intent.putExtra("date", mPresenter.getCurrentDate());
                startActivity(intent);
                break;
            case R.id.pv_Sleep://跳转到睡觉详情
                intent = new Intent(getActivity(), SleepDetailsActivity.class);
                intent.putExtra("date", mPresenter.getCurrentDate());
                startActivity(intent);
                break;
            case R.id.pv_Hert://心跳
                intent = new Intent(getActivity(), HRDetailsActivity.class);
                intent.putExtra("date", mPresenter.getCurrentDate());
                startActivity(intent);
                break;
            case R.id.pv_Weight://体重
                intent = new Intent(getActivity(), WeightDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.pv_BP://血压
                intent = new Intent(getActivity(), BloodPressureActivity.class);
                startActivity(intent);
                break;
            case R.id.pv_HRV:
                intent = new Intent(getActivity(), HRVActivity.class);
                // Forwards the record kept by showECGDate, which may be null.
                intent.putExtra(BloodPressureActivity.ECG_DATA, zhecgOffLineEcg);
                startActivity(intent);
                break;
            case R.id.pv_ecg:
                intent = new Intent(getActivity(), EcgPlayActivity.class);
                intent.putExtra("ZHECGOffLineEcg", zhecgOffLineEcg);
                startActivity(intent);
                break;
            case R.id.pv_BO:// 血氧
                intent = new Intent(getActivity(), BloodOxygenActivity.class);
                startActivity(intent);
                break;
            case R.id.pv_Tmep:// 体温
                String pkName = UIUtils.getContext().getPackageName();
                int deviceType = PreferencesHelper.getInstance().getDeviceType();
                // For this one package on device type 8 a temperature tap does nothing.
                if (pkName.equals("com.intersales.denversmartlife") && deviceType == 8) return;
                intent = new Intent(getActivity(), TempActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && data != null) {
            Bundle bundle = data.getBundleExtra("calendar_result");
            int year = bundle.getInt("calendar_year");
            int month = bundle.getInt("calendar_month");
            int day = bundle.getInt("calendar_day");
            mPresenter.setDate(year + "-" + month + "-" + day);
        }
    }

    /**
     * On Android 12 (API 31) and above, requests Bluetooth connect and scan plus both location
     * permissions; below that, only location. PermissionX shows its reason dialog, and for
     * permissions denied permanently its settings dialog. The result callback does nothing, so
     * this method never blocks or changes the sync.
     */
    public void checkPermission2(List<String> permissions) {
        List<String> p = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 31) {//Android 12

            p.add("android.permission.BLUETOOTH_CONNECT");

            p.add("android.permission.BLUETOOTH_SCAN");

            p.add("android.permission.ACCESS_COARSE_LOCATION");
            p.add("android.permission.ACCESS_FINE_LOCATION");
        } else {
            p.add("android.permission.ACCESS_COARSE_LOCATION");
            p.add("android.permission.ACCESS_FINE_LOCATION");
        }


        PermissionX.init(this)
                .permissions(p)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        scope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "我已明白");

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                        // 只检查列表中的第一个权限
                        Iterator<String> iterator = p.iterator();
                        if (iterator.hasNext() && deniedList.contains(iterator.next())) {
                                // 调用方法让用户跳转到设置界面
                                String title = UIUtils.getString(R.string.reminder);
                                // The message lists the permission groups as numbered lines: two
                                // on API 31 and above (nearby devices and location), only location
                                // below.
                                String content = Build.VERSION.SDK_INT >= 31 ? (UIUtils.getString(R.string.request_ble_permission_description) + "\n1." + UIUtils.getString(R.string.permission_nearby_devices_title) + "\n2." + UIUtils.getString(R.string.location_permission_title)) : (UIUtils.getString(R.string.request_ble_permission_description) + "\n1." + UIUtils.getString(R.string.location_permission_title));
                                new AlertDialog.Builder(getActivity()).setTitle(title)
                                        .setMessage(content).setNeutralButton(UIUtils.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // setData below replaces the URI given to the
                                                // constructor, so the package from
                                                // Utils.getPackageName is the one the settings
                                                // screen opens.
                                                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                                                Intent intentPermission = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                                                intentPermission.setData(Uri.parse("package:" + Utils.getPackageName(UIUtils.getContext())));
                                                startActivity(intentPermission);
                                            }
                                        }).setNegativeButton(UIUtils.getString(R.string.picture_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).show();
                        }
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {

                    }
                });
    }


    /**
     * Pattern for formatDateTime; SimpleDateFormat is not thread-safe, so this instance should
     * only be used from one thread.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private void setLastUpdateTime() {
        formatDateTime(System.currentTimeMillis());
    }

    /**
     * A time of 0 gives an empty string; any other value is formatted as month-day hour:minute in
     * the default time zone.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }


    /**
     * Configures the card in mode 1 with four bands in one color; level and weightProportion come
     * from the BMI band chosen in showWeightDate.
     */
    private void setPv_Weight(float WeightGoal, float WeightNum, int level, float weightProportion, String lastTime, String unit) {
        if (pv_Weight != null) {
            pv_Weight.setPro_Model(1);
            pv_Weight.setTv_right_title(15, lastTime);
            pv_Weight.setColorArr(new int[]{R.color.colorLblue, R.color.colorLblue, R.color.colorLblue, R.color.colorLblue});
            String[] vArr = new String[]{UIUtils.getString(R.string.str_main_partial), UIUtils.getString(R.string.str_main_standard)
                    , UIUtils.getString(R.string.str_main_standard), UIUtils.getString(R.string.str_main_overweight)};
            pv_Sleep.setTextArr(vArr);
            pv_Weight.setLevel(level, weightProportion);
            String wUnit = unit;
            // With no unit passed in, the label is taken from the weight-unit array at the index
            // of the stored unit system, so that index must exist in the array.
            if (wUnit == null || wUnit.equals("")) {
                int unitSystem = PreferencesHelper.getInstance().getUnitSystem();
                wUnit = UIUtils.getStringArray(R.array.my_weight_unit_arr)[unitSystem];
            }
            pv_Weight.setTv_img_right(20, WeightNum + " " + wUnit);
            pv_Weight.setTv_ll_right(15, UIUtils.getString(R.string.str_main_goal) + " " + WeightGoal + " " + wUnit);
            pv_Weight.refresh();
        }
    }

    /**
     * Mode 2 card. The header is derived from currDate, and the labels are passed in the order
     * deep, light, awake, each with the hour-minute suffix.
     */
    private void setPv_Sleep(int goalSleep, String lightTimes, String deepTimes, String totalTimes, String awakeTimeStr, List<SleepChart> list) {
        if (pv_Sleep != null) {
            pv_Sleep.setPro_Model(2);
            pv_Sleep.setTv_right_title(15, Utils.getSubtractDay(currDate));//当前时间
            String[] colorArr = new String[]{deepTimes + UIUtils.getString(R.string.str_main_hmin), lightTimes + UIUtils.getString(R.string.str_main_hmin),
                        awakeTimeStr + UIUtils.getString(R.string.str_main_hmin)};
            String pkName = UIUtils.getContext().getPackageName();
            // One package name uses a different hour label in the goal text; every other package
            // uses the standard one.
            if (!pkName.equals("com.tesmed.tesfit")) {
                pv_Sleep.setTv_ll_right(15, UIUtils.getString(R.string.str_main_goal) + " " + goalSleep + " " + UIUtils.getString(R.string.str_main_hour));
            } else {
                pv_Sleep.setTv_ll_right(15, UIUtils.getString(R.string.str_main_goal) + " " + goalSleep + " " + UIUtils.getString(R.string.str_H));
            }
            pv_Sleep.setTv_img_right(20, totalTimes + UIUtils.getString(R.string.str_main_hmin));
            pv_Sleep.setSleepList(list, colorArr);
            pv_Sleep.refresh();
        }
    }

    /**
     * 具体数值展示
     *
     * @param hertBpm
     * @param lasTime
     */
    private void setPv_Hert(int hertBpm, String lasTime) {
        if (pv_Hert != null) {
            pv_Hert.setPro_Model(3);
            pv_Hert.setTv_right_title(15, lasTime);
            pv_Hert.setColorArr(new int[]{R.color.colorLgray, R.color.colorBgray, R.color.colorQgreen, R.color.colorLyellow, R.color.colorQblue, R.color.colorBred});
            pv_Hert.setProgress(191, hertBpm);
            pv_Hert.setTv_img_right(20, hertBpm + " " + UIUtils.getString(R.string.str_main_bpm));
            // Example: 120 bpm gives 62.8 percent, so zone 2. At 191 bpm or more the share reaches
            // 100, no branch matches, and the literal "ZONE 0" is shown.
            float rate = ((float) hertBpm / 191f) * 100f;
            String hert_title = "ZONE 0";
            if (rate < 50) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_0);
            } else if (rate >= 50 && rate < 60) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_1);
            } else if (rate >= 60 && rate < 70) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_2);
            } else if (rate >= 70 && rate < 80) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_3);
            } else if (rate >= 80 && rate < 90) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_4);
            } else if (rate >= 90 && rate < 100) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_5);
            }
            pv_Hert.setTv_ll_right(15, hert_title);
            pv_Hert.refresh();
        }
    }

    /**
     * The card and its separator are made visible only for a positive reading; a zero or negative
     * reading leaves them as they were.
     */
    private void setPv_Temp(float tempReal, String lasTime) {
        if (pv_Tmep != null) {
            if (tempReal > 0) {
                pv_Tmep.setVisibility(View.VISIBLE);
                line_temp.setVisibility(View.VISIBLE);
            }
            pv_Tmep.setPro_Model(8);
            pv_Tmep.setTv_right_title(15, lasTime);
            pv_Tmep.setColorArr(new int[]{R.color.colorQblue, R.color.detail_color2, R.color.colorBred});
            // The bar covers 30 tenths above 35.0 °C: 36.5 gives 365 - 350 = 15, halfway. Readings
            // under 35.0 give a negative progress value.
            pv_Tmep.setProgress(30, (int) (tempReal * 10 - 350));
            pv_Tmep.setTv_img_right(20, tempReal + " ℃");
            String hert_title = "ZONE 0";
            // Bands: under 36 zone 0, 36 to 37 zone 1, 37 to 38 zone 2, 38 to 40 zone 3, 40 to 42
            // zone 4; 42 and above keeps the literal "ZONE 0".
            if (tempReal < 36) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_0);
            } else if (tempReal >= 36 && tempReal < 37) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_1);
            } else if (tempReal >= 37 && tempReal < 38) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_2);
            } else if (tempReal >= 38 && tempReal < 40) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_3);
            } else if (tempReal >= 40 && tempReal < 42) {
                hert_title = UIUtils.getString(R.string.str_main_hr_zone_4);
            }
            pv_Tmep.setTv_ll_right(15, hert_title);
            pv_Tmep.refresh();
        }
    }


    /**
     * Shown only for a positive percentage, drawn against a maximum of 100, with the SpO2 title
     * set on every call.
     */
    private void setPv_BO(int bo_progress, String lasTime) {

        if (pv_BO != null) {
            if (bo_progress > 0) {
                pv_BO.setVisibility(View.VISIBLE);
                line_bo.setVisibility(View.VISIBLE);
            }
            pv_BO.setPro_Model(9);
            pv_BO.setColorArr(new int[]{R.color.colorBred, R.color.detail_color1, R.color.detail_color2, R.color.colorBgray});
            pv_BO.setProgress(100, bo_progress);
            pv_BO.setTv_img_right(20, bo_progress + " %");
            pv_BO.setTv_title(15, getString(R.string.str_main_spo2));
            pv_BO.setTv_right_title(15, lasTime);
            pv_BO.refresh();

        }
    }

    /**
     * 具体数值展示
     */
    private void setPv_BP(String BP, String lasTime) {
        Log.d(TAG, "setPv_BP:  bp " + BP + "  lastTime  " + lasTime);
        String bpPartOne = BP;
        String[] arrBp = bpPartOne.split("[/]");
        int partOne = Integer.valueOf(arrBp[0]);
        int partTwo = Integer.valueOf(arrBp[1]);

        if (pv_BP != null) {
            if (partOne > 0 || partTwo > 0) {
                pv_BP.setVisibility(View.VISIBLE);
            }
            pv_BP.setPro_Model(4);
            pv_BP.setTv_right_title(15, lasTime);
            pv_BP.setColorArr(new int[]{R.color.colorLgray, R.color.colorViolet, R.color.colorQblue, R.color.colorQgreen, R.color.colorLyellow, R.color.colorBred});
            // The second part is passed before the first; for "80/120" from the callers that means
            // 120 then 80, against the limits 173 and 270.
            pv_BP.setProgressBP(173, 270, partTwo, partOne);
            pv_BP.setTv_ll_right(15, BP + " " + UIUtils.getString(R.string.str_main_mmhg));
            pv_BP.refresh();
        }
    }

    /**
     * Mode 5 card with three bands, scaled to a maximum of 155; the raw HRV number is shown as the
     * main text.
     */
    private void setPv_HRV(int hrv, String lasTime) {

        if (pv_HRV != null) {
            pv_HRV.setPro_Model(5);
            pv_HRV.setTv_right_title(15, lasTime);
            pv_HRV.setColorArr(new int[]{R.color.colorBred, R.color.colorLyellow, R.color.colorLgreen});
            String[] vArr = new String[]{UIUtils.getString(R.string.general_level), UIUtils.getString(R.string.good_level), UIUtils.getString(R.string.optimal_level)};
            pv_HRV.setTextArr(vArr);

            pv_HRV.setProgress(155, hrv);
            pv_HRV.setTv_img_right(20, String.valueOf(hrv));
            pv_HRV.refresh();

        }
    }

    /**
     * 扫心率数据回调
     *
     * @param forthwithHREvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ForthwithHREvent forthwithHREvent) {//接收同步数据
        setPv_Hert(forthwithHREvent.heartRate, forthwithHREvent.lastTime);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FitCloudEvent forthwithHREvent) {//接收同步数据
        // Registration happens in onCreate, before a view exists, so refreshLayout may still be
        // null when the event arrives.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            Slog.d(" 仿苹果数据请求完成");
        }

    }

    /**
     * Only rows with todayType 0 open SportModeActivity. The bundle carries the device type and
     * the record from the getter for that type. For type 1, a swim record comes first, then the
     * GPS or plain record depending on GPS support. Any other device type does nothing.
     */
    class MyRecyclerViewItemListener extends OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            if (list.get(position).getTodayType() == 0) {
                //跳转到各个运动详情
                Intent intent = new Intent();
                intent.setClass(getActivity(), SportModeActivity.class);
                if (list.get(position).getDeviceType() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 0);
                    bundle.putSerializable("sport", list.get(position).getSport());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (list.get(position).getDeviceType() == 1) {
                    BleSwim bleSwim = list.get(position).getBleSwim();
                    if (bleSwim != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("deviceType", 1);
                        bundle.putBoolean("isSwim", true);
                        bundle.putSerializable("sport", bleSwim);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        if (PreferencesHelper.getInstance().isBleDeviceSupportGPS()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("deviceType", 1);
                            bundle.putSerializable("sport", list.get(position).getBleGPSSport());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("deviceType", 1);
                            bundle.putSerializable("sport", list.get(position).getBleSport());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                } else if (list.get(position).getDeviceType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 2);
                    bundle.putSerializable("sport", list.get(position).getAlphaSport());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (list.get(position).getDeviceType() == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 4);
                    bundle.putSerializable("sport", list.get(position).getWdbSport());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (list.get(position).getDeviceType() == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 5);
                    bundle.putSerializable("sport", list.get(position).getSport2503());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (list.get(position).getDeviceType() == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("deviceType", 8);
                    bundle.putSerializable("sport", list.get(position).getFitCloudSport());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void hideAGPSProgress() {
    }

    @Override
    public void showAGPSProgress(int progress) {
    }

    /**
     * Registered in onCreateView and removed in onDestroyView, so it only runs while mPresenter
     * and refreshLayout are set.
     */
    class TodayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Both actions reload the date's data; only "com.dradanor.sport" also ends the refresh
            // spinner.
            mPresenter.dateUpdate();
            if (intent.getAction().equals("com.dradanor.sport")) {
                refreshLayout.finishRefreshing();
            }

        }
    }


}
