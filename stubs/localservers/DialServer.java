/*
 * Stand-in for the FitCloud dial server (Constants.FitcloudDailUri, DailService): POST
 * public/dial/list with the watch's hardwareInfo, lcd and toolVersion answers the dials published
 * for that screen (lcd) whose dial-tool version the watch supports, and serves the preview and bin
 * files the answer names. It speaks HTTPS, as the app upgrades dial file addresses to https: its
 * certificate (made with the JDK's keytool) is in trustStore(), which the client side must trust.
 * Under Robolectric the JDK's TLS only starts with @ConscryptMode(OFF) on the test class.
 */
package localservers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DialServer extends LocalServer {

    /** Password of trustStore(), a PKCS12 file. */
    public static final String STORE_PASSWORD = "localdial";

    private record Dial(String id, String lcd, String toolVersion, byte[] preview, byte[] bin) {
    }

    private final List<Dial> dials = new CopyOnWriteArrayList<>();
    private final Path store;

    public DialServer() throws IOException {
        this(keyStore());
    }

    private DialServer(Path store) throws IOException {
        super(https(store));
        this.store = store;
    }

    public Path trustStore() {
        return store;
    }

    /** Publishes a dial for watches with this lcd code and at least this dial-tool version; returns its id. */
    public String publish(String lcd, String toolVersion, byte[] preview, byte[] bin) {
        String id = "d" + (dials.size() + 1);
        dials.add(new Dial(id, lcd, toolVersion, preview, bin));
        return id;
    }

    @Override
    protected String scheme() {
        return "https";
    }

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/public/dial/list") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = form(exchange);
            String lcd = form.getOrDefault("lcd", "");
            String tool = form.getOrDefault("toolVersion", "");
            if (lcd.isEmpty() || tool.isEmpty() || form.getOrDefault("hardwareInfo", "").isEmpty()) {
                json(exchange, 200, obj("errorCode", 1, "errorMsg", "missing parameter"));
                return;
            }
            json(exchange, 200, obj("errorCode", 0, "data", dials.stream()
                    .filter(d -> d.lcd().equals(lcd) && compareVersions(d.toolVersion(), tool) <= 0)
                    .map(d -> obj("imgUrl", baseUrl() + "dial/" + d.id() + ".png", "binUrl", baseUrl() + "dial/" + d.id() + ".bin"))
                    .collect(Collectors.toList())));
            return;
        }
        for (Dial d : dials) {
            if (path.equals("/dial/" + d.id() + ".png")) {
                send(exchange, 200, "image/png", d.preview());
                return;
            }
            if (path.equals("/dial/" + d.id() + ".bin")) {
                send(exchange, 200, "application/octet-stream", d.bin());
                return;
            }
        }
        json(exchange, 404, obj("errorCode", 404, "errorMsg", "not found"));
    }

    /**
     * One key store per JVM, its path kept in a system property: the JDK's default TLS context
     * (HttpsURLConnection's) reads the trust store only once.
     */
    private static Path keyStore() throws IOException {
        String kept = System.getProperty("localservers.dialStore");
        if (kept != null && Files.exists(Path.of(kept))) {
            return Path.of(kept);
        }
        Path file = Files.createTempDirectory("dialserver").resolve("dial.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "dial", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        try {
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("localservers.dialStore", file.toString());
        return file;
    }

    private static HttpsServer https(Path store) throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (var in = Files.newInputStream(store)) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create();
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
