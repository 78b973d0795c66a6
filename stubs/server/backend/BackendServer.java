/*
 * Stand-in for the app's backend (not the real service): a small HTTP server on port 80 of the
 * address the hosts file gives charter.vessel.example. It answers the five hosts the app calls
 * (charter, im, push, www, handler .vessel.example) and the image URLs its answers hand out, from
 * the state in {@link Store}, which starts from stubs/backend-data.json.
 * Run alone: see README (java/exec with -Djdk.net.hosts.file=stubs/hosts).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BackendServer {
    /** The text that makes the app's HttpHelper log in again and retry. */
    public static final String INVALID_SID = "无效的会话令牌";

    private static BackendServer shared;

    private final Store store;
    private final HttpServer http;
    private final CargoCommands cargo;
    private final ShipCommands ships;
    private final SocialCommands social;

    public BackendServer(InetSocketAddress address) throws IOException {
        store = new Store();
        cargo = new CargoCommands(store);
        ships = new ShipCommands(store);
        social = new SocialCommands(store);
        http = HttpServer.create(address, 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server once per JVM on charter.vessel.example:80 and returns it. */
    public static synchronized BackendServer startShared() {
        if (shared == null) {
            try {
                BackendServer server = new BackendServer(
                        new InetSocketAddress(InetAddress.getByName("charter.vessel.example"), 80));
                server.http.start();
                shared = server;
            } catch (IOException e) {
                throw new IllegalStateException("backend could not start", e);
            }
        }
        return shared;
    }

    /** Stops the shared server (the backend is unreachable until the next startShared). */
    public static synchronized void stopShared() {
        if (shared != null) {
            shared.stop();
            shared = null;
        }
    }

    /** Restores the seed state. */
    public BackendServer reset() {
        store.reset();
        return this;
    }

    public Store store() {
        return store;
    }

    /** Stops answering (the app then finds the server unreachable); startShared() starts a new one. */
    public void stop() {
        http.stop(0);
        synchronized (BackendServer.class) {
            if (shared == this) shared = null;
        }
    }

    public static void main(String[] args) throws Exception {
        startShared();
        System.out.println("backend stand-in listening on "
                + InetAddress.getByName("charter.vessel.example").getHostAddress() + ":80");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = parseQuery(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                form.putAll(parseQuery(readBody(ex.getRequestBody())));
            }
            byte[] image;
            String answer = null;
            synchronized (store) {
                image = store.images.get(path);
                if (image == null) answer = dispatch(host, path, form);
            }
            if (image != null) {
                send(ex, 200, "image/png", image);
                return;
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String dispatch(String host, String path, Map<String, String> form) throws Exception {
        if (host.startsWith("charter.") && path.equalsIgnoreCase("/Service/Mobile.aspx")) {
            String cmd = form.getOrDefault("cmd", "");
            if (cmd.equals("Login")) {
                return social.login(form).toString();
            }
            if (cmd.equals("GetData")) {
                return new JSONObject(store.data).put("status", 0).toString();
            }
            String uid = store.sessions.get(form.get("sid"));
            if (uid == null && (form.containsKey("sid") || needsSession(cmd))) {
                return new JSONObject().put("status", 1).put("msg", INVALID_SID).toString();
            }
            Object result = cargo.handle(cmd, uid, form);
            if (result == null) result = ships.handle(cmd, uid, form);
            if (result == null) result = social.handle(cmd, uid, form);
            return result == null ? new JSONObject().put("status", 1).put("msg", "unknown cmd " + cmd).toString()
                    : result.toString();
        }
        if (host.startsWith("im.") && path.startsWith("/chat/")) {
            Object result = social.chat(path.substring("/chat/".length()).toLowerCase(), form);
            return result == null ? null : result.toString();
        }
        if (host.startsWith("push.") && path.equalsIgnoreCase("/regdevice.ashx")) {
            Map<String, Object> device = new LinkedHashMap<>(form);
            store.devices.add(device);
            return new JSONObject().put("status", 0).toString();
        }
        if (host.startsWith("www.") && path.equalsIgnoreCase("/MobileHtml5/Service.aspx")
                && "GetVersion".equals(form.get("cmd"))) {
            return new JSONObject(store.version).toString();
        }
        if (host.startsWith("handler.") && path.equalsIgnoreCase("/shipdata/charteringships.ashx")) {
            Object result = ships.charteringShips(form);
            return result == null ? null : result.toString();
        }
        return null;
    }

    /** Commands the app sends without a session. */
    private static boolean needsSession(String cmd) {
        return !(cmd.equals("GetCargo") || cmd.equals("GetAllShip") || cmd.equals("GetShipTrack")
                || cmd.equals("GetData"));
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    /** A value the app Uri.encodes before the form encoding (time, SpecificProperty, ...), decoded once more. */
    static String decodeAgain(String s) {
        return s == null ? "" : decode(s);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) != -1) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
