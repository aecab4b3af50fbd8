/*
 * Process-wide singleton that lets callers subscribe to SD card, network and call-state events
 * without managing receivers themselves. It builds one receiver per event kind when it is created
 * and hands each receiver this manager. The add and remove methods forward to the matching
 * receiver, which starts or stops its system subscription as its listener list fills or empties.
 * Broadcast receivers do this through registerReceiver and unregisterReceiver here.
 */
package com.quavivik.framework.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.quavivik.framework.app.AppManager;

public final class SystemEventManager {
	
	private static SystemEventManager instance = null;
 
	/**
	 * The outer null test avoids locking once the instance exists, and the inner test stops two
	 * threads that both saw null from building two managers.
	 */
	public static SystemEventManager getInstance()
	{
		if (instance == null)
		{
			synchronized(SystemEventManager.class)
			{
				if (instance == null)
				{
					instance = new SystemEventManager();
				}
			}
		}
		return instance;
	}
 
    private Context context;
    private SDCardEventReceiver sdCardReceiver;
    private NetworkEventReceiver networkReceiver;
    private TelephonyEvenReceiver telephonyReceiver;

    private SystemEventManager()
	{
    	super();
        // The context is taken from AppManager when the singleton is first built, and every
        // receiver registration and the telephony service lookup use it.
        this.context = AppManager.getInstance().getApplication();
        this.sdCardReceiver = new SDCardEventReceiver(this);
        this.networkReceiver = new NetworkEventReceiver(this);
        this.telephonyReceiver = new TelephonyEvenReceiver(this);
    }
 
	public Context getContext()
	{
		return context;
	}

	void registerReceiver(IntentFilter intentFilter, BroadcastReceiver receiver)
	{
		context.registerReceiver(receiver, intentFilter);
	}
	
	void unregisterReceiver(BroadcastReceiver receiver)
	{
		context.unregisterReceiver(receiver);
	}

	public void addSdCardListener(SdCardListener sdCardListener)
	{
		sdCardReceiver.addListener(sdCardListener);
	}
 
	public void removeSdCardListener(SdCardListener sdCardListener)
	{
		sdCardReceiver.removeListener(sdCardListener);
	}
    
    public void addNetworkListener(NetworkListener l)
    {
    	networkReceiver.addListener(l);
    }
	
	public void removeNetworkListener(NetworkListener l)
    {
    	networkReceiver.removeListener(l);
    }
	
	public void addTelephonyListener(TelephonyListener l){
		telephonyReceiver.addListener(l);
	}
	
	public void removeTelephonyListener(TelephonyListener l){
		telephonyReceiver.removeListener(l);
	}
}
