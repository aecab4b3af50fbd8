/*
 * Adds headers to an APIRequest when the wrapper is constructed: first the caller's headers, then
 * device-id and user-agent headers. getWrappedRequest returns that same request object.
 */
package com.quavivik.js.api;

import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.framework.app.AppManager;
import com.quavivik.interfaces.http.APIRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: NetWorkRequestWrapper
 *
 */
public class NetWorkRequestWrapper
{
    private static final String PARAM_DEVICE_ID = "hj_deviceId";

    private APIRequest mAPIRequest;

    public NetWorkRequestWrapper(APIRequest request, HashMap<String, String> headers)
    {
        mAPIRequest = request;
        // Headers are added right away, so the request is complete once the constructor returns.
        buildAccountAPIRequestHeaders(mAPIRequest, headers);
    }

    /**
     * Caller headers go first, then the three fixed ones. headers must not be null, because
     * entrySet is called on it directly.
     */
    public void buildAccountAPIRequestHeaders(APIRequest req, HashMap<String, String> headers)
    {
        for (Map.Entry<String, String> entry : headers.entrySet())
        {
            req.addHeader(entry.getKey(), entry.getValue());
        }

        // The same IMEI value is sent under two header names, and it is read from the AppManager
        // context on each call.
        req.addHeader(PARAM_DEVICE_ID, DeviceInfo2.getImei(AppManager.getInstance().getContext()));
        req.addHeader("User-Agent", AppManager.getInstance().getUserAgent());
        req.addHeader("Device-Id", DeviceInfo2.getImei(AppManager.getInstance().getContext()));
    }

    public APIRequest getWrappedRequest()
    {
        return mAPIRequest;
    }
}
