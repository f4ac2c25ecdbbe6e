/*
 * Shared base of the local server stand-ins (servers the app calls that can't be had here): an HTTP
 * server (JDK com.sun.net.httpserver) on an ephemeral port of 127.0.0.1. Each subclass answers the
 * routes of the server it stands in for; baseUrl() is what a setting points the app at.
 */
package localservers;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LocalServer implements AutoCloseable {

    protected static final Gson GSON = new Gson();

    private final HttpServer server;

    protected LocalServer() throws IOException {
        this(HttpServer.create());
    }

    /** For a subclass that brings its own (e.g. HTTPS) server, not yet bound. */
    protected LocalServer(HttpServer server) throws IOException {
        this(server, 0);
    }

    /** On this port of 127.0.0.1 (0: any free one). */
    protected LocalServer(HttpServer server, int port) throws IOException {
        this.server = server;
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                serve(exchange, exchange.getRequestURI().getPath());
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The port of a setting's address of this machine ("http://127.0.0.1:PORT/"), else 0 (any free one). */
    protected static int port(String url) {
        Matcher local = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/").matcher(url);
        return local.matches() ? Integer.parseInt(local.group(1)) : 0;
    }

    /** Answers one request; path is the decoded path of the request URI. */
    protected abstract void serve(HttpExchange exchange, String path) throws IOException;

    protected String scheme() {
        return "http";
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return scheme() + "://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    protected static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    /** Fields of an application/x-www-form-urlencoded body. */
    protected static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    protected static void json(HttpExchange exchange, int code, Object body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    protected static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Compares dotted or prefixed versions ("V1.2.10", "22") by their number groups. */
    protected static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("^\\D+|\\D+$", "").split("\\D+");
        String[] y = b.replaceAll("^\\D+|\\D+$", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    /** Maps from alternating keys and values, in order (JSON objects of the replies). */
    protected static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
