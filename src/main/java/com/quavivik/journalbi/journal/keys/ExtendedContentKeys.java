/*
 * Nineteen generic parameter keys, all two characters long. The first nine use digits, a1 to a9.
 * From the tenth on, the suffix continues with letters, so PARAM_10 is aa and PARAM_19 is aj.
 */
package com.quavivik.journalbi.journal.keys;

public class ExtendedContentKeys {
	public static final String PARAM_1 = "a1";
	public static final String PARAM_2 = "a2";
	public static final String PARAM_3 = "a3";
	public static final String PARAM_4 = "a4";
	public static final String PARAM_5 = "a5";
	public static final String PARAM_6 = "a6";
	public static final String PARAM_7 = "a7";
	public static final String PARAM_8 = "a8";
	public static final String PARAM_9 = "a9";
	/**
	 * The suffix switches from digits to letters here.
	 */
	public static final String PARAM_10 = "aa";
	public static final String PARAM_11 = "ab";
	public static final String PARAM_12 = "ac";
	public static final String PARAM_13 = "ad";
	public static final String PARAM_14 = "ae";
	public static final String PARAM_15 = "af";
	public static final String PARAM_16 = "ag";
	public static final String PARAM_17 = "ah";
	public static final String PARAM_18 = "ai";
	public static final String PARAM_19 = "aj";
}
