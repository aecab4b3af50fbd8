/*
 * Closes the current screen at the page's request by finishing the hosting Activity. When the
 * context is not an Activity, such as an application context, nothing happens, and no reply is
 * sent in either case.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;

/**
 * H5页面调用关闭页面的接口, 关闭当前控制器
 */
public class CloseWindowDataProcessor implements BaseDataProcessor
{

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
        if (context instanceof Activity)
        {
            ((Activity) context).finish();
        }
    }

}
