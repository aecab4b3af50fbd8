/*
 * Builds and edits URL query strings. appendParams form-encodes a map as UTF-8 and adds it after
 * '?' or '&'. parseParams splits the part after the first '?' into raw, undecoded pairs kept in
 * order. removeParam and removeParams rebuild the URL from its stripped base plus the parsed pairs
 * minus the named keys. They rejoin the pairs unencoded through appendRawParams, so the original
 * encoding is kept.
 */
package com.quavivik.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * url helper
 */
public class UrlUtils {
    /**
     * 拼接http get参数到url中
     *
     * @param url url
     * @param params 要拼接的参数
     *
     * @return
     */
    public static String appendParams(String url, Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return url;
        }
        List<NameValuePair> nameValuePairList = new ArrayList<>(params.size());
        for (String key : params.keySet()) {
            // Values become text through String.valueOf, so a null value becomes the text null.
            // Their order follows the map's key iteration.
            nameValuePairList.add(new BasicNameValuePair(key, String.valueOf(params.get(key))));
        }
        StringBuilder strBuilder = new StringBuilder(url);
        if (nameValuePairList.size() > 0) {
            // Uses '&' if the URL already has a query, e.g. "a?x=1" plus {y:2} gives "a?x=1&y=2".
            // Keys and values are form-encoded, so a space becomes '+'.
            strBuilder.append(strBuilder.indexOf("?") == -1 ? "?" : "&").append(
                    URLEncodedUtils.format(nameValuePairList, "UTF-8"));
        }
        return strBuilder.toString();
    }

    /**
     * 获取链接中参数的键值对集合
     *
     * @param url
     */
    public static Map<String, Object> parseParams(String url) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (!TextUtils.isEmpty(url)) {
            int firstIndex = url.indexOf('?');
            if (firstIndex != -1) {
                String strParams = url.substring(firstIndex + 1);
                String[] array = strParams.split("&");
                if (array != null && array.length > 0) {
                    for (String pStirng : array) {
                        if (pStirng.length() == 0) {
                            continue;
                        }
                        // Splits on the first '=' only: "x=1&y&z=a=b" yields x=1, y with an empty
                        // value, and z=a=b. A repeated key keeps its first position but takes the
                        // last value.
                        String[] keyValue = pStirng.split("=", 2);
                        params.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                    }
                }
            }
        }
        return params;
    }

    public static String stripQuery(String url) {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            int firstIndex = url.indexOf('?');
            // Cuts at the first '?'. A null or empty input is returned unchanged.
            result = firstIndex != -1 ? url.substring(0, firstIndex) : url;
        }
        return result;
    }

    public static String encodeUrl(String unencodeUrl) {
        return FileUtil.encodeUrl(unencodeUrl);
    }

    public static String removeParam(String url, String parmaName) {
        String resultStr = stripQuery(url);
        Map<String, Object> parms = parseParams(url);
        parms.remove(parmaName);
        // The stripped base has no '?', so appendRawParams starts the rebuilt query with one. If
        // every parameter is removed, the bare base is returned.
        return appendRawParams(resultStr, parms);
    }

    private static String appendRawParams(String url, Map<String, Object> params) {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder strBuilder = new StringBuilder(url);
        String separator = strBuilder.indexOf("?") == -1 ? "?" : "&";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Keys and values are appended as parsed, without encoding, so already-encoded text
            // stays as it was.
            strBuilder.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = "&";
        }
        return strBuilder.toString();
    }

    public static String removeParams(String url, Set<String> parmaNames) {
        String resultStr = stripQuery(url);
        Map<String, Object> parmsI = parseParams(url);

        // parmaNames must not be null. Names that are not present are ignored.
        for (String pname : parmaNames) {
            parmsI.remove(pname);
        }
        return appendRawParams(resultStr, parmsI);
    }

    /**
     * 判断是否网络链接
     */
    public static boolean isHttpUrl(String url) {
        boolean isHttpUrl = false;
        if (!TextUtils.isEmpty(url)) {
            final String lowercase = url.toLowerCase();
            isHttpUrl = lowercase.startsWith("http://") || lowercase.startsWith("https://");
        }
        return isHttpUrl;
    }
}
