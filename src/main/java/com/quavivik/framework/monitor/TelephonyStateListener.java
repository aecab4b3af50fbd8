/*
 * Turns Android call-state callbacks into TelephonyListener calls by looping over the receiver's
 * listener list for each of three known states. Any other state value is ignored.
 */
package com.quavivik.framework.monitor;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class TelephonyStateListener extends PhoneStateListener
{
	final TelephonyEvenReceiver receiver;

	TelephonyStateListener(TelephonyEvenReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);

		// OFFHOOK maps to onCallOffhook, IDLE to onCallIdle and RINGING to onRinging, and
		// incomingNumber is not passed on.
		switch (state)
		{
			case TelephonyManager.CALL_STATE_OFFHOOK:
				for( TelephonyListener listener : receiver.listeners ){
					listener.onCallOffhook();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				for( TelephonyListener listener : receiver.listeners ){
					listener.onCallIdle();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				for( TelephonyListener listener : receiver.listeners ){
					listener.onRinging();
				}
				break;
			default:
				//other states are ignored
				break;
		}
	 }
}
