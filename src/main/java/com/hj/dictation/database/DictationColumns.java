/*
 * Names the columns of table_dictation. Each constant equals the literal column name used in
 * DictationDbHelper's CREATE_DICTATION_TABLE, so renaming a column means changing both places.
 */
package com.hj.dictation.database;

public class DictationColumns {

	    public static final  String idColumn = "ID";
	    public static final String cateIdColumn = "CateID";
	    public static final String cateNameColumn = "CateName";
	    public static final String langColumn = "Lang";
	    public static final String cTitleColumn = "cTitle";
	    public static final String sTitleColumn = "sTitle";
	    public static final String audioUrlColumn = "AudioUrl";
	    public static final String durationColumn = "Duration";
	    public static final String listenLevelColumn = "ListenLevel";
	    public static final String summaryColumn = "Summary";
	    public static final String sourceColumn = "Source";
	    public static final String transColumn = "Trans";
	    public static final String releaseDateColumn = "ReleaseDate";
	    public static final String tagsColumn = "Tags";
	    public static final String listenCountColumn = "ListenCount";
	    public static final String commentCountColumn = "CommentCount";
	    public static final String subjectIdColumn = "SubjectID";
	    public static final String listenHyColumn = "ListenHY";
	    public static final String annotationColumn = "Annotation";

			/**
			 * These three are the columns onUpgrade adds with ALTER TABLE to databases upgraded
			 * from version 10 or below.
			 */
			public static final String topicIdColumn = "TopicID";
			public static final String topicNameColumn = "TopicName";
			public static final String topicPicColumn = "TopicPic";

}
