/*
 * Callback that receives a prepared resource of any BaseResource subtype.
 */
package com.quavivik.doraemon.listener;

import com.quavivik.doraemon.model.BaseResource;

public interface ResultListener {
	
    public <D extends BaseResource> void onResultReady(D data);
    
}
