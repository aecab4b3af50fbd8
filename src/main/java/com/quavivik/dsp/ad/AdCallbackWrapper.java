/*
 * Forwards full-screen ad results to a caller-supplied callback and drops them when that callback
 * is null. The overridden onSuccess and onFail only call notifySuccess and notifyFail, which pass
 * every argument through unchanged. Those two methods are public, so they can also be called
 * directly.
 */
package com.quavivik.dsp.ad;

import com.quavivik.dsp.ad.entity.DspAdResult;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

final class AdCallbackWrapper extends ApiCallback<DspAdResult>{
	/**
	 * May be null; it is checked before each forward.
	 */
	final ApiCallback<DspAdResult> delegate;
	
	AdCallbackWrapper(ApiCallback<DspAdResult> delegate) {
		this.delegate = delegate;	
	}
	
	@Override
	public void onFail(int errorCode, DspAdResult errorResult,
			Map<String, String> extraInfo, boolean fromCache, long cost,
			String rawError) {
		notifyFail(errorCode, errorResult, extraInfo, fromCache, cost,
				rawError);
	}

	@Override
	public void onSuccess(int errorCode, DspAdResult t,
			Map<String, String> extraInfo, boolean fromCache, long cost,
			String rawError) {
		notifySuccess(errorCode, t, extraInfo, fromCache, cost, rawError);
	}

	public void notifySuccess(int errorCode, DspAdResult t,
			Map<String, String> extraInfo, boolean fromCache, long cost,
			String rawError) {
		if (delegate != null) {
			delegate.onSuccess(errorCode, t, extraInfo, fromCache, cost,
					rawError);
		}
	}
	
	public void notifyFail(int errorCode, DspAdResult errorResult,
			Map<String, String> extraInfo, boolean fromCache, long cost,
			String rawError) {
		if (delegate != null) {
			delegate.onFail(errorCode, errorResult, extraInfo, fromCache, cost,
					rawError);
		}

	}
}
