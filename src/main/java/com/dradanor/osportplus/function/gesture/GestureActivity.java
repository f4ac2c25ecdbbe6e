/*
 * Shows two toggles, raise-to-wake and wrist, restores them from PreferencesHelper, and on each
 * change stores the new state and pushes it to the connected band. Which rows are visible and
 * which Bluetooth service gets the change both depend on Utils.getApplicationUIVersion() and the
 * stored device type. initView reads preferences and caches uiVersion, and onCheckedChanged later
 * branches on that cached field. For 1005, the value isUetDevice tests, the raise state lives in a
 * separate preference and is sent inside a full device-info command built from the stored profile.
 */
package com.dradanor.osportplus.function.gesture;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.Exception.Slog;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.wdb.WDBBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.zhecg.ZHECGBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.utils.Utils;

public class GestureActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ToggleButton tbRaise, tbWrist;
    private RelativeLayout rlWrist;
    /**
     * Both flags mirror the toggles and are read whenever either toggle changes, since several
     * device commands carry both at once.
     */
    private boolean isRaise, isWrist;
    private RelativeLayout rl_advanced_gesture_raise;
    /**
     * Assigned in initView only after the toggles are restored, so it is still 0 until then, which
     * matches none of the send branches in onCheckedChanged.
     */
    private int uiVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        initToobar();
        initView();
    }

    @Override
    public void initView() {
        tbRaise = (ToggleButton) findViewById(R.id.tb_advanced_gesture_raise);
        tbWrist = (ToggleButton) findViewById(R.id.tb_advanced_gesture_wrist);
        rlWrist = (RelativeLayout) findViewById(R.id.rl_advanced_gesture_wrist);
        rl_advanced_gesture_raise = (RelativeLayout) findViewById(R.id.rl_advanced_gesture_raise);
        // Listeners are attached before the stored values are applied. A setChecked that moves a
        // toggle off its unchecked default therefore runs onCheckedChanged, which writes the value
        // back through setBleRaise or setBleWrist, and with uiVersion still 0 no device command is
        // sent.
        tbRaise.setOnCheckedChangeListener(this);
        tbWrist.setOnCheckedChangeListener(this);
        isWrist = getInstance().isBleWrist();
        tbWrist.setChecked(isWrist);
        // On the 1005 path the raise toggle shows the switch that onCheckedChanged keeps for the
        // device-info command, not isBleRaise.
        if (isUetDevice()) {
            isRaise = getInstance().isRraisHandbrightScreenSwitchOpen();
        } else {
            isRaise = getInstance().isBleRaise();
        }
        tbRaise.setChecked(isRaise);

        uiVersion = Utils.getApplicationUIVersion();
        // Only the row's visibility changes here; the hidden toggle keeps its listener and
        // restored state.
        if (uiVersion == 1005 || uiVersion == 1006 || uiVersion == 1008 || uiVersion == 1009 || PreferencesHelper.getInstance().getDeviceType() == 8) {
            rlWrist.setVisibility(View.GONE);
        }
        //这些设备类型没有翻腕亮屏功能
        if (PreferencesHelper.getInstance().getDeviceType() == 1 || PreferencesHelper.getInstance().getDeviceType() == 7) {
            rl_advanced_gesture_raise.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the UI version instead of the cached field, so it answers correctly even before
     * initView assigns uiVersion.
     */
    private boolean isUetDevice() {
        return Utils.getApplicationUIVersion() == 1005;
    }

    private void initToobar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_main_title);
        title.setText(UIUtils.getString(R.string.setting_advanced_activate));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow arrives as android.R.id.home, and the event is still passed to
        // the superclass after finish.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each toggle first updates its own flag and preference. The device push below then runs
        // for either toggle and sends the current values of both.
        switch (buttonView.getId()) {
            case R.id.tb_advanced_gesture_raise:
                isRaise = isChecked;
                Slog.d("isChecked  " + isChecked);
                getInstance().setBleRaise(isRaise);
                break;
            case R.id.tb_advanced_gesture_wrist:
                isWrist = isChecked;
                getInstance().setBleWrist(isWrist);
                // For device type 1, a wrist change also rewrites the raise preference with the
                // unchanged isRaise.
                if (PreferencesHelper.getInstance().getDeviceType() == 1) {
                    getInstance().setBleRaise(isRaise);
                }
                break;
        }

        // This path resends the whole stored profile, not just the gesture flag, so every field is
        // read again on each toggle.
        if (uiVersion == 1005) {
            try {
                // Only the part before the first '-' is parsed, e.g. a stored "170-65" gives 170.
                // A non-numeric part throws NumberFormatException and skips the rest of the block,
                // so neither the switch preference nor the command is written.
                int height = Integer.valueOf(getInstance().getHeightStr().split("-")[0]);
                int weight = Integer.valueOf(getInstance().getWeightStr().split("-")[0]);
                int screenOffInterval = getInstance().getOffScreenTime();
                int stepGoal = getInstance().getGoalSteps();
                boolean isTureHeartRate = getInstance().isHighestRateOpen();
                int heartRateAlarm = getInstance().getHighestRate();
                // A stored gender of 0 maps to false, and any other value maps to true.
                boolean gender = getInstance().getGender() == 0 ? false : true;
                int age = getInstance().getAge();
                boolean phoneReminder = getInstance().isBandLostOpen();
                getInstance().setRraisHandbrightScreenSwitchOpen(isRaise);
                UETBleService.getInstance().sendCmd2DeviceInfo(height, weight, screenOffInterval, stepGoal,
                        isRaise, isTureHeartRate, heartRateAlarm, gender, age, phoneReminder);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }

        } else {
            if (uiVersion == 1003) {
                // The packed frame carries a leading 0 and both flags, and is queued as a
                // BluetoothOperation.
                byte[] data = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setGesture_pack(0, isRaise, isWrist);
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(data));
            } else if (uiVersion == 1006) {
                // No toggle state is passed in on this path.
                WDBBluetoothManager.getInstance().COMMAND_a2d_setDeviceParameter_pack();
            }else if (uiVersion == 1008||uiVersion==1009) {
                // 1008 and 1009 send only the raise flag, and 1010 only the wrist flag; any other
                // version only stores the preference.
                ZHECGBluetoothService.getInstance().setTaiWan(isRaise);
            }else if (uiVersion == 1010) {
                CRREPABluetoothService.getInstance().sendQuickView(isWrist);

            }
        }

    }

    /**
     * Shorthand for the preferences singleton that every read and write on this screen goes
     * through.
     */
    private PreferencesHelper getInstance() {
        return PreferencesHelper.getInstance();
    }
}
