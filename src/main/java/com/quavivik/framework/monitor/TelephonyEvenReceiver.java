/*
 * Call-state variant of SystemEventReceiver that never registers for broadcasts. It subscribes a
 * TelephonyStateListener through TelephonyManager while it has listeners, and that listener
 * dispatches to this object's listener list.
 */
package com.quavivik.framework.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quavivik.common.util.ListUtils;

public class TelephonyEvenReceiver extends SystemEventReceiver<TelephonyListener> {
	 
	private TelephonyManager telephonyManager = null;
	private PhoneStateListener phoneStateListener = new TelephonyStateListener(this);
	 
	public TelephonyEvenReceiver(SystemEventManager manager)
	{
		super(manager);
		telephonyManager = (TelephonyManager)manager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}
 
	@Override
	public IntentFilter getIntentFilter() {
		// No filter is needed, because the overridden add and remove methods never call the
		// manager's registerReceiver.
		return null;
	}
    
    @Override
    public void addListener(TelephonyListener listener)
	{
		
		//listen if this is the first listener being added
		if( ListUtils.isEmpty(this.listeners))
		{
			telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
		if (listener != null)
		{
			this.listeners.add(listener);
		}
	}
 
	@Override
	public void removeListener(TelephonyListener listener)
	{
		this.listeners.remove(listener);
		//turn off listening if no listeners left
		if( ListUtils.isEmpty(this.listeners))
		{
			// Runs whenever the list ends up empty, whether or not the listener was present, and
			// LISTEN_NONE stops call-state callbacks.
			telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		}
	}
}
