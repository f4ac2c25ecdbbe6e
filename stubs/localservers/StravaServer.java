/*
 * Stand-in for Strava's API as the stravazpot stand-in calls it (system property
 * stravazpot.base_url): GET oauth/authorize (the athlete approves: redirect with a one-time code),
 * POST oauth/token (code for an access token, for an app registered with it), POST
 * api/v3/uploads (multipart file and fields, Bearer token) and GET api/v3/uploads/{id}. An upload
 * is processed as Strava would check it: a GPX file must parse and hold at least one track point.
 */
package localservers;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Keeps clients, one-time codes, tokens and uploads in memory; register() must come first, then
 * authorize, token and uploads in that order.
 */
public class StravaServer extends LocalServer {

    /** One upload as received: its form fields, the file, and the outcome of processing. */
    public record Upload(long id, Map<String, String> fields, byte[] file, String error, Long activityId) {
    }

    private final Map<String, String> apps = new ConcurrentHashMap<>();
    private final Set<String> codes = ConcurrentHashMap.newKeySet();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<Upload> uploads = new CopyOnWriteArrayList<>();

    public StravaServer() throws IOException {
    }

    /** Registers an API application, as on Strava's settings page: its client id and secret. */
    public void register(int clientId, String clientSecret) {
        apps.put(String.valueOf(clientId), clientSecret);
    }

    public List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        if (path.equals("/oauth/authorize") && method.equals("GET")) {
            Map<String, String> q = query(exchange);
            if (!apps.containsKey(q.getOrDefault("client_id", "")) || !"code".equals(q.get("response_type"))
                    || q.getOrDefault("redirect_uri", "").isEmpty()) {
                badRequest(exchange, "Application", "client_id");
                return;
            }
            // Strava first shows the athlete an approval page; here the code is issued at once,
            // and the state in the redirect is always empty instead of echoing the request's.
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.add(code);
            String redirect = q.get("redirect_uri");
            exchange.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?")
                    + "state=&code=" + code + "&scope=read," + q.getOrDefault("scope", ""));
            send(exchange, 302, "text/plain", new byte[0]);
        } else if (path.equals("/oauth/token") && method.equals("POST")) {
            Map<String, String> form = form(exchange);
            if (!form.getOrDefault("client_secret", "").equals(apps.get(form.getOrDefault("client_id", "")))) {
                badRequest(exchange, "Application", "client_id");
            } else if (!"authorization_code".equals(form.get("grant_type")) || !codes.remove(form.getOrDefault("code", ""))) {
                badRequest(exchange, "AuthorizationCode", "code");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                long now = System.currentTimeMillis() / 1000;
                // Strava's token reply also carries an athlete object; this one has none.
                json(exchange, 200, obj("token_type", "Bearer", "expires_at", now + 21600, "expires_in", 21600,
                        "refresh_token", UUID.randomUUID().toString().replace("-", ""), "access_token", token));
            }
        } else if (path.startsWith("/api/v3/uploads")) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
                json(exchange, 401, obj("message", "Authorization Error", "errors",
                        List.of(obj("resource", "Athlete", "field", "access_token", "code", "invalid"))));
            } else if (path.equals("/api/v3/uploads") && method.equals("POST")) {
                Upload upload = receive(exchange);
                json(exchange, 201, obj("id", upload.id(), "id_str", String.valueOf(upload.id()),
                        "external_id", upload.fields().get("external_id"), "status", "Your activity is still being processed."));
            } else {
                Upload upload = uploads.stream().filter(u -> path.equals("/api/v3/uploads/" + u.id())).findFirst().orElse(null);
                if (upload == null) {
                    json(exchange, 404, obj("message", "Record Not Found"));
                } else {
                    json(exchange, 200, obj("id", upload.id(), "id_str", String.valueOf(upload.id()),
                            "external_id", upload.fields().get("external_id"), "error", upload.error(),
                            "status", upload.error() == null ? "Your activity is ready." : "There was an error processing your activity.",
                            "activity_id", upload.activityId()));
                }
            }
        } else {
            json(exchange, 404, obj("message", "Record Not Found"));
        }
    }

    private static void badRequest(HttpExchange exchange, String resource, String field) throws IOException {
        json(exchange, 400, obj("message", "Bad Request", "errors",
                List.of(obj("resource", resource, "field", field, "code", "invalid"))));
    }

    /** Reads the multipart/form-data body, stores and processes the upload. */
    private Upload receive(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(data, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + 4, next);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                file = content;
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        long id = 1000 + uploads.size() + 1;
        String error = file == null ? "No file was uploaded." : check(fields.get("data_type"), file);
        // Processing ends before the 201 reply, so a later GET never shows Strava's
        // still-processing state; ids run 1001, 1002, … and activity ids are 5000 above them.
        Upload upload = new Upload(id, fields, file, error, error == null ? 5000 + id : null);
        uploads.add(upload);
        return upload;
    }

    private static String check(String dataType, byte[] file) {
        // Strava also reads fit and tcx files and their gzipped forms; here any type but gpx gets
        // an error.
        if (!"gpx".equals(dataType)) {
            return dataType + " files are not read here.";
        }
        try {
            var doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(file));
            return doc.getDocumentElement().getNodeName().equals("gpx") && doc.getElementsByTagName("trkpt").getLength() > 0
                    ? null : "The file holds no track points.";
        } catch (Exception e) {
            return "Improperly formatted data.";
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
