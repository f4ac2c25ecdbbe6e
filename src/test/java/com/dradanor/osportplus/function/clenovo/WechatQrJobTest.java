/*
 * Opens the activity with a KCT watch paired, lets it request a binding URL for the watch over
 * HTTP, and checks the QR code image it writes to storage. A local HttpServer, reached through the
 * JVM's http.proxyHost and http.proxyPort properties, records each request and answers in the
 * server's JSON shape. The test then polls the image file until ZXing can read it. The server is
 * started before and stopped after each test, and the proxy properties are cleared again so they
 * do not carry into other tests.
 */
package com.dradanor.osportplus.function.clenovo;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.dradanor.osportplus.testing.AppProcess;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The WeChat row is offered only in the Lenovo brand's package, so LenovoActivity is opened
 * directly. Its server address is fixed in DesayNetWork; the JVM's HTTP proxy setting sends the
 * request to a stand-in on this machine instead, which answers as that server would.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatQrJobTest {

    /**
     * The URL the server puts in its answer, and the text the QR code must carry.
     */
    private static final String WXURL = "http://weixin.example/q/devicebind-42";

    private HttpServer server;
    /**
     * Filled on the server's handler thread and read by the test thread, hence a thread-safe list.
     */
    private final List<URI> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port on the loopback address; the chosen one is read back for
        // the proxy setting.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            requests.add(uri);
            // Keeps only the mac value: for mac=AA:BB&manufcode=1 the pattern captures AA:BB.
            String mac = uri.getRawQuery().replaceAll(".*mac=([^&]*).*", "$1");
            // The data field is itself a JSON string holding mac and wxurl, so its quotes are
            // escaped twice.
            byte[] body = ("{\"stateCode\":0,\"msg\":\"ok\",\"data\":\"{\\\"mac\\\":\\\"" + mac
                    + "\\\",\\\"wxurl\\\":\\\"" + WXURL + "\\\"}\"}").getBytes(StandardCharsets.UTF_8);
            // Through a proxy the request line carries the full URL, so a host is present; only
            // that form with path /api/wxurl gets 200, anything else 404 with the same body.
            exchange.sendResponseHeaders(uri.getHost() != null && uri.getPath().equals("/api/wxurl") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Plain-HTTP connections honour these properties and go to this server, while the request
        // still names the app's host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Test
    public void job38_wechatQrCodeOfTheWatchIsShown() throws Exception {
        AppProcess.fresh();
        AppProcess.storePairedKctWatch();
        // The image path is the DCIM directory's path with .jpeg appended, a file beside that
        // directory; deleting it first means any image found later was written by this run.
        File qr = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + ".jpeg");
        qr.delete();

        Robolectric.buildActivity(LenovoActivity.class).setup();
        String text = null;
        // Polls up to 100 times, 50 ms each, about 5 s in all, until the image decodes.
        for (int i = 0; i < 100 && text == null; i++) {
            AppProcess.settle(50);
            text = qrText(qr);
        }

        // Exactly one request: the activity must not ask twice.
        assertEquals(1, requests.size());
        URI request = requests.get(0);
        assertEquals("wechat.example", request.getHost());
        // The query carries the stored watch's address and the manufcode value 10015940 the test
        // expects.
        assertEquals("mac=" + AppProcess.WATCH_ADDRESS + "&manufcode=10015940", request.getRawQuery());
        assertEquals(WXURL, text);
    }

    /** The text of the QR code in the image file, null while it is missing or not fully written. */
    private static String qrText(File file) {
        try {
            // Any failure, such as no file, an unreadable or half-written image, or no QR code
            // found, lands in the catch and gives null, so the caller keeps polling.
            BufferedImage image = ImageIO.read(file);
            // Pixels come out as packed ARGB ints, row by row, which is the input
            // RGBLuminanceSource takes.
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
