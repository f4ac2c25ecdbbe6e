package com.mediatek.leprofiles.tip;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * GATT server of the Current Time Service: a connected watch reads the phone's time, time zone
 * and time source, and, once it has enabled notifications, is told of every clock or time zone
 * change. Values follow the Bluetooth SIG formats of the three characteristics.
 */
public class TimeProfileServer {

    /** Adjust reason bits of the Current Time characteristic. */
    static final int ADJUST_MANUAL = 0x01;
    static final int ADJUST_TIME_ZONE = 0x04;

    private final Context context;
    /**
     * Package-visible, because the server callback and the handler are given this instance.
     */
    BluetoothGattServer bluetoothGattServer;
    BluetoothDevice connectedDevice;
    boolean notificationsEnabled;
    private TimeChangeHandler handler;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A time zone change is reported with the time zone reason. Any other broadcast is
            // reported as a manual change.
            final int reason = Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                    ? ADJUST_TIME_ZONE : ADJUST_MANUAL;
            // The time is taken when the broadcast arrives, not when the message is handled.
            handler.obtainMessage(4, reason, 0, System.currentTimeMillis()).sendToTarget();
        }
    };

    public TimeProfileServer(final Context context) {
        // Keeps the application context, so the server holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Opens the GATT server with the service and starts following clock changes. Must be called
     * on a thread with a looper, which then carries the change notifications.
     */
    public boolean start() {
        // From API 31, opening a GATT server needs BLUETOOTH_CONNECT.
        if (Build.VERSION.SDK_INT >= 31 && context.checkSelfPermission(
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Log.e("CtsGattServer", "start(), BLUETOOTH_CONNECT not granted");
            return false;
        }
        final BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing Bluetooth service and a failed open both end in the null check below.
        bluetoothGattServer = manager == null ? null
                : manager.openGattServer(context, new TimeServerCallback(this));
        if (bluetoothGattServer == null) {
            Log.e("CtsGattServer", "start(), no GATT server");
            return false;
        }
        final BluetoothGattService service = new BluetoothGattService(
                BleGattUuid.Service.CURRENT_TIME, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic currentTime = new BluetoothGattCharacteristic(
                BleGattUuid.Char.CURRENT_TIME,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        // The watch writes this descriptor to switch notifications on, so it must be writable.
        currentTime.addDescriptor(new BluetoothGattDescriptor(
                BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(currentTime);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleGattUuid.Char.LOCAL_TIME_INFO,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(BleGattUuid.Char.REF_TIME_INFO,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        bluetoothGattServer.addService(service);
        // Created before the receiver is registered, because onReceive uses it.
        handler = new TimeChangeHandler(this);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(timeReceiver, filter);
        return true;
    }

    public void stop() {
        // The receiver is registered only after a successful start, so it is only unregistered
        // then. The null assignment keeps a second stop from unregistering again.
        if (bluetoothGattServer != null) {
            context.unregisterReceiver(timeReceiver);
            bluetoothGattServer.close();
            bluetoothGattServer = null;
        }
        connectedDevice = null;
        notificationsEnabled = false;
    }

    void readCurrentTime(final BluetoothGattCharacteristic characteristic) {
        // Adjust reason 0: a plain read reports no adjustment.
        characteristic.setValue(currentTime(System.currentTimeMillis(), 0));
    }

    /** Time zone in 15-minute steps (signed), then the DST offset in 15-minute steps. */
    void readLocalTimeInfo(final BluetoothGattCharacteristic characteristic) {
        final TimeZone zone = TimeZone.getDefault();
        final long now = System.currentTimeMillis();
        // The DST offset counts only while DST is in effect now.
        final int dst = zone.inDaylightTime(new Date(now)) ? zone.getDSTSavings() : 0;
        // Example: UTC+5:30 gives 22 steps of 15 minutes. Negative offsets stay signed in the
        // byte.
        characteristic.setValue(new byte[]{
                (byte) (zone.getRawOffset() / 900000), (byte) (dst / 900000)});
    }

    /** Source unknown (0); accuracy, days and hours since the last update unknown (255). */
    void readRefTimeInfo(final BluetoothGattCharacteristic characteristic) {
        characteristic.setValue(new byte[]{0, (byte) 255, (byte) 255, (byte) 255});
    }

    void onTimeChanged(final long time, final int adjustReason) {
        // No notification is sent before a watch has connected and enabled notifications, or after
        // stop.
        if (bluetoothGattServer == null || connectedDevice == null || !notificationsEnabled) {
            return;
        }
        final BluetoothGattCharacteristic characteristic = bluetoothGattServer
                .getService(BleGattUuid.Service.CURRENT_TIME)
                .getCharacteristic(BleGattUuid.Char.CURRENT_TIME);
        characteristic.setValue(currentTime(time, adjustReason));
        // false sends a notification, not an indication.
        bluetoothGattServer.notifyCharacteristicChanged(connectedDevice, characteristic, false);
    }

    /**
     * Exact Time 256 (year little-endian, month, day, hours, minutes, seconds, day of week with
     * Monday = 1, fractions of 1/256 s) followed by the adjust reason.
     */
    static byte[] currentTime(final long time, final int adjustReason) {
        // Uses the phone's default time zone, so the watch gets local time.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        final int year = c.get(Calendar.YEAR);
        // Calendar counts Sunday as 1, and this maps Monday to 1 and Sunday to 7. Example: Monday
        // (2) gives (2 + 5) % 7 + 1 = 1, and Sunday (1) gives 7.
        final int dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // Example: 450 ms gives 115 fractions, since 450 * 256 / 1000 = 115.2 truncated.
        return new byte[]{(byte) year, (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), (byte) dayOfWeek,
                (byte) (c.get(Calendar.MILLISECOND) * 256 / 1000), (byte) adjustReason};
    }
}
