/*
 * Sends plain HTTP GET requests and returns the response body as a string, or null on any failure.
 * request and requestString encode the params into the query string, the public requestUrl turns a
 * user agent into a header, and all of them end in the private requestUrl. That method owns the
 * connection: it applies the timeouts and headers, reads the whole body and disconnects.
 * isAvailable and isAppProcess report whether the active network is connected, as 1 or 0.
 */
package com.hj.library.wordsearcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP GET helpers of the word searcher (the lookup, the update check and the media list
 * requests), and the network check that tells the callers whether to fetch or use what they hold.
 */
public class WordSearcherUtil {

	private static final String TAG = "WordSearcherUtil";
	/**
	 * Milliseconds, applied separately to connecting and to reading, so one call can wait up to
	 * about 30 seconds.
	 */
	private static final int TIMEOUT = 15000;

	/** GETs url with params in its query string; the charset defaults to UTF-8. Null on any failure. */
	public static String request(String url, Map<String, String> params, Map<String, String> headers, String charset) {
		String enc = charset == null ? "UTF-8" : charset;
		StringBuilder full = new StringBuilder(url);
		try {
			if (params != null && !params.isEmpty()) {
				char sep = url.indexOf('?') < 0 ? '?' : '&';
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Keys and values are encoded with the chosen charset; a charset Java doesn't
					// know makes encode throw, which ends in the catch and returns null.
					full.append(sep).append(URLEncoder.encode(e.getKey(), enc)).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), enc));
					sep = '&';
				}
			}
			// Headers go through unchanged; only the charset has the UTF-8 default applied.
			return requestUrl(full.toString(), headers, enc);
		} catch (Exception e) {
			Log.e(TAG, "request " + url + ": " + e);
			return null;
		}
	}

	public static String requestString(String url, Map<String, String> params, Map<String, String> headers, String charset) {
		return request(url, params, headers, charset);
	}

	public static String requestUrl(String url, String userAgent, String charset) {
		// A null user agent sends no headers at all, not an empty User-Agent.
		return requestUrl(url, userAgent == null ? null : java.util.Collections.singletonMap("User-Agent", userAgent),
				charset == null ? "UTF-8" : charset);
	}

	private static String requestUrl(String url, Map<String, String> headers, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			// Any status but 200 returns null, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop; the whole body is held in
			// memory before it is decoded.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded in one step with the charset, so multi-byte characters split
			// across reads stay intact.
			return out.toString(charset);
		} catch (Exception e) {
			Log.e(TAG, "requestUrl " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return for a non-200 status.
				conn.disconnect();
			}
		}
	}

	/** 0 when the device has no connected network, else 1: the callers then fetch the item anew. */
	public static int isAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Also 0 when the ConnectivityManager service is missing.
		return info != null && info.isConnected() ? 1 : 0;
	}

	public static int isAppProcess(Context context) {
		return isAvailable(context);
	}
}
