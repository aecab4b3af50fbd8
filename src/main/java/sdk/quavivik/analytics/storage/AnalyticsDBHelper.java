/*
 * Keeps a single SQLite database holding one table, post, that queues analytics records, each with
 * text content, an integer type, a millisecond timestamp and an autoincrement _id. getInstance
 * builds one shared helper and, before doing so, deletes the database file if it has reached 10
 * MiB, so a new schema is created on next open. onCreate drops and recreates the table, and
 * onUpgrade does nothing.
 */
package sdk.quavivik.analytics.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;

public class AnalyticsDBHelper extends SQLiteOpenHelper {

    /**
     * The same file name is used to open the helper and, in cleanExcessDB, to find and delete the
     * file.
     */
    private static final String DB_NAME = "analytics_quavivik.db";
    private static final int DB_VERSION = 1;

    public static final String COLUMN_POST_CONTENT = "post_content";
    public static final String COLUMN_POST_TYPE = "post_type";
    public static final String COLUMN_POST_TIMESTAMP = "post_timestamp";

    private static AnalyticsDBHelper mHelper = null;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, and a file of exactly that size is already deleted.
     */
    private static long MAX_SIZE_OF_BIDB = 10 * 1024 * 1024;

    static final String DB_TABLE = "post";

    /**
     * Only the first call checks the file size; later calls return the cached helper no matter how
     * large the file has grown.
     */
    static AnalyticsDBHelper getInstance(Context context) {
        if (mHelper == null) {
            // drop an oversized database file before opening it
            cleanExcessDB(context);
            mHelper = new AnalyticsDBHelper(context);
        }
        return mHelper;
    }

    private static void cleanExcessDB(Context context) {
        // getDatabasePath returns a path even when no file exists, and File.length() is 0 for a
        // missing file, so a first run deletes nothing.
        File dbFile = context.getDatabasePath(DB_NAME);
        if (dbFile != null) {
            long size = dbFile.length();
            if (size >= MAX_SIZE_OF_BIDB) {
                context.deleteDatabase(DB_NAME);
            }
        }
    }

    private void createPostTable(SQLiteDatabase db) {
        try {
            // Dropping first means onCreate always leaves exactly this schema, even if a table
            // named post is already there.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);

            StringBuilder sb = new StringBuilder();
            // The built statement is "CREATE TABLE post(_id INTEGER PRIMARY KEY
            // AUTOINCREMENT,post_content TEXT, post_type INTEGER, post_timestamp INTEGER DEFAULT 0
            // );".
            sb.append("CREATE TABLE ").append(DB_TABLE).append("(");
            sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            sb.append(COLUMN_POST_CONTENT).append(" TEXT, ");
            sb.append(COLUMN_POST_TYPE).append(" INTEGER, ");
            sb.append(COLUMN_POST_TIMESTAMP).append(" INTEGER DEFAULT 0 ");
            sb.append(");");

            db.execSQL(sb.toString());
        } catch (SQLException ex) {
            // The SQLException is rethrown unchanged, so a failed create propagates out of
            // onCreate.
            throw ex;
        }
    }

    AnalyticsDBHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    AnalyticsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The DatabaseErrorHandler overload of SQLiteOpenHelper exists only from API 11, hence the
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    AnalyticsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createPostTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
