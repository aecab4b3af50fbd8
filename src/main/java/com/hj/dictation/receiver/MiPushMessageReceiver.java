/*
 * Handles callbacks from the Mi push SDK. Incoming messages are logged, and command results are
 * stored in instance fields chosen by command type.
 */
package com.hj.dictation.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

	private long resultCode = -1;
	private String reason;
	private String alias;
	private String acceptStartTime;
	private String acceptEndTime;
	private String pendingTopic;
	private String pendingAlias;

	private String regId;

	private String topic;

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		// The message content is passed as a format argument to the platform's
		// android.R.string.copy resource.
		String messageText = context.getString(
				android.R.string.copy,
				message.getContent());
		Log.v("test", "onReceiveMessage is called. " + message.toString());

		Message msg = Message.obtain();
		if (message.isNotified()) {
			// 判断是通知消息,也有可能是透传消息。
			msg.obj = messageText; // 装载信息
		}
		System.out.println("---test--onReceiveMessage"+message.toString());
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		Log.v("test", "onCommandResult is called. " + message.toString());
		// Each branch needs the exact argument count, one for register, alias and topic commands
		// and two for accept-time; any other command or count leaves those fields unchanged.
		if (arguments != null) {
			if ("register".equals(command) && arguments.size() == 1) {
				regId = arguments.get(0);
			} else if (("set-alias".equals(command) || "unset-alias"
					.equals(command)) && arguments.size() == 1) {
				alias = arguments.get(0);

			} else if ((MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)
					|| MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command))
					&& arguments.size() == 1) {
				topic = arguments.get(0);

			} else if ("accept-time".equals(command) && arguments.size() == 2) {
				acceptStartTime = arguments.get(0);
				acceptEndTime = arguments.get(1);
			}
		}
		// Recorded for every command, even when no arguments came back.
		resultCode = message.getResultCode();
		reason = message.getReason();

	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTimeText() {
		// hh is the 12-hour clock with no AM/PM marker, so 13:05:09 and 01:05:09 both print as
		// 01:05:09 after the month and day.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
		return format.format(new Date());
	}

}
