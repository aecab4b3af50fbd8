/*
 * Wraps a BroadcastReceiver that forwards login broadcasts, matched by CommunicationUtils' login
 * filter, to one optional LoginListener. The listener is read when each broadcast arrives, so it
 * may be set before or after registering.
 */
package com.hj.dictation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hj.dictation.util.CommunicationUtils;

public class LoginReceiver {
	public interface LoginListener {
		public void loginStatusChanged();
	}

	private Context context;
	private BroadcastReceiver mReceiver;
	private LoginListener listener;

	public LoginReceiver(Context context) {
		this.context = context;
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (listener != null) {
					listener.loginStatusChanged();
				}
			}
		};

	}

	public void setListener(LoginListener listener) {
		this.listener = listener;
	}

	/**
	 * Pair each call with unregisterReceiver on the same context; unregistering a receiver that
	 * was never registered makes Android throw.
	 */
	public void registerReceiver() {
		context.registerReceiver(mReceiver,
				CommunicationUtils.getLoginIntentFilter());
	}

	public void unregisterReceiver() {
		context.unregisterReceiver(mReceiver);
	}

}
