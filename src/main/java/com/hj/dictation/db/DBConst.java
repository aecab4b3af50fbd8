package com.hj.dictation.db;

/**
 * 数据库常量
 *
 */
public class DBConst {
	/**
	 * 数据库名
	 */
	public static String DB_NAME = "hj_dictation.db";

	/**
	 * 程序表名
	 */
	public static String TABLE_PRO = "table_program";

	/**
	 * 听写内容表名
	 */
	public static String TABLE_ITEMS = "table_dictation";

	/**
	 * 听写与课程的关系表名
	 */
	public static String TABLE_RELATION = "table_relation";

	/**
	 * 用户问题记录表名
	 */
	public static String TABLE_HIST = "table_history";

	/**
	 * 个人课程关注表表名
	 */
	public static String TABLE_MYPRO = "table_mypro";

	/**
	 * 书架表名
	 */
	public static String TABLE_SHELVES = "table_selves";
	
	/**
	 * 专题程序表
	 */
	public static String TABLE_TOPIC_CATES = "table_topic_cates";

	/**
	 * 数据库版本
	 */
	public static final int VERSION = 12;
	/**
	 * 主键id,一般都为id
	 */
	public static final String ID = "_id";
	/**
	 * 程序id
	 */
	public static final String PRO_ID = "pro_id";
	/**
	 * 用户id
	 */
	public static final String USER_ID = "user_id";
	/**
	 * 听写内容id
	 */
	public static final String ITEM_ID = "item_id";
	/**
	 * 程序id索引名
	 */
	public static final String INDEX_PRO_ID = "pro_id_index";

	/**
	 * 唯一key
	 */
	public static final String UNIQUE_KEY = "unique_key";
}
