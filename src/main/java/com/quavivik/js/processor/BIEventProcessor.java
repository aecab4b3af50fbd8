/*
 * Forwards an analytics event from the web page to the shared AnalyticsTracker. process casts the
 * message to BIEvent, falls back to COMMON_CLICK_EVENT_TYPE_ID when the event has no type ID, and
 * serialises the event data to JSON. It names the calling context's class as the source, and sends
 * no reply to the page.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.BIEvent;
import com.quavivik.restvolley.JsonUtils;

public class BIEventProcessor implements BaseDataProcessor
{
    public static final String COMMON_CLICK_EVENT_TYPE_ID = "1100";

    @Override
    public void process(Context context, BaseJSModelData data, String callbackString, JSCallback callback)
    {
        // Any exception, including a ClassCastException when the message is not a BIEvent, is
        // caught and only printed, so the event is not tracked and the caller sees no error.
        try
        {
            BIEvent model = (BIEvent) data;

            // TextUtils.isEmpty counts both null and "" as missing, so either one becomes "1100".
            String typeID = TextUtils.isEmpty(model.getTypeID()) ? COMMON_CLICK_EVENT_TYPE_ID : model.getTypeID();
            String eventDataJson = null;
            if(null != model.getData())
            {
                eventDataJson = JsonUtils.toJson(model.getData());
            }
            LogUtil.debug("xxxx: Event_Json: " + eventDataJson);
            String controllerClazz = context.getClass().getName();
            AnalyticsTracker.getInstance().track(controllerClazz,
                                                 typeID,
                                                 model.getEventID(),
                                                 null,
                                                 null,
                                                 eventDataJson,
                                                 model.getExtData());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
