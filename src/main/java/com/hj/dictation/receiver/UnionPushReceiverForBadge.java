package com.hj.dictation.receiver;

import android.content.Context;
import android.content.Intent;

import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.receiver.PushSdkReceiver;

public class UnionPushReceiverForBadge extends PushSdkReceiver {


	@Override
	public void handleMessage(Context context, Intent msg) {
		if ("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE".equals(msg.getAction())) {
			QuavivikPushMessage pushMessage = msg.getParcelableExtra("extra");
			boolean isMi = msg.getBooleanExtra("isMi", false);
			String mMsg = msg.getStringExtra("arg1");
		}
	}
}
