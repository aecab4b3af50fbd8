/*
 * Turns JPush broadcasts into service starts. A registration id goes out as a "register" bundle
 * under the REGISTER_ID action. A custom message is converted, parsed into a QuavivikPushMessage
 * and sent under the MESSAGE_RECEIVE action. Any other action ends after the debug log.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.LogUtil;
import com.quavivik.pushsdk.model.BundlePushConverter;
import com.quavivik.pushsdk.model.PushMessageParser;
import com.quavivik.pushsdk.model.PushPayload;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.utils.AndroidUtils;

/**
 * 接收JPush的广播: 注册id与自定义消息交给PushSdkService
 */
public class JPushReceiver extends BroadcastReceiver {

	private final String logTag = "JPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// This return comes before the action is read, so an intent without extras is dropped,
		// even a registration broadcast.
		if (bundle == null) {
			return;
		}
		String action = intent.getAction();
		LogUtil.debug(logTag, "onReceive " + action);

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			Bundle bundleReg = new Bundle();
			bundleReg.putString("type", "register");
			bundleReg.putString("arg1", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
			bundleReg.putString("arg2", null);
			AndroidUtils.startServiceWithBundle(context, "com.quavivik.pushsdk.server.REGISTER_ID", bundleReg, false);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			// 自定义消息: 内容是JSON时按消息解析, 否则标题与内容在外, 其余字段在extra的JSON里
			PushPayload payload = new BundlePushConverter().convert(bundle);
			String data = payload.getMessage();
			QuavivikPushMessage message;
			// The choice rests on the first character only: a message "{\"k\":1}" goes whole to
			// convert, while "hello" or an empty message is built from the title, the text and the
			// extra.
			if (!TextUtils.isEmpty(data) && data.startsWith("{")) {
				message = new PushMessageParser().convert(data);
			} else {
				message = new PushMessageParser().buildFromJson(payload.getTitle(), data,
						TextUtils.isEmpty(payload.getExtra()) ? "{}" : payload.getExtra());
			}
			// A null from either parser drops the message without starting the service.
			if (message != null) {
				AndroidUtils.startServiceWithMessage(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", message, 2);
			}
		}
	}
}
