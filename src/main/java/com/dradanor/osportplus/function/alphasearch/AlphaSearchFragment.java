/*
 * Runs a timed BLE scan through AlphaBleService and then hands over to AlphaConnectFragment. On
 * view creation it starts the scan animation, clears the activity's device list, starts the scan
 * and posts mStopRunnable to run after SCAN_PERIOD. The Cancel button and the timer both stop the
 * scan and replace this fragment with AlphaConnectFragment. The pending runnable is removed on
 * cancel and in onDestroyView, so the timer does not fire after the view is gone.
 */
package com.dradanor.osportplus.function.alphasearch;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;

public class AlphaSearchFragment extends Fragment {

    private View alphaSearchView;

    private Handler mHandler;

    private static final String TAG = "AlphaSearchFragment";

    // Stops scanning after 10 seconds.
    private static final long SCAN_PERIOD = 10000;

    /**
     * Lets the anonymous click listener and runnable pass this fragment to remove().
     */
    private AlphaSearchFragment alphaSearchFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        alphaSearchView = inflater.inflate(R.layout.fragment_alpha_blesearch, container, false);
        alphaSearchFragment = this;
        Button btn_ble_cancle = (Button) alphaSearchView.findViewById(R.id.bt_blesearch_cancle);
        ImageView blen_ble_anim = (ImageView) alphaSearchView.findViewById(R.id.img_blesearch_scan);

        // Assumes the image's background is an AnimationDrawable; any other drawable throws
        // ClassCastException.
        AnimationDrawable anim =  (AnimationDrawable) blen_ble_anim.getBackground();
        anim.start();
        btn_ble_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消扫描
                AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, false));
                // Without this, the timer would still fire after a cancel and run a second
                // transaction.
                mHandler.removeCallbacks(mStopRunnable);
                AlphaConnectFragment alphaConnectFragment = new AlphaConnectFragment();
                FragmentManager fragmentManager3 = getFragmentManager();
                FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                fragmentTransaction3.replace(R.id.fragment_alpha_srarch, alphaConnectFragment);
                fragmentTransaction3.remove(alphaSearchFragment);
                fragmentTransaction3.commit();
            }
        });
        ((AlphaBleConnectActivity)getActivity()).clearArrayListDevices();
        AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, true));
        // The click listener above uses mHandler, but no click can arrive before onCreateView
        // returns, so it is set by then. Created on the main thread, so the runnable also runs
        // there, where fragment transactions must run.
        mHandler = new Handler();
        // Stops scanning after a pre-defined scan period.
        mHandler.postDelayed(mStopRunnable, SCAN_PERIOD);
        return alphaSearchView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mHandler is never null here because onCreateView always assigns it.
        mHandler.removeCallbacks(mStopRunnable);
    }

    private Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the same stop-scan operation as Cancel.
            AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true,false));
            mHandler.removeCallbacks(mStopRunnable);
            AlphaConnectFragment alphaConnectFragment = new AlphaConnectFragment();
            FragmentManager fragmentManager3 = getFragmentManager();
            FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
            fragmentTransaction3.replace(R.id.fragment_alpha_srarch, alphaConnectFragment);
            fragmentTransaction3.remove(alphaSearchFragment);
            // The timer can fire after the activity has saved its state, for example when the app
            // is backgrounded during the 10 seconds. commit() would throw there, and
            // commitAllowingStateLoss does not.
            fragmentTransaction3.commitAllowingStateLoss();
        }
    };
}
