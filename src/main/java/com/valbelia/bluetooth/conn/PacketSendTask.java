/*
 * Wraps one packet to send to a device as a Session, together with its send options. The options
 * are whether a reply is awaited, the response timeout, the retry limit, a callback flag, the
 * priority and long-packet splitting. Every constructor overload and Builder.build end in the
 * eight-argument constructor, where null options become defaults. During sending the task holds
 * the packet in flight, collects reply packets and counts attempts, and isSent decides completion
 * from these. The notify methods forward events to the parent listener, and SendListener turns
 * those generic callbacks into typed ones for a LeDeviceConnection.
 */
package com.valbelia.bluetooth.conn;

import com.obvelio.fundo.Session;
import com.obvelio.fundo.SessionHandler;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.ArrayList;
import java.util.List;

public class PacketSendTask extends Session {
    private static final long DEFAULT_TIMEOUT_MS = 3000L;
    /**
     * 3000 ms; used both as sendTimeout and as the last fallback for responseTimeout.
     */
    private static final long DEFAULT_INTERVAL_MS = 3000L;
    /**
     * Used when no retry count is given.
     */
    private static final int DEFAULT_RETRY_COUNT = 1;
    private final Packet packet;
    /**
     * Reply packets gathered by recordResponse, emptied by resetState and handed as this same list
     * to the listener by notifyPackets.
     */
    private final List<Packet> pendingPackets = new ArrayList<>();
    private final boolean ackRequired;
    /**
     * Always DEFAULT_INTERVAL_MS; no constructor argument changes it.
     */
    final long sendTimeout;
    final long responseTimeout;
    /**
     * 收到指令的 ack 包之后，等待最终的返回包
     */
    private boolean awaitingAck;
    private final int retryCount;
    private int attemptCount;
    /**
     * Packet currently in flight, set through setPendingPacket and cleared by recordResponse and
     * resetState.
     */
    private Packet pendingPacket;
    private Runnable completionTask;
    /**
     * Accessed only under synchronized(this), like priority, so setHandler, run and handle see one
     * consistent value.
     */
    private LeDeviceConnection handler;
    private boolean splitLongPacket;
    /**
     * Read and changed under synchronized(this); stays 0 unless a priority is given.
     */
    private int priority;
    private long timestamp;

    /**
     * Each boxed option falls back when null: ack true, retries 1, callback flag true, priority 0,
     * split false. The response timeout prefers the explicit timeout, then the packet's own
     * response timeout, then 3000 ms. Example: null with a packet timeout of 5000 gives 5000.
     */
    public PacketSendTask(Packet packet , Boolean ackRequiredParam , Long timeout , Integer retryCountParam , Boolean callbackOnMain , Integer priority , Session.SessionListener parent , Boolean splitLongPacket) {
        this.packet = packet;
        this.ackRequired = (ackRequiredParam != null) ? ackRequiredParam.booleanValue() : true;
        this.sendTimeout = DEFAULT_INTERVAL_MS;
        this.responseTimeout = (timeout != null) ? timeout.longValue() : (packet.getResponseTimeout() != null) ? packet.getResponseTimeout().longValue() : DEFAULT_INTERVAL_MS;
        this.awaitingAck = this.ackRequired;
        // parent is the inherited listener that every notify method calls.
        this.parent = parent;
        this.retryCount =(retryCountParam != null) ? retryCountParam.intValue() : DEFAULT_RETRY_COUNT;
        // The callback flag is kept in the inherited done field.
        this.done = (callbackOnMain != null) ? callbackOnMain.booleanValue() : true;
        if (priority != null) {
            this.priority = priority.intValue();
        }
        if (splitLongPacket != null) {
            this.splitLongPacket = splitLongPacket.booleanValue();
        }
    }

    /**
     * The shorter overloads only fill missing options with null, which the main constructor turns
     * into defaults. The command and holder forms without an ack argument pass true, the same
     * value as the default.
     */
    public PacketSendTask(byte[] content , Session.SessionListener listener) {
        this(content, (Boolean)null, (Long)null, (Integer)null, listener);
    }

    public PacketSendTask(byte[] content , Boolean ackRequired , Session.SessionListener callback) {
        this(content, ackRequired, (Long)null, callback);
    }

    public PacketSendTask(byte[] content , Boolean ackRequired , Long timeout , Session.SessionListener callback) {
        this(content, ackRequired, timeout, (Integer)null, callback);
    }

    public PacketSendTask(FunDoCommand.FunDoCommandHolder holder , Session.SessionListener callback) {
        this(holder, true, callback);
    }

    public PacketSendTask(FunDoCommand.FunDoCommandHolder holder , Boolean ack , Session.SessionListener callback) {
        this(holder, ack, (Long)null, callback);
    }

    public PacketSendTask(FunDoCommand.FunDoCommandHolder holder , Boolean ack , Long timeout , Session.SessionListener callback) {
        this(holder.getCommand(), ack, timeout, callback);
    }

    public PacketSendTask(FunDoCommand command , Session.SessionListener listener) {
        this(command, true, listener);
    }

    public PacketSendTask(Packet packet , Boolean ack , Session.SessionListener callback) {
        this(packet, ack, (Long)null, callback);
    }

    public PacketSendTask(Packet packet , Boolean ack , Long timeout , Session.SessionListener callback) {
        this(packet, ack, timeout, (Integer)null, callback);
    }

    public PacketSendTask(byte[] content , Boolean ackRequired , Long timeout, Integer retryCount , Session.SessionListener callback) {
        // Raw bytes are first turned into a Packet by Packet.PacketBuilder.parse.
        this(Packet.PacketBuilder.parse(content), ackRequired, timeout, retryCount, callback);
    }

    public PacketSendTask(FunDoCommand.FunDoCommandHolder holder , Boolean ack , Long timeout , Integer retryCount , Session.SessionListener callback) {
        this(holder.getCommand(), ack, timeout, retryCount, callback);
    }

    /**
     * Passing null for the remaining options leaves priority at 0 and splitLongPacket false.
     */
    public PacketSendTask(Packet packet , Boolean ack , Long timeout , Integer retryCount , Session.SessionListener listener) {
        this(packet, ack, timeout, retryCount, (Boolean)null, (Integer)null, listener);
    }

    public PacketSendTask(Packet packet , Boolean ack , Long timeout ,Integer retryCount, Boolean callbackOnMain , Integer priority , Session.SessionListener listener) {
        this(packet, ack, timeout, retryCount, callbackOnMain, priority, listener, null);
    }

    public boolean isAckRequired() {
        return ackRequired;
    }

    /**
     * Replaces the listener given at construction; all later notify calls go to it.
     */
    public void setOutcomeListener(SendListener listener) {
        this.parent = listener;
    }

    public Session.SessionListener getOutcomeListener() {
        return parent;
    }

    public Packet getPacket() {
        return packet;
    }

    public byte[] getPacketBytes() {
        return packet.getBytes();
    }

    /**
     * Returns the task to INIT for another attempt and drops the in-flight packet and the
     * collected replies; attemptCount and awaitingAck keep their values.
     */
    public void resetState() {
        this.state = Session.State.INIT;
        this.pendingPacket = null;
        this.pendingPackets.clear();
    }

    public void setCompletionTask(Runnable task) {
        this.completionTask = task;
    }

    public Runnable getCompletionTask() {
        return completionTask;
    }

    public void resetAttempts() {
        this.attemptCount = 0;
    }

    /**
     * Counts one more attempt and returns the new total, so the first call after resetAttempts
     * returns 1.
     */
    public int nextAttempt() {
        this.attemptCount += 1;
        return this.attemptCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isSplitLongPacket() {
        return splitLongPacket;
    }

    /**
     * 判断 ack 包是否一致
     */
    public boolean matchesAck(Packet packet) {
        // Always false for a task that needs no ack, whatever the packet's contents.
        return ackRequired && this.packet.matches(packet);
    }

    void setPendingPacket(Packet packet) {
        this.pendingPacket = packet;
    }

    Packet getPendingPacket() {
        return this.pendingPacket;
    }

    /**
     * An ack keeps awaitingAck true, so the task goes on waiting for the final reply, while any
     * other packet ends the wait. Either way the packet is kept in pendingPackets.
     */
    public void recordResponse(Packet packet) {
        pendingPacket = null;
        awaitingAck = packet.isAck();
        pendingPackets.add(packet);
    }

    boolean hasPendingWork() {
        // True while a packet is in flight or while collected replies have not been cleared.
        return pendingPacket != null || pendingPackets.isEmpty() == false;
    }

    public boolean isSent() {
        // With an ack required and a packet that expects a response, the task is done once the
        // latest recorded packet is not an ack; an ack followed by data gives false, then true.
        // Every other case compares the state's ordinal with SENT, so it depends on the
        // declaration order of the State constants.
        if (ackRequired) {
            if (packet.expectsResponse()) {
                return !awaitingAck;
            } else {
                return state.ordinal() >= State.SENT.ordinal();
            }
        } else {
            return state.ordinal() >= State.SENT.ordinal();
        }
    }

    public List<Packet> getPendingPackets() {
        // Returns the live list, so callers see later replies and any change they make affects the
        // task.
        return pendingPackets;
    }

    void setHandler(LeDeviceConnection handler) {
        synchronized (this) {
            this.handler = handler;
        }
    }

    public LeDeviceConnection getHandler() {
        synchronized (this) {
            return handler;
        }
    }

    /**
     * Cancels through the attached connection; with no handler set this does nothing.
     */
    @Override
    public void run() {
        LeDeviceConnection handler = getHandler();
        if (handler != null) {
            handler.cancelCommand(this);
        }
    }

    /**
     * Removes the task only when the priority actually changes; repeating the same priority is a
     * no-op.
     */
    @Override
    public void handle(int code) {
        // The handler is read under the lock, but removeCommand is called after the lock is
        // released, so the connection's code never runs while this task's monitor is held. Without
        // a handler the new priority is still stored.
        LeDeviceConnection handler = null;
        synchronized (this) {
            if (code != priority) {
                priority = code;
                handler = this.handler;
            }
        }
        if (handler != null) {
            handler.removeCommand(this);
        }
    }

    public int getPriority() {
        synchronized (this) {
            return priority;
        }
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    long getTimestamp() {
        return timestamp;
    }

    void notifyStarted(LeDeviceConnection handler) {
        if (parent != null) {
            parent.onStart(handler, this);
        }
    }

    /**
     * Tells onFinished whether at least one attempt has been counted, and SendListener passes this
     * on as onRetried's willRetry. Example: after one nextAttempt the flag is true.
     */
    void notifyRetried(LeDeviceConnection handler) {
        if (parent != null) {
            parent.onFinished(handler, this, attemptCount != 0);
        }
    }

    void notifyResponse(LeDeviceConnection handler, Packet packet) {
        if (parent != null) {
            parent.onSent(handler, this, packet);
        }
    }

    /**
     * Passes pendingPackets itself, not a copy.
     */
    void notifyPackets(LeDeviceConnection handler) {
        if (parent != null) {
            parent.onReceived(handler, this, pendingPackets);
        }
    }

    void notifyError(LeDeviceConnection handler , Throwable error) {
        if (parent != null) {
            parent.onFailure(handler, this, error);
        }
    }

    /**
     * Whether command is a reply (or part of one) to this task's packet.
     */
    public boolean matchesReply(FunDoCommand command) {
        // A FunDoCommand is a Packet, so this applies the same ack-required gate and packet match
        // as matchesAck.
        return matchesAck(command);
    }

    public static Builder newBuilderFromSource(FunDoCommand.FunDoCommandHolder holder) {
        return new Builder(holder);
    }

    public static Builder newBuilderFromSource(FunDoCommand command) {
        return new Builder(command);
    }

    /** A long packet may be sent as several FunDo parts. */
    public static Builder newBuilderFromPacket(Packet packet) {
        // The other factories leave the split flag null, which ends up false.
        return new Builder(packet).setSplitLongPacket(packet.isLongPacket());
    }

    public static Builder builder(FunDoCommand.FunDoCommandHolder holder) {
        return new Builder(holder);
    }

    public static Builder builder(FunDoCommand command) {
        return new Builder(command);
    }

    public static Builder builder(Packet packet) {
        return new Builder(packet);
    }

    public static Builder builder(byte[] bytes) {
        return new Builder(bytes);
    }

    /**
     * Holds options as boxed values that stay null until set, so build hands the constructor nulls
     * that become defaults. Each build creates a new task that shares the same packet.
     */
    public static class Builder {
        private Session.SessionListener callback;
        private Boolean ackRequiredFlag;
        private Long timeoutMs;
        private Boolean callbackOnMain;
        private Packet packet;
        private Integer retryCount;
        private Boolean splitLongPacket;
        private Integer priority;

        public Builder(FunDoCommand.FunDoCommandHolder holder) {
            this(holder.getCommand());
        }

        public Builder(FunDoCommand fc) {
            this.packet = fc;
        }

        public Builder(Packet packet) {
            this.packet = packet;
        }

        public Builder(byte[] bytes) {
            this(Packet.PacketBuilder.parse(bytes));
        }

        public Builder setAckRequired(Boolean required) {
            this.ackRequiredFlag = required;
            return this;
        }

        public Builder setTimeout(Long timeout) {
            this.timeoutMs = timeout;
            return this;
        }

        public Builder setRetryCount(Integer count) {
            this.retryCount = count;
            return this;
        }

        public Builder setCallbackOnMain(Boolean onMain) {
            this.callbackOnMain = onMain;
            return this;
        }

        public Builder setPriority(Integer code) {
            this.priority = code;
            return this;
        }

        public Builder setCallback(Session.SessionListener parent) {
            this.callback = parent;
            return this;
        }

        public Builder setListener(SendListener outcome) {
            // Shares one field with setCallback; whichever is called last wins.
            this.callback = outcome;
            return this;
        }

        public Builder setSplitLongPacket(Boolean split) {
            this.splitLongPacket = split;
            return this;
        }

        /** Tasks with a higher priority leave the queue first. */
        public Builder priority(int priority) {
            return setPriority(priority);
        }

        public Builder urgent(boolean urgent) {
            // Overwrites any earlier priority: true gives Integer.MAX_VALUE, false gives 0.
            return setPriority(urgent ? Integer.MAX_VALUE : 0);
        }

        /** Whether the task waits for the device's reply. */
        public Builder needResponse(boolean need) {
            // needResponse and needAck set the same flag.
            return setAckRequired(need);
        }

        public Builder needAck(boolean need) {
            return setAckRequired(need);
        }

        public Builder retryCount(int count) {
            return setRetryCount(count);
        }

        public Builder callbackOnMain(boolean onMain) {
            return setCallbackOnMain(onMain);
        }

        public Builder listener(SendListener outcome) {
            return setListener(outcome);
        }

        /**
         * splitLongPacket reaches the constructor's last parameter.
         */
        public PacketSendTask build() {
            return new PacketSendTask(packet, ackRequiredFlag, timeoutMs, retryCount, callbackOnMain, priority, callback, splitLongPacket);
        }
    }

    /**
     * A generic callback is forwarded only when the handler is a LeDeviceConnection and the task
     * is a PacketSendTask; anything else is dropped silently. onFinished maps to onRetried, onSent
     * to onResponse, onReceived to onPackets and onFailure to onError.
     */
    public static abstract class SendListener implements Session.SessionListener {

        @Override
        public void onStart(SessionHandler session, Session task) {
            if (session instanceof LeDeviceConnection && task instanceof PacketSendTask) {
                this.onStarted((LeDeviceConnection) session, (PacketSendTask) task);
            }
        }

        @Override
        public void onFinished(SessionHandler session, Session task, boolean didSend) {
            if (session instanceof LeDeviceConnection && task instanceof PacketSendTask) {
                this.onRetried((LeDeviceConnection) session, (PacketSendTask) task, didSend);
            }
        }

        @Override
        public void onSent(SessionHandler session, Session task, Packet pkt) {
            if (session instanceof LeDeviceConnection && task instanceof PacketSendTask) {
                this.onResponse((LeDeviceConnection) session, (PacketSendTask) task, pkt);
            }
        }

        @Override
        public void onReceived(SessionHandler session, Session task, List<Packet> packets) {
            if (session instanceof LeDeviceConnection && task instanceof PacketSendTask) {
                this.onPackets((LeDeviceConnection) session, (PacketSendTask) task, packets);
            }
        }

        @Override
        public void onFailure(SessionHandler handler, Session task, Throwable th) {
            if (handler instanceof LeDeviceConnection && task instanceof PacketSendTask) {
                this.onError((LeDeviceConnection) handler, (PacketSendTask) task, th);
            }
        }

        /**
         * The typed hooks do nothing by default, so a subclass overrides only the ones it needs.
         */
        public void onStarted(LeDeviceConnection conn, PacketSendTask task) {

        }

        public void onResponse(LeDeviceConnection conn , PacketSendTask task , Packet response) {

        }

        public void onError(LeDeviceConnection conn , PacketSendTask task , Throwable error) {

        }

        public void onPackets(LeDeviceConnection conn , PacketSendTask task , List<Packet> packets) {

        }

        public void onRetried(LeDeviceConnection conn , PacketSendTask task , boolean willRetry) {

        }
    }

}
