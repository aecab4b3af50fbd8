/*
 * Receives pass-through messages and command results from the push SDK and forwards them to this
 * SDK's own services. Messages whose content starts like JSON go through
 * PushMessageParser.convert, and the others are built from the title, description and extras.
 * Successful register, alias and topic commands are turned into a type/arg1/arg2 map by
 * sendRegisterResult. Topic changes also rewrite the comma-separated "tags" preference so it
 * follows subscriptions.
 */
package com.quavivik.pushsdk.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.preference.PreferenceStore;
import com.quavivik.pushsdk.model.PushMessageParser;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MiPushReceiver extends PushMessageReceiver {

	private final String logTag = "MiPushReceiver";

	/**
	 * 接收服务器发来的透传消息
	 */
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		LogUtil.info(logTag,"onMessageReceive");
		// Only messages flagged as pass-through are handled; any other message is dropped without
		// forwarding.
		if (message.getPassThrough() == 1) {
			LogUtil.info(logTag,message.toString());
			String data=message.getContent();
			LogUtil.debug(logTag,data);
			
			// A leading brace is the only test for JSON content. Empty content or any other text
			// falls back to the extras map, and if that map is null the message is dropped.
			if(!TextUtils.isEmpty(data) && data.startsWith("{")){
				
				AndroidUtils.startServiceWithMessage(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE",
						new PushMessageParser().convert(data), 1);
				
			}else{
				Map<String, String> map=message.getExtra();
				if(map!=null){
					AndroidUtils.startServiceWithMessage(context, "com.quavivik.pushsdk.server.MESSAGE_RECEIVE", 
							new PushMessageParser().buildFromMap(message.getTitle(), message.getDescription(), map), 1);
				}
			}
		}
	}

	/**
	 * 消息回调，包括注册、设定/删除别名、设定/删除帐号、设定非法时间、订阅主题返回结果。
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
		String command = commandMessage.getCommand();

		LogUtil.debug(logTag,"onCommandResult--"+command+"|"+commandMessage.getResultCode());

		List<String> arguments = commandMessage.getCommandArguments();

		// These are the first two command arguments, each null when the list is null or too short.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// 注册
		if ("register".equals(command)) {
			// In every branch, a nonzero result code means nothing is reported or stored.
			if (commandMessage.getResultCode() == 0L) {
				sendRegisterResult(context, "register", cmdArg1, cmdArg2);
			}
			// 设置别名
		} else if ("set-alias".equals(command)) {
			if (commandMessage.getResultCode() == 0L) {
				sendRegisterResult(context, "set_alias", cmdArg1, "true");

			}
			// 删除别名
		} else if ("unset-alias".equals(command)) {
			if (commandMessage.getResultCode() == 0L) {
				sendRegisterResult(context, "unset_alias", cmdArg1, "true");
			}
			// 订阅标签
		} else if (com.xiaomi.mipush.sdk.MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
			if (commandMessage.getResultCode() == 0L) {
				String tags=PreferenceStore.getInstance().getString("tags", "");
				tags=tags+","+cmdArg1;
				PreferenceStore.getInstance().putString("tags", tags);
				sendRegisterResult(context, "set_topic", cmdArg1, "true");
			}
			
			// 退订标签
		} else if (com.xiaomi.mipush.sdk.MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
			if (commandMessage.getResultCode() == 0L) {
				String tags=PreferenceStore.getInstance().getString("tags", "");
				Set<String> hashSetTags = new HashSet<String>();
				Set<String> sets = new HashSet<String>();
				Set<String> setTags = new HashSet<String>();
				// Rebuilds the stored list as a set minus the unsubscribed topic, so duplicates
				// collapse and the order follows HashSet iteration. For example, stored "a,b,a"
				// with topic "b" leaves "a".
				String[] mTags=tags.split(",");
				for(String tag:mTags){
					sets.add(tag);
				}
				setTags.add(cmdArg1);
				hashSetTags.clear();
				hashSetTags.addAll(sets);
				hashSetTags.removeAll(setTags);
				StringBuilder stringBuilder = new StringBuilder();
				int i = 0;
				for (String tag : hashSetTags) {
					if (i != 0) {
						stringBuilder.append(",");
					}
					stringBuilder.append(tag);
					i++;
				}
				PreferenceStore.getInstance().putString("tags", stringBuilder.toString());
				
				sendRegisterResult(context, "unset_topic", cmdArg1, "true");
			}
			// 设置接受消息的时间段
		} else if ("accept-time".equals(command)) {
			if (commandMessage.getResultCode() == 0L) {

			}
		}
	}

	/**
	 * Every result goes to the SET_SUCCESS action except type "register", which goes to
	 * REGISTER_ID. A null or empty arg2 is sent as an empty string.
	 */
	private void sendRegisterResult(Context context, final String type, final String arg1, final String arg2) {
		LogUtil.info(logTag, "type:" + type + ", arg1:" + arg1 + (TextUtils.isEmpty(arg2) ? "" : (", arg2" + arg2)));
		Map<String,String> map = new HashMap<String,String>();
		map.put("type", type);
		map.put("arg1", arg1);
		map.put("arg2", TextUtils.isEmpty(arg2) ? "" : arg2);
				
		AndroidUtils.startServiceWithMap(context,"register".equals(type) ? "com.quavivik.pushsdk.server.REGISTER_ID" : "com.quavivik.pushsdk.server.SET_SUCCESS", map, true);
	}
}
