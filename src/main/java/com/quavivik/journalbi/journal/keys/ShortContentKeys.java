/*
 * Four generic parameter keys, a1 to a4, matching the other key classes.
 */
package com.quavivik.journalbi.journal.keys;

public class ShortContentKeys {
	public static final String PARAM_1 = "a1";
	public static final String PARAM_2 = "a2";
	public static final String PARAM_3 = "a3";
	public static final String PARAM_4 = "a4";
}
