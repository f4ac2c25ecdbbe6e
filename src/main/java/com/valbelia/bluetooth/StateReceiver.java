package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valbelia.bluetooth.utils.Log;

/**
 * Drops the watch connection when Bluetooth is switched off; the device is kept so that the app
 * can connect again later.
 */
class StateReceiver extends BroadcastReceiver {
    private static final String TAG = "StateReceiver";
    private final BluetoothHelper helper;

    StateReceiver(Context context, BluetoothHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        // ERROR is the default, so an intent without the extra never matches STATE_OFF.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        Log.i(TAG, "bluetooth state " + state);
        if (state == BluetoothAdapter.STATE_OFF) {
            // Only STATE_OFF acts; every other state is just logged.
            helper.disconnect3(null, false);
        }
    }
}
