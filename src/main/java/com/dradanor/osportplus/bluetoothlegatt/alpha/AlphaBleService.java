/*
 * Runs a link to an Alpha band entirely on the main-thread handler. GATT operations wait in a
 * queue, and next sends one at a time, holding busy until the matching callback's done clears it.
 * A connection goes from connectGatt to service discovery, an MTU request and enabling
 * notifications. The descriptor write finishes the setup, sets the state to connected and informs
 * the presenter, listeners, CallbackBleConnect and EventBus. Commands are framed by write and
 * queued. Notifications pass through receive to the presenter. Scans filter on the band's service
 * UUID and hand each new address either to EventBus or to the presenter's auto-reconnection.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BTStateEvent;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.CallbackBleConnect;
import com.dradanor.osportplus.utils.Constants;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.AlphaHeartRate;
import data.greendao.bean.AlphaSport;
import data.greendao.bean.AlphaSteps;
import data.greendao.bean.BLERemind;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Foreground service for Alpha bands (device type 2): scans for them, keeps the GATT link and
 * turns the band's notifications into the records AlphaBleServicePresenter stores. Bands found by
 * a hand search are posted on the EventBus as BluetoothDevice.
 * <p>
 * Every message, both ways, is a command byte, a payload length byte and the payload; numbers are
 * high byte first and times are year-2000, month, day, hour, minute, second. To the band: 0x01
 * time, 0x02 profile, 0x03 units, 0x04 goals, 0x05 alarm, 0x06 sedentary, 0x07 rest mode, 0x08
 * heart-rate monitor. From the band: 0x81 today's steps (4), 0x82 one hour of past steps (time
 * without minute and second, steps 4), 0x83 heart rates (time 6 + rate 1, repeated), 0x84
 * workouts (mode 1, start time 6, seconds 4, steps 4, metres 4, kcal 2, repeated). The battery
 * level is the standard Battery Service characteristic.
 */
@SuppressLint("MissingPermission")
public class AlphaBleService extends BaseService implements AlphaBleServiceContract.Service {

    private static final String TAG = "AlphaBleService";
    /**
     * This application context lets the static helpers start and stop the service before an
     * instance exists.
     */
    private static final Context sContext = UIUtils.getContext();
    /**
     * Set in onCreate and cleared by stopAlphaBleService.
     */
    private static AlphaBleService serverInstance = null;

    private static final UUID SERVICE_UUID = UUID.fromString("0000bba0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000bba1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000bba2-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * These are the kinds of BleOperationData. enqueue drops OP_WRITE and OP_READ while the band
     * is not connected, whereas the MTU and notify steps are added directly during setup.
     */
    private static final int OP_MTU = 1;
    private static final int OP_NOTIFY = 2;
    private static final int OP_WRITE = 3;
    private static final int OP_READ = 4;
    /**
     * The ATT header takes 3 bytes, so 247 allows up to 244 bytes per write.
     */
    private static final int MTU = 247;

    private static final byte CMD_TIME = 0x01;
    private static final byte CMD_PERSON = 0x02;
    private static final byte CMD_UNIT = 0x03;
    private static final byte CMD_TARGET = 0x04;
    private static final byte CMD_REMINDER = 0x05;
    private static final byte CMD_SEDENTARY = 0x06;
    private static final byte CMD_REST = 0x07;
    private static final byte CMD_HEART_MONITOR = 0x08;
    /**
     * These are ints rather than bytes because receive compares data[0] & 0xFF, and 0x81 and above
     * do not fit a signed byte.
     */
    private static final int DATA_STEPS_NOW = 0x81;
    private static final int DATA_STEPS_HOUR = 0x82;
    private static final int DATA_HEART_RATE = 0x83;
    private static final int DATA_SPORT = 0x84;

    private AlphaBleServiceContract.Presenter presenter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending operations run in insertion order by next; the list is only touched on the handler's
     * thread.
     */
    private final LinkedList<BleOperationData> operations = new LinkedList<>();
    private final ArrayList<IAlphaConnectListener> connectListeners = new ArrayList<>();
    /**
     * Addresses reported during the current scan; the list is cleared when a new search starts.
     */
    private final List<String> foundAddresses = new ArrayList<>();
    /**
     * True while a GATT call awaits its callback; next sends nothing until done clears it.
     */
    private boolean busy = false;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothDevice connectDevice;
    /**
     * This reaches CONNECTED only after notifications are enabled, so writes queued during setup
     * are dropped rather than sent early.
     */
    private int connectState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Remembered from connect and passed to presenter.connect when the link comes up.
     */
    private boolean handConnect = false;
    /**
     * Set by btDisconnect and reset in disconnected, so only a disconnect the user asked for
     * reports true.
     */
    private boolean handDisconnect = false;
    private BluetoothLeScanner scanner;
    private boolean scanning = false;
    /**
     * Chooses where scan results go: EventBus for a hand search, or the presenter otherwise.
     */
    private boolean handSearch = false;

    public interface IAlphaConnectListener {
        void deviceConnect();

        void deviceDisconnect();
    }

    /**
     * On O and later a foreground start obliges the service to call startForeground soon;
     * onStartCommand calls openForegroundService right away.
     */
    private static void startService() {
        Intent intent = new Intent(sContext, AlphaBleService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sContext.startForegroundService(intent);
        } else {
            sContext.startService(intent);
        }
    }

    /**
     * May return null: the first call only asks the service to start, and the instance is set in
     * onCreate.
     */
    public static AlphaBleService getInstance() {
        if (serverInstance == null) {
            startService();
        }
        return serverInstance;
    }

    public static void stopAlphaBleService() {
        if (serverInstance != null) {
            sContext.stopService(new Intent(sContext, AlphaBleService.class));
            // The instance is cleared here at once, so the next getInstance starts a fresh
            // service.
            serverInstance = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serverInstance = this;
        // Each time the adapter turns back on, the presenter's createStart runs again.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // The presenter field is set only through setPresenter, so createStart below depends on
        // this constructor having passed itself in there.
        new AlphaBleServicePresenter(this);
        presenter.createStart();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        openForegroundService();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // scan(false, false) only stops a running scan, and it does nothing when the adapter is
        // off.
        scan(false, false);
        unregisterReceiver(bluetoothStateReceiver);
        presenter.onDestroy();
        close();
    }

    @Override
    public void setPresenter(AlphaBleServiceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default 0 is not STATE_ON, so a missing extra is ignored; only the switch to on
            // acts.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_ON) {
                presenter.createStart();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handConnectDevice(BluetoothDeviceInfo event) {
        // Only DEVICE_TYPE_ALPHA is acted on; it is treated as a hand connect.
        if (event.getDeviceType() == Constants.DEVICE_TYPE_ALPHA) {
            bluetoothOperation(new BluetoothOperation(true, event.getDevice()));
        }
    }

    /** Type 0 stops the scan and starts a new one when asked to search; type 1 connects. */
    public void bluetoothOperation(BluetoothOperation operation) {
        switch (operation.getOperationType()) {
            case 0:
                scan(operation.isSearch(), operation.isHandSearch());
                break;
            case 1:
                // Any scan is stopped before connecting.
                scan(false, false);
                connect(operation.getDevice(), operation.isHandConnect());
                break;
            default:
                break;
        }
    }

    /** BluetoothProfile.STATE_*; STATE_CONNECTED (2) once notifications are on. */
    public int getConnectState() {
        return connectState;
    }

    @Override
    public BluetoothDevice getConnectDevice() {
        return connectDevice;
    }

    /** A disconnect the user asked for: the presenter then drops the binding. */
    @Override
    public void btDisconnect() {
        // The flag is set at once, outside the post, so a disconnect callback already queued on
        // the handler also reports it as a hand disconnect.
        handDisconnect = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                operations.clear();
                if (gatt == null) {
                    // With no gatt no state callback will come, so disconnected is called directly
                    // to report the state.
                    disconnected();
                } else {
                    connectState = BluetoothProfile.STATE_DISCONNECTING;
                    gatt.disconnect();
                }
            }
        });
    }

    public void registerConnectListener(IAlphaConnectListener listener) {
        if (listener != null) {
            connectListeners.add(listener);
        }
    }

    public void unregisterConnectListener(IAlphaConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void readBatteryCharacteristic() {
        // The read carries no UUID; next looks up the Battery Service itself and skips the read if
        // the band lacks it.
        enqueue(new BleOperationData(OP_READ, null, null));
    }

    public void setDateTimeWriteRequst() {
        Calendar c = Calendar.getInstance();
        // At 2024-03-05 14:07:09 the message is 01 06 18 03 05 0E 07 09.
        write(CMD_TIME, timeBytes(c, 6));
    }

    /** birthday as yyyy-MM-dd; gender 0 man, 1 woman; height in cm, weight in kg. */
    public void setPersonInfoWriteRequst(String birthday, int gender, int height, int weight) {
        // For "1990-07-15" the year 1990 goes as 07 C6, followed by 07 and 0F. A birthday with
        // fewer than three parts throws, and height or weight above 255 wraps in one byte.
        String[] parts = birthday.split("-");
        int year = Integer.parseInt(parts[0].trim());
        write(CMD_PERSON, (byte) (year >> 8), (byte) year, (byte) Integer.parseInt(parts[1].trim()),
                (byte) Integer.parseInt(parts[2].trim()), (byte) gender, (byte) height, (byte) weight);
    }

    /** Metric or imperial, and 24 or 12 hour, from the preferences. */
    public void setUnitRequst() {
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        write(CMD_UNIT, (byte) preferences.getUnitSystem(), (byte) preferences.getTimeFormat());
    }

    /** Steps, kcal, metres and active minutes per day. */
    public void setSportTargetRequst(int steps, int calories, int distance, int minutes, int type) {
        // Payload layout: steps in bytes 0-3, kcal in 4-5, metres in 6-9, minutes in 10-11 and
        // type in 12. For example, 10000 steps becomes 00 00 27 10.
        byte[] payload = new byte[13];
        putInt(payload, 0, steps, 4);
        putInt(payload, 4, calories, 2);
        putInt(payload, 6, distance, 4);
        putInt(payload, 10, minutes, 2);
        payload[12] = (byte) type;
        write(CMD_TARGET, payload);
    }

    /**
     * requestType 0 deletes the alarm, 1 sets it on and 2 sets it off. The alarm is known to the
     * band by the low byte of its row id; days are the repeat string read as bits, Sunday first.
     */
    public void setReminderRequst(BLERemind remind, int requestType) {
        Long id = remind.getId();
        // The leftmost character is the highest bit, so "0000011" gives 3. A string that is not
        // binary throws NumberFormatException.
        int days = remind.getRepeat() == null ? 0 : Integer.parseInt(remind.getRepeat(), 2);
        // Unlike type and interval, start hour and minute are unboxed through the int cast, so
        // they must not be null.
        write(CMD_REMINDER, (byte) requestType, (byte) (id == null ? 0 : id.longValue()), (byte) days,
                (byte) (int) remind.getStartHour(), (byte) (int) remind.getStartMinute(),
                (byte) (remind.getType() == null ? 0 : remind.getType()),
                (byte) (remind.getInterval() == null ? 0 : remind.getInterval()));
    }

    /** open 1 or 0, interval in minutes, start and end as HHmm. */
    public void setSendentaryRequst(int open, int interval, String start, String end) {
        // "2230" gives 22 and 30; hour and minute need strings of at least four digits.
        write(CMD_SEDENTARY, (byte) open, (byte) interval, hour(start), minute(start), hour(end), minute(end));
    }

    /** Do-not-disturb: open 1 or 0, start and end as HHmm. */
    public void setRestModeRequst(int open, String start, String end) {
        write(CMD_REST, (byte) open, hour(start), minute(start), hour(end), minute(end));
    }

    public void setHeartRateMonitor(boolean open) {
        write(CMD_HEART_MONITOR, (byte) (open ? 1 : 0));
    }

    private static byte hour(String hhmm) {
        // "0830" gives 8.
        return (byte) Integer.parseInt(hhmm.substring(0, 2));
    }

    private static byte minute(String hhmm) {
        return (byte) Integer.parseInt(hhmm.substring(2, 4));
    }

    private static byte[] timeBytes(Calendar c, int length) {
        // The year is sent as an offset from 2000 in one byte, and Calendar's 0-based month gets 1
        // added.
        byte[] time = {(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
        byte[] result = new byte[length];
        // A length of 4 keeps only the date and hour; a length above 6 throws.
        System.arraycopy(time, 0, result, 0, length);
        return result;
    }

    private static void putInt(byte[] buffer, int offset, int value, int length) {
        for (int i = 0; i < length; i++) {
            // The value is written high byte first, using shifts of 24, 16, 8 and 0 for a length
            // of 4. With a shorter length the higher bits are dropped.
            buffer[offset + i] = (byte) (value >> (8 * (length - 1 - i)));
        }
    }

    private static int getInt(byte[] buffer, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, so 00 00 27 10 reads
            // back as 10000. Four bytes with the top bit set give a negative int.
            value = value << 8 | buffer[offset + i] & 0xFF;
        }
        return value;
    }

    private void write(byte command, byte... payload) {
        byte[] message = new byte[payload.length + 2];
        message[0] = command;
        // The length byte holds payload sizes up to 255; every payload here is at most 13 bytes.
        message[1] = (byte) payload.length;
        System.arraycopy(payload, 0, message, 2, payload.length);
        // Each message waits its turn behind the setup and earlier writes.
        enqueue(new BleOperationData(OP_WRITE, null, message));
    }

    // ---------------------------------------------------------------- scan and link

    private void scan(boolean search, boolean isHand) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // If there is no adapter or it is off, the method returns without stopping or starting
        // anything.
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        // A running scan is always stopped first, so a call with search false only stops.
        if (scanning && scanner != null) {
            scanner.stopScan(scanCallback);
            scanning = false;
        }
        // No new scan starts while connected. Resetting foundAddresses lets devices seen in an
        // earlier scan be reported again.
        if (search && connectState != BluetoothProfile.STATE_CONNECTED) {
            handSearch = isHand;
            foundAddresses.clear();
            scanner = adapter.getBluetoothLeScanner();
            // Only devices advertising the band's service UUID reach the callback.
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVICE_UUID)).build();
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
            scanning = true;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Each address is handed on once per scan.
            if (foundAddresses.contains(device.getAddress())) {
                return;
            }
            foundAddresses.add(device.getAddress());
            if (handSearch) {
                // The BluetoothDevice itself is posted for the hand search listener.
                EventBus.getDefault().post(device);
            } else {
                presenter.searchAutoReconnection(device);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.d(TAG, "onScanFailed: " + errorCode);
            // Clearing the flag keeps a later scan call from stopping a scan that never ran.
            scanning = false;
        }
    };

    private void connect(final BluetoothDevice device, final boolean hand) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Closing first clears the old queue and gatt, so callbacks from the previous link
                // fail the g != gatt checks.
                close();
                connectDevice = device;
                handConnect = hand;
                handDisconnect = false;
                connectState = BluetoothProfile.STATE_CONNECTING;
                CallbackBleConnect.getInstance().callbackConnecting(!hand);
                gatt = device.connectGatt(UIUtils.getContext(), false, gattCallback);
                // busy blocks the queue until onServicesDiscovered clears it.
                busy = true;
            }
        });
    }

    private void close() {
        // close leaves connectState alone; callers set it.
        operations.clear();
        busy = false;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writeCharacteristic = null;
    }

    private void enqueue(final BleOperationData operation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With OP_WRITE at 3 and OP_READ at 4, both are dropped unless connected, not held
                // until later. For example, setUnitRequst during setup is lost.
                if (connectState != BluetoothProfile.STATE_CONNECTED && operation.mCurrCharType >= OP_WRITE) {
                    Log.d(TAG, "enqueue: not connected, dropped");
                    return;
                }
                operations.add(operation);
                next();
            }
        });
    }

    private void next() {
        // If a GATT call returns false, busy stays false and the loop moves on to the next
        // operation, so a failed or skipped operation does not stall the queue.
        while (!busy && gatt != null && !operations.isEmpty()) {
            BleOperationData operation = operations.poll();
            switch (operation.mCurrCharType) {
                case OP_MTU:
                    busy = gatt.requestMtu(operation.mtuLength);
                    break;
                case OP_NOTIFY:
                    // The band service is present here because onServicesDiscovered disconnects
                    // bands without it.
                    BluetoothGattCharacteristic notify = gatt.getService(SERVICE_UUID).getCharacteristic(operation.mOperateUUID);
                    gatt.setCharacteristicNotification(notify, operation.mEnable);
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
                    // setCharacteristicNotification only enables delivery on the phone; writing
                    // the client config descriptor tells the band to send.
                    descriptor.setValue(operation.mEnable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    busy = gatt.writeDescriptor(descriptor);
                    break;
                case OP_WRITE:
                    writeCharacteristic.setValue(operation.mSendBytes);
                    busy = gatt.writeCharacteristic(writeCharacteristic);
                    break;
                case OP_READ:
                    BluetoothGattService battery = gatt.getService(BATTERY_SERVICE_UUID);
                    if (battery != null) {
                        busy = gatt.readCharacteristic(battery.getCharacteristic(BATTERY_LEVEL_UUID));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void connected() {
        connectState = BluetoothProfile.STATE_CONNECTED;
        presenter.connect(handConnect);
        // A copy is iterated so listeners may unregister from inside their callback.
        for (IAlphaConnectListener listener : new ArrayList<>(connectListeners)) {
            listener.deviceConnect();
        }
        CallbackBleConnect.getInstance().callbackConnectSuccess();
        EventBus.getDefault().post(new BTStateEvent(connectState, 2));
    }

    private void disconnected() {
        close();
        connectState = BluetoothProfile.STATE_DISCONNECTED;
        // The flag is read and reset before calling the presenter, so a later unexpected drop
        // reports false.
        boolean hand = handDisconnect;
        handDisconnect = false;
        presenter.disconnect(hand);
        for (IAlphaConnectListener listener : new ArrayList<>(connectListeners)) {
            listener.deviceDisconnect();
        }
        CallbackBleConnect.getInstance().callbackConnectFail();
        EventBus.getDefault().post(new BTStateEvent(connectState, 2));
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Callbacks from a gatt that has been closed or replaced are ignored.
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // The state stays CONNECTING; discovery leads on to the MTU and notify
                        // steps.
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.d(TAG, "onConnectionStateChange: disconnected, status " + status);
                        disconnected();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    BluetoothGattService service = g.getService(SERVICE_UUID);
                    // A device without the band service is dropped; its disconnect callback then
                    // runs disconnected.
                    if (service == null) {
                        g.disconnect();
                        return;
                    }
                    writeCharacteristic = service.getCharacteristic(WRITE_UUID);
                    // busy was set in connect; clearing it lets the MTU request run, followed by
                    // the notify step.
                    busy = false;
                    operations.add(new BleOperationData(OP_MTU, MTU));
                    operations.add(new BleOperationData(OP_NOTIFY, NOTIFY_UUID, true));
                    next();
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            done(g);
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The notify setup is the only descriptor write queued, and the state check
                    // makes connected run once per link.
                    if (g == gatt && connectState != BluetoothProfile.STATE_CONNECTED) {
                        connected();
                    }
                }
            });
            // done is posted after the task above, so connected runs before queued operations
            // continue.
            done(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            done(g);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && BATTERY_LEVEL_UUID.equals(characteristic.getUuid())) {
                // The Battery Level characteristic holds one unsigned byte, a percentage.
                final int level = characteristic.getValue()[0] & 0xFF;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PreferencesHelper.getInstance().setDeviceBattery(level);
                        // Settings listeners for this action can then show the new level.
                        UIUtils.getContext().sendBroadcast(new Intent("com.dradanor.setting"));
                    }
                });
            }
            done(g);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The value is read on the binder thread before posting, since the characteristic's
            // value changes with each notification.
            final byte[] value = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    receive(value);
                }
            });
        }

        private void done(final BluetoothGatt g) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        busy = false;
                        next();
                    }
                }
            });
        }
    };

    // ---------------------------------------------------------------- data from the band

    private static final SimpleDateFormat DATETIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static Calendar time(byte[] data, int offset, int length) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds; a length of 4 leaves minute and second at 0.
        c.clear();
        c.set(2000 + (data[offset] & 0xFF), (data[offset + 1] & 0xFF) - 1, data[offset + 2] & 0xFF,
                data[offset + 3] & 0xFF, length > 4 ? data[offset + 4] & 0xFF : 0, length > 5 ? data[offset + 5] & 0xFF : 0);
        return c;
    }

    /** Hands one notification to the presenter; an unknown command or a short message is dropped. */
    void receive(byte[] data) {
        // This rejects messages whose length byte claims more than was received; 83 07 followed by
        // only 6 bytes is dropped.
        if (data == null || data.length < 2 || data.length < 2 + (data[1] & 0xFF)) {
            return;
        }
        int length = data[1] & 0xFF;
        switch (data[0] & 0xFF) {
            case DATA_STEPS_NOW: {
                AlphaSteps steps = new AlphaSteps();
                // The band sends no time with this, so it is stamped with the phone's time.
                steps.setDateTime(DATETIME.format(new Date()));
                steps.setSteps(getInt(data, 2, 4));
                presenter.writeForthwithStep(steps);
                break;
            }
            case DATA_STEPS_HOUR: {
                AlphaSteps steps = new AlphaSteps();
                // 82 08 18 03 05 0E 00 00 13 88 is stored as 2024-03-05 14:00:00 with 5000 steps.
                steps.setDateTime(DATETIME.format(time(data, 2, 4).getTime()));
                steps.setSteps(getInt(data, 6, 4));
                presenter.writeHistorySteps(steps);
                break;
            }
            case DATA_HEART_RATE: {
                ArrayList<AlphaHeartRate> list = new ArrayList<>();
                // Records are 7 bytes long, and trailing bytes short of a full record are ignored;
                // a length of 14 gives records at offsets 2 and 9.
                for (int i = 2; i + 7 <= 2 + length; i += 7) {
                    AlphaHeartRate heartRate = new AlphaHeartRate();
                    heartRate.setDateTime(DATETIME.format(time(data, i, 6).getTime()));
                    heartRate.setHeartRate(data[i + 6] & 0xFF);
                    list.add(heartRate);
                }
                // A payload shorter than one record passes an empty list.
                presenter.writeHeartRate(list);
                break;
            }
            case DATA_SPORT: {
                ArrayList<AlphaSport> list = new ArrayList<>();
                // Each 21-byte record holds mode at 0, start at 1, seconds at 7, steps at 11,
                // metres at 15 and kcal at 19.
                for (int i = 2; i + 21 <= 2 + length; i += 21) {
                    AlphaSport sport = new AlphaSport();
                    Calendar start = time(data, i + 1, 6);
                    sport.setMode(data[i] & 0xFF);
                    sport.setStartTime(start.getTime());
                    // The end is the start plus the duration, so 1800 seconds from 08:00:00 ends
                    // at 08:30:00; 1000L keeps the product in long.
                    sport.setEndTime(new Date(start.getTimeInMillis() + getInt(data, i + 7, 4) * 1000L));
                    sport.setStep(getInt(data, i + 11, 4));
                    sport.setDistance((float) getInt(data, i + 15, 4));
                    sport.setCalories((float) getInt(data, i + 19, 2));
                    list.add(sport);
                }
                presenter.writeSport(list);
                break;
            }
            default:
                Log.d(TAG, "receive: unknown command " + (data[0] & 0xFF));
                break;
        }
    }
}
