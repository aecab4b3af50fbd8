/*
 * A BaseDataProcessor whose process method returns at once, sending nothing back through the
 * callback.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * Describe: js-sdk navigator_info 处理器
 */
public class NavigatorInfoProcessor implements BaseDataProcessor {

    @Override
    public void process(Context context, BaseJSModelData data, String callbackId, JSCallback callback) {
    }
}
