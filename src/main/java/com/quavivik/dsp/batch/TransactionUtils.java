/*
 * Registers a new BatchFlushListener bound to the given context, so later notifyListeners calls
 * send the queued batch with that context.
 */
package com.quavivik.dsp.batch;

import android.content.Context;

public class TransactionUtils {
	private static final String TAG = "DSPTransactionUtils";

	public static void register(Context context) {

		BatchManager manager = BatchManager.getInstance();
		BatchManager.Listener listener = new BatchFlushListener(context);
		manager.addListener(listener);
	}
}
