/*
 * Renders bytes as lower-case hex through a 16-entry digit table, two characters per byte.
 */
package com.quavivik.common.util;

/**
 * 字节数组与十六进制字符串的转换
 */
public class HexUtils {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 每个字节转为两个小写十六进制字符
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// Two characters per byte, so 3 bytes give 6 chars.
		char[] r = new char[data.length << 1];
		int i = 0;
		for (byte b : data) {
			// Masking before the shift avoids sign extension. Byte 0x1A gives '1','a', and -1
			// (0xFF) gives "ff".
			r[i++] = HEX_DIGITS[(b & 0xF0) >>> 4];
			r[i++] = HEX_DIGITS[b & 0x0F];
		}
		return new String(r);
	}

	public static String toHexString(byte[] data) {
		return encode(data);
	}
}
