/*
 * Null-tolerant string tests, a separator-aware join of two parts, and a UTF-8 stream reader.
 */
package com.quavivik.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串辅助方法
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空串或只有空白字符
	 */
	public static boolean isBlank(String str) {
		// trim removes characters up to ' ', so control characters count as blank, but a
		// non-breaking space does not.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 用 separator 连接两段，连接处只保留一个 separator；空的一段被略去
	 */
	public static String join(String separator, String first, String second) {
		if (isEmpty(first)) {
			// Returns second as is, so two empty parts give second, which may be null.
			return second;
		}
		if (isEmpty(second)) {
			return first;
		}
		// Example with "/": ("a/", "/b") gives "a/b", ("a", "b") gives "a/b", and ("a/", "b")
		// gives "a/b".
		boolean endsWith = first.endsWith(separator);
		boolean startsWith = second.startsWith(separator);
		if (endsWith && startsWith) {
			// Only one separator is dropped: "a//" and "//b" give "a///b".
			return first + second.substring(separator.length());
		}
		if (endsWith || startsWith) {
			return first + second;
		}
		return first + separator + second;
	}

	/**
	 * 以 UTF-8 读出整个流，流不关闭；读取失败返回 null
	 */
	public static String readStream(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decoding the collected bytes at the end keeps multi-byte characters whole across
			// buffer boundaries.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
