/*
 * Accepts a business emit message but does nothing with it: process ignores every argument and
 * never calls back to the page.
 */
package com.quavivik.js.processor;

import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

public class BusinessEmitProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
    }

}
