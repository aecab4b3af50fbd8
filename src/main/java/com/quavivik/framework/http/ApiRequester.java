/*
 * Sends an HTTP request through an AsyncHttpClient and delivers the response to a ResponseCallback
 * as a typed result; the verb is chosen by which request interface the ApiRequest implements. All
 * four public send methods go through doSend, which picks a client, sets the user agent and
 * headers, and then either issues the request or, for a cache-enabled request, hands it to the
 * disk cache, where CacheCallback finishes the send. A static map, shared by every instance, keys
 * request handles by target so that cancel can abort them. ResponseHandler parses the body into
 * result and routes token failures to TokenManager instead of the callback.
 */
package com.quavivik.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.cache.DiskObjectCache;
import com.quavivik.common.net.HttpClientHolder;
import com.quavivik.common.util.ListUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.SerializationUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.request.ApiRequest;
import com.quavivik.framework.request.BodyEntity;
import com.quavivik.framework.request.Cacheable;
import com.quavivik.framework.request.EntityRequest;
import com.quavivik.framework.request.PostBody;
import com.quavivik.framework.request.PostEntityRequest;
import com.quavivik.framework.request.PutBody;
import com.quavivik.framework.request.SimpleRequest;
import com.quavivik.framework.result.BaseResult;
import com.quavivik.framework.result.HttpResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 发送HTTP请求并将响应分发给{@link ResponseCallback}
 */
@Deprecated
public class ApiRequester {

    private static final String LOG_TAG = ApiRequester.class.getSimpleName();

    /**
     * 按target保存的请求Handler集合,用于{@link #cancel(Object)}
     */
    private static Map<Object, List<RequestHandle>> pendingHandles = new LinkedHashMap<>();

    /**
     * Holds the HttpResult of the most recent doSend. After a synchronous send it is the response.
     * After an asynchronous send, or a cached one whose disk lookup has not finished, it may still
     * be null or an earlier value.
     */
    HttpResult lastResult;

    /**
     * Each instance initializes the disk cache with the AppManager context, so it is ready before
     * a cacheable send calls loadAsync or a response is saved.
     */
    public ApiRequester() {
        // make sure the disk cache is initialized with the application context
        DiskObjectCache.getInstance().init(AppManager.getInstance().getContext());
    }

    /**
     * 是否跳过请求(返回true则不发起请求),默认不跳过
     *
     * @return
     */
    protected boolean shouldSkip() {
        // If a subclass returns true, doSend returns at once: no client is created, no callback
        // fires and lastResult keeps its previous value.
        return false;
    }

    /**
     * 在请求发出后回调
     */
    protected void onRequestSent() {
        // default action do nothing
    }

    /**
     * 该方法已废弃,请使用{@link #createClient(boolean)}
     *
     * @return
     */
    @Deprecated
    protected AsyncHttpClient createDefaultClient() {
        // Only consulted for asynchronous sends, and only after createClient returned null; a null
        // here falls back to HttpClientHolder.createClient(false).
        return null;
    }

    /**
     * 返回一个AsyncHttpClient,如果返回null,则内部会使用{@link #createDefaultClient()}或HttpClientHolder创建缺省的client
     *
     * @param sync 是否同步请求
     * @return
     */
    protected AsyncHttpClient createClient(boolean sync) {
        return null;
    }

    /**
     * 取消该请求target关联的请求(如果已经完成或不存在则会忽略这次调用)
     *
     * @param target
     */
    public static void cancel(Object target) {
        // A null target is ignored because untracked sends are never stored. Each handle is
        // cancelled with interruption allowed, then the entry is removed, so a later send with the
        // same target starts a fresh list.
        if (target != null) {
            List<RequestHandle> handles = pendingHandles.get(target);
            if (!ListUtils.isEmpty(handles)) {
                for (RequestHandle requestHandle : handles) {
                    requestHandle.cancel(true);
                }
                handles.clear();
            }
            pendingHandles.remove(target);
        }
    }

    /**
     * Sends without a target are not tracked and so cannot be cancelled. An absent or empty list
     * is replaced by a new one holding just this handle. This method is package-visible so that
     * CacheCallback can track the GET it issues.
     */
    final void trackHandle(Object target, RequestHandle handle) {
        if (target != null) {
            List<RequestHandle> handles = pendingHandles.get(target);
            if (!ListUtils.isEmpty(handles)) {
                handles.add(handle);
            } else {
                handles = new ArrayList<>();
                handles.add(handle);
                pendingHandles.put(target, handles);
            }
        }
    }

    /**
     * 发送一个异步请求
     *
     * @param target tag对象，当对该请求取消时候使用,通常使用一个变量来表示,对同一个目标发起多次请求一起取消那么target就是同一个对象
     * @param req
     * @param dataType
     * @param callback
     * @param <D>
     * @return
     */
    public <D extends Serializable> ApiRequester send(Object target, ApiRequest req,
            Class<D> dataType, ResponseCallback<D> callback) {
        return doSend(target, req, dataType, callback, false);
    }

    /**
     * 发送一个异步请求(没有target,即不可取消)
     *
     * @param req
     * @param dataType
     * @param callback
     * @param <D>
     * @return
     */
    public <D extends Serializable> ApiRequester send(ApiRequest req,
            Class<D> dataType, ResponseCallback<D> callback) {
        return doSend(null, req, dataType, callback, false);
    }

    /**
     * 发送一个同步网络请求(运行在调用线程中)
     *
     * @param target
     * @param req
     * @param dataType
     * @param callback
     * @param <D>
     * @return
     */
    public <D extends Serializable> ApiRequester sendSynchronous(Object target,
            ApiRequest req, Class<D> dataType, ResponseCallback<D> callback) {
        return doSend(target, req, dataType, callback, true);
    }

    /**
     * 发起一个同步请求(没有target,即不可取消,运行在当前线程中)
     *
     * @param req
     * @param dataType
     * @param callback
     * @param <D>
     * @return
     */
    public <D extends Serializable> ApiRequester sendSynchronous(
            ApiRequest req, Class<D> dataType, ResponseCallback<D> callback) {
        return doSend(null, req, dataType, callback, true);
    }

    private <D extends Serializable> ApiRequester doSend(Object target, ApiRequest req,
            Class<D> dataType, ResponseCallback<D> callback, boolean sync) {
        if (this.shouldSkip()) {
            return this;
        }

        //create sync or async client
        AsyncHttpClient client = this.createClient(sync);

        // Client order: createClient(sync) first, then HttpClientHolder for sync or
        // createDefaultClient for async, and finally HttpClientHolder with the matching sync flag.
        if (client == null) {
            //create sync or async client

            if (sync) {
                client = HttpClientHolder.createClient(true);
            } else {
                client = this.createDefaultClient();
            }
        }

        if (client == null) {
            //fall back to the default sync or async client
            if (sync) {
                client = HttpClientHolder.createClient(true);
            } else {
                client = HttpClientHolder.createClient(false);
            }
        }


        // Only a Context target reaches the client and the handler; any other target object serves
        // only as the tracking key.
        Context context = target instanceof Context ? (Context) target : null;
        ResponseHandler<D> handler = new ResponseHandler<>(context, req, dataType, callback);
        client.setUserAgent(req.getUserAgent());
        HashMap<String, String> headers = req.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                client.addHeader(key, headers.get(key));
            }
        }
        RequestHandle handle = null;
        // The instanceof chain is tried in order, so a request implementing several types takes
        // the first matching branch. A request implementing none leaves handle null and sends
        // nothing, yet still reaches onRequestSent.
        if (req instanceof Cacheable) {
            if (((Cacheable) req).isCacheEnable()) {
                // The key is the request's hashCode as a string, which is the same key
                // ResponseHandler.onSuccess saves under.
                DiskObjectCache.getInstance()
                        .loadAsync(String.valueOf(req.hashCode()), new CacheCallback(this, handler, req, client, context, target));
                // Returns before tracking, onRequestSent and lastResult. CacheCallback does all
                // three itself.
                return this;
            }
            HttpEntity entity = ((Cacheable) req).getHttpEntity();
            if (entity == null) {
                handle = client.get(context, req.getUrl(), req.getRequestParams(), handler);
            } else {
                handle = client.get(context, req.getUrl(), entity, ((Cacheable) req).getContentType(), handler);
            }
        } else if (req instanceof PostBody) {
            HttpEntity entity = ((PostBody) req).getHttpEntity();
            String contentType = ((PostBody) req).getContentType();
            // An entity takes priority; without one, a non-empty content type selects the
            // params-plus-content-type overload, otherwise the plain params overload.
            if (entity != null) {
                handle = client.post(context, req.getUrl(), entity, contentType, handler);
            } else if (!TextUtils.isEmpty(contentType)) {
                handle = client.post(context, req.getUrl(), null, req.getRequestParams(), contentType, handler);
            } else {
                handle = client.post(context, req.getUrl(), req.getRequestParams(), handler);
            }
        } else if (req instanceof PutBody) {
            HttpEntity entity = ((PutBody) req).getHttpEntity();
            if (entity == null) {
                handle = client.put(context, req.getUrl(), req.getRequestParams(), handler);
            } else {
                handle = client.put(context, req.getUrl(), entity, ((PutBody) req).getContentType(), handler);
            }
        } else if (req instanceof BodyEntity) {
            // BodyEntity requests go out as DELETE, with the entity if present and the params
            // otherwise.
            HttpEntity entity = ((BodyEntity) req).getHttpEntity();
            if (entity == null) {
                handle = client.delete(context, req.getUrl(), null, req.getRequestParams(), handler);
            } else {
                handle = client.delete(context, req.getUrl(), entity, ((BodyEntity) req).getContentType(), handler);
            }
        } else if (req instanceof SimpleRequest) {
            handle = client.head(context, req.getUrl(), req.getRequestParams(), handler);
        } else if (req instanceof EntityRequest) {
            // EntityRequest goes out as DELETE and PostEntityRequest as POST, each always with its
            // entity and content type.
            handle = client.delete(context, req.getUrl(), ((EntityRequest) req).getHttpEntity(), ((EntityRequest) req).getContentType(), handler);
        } else if (req instanceof PostEntityRequest) {
            handle = client.post(context, req.getUrl(), ((PostEntityRequest) req).getHttpEntity(), ((PostEntityRequest) req).getContentType(), handler);
        }

        if (handle != null) {
            trackHandle(target, handle);
        }

        this.onRequestSent();

        lastResult = handler.result;

        return this;
    }

    public HttpResult getLastResult() {
        return lastResult;
    }

    /**
     * Turns the text response into a D, stores it in result, and picks between dispatchSuccess,
     * dispatchFailure and the TokenManager queue; with caching on, it also receives the cached
     * replay.
     */
    class ResponseHandler<D extends Serializable> extends TextHttpResponseHandler {

        private Context context;

        private Class<D> dataClass;

        HttpResult<D> result;

        private ResponseCallback<D> callback;

        private ApiRequest request;

        public ResponseHandler(Context context, ApiRequest request, Class<D> dataClass, ResponseCallback<D> callback) {
            this.context = context;
            this.dataClass = dataClass;
            this.request = request;
            this.callback = callback;

            // A null callback is replaced by the shared no-op EMPTY, so later calls need no null
            // checks.
            if (this.callback == null) {
                this.callback = ResponseCallback.EMPTY;
            }
        }

        @Override
        public void onStart() {
            super.onStart();

            callback.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // context is null unless the target was a Context, and cancel(null) does nothing.
            // Otherwise every handle still tracked under that context is cancelled and the entry
            // is removed.
            ApiRequester.cancel(context);

            callback.onFinish();
        }

        private void deliver(int statusCode, Header[] headers, D data) {
            // On a token failure the request is parked in TokenManager for a resend after the
            // refresh, and the callback gets no failure call now.
            if (callback.interceptFailureWithoutHeaders(data, statusCode)) {
                //token失效加入待处理请求队列中
                TokenManager.getInstance().addInvalidRequest(ApiRequester.this, context, request, dataClass, callback);
            } else {
                callback.dispatchFailure(data, headers, statusCode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            LogUtil.info(LOG_TAG, responseString);

            // Failures still pass an empty D built from its no-arg constructor; if that
            // constructor throws, data stays null and null is delivered.
            D data = null;
            try {
                data = dataClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            result = new HttpResult<D>(data, statusCode, headers);
            deliver(statusCode, headers, data);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {

            LogUtil.info(LOG_TAG, responseString);

            // String results skip JSON parsing, the BaseResult code check and the cache save, and
            // always count as success.
            if (dataClass == String.class) {
                result = new HttpResult<D>((D) responseString, statusCode, headers);
                callback.dispatchSuccess((D) responseString, headers, statusCode);//真正的success(非业务逻辑)
                return;
            }

            D data = (D) SerializationUtils.fromJsonCompat(responseString, dataClass);
            // result is built before the fallback, so after a parse failure result holds null data
            // while the callback gets a fresh empty D as a failure.
            result = new HttpResult<D>(data, statusCode, headers);

            if (data == null) {
                try {
                    data = dataClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deliver(statusCode, headers, data);
                return;
            }

            // A parsed BaseResult whose code fails isSuccessCode is reported as a failure even
            // though the HTTP call succeeded.
            if (data instanceof BaseResult) {
                if (!((BaseResult) data).isSuccessCode(((BaseResult) data).getCode())) {
                    deliver(statusCode, headers, data);
                    return;
                }
            }

            // Only bodies that parsed and passed the code check are saved, under the same hashCode
            // key doSend looks up, so a failed response never overwrites the cached one.
            if (request instanceof Cacheable) {
                if (((Cacheable) request).isCacheEnable()) {
                    DiskObjectCache.getInstance().saveAsyncByPath(String.valueOf(request.hashCode()), responseString);
                }
            }

            callback.dispatchSuccess(data, headers, statusCode);
        }
    }
}
