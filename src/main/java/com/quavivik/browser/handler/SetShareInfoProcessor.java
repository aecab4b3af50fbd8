/*
 * Stores the page's share data and callback name against the current context in the browser
 * registry, then replies with success. A null model gets a failure reply and nothing is stored.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.browser.BrowserContextRegistry;
import com.quavivik.browser.model.ShareData;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 设置分享参数
 */
public class SetShareInfoProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBack, JSCallback jsCallback) {
        String result;
        if (data == null) {
            result = JSONUtil.getInstance()
                    .addStatus(JSEvent.STATUS_FAIL).addMessage("set share info fail, maybe share data json was wrong.").build();
            JSEvent.callJSMethod(jsCallback, callBack, result);
            return;
        }

        // The model is cast to ShareData, so another model type throws before anything is stored.
        BrowserContextRegistry.getInstance().setShareTarget(context, (ShareData) data);
        // The callback name is saved as this context's tag, beside the share target set above.
        BrowserContextRegistry.getInstance().setTag(context, callBack);

        result = JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS).addMessage("success").build();
        JSEvent.callJSMethod(jsCallback, callBack, result);
    }
}
