/*
 * Callback implementation whose execute does nothing.
 */
package com.quavivik.dsp.batch.callback;

public class DefaultListener implements Callback{

	@Override
	public void execute() {

	}

}
