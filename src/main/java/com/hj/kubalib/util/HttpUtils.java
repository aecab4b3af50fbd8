/*
 * Sends HTTP requests in two styles: callback-based GET and POST through one shared
 * AsyncHttpClient, and blocking helpers that run on the calling thread and return a stream, a
 * string or a status code. Parameters come in as maps and are turned into RequestParams for the
 * async client or into NameValuePair lists for the Apache POST. downloadFile removes any earlier
 * copy of the target file, opens the URL with URLConnection and hands the stream to FileUtil for
 * saving. getStringUsePost goes through getInputStreamUsePost and getParamsList and joins the
 * response body into one string.
 */
package com.hj.kubalib.util;

import com.hj.dictation.util.Logger;

import android.text.TextUtils;

import com.hj.dictation.util.FileUtil;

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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * http网络连接工具类
 */
public class HttpUtils {

    /**
     * One client is shared by get, post and post1. The 20-second timeout that post and post1 set
     * stays on it, so a later get also uses it.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static RequestParams getRequestParams(Map<String, String> params) {
        return new RequestParams(params);
    }


    /**
     * No timeout is set here, so it uses the client default or whatever post/post1 set last.
     */
    public static void get(String url, Map<String, String> params,
                           AsyncHttpResponseHandler responseHandler) {
        client.get(url, getRequestParams(params), responseHandler);
    }

    public static void post(String url, Map<String, String> params,
                            AsyncHttpResponseHandler responseHandler) {

        try {

            client.setTimeout(20 * 1000);
            client.post(url, getRequestParams(params), responseHandler);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Each value is turned into text with String.valueOf, e.g. Integer 5 becomes "5". The result
     * is meant for post1.
     */
    public static RequestParams getRequestParams1(Hashtable<String, Serializable> params) {
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, Serializable> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return requestParams;
    }

    public static void post1(String url, RequestParams params,
                             AsyncHttpResponseHandler responseHandler) {

        try {

            client.setTimeout(20 * 1000);
            client.post(url, params, responseHandler);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    // 客户端下载
    public static int downloadFile(String url, String fileName, String filePath) {
        // Returns 0 on success and -1 in three cases: the stream cannot be opened, saving returns
        // null, or any exception is thrown.
        InputStream inputStream = null;
        try {

            // 删除相同的文件--->Begin
            if (FileUtil.existsInBaseDir(filePath, fileName)) {
                // The old copy is deleted before the new stream is opened, so a download that then
                // fails with -1 also leaves no old file.
                File f = new File(FileUtil.joinPath(Config.APP_ROOT_PATH, filePath, fileName));
                f.delete();
            }
            // 删除相同的文件--->End

            inputStream = getInputStreamWithoutParams(url);
            // getInputStreamWithoutParams gives null for an empty URL, a malformed URL or an I/O
            // error.
            if (inputStream == null) {
                Logger.error("downFile()->inputstream null");
                return -1;
            }
            File file = FileUtil.saveStreamToSd(filePath, fileName, inputStream);
            if (file == null) {
                return -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // The finally block runs on every return path after the stream is opened, including
            // the -1 returns.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Uses a plain URLConnection with default settings. Errors are printed, not thrown, and the
     * caller sees only a null stream.
     */
    private static InputStream getInputStreamWithoutParams(final String url) {
        InputStream inputStream = null;
        if (!TextUtils.isEmpty(url)) {

                try {
                    URL m_url = new URL(url);
                    inputStream = m_url.openConnection().getInputStream();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }

        return inputStream;
    }

    // -----------------------------分隔线-----------------------------------
    // 使用post方式获取返回的字符串
    public static String getStringUsePost(String url, Map<String, String> params) {
        // This call blocks. It returns null when the POST failed or the status was not 200.
        InputStream inputStream = getInputStreamUsePost(url, params);
        String strResult = null;
        if (inputStream != null) {
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line = "";
            try {

                // readLine drops line breaks, so a body of "a\nb" becomes "ab". The reader uses
                // the platform default charset.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }


            } catch (IOException e) {
                // A read error is only logged, so the text read so far is still returned.
                Logger.error(e.toString());
            }


            strResult = sb.toString();
            Logger.verbose("getStringUsePost", strResult);
        }
        return strResult;
    }

    /**
     * Each call builds a new DefaultHttpClient and sends the parameters form-encoded as UTF-8.
     * Only a 200 response yields the body stream; other statuses and caught exceptions give null.
     */
    private static InputStream getInputStreamUsePost(String url, Map<String, String> params) {

        InputStream inputStream = null;

        HttpEntity entity;
        HttpPost httppost = new HttpPost(url);
        List<NameValuePair> paramsList = getParamsList(params);
        // getParamsList returns null for a null or empty map, so an empty list is put in to let
        // the entity still be built.
        if (paramsList == null) {
            paramsList = new ArrayList<NameValuePair>();
        }
        try {

            entity = new UrlEncodedFormEntity(paramsList,
                    HTTP.UTF_8);

            httppost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httppost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {

                inputStream = httpResponse.getEntity().getContent();

            }

        } catch (UnsupportedEncodingException e) {
            Logger.error(e.toString());
        } catch (ClientProtocolException e) {
            Logger.error(e.toString());
        } catch (IOException e) {
            Logger.error(e.toString());
        }
        return inputStream;

    }


    /**
     * Returns null, not an empty list, for a null or empty map, so callers must check for it.
     */
    private static List<NameValuePair> getParamsList(Map<String, String> params) {

        if (params == null || params.size() == 0) {
            return null;
        }
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return paramsList;

    }

}
