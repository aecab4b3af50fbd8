/*
 * Turns a JS callback name plus an optional JSON argument into "javascript:" strings that a
 * WebView can run. Each getter builds one call shape: through HJSDK.callbackFromNative (optionally
 * with a close flag), through HJSDK.fireEventFromNative, or by calling the method text directly.
 * Text placed inside single-quoted JS literals goes through escapeJSString. Raw arguments and the
 * direct method text are inserted as written.
 */
package com.quavivik.js;

import android.text.TextUtils;

/**
 * 封装JSCallback接口的实现类
 * <p>
 * 该类主要包含JS方法名及JSON参数，可转成各种中间格式
 * </p>
 */
public class JSCallbackContainer {
    /**
     * 回调的JS方法名
     */
    String mMethodName;
    /**
     * 回调的JSON参数
     */
    String mJSONArgument;

    /**
     * Null or empty input leaves mMethodName null, so it is always either null or non-empty.
     */
    public JSCallbackContainer(String method) {
        if (!TextUtils.isEmpty(method)) {
            mMethodName = method;
        }
    }

    public JSCallbackContainer(String method, String JSONArgument) {
        if (!TextUtils.isEmpty(method)) {
            mMethodName = method;
        }
        if (!TextUtils.isEmpty(JSONArgument)) {
            mJSONArgument = JSONArgument;
        }
    }

    /**
     * 转换为script链接
     * <p>
     * 调用HJSDK的方式来执行callback
     * </p>
     *
     * @return script链接，方法名为空时返回方法名
     */
    public String getRunJSMethodUrlOfHJ() {
        // Since mMethodName is null or non-empty, the else branch returns null, not an empty
        // string. Example: method "cb" with argument {"a":1} gives javascript:if (typeof HJSDK !==
        // "undefined") HJSDK.callbackFromNative('cb',{"a":1}); an unset argument is concatenated
        // as the JS literal null.
        String runJSMethodUrl = "";
        if (!TextUtils.isEmpty(mMethodName)) {
            runJSMethodUrl = "javascript:if (typeof HJSDK !== \"undefined\") HJSDK.callbackFromNative('"
                    + escapeJSString(mMethodName) + "'," + mJSONArgument + ")";
        } else {
            runJSMethodUrl = mMethodName;
        }
        return runJSMethodUrl;
    }

    /**
     * 转换为script链接
     * <p>
     * 调用HJSDK的方式来执行callback，并附带一个布尔参数
     * </p>
     *
     * @param isClose 作为第三个参数传给callbackFromNative
     * @return script链接，方法名为空时返回方法名
     */
    public String getRunJSMethodUrlOfHJ(boolean isClose) {
        String runJSMethodUrl = "";
        if (!TextUtils.isEmpty(mMethodName)) {
            // The flag is wrapped in quotes, so JS receives the string 'true' or 'false' rather
            // than a boolean.
            runJSMethodUrl = "javascript:if (typeof HJSDK !== \"undefined\") HJSDK.callbackFromNative('"
                    + escapeJSString(mMethodName) + "'," + mJSONArgument + ",'" + isClose + "'" + ")";
        } else {
            runJSMethodUrl = mMethodName;
        }
        return runJSMethodUrl;
    }

    /**
     * 转换为script链接
     * <p>
     * JS方法名格式：function f(a){}，参数以字符串形式传入
     * </p>
     * 
     * @return script链接，方法名为空时返回方法名
     */
    public String getRunJSMethodUrlOfOriginal() {
        String runJSMethodUrl = "";
        if (!TextUtils.isEmpty(mMethodName)) {
            // The method text is used as an expression, so it may be a function literal. The
            // argument is escaped and quoted, so an unset argument arrives as the string 'null'.
            runJSMethodUrl = "javascript:(" + mMethodName + ")('" + escapeJSString(mJSONArgument) + "')";
        } else {
            runJSMethodUrl = mMethodName;
        }
        return runJSMethodUrl;
    }

    /**
     * 转换为script链接
     * <p>
     * 参数外不加引号，直接作为JS对象传入
     * </p>
     * 
     * @return script链接，方法名为空时返回方法名
     */
    public String getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument() {
        String runJSMethodUrl = "";
        if (!TextUtils.isEmpty(mMethodName)) {
            // The argument is inserted unescaped and unquoted, so it must already be a valid JS
            // expression such as a JSON object.
            runJSMethodUrl = "javascript:(" + mMethodName + ")(" + mJSONArgument + ")";
        } else {
            runJSMethodUrl = mMethodName;
        }
        return runJSMethodUrl;
    }

    /**
     * 转换为script链接
     * <p>
     * 调用HJSDK的方式来触发事件
     * </p>
     * 
     * @return script链接，方法名为空时返回方法名
     */
    public String getRunJSMethodUrlOfFireEvent() {
        String runJSMethodUrl = "";
        if (!TextUtils.isEmpty(mMethodName)) {
            runJSMethodUrl = "javascript:if (typeof HJSDK !== \"undefined\") HJSDK.fireEventFromNative('"
                    + escapeJSString(mMethodName) + "','" + escapeJSString(mJSONArgument) + "')";
        } else {
            runJSMethodUrl = mMethodName;
        }
        return runJSMethodUrl;
    }

    /**
     * 将文本转义为可放入JS单引号字符串中的内容
     *
     * @param value 原始文本，为null时返回"null"
     * @return 转义后的文本
     */
    private static String escapeJSString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Backslashes are doubled so ones already in the text are not read as the start of an
            // escape.
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c < 0x20 || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
