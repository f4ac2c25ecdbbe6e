/*
 * Configures one command packet for a Bluetooth LE device, sends it, and routes the resulting task
 * events to a ResponseCallback. A caller sets options through the chained setters, then calls send
 * or sendWithCallback. That builds a PacketSendTask from the packet and options, sets the
 * notifiers' enabled flags, and picks a target: an explicit connection first, then an explicit
 * device, then the device the Bluetooth manager reports as connected. A listener on the task turns
 * each task event into callback calls. It passes responses through the primary or secondary
 * notifier when one exists, and checks that the builder's owner is alive before calling the
 * callback directly.
 */
package com.obvelio.fundo;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.LeDeviceConnection;
import com.valbelia.bluetooth.conn.PacketSendTask;
import com.valbelia.bluetooth.pkt.FunDo;
import com.valbelia.bluetooth.pkt.Packet;

import java.io.IOException;
import java.util.List;

public class RequestSender<ResponseType> {

    private final RequestBuilder builder;
    private final FunDo.FunDoCommand packet;
    private BluetoothLeDevice device;
    private LeDeviceConnection connection;

    /**
     * These send options stay null unless set and are passed to the task builder as they stand, so
     * this class applies no defaults of its own.
     */
    private Boolean waitResponse;
    private Long timeoutMs;
    private Integer retryCount;
    private Boolean callbackOnMain;
    /**
     * The primary notifier handles the single-response event and the secondary one handles batches
     * of packets; each send overwrites their enabled flags on these shared objects.
     */
    private final ResponseNotifier<ResponseType> primaryHandler;
    private final ResponseNotifier<ResponseType> secondaryHandler;
    private final RequestExecutor<ResponseType> executor;
    /**
     * On send, an unset primary flag means disabled, while an unset secondary flag leaves the
     * notifier's flag as it was.
     */
    private Boolean primaryEnabled;
    private Boolean secondaryEnabled;

    private ResponseCallback<ResponseType> callback;


    /**
     * Without an executor, a send error goes only to the callback.
     */
    RequestSender(RequestBuilder builder,
                  FunDo.FunDoCommand.FunDoCommandHolder holder,
                  ResponseNotifier<ResponseType> primaryHandler,
                  ResponseNotifier<ResponseType> secondaryHandler) {
        this(builder, holder, primaryHandler, secondaryHandler, null);
    }

    RequestSender(RequestBuilder builder,
                  FunDo.FunDoCommand packet,
                  ResponseNotifier<ResponseType> primaryHandler,
                  ResponseNotifier<ResponseType> secondaryHandler) {
        this(builder, packet, primaryHandler, secondaryHandler, null);
    }

    /**
     * Unwraps the holder to its command so that every constructor ends in the same five-argument
     * one.
     */
    RequestSender(RequestBuilder builder,
                  FunDo.FunDoCommand.FunDoCommandHolder holder,
                  ResponseNotifier<ResponseType> primaryHandler,
                  ResponseNotifier<ResponseType> secondaryHandler,
                  RequestExecutor<ResponseType> executor) {
        this(builder, holder.getCommand(), primaryHandler, secondaryHandler, executor);
    }

    RequestSender(RequestBuilder builder,
                  FunDo.FunDoCommand packet,
                  ResponseNotifier<ResponseType> primaryHandler,
                  ResponseNotifier<ResponseType> secondaryHandler,
                  RequestExecutor<ResponseType> executor) {
        this.builder = builder;
        this.packet = packet;
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
        this.executor = executor;
    }

    public RequestSender<ResponseType> setConnection(LeDeviceConnection connection) {
        this.connection = connection;
        return this;
    }

    /**
     * Only used when no connection is set, because sendWithCallback checks the connection first.
     */
    @Deprecated
    public RequestSender<ResponseType> setDevice(BluetoothLeDevice device) {
        this.device = device;
        return this;
    }

    public RequestSender<ResponseType> setWaitResponse(Boolean wait) {
        this.waitResponse = wait;
        return this;
    }


    /**
     * The int timeout is widened to long and handed on unchanged, so both setters take the same
     * units.
     */
    public RequestSender<ResponseType> setTimeout(int timeout) {
        return setTimeoutMs((long) timeout);
    }

    public RequestSender<ResponseType> setTimeoutMs(Long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public RequestSender<ResponseType> setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
        return this;
    }


    public RequestSender<ResponseType> setCallbackOnMain(Boolean onMain) {
        this.callbackOnMain = onMain;
        return this;
    }

    public RequestSender<ResponseType> setPrimaryEnabled(Boolean enabled) {
        this.primaryEnabled = enabled;
        return this;
    }

    public RequestSender<ResponseType> setSecondaryEnabled(Boolean enabled) {
        this.secondaryEnabled = enabled;
        return this;
    }

    public RequestSender<ResponseType> setCallback(ResponseCallback<ResponseType> callback) {
        this.callback = callback;
        return this;
    }


    /**
     * Uses the callback stored by setCallback, which may be null; when it is null, every task
     * event is dropped.
     */
    public PacketSendTask send() {
        return sendWithCallback(callback);
    }

    /**
     * The parameter shadows the field, so here only the argument is used and a callback stored by
     * setCallback is ignored.
     */
    public PacketSendTask sendWithCallback(ResponseCallback<ResponseType> callback) {
        PacketSendTask.Builder sendTaskBuilder = PacketSendTask.newBuilderFromSource(packet)
                .setAckRequired(waitResponse)
                .setTimeout(timeoutMs)
                .setRetryCount(retryCount)
                .setCallbackOnMain(callbackOnMain);

        ResponseNotifier<ResponseType> primaryNotifier = this.primaryHandler;
        if (primaryNotifier != null) {
            // A null flag becomes false, so a sender whose primary flag was never set disables its
            // primary notifier, and the notifier keeps that flag until another send overwrites it.
            primaryNotifier.enabled = this.primaryEnabled == null
                    ? false
                    : primaryEnabled;
        }

        ResponseNotifier<ResponseType> secondaryNotifier = this.secondaryHandler;
        // Only a non-null flag is copied, so an unset secondary notifier keeps its value from
        // construction (true) or from a previous send.
        if (secondaryNotifier != null && this.secondaryEnabled != null) {
            secondaryNotifier.enabled = this.secondaryEnabled;
        }

        if (connection != null)
            return createConnectionOnConnection(connection,
                    sendTaskBuilder,
                    primaryNotifier,
                    secondaryNotifier,
                    callback);

        else if (device != null)
            return startConnection(device,
                    sendTaskBuilder,
                    primaryNotifier,
                    secondaryNotifier,
                    callback);

        else {
            // 使用当前已连接的设备
            BluetoothLeDevice connectLeDevice = KCTBluetoothManager.getInstance().getConnectLeDevice();
            if (connectLeDevice != null) {
                return startConnection(connectLeDevice,
                        sendTaskBuilder,
                        primaryNotifier,
                        secondaryNotifier,
                        callback);
            }
        }
        // Reached only when there is no connection, no device and no connected device; no task is
        // built or sent, and no callback method runs.
        return null;
    }


    /**
     * Builds the task and attaches the listener without sending it; both send paths call this
     * first, so the listener is in place before the task is queued or handed to the manager.
     */
    private PacketSendTask createConnectionOnDevice(BluetoothLeDevice device,
                                                    PacketSendTask.Builder taskBuilder,
                                                    final ResponseNotifier<ResponseType> primaryNotifier,
                                                    final ResponseNotifier<ResponseType> secondaryNotifier,
                                                    final ResponseCallback<ResponseType> callback) {
        final PacketSendTask task = taskBuilder.build();

        task.setOutcomeListener(new PacketSendTask.SendListener() {
            @Override
            public void onStarted(LeDeviceConnection connection, PacketSendTask task) {
                // Both progress events skip the notifiers and go straight to the callback, and
                // only while the builder's owner is alive.
                if (callback != null && builder.isOwnerAlive()) {
                    callback.onReply(device,
                            connection,
                            task,
                            task.getPacket());
                }
            }

            @Override
            public void onRetried(LeDeviceConnection connection, PacketSendTask task, boolean shouldRetry) {
                if (callback != null && builder.isOwnerAlive()) {
                    callback.onPartialReply(device,
                            connection,
                            task,
                            task.getPacket(),
                            shouldRetry);
                }
            }

            @Override
            public void onResponse(LeDeviceConnection connection, PacketSendTask task, Packet response) {
                // With a primary notifier, the response and the task's pending packets go to its
                // dispatch, whose notify helpers each test the owner; without one, the callback
                // gets onRepliesWithLast with null data.
                if (callback != null) {
                    if (primaryNotifier != null)
                        primaryNotifier.dispatch(callback,
                                device,
                                connection,
                                task,
                                task.getPendingPackets(),
                                response);
                    else if (builder.isOwnerAlive())
                        callback.onRepliesWithLast(device,
                                connection,
                                task,
                                task.getPendingPackets(),
                                response,
                                (ResponseType) null);
                }
            }

            @Override
            public void onPackets(LeDeviceConnection connection, PacketSendTask task, List<Packet> responses) {
                // Batches follow the same pattern: the secondary notifier if present, else
                // onRepliesWithData with null data; no end packet is passed on this path.
                if (callback != null) {
                    if (secondaryNotifier != null)
                        secondaryNotifier.dispatch(callback,
                                device,
                                connection,
                                task,
                                responses,
                                (Packet) null);
                    else if (builder.isOwnerAlive())
                        callback.onRepliesWithData(device,
                                connection,
                                task,
                                responses,
                                (ResponseType) null);
                }
            }

            @Override
            public void onError(LeDeviceConnection connection, PacketSendTask task, Throwable error) {
                if (callback != null) {
                    // The executor runs first, and only when a primary notifier exists, so it acts
                    // before the error is reported; the owner check gates only the error callback,
                    // not the executor.
                    if (executor != null && primaryNotifier != null) {
                        executor.execute(primaryNotifier,
                                callback,
                                device,
                                connection,
                                task);
                    }
                    if (builder.isOwnerAlive())
                        callback.onError(device, connection, task, error);
                }
            }

        });

        return task;
    }

    private PacketSendTask createConnectionOnConnection(LeDeviceConnection connection,
                                                        PacketSendTask.Builder taskBuilder,
                                                        final ResponseNotifier<ResponseType> primaryNotifier,
                                                        final ResponseNotifier<ResponseType> secondaryNotifier,
                                                        final ResponseCallback<ResponseType> callback) {

        // The device comes from the connection, so callbacks report the connection's own device.
        final PacketSendTask task = createConnectionOnDevice(connection.getLeDevice(),
                taskBuilder,
                primaryNotifier,
                secondaryNotifier,
                callback);

        // Queued on the given connection directly, so the manager's send path and its failure
        // report are not used.
        connection.enqueueCommand(task);

        return task;
    }


    private PacketSendTask startConnection(BluetoothLeDevice device,
                                           PacketSendTask.Builder taskBuilder,
                                           final ResponseNotifier<ResponseType> primaryNotifier,
                                           final ResponseNotifier<ResponseType> secondaryNotifier,
                                           final ResponseCallback<ResponseType> callback) {
        final PacketSendTask task = createConnectionOnDevice(device,
                taskBuilder,
                primaryNotifier,
                secondaryNotifier,
                callback);

        // A false return means the manager did not accept the task; the callback then gets onReply
        // followed by onError with an IOException, both with a null connection, and the task is
        // still returned.
        boolean ret = KCTBluetoothManager.getInstance().sendCommandToDevice(device, task);
        if (!ret && callback != null) {
            // 这里需要拿一个task和packet
            callback.onReply(device, null, task, task.getPacket());
            callback.onError(device, null, task, new IOException("a2d failure! see the log to view more information."));
        }

        return task;
    }


}
