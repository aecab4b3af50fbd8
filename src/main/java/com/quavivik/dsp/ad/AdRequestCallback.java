/*
 * Wraps the caller's callback for a single, non-batched ad request. On success it first stores the
 * response's merge template through AdClickHandler, keyed by the ad id of the original request,
 * and then forwards to the callback. On failure it only forwards and stores nothing. A null
 * callback is allowed and just skips forwarding.
 */
package com.quavivik.dsp.ad;

import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.Map;

/**
 * Wraps a single ad request so the response's merge template is saved under the request ad id.
 * request must be non-null, because its ad id is read on success.
 */
final class AdRequestCallback extends ApiCallback<DspAdEntity>{
	final ApiCallback<DspAdEntity> callback;
	final DspAdLinks request;
	
	AdRequestCallback(DspAdLinks request, ApiCallback<DspAdEntity> callback) {
		this.request = request;
		this.callback = callback;		
	}
	
	@Override
	public void onFail(int errorCode, DspAdEntity errorResult,
			Map<String, String> extraInfo, boolean fromCache, long cost,
			String rawError) {
		notifyFail(errorCode, errorResult, extraInfo, fromCache, cost,
				rawError);
	}

	@Override
	public void onSuccess(int errorCode, DspAdEntity t,
			Map<String, String> extraInfo, boolean fromCache, long cost,
			String rawError) {
		notifySuccess(errorCode, t, extraInfo, fromCache, cost, rawError);
	}

	public void notifySuccess(int errorCode, DspAdEntity t,
			Map<String, String> extraInfo, boolean fromCache, long cost,
			String rawError) {
		// Runs before the callback and whether or not one exists, so the template is saved even
		// with no listener and is already stored when the listener runs.
		AdClickHandler.saveMergeTemplate(t, request.getAdId());
		if (callback != null) {
			callback.onSuccess(errorCode, t, extraInfo, fromCache, cost,
					rawError);
		}
	}
	
	public void notifyFail(int errorCode, DspAdEntity errorResult,
			Map<String, String> extraInfo, boolean fromCache, long cost,
			String rawError) {
		if (callback != null) {
			callback.onFail(errorCode, errorResult, extraInfo, fromCache, cost,
					rawError);
		}

	}
}
