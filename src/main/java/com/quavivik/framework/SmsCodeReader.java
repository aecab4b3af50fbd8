/*
 * Reads recent SMS bodies from the system message provider and extracts a verification code from
 * the newest message whose body matches a configured regular expression, by cutting a fixed
 * character range out of the matched text. Each reader owns a SmsObserver bound to a Handler
 * created on the constructing thread's looper. register() attaches the observer to the SMS URI,
 * and every change notification then calls readCode(), which reports its result through
 * CodeCallback. unregister() detaches the same observer instance that register() attached.
 */
package com.quavivik.framework;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SMS验证码解析工具类，读取短信并解析出验证码（不提供默认解析规则，请自己定制规则）;<br>
 * 需要定义：正则表达式以及截取子串的位置
 */
@Deprecated
public class SmsCodeReader {

	/**
	 * Public and non-final, so it can be reassigned, but the short constructor copies it when a
	 * reader is built; later changes do not reach existing readers.
	 */
	public static String DEFAULT_PATTERN = "";

	/**
	 * 默认查找时间范围（10分钟内接收到的短信）
	 */
	private static final long DEFAULT_TIMEOUT = 1000 * 60 * 10;

	/**
	 * 短信Uri地址
	 */
	private static Uri SMS_URI = Uri.parse("content://sms/");

	/**
	 * 默认截取的起始位置
	 */
	private static int DEFAULT_START = 5;

	/**
	 * 默认截取的结束位置
	 */
	private static int DEFAULT_END = DEFAULT_START + 6;

	/**
	 * 短信Body包含正则表达式
	 */
	private String pattern = DEFAULT_PATTERN;

	/**
	 * 只查找该时间差内的短信 单位：毫秒
	 */
	private long timeoutMillis = DEFAULT_TIMEOUT;

	/**
	 * 截取的起始位置
	 */
	private int startIndex = DEFAULT_START;

	/**
	 * 截取的结束位置
	 */
	private int endIndex = DEFAULT_END;

	private Context context;

	private CodeCallback callback;

	private Handler handler = new Handler();

	private ContentObserver smsObserver = new SmsObserver(this, handler);

	public SmsCodeReader(Context context, CodeCallback callback) {
		this(context, callback, DEFAULT_PATTERN, DEFAULT_TIMEOUT, DEFAULT_START, DEFAULT_END);
	}

	/**
	 * Arguments are stored unchecked; the pattern is compiled only inside readCode, so an invalid
	 * expression fails there, not at construction.
	 */
	public SmsCodeReader(Context context, CodeCallback callback, String pattern, long timeoutMillis, int startIndex, int endIndex) {
		this.context = context;
		this.callback = callback;
		this.pattern = pattern;
		this.timeoutMillis = timeoutMillis;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	/**
	 * 注册验证码监听器
	 */
	public void register() {
		context.getContentResolver().registerContentObserver(SMS_URI, true, smsObserver);
	}

	/**
	 * 解注册验证码监听器
	 */
	public void unregister() {
		context.getContentResolver().unregisterContentObserver(smsObserver);
	}

	/**
	 * 读取验证码<br>
	 * 读取时间范围内的短信，用正则表达式匹配并截取验证码，通过回调返回；未找到时回调空字符串
	 */
	public void readCode() {
		String[] projection = new String[] { "body" };
		// Keeps rows newer than now minus the window; for example, with 600000 ms and now at
		// 1000000000000 the cutoff is 999999400000. The "date desc" order means the loop sees the
		// newest message first.
		String selection = " date >  " + (System.currentTimeMillis() - timeoutMillis);
		Cursor cusor = context.getContentResolver().query(SMS_URI, projection, selection, null, "date desc");
		// A null cursor returns without calling the callback at all, unlike an empty result, which
		// reports an empty string.
		if (null == cusor) {
			return;
		}

		String code = "";
		cusor.moveToFirst();
		while (!cusor.isAfterLast()) {
			String body = cusor.getString(0);
			// The local Pattern shadows the field of the same name; it is built from the field's
			// expression.
			Pattern pattern = Pattern.compile(this.pattern);

			if (!TextUtils.isEmpty(body)) {
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					String matched = matcher.group();
					// The range must fit inside the matched text; a match that is too short is
					// skipped and the search continues with older messages.
					if (!TextUtils.isEmpty(matched) && startIndex >= 0 && endIndex <= matched.length()) {
						code = matched.substring(startIndex, endIndex);
						if (null != callback) {
							callback.onCodeFound(code);
						}
						// Stops at the first usable match, so older messages are not examined.
						break;
					}
				}
			}
			cusor.moveToNext();
		}

		// When the loop ends without producing a code, the callback receives an empty string as
		// the not-found result.
		if (TextUtils.isEmpty(code) && null != callback) {
			callback.onCodeFound(code);
		}
		cusor.close();
	}

	/**
	 * Called on the thread that ran readCode; when triggered by the observer, that is the
	 * Handler's thread.
	 */
	public interface CodeCallback {

		void onCodeFound(String code);
	}

}
