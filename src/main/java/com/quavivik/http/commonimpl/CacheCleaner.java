package com.quavivik.http.commonimpl;

import com.quavivik.hsutils.FileUtils;
import com.quavivik.http.cache.db.ApiCacheColumns;
import com.quavivik.interfaces.http.request.ApiRequestManager;

import java.io.File;

/**
 * Background trim, queued after every cache write.
 */
class CacheCleaner implements Runnable
{
	private final ApiCacheImpl owner;

	CacheCleaner(ApiCacheImpl owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// same limits as ApiCacheImpl's maxCacheSize and expireTime
		if(owner.getCacheSize() >= 524288000L)
		{
			// Runs only once the size limit is reached. It first deletes expired files, then
			// deletes rows last modified more than expireTime milliseconds ago.
			FileUtils.deleteExpired(new File(ApiRequestManager.instance.getCachePath()), 1471228928L);
			String selection = ApiCacheColumns.COLUMN_LAST_MODIFY + " < ? ";
			String selectionArgs[] = { String.valueOf((System.currentTimeMillis() - 1471228928L) / 1000) };
			ApiCacheImpl.database.delete2(ApiCacheColumns.TABLE_NAME, selection, selectionArgs);
		}
	}
}
