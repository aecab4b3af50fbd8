/*
 * Turns a share outcome into a JSON string and sends it to AnalyticsTracker under the BI_MODULE
 * module, using the result code as the event name. trackShare builds the payload from the content
 * and channel, while trackEvent sends a caller-supplied string unchanged.
 */
package com.quavivik.share;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quavivik.framework.bi.AnalyticsTracker;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.model.WebpageMedia;

public class ShareTracker
{

    public static final String CODE_DEFAULT = "10000";

    public static final String CODE_UNSUPPORTED = "10001";

    public static final String CODE_DENIED = "10002";

    /**
     * 发送失败码
     */
    public static final String CODE_ERROR = "10003";

    public static final String CODE_IMAGE_ERROR = "10004";


    /**
     * 模块
     */
    public static final String BI_MODULE = "com.quavivik.sharesdk";

    /**
     * A null or empty code sends nothing. The payload is {"channel": name or null, "data": {title,
     * des, action_url, image, media: {type, url, duration}}}; data is an empty object when the
     * content is null, and media is empty when the content has no shareMedia.
     */
    public static void trackShare(String code, ShareContent data, ShareChannel channel)
    {
        if (!TextUtils.isEmpty(code))
        {

            JsonObject mediaObj = new JsonObject();
            if (data != null && data.shareMedia != null)
            {
                // A WebpageMedia instance is labelled "audio" and any other media type "video".
                mediaObj.addProperty("type", (data.shareMedia instanceof WebpageMedia) ? "audio" : "video");
                mediaObj.addProperty("url", data.shareMedia.url);
                mediaObj.addProperty("duration", data.shareMedia.duration);
            }

            JsonObject dataObj = new JsonObject();
            if (data != null)
            {
                dataObj.addProperty("title", data.shareTitle);
                dataObj.addProperty("des", data.description);
                dataObj.addProperty("action_url", data.link);
                dataObj.addProperty("image", data.imageUrl);
                dataObj.add("media", mediaObj);
            }

            JsonObject obj = new JsonObject();
            // A null channel becomes a JSON null, so the channel key is still present in the
            // output.
            obj.addProperty("channel", channel == null ? null : channel.name());
            obj.add("data", dataObj);

            AnalyticsTracker.getInstance().onEvent(null, BI_MODULE, code, obj.toString());
        }
    }


    /**
     * The object string is passed through as given; only an empty or null code suppresses the
     * event.
     */
    public static void trackEvent(String code,String object){
        if (!TextUtils.isEmpty(code))
        {
            AnalyticsTracker.getInstance().onEvent(null, BI_MODULE, code, object);
        }
    }
}
