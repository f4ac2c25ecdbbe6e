/*
 * Hosts the Bluetooth device search flow: it places the search fragment in the fragment_ble_srarch
 * container and keeps the list of found devices that the fragments share. Device events posted on
 * EventBus are appended to that list on the main thread. The search fragment clears the list
 * before each scan, and the connect fragment reads and displays it. Leaving by the up button or
 * the back key goes to the profile screen while the "first_start" preference is unset or true, and
 * otherwise to MainActivity as a fresh task.
 */
package com.dradanor.osportplus.function.blesearch;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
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

public class BLESearchActivity extends BaseActivity {

    /**
     * Set only when this activity adds the fragment itself; after recreation, the restored
     * fragment is found in the container instead.
     */
    private BLESearchFragment BLESearchFragment;

    /**
     * Live list handed out by getArrayListDevices; the connect fragment keeps this same reference,
     * so whatever is appended or cleared here is what its list shows.
     */
    private ArrayList<BluetoothDevice> mDevices;

    private final String TAG = BLESearchActivity.class.getSimpleName();
    private TextView tvTitleName; // toolbar  title


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blesearch1);
        EventBus.getDefault().register(this);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // Blanks the toolbar's built-in title so only the tvTitleName text appears.
        toolbar.setTitle("");
        tvTitleName = findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        tvTitleName.setText(UIUtils.getString(R.string.settings));

    }

    @Override
    public void initView() {
        // The container check stops a second search fragment being added when the system has
        // already restored one, for example after rotation.
        if (BLESearchFragment == null
                && getSupportFragmentManager().findFragmentById(R.id.fragment_ble_srarch) == null) {
            BLESearchFragment = new BLESearchFragment();
            FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), BLESearchFragment, R.id.fragment_ble_srarch);
        }

        // A new empty list is made on every initView call.
        mDevices = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The preference defaults to true when absent, so a run where the flag was never
            // written goes to the profile screen.
            if (PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true)) {
                startActivity(new Intent(this, MyProfileActivity.class));
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, leaving MainActivity
                // as its only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same routing as the up button; super.onKeyUp still handles the key afterwards.
            if (PreferencesUtils.getBoolean(UIUtils.getContext(), "first_start", true)) {
                startActivity(new Intent(this, MyProfileActivity.class));
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Delivered on the main thread, the same thread the fragments use to clear and read the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(BluetoothLeDevice mBluetoothLeDevice) {
        mDevices.add(mBluetoothLeDevice.getDevice());
    }

    public ArrayList<BluetoothDevice> getArrayListDevices() {
        return mDevices;
    }

    public void clearArrayListDevices() {
        mDevices.clear();
    }
}
