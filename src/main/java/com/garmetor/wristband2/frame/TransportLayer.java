/*
 * Frames command packets over a BLE connection with acknowledgements and sequence ids, and turns
 * incoming chunks back into PacketData events. In raw mode incoming bytes go straight to
 * rawSubject. Otherwise they go into receiveQueue, which one background thread drains: acks go to
 * a waiting sender and other chunks go to the PacketBuilder. sendWithAck and receiveLoop share
 * sending, ackSuccess and the assembler under ioLock. The sender waits on ackCondition, which
 * releases the lock so the receive thread can record the ack.
 */
package com.garmetor.wristband2.frame;

import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.core.connection.BleConnection;
import com.garmetor.wristband2.queue.QueueRequest;
import com.garmetor.wristband2.exceptions.AckException;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.utils.WristbandLog;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class TransportLayer extends BleConnection {

    private static final String TAG = "TransportLayer";
    private static final boolean DEBUG = false;

    private static final int MAX_RETRIES = 3;
    private static final int ACK_TIMEOUT_MS = 5000;
    private static final int POLL_TIMEOUT_MS = 10 * 1000;

    private final PacketBuilder assembler = new PacketBuilder();
    /**
     * Fair lock that guards sending, ackSuccess and the assembler. ackCondition is signalled by a
     * matching ack or by a disconnect.
     */
    private final ReentrantLock ioLock = new ReentrantLock(true);
    private final Condition ackCondition = ioLock.newCondition();
    private final AtomicInteger sequenceId = new AtomicInteger();
    /**
     * Holds up to 64 chunks; when it is full, onBytesReceived blocks until the receive thread
     * takes one.
     */
    private final ArrayBlockingQueue<byte[]> receiveQueue = new ArrayBlockingQueue<>(64);
    private final Scheduler scheduler = Schedulers.newThread();

    private ConnectionState connectionState = ConnectionState.DISCONNECTED;
    private boolean ackSuccess;
    /**
     * Read in onBytesReceived without the lock, hence volatile; it is cleared on each new
     * connection.
     */
    private volatile boolean rawMode;
    private boolean sending;
    private String connectedAddress;

    private final PublishSubject<PacketData> packetSubject = PublishSubject.create();
    private final PublishSubject<byte[]> rawSubject = PublishSubject.create();
    private final PublishSubject<BleDisconnectedException> disconnectSubject = PublishSubject.create();
    /**
     * Turns each disconnect into an error, so merged streams end with BleDisconnectedException.
     * The casts below only change the type, because that observable emits no items.
     */
    private final Function<BleDisconnectedException, ObservableSource<?>> disconnectToError = Observable::error;

    protected TransportLayer() {
        Executors.newSingleThreadExecutor().submit(this::receiveLoop);
    }

    /**
     * Emits locally without writing to the device; an interrupt makes it emit at once.
     */
    private void emitAfterDelay(long delay, PacketData packetData) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        packetSubject.onNext(packetData);
    }

    /**
     * Write failures are printed and swallowed so the receive loop keeps running.
     */
    private void sendResponse(boolean resend, int sequence) {
        byte[] response = PacketBuilder.buildResponse(resend, sequence);
        try {
            writeBytes(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void wakeWaiters() {
        ioLock.lock();
        try {
            ackCondition.signalAll();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            ioLock.unlock();
        }
    }

    /**
     * Uses a blocking take when no frame is being assembled and a timed poll while one is, so a
     * half-received frame cannot wait forever.
     */
    private void receiveLoop() {
        boolean timedPoll;
        byte[] nextChunk;
        while (true) {
            try {
                ioLock.lock();
                timedPoll = assembler.hasPending();
            } finally {
                ioLock.unlock();
            }
            nextChunk = null;
            try {
                if (!timedPoll) {
                    nextChunk = receiveQueue.take();
                } else {
                    nextChunk = receiveQueue.poll(POLL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                    // After ten seconds without the rest of a frame, the partial data is dropped
                    // and the peer is asked to resend.
                    if (nextChunk == null) { // timeout
                        try {
                            ioLock.lock();
                            assembler.reset();
                        } finally {
                            ioLock.unlock();
                        }
                        sendResponse(true, assembler.getSequence());
                        continue;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // An interrupted take leaves nextChunk null, and an empty chunk carries nothing, so
            // both restart the loop.
            if (nextChunk == null || nextChunk.length == 0)
                continue;

            ioLock.lock();
            try {
                PacketBuilder.AckFrame ack = PacketBuilder.parseAck(nextChunk);
                if (ack != null) {
                    // An ack counts only while a send is in flight and only for the current
                    // sequence id. Any other ack is logged and dropped, and the sender waits out
                    // its timeout.
                    if (sending) {
                        if (sequenceId.get() == ack.getSequenceId()) {
                            ackSuccess = !ack.isError();
                            ackCondition.signalAll();
                        } else {
                            WristbandLog.w("receive ack error:sequenceId except " + sequenceId.get() + " but " + ack.getSequenceId());
                        }
                    } else {
                        WristbandLog.w("receive ack error:not isSending");
                    }
                } else {
                    byte[] payload;
                    CommandPacket commandPacket;
                    switch (assembler.classify(nextChunk)) {
                        case 1: // payload is available: acknowledge and dispatch it
                            payload = assembler.takePayload();
                            sendResponse(false, assembler.getSequence());
                            // Each key packet becomes its own PacketData that shares the command
                            // id. A payload too short to parse is still acknowledged but yields no
                            // events.
                            if (payload != null && payload.length > 0) {
                                commandPacket = CommandPacket.parse(payload);
                                if (commandPacket != null) {
                                    for (KeyPacket keyPacket : commandPacket.getKeyPackets()) {
                                        PacketData packetData = new PacketData();
                                        packetData.setCmdId(commandPacket.getCmdId());
                                        packetData.setKeyId(keyPacket.getKeyId());
                                        packetData.setKeyData(keyPacket.getPayload());
                                        packetSubject.onNext(packetData);
                                    }
                                }
                            }
                            break;
                        case 2: // ask the peer to resend
                            sendResponse(true, assembler.getSequence());
                            break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                ioLock.unlock();
            }
        }
    }

    @Override
    protected void onConnectionStateChanged(ConnectionState state) {
        if (state == ConnectionState.CONNECTED) {
            sequenceId.set(1);
            rawMode = false;
            connectedAddress = getConnectedAddress();
        } else if (state == ConnectionState.DISCONNECTED) {
            // wakeWaiters must take ioLock, which the receive loop or a sender may hold, so it
            // runs on a new thread instead of blocking this callback. The signal cuts short any
            // ack wait.
            if (connectionState == ConnectionState.CONNECTED) {
                //wakeWaiters after disconnect
                new Thread(this::wakeWaiters).start();
            }
            disconnectSubject.onNext(new BleDisconnectedException(connectedAddress));
        }
        connectionState = state;
    }

    public void sendAfterDelay(final PacketData packetData, final long delay) {
        new Thread(() -> emitAfterDelay(delay, packetData)).start();
    }

    /**
     * Blocks until the frame is acknowledged, the request is cancelled or the attempts run out. It
     * throws the write exception or an AckException carrying the frame. A cancellation before
     * sending returns silently.
     */
    public void sendWithAck(PacketData packetData, QueueRequest queueRequest) throws Exception {
        byte[] payload = CommandPacket.encode(packetData.getCmdId(), KeyPacket.encode(packetData.getKeyId(), packetData.getKeyData()));

        ioLock.lock();
        try {
            // Waits in 500 ms steps so cancellation is seen without a signal, and so no send
            // overlaps another send or a frame still being assembled.
            while (sending || assembler.hasPending()) {
                if (!queueRequest.isCancelled()) {
                    ackCondition.await(500, TimeUnit.MILLISECONDS);
                } else {
                    break;
                }
            }

            if (queueRequest.isCancelled())
                return;

            int currentSequence = sequenceId.get();
            sending = true;

            byte[] frame = PacketBuilder.buildFrame(payload, currentSequence);
            ackSuccess = false;
            Exception exception = null;
            // Makes up to three writes, each followed by up to five seconds of waiting. Any
            // wake-up, including a disconnect signal, ends that attempt's wait. A write exception
            // sets i to the limit and stops the loop.
            for (int i = 0; i < MAX_RETRIES; i++) {
                try {
                    writeBytes(frame);
                    ackCondition.await(ACK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    exception = e;
                    i = MAX_RETRIES;
                }
                if (ackSuccess || queueRequest.isCancelled())
                    break;
            }
            sending = false;
            // The id advances after every attempt, acknowledged or not, so the next frame never
            // reuses it.
            sequenceId.incrementAndGet();
            if (exception != null)
                throw exception;

            if (!ackSuccess) {
                throw new AckException(frame);
            }
        } finally {
            ioLock.unlock();
        }
    }

    public void setRawMode(boolean rawMode) {
        this.rawMode = rawMode;
    }

    @Override
    protected final void onBytesReceived(byte[] bytes) {
        if (rawMode) {
            rawSubject.onNext(bytes);
        } else {
            try {
                receiveQueue.put(bytes);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Observable<PacketData> observeEvents() {
        // Delivers packets, then ends with an error on the next disconnect, on the scheduler
        // returned by getScheduler.
        return Observable.merge(disconnectSubject.flatMap(disconnectToError).cast(PacketData.class), packetSubject)
                .observeOn(scheduler);
    }

    /**
     * Carries the same packets without the disconnect error, so this stream outlives a disconnect.
     */
    public Observable<PacketData> observeReceivedPackets() {
        return packetSubject.observeOn(scheduler);
    }

    public Observable<byte[]> observeRawBytes() {
        return Observable.merge(disconnectSubject.flatMap(disconnectToError).cast(byte[].class), rawSubject)
                .observeOn(scheduler);
    }

    public Scheduler getScheduler() {
        return scheduler;
    }
}
