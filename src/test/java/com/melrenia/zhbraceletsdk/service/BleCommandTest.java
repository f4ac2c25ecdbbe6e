/*
 * Builds band records with BleCommand.frame and a packed date and pushes them into the service's
 * GATT callback as notifications. It then checks what the registered listener collected, reading
 * the list straight after each notify. The tests cover sleep phases, hourly heart-rate statistics,
 * blood pressure derived from a calibration and multi-packet offline ECG sessions. They also cover
 * records refused for a flipped bit, an implausible deep-sleep stretch, truncation or a broken
 * frame start.
 */
package com.melrenia.zhbraceletsdk.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;

import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.UserCalibration;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Records built as the band sends them (BleCommand.frame) and fed to the service's GATT callback,
 * which reassembles, checks and parses them into what the app's listeners get.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleCommandTest {
    private static final int RECORD = 3;
    private ZhBraceletService service;
    /**
     * Objects from the listener callbacks in arrival order; tests cast entries by index, so an
     * extra or missing callback shifts every later entry.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() {
        service = Robolectric.buildService(ZhBraceletService.class).create().get();
        service.addSimplePerformerListenerLis(new SimplePerformerListener() {
            @Override
            public void onResponseSleepInfo(SleepInfo info) {
                received.add(info);
            }

            @Override
            public void onResponseWoHeartInfo(WoHeartInfo info) {
                received.add(info);
            }

            @Override
            public void onResponseHeartInfo(HeartInfo info) {
                received.add(info);
            }

            @Override
            public void onResponseOffLineInfo(OffLineEcgInfo info) {
                received.add(info);
            }
        });
    }

    /**
     * Wraps the bytes in a bare characteristic and delivers them as one notification with no
     * BluetoothGatt; the service tells the SYS and ECG streams apart by the characteristic UUID.
     */
    private void notify(UUID characteristic, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(characteristic, 0, 0);
        c.setValue(value);
        service.gattCallback.onCharacteristicChanged(null, c);
    }

    /**
     * The value is the 2-byte packed date for 2024-03-07, then each given int cut to its low 8
     * bits. For example record(0x0D, hours) gives 26 bytes: the date plus 24 hourly rates.
     */
    private static byte[] record(int command, int... bytes) {
        byte[] date = BleCommand.packDate(2024, 3, 7);
        byte[] value = new byte[2 + bytes.length];
        value[0] = date[0];
        value[1] = date[1];
        for (int i = 0; i < bytes.length; i++) {
            value[2 + i] = (byte) bytes[i];
        }
        return BleCommand.frame(RECORD, command, value);
    }

    private static byte[] night(int deepUntilHour) {
        // light 22:30, deep 23:30, awake at deepUntil:00, light 10 min later, end 06:40
        return record(0x03, 1, 22, 30, 3, 23, 30, 0, deepUntilHour, 0, 2, deepUntilHour, 10, 5, 6, 40);
    }

    @Test
    public void sleepRecordGivesPhasesOfTheNight() {
        notify(BleCommand.SYS_NOTIFY_UUID, night(1));

        SleepInfo sleep = (SleepInfo) received.get(0);
        assertEquals("2024-03-07", sleep.getSleepDate());
        // Deep 23:30 to 01:00 is 90 min; light is 22:30 to 23:30 (60) plus 01:10 to 06:40 (330);
        // the 10 awake minutes count as one waking.
        assertEquals(90, sleep.getSleepDeepTime());
        assertEquals(60 + 330, sleep.getSleepLightTime());
        assertEquals(10, sleep.getSleepStayupTime());
        assertEquals(1, sleep.getSleepWakingNumber());
        // Sleep total is deep plus light (90 + 390); total time 490 adds the awake minutes.
        assertEquals(480, sleep.getSleepTotalTime());
        assertEquals(490, sleep.getTotalTime());
        assertEquals("22:30", sleep.getSleepData().get(0).getStartTime());
        assertEquals("3", sleep.getSleepData().get(1).getSleep_type());
    }

    @Test
    public void hourlyHeartRatesGiveSleepAndDayStatistics() {
        int[] hours = new int[24];
        hours[2] = 55;
        hours[3] = 60;
        hours[9] = 80;
        hours[14] = 100;
        hours[20] = 70;
        notify(BleCommand.SYS_NOTIFY_UUID, record(0x0D, hours));

        WoHeartInfo heart = (WoHeartInfo) received.get(0);
        assertEquals("2024-03-07", heart.getWoHeartDate());
        assertEquals(24, heart.getWoHeartData().size());
        assertEquals(80, heart.getWoHeartData().get(9));
        // Zero hours are skipped, as the minimums show. Hours 2 and 3 give the sleep figures: max
        // 60, min 55, avg 57 (115 / 2, fraction dropped). Hours 9, 14 and 20 give the day figures:
        // max 100, min 70, avg 83 (250 / 3).
        assertArrayEquals(new int[]{60, 55, 57, 100, 70, 83}, new int[]{heart.getWoHeartSleepMax(),
                heart.getWoHeartSleepMin(), heart.getWoHeartSleepAvg(), heart.getWoHeartDayMax(),
                heart.getWoHeartDayMin(), heart.getWoHeartDayAvg()});
    }

    @Test
    public void bloodPressureFollowsHeartRateFromCalibration() {
        // Calibration pairs a rate of 75 with 120/80; measurement frames (0x0B) carry only a rate,
        // and both pressures are derived from it.
        service.setUserCalibration(new UserCalibration(75, 120, 80));
        notify(BleCommand.SYS_NOTIFY_UUID, BleCommand.frame(RECORD, 0x0B, new byte[]{75}));
        notify(BleCommand.SYS_NOTIFY_UUID, BleCommand.frame(RECORD, 0x0B, new byte[]{95}));

        HeartInfo atCalibration = (HeartInfo) received.get(0);
        HeartInfo faster = (HeartInfo) received.get(1);
        assertEquals(75, atCalibration.getHeartInfoHR());
        assertEquals(120, atCalibration.getHeartInfoSBP());
        assertEquals(80, atCalibration.getHeartInfoDBP());
        assertEquals(95, faster.getHeartInfoHR());
        assertTrue(faster.getHeartInfoSBP() - 120 > faster.getHeartInfoDBP() - 80);
        assertTrue(faster.getHeartInfoDBP() > 80);
    }

    @Test
    public void offlineEcgSessionCollectsSamplesOfItsPackets() {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 7, 8, 15, 30);
        // Four 0xAA markers, the packed start time in bytes 4 to 7, then a big-endian packet count
        // in bytes 8 and 9 that includes this header.
        byte[] header = new byte[20];
        header[0] = header[1] = header[2] = header[3] = (byte) 0xAA;
        System.arraycopy(BleCommand.packDateTime(time), 0, header, 4, 4);
        header[9] = 3; // two data packets follow
        notify(BleCommand.ECG_CHARACTERISTIC_UUID, header);
        // Nine 2-byte samples fill bytes 0 to 17; only low bytes are set, giving 0, 20, up to 160.
        byte[] samples = new byte[20];
        for (int i = 0; i < 18; i += 2) {
            samples[i + 1] = (byte) (i * 10);
        }
        notify(BleCommand.ECG_CHARACTERISTIC_UUID, samples);
        // The session is held until the header's count is reached and is delivered with its last
        // packet.
        assertTrue(received.isEmpty());
        notify(BleCommand.ECG_CHARACTERISTIC_UUID, samples);

        OffLineEcgInfo ecg = (OffLineEcgInfo) received.get(0);
        assertEquals("2024-03-07 08:15:30", ecg.getOffLineEcgDate());
        assertEquals(18, ecg.getOffLineEcgData().size());
    }

    @Test
    public void malformedOrImplausibleRecordsAreRefused() {
        byte[] corrupt = night(1);
        corrupt[20] ^= 0x01;
        notify(BleCommand.SYS_NOTIFY_UUID, corrupt);
        notify(BleCommand.SYS_NOTIFY_UUID, night(5)); // 5.5 h of deep sleep in one stretch
        // Neither the bit-flipped frame nor deep sleep from 23:30 to 05:00 reaches a listener.
        assertTrue(received.isEmpty());

        byte[] cut = new byte[15];
        System.arraycopy(night(1), 0, cut, 0, cut.length);
        assertNull(BleCommand.parseSleep(cut));
        byte[] unframed = night(1);
        // With the first byte cleared no frame is recognised, so value returns null.
        unframed[0] = 0;
        assertNull(BleCommand.value(unframed));
    }
}
