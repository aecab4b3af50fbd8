/*
 * Static entry points for the auto-tracking backend, built on ApiRequest or AppKeyProvider. Config
 * and permission calls send parameters such as app version and device id to a host chosen from the
 * current AppEnvironment. The user-data upload posts a JSON body on this class's request queue
 * with its own retry policy. App-log uploads go through AppKeyProvider under fixed keys with the
 * caller's callback wrapped, and empty log data never leads to a request.
 */
package com.quavivik.journalbi.autotrack.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.quavivik.basejournal.JournalRequestQueues;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.js.api.UploadResult;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.env.AppEnvironment;
import com.quavivik.journal.center.AppKeyProvider;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackConfigResult;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackPermissionResult;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackSubmitUserInfoForPermissionResult;
import com.quavivik.journalbi.autotrack.data.AutoTrackUploadRequest;
import com.quavivik.journalbi.autotrack.data.AutoTrackUploadResponse;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.ApiRequest;

/**
 * 自动追踪相关接口
 */
public class AutoTrackApi extends JournalRequestQueues {

    /**
     * Parameter names used by submitUserInfoForPermission, public so that callers can refer to the
     * same keys.
     */
    public static final String KEY_NT_ACCOUNT = "ntAccount";

    public static final String KEY_APPROVAL_DESC = "approvalDesc";

    public static final String KEY_UID = "uid";

    private static final String UT_URL_HTTPS = "https://config.example/";

    private static final String UTRACK_URL_HTTP = "http://upload.example/";

    private static final String UT_URL_HTTPS_ALT = "https://config.example/";

    private static final String UT_URL_QA = "http://config-qa.example/";

    private static final String UTRACK_URL_PROD = "http://upload.example/";

    private static final String UTRACK_URL_QA = "http://upload-qa.example/";

    private static final String CONF_PATH = "/v1/appconf";

    /**
     * Keys handed to AppKeyProvider.getPath that separate single app-log uploads from batch ones.
     */
    private static final String APP_LOG_KEY = "bi-dotless-applog";

    private static final String APP_LOG_BATCH_KEY = "bi-dotless-applog-batch";

    /**
     * 用户数据上传接口路径
     */
    private static final String SELECTION_ADD_PATH = "/flow/v1/utrack/app_selection_add";

    /**
     * 用户数据操作接口路径
     */
    private static final String SELECTION_PRIVS_PATH = "/flow/v1/utrack/app_selection_privs";

    /**
     * 提交操作用户信息的接口路径
     */
    private static final String SELECTION_PRIVS_REG_PATH = "/flow/v1/utrack/app_selection_privs_reg";

    /**
     * 版本号字段名
     */
    private static final String PARAM_APP_VERSION = "appVersion";

    /**
     * appkey
     */
    private static final String PARAM_APP_KEY = "appkey";

    /**
     * 渠道名字段名
     */
    private static final String PARAM_CHANNEL = "channel";

    /**
     * 设备号
     */
    private static final String PARAM_DID = "did";

    /**
     * sdk版本号
     */
    private static final String PARAM_SDK_VERSION = "sdkVersion";

    //region URL getters

    /**
     * 获取UT地址
     * @return UT地址
     */
    private static String getUtUrl() {
        // Alpha maps to the QA config host, beta to UT_URL_HTTPS_ALT, and release or any other
        // environment to UT_URL_HTTPS.
        String utUrl;
        switch (getEnvironment()) {
            case ENV_ALPHA:
                utUrl = UT_URL_QA;
                break;
            case ENV_BETA:
                utUrl = UT_URL_HTTPS_ALT;
                break;
            default:
                utUrl = UT_URL_HTTPS;
                break;
        }

        return utUrl;
    }

    /**
     * 获取UTrack地址
     * @return UTrack地址
     */
    private static String getUtrackUrl() {
        String utUrl;
        // Only alpha gets the QA upload host; beta and every other environment resolve to
        // UTRACK_URL_HTTP.
        switch (getEnvironment()) {
            case ENV_ALPHA:
                utUrl = UTRACK_URL_QA;
                break;
            case ENV_BETA:
                utUrl = UTRACK_URL_HTTP;
                break;
            default:
                utUrl = UTRACK_URL_HTTP;
                break;
        }

        return utUrl;
    }


    /**
     * 获取App的运行环境
     * @return 环境
     */
    private static AppEnvironment getEnvironment() {
        // Until AppManager is initialized the environment counts as release, so calls made that
        // early use the default hosts.
        return AppManager.getInstance().isInitialized()
                ? AppManager.getInstance().getEnvironment()
                : AppEnvironment.ENV_RELEASE;
    }

    //endregion

    /**
     * 请求权限信息
     * @param context Context
     * @param callback 结果回调
     */
    public static void requestPermissions(Context context, ApiCallback<AutoTrackPermissionResult> callback) {
        // Sends appkey, did, sdkVersion and appVersion to the privileges path on the UTrack host;
        // sdkVersion is the literal 5.1.0 and is not taken from the build constants.
        new ApiRequest(context)
                .url(getUtrackUrl(), SELECTION_PRIVS_PATH)
                .addParam(PARAM_APP_KEY, DeviceInfo2.getMacAddress(context))
                .addParam(PARAM_DID, DeviceInfo2.getDeviceId(context))
                .addParam(PARAM_SDK_VERSION, "5.1.0")
                .addParam(PARAM_APP_VERSION, DeviceInfo2.getAppVersion(context))
                .execute(AutoTrackPermissionResult.class, callback);
    }

    /**
     * 提交用户信息来获取Utrack的权限
     * @param context Context
     * @param ntAccount 用户名
     * @param approvalDesc 描述
     * @param uid 用户id
     * @param callback 结果回调
     */
    public static void submitUserInfoForPermission(Context context,
                                                   String ntAccount,
                                                   String approvalDesc,
                                                   String uid,
                                                   ApiCallback<AutoTrackSubmitUserInfoForPermissionResult> callback) {
        ApiRequest request = new ApiRequest(context)
                .url(getUtrackUrl(), SELECTION_PRIVS_REG_PATH)
                .addParam(PARAM_APP_VERSION, DeviceInfo2.getAppVersion(context))
                .addParam(PARAM_APP_KEY, DeviceInfo2.getMacAddress(context))
                .addParam(PARAM_DID, DeviceInfo2.getDeviceId(context))
                .addParam(KEY_NT_ACCOUNT, ntAccount)
                .addParam(KEY_APPROVAL_DESC, approvalDesc);

        // uid is optional: it is added only when it is neither null nor empty. ntAccount and
        // approvalDesc are always passed to addParam.
        if (!TextUtils.isEmpty(uid)) {
            request.addParam(KEY_UID, uid);
        }

        request.execute(AutoTrackSubmitUserInfoForPermissionResult.class, callback);
    }

    /**
     * 获取配置
     *
     * @param context  Context
     * @param callback ApiCallback<AutoTrackConfigResult>
     */
    public static void requestConfig(Context context, ApiCallback<AutoTrackConfigResult> callback) {
        // Of the requests here, only this one sends the channel from AppManager, and only this one
        // targets the UT host instead of the UTrack host.
        new ApiRequest(context)
                .url(getUtUrl(), CONF_PATH)
                .addParam(PARAM_APP_VERSION, DeviceInfo2.getAppVersion(context))
                .addParam(PARAM_APP_KEY, DeviceInfo2.getMacAddress(context))
                .addParam(PARAM_CHANNEL, AppManager.getInstance().getChannel())
                .addParam(PARAM_DID, DeviceInfo2.getDeviceId(context))
                .addParam(PARAM_SDK_VERSION, "5.1.0")
                .execute(AutoTrackConfigResult.class, callback);
    }

    /**
     * 上传用户数据
     * @param context Context
     * @param data 用户数据
     * @param callback 回调
     */
    public static void uploadUserData(Context context,
                                      AutoTrackUploadRequest data,
                                      ApiCallback<AutoTrackUploadResponse> callback) {
        // Uses getQueue(context) and a Volley retry policy with a 1000 ms initial timeout, 3
        // retries and backoff 1.5. Each retry adds 1.5 times the current timeout, so the attempts
        // wait 1000, 2500, 6250 and 15625 ms. The headers declare a gzip-encoded JSON body built
        // from data.
        new ApiRequest(context)
                .url(getUtrackUrl(), SELECTION_ADD_PATH)
                .setRequestQueue(getQueue(context))
                .setRetryPolicy(new DefaultRetryPolicy(1000, 3, 1.5f))
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "application/json")
                .setBody(JsonUtils.toJson(data))
                .execute(AutoTrackUploadResponse.class, callback);
    }

    /**
     * 上传APP日志
     *
     * @param context  Context
     * @param data     data
     * @param logType  LogType
     * @param callback ApiCallback<UploadResult>
     */
    public static void uploadAppLog(Context context, String data, LogType logType, ApiCallback<UploadResult> callback) {
        // TextUtils.isEmpty treats null and "" alike. Either way no upload happens, and the
        // callback, if present, gets onFail with status -1, null entity and headers, and the
        // message "data is null".
        if (!TextUtils.isEmpty(data)) {
            // The caller's callback is wrapped in AppLogCallback so that the JournalCallback
            // result reaches it typed as UploadResult.
            AppKeyProvider.getPath(context, APP_LOG_KEY, data, UploadResult.class, new AppLogCallback(callback));
        } else if (callback != null) {
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }

    /**
     * 批量上传APP日志
     * @param context Context
     * @param data 日志数据
     * @param callback 回调
     */
    public static void uploadAppLogBatch(Context context, String data, ApiCallback<UploadResult> callback) {
        if (!TextUtils.isEmpty(data)) {
            // Same routing as the single upload, but under the batch key and wrapped in
            // AppLogBatchCallback.
            AppKeyProvider.getPath(context, APP_LOG_BATCH_KEY, data, UploadResult.class, new AppLogBatchCallback(callback));
        } else if (callback != null) {
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }

    private static String buildUrl(String newUri, final String timeStamp) {
        // Joins the UT host, the given path and a t query parameter: path "v1/x" with timestamp
        // "123" gives the host followed by "v1/x?t=123".
        return getUtUrl() + newUri + "?t=" + timeStamp;
    }
}
