/*
 * Callback pair for SD card removal and mounting, added through SystemEventManager.
 */
package com.quavivik.framework.monitor;

public interface SdCardListener {
	public void onSdCardRemoved();
	public void onSdCardMounted();
}
