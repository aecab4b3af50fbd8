/*
 * Provides two stores: simple typed settings passed through to SharedDatabase, and a queue of
 * encrypted analytics records in the post table of AnalyticsDBHelper. configure registers
 * SharedDatabase under the name "analytics", and the put and get methods then reach it through
 * SharedDatabase.instance(). Records enter through db_addPostContent, which encrypts them with the
 * app's package name as key and stamps the time. db_getBatchContent reads up to 1000 of them,
 * decrypts them, groups them by type into one JSON payload and fills the caller's id list. That
 * list is then passed to db_batchDel to remove what was read. Each database method first calls
 * setContext, so getApplicationContext has a value for debug logging once any of them has run.
 */
package sdk.quavivik.analytics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.database.SharedDatabaseException;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.quavivik.analytics.data.AbalyticsDataFactory;
import sdk.quavivik.analytics.debug.Config;
import sdk.quavivik.analytics.debug.SaveLog;
import sdk.quavivik.analytics.debug.debugInfo;
import sdk.quavivik.analytics.interfaces.IInfoData;
import sdk.quavivik.analytics.utils.AnalyticsBaseInfo;
import sdk.quavivik.analytics.utils.AnalyticsCrypto;
import sdk.quavivik.analytics.utils.StringUtils;

public class AnalyticsStorageHelper {

    /**
     * Used as the LIMIT of the batch query, so one payload holds at most 1000 rows.
     */
    static final int MAX_ITEMS_SIZE = 1000;

    /**
     * Holds the application context from the first non-null context passed to setContext.
     */
    private volatile static Context mContext = null;
    /**
     * Serialises the execSQL and insert calls and the one-time context assignment; queries and
     * db_del run without it.
     */
    private static final Object sLock = new Object();

    static boolean mDebugMode = false;
    
    /**
     * 设置debug模式
     */
    public static void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * get debug mode
     */
    public static boolean getDebugMode() {
        return mDebugMode;
    }

    /**
     * 初始化
     */
    public static void configure(Context context) {
        SharedDatabase.configure(context, "analytics");
    }

    /**
     * Each put overload forwards to SharedDatabase and only prints a SharedDatabaseException, so a
     * failed write never reaches the caller.
     */
    public static void put(String key, boolean value) {
        try {
            SharedDatabase.instance().put(key, value);
        } catch (SharedDatabaseException e) {
            e.printStackTrace();
        }
    }

    public static void put(String key, int value) {
        try {
            SharedDatabase.instance().put(key, value);
        } catch (SharedDatabaseException e) {
            e.printStackTrace();
        }
    }

    public static void put(String key, float value) {
        try {
            SharedDatabase.instance().put(key, value);
        } catch (SharedDatabaseException e) {
            e.printStackTrace();
        }
    }

    public static void put(String key, long value) {
        try {
            SharedDatabase.instance().put(key, value);
        } catch (SharedDatabaseException e) {
            e.printStackTrace();
        }
    }

    public static void put(String key, String value) {
        try {
            SharedDatabase.instance().put(key, value);
        } catch (SharedDatabaseException e) {
            e.printStackTrace();
        }
    }

    public static void put(String key, Set<String> value) {
        try {
            SharedDatabase.instance().put(key, value);
        } catch (SharedDatabaseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the put methods, the getters have no try block, so any unchecked exception from
     * SharedDatabase reaches the caller.
     */
    public static String getString(String name, String defValue) {
        return SharedDatabase.instance().getString(name, defValue);
    }

    public static boolean getBoolean(String name, boolean defValue) {
        return SharedDatabase.instance().getBoolean(name, defValue);
    }

    public static int getInt(String name, int defValue) {
        return SharedDatabase.instance().getInt(name, defValue);
    }

    public static long getLong(String name, long defValue) {
        return SharedDatabase.instance().getLong(name, defValue);
    }

    /**
     * Despite its name, this reads and returns a float through getFloat.
     */
    public static float getDouble(String name, float defValue) {
        return SharedDatabase.instance().getFloat(name, defValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defalue) {
        return SharedDatabase.instance().getStringSet(key, defalue);
    }

    private static void db_execSQL(Context context, String sql) {
        AnalyticsStorageHelper.setContext(context);
        // The writable handle is fetched outside the lock, and only the statement itself runs
        // inside it.
        SQLiteDatabase db = AnalyticsDBHelper.getInstance(context)
                .getWritableDatabase();
        synchronized (sLock) {
            db.execSQL(sql);
        }
    }

    private static long db_insert(Context context, ContentValues cv) {
        AnalyticsStorageHelper.setContext(context);
        SQLiteDatabase db = AnalyticsDBHelper.getInstance(context)
                .getWritableDatabase();
        synchronized (sLock) {
            // SQLiteDatabase.insert returns the new row's _id, or -1 if the row could not be
            // inserted.
            long rt = db.insert(AnalyticsDBHelper.DB_TABLE, null, cv);
            return rt;
        }
    }

    /**
     * The returned cursor belongs to the caller, who has to close it.
     */
    public static Cursor db_rawQuery(Context context, String sql,
                                     String[] selectionArgs) {
        AnalyticsStorageHelper.setContext(context);
        SQLiteDatabase db = AnalyticsDBHelper.getInstance(context)
                .getReadableDatabase();

        Cursor cursor = db.rawQuery(sql, selectionArgs);
        return cursor;
    }

    public static Cursor db_query(Context context, String[] columns,
                                  String selection, String[] selectionArgs) {

        return AnalyticsStorageHelper.db_query(context, null, columns,
                selection, selectionArgs);
    }

    public static Cursor db_query(Context context, SQLiteDatabase db,
                                  String[] columns, String selection, String[] selectionArgs) {

        AnalyticsStorageHelper.setContext(context);

        // With a null db this opens the helper's readable database; the query has no grouping,
        // having or ordering, so row order is up to SQLite.
        if (db == null) {
            db = AnalyticsDBHelper.getInstance(context).getReadableDatabase();
        }

        Cursor cursor = db.query(AnalyticsDBHelper.DB_TABLE, columns,
                selection, selectionArgs, null, null, null);

        return cursor;
    }

    /**
     * Returns the _id of the stored row (or -1). Blank content is stored without encryption, and
     * if encryption throws, the plain content is stored as it came in.
     */
    public static long db_addPostContent(Context context, int type,
                                         String content) {
        AnalyticsStorageHelper.setContext(context);

        // crypto content
        if (!StringUtils.isBlank(content)) {
            try {
                content = AnalyticsCrypto.encrypt(context.getPackageName(),
                        content);
            } catch (Exception e) {
                if (Config.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        // Wall-clock milliseconds at insert time, stored in post_timestamp.
        final long curTime = System.currentTimeMillis();

        ContentValues cv = new ContentValues();
        cv.put(AnalyticsDBHelper.COLUMN_POST_TYPE, type);
        cv.put(AnalyticsDBHelper.COLUMN_POST_CONTENT, content);
        cv.put(AnalyticsDBHelper.COLUMN_POST_TIMESTAMP, curTime);

        return AnalyticsStorageHelper.db_insert(context, cv);

    }

    public static int db_del(Context context, long id) {
        AnalyticsStorageHelper.setContext(context);
        SQLiteDatabase db = AnalyticsDBHelper.getInstance(context)
                .getWritableDatabase();
        // The id is bound as the string argument, for example 42 becomes "42"; the return value is
        // the number of rows removed, 0 when no row has that _id.
        int rt = db.delete(AnalyticsDBHelper.DB_TABLE, "_id=?", new String[] {
                id + "", });
        debugInfo.loge("id:" + id + ", rt num = " + rt);

        if (Config.DEBUG) {
            SaveLog.saveDebugLog(AnalyticsStorageHelper.getApplicationContext(),
                    "proc id:" + id + ", del count:" + rt);
        }

        return rt;
    }

    /**
     * Returns "" when the row is missing or the query throws. If decryption throws, the stored
     * ciphertext is returned as read.
     */
    public static String db_getContent(Context context, long id) {

        AnalyticsStorageHelper.setContext(context);

        String rt = "";

        try {

            Cursor cursor = AnalyticsStorageHelper.db_query(context, new String[] { AnalyticsDBHelper.COLUMN_POST_CONTENT },
                    "_id=?", new String[] { id + "" });

            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
            }

            // Only the first row is read; since _id is the primary key there is at most one.
            if (count > 0) {
                cursor.moveToFirst();
                rt = cursor.getString(cursor.getColumnIndexOrThrow(AnalyticsDBHelper.COLUMN_POST_CONTENT));
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            if (Config.DEBUG) {
                e.printStackTrace();
            }
        }

        if (!StringUtils.isBlank(rt)) {
            // decry content
            try {
                rt = AnalyticsCrypto.decrypt(context.getPackageName(), rt);
            } catch (Exception e) {
                if (Config.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        return rt;
    }

    /**
     * Only the first non-null context is kept, and it is reduced to its application context; later
     * calls change nothing.
     */
    public static void setContext(Context context) {
        if (AnalyticsStorageHelper.mContext == null && context != null) {
            synchronized (sLock) {
                AnalyticsStorageHelper.mContext = context.getApplicationContext();
            }
        }
    }

    public static Context getApplicationContext() {
        return AnalyticsStorageHelper.mContext;
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table and
     * the result is then 0.
     */
    public static long getCount(Context context) {
        AnalyticsStorageHelper.setContext(context);

        long rt = 0;
        Cursor cursor = AnalyticsStorageHelper.db_rawQuery(context, "select count(*)from "
                + AnalyticsDBHelper.DB_TABLE, null);
        cursor.moveToFirst();
        Long temp = cursor.getLong(0);

        if (temp == null) {
            rt = 0;
        } else {
            rt = temp;
        }

        cursor.close();

        return rt;
    }

    /**
     * Returns "" when the table is empty or an exception is thrown; otherwise a JSON object
     * holding the grouped records and the app key. The ids of the rows used are appended to the
     * caller's list for deletion afterwards.
     */
    public static String db_getBatchContent(Context context, ArrayList<Long> ids) {

        AnalyticsStorageHelper.setContext(context);

        String rt = "";
        try {
            StringBuilder select_sb = new StringBuilder();
            // The "policy_sort" setting picks which rows fill the batch: 1 (also the default)
            // takes the newest ids first, any other value the oldest. For example, 0 yields
            // "select * from post order by _id asc limit 1000".
            final int policySort = AnalyticsStorageHelper.getInt("policy_sort", 1);
            String sortStr = "desc";
            if (policySort == 1) {
                sortStr = "desc";
            } else {
                sortStr = "asc";
            }
            select_sb.append("select * from ")
                    .append(AnalyticsDBHelper.DB_TABLE).append(" order by _id ")
                    .append(sortStr).append(" limit ")
                    .append(AnalyticsStorageHelper.MAX_ITEMS_SIZE);
            String sql = select_sb.toString();

            Cursor cursor = db_rawQuery(context, sql, null);

            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
            }

            if (count > 0) {
                IInfoData iInfoData = AbalyticsDataFactory.creatData(5);
                iInfoData.setValue(0,
                        AnalyticsBaseInfo.getAppKey(context));

                JSONObject joaAnalytics = new JSONObject();
                JSONArray joaActivity = null;
                JSONArray joaClient = null;
                JSONArray joaAppError = null;
                JSONArray joaEvent = null;

                cursor.moveToFirst();
                // A row whose JSON does not parse is skipped, but its id is still collected so it
                // is deleted along with the batch.
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    String content = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(AnalyticsDBHelper.COLUMN_POST_CONTENT));

                    int type = cursor.getInt(cursor
                            .getColumnIndexOrThrow(AnalyticsDBHelper.COLUMN_POST_TYPE));
                    long id = cursor.getLong(cursor
                            .getColumnIndexOrThrow("_id"));

                    if (Config.DEBUG) {
                        Log.e("content", "type:" + type + ", content:" + content);
                    }
                    // Rows with blank content are neither parsed nor added to ids, so db_batchDel
                    // leaves them in the table.
                    if (!StringUtils.isBlank(content)) {
                        // decry content
                        try {
                            // If decryption throws, content stays as ciphertext, and the JSON
                            // parse below then fails and is caught.
                            content = AnalyticsCrypto.decrypt(
                                    context.getPackageName(), content);
                        } catch (Exception e) {
                            if (Config.DEBUG) {
                                e.printStackTrace();
                            }
                        }

                        if (Config.DEBUG) {
                            Log.e("encrypto content:", "encrypto content:"
                                    + content);
                        }

                        try {
                        // Types map to output keys: 1 to clientData, 2 to eventInfo, 3 to
                        // activityInfo and 4 to errorInfo. Any other type adds nothing to the
                        // payload, but its id is still recorded.
                        switch (type) {
                            case 1:
                                // client info
                                if (joaClient == null) {
                                    joaClient = new JSONArray();
                                }
                                joaClient.put(new JSONObject(content));

                                break;

                            case 2:
                                // event info
                                if (joaEvent == null) {
                                    joaEvent = new JSONArray();
                                }

                                joaEvent.put(new JSONObject(content));
                                break;

                            case 3:
                                // activity info
                                if (joaActivity == null) {
                                    joaActivity = new JSONArray();
                                }

                                joaActivity.put(new JSONObject(content));

                                break;

                            case 4:
                                // error info
                                if (joaAppError == null) {
                                    joaAppError = new JSONArray();
                                }

                                joaAppError.put(new JSONObject(content));

                                break;

                            default:
                                break;
                        }
                        } catch (JSONException e) {
                            if (Config.DEBUG) {
                                e.printStackTrace();
                            }
                        }

                        // The id is added whether or not the parse succeeded, so after the caller
                        // deletes the batch no row with that content is left.
                        ids.add(id);
                    }
                }
                // A key appears only if at least one row of its type parsed. A batch holding only
                // types 2 and 3 gives {"activityInfo":[...],"eventInfo":[...],"appkey":...}.
                if (joaActivity != null) {
                    joaAnalytics.put("activityInfo", joaActivity);
                }

                if (joaClient != null) {
                    joaAnalytics.put("clientData", joaClient);
                }

                if (joaAppError != null) {
                    joaAnalytics.put("errorInfo", joaAppError);
                }

                if (joaEvent != null) {
                    joaAnalytics.put("eventInfo", joaEvent);
                }

                // The app key is written even when no array was added, so a batch of only
                // unparsable rows still returns {"appkey":...}.
                joaAnalytics.put("appkey",
                        AnalyticsBaseInfo.getAppKey(context));

                rt = joaAnalytics.toString();
                if (Config.DEBUG) {
                    debugInfo.loge("rt:" + rt);
                }

            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception e) {
            if (Config.DEBUG) {
                e.printStackTrace();
            }
        }

        return rt;

    }

    public static void db_batchDel(Context context, ArrayList<Long> idSet) {
        // A single id goes through db_del, which binds it as a parameter; larger lists are written
        // straight into the SQL text.
        if (idSet.size() == 1) {
            long id = idSet.get(0);
            AnalyticsStorageHelper.db_del(context, id);
        } else {
            // ArrayList.toString gives "[3, 7, 9]", which becomes "(3, 7, 9)", so the statement
            // reads "delete from post where _id in (3, 7, 9)".
            String idsStr = idSet.toString().replace("[", "(")
                    .replace("]", ")");

            String sql = "delete from " + AnalyticsDBHelper.DB_TABLE
                    + " where _id in " + idsStr;

            AnalyticsStorageHelper.db_execSQL(context, sql);

            debugInfo.loge("sql:" + sql);

            // In debug builds the remaining row count is logged to the debug file together with
            // the statement that ran.
            if (Config.DEBUG) {
                final long c = AnalyticsStorageHelper.getCount(context);

                SaveLog.saveDebugLog(AnalyticsStorageHelper.getApplicationContext(),
                        "proc ids:" + sql + "result count:" + c);
            }

        }

        // Runs after either branch, so a single-id delete also logs the remaining count in debug
        // builds.
        if (Config.DEBUG) {
            final long c = AnalyticsStorageHelper.getCount(context);
            debugInfo.loge("count:" + c);
        }
    }

}
