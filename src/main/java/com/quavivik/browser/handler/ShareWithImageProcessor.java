/*
 * Works like the plain share handler but takes ShareInfo data and passes it to the registry's mini
 * program share listener. Null data gets an immediate failure reply; with no such listener it only
 * logs an error and sends nothing.
 */
package com.quavivik.browser.handler;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.model.ShareInfo;
import com.quavivik.common.util.LogUtil;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.share.ShareManager;

/**
 * 分享，使用 ShareInfo 数据
 */
public class ShareWithImageProcessor implements BaseDataProcessor {

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBack, JSCallback jsCallback) {
        String result;

        if (data == null) {
            result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_FAIL).addMessage("share fail, " +
                    "maybe share data json was wrong.").build();
            JSEvent.callJSMethod(jsCallback, callBack, result);
            return;
        }
        // The cast runs before the listener check, so a model that is not a ShareInfo throws even
        // when no listener is registered.
        ShareInfo shareInfo = (ShareInfo) data;
        if (BrowserContextRegistry.getInstance().getMiniProgramShareListener(context) != null && context != null) {
            // The context is cast to Activity, so it must be one.
            BrowserContextRegistry.getInstance().getMiniProgramShareListener(context).onShare((Activity) context,
                    shareInfo, callBack);
        } else {
            LogUtil.error("no share call back");
            return;
        }
        // Set only after a listener took the share; the callback carries this call's bridge and
        // callback name.
        ShareManager.getInstance(context).setListener(new ShareResultJsCallback(this, context, jsCallback, callBack));
    }
}
