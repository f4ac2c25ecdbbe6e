/*
 * Shows the scanning animation and runs a timed scan. On creation it empties the activity's device
 * list, sends the scan request to the Bluetooth service and posts mStopRunnable to fire after
 * SCAN_PERIOD. When that runnable runs, or when Cancel is pressed first, the container switches to
 * BleConnectFragment, which lists whatever devices arrived. The pending timeout is withdrawn when
 * state is saved and posted again in onStart, so the switch is put off while the state is saved.
 */
package com.dradanor.osportplus.function.blesearch;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.utils.Utils;

public class BLESearchFragment extends Fragment {

    private View bleSearchView;
    /**
     * Self-reference used by the anonymous click listener and runnable to name this fragment in
     * remove().
     */
    private BLESearchFragment bleSearchFragment;

    private static final long SCAN_PERIOD = 5000;   //扫描时间5秒
    private Handler mHandler;
    /**
     * True once the timeout has been withdrawn in onSaveInstanceState and still needs posting
     * again.
     */
    private boolean mStopPending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bleSearchView = inflater.inflate(R.layout.fragment_blesearch, container, false);
        bleSearchFragment = this;
        Button bt_cancle = bleSearchView.findViewById(R.id.bt_blesearch_cancle);
        ImageView img_blesearch_scan = bleSearchView.findViewById(R.id.img_blesearch_scan);
        ImageView img_blesearch_icon = bleSearchView.findViewById(R.id.img_blesearch_icon);
        img_blesearch_icon.setImageResource(Utils.getResourceId());
        AnimationDrawable animationDrawable = (AnimationDrawable) img_blesearch_scan.getBackground();
        animationDrawable.start();
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Withdraws the pending timeout so the switch does not run a second time after
                // Cancel.
                mHandler.removeCallbacks(mStopRunnable);
                BleConnectFragment bleConnectFragment = new BleConnectFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_ble_srarch, bleConnectFragment);
                transaction.remove(bleSearchFragment);
                transaction.commit();
            }
        });
        //首先清空list
        ((BLESearchActivity) getActivity()).clearArrayListDevices();
        // The (true, true) operation is the counterpart of the (true, false) that
        // BleConnectFragment sends when the list screen is left.
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(true, true));


        mHandler = new Handler();
        mHandler.postDelayed(mStopRunnable, SCAN_PERIOD);
        return bleSearchView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onStart posts a full SCAN_PERIOD again, so time already waited is not kept: state saved
        // 3 s into the scan means about 8 s in all before the switch.
        mHandler.removeCallbacks(mStopRunnable);
        mStopPending = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts the timeout again when the fragment comes back after its state was saved.
        if (mStopPending && mHandler != null) {
            mStopPending = false;
            mHandler.postDelayed(mStopRunnable, SCAN_PERIOD);
        }
    }

    private Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mStopRunnable);
            BleConnectFragment bleConnectFragment = new BleConnectFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_ble_srarch, bleConnectFragment);
            transaction.remove(bleSearchFragment);
            // Allows state loss because a delayed callback can land after state was saved, where
            // commit() would throw.
            transaction.commitAllowingStateLoss();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending timeout once the view is gone, so it cannot swap fragments afterwards.
        mHandler.removeCallbacks(mStopRunnable);
    }


}
