/*
 * Content observer that asks its SmsCodeReader to rescan recent messages on every change
 * notification; the reader creates and registers it.
 */
package com.quavivik.framework;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 短信内容观察者，监听短信变化触发相应自动读取验证码的方法
 */
class SmsObserver extends ContentObserver {

	final SmsCodeReader reader;

	SmsObserver(SmsCodeReader smsReader, Handler handler) {
		super(handler);
		reader = smsReader;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		reader.readCode();
	}
}
