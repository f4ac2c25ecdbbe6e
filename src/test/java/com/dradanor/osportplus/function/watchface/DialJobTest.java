/*
 * Checks the whole path of a watch dial, from the list on DialActivity to the band's firmware
 * update. Before each test a local HTTPS DialServer is started and trusted, its URL is put into
 * the app's constant, storage room is faked, and a SimulatedBand is paired. The test publishes
 * dials and taps send. It then plays the band's reboot into its bootloader, including its
 * advertisement, and checks that DfuService gets the downloaded file. Finally it reports the
 * transfer complete and expects a success toast and a cleared DFU state.
 */
package com.dradanor.osportplus.function.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradanor.osportplus.R;
import com.dradanor.osportplus.data.PreferencesHelper;
import com.dradanor.osportplus.testing.AppProcess;
import com.dradanor.osportplus.testing.Screens;
import com.dradanor.osportplus.testing.SimulatedBand;
import com.dradanor.osportplus.utils.Constants;
import com.garmetor.wristband2.dfu.DfuService;

import java.nio.file.Files;
import java.nio.file.Path;

import localservers.DialServer;
import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DialJobTest {

    private static final byte[] BIN = "FitCloud dial bin: hands, numerals".getBytes();

    private DialServer server;
    private SimulatedBand band;

    /** A FitCloud band (screen type 7, dial tool 1.2) connected; the dial server on this machine. */
    @Before
    public void connectBand() throws Exception {
        server = new DialServer();
        // These trust-store properties make the default TLS context accept the local server's
        // certificate.
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", DialServer.STORE_PASSWORD);
        // The setting fitcloud.dialUri is read once per JVM; the app's field takes this server.
        Constants.FitcloudDailUri = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        // Room on the phone for downloads (the downloader wants 20 MB free).
        ShadowStatFs.registerStats(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 100_000, 50_000, 50_000);
        AppProcess.grantBluetoothPermissions();
        band = SimulatedBand.fresh().pair();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void job34_chosenDialIsDownloadedAndPushedToTheBand() throws Exception {
        // Only the first dial matches the band's screen type 7 and tool 1.2, which is why the list
        // waits for exactly one item.
        server.publish("7", "1.2", new byte[]{1}, BIN);
        server.publish("9", "1.0", new byte[]{2}, new byte[]{3});
        DialActivity screen = Screens.open(Screens.settingsTab(), R.id.ll_setting_dial, DialActivity.class);
        RecyclerView dials = screen.findViewById(R.id.rv_watch_face);
        AppProcess.waitFor(() -> dials.getAdapter().getItemCount() == 1);
        Screens.laidOut(dials);
        // The send button under the preview shows on the screen's background.
        View send = dials.getChildAt(0).findViewById(R.id.adb_send);
        Canvas canvas = new Canvas(Bitmap.createBitmap(send.getWidth(), send.getHeight(), Bitmap.Config.ARGB_8888));
        send.draw(canvas);
        // The colour of the button's first drawn circle is compared with the window background, so
        // the button stays readable against it.
        Screens.assertReadable("send button", shadowOf(canvas).getDrawnCircle(0).paint.getColor(),
                ((ColorDrawable) screen.getWindow().getDecorView().getBackground()).getColor());

        dials.getChildAt(0).findViewById(R.id.adb_send).performClick();
        // The first tap puts the app into the DFU state before any transfer has happened.
        assertTrue(PreferencesHelper.getInstance().isDFUState());
        dials.getChildAt(0).findViewById(R.id.adb_send).performClick();
        // A second tap while the state is set only shows the in-progress toast.
        assertEquals(Screens.string(R.string.dial_send_ing), ShadowToast.getTextOfLatestToast());
        // The band is told to reboot into its bootloader for a dial (1) in slot 0, then advertises there.
        AppProcess.waitFor(() -> band.count(4, 6) > 0);
        assertArrayEquals(new byte[]{1, 0}, band.allReceived(4, 6).get(0));
        // The test advertises only once the app has registered an LE scan callback, so the
        // advertisement has a scanner to reach.
        AppProcess.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        AppProcess.advertise(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SimulatedBand.ADDRESS),
                AppProcess.advert("DfuTarg", 0xFE59));
        Intent[] dfu = new Intent[1];
        // The one-element array lets the lambda store the intent it found. getNextStartedService
        // removes each intent it returns, so started services other than DfuService are skipped.
        AppProcess.waitFor(() -> (dfu[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && dfu[0].getComponent().getClassName().equals(DfuService.class.getName()));

        assertEquals(SimulatedBand.ADDRESS, dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The file handed to DfuService must hold exactly the bytes the server published, which
        // proves the download was stored unchanged.
        assertArrayEquals(BIN, Files.readAllBytes(Path.of(dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH))));
        // The DFU service reports the transfer done.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, SimulatedBand.ADDRESS));
        // Idling lets the completed-progress broadcast be delivered before the toast and the
        // preference are checked.
        AppProcess.idle();

        assertEquals(Screens.string(R.string.dial_send_success), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesHelper.getInstance().isDFUState());
    }
}
