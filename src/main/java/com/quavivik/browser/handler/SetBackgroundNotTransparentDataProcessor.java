/*
 * Abstract BaseDataProcessor that defines no behaviour of its own; subclasses implement process
 * with the Context, parsed JS data, JS method name and callback.
 */
package com.quavivik.browser.handler;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.processor.BaseDataProcessor;

public abstract class SetBackgroundNotTransparentDataProcessor implements BaseDataProcessor {

    public abstract <D extends BaseJSModelData> void process(Context context, D data, String jsMethodName,
                                                             JSCallback callback);

}
