package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's own backends, which are not served: one server for every host that
 * stubs/hosts maps to this machine (HTTP on port 80), answering from its data files in
 * stubs/server/data. Start it with {@link #start()} (tests, the start runner) or run {@link #main}.
 *
 * Calls of its own, for tests, on any host (e.g. http://stub.example/__stub/...):
 * GET /__stub/ping; GET /__stub/requests (the last calls, "METHOD host path" a line);
 * POST /__stub/history (a JSON History row: UserID, ArticleID, Score, ...).
 */
public final class StubServer {
    public static final int HTTP_PORT = 80;
    /** The host name tests use for the calls of its own. */
    public static final String ADMIN_URL = "http://stub.example/__stub/";
    private static final String PING = "stubserver";
    private static boolean started;
    private static ContentApi content;
    private static Services services;
    private static final Deque<String> requests = new ArrayDeque<String>();

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on port " + HTTP_PORT + ", data " + new Store().dir);
        Thread.sleep(Long.MAX_VALUE);
    }

    /**
     * Starts the server once per JVM (later calls do nothing). If the port is already held by a
     * running stand-in (another test JVM, or one started alone), that one is used.
     */
    public static synchronized void start() {
        if (started || PING.equals(System.getProperty("stubserver.started"))) {
            return;
        }
        Store store = new Store();
        content = new ContentApi(store);
        services = new Services(store);
        final HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange http) throws IOException {
                StubServer.handle(http);
            }
        };
        try {
            serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 50), handler);
        } catch (BindException e) {
            if (!PING.equals(call("GET", "ping", null))) {
                throw new IllegalStateException("port " + HTTP_PORT + " is held by something else", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        started = true;
        System.setProperty("stubserver.started", PING);
    }

    /** Starts the server's dispatcher from a daemon thread, so that it never keeps a JVM alive. */
    private static void serve(final HttpServer server, HttpHandler handler) {
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        }));
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * One call of its own ("ping", "requests", "history", ...) through plain HttpURLConnection;
     * returns the body, or null if the server does not answer.
     */
    public static String call(String method, String path, String jsonBody) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ADMIN_URL + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(3000);
            c.setReadTimeout(10000);
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                OutputStream out = c.getOutputStream();
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return in == null ? "" : new String(Exchange.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void handle(HttpExchange http) throws IOException {
        try {
            Exchange ex = new Exchange(http);
            synchronized (requests) {
                requests.addLast(ex.method + " " + ex.host + " " + ex.path);
                if (requests.size() > 300) {
                    requests.removeFirst();
                }
            }
            route(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            http.sendResponseHeaders(500, msg.length);
            http.getResponseBody().write(msg);
        } finally {
            http.close();
        }
    }

    private static void route(Exchange ex) throws IOException {
        String p = ex.path.toLowerCase(Locale.ROOT);
        if (p.startsWith("/__stub/")) {
            admin(ex, p.substring("/__stub/".length()));
        } else if (p.startsWith("/api/mobile.ashx")) {
            content.handle(ex);
        } else if (p.startsWith("/audio/") && p.endsWith(".mp3")) {
            int seconds = content.duration(p.substring(7, p.length() - 4));
            if (seconds < 0) {
                ex.send(404, "text/plain", "no such audio");
            } else {
                ex.send(200, "audio/mpeg", Media.mp3(seconds));
            }
        } else if (p.startsWith("/img/") && p.endsWith(".png")) {
            ex.send(200, "image/png", Media.png(p.substring(5, p.length() - 4), 96, 96));
        } else if (!services.handle(ex)) {
            ex.send(404, "text/plain", "not served: " + ex.host + ex.path);
        }
    }

    private static void admin(Exchange ex, String what) throws IOException {
        if (what.equals("ping")) {
            ex.send(200, "text/plain", PING);
        } else if (what.equals("requests")) {
            StringBuilder sb = new StringBuilder();
            synchronized (requests) {
                for (String r : requests) {
                    sb.append(r).append('\n');
                }
            }
            ex.send(200, "text/plain", sb.toString());
        } else if (what.equals("history")) {
            JsonElement row = ex.json();
            if (row == null || !row.isJsonObject() || !((JsonObject) row).has("UserID") || !((JsonObject) row).has("ArticleID")) {
                ex.send(400, "text/plain", "a JSON History row with UserID and ArticleID");
                return;
            }
            content.addHistory(row.getAsJsonObject());
            ex.json("{\"ok\":true}");
        } else if (what.equals("account/users")) {
            JsonObject u = services.register(ex.param("", "user_name", "userName", "username"), ex.param("", "password"),
                    ex.param("", "email"), ex.param("", "mobile"), ex.param("", "user_id", "userId"));
            if (u == null) {
                ex.send(409, "text/plain", "user name missing or taken");
            } else {
                ex.json(u.toString());
            }
        } else if (what.equals("dsp")) {
            services.loadDspAd(ex.param("*", "slot"), ex.body);
            ex.json("{\"ok\":true}");
        } else if (what.equals("version")) {
            JsonElement fields = ex.json();
            if (fields == null || !fields.isJsonObject()) {
                ex.send(400, "text/plain", "a JSON object of version fields");
                return;
            }
            services.setVersion(fields.getAsJsonObject());
            ex.json("{\"ok\":true}");
        } else {
            ex.send(404, "text/plain", "no call " + what);
        }
    }
}
