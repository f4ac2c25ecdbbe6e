/*
 * Pairs a Presenter, which handles received Bluetooth data, connecting, history and current-time
 * sync, reconnection and AGPS bytes, with a Service view. The Service runs operations and exposes
 * the connected device, and it extends BaseView parameterised by this Presenter.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.BluetoothOperation;

public interface BluetoothServiceContract {

    interface Presenter extends BasePresenter {

        /**
         * Takes a type code, a boolean flag and a varargs payload. How the payload is read depends
         * on TYPE.
         */
        void receiveBTDada(int TYPE, boolean param, Object... objects);

        void connect(boolean isBackCall);

        void disconnect(boolean isForce);

        void synchronizedHistoryData();

        void synchronizedCurrDate();

        void searchAutoReconnection(BluetoothDevice device);

        void setHistoryUnsynchronizedDate();

        void settingInfo_a2d();

        void onDestroy();

        void onAGPSDataReady(byte[] buffer);
    }

    interface Service extends BaseView<Presenter> {

        void bluetoothOperation(BluetoothOperation operation);

        void btHandDisconnect();

        BluetoothDevice getConnectDevice();

        void getHistoryData();

        void getAgpsData();
    }
}
