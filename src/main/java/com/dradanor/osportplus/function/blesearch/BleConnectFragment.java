/*
 * Lists the devices found by the scan and lets the user pick one and connect. The list object is
 * the activity's own, so devices the activity appends are what this screen shows, and each device
 * event also triggers a row insert here. Next sends a connect request to the Bluetooth service
 * while a spinner dialog shows. The outcome comes back through CallbackBleConnect and switches to
 * the success screen, or to the failure screen on the back stack. Try again swaps back to a new
 * search fragment.
 */
package com.dradanor.osportplus.function.blesearch;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.dradanor.osportplus.Adapter.BLEDeviceAdapter1;
import com.dradanor.osportplus.Adapter.BluetoothDeviceDecoration;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.inteface.IBleConnectListener;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找到了设备
 */

public class BleConnectFragment extends Fragment implements View.OnClickListener {
    private View bleConnectView;
    private static final String TAG = "BleConnectFragment";
    /**
     * Shared callback holder; bleConnectListener is registered on it in onCreateView and removed
     * in onDestroyView, so results are received while this view exists.
     */
    private CallbackBleConnect callbackBleConnect;


    private RecyclerView listDevice;
    /**
     * Self-reference used by the listener and click handler to name this fragment in remove().
     */
    private BleConnectFragment bleConnectFragment;
    private BLEDeviceAdapter1 bleDeviceAdapter1;
    /**
     * Same object as the activity's device list; row positions from the adapter are used as
     * indexes into it.
     */
    private ArrayList<BluetoothDevice> arrayList;
    private Button btNext;
    private Button btTryAgain;
    /**
     * Selected row index; -1 means none, and Next then does nothing unless a device is already
     * connected.
     */
    private int listViewPosition = -1;
    /**
     * Created on the first connect attempt and reused; both connect outcomes dismiss it.
     */
    private SpotsDialog landingLoadDialog = null;
    /** Set by Try again: the new search fragment starts its scan before this view is destroyed. */
    private boolean searchAgain;

    private IBleConnectListener bleConnectListener = new IBleConnectListener() {
        @Override
        public void connectSuccess() {
            Log.e(TAG, "connectSuccess: 蓝牙连接成功");
            if (landingLoadDialog != null) {
                landingLoadDialog.dismiss();
            }
            BleConnectSuccessFragment bleConnectSuccessFragment = new BleConnectSuccessFragment();
            // This swap is not put on the back stack, unlike the failure one.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_ble_srarch, bleConnectSuccessFragment);
            transaction.remove(bleConnectFragment);
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void connectFail() {
            Log.e(TAG, "connectSuccess: 蓝牙连接失败");
            if (landingLoadDialog != null) {
                landingLoadDialog.dismiss();
            }
            BleConnectFailFragment bleConnectFailFragment = new BleConnectFailFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_ble_srarch, bleConnectFailFragment);
            // Kept on the back stack so the failure screen's Cancel pops back to this list. This
            // view is destroyed by the replace, so onDestroyView sends the stop-scan and
            // unregisters. The popped-back fragment builds a new view and registers again.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void deviceConnecthing(boolean isHand) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bleConnectView = inflater.inflate(R.layout.fragment_ble_connect, container, false);
        bleConnectFragment = BleConnectFragment.this;
        callbackBleConnect = CallbackBleConnect.getInstance();
        // This fragment and the activity both receive the same device event: the activity,
        // registered first, adds it to the list, and this fragment shows the new row.
        EventBus.getDefault().register(this);
        initView(bleConnectView);
        callbackBleConnect.registerConnectListener(bleConnectListener);
        return bleConnectView;
    }

    private void initView(View view) {
        btTryAgain = view.findViewById(R.id.bt_ble_connect_try_again);
        btNext = view.findViewById(R.id.bt_ble_connect_next);
        ImageView imgBleConnectLoading = view.findViewById(R.id.img_ble_connect_loading);
        btTryAgain.setOnClickListener(BleConnectFragment.this);
        btNext.setOnClickListener(BleConnectFragment.this);
        listDevice = view.findViewById(R.id.rv_ble_connect_device);
        listDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Takes the activity's list object itself, since the getter returns its field.
        arrayList = ((BLESearchActivity) getActivity()).getArrayListDevices();
        bleDeviceAdapter1 = new BLEDeviceAdapter1(getActivity(), arrayList);
        //添加adapter
        listDevice.setAdapter(bleDeviceAdapter1);
        //添加分割线
        listDevice.addItemDecoration(new BluetoothDeviceDecoration(1, 2, Color.parseColor("#FF4081"), 2));
        bleDeviceAdapter1.addOnItemClickListener(new MyDeviceItemListener());
        // Uses getDrawable here, where the search screen's animation is the view background.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgBleConnectLoading.getDrawable();
        animationDrawable.start();
    }

    /**
     * Records the tapped row so Next knows which device in arrayList to connect.
     */
    class MyDeviceItemListener extends OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            //记录选择的位置
            listViewPosition = position;
            //调用adapter更新界面
            bleDeviceAdapter1.updataDeviceAdapter(listViewPosition);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving this screen sends a stop-scan operation, since scanning keeps running while the
        // list is shown; Try again leaves the new search's scan running.
        if (!searchAgain) {
            BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(true, false));
        }
        EventBus.getDefault().unregister(this);
        callbackBleConnect.unregisterConnectListener(bleConnectListener);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(BluetoothLeDevice mBluetoothLeDevice) {
        // Relies on the activity's subscriber having appended the device first: with two devices
        // listed, the third event makes the size 3 and position 2 is inserted.
        bleDeviceAdapter1.notifyItemInserted(arrayList.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ble_connect_next:
                // 3: device already connected
                if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                    BleConnectSuccessFragment bleConnectSuccessFragment = new BleConnectSuccessFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_ble_srarch, bleConnectSuccessFragment);
                    transaction.remove(bleConnectFragment);
                    transaction.commit();
                } else if (listViewPosition >= 0) {
                    //开启连接页面
                    if (landingLoadDialog == null) {
                        landingLoadDialog = new SpotsDialog(getActivity());
                    }
                    landingLoadDialog.show();
                    BluetoothDevice bluetoothDevice = arrayList.get(listViewPosition);
                    BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(true, bluetoothDevice));
                }
                break;
            case R.id.bt_ble_connect_try_again:
                // Set before the transaction because onDestroyView, which runs when the replace
                // takes effect, reads it.
                searchAgain = true;
                BLESearchFragment bleSearchFragment = new BLESearchFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_ble_srarch, bleSearchFragment);
                transaction.remove(bleConnectFragment);
                // A plain commit is used here because it runs from a click, not from a delayed
                // callback.
                transaction.commit();
                break;
        }
    }
}
