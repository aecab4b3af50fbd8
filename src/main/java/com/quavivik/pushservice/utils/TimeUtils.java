/*
 * Converts a long to its 8-byte big-endian form and back, using ByteBuffer's default byte order.
 * For example, 1L becomes seven zero bytes followed by 1.
 */
package com.quavivik.pushservice.utils;

import java.nio.ByteBuffer;

public class TimeUtils {
	public static byte[] longToBytes(long x) {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.putLong(0, x);
		return buffer.array();
	}

	public static long bytesToLong(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		// Expects exactly 8 bytes.
		buffer.put(bytes, 0, bytes.length);
		buffer.flip();
		return buffer.getLong();
	}

	public static long bytesToLong(byte[] bytes, int offset, int length) {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		// length must be 8 for getLong to read a full value.
		buffer.put(bytes, offset, length);
		buffer.flip();
		return buffer.getLong();
	}
}
