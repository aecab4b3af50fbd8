/*
 * Lets a screen hear about login changes. It owns a LoginStatusReceiver and registers it with the
 * Context against CommunicationUtils' login filter; the receiver then calls whatever listener is
 * set here.
 */
package com.hj.dictation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.hj.dictation.util.CommunicationUtils;

/**
 * This class is used to monitor the login status.
 * Add a listener to get notified when the status changes.
 * Register/Unregister to the system broadcast center to receive status broadcasts.
 *
 */
public class LoginStatusMonitor
{
	private BroadcastReceiver	receiver;
	private Context				context;

	/**
	 * Package-private so LoginStatusReceiver can read it on each broadcast; may be null or
	 * replaced at any time.
	 */
	LoginStatusListener			listener;

	/**
	 * Create the instance with an android Context 
	 * @param context
	 */
	public LoginStatusMonitor(Context context)
	{
		super();
		this.context = context;
		this.receiver = new LoginStatusReceiver(this);
	}

	/**
	 * set the listener to this instance
	 * @param listener
	 */
	public void setListener(LoginStatusListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Register this to the system broadcast center.
	 * Must be called to receive status changes.
	 */
	public void register()
	{
		// Each register should be matched by one unregister on the same context; Android rejects
		// unregistering a receiver that isn't registered.
		context.registerReceiver(this.receiver, CommunicationUtils.getLoginIntentFilter());
	}

	/**
	 * Unregister from the system broadcast center.
	 */
	public void unregister()
	{
		context.unregisterReceiver(this.receiver);
	}

	public interface LoginStatusListener
	{
		void loginStatusChanged();
	}
}
