/*
 * Base for broadcast receivers that keep a list of listeners of one type and stay registered with
 * the system only while that list has entries. Subclasses supply the filter and override onReceive
 * to dispatch, and the default onReceive does nothing.
 */
package com.quavivik.framework.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavivik.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SystemEventReceiver<LISTENER> extends BroadcastReceiver {
	protected SystemEventManager manager = null;
	protected List<LISTENER> listeners = new ArrayList<LISTENER>();
	 
	public SystemEventReceiver(SystemEventManager manager)
	{
		this.manager = manager;
	}
	
	public abstract IntentFilter getIntentFilter();
 
	public void onReceive(Context context, Intent intent)
	{
	}
	 
	public void addListener(LISTENER listener)
	{
		//register receiver if this is the first listener being added
		if( ListUtils.isEmpty(this.listeners))
		{
			// Registration is checked before the add, so it happens on the call that finds the
			// list empty.
			manager.registerReceiver(getIntentFilter(), this);
		}
		if (listener != null)
		{
			this.listeners.add(listener);
		}
	}
 
	public void removeListener(LISTENER listener)
	{
		// Unregisters only when this call actually removed an entry and left the list empty, so
		// removing an unknown listener never unregisters.
		boolean removed = this.listeners.remove(listener);
		//unregister receiver if no listeners left
		if( removed && ListUtils.isEmpty(this.listeners))
		{
			manager.unregisterReceiver(this);
		}
	}
}
