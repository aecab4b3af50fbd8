/*
 * Watches the device SMS content provider and pulls a fixed slice out of the newest recent message
 * whose body matches a regex, then passes it to a listener. start registers a ContentObserver, and
 * each change it sees runs getSmsFromPhone; close unregisters it. Each scan reports either the
 * slice or an empty string.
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
 * 短信捕捉
 */
public class SMSCatcher {

	/**
	 * 默认数据过期时间,十分钟
	 */
	private static final long DEFAULT_EXPIRE = 10 * 60 * 1000;

	/**
	 * 默认短信内容中需要匹配的字串
	 */
	public static String DEFAULT_PATTERN = "【示例站】[0-9]{6}";

	private static Uri SMS_URI = Uri.parse("content://sms/");

	/**
	 * With the default pattern, a match is a five-character bracketed prefix plus six digits, so
	 * substring(5, 11) keeps only the digits.
	 */
	private static int DEFAULT_MATCH_START = 5;
	private static int DEFAULT_MATCH_END = 11;

	private String mPattern = DEFAULT_PATTERN;// 需要爬取的短信字串
	private long mExpire = DEFAULT_EXPIRE;
	private int mMatchStart = DEFAULT_MATCH_START;
	private int mMatchEnd = DEFAULT_MATCH_END;

	private OnSMSCatchListener mOnSMSCatchListener;
	private Context mContext;

	/**
	 * Bound to the Looper of the thread that constructs the catcher, so that thread must have one;
	 * onChange runs there.
	 */
	private Handler mHandler = new Handler();

	private ContentObserver mContentObserver = new ContentObserver(mHandler) {
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			getSmsFromPhone();
		}
	};

	public SMSCatcher(Context context, OnSMSCatchListener onSMSCatchListener,
			String pattern, long expire, int start, int end) {

		mContext = context;
		mOnSMSCatchListener = onSMSCatchListener;
		mPattern = pattern;
		mExpire = expire;
		mMatchStart = start;
		mMatchEnd = end;
	}

	public SMSCatcher(Context context, OnSMSCatchListener onSMSCatchListener) {

		this(context, onSMSCatchListener, DEFAULT_PATTERN, DEFAULT_EXPIRE, DEFAULT_MATCH_START, DEFAULT_MATCH_END);
	}

	/**
	 * 注册监听
	 */
	public void start(){
		// notifyForDescendants is true, so changes under any sms sub-URI also trigger a scan.
		mContext.getContentResolver().registerContentObserver(SMS_URI, true,
				mContentObserver);
	}

	/**
	 * 关闭监听
	 */
	public void close(){
		mContext.getContentResolver().unregisterContentObserver(mContentObserver);
	}

	/**
	 * 从手机数据库中获取短信
	 */
	public void getSmsFromPhone() {

		String[] SMS_PROJECTION = { "body"};
		// date is in milliseconds; with the default expiry only messages newer than now minus
		// 600000 ms are read.
		String where = " date >  " + (System.currentTimeMillis() - mExpire);
		Cursor cur = mContext.getContentResolver().query(SMS_URI,
				SMS_PROJECTION, where, null, "date desc");
		if (null == cur) {
			return;
		}

		String content = "";

		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			String body = cur.getString(0);
			Pattern pattern = Pattern.compile(mPattern);
			if (TextUtils.isEmpty(body)) {
				continue;
			}
			Matcher matcher = pattern.matcher(body);
			// Rows come newest first, so the break after the first usable match reports the most
			// recent one.
			if (matcher.find()) {
				String s = matcher.group();
				if (TextUtils.isEmpty(s) || mMatchStart < 0 || mMatchEnd > s.length()) {
					continue;
				}
				content = s.substring(mMatchStart, mMatchEnd);

				if (null != mOnSMSCatchListener) {
					mOnSMSCatchListener.onSMSCatchFinished(content);
				}

				break;
			}
		}
		// When no row yields text, the listener is still called, with an empty string.
		if(TextUtils.isEmpty(content)){
			if (null != mOnSMSCatchListener) {
				mOnSMSCatchListener.onSMSCatchFinished(content);
			}
		}
		cur.close();

	}

	/**
	 * 短信监听接口
	 *
	 */
	public interface OnSMSCatchListener {
		/**
		 * 短信捕捉完成
		 */
		public void onSMSCatchFinished(String message);
	}
}
