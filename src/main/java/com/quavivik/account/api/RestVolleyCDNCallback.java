/*
 * Applies the same fallback wrapping as CDNCallback to APICallbackWithRequest callbacks. Each
 * lifecycle event and the request object go to both this base class and the wrapped callback,
 * unless a failure is diverted to the Runnable.
 */
package com.quavivik.account.api;

import com.quavivik.account.api.model.APICallbackWithRequest;
import com.quavivik.interfaces.http.APIRequest;

class RestVolleyCDNCallback<Data extends BaseAccountModel> extends APICallbackWithRequest<Data> {

	APICallbackWithRequest<Data> callback;
	Runnable mRunnable;
	
	RestVolleyCDNCallback(APICallbackWithRequest<Data> callback, Runnable runnable)
	{
		super();
		this.callback = callback;
		mRunnable = runnable;
	}
	
    @Override
    public void onRequestStart(){
    	
    	super.onRequestStart();
    	callback.onRequestStart();
    	
    }
    
    @Override
    public void onRequestFinish(){

    	super.onRequestFinish();
    	callback.onRequestFinish();
		
    }

	@Override
	public void onRequestSuccess(Data result, int httpStatus) {

		super.onRequestSuccess(result, httpStatus);
		callback.onRequestSuccess(result,  httpStatus);
		
	}
	

    @Override
    public boolean onRequestFail(Data result, int httpStatus) {

    	boolean bHandled = false;
    	// with CDN enabled, every failure goes to the fallback runnable instead of the callback
    	if ( AccountAPI.openCDN )
    	{
    		mRunnable.run();
    		bHandled = true;
    	}else{
    		super.onRequestFail(result, httpStatus);
    		// Here it is the wrapped callback's answer that decides whether the failure counts as
    		// handled.
    		bHandled = callback.onRequestFail(result,  httpStatus);
    	}
    	
		return bHandled;
    
    }



	@Override
	public void setRequest(APIRequest request) {

		super.setRequest(request);
		// Forwarded so that the wrapped callback holds the same request object as this wrapper.
		callback.setRequest(request);
		
	}
    
}
