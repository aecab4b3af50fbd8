/*
 * Turns a request description from the JS layer into an HTTP request and hands it to HttpHammer to
 * run. request looks up the host in HJAPIConfig, and getUrl picks that entry's alpha, beta or
 * release address for the app's current environment. If the address is non-empty, it replaces the
 * raw host. The request class is then chosen from the method name and whether a body is present.
 * Query params are copied onto the request, the request is stored on the callback, and it is
 * wrapped together with the headers before being executed.
 */
package com.quavivik.js.api;

import android.text.TextUtils;

import com.quavivik.framework.app.AppManager;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIHeadRequest;
import com.quavivik.interfaces.http.APIHttpEntityRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpDeleteRequest;
import com.quavivik.interfaces.http.HttpHammer;
import com.quavivik.interfaces.http.HttpPostRequest;
import com.quavivik.interfaces.http.HttpPutRequest;
import com.quavivik.js.model.NetworkRequestData;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

/**
 * @ClassName: NetworkAPI
 *
 */
public class NetworkAPI
{
    /**
     * getMethod must be non-null when the body is empty, since toUpperCase is called on it there.
     * params must be non-null because it is iterated.
     */
    public static void request(NetworkRequestData networkRequestData, APICallbackWithRequest apiCallbackWithRequest)
    {
        String host = networkRequestData.getHost();
        HJAPI hjapi = HJAPIConfig.getAPI(host);
        String url = getUrl(hjapi);
        // An empty result means there is no configured entry or the URL for this environment is
        // blank, so the host from the request data is used unchanged.
        if (!TextUtils.isEmpty(url))
        {
            host = url;
        }
        String path = networkRequestData.getPath();
        String body = networkRequestData.getBody();
        HashMap<String, String> headers = networkRequestData.getHeaders();
        HashMap<String, String> params = networkRequestData.getParams();
        APIRequest request;

        // Without a body, the method name is matched case-insensitively by upper-casing it. Any
        // unrecognised name falls back to GET, so "patch" becomes an APIGetRequest.
        if (TextUtils.isEmpty(body))
        {
            if (TextUtils.equals(networkRequestData.getMethod().toUpperCase(), "GET"))
            {
                request = new APIGetRequest(host, path);
            }
            else if (TextUtils.equals(networkRequestData.getMethod().toUpperCase(), "POST"))
            {
                request = new HttpPostRequest(host, path);
            }
            else if (TextUtils.equals(networkRequestData.getMethod().toUpperCase(), "PUT"))
            {
                request = new HttpPutRequest(host, path);
            }
            else if (TextUtils.equals(networkRequestData.getMethod().toUpperCase(), "DELETE"))
            {
                request = new HttpDeleteRequest(host, path);
            }
            else if (TextUtils.equals(networkRequestData.getMethod().toUpperCase(), "HEAD"))
            {
                request = new APIHeadRequest(host, path);
            }
            else
            {
                request = new APIGetRequest(host, path);
            }
        }
        else
        {
            // getBytes without a charset encodes with the platform default charset.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(body.getBytes());
            byteArrayEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            // With a body, only PUT and DELETE keep their own verb. Every other method, GET
            // included, is sent through APIHttpEntityRequest with a JSON content type.
            if ("PUT".equalsIgnoreCase(networkRequestData.getMethod()))
            {
                request = new HttpPutRequest(host, path);
            }
            else if ("DELETE".equalsIgnoreCase(networkRequestData.getMethod()))
            {
                request = new HttpDeleteRequest(host, path);
            }
            else
            {
                request = new APIHttpEntityRequest(host, path, byteArrayEntity, "application/json");
            }
            // The entity is attached in all three branches, even though the entity request already
            // received it in its constructor.
            request.setBody(byteArrayEntity);
        }

        for (Map.Entry<String, String> entry : params.entrySet())
        {
            request.addParam(entry.getKey(), entry.getValue());
        }

        // The callback is given the request before execute is called.
        apiCallbackWithRequest.setRequest(request);
        // Headers are applied through the wrapper rather than on the request itself, and the
        // wrapped request is the one executed.
        NetWorkRequestWrapper netWorkRequestWrapper = new NetWorkRequestWrapper(request, headers);
        HttpHammer.INSTANCE.execute(netWorkRequestWrapper.getWrappedRequest(), apiCallbackWithRequest, "", HttpConnectOptions.getDefault());
    }

    /**
     * Returns an empty string for a null api, which makes request keep the original host.
     */
    public static String getUrl(HJAPI api)
    {
        String url = "";
        if (api == null)
            url = "";
        else
        {
            switch (AppManager.getInstance().getEnvironment())
            {
                case ENV_ALPHA:
                    url = api.getAlphaUrl();
                    break;
                case ENV_BETA:
                    url = api.getBetaUrl();
                    break;
                case ENV_RELEASE:
                    url = api.getReleaseUrl();
                    break;
                // Any other environment value uses the release URL.
                default:
                    url = api.getReleaseUrl();
                    break;
            }
        }
        return url;
    }
}
