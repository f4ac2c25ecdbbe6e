/*
 * Hosts the device-connection fragment under a toolbar titled with the settings string. On Android
 * 6.0 and later it asks at runtime for coarse location. It checks for Bluetooth LE support only
 * when the wearable manager's working mode is 1. It registers for EventBus device lists and
 * wearable callbacks in initView and removes both in onDestroy. Device lists posted on the bus
 * replace mDevices, which other code reads through getArrayListDevices. The toolbar home button
 * and the back key use the same "first_start" preference to choose the next screen.
 */
package com.dradanor.osportplus.function.connect;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.utils.PermissionsChecker;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDeviceActivity extends BaseActivity {
    private final String TAG = "ConnectDeviceActivity";
    /**
     * Replaced in full by each EventBus device list. It is created at the end of initView, so it
     * is null until then.
     */
    private ArrayList<BluetoothDevice> mDevices;
    private ConnectDevice1Fragment connectDevice1Fragment;
    private TextView tvTitleName;
    /**
     * Request code 1, sent with the coarse-location request in getPermission.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private PermissionsChecker mPermissionsChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_device);
        initToolbar();
        getPermission();
        initView();
    }

    /**
     * On API 23 and later, requests the listed permissions when the checker reports any of them as
     * lacking. Older versions grant permissions at install, so nothing is asked there. The result
     * is not awaited: onCreate goes straight on to initView.
     */
    private void getPermission() {
        mPermissionsChecker = new PermissionsChecker(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS_STORAGE)) {
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        tvTitleName = (TextView) findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitleName.setText(UIUtils.getString(R.string.settings));
    }


    @Override
    public void initView() {
        // After recreation the fragment manager restores the fragment into the container.
        // findFragmentById is then non-null, so no second copy is added, and the field stays null.
        if (connectDevice1Fragment == null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_connect_device) == null) {
            connectDevice1Fragment = ConnectDevice1Fragment.newInstance("", "");
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), connectDevice1Fragment, R.id.fragment_connect_device);
        }

        // 判断该手机是否支持BLE
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (1 == WearableManager.getInstance().getWorkingMode()) {
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(this, R.string.ble_not_supported,
                            Toast.LENGTH_SHORT).show();
                    // finish() only schedules closing, so the registrations below still run.
                    // onDestroy removes them, which keeps register and unregister paired.
                    finish();
                }
            }
        }

        EventBus.getDefault().register(this);
        WearableManager.getInstance().registerWearableListener(wearableListener);
        mDevices = new ArrayList<>();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // If "first_start" is true, or not set at all, the profile screen opens. Otherwise
                // MainActivity starts in a fresh task that clears the back stack.
                if (PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true)) {
                    startActivity(new Intent(this, MyProfileActivity.class));
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only connection-state and mode changes are logged, and previousState is ignored. Scan and
     * device-change callbacks do nothing; device lists reach this activity through onMinEvent.
     */
    private WearableListener wearableListener = new WearableListener() {

        @Override
        public void onDeviceScan(BluetoothDevice device) {

        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {

        }

        @Override
        public void onConnectChange(int previousState, int currentState) {
            Log.e(TAG, "onModeSwitch newState = " + currentState);
        }

        @Override
        public void onModeSwitch(int newMode) {
            Log.d(TAG, "onModeSwitch newMode = " + newMode);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initView. Without this, EventBus would keep a
        // reference to the destroyed activity and still deliver to it.
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
        EventBus.getDefault().unregister(this);
    }

    // Called when a list of scanned devices is posted on the EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinEvent(ArrayList<BluetoothDevice> devices) {
        // Runs on the main thread, like the activity callbacks, so main-thread readers never see
        // the list half-updated. Clearing first means an empty posted list leaves no stale
        // devices.
        mDevices.clear();
        mDevices.addAll(devices);
    }

    /**
     * Returns the live list, not a copy. Callers see later replacements, and their edits change
     * this activity's list.
     */
    public ArrayList<BluetoothDevice> getArrayListDevices() {
        return mDevices;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Uses the same routing as the home button, but calls no finish() here; closing is
                // left to super.onKeyUp.
                if (PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true)) {
                    startActivity(new Intent(this, MyProfileActivity.class));
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

}
