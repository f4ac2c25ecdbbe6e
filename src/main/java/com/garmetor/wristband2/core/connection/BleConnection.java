/*
 * Keeps one BLE link at a time. connect drops any old link, opens a new one, subscribes to
 * notifications and forwards every received chunk to onBytesReceived, while sendBytes writes
 * through the stored connection. Subclasses learn of state changes through
 * onConnectionStateChanged, which fires only when the state actually changes. Any error on the
 * link closes it, returning the state to DISCONNECTED.
 */
package com.garmetor.wristband2.core.connection;

import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.utils.WristbandLog;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

/**
 * The BLE link to the band: bytes are written to one characteristic of the band's data service and
 * arrive as notifications of another.
 */
public abstract class BleConnection {

    private static final UUID WRITE_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");

    /**
     * Set only once notifications are ready, and read without the lock by sendBytes, hence
     * volatile; null means no usable link.
     */
    private volatile RxBleConnection connection;
    private Disposable connectionDisposable;
    private String address;
    private ConnectionState state = ConnectionState.DISCONNECTED;

    protected synchronized void connect(RxBleDevice device) {
        close();
        address = device.getMacAddress();
        setState(ConnectionState.CONNECTING);
        // Opens a direct connection (autoConnect false). The chain stays subscribed for the whole
        // link, and disposing it in close ends the link.
        connectionDisposable = device.establishConnection(false)
                .flatMap(rxBleConnection -> rxBleConnection.setupNotification(NOTIFY_UUID)
                        .doOnNext(notifications -> {
                            // Stored only after the notification setup succeeds, so writes fail
                            // until the band can also answer.
                            connection = rxBleConnection;
                            setState(ConnectionState.CONNECTED);
                        }))
                .flatMap(notifications -> notifications)
                .subscribe(this::onBytesReceived, throwable -> {
                    WristbandLog.w(throwable, "connection lost");
                    close();
                });
    }

    /**
     * Drops the link; the address of the last device stays known.
     */
    public synchronized void close() {
        if (connectionDisposable != null) {
            connectionDisposable.dispose();
            connectionDisposable = null;
        }
        connection = null;
        setState(ConnectionState.DISCONNECTED);
    }

    private synchronized void setState(ConnectionState newState) {
        if (state != newState) {
            state = newState;
            onConnectionStateChanged(newState);
        }
    }

    public String getConnectedAddress() {
        return address;
    }

    public Completable sendBytes(byte[] bytes) {
        RxBleConnection rxBleConnection = connection;
        if (rxBleConnection == null) {
            // Fails lazily rather than throwing, so callers see the error when they subscribe.
            return Completable.error(new BleDisconnectedException(address));
        }
        // The long write splits bytes that exceed one write into several.
        return rxBleConnection.createNewLongWriteBuilder()
                .setCharacteristicUuid(WRITE_UUID)
                .setBytes(bytes)
                .build()
                .ignoreElements();
    }

    /**
     * Sends bytes and returns once they are written.
     */
    protected void writeBytes(byte[] bytes) throws Exception {
        sendBytes(bytes).blockingAwait();
    }

    protected abstract void onConnectionStateChanged(ConnectionState state);

    protected abstract void onBytesReceived(byte[] bytes);
}
