/*
 * Action interface with a single no-argument execute method and no return value.
 */
package com.quavivik.dsp.batch.callback;

public interface Callback {
	
	/**
	 * callback的接口
	 */
	public void execute();

}
