/*
 * Names the columns of table_history as created in DictationDbHelper, and collects all fourteen in
 * the columns array.
 */
package com.hj.dictation.database;

public class HistoryColumns {


		public static final  String idColumn = "ID";
		public static final  String articleIdColumn = "ArticleID";
		public static final  String userIdColumn = "UserID";
		public static final  String userNameColumn = "UserName";
		public static final  String articleTitleColumn = "ArticleTitle";
		public static final  String listenContentColumn = "ListenContent";
		public static final  String errorWordsColumn = "ErrorWords";
		public static final  String errorWordNumColumn = "ErrorWordNum";
		public static final  String listenTimeColumn = "ListenTime";
		public static final  String scoreColumn = "Score";
		public static final  String bountyColumn = "Bounty";
		public static final  String noteContentColumn = "NoteContent";
		public static final  String dateAddedColumn = "DateAdded";
		public static final  String langColumn = "Lang";
		

		
		/**
		 * The array order differs from declaration order, with ArticleID and UserID last. Code
		 * that reads cursor columns by index depends on this order. The array is public and
		 * non-final, so any caller can alter it.
		 */
		public static String[] columns = { idColumn ,userNameColumn ,articleTitleColumn ,
			listenContentColumn ,errorWordsColumn,errorWordNumColumn,listenTimeColumn,scoreColumn,
			bountyColumn, noteContentColumn,dateAddedColumn,langColumn, articleIdColumn, userIdColumn	};
			
		
}
