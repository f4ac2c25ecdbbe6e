package com.dradanor.osportplus.bluetoothlegatt.wdb;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;

import java.util.Date;

/**
 * Contract between the WDB band service and its presenter: the service owns scanning and the link,
 * the presenter binds, syncs and stores what the band sends.
 */
public interface WDBBleServiceContract {

    interface Presenter extends BasePresenter {

        /**
         * isHand is true when the user picked the band from a hand search.
         */
        void connect(boolean isHand, BluetoothDevice device);

        /**
         * isHand is true only for a disconnect the user asked for through handDisconnect.
         */
        void disconnect(boolean isHand);

        /** One notification from the band, first byte the command code. */
        void receiveBTDada(byte[] rawData);

        /**
         * Each device found by a scan not started by hand, once per address per scan.
         */
        void searchAutoReconnection(BluetoothDevice device);

        void getHistoryData();

        void getSportData();

        void getAllSportData();

        void getHisToryStepByDate(Date date);

        void getCurrStep();

        void getTodayHeart();

        void onDestroy();
    }

    interface Service extends BaseView<Presenter> {

        /** Starts (search true) or stops a scan; isHand marks a scan the user started. */
        void handSearch(boolean search, boolean isHand);

        void automaticConnect(BluetoothDevice device);

        void handDisconnect();
    }
}
