/*
 * Stores journal records in one SQLite table as JSON encrypted through CryptoUtils.AesCipher, with
 * an upload status per row, and serves them back for upload. A single instance from getInstance
 * guards each operation with a read-write lock: inserts, status updates and deletes take the write
 * lock, while queries and counts take the read lock. insertLog writes rows with status 0, the
 * queries return those rows, updateStatus or updateStatusBatch set UPLOADED (1), and
 * deleteUploaded removes status 1 rows. Rows decode to BILogEntry through
 * BILogEntry.getArrayFromCursor.
 */
package com.quavivik.journalbi.journal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.common.util.StringParseUtils;
import com.quavivik.journal.center.core.CryptoUtils;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.journalbi.journal.helper.BIDataFactory;
import com.quavivik.journalbi.journal.helper.BILogger;
import com.quavivik.restvolley.JsonUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AnalyticsDbHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "table_analytics";
    static final String ID_COLUMN = "_id";
    static final String CONTENT_COLUMN = "content";
    static final String ACTION_TYPE_COLUMN = "action_type";
    static final String LAST_MODIFIED_COLUMN = "_lastModified";
    static final String CREATE_TIME_COLUMN = "_create_time";
    static final String STATUS_COLUMN = "status";
    public static final String APP_KEY_COLUMN = "app_key";

    /**
     * Writers get exclusive access to the database, while several readers may query at once.
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private Lock readLock = rwLock.readLock();
    private Lock writeLock = rwLock.writeLock();

    /**
     * When the stored version is lower than this, SQLiteOpenHelper calls onUpgrade, which handles
     * only the 1 to 2, 1 to 3 and 2 to 3 steps.
     */
    private static final int DB_VERSION = 3;
    private static final int INVALID_ROW_ID = -1;
    private Context appContext;

    /**
     * getArrayFromCursor looks up each of these columns by name. Dropping one makes every row's
     * decode throw, and each of those rows is skipped.
     */
    private static final String[] QUERY_COLUMNS = new String[] {
            ID_COLUMN, STATUS_COLUMN, ACTION_TYPE_COLUMN, CONTENT_COLUMN, CREATE_TIME_COLUMN, LAST_MODIFIED_COLUMN
    };

    /**
     * Maps a row id to the status value of any update that returned -1; filled by updateStatus and
     * updateStatusBatch.
     */
    private ConcurrentHashMap<Long, Long> pendingStatusByRow = new ConcurrentHashMap<Long, Long>();

    private AnalyticsDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
        appContext = context;
    }

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built helper to other
     * threads.
     */
    private static volatile AnalyticsDbHelper instance;
    private static String DB_NAME_KEY = "database_analytics_appKey";

    /**
     * Double-checked locking creates the helper once; the context from the first call is kept and
     * later contexts are ignored.
     */
    public static AnalyticsDbHelper getInstance(Context context){
        if(instance == null){
            synchronized (AnalyticsDbHelper.class){
                if(instance == null){
                    instance = new AnalyticsDbHelper(context);
                }
            }
        }
        return instance;
    }

    private AnalyticsDbHelper(Context context) {
        this(context, DB_NAME_KEY);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        BILogger.info("db onCreate.");
        // Dropping first means the table always starts empty with exactly this schema, including
        // the status, create time and app_key columns that upgrades add to older tables.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + ACTION_TYPE_COLUMN + " INTEGER, " + CONTENT_COLUMN + " TEXT, " + STATUS_COLUMN + " INTEGER, " + CREATE_TIME_COLUMN + " TEXT, " + APP_KEY_COLUMN + " TEXT, " + LAST_MODIFIED_COLUMN + " INTEGER DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        BILogger.info("db onUpgrade: old->" + oldVersion + ", new->" + newVersion);
        // Each branch matches one exact old/new pair, so 1 to 3 repeats the 1 to 2 columns instead
        // of chaining, and any other pair changes nothing. A caught SQLException, for example from
        // a column that already exists, is only printed and skips the rest of that branch.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + STATUS_COLUMN + " INTEGER DEFAULT 0");
                // The default is the upgrade moment in epoch milliseconds, fixed into the schema
                // text, so every existing row gets the same create time.
                sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + CREATE_TIME_COLUMN + " TEXT DEFAULT " + System.currentTimeMillis());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(oldVersion == 1 && newVersion == 3){
            try {
                sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + STATUS_COLUMN + " INTEGER DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + CREATE_TIME_COLUMN + " TEXT DEFAULT " + System.currentTimeMillis());
                // Existing rows get DeviceInfo2.getMacAddress's value as app key, the same
                // fallback insertLog uses; sqlEscapeString quotes it into a valid SQL literal.
                sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + APP_KEY_COLUMN + " TEXT DEFAULT " + DatabaseUtils.sqlEscapeString(DeviceInfo2.getMacAddress(appContext)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if(oldVersion == 2 && newVersion == 3){
            try {
                sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + APP_KEY_COLUMN + " TEXT DEFAULT " + DatabaseUtils.sqlEscapeString(DeviceInfo2.getMacAddress(appContext)));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入
     */
    public long insertLog(JournalData journalData) {
        long id = INVALID_ROW_ID;

        // Without a log type there is no action_type to store, so nothing is written and -1 is
        // returned.
        if (journalData == null || journalData.getLogType() == null) {
            return id;
        }

        try {
            writeLock.lock();
            SQLiteDatabase db = this.getWritableDatabase();
            long time = System.currentTimeMillis();

            // A record without its own app key is filed under the DeviceInfo2.getMacAddress value,
            // so queryByAppKey with that value finds it.
            String appKey = TextUtils.isEmpty(journalData.getAppKey()) ? DeviceInfo2.getMacAddress(appContext)
                    : journalData.getAppKey();

            // The stored JSON comes from BIDataFactory.createLogData, not from the JournalData
            // fields directly; BILogEntry.toData later parses it into a model chosen by
            // action_type.
            String content = JsonUtils.toJson(BIDataFactory.createLogData(appContext, journalData));
            BILogger.info("insert content: " + content);

            ContentValues values = new ContentValues();
            values.put(STATUS_COLUMN, 0);
            values.put(CREATE_TIME_COLUMN, time);
            values.put(LAST_MODIFIED_COLUMN, time);
            values.put(APP_KEY_COLUMN, appKey);
            // insert into database
            values.put(ACTION_TYPE_COLUMN, journalData.getLogType().getValue());
            values.put(CONTENT_COLUMN, CryptoUtils.AesCipher.encrypt(content));
            // SQLiteDatabase.insert returns the new row id, or -1 on error, and the caller gets
            // that value back unchanged.
            id = db.insert(TABLE_NAME, null, values);
        } finally {
            writeLock.unlock();
        }

        return id;
    }

    /**
     * 查询指定appKey的未上传数据
     */
    public CopyOnWriteArrayList<BILogEntry> queryByAppKey(String appKey, int limit) {
        Cursor cursor = null;
        try {
            readLock.lock();
            SQLiteDatabase db = this.getReadableDatabase();
            // Newest first by _id, capped at limit: with limit 50 and 120 pending rows for the
            // key, the 50 most recently inserted come back.
            cursor = db.query(
                    TABLE_NAME,
                    QUERY_COLUMNS,
                    STATUS_COLUMN + "=? AND " + APP_KEY_COLUMN + "=?",
                    new String[] {
                            "0",
                            appKey
                    },
                    null,
                    null,
                    ID_COLUMN + " DESC",
                    StringParseUtils.intToString(limit)
            );
            // Returns null only if the query yields no cursor; getArrayFromCursor closes the
            // cursor.
            return BILogEntry.getArrayFromCursor(cursor);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 查询未上传数据
     */
    public CopyOnWriteArrayList<BILogEntry> queryUnuploaded(int limit) {
        Cursor cursor = null;
        try {
            readLock.lock();
            SQLiteDatabase db = this.getReadableDatabase();
            // Same as queryByAppKey but across every app key.
            cursor = db.query(
                    TABLE_NAME,
                    QUERY_COLUMNS,
                    STATUS_COLUMN + "=?",
                    new String[] {"0"},
                    null,
                    null,
                    ID_COLUMN + " DESC",
                    StringParseUtils.intToString(limit)
            );
            return BILogEntry.getArrayFromCursor(cursor);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 更新日志状态
     */
    public int updateStatus(long id, BILogEntry.UploadState state) {
        int updateCount = -1;

        if (state == null) {
            return updateCount;
        }

        try {
            writeLock.lock();
            SQLiteDatabase db = this.getWritableDatabase();
            // update status database
            ContentValues values = new ContentValues();
            values.put(STATUS_COLUMN, state.getValue());
            values.put(LAST_MODIFIED_COLUMN, System.currentTimeMillis());
            updateCount = db.update(TABLE_NAME, values, ID_COLUMN + "=?", new String[]{StringParseUtils.longToString(id)});
            // On -1, the intended status is kept in pendingStatusByRow under the row id.
            if (updateCount == -1) {
                BILogger.error("update status error");
                // unfortunately, internal error occurred
                if (pendingStatusByRow != null) {
                    pendingStatusByRow.put(id, (long) state.getValue());
                }
            }
        } finally {
            writeLock.unlock();
        }
        return updateCount;
    }

    /**
     * 批量更新日志状态
     */
    public int updateStatusBatch(BILogEntry.UploadState state, long... ids) {
        int updateCount = -1;

        // An empty id list would build the broken clause "_id in(", so this returns -1 before
        // touching the database.
        if (ids == null || ids.length <= 0 || state == null) {
            return updateCount;
        }

        try {
            writeLock.lock();
            SQLiteDatabase db = this.getWritableDatabase();
            // update status database
            ContentValues values = new ContentValues();
            values.put(STATUS_COLUMN, state.getValue());
            values.put(LAST_MODIFIED_COLUMN, System.currentTimeMillis());

            String[] selectionArgs = new String[ids.length];

            StringBuilder builder = new StringBuilder();
            // One placeholder per id: ids {5, 7, 9} give "_id in(?,?,?)" with arguments "5", "7",
            // "9", so all three rows change in a single UPDATE.
            builder.append(ID_COLUMN).append(" in(");
            for (int i = 0, len = ids.length; i < len; i++) {
                if (i == len - 1) {
                    builder.append("?)");
                } else {
                    builder.append("?,");
                }
                selectionArgs[i] = StringParseUtils.longToString(ids[i]);
            }
            updateCount = db.update(TABLE_NAME, values, builder.toString(), selectionArgs);
            if (updateCount == -1) {
                BILogger.error("update status error");
                // unfortunately, internal error occurred
                for (long id : ids) {
                    if (pendingStatusByRow != null) {
                        pendingStatusByRow.put(id, (long) state.getValue());
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }

        return updateCount;
    }

    /**
     * 删除上传日志
     */
    public void deleteUploaded() {
        try {
            writeLock.lock();
            SQLiteDatabase db = this.getWritableDatabase();
            int count = -1;
            // Only rows marked UPLOADED (1) are removed; status 0 rows stay until their status is
            // updated.
            count = db.delete(TABLE_NAME, STATUS_COLUMN + "=?", new String[] {
                    StringParseUtils.intToString(BILogEntry.UploadState.UPLOADED.getValue())
            });
            if (count == -1) {
                BILogger.error("delete uploaded error");
            }
        } finally {
            writeLock.unlock();
        }
    }

    public long countEntries() {
        try {
            readLock.lock();
            SQLiteDatabase db = this.getReadableDatabase();
            // Counts every row, whatever its status or app key.
            return DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        } finally {
            readLock.unlock();
        }
    }
}
