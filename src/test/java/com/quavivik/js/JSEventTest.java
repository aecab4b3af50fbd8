package com.quavivik.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.quavivik.framework.app.AppManager;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.request.ApiRequestManager;
import com.quavivik.permissiondispatcher.PermissionDispatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.IntConsumer;

/** The JS bridge's rules: what a page gets back for bad arguments, and for methods the app lacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSEventTest {

    private final List<String> calls = new ArrayList<>();
    private final JSEvent bridge = new JSEvent();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        bridge.registerContext(app);
        bridge.setJSCallback(new JSCallback() {
            @Override
            public void onCallJS(String callback) {
                calls.add(callback);
            }
        });
    }

    @Test
    public void badJsonIsRefusedAndAMissingArgumentUsesAnEmptyModel() {
        bridge.ui_toast("{\"message\": oops", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).endsWith(
                "callbackFromNative('cb',{\"status\":-1,\"message\":\"js invoke native arg of json was null.\"})"));

        bridge.ui_toast("", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.get(1), calls.get(1).endsWith(
                "{\"status\":-1,\"message\":\"" + app.getString(R.string.ui_toast_message_null) + "\"})"));
    }

    @Test
    public void unimplementedMethodOnlyTellsTheUserAndAnEmptyCallbackGetsNoAnswer() {
        bridge.fileTransfer_upload("{}", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.not_implement_current_method), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls.size());

        bridge.ui_toast("{\"message\":\"hi\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls.size());
    }

    @Test
    public void callbackNameIsEscapedInTheAnswer() {
        bridge.ui_toast("{\"message\":\"hi\"}", "x');alert('1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.get(0), calls.get(0).contains("callbackFromNative('x\\u0027);alert(\\u00271',"));
    }

    @Test
    public void downloadOfAnAddressThatIsNoWebAddressAnswersThePageWithAnError() {
        bridge.file_download("{\"url\":\"ftp://files.example/lesson.mp3\"}", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).endsWith(
                "callbackFromNative('cb',{\"status\":-1,\"message\":\"url error\"})"));
    }

    @Test
    public void headRequestFromThePageReachesTheServerAsHead() throws Exception {
        assertEquals("[HEAD /ping]", serve(200, port -> bridge.network_request("{\"host\":\"http://localhost:" + port
                + "/\",\"path\":\"ping\",\"method\":\"HEAD\",\"complete\":\"done\"}", "cb")).toString());
    }

    @Test
    public void putWithABodyFromThePageReachesTheServerAsPutWithItsParams() throws Exception {
        assertEquals("[PUT /item?q=1 {\"a\":1}]", serve(200, port -> bridge.network_request("{\"host\":\"http://localhost:"
                + port + "/\",\"path\":\"item\",\"method\":\"PUT\",\"params\":{\"q\":\"1\"},\"body\":\"{\\\"a\\\":1}\",\"complete\":\"done\"}", "cb")).toString());
    }

    @Test
    public void failedUploadAnswersThePagesFailureCallback() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the dispatcher keeps the application of the test that used it first
        Field instance = PermissionDispatcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        serve(500, port -> bridge.network_upload("{\"host\":\"http://localhost:" + port + "/\",\"path\":\"up\",\"file\":\""
                + file.getPath() + "\",\"success\":\"ok\",\"failure\":\"bad\"}", "cb"));
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("callbackFromNative('bad',"));
    }

    /** Runs the page's call against a local server that answers each request with status; returns what came in. */
    private List<String> serve(int status, IntConsumer page) throws Exception {
        final List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.hasNext() ? " " + body.next() : ""));
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        try {
            AppManager.getInstance().setApplication(app);
            ApiRequestManager.instance.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());
            page.accept(server.getAddress().getPort());
            long end = System.currentTimeMillis() + 10000;
            while (calls.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            synchronized (seen) {
                return new ArrayList<>(seen);
            }
        } finally {
            server.stop(0);
        }
    }
}
