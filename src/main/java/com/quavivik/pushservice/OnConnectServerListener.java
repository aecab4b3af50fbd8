/*
 * Callbacks a connection owner implements to hear about push server connect and disconnect
 * failures.
 */
package com.quavivik.pushservice;

public interface OnConnectServerListener {
	void onConnectError();

	void onDisconnectError();
}
