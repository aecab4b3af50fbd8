/*
 * Row shape for a topic in the database; every column is a string that stays null until set.
 */
package com.hj.dictation.io.model;

public class TopicCate {
	public String ID = null;
	public String TOPICID = null;
	public String TOPICNAME = null;
	public String ISTOPLEVEL = null;
	public String LANG = null;
	public String PARENTID = null;// 父主题id
}
