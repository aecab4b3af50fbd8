/*
 * Caches GET responses as files named by a digest of URL plus parameters, with one ApiCache row
 * per file holding its URL, expiry and length. Saving writes the file, inserts or updates the row,
 * then queues a CacheCleaner; reading returns the file only while a row for that URL and name has
 * an expiry later than now. All instances share the static database accessor, which each
 * constructor replaces.
 */
package com.quavivik.http.commonimpl;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavivik.common.thread.TaskExecutor;
import com.quavivik.common.util.FileUtil;
import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.app.AppManager;
import com.quavivik.http.cache.db.ApiCacheColumns;
import com.quavivik.http.cache.db.CacheDbAccessor;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.request.IApiCache;

import java.io.File;

public class ApiCacheImpl implements IApiCache
{
	private static final String TAG = "ApiCacheImpl";

	public ApiCacheImpl()
	{
		database = new CacheDbAccessor();
	}

	@Override
	public void saveApiCache(APIGetRequest request, String response)
	{
		if(request != null)
		{
			// The digest serves as both the file name under getCachePath and the filepath column
			// value, so identical URL and parameter text map to one entry.
			writeCache(request.getUrl(), HashUtils.HashDigester.digest(request.getUrl() + request.getParams().toString()), expireTime, response);
		}
	}

	@Override
	public String getApiCache(APIGetRequest request)
	{
		// Unlike saveApiCache, this requires a non-null request.
		return queryCache(request.getUrl(), HashUtils.HashDigester.digest(request.getUrl() + request.getParams().toString()));
	}

	@Override
	public void clearApiCache()
	{
		// A null selection deletes all rows; the files are then removed along with their
		// directory.
		database.delete2(ApiCacheColumns.TABLE_NAME, null, null);
		FileUtil.deleteFile(getCachePath());
	}

	@Override
	public String getCachePath()
	{
		// The table name doubles as the subdirectory of the app cache directory that holds the
		// response files.
		return com.quavivik.common.cache.FileUtil.getCacheDir(AppManager.getInstance().getContext()) + File.separator + ApiCacheColumns.TABLE_NAME;
	}

	@Override
	public long getCacheSize()
	{
		String cachePath = getCachePath();
		if (!TextUtils.isEmpty(cachePath))
		{
			return FileUtil.getFileSize(new File(cachePath));
		}
		return 0;
	}

	/**
	 * 500 MiB in bytes.
	 */
	private static final long maxCacheSize = 524288000L;

	static CacheDbAccessor database;

	/**
	 * Lifetime in milliseconds. Added to the current time, then stored in seconds as the expires
	 * column.
	 */
	private static final long expireTime = 1471228928L;

	private void writeCache(String requestUrl, String name, long expireTime, String cacheString)
	{
		try
		{
			String cachePath = getCachePath();
			if(TextUtils.isEmpty(cachePath))
			{
				LogUtil.error(TAG, "cachePath is null unexcept !!! ");
			}
			else
			{
				String filename = new StringBuilder(cachePath).append(File.separator).append(name).toString();
				// The file is written before the row, so if the write throws, no new row is added.
				FileUtil.writeFile(filename, cacheString);
				insertOrUpdate(requestUrl, name, expireTime, cacheString);
				trimCache();
			}
		}
		catch(Exception e)
		{
			LogUtil.error(TAG, "write cache failed ...");
		}
	}

	private void trimCache()
	{
		TaskExecutor.execute(new CacheCleaner(this));
	}

	private String queryCache(String url, String fileName)
	{
		String selection = ApiCacheColumns.COLUMN_URL + " = ?" + " AND " + ApiCacheColumns.COLUMN_FILEPATH + " = ?" + " AND " + ApiCacheColumns.COLUMN_EXPIRES + " > ?" + " ";
		// Expiry is stored in seconds, so the current time is converted the same way before
		// comparing.
		long time = System.currentTimeMillis() / 1000;
		String selectionArgs[] = { url, fileName, String.valueOf(time) };
		Cursor cursor = database.query2(ApiCacheColumns.TABLE_NAME, null, selection, selectionArgs, null);
		String dataRet = null;
		if(cursor != null)
		{
			if(cursor.getCount() > 0)
			{
				try
				{
					// A row whose file can't be read leaves dataRet null; the exception is only
					// printed.
					StringBuilder sb = FileUtil.readFile(new StringBuilder(getCachePath()).append(File.separator).append(fileName).toString(), "UTF-8");
					if(sb != null)
					{
						dataRet = sb.toString();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			cursor.close();
		}
		return dataRet;
	}

	public void insertOrUpdate(String url, String fileName, long expire, String value)
	{
		String selection = ApiCacheColumns.COLUMN_URL + " = ?" + " AND "
				+ ApiCacheColumns.COLUMN_FILEPATH + " = ?";
		String selectionArgs[] = { url, fileName };
		Cursor cursor = database.query2(ApiCacheColumns.TABLE_NAME, null, selection, selectionArgs, null);

		if(cursor != null)
		{
			// Any existing row for this URL and name turns the write into an update of all
			// matching rows.
			boolean isInsert = cursor.getCount() <= 0;
			cursor.close();
			ContentValues cv = new ContentValues();
			cv.put(ApiCacheColumns.COLUMN_URL, url);
			cv.put(ApiCacheColumns.COLUMN_FILEPATH, fileName);
			cv.put(ApiCacheColumns.COLUMN_LAST_MODIFY, System.currentTimeMillis() / 1000);
			// Example: now at 1,000,000 ms and expire of 500 ms give (1,000,500)/1000 = 1000
			// seconds.
			cv.put(ApiCacheColumns.COLUMN_EXPIRES, (System.currentTimeMillis() + expire) / 1000);
			// Counts characters of the response, not bytes.
			cv.put(ApiCacheColumns.COLUMN_CONTENT_LENGTH, value.length());
			if(isInsert)
			{
				database.insert(ApiCacheColumns.TABLE_NAME, cv);
			}
			else
			{
				database.update2(ApiCacheColumns.TABLE_NAME, cv, selection, selectionArgs);
			}
		}
	}
}
