/*
 * Column names for the history table; DBOpenHelper builds CREATE_HIST_TABLE and the
 * hist_UserID_index name from them.
 */
package com.hj.dictation.db;

public class HistConst {

	public static final String ID = "ID";
	public static final String ARTICLEID = "ArticleID";
	public static final String USERID = "UserID";
	public static final String USERNAME = "UserName";
	public static final String ARTICLETITLE = "ArticleTitle";
	public static final String LISTENCONTENT = "ListenContent";
	public static final String ERRORWORDS = "ErrorWords";
	public static final String ERRORWORDNUM = "ErrorWordNum";
	public static final String LISTENTIME = "ListenTime";
	public static final String SCORE = "Score";
	public static final String BOUNTY = "Bounty";
	public static final String NOTECONTENT = "NoteContent";
	public static final String DATEADDED = "DateAdded";
	public static final String LANG = "Lang";

	/**
	 * Lists all 14 columns, in an order unlike the declarations; the array is public and mutable.
	 */
	public static String[] keyList = { HistConst.ID, HistConst.USERNAME, HistConst.ARTICLETITLE,
			HistConst.LISTENCONTENT, HistConst.ERRORWORDS, HistConst.ERRORWORDNUM, HistConst.LISTENTIME,
			HistConst.SCORE, HistConst.BOUNTY, HistConst.NOTECONTENT, HistConst.DATEADDED, HistConst.LANG,
			HistConst.ARTICLEID, HistConst.USERID };
}
