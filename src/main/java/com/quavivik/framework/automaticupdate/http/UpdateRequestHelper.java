/*
 * Builds and sends a version-check request in three steps. buildParams collects the app alias,
 * version code, channel and the running package name into an ordered map. encodeParams turns that
 * map into one JSON object, and request posts the JSON and returns the reply text, or null on any
 * failure. No state is kept between calls, but request blocks on network I/O.
 */
package com.quavivik.framework.automaticupdate.http;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 版本检查请求：参数以 JSON 提交，同步返回服务端的应答
 */
public class UpdateRequestHelper {

    private static final int TIMEOUT = 15000;

    public static Map<String, String> buildParams(Context context, String appAlias, String versionCode, String channel) {
        // LinkedHashMap keeps insertion order, so Gson writes the keys in the order app_name,
        // version_code, channel, package_name.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("app_name", appAlias);
        params.put("version_code", versionCode);
        params.put("channel", channel);
        params.put("package_name", context.getPackageName());
        return params;
    }

    public static String encodeParams(Map<String, String> params) {
        return new Gson().toJson(params);
    }

    /**
     * 以 POST 提交 body；网络错误或非 200 应答返回 null。在后台线程调用。
     */
    public static String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // The status is checked before anything is read, so a 201 or 204 reply also counts as
            // failure here.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                result.write(buffer, 0, count);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
