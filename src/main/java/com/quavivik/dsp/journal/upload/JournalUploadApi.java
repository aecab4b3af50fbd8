/*
 * Builds and sends log upload requests to a log server: one record per call to the single path, or
 * a multi-record payload to the batch path. getBaseUrl picks the host from the app's environment
 * mode and the SDK environment on every call. Each request gets a fresh retry policy, a JSON body
 * and the same two headers, and is queued on the queue returned by getQueue. A null payload never
 * reaches the network; the listener is told of the failure directly.
 */
package com.quavivik.dsp.journal.upload;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.quavivik.basejournal.JournalRequestQueues;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.journal.model.DeviceRecord;
import com.quavivik.dsp.journal.model.JournalPayload;
import com.quavivik.journal.center.device.cell.JournalResponse;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.env.AppEnvironment;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.api.ApiRequest;
import com.quavivik.restvolley.webapi.ApiCallback;

public class JournalUploadApi extends JournalRequestQueues {

    public static final String RELEASE_BASE_URL = "https://log.example";

    public static final String ALPHA_BASE_URL = "http://alpha.log.example/";

    public static final String BETA_BASE_URL = "http://beta.log.example";

    public static final String TEST_BASE_URL = "http://test.log.example/";

    public static final String SINGLE_UPLOAD_PATH = "/v2/log";

    public static final String BATCH_UPLOAD_PATH = "v2/logbatch";

    /**
     * Each upload gets its own policy object with these settings, since a policy keeps its retry
     * count and timeout as it runs. It gives a 1000 ms first timeout and up to
     * 3 retries, and Volley grows the timeout by 1.5 times itself each retry: 1000, 2500, 6250,
     * 15625 ms.
     */
    private static RetryPolicy newRetryPolicy() {
        return new DefaultRetryPolicy(1000, 3, 1.5f);
    }

    /**
     * In non-dev mode the SDK environment decides: beta and alpha get their own hosts, and any
     * other value keeps the release host. Every other app mode uses the test host. For example,
     * MODE_NON_DEV with ENV_ALPHA returns ALPHA_BASE_URL, while a dev mode returns TEST_BASE_URL
     * whatever the SDK environment is.
     */
    private static String getBaseUrl() {
        String baseUrl = RELEASE_BASE_URL;
        final AppEnvironment.AppMode mode = AppManager.getInstance().getEnvMode();

        if (mode == AppEnvironment.AppMode.MODE_NON_DEV) {
            switch (DSPSdk.getEnv()) {
                case ENV_BETA:
                    baseUrl = BETA_BASE_URL;
                    break;
                case ENV_ALPHA:
                    baseUrl = ALPHA_BASE_URL;
                    break;
                default:
                    break;
            }
        } else {
            baseUrl = TEST_BASE_URL;
        }
        return baseUrl;
    }

    /**
     * 发送单条数据
     */
    public static void uploadSingle(final Context context, final DeviceRecord journal,
                                    final ApiCallback<JournalResponse> listener) {
        if (journal != null) {
            new ApiRequest(context).setRequestQueue(getQueue(context)).setUrl(getBaseUrl(), SINGLE_UPLOAD_PATH).setRetryPolicy(newRetryPolicy())
                          .addHeader("Content-Encoding", "gzip").addHeader("Content-Type", "application/json").setBody(JsonUtils.toJson(journal))
                          .execute(JournalResponse.class, listener);
        } else if (listener != null) {
            // With a null record no request is built, so the listener sees status -1 with this
            // message as its only detail. If the listener is null as well, the call does nothing.
            listener.onFail(-1, null, null, false, 0, "DSPSingleUploadData is null");
        }
    }

    /**
     * 发送多条数据
     */
    public static void uploadBatch(final Context context, final JournalPayload journals,
                                   final ApiCallback<JournalResponse> listener) {
        if (journals != null) {
            new ApiRequest(context).setRequestQueue(getQueue(context)).setUrl(getBaseUrl(), BATCH_UPLOAD_PATH).setRetryPolicy(newRetryPolicy())
                          .addHeader("Content-Encoding", "gzip").addHeader("Content-Type", "application/json").setBody(JsonUtils.toJson(journals))
                          .execute(JournalResponse.class, listener);
        } else if (listener != null) {
            listener.onFail(-1, null, null, false, 0, "DSPBatchUploadData is null");
        }
    }
}
