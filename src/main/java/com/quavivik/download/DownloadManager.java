/*
 * Keeps a database of download records in step with a download engine and reports every change to
 * registered observers. Public add, pause, resume, delete and query calls first read or write the
 * DownloadDBHelper rows on a background scheduler. They then act on the DownloadEngine and notify
 * observers in the foreground completion step. Add, resume and delete are queued on
 * SequenceTaskScheduler; queries, pause and the engine callbacks use TaskScheduler. The shared
 * mDownloadTaskListener receives engine events and writes each new status back to the database
 * before observers see it. Status values are plain integers shared by every method, and temporary
 * files carry a ".dl" suffix that is removed when a download is accepted.
 */
package com.quavivik.download;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.anotation.UIUnSafe;
import com.quavivik.common.concurrent.SequenceTaskScheduler;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.db.Condition;
import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.db.operator.OperatorFactory;
import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.MD5Checksum;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.download.model.DownloadInfo;
import com.quavivik.download.model.DownloadOptions;
import com.quavivik.download.model.DownloadTask;
import com.quavivik.framework.app.RunTimeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载主类
 */
public class DownloadManager extends AbsDownloadManager<DownloadInfo, DownloadObserver> {

    private static final String TAG = "DownloadManager";

    /**
     * Default for mProgressInterval, in milliseconds; onProgress sends at most one batch of
     * progress to observers per interval.
     */
    private static final long DELAY_NOTIFY_PROGRESS = 1000;

    /**
     * Lazily created by instance() and set back to null by close(), so the next instance() call
     * builds a fresh manager.
     */
    private static DownloadManager sDownloadManager;

    /**
     * Compared with mModel or DownloadOptions.getMode() in checkAddDownloadEnable; any mode other
     * than MODEL_REPEAT_DISALLOW skips the duplicate-URL lookup.
     */
    @Deprecated
    public static final int MODEL_REPEAT_ALLOW = 1;

    /**
     * Selects the branch of checkAddDownloadEnable that looks up each task URL in the database
     * before adding.
     */
    @Deprecated
    public static final int MODEL_REPEAT_DISALLOW = 2;

    /**
     * Appended by genUniqueDownloadPath, so every added task writes to a path ending in ".dl"
     * until onFinished strips the last three characters.
     */
    public final static String DOWNLOAD_SUFFIX = "dl";

    /**
     * Fallback repeat mode, used only when an add call passes null DownloadOptions.
     */
    private int mModel = MODEL_REPEAT_ALLOW;

    private DownloadEngine mDownloadEngine;

    private DownloadDBHelper mDownloadDBHelper;

    /**
     * Set after the first tryPreProcessData call, so the status reset and the byte reconciliation
     * run once per manager instance.
     */
    private boolean mIsDataPreProcessed = false;

    /**
     * Replaced only through setMD5Checksum; md5CheckSum consults it only when a record has a
     * non-empty MD5.
     */
    private MD5Checksum mMD5Checksum = MD5Checksum.getDefault();

    /**
     * Both the engine and the database helper are built from the application context held by
     * RunTimeManager, with the database name taken from DownloadConfiguration.
     */
    private DownloadManager() {
        Context context = RunTimeManager.instance().getApplicationContext();
        mDownloadEngine = new DownloadEngine(context);
        mDownloadDBHelper = new DownloadDBHelper(context, DownloadConfiguration.getDBName());
    }

    /**
     * Double-checked creation: the unlocked null test avoids the lock once an instance exists, and
     * the second test inside the lock stops two threads from each building a manager.
     */
    public static DownloadManager instance() {
        if (sDownloadManager == null) {
            synchronized (DownloadManager.class) {
                if (sDownloadManager == null) {
                    sDownloadManager = new DownloadManager();
                }
            }
        }

        return sDownloadManager;
    }

    /**
     * 设置最大同时执行任务数量
     */
    public void setMaxRunningTask(int maxRunningTask) {
        // Delegates straight to the engine, so the limit applies to tasks the engine runs from
        // then on.
        mDownloadEngine.setMaxRunningTask(maxRunningTask);
    }

    /**
     * 设置MD5校验类
     */
    public void setMD5Checksum(MD5Checksum md5Checksum) {
        // A null argument is ignored, which keeps the previous checker, initially
        // MD5Checksum.getDefault().
        if (md5Checksum != null) {
            mMD5Checksum = md5Checksum;
        }
    }

    /**
     * 设置是否允许添加下载地址相同的任务
     *
     * @param model 是否允许添加下载地址相同的任务，可以为{@link #MODEL_REPEAT_ALLOW},
     *              {@link #MODEL_REPEAT_DISALLOW}
     */
    @Deprecated
    public void setModel(int model) {
        // Any value other than the two constants leaves mModel unchanged.
        if (model == MODEL_REPEAT_ALLOW || model == MODEL_REPEAT_DISALLOW) {
            mModel = model;
        }
    }

    /**
     * Repairs rows left over from an earlier run before any query returns them. Rows with status
     * 192, 191, 188 or 190 are rewritten to 193. Each row's downloaded byte count is then reset
     * from the length of its file on disk.
     */
    private void tryPreProcessData() {
        if (!mIsDataPreProcessed) {
            // 更新数据库中残留任务状态
            QueryParameter queryParameter = new QueryParameter();
            // The four statuses are joined with or(), so one UPDATE covers every row that was in
            // any of them.
            queryParameter.setCondition(new Condition<>().add(
                    "task_status", OperatorFactory.equal(),
                    192)
                    .or()
                    .add("task_status", OperatorFactory.equal(),
                            191)
                    .or()
                    .add("task_status", OperatorFactory.equal(),
                            188)
                    .or()
                    .add("task_status", OperatorFactory.equal(),
                            190));
            ContentValues contentValues = new ContentValues();
            contentValues.put("task_status",
                    193);
            // This bulk status rewrite runs before queryAll below, so the reconciliation loop sees
            // the updated statuses.
            mDownloadDBHelper.update(contentValues, queryParameter);

            // 补齐所有任务当前下载进度
            DownloadInfo[] downloadInfos = mDownloadDBHelper.queryAll();
            if (!ArrayUtils.isEmpty(downloadInfos)) {
                for (DownloadInfo info : downloadInfos) {
                    File file = new File(info.getPath());
                    if (file.exists()) {
                        info.setDownloadedBytes(file.length());
                    } else {
                        info.setDownloadedBytes(0);
                        info.setStatus(193);
                    }
                }

                // All rows are written back in one call, including rows whose values did not
                // change.
                mDownloadDBHelper.update(downloadInfos);
            }
        }

        // Set outside the if, so an empty database also counts as processed and later queries skip
        // the work.
        mIsDataPreProcessed = true;
    }

    @Override
    public void queryAllItems(final QueryCallback<DownloadInfo> callback) {
        // Runs the database read in onDoInBackground and hands the result to the callback in
        // onPostExecuteForeground, always with code 0; a null callback just drops the result.
        TaskScheduler
                .execute(new TaskScheduler.Task<Object, DownloadInfo[]>(null) {
                    @Override
                    protected DownloadInfo[] onDoInBackground(Object param) {
                        tryPreProcessData();

                        return mDownloadDBHelper.queryAll();
                    }

                    @Override
                    protected void onPostExecuteForeground(DownloadInfo[] result) {
                        if (callback != null) {
                            callback.onQueryFinished(0, result);
                        }
                    }
                });
    }

    @Override
    public void queryUnCompleteItems(final QueryCallback<DownloadInfo> callback) {
        TaskScheduler
                .execute(new TaskScheduler.Task<Object, DownloadInfo[]>(null) {
                    @Override
                    protected DownloadInfo[] onDoInBackground(Object param) {
                        tryPreProcessData();

                        // Same pattern as queryAllItems, but the helper picks only incomplete rows
                        // after the one-time preprocessing.
                        return mDownloadDBHelper.getUnCompleteDownloadInfos();
                    }

                    @Override
                    protected void onPostExecuteForeground(DownloadInfo[] result) {
                        if (callback != null) {
                            callback.onQueryFinished(0, result);
                        }
                    }
                });
    }

    @Override
    public void queryCompleteItems(final QueryCallback<DownloadInfo> callback) {
        TaskScheduler
                .execute(new TaskScheduler.Task<Object, DownloadInfo[]>(null) {
                    @Override
                    protected DownloadInfo[] onDoInBackground(Object param) {
                        tryPreProcessData();

                        // Returns the helper's complete rows; preprocessing may already have moved
                        // rows with missing files to status 193.
                        return mDownloadDBHelper.getCompleteDownloadInfos();
                    }

                    @Override
                    protected void onPostExecuteForeground(DownloadInfo[] result) {
                        if (callback != null) {
                            callback.onQueryFinished(0, result);
                        }
                    }
                });
    }

    @Override
    public void query(final QueryParameter queryParameter, final QueryCallback<DownloadInfo> callback) {
        // The QueryParameter travels as the task parameter and is passed to the helper unchanged.
        TaskScheduler.execute(new TaskScheduler.Task<QueryParameter, DownloadInfo[]>(queryParameter) {
            @Override
            protected DownloadInfo[] onDoInBackground(QueryParameter param) {
                tryPreProcessData();

                return mDownloadDBHelper.query(param);
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (callback != null) {
                    callback.onQueryFinished(0, result);
                }
            }
        });
    }

    public void query(final long id, final QueryCallback<DownloadInfo> callback) {
        TaskScheduler.execute(new TaskScheduler.Task<Object, DownloadInfo>(null) {
            @Override
            protected DownloadInfo onDoInBackground(Object param) {
                tryPreProcessData();

                return mDownloadDBHelper.query(id);
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo result) {
                if (callback != null) {
                    // A single-row lookup is wrapped in a one-element array so it fits the
                    // array-based QueryCallback; a missing id yields null, not an empty array.
                    callback.onQueryFinished(0, result == null ? null
                            : new DownloadInfo[]{result});
                }
            }
        });
    }

    @Override
    public void pauseAll() {
        TaskScheduler.execute(new TaskScheduler.Task<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object param) {
                QueryParameter queryParameter = new QueryParameter();
                // The statuses are turned into strings because the IN condition takes String
                // arguments; the set matches the one tryPreProcessData resets.
                final String[] status = {NumberUtils.toString(188),
                        NumberUtils.toString(191),
                        NumberUtils.toString(190),
                        NumberUtils.toString(192)};
                queryParameter.setCondition(new Condition<>().add(
                        "task_status",
                        OperatorFactory.in(status.length), status));
                DownloadInfo[] downloadInfos = mDownloadDBHelper.query(queryParameter);
                if (!ArrayUtils.isEmpty(downloadInfos)) {
                    for (DownloadInfo info : downloadInfos) {
                        info.setStatus(193);
                    }

                    // Persisting 193 before the engine is touched means onFinished, which only
                    // promotes rows in status 192 or 197, leaves these rows at 193 if a finish
                    // event arrives later.
                    mDownloadDBHelper.update(downloadInfos);
                }

                return downloadInfos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo info : result) {
                        // Engine cancellation and observer notification happen in the foreground
                        // step, one row at a time, using the objects already updated in memory.
                        mDownloadEngine.cancelTask(info.getId());

                        notifyUpdateStatus(info);
                    }
                }
            }
        });
    }

    @Override
    public void pause(final QueryParameter queryParameter) {
        TaskScheduler
                .execute(new TaskScheduler.Task<QueryParameter, DownloadInfo[]>(queryParameter) {
                    @Override
                    protected DownloadInfo[] onDoInBackground(QueryParameter param) {
                        // No status filter is added here, so every row matching the caller's
                        // parameter is set to 193 whatever its current status.
                        DownloadInfo[] downloadInfos = mDownloadDBHelper.query(param);
                        if (!ArrayUtils.isEmpty(downloadInfos)) {
                            for (DownloadInfo info : downloadInfos) {
                                info.setStatus(193);
                            }

                            mDownloadDBHelper.update(downloadInfos);
                        }
                        return downloadInfos;
                    }

                    @Override
                    protected void onPostExecuteForeground(DownloadInfo[] result) {
                        if (!ArrayUtils.isEmpty(result)) {
                            for (DownloadInfo info : result) {
                                mDownloadEngine.cancelTask(info.getId());

                                notifyUpdateStatus(info);
                            }
                        }
                    }
                });
    }

    @Override
    public void pause(final long downloadInfoId) {
        TaskScheduler.execute(new TaskScheduler.Task<Long, DownloadInfo>(downloadInfoId) {
            @Override
            protected DownloadInfo onDoInBackground(Long param) {
                // The in-memory object is updated only for the value returned to the foreground
                // step.
                DownloadInfo downloadInfo = mDownloadDBHelper.query(downloadInfoId);
                if (downloadInfo != null) {
                    downloadInfo.setStatus(193);
                }

                // The row is written through ContentValues keyed by "_id", so only the status
                // column changes.
                ContentValues contentValues = new ContentValues();
                contentValues.put("_id", downloadInfoId);
                contentValues.put("task_status", 193);
                mDownloadDBHelper.update(contentValues);

                // A null result, for an unknown id, makes the foreground step skip both cancelTask
                // and notification.
                return downloadInfo;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo result) {
                if (result != null) {
                    mDownloadEngine.cancelTask(result.getId());

                    notifyUpdateStatus(result);
                }
            }
        });
    }

    @Override
    public void resumeAll() {
        // Re-reads every incomplete row and refreshes its byte count from the file on disk. It
        // stores 197 for rows that are now complete and 190 for the rest, then restarts the others
        // in the engine. It is queued on SequenceTaskScheduler, like add and delete.
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object param) {
                DownloadInfo[] downloadInfos = mDownloadDBHelper.getUnCompleteDownloadInfos();
                if (!ArrayUtils.isEmpty(downloadInfos)) {
                    for (DownloadInfo info : downloadInfos) {
                        File targetFile = new File(info.getPath());
                        if (targetFile.exists()) {
                            long length = targetFile.length();
                            info.setDownloadedBytes(length);
                        }
                        // Example: totalSize 1000 with a 1000-byte file gives 197; a 600-byte file
                        // gives 190; totalSize 0 always gives 190 because isTaskCompleted needs a
                        // non-zero total.
                        info.setStatus(isTaskCompleted(info) ? 197
                                : 190);
                    }

                    mDownloadDBHelper.update(downloadInfos);
                }

                return downloadInfos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo info : result) {
                        if (!isTaskCompleted(info)) {
                            // If the file has vanished, the engine is asked to start from offset 0
                            // rather than the stale stored count.
                            long lenExisting = 0;
                            if (new File(info.getPath()).exists()) {
                                lenExisting = info.getDownloadedBytes();
                            }

                            // Completed rows are not given to the engine but are still reported
                            // through notifyUpdateStatus below.
                            mDownloadEngine.addTask(info.getId(), info.getUrl(), info.getPath(), lenExisting, mDownloadTaskListener);
                        }

                        notifyUpdateStatus(info);
                    }
                }
            }
        });
    }

    @Override
    public void resume(final QueryParameter queryParameter) {
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<QueryParameter, DownloadInfo[]>(queryParameter) {
            @Override
            protected DownloadInfo[] onDoInBackground(QueryParameter param) {
                // Reads with the captured queryParameter, which is the same object passed in as
                // param.
                DownloadInfo[] downloadInfos = mDownloadDBHelper.query(queryParameter);
                if (!ArrayUtils.isEmpty(downloadInfos)) {
                    for (DownloadInfo info : downloadInfos) {
                        File targetFile = new File(info.getPath());
                        if (targetFile != null && targetFile.exists()) {
                            long length = targetFile.length();
                            info.setDownloadedBytes(length);
                        }
                        info.setStatus(isTaskCompleted(info) ? 197
                                : 190);
                    }

                    mDownloadDBHelper.update(downloadInfos);
                }
                return downloadInfos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo info : result) {
                        if (!isTaskCompleted(info)) {
                            long lenExisting = 0;
                            if (new File(info.getPath()).exists()) {
                                lenExisting = info.getDownloadedBytes();
                            }

                            mDownloadEngine.addTask(info.getId(), info.getUrl(), info.getPath(), lenExisting, mDownloadTaskListener);
                        }

                        notifyUpdateStatus(info);
                    }
                }
            }
        });
    }

    @Override
    public void resume(final long downloadInfoId) {
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Long, DownloadInfo>(downloadInfoId) {
            @Override
            protected DownloadInfo onDoInBackground(Long param) {
                // Unlike resume(QueryParameter), a single id is resumed whatever its stored
                // status, as long as the row exists.
                DownloadInfo downloadInfo = mDownloadDBHelper.query(param);
                if (downloadInfo != null) {
                    File targetFile = new File(downloadInfo.getPath());
                    if (targetFile != null && targetFile.exists()) {
                        long length = targetFile.length();
                        downloadInfo.setDownloadedBytes(length);
                    }
                    // The status is stored before the foreground step runs, so observers and the
                    // database agree when notifyUpdateStatus fires.
                    downloadInfo.setStatus(isTaskCompleted(downloadInfo) ? 197
                            : 190);
                    mDownloadDBHelper.update(downloadInfo);
                }

                return downloadInfo;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo downloadInfo) {
                if (downloadInfo != null) {
                    if (!isTaskCompleted(downloadInfo)) {
                        long lenExisting = 0;
                        if (new File(downloadInfo.getPath()).exists()) {
                            lenExisting = downloadInfo.getDownloadedBytes();
                        }

                        // The existing byte count becomes the engine's start offset, so the engine
                        // continues rather than starting over.
                        mDownloadEngine.addTask(downloadInfo.getId(), downloadInfo.getUrl(), downloadInfo.getPath(), lenExisting,
                                mDownloadTaskListener);
                    }

                    notifyUpdateStatus(downloadInfo);
                }
            }
        });
    }

    /**
     * A download counts as complete only when a total size is known and the byte count matches it
     * exactly. Example: 500 of 500 is complete; 0 of 0 and 499 of 500 are not.
     */
    private boolean isTaskCompleted(DownloadInfo downloadInfo) {
        return downloadInfo != null
                && downloadInfo.getTotalSize() != 0
                && downloadInfo.getDownloadedBytes() == downloadInfo
                .getTotalSize();
    }

    @Override
    public void delete(final long downloadInfoId, final DeleteCallback<DownloadInfo> callback) {
        // Removes the row and its file in the background, then cancels the engine task and reports
        // the removed record in the foreground.
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Long, DownloadInfo>(downloadInfoId) {
            @Override
            protected DownloadInfo onDoInBackground(Long param) {
                DownloadInfo info = mDownloadDBHelper.query(downloadInfoId);
                if (info != null) {
                    // The row is deleted before the file, and both steps depend on the row having
                    // been found; an unknown id deletes nothing.
                    mDownloadDBHelper.delete(downloadInfoId);
                    new File(info.getPath()).delete();
                }
                return info;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo result) {
                // cancelTask runs even when no row was found, so an engine task with that id is
                // stopped regardless.
                mDownloadEngine.cancelTask(downloadInfoId);
                if (callback != null) {
                    callback.onDeleteFinished(0, result == null ? null
                            : new DownloadInfo[]{result});
                }
            }
        });
    }

    /**
     * Same as delete(long, callback), except that onlyDBRecord true keeps the file on disk and
     * removes only the database row.
     */
    public void delete(final boolean onlyDBRecord, final long downloadInfoId, final DeleteCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Long, DownloadInfo>(downloadInfoId) {
            @Override
            protected DownloadInfo onDoInBackground(Long param) {
                DownloadInfo info = mDownloadDBHelper.query(downloadInfoId);
                if (info != null) {
                    mDownloadDBHelper.delete(downloadInfoId);
                    if (!onlyDBRecord) {
                        new File(info.getPath()).delete();
                    }
                }
                return info;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo result) {
                mDownloadEngine.cancelTask(downloadInfoId);
                if (callback != null) {
                    callback.onDeleteFinished(0, result == null ? null
                            : new DownloadInfo[]{result});
                }
            }
        });
    }

    @Override
    public void delete(final DeleteCallback<DownloadInfo> callback, final long... downloadInfoIds) {
        // The public variant always deletes files too.
        delete(false, callback, downloadInfoIds);
    }

    public void delete(final boolean onlyDBRecord, final DeleteCallback<DownloadInfo> callback, final long... downloadInfoIds) {
        // A null or empty id list returns at once, and the callback is never invoked.
        if (downloadInfoIds == null || downloadInfoIds.length == 0) {
            return;
        }

        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, DownloadInfo[]>(null) {
            @Override
            protected DownloadInfo[] onDoInBackground(Object param) {
                int size = downloadInfoIds.length;
                // Ids are converted to strings for the IN condition; size also sets the
                // placeholder count in OperatorFactory.in.
                final String[] args = new String[size];
                for (int index = 0; index < size; index++) {
                    args[index] = NumberUtils.toString(downloadInfoIds[index]);
                }
                // Rows are read before the delete so their paths are still known when the files
                // are removed below.
                DownloadInfo[] infos = mDownloadDBHelper.query(new QueryParameter().setCondition(
                        new Condition<>().add("_id", OperatorFactory.in(size), args)));
                mDownloadDBHelper.delete(downloadInfoIds);
                if (!ArrayUtils.isEmpty(infos) && !onlyDBRecord) {
                    for (DownloadInfo info : infos) {
                        new File(info.getPath()).delete();
                    }
                }
                return infos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                // Every requested id is cancelled, including ids that had no row.
                for (long id : downloadInfoIds) {
                    mDownloadEngine.cancelTask(id);
                }
                if (callback != null) {
                    callback.onDeleteFinished(0, result);
                }
            }
        });
    }

    @Override
    public void delete(final QueryParameter queryParameter, final DeleteCallback<DownloadInfo> callback) {
        // The public variant always deletes files too.
        delete(false, queryParameter, callback);
    }

    public void delete(final boolean onlyDBRecord, final QueryParameter queryParameter, final DeleteCallback<DownloadInfo> callback) {
        SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<QueryParameter, DownloadInfo[]>(queryParameter) {
            @Override
            protected DownloadInfo[] onDoInBackground(QueryParameter param) {
                // Files are removed before the rows, and the ids for the bulk delete come from the
                // matched rows, not from the parameter.
                DownloadInfo[] infos = mDownloadDBHelper.query(queryParameter);
                if (!ArrayUtils.isEmpty(infos)) {
                    if (!onlyDBRecord) {
                        for (DownloadInfo info : infos) {
                            new File(info.getPath()).delete();
                        }
                    }
                    long[] ids = new long[infos.length];
                    for (int index = 0; index < infos.length; index++) {
                        ids[index] = infos[index].getId();
                    }
                    mDownloadDBHelper.delete(ids);
                }
                return infos;
            }

            @Override
            protected void onPostExecuteForeground(DownloadInfo[] result) {
                // The callback fires only when at least one row matched; with no matches nothing
                // is reported.
                if (!ArrayUtils.isEmpty(result)) {
                    for (DownloadInfo info : result) {
                        mDownloadEngine.cancelTask(info.getId());
                    }
                    if (callback != null) {
                        callback.onDeleteFinished(0, result);
                    }
                }
            }
        });
    }

    /**
     * Validates the items through checkAddDownloadEnable, then gives each one a unique ".dl" path.
     * Rows are inserted in one helper call and every returned row is handed to the engine. Nothing
     * happens if the check reports failure or its callback stops the add.
     */
    public void add(final AddCallback<DownloadInfo> callback, final DownloadOptions downloadOptions, final DownloadInfo... downloadInfos) {
        if (ArrayUtils.isEmpty(downloadInfos)) {
            return;
        }

        checkAddDownloadEnable(new OnCheckAddTaskListener() {
            @Override
            public void onCheckAddFinished(boolean result) {
                if (result) {
                    SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<DownloadInfo[], DownloadInfo[]>(downloadInfos) {
                        @Override
                        protected DownloadInfo[] onDoInBackground(
                                DownloadInfo[] param) {
                            for (DownloadInfo info : param) {
                                // The caller's DownloadInfo objects are changed in place, so after
                                // this step they hold the generated ".dl" path.
                                info.setPath(genUniqueDownloadPath(info.getPath(), DownloadManager.DOWNLOAD_SUFFIX));
                            }
                            // The helper's return value supplies the ids the engine tasks are
                            // keyed by.
                            DownloadInfo[] infos = mDownloadDBHelper.add(param);

                            return infos;
                        }

                        @Override
                        protected void onPostExecuteForeground(DownloadInfo[] downloadInfo) {
                            if (downloadInfo != null && downloadInfo.length > 0) {
                                for (DownloadInfo info : downloadInfo) {
                                    // Each task starts from the record's stored byte count, so a
                                    // record added with progress already set resumes from there.
                                    mDownloadEngine.addTask(info.getId(), info.getUrl(), info.getPath(), info.getDownloadedBytes(), mDownloadTaskListener);
                                }
                            }
                            if (callback != null) {
                                callback.onAddFinished(0, downloadInfo);
                            }
                        }
                    });
                }
            }
        }, downloadOptions, callback, downloadInfos);
    }

    @Override
    public void add(AddCallback<DownloadInfo> callback, DownloadInfo... downloadInfos) {
        // Null options fall back to mModel for the repeat check.
        add(callback, null, downloadInfos);
    }

    public void add(final DownloadInfo downloadInfo, final DownloadOptions downloadOptions, final AddCallback<DownloadInfo> callback) {
        if (downloadInfo == null) {
            return;
        }

        checkAddDownloadEnable(new OnCheckAddTaskListener() {
            @Override
            public void onCheckAddFinished(boolean result) {
                if (result) {
                    SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<DownloadInfo, DownloadInfo>(downloadInfo) {
                        @Override
                        protected DownloadInfo onDoInBackground(DownloadInfo param) {
                            // The path is replaced before insertion, so the stored row and the
                            // engine task both use the ".dl" path.
                            param.setPath(genUniqueDownloadPath(param.getPath(), DownloadManager.DOWNLOAD_SUFFIX));
                            DownloadInfo info = mDownloadDBHelper.add(param);

                            return info;
                        }

                        @Override
                        protected void onPostExecuteForeground(DownloadInfo downloadInfo) {
                            if (downloadInfo != null) {
                                mDownloadEngine.addTask(downloadInfo.getId(), downloadInfo.getUrl(), downloadInfo.getPath(), downloadInfo.getDownloadedBytes(), mDownloadTaskListener);
                            }
                            if (callback != null) {
                                callback.onAddFinished(0, downloadInfo == null ? null
                                        : new DownloadInfo[]{downloadInfo});
                            }
                        }
                    });
                }
            }
        }, downloadOptions, callback, downloadInfo);
    }

    @Override
    public void add(DownloadInfo downloadInfo, AddCallback<DownloadInfo> callback) {
        add(downloadInfo, null, callback);
    }

    public void add(final String tag, final String url, final String path, final String taskName, final String mimeType, final DownloadOptions downloadOptions, final AddCallback<DownloadInfo> callback) {
        // This object is built only so checkAddDownloadEnable has something to inspect and to hand
        // to callbacks. The row that is stored comes from the raw arguments below.
        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setTag(tag);
        downloadInfo.setUrl(url);
        downloadInfo.setPath(path);
        downloadInfo.setTaskName(taskName);
        downloadInfo.setMimeType(mimeType);
        // Applies only to this check object; the status of the inserted row is set by the helper's
        // add(tag, url, ...).
        downloadInfo.setStatus(190);

        checkAddDownloadEnable(new OnCheckAddTaskListener() {
            @Override
            public void onCheckAddFinished(boolean result) {
                if (result) {
                    SequenceTaskScheduler.execute(new SequenceTaskScheduler.SequenceTask<Object, DownloadInfo>(null) {
                        @Override
                        protected DownloadInfo onDoInBackground(Object param) {
                            // The unique path is generated from the raw path argument, so it
                            // matches the check object's path apart from the added suffix.
                            DownloadInfo info = mDownloadDBHelper.add(tag, url, genUniqueDownloadPath(path, DownloadManager.DOWNLOAD_SUFFIX), taskName, mimeType);

                            return info;
                        }

                        @Override
                        protected void onPostExecuteForeground(DownloadInfo downloadInfo) {
                            if (downloadInfo != null) {
                                mDownloadEngine.addTask(downloadInfo.getId(), downloadInfo.getUrl(), downloadInfo.getPath(), downloadInfo.getDownloadedBytes(), mDownloadTaskListener);
                            }
                            if (callback != null) {
                                callback.onAddFinished(0, downloadInfo == null ? null
                                        : new DownloadInfo[]{downloadInfo});
                            }
                        }
                    });
                }
            }
        }, downloadOptions, callback, downloadInfo);
    }

    public void add(final String tag, final String url, final String path, final String taskName, final String mimeType, final AddCallback<DownloadInfo> callback) {
        add(tag, url, path, taskName, mimeType, null, callback);
    }

    private void checkAddDownloadEnable(OnCheckAddTaskListener listener, DownloadOptions downloadOptions, final AddCallback<DownloadInfo> callback, final DownloadInfo... downloadInfos) {
        // Only enforced when assertions are enabled; every caller passes at least one item.
        assert downloadInfos != null && downloadInfos.length > 0;

        // Each check reports a numeric code and the items concerned through the callback. The add
        // stops only when the callback returns true; with no callback, or a false return, the next
        // check runs. Code 2 is sent when NetworkUtils reports no network.
        if (!NetworkUtils.isNetWorkAvailable(RunTimeManager.instance().getApplication()) && callback != null
                && callback.onAddFinished(2, downloadInfos)) {
            return;
        }

        // Code 8 is sent when StorageUtils reports the SD card as not writable.
        if (!StorageUtils.isSdCardWritable() && callback != null
                && callback.onAddFinished(8, downloadInfos)) {
            return;
        }

        // Free space is checked only for the parent directory of the first item's path, on the
        // basis that every item shares it.
        File file = new File(downloadInfos[0].getPath());
        if (StorageUtils.hasNoMoreFreeSpace(file.getParent()) && callback != null
                && callback.onAddFinished(9, downloadInfos)) {
            return;
        }

        // Code 10 carries only the items whose URL fails UrlUtils.isHttpUrl, not the whole batch.
        List<DownloadInfo> invalidUrlItems = new ArrayList<>();
        for (DownloadInfo info : downloadInfos) {
            if (!UrlUtils.isHttpUrl(info.getUrl())) {
                invalidUrlItems.add(info);
            }
        }
        if (invalidUrlItems != null && !invalidUrlItems.isEmpty()) {
            if (callback != null) {
                DownloadInfo[] tmpInfos = new DownloadInfo[invalidUrlItems.size()];
                invalidUrlItems.toArray(tmpInfos);
                if (callback.onAddFinished(10, tmpInfos)) {
                    return;
                }
            }
        }

        // Per-call options take precedence over the manager-wide mModel.
        int downloadMode;
        if (downloadOptions == null) {
            downloadMode = mModel;
        } else {
            downloadMode = downloadOptions.getMode();
        }
        if (downloadMode == DownloadManager.MODEL_REPEAT_DISALLOW) {
            // The duplicate lookup reads the database, so it runs on SequenceTaskScheduler and
            // reports back through mHandler. The listener is then called on the handler's thread
            // rather than the caller's.
            SequenceTaskScheduler.execute(new Runnable() {

                @Override
                public void run() {
                    final List<DownloadInfo> downloadInfosInDB = new ArrayList<DownloadInfo>();

                    for (DownloadInfo info : downloadInfos) {
                        // A duplicate is any existing row with exactly the same task_url.
                        DownloadInfo[] infos = mDownloadDBHelper.query(new QueryParameter().setCondition(new Condition<>().add("task_url", OperatorFactory.equal(), info.getUrl())));
                        if (infos != null && infos.length > 0) {
                            downloadInfosInDB.add(info);
                        } else {
                            // For a URL with no row, leftover files at the plain path and at the
                            // path plus ".dl" are deleted so the new task starts from empty files.
                            final String tmpPath = info.getPath() + ".dl";
                            File downloadFile = new File(info.getPath());
                            if (downloadFile.exists()) {
                                downloadFile.delete();
                            }
                            File tmpFile = new File(tmpPath);
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                        }
                    }

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (downloadInfosInDB != null && !downloadInfosInDB.isEmpty()) {
                                if (callback != null) {
                                    DownloadInfo[] tmpInfos = new DownloadInfo[downloadInfosInDB.size()];
                                    downloadInfosInDB.toArray(tmpInfos);
                                    // With duplicates, the add continues only if the callback
                                    // returns false for code 6, and then every item passed in goes
                                    // ahead. With no callback the listener is not called and
                                    // nothing is added.
                                    if (!callback.onAddFinished(6, tmpInfos) && listener != null) {
                                        listener.onCheckAddFinished(true);
                                    }
                                }
                            } else if (listener != null) {
                                listener.onCheckAddFinished(true);
                            }
                        }
                    });
                }
            });
        } else {
            // Without the duplicate check the listener runs synchronously on the calling thread.
            if (listener != null) {
                listener.onCheckAddFinished(true);
            }
        }
    }

    /**
     * Receives the outcome of checkAddDownloadEnable; the add methods start their database insert
     * only when it is true.
     */
    public interface OnCheckAddTaskListener {
        public void onCheckAddFinished(boolean result);
    }

    /**
     * Appends "_1", "_2" and so on to the short file name until no file exists at the path,
     * keeping the directory and extension from FileUtils.
     */
    private static String genUniquePath(String path) {
        String tmpPath = path;

        String directory = FileUtils.getFilePathDir(path);
        String shortFileName = FileUtils.getFileShortName(path);
        String suffix = FileUtils.getFileExtension(path);

        File file = new File(tmpPath);
        int number = 0;
        while (file.exists()) {
            tmpPath = directory + File.separator + shortFileName + "_" + (++number) + "." + suffix;
            file = new File(tmpPath);
        }

        return tmpPath;
    }

    /**
     * Returns a path ending in "." plus fixedSuffix that does not clash with an existing file,
     * with or without the suffix. If FileUtils splits "/sd/a.apk" into "/sd", "a" and "apk", it
     * first tries "/sd/a.apk.dl". When "/sd/a.apk" or "/sd/a.apk.dl" exists it moves on to
     * "/sd/a_1.apk.dl", then "/sd/a_2.apk.dl", and so on.
     */
    private static String genUniqueDownloadPath(String path, String fixedSuffix) {
        String tmpPath = path;

        String directory = FileUtils.getFilePathDir(path);
        String shortFileName = FileUtils.getFileShortName(path);
        String suffix = FileUtils.getFileExtension(path);

        String unionSuffix = suffix + "." + fixedSuffix;
        String unionSuffixPath = directory + File.separator + shortFileName + "." + unionSuffix;
        File file = new File(tmpPath);
        File unionFile = new File(unionSuffixPath);
        int number = 0;
        // Both names are tested so that removing the suffix in onFinished cannot land on an
        // existing finished file.
        while (file.exists() || unionFile.exists()) {
            tmpPath = directory + File.separator + shortFileName + "_" + (++number) + "." + suffix;
            unionSuffixPath = directory + File.separator + shortFileName + "_" + number + "." + unionSuffix;
            file = new File(tmpPath);
            unionFile = new File(unionSuffixPath);
        }

        // The suffixed path is returned; tmpPath only serves the existence test.
        return unionSuffixPath;
    }

    @Override
    public void close() {
        mDownloadEngine.shutDown();
        mDownloadDBHelper.close();
        clearAllObserver();
        mDownloadEngine = null;
        mDownloadDBHelper = null;
        sDownloadManager = null;
    }

    /**
     * A record with no MD5 passes without reading the file; otherwise the configured checker
     * compares the digest with the file at filePath.
     */
    private boolean md5CheckSum(String md5, String filePath) {
        return TextUtils.isEmpty(md5) ? true : mMD5Checksum.check(md5, new File((filePath)));
    }

    /**
     * Minimum gap in milliseconds between progress batches sent to observers.
     */
    private long mProgressInterval = DELAY_NOTIFY_PROGRESS;

    /**
     * Starts at 0, so the first onProgress call always sends a batch.
     */
    private long mProgressStartTime = 0;

    /**
     * 设置下载进度通知的间隔时间
     *
     * @param intervalInMills 时间，毫秒
     */
    public void setProgressInterval(long intervalInMills) {
        // Zero or negative values are ignored, keeping the previous interval.
        if (intervalInMills > 0) {
            mProgressInterval = intervalInMills;
        }
    }

    /**
     * Single listener passed to every engine task. Each event updates the task's row and then
     * notifies observers, mostly through a TaskScheduler task whose foreground step calls
     * notifyUpdateStatus.
     */
    private DownloadTask.DownloadTaskListener mDownloadTaskListener = new DownloadTask.DownloadTaskListener() {

        @Override
        public void onError(final long taskId, final int httpStatus, final int errorCode,
                            String message) {
            // Records status 196 together with the engine's error code and HTTP status, then
            // notifies observers only if the row still exists.
            LogUtils.i(TAG, String.format("onError:%d:%d:%d", taskId, httpStatus, errorCode));
            TaskScheduler.execute(new TaskScheduler.Task<Long, DownloadInfo>(taskId) {

                @Override
                protected DownloadInfo onDoInBackground(Long param) {
                    DownloadInfo info = mDownloadDBHelper.query(taskId);
                    if (info != null) {
                        info.setStatus(196);
                        info.setErrorCode(errorCode);
                        info.setHttpStatus(httpStatus);
                        mDownloadDBHelper.update(info);
                    }
                    return info;
                }

                @Override
                protected void onPostExecuteForeground(DownloadInfo result) {
                    if (result != null) {
                        notifyUpdateStatus(result);
                    }
                }

            });
        }

        // Writes the row directly on the thread the engine calls from, then forwards raw byte
        // counts to observers on that same thread. A full progress batch is posted to mHandler at
        // most once per mProgressInterval.
        @UIUnSafe
        @Override
        public void onProgress(final long taskId, final long downloadBytes,
                               final long contentSize) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", taskId);
            contentValues.put("downloaded_bytes", downloadBytes);
            contentValues.put("total_bytes", contentSize);
            contentValues.put("task_modify_time", System.currentTimeMillis());
            contentValues.put("error_code", 0);
            contentValues.put("http_status", 200);
            // Example: 400 of 1000 bytes stores 192; 1000 of 1000 stores 197; an unknown size of 0
            // or less stores 192 whatever the byte count.
            contentValues.put("task_status",
                    contentSize <= 0 || downloadBytes < contentSize ? 192
                            : 197);
            mDownloadDBHelper.update(contentValues);

            notifyWriteFile(taskId, downloadBytes, contentSize);

            // Example with the default 1000 ms: calls at 0, 300 and 1100 ms after the last batch
            // send only at 0 and 1100, because mProgressStartTime is reset after each send.
            if (System.currentTimeMillis() - mProgressStartTime >= mProgressInterval) {
                QueryParameter queryParameter = new QueryParameter();
                queryParameter.setCondition(new Condition<>().add("task_status", OperatorFactory.equal(), 192));
                // The batch holds every row in status 192, not just this task, so observers get
                // the progress of all active downloads together.
                final DownloadInfo[] downloadInfos = mDownloadDBHelper.query(queryParameter);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyProgress(downloadInfos);
                    }
                });
                mProgressStartTime = System.currentTimeMillis();
            }
        }

        // Stores the byte counts the engine reached when cancelled and a final status, then posts
        // the notification through mHandler; it runs as a plain Runnable on TaskScheduler.
        @Override
        public void onCanceled(final long taskId, final long downloadBytes, final long contentSize) {
            LogUtils.i(TAG, "onCancel");

            TaskScheduler.execute(new Runnable() {

                @Override
                public void run() {
                    final DownloadInfo info = mDownloadDBHelper.query(taskId);
                    // Nothing is written or reported when the row is gone or the engine reports at
                    // least as many bytes as the content size.
                    if (info != null && downloadBytes < contentSize) {
                        LogUtils.i(TAG, String.format("oncanceled:%d:%d:%d", info.getStatus(), info.getDownloadedBytes(), info.getTotalSize()));
                        if (downloadBytes == contentSize) {
                            if (md5CheckSum(info.getMD5(), info.getPath())) {
                                info.setStatus(196);
                                info.setErrorCode(14);
                            } else {
                                info.setStatus(197);
                                info.setErrorCode(0);
                            }
                        } else {
                            info.setStatus(193);
                        }
                        // This assignment decides the stored status: 197 only when the byte count
                        // equals the content size and the MD5 check passes, otherwise 193.
                        // Example: 300 of 1000 gives 193.
                        info.setStatus(downloadBytes == contentSize && md5CheckSum(info.getMD5(), info.getPath()) ? 197 : 193);
                        info.setDownloadedBytes(downloadBytes);
                        info.setTotalSize(contentSize);
                        mDownloadDBHelper.update(info);

                        // The update has already been written on the background thread, and only
                        // the observer call moves to the handler's thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyUpdateStatus(info);

                            }
                        });

                    }

                    return;
                }
            });
        }

        // Marks the row with status 192, clears the error code, sets HTTP status 200 and stores
        // the starting byte counts and modify time before observers are told.
        @Override
        public void onStart(final long taskId, final long downloadBytes, final long contentSize) {
            LogUtils.i(TAG, "onStart");
            TaskScheduler.execute(new TaskScheduler.Task<Object, DownloadInfo>(null) {

                @Override
                protected DownloadInfo onDoInBackground(Object param) {
                    DownloadInfo info = mDownloadDBHelper.query(taskId);
                    if (info != null) {
                        info.setStatus(192);
                        info.setErrorCode(0);
                        info.setHttpStatus(200);
                        info.setDownloadedBytes(downloadBytes);
                        info.setTotalSize(contentSize);
                        info.setModifyTime(System.currentTimeMillis());
                        mDownloadDBHelper.update(info);
                    }
                    return info;
                }

                @Override
                protected void onPostExecuteForeground(DownloadInfo result) {
                    if (result != null) {
                        notifyUpdateStatus(result);
                    }
                }

            });
        }

        // Decides the final state once the engine stops reading. An unknown size is an error, and
        // a full download that passes the MD5 check is renamed to its final path. Rows paused to
        // 193 keep that status, but their byte counts are still updated.
        @Override
        public void onFinished(final long taskId, final long downloadBytes, final long contentSize) {
            LogUtils.i(TAG, "onFinished:" + downloadBytes + ":" + contentSize);
            TaskScheduler.execute(new TaskScheduler.Task<Long, DownloadInfo>(taskId) {

                @Override
                protected DownloadInfo onDoInBackground(Long param) {
                    DownloadInfo info = mDownloadDBHelper.query(taskId);
                    if (info != null) {
                        info.setDownloadedBytes(downloadBytes);
                        info.setTotalSize(contentSize);
                        // Content size 0 or less stores status 196 with error code 1, whatever the
                        // current status.
                        if (contentSize <= 0) {
                            info.setStatus(196);
                            info.setErrorCode(1);
                        } else if (info.getStatus() == 192 ||
                                info.getStatus() == 197) {
                            // Reached only for rows in status 192 or 197; a short count such as
                            // 700 of 1000 stores 193 so resume can continue later.
                            if (downloadBytes == contentSize) {
                                File tmpFile = new File(info.getPath());
                                // A failed MD5 check stores 196 with error code 14 and leaves the
                                // ".dl" file in place.
                                if (md5CheckSum(info.getMD5(), info.getPath())) {
                                    info.setStatus(197);
                                    // 去掉临时文件的 ".dl" 后缀
                                    String targetPath = info.getPath().substring(0, info.getPath().length() - 3);
                                    // The last three characters are dropped on the assumption that
                                    // the path ends in ".dl", as genUniqueDownloadPath ensures. If
                                    // the rename fails the row still becomes 197 but keeps the
                                    // ".dl" path.
                                    if (tmpFile.renameTo(new File(targetPath))) {
                                        info.setPath(targetPath);
                                    }
                                } else {
                                    info.setStatus(196);
                                    info.setErrorCode(14);
                                }
                            } else {
                                LogUtils.i(TAG, String.format("onFinished:%d:%d:%d", info.getStatus(), info.getDownloadedBytes(), info.getTotalSize()));
                                info.setStatus(193);
                            }
                        }
                        // Written even when no branch changed the status, so the byte counts are
                        // always stored.
                        mDownloadDBHelper.update(info);
                    }
                    return info;
                }

                @Override
                protected void onPostExecuteForeground(DownloadInfo result) {
                    if (result != null) {
                        notifyUpdateStatus(result);

                    }
                }

            });
        }

        // Called directly from onProgress on the engine's thread; each observer in the inherited
        // mObservers list is cast to DownloadObserver.
        private void notifyWriteFile(final long taskId, final long downloadBytes, final long contentSize) {
            for (IDownloadObserver item : mObservers) {
                DownloadObserver observer = (DownloadObserver) item;
                observer.onWriteFile(taskId, downloadBytes, contentSize);
            }
        }

        // Stores status 191 while the engine connects; tryPreProcessData and pauseAll both treat
        // this status as unfinished.
        @Override
        public void onConnectStart(final long taskId) {
            LogUtils.i(TAG, "onConnectStart");

            TaskScheduler.execute(new TaskScheduler.Task<Object, DownloadInfo>(null) {

                @Override
                protected DownloadInfo onDoInBackground(Object param) {
                    DownloadInfo info = mDownloadDBHelper.query(taskId);
                    if (info != null) {
                        info.setStatus(191);
                        mDownloadDBHelper.update(info);
                    }
                    return info;
                }

                @Override
                protected void onPostExecuteForeground(DownloadInfo result) {
                    if (result != null) {
                        notifyUpdateStatus(result);
                    }
                }

            });
        }

        // Only logs; the row's status is left unchanged.
        @Override
        public void onDisconnected(long taskId) {
            LogUtils.i(TAG, "onDisConnected");
        }
    };

}
