package com.quavivik.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Hashtable;

import o.Logger;
import o.MessageDispatcher;
import o.PackageUtils;
import o.PushMessage;
import o.PushPayload;

public class PushMsgBroadcastReceiver extends BroadcastReceiver {

	public final static String MSG_ACTION = "android.intent.HJ_PUSHSERVICE_MSG";

	public final static String MSG_ACTION_ALT = "android.intent.HJ_PUSHSERVICE_MSG";

	public final static String FIRST_EXTRA = "android.intent.HJ_PUSHSERVICE_first";

	public final static String SECOND_EXTRA = "android.intent.HJ_PUSHSERVICE_second";

	private static Hashtable pendingMessages = new Hashtable();

	PushPayload message = null;
	Context context = null;

	@Override
	public void onReceive(Context appContext, Intent appIntent) {
		String action = appIntent.getAction();

		context = appContext;

		Logger.log("PushMsgBroadcastReceiver reveive message!");

		if (action.equals(MSG_ACTION)) {
			String receivedMessage = appIntent.getStringExtra(MSG_ACTION);
			long first = appIntent.getLongExtra(FIRST_EXTRA, -1);
			long second = appIntent.getLongExtra(SECOND_EXTRA, -1);
			PushMessage msg = PushMessage.parse(receivedMessage, first, second);
			if (msg == null) {
				Logger.log("PushMsgBroadcastReceiver  message is null return!");
				return;
			}

			// 没有appid的消息不处理
			if (!TextUtils.isEmpty(msg.getAppId())) {

			} else {
				return;
			}

			String packageName = msg.getAppId();

			Logger.log("PushMsgBroadcastReceiver  appid is " + packageName);
			Logger.log("PushMsgBroadcastReceiver  packagename is " + PackageUtils.getPackageName(appContext));
			if (packageName.equals(PackageUtils.getPackageName(appContext)) || "*".equals(packageName)) {
				message = new PushPayload(receivedMessage);

				if (message.getAppId().equals("*")) {
					message.setAppId(PackageUtils.getPackageName(appContext));
				}

				// now handle
				new MessageDispatcher(appContext, message).dispatch();
			}

		}
	}
}
