/*
 * Collects the url, headers, params, body, timeouts and retry policy through chained setters;
 * execute then wraps the builder in an inner VolleyRequest and adds it to a queue. The method and
 * full url are fixed when that wrapper is built, while the headers, body and timeouts are read
 * from the builder's live fields whenever the wrapper is asked for them. permitsBody, createBody,
 * paramsInQuery and fullUrl share one rule for where the params go. convert and failureData turn
 * the body text into the caller's data class before the callback hooks run.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.OkHttpRequestBridge;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Builder of one web api request, sent through the Volley queue of the "webapi" engine (or the
 * queue given). T is the builder's own type, so the setters chain.
 * <p>
 * Params go into the query string, except for a method with a body that has no body set: there
 * they are the form. A String body is sent as it is (gzip-packed when the header Content-Encoding
 * is gzip), an HttpEntity with its content type, any other object as JSON.
 */
public abstract class RestVolleyRequest<T extends RestVolleyRequest<T>> implements Request, RestRequest {

    /**
     * Methods are kept as strings; volleyMethod maps them to Volley's int codes, and permitsBody
     * decides from them which methods may carry a body.
     */
    protected static final String GET = "GET";
    protected static final String POST = "POST";
    protected static final String PUT = "PUT";
    protected static final String DELETE = "DELETE";
    protected static final String HEAD = "HEAD";
    protected static final String OPTIONS = "OPTIONS";
    protected static final String TRACE = "TRACE";
    protected static final String PATCH = "PATCH";

    /**
     * Used when no Content-Type header is set and the body is not an HttpEntity with a type of its
     * own.
     */
    private static final String DEFAULT_BODY_TYPE = "application/json; charset=utf-8";

    protected final Context mContext;
    protected String mMethod;
    protected String mUrl;
    protected Object mTag;
    protected String mRequestTag;
    /**
     * Zero means unset. The three values reach the HTTP layer through timeouts() in connect, read,
     * write order.
     */
    protected long mConnectTimeout;
    protected long mReadTimeout;
    protected long mWriteTimeout;
    protected RetryPolicy mRetryPolicy;
    protected RequestQueue mRequestQueue;
    /**
     * Insertion-ordered maps keep headers and params in the order they were added, which fixes the
     * order of the query string. A repeated key replaces the value but keeps its first position.
     */
    protected final Map<String, String> mHeaders = new LinkedHashMap<>();
    protected final Map<String, Object> mParams = new LinkedHashMap<>();
    protected Object mBody;
    /**
     * Set by PostRequest.emptyBody; it sends an empty body and moves the params to the url.
     */
    protected boolean mEmptyBody;

    protected RestVolleyRequest(Context context, String method) {
        mContext = context;
        mMethod = method;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T url(String url) {
        mUrl = url;
        return self();
    }

    public String getUrl() {
        return mUrl;
    }

    /** The tag RestVolley.cancelAll(queue, tag) cancels by. */
    public T tag(Object tag) {
        mTag = tag;
        return self();
    }

    public Object getTag() {
        return mTag;
    }

    /** A name of the request for the logs, apart from the cancel tag. */
    public T requestTag(String requestTag) {
        mRequestTag = requestTag;
        return self();
    }

    public T connectTimeout(long timeoutMs) {
        mConnectTimeout = timeoutMs;
        return self();
    }

    public T readTimeout(int timeoutMs) {
        mReadTimeout = timeoutMs;
        return self();
    }

    public T writeTimeout(int timeoutMs) {
        mWriteTimeout = timeoutMs;
        return self();
    }

    public T retryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return self();
    }

    public T setRetryPolicy(RetryPolicy retryPolicy) {
        return retryPolicy(retryPolicy);
    }

    public T setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
        return self();
    }

    /** A header without a value (e.g. no access token while signed out) is not sent. */
    public T headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                addHeader(header.getKey(), header.getValue());
            }
        }
        return self();
    }

    public T addHeader(String name, String value) {
        // A null name or value is skipped rather than stored, and a repeated name replaces the
        // earlier value.
        if (name != null && value != null) {
            mHeaders.put(name, value);
        }
        return self();
    }

    /**
     * Values are stored as given and are only turned into text, by String.valueOf, when the url or
     * the form is built.
     */
    public T addParam(String key, String value) {
        mParams.put(key, value);
        return self();
    }

    public T addParam(String key, int value) {
        mParams.put(key, value);
        return self();
    }

    public T addParam(String key, long value) {
        mParams.put(key, value);
        return self();
    }

    public T addParam(String key, Object value) {
        mParams.put(key, value);
        return self();
    }

    protected String methodName() {
        return mMethod;
    }

    /** Sends the request; the answer reaches callback as the raw body text. */
    public void execute(RestVolleyCallback<String> callback) {
        execute(String.class, callback);
    }

    /** Sends the request; the answer reaches callback parsed by Gson into dataClass (a String stays text). */
    public <D> void execute(Class<D> dataClass, RestVolleyCallback<D> callback) {
        // A queue set with setRequestQueue wins; otherwise RestVolley's default queue for the
        // context is used.
        RequestQueue queue = mRequestQueue != null ? mRequestQueue : RestVolley.getRequestQueue(mContext);
        // Building the wrapper here fixes the method and the url with the params as they are at
        // this moment.
        VolleyRequest<D> request = new VolleyRequest<>(dataClass, callback);
        if (callback != null) {
            // onStart runs before the request is queued, so it always comes before onSuccess or
            // onFail.
            callback.onStart(this);
        }
        queue.add(request);
    }

    protected boolean permitsBody() {
        String method = methodName();
        // DELETE counts as a body method here; DeleteRequest narrows that with its own flag.
        return POST.equals(method) || PUT.equals(method) || PATCH.equals(method) || DELETE.equals(method);
    }

    /** The body this request sends, or null. */
    protected RequestBody createBody() throws IOException {
        // The choice runs in order: no body for methods without one, then the explicit body, then
        // the params as a form, then an empty body. For example, a POST with params {a=1} and no
        // body sends the form a=1; with emptyBody set it sends zero bytes and puts ?a=1 in the
        // url.
        if (!permitsBody()) {
            return null;
        }
        if (mBody != null) {
            return bodyOf(mBody);
        }
        if (!mParams.isEmpty() && !mEmptyBody) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            return form.build();
        }
        // A DELETE with nothing to send gets no body; other methods get a zero-byte body, because
        // OkHttp requires a body for POST, PUT and PATCH.
        return DELETE.equals(methodName()) ? null : RequestBody.create(null, new byte[0]);
    }

    /** Whether the params go into the url. */
    protected boolean paramsInQuery() {
        // The exact opposite of createBody's form branch: params go to the url when no body is
        // allowed, when an explicit body takes the body slot, or when emptyBody is set.
        return !permitsBody() || mBody != null || mEmptyBody;
    }

    private RequestBody bodyOf(Object body) throws IOException {
        // Content-Type is looked up among the headers without regard to case, and an HttpEntity's
        // own type overrides it.
        String contentType = header("Content-Type");
        byte[] bytes;
        if (body instanceof HttpEntity) {
            HttpEntity entity = (HttpEntity) body;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            bytes = out.toByteArray();
            if (entity.getContentType() != null) {
                contentType = entity.getContentType().getValue();
            }
        } else if (body instanceof byte[]) {
            bytes = (byte[]) body;
        } else {
            // A String is sent as it is and any other object as its JSON from JsonUtils, both
            // encoded as UTF-8.
            String text = body instanceof String ? (String) body : JsonUtils.toJson(body);
            bytes = text.getBytes("UTF-8");
        }
        // Compression applies to the finished bytes, whatever their source, when Content-Encoding
        // is gzip in any letter case. The header itself still goes out through getHeaders.
        if ("gzip".equalsIgnoreCase(header("Content-Encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            gzip.close();
            bytes = out.toByteArray();
        }
        // With neither a header nor an entity type, the JSON default is used, even for a plain
        // String body.
        return RequestBody.create(MediaType.parse(contentType != null ? contentType : DEFAULT_BODY_TYPE), bytes);
    }

    private String header(String name) {
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    protected String fullUrl() {
        // Returns mUrl unchanged when the params travel in the body or when there are none.
        if (!paramsInQuery() || mParams.isEmpty()) {
            return mUrl;
        }
        StringBuilder url = new StringBuilder(mUrl).append(mUrl.contains("?") ? '&' : '?');
        boolean first = true;
        try {
            for (Map.Entry<String, Object> param : mParams.entrySet()) {
                if (!first) url.append('&');
                first = false;
                url.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    /** The body text in the response's charset. */
    static String bodyText(NetworkResponse response) {
        if (response == null || response.data == null) {
            return null;
        }
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is named; an
            // unknown charset name falls back to the platform default.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    /** Gson's reading of text, the text itself for String, null when it does not read. */
    @SuppressWarnings("unchecked")
    static <D> D convert(String text, Class<D> dataClass) {
        // A null class, String or Object skips parsing and gets the raw text, so these callers
        // never get a ParseError from parseNetworkResponse.
        if (dataClass == null || dataClass == String.class || dataClass == Object.class) {
            return (D) text;
        }
        // A null result here is what parseNetworkResponse treats as an unreadable answer.
        return JsonUtils.fromJson(text, dataClass);
    }

    /** A failure's data: the error body read into dataClass, else a fresh instance (text for String). */
    static <D> D failureData(String text, Class<D> dataClass) {
        // This lets onFail get an object even when the error body is empty or not JSON: a class
        // with an accessible no-argument constructor yields a fresh blank instance. Otherwise the
        // data stays null.
        D data = convert(text, dataClass);
        if (data == null && dataClass != null && dataClass != String.class) {
            try {
                data = dataClass.newInstance();
            } catch (Exception e) {
                data = null;
            }
        }
        return data;
    }

    private static int volleyMethod(String method) {
        switch (method) {
            case POST: return com.android.volley.Request.Method.POST;
            case PUT: return com.android.volley.Request.Method.PUT;
            case DELETE: return com.android.volley.Request.Method.DELETE;
            case HEAD: return com.android.volley.Request.Method.HEAD;
            case OPTIONS: return com.android.volley.Request.Method.OPTIONS;
            case TRACE: return com.android.volley.Request.Method.TRACE;
            case PATCH: return com.android.volley.Request.Method.PATCH;
            default: return com.android.volley.Request.Method.GET;
        }
    }

    /** The Volley request that carries this builder through the queue. */
    class VolleyRequest<D> extends com.android.volley.Request<D> implements OkHttpRequestBridge {

        private final Class<D> mDataClass;
        private final RestVolleyCallback<D> mCallback;

        VolleyRequest(Class<D> dataClass, RestVolleyCallback<D> callback) {
            // Method and url are computed once here from the builder's state at execute time;
            // setter calls made later do not change them.
            super(volleyMethod(RestVolleyRequest.this.methodName()), fullUrl(), null);
            mDataClass = dataClass;
            mCallback = callback;
            setShouldCache(false);
            setTag(mTag);
            if (mRetryPolicy != null) {
                setRetryPolicy(mRetryPolicy);
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return new HashMap<>(mHeaders);
        }

        @Override
        public RequestBody createBody() throws IOException {
            // The OkHttpRequestBridge methods forward to the builder, so the body is built from
            // its fields when the bridge asks for it, not at execute.
            return RestVolleyRequest.this.createBody();
        }

        @Override
        public String methodName() {
            return RestVolleyRequest.this.methodName();
        }

        @Override
        public long[] timeouts() {
            return new long[]{mConnectTimeout, mReadTimeout, mWriteTimeout};
        }

        @Override
        protected Response<D> parseNetworkResponse(NetworkResponse response) {
            // Runs on a Volley worker thread. A null result for a class that needs parsing becomes
            // a ParseError, which arrives in deliverError.
            D data = convert(bodyText(response), mDataClass);
            if (data == null && mDataClass != String.class && mDataClass != Object.class) {
                return Response.error(new ParseError(response));
            }
            // The raw response is kept so that deliverResponse can pass on its status, headers and
            // timing, because Volley hands deliverResponse only the data.
            mResponse = response;
            return Response.success(data, null);
        }

        private NetworkResponse mResponse;

        @Override
        protected void deliverResponse(D data) {
            NetworkResponse response = mResponse;
            if (mCallback != null) {
                // The message is null on success, and onFinished always follows onSuccess.
                mCallback.onSuccess(response.statusCode, data, response.headers, response.notModified, response.networkTimeMs, null);
                mCallback.onFinished(RestVolleyRequest.this);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            if (mCallback == null) {
                return;
            }
            NetworkResponse response = error.networkResponse;
            String message;
            // The message depends on the case: a ParseError names the unreadable answer, an error
            // with a response gives text such as "HTTP 404", and an error with no response gives
            // its own message or its toString.
            if (error instanceof ParseError) {
                message = "unreadable response: " + error;
            } else if (response != null) {
                message = "HTTP " + response.statusCode;
            } else {
                message = error.getMessage() != null ? error.getMessage() : error.toString();
            }
            // Any error that has a response, a ParseError included, reports its real status and
            // error-body data, such as 200 for a body that did not parse. Without a response, the
            // status is 0 and the headers are null.
            if (response != null) {
                mCallback.onFail(response.statusCode, failureData(bodyText(response), mDataClass), response.headers,
                        response.notModified, response.networkTimeMs, message);
            } else {
                mCallback.onFail(0, failureData(null, mDataClass), null, false, error.getNetworkTimeMs(), message);
            }
            mCallback.onFinished(RestVolleyRequest.this);
        }
    }
}
