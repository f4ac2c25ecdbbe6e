/*
 * Shows the advanced settings menu for a connected wearable and sends the user to the right
 * sub-screen for each row tapped. On each resume, the visible rows are rebuilt from the app's UI
 * version number and, for that version's branch, the stored platform code or device capabilities.
 * Most rows open a time-setting screen chosen by UI version, passing an integer setting type under
 * one shared intent extra key. The photograph row first sends a camera-mode command to the device,
 * chosen by the stored device type. The heart-rate toggle sends a monitor command and saves its
 * state only under one UI version.
 */
package com.dradanor.osportplus.function.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.gesture.GestureActivity;
import com.dradanor.osportplus.function.remindsetting.RemindModeActivity;
import com.dradanor.osportplus.function.timeset.AlphaTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.TimeSettingActivity;
import com.dradanor.osportplus.function.timeset.UETTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.WDBTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.ZhTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.crrepa.CRREPATimeSettingActivity;
import com.dradanor.osportplus.function.timeset.fitcloud.FitCTimeSettingActivity;
import com.dradanor.osportplus.function.weathersetting.WeatherSelectActivity;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

import data.greendao.bean.BleTemp;
import data.greendao.dao.BleTempDao;

import java.util.List;

/**
 * 高级设置中心
 */
public class AdvancedSettingActivity extends BaseActivity implements AdvancedContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key for the setting type, built as the shared package prefix plus ".timeset";
     * every time-setting screen started from here must read the type back under this same key.
     */
    public static final String EXTRA_TIME_TYPE = Constants.PACKAGE_NAME + ".timeset";

    /**
     * Setting-type codes 0 to 7 written into the intent by startTimeSettingActivity; the receiving
     * screens decide what each code shows, so changing a value here changes which screen mode
     * opens.
     */
    public static final int TIME_TYPE_SENDENTARY = 0;
    public static final int TIME_TYPE_HEAR = 1;
    public static final int TIME_TYPE_DRINK = 2;
    public static final int TIME_TYPE_DISTURB = 3;
    public static final int TIME_TYPE_MEDCINE = 4;
    public static final int TIME_TYPE_METTING = 5;
    public static final int TIME_TYPE_TEMP = 6;
    public static final int TIME_TYPE_GESTURE = 7;

    /**
     * 时间设置的类型：测量，勿扰,久坐，喝水
     */
    private int timeSetType = TIME_TYPE_SENDENTARY;

    private LinearLayout llRemind;
    private LinearLayout llWeather;
    private LinearLayout llPreset;
    private LinearLayout llSedentary;
    private LinearLayout llHR;
    private LinearLayout llHealthy;
    private LinearLayout llAlphaHR;
    private LinearLayout llDrink;
    private LinearLayout llDisturb;
    private LinearLayout llActivate;
    private LinearLayout llWearing;
    private ToggleButton tbHRSwitch;
    private LinearLayout llPhotograph;
    private LinearLayout llMedcine;
    private LinearLayout llMeeting;
    private LinearLayout llTemp;
    private TextView tvTitleName;
    /**
     * Filled only through setPresenter; onCreate does not keep the AdvancedPresenter it builds.
     */
    private AdvancedContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initToolbar and initView, because both look up views in
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);
        // The new presenter is not stored here; the presenter field is set only if setPresenter is
        // called with it.
        new AdvancedPresenter(this);
        initToolbar();
        initView();
    }

    @Override
    public void initView() {
        // Looks up every row once; updateItem and onClick use these fields, so initView must
        // finish before onResume first runs.
        llRemind = findViewById(R.id.ll_advanced_remind);
        llWeather = findViewById(R.id.ll_advanced_weather);
        llPreset = findViewById(R.id.ll_advanced_preset);
        llSedentary = findViewById(R.id.ll_advanced_sedentary);
        llHR = findViewById(R.id.ll_advanced_heart);
        llHealthy = findViewById(R.id.ll_advanced_health);
        llAlphaHR = findViewById(R.id.ll_advanced_heart_alpha);
        llDrink = findViewById(R.id.ll_advanced_drink);
        llDisturb = findViewById(R.id.ll_advanced_disturb);
        llActivate = findViewById(R.id.ll_advanced_activate);
        llWearing = findViewById(R.id.ll_advanced_wearing);
        tbHRSwitch = findViewById(R.id.tb_advanced_heart_switch);
        /**
         * 读取保存状态,更新界面
         */
        tbHRSwitch.setChecked(PreferencesHelper.getInstance().isAlphaHrIsOpen());
        // Rows found from here on are not reset by hideItem, so they keep the layout's visibility
        // unless a UI-version branch or onResume sets them.
        llPhotograph = findViewById(R.id.ll_advanced_photograph);
        llMedcine = findViewById(R.id.ll_advanced_medcine);
        llMeeting = findViewById(R.id.ll_advanced_meeting);
        llTemp = findViewById(R.id.ll_advanced_temp);
        // Registers this activity as the one click handler for every row; onClick tells the rows
        // apart by view id. The alpha heart-rate row gets no listener here.
        llTemp.setOnClickListener(this);
        llRemind.setOnClickListener(this);
        llWeather.setOnClickListener(this);
        llPreset.setOnClickListener(this);
        llSedentary.setOnClickListener(this);
        llHR.setOnClickListener(this);
        llHealthy.setOnClickListener(this);
        llDrink.setOnClickListener(this);
        llDisturb.setOnClickListener(this);
        llActivate.setOnClickListener(this);
        llWearing.setOnClickListener(this);
        llPhotograph.setOnClickListener(this);
        llMedcine.setOnClickListener(this);
        // Added after the switch was set from saved preferences, so restoring the saved state does
        // not fire onCheckedChanged and send a monitor command to the device.
        tbHRSwitch.setOnCheckedChangeListener(this);
        llMeeting.setOnClickListener(this);
    }


    private void initToolbar() {
        // Empties the toolbar's own title before installing it as the action bar, so only the
        // separate title TextView shows the screen name.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        tvTitleName = findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        // The back icon acts as the home button, which onOptionsItemSelected handles by finishing
        // the activity.
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitleName.setText(UIUtils.getString(R.string.setting_advanced_settings));

    }

    @Override
    protected void onResume() {
        // Visibility is recomputed on every resume, not just once in onCreate, so it follows
        // device or preference changes made on other screens.
        super.onResume();

        // updateItem runs first; the temperature check below can then only add the temperature row
        // on top of what updateItem chose.
        updateItem();
        // Only device type 1 gets the bracelet-settings query and the temperature check; for other
        // types the temperature row keeps the visibility updateItem or the layout gave it.
        if (PreferencesHelper.getInstance().getDeviceType() == 1) {
            //如果是kct 设备，发送读取kct 设备支持的功能指令，如果不支持体温功能，不显示体温功能
            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                // Builds the get-bracelet-settings command packet and queues it on the BLE
                // service; any reply is handled outside this method and does not change the rows
                // shown here.
                byte[] cmd = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(cmd));
                //体温初始化
                List<BleTemp> tempList = DBHelper.getInstance(this).getBleTempDao().queryBuilder().where(BleTempDao.Properties.BleMac.eq(PreferencesHelper.getInstance().getDeviceAddress())).build().list();
                // The type is read again here. Inside this branch it already equals 1 unless the
                // preference changed between the two reads, so the != 8 test passes and any
                // non-empty list shows the row.
                int deviceType = PreferencesHelper.getInstance().getDeviceType();
                if (tempList.size() > 0) {
                    if (deviceType != 8) {
                        llTemp.setVisibility(View.VISIBLE);
                    } else if (!getPackageName().equals("com.example.customerapp")) {
                        llTemp.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * 根据UI版本显示对应的项目
     */
    private void updateItem() {
        /**
         * 根据UI版本进行gone
         */
        if (Utils.getApplicationUIVersion() == 1003) {
            // Each version branch starts from hideItem, so the rows it shows are exactly the ones
            // it sets, plus rows hideItem does not touch. A UI version with no branch here leaves
            // every row as laid out.
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
            // The platform code then trims the set shown above. Example: code "889" hides heart
            // rate, alpha heart rate and weather, leaving sedentary, drink, disturb and activate.
            // Code "825" hides activate and shows heart rate.
            Slog.d("当前设备号 :  " + PreferencesHelper.getInstance().getPlatformCode());
            // A switch on a String throws NullPointerException on null, so the stored platform
            // code must not be null under UI version 1003.
            switch (PreferencesHelper.getInstance().getPlatformCode()) {
                case "889":
                    llHR.setVisibility(View.GONE);
                    llAlphaHR.setVisibility(View.GONE);
                    llWeather.setVisibility(View.GONE);
                    break;
                case "4":
                    llHR.setVisibility(View.GONE);
                    break;
                case "254":
                    llHR.setVisibility(View.GONE);
                    break;
                case "1015":
                    llHR.setVisibility(View.GONE);
                    break;
                case "2":
                    llHR.setVisibility(View.GONE);
                    break;
                case "11":
                    llHR.setVisibility(View.VISIBLE);
                    // Code "11" also shows the temperature row, which hideItem never hides, so it
                    // stays visible afterwards until the activity is rebuilt.
                    llTemp.setVisibility(View.VISIBLE);
                    break;
                case "25":
                    llTemp.setVisibility(View.VISIBLE);
                    break;
                case "1074":
                case "937":
                    llHR.setVisibility(View.GONE);
                    break;
                case "41":
                    llHR.setVisibility(View.GONE);
                    break;
                case "5":
                    llHR.setVisibility(View.GONE);
                    break;
                case "51":
                    llHR.setVisibility(View.GONE);
                    break;
                case "52":
                    llHR.setVisibility(View.GONE);
                    break;
                case "413":
                case "411":
                case "412":
                    llHR.setVisibility(View.GONE);
                    break;
                case "825":
                    llActivate.setVisibility(View.GONE);
                    llHR.setVisibility(View.VISIBLE);
                    break;
                case "896":
                    llHR.setVisibility(View.GONE);
                    break;
                case "907":
                    llHR.setVisibility(View.GONE);
                    break;
                case "979":
                    llHR.setVisibility(View.GONE);
                    break;
                // Any code not listed, the empty string included, shows the heart-rate row.
                default:
                    llHR.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (Utils.getApplicationUIVersion() == 1004) {
            // Version 1004 is the only branch that shows the alpha heart-rate row holding the
            // toggle, and the same version is the only one where onCheckedChanged acts on the
            // toggle.
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llAlphaHR.setVisibility(View.VISIBLE);
        } else if (Utils.getApplicationUIVersion() == 1006) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
        } else if (Utils.getApplicationUIVersion() == 1005) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            /**
             * 根据UIversion 显示抬腕唤醒
             */
            llActivate.setVisibility(View.VISIBLE);
            //拍照功能1005
            llPhotograph.setVisibility(View.VISIBLE);

        } else if (Utils.getApplicationUIVersion() == 1009) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
            llPhotograph.setVisibility(View.VISIBLE);
            // Medicine and meeting rows appear only here and under 1008, matching the onClick
            // cases that start a screen only for 1008 or 1009.
            llMedcine.setVisibility(View.VISIBLE);
            llMeeting.setVisibility(View.VISIBLE);
        } else if (Utils.getApplicationUIVersion() == 1008) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llDisturb.setVisibility(View.VISIBLE);
            llActivate.setVisibility(View.VISIBLE);
            llPhotograph.setVisibility(View.VISIBLE);
            llMedcine.setVisibility(View.VISIBLE);
            /**
             * 隐藏会议功能
             */
            llMeeting.setVisibility(View.GONE);
        } else if (Utils.getApplicationUIVersion() == 1010) {
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);

            llDisturb.setVisibility(View.VISIBLE);
            // Drink and photograph are left hidden by hideItem in this version; photograph is not
            // reset by hideItem, so it follows the layout.
            llActivate.setVisibility(View.VISIBLE);
            /**
             * UI1010不显示饮水和拍照功能
             */

        } else if (Utils.getApplicationUIVersion() == 1011) {
            // 仿苹果
            hideItem();
            llWeather.setVisibility(View.VISIBLE);
            llSedentary.setVisibility(View.VISIBLE);
            llHR.setVisibility(View.VISIBLE);

            //判断仿苹果是否支持勿扰功能
            if (FitCloudBluetoothService.getInstance().isSupportNotDisturb()) {
                llDisturb.setVisibility(View.VISIBLE);

            }
            llActivate.setVisibility(View.VISIBLE);
            llDrink.setVisibility(View.VISIBLE);
            llPhotograph.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏所有项目
     */
    private void hideItem() {
        // Resets ten rows to GONE. Photograph, medicine, meeting, temperature and health rows are
        // not changed here.
        llRemind.setVisibility(View.GONE);
        llWeather.setVisibility(View.GONE);
        llPreset.setVisibility(View.GONE);
        llSedentary.setVisibility(View.GONE);
        llHR.setVisibility(View.GONE);
        llAlphaHR.setVisibility(View.GONE);
        llDrink.setVisibility(View.GONE);
        llDisturb.setVisibility(View.GONE);
        llActivate.setVisibility(View.GONE);
        llWearing.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button (the toolbar back icon) finishes the activity, and the event is still
        // passed to the superclass afterwards.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(AdvancedContract.Presenter presenter) {
        // Stores the presenter for this view; nothing else in this class reads the field.
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id. A row whose UI version has no matching branch updates
        // timeSetType but opens no screen.
        switch (v.getId()) {
            case R.id.ll_advanced_remind:
                /**
                 * 消息提醒
                 */
                Intent intentRemind = new Intent(this, RemindModeActivity.class);
                // Opens the remind-mode screen directly, with no setting type and regardless of UI
                // version.
                startActivity(intentRemind);
                break;
            case R.id.ll_advanced_weather:
                Intent intentWeather = new Intent(this, WeatherSelectActivity.class);
                startActivity(intentWeather);
                break;
            case R.id.ll_advanced_sedentary:
                /**
                 * 区分UI，进入不同的久坐设置
                 */
                timeSetType = TIME_TYPE_SENDENTARY;
                if (Utils.getApplicationUIVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1004) {
                    startTimeSettingActivity(AlphaTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1008 || Utils.getApplicationUIVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_heart:
                /**
                 * 区分UI，进入不同的心率测量设置
                 */
                timeSetType = TIME_TYPE_HEAR;
                if (Utils.getApplicationUIVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1008 || Utils.getApplicationUIVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_drink:
                // Type 2 has no branch for 1004 or 1005, which matches updateItem not showing the
                // drink row there.
                timeSetType = TIME_TYPE_DRINK;
                if (Utils.getApplicationUIVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1008 || Utils.getApplicationUIVersion() == 1009) {
                    Slog.d("舟海  get  settingtype  " + timeSetType);
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_disturb:
                // Type 3 is sent under every UI version this class names, each to that version's
                // own time-setting screen.
                timeSetType = TIME_TYPE_DISTURB;
                if (Utils.getApplicationUIVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1004) {
                    startTimeSettingActivity(AlphaTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1008 || Utils.getApplicationUIVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, timeSetType);
                } else if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_photograph:
                //通知腕带打开拍照模式
                int deviceType = PreferencesHelper.getInstance().getDeviceType();
                switch (deviceType) {
                    case 6:
                        ZHECGBluetoothService.getInstance().setPhoto(true);
                        break;
                    case 3:
                        UETBleService.getInstance().sendCmd2DeviceShake(true);
                        break;
                    case 8:
                        FitCloudBluetoothService.getInstance().setCameraStatus(true);
                        break;
                }
                // The camera screen opens whatever the device type, even when no command was sent
                // above.
                Intent intent_to_camera = new Intent(this, CameraActivity.class);
                startActivity(intent_to_camera);
                break;
            case R.id.ll_advanced_medcine:
                /**
                 * 舟海用药提醒设置
                 */
                timeSetType = TIME_TYPE_MEDCINE;
                // Type 4 opens a screen only under 1008 or 1009, the versions where updateItem
                // shows the medicine row.
                if (Utils.getApplicationUIVersion() == 1008 || Utils.getApplicationUIVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_temp:
                /**
                 * 体温测量方法
                 */
                timeSetType = TIME_TYPE_TEMP;
                // Unlike the other rows, temperature always opens the base TimeSettingActivity
                // with type 6, whatever the UI version.
                startTimeSettingActivity(TimeSettingActivity.class, timeSetType);
                break;
            case R.id.ll_advanced_activate:
                /**
                 * 手势唤醒
                 */
                timeSetType = TIME_TYPE_GESTURE;

                // Under UI 1011 activate opens the FitCloud time-setting screen with type 7. Every
                // other version opens GestureActivity, which gets no setting type.
                if (Utils.getApplicationUIVersion() == 1011) {
                    /**
                     * 仿苹果高级设置-抬手唤醒
                     */
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                    Slog.d("仿苹果，抬手唤醒。。");
                } else {
                    Intent intent_g = new Intent(this, GestureActivity.class);
                    startActivity(intent_g);
                }
                break;
            case R.id.ll_advanced_meeting:
                /**
                 * 舟海会议DND
                 */
                timeSetType = TIME_TYPE_METTING;
                // Type 5 opens a screen only under 1008 or 1009, and updateItem shows this row
                // only under 1009.
                if (Utils.getApplicationUIVersion() == 1008 || Utils.getApplicationUIVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, timeSetType);
                }
                break;
            case R.id.ll_advanced_health:
                /**
                 * 仿苹果 健康自动测量
                 */
                timeSetType = TIME_TYPE_HEAR;
                if (Utils.getApplicationUIVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, timeSetType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进入时间设定，传入设定类型
     */
    private void startTimeSettingActivity(Class<?> clazz, int settingType) {
        // Puts the type under EXTRA_TIME_TYPE and starts the given screen class. Example: the
        // disturb row under UI 1010 starts CRREPATimeSettingActivity with extra value 3.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TIME_TYPE, settingType);
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The only view registered for this callback is the heart-rate toggle.
        switch (buttonView.getId()) {
            case R.id.tb_advanced_heart_switch:
                // Under any other UI version a flip changes neither the device nor the preference,
                // so the next initView restores the saved state.
                if (Utils.getApplicationUIVersion() == 1004) {
                    // Sends the monitor on or off command before saving, so the stored flag
                    // follows the last value the user set.
                    AlphaBleService.getInstance().setHeartRateMonitor(isChecked);
                    //保存当前状态
                    PreferencesHelper.getInstance().setAlphaHrIsOpen(isChecked);
                }
                break;
        }
    }


}
