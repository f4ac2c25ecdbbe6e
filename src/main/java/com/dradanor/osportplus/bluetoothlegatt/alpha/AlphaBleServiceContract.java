/*
 * Declares the contract between an Alpha Bluetooth LE service and its presenter. The service side
 * lets the presenter drop the link and query the connected device. The presenter side handles
 * connecting, disconnecting, reconnecting to a cached device and writing the received heart-rate,
 * step and sport records.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import data.greendao.bean.AlphaHeartRate;
import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSteps;

import java.util.ArrayList;

public interface AlphaBleServiceContract {

    interface Service extends BaseView<Presenter> {

        void btDisconnect();

        BluetoothDevice getConnectDevice();
    }

    interface Presenter extends BasePresenter {


        void connect(boolean repeat);

        /**
         * The flag separates a disconnect that the user asked for from any other kind of
         * disconnect.
         */
        void disconnect(boolean userDisconnect);

        void onDestroy();

        void searchAutoReconnection(BluetoothDevice cachedDevice);

        // 写入心率
        void writeHeartRate(ArrayList<AlphaHeartRate> list);

        // 写入历史数据
        void writeHistorySteps(AlphaSteps steps);

        // 写入实时数据
        void writeForthwithStep(AlphaSteps alphaSteps);

        /**
         * Takes a whole batch of sport records at once, like writeHeartRate does.
         */
        void writeSport(ArrayList<AlphaSport> sports);
    }
}
