/*
 * Sends an API request through an AsyncHttpClient, turns the text response into a typed result and
 * reports it to a BaseAPICallback2. execute picks a client, applies the user agent and headers,
 * then dispatches on the request's type to get, post, put, delete or head. Each returned
 * RequestHandle is filed under the caller's tag in a map shared by all executors, so cancel(tag)
 * can stop it. APIDataResponseHandler parses the body, routes the outcome to success, failure or
 * token-invalid handling, and caches successful GET bodies in ObjectCache. When caching is
 * enabled, execute reads that cache first.
 */
package com.quavivik.framework.api;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.net.HttpConnectionFactory;
import com.quavivik.common.storage.ObjectCache;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.api.model.BaseAPIModel;
import com.quavivik.framework.api.model.NetworkResponse;
import com.quavivik.framework.api.request.APIDeleteEntityRequest;
import com.quavivik.framework.api.request.APIHeadRequest;
import com.quavivik.framework.api.request.APIHttpEntityRequest;
import com.quavivik.framework.api.request.BaseAPIRequest;
import com.quavivik.framework.api.request.IDeleteRequest;
import com.quavivik.framework.api.request.IGetRequest;
import com.quavivik.framework.api.request.IPostRequest;
import com.quavivik.framework.api.request.IPutRequest;
import com.quavivik.framework.app.RunTimeManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 基于AsyncHttpClient的一个请求执行器
 */
@Deprecated
public class APIExecutor
{
    private final static String TAG = APIExecutor.class.getSimpleName();

    /**
     * Shared by every executor, it maps a tag to the handles of its recorded requests. Requests
     * with a null tag are never stored and cannot be cancelled by tag.
     */
    private static Map<Object, List<RequestHandle>> mRequestHandleMap = new LinkedHashMap<Object, List<RequestHandle>>();

    /**
     * Copied from the handler at the end of execute; see there for when it actually holds a
     * response.
     */
    private NetworkResponse mNetworkResponse;

    public APIExecutor()
    {
        // Runs on every construction so the cache used for GET responses is initialised with the
        // application before any request uses it.
        ObjectCache.getInstance().init(RunTimeManager.instance().getApplication());
    }

    /**
     * 在执行之前的一些操作
     */
    protected boolean beforeExecute()
    {
        // Returning true makes execute skip the request entirely: no client, no callbacks, no
        // afterExecute, and mNetworkResponse is left unchanged.
        return false;
    }

    /**
     * 在执行之后的一些操作
     */
    protected void afterExecute()
    {

    }

    /**
     * 创建自定义的{@link AsyncHttpClient}
     * 
     * @return 返回自定义的实例
     * @deprecated 已废弃，替换为：onCreateHttpClient(boolean isSync)
     */
    @Deprecated
    protected AsyncHttpClient onCreateHttpClient()
    {
        return null;
    }

    /**
     * 创建自定义的{@link AsyncHttpClient}
     * 
     * @param isSync 是否以同步方式请求
     * @return 返回自定义的实例
     */
    protected AsyncHttpClient onCreateHttpClient(boolean isSync)
    {
        // Returning null lets execute fall back: async calls first try the deprecated hook, then
        // both modes use HttpConnectionFactory's default client.
        return null;
    }

    /**
     * 取消tag标记的请求
     */
    public static void cancel(Object tag)
    {
        // A null tag does nothing. Every handle under the tag is cancelled with interruption
        // allowed, then the entry is removed, so a later request with the same tag starts a fresh
        // list.
        if (tag != null)
        {
            List<RequestHandle> requestHandles = mRequestHandleMap.get(tag);
            if (!ArrayUtils.isEmpty(requestHandles))
            {
                for (RequestHandle requestHandle : requestHandles)
                {
                    requestHandle.cancel(true);
                }
                requestHandles.clear();
            }
            mRequestHandleMap.remove(tag);
        }
    }

    private void add(Object tag, RequestHandle requestHandle)
    {
        if (tag != null)
        {
            List<RequestHandle> requestHandles = mRequestHandleMap.get(tag);
            // An existing but empty list is replaced by a new one holding just this handle.
            if (!ArrayUtils.isEmpty(requestHandles))
            {
                requestHandles.add(requestHandle);
            }
            else
            {
                List<RequestHandle> newRequestHandles = new ArrayList<RequestHandle>();
                newRequestHandles.add(requestHandle);
                mRequestHandleMap.put(tag, newRequestHandles);
            }
        }
    }

    public <D extends Serializable> APIExecutor execute(Object tag, BaseAPIRequest apiRequest,
        Class<D> responseDataType, BaseAPICallback2<D> callback)
    {
        return execute(tag, apiRequest, responseDataType, callback, false);
    }

    public <D extends Serializable> APIExecutor execute(BaseAPIRequest apiRequest, Class<D> responseDataType,
        BaseAPICallback2<D> callback)
    {
        return execute(null, apiRequest, responseDataType, callback, false);
    }

    public <D extends Serializable> APIExecutor syncExecute(Object tag, BaseAPIRequest apiRequest,
        Class<D> responseDataType, BaseAPICallback2<D> callback)
    {
        return execute(tag, apiRequest, responseDataType, callback, true);
    }

    public <D extends Serializable> APIExecutor syncExecute(BaseAPIRequest apiRequest, Class<D> responseDataType,
        BaseAPICallback2<D> callback)
    {
        return execute(null, apiRequest, responseDataType, callback, true);
    }

    /**
     * @param tag 自定义标识，用于标识同一个页面的请求
     */
    private <D extends Serializable> APIExecutor execute(Object tag, BaseAPIRequest apiRequest,
        Class<D> responseDataType, BaseAPICallback2<D> callback, boolean isSyncExecute)
    {
        if (!beforeExecute())
        {
            AsyncHttpClient httpClient = onCreateHttpClient(isSyncExecute);

            // 兼容旧接口：同步时取默认客户端，异步时调用已废弃的onCreateHttpClient()
            if (httpClient == null)
            {
                // Sync calls with no custom client go straight to the default sync client; async
                // calls still consult the deprecated no-argument hook.
                if (isSyncExecute)
                {
                    httpClient = HttpConnectionFactory.getDefaultHttpClient(isSyncExecute);
                }
                else
                {
                    httpClient = onCreateHttpClient();
                }
            }

            // Last resort: whichever branch is taken, the default client for the requested mode.
            if (httpClient == null)
            {
                if (isSyncExecute)
                {
                    httpClient = HttpConnectionFactory.getDefaultHttpClient(isSyncExecute);
                }
                else
                {
                    httpClient = HttpConnectionFactory.getDefaultHttpClient(isSyncExecute);
                }
            }

            Context context = null;
            // Only a Context tag is passed to the client and the handler; any other tag serves
            // only as the key for cancel.
            if (tag instanceof Context)
            {
                context = (Context)tag;
            }
            final APIDataResponseHandler<D> asyncHttpResponseHandler =
                new APIDataResponseHandler<D>(context, apiRequest, responseDataType, callback);
            // User agent and headers are set on the client object itself, so if the same client is
            // reused, these headers stay on it for later requests.
            httpClient.setUserAgent(apiRequest.getUserAgent());
            HashMap<String, String> headers = apiRequest.getHeaders();
            if (headers != null && !headers.isEmpty())
            {
                Set<String> keys = headers.keySet();
                for (String key : keys)
                {
                    httpClient.addHeader(key, headers.get(key));
                }
            }
            RequestHandle requestHandle = null;
            // Final copies let the cache callback below reach the client and context after this
            // method has returned.
            final AsyncHttpClient httpClientCopy = httpClient;
            final Context contextCopy = context;
            // Checks run in this order, so a request implementing several of these types is sent
            // by the first that matches. If none match, nothing is sent but afterExecute still
            // runs.
            if (apiRequest instanceof IGetRequest)
            {
                if (((IGetRequest)apiRequest).isCacheEnable())
                {
                    // The key is the decimal string of the request's hashCode, the same key
                    // onSuccess writes, so only requests with equal hashCodes share a cached body.
                    ObjectCache.getInstance().<String> get(String.valueOf(apiRequest.hashCode()),
                        new ObjectCache.ObjectCacheCallback<String>() {
                            @Override
                            public void onCacheLoadFinished(String response)
                            {
                                if (!TextUtils.isEmpty(response))
                                {
                                    // A cached body is replayed through the normal success path
                                    // with status 200 and null headers before the network call.
                                    // The callback can therefore get successEvent twice, once from
                                    // cache and once from the network.
                                    asyncHttpResponseHandler.onSuccess(HttpURLConnection.HTTP_OK, null, response);
                                }
                                HttpEntity httpEntity = ((IGetRequest)apiRequest).getHttpEntity();
                                RequestHandle requestHandle;
                                if (httpEntity == null)
                                {
                                    requestHandle =
                                        httpClientCopy.get(contextCopy, apiRequest.getUrl(),
                                            apiRequest.getRequestParams(), asyncHttpResponseHandler);
                                }
                                else
                                {
                                    requestHandle =
                                        httpClientCopy.get(contextCopy, apiRequest.getUrl(), httpEntity,
                                            ((IGetRequest)apiRequest).getContentType(), asyncHttpResponseHandler);
                                }
                                if (requestHandle != null)
                                {
                                    APIExecutor.this.add(tag, requestHandle);
                                }
                                APIExecutor.this.afterExecute();
                                APIExecutor.this.mNetworkResponse = asyncHttpResponseHandler.mNetworkResponse;
                            }
                        });
                    // On the cache path this method returns before the network call is made. add,
                    // afterExecute and the mNetworkResponse update run inside the callback.
                    return this;
                }
                HttpEntity httpEntity = ((IGetRequest)apiRequest).getHttpEntity();
                if (httpEntity == null)
                {
                    requestHandle =
                        httpClient.get(context, apiRequest.getUrl(), apiRequest.getRequestParams(),
                            asyncHttpResponseHandler);
                }
                else
                {
                    requestHandle =
                        httpClient.get(context, apiRequest.getUrl(), httpEntity,
                            ((IGetRequest)apiRequest).getContentType(), asyncHttpResponseHandler);
                }
            }
            else if (apiRequest instanceof IPostRequest)
            {
                HttpEntity httpEntity = ((IPostRequest)apiRequest).getHttpEntity();
                String contentType = ((IPostRequest)apiRequest).getContentType();

                // An explicit entity wins. Without one, a non-empty content type sends the request
                // params with that type and no extra headers; otherwise they go as a plain form
                // post.
                if (httpEntity != null)
                {
                    requestHandle =
                        httpClient.post(context, apiRequest.getUrl(), httpEntity, contentType, asyncHttpResponseHandler);
                }
                else if (!TextUtils.isEmpty(contentType))
                {
                    requestHandle =
                        httpClient.post(context, apiRequest.getUrl(), null, apiRequest.getRequestParams(), contentType,
                            asyncHttpResponseHandler);
                }
                else
                {
                    requestHandle =
                        httpClient.post(context, apiRequest.getUrl(), apiRequest.getRequestParams(),
                            asyncHttpResponseHandler);
                }
            }
            else if (apiRequest instanceof IPutRequest)
            {
                HttpEntity httpEntity = ((IPutRequest)apiRequest).getHttpEntity();
                if (httpEntity == null)
                {
                    requestHandle =
                        httpClient.put(context, apiRequest.getUrl(), apiRequest.getRequestParams(),
                            asyncHttpResponseHandler);
                }
                else
                {
                    requestHandle =
                        httpClient.put(context, apiRequest.getUrl(), httpEntity,
                            ((IPutRequest)apiRequest).getContentType(), asyncHttpResponseHandler);
                }
            }
            else if (apiRequest instanceof IDeleteRequest)
            {
                HttpEntity httpEntity = ((IDeleteRequest)apiRequest).getHttpEntity();
                if (httpEntity == null)
                {
                    // The entity-less delete still sends the params, using the overload that also
                    // takes headers, passed as null here.
                    requestHandle =
                        httpClient.delete(context, apiRequest.getUrl(), null, apiRequest.getRequestParams(),
                            asyncHttpResponseHandler);
                }
                else
                {
                    requestHandle =
                        httpClient.delete(context, apiRequest.getUrl(), httpEntity,
                            ((IDeleteRequest)apiRequest).getContentType(), asyncHttpResponseHandler);
                }
            }
            else if (apiRequest instanceof APIHeadRequest)
            {
                requestHandle =
                    httpClient.head(context, apiRequest.getUrl(), apiRequest.getRequestParams(),
                        asyncHttpResponseHandler);

            }
            else if (apiRequest instanceof APIDeleteEntityRequest)
            {
                requestHandle =
                    httpClient
                        .delete(context, apiRequest.getUrl(), ((APIDeleteEntityRequest)apiRequest).getHttpEntity(),
                            ((APIDeleteEntityRequest)apiRequest).getContentType(), asyncHttpResponseHandler);
            }
            else if (apiRequest instanceof APIHttpEntityRequest)
            {
                requestHandle =
                    httpClient.post(context, apiRequest.getUrl(), ((APIHttpEntityRequest)apiRequest).getHttpEntity(),
                        ((APIHttpEntityRequest)apiRequest).getContentType(), asyncHttpResponseHandler);
            }
            if (requestHandle != null)
            {
                add(tag, requestHandle);
            }
            afterExecute();

            // Reads whatever the handler recorded by the time the client call returned. If the
            // call completes before returning, this is the final response; otherwise it can still
            // be null or stale.
            mNetworkResponse = asyncHttpResponseHandler.mNetworkResponse;
        }
        return this;
    }

    public NetworkResponse getNetworkResponse()
    {
        return mNetworkResponse;
    }

    private class APIDataResponseHandler<D extends Serializable> extends TextHttpResponseHandler
    {
        private NetworkResponse<D> mNetworkResponse;

        private BaseAPIRequest mApiRequest;
        private Context mContext;
        private Class<D> mResponseDataType;
        private BaseAPICallback2<D> mCallback;

        public APIDataResponseHandler(Context context, BaseAPIRequest apiRequest, Class<D> responseDataType,
            BaseAPICallback2<D> callback)
        {
            mContext = context;
            mResponseDataType = responseDataType;
            mApiRequest = apiRequest;
            mCallback = callback;
            if(mCallback == null) {
                // The shared no-op callback stands in for a missing one, so every later method can
                // call mCallback without null checks.
                mCallback = (BaseAPICallback2<D>) BaseAPICallback2.NULL_INSTANCE;
            }
        }

        @Override
        public void onStart()
        {
            super.onStart();
            mCallback.onRequestStart();
        }

        @Override
        public void onFinish()
        {
            super.onFinish();
            // Cancels and removes every handle filed under this request's Context tag, including
            // those of other requests under the same tag. With a null context this does nothing.
            APIExecutor.cancel(mContext);
            mCallback.onRequestFinish();
        }

        private void processFailEvent(int statusCode, Header[] headers, D result)
        {
            // A token-invalid outcome goes to TokenExceptionProcess with this executor, the
            // request, the result type and the callback, and failEvent is not called for it.
            if (mCallback.isTokenInValid(result, statusCode))
            {
                TokenExceptionProcess.instance().addTokenInvalidRequest(APIExecutor.this, mContext, mApiRequest,
                    mResponseDataType, mCallback);
            }
            else
            {
                mCallback.failEvent(result, headers, statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
        {

            LogUtils.i(TAG, responseString);
            D result = null;
            try
            {
                result = mResponseDataType.newInstance(); // 这里会造成失败返回时，无法附带信息
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Built before processFailEvent so getNetworkResponse reflects the failure. result is
            // null if creating the type by reflection threw, so callbacks must accept null.
            mNetworkResponse = new NetworkResponse<D>(result, statusCode, headers);
            processFailEvent(statusCode, headers, result);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {
            LogUtils.i(TAG, responseString);
            // A reference comparison: only a requested type of exactly String gets the raw body,
            // unparsed and always reported as success.
            if (mResponseDataType == String.class)
            {
                mNetworkResponse = new NetworkResponse<D>((D)responseString, statusCode, headers);
                mCallback.successEvent((D)responseString, headers, statusCode);
            }
            else
            {
                D result = (D)JSONUtils.fromJsonString(responseString, mResponseDataType);
                // Recorded with the parsed value, so when parsing yields null the stored response
                // holds null, while the callback receives a freshly created instance.
                mNetworkResponse = new NetworkResponse<D>(result, statusCode, headers);
                if (result == null)
                {
                    try
                    {
                        result = mResponseDataType.newInstance();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // A body that JSONUtils could not turn into the requested type is reported as
                    // a failure despite the success status.
                    processFailEvent(statusCode, headers, result);
                }
                else if (result instanceof BaseAPIModel)
                {
                    // The model judges its own code. Only a success code is cached and passed to
                    // successEvent; any other code goes through the failure path with the parsed
                    // model.
                    if (((BaseAPIModel)result).isSuccessCode(((BaseAPIModel)result).getCode()))
                    {
                        if (mApiRequest instanceof IGetRequest && ((IGetRequest)mApiRequest).isCacheEnable())
                        {
                            ObjectCache.getInstance().put(String.valueOf(mApiRequest.hashCode()), responseString);
                        }

                        mCallback.successEvent(result, headers, statusCode);
                    }
                    else
                    {
                        processFailEvent(statusCode, headers, result);
                    }
                }
                else
                {
                    // Types that are not BaseAPIModel have no code to check, so any parsed result
                    // is cached (for cacheable GETs) and reported as success.
                    if (mApiRequest instanceof IGetRequest && ((IGetRequest)mApiRequest).isCacheEnable())
                    {
                        ObjectCache.getInstance().put(String.valueOf(mApiRequest.hashCode()), responseString);
                    }
                    mCallback.successEvent(result, headers, statusCode);
                }
            }
        }
    }
}
