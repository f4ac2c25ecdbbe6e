/*
 * Robolectric tests of the A-GPS sync from Settings to a reconnected FakeKctWatch, with a local
 * AgpsServer supplying the data. syncFromSettings taps sync and answers the flash command as the
 * watch would, after which the app downloads messages and writes them as data packets. packetsSent
 * polls for those packets. The tests check packet layout and UBX checksum, one packet per
 * acknowledgement for a larger answer, and that an empty answer fails and records no sync.
 */
package com.dradanor.osportplus.function.syncAgps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.valbelia.bluetooth.FakeKctWatch;

import java.util.Arrays;
import java.util.List;

import localservers.AgpsServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgpsJobTest {

    private static AgpsServer server;
    private FakeKctWatch watch;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AgpsServer();
        // Set before any test syncs and cleared after the class, so later classes do not reach a
        // closed server.
        System.setProperty("kct.agps.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("kct.agps.baseUrl");
        server.close();
    }

    /** A KCT watch with an A-GPS chip (platform code 577), connected. */
    @Before
    public void connectWatch() throws Exception {
        watch = FakeKctWatch.reconnected();
        // Each test starts with one message per answer; tests needing more or none change it
        // before syncing.
        server.setMessages(1);
    }

    /** Settings → A-GPS → sync, and the watch is ready to take flash data (android mode 0). */
    private void syncFromSettings() {
        MainActivity main = Screens.settingsTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_setting_agps).getVisibility());
        SyncAgpsActivity sync = Screens.open(main, R.id.ll_setting_agps, SyncAgpsActivity.class);

        sync.findViewById(R.id.bt_agps_sync).performClick();
        // Flash command type 0: A-GPS data.
        assertEquals(0, watch.sent(0x14, 0x01).get(0)[0]);
        watch.receive(0x14, 0x02, new byte[]{0, 1, 0});
    }

    /** The data packets the app sent, once there are this many (or 5 s passed). */
    private List<byte[]> packetsSent(int count) {
        // Polls at most 100 times with 50 ms settles, about 5 s, stopping early once count packets
        // exist.
        for (int i = 0; i < 100 && watch.sent(0x14, 0x03).size() < count; i++) {
            AppProcess.settle(50);
        }
        return watch.sent(0x14, 0x03);
    }

    @Test
    public void job36_agpsDataFromTheServerIsWrittenToTheWatch() {
        syncFromSettings();

        List<byte[]> packets = packetsSent(1);
        assertEquals(1, packets.size());
        // The data starts at byte 8; bytes 4 and 5 give its length high byte first, 0x00 0x20 =
        // 32.
        byte[] data = Arrays.copyOfRange(packets.get(0), 8, packets.get(0).length);
        assertEquals(32, data.length);
        assertEquals(32, ((packets.get(0)[4] & 0xff) << 8) | (packets.get(0)[5] & 0xff));
        // One UBX message as the server sends it: sync chars, class/id MGA-INI, checksum over the rest.
        assertArrayEquals(new byte[]{(byte) 0xB5, 0x62, 0x13, 0x40}, Arrays.copyOf(data, 4));
        byte a = 0;
        byte b = 0;
        // Two 8-bit running sums over bytes 2 to 29, wrapping as byte arithmetic does; they must
        // equal bytes 30 and 31.
        for (int i = 2; i < 30; i++) {
            a += data[i];
            b += a;
        }
        assertArrayEquals(new byte[]{a, b}, Arrays.copyOfRange(data, 30, 32));
        // A finished sync stores a positive time and the watch's address.
        assertTrue(PreferencesHelper.getInstance().getAgpsSyncTime() > 0);
        assertEquals(AppProcess.WATCH_ADDRESS, PreferencesHelper.getInstance().getAgpsAddress());
    }

    @Test
    public void job36_dataOfWholePacketsIsRecordedAsSyncedOnceTheWatchTookTheLast() {
        // 800 bytes: 8 packets of 100, none left over.
        server.setMessages(25);
        syncFromSettings();
        for (int i = 0; i < 8; i++) {
            // Exactly i + 1 packets after i acknowledgements shows the app sends the next packet
            // only once the previous one was taken.
            assertEquals(i + 1, packetsSent(i + 1).size());
            // The watch took packet i of 8.
            watch.receive(0x14, 0x04, new byte[]{8, 0, (byte) i, 0, 1});
        }
        // A short settle after the last acknowledgement lets the sync be recorded, and no ninth
        // packet follows.
        AppProcess.settle(100);

        assertEquals(8, watch.sent(0x14, 0x03).size());
        assertTrue(PreferencesHelper.getInstance().getAgpsSyncTime() > 0);
        assertEquals(AppProcess.WATCH_ADDRESS, PreferencesHelper.getInstance().getAgpsAddress());
    }

    @Test
    public void job36_anEmptyAnswerFailsAsAFailedDownloadAndRecordsNoSync() {
        server.setMessages(0);
        syncFromSettings();
        // Waits until a toast appears, so the failed download has finished before the checks.
        AppProcess.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(Screens.string(R.string.settings_agps_service_faile), ShadowToast.getTextOfLatestToast());
        assertEquals(0, watch.sent(0x14, 0x03).size());
        // The stored sync time stays 0 and the watch address is not recorded.
        assertEquals(0, PreferencesHelper.getInstance().getAgpsSyncTime());
        assertEquals("", PreferencesHelper.getInstance().getAgpsAddress());
    }
}
