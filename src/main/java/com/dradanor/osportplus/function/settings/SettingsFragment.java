/*
 * Builds the watch settings screen. It inflates one layout, sends every row's clicks to a single
 * onClick, and chooses which rows are visible from the stored device type, platform code, UI
 * version and the app's package name. A presenter reached through SettingsContract supplies the
 * device name, battery, connection and last-sync text through the show methods. Every action that
 * talks to the watch first asks deviceIsConnect, which picks the connection check of the SDK
 * serving the current device type, and then calls that SDK's command. Connection changes come back
 * through EventBus events and through delayed refreshes, and both make the presenter re-read the
 * connection state.
 */
package com.dradanor.osportplus.function.settings;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.leprofiles.PxpFmStatusChangeListener;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.wearable.WearableManager;
import com.mtk.app.notification.NotificationAppListActivity;
import com.mtk.bluetoothle.LocalPxpFmpController;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BTStateEvent;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bean.MusicApp;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.about.AboutActivity;
import com.dradanor.osportplus.function.advanced.AdvancedSettingActivity;
import com.dradanor.osportplus.function.antilost.AntiLostActivity;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTools;
import com.dradanor.osportplus.function.clenovo.LenovoActivity;
import com.dradanor.osportplus.function.disconnect.WatchDisconnectActivity;
import com.dradanor.osportplus.function.feedback.FeedbackActivity;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.function.goalset.GoalSetActivity;
import com.dradanor.osportplus.function.googleFit.GoogleFitActivity;
import com.dradanor.osportplus.function.googleFit.GoogleFitHistory;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.function.notifications.BleNotificationsActivity;
import com.dradanor.osportplus.function.skinpeeler.SkinPeelerActivity;
import com.dradanor.osportplus.function.sound.SoundSettingsActivity;
import com.dradanor.osportplus.function.stable.StableActivity;
import com.dradanor.osportplus.function.syncAgps.SyncAgpsActivity;
import com.dradanor.osportplus.function.watchface.DialActivity;
import com.dradanor.osportplus.function.watchface.WatchFaceActivity;
import com.dradanor.osportplus.function.weathersetting.WeatherSelectActivity;
import com.dradanor.osportplus.function.web.WebViewActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.DateTools;
import com.dradanor.osportplus.utils.FBRCUtils;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;
import com.dradanor.osportplus.view.ListViewDialog;
import com.dradanor.osportplus.view.ThemeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the View half of SettingsContract and as the click listener for every row. The
 * presenter is attached through setPresenter and is never assigned anywhere else in this class.
 */
public class SettingsFragment extends Fragment implements SettingsContract.View, View.OnClickListener {
    private static final String TAG = "SettingsFragment";
    private static final String PARAM_TITLE = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Assigned only in setPresenter. Most click paths call getDeviceType on it, so it must be
     * non-null before any row can be tapped.
     */
    private SettingsContract.Presenter mPresenter;
    private View settingsView;
    private LinearLayout rlProfile;
    private LinearLayout rlGoals;
    private LinearLayout rlNotification;
    private LinearLayout rlBleNotification;
    private LinearLayout rlMusic;
    private LinearLayout rlAdvanced;
    private LinearLayout rlFind;
    private LinearLayout rlAntiLost;
    private LinearLayout rlDial;
    private LinearLayout rlSkin;
    private LinearLayout rlSound;
    private LinearLayout rlWeather;
    private LinearLayout rlConnect;
    private LinearLayout rlDFU;
    private LinearLayout rlReset;
    private LinearLayout rlHelp;
    private LinearLayout llfeed;
    private LinearLayout rlAbout;
    private LinearLayout rlGoogleFit;
    private LinearLayout llinstructions;
    private LinearLayout llprivacypolicy;


    /**
     * Mirrors the stored fit-history flag. LocalReceiver sets it back to the stored value whenever
     * a GOOGLE_FIT_HISTORY local broadcast arrives.
     */
    private ToggleButton tbGoogleFitSwith; //google fit

    /**
     * Checked corresponds to stored time format 0 and unchecked to 1, both when seeded in initView
     * and when written by its listener.
     */
    private ToggleButton tbIs12Hour;

    private OnFragmentInteractionListener mListener;
    private ImageView imgElectricity;
    private TextView tvDeviceName;
    private TextView tvConnectionStatus;
    private TextView tvElectricity;
    private TextView tvElectricityPrefix;
    private TextView tvlastSynced;
    private TextView tvConnection;
    private LinearLayout llAddWechat;
    /**
     * Fetched in onCreateView after initView. It sends the type-4 find and reset commands.
     */
    private WDBBluetoothManager wdbBluetoothManager;
    /**
     * Assigned in onCreateView only after initView has run. Code that runs inside initView
     * therefore reads PreferencesHelper.getInstance() directly instead of this field.
     */
    private PreferencesHelper preferencesHelper = null;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments Bundle rather than into fields, because the framework
        // restores arguments when it re-creates the fragment through the empty constructor.
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(PARAM_TITLE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered only in onDestroy. BTStateEvent posts therefore reach
        // onEventMainThread for the whole fragment life, even while no view exists, and the null
        // check there covers the time before a presenter is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        settingsView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Runs before the presenter starts, so every view field the show methods write to is
        // already looked up when createStart runs.
        initView(settingsView);
        if (mPresenter == null) {
            // The new presenter is not stored here, yet mPresenter is used on the next line. The
            // constructor therefore has to hand itself back through setPresenter. It is created
            // once per fragment instance, and later onCreateView calls reuse it.
            new SettingsPresenter(this);
        }
        mPresenter.createStart();
        // Set only after initView, which is why the listeners created in initView do not read this
        // field.
        preferencesHelper = PreferencesHelper.getInstance();
        wdbBluetoothManager = WDBBluetoothManager.getInstance();
        return settingsView;
    }

    private void initView(View view) {
        rlProfile = (LinearLayout) view.findViewById(R.id.ll_settings_profile);
        rlGoals = (LinearLayout) view.findViewById(R.id.ll_settings_goals);
        rlNotification = (LinearLayout) view.findViewById(R.id.ll_settings_notifications);
        rlBleNotification = (LinearLayout) view.findViewById(R.id.ll_settings_ble_notifications);
        rlFind = (LinearLayout) view.findViewById(R.id.ll_settings_findme);
        rlMusic = (LinearLayout) view.findViewById(R.id.ll_settings_music);
        rlAntiLost = (LinearLayout) view.findViewById(R.id.ll_settings_anti_lost);
        rlAdvanced = (LinearLayout) view.findViewById(R.id.ll_settings_advanced);
        rlSound = (LinearLayout) view.findViewById(R.id.ll_setting_sound);
        rlWeather = (LinearLayout) view.findViewById(R.id.ll_setting_weather);
        rlDial = (LinearLayout) view.findViewById(R.id.ll_setting_dial);
        rlSkin = (LinearLayout) view.findViewById(R.id.ll_setting_skin);
        rlConnect = (LinearLayout) view.findViewById(R.id.ll_settings_connect);
        rlDFU = (LinearLayout) view.findViewById(R.id.ll_settings_dfu);
        rlReset = (LinearLayout) view.findViewById(R.id.ll_settings_reset);
        rlHelp = (LinearLayout) view.findViewById(R.id.ll_settings_help);
        llfeed = (LinearLayout) view.findViewById(R.id.ll_settings_feedback);
        rlAbout = (LinearLayout) view.findViewById(R.id.ll_settings_about);
        rlGoogleFit = view.findViewById(R.id.ll_settings_google_fit);
        llSyncAgps = view.findViewById(R.id.ll_setting_agps);
        rlIs12Hour = view.findViewById(R.id.ll_settings_is12hour);
        llStable = view.findViewById(R.id.ll_settings_stable);
        llprivacypolicy = view.findViewById(R.id.ll_settings_lidl_Privacypolicy);
        llinstructions = view.findViewById(R.id.ll_settings_lidl_instructions);
        llCamera = (LinearLayout) view.findViewById(R.id.ll_settings_camera);
        llprivacypolicy.setOnClickListener(this);
        llinstructions.setOnClickListener(this);


        imgElectricity = (ImageView) view.findViewById(R.id.img_settings_electricity);
        tvDeviceName = (TextView) view.findViewById(R.id.tv_settings_device_name);
        tvConnectionStatus = (TextView) view.findViewById(R.id.tv_settings_connection_status);
        tvElectricity = (TextView) view.findViewById(R.id.tv_settings_electricity);
        tvElectricityPrefix = (TextView) view.findViewById(R.id.tv_settings_electricity_prefix);
        tvlastSynced = (TextView) view.findViewById(R.id.tv_settings_last_synced);
        tvConnection = (TextView) view.findViewById(R.id.tv_settings_connection);
        tv_profile = (ThemeTextView) view.findViewById(R.id.tv_profile);
        llAddWechat = (LinearLayout) view.findViewById(R.id.ll_lenovo_wechat);
        tv_about = (ThemeTextView) view.findViewById(R.id.tv_about);
        tbGoogleFitSwith = (ToggleButton) view.findViewById(R.id.tb_fragment_settings_google_fit);
        // Both toggles are seeded from the stored preferences before their listeners are attached
        // further down. These initial setChecked calls therefore trigger no preference writes or
        // device commands.
        tbGoogleFitSwith.setChecked(PreferencesHelper.getInstance().isGoogleFitIsOpen());
        tbIs12Hour = (ToggleButton) view.findViewById(R.id.tb_fragment_settings_is12hour);
        tbIs12Hour.setChecked(PreferencesHelper.getInstance().getTimeFormat() == 0);
        rlProfile.setOnClickListener(this);
        rlGoals.setOnClickListener(this);
        rlNotification.setOnClickListener(this);
        rlBleNotification.setOnClickListener(this);
        rlFind.setOnClickListener(this);
        rlMusic.setOnClickListener(this);
        rlAntiLost.setOnClickListener(this);
        rlAdvanced.setOnClickListener(this);
        rlSound.setOnClickListener(this);
        rlWeather.setOnClickListener(this);
        rlDial.setOnClickListener(this);
        rlSkin.setOnClickListener(this);
        rlConnect.setOnClickListener(this);
        rlReset.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        llfeed.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlDFU.setOnClickListener(this);
        llCamera.setOnClickListener(this);
        llStable.setOnClickListener(this);
        llSyncAgps.setOnClickListener(this);


        // The camera row is made visible only for device types 1 and 7. Platform code 937 below
        // hides it again, and UI version 1007 in updateItem shows it.
        if (PreferencesHelper.getInstance().getDeviceType() == 1 || PreferencesHelper.getInstance().getDeviceType() == 7) {
            llCamera.setVisibility(View.VISIBLE);
        }
        // A-GPS sync is only offered on the listed platforms
        String platformCode = PreferencesHelper.getInstance().getPlatformCode();
        // getPlatformCode must return non-null, because a switch on a null String throws
        // NullPointerException. For example, "916" shows the A-GPS row and an unlisted code such
        // as "100" hides it.
        switch (platformCode){
            case "916": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "886":{
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "825": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "1028": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "823": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "787":{
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "786": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "720": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "577": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            // The only case that changes the camera row. It overrides the type-based visibility
            // set just above and leaves the A-GPS row at its layout visibility.
            case "937": {
                llCamera.setVisibility(View.GONE);
                break;
            }
            case "874": {
                llSyncAgps.setVisibility(View.VISIBLE);

                break;
            }
            case "885": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            case "887": {
                llSyncAgps.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                llSyncAgps.setVisibility(View.GONE);
                break;
            }
        }
        // The 12/24-hour row is shown only for UI versions 1003 and 1011. Otherwise it keeps its
        // layout visibility.
        if (PreferencesHelper.getInstance().getApplicationUiVersion() == 1003 || PreferencesHelper.getInstance().getApplicationUiVersion() == 1011) {
            rlIs12Hour.setVisibility(View.VISIBLE);
        }
        // Turning the switch on stores true at once only when GoogleFitHistory reports
        // permissions. Otherwise it broadcasts GOOGLE_FIT_HISTORY and opens GoogleFitActivity.
        // LocalReceiver then sets the switch back to the stored flag. If that flag is still false,
        // the setChecked(false) re-enters this listener, which writes false. Turning the switch
        // off always stores false.
        tbGoogleFitSwith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){

                    if (GoogleFitHistory.getInstance().hasPermissions(getActivity())){
                        PreferencesHelper.getInstance().setGoogleFitIsOpen(true);
                    }else {
                        // Sent before the activity starts. LocalBroadcastManager delivers it
                        // through the main looper, so the resync in LocalReceiver happens after
                        // this listener returns.
                        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(new Intent("GOOGLE_FIT_HISTORY"));
                        Intent intent = new Intent(getActivity(),GoogleFitActivity.class);
                        startActivity(intent);
                    }
                }else {
                    PreferencesHelper.getInstance().setGoogleFitIsOpen(false);
                }

            }
        });

        // Acts only while deviceIsConnect is true. Otherwise a toast is shown, the stored format
        // stays unchanged and the switch keeps its new position until the view is rebuilt. Device
        // type 1 receives the choice through BLEBluetoothService.sendTime, and every other
        // connected type through FitCloudBluetoothService.setIs12Hour.
        tbIs12Hour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (deviceIsConnect()){
                    // Example: isChecked true gives !true, which is false, so 0 is stored.
                    // isChecked false stores 1, which matches the seeding rule getTimeFormat() ==
                    // 0 above.
                    PreferencesHelper.getInstance().setTimeFormat(!isChecked ? 1 : 0);

                    if (PreferencesHelper.getInstance().getDeviceType() == 1 ){
                        BLEBluetoothService.getInstance().sendTime(isChecked);
                    }else {
                        FitCloudBluetoothService.getInstance().setIs12Hour(isChecked);
                    }

                    Slog.d("设置小时制 b "+isChecked);
                }else {
                    Toast.makeText(getActivity(),R.string.no_connect,Toast.LENGTH_SHORT).show();
                }
            }
        });

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // initView runs on every onCreateView. Without this unregister, each rebuilt view would
        // leave one more registered receiver, and every one of them would resync the same current
        // toggle.
        if (localBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(localBroadcastReceiver);
        }
        localBroadcastReceiver = new LocalReceiver();
        // Registered on every onCreateView. The previous receiver is unregistered first, and the
        // newest one is unregistered in onDestroy.
        mLocalBroadcastManager.registerReceiver(localBroadcastReceiver,new IntentFilter("GOOGLE_FIT_HISTORY"));
    }

    private LocalReceiver localBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * As an inner class it reads the fragment's current tbGoogleFitSwith field, so it always
     * updates the toggle of the newest view. It ignores intents with an empty action and any
     * action other than GOOGLE_FIT_HISTORY.
     */
    private class LocalReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction())){
                if ("GOOGLE_FIT_HISTORY".equals(intent.getAction())){

                    tbGoogleFitSwith.setChecked(PreferencesHelper.getInstance().isGoogleFitIsOpen());
                }
            }
        }
    }

    /**
     * Looked up in initView. rlIs12Hour, llSyncAgps and llCamera get their visibility there, while
     * llStable only gets a click listener.
     */
    private LinearLayout rlIs12Hour,llSyncAgps,llStable,llCamera;

    /**
     * Shows or hides setting items by UI version and by app package.
     */
    private void updateItem() {
        // Runs on every onResume, so a changed support flag or stored setting shows up after
        // returning from another screen. Each UI-version branch first calls hideItem and then
        // re-shows its own rows, so the result does not depend on earlier calls. A version that
        // matches no branch keeps the current visibility. The package switch at the end runs last
        // and overrides the branch.
        showGoogleFitItem();
        // Rows that hideItem does not touch, such as profile, goals, connect, skin and camera,
        // keep their visibility through every branch here.
        if (Utils.getApplicationUIVersion() == 1002 || Utils.getApplicationUIVersion() == 1001) {
            hideItem();
            rlNotification.setVisibility(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            rlMusic.setVisibility(View.VISIBLE);
            rlDial.setVisibility(View.VISIBLE);
            if (Utils.getApplicationUIVersion() == 1001) {
                hideElectricityView(View.VISIBLE);
            }
            // Set gone after being set visible above, so the dial row ends hidden for both 1001
            // and 1002. Only 1001 also shows the battery views.
            rlDial.setVisibility(View.GONE);

        } else if (Utils.getApplicationUIVersion() == 1003) {
            hideItem();
            rlAdvanced.setVisibility(View.VISIBLE);
            hideElectricityView(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            rlBleNotification.setVisibility(View.VISIBLE);
            rlDFU.setVisibility(View.VISIBLE);
            rlReset.setVisibility(View.VISIBLE);

        } else if (Utils.getApplicationUIVersion() == 1000) {
            hideItem();
            hideElectricityView(View.VISIBLE);
            rlNotification.setVisibility(View.VISIBLE);
            rlDial.setVisibility(View.VISIBLE);
            rlWeather.setVisibility(View.VISIBLE);
            rlSound.setVisibility(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            rlMusic.setVisibility(View.VISIBLE);
            rlReset.setVisibility(View.VISIBLE);

        } else if (Utils.getApplicationUIVersion() == 1007) {
            hideItem();
            hideElectricityView(View.VISIBLE);
            rlNotification.setVisibility(View.VISIBLE);
            rlWeather.setVisibility(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            // The only branch that turns the camera row on. It overrides the device-type and
            // platform-code decisions made in initView.
            llCamera.setVisibility(View.VISIBLE);
            rlDial.setVisibility(View.GONE);
        } else if (Utils.getApplicationUIVersion() == 1004) {
            hideItem();
            rlAdvanced.setVisibility(View.VISIBLE);
            hideElectricityView(View.VISIBLE);
            rlBleNotification.setVisibility(View.VISIBLE);

        } else if (Utils.getApplicationUIVersion() == 1005) {
            hideItem();
            rlBleNotification.setVisibility(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            rlReset.setVisibility(View.VISIBLE);
            rlAdvanced.setVisibility(View.VISIBLE);
            hideElectricityView(View.VISIBLE);
        }else if (Utils.getApplicationUIVersion() == 1006) {
            hideItem();
            rlBleNotification.setVisibility(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            rlReset.setVisibility(View.VISIBLE);
            rlAdvanced.setVisibility(View.VISIBLE);
            hideElectricityView(View.VISIBLE);

        } else if (Utils.getApplicationUIVersion() == 1008 || Utils.getApplicationUIVersion() == 1009) {
            hideItem();
            rlAdvanced.setVisibility(View.VISIBLE);
            hideElectricityView(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            rlBleNotification.setVisibility(View.VISIBLE);
            rlDFU.setVisibility(View.GONE);
            rlReset.setVisibility(View.VISIBLE);

        }else if (Utils.getApplicationUIVersion() == 1010) {
            hideItem();
            rlAdvanced.setVisibility(View.VISIBLE);
            hideElectricityView(View.VISIBLE);
            rlBleNotification.setVisibility(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            rlDFU.setVisibility(View.VISIBLE);
        }else if (Utils.getApplicationUIVersion() == 1011) {
            hideItem();
            rlAdvanced.setVisibility(View.VISIBLE);
            hideElectricityView(View.VISIBLE);
            rlBleNotification.setVisibility(View.VISIBLE);
            rlFind.setVisibility(View.VISIBLE);
            rlDFU.setVisibility(View.VISIBLE);
            rlDial.setVisibility(View.VISIBLE);
            rlReset.setVisibility(View.VISIBLE);
        }
        // getActivity is non-null here because updateItem runs only from onResume, while the
        // fragment is attached. A package name that matches no case leaves the branch result as it
        // is.
        String packageName = getActivity().getPackageName();
        switch (packageName) {
            case "com.dradanor.lenovo":
                rlAdvanced.setVisibility(View.VISIBLE);
                llAddWechat.setVisibility(View.VISIBLE);
                // This row gets its click listener only in this case. In every other package it
                // has none and stays at its layout visibility.
                llAddWechat.setOnClickListener(this);
                llfeed.setVisibility(View.GONE);

                break;
            case "com.noblex.noblexsw":
                rlReset.setVisibility(View.GONE);
                llfeed.setVisibility(View.GONE);
                break;
            case "com.sncoia.qilive.watch2":
                llfeed.setVisibility(View.GONE);
                rlMusic.setVisibility(View.GONE);
                break;
            case "com.dradanor.xwatch4":
                llfeed.setVisibility(View.GONE);
                break;
            case "com.dradanor.silvercrest":
                // The privacy-policy and instructions rows are shown only for this package,
                // although their click listeners are set for every package in initView.
                llprivacypolicy.setVisibility(View.VISIBLE);
                llinstructions.setVisibility(View.VISIBLE);
                llfeed.setVisibility(View.GONE);
                rlSkin.setVisibility(View.GONE);
                break;
            case "com.dradanor.osport":
                llfeed.setVisibility(View.GONE);
                break;
            case "com.seculus.smart":
                // Changes only the about-row label, with no visibility change.
                tv_about.setText(UIUtils.getString(R.string.about_ss));
                break;
            case "com.pactinfo.weeplug":
                llfeed.setVisibility(View.GONE);
                break;
            case "com.dasq.tigersmartapp":
                rlWeather.setVisibility(View.GONE);
                rlMusic.setVisibility(View.GONE);
                break;
            case "com.abyxfit.abyxfitrun":
                llSyncAgps.setVisibility(View.GONE);
                break;
            case "com.dradanor.gojiactive":
                llfeed.setVisibility(View.GONE);
                rlDFU.setVisibility(View.GONE);
                break;
            case "com.dradanor.everisapp":
                rlDFU.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Hides the rows that differ between UI versions, plus the battery views. Profile, goals,
     * connect, skin, camera, help, feedback, about, A-GPS and the 12-hour row are left as they
     * were.
     */
    private void hideItem() {
        rlBleNotification.setVisibility(View.GONE);
        rlFind.setVisibility(View.GONE);
        rlMusic.setVisibility(View.GONE);
        rlAdvanced.setVisibility(View.GONE);
        rlSound.setVisibility(View.GONE);
        rlNotification.setVisibility(View.GONE);
        rlAntiLost.setVisibility(View.GONE);
        rlWeather.setVisibility(View.GONE);
        rlDial.setVisibility(View.GONE);
        rlReset.setVisibility(View.GONE);
        rlDFU.setVisibility(View.GONE);
        hideElectricityView(View.GONE);
    }

    private void showGoogleFitItem(){
        // Evaluated on every resume, so the fit row follows FBRCUtils.getGoogleFitSupportStatus
        // without rebuilding the view.
        if (FBRCUtils.getGoogleFitSupportStatus()){
            rlGoogleFit.setVisibility(View.VISIBLE);
        }else {
            rlGoogleFit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateItem runs before resumeStart. Any battery visibility the presenter sets through
        // hideElectricityView or showElectricityState during resume therefore comes after the
        // per-version defaults and wins.
        updateItem();
        mPresenter.resumeStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with resumeStart, so the presenter is told about every pause that follows a
        // resume.
        mPresenter.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        // The only assignment of mPresenter. onCreateView depends on it happening while the
        // presenter is being constructed.
        mPresenter = presenter;
    }

    public void onBackCall(Uri uri) {
        // Forwards only while a listener is set. onDetach clears it, so nothing is forwarded after
        // detaching.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void showDeviceName(String deviceName) {
        tvDeviceName.setText(deviceName);
    }

    @Override
    public void showConnectionStatus(String status) {
        tvConnectionStatus.setText(status);
    }

    @Override
    public void showElectricity(Bitmap bitmapElectricity, String strElectricity) {
        imgElectricity.setImageBitmap(bitmapElectricity);
        tvElectricity.setText(strElectricity);
    }


    @Override
    public void showLastSynved(String str) {
        // The str argument is shown as given only when the stored last-synced value cannot be
        // parsed with the pattern yyyy-MM-dd HH:mm. Otherwise the stored value is reformatted as a
        // time of day, and the argument is replaced.
        Date date = DateTools.strToDate(PreferencesHelper.getInstance().getDeviceLastSynved(),"yyyy-MM-dd HH:mm");
        // The default is the 12-hour pattern. hh:mm carries no AM/PM marker, so a stored 14:05
        // shows as 02:05, and as 14:05 when DateTools.is24Hour is true.
        String format = "hh:mm";
        if (DateTools.is24Hour()){
            format = "HH:mm";
        }
        // Built without a locale argument, so it uses the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Slog.d("转换时间  str "+str);
        if (date != null){
            str = simpleDateFormat.format(date);
        }
        Slog.d("转换时间后  str "+str);

        tvlastSynced.setText(str);
    }

    @Override
    public void showTvConnectionItem(String str) {
        tvConnection.setText(str);
    }

    @Override
    public void hideElectricityView(int visibility) {
        imgElectricity.setVisibility(visibility);
        tvElectricity.setVisibility(visibility);
        tvElectricityPrefix.setVisibility(visibility);
    }

    @Override
    public void showElectricityState(boolean connectState) {
        // When connected, all three battery views are shown except under UI version 1002, where
        // they stay hidden. When disconnected, they are always hidden.
        if (connectState) {
            if (PreferencesHelper.getInstance().getApplicationUiVersion() == 1002) {
                tvElectricity.setVisibility(View.GONE);
                tvElectricityPrefix.setVisibility(View.GONE);
                imgElectricity.setVisibility(View.GONE);
            } else {
                tvElectricity.setVisibility(View.VISIBLE);
                tvElectricityPrefix.setVisibility(View.VISIBLE);
                imgElectricity.setVisibility(View.VISIBLE);
            }
        } else {
            tvElectricity.setVisibility(View.GONE);
            tvElectricityPrefix.setVisibility(View.GONE);
            imgElectricity.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideOnDisConnection() {

    }

    @Override
    public void showLowElectricityDialog() {
        // 3600 * 1000L is one hour in milliseconds, and the L keeps the product in long. Example:
        // if the dialog was last shown 30 minutes ago, the difference of 1,800,000 is below
        // 3,600,000, so nothing is shown. After 61 minutes it shows again.
        if (System.currentTimeMillis() - PreferencesHelper.getInstance().getLowEleTime() > 3600 * 1000L) {
            AlertDialog.Builder peopleEqualBuilder = new AlertDialog.Builder(getActivity());
            peopleEqualBuilder.setTitle(R.string.setting_notifications);
            peopleEqualBuilder.setMessage(R.string.low_power_tip);
            peopleEqualBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                }
            });
            AlertDialog mPeopleEqualDialog = peopleEqualBuilder.create();
            mPeopleEqualDialog.show();
            // Saved only when the dialog is actually shown, so the hour counts from the last
            // display, not from the last low-battery report.
            PreferencesHelper.getInstance().setLowEleTime(System.currentTimeMillis());
        }
    }

    private final int MESSAGE_UPDATE = 0;
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE:
                    break;
            }
            return false;
        }
    });

    private PxpFmStatusChangeListener mStatusListener = new PxpFmStatusChangeListener() {

        @Override
        public void onStatusChange() {
            // Dropping any pending update before posting keeps at most one MESSAGE_UPDATE queued,
            // however often this fires.
            handler.removeMessages(MESSAGE_UPDATE);
            handler.obtainMessage(MESSAGE_UPDATE).sendToTarget();
        }
    };
    private ThemeTextView tv_profile;
    private ThemeTextView tv_about;

    @Override
    public void onClick(View view) {
        Intent intent;
        // Rows that command the watch check a connection first and show R.string.no_connect
        // otherwise. Rows that open phone-side screens start their activity directly.
        switch (view.getId()) {
            case R.id.ll_setting_weather:
                Intent intentW = new Intent(getActivity(), WeatherSelectActivity.class);
                startActivity(intentW);

                break;
            case R.id.ll_settings_profile:
                Intent intentHead = new Intent(getActivity(), MyProfileActivity.class);
                startActivity(intentHead);
                break;
            case R.id.ll_settings_goals:
                Intent intentGoal = new Intent(getActivity(), GoalSetActivity.class);
                startActivity(intentGoal);
                break;
            case R.id.ll_settings_notifications:
                Intent intentApp = new Intent(getActivity(), NotificationAppListActivity.class);
                startActivity(intentApp);
                break;
            case R.id.ll_settings_ble_notifications:
                Intent intentNoti = new Intent(getActivity(), BleNotificationsActivity.class);
                startActivity(intentNoti);
                break;
            case R.id.ll_settings_findme:
                // Find-me is sent only while the SDK of the current type reports a connection. See
                // deviceIsConnect.
                if (deviceIsConnect()) {
                    findDevice();
                } else {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_setting_skin:
                Intent intentSkin = new Intent(getActivity(), SkinPeelerActivity.class);
                startActivity(intentSkin);
                break;
            case R.id.ll_settings_connect:
                // The same row starts either pairing or a disconnect, depending on binding and
                // connection state. See deviceConnectClassify.
                deviceConnectClassify();
                break;
            case R.id.ll_settings_anti_lost:
                Intent intentLost = new Intent(getActivity(), AntiLostActivity.class);
                startActivity(intentLost);
                break;
            case R.id.ll_settings_advanced:
                if (deviceIsConnect()) {
                    Intent intentAdvanced = new Intent(getActivity(), AdvancedSettingActivity.class);
                    startActivity(intentAdvanced);
                } else {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_settings_reset:
                // deviceReset asks for confirmation only when connected, and shows a toast
                // otherwise.
                deviceReset();
                break;
            case R.id.ll_settings_about:
                Intent intentAbout = new Intent(getActivity(), AboutActivity.class);
                startActivity(intentAbout);

                break;
            case R.id.ll_settings_help:
                intent = new Intent(getActivity(), WebViewActivity.class);
                // The FAQ address is chosen per language by Utils and passed to WebViewActivity
                // under Constants.Intent_URI.
                intent.putExtra(Constants.Intent_URI, Utils.getFaqByLanguage());
                startActivity(intent);
                break;
            case R.id.ll_settings_feedback:
                Intent intentFeedback = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.ll_settings_dfu:
                // Types 6, 8 and 7 check their own service's BLE flag. Type 1 needs KCT connect
                // state 3 and returns early otherwise. Any other type does nothing, not even a
                // toast. Each path that passes opens FirmwareUpdateActivity with IsUnfinished set
                // to false.
                if (mPresenter.getDeviceType() == 6) {
                    if (!ZHECGBluetoothService.getInstance().getBleConnectState()) {
                        Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intentOTA2 = new Intent(getActivity(), FirmwareUpdateActivity.class);
                        intentOTA2.putExtra("IsUnfinished", false);
                        startActivity(intentOTA2);
                    }
                } else if (mPresenter.getDeviceType() == 8) {
                    if (!FitCloudBluetoothService.getInstance().getBleConnectState()) {
                        Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intentOTA2 = new Intent(getActivity(), FirmwareUpdateActivity.class);
                        intentOTA2.putExtra("IsUnfinished", false);
                        startActivity(intentOTA2);
                    }
                } else if (mPresenter.getDeviceType() == 1 || mPresenter.getDeviceType() == 1) {
                    if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                        Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intentOTA2 = new Intent(getActivity(), FirmwareUpdateActivity.class);
                    intentOTA2.putExtra("IsUnfinished", false);
                    startActivity(intentOTA2);
                } else if (mPresenter.getDeviceType() == 7) {
                    if (!CRREPABluetoothService.getInstance().getBleConnectState()) {
                        Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intentOTA2 = new Intent(getActivity(), FirmwareUpdateActivity.class);
                        intentOTA2.putExtra("IsUnfinished", false);
                        startActivity(intentOTA2);
                    }
                }
                break;
            case R.id.ll_setting_dial:
                if (!deviceIsConnect()) {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                } else {
                    // Connected types 1 and 8 get DialActivity, and every other connected type
                    // gets WatchFaceActivity.
                    if (mPresenter.getDeviceType() == 1 || mPresenter.getDeviceType() == 8) {
                        Intent intentDial = new Intent(getActivity(), DialActivity.class);
                        startActivity(intentDial);
                    } else {
                        Intent intentDial = new Intent(getActivity(), WatchFaceActivity.class);
                        startActivity(intentDial);
                    }
                }
                break;
            case R.id.ll_setting_sound:
                Intent intentSound = new Intent(getActivity(), SoundSettingsActivity.class);
                startActivity(intentSound);
                break;
            case R.id.ll_settings_music:
                // When the remote device version is below 320, tapping the music row does nothing
                // and shows no message.
                if (WearableManager.getInstance().getRemoteDeviceVersion() >= 320) {
                    musicControl();
                }
                break;
            case R.id.ll_settings_camera:
                if (deviceIsConnect()) {
                    // Both flags are written only when a device is connected, just before the
                    // camera opens. The device-require flag is cleared only for bracelet types
                    // "20" and "21".
                    PreferencesHelper.getInstance().setPhoneRequireExit(true);
                    if (preferencesHelper.getBraceletType().equals("20") || preferencesHelper.getBraceletType().equals("21")) {
                        preferencesHelper.setIsDeviceRequire(false);
                    }
                    Intent intentCamera = new Intent(getActivity(), CameraActivity.class);
                    startActivity(intentCamera);
                } else {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_lenovo_wechat:
                // Checks KCTBluetoothManager state 3 directly, whatever the stored device type,
                // instead of calling deviceIsConnect. The return leaves onClick before the break.
                if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                    Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentLenovo = new Intent(getActivity(), LenovoActivity.class);
                startActivity(intentLenovo);
                break;
            case R.id.ll_settings_stable:
                Intent intent1 = new Intent(getActivity(), StableActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_settings_lidl_Privacypolicy:
                intent = new Intent(getActivity(), WebViewActivity.class);
                // Same WebViewActivity route as help, but with a fixed address from Constants
                // instead of a per-language one.
                intent.putExtra(Constants.Intent_URI, Constants.PrivacyPolicy);
                startActivity(intent);
                break;
            case R.id.ll_settings_lidl_instructions:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(Constants.Intent_URI, Constants.LIDL_INSTRUCTIONS);
                startActivity(intent);
                break;
            case R.id.ll_setting_agps:
                    // Like the extra row above, A-GPS sync is gated on KCT state 3 alone,
                    // regardless of the device type.
                    if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                        Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intentSyncAGPS = new Intent(getActivity(), SyncAgpsActivity.class);
                    startActivity(intentSyncAGPS);
                break;
        }
    }

    // Connection check depends on the SDK that serves the current device type
    private boolean deviceIsConnect() {
        // Mapping used here: 1 needs KCT state 3, 2 needs Alpha state 2, 3 needs the UET bind
        // state, 4 needs WDB state 2, 0 and 5 need WearableManager.isAvailable, and 6, 7 and 8 use
        // their service's BLE flag.
        if (mPresenter.getDeviceType() == 1) {
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                return true;
            }
        } else if (mPresenter.getDeviceType() == 3) {
            if (UETBleService.getInstance().getBindState()) {
                return true;
            }
        } else if (mPresenter.getDeviceType() == 4) {
            if (WDBBluetoothManager.getInstance().getConnectState() == 2) {
                return true;
            }
        } else if (mPresenter.getDeviceType() == 2) {
            if (AlphaBleService.getInstance().getConnectState() == 2) {
                return true;
            }
        } else if (mPresenter.getDeviceType() == 0) {
            if (WearableManager.getInstance().isAvailable()) {
                return true;
            }
        } else if (mPresenter.getDeviceType() == 5) {
            if (WearableManager.getInstance().isAvailable()) {
                return true;
            }
        } else if (mPresenter.getDeviceType() == 6) {
            return ZHECGBluetoothService.getInstance().getBleConnectState();

        } else if (mPresenter.getDeviceType() == 7) {
            return CRREPABluetoothService.getInstance().getBleConnectState();

        } else if (mPresenter.getDeviceType() == 8) {
            return FitCloudBluetoothService.getInstance().getBleConnectState();

        }
        // Reached when the check of types 0 to 5 fails, or for any other type value. Every gated
        // action then shows no_connect.
        return false;
    }

    private void deviceReset() {
        // The restart dialog is built only when connected, so its button handler can assume a
        // device was reachable when the user tapped.
        if (deviceIsConnect()) {
            showRestartPrompt();
        } else {
            Toast.makeText(getActivity(), R.string.no_connect, Toast.LENGTH_SHORT).show();
        }
    }

    private void findDevice() {
        // For types 0 and 5 the argument depends on the find-me status from PxpFmStatusRegister:
        // status 2 sends 0, and any other status sends 2.
        if (mPresenter.getDeviceType() == 0 || mPresenter.getDeviceType() == 5) {
            int new_alert = PxpFmStatusRegister.getInstance().getFindMeStatus();
            if (new_alert == 2) {
                LocalPxpFmpController.findTargetDevice(0);
            } else {
                LocalPxpFmpController.findTargetDevice(2);
            }
            handler.removeMessages(MESSAGE_UPDATE);
            handler.obtainMessage(MESSAGE_UPDATE).sendToTarget();
        } else if (mPresenter.getDeviceType() == 1) {
            // Type 1 packs a find command with BLEBluetoothManager and queues it on
            // BLEBluetoothService as a BluetoothOperation.
            byte[] send = BLEBluetoothManager.BLE_COMMAND_a2d_findDevice_pack();
            BluetoothOperation operation = new BluetoothOperation(send);
            BLEBluetoothService.getInstance().bluetoothOperation(operation);
        } else if (mPresenter.getDeviceType() == 3) {
            UETBleService.getInstance().sendCmd2DeviceLookup();
        } else if (mPresenter.getDeviceType() == 4) {
            wdbBluetoothManager.COMMAND_a2d_findDevice_pack(true);
        } else if (mPresenter.getDeviceType() == 6) {
            ZHECGBluetoothService.getInstance().findDevice();
        } else if (mPresenter.getDeviceType() == 7) {
            CRREPABluetoothService.getInstance().findDevice();
        } else if (mPresenter.getDeviceType() == 8) {
            FitCloudBluetoothService.getInstance().findWristband();
        }
        // Shown for every type, including types with no branch above, such as type 2, for which
        // nothing is sent.
        Toast.makeText(getActivity(), UIUtils.getString(R.string.settings_find_me), Toast.LENGTH_LONG).show();
    }

    private void deviceConnectClassify() {
        // With Bluetooth off, neither pairing nor disconnect starts, and no preference is changed.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Toast.makeText(getActivity(), R.string.pls_switch_bt_on, Toast.LENGTH_SHORT).show();
            return;
        }

        // Checked before any SDK is asked. A bound but disconnected device of any type leads to
        // the unbind prompt, and the type branches below are skipped.
        boolean bindingSuccess = preferencesHelper.isBindingSuccess();
        // Bound but not connected: offer to unbind first
        if (!preferencesHelper.isConnect() && bindingSuccess) {
            showUnbindPrompt();
            return;
        }
        // Type 0 opens pairing when WearableManager is not available. Otherwise the else-if is
        // always true, because isAvailable already returned true, and WatchDisconnectActivity
        // opens for request code 1, which onActivityResult handles.
        if (mPresenter.getDeviceType() == 0) {
            if (!WearableManager.getInstance().isAvailable()) {
                // DeviceTools.isORunning chooses SelectSeriesActivity, and otherwise
                // CustomizedDeviceActivity. Every not-connected branch below makes the same
                // choice.
                if (DeviceTools.isORunning()) {
                    Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                    startActivity(intent1);
                }
            } else if (WearableManager.getInstance().isConnecting() ||
                    WearableManager.getInstance().isAvailable() ||
                    WearableManager.getInstance().getConnectState() == 2) {
                Intent intent1 = new Intent(getActivity(), WatchDisconnectActivity.class);
                startActivityForResult(intent1, 1);
            }
        } else if (mPresenter.getDeviceType() == 5) {
            if (!WearableManager.getInstance().isAvailable()) {
                // Type 5 records a manual disconnect before pairing and also before the disconnect
                // prompt below.
                preferencesHelper.setHandDisconnect(true);
                if (DeviceTools.isORunning()) {
                    Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                    startActivity(intent1);
                }
            } else if (WearableManager.getInstance().isConnecting() ||
                    WearableManager.getInstance().isAvailable() ||
                    WearableManager.getInstance().getConnectState() == 2) {
                preferencesHelper.setHandDisconnect(true);
                showDisconnectPrompt();
            }
        } else {
            if (mPresenter.getDeviceType() == 1) {

                // Only type 1 also clears the binding flag and the stored address before pairing,
                // so no earlier device stays recorded.
                if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                    PreferencesHelper.getInstance().setHandDisconnect(true);
                    PreferencesHelper.getInstance().setBindingSuccess(false);
                    PreferencesHelper.getInstance().setDeviceAddress("");
                    if (DeviceTools.isORunning()) {
                        Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                        startActivity(intent1);
                    }

                } else {
                    showDisconnectPrompt();
                }
            } else if (mPresenter.getDeviceType() == 2) {
                if (AlphaBleService.getInstance().getConnectState() != 2) {
                    if (DeviceTools.isORunning()) {
                        Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showDisconnectPrompt();
                }
            } else if (mPresenter.getDeviceType() == 3) {
                // Here type 3 counts as connected when its connect state is 1, while
                // deviceIsConnect uses the UET bind state for the same type.
                if (UETBleService.getInstance().getConnectState() != 1) {
                    if (DeviceTools.isORunning()) {
                        Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showDisconnectPrompt();
                }
            } else if (mPresenter.getDeviceType() == 4) {
                if (WDBBluetoothManager.getInstance().getConnectState() != 2) {
                    if (DeviceTools.isORunning()) {
                        Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showDisconnectPrompt();
                }
            } else if (mPresenter.getDeviceType() == 6) {
                if (!ZHECGBluetoothService.getInstance().getBleConnectState()) {
                    if (DeviceTools.isORunning()) {
                        Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showDisconnectPrompt();
                }
            } else if (mPresenter.getDeviceType() == 7) {
                if (!CRREPABluetoothService.getInstance().getBleConnectState()) {
                    if (DeviceTools.isORunning()) {
                        Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showDisconnectPrompt();
                }
            }
           else if (mPresenter.getDeviceType() == 8) {
                if (!FitCloudBluetoothService.getInstance().getBleConnectState()) {
                    if (DeviceTools.isORunning()) {
                        Intent intent1 = new Intent(getActivity(), SelectSeriesActivity.class);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(getActivity(), CustomizedDeviceActivity.class);
                        startActivity(intent1);
                    }
                } else {
                    showDisconnectPrompt();
                }
            }
        }
    }

    private void showUnbindPrompt() {
        // Confirming forgets the bound device by clearing the binding flag, address and name. Only
        // type 1 also gets a KCT disconnect. Touching outside is disabled, so only the two buttons
        // close the dialog.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.device_unbind_title);
        builder.setMessage(R.string.device_unbind_message);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferencesHelper.setBindingSuccess(false);
                preferencesHelper.setDeviceAddress("");
                preferencesHelper.setDeviceName("");

                if (mPresenter.getDeviceType() == 1) {
                    KCTBluetoothManager.getInstance().disConnect_a2d();

                }

                // new Handler() binds to the calling thread's looper, here the main thread
                // handling the click. The refresh runs 500 ms later, after the cleared preferences
                // are saved.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPresenter != null){
                            mPresenter.refreshConnectionState();
                        }
                    }
                }, 500);
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showDisconnectPrompt() {
        // Used for every connected type except type 0, which opens WatchDisconnectActivity
        // directly instead.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.disconnect_dialog_title);
        builder.setMessage(R.string.disconnect_dialog_message);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs for every type before the type-specific disconnect. The weather sync time
                // is also reset below, so both are requested again after the next connection.
                PreferencesHelper.getInstance().setFirmRequestTime(0L);
                if (mPresenter.getDeviceType() == 8) {
                    FitCloudBluetoothService.getInstance().disBleConnect();
                    // Type 8 also clears the stored DFU state.
                    PreferencesHelper.getInstance().setDFUState(false);

                } else if (mPresenter.getDeviceType() == 7) {
                    CRREPABluetoothService.getInstance().disBleConnect();

                } else if (mPresenter.getDeviceType() == 6) {
                    ZHECGBluetoothService.getInstance().disBleConnect();

                } else if (mPresenter.getDeviceType() == 1) {
                    BLEBluetoothService.getInstance().btHandDisconnect();
                } else if (mPresenter.getDeviceType() == 2) {
                    AlphaBleService.getInstance().btDisconnect();
                } else if (mPresenter.getDeviceType() == 3) {
                    UETBleService.getInstance().btHandDisconnect();
                } else if (mPresenter.getDeviceType() == 4) {
                    WDBBluetoothManager.getInstance().disconnectDevice();
                } else if (mPresenter.getDeviceType() == 5) {
                    // Type 5 calls the KCT disconnect and clears the MTK address and version.
                    // Then, only if WearableManager is connecting, available or in state 2, it
                    // disconnects when available and opens WatchDisconnectActivity for request
                    // code 1.
                    KCTBluetoothManager.getInstance().disConnect_a2d();
                    preferencesHelper.setHandDisconnect(true);
                    preferencesHelper.setDeviceAddressMTK("");
                    preferencesHelper.setDeviceVersionMTK(0.0f);
                    if (WearableManager.getInstance().isConnecting() ||
                            WearableManager.getInstance().isAvailable() ||
                            WearableManager.getInstance().getConnectState() == 2) {
                        if (WearableManager.getInstance().isAvailable()) {
                            WearableManager.getInstance().disconnect();
                        }
                        Intent intent1 = new Intent(getActivity(), WatchDisconnectActivity.class);
                        startActivityForResult(intent1, 1);
                    }
                }
                // Runs for every type, including types that match no branch above.
                preferencesHelper.setWeatherSyncTime(0L);

                Handler handler = new Handler();
                // Same delayed presenter refresh as in showUnbindPrompt, with a 1000 ms delay
                // instead of 500.
                handler.postDelayed(() -> {
                    if (mPresenter != null) {
                        mPresenter.refreshConnectionState();
                    }
                }, 1000);
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showRestartPrompt() {
        // Confirming sends the reset command of the current type. Types 5 and 7 have empty
        // branches and type 2 has none, so for those types confirming only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.disconnect_dialog_title1);
        builder.setMessage(R.string.disconnect_dialog_message1);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPresenter.getDeviceType() == 0) {
                    Intent intent1 = new Intent();
                    intent1.setAction("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
                    // The fixed command string is converted to bytes in the platform default
                    // charset and sent as EXTRA_DATA on a global broadcast with that action.
                    // getActivity must still be non-null when the button is pressed.
                    intent1.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 8 SET,17,1".getBytes());
                    getActivity().sendBroadcast(intent1);
                } else if (mPresenter.getDeviceType() == 5) {

                } else if (mPresenter.getDeviceType() == 3) {
                    UETBleService.getInstance().sendCmd2DeviceReset();
                } else if (mPresenter.getDeviceType() == 1) {
                    // Type 1 sets the send-reminder flag before issuing the reset command.
                    PreferencesHelper.getInstance().setIsSendRemin(true);
                    BLEBluetoothService.getInstance().sendCommandReset();
                } else if (mPresenter.getDeviceType() == 4) {
                    wdbBluetoothManager.COMMAND_a2d_reset_pack();
                } else if (mPresenter.getDeviceType() == 6) {
                    ZHECGBluetoothService.getInstance().restoreFactory();
                } else if (mPresenter.getDeviceType() == 7) {
                } else if (mPresenter.getDeviceType() == 8) {
                    FitCloudBluetoothService.getInstance().resetWristband();

                }
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void musicControl() {
        // Lists every broadcast receiver that resolves ACTION_MEDIA_BUTTON, using the flag value
        // passed to queryBroadcastReceivers. Each ResolveInfo becomes one entry, so a package with
        // several matching receivers appears several times. An empty result shows an empty dialog.
        ArrayList<MusicApp> mList = new ArrayList<>();
        PackageManager packageManager = getActivity().getPackageManager();
        Intent mediaButtomIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(mediaButtomIntent,
                96);
        for (int rr = 0; rr < queryBroadcastReceivers.size(); rr++) {
            ResolveInfo resolveInfo = queryBroadcastReceivers.get(rr);
            String packageName = resolveInfo.activityInfo.packageName;
            // The label comes from the owning application's info, not from the receiver itself.
            String lable = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString();
            MusicApp app = new MusicApp(packageName, lable);
            mList.add(app);
        }
        ListViewDialog listViewDialog = new ListViewDialog(getActivity(), mList);
        listViewDialog.show();
        // The listener is attached after show. Picking an entry passes its package name to
        // RemoteMusicController, which is built with the context from UIUtils.
        listViewDialog.setOnItemClickListener(new ListViewDialog.OnItemClickListenerInterface() {
            @Override
            public void onItemClick(MusicApp item) {
                RemoteMusicController.getInstance(UIUtils.getContext()).setMusicApp(item.getAppPackageName());

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. Result code 0 equals Activity.RESULT_CANCELED, so device
        // info is reloaded only when a started activity finishes cancelled but still returns data.
        if (resultCode == 0 && data != null) {
            mPresenter.setDeviceInfo();
        }
    }

    public interface OnFragmentInteractionListener {
        /**
         * The host implements this. onBackCall forwards through it while the fragment is attached.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread. Any Bluetooth state event posted
     * while this fragment is registered triggers a presenter refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BTStateEvent btEvent) {
        Slog.d("onEventMainThread: 蓝牙状态更新  \n" + btEvent.toString());
        if (mPresenter != null) {
            mPresenter.refreshConnectionState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onCreate and the receiver registered by the
        // last initView. mLocalBroadcastManager is null only when no view was ever created, which
        // the check covers.
        EventBus.getDefault().unregister(this);
        if (mLocalBroadcastManager != null){
            mLocalBroadcastManager.unregisterReceiver(localBroadcastReceiver);
        }
    }
}
