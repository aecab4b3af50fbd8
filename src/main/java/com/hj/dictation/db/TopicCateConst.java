/*
 * Column names for the topic category table, whose ID column is an autoincrementing primary key.
 */
package com.hj.dictation.db;

public class TopicCateConst {
	public static final String ID = "ID";
	public static final String TOPICID = "TopicID";
	public static final String TOPICNAME = "TopicName";
	public static final String ISTOPLEVEL = "IsTopLevel";
	public static final String LANG = "Lang";
	public static final String PARENTID = "ParentID";
}
