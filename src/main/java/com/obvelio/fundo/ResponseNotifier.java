/*
 * Base for objects that turn a request's raw response packets into typed data and deliver it to a
 * ResponseCallback. A subclass implements dispatch, which RequestSender calls with the task's
 * packets and, for single responses, the packet that just arrived. The subclass then reports
 * through the protected helpers. Each helper forwards to exactly one callback method, and only
 * while the builder's owner is alive, so results are dropped once the owner is gone.
 */
package com.obvelio.fundo;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.LeDeviceConnection;
import com.valbelia.bluetooth.conn.PacketSendTask;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

abstract class ResponseNotifier<ResponseType> {
    /**
     * Starts true, and RequestSender.sendWithCallback may overwrite it before each send; the value
     * persists on this shared notifier between sends.
     */
    boolean enabled = true;
    private final RequestBuilder builder;

    ResponseNotifier(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * The helpers are final, so a subclass cannot report to the callback without passing the owner
     * check.
     */
    protected final void notifyResponseWithLast(ResponseCallback<ResponseType> callback,
                                          BluetoothLeDevice device,
                                          LeDeviceConnection connection,
                                          PacketSendTask task,
                                          List<Packet> responses,
                                          Packet packet,
                                          ResponseType data) {
        if (builder.isOwnerAlive())
            callback.onRepliesWithLast(device,
                    connection,
                    task,
                    responses,
                    packet,
                    data);
    }

    protected final void notifyResponsesWithData(ResponseCallback<ResponseType> callback,
                                                BluetoothLeDevice device,
                                                LeDeviceConnection connection,
                                                PacketSendTask task,
                                                List<Packet> responses,
                                                ResponseType data) {
        if (builder.isOwnerAlive())
            callback.onRepliesWithData(device,
                    connection,
                    task,
                    responses,
                    data);
    }

    protected final void notifyResponses(ResponseCallback<ResponseType> callback,
                                         BluetoothLeDevice device,
                                         LeDeviceConnection connection,
                                         PacketSendTask task,
                                         List<Packet> responses) {
        if (builder.isOwnerAlive())
            callback.onReplies(device,
                    connection,
                    task,
                    responses);
    }

    protected final void notifyError(ResponseCallback<ResponseType> callback,
                                     BluetoothLeDevice device,
                                     LeDeviceConnection connection,
                                     PacketSendTask task,
                                     Throwable error) {
        if (builder.isOwnerAlive())
            callback.onError(device,
                    connection,
                    task,
                    error);
    }

    /**
     * Called with a null end when a batch of packets arrives, and with the task's pending packets
     * plus the arriving packet when a single response comes in.
     */
    abstract void dispatch(ResponseCallback<ResponseType> callback,
                           BluetoothLeDevice device,
                           LeDeviceConnection connection,
                           PacketSendTask task,
                           List<Packet> responses,
                           Packet end);


}
