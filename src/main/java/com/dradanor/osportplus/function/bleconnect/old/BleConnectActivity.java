/*
 * onCreate wires the presenter, the toolbar and the list, then starts scanning at once. Each scan
 * runs for at most SCAN_PERIOD and passes every advertisement to the presenter. Rows arrive
 * through showAddDevice into devices, the list the adapter draws, which is emptied on each rescan.
 * A tap stops the scan, shows a wait dialog and starts the connection. The outcome comes back
 * through connectSuccess or connectFail, which switch to the UI thread before touching views.
 * mHandler with stopRunnable is the only timer, and every scanLeDevice call cancels the pending
 * stop first.
 */
package com.dradanor.osportplus.function.bleconnect.old;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.dradanor.osportplus.Adapter.BluetoothDeviceDecoration;
import com.dradanor.osportplus.Adapter.DeviceConnectAdapter;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.crrepa.CRREPABluetoothService;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.UIUtils;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Scan-and-connect screen for every BLE family at once: the advertisements go to
 * BleConnectPresent, which keeps the watches it recognises by service UUID; a tapped watch is
 * posted on the EventBus for its family's service to connect, or handed to the CRREPA service
 * (type 7).
 */
public class BleConnectActivity extends BaseActivity implements BleConnectContract.View {

    /**
     * 10,000 ms, so a scan that is not stopped or restarted ends by itself 10 seconds after it
     * starts.
     */
    private static final long SCAN_PERIOD = 10 * 1000;

    TextView tvToolbarReload;
    ImageView imgToolbarScan;
    RecyclerView rvDevice;
    SwipeRefreshLayout swipeRefreshLayout;

    private BleConnectContract.Presenter presenter;
    /**
     * The adapter is built on this same list, so clearing it in scanLeDevice empties what is
     * drawn, and a clicked position indexes straight into it.
     */
    private final List<BluetoothDeviceInfo> devices = new ArrayList<>();
    private DeviceConnectAdapter adapter;
    private SpotsDialog connectDialog;
    /**
     * Created while the activity is constructed on the main thread, so stopRunnable runs on the
     * main looper.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_connect);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvToolbarTitle = findViewById(R.id.toolbar_main_title);
        tvToolbarTitle.setText(UIUtils.getString(R.string.setting_connect));
        // presenter is filled only through setPresenter, and createStart is called on the very
        // next line, so this constructor has to register itself before that call.
        new BleConnectPresent(this);
        presenter.createStart();
        initView();
        scanLeDevice(true);
    }

    @Override
    public void initView() {
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceConnectAdapter(this, devices);
        rvDevice.setAdapter(adapter);
        rvDevice.addItemDecoration(new BluetoothDeviceDecoration(1, 2, Color.parseColor("#666666"), 1));
        adapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                connect(devices.get(position));
            }
        });
        tvToolbarReload.setOnClickListener(v -> scanLeDevice(true));
        swipeRefreshLayout.setOnRefreshListener(() -> scanLeDevice(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeStart();
    }

    @Override
    public void setPresenter(BleConnectContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Kept in a field so removeCallbacks can cancel the exact instance that was posted.
     */
    private final Runnable stopRunnable = () -> scanLeDevice(false);

    @SuppressWarnings("deprecation")
    private void scanLeDevice(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The pending stop is cancelled and any running scan ended before anything else, so a
        // reload starts a full new window. A reload at 8 s moves the stop from 10 s to 18 s
        // instead of letting the old stop cut the new scan short.
        handler.removeCallbacks(stopRunnable);
        bluetoothAdapter.stopLeScan(leScanCallback);
        if (enable) {
            presenter.scanDevice();
            devices.clear();
            adapter.notifyDataSetChanged();
            bluetoothAdapter.startLeScan(leScanCallback);
            handler.postDelayed(stopRunnable, SCAN_PERIOD);
        }
        // Both the pull-to-refresh spinner and the scan icon follow enable, so the timed stop also
        // clears the spinner.
        swipeRefreshLayout.setRefreshing(enable);
        imgToolbarScan.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Device, signal strength and raw advertisement bytes are passed on unchanged, and the
            // presenter decides which become rows.
            presenter.addBleDevice(device, rssi, scanRecord);
        }
    };

    @Override
    public void showAddDevice(BluetoothDeviceInfo bluetoothDeviceInfo) {
        // Scan results can be delivered off the main thread, so the adapter is only changed on the
        // UI thread.
        runOnUiThread(() -> adapter.add(bluetoothDeviceInfo));
    }

    private void connect(BluetoothDeviceInfo info) {
        // Scanning ends before the connection attempt, which also clears the spinner and the scan
        // icon.
        scanLeDevice(false);
        // A single dialog is created on the first tap and reused for every later one.
        if (connectDialog == null) {
            connectDialog = new SpotsDialog(this);
        }
        connectDialog.show();
        presenter.connectDevice(info);
        // The CRREPA service (type 7) does not listen on the EventBus: it is handed the watch.
        if (info.getDeviceType() == 7) {
            CRREPABluetoothService.getInstance().BindBle(info.getDevice().getAddress());
        } else {
            EventBus.getDefault().post(info);
        }
    }

    @Override
    public void connectSuccess() {
        runOnUiThread(() -> {
            if (connectDialog != null) {
                connectDialog.dismiss();
            }
            Intent intent;
            // On a first run the profile screen is opened on top of the current task. Otherwise
            // MainActivity starts in a cleared task, so Back from it cannot return to this screen
            // or to anything beneath it.
            if (PreferencesHelper.getInstance().isFirst()) {
                intent = new Intent(this, MyProfileActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void connectFail() {
        // The dialog is closed and only a toast is shown, so the list stays and the user can tap
        // another row or rescan.
        runOnUiThread(() -> {
            if (connectDialog != null) {
                connectDialog.dismiss();
            }
            Toast.makeText(this, R.string.connect_error, Toast.LENGTH_SHORT).show();
        });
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
        // Stopping the scan also removes the pending stopRunnable, so neither the scan callback
        // nor the timer touches the destroyed activity. The dialog is dismissed so its window does
        // not outlive the activity.
        scanLeDevice(false);
        presenter.closeConnectListener();
        if (connectDialog != null) {
            connectDialog.dismiss();
        }
    }
}
