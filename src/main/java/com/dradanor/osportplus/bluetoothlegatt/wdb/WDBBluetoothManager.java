/*
 * Serialises all GATT work for one WDB band through a queue of WDBBluetoothOperation items that is
 * drained on the main looper. The public command methods build a frame in send, enqueue posts it,
 * and next keeps starting operations until one sets busy. Each GATT callback is posted back to the
 * main thread, checked against the current gatt, and clears busy so that next can continue. A
 * connect runs connectGatt, then service discovery, then an enable-notify operation pushed to the
 * front of the queue; only that descriptor write marks the link connected and calls
 * Listener.onConnected. Disconnects clear the queue, close the gatt and report once through
 * Listener.onDisconnected.
 */
package com.dradanor.osportplus.bluetoothlegatt.wdb;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.utils.UIUtils;

import data.greendao.bean.BLERemind;
import data.greendao.dao.BLERemindDao;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * The GATT link to a WDB band and the commands sent over it. Operations (connect, enable notify,
 * write, disconnect) run one at a time on the main thread; the next starts when the previous one
 * has its callback.
 * <p>
 * A command is written as: command code, payload length, payload, and a checksum byte (the low
 * byte of the sum of all bytes before it). The band answers on the notify characteristic in the
 * same framing, first byte the reply code (see WDBCommandCode).
 */
@SuppressLint("MissingPermission")
public class WDBBluetoothManager {
    private static final String TAG = "WDBBluetoothManager";

    /** Service the band advertises (16-bit 0xCCDB) and its write and notify characteristics. */
    static final UUID SERVICE_UUID = UUID.fromString("0000ccdb-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ccdc-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ccdd-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; writing it is what turns
     * notifications on at the band's side.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final byte COMMAND_RESET = (byte) 0xF1;
    /**
     * Cap on alarms in the personal-settings frame; the query limit keeps the alarm count byte in
     * 0..5.
     */
    private static final int MAX_ALARMS = 5;

    /** What the link reports to WDBBleService. */
    interface Listener {
        void onConnected(BluetoothDevice device, boolean handConnect);

        void onDisconnected(boolean handDisconnect);

        void onReceive(byte[] data);
    }

    private static WDBBluetoothManager instance;

    /**
     * Every queue change and GATT callback is posted to this main-looper handler, so operations,
     * busy and connectState are only touched on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<WDBBluetoothOperation> operations = new LinkedList<>();
    /**
     * Set while an operation waits for its GATT callback; next starts nothing while it is true.
     */
    private boolean busy = false;
    private Listener listener;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Changed only by next, the GATT callbacks and disconnected; next drops data writes unless it
     * is CONNECTED.
     */
    private int connectState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Kept from the connect operation and passed to onConnected; handDisconnect is likewise
     * reported once by disconnected and then reset.
     */
    private boolean handConnect = false;
    private boolean handDisconnect = false;

    private WDBBluetoothManager() {
    }

    public static WDBBluetoothManager getInstance() {
        if (instance == null) {
            synchronized (WDBBluetoothManager.class) {
                if (instance == null) {
                    instance = new WDBBluetoothManager();
                }
            }
        }
        return instance;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    /** One of BluetoothProfile.STATE_*; STATE_CONNECTED only once notifications are on. */
    public int getConnectState() {
        return connectState;
    }

    /**
     * Queued like any other operation, so it runs only after earlier writes finish, and it closes
     * the current gatt first.
     */
    void connect(BluetoothDevice device, boolean hand) {
        WDBBluetoothOperation operation = new WDBBluetoothOperation();
        operation.setOperationType(WDBBluetoothOperation.BLE_ACTION_CONNECT);
        operation.setDevice(device);
        operation.setHandConnect(hand);
        enqueue(operation);
    }

    /** A disconnect the user asked for: the presenter then drops the binding. */
    public void disconnectDevice() {
        WDBBluetoothOperation operation = new WDBBluetoothOperation();
        operation.setOperationType(WDBBluetoothOperation.BLE_ACTION_DISCONNECT);
        operation.setHandDisconnect(true);
        enqueue(operation);
    }

    /**
     * Posting moves every enqueue onto the main thread, whatever thread the caller is on. Clearing
     * busy lets the disconnect start at once instead of waiting for the callback of a write still
     * in flight.
     */
    private void enqueue(final WDBBluetoothOperation operation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A disconnect goes ahead of queued writes, which would fail anyway.
                if (operation.getOperationType() == WDBBluetoothOperation.BLE_ACTION_DISCONNECT) {
                    operations.clear();
                    busy = false;
                }
                operations.add(operation);
                next();
            }
        });
    }

    /**
     * Drains the queue until an operation sets busy. Operations that end without a callback leave
     * busy false, so the loop takes the next one: a dropped write, a connect whose connectGatt
     * returned null, or a disconnect with no gatt.
     */
    private void next() {
        while (!busy && !operations.isEmpty()) {
            WDBBluetoothOperation operation = operations.poll();
            switch (operation.getOperationType()) {
                case WDBBluetoothOperation.BLE_ACTION_CONNECT:
                    // The previous gatt is closed first, so its late callbacks fail the g != gatt
                    // checks below.
                    close();
                    handConnect = operation.isHandConnect();
                    handDisconnect = false;
                    connectState = BluetoothProfile.STATE_CONNECTING;
                    gatt = operation.getDevice().connectGatt(UIUtils.getContext(), false, gattCallback);
                    // If connectGatt returns null, the state stays CONNECTING and no callback will
                    // come, so busy stays false.
                    busy = gatt != null;
                    break;
                case WDBBluetoothOperation.BLE_ACTION_ENABLE_NOTIFY:
                    busy = enableNotify(operation.isEnableNotify());
                    break;
                case WDBBluetoothOperation.BLE_ACTION_DATA:
                    // Writes queued during a connect are not dropped here: busy stays set from
                    // connectGatt until the notify descriptor write completes, so they wait in the
                    // queue.
                    if (connectState != BluetoothProfile.STATE_CONNECTED) {
                        Log.d(TAG, "next: not connected, command dropped");
                        break;
                    }
                    writeCharacteristic.setValue(operation.getBuffer());
                    // A false return from writeCharacteristic means no callback will come, so busy
                    // stays false and the loop moves on.
                    busy = gatt.writeCharacteristic(writeCharacteristic);
                    break;
                case WDBBluetoothOperation.BLE_ACTION_DISCONNECT:
                    handDisconnect = operation.isHandDisconnect();
                    // With no gatt there is nothing to wait for, so the listener is told straight
                    // away; otherwise the GATT disconnect callback finishes the job.
                    if (gatt == null) {
                        disconnected();
                    } else {
                        connectState = BluetoothProfile.STATE_DISCONNECTING;
                        gatt.disconnect();
                        busy = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the value for busy, true when a callback will follow. A band without the service is
     * disconnected, and returning true keeps the queue blocked until that disconnect callback
     * arrives.
     */
    private boolean enableNotify(boolean enable) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null) {
            gatt.disconnect();
            return true;
        }
        // The write characteristic is cached here, so BLE_ACTION_DATA can only run after this
        // step.
        writeCharacteristic = service.getCharacteristic(WRITE_UUID);
        BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
        gatt.setCharacteristicNotification(notify, enable);
        BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // The descriptor write, not setCharacteristicNotification, is what produces
        // onDescriptorWrite and so completes the connect.
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * Frees the GATT client; connect and disconnected both call it, so at most one gatt is open.
     */
    private void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writeCharacteristic = null;
    }

    /**
     * Common end of every disconnect. Queued commands are discarded, and the hand flag is read and
     * reset before the listener runs, so a later link loss reports false.
     */
    private void disconnected() {
        close();
        operations.clear();
        busy = false;
        connectState = BluetoothProfile.STATE_DISCONNECTED;
        boolean hand = handDisconnect;
        handDisconnect = false;
        if (listener != null) {
            listener.onDisconnected(hand);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Callbacks from a gatt closed by a newer connect are ignored, as in the other
                    // state callbacks below.
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // This is only the link-level connect: connectState stays CONNECTING and
                        // busy stays set until the services are found and notifications are
                        // enabled.
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        Log.d(TAG, "onConnectionStateChange: disconnected, status " + status);
                        disconnected();
                        next();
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
                    WDBBluetoothOperation operation = new WDBBluetoothOperation();
                    operation.setOperationType(WDBBluetoothOperation.BLE_ACTION_ENABLE_NOTIFY);
                    operation.setEnableNotify(true);
                    // Put at the head of the queue so that enabling notifications runs before any
                    // command queued during the connect.
                    operations.addFirst(operation);
                    // Clears the busy set by connectGatt so next can start the notify operation.
                    busy = false;
                    next();
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    busy = false;
                    // Only the first descriptor write after a connect changes the state and calls
                    // onConnected.
                    if (connectState != BluetoothProfile.STATE_CONNECTED) {
                        connectState = BluetoothProfile.STATE_CONNECTED;
                        if (listener != null) {
                            listener.onConnected(g.getDevice(), handConnect);
                        }
                    }
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Releases the queue for the next write whatever the write status was.
                    busy = false;
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The bytes are read on the callback thread before posting, so the runnable keeps the
            // array this notification carried.
            final byte[] value = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && value != null && value.length > 0) {
                        listener.onReceive(value);
                    }
                }
            });
        }
    };

    private void send(byte command, byte... payload) {
        // For a four-byte payload the frame has 7 bytes: frame[1] is 4, and frame[6] is the low
        // byte of the sum of frame[0..5], so a sum of 0x1A3 gives 0xA3. The length byte holds
        // payloads of up to 255 bytes.
        byte[] frame = new byte[payload.length + 3];
        frame[0] = command;
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        WDBBluetoothOperation operation = new WDBBluetoothOperation();
        operation.setOperationType(WDBBluetoothOperation.BLE_ACTION_DATA);
        operation.setBuffer(frame);
        enqueue(operation);
    }

    /** Reads year (from 2000), month, day and hour, one byte each, as local time. */
    public static Calendar bytes2Calendar(byte[] data) {
        // clear() zeroes the minutes, seconds and milliseconds. The month byte is 1-based while
        // Calendar months start at 0, so a byte of 3 sets Calendar month 2.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2000 + (data[0] & 0xFF), (data[1] & 0xFF) - 1, data[2] & 0xFF, data[3] & 0xFF, 0, 0);
        return calendar;
    }

    public void COMMAND_a2d_setTime_pack() {
        // Year minus 2000 and month plus one give the same byte layout that bytes2Calendar reads;
        // the current local time is sent.
        Calendar c = Calendar.getInstance();
        send(WDBCommandCode.COMMAND_TIME_SET, (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND));
    }

    /**
     * The profile and goal from the preferences, then up to five alarms of this band: a byte with
     * the on flag in bit 7 and the days Sunday first in bits 6..0, then hour and minute.
     */
    public void COMMAND_a2d_setPersonal_pack() {
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        // The part before the first '-' of the stored string, with apostrophes removed for height,
        // must parse as an integer, or Integer.valueOf throws before anything is sent. Only the
        // low byte of each value goes out.
        int height = Integer.valueOf(preferences.getHeightStr().split("-")[0].replace("'", "").trim());
        int weight = Integer.valueOf(preferences.getWeightStr().split("-")[0].trim());
        int goal = preferences.getGoalSteps();
        // The alarms are the non-remind rows stored for the bound band's address, at most
        // MAX_ALARMS of them.
        List<BLERemind> alarms = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(preferences.getDeviceAddress()))
                .where(BLERemindDao.Properties.Remind.eq(false))
                .limit(MAX_ALARMS).build().list();
        byte[] payload = new byte[8 + alarms.size() * 3];
        payload[0] = (byte) preferences.getGender();
        payload[1] = (byte) preferences.getAge();
        payload[2] = (byte) height;
        payload[3] = (byte) weight;
        // The goal is sent big-endian in three bytes: 10000 is 0x002710, giving 0x00, 0x27, 0x10.
        payload[4] = (byte) (goal >> 16);
        payload[5] = (byte) (goal >> 8);
        payload[6] = (byte) goal;
        payload[7] = (byte) alarms.size();
        for (int i = 0; i < alarms.size(); i++) {
            BLERemind alarm = alarms.get(i);
            // The repeat string is read as binary: "1000001" gives 0x41, and with the alarm on the
            // first byte becomes 0xC1. A string that is not binary makes parseInt throw.
            int days = Integer.parseInt(alarm.getRepeat(), 2);
            payload[8 + i * 3] = (byte) ((Boolean.TRUE.equals(alarm.getOpen()) ? 0x80 : 0) | days);
            payload[9 + i * 3] = (byte) (int) alarm.getStartHour();
            payload[10 + i * 3] = (byte) (int) alarm.getStartMinute();
        }
        send(WDBCommandCode.COMMAND_PERSONAL_SET, payload);
    }

    /**
     * Raise-to-wake, 12-hour clock and do-not-disturb (on flag, start and end hour and minute),
     * all read from the preferences and the stored do-not-disturb reminder (type 3).
     */
    public void COMMAND_a2d_setDeviceParameter_pack() {
        PreferencesHelper preferences = PreferencesHelper.getInstance();
        List<BLERemind> disturb = DBHelper.getInstance(UIUtils.getContext()).getBleRemindDao().queryBuilder()
                .where(BLERemindDao.Properties.BleMac.eq(preferences.getDeviceAddress()))
                .where(BLERemindDao.Properties.Remind.eq(true))
                .where(BLERemindDao.Properties.Type.eq(3))
                .limit(1).build().list();
        // With no stored do-not-disturb reminder, bytes 2 to 6 stay zero, that is off from 00:00
        // to 00:00.
        byte[] payload = new byte[7];
        payload[0] = (byte) (preferences.isBleRaise() ? 1 : 0);
        // Any time format other than 0 is sent as 1.
        payload[1] = (byte) (preferences.getTimeFormat() == 0 ? 0 : 1);
        if (!disturb.isEmpty()) {
            BLERemind remind = disturb.get(0);
            payload[2] = (byte) (Boolean.TRUE.equals(remind.getOpen()) ? 1 : 0);
            payload[3] = (byte) (int) remind.getStartHour();
            payload[4] = (byte) (int) remind.getStartMinute();
            payload[5] = (byte) (int) remind.getEndHour();
            payload[6] = (byte) (int) remind.getEndMinute();
        }
        send(WDBCommandCode.COMMAND_DEVICE_PARAMETER_SET, payload);
    }

    public void COMMAND_a2d_setSendentary_pack(byte[] parameter) {
        send(WDBCommandCode.COMMAND_REMIND_SENDENTARY_SET, parameter);
    }

    public void COMMAND_a2d_setDrink_pack(byte[] parameter) {
        send(WDBCommandCode.COMMAND_REMIND_DRINK_SET, parameter);
    }

    /** Asks for the steps and sleep of one hour of a day; the band answers with 0x24. */
    public void COMMAND_a2d_requestHistory_pack(Date date, int hour) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The hour is sent as given, with no range check.
        send(WDBCommandCode.COMMAND_HISTORY_DATA_READ, (byte) (c.get(Calendar.YEAR) - 2000),
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH), (byte) hour);
    }

    public void COMMAND_a2d_currentStep_pack() {
        // Empty payload: the frame is just the code, a zero length byte and the checksum.
        send(WDBCommandCode.COMMAND_STEP_READ);
    }

    /** Workouts not read yet; the band answers with 0xB5, then 0xB6/0xB7 for their tracks. */
    public void COMMAND_a2d_SportGps_pack() {
        send(WDBCommandCode.COMMAND_SPORT_GPS_READ, (byte) 0x00);
    }

    /** Every workout the band holds. */
    public void COMMAND_a2d_AllSportGps_pack() {
        send(WDBCommandCode.COMMAND_SPORT_GPS_READ, (byte) 0x01);
    }

    public void COMMAND_a2d_findDevice_pack(boolean on) {
        send(WDBCommandCode.COMMAND_FIND_DEVICE,
                on ? WDBCommandCode.COMMAND_FIND_DEVICE_ON : WDBCommandCode.COMMAND_FIND_DEVICE_OFF);
    }

    public void COMMAND_a2d_reset_pack() {
        send(COMMAND_RESET);
    }

    /** Starts a heart-rate measurement; today's value comes back as 0x99. */
    public void COMMAND_a2d_open_sensor() {
        send(WDBCommandCode.COMMAND_SENSOR_HEARTRATA, WDBCommandCode.COMMAND_OPEN_SENSOR);
    }

    /** Asks for the stored hourly heart rates; they come back as 0xB1. */
    public void COMMAND_a2d_synchro_sensor_data() {
        send(WDBCommandCode.COMMAND_SYNCHRO_SENSOR_DATA);
    }
}
