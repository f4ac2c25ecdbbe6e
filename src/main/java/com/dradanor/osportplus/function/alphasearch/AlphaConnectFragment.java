/*
 * Shows the Bluetooth devices collected by the hosting AlphaBleConnectActivity, lets the user pick
 * one, and asks AlphaBleService to connect to it. A connect listener is registered with the
 * service when the view is created and unregistered when the view is destroyed. Its callbacks
 * replace this fragment in the fragment_alpha_srarch container with the success or the failure
 * screen. "Try again" goes back to AlphaSearchFragment. "Next" either jumps to the success screen
 * or starts a connect to the row whose index the item-click listener stored in listViewPosition.
 */
package com.dradanor.osportplus.function.alphasearch;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.Adapter.BLEDeviceAdapter1;
import com.dradanor.osportplus.Adapter.BluetoothDeviceDecoration;
import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.function.blesearch.BleConnectFailFragment;
import com.dradanor.osportplus.function.blesearch.BleConnectSuccessFragment;
import com.dradanor.osportplus.view.recyclerview.OnItemClickListener;
import com.dradanor.osportplus.view.spotsdialog.SpotsDialog;

import java.util.ArrayList;

public class AlphaConnectFragment extends Fragment implements View.OnClickListener {
    private View alphaConnectView;
    private Button btTryAgain;
    private Button btNext;
    private RecyclerView listDevice;

    /**
     * The activity's device list, fetched in initView; the adapter shows it and the Next handler
     * indexes into it with listViewPosition.
     */
    private ArrayList<BluetoothDevice> arrayList;
    private BLEDeviceAdapter1 bleDeviceAdapter1;
    /**
     * -1 means no row has been clicked yet; in that state a Next press while not connected does
     * nothing.
     */
    private int listViewPosition = -1;

    /**
     * Created on the first connect attempt and reused after that; both listener callbacks dismiss
     * it only when it exists.
     */
    private SpotsDialog landingLoadDialog = null;
    /**
     * Keeps a reference to this fragment so the anonymous listener can pass it to remove(); inside
     * that class, this is the listener.
     */
    private AlphaConnectFragment bleConnectFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        alphaConnectView = inflater.inflate(R.layout.fragment_ble_connect, container, false);
        bleConnectFragment  = AlphaConnectFragment.this;
        initView(alphaConnectView);
        // Paired with the unregister call in onDestroyView, so connect results stop reaching this
        // fragment once its view is gone.
        AlphaBleService.getInstance().registerConnectListener(iAlphaConnectListener);
        return alphaConnectView;
    }

    private void initView(View connect) {
        btTryAgain = (Button) connect.findViewById(R.id.bt_ble_connect_try_again);
        btNext = (Button) connect.findViewById(R.id.bt_ble_connect_next);
        btTryAgain.setOnClickListener(this);
        btNext.setOnClickListener(this);

        listDevice=(RecyclerView) connect.findViewById(R.id.rv_ble_connect_device);
        listDevice.setLayoutManager(new LinearLayoutManager(AlphaConnectFragment.this.getActivity()));
        // The cast requires the host to be AlphaBleConnectActivity; any other host throws
        // ClassCastException here.
        arrayList = ((AlphaBleConnectActivity)AlphaConnectFragment.this.getActivity()).getArrayListDevices();
        Log.e("ContentValues", "initView: arrayList.size = " + arrayList.size());
        bleDeviceAdapter1=new BLEDeviceAdapter1(getActivity(), arrayList);
        listDevice.setAdapter(bleDeviceAdapter1);

        listDevice.addItemDecoration(new BluetoothDeviceDecoration(1, 2, Color.parseColor("#FF4081"),2));
        // Row clicks record the index and highlight the row through MyDeviceItemListener.
        bleDeviceAdapter1.addOnItemClickListener(new MyDeviceItemListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AlphaBleService.getInstance().unregisterConnectListener(iAlphaConnectListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ble_connect_try_again:
                AlphaSearchFragment alphaSearchFragment = new AlphaSearchFragment();
                FragmentManager fragmentManager1 = getFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.fragment_alpha_srarch, alphaSearchFragment);
                fragmentTransaction1.remove(this);
                /*
                 * commit()以后的状态会丢失,在activity保存状态以后,
                 * 用commitAllowLoss忽略提交时出现的任何报错。
                 * */
                fragmentTransaction1.commitAllowingStateLoss();
                break;
            case R.id.bt_ble_connect_next:

                // When the service already reports state 2, no new connect is started and the
                // success screen is shown straight away, as deviceConnect would show it.
                if(AlphaBleService.getInstance().getConnectState() == 2) {
                    BleConnectSuccessFragment bleConnectSuccessFragment = new BleConnectSuccessFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_alpha_srarch, bleConnectSuccessFragment);
                    fragmentTransaction.remove(bleConnectFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    // With listViewPosition still -1, no dialog opens and no connect is sent.
                    if (listViewPosition >= 0) {
                        if(landingLoadDialog == null)
                            landingLoadDialog = new SpotsDialog(getActivity());
                        landingLoadDialog.show();
                        BluetoothDevice device = arrayList.get(listViewPosition);
                        // The outcome comes back later through deviceConnect or deviceDisconnect,
                        // which close the dialog opened above.
                        AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, device));

                    }
                }
                break;
        }
    }

    /**
     * Bridges adapter clicks to this fragment's selection state.
     */
    class MyDeviceItemListener extends OnItemClickListener{

        public MyDeviceItemListener() {
            super();
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder, int postion) {
            // The stored index is what Next later uses to pick the device from arrayList.
            listViewPosition = postion;
            bleDeviceAdapter1.updataDeviceAdapter(listViewPosition);
        }
    }

    /**
     * 连接监听
     */
    private AlphaBleService.IAlphaConnectListener iAlphaConnectListener = new AlphaBleService.IAlphaConnectListener() {
        // Closes the progress dialog and swaps this fragment for the success screen without adding
        // to the back stack, so Back does not return here.
        @Override
        public void deviceConnect() {
            Log.e("ContentValues", "connectSuccess: 蓝牙连接成功");
            if (landingLoadDialog != null) {
                landingLoadDialog.dismiss();
            }
            BleConnectSuccessFragment bleConnectSuccessFragment = new BleConnectSuccessFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_alpha_srarch, bleConnectSuccessFragment);
            fragmentTransaction.remove(bleConnectFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Closes the progress dialog and shows the failure screen.
        @Override
        public void deviceDisconnect() {
            Log.e("ContentValues", "connectSuccess: 蓝牙连接失败");
            if (landingLoadDialog != null) {
                landingLoadDialog.dismiss();
            }
            BleConnectFailFragment bleConnectFailFragment = new BleConnectFailFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_alpha_srarch, bleConnectFailFragment);
            // Because this transaction is on the back stack, Back pops it and brings this fragment
            // back in place of the failure screen.
            fragmentTransaction.addToBackStack(null);
            /*
             * commit()以后的状态会丢失,在activity保存状态以后,
             * 用commitAllowLoss忽略提交时出现的任何报错。
             * */
            fragmentTransaction.commitAllowingStateLoss();
        }
    };
}
