/*
 * Share callbacks that report a share's progress. On start it records an analytics share event
 * whose properties come from the content's tag JSON plus platform, link and source; on success or
 * failure it sends a JSON status message with the platform name to the page's JS callback under
 * the given event name. Cancellation sends nothing.
 */
package com.quavivik.browser.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.handler.SharePlatformProcessor;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.quavivik.x5browser.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareResultListener extends ShareManager.ShareCallbackAdapter {
    final String source;
    final Context context;
    final JSCallback callback;
    final String eventName;

    ShareResultListener(String source, Context context, JSCallback callback, String eventName) {
        this.source = source;
        this.context = context;
        this.callback = callback;
        this.eventName = eventName;
    }

    @Override
    public void onStart(ShareContent content, ShareChannel channel) {
        // Assigned inside the try so the map exists before any JSON parsing can fail.
        HashMap<String, String> properties = null;
        try{
            properties = new HashMap<>();
            String tagStr = (String)content.mTag;
            // A null or empty tag adds no custom properties.
            if(!TextUtils.isEmpty(tagStr)){
                // Every top-level key of the tag JSON becomes a property read as a string, so a
                // tag {"page":"home"} adds page=home.
                JSONObject jsonObject = new JSONObject(tagStr);
                Iterator<String> iterator = jsonObject.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    properties.put(key, jsonObject.getString(key));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Fixed keys are written after the tag's, so they replace a tag key with the same name.
        properties.put(ShareHelper.PLATFORM_KEY, SharePlatformProcessor.getPlatformName(channel.getValue()));
        properties.put(ShareHelper.LINK_KEY, content.link);
        properties.put(ShareHelper.SOURCE_KEY, source);
        AnalyticsTracker.getInstance().trackShare(context, SharePlatformProcessor.getPlatformName(channel.getValue()), content.link, properties);
    }

    @Override
    public void onSuccess(ShareContent content, ShareChannel channel) {
        // Success status, a localized message and the platform name are built into one JSON string
        // for the page.
        String shareSuccessInfo = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_SUCCESS)
                .addMessage(context.getString(R.string.share_success))
                .addExtraData(ShareHelper.PLATFORM_KEY, SharePlatformProcessor.getPlatformName(channel.getValue()))
                .build();
        // The page receives the result through the event name it supplied.
        JSEvent.callJSMethod(callback, eventName, shareSuccessInfo);
    }

    @Override
    public void onFailure(ShareContent content, ShareChannel channel) {
        // Same shape as the success message, with fail status and message.
        String shareFailInfo = JSONUtil.getInstance()
                .addStatus(JSEvent.STATUS_FAIL)
                .addMessage(context.getString(R.string.share_fail))
                .addExtraData(ShareHelper.PLATFORM_KEY, SharePlatformProcessor.getPlatformName(channel.getValue()))
                .build();
        JSEvent.callJSMethod(callback, eventName, shareFailInfo);
    }

    @Override
    public void onCancel(ShareContent content, ShareChannel channel) {
    }

    @Override
    public void handleStart(Context context, ShareContent content, ShareChannel channel) {
        super.handleStart(context, content, channel);
    }
}
