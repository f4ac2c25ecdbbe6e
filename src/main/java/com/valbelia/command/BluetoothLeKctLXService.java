/*
 * Runs as a bound local service that owns one BluetoothGatt link to an LE device, reached through
 * LocalBinder. Callers must call initialize, then connect by address, then testDiscoverService.
 * Only after that can they queue notification changes and writes to the OTA identify and block
 * characteristics. Queued operations start one at a time: each issues one GATT write, and the next
 * starts only when that write's callback calls next(), or when the operation fails before issuing
 * one. The queue and the busy flag are the shared state, guarded by the service's monitor and
 * cleared on disconnect or unbind. Every outcome goes out as a broadcast limited to this app's
 * package.
 */
package com.valbelia.command;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * GATT client for the OAD firmware update of Beken watches (OAD profile: an identify and a block
 * characteristic). GATT operations run one at a time from a queue; results are sent as local
 * broadcasts com.example.bluetooth.le.ACTION_* to the bound activity.
 */
public class BluetoothLeKctLXService extends Service {
    private static final String TAG = "KctLXService";
    /**
     * Every action and extra name below is this prefix followed by its own name, so receivers must
     * register the full string.
     */
    private static final String PREFIX = "com.example.bluetooth.le.";
    public static final String ACTION_GATT_CONNECTED = PREFIX + "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = PREFIX + "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = PREFIX + "ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED_FAIL = PREFIX + "ACTION_GATT_SERVICES_DISCOVERED_FAIL";
    public static final String ACTION_DATA_AVAILABLE = PREFIX + "ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITE_SUCCESS = PREFIX + "ACTION_DATA_WRITE_SUCCESS";
    public static final String ACTION_DATA_WRITE_FAIL = PREFIX + "ACTION_DATA_WRITE_FAIL";
    public static final String ACTION_NOTIFY_SUCCESS = PREFIX + "ACTION_NOTIFY_SUCCESS";
    public static final String ACTION_NOTIFY_FAIL = PREFIX + "ACTION_NOTIFY_FAIL";
    public static final String EXTRA_DATA = PREFIX + "EXTRA_DATA";
    public static final String EXTRA_DATA_BYTE = PREFIX + "EXTRA_DATA_BYTE";
    public static final String EXTRA_UUID = PREFIX + "EXTRA_UUID";

    public static final UUID UUID_OTA_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID UUID_IDENTFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID UUID_BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    /**
     * Standard Client Characteristic Configuration descriptor; writing it tells the device to
     * start or stop sending notifications for its characteristic.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder();
    /**
     * Pending GATT operations in request order, read and changed only under this service's monitor
     * together with busy.
     */
    private final LinkedList<Runnable> queue = new LinkedList<>();
    /**
     * True from the moment an operation is started until its callback, or its own early failure,
     * calls next() and finds the queue empty. While it is true, enqueue only appends.
     */
    private boolean busy;
    private BluetoothAdapter adapter;
    /**
     * Null until connect creates it, and null again after close; enqueue drops work while it is
     * null.
     */
    private BluetoothGatt gatt;

    public class LocalBinder extends Binder {
        public BluetoothLeKctLXService getService() {
            return BluetoothLeKctLXService.this;
        }
    }

    /**
     * Turns GATT events into broadcasts; only the characteristic-write and descriptor-write
     * callbacks advance the queue.
     */
    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Connecting does not start service discovery; callers have to request it through
            // testDiscoverService.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(new Intent(ACTION_GATT_CONNECTED));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Operations still pending cannot complete on a dropped link and no callback will
                // call next() for them. So they are discarded and busy is reset, otherwise every
                // later enqueue would wait behind the stale flag.
                clearQueue();
                broadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            broadcast(new Intent(status == BluetoothGatt.GATT_SUCCESS ? ACTION_GATT_SERVICES_DISCOVERED : ACTION_GATT_SERVICES_DISCOVERED_FAIL));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // The result and the characteristic's UUID are broadcast first, then next() starts the
            // following queued operation, keeping one write in flight.
            broadcast(new Intent(status == BluetoothGatt.GATT_SUCCESS ? ACTION_DATA_WRITE_SUCCESS : ACTION_DATA_WRITE_FAIL)
                    .putExtra(EXTRA_UUID, characteristic.getUuid().toString()));
            next();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            broadcast(new Intent(status == BluetoothGatt.GATT_SUCCESS ? ACTION_NOTIFY_SUCCESS : ACTION_NOTIFY_FAIL)
                    .putExtra(EXTRA_UUID, descriptor.getCharacteristic().getUuid().toString()));
            next();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The value is sent both as spaced upper-case hex and as the raw array; bytes 0x0A
            // 0xFF give "0A FF" after the trailing space is trimmed. A null value gives "" and a
            // null byte extra.
            byte[] value = characteristic.getValue();
            StringBuilder hex = new StringBuilder();
            if (value != null) {
                for (byte b : value) hex.append(String.format("%02X ", b));
            }
            broadcast(new Intent(ACTION_DATA_AVAILABLE)
                    .putExtra(EXTRA_DATA, hex.toString().trim())
                    .putExtra(EXTRA_DATA_BYTE, value)
                    .putExtra(EXTRA_UUID, characteristic.getUuid().toString()));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releasing the queue and GATT connection here means no link outlives the last bound
        // client.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Returns false when the system gives no BluetoothManager or no adapter; connect refuses to
     * run while adapter is null.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) return false;
        // An existing gatt object is reconnected and the address argument is ignored, so reaching
        // another device needs close first.
        if (gatt != null) {
            return gatt.connect();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false makes a direct connection attempt; TRANSPORT_LE forces an LE link on
        // dual-mode devices.
        gatt = device.connectGatt(this, false, callback, BluetoothDevice.TRANSPORT_LE);
        return gatt != null;
    }

    public void disconnect() {
        // Only drops the link; the gatt object is kept for a later connect, and the queue is
        // cleared when the disconnected callback arrives.
        if (gatt != null) gatt.disconnect();
    }

    private void close() {
        clearQueue();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /**
     * The result normally comes through onServicesDiscovered. A request the stack refuses at once
     * is reported here as the fail broadcast, and nothing at all happens when not connected.
     */
    public void testDiscoverService() {
        if (gatt != null && !gatt.discoverServices()) {
            broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED_FAIL));
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Empty until connect has created a gatt object; the list is only filled after a
        // successful discovery.
        return gatt == null ? Collections.<BluetoothGattService>emptyList() : gatt.getServices();
    }

    public void setCharacteristicNotification(final BluetoothGattCharacteristic characteristic, final boolean enabled) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // Switches local delivery of onCharacteristicChanged; the descriptor write below
                // asks the device itself to send notifications.
                gatt.setCharacteristicNotification(characteristic, enabled);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
                // Without the descriptor there is nothing to write and no callback will come, so
                // the queue is advanced here with no broadcast.
                if (descriptor == null) {
                    next();
                    return;
                }
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // A refused request gets no callback either, so the failure is broadcast and
                // next() called directly to keep the queue moving.
                if (!gatt.writeDescriptor(descriptor)) {
                    broadcast(new Intent(ACTION_NOTIFY_FAIL).putExtra(EXTRA_UUID, characteristic.getUuid().toString()));
                    next();
                }
            }
        });
    }

    public void writeOTAIdentfy(byte[] data) {
        write(UUID_IDENTFY, data);
    }

    public void writeOTABlock(byte[] data) {
        write(UUID_BLOCK, data);
    }

    /**
     * The characteristic is looked up when the operation runs, not when it is queued. Services
     * must already be discovered, or a write failure is broadcast.
     */
    private void write(final UUID uuid, final byte[] data) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                BluetoothGattService service = gatt.getService(UUID_OTA_SERVICE);
                BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(uuid);
                if (characteristic == null) {
                    broadcast(new Intent(ACTION_DATA_WRITE_FAIL).putExtra(EXTRA_UUID, uuid.toString()));
                    next();
                    return;
                }
                // Write without response; the queue still waits for onCharacteristicWrite to call
                // next() before sending the following packet.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                characteristic.setValue(data);
                if (!gatt.writeCharacteristic(characteristic)) {
                    broadcast(new Intent(ACTION_DATA_WRITE_FAIL).putExtra(EXTRA_UUID, uuid.toString()));
                    next();
                }
            }
        });
    }

    /**
     * An operation already issued still gets its callback, whose next() then finds the queue empty
     * and leaves busy false.
     */
    public synchronized void clearQueue() {
        queue.clear();
        busy = false;
    }

    /**
     * Work requested while gatt is null is dropped with only a log line. Only the call that flips
     * busy from false to true goes on to next(), which runs the operation outside the monitor.
     */
    private void enqueue(Runnable operation) {
        synchronized (this) {
            if (gatt == null) {
                Log.w(TAG, "not connected");
                return;
            }
            queue.add(operation);
            if (busy) return;
            busy = true;
        }
        next();
    }

    /**
     * busy follows whether an operation was taken, so an empty queue leaves it false and the next
     * enqueue starts immediately.
     */
    private void next() {
        Runnable operation;
        synchronized (this) {
            operation = queue.poll();
            busy = operation != null;
        }
        if (operation != null && gatt != null) {
            operation.run();
        }
    }

    private void broadcast(Intent intent) {
        // setPackage restricts delivery to receivers inside this app.
        sendBroadcast(intent.setPackage(getPackageName()));
    }
}
