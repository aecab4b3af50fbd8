/*
 * Fetches a url with a blocking OkHttp GET on the web api engine's client. It bypasses the Volley
 * queue, the callbacks, and the retry policy and timeouts set on the builder.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.webapi.ConfigResponse;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

/**
 * A GET whose execute() blocks (call it off the main thread) and gives the body text.
 */
public class ConfigRequest extends RestVolleyRequest<ConfigRequest> {

    public ConfigRequest(Context context) {
        super(context, GET);
    }

    /**
     * @return the answer (data null unless HTTP 2xx), or null when none came
     */
    public ConfigResponse<String> execute() {
        try {
            // The url comes from fullUrl(), so the params are appended as a query string, since
            // GET carries no body. The stored headers are sent as they are.
            Response response = RestVolley.getRequestEngine(mContext, RestVolley.ENGINE_WEB_API).getHttpClient()
                    .newCall(new com.squareup.okhttp.Request.Builder().url(fullUrl()).headers(Headers.of(mHeaders)).build())
                    .execute();
            ConfigResponse<String> configResponse = new ConfigResponse<>();
            configResponse.status = response.code();
            configResponse.headers = new HashMap<>();
            // The headers are flattened to one value per name.
            for (String name : response.headers().names()) {
                configResponse.headers.put(name, response.header(name));
            }
            // The body is read on every status, which also releases the connection; only a 2xx
            // answer keeps it as data.
            String body = response.body().string();
            configResponse.data = response.isSuccessful() ? body : null;
            return configResponse;
        } catch (IOException e) {
            // An I/O failure gives null rather than a response with status 0.
            return null;
        }
    }
}
