/*
 * Keeps journal records in one SQLite table, where each row holds a record serialized to JSON, an
 * upload status flag and creation and modification times in milliseconds. One process-wide
 * instance is shared, and its read-write lock lets queries run together while inserts, status
 * updates and deletions run alone. New rows start as not uploaded. Callers fetch them newest
 * first, mark them uploaded by id, and purge uploaded, oldest or expired rows to keep the table
 * bounded.
 */
package com.quavivik.dsp.journal.c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.common.util.StringParseUtils;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.restvolley.JsonUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class JournalDatabase extends SQLiteOpenHelper {

	private static final String TAG = "acme:DSPDataBaseHelper";
	
	/**
	 * 记录日志信息的表
	 */
	public static final String TABLE_NAME = "journal_content";
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "dsp_journal.db";
	

	/**
	 * 表字段
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_STATUS = "_status";
	public static final String COLUMN_MIME_TYPE = "_mime_type";
	public static final String COLUMN_CONTENT = "_content";
	public static final String COLUMN_CREATE_TIME = "_create_time";
	public static final String COLUMN_LAST_MODIFIED = "_last_modified";

	public static final String[] PROJECTION = {
		COLUMN_ID,
		COLUMN_STATUS,
		COLUMN_MIME_TYPE,
		COLUMN_CONTENT,
		COLUMN_CREATE_TIME,
		COLUMN_LAST_MODIFIED
	};
	
	public static final List<String> PENDING_KEYS = new LinkedList<String>();
	
	/**
	 * Instance lock, but because the constructor is private and getInstance hands out one object,
	 * it orders writers against readers and each other for all callers in the process.
	 */
	private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
	private Lock readLock = rwLock.readLock();
	private Lock writeLock = rwLock.writeLock();
	
	private static volatile JournalDatabase instance;
	/**
	 * Double-checked lazy creation on the volatile field; only the first caller's context opens
	 * the database, and contexts passed later are ignored.
	 */
	public static JournalDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (JournalDatabase.class) {
				if (instance == null) {
					instance = new JournalDatabase(context);
				}
			}
		}
		return instance;
	}

	private JournalDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Drops any leftover table so creation starts from an empty schema; _id autoincrements, so
		// ids rise with insertion order and the trim and query methods use them as age order.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE ").append(TABLE_NAME).append("(")
			.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
			.append(COLUMN_STATUS).append(" INTEGER, ")
			.append(COLUMN_MIME_TYPE).append(" VARCHAR(255), ")
			.append(COLUMN_CONTENT).append(" TEXT, ")
			.append(COLUMN_CREATE_TIME).append(" TEXT, ")
			.append(COLUMN_LAST_MODIFIED).append(" INTEGER DEFAULT 0);")
			;
		db.execSQL(builder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		
	}

	/**
	 * Returns up to num not-uploaded entries, highest id (newest) first, or null when num is zero
	 * or negative. The cursor is converted and closed by getArrayFromCursor while the read lock is
	 * still held.
	 */
	public CopyOnWriteArrayList<JournalEntry> getNotUploaded(int num) {
		CopyOnWriteArrayList<JournalEntry> result = null;
		if (num <= 0) {
			return result;
		}
		try {
			readLock.lock();
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.query(TABLE_NAME, 
					PROJECTION, 
					COLUMN_STATUS + "=?",
					new String[]{
						StringParseUtils.intToString(JournalEntry.UploadStatus.NO_UPLOAD.getValue())
					}, 
					null, 
					null, 
					COLUMN_ID + " DESC",
					StringParseUtils.intToString(num));
			result = JournalEntry.getArrayFromCursor(cursor);
		} finally {
			readLock.unlock();
		}
		return result;
	}
	
	/**
	 * Same query and null rule as getNotUploaded, but the result is a map keyed by row id.
	 */
	public ConcurrentHashMap<Long, JournalEntry> getNotUploadedMap(int num) {
		ConcurrentHashMap<Long, JournalEntry> result = null;
		if (num <= 0) {
			return result;
		}
		try {
			readLock.lock();
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.query(TABLE_NAME,
					PROJECTION, 
					COLUMN_STATUS + "=?",
					new String[] {
						StringParseUtils.intToString(JournalEntry.UploadStatus.NO_UPLOAD.getValue())
					}, 
					null,
					null,
					COLUMN_ID + " DESC",
					StringParseUtils.intToString(num));
			result = JournalEntry.getMapFromCursor(cursor);
		} finally {
			readLock.unlock();
		}
		return result;
	}

	/**
	 * Stores the record as JSON with status NO_UPLOAD and both timestamps set to the same current
	 * millis. Returns the new row id, or -1 for a null record or a failed insert.
	 */
	public long insert(DspRecord record) {
		long result = -1;
		if (record == null) {
			return result;
		}
		try {
			writeLock.lock();
			SQLiteDatabase db = getWritableDatabase();
			long createTime = System.currentTimeMillis();
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_STATUS, JournalEntry.UploadStatus.NO_UPLOAD.getValue());
			cv.put(COLUMN_CREATE_TIME, createTime);
			cv.put(COLUMN_LAST_MODIFIED, createTime);
			cv.put(COLUMN_MIME_TYPE, JournalEntry.MIME_TYPE_STRING);
			cv.put(COLUMN_CONTENT, JsonUtils.toJson(record));
			result = db.insert(TABLE_NAME, null, cv);
		} finally {
			writeLock.unlock();
		}
		return result;
	}

	/**
	 * Sets the status and refreshes the modified time for one row; a null status is ignored, and
	 * an id with no row updates nothing.
	 */
	public void updateStatus(long id, JournalEntry.UploadStatus status) {
		if (status == null) {
			return;
		}
		try {
			writeLock.lock();
			SQLiteDatabase db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_STATUS, status.getValue());
			cv.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
			db.update(TABLE_NAME, 
					cv, 
					COLUMN_ID + "=?", 
					new String[] {
						StringParseUtils.longToString(id)
					});
		} finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * Builds one IN clause with a placeholder per id, so all rows change in a single update. For
	 * example, ids {5, 7, 9} give "_id in(?,?,?)" with arguments "5", "7", "9". Null or empty ids,
	 * or a null status, do nothing.
	 */
	public void updateStatusByIds(JournalEntry.UploadStatus status, long... ids) {
		if (ids == null || ids.length <= 0 || status == null) {
			return;
		}
		try {
			writeLock.lock();
			SQLiteDatabase db = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_STATUS, status.getValue());
			cv.put(COLUMN_LAST_MODIFIED, System.currentTimeMillis());
			int length = ids.length;
			String[] valueArray = new String[length];
			StringBuilder builder = new StringBuilder();
			builder.append(COLUMN_ID).append(" in(");
			for (int i = 0; i < length; i++) {
				builder.append(i == length - 1 ? "?)" : "?,");
				valueArray[i] = StringParseUtils.longToString(ids[i]);
			}
			String where = builder.toString();
			db.update(TABLE_NAME, 
					cv,
					where,
					valueArray);
		} finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * Removes every row whose status equals UPLOADED, whatever its age.
	 */
	public void deleteUploaded() {
		try {
			writeLock.lock();
			SQLiteDatabase db = getWritableDatabase();
			db.delete(TABLE_NAME, 
					COLUMN_STATUS + "=?",
					new String[] {
						StringParseUtils.intToString(JournalEntry.UploadStatus.UPLOADED.getValue())
					});
		} finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * Deletes the num rows with the smallest ids, which are the earliest inserted. For example,
	 * ids 1..10005 with num 5 removes ids 1 to 5. A zero or negative num does nothing.
	 */
	public void trimOldest(int num) {
		if (num > 0) {
			try {
				writeLock.lock();
				SQLiteDatabase db = getWritableDatabase();
				StringBuilder builder = new StringBuilder();
				builder.append("DELETE FROM ").append(TABLE_NAME).append(" WHERE ").append(COLUMN_ID)
					.append(" IN (SELECT ").append(COLUMN_ID).append(" FROM ").append(TABLE_NAME)
					.append(" ORDER BY ").append(COLUMN_ID)
					.append(" LIMIT ").append(num).append(");");
				db.execSQL(builder.toString());
			} finally {
				writeLock.unlock();
			}
		}
	}
	
	/**
	 * Removes rows whose creation time is below the given millisecond cutoff.
	 */
	public void deleteBefore(long time) {
		try {
			writeLock.lock();
			SQLiteDatabase db = getWritableDatabase();
			db.delete(TABLE_NAME,
					COLUMN_CREATE_TIME + " < ?", 
					new String[]{
						StringParseUtils.longToString(time)
					});
		} finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * Counts all rows, whatever their status.
	 */
	public long count() {
		long result = 0;
		try {
			readLock.lock();
			SQLiteDatabase db = getReadableDatabase();
			result = DatabaseUtils.queryNumEntries(db, TABLE_NAME);
		} finally {
			readLock.unlock();
		}
		return result;
	}
}
