package com.dradanor.osportplus.tnet;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.frame.CommandPacket;
import com.garmetor.wristband2.frame.KeyPacket;
import com.garmetor.wristband2.frame.PacketBuilder;
import com.garmetor.wristband2.packet.PacketData;
import com.polidea.rxandroidble2.RxBleDevice;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;

/**
 * A FitCloud band below the BLE link: it acks the frames the app's WristbandManager writes, keeps
 * their command/key payloads and answers with frames of its own, as the band would.
 */
public class FakeBand extends WristbandManager {

    public static final String ADDRESS = "C4:7C:8D:6A:3E:21";
    /** The model as the app shows it; the band advertises it with a leading "H". */
    public static final String NAME = "SB1321H";

    private final Map<Integer, List<byte[]>> answers = new HashMap<>();
    private final List<PacketData> received = new CopyOnWriteArrayList<>();
    private volatile String address;
    private int sequence = 100;

    private FakeBand() {
        super(WristbandApplication.getRxBleClient());
        answer(1, 2, new byte[]{1});
        answer(1, 1, new byte[]{1});
        answer(3, 1, new byte[]{80, 1});
        answer(3, 2, config());
        answer(3, 3, new byte[0]);
        answer(3, 4, dialBinInfo(7, "1.2"));
        // Latest healthy values and the data sync: nothing recorded.
        answer(5, 0x20, new byte[]{0, 0, 0, 0});
        for (int type : new int[]{1, 2, 3, 4, 5, 6, 16, 17, -1}) {
            answer(5, type, new byte[0]);
        }
    }

    /**
     * Installs a band as the app's WristbandManager, creates the FitCloud service as StartActivity
     * does for device type 8, and connects it as the reconnect scan does when the band is found.
     */
    public static FakeBand connect() throws Exception {
        set(WristbandApplication.class, "rxBleClient", null);
        FakeBand band = new FakeBand();
        set(WristbandApplication.class, "wristbandManager", band);
        set(FitCloudBluetoothService.class, "mWristbandManager", null);
        set(FitCloudBluetoothService.class, "serverInstance", null);
        FitCloudBluetoothService service = Robolectric.buildService(FitCloudBluetoothService.class).create().get();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("H" + NAME);
        service.connBle(device, false);
        return band;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Version "000123HW0001015000000011" (project 000123, app 0150), configs as read by the app. */
    private static byte[] config() {
        byte[] version = "000123HW0001015000000011".getBytes(StandardCharsets.US_ASCII);
        byte[] configs = {0, 0, 0, 3, 0, 0, 0, 0, 1, 0x01, (byte) 0xE0, 0x04, 0x38, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 60, 1, 0, 0, 0x05, 0x4D};
        byte[] bytes = Arrays.copyOf(version, version.length + configs.length);
        System.arraycopy(configs, 0, bytes, version.length, configs.length);
        return bytes;
    }

    private static byte[] dialBinInfo(int lcd, String toolVersion) {
        byte[] tool = toolVersion.getBytes(StandardCharsets.US_ASCII);
        byte[] bytes = new byte[1 + tool.length];
        bytes[0] = (byte) lcd;
        System.arraycopy(tool, 0, bytes, 1, tool.length);
        return bytes;
    }

    private void answer(int cmdId, int keyId, byte[]... datas) {
        answers.put(key(cmdId, keyId), Arrays.asList(datas));
    }

    /** Payloads the band received under this command and key, oldest first. */
    public List<byte[]> received(int cmdId, int keyId) {
        List<byte[]> found = new ArrayList<>();
        for (PacketData packetData : received) {
            if (key(packetData.getCmdId(), packetData.getKeyId()) == key(cmdId, keyId)) {
                found.add(packetData.getKeyData() == null ? new byte[0] : packetData.getKeyData());
            }
        }
        return found;
    }

    private static int key(int cmdId, int keyId) {
        return (cmdId & 0xff) << 8 | (keyId & 0xff);
    }

    @Override
    protected void connect(RxBleDevice device) {
        address = device.getMacAddress();
        onConnectionStateChanged(com.garmetor.wristband2.bean.ConnectionState.CONNECTED);
    }

    @Override
    public String getConnectedAddress() {
        return address;
    }

    @Override
    public void close() {
        super.close();
        onConnectionStateChanged(com.garmetor.wristband2.bean.ConnectionState.DISCONNECTED);
    }

    @Override
    protected void onBytesSent(byte[] bytes) {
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
        byte[] frame = PacketBuilder.buildFrame(CommandPacket.encode(cmdId, KeyPacket.encode(keyId, data)), sequence++);
        for (int i = 0; i < frame.length; i += 20) {
            onBytesReceived(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
    }
}
