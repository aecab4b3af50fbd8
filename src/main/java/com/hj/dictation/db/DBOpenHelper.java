/*
 * Creates and upgrades the dictation app's SQLite schema from the column-name constants, and hands
 * out one shared helper and cached read and write database handles. Both onCreate and onUpgrade
 * end in createDB. onUpgrade first drops the indexes, because createDB's CREATE INDEX statements
 * have no IF NOT EXISTS. Its CREATE TABLE IF NOT EXISTS statements leave existing tables and rows
 * in place. The static helper and handles are set lazily on first use, so the first Context passed
 * is the one kept.
 */
package com.hj.dictation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hj.dictation.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static DBOpenHelper helper = null;

	private static SQLiteDatabase sqLite_Wirte_Database = null;
	private static SQLiteDatabase sqLite_Read_Database = null;

	/**
	 * IF EXISTS lets these drops succeed whether or not the index is there; each name must match
	 * the one its CREATE INDEX builds.
	 */
	private static final String DROP_HIST_INDEX = "DROP INDEX IF EXISTS hist_" + HistConst.USERID + "_index";
	private static final String DROP_ITEM_ID_INDEX = "DROP INDEX IF EXISTS item_" + ItemConst.ID + "_index";
	private static final String DROP_ITEM_LANG_INDEX = "DROP INDEX IF EXISTS item_" + ItemConst.LANG + "_index";
	private static final String DROP_ITEM_LEVEL_INDEX = "DROP INDEX IF EXISTS item_" + ItemConst.LISTENLEVEL + "_index";
	private static final String DROP_PROID_MYPRO_INDEX = "DROP INDEX IF EXISTS pro_" + DBConst.USER_ID + "_index";// 我的课程 用户id索引
	private static final String DROP_PROID_REL_INDEX = "DROP INDEX IF EXISTS rel_" + DBConst.PRO_ID + "_index";// 课程与听写关系表 课程id索引

	// 程序表
	private static final String CREATE_PRO_TABLE = "CREATE TABLE IF NOT EXISTS " + DBConst.TABLE_PRO + " ( "
			+ ProConst.ID + " INTEGER PRIMARY KEY," + ProConst.NAME + " NVARCHAR(100)," + ProConst.LOGO
			+ " VARCHAR(200)," + ProConst.LANG + " VARCHAR(4)," + ProConst.SUMMARY + " TEXT," + ProConst.LEVEL
			+ " INTEGER)";
	/**
	 * Without IF NOT EXISTS this fails if pro_ID_index already exists, which is why onUpgrade
	 * drops it before calling createDB.
	 */
	private static final String CREATE_PRO_ID_INDEX = "CREATE INDEX pro_" + ProConst.ID + "_index ON " + DBConst.TABLE_PRO
			+ "(" + ProConst.ID + ")";
	private static final String DROP_PRO_ID_INDEX = "DROP INDEX IF EXISTS pro_" + ProConst.ID + "_index";

	// 听写内容表
	private static final String CREATE_DIC_TABLE = "CREATE TABLE IF NOT EXISTS " + DBConst.TABLE_ITEMS + "("
			+ ItemConst.ID + " INTEGER PRIMARY KEY," + ItemConst.CATEID + " INTEGER," + ItemConst.CATENAME
			+ " VARCHAR(40)," + ItemConst.LANG + " VARCHAR(4)," + ItemConst.CTITLE + " TEXT," + ItemConst.STITLE
			+ " TEXT," + ItemConst.AUDIOURL + " VARCHAR(200)," + ItemConst.DURATION + " INTEGER," + ItemConst.LISTENLEVEL
			+ " INTEGER," + ItemConst.SUMMARY + " TEXT," + ItemConst.SOURCE + " TEXT," + ItemConst.TRANS + " TEXT,"
			+ ItemConst.RELEASEDATE + " VARCHAR(100)," + ItemConst.TAGS + " TEXT," + ItemConst.LISTENCOUNT + " INTEGER,"
			+ ItemConst.COMMENTCOUNT + " INTEGER," + ItemConst.SUBJECTID + " INTEGER," + ItemConst.LISTENHY + " INTEGER,"
			+ ItemConst.ANNOTATION + " TEXT," + ItemConst.TOPIC_ID + " INTEGER," + ItemConst.TOPIC_NAME + " TEXT,"
			+ ItemConst.TOPIC_PIC + " VERCHAR(200)" + " ) ";

	// 专题目录表
	private static final String CREATE_TOPIC_CATES = "CREATE TABLE IF NOT EXISTS " + DBConst.TABLE_TOPIC_CATES + "("
			+ TopicCateConst.ID + " INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL," + TopicCateConst.TOPICID + " INTEGER,"
			+ TopicCateConst.TOPICNAME + " VARCHAR(40)," + TopicCateConst.ISTOPLEVEL + " INTEGER, " + TopicCateConst.LANG
			+ " VARCHAR(10)," + TopicCateConst.PARENTID + " INTEGER " + ") ";

	// ItemConst 加字段
	private static final String ALTER_ITEM_ADD_PROID = "ALTER TABLE " + DBConst.TABLE_ITEMS + " ADD " + ItemConst.TOPIC_ID + " INTEGER " ;
	// ItemConst 加字段
	private static final String ALTER_ITEM_ADD_PRONAME = "ALTER TABLE " + DBConst.TABLE_ITEMS + " ADD " + ItemConst.TOPIC_NAME + "  TEXT ";
		// ItemConst 加字段
		private static final String ALTER_ITEM_ADD_PROPIC = "ALTER TABLE " + DBConst.TABLE_ITEMS + " ADD " + ItemConst.TOPIC_PIC + " VARCHAR(200) ";
		
	private static final String CREATE_ITEM_ID_INDEX = "CREATE INDEX item_" + ItemConst.ID + "_index ON " + DBConst.TABLE_ITEMS + "("
			+ ItemConst.ID + ")";
	// 我的课程
	private static final String CREATE_MYPRO_TABLE = "CREATE TABLE IF NOT EXISTS " + DBConst.TABLE_MYPRO + "(" + DBConst.ID
			+ " INTEGER PRIMARY KEY," + DBConst.PRO_ID + " INTEGER," + DBConst.USER_ID + " INTEGER, " + DBConst.UNIQUE_KEY
			+ " VARCHAR(100) UNIQUE" + ")";
	/**
	 * The resulting name pro_user_id_index is on the mypro table and matches
	 * DROP_PROID_MYPRO_INDEX.
	 */
	private static final String CREATE_PROID_MYPRO_INDEX = "CREATE INDEX pro_" + DBConst.USER_ID + "_index ON "
			+ DBConst.TABLE_MYPRO + "(" + DBConst.USER_ID + ")";

	// 用户问题记录表
	private static final String CREATE_HIST_TABLE = "CREATE TABLE IF NOT EXISTS " + DBConst.TABLE_HIST + "("
			+ HistConst.ID + " INTEGER PRIMARY KEY," + HistConst.ARTICLEID + " INTEGER," + HistConst.USERID + " INTEGER, "
			+ HistConst.USERNAME + " VARCHAR(100)," + HistConst.ARTICLETITLE + " TEXT," + HistConst.LISTENCONTENT
			+ " TEXT," + HistConst.ERRORWORDS + " TEXT," + HistConst.ERRORWORDNUM + " INTEGER," + HistConst.LISTENTIME
			+ " INTEGER," + HistConst.SCORE + " INTEGER," + HistConst.BOUNTY + " INTEGER," + HistConst.NOTECONTENT
			+ " TEXT," + HistConst.DATEADDED + " VARCHAR(100)," + HistConst.LANG + " VARCHAR(4) )";
	private static final String CREATE_HIST_INDEX = "CREATE INDEX hist_" + HistConst.USERID + "_index ON " + DBConst.TABLE_HIST
			+ "(" + HistConst.USERID + ")";

	/**
	 * Kept only so initData can open raw resources.
	 */
	private Context context = null;

	public DBOpenHelper(Context context) {
		super(context, DBConst.DB_NAME, null, DBConst.VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createDB(db);
		LogUtils.v("数据库创建完毕");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_ITEM_ID_INDEX);
		db.execSQL(DROP_ITEM_LANG_INDEX);
		db.execSQL(DROP_ITEM_LEVEL_INDEX);
		db.execSQL(DROP_PRO_ID_INDEX);
		db.execSQL(DROP_PROID_MYPRO_INDEX);
		db.execSQL(DROP_HIST_INDEX);
		// ALTER TABLE ADD fails on a column that already exists, so it runs only for old versions:
		// 9→12 adds TopicID, TopicName and TopicPic, while 11→12 skips them.
		if(oldVersion<=10) {
			// 10以下版本 需要加 字段
			db.execSQL(ALTER_ITEM_ADD_PROID);
			db.execSQL(ALTER_ITEM_ADD_PRONAME);
			db.execSQL(ALTER_ITEM_ADD_PROPIC);
		}
		db.execSQL(DROP_PROID_REL_INDEX);

		// createDB does not recreate these two tables, so after an upgrade they are gone.
		db.execSQL("DROP TABLE IF EXISTS " + DBConst.TABLE_RELATION);
		db.execSQL("DROP TABLE IF EXISTS " + DBConst.TABLE_SHELVES);

		// Existing tables and rows survive, because every CREATE TABLE here uses IF NOT EXISTS.
		// Missing tables, such as the topic category table, are added, and the indexes just
		// dropped are rebuilt.
		createDB(db);
		LogUtils.d("数据库删除并重新建立");
	}

	/**
	 * Each table is created before its index, since CREATE INDEX needs the table to exist; the
	 * topic category table gets no index.
	 */
	private void createDB(SQLiteDatabase db) {
		// 建立各表
		db.execSQL(CREATE_DIC_TABLE);
		db.execSQL(CREATE_PRO_TABLE);
		db.execSQL(CREATE_HIST_TABLE);
		db.execSQL(CREATE_MYPRO_TABLE);

		// 建立表的索引
		db.execSQL(CREATE_ITEM_ID_INDEX);
		db.execSQL(CREATE_PRO_ID_INDEX);
		db.execSQL(CREATE_HIST_INDEX);
		db.execSQL(CREATE_PROID_MYPRO_INDEX);
		db.execSQL(CREATE_TOPIC_CATES);
	}

	/**
	 * Lazy and without locking; once helper is set, later calls ignore their context argument.
	 */
	public static DBOpenHelper getInstance(Context context) {
		if (helper == null) {
			helper = new DBOpenHelper(context);
		}
		return helper;
	}

	/**
	 * The first call opens the database through SQLiteOpenHelper, which may run onCreate or
	 * onUpgrade; later calls return the same cached handle.
	 */
	public static SQLiteDatabase getWriteDataBase(Context context) {
		if (sqLite_Wirte_Database == null) {
			if (helper == null) {
				helper = getInstance(context);
			}
			sqLite_Wirte_Database = helper.getWritableDatabase();
		}
		return sqLite_Wirte_Database;
	}

	/**
	 * Cached separately from the write handle, so the two fields may hold different SQLiteDatabase
	 * objects.
	 */
	public static SQLiteDatabase getReadDataBase(Context context) {
		if (sqLite_Read_Database == null) {
			if (helper == null) {
				helper = getInstance(context);
			}
			sqLite_Read_Database = helper.getReadableDatabase();
		}
		return sqLite_Read_Database;
	}

	/**
	 * Runs a raw resource as SQL: lines are read as UTF-8 and trimmed, then joined with spaces
	 * until one ends in ";", and the joined text is executed. For example, "INSERT INTO t"
	 * followed by "VALUES (1);" runs as "INSERT INTO t VALUES (1);". Text after the last ";" is
	 * never run, and an exception stops the loop and is only printed.
	 */
	private void initData(SQLiteDatabase db, int resourceID) {
		try {
			InputStream in = context.getResources().openRawResource(resourceID);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String oneLine = null;
			StringBuffer sb = new StringBuffer();
			while ((oneLine = reader.readLine()) != null) {
				oneLine = oneLine.trim();
				// Only lines whose trimmed text starts with "//" are skipped; a "//" later in a
				// line stays part of the SQL.
				if (oneLine.startsWith("//")) {
					continue;
				}
				if (oneLine.endsWith(";")) {
					sb.append(" " + oneLine);
					db.execSQL(sb.toString().trim());
					// Clearing the buffer keeps the next statement from repeating the one just
					// run.
					sb.delete(0, sb.length());
				} else {
					sb.append(" " + oneLine);
				}

			}
			reader.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
