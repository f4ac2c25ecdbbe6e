/*
 * Each test gets a new SimulatedBand from setUp, and all but the refused-bind test start with
 * connect(), which runs the bind, the user-info write and the config read to the end. Tests then
 * check both sides of an exchange: what the manager decoded from the band's answers, and, through
 * band.received(cmd, key), the exact payload it wrote. An answer set with band.answer replaces the
 * constructor's default for that command and key, so it is set before the call that reads it.
 */
package com.garmetor.wristband2;

import android.app.Application;

import com.dradanor.osportplus.testing.SimulatedBand;
import com.garmetor.wristband2.bean.BatteryStatus;
import com.garmetor.wristband2.bean.ConnectionState;
import com.garmetor.wristband2.bean.SyncDataRaw;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.bean.data.TodayTotalData;
import com.garmetor.wristband2.packet.SyncDataParser;
import com.polidea.rxandroidble2.RxBleClient;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.List;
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

    private SimulatedBand band;

    /** The band answers the bind and the config read (version 0150, weather, turn-wrist lighting 0 - 1357). */
    @Before
    public void setUp() {
        band = new SimulatedBand(RxBleClient.create(RuntimeEnvironment.getApplication()));
    }

    private void connect() {
        // Subscribing before connecting catches the first state reported; awaitCount waits up to
        // 5000 ms for one, and assertValues then requires that exactly CONNECTED arrived.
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
        // The band's config answer starts with the version string 000123HW0001015000000011, read
        // as project 000123 and app 0150; the turn-wrist bytes 1, 0, 0, 0x05, 0x4D give on, 0 to
        // 0x054D = 1357.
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
        // With 0 in place of the constructor's {1}, the only state reported is DISCONNECTED and
        // CONNECTED never comes, so this test can't use connect().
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
        // 480 comes from the band's sedentary bytes 0x01, 0xE0.
        assertEquals(480, sedentary.getStart());
        sedentary.setStart(9 * 60);
        sedentary.setEnd(22 * 60 + 37);
        sedentary.setNotDisturbEnable(true);

        assertTrue(band.setSedentaryConfig(sedentary).blockingAwait(5, TimeUnit.SECONDS));

        byte[] sent = band.received(2, 0x11);
        // 540 = 0x021C and 1357 = 0x054D, big-endian; the first byte goes from the band's 1 (on)
        // to 3 once do-not-disturb is set, so that flag is the 2 bit.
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
        // Only the battery frame gets its last byte flipped; the app's error ack makes the band
        // count a resend request and send lastFrame, the unflipped copy, so one resend suffices
        // and the values below come from the intact frame.
        band.corruptNextFrame();

        BatteryStatus battery = band.requestBattery().blockingGet();

        assertEquals(1, band.resendRequests());
        assertEquals(87, battery.getPercentage());
        assertEquals(5, battery.getBatteryCount());
    }

    @Test
    public void syncAnswersBecomeDataBeans() {
        connect();
        // The other types empty; two step records, the second cut across two packets.
        band.answer(5, 1, new byte[]{0x60, 0, 0, 0, 0, 100, 0x60, 0, 0x0E}, new byte[]{0x10, 0x01, 0x2C}, EMPTY);
        // Totals: 0x00002710 = 10000 steps, 0x00001F40 = 8000 distance, 0x01F4 = 500 calories,
        // heart rate 72; the EMPTY answer closes the type.
        band.answer(5, -1, new byte[]{0, 0, 0x27, 0x10, 0, 0, 0x1F, 0x40, 0x01, (byte) 0xF4, 72}, EMPTY);

        List<SyncDataRaw> raws = band.syncData().toList().blockingGet();

        // Nine raws, matching the nine types the constructor answers (1, 2, 3, 4, 5, 6, 16, 17,
        // -1), the ones with no records included.
        assertEquals(9, raws.size());
        assertEquals(1, raws.get(0).getDataType());
        List<StepData> steps = SyncDataParser.parserStepData(raws.get(0).getDatas(), raws.get(0).getConfig());
        assertEquals(2, steps.size());
        // The first record is 0x60000000 seconds and 0x0064 = 100 steps; timestamps come out in
        // milliseconds, hence * 1000.
        assertEquals(0x60000000L * 1000, steps.get(0).getTimeStamp());
        assertEquals(100, steps.get(0).getStep());
        // The second record's time spans both packets, 0x60, 0, 0x0E then 0x10, giving 0x60000E10
        // = 0x60000000 + 3600, and steps 0x012C = 300, so the packets are joined before records
        // are split.
        assertEquals((0x60000000L + 3600) * 1000, steps.get(1).getTimeStamp());
        assertEquals(300, steps.get(1).getStep());
        // No heart-rate records were answered, so raw 2 parses to an empty list.
        assertTrue(SyncDataParser.parserHeartRateData(raws.get(2).getDatas()).isEmpty());
        assertEquals(-1, raws.get(8).getDataType());
        TodayTotalData total = SyncDataParser.parserTotalData(raws.get(8).getDatas());
        assertEquals(10000, total.getStep());
        assertEquals(8000, total.getDistance());
        // The two calorie bytes give 500 and the bean holds 500_000: the parser scales by 1000.
        assertEquals(500_000, total.getCalorie());
        assertEquals(72, total.getHeartRate());
    }
}
