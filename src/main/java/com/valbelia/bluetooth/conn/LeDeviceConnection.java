/*
 * Manages one Bluetooth LE link to a device on top of the BleManager base class. It connects
 * (bonding first when the device asks for it), finds a notify/write characteristic pair, runs a
 * key exchange, then sends queued PacketSendTask commands and routes incoming packets to the
 * ConnectionListener. Mutable state is meant to be touched only on the looper of callbackHandler:
 * BleManager requests are enqueued from the main looper, and each library callback is bounced back
 * to the callback looper with runOnCallback. Outgoing data flows from commandQueue to packetQueue
 * (fragments of a long command) to chunkQueue (MTU-sized writes), and each confirmed write
 * releases the next one. Incoming notifications are decoded once the key exchange yields a Codec,
 * reassembled, matched against the current command, or handed to the flash pusher, the listener or
 * the raw-data callback.
 */
package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.OperationCanceledException;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.InvalidRequestCallback;
import no.nordicsemi.android.ble.callback.MtuCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.error.GattError;
import no.nordicsemi.android.ble.observer.BondingObserver;
import no.nordicsemi.android.ble.observer.ConnectionObserver;
import com.obvelio.fundo.FunDoProfile;
import com.obvelio.fundo.Session;
import com.obvelio.fundo.SessionHandler;
import com.obvelio.fundo.WatchFace.WatchFacePushCallback;
import com.obvelio.fundo.WatchFace.WatchFacePushController;
import com.obvelio.fundo.crypto.Codec;
import com.obvelio.utils.MtuUtils;
import com.valbelia.bluetooth.WeakHandler2;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;
import com.valbelia.bluetooth.pkt.FunDo.FunDoRequestPacket;
import com.valbelia.bluetooth.pkt.FunDo.FunDoSetKeyPacket;
import com.valbelia.bluetooth.utils.BluetoothUtils;
import com.valbelia.bluetooth.utils.HexUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;
import com.valbelia.bluetooth.utils.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Also serves as the SessionHandler: createSessionForBytes, createSessionForPacket and addSession
 * all feed the same priority queue that the connection's own key-exchange command uses.
 */
public class LeDeviceConnection extends BleManager implements SessionHandler {
    private static final String LOG_TAG = "d";
    /**
     * Same value as the literal that initialize passes to requestMtu.
     */
    public static final int REQUEST_MTU = 514;
    public static final int APP_MTU_DEFAULT = 176;
    /**
     * Same value as the literal fallback in getAppPacketLength and the floor applied in
     * handleCommandAck.
     */
    public static final int APP_PACKET_LENGTH = 190;
    public static final int MAX_PACKET_SIZE = 65535;
    /**
     * Subtracts the 3-byte ATT write header from the platform default MTU. This is the starting
     * application MTU; resetState restores it, and setMtu never goes below it.
     */
    public static final int DEFAULT_MTU = MtuUtils.getDefaultMtu() - 3;
    /**
     * These four codes match the values passed to notifyError: -1 when doConnect starts a bond, -2
     * on a pairing request, -3 when the bond completes and -4 when the bond is dropped while
     * connecting.
     */
    public static final int STATUS_BONDING = -1;
    public static final int STATUS_PAIRING = -2;
    public static final int STATUS_BONDED = -3;
    public static final int STATUS_BOND_NONE = -4;
    /**
     * Static, so it is shared by every connection. Each queued task gets a strictly larger
     * timestamp, which makes equal-priority commands run in the order they were added.
     */
    private static final AtomicLong sequence = new AtomicLong();
    private final BluetoothLeDevice leDevice;
    private final Handler mainHandler;
    private final ConnectionListener listener;
    private final Handler callbackHandler;
    /**
     * Starts true. Only connect() flips it to false, and disconnect2 or onDeviceDisconnected set
     * it back. Most observer callbacks check it and drop events that arrive after a disconnect was
     * asked for.
     */
    private final AtomicBoolean disconnectRequested = new AtomicBoolean(true);
    /**
     * The connection's own state, changed on the callback looper. It is separate from
     * BleManager.isConnected(), which tryStartNext checks instead.
     */
    private ConnectionState2 state = ConnectionState2.DISCONNECTED;
    /**
     * Limits the GATT 133 reconnect to one attempt per doConnect, which clears it before
     * connecting.
     */
    private boolean retried;
    private boolean legacyConnect;
    private int mtu;
    /**
     * Null until the device reports a packet length through command 1 / key 21. Until then
     * getAppPacketLength uses 190.
     */
    private Integer packetLength;
    private final boolean retryOnFail;
    /**
     * A pending delayed disconnect. connect, disconnect2 and internalDisconnect null it, and
     * DisconnectTimer acts only if it is still the instance stored here, so nulling it cancels the
     * timer.
     */
    private DisconnectTimer disconnectTask;
    private BluetoothGattService service;
    /**
     * rxCharacteristic is the characteristic written to, and txCharacteristic is the one
     * notifications come from. isGattReady tests only rxCharacteristic.
     */
    private BluetoothGattCharacteristic rxCharacteristic;
    private BluetoothGattCharacteristic txCharacteristic;
    /**
     * At most one command is in flight. Reply matching, write confirmations and timeouts all refer
     * to it.
     */
    private PacketSendTask currentCommand;
    /**
     * The chunk whose write is awaiting confirmation. processRawIncoming compares the written
     * bytes with its encrypted array.
     */
    private SentChunk currentSent;
    /**
     * Set while the library reports that bonding is required. It stops pollNext and makes
     * failCommand return before retrying or notifying.
     */
    private boolean paused;
    /**
     * Set only by handshakeSucceeded. While it is non-null, notifications are decoded with it and
     * outgoing packets are encoded with it once isCryptoReady holds.
     */
    private Codec cipher;
    /**
     * Non-null from the moment a key-exchange request has been written until its reply is
     * evaluated. While it is set, every incoming notification goes to handleHandshakeData.
     */
    private HandshakeSession handshake;
    private HandshakeState handshakeState;
    /**
     * Ordered by the comparator built in the constructor, so poll() returns the highest-priority,
     * oldest task.
     */
    private final Queue<PacketSendTask> commandQueue;
    /**
     * packetQueue holds the remaining fragments of the current command, and chunkQueue holds the
     * remaining MTU-sized writes of the current fragment. Both are emptied on disconnect.
     */
    private final Queue<Packet> packetQueue;
    private final Queue<SentChunk> chunkQueue;
    /**
     * Keeps partial-message state across notifications, so resetState must reset it on each new
     * connection.
     */
    private final FunDoCommand.Reassembler reassembler;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private BroadcastReceiver bondReceiver;
    /**
     * Non-null exactly while bondReceiver is registered, which guards against a second register or
     * unregister.
     */
    private BroadcastReceiver bondReceiverRegistered;
    /**
     * The three pushers are created lazily with double-checked locking. volatile makes the
     * published instance visible to other threads.
     */
    private volatile FlashDataPusher flashPusher;
    private volatile ClockDialPusher clockDialPusher;
    private volatile WatchFacePusher watchFacePusher;
    /**
     * Only logs the new MTU. The application MTU in mtu changes only through setMtu, resetState or
     * handleCommandAck.
     */
    private final MtuCallback mtuChangedCallback;
    private static final String TRANSPORT_LE = "LE";
    private final DataReceivedCallback notificationCallback;
    private final SuccessCallback writeDoneCallback;
    private final DataSentCallback writeResultCallback;
    private final FailCallback writeFailedCallback;
    private final InvalidRequestCallback writeTimeoutCallback;

    /**
     * retryOnFail enables one reconnect after GATT error 133. handler supplies the looper that
     * owns all connection state.
     */
    public LeDeviceConnection(Context context, BluetoothLeDevice device, Handler handler, ConnectionListener listener, boolean retryOnFail) {
        super(context);
        this.mtu = DEFAULT_MTU;
        this.packetLength = null;
        this.handshakeState = HandshakeState.NONE;
        // Higher getPriority sorts first, and ties go to the smaller timestamp, so the queue is
        // FIFO within one priority.
        this.commandQueue = new PriorityQueue(8, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return this.compareCommands((PacketSendTask) first, (PacketSendTask) second);
            }

            public int compareCommands(PacketSendTask first, PacketSendTask second) {
                // Example: priorities 5 (first) and 1 (second) give 1 - 5 = -4, so first runs
                // earlier. With equal priorities and timestamps 7 and 9, the task stamped 7 runs
                // earlier.
                int diff = second.getPriority() - first.getPriority();
                if (diff != 0) {
                    return diff;
                } else if (first.getTimestamp() > second.getTimestamp()) {
                    return 1;
                } else {
                    return first.getTimestamp() == second.getTimestamp() ? 0 : -1;
                }
            }
        });
        this.packetQueue = new LinkedList();
        this.chunkQueue = new LinkedList();
        this.reassembler = new FunDoCommand.Reassembler();
        this.scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice scannedDevice, int rssi, byte[] scanRecord) {
            }
        };
        // Acts only on intents about this connection's device and only while state is CONNECTING.
        // doConnect registers it when the device must be paired before the GATT connection.
        this.bondReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                // Broadcasts without an action are ignored rather than compared against the action
                // strings.
                if (action == null) {
                    return;
                }

                if (!action.equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                    if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                        // Missing extras default to -1, which logs as BOND_unknown and matches no
                        // case below.
                        BluetoothDevice bondDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        int previousBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", -1);
                        final int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
                        if (!LeDeviceConnection.this.leDevice.getDevice().equals(bondDevice)) {
                            return;
                        }

                        Log.d(LOG_TAG, "BOND_STATE: " + bondDevice + " [" + previousBondState + "]" + this.bondStateName(previousBondState) + " -> [" + bondState + "]" + this.bondStateName(bondState));
                        // The decision is posted to the callback looper because state is owned
                        // there.
                        LeDeviceConnection.this.runOnCallback(new Runnable() {
                            @Override
                            public void run() {
                                if (LeDeviceConnection.this.state == ConnectionState2.CONNECTING) {
                                    switch (bondState) {
                                        // BOND_NONE (10) during connecting means the bond did not
                                        // happen: report -4 and tear the link down.
                                        case 10:
                                            LeDeviceConnection.this.notifyError(-4);
                                            LeDeviceConnection.this.internalDisconnect();
                                            break;
                                        // BOND_BONDED (12) reports -3 and starts the GATT
                                        // connection that doConnect held back while bonding.
                                        // BOND_BONDING (11) is ignored.
                                        case 12:
                                            LeDeviceConnection.this.notifyError(-3);
                                            LeDeviceConnection.this.connectGatt();
                                    }

                                }
                            }
                        });
                    }
                } else {
                    BluetoothDevice pairingDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // A missing variant defaults to 0, which logs as VARIANT_PIN.
                    int variant = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", 0);
                    int passkey = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", 0);
                    if (!LeDeviceConnection.this.leDevice.getDevice().equals(pairingDevice)) {
                        return;
                    }

                    Log.d(LOG_TAG, "PAIRING_REQUEST: " + pairingDevice + " variant=[" + variant + "]" + this.pairingVariantName(variant) + " passkey=" + passkey);
                    LeDeviceConnection.this.runOnCallback(new Runnable() {
                        @Override
                        public void run() {
                            // A pairing request is only reported as -2; no pairing input is
                            // supplied here.
                            if (LeDeviceConnection.this.state == ConnectionState2.CONNECTING) {
                                LeDeviceConnection.this.notifyError(-2);
                            }

                        }
                    });
                }
            }

            // Maps the platform bond-state constants to names for the log line only.
            private String bondStateName(int bondState) {
                switch (bondState) {
                    case 10:
                        return "BOND_NONE";
                    case 11:
                        return "BOND_BONDING";
                    case 12:
                        return "BOND_BONDED";
                    default:
                        return "BOND_unknown";
                }
            }

            // Maps pairing variants to names for the log line only.
            private String pairingVariantName(int variant) {
                switch (variant) {
                    case 0:
                        return "VARIANT_PIN";
                    case 1:
                        return "VARIANT_PASSKEY";
                    case 2:
                        return "VARIANT_PASSKEY_CONFIRMATION";
                    case 3:
                        return "VARIANT_CONSENT";
                    case 4:
                        return "VARIANT_DISPLAY_PASSKEY";
                    case 5:
                        return "VARIANT_DISPLAY_PIN";
                    case 6:
                        return "VARIANT_OOB_CONSENT";
                    case 7:
                        return "VARIANT_PIN_16_DIGITS";
                    default:
                        return "VARIANT_unknown";
                }
            }
        };
        this.mtuChangedCallback = new MtuCallback() {
            @Override
            public void onMtuChanged(final BluetoothDevice mtuDevice, final int newMtu) {
                LeDeviceConnection.this.runOnCallback(new Runnable() {
                    @Override
                    public void run() {
                        LeDeviceConnection.this.onMtuChanged(mtuDevice, newMtu);
                    }
                });
            }
        };
        // Moves each notification onto the callback looper and passes the raw byte array to
        // onDataReceived.
        this.notificationCallback = new DataReceivedCallback() {
            @Override
            public void onDataReceived(final BluetoothDevice sourceDevice, final Data data) {
                LeDeviceConnection.this.runOnCallback(new Runnable() {
                    @Override
                    public void run() {
                        LeDeviceConnection.this.onDataReceived(sourceDevice, data.getValue());
                    }
                });
            }
        };
        // Fires when BleManager finishes a write request. It only restarts the current command's
        // timeout, because chunk advancing happens in writeResultCallback.
        this.writeDoneCallback = new SuccessCallback() {
            @Override
            public void onRequestCompleted(final BluetoothDevice targetDevice) {
                LeDeviceConnection.this.runOnCallback(new Runnable() {
                    @Override
                    public void run() {
                        LeDeviceConnection.this.finishCommand(LeDeviceConnection.this.currentCommand);
                    }
                });
            }
        };
        // Receives the bytes actually written. processRawIncoming uses them to confirm the awaited
        // chunk and to detect an outgoing key-exchange request.
        this.writeResultCallback = new DataSentCallback() {
            @Override
            public void onDataSent(final BluetoothDevice targetDevice, final Data data) {
                LeDeviceConnection.this.runOnCallback(new Runnable() {
                    @Override
                    public void run() {
                        LeDeviceConnection.this.processRawIncoming(targetDevice, data.getValue());
                    }
                });
            }
        };
        // A failed write fails the current command with the GATT status in the IOException
        // message, which failCommand treats as retryable after 500 ms.
        this.writeFailedCallback = new FailCallback() {
            @Override
            public void onRequestFailed(final BluetoothDevice targetDevice, final int status) {
                LeDeviceConnection.this.runOnCallback(new Runnable() {
                    @Override
                    public void run() {
                        LeDeviceConnection.this.onDataSendFailed(targetDevice, status);
                    }
                });
            }
        };
        // A request BleManager rejects as invalid is reported as status -4 through the same
        // failure path.
        this.writeTimeoutCallback = new InvalidRequestCallback() {
            @Override
            public void onInvalidRequest() {
                LeDeviceConnection.this.runOnCallback(new Runnable() {
                    @Override
                    public void run() {
                        LeDeviceConnection.this.onDataSendFailed(LeDeviceConnection.this.getBluetoothDevice(), -4);
                    }
                });
            }
        };
        this.leDevice = device;
        this.mainHandler = new WeakHandler2(Looper.getMainLooper(), this);
        // All connection state is confined to this handler's looper. Timeouts, retries and most
        // task notifications are posted here.
        this.callbackHandler = handler;
        this.listener = listener;
        this.retryOnFail = retryOnFail;
        // The connecting, connected, ready and bonding events are dropped while
        // disconnectRequested is true. Failure, disconnecting and disconnected events always pass,
        // so cleanup runs even after disconnect2.
        this.setConnectionObserver(
                new ConnectionObserver() {
                    @Override
                    public void onDeviceConnecting(final BluetoothDevice target) {
                        if (LeDeviceConnection.this.disconnectRequested.get()) {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceConnecting: disconnect() called");
                        } else {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceConnecting");
                            LeDeviceConnection.this.runOnCallback(new Runnable() {
                                @Override
                                public void run() {
                                    LeDeviceConnection.this.onDeviceConnecting(target);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDeviceConnected(final BluetoothDevice target) {
                        if (LeDeviceConnection.this.disconnectRequested.get()) {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceConnected: disconnect() called");
                        } else {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceConnected");
                            LeDeviceConnection.this.runOnCallback(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears per-link session data (MTU, packet length, key
                                    // exchange, cipher, reassembler) before service discovery and
                                    // initialize run.
                                    LeDeviceConnection.this.resetState(target);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDeviceFailedToConnect(final BluetoothDevice target, final int reason) {
                        // status starts equal to reason but is passed separately, so
                        // onDeviceDisconnected can rewrite only the status (to -6).
                        final int status = reason;
                        Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceFailedToConnect: reason=" + reason + "(" + GattError.parseConnectionError(reason) + ")");
                        LeDeviceConnection.this.runOnCallback(new Runnable() {
                            @Override
                            public void run() {
                                LeDeviceConnection.this.onDeviceFailedToConnect(target, reason, status);
                            }
                        });
                    }

                    @Override
                    public void onDeviceReady(final BluetoothDevice target) {
                        if (LeDeviceConnection.this.disconnectRequested.get()) {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceReady: disconnect() called");
                        } else {
                            Log.d(LeDeviceConnection.LOG_TAG, target + " onDeviceReady: delay 500 for wait connection parameters updated finish");
                            // Waits 500 ms, as the log says, then checks again that state is still
                            // CONNECTING or CONNECTED and that no disconnect was asked for in the
                            // meantime.
                            LeDeviceConnection.this.postCallbackDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (LeDeviceConnection.this.state != ConnectionState2.CONNECTING && LeDeviceConnection.this.state != ConnectionState2.CONNECTED) {
                                        Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceReady after delay 500: state=" + LeDeviceConnection.this.state);
                                    } else {
                                        if (LeDeviceConnection.this.disconnectRequested.get()) {
                                            Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceReady after delay 500: disconnect() called");
                                            return;
                                        }

                                        LeDeviceConnection.this.onDeviceReady(target);
                                    }

                                }
                            }, 500L);
                        }

                    }

                    @Override
                    public void onDeviceDisconnecting(final BluetoothDevice target) {
                        Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceDisconnecting");
                        LeDeviceConnection.this.runOnCallback(new Runnable() {
                            @Override
                            public void run() {
                                LeDeviceConnection.this.onDeviceDisconnecting(target);
                            }
                        });
                    }

                    @Override
                    public void onDeviceDisconnected(final BluetoothDevice target, final int reason) {
                        final int status = reason;
                        Log.i(LeDeviceConnection.LOG_TAG, target + " onDeviceDisconnected: reason=" + reason + "(" + GattError.parseConnectionError(reason) + ")");
                        LeDeviceConnection.this.runOnCallback(new Runnable() {
                            @Override
                            public void run() {
                                LeDeviceConnection.this.onDeviceDisconnected(target, reason, status);
                            }
                        });
                    }
                });
        // Bonding pauses the command queue, and both success and failure resume it. The events
        // themselves are moved onto the callback looper.
        this.setBondingObserver(
                new BondingObserver() {
                    @Override
                    public void onBondingRequired(final BluetoothDevice target) {
                        if (LeDeviceConnection.this.disconnectRequested.get()) {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onBondingRequired: disconnect() called");
                        } else {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onBondingRequired");
                            LeDeviceConnection.this.runOnCallback(new Runnable() {
                                @Override
                                public void run() {
                                    LeDeviceConnection.this.onBondingRequired(target);
                                }
                            });
                        }
                    }

                    @Override
                    public void onBonded(final BluetoothDevice target) {
                        if (LeDeviceConnection.this.disconnectRequested.get()) {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onBonded: disconnect() called");
                        } else {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onBonded");
                            LeDeviceConnection.this.runOnCallback(new Runnable() {
                                @Override
                                public void run() {
                                    LeDeviceConnection.this.onBonded(target);
                                }
                            });
                        }
                    }

                    @Override
                    public void onBondingFailed(final BluetoothDevice target) {
                        if (LeDeviceConnection.this.disconnectRequested.get()) {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onBondingFailed: disconnect() called");
                        } else {
                            Log.i(LeDeviceConnection.LOG_TAG, target + " onBondingFailed");
                            LeDeviceConnection.this.runOnCallback(new Runnable() {
                                @Override
                                public void run() {
                                    LeDeviceConnection.this.onBondingFailed(target);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected BleManager.BleManagerGattCallback getGattCallback() {
        return new BleManager.BleManagerGattCallback() {
            @Override
            protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
                List<BluetoothGattService> services = gatt.getServices();
                BluetoothGattService foundService = null;
                Integer serviceCount;
                if (services != null) {
                    serviceCount = services.size();
                } else {
                    serviceCount = null;
                }

                boolean supported = false;
                // Checked first, so a disconnect requested during discovery makes the device count
                // as unsupported.
                if (LeDeviceConnection.this.disconnectRequested.get()) {
                    Log.i(LeDeviceConnection.LOG_TAG, LeDeviceConnection.this.getBluetoothDevice() + " isRequiredServiceSupported: gattServices.size=" + serviceCount + ", disconnect() called");
                    return false;
                }

                Log.i(LeDeviceConnection.LOG_TAG, LeDeviceConnection.this.getBluetoothDevice() + " isRequiredServiceSupported: gattServices.size=" + serviceCount);
                // DFU mode is accepted without choosing characteristics. rxCharacteristic then
                // stays null, and onDeviceReady skips the key exchange.
                if (LeDeviceConnection.this.leDevice.isDfuMode()) {
                    return true;
                }

                BluetoothGattCharacteristic rx;
                BluetoothGattCharacteristic tx;
                if (services != null) {
                    rx = null;
                    tx = null;
                    for (BluetoothGattService candidate : services) {
                        UUID uuid = candidate.getUuid();
                        // Only the four profile services are searched; every other service is
                        // skipped.
                        if (!uuid.equals(FunDoProfile.PRIMARY_SERVICE.getUuid()) && !uuid.equals(FunDoProfile.SECONDARY_SERVICE_ALT.getUuid())
                                && !uuid.equals(FunDoProfile.SECONDARY_SERVICE.getUuid())
                                && !uuid.equals(FunDoProfile.TERTIARY_SERVICE.getUuid())) {
                            continue;
                        }

                        // A notify characteristic counts only if the same service also has its
                        // paired write characteristic. The first such pair wins and ends both
                        // loops.
                        for (BluetoothGattCharacteristic characteristic : candidate.getCharacteristics()) {
                            UUID characteristicUuid = characteristic.getUuid();
                            BluetoothGattCharacteristic writable;
                            if (characteristicUuid.equals(FunDoProfile.PRIMARY_NOTIFY.getUuid())) {
                                writable = candidate.getCharacteristic(FunDoProfile.PRIMARY_WRITE.getUuid());
                            } else if (characteristicUuid.equals(FunDoProfile.SECONDARY_NOTIFY.getUuid())) {
                                writable = candidate.getCharacteristic(FunDoProfile.SECONDARY_WRITE.getUuid());
                            } else if (characteristicUuid.equals(FunDoProfile.TERTIARY_NOTIFY.getUuid())) {
                                writable = candidate.getCharacteristic(FunDoProfile.TERTIARY_WRITE.getUuid());
                            } else {
                                writable = null;
                            }

                            if (writable != null) {
                                foundService = candidate;
                                // The notify characteristic becomes tx (for notifications) and its
                                // write partner becomes rx (for writes).
                                tx = characteristic;
                                rx = writable;
                                break;
                            }
                        }

                        if (foundService != null) {
                            break;
                        }
                    }
                } else {
                    rx = null;
                    tx = null;
                }

                if (foundService != null) {
                    supported = true;
                }

                if (supported) {
                    final BluetoothGattService selectedService = foundService;
                    final BluetoothGattCharacteristic selectedRx = rx;
                    final BluetoothGattCharacteristic selectedTx = tx;
                    // The fields are written on the callback looper. Because Handler posts run in
                    // FIFO order, this update precedes the read posted later by initialize.
                    LeDeviceConnection.this.runOnCallback(new Runnable() {
                        @Override
                        public void run() {
                            LeDeviceConnection.this.service = selectedService;
                            LeDeviceConnection.this.rxCharacteristic = selectedRx;
                            LeDeviceConnection.this.txCharacteristic = selectedTx;
                        }
                    });
                }

                return supported;
            }

            @Override
            protected void initialize() {
                if (LeDeviceConnection.this.disconnectRequested.get()) {
                    Log.i(LeDeviceConnection.LOG_TAG, LeDeviceConnection.this.getBluetoothDevice() + ": initialize: disconnect() called");
                } else {
                    Log.i(LeDeviceConnection.LOG_TAG, LeDeviceConnection.this.getBluetoothDevice() + " initialize");
                    LeDeviceConnection.this.runOnCallback(new Runnable() {
                        @Override
                        public void run() {
                            // A null tx means no pair was chosen, which is expected only in DFU
                            // mode, so the warning is logged only outside DFU.
                            if (LeDeviceConnection.this.txCharacteristic == null) {
                                if (!LeDeviceConnection.this.leDevice.isDfuMode()) {
                                    Log.w(LeDeviceConnection.LOG_TAG, LeDeviceConnection.this.getBluetoothDevice() + " initialize: tx is null");
                                }

                            } else {
                                final BluetoothGattCharacteristic tx = LeDeviceConnection.this.txCharacteristic;
                                // BleManager requests are queued from the main looper in this
                                // order: the MTU request for 514, the notification callback on tx,
                                // then enabling notifications on tx.
                                LeDeviceConnection.this.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        LeDeviceConnection.this.requestMtu(514).with(LeDeviceConnection.this.mtuChangedCallback).enqueue();
                                        LeDeviceConnection.this.setNotificationCallback(tx).with(LeDeviceConnection.this.notificationCallback);
                                        LeDeviceConnection.this.enableNotifications(tx).fail(new FailCallback() {
                                            @Override
                                            public void onRequestFailed(final BluetoothDevice target, final int status) {
                                                LeDeviceConnection.this.runOnCallback(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LeDeviceConnection.this.onNotifyFailed(target, status);
                                                    }
                                                });
                                            }
                                        }).enqueue();
                                    }
                                });
                            }
                        }
                    });
                }

            }

            @Override
            protected void onServicesInvalidated() {
            }
        };
    }

    private void onDeviceConnecting(final BluetoothDevice device) {
    }

    /**
     * Routes BleManager's internal log lines to the Log wrapper with the "LE" tag and the device
     * as prefix.
     */
    @Override
    public void log(int level, String msg) {
        Log.println(level, "LE", this.getBluetoothDevice() + " " + msg);
    }

    /**
     * Runs on every new link, so a cipher, handshake or partial message from an earlier connection
     * can never apply to the next one.
     */
    private void resetState(final BluetoothDevice device) {
        this.mtu = DEFAULT_MTU;
        this.packetLength = null;
        this.handshake = null;
        this.cipher = null;
        this.handshakeState = HandshakeState.NONE;
        this.reassembler.reset();
    }

    /**
     * Clearing the characteristics makes isGattReady false, so any write attempted from here on
     * throws "disconnected".
     */
    private void onDeviceDisconnecting(final BluetoothDevice device) {
        this.rxCharacteristic = null;
        this.txCharacteristic = null;
        this.state = ConnectionState2.DISCONNECTING;
        this.notifyState(ConnectionState2.DISCONNECTING, 0);
    }

    private void onDeviceFailedToConnect(final BluetoothDevice device, int reason, int status) {
        // Retries only for status 133, while still CONNECTING, with no disconnect requested, no
        // delayed disconnect pending, retryOnFail set and no earlier retry. Any other case is
        // treated as a disconnect.
        if (status == 133 && this.state == ConnectionState2.CONNECTING && !this.disconnectRequested.get() && this.disconnectTask == null) {
            if (this.retryOnFail && !this.retried) {
                Log.w(LOG_TAG, device + " onDeviceFailedToConnect with GATT_ERROR[133 0x85]! retry connect");
                this.retried = true;
                // The retry passes the opposite of the current legacyConnect value.
                this.connectLe(!this.legacyConnect);
                return;
            }
        }

        this.onDeviceDisconnected(device, reason, status);
    }

    private void onDeviceDisconnected(final BluetoothDevice device, int reason, int status) {
        Log.i(LOG_TAG, device + " disconnected");
        // Setting it true makes later observer events be ignored and lets the next connect() win
        // its compareAndSet.
        this.disconnectRequested.set(true);
        this.disconnectTask = null;
        this.rxCharacteristic = null;
        this.txCharacteristic = null;
        this.state = ConnectionState2.DISCONNECTED;
        // A clean disconnect (reason and status 0) after a failed key exchange is reported with
        // status -6, the same code internalDisconnect uses.
        if (reason == 0 && status == 0 && this.handshakeState == HandshakeState.FAILURE) {
            status = -6;
        }

        // The current command, with its timeout stopped so it cannot fire later, is failed
        // together with every queued command with IOException("disconnected").
        List<PacketSendTask> pending = new ArrayList<>();
        if (this.currentCommand != null) {
            this.stopTimeout(this.currentCommand);
            pending.add(this.currentCommand);
            this.currentCommand = null;
        }

        // Both send queues are emptied, so a later connection never resumes a half-sent command.
        this.packetQueue.clear();
        this.chunkQueue.clear();
        pending.addAll(this.commandQueue);
        this.commandQueue.clear();
        for (final PacketSendTask task : pending) {
            // getDone() picks the handler used for the notification: the main handler when true,
            // the callback handler otherwise. Each other task notification follows the same rule.
            if (task.getDone()) {
                this.postMainAsync(new Runnable() {
                    @Override
                    public void run() {
                        task.notifyError(LeDeviceConnection.this, new IOException("disconnected"));
                    }
                });
            } else {
                this.postCallback(new Runnable() {
                    @Override
                    public void run() {
                        task.notifyError(LeDeviceConnection.this, new IOException("disconnected"));
                    }
                });
            }
        }

        this.notifyStateChange(ConnectionState2.DISCONNECTED, reason, status);
        // The flash pusher is told last, after the listener's disconnect notification has been
        // posted.
        this.stopFlashPush();
    }

    private void onDeviceReady(BluetoothDevice device) {
        // No write characteristic (the DFU case): report CONNECTED straight away, with the key
        // exchange marked unsupported.
        if (this.rxCharacteristic == null) {
            this.handshakeUnsupported();
            this.state = ConnectionState2.CONNECTED;
            this.notifyState(ConnectionState2.CONNECTED, 0);
        } else if (this.leDevice.getDeviceType() == 3 || !this.leDevice.isFlagVisible()) {
            this.handshakeUnsupported();
            this.state = ConnectionState2.CONNECTED;
            this.notifyState(ConnectionState2.CONNECTED, 0);
        } else {
            // CONNECTED is reported later by the key-exchange task's listener, not here.
            this.startHandshake();
        }
    }

    private void onBondingRequired(final BluetoothDevice device) {
        this.pauseCommands();
    }

    private void onBonded(final BluetoothDevice device) {
        this.resumeCommands();
    }

    private void onBondingFailed(final BluetoothDevice device) {
        this.resumeCommands();
    }

    /**
     * Unlike runOnCallback, this always posts, even when already on the main looper, so BleManager
     * requests are queued rather than run inline.
     */
    private void runOnMain(Runnable runnable) {
        this.postMain(runnable);
    }

    private void postMain(Runnable runnable) {
        if (runnable != null) {
            this.mainHandler.post(runnable);
        }

    }

    /**
     * Runs inline only for a zero delay on the main looper; otherwise it posts with the delay.
     */
    private void runOnMainDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            if (delay > 0L || Looper.myLooper() != this.mainHandler.getLooper()) {
                this.mainHandler.postDelayed(runnable, delay);
            } else {
                runnable.run();
            }
        }

    }

    private void postMainAsync(Runnable runnable) {
        if (runnable != null) {
            this.mainHandler.post(runnable);
        }

    }

    private void postMainDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            this.mainHandler.postDelayed(runnable, delay);
        }

    }

    private void removeMainCallback(Runnable runnable) {
        if (runnable != null) {
            this.mainHandler.removeCallbacks(runnable);
        }

    }

    /**
     * Runs inline when already on the callback looper, so effects are immediate for callers
     * already there; from other threads it posts.
     */
    private void runOnCallback(Runnable runnable) {
        if (runnable != null) {
            if (Looper.myLooper() != this.callbackHandler.getLooper()) {
                this.callbackHandler.post(runnable);
            } else {
                runnable.run();
            }
        }

    }

    /**
     * Used only by disconnectDelayed. A positive delay always posts, so the timer never fires
     * inline.
     */
    private void runOnCallbackDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            if (delay > 0L || Looper.myLooper() != this.callbackHandler.getLooper()) {
                this.callbackHandler.postDelayed(runnable, delay);
            } else {
                runnable.run();
            }
        }

    }

    /**
     * Always defers, even on the callback looper. enqueueCommand and the task notifications rely
     * on this so they run after the current work finishes.
     */
    private void postCallback(Runnable runnable) {
        if (runnable != null) {
            this.callbackHandler.post(runnable);
        }

    }

    private void postCallbackDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            this.callbackHandler.postDelayed(runnable, delay);
        }

    }

    /**
     * Used to cancel a task's CommandTimeoutTask before it is rescheduled or when the task ends.
     */
    private void removeCallback(Runnable runnable) {
        if (runnable != null) {
            this.callbackHandler.removeCallbacks(runnable);
        }

    }

    /**
     * Only rxCharacteristic is tested, because writes go through it and it is nulled on
     * disconnecting and disconnected.
     */
    private boolean isGattReady() {
        return this.rxCharacteristic != null;
    }

    private void onNotifyFailed(BluetoothDevice device, int status) {
        Log.w(LOG_TAG, device + " enable characteristic notifications failed: " + status);
    }

    private void onMtuChanged(BluetoothDevice device, int newMtu) {
        Log.i(LOG_TAG, device + " onMtuChanged: " + newMtu);
    }

    /**
     * Routing order: an active key exchange takes everything; otherwise data is decoded when a
     * cipher exists, or parsed as plain when none does.
     */
    private void onDataReceived(BluetoothDevice device, byte[] data) {
        if (this.handshake != null) {
            this.handleHandshakeData(device, data);
        } else {
            Codec codec = this.cipher;
            if (codec == null) {
                this.handlePackets(device, data, false);
            } else {
                try {
                    // A null decode result is dropped silently, and a decode exception is logged
                    // and the data dropped.
                    byte[] decrypted = codec.decode(data);
                    if (decrypted != null) {
                        this.handlePackets(device, decrypted, true);
                    }
                } catch (Throwable e) {
                    Log.v(LOG_TAG, device + " Cipher.decrypt", e);
                }
            }
        }
    }

    private void handleHandshakeData(BluetoothDevice device, byte[] data) {
        Log.v(LOG_TAG, device + " recv: ? " + HexUtils.encodeHexString(data));
        // decode returns a complete FunDoCommand reply, Boolean.TRUE while more of the reply is
        // due, Boolean.FALSE on a decode failure mid-reply, or the byte array when the data is not
        // a key-exchange reply.
        Object decoded = this.handshake.decode(data);
        HandshakeState result;
        if (decoded instanceof FunDoCommand) {
            FunDoCommand command = (FunDoCommand) decoded;
            // A reply whose command id is not 255 yields null, which leaves handshakeState
            // unchanged.
            result = this.handshake.evaluateResponse(command);
            if (result == HandshakeState.UNSUPPORTED) {
                this.handshakeUnsupported();
                Log.i(LOG_TAG, this.getBluetoothDevice() + " FF00 end");
            } else if (result == HandshakeState.SUCCESS) {
                // The cipher is installed before handlePacket runs below, so the key-exchange
                // task's onPackets already sees isCryptoReady and reports CONNECTED.
                this.handshakeSucceeded(this.handshake.sessionCipher);
                Log.i(LOG_TAG, this.getBluetoothDevice() + " FF00 end");
            } else if (result == HandshakeState.FAILURE) {
                Log.i(LOG_TAG, this.getBluetoothDevice() + " FF00 end");
                this.handshakeFailed();
            }

            // The reply also goes through normal reply handling, so the key-exchange command
            // waiting for it completes.
            this.handlePacket(device, command);
        } else if (decoded instanceof byte[]) {
            // The original bytes, not any decoded form, are parsed as unencrypted packets.
            this.handlePackets(device, data, false);
        } else if (decoded instanceof Boolean && !(Boolean) decoded) {
            Log.i(LOG_TAG, this.getBluetoothDevice() + " FF00 end");
            this.handshakeFailed();
        }

    }

    private void handlePackets(BluetoothDevice device, byte[] data, boolean decrypted) {
        Log.v(LOG_TAG, device + " recv: " + (decrypted ? "x: " : "") + HexUtils.encodeHexString(data));

        while (true) {
            // The first pass feeds the new bytes, and later passes call parse(null) to drain what
            // the reassembler still holds.
            FunDoCommand.Reassembler.ParseResult result = this.reassembler.parse(data);
            if (result == null) {
                // When nothing complete remains, the partially assembled command is offered to
                // handleHandshakePacket, which can extend the current command's timeout.
                this.handleHandshakePacket(device, this.reassembler.getPendingCommand());
                return;
            }

            if (result.rawBytes != null) {
                // Bytes the reassembler returns as raw go to onRawData instead of being treated as
                // packets.
                this.dispatchRawData(result.rawBytes);
            } else if (result.reassembled != null || result.packet != null) {
                this.handlePacket(device, result.reassembled != null ? result.reassembled : result.packet);
            }

            data = null;
        }
    }

    private void handlePacket(BluetoothDevice device, FunDoCommand command) {
        // Runs before reply matching, so MTU and packet-length updates apply even when the packet
        // also answers the current command.
        this.handleCommandAck(command);
        if (this.currentCommand != null && this.currentCommand.matchesReply(command)) {
            this.notifyPacket(this.currentCommand, command);
            // The command completes on a reply only once every fragment and chunk has been written
            // and markSent has run; otherwise completion waits.
            if (this.chunkQueue.isEmpty() && this.packetQueue.isEmpty() && this.currentCommand.isSent()) {
                this.completeCommand(this.currentCommand);
            }
        } else {
            // Packets that are not replies to the current command go to dispatchPacket.
            this.dispatchPacket(command);
        }

    }

    private void handleHandshakePacket(BluetoothDevice device, FunDoCommand command) {
        // A reply that is still being reassembled is recorded on the current command, and its
        // response timeout restarts so a slow multi-part reply is not cut off.
        if (this.currentCommand != null && command != null && this.currentCommand.matchesReply(command)) {
            this.currentCommand.setPendingPacket(command);
            this.notifyProgress(this.currentCommand);
        }

    }

    /**
     * Called with the bytes of each finished write, not with received data. It drives the send
     * pipeline and detects an outgoing key-exchange request.
     */
    private void processRawIncoming(BluetoothDevice device, byte[] data) {
        // Written bytes longer than 13 whose first byte is -70 and whose header bytes 8 and 10
        // hold 255 and 0 are parsed. If the packet is command 255, key 0, a HandshakeSession
        // starts from it and HANDSHAKING makes isCryptoReady false.
        if (data[0] == -70 && data.length > 13 && (data[8] & 255) == 255 && (data[10] & 255) == 0) {
            try {
                FunDoCommand command = FunDoCommand.FunDoPacketFactory.parse(data);
                if (command.getCommandId() == 255 && command.getKeyId() == 0) {
                    this.handshake = new HandshakeSession(command, data);
                    this.handshakeState = HandshakeState.HANDSHAKING;
                }
            } catch (Throwable ignored) {
            }
        }

        // Later written bytes are appended to the recorded request; the array that started the
        // session is recognised by identity and not appended twice. A false return abandons the
        // exchange.
        if (this.handshake != null && !this.handshake.feed(data)) {
            this.handshakeState = HandshakeState.NONE;
            this.handshake = null;
        }

        // Only a write whose bytes equal the awaited chunk advances the pipeline; any other
        // confirmation is ignored.
        if (this.currentSent != null && Arrays.equals(this.currentSent.encrypted, data)) {
            if (this.currentCommand != null) {
                this.notifyProgress(this.currentCommand);
            }

            // The next chunk of the same packet is written first. A send failure fails the current
            // command instead of propagating back into the library callback.
            this.currentSent = this.chunkQueue.poll();
            if (this.currentSent != null) {
                try {
                    this.writeChunk(this.currentSent);
                } catch (Throwable e) {
                    if (this.currentCommand != null) {
                        this.failCommand(this.currentCommand, e);
                    }
                }
                return;
            }

            // When the packet's chunks are done, the next fragment from packetQueue is sent.
            Packet packet = this.packetQueue.poll();
            if (packet != null) {
                try {
                    this.sendPacket(packet);
                } catch (Throwable e) {
                    if (this.currentCommand != null) {
                        this.failCommand(this.currentCommand, e);
                    }
                }
                return;
            }

            if (this.currentCommand != null) {
                // Everything has been written. A command that needs no ack completes now; others
                // wait for a reply or their timeout.
                this.markSent(this.currentCommand);
                if (!this.currentCommand.isAckRequired()) {
                    this.completeCommand(this.currentCommand);
                }
            }
        }

    }

    private void onDataSendFailed(BluetoothDevice device, int status) {
        Log.d(LOG_TAG, device + " onDataSendFailed: " + status);
        if (this.currentCommand != null) {
            this.failCommand(this.currentCommand, new IOException("send data error status: " + status));
        }

    }

    /**
     * Each error message here matters, because failCommand chooses retry behaviour by exception
     * type and message text.
     */
    private void sendCommand(PacketSendTask task) throws Throwable {
        Packet packet = task.getPacket();
        byte[] bytes = packet.toBytes();
        if (bytes.length == 0) {
            throw new Exception("invalid send data");
        } else if (this.service == null) {
            Log.w(LOG_TAG, this.getBluetoothDevice() + " send: LE not connected yet");
            throw new IOException("not connected yet");
        } else if (!this.isGattReady()) {
            Log.w(LOG_TAG, this.getBluetoothDevice() + " send: LE already disconnected");
            throw new IOException("disconnected");
        } else {
            int maxLength = this.getAppPacketLength();
            // A command is split only when it is a FunDoCommand, longer than the app packet
            // length, and its task allows splitting; anything else is sent as one packet.
            if (bytes.length > maxLength && packet instanceof FunDoCommand && task.isSplitLongPacket()) {
                Log.v(LOG_TAG, this.getBluetoothDevice() + " exec: " + HexUtils.encodeHexString(bytes));
                FunDoCommand command = (FunDoCommand) task.getPacket();
                byte[] payload = command.getPayload();
                // each part carries its own 13 byte header
                int partSize = maxLength - 13;
                // Ceiling division. Example: maxLength 190 gives partSize 177, and a 400-byte
                // payload gives (400 + 176) / 177 = 3 parts of 177, 177 and 46 bytes.
                int partCount = (payload.length + partSize - 1) / partSize;

                for (int index = 0; index < partCount; ++index) {
                    byte[] part = new byte[Math.min(partSize, payload.length - index * partSize)];
                    System.arraycopy(payload, index * partSize, part, 0, part.length);
                    // Each fragment copies the original header fields. Every part but the last has
                    // hasMoreFragments set, and only the last has lastFragment set.
                    this.packetQueue.offer(FunDoCommand.newBuilder().setCommandId(command.getCommandId()).setKeyId(command.getKeyId()).setSequenceId(command.getSequenceId()).setVersion(command.getVersion()).setHasMoreFragments(index != partCount - 1).setLastFragment(index == partCount - 1).setAckType(command.getAckType()).setReplyType(command.getReplyType()).setPayload(part).build());
                }
            } else {
                this.packetQueue.offer(packet);
            }

            // Only the first fragment is sent here; processRawIncoming sends the rest as each one
            // finishes writing.
            Packet next = this.packetQueue.poll();
            if (next != null) {
                this.sendPacket(next);
            }

        }
    }

    private void sendPacket(Packet packet) throws Throwable {
        byte[] plain = packet.toBytes();
        byte[] encrypted;
        // Encoding needs both a cipher and a settled key exchange. If encode throws, the packet
        // goes out unencrypted.
        if (this.cipher != null && this.isCryptoReady()) {
            try {
                encrypted = this.cipher.encode(plain);
            } catch (Exception e) {
                Log.v(LOG_TAG, this.getBluetoothDevice() + " send: Cipher.encrypt: " + Utils.describeThrowable(e), e);
                encrypted = null;
            }
        } else {
            encrypted = null;
        }

        // Chunk size is the MTU rounded down to the cipher block size, so each encrypted chunk
        // holds whole blocks.
        int chunkSize = this.getMaxChunkSize();
        int length;
        if (encrypted == null) {
            length = plain.length;
        } else {
            length = encrypted.length;
        }

        if (length > chunkSize) {
            // The loop walks the sent length, which can exceed the plain length once encrypted.
            // Example: chunk 16, plain 20 bytes, encrypted 32 bytes gives plain parts of 16 and 4
            // bytes paired with encrypted parts of 16 and 16.
            for (int offset = 0; offset < length; offset += chunkSize) {
                byte[] plainChunk;
                // A chunk that lies entirely beyond the plain data carries an empty plain part;
                // only its encrypted part is written.
                if (offset >= plain.length) {
                    plainChunk = new byte[0];
                } else {
                    int size = Math.min(chunkSize, plain.length - offset);
                    plainChunk = new byte[size];
                    System.arraycopy(plain, offset, plainChunk, 0, size);
                }

                byte[] sentChunk;
                if (encrypted == null) {
                    sentChunk = plainChunk;
                } else {
                    int size = Math.min(chunkSize, encrypted.length - offset);
                    sentChunk = new byte[size];
                    System.arraycopy(encrypted, offset, sentChunk, 0, size);
                }

                this.chunkQueue.offer(new SentChunk(plainChunk, sentChunk));
            }
        } else {
            // Unencrypted data uses the same array for both fields, which writeChunk's identity
            // test uses to leave the "x: " log marker off.
            this.chunkQueue.offer(new SentChunk(plain, encrypted == null ? plain : encrypted));
        }

        // Only the first chunk is written now; processRawIncoming writes the rest in turn.
        this.currentSent = this.chunkQueue.poll();
        if (this.currentSent != null) {
            this.writeChunk(this.currentSent);
        }

    }

    private void writeChunk(final SentChunk chunk) throws IOException {
        if (!this.isGattReady()) {
            Log.w(LOG_TAG, this.getBluetoothDevice() + " send: LE already disconnected");
            // Checked again at write time because the link can drop between chunks; the exception
            // fails the current command.
            throw new IOException("disconnected");
        } else {
            Log.v(LOG_TAG, this.getBluetoothDevice() + " send: " + (chunk.encrypted == chunk.payload ? "" : "x: ") + HexUtils.encodeHexString(chunk.payload));
            this.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // The write is enqueued on the main looper with all four callbacks: done
                    // restarts the timeout, with advances the pipeline, and fail and invalid fail
                    // the current command.
                    LeDeviceConnection.this.writeCharacteristic(LeDeviceConnection.this.rxCharacteristic, chunk.encrypted).done(LeDeviceConnection.this.writeDoneCallback).with(LeDeviceConnection.this.writeResultCallback).fail(LeDeviceConnection.this.writeFailedCallback).invalid(LeDeviceConnection.this.writeTimeoutCallback).enqueue();
                }
            });
        }
    }

    private void dispatchRawData(final byte[] data) {
        Log.v(LOG_TAG, this.getBluetoothDevice() + " data: xxx");
        // The listener is read once and checked inside the posted runnable, so a null listener
        // just drops the data.
        final ConnectionListener cb = this.listener;
        this.postMainAsync(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onRawData(LeDeviceConnection.this, data);
                }

            }
        });
    }

    private void dispatchPacket(final Packet packet) {
        FunDoCommand command = null;
        boolean dispatch = true;
        if (packet instanceof FunDoCommand) {
            command = (FunDoCommand) packet;
        }

        // Command 253 / key 1 is answered right away with a key 2 request carrying one zero byte,
        // at maximum priority and with no response expected; it is not passed to the listener.
        if (command != null && command.getCommandId() == 253 && command.getKeyId() == 1) {
            this.addCommand(PacketSendTask.newBuilderFromSource(FunDoRequestPacket.newBuilder().setKeyId(2).setPayload(new byte[1])).priority(Integer.MAX_VALUE).needResponse(false).build());
        } else if (!this.isCryptoReady()) {
            if (command != null) {
                Log.v(LOG_TAG, String.format(this.getBluetoothDevice() + " data: 0x%02X 0x%02X 0x%04X, handshaking, dispatch: false", command.getCommandId(), command.getKeyId(), command.getSequenceId()));
            } else {
                Log.v(LOG_TAG, this.getBluetoothDevice() + " data: xxx x, handshaking, dispatch: false");
            }

        } else {
            if (command != null) {
                // The flash pusher sees the packet first; if it handles it, the listener does not
                // get it.
                dispatch = !this.tryFlashPush(command);
                Log.v(LOG_TAG, String.format(this.getBluetoothDevice() + " data: 0x%02X 0x%02X 0x%04X, dispatch: " + dispatch, command.getCommandId(), command.getKeyId(), command.getSequenceId()));
            } else {
                Log.v(LOG_TAG, this.getBluetoothDevice() + " data: xxx x, dispatch: true");
            }

            if (dispatch) {
                final ConnectionListener cb = this.listener;
                this.postMainAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.onPacket(LeDeviceConnection.this, packet);
                        }

                    }
                });
            }

        }
    }

    public void setMtu(int newMtu) {
        // Values below DEFAULT_MTU are raised to it. The field is written on the callback looper,
        // so the new value applies after calls already running there.
        final int value = newMtu < DEFAULT_MTU ? DEFAULT_MTU : newMtu;

        this.runOnCallback(new Runnable() {
            @Override
            public void run() {
                LeDeviceConnection.this.mtu = value;
            }
        });
    }

    public int getMtu() {
        return this.mtu;
    }

    /**
     * Example: mtu 180 with a 16-byte block gives 180 / 16 * 16 = 176. A block size of 0 or less
     * counts as 1, which leaves the MTU unchanged.
     */
    public int getMaxChunkSize() {
        int size = this.getMtu();
        Codec codec = this.cipher;
        if (codec != null) {
            int blockSize = codec.getBlockSize();
            if (blockSize <= 0) {
                blockSize = 1;
            }
            size = size / blockSize * blockSize;
        }
        return size;
    }

    public int getAppPacketLength() {
        return this.packetLength == null ? 190 : this.packetLength;
    }

    public boolean hasPacketLength() {
        return this.packetLength != null;
    }

    /**
     * With a cipher, the result is a whole number of blocks or of aligned MTUs. Example with block
     * 16 and length 190: mtu 244 aligns to 240 > 190, giving 176; mtu 180 aligns to 176 ≤ 190,
     * giving 190 / 176 * 176 = 176.
     */
    public int getEffectiveLength() {
        int length = this.getAppPacketLength();
        Codec codec = this.cipher;
        if (codec != null) {
            int currentMtu = this.getMtu();
            int blockSize = codec.getBlockSize();
            if (blockSize <= 0) {
                blockSize = 1;
            }
            int alignedMtu = currentMtu / blockSize * blockSize;
            if (alignedMtu > length) {
                length = length / blockSize * blockSize;
            } else {
                length = length / alignedMtu * alignedMtu;
            }
        }
        return length;
    }

    @Override
    public Session createSessionForBytes(byte[] bytes) {
        FunDoCommand command;
        try {
            command = FunDoCommand.FunDoPacketFactory.parse(bytes, true);
        } catch (Throwable e) {
            return null;
        }

        return this.createSessionForPacket(command);
    }

    @Override
    public Session createSessionForPacket(Packet packet) {
        FunDoCommand command;
        try {
            command = (FunDoCommand) packet;
        } catch (Throwable e) {
            return null;
        }

        if (command == null) {
            return null;
        }

        PacketSendTask task = PacketSendTask.newBuilderFromSource(command).needResponse(true).build();
        this.enqueueCommand(task);
        return task;
    }

    @Override
    public void addSession(Session session) {
        if (session instanceof PacketSendTask) {
            this.enqueueCommand((PacketSendTask) session);
        }

    }

    public void enqueueCommand(final PacketSendTask task) {
        // Posting means addCommand runs later on the callback looper, after whatever is already
        // queued there.
        this.postCallback(new Runnable() {
            @Override
            public void run() {
                LeDeviceConnection.this.addCommand(task);
            }
        });
    }

    /**
     * Must run on the callback looper. Re-adding a task resets its attempts, gives it a fresh
     * timeout runnable and a new timestamp, so it sorts after equal-priority tasks already queued.
     */
    void addCommand(PacketSendTask task) {
        task.setHandler(this);
        task.setCompletionTask(new CommandTimeoutTask(task));
        task.resetAttempts();
        task.setTimestamp(sequence.getAndIncrement());
        this.commandQueue.offer(task);
        this.tryStartNext();
    }

    private void tryStartNext() {
        // Nothing starts while BleManager reports no connection or while a command is still in
        // flight; completeCommand, failCommand or resumeCommands call pollNext later.
        if (this.isConnectedState() && this.currentCommand == null) {
            this.pollNext();
        }

    }

    private void pollNext() {
        // While paused the queue is left untouched, and currentCommand keeps its old value.
        if (!this.paused) {
            this.currentCommand = this.commandQueue.poll();
            if (this.currentCommand != null) {
                this.executeCurrent();
            }

        }
    }

    private void executeCurrent() {
        try {
            // Any exception from starting or sending, including the precondition errors of
            // sendCommand, goes through failCommand and its retry rules.
            this.currentCommand.resetState();
            this.attachFlashCommand(this.currentCommand);
            this.notifyStart(this.currentCommand);
            this.sendCommand(this.currentCommand);
        } catch (Throwable e) {
            this.failCommand(this.currentCommand, e);
        }

    }

    /**
     * The running command's timeout is stopped, so bonding time is not counted against it.
     */
    private void pauseCommands() {
        if (!this.paused) {
            Log.i(LOG_TAG, this.getBluetoothDevice() + " pause cmd exec");
            this.paused = true;
            if (this.currentCommand != null) {
                this.stopTimeout(this.currentCommand);
            }

        }
    }

    private void resumeCommands() {
        if (this.paused) {
            Log.i(LOG_TAG, this.getBluetoothDevice() + " resume cmd exec");
            this.paused = false;
            if (this.currentCommand != null) {
                // A command that failed while paused already has state END (failCommand stops
                // early while paused), so it is executed again; otherwise only its timeout
                // restarts.
                if (this.currentCommand.state == Session.State.END) {
                    this.executeCurrent();
                } else {
                    this.notifyProgress(this.currentCommand);
                }
            } else {
                this.tryStartNext();
            }

        }
    }

    public void cancelCommand(final PacketSendTask task) {
        this.runOnCallback(new Runnable() {
            @Override
            public void run() {
                LeDeviceConnection.this.cancelInternal(task, true);
            }
        });
    }

    /**
     * With failCurrent, the running task is failed with OperationCanceledException, which lets the
     * queue move on. A queued task is just removed without any notification.
     */
    void cancelInternal(PacketSendTask task, boolean failCurrent) {
        if (failCurrent && this.currentCommand == task) {
            if (this.currentCommand.state == Session.State.END) {
                Log.v(LOG_TAG, this.getBluetoothDevice() + " cancel: " + task + ": already end");
                return;
            }

            this.failCommand(this.currentCommand, new OperationCanceledException());
            Log.v(LOG_TAG, this.getBluetoothDevice() + " cancel: " + task + ": called onFailure");
        } else if (this.commandQueue.remove(task)) {
            Log.v(LOG_TAG, this.getBluetoothDevice() + " cancel: " + task + ": removed");
        } else {
            Log.v(LOG_TAG, this.getBluetoothDevice() + " cancel: " + task + ": not fond");
        }

    }

    void removeCommand(final PacketSendTask task) {
        this.runOnCallback(new Runnable() {
            @Override
            public void run() {
                // Removing and re-offering makes the PriorityQueue place the task again by its
                // current priority; its timestamp is kept.
                if (LeDeviceConnection.this.commandQueue.remove(task)) {
                    LeDeviceConnection.this.commandQueue.offer(task);
                }

            }
        });
    }

    private void finishCommand(PacketSendTask task) {
        this.notifyProgress(task);
    }

    private void notifyProgress(PacketSendTask task) {
        if (task != null) {
            this.stopTimeout(task);
            if (task == this.currentCommand) {
                // The restarted timeout is sendTimeout while the task is still INIT and
                // responseTimeout after that; only the current command is timed.
                this.postCallbackDelayed(task.getCompletionTask(), task.state == Session.State.INIT ? task.sendTimeout : task.responseTimeout);
            }

        }
    }

    private void stopTimeout(PacketSendTask task) {
        if (task != null) {
            this.removeCallback(task.getCompletionTask());
        }

    }

    private void attachFlashCommand(PacketSendTask task) {
        // The flash pusher is told about every command as it starts executing.
        if (this.flashPusher != null) {
            this.flashPusher.onPacketSent(task);
        }

    }

    private void handleCommandAck(FunDoCommand command) {
        // Only command 1 is inspected: key 19 carries a data acknowledgement, and key 21 carries
        // link sizes.
        if (command.getCommandId() == 1) {
            int keyId = command.getKeyId();
            if (keyId != 19) {
                if (keyId == 21) {
                    byte[] payload = command.getPayload();
                    int linkLayerMtu = this.getLinkLayerMtu();
                    int appLayerMtu = 0;
                    Integer packetLengthValue = null;
                    Integer appLayerMtuValue;
                    if (payload.length >= 3) {
                        // Example: a link MTU of 247 and a reported app MTU of 512 cap the value
                        // to 244. mtu only grows, so it becomes 244 if it was lower.
                        appLayerMtuValue = ByteUtils.readUInt16(payload, 1);
                        appLayerMtu = appLayerMtuValue;
                        if (appLayerMtu >= linkLayerMtu) {
                            appLayerMtu = linkLayerMtu - 3;
                        }
                        if (this.mtu < appLayerMtu) {
                            this.mtu = appLayerMtu;
                        }
                    } else {
                        appLayerMtuValue = null;
                    }

                    // Without the length field at bytes 7 and 8, packetLength becomes the larger
                    // of the app MTU and 190, or 244 in the example above. A reported length below
                    // 190 is raised to 190.
                    if (payload.length >= 9) {
                        packetLengthValue = ByteUtils.readUInt16(payload, 7);
                        this.packetLength = packetLengthValue >= 190 ? packetLengthValue : 190;
                    } else {
                        this.packetLength = Math.max(appLayerMtu, 190);
                    }

                    Log.i(LOG_TAG, "COMPAT_INFO: linkLayerMtu=" + linkLayerMtu + " appLayerMtu=" + appLayerMtuValue + " lenOfPkt=" + packetLengthValue
                            + " --> mtu=" + this.mtu + " lenOfPkt=" + this.packetLength);
                }
            } else {
                byte[] payload = command.getPayload();
                // The 24-bit value at offset 4 goes to onDataAck only when the payload has at
                // least 7 bytes.
                if (payload.length >= 7) {
                    this.notifySendDone(ByteUtils.readUInt24(payload, 4));
                }
            }
        }
    }

    private void notifyStart(final PacketSendTask task) {
        // A task that has already ended gets no start notification. The notifyStart, markSent,
        // notifyPacket and completeCommand methods all share this guard.
        if (task.state == Session.State.END) {
            return;
        }

        if (task.getDone()) {
            this.postMainAsync(new Runnable() {
                @Override
                public void run() {
                    task.notifyStarted(LeDeviceConnection.this);
                }
            });
        } else {
            this.postCallback(new Runnable() {
                @Override
                public void run() {
                    task.notifyStarted(LeDeviceConnection.this);
                }
            });
        }
    }

    private void markSent(final PacketSendTask task) {
        if (task.state == Session.State.END) {
            return;
        }

        // Moving out of INIT makes later timeouts use responseTimeout.
        task.state = Session.State.SENT;
        this.notifyProgress(task);
        if (task.getDone()) {
            this.postMainAsync(new Runnable() {
                @Override
                public void run() {
                    task.notifyRetried(LeDeviceConnection.this);
                }
            });
        } else {
            this.postCallback(new Runnable() {
                @Override
                public void run() {
                    task.notifyRetried(LeDeviceConnection.this);
                }
            });
        }
    }

    private void notifyPacket(final PacketSendTask task, final Packet packet) {
        if (task.state == Session.State.END) {
            return;
        }

        // Each reply restarts the timeout before it is recorded on the task, so a stream of
        // replies keeps the command alive.
        this.notifyProgress(task);
        task.recordResponse(packet);
        if (task.getDone()) {
            this.postMainAsync(new Runnable() {
                @Override
                public void run() {
                    task.notifyResponse(LeDeviceConnection.this, packet);
                }
            });
        } else {
            this.postCallback(new Runnable() {
                @Override
                public void run() {
                    task.notifyResponse(LeDeviceConnection.this, packet);
                }
            });
        }
    }

    private void completeCommand(final PacketSendTask task) {
        if (task.state == Session.State.END) {
            return;
        }

        // Marks the task END first, which makes repeated completion or a later failCommand a
        // no-op.
        task.state = Session.State.END;
        this.stopTimeout(task);
        Packet packet = task.getPacket();
        if (packet instanceof FunDoCommand) {
            FunDoCommand command = (FunDoCommand) packet;
            Log.v(LOG_TAG, String.format(this.getBluetoothDevice() + " done: 0x%02X 0x%02X 0x%04X: " + task.getPendingPackets().size(), command.getCommandId(), command.getKeyId(), command.getSequenceId()));
        } else {
            Log.v(LOG_TAG, this.getBluetoothDevice() + " done: : " + task.getPendingPackets().size());
        }

        // The next command is started before the finished task's notification is posted.
        if (task == this.currentCommand) {
            this.pollNext();
        }

        if (task.getDone()) {
            this.postMainAsync(new Runnable() {
                @Override
                public void run() {
                    task.notifyPackets(LeDeviceConnection.this);
                }
            });
        } else {
            this.postCallback(new Runnable() {
                @Override
                public void run() {
                    task.notifyPackets(LeDeviceConnection.this);
                }
            });
        }
    }

    /**
     * Runs when a command times out. If the reply being reassembled belongs to this task, its
     * buffered fragments are drained; otherwise the task simply fails with TimeoutException.
     */
    private void handleReplies(PacketSendTask task) {
        FunDoCommand pending = this.reassembler.getPendingCommand();
        if (pending != null && task.getPendingPacket() == pending) {
            List<byte[]> fragments = new ArrayList<>();
            while (true) {
                // Each buffered fragment is collected for the partial reply. When the buffer
                // empties, the loop ends and the collected fragments are attached after it.
                byte[] buffered = this.reassembler.pollBuffered();
                if (buffered == null) {
                    break;
                }

                if (pending != null) {
                    fragments.add(buffered);
                }

                if (this.reassembler.getBufferedCount() == 0) {
                    break;
                }

                while (true) {
                    // Remaining buffered data is parsed again. Each parsed result first flushes
                    // the collected fragments, failing the timed-out task the first time and
                    // passing a later partial command to handlePacket, then is delivered itself.
                    FunDoCommand.Reassembler.ParseResult result = this.reassembler.parse(null);
                    if (result == null) {
                        FunDoCommand next = this.reassembler.getPendingCommand();
                        if (task != null) {
                            ((FunDoCommand) task.getPendingPacket()).setFragments(fragments);
                            this.failCommand(task, new TimeoutException("timeout"));
                            fragments = new ArrayList<>();
                            task = null;
                            pending = null;
                        }

                        if (pending != null) {
                            pending.setFragments(fragments);
                            this.handlePacket(this.getBluetoothDevice(), pending);
                            fragments = new ArrayList<>();
                            pending = null;
                        }

                        // With no further partial command, the fragment is delivered as raw data
                        // and the drain moves on.
                        if (next == null) {
                            this.dispatchRawData(buffered);
                            break;
                        }

                        pending = next;
                        break;
                    }

                    if (result.rawBytes != null) {
                        if (task != null) {
                            ((FunDoCommand) task.getPendingPacket()).setFragments(fragments);
                            this.failCommand(task, new TimeoutException("timeout"));
                            fragments = new ArrayList<>();
                            task = null;
                            pending = null;
                        }

                        if (pending != null) {
                            pending.setFragments(fragments);
                            this.handlePacket(this.getBluetoothDevice(), pending);
                            fragments = new ArrayList<>();
                            pending = null;
                        }

                        this.dispatchRawData(result.rawBytes);
                        continue;
                    }

                    if (result.reassembled == null && result.packet == null) {
                        continue;
                    }

                    FunDoCommand parsed = result.reassembled != null ? result.reassembled : result.packet;
                    if (task != null) {
                        ((FunDoCommand) task.getPendingPacket()).setFragments(fragments);
                        this.failCommand(task, new TimeoutException("timeout"));
                        fragments = new ArrayList<>();
                        task = null;
                        pending = null;
                    }

                    if (pending != null) {
                        pending.setFragments(fragments);
                        this.handlePacket(this.getBluetoothDevice(), pending);
                        fragments = new ArrayList<>();
                        pending = null;
                    }

                    this.handlePacket(this.getBluetoothDevice(), parsed);
                }
            }

            // Whatever was collected at the end is attached either to the timed-out task's partial
            // reply, which then fails, or to the last partial command, which is handled as a
            // packet.
            if (task != null) {
                ((FunDoCommand) task.getPendingPacket()).setFragments(fragments);
                this.failCommand(task, new TimeoutException("timeout"));
                fragments = new ArrayList<>();
                pending = null;
            }

            if (pending != null) {
                pending.setFragments(fragments);
                this.handlePacket(this.getBluetoothDevice(), pending);
                fragments = new ArrayList<>();
            }
            return;
        }

        this.failCommand(task, new TimeoutException("timeout"));
    }

    private void failCommand(final PacketSendTask task, final Throwable error) {
        // A task that has already ended is ignored, so a late timeout or duplicate failure after
        // completion does nothing.
        if (task.state == Session.State.END) {
            return;
        }

        task.state = Session.State.END;
        this.stopTimeout(task);
        // While paused the task is left END with no notification; resumeCommands then executes it
        // again.
        if (this.paused) {
            return;
        }

        Packet packet = task.getPacket();
        if (packet instanceof FunDoCommand) {
            FunDoCommand command = (FunDoCommand) packet;
            Log.d(LOG_TAG, String.format(this.getBluetoothDevice() + " failure: 0x%02X 0x%02X 0x%04X: " + error.getMessage(), command.getCommandId(), command.getKeyId(), command.getSequenceId()));
        } else {
            Log.d(LOG_TAG, this.getBluetoothDevice() + " failure: : " + error.getMessage());
        }

        if (task == this.currentCommand) {
            // Retry delay by error: cancel and "invalid send data" give none and move the queue
            // on; "disconnected" and "not connected yet" give none and leave the queue; a timeout
            // or other error retries at once; any other IOException retries after 500 ms.
            Long delay = 0L;
            boolean pollAfterFailure = false;
            if (error instanceof OperationCanceledException) {
                delay = null;
                pollAfterFailure = true;
            } else if (error instanceof TimeoutException) {
                delay = 0L;
            } else if (error instanceof IOException) {
                String message = error.getMessage();
                if (!"disconnected".equals(message) && !"not connected yet".equals(message)) {
                    delay = 500L;
                } else {
                    delay = null;
                }
            } else if (error instanceof Exception && "invalid send data".equals(error.getMessage())) {
                delay = null;
                pollAfterFailure = true;
            }

            Long retryDelay = null;
            boolean startNext = true;
            // A retry also needs no pending work on the task and nextAttempt() within
            // getRetryCount(). Example: with getRetryCount() 1, a timeout whose nextAttempt()
            // returns 1 re-executes at once; one returning 2 reports the error and starts the next
            // command.
            if (delay == null || !task.hasPendingWork() && task.nextAttempt() <= task.getRetryCount()) {
                startNext = pollAfterFailure;
                retryDelay = delay;
            }

            if (retryDelay != null) {
                this.postCallbackDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed retry is dropped if the link went away or another command
                        // took over in the meantime.
                        if (!LeDeviceConnection.this.isGattReady()) {
                            return;
                        }
                        if (task == LeDeviceConnection.this.currentCommand) {
                            LeDeviceConnection.this.executeCurrent();
                        }
                    }
                }, retryDelay);
                // A scheduled retry suppresses the error notification; the caller hears only about
                // the final outcome.
                return;
            }

            if (startNext) {
                this.pollNext();
            }
        }

        if (task.getDone()) {
            this.postMainAsync(new Runnable() {
                @Override
                public void run() {
                    task.notifyError(LeDeviceConnection.this, error);
                }
            });
        } else {
            this.postCallback(new Runnable() {
                @Override
                public void run() {
                    task.notifyError(LeDeviceConnection.this, error);
                }
            });
        }
    }

    private void notifySendDone(int value) {
        // Unlike the other listener calls, this runs directly on the callback looper instead of
        // being posted to the main looper.
        ConnectionListener cb = this.listener;
        if (cb != null) {
            cb.onDataAck(this, value);
        }

    }

    public void connect() {
        Log.i(LOG_TAG, "connect " + this.leDevice.getDevice());
        this.runOnCallback(new Runnable() {
            @Override
            public void run() {
                LeDeviceConnection.this.disconnectTask = null;
                // Only the first connect() after a disconnect proceeds; repeated calls while
                // connecting or connected are ignored here.
                if (LeDeviceConnection.this.disconnectRequested.compareAndSet(true, false)) {
                    LeDeviceConnection.this.doConnect();
                }

            }
        });
    }

    public void disconnect2() {
        Log.i(LOG_TAG, "disconnect " + this.leDevice.getDevice());
        this.runOnCallback(new Runnable() {
            @Override
            public void run() {
                LeDeviceConnection.this.disconnectTask = null;
                // Acts only if a connect was in effect; it also cancels any pending delayed
                // disconnect.
                if (LeDeviceConnection.this.disconnectRequested.compareAndSet(false, true)) {
                    LeDeviceConnection.this.internalDisconnect();
                }

            }
        });
    }

    public void disconnectDelayed(final long delayMillis) {
        Log.i(LOG_TAG, "disconnect " + this.leDevice.getDevice() + " delay " + delayMillis);
        this.runOnCallback(new Runnable() {
            @Override
            public void run() {
                // Only one delayed disconnect can be pending, and further calls do not restart it.
                // connect() or disconnect2 in the meantime cancel it by nulling disconnectTask.
                if (LeDeviceConnection.this.disconnectTask == null) {
                    LeDeviceConnection.this.disconnectTask = LeDeviceConnection.this.new DisconnectTimer();
                    LeDeviceConnection.this.runOnCallbackDelayed(LeDeviceConnection.this.disconnectTask, delayMillis);
                }

            }
        });
    }

    public BluetoothLeDevice getLeDevice() {
        return this.leDevice;
    }

    /** The context this connection was made with. */
    public Context getAppContext() {
        return this.getContext();
    }

    /** The ATT MTU of the link (getMtu() is the application packet MTU). */
    private int getLinkLayerMtu() {
        return super.getMtu();
    }

    private boolean isConnectedState() {
        return this.isConnected();
    }

    /**
     * Gives up the connection for good: pushes in progress fail and the GATT client is closed.
     */
    public void release() {
        // The flash pusher is stopped on the callback looper, while the receiver is removed and
        // BleManager closed on the main looper.
        this.runOnCallback(new Runnable() {
            @Override
            public void run() {
                LeDeviceConnection.this.stopFlashPush();
            }
        });
        this.runOnMain(new Runnable() {
            @Override
            public void run() {
                LeDeviceConnection.this.unregisterBondReceiver();
                LeDeviceConnection.this.close();
            }
        });
    }

    public BluetoothDevice getBluetoothDevice() {
        return this.leDevice.getDevice();
    }

    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        return true;
    }

    private void doConnect() {
        // Connecting or connected states just report the current state again instead of starting a
        // second connection.
        if (this.state == ConnectionState2.CONNECTING) {
            Log.i(LOG_TAG, "connect " + this.leDevice.getDevice() + " already in connecting");
            this.notifyState(ConnectionState2.CONNECTING, 0);
        } else if (this.state == ConnectionState2.CONNECTED) {
            Log.i(LOG_TAG, "connect " + this.leDevice.getDevice() + " already connected");
            this.notifyState(ConnectionState2.CONNECTED, 0);
        } else {
            Log.i(LOG_TAG, "connect " + this.leDevice.getDevice() + " connecting");
            this.state = ConnectionState2.CONNECTING;
            this.notifyState(ConnectionState2.CONNECTING, 0);
            this.runOnMain(new Runnable() {
                @Override
                public void run() {
                    boolean bonding;
                    if (LeDeviceConnection.this.leDevice.shouldPairBeforeConnectGatt()) {
                        LeDeviceConnection.this.registerBondReceiver();
                        // Already bonded (12) means the GATT connection can start at once;
                        // otherwise -1 is reported and bonding starts, and bondReceiver connects
                        // once the bond completes.
                        if (LeDeviceConnection.this.leDevice.getDevice().getBondState() == 12) {
                            bonding = false;
                        } else {
                            bonding = true;
                            LeDeviceConnection.this.notifyError(-1);
                            BluetoothUtils.createBond(LeDeviceConnection.this.leDevice.getDevice());
                        }
                    } else {
                        bonding = false;
                    }

                    if (!bonding) {
                        LeDeviceConnection.this.runOnCallback(new Runnable() {
                            @Override
                            public void run() {
                                // retried is cleared here so every fresh connection gets its own
                                // single 133 retry.
                                LeDeviceConnection.this.retried = false;
                                LeDeviceConnection.this.connectGatt();
                            }
                        });
                    }

                }
            });
        }

    }

    private void connectGatt() {
        this.connectLeWrapper(false);
    }

    private void connectLeWrapper(boolean useLegacyConnectGatt) {
        this.connectLe(useLegacyConnectGatt);
    }

    private void connectLe(final boolean useLegacyConnectGatt) {
        Log.v(LOG_TAG, "doConnectLe LE useLegacyConnectGatt=" + useLegacyConnectGatt);
        // Records which way was chosen so a 133 retry can pass the opposite value.
        this.legacyConnect = useLegacyConnectGatt;
        this.runOnMain(new Runnable() {
            @Override
            public void run() {
                // BleManager makes one extra attempt and waits up to 60000 ms. Its fail and
                // invalid callbacks only log, because the ConnectionObserver events drive the
                // state.
                LeDeviceConnection.this.connect(LeDeviceConnection.this.leDevice.getDevice()).retry(1).timeout(60000L).fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(BluetoothDevice target, int status) {
                        Log.d(LeDeviceConnection.LOG_TAG, target + " internalConnectLe: fail status=" + status);
                    }
                }).invalid(new InvalidRequestCallback() {
                    @Override
                    public void onInvalidRequest() {
                        Log.d(LeDeviceConnection.LOG_TAG, LeDeviceConnection.this.getBluetoothDevice() + " internalConnectLe: invalid");
                    }
                }).enqueue();
            }
        });
    }

    private void internalDisconnect() {
        this.disconnectTask = null;
        this.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Waits up to 3000 ms. Done, fail and invalid all end in DISCONNECTED, reported
                // once with -6 after a failed key exchange and 0 otherwise.
                LeDeviceConnection.this.disconnect().timeout(3000L).done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(final BluetoothDevice target) {
                        LeDeviceConnection.this.runOnCallback(new Runnable() {
                            @Override
                            public void run() {
                                Log.v(LeDeviceConnection.LOG_TAG, target + " internalDisconnect: done");
                                // The state check avoids reporting DISCONNECTED twice when
                                // onDeviceDisconnected has already run.
                                if (LeDeviceConnection.this.state != ConnectionState2.DISCONNECTED) {
                                    LeDeviceConnection.this.state = ConnectionState2.DISCONNECTED;
                                    int code;
                                    if (LeDeviceConnection.this.handshakeState == HandshakeState.FAILURE) {
                                        code = -6;
                                    } else {
                                        code = 0;
                                    }

                                    LeDeviceConnection.this.notifyState(ConnectionState2.DISCONNECTED, code);
                                }

                            }
                        });
                    }
                }).fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(final BluetoothDevice target, final int status) {
                        LeDeviceConnection.this.runOnCallback(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(LeDeviceConnection.LOG_TAG, target + " internalDisconnect: fail status=" + status);
                                if (LeDeviceConnection.this.state != ConnectionState2.DISCONNECTED) {
                                    LeDeviceConnection.this.state = ConnectionState2.DISCONNECTED;
                                    int code;
                                    if (LeDeviceConnection.this.handshakeState == HandshakeState.FAILURE) {
                                        code = -6;
                                    } else {
                                        code = 0;
                                    }

                                    LeDeviceConnection.this.notifyState(ConnectionState2.DISCONNECTED, code);
                                }

                            }
                        });
                    }
                }).invalid(new InvalidRequestCallback() {
                    @Override
                    public void onInvalidRequest() {
                        LeDeviceConnection.this.runOnCallback(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(LeDeviceConnection.LOG_TAG, LeDeviceConnection.this.getBluetoothDevice() + " internalDisconnect: invalid");
                                if (LeDeviceConnection.this.state != ConnectionState2.DISCONNECTED) {
                                    LeDeviceConnection.this.state = ConnectionState2.DISCONNECTED;
                                    int code;
                                    if (LeDeviceConnection.this.handshakeState == HandshakeState.FAILURE) {
                                        code = -6;
                                    } else {
                                        code = 0;
                                    }

                                    LeDeviceConnection.this.notifyState(ConnectionState2.DISCONNECTED, code);
                                }

                            }
                        });
                    }
                }).enqueue();
            }
        });
    }

    /**
     * synchronized, with bondReceiverRegistered as the guard, so concurrent calls register the
     * receiver only once.
     */
    private synchronized void registerBondReceiver() {
        if (this.bondReceiverRegistered == null) {
            this.bondReceiverRegistered = this.bondReceiver;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
            // PAIRING_REQUEST is added only on API 19 and later; BOND_STATE_CHANGED is always
            // included.
            if (Build.VERSION.SDK_INT >= 19) {
                filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
            }

            this.getContext().registerReceiver(this.bondReceiverRegistered, filter);
        }

    }

    /**
     * Safe to call repeatedly: it does nothing when no receiver is registered.
     */
    private synchronized void unregisterBondReceiver() {
        if (this.bondReceiverRegistered != null) {
            this.getContext().unregisterReceiver(this.bondReceiverRegistered);
            this.bondReceiverRegistered = null;
        }

    }

    private void startHandshake() {
        // Builds 32 bytes of key material, a random 16-byte session key followed by a random
        // 16-byte token. HandshakeSession later reads this same layout back from the written
        // request.
        SecureRandom random = new SecureRandom();
        byte[] sessionKey = new byte[16];
        byte[] token = new byte[16];
        random.nextBytes(sessionKey);
        random.nextBytes(token);
        byte[] keyMaterial = new byte[32];
        System.arraycopy(sessionKey, 0, keyMaterial, 0, 16);
        System.arraycopy(token, 0, keyMaterial, 16, 16);
        // The key-exchange command is key 0, allows one retry, needs a response, and reports
        // through the callback handler. It goes through the normal queue, so processRawIncoming
        // sees its bytes as they are written.
        this.addCommand(PacketSendTask.newBuilderFromSource(FunDoSetKeyPacket.newBuilder().setKeyId(0).setPayload(keyMaterial)).retryCount(1).needResponse(true).callbackOnMain(false).listener(new PacketSendTask.SendListener() {
            @Override
            public void onPackets(LeDeviceConnection connection, PacketSendTask task, List<Packet> packets) {
                // CONNECTED is reported only when the exchange settled without failure; a failure
                // has already started internalDisconnect.
                if (LeDeviceConnection.this.isCryptoReady() && !LeDeviceConnection.this.isHandshakeFailed()) {
                    LeDeviceConnection.this.state = ConnectionState2.CONNECTED;
                    LeDeviceConnection.this.notifyState(ConnectionState2.CONNECTED, 0);
                }

            }

            @Override
            public void onError(LeDeviceConnection connection, PacketSendTask task, Throwable error) {
                String reason;
                Boolean connectWithoutCrypto = true;
                // Error handling: a timeout or non-IO error still connects without a cipher; an
                // IOException other than "disconnected" or "not connected yet" disconnects; those
                // two leave the state to the disconnect path.
                if (error instanceof TimeoutException) {
                    reason = "timeout";
                } else if (error instanceof IOException) {
                    String message = error.getMessage();
                    connectWithoutCrypto = !"disconnected".equals(message) && !"not connected yet".equals(message)
                            ? Boolean.FALSE : null;
                    reason = "onFailure: " + Utils.describeThrowable(error);
                } else {
                    reason = "onFailure: " + Utils.describeThrowable(error);
                }

                Log.w(LeDeviceConnection.LOG_TAG, connection.getBluetoothDevice() + " FF00: " + reason);
                LeDeviceConnection.this.handshakeUnsupported();
                if (connectWithoutCrypto != null) {
                    if (connectWithoutCrypto) {
                        LeDeviceConnection.this.state = ConnectionState2.CONNECTED;
                        LeDeviceConnection.this.notifyState(ConnectionState2.CONNECTED, 0);
                    } else {
                        LeDeviceConnection.this.internalDisconnect();
                    }
                }

            }
        }).build());
    }

    /**
     * Installs the negotiated cipher; from now on every notification is decoded with it and every
     * packet encoded.
     */
    private void handshakeSucceeded(Codec codec) {
        this.handshakeState = HandshakeState.SUCCESS;
        this.cipher = codec;
        this.handshake = null;
    }

    /**
     * Failure drops the cipher and disconnects; the -6 status on the later disconnect report comes
     * from handshakeState.
     */
    private void handshakeFailed() {
        this.handshakeState = HandshakeState.FAILURE;
        this.cipher = null;
        this.handshake = null;
        this.internalDisconnect();
    }

    private void handshakeUnsupported() {
        this.handshakeState = HandshakeState.UNSUPPORTED;
        this.cipher = null;
        this.handshake = null;
    }

    /**
     * True once the key exchange has settled either way, including UNSUPPORTED and FAILURE, not
     * only when a cipher exists.
     */
    private boolean isCryptoReady() {
        HandshakeState current = this.handshakeState;
        return current != HandshakeState.NONE && current != HandshakeState.HANDSHAKING;
    }

    private boolean isHandshakeFailed() {
        return this.handshakeState == HandshakeState.FAILURE;
    }

    public boolean isHandshakeDone() {
        HandshakeState current = this.handshakeState;
        return current == HandshakeState.SUCCESS || current == HandshakeState.FAILURE;
    }

    /**
     * Device type 3 never reports support; other devices report their isFlagSupported value, and
     * only while writes are possible.
     */
    public boolean supportsLinkFeature() {
        if (!this.isGattReady()) {
            return false;
        } else {
            return this.leDevice.getDeviceType() == 3 ? false : this.leDevice.isFlagSupported();
        }
    }

    private void notifyError(final int code) {
        // Error codes are delivered on the main looper; with no listener they are dropped.
        if (this.listener != null) {
            this.postMainAsync(new Runnable() {
                @Override
                public void run() {
                    LeDeviceConnection.this.listener.onError(LeDeviceConnection.this, code);
                }
            });
        }

    }

    private void notifyState(ConnectionState2 newState, int code1) {
        this.notifyStateChange(newState, code1, code1);
    }

    private void notifyStateChange(final ConnectionState2 newState, final int code1, final int code2) {
        // On DISCONNECTED the bond receiver is always removed, and with no listener the BleManager
        // is also closed, because nothing else would call release.
        if (newState == ConnectionState2.DISCONNECTED) {
            final boolean closeAfter = this.listener == null;

            this.runOnMain(new Runnable() {
                @Override
                public void run() {
                    LeDeviceConnection.this.unregisterBondReceiver();
                    if (closeAfter) {
                        LeDeviceConnection.this.close();
                    }

                }
            });
        }

        if (this.listener != null) {
            this.postMainAsync(new Runnable() {
                @Override
                public void run() {
                    // The two-code form is used only for DISCONNECTED; the other states pass
                    // code2, which notifyState sets equal to code1.
                    switch (newState) {
                        case DISCONNECTED:
                            LeDeviceConnection.this.listener.onDisconnected(LeDeviceConnection.this, code1, code2);
                            break;
                        case CONNECTING:
                            LeDeviceConnection.this.listener.onConnecting(LeDeviceConnection.this, code2);
                            break;
                        case CONNECTED:
                            LeDeviceConnection.this.listener.onConnected(LeDeviceConnection.this, code2);
                            break;
                        case DISCONNECTING:
                            LeDeviceConnection.this.listener.onDisconnecting(LeDeviceConnection.this, code2);
                            break;
                        default:
                            break;
                    }

                }
            });
        }

    }

    public PushFlashDataController pushFlashData(int category, int version, InputStream stream, boolean closeInput, long offset, Integer windowSize, Long timeout, PushFlashDataCallback callback, boolean callbackOnMain) throws IllegalStateException {
        if (this.flashPusher == null) {
            synchronized (this) {
                if (this.flashPusher == null) {
                    // Both this pusher and the clock-dial pusher lock on the connection itself and
                    // run on the callback looper.
                    this.flashPusher = new FlashDataPusher(this, this.callbackHandler.getLooper());
                }
            }
        }

        return this.flashPusher.startPush(category, version, stream, closeInput, offset, windowSize, timeout, callback, callbackOnMain);
    }

    private boolean tryFlashPush(FunDoCommand command) {
        // Returns true when the flash pusher consumed the packet, which stops dispatchPacket from
        // forwarding it.
        return this.flashPusher == null ? false : this.flashPusher.handleWriteResponse(command);
    }

    private void stopFlashPush() {
        if (this.flashPusher != null) {
            this.flashPusher.onDisconnected();
        }

    }

    public ClockDialPushController pushClockDial(Integer id, InputStream stream, boolean flag, Bitmap background, Bitmap preview, boolean option1, boolean option2, ClockDialPushCallback callback, boolean callbackOnMain, String text1, String text2) throws IllegalStateException {
        if (this.clockDialPusher == null) {
            synchronized (this) {
                if (this.clockDialPusher == null) {
                    this.clockDialPusher = new ClockDialPusher(this, this.callbackHandler.getLooper());
                }
            }
        }

        // Each call reuses the single pusher created on first use.
        return this.clockDialPusher.startPush(id, stream, flag, background, preview, option1, option2, callback, callbackOnMain, text1, text2);
    }

    public WatchFacePushController pushWatchFace(Integer id, InputStream stream, boolean flag, Bitmap background, Bitmap preview, boolean option1, boolean option2, WatchFacePushCallback callback, boolean callbackOnMain, String text1, String text2) throws IllegalStateException {
        if (this.watchFacePusher == null) {
            // This pusher locks on the WatchFacePusher class instead of the connection. text1 and
            // text2 reach it only when it is created, since startPush does not take them.
            synchronized (WatchFacePusher.class) {
                if (this.watchFacePusher == null) {
                    this.watchFacePusher = new WatchFacePusher(this, text1, text2, this.callbackHandler.getLooper());
                }
            }
        }

        return this.watchFacePusher.startPush(id, stream, flag, background, preview, option1, option2, callback, callbackOnMain);
    }

    /**
     * NONE and HANDSHAKING mean unsettled; the other three all count as settled for isCryptoReady.
     */
    private static enum HandshakeState {
        NONE,
        HANDSHAKING,
        UNSUPPORTED,
        SUCCESS,
        FAILURE
    }

    /**
     * Every callback except onDataAck is delivered on the main looper.
     */
    public interface ConnectionListener {
        void onPacket(LeDeviceConnection connection, Packet packet);

        void onRawData(LeDeviceConnection connection, byte[] data);

        void onError(LeDeviceConnection connection, int code);

        void onDisconnected(LeDeviceConnection connection, int reason, int status);

        void onConnecting(LeDeviceConnection connection, int status);

        void onConnected(LeDeviceConnection connection, int status);

        void onDisconnecting(LeDeviceConnection connection, int status);

        void onDataAck(LeDeviceConnection connection, int value);
    }

    /**
     * Built from this side's own written key-exchange request. It collects the rest of that
     * request, then decodes and checks the device's reply.
     */
    private static class HandshakeSession {
        private final FunDoCommand request;
        private final byte[] rawRequest;
        private byte[] sessionKey;
        private byte[] expectedToken;
        private Codec sessionCipher;
        private FunDoCommand pendingResponse;

        HandshakeSession(FunDoCommand request, byte[] rawRequest) {
            this.request = request;
            this.rawRequest = rawRequest;
            Log.v(LeDeviceConnection.LOG_TAG, "Handshake: FF00...");
        }

        /**
         * Returns false only when the request is fully collected but holds fewer than 32 payload
         * bytes, which makes processRawIncoming drop the session.
         */
        private boolean feed(byte[] data) {
            if (data == this.rawRequest) {
                return this.isComplete();
            } else {
                this.request.appendPayload(data);
                return this.isComplete();
            }
        }

        private boolean isComplete() {
            // Still waiting for more request bytes counts as success, so collection goes on.
            if (this.request.getPayload().length < this.request.getPayloadLength()) {
                return true;
            } else {
                byte[] payload = this.request.getPayload();
                // Splits the 32-byte key material back into session key and expected token, and
                // prepares a type 1 Codec from the key for decoding the reply. A creation error is
                // only logged.
                if (payload.length >= 32) {
                    this.sessionKey = new byte[16];
                    this.expectedToken = new byte[16];
                    System.arraycopy(payload, 0, this.sessionKey, 0, this.sessionKey.length);
                    System.arraycopy(payload, 16, this.expectedToken, 0, this.expectedToken.length);
                    try {
                        this.sessionCipher = Codec.create(1, this.sessionKey);
                    } catch (Exception e) {
                        Log.v(LeDeviceConnection.LOG_TAG, "Handshake: FF00 send: Cipher.newInstance(1): " + Utils.describeThrowable(e), e);
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Without a session cipher, data is returned unchanged and treated as ordinary packets.
         */
        private Object decode(byte[] data) {
            Object result = data;
            Codec codec = this.sessionCipher;
            if (codec == null) {
                return data;
            }

            byte[] decrypted = null;
            try {
                decrypted = codec.decode(data);
            } catch (Throwable e) {
                // A decode error matters only after part of the reply has arrived; before that,
                // the raw bytes are tried instead.
                if (this.pendingResponse != null) {
                    Log.w(LeDeviceConnection.LOG_TAG, "Handshake: FF00 recv: Cipher.decrypt: " + Utils.describeThrowable(e), e);
                    return false;
                }
            }

            FunDoCommand response = this.pendingResponse;
            if (response == null) {
                // fall back to the raw bytes when they do not decrypt to a packet
                if (decrypted == null || decrypted[0] != -70) {
                    if (data[0] != -70) {
                        return data;
                    }

                    decrypted = data;
                }

                try {
                    // A packet that is not a FunDoSetKeyPacket, or fails to parse, throws and is
                    // swallowed, leaving the original bytes as the result.
                    FunDoCommand parsed = (FunDoSetKeyPacket) FunDoCommand.FunDoPacketFactory.parse(decrypted);
                    if (this.request.matchesResponse(parsed)) {
                        this.pendingResponse = parsed;
                        // A matching reply that is already complete is returned at once; a partial
                        // one returns true and waits for more.
                        if (parsed.getPayload().length >= this.pendingResponse.getPayloadLength()) {
                            return this.pendingResponse;
                        }

                        result = true;
                    }
                } catch (Throwable ignored) {
                }

                return result;
            }

            // Continuation notifications are decoded and appended until the declared payload
            // length is reached.
            response.appendPayload(decrypted);
            if (this.pendingResponse.getPayload().length >= this.pendingResponse.getPayloadLength()) {
                return this.pendingResponse;
            }

            return true;
        }

        HandshakeState evaluateResponse(FunDoCommand response) {
            // Key 0 means the device does not support the exchange. Key 1 needs at least 33
            // payload bytes: a 16-byte mask, a cipher type byte and a 16-byte encrypted token.
            if (response.getCommandId() != 255) {
                return null;
            } else if (response.getKeyId() == 0) {
                Log.v(LeDeviceConnection.LOG_TAG, "Handshake: FF00 end: unsupported");
                return HandshakeState.UNSUPPORTED;
            } else if (response.getKeyId() != 1) {
                Log.e(LeDeviceConnection.LOG_TAG, "Handshake: FF00 end: invalid response");
                return HandshakeState.FAILURE;
            } else {
                byte[] payload = response.getPayload();
                if (payload.length < 33) {
                    Log.e(LeDeviceConnection.LOG_TAG, "Handshake: FF00 end: invalid response");
                    return HandshakeState.FAILURE;
                } else {
                    byte[] mask = new byte[16];
                    System.arraycopy(payload, 0, mask, 0, 16);
                    // The device's key is the session key XORed with the mask, and the byte at
                    // index 16 selects the cipher type for Codec.create.
                    byte[] key = Codec.xor(this.sessionKey, mask);
                    int cipherType = payload[16] & 255;

                    try {
                        this.sessionCipher = Codec.create(cipherType, key);
                    } catch (Exception e) {
                        Log.v(LeDeviceConnection.LOG_TAG, "Handshake: FF00 end: Cipher.newInstance(" + (payload[16] & 255) + "): " + Utils.describeThrowable(e), e);
                    }

                    int tokenLength = this.expectedToken.length;
                    byte[] encryptedToken = new byte[tokenLength];
                    System.arraycopy(payload, 17, encryptedToken, 0, tokenLength);
                    // If no codec could be created or decoding fails, token stays empty, so the
                    // comparison below fails.
                    byte[] token = new byte[0];

                    try {
                        Codec codec = this.sessionCipher;
                        if (codec != null) {
                            token = codec.decode(encryptedToken);
                        }
                    } catch (Exception e) {
                        Log.v(LeDeviceConnection.LOG_TAG, "Handshake: FF00 end: Cipher.decrypt: " + Utils.describeThrowable(e), e);
                    }

                    // Success requires the decoded token to equal the random token sent in the
                    // request.
                    if (!Arrays.equals(this.expectedToken, token)) {
                        Log.e(LeDeviceConnection.LOG_TAG, "Handshake: FF00 end: token error");
                        return HandshakeState.FAILURE;
                    } else {
                        Log.v(LeDeviceConnection.LOG_TAG, "Handshake: FF00 end: success");
                        return HandshakeState.SUCCESS;
                    }
                }
            }
        }
    }

    /**
     * Rescheduled by notifyProgress and cancelled by stopTimeout. When it fires, it hands its
     * command to handleReplies.
     */
    private class CommandTimeoutTask implements Runnable {
        private PacketSendTask command;

        private CommandTimeoutTask(PacketSendTask command) {
            this.command = command;
        }

        @Override
        public void run() {
            LeDeviceConnection.this.handleReplies(this.command);
        }
    }

    private class DisconnectTimer implements Runnable {
        @Override
        public void run() {
            // The identity check makes a timer that was cancelled by nulling disconnectTask do
            // nothing.
            if (this == LeDeviceConnection.this.disconnectTask) {
                LeDeviceConnection.this.disconnect2();
            }

        }
    }

    /**
     * payload is the plain bytes, used for logging; encrypted is what is written and later
     * compared with the write confirmation.
     */
    private static class SentChunk {
        byte[] payload;
        byte[] encrypted;

        SentChunk(byte[] payload, byte[] encrypted) {
            this.payload = payload;
            this.encrypted = encrypted;
        }
    }

    /**
     * The connection's own lifecycle states, changed on the callback looper and reported through
     * notifyState.
     */
    private static enum ConnectionState2 {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }
}
