/*
 * Accepts a bridge call and does nothing with it: no state changes and no reply, so the page's
 * callback is never invoked.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 暂不处理，没有响应
 */
public class NoOpProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String callBack, JSCallback jsCallback) {

    }
}
