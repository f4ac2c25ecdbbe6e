/*
 * Each toggle starts from its stored preference and writes straight back on every change, so there
 * is no save step and leaving the screen keeps the choices. The listeners are attached only after
 * setChecked, so loading the stored values neither writes them again nor opens the access screen.
 */
package com.dradanor.osportplus.function.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.data.PreferencesHelper;

/**
 * Which phone events the BLE watch services forward: calls, SMS and other apps' notifications
 * (prefs ble_nitification_call/sms/other). Other apps' notifications reach the app only with
 * notification access, so turning them on opens that system screen while access is missing.
 */
public class BleNotificationsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_notifications);
        initView();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(R.string.setting_notifications);
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        ToggleButton tbCall = findViewById(R.id.tb_ble_notifications_call);
        ToggleButton tbSms = findViewById(R.id.tb_ble_notifications_sms);
        ToggleButton tbOther = findViewById(R.id.tb_ble_notifications_other);
        tbCall.setChecked(preferences.isNitificationCallState());
        tbSms.setChecked(preferences.isNitificationSMSState());
        tbOther.setChecked(preferences.isNitificationOtherState());
        tbCall.setOnCheckedChangeListener((b, isChecked) -> preferences.setNitificationCallState(isChecked));
        tbSms.setOnCheckedChangeListener((b, isChecked) -> preferences.setNitificationSMSState(isChecked));
        tbOther.setOnCheckedChangeListener((b, isChecked) -> {
            preferences.setNitificationOtherState(isChecked);
            // Access is read from the set of packages with an enabled notification listener, and
            // the settings screen opens only when this app is not in it. The preference is stored
            // as on either way, so it can be on while access is still missing.
            if (isChecked && !NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home; the choices are already stored,
        // so finishing loses nothing.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
