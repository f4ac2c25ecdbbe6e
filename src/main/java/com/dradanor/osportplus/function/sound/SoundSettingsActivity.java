/*
 * Builds one radio button per reminder mode name, with ids equal to their indexes, and checks the
 * alert type kept in preferences. Picking a mode stores it and broadcasts the matching COMMANDS
 * string, as bytes under EXTRA_DATA, on a fixed send-command action for whichever receiver handles
 * it. Nothing here checks a connection first.
 */
package com.dradanor.osportplus.function.sound;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;

/**
 * Sound mode of the MTK watch (UI 1000): silent, ringtone, vibration or both
 * (Constants.REMINDER_MODE_*). The mode the watch reported is preselected (ALERT_TYPE); a choice is
 * stored and sent as SET,16,mode.
 */
public class SoundSettingsActivity extends BaseActivity {
    /** Indexed by REMINDER_MODE_* value. */
    private static final String[] COMMANDS = {Constants.EXTRA_COMMAND_ENQUIRE_MUTE, Constants.EXTRA_COMMAND_ENQUIRE_RINGTONE,
            Constants.EXTRA_COMMAND_ENQUIRE_VIBRATION, Constants.EXTRA_COMMAND_ENQUIRE_RINGTONE_VIBRATION};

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
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.sound_title);
        RadioGroup group = findViewById(R.id.rg_settings_choice);
        String[] names = UIUtils.getStringArray(R.array.reminder_mode_names);
        // COMMANDS has four entries and is indexed by the button id, so reminder_mode_names can
        // hold at most four names here.
        for (int mode = 0; mode < names.length; mode++) {
            RadioButton button = new RadioButton(this);
            button.setId(mode);
            button.setText(names[mode]);
            group.addView(button);
        }
        // This check happens before the listener exists, so opening the screen stores and sends
        // nothing.
        group.check(PreferencesHelper.getInstance().getAlertType());
        group.setOnCheckedChangeListener((g, mode) -> {
            // The mode is stored before the broadcast, so the saved mode changes even if no
            // receiver acts on the command.
            PreferencesHelper.getInstance().setAlertType(mode);
            Intent intent = new Intent("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            intent.putExtra("EXTRA_DATA", COMMANDS[mode].getBytes());
            sendBroadcast(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
