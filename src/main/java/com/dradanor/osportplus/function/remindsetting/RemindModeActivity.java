/*
 * Lists the reminder modes as radio buttons whose ids are their indexes in reminder_mode_names,
 * checks the mode kept in preferences and reacts to a new choice. A choice reaches the watch only
 * when the Bluetooth connection state is 3. In that case the packed alert-mode command is queued
 * on BLEBluetoothService, and the same mode is written back to preferences so the screen opens on
 * it next time.
 */
package com.dradanor.osportplus.function.remindsetting;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

/**
 * How the KCT watch alerts for messages (Constants.REMINDER_MODE_*): the mode read from the watch's
 * settings (ble_alert_mode) is preselected; a choice is sent to the connected watch and stored.
 */
public class RemindModeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_choice);
        initView();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.remind_mode_title);
        RadioGroup group = findViewById(R.id.rg_settings_choice);
        String[] names = UIUtils.getStringArray(R.array.reminder_mode_names);
        // Button ids are the list indexes, so the id the listener receives is the mode value
        // itself: the first name gives mode 0, the third gives mode 2.
        for (int mode = 0; mode < names.length; mode++) {
            RadioButton button = new RadioButton(this);
            button.setId(mode);
            button.setText(names[mode]);
            group.addView(button);
        }
        // This check happens before the listener is attached, so showing the stored mode sends
        // nothing to the watch.
        group.check(PreferencesHelper.getInstance().getBleAlertMode());
        group.setOnCheckedChangeListener((g, mode) -> {
            // Any other state shows the no_connect toast and returns before both the command and
            // the preference update.
            if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                return;
            }
            BLEBluetoothService.getInstance().bluetoothOperation(
                    new BluetoothOperation(BLEBluetoothManager.BLE_COMMAND_a2d_setAlertMode_pack(mode)));
            PreferencesHelper.getInstance().setBleAlertMode(mode);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
