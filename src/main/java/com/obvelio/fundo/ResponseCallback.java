package com.obvelio.fundo;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.LeDeviceConnection;
import com.valbelia.bluetooth.conn.PacketSendTask;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

/**
 * Generic callback interface, handle the responses of requests
 *
 * @param <ResponseType> response type
 */
public abstract class ResponseCallback<ResponseType> {

    /**
     * Called when the send task has started,
     * or when sending failed before the error is reported
     *
     * @param device        the owner of this task
     * @param connection    the connection owner might be null
     * @param task          SEND task
     * @param responsePacket the packet of the task
     */
    public void onReply(BluetoothLeDevice device,
                        LeDeviceConnection connection,
                        PacketSendTask task,
                        Packet responsePacket) {
    }

    /**
     * Called with the packet of the task and a flag reported by the task
     *
     * @param device     the owner of this task
     * @param connection the connection owner might be null
     * @param task       SEND task
     * @param last       the packet of the task
     * @param finished   the flag reported by the task
     */
    public void onPartialReply(BluetoothLeDevice device,
                               LeDeviceConnection connection,
                               PacketSendTask task,
                               Packet last,
                               boolean finished) {
    }

    /**
     * On Error
     *
     * @param device     the owner of this task
     * @param connection the connection owner might be null
     * @param task       SEND task
     * @param error      the error
     */
    public abstract void onError(BluetoothLeDevice device,
                                 LeDeviceConnection connection,
                                 PacketSendTask task,
                                 Throwable error);


    /**
     * Handle the multiple packet responses of a request
     *
     * @param device     the owner of this task
     * @param connection the connection owner might be null
     * @param task       SEND task
     * @param responses  responses
     */
    public void onReplies(BluetoothLeDevice device,
                                   LeDeviceConnection connection,
                                   PacketSendTask task,
                                   List<Packet> responses) {
        onUnsupported(device, connection, task, responses);
    }

    /**
     * The device answered, but not with a reply this request understands.
     */
    public void onUnsupported(BluetoothLeDevice device,
                              LeDeviceConnection connection,
                              PacketSendTask task,
                              List<Packet> responses) {
    }

    /**
     * @param device     the owner of this task
     * @param connection the connection owner might be null
     * @param task       SEND task issues the responses
     * @param responses  responses
     * @param end        end packet just arrived
     * @param data       data associated with this request
     */
    @SuppressWarnings("unused")
    public void onRepliesWithLast(BluetoothLeDevice device,
                                  LeDeviceConnection connection,
                                  PacketSendTask task,
                                  List<Packet> responses,
                                  Packet end,
                                  ResponseType data) {
    }

    /**
     * Handle the multiple packet responses and the data
     *
     * @param device     the owner of this task
     * @param connection the connection owner might be null
     * @param task       SEND task issues the responses
     * @param responses  responses
     * @param data       data associated with this request
     */
    public abstract void onRepliesWithData(BluetoothLeDevice device,
                                           LeDeviceConnection connection,
                                           PacketSendTask task,
                                           List<Packet> responses,
                                           ResponseType data);

}
