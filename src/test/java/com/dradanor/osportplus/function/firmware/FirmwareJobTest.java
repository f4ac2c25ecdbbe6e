package com.dradanor.osportplus.function.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.tnet.FakeBand;
import com.dradanor.osportplus.tnet.Jobs;
import com.valbelia.bluetooth.FakeKctWatch;

import java.nio.file.Files;
import java.util.Map;

import localservers.OtaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirmwareJobTest {

    private static final byte[] FIRMWARE = "PK\u0003\u0004 KCT firmware V1.09".getBytes();

    private OtaServer server;
    private FakeKctWatch watch;

    /** A KCT watch (platform code 577) found again and connected; then a newer firmware is released. */
    @Before
    public void connectWatch() throws Exception {
        // On the address the app was given (setting ota.baseUrl, see LocalAddresses).
        server = new OtaServer();
        watch = Jobs.kctWatch();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** The firmware screen from Settings; it asks the watch for its version, which the watch answers. */
    private FirmwareUpdateActivity openAndCheck() {
        FirmwareUpdateActivity screen = Jobs.open(Jobs.settings(), R.id.ll_settings_dfu, FirmwareUpdateActivity.class);
        watch.receive(0x01, 0x13, Jobs.KCT_INFO);
        Jobs.idle();
        screen.findViewById(R.id.bt_firmware_check).performClick();
        return screen;
    }

    /** The offered update accepted: the firmware goes to the KCT DFU engine. */
    private void acceptUpdate() {
        openAndCheck();
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.idle();
        Jobs.await(() -> watch.flashed() != null);
    }

    @Test
    public void job35_newFirmwareIsDownloadedFlashedAndReported() throws Exception {
        String firmwareId = server.publish("0", "577", "1.09", FIRMWARE);
        acceptUpdate();

        assertArrayEquals(FIRMWARE, Files.readAllBytes(watch.flashed().toPath()));
        // The KCT DFU engine reports its progress and the end of the transfer.
        watch.dfuEngine().onProgressChanged(FakeBand.ADDRESS, 100, 0, 0, 1, 1);
        watch.dfuEngine().onDfuCompleted(FakeBand.ADDRESS);
        Jobs.await(() -> !server.reports().isEmpty());

        Map<String, String> report = server.reports().get(0);
        assertEquals(firmwareId, report.get("firmwareId"));
        assertEquals("1.08", report.get("curVersion"));
        assertEquals("1.09", report.get("targetVersion"));
        assertEquals("1", report.get("updateState"));
        assertTrue(PreferencesHelper.getInstance().isLastVersion());
    }

    @Test
    public void failedFlashIsReportedAsAnError() {
        server.publish("0", "577", "1.09", FIRMWARE);
        acceptUpdate();

        watch.dfuEngine().onError(FakeBand.ADDRESS, 4096, 1, "device disconnected");
        Jobs.await(() -> !server.reports().isEmpty());

        assertEquals("2", server.reports().get(0).get("updateState"));
    }

    @Test
    public void checkSignedWithAnUnknownKeyIsRefusedAndNothingIsOffered() {
        server.publish("0", "577", "1.09", FIRMWARE);
        PreferencesHelper.getInstance().setTestKey("a1b2c3d4");

        openAndCheck();
        Jobs.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(Jobs.string(R.string.update_isnew), ShadowToast.getTextOfLatestToast());
        Jobs.settle(1500);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertNull(watch.flashed());
    }
}
