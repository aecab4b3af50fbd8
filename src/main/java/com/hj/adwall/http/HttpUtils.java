/*
 * Static HTTP helpers: sendPostMessage posts a JSON body to PATH plus a service name and returns
 * the decoded response, and doGetSaveFile downloads the map's "url" entry into a file through a
 * ".tmp" copy. Both connect through a proxy when the http.proxyHost and http.proxyPort system
 * properties are set. Results are also reported through a NetWrokStatus: resultCode is -1 until a
 * status line is read, message receives the error body, and isNeedRetry is set on retry or timeout
 * exceptions and, for downloads, on short reads. Failures return the literal "network_error", and
 * a completed download returns OK_RESULT.
 */
package com.hj.adwall.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hj.adwall.filelistener.DownloadListener;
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

public class HttpUtils {
	/**
	 * Only PATH is read in this class; the fields are public and non-final, so PATH can be
	 * reassigned to switch environments.
	 */
	public  static String CSPATH = "http://beta.api.mobile.example/appAdvert/";//测试环境
	public  static String YZPATH = "http://yz.api.mobile.example/appAdvert/";//验证环境
	public  static String PATH = "http://api.mobile.example/appAdvert/";//线上环境

	public static final String TAG = "HttpUtils";

	private static final String CONTENT_FILE = "application/octet-stream";
	private static final boolean DEBUG = true;

	/**
	 * Returned by doGetSaveFile on success in place of a server response.
	 */
	private static final String OK_RESULT = "{\"ok\":\"1\"}";

	/**
	 * Timeouts in milliseconds: a GET waits 20 s to connect and 60 s per read, while a POST allows
	 * 5 min per read.
	 */
	private static final int DOWNLOAD_READ_TIMEOUT = 1000 * 60;
	private static final int DOWNLOAD_CONNECT_TIMEOUT = 1000 * 20;
	private static final int UPLOAD_READ_TIMEOUT = 1000 * 60 * 5;
	private static final int UPLOAD_CONNECT_TIMEOUT = 1000 * 20;

	private static Proxy getProxy() {
		Proxy result = null;
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");
		// Both properties must be non-empty; otherwise null is returned and callers connect
		// directly.
		if (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) {
			InetSocketAddress sa = new InetSocketAddress(proxyHost,
					Integer.valueOf(proxyPort));
			result = new java.net.Proxy(Proxy.Type.HTTP, sa);
		}
		return result;
	}

	private static HttpURLConnection getPostHttpConnection(int length, URL url)
			throws IOException {
		HttpURLConnection httpURLConnection = null;

		Proxy proxy = getProxy();
		if (proxy != null) {
			httpURLConnection = (HttpURLConnection) url.openConnection(proxy);
		} else {
			httpURLConnection = (HttpURLConnection) url.openConnection();
		}

		// Sets up a POST with a request body, no caching and no redirect following, then connects;
		// the caller writes the body afterwards.
		httpURLConnection.setDoInput(true);
		httpURLConnection.setDoOutput(true);

		httpURLConnection.setRequestMethod("POST");

		// must close
		httpURLConnection.setUseCaches(false);

		httpURLConnection.setConnectTimeout(UPLOAD_CONNECT_TIMEOUT);
		httpURLConnection.setReadTimeout(UPLOAD_READ_TIMEOUT);
		httpURLConnection.setInstanceFollowRedirects(false);

		httpURLConnection.connect();

		return httpURLConnection;
	}

	public static String sendPostMessage(
			Map<String, String> map,
			String json,
			String serverName,
			RemoteConnectionService.NetWrokStatus status) {
		// Delegates with UTF-8 as the charset used to decode the response.
		return sendPostMessage(map, json, serverName, "UTF-8", status);
	}

	public static String sendPostMessage(
			Map<String, String> map,
			String json,
			String serverName,
			String incode,
			RemoteConnectionService.NetWrokStatus status) {

		final String logTag = TAG;
		if (DEBUG)
			Log.d(logTag, "json : " + json);

		HttpURLConnection httpURLConnection = null;

		status.resultCode = -1;

		String resultMsg = "network_error";

		// Encoded with the platform default charset; incode applies only to decoding the reply.
		byte[] postData = json.getBytes();

		try {

			URL url = new URL(PATH + serverName);
			if (DEBUG)
				Log.d(logTag, "post url : " + url.toString());

			// Runs before the connection is opened because it changes the http.keepAlive system
			// property that connections read.
			disableConnectionReuseIfNecessary();

			httpURLConnection = getPostHttpConnection(postData.length, url);

			if (DEBUG)
				Log.d(logTag, "sendPostMessage 1111");
			OutputStream out = httpURLConnection.getOutputStream();
			out.write(postData, 0, postData.length);

			out.flush();
			out.close();
			if (DEBUG)
				Log.d(logTag, "sendPostMessage 222");

			int resultCode = httpURLConnection.getResponseCode();
			status.resultCode = resultCode;
			if (DEBUG)
				Log.d(logTag, "responseCode == " + resultCode);
			if (resultCode == HttpURLConnection.HTTP_OK) {
				// 接收服务器返回的数据
				resultMsg = changeInputStream(httpURLConnection.getInputStream(),
						incode, status);
			} else {
				// On a non-200 status the return value stays "network_error" and the error body
				// goes to status.message; a null error stream yields "network_error" there too.
				status.message = changeInputStream(httpURLConnection.getErrorStream(),
						incode, status);
				if (DEBUG)
					Log.d(logTag, "message : " + status.message);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (HttpRetryException e) {
			if (DEBUG)
				Log.d(logTag, "HttpRetryException --------------------");
			// Retry exceptions and timeouts request a retry; other IOExceptions return
			// "network_error" without that flag.
			status.isNeedRetry = true;
		} catch (SocketTimeoutException e) {
			if (DEBUG)
				Log.d(logTag, "socket time out --------------------");
			status.isNeedRetry = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resultMsg;
	}

	private static HttpURLConnection getGetHttpConnection(URL url)
			throws IOException {
		HttpURLConnection httpURLConnection = null;

		Proxy proxy = getProxy();
		if (proxy != null) {
			httpURLConnection = (HttpURLConnection) url.openConnection(proxy);
		} else {
			httpURLConnection = (HttpURLConnection) url.openConnection();
		}

		httpURLConnection.setRequestMethod("GET");

		httpURLConnection.setDoOutput(false);

		httpURLConnection.setConnectTimeout(DOWNLOAD_CONNECT_TIMEOUT);
		httpURLConnection.setReadTimeout(DOWNLOAD_READ_TIMEOUT);

		httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
		httpURLConnection.setRequestProperty("Charset", "UTF-8");
		// Asks the server for keep-alive and compressed transfer on download requests.
		httpURLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");

		httpURLConnection.connect();

		return httpURLConnection;
	}

	private static String changeInputStream(
			InputStream inputStream,
			String incode,
			RemoteConnectionService.NetWrokStatus status) {

		// Buffers the whole stream in memory, then decodes it with incode; a null stream or a read
		// error returns "network_error".
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		String result = "network_error";
		if (inputStream != null) {
			try {
				while ((len = inputStream.read(data)) != -1) {
					outputStream.write(data, 0, len);
				}

				result = new String(outputStream.toByteArray(), incode);

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return result;

	}

	private static void disableConnectionReuseIfNecessary() {
		// Work around pre-Froyo bugs in HTTP connection reuse.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Copies the stream to the file in 1 KB chunks and returns the number of bytes written. The
	 * thread's interrupt flag is checked for each chunk; when it is set, the file is deleted and
	 * the listener is cancelled if the total is known.
	 */
	private static int saveDataToLocalFile(InputStream in,
			File file, int bytetotal, DownloadListener downloadListener)
			throws InterruptedIOException, IOException {
		BufferedOutputStream out = null;
		int bytesum = 0;

		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			InputStream bin = new BufferedInputStream(in);
			Thread tt = Thread.currentThread();

			int byteread = 0;

			byte[] buffer = new byte[1024 * 1];
			
			Log.d("HttpUtils", "file name : " + file.getName());
			while ((byteread = in.read(buffer)) != -1) {
				
				if (tt.isInterrupted()) {
					file.delete();
					out.close();
					bin.close();
					if (downloadListener != null && bytetotal > 0) {
						downloadListener.cancel();
					}
					throw new InterruptedIOException();
				}
				bytesum += byteread; // 字节数 文件大小
				out.write(buffer, 0, byteread);

				if (downloadListener != null && bytetotal > 0) {
					// Progress here is in bytes, not percent, for example 4096 of 20480.
					downloadListener.pushProgress(bytesum, bytetotal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return bytesum;
	}

	public static String doGetSaveFile(
			Map<String, String> map,
			String serverName,
			String filePath,
			RemoteConnectionService.NetWrokStatus status,
			DownloadListener downloadListener) {
		String resultMsg = "network_error";

		status.resultCode = -1;

		filePath = filePath.trim();
		
		// A leftover ".tmp" file from an earlier attempt is removed before the file is created
		// again.
		File dstfile = new File(filePath + ".tmp");
		if(dstfile.exists()) {
			dstfile.delete();
		}
		
		File createNewFileInSDCard = FileManager
				.createNewFileInSDCard(filePath + ".tmp");

		if (createNewFileInSDCard != null) {
			HttpURLConnection httpURLConnection = null;
			try {
				// The download address comes from the map's "url" key.
				URL url = new URL(map.get("url"));
				httpURLConnection = getGetHttpConnection(url);

				int resultCode = httpURLConnection.getResponseCode();
				status.resultCode = resultCode;

				// A non-200 status removes the temporary file and returns without asking for a
				// retry.
				if (resultCode != HttpURLConnection.HTTP_OK) {
					createNewFileInSDCard.delete();
					return resultMsg;
				}

				String content_type = httpURLConnection.getContentType();
				if (DEBUG)
					Log.d("HttpUtils", "content type : " + content_type);
				// Only an exact application/octet-stream type or any image/ type is saved; any
				// other type returns "network_error".
				if (CONTENT_FILE.equals(content_type)
						|| (content_type != null && content_type.startsWith("image/"))) {

					int bytetotal = httpURLConnection.getContentLength();
					if (DEBUG)
						Log.d("HttpUtils", "file total size : " + bytetotal);

					// 接收服务器返回的数据，并保持到本地
					int bytesum = saveDataToLocalFile(
							httpURLConnection.getInputStream(),
							createNewFileInSDCard, bytetotal, downloadListener);
					// Accepts a byte count equal to Content-Length, or any non-empty body when the
					// length is unknown (-1). Example: 2048 of 2048 is renamed into place, while
					// 1024 of 2048 is deleted and flagged for retry.
					if (bytesum == bytetotal || (bytetotal < 0 && bytesum > 0)) {
						if (downloadListener != null) {
							downloadListener.completed();
						}
						File f = new File(filePath);
						if (f.exists()) {
							// Deleting the existing target first lets the rename take its place.
							f.delete();
						}
						createNewFileInSDCard.renameTo(new File(filePath));
						resultMsg = OK_RESULT;
					} else {
						status.isNeedRetry = true;
						createNewFileInSDCard.delete();
					}

				}

			} catch (HttpRetryException e) {
				status.isNeedRetry = true;
			} catch (SocketTimeoutException e) {
				status.isNeedRetry = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Disconnects on every path, including the early return for a non-200 status.
				if (httpURLConnection != null)
					httpURLConnection.disconnect();
			}

		}

		return resultMsg;

	}

}
