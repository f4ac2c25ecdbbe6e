package com.dradanor.osportplus.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.bluetoothlegatt.fitcloud.FitCloudBluetoothService;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.frame.CommandPacket;
import com.garmetor.wristband2.frame.KeyPacket;
import com.garmetor.wristband2.frame.PacketBuilder;
import com.garmetor.wristband2.packet.PacketData;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;

/**
 * A FitCloud band (device type 8, UI 1011) simulated below the BLE link: it acks and reads the
 * frames the WristbandManager writes, answers reads from a table (by default a band with nothing
 * recorded), sends messages of its own, cut into 20-byte chunks as over the air, and resends a
 * frame the app refused. {@link #fresh()} stores the paired band as ConnectActivity does;
 * {@link #pair()} creates the family service and connects it.
 */
public class SimulatedBand extends WristbandManager {

    public static final String ADDRESS = AppProcess.WATCH_ADDRESS;
    /** The model as the app shows it; the band advertises it with a leading "H". */
    public static final String NAME = "SB1321H";
    private static final byte[] EMPTY = new byte[0];

    /**
     * Keyed by key(cmdId, keyId); each entry of a list goes out as one frame, in list order.
     */
    private final Map<Integer, List<byte[]>> answers = new ConcurrentHashMap<>();
    private final List<PacketData> received = new CopyOnWriteArrayList<>();
    private final Map<Integer, ByteArrayOutputStream> records = new ConcurrentHashMap<>();
    private volatile boolean corruptNext;
    private volatile int resendRequests;
    private volatile long lastTraffic;
    private volatile String address;
    /**
     * The frame before any corruption, so a resend carries the correct bytes.
     */
    private byte[] lastFrame;
    /**
     * Frame sequence numbers start at 100 and rise by one per frame the band sends.
     */
    private int sequence = 100;

    public SimulatedBand(RxBleClient rxBleClient) {
        super(rxBleClient);
        answer(1, 1, new byte[]{1});
        answer(1, 2, new byte[]{1});
        answer(3, 1, new byte[]{80, 1});
        answer(3, 2, config());
        answer(3, 3, EMPTY);
        answer(3, 4, dialBinInfo(7, "1.2"));
        // Latest healthy values and the data sync: nothing recorded.
        answer(5, 0x20, new byte[]{0, 0, 0, 0});
        // Type -1 travels as key 0xFF and carries today's totals; recordDay replaces this empty
        // answer.
        for (int type : new int[]{1, 2, 3, 4, 5, 6, 16, 17, -1}) {
            answer(5, type, EMPTY);
        }
    }

    /** Version "000123HW0001015000000011" (project 000123, app 0150, weather, extended do-not-disturb), then the six configs. */
    private static byte[] config() {
        byte[] version = "000123HW0001015000000011".getBytes(StandardCharsets.US_ASCII);
        byte[] configs = {
                0, 0, 0, 3,                 // function
                0, 0, 0, 0,                 // notification
                1, 0x01, (byte) 0xE0, 0x04, 0x38, // sedentary on, 480 - 1080
                0, 0, 0, 0, 0,              // healthy
                0, 0, 0, 0, 0, 60,          // drink water
                1, 0, 0, 0x05, 0x4D         // turn-wrist lighting on, 0 - 1357
        };
        // The 24 version bytes followed by the 29 config bytes, 53 in all.
        byte[] bytes = Arrays.copyOf(version, version.length + configs.length);
        System.arraycopy(configs, 0, bytes, version.length, configs.length);
        return bytes;
    }

    /** The dial information: screen type, then the dial tool's version. */
    private static byte[] dialBinInfo(int lcd, String toolVersion) {
        byte[] tool = toolVersion.getBytes(StandardCharsets.US_ASCII);
        // One byte for the screen type, then the ASCII tool version: (7, "1.2") gives {7, '1',
        // '.', '2'}.
        byte[] bytes = new byte[1 + tool.length];
        bytes[0] = (byte) lcd;
        System.arraycopy(tool, 0, bytes, 1, tool.length);
        return bytes;
    }

    /** A fresh app with the band stored as paired (no connection yet); its answers can be set before {@link #pair()}. */
    public static SimulatedBand fresh() {
        AppProcess.fresh();
        AppProcess.storePairedWatch(8, 1011, ADDRESS, NAME);
        SimulatedBand band = new SimulatedBand(WristbandApplication.getRxBleClient());
        // Replacing the application's static manager makes the app's code talk to this band.
        AppProcess.setStatic(WristbandApplication.class, "wristbandManager", band);
        return band;
    }

    /**
     * Creates FitCloudBluetoothService as StartActivity does for device type 8 and connects it to
     * this band as the reconnect scan does when the band is found; returns once the connect-time
     * exchange has ended.
     */
    public SimulatedBand pair() {
        FitCloudBluetoothService service = Robolectric.buildService(FitCloudBluetoothService.class)
                .create().startCommand(0, 1).get();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The band advertises the model with a leading "H", as the app sees it during a scan.
        shadowOf(device).setName("H" + NAME);
        service.connBle(device, false);
        // Connection alone is not enough; settle lets the connect-time exchange finish.
        AppProcess.waitFor(this::isConnected);
        settle();
        return this;
    }

    public void answer(int cmdId, int keyId, byte[]... datas) {
        // Replaces any earlier answer for the pair; called with no payloads, the band answers that
        // read with nothing.
        answers.put(key(cmdId, keyId), Arrays.asList(datas));
    }

    /**
     * The band has kept a record of this data type; the next sync of the type hands it over and the
     * band drops it (today's totals it reports at every sync). Types: 1 steps (steps), 2 sleep (end
     * in seconds since 1970, status), 3 heart rate (bpm), 5 blood pressure (systolic, diastolic),
     * 17 temperature (body, wrist in 0.1 °C), 16 workout (sport type, seconds, 1 item, its steps,
     * metres, 0.1 kcal and heart rate); the time, then the values, big-endian.
     */
    public SimulatedBand record(int type, Calendar time, int... values) {
        // Field sizes in bytes by type: 2 -> {4, 1}, 1 and 17 -> {2, 2}, 16 -> seven fields,
        // others {1, 1}; more values than sizes throw, and each value keeps only its low bytes.
        int[] sizes = type == 2 ? new int[]{4, 1} : type == 1 || type == 17 ? new int[]{2, 2}
                : type == 16 ? new int[]{1, 2, 2, 2, 2, 2, 1} : new int[]{1, 1};
        ByteArrayOutputStream out = records.computeIfAbsent(type, t -> new ByteArrayOutputStream());
        write(out, 4, (int) (time.getTimeInMillis() / 1000));
        for (int i = 0; i < values.length; i++) {
            write(out, sizes[i], values[i]);
        }
        // Each call re-answers with every record kept for the type so far, followed by an empty
        // payload.
        answer(5, type, out.toByteArray(), EMPTY);
        return this;
    }

    /** A stretch of sleep (status 1 deep, 2 light, 3 awake) from this time on, kept as a record of type 2. */
    public SimulatedBand sleep(Calendar start, int minutes, int status) {
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, minutes);
        // A 90-minute stretch from 23:10 gives an end of 00:40.
        return record(2, start, (int) (end.getTimeInMillis() / 1000), status);
    }

    /**
     * A day on the band: the night before it from 23:10 to 06:45 (light 4 h 30, deep 2 h 45, awake
     * 20 min), steps from 8 to 13 o'clock, five heart rates, three blood pressures and three body
     * temperatures; today's totals 9650 steps, 7120 m, 412 kcal, last heart rate 68.
     */
    public SimulatedBand recordDay(Calendar day) {
        // Each row is {hour, minute, minutes, status}; the stretches chain 23:10, 00:40, 02:15,
        // 04:00, 04:20, 05:30 and end at 06:45.
        int[][] night = {{23, 10, 90, 2}, {0, 40, 95, 1}, {2, 15, 105, 2}, {4, 0, 20, 3}, {4, 20, 70, 1}, {5, 30, 75, 2}};
        for (int[] stretch : night) {
            Calendar start = at(day, stretch[0], stretch[1]);
            // Hours past noon belong to the evening before the day.
            if (stretch[0] > 12) {
                start.add(Calendar.DAY_OF_MONTH, -1);
            }
            sleep(start, stretch[2], stretch[3]);
        }
        int[] steps = {1200, 2200, 1700, 800, 2300, 1450};
        for (int i = 0; i < steps.length; i++) {
            // Hourly from 8 to 13; the six counts add up to the 9650 steps of the totals.
            record(1, at(day, 8 + i, 0), steps[i]);
        }
        int[] rates = {62, 88, 74, 101, 68};
        for (int i = 0; i < rates.length; i++) {
            // At 7, 9, 11, 13 and 15 o'clock.
            record(3, at(day, 7 + 2 * i, 0), rates[i]);
        }
        record(5, at(day, 8, 15), 118, 76).record(5, at(day, 12, 30), 135, 88).record(5, at(day, 18, 40), 124, 80);
        record(17, at(day, 9, 0), 363, 330).record(17, at(day, 13, 0), 368, 335).record(17, at(day, 17, 0), 371, 338);
        ByteArrayOutputStream totals = new ByteArrayOutputStream();
        // Steps and metres take 4 bytes each, kcal 2 and heart rate 1.
        write(totals, 4, 9650);
        write(totals, 4, 7120);
        write(totals, 2, 412);
        write(totals, 1, 68);
        answer(5, -1, totals.toByteArray(), EMPTY);
        return this;
    }

    private static Calendar at(Calendar day, int hour, int minute) {
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    private static void write(ByteArrayOutputStream out, int size, int value) {
        // Big-endian: size 2 and 412 write 0x01, 0x9C; ByteArrayOutputStream.write keeps only the
        // low 8 bits.
        for (int shift = 8 * (size - 1); shift >= 0; shift -= 8) {
            out.write(value >>> shift);
        }
    }

    /** Payloads the app wrote on this command/key, oldest first. */
    public List<byte[]> allReceived(int cmdId, int keyId) {
        List<byte[]> found = new ArrayList<>();
        for (PacketData packetData : received) {
            if (key(packetData.getCmdId(), packetData.getKeyId()) == key(cmdId, keyId)) {
                // A null payload is reported as empty.
                found.add(packetData.getKeyData() == null ? EMPTY : packetData.getKeyData());
            }
        }
        return found;
    }

    /** The last payload the app wrote on this command/key, or null. */
    public byte[] received(int cmdId, int keyId) {
        List<byte[]> found = allReceived(cmdId, keyId);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public int count(int cmdId, int keyId) {
        return allReceived(cmdId, keyId).size();
    }

    /** The band sends a message to the app (command 7, e.g. 1 find the phone). */
    public void message(int keyId) {
        send((byte) 7, (byte) keyId, EMPTY);
        settle();
    }

    /** The next frame the band sends arrives with a broken checksum. */
    public void corruptNextFrame() {
        corruptNext = true;
    }

    /** How often the app asked for a frame again. */
    public int resendRequests() {
        return resendRequests;
    }

    /** Runs the main looper until the link has been quiet for 300 ms from now on (at most 10 s). */
    public void settle() {
        long start = System.currentTimeMillis();
        long end = start + 10_000;
        while (System.currentTimeMillis() < end) {
            AppProcess.idle();
            // Quiet is counted from the later of start and last traffic, so at least 300 ms always
            // pass; after 10 s without quiet it returns anyway.
            if (System.currentTimeMillis() - Math.max(start, lastTraffic) > 300) {
                // Runs what the last pass posted.
                AppProcess.idle();
                return;
            }
            AppProcess.pause(20);
        }
    }

    private static int key(int cmdId, int keyId) {
        // Command in the high byte, key in the low byte: key(5, -1) is 0x05FF, and the masks make
        // -1 and 0xFF equal.
        return (cmdId & 0xff) << 8 | (keyId & 0xff);
    }

    @Override
    protected void connect(RxBleDevice device) {
        address = device.getMacAddress();
        // There is no real link; the connection is reported at once.
        onConnectionStateChanged(ConnectionState.CONNECTED);
    }

    @Override
    public String getConnectedAddress() {
        // Null until connect has been called.
        return address;
    }

    @Override
    public void close() {
        super.close();
        onConnectionStateChanged(ConnectionState.DISCONNECTED);
    }

    @Override
    protected void writeBytes(byte[] bytes) {
        lastTraffic = System.currentTimeMillis();
        // An error ack from the app resends the last frame unchanged; any other ack is swallowed.
        PacketBuilder.AckFrame ack = PacketBuilder.parseAck(bytes);
        if (ack != null) {
            if (ack.isError()) {
                resendRequests++;
                chunked(lastFrame);
            }
            return;
        }
        // Bytes 6-7 hold the frame's sequence, big-endian, and the command packet starts at byte
        // 8.
        int frameSequence = ((bytes[6] & 0xff) << 8) | (bytes[7] & 0xff);
        // The ack goes out before any answer, so the app sees its frame acknowledged first.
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
            // A recorded type is handed over only once; its later syncs get an empty answer, and
            // the next record starts a new stream.
            if (command.getCmdId() == 5 && records.remove((int) keyPacket.getKeyId()) != null) {
                answer(5, keyPacket.getKeyId(), EMPTY);
            }
        }
    }

    /**
     * Synchronized so the sequence, lastFrame and corruptNext change together.
     */
    private synchronized void send(byte cmdId, byte keyId, byte[] data) {
        lastTraffic = System.currentTimeMillis();
        lastFrame = PacketBuilder.buildFrame(CommandPacket.encode(cmdId, KeyPacket.encode(keyId, data)), sequence++);
        // The copy takes the corruption, so lastFrame stays intact for a resend.
        byte[] frame = lastFrame.clone();
        if (corruptNext) {
            corruptNext = false;
            // Flipping bits of the last byte breaks the checksum.
            frame[frame.length - 1] ^= 0x55;
        }
        chunked(frame);
    }

    private void chunked(byte[] frame) {
        // A 53-byte frame arrives as chunks of 20, 20 and 13 bytes.
        for (int i = 0; i < frame.length; i += 20) {
            onBytesReceived(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
    }
}
