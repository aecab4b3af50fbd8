/*
 * Generic holder that pairs a URL, a request parameter and a typed callback. Subclasses supply
 * execute, and the batching code reads the three values through the getters.
 */
package com.quavivik.dsp.batch;

import com.quavivik.restvolley.webapi.ApiCallback;

public abstract class BaseRequest<PARAM,RESULT> {
	
	private String url;
	private PARAM request;
	private ApiCallback<RESULT> callback;
	public BaseRequest(String url,PARAM request,ApiCallback<RESULT> callback){
		this.url  = url;
		this.request = request;
		this.callback = callback;
	}

	public abstract void execute();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public PARAM getParam() {
		return request;
	}

	/**
	 * BatchSender reads params only at send time, so replacing one after the request is queued
	 * changes what gets serialized.
	 */
	public void setParam(PARAM param) {
		this.request = param;
	}

	public ApiCallback<RESULT> getCallback() {
		return callback;
	}

	public void setCallback(ApiCallback<RESULT> callback) {
		this.callback = callback;
	}
}
