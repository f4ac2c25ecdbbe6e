package com.dradanor.osportplus.function.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.valbelia.bluetooth.FakeKctWatch;

import java.nio.file.Files;
import java.time.Duration;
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
        watch = FakeKctWatch.reconnected();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** The firmware screen from Settings; it asks the watch for its version, which the watch answers. */
    private FirmwareUpdateActivity openAndCheck() {
        FirmwareUpdateActivity screen = Screens.open(Screens.settingsTab(), R.id.ll_settings_dfu, FirmwareUpdateActivity.class);
        watch.receive(AppProcess.firmwareInfo(577));
        AppProcess.idle();
        screen.findViewById(R.id.bt_firmware_check).performClick();
        return screen;
    }

    /** The offered update accepted. */
    private void accept() {
        openAndCheck();
        AppProcess.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppProcess.idle();
    }

    /** The offered update accepted: the firmware goes to the KCT DFU engine. */
    private void acceptUpdate() {
        accept();
        AppProcess.waitFor(() -> watch.flashed() != null);
    }

    @Test
    public void job35_newFirmwareIsDownloadedFlashedAndReported() throws Exception {
        String firmwareId = server.publish("0", "577", "1.09", FIRMWARE);
        acceptUpdate();

        assertArrayEquals(FIRMWARE, Files.readAllBytes(watch.flashed().toPath()));
        // The KCT DFU engine reports its progress and the end of the transfer.
        watch.dfuEngine().onProgressChanged(AppProcess.WATCH_ADDRESS, 100, 0, 0, 1, 1);
        watch.dfuEngine().onDfuCompleted(AppProcess.WATCH_ADDRESS);
        AppProcess.waitFor(() -> !server.reports().isEmpty());

        Map<String, String> report = server.reports().get(0);
        assertEquals(firmwareId, report.get("firmwareId"));
        assertEquals("1.08", report.get("curVersion"));
        assertEquals("1.09", report.get("targetVersion"));
        assertEquals("1", report.get("updateState"));
        assertTrue(PreferencesHelper.getInstance().isLastVersion());
        // No progress comes after the end, and none is waited for.
        AppProcess.runFor(Duration.ofSeconds(20));
        assertEquals(Screens.string(R.string.firmware_tip_success), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void stalledFlashOffersToTryAgain() {
        server.publish("0", "577", "1.09", FIRMWARE);
        acceptUpdate();
        watch.dfuEngine().onProgressChanged(AppProcess.WATCH_ADDRESS, 40, 0, 0, 1, 1);
        AppProcess.idle();

        // The transfer stops at 40 %; 15 s later the failure is shown with a retry.
        AppProcess.runFor(Duration.ofSeconds(16));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(latest), latest instanceof AlertDialog && latest.isShowing());
        AlertDialog failed = (AlertDialog) latest;
        assertEquals(Screens.string(R.string.firmware_tip_fail), message(failed));
        assertEquals(Screens.string(R.string.setting_connect_try_again), failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void failedFlashIsReportedAsAnError() {
        server.publish("0", "577", "1.09", FIRMWARE);
        acceptUpdate();

        watch.dfuEngine().onError(AppProcess.WATCH_ADDRESS, 4096, 1, "device disconnected");
        AppProcess.waitFor(() -> !server.reports().isEmpty());

        assertEquals("2", server.reports().get(0).get("updateState"));
    }

    @Test
    public void firmwareFileMissingOnTheServerIsReportedAsAnErrorAndNothingIsFlashed() {
        server.removeFile(server.publish("0", "577", "1.09", FIRMWARE));
        accept();
        AppProcess.waitFor(() -> !server.reports().isEmpty());

        assertEquals("2", server.reports().get(0).get("updateState"));
        assertFalse(PreferencesHelper.getInstance().isDFUState());
        assertNull(watch.flashed());
    }

    @Test
    public void checkSignedWithAnUnknownKeyIsRefusedAndNothingIsOffered() {
        server.publish("0", "577", "1.09", FIRMWARE);
        PreferencesHelper.getInstance().setTestKey("a1b2c3d4");

        openAndCheck();
        AppProcess.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(Screens.string(R.string.update_isnew), ShadowToast.getTextOfLatestToast());
        AppProcess.settle(1500);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertNull(watch.flashed());
    }
}
