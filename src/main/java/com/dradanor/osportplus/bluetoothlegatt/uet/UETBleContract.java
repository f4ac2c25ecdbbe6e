/*
 * Declares the two-way contract for the UET Bluetooth link: the service reports connects,
 * disconnects and scan hits to the presenter, which drives the service back through
 * bluetoothOperation.
 */
package com.dradanor.osportplus.bluetoothlegatt.uet;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.BluetoothOperation;

public interface UETBleContract {

    interface Presenter extends BasePresenter {
        void connect(boolean isHand);

        /**
         * A true flag makes the presenter drop the binding instead of reconnecting.
         */
        void disconnect(boolean isUserAction);

        void searchAutoReconnection(BluetoothDevice device);

        void bleAutoReconnection();

        void updataSynchroDate();

        boolean getIsBindSuccess();

        void onDestroy();
    }

    interface Service extends BaseView<Presenter> {

        void bluetoothOperation(BluetoothOperation bluetoothOperation);

        void btHandDisconnect();

        BluetoothDevice getConnectDevice();

        void getHistoryData();
    }
}
