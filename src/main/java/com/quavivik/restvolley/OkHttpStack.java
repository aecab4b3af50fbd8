/*
 * Adapts OkHttp 2 to Volley's HttpStack. performRequest builds an OkHttp request from a Volley
 * one, runs it synchronously on the calling thread and wraps the answer as an Apache HttpResponse
 * for Volley's BasicNetwork. Method, body and timeouts come from the request itself when it is an
 * OkHttpRequestBridge, otherwise from Volley's method code and byte body. Each call works on its
 * own copy of the shared client.
 */
package com.quavivik.restvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * Volley's transport over OkHttp 2: a request that knows its OkHttp body and timeouts
 * (an OkHttpRequestBridge) gives them itself, any other Volley request is sent as Volley describes it.
 */
class OkHttpStack implements HttpStack {

    private final OkHttpClient mClient;

    OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Cloning keeps the per-request timeouts set below off the shared client that every other
        // request uses.
        OkHttpClient client = mClient.clone();
        long timeout = request.getTimeoutMs();
        // Volley's timeout, taken from its retry policy, is the default for connect, read and
        // write alike.
        long[] timeouts = {timeout, timeout, timeout};
        String method;
        RequestBody body;
        if (request instanceof OkHttpRequestBridge) {
            OkHttpRequestBridge okRequest = (OkHttpRequestBridge) request;
            long[] own = okRequest.timeouts();
            // Only positive values override: with getTimeoutMs 2500 and timeouts() {5000, 0, 0},
            // connect is 5000 ms while read and write stay 2500 ms.
            for (int i = 0; i < 3; i++) {
                if (own[i] > 0) timeouts[i] = own[i];
            }
            method = okRequest.methodName();
            body = okRequest.createBody();
        } else {
            method = volleyMethod(request.getMethod());
            byte[] bytes = request.getBody();
            // A null Volley body stays null, and the content type is read only when there is a
            // body.
            body = bytes == null ? null : RequestBody.create(MediaType.parse(request.getBodyContentType()), bytes);
            // OkHttp 2 refuses POST, PUT and PATCH without a body, so a bodyless one gets an empty
            // body with no content type.
            if (body == null && ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method))) {
                body = RequestBody.create(null, new byte[0]);
            }
        }
        client.setConnectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeouts[1], TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeouts[2], TimeUnit.MILLISECONDS);

        // Volley's own headers go in first and the additional ones after, so on a shared name the
        // additional value wins.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder()
                .url(request.getUrl()).headers(Headers.of(headers)).method(method, body);

        // Blocks until the response headers arrive; an IOException propagates to Volley.
        Response response = client.newCall(builder.build()).execute();

        // The status line always says HTTP/1.1, whatever protocol OkHttp used.
        BasicHttpResponse httpResponse = new BasicHttpResponse(
                new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        ResponseBody responseBody = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in = responseBody.byteStream();
        // OkHttp unpacks gzip only when it asked for it itself; a caller's own Accept-Encoding is
        // answered here.
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding")) && responseBody.contentLength() != 0) {
            in = new GZIPInputStream(in);
            // The unpacked size is unknown, so -1 replaces the compressed length. The
            // contentLength != 0 test keeps an empty body unwrapped, because GZIPInputStream reads
            // a header as soon as it is built.
            entity.setContentLength(-1);
        } else {
            // OkHttp's own length passes through here, and it is -1 when unknown.
            entity.setContentLength(responseBody.contentLength());
        }
        entity.setContent(in);
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            entity.setContentType(contentType.toString());
        }
        httpResponse.setEntity(entity);
        Headers responseHeaders = response.headers();
        // Each header line is copied separately, so repeated names such as Set-Cookie arrive as
        // separate headers.
        for (int i = 0; i < responseHeaders.size(); i++) {
            httpResponse.addHeader(responseHeaders.name(i), responseHeaders.value(i));
        }
        return httpResponse;
    }

    private static String volleyMethod(int method) {
        switch (method) {
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            case Request.Method.PATCH:
                return "PATCH";
            // Volley's GET lands here, along with any other code such as its deprecated
            // GET-or-POST.
            default:
                return "GET";
        }
    }
}
