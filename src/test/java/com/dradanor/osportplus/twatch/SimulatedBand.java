package com.dradanor.osportplus.twatch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.dradanor.osportplus.data.DBHelper;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.inteface.CallbackNotificationManager;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.single.FindPhoneAndCall;
import com.dradanor.osportplus.utils.Utils;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.frame.CommandPacket;
import com.garmetor.wristband2.frame.KeyPacket;
import com.garmetor.wristband2.frame.PacketBuilder;
import com.garmetor.wristband2.packet.PacketData;
import com.polidea.rxandroidble2.RxBleDevice;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * A FitCloud band (device type 8, UI 1011) simulated below the BLE link for the watch-job tests:
 * it acks and reads the frames the app writes, answers reads from a table, and sends messages of
 * its own, cut into 20-byte chunks as over the air. {@link #pair()} sets the preferences
 * ConnectActivity stores, creates the family service and connects it as ConnectActivity does.
 */
public class SimulatedBand extends WristbandManager {

    public static final String ADDRESS = "C1:A2:03:04:05:06";
    private static final byte[] EMPTY = new byte[0];

    private final Map<Integer, List<byte[]>> answers = new ConcurrentHashMap<>();
    private final List<PacketData> received = new CopyOnWriteArrayList<>();
    private volatile long lastTraffic;
    private int sequence = 100;

    public SimulatedBand() {
        super(WristbandApplication.getRxBleClient());
        answer(1, 1, new byte[]{1});
        answer(1, 2, new byte[]{1});
        answer(3, 1, new byte[]{80, 1});
        answer(3, 2, config());
        answer(3, 3, EMPTY);
        answer(3, 4, "\u0001T1".getBytes(StandardCharsets.US_ASCII));
        answer(5, 0x20, new byte[]{0, 0, 0, 0});
        for (int type : new int[]{1, 2, 3, 4, 5, 6, 16, 17, -1}) {
            answer(5, type, EMPTY);
        }
    }

    /** Version (weather, extended do-not-disturb), then the six configs of WristbandConfig. */
    private static byte[] config() {
        byte[] version = "000123HW0001015000000011".getBytes(StandardCharsets.US_ASCII);
        byte[] configs = {
                0, 0, 0, 0,
                0, 0, 0, 0,
                1, 0x01, (byte) 0xE0, 0x04, 0x38,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 60,
                1, 0, 0, 0x05, 0x4D
        };
        byte[] bytes = Arrays.copyOf(version, version.length + configs.length);
        System.arraycopy(configs, 0, bytes, version.length, configs.length);
        return bytes;
    }

    /**
     * Clears the app's process-wide singletons left by an earlier test (database, preferences,
     * family services, listeners) so each test starts as a fresh process would.
     */
    public static void resetApp() {
        setStatic(OsportApplication.class, "daoSession", null);
        setStatic(DBHelper.class, "instance", null);
        setStatic(PreferencesHelper.class, "instance", null);
        setStatic(FitCloudBluetoothService.class, "serverInstance", null);
        setStatic(FitCloudBluetoothService.class, "mWristbandManager", null);
        setStatic(WristbandApplication.class, "wristbandManager", null);
        setStatic(WristbandApplication.class, "rxBleClient", null);
        setStatic(CallbackNotificationManager.class, "callbackNotification", null);
        setStatic(FindPhoneAndCall.class, "instance", null);
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a paired FitCloud watch as ConnectActivity does, with no connection yet. */
    public static void storePairedWatch() {
        PreferencesHelper prefs = PreferencesHelper.getInstance();
        prefs.setDeviceType(8);
        Utils.setApplicationUIVersion(1011);
        prefs.setDeviceAddress(ADDRESS);
        prefs.setDeviceName("SB1321H");
        prefs.setBindingSuccess(true);
    }

    /** Resets the app and stores the paired watch; the band's answers can be set before {@link #pair()}. */
    public static SimulatedBand fresh() {
        resetApp();
        storePairedWatch();
        SimulatedBand band = new SimulatedBand();
        setStatic(WristbandApplication.class, "wristbandManager", band);
        return band;
    }

    /**
     * Creates FitCloudBluetoothService and connects it to this band as ConnectActivity does;
     * returns once the connect-time exchange has ended.
     */
    public SimulatedBand pair() {
        FitCloudBluetoothService service = Robolectric.buildService(FitCloudBluetoothService.class)
                .create().startCommand(0, 1).get();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName("HSB1321H");
        service.connBle(device, false);
        await(this::isConnected);
        settle();
        return this;
    }

    public void answer(int cmdId, int keyId, byte[]... datas) {
        answers.put(key(cmdId, keyId), Arrays.asList(datas));
    }

    /** The last payload the app wrote on this command/key, or null. */
    public byte[] received(int cmdId, int keyId) {
        byte[] found = null;
        for (PacketData packetData : received) {
            if (key(packetData.getCmdId(), packetData.getKeyId()) == key(cmdId, keyId)) {
                found = packetData.getKeyData();
            }
        }
        return found;
    }

    public int count(int cmdId, int keyId) {
        int count = 0;
        for (PacketData packetData : received) {
            if (key(packetData.getCmdId(), packetData.getKeyId()) == key(cmdId, keyId)) {
                count++;
            }
        }
        return count;
    }

    /** The band sends a message to the app (command 7, e.g. 1 find the phone). */
    public void message(int keyId) {
        send((byte) 7, (byte) keyId, EMPTY);
        settle();
    }

    /** Runs the main looper until the link has been quiet for 300 ms from now on (at most 10 s). */
    public void settle() {
        long start = System.currentTimeMillis();
        long end = start + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() - Math.max(start, lastTraffic) > 300) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            pause();
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the band waited in vain");
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int key(int cmdId, int keyId) {
        return (cmdId & 0xff) << 8 | (keyId & 0xff);
    }

    @Override
    protected void connect(RxBleDevice device) {
        onConnectionStateChanged(ConnectionState.CONNECTED);
    }

    @Override
    public void close() {
        super.close();
        onConnectionStateChanged(ConnectionState.DISCONNECTED);
    }

    @Override
    protected void onBytesSent(byte[] bytes) {
        lastTraffic = System.currentTimeMillis();
        if (PacketBuilder.parseAck(bytes) != null) {
            return;
        }
        int frameSequence = ((bytes[6] & 0xff) << 8) | (bytes[7] & 0xff);
        onBytesReceived(PacketBuilder.buildResponse(false, frameSequence));
        CommandPacket command = CommandPacket.parse(Arrays.copyOfRange(bytes, 8, bytes.length));
        for (KeyPacket keyPacket : command.getKeyPackets()) {
            received.add(new PacketData(command.getCmdId(), keyPacket.getKeyId(), keyPacket.getPayload()));
            List<byte[]> answer = answers.get(key(command.getCmdId(), keyPacket.getKeyId()));
            if (answer != null) {
                for (byte[] data : answer) {
                    send(command.getCmdId(), keyPacket.getKeyId(), data);
                }
            }
        }
    }

    private synchronized void send(byte cmdId, byte keyId, byte[] data) {
        lastTraffic = System.currentTimeMillis();
        byte[] frame = PacketBuilder.buildFrame(CommandPacket.encode(cmdId, KeyPacket.encode(keyId, data)), sequence++);
        for (int i = 0; i < frame.length; i += 20) {
            onBytesReceived(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
    }
}
