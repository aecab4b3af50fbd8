/*
 * Keeps one shared token state. Requests rejected for a token problem are parked by hashCode, one
 * refresh is started through the listener, and the outcome is reported through
 * onRefreshTokenSuccess or onRefreshTokenFail. Success stamps the new token on each parked request
 * and resends it asynchronously; failure drops them all and raises the token exception, which
 * fires only once until resetProcessTokenExceptionStatus clears the latch.
 */
package com.quavivik.framework.http;

import android.content.Context;

import com.quavivik.common.annotation.MethodMarker;
import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.request.ApiRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 通过{@link #setListener(TokenListener)}设置token事件的处理者
 */
@Deprecated
public final class TokenManager implements TokenListener {

    private static String TAG = TokenManager.class.getSimpleName();

    private static TokenManager INSTANCE = new TokenManager();

    private TokenListener listener = new NoOpTokenListener();

    private boolean tokenExceptionHandled = false;

    private boolean refreshing = false;

    private Map<Integer, PendingRequest> pendingRequests = new HashMap<Integer, PendingRequest>();

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null is ignored, so listener is never null.
     */
    public void setListener(TokenListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * token处理异常,统一处理
     */
    @Override
    public void onProcessTokenException() {
        // Repeated failures reach the listener only once until resetProcessTokenExceptionStatus
        // clears the flag.
        if (!tokenExceptionHandled) {
            tokenExceptionHandled = true;

            LogUtil.info(TAG, "onProcessTokenException");

            listener.onProcessTokenException();
        }
    }

    @Override
    public void onRefreshToken() {
        LogUtil.info(TAG, "onRefreshToken");

        listener.onRefreshToken();
    }

    public void resetProcessTokenExceptionStatus() {
        LogUtil.info(TAG, "resetProcessTokenExceptionStatus");

        tokenExceptionHandled = false;
    }

    @MethodMarker
    public void onRefreshTokenSuccess(String requestAuthentication, String responseAuthentication, long expiresIn) {

        LogUtil.info(TAG, "onRefreshTokenSuccess:" + requestAuthentication);

        refreshing = false;

        if (!pendingRequests.isEmpty()) {
            Iterator<Integer> iterator = pendingRequests.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                PendingRequest pendingRequest = pendingRequests.get(key);
                ApiRequest request = pendingRequest.request;
                // The new token is written through setToken under the request's own key and also
                // as an Access-Token header, then the request is resent asynchronously with its
                // stored context as the target.
                request.setToken(request.getTokenKey(), requestAuthentication);
                request.addHeader("Access-Token", requestAuthentication);
                pendingRequest.apiRequester.send(pendingRequest.context, request, pendingRequest.dataClass, pendingRequest.callback);
            }
            // The map is cleared after the loop, not inside it, so the key iterator stays valid
            // while requests are resent.
            pendingRequests.clear();
        }
    }

    @MethodMarker
    public void onRefreshTokenFail() {
        LogUtil.info(TAG, "onRefreshTokenFail");

        refreshing = false;
        pendingRequests.clear();
        onProcessTokenException();

    }

    void addInvalidRequest(ApiRequester apiRequester, Context context, ApiRequest request, Class dataClass, ResponseCallback callback) {
        // A null request, dataClass or callback neither parks anything nor starts a refresh. A
        // request whose hashCode is already parked is not stored, so its callback hears nothing
        // about this failure. The refreshing flag means only the first invalid request while no
        // refresh is running calls onRefreshToken.
        if (request != null && dataClass != null && callback != null) {
            int code = request.hashCode();
            if (!pendingRequests.containsKey(code)) {
                pendingRequests.put(code, new PendingRequest(apiRequester, context, request, dataClass, callback));
                LogUtil.info(TAG, "addTokenInvalidRequest success");
            }
            if (!refreshing) {
                refreshing = true;
                onRefreshToken();
            }
        }
    }
}
