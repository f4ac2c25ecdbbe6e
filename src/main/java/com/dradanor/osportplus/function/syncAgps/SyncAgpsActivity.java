package com.dradanor.osportplus.function.syncAgps;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.AgpsStateEvent;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A-GPS sync screen. Sync asks the watch to take flash data; BluetoothServicePresenter answers the
 * watch's reply by downloading the A-GPS file and sending it in packets, posting an
 * AgpsStateEvent for each one, which drives the progress shown here.
 */
public class SyncAgpsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSyncTime;
    private TextView tvProgress;
    private ProgressBar pbSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_agps);
        initToolbar();
        initView();
        EventBus.getDefault().register(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvTitle = findViewById(R.id.toolbar_main_title);
        tvTitle.setText(UIUtils.getString(R.string.settings_agps));
    }

    @Override
    public void initView() {
        tvSyncTime = findViewById(R.id.tv_agps_sync_time);
        tvProgress = findViewById(R.id.tv_agps_progress);
        pbSync = findViewById(R.id.pb_agps_sync);
        Button btSync = findViewById(R.id.bt_agps_sync);
        btSync.setOnClickListener(this);
        showSyncTime(PreferencesHelper.getInstance().getAgpsSyncTime());
    }

    private void showSyncTime(long seconds) {
        String time = seconds == 0 ? "--"
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
        tvSyncTime.setText(UIUtils.getString(R.string.settingsui_last_synced) + ": " + time);
    }

    @Override
    public void onClick(View v) {
        if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
            Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
            return;
        }
        pbSync.setProgress(0);
        tvProgress.setText("0 %");
        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_setFlashCommand_pack(0, 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgpsState(AgpsStateEvent event) {
        // Events come for packets 0 .. sum-1; the presenter sends the remainder after the last one.
        int progress = Math.min(100, (event.getPack_index() + 1) * 100 / event.getPack_Sum());
        pbSync.setProgress(progress);
        tvProgress.setText(progress + " %");
        if (progress == 100) {
            long now = System.currentTimeMillis() / 1000;
            PreferencesHelper.getInstance().setAgpslastTime(now);
            showSyncTime(now);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
