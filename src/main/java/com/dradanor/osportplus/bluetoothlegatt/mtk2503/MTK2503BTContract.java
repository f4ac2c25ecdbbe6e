/*
 * Declares the contract between a presenter that connects, disconnects, reconnects to and syncs
 * history with the watch, and the service-side view it drives. Device replies reach the presenter
 * through receiveBTDada. The view runs Bluetooth operations, handles a hand disconnect, exposes
 * the connected device and fetches history data.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BasePresenter;
import com.dradanor.osportplus.base.BaseView;
import com.dradanor.osportplus.bean.BluetoothOperation;

/**
 * 蓝牙界面接口
 */
public interface MTK2503BTContract {
    /**
     * The isHand flag on connect and disconnect tells a user action apart from an automatic one.
     */
    interface Presenter extends BasePresenter {
        /**
         * 连接
         * @param isHand 是否是手动
         */
        void connect(boolean isHand);

        /**
         * 断开
         * @param isHand 是否是手动
         */
        void disconnect(boolean isHand);

        /**
         * 自动搜索回连
         */
        void searchAutoReconnection(BluetoothDevice device);

        void setHistoryUnsynchronizedDate();

        /**
         * 同步历史数据
         */
        void synchronizedHistoryData();


        /**
         * cmd identifies the reply, success reports its outcome and obj carries a variable-length
         * payload.
         */
        void receiveBTDada(int cmd, boolean success, Object... obj);

        /**
         * Called when this presenter is destroyed
         */
        void onDestroy();
    }

    interface Service extends BaseView<Presenter> {

        void bluetoothOperation(BluetoothOperation operation);

        void btHandDisconnect();

        BluetoothDevice getConnectDevice();

        void getHistoryData();
    }
}
