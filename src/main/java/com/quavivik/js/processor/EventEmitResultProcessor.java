/*
 * Hands the page's event emit result to the JSEventEmitManager singleton, passing the callback
 * name and callback along unchanged. The message must be an EventEmitResult; any other type throws
 * a ClassCastException out of process.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;

public class EventEmitResultProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
        EventEmitResult model = (EventEmitResult) data;
        JSEventEmitManager.getInstance().onJSEventEmit(model, callbackString, callback);
    }

}
