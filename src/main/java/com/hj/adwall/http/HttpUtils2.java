/*
 * Sends POST bodies to the ad API and downloads image or binary files, using HttpURLConnection and
 * going through the proxy named by the http.proxyHost and http.proxyPort system properties when
 * both are set. Each public call reports its outcome through the caller's RetryState. resultCode
 * holds the HTTP status, or -1 if no status was read, and needRetry is set only for timeouts and
 * HttpRetryException. Any failure returns the string "network_error". Downloads go to a ".tmp"
 * file first, which is renamed to the final name only once the byte count matches Content-Length.
 */
package com.hj.adwall.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hj.adwall.download.DownloadListener2;
import com.hj.adwall.utils.FileManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public class HttpUtils2 {
	public static final String TAG = "HttpUtils";
	
	private static final boolean DEBUG = true;

	private static final int POST_CONNECT_TIMEOUT = 20000; // 20s
	private static final int GET_READ_TIMEOUT = 60000; // 60s
	private static final int GET_CONNECT_TIMEOUT = 20000; // 20s

	/**
	 * Uploads wait up to five minutes for a reply, five times as long as the GET read timeout.
	 */
	private static final int POST_READ_TIMEOUT = 300000; // 300s
	/**
	 * downloadFile returns this on success, so its callers can parse it the same way as an API
	 * reply.
	 */
	private static final String OK_RESPONSE = "{\"ok\":\"1\"}";
	/**
	 * This is matched exactly by downloadFile; image types are instead accepted by any "image/"
	 * prefix.
	 */
	private static final String OCTET_STREAM_TYPE = "application/octet-stream";
	
	/**
	 * Only API_BASE_URL is read in this class, by postJsonWithCharset. These fields are public and
	 * not final, so other code can reassign them.
	 */
	public static String BETA_BASE_URL = "http://beta.api.mobile.adserver.example/appAdvert/";
	public static String YZ_BASE_URL = "http://yz.api.mobile.adserver.example/appAdvert/";
	public static String API_BASE_URL = "http://api.mobile.adserver.example/appAdvert/";

	/**
	 * Returns null, meaning a direct connection, unless both properties are non-empty.
	 */
	private static Proxy getSystemProxy() {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		Proxy proxy = null;
		if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
			proxy = new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(host, Integer.valueOf(port)));
		}
		return proxy;
	}

	/**
	 * The connection is opened before it is returned, so the caller can write the body at once.
	 * Redirects are not followed, so a 3xx status reaches postJsonWithCharset as a non-200 code.
	 */
	private static HttpURLConnection openPostConnection(int length, URL url)
			throws IOException {
		
		Proxy proxy = getSystemProxy();
		HttpURLConnection conn = null;
		if (proxy != null) {
			conn = (HttpURLConnection) url.openConnection(proxy);
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setConnectTimeout(POST_CONNECT_TIMEOUT);
		conn.setReadTimeout(POST_READ_TIMEOUT);

		conn.setInstanceFollowRedirects(false);
		conn.connect();

		return conn;
	}

	/**
	 * The response body is decoded as UTF-8.
	 */
	public static String postJson(Map<String, String> params, String body, String pageName,
			RemoteConnectionService.RetryState state) {
		return postJsonWithCharset(params, body, pageName, "UTF-8", state);
	}

	/**
	 * The charset argument only decodes the reply. For example, a 500 reply leaves resultCode 500
	 * and the error body in resultMessage, and the method returns "network_error".
	 */
	public static String postJsonWithCharset(Map<String, String> params, String body, String pageName,
			String charset, RemoteConnectionService.RetryState state) {
		Log.d(TAG, "json : " + body);
		// The code is reset first, so a failure before getResponseCode leaves -1 rather than a
		// stale code from an earlier attempt.
		state.resultCode = -1;
		String result = "network_error";
		// The body is encoded with the platform default charset, not with the charset argument.
		byte[] data = body.getBytes();
		try {
			URL url = new URL(API_BASE_URL+pageName);
			Log.d(TAG, "post url : " + url.toString());
			// This must run before the connection opens, because the system property only affects
			// connections made after it is set.
			configureKeepAlive();
			HttpURLConnection connection = openPostConnection(data.length, url);
			Log.d(TAG, "sendPostMessage 1111");
			OutputStream os = connection.getOutputStream();
			os.write(data, 0, data.length);
			os.flush();
			// The body must be fully written and the stream closed before asking for the response
			// code.
			os.close();
			Log.d(TAG, "sendPostMessage 222");
			int code = connection.getResponseCode();
			state.resultCode = code;
			Log.d(TAG, "responseCode == " + code);
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream input = connection.getInputStream();
				result = readResponse(input, charset, state);
			} else {
				// The error body is kept as the message; the result stays an error.
				InputStream input = connection.getErrorStream();
				// getErrorStream returns null when the server sent no body, and readResponse then
				// gives "network_error" as the message.
				state.resultMessage = readResponse(input, charset, state);
				Log.d(TAG, "message : " + state.resultMessage);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (HttpRetryException e) {
			Log.d(TAG, "HttpRetryException --------------------");
			state.needRetry = true;
		} catch (SocketTimeoutException e) {
			Log.d(TAG, "socket time out --------------------");
			state.needRetry = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike the POST connection, this one keeps the default redirect handling and asks for gzip
	 * or deflate encoding. It connects before it returns.
	 */
	private static HttpURLConnection openGetConnection(URL url)
			throws IOException {
		Proxy proxy = getSystemProxy();
		HttpURLConnection conn = null;
		if (proxy != null) {
			conn = (HttpURLConnection) url.openConnection(proxy);
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}
		conn.setRequestMethod("GET");
		conn.setDoOutput(false);
		conn.setConnectTimeout(GET_CONNECT_TIMEOUT);
		conn.setReadTimeout(GET_READ_TIMEOUT);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
		conn.connect();
		
		return conn;
	}

	/**
	 * Reads the whole stream into memory in 1 KB chunks and then decodes it with charset. A null
	 * stream, an unknown charset or a read error gives "network_error", and any partly read data
	 * is dropped.
	 */
	private static String readResponse(InputStream input, String charset,
			RemoteConnectionService.RetryState state) {
		String result;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int nRead;
		byte[] data = new byte[1024];
		result = "network_error";
		if (input != null) {
			try {
				while ((nRead = input.read(data)) != -1) {
					buffer.write(data, 0, nRead);
				}
				result = new String(buffer.toByteArray(), charset);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Build.VERSION.SDK is a string and is parsed here. Keep-alive is switched off only below API
	 * level 8.
	 */
	private static void configureKeepAlive() {
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}
	
	/**
	 * Returns the number of bytes written to file. Progress is reported only when totalSize is
	 * positive, so an unknown length of -1 gives no callbacks.
	 */
	private static int copyStreamToFile(InputStream is, File file, int totalSize, DownloadListener2 listener)
			throws InterruptedIOException, IOException {
		int total = 0;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));

			bis = new BufferedInputStream(is);

			Thread thread = Thread.currentThread();
			int nRead;
			byte[] data = new byte[1024];
			Log.d(TAG, "file name : " + file.getName());
			while ((nRead = is.read(data)) != -1) {
				// The flag is checked only after a read returns, so interruption takes effect at
				// the next chunk boundary.
				if (thread.isInterrupted()) {
					// Clean up when interrupted.
					file.delete();
					bos.close();
					bis.close();
					if (listener != null && totalSize > 0) {
						listener.onFailed();
					}
					throw new InterruptedIOException();
				}
				total += nRead;
				bos.write(data, 0, nRead);
				if (listener != null && totalSize > 0) {
					listener.onProgress(total, totalSize);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The source stream and the file output are closed on every path, including after an
			// exception.
			try {
				if (is != null) {
					is.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return total;
	}

	/**
	 * The URL comes from the "url" entry of params, which is the key PicDownloadRequest supplies.
	 */
	public static String downloadFile(Map<String, String> params, String requestJson,
			String filename, RemoteConnectionService.RetryState state, DownloadListener2 listener) {
		state.resultCode = -1;
		filename = filename.trim();
		String result = "network_error";
		// A leftover temp file from an earlier attempt is removed so the new download starts
		// empty.
		File targetFile = new File(filename+".tmp");
		if(targetFile.exists()){
			targetFile.delete();
		}
		targetFile = FileManager.createNewFileInSDCard(filename+".tmp");
		// If the file cannot be created, the call fails with resultCode still -1 and needRetry
		// unchanged.
		if (targetFile == null) {
			return result;
		}
		HttpURLConnection conn = null;
		try {
			URL url = new URL(params.get("url"));
			conn = openGetConnection(url);
			state.resultCode = conn.getResponseCode();
			// A non-200 status removes the temp file but does not set needRetry.
			if (state.resultCode != HttpURLConnection.HTTP_OK) {
				targetFile.delete();
				return result;
			}
			String contentType = conn.getContentType();
			Log.d(TAG, "content type : " + contentType);
			if (OCTET_STREAM_TYPE.equals(contentType)
					|| (contentType != null && contentType.startsWith("image/"))) {
				// This is -1 when the server sends no Content-Length.
				int totalSize = conn.getContentLength();
				Log.d(TAG, "file total size : " + totalSize);
				InputStream inputStream = conn.getInputStream();
				int totalBytes = copyStreamToFile(inputStream, targetFile,
						totalSize, listener);
				// For example, a Content-Length of 5000 with 4096 bytes copied marks a retry and
				// deletes the temp file. When the length is -1, any count is accepted.
				if (totalSize >= 0 && totalBytes != totalSize) {
					state.needRetry = true;
					targetFile.delete();
					result = "network_error";
					return result;
				} else {
					if (listener != null) {
						listener.onCompleted();
					}
					// The old file with the final name is removed first so the rename does not
					// collide with it.
					File file2 = new File(filename);
					if(file2.exists()){
						file2.delete();
					}
					targetFile.renameTo(new File(filename));
					result = OK_RESPONSE;
					return result;
				}
			} else {
				result = "network_error";
				return result;
			}
		} catch (HttpRetryException e) {
			state.needRetry = true;
		} catch (SocketTimeoutException e) {
			state.needRetry = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "network_error";
	}
}
