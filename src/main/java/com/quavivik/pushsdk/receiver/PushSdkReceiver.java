/*
 * Base receiver that passes a broadcast to handleMessage only when its "package_name" extra equals
 * this app's package name. Because onReceive is final, subclasses cannot bypass the check.
 */
package com.quavivik.pushsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushSdkReceiver extends BroadcastReceiver{

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(context.getPackageName().equals(intent.getStringExtra("package_name"))){
			handleMessage(context, intent);
		}
	}
	
	public abstract void handleMessage(Context context, Intent intent);
}
