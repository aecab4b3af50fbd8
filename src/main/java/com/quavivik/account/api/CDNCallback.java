/*
 * Wraps another ApiCallback so that, while AccountAPI.openCDN is set, a failed request runs a
 * fallback Runnable instead of reaching the wrapped callback. Otherwise each event is passed
 * through.
 */
package com.quavivik.account.api;

import com.quavivik.http.callback.ApiCallback;

class CDNCallback<Data extends BaseAccountModel> extends ApiCallback<Data> {

	ApiCallback<Data> callback;
	Runnable mRunnable;
	
	CDNCallback(ApiCallback<Data> callback, Runnable runnable)
	{
		super();
		this.callback = callback;
		mRunnable = runnable;
	}
	
	@Override
	public void onRequestSuccess(Data result, int httpStatus) {

		callback.onRequestSuccess(result, httpStatus);
		
	}
	
    @Override
    public void onRequestStart(){
    	
    	super.onRequestStart();
    	// Start and finish reach the wrapped callback only when it is an AccountApiCallBack; any
    	// other callback sees only success and failure.
    	if ( callback instanceof AccountApiCallBack)
    	{
    		((AccountApiCallBack)callback).onRequestStart();
    	}
    	
    }
    
    @Override
    public void onRequestFinish(){

    	super.onRequestFinish();
    	if ( callback instanceof AccountApiCallBack)
    	{
    		((AccountApiCallBack)callback).onRequestFinish();
    	}
		
    }

    @Override
    public boolean onRequestFail(Data result, int httpStatus) {

    	boolean bHandled = false;
    	// with CDN enabled, non-200 failures go to the fallback runnable instead of the callback
    	if ( AccountAPI.openCDN && httpStatus != 200 )
    	{
    		mRunnable.run();
    		bHandled = true;
    	}else{
    		// The wrapped callback's return value is dropped, and the handled flag comes from this
    		// class's own base handling.
    		callback.onRequestFail(result,  httpStatus);
    		bHandled = super.onRequestFail(result, httpStatus);
    	}
    	
		return bHandled;
    
    }
	
}
