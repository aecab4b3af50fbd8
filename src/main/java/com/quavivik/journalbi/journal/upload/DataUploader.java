/*
 * Schedules and runs uploads of stored journal entries. sendJournal picks an immediate or a
 * delayed timer message from the UploadPolicy and the network type. UploadTimerHandler then sets
 * uploading and calls startUploadTask, which runs a BatchLoadTask to load a batch and hand it to
 * uploadSingle or uploadBatch. The upload callbacks report back through continueNextTask, which
 * clears uploading and schedules another round while rows remain. pendingIds holds the ids of
 * entries in flight so overlapping rounds skip them. uploadedIds holds ids whose UPLOADED status
 * write failed, so that write is retried each round and those entries are kept out of batches.
 */
package com.quavivik.journalbi.journal.upload;

import android.content.Context;

import com.quavivik.basejournal.task.BaseJournalTask;
import com.quavivik.basejournal.task.UploadFilter;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.basejournal.task2.JournalExecutor;
import com.quavivik.basejournal.task2.JournalHandler;
import com.quavivik.bisdk.api.b.ClientInfo;
import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.journalbi.journal.helper.BILogger;
import com.quavivik.journalbi.journal.model.upload.BIBatchUploadData;
import com.quavivik.journalbi.journal.policy.UploadPolicy;
import com.quavivik.journalbi.journal.storage.AnalyticsDbHelper;
import com.quavivik.journalbi.journal.storage.BILogEntry;
import com.quavivik.restvolley.JsonUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据上传
 */
public class DataUploader extends BaseJournalTask<JournalData> {

    final Context context;

    final AnalyticsDbHelper storage;

    private JournalHandler handler;

    /**
     * Message codes for UploadTimerHandler. All three start the same round and differ only in how
     * they are queued and which one hasMessage checks.
     */
    private static final int TIMER_REAL_TIME = 0;
    private static final int TIMER_30_SECONDS = 1;
    private static final int TIMER_UPLOAD_DELAY = 2;

    /**
     * 30000 ms. The constructor divides it by 5, giving a 6000 ms delay before the first round.
     */
    private static final long DELAY_30_SECONDS = 30 * 1000;
    private static final long DELAY_6_SECONDS = 6 * 1000;

    /**
     * The most rows BatchLoadTask loads for one round.
     */
    static final int BATCH_SIZE = 200;
    /**
     * The check in continueNextTask reads the count before adding the current result. Failures one
     * to six still reschedule. From the seventh failure in a row on, no round is started here; the
     * next stored entry schedules one again.
     */
    private static final int MAX_CONSECUTIVE_FAILURES = 6;

    /**
     * Read and updated only in continueNextTask.
     */
    private volatile int consecutiveFailures = 0;

    /**
     * Set true when a timer message is handled and false in continueNextTask. While it is true,
     * both schedule methods queue nothing.
     */
    AtomicBoolean uploading = new AtomicBoolean(false);

    /**
     * Ids claimed by a running round. removePendingItems adds and consumes them, and the
     * single-upload callbacks remove them one at a time.
     */
    ConcurrentLinkedQueue<Long> pendingIds = new ConcurrentLinkedQueue<>();
    /**
     * Ids that were sent but whose UPLOADED status write returned -1. submitIds retries them at
     * the start of each round, and filterUploaded drops them from batches until then.
     */
    ConcurrentLinkedQueue<Long> uploadedIds = new ConcurrentLinkedQueue<>();

    public DataUploader(Context context, JournalCounter counter, UploadFilter filter, ResultListener listener) {
        super(counter, filter, listener);
        handler = new UploadTimerHandler(this, getCounter());
        BILogger.info("uploadSingleData init.");
        this.context = context;
        // storage is set before the startup message is queued, so the first round has it ready.
        storage = AnalyticsDbHelper.getInstance(this.context);
        // 上传延迟
        handler.sendEmptyDelayed(TIMER_UPLOAD_DELAY, DELAY_30_SECONDS / 5);
    }

    /**
     * 根据上传策略调度上传
     */
    @Override
    protected void sendJournal(com.quavivik.basejournal.task.JournalData data) {
        BILogger.info("onHandleUploadEvent.");
        // With no network, nothing is queued. Entries stay stored until a later call finds a
        // connection.
        if (data != null && NetworkUtils.isNetworkConnected(context)) {
            // The input must be an UploadPolicy, or this cast throws ClassCastException.
            // continueNextTask passes getJournal() here.
            UploadPolicy policy = (UploadPolicy) data;
            switch (policy) {
                case REAL_TIME:
                    // 实时上传
                    scheduleImmediateUpload();
                    break;
                case PER_30_SECONDS:
                    // 定时触发
                    scheduleDelayedUpload();
                    break;
                case DEFAULT:
                default:
                    // DEFAULT uploads at once on Wi-Fi. On any other connected network it waits
                    // for the 30-second timer.
                    if (NetworkUtils.NETWORK_WIFI_TYPE == NetworkUtils.getNetworkType(context)) {
                        scheduleImmediateUpload();
                    } else {
                        // 定时触发
                        scheduleDelayedUpload();
                    }
                    break;
            }
        }
    }

    final void startUploadTask() {
        // Starts empty so that BatchLoadTask uses the MAC address when no row yields an app key.
        String[] appKeys = new String[1];
        appKeys[0] = "";
        JournalExecutor.runWorker(
                getCounter(),
                new BatchLoadTask(this, null, appKeys)
        );
    }

    String parseAppKey(BILogEntry entry) {
        // Stays as the empty string when fromJson returns null. Otherwise it is whatever getAppKey
        // returns.
        String appKey = "";
        ClientInfo info = JsonUtils.fromJson(entry.getContent(), ClientInfo.class);
        if (null != info) {
            appKey = info.getAppKey();
        }
        return appKey;
    }

    /**
     * Walks backwards so that removing index i leaves the lower indexes valid. An id already in
     * pendingIds has its entry dropped and leaves pendingIds. Any other id is kept and claimed.
     * Example: pending {5} and entries [4,5,6] return [4,6], and pending becomes {4,6}. The method
     * is synchronized so two rounds cannot both claim one id.
     */
    synchronized CopyOnWriteArrayList<BILogEntry> removePendingItems(CopyOnWriteArrayList<BILogEntry> entries) {
        if (null != entries) {
            for (int i = entries.size() - 1; i >= 0; --i) {
                if (pendingIds.remove(entries.get(i).getId())) {
                    entries.remove(i);
                } else {
                    BILogEntry entry = entries.get(i);
                    pendingIds.add(entry.getId());
                }
            }
        }
        return entries;
    }

    /**
     * Drops entries that were sent but are not yet marked uploaded in the database, so they are
     * not sent twice.
     */
    final CopyOnWriteArrayList<BILogEntry> filterUploaded(CopyOnWriteArrayList<BILogEntry> entries) {
        if (null != entries) {
            for (int i = entries.size() - 1; i >= 0; --i) {
                if (uploadedIds.contains(entries.get(i).getId())) {
                    entries.remove(i);
                }
            }
        }
        return entries;
    }

    /**
     * 延迟上传
     */
    private void scheduleDelayedUpload() {
        // Only one 30-second timer can be queued at a time, and none while a round runs. Repeated
        // calls during the wait do not push the deadline back.
        if (false == handler.hasMessage(TIMER_30_SECONDS) && false == uploading.get()) {
            // 发送上传任务：
            handler.sendEmptyDelayed(TIMER_30_SECONDS, DELAY_30_SECONDS);
        }
    }

    /**
     * 立即上传
     */
    private void scheduleImmediateUpload() {
        // At most one immediate message is queued, and none while uploading is true.
        if (false == handler.hasMessage(TIMER_REAL_TIME) && false == uploading.get()) {
            // 发送上传任务：
            handler.sendEmpty(TIMER_REAL_TIME);
        }
    }

    // uploadSingle: 上传单条数据
    final void uploadSingle(CopyOnWriteArrayList<BILogEntry> entries) {
        // Only the first entry is sent. BatchLoadTask calls this only for lists of exactly one. A
        // null or empty list sends nothing and leaves the counter untouched.
        if (null != entries && !entries.isEmpty()) {
            // Matched by endTask in SingleUploadCallback.onFinished.
            this.getCounter().beginTask();
            BILogEntry entry = entries.get(0);
            String content = entry.toData(context);
            UploadHelper.postData(context, content, LogType.to(entry.getActionType()), new SingleUploadCallback(this, entry));
        }
    }

    /**
     * Clears uploading, then starts another round only while rows remain and the failure limit has
     * not been reached. A success resets the failure count to zero.
     */
    void continueNextTask(boolean success) {
        BILogger.info("continuousNextTask: isLastTaskSuccessful=>" + success);
        // Cleared before sendJournal below, because the schedule methods skip while uploading is
        // true.
        uploading.set(false);
        //如果连续失败次数小于MAX_CONSECUTIVE_FAILURES
        if (consecutiveFailures < MAX_CONSECUTIVE_FAILURES) {
            long count = storage.countEntries();
            BILogger.info("db count: " + count);
            if (count > 0) {
                // Runs the policy check again with the current journal, so the next round waits or
                // fires according to the network type.
                this.sendJournal(getJournal());
            }
        }
        //成功则重置，否则+1
        consecutiveFailures = success ? 0 : consecutiveFailures + 1;
    }

    /**
     * Wraps every entry, one app key and the device id, name and resolution into a single JSON
     * body. Each call adds one task to the counter.
     */
    void uploadBatch(CopyOnWriteArrayList<BILogEntry> entries, String appKey) {
        BILogger.info("upload batch data begin");
        // 加入统计队列：
        getCounter().beginTask();
        BIBatchUploadData batchUploadData = new BIBatchUploadData();
        batchUploadData.setAppKey(appKey);
        batchUploadData.setDeviceID(DeviceInfo2.getDeviceId(context));
        batchUploadData.setDeviceName(com.quavivik.common.util.DeviceInfo.getDeviceName());
        batchUploadData.setResolution(DeviceInfo2.getResolution().toString());
        for (BILogEntry entry : entries) {
            batchUploadData.addLog(entry);
        }
        BILogger.info("get batch size:" + entries.size());
        UploadHelper.uploadLog(context, JsonUtils.toJson(batchUploadData), new BatchUploadCallback(this, entries));
    }

    void updateUploadedIds(long[] ids) {
        // A result of -1 means the bulk status write failed. Those ids are kept for a retry in the
        // next round. Any other result removes each id from uploadedIds, whether or not it was
        // there.
        int updated = storage.updateStatusBatch(BILogEntry.UploadState.UPLOADED, ids);
        if (-1 == updated) {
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
     * Copies the queue into a long array for updateUploadedIds. An empty queue makes no database
     * call.
     */
    void submitIds(ConcurrentLinkedQueue<Long> logEntries) {
        if (!logEntries.isEmpty()) {
            long[] ids = new long[logEntries.size()];
            int i = 0;
            Iterator<Long> iterator = logEntries.iterator();
            while (iterator.hasNext()) {
                ids[i++] = iterator.next();
            }
            updateUploadedIds(ids);
        }
    }
}
