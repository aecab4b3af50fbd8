/*
 * Holds one journal table row in memory, with a getter and setter per column and static helpers
 * that turn a query cursor into one entry, a list or an id-keyed map. Each helper reads columns by
 * the names declared in JournalDatabase and closes the cursor it is given, so callers must not
 * reuse that cursor.
 */
package com.quavivik.dsp.journal.c;

import android.database.Cursor;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JournalEntry implements Serializable {

	/**
	 * 日志类型
	 */
	public static final String MIME_TYPE_STRING = "journal/string";
	public static final String MIME_TYPE_BYTES = "journal/bytes";
	public static final String MIME_TYPE_FILE = "journal/file";
	public static final String MIME_TYPE_ERROR_LOG = "journal/object";

	/**
	 * 日志上传状态
	 * NO_UPLOAD--没有被上传
	 * UPLOADED--已经被上传
	 *
	 */
	public enum UploadStatus {
		/**
		 * Values are stored as ints in the _status column; queries filter on 0 for pending rows
		 * and 1 for uploaded ones.
		 */
		NO_UPLOAD(0),
		UPLOADED(1);

		private int mValue;

		private UploadStatus(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * Row id from the autoincrement _id column, also used as the key in getMapFromCursor.
	 */
	private long mId;
	private int mUploadStatus;
	/**
	 * Milliseconds since the epoch, read back with getLong from a column declared TEXT.
	 */
	private long mCreateTime;
	private long mModifiedTime;
	private String mMIMEType;
	private String mContent;

	public JournalEntry() {}

	public JournalEntry(long id, int uploadStatus, long createTime,
						long modifiedTime, String mimeType, String content) {
		this.mId = id;
		this.mUploadStatus = uploadStatus;
		this.mCreateTime = createTime;
		this.mMIMEType = mimeType;
		this.mModifiedTime = modifiedTime;
		this.mContent = content;
	}

	public long getId() {
		return mId;
	}

	public int getUploadStatus() {
		return mUploadStatus;
	}

	public String getContent() {
		return mContent;
	}

	public long getCreateTime() {
		return mCreateTime;
	}

	public long getModifiedTime() {
		return mModifiedTime;
	}

	public String getMIMEType() {
		return mMIMEType;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public void setUploadStatus(int uploadStatus) {
		this.mUploadStatus = uploadStatus;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public void setCreateTime(long createTime) {
		this.mCreateTime = createTime;
	}

	public void setModifiedTime(long modifiedTime) {
		this.mModifiedTime = modifiedTime;
	}

	public void setMIMEType(String mimeType) {
		this.mMIMEType = mimeType;
	}

	@Override
	public String toString() {
		return "mId=" + mId +
				", mUploadStatus=" + mUploadStatus +
				", mContent='" + mContent + '\'' +
				", mCreateTime=" + mCreateTime +
				", mModifiedTime=" + mModifiedTime +
				", mMIMEType='" + mMIMEType + '\'';
	}

	/**
	 * Reads only the first row and returns null when the cursor is null or has no rows; a non-null
	 * cursor is closed either way.
	 */
	public static JournalEntry getfromCursor(Cursor cursor) {
		JournalEntry entry = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				entry = new JournalEntry();
				entry.setId(cursor.getLong(cursor.getColumnIndex(JournalDatabase.COLUMN_ID)));
				entry.setCreateTime(cursor.getLong(cursor.getColumnIndex(JournalDatabase.COLUMN_CREATE_TIME)));
				entry.setModifiedTime(cursor.getLong(cursor.getColumnIndex(JournalDatabase.COLUMN_LAST_MODIFIED)));
				entry.setUploadStatus(cursor.getInt(cursor.getColumnIndex(JournalDatabase.COLUMN_STATUS)));
				entry.setMIMEType(cursor.getString(cursor.getColumnIndex(JournalDatabase.COLUMN_MIME_TYPE)));
				entry.setContent(cursor.getString(cursor.getColumnIndex(JournalDatabase.COLUMN_CONTENT)));
			}
			// Closed even when empty, so the caller must not close it again.
			cursor.close();
		}
		return entry;
	}

	/**
	 * Walks every row in cursor order, so the newest-first ordering of the JournalDatabase queries
	 * is kept. Returns null for a null cursor but an empty list for an empty one.
	 */
	public static CopyOnWriteArrayList<JournalEntry> getArrayFromCursor(Cursor cursor) {
		CopyOnWriteArrayList<JournalEntry> result = null;
		if (cursor != null) {
			result = new CopyOnWriteArrayList<JournalEntry>();
			if (cursor.moveToFirst()) {
				do {
					JournalEntry entry = new JournalEntry();
					entry.setId(cursor.getLong(cursor.getColumnIndex(
							JournalDatabase.COLUMN_ID)));
					entry.setCreateTime(cursor.getLong(cursor.getColumnIndex(
							JournalDatabase.COLUMN_CREATE_TIME)));
					entry.setModifiedTime(cursor.getLong(cursor.getColumnIndex(
							JournalDatabase.COLUMN_LAST_MODIFIED)));
					entry.setUploadStatus(cursor.getInt(cursor.getColumnIndex(
							JournalDatabase.COLUMN_STATUS)));
					entry.setMIMEType(cursor.getString(cursor.getColumnIndex(
							JournalDatabase.COLUMN_MIME_TYPE)));
					entry.setContent(cursor.getString(cursor.getColumnIndex(
							JournalDatabase.COLUMN_CONTENT)));
					result.add(entry);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Like getArrayFromCursor but keyed by id, so row order is lost; a null cursor gives null and
	 * an empty cursor an empty map.
	 */
	public static ConcurrentHashMap<Long, JournalEntry> getMapFromCursor(Cursor cursor) {
		ConcurrentHashMap<Long, JournalEntry> result = null;
		if (cursor != null) {
			result = new ConcurrentHashMap<Long, JournalEntry>();
			if (cursor.moveToFirst()) {
				do {
					JournalEntry entry = new JournalEntry();
					entry.setId(cursor.getLong(cursor.getColumnIndex(
							JournalDatabase.COLUMN_ID)));
					entry.setCreateTime(cursor.getLong(cursor.getColumnIndex(
							JournalDatabase.COLUMN_CREATE_TIME)));
					entry.setModifiedTime(cursor.getLong(cursor.getColumnIndex(
							JournalDatabase.COLUMN_LAST_MODIFIED)));
					entry.setUploadStatus(cursor.getInt(cursor.getColumnIndex(
							JournalDatabase.COLUMN_STATUS)));
					entry.setMIMEType(cursor.getString(cursor.getColumnIndex(
							JournalDatabase.COLUMN_MIME_TYPE)));
					entry.setContent(cursor.getString(cursor.getColumnIndex(
							JournalDatabase.COLUMN_CONTENT)));
					result.put(Long.valueOf(entry.getId()), entry);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return result;
	}
}
