/*
 * Uploads stored autotrack records from the local database in repeated cycles. sendJournal turns
 * the current UploadPolicy and network type into a handler message. UploadMessageHandler then sets
 * uploading and runs SingleUploadTask, which claims up to 200 records sharing one app key and
 * sends them through uploadSingle or uploadBatch. The request callbacks mark records uploaded or
 * release them, then call processBatchCycle, which clears uploading and may call sendJournal
 * again. pendingIds and uploadedIds are shared by the background task, the callbacks and these
 * methods.
 */
package com.quavivik.journalbi.autotrack.journal.upload;

import android.content.Context;

import com.quavivik.basejournal.task.BaseJournalTask;
import com.quavivik.basejournal.task.JournalData;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.basejournal.task2.JournalExecutor;
import com.quavivik.basejournal.task2.JournalHandler;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.journalbi.autotrack.api.AutoTrackApi;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackBatchUploadData;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackJournalData;
import com.quavivik.journalbi.autotrack.journal.storage.AutoTrackDatabase;
import com.quavivik.journalbi.autotrack.journal.storage.AutoTrackRecord;
import com.quavivik.journalbi.autotrack.popup.AutoTrackLog;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.journalbi.journal.policy.UploadPolicy;
import com.quavivik.restvolley.JsonUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AutoTrackUploader extends BaseJournalTask<AutoTrackJournalData> {

    private static final int MSG_UPLOAD_IMMEDIATE = 0;
    private static final int MSG_UPLOAD_PER_30_SECONDS = 1;
    private static final int MSG_UPLOAD_BATCH = 2;

    private static final long PER_30_SECONDS_DELAY_MS = 30 * 1000;
    private static final long BATCH_DELAY_MS = 6 * 1000;

    /**
     * Once this many cycles in a row have failed, processBatchCycle stops starting a new round; the
     * next stored record schedules one again.
     */
    private static final int MAX_RETRY_COUNT = 6;
    private static final int MAX_BATCH_SIZE = 200;

    final Context context;
    final AutoTrackDatabase database;
    private volatile int consecutiveFailures = 0;

    /**
     * Set by UploadMessageHandler when a cycle starts and cleared in processBatchCycle; while it
     * is set, neither schedule method queues a new message.
     */
    AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Ids of records claimed by the running cycle; filterInFlight adds them, and the upload
     * callbacks and actions remove them when the request ends.
     */
    ConcurrentLinkedQueue<Long> pendingIds = new ConcurrentLinkedQueue<Long>();
    /**
     * Ids whose upload succeeded but whose status update returned -1; markQueueUploaded retries
     * them and filterUploaded keeps them out of new uploads.
     */
    ConcurrentLinkedQueue<Long> uploadedIds = new ConcurrentLinkedQueue<Long>();

    /**
     * Built in a field initializer, which runs before the constructor body, so the handler exists
     * when the constructor posts its first message.
     */
    private JournalHandler messageHandler = new UploadMessageHandler(this, getCounter());

    public AutoTrackUploader(Context context, JournalCounter counter, JournalData initData, ResultListener listener) {
        super(counter, initData, listener);
        AutoTrackLog.logInfo("uploadSingleData init.");
        this.context = context;
        database = AutoTrackDatabase.getInstance(context);
        // Starts a first cycle six seconds after creation, so records already stored are sent even
        // before any sendJournal call.
        messageHandler.sendEmptyDelayed(MSG_UPLOAD_BATCH, BATCH_DELAY_MS);
    }

    @Override
    protected void sendJournal(JournalData data) {
        AutoTrackLog.logInfo("onHandleUploadEvent.");
        if (data == null || !NetworkUtils.isNetworkConnected(context)) {
            return;
        }

        // The journal data must be an UploadPolicy; any other JournalData subtype makes this cast
        // throw ClassCastException.
        UploadPolicy policy = (UploadPolicy) data;

        switch (policy) {
            case REAL_TIME:
                scheduleRealTime();
                break;
            case PER_30_SECONDS:
                schedulePer30Seconds();
                break;
            default:
                // Any other policy depends on the link: on Wi-Fi the cycle starts at once, on
                // other networks after the 30-second delay.
                if (NetworkUtils.NETWORK_WIFI_TYPE == NetworkUtils.getNetworkType(context)) {
                    scheduleRealTime();
                } else {
                    schedulePer30Seconds();
                }
                break;
        }

    }

    final void uploadNextSingle() {
        // One-element array so the background task can hand the app key over to the foreground step.
        String[] carrier = new String[] {""};
        JournalExecutor.runWorker(getCounter(), new SingleUploadTask(this, null, carrier));
    }

    String extractAppKey(AutoTrackRecord record) {
        // The record's stored content is parsed as ClientInfo; a null parse result gives an empty
        // key, which SingleUploadTask replaces with the device MAC address.
        ClientInfo clientInfo = JsonUtils.fromJson(record.getContent(), ClientInfo.class);
        return clientInfo != null ? clientInfo.getAppKey() : "";
    }

    /**
     * Walking backwards lets records.remove(i) run without shifting unvisited items. A record
     * already in pendingIds is dropped and its id taken out of pendingIds; every other id is
     * added. Example: ids [5, 6, 7] with pendingIds {6} give [5, 7] and pendingIds {7, 5}.
     */
    synchronized CopyOnWriteArrayList<AutoTrackRecord> filterInFlight(CopyOnWriteArrayList<AutoTrackRecord> records) {
        if (records == null) {
            return records;
        }

        for (int i = records.size() - 1; i >= 0; i--) {
            if (pendingIds.remove(records.get(i).getId())) {
                records.remove(i);
            } else {
                AutoTrackRecord record = records.get(i);
                pendingIds.add(record.getId());
            }
        }

        return records;
    }

    private void schedulePer30Seconds() {
        // The hasMessage check stops duplicate delayed messages piling up, and the uploading check
        // holds new ones back while a cycle runs.
        if (!messageHandler.hasMessage(MSG_UPLOAD_PER_30_SECONDS) && !uploading.get()) {
            messageHandler.sendEmptyDelayed(MSG_UPLOAD_PER_30_SECONDS, PER_30_SECONDS_DELAY_MS);
        }
    }

    private void scheduleRealTime() {
        if (!messageHandler.hasMessage(MSG_UPLOAD_IMMEDIATE) && !uploading.get()) {
            messageHandler.sendEmpty(MSG_UPLOAD_IMMEDIATE);
        }
    }

    final void uploadSingle(CopyOnWriteArrayList<AutoTrackRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        // Balanced by endTask in SingleUploadCallback.onFinished; only the first record of the
        // list is sent.
        getCounter().beginTask();

        AutoTrackRecord record = records.get(0);
        AutoTrackApi.uploadAppLog(context, record.toData(context), LogType.to(record.getActionType()),
                new SingleUploadCallback(this, record));
    }

    void uploadBatch(CopyOnWriteArrayList<AutoTrackRecord> records, String appKey) {
        AutoTrackLog.logInfo("upload batch data begin");
        // Balanced by endTask in BatchUploadCallback.onFinished. All records go into one JSON
        // payload under the app key chosen by SingleUploadTask, together with the device id, name
        // and resolution.
        getCounter().beginTask();
        AutoTrackBatchUploadData batchUploadData = new AutoTrackBatchUploadData();
        batchUploadData.setAppKey(appKey);
        batchUploadData.setDeviceID(DeviceInfo2.getDeviceId(context));
        batchUploadData.setDeviceName(DeviceUtils.getDeviceName());
        batchUploadData.setResolution(DeviceInfo2.getResolution().toString());
        for (AutoTrackRecord record : records) {
            batchUploadData.addLog(record);
        }
        AutoTrackLog.logInfo("get batch size:" + records.size());
        AutoTrackApi.uploadAppLogBatch(context, JsonUtils.toJson(batchUploadData),
                new BatchUploadCallback(this, records));
    }

    /**
     * The limit is checked before this result is counted. After six failures in a row the count is
     * 6, so the next cycle's end clears uploading but does not reschedule; the schedule methods
     * post again when a new record is stored.
     */
    void processBatchCycle(boolean success) {
        // Cleared first so the schedule methods reached through sendJournal below may post;
        // sendJournal reads the policy through getJournal, so the next delay follows the current
        // policy and network type.
        uploading.set(false);
        if (consecutiveFailures < MAX_RETRY_COUNT) {
            long dbCount = database.count();
            LogUtil.info("db count: " + dbCount);
            if (dbCount > 0) {
                sendJournal(getJournal());
            }
        }

        consecutiveFailures = success ? 0 : consecutiveFailures + 1;
    }

    void updateUploadedIds(long[] ids) {
        // A -1 result queues the ids in uploadedIds for a later retry by markQueueUploaded; any
        // other result takes them off that queue.
        int result = database.updateStatusByIds(AutoTrackRecord.UploadStatus.UPLOADED, ids);
        if (result == -1) {
            for (long id : ids) {
                uploadedIds.add(id);
            }
        } else {
            for (long id : ids) {
                if (!uploadedIds.isEmpty()) {
                    uploadedIds.remove(id);
                }
            }
        }
    }

    /**
     * Drops records whose ids sit in uploadedIds, since their rows may still read as not uploaded;
     * backwards iteration keeps removal by index correct, and null passes through.
     */
    final CopyOnWriteArrayList<AutoTrackRecord> filterUploaded(
            CopyOnWriteArrayList<AutoTrackRecord> records) {
        if (records == null) {
            return records;
        }

        for (int i = records.size() - 1; i >= 0; i--) {
            if (uploadedIds.contains(records.get(i).getId())) {
                records.remove(i);
            }
        }
        return records;
    }

    void markQueueUploaded(ConcurrentLinkedQueue<Long> queue) {
        if (!queue.isEmpty()) {
            long[] ids = new long[queue.size()];
            int index = 0;
            for (Long id : queue) {
                ids[index++] = id;
            }
            updateUploadedIds(ids);
        }
    }
}
