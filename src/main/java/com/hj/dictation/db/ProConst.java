/*
 * Column names for the program table; the fields are not final, and keyList copies their values
 * when the class loads.
 */
package com.hj.dictation.db;

public class ProConst {
	public static String ID = "ID";
	public static String NAME = "Name";
	public static String LANG = "Lang";
	public static String LOGO = "Logo";
	public static String SUMMARY = "Summary";
	public static String LEVEL = "ListenLevel";

	public static String[] keyList = { ID, NAME, LANG, LOGO, SUMMARY, LEVEL };
}
