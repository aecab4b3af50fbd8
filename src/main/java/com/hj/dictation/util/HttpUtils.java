/*
 * Offers two ways to reach the network. Asynchronous GET and POST go through one shared
 * AsyncHttpClient, and their results arrive in the caller's response handler. Blocking helpers
 * open a URL or post a form and return a stream, a string or a file. downloadFile streams a URL
 * straight into a file under the app root via FileUtil and reports 0 or -1. getStringUsePost goes
 * through getParamsList and getInputStreamUsePost to send a UTF-8 form with a fresh
 * DefaultHttpClient and read the reply as text. Errors in the blocking helpers are logged and
 * turned into null or -1 instead of being thrown.
 */
package com.hj.dictation.util;

import com.hj.dictation.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {

    /**
     * Shared by every async call, so a timeout set by one post stays in force for later get and
     * post calls.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static RequestParams getRequestParams(Map<String, String> maps) {
        return new RequestParams(maps);
    }

    public static void get(String url, Map<String, String> maps, AsyncHttpResponseHandler responseHandler) {
        client.get(url, getRequestParams(maps), responseHandler);
    }

    /**
     * Sets a 20-second timeout on the shared client before posting. Exceptions raised while
     * queueing the request are printed, not passed on to the caller.
     */
    public static void post(String url, Map<String, String> maps, AsyncHttpResponseHandler responseHandler) {
        try {
            client.setTimeout(20000);
            client.post(url, getRequestParams(maps), responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RequestParams getRequestParams1(Hashtable<String, Serializable> maps) {
        // Adds each entry of the table to the params, with its value as a string.
        RequestParams params = new RequestParams();
        for (Map.Entry<String, Serializable> entry : maps.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    /**
     * Same as post, but takes RequestParams that are already built, for example by
     * getRequestParams1.
     */
    public static void post1(String url, RequestParams maps, AsyncHttpResponseHandler responseHandler) {
        try {
            client.setTimeout(20000);
            client.post(url, maps, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return -1不成功 0 成功
     */
    public static int downloadFile(String urlStr, String file_path, String fileName) {
        InputStream inputStream = null;
        int returnCode = -1;
        try {
            // Any old copy is deleted before the fetch starts.
            if (FileUtil.existsInBaseDir(file_path, fileName)) {
                File file = new File(FileUtil.joinPath(Config.APP_ROOT_PATH, file_path, fileName));
                file.delete();
            }
            inputStream = getInputStreamWithoutParams(urlStr);
            if (inputStream == null) {
                Logger.error("downFile()->inputstream null");
                return returnCode;
            }
            // A null file from FileUtil means the write did not produce a file, and the result
            // stays -1.
            File file = FileUtil.saveStreamToSd(file_path, fileName, inputStream);
            if (file == null) {
                return returnCode;
            }
            returnCode = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the two early returns above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return returnCode;
    }

    /**
     * 没有参数，只有一个url
     */
    private static InputStream getInputStreamWithoutParams(String urlLink) {
        // Returns null for a blank URL, or when opening the connection or its stream throws.
        // Otherwise the caller receives the open stream and owns it.
        InputStream is = null;
        if (StringUtils.isBlank(urlLink)) {
            return is;
        }
        try {
            URL url = new URL(urlLink);
            URLConnection con = url.openConnection();
            is = con.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Lines are joined without separators, so a reply of "a" and "b" on two lines becomes "ab".
     * Returns null when no stream came back, meaning a non-200 status or a request error.
     */
    public static String getStringUsePost(String url, Map<String, String> paramsMap) {
        String result = null;
        InputStream is = null;
        is = getInputStreamUsePost(url, paramsMap);
        if (is != null) {
            StringBuffer sb = new StringBuffer();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            try {
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                Logger.error(e.toString());
            }
            result = sb.toString();
            Logger.verbose("getStringUsePost", result);
        }
        return result;
    }

    private static InputStream getInputStreamUsePost(String url, Map<String, String> paramsMap) {
        InputStream is = null;
        HttpPost httpPost = new HttpPost(url);
        List<NameValuePair> params = getParamsList(paramsMap);
        try {
            // getParamsList gives null for a null or empty map. An empty list takes its place so
            // that an empty form body is still sent.
            httpPost.setEntity(new UrlEncodedFormEntity(params != null ? params : new ArrayList<NameValuePair>(), "UTF-8"));
            HttpResponse response = new DefaultHttpClient().execute(httpPost);
            // Only a 200 response yields a stream; any other status returns null and logs nothing.
            if (response.getStatusLine().getStatusCode() == 200) {
                is = response.getEntity().getContent();
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.toString());
        } catch (ClientProtocolException e) {
            Logger.error(e.toString());
        } catch (IOException e) {
            Logger.error(e.toString());
        }
        return is;
    }

    private static List<NameValuePair> getParamsList(Map<String, String> paramsMap) {
        List<NameValuePair> params = null;
        if (paramsMap != null && paramsMap.size() != 0) {
            params = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> map : paramsMap.entrySet()) {
                params.add(new BasicNameValuePair(map.getKey(), map.getValue()));
            }
        }
        return params;
    }
}
