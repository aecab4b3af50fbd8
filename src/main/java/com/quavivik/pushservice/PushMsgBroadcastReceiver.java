/*
 * Takes push message broadcasts and parses the payload and two numeric extras into a PushMessage.
 * Messages that fail to parse, or that carry no app id, are dropped silently. A message is
 * dispatched only if it is addressed to this app's package name or to "*". The payload is then
 * parsed again with MessageParser, and that object is passed to MessageDispatcher; a "*" app id is
 * first rewritten to this package name.
 */
package com.quavivik.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Hashtable;

import com.quavivik.pushservice.utils.ABCLogger;
import o.MessageDispatcher;
import o.PackageUtils;
import o.PushMessage;
import com.quavivik.pushservice.utils.MessageParser;

public class PushMsgBroadcastReceiver extends BroadcastReceiver {

	public final static String MSG_ACTION = "android.intent.HJ_PUSHSERVICE_MSG";

	public final static String MSG_ACTION_ALT = "android.intent.HJ_PUSHSERVICE_MSG";

	public final static String FIRST_EXTRA = "android.intent.HJ_PUSHSERVICE_first";

	public final static String SECOND_EXTRA = "android.intent.HJ_PUSHSERVICE_second";

	private static Hashtable pendingMessages = new Hashtable();

	MessageParser message = null;
	Context context = null;

	@Override
	public void onReceive(Context appContext, Intent appIntent) {
		String action = appIntent.getAction();

		context = appContext;

		ABCLogger.i("PushMsgBroadcastReceiver reveive message!");

		if (action.equals(MSG_ACTION)) {
			// The payload is read from an extra whose key is the action string itself.
			String receivedMessage = appIntent.getStringExtra(MSG_ACTION);
			// Both numeric extras default to -1 when the sender leaves them out.
			long first = appIntent.getLongExtra(FIRST_EXTRA, -1);
			long second = appIntent.getLongExtra(SECOND_EXTRA, -1);
			PushMessage msg = PushMessage.parse(receivedMessage, first, second);
			if (msg == null) {
				ABCLogger.i("PushMsgBroadcastReceiver  message is null return!");
				return;
			}

			// 没有appid的消息不处理
			if (!TextUtils.isEmpty(msg.getAppId())) {

			} else {
				// An empty or missing app id ends handling here.
				return;
			}

			String packageName = msg.getAppId();

			ABCLogger.i("PushMsgBroadcastReceiver  appid is " + packageName);
			ABCLogger.i("PushMsgBroadcastReceiver  packagename is " + PackageUtils.getPackageName(appContext));
			// "*" matches any app; otherwise the app id must equal this package name exactly.
			if (packageName.equals(PackageUtils.getPackageName(appContext)) || "*".equals(packageName)) {
				message = new MessageParser(receivedMessage);

				// This checks the MessageParser's own app id, parsed separately from msg; a
				// wildcard is replaced so the dispatcher sees the concrete package name.
				if (message.getAppID().equals("*")) {
					message.setAppID(PackageUtils.getPackageName(appContext));
				}

				// now handle
				new MessageDispatcher(appContext, message).dispatch();
			}

		}
	}
}
