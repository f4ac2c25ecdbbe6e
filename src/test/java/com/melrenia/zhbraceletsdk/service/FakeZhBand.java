package com.melrenia.zhbraceletsdk.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * A ZH ECG band below the GATT link: the app's ZhBraceletService is bound as the system would bind
 * it, the band's services are discovered through Robolectric's BluetoothGatt, every frame the
 * service writes is collected, and the band's records reach the service's GATT callback in 20-byte
 * notifications, as the band sends them.
 */
public final class FakeZhBand {
    /**
     * Command ids of the setting frames the app writes (group 1).
     */
    public static final int SYNC_TIME = 0x01;
    public static final int CALIBRATION = 0x09;
    public static final int MEASUREMENT = 0x0B;
    /**
     * Group 3 frames are the band's records.
     */
    private static final int RECORD = 3;

    public final ZhBraceletService service;
    private final List<byte[]> written = new ArrayList<>();
    private BluetoothGatt gatt;

    private FakeZhBand(ZhBraceletService service) {
        this.service = service;
    }

    /** Creates the SDK service and lets the app's bindService reach it. */
    public static FakeZhBand install(Application app) {
        ZhBraceletService service = Robolectric.buildService(ZhBraceletService.class).create().get();
        // The app's bindService for ZhBraceletService is answered with this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class),
                service.onBind(null));
        return new FakeZhBand(service);
    }

    /** The band at this address accepts the connection and offers its SYS, ECG and PPG services. */
    public void connect(String address) {
        gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        shadowOf(gatt).addDiscoverableService(service(BleCommand.SYS_SERVICE_UUID, BleCommand.SYS_WRITE_UUID,
                BleCommand.SYS_NOTIFY_UUID));
        shadowOf(gatt).addDiscoverableService(service(BleCommand.ECG_SERVICE_UUID, BleCommand.ECG_CHARACTERISTIC_UUID));
        shadowOf(gatt).addDiscoverableService(service(BleCommand.PPG_SERVICE_UUID, BleCommand.PPG_CHARACTERISTIC_UUID));
        // Only discovery is passed on to the service; each write is recorded as the band's input.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                service.gattCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Cloned so that a later change to the characteristic's array cannot alter what
                // was recorded.
                written.add(c.getValue().clone());
            }
        });
        // The service sees the link come up and goes on to discover services through the shadow
        // GATT.
        service.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    private static BluetoothGattService service(UUID uuid, UUID... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID characteristic : characteristics) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(characteristic,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            // Each characteristic carries the client configuration descriptor, so the service can
            // enable notifications on it.
            c.addDescriptor(new BluetoothGattDescriptor(BleCommand.CLIENT_CHARACTERISTIC_CONFIG, 0));
            service.addCharacteristic(c);
        }
        return service;
    }

    /** Values of the setting frames (group 1) the app wrote with this command, oldest first. */
    public List<byte[]> received(int command) {
        List<byte[]> values = new ArrayList<>();
        // Writes may cut a frame across chunks, so all chunks are joined and scanned as one
        // stream.
        byte[] stream = new byte[0];
        for (byte[] chunk : written) {
            stream = concat(stream, chunk);
        }
        // 13 bytes is a frame with an empty value. Byte 8 of a frame is its group and byte 10 its
        // command.
        for (int i = 0; i + 13 <= stream.length; ) {
            byte[] value = BleCommand.value(Arrays.copyOfRange(stream, i, stream.length));
            if (value == null) {
                // No frame starts here, so the scan moves on by one byte to find the next one.
                i++;
                continue;
            }
            if (stream[i + 8] == 1 && stream[i + 10] == command) {
                values.add(value);
            }
            // Skips the whole frame: 13 bytes of framing plus its value.
            i += 13 + value.length;
        }
        return values;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private void notify(UUID characteristic, byte[] bytes) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(characteristic, 0, 0);
        // Notifications of at most 20 bytes, as the band sends them. A 45-byte frame arrives as
        // 20, 20 and 5 bytes.
        for (int i = 0; i < bytes.length; i += 20) {
            c.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
            service.gattCallback.onCharacteristicChanged(gatt, c);
        }
    }

    private void record(int command, Calendar day, int... bytes) {
        byte[] date = BleCommand.packDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
        byte[] value = new byte[2 + bytes.length];
        value[0] = date[0];
        value[1] = date[1];
        for (int i = 0; i < bytes.length; i++) {
            value[2 + i] = (byte) bytes[i];
        }
        notify(BleCommand.SYS_NOTIFY_UUID, BleCommand.frame(RECORD, command, value));
    }

    /** Step record (0x02): the day's total and the steps of each hour. */
    public void sendSteps(Calendar day, int total, int[] hourly) {
        // The total as 4 bytes, high first, then each of the 24 hours as 2 bytes, high first.
        // record casts to byte, so the shifts keep only the byte wanted. For example, 10000
        // becomes 00 00 27 10.
        int[] bytes = new int[4 + 48];
        for (int i = 0; i < 4; i++) {
            bytes[i] = total >> (24 - 8 * i);
        }
        for (int hour = 0; hour < 24; hour++) {
            bytes[4 + 2 * hour] = hourly[hour] >> 8;
            bytes[5 + 2 * hour] = hourly[hour];
        }
        record(0x02, day, bytes);
    }

    /** Sleep record (0x03): segments of {type, hour, minute} (type 3 deep, 1/2 light, else awake). */
    public void sendSleep(Calendar day, int[]... segments) {
        // Each segment must hold at least 3 values, or arraycopy throws. Values past the third are
        // ignored.
        int[] bytes = new int[segments.length * 3];
        for (int i = 0; i < segments.length; i++) {
            System.arraycopy(segments[i], 0, bytes, i * 3, 3);
        }
        record(0x03, day, bytes);
    }

    /** All-day heart-rate record (0x0D): the rate of each hour, 0 for none. */
    public void sendHourlyHeartRates(Calendar day, int[] hourly) {
        record(0x0D, day, hourly);
    }

    /** Hourly heart-rate record (0x05): the latest rate, then the rate of each hour, 0 for none. */
    public void sendLatestHeartRates(Calendar day, int latest, int[] hourly) {
        // hourly needs at least 24 entries, or arraycopy throws.
        int[] bytes = new int[1 + 24];
        bytes[0] = latest;
        System.arraycopy(hourly, 0, bytes, 1, 24);
        record(0x05, day, bytes);
    }

    /** The band's "sync complete" event (0x04). */
    public void sendComplete() {
        notify(BleCommand.SYS_NOTIFY_UUID, BleCommand.frame(RECORD, 0x04, new byte[0]));
    }

    /**
     * An ECG recording: offline (the header with its start time, then the sample packets) or, while
     * a measurement is open, live. A beat every 60/bpm s at 125 Hz, the rate the SDK's beat
     * detectors count in.
     */
    public void sendEcg(Calendar start, int bpm, int seconds) {
        List<byte[]> packets = ecgPackets(bpm, seconds);
        // The header is sent only when no measurement is open. Live packets go out without one.
        if (!service.measuring) {
            byte[] header = new byte[20];
            header[0] = header[1] = header[2] = header[3] = (byte) 0xAA;
            System.arraycopy(BleCommand.packDateTime(start), 0, header, 4, 4);
            // The packet count includes the header itself and is sent high byte first. For
            // example, 10 s gives 1250 samples, which is 138 full packets, so the count is 139.
            header[8] = (byte) ((packets.size() + 1) >> 8);
            header[9] = (byte) (packets.size() + 1);
            notify(BleCommand.ECG_CHARACTERISTIC_UUID, header);
        }
        for (byte[] packet : packets) {
            notify(BleCommand.ECG_CHARACTERISTIC_UUID, packet);
        }
    }

    /** A live ECG packet still on its way when the phone stops the measurement. */
    public void sendEcgTail(int bpm) {
        notify(BleCommand.ECG_CHARACTERISTIC_UUID, ecgPackets(bpm, 1).get(0));
    }

    /** One beat at 125 Hz: a QRS complex of 40 ms. */
    private static int ecgSample(int phase) {
        // Phases 0-4 give -200, 1000, 2000, 1700 and 700 after scaling: 5 samples at 125 Hz, which
        // is 40 ms. Every other phase is flat at 0.
        double v = phase == 0 ? -0.1 : phase < 3 ? phase / 2.0 : phase < 5 ? (5 - phase) / 2.0 - 0.15 : 0;
        return (int) (v * 2000);
    }

    private static List<byte[]> ecgPackets(int bpm, int seconds) {
        int samples = 125 * seconds;
        // Samples per beat, truncated: 60 bpm gives 125, and 75 bpm gives 100.
        int beat = 125 * 60 / bpm;
        List<byte[]> packets = new ArrayList<>();
        // Only full 9-sample packets are sent. One second (125 samples) gives 13 packets, and the
        // 8 left over are dropped.
        for (int n = 0; n + 9 <= samples; n += 9) {
            byte[] packet = new byte[20];
            for (int i = 0; i < 9; i++) {
                // The phase runs on from the sample's overall index, so beats continue across
                // packet boundaries.
                int value = ecgSample((n + i) % beat);
                // Samples are 16-bit, high byte first; the last 2 bytes of each packet stay 0.
                packet[2 * i] = (byte) (value >> 8);
                packet[2 * i + 1] = (byte) value;
            }
            packets.add(packet);
        }
        return packets;
    }
}
