/*
 * Turns four media broadcasts into two listener calls: mounted for one action, removed for every
 * other.
 */
package com.quavivik.framework.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the {@link SdCardListener}s when external storage is mounted or removed.
 */
public class SDCardEventReceiver extends SystemEventReceiver<SdCardListener> {

	public SDCardEventReceiver(SystemEventManager manager)
	{
		super(manager);
	}

	@Override
	public IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: data Uri, and a filter with no data scheme would not
		// match them.
		filter.addDataScheme("file");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Removed, unmounted and bad removal all count as not mounted, so each listener gets
		// exactly one call per broadcast.
		boolean mounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
		for (SdCardListener listener : listeners)
		{
			if (mounted)
			{
				listener.onSdCardMounted();
			}
			else
			{
				listener.onSdCardRemoved();
			}
		}
	}
}
