/*
 * Column names for the dictation item table that DBOpenHelper's CREATE_DIC_TABLE builds; ID also
 * forms the item_ID_index name.
 */
package com.hj.dictation.db;

public class ItemConst {
	public static final String ID = "ID";
	public static final String CATEID = "CateID";
	public static final String LANG = "Lang";
	public static final String CTITLE = "cTitle";
	public static final String STITLE = "sTitle";
	public static final String RELEASEDATE = "ReleaseDate";
	public static final String AUDIOURL = "AudioUrl";
	public static final String DURATION = "Duration";
	/**
	 * Also used to form the item_ListenLevel_index name that onUpgrade drops.
	 */
	public static final String LISTENLEVEL = "ListenLevel";
	public static final String SOURCE = "Source";
	public static final String SUMMARY = "Summary";
	public static final String TRANS = "Trans";
	public static final String CATENAME = "CateName";
	public static final String LISTENCOUNT = "ListenCount";
	public static final String COMMENTCOUNT = "CommentCount";
	public static final String TAGS = "Tags";
	public static final String SUBJECTID = "SubjectID";
	public static final String ANNOTATION = "Annotation";
	public static final String LISTENHY = "ListenHY";
	/** 专题ID */
	public static final String TOPIC_ID = "TopicID";
	/**
	 * With TOPIC_ID, this column and TopicPic are the ones onUpgrade adds via ALTER TABLE for
	 * databases at version 10 or lower.
	 */
	public static final String TOPIC_NAME = "TopicName";
	public static final String TOPIC_PIC = "TopicPic";
}
