/*
 * Adds AlphaSearchFragment to its container once, and stores every BluetoothDevice posted on the
 * EventBus in a list without duplicates, which the connect fragment shows. Back, from the toolbar
 * or the key, goes to the profile screen while the "first_start" flag is still true, and otherwise
 * restarts the main screen in a cleared task. The device list is shared live through
 * getArrayListDevices and emptied through clearArrayListDevices.
 */
package com.dradanor.osportplus.function.alphasearch;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.utils.FragmentUtils;
import com.dradanor.osportplus.utils.PreferencesUtils;
import com.dradanor.osportplus.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the Alpha scan and connect fragments and keeps the list of watches the hand search of
 * AlphaBleService posts on the EventBus.
 */
public class AlphaBleConnectActivity extends BaseActivity {

    private AlphaSearchFragment alphaSearchFragment;
    /**
     * Filled on the main thread by addDevice and read by the connect fragment's adapter, so
     * entries added here appear in that list.
     */
    private ArrayList<BluetoothDevice> mDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_ble_connect);
        mDevices = new ArrayList<>();
        // Registered before any scan can post devices and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvTitleName = findViewById(R.id.toolbar_main_title);
        tvTitleName.setText(UIUtils.getString(R.string.settings));
    }

    @Override
    public void initView() {
        // After the activity is recreated, the fragment manager already holds the restored
        // fragment in the container while the field is null; checking both keeps a second copy
        // from being added.
        if (alphaSearchFragment == null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_alpha_srarch) == null) {
            alphaSearchFragment = new AlphaSearchFragment();
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), alphaSearchFragment, R.id.fragment_alpha_srarch);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leave();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the navigation to the next screen happens here; the key is still passed on to
            // super.
            leave();
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Back goes to the profile screen on a first run, else to the main screen. */
    private void leave() {
        // "first_start" defaults to true, so a missing flag is treated as a first run.
        if (PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true)) {
            startActivity(new Intent(this, MyProfileActivity.class));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // The main screen is started in a fresh task with the old task cleared, so back from
            // it does not return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(BluetoothDevice device) {
        // BluetoothDevice equality compares hardware addresses, so the same watch found again by a
        // later scan is listed only once.
        if (!mDevices.contains(device)) {
            mDevices.add(device);
        }
    }

    /** The live list: AlphaConnectFragment's adapter is built on it. */
    public ArrayList<BluetoothDevice> getArrayListDevices() {
        return mDevices;
    }

    public void clearArrayListDevices() {
        mDevices.clear();
    }
}
