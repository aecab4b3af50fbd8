/*
 * Starts a new analytics session from a page message. Any session still held by BISessionManager
 * is ended first, then the incoming BISession is stored in its place and its ID becomes the
 * tracker's current session.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.BISession;
import com.quavivik.js.model.BISessionManager;

public class BISessionProcessor implements BaseDataProcessor
{

    @Override
    public <D extends BaseJSModelData> void process(Context context,
                                                    D data,
                                                    String callbackString,
                                                    JSCallback callback)
    {
        // This cast is not guarded, so a message of another type throws out of process.
        BISession model = (BISession) data;
        if (null != BISessionManager.getInstance().getOldData())
        {
            BISessionManager.getInstance().end(context);
        }

        BISessionManager.getInstance().setOldData(model);

        AnalyticsTracker.getInstance().setSession(model.getSessionId());
    }

}
