/*
 * Scans for wearable devices for up to ten seconds and passes the ones found to the device list
 * screen. onCreateView starts the scan animation, registers a WearableListener and creates the
 * handler and list. onResume then starts the scan, first seeding the list with devices the system
 * already knows, and onDeviceScan adds each new result on the UI thread. When the timer fires or
 * cancel is pressed, the list is posted on EventBus and ConnectDevice4Fragment replaces this one.
 * onPause stops the scan and empties the list, and onDestroy unregisters the listener.
 */
package com.dradanor.osportplus.function.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ConnectDevice3Fragment extends Fragment {

    private final String TAG = "ConnectDevice3Fragment";
    private View connectDevice3View;
    /**
     * Kept so the click listener and the stop runnable can remove this fragment, since inside
     * those anonymous classes "this" means the inner object.
     */
    private ConnectDevice3Fragment connectDevice3Fragment;

    // Stops scanning after 10 seconds.
    private static final long SCAN_PERIOD = 10 * 1000;
    private Handler mHandler;
    /**
     * Filled through addDevice, which checks contains first, so each device appears once, in the
     * order it was first seen.
     */
    private ArrayList<BluetoothDevice> mDevices;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        connectDevice3View = inflater.inflate(R.layout.fragment_connect_device3, container, false);
        connectDevice3Fragment = this;
        Button btCancle = (Button) connectDevice3View.findViewById(R.id.bt_connect3_cancle);

        ImageView imageView = (ImageView) connectDevice3View.findViewById(R.id.img_connect_device3_scan);
        // The image background must be an AnimationDrawable or this cast throws; start makes the
        // scanning frames run.
        AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
        anim.start();

        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the scan early with the devices found so far. The device list screen
                // replaces this one with no back stack entry, so back does not return to the scan,
                // and onPause stops the scan once this fragment is removed.
                EventBus.getDefault().post(mDevices);//这个可以作为参数传递几个列表对象
                Log.e(TAG, "onClick: mDevices" + mDevices.size());
                ConnectDevice4Fragment connectDevice4Fragment = new ConnectDevice4Fragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_connect_device, connectDevice4Fragment);
                fragmentTransaction.remove(connectDevice3Fragment);
                fragmentTransaction.commit();
            }
        });

        // Registered once per view and unregistered in onDestroy, so scan results keep arriving
        // across pause and resume.
        WearableManager.getInstance().registerWearableListener(mWearableListener);

        // Both must exist before onResume calls scanDevice, which posts to the handler and fills
        // the list.
        mHandler = new Handler();
        mDevices = new ArrayList<>();

        return connectDevice3View;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground starts a fresh ten-second scan.
        scanDevice(true);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "DeviceScanActivity onPause");
        super.onPause();
        scanDevice(false);

        mDevices.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WearableManager.getInstance().unregisterWearableListener(mWearableListener);
    }

    private WearableListener mWearableListener = new WearableListener() {

        @Override
        public void onModeSwitch(int newMode) {
            Log.d(TAG, "onModeSwitch newMode = " + newMode);
        }

        @Override
        public void onDeviceScan(final BluetoothDevice device) {
            Log.d(TAG, "onDeviceScan " + device.getName());
            // Handing the result to the UI thread means mDevices is changed only there, the same
            // thread on which the handler runs mStopRunnable and reads the list.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(device);
                }
            });
        }

        @Override
        public void onConnectChange(int oldState, int newState) {
            Log.d(TAG, "onConnectChange old = " + oldState + " new = " + newState);
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {
        }
    };

    /**
     * Starts or stops the device scan.
     */
    private void scanDevice(final boolean enable) {
        if (enable) {
            // Before scanning, make sure the working mode is 0.
            if (WearableManager.getInstance().getWorkingMode() != 0) {
                WearableManager.getInstance().switchMode();
            }
            // Stops scanning after a pre-defined scan period.
            mHandler.removeCallbacks(mStopRunnable);
            mHandler.postDelayed(mStopRunnable, SCAN_PERIOD);

            // Known devices are added before scanning starts, so they are listed even if they
            // never appear in scan results.
            addConnectedDevice();
            WearableManager.getInstance().scanDevice(true);
        } else {
            // Cancelling the timer keeps it from firing and switching screens after the fragment
            // has paused.
            mHandler.removeCallbacks(mStopRunnable);
            WearableManager.getInstance().scanDevice(false);
        }
    }

    /**
     * Stops the scan and moves on to the device list.
     */
    private Runnable mStopRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "mStopRunnable begin");
            WearableManager.getInstance().scanDevice(false);

            EventBus.getDefault().post(mDevices);//这个可以作为参数传递几个列表对象
            Log.e(TAG, "onClick: mDevices" + mDevices.size());
            ConnectDevice4Fragment connectDevice4Fragment = new ConnectDevice4Fragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_connect_device, connectDevice4Fragment);
            fragmentTransaction.remove(connectDevice3Fragment);
            // Unlike the cancel path, this commits with commitAllowingStateLoss, which does not
            // throw if the activity state was already saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    };

    public void addDevice(BluetoothDevice device) {
        if (mDevices.contains(device) == false) {
            mDevices.add(device);
            Log.e(TAG, "addConnectedDevice " + device.getAddress());
        }
    }

    /**
     * Seeds the list from devices the system already knows, chosen by working mode. In mode 1 it
     * adds LE devices that have a live GATT connection; in mode 0 it adds bonded devices whose
     * type is not LE-only. For example, a bonded classic or dual-mode device is added in mode 0
     * but skipped in mode 1.
     */
    public void addConnectedDevice() {
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager mBluetoothManager =
                    (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            if (WearableManager.getInstance().getWorkingMode() == 1) {
                List<BluetoothDevice> devices = mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
                for (BluetoothDevice device : devices) {
                    if (device != null) {
                        if (Build.VERSION.SDK_INT < 18) {
                            addDevice(device);
                            Log.d(TAG, "addConnectedDevice GATT < 18 " + device.getAddress());
                        } else {
                            if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {//TYPE_LE= 0X02
                                addDevice(device);
                                Log.d(TAG, "addConnectedDevice GATT " + device.getAddress());
                            }
                        }
                    }
                }
            }
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        // Bonded devices are used only in mode 0, and a null set skips this step.
        if (devices != null && WearableManager.getInstance().getWorkingMode() == 0) {
            for (BluetoothDevice device : devices) {
                if (device != null) {
                    if (Build.VERSION.SDK_INT < 18) {
                        addDevice(device);
                        Log.d(TAG, "addConnectedDevice BondedDevices " + device.getAddress());
                    } else {
                        // Only LE-only devices are excluded, so classic, dual and unknown types
                        // all pass.
                        if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {// TYPE_LE= 0X02
                            Log.d(
                                    TAG,
                                    "addConnectedDevice BondedDevices "
                                            + device.getAddress()
                                            + " "
                                            + device.getType());
                            addDevice(device);
                        }
                    }
                }
            }
        }
    }
}
