/*
 * Runs the restvolley request classes against a local HttpServer that records each request and
 * answers by path. Paths under /img/ get a 4x3 PNG, with 404 for missing.png; /v3/broken and
 * /files/gone get 500; /v3/garbled gets "<html>"; /api/fail gets code -1; everything else gets
 * {"code":0,"name":"spring"}. Callbacks arrive through the main looper, so await idles it while
 * polling for the expected number of events. The tests cover ApiRequest into a Recorder,
 * ApiRequestManager with code checks, RestRequest downloads, the image loader cache and the expiry
 * written by ApiCacheImpl.
 */
package com.quavivik.restvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;

import com.quavivik.framework.app.AppManager;
import com.quavivik.http.cache.db.ApiCacheColumns;
import com.quavivik.http.cache.db.CacheDbAccessor;
import com.quavivik.http.callback.ApiCallback;
import com.quavivik.http.commonimpl.ApiCacheImpl;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.APIEntityRequest;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.request.AbsRequestData;
import com.quavivik.interfaces.http.request.ApiRequestManager;
import com.android.volley.VolleyError;
import com.quavivik.restvolley.download.RestRequest;
import com.quavivik.restvolley.image.ImageRequest;
import com.quavivik.restvolley.image.RestVolleyImageLoader;
import com.quavivik.restvolley.webapi.request.ApiRequest;
import com.squareup.okhttp.Response;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** Web api requests and downloads, as the app builds them, against a local server: JSON into the model, errors to onFail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestVolleyRequestTest {

    /**
     * Plain model with a name field only, so parsing the default answer leaves "spring" in name.
     */
    public static class Ad {
        String name;
    }

    /**
     * A model for ApiRequestManager. Its code accessors let the manager send code 0 to
     * onRequestSuccess and code -1 to onRequestFail, while the name field catches the answer's
     * name.
     */
    public static class Result extends AbsRequestData {
        int code;
        String message;
        String name;

        @Override public int getCode() { return code; }
        @Override public void setCode(int code) { this.code = code; }
        @Override public String getMessage() { return message; }
        @Override public void setMessage(String message) { this.message = message; }
    }

    private HttpServer server;
    private byte[] png;
    private String host;
    /**
     * Written on the server thread and read by the test thread, so both sides lock on it.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // A real 4x3 PNG, so the image test can check the decoded size in both the fetched and the
        // cached case.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        png = image.toByteArray();
        // Port 0 takes any free loopback port; host is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // Gzipped bodies are inflated first, so seen records the plain text the test posted.
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole body even for image requests, so every request is fully consumed
            // before the answer.
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            String path = exchange.getRequestURI().toString();
            if (path.startsWith("/img/")) {
                // missing.png gets status 404 but the same PNG body, so the loader must judge by
                // status, not by content.
                exchange.sendResponseHeaders(path.endsWith("missing.png") ? 404 : 200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
                return;
            }
            // Image requests return before this point, so seen lists only api and download
            // requests, each as method, path with query, and body.
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + path + " " + body);
            }
            // For files/app.apk neither prefix matches, so the download gets 200 and the default
            // answer.
            int status = path.startsWith("/v3/broken") || path.startsWith("/files/gone") ? 500 : 200;
            String answer = path.startsWith("/v3/garbled") ? "<html>" : path.startsWith("/api/fail")
                    ? "{\"code\":-1,\"message\":\"no\"}" : "{\"code\":0,\"name\":\"spring\"}";
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        host = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // Stopping at once with delay 0 frees the port before the next test binds a new one.
        server.stop(0);
    }

    /** The events one callback got, in order. */
    static class Recorder<T> extends com.quavivik.restvolley.webapi.ApiCallback<T> {
        /**
         * Events are kept in arrival order; data keeps the model of the last success or failure.
         */
        final List<String> events = new ArrayList<>();
        T data;

        @Override
        public void onSuccess(int status, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
            this.data = data;
            events.add("success " + status);
        }

        @Override
        public void onFail(int status, T data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
            this.data = data;
            events.add("fail " + status);
        }

        @Override
        public void onFinished(ApiRequest request) {
            events.add("finished");
        }
    }

    /**
     * Polls up to ten seconds, idling the main looper every 10 ms, then requires exactly count
     * events. A stray extra callback fails too, and the message shows the list.
     */
    private static void await(List<?> events, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(String.valueOf(events), count, events.size());
    }

    @Test
    public void gzippedBodyIsPostedAndTheAnswerParsedIntoTheModel() throws Exception {
        Recorder<Ad> callback = new Recorder<>();
        new ApiRequest(RuntimeEnvironment.getApplication()).url(host, "/v3/getAd")
                .header("Content-Type", "application/json").header("Content-Encoding", "gzip")
                .param("pos", "splash").body("{\"slot\":1}").execute(Ad.class, callback);
        await(callback.events, 2);

        assertEquals("[success 200, finished]", callback.events.toString());
        assertEquals("spring", callback.data.name);
        // seen holds the inflated body, which proves the gzip header and the compression were
        // applied together.
        assertEquals("[POST /v3/getAd?pos=splash {\"slot\":1}]", seen.toString());
    }

    @Test
    public void httpErrorAndUnreadableJsonReachOnFail() throws Exception {
        Recorder<Ad> broken = new Recorder<>();
        // The host plus a relative path, and a single full url, are both accepted forms of setting
        // the url.
        new ApiRequest(RuntimeEnvironment.getApplication()).setUrl(host, "v3/broken").addParam("id", "7")
                .execute(Ad.class, broken);
        Recorder<Ad> garbled = new Recorder<>();
        new ApiRequest(RuntimeEnvironment.getApplication()).setUrl(host + "v3/garbled").execute(Ad.class, garbled);
        // Both requests run at once; each await checks only its own recorder.
        await(broken.events, 2);
        await(garbled.events, 2);

        assertEquals("[fail 500, finished]", broken.events.toString());
        // "<html>" cannot be parsed, so a 200 status still ends in onFail with that status.
        assertEquals("[fail 200, finished]", garbled.events.toString());
        // a failure hands over a fresh model, never null
        assertNotNull(garbled.data);
        assertNull(garbled.data.name);
        // The trailing space is the empty body of a GET in the recorded line.
        assertTrue(seen.contains("GET /v3/broken?id=7 "));
    }

    @Test
    public void apiRequestManagerRunsThroughRestVolleyAndChecksTheCode() throws Exception {
        AppManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // Wires the manager to RestVolleyImpl before any execute call; without the injection there
        // is no backend to run the requests.
        ApiRequestManager.instance.inject(new RestVolleyImpl(), new HJHttpRequestImpl());
        final List<String> events = new ArrayList<>();
        ApiCallback<Result> callback = new ApiCallback<Result>() {
            @Override
            public void onRequestSuccess(Result data, int httpStatus) {
                events.add("success " + httpStatus + " " + data.name);
            }

            @Override
            public boolean onRequestFail(Result data, int status) {
                events.add("fail " + status + " " + data.getCode());
                // Returns false from onRequestFail.
                return false;
            }
        };
        ApiRequestManager.instance.execute(new APIGetRequest(host, "api/ok"), Result.class, callback, null,
                com.quavivik.interfaces.http.HttpConnectOptions.createSimple());
        // Each await waits for one more event, so the three requests run strictly one after
        // another and keep their order.
        await(events, 1);
        ApiRequestManager.instance.execute(new APIGetRequest(host, "api/fail"), Result.class, callback, null,
                com.quavivik.interfaces.http.HttpConnectOptions.createSimple());
        await(events, 2);
        // the entity of an entity request is its body, the query params stay in the url
        ApiRequestManager.instance.execute(new APIEntityRequest(host, "api/entity",
                new StringEntity("{\"a\":1}", "UTF-8"), APIEntityRequest.DEFAULT_CONTENT_TYPE).addQueryParam("token", "t"),
                Result.class, callback, null, com.quavivik.interfaces.http.HttpConnectOptions.createSimple());
        await(events, 3);

        // api/fail answers HTTP 200 with code -1, so the failure is decided by the model's code,
        // not by the status.
        assertEquals("[success 200 spring, fail 200 -1, success 200 spring]", events.toString());
        assertTrue(seen.toString(), seen.contains("POST /api/entity?token=t {\"a\":1}"));
    }

    @Test
    public void downloadReplacesTheFileAndReportsProgressThenTheResult() throws Exception {
        // The target already exists with old content, so the test can show the download overwrites
        // it.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update/app.apk");
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), "old version".getBytes("UTF-8"));
        final List<String> events = new ArrayList<>();
        RestRequest.RequestCallback callback = new RestRequest.RequestCallback() {
            @Override public void onDownloadStart(String url) { events.add("start"); }
            @Override public void onDownloadProgress(String url, long current, long total, File file, int status, Response response) {
                // The size check keeps only the first progress report of the first download, which
                // makes the list independent of how the body is chunked; total is 26, the length
                // of the default answer.
                if (events.size() == 1) events.add("progress of " + total);
            }
            @Override public void onDownloadSuccess(String url, File file, int status, Response response) {
                events.add("success " + file.getName());
            }
            @Override public void onDownloadFailure(String url, Exception e, int status, Response response) {
                events.add("failure " + status);
            }
        };
        new RestRequest(RuntimeEnvironment.getApplication()).url(host + "files/app.apk")
                .setHeader("User-Agent", "test").download(target.getPath(), callback);
        await(events, 3);
        // The static form downloads /files/gone, which answers 500, to a second file, so
        // onDownloadFailure gets status 500.
        RestRequest.download(RuntimeEnvironment.getApplication(), host + "files/gone", target.getPath() + "2", callback);
        await(events, 5);

        assertEquals("[start, progress of 26, success app.apk, start, failure 500]", events.toString());
        // The target now holds the server's answer instead of "old version".
        assertEquals("{\"code\":0,\"name\":\"spring\"}", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
    }

    @Test
    public void imageComesFromTheNetworkThenFromTheCacheUntilEvicted() throws Exception {
        final List<String> events = new ArrayList<>();
        ImageRequest.ResponseListener listener = new ImageRequest.ResponseListener() {
            @Override public void onResponse(ImageRequest.ImageResult result, boolean isCache) {
                events.add(result.getBitmap().getWidth() + "x" + result.getBitmap().getHeight() + (isCache ? " cached" : " fetched"));
            }
            @Override public void onErrorResponse(VolleyError error) { events.add("error"); }
        };
        RestVolleyImageLoader loader = RestVolleyImageLoader.getInstance(RuntimeEnvironment.getApplication());
        String url = host + "img/ad.png";
        // The first load goes to the network; the second load of the same url is expected to come
        // from the cache.
        loader.loadImage(url, listener);
        await(events, 1);
        loader.loadImage(url, listener);
        await(events, 2);
        assertTrue(loader.isCached(url));
        loader.evictCache(url);
        // Read right after evictCache, before the failing load below, so only the eviction decides
        // the value.
        boolean cachedAfterEvict = loader.isCached(url);
        // missing.png answers 404, so the listener gets onErrorResponse even though a PNG body
        // arrives.
        loader.loadImage(host + "img/missing.png", listener);
        await(events, 3);

        assertEquals("[4x3 fetched, 4x3 cached, error]", events.toString());
        assertEquals(false, cachedAfterEvict);
    }

    @Test
    public void cachedApiResponseExpiresAfterItsLifetimeOfAbout17Days() {
        AppManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // Saves an answer for a GET request, then reads the expires column straight from the cache
        // table.
        new ApiCacheImpl().saveApiCache(new APIGetRequest(host, "api/ok"), "{\"code\":0}");
        Cursor row = new CacheDbAccessor().query2(ApiCacheColumns.TABLE_NAME, new String[]{ApiCacheColumns.COLUMN_EXPIRES}, null, null, null);
        assertTrue(row.moveToFirst());
        // the lifetime is 1471228928 ms, so the row expires that many ms from now, kept in seconds
        assertEquals(System.currentTimeMillis() / 1000 + 1471228, row.getLong(0), 5);
    }
}
