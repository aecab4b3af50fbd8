/*
 * Names the table_topic_cates columns, matching the literals in DictationDbHelper's
 * CREATE_TOPIC_CATES_TABLE.
 */
package com.hj.dictation.database;

public class TopicCateColumns {
	  public static final String idColumn = "ID";
	  public static final String topicIdColumn = "TopicID";
	  public static final String topicNameColumn = "TopicName";
	    
	  public static final String langColumn = "Lang";
	  public static final String isTopLevelColumn = "IsTopLevel";
	  public static final String parentIdColumn= "ParentID";
	
}
