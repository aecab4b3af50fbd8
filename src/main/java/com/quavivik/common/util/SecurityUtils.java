/*
 * MD5 helpers under another name, delegating to HashUtils and adding a shortened 16-character
 * form.
 */
package com.quavivik.common.util;

/**
 * The name some callers use for the MD5 of {@link HashUtils}.
 */
public class SecurityUtils {

	public static class MD5 {

		/**
		 * 32 位小写十六进制 MD5
		 */
		public static String get32MD5String(String str) {
			return HashUtils.HashDigester.digest(str);
		}

		/**
		 * 16 位 MD5：32 位结果的第 9 到 24 位
		 */
		public static String get16MD5String(String str) {
			String md5 = get32MD5String(str);
			// Keeps the middle 16 hex chars, characters 8 to 23. Null input returns null instead
			// of failing in substring.
			return md5 == null ? null : md5.substring(8, 24);
		}
	}
}
