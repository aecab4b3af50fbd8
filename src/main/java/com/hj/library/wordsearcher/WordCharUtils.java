/*
 * Classifies single characters by numeric code ranges for word-boundary scanning, and maps short
 * language codes to integer dictionary types.
 */
package com.hj.library.wordsearcher;

public class WordCharUtils {
	public enum CharType {
		DELIMITER, NUM, LETTER, CHINESE, OTHER
	}

	public static boolean isChinese(char c) {
		return (c >= 19968)&&(c <= 40891);
	}

	/**
	 * Checks ranges in order: the same range as isChinese, then 65280–65519 split into letters,
	 * digits and delimiters, then printable ASCII 33–126, then 161–255, where 192 and up count as
	 * letters. Space (32) and anything unmatched stay OTHER; for example 'a' (97) is LETTER, '7'
	 * (55) is NUM and '-' (45) is DELIMITER.
	 */
	public static CharType getCharType(char c) {
		CharType t = CharType.OTHER;
		if ((c >= 19968)&&(c <= 40891))
			t = CharType.CHINESE;
		else if ((c >= 65280)&&(c <= 65519)) {
			if (((c >= 65313) && (c <= 65338))
					|| ((c >= 65345) && (c <= 65370)))
				t = CharType.LETTER;
			else if ((c >= 65296) && (c <= 65305))
				t = CharType.NUM;
			else
				t = CharType.DELIMITER;
		} else if ((c >= 33)&&(c <= 126)) {
			if ((c >= 48) && (c <= 57))
				t = CharType.NUM;
			else if (((c >= 65) && (c <= 90)) || ((c >= 97) && (c <= 122)))
				t = CharType.LETTER;
			else
				t = CharType.DELIMITER;
		} else if ((c >= 161) && (c <= 255)) {
			if ((c >= 192) && (c <= 255))
				t = CharType.LETTER;
			else
				t = CharType.DELIMITER;
		}
		return t;
	}

	public static final int LANG_DEFAULT = 10;
	public static final int LANG_EN = 11;
	public static final int LANG_SP = 12;
	public static final int LANG_JP = 21;
	public static final int LANG_JP_ALT = 22;
	public static final int LANG_FR = 31;
	public static final int LANG_FR_ALT = 32;
	public static final int LANG_KR = 41;
	public static final int LANG_KR_ALT = 42;

	public static int getLangCode(String language) {
		// Null, unrecognised codes and "sp" all yield LANG_DEFAULT; LANG_SP and the _ALT values
		// are never returned here.
		int code = LANG_DEFAULT;
		if (language != null) {
			if (language.equalsIgnoreCase("en"))
				code = LANG_EN;
			else if (language.equalsIgnoreCase("sp"))
				code = LANG_DEFAULT;
			else if (language.equalsIgnoreCase("jp"))
				code = LANG_JP;
			else if (language.equalsIgnoreCase("kr"))
				code = LANG_KR;
			else if (language.equalsIgnoreCase("fr"))
				code = LANG_FR;
		}
		return code;
	}
}
