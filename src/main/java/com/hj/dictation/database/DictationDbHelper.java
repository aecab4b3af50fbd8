/*
 * Creates and upgrades the app's SQLite database. onCreate builds the dictation, program, history,
 * my-pro and topic-category tables with their indexes. onUpgrade drops indexes and two obsolete
 * tables, adds columns for old schemas, then reruns the same creation. Access goes through static
 * getters that lazily create one helper and cache one writable and one readable SQLiteDatabase, so
 * any Context passed after the first call is ignored.
 */
package com.hj.dictation.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hj.dictation.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DictationDbHelper extends SQLiteOpenHelper {

	/**
	 * Static caches. Once set they are reused and never cleared here.
	 */
	private static DictationDbHelper instance = null;
	private static SQLiteDatabase writableDb = null;
	private static SQLiteDatabase readableDb = null;
	
	/**
	 * Read only by runSqlScript, to open raw resources.
	 */
	private Context context = null;
	
	private static final String CREATE_PROGRAM_TABLE = "CREATE TABLE IF NOT EXISTS "
		+ DbConstants.PROGRAM_TABLE
		+ " ( "
		+ ProgramColumns.idColumn
		+ " INTEGER PRIMARY KEY,"
		+ ProgramColumns.nameColumn
		+ " NVARCHAR(100),"
		+ ProgramColumns.logoColumn
		+ " VARCHAR(200),"
		+ ProgramColumns.langColumn
		+ " VARCHAR(4),"
		+ ProgramColumns.summaryColumn
		+ " TEXT,"
		+ ProgramColumns.listenLevelColumn
		+ " INTEGER)";
	
	/**
	 * Built from ProgramColumns.idColumn, so it reads pro_ID_index, the same name
	 * DROP_PROGRAM_INDEX removes.
	 */
	private static final String CREATE_PROGRAM_INDEX = "CREATE INDEX pro_" + ProgramColumns.idColumn  
		+ "_index ON "+ DbConstants.PROGRAM_TABLE +"(" + ProgramColumns.idColumn + ")";
	private static final String DROP_PROGRAM_INDEX = "DROP INDEX IF EXISTS pro_" + ProgramColumns.idColumn + "_index";
	
	private static final String CREATE_DICTATION_TABLE = "CREATE TABLE IF NOT EXISTS "
		+ DbConstants.DICTATION_TABLE
		+ "(ID INTEGER PRIMARY KEY,"
		+ "CateID INTEGER,"
		+ "CateName VARCHAR(40),"
		+ "Lang VARCHAR(4),"
		+ "cTitle TEXT,"
		+ "sTitle TEXT,"
		+ "AudioUrl VARCHAR(200),"
		+ "Duration INTEGER,"
		+ "ListenLevel INTEGER,"
		+ "Summary TEXT,"
		+ "Source TEXT,"
		+ "Trans TEXT,"
		+ "ReleaseDate VARCHAR(100),"
		+ "Tags TEXT,"
		+ "ListenCount INTEGER,"
		+ "CommentCount INTEGER,"
		+ "SubjectID INTEGER,"
		+ "ListenHY INTEGER,"
		+ "Annotation TEXT,"
		+ "TopicID INTEGER,"
		+ "TopicName TEXT,"
		+ "TopicPic VERCHAR(200) ) ";


	/**
	 * Only table with an autoincrementing key. IF NOT EXISTS lets an upgrade keep an existing
	 * table and its rows.
	 */
	private static final String CREATE_TOPIC_CATES_TABLE = 
			"CREATE TABLE IF NOT EXISTS "
			+ DbConstants.TOPIC_CATES_TABLE 
			+ "(ID INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL,"
			+ "TopicID INTEGER,"
			+ "TopicName VARCHAR(40),"
			+ "IsTopLevel INTEGER, "
			+ "Lang VARCHAR(10),"
			+ "ParentID INTEGER ) " ;

	
	/**
	 * Run only for oldVersion <= 10. SQLite rejects ALTER TABLE ADD for a column that already
	 * exists, so these must not run twice.
	 */
	private static final String ADD_DICTATION_TOPIC_ID = 
						"ALTER TABLE " + DbConstants.DICTATION_TABLE 
						+ " ADD TopicID INTEGER ";
	private static final String ADD_DICTATION_TOPIC_NAME = 
			"ALTER TABLE " + DbConstants.DICTATION_TABLE 
			+ " ADD TopicName  TEXT "; 

	private static final String ADD_DICTATION_TOPIC_PIC = 
			"ALTER TABLE " + DbConstants.DICTATION_TABLE 
			+ " ADD TopicPic VARCHAR(200) "; 

	/**
	 * Has no IF NOT EXISTS, so createTables succeeds on an existing database only after onUpgrade
	 * has dropped this index. The same holds for the program, my-pro and history indexes.
	 */
	private static final String CREATE_DICTATION_ID_INDEX = "CREATE INDEX item_ID_index ON "+ DbConstants.DICTATION_TABLE + 
            "(ID)";
	
	private static final String DROP_DICTATION_ID_INDEX = "DROP INDEX IF EXISTS item_ID_index";
	/**
	 * Nothing here creates these two indexes. IF EXISTS lets the drop succeed either way.
	 */
	private static final String DROP_DICTATION_LANG_INDEX = "DROP INDEX IF EXISTS item_Lang_index";
	private static final String DROP_DICTATION_LISTEN_LEVEL_INDEX = "DROP INDEX IF EXISTS item_ListenLevel_index";

	
	/**
	 * A second row with the same unique_key violates the UNIQUE constraint.
	 */
	private static final String CREATE_MYPRO_TABLE = "CREATE TABLE IF NOT EXISTS "
		+ DbConstants.MYPRO_TABLE
		+ "(" 
		+ "_id INTEGER PRIMARY KEY,"
		+ "pro_id INTEGER,"
		+ "user_id INTEGER, "
		+ "unique_key VARCHAR(100) UNIQUE)";

	private static final String CREATE_MYPRO_USER_ID_INDEX = "CREATE INDEX pro_user_id_index ON "+ DbConstants.MYPRO_TABLE + 
    "(user_id)";
	
	private static final String DROP_MYPRO_USER_ID_INDEX = "DROP INDEX IF EXISTS pro_user_id_index";

	private static final String DROP_REL_PRO_ID_INDEX = "DROP INDEX IF EXISTS rel_pro_id_index";
	
	private static final String CREATE_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS "
		+ DbConstants.HISTORY_TABLE
		+ "(ID INTEGER PRIMARY KEY,"
		+ "ArticleID INTEGER,"
		+ "UserID INTEGER,"
		+ " UserName VARCHAR(100),"
		+ "ArticleTitle TEXT,"
		+ "ListenContent TEXT,"
		+ "ErrorWords TEXT,"
		+ "ErrorWordNum INTEGER,"
		+ "ListenTime INTEGER,"
		+ "Score INTEGER,"
		+ "Bounty INTEGER,"
		+ "NoteContent TEXT,"
		+ "DateAdded VARCHAR(100),"
		+ "Lang VARCHAR(4) )";
	private static final String CREATE_HISTORY_USER_ID_INDEX = "CREATE INDEX hist_UserID_index ON "+ DbConstants.HISTORY_TABLE + 
    "(UserID)";
	private static final String DROP_HISTORY_USER_ID_INDEX = "DROP INDEX IF EXISTS hist_UserID_index";
	
	
	
	/**
	 * Passing DB_VERSION makes SQLiteOpenHelper call onCreate for a new file and onUpgrade when
	 * the stored version is lower.
	 */
	public DictationDbHelper(Context context) {
		super(context, DbConstants.DATABASE_NAME, null, DbConstants.DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
		Logger.error("数据库创建完毕");
	}

	/**
	 * Every index that createTables makes without IF NOT EXISTS is dropped first, so recreating
	 * them cannot fail. Tables kept here retain their rows because their CREATE statements use IF
	 * NOT EXISTS.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
		
		db.execSQL(DROP_DICTATION_ID_INDEX);
		db.execSQL(DROP_DICTATION_LANG_INDEX);
		db.execSQL(DROP_DICTATION_LISTEN_LEVEL_INDEX);
		db.execSQL(DROP_PROGRAM_INDEX);
		db.execSQL(DROP_MYPRO_USER_ID_INDEX);
		db.execSQL(DROP_HISTORY_USER_ID_INDEX);
		
		// Example: oldVersion 10 runs the three ALTERs, while oldVersion 11 skips them.
		if( oldVersion <=10 ){
			db.execSQL(ADD_DICTATION_TOPIC_ID);
			db.execSQL(ADD_DICTATION_TOPIC_NAME);
			db.execSQL(ADD_DICTATION_TOPIC_PIC);
			
		}
		db.execSQL(DROP_REL_PRO_ID_INDEX);
		db.execSQL("DROP TABLE IF EXISTS " + DbConstants.RELATION_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + DbConstants.SELVES_TABLE);
		createTables(db);
	    Logger.verbose( "数据库删除并重新建立" );
	}
	
	/**
	 * Each table is created before its index, because CREATE INDEX needs the table to exist.
	 */
	private void createTables(SQLiteDatabase db){
		db.execSQL(CREATE_DICTATION_TABLE);
		db.execSQL(CREATE_PROGRAM_TABLE);


		db.execSQL(CREATE_HISTORY_TABLE);

		db.execSQL(CREATE_MYPRO_TABLE);
		
		db.execSQL(CREATE_DICTATION_ID_INDEX);
		db.execSQL(CREATE_PROGRAM_INDEX);
		
		db.execSQL(CREATE_HISTORY_USER_ID_INDEX);
		
		db.execSQL(CREATE_MYPRO_USER_ID_INDEX);

		db.execSQL(CREATE_TOPIC_CATES_TABLE);

	}
	
	

	/**
	 * The first caller's Context is kept for the helper's lifetime.
	 */
	public static DictationDbHelper getInstance(Context context){
		if (null == instance){
			instance = new DictationDbHelper(context);
		}
		return instance;
	}

	/**
	 * Opens the database once and returns that handle afterwards. The first open is what triggers
	 * onCreate or onUpgrade.
	 */
	public static SQLiteDatabase getWritableDb(Context context){
		if (writableDb == null ) {
			if (instance == null){
				instance = getInstance(context);
			}
			writableDb = instance.getWritableDatabase();
		}
			
		return writableDb;
	}
	
	public static SQLiteDatabase getReadableDb( Context context ){

		if (readableDb == null ) {
			if (instance == null){
				instance = getInstance(context);
			}
			readableDb = instance.getReadableDatabase();
		}
		return readableDb;
	}
	
	// Runs the semicolon-terminated statements of a raw resource, skipping lines starting with "//".
	private void runSqlScript( SQLiteDatabase db ,int rawId ){
		InputStream in = null;
		BufferedReader r = null;
		String line = null;

		try{
			in = context.getResources().openRawResource(rawId);
			r = new BufferedReader(new InputStreamReader(in,"UTF-8"));
			StringBuffer sb = new StringBuffer();		
			// Lines are trimmed and joined with spaces until one ends with ';', then the buffer
			// runs as one statement. For example, "CREATE TABLE t(" followed by "a INTEGER);" runs
			// "CREATE TABLE t( a INTEGER);". A final statement without ';' never runs.
			while (  (line = r.readLine()) != null) {
				line = line.trim();
				if ( line.startsWith("//") ) {
					continue;
				}
				if ( line.endsWith(";")) {
					sb.append( " "+ line );
					db.execSQL( sb.toString().trim() );
					sb.delete(0, sb.length());
				}else {
					sb.append(" " + line);
				}
			}
			
			r.close();
			in.close();		
		}catch( Exception e ){
			e.printStackTrace();
		}
	}
	
}
