/*
 * Stand-in for the OTA/firmware server at the remote-config otav2_url (OTAService, OTAService2):
 * getTime.php, checkUpdate.php, returnUpdateState.php, /api/v1/user/checkUpdate and the firmware
 * files its answers name. It holds the firmware published to it, one per protoID and adapterID,
 * and offers it when the version sent is older. Signed requests are checked as a server would:
 * crcKey = CRC32(apppkg + time + crc seed) with the seed of the remote config, time within 30
 * minutes of the server clock. It knows no test key: a request with one is refused.
 */
package localservers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class OtaServer extends LocalServer {

    private static final long WINDOW_SECONDS = 30 * 60;

    private record Firmware(String id, String version, byte[] file) {
    }

    private final Map<String, Firmware> releases = new ConcurrentHashMap<>();
    private final Map<String, Firmware> byId = new ConcurrentHashMap<>();
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    /**
     * On the port of the setting ota.baseUrl when it already points at this machine: Constants.BaseUrl
     * keeps the address it had when first read, for the whole JVM.
     */
    public OtaServer() throws IOException {
        super(HttpServer.create(), port(System.getProperty("ota.baseUrl", "")));
    }

    /**
     * Publishes a firmware for watches of protoID (0, or 1 for FitCloud) and adapterID (platform or
     * project code); returns its firmwareId.
     */
    public String publish(String protoId, String adapterId, String version, byte[] file) {
        Firmware firmware = new Firmware(protoId + "-" + adapterId + "-" + version, version, file);
        releases.put(protoId + "/" + adapterId, firmware);
        byId.put(firmware.id(), firmware);
        return firmware.id();
    }

    /** Takes the file of this firmware off the server; checkUpdate.php still offers it. */
    public void removeFile(String firmwareId) {
        byId.remove(firmwareId);
    }

    /** The update states reported through returnUpdateState.php, in order (query and form fields). */
    public List<Map<String, String>> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = query(exchange);
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "/getTime.php":
                json(exchange, 200, obj("time", now));
                break;
            case "/checkUpdate.php": {
                if (!signed(query, query.get("time"), now) || !query.getOrDefault("key", "").isEmpty()) {
                    refuse(exchange);
                    return;
                }
                Firmware newer = newer(query);
                json(exchange, 200, obj("data", newer == null ? obj("needUpdate", "false")
                        : obj("needUpdate", "true", "firmwareId", newer.id(), "version", newer.version(),
                        "filePath", baseUrl() + "firmware/" + newer.id() + ".bin")));
                break;
            }
            case "/returnUpdateState.php": {
                query.putAll(form(exchange));
                if (!"POST".equals(exchange.getRequestMethod()) || !signed(query, query.get("time"), now)) {
                    refuse(exchange);
                    return;
                }
                reports.add(query);
                json(exchange, 200, obj("code", 0, "data", query));
                break;
            }
            case "/api/v1/user/checkUpdate":
                json(exchange, 200, obj("data", obj("needUpdate", newer(query) != null)));
                break;
            default:
                Firmware firmware = path.startsWith("/firmware/") && path.endsWith(".bin")
                        ? byId.get(path.substring(10, path.length() - 4)) : null;
                if (firmware == null) {
                    json(exchange, 404, obj("code", 404, "msg", "not found"));
                } else {
                    send(exchange, 200, "application/octet-stream", firmware.file());
                }
        }
    }

    private Firmware newer(Map<String, String> query) {
        Firmware firmware = releases.get(query.get("protoID") + "/" + query.get("adapterID"));
        String current = query.getOrDefault("curVersion", "");
        return firmware != null && !current.isEmpty() && compareVersions(firmware.version(), current) > 0
                ? firmware : null;
    }

    private static boolean signed(Map<String, String> query, String time, long now) {
        long seconds;
        try {
            seconds = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return false;
        }
        CRC32 crc = new CRC32();
        crc.update((query.getOrDefault("apppkg", "") + time
                + FirebaseRemoteConfig.getInstance().getString("crc_seed")).getBytes(StandardCharsets.UTF_8));
        return Math.abs(now - seconds) <= WINDOW_SECONDS
                && String.format("%08x", crc.getValue()).equals(query.get("crcKey"));
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        json(exchange, 403, obj("code", 403, "msg", "signature refused"));
    }
}
