/*
 * Six generic parameter keys, a1 to a6, equal in value to the first six keys of the other key
 * classes.
 */
package com.quavivik.journalbi.journal.keys;

public class ContentKeys {
	public static final String PARAM_1 = "a1";
	public static final String PARAM_2 = "a2";
	public static final String PARAM_3 = "a3";
	public static final String PARAM_4 = "a4";
	public static final String PARAM_5 = "a5";
	public static final String PARAM_6 = "a6";
}
