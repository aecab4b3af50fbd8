/*
 * Bridges a JavaScript network request to the native HTTP layer and reports the outcome back
 * through the JS callback names carried in the request model. process checks the request first: an
 * empty host or no connectivity gets an immediate failure callback and no request is made.
 * Otherwise request hands the model to NetworkAPI with a callback that tells
 * JSNetworkRequestManager about start, finish, success and failure, so that manager sees every
 * request issued here. On success, both the success and complete callbacks receive the raw
 * response text. On failure, the failure callback gets a status/message JSON, while complete still
 * gets the raw text.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.interfaces.http.APIResponse;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.R;
import com.quavivik.js.api.APICallbackWithRequest;
import com.quavivik.js.api.NetworkAPI;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.util.JSNetworkRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class NetworkRequestDataProcessor implements BaseDataProcessor {

    /**
     * Event key used when uploadFailBI reports a failed request to AnalyticsTracker.
     */
    public static final String KEY_JS_NETWORK_ERROR = "js_sdk_network_request_error";

    /**
     * Keys of the analytics map built in uploadFailBI; request params and headers are merged into
     * the same map afterwards, so an entry with one of these names replaces the fixed value,
     * except BODY, which is put last.
     */
    public static final String HOST = "host";
    public static final String PATH = "path";
    public static final String METHOD = "method";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String NETWORK_STATUS = "network_status";
    public static final String BODY = "body";
     public static final String URL = "url";

    //action名称
    private static final String ACTION_KEY = "action";
    /**
     * Compared case-insensitively against the request's "action" param; a match triggers the extra
     * onError report in uploadFailBI.
     */
    private static final String LOGIN_KEY = "login";
    //登陆模块
    public static final String ERROR_MODULE = "com.quavivik.account.h5";
    /**
     * Error code passed together with ERROR_MODULE to AnalyticsTracker.onError for login-action
     * failures.
     */
    private static final int ERROR_MODULE_CODE = 109;

    public static final String INTENT_CODE_KEY = "http_code";
    public static final String INTENT_MESSAGE_KEY = "http_message";
    public static final String ACTION_ON_REQUEST_SUCCESS = "com.quavivik.js.on_request_success";
    public static final String ACTION_ON_REQUEST_ERROR = "com.quavivik.js.on_request_error";
    public static final String ACTION_ON_REQUEST_START = "com.quavivik.js.on_request_start";
    public static final String INTENT_URL_KEY = "url";

    /**
     * 处理数据
     */
    @Override
    public void process(final Context mContext, BaseJSModelData baseJSModelData, final String callbackMethodName, JSCallback cb) {

        // The cast assumes only NetworkRequestData is routed to this processor; any other model
        // type throws ClassCastException here.
        final NetworkRequestData data = (NetworkRequestData) baseJSModelData;
        final String successMethod = data.getSuccessCallback();
        final String failureMethod = data.getFailCallback();
        final String completeMethod = data.getCompleteCallback();

        // The host check runs before the connectivity check, so a missing host is reported even
        // when offline; its message is fixed English text, while the offline message below is a
        // localized resource.
        if (TextUtils.isEmpty(data.getHost())) {

            JSEvent.callJSMethod(cb, failureMethod,
                    JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("host cannot be null.").build());

        } else if (!NetworkUtils.isNetworkConnected(mContext)) {

            String networkErrorMSG = mContext.getString(R.string.js_sdk_no_network);
            JSEvent.callJSMethod(cb, failureMethod,
                    JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage(networkErrorMSG).build());

        } else {

            LogUtil.info(data.toString());

            // Only this branch reaches the network; the three callback names read above are passed
            // down so the asynchronous result goes to the same JS functions.
            request(mContext, cb, data, successMethod, failureMethod, completeMethod);

        }

    }

    /**
     * 请求网络的详细实现
     */
    private void request(final Context mContext, final JSCallback cb, final NetworkRequestData data, final String successMethod, final String failureMethod, final String completeMethod) {

        // NetworkAPI drives this callback; onRequestStart and onRequestFinish bracket each request
        // for JSNetworkRequestManager, and the start/success/fail log lines share the host+path
        // prefix so they can be matched up.
        NetworkAPI.request(data, new APICallbackWithRequest() {

            @Override
            public void onRequestStart() {
                JSNetworkRequestManager.getInstance().onStart(data);
                LogUtil.info("request url: " + data.getHost() + data.getPath() + ".start time:" + System.currentTimeMillis());
            }

            @Override
            public void onRequestFinish() {
                JSNetworkRequestManager.getInstance().onFinish(data);
            }

            @Override
            public void onRequestSuccess(int statusCode, String message) {

                LogUtil.info(message + ",code:" + statusCode);

                // Success is called before complete, and both receive the response body unchanged.
                JSEvent.callJSMethod(cb, successMethod, message);
                JSEvent.callJSMethod(cb, completeMethod, message);
                // getRequest() comes from APICallbackWithRequest and gives the full response
                // object, which is forwarded to the manager together with the message and status
                // code.
                APIResponse<String> apiResponse = getRequest().getResponse();
                JSNetworkRequestManager.getInstance().onSuccess(data, message, statusCode, apiResponse);
                LogUtil.info("request url: " + data.getHost() + data.getPath() + ".success time:" + System.currentTimeMillis());
            }

            @Override
            public void onRequestFail(int statusCode, String message, Throwable e) {

                LogUtil.info(message + ",code:" + statusCode);

                // The failure text is expected to be a JSON object with a string "message";
                // non-JSON text or a missing key lands in the catch and leaves this empty, e.g.
                // {"message":"Token expired"} gives "Token expired" while "Bad Gateway" gives "".
                String messageFromResponse = "";
                try {
                    JSONObject errorJson = new JSONObject(message);
                    messageFromResponse = errorJson.getString("message");
                } catch (JSONException je) {
                    je.printStackTrace();
                    LogUtil.error("parsing message from failure request:" + je.getMessage());
                }

                String extendMessage = "";

                // An empty server message falls back to the localized generic failure text; a null
                // context keeps the empty string instead of calling getString on null.
                if (TextUtils.isEmpty(messageFromResponse) && mContext != null)
                    extendMessage = mContext.getString(R.string.js_sdk_request_fail);
                else extendMessage = messageFromResponse;

                // The status in this payload is the HTTP status code rather than
                // JSEvent.STATUS_FAIL, so the page can tell, say, a 401 from a 500.
                String messageForJS = JSONUtil.getInstance()
                        .addStatus(statusCode)
                        .addMessage(extendMessage)
                        .build();

                JSEvent.callJSMethod(cb, failureMethod, messageForJS);
                // Unlike the failure callback, complete receives the raw failure text, not the
                // built JSON.
                JSEvent.callJSMethod(cb, completeMethod, message);

                APIResponse<String> apiResponse = getRequest().getResponse();
                JSNetworkRequestManager.getInstance().onFail(data, message, statusCode, apiResponse);

                LogUtil.info("request url: " + data.getHost() + data.getPath() + ".fail time:" + System.currentTimeMillis());

            }
        });


    }

    /**
     * 请求错误bi
     */
    private void uploadFailBI(String message,int statusCode,NetworkRequestData data,Context mContext){
        // A null request skips reporting; any exception while building or sending the event is
        // printed and swallowed, so reporting never propagates to the caller.
        if (data!=null){
            try {
                HashMap<String, String> params = new HashMap<>();

                params.put(HOST, data.getHost());
                params.put(PATH, data.getPath());
                params.put(METHOD, data.getMethod());
                params.put(ERROR_CODE, String.valueOf(statusCode));
                params.put(ERROR_MESSAGE, message);

                // Params, then headers, are merged over the fixed keys, so a same-named entry
                // replaces host, path, method or error fields.
                if(data.getParams()!=null)
                    params.putAll(data.getParams());

                if (data.getHeaders()!=null)
                    params.putAll(data.getHeaders());

                params.put(BODY,data.getBody());

                AnalyticsTracker.getInstance().onEvent(mContext, KEY_JS_NETWORK_ERROR,params);
                // The extra error report is sent only when the request's "action" param equals
                // LOGIN_KEY, ignoring case.
                String actionKey=data.getParams().get(ACTION_KEY);
                if (LOGIN_KEY.equalsIgnoreCase(actionKey))
                    AnalyticsTracker.getInstance().onError(mContext.getClass().getName(), ERROR_MODULE_CODE, ERROR_MODULE, params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
