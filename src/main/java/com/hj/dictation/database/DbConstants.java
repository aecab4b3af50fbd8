/*
 * Holds the database name, schema version and table names used by DictationDbHelper, plus shared
 * column and index names. Only DB_VERSION and the field and index names are final.
 */
package com.hj.dictation.database;


public class DbConstants {

	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases.
	 */
	public static final int DB_VERSION = 12;
	
	public static String DATABASE_NAME = "hj_dictation.db";
	
	public static String PROGRAM_TABLE = "table_program";
	public static String DICTATION_TABLE = "table_dictation";
	public static String HISTORY_TABLE = "table_history";
	public static String MYPRO_TABLE = "table_mypro";
	
	public static String SELVES_TABLE = "table_selves";
	
	public static String RELATION_TABLE = "table_relation";
	
	public static String TOPIC_CATES_TABLE = "table_topic_cates";
	

	/**
	 * These match table_mypro's columns, except item_id, which no table created by
	 * DictationDbHelper has.
	 */
	public static final String idField = "_id";
	public static final String proIdField = "pro_id";
	public static final String itemIdField = "item_id";
	public static final String userIdField = "user_id";
	public static final String uniqueKeyField = "unique_key";
	
	public static final String proIdIndexName = "pro_id_index";


}
