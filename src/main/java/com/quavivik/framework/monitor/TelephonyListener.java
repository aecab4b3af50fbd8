/*
 * Callbacks for three call states: ringing, idle and off-hook.
 */
package com.quavivik.framework.monitor;

public interface TelephonyListener {
	
	public void onRinging();
	public void onCallIdle();
	public void onCallOffhook();
		
}
