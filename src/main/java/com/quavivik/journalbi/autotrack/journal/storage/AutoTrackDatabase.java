/*
 * SQLite store for auto-track events, kept as one process-wide helper. insert turns a model into
 * JSON, encrypts it and stores it with status NO_UPLOAD; the query methods return the newest
 * unsent rows, updateStatus/updateStatusByIds mark rows, and deleteUploaded removes rows marked
 * UPLOADED. A read-write lock lets queries and count run together while each insert, update and
 * delete runs alone. Rows are turned into AutoTrackRecord objects, which decrypt the content.
 */
package com.quavivik.journalbi.autotrack.journal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavivik.common.util.StringParseUtils;
import com.quavivik.journal.center.core.CryptoUtils;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackJournalData;
import com.quavivik.journalbi.autotrack.popup.AutoTrackEventBuilder;
import com.quavivik.journalbi.autotrack.popup.AutoTrackLog;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.restvolley.JsonUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AutoTrackDatabase extends SQLiteOpenHelper {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_ACTION_TYPE = "action_type";
    public static final String COLUMN_LAST_MODIFIED = "_lastModified";
    public static final String COLUMN_CREATE_TIME = "_create_time";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_APP_KEY = "app_key";

    private static volatile AutoTrackDatabase instance;

    private static String DB_NAME = "database_analytics_auto_track";
    /**
     * Only version 1 exists and onUpgrade only logs, so a schema change needs this number raised
     * and an onUpgrade that alters the table, or existing installs keep the old table.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "auto_track_table_analytics";
    /**
     * Projection used by the queries; app_key is not in it, so an AutoTrackRecord never carries
     * the key its row was stored under.
     */
    private static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_STATUS,
            COLUMN_ACTION_TYPE,
            COLUMN_CONTENT,
            COLUMN_CREATE_TIME,
            COLUMN_LAST_MODIFIED
    };
    private static final int INVALID_ID = -1;
    /**
     * Reads take the read lock and every write takes the write lock, so writes never overlap each
     * other or a read.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();

    private Context context;
    /**
     * Maps row id to the intended status for updates that returned -1; only the update methods
     * write it.
     */
    private ConcurrentHashMap<Long, Long> failedStatusMap = new ConcurrentHashMap<>();


    /**
     * The first caller's context is kept for the life of the process and later contexts are
     * ignored; it feeds the app-key fallback and event building in insert.
     */
    public static AutoTrackDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AutoTrackDatabase.class) {
                if (instance == null) {
                    instance = new AutoTrackDatabase(context);
                }
            }
        }
        return instance;
    }

    private AutoTrackDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        AutoTrackLog.logInfo("db onCreate.");
        // onCreate runs only when the database file is new, so the drop just guarantees the table
        // is created from scratch.
        String sqlDropTable = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
        sqLiteDatabase.execSQL(sqlDropTable);
        String sqlCreateTable = "CREATE TABLE " + TABLE_NAME + "(" + COLUMN_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_ACTION_TYPE + " INTEGER, "
                + COLUMN_CONTENT + " TEXT, "
                + COLUMN_STATUS + " INTEGER, "
                + COLUMN_CREATE_TIME + " TEXT, "
                + COLUMN_APP_KEY + " TEXT, "
                + COLUMN_LAST_MODIFIED + " INTEGER DEFAULT 0);";
        sqLiteDatabase.execSQL(sqlCreateTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        AutoTrackLog.logInfo("db onUpgrade: old->" + oldVersion + ", new->" + newVersion);
    }

    public long insert(AutoTrackJournalData model) {
        // Returns the new row id, or -1 when the model or its log type is null or when
        // SQLiteDatabase.insert fails.
        long result = INVALID_ID;
        if (null != model && null != model.getLogType()) {
            try {
                writeLock.lock();
                SQLiteDatabase db = getWritableDatabase();
                long currentTime = System.currentTimeMillis();
                String appKey = null;
                // An empty app key falls back to the device MAC address from DeviceInfo2, so
                // queryByAppKey must be given that same value to find such rows.
                if (TextUtils.isEmpty(model.getAppKey())) {
                    appKey = DeviceInfo2.getMacAddress(context);
                } else {
                    appKey = model.getAppKey();
                }

                String content = JsonUtils.toJson(AutoTrackEventBuilder.buildEvent(context, model));
                AutoTrackLog.logInfo("insert content: " + content);

                ContentValues values = new ContentValues();
                values.put(COLUMN_STATUS, AutoTrackRecord.UploadStatus.NO_UPLOAD.getValue());
                // The create time is a long put into a TEXT column; AutoTrackRecord reads it back
                // with getLong.
                values.put(COLUMN_CREATE_TIME, currentTime);
                values.put(COLUMN_LAST_MODIFIED, currentTime);
                values.put(COLUMN_APP_KEY, appKey);
                values.put(COLUMN_ACTION_TYPE, model.getLogType().getValue());
                // Only the content is encrypted; status, times, key and action type stay plain so
                // the queries can filter on them.
                values.put(COLUMN_CONTENT, CryptoUtils.AesCipher.encrypt(content));
                result = db.insert(TABLE_NAME, null, values);
            } finally {
                writeLock.unlock();
            }
        }
        return result;
    }

    /**
     * Returns up to num NO_UPLOAD rows for one app key, newest (highest _id) first, or null if the
     * query yields no cursor.
     */
    public CopyOnWriteArrayList<AutoTrackRecord> queryByAppKey(String appKey, int num) {
        try {
            readLock.lock();

            SQLiteDatabase db = getReadableDatabase();
            String selection = COLUMN_STATUS + "=? AND " + COLUMN_APP_KEY + "=?";
            String[] selectionArgs = new String[]{
                    Long.toString(AutoTrackRecord.UploadStatus.NO_UPLOAD.getValue()),
                    appKey
            };
            String prefix = COLUMN_ID + " DESC";
            // Used as the LIMIT: num=50 gives LIMIT 50, so with _id DESC the 50 most recent unsent
            // rows come back.
            String suffix = StringParseUtils.intToString(num);
            Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, prefix, suffix);
            return AutoTrackRecord.getArrayFromCursor(cursor);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Same as queryByAppKey without the key filter: the newest num unsent rows across all keys.
     */
    public CopyOnWriteArrayList<AutoTrackRecord> queryNotUploaded(int num) {
        try {
            readLock.lock();

            SQLiteDatabase db = getReadableDatabase();
            String selection = COLUMN_STATUS + "=?";
            String[] selectionArgs = new String[]{
                    Long.toString(AutoTrackRecord.UploadStatus.NO_UPLOAD.getValue())
            };
            String prefix = COLUMN_ID + " DESC";
            String suffix = StringParseUtils.intToString(num);
            Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, prefix, suffix);
            return AutoTrackRecord.getArrayFromCursor(cursor);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Sets one row's status and stamps _lastModified; returns the number of rows changed, 0 when
     * the id does not exist, or -1 when status is null.
     */
    public int updateStatus(long id, AutoTrackRecord.UploadStatus status) {
        int result = -1;
        if (null != status) {
            try {
                writeLock.lock();

                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(COLUMN_STATUS, status.getValue());
                values.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
                result = db.update(
                        TABLE_NAME,
                        values,
                        COLUMN_ID + "=?",
                        new String[]{StringParseUtils.longToString(id)}
                );

                if (result == -1) {
                    AutoTrackLog.logError("update status error");
                    if (failedStatusMap != null) {
                        failedStatusMap.put(id, (long) status.getValue());
                    }
                }
            } finally {
                writeLock.unlock();
            }
        }

        return result;
    }

    /**
     * Batch form of updateStatus using a single UPDATE; returns -1 without touching the database
     * when ids is null or empty or status is null.
     */
    public int updateStatusByIds(AutoTrackRecord.UploadStatus status, long... ids) {
        int result = -1;
        if (null == ids || ids.length <= 0 || null == status) {
            return result;
        }
        try {
            writeLock.lock();

            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, status.getValue());
            values.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            StringBuilder where = new StringBuilder();
            int length = ids.length;
            String[] args = new String[length];
            where.append(COLUMN_ID).append(" in(");
            for (int i = 0; i < length; ++i) {
                where.append((i == length - 1) ? "?)" : "?,");
                args[i] = StringParseUtils.longToString(ids[i]);
            }

            result = db.update(
                    TABLE_NAME,
                    values,
                    where.toString(),
                    args
            );

            if (result == -1) {
                AutoTrackLog.logError("update status error");
                for (long id : ids) {
                    if (failedStatusMap != null) {
                        failedStatusMap.put(id, (long) status.getValue());
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
        return result;
    }

    /**
     * Removes every row whose status is UPLOADED (1); NO_UPLOAD rows stay for a later upload.
     */
    public void deleteUploaded() {
        try {
            writeLock.lock();

            int count = getWritableDatabase().delete(
                    TABLE_NAME,
                    COLUMN_STATUS + "=?",
                    new String[]{StringParseUtils.intToString(AutoTrackRecord.UploadStatus.UPLOADED.getValue())}
            );

            if (count == -1) {
                AutoTrackLog.logError("delete uploaded error");
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Counts all rows whatever their status, so rows marked UPLOADED but not yet deleted are
     * included.
     */
    public long count() {
        try {
            readLock.lock();

            SQLiteDatabase db = getReadableDatabase();
            return DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        } finally {
            readLock.unlock();
        }
    }

}
