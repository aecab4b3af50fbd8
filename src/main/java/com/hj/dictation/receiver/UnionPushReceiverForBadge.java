/*
 * Receives messages from the push SDK; for the MESSAGE_RECEIVE action it reads the message, the
 * isMi flag and the arg1 text from the intent extras, and ignores other actions.
 */
package com.hj.dictation.receiver;

import android.content.Context;
import android.content.Intent;

import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.receiver.PushSdkReceiver;

public class UnionPushReceiverForBadge extends PushSdkReceiver {


	@Override
	public void handleMessage(Context context, Intent intent) {
		if ("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE".equals(intent.getAction())) {
			QuavivikPushMessage pushMessage = intent.getParcelableExtra("extra");
			// isMi defaults to false when the extra is absent.
			boolean isMi = intent.getBooleanExtra("isMi", false);
			String mMsg = intent.getStringExtra("arg1");
		}
	}
}
