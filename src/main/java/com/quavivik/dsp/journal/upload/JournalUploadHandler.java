/*
 * Uploads locally stored log records to the server through JournalUploadApi, with up to 100 unsent
 * records per request. sendJournal reads an UploadPolicy and posts either an immediate or a
 * 30-second-delayed message. UploadMessageHandler turns any message into triggerPendingUpload,
 * which loads unsent rows on a worker, drops rows already in flight via pendingLogs, and sends one
 * row alone or the rest as a batch. Each result goes to the listeners; then successful rows are
 * marked uploaded and deleted in the background, the rows leave pendingLogs, and onUploadFinished
 * may chain another send.
 */
package com.quavivik.dsp.journal.upload;

import android.content.Context;

import com.quavivik.basejournal.task.BaseJournalTask;
import com.quavivik.basejournal.task.JournalData;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.basejournal.task2.JournalExecutor;
import com.quavivik.basejournal.task2.JournalHandler;
import com.quavivik.common.thread.AsyncTask2;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DeviceInfo2;
import com.quavivik.dsp.journal.c.JournalDatabase;
import com.quavivik.dsp.journal.c.JournalEntry;
import com.quavivik.dsp.journal.model.DeviceRecord;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.journal.model.JournalPayload;
import com.quavivik.journal.center.device.cell.JournalResponse;
import com.quavivik.restvolley.JsonUtils;
import com.quavivik.restvolley.webapi.ApiCallback;
import com.quavivik.restvolley.webapi.request.RestRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import junit.framework.Assert;

public class JournalUploadHandler
        extends BaseJournalTask<DspRecord> {

    private static final String TAG = "acme:DSPJournalUploadHandler";

    private static final int MAX_RETRY_COUNT = 6;

    private static final int BATCH_SIZE = 100;

    private static final int MSG_UPLOAD_REAL_TIME = 0;

    private static final int MSG_UPLOAD_PER_30_SECONDS = 1;

    private static final int MSG_SCHEDULE_BATCH = 2;

    private static final long DELAY_30_SECONDS = 30000;

    private static final long INITIAL_DELAY = 6000;

    private String appKey;

    private String userAgent;

    /**
     * Field initializers run after the superclass constructor returns, so getCounter() is called
     * only once that constructor has finished.
     */
    private JournalHandler messageHandler = new UploadMessageHandler(this, getCounter());

    JournalDatabase logStore;

    private Context appContext;

    /**
     * Ids of records currently being uploaded, keyed by row id. An id enters in filterNewLogs and
     * leaves only after the database update for its upload has run, so a reload in between cannot
     * send the same row a second time.
     */
    ConcurrentHashMap<Long, JournalEntry> pendingLogs = new ConcurrentHashMap<>();

    /**
     * Failed uploads since the last success. Any success resets it to 0, and onUploadFinished
     * compares it with MAX_RETRY_COUNT.
     */
    private volatile int retryCount = 0;

    public JournalUploadHandler(final Context context
            , final JournalCounter counter
            , final JournalData defaultPolicy
            , final ResultListener listener) {
        super(counter, defaultPolicy, listener);
        DSPLog.info(TAG, "DSPJournalUploadHandler->init");
        appContext = context.getApplicationContext();
        logStore = JournalDatabase.getInstance(context);
        // Posts a first upload pass 6000 ms after construction, so rows left unsent in the
        // database are picked up even if sendJournal is never called.
        messageHandler.sendEmptyDelayed(MSG_SCHEDULE_BATCH, INITIAL_DELAY);
    }

    /**
     * Mutates and returns the given list. It walks the list from the end so that removing an
     * element never shifts one not yet visited; it drops entries whose id is already pending and
     * registers the rest as pending. For ids [5, 6, 7] with 6 in flight, the list becomes [5, 7],
     * and 5 and 7 are added to pendingLogs. A null list is returned as null.
     */
    private CopyOnWriteArrayList<JournalEntry> filterNewLogs(CopyOnWriteArrayList<JournalEntry> logs) {
        if (logs != null) {
            for (int index = logs.size() - 1; index >= 0; index--) {
                if (pendingLogs.containsKey(logs.get(index).getId())) {
                    logs.remove(index);
                } else {
                    final JournalEntry log = logs.get(index);
                    pendingLogs.put(log.getId(), log);
                }
            }
        }
        return logs;
    }

    /**
     * Reads up to BATCH_SIZE rows marked not uploaded on a worker thread, then filters and sends
     * them in onPostExecuteForeground.
     */
    final void triggerPendingUpload() {
        JournalExecutor.runWorker(getCounter(), new AsyncTask2(null) {
            @Override
            protected Object onDoInBackground(Object o) {
                return loadPendingLogs(o);
            }

            @Override
            protected void onPostExecuteForeground(Object o) {
                handleLoadedLogs((CopyOnWriteArrayList<JournalEntry>) o);
            }

            protected CopyOnWriteArrayList<JournalEntry> loadPendingLogs(Object o) {
                return logStore.getNotUploaded(BATCH_SIZE);
            }

            protected void handleLoadedLogs(CopyOnWriteArrayList<JournalEntry> logs) {
                final CopyOnWriteArrayList<JournalEntry> newLogs = filterNewLogs(logs);
                if (newLogs != null && !newLogs.isEmpty()) {
                    // One new row goes out through the single endpoint; two to 100 rows go out as
                    // one batch request.
                    if (newLogs.size() == 1) {
                        uploadSingle(newLogs.get(0));
                    } else {
                        uploadBatch(newLogs);
                    }
                }
            }
        });
    }

    /**
     * Skips posting when a real-time message is already queued, so repeated sendJournal calls
     * collapse into one upload pass.
     */
    private void scheduleRealTimeUpload() {
        if (!messageHandler.hasMessage(MSG_UPLOAD_REAL_TIME)) {
            messageHandler.sendEmpty(MSG_UPLOAD_REAL_TIME);
        }
    }

    /**
     * A call made while a delayed message is queued adds nothing and leaves that message's
     * 30-second deadline unchanged.
     */
    private void scheduleDelayedUpload() {
        if (!messageHandler.hasMessage(MSG_UPLOAD_PER_30_SECONDS)) {
            messageHandler.sendEmptyDelayed(MSG_UPLOAD_PER_30_SECONDS, DELAY_30_SECONDS);
        }
    }

    private void uploadSingle(final JournalEntry log) {
        Assert.assertNotNull(log);
        // Paired with endTask in onFinished below.
        getCounter().beginTask();
        // The row stores a DspRecord as JSON. It is parsed back and wrapped with the app key, user
        // agent and device details before sending.
        final DeviceRecord journalData = new DeviceRecord(JsonUtils.fromJson(log.getContent(), DspRecord.class));
        journalData.setAppKey(appKey)
                .setUserAgent(userAgent)
                .setDID(DeviceInfo2.getDeviceId(appContext))
                .setIMEI(DeviceInfo2.getImei(appContext))
                .setMac(DeviceInfo2.getMacAddress(appContext))
                .setModel(DeviceInfo2.getModel())
                .setBrand(DeviceInfo2.getBrand())
                .setResolution(DeviceInfo2.getScreenSize());
        JournalUploadApi.uploadSingle(appContext, journalData, new ApiCallback<JournalResponse>() {
            @Override
            public void onFail(int status, JournalResponse journalResponse, Map<String, String> headers,
                               boolean notModified, long networkTimeMs, String message) {
                onSingleFailure(status, journalResponse, headers, notModified, networkTimeMs, message);
            }

            @Override
            public void onSuccess(int status, JournalResponse journalResponse, Map<String, String> headers,
                                  boolean notModified, long networkTimeMs, String message) {
                onSingleSuccess(status, journalResponse, headers, notModified, networkTimeMs, message);
            }

            public void onSingleSuccess(int status, JournalResponse journalResponse,
                                        Map<String, String> headers,
                                        boolean notModified, long networkTimeMs, String message) {
                onSingleUploadResult(true, status, log, journalResponse);
            }

            public void onSingleFailure(int status, JournalResponse journalResponse,
                                        Map<String, String> headers,
                                        boolean notModified, long networkTimeMs, String message) {
                onSingleUploadResult(false, status, log, journalResponse);
            }

            @Override
            public void onFinished(RestRequest request) {
                getCounter().endTask();
            }
        });
    }

    /**
     * Listeners hear the result first. Then the worker marks the row uploaded and deletes uploaded
     * rows. Only after that does the foreground callback clear the row from pendingLogs and
     * possibly chain another send. A failed row keeps its not-uploaded status in the database, so
     * a later trigger picks it up again.
     */
    private void onSingleUploadResult(final boolean success, final int code, final JournalEntry log,
                                      final JournalResponse data) {
        if (success) {
            notifySuccess(code, log, data);
        } else {
            notifyFailure(code, log, data);
        }
        JournalExecutor.runInBackgroundWithCallback(getCounter(), new Runnable() {
            @Override
            public void run() {
                if (success) {
                    logStore.updateStatus(log.getId(), JournalEntry.UploadStatus.UPLOADED);
                    logStore.deleteUploaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                pendingLogs.remove(log.getId());
                onUploadFinished(success);
            }
        });
    }

    /**
     * The check uses the count from before this result is applied. After five straight failures
     * retryCount is 5, so a sixth failure still chains a send and then raises the count to 6. From
     * then on, finished uploads chain no sends until a success resets the count to 0. Chaining
     * also needs at least one row in logStore. It goes through sendJournal, so it still depends on
     * the network and the current policy.
     */
    private void onUploadFinished(boolean success) {
        if (retryCount < MAX_RETRY_COUNT && logStore.count() > 0) {
            sendJournal(getJournal());
        }
        if (!success) {
            retryCount++;
        } else {
            retryCount = 0;
        }
    }

    /**
     * 批量上传
     */
    private void uploadBatch(final CopyOnWriteArrayList<JournalEntry> logs) {
        // Callers pass only non-empty lists; the asserts fail fast otherwise.
        Assert.assertNotNull(logs);
        Assert.assertTrue(!logs.isEmpty());
        getCounter().beginTask();
        final JournalPayload journalData = new JournalPayload();
        journalData.setAppKey(appKey)
                .setUserAgent(userAgent)
                .setDID(DeviceInfo2.getDeviceId(appContext))
                .setIMEI(DeviceInfo2.getImei(appContext))
                .setMac(DeviceInfo2.getMacAddress(appContext))
                .setModel(DeviceInfo2.getModel())
                .setBrand(DeviceInfo2.getBrand())
                .setSDKVersion(DeviceInfo2.getSdkVersion())
                .setResolution(DeviceInfo2.getScreenSize());
        for (JournalEntry log : logs) {
            journalData.addLog(JsonUtils.fromJson(log.getContent(), DspRecord.class));
        }

        JournalUploadApi.uploadBatch(appContext, journalData, new ApiCallback<JournalResponse>() {

            @Override
            public void onFail(int status, JournalResponse journalResponse, Map<String, String> headers, boolean notModified, long networkTimeMs,
                               String message) {
                onBatchFailure(status, journalResponse, headers, notModified, networkTimeMs, message);
            }

            @Override
            public void onSuccess(int status, JournalResponse journalResponse, Map<String, String> headers, boolean notModified,
                                  long networkTimeMs, String message) {
                onBatchSuccess(status, journalResponse, headers, notModified, networkTimeMs, message);
            }

            public void onBatchSuccess(int status, JournalResponse journalResponse, Map<String, String> headers, boolean notModified,
                                       long networkTimeMs, String message) {
                onBatchUploadResult(true, status, logs, journalResponse);
            }

            public void onBatchFailure(int status, JournalResponse journalResponse, Map<String, String> headers, boolean notModified,
                                       long networkTimeMs, String message) {
                onBatchUploadResult(false, status, logs, journalResponse);
            }

            @Override
            public void onFinished(RestRequest request) {
                getCounter().endTask();
            }
        });
    }

    /**
     * Same flow as onSingleUploadResult, but for a list. On success every row in the list is
     * marked uploaded with one id-array update. All rows are released from pendingLogs before
     * onUploadFinished runs once for the whole batch.
     */
    private void onBatchUploadResult(final boolean success, final int code,
                                     final CopyOnWriteArrayList<JournalEntry> logs,
                                     final JournalResponse data) {
        if (success) {
            notifySuccess(code, logs, data);
        } else {
            notifyFailure(code, logs, data);
        }
        JournalExecutor.runInBackgroundWithCallback(getCounter(), new Runnable() {
            @Override
            public void run() {
                DSPLog.info(TAG, "uploadBatchDataSuccessful:" + success);
                final int logCount = logs.size();
                if (success) {
                    long[] ids = new long[logCount];
                    for (int i = 0; i < logCount; i++) {
                        ids[i] = logs.get(i).getId();
                    }
                    logStore.updateStatusByIds(JournalEntry.UploadStatus.UPLOADED, ids);
                    logStore.deleteUploaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                final int logCount = logs.size();
                for (int i = 0; i < logCount; i++) {
                    pendingLogs.remove(logs.get(i).getId());
                }
                onUploadFinished(success);
            }
        });
    }

    @Override
    protected void sendJournal(JournalData journalData) {
        // With no payload or no connection nothing is scheduled, and rows wait in the database for
        // a later call.
        if (journalData == null || !NetworkUtils.isNetworkConnected(appContext)) {
            return;
        }
        // Any JournalData that is not an UploadPolicy makes this cast throw ClassCastException.
        final UploadPolicy uploadPolicy = (UploadPolicy) journalData;
        switch (uploadPolicy) {
            case REAL_TIME:
                scheduleRealTimeUpload();
                break;
            case PER_30_SECONDS:
                scheduleDelayedUpload();
                break;
            default:
                // 网络类型为 10 或 3 时实时上传，否则每30秒上传
                if (NetworkUtils.NETWORK_WIFI_TYPE == NetworkUtils.getNetworkType(appContext)
                        || NetworkUtils.NETWORK_LEVEL_3 == NetworkUtils.getNetworkType(appContext)) {
                    scheduleRealTimeUpload();
                } else {
                    scheduleDelayedUpload();
                }
                break;
        }

    }

    /**
     * Read when each payload is built, so a change applies to every upload started after it.
     */
    public JournalUploadHandler setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public JournalUploadHandler setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
