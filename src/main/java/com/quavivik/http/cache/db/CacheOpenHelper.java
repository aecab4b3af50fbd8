/*
 * Opens the HJHttpCache.db SQLite file and creates the ApiCache table when the file is first
 * created. The writable and readable connections are cached in static fields, so every helper
 * instance after the first shares them. Constructing a helper opens the database at once.
 */
package com.quavivik.http.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavivik.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CacheOpenHelper extends SQLiteOpenHelper
{
	private static SQLiteDatabase writableDb;

	private static SQLiteDatabase readableDb;

	private static final String DATABASE_NAME = "HJHttpCache.db";

	private static final int VERSION_1 = 1;

	private static final int VERSION_2 = 2;

	private static final int VERSION_3 = 3;
	
	private static final int VERSION_4 = 4;
	
	private static final int VERSION_5 = 5;

	/**
	 * Passed to SQLiteOpenHelper; raising it makes the next open call onUpgrade with the old and
	 * new numbers.
	 */
	private static final int VERSION_LATEST = 5;

	private Context context;
	
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ ApiCacheColumns.TABLE_NAME
			+ " (" + ApiCacheColumns.COLUMN_ID + " integer NOT NULL PRIMARY KEY,"
			+ ApiCacheColumns.COLUMN_URL + " text,"
			+ ApiCacheColumns.COLUMN_FILEPATH + " text,"
			+ ApiCacheColumns.COLUMN_LAST_MODIFY + " date,"
			+ ApiCacheColumns.COLUMN_EXPIRES + " date,"
			+ ApiCacheColumns.COLUMN_CONTENT_LENGTH + " integer);";

	public CacheOpenHelper(Context context)
	{
		super(context, DATABASE_NAME, null, VERSION_LATEST);
		this.context = context;
		// Forces the open here, so any onCreate or onUpgrade runs during construction rather than
		// on the first query.
		getWritableDb();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		LogUtil.debug("DatabaseOpenHelper onCreate");
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only logs; no statements run, so the schema stays as it was when the version number
		// changes.
		LogUtil.debug(String.format("DatabaseOpenHelper onUpgrade version from %s to %s", oldVersion, newVersion));
	}

	// Runs the ';'-terminated statements of a raw SQL resource, skipping lines starting with "//".
	private void executeSqlFile(SQLiteDatabase db, int rawResId)
	{
		try
		{
			InputStream in = context.getResources().openRawResource(rawResId);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuffer statement = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null)
			{
				String trimmed = line.trim();
				if (trimmed.startsWith("//"))
				{
					continue;
				}
				statement.append(" " + trimmed);
				// Lines are joined with spaces until one ends with ';', so a statement may span
				// lines; text after the last ';' is never executed.
				if (trimmed.endsWith(";"))
				{
					try
					{
						// A failing statement is skipped and the rest of the resource still runs.
						db.execSQL(statement.toString().trim());
					}
					catch (Exception e)
					{
					}
					statement.delete(0, statement.length());
				}
			}
			reader.close();
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public SQLiteDatabase getWritableDb()
	{
		if (writableDb == null)
		{
			// Opened lazily once and then reused by every instance, since the field is static.
			writableDb = this.getWritableDatabase();
		}
		return writableDb;
	}

	public SQLiteDatabase getReadableDb()
	{
		if (readableDb == null)
		{
			readableDb = this.getReadableDatabase();
		}
		return readableDb;
	}
}
