/*
 * Base for work run when a send fails: RequestSender's error listener calls execute with the
 * primary notifier and the failing task, before it reports the error to the callback.
 */
package com.obvelio.fundo;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.LeDeviceConnection;
import com.valbelia.bluetooth.conn.PacketSendTask;

abstract class RequestExecutor<ResponseType> {
    private final RequestBuilder builder;

    RequestExecutor(RequestBuilder builder) {
        this.builder = builder;
    }

    abstract void execute(ResponseNotifier<ResponseType> notifier,
                          ResponseCallback<ResponseType> callback,
                          BluetoothLeDevice device,
                          LeDeviceConnection connection,
                          PacketSendTask task);

}
