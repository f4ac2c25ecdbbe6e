package com.garmetor.wristband2;

import android.app.Application;

import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.SyncDataRaw;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.bean.data.TodayTotalData;
import com.garmetor.wristband2.frame.CommandPacket;
import com.garmetor.wristband2.frame.KeyPacket;
import com.garmetor.wristband2.frame.PacketBuilder;
import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.packet.SyncDataParser;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Drives the manager against a band simulated below the BLE link: the band reads the frames the
 * manager writes, acks them and answers with frames of its own, cut into 20-byte chunks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WristbandManagerTest {

    private static final byte[] EMPTY = new byte[0];

    private FakeBand band;

    @Before
    public void setUp() {
        band = new FakeBand(RxBleClient.create(RuntimeEnvironment.getApplication()));
        band.answer(1, 1, new byte[]{1});
        band.answer(3, 2, config());
    }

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
        byte[] bytes = Arrays.copyOf(version, version.length + configs.length);
        System.arraycopy(configs, 0, bytes, version.length, configs.length);
        return bytes;
    }

    private void connect() {
        TestObserver<ConnectionState> states = band.observerConnectionState().test();
        band.connect(ShadowBluetoothDevice.newInstance("11:22:33:44:55:66"), "42", true, true, 30, 175f, 70.5f);
        states.awaitCount(1, () -> {
        }, 5000);
        states.assertValues(ConnectionState.CONNECTED);
    }

    @Test
    public void connectBindsSendsUserInfoAndReadsConfig() {
        connect();

        assertTrue(band.isConnected());
        assertTrue(band.isBindOrLogin());
        assertArrayEquals("42".getBytes(StandardCharsets.UTF_8), band.received(1, 1));
        // male, 30 years, 175 cm, 70.5 kg as 705
        assertArrayEquals(new byte[]{1, 30, (byte) 175, 0x02, (byte) 0xC1}, band.received(2, 2));
        WristbandConfig config = band.getWristbandConfig();
        assertEquals("0150", config.getWristbandVersion().getApp());
        assertEquals("000123", config.getWristbandVersion().getProject());
        assertTrue(config.getWristbandVersion().isWeatherEnabled());
        assertTrue(config.getWristbandVersion().isExtNotDisturb());
        assertFalse(config.getWristbandVersion().isTemperatureEnabled());
        assertTrue(config.getTurnWristLightingConfig().isEnable());
        assertEquals(1357, config.getTurnWristLightingConfig().getEnd());
    }

    @Test
    public void refusedBindDisconnects() {
        band.answer(1, 1, new byte[]{0});
        TestObserver<ConnectionState> states = band.observerConnectionState().test();
        band.connect(ShadowBluetoothDevice.newInstance("11:22:33:44:55:66"), "42", true, true, 30, 175f, 70.5f);
        states.awaitCount(1, () -> {
        }, 5000);
        states.assertValues(ConnectionState.DISCONNECTED);
        assertFalse(band.isConnected());
    }

    @Test
    public void editedConfigIsEncodedForTheBand() {
        connect();
        SedentaryConfig sedentary = band.getWristbandConfig().getSedentaryConfig();
        assertEquals(480, sedentary.getStart());
        sedentary.setStart(9 * 60);
        sedentary.setEnd(22 * 60 + 37);
        sedentary.setNotDisturbEnable(true);

        assertTrue(band.setSedentaryConfig(sedentary).blockingAwait(5, TimeUnit.SECONDS));

        byte[] sent = band.received(2, 0x11);
        assertArrayEquals(new byte[]{3, 0x02, 0x1C, 0x05, 0x4D}, sent);
        SedentaryConfig decoded = new SedentaryConfig(sent);
        assertTrue(decoded.isEnable());
        assertEquals(540, decoded.getStart());
        assertEquals(1357, decoded.getEnd());
    }

    @Test
    public void brokenFrameIsRefusedAndReadAgain() {
        connect();
        band.answer(3, 1, new byte[]{87, 5});
        band.corruptNext = true;

        BatteryStatus battery = band.requestBattery().blockingGet();

        assertEquals(1, band.resendRequests);
        assertEquals(87, battery.getPercentage());
        assertEquals(5, battery.getBatteryCount());
    }

    @Test
    public void syncAnswersBecomeDataBeans() {
        connect();
        for (int type : new int[]{2, 3, 4, 5, 6, 16, 17}) {
            band.answer(5, type, EMPTY);
        }
        // Two step records, the second cut across two packets.
        band.answer(5, 1, new byte[]{0x60, 0, 0, 0, 0, 100, 0x60, 0, 0x0E}, new byte[]{0x10, 0x01, 0x2C}, EMPTY);
        band.answer(5, -1, new byte[]{0, 0, 0x27, 0x10, 0, 0, 0x1F, 0x40, 0x01, (byte) 0xF4, 72}, EMPTY);

        List<SyncDataRaw> raws = band.syncData().toList().blockingGet();

        assertEquals(9, raws.size());
        assertEquals(1, raws.get(0).getDataType());
        List<StepData> steps = SyncDataParser.parserStepData(raws.get(0).getDatas(), raws.get(0).getConfig());
        assertEquals(2, steps.size());
        assertEquals(0x60000000L * 1000, steps.get(0).getTimeStamp());
        assertEquals(100, steps.get(0).getStep());
        assertEquals((0x60000000L + 3600) * 1000, steps.get(1).getTimeStamp());
        assertEquals(300, steps.get(1).getStep());
        assertTrue(SyncDataParser.parserHeartRateData(raws.get(2).getDatas()).isEmpty());
        assertEquals(-1, raws.get(8).getDataType());
        TodayTotalData total = SyncDataParser.parserTotalData(raws.get(8).getDatas());
        assertEquals(10000, total.getStep());
        assertEquals(8000, total.getDistance());
        assertEquals(500, total.getCalorie());
        assertEquals(72, total.getHeartRate());
    }

    private static class FakeBand extends WristbandManager {

        private final Map<Integer, List<byte[]>> answers = new HashMap<>();
        private final List<PacketData> received = new CopyOnWriteArrayList<>();
        private volatile boolean corruptNext;
        private volatile int resendRequests;
        private byte[] lastFrame;
        private int sequence = 100;

        FakeBand(RxBleClient rxBleClient) {
            super(rxBleClient);
        }

        void answer(int cmdId, int keyId, byte[]... datas) {
            answers.put(key(cmdId, keyId), Arrays.asList(datas));
        }

        byte[] received(int cmdId, int keyId) {
            List<byte[]> found = new ArrayList<>();
            for (PacketData packetData : received) {
                if (key(packetData.getCmdId(), packetData.getKeyId()) == key(cmdId, keyId)) {
                    found.add(packetData.getKeyData());
                }
            }
            return found.isEmpty() ? null : found.get(found.size() - 1);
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
            PacketBuilder.AckFrame ack = PacketBuilder.parseAck(bytes);
            if (ack != null) {
                if (ack.isError()) {
                    resendRequests++;
                    chunked(lastFrame);
                }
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

        private void send(byte cmdId, byte keyId, byte[] data) {
            lastFrame = PacketBuilder.buildFrame(CommandPacket.encode(cmdId, KeyPacket.encode(keyId, data)), sequence++);
            byte[] frame = lastFrame.clone();
            if (corruptNext) {
                corruptNext = false;
                frame[frame.length - 1] ^= 0x55;
            }
            chunked(frame);
        }

        private void chunked(byte[] frame) {
            for (int i = 0; i < frame.length; i += 20) {
                onBytesReceived(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
            }
        }
    }
}
