/*
 * Runs one Bluetooth LE watch link at a time: scanning, connecting through LeDeviceConnection, the
 * post-connect handshake, request dispatch, and watch-face, reminder, notification, download, DFU
 * and block-compression helpers. The connect flow is connect2, then openConnection, then
 * onConnected, then startBondAuth (command 85/86) when the link feature is present, then
 * startCompatInfoQuery (command 20/21), which sets STATE_CONNECTED. The send, push and dial
 * methods accept work only once that state is reached. The fields connection, connectedDevice,
 * lastDevice, targetDevice and connectState are guarded by the instance monitor. Every connection
 * callback compares its LeDeviceConnection with the current one and drops or tears down stale
 * ones. Results go to IConnectListener listeners or per-call consumers through mainExecutor or
 * backgroundExecutor, chosen by featureFlags.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.os.OperationCanceledException;
import androidx.core.util.Consumer;

import com.obvelio.fundo.BluetoothLeDeviceUtils;
import com.obvelio.fundo.AppTypes;
import com.obvelio.fundo.DataUtils;
import com.obvelio.fundo.DeviceCommands;
import com.obvelio.fundo.DialDownloader;
import com.obvelio.fundo.ResponseCallback;
import com.obvelio.fundo.Session;
import com.obvelio.fundo.WatchFace.WatchFaceCompatInfo;
import com.obvelio.fundo.WatchFace.WatchFacePushCallback;
import com.obvelio.fundo.WatchFace.WatchFacePushController;
import com.obvelio.fundo.WatchFace.WatchFaceStatus;
import com.obvelio.fundo.bean.DialInfo;
import com.obvelio.utils.BackgroundExecutor;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.CustomClockDialCompatInfo;
import com.valbelia.bluetooth.bean.CustomClockDialItem;
import com.valbelia.bluetooth.bean.CustomClockDialStatus;
import com.valbelia.bluetooth.bean.MedicineRemindItem;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.DebugLogCallback;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.ClockDialPushController;
import com.valbelia.bluetooth.conn.LeDeviceConnection;
import com.valbelia.bluetooth.conn.PacketSendTask;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import com.valbelia.bluetooth.kctmanager.DfuProgressAdapter;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.pkt.FunDo.FunDoCommand;
import com.valbelia.bluetooth.pkt.FunDo.FunDoInfoPacket;
import com.valbelia.bluetooth.pkt.FunDo.FunDoNotificationPacket;
import com.valbelia.bluetooth.pkt.FunDo.FunDoSessionPacket;
import com.valbelia.bluetooth.utils.BluetoothUtils;
import com.valbelia.bluetooth.utils.BondManager;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.CodecUtils;
import com.valbelia.bluetooth.utils.ConnectedDeviceStore;
import com.valbelia.bluetooth.utils.JsonResponseUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.zip.DataFormatException;

import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private construction and methods; the instance monitor guards connection state, while
 * connectListeners, scanCallback and scanCallbacks serve as separate locks for listener and scan
 * bookkeeping.
 */
public class BluetoothHelper {
    private static final String TAG = "BtHelper";

    /**
     * The application context rather than the caller's, so the helper can live as long as the
     * process without holding an Activity.
     */
    private final Context appContext;
    private final BluetoothManager bluetoothManager;
    /**
     * Null when the system service or adapter is unavailable; connect2 then returns false for
     * every request.
     */
    private final BluetoothAdapter bluetoothAdapter;

    /**
     * Sent with every server request; downloadDialItemList, downloadWatchFaceFile and
     * downloadAgpsData check both for emptiness first.
     */
    private final String appKey;
    private final String appSecret;
    /**
     * Bit set of KCTBluetoothManager.INIT_MODE_* options and raw masks, tested throughout to pick
     * threads, retries, bond behaviour and checks.
     */
    private final long featureFlags;

    /**
     * Non-null only while the shared scan started by startScanTask is running; stopScanTask resets
     * it to null.
     */
    private BluetoothLeScannerCompat scanner;
    private boolean scanning;
    /**
     * Elapsed-realtime stamp of the last shared-scan stop, used by openConnection to hold a
     * connect attempt until 300 ms after it.
     */
    private long lastScanStopTime;
    /**
     * Registered while at least one connect listener exists and unregistered when the last one is
     * removed.
     */
    private StateReceiver stateReceiver;

    /** 设备连接状态监听 */
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    /**
     * One of the KCTBluetoothManager.STATE_* values; setConnectState notifies listeners only when
     * this value actually changes.
     */
    private int connectState;

    /**
     * The live connection; every LeDeviceConnection callback compares against it, and it is nulled
     * before disconnect so later events from the old object count as stale.
     */
    private LeDeviceConnection connection;
    /**
     * Most recently requested device; it is kept after a disconnect without forgetDevice, so a
     * later connect2 for the same device reuses the current connection instead of tearing it down.
     */
    private BluetoothLeDevice lastDevice;
    /** 连接中的目标设备 */
    private BluetoothLeDevice targetDevice;
    /**
     * Set by connect2 and cleared on disconnect or link loss; every send and push path requires it
     * to be non-null.
     */
    private BluetoothLeDevice connectedDevice;

    /**
     * Null until the background key check finishes; a stored true makes sendData refuse to send.
     */
    private Boolean ckVerified;
    /**
     * The last ack code seen by verifyAppKey, so the server check runs at most once per distinct
     * code.
     */
    private int lastCkCode = -1;

    /**
     * Created lazily under the instance lock by isDeviceAllowed or checkBondRequired and released
     * by release().
     */
    private BondManager bondManager;

    /**
     * Taken from byte 3 of the compat-info reply; 0 makes downloadAgpsData return null without a
     * request.
     */
    private int agpsType;

    /** 协议版本号 */
    private int protocolVersion = 1;
    /** true: 支持长文本推送 */
    private Boolean longMessagePushSupported;

    /**
     * Forwards every LeDeviceConnection event to the matching handler below; each handler does its
     * own stale-connection check.
     */
    private final LeDeviceConnection.ConnectionListener connectionListener = new LeDeviceConnection.ConnectionListener() {
        @Override
        public void onError(LeDeviceConnection conn, int errCode) {
            onConnectionFailed(conn, errCode);
        }

        @Override
        public void onConnecting(LeDeviceConnection conn, int state) {
            BluetoothHelper.this.onConnecting(conn, state);
        }

        @Override
        public void onConnected(LeDeviceConnection conn, int state) {
            BluetoothHelper.this.onConnected(conn, state);
        }

        @Override
        public void onDisconnecting(LeDeviceConnection conn, int state) {
            // The disconnecting event only reaches onConnectionEvent, which does nothing; cleanup
            // happens on onDisconnected.
            onConnectionEvent(conn, state);
        }

        @Override
        public void onDisconnected(LeDeviceConnection conn, int state, int reason) {
            onConnectionLost(conn, state, reason);
        }

        @Override
        public void onRawData(LeDeviceConnection conn, byte[] bytes) {
            // Raw bytes go to an empty handler; listeners get device data through onPacket and the
            // responseCallback path instead.
            onCommandData(conn, bytes);
        }

        @Override
        public void onPacket(LeDeviceConnection conn, Packet packet) {
            onPacketReceived(conn, packet);
        }

        @Override
        public void onDataAck(LeDeviceConnection conn, int ackCode) {
            // Each data ack code feeds the key check, which skips codes equal to the previous one.
            verifyAppKey(ackCode);
        }
    };

    /**
     * Callers waiting for the current custom-dial compat query; the delivery task in
     * getCustomClockDialCompatInfo drains the list all at once.
     */
    private final List<Consumer<CustomClockDialCompatInfo>> pendingCompatCallbacks = new ArrayList<>();
    /**
     * One-element holder shared with the compat query: null means no query is in flight, an empty
     * element means a query is running, and a filled element means a result is ready to hand out.
     */
    CustomClockDialCompatInfo[] cachedCompatInfo;

    /**
     * Both executors are used as WeakHandler2; results meant for app code go to mainExecutor
     * unless a flag selects backgroundExecutor.
     */
    private final MainExecutor<BluetoothHelper> mainExecutor = new MainExecutor<>(this);
    private final OtherThreadHandler<BluetoothHelper> backgroundExecutor = new OtherThreadHandler<>(this);

    /**
     * Used only by downloadAgpsData when no appKey was configured.
     */
    private static final String DEFAULT_APP_KEY = "YOUR_APP_KEY";
    private static final String DEFAULT_APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Scan mode 2 is the value scanModeName reports as low latency; setLegacy(false) lets the
     * scanner also report extended advertisements.
     */
    private static final ScanSettings SCAN_SETTINGS = new ScanSettings.Builder()
            .setLegacy(false)
            .setScanMode(2)
            .build();

    /**
     * Default outcome listener that sendRequestInternal installs on tasks without their own; it
     * turns FunDoCommand replies into listener onCommand_d2a calls.
     */
    private final PacketSendTask.SendListener responseCallback = new PacketSendTask.SendListener() {
        @Override
        public void onRetried(LeDeviceConnection conn, PacketSendTask task, boolean willRetry) {
        }

        @Override
        public void onPackets(LeDeviceConnection conn, PacketSendTask task, List<Packet> packets) {
            // Only FunDoCommand packets reach listeners; other packet kinds in the reply are
            // dropped here.
            List<FunDoCommand> commands = new ArrayList<>();
            for (Packet packet : packets) {
                if (packet instanceof FunDoCommand) {
                    FunDoCommand cmd = (FunDoCommand) packet;
                    commands.add(cmd);
                }
            }
            if (!commands.isEmpty()) onPacketsReceived(conn, commands);
        }

        @Override
        public void onError(LeDeviceConnection conn, PacketSendTask task, Throwable error) {
            // The salvage path runs only for FunDoCommand tasks that timed out, and only when
            // INIT_MODE_DISPATCH_DATA_ON_CMD_TIMEOUT is set.
            if (!(task.getPacket() instanceof FunDoCommand)) return;
            if (!(error instanceof TimeoutException)) return;
            if ((featureFlags & KCTBluetoothManager.INIT_MODE_DISPATCH_DATA_ON_CMD_TIMEOUT) == 0L) return;

            // Packets that did arrive before the timeout are still delivered; every command except
            // the last is passed through unchanged.
            List<Packet> packets = task.getPendingPackets();
            List<FunDoCommand> commands = new ArrayList<>();
            FunDoCommand last = null;
            for (Packet packet : packets) {
                if (packet instanceof FunDoCommand) {
                    FunDoCommand cmd = (FunDoCommand) packet;
                    if (last != null) commands.add(last);
                    last = cmd;
                }
            }
            // The last collected command is rebuilt from its bytes with bit 0x40 of byte 1
            // cleared, so listeners receive the partial reply ending in a packet without that bit.
            if (last != null) {
                byte[] data = last.getBytes();
                data[1] &= ~0x40; // clear flag bit 0x40 of the last packet
                commands.add(FunDoCommand.FunDoPacketFactory.parse(data));
            }
            // Delivery still goes through onPacketsReceived, which drops the batch if this
            // connection is no longer current or not in STATE_CONNECTED.
            if (!commands.isEmpty()) onPacketsReceived(conn, commands);
        }
    };

    /** @param context bluetooth client context */
    BluetoothHelper(Context context, String key, String secret, long flags) {
        // Store the application context, credentials and flags first; they are final and read by
        // every other method.
        appContext = context.getApplicationContext();
        appKey = key;
        appSecret = secret;
        featureFlags = flags;
        Log.i(TAG, "KCT Bluetooth version is s1.9.6");

        // A missing BluetoothManager leaves the adapter null instead of throwing, so construction
        // always succeeds.
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            bluetoothAdapter = null;
        } else {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
        }
    }

    /**
     * Tears down in order: bond manager, then the link with forgetDevice true, then every
     * listener, then the DFU listener.
     */
    void release() {
        synchronized (this) {
            BondManager bondManager = this.bondManager;
            if (bondManager != null) {
                bondManager.release();
                this.bondManager = null;
            }
        }
        // Passing null targets whatever device is current, and true also clears the stored address
        // and unbonds.
        disconnect3(null, true);
        // The list is copied because removeConnectListener mutates connectListeners; removing the
        // last one also unregisters the state receiver.
        List<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        for (IConnectListener listener : listeners) {
            removeConnectListener(listener);
        }
        unregisterDfuListener();
    }

    Context getContext() {
        return appContext;
    }

    /**
     * Returns false for a null or non-KCT-LE device, a missing or disabled adapter, or a
     * same-device connect already in progress; returns true when already connected or when a new
     * attempt was started.
     */
    synchronized boolean connect2(BluetoothLeDevice device, Boolean pairBeforeConnectGatt, boolean encryptIfSupported, boolean boundAuthIfSupported) {
        if (device == null) {
            Log.e(TAG, "connect: BluetoothLeDevice unspecified");
            return false;
        }
        String typeName = KCTBluetoothManager.getDeviceTypeName(device.getDeviceType());
        Log.i(TAG, "connect(" + device.getDevice() + "(deviceType=" + typeName + '=' + device.getDeviceCategory() + '|' + device.getDeviceMode() + "), shouldPairBeforeConnectGatt=" + pairBeforeConnectGatt + ", encryptIfSupported=" + encryptIfSupported + ", boundAuthIfSupported=" + boundAuthIfSupported + ")");
        if (!device.isKctLeCategory()) {
            Log.e(TAG, "deviceType not supported");
            return false;
        }
        // Null keeps whatever pair-before-connect setting the device already carries.
        if (pairBeforeConnectGatt != null) device.setPairBeforeConnectGatt(pairBeforeConnectGatt);
        // Both flags are stored on the device object before any connection is opened for it.
        device.setFlagVisible(encryptIfSupported);
        device.setFlagSupported(boundAuthIfSupported);
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        if (bluetoothAdapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            Log.w(TAG, "BluetoothAdapter is not enable");
            return false;
        }

        // Three cases follow: same device and type, a different device, or no previous device at
        // all.
        BluetoothLeDevice lastDevice = this.lastDevice;

        if (lastDevice != null) {
            // A device that compares equal but reports a different type is handled as a different
            // device.
            if (lastDevice.equals(device) && (this.lastDevice.getDeviceType() == device.getDeviceType())) {
                // With connectedDevice null (after loss or a non-forgetting disconnect) the checks
                // are skipped and a fresh attempt starts on the existing connection object.
                if (connectedDevice != null) {
                    int connectState = this.connectState;
                    if (connectState == KCTBluetoothManager.STATE_CONNECTING) {
                        Log.i(TAG, "connect: " + device.getDevice() + ": already in connecting");
                        return false;
                    }
                    if (connectState == KCTBluetoothManager.STATE_CONNECTED) {
                        Log.i(TAG, "connect: " + device.getDevice() + ": already connected");
                        return true;
                    }
                }
                // Same device: the existing connection object is kept and reused by
                // openConnection.
                this.targetDevice = device;
                this.lastDevice = device;
                connectedDevice = device;
            } else {
                // Different device: the old connection is nulled before disconnect2 so its
                // callbacks fail the identity check, then compat state is reset and the old device
                // is unbonded if bonded.
                BluetoothLeDevice oldDevice = this.lastDevice;
                this.targetDevice = device;
                this.lastDevice = device;
                connectedDevice = device;
                LeDeviceConnection oldConnection = connection;
                if (oldConnection != null) {
                    this.connection = null;
                    oldConnection.disconnect2();
                    oldConnection.release();
                }
                resetConnectionState();
                if (oldDevice.isKctLeCategory() && oldDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                    BluetoothUtils.unbond(oldDevice.getDevice());
                }
            }
        } else {
            // First connection: nothing to tear down, only the compat state and stored address are
            // reset.
            this.targetDevice = device;
            this.lastDevice = device;
            connectedDevice = device;
            resetConnectionState();
        }

        // The state is written directly and then announced, so listeners get STATE_CONNECTING even
        // if the previous state was already STATE_CONNECTING.
        this.connectState = KCTBluetoothManager.STATE_CONNECTING;
        notifyConnectState(0, KCTBluetoothManager.STATE_CONNECTING);
        openConnection(device);
        return true;
    }

    /**
     * Reuses the current connection when one exists; otherwise creates one that retries GATT error
     * 133 only when INIT_MODE_RETRY_CONNECT_ON_GATT_133_ERROR is set.
     */
    private void openConnection(final BluetoothLeDevice device) {
        LeDeviceConnection conn = this.connection;
        if (conn == null) {
            this.connection = new LeDeviceConnection(appContext, device, backgroundExecutor, connectionListener, (featureFlags & KCTBluetoothManager.INIT_MODE_RETRY_CONNECT_ON_GATT_133_ERROR) != 0L);
        }

        // Keeps connects at least 300 ms after the last scan stop; for example a stop at 10,000 ms
        // and a call at 10,100 ms gives a 200 ms delay, and any negative result becomes 0.
        long timeOffset = lastScanStopTime + 300L - SystemClock.elapsedRealtime();
        final LeDeviceConnection connection = this.connection;

        backgroundExecutor.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                // If connect2 or disconnect3 replaced the connection during the delay, this
                // attempt is dropped without connecting.
                synchronized (BluetoothHelper.this) {
                    if (connection != BluetoothHelper.this.connection) return;
                }
                connection.connect();
            }
        }, timeOffset < 0 ? 0 : timeOffset);
    }

    /**
     * Lazily creates the BondManager, then answers whether the device is bonded or could be
     * bonded.
     */
    boolean isDeviceAllowed(BluetoothDevice device) {
        if (device == null) return false;

        synchronized (this) {
            if (bondManager == null) bondManager = new BondManager(appContext);
        }

        // Evaluated in every case, so BluetoothUtils.createBond runs whenever BondManager reports
        // the device as not bonded.
        boolean isBonded = bondManager.isBonded(device) || BluetoothUtils.createBond(device);
        // When isBondCheckRequired is true the answer comes from BondManager.createBond and
        // isBonded is not used.
        return isBondCheckRequired() ? bondManager.createBond(device) : isBonded;
    }

    /** Whether the bond is handled through {@link BondManager} on this system. */
    private boolean isBondCheckRequired() {
        // Returns false above API 28, false for two specific brand and model pairs on API 23, and
        // true everywhere else.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return false;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if (Build.BRAND.equals("Xiaomi") && Build.MODEL.equals("Redmi 4A")) return false;
            if (Build.BRAND.equals("OPPO") && Build.MODEL.equals("OPPO A57")) return false;
        }
        return true;
    }

    /**
     * A null device yields true; otherwise BluetoothUtils.removeBond is tried first.
     */
    boolean checkBondRequired(BluetoothDevice device) {
        if (device == null) return true;

        synchronized (this) {
            if (bondManager == null) bondManager = new BondManager(appContext);
        }

        boolean requireBond = BluetoothUtils.removeBond(device);
        // Parsed as (!requireBond && isBondCheckRequired()) ? bondManager.removeBond :
        // requireBond, so BondManager is consulted only when the first call returned false on
        // systems that need it.
        return !requireBond && isBondCheckRequired() ? bondManager.removeBond(device) : requireBond;
    }

    /**
     * A null device yields true; otherwise the result is whatever BluetoothUtils.removeBond
     * returns for it.
     */
    boolean isDeviceBonded(BluetoothDevice device) {
        if (device == null) return true;

        return BluetoothUtils.removeBond(device);
    }

    /**
     * A non-null device must equal lastDevice, otherwise nothing happens; null means the current
     * device.
     */
    synchronized void disconnect3(BluetoothLeDevice device, boolean forgetDevice) {
        Log.i(TAG, "disconnect([" + device + "], close=" + forgetDevice + ")");
        if (device != null) {
            if (!device.equals(lastDevice)) {
                Log.w(TAG, "disconnect: [" + device + "] never connect, do nothing");
                return;
            }
        }
        // With no device ever requested there is nothing to tear down and the state is left
        // unchanged.
        if (lastDevice == null) return;

        // The connection is torn down only while a device counts as connected; after a link loss
        // it is already null.
        if (connectedDevice != null) {
            connectedDevice = null;
            LeDeviceConnection conn = this.connection;
            if (conn != null) {
                this.connection = null;
                conn.disconnect2();
                conn.release();
            }
        }
        // Forgetting also clears the stored address, unbonds when the bond state is anything but
        // BOND_NONE (bonding counts too), and drops lastDevice so the next connect2 starts fresh.
        if (forgetDevice) {
            clearLastConnected();
            if (lastDevice.isKctLeCategory() && lastDevice.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                BluetoothUtils.unbond(lastDevice.getDevice());
            }
            lastDevice = null;
        }
        // Notifies listeners only if the state was not already STATE_CONNECT_FAIL.
        setConnectState(0, KCTBluetoothManager.STATE_CONNECT_FAIL);
    }

    /**
     * Saving null erases the stored address, so authenticateBond no longer finds a match on the
     * next connection.
     */
    void clearLastConnected() {
        ConnectedDeviceStore.save(appContext, null);
    }

    /**
     * Clears every compat value to its default and also erases the stored address.
     */
    private void resetConnectionState() {
        agpsType = 0;
        protocolVersion = 1;
        longMessagePushSupported = null;
        clearLastConnected();
    }

    /**
     * Callback indicating the connection failed with error code.
     *
     * @param code  failure code
     */
    private synchronized void onConnectionFailed(LeDeviceConnection conn, int code) {
        // A connection that is not current is disconnected and its error ignored.
        if (conn != connection) {
            Log.d(TAG, conn.getBluetoothDevice() + ": we do not connect this devices, maybe disconnected");
            conn.disconnect2();
            return;
        }

        // Codes -1 to -4 map to the four pairing states; any other code leaves the state
        // unchanged.
        switch (code) {
            case -4:
                setConnectState(0, KCTBluetoothManager.STATE_PAIR_FAIL);
                break;
            case -3:
                setConnectState(0, KCTBluetoothManager.STATE_PAIR_SUCCESS);
                break;
            case -2:
                setConnectState(0, KCTBluetoothManager.STATE_PAIRING_REQUEST);
                break;
            case -1:
                setConnectState(0, KCTBluetoothManager.STATE_PAIRING);
                break;
            default:
                break;
        }
    }

    /**
     * Callback indicating the connection is connecting.
     *
     * @param state new connection state
     */
    private synchronized void onConnecting(LeDeviceConnection conn, int state) {
        if (conn != connection) {
            Log.d(TAG, conn.getBluetoothDevice() + ": we do not connect this devices, maybe disconnected");
            conn.disconnect2();
            return;
        }
        // The connection's own state code goes to listeners as the notification code.
        setConnectState(state, KCTBluetoothManager.STATE_CONNECTING);
    }

    /**
     * Callback indicating the connection has been established.
     */
    private synchronized void onConnected(LeDeviceConnection conn, int state) {
        // A stale connection is disconnected instead of being treated as connected.
        if (conn != connection) {
            Log.d(TAG, conn.getBluetoothDevice() + ": we do not connect this devices, maybe disconnected");
            conn.disconnect2();
            return;
        }

        /** 连接成功，重置数据 */
        agpsType = 0;
        // Unlike resetConnectionState, the stored address is kept, because authenticateBond still
        // needs it.
        protocolVersion = 1;
        longMessagePushSupported = null;

        /** 通知连接设备 */
        notifyConnectDevice(conn.getBluetoothDevice());

        // A device in DFU mode skips both handshake steps and is reported as connected at once.
        if (conn.getLeDevice().isDfuMode()) {
            setConnectState(state, KCTBluetoothManager.STATE_CONNECTED);
            return;
        }
        // With the link feature the bond-auth exchange runs first; either way startCompatInfoQuery
        // is what finally sets STATE_CONNECTED.
        if (conn.supportsLinkFeature()) {
            authenticateBond(conn);
        } else {
            startCompatInfoQuery(conn);
        }
    }

    /**
     * Intentionally empty; the disconnecting event changes no state.
     */
    private synchronized void onConnectionEvent(LeDeviceConnection conn, int state) {
    }

    /**
     * Callback indicating the connection is lost.
     *
     * @param state new connection state
     * @param reason the reason for connection lost
     */
    private synchronized void onConnectionLost(LeDeviceConnection conn, int state, int reason) {
        // A stale connection only has its resources released; the current state stays as it is.
        LeDeviceConnection connection = this.connection;
        if (conn != connection) {
            conn.release();
            return;
        }

        // Connection state 4 is reported with code -2; any other state passes the disconnect
        // reason through.
        int code = state == 4 ? -2 : reason;

        connection.release();
        this.connection = null;
        // lastDevice and targetDevice stay set, so a later connect2 for the same device reopens on
        // a new connection.
        connectedDevice = null;
        setConnectState(code, KCTBluetoothManager.STATE_CONNECT_FAIL);
    }

    /**
     * Callback indicating a single packet has just been received.
     *
     * @param packet    the packet just received
     */
    private synchronized void onPacketReceived(LeDeviceConnection conn, Packet packet) {
        // Packets from a stale connection, or those arriving before the handshake reaches
        // STATE_CONNECTED, are dropped.
        if (conn != this.connection) return;
        if (connectState != KCTBluetoothManager.STATE_CONNECTED) return;

        if (packet instanceof FunDoCommand) notifyCommandData(packet.getBytes());
    }

    private synchronized void onPacketsReceived(LeDeviceConnection conn, List<FunDoCommand> commands) {
        if (conn != this.connection) return;
        if (connectState != KCTBluetoothManager.STATE_CONNECTED) return;

        notifyCommandPackets(commands);
    }

    /**
     * Runs the server key check once per new ack code and only while the outcome is still unknown.
     */
    private void verifyAppKey(final int code) {
        if (lastCkCode == code) return;

        lastCkCode = code;

        // A set bit in this mask disables the check entirely; sendData tests the same bit.
        if ((featureFlags & 0x10000000000000L) != 0L) return;

        final String appKey = this.appKey;
        final String appSecret = this.appSecret;
        final BluetoothLeDevice device = connectedDevice;
        // Needs both credentials; ckVerified is non-null once a check has completed, so later
        // codes skip the request.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            if (ckVerified == null) {
                BackgroundExecutor.execute(new Runnable() {
                    // Byte values turned into a String and compared with the response's code
                    // field.
                    private final byte[] restrictedCode = {65, 80, 80, 95, 75, 69, 89, 95, 82, 69, 83, 84, 82, 73, 67, 84, 69, 68};

                    @Override
                    public void run() {
                        boolean restricted = false;
                        try {
                            // The query carries the credentials, the connected device's address
                            // and name (null when none) and the ack code, and runs on
                            // BackgroundExecutor.
                            String output = CodecUtils.fetch(DialDownloader.getInstance(appContext).buildCheckUrl(appKey, appSecret, device != null ? device.getAddress() : null, device != null ? device.getName() : null, code));
                            if (!TextUtils.isEmpty(output)) {
                                JSONObject jsonObject = new JSONObject(output);
                                // The key counts as restricted only when success is false and the
                                // code field equals the embedded value; any other reply stores
                                // false.
                                if (!jsonObject.getBoolean("success")
                                        && new String(restrictedCode).equals(jsonObject.getString("code"))) {
                                    restricted = true;
                                }
                                Log.v(TAG, "CK " + ckVerified + " -> " + restricted);
                                final boolean result = restricted;
                                // The result is written on backgroundExecutor's thread rather than
                                // the fetch thread.
                                backgroundExecutor.postTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        ckVerified = result;
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            // Failures, including JSON errors, are only logged; ckVerified stays
                            // null, so the next distinct ack code triggers another attempt.
                            Log.v(TAG, "CK " + Utils.describeThrowable(e));
                        }
                    }
                });
            }
        }
    }

    /**
     * requireBond is true when the connecting address equals the one saved by the last successful
     * startCompatInfoQuery.
     */
    private void authenticateBond(LeDeviceConnection conn) {
        String address = ConnectedDeviceStore.getSavedAddress(appContext);
        startBondAuth(conn, conn.isHandshakeDone(), conn.getBluetoothDevice().getAddress().equals(address));
    }

    private void startBondAuth(LeDeviceConnection conn, boolean handshake, boolean requireBond) {
        // A device seen before whose handshake is not done skips bond auth and goes straight to
        // the compat query.
        if (!handshake && requireBond) {
            startCompatInfoQuery(conn);
            return;
        }
        // This flag bit forces the request byte to 1 whatever the stored address says.
        requireBond |= (featureFlags & 0x1000000L) != 0L;
        // Command 85 carries no payload when the handshake is not done, else one byte, 1 or 0; it
        // expects an ack within 15 s, with no retries, and calls back off the main thread.
        sendBuilderInternal(conn, PacketSendTask.newBuilderFromSource(
                FunDoSessionPacket.newBuilder().setCommand(85)
                        .setPayload(!handshake ? null : new byte[]{(byte) (requireBond ? 1 : 0)})
        ).setAckRequired(true)
                .setTimeout(15000L)
                .setRetryCount(0).setCallbackOnMain(false)
                .setListener(new PacketSendTask.SendListener() {
                    @Override
                    public void onRetried(LeDeviceConnection conn2, PacketSendTask task, boolean willRetry) {
                        // Each retry notification tells listeners bond auth is still in progress.
                        setConnectState(0, KCTBluetoothManager.STATE_BOND_AUTH_IN_PROGRESS);
                    }

                    @Override
                    public void onPackets(LeDeviceConnection conn2, PacketSendTask task, List<Packet> packets) {
                        synchronized (BluetoothHelper.this) {
                            // A reply arriving after the connection was replaced is ignored.
                            if (connection != conn2) return;
                        }

                        if (!packets.isEmpty()) {
                            Packet packet = packets.get(0);
                            if (packet instanceof FunDoSessionPacket) {
                                FunDoSessionPacket response = (FunDoSessionPacket) packet;

                                int resCmd = response.getCommand();
                                // Only a command 86 reply with at least one payload byte decides:
                                // byte value 1 accepts, any other value rejects and disconnects.
                                if (resCmd == 86) {
                                    byte[] data = response.getPayload();
                                    if (data.length >= 1) {
                                        boolean accept = data[0] == 1;
                                        if (accept) {
                                            Log.i(TAG, conn2.getBluetoothDevice() + ": BOND_AUTH: accept");
                                            startCompatInfoQuery(conn2);
                                        } else {
                                            Log.e(TAG, conn2.getBluetoothDevice() + ": BOND_AUTH: rejected");
                                            setConnectState(0, KCTBluetoothManager.STATE_BOND_AUTH_REJECTED);
                                            conn2.disconnect2();
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                        // Any other reply shape (empty, different type or command, empty payload)
                        // is treated as acceptance.
                        Log.i(TAG, conn2.getBluetoothDevice() + ": BOND_AUTH: default accept");
                        startCompatInfoQuery(conn2);
                    }

                    @Override
                    public void onError(LeDeviceConnection conn2, PacketSendTask task, Throwable error) {
                        synchronized (BluetoothHelper.this) {
                            if (connection != conn2) return;
                        }

                        String msg;
                        // Cancel, timeout and unrecognised errors accept; an IOException with
                        // either disconnect message yields null, so nothing is done and
                        // onConnectionLost handles the state; any other IOException rejects and
                        // disconnects.
                        Boolean accept = true;
                        if (error instanceof OperationCanceledException) {
                            msg = "BOND_AUTH: canceled, default accept";
                        } else if (error instanceof TimeoutException) {
                            msg = "BOND_AUTH: timeout, default accept";
                        } else if (error instanceof IOException) {
                            String errMsg = error.getMessage();
                            accept = "disconnected".equals(errMsg) || "not connected yet".equals(errMsg) ? null : false;
                            msg = "BOND_AUTH: onFailure: " + Utils.describeThrowable(error);
                        } else {
                            msg = "BOND_AUTH: onFailure: " + Utils.describeThrowable(error);
                        }
                        Log.w(TAG, conn2.getBluetoothDevice() + ": " + msg);
                        if (accept == null) return;
                        if (accept) {
                            startCompatInfoQuery(conn2);
                        } else {
                            conn2.disconnect2();
                        }
                    }
                }));
    }

    private void startCompatInfoQuery(final LeDeviceConnection conn) {
        // The address is saved before the query, so the next connection to this device takes the
        // requireBond path in authenticateBond.
        ConnectedDeviceStore.save(appContext, conn.getBluetoothDevice());
        // Command 20 expects an ack and allows one retry; replies are parsed off the main thread.
        sendBuilderInternal(conn, PacketSendTask.newBuilderFromSource(FunDoInfoPacket.newBuilder()
                .setCommand(20))
                .setAckRequired(true)
                .setRetryCount(1).setCallbackOnMain(false)
                .setListener(new PacketSendTask.SendListener() {
                    @Override
                    public void onPackets(LeDeviceConnection conn2, PacketSendTask task, List<Packet> packets) {
                        synchronized (BluetoothHelper.this) {
                            if (connection != conn2) return;
                        }

                        if (!packets.isEmpty()) {
                            Packet packet = packets.get(0);
                            if (packet instanceof FunDoInfoPacket) {
                                FunDoInfoPacket response = (FunDoInfoPacket) packet;
                                int resCmd = response.getCommand();
                                // Reply command 21: payload byte 3 is the AGPS type, byte 4 the
                                // protocol version, byte 6 the long-push flag; for example a
                                // 5-byte payload sets the first two and leaves
                                // longMessagePushSupported null, which reads as false.
                                if (resCmd == 21) {
                                    byte[] data = response.getPayload();
                                    if (data.length >= 4) {
                                        agpsType = data[3] & 0xFF;
                                    }

                                    if (data.length >= 5) {
                                        protocolVersion = data[4] & 0xFF;
                                    }

                                    if (data.length >= 7) {
                                        longMessagePushSupported = (data[6] & 0xff) == 1;
                                    }
                                    Log.i(TAG, "COMPAT_INFO: supportLongMessagePush=" + longMessagePushSupported);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(LeDeviceConnection conn2, PacketSendTask task, Throwable error) {
                        synchronized (BluetoothHelper.this) {
                            if (connection != conn2) return;
                        }

                        // A failed query is only logged; the defaults set in onConnected remain in
                        // effect.
                        Log.v(TAG, conn2.getBluetoothDevice() + ": COMPAT_INFO: onFailure: " + Utils.describeThrowable(error));
                    }
                }));
        // STATE_CONNECTED is set right after enqueueing, without waiting for the reply, so
        // listeners may see it while the compat fields still hold defaults.
        setConnectState(0, KCTBluetoothManager.STATE_CONNECTED);
    }

    /**
     * Sends raw FunDo packet bytes to the connected device.
     * @param dataArr  FunDo packet.
     * @return false if not connected.
     */
    boolean sendData(byte[] dataArr, boolean needRespond, Long timeout, boolean isLongPacket) {
        // Requires a connected KCT LE device in STATE_CONNECTED with a live connection; every
        // other case returns false.
        boolean isReady;
        synchronized (this) {
            BluetoothLeDevice connectedDevice = this.connectedDevice;
            if (connectedDevice == null) {
                Log.w(TAG, "bluetooth is not connected");
                return false;
            }
            isReady = connectedDevice.isKctLeCategory() && connectState == KCTBluetoothManager.STATE_CONNECTED && this.connection != null;
        }
        if (isReady) {
            // Unless the check is disabled by the same bit as in verifyAppKey, a stored true
            // blocks the send.
            if ((featureFlags & 0x10000000000000L) == 0L) {
                Boolean ckVerified = this.ckVerified;
                if (ckVerified != null && ckVerified) {
                    Log.v(TAG, "a2d CK true");
                    return false;
                }
            }
            // Sent with the default responseCallback, since the built task carries no listener; a
            // null timeout is passed through unchanged.
            sendBuilderInternal(connection, PacketSendTask.newBuilderFromPacket(Packet.PacketBuilder.fromBytes(dataArr, isLongPacket)).setAckRequired(needRespond).setTimeout(timeout));
            return true;
        }
        Log.d(TAG, "bluetooth is not connected");
        return false;
    }

    /**
     * These three entry points all end in execute, so they share its readiness checks and failure
     * reporting.
     */
    boolean sendBuilder(PacketSendTask.Builder builder) {
        return execute(builder.build());
    }

    boolean sendCommand(PacketSendTask task) {
        return execute(task);
    }

    boolean sendCommandBuilder(PacketSendTask.Builder builder) {
        return sendBuilder(builder);
    }

    /**
     * Compared against targetDevice, not connectedDevice; a mismatch reports "not connect" to the
     * request's outcome listener and still returns true.
     */
    synchronized boolean sendRequestToDevice(BluetoothLeDevice device, final PacketSendTask request) {
        if (!device.equals(this.targetDevice)) {
            final Session.SessionListener sessionListener = request.getOutcomeListener();
            if (sessionListener != null) {
                // The failure is posted to the main or background executor depending on what the
                // request asked for.
                if (request.isMainThread()) {
                    mainExecutor.postTask(new Runnable() {
                        @Override
                        public void run() {
                            sessionListener.onFailure(null, request, new IOException("not connect"));
                        }
                    });
                } else {
                    backgroundExecutor.postTask(new Runnable() {
                        @Override
                        public void run() {
                            sessionListener.onFailure(null, request, new IOException("not connect"));
                        }
                    });
                }
            }
            return true;
        }
        return execute(request);
    }

    /**
     * Returns true when the request was enqueued or its failure was handed to its listener; false
     * only when it failed and has no listener.
     */
    boolean execute(final Session request) {
        synchronized (this) {
            BluetoothLeDevice connectedDevice = this.connectedDevice;
            if (connectedDevice == null) {
                Log.w(TAG, "bluetooth is not connected");
                return false;
            }
            // Ready means STATE_CONNECTED plus either a KCT LE device with a connection or a
            // device of the MTK category.
            boolean isReady = (connectedDevice.isKctLeCategory() && connectState == KCTBluetoothManager.STATE_CONNECTED && this.connection != null)
                    || (connectedDevice.isMtkCategory() && connectState == KCTBluetoothManager.STATE_CONNECTED);
            final Throwable failure;
            if (isReady) {
                if (request instanceof PacketSendTask) {
                    sendRequestInternal(connection, (PacketSendTask) request);
                    return true;
                }
                Log.w(TAG, "exec: Not BLE cmd");
                // Only PacketSendTask can be sent; other Session types fail with
                // InvalidObjectException.
                failure = new InvalidObjectException("not correct request command: expect BLE");
            } else {
                Log.d(TAG, "bluetooth is not connected");
                failure = new IOException("not connect");
            }
            final Session.SessionListener listener = request.getListener();
            if (listener != null) {
                Runnable notifyFailure = new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(null, request, failure);
                    }
                };
                if (request.isMainThread()) {
                    mainExecutor.postTask(notifyFailure);
                } else {
                    backgroundExecutor.postTask(notifyFailure);
                }
                return true;
            }
            return false;
        }
    }

    void sendBuilderInternal(LeDeviceConnection conn, PacketSendTask.Builder builder) {
        sendRequestInternal(conn, builder.build());
    }

    /**
     * Tasks with no outcome listener are marked not done and routed to responseCallback, so their
     * replies reach the connect listeners.
     */
    void sendRequestInternal(LeDeviceConnection conn, PacketSendTask request) {
        if (request.getOutcomeListener() == null) {
            request.setDone(false);
            request.setOutcomeListener(responseCallback);
        }
        conn.enqueueCommand(request);
    }

    /**
     * Throws IOException when no device or not connected, and UnsupportedOperationException for
     * device types other than 1; otherwise the returned controller comes from the connection.
     */
    synchronized PushFlashDataController pushFlashData(int category, int version, InputStream stream, boolean closeInput,
            long offset, Integer windowSize, Long timeout, PushFlashDataCallback listener) throws Exception {
        final BluetoothLeDevice connectedDevice = this.connectedDevice;
        final LeDeviceConnection currentConnection;
        if (connectedDevice == null) {
            Log.w(TAG, "pushFlashData: not connect any device");
            throw new IOException("not connect any device");
        } else if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "pushFlashData: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        } else {
            if (connectState == KCTBluetoothManager.STATE_CONNECTED && (currentConnection = this.connection) != null) {
                return currentConnection.pushFlashData(category, version, stream, closeInput, offset, windowSize, timeout, listener, true);
            }
        }
        Log.w(TAG, "pushFlashData: not yet connected");
        throw new IOException("not yet connected");
    }

    /**
     * Every caller waiting during one query gets the same result; a missing or unsupported device,
     * or a device not yet connected, yields an empty info object.
     */
    void getCustomClockDialCompatInfo(final Consumer<CustomClockDialCompatInfo> callback) {
        final CustomClockDialCompatInfo[] ret = new CustomClockDialCompatInfo[1];

        final WeakHandler2 handler = mainExecutor;

        // Delivery task: takes the cached result or, when no holder exists, an empty object with a
        // 50 ms delay; drains all waiters; then clears the holder so the next call starts a new
        // query.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                final boolean delay;
                final List<Consumer<CustomClockDialCompatInfo>> targets;
                synchronized (BluetoothHelper.this) {
                    if (cachedCompatInfo == null) {
                        delay = true;
                        ret[0] = new CustomClockDialCompatInfo();
                    } else {
                        ret[0] = cachedCompatInfo[0];
                        delay = false;
                    }
                    // If the holder exists but is still empty, nothing is delivered, the waiters
                    // stay queued and the holder is cleared anyway.
                    if (ret[0] != null) {
                        targets = new ArrayList<>(pendingCompatCallbacks);
                        pendingCompatCallbacks.clear();
                    } else {
                        targets = null;
                    }
                    cachedCompatInfo = null;
                }
                if (ret[0] != null) {
                    // Each waiter gets its own posted Runnable on the main executor after the
                    // optional delay.
                    handler.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (final Consumer<CustomClockDialCompatInfo> consumer : targets) {
                                handler.postTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        consumer.accept(ret[0]);
                                    }
                                });
                            }
                        }
                    }, delay ? 50L : 0L);
                }
            }
        };

        synchronized (this) {
            // Null callbacks are not queued, and the same callback is queued only once per round.
            if (callback != null && !pendingCompatCallbacks.contains(callback)) {
                pendingCompatCallbacks.add(callback);
            }

            CustomClockDialCompatInfo[] cached = this.cachedCompatInfo;
            if (cached != null) {
                // a query is still running; its result goes to all pending callbacks
                if (cached[0] == null) return;
            } else {
                // Claim the query slot before starting it, so concurrent callers see a query in
                // flight.
                cachedCompatInfo = new CustomClockDialCompatInfo[1];
                final BluetoothLeDevice lastDevice = this.lastDevice;
                final LeDeviceConnection currentConnection;
                if (lastDevice == null) {
                    Log.w(TAG, "customClockDialGetCompatInfo: not connect any device");
                    cachedCompatInfo[0] = new CustomClockDialCompatInfo();
                } else if (lastDevice.getDeviceType() != 1) {
                    Log.w(TAG, "customClockDialGetCompatInfo: this device not supported this operation");
                    cachedCompatInfo[0] = new CustomClockDialCompatInfo();
                } else {
                    if (connectState == KCTBluetoothManager.STATE_CONNECTED && (currentConnection = this.connection) != null) {
                        // CompatQueryCallback receives the task along with this connection;
                        // callers queued meanwhile are served when the task runs.
                        DeviceCommands.of(this).queryCompatInfo().setConnection(currentConnection).setExtraFlag(false)
                                .execute(new CompatQueryCallback(this, currentConnection, task));
                        return;
                    }
                    Log.w(TAG, "customClockDialGetCompatInfo: not yet connected");
                    // Not connected: no holder, so task.run below delivers an empty object after
                    // 50 ms.
                    cachedCompatInfo = null;
                }
            }
            task.run();
        }
    }

    /**
     * The callback always receives a status, an empty one on any failure, posted to the main
     * executor; a null callback receives nothing.
     */
    void getCustomClockDialStatus(final Consumer<CustomClockDialStatus> callback) {
        final CustomClockDialStatus[] status = new CustomClockDialStatus[1];

        final WeakHandler2 handler = mainExecutor;
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (status[0] == null) status[0] = new CustomClockDialStatus();
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(status[0]);
                        }
                    });
                }
            }
        };

        synchronized (this) {
            BluetoothLeDevice lastDevice = this.lastDevice;
            final LeDeviceConnection connection;
            if (lastDevice == null) {
                Log.w(TAG, "customClockDialGetStatus: not connect any device");
            } else if (lastDevice.getDeviceType() != 1) {
                Log.w(TAG, "customClockDialGetStatus: this device not supported this operation");
            } else {
                if (connectState == KCTBluetoothManager.STATE_CONNECTED && (connection = this.connection) != null) {
                    DeviceCommands.of(this).queryDialStatus().setConnection(connection).setExtraFlag(false).execute(new ResponseCallback<DialInfo.DialSupport>() {
                        @Override
                        public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, DialInfo.DialSupport data) {
                            Log.v(TAG, "customClockDialGetStatus: customClockDialGetStatus: " + data);
                            if (data == null) {
                                Log.w(TAG, "customClockDialGetStatus: customClockDialGetStatus: device invalid response");
                            } else if (!data.supportCustom) {
                                Log.i(TAG, "customClockDialGetStatus: customClockDialGetStatus: device not supportCustom");
                            } else {
                                boolean supportChangeBackground = data.supportChangeBackground;
                                int currentDialId = data.currentDialId;
                                // The test uses the raw id, so ids below 65536 and any id with bit
                                // 31 set (negative as an int) report no background change; the
                                // reported id is masked to 31 bits, so 0x80010005 becomes
                                // 0x00010005.
                                if (currentDialId < 65536) supportChangeBackground = false;
                                status[0] = new CustomClockDialStatus(currentDialId & 0x7fffffff, supportChangeBackground);
                            }
                            task.run();
                        }

                        @Override
                        public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                            Log.w(TAG, "customClockDialGetStatus: customClockDialGetStatus: onUnsupported");
                            task.run();
                        }

                        @Override
                        public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                            Log.w(TAG, "customClockDialGetStatus: customClockDialGetStatus: onFailure: " + Utils.describeThrowable(error));
                            task.run();
                        }
                    });
                    return;
                }
                Log.w(TAG, "customClockDialGetStatus: not yet connected");
            }
            task.run();
        }
    }

    /**
     * Same preconditions and exceptions as pushFlashData; the app credentials go to the connection
     * along with the dial data.
     */
    synchronized ClockDialPushController pushClockDial(Integer dialId, InputStream stream, boolean setTransform,
            Bitmap background, Bitmap preview, boolean isFixed, boolean useEncode, ClockDialPushCallback listener) throws Exception {

        final BluetoothLeDevice connectedDevice = this.connectedDevice;
        final LeDeviceConnection currentConnection;
        if (connectedDevice == null) {
            Log.w(TAG, "pushClockDial: not connect any device");
            throw new IOException("not connect any device");
        } else if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "pushClockDial: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        } else {
            if (connectState == KCTBluetoothManager.STATE_CONNECTED && (currentConnection = this.connection) != null) {
                return currentConnection.pushClockDial(dialId, stream, setTransform, background, preview, isFixed, useEncode,
                        listener, true, appKey, appSecret);
            }
        }
        Log.w(TAG, "pushClockDial: not yet connected");
        throw new IOException("not yet connected");
    }

    /**
     * Precondition failures throw at once; the callback's true or false then arrives on whatever
     * thread the command reply uses.
     */
    synchronized void switchClockDial(final int dialId, final Consumer<Boolean> callback) throws Exception {
        final BluetoothLeDevice connectedDevice = this.connectedDevice;
        if (connectedDevice == null) {
            Log.w(TAG, "customClockDialSwitchTo(" + dialId + "): not connect any device");
            throw new IOException("not connect any device");
        }
        if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "customClockDialSwitchTo(" + dialId + "): this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != KCTBluetoothManager.STATE_CONNECTED || connection == null) {
            Log.w(TAG, "customClockDialSwitchTo(" + dialId + "): not yet connected");
            throw new IOException("not yet connected");
        }
        // Sends the switch for the resolved id; true only when the reply value is exactly 1, false
        // for anything else, unsupported or error.
        final Consumer<Integer> next = new Consumer<Integer>() {
            @Override
            public void accept(final Integer dialId2) {
                DeviceCommands.of(this).switchDial(dialId2).setConnection(BluetoothHelper.this.connection).setExtraFlag(Boolean.valueOf(false)).execute(new ResponseCallback<Integer>() {
                    @Override
                    public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, Integer data) {
                        Log.v(TAG, "customClockDialSwitchTo(" + dialId2 + "(" + (dialId2 & 0x7fffffff) + ")): customClockDialSwitchTo: " + data);
                        if (data != null && data == 0x01) {
                            if (callback != null) callback.accept(true);
                        } else {
                            if (callback != null) callback.accept(false);
                        }
                    }

                    @Override
                    public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                        Log.w(TAG, "customClockDialSwitchTo(" + dialId + "(" + (dialId2 & 0x7fffffff) + ")): customClockDialSwitchTo: onUnsupported");
                        if (callback != null) callback.accept(false);
                    }

                    @Override
                    public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                        Log.w(TAG, "customClockDialSwitchTo(" + dialId + "(" + (dialId2 & 0x7fffffff) + ")): customClockDialSwitchTo: onFailure: " + Utils.describeThrowable(error));
                        if (callback != null) callback.accept(false);
                    }
                });
            }
        };

        // For ids above 0xFFFF the device's stored form is looked up: a custom id whose low 31
        // bits match is used as is, so 0x00012345 may become 0x80012345; failing that the masked
        // id is sent.
        if (dialId > 0xFFFF) {
            DeviceCommands.of(this).queryDialIdList().setConnection(connection).setExtraFlag(Boolean.valueOf(false)).execute(new ResponseCallback<DialInfo.DialPresets>() {
                @Override
                public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, DialInfo.DialPresets data) {
                    if (data != null) {
                        for (int id : data.customIds) {
                            if ((id & 0x7fffffff) == (dialId & 0x7fffffff)) {
                                next.accept(id);
                                return;
                            }
                        }
                    }
                    next.accept(dialId & 0x7fffffff);
                }

                @Override
                public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                    next.accept(dialId & 0x7fffffff);
                }

                @Override
                public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                    next.accept(dialId & 0x7fffffff);
                }
            });
        } else {
            // Ids up to 0xFFFF, and negative ones, are sent without any lookup.
            next.accept(dialId);
        }
    }

    /**
     * Same flow as switchClockDial but issues the delete command; resolves the stored id form
     * first for ids above 0xFFFF.
     */
    synchronized void deleteClockDial(final int dialId, final Consumer<Boolean> callback) throws Exception {
        final BluetoothLeDevice connectedDevice = this.connectedDevice;
        if (connectedDevice == null) {
            Log.w(TAG, "customClockDialDeleteDial(" + dialId + "): not connect any device");
            throw new IOException("not connect any device");
        }
        if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "customClockDialDeleteDial(" + dialId + "): this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != KCTBluetoothManager.STATE_CONNECTED || connection == null) {
            Log.w(TAG, "customClockDialDeleteDial(" + dialId + "): not yet connected");
            throw new IOException("not yet connected");
        }
        final Consumer<Integer> next = new Consumer<Integer>() {
            @Override
            public void accept(final Integer dialId2) {
                DeviceCommands.of(this).deleteDial(dialId2).setConnection(BluetoothHelper.this.connection).setExtraFlag(Boolean.valueOf(false)).execute(new ResponseCallback<Integer>() {
                    @Override
                    public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, Integer data) {
                        Log.v(TAG, "customClockDialDeleteDial(" + dialId2 + "(" + (dialId2 & 0x7fffffff) + ")): customClockDialDeleteBackground: " + data);
                        if (data != null && data == 0x01) {
                            if (callback != null) callback.accept(true);
                        } else {
                            if (callback != null) callback.accept(false);
                        }
                    }

                    @Override
                    public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                        Log.w(TAG, "customClockDialDeleteDial(" + dialId2 + "(" + (dialId2 & 0x7fffffff) + ")): customClockDialDeleteBackground: onUnsupported");
                        if (callback != null) callback.accept(false);
                    }

                    @Override
                    public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                        Log.w(TAG, "customClockDialDeleteDial(" + dialId2 + "(" + (dialId2 & 0x7fffffff) + ")): customClockDialDeleteBackground: onFailure: " + Utils.describeThrowable(error));
                        if (callback != null) callback.accept(false);
                    }
                });
            }
        };

        if (dialId > 0xFFFF) {
            DeviceCommands.of(this).queryDialIdList().setConnection(connection).setExtraFlag(Boolean.valueOf(false)).execute(new ResponseCallback<DialInfo.DialPresets>() {
                @Override
                public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, DialInfo.DialPresets data) {
                    if (data != null) {
                        for (int id : data.customIds) {
                            if ((id & 0x7fffffff) == (dialId & 0x7fffffff)) {
                                next.accept(id);
                                return;
                            }
                        }
                    }
                    next.accept(dialId & 0x7fffffff);
                }

                @Override
                public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                    next.accept(dialId & 0x7fffffff);
                }

                @Override
                public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                    next.accept(dialId & 0x7fffffff);
                }
            });
        } else {
            next.accept(dialId);
        }
    }

    /**
     * Single delete-background command with no lookup; true only for a reply value of 1.
     */
    synchronized void deleteBackgroundDial(final Consumer<Boolean> callback) throws Exception {
        final BluetoothLeDevice connectedDevice = this.connectedDevice;
        if (connectedDevice == null) {
            Log.w(TAG, "deleteDialBackground: not connect any device");
            throw new IOException("not connect any device");
        }
        if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "deleteDialBackground: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != KCTBluetoothManager.STATE_CONNECTED || connection == null) {
            Log.w(TAG, "deleteDialBackground: not yet connected");
            throw new IOException("not yet connected");
        }
        DeviceCommands.of(this).deleteDialBackground().setConnection(connection).setExtraFlag(false).execute(new ResponseCallback<Integer>() {
            @Override
            public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, Integer data) {
                Log.v(TAG, "deleteDialBackground: customClockDialDeleteBackground: onDone: " + data);
                if (data != null && data == 0x01) {
                    if (callback != null) callback.accept(true);
                } else {
                    if (callback != null) callback.accept(false);
                }
            }

            @Override
            public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                Log.w(TAG, "deleteDialBackground: customClockDialDeleteBackground: onUnsupported");
                if (callback != null) callback.accept(false);
            }

            @Override
            public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                Log.w(TAG, "deleteDialBackground: customClockDialDeleteBackground: onFailure: " + Utils.describeThrowable(error));
                if (callback != null) callback.accept(false);
            }
        });
    }

    /**
     * Blocking network call: requires both credentials, sends the compat dial id, its base64
     * preview and a fixed extra parameter, and parses the returned data array.
     */
    List<CustomClockDialItem> downloadDialItemList(CustomClockDialCompatInfo compatInfo) throws Exception {
        if (!TextUtils.isEmpty(appKey)) {
            if (!TextUtils.isEmpty(appSecret)) {
                String b64_preview = compatInfo.getBase64Preview();
                String extraParam = "Cw==";
                String jsonData = CodecUtils.fetch(DialDownloader.getInstance(appContext).buildDialListUrl(appKey, appSecret, compatInfo.dialId, b64_preview, extraParam));
                // An empty body raises "no data response"; a JSON error in any entry discards the
                // whole list with "invalid response from server".
                if (TextUtils.isEmpty(jsonData)) throw new Exception("no data response");
                try {
                    List<CustomClockDialItem> items = new ArrayList<>();
                    JSONArray dials = JsonResponseUtils.getDataArray(jsonData);
                    // A response without a data array yields an empty list rather than an error.
                    if (dials != null) {
                        for (int i = 0; i < dials.length(); i++) {
                            JSONObject dial = dials.getJSONObject(i);
                            int dialId = dial.getInt("dialPanelId");
                            String name = dial.getString("name");
                            String dialData = dial.getString("dialFeaturesRaw");
                            int screenW = dial.getInt("width");
                            int screenH = dial.getInt("height");
                            long dialSize = dial.getLong("dialSize");
                            boolean isCircleScreen = !dial.getBoolean("screenType"); // false: circle
                            boolean supportChangeBackground = dial.getBoolean("supportSwitchBg");
                            CustomClockDialItem dialItem = new CustomClockDialItem(dialId,
                                    name, dialData, screenW, screenH, dialSize, isCircleScreen, supportChangeBackground);
                            items.add(dialItem);
                        }
                    }
                    return items;
                } catch (JSONException ignored) {
                    throw new Exception("invalid response from server");
                }
            } else {
                Log.e(TAG, "downloadDialItemList: no appSecret)");
                throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
            }
        } else {
            Log.e(TAG, "downloadDialItemList: no appKey)");
            throw new IllegalStateException("No appKey. Please init with appKey and appSecret");
        }
    }

    /**
     * Blocking download that writes the dial file straight to dst; both credentials must be set.
     */
    void downloadWatchFaceFile(int dialId, File dst, String publicResId) throws Exception {
        String appKey = this.appKey;
        String appSecret = this.appSecret;
        if (!TextUtils.isEmpty(appKey)) {
            if (!TextUtils.isEmpty(appSecret)) {
                CodecUtils.fetchToFile(DialDownloader.getInstance(appContext).buildDialFileUrl(appKey, appSecret, dialId, publicResId), dst);
            } else {
                Log.e(TAG, "watchFaceDownloadFile: no appSecret)");
                throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
            }
        } else {
            Log.e(TAG, "watchFaceDownloadFile: no appKey)");
            throw new IllegalStateException("No appKey. Please init with appKey and appSecret");
        }
    }

    /**
     * Two-branch callback used by runWithDeviceAction; onConnected may still receive a null
     * connection.
     */
    private interface DeviceAction {
        void onConnected(BluetoothLeDevice connectedDevice, /* nullable */LeDeviceConnection connection);
        void onNotConnected(/* nullable */BluetoothLeDevice connectedDevice);
    }

    /**
     * Snapshots the device and connection under the lock, then runs the action outside it, so
     * actions can call synchronized methods and start commands without holding the monitor.
     */
    private void runWithDeviceAction(DeviceAction action) {
        final LeDeviceConnection connection;
        final BluetoothLeDevice connectedDevice;
        boolean isReady;
        synchronized (this) {
            connectedDevice = this.connectedDevice;
            if (connectedDevice == null || connectState != KCTBluetoothManager.STATE_CONNECTED) {
                isReady = false;
                connection = null;
            } else {
                isReady = true;
                connection = this.connection;
            }
        }
        if (isReady) {
            action.onConnected(connectedDevice, connection);
        } else {
            action.onNotConnected(connectedDevice);
        }
    }

    /**
     * Results are posted to the main executor; failures and unsupported devices return a
     * WatchFaceCompatInfo built with -1.
     */
    void watchFaceGetCompatInfo(final Consumer<WatchFaceCompatInfo> callback) {
        final WeakHandler2 handler = mainExecutor;
        final Consumer<WatchFaceCompatInfo> consumer = new Consumer<WatchFaceCompatInfo>() {
            @Override
            public void accept(final WatchFaceCompatInfo data) {
                if (callback != null) {
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(data);
                        }
                    });
                }
            }
        };
        runWithDeviceAction(new DeviceAction() {
            @Override
            public void onConnected(BluetoothLeDevice connectedDevice, LeDeviceConnection connection) {
                if (connectedDevice.getDeviceType() == 1) {
                    // The inner result is itself posted to the main executor before this
                    // conversion posts it again.
                    getCustomClockDialCompatInfo(new Consumer<CustomClockDialCompatInfo>() {
                        @Override
                        public void accept(CustomClockDialCompatInfo data) {
                            consumer.accept(new WatchFaceCompatInfo(
                                    data.dialId, data.supportCustomDial, data.screenW, data.screenH, data.isCircleScreen, data.previewBytes));
                        }
                    });
                } else {
                    Log.w(TAG, "watchFaceGetCompatInfo: this device not supported this operation");
                    consumer.accept(new WatchFaceCompatInfo(-1));
                }
            }

            @Override
            public void onNotConnected(BluetoothLeDevice connectedDevice) {
                if (connectedDevice == null) {
                    Log.w(TAG, "watchFaceGetCompatInfo: not connect any device");
                } else {
                    Log.w(TAG, "watchFaceGetCompatInfo: not yet connected");
                }
                consumer.accept(new WatchFaceCompatInfo(-1));
            }
        });
    }

    /**
     * Unsupported devices and not-connected cases get an empty WatchFaceStatus through the posting
     * consumer.
     */
    void watchFaceGetStatus(final Consumer<WatchFaceStatus> callback) {
        final WeakHandler2 handler = mainExecutor;
        final Consumer<WatchFaceStatus> consumer = new Consumer<WatchFaceStatus>() {
            @Override
            public void accept(final WatchFaceStatus data) {
                if (callback != null) {
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(data);
                        }
                    });
                }
            }
        };
        runWithDeviceAction(new DeviceAction() {
            @Override
            public void onConnected(BluetoothLeDevice connectedDevice, LeDeviceConnection connection) {
                if (connectedDevice.getDeviceType() == 1) {
                    getCustomClockDialStatus(new Consumer<CustomClockDialStatus>() {
                        @Override
                        public void accept(CustomClockDialStatus data) {
                            // The type-1 result calls callback directly on the thread
                            // getCustomClockDialStatus posts to.
                            if (callback != null) callback.accept(new WatchFaceStatus(data.dialId, data.supportChangeBackground));
                        }
                    });
                } else if (connectedDevice.isMtkCategory()) {
                    consumer.accept(new WatchFaceStatus());
                } else {
                    Log.w(TAG, "watchFaceGetStatus: this device not supported this operation");
                    consumer.accept(new WatchFaceStatus());
                }
            }

            @Override
            public void onNotConnected(BluetoothLeDevice connectedDevice) {
                if (connectedDevice == null) {
                    Log.w(TAG, "watchFaceGetCompatInfo: not connect any device");
                } else {
                    Log.w(TAG, "watchFaceGetCompatInfo: not yet connected");
                }
                consumer.accept(new WatchFaceStatus());
            }
        });
    }

    /**
     * Same checks as pushClockDial; delegates to the connection's watch-face push with the app
     * credentials.
     */
    synchronized WatchFacePushController watchFacePush(Integer dialId, InputStream stream, boolean setTransform,
            Bitmap background, Bitmap preview, boolean isFixed, boolean useEncode, WatchFacePushCallback listener) throws Exception {

        final BluetoothLeDevice connectedDevice = this.connectedDevice;
        final LeDeviceConnection currentConnection;
        if (connectedDevice == null) {
            Log.w(TAG, "watchFacePush: not connect any device");
            throw new IOException("not connect any device");
        } else if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "watchFacePush: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        } else {
            if (connectState == KCTBluetoothManager.STATE_CONNECTED && (currentConnection = this.connection) != null) {
                return currentConnection.pushWatchFace(dialId, stream, setTransform, background, preview, isFixed, useEncode,
                        listener, true, appKey, appSecret);
            }
        }
        Log.w(TAG, "pushClockDial: not yet connected");
        throw new IOException("not yet connected");
    }

    /**
     * index picks a slot in the device's custom id list; a missing list, an index past its end or
     * an empty slot (id 0) reports false.
     */
    void watchFaceSwitchTo2(final int index, final Consumer<Boolean> callback) {
        final WeakHandler2 handler = mainExecutor;
        final Consumer<Boolean> consumer = new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean data) {
                if (callback != null) {
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(data);
                        }
                    });
                }
            }
        };
        runWithDeviceAction(new DeviceAction() {
            @Override
            public void onConnected(BluetoothLeDevice connectedDevice, final LeDeviceConnection connection) {
                if (connectedDevice.getDeviceType() == 1 && connection != null) {
                    DeviceCommands.of(this).queryDialIdList().setConnection(connection).setExtraFlag(false).execute(new ResponseCallback<DialInfo.DialPresets>() {
                        @Override
                        public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, DialInfo.DialPresets data) {
                            Log.v(TAG, "watchFaceSwitchTo(" + index + "): customClockDialGetDialIdList: onDone: " + data);
                            if (data == null || data.customIds == null) {
                                consumer.accept(false);
                                return;
                            }
                            int[] dialIds = data.customIds;
                            if (dialIds.length <= index) {
                                consumer.accept(false);
                                return;
                            }
                            final int dialId = dialIds[index];
                            if (dialId == 0) {
                                consumer.accept(false);
                                return;
                            }
                            // The switch goes over the connection the list reply arrived on; true
                            // only when the reply value is 1.
                            DeviceCommands.of(this).switchDial(dialId).setConnection(conn).setExtraFlag(false).execute(new ResponseCallback<Integer>() {
                                @Override
                                public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn2, PacketSendTask sendTask, List<Packet> responses, Integer data) {
                                    Log.v(TAG, "watchFaceSwitchTo(" + index + "): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(" + dialId + "): " + data);
                                    if (data != null && data == 0x01) {
                                        consumer.accept(true);
                                    } else {
                                        consumer.accept(false);
                                    }
                                }

                                @Override
                                public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn2, PacketSendTask sendTask, List<Packet> responses) {
                                    Log.w(TAG, "watchFaceSwitchTo(" + index + "): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(" + dialId + "): onUnsupported");
                                    consumer.accept(false);
                                }

                                @Override
                                public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn2, PacketSendTask sendTask, Throwable error) {
                                    Log.w(TAG, "watchFaceSwitchTo(" + index + "): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(" + dialId + "): onFailure: " + Utils.describeThrowable(error));
                                    consumer.accept(false);
                                }
                            });
                        }

                        @Override
                        public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                            Log.w(TAG, "watchFaceSwitchTo(" + index + "): customClockDialGetDialIdList: onUnsupported");
                            consumer.accept(false);
                        }

                        @Override
                        public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                            Log.w(TAG, "watchFaceSwitchTo(" + index + "): customClockDialGetDialIdList: onFailure: " + Utils.describeThrowable(error));
                            consumer.accept(false);
                        }
                    });
                } else {
                    consumer.accept(false);
                }
            }

            @Override
            public void onNotConnected(BluetoothLeDevice connectedDevice) {
                if (connectedDevice == null) {
                    Log.w(TAG, "watchFaceSwitchTo: not connect any device");
                } else {
                    Log.w(TAG, "watchFaceSwitchTo: not yet connected");
                }
                consumer.accept(false);
            }
        });
    }

    /**
     * Like watchFaceSwitchTo2 but deletes; a negative index targets the last non-zero slot and an
     * empty slot counts as success.
     */
    void watchFaceDelete2(final int index, final Consumer<Boolean> callback) {
        final WeakHandler2 handler = mainExecutor;
        final Consumer<Boolean> consumer = new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean data) {
                if (callback != null) {
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(data);
                        }
                    });
                }
            }
        };
        runWithDeviceAction(new DeviceAction() {
            @Override
            public void onConnected(BluetoothLeDevice connectedDevice, final LeDeviceConnection connection) {
                if (connectedDevice.getDeviceType() == 1 && connection != null) {
                    DeviceCommands.of(this).queryDialIdList().setConnection(connection).setExtraFlag(false).execute(new ResponseCallback<DialInfo.DialPresets>() {
                        @Override
                        public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, DialInfo.DialPresets data) {
                            Log.v(TAG, "watchFaceDelete(" + index + "): customClockDialGetDialIdList: onDone: " + data);
                            if (data == null || data.customIds == null) {
                                consumer.accept(false);
                                return;
                            }
                            int[] dialIds = data.customIds;
                            if (dialIds.length <= index) {
                                consumer.accept(false);
                                return;
                            }
                            int dialId;
                            if (index < 0) {
                                // negative index: the last non-empty slot
                                dialId = 0;
                                // Keeps the last non-zero id; for [5, 0, 9, 0] the result is 9,
                                // and an all-zero list leaves 0.
                                for (int dialId2 : dialIds) {
                                    if (dialId2 != 0) dialId = dialId2;
                                }
                            } else {
                                dialId = dialIds[index];
                            }
                            // Nothing to delete, so true: for index 1 in [5, 0, 9] the slot holds
                            // 0.
                            if (dialId == 0) {
                                consumer.accept(true);
                                return;
                            }
                            final int finalDialId = dialId;
                            DeviceCommands.of(this).deleteDial(dialId).setConnection(conn).setExtraFlag(false).execute(new ResponseCallback<Integer>() {
                                @Override
                                public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn2, PacketSendTask sendTask, List<Packet> responses, Integer data) {
                                    Log.v(TAG, "watchFaceDelete(" + index + "): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(" + finalDialId + "): " + data);
                                    if (data != null && data == 0x01) {
                                        consumer.accept(true);
                                    } else {
                                        consumer.accept(false);
                                    }
                                }

                                @Override
                                public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn2, PacketSendTask sendTask, List<Packet> responses) {
                                    Log.w(TAG, "watchFaceDelete(" + index + "): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(" + finalDialId + "): onUnsupported");
                                    consumer.accept(false);
                                }

                                @Override
                                public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn2, PacketSendTask sendTask, Throwable error) {
                                    Log.w(TAG, "watchFaceDelete(" + index + "): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(" + finalDialId + "): onFailure: " + Utils.describeThrowable(error));
                                    consumer.accept(false);
                                }
                            });
                        }

                        @Override
                        public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                            Log.w(TAG, "watchFaceDelete(" + index + "): customClockDialGetDialIdList: onUnsupported");
                            consumer.accept(false);
                        }

                        @Override
                        public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                            Log.w(TAG, "watchFaceDelete(" + index + "): customClockDialGetDialIdList: onFailure: " + Utils.describeThrowable(error));
                            consumer.accept(false);
                        }
                    });
                } else {
                    consumer.accept(false);
                }
            }

            @Override
            public void onNotConnected(BluetoothLeDevice connectedDevice) {
                if (connectedDevice == null) {
                    Log.w(TAG, "watchFaceDeleteBackground: not connect any device");
                } else {
                    Log.w(TAG, "watchFaceDeleteBackground: not yet connected");
                }
                consumer.accept(false);
            }
        });
    }

    /**
     * Devices other than type 1 report true with no command sent; a type-1 device without a
     * connection reports false.
     */
    void watchFaceDeleteBackground(final Consumer<Boolean> callback) {
        final WeakHandler2 handler = mainExecutor;
        final Consumer<Boolean> consumer = new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean data) {
                if (callback != null) {
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            callback.accept(data);
                        }
                    });
                }
            }
        };
        runWithDeviceAction(new DeviceAction() {
            @Override
            public void onConnected(BluetoothLeDevice connectedDevice, LeDeviceConnection connection) {
                if (connectedDevice.getDeviceType() == 1) {
                    if (connection != null) {
                        DeviceCommands.of(this).deleteDialBackground().setConnection(connection).setExtraFlag(Boolean.valueOf(false)).execute(new ResponseCallback<Integer>() {
                            @Override
                            public void onRepliesWithData(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses, Integer data) {
                                Log.v(TAG, "watchFaceDeleteBackground: customClockDialDeleteBackground: onDone: " + data);
                                if (data != null && data == 0x01) {
                                    consumer.accept(true);
                                } else {
                                    consumer.accept(false);
                                }
                            }

                            @Override
                            public void onReplies(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, List<Packet> responses) {
                                Log.w(TAG, "watchFaceDeleteBackground: customClockDialDeleteBackground: onUnsupported");
                                consumer.accept(false);
                            }

                            @Override
                            public void onError(BluetoothLeDevice bleDevice, LeDeviceConnection conn, PacketSendTask sendTask, Throwable error) {
                                Log.w(TAG, "watchFaceDeleteBackground: customClockDialDeleteBackground: onFailure: " + Utils.describeThrowable(error));
                                consumer.accept(false);
                            }
                        });
                    } else {
                        consumer.accept(false);
                    }
                } else {
                    consumer.accept(true);
                }
            }

            @Override
            public void onNotConnected(BluetoothLeDevice connectedDevice) {
                if (connectedDevice == null) {
                    Log.w(TAG, "watchFaceDeleteBackground: not connect any device");
                } else {
                    Log.w(TAG, "watchFaceDeleteBackground: not yet connected");
                }
                consumer.accept(false);
            }
        });
    }

    /**
     * Packs the reminders into one flash image (time index, then per-day name lists, then names)
     * and pushes it as category 8, version 1.
     */
    PushFlashDataController pushMedicineReminds(PushFlashDataCallback callback, MedicineRemindItem[] items) throws Exception {
        Calendar c = Calendar.getInstance();

        List<Integer> remindTimeKeysIS = new ArrayList<>(); // '时'*256 + '分'
        List<String> medicineNameListIS = new ArrayList<>();
        Map<Integer, ArrayList<String>[]> remindTimeInfoMap = new HashMap<>(); // '时'*256 + '分' -> medicine names per weekday

        // An item counts only with a non-empty medicine name, a time and at least one of repeat
        // bits 0 to 6.
        for (int index = 0; index < items.length; index++) {
            MedicineRemindItem item = items[index];
            if (item.medicine != null && !item.medicine.isEmpty()) {
                if (item.timePoint != null && (item.getRepeat() & 0b01111111) != 0) {
                    if (!medicineNameListIS.contains(item.medicine)) {
                        medicineNameListIS.add(item.medicine);
                    }
                    c.setTime(item.timePoint);
                    // Key is hour times 256 plus minute in the default time zone; for example
                    // 08:30 becomes 0x081E, which is 2078.
                    int key = (c.get(Calendar.HOUR_OF_DAY) << 8 | c.get(Calendar.MINUTE));
                    if (!remindTimeKeysIS.contains(key)) {
                        remindTimeKeysIS.add(key);
                    }
                    ArrayList<String>[] dayInfoList = remindTimeInfoMap.get(key);
                    if (dayInfoList == null) {
                        dayInfoList = new ArrayList[7];
                        remindTimeInfoMap.put(key, dayInfoList);
                    }
                    // Bit n of the repeat mask adds the name to weekday n's list for that time,
                    // without duplicates.
                    for (int day = 0; day < 7; day++) {
                        if ((item.getRepeat() & (1 << day)) != 0) {
                            ArrayList<String> medicineList = dayInfoList[day];
                            if (medicineList == null) {
                                medicineList = new ArrayList<>();
                                dayInfoList[day] = medicineList;
                            }
                            if (!medicineList.contains(item.medicine)) {
                                medicineList.add(item.medicine);
                            }
                        }
                    }
                }
            }
        }

        // 数据封包: 偏移 0 表示不存在
        byte[] flashData;

        // With no usable item only the two header bytes are sent, giving a count of 0.
        if (remindTimeKeysIS.isEmpty()) {
            // 不存在任何提醒
            flashData = new byte[] {0, 0};
        } else {
            // Names are sorted so the name block is in String order; each name's offset within the
            // block is recorded.
            Collections.sort(medicineNameListIS);
            Map<String, Integer> medicineNameListMap = new HashMap<>();
            ByteArrayOutputStream medicineInfoBlock = new ByteArrayOutputStream();
            for (String name : medicineNameListIS) {
                medicineNameListMap.put(name, medicineInfoBlock.size());
                byte[] nameBytes = name.getBytes("UTF-8");
                // Each name entry is a 2-byte length, low byte first, followed by the UTF-8 bytes.
                medicineInfoBlock.write(nameBytes.length & 0xff);
                medicineInfoBlock.write(nameBytes.length >> 8 & 0xff);
                medicineInfoBlock.write(nameBytes);
            }

            Collections.sort(remindTimeKeysIS);
            // Index block for n times: 2 header bytes, 6 bytes per time, then 28 bytes per time (7
            // days of 4 bytes), 34n + 2 bytes in total.
            byte[] remindIndexBlock = new byte[6 * remindTimeKeysIS.size() + 2 + 28 * remindTimeKeysIS.size()];

            remindIndexBlock[0] = 0;
            // The count is stored in one byte, so only its low 8 bits are kept.
            remindIndexBlock[1] = (byte) (remindTimeKeysIS.size() & 0xff); // remind_time_count

            ByteArrayOutputStream remindInfoBlock = new ByteArrayOutputStream();
            // Time-info tables start right after the 6-byte entries; the per-day lists start right
            // after the whole index block, so all offsets are absolute within the flash image.
            int remindTimeInfoBlockOffset = 6 * remindTimeKeysIS.size() + 2;
            int remindInfoBlockOffsetIS = 28 * remindTimeKeysIS.size() + remindTimeInfoBlockOffset;

            Map<Integer, Integer> remindInfoMappings = new HashMap<>();
            for (int index = 0; index < remindTimeKeysIS.size(); index++) {
                int key = remindTimeKeysIS.get(index);
                // Each entry is the hour byte, the minute byte and the absolute offset of that
                // time's 28-byte table.
                int offset = 6 * index + 2; // (remind_time + time_info_offset) = 6 bytes
                remindIndexBlock[offset] = (byte) (key >> 8 & 0xff);
                remindIndexBlock[offset + 1] = (byte) (key & 0xff);
                // time_info_offset
                ByteUtils.IntWriter.writeUInt32(remindIndexBlock, offset + 2, index * 28 + remindTimeInfoBlockOffset);
                // 7 days x 4 bytes: offset of the day's medicine list, 0 if none
                ArrayList<String>[] medicineReminds = remindTimeInfoMap.get(key);
                for (int day = 0; day < 7; day++) {
                    ArrayList<String> medicineNames = medicineReminds[day];
                    // A day with medicines points at the list about to be written, otherwise 0.
                    ByteUtils.IntWriter.writeUInt32(remindIndexBlock, remindTimeInfoBlockOffset + (index * 7 + day) * 4,
                            medicineNames != null && !medicineNames.isEmpty() ? remindInfoBlockOffsetIS : 0);
                    if (medicineNames != null && !medicineNames.isEmpty()) {
                        // A list is a count byte plus a 4-byte placeholder per name, and the
                        // running offset advances by the same 1 + 4k bytes.
                        remindInfoBlock.write(medicineNames.size() & 0xff);
                        remindInfoBlockOffsetIS++;
                        for (String name : medicineNames) {
                            Integer offsetIndex = medicineNameListMap.get(name);
                            // Remember where each placeholder sits, because name offsets are known
                            // only once the list block's length is final.
                            remindInfoMappings.put(remindInfoBlock.size(), offsetIndex);
                            remindInfoBlock.write(0);
                            remindInfoBlock.write(0);
                            remindInfoBlock.write(0);
                            remindInfoBlock.write(0);
                            remindInfoBlockOffsetIS += 4;
                        }
                    }
                }
            }

            byte[] remindInfoData = remindInfoBlock.toByteArray();
            // Names start after the index and list blocks; for one time with medicine "A" on day 0
            // the index is 36 bytes, the list 5, and "A" sits at offset 41, for 44 bytes in all.
            int basePos = remindInfoData.length + remindIndexBlock.length;
            for (Map.Entry<Integer, Integer> entry : remindInfoMappings.entrySet()) {
                ByteUtils.IntWriter.writeUInt32(remindInfoData, entry.getKey(), entry.getValue() + basePos);
            }

            ByteArrayOutputStream payload = new ByteArrayOutputStream(
                    remindIndexBlock.length + remindInfoBlock.size() + medicineInfoBlock.size());
            payload.write(remindIndexBlock);
            payload.write(remindInfoData);
            payload.write(medicineInfoBlock.toByteArray());

            flashData = payload.toByteArray();
        }

        // The stream is wrapped in memory with closeInput false, offset 0 and default window and
        // timeout; preconditions are those of pushFlashData.
        return pushFlashData(8, 1, new ByteArrayInputStream(flashData), false, 0L, null, null, callback);
    }

    /**
     * Pushes one notification; callbacks, when given, run on the background executor, and the call
     * returns at once if type and packageName are both null, without invoking callback.
     */
    void sendNotification(final Integer type, String packageName, String title, String content, final Consumer<Boolean> callback) {
        if (type == null && packageName == null) {
            Log.w(TAG, "sendNotification: type and packageName both null");
            return;
        }
        final WeakHandler2 handler = backgroundExecutor;
        final LeDeviceConnection connection;
        final boolean longMessagePush;
        synchronized (this) {
            BluetoothLeDevice connectedDevice = this.connectedDevice;
            if (connectedDevice == null) {
                Log.w(TAG, "sendNotification: not connect any device");
                if (callback != null) handler.postTask(new Runnable() {
                    @Override
                    public void run() {
                        callback.accept(false);
                    }
                });
                return;
            }
            if (!connectedDevice.isKctLeCategory()) {
                Log.w(TAG, "sendNotification: this device not supported this operation");
                if (callback != null) handler.postTask(new Runnable() {
                    @Override
                    public void run() {
                        callback.accept(false);
                    }
                });
                return;
            }
            // The long-push choice is read under the lock together with the connection it will be
            // used on.
            if (connectState == KCTBluetoothManager.STATE_CONNECTED && this.connection != null) {
                connection = this.connection;
                longMessagePush = isLongMessagePushSupported();
            } else {
                connection = null;
                longMessagePush = false;
            }
        }
        if (connection == null) {
            Log.w(TAG, "sendNotification: not yet connected");
            if (callback != null) handler.postTask(new Runnable() {
                @Override
                public void run() {
                    callback.accept(false);
                }
            });
            return;
        }
        // Only devices of type 1 get a packet; for other KCT LE types nothing is sent and callback
        // is not called.
        if (connection.getLeDevice().getDeviceType() == 1) {
            Integer typeId;
            if (type == null) {
                typeId = AppTypes.getAppType(packageName);
            } else {
                typeId = type;
            }
            // An unknown app type (-1) falls back to type 10.
            if (typeId.intValue() == -1) {
                typeId = 10;
                Log.i(TAG, "sendNotification: " + packageName + " not match only type, use other type: " + typeId);
            }
            FunDoCommand.FunDoCommandHolder holder;
            if (longMessagePush) {
                byte[] appPackage = new byte[0];
                byte[] appTitle = new byte[0];
                byte[] appMessage = new byte[0];
                try {
                    appPackage = (packageName == null ? "" : packageName).getBytes("UTF-8");
                    if (title == null) title = "";
                    // Titles over 100 chars become 99 chars plus an ellipsis.
                    if (title.length() > 100) {
                        Log.i(TAG, "sendNotification: title length " + title.length() + " --> 100");
                        title = title.substring(0, 100 - 1) + '…';
                    }
                    appTitle = title.getBytes("UTF-8");
                    if (content == null) content = "";
                    int apduLen = 1023;
                    // The message may use what is left of 1023 bytes after the package, the title
                    // and their two separator bytes; for example a 20-byte package and a 10-byte
                    // title leave 991.
                    int maxPayloadLen = apduLen - appPackage.length - 1 - appTitle.length - 1;
                    appMessage = content.getBytes("UTF-8");
                    String message = content;
                    // Each pass trims (excess + 5) / 6 + 1 chars and appends an ellipsis, at least
                    // two chars per pass, then re-encodes; an excess of 13 bytes removes 4 chars.
                    while (appMessage.length > maxPayloadLen) {
                        int charsRemove = (appMessage.length - maxPayloadLen + 5) / 6 + 1;
                        message = message.substring(0, message.length() - charsRemove) + '…';
                        appMessage = message.getBytes("UTF-8");
                    }
                    if (message != content) {
                        Log.i(TAG, "sendNotification: content length " + content.length() + " --> " + (message.length() - 1));
                    }
                } catch (UnsupportedEncodingException ignored) {
                    // case never happen for UTF-8
                }
                // Layout: type byte, package, 0, title, 0, message; the separators stay 0 from
                // array creation.
                byte[] payload = new byte[appPackage.length + 1 + 1 + appTitle.length + 1 + appMessage.length];
                payload[0] = typeId.byteValue();
                System.arraycopy(appPackage, 0, payload, 1, appPackage.length);
                System.arraycopy(appTitle, 0, payload, appPackage.length + 1 + 1, appTitle.length);
                System.arraycopy(appMessage, 0, payload, appPackage.length + 1 + 1 + appTitle.length + 1, appMessage.length);
                holder = FunDoNotificationPacket.newBuilder().setCommand(103)
                        .setPayload(payload);
            } else {
                // Short form joins title and content with ": " when a title exists.
                String message = (!TextUtils.isEmpty(title) ? title + ": " : "") + content;
                /** 1: typeId */
                int bodyLen = (connection.getAppPacketLength() - 13 - 1) / 2;
                byte[] bytes = DataUtils.toUtf16LeBytes(message.length() > bodyLen ? message.substring(0, bodyLen - 1) + '…' : message);
                byte[] payload = new byte[1 + bytes.length];
                payload[0] = typeId.byteValue();
                System.arraycopy(bytes, 0, payload, 1, bytes.length);
                holder = FunDoNotificationPacket.newBuilder().setCommand(96)
                        .setPayload(payload);
            }
            // Ack required with no retry; the long form may be split across packets.
            sendBuilderInternal(connection, new PacketSendTask.Builder(holder)
                    .setAckRequired(true)
                    .setRetryCount(0).setSplitLongPacket(longMessagePush).setCallbackOnMain(false)
                    .setListener(new PacketSendTask.SendListener() {
                        @Override
                        public void onPackets(LeDeviceConnection conn2, PacketSendTask task, List<Packet> packets) {
                            Log.v(TAG, "sendNotification: ble: onDone");
                            if (callback != null) handler.postTask(new Runnable() {
                                @Override
                                public void run() {
                                    callback.accept(true);
                                }
                            });
                        }

                        @Override
                        public void onError(LeDeviceConnection conn2, PacketSendTask task, Throwable error) {
                            Log.v(TAG, "sendNotification: ble: onFailure: " + Utils.describeThrowable(error));
                            if (callback != null) handler.postTask(new Runnable() {
                                @Override
                                public void run() {
                                    callback.accept(false);
                                }
                            });
                        }
                    }));
        }
    }

    /**
     * Guarded reads of shared state, so callers on any thread see the latest values.
     */
    synchronized int getConnectState() {
        return connectState;
    }

    synchronized BluetoothLeDevice getTargetDevice() {
        return targetDevice;
    }

    /**
     * A fresh list holding the device only while in STATE_CONNECTED, otherwise empty.
     */
    synchronized List<BluetoothLeDevice> getConnectedDevices() {
        List<BluetoothLeDevice> devices;
        if (connectState == KCTBluetoothManager.STATE_CONNECTED && connectedDevice != null) {
            devices = new ArrayList<>(1);
            devices.add(connectedDevice);
        } else {
            devices = new ArrayList<>(0);
        }
        return devices;
    }

    synchronized int getTargetDeviceType() {
        BluetoothLeDevice device = this.targetDevice;
        // 0 stands for no target device.
        return device == null ? 0 : device.getDeviceType();
    }

    /**
     * 扫描设备
     *
     * @param scan true: start scan; false: stop scan
     */
    void scanDevice2(boolean scan) {
        // Start and stop are debounced by 250 ms, and each cancels the other's pending task, so a
        // quick stop after start never starts the scanner.
        Log.d(TAG, "scanDevice(scan=" + scan + ")");
        // scanCallback serves as the lock for scanning, scanner and lastScanStopTime.
        synchronized (scanCallback) {
            if (scan) {
                scanning = true;
                mainExecutor.cancelTask(stopScanTask);
                mainExecutor.postTaskDelayed(startScanTask, 250L);
            } else {
                scanning = false;
                if (scanner != null) {
                    // Stamped only when the shared scan is actually running, so openConnection
                    // waits only after a real scan.
                    lastScanStopTime = SystemClock.elapsedRealtime();
                }
                mainExecutor.cancelTask(startScanTask);
                mainExecutor.postTaskDelayed(stopScanTask, 250L);
            }
        }
    }

    private final Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            synchronized (scanCallback) {
                // Re-checked when the task runs, since a stop may have been requested after it was
                // posted; an already running scanner is not restarted.
                if (!scanning) return;
                if (scanner == null) {
                    scanner = BluetoothLeScannerCompat.getScanner();
                    Log.d(TAG, "startScan");
                    try {
                        // Filters come from featureFlags; a start failure is only logged.
                        scanner.startScan(BluetoothLeDeviceUtils.getScanFilters(featureFlags), SCAN_SETTINGS, scanCallback);
                    } catch (Throwable e) {
                        Log.w(TAG, "BluetoothLeScannerCompat.startScan error: " + e.getMessage(), e);
                    }
                }
            }
        }
    };
    private final Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            synchronized (scanCallback) {
                // A start requested during the delay wins and keeps the scanner running.
                if (scanning) return;
                if (scanner != null) {
                    Log.d(TAG, "stopScan");
                    try {
                        scanner.stopScan(scanCallback);
                    } catch (Throwable e) {
                        Log.w(TAG, "BluetoothLeScannerCompat.startScan error: " + e.getMessage(), e);
                    }
                    scanner = null;
                }
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Read without the lock; results arriving after a stop request are discarded.
            if (!scanning) return; // do not post on scanning closed
            // Results that do not convert to a BluetoothLeDevice (null) are silently skipped.
            final BluetoothLeDevice device = BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(result, featureFlags);
            if (device != null) {
                postScanDevice(device);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results go through the single-result path, with callback type 0.
            for (ScanResult result : results) {
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "ScanCallback.onScanFailed(errorCode=" + errorCode + ")");
        }
    };

    /**
     * Posting to the background executor keeps conversion off the scan callback thread;
     * notifyScanDevice then posts again per listener.
     */
    private void postScanDevice(final BluetoothLeDevice device) {
        backgroundExecutor.postTask(new Runnable() {
            @Override
            public void run() {
                notifyScanDevice(device);
            }
        });
    }

    /**
     * Per-caller scan adaptor, separate from the shared scan: converts raw results and calls the
     * app callback directly on the scanner's callback thread.
     */
    private class ScanCallbackWrapper extends ScanCallback {
        private final com.valbelia.bluetooth.callback.ScanCallback userCallback;
        ScanCallbackWrapper(com.valbelia.bluetooth.callback.ScanCallback wrapped) {
            userCallback = wrapped;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothLeDevice device = BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(result, featureFlags);
            if (device != null) {
                userCallback.onScanResult(callbackType, device);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            List<BluetoothLeDevice> devices = new ArrayList<>();
            for (ScanResult result : results) {
                BluetoothLeDevice device = BluetoothLeDeviceUtils.convBluetoothLeDeviceFrom(result, featureFlags);
                if (device != null) {
                    devices.add(device);
                }
            }
            // A batch is forwarded only if at least one result converted.
            if (!devices.isEmpty()) {
                userCallback.onBatchScanResults(devices);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            userCallback.onScanFailed(errorCode);
        }
    }

    /**
     * One wrapper per caller callback, keyed by that callback; guarded by its own monitor.
     */
    private final Map<com.valbelia.bluetooth.callback.ScanCallback, ScanCallbackWrapper> scanCallbacks = new HashMap<>();
    boolean startScan2(List<ScanFilter> filters, ScanSettings scanSettings, com.valbelia.bluetooth.callback.ScanCallback scanCallback) {
        synchronized (scanCallbacks) {
            // A callback already scanning is rejected with IllegalArgumentException.
            if (scanCallbacks.get(scanCallback) != null) throw new IllegalArgumentException("scanner already started with given scanCallback");
            ScanCallbackWrapper wrapper = new ScanCallbackWrapper(scanCallback);
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            // Recorded only after startScan returns, so a throwing start leaves no entry behind.
            scanner.startScan(filters, scanSettings, wrapper);
            // Null settings are logged as mode 0.
            int scanMode = scanSettings != null ? scanSettings.getScanMode() : 0;
            Log.v(TAG, "startScan(" + scanModeName(scanMode) + ", scanCallback=" + scanCallback + ')');
            scanCallbacks.put(scanCallback, wrapper);
            return true;
        }
    }

    /**
     * Same as startScan2 but with the default filters derived from featureFlags.
     */
    boolean startScanWithSettings(final ScanSettings settings, final com.valbelia.bluetooth.callback.ScanCallback scanCallback) {
        List<ScanFilter> filters = BluetoothLeDeviceUtils.getScanFilters(featureFlags);
        return startScan2(filters, settings, scanCallback);
    }

    void stopScan2(com.valbelia.bluetooth.callback.ScanCallback scanCallback) {
        synchronized (scanCallbacks) {
            // Unknown callbacks are only logged; a known one is removed and its wrapper stopped.
            ScanCallbackWrapper wrapper = scanCallbacks.remove(scanCallback);
            if (wrapper != null) {
                Log.v(TAG, "stopScan(scanCallback=" + scanCallback + ')');
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                scanner.stopScan(wrapper);
            } else {
                Log.d(TAG, "given scanCallback not started scan yet");
            }
        }
    }

    /**
     * Maps scan mode numbers to names, used only in log output.
     */
    private String scanModeName(int scanMode) {
        switch (scanMode) {
            case 0:
                return "SCAN_MODE_LOW_POWER";
            case 1:
                return "SCAN_MODE_BALANCED";
            case 2:
                return "SCAN_MODE_LOW_LATENCY";
            case -1:
                return "SCAN_MODE_OPPORTUNISTIC";
            default:
                return "SCAN_MODE_unknown";
        }
    }

    /**
     * 添加连接蓝牙监听器
     */
    void addConnectListener(IConnectListener listener) {
        // Duplicates are ignored; the adapter state receiver is registered once, with the first
        // listener.
        synchronized (connectListeners) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
            // 注册设备监听蓝牙开关的广播
            if (!connectListeners.isEmpty() && stateReceiver == null) {
                stateReceiver = new StateReceiver(appContext, this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                appContext.registerReceiver(stateReceiver, filter);
            }
        }
    }

    /**
     * 移除连接蓝牙监听器
     */
    void removeConnectListener(IConnectListener listener) {
        synchronized (connectListeners) {
            connectListeners.remove(listener);
            // 停止监听
            if (connectListeners.isEmpty() && stateReceiver != null) {
                appContext.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            }
        }
    }

    private void notifyConnectState(final int code, final int state) {
        Log.d(TAG, "onConnectState(" + code + ", " + state + ")");
        List<IConnectListener> listeners;
        // Snapshot under the list lock, so listeners added or removed during dispatch do not
        // disturb the loop.
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        // INIT_MODE_CALLBACK_ON_NON_UI_THREAD sends listener calls to the background executor,
        // otherwise to the main one.
        WeakHandler2 handler = (featureFlags & KCTBluetoothManager.INIT_MODE_CALLBACK_ON_NON_UI_THREAD) != 0L ? backgroundExecutor : mainExecutor;
        for (final IConnectListener callback : listeners) {
            handler.postTask(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectState(code, state);
                }
            });
        }
    }

    /**
     * 通知到监听
     */
    private void notifyConnectDevice(final BluetoothDevice device) {
        Log.d(TAG, "onConnectDevice(" + device + ")");
        List<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        WeakHandler2 handler = (featureFlags & KCTBluetoothManager.INIT_MODE_CALLBACK_ON_NON_UI_THREAD) != 0L ? backgroundExecutor : mainExecutor;
        for (final IConnectListener callback : listeners) {
            handler.postTask(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectDevice(device);
                }
            });
        }
    }

    /**
     * 扫描结果
     */
    private void notifyScanDevice(final BluetoothLeDevice device) {
        List<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        WeakHandler2 handler = (featureFlags & KCTBluetoothManager.INIT_MODE_CALLBACK_ON_NON_UI_THREAD) != 0L ? backgroundExecutor : mainExecutor;
        for (final IConnectListener callback : listeners) {
            handler.postTask(new Runnable() {
                @Override
                public void run() {
                    callback.onScanDevice(device);
                }
            });
        }
    }

    /**
     * Intentionally empty; raw bytes are not forwarded to listeners.
     */
    private void onCommandData(LeDeviceConnection conn, byte[] bytes) {
    }

    private void notifyCommandData(final byte[] bytes) {
        List<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        // Device data also goes off the main thread when only
        // INIT_MODE_DISPATCH_DATA_ON_NON_UI_THREAD is set.
        WeakHandler2 handler = (featureFlags & (KCTBluetoothManager.INIT_MODE_CALLBACK_ON_NON_UI_THREAD | KCTBluetoothManager.INIT_MODE_DISPATCH_DATA_ON_NON_UI_THREAD)) != 0L ? backgroundExecutor : mainExecutor;
        for (final IConnectListener callback : listeners) {
            handler.postTask(new Runnable() {
                @Override
                public void run() {
                    callback.onCommand_d2a(bytes);
                }
            });
        }
    }

    private void notifyCommandPackets(List<FunDoCommand> commands) {
        List<IConnectListener> listeners;
        synchronized (connectListeners) {
            listeners = new ArrayList<>(connectListeners);
        }
        WeakHandler2 handler = (featureFlags & (KCTBluetoothManager.INIT_MODE_CALLBACK_ON_NON_UI_THREAD | KCTBluetoothManager.INIT_MODE_DISPATCH_DATA_ON_NON_UI_THREAD)) != 0L ? backgroundExecutor : mainExecutor;
        // Posting per command, then per listener, keeps every listener's calls in command order.
        for (FunDoCommand command : commands) {
            final byte[] bytes = command.getBytes();
            for (final IConnectListener callback : listeners) {
                handler.postTask(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCommand_d2a(bytes);
                    }
                });
            }
        }
    }

    /** 设置连接蓝牙设备状态 */
    public synchronized void setConnectState(int code, int state) {
        boolean changed = false;
        if (connectState != state) {
            connectState = state;
            changed = true;
        }
        if (changed) notifyConnectState(code, state);
    }

    /**
     * 获取服务器数据
     */
    String fetchServerValue(int dialId) throws Exception {
        String content = "";
        // The dial id is appended to the query URL as decimal text.
        String jsonData = CodecUtils.fetch(DialDownloader.getInstance(appContext).getQueryUrl() + dialId);
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject json = new JSONObject(jsonData);
                content = json.getString(DialDownloader.getInstance(appContext).getValueKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * An empty body or an empty data field returns ""; JSON errors propagate to the caller.
     */
    public String fetchServerText(int dialId) throws Exception {
        String func = CodecUtils.fetch(DialDownloader.getInstance(appContext).getQueryUrl() + dialId);
        if (!TextUtils.isEmpty(func)) {
            String dialHttpRawData = new JSONObject(func).getString(DialDownloader.getInstance(appContext).getDataKey());
            if (!TextUtils.isEmpty(dialHttpRawData)) {
                return CodecUtils.decodeText(appContext, dialHttpRawData);
            }
        }
        return "";
    }

    /**
     * Same as fetchServerText but decodes to bytes and returns null when there is no data.
     */
    public byte[] fetchServerBytes(int dialId) throws Exception {
        String func = CodecUtils.fetch(DialDownloader.getInstance(appContext).getQueryUrl() + dialId);
        if (!TextUtils.isEmpty(func)) {
            String dialHttpRawData = new JSONObject(func).getString(DialDownloader.getInstance(appContext).getDataKey());
            if (!TextUtils.isEmpty(dialHttpRawData)) {
                return CodecUtils.decodeBytes(dialHttpRawData);
            }
        }
        return null;
    }

    byte[] fetchServerDefaultData() throws Exception {
        return CodecUtils.decodeBytes(DialDownloader.getInstance(appContext).getDefaultData());
    }

    synchronized int getAgpsType() {
        return agpsType;
    }

    /**
     * Uses the AGPS type from the last compat-info reply; 0 gives null.
     */
    byte[] fetchCurrentAgpsData() throws Exception {
        return downloadAgpsData(agpsType);
    }

    /**
     * Type 0 returns null with no request; without an appKey the default credentials are used,
     * while a key without a secret throws.
     */
    byte[] downloadAgpsData(int type) throws Exception {
        if (type == 0) {
            return null;
        }
        String appKey = this.appKey;
        String appSecret = this.appSecret;
        if (TextUtils.isEmpty(appKey)) {
            appKey = DEFAULT_APP_KEY;
            appSecret = DEFAULT_APP_SECRET;
        } else if (TextUtils.isEmpty(appSecret)) {
            Log.e(TAG, "getAGPS_data: no appSecret)");
            throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
        }
        String jsonData = CodecUtils.fetch(DialDownloader.getInstance(appContext).buildAgpsUrl(appKey, appSecret, type));
        if (TextUtils.isEmpty(jsonData)) throw new Exception("no AGPS data found");
        String agpsData;
        // Only JSON failures become "server error"; the empty-data exception inside the try is not
        // a JSONException and propagates unchanged.
        try {
            agpsData = JsonResponseUtils.getDataString(jsonData);
            if (TextUtils.isEmpty(agpsData)) {
                throw new Exception("there is no AGPS data");
            }
        } catch (JSONException e) {
            throw new Exception("server error");
        }
        return CodecUtils.decodeBytes(agpsData);
    }

    synchronized int getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Unknown support (null) counts as unsupported.
     */
    synchronized boolean isLongMessagePushSupported() {
        Boolean longMessagePushSupported = this.longMessagePushSupported;
        return longMessagePushSupported == null ? false : longMessagePushSupported;
    }

    int[] fetchIdList(int dialId) {
        return DialDownloader.getInstance(appContext).getIdList(dialId);
    }

    int[] fetchIdListRange(int idStart, int idEnd) {
        return DialDownloader.getInstance(appContext).getIdRange(idStart, idEnd);
    }

    KCTDFUServiceController startDfuByAddress(Uri firmware, File firmwareFile, String newDeviceAddress, boolean startForeground) throws IllegalArgumentException {
        // getRemoteDevice throws IllegalArgumentException for a malformed address; startDfuService
        // is passed only the address and name.
        return startDfu(firmware, firmwareFile, bluetoothAdapter.getRemoteDevice(newDeviceAddress), startForeground);
    }

    KCTDFUServiceController startDfu(Uri firmware, File firmwareFile, BluetoothDevice device, boolean startForeground) {
        return startDfuService(firmware, firmwareFile, device.getAddress(), device.getName(), startForeground);
    }

    private KCTDFUServiceController startDfuService(Uri firmware, File firmwareFile, String address, String name, boolean startForeground) {
        // Bond is not kept after the update; the zip is passed both as the Uri and, when a file is
        // given, as its absolute path.
        DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(name)
                .setKeepBond(false)
                .setForeground(startForeground)
                .setZip(firmware, firmwareFile == null ? null : firmwareFile.getAbsolutePath());
        return new KCTDFUServiceController(starter.start(appContext, KCTDFUService.class));
    }

    /**
     * Created once; later registrations reuse it with the first callback.
     */
    private DfuProgressAdapter dfuListener;

    synchronized void registerDfuListener(IDFUProgressCallback callback) {
        // A second call with a different callback still registers the adapter built for the first.
        if (dfuListener == null) {
            dfuListener = new DfuProgressAdapter(callback);
        }
        DfuServiceListenerHelper.registerProgressListener(appContext, dfuListener);
    }

    synchronized void unregisterDfuListener() {
        DfuProgressAdapter dfuListener = this.dfuListener;
        if (dfuListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(appContext, dfuListener);
            this.dfuListener = null;
        }
    }

    /**
     * Falls back to LeDeviceConnection.DEFAULT_MTU when no connection exists.
     */
    int getPacketSize() {
        synchronized (this) {
            LeDeviceConnection bleConn = connection;
            if (bleConn != null) {
                int mtu = bleConn.getMtu();
                return mtu;
            }
            return LeDeviceConnection.DEFAULT_MTU;
        }
    }

    int getMaxMessageSize() {
        synchronized (this) {
            LeDeviceConnection bleConn = connection;
            if (bleConn != null) {
                int dataLen = bleConn.getAppPacketLength();
                return dataLen;
            }
            // 190 bytes when no connection exists, the same figure used in the notification sizing
            // example.
            return 190;
        }
    }

    boolean isEncrypted() {
        synchronized (this) {
            LeDeviceConnection bleConn = connection;
            // True only with a live connection whose hasPacketLength returns true.
            return bleConn != null && bleConn.hasPacketLength();
        }
    }

    byte[] processBytes(byte[] data) throws Exception {
        return DialDownloader.getInstance(appContext).compress(data);
    }

    byte[] processBytesWithKey(byte[] data, int cipher) throws Exception {
        return DialDownloader.getInstance(appContext).decompress(data, cipher);
    }

    /**
     * Writes the input as blocks: 1 flag byte and a 3 byte length, then the data.
     * The flag is 1 when the processed block is shorter than the original one.
     */
    void writeCompressedStream(InputStream inStream, OutputStream outStream, int blockLen) throws Exception {
        // A 4-byte header is reused for each block; its 3-byte length limits a block to 16,777,215
        // bytes.
        byte[] headBuf = new byte[4];
        byte[] inBuffer = new byte[blockLen];

        int readLen;
        // A short read ends a block early; for example 10,000 bytes read in 4,096-byte blocks give
        // blocks of 4,096, 4,096 and 1,808.
        while ((readLen = inStream.read(inBuffer)) > 0) {
            byte[] dataBuf = readLen == blockLen ? inBuffer : new byte[readLen];
            if (readLen != blockLen) {
                System.arraycopy(inBuffer, 0, dataBuf, 0, readLen);
            }

            byte[] processedBytes = processBytes(dataBuf);
            // Processed data is kept only when strictly smaller; otherwise the raw bytes go out
            // with flag 0.
            if (processedBytes.length < dataBuf.length) {
                headBuf[0] = (byte) 1;
                ByteUtils.IntCodec.writeUInt24(headBuf, 1, processedBytes.length);
                outStream.write(headBuf);
                outStream.write(processedBytes);
            } else {
                headBuf[0] = (byte) 0;
                ByteUtils.IntCodec.writeUInt24(headBuf, 1, dataBuf.length);
                outStream.write(headBuf);
                outStream.write(dataBuf);
            }
        }
        outStream.flush();
    }

    /**
     * Reverses writeCompressedStream: flag bit 0 set means run processBytesWithKey with cipher,
     * otherwise copy the bytes as they are.
     */
    void readCompressedStream(InputStream inputStream, OutputStream outputStream, int cipher) throws Exception {
        byte[] headerBuf = new byte[4];

        int readLen;
        while ((readLen = inputStream.read(headerBuf)) > 0) {
            // A header read returning anything other than 4 bytes throws DataFormatException.
            if (readLen != 4) {
                throw new DataFormatException("invalid subblock header");
            }
            int blockDataLen = ByteUtils.IntCodec.readUInt24(headerBuf, 1);
            byte[] blockDataBuffer = new byte[blockDataLen];
            // A single read must fill the block; returning fewer bytes throws DataFormatException.
            if (inputStream.read(blockDataBuffer) != blockDataLen) {
                throw new DataFormatException("invalid subblock data");
            }
            if ((headerBuf[0] & 0x01) != 0) {
                outputStream.write(processBytesWithKey(blockDataBuffer, cipher));
            } else {
                outputStream.write(blockDataBuffer);
            }
        }
        outputStream.flush();
    }

    /**
     * Kept for callers of the old API; does nothing.
     */
    @Deprecated
    void registerLegacyCallback(boolean debugMode, final DebugLogCallback callback) {}
}
