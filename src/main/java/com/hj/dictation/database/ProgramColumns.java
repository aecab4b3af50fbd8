/*
 * Names the table_program columns from which DictationDbHelper builds CREATE_PROGRAM_TABLE and its
 * index. The fields are non-final statics.
 */
package com.hj.dictation.database;

public class ProgramColumns {
	    public static String idColumn = "ID";
	    public static String nameColumn = "Name";
	    public static String langColumn = "Lang";
	    public static String logoColumn = "Logo";
	    public static String summaryColumn = "Summary";
	    public static String listenLevelColumn = "ListenLevel";

   
    public static String[] columns = {
    		idColumn, nameColumn, langColumn, logoColumn, summaryColumn,listenLevelColumn
    };
}
