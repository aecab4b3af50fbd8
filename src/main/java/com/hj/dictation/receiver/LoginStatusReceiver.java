/*
 * Forwards every broadcast it receives to its monitor's current listener, ignoring the intent's
 * action and extras.
 */
package com.hj.dictation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginStatusReceiver extends BroadcastReceiver
{
	final LoginStatusMonitor	monitor;

	LoginStatusReceiver(LoginStatusMonitor monitor)
	{
		super();
		this.monitor = monitor;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// With no listener set, the broadcast is dropped.
		if(this.monitor.listener != null)
			this.monitor.listener.loginStatusChanged();
	}
}
