/*
 * Eight generic parameter keys, a1 to a8, whose values match the first eight keys of the other key
 * classes.
 */
package com.quavivik.journalbi.journal.keys;

public class ExtraContentKeys {
	public static final String PARAM_1 = "a1";
	public static final String PARAM_2 = "a2";
	public static final String PARAM_3 = "a3";
	public static final String PARAM_4 = "a4";
	public static final String PARAM_5 = "a5";
	public static final String PARAM_6 = "a6";
	public static final String PARAM_7 = "a7";
	public static final String PARAM_8 = "a8";
}
