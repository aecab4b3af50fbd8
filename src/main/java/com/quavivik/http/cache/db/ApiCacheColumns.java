/*
 * Table and column names for the API response cache; ApiCacheImpl also reuses the table name as
 * the name of its cache directory.
 */
package com.quavivik.http.cache.db;

import android.provider.BaseColumns;

public class ApiCacheColumns implements BaseColumns
{
	public static final String TABLE_NAME = "ApiCache";

	public static final String COLUMN_ID = "ID";

	public static final String COLUMN_URL = "url";

	public static final String COLUMN_FILEPATH = "filepath";

	public static final String COLUMN_LAST_MODIFY = "lastmodify";

	public static final String COLUMN_EXPIRES = "expires";

	public static final String COLUMN_CONTENT_LENGTH = "contentlength";
}
