/*
 * HttpURLConnection helpers for the ad service. sendPostMessage posts a JSON body to PATH plus a
 * method name and returns the response text. doGetSaveFile downloads a binary or image response
 * into a .tmp file and renames it into place. Both report through a caller-owned NetWrokStatus:
 * resultCode starts at -1 and becomes the HTTP code once one arrives, isNeedRetry is set on
 * timeouts and retry exceptions, and message holds an error body. Handled failures return
 * "network_error" instead of throwing. Connections use the http.proxyHost and http.proxyPort
 * system properties when both are set.
 */
package com.hj.function.spread;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hj.spread.http.RemoteConnectionService;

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
     * Returned only by doGetSaveFile, and only after the file has been renamed into place.
     */
    private static final String OK_RESULT = "{\"ok\":\"1\"}";

    public static final String TAG = "HttpUtils";

    private static final boolean DEBUG = true;

    /**
     * Timeouts are in milliseconds: uploads get 15 s to connect and 5 minutes to read; downloads
     * get 15 s and 60 s.
     */
    private static final int UPLOAD_CONNECT_TIMEOUT = 15000;

    private static final int UPLOAD_READ_TIMEOUT = 300000;

    private static final int DOWNLOAD_CONNECT_TIMEOUT = 15000;

    private static final int DOWNLOAD_READ_TIMEOUT = 60000;

    private static final String CONTENT_FILE = "application/octet-stream";

    public static String CSPATH = "http://beta.api.mobile.example/appAdvert/";

    public static String YZPATH = "http://yz.api.mobile.example/appAdvert/";

    /**
     * Public and non-final, so callers can change the base; sendPostMessage appends the method
     * name directly, so the base must end with a slash.
     */
    public static String PATH = "http://api.mobile.example/appAdvert/";

    private static Proxy getProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");

        // A proxy is used only when both host and port are set; otherwise connections go direct.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return null;
        }

        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host,
                Integer.valueOf(port)));
    }

    /**
     * Opens and connects in one step, so callers only write the body and read the response.
     */
    private static HttpURLConnection getPostHttpConnection(int len, URL url)
            throws IOException {
        HttpURLConnection conn = null;
        Proxy proxy = getProxy();

        if (proxy != null) {
            conn = (HttpURLConnection) (url.openConnection(proxy));
        } else {
            conn = (HttpURLConnection) (url.openConnection());
        }

        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setConnectTimeout(UPLOAD_CONNECT_TIMEOUT);
        conn.setReadTimeout(UPLOAD_READ_TIMEOUT);
        // Redirects are not followed, so a 3xx reply lands in the non-200 branch of
        // sendPostMessage.
        conn.setInstanceFollowRedirects(false);

        conn.connect();
        return conn;
    }

    public static String sendPostMessage(Map<String, String> map, String json,
            String method, RemoteConnectionService.NetWrokStatus status) {
        // The response is decoded as UTF-8.
        return sendPostMessage(map, json, method, "UTF-8", status);
    }

    public static String sendPostMessage(Map<String, String> map, String json,
            String method, String paramEncode,
            RemoteConnectionService.NetWrokStatus status) {
        Log.d(TAG, "json : " + json);
        // Stays -1 if no HTTP response is received, which lets callers tell network failures from
        // server errors.
        status.resultCode = -1;
        String result = "network_error";
        byte[] mydata = null;
        // The body uses the platform default charset; paramEncode is applied only when decoding
        // the response.
        mydata = json.getBytes();
        URL url;
        try {
            url = new URL(PATH + method);
            Log.d(TAG, "post url : " + url.toString());

            HttpURLConnection conn = null;
            // Runs before the connection is opened, so the keep-alive setting applies to it.
            disableConnectionReuseIfNecessary();
            conn = getPostHttpConnection(mydata.length, url);
            Log.d(TAG, "sendPostMessage 1111");
            OutputStream os = conn.getOutputStream();
            os.write(mydata, 0, mydata.length);
            os.flush();
            os.close();
            Log.d(TAG, "sendPostMessage 222");
            int code = conn.getResponseCode();
            status.resultCode = code;
            Log.d(TAG, "responseCode == " + code);

            // Only 200 counts as success; any other code, including other 2xx codes, goes to the
            // error branch.
            if (code == HttpURLConnection.HTTP_OK) {
                result = changeInputStream(conn.getInputStream(), paramEncode,
                        status);
            } else {
                // The error body goes into status.message, while the returned result stays
                // "network_error".
                status.message = changeInputStream(conn.getErrorStream(),
                        paramEncode, status);
                Log.d(TAG, "message : " + status.message);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (HttpRetryException e) {
            Log.d(TAG, "HttpRetryException --------------------");
            // Timeouts and retry exceptions only set the flag; deciding whether to retry is left
            // to the caller.
            status.isNeedRetry = true;
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "socket time out --------------------");
            status.isNeedRetry = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static HttpURLConnection getGetHttpConnection(URL url)
            throws IOException {
        HttpURLConnection conn = null;
        Proxy proxy = getProxy();

        if (proxy != null) {
            conn = (HttpURLConnection) (url.openConnection(proxy));
        } else {
            conn = (HttpURLConnection) (url.openConnection());
        }

        conn.setRequestMethod("GET");
        conn.setDoOutput(false);
        conn.setConnectTimeout(DOWNLOAD_CONNECT_TIMEOUT);
        conn.setReadTimeout(DOWNLOAD_READ_TIMEOUT);

        // Request headers for downloads; the connection is opened by connect below, after they are
        // set.
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate");

        conn.connect();
        return conn;
    }

    /**
     * Reads the stream to its end in 1 KB chunks and decodes the whole buffer at once with encode;
     * a null stream, as getErrorStream can return, yields "network_error".
     */
    private static String changeInputStream(InputStream inputStream,
            String encode, RemoteConnectionService.NetWrokStatus status) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        String result = "network_error";
        if (inputStream != null) {
            try {
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                // An unsupported encode name throws an IOException subtype, so the result stays
                // "network_error".
                result = new String(outputStream.toByteArray(), encode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static void disableConnectionReuseIfNecessary() {
        // Build.VERSION.SDK is a numeric string; below 8, keep-alive is turned off for the whole
        // process through a system property.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Copies the stream into file, reporting progress only when the total size is known and
     * positive, and returns the number of bytes written.
     */
    private static int saveDataToLocalFile(InputStream in, File file,
            int bytetotal, DownloadListener mDownloadListener)
            throws InterruptedIOException, IOException {
        BufferedOutputStream out = null;
        BufferedInputStream bin;
        Thread thread = null;
        byte[] buffer = new byte[1024];
        int bytesum = 0;
        int byteread = 0;

        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bin = new BufferedInputStream(in);
            thread = Thread.currentThread();
            Log.d(TAG, "file name : " + file.getName());
            while ((byteread = in.read(buffer)) != -1) {
                // Checked once per chunk; on interrupt, the partial file is deleted and the
                // listener is cancelled when the size was known.
                if (thread.isInterrupted()) {
                    file.delete();
                    out.close();
                    bin.close();
                    if (mDownloadListener != null) {
                        if (bytetotal > 0) {
                            mDownloadListener.cancel();
                        }
                    }
                    throw new InterruptedIOException();
                }
                // Example: a 2500-byte body read as 1024, 1024 and 452 bytes reports progress
                // 1024, 2048 and 2500 out of 2500.
                bytesum += byteread;
                out.write(buffer, 0, byteread);
                if (mDownloadListener != null) {
                    if (bytetotal > 0) {
                        mDownloadListener.pushProgress(bytesum, bytetotal);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Both streams are closed here on every path, so the caller's input stream is
                // consumed and closed.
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

    public static String doGetSaveFile(Map<String, String> param,
            String method, String savingpath,
            RemoteConnectionService.NetWrokStatus status,
            DownloadListener mDownloadListener) {
        String result = "network_error";
        status.resultCode = -1;
        // Trimmed once, so the temp name and the final name match.
        savingpath = savingpath.trim();
        File temp = new File(savingpath + ".tmp");
        // A stale temp file from an earlier attempt is removed before a fresh empty one is
        // created.
        if (temp.exists()) {
            temp.delete();
        }
        File file = FileManager.createNewFileInSDCard(savingpath + ".tmp");

        // Null means storage is unusable or the file could not be created; resultCode is still -1.
        if (file == null) {
            return result;
        }
        // The download URL comes from param under the key "url", not from PATH.
        String url = param.get("url");
        HttpURLConnection conn = null;
        try {
            URL uri = new URL(url);
            conn = getGetHttpConnection(uri);
            int code = conn.getResponseCode();
            status.resultCode = code;
            // Any code other than 200 deletes the temp file and returns "network_error".
            if (code != HttpURLConnection.HTTP_OK) {// 303 or 404 or 500
                file.delete();
                return result;
            }
            String type = conn.getContentType();
            Log.d(TAG, "content type : " + type);

            // The content type must equal application/octet-stream exactly or start with "image/";
            // a type carrying parameters, such as a charset suffix, does not match the first test.
            if (CONTENT_FILE.equals(type)
                    || (type != null && type.startsWith("image/"))) {
                // -1 when the server sends no length; progress is then not reported.
                int bytetotal = conn.getContentLength();
                Log.d(TAG, "file total size : " + bytetotal);
                int totalSize = saveDataToLocalFile(conn.getInputStream(),
                        file, bytetotal, mDownloadListener);
                // Example: a declared 5000 bytes with 4096 written sets the retry flag and
                // discards the file; with a length of -1, any size is accepted.
                if (bytetotal >= 0 && totalSize != bytetotal) {
                    status.isNeedRetry = true;
                    file.delete();
                    return result;
                }
                if (mDownloadListener != null) {
                    mDownloadListener.completed();
                }
                File oldFile = new File(savingpath);
                // The old file is deleted first so the rename can take its name.
                if (oldFile.exists()) {
                    oldFile.delete();
                }
                file.renameTo(new File(savingpath));
                result = OK_RESULT;
            } else {
                return result;
            }

        } catch (HttpRetryException e) {
            status.isNeedRetry = true;
        } catch (SocketTimeoutException e) {
            status.isNeedRetry = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns above.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

}
