// Stand-in for the app's backend server, which can't be had here.
// A small HTTP server (JDK HttpServer + Gson) answering the routes the app calls
// with data kept in memory and seeded from seed.json. Every reply is the envelope
// {"code":0,"message":"ok","data":...}; a failure has a non-zero code, a message and data null.
// Start: java -cp <classes>:gson-2.8.9.jar backend.BackendServer [port]   (default 8080, 0 = any free port)
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Last SMS code "sent" to each telephone, by every server of this JVM (read by tests). */
    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;

    private BackendServer(int port) throws IOException {
        String upload = System.getProperty("backend.upload");
        Path root = upload != null ? Path.of(upload) : Files.createTempDirectory("backend-upload");
        store = new Store(loadSeed(), new Media(root.toAbsolutePath().normalize()));
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port (see {@link #port()}). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to a telephone (null if none): what a tester would read from stdout. */
    public static String lastSmsCode(String telephone) {
        return SMS_CODES.get(telephone);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + "/");
        System.out.println("Uploads in " + s.store.media.root);
    }

    /** seed.json from the class path (/backend/seed.json), or the file named by -Dbackend.seed. */
    private static JsonObject loadSeed() throws IOException {
        String file = System.getProperty("backend.seed");
        if (file != null) {
            try (Reader in = Files.newBufferedReader(Path.of(file), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        }
        InputStream res = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (res == null) throw new IOException("seed.json not found: put it on the class path as /backend/seed.json or set -Dbackend.seed");
        try (Reader in = new InputStreamReader(res, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // "//ajax/..." (server setting ending in "/" + a path starting with "/") parses as authority "ajax"
            java.net.URI uri = ex.getRequestURI();
            String path = ((uri.getRawAuthority() == null ? "" : "/" + uri.getRawAuthority()) + uri.getPath()).replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Api.Route route = api.routes.get(path);
            if (route == null) {
                boolean read = ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD");
                if (read && !path.startsWith("/ajax/") && !path.startsWith("/api/")) {
                    serveFile(ex, path);
                } else {
                    reply(ex, 404, 404, "no such route: " + path, JsonNull.INSTANCE);
                }
                return;
            }
            Req r = new Req(ex);
            JsonElement data;
            synchronized (store) {
                if (r.token != null && store.tokens.containsKey(r.token)) r.user = store.users.get(store.tokens.get(r.token));
                if (route.auth && r.user == null) {
                    String why = r.token == null || r.token.isEmpty() ? "token header missing" : "token invalid or expired";
                    throw new Api.Fail(401, 401, why);
                }
                data = route.handler.handle(r);
            }
            if (r.maxAge > 0) ex.getResponseHeaders().set("Cache-Control", "max-age=" + r.maxAge);
            reply(ex, 200, 0, "ok", data == null ? new JsonObject() : data);
        } catch (Api.Fail f) {
            reply(ex, f.http, f.code, f.getMessage(), JsonNull.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, 500, "server error: " + e, JsonNull.INSTANCE);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int http, int code, String message, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("data", data);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code + (code == 0 ? "" : " " + message));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path file;
        synchronized (store) {
            file = store.media.find(path);
        }
        if (file == null) {
            reply(ex, 404, 404, "no such file: " + path, JsonNull.INSTANCE);
            return;
        }
        long size = Files.size(file);
        ex.getResponseHeaders().set("Content-Type", Media.contentType(file));
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, size);
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
    }
}
