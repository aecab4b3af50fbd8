/*
 * An abstract pair of result hooks that receive an HTTP code, a typed response and headers.
 */
package com.quavivik.doraemon;

import java.util.Map;

public abstract class ResultCallback<D> {
	
	public abstract void onSuccess2(int httpCode, D response, Map<String, String> headers);
	
	public abstract void onFail2(int httpCode, D response, Map<String, String> headers);
	
}
