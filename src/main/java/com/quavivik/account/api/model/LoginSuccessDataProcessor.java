/*
 * Implements BaseDataProcessor with an empty process method, so any data passed in is ignored and
 * the callback is never invoked.
 */
package com.quavivik.account.api.model;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

public class LoginSuccessDataProcessor implements BaseDataProcessor {
    @Override
    public <D extends BaseJSModelData> void process(final Context context, final D data, String webInterfaceName, final JSCallback callback) {

    }
}
