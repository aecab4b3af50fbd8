/*
 * Collects a stream's bytes in memory and decodes them as one string.
 */
package com.quavivik.pushservice.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

	/**
	 * Reads the stream to its end as UTF-8 text; the caller closes it.
	 */
	public static String convertStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Decoding once at the end keeps a multi-byte character intact even when it is split
		// across two 4096-byte reads; an empty stream gives an empty string.
		return out.toString("UTF-8");
	}
}
