package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own backends, which are not served: one server for every host that
 * stubs/hosts maps to this machine (HTTP on port 80, HTTPS on 443), answering from its data files
 * in stubs/server/data. Start it with {@link #start()} (tests, the start runner) or run {@link #main}.
 * HTTPS uses tls/stub-tls.p12, a self-signed certificate naming every host of stubs/hosts; the JVM
 * trusts it through -Djavax.net.ssl.trustStore=stubs/server/tls/truststore.p12 (pom.xml). Remade with
 * keytool -genkeypair -alias stub -keyalg RSA -validity 36500 -ext SAN=dns:HOST,... -storetype
 * PKCS12 -storepass changeit, and keytool -exportcert / -importcert into the trust store.
 *
 * What it holds (data/*.json): languages en, jp, kr, fr; top categories 1-5 with children 11, 12,
 * 21, 22, 31, 32, 41; programs 101-112 (en: more than a page of 10), 201-202 (jp), 301 (kr), 401
 * (fr); items 5001-5017 (en, of programs 101-105), 6001-6004, 7001-7002, 8001 (audio
 * http://media.example/audio/ID.mp3, images /img/NAME.png);
 * history of user 1001 (3 rows) and 1002 (1 row); forum boards 133721224, 133731224, 133741224,
 * topics 3001-3003, 3101, 3201; no account users and no DSP ad until a test adds them.
 *
 * Calls of its own, for tests, on any host (use {@link #call}, or http://stub.example/__stub/...):
 * GET ping; GET requests (the last calls, "METHOD host path" a line); POST history (a JSON History
 * row: UserID, ArticleID, Score, ...); POST account/users ({"user_name","password", optional
 * "user_id","email","mobile"}: the user may then sign in); POST dsp?slot=416 (body: a whole
 * DspAdEntity JSON answered to that slot, "*" or no slot for all; an empty body clears it);
 * POST version ({"app":"com.hj.dictation","ver":195,...}: the update checks then offer it).
 */
public final class StubServer {
    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    private static final char[] PASSWORD = "changeit".toCharArray();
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
        final File keyStore = new File(store.dir.getParentFile(), "tls/stub-tls.p12");
        if (!bind(handler, keyStore)) {
            if (!PING.equals(call("GET", "ping", null))) {
                throw new IllegalStateException("port " + HTTP_PORT + " or " + HTTPS_PORT + " is held by something else");
            }
            // another JVM's stand-in answers for now; this one takes the ports over when that JVM ends
            Thread takeOver = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!bind(handler, keyStore)) {
                            Thread.sleep(100);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }, "stubserver-takeover");
            takeOver.setDaemon(true);
            takeOver.start();
        }
        started = true;
        System.setProperty("stubserver.started", PING);
    }

    /** Serves both ports; false (holding neither) if one of them is taken. */
    private static boolean bind(HttpHandler handler, File keyStore) {
        HttpServer http = null;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTPS_PORT), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore)));
            serve(http, handler);
            serve(https, handler);
            return true;
        } catch (BindException e) {
            if (http != null) {
                // an unstarted server keeps its port after stop(): start it, then stop it
                http.start();
                http.stop(0);
            }
            return false;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext tls(File keyStore) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStore);
        try {
            ks.load(in, PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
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
                JsonObject shown = u.deepCopy();
                shown.remove("password");
                ex.json(shown.toString());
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
