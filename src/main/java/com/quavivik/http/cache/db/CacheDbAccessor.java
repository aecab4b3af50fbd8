/*
 * Serializes query, insert, delete and update calls on the cache database through one lock per
 * instance; each method skips the call and returns null, -1 or nothing when the table name is
 * null.
 */
package com.quavivik.http.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.framework.app.AppManager;

public class CacheDbAccessor
{
	private final Object lock = new Object();
	
	private CacheOpenHelper cacheHelper;

	public CacheDbAccessor()
	{
		cacheHelper = new CacheOpenHelper(AppManager.getInstance().getContext());
	}

	public Cursor query2(String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor ret = null;
		if(tableName != null)
		{
			synchronized (lock) {
				// Opens a new helper for each query; its getWritableDb returns the connection held
				// statically once any helper has opened it. The returned cursor is read outside
				// the lock and must be closed by the caller.
				ret = new CacheOpenHelper(AppManager.getInstance().getContext()).getWritableDb().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			}
		}
		return ret;
	}

	public void insert(String tableName, ContentValues values)
	{
		if(tableName != null)
		{
			synchronized (lock) {
				// With CONFLICT_IGNORE a row that breaks a constraint, such as a duplicate ID, is
				// dropped without an error.
				cacheHelper.getWritableDb().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
		return;
	}

	public int delete2(String tableName, String selection, String[] selectionArgs)
	{
		int ret = -1;
		if(tableName != null)
		{
			synchronized (lock) {
				ret = cacheHelper.getWritableDb().delete(tableName, selection, selectionArgs);
			}
		}
		return ret;
	}

	public int update2(String tableName, ContentValues values, String selection, String[] selectionArgs)
	{
		int ret = -1;
		if(tableName != null)
		{
			synchronized (lock) {
				ret = cacheHelper.getWritableDb().update(tableName, values, selection, selectionArgs);
			}
		}
		return ret;
	}
}
